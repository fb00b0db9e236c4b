/*
 * Binds the history table YFS_WO_APPT_USER_H to the row mapping inherited from
 * YFS_Wo_Appt_UserDBHome. A replaceable singleton is registered under the table code when the
 * class loads. isHistory reports true, and newEntityInstance builds history entities by
 * reflection, marked new and tied to the caller's context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_WO_APPT_USER_H: the columns, SQL and row mapping of YFS_Wo_Appt_UserDBHome
 * on the history table, whose rows are YFS_Wo_Appt_User_HImpl entities.
 */
public  class  YFS_Wo_Appt_User_HDBHome extends YFS_Wo_Appt_UserDBHome{

	  protected static  YFS_Wo_Appt_User_HDBHome _instance = new YFS_Wo_Appt_User_HDBHome();
      public  static void setInstance(YFS_Wo_Appt_User_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Wo_Appt_User_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_WO_APPT_USER_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_WO_APPT_USER_H";
   }

  public String getTableName() {
	  return "YFS_WO_APPT_USER_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.vas.customdb.history.impl.YFS_Wo_Appt_User_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any reflection failure, such as a missing class or one that cannot be instantiated,
			// surfaces as a YFCException wrapping the cause.
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
