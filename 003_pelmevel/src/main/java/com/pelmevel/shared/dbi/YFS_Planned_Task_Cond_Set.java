/*
 * Abstract record for planned-task condition sets that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Planned_Task_Cond_Set extends com.pelmevel.shared.dbclasses.YFS_Planned_Task_Cond_SetBase
{
}
