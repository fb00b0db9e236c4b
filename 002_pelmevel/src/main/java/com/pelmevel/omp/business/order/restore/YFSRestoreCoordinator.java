package com.pelmevel.omp.business.order.restore;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Restores entities individually or list by list.  Primary keys already restored through
 * a DB home are remembered, so the same record is not restored twice.
 */

public class YFSRestoreCoordinator
{
  static YFCLogCategory cat = YFCLogCategory.instance(YFSRestoreCoordinator.class);
  Map<String,List<String>> keysToInsertByDBHome = new HashMap<String,List<String>>();


  /**
   * Restore a list of objects using the DBHome to which the first object maps.
   */
  public void restore(YFSContext env, List listOfDbObjects)
  {
    cat.beginTimer("restore");
    try {
      if(listOfDbObjects.size()>0)
      {
        YFCEntity anEntity = (YFCEntity)listOfDbObjects.get(0);
        YFCEntityDBHome dbHome = null;
        try {
          if(anEntity.isHistory())
          {
            // history entities restore through the DB home of their live counterpart
            java.lang.reflect.Method newInstanceMethod;
            newInstanceMethod = anEntity.getClass().getMethod("newInstance", YFCDBContext.class, boolean.class);
            dbHome = ((YFCEntity)newInstanceMethod.invoke(null, env, false)).getDBHomeInstance();
          }
          else
          {
            dbHome = anEntity.getDBHomeInstance();
          }
          Boolean isHistory = anEntity.isHistory();
          for (Object o : listOfDbObjects) {
            YFCEntity obj = (YFCEntity)o;
            restore(env, obj, dbHome, isHistory);
          }
        }
        catch (Exception e) {
          YFCException wrapping = new YFCException(e);
          wrapping.setAttribute("Class name", anEntity.getClass().getName());
          throw wrapping;
        }
      }
    }
    finally {
      cat.endTimer("restore");
    }
  }

  /**
   * Restore a single object
   */
  public void restore(YFSContext env, YFCEntity obj)
  {
    cat.beginTimer("restore");
    try {
      restore(env, obj, null, null);
    }
    finally {
      cat.endTimer("restore");
    }
  }

  private void restore(YFSContext env, YFCEntity obj, YFCEntityDBHome arDBHome, Boolean isHistory)
  {
    cat.beginTimer("restore");
    try {

      if(arDBHome == null)
      {
        if(obj.isHistory())
        {
          java.lang.reflect.Method newInstanceMethod;
          newInstanceMethod = obj.getClass().getMethod("newInstance", YFCDBContext.class, boolean.class);
          arDBHome = ((YFCEntity)newInstanceMethod.invoke(null, env, false)).getDBHomeInstance();
        }
        else
        {
          arDBHome = obj.getDBHomeInstance();
        }
        isHistory = obj.isHistory();
      }
      String dbHomeName = arDBHome.getClass().getName();

      List<String> keysToInsert = getKeysToInsert(dbHomeName);
      if(cat.isVerboseEnabled()) cat.verbose("Keys already inserted as part of the process: " + keysToInsert);

      String primaryKeyValue = obj.getPrimaryKey();

      if(YFCCommon.isVoid(primaryKeyValue) || !keysToInsert.contains(primaryKeyValue))
      {
        if(isHistory)
        {
          if(cat.isVerboseEnabled()) cat.verbose("Restore (history): " + obj.getClass().getName() + ", Primary key: " + primaryKeyValue);
          obj.restore();
        }
        else
        {
          if(cat.isVerboseEnabled()) cat.verbose("Restore (externally): " + obj.getClass().getName() + ", Primary key: " + primaryKeyValue);
          arDBHome.insert(env, obj);
        }
        if(!YFCCommon.isVoid(primaryKeyValue))
        {
          keysToInsert.add(primaryKeyValue);
          keysToInsertByDBHome.put(dbHomeName, keysToInsert);
        }

      }
    }
    catch (Exception e) {
      YFCException wrapping = new YFCException(e);
      wrapping.setAttribute("Class name", obj.getClass().getName());
      throw wrapping;
    }
    finally {
      cat.endTimer("restore");
    }
  }

  private List<String> getKeysToInsert(String dbHomeName)
  {
    cat.beginTimer("getKeysToInsert");
    try {
      if(keysToInsertByDBHome.containsKey(dbHomeName))
      {
        return keysToInsertByDBHome.get(dbHomeName);
      }
      else
      {
        return new ArrayList<String>();
      }
    }
    finally {
      cat.endTimer("getKeysToInsert");
    }
  }
}
