/*
 * Abstract subclass of YFS_Auto_User_ConstraintsBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Auto_User_Constraints extends	com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsBase {
}
