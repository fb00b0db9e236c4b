package com.pelmevel.inv.customdb;

/**
 * A row of YFS_INV_AVAIL_SAFETY_FACTOR.
 */
public class YFS_Inv_Avail_Safety_FactorImpl extends com.pelmevel.shared.dbi.YFS_Inv_Avail_Safety_Factor
{
}
