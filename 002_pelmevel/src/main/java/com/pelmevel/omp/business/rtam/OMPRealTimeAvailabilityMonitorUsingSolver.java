/*
 * Builds a read-only promise request for one monitored item, solves it, and folds the best
 * solution's choices into node availability maps. populateNodeAvailabilityMaps drives the steps:
 * populatePromiseHeader configures the header, addPromiseLine adds the line (and its components
 * when the item is a bundle), YFSPromiseEngine.getPromiseNodes solves, and getRTAMChoices wraps
 * each saved choice as an OMPSavedRealtimeChoice. The header must be configured before lines are
 * added, because bundle expansion reads its context and organization code. addAvailToAvailStruct
 * overrides the parent's hook and adds one choice's onhand and future quantities into
 * per-ship-date entries.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseComparorDPC;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Invokes the Solver in promise mode to get the node availability for the item passed.
 *  
 *  
 */
@SuppressWarnings("unchecked")
public class OMPRealTimeAvailabilityMonitorUsingSolver extends
		OMPRealTimeAvailabilityMonitorAlgorithm {
	
	
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPRealTimeAvailabilityMonitorUsingSolver.class);

	/**
	 * In procurement mode the candidate nodes come from OMPProcurementMonitorUtil. An empty set
	 * returns before any promise is run, so both maps are left as they were.
	 */
	public void populateNodeAvailabilityMaps(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap,
			Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap,
			boolean bForProcurement) {
		
		
		
		YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();
		populatePromiseHeader(oEnv, oPromiseHeader, oMonCriteria);
		
		// Stays null outside procurement; addPromiseLine only reads it when bForProcurement is
		// true.
		Set colProcureFromNodes = null;
		if (bForProcurement) {
			colProcureFromNodes = OMPProcurementMonitorUtil.getInstance().getProcureFromNodes(oEnv, oMonCriteria, mDistrRuleAvailabilityMap, mNodeAvailabilityMap);
			if (colProcureFromNodes.size() == 0) {
				return;
			}
		}
		

		YFSPromiseLine oPromiseLine = addPromiseLine(oEnv, oPromiseHeader, oMonCriteria, colProcureFromNodes, bForProcurement);
		
		// execute promise
		YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);
		
		//Read promise results
		getNodeAvailabilityMap(oEnv, getRTAMChoices(oPromiseHeader, oPromiseLine, oMonCriteria), oMonCriteria, mDistrRuleAvailabilityMap, mNodeAvailabilityMap, bForProcurement);
		
	}
	
	
	
	
	/**
	 * Configures a read-only promise that checks inventory and turns off procurement,
	 * substitution, work orders and smart sourcing. Capacity checking is switched off only when
	 * the enterprise's INVENTORY rule IGNORE_NODE_CAPACITY_FOR_RTAM equals Y, ignoring case;
	 * otherwise the header keeps its default.
	 */
	protected void populatePromiseHeader(YFSContext oEnv, YFSPromiseHeaderFI oPromiseHeader, YFSMonitorCriteriaStruct oMonCriteria)
	{
		oPromiseHeader.setContext(oEnv);
		oPromiseHeader.setReadOnlyMode(true);
		oPromiseHeader.setCheckInventory(true);
		oPromiseHeader.setOrganizationCode(oMonCriteria.oInvItem.getOrganization_Code());
		oPromiseHeader.setDemandType(oMonCriteria.sDemandType);
		oPromiseHeader.setProcurementAllowed(false);
		oPromiseHeader.setSubstitutionAllowed(false);
		oPromiseHeader.setProcurementIntoDiffLegalEntityAllowed(false);
		oPromiseHeader.setTryWorkOrderCreation(false);
		oPromiseHeader.setTrySegmentChangeWorkOrderCreation(false);
		oPromiseHeader.setAssignmentComparor(new YFSPromiseComparorDPC());
		oPromiseHeader.setSmartSourcingAllowed(false);
		
		// The system rule is looked up with the item's organization code as the EnterpriseCode.
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode",oMonCriteria.oInvItem.getOrganization_Code());
		
		if(YFCCommon.equalsIgnoreCase(
				YFSRuleManager.getSystemRules(
						oEnv,
						oDataBuf,
						"INVENTORY",
						"IGNORE_NODE_CAPACITY_FOR_RTAM"
				),
				"Y"
			)){
				cat.debug("IgnoreCapacity for RTAM= True");
				oPromiseHeader.setCheckCapacity(false);
			}
		
		// In RTAM availability mode the solver keeps calendars and minimum processing time.
		// Otherwise the calendar is ignored, and getMaxShipDate then returns the ship date
		// unchanged.
		if( oMonCriteria.bComputeAvailabilityForRTAM ){
			oPromiseHeader.setConsiderMinProcessingTime(true);
			oPromiseHeader.setIgnoreCalendarForMonitoring(false);
		}
		else {
			oPromiseHeader.setConsiderMinProcessingTime(false);
			oPromiseHeader.setIgnoreCalendarForMonitoring(true);			
		}
		
		//only the best solution is required. Set Max solution as 1. 
		oPromiseHeader.setMaxSolutions(1);
		oPromiseHeader.setCreatedFromRTAM(true);
		
		String balShortageAcrossNodes = YFSSystem.getProperty("yfs.balanceShortageAcrossNodes");
		if(cat.isDebugEnabled())
			cat.debug("Balance shortage across nodes? - "+balShortageAcrossNodes);
		
		String considerUnassignedDmds = YFSSystem.getProperty("yfs.considerUnassignedDemands");
		
		if(cat.isDebugEnabled())
			cat.debug("Consider Unassigned Demands also? - "+considerUnassignedDmds);
		
		// Each system property only turns its flag on when it compares equal to Y; any other
		// value, or none, leaves the header default in place.
		if(YFCCommon.compareStrings(balShortageAcrossNodes, "Y") == 0 )
			oPromiseHeader.setBalShortageAcrossNodes(true);
		
		
		if(YFCCommon.compareStrings(considerUnassignedDmds, "Y") == 0)
			oPromiseHeader.setConsiderUnassignedDmds(true);				
		
	}
	
	/**
	 * Marks the line as the summary bundle parent and expands its components into newList. It then
	 * copies the parent's settings onto them and adds them to the header. The parent line itself
	 * is added later, by addPromiseLine, after its components.
	 */
	protected void setAttributesForBundleParentPromiseLine(YFSMonitorCriteriaStruct oMonCriteria, YFSPromiseLineImpl newLine, YFSPromiseHeaderFI oPromiseHeader) {
		newLine.setItem_Id(oMonCriteria.oInvItem.getItem_Id());
		newLine.setUom(oMonCriteria.oInvItem.getUom());
		newLine.setProduct_Class(oMonCriteria.oInvItem.getProduct_Class());
		List newList = new ArrayList();
		// A fresh PromiseHeader element is attached to the header before the recursive component
		// expansion runs.
		oPromiseHeader.setElementHeader(YFCDocument.createDocument("PromiseHeader").getDocumentElement());
		YFSPromiseUtil.getInstance().addBundleComponentRecursively(oPromiseHeader.getContext(), oPromiseHeader,newLine, oMonCriteria.oItem, newList, true);
		newLine.setSummaryLine(true);
		newLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
		newLine.setIsBundleParent(true);
		pushAttributesToComponentLines(newLine, newList, oMonCriteria.componentNodesMap);
		oPromiseHeader.addPromiseLine(newList);
	}
	
	/**
	 * Copies the parent's product class, header, item group and end timestamps to each component
	 * line. The parent must already hold its ship nodes and end dates, which is why addPromiseLine
	 * sets them before it takes the bundle branch.
	 */
	protected void pushAttributesToComponentLines(YFSPromiseLineImpl newLine, List newList, Map mComponentNodes) {
		Iterator iter = newList.iterator();
		while(iter.hasNext()) {
			YFSPromiseLineImpl oComponentPromiseLine = (YFSPromiseLineImpl)iter.next();
			oComponentPromiseLine.setProduct_Class(newLine.getProduct_Class());
			oComponentPromiseLine.setPromiseHeader(newLine.getPromiseHeader());
			oComponentPromiseLine.setItemGroupCode(newLine.getItemGroupCode());
			// The key joins item, UOM and organization with "::", for example ABC::EACH::ORG1.
			// When mComponentNodes has that key, the component uses that node set; otherwise it
			// inherits the parent's set.
			String sKey = oComponentPromiseLine.getItem_Id()+"::"+oComponentPromiseLine.getUom()+"::"+newLine.getPromiseHeader().getOrganizationCode();
			if(mComponentNodes.keySet().contains(sKey)) {
				Set colCompNodes = (Set)mComponentNodes.get(sKey);
				oComponentPromiseLine.setShipNodeKeySet(colCompNodes);
			}
			else
				oComponentPromiseLine.setShipNodeKeySet(newLine.getShipnodeKeySet());
			oComponentPromiseLine.setDeliveryEndTS(newLine.getDeliveryEndTS());
			oComponentPromiseLine.setShipEndTS(newLine.getShipEndTS());
			oComponentPromiseLine.getItem_Id();
			if( oComponentPromiseLine.getPromiseLineExtension() != null){
				oComponentPromiseLine.getPromiseLineExtension().setIsStampDemandDate(true);
			}
		}	
	
	}

	/**
	 * Builds the single line, with id "0", to ship, with an open quantity of 999999999 and a
	 * maximum cardinality of 5000. Its nodes and end dates are set before the item attributes,
	 * because the bundle branch copies them to the components.
	 */
	protected YFSPromiseLine addPromiseLine(YFSContext oEnv, YFSPromiseHeaderFI oPromiseHeader, YFSMonitorCriteriaStruct oMonCriteria, Set colProcureFromNodes, boolean bForProcurement)
	{
		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
		boolean hasBundleParent = false;
		newLine.setPromiseHeader(oPromiseHeader);
		newLine.setLineId("0");	
		if( newLine.getPromiseLineExtension() != null){
			newLine.getPromiseLineExtension().setIsStampDemandDate(true);
		}		
		newLine.setItemGroupCode("PROD");
		newLine.setDeliveryMethod("SHP"); //SHIP
		newLine.setLineOpenQty(999999999);
		newLine.setMaxCardinality(5000);
		
		// Outside procurement, the nodes from both addNodes calls and the nodes with activity are
		// merged into one set, so a node named by more than one source appears once.
		Set<String> colNodesToMonitor = new HashSet<String>();
		if (!bForProcurement) {
			addNodes(oEnv, colNodesToMonitor, oMonCriteria, false);
			addNodes(oEnv, colNodesToMonitor, oMonCriteria, true);
			addNodesNotBeingMonitoredButHaveActivity(colNodesToMonitor, oMonCriteria);
			newLine.setShipNodeKeySet(colNodesToMonitor);
		} else {
			newLine.setShipNodeKeySet(colProcureFromNodes);
		}
		newLine.setDeliveryEndTS(oMonCriteria.tsEndDate);
		newLine.setShipEndTS(oMonCriteria.tsEndDate);
		// Only an item whose kit code is BUNDLE takes the bundle path. A null oItem falls through
		// to the plain item attributes.
		if(oMonCriteria.oItem != null && YFCCommon.equals(oMonCriteria.oItem.getKit_Code(), "BUNDLE")) {
			hasBundleParent = true;
			setAttributesForBundleParentPromiseLine(oMonCriteria, newLine, oPromiseHeader);
		}
		else
		{
			newLine.setItem_Id(oMonCriteria.oInvItem.getItem_Id());
			newLine.setUom(oMonCriteria.oInvItem.getUom());
			newLine.setProduct_Class(oMonCriteria.oInvItem.getProduct_Class());
		}
		oPromiseHeader.addPromiseLine(newLine);
		// Since we have bundleparent lines we need to rebuild the promise graph
		if(hasBundleParent)
		{
			if(cat.isDebugEnabled())
				cat.debug("Has Bundle Parent = " + hasBundleParent);
			YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, false);
		}
		return newLine;
	}
	
	/**
	 * Adapts one saved solver choice to OMPRealTimeChoice. Delivery-method and distribution-group
	 * arguments are ignored, capacity is fixed at 1.0, and the safety-quantity and supply-list
	 * methods do nothing or return null.
	 */
	protected class OMPSavedRealtimeChoice implements OMPRealTimeChoice{

		private OMPSavedRealtimeChoice(){
			
		}
		public OMPSavedRealtimeChoice(YFSPromiseSavedProdChoice oSaved){
			_Saved = oSaved;
		}
		
		public boolean isDeliverTogetherBundleForPromising() {
			return false;
		}
		
		
		/**
		 * A choice counts as a backorder when the solver assigned it no node key.
		 */
		public boolean isBackorder() {
			return YFCCommon.isVoid(_Saved.getNodeKey());
		}

		public String getNodeKey() {
			return _Saved.getNodeKey();
		}
		
		/**
		 * The onhand quantity is cached on the first call. Later calls, including the
		 * future-quantity derivation, reuse that value.
		 */
		private Double dOnhandQty = null;
		public double getOnhandQty() {
			if(dOnhandQty == null){
				dOnhandQty = _Saved.getOnhandQty();
			}
			return dOnhandQty;
		}

		private Double dFutureQty = null;
		public double getFutureQty() {
			if(dFutureQty == null){
				// The future quantity is the assigned quantity minus the onhand quantity; for
				// example, 10 assigned with 4 onhand gives 6.
				dFutureQty = _Saved.getQtyAssigned() - getOnhandQty();
			}
			
			return dFutureQty;
		}
		/**
		 * Every delivery method gets the same saved ship date.
		 */
		public YTimestamp getShipDate(String deliveryMethod) {
			return _Saved.getShipDate();
		}

		public YTimestamp getLastShipDate() {
			return _Saved.getEndShipTS();
		}

		public boolean isAvailableOnhand() {
			return _Saved.isAvailableOnhand();
		}
		public void calculateSafetyQuantitiesForDeliveryMethods(YFSContext oEnv, YFSMonitorCriteriaStruct monitorCriteria) {
		}
		public Map<String, Double> getSafetyQuantitiesToBeApplied(boolean onhand) {
			return null;
		}

		public List<YFS_Inventory_Supply> getInventorySuppliesConsideredForThisChoice() {
			return null;
		}
		
		
		public double getOnhandQtyForDeliveryMethod(String deliveryMethod, String distributionGroup) {
			return getOnhandQty();
		}
		public double getFutureQtyForDeliveryMethod(String deliveryMethod, String distributionGroup) {
			return getFutureQty();
		}
		
		public Double getAvailableCapacity(String sDeliveryMethod, YTimestamp tsShip) {
			return 1.0d; // available capacity is always 1.0d
		}

		/**
		 * Valid only when the choice's node is in the given collection; the rule id is not
		 * consulted.
		 */
		public boolean isValidForDG(Collection<String> colNodesInDistLevelDistrRule, String sDistrRuleID) {
			return colNodesInDistLevelDistrRule.contains(getNodeKey());
		}

		/**
		 * Set by the public constructor; the private no-argument constructor leaves it null.
		 */
		private YFSPromiseSavedProdChoice _Saved = null;

	}
	
	/**
	 * Retrieves the saved choices of the best solution for this line.
	 */
	protected Collection<OMPRealTimeChoice> getRTAMChoices(YFSPromiseHeaderFI oPromiseHeader, YFSPromiseLine promiseLine, YFSMonitorCriteriaStruct oMonCriteria) {
		// The monitor criteria are not used; the choices come only from the header and the line.
		return getRTAMChoices(oPromiseHeader, promiseLine);
	}
	
	/**
	 * Returns an empty list when the solver produced no best solution. Otherwise each saved choice
	 * for the line is wrapped in order.
	 */
	protected Collection<OMPRealTimeChoice> getRTAMChoices(YFSPromiseHeaderFI oPromiseHeader, YFSPromiseLine promiseLine){
		Collection<OMPRealTimeChoice> colRTAMChoices = new ArrayList<OMPRealTimeChoice>();
		if (oPromiseHeader.getBestSolution() != null ) {
			for(Object oSaved : oPromiseHeader.getBestSolution().getSavedChoicesForLine(promiseLine)) {
				colRTAMChoices.add(new OMPSavedRealtimeChoice((YFSPromiseSavedProdChoice)oSaved));
			}
		}
		return colRTAMChoices;
	}

	@Override
	protected void addAvailToAvailStruct(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct, YDate currentDate,
			OMPRealTimeChoice choice, String sDistrRuleID, String deliveryMethod) {
		// Deliver-together bundle choices are cast to the promising choice type and queried for
		// the distribution rule; every other choice is queried with a null group.
		double dOnhandQty;
		double dFutureQty;
		if( choice.isDeliverTogetherBundleForPromising()) {
			dOnhandQty = ((OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice)choice).getOnhandQtyForDeliveryMethod(deliveryMethod, sDistrRuleID);
			dFutureQty = ((OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice)choice).getFutureQtyForDeliveryMethod(deliveryMethod, sDistrRuleID);
		} else {
			dOnhandQty = choice.getOnhandQtyForDeliveryMethod(deliveryMethod, null);
			dFutureQty = choice.getFutureQtyForDeliveryMethod(deliveryMethod, null);
		}
		
		 if (oMonCriteria.bComputeDynamicShipmentDates) {
			oAvailStruct.addQtyForDynamicShipmentDate(deliveryMethod, dOnhandQty, choice, true);
			oAvailStruct.addQtyForDynamicShipmentDate(deliveryMethod, dFutureQty, choice, false);
		}
		
		YTimestamp tsMaxShipDate = getMaxShipDate(oEnv, oMonCriteria, choice,
				deliveryMethod);
		// The effective-until date is derived from the choice's node and the max ship date
		// computed just above.
		YTimestamp tsEffectiveUntilDate = getEffectiveUntilDate(oEnv, oMonCriteria, choice.getNodeKey(), tsMaxShipDate);
		
		// Positive onhand adds to the delivery method's total and to the entry for its ship date.
		// In RTAM mode, merging into an existing entry keeps the earlier effective-until date and
		// the later max ship date. A new entry starts with both quantity fields equal to the
		// onhand quantity.
		if (YFCDoubleUtils.greaterThan(dOnhandQty, 0)) {
			oAvailStruct.addOnhandQuantity(deliveryMethod, dOnhandQty);
			if (oAvailStruct.getOnhandDateQuantity(deliveryMethod).containsKey(choice
					.getShipDate(deliveryMethod))) {
				YFSMonitorQuantityStruct oTempQtyStruct = (YFSMonitorQuantityStruct) oAvailStruct
						.getOnhandDateQuantity(deliveryMethod).get(
								choice.getShipDate(deliveryMethod));
				oTempQtyStruct.dQty = oTempQtyStruct.dQty + dOnhandQty;
				if (oMonCriteria.bComputeAvailabilityForRTAM &&
						YFCDateUtils.LT(tsEffectiveUntilDate, oTempQtyStruct.tsEffectiveUntilDate, true)) {
					oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate;
				}
				
				if ( oMonCriteria.bComputeAvailabilityForRTAM &&
						tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate)) {
					oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;
				}
				
				oAvailStruct.getOnhandDateQuantity(deliveryMethod).put(choice
						.getShipDate(deliveryMethod), oTempQtyStruct);
			} else {
				oAvailStruct.getOnhandDateQuantity(deliveryMethod).put(choice
						.getShipDate(deliveryMethod),
						new YFSMonitorQuantityStruct(dOnhandQty, dOnhandQty, tsMaxShipDate, tsEffectiveUntilDate));
			}
		}
	
		
		// By Java precedence this reads as "not available onhand" OR ("onhand is zero" AND "future
		// is positive").
		if (choice.isAvailableOnhand() == false || 
				YFCDoubleUtils.equals(dOnhandQty,0.0) && 
				YFCDoubleUtils.greaterThan(dFutureQty,0.0)) {
			
			boolean bContainsInMap = oAvailStruct.getFutureDateQuantity(deliveryMethod)
			.containsKey(choice.getShipDate(deliveryMethod));
			// When the ship date is new, this collects the largest cumulative quantity among the
			// earlier entries, so the new entry carries what has accumulated before it.
			double dAdditionalQtyForNewDate = 0.0d;
			Set colFutureDateKeySet = oAvailStruct.getFutureDateQuantity(deliveryMethod).keySet();

			if (colFutureDateKeySet != null) {
				Iterator i2 = colFutureDateKeySet.iterator();
				while (i2.hasNext()) {
					YTimestamp oTempTimestamp = (YTimestamp)i2.next();

					YFSMonitorQuantityStruct oTempQtyStruct = (YFSMonitorQuantityStruct) oAvailStruct
							.getFutureDateQuantity(deliveryMethod).get(
									oTempTimestamp);
					if (bContainsInMap && choice.getShipDate(deliveryMethod).equals(oTempTimestamp)) {
						oTempQtyStruct.dQty = oTempQtyStruct.dQty + dFutureQty;
						oTempQtyStruct.dCummulativeQty = oTempQtyStruct.dCummulativeQty
								+ dFutureQty;
						if (oMonCriteria.bComputeAvailabilityForRTAM &&
								YFCDateUtils.LT(tsEffectiveUntilDate, oTempQtyStruct.tsEffectiveUntilDate, true)) {
							oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate;
						}
						if ( oMonCriteria.bComputeAvailabilityForRTAM &&
								tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate)) {
							oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;
						}
						oAvailStruct.getFutureDateQuantity(deliveryMethod).put(
								oTempTimestamp, oTempQtyStruct);
					}
					
					// Entries dated after the choice gain its future quantity cumulatively. For
					// example, with T1 {5, cumulative 5} and T3 {3, cumulative 8}, a new choice of
					// 4 at T2 raises T3's cumulative to 12. It takes 5 from T1 and creates T2 from
					// 4+5=9 and 4.
					if (choice.getShipDate(deliveryMethod).before(oTempTimestamp)) {
						oTempQtyStruct.dCummulativeQty = oTempQtyStruct.dCummulativeQty
								+ dFutureQty;

						oAvailStruct.getFutureDateQuantity(deliveryMethod).put(
								oTempTimestamp, oTempQtyStruct);
					} else if (!bContainsInMap) {
						if (YFCDoubleUtils.greaterThan(oTempQtyStruct.dCummulativeQty,dAdditionalQtyForNewDate)) {
							dAdditionalQtyForNewDate = oTempQtyStruct.dCummulativeQty;
						}
					}
				}
			}
			if (!bContainsInMap) {
				oAvailStruct.getFutureDateQuantity(deliveryMethod).put(
						choice.getShipDate(deliveryMethod),
						new YFSMonitorQuantityStruct(dFutureQty
								+ dAdditionalQtyForNewDate, dFutureQty, tsMaxShipDate, tsEffectiveUntilDate));
			}
		}
		
	}
	
	
	
	/**
	 * Outside RTAM mode the ship date is returned as it is. Otherwise the offset days are added,
	 * counted as 86400 seconds per day, and a cut-off time may then pin the time of day.
	 */
	private YTimestamp getMaxShipDate(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
			OMPRealTimeChoice choice, String deliveryMethod) {
		if(cat.isDebugEnabled())
		{
			cat.debug("ShipDate for the choice" +choice.getShipDate(deliveryMethod));
		}
		if (!oMonCriteria.bComputeAvailabilityForRTAM)
			return choice.getShipDate(deliveryMethod); //when Calendar is ignored ship date and max ship date are one and the same.
		YTimestamp tsShipDate = choice.getShipDate(deliveryMethod);
		// Max ship date is the ship date moved forward by the configured offset days, optionally snapped to the cut off time.
		YTimestamp tsShipDateWithOffSet = 
				YTimestamp.newMutableTimestamp(tsShipDate, oMonCriteria.iMaxShipDateOffSetDays * 24 * 60 * 60);
		// For example, with a 2-day offset and a 14:00 cut-off, a 10:00 ship date on day D gives
		// D+2 at 14:00, while a 16:00 ship date gives D+3 at 14:00.
		if(!YFCObject.isVoid(oMonCriteria.sMaxShipDateTime)){
			YTime tMaxShipDateTime = YTime.getYTime(oMonCriteria.sMaxShipDateTime);
			YTimestamp tsMaxShipDateWithOffSetWithCutOffTime =
					YTimestamp.newMutableTimestamp(tsShipDateWithOffSet.getYDate(), tMaxShipDateTime);
			if(tsShipDateWithOffSet.lte(tsMaxShipDateWithOffSetWithCutOffTime)){
				return tsMaxShipDateWithOffSetWithCutOffTime;
			}
			else{
				// Ship date which is not less than cut off time is moved to the next day of offset time.
				tsMaxShipDateWithOffSetWithCutOffTime.changeDate(1);
				return tsMaxShipDateWithOffSetWithCutOffTime;
			}
		}
		else{
			return tsShipDateWithOffSet;
		}
	}
	
}
