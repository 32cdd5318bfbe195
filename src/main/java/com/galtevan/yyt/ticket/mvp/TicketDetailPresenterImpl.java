/*
 * Fetches a ticket product's detail, its goods list and selected goods details over HTTP and
 * pushes each result to the contract view. Each load builds RequestParams and wraps the view in a
 * typed callback that treats code 1 as success. It then issues a GET with the stored context cast
 * to HttpCycleContext, so the host activity must implement that type. The constructors take that
 * context either from the view itself or from the fragment's host activity.
 */
package com.galtevan.yyt.ticket.mvp;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ticket.bean.TicketDetailBean;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetailBean;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;
import com.galtevan.yyt.ticket.ui.TicketDetailActivity;
import com.galtevan.yyt.ticket.ui.TicketDetailFragment;

import java.util.List;

public class TicketDetailPresenterImpl implements TicketDetailContract.Presenter {

  private TicketDetailContract.View view;
  private Context                   context;

  //初始化activity
  public TicketDetailPresenterImpl(TicketDetailContract.View view) {
    this.view = view;
    // Requires the view to be a TicketDetailActivity; any other View implementation throws
    // ClassCastException here.
    this.context = (TicketDetailActivity) view;
  }

  //初始化fragment
  public TicketDetailPresenterImpl(TicketDetailContract.View view, boolean isActivity) {
    this.view = view;
    if (isActivity) {
      this.context = (TicketDetailActivity) view;
    } else {
      // With isActivity false, the view must be a TicketDetailFragment that is already attached,
      // since its getActivity() supplies the context.
      this.context = ((TicketDetailFragment) view).getActivity();
    }

  }

  @Override
  public void loadProductDetail(final String productId) {

    RequestParams params = new RequestParams();
    params.put("productId", productId);

    // Code 1 is success. Any other server code is forwarded unchanged with the server message, and
    // transport failures pass their own code.
    LvmmHttpCallback callback = new LvmmHttpCallback<TicketDetailBean>() {
      @Override
      public void onSuccess(TicketDetailBean domain) {
        if (domain.getCode() == 1) {
          view.showDetail(domain);
        } else {
          view.showError(domain.getCode(), domain.getMessage());
        }
      }

      @Override
      public void onError(int code, String msg) {
        view.showError(code, msg);
      }
    };

    ApiProvider.getWithParams((HttpCycleContext) context,
                              Urls.UrlEnum.GET_PRODUCT_DETAIL.getUrl(),
                              params,
                              callback);
  }


  public void loadGoods(String productId, String bizCategoryId) {
    RequestParams params = new RequestParams();
    params.put("productId", productId);
    params.put("bizCategoryId", bizCategoryId);

    LvmmHttpCallback callback = new LvmmHttpCallback<TicketGoodsListBean>() {
      @Override
      public void onSuccess(TicketGoodsListBean domain) {
        if (domain.getCode() == 1) {
          view.showGoodsList(domain);
        } else {
          view.showError(domain.getCode(), domain.getMessage());
        }
      }

      @Override
      public void onError(int code, String msg) {
        view.showError(code, msg);
      }
    };

    ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.GET_GOODS.getUrl(), params, callback);
  }


  public void loadGoodsDetail(String productId, String bizCategoryId, List<String> goodsIds) {

    RequestParams params = new RequestParams();
    params.put("productId", productId);
    params.put("bizCategoryId", bizCategoryId);
    params.put("goodsIds", goodsIds);

    LvmmHttpCallback callback = new LvmmHttpCallback<TicketGoodsDetailBean>() {
      @Override
      public void onSuccess(TicketGoodsDetailBean domain) {
        // Both failure paths report the fixed code 101 instead of the server or network code, and
        // a success goes to showDetail rather than showGoodsList.
        if (domain.getCode() == 1) {
          view.showDetail(domain);
        } else {
          view.showError(101, domain.getMessage());
        }
      }

      @Override
      public void onError(int code, String msg) {
        view.showError(101, msg);
      }
    };

    ApiProvider.getWithParams((HttpCycleContext) context,
                              Urls.UrlEnum.GET_GOODS_DETAIL.getUrl(),
                              params,
                              callback);
  }
}
