package com.pelmevel.vas.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Wo_Appt_User_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Wo_Appt_User history entities: a YFS_Wo_Appt_User row kept in the history table YFS_WO_APPT_USER_H,
 * read and written through YFS_Wo_Appt_User_HDBHome.
 */
public abstract class YFS_Wo_Appt_User_HBase extends com.pelmevel.vas.customdb.YFS_Wo_Appt_UserImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// This is the history table, not the live one. getTableName returns the same value.
		return("YFS_WO_APPT_USER_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Rows go through the history DB home, so reads and writes reach YFS_WO_APPT_USER_H.
		return( YFS_Wo_Appt_User_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Every subclass of this base counts as history.
		return(  true);
	}
}
