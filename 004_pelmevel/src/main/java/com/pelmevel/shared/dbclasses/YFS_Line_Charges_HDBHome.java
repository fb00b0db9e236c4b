/*
 * Supplies the home for the history table YFS_LINE_CHARGES_H by keeping all of its parent home's
 * behaviour and overriding only the table identity, the history flag and entity creation. One
 * shared instance is created when the class loads and is registered under the table code.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_LINE_CHARGES_H: the columns, SQL and row mapping of YFS_Line_ChargesDBHome
 * on the history table, whose rows are YFS_Line_Charges_HImpl entities.
 */
public  class  YFS_Line_Charges_HDBHome extends YFS_Line_ChargesDBHome{

	  protected static  YFS_Line_Charges_HDBHome _instance = new YFS_Line_Charges_HDBHome();
      public  static void setInstance(YFS_Line_Charges_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Line_Charges_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs after _instance is initialised above, so the registered home is never null.
		   setBaseDBHomeInstance("YFS_LINE_CHARGES_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_LINE_CHARGES_H";
   }

  public String getTableName() {
	  return "YFS_LINE_CHARGES_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// The entity class is loaded by name at run time; any failure to load, create or cast
			// it is rethrown wrapped in a YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Line_Charges_HImpl").newInstance();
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
