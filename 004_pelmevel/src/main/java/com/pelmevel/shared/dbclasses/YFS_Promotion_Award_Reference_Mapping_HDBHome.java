/*
 * Provides the singleton data-access home for the history table
 * YFS_PROMOTION_AWARD_REFERENCE_MAPPING_H by subclassing the mapping table's home and overriding
 * its table code, table name and history flag. The static block registers the singleton under the
 * table name once, when the class initializes. newEntityInstance builds each row object by
 * reflection, then marks it as a new record bound to the given context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_PROMOTION_AWARD_REFERENCE_MAPPING_H: the columns, SQL and row mapping of YFS_Promotion_Award_Reference_MappingDBHome
 * on the history table, whose rows are YFS_Promotion_Award_Reference_Mapping_HImpl entities.
 */
public  class  YFS_Promotion_Award_Reference_Mapping_HDBHome extends YFS_Promotion_Award_Reference_MappingDBHome{

	  /**
	   * Created when the class loads, so getInstance never returns null unless setInstance is
	   * passed null.
	   */
	  protected static  YFS_Promotion_Award_Reference_Mapping_HDBHome _instance = new YFS_Promotion_Award_Reference_Mapping_HDBHome();
      public  static void setInstance(YFS_Promotion_Award_Reference_Mapping_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Promotion_Award_Reference_Mapping_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class initialization with the instance present then, so a later
		   // setInstance does not change what was registered here.
		   setBaseDBHomeInstance("YFS_PROMOTION_AWARD_REFERENCE_MAPPING_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_PROMOTION_AWARD_REFERENCE_MAPPING_H";
   }

  public String getTableName() {
	  return "YFS_PROMOTION_AWARD_REFERENCE_MAPPING_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure to find, create or cast the class is wrapped in YFCException, which the
			// method throws without declaring it, so the caller sees an unchecked exception.
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Promotion_Award_Reference_Mapping_HImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The new-record flag and context are set before the entity is returned, so callers get a
		// blank row tied to ctx.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
      }
}
