package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_Dtl_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Receiving_Discrepancy_Dtl history entities: a YFS_Receiving_Discrepancy_Dtl row kept in the history table YFS_RECEIVING_DISCREPANCY_DTL_H,
 * read and written through YFS_Receiving_Discrepancy_Dtl_HDBHome.
 */
public abstract class YFS_Receiving_Discrepancy_Dtl_HBase extends com.pelmevel.omp.customdb.YFS_Receiving_Discrepancy_DtlImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_RECEIVING_DISCREPANCY_DTL_H");
	}

	/**
	 * The static call binds here, so a subclass declaring its own getTableCode still gets
	 * YFS_RECEIVING_DISCREPANCY_DTL_H as its table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Receiving_Discrepancy_Dtl_HDBHome.getInstance( ) );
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
