package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table YFS_NOTES_H: the columns, SQL and row mapping of YFS_NotesDBHome
 * on the history table.
 */
public  class  YFS_Notes_HDBHome extends YFS_NotesDBHome{

	  protected static  YFS_Notes_HDBHome _instance = new YFS_Notes_HDBHome();
      public  static void setInstance(YFS_Notes_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Notes_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers whatever instance is current at class load under "YFS_NOTES_H"; a later
		   // setInstance replaces what getInstance returns but does not register the new home
		   // here.
		   setBaseDBHomeInstance("YFS_NOTES_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_NOTES_H";
   }

  public String getTableName() {
	  return "YFS_NOTES_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

	/**
	 * A record of the history table: it is read, written and deleted through this home.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		// Overriding the home, table name and history flag makes the entity's reads and writes go
		// to YFS_NOTES_H and not to the base notes table.
		YFCEntity retVal = new com.pelmevel.ycp.customdb.YFS_NotesImpl() {
			public com.pelmevel.yfc.dblayer.YFCEntityDBHome getDBHomeInstance() {
				return getInstance();
			}
			public String getTableName() {
				return "YFS_NOTES_H";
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
