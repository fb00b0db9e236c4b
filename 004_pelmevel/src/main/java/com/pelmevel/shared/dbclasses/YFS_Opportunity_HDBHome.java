/*
 * Data-access home for the opportunity history table, built on its parent home but answering for
 * YFS_OPPORTUNITY_H: a static singleton registered by table name at class load, a history flag of
 * true, and new entities created by reflection, flagged as new records and bound to the given
 * context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_OPPORTUNITY_H: the columns, SQL and row mapping of YFS_OpportunityDBHome
 * on the history table, whose rows are YFS_Opportunity_HImpl entities.
 */
public  class  YFS_Opportunity_HDBHome extends YFS_OpportunityDBHome{

	  protected static  YFS_Opportunity_HDBHome _instance = new YFS_Opportunity_HDBHome();
      public  static void setInstance(YFS_Opportunity_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Opportunity_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_OPPORTUNITY_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_OPPORTUNITY_H";
   }

  public String getTableName() {
	  return "YFS_OPPORTUNITY_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// A missing or non-instantiable class, or a failed cast, is rethrown as YFCException,
			// so callers never receive null from this method.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Opportunity_HImpl").newInstance();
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
