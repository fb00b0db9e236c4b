package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_LOAD_H: the columns, SQL and row mapping of YFS_LoadDBHome
 * on the history table, whose rows are YFS_Load_HImpl entities.
 */
public  class  YFS_Load_HDBHome extends YFS_LoadDBHome{

	  protected static  YFS_Load_HDBHome _instance = new YFS_Load_HDBHome();
      public  static void setInstance(YFS_Load_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Load_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and registers the instance current at that moment under
		   // YFS_LOAD_H; a later setInstance changes getInstance() but does not re-register.
		   setBaseDBHomeInstance("YFS_LOAD_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_LOAD_H";
   }

  public String getTableName() {
	  return "YFS_LOAD_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// The class is looked up by name at run time; if it is absent or cannot be
			// instantiated, the failure surfaces as a YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.ydm.customdb.history.impl.YFS_Load_HImpl").newInstance();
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
