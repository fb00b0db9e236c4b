package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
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

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns, INVRuleDefn
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

  /**
   * Adds one ShipNode element for each holder that has a non-void assignment key and totals only
   * those holders. For example, assigned quantities 3 and 2 with unplanned quantities 1 and 0 give
   * TotalAssignedQty 5.0 and TotalQuantityFromUnplannedInventory 1.0. Holders without an
   * assignment key add nothing, and the totals are 0.0 when none qualify.
   */
  private static Map setShipNodeElement(YFSContext oEnv, List holderList, YFCElement shipNodesElement, YFCElement orderNode) {

    Map mapShipNodeData = new HashMap();

    double totalAssignedQty = 0, totalUnplannedQty = 0;
    
    
    YFSPromiseSavedProdChoice promiseTreeNodeHolder = null;
    for (int k = 0; k < holderList.size(); k++) {
      promiseTreeNodeHolder = (YFSPromiseSavedProdChoice)holderList.get(k);
      if (!YFCUtils.isVoid(promiseTreeNodeHolder.getAssignmentKey())) {
        YFCElement shipNodeElement = orderNode.getOwnerDocument().createElement("ShipNode");
        shipNodeElement.setAttribute("ShipNode",promiseTreeNodeHolder.getNodeKey());
        shipNodeElement.setAttribute("Organization",promiseTreeNodeHolder.getOrganizationCode());
        shipNodeElement.setAttribute("ShipDate", promiseTreeNodeHolder.getShipStartTS().getYDate());
        shipNodeElement.setAttribute("DeliveryDate", promiseTreeNodeHolder.getDeliverStartTS().getYDate());
        double qtyAssigned = promiseTreeNodeHolder.getQtyAssigned();
        shipNodeElement.setAttribute("AssignedQty",qtyAssigned);
        totalAssignedQty = totalAssignedQty + qtyAssigned;
        double qtyUnplanned = promiseTreeNodeHolder.getQuantityFromUnplannedInventory();
        shipNodeElement.setAttribute("QuantityFromUnplannedInventory", qtyUnplanned);
        totalUnplannedQty = totalUnplannedQty + qtyUnplanned;
        shipNodesElement.appendChild(shipNodeElement);
      }
    }
    mapShipNodeData.put("TotalAssignedQty", new Double(totalAssignedQty));
    mapShipNodeData.put("TotalQuantityFromUnplannedInventory", new Double(totalUnplannedQty));

    return mapShipNodeData;
  }

  /**
   * Marks the promise lines whose schedule the caller rejected. Each one is ignored, reported as
   * unavailable and tagged with a rejected-assignment failure. Every key in the solution map whose
   * line id equals the ScheduleId is marked, not just the first.
   */
  private static void applyExternalConfirmation(YFSContext oEnv, YFCDocument inDoc, YFSSchHeader oScheduleHeader) throws YFCException {
    YFCElement rootNode = inDoc.getDocumentElement();
    boolean bAtleastOneLineRejected = false;

    //Get the Array of OrderLines to be accepted.
    YFCElement orderLines = rootNode.getChildElement("OrderLines");
    YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");
    YFCElement orderLineElement = null;
    YFCElement scheduleLines = null;
    YFCElement scheduleLineElement = null;
    YFSSchPromiseLine oSchPromiseLine = null;
    YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
    Map solutionLineMap = oSolution.getSolutionLineMap();
    Set keySet = solutionLineMap.keySet();
    for (int i = 0; i < orderLineList.getLength(); i++) {
      orderLineElement = (YFCElement)orderLineList.item(i);
      // Now iterate within the line and see if the Schedule matches
      scheduleLines = orderLineElement.getChildElement("Schedules");
      YFCNodeList scheduleLineList = scheduleLines.getElementsByTagName("Schedule");
      for (int j = 0; j < scheduleLineList.getLength(); j++) {
        scheduleLineElement = (YFCElement)scheduleLineList.item(j);
        String sScheduleLineKey = scheduleLineElement.getAttribute("ScheduleId");
        // now loop over the full set and set the ignore
        Iterator k = keySet.iterator();
        while (k.hasNext()) {
          oSchPromiseLine = (YFSSchPromiseLine)k.next();
          if (YFCUtils.equals(oSchPromiseLine.getLineId(), sScheduleLineKey) ) {
            // If the assignment of this line is rejected, set the ignore flag
            boolean bProceed = Boolean.valueOf(scheduleLineElement.getAttribute("RejectAssignment")).booleanValue();
            if (bProceed) {
              bAtleastOneLineRejected = true;
              oSchPromiseLine.setIgnoreLine(true);
              ((YFSSchGraphNode)oSchPromiseLine.getGraphNode()).setReportAsUnavailable(true);
              oSchPromiseLine.getGraphNode().addValidationFailures(YFSSchConsts.CONFIRM_ASSIGNMENT_REJECTED);

            }
          }
        }
      }
    }
    // If any line was rejected, determine the next processing date of the schedule header
    // used when re-scheduling.
    if (bAtleastOneLineRejected) {
      YTimestamp tNextScheduleDate = rootNode.getYTimestampAttribute("NextScheduleDate");
      // If NextScheduleDate is null and the schedule header has no next processing date,
      // pull it forward to now.
      if (tNextScheduleDate == null) {
        if (oScheduleHeader.getNextProcessingDate() == null) {
          oScheduleHeader.pullForwardNextProcessingTS(oScheduleHeader.getNow());
        }
        return;
      }
      // Otherwise pull the next processing date forward to NextScheduleDate
      oScheduleHeader.pullForwardNextProcessingTS(tNextScheduleDate);
    }
  }

  /**
   * Raises ON_SUCCESS only when the event manager reports it is needed for this transaction. A
   * missing event template then throws YFS10379 instead of raising an empty event.
   */
  private static void raiseOnSuccessEvent(YFSContext oEnv, YFSEventManager oEventManager, YFS_Order_Header oOrder, String sTranId, YFSSchHeader oScheduleHeader) {

    String sEventName = "ON_SUCCESS";
    // Call isRaiseEventRequired
    if (cat.isDebugEnabled()) {
      cat.debug("TransactionID: " + sTranId);
      cat.debug("EventName: " + sEventName);
    }
    boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventName);
    if (cat.isDebugEnabled()) {
      cat.debug("isEventRequired: " + bEventRequired);
    }
    if (bEventRequired) {

      Map bufParams = new HashMap();
      bufParams.put("EnterpriseCode",oOrder.getEnterprise_Key());
      bufParams.put("DocumentType",oOrder.getDocument_Type());
      // Get the event template
      YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName, bufParams);

      if(templateDoc == null){
	    YFCException ex = new YFCException("YFS10379");
		ex.setAttribute("TransactionId", sTranId);
		ex.setAttribute("EventId", sEventName);
		throw ex;
	  }			  

      YFCElement templateRootNode = templateDoc.getDocumentElement();

      YFCDocument  outDoc = YFCDocument.createDocument();
      outDoc.setLocale(oEnv.getYFCLocale());

      YFSOrderDetail_New.getOrderDetailXML(oEnv,oOrder, templateRootNode, outDoc);  

      //Populate the Suggested Option element corresponding to ON_SUCCESS event
      if(!YFCCommon.isVoid(templateRootNode))
      {
        YFCElement templateSuggestedOption = templateRootNode.getChildElement("SuggestedOption");
        if(!YFCCommon.isVoid(templateSuggestedOption))
        {      
          populateSuggestedOptionElem(oScheduleHeader, outDoc, templateSuggestedOption);
        }
      }
      // HasStateChanged is written when there is no template root or when the template names the
      // attribute.
      if (templateRootNode == null || templateRootNode.hasAttribute("HasStateChanged")) {
        outDoc.getDocumentElement().setAttribute("HasStateChanged", oScheduleHeader.isAnyStatusChanged());
      }
      if (cat.isVerboseEnabled()) {
        cat.verbose("Event XML:" + outDoc.getString());
      }
      oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, sEventName, null);
    }

  }

  /**
   * Always appends a SuggestedOption element, even an empty one. With no best solution only
   * unavailable lines can be added. Otherwise the Option is added when the template has one and
   * the solution returns an element, followed by the unavailable lines.
   */
  private static void populateSuggestedOptionElem(YFSSchHeader oScheduleHeader, YFCDocument outDoc,
      YFCElement templateSuggestedOption) {
    YFCElement templateOption = templateSuggestedOption.getChildElement("Option");
    YFCElement templateUnAvailLines = templateSuggestedOption.getChildElement("UnavailableLines");
    YFCElement templateUnAvailableLine = (templateUnAvailLines) != null ? templateUnAvailLines.getChildElement("UnavailableLine") : null ;    
    YFCElement outDocElem = outDoc.getDocumentElement();
    YFCElement listChild = outDocElem.getOwnerDocument().createElement("SuggestedOption");    
    outDocElem.appendChild(listChild);

    if(oScheduleHeader.getBestSolution() == null)
    {
      if(templateUnAvailableLine != null)
      {
        oScheduleHeader.getUnavailableLinesXML(listChild, templateUnAvailableLine);
      }
    }
    else
    {
      if(templateOption != null)
      {
        YFCElement child = oScheduleHeader.getBestSolution().getXML(listChild.getOwnerDocument(), templateOption, "Option");
        if(child != null)
        {
          listChild.appendChild(child);
        }
      }

      if(templateUnAvailableLine != null )
      {
        oScheduleHeader.getUnavailableLinesXML(listChild, templateUnAvailableLine);
      }
    }
  }  
  
  /**
   * Builds the ON_BACKORDER event document from the configured template and throws YFS10379 when
   * none exists. Per-line backorder details are added only when the template contains an
   * OrderLine.
   */
  private static YFCDocument getBackOrderEventXML(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
    YFCDocument sInTemplateXML = null;
    YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();
    Map bufParams = new HashMap();
    bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
    bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
    sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, oScheduleHeader.getBaseTransactionId(), "ON_BACKORDER", bufParams);

    if( sInTemplateXML == null ){
	  YFCException ex = new YFCException("YFS10379");
	  ex.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
	  ex.setAttribute("EventId", "ON_BACKORDER");
	  throw ex;
	}		

    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
    
    boolean bTemplateHasLine = templateHasLine(oEnv, templateRootNode);

    YFCDocument  outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv,oScheduleHeader.getOrderHeader(), templateRootNode);
    
    if(bTemplateHasLine) {
      processForLines(oEnv, templateRootNode, outDoc, oScheduleHeader);
    }
    
    return outDoc;
  }

  private static boolean templateHasLine(YFSContext oEnv, YFCElement templateRootNode) {
    boolean bTemplateHasLine = false;

    if (templateRootNode != null)
    {
    
      YFCElement eOrderLines = templateRootNode.getChildElement("OrderLines");
      if (eOrderLines != null)
      {
        YFCElement eLine = eOrderLines.getChildElement("OrderLine");
        if (eLine != null)
        {
          bTemplateHasLine = true;
          // Output lines are matched to backordered statuses by OrderLineKey, so the key is added
          // to the line template even when the configured template leaves it out.
          if (!eLine.hasAttribute("OrderLineKey"))
          {
            eLine.setAttribute("OrderLineKey","");
          }
        }
      }
    }
    
    return bTemplateHasLine;
  }

  private static void processForLines(YFSContext oEnv, YFCElement templateRootNode, YFCDocument outDoc, YFSSchHeader oScheduleHeader) {
    Map bkLineORSMap = getBackOrderedLineORSMap(oEnv, oScheduleHeader); //<String line key, List of order release statuses>
    
    // Keeps only the lines that have a nonzero backordered quantity, and adds each line's
    // backorder breakdown when the template asks for it. The OrderLineKey forced into the template
    // is what lets output lines be matched to map keys here.
    YFCElement eOrder = outDoc.getDocumentElement();
    YFCElement lineTemplate = templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
    
    if(eOrder != null)
    {
      YFCElement eOrderLines = eOrder.getChildElement("OrderLines");
      if(eOrderLines != null)
      {
        YFCNodeList eLineList = eOrderLines.getElementsByTagName("OrderLine");
        if(eLineList != null && eLineList.getLength() > 0)
        {      
          for(int i = 0; i < eLineList.getLength(); i++)
          {
            YFCElement eLine = (YFCElement)eLineList.item(i);
            String sLineKey = eLine.getAttribute("OrderLineKey");
            if(!bkLineORSMap.containsKey(sLineKey))
            {
              // Removing the line shifts the later lines down one index, so i is stepped back to
              // visit the line that now sits at i.
              eOrderLines.removeChild(eLine);
              i--;
              continue;
            }
            
            processLineElement(oEnv, eLine, lineTemplate, (List)bkLineORSMap.get(sLineKey), oScheduleHeader);
          }
        }
      }  
    }
    
  }

  /**
   * Groups the header's backordered release statuses by order line key. Entries whose quantity
   * equals zero under YFCDoubleUtils are skipped, so a line backordered only by zero amounts gets
   * no key and is dropped from the event.
   */
  private static Map getBackOrderedLineORSMap(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
    Map bkLineORSMap = new HashMap(); //<line key, List of order release statuses>
    
    Map backOrderMap = oScheduleHeader.getBackOrderMap();
    Set keySet = backOrderMap.keySet();
    Iterator i = keySet.iterator();
    while(i.hasNext())
    {
      YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
      double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
      if(!YFCDoubleUtils.equals(bkQty, 0))
      {
        String sLineKey = ors.getOrder_Line_Key();
        if(!bkLineORSMap.containsKey(sLineKey))
        {
          bkLineORSMap.put(sLineKey, new ArrayList());
        }
        //there will be an entry at least now.
        List orsList = (List)bkLineORSMap.get(sLineKey);
        orsList.add(ors);
        bkLineORSMap.put(sLineKey, orsList);
      }
    }
    
    return bkLineORSMap;
  }

  /**
   * Adds one BackOrderedFrom element per release status, but only when the line template asks for
   * StatusBreakupForBackOrderedQty. The quantity comes from the header's backorder map, not from
   * the status record.
   */
  private static void processLineElement(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
    
    YFCDocument ownerDoc = eLine.getOwnerDocument();
    Map backOrderMap = oScheduleHeader.getBackOrderMap();
    
    if(lineTemplate.getChildElement("StatusBreakupForBackOrderedQty") != null)
    {
      YFCElement eStatuses = ownerDoc.createElement("StatusBreakupForBackOrderedQty");      
      eLine.appendChild(eStatuses);
      YFCElement statusTemplate = lineTemplate.getChildElement("StatusBreakupForBackOrderedQty")
                                              .getChildElement("BackOrderedFrom");      
      if(statusTemplate != null)
      {
        Iterator i = orsList.iterator();
        while(i.hasNext())
        {
          YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();        
          YFCElement eStatus = ors.getXML(ownerDoc, statusTemplate, "BackOrderedFrom");      
          
          eStatuses.appendChild(eStatus);
          double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
          eStatus.setQtyAttribute("BackOrderedQuantity", bkQty);
        }
      }
    }
  }

  /**
   * Builds PromiseChange elements from moved-status structures. Quantity is written only when the
   * template asks for it, and OldStatus and NewStatus only when the template holds those children.
   */
  private static void processLineElementPromiseChange(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
    YFCDocument ownerDoc = eLine.getOwnerDocument();
    
    if(lineTemplate.getChildElement("PromiseChanges") != null)
    {
      YFCElement eStatuses = ownerDoc.createElement("PromiseChanges");
      eLine.appendChild(eStatuses);
      
      
      YFCElement statusTemplate = lineTemplate.getChildElement("PromiseChanges")
                                              .getChildElement("PromiseChange");      
      if(statusTemplate != null)
      {
        Iterator i = orsList.iterator();
        while(i.hasNext())
        {
          YFSMoveStatusStruct ors = (YFSMoveStatusStruct)i.next();        
          YFCElement eStatus = ownerDoc.createElement("PromiseChange");
          if(statusTemplate == null || statusTemplate.hasAttribute("Quantity"))
          {
            eStatus.setAttribute("Quantity", ors.dMovedQty);        
          }
          eStatuses.appendChild(eStatus);
          if(statusTemplate.getChildElement("OldStatus") != null)
          {
            eStatus.appendChild(ors.oFromORS.getXML(ownerDoc, statusTemplate.getChildElement("OldStatus"), "OldStatus"));
          }
          
          if(statusTemplate.getChildElement("NewStatus") != null)
          {
            if(ors.oToORS != null)
            {
              eStatus.appendChild(ors.oToORS.getXML(ownerDoc, statusTemplate.getChildElement("NewStatus"), "NewStatus"));
            }
            //else it has been cancelled
            else{
              YFCElement eCancelled = ownerDoc.createElement("NewStatus");
              eStatus.appendChild(eCancelled);
              eStatus.setAttribute("Status", "9000");
              eStatus.setAttribute("StatusDescription", "Cancelled");              
            }
          }
        }
      }
    }
  }

  /**
   * Records the schedule's quantity as removed and lowers the line's ordered quantity by the same
   * amount. For example, ordered 10 with dAssignQty 4 gives a schedule change of -4 and an ordered
   * quantity of 6. The schedule is added to the line's modified list before its fields are set, so
   * the list holds the populated object.
   */
  private static void buildCancelMap(YFSContext oEnv, YFS_Order_Line oOrderLine, String sFromStatus, String sFromScheduleKey, double dAssignQty) {
    List modifiedScheduleList = oOrderLine.getModifiedScheduleList();
    YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
    modifiedScheduleList.add(oSchedule);
    oSchedule.setOrder_Line_Schedule_Key(sFromScheduleKey);
    oSchedule.setOrder_Line_Schedule_Key(sFromScheduleKey);
    oSchedule.setStatus(sFromStatus);
    oSchedule.setProduct_Availability_Date(null);
    oSchedule.setChange_In_Quantity(-dAssignQty);
     oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty()-dAssignQty); 
  }
  
  /**
   * Raises release creation, ON_SUCCESS and ON_BACKORDER events in that order, sharing one event
   * manager.
   */
  private static void raiseEvents(YFSContext oEnv, YFSSchHeader oScheduleHeader) {

    YFSEventManager oEventManager = new YFSEventManager();
    raiseReleaseCreationEvents(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId());            
    raiseOnSuccessEvent(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId(), oScheduleHeader);
    raiseOnBackOrderEvent(oEnv, oEventManager, oScheduleHeader);    
  }

  private static void raiseOnBackOrderEvent(YFSContext oEnv, YFSEventManager oEventManager, YFSSchHeader oScheduleHeader) {
    boolean bEventRequired = false;        
    // ON_BACKORDER is raised only when it is configured for the base transaction and the header
    // has a backorder map.
    bEventRequired = oEventManager.isRaiseEventReqd(oEnv, oScheduleHeader.getBaseTransactionId(), "ON_BACKORDER");    
    if(bEventRequired && oScheduleHeader.getBackOrderMap() != null)
    {
      YFCDocument outDoc = getBackOrderEventXML(oEnv, oScheduleHeader);      
      oEventManager.raiseEvent(oEnv, oScheduleHeader.getOrderHeader().getOrderHeaderBuf(oEnv), outDoc,  oScheduleHeader.getBaseTransactionId(), "ON_BACKORDER", null);

    }        
  }

}
