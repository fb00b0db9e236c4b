/*
 * Applies a change request for one order release, given as an XML document rooted at OrderRelease,
 * and returns an XML view of the changed release. changeDocumentRelease loads the release and
 * reads the request into it. handleChanges then runs manage-order processing, backorders the
 * requested line quantities from the release's status records, syncs inventory and writes the
 * release, its notes and its dates. postReleaseChanges logs the audit, runs manage-order again,
 * raises the ON_SUCCESS and ON_BACKORDER events and builds the output. The backorder step fills
 * _backOrderStatusMap, and the event and inventory-control code later reads it, so it has to run
 * first.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.get.YFSOrderReleaseDetail;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Node_Control;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryNodeControlManager;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one piece of per-instance state, the backorder totals map, which is never cleared in this
 * class; one instance reused for several calls therefore keeps totals from earlier calls.
 */
public class YFSChangeOrderRelease extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, 
	YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YCPWorkFlowConsts{

   private static YFCLogCategory cat = YFCLogCategory.instance(YFSChangeOrderRelease.class);   
   private List _messageLines = new ArrayList();  
   /**
    * Maps each YFS_Order_Release_Status that was backordered from to a Double holding the total
    * quantity moved off it. backOrderStatusRecord adds to it only when it moved a non-zero
    * quantity, so for example moves of 3 and then 2 from one record leave 5.0. findIfBackOrdered,
    * getBackOrderedLineORSMap and processLineElement read it.
    */
   private Map _backOrderStatusMap = new HashMap();

    /**
     * Stand-alone driver that reads a request from a fixed local file, runs changeDocumentRelease
     * with a fresh context and prints the resulting XML; any exception is only printed.
     */
    public static void main(String[] args) {
         try {
            YFSContext oEnv = new YCPContext("YFS", "YFS");
            YFCDocument doc = null;
            YFCDocument outDoc = YFCDocument.createDocument();
            File x = new File("c:/TestData/changeOrderRelease.xml");
            FileReader xml = new FileReader(x);
            doc = YFCDocument.parse(xml);
           YFSChangeOrderRelease oChangeOrderRelease = new YFSChangeOrderRelease();
            YFS_Order_Header y = null;
            outDoc = oChangeOrderRelease.changeDocumentRelease(oEnv, doc);
            YFCElement xx = outDoc.getDocumentElement();
            System.out.println("xx:  " + xx.getString());
            // Rolls the context back after printing, so nothing the run changed is kept.
            oEnv.rollback();

        }
		catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Entry point. It returns null when the document has no root element and throws YFS10013 when
	 * the root is not an element named OrderRelease. Otherwise it reads the request into the
	 * loaded release, applies the changes, runs the post-change steps and returns a new document
	 * holding the release XML built from the changeRelease API template.
	 */
	public YFCDocument changeDocumentRelease(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement root = inDoc.getDocumentElement();
        if (root == null) {
            return null;
        }
		// Node type 1 is the DOM element node type, so text or other nodes as root are rejected
		// along with elements of any other name.
		if (root.getNodeType() != 1 || !YFCUtils.equals(YFSBusinessCommon.getNodeName(root), "OrderRelease")) {
			YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("Expected Root YFCNode", "OrderRelease");
            ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
            throw ex;
        }
		
		// Blank key and date attributes are dropped before the release is located, so later steps
		// see them as absent rather than as empty values.
		removeNullFields(root);
		YFS_Order_Release oOrderRelease = readObject(oEnv, root);
		// These two request flags are carried onto the release object as attributes.
		// backorderReleaseLine reads PutInventoryOnHoldOnBackorder from the release, and
		// writeOutDoc echoes it from the request root.
		if (root.hasAttribute("OverrideCapacityCheck")){
			oOrderRelease.setAttribute("OverrideCapacityCheck", root.getAttribute("OverrideCapacityCheck"));
		}
		if (root.hasAttribute("PutInventoryOnHoldOnBackorder")){
			oOrderRelease.setAttribute("PutInventoryOnHoldOnBackorder", root.getAttribute("PutInventoryOnHoldOnBackorder"));			
		}
		cat.debug(" changeDocumentRelease inXML:"+ root.getString());
		// Any line structs left on the loaded release are cleared first, so after readXML the list
		// holds only what this request supplies.
		if (oOrderRelease.getReleaseLineStruct()!= null) {
			oOrderRelease.getReleaseLineStruct().clear();
		}
	 	oOrderRelease.readXML(root);
		YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();

		// The release-modify transaction id is put on the header before handleChanges, so the
		// manage-order and audit steps that follow run under it.
		String sTranId = oOrderRelease.getReleaseModifyTransactionId(oEnv);
		oOrder.setTransactionId(sTranId);
		copyAuditReferencesToHeader(oEnv, oOrder,root);

		YFS_Order_Audit oOrderAudit= handleChanges(oEnv, oOrderRelease);

		List releaseLineList = oOrderRelease.getReleaseLineStruct();
		// When the request carried no line changes, the header's next alert timestamp is set to
		// the current database date.
		if (releaseLineList == null || releaseLineList.size() <= 0) {
			oOrderRelease.getOrderHeader().setNext_Alert_Ts(oEnv.getDBDate());
		}
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());


     	// The audit, hold types, second manage-order run, events and output XML all happen here,
     	// after handleChanges has written the release.
     	postReleaseChanges(oEnv, oOrderRelease, oOrder, outDoc, root,oOrderAudit);

		// Runs last, after the output document is already built from the release state.
		resetOrderReleaseStatus(oOrderRelease.getOrderHeader());

		return outDoc;
	}

   /**
    * Resets each release on the header, but only when the header's release list is already loaded,
    * so this never triggers a load; null entries are skipped.
    */
   private void resetOrderReleaseStatus(YFS_Order_Header oOrder){
		if(oOrder.isOrderReleaseListLoaded()){

			Iterator i = oOrder.getOrderReleaseList().iterator();
			while (i.hasNext()) {
				YFS_Order_Release cobj = (YFS_Order_Release) i.next();
				if(cobj != null){
					cobj.reset();
				}
			}
		}
	}

	/**
	 * The order of steps matters. The audit is logged first, and the audit it returns replaces the
	 * one from handleChanges. The workflow message lines are registered and then cleared.
	 * Manage-order then runs with events suppressed, and only after that are the events raised and
	 * the output written.
	 */
	private void postReleaseChanges(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Header oOrder,
			YFCDocument returnDoc, YFCElement root, YFS_Order_Audit oOrderAudit) {

		YFSOrderAuditStruct oOrderAuditStruct = logAudit(oEnv, root, oOrderRelease, oOrderAudit);
		oOrderAudit = oOrderAuditStruct.oOrderAudit;
		// The event flag is read before the release is reset two lines below, so raiseEvent uses
		// the value that was set while the request was processed.
		boolean bOnSuccessRaiseEventFlag = oOrderRelease.getRaiseEventFlag();

		setHoldTypeList(oEnv,oOrderRelease,oOrder);
		oOrderRelease.reset();
	    YFSWorkFlowMessageData oWFMessageData=new YFSWorkFlowMessageData();
	    // The header's collected workflow message lines are handed over for registration and
	    // cleared right after, so they are not registered a second time.
	    oWFMessageData.setMessageLineList(oOrder.getColWorkFlowMessageLine());
       	YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, null, false);
		oOrder.clearWorkFlowMessageLine();
	 	YFSOrderUtil.getInstance().resetOrderLineAttributes(oEnv, oOrder);
		// Events are off while processManageOrder runs and are turned back on at 186; this method
		// raises its own ON_SUCCESS and ON_BACKORDER events afterwards.
		oOrder.setRaiseEventFlag(false);
		// set internal app flag
		oOrder.setInternal_App("Y");
		// Set attribute not to call allocate capacity from manage order
		oOrder.setAttribute("SkipCapacityAllocation", "Y");
		oOrder.setAttribute("SuppressRepricingUE","Y");
		// Here the next alert timestamp may be modified ("N"), while handleChanges and backOrder
		// set "Y" for their own manage-order runs.
		oOrderRelease.getOrderHeader().setAttribute("IgnoreNextAlertTSModification","N");
	   	YFSManageOrder.processManageOrder(oEnv, oOrder);
		oOrder.setRaiseEventFlag(true);
		oOrder.resetStatusCollection();
		raiseEvent(oEnv, oOrderRelease, oOrderAudit, bOnSuccessRaiseEventFlag);
		writeOutDoc(oEnv, oOrderRelease, returnDoc, root, oOrderAudit);
	}

	/**
	 * Builds the response from the changeRelease API template chosen by document type and
	 * enterprise. The release node comes from YFSOrderReleaseDetail. PutInventoryOnHoldOnBackorder
	 * is echoed from the request, and an OrderAudit child is appended only when the template asks
	 * for one and an audit record exists.
	 */
	private void writeOutDoc(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFCDocument outDoc,
			YFCElement rootNode, YFS_Order_Audit oOrderAudit) {
		YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();
		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
		String sAPIName = "changeRelease";
		String docType = oOrderHeader.getDocument_Type();

		Map bufParams = new HashMap();
		bufParams.put("DocumentType", docType);
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(), bufParams);
		YFCElement templateOrderReleaseNode = null;
		if (sInTemplateXML != null) {
			templateOrderReleaseNode = sInTemplateXML.getDocumentElement();
		}
		
		YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(oEnv, oOrderRelease, templateOrderReleaseNode, outDoc, false);

		// With no template, or a template root without attributes, every attribute is treated as
		// requested.
		boolean includeAll = false;
		Map amap = (templateOrderReleaseNode == null) ? null : templateOrderReleaseNode.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		// When includeAll is false, amap was non-null, so the template node is also non-null; the
		// short-circuit keeps it from being dereferenced when it is null.
		if (includeAll || templateOrderReleaseNode.hasAttribute("PutInventoryOnHoldOnBackorder")){
			// The value comes from the request root, so it is empty in the output when the request
			// did not carry it.
			releaseNode.setAttribute("PutInventoryOnHoldOnBackorder",rootNode.getAttribute("PutInventoryOnHoldOnBackorder"));
		}
		YFCElement auditTemplateElement = (templateOrderReleaseNode == null) ? null : templateOrderReleaseNode.getChildElement("OrderAudit");
		YFCElement auditElement = null;
		if (auditTemplateElement != null && oOrderAudit != null) {
			auditElement = oOrderAudit.getXML(outDoc, auditTemplateElement, "OrderAudit");
		}
		if (auditElement != null) {
			releaseNode.appendChild(auditElement);
		}
		outDoc.appendChild(releaseNode);
	}
	
	/**
	 * Returns true as soon as any status record in _backOrderStatusMap has a non-zero total; for
	 * example, totals of 0.0 and 2.0 give true, and an empty map gives false.
	 */
	private boolean findIfBackOrdered(YFSContext oEnv, YFS_Order_Release oOrderRelease)	
	{
		boolean bBackordered = false;
		
		Set keySet = _backOrderStatusMap.keySet();
		
		Iterator i = keySet.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			double bkQty = ((Double) _backOrderStatusMap.get(ors)).doubleValue();
			if (!YFCDoubleUtils.equals(bkQty, 0.0)) 
			{
				bBackordered=true;
        		break;
			}
		}

		return bBackordered;
	}

	/**
	 * Raises ON_BACKORDER for the release's transaction, but only when some quantity was
	 * backordered in this instance and the event is configured. A configured event without a
	 * template throws YFS10379. The payload is the order detail built from the template, trimmed
	 * to the backordered lines when the template lists lines.
	 */
	public void raiseBackorderEvent(YFSContext oEnv, YFS_Order_Release oOrderRelease, String sTranId) {
	
		boolean bEventRequired = false;
        YFSEventManager oEventManager = new YFSEventManager();
        bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_BACKORDER");
        		
		boolean bQuantityBackordered=findIfBackOrdered(oEnv, oOrderRelease);
		
		if (bQuantityBackordered)
		{			
		    YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
            Map bufParams = new HashMap();
            bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
            if (bEventRequired)
            {                
                YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_BACKORDER", bufParams);
                if (sInTemplateXML == null) 
                {
                    YFCException ex = new YFCException("YFS10379");
                    ex.setAttribute("BaseTranid", "ORDER_RELEASE_CHANGE");
                    ex.setAttribute("EventId", "ON_BACKORDER");
                    throw ex;
                }

                YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
                // Also adds an OrderLineKey attribute to the template's line element when missing,
                // so that the order detail built next carries the key processForLines matches on.
                boolean bTemplateHasLine = templateHasLine(oEnv,templateRootNode);
                YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
                if (bTemplateHasLine)
                    processForLines(oEnv, templateRootNode, outDoc, oOrderRelease);

                oEventManager.raiseEvent(oEnv, oOrderRelease.getOrderReleaseBuf(oEnv), outDoc,
                    sTranId, "ON_BACKORDER", null);
            }
		}
	}
	
    /**
     * Keeps in the event document only the order lines that have backordered status records and
     * adds each kept line's status breakup; any other OrderLine element is removed.
     */
    private void processForLines(YFSContext oEnv, YFCElement templateRootNode, YFCDocument outDoc, YFS_Order_Release oOrderRelease)
    {
        Map bkLineORSMap = getBackOrderedLineORSMap(); 
        YFCElement eOrder = outDoc.getDocumentElement();
        // Neither getChildElement call returns null here, because this method is reached only
        // after templateHasLine found OrderLines/OrderLine in the same template.
        YFCElement lineTemplate = templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
        if (eOrder != null)
        {
            YFCElement eOrderLines = eOrder.getChildElement("OrderLines");
            if (eOrderLines != null)
            {
                YFCNodeList eLineList = eOrderLines.getElementsByTagName("OrderLine");
                if (eLineList != null && eLineList.getLength() > 0)
                {
                    YFCElement eLine = null;
                    String sLineKey = null;
                    for (int i=0; i<eLineList.getLength(); i++)
                    {
                        eLine = (YFCElement)eLineList.item(i);
                        sLineKey = eLine.getAttribute("OrderLineKey");
                        // The line key is matched against keys built from status records with a
                        // non-zero backordered total.
                        if (bkLineORSMap.containsKey(sLineKey))
                        {
                            processLineElement(oEnv, eLine, lineTemplate, (List)bkLineORSMap.get(sLineKey));
                        }
                        else 
                        {
                            eOrderLines.removeChild(eLine);
                            // The index is stepped back after a removal so the element that now
                            // sits at position i is read next; this relies on eLineList reflecting
                            // the removal.
                            i--;
                        } 
                    }
                } 
            }
        }
    }

    /**
     * Adds a StatusBreakupForBackOrderedQty element to the line only when the line template has
     * one. Each backordered status record of the line becomes a BackOrderedFrom child shaped by
     * the template, and its BackOrderedQuantity is the record's total from _backOrderStatusMap.
     */
    private void processLineElement(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList)
    {
        YFCDocument ownerDoc = eLine.getOwnerDocument();
        if (lineTemplate.getChildElement("StatusBreakupForBackOrderedQty") != null)
        {
            YFCElement eStatuses = ownerDoc.createElement("StatusBreakupForBackOrderedQty");
            eLine.appendChild(eStatuses);
            YFCElement eStatus = null;
            YFCElement  statusTemplate = lineTemplate.getChildElement("StatusBreakupForBackOrderedQty").getChildElement("BackOrderedFrom");
            if (statusTemplate != null)
            {
                Iterator i = orsList.iterator();
                while (i.hasNext()) {
                    YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
                    eStatus = ors.getXML(ownerDoc, statusTemplate, "BackOrderedFrom");
                    eStatuses.appendChild(eStatus);
                    // The map lookup always finds a value, because orsList was built from the keys
                    // of this same map.
                    double bkQty = ((Double) _backOrderStatusMap.get(ors)).doubleValue();
                    YFCElement oStatusTranQtyElem = eStatus.getChildElement("BackOrderedFromTranQuantity");
                    if (oStatusTranQtyElem != null) 
                    {
                    	  // When the template asks for the transaction quantity, the total is
                    	  // converted to the line's ordering unit with the line's item details,
                    	  // and the converted figure is what BackOrderedQuantity then receives.
                    	  String sTranUOM =  ors.getOrderLine().getOrdering_UOM();
                    	  Double dActualValue = new Double(bkQty);
					  	  YFS_Item oItem = ors.getOrderLine().getItemDetails(false);
					  	  YFSQtyUomConversion oQtyConv=new YFSQtyUomConversion();
					  	  Double dTransValue=oQtyConv.convertTranQty(oEnv,dActualValue, ors.getOrderLine(), sTranUOM,oItem);
					  	  bkQty=dTransValue.doubleValue();
                    } 
                    eStatus.setQtyAttribute("BackOrderedQuantity", bkQty);
                }
            }
        }
    }

	/**
	 * If the INVENTORY NODE CONTROL record against this ship node, item, product class, uom does not exist
	 * then create one and mark the INV_PICTURE_INCORRECT_TILL_DATE, else update it with the computed till date.
	 * Returns as soon as an existing record already carries the same till date.
	 */
	private void manageInventoryNodeControl(YFSContext oEnv, YFS_Order_Release oOrderRelease,
			YFSOrderReleaseLineStruct addlnStruct, YFCDataBuf ruleMap) {

		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
		YFS_Order_Release_Status ors = null;
		// The grouping is rebuilt from the shared map on each call, so it also holds lines
		// backordered earlier in this instance; only the list for this struct's line is used
		// below.
		Map bkLineORSMap = getBackOrderedLineORSMap(); 
		List orsList = null;

		Set keySet = bkLineORSMap.keySet();
		// Nothing is done for a line that has no record with a non-zero backordered total.
		if(keySet.contains(addlnStruct.orderReleaseLine.getOrder_Line_Key())){
			YFS_Order_Line oLine = addlnStruct.orderReleaseLine;
			orsList = (List)bkLineORSMap.get(oLine.getOrder_Line_Key());

			Iterator i = orsList.iterator();
			while (i.hasNext()) {
				ors = (YFS_Order_Release_Status) i.next();
				INVInventoryNodeControlManager oInvNodeCtrlMrg;
				YFS_Inventory_Node_Control oInvNodeCtrl;
				oInvNodeCtrlMrg = INVFactory.getInstance().getInventoryNodeControlManager();
				// The control record is keyed by the seller's inventory organization, the
				// release's ship node, and the item, unit and product class of the status record.
				oInvNodeCtrl = oInvNodeCtrlMrg.getInventoryNodeControl(oEnv, oOrderHeader.getSellerOrganization().getInventory_Organization_Code(), 
						oOrderRelease.getShipnode_Key(),ors.getItem_Id(), ors.getUom(), ors.getProduct_Class());
				oInvNodeCtrl.setInventoryPictureCorrect(false);
				YTimestamp tsInvPicIncorrectTillDate = null;

				// A first available date on the line struct takes precedence; otherwise the date
				// is derived from the two system rules.
				if (addlnStruct.firstAvailableDate != null) {
					tsInvPicIncorrectTillDate = YTimestamp.newTimestamp(addlnStruct.firstAvailableDate);
				}
				else {
					String sMarkInvIncorrectForHours = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY", "MARK_INV_INCORRECT_FOR_HOURS");
					String sMarkInvIncorrectRoundOffTime = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY", "MARK_INV_INCORRECT_ROUND_OFF_TIME");
					// A blank hours rule leaves 0, so the till time is the current database time.
					double dMarkInvIncorrectForHours = 0;
					if (!YFCCommon.isVoid(sMarkInvIncorrectForHours)) {
						dMarkInvIncorrectForHours = YFCUtils.doublefromString(sMarkInvIncorrectForHours);
					}

					// Adds the configured hours as seconds to the database time; the cast
					// truncates fractions of a second, so "1.5" gives 5400 seconds.
					YTimestamp tsTillTimestamp = YTimestamp.newMutableTimestamp(oEnv.getDBDate().getYTimestamp(), (int)(dMarkInvIncorrectForHours * 60 * 60));

					if (YFCCommon.isVoid(sMarkInvIncorrectRoundOffTime)) {
						tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp);
					}
					else {
						// With a round-off time, the till date takes that time on the same day and
						// moves a day later if the computed time is past it. With round-off 08:00
						// and a computed till time of 06:00 tomorrow, the result is 08:00
						// tomorrow. With a computed till time of 10:00 tomorrow, the result is
						// 08:00 the day after.
						YTime tMarkInvIncorrectRoundOffTime = YTime.getYTime(sMarkInvIncorrectRoundOffTime);
						tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp.getYDate(), tMarkInvIncorrectRoundOffTime);
						if (tsTillTimestamp.getYTime().gt(tMarkInvIncorrectRoundOffTime)) {
							tsInvPicIncorrectTillDate.changeDate(1);
						}
					}
				}
				if (!oInvNodeCtrl.isNewRecord() && 
						oInvNodeCtrl.getInv_Picture_Incorrect_Till_Date().equals(tsInvPicIncorrectTillDate)) {
					return;
				}
				// The till date is stored and the record is created or updated through the
				// manager.
				oInvNodeCtrl.setInv_Picture_Incorrect_Till_Date(tsInvPicIncorrectTillDate);
				oInvNodeCtrlMrg.manageInventoryNodeControl(oEnv, oInvNodeCtrl);
			}
		}

    }
    
    /**
     * Groups the status records whose backordered total is non-zero by order line key. For
     * example, records R1 (3.0) and R2 (0.0) on line L1 give {L1: [R1]}. The order inside each
     * list follows HashMap iteration and is not fixed.
     */
    private Map getBackOrderedLineORSMap()
    {
    	Map bkLineORSMap = new HashMap();
		Set keySet = _backOrderStatusMap.keySet();
		Iterator i = keySet.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			double bkQty = ((Double) _backOrderStatusMap.get(ors)).doubleValue();
			if (!YFCDoubleUtils.equals(bkQty, 0.0)) 
			{
				String sLineKey = ors.getOrder_Line_Key(); 
				if (!bkLineORSMap.containsKey(sLineKey))
				{
					bkLineORSMap.put(sLineKey, new ArrayList());
				}
				
				List orsList = (List)bkLineORSMap.get(sLineKey);
				orsList.add(ors);
				bkLineORSMap.put(sLineKey, orsList);
				}
		}
		return bkLineORSMap;
	}

    /**
     * Returns true when the template has OrderLines/OrderLine, and as a side effect gives that
     * line element an empty OrderLineKey attribute if it lacks one.
     */
    private boolean templateHasLine(YFSContext oEnv, YFCElement templateRootNode)
    {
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
                    if (!eLine.hasAttribute("OrderLineKey"))
                    {
                        eLine.setAttribute("OrderLineKey", "");
                    }
                }
            }
        }
        return bTemplateHasLine;
    }

	/**
	 * Raises ON_SUCCESS only when the event is configured and the flag captured from the request
	 * is true; a configured event with no template throws YFS10379. The payload is built like the
	 * response but without PutInventoryOnHoldOnBackorder. The backorder event is checked
	 * afterwards whatever the outcome.
	 */
	private void raiseEvent(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Audit oOrderAudit, boolean bOnSuccessRaiseEventFlag) {

		YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();
		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
		// The transaction id is fetched again from the release rather than passed in, and the same
		// id is used for the backorder event.
		String sTranId = oOrderRelease.getReleaseModifyTransactionId(oEnv);		
		boolean bEventRequired = false;
        YFSEventManager oEventManager = new YFSEventManager();
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");		        
		if (bEventRequired && bOnSuccessRaiseEventFlag) {
			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_SUCCESS", bufParams);
			YFCElement templateOrderReleaseNode = null;
			if (sInTemplateXML == null) {            	
                YFCException ex = new YFCException("YFS10379");           
                ex.setAttribute("TransactionId", sTranId);
                ex.setAttribute("EventId", "ON_SUCCESS");
                throw ex;				
			}                
			templateOrderReleaseNode = sInTemplateXML.getDocumentElement();
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oEnv.getYFCLocale());
			
			YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(oEnv, oOrderRelease, templateOrderReleaseNode, outDoc, false);
			YFCElement auditTemplateElement = templateOrderReleaseNode.getChildElement("OrderAudit");
			YFCElement auditElement = null;
			if (auditTemplateElement != null && oOrderAudit != null) {
				auditElement = oOrderAudit.getXML(outDoc, auditTemplateElement, "OrderAudit");
			}
			if (auditElement != null) {
				releaseNode.appendChild(auditElement);
			}
			outDoc.appendChild(releaseNode);

        	oEventManager.raiseEvent(oEnv, oOrderRelease.getOrderReleaseBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);
		}
		
		raiseBackorderEvent(oEnv, oOrderRelease, sTranId);
	}

	/**
	 * Fills an audit struct from the request's modification references and reason fields and has
	 * the header log it. When handleChanges produced an audit record, its key and object are
	 * placed in the struct so the header logs against it. The struct is returned so the caller can
	 * take the resulting audit from it.
	 */
	private YFSOrderAuditStruct logAudit(YFSContext oEnv, YFCElement root, YFS_Order_Release oOrderRelease, YFS_Order_Audit oOrderAudit) {
		YFSOrderAuditStruct orderAuditStruct=new YFSOrderAuditStruct();

		orderAuditStruct.sReference1 = root.getAttribute("ModificationReference1");
		orderAuditStruct.sReference2 = root.getAttribute("ModificationReference2");
		orderAuditStruct.sReference3 = root.getAttribute("ModificationReference3");
		orderAuditStruct.sReference4 = root.getAttribute("ModificationReference4");
		orderAuditStruct.sAuditTxnId = root.getAttribute("AuditTransactionId");
		orderAuditStruct.sReasonCode = root.getAttribute("ModificationReasonCode");
		orderAuditStruct.sReasonText = root.getAttribute("ModificationReasonText");

		YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();
		// The release line list is fetched here before the header logs the audit; the returned
		// list is not kept.
		oOrderRelease.getOrderReleaseLineList(oEnv,false);
		if (oOrderAudit != null) {
			orderAuditStruct.sOrderAuditKey = oOrderAudit.getOrder_Audit_Key();
			orderAuditStruct.oOrderAudit = oOrderAudit;
		}
		
		cat.debug("******************* INSTANCE OF AUDIT STRUCT ****************:" + System.identityHashCode(orderAuditStruct));
		oOrder.logAudit(oEnv, orderAuditStruct);
		return orderAuditStruct;
	}

	/**
	 * Sorts the line structs with ReleaseLineStructComparator and backorders each line whose
	 * action is backorder and whose change quantity is above zero. Lines with zero or negative
	 * quantity are skipped. The status list is loaded per line just before it is backordered.
	 */
	private void backOrder(YFSContext oEnv, YFS_Order_Release oOrderRelease, List releaseLineList, boolean bInternalApp) {
		// Sorting gives a fixed processing order by item id, product class and unit, whatever
		// order the request listed the lines in.
		Collections.sort(releaseLineList, new ReleaseLineStructComparator());
		for (int i = 0; i < releaseLineList.size(); i++) {
			YFSOrderReleaseLineStruct addlnStruct = (YFSOrderReleaseLineStruct)releaseLineList.get(i);
			YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();
			if (YFCUtils.equals(addlnStruct.action, YFSManageOrderUtils.YFS_ACTION_BACKORDER) && YFCDoubleUtils.greaterThan(addlnStruct.changeQty, 0)) {
				YFS_Order_Line oOrderLine = addlnStruct.orderReleaseLine;
				addlnStruct.colStatus = oOrderRelease.getReleaseLineStatusList(oOrderLine.getOrder_Line_Key());
				cat.debug("**************************CALLING BACKORDER FOR LINE:" + oOrderLine.getOrder_Line_Key());				
				backorderReleaseLine(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder, bInternalApp);
			}
		}
		//After backordering the records, run manage order again...
		if (!YFCCommon.isVoid(oOrderRelease.getOrderHeader().getAttribute("SkipCapacityAllocation"))){
			
			oOrderRelease.getOrderHeader().setAttribute("SkipCapacityAllocation", "Y");
			oOrderRelease.getOrderHeader().setInternal_App("Y");
			oOrderRelease.getOrderHeader().setRaiseEventFlag(false);
			oOrderRelease.getOrderHeader().setLogReleaseAudit(false);
			oOrderRelease.getOrderHeader().setAttribute("IgnoreNextAlertTSModification","Y");
			oOrderRelease.getOrderHeader().setAttribute("SuppressRepricingUE","Y");
			YFSManageOrder.processManageOrder(oEnv, oOrderRelease.getOrderHeader());
			oOrderRelease.getOrderHeader().setLogReleaseAudit(true);
			oOrderRelease.getOrderHeader().setRaiseEventFlag(true);
		}
	}

	/**
	 * For callers that are not internal, checks that backorder is allowed for the line's statuses
	 * and hold types, failing through YFSManageOrderUtils. It then backorders from the eligible
	 * status records, with or without modified schedules. It clears the line's backorder flag,
	 * resets the inventory calendar when a first available date was given, and marks the node's
	 * inventory picture incorrect when requested.
	 */
	private void backorderReleaseLine(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine, YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Header oOrder, boolean bInternalApp) {
		//Check in status for appropriate modtype...
		if (!bInternalApp) {
			// The check covers every status record of the line, before any filtering; the
			// release's override flag is passed through.
			boolean bAllowed = YSCStatusModification.isModificationValidForStatusList(oEnv, "BACK_ORDER", "ORDER_RELEASE_LINE",
			oOrderRelease.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT", addlnStruct.colStatus,
			oOrderRelease.getBooleanOverrideFlag()); 
			if (!bAllowed) {
				List colDisAllowedStatus = YSCStatusModification.getDisAllowedStatusList(addlnStruct.colStatus);
				Map colDisAllowedModTypes = new HashMap();
				colDisAllowedModTypes.put("BACK_ORDER", colDisAllowedStatus);
				YFSManageOrderUtils.throwModCheckFailError(oEnv, oOrder, oOrderLine, oOrderRelease,         colDisAllowedModTypes, "ORDER_RELEASE_LINE",      oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), oOrderRelease.getBooleanOverrideFlag());
			}
			// Check if mod type valid for applied hold types
			Collection localSet = new HashSet();
			localSet.add("BACK_ORDER");
			YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oOrderLine, oOrderRelease, localSet, "ORDER_RELEASE_LINE",      oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
		}
		// The external-caller filter runs before the mod-type filter, so records dropped here are
		// never considered.
		List colStatusWithoutIgnore = removeIgnoreRecords(addlnStruct.colStatus, bInternalApp);
		// Passing true for bIncludeReleased keeps records that have a release key; the struct's
		// status, when set, restricts the list to records in exactly that status.
		List colValidStatus = getValidStatusCollection(oEnv, oOrderRelease, colStatusWithoutIgnore, "BACK_ORDER", true, addlnStruct.sStatus, bInternalApp);
		// When no record qualifies, the method returns without moving anything and skips the flag
		// reset, calendar reset and node control below.
		if ((colValidStatus == null) || (colValidStatus.size() == 0) ) {
			cat.debug("**************NO VALID STATUS FOUND FOR BACKORDER RETURNING............");
			return;
		}
		double dToMoveQty = addlnStruct.changeQty;
		cat.debug(" dToMoveQty = " + String.valueOf(dToMoveQty));
		List colSchedule = oOrderLine.getModifiedScheduleList();
		if ((colSchedule == null) || (colSchedule.size() == 0)) {
			// No modified schedules on this line: backorder straight from the valid status records
			backOrderWithoutSchedules(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder,dToMoveQty, colValidStatus);
		} 
		else {
			//Backorder against the modified schedules, then clear them.
			backOrderWithSchedule(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder, dToMoveQty, colSchedule, colValidStatus);
			// The modified schedules are cleared once used, so a later pass over this line does
			// not backorder against them again.
			oOrderLine.getModifiedScheduleList().clear();
		}
		//Reset the backorder flag on the line...
		oOrderLine.setAttribute("BackOrderedForRelease",null);
		//resetting inv calender
		if (addlnStruct.firstAvailableDate != null) {
			// Resets the item's availability calendar at the release ship node from the first
			// available date, with the available quantity and reference carried on the line
			// struct.
			YFSInventoryUpdate oInvUpdate = INVFactory.getInstance().getInventoryUpdate();
			oInvUpdate.resetInventoryCalender(oEnv, oOrderLine.getItem_Id(), oOrderLine.getUom(), oOrderLine.getProduct_Class(),oOrderRelease.getShipnode_Key(),
						addlnStruct.firstAvailableDate.getYDate(), addlnStruct.dAvailableQty, addlnStruct.sAvailableReference);
		}
		
		// The enterprise and seller organization are the keys used to look up the inventory system
		// rules, both here and in manageInventoryNodeControl.
		YFCDataBuf ruleMap = new YFCDataBuf();
		ruleMap.append("EnterpriseCode", oOrder.getEnterprise_Key());
		ruleMap.append("CallingOrganizationCode", oOrder.getSeller_Organization_Code());
		String sMarkInvIncorrectOnBackorderFromNode = null;

		// A value on the request overrides the system rule; only "Y" leads to the inventory node
		// control update.
		if (YFCCommon.isVoid(oOrderRelease.getAttribute("PutInventoryOnHoldOnBackorder"))){			
			sMarkInvIncorrectOnBackorderFromNode = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY", "MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE");
		}else{
			sMarkInvIncorrectOnBackorderFromNode = (String)oOrderRelease.getAttribute("PutInventoryOnHoldOnBackorder");
		}
		
		if (YFCCommon.equals(sMarkInvIncorrectOnBackorderFromNode,"Y")){
			manageInventoryNodeControl(oEnv, oOrderRelease, addlnStruct, ruleMap);
		}

	}
/**
 * Internal callers get the same list instance back unfiltered. Other callers get a new list
 * holding only records whose allow value is "01" and whose status does not start with 1300 or
 * 1400; for example, "1100" with "01" is kept and "1300.10" is dropped.
 */
private List removeIgnoreRecords(List colStatus, boolean bInternalApp) {

		//If the change order is internal app, donot do anything for remove
		if (bInternalApp == true){
			return colStatus;
		}	

		//If the callee is external, remove ignore records from usage
		List colStatusWithoutIgnore = new ArrayList();
		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
			//Also skip records already in the 1300 and 1400 statuses
			if (YFCObject.equals(oFromSts.getAllowValue(), "01") &&
				!oFromSts.getStatus().startsWith("1300")&&
				!oFromSts.getStatus().startsWith("1400")) {
				colStatusWithoutIgnore.add(oFromSts);
			}
		}
		return colStatusWithoutIgnore;
	}
	
	/**
	 * Backorders against each modified schedule in turn. A schedule's change in quantity is
	 * negative for a reduction, so -5 means 5 to take. Matching status records are drained, each
	 * up to its own quantity. Anything still left of the line total afterwards goes through
	 * backOrderWithoutSchedules.
	 */
	private void backOrderWithSchedule(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine, YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Header oOrder, double dToMoveQty, List colSchedule, List colValidStatus) {
		cat.debug("called backOrderWithSchedule");
		Iterator i = colSchedule.iterator();
		// Stops as soon as the line's total is used up, so later schedules are not examined.
		while (i.hasNext() && YFCDoubleUtils.greaterThan(dToMoveQty, 0.0)) {
			boolean bScheduleExist =false;
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i.next();
			// A schedule whose change in quantity is zero or positive gives a non-positive
			// remainder, so nothing moves for it; it still fails below if no record matches.
			double dRemainingScheduleQty = -(oSchedule.getChange_In_Quantity());
			cat.debug("^^^ dRemainingScheduleQty = " + String.valueOf(dRemainingScheduleQty));
			//obtain status records for this schedule...
			HashSet statusRecsForSchedule=getScheduleStatusList(oEnv,oSchedule,colValidStatus);
			if(statusRecsForSchedule.size()>0)
			{
				bScheduleExist=true;
				Iterator j = statusRecsForSchedule.iterator();
				while (j.hasNext() && YFCDoubleUtils.greaterThan(dRemainingScheduleQty, 0))
				{		
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) j.next();
					double dCancelQty = oStatus.getStatus_Quantity();
					// Takes the smaller of the record quantity and what the schedule still needs.
					// Example: a schedule of -5 against records of 3 and 4 moves 3, then 2,
					// leaving 0.
					if (YFCDoubleUtils.greaterThan(dCancelQty, dRemainingScheduleQty)) {
						dCancelQty = dRemainingScheduleQty;
					}
					//Obtained qty agains existing schedule. Now to backorder.
					double dMovedQty = backOrderStatusRecord(oEnv, oOrder, oOrderRelease, addlnStruct, oStatus, dCancelQty, true);
					cat.debug(" backOrderWithSchedule : " + String.valueOf(dMovedQty));
					// The quantity actually moved is subtracted from both counters, so a short
					// move keeps the loop going on the next record.
					dToMoveQty = dToMoveQty - dMovedQty;
					dRemainingScheduleQty = dRemainingScheduleQty - dMovedQty;
					if (YFCDoubleUtils.lessThanEqualTo(dRemainingScheduleQty, 0)) {
						break;
					}
				}
			}		
			// Throws YFS10378 when no eligible status record matches the schedule's tag and
			// overrides.
			if(!bScheduleExist)
			{                 YFCException ex = new YFCException("YFS10378");                 ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
				ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
				ex.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
				ex.setAttribute("TagNumber",oSchedule.getTag_Number());
				ex.setAttribute("Quantity",String.valueOf(oSchedule.getChange_In_Quantity()));
				throw ex;
			}
			// Throws YFS10377 when the matching records could not cover the schedule's full
			// quantity.
			if(YFCDoubleUtils.greaterThan(dRemainingScheduleQty,0.0))
			{				
				YFCException ex = new YFCException("YFS10377");
				ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
				ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
				ex.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ActualScheduleQuantity",String.valueOf(oSchedule.getChange_In_Quantity()-dRemainingScheduleQty));
				ex.setAttribute("PassedScheduleQuantity",String.valueOf(oSchedule.getChange_In_Quantity()));
				ex.setAttribute("TagNumber",oSchedule.getTag_Number());
				throw ex;
			}
		}
		
		// Example: a line total of 8 with one schedule of -5 moves 5 against the schedule and
		// passes the remaining 3 to backOrderWithoutSchedules.
		if (YFCDoubleUtils.greaterThan(dToMoveQty, 0.0)) {
			backOrderWithoutSchedules(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder,dToMoveQty, colValidStatus);
		}
	}

	/**
	 * Walks the eligible records in list order, taking from each the smaller of its quantity and
	 * what is still needed, and throws YFS10168 when the records cannot cover the total. Example:
	 * a need of 7 against records of 5, 0 and 4 moves 5, skips the zero record, then moves 2.
	 */
	private void backOrderWithoutSchedules(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine, YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Header oOrder,double dToMoveQty, List colValidStatus) {
		cat.debug("called backOrderWithoutSchedules");
		double dRemainingQtyToMove = dToMoveQty;
		Iterator i = colValidStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			//Skip zero-quantity records so no empty moveStatus call is made for them.
			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0))
			{			
				double dCancelQty = oStatus.getStatus_Quantity();
				if (YFCDoubleUtils.greaterThan(dCancelQty, dRemainingQtyToMove)) {
					dCancelQty = dRemainingQtyToMove;
				}
				double dMovedQty = backOrderStatusRecord(oEnv, oOrder, oOrderRelease, addlnStruct, oStatus, dCancelQty, true);
				dRemainingQtyToMove = dRemainingQtyToMove - dMovedQty; 
			}
			// The check runs after every record, zero-quantity ones included, so the loop ends as
			// soon as the need is met.
			if (YFCDoubleUtils.lessThanEqualTo(dRemainingQtyToMove, 0.0)) {
				break;
			}
		}
		if (YFCDoubleUtils.greaterThan(dRemainingQtyToMove, 0.0)) {
			YFCException ex = new YFCException("YFS10168");
			ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
			ex.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
			ex.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_BACKORDER);
			throw ex;
		}
	}

	/**
 * this method returns back the status records corresponding to this passed schedule...
 * this is the status list against which backorder is to be done
 */
private HashSet getScheduleStatusList(YFSContext oEnv,YFS_Order_Line_Schedule oSchedule,List colValidStatus)
{
	HashSet statusList=new HashSet();
	Iterator i=colValidStatus.iterator();
	while(i.hasNext())
	{
		YFS_Order_Release_Status oStatus=(YFS_Order_Release_Status) i.next();
		YFS_Order_Line_Schedule statusSchedule=oStatus.getSchedule();
		// A record matches only when its schedule has the same tag number, override item id and
		// override unit as the passed schedule.
		if(	YFCUtils.equals(statusSchedule.getTag_Number(),oSchedule.getTag_Number()) &&
			YFCUtils.equals(statusSchedule.getOverride_Item_Id(),oSchedule.getOverride_Item_Id()) &&
			YFCUtils.equals(statusSchedule.getOverride_UOM(),oSchedule.getOverride_UOM()))
			//Records whose quantity is 0 are not counted.
			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0))
			{	
				statusList.add(oStatus);
			}
	}
	return statusList;
}

/**
 * Moves up to dBOQty off one status record in two steps and returns the quantity the first move
 * actually moved. The first move goes to base status 1300 with no target release, on a target
 * schedule built for that status. The second moves the same quantity to 1400 on this release, with
 * the source record's schedule as target.
 */
private double backOrderStatusRecord(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Release oOrderRelease, YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Release_Status oFromSts, double dBOQty, boolean bResetInvItem) {
		List colInventoryStatus = new ArrayList();
		YFS_Order_Line oOrderLine = addlnStruct.orderReleaseLine;
		YFS_Order_Line_Schedule oSchedule = oFromSts.getSchedule();
		String sTranId = oOrderRelease.getReleaseModifyTransactionId(oEnv);
		// colInventoryStatus is filled by the move and applied by updateInventory right after, so
		// each record's inventory change is posted before the next record is handled.
		YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder, oOrderLine, oOrderRelease, null, "1300", sTranId, colInventoryStatus, oOrder.getColWorkFlowMessageLine(), oSchedule, bResetInvItem); 
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oFromSts, dBOQty);
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrderRelease.getOrderHeader(), colInventoryStatus);

		// A zero move leaves the map untouched, so records with nothing moved never show as
		// backordered.
		if (!YFCDoubleUtils.equals(dMovedQty, 0.0)) { 	
			if (_backOrderStatusMap.containsKey(oFromSts))
			{
				double bkQty = ((Double) _backOrderStatusMap.get(oFromSts)).doubleValue();
				bkQty = bkQty + dMovedQty;
				_backOrderStatusMap.put(oFromSts, new Double(bkQty));
			}
			else
			{
				_backOrderStatusMap.put(oFromSts, new Double(dMovedQty));
			}
		}
           //also move the backordered quantity to status 1400 on the release
		
		oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder, oOrderLine, oOrderRelease, oOrderRelease, "1400", sTranId, null, null, null); 
		oMoveStatusStruct.oToSchedule = oSchedule;
		// The second move passes no source record and uses dMovedQty rather than dBOQty, so it
		// moves exactly what the first move moved.
		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, null, dMovedQty);

		return dMovedQty;
	}

	/**
	 * Returns a new list of the records that match sFromStatus (any status when it is blank), that
	 * have a release key unless bIncludeReleased is false, and whose status does not start with
	 * 1400. For callers that are not internal, a record is also dropped when the mod type is not
	 * allowed for its status. Null or empty input gives an empty list.
	 */
	private List getValidStatusCollection(YFSContext oEnv, YFS_Order_Release oOrderRelease, List colStatus, String sModType, boolean bIncludeReleased, String sFromStatus, boolean bInternalApp) {
		List colReturnStatus = new ArrayList();
		if ((colStatus == null) || (colStatus.size() <= 0)) {
			return colReturnStatus;
		}
		for (int i = 0; i < colStatus.size(); i++) {
			YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status) colStatus.get(i);
			
			if ( (YFCUtils.isVoid(sFromStatus) || YFCUtils.equals(oTempOrderStatus.getStatus(), sFromStatus)) && 
				(bIncludeReleased || YFCUtils.isVoid(oTempOrderStatus.getOrder_Release_Key())) &&								
				!oTempOrderStatus.getStatus().startsWith("1400")) {
				if (!bInternalApp) {
					boolean bAllowed = YSCStatusModification.isModificationValidForStatus(oEnv, sModType, "ORDER_RELEASE_LINE", oOrderRelease.getEnterprise_Key(), oOrderRelease.getOrderHeader().getDocument_Type(), "ORDER_FULFILLMENT", oTempOrderStatus.getStatus(), oOrderRelease.getBooleanOverrideFlag());
					if (!bAllowed) {
						continue;
					}
				}
				colReturnStatus.add(oTempOrderStatus);
			}
		}
		return colReturnStatus;
	}

	/**
	 * Validates the release, then, when the request has line changes, runs manage-order with
	 * events and release audit off, restores both and backorders the lines. It then syncs
	 * inventory if the release needs it and updates the release row. It writes loaded notes and
	 * dates, syncs bundle dates and raises order date events. It returns the audit from
	 * manage-order, or null when there were no line changes.
	 */
	public YFS_Order_Audit handleChanges(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
		YFSOrderReleaseValidator.getInstance().startValidation(oEnv, oOrderRelease);
		
		YFS_Order_Audit oOrderAudit = null;
		List releaseLineList = oOrderRelease.getReleaseLineStruct();
		if (releaseLineList != null && releaseLineList.size() > 0) {
			oOrderRelease.getOrderHeader().setRaiseEventFlag(false);
			oOrderRelease.getOrderHeader().setTransactionId(oOrderRelease.getReleaseModifyTransactionId(oEnv));
			oOrderRelease.getOrderHeader().setLogReleaseAudit(false);
			// Lines are marked as changed by a release, and the header carries ChangeRelease and
			// the release itself, before manage-order runs, so that run sees them.
			oOrderRelease.getOrderHeader().setAttribute("IgnoreNextAlertTSModification","Y");
			setIsChangeReleaseCalledFlag(oEnv,releaseLineList,oOrderRelease);

			boolean bInternalApp = oOrderRelease.getOrderHeader().getBooleanInternalAppFlag();
			new YFSManageOrder();
			
			oOrderRelease.getOrderHeader().setAttribute("ChangeRelease","Y");
			oOrderRelease.getOrderHeader().setAttribute("ModifiedRelease",oOrderRelease);
			oOrderAudit = YFSManageOrder.processManageOrder(oEnv, oOrderRelease.getOrderHeader());
			oOrderRelease.getOrderHeader().setRaiseEventFlag(true);
			oOrderRelease.getOrderHeader().setLogReleaseAudit(true);
			backOrder(oEnv, oOrderRelease, releaseLineList, bInternalApp);
		} 
		if (oOrderRelease.isInventorySynchRequired()) {
			synchInventory(oEnv, oOrderRelease);
		}
		// The release row is written after backorder and inventory sync, so it reflects both.
		YFS_Order_ReleaseDBHome.getInstance().update(oEnv, oOrderRelease);
		if (oOrderRelease.isNoteListLoaded()) {
			updateOrderReleaseNoteList(oEnv, oOrderRelease);
		}
		if (oOrderRelease.isOrderDateListLoaded()) {
			updateOrderReleaseOrderDateList(oEnv,oOrderRelease);
		}
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrderRelease.getOrderHeader());
		oOrderRelease.getOrderHeader().orderdateChangedandRaiseEvent();
		return oOrderAudit;
	}

	/**
	 * Moves every status record of the release to the status it already has, with its full
	 * quantity. The target schedule override carries the release's requested ship and delivery
	 * dates, and the collected inventory changes are applied once at the end.
	 */
	public void synchInventory(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
		boolean bMoveAllQtyInCollection = true;
		List colInventoryStatus = new ArrayList();
		List colValidStatus = oOrderRelease.getStatusCollection();
		String sTransactionId = oOrderRelease.getReleaseModifyTransactionId(oEnv);
		YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();
		cat.debug("@@@@@@@@@@@@@@@@@@ BEFORE CREATING LINE:" + oOrderRelease.getReq_Ship_Date());
	
		List tempColStatus = new ArrayList();
		// Iterates over a copy of the release's status collection, so any change the moves make to
		// that collection does not disturb the loop.
		tempColStatus.addAll(colValidStatus);
		
		Iterator i = tempColStatus.iterator();

		while (i.hasNext()) {
			YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
			double dToMoveQty = oFromSts.getStatus_Quantity();
			YFS_Order_Line_Schedule oToScheduleOverrideAttributes = createScheduleOverride(oEnv, oFromSts, oOrderRelease); 
			// No base status is passed, so fillMoveStatusStruct builds no target schedule; the
			// target comes from the override attributes set below.
			YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder, oFromSts.getOrderLine(), oOrderRelease, oOrderRelease, null, sTransactionId, colInventoryStatus, oOrder.getColWorkFlowMessageLine(), oFromSts.getSchedule()); 
			oMoveStatusStruct.bMoveAllQtyInCollection = bMoveAllQtyInCollection;
			oMoveStatusStruct.sToStatus = oFromSts.getStatus();
			oMoveStatusStruct.oToScheduleOverrideAttributes = oToScheduleOverrideAttributes;
			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oFromSts, dToMoveQty);
		}
		//To manage inventory...
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrderRelease.getOrderHeader(),colInventoryStatus);
	}
	
	/**
	 * Returns a new schedule copied from the record's schedule, with only the expected shipment
	 * and delivery dates replaced by the release's requested dates.
	 */
	private YFS_Order_Line_Schedule createScheduleOverride(YFSContext oEnv, YFS_Order_Release_Status oFromSts, YFS_Order_Release oOrderRelease) {
		YFS_Order_Line_Schedule oToScheduleOverride = YFS_Order_Line_Schedule.newInstance(oEnv); 
		oToScheduleOverride.copyFrom(oFromSts.getSchedule());
		oToScheduleOverride.setExpected_Shipment_Date(oOrderRelease.getReq_Ship_Date());
		oToScheduleOverride.setExpected_Delivery_Date(oOrderRelease.getReq_Delivery_Date());
		return oToScheduleOverride;
	}

	/**
	 * Inserts each new note with the release's key and table code and a sequence number one above
	 * what getLastNoteSequenceNo returns for the note list; notes that already exist are not
	 * written.
	 */
	private void updateOrderReleaseNoteList(YFSContext oEnv, YFS_Order_Release oOrderRelease) {

		Iterator i = oOrderRelease.getNoteList().iterator();
		while (i.hasNext()) {
			YFS_Notes cobj = (YFS_Notes) i.next();
			if (cobj.isNewRecord()) {
				int seqNo = YFSManageOrderUpdate.getLastNoteSequenceNo(oOrderRelease.getNoteList());
				cobj.setTable_Key(oOrderRelease.getOrder_Release_Key());
				cobj.setTable_Name(YFS_Order_ReleaseBase.getTableCode());
				seqNo++;
				cobj.setSequence_No(seqNo);
				YFS_NotesDBHome.getInstance().insert(oEnv, cobj);
			}
		}
	}

	/**
	 * Inserts new order dates with the release and header keys set, updates existing ones that
	 * changed and leaves the rest untouched.
	 */
	private void updateOrderReleaseOrderDateList(YFSContext oEnv,YFS_Order_Release oOrderRelease) {

		Iterator i = oOrderRelease.getOrderDateList().iterator();
		while (i.hasNext()) {
			YFS_Order_Date cobj = (YFS_Order_Date) i.next();
			if (cobj.isNewRecord()) {
				cobj.setOrder_Release_Key(oOrderRelease.getOrder_Release_Key());
				cobj.setOrder_Header_Key(oOrderRelease.getOrder_Header_Key());
				YFS_Order_DateDBHome.getInstance().insert(oEnv, cobj);
			} else if (cobj.hasChanged()) {
				YFS_Order_DateDBHome.getInstance().update(oEnv, cobj);
			}
		}
	}

	/**
	 * Locates the release. When the request gives only ShipAdviceNo, without release key, header
	 * key, enterprise or order number, the release is found by ship advice number and ship node; a
	 * miss throws YDM75_00001. Otherwise the header is resolved from enterprise, order number and
	 * document type when neither key is given, and the release is fetched by header key, release
	 * key and release number.
	 */
	private YFS_Order_Release readObject(YFSContext oEnv, YFCElement root) {
		YFS_Order_Release oOrderRelease = null;
		String sOrderHeaderKey = root.getAttribute("OrderHeaderKey");
		if (!YFCCommon.isVoid(root.getAttribute("ShipAdviceNo")) && YFCCommon.isVoid(root.getAttribute("OrderReleaseKey")) && YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(root.getAttribute("EnterpriseCode")) && YFCCommon.isVoid(root.getAttribute("OrderNo"))) {
			oOrderRelease = OMPFactory.getInstance().getOrderRelease(oEnv, root.getAttribute("ShipAdviceNo"), root.getAttribute("ShipNode"),root.getAttribute("SelectMethod"));
			if (oOrderRelease == null) {
				YFCException oEx = new YFCException("YDM75_00001");
				oEx.setAttribute("ShipAdviceNo",root.getAttribute("ShipAdviceNo"));
				oEx.setAttribute("ShipNode",root.getAttribute("ShipNode"));
				throw oEx;
			}
			// The found keys and release number are written back onto the request root, so readXML
			// and later steps see the same release the lookup found.
			root.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
			root.setAttribute("OrderHeaderKey", oOrderRelease.getOrder_Header_Key());
			root.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
		} else {
			if (YFCUtils.isVoid(sOrderHeaderKey) && YFCUtils.isVoid(root.getAttribute("OrderReleaseKey"))) {
				YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"), root.getAttribute("SelectMethod"), root.getAttribute("DocumentType"));
				sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			}
		
			// The release number is read as an int and passed as text; for example, "2" is passed
			// as "2".
			oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv, sOrderHeaderKey, root.getAttribute("OrderReleaseKey"), String.valueOf(root.getIntAttribute("ReleaseNo")), root.getAttribute("SelectMethod"));
		}
		return oOrderRelease;
	}

	/**
	 * Removes OrderHeaderKey, ReleaseNo, OrderReleaseKey, ReqShipDate and ReqDeliveryDate when
	 * present but blank; other attributes are left as given.
	 */
	private void removeNullFields(YFCElement root) {
		if (root.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(root.getAttribute("OrderHeaderKey"))) {
			root.removeAttribute("OrderHeaderKey");
		}
		if (root.hasAttribute("ReleaseNo") && YFCUtils.isVoid(root.getAttribute("ReleaseNo"))) {
			root.removeAttribute("ReleaseNo");
		}
		if (root.hasAttribute("OrderReleaseKey") && YFCUtils.isVoid(root.getAttribute("OrderReleaseKey"))) {
			root.removeAttribute("OrderReleaseKey");
		}
		if (root.hasAttribute("ReqShipDate") && YFCUtils.isVoid(root.getAttribute("ReqShipDate"))) {
			root.removeAttribute("ReqShipDate");
		}
		if (root.hasAttribute("ReqDeliveryDate") && YFCUtils.isVoid(root.getAttribute("ReqDeliveryDate"))) {
			root.removeAttribute("ReqDeliveryDate");
		}

	}
	
	/**
	 * Same as the full form with bResetInvItem true.
	 */
	private YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,YFS_Order_Release fromOrderRelease, YFS_Order_Release toOrderRelease, String sToBaseStatus, String sTranId,List colInventoryStatus, List colWorkFlowMessageLines, YFS_Order_Line_Schedule oFromSchedule) {
		return (fillMoveStatusStruct(oEnv,oOrderHeader,oOrderLine,fromOrderRelease,toOrderRelease,sToBaseStatus
		,sTranId,colInventoryStatus,colWorkFlowMessageLines,oFromSchedule,true));

	}
	/**
	 * Copies the given arguments into a new move struct. Only when the target base status is
	 * "1300" does it also build a target schedule from the line's nodes and dates and fetch or
	 * create the matching record through getAndUpdateScheduleRecord.
	 */
	private YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,YFS_Order_Release fromOrderRelease, YFS_Order_Release toOrderRelease, String sToBaseStatus, String sTranId,List colInventoryStatus, List colWorkFlowMessageLines, YFS_Order_Line_Schedule oFromSchedule, boolean bResetInvItem){
		YFSMoveStatusStruct oMoveStruct = new YFSMoveStatusStruct();
		oMoveStruct.oOrderHeader = oOrderHeader;
		oMoveStruct.oOrderLine = oOrderLine;
		oMoveStruct.oFromOrderRelease = fromOrderRelease;
		oMoveStruct.oToOrderRelease = toOrderRelease;
		oMoveStruct.sToBaseStatus = sToBaseStatus;
		oMoveStruct.sTransactionId = sTranId;
		oMoveStruct.colInventoryStatus = colInventoryStatus;
		oMoveStruct.colWorkFlowMessageLines = colWorkFlowMessageLines;
		if (YFCUtils.equals(sToBaseStatus, "1300")) {
			// Build the target schedule, with the tag numbers, and fetch or update the matching record...
			YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
			// The schedule number is fixed at 0 and the nodes, dates and appointment window are
			// taken from the line, not from the source schedule.
			oToSchedule.setSchedule_No(0L);
			oToSchedule.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oToSchedule.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			oToSchedule.setShip_Node(oOrderLine.getShipnode_Key());
			oToSchedule.setReceiving_Node(oOrderLine.getReceiving_Node());
			oToSchedule.setProcure_From_Node(oOrderLine.getProcure_From_Node());
			oToSchedule.setMerge_Node(oOrderLine.getMerge_Node());
			oToSchedule.setExpected_Delivery_Date(oOrderLine.getReq_Delivery_Date());
			oToSchedule.setExpected_Shipment_Date(oOrderLine.getReq_Ship_Date());
			oToSchedule.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
			oToSchedule.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
			// fill in with existing schedule. Since same tag nums, try to get same record.
			if (oFromSchedule != null) {
				// The source schedule's tag number and overrides are copied so the lookup can find
				// the record with the same tag. When bResetInvItem is true the overrides are
				// cleared again below, so only the tag number and tag attributes carry over.
				oToSchedule.setOverride_Item_Id("allowingNull");
				oToSchedule.setOverride_Item_Id(oFromSchedule.getOverride_Item_Id());
				oToSchedule.setOverride_UOM("allowingNull");
				oToSchedule.setOverride_UOM(oFromSchedule.getOverride_UOM());
				oToSchedule.setTag_Number(oFromSchedule.getTag_Number());
				
				//Copy the tag attributes on to the new schedule record
				INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject(oEnv, oFromSchedule, oToSchedule, oOrderLine.getItemDetails(false));
			}
			if (bResetInvItem)
			{
				oToSchedule.setOverride_Item_Id("allowingNull");
				oToSchedule.setOverride_Item_Id(null);
				oToSchedule.setOverride_UOM("allowingNull");
				oToSchedule.setOverride_UOM(null);
			}
			// The record returned by getAndUpdateScheduleRecord replaces the one built here, and
			// it becomes the move's target schedule.
			oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv, oOrderLine, oToSchedule);
			oMoveStruct.oToSchedule = oToSchedule;
		}
		return oMoveStruct;
	}

	/**
	 * Copies the same modification references and reason fields that logAudit reads from the
	 * request onto the header.
	 */
	private void copyAuditReferencesToHeader(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement root) {
		oOrder.setReference1(root.getAttribute("ModificationReference1"));
		oOrder.setReference2(root.getAttribute("ModificationReference2"));
		oOrder.setReference3(root.getAttribute("ModificationReference3"));
		oOrder.setReference4(root.getAttribute("ModificationReference4"));
		oOrder.setAuditTxnId(root.getAttribute("AuditTransactionId"));
		oOrder.setReasonCode(root.getAttribute("ModificationReasonCode"));
		oOrder.setReasonText(root.getAttribute("ModificationReasonText"));
	}


	/**
	 * Marks the order line of every struct in the request as changed by a release; lines outside
	 * the request are not touched.
	 */
	private void setIsChangeReleaseCalledFlag(YFSContext oEnv,List releaseLineList,YFS_Order_Release oOrderRelease){
		
		Iterator i = releaseLineList.iterator();
		while (i.hasNext()) {
			YFSOrderReleaseLineStruct lineStruct = (YFSOrderReleaseLineStruct)i.next();
			YFS_Order_Line oOrderLine = lineStruct.orderReleaseLine;
			oOrderLine.setChangeReleaseCalled(true);
		}
	}
	
	/**
	 * Orders line structs by one key made of item id padded to 40, product class padded to 10 and
	 * unit padded to 40, with null fields treated as empty. Padding keeps the fields aligned, so
	 * item "AB" with class "C" and item "A" with class "BC" give different keys. The item id and
	 * unit come from the item details, while the product class comes from the line.
	 */
	static class ReleaseLineStructComparator implements Comparator 
	{
      @Override
      public int compare(Object o1,Object o2) 
      {
         YFSOrderReleaseLineStruct oReleaseLineStruct1 = (YFSOrderReleaseLineStruct)o1;
         YFSOrderReleaseLineStruct oReleaseLineStruct2 = (YFSOrderReleaseLineStruct)o2;
         YFS_Item oItem1 = oReleaseLineStruct1.orderReleaseLine.getItemDetails(true);
         YFS_Item oItem2 = oReleaseLineStruct2.orderReleaseLine.getItemDetails(true);

		String item1 = oItem1.getItem_Id();
		if (item1 == null) item1 = "";
		item1 = YFCUtils.RPAD(item1, 40);
		String pc1 = oReleaseLineStruct1.orderReleaseLine.getProduct_Class();
		if (pc1 == null) pc1 = "";
		pc1 = YFCUtils.RPAD(pc1, 10);
		String uom1 = oItem1.getUom();
		if (uom1 == null) uom1 = "";
		uom1 = YFCUtils.RPAD(uom1, 40);

		String item2 = oItem2.getItem_Id();
		if (item2 == null) item2 = "";
		item2 = YFCUtils.RPAD(item2, 40);
		String pc2 = oReleaseLineStruct2.orderReleaseLine.getProduct_Class();
		if (pc2 == null) pc2 = "";
		pc2 = YFCUtils.RPAD(pc2, 10);
		String uom2 = oItem2.getUom();
		if (uom2 == null) uom2 = "";
		uom2 = YFCUtils.RPAD(uom2, 40);

		String str1 = item1+pc1+uom1;
		String str2 = item2+pc2+uom2;

		// The result of compareStrings is reduced to -1, 0 or 1.
		if (YFCUtils.compareStrings(str1, str2) < 0) return -1;
		else if (YFCUtils.compareStrings(str1, str2) == 0) return 0;
		else return 1;
		
      }
	}
/**
 * Applies hold types for the release's own modification types at ORDER_RELEASE level. When line
 * structs exist, it also applies them for the set of their modification types at
 * ORDER_RELEASE_LINE level; duplicate types across lines collapse into one entry.
 */
private void setHoldTypeList(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Header oOrder) {
		Set modTypeSet=oOrderRelease.getModTypeSet();
		YFSOrderHoldTypeUtils.setHoldTypeListForModificationType( oEnv, oOrder, modTypeSet, "ORDER_RELEASE");
		
		if (oOrderRelease.getReleaseLineStruct()!= null) {
			Set lineModTypeSet = new HashSet();
			Collection colOrderLine= oOrderRelease.getReleaseLineStruct();
			Iterator i = colOrderLine.iterator();
			while (i.hasNext()) {
				YFSOrderReleaseLineStruct oOrderReleaseLineStruct=(YFSOrderReleaseLineStruct) i.next();				
				lineModTypeSet.add(oOrderReleaseLineStruct.sModificationType);
			}
			YFSOrderHoldTypeUtils.setHoldTypeListForModificationType( oEnv, oOrder, lineModTypeSet, "ORDER_RELEASE_LINE");
		}
	}
}
