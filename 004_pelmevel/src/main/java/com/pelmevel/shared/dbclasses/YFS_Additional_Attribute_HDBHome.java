/*
 * Keeps a replaceable singleton home for the YFS_ADDITIONAL_ATTRIBUTE_H history table and
 * registers it under that table code when the class loads. It creates new history entities by
 * loading the entity class by name, and it reports itself as history.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_ADDITIONAL_ATTRIBUTE_H: the columns, SQL and row mapping of YFS_Additional_AttributeDBHome
 * on the history table, whose rows are YFS_Additional_Attribute_HImpl entities.
 */
public  class  YFS_Additional_Attribute_HDBHome extends YFS_Additional_AttributeDBHome{

	  /**
	   * This is initialized before the static block below runs, because static initializers
	   * execute in text order, so getInstance() there returns this object rather than null.
	   */
	  protected static  YFS_Additional_Attribute_HDBHome _instance = new YFS_Additional_Attribute_HDBHome();
      public  static void setInstance(YFS_Additional_Attribute_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Additional_Attribute_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_ADDITIONAL_ATTRIBUTE_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_ADDITIONAL_ATTRIBUTE_H";
   }

  public String getTableName() {
	  return "YFS_ADDITIONAL_ATTRIBUTE_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// Any failure to find or instantiate the class is rethrown as an unchecked
			// YFCException. Otherwise the new entity is marked as a new record and bound to the
			// given context.
			retVal = (YFCEntity) Class.forName("com.pelmevel.ysc.customdb.history.impl.YFS_Additional_Attribute_HImpl").newInstance();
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
