package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Invoice_Collection history entities: a YFS_Invoice_Collection row kept in the history table YFS_INVOICE_COLLECTION_H,
 * read and written through YFS_Invoice_Collection_HDBHome.
 */
public abstract class YFS_Invoice_Collection_HBase extends com.pelmevel.omp.customdb.YFS_Invoice_CollectionImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so it cannot be overridden; getTableName calls it here and always gives
		// YFS_INVOICE_COLLECTION_H.
		return("YFS_INVOICE_COLLECTION_H");
	}

	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Invoice_Collection_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true for every entity built on this base.
		return(  true);
	}
}
