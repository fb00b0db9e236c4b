/*
 * Supplies the data-access home for the answer-set history table: one shared instance is
 * registered under the code YFS_ANSWER_SET_TRAN_H when the class loads, reports itself as a
 * history table, and creates new history entities by reflection, each marked new and bound to the
 * caller's context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_ANSWER_SET_TRAN_H: the columns, SQL and row mapping of YFS_Answer_Set_TranDBHome
 * on the history table, whose rows are YFS_Answer_Set_Tran_HImpl entities.
 */
public  class  YFS_Answer_Set_Tran_HDBHome extends YFS_Answer_Set_TranDBHome{

	  protected static  YFS_Answer_Set_Tran_HDBHome _instance = new YFS_Answer_Set_Tran_HDBHome();
      public  static void setInstance(YFS_Answer_Set_Tran_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Answer_Set_Tran_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs after _instance is initialized, so getInstance returns the created home; a later
		   // setInstance replaces it for getInstance but does not register it again.
		   setBaseDBHomeInstance("YFS_ANSWER_SET_TRAN_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_ANSWER_SET_TRAN_H";
   }

  public String getTableName() {
	  return "YFS_ANSWER_SET_TRAN_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.ysc.customdb.history.impl.YFS_Answer_Set_Tran_HImpl").newInstance();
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
