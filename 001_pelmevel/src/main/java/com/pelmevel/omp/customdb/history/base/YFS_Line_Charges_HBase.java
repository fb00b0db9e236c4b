package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Line_Charges history entities: a YFS_Line_Charges row kept in the history table YFS_LINE_CHARGES_H,
 * read and written through YFS_Line_Charges_HDBHome.
 */
public abstract class YFS_Line_Charges_HBase extends com.pelmevel.omp.customdb.YFS_Line_ChargesImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so it cannot be overridden; getTableName calls it here and always gives
		// YFS_LINE_CHARGES_H.
		return("YFS_LINE_CHARGES_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Line_Charges_HDBHome.getInstance( ) );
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
