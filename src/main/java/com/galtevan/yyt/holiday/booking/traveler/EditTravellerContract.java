/*
 * Defines the two-way contract between the traveller edit screen and its presenter. The presenter
 * pushes values, visibility and credential options into the View through setters, and reads the
 * user's input back through getters when it submits. It then hands the finished result to
 * returnResult. The View gets its Presenter through the setPresenter method it inherits from
 * BaseView.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.content.Intent;
import android.os.Bundle;

import com.galtevan.yyt.holiday.booking.BasePresenter;
import com.galtevan.yyt.holiday.booking.BaseView;
import com.galtevan.yyt.holiday.booking.bean.OrderRequiredBean;
import com.galtevan.yyt.holiday.booking.bean.Traveler;

import java.util.ArrayList;

public interface EditTravellerContract {
    interface View extends BaseView<Presenter> {

        /**
         * Receives the Bundle that the presenter built from the current inputs, with the Traveler
         * stored under the key "data".
         */
        void returnResult(Bundle bundle);

        void setChineseName(String name);

        void setEnglishFirstName(String name);

        void setEnglishLastName(String name);

        void setTelephone(String telephone);

        void setEmail(String email);

        void setCredentialsType(String type);

        void setCredentialsId(String id);

        void setSex(String sex);

        void setBirthday(String birthday);

        /**
         * The visibility setters take View.VISIBLE or View.GONE, which is what the presenter
         * passes.
         */
        void setFullNameVisibility(int visibility);

        void setLastNameVisibility(int visibility);

        void setFirstNameVisibility(int visibility);

        void setMobileVisibility(int visibility);

        void setEmailVisibility(int visibility);

        void setCredentialsTypeVisibility(int visibility);

        /**
         * Receives the allowed credential types in the fixed order in which the presenter builds
         * them. The presenter calls it only when that list is non-empty and hides the credential
         * type row otherwise.
         */
        void setCredentialsTypeOptions(ArrayList<String> list);

        void setBirthdayVisibility(int visibility);

        void setSexVisibility(int visibility);

        String getChineseName();

        String getEnglishLastName();

        String getEnglishFirstName();

        String getTelephone();

        String getEmail();

        String getCredentialsType();

        String getCredentialsId();

        String getSex();

        String getBirthday();

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter {
        /**
         * 证件类型发生改变通知 presenter
         * 当证件类型改变为身份证，则不显示生日和性别
         */
        void onCredentialsTypeChanged(String credentialsType);

        void bindTraveler(Traveler traveller,
                OrderRequiredBean.DataEntity.OrderRequiredEntity orderRequired);

        /**
         * A mode of "add" turns on the duplicate check of the entered credential number against
         * credentialIds during validation.
         */
        void initWithMode(String mode, ArrayList<String> credentialIds);

        /**
         * 提交
         */
        void submit();

        /**
         * 处理 Activity 返回结果
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
