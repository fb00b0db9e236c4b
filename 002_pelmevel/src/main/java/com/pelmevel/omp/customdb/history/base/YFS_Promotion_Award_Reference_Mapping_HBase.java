package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_Mapping_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Promotion_Award_Reference_Mapping history entities: a YFS_Promotion_Award_Reference_Mapping row kept in the history table YFS_PROMOTION_AWARD_REFERENCE_MAPPING_H,
 * read and written through YFS_Promotion_Award_Reference_Mapping_HDBHome.
 */
public abstract class YFS_Promotion_Award_Reference_Mapping_HBase extends com.pelmevel.omp.customdb.YFS_Promotion_Award_Reference_MappingImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The _H history table; it must match the table of the DB home below, or reads and writes
		// go to different tables.
		return("YFS_PROMOTION_AWARD_REFERENCE_MAPPING_H");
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
		return( YFS_Promotion_Award_Reference_Mapping_HDBHome.getInstance( ) );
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
