/*
 * Registers a home for the history table YFS_CHARGE_BREAKUP_H that reuses all SQL and row mapping
 * from YFS_Charge_BreakupDBHome and overrides only the table code, table name, history flag and
 * entity factory. When the class loads, its static block registers the singleton under the table
 * code. newEntityInstance builds each history entity by class name.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_CHARGE_BREAKUP_H: the columns, SQL and row mapping of YFS_Charge_BreakupDBHome
 * on the history table, whose rows are YFS_Charge_Breakup_HImpl entities.
 */
public  class  YFS_Charge_Breakup_HDBHome extends YFS_Charge_BreakupDBHome{

	  protected static  YFS_Charge_Breakup_HDBHome _instance = new YFS_Charge_Breakup_HDBHome();
      public  static void setInstance(YFS_Charge_Breakup_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Charge_Breakup_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_CHARGE_BREAKUP_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_CHARGE_BREAKUP_H";
   }

  public String getTableName() {
	  return "YFS_CHARGE_BREAKUP_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Charge_Breakup_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any failure to load, instantiate or cast the class ends up here and is rethrown as a
			// YFCException.
			throw new YFCException( ex );
		}
		// The entity starts as a new record, so its getters never try to load missing columns from
		// the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
