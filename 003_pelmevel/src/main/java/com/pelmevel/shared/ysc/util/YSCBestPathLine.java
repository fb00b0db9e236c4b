/*
 * Contract for a line that exposes its item id, Uom, product class and line id.
 */
package com.pelmevel.shared.ysc.util;

public interface YSCBestPathLine {
    public String getItem_Id();

    public String getUom();

    public String getProduct_Class();

    public String getLineId();
}
