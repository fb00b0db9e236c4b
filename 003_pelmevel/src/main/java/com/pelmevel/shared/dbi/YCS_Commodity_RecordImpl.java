package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Commodity_Record that YCS_Commodity_RecordBase makes for each row.
 */
public class YCS_Commodity_RecordImpl extends YCS_Commodity_Record {
}
