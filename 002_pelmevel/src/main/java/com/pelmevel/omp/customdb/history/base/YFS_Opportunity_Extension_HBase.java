package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Opportunity_Extension_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Opportunity_Extension history entities: a YFS_Opportunity_Extension row kept in the history table YFS_OPPORTUNITY_EXTENSION_H,
 * read and written through YFS_Opportunity_Extension_HDBHome.
 */
public abstract class YFS_Opportunity_Extension_HBase extends com.pelmevel.omp.customdb.YFS_Opportunity_ExtensionImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The _H history table; it must match the table of the DB home below.
		return("YFS_OPPORTUNITY_EXTENSION_H");
	}

	/**
	 * Defers to the static code, so both always report the same name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The history home, not the one of the live YFS_Opportunity_Extension rows.
		return( YFS_Opportunity_Extension_HDBHome.getInstance( ) );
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
