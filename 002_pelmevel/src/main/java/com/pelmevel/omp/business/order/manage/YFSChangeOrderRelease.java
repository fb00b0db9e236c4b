/*
 * Applies a change request to one existing order release, given as an OrderRelease XML element,
 * and returns the changed release as XML. The release is located from keys in the input, and the
 * input is read onto it. Requested quantities on release lines are then moved to backorder, and
 * the release, its new notes and its dates are saved. Order-level workflow, manage-order
 * processing, events and the output document follow, in that order. The instance field
 * _backOrderStatusMap is the state shared between the two halves: the backorder moves fill it, and
 * the backorder event, the event's line details and the inventory-hold step read it afterwards.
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
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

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

public class YFSChangeOrderRelease extends YFCObject implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns, YCPWorkFlowConsts {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSChangeOrderRelease.class);

	/**
	 * Maps each YFS_Order_Release_Status that had quantity moved to backorder to the total moved
	 * from it, as a Double. Only backOrderStatusRecord writes to it, and nothing in this class
	 * removes entries. Repeated moves from the same record add up, so moves of 3 and then 2 leave
	 * 5.
	 */
	private Map _backOrderStatusMap = new HashMap();

	/**
	 * Entry point. The request goes through validation, lookup and readXML, then handleChanges for
	 * persistence and backorders, then postReleaseChanges for workflow, events and output. A root
	 * with no element returns null without changing anything.
	 */
	public YFCDocument changeDocumentRelease(YFSContext oEnv, YFCDocument inDoc) {

		YFCElement root = inDoc.getDocumentElement();

		if (root == null)
		{
			return null;
		}

		// node type 1 is an element node
		if (root.getNodeType() != 1
				|| (!YFCUtils.equals(
						YFSBusinessCommon.getNodeName(root), "OrderRelease"))) {
			// The exception carries both the expected root name and the received one, so a caller
			// who sent a wrong document can see what was read.
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode", "OrderRelease");
			ex.setAttribute("Actually received YFCNode", YFSBusinessCommon
					.getNodeName(root));
			throw ex;
		}

		// Key and date attributes that are present but empty are removed first. The lookup in
		// readObject and the later readXML then treat them as absent rather than as values.
		removeNullFields(root);
		// The release must be found before readXML, because readXML applies the input onto this
		// loaded object.
		YFS_Order_Release oOrderRelease = readObject(oEnv, root);
		
		if (root.hasAttribute("OverrideCapacityCheck"))
		{
			// This flag is carried on the release object as a plain attribute and is not a column
			// value.
			oOrderRelease.setAttribute("OverrideCapacityCheck", root.getAttribute("OverrideCapacityCheck"));
		}
		/*
		 * Back Order Release Changes: the input may override the rule
		 * for putting inventory on hold on backorder
		 */
		if (root.hasAttribute("PutInventoryOnHoldOnBackorder"))
		{
			// Backorder processing reads this attribute later. When it is non-void it takes the
			// place of the MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE order rule.
			oOrderRelease.setAttribute("PutInventoryOnHoldOnBackorder",
				root.getAttribute("PutInventoryOnHoldOnBackorder"));
		}
		if (cat.isDebugEnabled())
		{
			cat.debug(" changeDocumentRelease inXML:" + root.getString());
		}

		/*
		 * Clear existing OrderReleaseLine list
		 */
		if (oOrderRelease.getReleaseLineStruct() != null) {
			// Emptying the struct list here means the list that handleChanges walks holds only
			// what readXML builds from this request.
			oOrderRelease.getReleaseLineStruct().clear();
		}

		oOrderRelease.readXML(root);
		YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();

		// The release's modify transaction id is set on the header before any status moves, so
		// header-level processing runs under that transaction.
		String sTranId = oOrderRelease.getReleaseModifyTransactionId(oEnv);
		oOrder.setTransactionId(sTranId);
		// The modification references, reason code, reason text and audit transaction id from the
		// input go onto the header for auditing.
		copyAuditReferencesToHeader(oEnv, oOrder, root);

		/*
		 * handle backorder lines
		 */
		YFS_Order_Audit oOrderAudit = handleChanges(oEnv, oOrderRelease);

		// If no release lines were changed, set the next alert timestamp
		// on the order header
		List releaseLineList = oOrderRelease.getReleaseLineStruct();
		// Both a null struct list and an empty one count as "no line changes". Only in that case
		// is the header's next alert timestamp set to the database date.
		if (releaseLineList == null || releaseLineList.size() <=0)
		{
			oOrderRelease.getOrderHeader().setNext_Alert_Ts(oEnv.getDBDate());
		}

		YFCDocument outDoc = YFCDocument.createDocument();
		// The output document takes the caller's locale before any nodes are created in it.
		outDoc.setLocale(oEnv.getYFCLocale());

		postReleaseChanges(oEnv, oOrderRelease, oOrder, outDoc, root,
				oOrderAudit);

		// This runs after the output is written, so resetting the loaded releases cannot affect
		// what is returned.
		resetOrderReleaseStatus(oOrderRelease.getOrderHeader());

		return outDoc;
	}

	/**
	 * Resets every loaded release of the order. When the release list was never loaded, nothing is
	 * loaded and nothing is reset.
	 */
	private void resetOrderReleaseStatus(YFS_Order_Header oOrder) {
		if (oOrder.isOrderReleaseListLoaded()) {
	        Iterator i = oOrder.getOrderReleaseList().iterator();
	        while (i.hasNext()) {
			    YFS_Order_Release cobj = (YFS_Order_Release)i.next();
	            if(cobj != null) {
	                cobj.reset();
	            }
	        }
		}
	}

	/**
	 * The order of these steps matters. Hold types and workflow registration use what the
	 * backorder moves collected. Manage-order processing produces the audit. That audit is needed
	 * by both the events and the output.
	 */
	private void postReleaseChanges(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Header oOrder,
			YFCDocument returnDoc, YFCElement root, YFS_Order_Audit oOrderAudit)
   {

		// The raise-event flag is read before manage-order processing and then handed to
		// raiseEvent, which raises ON_SUCCESS only when this flag and the event configuration both
		// allow it.
		boolean bOnSuccessRaiseEventFlag = oOrderRelease.getRaiseEventFlag();

		setHoldTypeList(oEnv, oOrderRelease, oOrder);

		/*
		 * Register Workflow: ORDER FULFILLMENT
		 */
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		// backOrderStatusRecord and synchInventory gather workflow message lines into the header's
		// collection through their move structs. Those lines are registered here in one call and
		// then cleared so they are not registered again.
		oWFMessageData.setMessageLineList(oOrder
				.getColWorkFlowMessageLine());

		YFSOrderWorkFlowManager.registerOrderProcessCompletion(
				oEnv, null, false, null, oWFMessageData, false);
		oOrder.clearWorkFlowMessageLine();

		YFSOrderUtil.getInstance().resetOrderLineAttributes(oEnv, oOrder);

		// Each line the header reports as possibly modified gets the header's line options again
		// before manage-order processing.
		for (YFS_Order_Line line : oOrder.getPotentiallyModifiedLines()) {
			line.populateOptionsFromHeader(oEnv, oOrder
					.getLineOptions(oEnv), false);
		}
		// The audit returned here replaces the one passed in. This value is what the events and
		// the output document use.
		oOrderAudit = YFSManageOrder.processManageOrder(oEnv, oOrder);

		// The header is marked as internal after the manage-order call, so only processing that
		// runs afterwards sees the flag.
		oOrder.setInternal_App("Y");

		oOrder.resetStatusCollection();

		/* raise event now */
		raiseEvent(oEnv, oOrderRelease, oOrderAudit, bOnSuccessRaiseEventFlag);

		// Prepare Template and return doc.
		writeOutDoc(oEnv, oOrderRelease, returnDoc, root, oOrderAudit);

	}

	/**
	 * Builds the API output from the changeRelease template, which is looked up by document type
	 * and enterprise key. An absent template, or one whose root has no attributes, means every
	 * optional part is included.
	 */
	private void writeOutDoc(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFCDocument outDoc,
			YFCElement rootNode, YFS_Order_Audit oOrderAudit) {

		YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();

		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
		String sAPIName = "changeRelease";
		String docType = oOrderHeader.getDocument_Type();

		/*
		 * Fetch template for Change Order Release
		 */
	    Map bufParams = new HashMap();
		bufParams.put("DocumentType", docType);
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());

		YFCDocument sInTemplateXML = (YFCDocument) YCPTemplateManager
				.getInstance().getAPITemplate(oEnv, sAPIName,
						rootNode.getOwnerDocument(), bufParams);

		YFCElement templateOrderReleaseNode = null;
		// When no template is configured, templateOrderReleaseNode stays null and getReleaseNode
		// is called with a null template.
		if (sInTemplateXML != null)
		{
			templateOrderReleaseNode = sInTemplateXML.getDocumentElement();
		}

		// Prepare out XML

		YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(oEnv,
				oOrderRelease, templateOrderReleaseNode, outDoc, false);

		/*
		 * Append order audit node : Conditional
		 */
		boolean includeAll = false;

        // An example: a template of just <OrderRelease/> has no attributes, so includeAll becomes
        // true and the backorder hold flag is written out.
        Map amap = templateOrderReleaseNode == null ? null : templateOrderReleaseNode.getAttributes();
        if (amap == null || amap.size() == 0)
        {
            includeAll = true;
        }

		// When the template node is null, includeAll is already true, so the || stops before
		// hasAttribute is called on null.
		if (includeAll || templateOrderReleaseNode.hasAttribute("PutInventoryOnHoldOnBackorder"))
	    {
			// The value echoed is the one from the input root, not one read back from the release.
			// It is empty when the caller did not send it.
			releaseNode.setAttribute("PutInventoryOnHoldOnBackorder",rootNode.getAttribute("PutInventoryOnHoldOnBackorder"));
	    }

		// An OrderAudit child appears only when the template asks for one and manage-order
		// processing returned an audit.
		YFCElement auditTemplateElement = templateOrderReleaseNode == null ? null
				: templateOrderReleaseNode.getChildElement("OrderAudit");
		YFCElement auditElement = null;

		// generate the audit XML using audit object and audit template
		if (auditTemplateElement != null && oOrderAudit != null)
		{
			auditElement = oOrderAudit.getXML(outDoc, auditTemplateElement,"OrderAudit");
		}

		if (auditElement != null)
		{
			releaseNode.appendChild(auditElement);
		}
		outDoc.appendChild(releaseNode);
	}

	/**
	 * Returns true as soon as any entry has a non-zero quantity. An empty map returns false.
	 */
	private boolean findIfBackOrdered(YFSContext oEnv,
			YFS_Order_Release oOrderRelease) {
		boolean bBackordered = false;
		Set keySet = _backOrderStatusMap.keySet();
		Iterator i = keySet.iterator();
		/*
		 * Loop Begins over map to check whether backorder happened
		 */
		while (i.hasNext())
		{
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			double bkQty = ((Double) _backOrderStatusMap.get(ors)).doubleValue();

			if (!YFCDoubleUtils.equals(bkQty, 0.0D))
			{
				bBackordered = true;
				break;
			}
		}
		return bBackordered;
	}

	/**
	 * Raises ON_BACKORDER only when some quantity was backordered and the event is configured for
	 * this transaction. A configured event with no template fails with YFS10379.
	 */
	public void raiseBackorderEvent(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, String sTranId) {
		boolean bEventRequired = false;

		YFSEventManager oEventManager = new YFSEventManager();

		// The configuration check runs first and does not depend on whether anything was
		// backordered. The event is raised only when both this check and the backorder check pass.
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,
				"ON_BACKORDER");

		boolean bQuantityBackordered = findIfBackOrdered(oEnv, oOrderRelease);

		// The event is raised only if a backorder happened and the
		// event is required.

		if (bQuantityBackordered)
		{
			YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();

			/*
			 * Raise OnBackOrder Event
			 */
		    Map bufParams = new HashMap();
		    bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		    bufParams.put("DocumentType", oOrderHeader.getDocument_Type());

			if (bEventRequired)
	        {
				YFCDocument sInTemplateXML = (YFCDocument) YCPTemplateManager
						.getInstance().getEventTemplate(oEnv, sTranId,
								"ON_BACKORDER", bufParams);
				if (sInTemplateXML == null) {
					YFCException ex = new YFCException("YFS10379");
					// The error reports the fixed base transaction "ORDER_RELEASE_CHANGE" and not
					// sTranId.
					ex.setAttribute("BaseTranid", "ORDER_RELEASE_CHANGE");
					ex.setAttribute("EventId", "ON_BACKORDER");
					throw ex;
				}
				
				YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
				// templateHasLine can add an OrderLineKey attribute to the template's OrderLine.
				// It must therefore run before the order detail is built, so that each output line
				// carries the key processForLines matches on.
				boolean bTemplateHasLine = templateHasLine(oEnv, templateRootNode);
				YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv,
					oOrderHeader, templateRootNode);
				if (bTemplateHasLine) {
					// Line pruning and the status breakup are applied only when the event template
					// includes order lines.
					processForLines(oEnv, templateRootNode, outDoc, oOrderRelease);
				}
				oEventManager.raiseEvent(oEnv,
                    oOrderRelease.getOrderReleaseBuf(oEnv), outDoc, sTranId,"ON_BACKORDER", null);
	        }
		}
	}

	/**
	 * Removes from the event document every OrderLine whose key has no backordered status record.
	 * It adds the status breakup to the lines that remain.
	 */
	private void processForLines(YFSContext oEnv,
			YFCElement templateRootNode, YFCDocument outDoc,
			YFS_Order_Release oOrderRelease) {

		Map bkLineORSMap = getBackOrderedLineORSMap();

		YFCElement eOrder = outDoc.getDocumentElement();
		// No null check is needed here, because the only caller first confirms through
		// templateHasLine that OrderLines/OrderLine exists.
		YFCElement lineTemplate = templateRootNode
				.getChildElement("OrderLines").getChildElement("OrderLine");
		if (eOrder != null) {
			YFCElement eOrderLines = eOrder.getChildElement("OrderLines");

			if (eOrderLines != null) {
				YFCNodeList eLineList = eOrderLines
						.getElementsByTagName("OrderLine");
				if (eLineList != null && eLineList.getLength() > 0) {
					/*
					 * First Remove all those lines which
					 * do not belong to ORS. Also, iterate
					 * on lines to add status breakup for
					 * backordered qty in line.
					 */
					for (int i = 0; i < eLineList.getLength(); i++) {
						YFCElement eLine = (YFCElement) eLineList
								.item(i);
						String sLineKey = eLine
								.getAttribute("OrderLineKey");

						if (!bkLineORSMap.containsKey(sLineKey)){
							eOrderLines.removeChild(eLine);
							i--;
						}
						else {
							processLineElement(oEnv, eLine,
									lineTemplate,
									(List) bkLineORSMap.get(sLineKey));
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a StatusBreakupForBackOrderedQty element with one BackOrderedFrom child per backordered
	 * status record of the line. This happens only when the line template asks for that element,
	 * and the children are filled only when the template also has BackOrderedFrom.
	 */
	private void processLineElement(YFSContext oEnv,
			YFCElement eLine, YFCElement lineTemplate, List orsList) {

		YFCDocument ownerDoc = eLine.getOwnerDocument();

		if (lineTemplate
				.getChildElement("StatusBreakupForBackOrderedQty") != null) {

			YFCElement eStatuses = ownerDoc
					.createElement("StatusBreakupForBackOrderedQty");
			eLine.appendChild(eStatuses);

			YFCElement statusTemplate = lineTemplate.getChildElement(
					"StatusBreakupForBackOrderedQty").getChildElement(
					"BackOrderedFrom");
			if (statusTemplate != null) {
				Iterator i = orsList.iterator();
				while (i.hasNext()) {
					YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
					YFCElement eStatus = ors.getXML(ownerDoc,
							statusTemplate, "BackOrderedFrom");

					eStatuses.appendChild(eStatus);
					/*
					 * Pick backordered qty
					 */
					double bkQty = ((Double) _backOrderStatusMap.get(ors)).doubleValue();

					// When the status XML has a BackOrderedFromTranQuantity child, the moved
					// quantity is first passed through convertTranQty with the line's ordering
					// UOM. Otherwise the raw moved quantity is written to BackOrderedQuantity.
					YFCElement oStatusTranQtyElem = eStatus.getChildElement("BackOrderedFromTranQuantity");

					if (oStatusTranQtyElem != null)
				    {
						String sTranUOM = ors.getOrderLine().getOrdering_UOM();
						Double dActualValue = new Double(bkQty);
						YFS_Item oItem = ors.getOrderLine().getItemDetails(false);
						YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
                        Double dTransValue = oQtyConv.convertTranQty(oEnv, dActualValue, ors.getOrderLine(),
								sTranUOM, oItem);
						bkQty = dTransValue.doubleValue();
				    }
					eStatus.setQtyAttribute("BackOrderedQuantity", bkQty);
				}
			}
		}
	}


	/**
	 * This method is called from within backorderReleaseLine().
	 * It revisits the Inventory Node controls of items being backordered
	 * and marks the inventory as incorrect till the firstAvailableDate given
	 * in the OrderReleaseLine structure, or else till a date derived from the
	 * MARK_INV_INCORRECT rules.
	 */
	private void manageInventoryNodeControl(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFSOrderReleaseLineStruct addlnStruct) {
		// The node control is keyed by the seller's inventory organization and the release's ship
		// node, together with each status record's item, UOM and product class.
		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
			
		Map bkLineORSMap = getBackOrderedLineORSMap();
		
		/*
		 * Check whether the line for which addStruct is passed
		 * has been backordered.
		 */
		Set keySet = bkLineORSMap.keySet();
		// Only lines that have at least one status record with a non-zero backordered quantity are
		// handled. Other lines leave the node controls untouched.
		if(keySet.contains(addlnStruct.orderReleaseLine.getOrder_Line_Key()))
		{
			YFS_Order_Line oLine = addlnStruct.orderReleaseLine;
			List lstOrs = (List) bkLineORSMap.get(oLine.getOrder_Line_Key());
			// One node control is fetched and marked for each backordered status record of the
			// line.
			for (YFS_Order_Release_Status ors : (List<YFS_Order_Release_Status>)lstOrs) { 
				INVInventoryNodeControlManager oInvNodeCtrlMrg = INVFactory.getInstance().getInventoryNodeControlManager();
				 YFS_Inventory_Node_Control oInvNodeCtrl = oInvNodeCtrlMrg.getInventoryNodeControl(
						 oEnv, oOrderHeader.getSellerOrganization().getInventory_Organization_Code(), oOrderRelease.getShipnode_Key(),
							ors.getItem_Id(), ors.getUom(), ors.getProduct_Class());
				 /*
				  * Mark inventory as incorrect.
				  */
				 oInvNodeCtrl.setInventoryPictureCorrect(false);
				 
				 /*
				  * If we get a firstAvailable date, use it as the till date.
				  */
				 YTimestamp tsInvPicIncorrectTillDate = null;
				 // A first available date from the input is used as the till date as it stands,
				 // and the order rules are not read.
				 if (addlnStruct.firstAvailableDate != null)
				 {
					 tsInvPicIncorrectTillDate = YTimestamp.newTimestamp(addlnStruct.firstAvailableDate);
				 }
				 else 
				 {
					 /*
					  * Pick till when inventory needs to be kept incorrect on-hold
					  * Need to read following rules: MARK_INV_INCORRECT_ROUND_OFF_TIME
					  * and MARK_INV_INCORRECT_FOR_HOURS
					  */
					 YFCDataBuf ruleMap = new YFCDataBuf();
		         	 ruleMap.append("EnterpriseCode",oOrderHeader.getEnterprise_Key());
		         	 ruleMap.append("CallingOrganizationCode",oOrderHeader.getSeller_Organization_Code());
		         	 
					 // Both rules are read through the order header. Either one may be void.
					 String sMarkInvIncorrectForHours = oOrderHeader.getOrderRule(
		                		oEnv, "MARK_INV_INCORRECT_FOR_HOURS");

					 String sMarkInvIncorrectRoundOffTime = oOrderHeader.getOrderRule(oEnv,
								"MARK_INV_INCORRECT_ROUND_OFF_TIME");

					// When the hours rule is void, zero hours is used, so the till timestamp is
					// the current database time.
					double dMarkInvIncorrectForHours = 0;		
					if (!YFCCommon.isVoid(sMarkInvIncorrectForHours)) {
						dMarkInvIncorrectForHours = YFCUtils.doublefromString(sMarkInvIncorrectForHours);
					}
					
					// The hours are converted to seconds, and the int cast drops fractions. For
					// example, 4.5 hours gives 4.5 × 60 × 60 = 16200 seconds added to the current
					// database time.
					YTimestamp tsTillTimestamp = YTimestamp.newMutableTimestamp(oEnv.getDBDate().getYTimestamp(), (int)(dMarkInvIncorrectForHours * 60 * 60));
					
					
					// Without a round-off time, the till date is the current time plus the
					// configured hours.
					if (YFCCommon.isVoid(sMarkInvIncorrectRoundOffTime)) {
						tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp);
					}
					else {
						// With a round-off time, the date part of the till timestamp is kept and
						// the time is set to the round-off time.
						YTime tMarkInvIncorrectRoundOffTime = YTime.getYTime(sMarkInvIncorrectRoundOffTime);
						tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp.getYDate(), tMarkInvIncorrectRoundOffTime);
						/*
						 * Check if current time is later than round off time. If yes then,
						 * change date to current date + 1
						 */
						if (tsTillTimestamp.getYTime().gt(tMarkInvIncorrectRoundOffTime)) {
							// For example, now 10:00 plus 4 hours gives 14:00. A round-off time of
							// 12:00 is earlier than 14:00, so the till date becomes tomorrow at
							// 12:00. A round-off time of 18:00 gives today at 18:00.
							tsInvPicIncorrectTillDate.changeDate(1);
						}
					}
				 }

				 // An existing record that already holds this till date is not written. The return
				 // here leaves the method, so any later status records of the same line are not
				 // visited. For a new record, isNewRecord stops the check before the stored date
				 // is read.
				 if (!oInvNodeCtrl.isNewRecord() && oInvNodeCtrl.getInv_Picture_Incorrect_Till_Date().equals(tsInvPicIncorrectTillDate))
				 {
					return;
				 }
				 else
				 {
					 // New records and records with a different date get the computed till date.
					 // They are then saved through the manager.
					 oInvNodeCtrl.setInv_Picture_Incorrect_Till_Date(tsInvPicIncorrectTillDate);
					 // update the database object
					oInvNodeCtrlMrg.manageInventoryNodeControl(oEnv, oInvNodeCtrl);
				 }
			}
		}
	}

	/**
	 * Groups the status records with a non-zero backordered quantity by their order line key.
	 * Because the map is a HashMap, the order of records within each list is not fixed.
	 */
	private Map getBackOrderedLineORSMap() {
		Map bkLineORSMap = new HashMap();
		Set keySet = _backOrderStatusMap.keySet();
		Iterator i = keySet.iterator();
		/*
		 * Loop Begins over map
		 */
		while (i.hasNext()) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			double bkQty = ((Double) _backOrderStatusMap.get(ors)).doubleValue();

			if (!YFCDoubleUtils.equals(bkQty, 0.0D)) {
				/*
				 * Populate map to place all ORS's pointing to the same OLine in one List.
				 */
				String sLineKey = ors.getOrder_Line_Key();
				if (!bkLineORSMap.containsKey(sLineKey)) {
					bkLineORSMap.put(sLineKey, new ArrayList());
				}
				List orsList = (List) bkLineORSMap.get(sLineKey);
				orsList.add(ors);
				bkLineORSMap.put(sLineKey, orsList);
			}

		}
		return bkLineORSMap;
	}

	/**
	 * Returns true when the template has OrderLines/OrderLine. In that case it also changes the
	 * template, adding an empty OrderLineKey attribute when none is present, so that the detail
	 * XML built from it carries the key.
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
				if (eLine != null){
					bTemplateHasLine = true;
					if (!eLine.hasAttribute("OrderLineKey")) {
						eLine.setAttribute("OrderLineKey", "" );
					}
				}
			}
		}
		return bTemplateHasLine;
	}

	/**
	 * Raises ON_SUCCESS only when the event is configured and the release's raise-event flag is
	 * set. The backorder event is checked afterwards in every case, whether or not ON_SUCCESS was
	 * raised.
	 */
	private void raiseEvent(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Audit oOrderAudit,
			boolean bOnSuccessRaiseEventFlag) {

		YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();

		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();

		String sTranId = oOrderRelease.getReleaseModifyTransactionId(oEnv);

		boolean bEventRequired = false;

		YFSEventManager oEventManager = new YFSEventManager();

		// The event check uses the same release modify transaction id that changeDocumentRelease
		// set on the header.
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,
				"ON_SUCCESS");

		// Following if loop raise event on success.
		if (bEventRequired && bOnSuccessRaiseEventFlag) {

			Map bufParams = new HashMap();
		    bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		    bufParams.put("DocumentType", oOrderHeader.getDocument_Type());

			YFCDocument sInTemplateXML = (YFCDocument) YCPTemplateManager
					.getInstance().getEventTemplate(oEnv, sTranId,
							"ON_SUCCESS", bufParams);
			YFCElement templateOrderReleaseNode = null;
			if (sInTemplateXML == null)
			{
				// A configured ON_SUCCESS event must have a template. Unlike writeOutDoc, a
				// missing template here is an error and not a signal to include everything.
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", "ON_SUCCESS");
				throw ex;
			}
			templateOrderReleaseNode = sInTemplateXML.getDocumentElement();

			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oEnv.getYFCLocale());
			// This builds the same release node and conditional OrderAudit as writeOutDoc, but
			// into a separate document. The backorder hold flag is not added here.
			YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(
					oEnv, oOrderRelease, templateOrderReleaseNode,
					outDoc, false);

			YFCElement auditTemplateElement = templateOrderReleaseNode
					.getChildElement("OrderAudit");
			YFCElement auditElement = null;

			// generate the audit XML using audit object and audit template
			if (auditTemplateElement != null && oOrderAudit != null)
			{
				auditElement = oOrderAudit.getXML(outDoc,
						auditTemplateElement, "OrderAudit");
			}

			if (auditElement != null)
			{
				releaseNode.appendChild(auditElement);
			}

			outDoc.appendChild(releaseNode);

			oEventManager.raiseEvent(oEnv,
                    oOrderRelease.getOrderReleaseBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);
		}
		raiseBackorderEvent(oEnv, oOrderRelease, sTranId);
	}

	/**
	 * Builds an audit struct from the input's modification references, reason and audit
	 * transaction id, attaches the given audit when there is one, and logs it through the order
	 * header.
	 */
	private YFSOrderAuditStruct logAudit(YFSContext oEnv,
			YFCElement root, YFS_Order_Release oOrderRelease,
			YFS_Order_Audit oOrderAudit)

	{
		YFSOrderAuditStruct orderAuditStruct = new YFSOrderAuditStruct();

		orderAuditStruct.sReference1 = root.getAttribute("ModificationReference1");
		orderAuditStruct.sReference2 = root.getAttribute("ModificationReference2");
		orderAuditStruct.sReference3 = root.getAttribute("ModificationReference3");
		orderAuditStruct.sReference4 = root.getAttribute("ModificationReference4");
		orderAuditStruct.sAuditTxnId = root.getAttribute("AuditTransactionId");

		orderAuditStruct.sReasonCode = root.getAttribute("ModificationReasonCode");
		orderAuditStruct.sReasonText = root.getAttribute("ModificationReasonText");

		YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();
		// The returned line list is discarded. Only the side effects of this call matter here.
		oOrderRelease.getOrderReleaseLineList(oEnv, false);

		if (oOrderAudit != null)
		{
			orderAuditStruct.sOrderAuditKey = oOrderAudit.getOrder_Audit_Key();
			orderAuditStruct.oOrderAudit = oOrderAudit;
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("******************* INSTANCE OF AUDIT STRUCT ****************:"	+ System.identityHashCode(orderAuditStruct));
		}
		oOrder.logAudit(oEnv, orderAuditStruct);
		return orderAuditStruct;
	}

	/**
	 * Backorders every struct whose action is BACKORDER and whose change quantity is positive. The
	 * inventory changes from all lines are collected in one list and applied in a single update at
	 * the end.
	 */
	private void backOrder(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, List releaseLineList,
			boolean bInternalApp) {

		/*
		 * sort release lines by item, product class and UOM
		 */
		Collections.sort(releaseLineList, new ReleaseLineStructComparator());

		// The status-modification groups are computed once per release and kept on the header.
		// backorderReleaseLine and getValidStatusCollection then reuse them for every line.
		Map eligibleGroupMapByEnterprise = YSCStatusModification.getApplicableGroupsForStatusByEnterprise(oEnv,
				oOrderRelease.getOrderHeader().getEnterprise_Key(), oOrderRelease.getOrderHeader().getDocument_Type(), "ORDER_FULFILLMENT",
				oOrderRelease.getOrderHeader().getStatusModificationConditionXML(oEnv).getDocumentElement());
		oOrderRelease.getOrderHeader().setEligibleGroupMapByEnterprise(eligibleGroupMapByEnterprise);
		List<YFSInventoryStatusStruct> listInventoryStatus = new ArrayList<YFSInventoryStatusStruct>();
		YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();


		for (int i = 0; i < releaseLineList.size(); i++) {

			YFSOrderReleaseLineStruct addlnStruct = (YFSOrderReleaseLineStruct) releaseLineList.get(i);
			
			// Structs with a zero or negative change quantity are skipped, even when their action
			// is BACKORDER.
			if (YFCUtils.equals(addlnStruct.action, YFSManageOrderUtils.YFS_ACTION_BACKORDER) &&
					YFCDoubleUtils.greaterThan(addlnStruct.changeQty, 0.0D)) {
				YFS_Order_Line oOrderLine = addlnStruct.orderReleaseLine;
				// The struct is given the release's status records for its line before the line is
				// processed. The modification check and the status filtering both read them.
				addlnStruct.colStatus = oOrderRelease.getReleaseLineStatusList(oOrderLine.getOrder_Line_Key());

				// call backorder release line here.
				if (cat.isDebugEnabled())
				{
					cat.debug("**************************CALLING BACKORDER FOR LINE:"+ oOrderLine.getOrder_Line_Key());
				}
				backorderReleaseLine(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder, bInternalApp, listInventoryStatus);
			}
		}
		// Pending status batches are flushed before inventory is updated. BackOrderFromNode is "Y"
		// only during the update call and is set back to empty afterwards.
		if (listInventoryStatus.size() > 0) {
			YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
			oOrder.setAttribute("BackOrderFromNode", "Y");
			OMPFactory.getInstance().getInventoryManager().updateInventory(
					oEnv, oOrderRelease.getOrderHeader(), listInventoryStatus);
			oOrder.setAttribute("BackOrderFromNode", "");
		}
	}

	/**
	 * For one line, this checks that a backorder is allowed, moves the change quantity to
	 * backorder, and then handles the inventory calendar and the inventory hold. Internal callers
	 * skip the modification and hold-type checks.
	 */
	private void backorderReleaseLine(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine,
			YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Header oOrder,
			boolean bInternalApp, List<YFSInventoryStatusStruct> listInventoryStatus) {
		if (!bInternalApp) {
			// For an external caller, the line's statuses must allow BACK_ORDER under the eligible
			// groups. A refusal is reported through throwModCheckFailError with the disallowed
			// statuses listed under BACK_ORDER.
			boolean bAllowed = YSCStatusModification
					.isModificationValidForStatusListForApplicableGroupsByEnterprise(
							oEnv, "BACK_ORDER",
							"ORDER_RELEASE_LINE", oOrderRelease
									.getEnterprise_Key(), oOrder
									.getDocument_Type(), "ORDER_FULFILLMENT",
							addlnStruct.colStatus, oOrderRelease
									.getBooleanOverrideFlag(),
							oOrder.getEligibleGroupMapByEnterprise());

			if (!bAllowed) {
				List colDisAllowedStatus = YSCStatusModification
						.getDisAllowedStatusList(addlnStruct.colStatus);
				Map colDisAllowedModTypes = new HashMap();
				colDisAllowedModTypes.put("BACK_ORDER",
						colDisAllowedStatus);
				YFSManageOrderUtils.throwModCheckFailError(oEnv, oOrder,
						oOrderLine, oOrderRelease, colDisAllowedModTypes,
						"ORDER_RELEASE_LINE", oOrder.getEnterprise_Key(),
						oOrder.getDocument_Type(), oOrderRelease
								.getBooleanOverrideFlag());
			}

			Collection localSet = new HashSet();
			localSet.add("BACK_ORDER");

			YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oOrderLine,
					oOrderRelease, localSet, "ORDER_RELEASE_LINE", oOrder
							.getEnterprise_Key(), oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT");
		}

		// The statuses are narrowed in two passes: first by allow value and prefix, then by the
		// requested status and the per-status modification rules.
		List colStatusWithoutIgnore = removeIgnoreRecords(addlnStruct.colStatus, bInternalApp);
        List colValidStatus = getValidStatusCollection(oEnv, oOrderRelease,
        		colStatusWithoutIgnore, "BACK_ORDER", true, addlnStruct.sStatus,
        		bInternalApp, oOrder.getEligibleGroupMapByEnterprise());

		// When no status qualifies, the method returns without moving anything, flushing batches,
		// updating the calendar or holding inventory for this line.
		if (colValidStatus == null || colValidStatus.size() == 0)
		{
			cat.debug("**************NO VALID STATUS FOUND FOR BACKORDER RETURNING............");
			return;
		}

        double dToMoveQty = addlnStruct.changeQty;
        if (cat.isDebugEnabled())
        {
        	cat.debug(" dToMoveQty = " + String.valueOf(dToMoveQty));
        }

        // Modified schedules are used first when the line has any. The list is cleared afterwards
        // so the same schedule changes are not applied again.
        List colSchedule = oOrderLine.getModifiedScheduleList();
        if (colSchedule == null || colSchedule.size() == 0)
        {
        	backOrderWithoutSchedules(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder, dToMoveQty, colValidStatus, listInventoryStatus);
        }
        else
        {
        	backOrderWithSchedule(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder, dToMoveQty, colSchedule, colValidStatus, listInventoryStatus);
        	oOrderLine.getModifiedScheduleList().clear();
        }

		// Batches are flushed for each line, so each line's moves are complete before the next
		// line is backordered.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(
				oEnv);

		oOrderLine.setAttribute("BackOrderedForRelease", null);

		// set the first available date and quantity on the inv
		if (addlnStruct.firstAvailableDate != null) {
			YFSInventoryUpdate oInvUpdate = INVFactory.getInstance().getInventoryUpdate(
					oEnv, oOrderLine.getItemDetails(false).getOrganization_Code());
			oInvUpdate.resetInventoryCalender(oEnv, oOrderLine.getItem_Id(),
					oOrderLine.getUom(), oOrderLine.getProduct_Class(),
					oOrderRelease.getShipnode_Key(),
					addlnStruct.firstAvailableDate.getYDate(),
					addlnStruct.dAvailableQty,
					addlnStruct.sAvailableReference);
		}
		
		/*
		 * Find out whether inventory should be marked incorrect for this item
		 * after the backorder, either from the input override or the order rule.
		 */
		String sMarkInvIncorrectOnBackorderFromNode = null;
		// A non-void PutInventoryOnHoldOnBackorder from the input takes precedence over the order
		// rule. Only the value "Y" leads to the node control hold.
		if (YFCCommon.isVoid(oOrderRelease.getAttribute("PutInventoryOnHoldOnBackorder"))) {
			sMarkInvIncorrectOnBackorderFromNode = oOrder.getOrderRule(oEnv, "MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE");
		}
		else {
			sMarkInvIncorrectOnBackorderFromNode = (String) oOrderRelease.getAttribute("PutInventoryOnHoldOnBackorder");
		}

		if ( YFCCommon.equals(sMarkInvIncorrectOnBackorderFromNode, "Y") )
		{
			manageInventoryNodeControl(oEnv, oOrderRelease, addlnStruct);
		}
	}

	/**
	 * For external callers, keeps only status records with allow value "01"
	 * that are not in a 1300 or 1400 status.
	 */
	private List removeIgnoreRecords(List colStatus, boolean bInternalApp) {
			
		// Internal callers get back the same list object, with nothing filtered out.
		if (bInternalApp) return colStatus;
		
		List colStatusWithoutIgnore = new ArrayList();
		
		Iterator i = colStatus.iterator();
	    while (i.hasNext())
	    {
	        YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status)i.next();
	        if(!YFCObject.equals(oFromSts.getAllowValue(), "01")) {
	    		continue;
	        }
	    	// The match is by prefix, so sub-statuses such as "1300.10" or "1400.5" are excluded
	    	// as well.
	    	if ((oFromSts.getStatus()).startsWith("1300"))
	    	{
	    		continue;
	    	}
	    	if ((oFromSts.getStatus()).startsWith("1400"))
	    	{
	    		continue;
	    	}
	    	colStatusWithoutIgnore.add(oFromSts);
	    }
	    return colStatusWithoutIgnore;

	}

	/**
	 * Backorders quantity schedule by schedule. Each modified schedule's negated
	 * Change_In_Quantity is the amount to take from status records with the same tag and
	 * overrides. Any quantity left over after all the schedules is backordered without schedules.
	 */
	private void backOrderWithSchedule(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine,
			YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Header oOrder,
			double dToMoveQty, List colSchedule, List colValidStatus, List<YFSInventoryStatusStruct> listInventoryStatus)
  {
		cat.debug("called backOrderWithSchedule");
		Iterator i = colSchedule.iterator();
		// The loop stops once the line's total to move reaches zero, even if schedules remain.
		while ((i.hasNext()) && YFCDoubleUtils.greaterThan(dToMoveQty, 0.0D)) {

			boolean bScheduleExist = false;

			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
					.next();

			// An example: a Change_In_Quantity of -5 gives 5 to move for this schedule.
			double dRemainingScheduleQty = -oSchedule
					.getChange_In_Quantity();

			if (cat.isDebugEnabled())
			{
				cat.debug( "^^^ dRemainingScheduleQty = " + String.valueOf(dRemainingScheduleQty));
			}

			// The matching records come back in a HashSet, so the order in which they are consumed
			// is not fixed.
			HashSet statusRecsForSchedule = getScheduleStatusList(oEnv,
					oSchedule, colValidStatus);
			if (statusRecsForSchedule.size() > 0)
			{
				bScheduleExist = true;
				Iterator j = statusRecsForSchedule.iterator();
				while ((j.hasNext())
						&& YFCDoubleUtils.greaterThan(dRemainingScheduleQty, 0.0D)) {
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) j
							.next();
					double dCancelQty = oStatus.getStatus_Quantity();
					// Each record gives at most what the schedule still needs. With 5 needed and
					// records of 3 and 4, the first gives 3 and the second is capped at 2.
					if (YFCDoubleUtils.greaterThan(dCancelQty, dRemainingScheduleQty)) {
						dCancelQty = dRemainingScheduleQty;
					}

					double dMovedQty = backOrderStatusRecord(oEnv, oOrder, oOrderRelease,
							addlnStruct, oStatus, dCancelQty, true, listInventoryStatus);
					if (cat.isDebugEnabled()) {
						cat.debug(" backOrderWithSchedule : " + String.valueOf(dMovedQty));
					}
					// Both running totals are reduced by the quantity actually moved, which can be
					// less than the quantity requested.
					dToMoveQty -= dMovedQty;
					dRemainingScheduleQty -= dMovedQty;
					if (YFCDoubleUtils.lessThanEqualTo(dRemainingScheduleQty, 0.0D))
					{
						break;
					}
				}
			}

			// A schedule that matches no valid status record with a positive quantity fails with
			// YFS10378, together with its tag and quantity.
			if (!bScheduleExist)
			{
				YFCException ex = new YFCException("YFS10378");
				ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
				ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("TagNumber", oSchedule.getTag_Number());
				ex.setAttribute("Quantity", String.valueOf(oSchedule
						.getChange_In_Quantity()));
				throw ex;
			}

			// A schedule that could not be fully covered by its matching records fails with
			// YFS10377.
			if (YFCDoubleUtils.greaterThan(dRemainingScheduleQty, 0.0D))
			{
				YFCException ex = new YFCException("YFS10377");
				ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
				ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ActualScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity() - dRemainingScheduleQty));
				ex.setAttribute("PassedScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity()));
				ex.setAttribute("TagNumber", oSchedule.getTag_Number());
				throw ex;
			}

		}//End of while.
		
		// if dToMoveQty is still greater than 0, there are quantites without
		// schedules and we reverse-move without schedules
		if (YFCDoubleUtils.greaterThan(dToMoveQty, 0.0D))
		{
			backOrderWithoutSchedules(oEnv, oOrderRelease, oOrderLine, addlnStruct, oOrder, dToMoveQty, colValidStatus, listInventoryStatus);
		}
	}

	/**
	 * Takes quantity from the valid status records in list order, capping each at the amount still
	 * needed. For example, with 5 to move and records of 2, 0 and 4: 2 is moved, the 0 is skipped,
	 * and 3 is taken from the 4. Any amount still left at the end fails with YFS10168.
	 */
	private void backOrderWithoutSchedules(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine,
			YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Header oOrder,
			double dToMoveQty, List colValidStatus,
			List<YFSInventoryStatusStruct> listInventoryStatus) {
		
		cat.debug("called backOrderWithoutSchedules");
		double dRemainingQtyToMove = dToMoveQty;
		Iterator i = colValidStatus.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i .next();
			if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0D))
			{
				double dCancelQty = oStatus.getStatus_Quantity();
				if (YFCDoubleUtils.greaterThan(dCancelQty, dRemainingQtyToMove)) {
					dCancelQty = dRemainingQtyToMove;
				}
				double dMovedQty = backOrderStatusRecord(oEnv, oOrder, oOrderRelease, addlnStruct, oStatus, dCancelQty, true, listInventoryStatus);
				dRemainingQtyToMove -= dMovedQty;
			}
			if (YFCDoubleUtils.lessThanEqualTo(dRemainingQtyToMove, 0.0D))
			{
				break;
			}
		}// End of While

		if (YFCDoubleUtils.greaterThan(dRemainingQtyToMove, 0.0D))
		{
			YFCException ex = new YFCException("YFS10168");
			ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_BACKORDER);
			throw ex;
		}
	}

	/**
	 * Matches status records to a schedule by tag number, override item id and override UOM, each
	 * compared through YFCUtils.equals. Records with no positive quantity are left out.
	 */
	private HashSet getScheduleStatusList(YFSContext oEnv,
			YFS_Order_Line_Schedule oSchedule, List colValidStatus) {
		HashSet statusList = new HashSet();
		Iterator i = colValidStatus.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			YFS_Order_Line_Schedule statusSchedule = oStatus.getSchedule();
            if (YFCUtils.equals(statusSchedule.getTag_Number(), oSchedule.getTag_Number())
                    && YFCUtils.equals(statusSchedule.getOverride_Item_Id(), oSchedule.getOverride_Item_Id())
                    && YFCUtils.equals(statusSchedule.getOverride_UOM(), oSchedule.getOverride_UOM())
                    && YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0D))
            {
            	statusList.add(oStatus);
            }
		}
		return statusList;
	}

	/**
	 * Performs two moves for one status record. The first moves up to dBOQty into base status
	 * "1300", on a schedule built by fillMoveStatusStruct, and collects the inventory and workflow
	 * changes. The second moves the same moved quantity into base status "1400" on this release,
	 * keeping the record's original schedule. The quantity from the first move is returned.
	 */
	private double backOrderStatusRecord(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Release oOrderRelease,
			YFSOrderReleaseLineStruct addlnStruct, YFS_Order_Release_Status oFromSts,
			double dBOQty, boolean bResetInvItem,
			List<YFSInventoryStatusStruct> colInventoryStatus) {
		YFS_Order_Line oOrderLine = addlnStruct.orderReleaseLine;
		YFS_Order_Line_Schedule oSchedule = oFromSts.getSchedule();

		String sTranId = oOrderRelease.getReleaseModifyTransactionId(oEnv);

		YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv,
				oOrder, oOrderLine, oOrderRelease, null, "1300", sTranId,
				colInventoryStatus, oOrder.getColWorkFlowMessageLine(),
				oSchedule, bResetInvItem);
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,
				oMoveStatusStruct, oFromSts, dBOQty);

		// Only a non-zero move is recorded. A record moved twice, for example 3 by schedule and
		// then 2 without one, ends with 5 in the map.
		if (!YFCDoubleUtils.equals(dMovedQty, 0.0D))
		{
			if (this._backOrderStatusMap.containsKey(oFromSts))
			{
				double bkQty = ((Double) this._backOrderStatusMap.get(oFromSts))
						.doubleValue()
						+ dMovedQty;
				this._backOrderStatusMap.put(oFromSts, new Double(bkQty));
			} else
			{
				this._backOrderStatusMap.put(oFromSts, new Double(dMovedQty));
			}
		}

		// The second move is built with no inventory list, no workflow lines and no schedule. Its
		// target schedule is then set to the original one, because fillMoveStatusStruct creates a
		// schedule only for "1300".
		oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder, oOrderLine,
				oOrderRelease, oOrderRelease, "1400", sTranId, null, null, null);
		oMoveStatusStruct.oToSchedule = oSchedule;
		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct,
				null, dMovedQty);

		return dMovedQty;
	}

	/**
	 * Returns a new list of the records that pass every filter, in input order. A null or empty
	 * input gives an empty list.
	 */
	private List getValidStatusCollection(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, List colStatus, String sModType,
			boolean bIncludeReleased, String sFromStatus, boolean bInternalApp,
			Map eligibleGroupsByEnterprise)
	{
		 List colReturnStatus = new ArrayList();

		if (colStatus == null || colStatus.size() <= 0)
		{
			return colReturnStatus;
		}
		YFS_Order_Release_Status oTempOrderStatus = null;
		for (int i = 0; i < colStatus.size(); i++) {

			oTempOrderStatus = (YFS_Order_Release_Status) colStatus
					.get(i);
			// A void sFromStatus accepts every status. Otherwise the status must match it exactly.
			if (!(YFCUtils.isVoid(sFromStatus) ||
					YFCUtils.equals(oTempOrderStatus.getStatus(), sFromStatus))) {
				continue;
			}
			// When bIncludeReleased is false, only records with no release key are kept. Every
			// caller in this class passes true.
			if (   !(bIncludeReleased ||
						YFCUtils.isVoid(oTempOrderStatus.getOrder_Release_Key())) ) {
					continue;
			}
			// Records already in a "1400" status are never offered for this modification.
			if( (oTempOrderStatus.getStatus()).startsWith("1400") )	{
				continue;
			}
			if (!bInternalApp) {
				boolean bAllowed = YSCStatusModification
						.isModificationValidForStatusForApplicableGroupsByEnterprise(
								oEnv, sModType, "ORDER_RELEASE_LINE",
								oOrderRelease.getEnterprise_Key(),
								oOrderRelease.getOrderHeader().getDocument_Type(),
								"ORDER_FULFILLMENT", oTempOrderStatus.getStatus(),
								oOrderRelease.getBooleanOverrideFlag(),
								eligibleGroupsByEnterprise);
				if (!bAllowed) {
					continue;
				}
			}
			colReturnStatus.add(oTempOrderStatus);
		}
		return colReturnStatus;
	}

	/**
	 * Validates the release first and backorders its changed lines, if there are any. It then
	 * resynchronizes inventory when required and saves the release, its new notes and its order
	 * dates. Bundle dates are synchronized last, and the date-change event is raised.
	 */
	public YFS_Order_Audit handleChanges(YFSContext oEnv, YFS_Order_Release oOrderRelease) {

		// validate order release before saving.
		YFSOrderReleaseValidator.getInstance().startValidation(oEnv, oOrderRelease);

		YFS_Order_Audit oOrderAudit = null;
		List releaseLineList = oOrderRelease.getReleaseLineStruct();


		if (releaseLineList != null && releaseLineList.size() > 0)
		{
			// set the flag on all the order lines in releaseLineList
			setIsChangeReleaseCalledFlag(oEnv, releaseLineList, oOrderRelease);

			// The internal flag comes from the header. It decides whether the status-modification
			// and hold-type checks are skipped.
			boolean bInternalApp = oOrderRelease.getOrderHeader().getBooleanInternalAppFlag();
			// The header records that a release change is in progress and which release it is,
			// before any status moves.
			oOrderRelease.getOrderHeader().setAttribute("ChangeRelease","Y");
			oOrderRelease.getOrderHeader().setAttribute("ModifiedRelease",oOrderRelease);
			backOrder(oEnv, oOrderRelease, releaseLineList, bInternalApp);
		}

		if (oOrderRelease.isInventorySynchRequired())
		{
			synchInventory(oEnv, oOrderRelease);
		}

		// The release row is updated after backorder and inventory sync have changed it, but
		// before its notes and dates are written.
		YFS_Order_ReleaseDBHome.getInstance().update(oEnv, oOrderRelease);

		if (oOrderRelease.isNoteListLoaded())
		{
			updateOrderReleaseNoteList(oEnv, oOrderRelease);
		}
		
		if (oOrderRelease.isOrderDateListLoaded())
		{
			updateOrderReleaseOrderDateList(oEnv, oOrderRelease);
		}
		
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrderRelease.getOrderHeader());
		
		oOrderRelease.getOrderHeader().orderdateChangedandRaiseEvent();

		return oOrderAudit;
	}

	/**
	 * Moves the full quantity of every status record back into its own status on the same release.
	 * The target schedule carries the release's requested ship and delivery dates, and all
	 * inventory changes are applied in one update.
	 */
	public void synchInventory(YFSContext oEnv, YFS_Order_Release oOrderRelease)
   {
		boolean bMoveAllQtyInCollection = true;
		List colInventoryStatus = new ArrayList();
		List colValidStatus = oOrderRelease.getStatusCollection();
		String sTransactionId = oOrderRelease.getReleaseModifyTransactionId(oEnv);

		YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();

		if (cat.isDebugEnabled())
		{
			cat.debug("@@@@@@@@@@@@@@@@@@ BEFORE CREATING LINE:"	+ oOrderRelease.getReq_Ship_Date());
		}
		// The loop walks a copy of the status collection, so changes the moves make to the
		// release's own collection do not affect the iteration.
		List tempColStatus = new ArrayList();
		tempColStatus.addAll(colValidStatus);
		Iterator i = tempColStatus.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status)i.next();
			double dToMoveQty = oFromSts.getStatus_Quantity();
			YFS_Order_Line_Schedule oToScheduleOverrideAttributes = createScheduleOverride(oEnv, oFromSts, oOrderRelease);

			YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder, oFromSts.getOrderLine(),
					oOrderRelease, oOrderRelease, null, sTransactionId, colInventoryStatus,
					oOrder.getColWorkFlowMessageLine(),
					oFromSts.getSchedule());
			oMoveStatusStruct.bMoveAllQtyInCollection = bMoveAllQtyInCollection;
			// The target status equals the source status. Because sToBaseStatus is null,
			// fillMoveStatusStruct creates no new schedule, and the override schedule carries the
			// new dates instead.
			oMoveStatusStruct.sToStatus = oFromSts.getStatus();
			oMoveStatusStruct.oToScheduleOverrideAttributes = oToScheduleOverrideAttributes;

			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oFromSts, dToMoveQty);
		}
		/*
		 * execute any pending status related batches
		 */
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
		/*
		 * update inventory with parent order header, all inventory status structs
		 */
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrderRelease.getOrderHeader(), colInventoryStatus);
	}

	/**
	 * Returns a new schedule object copied from the record's schedule, with the expected ship and
	 * delivery dates replaced by the release's requested dates.
	 */
	private YFS_Order_Line_Schedule createScheduleOverride(YFSContext oEnv,
			YFS_Order_Release_Status oFromSts, YFS_Order_Release oOrderRelease) {
		YFS_Order_Line_Schedule oToScheduleOverride = YFS_Order_Line_Schedule.newInstance(oEnv);
		oToScheduleOverride.copyFrom( (oFromSts.getSchedule()) );
		oToScheduleOverride.setExpected_Shipment_Date(
				oOrderRelease.getReq_Ship_Date());
		oToScheduleOverride.setExpected_Delivery_Date(
				oOrderRelease.getReq_Delivery_Date());
		return oToScheduleOverride;
	}

	/**
	 * Only new notes are inserted. Each is tied to this release's key and table code and numbered
	 * one above the highest sequence in the note list, so after a highest sequence of 3 the new
	 * note gets 4.
	 */
	private void updateOrderReleaseNoteList(YFSContext oEnv,
			YFS_Order_Release oOrderRelease) {
        Iterator i = oOrderRelease.getNoteList().iterator();
        while (i.hasNext()) {
    	    YFS_Notes cobj = (YFS_Notes)i.next();

    	    if(cobj.isNewRecord()) {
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
	 * New dates are inserted with this release's key and order key. Changed dates are updated, and
	 * unchanged dates are left alone.
	 */
	private void updateOrderReleaseOrderDateList(YFSContext oEnv,
			YFS_Order_Release oOrderRelease) {
        Iterator i = oOrderRelease.getOrderDateList().iterator();
        while (i.hasNext()) {
    	    YFS_Order_Date cobj = (YFS_Order_Date)i.next();

    	    if(cobj.isNewRecord()) {
    	    	cobj.setOrder_Release_Key(oOrderRelease.getOrder_Release_Key());
    	    	cobj.setOrder_Header_Key(oOrderRelease.getOrder_Header_Key());
    	    	YFS_Order_DateDBHome.getInstance().insert(oEnv, cobj);
    	    }
    	    else if(cobj.hasChanged()) {
				YFS_Order_DateDBHome.getInstance().update(oEnv, cobj);
    	    }
        }
	}

	/**
	 * Finds the release in one of three ways. The first is by ship advice number, when that is the
	 * only identifier given. The second goes through the order header found by enterprise and
	 * order number, when neither the header key nor the release key is given. The third is by
	 * header key, release key and release number.
	 */
	private YFS_Order_Release readObject(YFSContext oEnv,
			YFCElement root) {
		YFS_Order_Release oOrderRelease = null;

		String sOrderHeaderKey = root
				.getAttribute("OrderHeaderKey");

		if ( (!YFCCommon.isVoid(root.getAttribute("ShipAdviceNo")))
				&& YFCCommon.isVoid(root.getAttribute("OrderReleaseKey"))
				&& YFCCommon.isVoid(sOrderHeaderKey)
				&& YFCCommon.isVoid(root.getAttribute("EnterpriseCode"))
				&& YFCCommon.isVoid(root.getAttribute("OrderNo"))) {
			oOrderRelease = OMPFactory.getInstance().getOrderRelease(
					oEnv,
					root.getAttribute("ShipAdviceNo"),
					root.getAttribute("ShipNode"),
					root.getAttribute("SelectMethod"));

			// A ship advice number that finds nothing fails with YDM75_00001. Found keys are
			// written back onto the input root, so readXML and later steps see them.
			if (oOrderRelease == null) {
				YFCException oEx = new YFCException("YDM75_00001");
				oEx.setAttribute("ShipAdviceNo", root.getAttribute("ShipAdviceNo"));
				oEx.setAttribute("ShipNode", root.getAttribute("ShipNode"));
				throw oEx;
			}
			root.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
			root.setAttribute("OrderHeaderKey", oOrderRelease.getOrder_Header_Key());
			root.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
			return oOrderRelease;
		}

		// SelectMethod defaults to NO_WAIT on the header and release paths. The ship advice path
		// passes the input value as it is.
		String sSelectMethod = YFCCommon.isVoid(root.getAttribute("SelectMethod")) ?
				"NO_WAIT" : root.getAttribute("SelectMethod");
		if (YFCUtils.isVoid(sOrderHeaderKey)
				&& YFCUtils.isVoid(root.getAttribute("OrderReleaseKey"))) {
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"),
					root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"),
					sSelectMethod, root.getAttribute("DocumentType"));
			sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
		}

		// ReleaseNo is read as an int and passed as its string form.
		oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv,
				sOrderHeaderKey, root.getAttribute("OrderReleaseKey"),
				String.valueOf(root.getIntAttribute("ReleaseNo")), sSelectMethod);
		return oOrderRelease;
	}

	private void removeNullFields(YFCElement root)
   {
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
	 * This overload sets bResetInvItem to true.
	 */
	private YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Release fromOrderRelease,
			YFS_Order_Release toOrderRelease, String sToBaseStatus,
			String sTranId, List colInventoryStatus,
			List colWorkFlowMessageLines, YFS_Order_Line_Schedule oFromSchedule) {
		return fillMoveStatusStruct(oEnv, oOrderHeader, oOrderLine,
				fromOrderRelease, toOrderRelease, sToBaseStatus, sTranId,
				colInventoryStatus, colWorkFlowMessageLines, oFromSchedule, true);
	}
	/**
	 * Copies the move's participants into a new move struct. A target schedule is created only for
	 * base status "1300": schedule number 0, with the line's nodes, dates and appointment window.
	 * The tag and tag attributes come from the source schedule, and the record is then fetched or
	 * updated through getAndUpdateScheduleRecord.
	 */
	private YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Release fromOrderRelease,
			YFS_Order_Release toOrderRelease, String sToBaseStatus,
			String sTranId, List colInventoryStatus,
			List colWorkFlowMessageLines, YFS_Order_Line_Schedule oFromSchedule, boolean bResetInvItem)
	{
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
			YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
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
			if (oFromSchedule != null)
			{
				oToSchedule.setOverride_Item_Id("allowingNull");
				oToSchedule.setOverride_Item_Id(oFromSchedule.getOverride_Item_Id());
				oToSchedule.setOverride_UOM("allowingNull");
				oToSchedule.setOverride_UOM(oFromSchedule.getOverride_UOM());
				oToSchedule.setTag_Number(oFromSchedule.getTag_Number());
            	INVFactory.getInstance().getInventoryUpdate(oEnv,
            			oOrderLine.getItemDetails(false).getOrganization_Code()).
            			setTagAttributesOnObject(oEnv, (YFCEntity) oFromSchedule, (YFCEntity) oToSchedule, oOrderLine.getItemDetails(false));
			}
			// Every call in this class passes true, so the override item and UOM copied above are
			// cleared on the target schedule.
			if (bResetInvItem)
			{
				oToSchedule.setOverride_Item_Id("allowingNull");
				oToSchedule.setOverride_Item_Id(null);
				oToSchedule.setOverride_UOM("allowingNull");
				oToSchedule.setOverride_UOM(null);
			}
			oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(
					oEnv, oOrderLine, oToSchedule);

			oMoveStruct.oToSchedule = oToSchedule;
		}
		return oMoveStruct;
	}

	private void copyAuditReferencesToHeader(YFSContext oEnv,
			YFS_Order_Header oOrder, YFCElement root) {
		// copy audit references from the input to the header

		oOrder.setReference1(root.getAttribute("ModificationReference1"));
		oOrder.setReference2(root.getAttribute("ModificationReference2"));
		oOrder.setReference3(root.getAttribute("ModificationReference3"));
		oOrder.setReference4(root.getAttribute("ModificationReference4"));
		oOrder.setAuditTxnId(root.getAttribute("AuditTransactionId"));
		oOrder.setReasonCode(root.getAttribute("ModificationReasonCode"));
		oOrder.setReasonText(root.getAttribute("ModificationReasonText"));
	}

	/**
	 * Marks every order line named in the struct list as changed by a release change, before any
	 * backorder moves.
	 */
	private void setIsChangeReleaseCalledFlag(YFSContext oEnv,
			List releaseLineList, YFS_Order_Release oOrderRelease)
	{
		Iterator i = releaseLineList.iterator();
		while (i.hasNext())
		{
			YFSOrderReleaseLineStruct lineStruct = (YFSOrderReleaseLineStruct) i.next();
			YFS_Order_Line oOrderLine = lineStruct.orderReleaseLine;
			oOrderLine.setChangeReleaseCalled(true);
		}
		return;
	}

    /**
     * Orders release line structs by a fixed-width key: the item id padded to 40, the line's
     * product class padded to 10 and the item UOM padded to 40. Null values are treated as empty.
     * The padding keeps the fields aligned, so "AB" sorts before "ABC" by item before product
     * class is considered.
     */
    static class ReleaseLineStructComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			YFSOrderReleaseLineStruct oReleaseLineStruct1 = (YFSOrderReleaseLineStruct) (YFSOrderReleaseLineStruct) o1;
			YFSOrderReleaseLineStruct oReleaseLineStruct2 = (YFSOrderReleaseLineStruct) (YFSOrderReleaseLineStruct) o2;
			YFS_Item oItem1 = oReleaseLineStruct1.orderReleaseLine.getItemDetails(false);
			YFS_Item oItem2 = oReleaseLineStruct2.orderReleaseLine.getItemDetails(false);
			String item1 = oItem1.getItem_Id();
			if (item1 == null)
			{
				item1 = "";
			}
			item1 = YFCUtils.RPAD(item1, 40);
			String pc1 = oReleaseLineStruct1.orderReleaseLine.getProduct_Class();
			if (pc1 == null)
			{
				pc1 = "";
			}
			pc1 = YFCUtils.RPAD(pc1, 10);

			String uom1 = oItem1.getUom();
			if (uom1 == null)
			{
				uom1 = "";
			}
			uom1 = YFCUtils.RPAD(uom1, 40);
			String item2 = oItem2.getItem_Id();
			if (item2 == null)
			{
				item2 = "";
			}
			item2 = YFCUtils.RPAD(item2, 40);
			String pc2 = oReleaseLineStruct2.orderReleaseLine.getProduct_Class();

			if (pc2 == null)
			{
				pc2 = "";
			}
			pc2 = YFCUtils.RPAD(pc2, 10);
			String uom2 = oItem2.getUom();
			if (uom2 == null)
			{
				uom2 = "";
			}
			uom2 = YFCUtils.RPAD(uom2, 40);

			String str1 = item1 + pc1 + uom1;
			String str2 = item2 + pc2 + uom2;

			// The result of compareStrings is reduced to -1, 0 or 1.
			if (YFCUtils.compareStrings(str1, str2) < 0)
			{
				return -1;
			} else if (YFCUtils.compareStrings(str1, str2) == 0)
			{
				return 0;
			} else
			{
				return 1;
			}
		}
	}

	/**
	 * The release's modification types are applied at ORDER_RELEASE level. The non-void
	 * modification types of all remaining line structs are combined into one set and applied at
	 * ORDER_RELEASE_LINE level, a step skipped when the struct list is null.
	 */
	private void setHoldTypeList(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Header oOrder) {
		// modification types of the release header
		Set modTypeSet = oOrderRelease.getModTypeSet();

		YFSOrderHoldTypeUtils.setHoldTypeListForModificationType(oEnv, oOrder,
				modTypeSet, "ORDER_RELEASE");

		// do for each line still in List
		if (oOrderRelease.getReleaseLineStruct() != null)
		{
			Set lineModTypeSet = new HashSet();

			Collection colOrderLine = oOrderRelease.getReleaseLineStruct();
			Iterator i = colOrderLine.iterator();
			while (i.hasNext()) {

				YFSOrderReleaseLineStruct oOrderReleaseLineStruct = (YFSOrderReleaseLineStruct) i.next();
				if (!YFCCommon.isVoid(oOrderReleaseLineStruct.sModificationType))
				{
					lineModTypeSet.add(oOrderReleaseLineStruct.sModificationType);
				}
			}
			YFSOrderHoldTypeUtils.setHoldTypeListForModificationType(oEnv, oOrder, lineModTypeSet, "ORDER_RELEASE_LINE");
		}
	}
}
