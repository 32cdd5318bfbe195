package com.galtevan.yyt.holiday.detail.contract;

import android.os.Bundle;

import com.galtevan.yyt.holiday.detail.model.HolidayDetailModel;
import com.galtevan.yyt.holiday.detail.model.vo.O2OContactPhoneVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OShareInfoVo;

import java.util.List;

/**
 * Groups the holiday detail presenter and view; the presenter supplies the detail data, bundle,
 * contact phones and share infos.
 */
public class HolidayDetailContract {
    
    public interface Presenter extends BasePresenter {
        HolidayDetailModel.HolidayDetailData getDetailData();
        
        Bundle getBundle();
        
        List<O2OContactPhoneVo> getContactPhones();
        
        List<O2OShareInfoVo> getShareInfos();
    }
    
    /**
     * Adds nothing beyond BaseView typed to this Presenter.
     */
    public interface View extends BaseView<Presenter> {
    
    }
}
