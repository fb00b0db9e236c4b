package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table YFS_INSTRUCTION_DETAIL_H: the columns, SQL and row mapping of YFS_Instruction_DetailDBHome
 * on the history table.
 */
public  class  YFS_Instruction_Detail_HDBHome extends YFS_Instruction_DetailDBHome{

	  /**
	   * Replaceable singleton. The static block registers the instance present at class load under
	   * the history table code; a later setInstance does not re-register.
	   */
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

	/**
	 * A record of the history table: it is read, written and deleted through this home.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		// This anonymous entity sends its home, table name and history flag to the history table,
		// so its loads and writes go there and not to the main table.
		YFCEntity retVal = new com.pelmevel.shared.dbi.YFS_Instruction_DetailImpl() {
			public com.pelmevel.yfc.dblayer.YFCEntityDBHome getDBHomeInstance() {
				return getInstance();
			}
			public String getTableName() {
				return "YFS_INSTRUCTION_DETAIL_H";
			}
			public boolean isHistory() {
				return true;
			}
		};
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}
}
