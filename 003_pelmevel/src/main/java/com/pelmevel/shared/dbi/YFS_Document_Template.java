package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Document_TemplateBase.
 */
public abstract class YFS_Document_Template extends com.pelmevel.shared.dbclasses.YFS_Document_TemplateBase {
}
