/*
 * Serves as the data-access home for the history table, keeping the parent home's behaviour but
 * reporting the history table's code and name, answering true to isHistory, and creating history
 * entities by reflection.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_PROMOTION_REFERENCE_H: the columns, SQL and row mapping of YFS_Promotion_ReferenceDBHome
 * on the history table, whose rows are YFS_Promotion_Reference_HImpl entities.
 */
public  class  YFS_Promotion_Reference_HDBHome extends YFS_Promotion_ReferenceDBHome{

	  /**
	   * Initialised before the static block below runs, so the registration there receives this
	   * instance rather than null.
	   */
	  protected static  YFS_Promotion_Reference_HDBHome _instance = new YFS_Promotion_Reference_HDBHome();
      public  static void setInstance(YFS_Promotion_Reference_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Promotion_Reference_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once, at class initialisation, so a later setInstance call does not change the
		   // instance passed here.
		   setBaseDBHomeInstance("YFS_PROMOTION_REFERENCE_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_PROMOTION_REFERENCE_H";
   }

  public String getTableName() {
	  return "YFS_PROMOTION_REFERENCE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure to load or construct the class is wrapped in a YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Promotion_Reference_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record never lazily loads its other columns.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
