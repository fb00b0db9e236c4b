package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Credit_Card_Transaction_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Credit_Card_Transaction history entities: a YFS_Credit_Card_Transaction row kept in the history table YFS_CREDIT_CARD_TRANSACTION_H,
 * read and written through YFS_Credit_Card_Transaction_HDBHome.
 */
public abstract class YFS_Credit_Card_Transaction_HBase extends com.pelmevel.omp.customdb.YFS_Credit_Card_TransactionImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so it cannot be overridden; getTableName calls it here and always gives
		// YFS_CREDIT_CARD_TRANSACTION_H.
		return("YFS_CREDIT_CARD_TRANSACTION_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Credit_Card_Transaction_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true for every entity built on this base, whatever the row holds.
		return(  true);
	}
}
