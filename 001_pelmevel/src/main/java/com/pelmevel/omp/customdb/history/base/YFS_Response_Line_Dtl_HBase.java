package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Response_Line_Dtl_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Response_Line_Dtl history entities: a YFS_Response_Line_Dtl row kept in the history table YFS_RESPONSE_LINE_DTL_H,
 * read and written through YFS_Response_Line_Dtl_HDBHome.
 */
public abstract class YFS_Response_Line_Dtl_HBase extends com.pelmevel.omp.customdb.YFS_Response_Line_DtlImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_RESPONSE_LINE_DTL_H");
	}

	/**
	 * The call binds to this class's static method, so the name stays YFS_RESPONSE_LINE_DTL_H even
	 * where a subclass redeclares getTableCode.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Response_Line_Dtl_HDBHome.getInstance( ) );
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
