package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_Extension_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Order_Line_Option_Extension history entities: a YFS_Order_Line_Option_Extension row kept in the history table YFS_ORDER_LINE_OPTION_EXTENSION_H,
 * read and written through YFS_Order_Line_Option_Extension_HDBHome.
 */
public abstract class YFS_Order_Line_Option_Extension_HBase extends com.pelmevel.shared.dbi.YFS_Order_Line_Option_Extension
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The _H history table; it must match the table of the DB home below, or reads and writes
		// go to different tables.
		return("YFS_ORDER_LINE_OPTION_EXTENSION_H");
	}

	/**
	 * Defers to the static code, so both always report the same name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The history home, not the one of the live rows.
		return( YFS_Order_Line_Option_Extension_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true, for every subclass.
		return(  true);
	}
}
