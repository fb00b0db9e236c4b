package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Node_Can_Ship_To_NTBase.
 */
public abstract class YFS_Node_Can_Ship_To_NT extends com.pelmevel.shared.dbclasses.YFS_Node_Can_Ship_To_NTBase {
}
