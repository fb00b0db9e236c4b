package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Module_Document_TypeBase.
 */
public abstract class YFS_Module_Document_Type extends com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeBase {
}
