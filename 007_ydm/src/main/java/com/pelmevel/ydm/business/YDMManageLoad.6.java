package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.Iterator;
import java.util.List;

public class YDMManageLoad {

    private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class.getName());

    /**
     * Converts only when both the shipment and the load have a volume UOM. Otherwise the raw
     * shipment volume is returned unconverted.
     */
    private double getShipmentVolume(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad) {
        if (!YFCObject.isVoid(oShipment.getTotal_Volume_Uom()) &&
            !YFCObject.isVoid(oLoad.getTotal_Volume_UOM())) {

            YFCUOMUtils oUOMUtils = new YFCUOMUtils();
            return oUOMUtils.convertUOM(oEnv, oShipment.getTotal_Volume_Uom(),
                oLoad.getTotal_Volume_UOM(), oShipment.getTotal_Volume(),
                oLoad.getEnterprise_Code());

        }
        return oShipment.getTotal_Volume();
    }

    private void updateShipmentWeightVolumeOnLoadStop(YFSContext oEnv,
        YFS_Load_Shipment oLoadShipment, YFS_Load_Stop oLoadStop,
        boolean bAddedToLoad, boolean bIsPickupStop) {

        YFS_Load oLoad = oLoadShipment.getLoad();
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        // Blank stop UOMs default to the load's UOMs. Shipment amounts are converted into the
        // load's UOM, so this keeps the stop totals in one unit.
        if (YFCObject.isVoid(oLoadStop.getVolume_UOM()))
            oLoadStop.setVolume_UOM(oLoad.getTotal_Volume_UOM());

        if (YFCObject.isVoid(oLoadStop.getWeight_UOM()))
            oLoadStop.setWeight_UOM(oLoad.getTotal_Weight_UOM());

        double dWeight = 0.0;
        double dVolume = 0.0;
        if (oShipment != null) {
            dWeight = getShipmentWeight(oEnv, oShipment, oLoad);
            dVolume = getShipmentVolume(oEnv, oShipment, oLoad);
        }

        // On removal, the same amounts are subtracted from the stop totals instead of added.
        if (!bAddedToLoad) {
            dWeight = (-1) * dWeight;
            dVolume = (-1) * dVolume;
        }

        // Pickup stops accumulate outbound totals, and drop-off stops accumulate inbound totals.
        if (bIsPickupStop) {
            oLoadStop.setTotal_Volume_Out(oLoadStop.getTotal_Volume_Out() + dVolume);
            oLoadStop.setTotal_Weight_Out(oLoadStop.getTotal_Weight_Out() + dWeight);
            // The totals are clamped at zero, so a removal can never leave a negative weight or
            // volume on the stop.
            if (oLoadStop.getTotal_Volume_Out() < 0.0)
                oLoadStop.setTotal_Volume_Out(0.0);
            if (oLoadStop.getTotal_Weight_Out() < 0.0)
                oLoadStop.setTotal_Weight_Out(0.0);
        } else {
            oLoadStop.setTotal_Volume_In(oLoadStop.getTotal_Volume_In() + dVolume);
            oLoadStop.setTotal_Weight_In(oLoadStop.getTotal_Weight_In() + dWeight);
            if (oLoadStop.getTotal_Volume_In() < 0.0)
                oLoadStop.setTotal_Volume_In(0.0);
            if (oLoadStop.getTotal_Weight_In() < 0.0)
                oLoadStop.setTotal_Weight_In(0.0);
        }

        fillDefaultsForUpdateLoadStop(oEnv, oLoadStop);

        // The departure date is adjusted only when a shipment is added at its pickup stop.
        // Removing a shipment never moves the date back.
        if (bAddedToLoad && bIsPickupStop && oShipment != null)
            resetDepartureDate(oEnv, oLoadStop, oLoad, oShipment);

        // This is persisted last, after the defaults and the date change are applied.
        oLoadStop.update();
    }

    private void resetDepartureDate(YFSContext oEnv, YFS_Load_Stop oLoadStop, YFS_Load oLoad,
        YFS_Shipment oShipment) {
        // If Shipment Expected Ship Date is later than Load Stop Expected Departure Date
        // then make the Load Stop Expected Departure Date = Shipment Expected Ship Date
        if (YFCDateUtils.LT(oLoadStop.getExpected_Departure_Date(),
            oShipment.getExpected_Shipment_Date(), true)) {
            oLoadStop.setExpected_Departure_Date(oShipment.getExpected_Shipment_Date());
        }
    } // resetDepartureDate

    /**
     * A non-null old value means the field changed since the checkpoint. Each side is checked only
     * when the load is not tied to the shipment origin or destination.
     */
    private boolean hasShipmentPickupOrDropInLoadChanged(YFSContext oEnv, YFS_Load oLoad) {
        boolean bAddressChanged = false;
        if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")) {
            // User has changed pick up to default off shipment origin
            if (oLoad.getOldValue(this.getCheckPointId(), "OriginAddressKey") != null ||
                oLoad.getOldValue(this.getCheckPointId(), "OriginNode") != null) {
                bAddressChanged = true;
            }
        }

        if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")) {
            // User has changed drop off to default off shipment destination
            if (oLoad.getOldValue(this.getCheckPointId(), "DestinationAddressKey") != null ||
                oLoad.getOldValue(this.getCheckPointId(), "DestinationNode") != null) {
                bAddressChanged = true;
            }
        }

        return bAddressChanged;
    }

    private void updateShipmentPlannedFlagForAllShipments(YFSContext oEnv, YFS_Load oLoad) {
        Iterator oIter = oLoad.getLoadShipmentList().iterator();
        YFS_Load_Shipment oLoadShipment = null;
        YFS_Shipment oShipment = null;
        while (oIter.hasNext()) {
            oLoadShipment = (YFS_Load_Shipment) oIter.next();
            // Only newly added load shipments are re-evaluated. Existing ones keep their current
            // planned flag.
            if(!oLoadShipment.isNewRecord())
            	continue;
            
            oShipment = oLoadShipment.getShipment();
            if (oShipment != null) {
                if (this.isShipmentPlanned(oEnv, oShipment)) {
                    oShipment.setShipment_Planned_Flag("Y");
                    updateShipmentAttributesForLastLeg(oEnv, oLoad, oShipment);
                } else {
                    oShipment.setShipment_Planned_Flag("N");
                }
                oShipment.update();
            }
        }
    }

    private static void updateShipmentAttributesForLastLeg(YFSContext oEnv, YFS_Load oLoad,
        YFS_Shipment oShipment) {
        if (!YFCCommon.isVoid(oShipment.getBol_No())) {
            oShipment.setBol_No(oLoad.getBol_No());
        }

        if (!YFCCommon.isVoid(oShipment.getTrailer_No())) {
            oShipment.setTrailer_No(oLoad.getTrailer_No());
        }

        if (!YFCCommon.isVoid(oShipment.getPro_No())) {
            oShipment.setPro_No(oLoad.getPro_No());
        }

    }

    /**
     * This follows the chain of loads from the shipment's origin. Each hop finds a load whose
     * pickup matches the previous drop-off. The shipment counts as planned once a drop-off reaches
     * the receiving node, or the destination address when there is no receiving node. Example:
     * origin A, with loads A->B and B->C, and receiving node C. Hop 1 drops at B, which does not
     * match. Hop 2 drops at C, which matches.
     */
    private boolean isShipmentPlanned(YFSContext oEnv, YFS_Shipment oShipment) {
        cat.beginTimer("isShipmentPlanned");
        boolean bIsPlanned = false;
        List oLoadList = oShipment.getLoadShipmentList();
        int iTotalLoadsForShipment = oLoadList.size();

        if (cat.isDebugEnabled()) {
            cat.debug("No of load shipments for shipment :" + oShipment.getShipment_Key() + ":" +
                iTotalLoadsForShipment);
        }

        int iNumLoads = 0;
        String sStopNode = oShipment.getShipnode_Key();
        String sStopAddressKey = oShipment.getFrom_Address_Key();
        YFS_Load_Shipment oLoadShipment = null;
        do {
            oLoadShipment = findPickupLoadForAddress(oEnv, oLoadList, sStopNode, sStopAddressKey);
            if (oLoadShipment == null) {
                if (cat.isDebugEnabled()) {
                    cat.debug("No loads to pick up from origin.");
                }
                break;
            }

            if (cat.isDebugEnabled()) {
                cat.debug("isShipmentPlanned first load shipment: " +
                    oLoadShipment.getLoad_Shipment_Key());
            }

            YFS_Load_Stop oDropStop = oLoadShipment.getDropoff_Stop();
            sStopAddressKey = oDropStop.getStop_Address_Key();
            sStopNode = oDropStop.getStop_Node();
            if (cat.isDebugEnabled()) {
                cat.debug("isShipmentPlanned sStopAddressKey : " + sStopAddressKey);
                cat.debug("isShipmentPlanned oShipment.getTo_Address_Key() : " +
                    oShipment.getTo_Address_Key());
                cat.debug("isShipmentPlanned sStopAddressKey oShipment.getReceiving_Node is void : " +
                    YFCObject.isVoid(oShipment.getReceiving_Node()));
            }

            if (YFCObject.isVoid(oShipment.getReceiving_Node())) {
                if (YFCObject.equals(oShipment.getTo_Address_Key(), sStopAddressKey)) {
                    bIsPlanned = true;
                    break;
                }
            } else {
                if (YFCObject.equals(oShipment.getReceiving_Node(), sStopNode)) {
                    bIsPlanned = true;
                    break;
                }
            }

        } while (++iNumLoads < iTotalLoadsForShipment);

        if (cat.isDebugEnabled()) {
            cat.debug("returning isShipmentPlanned : " + bIsPlanned);
        }
        cat.endTimer("isShipmentPlanned");

        return bIsPlanned;

    }

    /**
     * Returns the first load shipment in list order whose pickup stop matches, or null if none
     * matches. The node is compared when a node is given; otherwise the address key is compared.
     */
    private YFS_Load_Shipment findPickupLoadForAddress(YFSContext oEnv, List oLoadList,
        String sStopNode, String sStopAddressKey) {
        YFS_Load_Shipment oLoadShipment = null;

        YFS_Load_Shipment oPickupLoadShipment = null;
        Iterator oIter = oLoadList.iterator();
        while (oIter.hasNext()) {
            oPickupLoadShipment = (YFS_Load_Shipment) oIter.next();
            YFS_Load_Stop oPickupStop = oPickupLoadShipment.getPickup_Stop();
            String sPickupStopAddressKey = oPickupStop.getStop_Address_Key();
            String sPickupStopNode = oPickupStop.getStop_Node();
            if (YFCObject.isVoid(sStopNode)) {
                // We will match based on addresses
                if (!YFCObject.equals(sPickupStopAddressKey, sStopAddressKey))
                    continue;
            } else {
                if (!YFCObject.equals(sPickupStopNode, sStopNode))
                    continue;
            }

            oLoadShipment = oPickupLoadShipment;
            break;
        }

        return oLoadShipment;

    }

    private void updateShipmentPlannedFlag(YFSContext oEnv, YFS_Shipment oShipment,
        boolean bAddedToLoad) {
        if (bAddedToLoad) {
            // A shipment that is already planned cannot be added to another load. YDM00046 is
            // thrown with the shipment key and number.
            if (YFCObject.equals(oShipment.getShipment_Planned_Flag(), "Y")) {
                YFCException oEx;
                oEx = new YFCException("YDM00046");
                oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
                oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
                throw oEx;
            }

            if (this.isShipmentPlanned(oEnv, oShipment)) {
                oShipment.setShipment_Planned_Flag("Y");
            } else
                oShipment.setShipment_Planned_Flag("N");
        } else {
            // removed shipment from load
            oShipment.setShipment_Planned_Flag("N");
        }

        oShipment.update();
    }

    /**
     * The delivery plan is planned only if every one of its shipments is planned. A plan with no
     * shipments is set to "Y". Loads without a delivery plan key are skipped.
     */
    private void updateDeliveryPlannedFlag(YFSContext oEnv, YFS_Load oLoad) {
        if (!YFCObject.isVoid(oLoad.getDelivery_Plan_Key())) {
            YFS_Delivery_Plan oDeliveryPlan = oLoad.getDelivery_Plan();
            String sNewFlag = "Y";
            Iterator oIter = oDeliveryPlan.getShipmentList().iterator();
            YFS_Shipment oShipment = null;
            while (oIter.hasNext()) {
                oShipment = (YFS_Shipment) oIter.next();
                if (!YFCObject.equals(oShipment.getShipment_Planned_Flag(), "Y")) {
                    sNewFlag = "N";
                    break;
                }

            }

            oDeliveryPlan.setDelivery_Plan_Planned_Flag(sNewFlag);
            oDeliveryPlan.update();
        }
    } // updateDeliveryPlannedFlag()

    private void updateLoadInstructions(YFSContext oEnv, YFS_Load oLoad) {
        // Now save the instructions
        List oLoadInstructionList = oLoad.getLoadInstructionList();
        // Sequence numbers are filled in before anything is saved, so new instructions are
        // inserted with them.
        this.fillInstructionSeqNo(oEnv, oLoadInstructionList);
        this.updateInstructions(oEnv, oLoad, oLoad.getLoad_Key(), oLoadInstructionList);
    }


    private void updateInstructions(YFSContext oEnv, YFS_Load oLoad, String sReferenceKey,
        List oLoadInstructionList) {
        Iterator oIter = oLoadInstructionList.iterator();
        YFS_Instruction_Detail oLoadInstruction = null;
        while (oIter.hasNext()) {
            oLoadInstruction = (YFS_Instruction_Detail) oIter.next();
            // Deleted entries are removed from the list through the iterator, so afterwards the
            // list holds only rows that still exist.
            if (YFCObject.equals(oLoadInstruction.getAction(), "Delete")) {
                YDMLoadStatusModify.validateModification(oEnv, "CHANGE_INSTRUCTION",
                    oLoad, this.getOverrideFlag());
                this.deleteLoadInstruction(oEnv, oLoadInstruction);
                oIter.remove();
            } else {
                if (oLoadInstruction.isNewRecord()) {
                    // Add Instruction
                    if (!YFCObject.equals(oLoad.getAction(), "Create")) {
                        YDMLoadStatusModify.validateModification(oEnv,
                            "ADD_INSTRUCTION", oLoad, this.getOverrideFlag());
                    }
                    oLoadInstruction.setReference_Key(sReferenceKey);
                    oLoadInstruction.setLoad(oLoad);
                    this.createLoadInstruction(oEnv, oLoadInstruction);
                } else if (oLoadInstruction.hasChanged()) {
                    YDMLoadStatusModify.validateModification(oEnv,
                        "CHANGE_INSTRUCTION", oLoad, this.getOverrideFlag());
                    this.updateLoadInstruction(oEnv, oLoadInstruction);
                }
            }
        }
    }


    private void deleteLoadInstruction(YFSContext oEnv, YFS_Instruction_Detail oLoadInstruction) {
        oLoadInstruction.delete();
    }


    private void createLoadInstruction(YFSContext oEnv, YFS_Instruction_Detail oLoadInstruction) {

        oLoadInstruction.insert();
    }


    private void updateLoadInstruction(YFSContext oEnv, YFS_Instruction_Detail oLoadInstruction) {

        oLoadInstruction.update();
    }

    private void updateLoadCharges(YFSContext oEnv, YFS_Load oLoad) {

        // This validation runs once for the whole charge list, whether or not any charge actually
        // changed. It is skipped only when the load is being created.
        if (!YFCObject.equals(oLoad.getAction(), "Create")) {
            YDMLoadStatusModify.validateModification(oEnv, "LOAD_MODIFY_CHARGE",
                oLoad, this.getOverrideFlag());
        }
        List oLoadChargeList = oLoad.getLoad_ChargeList();
        Iterator oIter = oLoadChargeList.iterator();
        YFS_Load_Shipment_Charge oLoadCharge = null;
        while (oIter.hasNext()) {
            oLoadCharge = (YFS_Load_Shipment_Charge) oIter.next();
            // The load must be set before checkForDiscount, which reads the load's enterprise and
            // document type. The IsDiscount flag must be set before delete, create or update,
            // because all three read it to choose the sign.
            oLoadCharge.setLoad(oLoad);
            // Determine if the charge is a discount or not
            checkForDiscount(oEnv, oLoadCharge);
            if (YFCObject.equals(oLoadCharge.getAction(), "Delete")) {
                this.deleteLoadCharge(oEnv, oLoadCharge);
                oIter.remove();
            } else {
                if (oLoadCharge.isNewRecord()) {
                    oLoadCharge.setLoad_Key(oLoad.getLoad_Key());
                    oLoadCharge.setLoad(oLoad);
                    this.createLoadCharge(oEnv, oLoadCharge);
                } else if (oLoadCharge.hasChanged()) {
                    this.updateLoadCharge(oEnv, oLoadCharge);
                }
            }
        }
    }


    private void checkForDiscount(YFSContext oEnv, YFS_Load_Shipment_Charge oCharge) {

        YFS_Load oLoad = (YFS_Load) oCharge.getLoad();
        YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
        String sActualOrg =
            oConfigManager.getCallingOrgCodeWithEntity(oEnv, oLoad.getEnterprise_Code(),
                oLoad.getDocument_Type(), YFS_Charge_CategoryDBHome.getInstance());

        PLTQueryBuilder builder = new PLTQueryBuilder();
        this.getChargeCategoryWhereClause(oCharge.getCharge_Category(), oLoad.getDocument_Type(),
            sActualOrg, builder);

        if (cat.isDebugEnabled()) {
            cat.debug("getting charge category...");
        }
        YFS_Charge_Category oCat =
            (YFS_Charge_Category) YFS_Charge_CategoryDBHome.getInstance().selectWithWhere(oEnv,
                builder);

        // If no charge category matches, IsDiscount is not set, and the charge is handled as a
        // normal charge.
        if (!YFCObject.isVoid(oCat)) {
            if (cat.isDebugEnabled()) {
                cat.debug("charge category is not void.");
            }

            if (YFCObject.equals("Y", oCat.getIs_Discount())) {
                if (cat.isDebugEnabled()) {
                    cat.debug("charge category is discount.");
                }

                oCharge.setAttribute("IsDiscount", "Y");
            } else {
                oCharge.setAttribute("IsDiscount", "N");
            }
        }

    }

    /**
     * This appends three ANDed equality conditions to the builder passed in, so the caller must
     * supply an empty builder.
     */
    PLTQueryBuilder getChargeCategoryWhereClause(String chargeCategory, String sDocType,
        String sActualOrg, PLTQueryBuilder builder) {

        builder.appendString(
            YFS_Charge_CategoryDBHome.getInstance().getColumnName("ChargeCategory"), "=",
            chargeCategory);
        builder.appendAND().appendString(
            YFS_Charge_CategoryDBHome.getInstance().getColumnName("OrganizationCode"), "=",
            sActualOrg);
        builder.appendAND().appendString(
            YFS_Charge_CategoryDBHome.getInstance().getColumnName("DocumentType"), "=", sDocType);
        return builder;

    }

    private void deleteLoadCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oLoadCharge) {

        YFS_Load oLoad = (YFS_Load) oLoadCharge.getLoad();
        // This is the mirror of createLoadCharge. The IsDiscount flag must match the one used at
        // insert time, or the totals drift.
        if (YFCObject.equals("Y", (Object) oLoadCharge.getAttribute("IsDiscount"))) {
            // Reverse discount
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() +
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() +
                oLoadCharge.getEstimated_Charge());
        } else {
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() -
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() -
                oLoadCharge.getEstimated_Charge());
        }

        oLoadCharge.delete();
    }


    private void createLoadCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oLoadCharge) {

        YFS_Load oLoad = (YFS_Load) oLoadCharge.getLoad();
        // A discount lowers the load totals when it is inserted. deleteLoadCharge applies the
        // opposite sign, so an insert followed by a delete leaves the totals unchanged.
        if (YFCObject.equals("Y", (Object) oLoadCharge.getAttribute("IsDiscount"))) {
            // discount
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() -
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() -
                oLoadCharge.getEstimated_Charge());
        } else {
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() +
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() +
                oLoadCharge.getEstimated_Charge());
        }

        oLoadCharge.insert();
    }

    private void updateLoadCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oLoadCharge) {
        YFS_Load oLoad = (YFS_Load) oLoadCharge.getLoad();
        if (YFCObject.equals("Y", (Object) oLoadCharge.getAttribute("IsDiscount"))) {
            // discount
            if (oLoadCharge.getOldValue("ActualCharge") != null) {
                // For a discount, the new amount is taken off the total and the old amount is
                // added back. Example: total 100, discount changed from 10 to 15 gives 100 - 15 +
                // 10 = 95. A null old value means the field did not change, so the total is left
                // alone.
                oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() -
                    oLoadCharge.getActual_Charge() +
                    ((Double) oLoadCharge.getOldValue("ActualCharge")).doubleValue());
            }

            if (oLoadCharge.getOldValue("EstimatedCharge") !=
                null) {
                oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() -
                    oLoadCharge.getEstimated_Charge() +
                    ((Double) oLoadCharge.getOldValue("EstimatedCharge")).doubleValue());
            }
        } else {
            // For a normal charge, only the difference is applied. Example: total 100, charge
            // changed from 10 to 15 gives 100 + 15 - 10 = 105.
            if (oLoadCharge.getOldValue("ActualCharge") != null) {
                oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() +
                    oLoadCharge.getActual_Charge() -
                    ((Double) oLoadCharge.getOldValue("ActualCharge")).doubleValue());
            }
            if (oLoadCharge.getOldValue("EstimatedCharge") !=
                null) {
                oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() +
                    oLoadCharge.getEstimated_Charge() -
                    ((Double) oLoadCharge.getOldValue("EstimatedCharge")).doubleValue());
            }
        }

        oLoadCharge.update();
    }

    private void updateAdditionalDates(YFSContext oEnv, YFS_Load oLoad) {
        if (!YFCObject.equals(oLoad.getAction(), "Create")) {
            YDMLoadStatusModify.validateModification(oEnv,
                "LOAD_MODIFY_ADDITIONAL_DATE", oLoad, this.getOverrideFlag());
        }
        List oAdditionalDateList = oLoad.getAdditionalDateList();
        Iterator oIter = oAdditionalDateList.iterator();
        YFS_Additional_Date oAdditionalDate = null;
        while (oIter.hasNext()) {
            oAdditionalDate = (YFS_Additional_Date) oIter.next();
            // Dates marked Delete are dropped from the load's list after the row is deleted. New
            // dates are attached to the load before insert.
            if (YFCObject.equals(oAdditionalDate.getAction(), "Delete")) {
                this.deleteAdditionalDate(oEnv, oAdditionalDate);
                oIter.remove();
            } else {
                if (oAdditionalDate.isNewRecord()) {
                    oAdditionalDate.setReference_Key(oLoad.getLoad_Key());
                    oAdditionalDate.setReference_Type("00"); // 00 is for load level
                    oAdditionalDate.setLoad(oLoad);
                    this.createAdditionalDate(oEnv, oAdditionalDate);
                } else if (oAdditionalDate.hasChanged()) {
                    this.updateAdditionalDate(oEnv, oAdditionalDate);
                }
            }
        }
    }

    private void deleteAdditionalDate(YFSContext oEnv, YFS_Additional_Date oAdditionalDate) {
        // The sanity check runs before every database write: delete, insert or update.
        this.performSanityCheck(oEnv, oAdditionalDate);
        oAdditionalDate.delete();
    }

    private void createAdditionalDate(YFSContext oEnv, YFS_Additional_Date oAdditionalDate) {
        this.performSanityCheck(oEnv, oAdditionalDate);
        oAdditionalDate.insert();
    }

    private void updateAdditionalDate(YFSContext oEnv, YFS_Additional_Date oAdditionalDate) {
        this.performSanityCheck(oEnv, oAdditionalDate);
        oAdditionalDate.update();
    }


}
