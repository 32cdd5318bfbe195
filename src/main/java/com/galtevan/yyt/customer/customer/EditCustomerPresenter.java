/*
 * Connects the view, the model and one current edit-mode state. The constructor builds the model
 * with this presenter as its listener and registers the presenter on the view. selectItem must run
 * first: it picks the state that every later save and network callback is forwarded to. The
 * add-failure callbacks re-enable submission only while an add state is current.
 */
package com.galtevan.yyt.customer.customer;

import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;
import com.galtevan.yyt.customer.bean.PubResponse;
import com.galtevan.yyt.customer.customer.editState.BaseIStrategyState;
import com.galtevan.yyt.customer.customer.editState.StateProAddshow;
import com.galtevan.yyt.customer.customer.editState.StateProSetshow;
import com.galtevan.yyt.customer.customer.editState.StateProWatchershow;
import com.galtevan.yyt.customer.customer.editState.StateTourAddshow;
import com.galtevan.yyt.customer.customer.editState.StateTourSetshow;
import com.galtevan.yyt.customer.customer.editState.StateTourWatchershow;

/**
 * 针对第二个接口的实现；
 * 第二个接口，已经在第一个接口里面做为属性实现了。
 * view ,model 的初始化方法都没问题，关键实现，一个接口中的所有方法会统一回调。
 * 统一的回调全部写这里面，还好。
 *
 * 先初始化好，然后用时调用就行了。
 */
public class EditCustomerPresenter implements EditCustomerContract.Presenter ,
        EditCustomerModelImpl.OnDateResponseListener{

    /**
     * The view is shared with the model callbacks and with each state object.
     */
    private  EditCustomerContract.View view;

    //需要把子类实现的接口，方放这里面，统一处理。
    private  EditCustomerContract.Model model;

    /**
     * Replaced on each selectItem call and null before the first one; every callback below
     * dereferences it.
     */
    private BaseIStrategyState state;


    //构造器+p层的具体实现，放在一起写。展示效果根据异步返回的信息来判断
    public EditCustomerPresenter(EditCustomerContract.View view, HttpCycleContext context){
        this.view=view;
        //传接口过去，所以Modle是实现该接口了。
        this.model=new EditCustomerModelImpl(this,context);
        this.view.setPresenter(this);
    }

    @Override
    public void selectItem(String type, int param) {
        // Each of the six type strings maps to tour or product in add, watch or set mode. Any
        // other string leaves the previous state in place.
        switch(type){
            case "TYPE_ADD":
                state=new StateTourAddshow(view,model);
                break;
            case "TYPE_ADD_2":
                state=new StateProAddshow(view,model);
                break;
            case "TYPE_WATCH":
                state=new StateTourWatchershow(view,model);
                break;
            case "TYPE_SET":
                state=new StateTourSetshow(view,model);
                break;
            case  "TYPE_WATCH_2":
                state=new StateProWatchershow(view,model);
                break;
            case "TYPE_SET_2":
                state=new StateProSetshow(view,model);
                break;
        }
        //状态具体根据请求来判断，所以判断放在另一个状态机里面。
        if(param==100){
            // A param of exactly 100 calls confirm, which opens an empty add form in the add
            // states and does nothing in the others.
            state.confirm();
        }else{
            // Any other param goes to the state as the record id; only the watch and set states
            // start a load with it.
            state.loadById(type,param);
        }
    }



    @Override
    public void save(String query) {
        // What save does depends on the current state: it validates and adds, sends an update, or
        // unlocks editing.
        state.save();
    }

    /*
    以下是网络请求的回调方法
     */

    @Override
    public void onProductLoaded(String type,ProItemInfo info) {

        // The current state decides whether the product is shown editable, read-only, or not at
        // all.
        state.showProductInfo(info);
    }

    @Override
    public void onTourLoaded(String type,TourItemInfo info) {
        state.showTourInfo(info);
    }


    @Override
    public void onTourAdded(PubResponse response) {
        state.showMessage("添加成功");
    }

    @Override
    public void onProductAdded(PubResponse response) {
        state.showMessage("添加成功");
        // showMessage has already closed the view before the product-added result is set on it.
        view.setProductAddedResult();
    }

    @Override
    public void onTourSaved() {
        // Copies the form into setTourSavedResult before showMessage closes the view; product
        // saves also go through this path.
        state.submitForm();
        state.showMessage("保存成功");
    }
    @Override
    public void onProductSaved() {
        state.submitForm();
        state.showMessage("保存成功");
    }


    @Override
    public void onTourAddFailed() {
        // Only the add states hold a canSubmit flag, so a failure in any other state is ignored.
        if(state instanceof StateTourAddshow) {
            ((StateTourAddshow) state).setCanSubmit(true);
        }
    }

    @Override
    public void onProductAddFailed() {
        if(state instanceof StateProAddshow){
            ((StateProAddshow)state).setCanSubmit(true);
        }
    }


}
