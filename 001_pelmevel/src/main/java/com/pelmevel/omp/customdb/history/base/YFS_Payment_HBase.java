package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Payment history entities: a YFS_Payment row kept in the history table YFS_PAYMENT_H,
 * read and written through YFS_Payment_HDBHome.
 */
public abstract class YFS_Payment_HBase extends com.pelmevel.omp.customdb.YFS_PaymentImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PAYMENT_H");
	}

	/**
	 * The static call binds here, so a subclass hiding getTableCode still gets YFS_PAYMENT_H.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Payment_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Constant true, so no instance reports itself as live.
		return(  true);
	}
}
