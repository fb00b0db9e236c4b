/*
 * Serves as the data-access home for the YFS_INVOICE_COLLECTION_H table, keeping its parent's
 * behaviour while reporting that table's code and name and flagging itself as history. One
 * instance is created and registered under the table code when the class loads. New entities come
 * from a reflectively loaded history implementation, marked as new and bound to the caller's
 * context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_INVOICE_COLLECTION_H: the columns, SQL and row mapping of YFS_Invoice_CollectionDBHome
 * on the history table, whose rows are YFS_Invoice_Collection_HImpl entities.
 */
public  class  YFS_Invoice_Collection_HDBHome extends YFS_Invoice_CollectionDBHome{

	  /**
	   * Static initializers run in textual order, so this instance already exists when the
	   * registration block below calls getInstance().
	   */
	  protected static  YFS_Invoice_Collection_HDBHome _instance = new YFS_Invoice_Collection_HDBHome();
      public  static void setInstance(YFS_Invoice_Collection_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Invoice_Collection_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_INVOICE_COLLECTION_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_INVOICE_COLLECTION_H";
   }

  public String getTableName() {
	  return "YFS_INVOICE_COLLECTION_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Invoice_Collection_HImpl").newInstance();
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
