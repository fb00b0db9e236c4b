package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Install_DefaultsBase.
 */
public abstract class YFS_Install_Defaults extends com.pelmevel.shared.dbclasses.YFS_Install_DefaultsBase {
}
