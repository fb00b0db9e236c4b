package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Reference_Table history entities: a YFS_Reference_Table row kept in the history table YFS_REFERENCE_TABLE_H,
 * read and written through YFS_Reference_Table_HDBHome.
 */
public abstract class YFS_Reference_Table_HBase extends com.pelmevel.omp.customdb.YFS_Reference_TableImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_REFERENCE_TABLE_H");
	}

	/**
	 * The static call binds here, so a subclass hiding getTableCode still gets
	 * YFS_REFERENCE_TABLE_H as its table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Reference_Table_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Constant true, so every instance is handled as a history row.
		return(  true);
	}
}
