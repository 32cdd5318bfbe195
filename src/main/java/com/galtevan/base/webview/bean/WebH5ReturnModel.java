/*
 * Message payload: a title for lvJSSetTitle, or an event name and values for lvJSDataUMMobClick.
 */
package com.galtevan.base.webview.bean;

import java.io.Serializable;

public class WebH5ReturnModel implements Serializable{
    public String sessionId;
    public String title;    //标题
    public String umMethodName;    //友盟映射名
    public String[] varList;    //属性列表
}
