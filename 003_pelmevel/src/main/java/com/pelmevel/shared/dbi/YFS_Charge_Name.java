package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Charge_NameBase;

/**
 * YFS_Charge_Name(yfs_charge_name table) 
 * DB Class extends YFS_Charge_NameBase where base class is auto generated. 
 */

public abstract class YFS_Charge_Name extends YFS_Charge_NameBase
{
    /**
     * Flag getters declared here so callers can use them through this type.
     */
    public abstract String getIs_Billable();
    public abstract String getIs_Discount();
    public abstract String getIs_Refundable();
}
