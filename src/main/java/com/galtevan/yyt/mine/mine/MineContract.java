/*
 * Groups three interfaces for the personal-center screen. The View receives collect, points, pay
 * and verify counts, the Presenter is asked by the fragment to loadData, and the Model has one
 * load call per count.
 */
package com.galtevan.yyt.mine.mine;

import com.galtevan.yyt.customer.bean.DirectBean.PointsCountInfo;
import com.galtevan.yyt.customer.customer.CBasePresenter;
import com.galtevan.yyt.customer.customer.CBaseView;

public interface MineContract {
    
    interface View extends CBaseView<Presenter> {

        void setCollectCount(int collectCount);

        void setPointsCount(PointsCountInfo pointsCountInfo);

        void setPayCount(int count);

        void setVerifyCount(int count);
    }
    
    interface Presenter extends CBasePresenter {   

        void loadData();
    }
    
    interface Model {
        
        void loadCollectCount();

        void loadPointsCount();

        void loadVerifyCount();

        void loadPayCount();
    }
}
