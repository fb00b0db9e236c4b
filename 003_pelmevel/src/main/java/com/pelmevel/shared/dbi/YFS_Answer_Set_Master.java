/*
 * Abstract subclass of YFS_Answer_Set_MasterBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Answer_Set_Master extends com.pelmevel.shared.dbclasses.YFS_Answer_Set_MasterBase {
}
