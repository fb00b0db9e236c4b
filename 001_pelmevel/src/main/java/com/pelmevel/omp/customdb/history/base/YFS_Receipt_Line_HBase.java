package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Receipt_Line_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Receipt_Line history entities: a YFS_Receipt_Line row kept in the history table YFS_RECEIPT_LINE_H,
 * read and written through YFS_Receipt_Line_HDBHome.
 */
public abstract class YFS_Receipt_Line_HBase extends com.pelmevel.omp.customdb.YFS_Receipt_LineImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_RECEIPT_LINE_H");
	}

	/**
	 * The static call resolves here, so a subclass hiding getTableCode still gets
	 * YFS_RECEIPT_LINE_H as its table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Receipt_Line_HDBHome.getInstance( ) );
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
