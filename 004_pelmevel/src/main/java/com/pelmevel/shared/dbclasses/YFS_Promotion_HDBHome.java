/*
 * Supplies the singleton data-access home for the history table YFS_PROMOTION_H, reusing
 * YFS_PromotionDBHome and overriding its table code, table name and history flag. A static block
 * registers that singleton under the table name when the class initializes. newEntityInstance
 * creates YFS_Promotion_HImpl rows by reflection, marked new and bound to the caller's context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_PROMOTION_H: the columns, SQL and row mapping of YFS_PromotionDBHome
 * on the history table, whose rows are YFS_Promotion_HImpl entities.
 */
public  class  YFS_Promotion_HDBHome extends YFS_PromotionDBHome{

	  protected static  YFS_Promotion_HDBHome _instance = new YFS_Promotion_HDBHome();
      public  static void setInstance(YFS_Promotion_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Promotion_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registration uses the instance present at class initialization, so swapping it later
		   // with setInstance leaves the registered home unchanged.
		   setBaseDBHomeInstance("YFS_PROMOTION_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_PROMOTION_H";
   }

  public String getTableName() {
	  return "YFS_PROMOTION_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Lookup, creation and cast failures all end up rethrown as YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Promotion_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The returned row is flagged new and carries ctx.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
