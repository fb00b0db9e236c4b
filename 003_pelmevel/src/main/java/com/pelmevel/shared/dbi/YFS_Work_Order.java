/*
 * Declares the abstract work order type, which extends YFS_Work_OrderBase and implements
 * YCPAttributeModificationSupport, and leaves every method body to a concrete subclass. The
 * declarations cover key and flag access, primary service line and appointment lookups, capacity
 * calculation, modification types, audit key bookkeeping, omitted line sets and links between
 * product deliveries and service lines. Some methods need a YFSContext from the caller, and a few
 * take another YFS_Work_Order, so they can act on an order other than the receiver.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class YFS_Work_Order extends com.pelmevel.shared.dbclasses.YFS_Work_OrderBase implements YCPAttributeModificationSupport{

    /**
     * Returns a raw Map, so the compiler checks neither keys nor values and callers must cast
     * whatever they read from it.
     */
    public abstract Map getWorkOrderKeyDataMap();

    public abstract boolean getAutoAllocateFlag();

    public abstract boolean getAutoReleaseFlag();

    public abstract boolean getIsItemValidationRequired();

    public abstract Collection getModifiableAttrSet();

    /**
     * Unlike an ordinary setter it takes no argument, so the value it stores is decided entirely
     * inside the subclass.
     */
    public abstract void setIsItemValidationRequired();

    public abstract YFS_Work_Order_Component getWorkOrderComponent(String transactionId, boolean createSubtransactionId);

    public abstract String getWorkOrderKeyGenerateIfReq();

    public abstract boolean canWorkOrderBeReleased();

    public abstract void closeWorkOrderIfEnd(boolean onlyUpdateProductLine);

    public abstract String getPrimaryServiceLineKey();

    /**
     * Overload of the method above that also takes a work order audit key String; both return a
     * String.
     */
    public abstract String getPrimaryServiceLineKey(String workOrderAuditKey);

    /**
     * The fully qualified com.pelmevel.shared.ycp.YFSContext here names the same class as the
     * imported YFSContext, so either spelling refers to one type.
     */
    public abstract com.pelmevel.shared.omp.YFSSchSrvcLineProxy getAggregateServiceLineForAppointment(com.pelmevel.shared.ycp.YFSContext ycpContext, com.pelmevel.shared.omp.YFSSchHeaderProxy schHeaderProxy);

    public abstract YFSPromiseSrvcLineProxy getFakeDeliveryLine(com.pelmevel.shared.ycp.YFSContext ycpContext, YFSPromiseHeaderProxy aPromiseHeaderProxy);

    @Override
    public abstract YFS_Order_Header getOrderHeader();

    public abstract YFS_Person_Info getServiceLocation();

    public abstract Set getWorkOrderSkills();

    public abstract YFS_Work_Order_Service_Line getPrimaryServiceLine();

    /**
     * Overload of the no-argument form above that adds two boolean flags, prepareExtn and
     * forceAlloc.
     */
    public abstract YFS_Work_Order_Service_Line getPrimaryServiceLine(boolean prepareExtn, boolean forceAlloc);

    public abstract void computeAndSetCapacityAndUom();

    public abstract boolean isServiceItemGroupEitherPSOrDS();

    public abstract boolean isComplexWO();

    public abstract YFS_Work_Order_Appt getAppointmentForOrderRelease();

    public abstract boolean isCanceledOrComplete();

    public abstract boolean hasAssociationChanged();

    public abstract boolean isCapacityRecalcNeeded();

    public abstract boolean isCancellable();

    public abstract YFS_Res_Pool_Consmptn_Dtls getCurrentResPoolConsDtls();

    public abstract YFS_Work_Order_Appt getApptBySequence(int apptSeqNo);

    public abstract boolean isConsiderSupplementalCapacity();

    public abstract List getAnswerSetList();

    public abstract Set getModTypeSet();

    /**
     * Declared beside getModTypeSet and addModType, and it takes a raw Set whose element type the
     * compiler does not check.
     */
    public abstract void setModTypeSet(Set modTypeSet);

    public abstract void addModType(String modTypeId);

    public abstract String getAllowValue();

    public abstract void setAllowValue(String allowValue);

    public abstract boolean canWorkOrderBeProcessedForHoldType(YFSContext ycpContext, String holdTypeId);

    public abstract String getOldServiceLocationKey();

    public abstract void setRetain_Answer_Sets(String answerSetKeys);

    public abstract String getRetain_Answer_Sets();

    public abstract YFS_Customer getCustomer();

    public abstract void setOnlyInquireOnCapacityChange(boolean onlyInquireOnCapacityChange);

    public abstract boolean isOnlyInquireOnCapacityChange();

    public abstract boolean hasNewProductDeliveryBeenAdded();

    public abstract boolean hasAnyProblemLines();

    public abstract String getVASStationId();

    public abstract String getVASLocation();

    public abstract String getVASStationType();

    public abstract void setVASStationId(String VASStationId);

    public abstract void setVASLocation(String VASLocation);

    public abstract void setVASStationType(String VASStationType);

    /**
     * Callers and subclasses must match this exact name, which differs from
     * setVASStationAttributes declared on YFS_Work_Order_Activity.
     */
    public abstract void setVASStaionAttributes(YFCElement stationAttrsEle);

    public abstract List getWorkOrderProdDelList(String workOrderKey);

    public abstract boolean doesWorkOrderHaveExchangeAndReturnOrders();

    public abstract void populateOrderHeaderKeyForLines();

    /**
     * Takes a YFS_Work_Order as well as the receiver, so the order it works on need not be this
     * one, and it returns a long.
     */
    public abstract long calculateMinNotificationTimeForPS(YFSContext ycpContext, YFS_Work_Order workOrder);

    public abstract void setKeysOnWorkOrderForAudit(String subTaskId);

    public abstract void addWOProdDelKeyToOmittedWOProdDelSet(String workOrderProdDelKey);

    public abstract void addWOSrvcKeyToOmittedWOSrvcSet(String workOrderSrvcKey);

    public abstract Set getOmittedWOSrvcLineSet();

    public abstract Set getOmittedWOProdDelLineSet();

    /**
     * Takes another YFS_Work_Order as its argument, so the order whose values are read may differ
     * from the receiver.
     */
    public abstract void restoreOldCapacityValues(YFS_Work_Order aWorkOrderHeader);

    public abstract boolean hasNewAuditKeyOnWorkOrder(String workOrderStatusAuditKey);

    /**
     * Accepts a raw Set, so the compiler does not check its elements, and it sits alongside
     * setKeysOnWorkOrderForAudit and clearKeysOnWorkOrderForAudit.
     */
    public abstract void restoreKeysOnWorkOrderForAudit(Set serializedKeysSet);

    public abstract void clearKeysOnWorkOrderForAudit();

    public abstract Set getWorkOrderStatusAuditKeysSet();

    public abstract YFS_Work_Order_Prod_Del getProdDeliveryForOrderLine(String orderLineKey);

    public abstract void setOverrideProcessAppointmentCheck(boolean overrideProcessAppointmentCheck);

    public abstract boolean isOverrideProcessAppointmentCheck();

    public abstract boolean removeProdDelServiceAssociationBasedOnRules();

    public abstract void removeProdDelServiceLineAssociation(String prodDelLineKey, boolean removeService);

    public abstract List getWorkOrderLineList(String eleName);

    public abstract boolean isIgnoreProductLines();

    public abstract void setIgnoreProductLines(boolean ignoreProductLines);
}
