package com.pelmevel.vas.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_Prod_Del_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Work_Order_Prod_Del history entities: a YFS_Work_Order_Prod_Del row kept in the history table YFS_WORK_ORDER_PROD_DEL_H,
 * read and written through YFS_Work_Order_Prod_Del_HDBHome.
 */
public abstract class YFS_Work_Order_Prod_Del_HBase extends com.pelmevel.vas.customdb.YFS_Work_Order_Prod_DelImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// This is the history table, not the live one. getTableName returns the same value.
		return("YFS_WORK_ORDER_PROD_DEL_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Rows go through the history DB home, so reads and writes reach
		// YFS_WORK_ORDER_PROD_DEL_H.
		return( YFS_Work_Order_Prod_Del_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Every subclass of this base counts as history.
		return(  true);
	}
}
