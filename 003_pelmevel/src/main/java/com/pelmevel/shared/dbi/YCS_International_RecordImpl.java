package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_International_Record that YCS_International_RecordBase makes for each row.
 */
public class YCS_International_RecordImpl extends YCS_International_Record {
}
