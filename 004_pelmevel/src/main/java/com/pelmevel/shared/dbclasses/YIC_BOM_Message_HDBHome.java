package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table YIC_BOM_MESSAGE_H: the columns, SQL and row mapping of YIC_BOM_MessageDBHome
 * on the history table.
 */
public  class  YIC_BOM_Message_HDBHome extends YIC_BOM_MessageDBHome{

	  protected static  YIC_BOM_Message_HDBHome _instance = new YIC_BOM_Message_HDBHome();
      public  static void setInstance(YIC_BOM_Message_HDBHome val) {
           _instance=val;
   	    }
	  public static YIC_BOM_Message_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and passes the instance current at that moment; a later
		   // setInstance changes what getInstance returns but does not pass the new instance here.
		   setBaseDBHomeInstance("YIC_BOM_MESSAGE_H",getInstance());
       }

  public String getTableCode() {
		return "YIC_BOM_MESSAGE_H";
   }

  public String getTableName() {
	  return "YIC_BOM_MESSAGE_H";
  }

          /**
           * Marks entities loaded through this home as history rows.
           */
          public boolean isHistory( ) {
               return true;
		   }
}
