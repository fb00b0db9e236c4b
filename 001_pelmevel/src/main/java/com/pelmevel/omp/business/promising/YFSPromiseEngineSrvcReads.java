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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.yfc.util.YFCDateUtils;

public class YFSPromiseEngineSrvcReads {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseEngineSrvcReads.class);

    public static Collection findResourcePools(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcItem oPromiseItem) {
      // A service item without a location cannot be promised, so null is returned rather than an
      // empty list.
      if (oPromiseItem.getServiceLocation() == null) {
        //cannot promise a service with no location!
        return null;
      }

      Set nodeSet = new HashSet();
      Set providerOrgSet = new HashSet();
      getResourcePoolNodesAndOrg(oEnv, oPromiseHeader, oPromiseItem, nodeSet, providerOrgSet);

      INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
      Collection resourcePool = new ArrayList();
      // The empty string in the to-inquire set acts as a wildcard meaning "query all pools".
      // Without it, only the explicitly requested pool keys are loaded and the capacity query is
      // skipped entirely.
      if (!oPromiseItem.getToInquireResourcePools().contains("")) {
        resourcePool = new ArrayList(); //we are not inquiring for any resource pool!
        addRequiredResourcePools(oEnv, oPromiseHeader, oPromiseItem, resourcePool);
        return resourcePool;
      }
      YFS_Organization oSellerOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, oPromiseHeader.getOrganizationCode());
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
      // Resources without a supervisor are included alongside those of the given supervisor.
      queryStruct.setConsiderNonSupervisedRes(true);

      // Determining if we have to query the resource pools based on whether sourcing
      // rules are defined for the enterprise and item group.
      YFS_Organization org = YCPFactory.getCache(oEnv).getOrganization(oEnv, oPromiseHeader.getEnterpriseCode());
      boolean sourcingRulesDefined = YFSPromiseEngine.areSourcingRulesDefined(oEnv, org, oPromiseItem.getItemGroupCode(), oPromiseHeader);

      // The pool list is read only in two cases. With no sourcing rules it is read on the first
      // inquiry for the item only. With sourcing rules it is read whenever at least one node or
      // provider organization has not been inquired yet, so repeated calls fetch only the new
      // sources.
      if ((oPromiseItem.getInvReadCount() == 0 && !sourcingRulesDefined) || (sourcingRulesDefined && (nodeSet.size() > 0 || providerOrgSet.size() > 0))) {
        // with sourcing rules, only query when there are nodes or provider orgs not yet inquired
        resourcePool = INVFactory.getInstance().getCapacityManager().getResourcePoolList(oEnv, queryStruct);
        // Recording the inquired nodes and organizations here makes the next call's
        // getResourcePoolNodesAndOrg remove them, so the same pools are not fetched twice.
        oPromiseItem.addToAlreadyInquiredNodeKeySet(nodeSet);
        oPromiseItem.addToAlreadyInquiredProviderOrgSet(providerOrgSet);
        oPromiseItem.incrementInvReadCount();
      }

      addRequiredResourcePools(oEnv, oPromiseHeader, oPromiseItem, resourcePool);
      return resourcePool;
    }

    /*
     * returns the service skill ids required to promise this item.
     */
    private static Set getServiceSkillsFromItem(YFSContext oEnv, YFSPromiseSrvcItem oPromiseItem) {
      Set colSkills = new HashSet();
      Collection colPromiseLines = oPromiseItem.getColPromiseLines();

      for ( Iterator i = colPromiseLines .iterator(); i.hasNext();)
      {
        YFSPromiseSrvcLine oPromiseLine = (YFSPromiseSrvcLine) i.next();
        if (oPromiseLine.getSkillSetList() != null) { //null guard

          for ( Iterator j = oPromiseLine.getSkillSetList() .iterator(); j.hasNext();)
          {
            YFS_Service_Skill oSkill = (YFS_Service_Skill) j.next();
            colSkills.add(oSkill.getService_Skill_Id());
          }
        }
      }
      return colSkills;
    }

    private static void addRequiredResourcePools(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcItem oPromiseItem, Collection resourcePool ) {
      // add any "requiredResourcePools"
      Set toInquire = oPromiseItem.getToInquireResourcePools();

      // A set holding only the wildcard names no specific pools, so nothing extra is looked up.
      if (toInquire.size() == 1 && toInquire.contains("")) {
        // only the wildcard entry, no specific pools to add
        return;
      }

      // The set is copied before the wildcard and known keys are removed, so the item's own
      // to-inquire set is left unchanged.
      toInquire = new HashSet(toInquire);
      toInquire.remove(""); // we are sure we don't want this one!

      // Keys already present in the returned list or in the item's inquired pools are dropped, so
      // only pools not yet loaded are read from the database.
      for ( Iterator i = resourcePool.iterator(); i.hasNext();)
      {
        YFS_Res_Pool rp = (YFS_Res_Pool)i.next();
        toInquire.remove(rp.getResource_Pool_Key());
      }

      for ( Iterator i = oPromiseItem.getColResourcePools() .iterator(); i.hasNext();)
      {
        YFSPromiseResourcePool rp  = (YFSPromiseResourcePool)i.next();
        // we are looking through our "inquired" list so we can fetch only the non-inquired
        // resources
        toInquire.remove(rp.getResource_Pool_Key());
      }


      // if toInquire is empty we should just return right now,
      // otherwise the sWhere clause below would be invalid.
      if (toInquire.size() == 0) {
        // nothing to add
        return;
      }

      // toInquire pools are not in the resource Pool list;
      // find and add them in the resourcePool list.
      Iterator keyIt = toInquire.iterator();
      PLTQueryBuilder sWhere = new PLTQueryBuilder();
      // The first key is appended outside the loop so that every later key can be prefixed with a
      // comma. For keys A and B this builds " WHERE RESOURCE_POOL_KEY IN ( 'A' , 'B' )".
      sWhere.append(" WHERE RESOURCE_POOL_KEY IN ( '").append(escapeQuotes((String)keyIt.next())).append("'");

      while (keyIt.hasNext()) {
        sWhere.append(" , '").append(escapeQuotes((String)keyIt.next())).append("'");
      }
      sWhere.appendCloseParenthesis();

      // At most 1000 rows are read by this lookup.
      Collection col = YFS_Res_PoolDBHome.getInstance().listWithWhere(oEnv, sWhere, 1000);
      resourcePool.addAll( col );
    }

    /*
     * doubles single quotes so a key cannot break out of its SQL string literal
     */
    private static String escapeQuotes(String value) {
      // Each single quote becomes two, so a key such as O'B is written as 'O''B' inside the IN
      // list. Null is passed through unchanged.
      return value == null ? null : value.replace("'", "''");
    }

    /*
     * Reads the capacity availability of the resource pool for the period not inquired yet
     * (limited to 90 days from the start date) and adds it to the resource pool availability map.
     */
    public static void readCapacityAvailability(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseResourcePool oResourcePool, List colSrvcLines)
    {
      cat.beginTimer("readCapacityAvailability");
      try
      {

        YDate adjustedStartDate = oResourcePool.getStartDate();
        YDate adjustedEndDate = oResourcePool.getEndDate();
        // The read window is capped at 90 days after the pool's start date. A 120-day range is
        // therefore read only up to start plus 90 days.
        if (adjustedStartDate.diffDays(adjustedEndDate) > 90)
          adjustedEndDate = oPromiseHeader.getDateCache().getDate(adjustedStartDate, 90);

        YDate fetchedEndDate = oResourcePool.getAlreadyInquiredEndDate();
        // When part of the range was read before, reading resumes on the day after the last
        // fetched day. For example, if days through the 10th were fetched, reading starts on the
        // 11th.
        if (fetchedEndDate != null) {
          // continue from the day after the period already fetched
          adjustedStartDate = oPromiseHeader.getDateCache().getDate(fetchedEndDate, 1);
        }

        // Returns when everything up to the capped end date is already fetched. A start equal to
        // the end still reads that single day.
        if (adjustedStartDate.after(adjustedEndDate))
          // start date could also be equal to end date.
          return;

        cat.debug("Start Date Passed:"+adjustedStartDate.toString() + ", End Date: " + adjustedEndDate.toString());
        
        Map avail = null;
        
        // Get the organization to which this promising request is routed to fetch the availability from.
        YFS_Organization oProviderOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, oResourcePool.getResourcePool().getProvider_Organization_Code());

        // Providers that keep capacity externally are asked through an external call. Lines that
        // override capacity are left out of that call.
        if ("Y".equals(oProviderOrg.getCapacity_Kept_Externally())){
          List colLinesRequiringExternalCall = getLinesRequiringExternalCall(oEnv, oResourcePool.getColServiceLines());
          avail =
            oResourcePool.getResourcePool().getExternalCapacityAndCreateDaySlotMap(oEnv, adjustedStartDate, adjustedEndDate,
                colLinesRequiringExternalCall, oPromiseHeader.isConsiderSupplementalCapacity(), oPromiseHeader.getWorkOrderReference(),
                oPromiseHeader.getCapacityCheckMode());  
          // If the external call returns no slots and capacity is not being checked, the pool's
          // own appointable slots are used instead, without supplemental capacity.
          if(avail.isEmpty() && ! oPromiseHeader.isCheckCapacity() ){
            avail =
              oResourcePool.getResourcePool().getDayAppointableSlotMap(adjustedStartDate, adjustedEndDate, false, false);
          }
        }
        else{
          avail =
            oResourcePool.getResourcePool().getDayAppointableSlotMap(adjustedStartDate, adjustedEndDate, oPromiseHeader.isConsiderSupplementalCapacity(), true );
        }
        if (avail != null) {
          cat.verbose("#####Available slots are: " + avail.toString());
        }

        // This runs only when the current slot is considered. The slot map is expected to be
        // non-null at this point.
        if (oPromiseHeader.isConsiderCurrentSlot()){
          adjustCurrentSlotTime(avail, oPromiseHeader, oResourcePool.getPromiseNode().getMinNotificationTime(oEnv));
        }

        // At this point we have received all required information
        // from the provider and are ready to move ahead with the capacity object    
        oResourcePool.addToResourcePoolAvailMap(avail);
        
        // The inquired window is widened only after the availability has been added. An earlier
        // return leaves it unchanged.
        oResourcePool.adjustInquiredStartDate(adjustedStartDate);
        oResourcePool.adjustInquiredEndDate(adjustedEndDate);

      }
      finally
      {
        cat.endTimer("readCapacityAvailability");

      }
    }
    
    /**
     * This function adjusts the current slot to take into account the minimum notification time.
     * The start time of the slot containing the current time is moved to the current time, 
     * plus the notification time in hours if one is set.
     * 
     * @param avail
     * @param oPromiseHeader
     * @param minNotificationTime
     */
    private static void adjustCurrentSlotTime(Map avail, YFSPromiseHeader oPromiseHeader,  long minNotificationTime){
      // Only today's slots are touched. They are looked up by the string form of the current date,
      // which must match the keys of the availability map.
      Map mSlotDateCapMap = (Map)avail.get(oPromiseHeader.getNow().getYDate().toString());
      if(mSlotDateCapMap != null){
        Collection colSlots = mSlotDateCapMap.values();
        if(colSlots != null){
          for(Iterator i = colSlots.iterator(); i.hasNext();){
            YFSPromiseResourcePoolAvail oDateCap = (YFSPromiseResourcePoolAvail)i.next();
            // Only a slot that strictly contains the current time is changed. A slot that starts
            // exactly now is left as it is.
            if(oDateCap.getStartTimestamp().before(oPromiseHeader.getNow()) && oDateCap.getEndTimestamp().after(oPromiseHeader.getNow())){
              // The start moves to the current time plus the notification hours. For example, with
              // 2 hours at 09:30 the start becomes 11:30.
              if( minNotificationTime > 0 )
                oDateCap.setStartTime(YTime.newTime(oPromiseHeader.getNow().getYTime(), ((int)minNotificationTime) * 3600));
              else
                oDateCap.setStartTime(oPromiseHeader.getNow().getYTime());              
              // Timestamps are rebuilt so the start and end timestamps reflect the new start time.
              oDateCap.resetTimestamps();
              
              oDateCap.setHasStartTimeChanged(true);
            }
          }
        }
      }
        
    }


    private static void getResourcePoolNodesAndOrg(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcItem oPromiseItem, Collection nodeKeySet, Collection providerOrgSet) {
      // The item's ship nodes are always candidates. Sourcing rules may add further internal
      // nodes, external nodes and provider organizations for each distribution rule.
      nodeKeySet.addAll(oPromiseItem.getShipNodeKeySet());

      // Use the organization configured for sourcing on behalf of the enterprise.
      YFS_Organization configEnterprise = YFSPromiseEngine.getConfigOrganizationForSourcing(oEnv, oPromiseHeader.getEnterprise(), oPromiseHeader);
      Iterator j = oPromiseItem.getDistributionRuleIdSet().iterator();
      YFSSourcingStruct oSourcingStruct = null;

      while ( j.hasNext() )
      {
        String sDistributionRuleId = (String)j.next();

        oSourcingStruct =
          INVFactory.getInstance().getSourcingStructForOrganization(oEnv, configEnterprise.getOrganization_Code(), sDistributionRuleId, oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class(), oPromiseHeader.getItemOrganizationCode());

        nodeKeySet.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
        nodeKeySet.addAll( oSourcingStruct.getExternalSourcedShipNodeKeys() );
        providerOrgSet.addAll( oSourcingStruct.getExternalSourcedOrgKeys() );
      }

      // we should only fetch data so that it is not inquired already!
      nodeKeySet.removeAll( oPromiseItem.getAlreadyInquiredNodeKeySet() );
      // Nodes and organizations already inquired are removed, so an empty result tells
      // findResourcePools that nothing new is left to query.
      providerOrgSet.removeAll( oPromiseItem.getAlreadyInquiredProviderOrgSet() );
    }
    
    /**
     * Returns the lines which require external call
     * @param oEnv
     * @param colSrvcLines
     * @return List of lines
     */
    private static List getLinesRequiringExternalCall( YFSContext oEnv, List colSrvcLines ){
      
      List colLines = new ArrayList();
      for(Iterator i = colSrvcLines.iterator(); i.hasNext();) {
        YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine) i.next();
        
        // Lines that override capacity do not need external capacity, so they are excluded from
        // the external call.
        if(oSrvcLine.isOverrideCapacity())
          continue;
        
        colLines.add(oSrvcLine);
      }
      return colLines;        
    }

  /**
   * Reads availability only for dates not yet fetched and merges it into the pool. Start becomes
   * the day after the last fetched end date; if that passes the end date, nothing is read.
   */
  public static void readCapacityAvailability(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseResourcePool oResourcePool, List colSrvcLines, YDate dateStart, YDate dateEnd)
  {

    YDate adjustedStartDate = dateStart;
    YDate adjustedEndDate = dateEnd;
	YDate fetchedEndDate = oResourcePool.getAlreadyInquiredEndDate();
	if ( fetchedEndDate != null) {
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
    // External capacity is asked only for lines that do not override capacity.
    if ("Y".equals(oProviderOrg.getCapacity_Kept_Externally())) {
      List colLinesRequiringExternalCall = getLinesRequiringExternalCall(oEnv, oResourcePool.getColServiceLines());
       
      avail = oResourcePool.getResourcePool().getExternalCapacityAndCreateDaySlotMap( oEnv, adjustedStartDate, adjustedEndDate, colLinesRequiringExternalCall,  oPromiseHeader.isConsiderSupplementalCapacity(), oPromiseHeader.getWorkOrderReference(), oPromiseHeader.getCapacityCheckMode());
      // Internal slots are used as a fallback only when the external result is empty and the
      // header is not in check-capacity mode.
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

    // Only today's slots are changed, and only those that straddle now.
    if(oPromiseHeader.isConsiderCurrentSlot()) {
      adjustCurrentSlotTime(avail, oPromiseHeader, oResourcePool.getPromiseNode().getMinNotificationTime(oEnv));
    } 
	oResourcePool.addToResourcePoolAvailMap(avail); //initial map may be null.
	// Inquired range is widened after merging, so the next call starts the day after
	// adjustedEndDate.
	oResourcePool.adjustInquiredStartDate(adjustedStartDate);
    oResourcePool.adjustInquiredEndDate(adjustedEndDate);
	cat.endTimer("readCapacityAvailability");
  }
}
