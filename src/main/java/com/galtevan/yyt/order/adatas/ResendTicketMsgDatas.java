/*
 * Models a result whose data is a bare boolean, false unless set.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

public class ResendTicketMsgDatas extends BaseModel {

    public boolean data;


}
