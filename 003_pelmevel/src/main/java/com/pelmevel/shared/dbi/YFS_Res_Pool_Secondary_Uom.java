/*
 * Abstract subtype that adds one method giving a consumption XML name.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Res_Pool_Secondary_Uom extends com.pelmevel.shared.dbclasses.YFS_Res_Pool_Secondary_UomBase
{
    public abstract String getConsmptnXMLNameForUOM();
}
