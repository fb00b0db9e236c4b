package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table YFS_PERSON_INFO_H: the columns, SQL and row mapping of YFS_Person_InfoDBHome
 * on the history table.
 */
public  class  YFS_Person_Info_HDBHome extends YFS_Person_InfoDBHome{

	  protected static  YFS_Person_Info_HDBHome _instance = new YFS_Person_Info_HDBHome();
      public  static void setInstance(YFS_Person_Info_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Person_Info_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance is already set here and the
		   // registered home is never null. Calling setInstance later does not change what was
		   // registered.
		   setBaseDBHomeInstance("YFS_PERSON_INFO_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_PERSON_INFO_H";
   }

  public String getTableName() {
	  return "YFS_PERSON_INFO_H";
  }

          public boolean isHistory( ) {
               return true;
		   }
}
