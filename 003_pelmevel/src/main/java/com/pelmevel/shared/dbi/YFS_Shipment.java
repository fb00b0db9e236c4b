/*
 * Declares the abstract shipment entity. It extends the YFS_ShipmentBase class and implements five
 * interfaces. Only three members have bodies: a static method that returns a fixed array of codes,
 * and two getXMLAttributes overloads that forward to getXMLAttributeNames. Every other operation
 * is abstract, so a concrete subclass must supply it. Most operations take a YFSContext as their
 * first argument. Several lookups come in pairs: a read method that returns nothing and a get
 * method that returns the entity, both with the same shouldLock flag.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ShipmentBase;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.shared.ydm.YDMPackConstraint;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class is abstract, so callers only ever hold an instance of some subclass. Through this type
 * they can also reach the five interfaces it implements.
 */
public abstract class YFS_Shipment extends YFS_ShipmentBase implements YCPAttributeModificationSupport, YDMPackConstraint, YDMRoutable, YSCRPRequest,
                                             YCPPipelinedEntity {

    /**
     * Each of these four constants holds an attribute name whose text is the camel-case form of
     * the constant name.
     */
    public static final String IS_ROUTING_PENDING = "IsRoutingPending";
    public static final String EXECUTION_STATUS = "ExecutionStatus";
    public static final String IS_INCLUDED_IN_WAVE = "IsIncludedInWave";
    /**
     * The same text is declared as HAS_WORK_ORDERS in YFS_Shipment_Container and
     * YFS_Shipment_Line, so the three constants compare equal.
     */
    public static final String HAS_WORK_ORDERS = "HasWorkOrders";

    /**
     * readShipTo has the same parameters as getShipTo but returns nothing, so only the get form
     * hands back the YFS_Person_Info.
     */
    public abstract void readShipTo(YFSContext context, boolean shouldLock);

    public abstract YFS_Person_Info getShipTo(YFSContext context, boolean shouldLock);

    /**
     * Ship-from and ship-node access follow the same read/get pairing with a shouldLock flag as
     * the ship-to methods above.
     */
    public abstract void readShipFrom(YFSContext context, boolean shouldLock);

    public abstract YFS_Person_Info getShipFrom(YFSContext context, boolean shouldLock);

    public abstract void readShipNode(YFSContext context, boolean shouldLock);

    public abstract YFS_Ship_Node getShipNode(YFSContext context, boolean shouldLock);

    /**
     * The unit-of-measure getters and the currency getter take only the context, with no
     * shouldLock flag, and return a String.
     */
    public abstract String getShipNodeItemWeightUom(YFSContext context);

    public abstract String getShipNodeItemVolumeUom(YFSContext context);

    public abstract String getShipNodeItemDimensionUom(YFSContext context);

    public abstract String getShipNodeCurrency(YFSContext context);

    public abstract Map getShipmentKeyDataMap();

    public abstract Collection getCustomModificationFieldSet();

    /**
     * java.util.Map and java.util.Collection are written out in full here, but they are the same
     * types as the imported Map and Collection used elsewhere.
     */
    public abstract java.util.Map getSystemModTypeAttrMap();

    public abstract java.util.Collection getModifiableAttrSet();

    /**
     * Unlike getSystemModTypeAttrMap, this lookup needs both a context and a modificationType to
     * produce its Map.
     */
    public abstract Map getAttrModTypeMap(YFSContext context, String modificationType);

    public abstract String getAllowValue();

    public abstract void setAllowValue(String allowValue);

    public abstract YFCElement massageStandardGetXML(YFCDocument xslDoc, YFCElement apiInputElem, YFCElement apiOutputElem);

    public abstract boolean isHistory();

    public abstract boolean hasActualChargePassed();

    public abstract boolean isItemValidationRequired();

    public abstract void setShipment_Containerized_Flag();

    public abstract void setIs_Pack_Process_Complete();

    /**
     * This overload takes a key and a boolean, while the overload above takes no arguments.
     */
    public abstract void setIs_Pack_Process_Complete(String key, boolean value);

    public abstract void setIs_Product_Placing_Complete();

    /* Station Details */
    public abstract void setStationId(String stationId);

    public abstract String getStationId();

    public abstract void setStationType(String stationType);

    public abstract String getStationType();

    public abstract void setStationLocation(String stationLocation);

    public abstract String getStationLocation();

    public abstract List getShipmentLineListForCreateWave();

    public abstract void setShipmentLineListForCreateWave(List shipmentLineList);

    public abstract YFS_Shipment_Line getShipmentLine(String shipmentLineKey);

    public abstract boolean isRoutingPending();

    /**
     * Each call builds a new two-element array holding "01" then "02". A caller that changes its
     * copy therefore cannot change what later callers receive. The method is static, so no
     * shipment instance is needed to call it.
     */
    public static String[] getRoutingErrorCodesForReRouting() {
        return new String[] { "01", "02" };
    }

    public abstract YFS_Load getOrigin_Load();

    public abstract YFS_Load getDestination_Load();

    public abstract boolean hasWorkOrders();

    public abstract String getDockLocation(String dockType);

    public abstract boolean isAppointmentRequired();

    public abstract void checkKitsRatio();

    public abstract boolean hasTotalWeightPassed();

    public abstract YFS_Load getLoadFromLoadShipment();

    public abstract YFS_Load getLastLegLoadForShipment();

    public abstract boolean isOutbound();

    public abstract boolean isInbound();

    public abstract boolean isTransfer();

    public abstract void validateProcessShipment(String processType);

    public abstract List getShipmentLineListForInventoryUpdate();

    public abstract List getOuterMostShipmentContainers();

    public abstract List getManifestedContainerList();

    public abstract boolean isShipmentManifestationComplete();

    public abstract YFS_Shipment_Container getShipmentContainer(String shipmentContainerKey);

    public abstract boolean areAllContainersManifested(boolean checkAll);

    public abstract boolean hasShipmentConfirmed(boolean includeHistory);

    public abstract boolean hasNonProFormaInvoices();

    public abstract boolean hasOrderLineOptions();

    public abstract boolean isConsolidationAllowed();

    public abstract void clearRoutingFlags();

    /**
     * This returns the do-not-mix rule as a where-clause String. The next method builds the same
     * rule from the same List as a PLTQueryBuilder.
     */
    public abstract String formDoNotMixAttrWhereClauseForLoadConsolidation(List doNotMixAttributes);

    public abstract PLTQueryBuilder formDoNotMixAttrQBForLoadConsolidation(List doNotMixAttributes);

    public abstract void raiseEvent(YFSContext context, YFS_Task_Queue taskQueue, boolean raiseFlag);

    public abstract void setRoutingSourceFlag(YFCElement inputElem);

    public abstract boolean doesShipmentBelongToLoad(YFSContext context);

    /**
     * Adding to a load and removing from a load both take the context and a YFS_Load, and both
     * return a YFCDocument.
     */
    public abstract YFCDocument addShipmentToLoad(YFSContext context, YFS_Load load);

    public abstract YFCDocument removeShipmentFromLoad(YFSContext context, YFS_Load load);

    public abstract List formShipmentListForConsolidation(YFSContext context);

    public abstract void setCarrierIntegrationRequiredFlag(YFSContext context);

    public abstract void performRoutingForShipment(YFSContext context);

    public abstract void filterShipmentListForESP(List shipmentList);

    public abstract void filterShipmentListForSpecialServices(List shipmentList);

    public abstract void setReasonCode(String reasonCode);

    public abstract void setReasonText(String reasonText);

    public abstract String getReasonCode();

    public abstract String getReasonText();

    public abstract List getShipmentLineListFromTagSerialDetails(YFCElement tagSerialElem);

    public abstract String getWaveNo();

    public abstract void setWaveNo(String waveNo);

    public abstract String getOldWaveNo();

    public abstract void setOldWaveNo(String oldWaveNo);

    public abstract boolean doesOpenPickingOrRetreivalTasksExistForShipment();

    /**
     * Both validators take a second YFS_Shipment as well as the instance they are called on.
     */
    public abstract void validateNodesForShipment(YFSContext context, YFS_Shipment shipment);

    public abstract void validateBillToForShipment(YFSContext context, YFS_Shipment shipment);

    /**
     * The error attributes are passed as a raw Map together with the errorCode.
     */
    public abstract void throwErrorForShipment(YFSContext context, String errorCode, Map errorAttributes);

    public abstract void setConsolidateToLoad(boolean consolidateToLoad);

    public abstract boolean canShipmentConsolidateToLoad();

    public abstract YFS_Shipment_Line getShipmentLineForOrderLine(String orderLineKey);

    public abstract List getBundleComponentShipmentLinesFromOrderLine(YFS_Shipment_Line shipmentLine);

    public abstract Set getModTypeSet();

    public abstract void setModTypeSet(Set modTypeSet);

    public abstract void addModType(String modType);

    public abstract List getRequestLines();

    /**
     * The hold-type methods that follow mostly take the context. Several also take a
     * transactionId.
     */
    public abstract List checkHoldTypesForShipment(YFSContext context, String transactionId);

    public abstract List getEffectiveHoldTypeList(YFSContext context);

    public abstract List getEffectiveShipmentHoldTypeList(YFSContext context);

    public abstract void setHoldFlag(YFSContext context);

    public abstract void registerHoldTypeChanges(YFSContext context);

    public abstract Map getHoldTypeStatusMap(YFSContext context);

    public abstract void raiseHoldTypeEvents(YFSContext context, String transactionId);

    public abstract void setAuditKeyOnHoldTypes(YFSContext context, String auditKey);

    public abstract void canShipmentBeProcessedForHoldType(YFSContext context, String transactionId);

    /**
     * The second overload takes the same arguments plus an inputDoc.
     */
    public abstract void performHoldTypeUpdates(YFSContext context, String transactionId);

    public abstract void performHoldTypeUpdates(YFSContext context, String transactionId, YFCDocument inputDoc);

    public abstract void validateHoldTypeChanges(YFSContext context);

    public abstract void validateHoldTypesForBeingConfigured(YFSContext context);

    /**
     * Returns exactly what getXMLAttributeNames yields, without copying or filtering it. Because
     * the Set is raw, callers get no element-type checking.
     */
    public java.util.Set getXMLAttributes() {
        return getXMLAttributeNames();
    }

    /**
     * This is the group-scoped form and forwards the group unchanged to getXMLAttributeNames.
     */
    public java.util.Set getXMLAttributes(String group) {
        return getXMLAttributeNames(group);
    }

    public abstract void completePlannedTasksForShipment();

    public abstract boolean isPlanned();

    /**
     * Planned picking time is returned as a long count of minutes. getPlannedMinutes instead
     * returns a Map for a given activity code.
     */
    public abstract long getPlannedPickingMinutes();

    public abstract List getReceiptLinesForShipment();

    public abstract Map getPlannedMinutes(String activityCode);

    public abstract boolean isDomesticShipment();

    public abstract boolean isITNCaptureRequired();

    public abstract Set getShipmentHoldEvents();

    public abstract void setShipmentHoldEvents(Set holdEvents);

    /**
     * Hold events can be replaced as a whole Set through setShipmentHoldEvents or added one String
     * at a time here.
     */
    public abstract void addShipmentHoldEvent(String holdEvent);

    public abstract YTimestamp getActual_Pick_Date();

    public abstract boolean isBBNConsolidationReqd();

    public abstract String getBreakBulkLoadKey();

    public abstract YFS_Ship_Node getBreakBulkShipNode();

    public abstract void manifestShipment(YFSContext context);

    /**
     * Despite its is-prefix, this returns a String, not a boolean, so callers must compare its
     * value rather than test it directly.
     */
    public abstract String isShipmentLevelIntegration();

    public abstract List getPrintedContainerList();

    public abstract List getAllowedTransactions();

    public abstract List getPerformableActivities();

    public abstract boolean isWaveCreationInProgress();

    /**
     * This is the setter paired with isWaveCreationInProgress and takes a boolean flag.
     */
    public abstract void setWaveCreationInProgress(boolean inProgress);

    public abstract int getNumberOfLines();

    /**
     * This is the only collection-returning method in the class whose type is parameterised: a
     * List of String.
     */
    public abstract List<String> getOrderNoList();
}
