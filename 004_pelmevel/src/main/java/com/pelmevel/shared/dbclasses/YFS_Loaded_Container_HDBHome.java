/*
 * Acts as the table home for YFS_LOADED_CONTAINER_H. It keeps everything it inherits and overrides
 * only the table code and name, the history flag and how new entities are created. One shared
 * instance is registered under the table code when the class loads.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCException;

/**
 * Data-access home for the history table YFS_LOADED_CONTAINER_H: the columns, SQL and row mapping of YFS_Loaded_ContainerDBHome
 * on the history table, whose rows are YFS_Loaded_Container_HImpl entities.
 */
public  class  YFS_Loaded_Container_HDBHome extends YFS_Loaded_ContainerDBHome{

	  protected static  YFS_Loaded_Container_HDBHome _instance = new YFS_Loaded_Container_HDBHome();
      public  static void setInstance(YFS_Loaded_Container_HDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Loaded_Container_HDBHome getInstance() {
          return _instance;
      }

	   static {
		   // This runs after _instance is assigned, because static initializers execute in textual
		   // order, so getInstance returns the instance built above. A later setInstance call does
		   // not change what was registered here.
		   setBaseDBHomeInstance("YFS_LOADED_CONTAINER_H",getInstance());
       }

  public String getTableCode() {
		return "YFS_LOADED_CONTAINER_H";
   }

  public String getTableName() {
	  return "YFS_LOADED_CONTAINER_H";
  }

          public boolean isHistory( ) {
               return true;
		   }

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
		YFCEntity retVal = null;
		try
		{
			// The entity class is loaded by name at run time. Any failure, including a class that
			// is not a YFCEntity, is rethrown as a YFCException that wraps the cause.
			retVal = (YFCEntity) Class.forName("com.pelmevel.ydm.customdb.history.impl.YFS_Loaded_Container_HImpl").newInstance();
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
