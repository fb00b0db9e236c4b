package com.pelmevel.ydm.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Load_Hold_Type_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Load_Hold_Type history entities: a YFS_Load_Hold_Type row kept in the history table YFS_LOAD_HOLD_TYPE_H,
 * read and written through YFS_Load_Hold_Type_HDBHome.
 */
public abstract class YFS_Load_Hold_Type_HBase extends com.pelmevel.ydm.customdb.YFS_Load_Hold_TypeImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_LOAD_HOLD_TYPE_H");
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
		return( YFS_Load_Hold_Type_HDBHome.getInstance( ) );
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
