/*
 * Adds a delete mark; setDelete takes no argument, so this type offers no way to clear it.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Awaiting_Index extends com.pelmevel.shared.dbclasses.YFS_Awaiting_IndexBase {

  public abstract void setDelete();

  public abstract boolean isDelete();

}
