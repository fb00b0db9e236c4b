package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Special_Service that YCS_Special_ServiceBase makes for each row.
 */
public class YCS_Special_ServiceImpl extends YCS_Special_Service {
}
