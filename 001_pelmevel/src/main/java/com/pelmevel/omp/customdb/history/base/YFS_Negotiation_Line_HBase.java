package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Negotiation_Line_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Negotiation_Line history entities: a YFS_Negotiation_Line row kept in the history table YFS_NEGOTIATION_LINE_H,
 * read and written through YFS_Negotiation_Line_HDBHome.
 */
public abstract class YFS_Negotiation_Line_HBase extends com.pelmevel.omp.customdb.YFS_Negotiation_LineImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so it cannot be overridden; getTableName calls it here and always gives
		// YFS_NEGOTIATION_LINE_H.
		return("YFS_NEGOTIATION_LINE_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Negotiation_Line_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true for every entity built on this base.
		return(  true);
	}
}
