package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.dbext.YSCShipNodeCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPMonitorDistributionGroupStruct;
import com.pelmevel.shared.omp.YFSMonitorCriteriaStruct;
import com.pelmevel.shared.omp.YFSMonitorNodeAvailStruct;
import com.pelmevel.shared.omp.YFSMonitorQuantityStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class OMPRealTimeAvailabilityMonitorAlgorithm {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPRealTimeAvailabilityMonitorAlgorithm.class);

	public abstract void populateNodeAvailabilityMaps(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap);

	/**
	 * This method adds all the nodes in the node lists of the distribution groups
	 * to the collection of nodes to monitor
	 * 
	 * @param colNodesToMonitor
	 * @param mGrpsInDistrLevelRule
	 * @param bNodeLevelRule
	 */

	protected void addNodes(Set<String> colNodesToMonitor,
			Map<String, OMPMonitorDistributionGroupStruct> mGrpsInDistrLevelRule,
			boolean bNodeLevelRule) {

		Set<String> colKeys = mGrpsInDistrLevelRule.keySet();
		Iterator<String> iter = colKeys.iterator();

		while (iter.hasNext()) {

			String sOrgKey =  iter.next();

			OMPMonitorDistributionGroupStruct distrGrpStruct = mGrpsInDistrLevelRule
					.get(sOrgKey);

			// Organizations with no group struct are skipped.
			if (distrGrpStruct == null)
				continue;

			// Node-level rules collect activity nodes, while distribution-level rules collect the
			// rule's node set. Because the target is a Set, a node shared by several rules is
			// added once.
			if (bNodeLevelRule) {
				for(Iterator<String> it =  distrGrpStruct
						.mActivityNodesInNodeLevelDistrRule.keySet().iterator(); it.hasNext();)
				{	
					
					String sDistrRule =  it.next();

					colNodesToMonitor.addAll((Collection<String>) distrGrpStruct
							.mActivityNodesInNodeLevelDistrRule.get(sDistrRule));
				}
			} else
			{	
				for(Iterator<String> it = distrGrpStruct
						.mNodesInDistLevelDistrRule. keySet().iterator(); it.hasNext();)
				{
					String sDistrRule = it.next();
					colNodesToMonitor.addAll((Collection<String>) distrGrpStruct
							.mNodesInDistLevelDistrRule.get(sDistrRule));
				}
			}
		}
	}
	
	/**
	 * This method computes the max ship date for the choice.
	 * The start date is the choice's shipDate, shifted by the max ship date offset
	 * and adjusted to the max ship date time if one is configured.
	 * @param oMonCriteria
	 * @param choice
	 * @return
	 */
	private YTimestamp getMaxShipDate(YFSMonitorCriteriaStruct oMonCriteria, OMPRealTimeChoice choice){
		YTimestamp tsStartDate;
		cat.debug("ShipDate for the choice"+choice.getShipDate());
		
		// Without RTAM computation the ship date is used unchanged and no offset or cut-off
		// applies.
		if (!oMonCriteria.bComputeAvailabilityForRTAM) {
			return choice.getShipDate();
		}
		tsStartDate = choice.getShipDate();
		// The offset is in days, converted to seconds: 2 days gives 172800 seconds.
		YTimestamp tsShipDateWithOffSet = YTimestamp
				.newMutableTimestamp(tsStartDate, oMonCriteria.iMaxShipDateOffSetDays
						* 24 * 60 * 60);
	
		if(!YFCObject.isVoid(oMonCriteria.sMaxShipDateTime)){
			YTime tMaxShipDateTime = YTime.getYTime(oMonCriteria.sMaxShipDateTime);
			YTimestamp tsMaxShipDateWithOffSetWithCutOffTime = YTimestamp.newMutableTimestamp(tsShipDateWithOffSet.getYDate(),tMaxShipDateTime);
			
			// If the shifted ship time is still at or before the configured cut-off time on its
			// day, the cut-off on that day is used. Otherwise the cut-off on the next day is used,
			// so the result is never earlier than the shifted ship time. For example, a 14:00 ship
			// time against a 12:00 cut-off gives 12:00 on the following day.
			if(tsShipDateWithOffSet.lte(tsMaxShipDateWithOffSetWithCutOffTime)){
				return  tsMaxShipDateWithOffSetWithCutOffTime;
			}else{
				tsMaxShipDateWithOffSetWithCutOffTime.changeDate(1);
				return tsMaxShipDateWithOffSetWithCutOffTime;
			}
		}else{
			return tsShipDateWithOffSet;
		}
	}

	
	protected void addAvailToAvailStruct(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct, YDate currentDate,
			OMPRealTimeChoice choice, String sDistrRuleID) {

		// Add the current availability to the avail structure Hierarchy..
		double dOnhandQty;
		double dFutureQty;

		// Deliver-together bundle choices from promising carry a quantity per distribution rule,
		// so they are looked up by the rule ID being filled.
		if (choice.isDeliverTogetherBundleForPromising()) {
			dOnhandQty = ((OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice)choice).getOnhandQty(sDistrRuleID);
			dFutureQty = ((OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice)choice).getFutureQty(sDistrRuleID);
		} else {
			// If we are iterating on All Choice for an item...
			dOnhandQty = choice.getOnhandQty();
			dFutureQty = choice.getFutureQty();
		}

		YTimestamp tsMaxShipDate = getMaxShipDate(oMonCriteria, choice);
		YTimestamp tsEffectiveUntilDate = getEffectiveUntilDate(oEnv, oMonCriteria, choice.getNodeKey(), tsMaxShipDate);
		

		// Zero or negative on-hand quantity is not recorded as on-hand availability at all.
		if (YFCDoubleUtils.greaterThan(dOnhandQty, 0)) {
			oAvailStruct.dOnHandQty += dOnhandQty;

			if (oAvailStruct.mOnhandDateQty.containsKey(choice
					.getShipDate())) {
				YFSMonitorQuantityStruct oTempQtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.mOnhandDateQty
						.get(choice.getShipDate());
				oTempQtyStruct.dQty += dOnhandQty;
				// Merging into an existing date keeps the earliest effective-until time and the
				// latest max ship date of all the choices on that date. The comparisons run only
				// when availability is computed for RTAM, because otherwise both timestamps are
				// null.
				if (oMonCriteria.bComputeAvailabilityForRTAM && tsEffectiveUntilDate.before(oTempQtyStruct.tsEffectiveUntilDate))
					oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate; 
				if (oMonCriteria.bComputeAvailabilityForRTAM && tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate))
					oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;				
				oAvailStruct.mOnhandDateQty.put(choice.getShipDate(),
						oTempQtyStruct);
			} else {
				oAvailStruct.mOnhandDateQty.put(choice.getShipDate(),
						new YFSMonitorQuantityStruct(dOnhandQty, dOnhandQty, tsMaxShipDate, tsEffectiveUntilDate));
			}
		}

		// If it is Not available onhand then only we need to add it to the Map
		// of future quantity else
		// the quantity is already included in the onhand availability.
		if (!choice.isAvailableOnhand()
				|| YFCDoubleUtils.greaterThan(dFutureQty, 0)) {

			boolean bContainsInMap = oAvailStruct.mFutureDateQty
					.containsKey(choice.getShipDate());

			double dAdditionalQtyForNewDate = 0.0;

			Set colFutureDateKeySet = oAvailStruct.mFutureDateQty.keySet();
			if (colFutureDateKeySet != null) {

				Iterator iter = colFutureDateKeySet.iterator();

				while (iter.hasNext()) {
					YTimestamp oTempTimestamp = (YTimestamp) iter.next();
					YFSMonitorQuantityStruct oTempQtyStruct = (YFSMonitorQuantityStruct) oAvailStruct.mFutureDateQty
							.get(oTempTimestamp);

					// If the Map contains the entry for this date we need to
					// simply add to this existing entry and then add to the same
					// for other entries having greater dates - after the
					// iteration..

					if (bContainsInMap
							&& choice.getShipDate().equals(oTempTimestamp)) {
						oTempQtyStruct.dQty += dFutureQty;
						oTempQtyStruct.dCummulativeQty += dFutureQty;
						if (oMonCriteria.bComputeAvailabilityForRTAM && tsEffectiveUntilDate.before(oTempQtyStruct.tsEffectiveUntilDate))
							oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate;						
						
						if (oMonCriteria.bComputeAvailabilityForRTAM && tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate))
							oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;						
						oAvailStruct.mFutureDateQty.put(oTempTimestamp,
								oTempQtyStruct);
					}

					// If the new Date is before a date already existing in the
					// availability map then we need to add to the dCummulative
					// quantity of all the dates after it.
					if (choice.getShipDate().before(oTempTimestamp)) {
						oTempQtyStruct.dCummulativeQty += dFutureQty;
						oAvailStruct.mFutureDateQty.put(oTempTimestamp,
								oTempQtyStruct);
					}

					// If the date just iterated on has greater cummulative
					// quantity then need to add that to the additional quantity
					// to be added to the past dates.. Here past dates refer to
					// dates with lesser cummulative qty
					else if (!bContainsInMap
							&& YFCDoubleUtils.greaterThan(oTempQtyStruct.dCummulativeQty, dAdditionalQtyForNewDate)) {
						dAdditionalQtyForNewDate = oTempQtyStruct.dCummulativeQty;
					}
				}
			}
			// Only a date not yet in the map gets a new entry; its cumulative quantity is its own
			// future quantity plus the largest cumulative quantity found on an earlier date. For
			// example, with entries at day 1 (cumulative 5) and day 3 (cumulative 8), adding 2 at
			// day 2 gives day 2 a cumulative 7 and raises day 3 to 10.
			if (!bContainsInMap) {
				// If Qty is contained in the Map Simply add the qty other wise
				// add the new date with the cummulative quantity equal to the
				// corresponding cummulative quantity of the last date plus
				// current available qty..

				oAvailStruct.mFutureDateQty.put(choice.getShipDate(),
						new YFSMonitorQuantityStruct(dFutureQty
								+ dAdditionalQtyForNewDate, dFutureQty, tsMaxShipDate, tsEffectiveUntilDate));
			}
		}
	}

	protected Map<String, Map<String, YFSMonitorNodeAvailStruct>> getNodeAvailabilityMap(
			YFSContext oEnv, Collection<OMPRealTimeChoice> colSavedChoices,
			YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailStruct, Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
		cat.beginTimer("getNodeAvailabilityMap");
		// iterate over all available items/nodes/dates by invoking the
		// collection of available items.. and add
		// the quantities to an avail structure.
		// The avail structures thus formed are added to the passed maps

		YDate currentDate = oEnv.getDBDate().getYDate();

		if (colSavedChoices != null) {
			Iterator<OMPRealTimeChoice> iter = colSavedChoices.iterator();

			while (iter.hasNext()) {
				OMPRealTimeChoice choice = iter.next();
				if (cat.isDebugEnabled())
					cat.debug("choice: " + choice.toString());

				String sNodeKey = choice.getNodeKey();

				if (!YFCCommon.isVoid(sNodeKey)) {

					// Each choice is added to every distribution-level rule of every organization
					// whose node set contains the choice's node. Bundle choices skip the node
					// check and go into every rule.
					if (oMonCriteria.mGrpsInDistrLevelRule.size() > 0) {
						for(String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()){
							Map<String, YFSMonitorNodeAvailStruct> mDistGrpStruct = mDistrRuleAvailStruct.get(sOrgKey);
							
							// A new per-organization map is stored only if at least one rule
							// struct was put into it.
							if(mDistGrpStruct == null){
								mDistGrpStruct = new HashMap<String, YFSMonitorNodeAvailStruct>();
							}
							
							
							OMPMonitorDistributionGroupStruct distrGrpStruct = 
								(OMPMonitorDistributionGroupStruct)oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
							

							for(String sDistrRuleID : distrGrpStruct.mNodesInDistLevelDistrRule.keySet()){
							
								YFSMonitorNodeAvailStruct oDistRuleLevelAvail = mDistGrpStruct.get(sDistrRuleID);
							
								if (oDistRuleLevelAvail == null)
									oDistRuleLevelAvail = new YFSMonitorNodeAvailStruct();
								
								Set<String> colNodesInDistLevelDistrRule 
								= (Set<String>)distrGrpStruct.mNodesInDistLevelDistrRule.get(sDistrRuleID);
								
								// Need to add the quantity to all the avail structs
								// pointed by all the distribution Rules for which the
								// node
								// is valid..
								if (!choice.isDeliverTogetherBundleForPromising()) {
									if (!colNodesInDistLevelDistrRule
											.contains(sNodeKey))
										continue;
								}
	
								this.addAvailToAvailStruct(oEnv, oMonCriteria, oDistRuleLevelAvail,
										currentDate, choice, sDistrRuleID);
								oDistRuleLevelAvail.sOverridenDistributionRuleId = sDistrRuleID;
								oDistRuleLevelAvail.sOrgKey = sOrgKey;
								mDistGrpStruct.put(sDistrRuleID, oDistRuleLevelAvail);
							}
							
							if(mDistGrpStruct.size()>0){
								mDistrRuleAvailStruct.put(sOrgKey, mDistGrpStruct);
							}
						
						}
					}

					// Collection of Nodes in the Node level distribution Rule.
					if (oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0) {

						for (OMPMonitorDistributionGroupStruct distrGrpStruct : 
							oMonCriteria.mGrpsInNodeLevelDistrRule.values()) {
							
							// The node-level struct must already be in mNodeAvailabilityMap; a
							// node without an entry gets no node-level quantity here.
							YFSMonitorNodeAvailStruct oNodeAvail = mNodeAvailabilityMap
							.get(sNodeKey);
							
							for(String sDistrRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()){

								Set<String> colNodesInNodeLevelDistrRule
								= (Set<String>)distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistrRuleID);
								
								// Node avail struct for this node... will also be
								// part of each of the avail structs for
								// Distributions rules hosted by this structure
						
								if (colNodesInNodeLevelDistrRule
										.contains(sNodeKey)) {
									
									if (oNodeAvail != null) {
										this.addAvailToAvailStruct(oEnv, oMonCriteria, oNodeAvail,
												currentDate, choice, sDistrRuleID);
										oNodeAvail.sOverridenDistributionRuleId = sDistrRuleID;
										// A node's quantity is added once per group, under the
										// first node-level rule of that group that lists the node,
										// so it is not counted twice within a group.
										break;
									}

								}
							}
						}
					}
				}
			}}
		cat.endTimer("getNodeAvailabilityMap");
		// Node-level results are written into the passed mNodeAvailabilityMap structs; only the
		// distribution-level map is returned.
		return mDistrRuleAvailStruct;
	}

	/**
	 * Returns the larger of the organization and node monitor rules' max monitor days. If both are
	 * zero or absent, it falls back to the item lead time; if that is also missing, it returns 0.
	 */
	protected long getLeadTimeInDays(YFSMonitorCriteriaStruct oMonCriteria) {
		long lLeadTimeDays = 0;

		// If the maxMonitorDays at org level > 0 then use that
		if (oMonCriteria.oInvMonitorRule != null
				&& oMonCriteria.oInvMonitorRule.getMax_Monitor_Days() > 0) {
			lLeadTimeDays = oMonCriteria.oInvMonitorRule.getMax_Monitor_Days();
		}
		if (oMonCriteria.oNodeLevelMonitorRule != null
				&& oMonCriteria.oNodeLevelMonitorRule.getMax_Monitor_Days() > lLeadTimeDays) {
			lLeadTimeDays = oMonCriteria.oNodeLevelMonitorRule
					.getMax_Monitor_Days();
		}
		if (lLeadTimeDays == 0
				&& (oMonCriteria.oItem == null || oMonCriteria.oItem
						.getLead_Time() == null)) {

		} else if (lLeadTimeDays == 0 && oMonCriteria.oItem != null) {
			lLeadTimeDays = oMonCriteria.oItem.getLead_Time();
		}
		return lLeadTimeDays;
	}

	
	
	/**
	 * This method returns the EffectiveUntilDate for the Availability
	 * The EffectiveUntilDate = maxShipDate - (Notification Time in Hours of Ship Node of the choice/ Minimum 
	 * notification time of the item)
	 * @param oEnv
	 * @param oMonCriteria
	 * @param sShipNodeKey
	 * @param tsMaxShipDate
	 * @return
	 */
	protected YTimestamp getEffectiveUntilDate(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, String sShipNodeKey, YTimestamp tsMaxShipDate) {
		// Returns null when RTAM availability is not computed, and callers rely on the RTAM flag
		// before they compare the result.
		if (!oMonCriteria.bComputeAvailabilityForRTAM) {
			return null;
		}
		YTimestamp tsEffectiveUntilDate;
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, sShipNodeKey);
		YSCShipNodeCustomDBUtil oShipNodeUtil = YCMFactory.getInstance().getShipNodeCustomDBUtil();
		long minNotificationTimeHrs = 0;
		
		// The notification time used is the larger of the item minimum and the ship node minimum,
		// in hours.
		if(!YFCObject.isVoid(oMonCriteria.oItem) && oMonCriteria.oItem.getMin_Notification_Time() !=null ){
			minNotificationTimeHrs = oMonCriteria.oItem.getMin_Notification_Time();
		}
		if(oShipNodeUtil.getMin_Notification_Time(oShipNode) > minNotificationTimeHrs){
			minNotificationTimeHrs = oShipNodeUtil.getMin_Notification_Time(oShipNode);
		}
		cat.debug("Minimum Notification Time for calculating EffectiveUntilDate: " + minNotificationTimeHrs);
		
		// Subtracting the Hours from the max Ship Date to get the new Effective Until date from Ship Calendar
		if(YFCObject.isVoid(oShipNode.getShippingCalendar()))
		{
			YTimestamp tsNotifiedShipDate = YTimestamp.newMutableTimestamp(tsMaxShipDate, 0);
			tsNotifiedShipDate.addHours(-minNotificationTimeHrs);
			YFS_Node_Notification_Period  oPeriod = oShipNode.getNodeNotificationPeriod(oEnv, oEnv.getDBDate().getYDate());
			tsEffectiveUntilDate = YSCEffectivePeriodHelper.getPrevTS(oPeriod, "", tsNotifiedShipDate, true);
		}
		else{
		// With a shipping calendar, only business hours are subtracted. The result is then moved
		// back to a working time, and after that back into the node's notification period for the
		// current DB date.
		tsEffectiveUntilDate = oShipNode.getShippingCalendar().getTSSubtractingBusinessHours(tsMaxShipDate, minNotificationTimeHrs);
		// Get the previous working date/time from the calendar if the calculated date/time is not a working time
		tsEffectiveUntilDate = oShipNode.getShippingCalendar().getPrevWorkingTS(tsEffectiveUntilDate, false);
		// Find the previous working date/time according to Node service level attributes.
		YFS_Node_Notification_Period  oPeriod = oShipNode.getNodeNotificationPeriod(oEnv, oEnv.getDBDate().getYDate());
		tsEffectiveUntilDate = YSCEffectivePeriodHelper.getPrevTS(oPeriod, "", tsEffectiveUntilDate, true);
		}
		return tsEffectiveUntilDate;
	}
}
