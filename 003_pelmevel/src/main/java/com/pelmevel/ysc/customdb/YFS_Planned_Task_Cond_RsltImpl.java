/*
 * Declares no members of its own, so all behavior comes from YFS_Planned_Task_Cond_Rslt.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond_Rslt;

public class YFS_Planned_Task_Cond_RsltImpl extends YFS_Planned_Task_Cond_Rslt {
}
