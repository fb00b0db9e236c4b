package com.pelmevel.ydm.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Loaded_Container_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Loaded_Container history entities: a YFS_Loaded_Container row kept in the history table YFS_LOADED_CONTAINER_H,
 * read and written through YFS_Loaded_Container_HDBHome.
 */
public abstract class YFS_Loaded_Container_HBase extends com.pelmevel.ydm.customdb.YFS_Loaded_ContainerImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_LOADED_CONTAINER_H");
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
		return( YFS_Loaded_Container_HDBHome.getInstance( ) );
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
