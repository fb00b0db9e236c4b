package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Carrier_Special_Service that YCS_Carrier_Special_ServiceBase makes for each row.
 */
public class YCS_Carrier_Special_ServiceImpl extends YCS_Carrier_Special_Service {
}
