package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMShipmenValidateLocationStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.business.shipment.YDMShipmentManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates and changes shipments. Instance fields carry flags between the steps of updateShipment,
 * so the order of calls there matters.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {

    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

    private String _sTransactionId = "";
    private static String _oldIsSingleOrder = "";
    private boolean _containerDetailChange = false;

    /**
     * A date equal to this is treated as unset. The fills below replace it, and
     * validateMustShipByDate compares against it.
     */
    private static YFCDate _oHighShipDate = new YFCDate("25000101000000");
    private boolean dPerformTaskQUpdates = false;

    boolean recomputeShipmentAttributes = false;


    private void fillDefaultsForCreateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        if (YFCObject.isVoid(oShipment.getShipment_No())) {
            // A shipment number is drawn from the sequence only when none was supplied.
            oShipment.setShipment_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_SHIPMENT_NO", 40)));
        }

        // These flags are reset on every create, whatever the input carried.
        oShipment.setHas_Other_Shipments("N");
        oShipment.setShipment_Planned_Flag("N");
        oShipment.setShipment_Closed_Flag("N");
        oShipment.setShipment_Confirm_Updates_Done("N");
        oShipment.setShipment_Deliver_Updates_Done("N");
        oShipment.setShipment_Containerized_Flag("01");

        // Ship_Date and Delivery_Ts must be defaulted before the requested, expected and pick
        // dates, which are copied from them. Expected pick copies expected shipment, so that line
        // must come after it.
        if (oShipment.getShip_Date() == null)
            oShipment.setShip_Date(_oHighShipDate);

        if (oShipment.getDelivery_Ts() == null)
            oShipment.setDelivery_Ts(_oHighShipDate);

        // A requested date equal to the high date counts as unset. The ship date copied in may
        // itself be the high date.
        if (oShipment.getRequested_Shipment_Date() == null || YFCDateUtils.EQ(oShipment.getRequested_Shipment_Date(), _oHighShipDate, false))
            oShipment.setRequested_Shipment_Date(oShipment.getShip_Date());

        if (oShipment.getExpected_Shipment_Date() == null || YFCDateUtils.EQ(oShipment.getExpected_Shipment_Date(), _oHighShipDate, false))
            oShipment.setExpected_Shipment_Date(oShipment.getShip_Date());

        if (oShipment.getExpected_Pick_Date() == null || YFCDateUtils.EQ(oShipment.getExpected_Pick_Date(), _oHighShipDate, false))
            oShipment.setExpected_Pick_Date(oShipment.getExpected_Shipment_Date());

        if (oShipment.getActual_Shipment_Date() == null)
            oShipment.setActual_Shipment_Date(_oHighShipDate);

        if (oShipment.getRequested_Delivery_Date() == null || YFCDateUtils.EQ(oShipment.getRequested_Delivery_Date(), _oHighShipDate, false))
            oShipment.setRequested_Delivery_Date(oShipment.getDelivery_Ts());

        if (oShipment.getExpected_Delivery_Date() == null || YFCDateUtils.EQ(oShipment.getExpected_Delivery_Date(), _oHighShipDate, false))
            oShipment.setExpected_Delivery_Date(oShipment.getDelivery_Ts());

        if (oShipment.getActual_Delivery_Date() == null)
            oShipment.setActual_Delivery_Date(_oHighShipDate);

        if (oShipment.getMust_Ship_Before_Date() == null)
            oShipment.setMust_Ship_Before_Date(_oHighShipDate);

        // Set on every create, overriding any passed value.
        oShipment.setNext_Alert_Ts(new YFCDate("19000101000000"));

        // Default the UOMs and currency from the ship node.
        if (YFCObject.isVoid(oShipment.getTotal_Weight_Uom()))
            oShipment.setTotal_Weight_Uom(oShipment.getShipNodeItemWeightUom(oEnv));

        if (YFCObject.isVoid(oShipment.getTotal_Volume_Uom()))
            oShipment.setTotal_Volume_Uom(oShipment.getShipNodeItemVolumeUom(oEnv));

        if (YFCObject.isVoid(oShipment.getCurrency()))
            oShipment.setCurrency(oShipment.getShipNodeCurrency(oEnv));

        oShipment.setRouting_Guide_Maintained(YDMFactory.getInstance().getRoutingUtils().getRoutingGuideMaintainedValue(oEnv,
                oShipment.getSeller_Organization_Code(), oShipment.getBuyer_Organization_Code(), oShipment.getEnterprise_Code()));

        // Without an order on the system the delivery method is forced to SHP.
        if (!getOrderAvailableOnSystemFlag()) {
            oShipment.setDelivery_Method("SHP");
        }

        // The requested service defaults to the actual service only when the requested one is
        // empty and the actual one is set.
        if (YFCObject.isVoid(oShipment.getRequested_Carrier_Service_Code()) && !YFCObject.isVoid(oShipment.getCarrier_Service_Code()))
            oShipment.setRequested_Carrier_Service_Code(oShipment.getCarrier_Service_Code());

    }

    private void fillDefaultsForShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        setIsItemValidationRequiredFlag(oShipment);

        // Without both SCAC and service, carrier type and ship mode are blanked to a single space.
        if (YFCObject.isVoid(oShipment.getScac()) || YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
            oShipment.setCarrier_Type(" ");
            oShipment.setShip_Mode(" ");
        } else {
            // The SCAC/service record is read only on create, when SCAC or service changed since
            // the checkpoint, or when carrier type or ship mode is missing. Otherwise the stored
            // values stay.
            if (YFCObject.equals(oShipment.getAction(), "Create") || oShipment.getOldValue(getCheckPointId(), "SCAC") != null
                    || oShipment.getOldValue(getCheckPointId(), "CarrierServiceCode") != null || YFCObject.isVoid(oShipment.getCarrier_Type())
                    || YFCObject.isVoid(oShipment.getShip_Mode())) {
                setCarrierIntegrationRequiredFlag(oEnv, oShipment);
                YFS_SCAC_And_Service oScacService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv, oShipment.getScac(),
                        oShipment.getCarrier_Service_Code());

                if (oScacService == null) {
                    oShipment.setCarrier_Type(" ");
                    oShipment.setShip_Mode(" ");
                } else {
                    oShipment.setCarrier_Type(oScacService.getCarrier_Type());
                    oShipment.setShip_Mode(oScacService.getShip_Mode());
                }
            }
        }

        String sOldVal = (String) oShipment.getOldValue("PriorityCode");
        // Keeps the lower of the old and new priority codes, compared as strings. Old "3" and new
        // "7" keep "3". Old "10" and new "9" also keep "10", because "10" sorts before "9".
        if (hasAttributeChanged(oShipment, "PriorityCode") && !YFCObject.isVoid(sOldVal) && !YFCObject.isVoid(oShipment.getPriority_Code())
                && sOldVal.compareTo(oShipment.getPriority_Code()) < 0) {
            oShipment.setPriority_Code(sOldVal);
        }

        if (YFCObject.isVoid(oShipment.getShip_Mode())) {
            oShipment.setShip_Mode(oShipment.getCarrier_Type());
        }

        // On update, clearing both SCAC and service clears the routing source. Changing either
        // sets source "04" and blanks the routing error. On create, the source is "02" only when a
        // SCAC is given.
        if (!YFCObject.equals(oShipment.getAction(), "Create")) {
            if (YFCObject.isVoid(oShipment.getScac()) && YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
                oShipment.setRouting_Source("");
            } else if (hasAttributeChanged(oShipment, "SCAC") || hasAttributeChanged(oShipment, "CarrierServiceCode")) {
                oShipment.setRouting_Error_Code(" ");
                oShipment.setRouting_Source("04");

                // This condition checks if the Carrier Type is modified when the Scac and the
                // Service are modified on the Shipment, in which case a load may need to be created.
                String sOldCarrierType = (String) oShipment.getOldValue(getCheckPointId(), "CarrierType");
                // A load is considered only when a previous carrier type existed and differs from
                // the new one. A first assignment never triggers it.
                if (!YFCObject.isVoid(sOldCarrierType)
                        && !YFCObject.equals(sOldCarrierType, oShipment.getCarrier_Type())) {
                    boolean bLoadCreationRequired = isLoadCreationRequired(oShipment);
                    if (_cat.isDebugEnabled()) {
                        _cat.debug("Is Load Creation Required:-" + bLoadCreationRequired);
                    }
                    if (bLoadCreationRequired) {
                        List oShipmentList = new ArrayList();
                        oShipmentList.add(oShipment);
                        new YDMShipmentManager().createLoadForShipments(oEnv, oShipmentList, oShipment, false);
                    }
                }
            }
        } else {
            if (YFCObject.isVoid(oShipment.getScac()))
                oShipment.setRouting_Source("");
            else
                oShipment.setRouting_Source("02");
        }

        // A BOL number is generated only when none is present, so an existing one is never
        // replaced.
        if (getGenerateBolFlag() && !YFCObject.isVoid(getCurrNode()) && YFCObject.isVoid(oShipment.getBol_No())) {

            oShipment.setBol_No(YDMSCACUtils.getBolNumber(oEnv, getCurrNode(), oShipment.getEnterprise_Code()));

        }
        // Flag task queue updates if the total weight or volume has changed
        if (hasTotalWeightPassed() || hasTotalVolumePassed()) {
            // A null old value means the attribute is unchanged since the checkpoint, so no task
            // queue update is flagged. A non-null old value must be a Double or the cast fails.
            Object oOldWeight = oShipment.getOldValue(getCheckPointId(), "TotalWeight");
            Object oOldVolume = oShipment.getOldValue(getCheckPointId(), "TotalVolume");
            if (oOldWeight != null) {
                if (!YFCDoubleUtils.equals(((Double) oOldWeight).doubleValue(), oShipment.getTotal_Weight())) {
                    dPerformTaskQUpdates = true;
                }
            }

            if (oOldVolume != null) {
                if (!YFCDoubleUtils.equals(((Double) oOldVolume).doubleValue(), oShipment.getTotal_Volume())) {
                    dPerformTaskQUpdates = true;
                }
            }
        }
    }

    private boolean isLoadCreationRequired(YFS_Shipment oShipment) {
        // Load creation requires routing guide maintained as "01" and a carrier type of LTL or TL.
        return (YFCObject.equals(oShipment.getRouting_Guide_Maintained(), "01")
                && (YFCObject.equals(oShipment.getCarrier_Type(), "LTL") || YFCObject.equals(oShipment.getCarrier_Type(), "TL")));
    }

    private boolean _bIsItemValidationRequired = false;

    /**
     * Captured at the start of fillDefaultsForShipment, so the getter reflects the shipment last
     * defaulted.
     */
    private void setIsItemValidationRequiredFlag(YFS_Shipment oShipment) {
        _bIsItemValidationRequired = oShipment.isItemValidationRequired();
    }

    private boolean getIsItemValidationRequiredFlag() {
        return _bIsItemValidationRequired;
    }

    /**
     * Validates that the work order on the shipment matches the work orders of its lines.
     * 
     * @param oEnv
     * @param oShipment
     */
    private void validateWorkOrder(YFSContext oEnv, YFS_Shipment oShipment) {

        // An appointment key without a work order key is rejected with the same error as a
        // mismatch.
        if (YFCCommon.isVoid(oShipment.getWork_Order_Key()) && !YFCCommon.isVoid(oShipment.getWork_Order_Appt_Key())) {
            Map errorMap = new HashMap();
            errorMap.put("WorkOrderKey", oShipment.getWork_Order_Key());
            errorMap.put("WorkOrderApptKey", oShipment.getWork_Order_Appt_Key());
            throwErrorForShipment(oEnv, oShipment, "YDM00253", errorMap);
        }
        if (!YFCCommon.isVoid(oShipment.getWork_Order_Key())) {
            List colSLines = oShipment.getShipmentLineList();
            if (colSLines != null && colSLines.size() > 0) {
                Iterator itrSLine = colSLines.iterator();
                while (itrSLine.hasNext()) {
                    YFS_Shipment_Line oSL = (YFS_Shipment_Line) itrSLine.next();
                    // Lines without an order line and bundle parents are not checked. The first
                    // mismatching line throws.
                    if (oSL.getOrderLine() != null && !oSL.getOrderLine().isBundleParent()) {

                        if (!YFCCommon.equals(oSL.getOrderLine().getCurrent_Work_Order_Key(), oShipment.getWork_Order_Key())) {
                            Map errorMap = new HashMap();
                            errorMap.put("WorkOrderKey", oShipment.getWork_Order_Key());
                            throwErrorForShipment(oEnv, oShipment, "YDM00253", errorMap);
                        }
                    }
                }
            }
        }
    }

    private void fillInstructionSeqNo(YFSContext oEnv, java.util.List colInstr) {
        long maxSeqNo = 0;

        // Two passes: first find the highest sequence number, then number every entry at or below
        // zero after it, in list order. Sequences 3, 0, 5, -1 become 3, 6, 5, 7. An empty list
        // changes nothing.
        for (Iterator i = colInstr.iterator(); i.hasNext();) {

            YFS_Instruction_Detail obj = (YFS_Instruction_Detail) i.next();

            maxSeqNo = (obj.getSequence_No() > maxSeqNo) ? obj.getSequence_No() : maxSeqNo;
        }

        for (Iterator i = colInstr.iterator(); i.hasNext();) {
            YFS_Instruction_Detail obj = (YFS_Instruction_Detail) i.next();
            // Existing positive sequence numbers are kept. Entries with no type become "OTHER".
            if (obj.getSequence_No() <= 0) {
                obj.setSequence_No(++maxSeqNo);
            }

            if (YFCUtils.isVoid(obj.getInstruction_Type())) {
                obj.setInstruction_Type("OTHER");
            }
        }
    }

    private void validateUpdateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        validateScacChange(oEnv, oShipment);
        validateWorkOrder(oEnv, oShipment);
        validateDeliveryMethodChange(oEnv, oShipment);
        conditionallyDisallowCertainModifications(oEnv, oShipment);

        validateChangeITNNo(oEnv, oShipment);

        // Modification rules run before the extension point, so extensions see only changes that
        // passed them.
        YDMShipmentStatusModify.validateAttrModifications(oEnv, oShipment, getOverrideModificationRulesAttr(), getCheckPointId());
        _cat.debug("Status modify has gone thruuuuuu..........");
        _oldIsSingleOrder = (String) oShipment.getOldValue("IsSingleOrder");

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmenValidateLocationStruct struct = new YDMShipmenValidateLocationStruct();
        struct.setShipment(oShipment);
        struct.setCheckPointId(getCheckPointId());

        // Extensions receive the shipment and checkpoint id and may throw to stop the update.
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.YFS_Shipment.beforeUpdate", struct);

    }

    /**
     * This method validates a change of the DELIVERY METHOD. Only a change from SHP to PICK or from PICK to SHP is
     * allowed; any other change throws an exception.
     * 
     * @param oEnv
     * @param oShipment
     */
    private void validateDeliveryMethodChange(YFSContext oEnv, YFS_Shipment oShipment) {

        Collection oColChangeAttrs = oShipment.getChangedAttributes(getCheckPointId());
        if (oColChangeAttrs.contains("DeliveryMethod")) {
            _cat.debug("Has delivery method in change");
            String oldValueForDeliveryMethod = (String) oShipment.getOldValue("DeliveryMethod");
            String newValueForDeliveryMethod = (String) oShipment.getValue("DeliveryMethod");
            // Any change other than SHP to PICK or PICK to SHP fails, with the shipment key,
            // number and attribute name attached.
            if (!(((oldValueForDeliveryMethod.equals("SHP")) && (newValueForDeliveryMethod.equals("PICK"))) || ((oldValueForDeliveryMethod.equals("PICK")) && (newValueForDeliveryMethod
                    .equals("SHP"))))) {
                YFCException oEx = new YFCException("YDM77_00003");
                oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
                oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
                oEx.setAttribute("Name", "DeliveryMethod");
                throw oEx;
            }
            _cat.debug("modification is fine");
        }
    }

    private void validateMustShipByDate(YFSContext oEnv, YFS_Shipment oShipment) {

        // Applies only when the order is not on the system, a requested ship date is set, and
        // must-ship-before is still the high date. It then takes the requested date.
        if (!YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y")
                && !YFCObject.equals(oShipment.getRequested_Shipment_Date(), _oHighShipDate.getYTimestamp())
                && YFCObject.equals(oShipment.getMust_Ship_Before_Date(), _oHighShipDate.getYTimestamp())) {
            oShipment.setMust_Ship_Before_Date(oShipment.getRequested_Shipment_Date());
        }
    }

   
    private boolean _bProdPlacFlagChanged = false;
    private boolean _bPackProcFlagChanged = false;

    private void updateShipment(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName) {
        _cat.beginTimer("updateShipment");

        // Defaults run first so carrier type, ship mode and routing are settled before lines,
        // containers and status are processed.
        fillDefaultsForShipment(oEnv, oShipment);

        setIsInventoryTagRequired(oShipment);

        if (getConfirmShipAttr() && oShipment.isOutbound()) {
            oShipment.validateProcessShipment("CONFIRM");
        }


        // Shipment lines are synched for every API except confirmShipment
        boolean bSynchProforma = false;
        if (!YFCCommon.equals(sAPIName, "confirmShipment") ) {
            bSynchProforma = true;
        }

        // Lines are synchronized when loaded, on confirm, or for any API other than
        // confirmShipment.
        if (oShipment.isShipmentLineListLoaded() || getConfirmShipAttr() || bSynchProforma) {
            _cat.debug("line loaded ");
            updateShipmentLines(oEnv, oShipment);
            // cancel the shipment if its total quantity has become zero
            if (getCancelShipmentOnZeroTotQtyAttr() && oShipment.getTotal_Quantity() == 0) {
                _cat.debug(" calling cancel Shipment because zero quantity ");
                // Deletes the shipment and returns at once. No later step runs, including the
                // final update().
                deleteShipment(oEnv, oShipment, true);
                return;
            // recompute containers and volume when the weight or volume was not passed in
            } else if ((!hasTotalWeightPassed() || !hasTotalVolumePassed()) && recomputeShipmentAttributes()) {
                computeNumberOfContainersAndVolume(oEnv, oShipment);
            }
            doTaskUpdates(oEnv, oShipment);
        }

        if (oShipment.isContainerListLoaded()) {
            _cat.debug("containerListloaded");
            updateShipmentContainers(oEnv, oShipment);
        }
        if (oShipment.isShipmentLineListLoaded() || _containerDetailChange) {
            oShipment.setShipment_Containerized_Flag();
            doValidations(oShipment);
            validateDeletedShipmentLines(oEnv, oShipment);
        }

        if (oShipment.isShipmentInstructionListLoaded())
            updateShipmentInstructions(oEnv, oShipment);

        if (oShipment.isShipment_ChargeListLoaded())
            updateShipmentCharges(oEnv, oShipment);

        if (oShipment.isAdditionalDateListLoaded())
            updateAdditionalDates(oEnv, oShipment);

        if (oShipment.isSpecial_Service_RefListLoaded()) {
            validateUpdateSpecialServiceRefs(oEnv, oShipment);
            updateSpecialServiceRefs(oEnv, oShipment);
            checkForReturnLabels(oEnv, oShipment);
        }

        if (oShipment.isOrderInvoiceListLoaded())
            updateOrderInvoices(oEnv, oShipment);

        // Reset to "N" on every call, so an earlier "Y" does not carry over when the override is
        // not requested.
        oShipment.setAttribute("OverrideModificationRules", "N");
        if (YFCObject.equals(getOverrideModificationRulesAttr(), "Y")) {
            oShipment.setAttribute("OverrideModificationRules", "Y");

        }

        _cat.debug("reset shipment attributes called");
        resetShipmentAttributes(oEnv, oShipment);
        if (getConfirmShipAttr()) {
            doSerialUpdates(oEnv, oShipment);  
        }
        if (getOrderAvailableOnSystemFlag() && !getIntransitFlag()) {
            callOrderUpdates(oEnv, oShipment);  
        }
        
        
        if (getConfirmShipAttr()) {
            doWMSConfirmUpdates(oEnv, oShipment);  
        }
        
        // The flags are captured before hold type updates and status changes, so the comparisons
        // further down detect whether this update changed them.
        String sProdPlacComplete = oShipment.getIs_Product_Placing_Complete();
        String sPackProcComplete = oShipment.getIs_Pack_Process_Complete();
        // perform hold type based updates
        oShipment.performHoldTypeUpdates(oEnv, _sTransactionId);

        // && binds tighter than ||, so this runs for any create, or for a confirm that is not in
        // transit. Only then is the status moved. Otherwise the real-time DCM branch below may
        // mark product placing and pack process complete.
        if (YFCObject.equals(oShipment.getAction(), "Create") || getConfirmShipAttr() && !getIntransitFlag()) {

        	_cat.debug("calling fillmove and changing the shipment status");
            // call changeShipmentStatus if the shipment is being created or being confirmed.
            YDMShipmentMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oShipment);
            new YDMShipmentStatusManager().changeShipmentStatus(oEnv, oMoveStatus, false);
        } else {
            // For outbound shipments at a node with real-time DCM integration, mark product placing and pack process complete.
            if (!getIntransitFlag() && oShipment.isOutbound() && !getShipmentPackCompleteFlag() && !YFCObject.isVoid(getCurrNode())) {
                YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, getCurrNode());
                if (!YFCObject.isVoid(oShipNode) && YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")) {
                    oShipment.setIs_Product_Placing_Complete();
                    oShipment.setIs_Pack_Process_Complete();
                }
            }
        }


        if (YFCObject.equals(oShipment.getAction(), "Create")) {
            // for LoadShipment and shipment mapping.
            YFCDataBuf oDataBuf = new YFCDataBuf();
            if (!YFCObject.isVoid(oShipment.getEnterprise_Code())) {
                oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
            }
            // Checked only on create, per enterprise when one is set. The rule value matches "Y"
            // in any case.
            if ("Y".equalsIgnoreCase(
                    YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf, "INSTALLATION", "ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD")))

            {
                if (!isAddnOfShipmentsToLoadOverridden()) {
                    updateLoadShipmentRecord(oEnv, oShipment);
                }
            }
        }

        _cat.debug("Now trying to register hold type changes....");
        // register hold type changes
        oShipment.registerHoldTypeChanges(oEnv);

        if (!YFCObject.equals(sProdPlacComplete, oShipment.getIs_Product_Placing_Complete())) {
            _bProdPlacFlagChanged = true;
        }

        if (!YFCObject.equals(sPackProcComplete, oShipment.getIs_Pack_Process_Complete())) {
            _bPackProcFlagChanged = true;
        }
        // set the shipment estimated price
        if (getOrderAvailableOnSystemFlag() && recomputeShipmentAttributes()) {
            setShipmentEstPrice(oEnv, oShipment);
        }

        // The pick date falls back to the expected shipment date when planning is required.
        if (requireShipmentPlanning(oEnv, oShipment)) {
            if (YFCObject.isVoid(oShipment.getExpected_Pick_Date())) {
                oShipment.setExpected_Pick_Date(oShipment.getExpected_Shipment_Date());
            }
        }


        _cat.debug("setting shipment flags");
        setShipmentFlags(oEnv, oShipment);

        // Records whether hold type events should be raised for this update.
        if (getDontRaiseEvents()) {
            oShipment.setAttribute("HoldTypeEventRaiseRequired", "N");
        } else
            oShipment.setAttribute("HoldTypeEventRaiseRequired", "Y");


        // assign the shipment to a shipment group
        assignShipmentgroup(oEnv, oShipment);

        // Written last so every setter above is persisted in one update.
        oShipment.update();
        _cat.endTimer("updateShipment");
    }

}
