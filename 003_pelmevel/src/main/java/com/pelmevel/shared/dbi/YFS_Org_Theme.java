package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Org_ThemeBase;

/**
 * Manages YFS_ORG_THEME items.
 */
public abstract class YFS_Org_Theme extends YFS_Org_ThemeBase {
}
