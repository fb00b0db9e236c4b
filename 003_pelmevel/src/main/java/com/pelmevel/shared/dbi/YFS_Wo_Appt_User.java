/*
 * Abstract subclass of YFS_Wo_Appt_UserBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Wo_Appt_User extends
        com.pelmevel.shared.dbclasses.YFS_Wo_Appt_UserBase {

}
