/*
 * Abstract subclass of YCS_Commodity_RecordBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Commodity_Record extends com.pelmevel.shared.dbclasses.YCS_Commodity_RecordBase {
}
