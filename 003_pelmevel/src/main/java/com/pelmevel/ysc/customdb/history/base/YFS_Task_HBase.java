package com.pelmevel.ysc.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Task_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Task history entities: a YFS_Task row kept in the history table YFS_TASK_H,
 * read and written through YFS_Task_HDBHome.
 */
public abstract class YFS_Task_HBase extends com.pelmevel.ysc.customdb.YFS_TaskImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TASK_H");
	}

	/**
	 * The static getTableCode is fixed by the reference type. getTableName follows the object and
	 * gives YFS_TASK_H.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// All persistence of this entity goes through the YFS_Task history home.
		return( YFS_Task_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  true);
	}
}
