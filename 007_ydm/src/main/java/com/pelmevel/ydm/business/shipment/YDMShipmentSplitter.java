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
    
    /**
     * Singleton. The helper instances are static and shared by every call.
     */
    private static YDMShipmentSplitter _instance = new YDMShipmentSplitter();
    
    private static YDMChangeShipmentXML _oShipmentXMLUtil = new YDMChangeShipmentXML();
    private static YDMChangeShipmentImpl _oChangShipmentImpl = new YDMChangeShipmentImpl();
    
    public static YDMShipmentSplitter getInstance() {
        return _instance;
    }
    
    private YDMShipmentSplitter() {
    }        
    
    public YFCDocument splitShipment(YFSContext oCtx, YFCDocument inDoc) {
        // Prepare inputs
        YFCElement inDocElem = inDoc.getDocumentElement();
        
        // Call implementation
        return processSplittingShipment(oCtx, inDocElem);
    }
    
    /**
     * 
     * Split shipment Algorithm
     * -------------------------------------------------------------------------------
     * 1. Validate and get source and target shipments
     * 2. If the source element contains "Containers" then
     * 		2.1. Move the containers from the source shipment to the target shipment.
     * 				- Move containers hierarchy for each container
     * 		2.2. If there are any component line list or parent line list as part of 
     * 			the target shipment, copy the component and parent line entries from
     * 			source and parent respectively. Reduce the quanties on the parent and
     * 			component lines appropriately.
     * 3. Else if the source element contains "ShipmentLines" then
     * 		3.1. Move the ShipmentLines from the source shipment to the target shipment.
     * 		3.2. If there are any component line list or parent line list as part of 
     * 			the target shipment, copy the component and parent line entries from
     * 			source and parent respectively. Reduce the quanties on the parent and
     * 			component lines appropriately.
     * 4. Raise shipment status audits and provide the list while updating
     * 5. Generate the output XML as defined in the API.
     */
    
    private YFCDocument processSplittingShipment(YFSContext oCtx, 	YFCElement inDocElem) {
    	// 	1. Validate and get source and target shipments
    	YFS_Shipment oSourceShipment = validateAndGetSourceShipment(oCtx, inDocElem);
    	YFS_Shipment oTargetShipment = validateAndGetTargetShipment(oCtx, inDocElem, oSourceShipment);
    	
    	// Massage the input shipment line nodes when lines are being moved
        massageShipmentLines(oCtx, inDocElem, oSourceShipment, oTargetShipment);
    	
        // Do validations that the source and target shipment arguments are provided correctly.
        validateSplittingShipment(oCtx, inDocElem, oSourceShipment, oTargetShipment);
    	// 	2. If the source element contains "Containers" then
        splitShipment(oCtx, inDocElem, oSourceShipment, oTargetShipment);
        
        // Generate and return the API output doc
        return getAPIOutput(oCtx, inDocElem, oSourceShipment, oTargetShipment);
    }
    
    
	/**
	 * @param ctx
	 * @param inDocElem
	 * @param sourceShipment
	 * @param targetShipment
	 */
	private void massageShipmentLines(YFSContext ctx, 
									YFCElement inDocElem, 
									YFS_Shipment sourceShipment, 
									YFS_Shipment targetShipment) {
        YFCElement sourceElem = inDocElem.getChildElement("Source");

        if(sourceElem != null) {
            YFCElement shipmentElem = sourceElem.getChildElement("Shipment");
            if(shipmentElem != null) {
                YFCElement containersElem = shipmentElem.getChildElement("Containers");
                if(containersElem == null) {
                    YFCElement shipmentLinesElem = shipmentElem.getChildElement("ShipmentLines");

                    _oShipmentXMLUtil.modifyShipmentLinesNodes(ctx, shipmentLinesElem, sourceShipment, false);
                }
            }
        }
	}

	/**
     * Create the output of the splitShipment API
     * @param oCtx
     * @param inDocElem
     * @param oSourceShipment
     * @param oTargetShipment
     * @return
     */
    private YFCDocument getAPIOutput(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {

        YFCDocument outDoc = YFCDocument.createDocument("SplitShipment", oCtx.getYFCLocale());

        YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "splitShipment", inDocElem.getOwnerDocument(),
            oTargetShipment.getShipmentKeyDataMap());

        YFCElement templateElem = YFCObject.isVoid(templateDoc) ? null : templateDoc.getDocumentElement();
        
        YFCElement sourceShipmentTemplateElem = null;
        YFCElement targetShipmentTemplateElem = null;
        
        if(!YFCObject.isVoid(templateElem)){
        	YFCElement sourceTemplateElem = templateElem.getChildElement("Source");
        	if(!YFCObject.isVoid(sourceTemplateElem)){
        		sourceShipmentTemplateElem = sourceTemplateElem.getChildElement("Shipment");
        	}
        	
        	YFCElement targetTemplateElem = templateElem.getChildElement("Target");
        	if(!YFCObject.isVoid(targetTemplateElem)){
        		targetShipmentTemplateElem = targetTemplateElem.getChildElement("Shipment");
        	}
        }        
        
        YFCElement outDocElem = outDoc.getDocumentElement();
        YFCElement sourceElem = outDocElem.createChild("Source");
        YFCElement targetElem = outDocElem.createChild("Target");
        
        YFCElement sourceShipmentElem = oSourceShipment.getXML(outDoc, sourceShipmentTemplateElem);
        YFCElement targetShipmentElem = oTargetShipment.getXML(outDoc, targetShipmentTemplateElem);
        
        sourceElem.appendChild(sourceShipmentElem);
        targetElem.appendChild(targetShipmentElem);
        
        return outDoc;
    }
    
    private void splitShipment(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        
        YFCElement containersElem = inDocElem.getChildElement("Source").getChildElement("Shipment").getChildElement("Containers");
        
        if (!YFCObject.isVoid(containersElem)) {
            
            // 2. If the source element contains "Containers" then
            handleMovingContainers(oCtx, containersElem, oSourceShipment, oTargetShipment);
            
        }
        else {
            YFCElement shipmentLinesElem = inDocElem.getChildElement("Source").getChildElement("Shipment").getChildElement("ShipmentLines");
            // 3. Else if the source element contains "ShipmentLines" then
            handleMovingLines(oCtx, shipmentLinesElem, oSourceShipment, oTargetShipment);
        }
        
        // 5.1 Check for kits ratio on shipment to verify as this might get affected due to split.
        oTargetShipment.checkKitsRatio();
        oSourceShipment.checkKitsRatio();
        
        // 5.2 Verify if the bundles or components are present in the target shipment
        if(YFCObject.equals(oTargetShipment.getAttribute("ShipmentHasBundlesComponents"), "Y")
                || YFCObject.equals(oTargetShipment.getAttribute("ShipmentHasBundles"), "Y")) {
            YDMChangeShipmentImpl.afterHandleBundleLines(oCtx, oSourceShipment, false);
            YDMChangeShipmentImpl.afterHandleBundleLines(oCtx, oTargetShipment, false);
        }
        
        // 5.3 Update shipment header flags
        reCalculateShipmentHeaderFlags(oCtx, inDocElem, oSourceShipment);
        reCalculateShipmentHeaderFlags(oCtx, inDocElem, oTargetShipment);
        
        
        // 5.4 Update Profile ID
        reCalculateProfileID(oCtx, oTargetShipment);
        reCalculateProfileID(oCtx, oSourceShipment);
        
        // 5.4 Update hazmat flag
        reSetHazmatFlag(oSourceShipment);
        reSetHazmatFlag(oTargetShipment);
        
        
        // 5.5 Call appropriate reroute
        reRouteSourceAndTargetShipments(oCtx, inDocElem, oSourceShipment, oTargetShipment);
        
        // 5.6 Remove any shortages on the target shipment.
        removeShortageQuantityFromTarget(oCtx, oTargetShipment);
        
        // 5.6 Re calculate manifest info on shipment
        reCalculateManifestInfoOnShipment(oCtx, oSourceShipment);
        reCalculateManifestInfoOnShipment(oCtx, oTargetShipment);
        
        // Links the target back to the source shipment it was split from.
        oTargetShipment.setOriginal_Shipment_Key(oSourceShipment.getShipment_Key());
        
        // 6. Do the database save
        oSourceShipment.updateRecursive();
        oTargetShipment.updateRecursive();
        
        // 6. Change the status of the target shipment if required
        String sStatus = oTargetShipment.getStatus();
        // The status change runs after both shipments are saved. It only happens when the target
        // status differs from the source, and the target's own status is passed in as the base
        // drop status.
        if(!YFCObject.isVoid(sStatus) && ! YFCObject.equals(sStatus, oSourceShipment.getStatus())) {
            changeTargetShipmentStatus(oCtx, oSourceShipment, oTargetShipment, sStatus);
        }
        
        
        // 5. Propagate the attribute changes of the source shipment
        new YDMShipmentAttributeChangePropogator().propogateShipmentAttributeChanges(oCtx, oSourceShipment);
        
        // 6. Raise respective events for the source shipment
        raiseEventsForShipment(oCtx, oSourceShipment, oTargetShipment);
    }
    
    private void changeTargetShipmentStatus(YFSContext ctx, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment, String sBaseDropStatus) {        
        oTargetShipment.setStatus(oSourceShipment.getStatus());
        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(ctx, oSourceShipment.getDocument_Type(), "ORDER_DELIVERY", "SPLIT_SHIPMENT");
        
        // Create the input to the shipment status manager
        YDMShipmentMoveStatusStruct oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
        oMoveStatusStruct.oShipment = oTargetShipment;
        oMoveStatusStruct.bDontRaiseEvents = true;
        oMoveStatusStruct.bDontValidatePickupStatus = true;
        oMoveStatusStruct.sTransactionId = sTransactionId;
        oMoveStatusStruct.sBaseDropStatus = sBaseDropStatus;
        
        YDMShipmentStatusManager shipStsMgr = new YDMShipmentStatusManager();
        shipStsMgr.changeShipmentStatus(ctx, oMoveStatusStruct, false);
    }
    
    /**
     * This method is used to calculate the New Profile ID calculation
     * @param oEnv
     * @param oShipment
     */
    private void reCalculateProfileID(YFSContext oEnv, YFS_Shipment oShipment) {
        
        YFCDocument outDoc;
        YFCDocument inDoc = YFCDocument.createDocument("Shipment");

        outDoc = _oChangShipmentImpl.callBeforeChangeShipmentUE(oEnv, inDoc);

        // A ProfileID returned by the user exit overrides the calculation and is marked "N".
        if(!outDoc.getDocumentElement().hasAttribute("ProfileID")) {
            List shipmentLineList = oShipment.getShipmentLineList();
            List ProfileIdSortedList = new ArrayList();
            String profileId = "";

            //Stop doing the calculation if the shipment has no lines or five or more lines.
            if (shipmentLineList.size() < 5 && shipmentLineList.size() > 0) {
                Iterator iter = shipmentLineList.iterator();
                while (iter.hasNext()) {
                    YFS_Shipment_Line outShipmentLine = (YFS_Shipment_Line)iter.next();
                    if (outShipmentLine.getQuantity() > 0) {
                        // Each profile entry has the form "wholeQty-itemId". For example, 2 of A
                        // and 1 of B sort and join into "1-B|2-A".
                        String shipmentLineId = (long)outShipmentLine.getQuantity() + "-" + outShipmentLine.getItem_Id();
                        ProfileIdSortedList.add(shipmentLineId);

                    }
                }
                
                Collections.sort(ProfileIdSortedList);

                Iterator iter1 = ProfileIdSortedList.iterator();
                while (iter1.hasNext()) {
                    String profileIdTemp = (String)iter1.next();
                    profileId += profileIdTemp;
                    if (iter1.hasNext()) {
                        profileId += "|";
                    }
                }

                // A joined profile longer than 200 characters is dropped, and the provided-by flag
                // is set to blank.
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
    
    /**
     * In this method we are setting the hazmat flag, by checking the is hazmat value on shipment line and line quantity.  
     * @param oShipment
     */
    private void reSetHazmatFlag(YFS_Shipment oShipment) {
        
        oShipment.setHazardous_Material_Flag("N");
        //All set to normal
        //Now check the Is_hazmat flag and quantity on all the shipment lines.
        Iterator oIter = oShipment.getShipmentLineList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
            if (oShipmentLine != null) {
                // The flag is Y if any hazmat line still has non-zero quantity. Lines emptied by
                // the split no longer count.
                if (YFCObject.equals(oShipmentLine.getIs_Hazmat(),"Y") && oShipmentLine.getQuantity() != 0.0) {
                    oShipment.setHazardous_Material_Flag("Y");
                    return;
                }
            }
        }
    }
    
    private void raiseEventsForShipment(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {
        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, oSourceShipment.getDocument_Type(), "ORDER_DELIVERY", "SPLIT_SHIPMENT");
        YDMWorkflowBridge.raiseOnSuccessEventForShipment(oCtx, sTransactionId, oSourceShipment);
        YDMWorkflowBridge.raiseOnSuccessEventForShipment(oCtx, sTransactionId, oTargetShipment);
        
        raisePackEvents(oCtx,oTargetShipment);
        raisePackEvents(oCtx,oSourceShipment);
    }    
    
    private void raisePackEvents(YFSContext oCtx,YFS_Shipment oShipment){
        if(YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")){
            String sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(oCtx,oShipment.getDocument_Type(),
                    "ORDER_DELIVERY", "PACK_SHIPMENT_COMPLETE");
            YDMWorkflowBridge.raiseOnSuccessEventForShipment(oCtx, sTransactionId, oShipment);
        }
    }
    
    private void reCalculateShipmentHeaderFlags(YFSContext oCtx, YFCElement inDocElem,     YFS_Shipment oShipment) {
        //1. Set is containerized flag on shipment header
        oShipment.setAction("Modify");
        oShipment.setLines_Entered("N");
        if (oShipment.getShipmentLineList().size() > 0) {
            oShipment.setLines_Entered("Y");
        }
        
        oShipment.setShipment_Containerized_Flag();
        
        //2. Set is pack process complete flag on shipment header
        oShipment.setIs_Product_Placing_Complete();
        
        // Pack completion is recomputed only when there is quantity, or when it was already
        // complete.
        if(oShipment.getTotal_Quantity() > 0 || YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
            oShipment.setIs_Pack_Process_Complete();
        }
        
        //3. Calculate number of containers and gross weight
        // 3.1 Compute weight
        if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
            YDMContainerCommon.getInstance().computeWeights(oCtx, oShipment);
        } else {
            // 3.2. Computer number of containers
            _oChangShipmentImpl.computeNumberOfContainersAndVolume(oCtx, oShipment);
        }
    }
    
    
    private void updatePlacedQty(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment, double dPlacedQty) {
        
        // 1. Update placed quantity at shipment level
        oSourceShipment.setPlaced_Quantity(oSourceShipment.getPlaced_Quantity() - dPlacedQty);
        oTargetShipment.setPlaced_Quantity(oTargetShipment.getPlaced_Quantity() + dPlacedQty);
    }
    
    private void updateShipmentLineQty(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment oTargetShipment, YFS_Shipment_Line oTargetShipmentLine, double dLineQty) {
        
        // Handle over ship quantity for source.
        double dSourceLineQty = dLineQty;
        // Moved quantity is taken from over-ship first. For example, with over-ship 3 and 5 moved,
        // over-ship becomes 0 and quantity drops by 2. With over-ship 3 and 2 moved, over-ship
        // becomes 1 and quantity is unchanged.
        if(oSourceShipmentLine.getOver_Ship_Quantity() > 0) {
            double dDiffInQty = oSourceShipmentLine.getOver_Ship_Quantity() - dSourceLineQty;
            if(dDiffInQty <= 0) {
                dSourceLineQty = dSourceLineQty - oSourceShipmentLine.getOver_Ship_Quantity();
                oSourceShipmentLine.setOver_Ship_Quantity(0);
            }
            else {
                oSourceShipmentLine.setOver_Ship_Quantity(dDiffInQty);
                dSourceLineQty = 0;
            }
        }
        if(dSourceLineQty > 0) {
            oSourceShipmentLine.setQuantity(oSourceShipmentLine.getQuantity() - dSourceLineQty);
        }
        
        // 2. Update line quantities for both the shipments        
        oTargetShipmentLine.setQuantity(oTargetShipmentLine.getQuantity() + dLineQty);
       
        // Handle over ship quantity for target
        boolean bUpdateTargetTotalQty = true;
        // When the target already carries over-ship, the moved quantity is absorbed into it. The
        // shipment total is only raised when the moved quantity exceeds the over-ship. For
        // example, over-ship 4 with 4 moved clears the over-ship and adds nothing to the total.
        if(oTargetShipmentLine.getOver_Ship_Quantity() > 0) {
            if(dLineQty >= oTargetShipmentLine.getOver_Ship_Quantity()) {
                if (dLineQty == oTargetShipmentLine.getOver_Ship_Quantity()) {
                    bUpdateTargetTotalQty = false;
                }                
                oTargetShipmentLine.setOver_Ship_Quantity(0);
            }
            else {
                oTargetShipmentLine.setOver_Ship_Quantity(oTargetShipmentLine.getOver_Ship_Quantity() - dLineQty);
                bUpdateTargetTotalQty = false;
            }
        }
        
        // 4. Update total commited quantities for both the shipments
        _oChangShipmentImpl.updateShipmentTotQty(oCtx, oSourceShipmentLine, oSourceShipment, -1.00 * dLineQty);
        if(bUpdateTargetTotalQty) {
            _oChangShipmentImpl.updateShipmentTotQty(oCtx, oTargetShipmentLine, oTargetShipment, dLineQty);
        }
        
        // Reset the orginal quantity if the actual quantity greater than original quantity
        if(oTargetShipmentLine.getShipmentLineActualQuantity() > oTargetShipmentLine.getOriginal_Quantity()){
        	oTargetShipmentLine.setOriginal_Quantity(oTargetShipmentLine.getShipmentLineActualQuantity());
        }
    }
    
    private void updateContainerizedQty(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment oTargetShipment, YFS_Shipment_Line oTargetShipmentLine, YFS_Container_Details oContainerDtl) {
        
        // update containerized quantities for both the shipments
        _oChangShipmentImpl.updateShipmentContainerizedQty(oCtx, oSourceShipment, -1.00 * oContainerDtl.getQuantity());
        _oChangShipmentImpl.updateShipmentContainerizedQty(oCtx, oTargetShipment, oContainerDtl.getQuantity());
    }
    
    private void reRouteSourceAndTargetShipments(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        // TODO: Implement reroute logic here        
    }
    
    private void validateSplittingShipment(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment, 		YFS_Shipment oTargetShipment) {
        
        validateSourceShipmentLines(oCtx, inDocElem, oSourceShipment);
        
    	// 1. Validate if the target shipment was not already present.
        if (!oTargetShipment.isNewRecord()) {
            YFCException yex = new YFCException("YDM00234");
            yex.setAttribute("Shipment", "Target");
            yex.setAttributes(inDocElem.getChildElement("Target").getChildElement("Shipment").getAttributes());
            throw yex;
        }
    }
    
    /**
     * @param ctx
     * @param inDocElem
     * @param sourceShipment
     */
    private void validateSourceShipmentLines(YFSContext ctx, YFCElement inDocElem, YFS_Shipment sourceShipment) {
        
        // Validates source shipment line quantity for Transfer Orders and 
        // Vendor/Dropship Orders for [Qty Available to Move]
        // Which is Quantity - received quantity
        
        if ((sourceShipment.isTransfer()) || (sourceShipment.isInbound())){
            YFCElement sourceElem = inDocElem.getChildElement("Source");
            
            if(sourceElem != null) {
                YFCElement shipmentElem = sourceElem.getChildElement("Shipment");
                if(shipmentElem != null) {
                    YFCElement shipmentLinesElem = shipmentElem.getChildElement("ShipmentLines");
                    if(shipmentLinesElem != null) {
                        Iterator iter = shipmentLinesElem.getChildren().iterator();
                        while(iter.hasNext()) {
                            YFCElement shipmentLineElement = (YFCElement) iter.next();
                            YFS_Shipment_Line oSourceShipmentLine = this.getSourceShipmentLine(ctx, sourceShipment, shipmentLineElement);
                            double dLineQtyToMove = shipmentLineElement.getDoubleAttribute("Quantity", 0.0);
                            
                            if ( dLineQtyToMove == 0 )
                                return;
                            
                            double receivedQuantity = (double) 0.0;
                            List lstReceiptLines = new ArrayList();
                            String sWhere = " WHERE SHIPMENT_LINE_KEY='" + oSourceShipmentLine.getShipment_Line_Key() + "'";
                            lstReceiptLines = YFS_Receipt_LineDBHome.getInstance().listWithWhere(ctx, sWhere, Integer.MAX_VALUE);
                            
                            Iterator i = lstReceiptLines.iterator();
                            while (i.hasNext()) {
                                YFS_Receipt_Line rlDBHome = (YFS_Receipt_Line) i.next();
                                receivedQuantity += rlDBHome.getQuantity();
                            }
                            
                            if( dLineQtyToMove > ( oSourceShipmentLine.getShipmentLineActualQuantity() - receivedQuantity ) ) {
                                YFCException yex = new YFCException("YDM80_9999");
                                yex.setAttribute("Shipment", "Source");
                                yex.setAttributes(inDocElem.getChildElement("Source").getChildElement("Shipment").getAttributes());
                                throw yex;
                            }
                        }
                    }
                }
            }
        }
    }
    
    
    private void handleMovingContainers(YFSContext oCtx, YFCElement containersElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment) {
        
        // Initialize the maps holding, per manifest key, the containers attached to that manifest
        
        Map sourceManifestMap = new HashMap();
        Map targetManifestMap = new HashMap();
        
        oSourceShipment.setAttribute("ManifestMap", sourceManifestMap);
        oTargetShipment.setAttribute("ManifestMap", targetManifestMap);
        
        YFCNodeList oNodeList = containersElem.getElementsByTagName("Container");
        
        if(YFCObject.isVoid(oNodeList) || oNodeList.getLength() == 0) {
            YFCException yex = new YFCException("YDM00204");
            throw yex;
        }
        
        for (int i = 0; i < oNodeList.getLength(); i++) {
            YFCElement containerElem = (YFCElement) oNodeList.item(i);
            
            // 1. Get the container element from source shipment equivalent to the container on target shipment
            YFS_Shipment_Container oShipmentContainer = getSourceShipmentContainer(oCtx, oSourceShipment, containerElem);

            // 2. Move the selected container from the source-shipment to the target-shipment            
            moveContainerFromSource(oCtx, oShipmentContainer, oSourceShipment, oTargetShipment);
        }
        
        // 3. Handle the component and parent lines that are specified by the source but not yet added in 
        // the target shipment.       
        handleComponentContainerDetails(oCtx, oTargetShipment, oSourceShipment);        
    }
    
    private void handleComponentContainerDetails(YFSContext oCtx, YFS_Shipment oTargetShipment,	YFS_Shipment oSourceShipment) {
        
        List oParentLineList = new ArrayList();
        Map oTargetSourceParentMap = new HashMap();
        Iterator oIter = oTargetShipment.getShipmentLineList().iterator();
        while (oIter.hasNext()) {
            
            YFS_Shipment_Line oTargetShipmentLine = (YFS_Shipment_Line) oIter.next();
            if (oTargetShipmentLine.isComponentLine()) {
                YFS_Shipment_Line oSourceShipmentLine = getSourceShipmentLine(oCtx, oSourceShipment, oTargetShipmentLine);
                YFS_Shipment_Line oSourceParentLine = oSourceShipmentLine.getKitParentShipmentLine();
                YFS_Shipment_Line oTargetParentLine = null;
                if (oTargetShipmentLine.isNewRecord()) {
                    // Get the target source parent relations and put them in the map.
                    oTargetParentLine = (YFS_Shipment_Line)oTargetSourceParentMap.get(oSourceParentLine); 
                    if (oTargetParentLine == null) {
                        // Get the parent line for the source and add do the parent qty.
                        oTargetParentLine = getNewLineForSourceShipmentLine(oCtx, oSourceParentLine, oTargetShipment, false);
                        oTargetParentLine.setShipment_Line_No(oTargetShipmentLine.getShipment_Line_No());
                        // The sub-line number is reset to 0 first, so that the maximum lookup does
                        // not count this line's own copied sub-line number.
                        oTargetShipmentLine.setShipment_Sub_Line_No(0l);
                        oTargetShipmentLine.setShipment_Sub_Line_No(oTargetParentLine.getMaxShipmentSubLineNo() + 1);
                        //To use the updateShipmentLineQty API in a correct manner
                        oTargetParentLine.setOver_Ship_Quantity(0.0d);
                        oTargetParentLine.setQuantity(0.0d);
                        // Parent quantity = component actual quantity / kit quantity. For example,
                        // 6 components at a kit quantity of 2 moves 3 parents. A kit quantity of 0
                        // here would divide by zero.
                        updateShipmentLineQty(oCtx, oSourceShipment,oSourceParentLine,oTargetShipment,oTargetParentLine,oTargetShipmentLine.getShipmentLineActualQuantity()/oTargetShipmentLine.getKit_Qty());
                        // The map is keyed by the source parent, so components sharing a parent
                        // reuse one target parent. Those parents are added to the shipment only
                        // after the loop, so the list is not modified while it is being iterated.
                        oTargetSourceParentMap.put(oSourceParentLine, oTargetParentLine);
                        
                    } else {
                        oTargetShipmentLine.setShipment_Line_No(oTargetParentLine.getShipment_Line_No());
                        oTargetShipmentLine.setShipment_Sub_Line_No(0l);
                        oTargetShipmentLine.setShipment_Sub_Line_No(oTargetParentLine.getMaxShipmentSubLineNo() + 1);
                    }
                    
                   
                    // ***********************************************************************************
                    // *** Target shipment line quantity has already been updated based on the moved containers input so we 
                    // *** don't have to update it here.
                    // ***********************************************************************************
                } else if(oTargetShipmentLine.hasChanged()
                        && oTargetShipmentLine.getOldValue("Quantity") != null){
                    
                    oTargetParentLine = oTargetShipmentLine.getKitParentShipmentLine();
                    // check if this parent has already been populated and if it has, then skip.
                    if(!oParentLineList.contains(oTargetParentLine)) {
                        // The delta of the changed component, divided by the kit quantity, gives
                        // the parent delta. For example, 4 becoming 10 at a kit quantity of 2 adds
                        // 3. The list ensures each parent is adjusted only once.
                        double dQtyToAdd = (oTargetShipmentLine.getQuantity() - (Double)oTargetShipmentLine.getOldValue("Quantity"))/ oTargetShipmentLine.getKit_Qty();
                        
                        // Handled update of quantity on parent
                        updateShipmentLineQty(oCtx, oSourceShipment, oSourceParentLine, oTargetShipment, oTargetParentLine, dQtyToAdd);
                        
                        // Added parent line to the list to avoid reprocessing
                        oParentLineList.add(oTargetParentLine);
                    }
                }
            }
        }
        
        // Post processing add the map values to the component shipment line list
        oTargetShipment.getShipmentLineList().addAll(oTargetSourceParentMap.values());
        
    }
    
    
    private void addComponentToParentMap(YFSContext oCtx, Map oParentLineMap, YFS_Shipment_Line oTargetParentLine,
            YFS_Shipment_Line oTargetShipmentLine) {
        
        // Check if the target parent line was already present in the map then handle it else do the processing at once
        if (oParentLineMap.containsKey(oTargetParentLine)) {
            List oComponentList = (List)oParentLineMap.get(oTargetParentLine);
            oComponentList.add(oTargetShipmentLine);
        }
        else {
            List oComponentList = new ArrayList();
            oComponentList.add(oTargetShipmentLine);
            oParentLineMap.put(oTargetParentLine, oComponentList);
        }
    }
    
    /**
     * This method will ensure the movement of the given source shipment to target shipment recursively with all the container hierarchy
     * @param oCtx
     * @param oShipmentContainer
     * @param oSourceShipment
     * @param oTargetShipment
     */
    private void moveContainerFromSource(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer, 
            YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {
        
        // Children are moved before their parent, depth first. A child is found only through the
        // parent's Has_Other_Containers flag.
        if(YFCObject.equals(oShipmentContainer.getHas_Other_Containers(), "Y") ) {
            // 3a. find all child containers and move them recursively
            // NOTE: This algo would not work if the other containers attribute is not set for any container which has child containers. 
            List oChildContainerList = getChildContainerList(oSourceShipment,oShipmentContainer);

            for (int i = 0; i < oChildContainerList.size(); i ++) {
                YFS_Shipment_Container oChildShipmentContainer = (YFS_Shipment_Container)oChildContainerList.get(i);
                moveContainerFromSource(oCtx, oChildShipmentContainer, oSourceShipment, oTargetShipment);
            }
            
        }
        
        // 3b. Reduce container quantity from source.
        moveContainerAndRelations(oCtx, oShipmentContainer, oSourceShipment, oTargetShipment);
    }

    /**
     * 
     * @param oSourceShipment
     * @param oParentContainer
     * @return
     */
    
    private List getChildContainerList(YFS_Shipment oSourceShipment,  YFS_Shipment_Container oParentContainer) {
        List oChildContainerList = new ArrayList();
        
        List oContainerList = oSourceShipment.getContainerList();
        
        for (int i = 0; i < oContainerList.size(); i++) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container)oContainerList.get(i);
            if(YFCObject.equals(oParentContainer.getContainer_No(), oContainer.getParent_Container_No())) {
                oChildContainerList.add(oContainer);
            }
        }
        
        return oChildContainerList;
    }

    /**
     * @param oCtx
     * @param oShipmentContainer
     * @param oSourceShipment
     * @param oTargetShipment
     */
    private void moveContainerAndRelations(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer,
        YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment)
    {
        
        updateActualFreightChared(oSourceShipment, oTargetShipment, oShipmentContainer);

        List oContainerDetailList = oShipmentContainer.getContainerDetailList();
        for(int i = 0; i < oContainerDetailList.size(); i++) {
            YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDetailList.get(i);
            moveContainerDtlFromSource(oCtx, oContainerDtl, oSourceShipment, oTargetShipment);
        }
        // The container leaves the source list and the source manifest map before it is attached
        // to the target. This keeps each shipment's manifest set in step with its containers.
        oSourceShipment.getContainerList().remove(oShipmentContainer);
        
        // Get the source manifest map and update the source map
        Map sourceManifestMap = (Map) oSourceShipment.getAttribute("ManifestMap");
        updateManifestMapWithContainer(sourceManifestMap, oShipmentContainer, false);
        
        // Add the modified container to the target shipment and refresh the parent keys
        oTargetShipment.addContainer(oShipmentContainer);
        oShipmentContainer.setShipment(oTargetShipment);
        oShipmentContainer.setShipment_Key(oTargetShipment.getShipment_Key());

        // Get the target shipment manifest and add the container to it
        Map targetManifestMap = (Map) oTargetShipment.getAttribute("ManifestMap");
        updateManifestMapWithContainer(targetManifestMap, oShipmentContainer, true);
        
    }

    private void updateActualFreightChared(YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment,
            YFS_Shipment_Container oShipmentContainer) {
        
        // The container's freight charge moves with it unless that shipment's actual charge has
        // already been passed on.
        if (!oSourceShipment.hasActualChargePassed()) {
            oSourceShipment.setActual_Freight_Charge(oSourceShipment.getActual_Freight_Charge() - oShipmentContainer.getActual_Freight_Charge());
        }
        if (!oTargetShipment.hasActualChargePassed()) {
            oTargetShipment.setActual_Freight_Charge(oTargetShipment.getActual_Freight_Charge() + oShipmentContainer.getActual_Freight_Charge());
        }
        
    }
    
    private void moveContainerDtlFromSource(YFSContext oCtx, YFS_Container_Details oContainerDtl,
        YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment)
    {
        // Get source shipment line
        YFS_Shipment_Line oSourceShipmentLine = oSourceShipment.getShipmentLine(oContainerDtl.getShipment_Line_Key());
        
        // Update target shipment
        YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oCtx, oSourceShipmentLine, oTargetShipment, true);
        
        if(oSourceShipmentLine.isBundleComponentLine() || oSourceShipmentLine.isBundleParentLine()) {
            oTargetShipment.setAttribute("ShipmentHasBundlesComponents", "Y");
        }
        
        List oTagSerialList = oContainerDtl.getShipmentTagSerialList();
        
        for(int i =0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            oTagSerial.setShipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
        }
        
        // Update quantities of shipment lines, total commited quantity at shipment and containerized quantity at shipment
        updateContainerizedQty(oCtx, oSourceShipment, oSourceShipmentLine, oTargetShipment, oTargetShipmentLine, oContainerDtl);
        updateShipmentLineQty(oCtx, oSourceShipment, oSourceShipmentLine, oTargetShipment, oTargetShipmentLine, oContainerDtl.getQuantity());
        
        // Update container details with the target shipment and shipment line
        oContainerDtl.setShipment(oTargetShipment);
        oContainerDtl.setShipmentLine(oTargetShipmentLine);
        
        updatePlacedQty(oCtx, oSourceShipment, oTargetShipment, oContainerDtl.getQuantity_Placed());        
    }
    
    private YFS_Shipment_Container getSourceShipmentContainer(YFSContext oCtx, YFS_Shipment oSourceShipment, YFCElement containerElem) {
        // 0. Raise before extension point for the container custom processing
        containerElem.setAttribute("ShipmentKey", oSourceShipment.getShipment_Key());
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YCPGenericInputStruct struct = new YCPGenericInputStruct();
        struct.setInputElement(containerElem);
        struct.setError(false);
        epr.invokeExtensions(oCtx, "com.pelmevel.ydm.ep.beforeSplitShipment", struct);
        
        // 1. validate if the container element has been provided correctly!
        // 
        // Check if the parent container details have been provided        
        YFS_Shipment_Container oShipmentContainer = null;
        List oContainerList = oSourceShipment.getContainerList();

        // Initialize a map for containers to be added in the manifests. Prepare a map of manifest 
        // numbers and containers attached to them
        Map manifestMap = (Map) oSourceShipment.getAttribute("ManifestMap");

        for(int i = 0; i < oContainerList.size(); i++) {
            YFS_Shipment_Container oTempShipmentContainer = (YFS_Shipment_Container)oContainerList.get(i);
            // Every source container is recorded in the source manifest map here, not only the
            // matched one. Moves later subtract from this map.
            updateManifestMapWithContainer(manifestMap, oTempShipmentContainer, true);
            if(oTempShipmentContainer.equals(containerElem)) {                
                oShipmentContainer = oTempShipmentContainer;
            }           
        }
        
        String sContainerScm = containerElem.getAttribute("ContainerScm");
        
        // Used only when the attribute match fails. Matching then falls back to the container SCM,
        // and to the container type when one is given.
        if(YFCObject.isVoid(oShipmentContainer) && !YFCObject.isVoid(sContainerScm)) {
            for(int i = 0; i < oContainerList.size(); i++) {
                YFS_Shipment_Container oTempShipmentContainer = (YFS_Shipment_Container)oContainerList.get(i);
                
                if(YFCObject.equals(oTempShipmentContainer.getContainer_Scm(), sContainerScm)
                        && YFCObject.equals(oTempShipmentContainer.getShipment_Key(), oSourceShipment.getShipment_Key()) 
                        && (YFCObject.isVoid(containerElem.getAttribute("ContainerType")) 
                                || YFCObject.equals(oTempShipmentContainer.getContainer_Type(), containerElem.getAttribute("ContainerType")))) {
                    oShipmentContainer = oTempShipmentContainer;
                    break;
                }
            }
        }
        
        if(YFCObject.isVoid(oShipmentContainer)) {
            YFCException yex = new YFCException("YDM000157");
            yex.setAttributes(containerElem.getAttributes());
            throw yex;
        }

        // Only top-level containers may be named. Nested containers move with their parent.
        if(!YFCObject.isVoid(oShipmentContainer.getParent_Container_Key())
                || !YFCObject.isVoid(oShipmentContainer.getParent_Container_No())) {
            YFCException yex = new YFCException("YDM00194");
            yex.setAttributes(containerElem.getAttributes());
            yex.setAttribute("ParentContainerKey", oShipmentContainer.getParent_Container_Key());
            yex.setAttribute("ParentContainerNo", oShipmentContainer.getParent_Container_No());
            throw yex;
        }
        // 6. Return the source shipment container element that matched the input container element
        return oShipmentContainer;
    }

    /**
     * @param manifestMap
     * @param oContainer
     * @param bAddContainerToMap
     */
    private void updateManifestMapWithContainer(Map manifestMap, YFS_Shipment_Container oContainer, boolean bAddContainerToMap) {
        
        String sManifestKey = oContainer.getManifest_Key();
        
        if(bAddContainerToMap) {
            // The map holds a manifest key mapped to a set of container keys. A container that is
            // added twice is stored once.
            if(manifestMap.containsKey(sManifestKey)) {
                Set containerSet = (Set) manifestMap.get(sManifestKey);
                containerSet.add(oContainer.getShipment_Container_Key());
                // Update the map with the updated entry for the set
                manifestMap.put(sManifestKey, containerSet);
                
            }
            else {
                Set containerSet = new HashSet();
                containerSet.add(oContainer.getShipment_Container_Key());
                manifestMap.put(sManifestKey, containerSet);
            }
        }
        else {
            Set containerSet = (Set) manifestMap.get(sManifestKey);
            containerSet.remove(oContainer.getShipment_Container_Key());
            
            if(containerSet == null || containerSet.size() <= 0) {
                manifestMap.remove(sManifestKey);
            }
        }
    }

    private void updateTasksWithContainerInfo(YFSContext oCtx, YFS_Shipment_Container oContainer) {
        // Update the tasks of the container with the shipment the container belongs to
        
        List taskList = getTaskListForContainer(oCtx, oContainer);
        
        YFS_Shipment oShipment = oContainer.getShipment();
        
        Iterator itr = taskList.iterator();
        while(itr.hasNext()) {
            YFS_Task oTask = (YFS_Task) itr.next();
            
            _cat.debug("Updating task: " + oTask.getTask_Id() + " with shipment " + oShipment.getShipment_No());
            
            oTask.setShipment_Key(oShipment.getShipment_Key());
            oTask.setShipment_No(oShipment.getShipment_No());
            
            // Update task with the shipment reference link
            oTask.setShipment(oShipment);
        
            oTask.update();
        }
    }

    private List getTaskListForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer) {
        
        List taskList = new ArrayList();
        
        if(!YFCObject.isVoid(oContainer.getContainer_No()) || !YFCObject.isVoid(oContainer.getContainer_Scm())) {
            String sShipnodeKey = oContainer.getShipnode_Key();
            PLTQueryBuilder builder = getTasksForContainerWhereClause(oContainer, sShipnodeKey);
            
            taskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        }
        
        return taskList;
    }

    /**
     * @param oContainer
     * @param sShipnodeKey
     * @return
     */
    PLTQueryBuilder getTasksForContainerWhereClause(YFS_Shipment_Container oContainer, String sShipnodeKey) {
    
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("ORGANIZATION_CODE", "=", sShipnodeKey);
        
        builder.appendAND().appendOpenParenthesis().appendString("CONTAINER_NO", "=", oContainer.getContainer_No());

        if(!YFCObject.isVoid(oContainer.getContainer_Scm())) {
            builder.appendOR().appendString("TARGET_LPN_NO", "=", oContainer.getContainer_Scm()); 
        }
        builder.appendCloseParenthesis();
        return builder;
    }


    private void handleMovingLines(YFSContext oCtx, YFCElement shipmentLinesElem, YFS_Shipment oSourceShipment, 	YFS_Shipment oTargetShipment) {
        
        YFCNodeList oNodeList = shipmentLinesElem.getElementsByTagName("ShipmentLine");
        
        if( YFCObject.isVoid(oNodeList) || oNodeList.getLength() == 0) {
            YFCException yex = new YFCException("YDM00205");
            throw yex;
        }
        
//        1. Read all containers from the source shipment if the container list is not already loaded. The 
//        	OnSave functionality will automatically load the containers if they are not set up from the source.
//        2. For each shipment line element in the "ShipmentLines" grouping
//        		2a. Get the delta containerized quantity for the element.
//        		2b. Get the source shipment line that needs to be moved to the target
//        		2c. Create a new line on target for the shipment line and reduce the overall
//        			quantity by containerized quantity and kit quantity to component line
//        		2d. If the quantity has parents and is not a bundle parent line,
//        			add an entry to the target source shipment map
//        3. For each entry in the target source shipment line map
//        	3a. remove the shipment line from source shipment line list
//        	3b. increase the containerized quantity from the
//        		delta container quantity and kit ratio of the component line 
        
        Map oParentLineMap = new HashMap();
        // 2. For each shipment line element in the "ShipmentLines" grouping
        for(int i = 0; i < oNodeList.getLength(); i++) {
            YFCElement shipmentLineElem = (YFCElement) oNodeList.item(i);
            shipmentLineElem.setAttribute("ShipmentKey", oSourceShipment.getShipment_Key());
            moveShipmentLineQtyFromSource(oCtx, shipmentLineElem, oSourceShipment, oTargetShipment, oParentLineMap);
        }
        
        // 2d. If the quantity has parents and is not a bundle parent line,
        // add an entry to the target source shipment map
        handleKitLines(oCtx, oTargetShipment, oSourceShipment, oParentLineMap);
        // Handle bundle lines
        handleBundleLines(oCtx, oTargetShipment, oSourceShipment);
    }

    /**
     * 
     * Algorithm for Handling Bundle Lines -
     * For each shipment line in the target shipment
     * 	0. If it is not bundle parent line then skip
     *  1. Split tree into multiple trees at each bundle parent identified within the target
     *  2. For each of the trees thus created create a new tree at the source which is exactful to the target.
     *  3. Move quantities of each er
     * @param oCtx
     * @param oTargetShipment
     * @param oSourceShipment 
     */
    private void handleBundleLines(YFSContext oCtx, YFS_Shipment oTargetShipment, YFS_Shipment oSourceShipment) {
        
        if(!YFCObject.equals(oTargetShipment.getAttribute("ShipmentHasBundles"), "Y")) {
            return;
        }
        
        _cat.verbose("Creating bundle graph for target shipment");
        // Get bundle graph for the target here
        YDMShipmentGraph oTargetShipmentGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oCtx, oTargetShipment.getShipmentLineList(), oTargetShipment, new YDMShipmentGraph());
        _cat.verbose("Creating bundle graph for source shipment");
        YDMShipmentGraph oSourceShipmentGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oCtx, oSourceShipment.getShipmentLineList(), oSourceShipment, new YDMShipmentGraph());
        
        Iterator oIter = oTargetShipmentGraph.getNodes().iterator();
        
        while(oIter.hasNext()) {
            YDMShipmentGraphNode oTargetNode = (YDMShipmentGraphNode) oIter.next();
            if(oTargetNode.isBundleParentNode() && !oTargetNode.isBundleComponentNode()) {
                // so we need to move a bundle from souce to the target
                propagateBundleChangesDownTheHierarchy(oCtx, oSourceShipmentGraph, oTargetShipmentGraph, oTargetNode);
            }
        }
    }

    private void propagateBundleChangesDownTheHierarchy(YFSContext oEnv, YDMShipmentGraph oSourceShipmentGraph, YDMShipmentGraph oTargetShipmentGraph,
            YDMShipmentGraphNode oTargetNode) {
        
        _cat.verbose("propagateBundleChangesDownTheHierarchy for item: "+oTargetNode.getShipmentLine().getItem_Id());
        
        // A target bundle node with positive quantity drives the move down its tree. A node
        // without quantity hands the move on to its bundle-parent children.
        if(oTargetNode.getShipmentLine().getQuantity() > 0) {
            // this is a bundle node whose quantity has changed.
            
            // find the respective bundle node for the source.
            YFS_Shipment_Line oSourceShipmentLine = getSourceShipmentLine(oEnv, oSourceShipmentGraph.getShipment(), oTargetNode.getShipmentLine());
            
            YDMShipmentGraphNode oSourceNode = oSourceShipmentGraph.getNode(oSourceShipmentLine);
            boolean bMoveEntireBundle = false;
            // A source bundle line left with no quantity means the whole bundle moves, so children
            // take their full source quantities rather than kit-derived ones.
            if(oSourceShipmentLine.getQuantity() <= 0) {
                bMoveEntireBundle = true;
            }
            
            propagateBundleQtyChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph, oTargetNode.getShipmentLine(), oSourceNode, bMoveEntireBundle);
            
        }else {
            Iterator oIter = oTargetNode.getChildNodes().iterator();
            
            while(oIter.hasNext()) {
                YDMShipmentGraphNode oTargetChildNode = (YDMShipmentGraphNode)oIter.next();
                if(oTargetChildNode.isBundleParentNode()) {
                    propagateBundleChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph, oTargetChildNode);
                }
            }
        }        
    }

    private void propagateBundleQtyChangesDownTheHierarchy(YFSContext oEnv, YDMShipmentGraph oSourceShipmentGraph, YDMShipmentGraph oTargetShipmentGraph, YFS_Shipment_Line oTargetShipmentLine, 
    		YDMShipmentGraphNode oSourceNode, boolean bMoveEntireBundle) {
        
        _cat.verbose("propagateBundleQtyChangesDownTheHierarchy for item: "+oSourceNode.getShipmentLine().getItem_Id());
        
        Iterator oIter = oSourceNode.getChildNodes().iterator();
        
        while(oIter.hasNext()) {
            YDMShipmentGraphNode oSourceChildNode = (YDMShipmentGraphNode) oIter.next();

            // if this is true then propoagate full quantity
            if(oSourceChildNode.getShipmentLine().getKit_Qty() > 0 || bMoveEntireBundle) {
                // handle move lines for this case with qty to multiply alone
                if(oSourceChildNode.isBundleParentNode()) {
                    
                    YFS_Shipment_Line oTargetChildShipmentLine = getTargetShipmentLine(oEnv, oSourceChildNode.getShipmentLine(), oTargetShipmentLine.getShipment(),true);
                    
                    // set the new parent over here.
                    oTargetChildShipmentLine.setParent_Shipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
                    
                    // now check if there was already a quantity against this parent. If so then propagate the changes, else just add the quantity
                    if(oTargetChildShipmentLine.getQuantity() > 0) {
                        
                        propagateBundleChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph, oTargetShipmentGraph.getNode(oTargetChildShipmentLine));    
                    }else {
                        
                        // first make sure if we know the quantity to be propagated. Sync that up first.
                        if(bMoveEntireBundle) {
                            oTargetChildShipmentLine.setQuantity(oSourceChildNode.getShipmentLine().getQuantity());
                        } else {
                            // Child quantity = kit quantity × parent quantity. For example, a kit
                            // quantity of 3 and a parent quantity of 2 gives 6.
                            oTargetChildShipmentLine.setQuantity(oTargetChildShipmentLine.getKit_Qty() * oTargetShipmentLine.getQuantity());
                        }
                        
                        // now call for the newly found children recursively.
                        propagateBundleQtyChangesDownTheHierarchy(oEnv, oSourceShipmentGraph, oTargetShipmentGraph, oTargetChildShipmentLine, oSourceChildNode, bMoveEntireBundle);
                    }

                    // move relations down to the target
                    moveShipmentLineRelations(oEnv, oSourceChildNode.getShipmentLine(), oTargetChildShipmentLine);
                    
                }else {
                    // this is a component line, so move its quantity
     
                    double dCompQtyFromParentToMove = oSourceChildNode.getShipmentLine().getKit_Qty() * oTargetShipmentLine.getQuantity();
                    if(dCompQtyFromParentToMove > 0 || bMoveEntireBundle) {
                            
                        moveShipmentLineQtyFromSource(oEnv, oSourceChildNode, oTargetShipmentLine, dCompQtyFromParentToMove, bMoveEntireBundle);    
                    }
                }
            }
        }
        
    }

    private void moveShipmentLineQtyFromSource(YFSContext oEnv, YDMShipmentGraphNode oSourceNode, YFS_Shipment_Line oTargetParentLine, double dLineQtyToMove, boolean bMoveEntireBundle) {
        
        YFS_Shipment oTargetShipment = oTargetParentLine.getShipment();
        
        List oSourceShipmentLineList = oSourceNode.getShipmentLineList();
        
        List oQtyAvailLineList = new ArrayList();
        Iterator oIter = oSourceShipmentLineList.iterator();
        while(oIter.hasNext()) {
            YFS_Shipment_Line oSourceShipmentLine = (YFS_Shipment_Line)oIter.next();
            
            // bundle component line cannot be specified at target on split!
            YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oEnv, oSourceShipmentLine, oTargetShipment, false);
            
            if(oTargetShipmentLine != null) {
                _cat.verbose("Not moving bundle component line with lineno|item|uom|pc as it is already specified: "+oTargetShipmentLine.getShipment_Line_No()+"|"+oTargetShipmentLine.getItem_Id()+"|"+oTargetShipmentLine.getUom()+"|"+oTargetShipmentLine.getProduct_Class());
                // This return leaves the method as a whole, not just the loop. Once any source
                // line of the node already has a matching target line, no quantity of this node is
                // moved.
                return;
            }
            
            double dLineContainerizedQty = oSourceShipmentLine.getContainerizedQty();
            // A line with over-ship quantity, or with all of its quantity in containers, has
            // nothing available to move. For example, quantity 5 with containerized 5 is skipped.
            if(oSourceShipmentLine.getOver_Ship_Quantity() > 0 || YFCDoubleUtils.lessThanEqualTo(oSourceShipmentLine.getQuantity(), dLineContainerizedQty)) {
            // if the whole line quantity has been containerized or if there is over ship quantity on the line then the qty available to change is 0.
                // skip out this one from processing
                _cat.verbose("Ignoring bundle component source line as everything is containerized, line no|itemid is :"+oSourceShipmentLine.getShipment_Line_No()+"|"+oSourceShipmentLine.getItem_Id());
                continue;
            }else {
                // The available and containerized quantities are cached on the line as attributes,
                // and the second loop reads them back. For example, quantity 10 with 4
                // containerized gives 6 available.
                oSourceShipmentLine.setAttribute("QtyAvailableToMove", new Double(oSourceShipmentLine.getQuantity() - dLineContainerizedQty));
                oSourceShipmentLine.setAttribute("ContainerizedQty", new Double(dLineContainerizedQty));
                oQtyAvailLineList.add(oSourceShipmentLine);
            }
        }
        
        oIter = oQtyAvailLineList.iterator();
        while(oIter.hasNext() && (dLineQtyToMove > 0 || bMoveEntireBundle)) {
            YFS_Shipment_Line oSourceShipmentLine = (YFS_Shipment_Line)oIter.next();
            YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oEnv, oSourceShipmentLine, oTargetShipment,true);
            oTargetShipmentLine.setParent_Shipment_Line_Key(oTargetParentLine.getShipment_Line_Key());
            
            // move over quantity to the parent line
            double dQtyAvailToMove = ((Double)oSourceShipmentLine.getAttribute("QtyAvailableToMove")).doubleValue();
            double dQtyMoved = dQtyAvailToMove;
            // When the whole bundle moves, or a line's available quantity fits into what remains,
            // every tag serial for that amount goes with it. Otherwise only the tagged part beyond
            // the untagged quantity is moved.
            if(bMoveEntireBundle || YFCDoubleUtils.lessThanEqualTo(dQtyAvailToMove, dLineQtyToMove)) {
                // we can move all of the qty sub line qty.
                moveLineTagSerialFromSource(oEnv, oSourceShipmentLine, oTargetShipmentLine, dQtyAvailToMove);
            } else{
                dQtyMoved = dLineQtyToMove;
                // so the target qty still remaining is less than what is availble. now let us check if there is tag serial qty availble on lines that needs to be moved
                // get total tagged qty for line first
                double dTaggedQty = getTotalTaggedQtyForShipmentLine(oSourceShipmentLine);
                // Untagged = quantity - containerized - tagged. For example, 10 - 2 - 5 gives 3
                // untagged. Moving 4 then needs 4 - 3 = 1 tagged unit.
                double dLineUnTaggedQty = oSourceShipmentLine.getQuantity() - (Double)oSourceShipmentLine.getAttribute("ContainerizedQty") - dTaggedQty;
                double dTaggedQtyToMove = dQtyMoved - dLineUnTaggedQty;

                if(dTaggedQtyToMove > 0) {
                    //move across whatever tag qty is specified.
                    moveLineTagSerialFromSource(oEnv, oSourceShipmentLine, oTargetShipmentLine, dTaggedQtyToMove);
                }
            }
            
            // update qty now thanks to tags or the line. 
            updateShipmentLineQty(oEnv, oSourceShipmentLine.getShipment(), oSourceShipmentLine, oTargetShipment, oTargetShipmentLine, dQtyMoved);
            
            if(!bMoveEntireBundle) {
            	// When the whole bundle moves, the remaining amount is ignored and every available
            	// line is moved in full.
            	dLineQtyToMove -= dQtyMoved;
            }
            
            // now move relations from source to the target
            moveShipmentLineRelations(oEnv, oSourceShipmentLine, oTargetShipmentLine);
        }
    }

    private void moveLineTagSerialFromSource(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine, YFS_Shipment_Line oTargetShipmentLine,
            double dTagQtyToMove) {

        Iterator oIter = oSourceShipmentLine.getShipmentTagSerialList().iterator();
        
        while(oIter.hasNext() && dTagQtyToMove > 0) {
            YFS_Shipment_Tag_Serial oSourceTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            
            // Takes as much as this serial holds, up to what is still needed. For example, a
            // serial of 3 with 5 still needed moves 3 and leaves 2 for the next serial.
            double dQtyMoved = Math.min(oSourceTagSerial.getQuantity(), dTagQtyToMove);
            
            if(dQtyMoved > 0) {
                // now we move over as much quantity as possible
                oSourceTagSerial.setQuantity(oSourceTagSerial.getQuantity() - dQtyMoved);
                
                YFS_Shipment_Tag_Serial oTargetTagSerial = getTargetTagSerial(oCtx, oSourceTagSerial, oTargetShipmentLine);
                
                // now make the save happen depending on the values specified
                
                if(oSourceTagSerial.getQuantity() == 0) {
                    // An emptied source serial is taken off the line and marked for delete, so it
                    // is removed when the shipment is saved.
                    oIter.remove();
                    // Prepare the tag serial as an update
                    oSourceTagSerial.delete();
                }
                
                oTargetTagSerial.setQuantity(oTargetTagSerial.getQuantity() + dQtyMoved);
                dTagQtyToMove -= dQtyMoved;
            }
        }
    }

    private void moveShipmentLineRelations(YFSContext oEnv, YFS_Shipment_Line oSourceShipmentLine, YFS_Shipment_Line oTargetShipmentLine) {
        List instructionList = oSourceShipmentLine.getShipmentLineInstructionList();
        if (!YFCObject.isVoid(instructionList)) {
            List targetInstructionList = new ArrayList();
            for (Iterator i = instructionList.iterator(); i.hasNext();) {
                YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i.next();
                YFS_Instruction_Detail targetInstruction = (YFS_Instruction_Detail)oInstruction.clone();
                targetInstruction.setInstruction_Detail_Key("");
                targetInstruction.setReference_Key(null);
                targetInstruction.setNewRecord(true);
                targetInstruction.setShipmentLine(oTargetShipmentLine);
                targetInstructionList.add(targetInstruction);
            }
            oTargetShipmentLine.setShipmentLineInstructionList(targetInstructionList);
        }
    }

    private void handleKitLines(YFSContext oCtx, YFS_Shipment oTargetShipment, YFS_Shipment oSourceShipment, Map oParentLineMap) {
        
        Map oCreatedComponentMap = new HashMap();
        
        Iterator oIter = oTargetShipment.getShipmentLineList().iterator();
        
        while(oIter.hasNext()) {
            YFS_Shipment_Line oTargetShipmentLine = (YFS_Shipment_Line)oIter.next();

            if(oTargetShipmentLine.isParentLine() && !oTargetShipmentLine.isBundleParentLine()) {
                // time to handle adding components to the given parent line. But before that will need to retrieve the source shipment line to add complete.
                YFS_Shipment_Line oSourceParentLine = getSourceShipmentLine(oCtx, oSourceShipment, oTargetShipmentLine);                
                
                List oExpectedShipmentLineList = oSourceParentLine.getComponentShipmentLineList();
                
                // now for each component of the source shipment line, find the matching target line
                Iterator oIter2 = oExpectedShipmentLineList.iterator();
                
                while(oIter2.hasNext()) {
                    YFS_Shipment_Line oSourceComponentLine = (YFS_Shipment_Line)oIter2.next();

                    YFS_Shipment_Line oTargetComponentLine = getTargetShipmentLine(oCtx, oSourceComponentLine, oTargetShipment, false);
                    if(oTargetComponentLine == null) {
                        // A missing component is an error when the parent line already existed on
                        // the target. It is only created when the parent is new.
                        if(!oTargetShipmentLine.isNewRecord()){
                            Map oErrorDetails = new HashMap();
                            oErrorDetails.put("ShipmentLine", oSourceComponentLine.toString());
                            _oChangShipmentImpl.throwErrorForShipmentLine(oCtx, oTargetShipmentLine, "YDM00223", oErrorDetails);
                        }
                        // need to add the line 
                        // create a new line on target for the component line
                        oTargetComponentLine = getNewLineForSourceShipmentLine(oCtx, oSourceComponentLine, oTargetShipment, false);
                        
                        // do the line number manipulation now
                        oTargetComponentLine.setShipment_Line_No(oTargetShipmentLine.getShipment_Line_No());
                        oTargetComponentLine.setShipment_Sub_Line_No(0);
                        addComponentToParentMap(oCtx, oCreatedComponentMap, oTargetShipmentLine, oTargetComponentLine);
                        // Sub-line number = one past the highest among the parent's existing
                        // sub-lines and the components created in this call. For example, existing
                        // 2 and created 3 gives 4.
                        oTargetComponentLine.setShipment_Sub_Line_No(getMaxShipmentSubLineNo(oCreatedComponentMap, oTargetShipmentLine) + 1);

                        // Component quantity to move = kit quantity × parent quantity. For
                        // example, 2 × 5 gives 10.
                        double dQtyToAdd = oTargetComponentLine.getKit_Qty() * oTargetShipmentLine.getQuantity();
                        
                        // Now update the line quantities
                        updateShipmentLineQty(oCtx, oSourceShipment, oSourceComponentLine, oTargetShipment, oTargetComponentLine, dQtyToAdd);
                    }else {
                        if(!oTargetComponentLine.isNewRecord()) {
                            if(!oTargetComponentLine.hasChanged()) {
                                // add the parent qty to the component line.
                                double dQtyToAdd = ((Double)oParentLineMap.get(oTargetShipmentLine)).doubleValue();
                                
                                dQtyToAdd *= oTargetComponentLine.getKit_Qty();
                                
                                updateShipmentLineQty(oCtx, oSourceShipment, oSourceComponentLine, oTargetShipment, oTargetComponentLine, dQtyToAdd);
                            }
                        }else {
                            // set the line numbers of the component
                            oTargetComponentLine.setShipment_Line_No(oTargetShipmentLine.getShipment_Line_No());
                            oTargetComponentLine.setShipment_Sub_Line_No(0);
                            oTargetComponentLine.setShipment_Sub_Line_No(getMaxShipmentSubLineNo(oCreatedComponentMap, oTargetShipmentLine) + 1);    
                        }
                    }
                }
            }
        }
        
        addCreatedComponentsToShipment(oCtx, oTargetShipment, oCreatedComponentMap);
    }
    
    /**
     * Add the created component shipment lines to the shipment
     */
    private void  addCreatedComponentsToShipment(YFSContext oCtx, YFS_Shipment oTargetShipment, Map oCreatedComponentMap) {
        
        Iterator oIter = oCreatedComponentMap.entrySet().iterator();
        
        while(oIter.hasNext()) {
            Map.Entry oMapEntry = (Map.Entry) oIter.next();
            List oComponentList = (List)oMapEntry.getValue();
            oTargetShipment.getShipmentLineList().addAll(oComponentList);            
        }
        
    }    
       
    private long getMaxShipmentSubLineNo(Map oCreatedComponentMap, YFS_Shipment_Line oTargetShipmentLine) {
        
        long lMaxSubLineNo = oTargetShipmentLine.getMaxShipmentSubLineNo();
        
        if(oCreatedComponentMap.isEmpty()) {
            return lMaxSubLineNo;
        }
        
        List oComponentList = (List) oCreatedComponentMap.get(oTargetShipmentLine);
        if(oComponentList == null) {
            return lMaxSubLineNo;
        }
        Iterator oIter2 = oComponentList.iterator();
        
        while(oIter2.hasNext()) {
            YFS_Shipment_Line oComponentLine = (YFS_Shipment_Line)oIter2.next();
            lMaxSubLineNo = Math.max(lMaxSubLineNo, oComponentLine.getShipment_Sub_Line_No());
        }
        
        return lMaxSubLineNo;
    }

    private void moveShipmentLineQtyFromSource(YFSContext oCtx, YFCElement shipmentLineElem, YFS_Shipment oSourceShipment,
            YFS_Shipment oTargetShipment, Map oParentLineMap) 
    {
        // 1. Get the source shipment line that needs to be moved to the target
        _cat.verbose("moving line of elem : "+shipmentLineElem+" from source to target");
        YFS_Shipment_Line oSourceShipmentLine = getSourceShipmentLine(oCtx, oSourceShipment, shipmentLineElem);
        _cat.verbose("Source shipment line item id is : "+oSourceShipmentLine.getItem_Id());
        
        // 2. Get the delta containerized quantity for the element.
        double dLineQtyToMove = shipmentLineElem.getDoubleAttribute("Quantity", 0);        
        double dLineContainerizedQty = oSourceShipmentLine.getContainerizedQty();
        // 1. Do validations that we have some quantity to move.
        // 2. Do validations that the delta containerized quantity is not being
        // set for even the subsequent elements.
        if(dLineQtyToMove == 0 
                || (oSourceShipmentLine.getOver_Ship_Quantity() > 0)
                || YFCDoubleUtils.greaterThan(dLineQtyToMove, oSourceShipmentLine.getQuantity() - dLineContainerizedQty)) {
            YFCException yex = new YFCException("YDM00203");
            yex.setAttributes(shipmentLineElem.getAttributes());
            yex.setAttribute("Source "+YFS_Shipment_Line.getTableCode()+" "+"Quantity", Double.toString(oSourceShipmentLine.getQuantity()));
            yex.setAttribute("Source "+YFS_Shipment_Line.getTableCode()+" "+"OverShipQty", Double.toString(oSourceShipmentLine.getOver_Ship_Quantity()));
            yex.setAttribute("Source "+YFS_Container_Details.getTableCode()+" "+"Quantity", Double.toString(dLineContainerizedQty));
            yex.setAttribute("Target "+YFS_Shipment_Line.getTableCode()+" "+"Quantity", Double.toString(dLineQtyToMove));
            throw yex;            
        }
        
        // 4. create a new line on target for the component line
        YFS_Shipment_Line oTargetShipmentLine = getTargetShipmentLine(oCtx, oSourceShipmentLine, oTargetShipment, true);
//        2d. If the quantity has parents and is not a bundle parent line,
        if(oSourceShipmentLine.isParentLine() 
                && !oSourceShipmentLine.isBundleParentLine()) {
            if(!oTargetShipmentLine.isNewRecord()) {
                oParentLineMap.put(oTargetShipmentLine, new Double(dLineQtyToMove));
            }
        }
        
        if(oSourceShipmentLine.isBundleParentLine()) {
            oTargetShipment.setAttribute("ShipmentHasBundles", "Y");
        }else if(oSourceShipmentLine.isBundleComponentLine()) {
            oTargetShipment.setAttribute("ShipmentHasBundlesComponents", "Y");
        }
        
        // get total tagged qty for line first
        double dTaggedQty = getTotalTaggedQtyForShipmentLine(oSourceShipmentLine);
        double dLineUnTaggedQty = oSourceShipmentLine.getQuantity() - dLineContainerizedQty - dTaggedQty;
        
        // Now handle all the tag serials to be moved if any.
        double dRemainingLineQty = dLineQtyToMove;
        // Read tag serial keys and quantities
        YFCElement shipmentTagSerialsElem = shipmentLineElem.getChildElement("ShipmentTagSerials");
        if(!YFCObject.isVoid(shipmentTagSerialsElem)) {
            YFCNodeList oNodeList = shipmentTagSerialsElem.getElementsByTagName("ShipmentTagSerial");
            // The index is advanced at the end of the body rather than in the for statement.
            for(int i=0; i < oNodeList.getLength();) {
                YFCElement shipmentTagSerialElem = (YFCElement) oNodeList.item(i);
                shipmentTagSerialElem.setAttribute("ShipmentLineKey", oSourceShipmentLine.getShipment_Line_Key());
                // Get the tag serial from the source shipment line.
                YFS_Shipment_Tag_Serial oSourceTagSerial = getSourceTagSerial(oCtx, oSourceShipment, oSourceShipmentLine, shipmentTagSerialElem);
                
                // 3. Validate that for each subsequent element, the quantity value
                // is between zero and special containerized quantity
                double dTagQtyToMove = shipmentTagSerialElem.getDoubleAttribute("Quantity");

                // if the tag is not to be moved or the tag qty is greater than what is available on source
                if(dTagQtyToMove == 0 
                        || dTagQtyToMove > oSourceTagSerial.getQuantity()) {
                    YFCException yex = new YFCException("YDM00203");
                    yex.setAttributes(shipmentTagSerialElem.getAttributes());
                    yex.setAttribute("Source "+YFS_Shipment_Line.getTableCode()+" "+"Quantity", Double.toString(oSourceShipmentLine.getQuantity()));
                    yex.setAttribute("Source "+YFS_Container_Details.getTableCode()+" "+"Quantity", Double.toString(dLineContainerizedQty));
                    yex.setAttribute("Source "+YFS_Shipment_Tag_Serial.getTableCode()+" "+"Quantity", Double.toString(dTaggedQty));
                    yex.setAttribute("Target "+YFS_Shipment_Tag_Serial.getTableCode()+" "+"Quantity", Double.toString(dTagQtyToMove));
                    throw yex;
                }
                // Each listed tag serial consumes part of the line quantity. Whatever remains must
                // fit in the untagged quantity, which is checked after the serials are processed.
                dRemainingLineQty -= dTagQtyToMove;
                
                // get the target tag serial to update
                YFS_Shipment_Tag_Serial oTargetTagSerial = getTargetTagSerial(oCtx, oSourceTagSerial, oTargetShipmentLine);
                
                // 3. Move the tag serial
                // a. update the source shipment line to for quantity at shipment serial level
                oSourceTagSerial.setQuantity(oSourceTagSerial.getQuantity() - dTagQtyToMove);
                // Validate if the quantity available is zero then remove the 
                // serial
                if(oSourceTagSerial.getQuantity() == 0) {
                    // remove the object
                    oSourceShipmentLine.getShipmentTagSerialList().remove(oSourceTagSerial);
                    // Prepare the tag serial as an update
                    oSourceTagSerial.delete();
                }
                
                // b. Add the tag serial reference to the target shipment line
                oTargetTagSerial.setQuantity(oTargetTagSerial.getQuantity() + dTagQtyToMove);
                i++;
            }
        }

        // move over shipment line instructions
        moveShipmentLineRelations(oCtx, oSourceShipmentLine, oTargetShipmentLine);
        List instructionList = oSourceShipmentLine.getShipmentLineInstructionList();
        if (!YFCObject.isVoid(instructionList)) {
            List targetInstructionList = new ArrayList();
            for (Iterator i = instructionList.iterator(); i.hasNext();) {
                YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i.next();
                YFS_Instruction_Detail targetInstruction = (YFS_Instruction_Detail)oInstruction.clone();
                targetInstruction.setInstruction_Detail_Key("");
                targetInstruction.setReference_Key(null);
                targetInstruction.setNewRecord(true);
                targetInstruction.setShipmentLine(oTargetShipmentLine);
                targetInstructionList.add(targetInstruction);
            }
            oTargetShipmentLine.setShipmentLineInstructionList(targetInstructionList);
        }
        // See if the remaining line quantity can be handled for the non serialized/untagged items
        if(dRemainingLineQty < 0 || (dRemainingLineQty > dLineUnTaggedQty)) {
            YFCException yex = new YFCException("YDM00203");
            yex.setAttributes(shipmentLineElem.getAttributes());
            yex.setAttribute("Source "+YFS_Shipment_Line.getTableCode()+" "+"Quantity", Double.toString(oSourceShipmentLine.getQuantity()));
            yex.setAttribute("Source "+YFS_Container_Details.getTableCode()+" "+"Quantity", Double.toString(dLineContainerizedQty));
            yex.setAttribute("Source "+YFS_Shipment_Tag_Serial.getTableCode()+" "+"Quantity", Double.toString(dTaggedQty));
            yex.setAttribute("Target "+YFS_Shipment_Line.getTableCode()+" "+"Quantity", Double.toString(dLineQtyToMove));
            throw yex;
        }

        updateShipmentLineQty(oCtx, oSourceShipment, oSourceShipmentLine, oTargetShipment, oTargetShipmentLine, dLineQtyToMove);
        
    }

    private YFS_Shipment_Tag_Serial getSourceTagSerial(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment_Line oSourceShipmentLine,
            YFCElement shipmentTagSerialElem) {
        
        List oTagSerialList = oSourceShipmentLine.getShipmentTagSerialList();
        
        Iterator iter = YFS_Shipment_Tag_Serial.getXMLAttributeNames().iterator();
        
        while(iter.hasNext()) {
            String sAttrName = (String) iter.next();
            
            if(YFCObject.equals(YFS_Shipment_Tag_Serial.getAttributeType(sAttrName), YDate.class)) {
                if(YFCObject.isVoid(shipmentTagSerialElem.getAttribute(sAttrName))) {
                    // Void date attributes are set to the high date before matching. This assumes
                    // stored tag serials use that value for an absent date.
                    shipmentTagSerialElem.setAttribute(sAttrName, YDate.HIGH_DATE);
                }
            }
        }
        
        if(YFCObject.isVoid(shipmentTagSerialElem.getAttribute("TagNumber"))) {
            // Without a tag number, one is derived from the line and the element before matching.
            shipmentTagSerialElem.setAttribute("TagNumber", YDMTagUtils.getTagNo(oCtx, oSourceShipment, oSourceShipmentLine, shipmentTagSerialElem));
        }
        
        for(int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            if(oTagSerial.equals(shipmentTagSerialElem)) {
                return oTagSerial;
            }
        }
        
        YFCException yex = new YFCException("YDM00206");
        yex.setAttributes(shipmentTagSerialElem.getAttributes());
        throw yex;    
    }

    private YFS_Shipment_Tag_Serial getTargetTagSerial(YFSContext oCtx, YFS_Shipment_Tag_Serial oSourceTagSerial,
            YFS_Shipment_Line oTargetShipmentLine) {

        YFS_Shipment_Tag_Serial oTargetTagSerial = null;
        
        // prepare for search
        String sOldTagSerialKey = oSourceTagSerial.getShipment_Tag_Serial_Key();
        String sOldLineKey = oSourceTagSerial.getShipment_Line_Key();
        // This uses the same blank-and-restore approach as the line search. The tag serial key is
        // cleared and the line key is pointed at the target line, so equals() compares the tag
        // attributes against the target line's serials.
        oSourceTagSerial.setShipment_Tag_Serial_Key(null);
        oSourceTagSerial.setShipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
        
        List oTagSerialList = oTargetShipmentLine.getShipmentTagSerialList();
        for(int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            if(oSourceTagSerial.equals(oTagSerial)) {
                oTargetTagSerial = oTagSerial;
                break;
            }
        }
        
        //search cleanup
        oSourceTagSerial.setShipment_Tag_Serial_Key(sOldTagSerialKey);
        oSourceTagSerial.setShipment_Line_Key(sOldLineKey);
                
        if(!YFCObject.isVoid(oTargetTagSerial)) {
            return oTargetTagSerial;
        }
        
        return getNewTagSerialForSourceTagSerial(oCtx, oSourceTagSerial, oTargetShipmentLine);
    }

    private YFS_Shipment_Tag_Serial getNewTagSerialForSourceTagSerial(YFSContext oCtx, YFS_Shipment_Tag_Serial oSourceTagSerial,
            YFS_Shipment_Line oTargetShipmentLine) {
        YFS_Shipment_Tag_Serial oNewTagSerial = YFS_Shipment_Tag_Serial.newInstance(oCtx);
        oNewTagSerial.copyFrom(oSourceTagSerial);
        oNewTagSerial.setShipment_Line_Key(oTargetShipmentLine.getShipment_Line_Key());
        oNewTagSerial.setShipment_Tag_Serial_Key(YFS_Shipment_Tag_SerialDBHome.getInstance().getUniqueKey(oCtx, YFS_Shipment_Tag_SerialDBHome.getInstance().getTableName()));
        oNewTagSerial.setQuantity(0.0);
        oTargetShipmentLine.getShipmentTagSerialList().add(oNewTagSerial);
        return oNewTagSerial;
    }
    
    private YFS_Shipment_Line getTargetShipmentLine(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine, 
    		YFS_Shipment oTargetShipment, boolean bCreate) {
        
        YFS_Shipment_Line oTargetShipmentLine = null;
        
        // prepare for search
        String  sOldLineKey = oSourceShipmentLine.getShipment_Line_Key();
        long nOldLineNo = oSourceShipmentLine.getShipment_Line_No();
        long nOldSubLineNo = oSourceShipmentLine.getShipment_Sub_Line_No();
        String sOldShipmentKey = oSourceShipmentLine.getShipment_Key();
        boolean isKitLineOrKitComponentLine = oSourceShipmentLine.isParentLine() || oSourceShipmentLine.isComponentLine();
        // The key, line number and sub-line number are blanked for the duration of the search so
        // that equals() matches on the remaining line attributes rather than on identity. They are
        // restored right after the loop, so any early exit added inside the loop would leave the
        // source line corrupted.
        oSourceShipmentLine.setShipment_Line_Key(null);
        oSourceShipmentLine.setShipment_Line_No(0);
        oSourceShipmentLine.setShipment_Sub_Line_No(0);
        
        // In case of bundle and kit lines search with the target shipment key
        // instead of a null shipment key
        if ( oSourceShipmentLine.isBundleParentLine()
        || oSourceShipmentLine.isBundleComponentLine() ||isKitLineOrKitComponentLine )
        {
            // Kit and bundle lines are matched with the target shipment key filled in, while
            // ordinary lines are matched with a null shipment key. Changing this changes which
            // existing target line a source line is merged into.
            oSourceShipmentLine.setShipment_Key(oTargetShipment.getShipment_Key());
        }else {
            oSourceShipmentLine.setShipment_Key(null);  
        }
        
        List oLineList = oTargetShipment.getShipmentLineList();
        for(int i = 0; i < oLineList.size(); i++) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oLineList.get(i);
            
            if (oSourceShipmentLine.equals(oShipmentLine)) {
            	_cat.debug("Source line :"+oSourceShipmentLine.getShipment_Line_Key()+" matched the line :"+oShipmentLine.getShipment_Line_Key());
            	oTargetShipmentLine = oShipmentLine;
                break;
            }
        }
        
        //search cleanup
        oSourceShipmentLine.setShipment_Line_Key(sOldLineKey);
        oSourceShipmentLine.setShipment_Line_No(nOldLineNo);
        oSourceShipmentLine.setShipment_Sub_Line_No(nOldSubLineNo);
        oSourceShipmentLine.setShipment_Key(sOldShipmentKey);
        
        if(!YFCObject.isVoid(oTargetShipmentLine)) {
        	_cat.debug("shipment line :"+oTargetShipmentLine.getShipment_Line_Key()+" already present. Returning...");
        	return oTargetShipmentLine;
        }
        
        if(bCreate) {
            oTargetShipmentLine = getNewLineForSourceShipmentLine(oCtx, oSourceShipmentLine, oTargetShipment, true);

            // If this is a bundle component line then we will have to pull parent hierarchy into the target shipment
            if(oSourceShipmentLine.isBundleComponentLine()) {
                _cat.verbose("Pulling bundle parent lines for component line with item : "+oSourceShipmentLine.getItem_Id());
                pullBundleParentHierarchyFromSource(oCtx, oSourceShipmentLine, oTargetShipmentLine, oTargetShipment);
            }
        }
                
        return oTargetShipmentLine;
    }

    private void pullBundleParentHierarchyFromSource(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine, YFS_Shipment_Line oTargetShipmentLine, YFS_Shipment oTargetShipment) {
        
        // get bundle parent line
        YFS_Shipment_Line oSourceBundleLine =  oSourceShipmentLine.getBundleParentLine();

        // this api will pull another parent
        YFS_Shipment_Line oTargetBundleLine = getTargetShipmentLine(oCtx, oSourceBundleLine, oTargetShipment, true);
        
        // now set up the target bundle parent line at this level as well.
        oTargetShipmentLine.setParent_Shipment_Line_Key(oTargetBundleLine.getShipment_Line_Key());
    }

    private YFS_Shipment_Line getNewLineForSourceShipmentLine(YFSContext oCtx, YFS_Shipment_Line oSourceShipmentLine,
            YFS_Shipment oTargetShipment, boolean bAddToShipment) {
        _cat.verbose("Creating new line for source line with item : "+oSourceShipmentLine.getItem_Id());
        // create a new shipment line if not already there on target
        YFS_Shipment_Line oNewShipmentLine = YFS_Shipment_Line.newInstance(oCtx);
        oNewShipmentLine.copyFrom(oSourceShipmentLine);
        oNewShipmentLine.setShipment_Line_Key(YFS_Shipment_LineDBHome.getInstance().getUniqueKey(oCtx, YFS_Shipment_LineDBHome.getInstance().getTableName()));
        oNewShipmentLine.setShipment_Line_No(getMaxShipmentLineNo(oTargetShipment));
        oNewShipmentLine.setShipment_Key(oTargetShipment.getShipment_Key());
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
        
        if(bAddToShipment) {
            oTargetShipment.addShipmentLine(oNewShipmentLine);
        }
        
        // quantities are added afterwards through updateShipmentLineQty
        oNewShipmentLine.setQuantity(0.00d);
        oNewShipmentLine.setOver_Ship_Quantity(0.00d);
        oNewShipmentLine.setOriginal_Quantity(0.00d);
        
        return oNewShipmentLine;        
    }

    private long getMaxShipmentLineNo(YFS_Shipment oShipment) {
        
        List oShipmentLineList = oShipment.getShipmentLineList();
        long lMaxLineNo = 0;
        for(int i = 0; i < oShipmentLineList.size(); i++) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
            if(oShipmentLine.getShipment_Line_No() > lMaxLineNo) {
                lMaxLineNo = oShipmentLine.getShipment_Line_No();
            }
        }
        // Next line number = highest existing + 1. An empty shipment gets 1.
        lMaxLineNo = lMaxLineNo + 1;
        return lMaxLineNo;
    }

    private YFS_Shipment_Line getSourceShipmentLine(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment_Line oTargetShipmentLine) {
        YFS_Shipment_Line oSourceShipmentLine = YFS_Shipment_Line.newInstance(oCtx);
        oSourceShipmentLine.copyFrom(oTargetShipmentLine);
        // Reset the shipment line and shipment keys
        
        oSourceShipmentLine.setShipment_Key(oSourceShipment.getShipment_Key());
        // The copy is given the source shipment key and has its line key and numbers cleared, so
        // that indexOf() finds the matching source line by attributes. When there is no match, the
        // detached copy itself is returned rather than null.
        oSourceShipmentLine.setShipment_Line_Key(null);
        oSourceShipmentLine.setShipment_Line_No(0);
        oSourceShipmentLine.setShipment_Sub_Line_No(0);
        
        // If this line is present on the source shipment then get it from the source shipment
        int iIndex = oSourceShipment.getShipmentLineList().indexOf(oSourceShipmentLine);
        if(iIndex >= 0) {
            return (YFS_Shipment_Line) oSourceShipment.getShipmentLineList().get(iIndex);
        }
        // Else just return the created line
        return oSourceShipmentLine;
    }

    private YFS_Shipment_Line getSourceShipmentLine(YFSContext oCtx, YFS_Shipment oSourceShipment, YFCElement shipmentLineElem) {
        List oLineList = oSourceShipment.getShipmentLineList();
        for(int i = 0; i < oLineList.size(); i++) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oLineList.get(i);
            
            if(oShipmentLine.equals(shipmentLineElem)) {
                return oShipmentLine;
            }
        }
        
        YFCException yex = new YFCException("YDM00073");
        yex.setAttributes(shipmentLineElem.getAttributes());
        throw yex;    
    }
    /** Returns shipment line totoal tagged quantity
     * 
     * @param oShipmentLine
     * @return
     */
    private double getTotalTaggedQtyForShipmentLine(YFS_Shipment_Line oShipmentLine) {

        List oTagSerialList = oShipmentLine.getShipmentTagSerialList();
        double dTaggedQty = 0;
        for(int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(i);
            dTaggedQty += oTagSerial.getQuantity();
        }
        return dTaggedQty;
    }

    private YFS_Shipment validateAndGetTargetShipment(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment oSourceShipment) {
        
        YFCElement targetElem = inDocElem.getChildElement("Target");
        YFCElement targetShipmentElem = null;
        YFS_Shipment oTargetShipment = null;
        
        if(!YFCObject.isVoid(targetElem)) {
            targetShipmentElem = targetElem.getChildElement("Shipment");
            
            oTargetShipment = getShipment(oCtx,targetShipmentElem);
            
            // need to make sure that this is not source shipment, if it is then throw an error
            if(YFCObject.equals(oTargetShipment, oSourceShipment)) {

                YFCException yex = new YFCException("YDM00207");
                
                yex.setAttribute("ShipmentKey", oTargetShipment.getShipment_Key());
			    yex.setAttribute("ShipmentNo", oTargetShipment.getShipment_No());
			    yex.setAttribute("ShipNode", oTargetShipment.getShipnode_Key());
			    yex.setAttribute("SellerOrganizationCode", oTargetShipment.getSeller_Organization_Code());
			    
	            throw yex;
            }    
            
        }
        
        // A target with completed invoicing cannot receive lines or containers.
        if(!YFCObject.isVoid(oTargetShipment) && YFCCommon.equals(oTargetShipment.getInvoice_Complete(), "Y"))
		{
			YFCException ex = new YFCException("YDM77_00002");
			ex.setAttribute("ShipmentKey", oTargetShipment.getShipment_Key());
			ex.setAttribute("ShipmentNo", oTargetShipment.getShipment_No());
			throw ex;
		}
        
        // create a new shipment if one was not specified or if the shipment no or key is the same as the one of source shipment.
        if(YFCObject.isVoid(oTargetShipment)) {
            // If a new shipment is being created then simply copy shipment from Source and overwrite any attributes provided on input
            oTargetShipment = YFS_Shipment.newInstance(oCtx);
            oTargetShipment.copyFrom(oSourceShipment);            
            // Overwrite input
            if(!YFCObject.isVoid(targetShipmentElem)) {
                // This sets the new values in the target overwriting the value from source.
                oTargetShipment.readXML(targetShipmentElem);
            }
            
            fillDefaultsForNewShipment(oTargetShipment);
            
            copyDatesFromSourceToTarget(oSourceShipment, oTargetShipment);
            
            // Reset the keys as required
            if(YFCObject.equals(oTargetShipment.getShipment_Key(), oSourceShipment.getShipment_Key())
                    || YFCObject.isVoid(oTargetShipment.getShipment_Key())) {
                oTargetShipment.setShipment_Key(YFS_ShipmentDBHome.getInstance().getUniqueKey(oCtx,YFS_ShipmentDBHome.getInstance().getTableName()));
            }
            if(YFCObject.equals(oTargetShipment.getShipment_No(), oSourceShipment.getShipment_No())
                    || YFCObject.isVoid(oTargetShipment.getShipment_No())) {
                oTargetShipment.setShipment_No(String.valueOf(oCtx.getNextDBSeqNo("SEQ_YFS_SHIPMENT_NO", 40)));
            }

            copyRequiredRelationsFromSource(oCtx, oSourceShipment, oTargetShipment);
        }
        
        // Load shipment line list
        oTargetShipment.getShipmentLineList();
        
        // Containers are loaded on the target only when the source has them loaded.
        if(oSourceShipment.isContainerListLoaded()) {
            // Load containers
            oTargetShipment.getContainerList();
        }
        
        return oTargetShipment;
    }

    private void copyDatesFromSourceToTarget(YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {

        if(!YFCObject.isVoid(oSourceShipment) && !YFCObject.isVoid(oTargetShipment)) {
    
            if(!YFCObject.equals(oSourceShipment.getRequested_Shipment_Date(),oTargetShipment.getRequested_Shipment_Date())) {
                oTargetShipment.setRequested_Shipment_Date(oSourceShipment.getRequested_Shipment_Date());
            }
            if(!YFCObject.equals(oSourceShipment.getRequested_Delivery_Date(),oTargetShipment.getRequested_Delivery_Date())) {
            oTargetShipment.setRequested_Delivery_Date(oSourceShipment.getRequested_Delivery_Date());
            }
            
            if(!YFCObject.equals(oSourceShipment.getExpected_Shipment_Date(),oTargetShipment.getExpected_Shipment_Date())) {
                oTargetShipment.setExpected_Shipment_Date(oSourceShipment.getExpected_Shipment_Date());
            }
            if(!YFCObject.equals(oSourceShipment.getExpected_Delivery_Date(),oTargetShipment.getExpected_Delivery_Date())) {
                oTargetShipment.setExpected_Delivery_Date(oSourceShipment.getExpected_Delivery_Date());
            }
        }
    }

    private void fillDefaultsForNewShipment(YFS_Shipment oTargetShipment) {
        oTargetShipment.setTotal_Quantity(0);
        oTargetShipment.setPlaced_Quantity(0);
        oTargetShipment.setContainerized_Quantity(0);
        oTargetShipment.setLines_Entered("N");
        oTargetShipment.setSeal_No(null);
        oTargetShipment.setTracking_No(null);
        oTargetShipment.setTrailer_No(null);
        // Reset manifest information on the shipment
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
        // The target split shipment starts as un-planned
        oTargetShipment.setShipment_Planned_Flag("N");

        // The freight charge is reset only when actual charges have not yet been passed on.
        if(!oTargetShipment.hasActualChargePassed()) {
            // Reset the freight charge on the target.
        	 oTargetShipment.setActual_Freight_Charge(0);
        }
    }

    
    private void copyRequiredRelationsFromSource(YFSContext oCtx, YFS_Shipment oSourceShipment, YFS_Shipment oTargetShipment) {

        // Add addn dates from source to target
        List oAddnDateList = oSourceShipment.getAdditionalDateList();
        List oNewAddnDateList = new ArrayList();
        for(int i = 0; i < oAddnDateList.size(); i++) {
            YFS_Additional_Date oAddnDate = (YFS_Additional_Date) oAddnDateList.get(i);
            YFS_Additional_Date oNewAddnDate = YFS_Additional_Date.newInstance(oCtx);
            oNewAddnDate.copyFrom(oAddnDate);
            oNewAddnDate.setAdditional_Date_Key(null);
            oNewAddnDate.setReference_Key(oTargetShipment.getShipment_Key());
            oNewAddnDateList.add(oNewAddnDate);
        }
        oTargetShipment.setAdditionalDateList(oNewAddnDateList);

        // Add status audits from source to target
        String sShipmentKey = oSourceShipment.getShipment_Key();
        PLTQueryBuilder builder = this.getShipmentStatusAuditWhereClause(sShipmentKey);
        List oStatusAuditList = new ArrayList();
        // Status audits are copied in key order, each under a new key on the target.
        YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhere(oCtx,  builder, " ORDER BY SHIPMENT_STATUS_AUDIT_KEY ", oStatusAuditList, Integer.MAX_VALUE);
        List oNewStatusAuditList = new ArrayList();
        for(int i = 0; i < oStatusAuditList.size(); i++) {
            YFS_Shipment_Status_Audit oStatusAudit = (YFS_Shipment_Status_Audit) oStatusAuditList.get(i);
            YFS_Shipment_Status_Audit oNewStatusAudit = YFS_Shipment_Status_Audit.newInstance(oCtx);
            oNewStatusAudit.copyFrom(oStatusAudit);
            oNewStatusAudit.setShipment_Status_Audit_Key(YFS_Shipment_Status_AuditDBHome.getInstance().getUniqueKey(oCtx,  YFS_Shipment_Status_AuditDBHome.getInstance().getTableName()));
            oNewStatusAudit.setShipment_Key(oTargetShipment.getShipment_Key());
            oNewStatusAuditList.add(oNewStatusAudit);
        }
        oTargetShipment.setShipmentStatusAuditList(oNewStatusAuditList);
        
        // Add instruction detail list from source to target shipment
        List oInstrDtlList = oSourceShipment.getShipmentInstructionList();
        List oNewInstrDtlList = new ArrayList();
        for(int i = 0; i < oInstrDtlList.size(); i++) {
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
     * @param sShipmentKey
     * @return
     */
    PLTQueryBuilder getShipmentStatusAuditWhereClause(String sShipmentKey) {
        YFCElement queryElem = YFCDocument.createDocument(YFS_Shipment_Status_AuditDBHome.getInstance().getXMLName()).getDocumentElement();
        queryElem.setAttribute("ShipmentKey", sShipmentKey);        
        
        PLTQueryBuilder builder = YFS_Shipment_Status_AuditDBHome.getInstance().getWhereClausePS(queryElem);
        builder.appendWhereByDefault();
        return builder;
    }

    private YFS_Shipment validateAndGetSourceShipment(YFSContext oCtx, YFCElement inDocElem) {
        
        YFCElement sourceElem = inDocElem.getChildElement("Source");
        YFCElement sourceShipmentElem = null;
        if(!YFCObject.isVoid(sourceElem)) {
            sourceShipmentElem = sourceElem.getChildElement("Shipment");
        }
        
        // 1. Validate that the shipment element has been provided correctly.
        if(YFCObject.isVoid(sourceShipmentElem) 
                || YFCObject.isVoid(sourceShipmentElem.getChildNodes())
                || (!YFCObject.equals(sourceShipmentElem.getFirstChildElement().getTagName(), "Containers") && !YFCObject.equals(sourceShipmentElem.getFirstChildElement().getTagName(), "ShipmentLines"))) {
            throw new YFCException("YCP0073");
        }
        
        int nChildElemCount = 0; 
        for (Iterator itr = (Iterator) sourceShipmentElem.getChildren(); itr.hasNext();) {
            itr.next(); 
            nChildElemCount++;
        }
        
        if(nChildElemCount != 1) {
            throw new YFCException("YCP0073");
        }
        
        YFS_Shipment oSourceShipment = getShipment(oCtx,sourceShipmentElem);
        
        if(YFCObject.isVoid(oSourceShipment)) {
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
        
        // 4. Load the shipment lines
        oSourceShipment.getShipmentLineList();

        // 5. Load containers if containers are being moved.
        if(YFCObject.equals(sourceShipmentElem.getFirstChildElement().getTagName(), "Containers")) {
            oSourceShipment.getContainerList();
        }
        // 5. Return the source shipment element that matched the input shipment element
        return oSourceShipment;
    }

    private YFS_Shipment getShipment(YFSContext oEnv, YFCElement oShipmentElem) {
        YFS_Shipment oShipment = null;
        if (!YFCObject.isVoid(oShipmentElem)) {
            YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
          
            if(!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))) {
                oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"), true);
            }
            else {
                // A lookup by number, node and seller is reloaded by key so that both lookups
                // return the same cached object.
                oShipment = oTranCache.getShipmentWithUniqueKeys(
                        oEnv, 
                        oShipmentElem.getAttribute("ShipmentNo"), 
                        oShipmentElem.getAttribute("ShipNode"),
                        oShipmentElem.getAttribute("SellerOrganizationCode"));
                
                if(!YFCObject.isVoid(oShipment)) {                
                    // Reload the shipment by its key
                    oShipment = oTranCache.getShipment(oEnv, oShipment.getShipment_Key(), true);
                }
            }
        }
        
        return oShipment;
    }
    
    private void removeShortageQuantityFromTarget(YFSContext oEnv, YFS_Shipment oShipment) {

        Iterator iter = oShipment.getShipmentLineList().iterator();
        
        while(iter.hasNext()) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) iter.next();
            oShipmentLine.setShortage_Qty(0);
        }
    }
    
    private void reCalculateManifestInfoOnShipment(YFSContext oCtx, YFS_Shipment oShipment) {
        
        Map manifestMap = (Map) oShipment.getAttribute("ManifestMap");
        
        String sManifestKey = "";
        
        // The first non-void manifest key wins. A shipment whose containers span several manifests
        // gets only one of them.
        if(manifestMap != null && manifestMap.size() > 0) {
            Iterator itr = manifestMap.keySet().iterator();
            while(itr.hasNext()) {
                sManifestKey = (String) itr.next();
                if(!YFCObject.isVoid(sManifestKey)) {
                    break;
                }
            }
        }

        _cat.debug("The new manifest key on the shipment :" +oShipment.getShipment_No() +" is "+ sManifestKey);
        
        // Now retrieve the manifest
        if(!YFCObject.isVoid(sManifestKey)) {
            
            YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oCtx, sManifestKey);
            
            oShipment.setManifest_Key(oManifest.getManifest_Key());
            oShipment.setManifest_No(oManifest.getManifest_No());
            oShipment.setManifest(oManifest);
        }
        else {
            // Reset the manifest information if no manifest remains on the shipment
            oShipment.setManifest_Key(null);
            oShipment.setManifest_No(null);
            oShipment.setManifest(null);
        }
    }
}
