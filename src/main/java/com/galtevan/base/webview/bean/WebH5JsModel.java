/*
 * Serializable holder that page JSON messages are parsed into; handleJsMessage reads methodName
 * and parameter.
 */
package com.galtevan.base.webview.bean;

import java.io.Serializable;

public class WebH5JsModel implements Serializable{
    public String className;
    public String methodName;
    public String needReturnValue;
    public int status;
    public WebH5ReturnModel parameter;
    public WebH5ReturnModel returnValue;
    public String message;
    public String productId;
}
