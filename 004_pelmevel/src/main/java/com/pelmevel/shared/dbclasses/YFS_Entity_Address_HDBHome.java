package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table YFS_ENTITY_ADDRESS_H: the columns, SQL and row mapping of YFS_Entity_AddressDBHome
 * on the history table.
 */
public  class  YFS_Entity_Address_HDBHome extends YFS_Entity_AddressDBHome{

	  protected static  YFS_Entity_Address_HDBHome _instance = new YFS_Entity_Address_HDBHome();
      public  static void setInstance(YFS_Entity_Address_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Entity_Address_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance is already built when this
		   // registers it under the history table code.
		   setBaseDBHomeInstance("YFS_ENTITY_ADDRESS_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_ENTITY_ADDRESS_H";
   }

  public String getTableName() {
	  return "YFS_ENTITY_ADDRESS_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

	/**
	 * A record of the history table: it is read, written and deleted through this home.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		// Overriding the home, table name and history flag sends this record's reads and writes to
		// the history table rather than the base table.
		YFCEntity retVal = new com.pelmevel.shared.dbi.YFS_Entity_AddressImpl() {
			public com.pelmevel.yfc.dblayer.YFCEntityDBHome getDBHomeInstance() {
				return getInstance();
			}
			public String getTableName() {
				return "YFS_ENTITY_ADDRESS_H";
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
