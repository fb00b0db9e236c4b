/*
 * Abstract subclass of YFS_Activity_Grp_Res_RefBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Activity_Grp_Res_Ref extends com.pelmevel.shared.dbclasses.YFS_Activity_Grp_Res_RefBase {

}
