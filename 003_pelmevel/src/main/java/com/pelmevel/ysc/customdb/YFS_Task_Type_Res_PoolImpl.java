/*
 * Subclasses YFS_Task_Type_Res_Pool without adding any members, so all behavior is inherited.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Task_Type_Res_Pool;

public class YFS_Task_Type_Res_PoolImpl extends YFS_Task_Type_Res_Pool {
    
}
