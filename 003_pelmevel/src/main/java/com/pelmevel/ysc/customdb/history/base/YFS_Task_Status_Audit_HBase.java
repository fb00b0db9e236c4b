package com.pelmevel.ysc.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Task_Status_Audit_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Task_Status_Audit history entities: a YFS_Task_Status_Audit row kept in the history table YFS_TASK_STATUS_AUDIT_H,
 * read and written through YFS_Task_Status_Audit_HDBHome.
 */
public abstract class YFS_Task_Status_Audit_HBase extends com.pelmevel.ysc.customdb.YFS_Task_Status_AuditImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TASK_STATUS_AUDIT_H");
	}

	/**
	 * getTableName resolves to YFS_TASK_STATUS_AUDIT_H whatever type the reference has. The static
	 * getTableCode does not follow the runtime type.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The history home is used for every read and write of this entity.
		return( YFS_Task_Status_Audit_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  true);
	}
}
