package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Task_Type_Res_PoolBase;

/**
 * This table allows specifying the pool of resources which are
 * eligible to perform the tasks.
 */
public abstract class YFS_Task_Type_Res_Pool extends YFS_Task_Type_Res_PoolBase {

}
