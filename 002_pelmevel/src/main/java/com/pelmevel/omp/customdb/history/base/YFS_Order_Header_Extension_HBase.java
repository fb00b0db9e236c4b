package com.pelmevel.omp.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Order_Header_Extension_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Order_Header_Extension history entities: a YFS_Order_Header_Extension row kept in the history table YFS_ORDER_HEADER_EXTENSION_H,
 * read and written through YFS_Order_Header_Extension_HDBHome.
 */
public abstract class YFS_Order_Header_Extension_HBase extends com.pelmevel.shared.dbi.YFS_Order_Header_Extension
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The _H history table; it must match the table of the DB home below.
		return("YFS_ORDER_HEADER_EXTENSION_H");
	}

	/**
	 * Defers to the static code, so both always report the same name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The history home, not the one of the live rows.
		return( YFS_Order_Header_Extension_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always true, for every subclass.
		return(  true);
	}

	/**
	 * A history row is written once when the order is purged and never changed afterwards, so it
	 * has no changes to audit.
	 */
	public com.pelmevel.yfc.dom.YFCElement getAuditXML(com.pelmevel.yfc.dom.YFCDocument doc, String auditRecordKeyID, String auditRecordType, boolean bDetailedTracing)
	{
		// Null: no audit element is produced, whatever tracing level is asked for.
		return null;
	}
}
