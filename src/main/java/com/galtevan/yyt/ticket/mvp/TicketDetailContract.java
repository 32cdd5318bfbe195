/*
 * Pairs a presenter that loads a product by id with a view that shows its detail, its goods list
 * or errors.
 */
package com.galtevan.yyt.ticket.mvp;

import com.galtevan.base.bean.BaseModel;

/**
 * 门票详情
 */
public interface TicketDetailContract{

  interface Presenter {

    void loadProductDetail(String productId);
  }

  interface View {

    void showError(int code, String message);

    void showDetail(BaseModel detailBean);

    void showGoodsList(BaseModel basePageInfo);
  }

}
