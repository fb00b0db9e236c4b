package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table YIC_BOM_LINE_H: the columns, SQL and row mapping of YIC_BOM_LineDBHome
 * on the history table.
 */
public  class  YIC_BOM_Line_HDBHome extends YIC_BOM_LineDBHome{

	  protected static  YIC_BOM_Line_HDBHome _instance = new YIC_BOM_Line_HDBHome();
      public  static void setInstance(YIC_BOM_Line_HDBHome val) {
           _instance=val;
   	    }
	  public static YIC_BOM_Line_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under the history table code when the class loads; a later
		   // setInstance call does not change that registration.
		   setBaseDBHomeInstance("YIC_BOM_LINE_H",getInstance());
       }

  public String getTableCode() {
		return "YIC_BOM_LINE_H";
   }

  public String getTableName() {
	  return "YIC_BOM_LINE_H";
  }

          /**
           * Returning true lets the shared code treat this table as history.
           */
          public boolean isHistory( ) {
               return true;
		   }
}
