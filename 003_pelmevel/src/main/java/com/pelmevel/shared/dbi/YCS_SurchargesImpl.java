package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Surcharges that YCS_SurchargesBase makes for each row.
 */
public class YCS_SurchargesImpl extends YCS_Surcharges {
}
