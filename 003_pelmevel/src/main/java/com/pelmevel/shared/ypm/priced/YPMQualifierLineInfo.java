/*
 * Pairs an order line ID with a quantity, which is boxed and so may be null.
 */
package com.pelmevel.shared.ypm.priced;

public interface YPMQualifierLineInfo {
    //Associated YSC_Order_Line
    public String getLine_Id();

    public Double getQuantity();
}
