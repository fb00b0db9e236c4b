package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Order_Approval_Detail_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Order_Approval_Detail history entities: a YFS_Order_Approval_Detail row kept in the history table YFS_ORDER_APPROVAL_DTL_H,
 * read and written through YFS_Order_Approval_Detail_HDBHome.
 */
public abstract class YFS_Order_Approval_Detail_HBase extends com.pelmevel.omp.customdb.YFS_Order_Approval_DetailImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code is abbreviated (DTL) and does not follow the entity name; getTableName
		// always returns it, since this method is static.
		return("YFS_ORDER_APPROVAL_DTL_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Approval_Detail_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  true);
	}
}
