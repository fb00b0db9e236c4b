/*
 * Gives the tax breakup data-access home a history-table form: one replaceable instance is
 * registered under the table code when the class loads, reports itself as history, and builds
 * entities by reflection, marked new and bound to the caller's context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_TAX_BREAKUP_H: the columns, SQL and row mapping of YFS_Tax_BreakupDBHome
 * on the history table, whose rows are YFS_Tax_Breakup_HImpl entities.
 */
public  class  YFS_Tax_Breakup_HDBHome extends YFS_Tax_BreakupDBHome{

	  /**
	   * Created eagerly so the static block below can register it; a later setInstance call does
	   * not re-run that registration.
	   */
	  protected static  YFS_Tax_Breakup_HDBHome _instance = new YFS_Tax_Breakup_HDBHome();
      public  static void setInstance(YFS_Tax_Breakup_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Tax_Breakup_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in source order, so the instance field is already set here.
		   setBaseDBHomeInstance("YFS_TAX_BREAKUP_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_TAX_BREAKUP_H";
   }

  public String getTableName() {
	  return "YFS_TAX_BREAKUP_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Tax_Breakup_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any reflective failure, such as a missing or non-instantiable class, is rethrown
			// wrapped in YFCException.
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
