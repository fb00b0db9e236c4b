package com.pelmevel.ydm.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Container_Inner_Pack_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Container_Inner_Pack history entities: a YFS_Container_Inner_Pack row kept in the history table YFS_CONTAINER_INNER_PACK_H,
 * read and written through YFS_Container_Inner_Pack_HDBHome.
 */
public abstract class YFS_Container_Inner_Pack_HBase extends com.pelmevel.ydm.customdb.YFS_Container_Inner_PackImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CONTAINER_INNER_PACK_H");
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
		return( YFS_Container_Inner_Pack_HDBHome.getInstance( ) );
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
