/*
 * Gives the history table YFS_REFERENCE_TABLE_H its own singleton data-access home. It overrides
 * the inherited table code, table name and history flag, and creates entities of the history
 * implementation class by reflection. The static block passes the singleton to
 * setBaseDBHomeInstance when the class initializes, so an instance passed to setInstance later is
 * not the one handed over there.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_REFERENCE_TABLE_H: the columns, SQL and row mapping of YFS_Reference_TableDBHome
 * on the history table, whose rows are YFS_Reference_Table_HImpl entities.
 */
public  class  YFS_Reference_Table_HDBHome extends YFS_Reference_TableDBHome{

	  /**
	   * Static initializers run in textual order, so this field is set before the static block
	   * reads it through getInstance; placing the block above this line would hand over null.
	   */
	  protected static  YFS_Reference_Table_HDBHome _instance = new YFS_Reference_Table_HDBHome();
      public  static void setInstance(YFS_Reference_Table_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Reference_Table_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_REFERENCE_TABLE_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_REFERENCE_TABLE_H";
   }

  public String getTableName() {
	  return "YFS_REFERENCE_TABLE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// The class is looked up by name on every call. Any failure to load, cast or
			// instantiate it is rethrown wrapped in a YFCException, so this method returns an
			// entity or throws and never returns null.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Reference_Table_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A fresh entity has no stored row, which keeps its getters from trying to load one; the
		// context given here is what its later reads and writes use.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
