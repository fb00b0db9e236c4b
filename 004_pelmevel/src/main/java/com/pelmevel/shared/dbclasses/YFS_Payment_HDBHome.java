/*
 * Registers a history-table home under the code YFS_PAYMENT_H as soon as the class is initialized.
 * It reports itself as a history home and builds new rows reflectively as YFS_Payment_HImpl
 * entities, each marked as new and bound to the caller's context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_PAYMENT_H: the columns, SQL and row mapping of YFS_PaymentDBHome
 * on the history table, whose rows are YFS_Payment_HImpl entities.
 */
public  class  YFS_Payment_HDBHome extends YFS_PaymentDBHome{

	  /**
	   * Static initializers run in source order, so this instance exists before the static block
	   * registers it; a later setInstance changes what getInstance returns, but this code does not
	   * register that replacement.
	   */
	  protected static  YFS_Payment_HDBHome _instance = new YFS_Payment_HDBHome();
      public  static void setInstance(YFS_Payment_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Payment_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_PAYMENT_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_PAYMENT_H";
   }

  public String getTableName() {
	  return "YFS_PAYMENT_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// The cast sits inside the try block, so a missing class, a failed construction or a
			// class that is not a YFCEntity is rethrown as YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Payment_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The entity is flagged as a new record and given the caller's context before it is handed
		// out; ctx may be null.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
