package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Additional_Line_Price_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Additional_Line_Price history entities: a YFS_Additional_Line_Price row kept in the history table YFS_ADDITIONAL_LINE_PRICE_H,
 * read and written through YFS_Additional_Line_Price_HDBHome.
 */
public abstract class YFS_Additional_Line_Price_HBase extends com.pelmevel.omp.customdb.YFS_Additional_Line_PriceImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The _H history table; the table code and the DB home below must name the same table, or
		// rows are read from one table and written to another.
		return("YFS_ADDITIONAL_LINE_PRICE_H");
	}

	/**
	 * Defers to the static code, so both always report the same name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The history home, not the one of the live YFS_Additional_Line_Price rows.
		return( YFS_Additional_Line_Price_HDBHome.getInstance( ) );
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
