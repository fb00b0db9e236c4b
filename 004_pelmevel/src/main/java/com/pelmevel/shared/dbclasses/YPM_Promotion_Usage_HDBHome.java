/*
 * Registers one shared home for the table code YPM_PROMOTION_USAGE_H and reports that table as
 * both its code and its name. It marks itself as history and creates new entities by loading the
 * history implementation class by name. All other behaviour comes from the parent home it extends.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YPM_PROMOTION_USAGE_H: the columns, SQL and row mapping of YPM_Promotion_UsageDBHome
 * on the history table, whose rows are YPM_Promotion_Usage_HImpl entities.
 */
public  class  YPM_Promotion_Usage_HDBHome extends YPM_Promotion_UsageDBHome{

	  /**
	   * Built when the class loads so that the static block below can register it; a later
	   * setInstance replaces what getInstance returns but does not repeat that registration.
	   */
	  protected static  YPM_Promotion_Usage_HDBHome _instance = new YPM_Promotion_Usage_HDBHome();
      public  static void setInstance(YPM_Promotion_Usage_HDBHome val) {
           _instance=val;
   	    }
	  public static YPM_Promotion_Usage_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance has already been assigned when
		   // this line runs.
		   setBaseDBHomeInstance("YPM_PROMOTION_USAGE_H",getInstance());
       }

  public String getTableCode() {
		return "YPM_PROMOTION_USAGE_H";
   }

  public String getTableName() {
	  return "YPM_PROMOTION_USAGE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure while loading or instantiating the class is wrapped in a YFCException;
			// on success the entity is flagged as new and bound to ctx, which may be null.
			retVal = (YFCEntity) Class.forName("com.pelmevel.ypm.customdb.history.impl.YPM_Promotion_Usage_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
