/*
 * Drives the traveller edit screen. bindTraveler shows or hides inputs according to the order's
 * required-field flags and fills them from an existing traveller. initWithMode records whether a
 * new traveller is being added, along with the credential numbers already in use. submit validates
 * the screen's input and packs it into a Traveler inside a Bundle for the view to return.
 * Validation depends on the state those two calls leave: with no required fields it accepts
 * anything, and the duplicate check runs only after initWithMode was given "add".
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galtevan.util.StringUtils;
import com.galtevan.yyt.holiday.booking.bean.OrderRequiredBean;
import com.galtevan.yyt.holiday.booking.bean.Traveler;

import java.util.ArrayList;

public class EditTravellerPresenter implements EditTravellerContract.Presenter{

    private EditTravellerContract.View view;

    private String mode;

    /**
     * Null until bindTraveler receives a non-null value; while it is null, validate accepts any
     * input.
     */
    private OrderRequiredBean.DataEntity.OrderRequiredEntity requiredFields;

    /**
     * The credential numbers already taken; in add mode the entered number is compared against
     * each one.
     */
    private ArrayList<String> credentialIds;

    /**
     * Set to true only when initWithMode is called with "add".
     */
    private boolean addMode = false;

    public EditTravellerPresenter(EditTravellerContract.View view) {
        this.view = view;
        // 将自身注册给 view
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }
    @Override
    public void onCredentialsTypeChanged(String credentialsType) {
        // The match is on exact text, so the type must equal the identity-card label that
        // getCredentialsTypes produces. Any other value, including the other five types, shows the
        // birthday and sex inputs.
        boolean isIdentity = credentialsType.equals("身份证");
        view.setBirthdayVisibility(isIdentity?View.GONE : View.VISIBLE);
        view.setSexVisibility(isIdentity?View.GONE : View.VISIBLE);
    }

    /**
     * Builds the selectable types from the order's six flags in a fixed order, so the options keep
     * the same order whichever flags are set. With no flag set it returns an empty list.
     */
    private ArrayList<String> getCredentialsTypes(
            OrderRequiredBean.DataEntity.OrderRequiredEntity required) {
        ArrayList<String> types = new ArrayList<>();
        if(required.isIdFlag()) {
            types.add("身份证");
        }
        if(required.isPassportFlag()) {
            types.add("护照");
        }
        if(required.isPassFlag()) {
            types.add("港澳通行证");
        }
        if(required.isTwPassFlag()) {
            types.add("台湾通行证");
        }
        if(required.isTwResidentFlag()) {
            types.add("台胞证");
        }
        if(required.isHkResidentFlag()) {
            types.add("回乡证");
        }
        return types;
    }

    @Override
    public void bindTraveler(Traveler traveler,
            OrderRequiredBean.DataEntity.OrderRequiredEntity orderRequired) {
        // Stored even when null, and a null value makes a later validate skip every required-field
        // check.
        requiredFields = orderRequired;

        if (orderRequired != null) {
            view.setFullNameVisibility(orderRequired.isFullNameFlag() ? View.VISIBLE : View.GONE);
            view.setLastNameVisibility(orderRequired.isLastNameFlag() ? View.VISIBLE : View.GONE);
            view.setFirstNameVisibility(orderRequired.isFirstNameFlag() ? View.VISIBLE : View.GONE);
            view.setMobileVisibility(orderRequired.isMobileFlag() ? View.VISIBLE : View.GONE);
            view.setEmailVisibility(orderRequired.isEmailFlag() ? View.VISIBLE : View.GONE);

            // An empty list hides the credential type row instead of offering no options. The list
            // is built twice: once for this test and once for the view.
            if (!getCredentialsTypes(orderRequired).isEmpty()) {
                view.setCredentialsTypeOptions(getCredentialsTypes(orderRequired));
            } else {
                view.setCredentialsTypeVisibility(View.GONE);
            }
        }
        // A null traveller, as when adding, leaves the inputs as they are and only the visibility
        // set above applies.
        if(traveler != null) {
            view.setChineseName(traveler.getChineseName());
            view.setEnglishFirstName(traveler.getEnglishFirstName());
            view.setEnglishLastName(traveler.getEnglishLastName());
            view.setTelephone(traveler.getTelephone());
            view.setEmail(traveler.getEmail());

            view.setCredentialsId(traveler.getCredentialsId());
            // The type is set before onCredentialsTypeChanged below, so the birthday and sex
            // visibility matches the loaded type.
            view.setCredentialsType(traveler.getCredentialsType());

            view.setSex(traveler.getSex());
            view.setBirthday(traveler.getBirthday());
            //如果改变后为 身份证，则不显示生日和性别
            onCredentialsTypeChanged(traveler.getCredentialsType());
        }
    }

    @Override
    public void initWithMode(String mode, ArrayList<String> credentialIds) {
        this.mode = mode;
        this.credentialIds = credentialIds;

        // mode must be non-null because equals is called on it; any value other than "add" leaves
        // addMode false.
        if (mode.equals("add")) {
            addMode = true;
        }
    }

    /**
     * Checks the rules in a fixed order and returns false at the first failure after showing its
     * message, so the user sees one problem at a time. For example, a missing Chinese name is
     * reported even when the phone number is also invalid.
     */
    public boolean validate() {
        boolean ret = true;

        // 没有必填要求时直接通过
        if (requiredFields == null) {
            return ret;
        }

        if (requiredFields.isFullNameFlag() && TextUtils.isEmpty(view.getChineseName())) {
            ret = false;
            view.showToast("中文姓名必填");
            return ret;
        }
        if (requiredFields.isLastNameFlag() && TextUtils.isEmpty(view.getEnglishLastName())) {
            ret = false;
            view.showToast("英文姓必填");
            return ret;
        }
        if (requiredFields.isFirstNameFlag() && TextUtils.isEmpty(view.getEnglishFirstName())) {
            ret = false;
            view.showToast("英文名必填");
            return ret;
        }
        // Phone and email are checked with the StringUtils format tests rather than for emptiness
        // alone.
        if (requiredFields.isPhoneFlag() && !StringUtils.isMobileNumber(view.getTelephone())) {
            ret = false;
            view.showToast("请输入正确的手机号");
            return ret;
        }
        if (requiredFields.isEmailFlag() && !StringUtils.isEmail(view.getEmail())) {
            ret = false;
            view.showToast("请输入正确的邮箱");
            return ret;
        }

        if (TextUtils.isEmpty(view.getCredentialsType())) {
            ret = false;
            view.showToast("请选择一种证件类型");
            return ret;
        }

        // For the identity-card type, in add mode the duplicate check comes before the format
        // check. A number already in credentialIds is therefore reported as a duplicate even if it
        // would also fail the format test.
        if (view.getCredentialsType().equals("身份证")) {
            String credentialsId = view.getCredentialsId();
            if (addMode) {
                // In add mode credentialIds must be non-null; numbers match only on exact string
                // equality.
                for (String id : credentialIds) {
                    if (credentialsId.equals(id)) {
                        ret = false;
                        view.showToast("证件号码重复,请核对后提交");
                        return ret;
                    }
                }
            }
            if (!StringUtils.isIdCardNumber(credentialsId)) {
                ret = false;
                view.showToast("请输入正确的身份证号码");
                return ret;
            }
        } else if (view.getCredentialsType().equals("身份证")) {
            if (TextUtils.isEmpty(view.getSex())) {
                ret = false;
                view.showToast("请正确输入性别");
                return ret;
            }
            if (TextUtils.isEmpty(view.getBirthday())) {
                ret = false;
                view.showToast("请输入正确的出生日期");
                return ret;
            }
        } else {
            // Any other credential type needs only a non-empty number, with no format check. The
            // toast builds its text from the selected type's name.
            if (TextUtils.isEmpty(view.getCredentialsId())) {
                ret = false;
                view.showToast("请输入" + view.getCredentialsType());
                return ret;
            }

            String credentialsId = view.getCredentialsId();
            if (addMode) {
                for (String id : credentialIds) {
                    if (credentialsId.equals(id)) {
                        ret = false;
                        view.showToast("证件号码重复,请核对后提交");
                        return ret;
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public void submit() {
        // Nothing is returned when validation fails, and the toast from validate is the only
        // feedback.
        if (validate()) {
            // The Traveler is built from the current inputs, not from the one passed to
            // bindTraveler, so the text of hidden inputs is copied too.
            Traveler traveler = new Traveler();
            traveler.setChineseName(view.getChineseName());
            traveler.setEnglishFirstName(view.getEnglishFirstName());
            traveler.setEnglishLastName(view.getEnglishLastName());
            traveler.setTelephone(view.getTelephone());
            traveler.setEmail(view.getEmail());
            traveler.setCredentialsType(view.getCredentialsType());
            traveler.setCredentialsId(view.getCredentialsId());
            traveler.setSex(view.getSex());
            traveler.setBirthday(view.getBirthday());
            Bundle bundle = new Bundle();
            // Stored under the key "data", which any reader of the returned result must use.
            bundle.putParcelable("data", traveler);
            view.returnResult(bundle);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
