/*
 * Points the inherited data access of YFS_Transactional_RelationshipDBHome at the history table.
 * Loading the class creates one instance and registers it under the history table code. The table
 * code and name overrides return the history name, and isHistory reports true. newEntityInstance
 * builds the history entity by reflection, marks it as a new record and binds the given context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_TRANSACTIONAL_RELATIONSHIP_H: the columns, SQL and row mapping of YFS_Transactional_RelationshipDBHome
 * on the history table, whose rows are YFS_Transactional_Relationship_HImpl entities.
 */
public  class  YFS_Transactional_Relationship_HDBHome extends YFS_Transactional_RelationshipDBHome{

	  /**
	   * Static initializers run in textual order, so this instance exists before the static block
	   * below reads it through getInstance().
	   */
	  protected static  YFS_Transactional_Relationship_HDBHome _instance = new YFS_Transactional_Relationship_HDBHome();
      public  static void setInstance(YFS_Transactional_Relationship_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Transactional_Relationship_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // This registration runs once, when the class is initialized, so a later setInstance
		   // call does not change the instance registered here.
		   setBaseDBHomeInstance("YFS_TRANSACTIONAL_RELATIONSHIP_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_TRANSACTIONAL_RELATIONSHIP_H";
   }

  public String getTableName() {
	  return "YFS_TRANSACTIONAL_RELATIONSHIP_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			retVal = (YFCEntity) Class.forName("com.pelmevel.omp.customdb.history.impl.YFS_Transactional_Relationship_HImpl").newInstance();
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
