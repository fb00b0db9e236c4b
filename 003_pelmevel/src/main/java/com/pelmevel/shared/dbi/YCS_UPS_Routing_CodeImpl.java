package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_UPS_Routing_Code that YCS_UPS_Routing_CodeBase makes for each row.
 */
public class YCS_UPS_Routing_CodeImpl extends YCS_UPS_Routing_Code {
}
