package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from PLT_Index_ConfigBase.
 */
public abstract class PLT_Index_Config extends com.pelmevel.shared.dbclasses.PLT_Index_ConfigBase {
}
