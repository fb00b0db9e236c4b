/*
 * Registers a history-table home as a singleton under the code YFS_CONTAINER_DETAILS_H, answers
 * true to isHistory, and creates new history entities by loading their implementation class by
 * name.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_CONTAINER_DETAILS_H: the columns, SQL and row mapping of YFS_Container_DetailsDBHome
 * on the history table, whose rows are YFS_Container_Details_HImpl entities.
 */
public  class  YFS_Container_Details_HDBHome extends YFS_Container_DetailsDBHome{

	  /**
	   * Created during class initialization, before the static block runs; the block registers
	   * whatever getInstance returns at that moment, so a later setInstance call is not registered
	   * there.
	   */
	  protected static  YFS_Container_Details_HDBHome _instance = new YFS_Container_Details_HDBHome();
      public  static void setInstance(YFS_Container_Details_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Container_Details_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_CONTAINER_DETAILS_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_CONTAINER_DETAILS_H";
   }

  public String getTableName() {
	  return "YFS_CONTAINER_DETAILS_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// The class is loaded by name, so a missing class only fails at run time, and that
			// failure is rethrown as YFCException before any flag or context is set.
			retVal = (YFCEntity) Class.forName("com.pelmevel.ydm.customdb.history.impl.YFS_Container_Details_HImpl").newInstance();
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
