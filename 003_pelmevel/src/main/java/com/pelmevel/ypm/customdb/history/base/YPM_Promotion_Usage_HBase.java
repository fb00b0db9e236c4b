package com.pelmevel.ypm.customdb.history.base;

import com.pelmevel.shared.dbclasses.YPM_Promotion_Usage_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YPM_Promotion_Usage history entities: a YPM_Promotion_Usage row kept in the history table YPM_PROMOTION_USAGE_H,
 * read and written through YPM_Promotion_Usage_HDBHome.
 */
public abstract class YPM_Promotion_Usage_HBase extends com.pelmevel.ypm.customdb.YPM_Promotion_UsageImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code and the table name are both the history table name.
		return("YPM_PROMOTION_USAGE_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Promotion_Usage_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true for every class built on this base.
		return(  true);
	}
}
