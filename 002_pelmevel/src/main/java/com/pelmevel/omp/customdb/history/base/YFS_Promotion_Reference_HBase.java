package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Promotion_Reference_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Promotion_Reference history entities: a YFS_Promotion_Reference row kept in the history table YFS_PROMOTION_REFERENCE_H,
 * read and written through YFS_Promotion_Reference_HDBHome.
 */
public abstract class YFS_Promotion_Reference_HBase extends com.pelmevel.omp.customdb.YFS_Promotion_ReferenceImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The _H history table; it must match the table of the DB home below.
		return("YFS_PROMOTION_REFERENCE_H");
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
		return( YFS_Promotion_Reference_HDBHome.getInstance( ) );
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
