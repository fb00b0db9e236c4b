package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_User_Exit_ImplBase.
 */
public abstract class YFS_User_Exit_Impl extends com.pelmevel.shared.dbclasses.YFS_User_Exit_ImplBase {
}
