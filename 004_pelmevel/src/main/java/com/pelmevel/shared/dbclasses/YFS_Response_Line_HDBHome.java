/*
 * Holds a replaceable singleton of this history-table home and registers it by table name during
 * class initialization. The table code, the table name and isHistory report the history table.
 * Each new row comes from a reflective load of the history entity class, marked unsaved and tied
 * to the caller's context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_RESPONSE_LINE_H: the columns, SQL and row mapping of YFS_Response_LineDBHome
 * on the history table, whose rows are YFS_Response_Line_HImpl entities.
 */
public  class  YFS_Response_Line_HDBHome extends YFS_Response_LineDBHome{

	  protected static  YFS_Response_Line_HDBHome _instance = new YFS_Response_Line_HDBHome();
      public  static void setInstance(YFS_Response_Line_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Response_Line_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // The _instance field is initialized before this static block runs, so the registered
		   // object is the default singleton; setInstance afterwards only changes what getInstance
		   // returns.
		   setBaseDBHomeInstance("YFS_RESPONSE_LINE_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_RESPONSE_LINE_H";
   }

  public String getTableName() {
	  return "YFS_RESPONSE_LINE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Response_Line_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Class lookup, instantiation and the YFCEntity cast all sit inside the try, so any of
			// them failing becomes a YFCException.
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
