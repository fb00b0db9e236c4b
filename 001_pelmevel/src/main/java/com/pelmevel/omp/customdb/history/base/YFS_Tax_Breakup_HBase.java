package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Tax_Breakup history entities: a YFS_Tax_Breakup row kept in the history table YFS_TAX_BREAKUP_H,
 * read and written through YFS_Tax_Breakup_HDBHome.
 */
public abstract class YFS_Tax_Breakup_HBase extends com.pelmevel.omp.customdb.YFS_Tax_BreakupImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TAX_BREAKUP_H");
	}

	/**
	 * The call binds to this class's static getTableCode, so the name stays YFS_TAX_BREAKUP_H in
	 * every subclass.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Tax_Breakup_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true, so no instance reports itself as live.
		return(  true);
	}
}
