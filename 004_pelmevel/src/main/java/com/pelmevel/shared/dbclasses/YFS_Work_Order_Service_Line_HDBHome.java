/*
 * Registers one shared home for the history table under its table code when the class loads, and
 * reports that code, table name and a history flag of true. New entities are created by loading an
 * implementation class by name, then marked as new records and bound to the caller's database
 * context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_WORK_ORDER_SERVICE_LINE_H: the columns, SQL and row mapping of YFS_Work_Order_Service_LineDBHome
 * on the history table, whose rows are YFS_Work_Order_Service_Line_HImpl entities.
 */
public  class  YFS_Work_Order_Service_Line_HDBHome extends YFS_Work_Order_Service_LineDBHome{

	  protected static  YFS_Work_Order_Service_Line_HDBHome _instance = new YFS_Work_Order_Service_Line_HDBHome();
      public  static void setInstance(YFS_Work_Order_Service_Line_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Work_Order_Service_Line_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // The static field initializer above runs first, so the instance is non-null here; a
		   // later setInstance does not change what was registered.
		   setBaseDBHomeInstance("YFS_WORK_ORDER_SERVICE_LINE_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_WORK_ORDER_SERVICE_LINE_H";
   }

  public String getTableName() {
	  return "YFS_WORK_ORDER_SERVICE_LINE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure to load or instantiate the class is rethrown wrapped in YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.vas.customdb.history.impl.YFS_Work_Order_Service_Line_HImpl").newInstance();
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
