/*
 * Finds the resource pools a service item can be promised from and reads each pool's daily
 * capacity slots for the promise engine. findResourcePools collects candidate nodes and provider
 * organizations from the item's ship nodes and sourcing rules, asks the capacity manager for
 * matching pools, then adds any explicitly requested pool keys read straight from the database.
 * readCapacityAvailability fills a pool's availability map a range at a time, resuming after the
 * pool's already inquired end date so repeated calls read only new days. State carried between
 * calls lives on the item and pool: inquired node and organization sets, a read count and the
 * inquired date range.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVResourcePoolQueryStruct;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseEngineSrvcReads {
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseEngineSrvcReads.class);	

  /**
   * Returns null when the item has no service location, and may return null when no capacity query
   * runs and only the empty-string entry is in the to-inquire set.
   */
  public static Collection findResourcePools(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcItem oPromiseItem) {
    if(oPromiseItem.getServiceLocation() == null) { // serviceable validation.
      return null;
    }
		
    Set nodeSet = new HashSet();
    Set providerOrgSet = new HashSet();
		
    // Both sets come back already stripped of nodes and organizations queried on earlier calls for
    // this item.
    getResourcePoolNodesAndOrg(oEnv, oPromiseHeader,oPromiseItem, nodeSet, providerOrgSet);

    INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
		
    Collection resourcePool = null;
    // When the to-inquire set has no empty-string entry, no capacity query runs at all and only
    // the listed pool keys are loaded.
    if (!oPromiseItem.getToInquireResourcePools().contains("")) { // assume that it is DONT_INQUIRE
      resourcePool =  new ArrayList();
      addRequiredResourcePools(oEnv, oPromiseHeader, oPromiseItem, resourcePool); 
      return resourcePool;
    }
		    
    YFS_Organization  oSellerOrganization  = YCPFactory.getCache(oEnv).getOrganization(oEnv, oPromiseHeader.getOrganizationCode());
    queryStruct.setCapacityOrgCode(oSellerOrganization.getCapacity_Organization_Code());
		    
    queryStruct.setCallingOrgCode(oPromiseHeader.getEnterpriseCode());
    queryStruct.setShipToPersonInfo(oPromiseItem.getServiceLocation());
    queryStruct.setItemGroupCode(oPromiseItem.getItemGroupCode());
    queryStruct.setServiceItemId(oPromiseItem.getItem_Id());
    queryStruct.getNodeKeys().addAll(nodeSet);
    Set colSkills = getServiceSkillsFromItem(oEnv, oPromiseItem);
    queryStruct.addServiceSkills(colSkills);
		
    queryStruct.getProviderOrgKeys().addAll(providerOrgSet);
    queryStruct.setCapacityUom(oPromiseItem.getCapacityUOM());
    queryStruct.setSupervisorId(oPromiseHeader.getSupervisorId());
    queryStruct.setConsiderNonSupervisedRes(true);
    YFS_Organization oOrganization  = YCPFactory.getCache(oEnv).getOrganization(oEnv, oPromiseHeader.getEnterpriseCode());
	boolean sourcingRulesDefined = YFSPromiseEngine.areSourcingRulesDefined(oEnv, oOrganization, oPromiseItem.getItemGroupCode(), oPromiseHeader);
    // The query runs on the first read when no sourcing rules exist, or on any read with sourcing
    // rules while new nodes or organizations remain; e.g. a second call without sourcing rules
    // (read count 1) skips it and leaves resourcePool null.
    if ((oPromiseItem.getInvReadCount() == 0 && !sourcingRulesDefined) ||
		(sourcingRulesDefined && (nodeSet.size()>0 || providerOrgSet.size() >0))) {
      resourcePool= INVFactory.getInstance().getCapacityManager().getResourcePoolList(oEnv,queryStruct);
	  // Recording the queried nodes and organizations is what lets later calls skip them in
	  // getResourcePoolNodesAndOrg.
	  oPromiseItem.addToAlreadyInquiredNodeKeySet(nodeSet);
	  oPromiseItem.addToAlreadyInquiredProviderOrgSet(providerOrgSet);
      oPromiseItem.incrementInvReadCount();
    }
		
    // Here the set always holds the empty-string entry, so a size of 1 means it holds nothing else
    // and addRequiredResourcePools returns before touching a null collection.
    if (resourcePool == null && oPromiseItem.getToInquireResourcePools().size() > 1) {
      resourcePool = new ArrayList();
    }
    addRequiredResourcePools(oEnv, oPromiseHeader, oPromiseItem, resourcePool); // still required as new sources could have been considered.
    return resourcePool;
  }
	
  /**
   * Builds the union of skill ids over all lines of the item; lines without a skill list add
   * nothing and repeated ids collapse in the set.
   */
  private static Set getServiceSkillsFromItem(YFSContext oEnv, YFSPromiseSrvcItem oPromiseItem) {
    Set colSkills = new HashSet();
    Collection colPromiseLines = oPromiseItem.getColPromiseLines();
    for (Iterator i = colPromiseLines.iterator(); i.hasNext();) {
      YFSPromiseSrvcLine oPromiseLine = (YFSPromiseSrvcLine)i.next();
      if (oPromiseLine.getSkillSetList() != null) {
        for (Iterator j = oPromiseLine.getSkillSetList().iterator(); j.hasNext();) {
          YFS_Service_Skill oSkill = (YFS_Service_Skill)j.next();
          colSkills.add(oSkill.getService_Skill_Id());
        }
      }
    }
    return colSkills;
  }
	
	/**
	 * Adds to resourcePool the requested pool keys not yet present either in resourcePool or among
	 * the item's own pools; e.g. a set of {"", A, B} with A already returned queries only B.
	 */
	private static void addRequiredResourcePools(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcItem oPromiseItem, Collection resourcePool) {
		Set toInquire = oPromiseItem.getToInquireResourcePools();
		if (toInquire.size() == 1 && toInquire.contains("")) {
			return;
		}
		
		// Works on a copy so removing keys never changes the item's own to-inquire set.
		toInquire = new HashSet(toInquire);
		toInquire.remove("");
		
		for(Iterator i = resourcePool.iterator();i.hasNext();) {
			YFS_Res_Pool rp = (YFS_Res_Pool) i.next();
			toInquire.remove(rp.getResource_Pool_Key());
		}
		
		for(Iterator i = oPromiseItem.getColResourcePools().iterator();i.hasNext();) {
			YFSPromiseResourcePool rp = (YFSPromiseResourcePool) i.next();
			toInquire.remove(rp.getResource_Pool_Key());
		}
			
		if (toInquire.size() == 0) {
			return;
		}
		
		// keys are quoted literals, so embedded quotes are doubled
		Iterator i = toInquire.iterator();
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.append(" WHERE RESOURCE_POOL_KEY IN ( '")
				.append(((String)i.next()).replace("'", "''"))
				.append("'");
		while(i.hasNext()){
			sWhere.append(" , '")
				.append(((String)i.next()).replace("'", "''"))
				.append("'");
		}
		sWhere.appendCloseParenthesis();
				
		// At most 1000 rows are read for the built IN list.
		Collection col = YFS_Res_PoolDBHome.getInstance().listWithWhere(oEnv, sWhere, 1000);
		resourcePool.addAll(col);
	 }
	
  /**
   * Reads over the pool's own start and end dates.
   */
  public static void readCapacityAvailability(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseResourcePool oResourcePool, List colSrvcLines){
	readCapacityAvailability(oEnv,oPromiseHeader,oResourcePool, colSrvcLines,
					oResourcePool.getStartDate(), oResourcePool.getEndDate());
  }

  public static void readCapacityAvailability(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseResourcePool oResourcePool, List colSrvcLines, YDate dateStart, YDate dateEnd)
  {

    YDate adjustedStartDate = dateStart;
    YDate adjustedEndDate = dateEnd;
	YDate fetchedEndDate = oResourcePool.getAlreadyInquiredEndDate();
	if ( fetchedEndDate != null) {
		// Resumes the day after what was already fetched; e.g. days up to day 5 fetched and a
		// request ending on day 5 moves start to day 6, and the check below returns with nothing
		// read.
		adjustedStartDate = oPromiseHeader.getDateCache().getDate(fetchedEndDate, 1); 			
	}
	if (adjustedStartDate.after(adjustedEndDate)) {
		return;
	}

	//full day capacities are valid from the respool start date.
	if ( YFCDateUtils.GTE(oResourcePool.getStartDate(), adjustedStartDate,false)) {
		if ( cat.isDebugEnabled() ) cat.debug("setting  start date to respool start date :" + oResourcePool.getStartDate());
		adjustedStartDate = oResourcePool.getStartDate();
	}

	cat.beginTimer("readCapacityAvailability");

	cat.debug("Start Date Passed:%s, End Date:%s",adjustedStartDate,adjustedEndDate);


    Map avail = null;
    
    YFS_Organization oProviderOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv,oResourcePool.getResourcePool().getProvider_Organization_Code());
    if ("Y".equals(oProviderOrg.getCapacity_Kept_Externally())) {
      // The lines filtered are the pool's own service lines; only those without a capacity
      // override go to the external call.
      List colLinesRequiringExternalCall = getLinesRequiringExternalCall(oEnv, oResourcePool.getColServiceLines());
       
      avail = oResourcePool.getResourcePool().getExternalCapacityAndCreateDaySlotMap( oEnv, adjustedStartDate, adjustedEndDate, colLinesRequiringExternalCall,  oPromiseHeader.isConsiderSupplementalCapacity(), oPromiseHeader.getWorkOrderReference(), oPromiseHeader.getCapacityCheckMode());
      if (avail.isEmpty() && !oPromiseHeader.isCheckCapacity()) {
        // if external application doesn't provide any capacity, we will resort to internal capacity
        avail = oResourcePool.getResourcePool().getDayAppointableSlotMap( adjustedStartDate, adjustedEndDate, false, false, oPromiseHeader.isReadOnlyMode(), true);
      }
    } else {
      //capacity and appointment info should be considered atomically. to avoid returning dirty data due to isolation level, hence setting isShouldLock=true.
     avail = oResourcePool.getResourcePool().getDayAppointableSlotMap( adjustedStartDate, adjustedEndDate, oPromiseHeader.isConsiderSupplementalCapacity(), true, oPromiseHeader.isReadOnlyMode(), true);
    }
    if ( cat.isVerboseEnabled() && avail != null ) {
      if ( cat.isVerboseEnabled()) cat.verbose("#####Available slots are: " + avail.toString());
    }

    // Trims today's slots so one already under way cannot be offered from a time that has passed.
    if(oPromiseHeader.isConsiderCurrentSlot()) {
      adjustCurrentSlotTime(avail, oPromiseHeader, oResourcePool.getPromiseNode().getMinNotificationTime(oEnv));
    } 
	oResourcePool.addToResourcePoolAvailMap(avail); //initial map may be null.
	// Widening the inquired range makes the next call pick up after adjustedEndDate.
	oResourcePool.adjustInquiredStartDate(adjustedStartDate);
    oResourcePool.adjustInquiredEndDate(adjustedEndDate);
	cat.endTimer("readCapacityAvailability");
  }
	
  /**
   * Today's slots are found under the key formed by the string of the current date; for each slot
   * that started before now and ends after it, the start time becomes now, offset by
   * minNotificationTime multiplied by 3600 when positive (e.g. 2 gives 7200), then timestamps are
   * rebuilt and the slot is flagged as changed.
   */
  private static void adjustCurrentSlotTime(Map avail, YFSPromiseHeader oPromiseHeader, long minNotificationTime) {

    Map mSlotDateCapMap = (Map) avail.get(oPromiseHeader.getNow().getYDate().toString());

    if(mSlotDateCapMap != null) {
      Collection colSlots = mSlotDateCapMap.values();

      if(colSlots != null) {

        for(Iterator i = colSlots.iterator();i.hasNext();) {

          YFSPromiseResourcePoolAvail oDateCap = (YFSPromiseResourcePoolAvail)i.next();

          if( oDateCap.getStartTimestamp().before(oPromiseHeader.getNow()) && oDateCap.getEndTimestamp().after(oPromiseHeader.getNow()))
          {

            if(minNotificationTime > 0) {
              oDateCap.setStartTime(YTime.newTime(oPromiseHeader.getNow().getYTime(),(int)minNotificationTime * 3600));
            } else {
              oDateCap.setStartTime(oPromiseHeader.getNow().getYTime());
            }

            oDateCap.resetTimestamps();
            oDateCap.setHasStartTimeChanged(true);

          }
        }
      }
    }
  }
	
  /**
   * Fills nodeKeySet and providerOrgSet in place; callers pass empty sets.
   */
  private static void getResourcePoolNodesAndOrg(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,YFSPromiseSrvcItem oPromiseItem, Collection nodeKeySet, Collection providerOrgSet) {
    nodeKeySet.addAll(oPromiseItem.getShipNodeKeySet());
    YFS_Organization configEnterprise = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oPromiseHeader.getEnterprise(), oPromiseHeader);
    for(Iterator j = oPromiseItem.getDistributionRuleIdSet().iterator(); j.hasNext();) {
		String sDistributionRuleId = (String)j.next();
		// Sourcing is looked up under the configuration organization, not necessarily the header's
		// enterprise.
		YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructCache().getSourcingStructForOrganization(oEnv,configEnterprise.getOrganization_Code(), sDistributionRuleId, oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class(), oPromiseHeader.getItemOrganizationCode());
		Set colNodes = new HashSet();
		colNodes.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
		colNodes.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
		// A sourced node is kept only if at least one line of the item accepts it for this
		// distribution rule; the inner loop stops at the first such line.
		for ( Iterator k = colNodes.iterator(); k.hasNext(); ) {
			String sNodeKey = (String) k.next();
			//ensure that the node is a:1.valid ship node of the item pagGroup and 2. a valid location for atleast 1 line in the pg
			for ( Iterator iter = oPromiseItem.getColPromiseLines().iterator(); iter.hasNext(); ) {
			  YFSPromiseLine oPromiseLine = (YFSPromiseLine) iter.next();
			  if ( YFSPromiseEngine.isNodeValidInDGForLine(oPromiseLine, sNodeKey, sDistributionRuleId)) {
				nodeKeySet.add(sNodeKey);
				break;
			  }
			}
		}
		// External organizations are added without a per-line check.
		providerOrgSet.addAll(oSourcingStruct.getExternalSourcedOrgKeys());
    }
    //remove already done points.
    nodeKeySet.removeAll(oPromiseItem.getAlreadyInquiredNodeKeySet());
    providerOrgSet.removeAll(oPromiseItem.getAlreadyInquiredProviderOrgSet());
  }
	
  /**
   * Returns a new list in the input order holding only lines without a capacity override; an empty
   * input gives an empty list.
   */
  private static List getLinesRequiringExternalCall(YFSContext oEnv, List colSrvcLines) {
    List colLines = new ArrayList();
    for (Iterator i = colSrvcLines.iterator(); i.hasNext();) {
      YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine)i.next();
      if (!oSrvcLine.isOverrideCapacity()) {
        colLines.add(oSrvcLine);
      }
    }
    return colLines;
  }
}
