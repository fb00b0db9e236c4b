/*
 * Gives the validation domain an Is_Enabled flag that reads as Y when no value is stored.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Validation_Domain;

public class YFS_Validation_DomainImpl extends YFS_Validation_Domain
{
    public String getIs_Enabled() {
        return super.getIs_Enabled() != null ? super.getIs_Enabled() : "Y";
    }   
}
