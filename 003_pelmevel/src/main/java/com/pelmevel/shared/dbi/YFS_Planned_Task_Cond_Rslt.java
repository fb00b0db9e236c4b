/*
 * Abstract record for planned-task condition results that extends its base class and adds no
 * members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Planned_Task_Cond_Rslt extends com.pelmevel.shared.dbclasses.YFS_Planned_Task_Cond_RsltBase
{
}
