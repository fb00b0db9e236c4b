/*
 * Keeps the parent home's columns, SQL and row mapping but reports the history table name and
 * returns true from isHistory. One shared instance is registered under the table code when the
 * class loads. newEntityInstance then builds each row object by class name and marks it as a new
 * record bound to the given context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_ADDITIONAL_LINE_PRICE_H: the columns, SQL and row mapping of YFS_Additional_Line_PriceDBHome
 * on the history table, whose rows are YFS_Additional_Line_Price_HImpl entities.
 */
public  class  YFS_Additional_Line_Price_HDBHome extends YFS_Additional_Line_PriceDBHome{

	  protected static  YFS_Additional_Line_Price_HDBHome _instance = new YFS_Additional_Line_Price_HDBHome();
      public  static void setInstance(YFS_Additional_Line_Price_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Additional_Line_Price_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs after the _instance initializer above, so getInstance() is already non-null
		   // here. A later setInstance call does not change what was registered.
		   setBaseDBHomeInstance("YFS_ADDITIONAL_LINE_PRICE_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_ADDITIONAL_LINE_PRICE_H";
   }

  public String getTableName() {
	  return "YFS_ADDITIONAL_LINE_PRICE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure to find or construct the class is rethrown wrapped in YFCException, so
			// no null entity is ever returned.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Additional_Line_Price_HImpl").newInstance();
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
