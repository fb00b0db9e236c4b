package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table PLT_FILE_DATA_H: the columns, SQL and row mapping of PLT_File_DataDBHome
 * on the history table.
 */
public  class  PLT_File_Data_HDBHome extends PLT_File_DataDBHome{

	  protected static  PLT_File_Data_HDBHome _instance = new PLT_File_Data_HDBHome();
      public  static void setInstance(PLT_File_Data_HDBHome val) {
           _instance=val;
   	    }
	  public static PLT_File_Data_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initialisers run in textual order, so _instance is assigned before this line
		   // and the history home registered under PLT_FILE_DATA_H is never null.
		   setBaseDBHomeInstance("PLT_FILE_DATA_H",getInstance());
       }

  public String getTableCode() {
		return "PLT_FILE_DATA_H";
   }

  public String getTableName() {
	  return "PLT_FILE_DATA_H";
  }

          public boolean isHistory( ) {
               return true;
		   }
}
