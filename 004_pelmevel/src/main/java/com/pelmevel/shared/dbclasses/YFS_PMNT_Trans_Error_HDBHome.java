/*
 * Binds the payment transaction error home to its history table YFS_PMNT_TRANS_ERROR_H. A
 * singleton is registered under that table code in a static block, reports the history table's
 * code and name, and answers true to isHistory. It builds new entities by loading the history Impl
 * class by name, marked as new records and bound to the given context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_PMNT_TRANS_ERROR_H: the columns, SQL and row mapping of YFS_PMNT_Trans_ErrorDBHome
 * on the history table, whose rows are YFS_PMNT_Trans_Error_HImpl entities.
 */
public  class  YFS_PMNT_Trans_Error_HDBHome extends YFS_PMNT_Trans_ErrorDBHome{

	  protected static  YFS_PMNT_Trans_Error_HDBHome _instance = new YFS_PMNT_Trans_Error_HDBHome();
      public  static void setInstance(YFS_PMNT_Trans_Error_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_PMNT_Trans_Error_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs at class initialization with the instance made by the field initializer above; a
		   // later setInstance changes only what getInstance returns, not the object already
		   // passed here.
		   setBaseDBHomeInstance("YFS_PMNT_TRANS_ERROR_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_PMNT_TRANS_ERROR_H";
   }

  public String getTableName() {
	  return "YFS_PMNT_TRANS_ERROR_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_PMNT_Trans_Error_HImpl").newInstance();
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
