package com.pelmevel.ysc.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Batch_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Batch history entities: a YFS_Batch row kept in the history table YFS_BATCH_H,
 * read and written through YFS_Batch_HDBHome.
 */
public abstract class YFS_Batch_HBase extends com.pelmevel.ysc.customdb.YFS_BatchImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_BATCH_H");
	}

	/**
	 * getTableName, not the static getTableCode, is what resolves to YFS_BATCH_H for an object
	 * typed as its parent.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Reads and writes go through the history home of YFS_Batch.
		return( YFS_Batch_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  true);
	}
}
