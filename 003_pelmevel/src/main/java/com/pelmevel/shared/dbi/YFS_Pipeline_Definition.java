package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Pipeline_DefinitionBase.
 */
public abstract class YFS_Pipeline_Definition extends com.pelmevel.shared.dbclasses.YFS_Pipeline_DefinitionBase {
}
