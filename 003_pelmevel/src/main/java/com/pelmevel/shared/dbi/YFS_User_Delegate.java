/*
 * An abstract subclass of YFS_User_DelegateBase whose only addition is an untyped getter for a
 * list of assigned user delegates.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_DelegateBase;

import java.util.List;

public abstract class YFS_User_Delegate extends YFS_User_DelegateBase {

  public abstract List getAssignedUserDelegateList();


}
