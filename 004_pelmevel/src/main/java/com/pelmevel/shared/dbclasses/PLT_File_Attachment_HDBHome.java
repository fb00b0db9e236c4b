package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Data-access home for the history table PLT_FILE_ATTACHMENT_H: the columns, SQL and row mapping of PLT_File_AttachmentDBHome
 * on the history table.
 */
public  class  PLT_File_Attachment_HDBHome extends PLT_File_AttachmentDBHome{

	  /**
	   * This field and getInstance hide those of the parent class, so each class keeps its own
	   * singleton.
	   */
	  protected static  PLT_File_Attachment_HDBHome _instance = new PLT_File_Attachment_HDBHome();
      public  static void setInstance(PLT_File_Attachment_HDBHome val) {
           _instance=val;
   	    }
	  public static PLT_File_Attachment_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // The instance is registered under the history table code.
		   setBaseDBHomeInstance("PLT_FILE_ATTACHMENT_H",getInstance());
       }

  public String getTableCode() {
		return "PLT_FILE_ATTACHMENT_H";
   }

  public String getTableName() {
	  return "PLT_FILE_ATTACHMENT_H";
  }

          /**
           * This marks the home as a history table.
           */
          public boolean isHistory( ) {
               return true;
		   }
}
