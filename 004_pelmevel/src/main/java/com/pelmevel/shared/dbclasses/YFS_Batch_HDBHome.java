package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_BATCH_H: the columns, SQL and row mapping of YFS_BatchDBHome
 * on the history table, whose rows are YFS_Batch_HImpl entities.
 */
public  class  YFS_Batch_HDBHome extends YFS_BatchDBHome{

	  /**
	   * Replaceable through setInstance, but the static block below registers whatever instance is
	   * current when the class initializes.
	   */
	  protected static  YFS_Batch_HDBHome _instance = new YFS_Batch_HDBHome();
      public  static void setInstance(YFS_Batch_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Batch_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under the history table code when the class loads.
		   setBaseDBHomeInstance("YFS_BATCH_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_BATCH_H";
   }

  public String getTableName() {
	  return "YFS_BATCH_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure to load or instantiate the class is rethrown as a YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.ysc.customdb.history.impl.YFS_Batch_HImpl").newInstance();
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
