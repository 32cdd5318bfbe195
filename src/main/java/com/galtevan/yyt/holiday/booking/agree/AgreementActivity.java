/*
 * Shows HTML agreement text in a WebView: handleIntent keeps the "data" extra from the launching
 * Intent in content, and initView loads that field into the page.
 */
package com.galtevan.yyt.holiday.booking.agree;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.yyt.R;

public class AgreementActivity extends BaseActivity{

    private String content; // 合同展示的Html类型text

    //从Intent中读取页面参数
    @Override
    protected void handleIntent(Intent intent){
        super.handleIntent(intent);

        Bundle extras = intent.getExtras();
        // With no extras, content stays null and the WebView is left empty.
        if (null != extras){
            content = extras.getString("data");
        }
    }

    //用于绑定控件的显示或赋值
    @Override
    protected void initView() {
        WebView contentView = (WebView) findViewById(R.id.contentView);
        contentView.getSettings().setDefaultTextEncodingName("UTF -8");

        if(!TextUtils.isEmpty(content)) {
            // A null base URL means relative links or images in the HTML have no origin to resolve
            // against.
            contentView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }
}
