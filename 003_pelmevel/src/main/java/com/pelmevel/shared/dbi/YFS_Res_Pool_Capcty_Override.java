/*
 * Abstract subtype of YFS_Res_Pool_Capcty_OverrideBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Res_Pool_Capcty_Override extends
        com.pelmevel.shared.dbclasses.YFS_Res_Pool_Capcty_OverrideBase {
}
