package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_User_GroupBase.
 */
public abstract class YFS_User_Group extends com.pelmevel.shared.dbclasses.YFS_User_GroupBase {
}
