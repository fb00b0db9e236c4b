/*
 * Serves the receipt status audit history table by reusing every behavior of its parent home and
 * changing only the table identity, the history flag and the entity class it creates. One shared
 * instance is built at class load and registered under the table name.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_RECEIPT_STATUS_AUDIT_H: the columns, SQL and row mapping of YFS_Receipt_Status_AuditDBHome
 * on the history table, whose rows are YFS_Receipt_Status_Audit_HImpl entities.
 */
public  class  YFS_Receipt_Status_Audit_HDBHome extends YFS_Receipt_Status_AuditDBHome{

	  protected static  YFS_Receipt_Status_Audit_HDBHome _instance = new YFS_Receipt_Status_Audit_HDBHome();
      public  static void setInstance(YFS_Receipt_Status_Audit_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Receipt_Status_Audit_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // This runs after the field initializer above, so getInstance() is already non-null
		   // when the home is registered.
		   setBaseDBHomeInstance("YFS_RECEIPT_STATUS_AUDIT_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_RECEIPT_STATUS_AUDIT_H";
   }

  public String getTableName() {
	  return "YFS_RECEIPT_STATUS_AUDIT_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Receipt_Status_Audit_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked as new so the entity starts empty.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
