/*
 * Keeps one replaceable home instance for the history table and registers it under the table code
 * when the class loads. Rows it creates come from the history Impl class, and isHistory returns
 * true.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_SHIPMENT_TAG_SERIAL_H: the columns, SQL and row mapping of YFS_Shipment_Tag_SerialDBHome
 * on the history table, whose rows are YFS_Shipment_Tag_Serial_HImpl entities.
 */
public  class  YFS_Shipment_Tag_Serial_HDBHome extends YFS_Shipment_Tag_SerialDBHome{

	  protected static  YFS_Shipment_Tag_Serial_HDBHome _instance = new YFS_Shipment_Tag_Serial_HDBHome();
      public  static void setInstance(YFS_Shipment_Tag_Serial_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Shipment_Tag_Serial_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_SHIPMENT_TAG_SERIAL_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_SHIPMENT_TAG_SERIAL_H";
   }

  public String getTableName() {
	  return "YFS_SHIPMENT_TAG_SERIAL_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      /**
       * The Impl class is loaded by name at run time; any failure is rethrown as a YFCException.
       * Marking the entity new keeps its getters from trying to load columns from the database.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.ydm.customdb.history.impl.YFS_Shipment_Tag_Serial_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
