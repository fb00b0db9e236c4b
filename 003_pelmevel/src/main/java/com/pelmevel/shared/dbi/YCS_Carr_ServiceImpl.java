package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Carr_Service that YCS_Carr_ServiceBase makes for each row.
 */
public class YCS_Carr_ServiceImpl extends YCS_Carr_Service {
}
