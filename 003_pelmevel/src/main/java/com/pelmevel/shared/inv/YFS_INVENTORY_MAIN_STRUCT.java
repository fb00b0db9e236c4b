/*
 * Carries the inputs, switches, working collections and running totals of one inventory
 * calculation for a single item, as one mutable object that callers fill in and pass along.
 * getInvItemOrg picks which organization's inventory is meant. syncDemandDates moves both demand
 * end dates together and empties the per-node horizon dates. copyStructAttributes seeds another
 * instance from this one by plain assignment, so lists, maps, sets and entity objects become
 * shared between the two, and a change made through either is seen by both. Every field is public
 * and no member is synchronized, so callers decide the order of writes.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.INV_Inventory_Item_Lock;
import com.pelmevel.shared.dbi.YFS_Atp_Rules;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_INVENTORY_MAIN_STRUCT {

	public String sOrganizationCode; // Org code in context
	public String sItemOrganizationCode; // Org code where item is created
	/**
	 * Of the enterprise and organization code fields here, only mEntCode and mOrgCode reach a
	 * clone through copyStructAttributes; sEnterpriseCode keeps the clone's own value.
	 */
	public String sEnterpriseCode = null;
	public String mEntCode = null;
	public String mOrgCode = null;
	
	/**
	 * sItemId, sProductClass, sUOM and sInventoryItemKey are not copied by copyStructAttributes,
	 * and neither are sOrganizationCode and sItemOrganizationCode, so a clone keeps the item it
	 * already had and can describe a different item than its source.
	 */
	public String sItemId;
	public String sProductClass;
	public String sUOM;
	public String sInventoryItemKey;
	public String sDistributionRuleId = null;
	public boolean b45VersionATPCalc = false;
	public boolean bAcrossAllDistributionRule = false;
	public boolean bConsiderAllSegments = false;
	public String sSegment = null;
	public String sSegmentType = null;
	public String sOwnerType;
	public String sTagNumber;
	public YFS_Inventory_Tag oTag;
	public String sDemandType = null;
	public YDate tRequiredShipDate;
	public YDate tRequiredCancelDate;
	public String sKitCode;
	public List colKitItem;
	public List colChildInv;
	public YFS_Order_Kit_Line oKitLine;
	public YFS_Order_Line oOrderLine = null;
	public int iPeriodicalLength;
	public YDate tATPDemandEndDate;
	public boolean bIgnoreUnpromised = false;
	public boolean bIgnorePromised = false;
	public boolean bBumpLowerPriority = false;
	public String sReservationId;
	public boolean bReserveIfPartial;
	/**
	 * Inventory checking is on and capacity checking off until a caller changes them; both flags
	 * are copied to clones.
	 */
	public boolean bCheckInventory = true;
	public boolean bCheckCapacity = false;
	public boolean bInfiniteAvailable;
	public boolean bRequiredQtyAvailable;
	public boolean bBeyondATPHorizon = false;
	public YFS_Organization oInventoryOrganization;
	public YFS_Organization oOrganization;
	public YFS_Organization oItemOrganization;
	public YFSItemXrefStruct oOrgItemXref;
	public YFSItemXrefStruct oInventoryOrgItemXref;
	public boolean bIgnoreDemandEndDate = false;
	public YDate tFromETADate;
	public YDate tToETADate;
	public YFS_Atp_Rules oAtpRule;
	public YFS_Inventory_Reservation oItemReservation;
	public YFS_Inventory_Item oInventoryItem;
	public YFS_Inventory_Demand oNewDemand;
	public int iLeadTime;
	public int iAllocationLeadTime;
	public boolean bIgnoreCommunicatedDemand = false;

	/**
	 * Organization whose inventory holds the item: the item organization, else the context's.
	 */
	public String getInvItemOrg() {
		// Null and empty item organization codes both fall back: with sItemOrganizationCode null
		// and sOrganizationCode "A1" the result is "A1"; if sOrganizationCode is also null, null
		// is returned.
		return (sItemOrganizationCode == null || sItemOrganizationCode.length() == 0) ? sOrganizationCode : sItemOrganizationCode;
	}

	/**
	 * Puts tMinDemandEndDate and tDemandEndDate on the same date so later reads of either agree,
	 * then removes every node date held before the call; a null tDemDate is stored as null in both
	 * fields.
	 */
	public void syncDemandDates(YDate tDemDate) {
		this.tMinDemandEndDate = tDemDate;
		this.tDemandEndDate = tDemDate;
		// The null test covers a caller having replaced the public map with null; otherwise the
		// same map object is kept and only its entries go, so anything else holding this map also
		// sees it empty.
		if (mapNodeHorizonDate != null && !mapNodeHorizonDate.isEmpty()) {
			mapNodeHorizonDate.clear();
		}
	}

	/**
	 * These working lists start null and are filled during the calculation. colSupply,
	 * colExternalSupply, colSegment, colSupplyDates, colItemShipNode, colInventoryConsiderations,
	 * colInventoryCalc, colGIVMap, colAllocatableNodes, colInvForComponent and colDemandType are
	 * shared with clones. colOutsideDistrSupply, colDemand, colOutsideDistrDemand, colKnownDemand,
	 * colATP and colPO are not copied.
	 */
	public List colSupply = null;
	public List colExternalSupplyNodeKeys = null;
	public List colExternalSupply = null;
	public List colOutsideDistrSupply = null;
	public List colSupplyDates = null;
	public List colSegment = null;
	public List colDemand = null;
	public List colOutsideDistrDemand = null;
	public List colItemShipNode = null;
	public List colKnownDemand = null;
	public List colATP = null;
	public List colInventoryConsiderations = null;
	public List colInventoryCalc = null;
	public List colPO = null;
	public List colGIVMap = null;
	public List colAllocatableNodes = null;
	public List colInvForComponent = null;
	public List colDemandType = null;
	/**
	 * The lock list and the horizon map below stay with each instance, because
	 * copyStructAttributes copies neither.
	 */
	public SCIndexedEntityList<INV_Inventory_Item_Lock> inventoryItemNodeLock = null;
	/**
	 * Created eagerly, unlike most collections here, so syncDemandDates normally finds a map to
	 * clear; it holds one date per String key.
	 */
	public HashMap<String, YDate> mapNodeHorizonDate = new HashMap<String, YDate>();
	public YDate tMinDemandEndDate;
	/**
	 * Quantity totals start at 0.0. copyStructAttributes carries over only dRequiredQty,
	 * dQtyReserved and dUnpromisedQty, so every other total on a clone is whatever that clone
	 * already held.
	 */
	public double dTotalSupply;
	public double dTotalExpiredSupply;
	public double dTotalSegmentedQty;
	public double dGeneralPoolQty;
	public double dOverPromisedQty;
	public double dUnpromisedQty;
	public String sDescription;
	public String sShortDescription;
	public double dAvailableToSell;
	public YFS_Item oItem;
	/**
	 * Unlike the null lists above, these four start as empty lists, so a fresh instance can be
	 * read without a null check. copyStructAttributes replaces a clone's lists with this
	 * instance's, after which both add to the same list.
	 */
	public List colEnterprise = new ArrayList();
	public List colOrganization = new ArrayList();
	public List colSourcingStruct = new ArrayList();
	public List colShipNode = new ArrayList();
	public List colShipNodeKeys = null;
	public boolean bForGetSupplyDetails = false;
	/**
	 * Still transferred to clones by copyStructAttributes.
	 */
	@Deprecated
	public boolean bForGetATP = false;
	public boolean bDontAggregateSupply = false;
	public String sFromSource = null;
	public String sOLRReference = "";
	public String sOrderLineReference = "";
	public boolean bConsiderInventoryNodeControl = false;
	public List colInvNodeControlNodes = new ArrayList();
	/**
	 * Locking defaults to on; bLock and bAlwaysLocks are both copied to clones.
	 */
	public boolean bLock = true;
	public boolean bAlwaysLocks = false;
	public YTimestamp reserveExpirationDate;
	public boolean bAllowPartialTagMatch = false;
	public boolean bPopulateUnmatchedDemand = false;
	public boolean bApplyFutureInvPercentage = false;
	public boolean bUseFutureSupplyOfInvControlNode = false;
	public Map mSupplyTypePercentage = null;
	public boolean bIgnoreReservationDate = false;
	public YFS_Inventory_Monitor_Rules oInvMonitorRule = null;
	public YFS_Inventory_Monitor_Rules oNodeLevelInvMonitorRule = null;
	public boolean bFreeingUpReqTagSupplies = false;
	public boolean bApplyOnhandSafetyFactor = false;
	public boolean bApplyFutureSafetyFactor = false;
	public Map mOnhandSupplyTypeSafetyFactorPct = null;
	public Map mFutureSupplyTypeSafetyFactorPct = null;
	public YDate tMinShipByDate = null;
	public String sUseTotalFieldsForTag = null;
	public String sConsiderFEFOMatching = null;
	public YDate tProdAvailDate = null;
	public boolean bIsSupplyDemandPreProcessed = false;
	/**
	 * Copied to clones, so a clone starts from the failure count already reached here rather than
	 * from zero.
	 */
	public int iNumFailedAttempsToLockItem = 0;
	public boolean bThrowExceptionOnTimeoutLockFailure = false;
	public boolean bFromConsolidateAddnlInv = false;
	public double dQtyReserved;
	public boolean bDemandUpdateOnlyMode = false;
	public double dTotalOnHandAvailable;
	public double dTotalOnHandHeld;
	public double dTotalOnHand;
	public double dTotalAllocated;
	public double dTotalBackordered;
	public double dTotalOpenOrder;
	public double dTotalReserved;
	public boolean bTracked;
	public double dTotalForToday;
	public double dTotalForEndDate;
	public double dTotalForDate;
	public double dTotalReservedForOrders;
	public double dTotalReservedForSegments;
	public double dTotalAvailable;
	public double dTotalIncoming;
	public double dTotalOutgoing;
	public double dTotalOutgoingOrders;
	public double dTotalOutgoingForSegments;
	public double dAvailableForDateQty;
	/**
	 * Also still transferred to clones by copyStructAttributes.
	 */
	@Deprecated
	public boolean bReserveInventory;
	public double dRequiredQty;
	public double dToCancelQty;
	public double dCanceledQty;
	public YDate tDemandEndDate;
	public YDate tAllocationDate;
	public boolean bInsertDemandDetails = false;
	public YFS_Inventory_Tag oTagFilterCriteria = null;
	public List colTagFilterCriteria = null;
	public String sCalculateProjectedOnhandQty;
	public boolean bUseIBARule = false;
	public Set colIBARequiredNodesForItem = null;
	public boolean bReadAvailForIBA = false;
	public boolean bUpdateDemandForIBA = false;
	public boolean bFailedDuringlockInvItemAndRegisterTime = false;
	/**
	 * consumableInventoryStructList, consumingInventoryStruct and relationMappingListOfStructs
	 * link instances to one another and are not copied to clones.
	 */
	public List consumableInventoryStructList = new ArrayList();
	public YFS_INVENTORY_MAIN_STRUCT consumingInventoryStruct;
	public List relationMappingListOfStructs = new ArrayList();
	public int noOfInvOrgRelationships = 0;
	/**
	 * Read by copyStructAttributes: while false, sDistributionRuleId on the clone is left as it
	 * was.
	 */
	public boolean bManuallyPassedDistributionRuleId = false;
	public YFCElement elemChildModelFilter = null;
	public boolean bBalShortageAcrossNodes = false;
	public boolean bConsiderUnassignedDmds = false;
	public boolean bMatchShipNodeToSupplyNDemand = true;
	public String sShipNode;
	public String sOrderReference;
	public boolean bExternalAvailability = false;
	public boolean bIsShipNodeRequired = true;
	public boolean isAgainstProcurement = false;
	public boolean bSynchDemandExpDateOnly = false;
	public YDate tToday;

	public String sAdjustmentType = null;
	public YTimestamp oReservationTS = null;
	/**
	 * Shared with clones by reference, so a delivery method added through a clone also appears
	 * here.
	 */
	public Set colDeliveryMethod = new HashSet();
	public int iReallocationCounter = 0;
	public String sInventoryTagKey;
	public boolean bIgnoreCapacityUpdate = false;
	public boolean bAssumeUnavailableInventory = false;

	/**
	 * A query builder object handed to clones by reference, so further changes to it through
	 * either struct affect both.
	 */
	public PLTQueryBuilder sWhereClause = null;

	/**
	 * Writes this instance's settings into clonedStruct one field at a time by plain assignment,
	 * so collections, dates and entities end up shared rather than duplicated. Only the fields
	 * named here move; item identity, most quantity totals, locks, mapNodeHorizonDate and the
	 * linked-struct lists keep the clone's own values. A field added to the class reaches clones
	 * only if a line is added here. A null clonedStruct throws NullPointerException at the first
	 * assignment.
	 */
	public void copyStructAttributes(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT clonedStruct) {
		clonedStruct.dRequiredQty = this.dRequiredQty;
		clonedStruct.oInvMonitorRule = this.oInvMonitorRule;
		clonedStruct.oNodeLevelInvMonitorRule = this.oNodeLevelInvMonitorRule;
		clonedStruct.colInventoryCalc = this.colInventoryCalc;

		clonedStruct.sDescription = this.sDescription;
		clonedStruct.sSegmentType = this.sSegmentType;
		clonedStruct.bReserveIfPartial = this.bReserveIfPartial;
		clonedStruct.bDemandUpdateOnlyMode = this.bDemandUpdateOnlyMode;
		
		clonedStruct.bConsiderAllSegments = this.bConsiderAllSegments;
		clonedStruct.sShortDescription = this.sShortDescription;

		// The tag entity is shared, not duplicated, so tag filtering on the clone works on the
		// same object.
		clonedStruct.oTag = this.oTag;

		clonedStruct.colSegment = this.colSegment;
		clonedStruct.colShipNode = this.colShipNode;

		clonedStruct.colSupply = this.colSupply;
		clonedStruct.colExternalSupply = this.colExternalSupply;

		clonedStruct.colKitItem = this.colKitItem;

		clonedStruct.sShipNode = this.sShipNode;
		clonedStruct.bRequiredQtyAvailable = this.bRequiredQtyAvailable;
		clonedStruct.tRequiredShipDate = this.tRequiredShipDate;
		clonedStruct.tRequiredCancelDate = this.tRequiredCancelDate;
		// Demand end dates are copied but mapNodeHorizonDate is not, so the clone's horizon map is
		// not brought in line with these dates.
		clonedStruct.tDemandEndDate = this.tDemandEndDate;
		clonedStruct.tMinDemandEndDate = this.tMinDemandEndDate;
		clonedStruct.tToday = this.tToday;
		clonedStruct.oKitLine = this.oKitLine;
		clonedStruct.oOrderLine = this.oOrderLine;
		clonedStruct.b45VersionATPCalc = this.b45VersionATPCalc;
		clonedStruct.bAcrossAllDistributionRule = this.bAcrossAllDistributionRule;
		clonedStruct.bBeyondATPHorizon = this.bBeyondATPHorizon;
		clonedStruct.oNewDemand = this.oNewDemand;
		clonedStruct.iPeriodicalLength = this.iPeriodicalLength;

		// the distribution rule is only carried over when it was passed in explicitly
		if (this.bManuallyPassedDistributionRuleId) {
			clonedStruct.sDistributionRuleId = this.sDistributionRuleId;
		}
		clonedStruct.iLeadTime = this.iLeadTime;
		clonedStruct.iAllocationLeadTime = this.iAllocationLeadTime;
		clonedStruct.tFromETADate = this.tFromETADate;
		clonedStruct.tToETADate = this.tToETADate;
		clonedStruct.oItemReservation = this.oItemReservation;
		clonedStruct.colShipNodeKeys = this.colShipNodeKeys;
		clonedStruct.sSegment = this.sSegment;
		clonedStruct.sDemandType = this.sDemandType;
		clonedStruct.sOwnerType = this.sOwnerType;
		clonedStruct.tAllocationDate = this.tAllocationDate;
		clonedStruct.tATPDemandEndDate = this.tATPDemandEndDate;
		clonedStruct.iNumFailedAttempsToLockItem = this.iNumFailedAttempsToLockItem;
		clonedStruct.sTagNumber = this.sTagNumber;
		clonedStruct.bIgnoreUnpromised = this.bIgnoreUnpromised;
		clonedStruct.bIgnorePromised = this.bIgnorePromised;
		clonedStruct.bBumpLowerPriority = this.bBumpLowerPriority;
		clonedStruct.sWhereClause = this.sWhereClause;
		clonedStruct.bAllowPartialTagMatch = this.bAllowPartialTagMatch;
		clonedStruct.colGIVMap = this.colGIVMap;

		clonedStruct.bCheckInventory = this.bCheckInventory;
		clonedStruct.bCheckCapacity = this.bCheckCapacity;
		clonedStruct.bPopulateUnmatchedDemand = this.bPopulateUnmatchedDemand;
		clonedStruct.reserveExpirationDate = this.reserveExpirationDate;
		clonedStruct.colExternalSupplyNodeKeys = this.colExternalSupplyNodeKeys;
		clonedStruct.bConsiderInventoryNodeControl = this.bConsiderInventoryNodeControl;
		clonedStruct.mSupplyTypePercentage = this.mSupplyTypePercentage;
		clonedStruct.colInvNodeControlNodes = this.colInvNodeControlNodes;
		clonedStruct.bUseFutureSupplyOfInvControlNode = this.bUseFutureSupplyOfInvControlNode;
		clonedStruct.bApplyFutureInvPercentage = this.bApplyFutureInvPercentage;
		clonedStruct.colTagFilterCriteria = this.colTagFilterCriteria;
		clonedStruct.bIgnoreReservationDate = this.bIgnoreReservationDate;
		clonedStruct.bFreeingUpReqTagSupplies = this.bFreeingUpReqTagSupplies;
		clonedStruct.sAdjustmentType = this.sAdjustmentType;
		clonedStruct.bIgnoreCommunicatedDemand = this.bIgnoreCommunicatedDemand;
		clonedStruct.bApplyOnhandSafetyFactor = this.bApplyOnhandSafetyFactor;
		clonedStruct.bApplyFutureSafetyFactor = this.bApplyFutureSafetyFactor;
		clonedStruct.sFromSource = this.sFromSource;
		clonedStruct.tMinShipByDate = this.tMinShipByDate;
		clonedStruct.sReservationId = this.sReservationId;
		clonedStruct.sUseTotalFieldsForTag = this.sUseTotalFieldsForTag;
		clonedStruct.sConsiderFEFOMatching = this.sConsiderFEFOMatching;
		clonedStruct.bThrowExceptionOnTimeoutLockFailure = this.bThrowExceptionOnTimeoutLockFailure;
		clonedStruct.bFromConsolidateAddnlInv = this.bFromConsolidateAddnlInv;
		clonedStruct.sCalculateProjectedOnhandQty = this.sCalculateProjectedOnhandQty;
		clonedStruct.bExternalAvailability = this.bExternalAvailability;
		clonedStruct.bIsShipNodeRequired = this.bIsShipNodeRequired;
		clonedStruct.isAgainstProcurement = this.isAgainstProcurement;
		clonedStruct.bSynchDemandExpDateOnly = this.bSynchDemandExpDateOnly;
		clonedStruct.oReservationTS = this.oReservationTS;
		clonedStruct.colDeliveryMethod = this.colDeliveryMethod;
		clonedStruct.bIgnoreCapacityUpdate = this.bIgnoreCapacityUpdate;
		// bAvailabilityReadOnlyMode and the two maps below are declared after this method; in Java
		// a field can be used in any method of its class wherever it is declared, so they are
		// still copied.
		clonedStruct.bAvailabilityReadOnlyMode = this.bAvailabilityReadOnlyMode;
		clonedStruct.mEntCode = this.mEntCode;
		clonedStruct.mOrgCode = this.mOrgCode;
		clonedStruct.bAlwaysLocks = this.bAlwaysLocks;
		clonedStruct.bDontAggregateSupply = this.bDontAggregateSupply;
		clonedStruct.bFailedDuringlockInvItemAndRegisterTime = this.bFailedDuringlockInvItemAndRegisterTime;
		clonedStruct.bForGetSupplyDetails = this.bForGetSupplyDetails;
		clonedStruct.bForGetATP = this.bForGetATP;
		clonedStruct.bIgnoreDemandEndDate = this.bIgnoreDemandEndDate;
		clonedStruct.bInfiniteAvailable = this.bInfiniteAvailable;
		clonedStruct.bInsertDemandDetails = this.bInsertDemandDetails;
		clonedStruct.bIsSupplyDemandPreProcessed = this.bIsSupplyDemandPreProcessed;
		clonedStruct.bLock = this.bLock;
		clonedStruct.bReadAvailForIBA = this.bReadAvailForIBA;
		clonedStruct.bReserveInventory = this.bReserveInventory;
		clonedStruct.bTracked = this.bTracked;
		clonedStruct.bUpdateDemandForIBA = this.bUpdateDemandForIBA;
		clonedStruct.colAllocatableNodes = this.colAllocatableNodes;
		clonedStruct.colDemandType = this.colDemandType;
		clonedStruct.colEnterprise = this.colEnterprise;
		clonedStruct.colIBARequiredNodesForItem = this.colIBARequiredNodesForItem;
		clonedStruct.colInventoryConsiderations = this.colInventoryConsiderations;
		clonedStruct.colInvForComponent = this.colInvForComponent;
		clonedStruct.colItemShipNode = this.colItemShipNode;
		clonedStruct.colOrganization = this.colOrganization;
		clonedStruct.colSourcingStruct = this.colSourcingStruct;
		clonedStruct.colSupplyDates = this.colSupplyDates;
		clonedStruct.dQtyReserved = this.dQtyReserved;
		clonedStruct.dUnpromisedQty = this.dUnpromisedQty;
		// Both maps are shared with the clone, so entries put through either struct are seen by
		// both.
		clonedStruct.mReservationStruct = this.mReservationStruct;
		clonedStruct.mSegmentMap = this.mSegmentMap;
		clonedStruct.oTagFilterCriteria = this.oTagFilterCriteria;
		clonedStruct.sOLRReference = this.sOLRReference;
		clonedStruct.sOrderLineReference = this.sOrderLineReference;
		clonedStruct.sKitCode = this.sKitCode;
		clonedStruct.sOrderReference = this.sOrderReference;
		clonedStruct.tProdAvailDate = this.tProdAvailDate;
	}

	public boolean bAvailabilityReadOnlyMode = false;

	public Map mSegmentMap = null;
	public Map mReservationStruct = null;

	/**
	 * Additional item structs are not copied to clones by copyStructAttributes.
	 */
	public List<YFS_INVENTORY_MAIN_STRUCT> colAdditionalInvItems = null;

	/**
	 * This flag and the two below are not copied to clones, so each struct keeps its own.
	 */
	public boolean bNotThrowExceptionOnFailure = false;

	public boolean bRemoveOldHotSkuLock = false;

	public boolean bGranularLockAttained = false;

}
