package com.pelmevel.ysc.customdb.history.base;

import com.pelmevel.shared.dbclasses.YFS_Additional_Attribute_HDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The base of the YFS_Additional_Attribute history entities: a YFS_Additional_Attribute row kept in the history table YFS_ADDITIONAL_ATTRIBUTE_H,
 * read and written through YFS_Additional_Attribute_HDBHome.
 */
public abstract class YFS_Additional_Attribute_HBase extends com.pelmevel.ysc.customdb.YFS_Additional_AttributeImpl
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ADDITIONAL_ATTRIBUTE_H");
	}

	/**
	 * getTableName is the instance route to the history table name. getTableCode is static, so the
	 * runtime type of the object does not pick it.
	 */
	public String getTableName(){
        return(getTableCode());
    }

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Reads and writes of this entity go through the history home, not the home of the class
		// it extends.
		return( YFS_Additional_Attribute_HDBHome.getInstance( ) );
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  true);
	}
}
