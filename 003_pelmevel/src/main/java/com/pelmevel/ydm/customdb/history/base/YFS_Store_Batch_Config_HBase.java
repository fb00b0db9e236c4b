package com.pelmevel.ydm.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Store_Batch_Config_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Store_Batch_Config history entities: a YFS_Store_Batch_Config row kept in the history table YFS_STORE_BATCH_CONFIG_H,
 * read and written through YFS_Store_Batch_Config_HDBHome.
 */
public abstract class YFS_Store_Batch_Config_HBase extends com.pelmevel.ydm.customdb.YFS_Store_Batch_ConfigImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_STORE_BATCH_CONFIG_H");
	}

	/**
	 * Delegates to the static getTableCode, so the class and its instances always name the same
	 * table.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Store_Batch_Config_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// True for every instance of this base, whatever row it holds.
		return(  true);
	}
}
