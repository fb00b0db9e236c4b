/*
 * Serves the history table YFS_CNTR_RET_TRACK_H. A static singleton is registered under that table
 * code, and both the table code and the table name report that table. isHistory answers true, and
 * new entities are built by reflection from the history implementation class.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_CNTR_RET_TRACK_H: the columns, SQL and row mapping of YFS_Cntr_Ret_TrackDBHome
 * on the history table, whose rows are YFS_Cntr_Ret_Track_HImpl entities.
 */
public  class  YFS_Cntr_Ret_Track_HDBHome extends YFS_Cntr_Ret_TrackDBHome{

	  protected static  YFS_Cntr_Ret_Track_HDBHome _instance = new YFS_Cntr_Ret_Track_HDBHome();
      public  static void setInstance(YFS_Cntr_Ret_Track_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Cntr_Ret_Track_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance is already built when
		   // getInstance is called here.
		   setBaseDBHomeInstance("YFS_CNTR_RET_TRACK_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_CNTR_RET_TRACK_H";
   }

  public String getTableName() {
	  return "YFS_CNTR_RET_TRACK_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.ydm.customdb.history.impl.YFS_Cntr_Ret_Track_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any failure to load or construct the class is rethrown wrapped in YFCException.
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
