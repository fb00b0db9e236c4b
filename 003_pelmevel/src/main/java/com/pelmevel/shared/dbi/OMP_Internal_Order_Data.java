package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from OMP_Internal_Order_DataBase.
 */
public abstract class OMP_Internal_Order_Data extends com.pelmevel.shared.dbclasses.OMP_Internal_Order_DataBase {
}
