package com.pelmevel.ysc.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Answer_Tran history entities: a YFS_Answer_Tran row kept in the history table YFS_ANSWER_TRAN_H,
 * read and written through YFS_Answer_Tran_HDBHome.
 */
public abstract class YFS_Answer_Tran_HBase extends com.pelmevel.ysc.customdb.YFS_Answer_TranImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ANSWER_TRAN_H");
	}

	/**
	 * Callers holding a YFS_Answer_TranImpl reference get the history table from getTableName. The
	 * static getTableCode does not follow the runtime type.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The history home stores this entity in YFS_ANSWER_TRAN_H.
		return( YFS_Answer_Tran_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  true);
	}
}
