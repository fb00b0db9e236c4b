package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Promotion_Award history entities: a YFS_Promotion_Award row kept in the history table YFS_PROMOTION_AWARD_H,
 * read and written through YFS_Promotion_Award_HDBHome.
 */
public abstract class YFS_Promotion_Award_HBase extends com.pelmevel.omp.customdb.YFS_Promotion_AwardImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PROMOTION_AWARD_H");
	}

	/**
	 * The call resolves statically to this class, so the name stays YFS_PROMOTION_AWARD_H even if
	 * a subclass redeclares getTableCode.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Promotion_Award_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true, so every instance is handled as a history row.
		return(  true);
	}
}
