package com.pelmevel.vas.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_Tag_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Work_Order_Component_Tag history entities: a YFS_Work_Order_Component_Tag row kept in the history table YFS_WORK_ORDER_COMPONENT_TAG_H,
 * read and written through YFS_Work_Order_Component_Tag_HDBHome.
 */
public abstract class YFS_Work_Order_Component_Tag_HBase extends com.pelmevel.vas.customdb.YFS_Work_Order_Component_TagImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// This is the history table, not the live one. getTableName returns the same value.
		return("YFS_WORK_ORDER_COMPONENT_TAG_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Rows go through the history DB home, so reads and writes reach
		// YFS_WORK_ORDER_COMPONENT_TAG_H.
		return( YFS_Work_Order_Component_Tag_HDBHome.getInstance( ) );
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
