/*
 * Data-access home for the negotiation line history table. One shared instance is registered under
 * the table code when the class loads. It reports the table code and name, marks itself as
 * history, and creates new history entities by reflection, each marked new and bound to the
 * caller's context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_NEGOTIATION_LINE_H: the columns, SQL and row mapping of YFS_Negotiation_LineDBHome
 * on the history table, whose rows are YFS_Negotiation_Line_HImpl entities.
 */
public  class  YFS_Negotiation_Line_HDBHome extends YFS_Negotiation_LineDBHome{

	  protected static  YFS_Negotiation_Line_HDBHome _instance = new YFS_Negotiation_Line_HDBHome();
      public  static void setInstance(YFS_Negotiation_Line_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Negotiation_Line_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // _instance is initialized above this block, so getInstance() here already returns the
		   // non-null instance being registered.
		   setBaseDBHomeInstance("YFS_NEGOTIATION_LINE_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_NEGOTIATION_LINE_H";
   }

  public String getTableName() {
	  return "YFS_NEGOTIATION_LINE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Negotiation_Line_HImpl").newInstance();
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
