package com.pelmevel.ydm.business.shipment;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMSplitShipment;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.shared.ydm.struct.YDMShipmentLineStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMChangeShipmentImpl;
import com.pelmevel.ydm.business.YDMChangeShipmentXML;
import com.pelmevel.ydm.business.YDMShipmentAttributeChangePropogator;
import com.pelmevel.ydm.business.YDMShipmentMoveStatusStruct;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraph;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraphNode;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraphUtil;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDMShipmentSplitter implements YDMSplitShipment {
    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMShipmentSplitter.class.getName());
    private static YDMShipmentSplitter _instance = new YDMShipmentSplitter();
    private static YDMChangeShipmentXML _oShipmentXMLUtil = new YDMChangeShipmentXML();
    private static YDMChangeShipmentImpl _oChangShipmentImpl = new YDMChangeShipmentImpl();
    private ThreadLocal<Boolean> _bWMSNode = ThreadLocal.withInitial(() -> Boolean.FALSE);

    public static YDMShipmentSplitter getInstance() {
        return _instance;
    }

    /**
     * Default constructor should not be used outside this class
     */
    private YDMShipmentSplitter() {
    }

    /**
     * Split shipment method
     * 
     * @param oCtx
     *            - YFSContext object
     * @param inDoc
     *            - SplitShipment input document
     * @return output XMl
     */
    @Override
    public YFCDocument splitShipment(YFSContext oCtx, YFCDocument inDoc) {
        YFCElement inDocElem = inDoc.getDocumentElement();
        return processSplittingShipment(oCtx, inDocElem);
    }

    /**
     * Handles splitting Shipment
     * 
     * @param oCtx
     * @param inDocElem
     * @return
     */
    private YFCDocument processSplittingShipment(YFSContext oCtx, YFCElement inDocElem) {
        // obtain source shipment to be split
        YFS_Shipment oSourceShipment = validateAndGetSourceShipment(oCtx, inDocElem);
        // obtain target shipment to be split into
        YFS_Shipment oTargetShipment = validateAndGetTargetShipment(oCtx, inDocElem, oSourceShipment);
        // sort out source lines
        massageShipmentLines(oCtx, inDocElem, oSourceShipment, oTargetShipment);
        // check if everything is fine
        validateSplittingShipment(oCtx, inDocElem, oSourceShipment, oTargetShipment);
        // process splitting
        splitShipment(oCtx, inDocElem, oSourceShipment, oTargetShipment);
        // output to user
        return getAPIOutput(oCtx, inDocElem, oSourceShipment, oTargetShipment);
    }

    private void massageShipmentLines(YFSContext ctx, YFCElement inDocElem, YFS_Shipment sourceShipment,
            YFS_Shipment targetShipment) {
        YFCElement sourceElem = inDocElem.getChildElement("Source");
        if (sourceElem != null) {
            YFCElement shipmentElem = sourceElem.getChildElement("Shipment");
            if (shipmentElem != null) {
                YFCElement containersElem = shipmentElem.getChildElement("Containers");
                if (containersElem == null) {
                    YFCElement shipmentLinesElem = shipmentElem.getChildElement("ShipmentLines");
                    // Line elements are adjusted only for the line path. The container path uses
                    // the container elements and never reads ShipmentLines.
                    _oShipmentXMLUtil.modifyShipmentLinesNodes(ctx, shipmentLinesElem, sourceShipment, false);
                }
            }
        }
    }

    /**
     * Generates output of shipment API
     * 
     * @param oCtx
     * @param inDocElem
     * @param oSourceShipment
     * @param oTargetShipment
     * @return
     */
    private YFCDocument getAPIOutput(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        YFCDocument outDoc = YFCDocument.createDocument("SplitShipment", oCtx.getYFCLocale());
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "splitShipment",
                inDocElem.getOwnerDocument(), oTargetShipment.getShipmentKeyDataMap());
        // A missing API template means both shipments are written with their default XML.
        YFCElement templateElem = YFCObject.isVoid(templateDoc) ? null : templateDoc.getDocumentElement();

        // pick the Source and Target shipment templates, if any
        YFCElement sourceShipmentTemplateElem = null;
        YFCElement targetShipmentTemplateElem = null;
        if (!YFCObject.isVoid(templateElem)) {
            YFCElement sourceTemplateElem = templateElem.getChildElement("Source");
            if (!YFCObject.isVoid(sourceTemplateElem)) {
                sourceShipmentTemplateElem = sourceTemplateElem.getChildElement("Shipment");
            }
            YFCElement targetTemplateElem = templateElem.getChildElement("Target");
            if (!YFCObject.isVoid(targetTemplateElem)) {
                targetShipmentTemplateElem = targetTemplateElem.getChildElement("Shipment");
            }
        }

        YFCElement outDocElem = outDoc.getDocumentElement();

        // create Source and Target nodes in Output
        YFCElement sourceElem = outDocElem.createChild("Source");
        YFCElement targetElem = outDocElem.createChild("Target");

        // generate Source and Target shipment nodes in Output
        YFCElement sourceShipmentElem = oSourceShipment.getXML(outDoc, sourceShipmentTemplateElem);
        YFCElement targetShipmentElem = oTargetShipment.getXML(outDoc, targetShipmentTemplateElem);

        sourceElem.appendChild(sourceShipmentElem);
        targetElem.appendChild(targetShipmentElem);

        return outDoc;
    }

    /**
     * This method handles actual splitting of shipment lines and containers
     * 
     * @param oCtx
     *            - YFSContext object
     * @param inDocElem
     *            - Input Doc element
     * @param oSourceShipment
     *            - Source Shipment
     * @param oTargetShipment
     *            - Target Shipment
     */
    private void splitShipment(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        YFCElement containersElem = inDocElem.getChildElement("Source").getChildElement("Shipment")
                .getChildElement("Containers");
        if (!YFCObject.isVoid(containersElem)) {
            // handle moving containers using containers element
            handleMovingContainers(oCtx, containersElem, oSourceShipment, oTargetShipment);
        } else {
            // handle moving shipment lines using lines element
            YFCElement shipmentLinesElem = inDocElem.getChildElement("Source").getChildElement("Shipment")
                    .getChildElement("ShipmentLines");
            handleMovingLines(oCtx, shipmentLinesElem, oSourceShipment, oTargetShipment);
        }

        // check if kit Qty and kitted Qty are propagated
        oTargetShipment.checkKitsRatio();
        oSourceShipment.checkKitsRatio();

        // Break down the bundles
        if (YFCObject.equals(oTargetShipment.getAttribute("ShipmentHasBundlesComponents"), "Y")
                || YFCObject.equals(oTargetShipment.getAttribute("ShipmentHasBundles"), "Y")) {
            YDMChangeShipmentImpl.afterHandleBundleLines(oCtx, oSourceShipment, false);
            YDMChangeShipmentImpl.afterHandleBundleLines(oCtx, oTargetShipment, false);
        }

        // manage shipment header flags
        reCalculateShipmentHeaderFlags(oCtx, inDocElem, oSourceShipment);
        reCalculateShipmentHeaderFlags(oCtx, inDocElem, oTargetShipment);

        // recalculate the profile id
        reCalculateProfileID(oCtx, oTargetShipment);
        reCalculateProfileID(oCtx, oSourceShipment);

        reSetHazmatFlag(oSourceShipment);
        reSetHazmatFlag(oTargetShipment);

        // reroute source and target
        reRouteSourceAndTargetShipments(oCtx, inDocElem, oSourceShipment, oTargetShipment);

        // clear shortage Qty on target shipment lines
        removeShortageQuantityFromTarget(oCtx, oTargetShipment);

        // set manifest info on shipments
        reCalculateManifestInfoOnShipment(oCtx, oSourceShipment);
        reCalculateManifestInfoOnShipment(oCtx, oTargetShipment);

        // assign tasks to newly created shipment lines
        reAssignShipmentInfoOnTasks(oCtx, oTargetShipment);

        // update audit information on target
        oTargetShipment.setOriginal_Shipment_Key(oSourceShipment.getShipment_Key());

        // Both shipments are persisted before the status change, attribute propagation and events
        // below, so those steps see the split lines and containers as saved data.
        oSourceShipment.updateRecursive();
        oTargetShipment.updateRecursive();

        // bring target to the source shipment's status if they differ
        String sStatus = oTargetShipment.getStatus();
        // A newly built target is copied from the source, so its status normally matches. The
        // status move runs only when they differ, and the target's current status is passed as the
        // base drop status.
        if (!YFCObject.isVoid(sStatus) && !YFCObject.equals(sStatus, oSourceShipment.getStatus())) {
            changeTargetShipmentStatus(oCtx, oSourceShipment, oTargetShipment, sStatus);
        }

        // migrate all no-schedule change actions from Source Shipment to Target
        // shipment.
        new YDMShipmentAttributeChangePropogator().propogateShipmentAttributeChanges(oCtx, oSourceShipment);

        // raise events
        raiseEventsForShipment(oCtx, oSourceShipment, oTargetShipment);

    }

    /**
     * @param ctx
     *            - YFSContext object
     * @param oSourceShipment
     *            - Source Shipment
     * @param oTargetShipment
     *            - Target Shipment
     * @param sBaseDropStatus
     *            - base drop status of target
     */
    private void changeTargetShipmentStatus(YFSContext ctx, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment,
            String sBaseDropStatus) {
        // set source shipment's status on target
        oTargetShipment.setStatus(oSourceShipment.getStatus());
        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(ctx,
                oSourceShipment.getDocument_Type(), "ORDER_DELIVERY", "SPLIT_SHIPMENT");

        // prepare shipment struct for new status
        YDMShipmentMoveStatusStruct oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
        oMoveStatusStruct.oShipment = oTargetShipment;
        // Events are suppressed here because raiseEventsForShipment raises the split and pack
        // events for both shipments at the end of splitShipment.
        oMoveStatusStruct.bDontRaiseEvents = true;
        oMoveStatusStruct.bDontValidatePickupStatus = true;
        oMoveStatusStruct.sTransactionId = sTransactionId;
        oMoveStatusStruct.sBaseDropStatus = sBaseDropStatus;

        // move shipment to new status
        YDMShipmentStatusManager shipStsMgr = new YDMShipmentStatusManager();
        shipStsMgr.changeShipmentStatus(ctx, oMoveStatusStruct, false);
    }

    private void reCalculateProfileID(YFSContext oEnv, YFS_Shipment oShipment) {
        YFCDocument inDoc = YFCDocument.createDocument("Shipment");
        YFCDocument outDoc = _oChangShipmentImpl.callBeforeChangeShipmentUE(oEnv, inDoc);
        // A ProfileID returned by the before-change user exit always wins and is flagged "N". Only
        // when the exit does not supply one is a profile built from the lines.
        if (!outDoc.getDocumentElement().hasAttribute("ProfileID")) {
            List shipmentLineList = oShipment.getShipmentLineList();
            List ProfileIdSortedList = new ArrayList();
            String profileId = "";
            // A profile is built only for 1 to 4 lines. Zero lines, or 5 or more, leave an empty
            // profile flagged with a blank.
            if (shipmentLineList.size() < 5 && shipmentLineList.size() > 0) {
                Iterator iter = shipmentLineList.iterator();
                while (iter.hasNext()) {
                    YFS_Shipment_Line outShipmentLine = (YFS_Shipment_Line) iter.next();
                    if (outShipmentLine.getQuantity() > 0) {
                        // Each entry is the whole-number quantity, a hyphen and the item id. Lines
                        // with zero quantity are left out. The entries are sorted as strings and
                        // joined with "|". For example, lines 10 of A and 2 of B give "10-A|2-B",
                        // because "1" sorts before "2".
                        String shipmentLineId = (long) outShipmentLine.getQuantity() + "-"
                                + outShipmentLine.getItem_Id();
                        ProfileIdSortedList.add(shipmentLineId);
                    }
                }
                Collections.sort(ProfileIdSortedList);
                Iterator iter1 = ProfileIdSortedList.iterator();
                while (iter1.hasNext()) {
                    String profileIdTemp = (String) iter1.next();
                    profileId = profileId + profileIdTemp;
                    if (iter1.hasNext()) {
                        profileId = profileId + "|";
                    }
                }
                // A profile longer than 200 characters is discarded: it is set empty and the flag
                // is set to a blank instead of "Y".
                if (profileId.length() <= 200) {
                    oShipment.setProfile_Id(profileId);
                    oShipment.setProfile_ID_Provided_By_Sterling("Y");
                } else {
                    oShipment.setProfile_Id("");
                    oShipment.setProfile_ID_Provided_By_Sterling(" ");
                }
            } else {
                oShipment.setProfile_Id(profileId);
                oShipment.setProfile_ID_Provided_By_Sterling(" ");
            }
        } else {
            oShipment.setProfile_Id(outDoc.getDocumentElement().getAttribute("ProfileID"));
            oShipment.setProfile_ID_Provided_By_Sterling("N");
        }
    }

    private void reSetHazmatFlag(YFS_Shipment oShipment) {
        // The flag is reset first, so a shipment that lost all its hazmat quantity in the split
        // ends up "N". Only a hazmat line with non-zero quantity sets it back to "Y".
        oShipment.setHazardous_Material_Flag("N");
        Iterator oIter = oShipment.getShipmentLineList().iterator();

        while (oIter.hasNext()) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
            if (oShipmentLine != null && YFCObject.equals(oShipmentLine.getIs_Hazmat(), "Y")
                    && oShipmentLine.getQuantity() != 0.0) {
                oShipment.setHazardous_Material_Flag("Y");
                break;
            }
        }

    }

    /**
     * Raises shipment and pack events
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oSourceShipment
     *            - Source Shipment
     * @param oTargetShipment
     *            - Target shipment
     */
    private void raiseEventsForShipment(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {
        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,
                oSourceShipment.getDocument_Type(), "ORDER_DELIVERY", "SPLIT_SHIPMENT");
        // raise OnSuccess events on source shipment
        YDMWorkflowBridge.raiseOnSuccessEventForShipment(oCtx, sTransactionId, oSourceShipment);
        // raise OnSuccess events on target shipment
        YDMWorkflowBridge.raiseOnSuccessEventForShipment(oCtx, sTransactionId, oTargetShipment);

        // raise Pack Events
        raisePackEvents(oCtx, oTargetShipment);
        raisePackEvents(oCtx, oSourceShipment);
    }

    /**
     * raises pack complete event if shipment is containerized completely
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oShipment
     *            - Shipment whose event needs to be raised
     */
    private void raisePackEvents(YFSContext oCtx, YFS_Shipment oShipment) {
        if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
            String sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(oCtx,
                    oShipment.getDocument_Type(), "ORDER_DELIVERY", "PACK_SHIPMENT_COMPLETE");
            YDMWorkflowBridge.raiseOnSuccessEventForShipment(oCtx, sTransactionId, oShipment);
        }
    }

    /**
     * recalculate flags on shipment header
     * 
     * @param oCtx
     *            - YFSContext object
     * @param inDocElem
     *            - Input doc element
     * @param oShipment
     *            - shipment whose flags needs to be recalculated
     */
    private void reCalculateShipmentHeaderFlags(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oShipment) {
        oShipment.setAction("Modify");
        // Recalculate Lines Entered
        oShipment.setLines_Entered("N");
        if (oShipment.getShipmentLineList().size() > 0) {
            oShipment.setLines_Entered("Y");
        }
        oShipment.setShipment_Containerized_Flag();
        oShipment.setIs_Product_Placing_Complete();

        // Is_Pack_Process_Complete is recalculated even if containerized QTY=0
        if (oShipment.getTotal_Quantity() > 0.0
                || YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
            oShipment.setIs_Pack_Process_Complete();
        }

        // Packed shipments get their weights from the containers. Otherwise the number of
        // containers and the volume are estimated by the default strategy.
        if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
            YDMContainerCommon.getInstance().computeWeights(oCtx, oShipment);
        } else {
            // calculate number of containers using default strategy
            _oChangShipmentImpl.computeNumberOfContainersAndVolume(oCtx, oShipment);
        }
    }

    /**
     * Updates placed quantity between source and target shipments
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oSourceShipment
     *            - Source shipment
     * @param oTargetShipment
     *            - Target shipment
     * @param dPlacedQty
     *            - Placed quantity
     */
    private void updatePlacedQty(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment,
            double dPlacedQty) {
        // The placed quantity moves one for one. The source loses exactly what the target gains,
        // so the combined placed quantity of the two shipments is unchanged.
        oSourceShipment.setPlaced_Quantity(oSourceShipment.getPlaced_Quantity() - dPlacedQty);
        oTargetShipment.setPlaced_Quantity(oTargetShipment.getPlaced_Quantity() + dPlacedQty);

    }

    /**
     * updates shipment level total Qty and shipment line level Qty
     * 
     * @param oCtx
     *            YFSContext object
     * @param oSourceShipment
     *            - Source shipment
     * @param oSourceShipmentLine
     *            - Source shipment line
     * @param oTargetShipment
     *            - Target shipment
     * @param oTargetShipmentLine
     *            - Target shipment line
     * @param dLineQty
     *            - Shipment line quantity
     */
    private void updateShipmentLineQty(YFSContext oCtx, YFS_Shipment oSourceShipment,
            YFS_Shipment_Line oSourceShipmentLine, YFS_Shipment oTargetShipment, YFS_Shipment_Line oTargetShipmentLine,
            double dLineQty) {
        // update shipment line qty on source
        double dSourceLineQty = dLineQty;
        // handle Overs on source
        if (oSourceShipmentLine.getOver_Ship_Quantity() > 0.0) {
            // Over-ship quantity on the source is consumed before regular quantity. For example,
            // with overs 3 and 5 being moved, the difference is -2, so the overs drop to 0 and the
            // regular quantity drops by 2. With overs 3 and 2 being moved, the overs become 1 and
            // the regular quantity is untouched.
            double dDiffInQty = oSourceShipmentLine.getOver_Ship_Quantity() - dSourceLineQty;
            // if all the overs are being included
            if (dDiffInQty <= 0.0) {
                dSourceLineQty -= oSourceShipmentLine.getOver_Ship_Quantity();
                // set all the overs as 0
                oSourceShipmentLine.setOver_Ship_Quantity(0.0);
            }
            // partial quantity is being considered
            else {
                // set remaining Qty as Qty
                oSourceShipmentLine.setOver_Ship_Quantity(dDiffInQty);

                // overs being transferred need not affect regular Qty
                dSourceLineQty = 0.0;
            }
        }
        if (dSourceLineQty > 0.0) {
            oSourceShipmentLine.setQuantity(oSourceShipmentLine.getQuantity() - dSourceLineQty);
        }

        // update shipment line qty on target
        double dTargetLineQty = dLineQty;
        oTargetShipmentLine.setQuantity(oTargetShipmentLine.getQuantity() + dTargetLineQty);
        boolean bUpdateTargetTotalQty = true;
        // handle over shipment Qty on target: if the target already has overs,
        // the moved quantity reduces them and the total quantity is only
        // updated when the moved quantity exceeds the overs
        if (oTargetShipmentLine.getOver_Ship_Quantity() > 0.0) {
            // If target's overs were higher, the qty was moved from overs
            // partially or fully
            if (dLineQty >= oTargetShipmentLine.getOver_Ship_Quantity()) {
                // if qty being moved is exactly the same as overs
                if (dLineQty == oTargetShipmentLine.getOver_Ship_Quantity()) {
                    bUpdateTargetTotalQty = false;
                }
                oTargetShipmentLine.setOver_Ship_Quantity(0.0);
            } else {
                oTargetShipmentLine.setOver_Ship_Quantity(oTargetShipmentLine.getOver_Ship_Quantity() - dLineQty);
                bUpdateTargetTotalQty = false;
            }
        }

        // The source total is always reduced by the full moved quantity, even when part of it came
        // out of overs. The target total is raised only when bUpdateTargetTotalQty survived the
        // overs check above.
        _oChangShipmentImpl.updateShipmentTotQty(oCtx, oSourceShipmentLine, oSourceShipment, -1 * dLineQty);
        if (bUpdateTargetTotalQty) {
            _oChangShipmentImpl.updateShipmentTotQty(oCtx, oTargetShipmentLine, oTargetShipment, dLineQty);
        }
        // Original Qty should also get set to Shipment Line Qty if required
        if (oTargetShipmentLine.getShipmentLineActualQuantity() > oTargetShipmentLine.getOriginal_Quantity()) {
            oTargetShipmentLine.setOriginal_Quantity(oTargetShipmentLine.getShipmentLineActualQuantity());
        }

    }

    /**
     * Updates containerized Qty on source and target shipments
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oSourceShipment
     *            - Source shipment
     * @param oSourceShipmentLine
     *            - Source shipment line
     * @param oTargetShipment
     *            Target shipment
     * @param oTargetShipmentLine
     *            - Target shipment line
     * @param oContainerDtl
     *            - Shipment container detail object
     */
    private void updateContainerizedQty(YFSContext oCtx, YFS_Shipment oSourceShipment,
            YFS_Shipment_Line oSourceShipmentLine, YFS_Shipment oTargetShipment, YFS_Shipment_Line oTargetShipmentLine,
            YFS_Container_Details oContainerDtl) {
        // move containerized Qty from source shipment to target shipment
        _oChangShipmentImpl.updateShipmentContainerizedQty(oCtx, oSourceShipment, -1 * oContainerDtl.getQuantity());
        _oChangShipmentImpl.updateShipmentContainerizedQty(oCtx, oTargetShipment, oContainerDtl.getQuantity());
    }

    /**
     * Hook for re-routing source and target shipments after the split; does
     * nothing at present
     * 
     * @param oCtx
     *            - YFSContext object
     * @param inDocElem
     *            - input doc element
     * @param oSourceShipment
     *            - Source shipment
     * @param oTargetShipment
     *            - target shipment
     */
    private void reRouteSourceAndTargetShipments(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
    }

    /**
     * Checks if source and target shipment's are eligible to be split
     * 
     * @param oCtx
     *            - YFSContext
     * @param inDocElem
     *            - Input document element
     * @param oSourceShipment
     *            - Source Shipment
     * @param oTargetShipment
     *            - Target Shipment
     */
    private void validateSplittingShipment(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        // The source lines are checked here, after massageShipmentLines has adjusted the input
        // elements, and before anything moves.
        validateSourceShipmentLines(oCtx, inDocElem, oSourceShipment);
        // target shipment needs to be new
        if (!oTargetShipment.isNewRecord()) {
            YFCException yex = new YFCException("YDM00234");
            yex.setAttribute("Shipment", "Target");
            yex.setAttributes(inDocElem.getChildElement("Target").getChildElement("Shipment").getAttributes());
            throw yex;
        }
    }

    private void validateSourceShipmentLines(YFSContext ctx, YFCElement inDocElem, YFS_Shipment sourceShipment) {
        // The received-quantity check applies only to transfer or inbound shipments. All other
        // shipments skip it.
        if (sourceShipment.isTransfer() || sourceShipment.isInbound()) {
            YFCElement sourceElem = inDocElem.getChildElement("Source");
            if (sourceElem != null) {
                YFCElement shipmentElem = sourceElem.getChildElement("Shipment");
                if (shipmentElem != null) {
                    YFCElement shipmentLinesElem = shipmentElem.getChildElement("ShipmentLines");
                    if (shipmentLinesElem != null) {
                        Iterator iter = shipmentLinesElem.getChildren().iterator();
                        while (iter.hasNext()) {
                            YFCElement shipmentLineElement = (YFCElement) iter.next();
                            YFS_Shipment_Line oSourceShipmentLine = getSourceShipmentLine(ctx, sourceShipment,
                                    shipmentLineElement);
                            double dLineQtyToMove = shipmentLineElement.getDoubleAttribute("Quantity", 0.0D);
                            if (dLineQtyToMove == 0.0D) {
                                return;
                            }
                            // Received quantity is the sum of every receipt line recorded against
                            // this source line. For example, an actual quantity of 10 with 4
                            // received allows at most 6 to be moved.
                            double receivedQuantity = 0.0D;
                            List lstReceiptLines = new ArrayList();
                            String sWhere = " WHERE SHIPMENT_LINE_KEY='" + oSourceShipmentLine.getShipment_Line_Key()
                                    + "'";
                            lstReceiptLines = YFS_Receipt_LineDBHome.getInstance().listWithWhere(ctx, sWhere,
                                    Integer.MAX_VALUE);
                            Iterator i = lstReceiptLines.iterator();
                            while (i.hasNext()) {
                                YFS_Receipt_Line rlDBHome = (YFS_Receipt_Line) i.next();
                                receivedQuantity += rlDBHome.getQuantity();
                            }
                            if (dLineQtyToMove > oSourceShipmentLine.getShipmentLineActualQuantity() - receivedQuantity) {
                                // cannot move more than the not yet received quantity
                                YFCException yex = new YFCException("YDM80_9999");
                                yex.setAttribute("Shipment", "Source");
                                yex.setAttributes(
                                        inDocElem.getChildElement("Source").getChildElement("Shipment").getAttributes());
                                throw yex;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loops through the containers list and splits containers into two shipments
     * 
     * @param oCtx
     * @param containersElem
     * @param oSourceShipment
     * @param oTargetShipment
     */
    private void handleMovingContainers(YFSContext oCtx, YFCElement containersElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        Map sourceManifestMap = new HashMap();
        Map targetManifestMap = new HashMap();

        // Each shipment carries a map from manifest key to the set of container keys on it. The
        // container moves update both maps, and reCalculateManifestInfoOnShipment reads them
        // afterwards.
        oSourceShipment.setAttribute("ManifestMap", sourceManifestMap);
        oTargetShipment.setAttribute("ManifestMap", targetManifestMap);
        YFCNodeList oNodeList = containersElem.getElementsByTagName("Container");

        // A Containers element without any Container children is rejected, so the container path
        // always moves at least one container.
        if (YFCObject.isVoid(oNodeList) || oNodeList.getLength() == 0) {
            YFCException yex = new YFCException("YDM00204");
            throw yex;
        }
        for (int i = 0; i < oNodeList.getLength(); i++) {
            YFCElement containerElem = (YFCElement) oNodeList.item(i);
            // identify the container on source shipment
            YFS_Shipment_Container oShipmentContainer = getSourceShipmentContainer(oCtx, oSourceShipment, containerElem);
            // move the container from source to target
            moveContainerFromSource(oCtx, oShipmentContainer, oSourceShipment, oTargetShipment);

            setTasksForShipmentContainer(oCtx, containerElem, oShipmentContainer);
        }
        // Component lines created by moving container details still lack kit parent lines on the
        // target. They are created or adjusted here, after every container has moved.
        handleComponentContainerDetails(oCtx, oTargetShipment, oSourceShipment);
    }

    /**
     * Method to handle component kit lines for container details
     * 
     * @param oCtx
     * @param oTargetShipment
     * @param oSourceShipment
     */
    private void handleComponentContainerDetails(YFSContext oCtx, YFS_Shipment oTargetShipment,
            YFS_Shipment oSourceShipment) {
        List oParentLineList = new ArrayList();
        Map oTargetSourceParentMap = new HashMap();
        Iterator oIter = oTargetShipment.getShipmentLineList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Line oTargetShipmentLine = (YFS_Shipment_Line) oIter.next();
            // check if it is component line
            if (oTargetShipmentLine.isComponentLine()) {
                YFS_Shipment_Line oSourceShipmentLine = getSourceShipmentLine(oCtx, oSourceShipment,
                        oTargetShipmentLine);
                YFS_Shipment_Line oSourceParentLine = oSourceShipmentLine.getKitParentShipmentLine();
                YFS_Shipment_Line oTargetParentLine = null;
                // A new component line needs a target parent. One parent is created per source
                // parent and cached in oTargetSourceParentMap, so further components of the same
                // kit share it and get consecutive sub line numbers.
                if (oTargetShipmentLine.isNewRecord()) {
                    // first check if parent line has been identified for this
                    // line
                    oTargetParentLine = (YFS_Shipment_Line) oTargetSourceParentMap.get(oSourceParentLine);
                    if (oTargetParentLine == null) {
                        // parent needs to be generated
                        oTargetParentLine = getNewLineForSourceShipmentLine(oCtx, oSourceParentLine, oTargetShipment,
                                false);
                        oTargetParentLine.setShipment_Line_No(oTargetShipmentLine.getShipment_Line_No());
                        oTargetShipmentLine.setShipment_Sub_Line_No(0L);
                        oTargetShipmentLine.setShipment_Sub_Line_No(oTargetParentLine.getMaxShipmentSubLineNo() + 1);
                        oTargetParentLine.setOver_Ship_Quantity(0.0);
                        oTargetParentLine.setQuantity(0.0);
                        // The parent quantity to move is the component actual quantity divided by
                        // the kit quantity. For example, 6 components at kit quantity 2 move 3
                        // parents.
                        updateShipmentLineQty(oCtx, oSourceShipment, oSourceParentLine, oTargetShipment,
                                oTargetParentLine,
                                oTargetShipmentLine.getShipmentLineActualQuantity() / oTargetShipmentLine.getKit_Qty());

                        // put this in map for later manipulation
                        oTargetSourceParentMap.put(oSourceParentLine, oTargetParentLine);
                    } else {

                        oTargetShipmentLine.setShipment_Line_No(oTargetParentLine.getShipment_Line_No());
                        oTargetShipmentLine.setShipment_Sub_Line_No(0L);
                        oTargetShipmentLine.setShipment_Sub_Line_No(oTargetParentLine.getMaxShipmentSubLineNo() + 1);
                    }
                } else {
                    // For a component line that already existed on the target, only the change in
                    // quantity during this split is pushed to the parent, scaled by the kit
                    // quantity. Each parent is adjusted at most once, as recorded in
                    // oParentLineMap.
                    if (oTargetShipmentLine.hasChanged()
                            && oTargetShipmentLine.getOldValue("Quantity") != null) {
                        // Get the original parent line of the component
                        oTargetParentLine = (YFS_Shipment_Line) oTargetShipmentLine.getKitParentShipmentLine();
                        if (!oParentLineList.contains(oTargetParentLine)) {
                            double dQtyToAdd = (oTargetShipmentLine.getQuantity()
                                    - (Double) oTargetShipmentLine.getOldValue("Quantity"))
                                    / oTargetShipmentLine.getKit_Qty();
                            updateShipmentLineQty(oCtx, oSourceShipment, oSourceParentLine, oTargetShipment,
                                    oTargetParentLine, dQtyToAdd);
                            oParentLineList.add(oTargetParentLine);
                        }

                    }
                }
            }
        }
        // push all target parentlines to the list
        oTargetShipment.getShipmentLineList().addAll(oTargetSourceParentMap.values());
    }

    /**
     * Adds a component line to the list kept for its parent line in the map
     * 
     * @param oCtx
     * @param oParentLineMap
     * @param oTargetParentLine
     * @param oTargetShipmentLine
     */
    private void addComponentToParentMap(YFSContext oCtx, Map oParentLineMap, YFS_Shipment_Line oTargetParentLine,
            YFS_Shipment_Line oTargetShipmentLine) {
        if (oParentLineMap.containsKey(oTargetParentLine)) {
            ((List) oParentLineMap.get(oTargetParentLine)).add(oTargetShipmentLine);
        } else {
            List oComponentList = new ArrayList();
            oComponentList.add(oTargetShipmentLine);
            oParentLineMap.put(oTargetParentLine, oComponentList);
        }

    }

    /**
     * Removes container from the source shipment and assigns to target shipment
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oShipmentContainer
     *            - Shipment Container object
     * @param oSourceShipment
     *            - Source shipment
     * @param oTargetShipment
     *            - Target shipment
     */
    private void moveContainerFromSource(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer,
            YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {
        // move all child containers first
        if (YFCObject.equals(oShipmentContainer.getHas_Other_Containers(), "Y")) {
            // get all child containers
            List oChildContainerList = getChildContainerList(oSourceShipment, oShipmentContainer);
            for (int i = 0; i < oChildContainerList.size(); i++) {
                YFS_Shipment_Container oChildShipmentContainer = (YFS_Shipment_Container) oChildContainerList.get(i);
                moveContainerFromSource(oCtx, oChildShipmentContainer, oSourceShipment, oTargetShipment);
            }
        }
        moveContainerAndRelations(oCtx, oShipmentContainer, oSourceShipment, oTargetShipment);
    }

    /**
     * returns the list of child containers
     * 
     * @param oSourceShipment
     *            - Source shipment object
     * @param oParentContainer
     *            - Parent containter object whose children need to be found
     * @return List containing child shipment container objects
     */
    private List getChildContainerList(YFS_Shipment oSourceShipment, YFS_Shipment_Container oParentContainer) {
        List oChildContainerList = new ArrayList();
        List oContainerList = oSourceShipment.getContainerList();
        for (int i = 0; i < oContainerList.size(); i++) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oContainerList.get(i);
            // Children are found by matching the parent's container number against each
            // container's parent container number within the source shipment only.
            if (YFCObject.equals(oParentContainer.getContainer_No(), oContainer.getParent_Container_No())) {
                oChildContainerList.add(oContainer);
            }
        }
        return oChildContainerList;
    }

    /**
     * Moves container and its relationships from source to target
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oShipmentContainer
     *            - Shipment container object
     * @param oSourceShipment
     *            - Source shipment
     * @param oTargetShipment
     *            - Target shipment
     */
    private void moveContainerAndRelations(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer,
            YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {
        // set actual freight charged
        updateActualFreightChared(oSourceShipment, oTargetShipment, oShipmentContainer);

        // handle container Detail relations
        List oContainerDetailList = oShipmentContainer.getContainerDetailList();
        for (int i = 0; i < oContainerDetailList.size(); i++) {
            YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDetailList.get(i);
            moveContainerDtlFromSource(oCtx, oContainerDtl, oSourceShipment, oTargetShipment);
        }

        // changes on containerization
        oSourceShipment.getContainerList().remove(oShipmentContainer);

        Map sourceManifestMap = (Map) oSourceShipment.getAttribute("ManifestMap");
        updateManifestMapWithContainer(sourceManifestMap, oShipmentContainer, false);

        oTargetShipment.addContainer(oShipmentContainer);
        oShipmentContainer.setShipment(oTargetShipment);
        oShipmentContainer.setShipment_Key(oTargetShipment.getShipment_Key());

        Map targetManifestMap = (Map) oTargetShipment.getAttribute("ManifestMap");
        updateManifestMapWithContainer(targetManifestMap, oShipmentContainer, true);
    }

    private void updateActualFreightChared(YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment,
            YFS_Shipment_Container oShipmentContainer) {
        // To set Actual Freight at header level
        if (!oSourceShipment.hasActualChargePassed()) {
            oSourceShipment.setActual_Freight_Charge(
                    oSourceShipment.getActual_Freight_Charge() - oShipmentContainer.getActual_Freight_Charge());
        }
        if (!oTargetShipment.hasActualChargePassed()) {
            oTargetShipment.setActual_Freight_Charge(
                    oTargetShipment.getActual_Freight_Charge() + oShipmentContainer.getActual_Freight_Charge());
        }
    }

    /**
     * Moves container dltail from source to target shipment
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oContainerDtl
     *            - Container detail object
     * @param oSourceShipment
     *            - source shipment
     * @param oTargetShipment
     *            - target shipment
     */
    private void moveContainerDtlFromSource(YFSContext oCtx, YFS_Container_Details oContainerDtl,
            YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {
        YFS_Shipment_Line oSourceShipmentLine = oSourceShipment.getShipmentLine(oContainerDtl.getShipment_Line_Key());
        // get or create corresponding target line
        YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oCtx, oSourceShipmentLine, oTargetShipment, true);

        if (oSourceShipmentLine.isBundleComponentLine() || oSourceShipmentLine.isBundleParentLine()) {
            oTargetShipment.setAttribute("ShipmentHasBundlesComponents", "Y");
        }
        List oTagSerialList = oContainerDtl.getShipmentTagSerialList();
        for (int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            oTagSerial.setShipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
        }

        updateContainerizedQty(oCtx, oSourceShipment, oSourceShipmentLine, oTargetShipment, oTargetShipmentLine,
                oContainerDtl);
        updateShipmentLineQty(oCtx, oSourceShipment, oSourceShipmentLine, oTargetShipment, oTargetShipmentLine,
                oContainerDtl.getQuantity());

        oContainerDtl.setShipment(oTargetShipment);
        oContainerDtl.setShipmentLine(oTargetShipmentLine);

        // move the corresponding placed Quantity
        updatePlacedQty(oCtx, oSourceShipment, oTargetShipment, oContainerDtl.getQuantity_Placed());
        // record old shipment line key for matching tasks later
        oTargetShipmentLine.setAttribute("SourceShipmentLineKey", oSourceShipmentLine.getShipment_Line_Key());
    }

    /**
     * validates the shipment container and returns the same
     * 
     * @param oCtx
     * @param oSourceShipment
     * @param containerElem
     * @return
     */
    private YFS_Shipment_Container getSourceShipmentContainer(YFSContext oCtx, YFS_Shipment oSourceShipment,
            YFCElement containerElem) {
        // The source shipment key is written into the element before the extension point and the
        // equals() match, so containers on other shipments cannot match.
        containerElem.setAttribute("ShipmentKey", oSourceShipment.getShipment_Key());
        // invoke user-exit to manipulate the container element
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YCPGenericInputStruct struct = new YCPGenericInputStruct();
        struct.setInputElement(containerElem);
        struct.setError(false);
        epr.invokeExtensions(oCtx, "com.pelmevel.ydm.ep.beforeSplitShipment", struct);

        YFS_Shipment_Container oShipmentContainer = null;
        List oContainerList = oSourceShipment.getContainerList();
        Map manifestMap = (Map) oSourceShipment.getAttribute("ManifestMap");
        for (int i = 0; i < oContainerList.size(); i++) {
            YFS_Shipment_Container oTempShipmentContainer = (YFS_Shipment_Container) oContainerList.get(i);
            // Every container of the source is put into the manifest map on each call. The map
            // values are sets, so adding the same container again has no effect.
            updateManifestMapWithContainer(manifestMap, oTempShipmentContainer, true);
            if (oTempShipmentContainer.equals(containerElem)) {
                oShipmentContainer = oTempShipmentContainer;
            }
        }

        String sContainerScm = containerElem.getAttribute("ContainerScm");
        // When the element does not match directly, a container is looked up by its ContainerScm
        // on the source shipment. ContainerType must also agree when it is given.
        if (YFCObject.isVoid(oShipmentContainer) && !YFCObject.isVoid(sContainerScm)) {
            for (int i = 0; i < oContainerList.size(); i++) {
                YFS_Shipment_Container oTempShipmentContainer = (YFS_Shipment_Container) oContainerList.get(i);

                if (YFCObject.equals(oTempShipmentContainer.getContainer_Scm(), sContainerScm)
                        && YFCObject.equals(oTempShipmentContainer.getShipment_Key(), oSourceShipment.getShipment_Key())
                        && (YFCObject.isVoid(containerElem.getAttribute("ContainerType")) || YFCObject
                                .equals(oTempShipmentContainer.getContainer_Type(), containerElem.getAttribute("ContainerType")))) {
                    oShipmentContainer = oTempShipmentContainer;
                    break;
                }
            }
        }

        if (YFCObject.isVoid(oShipmentContainer)) {
            YFCException yex = new YFCException("YDM000157");
            yex.setAttributes(containerElem.getAttributes());
            throw yex;
        }

        // Only top-level containers may be named. A nested container moves only together with its
        // top-level parent.
        if (!YFCObject.isVoid(oShipmentContainer.getParent_Container_Key())
                || !YFCObject.isVoid(oShipmentContainer.getParent_Container_No())) {

            YFCException yex = new YFCException("YDM00194");
            yex.setAttributes(containerElem.getAttributes());
            yex.setAttribute("ParentContainerKey", oShipmentContainer.getParent_Container_Key());
            yex.setAttribute("ParentContainerNo", oShipmentContainer.getParent_Container_No());
            throw yex;
        }

        return oShipmentContainer;
    }

    /**
     * Removes or adds a manifest key to the attribute maintained on shipment
     * 
     * @param manifestMap
     * @param oContainer
     * @param bAddContainerToMap
     */
    private void updateManifestMapWithContainer(Map manifestMap, YFS_Shipment_Container oContainer,
            boolean bAddContainerToMap) {

        String sManifestKey = oContainer.getManifest_Key();

        // Adding creates the set for a manifest key on first use. Removing drops the key once its
        // last container is gone, so the map lists only manifests that still have containers on
        // the shipment.
        if (bAddContainerToMap) {
            if (manifestMap.containsKey(sManifestKey)) {
                Set containerSet = (Set) manifestMap.get(sManifestKey);
                containerSet.add(oContainer.getShipment_Container_Key());
                manifestMap.put(sManifestKey, containerSet);
            } else {
                Set containerSet = new HashSet();
                containerSet.add(oContainer.getShipment_Container_Key());
                manifestMap.put(sManifestKey, containerSet);
            }

        } else {
            Set containerSet = (Set) manifestMap.get(sManifestKey);
            containerSet.remove(oContainer.getShipment_Container_Key());
            if (containerSet == null || containerSet.size() <= 0) {
                manifestMap.remove(sManifestKey);
            }
        }
    }

    /**
     * Finds the list of shipment line tasks for container and update them
     * 
     * @param oCtx
     * @param oContainer
     */
    private void updateTasksWithContainerInfo(YFSContext oCtx, YFS_Shipment_Container oContainer) {
        List taskList = getTaskListForContainer(oCtx, oContainer);
        YFS_Shipment oShipment = oContainer.getShipment();
        Iterator itr = taskList.iterator();
        while (itr.hasNext()) {
            YFS_Task oTask = (YFS_Task) itr.next();
            _cat.debug("Updating task: " + oTask.getTask_Id() + " with shipment " + oShipment.getShipment_No());
            oTask.setShipment_Key(oShipment.getShipment_Key());
            oTask.setShipment_No(oShipment.getShipment_No());
            oTask.setShipment(oShipment);
            oTask.update();
        }
    }

    /**
     * Finds the tasks for the container
     * 
     * @param oEnv
     * @param oContainer
     * @return
     */
    private List getTaskListForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer) {
        List taskList = new ArrayList();
        // With neither a container number nor a container SCM there is nothing to query, so an
        // empty list is returned without hitting the database.
        if (YFCObject.isVoid(oContainer.getContainer_No()) && YFCObject.isVoid(oContainer.getContainer_Scm())) {
            // if none of the container no or container scm are present, return
            return taskList;
        }

        String sShipnodeKey = oContainer.getShipnode_Key();

        PLTQueryBuilder builder = getTasksForContainerWhereClause(oContainer, sShipnodeKey);

        taskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        return taskList;

    }

    PLTQueryBuilder getTasksForContainerWhereClause(YFS_Shipment_Container oContainer, String sShipnodeKey) {
        // This builds ORGANIZATION_CODE = node AND (CONTAINER_NO = no [OR TARGET_LPN_NO = scm]).
        // The OR branch is added only when the container has an SCM.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("ORGANIZATION_CODE", "=", sShipnodeKey);
        builder.appendAND().appendOpenParenthesis().appendString("CONTAINER_NO", "=",
                oContainer.getContainer_No());

        if (!YFCObject.isVoid(oContainer.getContainer_Scm())) {
            builder.appendOR().appendString("TARGET_LPN_NO", "=", oContainer.getContainer_Scm());
        }

        builder.appendCloseParenthesis();
        return builder;

    }

    /**
     * Moves shipment lines from source to target shipment
     * 
     * @param oCtx
     *            - YFSContext object
     * @param shipmentLinesElem
     *            - ShipmentLines element
     * @param oSourceShipment
     *            - source shipment
     * @param oTargetShipment
     *            - Target shipment
     */
    private void handleMovingLines(YFSContext oCtx, YFCElement shipmentLinesElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        YFCNodeList oNodeList = shipmentLinesElem.getElementsByTagName("ShipmentLine");

        // A ShipmentLines element without any ShipmentLine children is rejected.
        if (YFCObject.isVoid(oNodeList) || oNodeList.getLength() == 0) {
            YFCException yex = new YFCException("YDM00205");
            throw yex;
        }
        Map oParentLineMap = new HashMap();
        for (int i = 0; i < oNodeList.getLength(); i++) {
            YFCElement shipmentLineElem = (YFCElement) oNodeList.item(i);
            // The source shipment key is stamped on each line element so that equals() only
            // matches lines of the source shipment.
            shipmentLineElem.setAttribute("ShipmentKey", oSourceShipment.getShipment_Key());
            moveShipmentLineQtyFromSource(oCtx, shipmentLineElem, oSourceShipment, oTargetShipment, oParentLineMap);
        }

        // handle target kit lines
        handleKitLines(oCtx, oTargetShipment, oSourceShipment, oParentLineMap);

        handleBundleLines(oCtx, oTargetShipment, oSourceShipment);
    }

    /**
     * Method to handle bundle lines on both target and source shipments
     * 
     * @param oCtx
     * @param oTargetShipment
     * @param oSourceShipment
     */
    private void handleBundleLines(YFSContext oCtx, YFS_Shipment oTargetShipment, YFS_Shipment oSourceShipment) {

        if (!YFCObject.equals(oTargetShipment.getAttribute("ShipmentHasBundles"), "Y")) {
            // no bundles present in the target shipment lines
            return;
        }
        _cat.verbose("Creating bundle graph for target shipment");
        YDMShipmentGraph oTargetShipmentGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oCtx,
                oTargetShipment.getShipmentLineList(), oTargetShipment, new YDMShipmentGraph());
        _cat.verbose("Creating bundle graph for source shipment");
        YDMShipmentGraph oSourceShipmentGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oCtx,
                oSourceShipment.getShipmentLineList(), oSourceShipment, new YDMShipmentGraph());
        // traverse target hierarchy and use values from source to populate
        // target
        for (Iterator oIter = oTargetShipmentGraph.getNodes().iterator(); oIter.hasNext();) {
            YDMShipmentGraphNode oTargetNode = (YDMShipmentGraphNode) oIter.next();
            // Only root bundle parents, meaning those that are not themselves components, start
            // the walk, so each bundle tree is walked once from the top.
            if (oTargetNode.isBundleParentNode() && !oTargetNode.isBundleComponentNode()) {
                // start from root of bundle
                propagateBundleChangesDownTheHierarchy(oCtx, oSourceShipmentGraph, oTargetShipmentGraph, oTargetNode);
            }
        }

    }

    /**
     * Method to propagate changes down the hierarchy
     * 
     * @param oEnv
     * @param oSourceShipmentGraph
     * @param oTargetShipmentGraph
     * @param oTargetNode
     */
    private void propagateBundleChangesDownTheHierarchy(YFSContext oEnv, YDMShipmentGraph oSourceShipmentGraph,
            YDMShipmentGraph oTargetShipmentGraph, YDMShipmentGraphNode oTargetNode) {
        _cat.verbose("propagateBundleChangesDownTheHierarchy for item: " + oTargetNode.getShipmentLine().getItem_Id());
        // A target bundle parent with quantity drives its children's quantities. A parent with
        // zero quantity only passes the walk on to any nested bundle parents.
        if (oTargetNode.getShipmentLine().getQuantity() > 0.0) {
            YFS_Shipment_Line oSourceShipmentLine = getSourceShipmentLine(oEnv, oSourceShipmentGraph.getShipment(),
                    oTargetNode.getShipmentLine());
            YDMShipmentGraphNode oSourceNode = oSourceShipmentGraph.getNode(oSourceShipmentLine);
            boolean bMoveEntireBundle = false;
            // When the source bundle parent has nothing left, the entire bundle moves: children
            // take their whole source quantity instead of kit quantity times the parent quantity.
            if (oSourceShipmentLine.getQuantity() <= 0.0) {
                bMoveEntireBundle = true;

            }
            // treat this line as kit parent line
            propagateBundleQtyChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph,
                    oTargetNode.getShipmentLine(), oSourceNode, bMoveEntireBundle);
        } else {
            // Move down the hierarchy and if bundle is found, repeat the same
            // logic as above to propagate Qty changes down the hierarchy
            for (Iterator oIter = oTargetNode.getChildNodes().iterator(); oIter.hasNext();) {
                YDMShipmentGraphNode oTargetChildNode = (YDMShipmentGraphNode) oIter.next();
                if (oTargetChildNode.isBundleParentNode()) {
                    // recurse down the hierarchy
                    propagateBundleChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph,
                            oTargetChildNode);
                }
            }
        }

    }

    /**
     * Method to propagate Qty changes through the target hierarchy
     * 
     * @param oEnv
     * @param oSourceShipmentGraph
     * @param oTargetShipmentGraph
     * @param oTargetShipmentLine
     * @param oSourceNode
     * @param bMoveEntireBundle
     */
    private void propagateBundleQtyChangesDownTheHierarchy(YFSContext oEnv, YDMShipmentGraph oSourceShipmentGraph,
            YDMShipmentGraph oTargetShipmentGraph, YFS_Shipment_Line oTargetShipmentLine,
            YDMShipmentGraphNode oSourceNode, boolean bMoveEntireBundle) {
        _cat.verbose(
                "propagateBundleQtyChangesDownTheHierarchy for item: " + oSourceNode.getShipmentLine().getItem_Id());
        for (Iterator oIter = oSourceNode.getChildNodes().iterator(); oIter.hasNext();) {
            YDMShipmentGraphNode oSourceChildNode = (YDMShipmentGraphNode) oIter.next();

            // Children with zero kit quantity are skipped unless the entire bundle is moving.
            if (oSourceChildNode.getShipmentLine().getKit_Qty() > 0.0 || bMoveEntireBundle) {
                if (oSourceChildNode.isBundleParentNode()) {
                    // this line is a bundle parent line, propagate bundle
                    // changes downward
                    YFS_Shipment_Line oTargetChildShipmentLine = getTargetShipmentLine(oEnv,
                            oSourceChildNode.getShipmentLine(), oTargetShipmentLine.getShipment(), true);
                    oTargetChildShipmentLine.setParent_Shipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
                    if (oTargetChildShipmentLine.getQuantity() > 0.0) {
                        // the child bundle already has a Qty on target
                        propagateBundleChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph,
                                oTargetShipmentGraph.getNode(oTargetChildShipmentLine));
                    } else {
                        // launch move of shipment line from source to target
                        if (bMoveEntireBundle) {
                            oTargetChildShipmentLine.setQuantity(oSourceChildNode.getShipmentLine().getQuantity());
                        } else {
                            // For a partial move, a nested bundle parent gets its kit quantity
                            // times the target parent quantity. For example, kit 2 with a parent
                            // of 3 gives 6.
                            oTargetChildShipmentLine.setQuantity(
                                    oTargetChildShipmentLine.getKit_Qty() * oTargetShipmentLine.getQuantity());
                        }
                        propagateBundleQtyChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph,
                                oTargetChildShipmentLine, oSourceChildNode, bMoveEntireBundle);
                    }
                    moveShipmentLineRelations(oEnv, oSourceChildNode.getShipmentLine(), oTargetChildShipmentLine);
                } else {
                    // non bundle parent line. Just move the quantity from
                    // source
                    double dCompQtyFromParentToMove = oSourceChildNode.getShipmentLine().getKit_Qty()
                            * oTargetShipmentLine.getQuantity();
                    if (dCompQtyFromParentToMove > 0.0 || bMoveEntireBundle) {
                        moveShipmentLineQtyFromSource(oEnv, oSourceChildNode, oTargetShipmentLine,
                                dCompQtyFromParentToMove, bMoveEntireBundle);
                    }
                }
            }
        }
    }

    /**
     * Method to move shipment line quantity from source shipment
     * 
     * @param oEnv
     * @param oSourceNode
     * @param oTargetParentLine
     * @param dLineQtyToMove
     * @param bMoveEntireBundle
     *            - Move whole bundle
     */
    private void moveShipmentLineQtyFromSource(YFSContext oEnv, YDMShipmentGraphNode oSourceNode,
            YFS_Shipment_Line oTargetParentLine, double dLineQtyToMove, boolean bMoveEntireBundle) {

        YFS_Shipment oTargetShipment = oTargetParentLine.getShipment();
        // Check from source if there is sufficient quantity to move
        List oSourceShipmentLineList = oSourceNode.getShipmentLineList();
        // List which contains list of all lines that can be moved
        List oQtyAvailLineList = new ArrayList();
        // check for differential qty
        for (Iterator oIter = oSourceShipmentLineList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oSourceShipmentLine = (YFS_Shipment_Line) oIter.next();
            YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oEnv, oSourceShipmentLine, oTargetShipment,
                    false);

            // the line is already present on target, nothing more is moved
            if (oTargetShipmentLine != null) {
                _cat.verbose("Not moving bundle component line with lineno|item|uom|pc as it is already specified: "
                        + oTargetShipmentLine.getShipment_Line_No() + "|" + oTargetShipmentLine.getItem_Id() + "|"
                        + oTargetShipmentLine.getUom() + "|" + oTargetShipmentLine.getProduct_Class());
                return;
            }

            double dLineContainerizedQty = oSourceShipmentLine.getContainerizedQty();

            // skip lines with overs or lines whose quantity is fully
            // containerized
            if (oSourceShipmentLine.getOver_Ship_Quantity() > 0.0
                    || YFCDoubleUtils.lessThanEqualTo(oSourceShipmentLine.getQuantity(), dLineContainerizedQty)) {
                // ignore it
                _cat.verbose(
                        "Ignoring bundle component source line as everything is containerized, line no|itemid is :"
                                + oSourceShipmentLine.getShipment_Line_No() + "|"
                                + oSourceShipmentLine.getItem_Id());
            } else {
                oSourceShipmentLine.setAttribute("QtyAvailableToMove",
                        new Double(oSourceShipmentLine.getQuantity() - dLineContainerizedQty));
                oSourceShipmentLine.setAttribute("ContainerizedQty", new Double(dLineContainerizedQty));
                // add this to the list of lines which can be moved to the
                // target
                oQtyAvailLineList.add(oSourceShipmentLine);
            }
        }

        // move quantity from source lines
        for (Iterator oIter = oQtyAvailLineList.iterator(); oIter.hasNext()
                && (dLineQtyToMove > 0.0 || bMoveEntireBundle);) {
            YFS_Shipment_Line oSourceShipmentLine = (YFS_Shipment_Line) oIter.next();
            YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oEnv, oSourceShipmentLine, oTargetShipment,
                    true);
            // link the target line to its target parent line
            oTargetShipmentLine.setParent_Shipment_Line_Key(oTargetParentLine.getShipment_Line_Key());
            double dQtyAvailToMove = ((Double) oSourceShipmentLine.getAttribute("QtyAvailableToMove")).doubleValue();

            double dQtyMoved = dQtyAvailToMove;

            // For a partial move, untagged quantity is used before tagged quantity. For example,
            // quantity 10, containerized 2 and tagged 5 leave 3 untagged, so moving 4 moves 1
            // tagged unit.
            if (bMoveEntireBundle || YFCDoubleUtils.lessThanEqualTo(dQtyAvailToMove, dLineQtyToMove)) {
                moveLineTagSerialFromSource(oEnv, oSourceShipmentLine, oTargetShipmentLine, dQtyAvailToMove);
            } else {
                // Partial Quantity is being moved
                dQtyMoved = dLineQtyToMove;
                double dTaggedQty = getTotalTaggedQtyForShipmentLine(oSourceShipmentLine);
                double dLineUnTaggedQty = oSourceShipmentLine.getQuantity() - ((Double) oSourceShipmentLine.getAttribute("ContainerizedQty")).doubleValue()
                        - dTaggedQty;
                double dTaggedQtyToMove = dQtyMoved - dLineUnTaggedQty;
                if (dTaggedQtyToMove > 0.0) {
                    moveLineTagSerialFromSource(oEnv, oSourceShipmentLine, oTargetShipmentLine, dTaggedQtyToMove);
                }
            }

            updateShipmentLineQty(oEnv, oSourceShipmentLine.getShipment(), oSourceShipmentLine, oTargetShipment,
                    oTargetShipmentLine, dQtyMoved);
            // The remaining requirement drops only on a partial move. When the entire bundle
            // moves, every available line is drained.
            if (!bMoveEntireBundle)
                dLineQtyToMove -= dQtyMoved;

            moveShipmentLineRelations(oEnv, oSourceShipmentLine, oTargetShipmentLine);
        }

    }

    /**
     * Method to move tag serial information from source to target
     * 
     * @param oCtx
     * @param oSourceShipmentLine
     * @param oTargetShipmentLine
     * @param dTagQtyToMove
     */
    private void moveLineTagSerialFromSource(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment_Line oTargetShipmentLine, double dTagQtyToMove) {
        // Tags are consumed in list order. A source tag emptied by the move is removed from the
        // line and deleted.
        for (Iterator oIter = oSourceShipmentLine.getShipmentTagSerialList().iterator(); oIter.hasNext()
                && dTagQtyToMove > 0.0;) {
            YFS_Shipment_Tag_Serial oSourceTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            double dQtyMoved = Math.min(oSourceTagSerial.getQuantity(), dTagQtyToMove);
            if (dQtyMoved > 0.0) {
                oSourceTagSerial.setQuantity(oSourceTagSerial.getQuantity() - dQtyMoved);
                YFS_Shipment_Tag_Serial oTargetTagSerial = getTargetTagSerial(oCtx, oSourceTagSerial,
                        oTargetShipmentLine);
                if (oSourceTagSerial.getQuantity() == 0.0) {
                    oIter.remove();
                    oSourceTagSerial.delete();
                }
                oTargetTagSerial.setQuantity(oTargetTagSerial.getQuantity() + dQtyMoved);
                dTagQtyToMove -= dQtyMoved;
            }
        }
    }

    /**
     * Copies shipment line instructions from source shipment line to target
     * 
     * @param oEnv
     * @param oSourceShipmentLine
     * @param oTargetShipmentLine
     */
    private void moveShipmentLineRelations(YFSContext oEnv, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment_Line oTargetShipmentLine) {
        List instructionList = oSourceShipmentLine.getShipmentLineInstructionList();
        if (YFCObject.isVoid(instructionList)){
            return;
        }
        List targetInstructionList = new ArrayList();
        for (Iterator i = instructionList.iterator(); i.hasNext();){
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)i.next();
            // Instructions are cloned with cleared keys and marked as new records, so the target
            // gets its own rows. The target's instruction list is replaced, not appended to.
            YFS_Instruction_Detail targetInstruction = (YFS_Instruction_Detail)oInstruction.clone();
            targetInstruction.setInstruction_Detail_Key("");
            targetInstruction.setReference_Key(null);
            targetInstruction.setNewRecord(true);
            targetInstruction.setShipmentLine(oTargetShipmentLine);
            
            targetInstructionList.add(targetInstruction);
        }
        
        oTargetShipmentLine.setShipmentLineInstructionList(targetInstructionList);
    }

    /**
     * Method to handle kit lines
     * 
     * @param oCtx
     * @param oTargetShipment
     * @param oSourceShipment
     * @param oParentLineMap
     */
    private void handleKitLines(YFSContext oCtx, YFS_Shipment oTargetShipment, YFS_Shipment oSourceShipment,
            Map oParentLineMap) {
        // handle target kit lines
        Map oCreatedComponentMap = new HashMap();
        for (Iterator oIter = oTargetShipment.getShipmentLineList().iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oTargetShipmentLine = (YFS_Shipment_Line) oIter.next();
            // check if it is kit parent line
            if (oTargetShipmentLine.isParentLine() && !oTargetShipmentLine.isBundleParentLine()) {
                // corresponding shipment line from source
                YFS_Shipment_Line oSourceParentLine = getSourceShipmentLine(oCtx, oSourceShipment, oTargetShipmentLine);
                // now check which all components are present in source
                List oExpectedShipmentLineList = oSourceParentLine.getComponentShipmentLineList();
                for (Iterator oIter2 = oExpectedShipmentLineList.iterator(); oIter2.hasNext();) {
                    YFS_Shipment_Line oSourceComponentLine = (YFS_Shipment_Line) oIter2.next();
                    YFS_Shipment_Line oTargetComponentLine = getTargetShipmentLine(oCtx, oSourceComponentLine,
                            oTargetShipment, false);
                    if (oTargetComponentLine == null) {
                        // throw error if this is "not" a new record case
                        if (!oTargetShipmentLine.isNewRecord()) {
                            Map oErrorDetails = new HashMap();
                            oErrorDetails.put("ShipmentLine", oSourceComponentLine.toString());
                            _oChangShipmentImpl.throwErrorForShipmentLine(oCtx, oTargetShipmentLine, "YDM00223",
                                    oErrorDetails);
                        }
                        // kit component missing from target line.
                        // target line is a new line, create a copy
                        oTargetComponentLine = getNewLineForSourceShipmentLine(oCtx, oSourceComponentLine,
                                oTargetShipment, false);
                        oTargetComponentLine.setShipment_Line_No(oTargetShipmentLine.getShipment_Line_No());
                        oTargetComponentLine.setShipment_Sub_Line_No(0L);
                        // put this line into the created component map
                        addComponentToParentMap(oCtx, oCreatedComponentMap, oTargetShipmentLine, oTargetComponentLine);
                        oTargetComponentLine
                                .setShipment_Sub_Line_No(getMaxShipmentSubLineNo(oCreatedComponentMap, oTargetShipmentLine) + 1);

                        // update shipment line qty
                        double dQtyToAdd = oTargetComponentLine.getKit_Qty() * oTargetShipmentLine.getQuantity();
                        updateShipmentLineQty(oCtx, oSourceShipment, oSourceComponentLine, oTargetShipment,
                                oTargetComponentLine, dQtyToAdd);
                    } else {
                        // a matching line was determined from the target
                        // shipment
                        if (oTargetComponentLine.isNewRecord()) {
                            oTargetComponentLine.setShipment_Line_No(oTargetShipmentLine.getShipment_Line_No());
                            oTargetComponentLine.setShipment_Sub_Line_No(0L);
                            oTargetComponentLine.setShipment_Sub_Line_No(
                                    getMaxShipmentSubLineNo(oCreatedComponentMap, oTargetShipmentLine) + 1);
                        } else {
                            if (!oTargetComponentLine.hasChanged()) {
                                // differential Qty based of parent has be moved
                                // down to child
                                double dQtyToAdd = ((Double) oParentLineMap.get(oTargetShipmentLine)).doubleValue();
                                dQtyToAdd *= oTargetComponentLine.getKit_Qty();
                                updateShipmentLineQty(oCtx, oSourceShipment, oSourceComponentLine, oTargetShipment,
                                        oTargetComponentLine, dQtyToAdd);
                            }
                        }
                    }
                }
            }
        }
        // The created components are added after the loop, because adding them to the list while
        // iterating over it would break the iteration.
        addCreatedComponentsToShipment(oCtx, oTargetShipment, oCreatedComponentMap);
    }

    /**
     * Adds all created component lines to the target shipment
     * 
     * @param oCtx
     * @param oTargetShipment
     * @param oCreatedComponentMap
     */
    private void addCreatedComponentsToShipment(YFSContext oCtx, YFS_Shipment oTargetShipment,
            Map oCreatedComponentMap) {
        for (Iterator oIter = oCreatedComponentMap.entrySet().iterator(); oIter.hasNext();) {
            Map.Entry oMapEntry = (Map.Entry) oIter.next();
            List oComponentList = (List) oMapEntry.getValue();
            oTargetShipment.getShipmentLineList().addAll(oComponentList);

        }
    }

    /**
     * Calculates the new shipment sub line no
     * 
     * @param oCreatedComponentMap
     * @param oTargetShipmentLine
     * @return
     */
    private long getMaxShipmentSubLineNo(Map oCreatedComponentMap, YFS_Shipment_Line oTargetShipmentLine) {
        long lMaxSubLineNo = oTargetShipmentLine.getMaxShipmentSubLineNo();
        // Sub line numbers continue after the highest of the parent's existing sub lines and the
        // components already created for it. With no components created for this parent, only the
        // parent's own maximum counts.
        if (oCreatedComponentMap.isEmpty()) {
            return lMaxSubLineNo;
        }
        List oComponentList = (List) oCreatedComponentMap.get(oTargetShipmentLine);
        if (oComponentList == null) {
            return lMaxSubLineNo;
        }
        for (Iterator oIter2 = oComponentList.iterator(); oIter2.hasNext();) {
            YFS_Shipment_Line oComponentLine = (YFS_Shipment_Line) oIter2.next();
            lMaxSubLineNo = Math.max(lMaxSubLineNo, oComponentLine.getShipment_Sub_Line_No());
        }
        return lMaxSubLineNo;
    }

    /**
     * Moves shipment line quantity from source to target shipment
     * 
     * @param oCtx
     *            - YFSContext object
     * @param shipmentLineElem
     *            - Shipment line element
     * @param oSourceShipment
     *            - Source shipment
     * @param oTargetShipment
     *            - Target shipment
     */
    private void moveShipmentLineQtyFromSource(YFSContext oCtx, YFCElement shipmentLineElem,
            YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment, Map oParentLineMap) {
        _cat.verbose("moving line of elem : " + shipmentLineElem + " from source to target");
        YFS_Shipment_Line oSourceShipmentLine = getSourceShipmentLine(oCtx, oSourceShipment, shipmentLineElem);
        _cat.verbose("Source shipment line item id is : " + oSourceShipmentLine.getItem_Id());
        double dLineQtyToMove = shipmentLineElem.getDoubleAttribute("Quantity", 0.0D);
        double dLineContainerizedQty = oSourceShipmentLine.getContainerizedQty();
        // A requested move is rejected when the quantity is zero, when the source line has overs,
        // or when it exceeds the quantity that is not containerized.
        if (dLineQtyToMove == 0.0D || oSourceShipmentLine.getOver_Ship_Quantity() > 0.0
                || YFCDoubleUtils.greaterThan(dLineQtyToMove,
                        oSourceShipmentLine.getQuantity() - dLineContainerizedQty)) {
            // throw exception
            YFCException yex = new YFCException("YDM00203");
            yex.setAttributes(shipmentLineElem.getAttributes());
            yex.setAttribute("Source " + YFS_Shipment_Line.getTableCode() + " " + "Quantity",
                    Double.toString(oSourceShipmentLine.getQuantity()));
            yex.setAttribute("Source " + YFS_Shipment_Line.getTableCode() + " "
                    + "OverShipQty",
                    Double.toString(oSourceShipmentLine.getOver_Ship_Quantity()));
            yex.setAttribute("Source " + YFS_Container_Details.getTableCode() + " " + "Quantity",
                    Double.toString(dLineContainerizedQty));
            yex.setAttribute("Target " + YFS_Shipment_Line.getTableCode() + " " + "Quantity",
                    Double.toString(dLineQtyToMove));
            throw yex;
        }
        // corresponding shipment line from target
        YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oCtx, oSourceShipmentLine, oTargetShipment, true);
        // check if kit Qty needs to be adjusted correspondingly
        if (oSourceShipmentLine.isParentLine() && !oSourceShipmentLine.isBundleParentLine()
                && !oTargetShipmentLine.isNewRecord()) {
            // put this data into the map for later processing on child shipment
            // line
            oParentLineMap.put(oTargetShipmentLine, new Double(dLineQtyToMove));
        }

        // flag bundle lines on target
        if (oSourceShipmentLine.isBundleParentLine()) {
            oTargetShipment.setAttribute("ShipmentHasBundles", "Y");
        } else if (oSourceShipmentLine.isBundleComponentLine()) {
            oTargetShipment.setAttribute("ShipmentHasBundlesComponents", "Y");
        }

        double dTaggedQty = getTotalTaggedQtyForShipmentLine(oSourceShipmentLine);
        double dLineUnTaggedQty = oSourceShipmentLine.getQuantity() - dLineContainerizedQty - dTaggedQty;
        double dRemainingLineQty = dLineQtyToMove;
        YFCElement shipmentTagSerialsElem = shipmentLineElem.getChildElement("ShipmentTagSerials");
        if (!YFCObject.isVoid(shipmentTagSerialsElem)) {
            YFCNodeList oNodeList = shipmentTagSerialsElem.getElementsByTagName("ShipmentTagSerial");

            for (int i = 0; i < oNodeList.getLength(); i++) {
                YFCElement shipmentTagSerialElem = (YFCElement) oNodeList.item(i);
                shipmentTagSerialElem.setAttribute("ShipmentLineKey",
                        oSourceShipmentLine.getShipment_Line_Key());
                // match them with corresponding source lines
                YFS_Shipment_Tag_Serial oSourceTagSerial = getSourceTagSerial(oCtx, oSourceShipment, oSourceShipmentLine, shipmentTagSerialElem);
                double dTagQtyToMove = shipmentTagSerialElem.getDoubleAttribute("Quantity");
                if (dTagQtyToMove == 0.0D || dTagQtyToMove > oSourceTagSerial.getQuantity()) {
                    // throw exception
                    YFCException yex = new YFCException("YDM00203");
                    yex.setAttributes(shipmentTagSerialElem.getAttributes());
                    yex.setAttribute("Source " + YFS_Shipment_Line.getTableCode() + " "
                            + "Quantity", Double.toString(oSourceShipmentLine.getQuantity()));
                    yex.setAttribute("Source " + YFS_Container_Details.getTableCode() + " "
                            + "Quantity", Double.toString(dLineContainerizedQty));
                    yex.setAttribute("Source " + YFS_Shipment_Tag_Serial.getTableCode() + " "
                            + "Quantity", Double.toString(dTaggedQty));
                    yex.setAttribute("Target " + YFS_Shipment_Tag_Serial.getTableCode() + " "
                            + "Quantity", Double.toString(dTagQtyToMove));
                    throw yex;
                }
                // Explicit tag quantities are subtracted from the requested quantity. The
                // remainder must fit the untagged, uncontainerized quantity, which the check after
                // the instructions enforces.
                dRemainingLineQty -= dTagQtyToMove;
                YFS_Shipment_Tag_Serial oTargetTagSerial = getTargetTagSerial(oCtx, oSourceTagSerial,
                        oTargetShipmentLine);
                oSourceTagSerial.setQuantity(oSourceTagSerial.getQuantity() - dTagQtyToMove);
                if (oSourceTagSerial.getQuantity() == 0.0) {
                    oSourceShipmentLine.getShipmentTagSerialList().remove(oSourceTagSerial);
                    oSourceTagSerial.delete();
                }
                oTargetTagSerial.setQuantity(oTargetTagSerial.getQuantity() + dTagQtyToMove);
            }
        }

        moveShipmentLineRelations(oCtx, oSourceShipmentLine, oTargetShipmentLine);
        
        List instructionList = oSourceShipmentLine.getShipmentLineInstructionList();
        
        if (!YFCObject.isVoid(instructionList)){
            List targetInstructionList = new ArrayList();
            for (Iterator i = instructionList.iterator();i.hasNext();){
                YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)i.next();
                YFS_Instruction_Detail targetInstruction = (YFS_Instruction_Detail)oInstruction.clone();
                targetInstruction.setInstruction_Detail_Key("");
                targetInstruction.setReference_Key(null);
                targetInstruction.setNewRecord(true);
                targetInstruction.setShipmentLine(oTargetShipmentLine);
                targetInstructionList.add(targetInstruction);
            }
            oTargetShipmentLine.setShipmentLineInstructionList(targetInstructionList);
        }
        
        // For example, a line of 10 with 2 containerized and 5 tagged has 3 untagged. A request of
        // 6 with 2 explicit tag units leaves 4, which exceeds 3 and is rejected.
        if (dRemainingLineQty < 0.0 || dRemainingLineQty > dLineUnTaggedQty) {
            // throw exception
            YFCException yex = new YFCException("YDM00203");
            yex.setAttributes(shipmentLineElem.getAttributes());
            yex.setAttribute("Source " + YFS_Shipment_Line.getTableCode() + " " + "Quantity",
                    Double.toString(oSourceShipmentLine.getQuantity()));
            yex.setAttribute("Source " + YFS_Container_Details.getTableCode() + " " + "Quantity",
                    Double.toString(dLineContainerizedQty));
            yex.setAttribute("Source " + YFS_Shipment_Tag_Serial.getTableCode() + " " + "Quantity",
                    Double.toString(dTaggedQty));
            yex.setAttribute("Target " + YFS_Shipment_Line.getTableCode() + " " + "Quantity",
                    Double.toString(dLineQtyToMove));
            throw yex;
        }
        updateShipmentLineQty(oCtx, oSourceShipment, oSourceShipmentLine, oTargetShipment, oTargetShipmentLine,
                dLineQtyToMove);
        setTasksForShipmentLine(oCtx, shipmentLineElem, oSourceShipmentLine, oTargetShipmentLine);
    }

    /**
     * Matches parameteres and gets hold of corresponding source shipment tag serial object
     * 
     * @param oCtx
     * @param oSourceShipment
     * @param oSourceShipmentLine
     * @param shipmentTagSerialElem
     * @return
     */
    private YFS_Shipment_Tag_Serial getSourceTagSerial(YFSContext oCtx, YFS_Shipment oSourceShipment,
            YFS_Shipment_Line oSourceShipmentLine, YFCElement shipmentTagSerialElem) {
        List oTagSerialList = oSourceShipmentLine.getShipmentTagSerialList();
        // Check if any date attributes need default values to be filled.
        for (Iterator iter = YFS_Shipment_Tag_Serial.getXMLAttributeNames().iterator(); iter.hasNext();) {
            String sAttrName = (String) iter.next();
            if (YFCObject.equals(YFS_Shipment_Tag_Serial.getAttributeType(sAttrName), YDate.class)
                    && YFCObject.isVoid(shipmentTagSerialElem.getAttribute(sAttrName))) {
                shipmentTagSerialElem.setAttribute(sAttrName, YDate.HIGH_DATE);
            }
        }

        if (YFCObject.isVoid(shipmentTagSerialElem.getAttribute("TagNumber")))
            shipmentTagSerialElem.setAttribute("TagNumber", YDMTagUtils.getTagNo(oCtx, oSourceShipment,
                    oSourceShipmentLine, shipmentTagSerialElem));

        for (int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            if (oTagSerial.equals(shipmentTagSerialElem)) {
                return oTagSerial;
            }
        }
        YFCException yex = new YFCException("YDM00206");
        yex.setAttributes(shipmentTagSerialElem.getAttributes());
        throw yex;
    }

    /**
     * Method to add a tag to a shipment line. Return the tags that was just
     * added
     * 
     * @param oCtx
     *            - YFSContext Object
     * @param oSourceTagSerial
     *            - Source tag serial object to be moved
     * @param oTargetShipmentLine
     *            - Target shipment line to whom the tag is to be moved
     * @return tag to which qty can be added.
     */
    private YFS_Shipment_Tag_Serial getTargetTagSerial(YFSContext oCtx,
            YFS_Shipment_Tag_Serial oSourceTagSerial, YFS_Shipment_Line oTargetShipmentLine) {
        YFS_Shipment_Tag_Serial oTargetTagSerial = null;

        String sOldTagSerialKey = oSourceTagSerial.getShipment_Tag_Serial_Key();
        String sOldLineKey = oSourceTagSerial.getShipment_Line_Key();
        // The same blank-and-restore trick as for shipment lines. The source tag serial borrows
        // the target line key and drops its own key, so equals() can find an equivalent tag
        // already on the target line. Both fields are restored before the method returns or
        // creates a new tag.
        oSourceTagSerial.setShipment_Tag_Serial_Key(null);
        oSourceTagSerial.setShipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
        List oTagSerialList = oTargetShipmentLine.getShipmentTagSerialList();
        for (int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            if (oSourceTagSerial.equals(oTagSerial)) {
                oTargetTagSerial = oTagSerial;
                break;
            }
        }
        oSourceTagSerial.setShipment_Tag_Serial_Key(sOldTagSerialKey);
        oSourceTagSerial.setShipment_Line_Key(sOldLineKey);
        if (!YFCObject.isVoid(oTargetTagSerial)) {
            return oTargetTagSerial;
        }
        // No equivalent tag exists on the target line, so a zero-quantity copy is added to it.
        // Callers then add the moved quantity onto that copy.
        return getNewTagSerialForSourceTagSerial(oCtx, oSourceTagSerial, oTargetShipmentLine);
    }

    /**
     * Creates a copy of the source tag serial on the target line and returns the same
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oSourceTagSerial
     *            - source tag serial
     * @param oTargetShipmentLine
     *            - target shipment line
     * @return - new tag serial object
     */
    private YFS_Shipment_Tag_Serial getNewTagSerialForSourceTagSerial(YFSContext oCtx,
            YFS_Shipment_Tag_Serial oSourceTagSerial, YFS_Shipment_Line oTargetShipmentLine) {
        YFS_Shipment_Tag_Serial oNewTagSerial = YFS_Shipment_Tag_Serial.newInstance(oCtx);
        oNewTagSerial.copyFrom(oSourceTagSerial);
        oNewTagSerial.setShipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
        oNewTagSerial.setShipment_Tag_Serial_Key(YFS_Shipment_Tag_SerialDBHome.getInstance().getUniqueKey(oCtx,
                YFS_Shipment_Tag_SerialDBHome.getInstance().getTableName()));
        oNewTagSerial.setQuantity(0.0);

        oTargetShipmentLine.getShipmentTagSerialList().add(oNewTagSerial);
        return oNewTagSerial;
    }

    /**
     * Searches target shipment lines and returns the target shipment lines matching the source line ignoring shipment line no
     * 
     * @param oCtx
     * @param oSourceShipmentLine
     * @param oTargetShipment
     * @param bCreate
     *            - If the line is not found in target shipment and bCreate is
     *            passed as true, a new shipment line is created on the target
     *            shipment and is returned
     * @return
     */
    private YFS_Shipment_Line getTargetShipmentLine(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment oTargetShipment, boolean bCreate) {
        YFS_Shipment_Line oTargetShipmentLine = null;

        String sOldLineKey = oSourceShipmentLine.getShipment_Line_Key();
        long nOldLineNo = oSourceShipmentLine.getShipment_Line_No();
        long nOldSubLineNo = oSourceShipmentLine.getShipment_Sub_Line_No();
        String sOldShipmentKey = oSourceShipmentLine.getShipment_Key();

        boolean isKitLineOrKitComponentLine = (oSourceShipmentLine.isParentLine()
                || oSourceShipmentLine.isComponentLine()) ? true : false;

        // The source line is temporarily stripped of its key, line number and sub line number so
        // that equals() compares it only on its remaining identifying attributes. It is then
        // matched against the target lines. The original values are restored below, before any
        // return, so the source line leaves this method unchanged.
        oSourceShipmentLine.setShipment_Line_Key(null);
        oSourceShipmentLine.setShipment_Line_No(0L);
        oSourceShipmentLine.setShipment_Sub_Line_No(0L);

        // bundle lines, kit lines and kit component lines are matched using
        // the target shipment key; other lines without a shipment key
        if (oSourceShipmentLine.isBundleParentLine() || oSourceShipmentLine.isBundleComponentLine()
                || isKitLineOrKitComponentLine) {
            // Bundle, kit parent and kit component lines take the target shipment key, so a match
            // must also agree on shipment key. Every other line gets a null shipment key, so the
            // comparison ignores which shipment a line belongs to.
            oSourceShipmentLine.setShipment_Key(oTargetShipment.getShipment_Key());
        } else {
            oSourceShipmentLine.setShipment_Key(null);
        }

        List oLineList = oTargetShipment.getShipmentLineList();
        for (int i = 0; i < oLineList.size(); i++) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oLineList.get(i);
            if (oSourceShipmentLine.equals(oShipmentLine)) {
                _cat.debug("Source line :" + oSourceShipmentLine.getShipment_Line_Key() + " matched the line :"
                        + oShipmentLine.getShipment_Line_Key());
                oTargetShipmentLine = oShipmentLine;
                break;
            }
        }
        // The restore must happen before any exit path. Otherwise the source line keeps a null key
        // and zero line numbers, and later lookups and persistence on the source would act on
        // those values.
        oSourceShipmentLine.setShipment_Line_Key(sOldLineKey);
        oSourceShipmentLine.setShipment_Line_No(nOldLineNo);
        oSourceShipmentLine.setShipment_Sub_Line_No(nOldSubLineNo);
        oSourceShipmentLine.setShipment_Key(sOldShipmentKey);
        if (!YFCObject.isVoid(oTargetShipmentLine)) {
            _cat.debug("shipment line :" + oTargetShipmentLine.getShipment_Line_Key()
                    + " already present. Returning...");
            return oTargetShipmentLine;
        }
        // A new line is created only when bCreate is true; otherwise the result is null when
        // nothing matched. A new bundle component also pulls its bundle parent chain across, and
        // that call can recurse through getTargetShipmentLine for each ancestor.
        if (bCreate) {
            oTargetShipmentLine = getNewLineForSourceShipmentLine(oCtx, oSourceShipmentLine, oTargetShipment, true);

            if (oSourceShipmentLine.isBundleComponentLine()) {
                _cat.verbose("Pulling bundle parent lines for component line with item : "
                        + oSourceShipmentLine.getItem_Id());
                pullBundleParentHierarchyFromSource(oCtx, oSourceShipmentLine, oTargetShipmentLine, oTargetShipment);
            }
        }

        return oTargetShipmentLine;
    }

    /**
     * Method to pull bundle parent hierarchy from source to target shipment
     * 
     * @param oCtx
     * @param oSourceShipmentLine
     * @param oTargetShipmentLine
     * @param oTargetShipment
     */
    private void pullBundleParentHierarchyFromSource(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment_Line oTargetShipmentLine, YFS_Shipment oTargetShipment) {
        YFS_Shipment_Line oSourceBundleLine = oSourceShipmentLine.getBundleParentLine();
        YFS_Shipment_Line oTargetBundleLine = getTargetShipmentLine(oCtx, oSourceBundleLine, oTargetShipment, true);
        oTargetShipmentLine.setParent_Shipment_Line_Key(oTargetBundleLine.getShipment_Line_Key());

    }

    /**
     * Creates a copy of the source shipment line and returns the same
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oSourceShipmentLine
     *            - source shipment line
     * @param oTargetShipment
     *            - target shipment
     * @return - new shipment line
     */
    private YFS_Shipment_Line getNewLineForSourceShipmentLine(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment oTargetShipment, boolean bAddToShipment) {
        _cat.verbose("Creating new line for source line with item : " + oSourceShipmentLine.getItem_Id());
        YFS_Shipment_Line oNewShipmentLine = YFS_Shipment_Line.newInstance(oCtx);
        oNewShipmentLine.copyFrom(oSourceShipmentLine);
        oNewShipmentLine.setShipment_Line_Key(YFS_Shipment_LineDBHome.getInstance().getUniqueKey(oCtx,
                YFS_Shipment_LineDBHome.getInstance().getTableName()));

        // invoke user exits to fill extra values on XML
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentLineStruct struct = new YDMShipmentLineStruct();
        struct.setShipmentLine(oNewShipmentLine);
        epr.invokeExtensions(oCtx, "com.pelmevel.ydm.ep.FillShipmentLineExtensionsOnSplitShipment", struct);

        // Shipment Line No is generated from the target shipment's lines
        oNewShipmentLine.setShipment_Line_No(getMaxShipmentLineNo(oTargetShipment));
        oNewShipmentLine.setShipment_Key(oTargetShipment.getShipment_Key());
        // copy shipment line req tag
        YFS_Shipment_Line_Req_Tag oSourceLineReqTag = oSourceShipmentLine.getShipmentLineInvAttRequest();
        if (!YFCObject.isVoid(oSourceLineReqTag)) {
            YFS_Shipment_Line_Req_Tag oNewLineReqTag = YFS_Shipment_Line_Req_Tag.newInstance(oCtx);
            oNewLineReqTag.copyFrom(oSourceLineReqTag);
            oNewLineReqTag.setShipment_Line_Req_Tag_Key(null);
            oNewLineReqTag.setShipment_Line_Key(oNewShipmentLine.getShipment_Line_Key());
            oNewLineReqTag.setShipment_Key(oTargetShipment.getShipment_Key());
            oNewShipmentLine.setShipmentLineInvAttRequest(oNewLineReqTag);
        }
        oNewShipmentLine.setShipment(oTargetShipment);
        if (bAddToShipment) {
            oTargetShipment.addShipmentLine(oNewShipmentLine);
        }
        // Quantities are zeroed after copying, so callers add exactly the moved amount. The user
        // exit runs before the line number and shipment key are set, so those two fields are
        // always decided here.
        oNewShipmentLine.setQuantity(0.0);
        oNewShipmentLine.setOver_Ship_Quantity(0.0);
        oNewShipmentLine.setOriginal_Quantity(0.0);
        return oNewShipmentLine;
    }

    /**
     * Calculates new shipment line number
     * 
     * @param oShipment
     * @return
     */
    private long getMaxShipmentLineNo(YFS_Shipment oShipment) {
        List oShipmentLineList = oShipment.getShipmentLineList();
        // The new line number is the highest existing number plus one, or 1 for a shipment with no
        // lines.
        long lMaxLineNo = 0L;
        for (int i = 0; i < oShipmentLineList.size(); i++) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
            if (oShipmentLine.getShipment_Line_No() > lMaxLineNo) {
                lMaxLineNo = oShipmentLine.getShipment_Line_No();
            }
        }
        lMaxLineNo++;
        return lMaxLineNo;
    }

    /**
     * This method gets source shipment line corresponding to the target shipment line
     * 
     * @param oCtx
     *            - YFSContext object
     * @param oSourceShipment
     *            - Source shipment
     * @param oTargetShipmentLine
     *            - targetShipment line to be matched
     * @return - source shipment line
     */
    private YFS_Shipment_Line getSourceShipmentLine(YFSContext oCtx, YFS_Shipment oSourceShipment,
            YFS_Shipment_Line oTargetShipmentLine) {
        // A throwaway copy of the target line is given the source shipment key and cleared keys
        // and line numbers, so indexOf, which uses equals(), finds the source line on the
        // remaining attributes. When nothing matches, the unattached copy itself is returned
        // rather than null, so callers get an object that belongs to no list.
        YFS_Shipment_Line oSourceShipmentLine = YFS_Shipment_Line.newInstance(oCtx);
        // make sure all the right keys are encountered
        oSourceShipmentLine.copyFrom(oTargetShipmentLine);
        oSourceShipmentLine.setShipment_Key(oSourceShipment.getShipment_Key());
        oSourceShipmentLine.setShipment_Line_Key(null);
        oSourceShipmentLine.setShipment_Line_No(0L);
        oSourceShipmentLine.setShipment_Sub_Line_No(0L);
        int iIndex = oSourceShipment.getShipmentLineList().indexOf(oSourceShipmentLine);
        if (iIndex >= 0) {
            return (YFS_Shipment_Line) oSourceShipment.getShipmentLineList().get(iIndex);
        } else {
            return oSourceShipmentLine;
        }
    }

    /**
     * Compares the shipment line element with the underlying shipment lines of the source shipment and returns the shipment line object
     * it the match is found. Error is thrown if not such shipment line is found.
     * 
     * @param oCtx
     * @param oSourceShipment
     * @param shipmentLineElem
     * @return
     */
    private YFS_Shipment_Line getSourceShipmentLine(YFSContext oCtx, YFS_Shipment oSourceShipment,
            YFCElement shipmentLineElem) {
        List oLineList = oSourceShipment.getShipmentLineList();
        for (int i = 0; i < oLineList.size(); i++) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oLineList.get(i);
            if (oShipmentLine.equals(shipmentLineElem)) {
                return oShipmentLine;
            }
        }
        YFCException yex = new YFCException("YDM00073");
        yex.setAttributes(shipmentLineElem.getAttributes());
        throw yex;
    }

    /**
     * Calculates total tagged Qty for a shipment line
     * 
     * @param oShipmentLine
     * @return
     */
    private double getTotalTaggedQtyForShipmentLine(YFS_Shipment_Line oShipmentLine) {
        List oTagSerialList = oShipmentLine.getShipmentTagSerialList();
        double dTaggedQty = 0.0;
        for (int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            dTaggedQty += oTagSerial.getQuantity();
        }
        return dTaggedQty;
    }

    /**
     * uses input document element and populates target shipment object
     * 
     * @param oCtx
     *            - YFSContext object
     * @param inDocElem
     *            - Input document element
     * @param oSourceShipment
     *            - Source shipment object
     * @return Target shipment object
     */
    private YFS_Shipment validateAndGetTargetShipment(YFSContext oCtx, YFCElement inDocElem,
            YFS_Shipment oSourceShipment) {
        YFCElement targetElem = inDocElem.getChildElement("Target");
        YFCElement targetShipmentElem = null;
        YFS_Shipment oTargetShipment = null;
        if (!YFCObject.isVoid(targetElem)) {
            targetShipmentElem = targetElem.getChildElement("Shipment");
            oTargetShipment = getShipment(oCtx, targetShipmentElem);
            // Splitting a shipment into itself is rejected.
            if (YFCObject.equals(oTargetShipment, oSourceShipment)) {
                YFCException yex = new YFCException("YDM00207");
                yex.setAttribute("ShipmentKey", oTargetShipment.getShipment_Key());
                yex.setAttribute("ShipmentNo", oTargetShipment.getShipment_No());
                yex.setAttribute("ShipNode", oTargetShipment.getShipnode_Key());
                yex.setAttribute("SellerOrganizationCode", oTargetShipment.getSeller_Organization_Code());
                throw yex;
            }
        }
        // Invoiced shipments cannot receive lines, just as an invoiced source cannot give them.
        if (!YFCObject.isVoid(oTargetShipment) && YFCCommon.equals(oTargetShipment.getInvoice_Complete(), "Y")) {
            YFCException ex = new YFCException("YDM77_00002");
            ex.setAttribute("ShipmentKey", oTargetShipment.getShipment_Key());
            ex.setAttribute("ShipmentNo", oTargetShipment.getShipment_No());
            throw ex;
        }
        // If the shipment does not exist we need to create the same based on
        // the source shipment object
        if (YFCObject.isVoid(oTargetShipment)) {
            // A missing target is built as a copy of the source, overlaid with the input
            // attributes. It then gets reset quantities and references, the source dates, and a
            // fresh key and number whenever these match the source's or are blank.
            oTargetShipment = YFS_Shipment.newInstance(oCtx);
            // clone the source object
            oTargetShipment.copyFrom(oSourceShipment);

            // gets any extra fields filled in the input doc
            if (!YFCObject.isVoid(targetShipmentElem))
                oTargetShipment.readXML(targetShipmentElem);

            // fill default values required for a new shipment
            fillDefaultsForNewShipment(oCtx, oTargetShipment);

            // default the dates from the source shipment
            copyDatesFromSourceToTarget(oSourceShipment, oTargetShipment);

            // generate a unique key if the key was copied from source or is
            // missing
            if (YFCObject.equals(oTargetShipment.getShipment_Key(), oSourceShipment.getShipment_Key())
                    || YFCObject.isVoid(oTargetShipment.getShipment_Key())) {
                oTargetShipment.setShipment_Key(YFS_ShipmentDBHome.getInstance().getUniqueKey(oCtx,
                        YFS_ShipmentDBHome.getInstance().getTableName()));
            }
            if (YFCObject.equals(oTargetShipment.getShipment_No(), oSourceShipment.getShipment_No())
                    || YFCObject.isVoid(oTargetShipment.getShipment_No())) {
                // A new shipment number comes from the database sequence for the target
                // enterprise.
                oTargetShipment.setShipment_No(String.valueOf(YSCMultiColonyHelper
                        .getNextDBSeqNo(oCtx, "SEQ_YFS_SHIPMENT_NO",
                                40, oTargetShipment.getEnterprise_Code())));
            }
            copyRequiredRelationsFromSource(oCtx, oSourceShipment, oTargetShipment);
        }
        // force refresh of shipment lines if needed
        oTargetShipment.getShipmentLineList();
        if (oSourceShipment.isContainerListLoaded())
            oTargetShipment.getContainerList();
        return oTargetShipment;
    }

    /**
     * Copies important dates from Source onto Target where they differ
     * 
     * @param oSourceShipment
     * @param oTargetShipment
     */
    private void copyDatesFromSourceToTarget(YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {
        if (!YFCObject.isVoid(oSourceShipment) && !YFCObject.isVoid(oTargetShipment)) {
            if (!YFCObject.equals(oSourceShipment.getRequested_Shipment_Date(),
                    oTargetShipment.getRequested_Shipment_Date()))
                oTargetShipment.setRequested_Shipment_Date(oSourceShipment.getRequested_Shipment_Date());
            if (!YFCObject.equals(oSourceShipment.getRequested_Delivery_Date(),
                    oTargetShipment.getRequested_Delivery_Date()))
                oTargetShipment.setRequested_Delivery_Date(oSourceShipment.getRequested_Delivery_Date());
            if (!YFCObject.equals(oSourceShipment.getExpected_Shipment_Date(),
                    oTargetShipment.getExpected_Shipment_Date()))
                oTargetShipment.setExpected_Shipment_Date(oSourceShipment.getExpected_Shipment_Date());
            if (!YFCObject.equals(oSourceShipment.getExpected_Delivery_Date(),
                    oTargetShipment.getExpected_Delivery_Date()))
                oTargetShipment.setExpected_Delivery_Date(oSourceShipment.getExpected_Delivery_Date());
        }
    }

    /**
     * Fills default values for target shipment object
     * 
     * @param oCtx
     * @param oTargetShipment
     */
    private void fillDefaultsForNewShipment(YFSContext oCtx, YFS_Shipment oTargetShipment) {
        // invoke user exits to fill extra values on XML
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentStruct struct = new YDMShipmentStruct();
        struct.setShipment(oTargetShipment);
        epr.invokeExtensions(oCtx, "com.pelmevel.ydm.ep.FillShipmentExtensionsOnSplitShipment", struct);

        // These resets run after the extension point, so any values the extension sets for these
        // fields are overwritten.
        oTargetShipment.setTotal_Quantity(0.0);
        oTargetShipment.setPlaced_Quantity(0.0);
        oTargetShipment.setContainerized_Quantity(0.0);
        oTargetShipment.setLines_Entered("N");
        oTargetShipment.setSeal_No(null);
        oTargetShipment.setTracking_No(null);
        oTargetShipment.setTrailer_No(null);
        oTargetShipment.setManifest_Key(null);
        oTargetShipment.setManifest_No(null);
        oTargetShipment.setBol_No(null);
        oTargetShipment.setAppointment_No(null);
        oTargetShipment.setFrom_Appointment(null);
        oTargetShipment.setTo_Appointment(null);
        oTargetShipment.setDelivery_Plan_Key(null);
        oTargetShipment.setPro_No(null);
        oTargetShipment.setAirway_Bill_No(null);
        oTargetShipment.setCarrierPickupTime(null);
        oTargetShipment.setShipment_Planned_Flag("N");

        // The freight is zeroed only while the actual charge has not been passed. Container moves
        // then add freight back one container at a time.
        if (!oTargetShipment.hasActualChargePassed())
            oTargetShipment.setActual_Freight_Charge(0.0);
    }

    /**
     * Copies required data related objects from source shipment
     * 
     * @param oCtx
     * @param oSourceShipment
     * @param oTargetShipment
     */
    private void copyRequiredRelationsFromSource(YFSContext oCtx, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        // Move one time relations such as Additional dates, status audits, etc
        // Additional date's
        List oAddnDateList = oSourceShipment.getAdditionalDateList();
        List oNewAddnDateList = new ArrayList();
        for (int i = 0; i < oAddnDateList.size(); i++) {
            YFS_Additional_Date oAddnDate = (YFS_Additional_Date) oAddnDateList.get(i);
            YFS_Additional_Date oNewAddnDate = YFS_Additional_Date.newInstance(oCtx);
            oNewAddnDate.copyFrom(oAddnDate);
            oNewAddnDate.setAdditional_Date_Key(null);
            // Additional dates, status audits and header instructions are copied as new rows keyed
            // to the target. The audits are read from the database in key order, so the target
            // shows the source history.
            oNewAddnDate.setReference_Key(oTargetShipment.getShipment_Key());
            oNewAddnDateList.add(oNewAddnDate);
        }
        oTargetShipment.setAdditionalDateList(oNewAddnDateList);

        // audits
        String sShipmentKey = oSourceShipment.getShipment_Key();
        PLTQueryBuilder builder = getShipmentStatusAuditWhereClause(sShipmentKey);

        List oStatusAuditList = new ArrayList();
        YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhere(oCtx, builder,
                " ORDER BY SHIPMENT_STATUS_AUDIT_KEY ", oStatusAuditList,
                Integer.MAX_VALUE);
        List oNewStatusAuditList = new ArrayList();
        for (int i = 0; i < oStatusAuditList.size(); i++) {
            YFS_Shipment_Status_Audit oStatusAudit = (YFS_Shipment_Status_Audit) oStatusAuditList.get(i);
            YFS_Shipment_Status_Audit oNewStatusAudit = YFS_Shipment_Status_Audit.newInstance(oCtx);
            oNewStatusAudit.copyFrom(oStatusAudit);
            oNewStatusAudit.setShipment_Status_Audit_Key(
                    YFS_Shipment_Status_AuditDBHome.getInstance().getUniqueKey(oCtx,
                            YFS_Shipment_Status_AuditDBHome.getInstance().getTableName()));
            oNewStatusAudit.setShipment_Key(oTargetShipment.getShipment_Key());
            oNewStatusAuditList.add(oNewStatusAudit);
        }
        oTargetShipment.setShipmentStatusAuditList(oNewStatusAuditList);

        // instructions
        List oInstrDtlList = oSourceShipment.getShipmentInstructionList();
        List oNewInstrDtlList = new ArrayList();
        for (int i = 0; i < oInstrDtlList.size(); i++) {
            YFS_Instruction_Detail oInstrDtl = (YFS_Instruction_Detail) oInstrDtlList.get(i);
            YFS_Instruction_Detail oNewInstrDtl = YFS_Instruction_Detail.newInstance(oCtx);
            oNewInstrDtl.copyFrom(oInstrDtl);
            oNewInstrDtl.setInstruction_Detail_Key(null);
            oNewInstrDtl.setReference_Key(oTargetShipment.getShipment_Key());
            oNewInstrDtlList.add(oNewInstrDtl);
        }
        oTargetShipment.setShipmentInstructionList(oNewInstrDtlList);
    }

    /**
     * get query builder needed for audit related query
     * 
     * @param sShipmentKey
     * @return
     */
    PLTQueryBuilder getShipmentStatusAuditWhereClause(String sShipmentKey) {
        YFCElement queryElem = YFCDocument
                .createDocument(YFS_Shipment_Status_AuditDBHome.getInstance().getXMLName()).getDocumentElement();
        queryElem.setAttribute("ShipmentKey", sShipmentKey);
        PLTQueryBuilder builder = YFS_Shipment_Status_AuditDBHome.getInstance().getWhereClausePS(queryElem);
        builder.appendWhereByDefault();
        return builder;
    }

    /**
     * uses input document element and populates source shipment object
     * 
     * @param oCtx
     *            - YFSContext object
     * @param inDocElem
     *            - Input document element
     * @return Source shipment object
     */
    private YFS_Shipment validateAndGetSourceShipment(YFSContext oCtx, YFCElement inDocElem) {
        YFCElement sourceElem = inDocElem.getChildElement("Source");
        YFCElement sourceShipmentElem = null;
        if (!YFCObject.isVoid(sourceElem)) {
            sourceShipmentElem = sourceElem.getChildElement("Shipment");
        }

        // The Source Shipment element must have exactly one child, and it must be Containers or
        // ShipmentLines. This decides which path splitShipment takes.
        if (!YFCObject.isVoid(sourceShipmentElem) && !YFCObject.isVoid(sourceShipmentElem.getChildNodes())) {
            if (!(YFCObject.equals(sourceShipmentElem.getFirstChildElement().getTagName(), "Containers")
                    || YFCObject.equals(sourceShipmentElem.getFirstChildElement().getTagName(), "ShipmentLines"))) {
                throw new YFCException("YCP0073");
            }
        } else {
            throw new YFCException("YCP0073");
        }
        // ensure that either containers element OR shipment lines element is
        // passed
        int nChildElemCount = 0;
        YFCIterable children = sourceShipmentElem.getChildren();
        for (Iterator childItr = (Iterator) children; childItr.hasNext(); childItr.next()) {
            nChildElemCount++;
        }

        if (nChildElemCount != 1) {
            throw new YFCException("YCP0073");
        }

        YFS_Shipment oSourceShipment = getShipment(oCtx, sourceShipmentElem);
        if (YFCObject.isVoid(oSourceShipment)) {
            YFCException yex = new YFCException("YDM00036");
            yex.setAttribute("Shipment", "Source");
            yex.setAttributes(sourceShipmentElem.getAttributes());
            throw yex;
        }
        if (oSourceShipment.getInvoice_Complete() != null && YFCCommon.equals(oSourceShipment.getInvoice_Complete(), "Y")) {
            YFCException ex = new YFCException("YDM77_00002");
            ex.setAttribute("ShipmentKey", oSourceShipment.getShipment_Key());
            ex.setAttribute("ShipmentNo", oSourceShipment.getShipment_No());
            throw ex;
        }
        oSourceShipment.getShipmentLineList();

        // Containers are loaded on the source only for the container path.
        if (YFCObject.equals(sourceShipmentElem.getFirstChildElement().getTagName(), "Containers")) {
            oSourceShipment.getContainerList();
        }
        // Task handling during the split is enabled only for nodes reported as integrated, as
        // recorded in _bWMSNode. The flag is kept per thread on the shared singleton and is set
        // afresh for each split.
        _bWMSNode.set(Boolean.FALSE);
        if (!YFCObject.isVoid(oSourceShipment.getShipnode_Key())) {
            if (YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oCtx, oSourceShipment.getShipnode_Key())) {
                _bWMSNode.set(Boolean.TRUE);
            }
        }
        return oSourceShipment;
    }

    /**
     * Get hold of appropriate shipment using shipment key or composite key
     * 
     * @param oEnv
     *            - YFSContext object
     * @param oShipmentElem
     *            - Shipment elem
     * @return Shipment object
     */
    private YFS_Shipment getShipment(YFSContext oEnv, YFCElement oShipmentElem) {
        YFS_Shipment oShipment = null;
        if (!YFCObject.isVoid(oShipmentElem)) {
            YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
            // ShipmentKey takes precedence. Otherwise the shipment number, node and seller are
            // used, and the result is reloaded by key so that both lookups return the same cached
            // object.
            if (!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))) {
                oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"), true);

            } else {
                oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv, oShipmentElem.getAttribute("ShipmentNo"),
                        oShipmentElem.getAttribute("ShipNode"),
                        oShipmentElem.getAttribute("SellerOrganizationCode"));
                if (!YFCObject.isVoid(oShipment)) {
                    oShipment = oTranCache.getShipment(oEnv, ((YFS_Shipment) (oShipment)).getShipment_Key(), true);
                }
            }
        }
        return oShipment;

    }

    /**
     * Clears the shortage quantity on all lines of the given shipment
     * 
     * @param oEnv
     * @param oShipment
     */
    private void removeShortageQuantityFromTarget(YFSContext oEnv, YFS_Shipment oShipment) {
        for (Iterator iter = oShipment.getShipmentLineList().iterator(); iter.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) iter.next();
            oShipmentLine.setShortage_Qty(0.0);
        }
    }

    /**
     * Calculates and sets correct manifest information on the given shipment
     * 
     * @param oCtx
     * @param oShipment
     */
    private void reCalculateManifestInfoOnShipment(YFSContext oCtx, YFS_Shipment oShipment) {
        Map manifestMap = (Map) oShipment.getAttribute("ManifestMap");
        String sManifestKey = oShipment.getManifest_Key();
        if (manifestMap != null && manifestMap.size() > 0) {
            // use the first available key that is not void
            for (Iterator itr = manifestMap.keySet().iterator(); itr.hasNext();) {
                sManifestKey = (String) itr.next();
                if (!YFCObject.isVoid(sManifestKey)) {
                    break;
                }
            }
        }
        _cat.debug("The new manifest key on the shipment :" + oShipment.getShipment_No() + " is " + sManifestKey);
        if (!YFCObject.isVoid(sManifestKey)) {
            YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oCtx, sManifestKey);
            // Set correct manifest information on shipment
            oShipment.setManifest_Key(oManifest.getManifest_Key());
            oShipment.setManifest_No(oManifest.getManifest_No());
            oShipment.setManifest(oManifest);

        } else {
            oShipment.setManifest_Key(null);
            oShipment.setManifest_No(null);
            oShipment.setManifest(null);
        }
    }

    /**
     * Method to create, validate and set a list of tasks on a shipment line
     * 
     * @param oCtx
     * @param shipmentLineElem
     * @param oSourceShipmentLine
     * @param oTargetShipmentLine
     */
    private void setTasksForShipmentLine(YFSContext oCtx, YFCElement shipmentLineElem,
            YFS_Shipment_Line oSourceShipmentLine, YFS_Shipment_Line oTargetShipmentLine) {
        YFCElement tasksElem = shipmentLineElem.getChildElement("TaskList");
        if (_bWMSNode.get() && !YFCObject.isVoid(tasksElem)) {
            List tasksList = new ArrayList();
            // The task quantities are totalled as the tasks are read. Each task is checked against
            // the running total, and the final total must equal the target line quantity.
            double dTaskQty = 0;
            YFCNodeList oNodeList = tasksElem.getElementsByTagName("Task");
            for (int i = 0; i < oNodeList.getLength(); i++) {
                YFCElement taskElem = (YFCElement) oNodeList.item(i);
                YFS_Task oTask = getTaskObject(oCtx, taskElem);
                dTaskQty += oTask.getQuantity();
                validateTaskForShipmentLine(oTask, oSourceShipmentLine, oTargetShipmentLine, dTaskQty);
                tasksList.add(oTask);
            }
            if (!YFCDoubleUtils.equals(oTargetShipmentLine.getQuantity(), dTaskQty)) {
                YFCException e = new YFCException("YDM00203");
                e.setAttribute("Quantity", Double.toString(dTaskQty));
                e.setAttribute("Quantity", Double.toString(oTargetShipmentLine.getQuantity()));
                throw e;
            }
            oTargetShipmentLine.setAttribute("TaskList", tasksList);
        }
    }

    /**
     * Method to return a task by matching task key/task id
     * 
     * @param oCtx
     * @param taskElem
     * @return
     */
    private YFS_Task getTaskObject(YFSContext oCtx, YFCElement taskElem) {
        String sTaskKey = taskElem.getAttribute("TaskKey");
        String sTaskId = taskElem.getAttribute("TaskId");
        if (YFCObject.isVoid(sTaskKey) && YFCObject.isVoid(sTaskId)) {
            YFCException ex = new YFCException("YCP0147");
            ex.setAttribute("TaskKey", sTaskKey);
            ex.setAttribute("TaskId", sTaskId);
            throw ex;
        }
        YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithKey(oCtx, taskElem);
        if (YFCObject.isVoid(oTask)) {
            YFCException ex = new YFCException("YCP0111");
            ex.setAttribute("TaskKey", sTaskKey);
            ex.setAttribute("TaskId", sTaskId);
            throw ex;
        }
        return oTask;
    }

    /**
     * Compare the task with the source and the target shipment line
     * 
     * @param oTask
     * @param oSourceShipmentLine
     * @param oTargetShipmentLine
     * @param dTotalTaskQty
     */
    private void validateTaskForShipmentLine(YFS_Task oTask, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment_Line oTargetShipmentLine, double dTotalTaskQty) {
        if (oTask.isSummaryTask()) {
            YFCException e = new YFCException("YCP0155");
            e.setAttribute("TaskId", oTask.getTask_Id());
            e.setAttribute("IsSummaryTask", oTask.getIs_Summary_Task());
            throw e;
        }
        if (oTask.isTaskInCompletedStatus() || oTask.isTaskInCanceledStatus()) {
            YFCException e = new YFCException("YCP0111");
            e.setAttribute("TaskId", oTask.getTask_Id());
            e.setAttribute("TaskStatus", oTask.getTask_Status());
            throw e;
        }
        if (!YFCObject.equals(oTask.getShipment_Line_Key(), oSourceShipmentLine.getShipment_Line_Key())) {
            YFCException e = new YFCException("YCP0111");
            e.setAttribute("TaskId", oTask.getTask_Id());
            e.setAttribute("TaskShipmentLineKey", oTask.getShipment_Line_Key());
            e.setAttribute("ShipmentLineKey", oSourceShipmentLine.getShipment_Line_Key());
            throw e;
        }
        if (YFCDoubleUtils.greaterThan(dTotalTaskQty, oTargetShipmentLine.getQuantity())) {
            YFCException e = new YFCException("YDM00203");
            e.setAttribute("Quantity", Double.toString(dTotalTaskQty));
            e.setAttribute("Quantity", Double.toString(oTargetShipmentLine.getQuantity()));
            throw e;
        }
    }

    /**
     * Method to create, validate and set a list of tasks on a shipment container
     * 
     * @param oCtx
     * @param containerElem
     * @param oContainer
     */
    private void setTasksForShipmentContainer(YFSContext oCtx, YFCElement containerElem,
            YFS_Shipment_Container oContainer) {
        YFCElement tasksElem = containerElem.getChildElement("TaskList");
        if (_bWMSNode.get() && !YFCObject.isVoid(tasksElem)) {
            List tasksList = new ArrayList();
            YFCNodeList oNodeList = tasksElem.getElementsByTagName("Task");
            for (int i = 0; i < oNodeList.getLength(); i++) {
                YFCElement taskElem = (YFCElement) oNodeList.item(i);
                YFS_Task oTask = getTaskObject(oCtx, taskElem);
                validateTaskForContainer(oTask, oContainer);
                tasksList.add(oTask);
            }
            oContainer.setAttribute("TaskList", tasksList);
        }
    }

    /**
     * Checks for given task and container
     * 
     * @param oTask
     * @param oContainer
     */
    private void validateTaskForContainer(YFS_Task oTask, YFS_Shipment_Container oContainer) {
        if (oTask.isSummaryTask()) {
            YFCException e = new YFCException("YCP0155");
            e.setAttribute("TaskId", oTask.getTask_Id());
            e.setAttribute("IsSummaryTask", oTask.getIs_Summary_Task());
            throw e;
        }
        if (oTask.isTaskInCompletedStatus() || oTask.isTaskInCanceledStatus()) {
            YFCException e = new YFCException("YCP0111");
            e.setAttribute("TaskId", oTask.getTask_Id());
            e.setAttribute("TaskStatus", oTask.getTask_Status());
            throw e;
        }
        if (!YFCObject.equals(oTask.getShipment_Container_Key(), oContainer.getShipment_Container_Key())) {
            YFCException e = new YFCException("YCP0111");
            e.setAttribute("TaskId", oTask.getTask_Id());
            e.setAttribute("TaskShipmentContainerKey", oTask.getShipment_Container_Key());
            e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            throw e;
        }
    }

    /**
     * Method to reassign the shipment or shipment line information on tasks assigned to respective shipment line or containers
     * 
     * @param oCtx
     * @param oShipment
     */
    private void reAssignShipmentInfoOnTasks(YFSContext oCtx, YFS_Shipment oShipment) {
        if (!_bWMSNode.get()) {
            return;
        }
        List lineList = oShipment.getShipmentLineList();
        for (Iterator lineItr = lineList.iterator(); lineItr.hasNext();) {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) lineItr.next();
            updateShipmentLineInfoOnTasks(oCtx, oShipment, oLine);
        }
        List containerList = oShipment.getContainerList();
        for (Iterator contItr = containerList.iterator(); contItr.hasNext();) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) contItr.next();
            updateShipmentContainerInfoOnTasks(oCtx, oShipment, oContainer);
        }
    }

    /**
     * Method to update shipment and shipment line information on tasks that are assigned to the shipment line
     * 
     * @param oCtx
     * @param oShipment
     * @param oLine
     */
    private void updateShipmentLineInfoOnTasks(YFSContext oCtx, YFS_Shipment oShipment, YFS_Shipment_Line oLine) {
        List taskList = (List) oLine.getAttribute("TaskList");
        if (taskList != null && taskList.size() > 0) {
            for (Iterator taskItr = taskList.iterator(); taskItr.hasNext();) {
                YFS_Task oTask = (YFS_Task) taskItr.next();
                setShipmentInfoOnTask(oCtx, oTask, oShipment);
                setShipmentLineInfoOnTask(oCtx, oTask, oLine);
                YFS_TaskDBHome.getInstance().update(oCtx, oTask);
            }
        }
    }

    /**
     * Method to set the shipment information on task
     * @param oCtx
     * @param oTask
     * @param oShipment
     */
    private void setShipmentInfoOnTask(YFSContext oCtx, YFS_Task oTask, YFS_Shipment oShipment) {
        if (YFCObject.isVoid(oShipment)) {
            return;
        }
        oTask.setShipment_Key(oShipment.getShipment_Key());
        oTask.setShipment_No(oShipment.getShipment_No());
        oTask.setEnterprise_Key(oShipment.getEnterprise_Code());
        oTask.setDocument_Type(oShipment.getDocument_Type());
        oTask.setScac(oShipment.getScac());
        oTask.setBol_No(oShipment.getBol_No());
        oTask.setLoad_No(oShipment.getLoad_No());
        oTask.setTrailer_No(oShipment.getTrailer_No());
        oTask.setManifest_No(oShipment.getManifest_No());
        // The finish-no-later-than time is the later of the must-ship-before date and the current
        // database time, so it is never set in the past.
        if (oShipment.getMust_Ship_Before_Date().before(oCtx.getDBDate())) {
            oTask.setFinish_No_Later_Than(oCtx.getDBDate().getYDate());
        } else {
            oTask.setFinish_No_Later_Than(oShipment.getMust_Ship_Before_Date().getYDate());
        }
        oTask.setShipment(oShipment);
    }

    /**
     * Method to set shipment line information on tasks
     * @param oCtx
     * @param oTask
     * @param oLine
     */
    private void setShipmentLineInfoOnTask(YFSContext oCtx, YFS_Task oTask, YFS_Shipment_Line oLine) {
        if (YFCObject.isVoid(oLine)) {
            return;
        }
        oTask.setShipment_Line_Key(oLine.getShipment_Line_Key());
        oTask.setOrder_Header_Key(oLine.getOrder_Header_Key());
        oTask.setOrder_No(oLine.getOrder_No());
        oTask.setOrder_Line_Key(oLine.getOrder_Line_Key());
        oTask.setOrder_Release_Key(oLine.getOrder_Release_Key());
        oTask.setRelease_No(oLine.getRelease_No());
        oTask.setPrime_Line_No(oLine.getPrime_Line_No());
        oTask.setSub_Line_No(oLine.getSub_Line_No());
        oTask.setCountry_Of_Origin(oLine.getCountry_Of_Origin());
        if (!YFCObject.isVoid(oLine.getRequested_Tag_No())){
            oTask.setTag_Number(oLine.getRequested_Tag_No());
        }
        oTask.setSegment_Type(oLine.getSegment_Type());
        oTask.setSegment(oLine.getSegment());
        oTask.setSerial_No(oLine.getRequested_Serial_No());
        oTask.setShipment_Line(oLine);
    }

    /**
     * Method to set shipment container information on a task
     * @param oCtx
     * @param oTask
     * @param oContainer
     */
    private void setShipmentContainerInfoOnTask(YFSContext oCtx, YFS_Task oTask, YFS_Shipment_Container oContainer) {
        if (YFCObject.isVoid(oContainer)) {
            return;
        }
        oTask.setShipment_Container_Key(oContainer.getShipment_Container_Key());
        oTask.setContainer_No(oContainer.getContainer_No());
    }

    /**
     * Method which reassigns the shipment and shipment line information on the tasks assigned to shipment containers
     * 
     * @param oCtx
     * @param oShipment
     * @param oContainer
     */
    private void updateShipmentContainerInfoOnTasks(YFSContext oCtx, YFS_Shipment oShipment,
            YFS_Shipment_Container oContainer) {
        List taskList = (List) oContainer.getAttribute("TaskList");
        List contDtlList = oContainer.getContainerDetailList();
        if (taskList != null && taskList.size() > 0) {
            for (Iterator taskItr = taskList.iterator(); taskItr.hasNext();) {
                YFS_Task oTask = (YFS_Task) taskItr.next();
                setShipmentInfoOnTask(oCtx, oTask, oShipment);
                // find the matching shipment line
                YFS_Shipment_Line oLine = getMatchingShipmentLine(oCtx, contDtlList, oTask);
                setShipmentLineInfoOnTask(oCtx, oTask, oLine);
                setShipmentContainerInfoOnTask(oCtx, oTask, oContainer);
                YFS_TaskDBHome.getInstance().update(oCtx, oTask);
            }
        }
    }

    /**
     * Method to find the target shipment line whose source line matches the task
     * 
     * @param oCtx
     * @param contDtlList
     * @param oTask
     * @return
     */
    private YFS_Shipment_Line getMatchingShipmentLine(YFSContext oCtx, List contDtlList, YFS_Task oTask) {
        for (Iterator oIter = contDtlList.iterator(); oIter.hasNext();) {
            YFS_Container_Details oContainerDtl = (YFS_Container_Details) oIter.next();
            YFS_Shipment_Line oLine = oContainerDtl.getShipmentLine();
            // A task is matched to the target line that came from the task's old source line,
            // using the key recorded while moving the container details.
            String sSourceShipLineKey = (String) oLine.getAttribute("SourceShipmentLineKey");
            if (!YFCObject.isVoid(sSourceShipLineKey)
                    && YFCObject.equals(oTask.getShipment_Line_Key(), sSourceShipLineKey)) {
                return oLine;
            }
        }
        return null;
    }
}
