/*
 * Abstract subclass of YCS_International_RecordBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_International_Record extends com.pelmevel.shared.dbclasses.YCS_International_RecordBase {
}
