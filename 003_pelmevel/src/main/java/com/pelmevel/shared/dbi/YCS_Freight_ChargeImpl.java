package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Freight_Charge that YCS_Freight_ChargeBase makes for each row.
 */
public class YCS_Freight_ChargeImpl extends YCS_Freight_Charge {
}
