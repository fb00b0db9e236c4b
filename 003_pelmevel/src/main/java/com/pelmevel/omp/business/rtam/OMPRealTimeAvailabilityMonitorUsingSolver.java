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
import com.pelmevel.shared.omp.YFSMonitorCriteriaStruct;
import com.pelmevel.shared.omp.YFSMonitorNodeAvailStruct;
import com.pelmevel.shared.omp.YFSMonitorQuantityStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPRealTimeAvailabilityMonitorUsingSolver extends 
OMPRealTimeAvailabilityMonitorAlgorithm {
	private static YFCLogCategory cat = YFCLogCategory
	.instance(OMPRealTimeAvailabilityMonitorUsingSolver.class);

public void populateNodeAvailabilityMaps(YFSContext oEnv,
		YFSMonitorCriteriaStruct oMonCriteria,
		Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap,
		Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {

	//create a promise header object
	YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();

	//populate with parameters for prsg
	populatePromiseHeader(oEnv, oPromiseHeader, oMonCriteria);

	//add an aggregate promise line which will represent the whole demand type and add it to the promise header
	YFSPromiseLine oPromiseLine = addPromiseLine(oEnv, 
			oPromiseHeader, oMonCriteria);


	// Runs the solver on the header; the best solution read below comes from this call, so it must
	// precede getRTAMChoices.
	YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

	//get the choices chosen in the best solution for the aggregate line
	Collection<OMPRealTimeChoice> colChoices = getRTAMChoices (oPromiseHeader, oPromiseLine, oMonCriteria);

	getNodeAvailabilityMap(oEnv, colChoices, oMonCriteria,mDistrRuleAvailabilityMap, mNodeAvailabilityMap);
}

/**
 * @param oEnv
 * @param oPromiseHeader
 * @param oMonCriteria
 */
protected void populatePromiseHeader(YFSContext oEnv, YFSPromiseHeaderFI oPromiseHeader, YFSMonitorCriteriaStruct oMonCriteria) {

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

	YFCDataBuf oDataBuf = new YFCDataBuf();
	oDataBuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
	// Capacity is skipped only when the enterprise rule value equals Y, case ignored.
	if (YFCCommon.equalsIgnoreCase(
			YSCRuleCacheManager.getInstance().getRuleValue(
					oEnv, oDataBuf, "INVENTORY", "IGNORE_NODE_CAPACITY_FOR_RTAM"), "Y"))
	{
		cat.debug("IgnoreCapacity for RTAM= True");
		oPromiseHeader.setCheckCapacity(false);
	}

	// RTAM computation honours calendars and minimum processing time; plain monitoring ignores
	// both.
	if (oMonCriteria.bComputeAvailabilityForRTAM) {
		oPromiseHeader.setConsiderMinProcessingTime(true);
		oPromiseHeader.setIgnoreCalendarForMonitoring(false);
	} else {
		oPromiseHeader.setConsiderMinProcessingTime(false);
		oPromiseHeader.setIgnoreCalendarForMonitoring(true);
	}
	// Only one solution is asked for; choices are read from the best solution alone.
	oPromiseHeader.setMaxSolutions(1);

	oPromiseHeader.setCreatedFromRTAM(true);
	
	String balShortageAcrossNodes = YFSSystem.getProperty("yfs.balanceShortageAcrossNodes");
	cat.debug("Balance shortage across nodes? - "+balShortageAcrossNodes);
	String considerUnassignedDmds = YFSSystem.getProperty("yfs.considerUnassignedDemands");
	cat.debug("Consider Unassigned Demands also? - "+considerUnassignedDmds);
	// These system properties enable their option only when set to exactly Y.
	if(YFCCommon.compareStrings(balShortageAcrossNodes,"Y")==0)
		oPromiseHeader.setBalShortageAcrossNodes(true);
	
	if(YFCCommon.compareStrings(considerUnassignedDmds,"Y")==0)
		oPromiseHeader.setConsiderUnassignedDmds(true);

}

/**
 * @param oMonCriteria 
 * @param newLine
 * @param oPromiseHeader
 */
protected void setAttributesForBundleParentPromiseLine(YFSMonitorCriteriaStruct oMonCriteria, YFSPromiseLineImpl newLine,YFSPromiseHeaderFI oPromiseHeader) {
	//add line as bundle parent line
	newLine.setItem_Id(oMonCriteria.oInvItem.getItem_Id());
	newLine.setUom(oMonCriteria.oInvItem.getUom());
	newLine.setProduct_Class(oMonCriteria.oInvItem.getProduct_Class());

	List newList = new ArrayList();


	oPromiseHeader.setElementHeader(YFCDocument.createDocument(
	"PromiseHeader").getDocumentElement());

	// Component lines are collected into newList and added to the header after the parent's
	// attributes are copied to them.
	YFSPromiseUtil.getInstance().addBundleComponentRecursively(oPromiseHeader.getContext(),  oPromiseHeader,
			newLine, oMonCriteria.oItem, newList, true);
	newLine.setSummaryLine(true);

	newLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
	newLine.setIsBundleParent(true);

	//set some attributes directly on the components lines
	pushAttributesToComponentLines(newLine, newList, oMonCriteria.componentNodesMap);

	oPromiseHeader.addPromiseLine(newList);
}

/**
 * Copies the bundle parent line's attributes onto its component lines.
 * @param newLine
 * @param newList
 * @param mComponentNodes 
 */
protected void pushAttributesToComponentLines(YFSPromiseLineImpl newLine,
		List newList, Map mComponentNodes) {
	Iterator iter = newList.iterator();
	while (iter.hasNext()) {
		YFSPromiseLineImpl oComponentPromiseLine = (YFSPromiseLineImpl) iter.next();

		//product class
		oComponentPromiseLine.setProduct_Class(newLine.getProduct_Class());
		oComponentPromiseLine.setPromiseHeader(newLine.getPromiseHeader());

		//item group code
		oComponentPromiseLine.setItemGroupCode(newLine.getItemGroupCode());

		//nodes to be considered for search
		String sKey = oComponentPromiseLine.getItem_Id() + "::" + oComponentPromiseLine.getUom() + "::" + newLine.getPromiseHeader().getOrganizationCode() ;
		// Component nodes keyed by item, unit and organization override the parent's node set;
		// otherwise the component searches the parent's nodes.
		if(mComponentNodes.keySet().contains(sKey)){
			Set colCompNodes = (Set)mComponentNodes.get(sKey);
			oComponentPromiseLine.setShipNodeKeySet(colCompNodes);
		}else{
			oComponentPromiseLine.setShipNodeKeySet(newLine.getShipnodeKeySet());
		}

		//end timestamp
		oComponentPromiseLine.setDeliveryEndTS(newLine.getDeliveryEndTS());
		oComponentPromiseLine.setShipEndTS(newLine.getShipEndTS());
		oComponentPromiseLine.getItem_Id();
		//stamp the demand date on the component lines as well
		if(oComponentPromiseLine.getPromiseLineExtension() != null){
			oComponentPromiseLine.getPromiseLineExtension().setIsStampDemandDate(true);
		}
	}
}

/**
 * @param oEnv
 * @param oPromiseHeader
 * @param oMonCriteria
 * @return
 */
protected YFSPromiseLine addPromiseLine(YFSContext oEnv, YFSPromiseHeaderFI oPromiseHeader, 
		YFSMonitorCriteriaStruct oMonCriteria) {
	YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);

	boolean hasBundleParent = false;
	newLine.setPromiseHeader(oPromiseHeader);
	newLine.setLineId("0");
	if(newLine.getPromiseLineExtension() != null){
		newLine.getPromiseLineExtension().setIsStampDemandDate(true);
	}
	newLine.setItemGroupCode("PROD");
	newLine.setDeliveryMethod("SHP");
	// this is ok cause the qty we are interested in is not the qty available but the qty of inventory in the network and we want to bring it back
	newLine.setLineOpenQty(YFSPromiseUtil.getUserDefinedInfiniteInventoryQty());
	newLine.setMaxCardinality(5000);

	Set<String> colNodesToMonitor = new HashSet<String>();
	// The node set is the union of groups from the distribution-level and node-level rules; the
	// flag differs between the two.
	addNodes(colNodesToMonitor, oMonCriteria.mGrpsInDistrLevelRule, false);
	addNodes(colNodesToMonitor, oMonCriteria.mGrpsInNodeLevelDistrRule, true);
	newLine.setShipNodeKeySet(colNodesToMonitor);

	long lLeadTimeDays = getLeadTimeInDays(oMonCriteria);

	//end by end of the lead days
	YTimestamp endTS = YTimestamp.newTimestamp(oPromiseHeader.getNowDateOnly(), (lLeadTimeDays + 1)* 24 * 3600 - 1);
	newLine.setDeliveryEndTS(endTS);
	newLine.setShipEndTS(endTS);

	if (oMonCriteria.oItem != null && YFCCommon.equals(oMonCriteria.oItem.getKit_Code(), "BUNDLE"))
	{
		hasBundleParent = true;
		//add line as bundle parent line
		setAttributesForBundleParentPromiseLine(oMonCriteria, newLine, oPromiseHeader);
	}else{
		//if a regular kit or product, send to prsg for results
		newLine.setItem_Id(oMonCriteria.oInvItem.getItem_Id());
		newLine.setUom(oMonCriteria.oInvItem.getUom());
		newLine.setProduct_Class(oMonCriteria.oInvItem.getProduct_Class());
	}
	// The aggregate line is added after any bundle component lines, which are added inside the
	// bundle branch.
	oPromiseHeader.addPromiseLine(newLine);

	if(hasBundleParent){
		cat.debug("Has Bundle Parent = " + hasBundleParent);
		// Bundle lines need the promise graph and constraints built before the solver runs on
		// them.
		YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, false);
	}
	return newLine;
}

protected class OMPSavedRealtimeChoice implements OMPRealTimeChoice {

	private YFSPromiseSavedProdChoice _Saved = null;

	@SuppressWarnings("unused")
	private OMPSavedRealtimeChoice() {
	}

	public OMPSavedRealtimeChoice(YFSPromiseSavedProdChoice oSaved) {
		_Saved = oSaved;
	}

	public boolean isDeliverTogetherBundleForPromising() {
		//in this implementation if i have a deliver together constraint then something is wrong
		return false;
	}

	public boolean isBackorder() {
		// A choice without a node key is a backorder.
		return YFCCommon.isVoid(_Saved.getNodeKey());
	}

	public String getNodeKey() {
		return _Saved.getNodeKey();
	}

	private Double dOnhandQty = null;
	public double getOnhandQty() {

		if (dOnhandQty == null) {
			dOnhandQty = _Saved.getOnhandQty();
		}

		return dOnhandQty; 
	}

	private Double dFutureQty = null;
	public double getFutureQty() {

		if (dFutureQty == null) {
			// Future quantity is whatever was assigned beyond on-hand, so 10 assigned with 4 on
			// hand gives 6; both values are cached after the first call.
			dFutureQty = _Saved.getQtyAssigned() - getOnhandQty();
		}

		return dFutureQty;

	}

	public YTimestamp getShipDate() {
		return _Saved.getShipDate();
	}

	public boolean isAvailableOnhand() {
		return _Saved.isAvailableOnhand();
	}

}

/**
 * @param oPromiseHeader
 * @param promiseLine
 * @param oMonCriteria 
 * @return
 */

protected Collection<OMPRealTimeChoice> getRTAMChoices(YFSPromiseHeaderFI oPromiseHeader, YFSPromiseLine promiseLine,
		YFSMonitorCriteriaStruct oMonCriteria) {
	return getRTAMChoices(oPromiseHeader, promiseLine);
}

protected Collection<OMPRealTimeChoice> getRTAMChoices(
		YFSPromiseHeaderFI oPromiseHeader, YFSPromiseLine promiseLine) {

	//populate choices collection from saved choices for line in the best soln for the aggregate line
	Collection<OMPRealTimeChoice> colRTAMChoices = new ArrayList<OMPRealTimeChoice>();

	// With no best solution an empty collection is returned.
	if (oPromiseHeader.getBestSolution() != null) {
		for (YFSPromiseSavedProdChoice oSaved : (Collection<YFSPromiseSavedProdChoice>)oPromiseHeader.getBestSolution().getSavedChoicesForLine(promiseLine)) {
			colRTAMChoices.add(new OMPSavedRealtimeChoice(oSaved));
		}
	}
	return colRTAMChoices;
}

protected void addAvailToAvailStruct(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
		YFSMonitorNodeAvailStruct oAvailStruct, YDate currentDate, OMPRealTimeChoice choice, String sDistrRuleID) {

	double dOnhandQty = 0.0;
	double dFutureQty = 0.0;
	if (choice.isDeliverTogetherBundleForPromising())
	{
		// Only the promising-based choice reports a deliver-together bundle, so this cast holds
		// for that type alone; quantities are then taken per distribution rule.
		dOnhandQty = ((com.pelmevel.omp.business.rtam.OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice)choice).getOnhandQty(sDistrRuleID);
		dFutureQty = ((com.pelmevel.omp.business.rtam.OMPRealTimeAvailabilityMonitorUsingPromising.OMPPromisingRealTimeChoice)choice).getFutureQty(sDistrRuleID);
	} else {
		dOnhandQty = choice.getOnhandQty();
		dFutureQty = choice.getFutureQty();
	}



	YTimestamp tsMaxShipDate = getMaxShipDate(oEnv,oMonCriteria, choice);
	YTimestamp tsEffectiveUntilDate = getEffectiveUntilDate(oEnv, oMonCriteria, choice.getNodeKey(), tsMaxShipDate);

	//add onhand qty to date struct
	if (YFCDoubleUtils.greaterThan(dOnhandQty, 0.0)) {
		//first update the total onhand qty for the rule
		oAvailStruct.dOnHandQty += dOnhandQty;

		//Now update the date qty struct
		if (oAvailStruct.mOnhandDateQty.containsKey(choice.getShipDate())) {

			//if the date already exists in the map, then add the new onhand additions to the existing quantity
			YFSMonitorQuantityStruct oTempQtyStruct = (YFSMonitorQuantityStruct)oAvailStruct.mOnhandDateQty.get(choice.getShipDate());
			oTempQtyStruct.dQty += dOnhandQty;

			// Dates are merged only when computing for RTAM: the earliest effective-until date and
			// the latest max ship date are kept.
			if(oMonCriteria.bComputeAvailabilityForRTAM){	
				//assign the earliest effective until date to the date struct
				if(tsEffectiveUntilDate.before(oTempQtyStruct.tsEffectiveUntilDate)){
					oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate;
				}

				if(tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate))
					oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;

			}
			oAvailStruct.mOnhandDateQty.put(choice.getShipDate(), oTempQtyStruct);		    } else {

				//otherwise add a new item to the map
				oAvailStruct.mOnhandDateQty.put(choice.getShipDate(), 
						new YFSMonitorQuantityStruct(dOnhandQty, dOnhandQty, tsMaxShipDate , tsEffectiveUntilDate));
			}

	}

	//add future qty to date struct
	if ((!choice.isAvailableOnhand()) ||
			(YFCDoubleUtils.equals(dOnhandQty, 0.0) && YFCDoubleUtils.greaterThan(dFutureQty, 0.0))) {

		//check to see if a particular ship date already exists in the total qty available map
		boolean bContainsInMap = oAvailStruct.mFutureDateQty.containsKey(choice.getShipDate());
		double dAdditionalQtyForNewDate = 0.0;


		Set colFutureDateKeySet = oAvailStruct.mFutureDateQty.keySet();
		if (colFutureDateKeySet != null) {

			Iterator oFutureDateIter = colFutureDateKeySet.iterator();
			//loop through each date in the FutureDateQty map
			while (oFutureDateIter.hasNext()) {

				YTimestamp oTempTimestamp = (YTimestamp)oFutureDateIter.next();
				YFSMonitorQuantityStruct oTempQtyStruct = (YFSMonitorQuantityStruct)oAvailStruct.mFutureDateQty.get(oTempTimestamp);

				//if the date already exists in the map, then add the new future additions to the existing future quantity in that date
				if (bContainsInMap && choice.getShipDate().equals(oTempTimestamp)) {
					//we only want to do this once in this loop
					oTempQtyStruct.dQty += dFutureQty;
					oTempQtyStruct.dCummulativeQty += dFutureQty;

					if(oMonCriteria.bComputeAvailabilityForRTAM){

						//assign the earliest effective until date to the date struct
						if(tsEffectiveUntilDate.before(oTempQtyStruct.tsEffectiveUntilDate)){
							oTempQtyStruct.tsEffectiveUntilDate = tsEffectiveUntilDate;
						}

						if(tsMaxShipDate.after(oTempQtyStruct.tsMaxShipDate))
							oTempQtyStruct.tsMaxShipDate = tsMaxShipDate;

					}

					oAvailStruct.mFutureDateQty.put(oTempTimestamp, oTempQtyStruct);
				}

				//here we are looping over each ship date in the map and adding the qty to be added to all the ships dates that are greater than the ones in the map
				if (choice.getShipDate().before(oTempTimestamp)) {
					// this date which has greater ship date also gets extra qty
					oTempQtyStruct.dCummulativeQty += dFutureQty;
					oAvailStruct.mFutureDateQty.put(oTempTimestamp, oTempQtyStruct);

				} else if (!bContainsInMap && YFCDoubleUtils.greaterThan(oTempQtyStruct.dCummulativeQty, dAdditionalQtyForNewDate)) {
					//Find the greatest qty available so far for all the ship Dates that are before this one					
					dAdditionalQtyForNewDate = oTempQtyStruct.dCummulativeQty;
				}
			}
		}

		//if the date was not found in the map, then put a new item in the map
		if (!bContainsInMap) {
			// New entry: cumulative is this quantity plus the best earlier cumulative, and the
			// per-date quantity is this choice's quantity alone.
			oAvailStruct.mFutureDateQty.put(choice.getShipDate(), 
					new YFSMonitorQuantityStruct(dFutureQty+dAdditionalQtyForNewDate+0.0,dFutureQty,
							tsMaxShipDate, tsEffectiveUntilDate));
		}
	}
}

private YTimestamp getMaxShipDate(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, OMPRealTimeChoice choice) {

	cat.debug("ShipDate for the choice" + choice.getShipDate());
	if(!oMonCriteria.bComputeAvailabilityForRTAM){
		// Without RTAM computation the ship date itself is the max ship date and no offset or
		// cutoff applies.
		return choice.getShipDate();
	}

	YTimestamp tsShipDate = choice.getShipDate();

	YTimestamp tsShipDateWithOffSet = 
		YTimestamp.newMutableTimestamp(tsShipDate, oMonCriteria.iMaxShipDateOffSetDays * 24 * 60 * 60);


	if(!YFCObject.isVoid(oMonCriteria.sMaxShipDateTime)){
		YTime tMaxShipDateTime = YTime.getYTime(oMonCriteria.sMaxShipDateTime);
		YTimestamp tsMaxShipDateWithOffSetWithCutOffTime = 
			YTimestamp.newMutableTimestamp(tsShipDateWithOffSet.getYDate(), tMaxShipDateTime);
		// If the offset ship time is at or before the cutoff time that day, the cutoff on that day
		// is the max ship date; otherwise it moves to the next day.
		if(tsShipDateWithOffSet.lte(tsMaxShipDateWithOffSetWithCutOffTime)){
			//return the ship date with offset at the end of the user defined rule time + offset days
			return tsMaxShipDateWithOffSetWithCutOffTime;
		}else{
			//return the ship date with offset at the end of the user defined rule time + offset days + 1
			tsMaxShipDateWithOffSetWithCutOffTime.changeDate(1);
			return tsMaxShipDateWithOffSetWithCutOffTime;
		}
	}else{
		//if no user defined rule time associated with this rule return the ship date with offset days
		return tsShipDateWithOffSet;
	}
}

}
