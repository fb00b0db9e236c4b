package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table YFS_INSTRUCTION_DETAIL_H: the columns, SQL and row mapping of YFS_Instruction_DetailDBHome
 * on the history table.
 */
public  class  YFS_Instruction_Detail_HDBHome extends YFS_Instruction_DetailDBHome{

	  protected static  YFS_Instruction_Detail_HDBHome _instance = new YFS_Instruction_Detail_HDBHome();
      public  static void setInstance(YFS_Instruction_Detail_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Instruction_Detail_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_INSTRUCTION_DETAIL_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_INSTRUCTION_DETAIL_H";
   }

  public String getTableName() {
	  return "YFS_INSTRUCTION_DETAIL_H";
  }

          public boolean isHistory( ) {
               return true;
		   }
}
