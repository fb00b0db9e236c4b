/*
 * Binds the history table YFS_CREDIT_CARD_TRANSACTION_H to the credit card transaction home. A
 * static singleton registers itself under that table name when the class loads, and table code and
 * name both return that name. isHistory reports true, and new entities are built reflectively from
 * the history Impl class, marked new and tied to the given context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_CREDIT_CARD_TRANSACTION_H: the columns, SQL and row mapping of YFS_Credit_Card_TransactionDBHome
 * on the history table, whose rows are YFS_Credit_Card_Transaction_HImpl entities.
 */
public  class  YFS_Credit_Card_Transaction_HDBHome extends YFS_Credit_Card_TransactionDBHome{

	  /**
	   * Must stay declared above the static block, since Java runs static initializers in text
	   * order and getInstance would return null there otherwise.
	   */
	  protected static  YFS_Credit_Card_Transaction_HDBHome _instance = new YFS_Credit_Card_Transaction_HDBHome();
      public  static void setInstance(YFS_Credit_Card_Transaction_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Credit_Card_Transaction_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_CREDIT_CARD_TRANSACTION_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_CREDIT_CARD_TRANSACTION_H";
   }

  public String getTableName() {
	  return "YFS_CREDIT_CARD_TRANSACTION_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any exception from loading, instantiating or casting the class is rethrown wrapped
			// in YFCException, so this method never returns null.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Credit_Card_Transaction_HImpl").newInstance();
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
