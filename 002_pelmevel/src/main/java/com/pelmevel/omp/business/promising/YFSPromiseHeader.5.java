package com.pelmevel.omp.business.promising;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCMultiLevelMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSPromiseHeader extends YCPSlvProblem implements YFSPromiseHeaderProxy {

	private int iTmpPIKey = 0;
	public YFS_Allocation_Rule allocateRule = null;
	private Map promiseShipmentMap = new HashMap();
	/**
	 * Key 1st Level - ship date from FromNode, 2nd Level - FromNode, 3rd Level -
	 * ToNode, 4th Level - ToPersonInfoKey, 5th Level - TransMode. Value -
	 * Delivery Date
	 */
	private YFCMultiLevelMap colFromToNodeDate = new YFCMultiLevelMap(5);
	/**
	 * Key 1st Level - Delivery Date, 2nd Level - FromNode, 3rd Level - ToNode,
	 * 4th Level - ToPersonInfoKey, 5th Level - TransMode. Value - Ship Date
	 * from From Node
	 */
	private YFCMultiLevelMap mapShipDateFromDeliveryDate = new YFCMultiLevelMap(5);

	// Keys: delivery date to the node, node, purpose. Value: ship date from the same node
	private YFCMultiLevelMap colNodeShipDate = new YFCMultiLevelMap(3);

	private double dAllowedRadius = -1.00;
	private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);

	private double tranSchCostFactor = -1.00;
	private double nodeHandlingCostFactor = -1.00;
	private double nodePriorityCostFactor = -1.00;
	private double nodeCapacityCostFactor = -1.00;
	private String nodePriorityCostFactorCurrency = "";
	private String nodeCapacityCostFactorCurrency = "";
	private String tranSchCFWeightUOM = "";
	private String tranSchCFDistUOM = "";
	private double carrierSrvcCostFactor = -1.00;
	private String carrierSrvcCFWeightUOM = "";
	private String carrierSrvcCFDistUOM = "";
	private String costFactorCurrency = "";
	private double averageVolumePerCarton = -1.00;
	private String averageVolumeUOM = "";
	private String isLandedCostUsed = "";
	private Boolean bSmartSourcingAllowed = null;
	private String isItemCostUsed = "";
	private String isHandlingCostUsed = "";
	private String isTransportationCostUsed = "";
	private String isForwardingAllowed = "";
	private String isMergingAllowed = "";
	private String defaultForwardingCarrierSrvc = "";
	private String relationshipTypeForMerges = "";

	/**
	 * Key = NodeType ID, Value YFSPromiseNodeType object
	 */
	private Map nodeTypeRulesMap = new HashMap();

	/**
	 * Locks the chosen option on the promise shipment it belongs to. Summary
	 * lines and choices without a node are skipped.
	 */
	public void selectOption(YFSPromiseProdLineChoice oChoice) {

		// Summary lines belong to no shipment and are never locked.
		if (oChoice.getPromiseLine().isSummaryLine())
			return;

		// A choice without a node cannot be mapped to a shipment key, so it is ignored.
		if (YFCCommon.isVoid(oChoice.getNodeKey()))
			return;

		// We make this delegation to YFSPromiseShipment
		String sShipmentKey = oChoice.getKeyForShipment();
		YFSPromiseShipment oShipment = (YFSPromiseShipment) promiseShipmentMap.get(sShipmentKey);
		// If no shipment is registered under the choice's key, the selection is silently dropped.
		if (oShipment != null)
			oShipment.selectOption(oChoice);

	}

	public List getPromiseShipments() {
		// Always returns a new list, so callers may modify it without affecting the map. Shipment
		// order follows the HashMap and is not stable.
		if (promiseShipmentMap != null && promiseShipmentMap.size() > 0)
			return new ArrayList(promiseShipmentMap.values());
		return new ArrayList();
	}

	/**
	 * For a given ShipFromNode, ToNodeAddress Info and carrier Code/Transfer
	 * Schedule this data object is used to get DeliveryDate to ToNode
	 */
	public void addShipFromAndToNodeDelDate(YTimestamp tShipDateFromFromNode, String sFromNode, String sToNode,
			String sToPersonInfoKey, String sCarrierService, boolean useTransferSch,
			YTimestamp tDeliverDateToToNodeNoProcessing) {
		// Transfer-schedule entries use the fixed mode "YTranSch" rather than the carrier service,
		// so they never share a key with carrier-based lookups for the same nodes. The getter must
		// build the mode the same way, or the lookup misses.
		String sTransMode = ""; // Add key to Distinguish between YTranSchfer & TransMode
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		// A second put with the same five keys replaces the earlier delivery date.
		colFromToNodeDate.put(tShipDateFromFromNode, sFromNode, sToNode, sToPersonInfoKey, sTransMode,
				tDeliverDateToToNodeNoProcessing);
	}

	public void addShipFromAndToNodeDelDate(YTimestamp tShipDateFromFromNode, YCPAddressData oAddressData,
			YTimestamp tDeliverDateToToNodeNoProcessing) {
		addShipFromAndToNodeDelDate(tShipDateFromFromNode, oAddressData.getShipNode(), oAddressData.getRecvNode(),
				oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(),
				oAddressData.isUseStdTransferSch(), tDeliverDateToToNodeNoProcessing);
	}

	public YTimestamp getDelTSFromShipFromAndToNode(YTimestamp tShipDateFromFromNode, YCPAddressData oAddressData) {
		return getDelTSFromShipFromAndToNode(tShipDateFromFromNode, oAddressData.getShipNode(),
				oAddressData.getRecvNode(), oAddressData.getShipToPersonInfoKey(),
				oAddressData.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch());
	}

	public YTimestamp getDelTSFromShipFromAndToNode(YTimestamp tShipDateFromFromNode, String sFromNode, String sToNode,
			String sToPersonInfoKey, String sCarrierService, boolean useTransferSch) {
		YTimestamp oTS = null;
		String sTransMode = "";
		// Must mirror the mode choice in addShipFromAndToNodeDelDate, or stored dates are not
		// found.
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		// Returns null when no delivery date was stored for this exact ship date, node pair,
		// person info key and mode.
		oTS = (YTimestamp) colFromToNodeDate.get(tShipDateFromFromNode, sFromNode, sToNode, sToPersonInfoKey,
				sTransMode);
		return oTS;
	}

	/**
	 * For a given Delivery Date, ToNodeAddress Info and carrier Code/Transfer
	 * Schedule this data object is used to get ShipDate from FromNode.
	 */
	public void addDeliveryTSForAddressData(YTimestamp tDeliveryDate, YCPAddressData oAddressData,
			YTimestamp tsShipDate) {
		addDeliveryFromAndToNodeShipDate(tDeliveryDate, oAddressData.getShipNode(), oAddressData.getRecvNode(),
				oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(),
				oAddressData.isUseStdTransferSch(), tsShipDate);
	}

	/**
	 * For a given Delivery Date, ToNodeAddress Info and carrier Code/Transfer
	 * Schedule this data object is used to get ShipDate from FromNode.
	 */
	private void addDeliveryFromAndToNodeShipDate(YTimestamp tDeliveryDateFromFromNode, String sFromNode, String sToNode,
			String sToPersonInfoKey, String sCarrierService, boolean useTransferSch,
			YTimestamp tShipDateFromToNodeNoProcessing) {
		String sTransMode = ""; // Add key to Distinguish between YTranSchfer & TransMode
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		// This map is the reverse of colFromToNodeDate, keyed by delivery date rather than ship
		// date. Both are filled separately, so one can hold an entry the other lacks.
		mapShipDateFromDeliveryDate.put(tDeliveryDateFromFromNode, sFromNode, sToNode, sToPersonInfoKey, sTransMode,
				tShipDateFromToNodeNoProcessing);
	}

	public YTimestamp getShipTSForAddressData(YTimestamp tDeliveryDateFromFromNode, YCPAddressData oAddressData) {
		return getShipTSFromDeliveryFromAndToNode(tDeliveryDateFromFromNode, oAddressData.getShipNode(),
				oAddressData.getRecvNode(), oAddressData.getShipToPersonInfoKey(),
				oAddressData.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch());
	}

	private YTimestamp getShipTSFromDeliveryFromAndToNode(YTimestamp tDeliveryDateFromFromNode, String sFromNode,
			String sToNode, String sToPersonInfoKey, String sCarrierService, boolean useTransferSch) {
		YTimestamp oTS = null;
		String sTransMode = "";
		// Must match the mode choice in addDeliveryFromAndToNodeShipDate; a mismatch makes the
		// lookup return null.
		if (useTransferSch) {
			sTransMode = "YTranSch";
		} else {
			sTransMode = sCarrierService;
		}
		oTS = (YTimestamp) mapShipDateFromDeliveryDate.get(tDeliveryDateFromFromNode, sFromNode, sToNode,
				sToPersonInfoKey, sTransMode);
		return oTS;
	}

	/**
	 * Stores the ship date from a node for a given delivery date to the same
	 * node and purpose.
	 */
	public void addShipDateForSameNodeGivenDelDate(YTimestamp tDeliveryDateToThisNode, String sNode, String sPurpose,
			YTimestamp tShipDateFromThisNode) {
		colNodeShipDate.put(tDeliveryDateToThisNode, sNode, sPurpose, tShipDateFromThisNode);
	}

	public YTimestamp getShipDateFromSameNodeGivenDelDate(YTimestamp tDeliveryDateToThisNode, String sNode,
			String sPurpose) {
		// Returns null when nothing was stored for this delivery date, node and purpose.
		return (YTimestamp) colNodeShipDate.get(tDeliveryDateToThisNode, sNode, sPurpose);
	}

	/**
	 * Keys are unique only within this header and start at "1"; each call advances the counter.
	 */
	public String getNextPIKey() {
		iTmpPIKey++;
		return String.valueOf(iTmpPIKey);
	}

	public void setAllowedRadius(double d, String sUOM) {
		// The radius is always stored in miles, whatever unit the caller passes. The initial -1.00
		// means no radius was set.
		dAllowedRadius = YFSPromiseUtil.getQuantityInNewUOM(this, d, sUOM, "MILE");
	}

	public double getAllowedRadius() {
		return dAllowedRadius;
	}

	/**
	 * A negative value marks the factor as not loaded yet, so the initial -1.00 triggers one rule
	 * manager lookup. If the rule manager itself returns a negative number, it is fetched again on
	 * every call.
	 */
	public double getTranSchCostFactor() {
		if (YFCDoubleUtils.lessThan(tranSchCostFactor, 0.0))
			tranSchCostFactor = YFSPromiseRuleManager.getTranSchCostFactorForPromiseHeader(getContext(),
					getEnterpriseCode());
		return tranSchCostFactor;
	}

	public double getNodeHandlingCostFactor() {
		if (YFCDoubleUtils.lessThan(nodeHandlingCostFactor, 0.0))
			nodeHandlingCostFactor = YFSPromiseRuleManager.getNodeHandlingCostFactorForPromiseHeader(getContext(),
					getEnterpriseCode());
		return nodeHandlingCostFactor;
	}

	public double getNodeCapacityCostFactor() {
		if (YFCDoubleUtils.lessThan(nodeCapacityCostFactor, 0.0))
			nodeCapacityCostFactor = YFSPromiseRuleManager.getNodeCapacityCostFactor(getContext(), getEnterpriseCode());
		return nodeCapacityCostFactor;
	}

	/**
	 * An empty string marks the value as not loaded. A blank result from the rule manager is not
	 * cached and is looked up again on the next call.
	 */
	public String getNodeCapacityCostFactorCurrency() {
		if (YFCCommon.isVoid(nodeCapacityCostFactorCurrency))
			nodeCapacityCostFactorCurrency = YFSPromiseRuleManager.getNodeCapacityCostFactorCurrency(getContext(),
					getEnterpriseCode());
		return nodeCapacityCostFactorCurrency;
	}

	public double getNodePriorityCostFactor() {
		if (YFCDoubleUtils.lessThan(nodePriorityCostFactor, 0.0))
			nodePriorityCostFactor = YFSPromiseRuleManager.getNodePriorityCostFactor(getContext(), getEnterpriseCode());
		return nodePriorityCostFactor;
	}

	public String getNodePriorityCostFactorCurrency() {
		if (YFCCommon.isVoid(nodePriorityCostFactorCurrency))
			nodePriorityCostFactorCurrency = YFSPromiseRuleManager.getNodePriorityCostFactorCurrency(getContext(),
					getEnterpriseCode());
		return nodePriorityCostFactorCurrency;
	}

	public String getTranSchCFWeightUOM() {
		if (YFCCommon.isVoid(tranSchCFWeightUOM))
			tranSchCFWeightUOM = YFSPromiseRuleManager.getTranSchCFWeightUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return tranSchCFWeightUOM;
	}

	public String getTranSchCFDistUOM() {
		if (YFCCommon.isVoid(tranSchCFDistUOM))
			tranSchCFDistUOM = YFSPromiseRuleManager.getTranSchCFDistUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return tranSchCFDistUOM;
	}

	public double getCarrierSrvcCostFactor() {
		if (YFCDoubleUtils.lessThan(carrierSrvcCostFactor, 0.0))
			carrierSrvcCostFactor = YFSPromiseRuleManager.getCarrierSrvcCostFactorForPromiseHeader(getContext(),
					getEnterpriseCode());
		return carrierSrvcCostFactor;
	}

	public String getCarrierSrvcCFWeightUOM() {
		if (YFCCommon.isVoid(carrierSrvcCFWeightUOM))
			carrierSrvcCFWeightUOM = YFSPromiseRuleManager.getCarrierSrvcCFWeightUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return carrierSrvcCFWeightUOM;
	}

	public String getCarrierSrvcCFDistUOM() {
		if (YFCCommon.isVoid(carrierSrvcCFDistUOM))
			carrierSrvcCFDistUOM = YFSPromiseRuleManager.getCarrierSrvcCFDistUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return carrierSrvcCFDistUOM;
	}

	public String getCostFactorCurrency() {
		if (YFCCommon.isVoid(costFactorCurrency))
			costFactorCurrency = YFSPromiseRuleManager.getCostFactorCurrencyForPromiseHeader(getContext(),
					getEnterpriseCode());
		return costFactorCurrency;
	}

	public double getAverageVolumePerCarton() {
		if (YFCDoubleUtils.lessThan(averageVolumePerCarton, 0.0))
			averageVolumePerCarton = YFSPromiseRuleManager.getAverageVolumePerCartonForPromiseHeader(getContext(),
					getEnterpriseCode());
		return averageVolumePerCarton;
	}

	public String getAverageVolumeUOM() {
		if (YFCCommon.isVoid(averageVolumeUOM))
			averageVolumeUOM = YFSPromiseRuleManager.getAverageVolumeUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return averageVolumeUOM;
	}

	public boolean isLandedCostUsed() {
		if (YFCCommon.isVoid(isLandedCostUsed)) {
			// A "Y" or "N" is always stored here, so the rule manager and the allocation rule are
			// read at most once per header. Rule on plus an allocation rule with
			// Ignore_Landed_Cost "Y" gives "N"; rule off gives "N" whatever the allocation rule
			// says.
			isLandedCostUsed = "N"; // By Default the use landed cost rule is set to 'N'
			if (YFSPromiseRuleManager.isLandedCostUsedForPromiseHeader(getContext(), getEnterpriseCode())) {
				isLandedCostUsed = "Y";
				if (!YFCCommon.isVoid(allocateRule)) {
					String sIgnoreLandedCost = allocateRule.getIgnore_Landed_Cost();
					if ("Y".equals(sIgnoreLandedCost)) {
						isLandedCostUsed = "N";
						cat.debug("Overriding the Use Landed Cost Flag");
					}
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("LandedCostUsed=" + isLandedCostUsed);
		}
		// The comparison ignores case, but only "Y" or "N" is ever stored here.
		return "Y".equalsIgnoreCase(isLandedCostUsed);
	}

	public boolean isSmartSourcingAllowed() {
		// Null means not loaded. Once either this lookup or an explicit setSmartSourcingAllowed
		// call fills the flag, the rule manager is not consulted again.
		if (bSmartSourcingAllowed == null)
			setSmartSourcingAllowed(YFSPromiseRuleManager.isSmartSourcingAllowed(getContext(), getEnterpriseCode()));
		return bSmartSourcingAllowed.booleanValue();
	}

	/**
	 * Overrides the smart sourcing flag.
	 */
	public void setSmartSourcingAllowed(boolean b) {
		bSmartSourcingAllowed = b;
		if (cat.isDebugEnabled())
			cat.debug("SmartSourcingAllowed=" + bSmartSourcingAllowed);

	}

	public boolean isItemCostUsed() {
		// "Y" or "N" is cached after the first call, so later changes to the enterprise rule are
		// not seen by this header.
		if (YFCCommon.isVoid(isItemCostUsed)) {
			if (YFSPromiseRuleManager.isItemCostUsedForPromiseHeader(getContext(), getEnterpriseCode()))
				isItemCostUsed = "Y";
			else
				isItemCostUsed = "N";
			if (cat.isDebugEnabled())
				cat.debug("IsItemCostUsed=" + isItemCostUsed);
		}
		return "Y".equalsIgnoreCase(isItemCostUsed);
	}

	public boolean isHandlingCostUsed() {
		if (YFCCommon.isVoid(isHandlingCostUsed)) {
			if (YFSPromiseRuleManager.isHandlingCostUsedForPromiseHeader(getContext(), getEnterpriseCode()))
				isHandlingCostUsed = "Y";
			else
				isHandlingCostUsed = "N";
		}
		return "Y".equalsIgnoreCase(isHandlingCostUsed);
	}

	public boolean isTransportationCostUsed() {
		if (YFCCommon.isVoid(isTransportationCostUsed)) {
			if (YFSPromiseRuleManager.isTransportationCostUsedForPromiseHeader(getContext(), getEnterpriseCode()))
				isTransportationCostUsed = "Y";
			else
				isTransportationCostUsed = "N";
		}
		return "Y".equalsIgnoreCase(isTransportationCostUsed);
	}

	public boolean isForwardingAllowed() {
		if (YFCCommon.isVoid(isForwardingAllowed)) {
			if (YFSPromiseRuleManager.isForwardingAllowedForPromiseHeader(getContext(), getEnterpriseCode()))
				isForwardingAllowed = "Y";
			else
				isForwardingAllowed = "N";
		}
		return "Y".equalsIgnoreCase(isForwardingAllowed);
	}

	public boolean isMergingAllowed() {
		if (YFCCommon.isVoid(isMergingAllowed)) {
			// Same pattern as landed cost. Merging is "Y" only when the rule is on and no
			// allocation rule sets Ignore_Merging to "Y". The result is cached, so setting
			// allocateRule after the first call has no effect.
			isMergingAllowed = "N"; // By Default merging is set to 'N'
			if (YFSPromiseRuleManager.useMergesToMinimizeShipmentsForPromiseHeader(getContext(), getEnterpriseCode())) {
				isMergingAllowed = "Y";
				if (!YFCCommon.isVoid(allocateRule)) {
					String sIgnoreMerging = allocateRule.getIgnore_Merging();
					if ("Y".equals(sIgnoreMerging)) {
						isMergingAllowed = "N";
						cat.debug("Overriding the Merge to Minimize Shipment Flag");
					}
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("Merging to minize number of shipments=" + isMergingAllowed);
		}
		return "Y".equalsIgnoreCase(isMergingAllowed);
	}

	public String getDefaultForwardingCarrierSrvc() {
		// A blank result from the rule manager leaves the field blank, so the lookup repeats on
		// every call.
		if (YFCCommon.isVoid(defaultForwardingCarrierSrvc))
			defaultForwardingCarrierSrvc = YFSPromiseRuleManager.getDefaultForwardingCarrierSrvcForPromiseHeader(
					getContext(), getEnterpriseCode());
		return defaultForwardingCarrierSrvc;
	}

	public String getRelationshipTypeForMerges() {
		if (YFCCommon.isVoid(relationshipTypeForMerges))
			relationshipTypeForMerges = YFSPromiseRuleManager.getRelationshipTypeForMergesForPromiseHeader(getContext(),
					getEnterpriseCode());
		return relationshipTypeForMerges;
	}

	/**
	 * Creates and registers a node type entry on first use. Its cost fields are then filled lazily
	 * by the handling cost getters below.
	 */
	private YFSPromiseNodeType getPromiseNodeType(String sNodeTypeID) {
		YFSPromiseNodeType oNT = null;
		if (nodeTypeRulesMap.containsKey(sNodeTypeID)) {
			oNT = (YFSPromiseNodeType) nodeTypeRulesMap.get(sNodeTypeID);
		} else {
			oNT = new YFSPromiseNodeType(sNodeTypeID);
			nodeTypeRulesMap.put(sNodeTypeID, oNT);
		}
		return oNT;
	}

	public double getOutboundHandlingShipmentCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		// Per node type, a negative cost means not yet loaded. The rule manager is asked once per
		// node type and cost kind, as long as it returns a non-negative value.
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentCost(), 0.0))
			oNT.setOutboundHandlingShipmentCost(YFSPromiseRuleManager.getOutboundHandlingShipmentCostForPromiseHeader(
					getContext(), getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentCost();
	}

	public double getOutboundHandlingShipmentLineCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentLineCost(), 0.0))
			oNT.setOutboundHandlingShipmentLineCost(
					YFSPromiseRuleManager.getOutboundHandlingShipmentLineCostForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentLineCost();
	}

	public double getOutboundHandlingShipmentUnitCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentUnitCost(), 0.0))
			oNT.setOutboundHandlingShipmentUnitCost(
					YFSPromiseRuleManager.getOutboundHandlingShipmentUnitCostForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentUnitCost();
	}

	public double getOutboundHandlingShipmentUnitWeightCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentUnitWeightCost(), 0.0))
			oNT.setOutboundHandlingShipmentUnitWeightCost(
					YFSPromiseRuleManager.getOutboundHandlingShipmentUnitWeightCostForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentUnitWeightCost();
	}

	public double getInboundHandlingShipmentCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentCost(), 0.0))
			oNT.setInboundHandlingShipmentCost(YFSPromiseRuleManager.getInboundHandlingShipmentCostForPromiseHeader(
					getContext(), getEnterpriseCode(), sNodeTypeID));
		return oNT.getInboundHandlingShipmentCost();
	}

}
