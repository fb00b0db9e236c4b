package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_Error_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_PMNT_Trans_Error history entities: a YFS_PMNT_Trans_Error row kept in the history table YFS_PMNT_TRANS_ERROR_H,
 * read and written through YFS_PMNT_Trans_Error_HDBHome.
 */
public abstract class YFS_PMNT_Trans_Error_HBase extends com.pelmevel.omp.customdb.YFS_PMNT_Trans_ErrorImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PMNT_TRANS_ERROR_H");
	}

	/**
	 * The call binds to this class's static getTableCode, so the name stays YFS_PMNT_TRANS_ERROR_H
	 * in every subclass.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_PMNT_Trans_Error_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true, so every instance is handled as a history row.
		return(  true);
	}
}
