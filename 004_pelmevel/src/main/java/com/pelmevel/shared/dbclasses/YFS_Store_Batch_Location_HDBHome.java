/*
 * Registers one shared home under the YFS_STORE_BATCH_LOCATION_H table code when the class is
 * initialised, and reports itself as a history home. It builds its entities by reflection as new
 * records that carry the caller's database context. Every other behaviour comes from the parent
 * home.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_STORE_BATCH_LOCATION_H: the columns, SQL and row mapping of YFS_Store_Batch_LocationDBHome
 * on the history table, whose rows are YFS_Store_Batch_Location_HImpl entities.
 */
public  class  YFS_Store_Batch_Location_HDBHome extends YFS_Store_Batch_LocationDBHome{

	  /**
	   * Process-wide instance. The static block below registers this object, so it must be
	   * assigned before that block runs, which its textual position ensures.
	   */
	  protected static  YFS_Store_Batch_Location_HDBHome _instance = new YFS_Store_Batch_Location_HDBHome();
      /**
       * Only replaces the value returned by getInstance; the registration done at class
       * initialisation was made with the instance current at that time.
       */
      public  static void setInstance(YFS_Store_Batch_Location_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Store_Batch_Location_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once, at class initialisation, after _instance has been assigned.
		   setBaseDBHomeInstance("YFS_STORE_BATCH_LOCATION_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_STORE_BATCH_LOCATION_H";
   }

  public String getTableName() {
	  return "YFS_STORE_BATCH_LOCATION_H";
  }

          /**
           * Reports this home as a history home.
           */
          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any reflective failure, such as a missing class or no public no-arg constructor, is
			// rethrown as a YFCException.
			retVal = (YFCEntity) Class.forName("com.pelmevel.ydm.customdb.history.impl.YFS_Store_Batch_Location_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record skips lazy column loading until it has been saved.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
