package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Common_Code_AttributeBase.
 */
public abstract class YFS_Common_Code_Attribute extends com.pelmevel.shared.dbclasses.YFS_Common_Code_AttributeBase {
}
