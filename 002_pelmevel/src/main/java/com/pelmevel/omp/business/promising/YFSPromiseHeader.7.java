package com.pelmevel.omp.business.promising;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseSingleNodeConstraint;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseHeader extends YCPSlvProblem implements
		YFSPromiseHeaderProxy {
	private Set predefinedConstraints = new HashSet();
	private String sellerOrganizationCode = null;

	private YFCElement elementHeader = null;
	private boolean bExpandAllSourcingRules = false;
	/*
	 * Inventory and capacity consumptions, keyed by consumption key
	 */
	private Map promiseInvCapacityConsmptnMap = new HashMap();

	/*
	 * Available capacity factor, keyed by node, date and delivery method
	 */
	private Map<String, Double> AvailNodeCapacityMap = new HashMap<String, Double>(); 

	/*
	 * Ship node skill set map
	 */
	private Map<String, Set> shipNodeSkillSetMap = new HashMap<String, Set>();

	private YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseHeader.class);

	private boolean isPartialSubstitutionAllowed = true;
	private boolean bSolveForBestSolution = true;
	private boolean bConsiderProductResourcePools = true;
	private List<INVDetermineActualInventoryItemInputStruct> actualInventoryItemList = new ArrayList<INVDetermineActualInventoryItemInputStruct>();
	private boolean bDetermineHighestPriorityNodeForUnavailableLines = false;
	/**
	 * Read once per instance from configuration, with false as the default. When true, capacity
	 * dates are checked in the node's local time.
	 */
	public boolean bUseNodeLocaleTimeForCapacity = YFCConfigurator
			.getInstance().getBooleanProperty(
					"yfs.useNodeLocaleTimeForCapacityCheck", false);
	// Transit Time Cache
	private OMPPromiseTransitTimeCalculatorCache oTransitTimeCache = null;
	// Whether carrier service should be determined for source nodes
	private boolean bDetermineCarrierService = false;

	private boolean bHasPostponedShipnodes = false;
	private String distanceUOMToConsider = "";

	/**
	 * Only the all-or-none, single-node and summarize-line constraints are written out. Any other
	 * predefined constraint is left out of the XML.
	 */
	private void writeConstraints(YFCElement retVal, YFCElement template) {
		if (predefinedConstraints != null) {
			YCPSlvConstraint constraint = null;
			Iterator itr = predefinedConstraints.iterator();
			while (itr.hasNext()) {
				constraint = (YCPSlvConstraint) itr.next();
				if (constraint instanceof YFSPromiseAllOrNoneConstraint) {
					((YFSPromiseAllOrNoneConstraint) constraint).getXML(
							retVal.getOwnerDocument(), template);
				}
				if (constraint instanceof YFSPromiseSingleNodeConstraint) {
					((YFSPromiseSingleNodeConstraint) constraint).getXML(
							retVal.getOwnerDocument(), template);
				}
				if (constraint instanceof YFSPromiseSummarizeLineConstraint) {
					((YFSPromiseSummarizeLineConstraint) constraint).getXML(
							retVal.getOwnerDocument(), template);
				}
			}
		}
	}

	private void writeCompleteXML(YFCElement retVal, YFCElement template) {

		// When there is no template, every attribute is written. Note, though, that the checks
		// below call template.hasAttribute before testing includeAll.
		boolean includeAll = template == null;

		if (template.hasAttribute("AllowedRadius") || includeAll)
			retVal.setAttribute("AllowedRadius", getAllowedRadius());

		// DistanceToConsider carries the same value as AllowedRadius.
		if (template.hasAttribute("DistanceToConsider") || includeAll)
			retVal.setAttribute("DistanceToConsider", getAllowedRadius());

		if (template.hasAttribute("DistanceUOMToConsider") || includeAll)
			retVal.setAttribute("DistanceUOMToConsider", distanceUOMToConsider);

		if (template.hasAttribute("ApplyFutureSafetyFactor") || includeAll)
			retVal.setAttribute("ApplyFutureSafetyFactor",
					getApplyFutureSafetyFactor());

		if (template.hasAttribute("ApplyOnhandSafetyFactor") || includeAll)
			retVal.setAttribute("ApplyOnhandSafetyFactor",
					getApplyOnhandSafetyFactor());

		if (template.hasAttribute("AverageVolumePerCarton") || includeAll)
			retVal.setAttribute("AverageVolumePerCarton",
					getAverageVolumePerCarton());

		if (template.hasAttribute("AverageVolumePerCarton") || includeAll)
			retVal.setAttribute("AverageVolumePerCarton",
					getAverageVolumePerCarton());

		if (template.hasAttribute("BuyerOrganizationCode") || includeAll)
			retVal.setAttribute("BuyerOrganizationCode",
					getBuyerOrganizationCode());

		if (template.hasAttribute("CustomerID") || includeAll)
			retVal.setAttribute("CustomerID", getCustomerId());

		if (template.hasAttribute("DemandType") || includeAll)
			retVal.setAttribute("DemandType", getDemandType());

		if (template.hasAttribute("EnterpriseCode") || includeAll)
			retVal.setAttribute("EnterpriseCode", getEnterpriseCode());

		if (template.hasAttribute("ExpirationDate") || includeAll) {
			// For an update, the expiration is the DB date plus the enterprise's
			// DEFAULT_RESERVATION_EXPIRATION_TIME rule, which is in hours. For example, "2.5"
			// becomes (int) 2.5 * 3600 = 7200 seconds, because the cast drops the fraction before
			// the multiply. The rule value must parse as a number or parseDouble throws. Without
			// an update the expiration is simply the current DB date.
			if (isIntendToUpdate()) {
				YFCDataBuf ruleBuf = new YFCDataBuf();
				ruleBuf.append("EnterpriseCode", getEnterpriseCode());
				String sDefaultResExpTime = YFSRuleManager.getSystemRules(
						getContext(), ruleBuf, "INVENTORY",
						"DEFAULT_RESERVATION_EXPIRATION_TIME");
				double dDefResExpTimeInHours = Double
						.parseDouble(sDefaultResExpTime);
				retVal.setAttribute("ExpirationDate", YTimestamp.newTimestamp(
						getContext().getDBDate(),
						(int) dDefResExpTimeInHours * 3600));
			} else {
				retVal.setAttribute("ExpirationDate", getContext().getDBDate());
			}
		}

		if (template.hasAttribute("MaxSolutions") || includeAll)
			retVal.setAttribute("MaxSolutions", getMaxSolutions());

		if (template.hasAttribute("MinSolutions") || includeAll)
			retVal.setAttribute("MinSolutions", getMinSolutions());

		if (template.hasAttribute("OptimizationType") || includeAll)
			retVal.setAttribute("OptimizationType", getOptimizationType());
		if (template.hasAttribute("OrderReference") || includeAll)
			retVal.setAttribute("OrderReference", getOrderReference());

		if (template.hasAttribute("OrganizationCode") || includeAll)
			retVal.setAttribute("OrganizationCode", getOrganizationCode());

		if (template.hasAttribute("AllocationRuleID") || includeAll)
			retVal.setAttribute("AllocationRuleID", getRuleId());
		if (template.hasAttribute("SourcingClassification") || includeAll)
			retVal.setAttribute("SourcingClassification",
					getSourcingClassification());

		if (template.hasAttribute("UseUnplannedInventory") || includeAll)
			retVal.setAttribute("UseUnplannedInventory",
					getUseUnplannedInventory());

		if (template.hasAttribute("CheckCapacity") || includeAll)
			retVal.setAttribute("CheckCapacity", isCheckCapacity());

		if (template.hasAttribute("CheckInventory") || includeAll)
			retVal.setAttribute("CheckInventory", isCheckInventory());

		if (template.hasAttribute("ConsiderCurrentSlot") || includeAll)
			retVal.setAttribute("ConsiderCurrentSlot", isConsiderCurrentSlot());
		// The attribute is the negation of the consider-min-processing-time flag.
		if (template.hasAttribute("IgnoreMinNotificationTime") || includeAll)
			retVal.setAttribute("IgnoreMinNotificationTime",
					!isConsiderMinProcessingTime());

		if (template.hasAttribute("ConsiderSupplementalCapacity") || includeAll)
			retVal.setAttribute("ConsiderSupplementalCapacity",
					isConsiderSupplementalCapacity());
		if (template.hasAttribute("DeliveryDateBased") || includeAll)
			retVal.setAttribute("DeliveryDateBased", isDeliveryDateBased());

		if (template.hasAttribute("IgnorePromised") || includeAll)
			retVal.setAttribute("IgnorePromised", isIgnorePromised());
		if (template.hasAttribute("IgnoreUnpromised") || includeAll)
			retVal.setAttribute("IgnoreUnpromised", isIgnoreUnpromised());
		if (template.hasAttribute("IsPartialSubstitutionAllowed") || includeAll)
			retVal.setAttribute("IsPartialSubstitutionAllowed", isPartialSubstitutionAllowed());

		if (template.hasAttribute("IsProcurementAllowed") || includeAll)
			retVal.setAttribute("IsProcurementAllowed", isProcurementAllowed());
		if (template.hasAttribute("ReturnMultipleSrvcSlots") || includeAll)
			retVal.setAttribute("ReturnMultipleSrvcSlots",
					isReturnMultipleSrvcSlots());
		if (template.hasAttribute("ReturnSlotsWithUnavailableCapacity")
				|| includeAll)
			retVal.setAttribute("ReturnSlotsWithUnavailableCapacity",
					isReturnSlotsWithUnavailableCapacity());
		if (template.hasAttribute("IsSubstitutionAllowed") || includeAll)
			retVal.setAttribute("IsSubstitutionAllowed", isSubstitutionAllowed());
		if (template.hasAttribute("AggregateSupplyOfNonRequestedTag")
				|| includeAll)
			retVal.setAttribute("AggregateSupplyOfNonRequestedTag",
					isAggregateSupply());
		// MaximumRecords mirrors MaxSolutions.
		if (template.hasAttribute("MaximumRecords") || includeAll)
			retVal.setAttribute("MaximumRecords", getMaxSolutions());

		if (template.hasAttribute("IsIntendToUpdate") || includeAll)
			retVal.setAttribute("IsIntendToUpdate", isIntendToUpdate());
		if (template.hasAttribute("ExpandAllUpFront") || includeAll)
			retVal.setAttribute("ExpandAllUpFront", isExpandAllSourcingRules());
		// The requested date range is copied only when a header element has been set.
		if (!YFCCommon.isVoid(elementHeader)) {
			if (template.hasAttribute("ReqStartDate") || includeAll)
				retVal.setAttribute("ReqStartDate",
						elementHeader.getAttribute("ReqStartDate"));
			if (template.hasAttribute("ReqEndDate") || includeAll)
				retVal.setAttribute("ReqEndDate",
						elementHeader.getAttribute("ReqEndDate"));
		}

		// The ShipToAddress element is built from the ship-to person info when one is present.
		if (template.getChildElement("ShipToAddress") != null || includeAll) {
			YFCElement shipTo = null;
			if (getShipToPersonInfo() != null) {
				shipTo = getShipToPersonInfo().getXML(
						retVal.getOwnerDocument(),
						template.getChildElement("ShipToAddress"),
						"ShipToAddress");
			}
		}// if(template.getChildElement("ShipToAddress")!=null)
	}

	/**
	 * @return Returns the bExpandAllSourcingRules.
	 */
	public boolean isExpandAllSourcingRules() {
		return bExpandAllSourcingRules;
	}

	/**
	 * @param b
	 *            The bExpandAllSourcingRules to set.
	 */
	public void setExpandAllSourcingRules(boolean b) {
		bExpandAllSourcingRules = b;
	}

	
	
	public boolean isSolveForBestSolution() {
		return bSolveForBestSolution;
	}

	public void setSolveForBestSolution(boolean b) {
		bSolveForBestSolution = b;
	}

	/**
	 * Returns null when the factory finds no ship node for the key.
	 */
	private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc,
			YFCElement shipNodeTemplate, String shipNodeKey) {

		YFS_Ship_Node oShipNode = YSCFactory
				.getInstance().getShipNode(oEnv, shipNodeKey);

		if (oShipNode != null) {
			return oShipNode.getXML(doc, shipNodeTemplate);
		}
		return null;
		
	}

	/**
	 * Inserts the OMPPromiseInventoryCapacityConsumption into
	 * promiseInvCapacityConsmptnMap under its key
	 * 
	 * @param oConsumption
	 */
	public void registerConsumption(
			OMPPromiseInventoryCapacityConsumption oConsumption) {
		if (cat.isDebugEnabled())
			cat.debug("calling registerConsumption with key  "
					+ oConsumption.getKey() + " value "
					+ oConsumption.getUnconsumedQty());
		// A consumption whose key is already present replaces the earlier entry.
		promiseInvCapacityConsmptnMap.put(oConsumption.getKey(), oConsumption);

	}

	/**
	 * returns OMPPromiseInventoryCapacityConsumption or null for given
	 * sConsumptionKey from promiseInvCapacityConsmptnMap
	 * 
	 * @param sConsumptionKey
	 * @return
	 */
	public OMPPromiseInventoryCapacityConsumption getInventoryCapacityConsumption(
			String sConsumptionKey) {
		// Returns null when nothing has been registered under the key.
		if (promiseInvCapacityConsmptnMap.containsKey(sConsumptionKey)) {
			return (OMPPromiseInventoryCapacityConsumption) promiseInvCapacityConsmptnMap
					.get(sConsumptionKey);
		}
		return null;

	}
	
	/**
	 * Defaults to reading capacity availability, for the "SHP" delivery method.
	 */
	public Double getAvailNodeCapacityFactor(String sShipNodeKey,
			YDate oDate) {
		return getAvailNodeCapacityFactor(sShipNodeKey, oDate ,true);
	}
	
	/**
	 * Defaults to the "SHP" delivery method.
	 */
	public Double getAvailNodeCapacityFactor(String sShipNodeKey,
			YDate oDate, boolean readCapacityAvail) {
		
		return getAvailNodeCapacityFactor(sShipNodeKey, oDate, readCapacityAvail , "SHP");
	}
	/**
	 * returns the maximum available capcity factor available at the node for specified date
	 * @param sShipNodeKey
	 * @param oDate
	 * @return
	 */
	public Double getAvailNodeCapacityFactor(String sShipNodeKey, YDate oDate,
			boolean readCapacityAvail , String sDeliveryMethod) {

		cat.debug("Inside getAvailNodeCapacityFactor for oDate: "+oDate);

		// The node is created on demand, so a key seen for the first time still has a promise node
		// to read pools and locale from.
		YFSPromiseNode oPromiseNode = getWithCreatingPromiseNode(sShipNodeKey);

		//ability to look at availability in nodal time 
		if (bUseNodeLocaleTimeForCapacity) {
			if (cat.isDebugEnabled())
			cat.debug(" oDate before time zone check" + oDate);
			YDate capcityCheckDate = oDate;
			// The date is adjusted only when the node's locale time zone differs from the default
			// locale's time zone and the node has a shipping calendar.
			if (!YFCLocale.getDefaultLocale().getTimezone().equalsIgnoreCase(
					YFCLocale.getYFCLocale(
							oPromiseNode.getNodeObject().getLocalecode())
							.getTimezone())) {
				YFS_Calendar calendar = oPromiseNode.getNodeObject()
						.getShippingCalendar();
				if (calendar != null) {
					String rpTimeZone = YFCLocale
							.getYFCLocale(
									oPromiseNode.getNodeObject().getLocalecode())
							.getTimezone();
					YTimestamp startShipTS = null;
					YDate nodeCurrentDate = YFCTimeZone
							.getTimeZoneTimestamp(getNow(), rpTimeZone)
							.getYDate();
					YDate serverCurrentDate=getNow().getYDate();
					
					// When the request is for today and the node's local date has not run past the
					// server's date, the check starts from the node's next working timestamp after
					// "now". The request date moves to that day only if it is not later than the
					// requested date.
					if(YFCDateUtils.EQ(oDate, serverCurrentDate, false) &&
							YFCDateUtils.LTE(nodeCurrentDate, serverCurrentDate, false)){
					
					startShipTS = calendar
							.getNextWorkingTS(getNow(), YFCUtils.equals("Y",
									oPromiseNode.getNodeObject()
											.getUse_End_Of_Shift_Time()));
					if (cat.isDebugEnabled())
					cat.debug("MinShipTS at node " + sShipNodeKey
							+ " at ship date " + startShipTS + " for TZ "
							+ rpTimeZone + " is "
							+ YFCTimeZone.getTimeZoneTimestamp(startShipTS,
									rpTimeZone) + " and current time at node is : "
							+ YFCTimeZone.getTimeZoneTimestamp(getNow(),
									rpTimeZone));

					capcityCheckDate = YFCTimeZone.getTimeZoneTimestamp(
							startShipTS, rpTimeZone).getYDate();
					
					
					// The check date only ever moves earlier or stays the same. A next working day
					// after the request never replaces it.
					if(capcityCheckDate.lte(oDate) ){
						oDate = capcityCheckDate ;
					}
					}
					else{
						// On the other branch the next working timestamp is computed but only
						// logged. The request date is left unchanged.
						startShipTS = calendar
						.getNextWorkingTS(capcityCheckDate.getYTimestamp(), YFCUtils.equals("Y",
								oPromiseNode.getNodeObject()
										.getUse_End_Of_Shift_Time()));
						if (cat.isDebugEnabled())
							cat.debug("MinShipTS at node " + sShipNodeKey
									+ " at ship date " + startShipTS);
					}
					if (cat.isDebugEnabled())
					cat.debug(" Final oDate" + oDate);
				}

			}
		}

		// The cache key joins the node key, the date text and the delivery method, so one node
		// keeps a separate factor for each day and each method. The key is built after any
		// node-local date shift, so a shifted request is cached under the date that was actually
		// checked.
		String sKey = sShipNodeKey + "::" + oDate.toString() + "::" + sDeliveryMethod;
		// The factor is computed once per key and served from the map after that. Later changes to
		// pool availability are not picked up for a key that is already cached.
		if (!AvailNodeCapacityMap.containsKey(sKey)) {// if not in map
			Double dMaxAvailability = 0.0;
			if (!oPromiseNode.getInventoryResourcePools(sDeliveryMethod).isEmpty()) {
				YFSPromiseResourcePoolAvail avail;
				for (YFSPromiseResourcePool promiseResPool: oPromiseNode.getInventoryResourcePools(sDeliveryMethod)) {
					
					if (readCapacityAvail) {
						// Capacity availability is read starting from "now", taken in the resource
						// pool's own time zone when node-local capacity checking is on, otherwise
						// in server time, and running through the requested date.
						YDate rpstartDate = !bUseNodeLocaleTimeForCapacity ? getNow()
								.getYDate() : YFCTimeZone.getTimeZoneTimestamp(
								getNow(),
								promiseResPool.getResourcePool().getTimezone())
								.getYDate();
						YFSPromiseEngineSrvcReads.readCapacityAvailability(
								getContext(), this, promiseResPool,
								new ArrayList(), rpstartDate, oDate);
						
						
					}
					
					Map dateMap = promiseResPool.getResourcePoolAvailMap();
					//get the map for date
					if ((dateMap != null) && (dateMap.containsKey(oDate.toString()))){
					Collection<YFSPromiseResourcePoolAvail> colAvail = ((Map) dateMap
							.get(oDate.toString())).values();
					
					
					
					if (colAvail.size() > 0) {
						Iterator<YFSPromiseResourcePoolAvail> itr = colAvail
								.iterator();
						
						while (itr.hasNext()) {
							avail = (YFSPromiseResourcePoolAvail) itr.next();
							double dCapacity = avail
									.getCapacity(promiseResPool.getResourcePool()
											.getCapacity_Uom());

							// Pools with zero or negative capacity are skipped, which also keeps
							// the division below from dividing by zero.
							if (YFCDoubleUtils.greaterThan(dCapacity, 0.0)) {
								// Negative available quantity is clamped to zero before dividing.
								// For example, 30 available against a capacity of 120 gives a
								// factor of 0.25, and -5 against 120 gives 0.0.
								double dAvailFactor = Math.max(0.0, avail
										.getAvailableQty())
										/ dCapacity;
								if (cat.isDebugEnabled()) {
								cat.debug(" avail.getAvailableQty() "
										+ avail.getAvailableQty()
										+ "      factor " + dAvailFactor);
								}
								// Across all pools and all availability records for the date, the
								// node's factor is the largest one found, not their sum.
								dMaxAvailability = Math.max(dMaxAvailability
										.doubleValue(), dAvailFactor);
							}// if(dCapacity>0)
						}// while

					}// if Collection not zero
				}// if(dateMap!=null)
				}// for(YFSPromiseResourcePool promiseResPool :
				 // oPromiseNode.getInventoryResourcePools())
			}else{
				// no inventory resource pools: capacity is not constrained
				dMaxAvailability = Double.MAX_VALUE ;
			}

			// The stored value is never negative. A node with no inventory resource pools is
			// stored as Double.MAX_VALUE, so it never limits the choice.
			setAvailNodeCapacityMap(sShipNodeKey, oDate,Math.max(dMaxAvailability.doubleValue(), 0.0) , sDeliveryMethod );
		}// if(AvailNodeCapacityMap.containsKey(sKey))
		return AvailNodeCapacityMap.get(sKey);
	}// getAvailNodeCapacityFactor



	private void setAvailNodeCapacityMap(String sShipNodeKey,YDate oDate,double dValue , String sDeliveryMethod) {
		String sKey = sShipNodeKey + "::" + oDate.toString() + "::" + sDeliveryMethod;
		AvailNodeCapacityMap.put(sKey, dValue);
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers show up in later lookups.
	 */
	public Map<String, OMPPromiseInventoryCapacityConsumption> getColInventoryCapacityConsumption() {
		return promiseInvCapacityConsmptnMap;
	}

	/**
	 * gets Required capacity for Inv/Cap consumtpion; only the UNIT uom
	 * yields a non-zero quantity
	 * 
	 * @param oEnv
	 * @param oChoice
	 * @return
	 */
	public double getRequiredCapacityForInvResPooolConsmptn(YFSContext oEnv,
			YFSPromiseSavedChoice oChoice, String sUom) {
		double dRequiredQty = 0.0;
		// Only the "UNIT" UOM gives the assigned quantity. Any other UOM, including null, requires
		// 0.
		if (YFCCommon.equals(sUom, "UNIT")) {
			dRequiredQty = oChoice.getQtyAssigned();
		}
		return dRequiredQty;
	}


	public Map getShipNodeSkillSetMap() {
		return shipNodeSkillSetMap;
	}



	/**
	 * This determines if Resource Pool Information should be considered
	 * while determnining the available capacity for available node,skillset and
	 * capacity combination
	 * 
	 * @return
	 */
	public boolean isConsiderProductResourcePools() {
		return bConsiderProductResourcePools;
	}

	/**
	 * This determines if Resource Pool Information should be considered
	 * while determnining the available capacity for available node,skillset and
	 * capacity combination
	 * 
	 * @param b
	 */
	public void setConsiderProductResourcePools(boolean b) {
		bConsiderProductResourcePools = b;
	}

	/**
	 * get dertemine highest priority
	 * 
	 * @return
	 */
	public boolean getDetermineHighestPriorityNodeForUnavailableLines() {
		return bDetermineHighestPriorityNodeForUnavailableLines;
	}

	/**
	 * set dertemine highest priority
	 * 
	 * @param b
	 */
	public void setDetermineHighestPriorityNodeForUnavailableLines(boolean b) {
		bDetermineHighestPriorityNodeForUnavailableLines = b;
	}

	public String getSellerOrganizationCode() {
		return sellerOrganizationCode;
	}

	/**
	 * Returns the transit time cache, creating it on first use
	 * 
	 * @return
	 */
	public OMPPromiseTransitTimeCalculatorCache getTransitTimeCache() {
		// The cache is built lazily on first call with the current context and reused for the life
		// of this header.
		if (oTransitTimeCache == null) {
			oTransitTimeCache = new OMPPromiseTransitTimeCalculatorCache(
					getContext());
		}
		return oTransitTimeCache;
	}

	/**
	 * return true if promise server is called
	 * @param oEnv
	 * @return
	 */
	public boolean isPromisingServerCallRequired(YFSContext oEnv) {
		// Always true for this header.
		return true;
	}

	public void createDemandForPromiseReservation(YFSPromiseLine promiseLine,YFSPromiseSupplyImpl oSupply){
		
	}

	
	

	public List<INVDetermineActualInventoryItemInputStruct> getActualInventoryItemInputStructList() {
		return actualInventoryItemList;
	}

	/**
	 * Set if Carrier Service identification is required for source nodes.
	 * 
	 * @param b
	 *            true if carrier service should be determined
	 * 
	 */
	public void setDetermineCarrierService(boolean b) {
		bDetermineCarrierService = b;
	}

	/**
	 * Get if carrier service identification is required for source nodes
	 * 
	 * @return true if carrier service should be determined
	 */
	public boolean determineCarrierService() {
		return bDetermineCarrierService;
	}
	

	
	private boolean bExternalCostForOptionsUEImplemented = false;
	
	public void setExternalCostForOptionsUEImplemented(boolean b)
	{
		bExternalCostForOptionsUEImplemented = b;
	}
	
	public boolean isExternalCostForOptionsUEImplemented()
	{
		return bExternalCostForOptionsUEImplemented;
	}

	public void setHasPostponedSmartShipnodes(boolean b) {
		bHasPostponedShipnodes = b;
	}
	
	public boolean hasPostponedSmartShipnodes()
	{
		return bHasPostponedShipnodes;
	}

	
	private Boolean bAnyNodesConfiguredToNotShipToAnyAddress = null;	
}
