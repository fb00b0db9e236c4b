package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Order_Tag_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Order_Tag history entities: a YFS_Order_Tag row kept in the history table YFS_ORDER_TAG_H,
 * read and written through YFS_Order_Tag_HDBHome.
 */
public abstract class YFS_Order_Tag_HBase extends com.pelmevel.omp.customdb.YFS_Order_TagImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_TAG_H");
	}

	/**
	 * The static call binds here, so a subclass hiding getTableCode still gets YFS_ORDER_TAG_H.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Tag_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Constant true, so every instance is handled as a history row.
		return(  true);
	}
}
