package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_LocaleBase.
 */
public abstract class YFS_Locale extends com.pelmevel.shared.dbclasses.YFS_LocaleBase {
}
