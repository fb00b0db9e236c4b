package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Hold_TypeBase.
 */
public abstract class YFS_Hold_Type extends com.pelmevel.shared.dbclasses.YFS_Hold_TypeBase {
}
