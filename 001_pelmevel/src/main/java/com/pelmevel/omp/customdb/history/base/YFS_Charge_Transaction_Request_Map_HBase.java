package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_Map_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Charge_Transaction_Request_Map history entities: a YFS_Charge_Transaction_Request_Map row kept in the history table YFS_CHARGE_TRANSACTION_REQUEST_MAP_H,
 * read and written through YFS_Charge_Transaction_Request_Map_HDBHome.
 */
public abstract class YFS_Charge_Transaction_Request_Map_HBase extends com.pelmevel.omp.customdb.YFS_Charge_Transaction_Request_MapImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so it cannot be overridden; getTableName calls it here and always gives
		// YFS_CHARGE_TRANSACTION_REQUEST_MAP_H.
		return("YFS_CHARGE_TRANSACTION_REQUEST_MAP_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Charge_Transaction_Request_Map_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true for every entity built on this base, so they are handled as history rows.
		return(  true);
	}
}
