package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.schedule.YFSSchBundleLine;
import com.pelmevel.omp.business.order.schedule.YFSSchProdPromiseLine;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseHeader extends YCPSlvProblem implements
		YFSPromiseHeaderProxy {
	private boolean considerNextNotificationTime = true;
	private boolean bIgnoreCalendarForMonitoring = false;

	private YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseHeader.class);

	public double getInboundHandlingShipmentLineCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		// A negative cost means it has not been loaded yet; the rule value is read once and cached
		// on the node type, so later calls skip the rule lookup. A rule that returns a negative
		// value is fetched again on every call.
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentLineCost(),
				0.0d))
			oNT.setInboundHandlingShipmentLineCost(YFSPromiseRuleManager
					.getInboundHandlingShipmentLineCostForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));

		return oNT.getInboundHandlingShipmentLineCost();
	}

	public double getInboundHandlingShipmentUnitCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentUnitCost(),
				0.0d))
			oNT.setInboundHandlingShipmentUnitCost(YFSPromiseRuleManager
					.getInboundHandlingShipmentUnitCostForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));

		return oNT.getInboundHandlingShipmentUnitCost();
	}

	public double getInboundHandlingShipmentUnitWeightCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT
				.getInboundHandlingShipmentUnitWeightCost(), 0.0d))
			oNT
					.setInboundHandlingShipmentUnitWeightCost(YFSPromiseRuleManager
							.getInboundHandlingShipmentUnitWeightCostForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));

		return oNT.getInboundHandlingShipmentUnitWeightCost();
	}

	public String getInboundHandlingWeightUOM(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		// An empty UOM means not loaded yet; the rule value is fetched and cached on the node
		// type. An empty rule result is looked up again on each call.
		if (YFCCommon.isVoid(oNT.getInboundHandlingWeightUOM()))
			oNT.setInboundHandlingWeightUOM(YFSPromiseRuleManager
					.getInboundHandlingWeightUOMForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));

		return oNT.getInboundHandlingWeightUOM();
	}

	/**
	 * Returns the outbound Weight UOM for the given Node Type
	 * 
	 * @param sNodeTypeID
	 * @return
	 */

	public String getOutboundHandlingWeightUOM(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getOutboundHandlingWeightUOM()))
			oNT.setOutboundHandlingWeightUOM(YFSPromiseRuleManager
					.getOutboundHandlingWeightUOMForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));

		return oNT.getOutboundHandlingWeightUOM();
	}

	public String getNodeTypeCurrency(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getCostCurrency()))
			oNT.setCostCurrency(YFSPromiseRuleManager
					.getNodeTypeCostCurrencyForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getCostCurrency();
	}

	private String isLandedCostUsed = "";

	private String isItemCostUsed = "";

	private String isHandlingCostUsed = "";

	private String isTransportationCostUsed = "";

	public void setIsHandlingCostUsed(boolean flag) {
		if (flag)
			isHandlingCostUsed = "Y";
		else
			isHandlingCostUsed = "N";
	}

	public void setIsTransportationCostUsed(boolean flag) {
		if (flag)
			isTransportationCostUsed = "Y";
		else
			isTransportationCostUsed = "N";
	}

	public void setIsItemCostUsed(boolean flag) {
		if (flag)
			isItemCostUsed = "Y";
		else
			isItemCostUsed = "N";
	}

	public void setCostKeeperInNode(YCPSlvTreeNode newNode) {
		YFSPromiseLineChoice choice = (YFSPromiseLineChoice) newNode
				.getAssignment();
		// Only merchandise lines record a cost keeper, taken from the choice's approximate landed
		// cost per unit; other lines leave the node's cost keeper untouched.
		if (choice.getPromiseLine().isMerchandiseLine()) {
			double cost = ((YFSPromiseProdLineChoice) choice)
					.getApproxLandedCostPerUnit();
			newNode.setCostKeeper(new Double(cost));
		}
	}

	private String isForwardingAllowed = "";

	public void setIsForwardingAllowed(boolean flag) {
		if (flag)
			isForwardingAllowed = "Y";
		else
			isForwardingAllowed = "N";
	}

	private String isMergingAllowed = "";

	public void setIsLandedCostUsed(boolean flag) {
		if (flag)
			isLandedCostUsed = "Y";
		else
			isLandedCostUsed = "N";
	}

	public void setIsMergingAllowed(boolean flag) {
		if (flag)
			isMergingAllowed = "Y";
		else
			isMergingAllowed = "N";
	}
	/**
	 *
	 *Returns the flag isIgnoreCalendarForMonitoring
	 * @return bIgnoreCalendarForMonitoring
	 *
	 */

	public boolean isIgnoreCalendarForMonitoring() {
		return bIgnoreCalendarForMonitoring;
	}

	/**
	 *
	 *set the flag ignoreCalendarForMonitoring
	 * @param ignoreCalendarForMonitoring
	 *
	 */

	public void setIgnoreCalendarForMonitoring(
			boolean ignoreCalendarForMonitoring) {
		bIgnoreCalendarForMonitoring = ignoreCalendarForMonitoring;

	}

	/**
	 *
	 *Get the saveSupplies flag
	 * @return saveSupplies
	 *
	 */

	private boolean saveSupplies = false;

	public boolean isSaveSupplies() {
		return saveSupplies;
	}

	/**
	 *
	 *set the flag save supplies
	 * @param saveSupplies
	 *
	 */

	public void setSaveSupplies(boolean saveSupplies) {
		this.saveSupplies = saveSupplies;
	}

 /* Get flag isReadAcrossMultipleItems
	 * @return isReadAcrossMultipleItems
	 *
	 */

	private Boolean isReadAcrossMultipleItems = null;

	/**
	 * The configuration property is read only on first use (default true); after that the cached
	 * value or the one given to the setter is returned.
	 */
	public boolean isReadAcrossMultipleItems() {
		if (isReadAcrossMultipleItems == null)
		{
			isReadAcrossMultipleItems = YFCConfigurator.getInstance().getBooleanProperty("yfs.promising.ReadAvailabilityAcrossLines",true);
		}
		return isReadAcrossMultipleItems.booleanValue();
	}

	/**
	 *
	 * set flag isReadAcrossMultipleItems
	 * @param isReadAcrossMultipleItems
	 *
	 */

	public void setReadAcrossMultipleItems(boolean isReadAcrossMultipleItems) {
		this.isReadAcrossMultipleItems = isReadAcrossMultipleItems;
	}

	/**
	 *
	 * Get :
	 * Returns value of useUnplannedInventory.
	 * @return
	 *
	 */

	private String useUnplannedInventory = "";

	public String getUseUnplannedInventory() {
		return useUnplannedInventory;
	}

	/**
	 *
	 * Set:
	 * Sets the configuration parameter useUnplannedInventory

	 * @param useUnplannedInventory
	 *
	 */

	public void setUseUnplannedInventory(String useUnplannedInventory) {
		this.useUnplannedInventory = useUnplannedInventory;
	}

	/**
	 *
	 * Get : returns isPartialSubstitutionAllowed parameter
	 * @return
	 *
	 */

	private boolean considerCurrentSlot = false;

	private boolean returnSlotsWithUnavailableCapacity = false;

	private boolean isPartialSubstitutionAllowed = true;

	public boolean isPartialSubstitutionAllowed() {
		return isPartialSubstitutionAllowed;
	}

	/**
	 *
	 *Set considerCurrentSlot
	 * @param considerCurrentSlot
	 *
	 */

	public void setConsiderCurrentSlot(boolean considerCurrentSlot) {
		this.considerCurrentSlot = considerCurrentSlot;
	}
	/**
	 * @return Returns the returnSlotsWithUnavailableCapacity.
	 */
	public boolean isReturnSlotsWithUnavailableCapacity() {
		return returnSlotsWithUnavailableCapacity;
	}
	/**
	 * @param returnSlotsWithUnavailableCapacity The returnSlotsWithUnavailableCapacity to set.
	 */
	public void setReturnSlotsWithUnavailableCapacity(
			boolean returnSlotsWithUnavailableCapacity) {
		this.returnSlotsWithUnavailableCapacity = returnSlotsWithUnavailableCapacity;
	}
	

	public boolean isConsiderCurrentSlot() {
		return considerCurrentSlot;
	}

	private boolean intendToUpdate = false;

	/**
	 *
	 * get Intent To Update
	 * @return
	 *
	 */

	public boolean isIntendToUpdate() {
		return intendToUpdate;
	}

	/**
	 *
	 * Set Intent To Update
	 * @param intendToUpdate
	 *
	 */

	public void setIntendToUpdate(boolean intendToUpdate) {
		this.intendToUpdate = intendToUpdate;
	}

	/**
	 *
	 * Returns the base Transaction id
	 * @return
	 *
	 */

	public String getBaseTransactionId() {
		// Always returns an empty string.
		return "";
	}

	private boolean readAvailForIBA = false;

	public boolean isReadAvailForIBA() {
		return readAvailForIBA;
	}

	public void setReadAvailForIBA(boolean readAvailForIBA) {
		this.readAvailForIBA = readAvailForIBA;
	}

	/**
	 * The item group code is not used; the header-level setting applies to every group.
	 */
	public boolean isConsiderMinProcessingTime(String item_Group_Code) {
		return isConsiderMinProcessingTime();
	}

	/**
	 * @return the considerNextNotificationTime
	 */
	public boolean isConsiderNextNotificationTime() {
		return considerNextNotificationTime;
	}

	/**
	 * @param bConsider
	 *            the considerNextNotificationTime to set
	 */
	public void setIsConsiderNextNotificationTime(boolean bConsider) {
		considerNextNotificationTime = bConsider;
	}

	private String sWorkOrderReference = "";

	public void setWorkOrderReference(String workOrderKey) {
		this.sWorkOrderReference = workOrderKey;
	}

	public String getWorkOrderReference() {
		return sWorkOrderReference;
	}

	private String sCapacityCheckMode = "";

	/**
	 * @return Returns the capacityCheckMode.
	 */
	public String getCapacityCheckMode() {
		// An empty or null mode falls back to "Inquire".
		if (!YFCUtils.isVoid(sCapacityCheckMode)) {
			return sCapacityCheckMode;
		}

		return "Inquire";
	}

	/**
	 * @param capacityCheckMode
	 *            The capacityCheckMode to set.
	 */
	public void setCapacityCheckMode(String capacityCheckMode) {
		sCapacityCheckMode = capacityCheckMode;
	}

	private boolean aggregateSupply = true;

	/**
	 * @return the aggregateSupply
	 */
	public boolean isAggregateSupply() {
		return aggregateSupply;
	}

	/**
	 * @param aggregateSupply
	 *            the aggregateSupply to set
	 */
	public void setAggregateSupply(boolean aggregateSupply) {
		this.aggregateSupply = aggregateSupply;
	}

	private boolean determineNodeOnly = false;

	public boolean isDetermineNodeOnly() {
		return determineNodeOnly;
	}

	public void setDetermineNodeOnly(boolean determineNodeOnly) {
		this.determineNodeOnly = determineNodeOnly;
	}

	private Map preExistingDemands = new HashMap();

	private Map shipToAddress = new HashMap();

	/**
	 * Returns null when no address was recorded for the key.
	 */
	public String getPreExisitngShipToAddress(String sKey) {
		if (shipToAddress.containsKey(sKey))
			return (String) shipToAddress.get(sKey);
		else
			return null;
	}

	public void addShipToAddressMap(String sKey, String sValue) {
		// The first value stored for a key is kept; later values for the same key are ignored.
		if (!shipToAddress.containsKey(sKey))
			shipToAddress.put(sKey, sValue);
	}

	public void addPreExistingDemand(String itemID, String uom,
			String productClass, YFS_Inventory_Demand demand) {
		// Demands are grouped by item, UOM and product class joined with "::", for example
		// "ITEM1::EACH::GOOD". A null part becomes "null" in the key.
		String sKey = itemID + "::" + uom + "::" + productClass;
		if (preExistingDemands.containsKey(sKey))
			((List) preExistingDemands.get(sKey)).add(demand);
		else {
			List demands = new ArrayList();
			demands.add(demand);
			preExistingDemands.put(sKey, demands);
		}
	}

	/**
	 * Returns null, not an empty list, when no demand was added for this item, UOM and product
	 * class.
	 */
	public List getPreExistingDemands(String itemID, String uom,
			String productClass) {
		String sKey = itemID + "::" + uom + "::" + productClass;
		return (List) preExistingDemands.get(sKey);
	}

	private String defaultCarrierService = null;

	public String getDefaultCarrierService() {
		// Looked up once per header; a rule lookup failure is cached as an empty string, so later
		// calls do not retry.
		if (defaultCarrierService == null) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", getEnterpriseCode());
			try {
				defaultCarrierService = YFSRuleManager.getSystemRules(
						getContext(), oDataBuf, "ORDER",
						"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
			} catch (YFCException ex) {
				defaultCarrierService = "";
			}
		}
		return defaultCarrierService;
	}

	private YFS_Organization sOrgForSourcing = null;

	public YFS_Organization getOrgForSourcing(YFS_Organization oOrganization) {
		// Resolved once from the first organization passed in and cached; later calls return that
		// result whatever organization they pass. When no organization carries its own sourcing
		// rules, the one passed in is used.
		if (sOrgForSourcing == null) {
			YCPOrgConfiguration orgConfig = YCPConfigurationManager
					.getInstance().getOrganizationListWithEntity(getContext(),
							oOrganization.getOrganization_Code() , "", "", "",
							"YFS_SOURCING_RULE_HDR", "", "");

			sOrgForSourcing = oOrganization;
			if (orgConfig.getOrgList().size() > 0)
				sOrgForSourcing = (YFS_Organization) orgConfig.getOrgList()
						.get(0);
		}
		return sOrgForSourcing;
	}

	public void sortVariablesToSolve() {

		if (cat.isDebugEnabled())
			cat.debug("Solver Sorting overridden for service lines");
		// Variables are ordered with YFSPromiseLineComparator below, not the solver's default
		// ordering.
		super.sortVariablesToSolve(new YFSPromiseLineComparator());
	}

	/**
	 * Orders promise lines for the solver: non-merchandise before merchandise, then by ship start
	 * date for optimization type "01", then by domain size, then by line id.
	 */
	static class YFSPromiseLineComparator implements Comparator {

		public YFSPromiseLineComparator() {
		}

		public int compare(Object o1, Object o2) {
			YFSPromiseLine line2 = (YFSPromiseLine) o2;
			YFSPromiseLine line1 = (YFSPromiseLine) o1;

			// The merchandise rule applies only when neither line's item is time sensitive
			// (Time_Sensitive "Y"); a line with no item object counts as not time sensitive. Then
			// non-merchandise lines sort before merchandise lines.
			if ((line1.getItemObject() == null || !"Y".equalsIgnoreCase(line1
					.getItemObject().getTime_Sensitive()))
					&& (line2.getItemObject() == null || !"Y"
							.equalsIgnoreCase(line2.getItemObject()
									.getTime_Sensitive()))) {
				if (!line1.isMerchandiseLine() && line2.isMerchandiseLine())
					return -1;
				else if (!line2.isMerchandiseLine()
						&& line1.isMerchandiseLine())
					return 1;
			}

			if (!YFCCommon.isVoid(line1.getPromiseHeader()
					.getOptimizationType())
					&& line1.getPromiseHeader().getOptimizationType().equals(
							"01")) {
				// for optimization type 01 sort lines on ship start date
				YTimestamp start1 = ((YFSPromiseLineBaseImpl) line1)
						.getShipStartTS();
				YTimestamp start2 = ((YFSPromiseLineBaseImpl) line2)
						.getShipStartTS();
				if (start1 != null && start2 != null) {
					if (start1.before(start2))
						return -1;

					if (start2.before(start1))
						return 1;
				}
			}

			// Lines with fewer candidate choices sort first, so the most constrained variables are
			// solved earliest.
			int size1 = line1.domainSize();
			int size2 = line2.domainSize();

			if (size1 < size2)
				return -1;
			if (size2 < size1)
				return 1;

			// Line id breaks ties, keeping the order total and repeatable when every earlier rule
			// finds the lines equal.
			return line1.getLineId().compareTo(line2.getLineId());

		}

	}

	private boolean externalRoutingUEImplemented = false;

	/**
	 * The rule is read on every call, not cached. Only the value "Y" returns true; a failed lookup
	 * counts as "N".
	 */
	public boolean ignorePrereservedCapacity() {
		YFSContext oEnv = getContext();
		String sRuleValue = "N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", getEnterprise().getOrganization_Key());
		try {
			sRuleValue = YFSRuleManager.getSystemRules(oEnv, oDataBuf,
					"IGNORE_PRERESERVED_CAPACITY",
					"IGNORE_PRERESERVED_CAPACITY");
		} catch (YFCException ex) {
			sRuleValue = "N";
		}
		if (YFCUtils.equals("Y", sRuleValue)) {
			return true;
		} else {
			return false;
		}
	}

	private Boolean bUseMultiHop = null; // null until it has been determined

	/**
	 * A null value is stored as false, so the multi-hop setting counts as settled afterwards.
	 */
	private void setMultiHopAllowed(Boolean bValue) {
		if (bValue == null)
			bUseMultiHop = false;
		else
			bUseMultiHop = bValue;
	}

	public boolean isMultiHopAllowed() {
		// Multi-hop is allowed when the enterprise has any relationship type configured for it;
		// the answer is cached after the first lookup.
		if (bUseMultiHop == null) {
			String sValue = YFSPromiseRuleManager
					.getRelationshipTypeForMultiHop(getContext(),
							getEnterpriseCode());
			bUseMultiHop = !YFCCommon.isVoid(sValue);
		}
		return bUseMultiHop.booleanValue();
	}

	private YCPGraph _FulfillmentNetwork = null;

	public YCPGraph getFulfillmentNetworkGraph() {
		// The network graph is loaded only when multi-hop is allowed; otherwise this returns null
		// unless it was loaded before.
		if (isMultiHopAllowed() && (_FulfillmentNetwork == null))
			loadFulfillmentNetworkGraph();

		return _FulfillmentNetwork;
	}

	private void loadFulfillmentNetworkGraph() {
		_FulfillmentNetwork = YSCMultiStopGraphManager.getInstance()
				.getFulfillmentNetworkGraph(getContext(), getEnterpriseCode());
	}

	public boolean isExternalRoutingUEImplemented() {
		return externalRoutingUEImplemented;
	}

	public void setExternalRoutingUEImplemented(boolean b) {
		externalRoutingUEImplemented = b;
	}

	/**
	 * Builds a Promise document for external availability calls. When a template is given, each
	 * optional line attribute is written only if the PromiseLine template lists it; with no
	 * template every attribute is written.
	 */
	public YFCElement getXMLForExternalAvailability(YFCElement template) {
		cat.beginTimer("getXMLForExternalAvailability");
		YFCDocument doc = YFCDocument.createDocument("Promise");
		YFCElement retVal = doc.getDocumentElement();
		writeCompleteXML(retVal, template);
		writeConstraints(retVal, template);

		if (getColPromiseLine().size() > 0) {
			YFCElement eLines = retVal.createChild("PromiseLines");
			YFCElement eLineTemplate = null;
			if (template != null) {
				YFCElement eLinesTemplate = (YFCElement) template
						.getElementsByTagName("PromiseLines").item(0);
				if (!YFCCommon.isVoid(eLinesTemplate))
					eLineTemplate = eLinesTemplate
							.getChildElement("PromiseLine");
			}

			Iterator itr = getColPromiseLine().iterator();
			while (itr.hasNext()) {
				YFSPromiseLine promiseLine = (YFSPromiseLine) itr.next();
				// Only merchandise lines that need to be on the selection stack, or bundle
				// parents, are sent.
				if ((promiseLine.isMerchandiseLine())
						&& (promiseLine.requiresAdditionToSelectionStack() || promiseLine
								.isBundleParent())) {
					YFCElement eLine = promiseLine
							.getPromiseLineExtension()
							.getXMLForExternalAvailability(doc, eLineTemplate);
					if (promiseLine instanceof YFSSchProdPromiseLine) {

						if (eLineTemplate == null
								|| eLineTemplate.hasAttribute("ReqStartDate")) {
							// Requested dates are ship dates unless the header is delivery-date
							// based, in which case delivery dates are used.
							if (!isDeliveryDateBased())
								eLine
										.setAttribute("ReqStartDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getShipStartTS());
							else
								eLine
										.setAttribute("ReqStartDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getDeliveryStartTS());
						}
						if (eLineTemplate == null
								|| eLineTemplate.hasAttribute("ReqEndDate")) {
							if (!isDeliveryDateBased())
								eLine
										.setAttribute("ReqEndDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getShipEndTS());
							else
								eLine
										.setAttribute("ReqEndDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getDeliveryEndTS());
						}
						// Bundle parent and fulfillment mode are read from YFSSchBundleLine, so
						// they are written only for bundle components of that type.
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleParentLineId"))
								&& promiseLine.isBundleComponent()
								&& promiseLine instanceof YFSSchBundleLine) {
							eLine
									.setAttribute(
											"BundleParentLineId",
											((YFSSchBundleLine) promiseLine)
													.getBundleParentLineId());
						}
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleFulfillmentMode"))
								&& (promiseLine.isBundleComponent())
								&& promiseLine instanceof YFSSchBundleLine) {
							eLine
									.setAttribute(
											"BundleFulfillmentMode",
											((YFSSchBundleLine) promiseLine)
													.getBundleFulfillmentMode());
						}
						// Kit code is written only for bundle components that have an item object.
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("KitCode"))
								&& (promiseLine.isBundleComponent())
								&& !YFCObject.isVoid(promiseLine
										.getItemObject())) {
							eLine.setAttribute("KitCode", promiseLine
									.getItemObject().getKit_Code());
						}
						if (eLineTemplate == null
								|| eLineTemplate.hasAttribute("LevelOfService"))
							eLine
									.setAttribute(
											"LevelOfService",
											((YFSSchProdPromiseLine) promiseLine)
													.getOrderLine()
													.getLevel_Of_Service());
					} else if (promiseLine instanceof YFSPromiseLineImpl) {
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleParentLineId"))
								&& promiseLine.isBundleComponent())
							eLine
									.setAttribute(
											"BundleParentLineId",
											((YFSPromiseLineImpl) promiseLine)
													.getBundleParentLineId());
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleFulfillmentMode"))
								&& (promiseLine.isBundleComponent()))
							eLine
									.setAttribute(
											"BundleFulfillmentMode",
											((YFSPromiseLineImpl) promiseLine)
													.getBundleFulfillmentMode());
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("KitCode"))
								&& (promiseLine.isBundleComponent())
								&& !YFCObject.isVoid(promiseLine
										.getItemObject())) {
							eLine.setAttribute("KitCode", promiseLine
									.getItemObject().getKit_Code());
						}
					}

					eLines.appendChild(eLine);
				}
			}
		}
		cat.endTimer("getXMLForExternalAvailability");
		return doc.getDocumentElement();
	}

}
