package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.get.YFSOrderReleaseDetail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

    
    private static YFCDocument getBackOrderEventXML(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();
        Map bufParams = new HashMap();
        bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
        bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,oScheduleHeader.getBaseTransactionId(),"ON_BACKORDER",bufParams);
        // A missing template for an event that is configured to be raised is treated as an error
        // rather than skipped.
        if(sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
            ex.setAttribute("EventId", "ON_BACKORDER");
            throw ex;
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        boolean bTemplateHasLine = templateHasLine(oEnv, templateRootNode);
        YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oScheduleHeader.getOrderHeader(),templateRootNode);
        if(bTemplateHasLine)
            processForLines(oEnv,templateRootNode,outDoc,oScheduleHeader);
        return outDoc;
    }

    private static boolean templateHasLine(YFSContext oEnv, YFCElement templateRootNode) {
        boolean bTemplateHasLine = false;
        if(templateRootNode != null) {
            YFCElement eOrderLines = templateRootNode.getChildElement("OrderLines");
            if(eOrderLines != null) {
                YFCElement eLine = eOrderLines.getChildElement("OrderLine");
                if(eLine != null) {
                    bTemplateHasLine = true;
                    // OrderLineKey is forced into the line template so every output line carries
                    // its key. processForLines matches lines to backorder entries by that key, and
                    // without it every line would be removed.
                    if(!eLine.hasAttribute("OrderLineKey"))
                        eLine.setAttribute("OrderLineKey", "");
                }
            }
        }
        return bTemplateHasLine;
    }

    private static void processForLines(YFSContext oEnv, YFCElement templateRootNode, YFCDocument outDoc, YFSSchHeader oScheduleHeader) {
        Map bkLineORSMap = getBackOrderedLineORSMap(oEnv, oScheduleHeader);
        YFCElement eOrder = outDoc.getDocumentElement();
        // The line template is known to exist here because this is reached only when
        // templateHasLine returned true for the same root node.
        YFCElement lineTemplate = templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
        if(eOrder != null) {
            YFCElement eOrderLines = eOrder.getChildElement("OrderLines");
            if(eOrderLines != null) {
                YFCNodeList eLineList = eOrderLines.getElementsByTagName("OrderLine");
                if(eLineList != null && eLineList.getLength() > 0) {
                    for(int i = 0; i<eLineList.getLength(); i++) {
                        YFCElement eLine = (YFCElement)eLineList.item(i);
                        String sLineKey = eLine.getAttribute("OrderLineKey");
                        if(bkLineORSMap.containsKey(sLineKey)) {
                            processLineElement(oEnv, eLine, lineTemplate,(List)bkLineORSMap.get(sLineKey),oScheduleHeader);
                        } else {
                            // Lines with no non-zero backordered status are dropped from the
                            // event. The index is stepped back so the line that moves into slot i
                            // after the removal is not skipped. This relies on the node list
                            // reflecting the removal.
                            eOrderLines.removeChild(eLine);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups the statuses from the header's backorder map by order line key. Each list holds only
     * statuses with a non-zero backordered quantity.
     */
    private static Map getBackOrderedLineORSMap(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        Map bkLineORSMap = new HashMap();
        Map backOrderMap = oScheduleHeader.getBackOrderMap();
        Set keySet = backOrderMap.keySet();
        Iterator i = keySet.iterator();
        while(i.hasNext()) {
            YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
            double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
            // Statuses whose backordered quantity is zero, within the double tolerance, are left
            // out. A line with only such entries therefore gets no entry in the map and is removed
            // from the event.
            if(!YFCDoubleUtils.equals(bkQty,0.0))
            {
                String sLineKey = ors.getOrder_Line_Key();
                if(!bkLineORSMap.containsKey(sLineKey))
                    bkLineORSMap.put(sLineKey, new ArrayList());
                List orsList = (List)bkLineORSMap.get(sLineKey);
                orsList.add(ors);
                bkLineORSMap.put(sLineKey,orsList);
            }
        }
        return bkLineORSMap;
    }

    private static void processLineElement(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
        YFCDocument ownerDoc = eLine.getOwnerDocument();
        Map backOrderMap = oScheduleHeader.getBackOrderMap();
        if(lineTemplate.getChildElement("StatusBreakupForBackOrderedQty") != null) {
            YFCElement eStatuses = ownerDoc.createElement("StatusBreakupForBackOrderedQty");
            // The breakup element is appended whenever the template asks for it. If the template
            // has no BackOrderedFrom child, it stays empty.
            eLine.appendChild(eStatuses);
            YFCElement statusTemplate = lineTemplate.getChildElement("StatusBreakupForBackOrderedQty").getChildElement("BackOrderedFrom");
            if(statusTemplate != null){
                for(Iterator i = orsList.iterator(); i.hasNext();) {
                    YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
                    YFCElement eStatus = ors.getXML(ownerDoc,statusTemplate,"BackOrderedFrom");
                    eStatuses.appendChild(eStatus);
                    double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
                    // This is set after getXML builds the element, so the quantity comes from the
                    // backorder map rather than from the status record.
                    eStatus.setQtyAttribute("BackOrderedQuantity", bkQty);
                }
            }
        }
    }

    private static void processLineElementPromiseChange(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
        YFCDocument ownerDoc = eLine.getOwnerDocument();
        if((lineTemplate.getChildElement("PromiseChanges")) != null) {
            YFCElement eStatuses = ownerDoc.createElement("PromiseChanges");
            eLine.appendChild(eStatuses);
            YFCElement statusTemplate = lineTemplate.getChildElement("PromiseChanges").getChildElement("PromiseChange");
            if(statusTemplate != null) {
                for(Iterator i = orsList.iterator(); i.hasNext();) {
                    YFSMoveStatusStruct ors = (YFSMoveStatusStruct)i.next();
                    YFCElement eStatus = ownerDoc.createElement("PromiseChange");
                    // Quantity is written only when the status template lists it, so the event
                    // carries only what the template asks for.
                    if(statusTemplate == null || statusTemplate.hasAttribute("Quantity")) {
                        eStatus.setAttribute("Quantity", ors.dMovedQty);
                    }
                    eStatuses.appendChild(eStatus);
                    if(statusTemplate.getChildElement("OldStatus")!= null) {
                        eStatus.appendChild(ors.oFromORS.getXML(ownerDoc, statusTemplate.getChildElement("OldStatus"), "OldStatus"));
                    }
                    if(statusTemplate.getChildElement("NewStatus") != null) {
                        if(ors.oToORS != null)
                            eStatus.appendChild(ors.oToORS.getXML(ownerDoc, statusTemplate.getChildElement("NewStatus"), "NewStatus"));
                        else {
                            // no target status means the quantity was cancelled
                            YFCElement eCancelled = ownerDoc.createElement("NewStatus");
                            eStatus.appendChild(eCancelled);
                            eCancelled.setAttribute("Status", "9000");
                            eCancelled.setAttribute("StatusDescription", "Cancelled");
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the quantity as a negative change on the given schedule and lowers the ordered
     * quantity by the same amount. For example, ordered 10 with dAssignQty 4 gives ordered 6 and a
     * change of -4.
     */
    private static void buildCancelMap(YFSContext oEnv, YFS_Order_Line oOrderLine, String sFromStatus, String sFromScheduleKey, double dAssignQty) {
        List modifiedScheduleList = oOrderLine.getModifiedScheduleList();
        YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
        modifiedScheduleList.add(oSchedule);
        oSchedule.setOrder_Line_Schedule_Key(sFromScheduleKey);
        oSchedule.setOrder_Line_Schedule_Key(sFromScheduleKey);
        oSchedule.setStatus(sFromStatus);
        // The availability date is cleared on the recorded schedule change.
        oSchedule.setProduct_Availability_Date(null);
        oSchedule.setChange_In_Quantity(-dAssignQty);
        oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty() - dAssignQty);
    }

    /**
     * Release events are raised first, then the success event, then the backorder event.
     */
    private static void raiseEvents(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        YFSEventManager oEventManager = new YFSEventManager();
        raiseReleaseCreationEvents(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId());
        raiseOnSuccessEvent(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId(), oScheduleHeader);
        raiseOnBackOrderEvent(oEnv, oEventManager, oScheduleHeader);
    }

    private static void raiseOnBackOrderEvent(YFSContext oEnv, YFSEventManager oEventManager, YFSSchHeader oScheduleHeader) {
        boolean bEventRequired = false;
        bEventRequired = oEventManager.isRaiseEventReqd(oEnv,oScheduleHeader.getBaseTransactionId(),"ON_BACKORDER");
        // A null backorder map skips the event. Building the backorder XML reads that map's key
        // set.
        if(bEventRequired && oScheduleHeader.getBackOrderMap() != null) {
            YFCDocument outDoc = getBackOrderEventXML(oEnv, oScheduleHeader);
            oEventManager.raiseEvent(oEnv, oScheduleHeader.getOrderHeader().getOrderHeaderBuf(oEnv), outDoc, oScheduleHeader.getBaseTransactionId(),"ON_BACKORDER",null);
        }
    }

    private static void raiseReleaseCreationEvents(YFSContext oEnv, YFSEventManager oEventManager, YFS_Order_Header oOrderHeader, String sTranId) {
        YFS_Order_Release oOrderRelease = null;

        cat.debug("**************************************************************");
        cat.debug("************ RAISE RELEASE CREATION EVENTS *******************");
        cat.debug("**************************************************************");

        List colHeaderStatus = oOrderHeader.getStatusCollection();
        cat.debug("************ colHeaderStatus.size(): " + colHeaderStatus.size());

        List xx = oOrderHeader.getOrderReleaseList();
        cat.debug("************ oOrder.getOrderReleaseList().size(): " + xx.size());

        List colReleases = oOrderHeader.getOrderReleaseList();
        for(int i=0;i<colReleases.size();i++)
        {
            oOrderRelease = (YFS_Order_Release)colReleases.get(i);
            cat.debug("************ oOrderRelease.getOrder_Release_Key(): " + oOrderRelease.getOrder_Release_Key());
            cat.debug("************ oOrderRelease.getRelease_No(): " + oOrderRelease.getRelease_No());
            cat.debug("************ (String)oOrderRelease.getAttribute(NewRecord): " + (String)oOrderRelease.getAttribute("NewRecord"));
            cat.debug("************ (String)oOrderRelease.getAttribute(ModifiedRelease): " + (String)oOrderRelease.getAttribute("ModifiedRelease"));

            // Only releases flagged as new or modified in this run raise an event, one event per
            // release. Whether the event is required is checked again for each qualifying release.
            if(YFCUtils.equals((String)oOrderRelease.getAttribute("NewRecord"),"true") || YFCUtils.equals((String)oOrderRelease.getAttribute("ModifiedRelease"),"true"))
            {
                String sEventName = "ON_RELEASE_CREATION_OR_CHANGE";

                cat.debug("TransactionID: " + sTranId);
                cat.debug("EventName: " + sEventName);

                boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,sEventName);

                cat.debug("isEventRequired: " + bEventRequired);

                if(bEventRequired)
                {
                    Map bufParams = new HashMap();
                    bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
                    bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
                    YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTranId,sEventName,bufParams);
                    if(templateDoc == null) {
                        YFCException ex = new YFCException("YFS10379");
                        ex.setAttribute("TransactionId", sTranId);
                        ex.setAttribute("EventId",sEventName);
                        throw ex;
                    }
                    YFCElement eOrderReleaseTemplate = templateDoc.getDocumentElement();
                    YFCDocument outDoc = YFCDocument.createDocument();
                    YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();
                    // The release element is built against the template root and then attached as
                    // the root of a new document.
                    YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(oEnv, oOrderRelease, templateDoc.getDocumentElement(), outDoc,false);
                    outDoc.appendChild(releaseNode);
                    if(YFCLogManager.verboseEnabled) 
                        cat.verbose("Event XML:" + outDoc.getString());
                    oEventManager.raiseEvent(oEnv, oOrderRelease.getOrderReleaseBuf(oEnv), outDoc, sTranId, sEventName, null);
                }
            }
        }
    }


    public static YTimestamp getNextReleaseDate(YFSContext oEnv, YTimestamp dShipDate, String sShipNode, YFS_Order_Line oOrderLine)
    {
        return getEarliestReleaseDate(oEnv, dShipDate, sShipNode, oOrderLine);
    }


    /**
     * Builds a string key from delivery-related values of the line, each prefixed with "::" and
     * ending with "::". Lines are equal under this key only when every value that contributes
     * matches in the same order. For example, with only a void gift flag and ship-to id "X1" set,
     * the key is "::N::X1::".
     */
    public static String getReleaseLogicalKey(YFSContext oEnv, YFS_Order_Line  oOrderLine)
    {
        StringBuffer oKey         = new StringBuffer();

        // getting attributes from order if no value in order line
        String      sShipToKey     = YFCUtils.isVoid(oOrderLine.getShip_To_Key())?oOrderLine.getOrder().getShip_To_Key():oOrderLine.getShip_To_Key();
        String      sShipToId      = YFCUtils.isVoid(oOrderLine.getShip_To_Id())?oOrderLine.getOrder().getShip_To_Id():oOrderLine.getShip_To_Id();
        String      sFOB           = YFCUtils.isVoid(oOrderLine.getFob())?oOrderLine.getOrder().getFob():oOrderLine.getFob();
        String      sDeliveryCode  = YFCUtils.isVoid(oOrderLine.getDelivery_Code())?oOrderLine.getOrder().getDelivery_Code():oOrderLine.getDelivery_Code();
        String      sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine.getCarrier_Account_No())?oOrderLine.getOrder().getCustcarrier_Account_No():oOrderLine.getCarrier_Account_No();
        // A void gift flag becomes "N". The key therefore always starts with a gift flag segment,
        // and a void flag and "N" give the same key.
        String      sGiftFlag      = YFCUtils.isVoid(oOrderLine.getGift_Flag())?"N":oOrderLine.getGift_Flag();
        String      sWorkOrderKey  = oOrderLine.getCurrent_Work_Order_Key();

        if(!YFCUtils.isVoid(sGiftFlag))
            oKey.append("::").append(sGiftFlag.trim());

        if(!YFCUtils.isVoid(oOrderLine.getReceiving_Node()))
            oKey.append("::").append(oOrderLine.getReceiving_Node().trim());

        if(!YFCObject.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()))
            oKey.append("::").append(oOrderLine.getBuyer_Receiving_Node_Id().trim());

        if(!YFCObject.isVoid(oOrderLine.getShipment_Consolidation_Group_Id()))
            oKey.append("::").append(oOrderLine.getShipment_Consolidation_Group_Id().trim());

        if(!YFCUtils.isVoid(oOrderLine.getScac()))
            oKey.append("::").append(oOrderLine.getScac().trim());

        if(!YFCUtils.isVoid(oOrderLine.getCarrierServiceCode()))
            oKey.append("::").append(oOrderLine.getCarrierServiceCode().trim());

        if(!YFCUtils.isVoid(sCustCarrierAccountNo))
            oKey.append("::").append(sCustCarrierAccountNo.trim());

        if(!YFCUtils.isVoid(sDeliveryCode))
            oKey.append("::").append(sDeliveryCode.trim());

        if(!YFCUtils.isVoid(sFOB))
            oKey.append("::").append(sFOB.trim());

        if(!YFCUtils.isVoid(oOrderLine.getPacklist_Type()))
            oKey.append("::").append(oOrderLine.getPacklist_Type().trim());

        if(!YFCUtils.isVoid(sShipToId))
            oKey.append("::").append(sShipToId.trim());

        if(!YFCUtils.isVoid(sShipToKey))
            oKey.append("::").append(sShipToKey.trim());

        if(!YFCUtils.isVoid(sWorkOrderKey))
            oKey.append("::").append(sWorkOrderKey.trim());

        if(!YFCUtils.isVoid(oOrderLine.getCost_Currency()))
            oKey.append("::").append(oOrderLine.getCost_Currency().trim());

        // ship and routing constraint attributes are part of the key unless the order is not to be consolidated
        if (!YFCCommon.equals(oOrderLine.getOrder().getDo_Not_Consolidate(), "Y"))
        {
            List colConstraintAttrList = oOrderLine.getShipAndRoutingConstraintAttrList();
            Set colOrderLineExtnAttrSet = YFS_Order_Line.getXMLExtendedAttributeNames();
            Set colOrderRelExtnAttrSet = YFS_Order_Release.getXMLExtendedAttributeNames();
            for (Iterator oIter = colConstraintAttrList.iterator(); oIter.hasNext();) {
                String sAttrName = (String)oIter.next();
                if (YFCUtils.isVoid(sAttrName))
                    continue;
                sAttrName.trim();
                String sAttrName1 = sAttrName;
                // The line attribute is looked up as CustomerPONo. The release attribute check
                // below still uses the name as configured.
                if (YFCCommon.equals(sAttrName, "CustomerPoNo"))
                    sAttrName1 = "CustomerPONo";
                if (YFCCommon.equals(sAttrName, "ItemClassification")) {
                    // Only the first ROUTING_GUIDE_CLASS classification value counts toward the
                    // key.
                    List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
                    if ((colItemClassList != null) && (colItemClassList.size() > 0) && (!YFCObject.isVoid(colItemClassList.get(0))) )
                        oKey.append("::").append(((String)colItemClassList.get(0)).trim());
                }
                else if ((YFS_Order_Line.getXMLAttributeNames().contains(sAttrName1)) || ((colOrderLineExtnAttrSet != null) && (colOrderLineExtnAttrSet.contains(sAttrName1))) ) {
                    // A constraint attribute counts only when it exists on both the line and the
                    // release, is not ShipNode, and has a non-void value on the line.
                    if (((YFS_Order_Release.getXMLAttributeNames().contains(sAttrName)) || ((colOrderRelExtnAttrSet != null) && (colOrderRelExtnAttrSet.contains(sAttrName))))   
                        && !("ShipNode".equalsIgnoreCase(sAttrName1))
                        && (!YFCObject.isVoid((String)oOrderLine.getAttrForXMLName(sAttrName1))))
                        oKey.append("::").append(((String) oOrderLine.getAttrForXMLName(sAttrName1)).trim());
                }
            }
        }

        YFCDocument dReleaseConsolidationTemplate = oOrderLine.getOrder().getDocumentTemplate("RELEASE_CONSOLIDATION");
        if (dReleaseConsolidationTemplate != null) {
            Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
            Map mTemplate = getAttributeMap(dReleaseConsolidationTemplate);
            Set sTemplateAttrs = mTemplate.keySet();
            Iterator iTemplateAttrs = sTemplateAttrs.iterator();
            while (iTemplateAttrs.hasNext()) {
                String sTemplateAttr = (String)iTemplateAttrs.next();
                if ((sOrderLineExtnAttrs != null) && (sOrderLineExtnAttrs.contains(sTemplateAttr)) )
                    sTemplateAttr = "Extn_" + sTemplateAttr;
                // The line value is used when present, otherwise the order value.
                Object oValue = YFCCommon.isVoid((Object) oOrderLine.getValue(sTemplateAttr)) ? oOrderLine.getOrder().getValue(sTemplateAttr) : oOrderLine.getValue(sTemplateAttr);
                if (!("ShipNode".equalsIgnoreCase(sTemplateAttr)))
                    oKey.append("::").append(oValue);
            }
        }

        // The trailing separator keeps the last value from running into anything appended to the
        // key later.
        oKey.append("::");
        return oKey.toString();
    }
}
