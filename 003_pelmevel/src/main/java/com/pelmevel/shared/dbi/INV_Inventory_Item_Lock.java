/*
 * Adds one abstract setter, setInvenotryLockManagerOverride, taking a boolean manager flag.
 */
package com.pelmevel.shared.dbi;

public abstract class INV_Inventory_Item_Lock extends com.pelmevel.shared.dbclasses.INV_Inventory_Item_LockBase {
  public abstract void setInvenotryLockManagerOverride(boolean isManager);
}
