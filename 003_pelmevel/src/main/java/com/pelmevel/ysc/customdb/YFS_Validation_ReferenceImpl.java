/*
 * Gives validation references two flags, Is_Informational and Is_Primary_Reference, each of which
 * reads as N when no value is stored.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Validation_Reference;

public class YFS_Validation_ReferenceImpl extends YFS_Validation_Reference
{
    public String getIs_Informational() {
        return super.getIs_Informational() != null ? super.getIs_Informational() : "N";
     }

    public String getIs_Primary_Reference() {
        return super.getIs_Primary_Reference() != null ? super.getIs_Primary_Reference() : "N";
    }
}
