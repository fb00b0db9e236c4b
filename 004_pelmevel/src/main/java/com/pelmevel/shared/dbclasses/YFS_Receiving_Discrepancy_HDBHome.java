/*
 * Provides the shared home for the YFS_RECEIVING_DISCREPANCY_H history table by changing only the
 * table code and name, the history flag and the entity class of the inherited home. A static
 * instance is built and handed to setBaseDBHomeInstance when the class loads. newEntityInstance
 * builds each row object by reflection and marks it as a new record in the given context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_RECEIVING_DISCREPANCY_H: the columns, SQL and row mapping of YFS_Receiving_DiscrepancyDBHome
 * on the history table, whose rows are YFS_Receiving_Discrepancy_HImpl entities.
 */
public  class  YFS_Receiving_Discrepancy_HDBHome extends YFS_Receiving_DiscrepancyDBHome{

	  /**
	   * This initializer runs before the static block, so getInstance already returns this object
	   * when the block registers it. A later setInstance changes what getInstance returns, but the
	   * shown code does not register the replacement.
	   */
	  protected static  YFS_Receiving_Discrepancy_HDBHome _instance = new YFS_Receiving_Discrepancy_HDBHome();
      public  static void setInstance(YFS_Receiving_Discrepancy_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Receiving_Discrepancy_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_RECEIVING_DISCREPANCY_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_RECEIVING_DISCREPANCY_H";
   }

  public String getTableName() {
	  return "YFS_RECEIVING_DISCREPANCY_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure to load, construct or cast the entity class reaches the caller as a
			// YFCException that wraps the cause.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Receiving_Discrepancy_HImpl").newInstance();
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
