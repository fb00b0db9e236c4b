package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Surcharge_Applicable that YCS_Surcharge_ApplicableBase makes for each row.
 */
public class YCS_Surcharge_ApplicableImpl extends YCS_Surcharge_Applicable {
}
