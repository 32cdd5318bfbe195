/*
 * Holds one order type as two label strings and a flag for whether it is chosen, all set through
 * the constructor and public. Marking it Cloneable lets Object.clone make a shallow copy instead
 * of throwing.
 */
package com.galtevan.yyt.order.adatas;

public class TopOrderTypeBean  implements Cloneable{
    public String orderTypeEng;
    public String orderTypeChi;
    public boolean isTypeChosen;
    public TopOrderTypeBean(String orderTypeEng, String orderTypeChi, boolean isTypeChosen) {
        this.orderTypeEng = orderTypeEng;
        this.orderTypeChi = orderTypeChi;
        this.isTypeChosen = isTypeChosen;
    }

}
