package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Dtl_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Stop_Del_Req_Dtl history entities: a YFS_Stop_Del_Req_Dtl row kept in the history table YFS_STOP_DEL_REQ_DTL_H,
 * read and written through YFS_Stop_Del_Req_Dtl_HDBHome.
 */
public abstract class YFS_Stop_Del_Req_Dtl_HBase extends com.pelmevel.omp.customdb.YFS_Stop_Del_Req_DtlImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_STOP_DEL_REQ_DTL_H");
	}

	/**
	 * The call resolves statically to this class, so the name stays YFS_STOP_DEL_REQ_DTL_H even if
	 * a subclass hides getTableCode.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Stop_Del_Req_Dtl_HDBHome.getInstance( ) );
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
