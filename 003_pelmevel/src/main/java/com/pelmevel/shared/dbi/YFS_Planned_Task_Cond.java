/*
 * Abstract planned-task condition record that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Planned_Task_Cond extends com.pelmevel.shared.dbclasses.YFS_Planned_Task_CondBase
{
}
