/*
 * Wraps one resource pool record with the state a promise run builds around it: the date window
 * needed, the window already read for capacity, the capacity availability map, the service lines
 * using the pool and a lazily created constraint. Region checks match required regions against the
 * pool's serviced-region records by region key, optionally filtered by weekday and time slot. The
 * ship node, promise node, region schema key and constraint are computed on first request and
 * cached. setResourcePool must be called before the delegating getters, and setPromiseHeader
 * before getPromiseNode or getResourceConstraintCreatinfIfReq.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Region;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseResourcePool
{
  /**
   * Created on first request by getResourceConstraintCreatinfIfReq and reused afterwards.
   */
  private YFSPromiseResourceConstraint          resourcePoolConstraint;
  /**
   * Window for which capacity was already read; widened by adjustInquired*Date and cleared by
   * initializeCapacityReads.
   */
  private YDate                                 alreadyInquiredEndDate        = null;
  private YDate                                 alreadyInquiredStartDate      = null;
  private YFS_Ship_Node                         nodeObject;
  private YFS_Res_Pool                          resourcePool                  = null;
  /**
   * Window needed by the lines; widened by adjustStartDate and adjustEndDate, never narrowed.
   */
  private YDate                                 startDate                     = null;
  private YDate                                 endDate                       = null;
  /**
   * Date key mapped to a map whose values are availability records, as the constraint's push walks
   * it.
   */
  private Map                                   resourcePoolAvailMap          = null;
  private String                                regionSchemaKey               = null;
  private YFSPromiseHeader                      promiseHeader                 = null;
  private YTimestamp                            minApptDate                   = null;
  private List                                  colServiceLines               = null;

  /*
   * Not 1 to 1 with YFSPromiseNode, this is resource node (provider node in
   * this case)
   */
  private YFSPromiseNode                        promiseNodeObject             = null;

  private static YFCLogCategory                 cat                           = YFCLogCategory
                                                                                  .instance(YFSPromiseResourcePool.class);

  public YFSPromiseResourcePool()
  {

  }

  public String getProvider_Organization_Code()
  {
    return resourcePool.getProvider_Organization_Code();
  }

  /**
   * Clears the read capacity and read window so the next read starts over; the needed window,
   * cached lookups and service lines stay.
   */
  public void initializeCapacityReads()
  {
    resourcePoolAvailMap = null;
    alreadyInquiredEndDate = null;
    alreadyInquiredStartDate = null;
  }
 

  public String getNode_Key()
  {
    return resourcePool.getNode_Key();
  }

  public String getResource_Pool_Key()
  {
    return resourcePool.getResource_Pool_Key();
  }

  /**
   * Keeps the earliest date seen, e.g. with start at day 5, passing day 3 sets it and passing day
   * 7 leaves it.
   */
  public void adjustStartDate(YDate d)
  {
    if (startDate == null || startDate.after(d))
      startDate = d;

  }

  /**
   * Keeps the latest date seen.
   */
  public void adjustEndDate(YDate d)
  {
    if (endDate == null || endDate.before(d))
      endDate = d;
  }

  public YDate getStartDate()
  {
    return startDate;
  }

  public YDate getEndDate()
  {
    return endDate;
  }

  public YFS_Res_Pool getResourcePool()
  {
    return resourcePool;
  }

  public void setResourcePool(YFS_Res_Pool pool)
  {
    this.resourcePool = pool;
  }

  public Map getResourcePoolAvailMap()
  {
    return resourcePoolAvailMap;
  }

  /**
   * Merges entries into the map; an entry with an existing date key replaces the whole inner map
   * for that date.
   */
  public void addToResourcePoolAvailMap(Map map)
  {
    if (resourcePoolAvailMap == null)
    {
      resourcePoolAvailMap = new HashMap();
    }
    resourcePoolAvailMap.putAll(map);
  }

  /**
   * True when any serviced-region record for any required region has its flag set to "Y" for the
   * date's weekday, numbered here 1 for Sunday through 7 for Saturday. A null or empty region list
   * gives false.
   */
  public boolean isRegionServedForDate(YFSContext oEnv,
      Collection colRegionsRequiredList, YDate date)
  {
    int iDayOfWeek = date.getDayOfWeek();
    if (colRegionsRequiredList == null || colRegionsRequiredList.size() == 0)
      return false;
    Iterator iter = colRegionsRequiredList.iterator();
    while (iter.hasNext())
    {

      YFS_Region region = (YFS_Region) iter.next();
      List colResPoolRegionList =
          getResourcePoolRegionListIfServiced(region);
      Iterator i = colResPoolRegionList.iterator();
      while (i.hasNext())
      {
        YFS_Res_Pool_Region oResPoolRegion = (YFS_Res_Pool_Region) i.next();
        if ((YFCUtils.equals(oResPoolRegion.getMonday_Valid(), "Y") && iDayOfWeek == 2)
            || (YFCUtils.equals(oResPoolRegion.getTuesday_Valid(), "Y") && iDayOfWeek == 3)
            || (YFCUtils.equals(oResPoolRegion.getWednesday_Valid(), "Y") && iDayOfWeek == 4)
            || (YFCUtils.equals(oResPoolRegion.getThursday_Valid(), "Y") && iDayOfWeek == 5)
            || (YFCUtils.equals(oResPoolRegion.getFriday_Valid(), "Y") && iDayOfWeek == 6)
            || (YFCUtils.equals(oResPoolRegion.getSaturday_Valid(), "Y") && iDayOfWeek == 7)
            || (YFCUtils.equals(oResPoolRegion.getSunday_Valid(), "Y") && iDayOfWeek == 1))
          return true;
      }
    }
    return false;
  }

  /**
   * Same weekday test, but the record's start and end times must also equal the given slot times.
   */
  public boolean isRegionServedForDateAndSlot(YFSContext oEnv,
      Collection colRegionsRequiredList, YDate date, YTime startTime,
      YTime endTime)
  {
    int iDayOfWeek = date.getDayOfWeek();
    if (colRegionsRequiredList == null || colRegionsRequiredList.size() == 0)
      return false;
    Iterator iter = colRegionsRequiredList.iterator();
    while (iter.hasNext())
    {
      YFS_Region region = (YFS_Region) iter.next();
      List colResPoolRegionList =
          getResourcePoolRegionListIfServiced(region);
      Iterator i = colResPoolRegionList.iterator();
      while (i.hasNext())
      {
        YFS_Res_Pool_Region oResPoolRegion = (YFS_Res_Pool_Region) i.next();
        if (((YFCUtils.equals(oResPoolRegion.getMonday_Valid(), "Y") && iDayOfWeek == 2)
            || (YFCUtils.equals(oResPoolRegion.getTuesday_Valid(), "Y") && iDayOfWeek == 3)
            || (YFCUtils.equals(oResPoolRegion.getWednesday_Valid(), "Y") && iDayOfWeek == 4)
            || (YFCUtils.equals(oResPoolRegion.getThursday_Valid(), "Y") && iDayOfWeek == 5)
            || (YFCUtils.equals(oResPoolRegion.getFriday_Valid(), "Y") && iDayOfWeek == 6)
            || (YFCUtils.equals(oResPoolRegion.getSaturday_Valid(), "Y") && iDayOfWeek == 7) || (YFCUtils
            .equals(oResPoolRegion.getSunday_Valid(), "Y") && iDayOfWeek == 1))
            && startTime.equals(oResPoolRegion.getStart_Time())
            && endTime.equals(oResPoolRegion.getEnd_Time()))
          return true;
      }
    }
    return false;
  }

  /**
   * Ignores weekdays and slots; true once any required region has a serviced-region record, false
   * for an empty list.
   */
  public boolean isRegionServiced(YFSContext oEnv,
      Collection colRegionsRequiredList)
  {

    Iterator iter = colRegionsRequiredList.iterator();
    while (iter.hasNext())
    {
      YFS_Region region = (YFS_Region) iter.next();
      YFS_Res_Pool_Region oResPoolRegion =
          getResourcePoolRegionIfServiced(region);
      if (oResPoolRegion != null)
        return true;
    }
    return false;
  }

  /**
   * Returns the first record matching the region key, or null.
   */
  private YFS_Res_Pool_Region getResourcePoolRegionIfServiced(
      YFS_Region region)
  {
    List colRegionServicedList = resourcePool.getRegionServicedList();
    Iterator itr = colRegionServicedList.iterator();
    while (itr.hasNext())
    {
      YFS_Res_Pool_Region oResPoolRegion = (YFS_Res_Pool_Region) itr.next();
      if (YFCUtils.equals(oResPoolRegion.getRegion_Key(), region
          .getRegion_Key()))
        return oResPoolRegion;
    }
    return null;
  }

  /**
   * Collects every record for the region key, since one region can have several records, e.g. per
   * slot; returns an empty list when none match.
   */
  private List getResourcePoolRegionListIfServiced(YFS_Region region)
  {
    List colRetList = new ArrayList();
    List colRegionServicedList = resourcePool.getRegionServicedList();
    Iterator itr = colRegionServicedList.iterator();
    while (itr.hasNext())
    {
      YFS_Res_Pool_Region oResPoolRegion = (YFS_Res_Pool_Region) itr.next();
      if (YFCUtils.equals(oResPoolRegion.getRegion_Key(), region
          .getRegion_Key()))
      {
        colRetList.add(oResPoolRegion);
      }
    }
    return colRetList;
  }

  /**
   * Fetched by node key on first call, then cached.
   */
  public YFS_Ship_Node getNodeObject(YFSContext oEnv)
  {
    if (nodeObject == null)
    {
      nodeObject = YCPFactory.getInstance().getShipNode(oEnv, getNode_Key());
    }
    return nodeObject;
  }

  /**
   * Created or found through the header on first call, then cached.
   */
  public YFSPromiseNode getPromiseNode()
  {
    if (promiseNodeObject == null)
      promiseNodeObject =
          getPromiseHeader().getWithCreatingPromiseNode(getNode_Key());
    return promiseNodeObject;
  }

  /**
   * The pool's own schema key wins when it is not void; otherwise the rule lookup result is
   * cached, though a null result is looked up again next time.
   */
  public String getRegionSchemaKey(YFSContext oEnv)
  {
    if (YFCUtils.isVoid(resourcePool.getRegion_Schema_Key()))
    {
      if (regionSchemaKey == null)
      {
        regionSchemaKey = YFSRuleManager.getRegionSchemaKey(oEnv, resourcePool
            .getProvider_Organization_Code(), "RESOURCE_POOL", resourcePool
            .getItem_Group_Code());
      }
      return regionSchemaKey;
    }
    return resourcePool.getRegion_Schema_Key();
    
  }

  public YDate getAlreadyInquiredStartDate()
  {
    return alreadyInquiredStartDate;
  }

  public YDate getAlreadyInquiredEndDate()
  {
    return alreadyInquiredEndDate;
  }

  /**
   * Keeps the latest date, mirroring adjustEndDate.
   */
  public void adjustInquiredEndDate(YDate d)
  {
    if (alreadyInquiredEndDate == null || alreadyInquiredEndDate.before(d))
    {
      alreadyInquiredEndDate = d;
    }
  }

  /**
   * Like the start date in adjustStartDate, this keeps the earlier of the two dates.
   */
  public void adjustInquiredStartDate(YDate d)
  {
    if (alreadyInquiredStartDate == null || alreadyInquiredStartDate.after(d))
      alreadyInquiredStartDate = d;
  }

  /**
   * Built with the header as its solver problem and linked back to this pool, so the constraint
   * reads this pool's capacity.
   */
  public YFSPromiseResourceConstraint getResourceConstraintCreatinfIfReq()
  {
    if (resourcePoolConstraint == null)
    {
      resourcePoolConstraint =
          new YFSPromiseResourceConstraint(getPromiseHeader());
      resourcePoolConstraint.setPromiseResource(this);
    }
    return resourcePoolConstraint;
  }

  public YFSPromiseHeader getPromiseHeader()
  {
    return promiseHeader;
  }

  public void setPromiseHeader(YFSPromiseHeader header)
  {
    promiseHeader = header;
  }

  public YTimestamp getMinApptDate()
  {
    return minApptDate;
  }

  public void setMinApptDate(YTimestamp timestamp)
  {
    minApptDate = timestamp;
  }

  /**
   * Returns the priority of the first region in the list that this pool serves; a null list or no
   * served region gives 99999.
   */
  public long getPriorityForRegion(Collection regionList)
  {
    long priority = 0L;
    if (regionList == null)
      return 99999L;
    Iterator iter = regionList.iterator();
    while (iter.hasNext())
    {

      YFS_Region region = (YFS_Region) iter.next();
      YFS_Res_Pool_Region oResPoolRegion =
          getResourcePoolRegionIfServiced(region);
      if (oResPoolRegion != null)
      {
        priority = oResPoolRegion.getPriority();
        cat.debug("priority returned in YFSPromiseResourcePool.getPriorityForRegion() for resource pool : "
            + getResource_Pool_Key()
            + " is : "
            + priority);
        return priority;
      }
    }
    return 99999L;
  }

  public List getColServiceLines()
  {
    return colServiceLines;
  }

  public void setColServiceLines(List list)
  {
    colServiceLines = list;
  }

  /**
   * Creates the list on first add; duplicates are kept.
   */
  public void addToColServiceLine(YFSPromiseSrvcLine line)
  {
    if (colServiceLines == null)
    {
      colServiceLines = new ArrayList();
    }
    colServiceLines.add(line);
  }
}
