package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Org_EnterpriseBase.
 */
public abstract class YFS_Org_Enterprise extends com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseBase {
}
