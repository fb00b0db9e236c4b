/*
 * Subclasses YFS_Transaction_Lock without adding any members, inheriting all of its behavior.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Transaction_Lock;

public class YFS_Transaction_LockImpl extends YFS_Transaction_Lock {

}
