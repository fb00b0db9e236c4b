package com.pelmevel.ydm.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Cntr_Ret_Track_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Cntr_Ret_Track history entities: a YFS_Cntr_Ret_Track row kept in the history table YFS_CNTR_RET_TRACK_H,
 * read and written through YFS_Cntr_Ret_Track_HDBHome.
 */
public abstract class YFS_Cntr_Ret_Track_HBase extends com.pelmevel.ydm.customdb.YFS_Cntr_Ret_TrackImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CNTR_RET_TRACK_H");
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
		return( YFS_Cntr_Ret_Track_HDBHome.getInstance( ) );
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
