/*
 * Abstract subclass of YPM_Pricelist_LineBase that declares quantity tier lines, a primary line
 * link, a unit price and reading tiers from an XML element.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public abstract class YPM_Pricelist_Line extends com.pelmevel.shared.dbclasses.YPM_Pricelist_LineBase{

    /**
     * Tiers are returned as YPM_Pricelist_Line objects of this same type, and setPrimaryLine takes
     * one of these lines as its argument.
     */
    public abstract List<YPM_Pricelist_Line>  getPricelistLineQtyTierList();

    public abstract boolean isPrimaryLine();

    public abstract YPM_Pricelist_Line getPrimaryLine();

    public abstract void setPrimaryLine( YPM_Pricelist_Line parentLine);

    public abstract void setItemShortDescription(String itemShortDesc);

    public abstract double getUnitPrice();

    public abstract void readPricelistLineQtyTierListXML(YFCElement plLineEle) ;
}
