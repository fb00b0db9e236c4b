package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Special_Service_Group that YCS_Special_Service_GroupBase makes for each row.
 */
public class YCS_Special_Service_GroupImpl extends YCS_Special_Service_Group {
}
