/*
 * Gives the history table YFS_ORDER_APPROVAL_DTL_H a single home object that keeps all behaviour
 * of YFS_Order_Approval_DetailDBHome except the table code and name, the history flag and the
 * entity it creates. Class initialization builds the instance first and then registers it under
 * the table code, so the rest of the program can reach it by that code or through getInstance.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_ORDER_APPROVAL_DTL_H: the columns, SQL and row mapping of YFS_Order_Approval_DetailDBHome
 * on the history table, whose rows are YFS_Order_Approval_Detail_HImpl entities.
 */
public  class  YFS_Order_Approval_Detail_HDBHome extends YFS_Order_Approval_DetailDBHome{

	  protected static  YFS_Order_Approval_Detail_HDBHome _instance = new YFS_Order_Approval_Detail_HDBHome();
      public  static void setInstance(YFS_Order_Approval_Detail_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Order_Approval_Detail_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance is already built when this
		   // registers it; the block runs once at class load and is not repeated by a later
		   // setInstance.
		   setBaseDBHomeInstance("YFS_ORDER_APPROVAL_DTL_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_ORDER_APPROVAL_DTL_H";
   }

  public String getTableName() {
	  return "YFS_ORDER_APPROVAL_DTL_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure here is wrapped in YFCException: a missing class, no public no-argument
			// constructor, or a class that is not a YFCEntity.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Order_Approval_Detail_HImpl").newInstance();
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
