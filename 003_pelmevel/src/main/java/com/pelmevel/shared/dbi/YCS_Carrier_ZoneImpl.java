package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Carrier_Zone that YCS_Carrier_ZoneBase makes for each row.
 */
public class YCS_Carrier_ZoneImpl extends YCS_Carrier_Zone {
}
