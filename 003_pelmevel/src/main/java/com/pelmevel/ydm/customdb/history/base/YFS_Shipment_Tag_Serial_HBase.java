package com.pelmevel.ydm.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_Serial_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Shipment_Tag_Serial history entities: a YFS_Shipment_Tag_Serial row kept in the history table YFS_SHIPMENT_TAG_SERIAL_H,
 * read and written through YFS_Shipment_Tag_Serial_HDBHome.
 */
public abstract class YFS_Shipment_Tag_Serial_HBase extends com.pelmevel.ydm.customdb.YFS_Shipment_Tag_SerialImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SHIPMENT_TAG_SERIAL_H");
	}

	/**
	 * Delegates to the static getTableCode, so the class and its instances always name the same
	 * table.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Shipment_Tag_Serial_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// True for every instance of this base, whatever row it holds.
		return(  true);
	}
}
