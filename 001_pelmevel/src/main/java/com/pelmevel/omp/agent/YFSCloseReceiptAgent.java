/*
 * Finds open receipts of an enterprise that may be closed, and closes them one job at a time.
 * getJobsForEnterprise pages through open receipt headers in receipt header key order, for one
 * node or for each ship node of an agent criteria group. Each receipt that passes canCloseReceipt
 * becomes a message holding only its key, and executeJob hands such a message to YFSCloseReceipt.
 * canCloseReceipt requires a pickup status of the receipt-complete transaction, then lets the
 * beforeCloseReceipt extension choose between closing outright, its own answer, or a check that
 * received quantities cover the shipment or order. The last key of one run is the starting point
 * of the next, so message lists are kept in key order.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.receipts.YFSCloseReceipt;
import com.pelmevel.omp.business.receipts.YFSGetLinesToReceive;
import com.pelmevel.omp.business.receipts.YFSGetLinesToRecvStruct;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.YFSLineToRecvStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSCloseReceiptAgent extends YCPAbstractEnterpriseAgent {
	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSCloseReceiptAgent.class.getName());

	public YFSCloseReceiptAgent() {
		super();
	}

	/**
	 * Returns one message document per open receipt of the enterprise that is eligible to be closed,
	 * continuing after the receipt header key of the last message created.
	 */
	public List getJobsForEnterprise(
		YFSEnvironment oEnv,
		Document criteriaDoc,
		Document lastMessageCreatedDoc) {
		cat.beginTimer("getJobsForEnterprise");
		List oDocList = new ArrayList();
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose(
					"Parameters:"
						+ YFCLogUtil.toString(oEnv)
						+ ":"
						+ YFCLogUtil.toString(criteriaDoc)
						+ ":"
						+ YFCLogUtil.toString(lastMessageCreatedDoc));
			}

			YFCDocument oCriteriaDoc = YFCDocument.getDocumentFor(criteriaDoc);
			YFCElement criteriaElem = oCriteriaDoc.getDocumentElement();
			// A zero value falls back to 5000. The value caps each page read per node, not the
			// total number of messages, which for a criteria group can add up over several nodes.
			int iNumTasksToBuffer = criteriaElem.getIntAttribute("NumRecordsToBuffer");
			iNumTasksToBuffer = (iNumTasksToBuffer == 0) ? 5000 : iNumTasksToBuffer;

			// With no previous message the key stays unset, and getSpecificSQL then adds no lower
			// key bound.
			String sLastReceiptHeaderKey = "";

			if (!YFCObject.isVoid(lastMessageCreatedDoc)) {
				YFCDocument oLastMessageCriteriaDoc =
					YFCDocument.getDocumentFor(lastMessageCreatedDoc);
				YFCElement lastMessageCriteriaElem = oLastMessageCriteriaDoc.getDocumentElement();
				sLastReceiptHeaderKey = lastMessageCriteriaElem.getAttribute("ReceiptHeaderKey");
			}

			YFSContext oCtx = (YFSContext) oEnv;
			oDocList = getDocList(oCtx, criteriaElem, sLastReceiptHeaderKey, iNumTasksToBuffer);
			return oDocList;

		} finally {
			cat.endTimer("getJobsForEnterprise");
		}
	}

	private List getDocList(
		YFSContext oCtx,
		YFCElement criteriaElem,
		String sLastReceiptHeaderKey,
		int iNumTasksToBuffer) {
		List oDocList = new ArrayList();
		String sDocumentType = criteriaElem.getAttribute("DocumentType");
		String sAgentCriteriaGroup = criteriaElem.getAttribute("AgentCriteriaGroup");
		// Node takes precedence: when both Node and AgentCriteriaGroup are given, only that node
		// is queried and the group is ignored.
		String sNodeKey = criteriaElem.getAttribute("Node");

		// Nothing to process without a node or an agent criteria group
		if (YFCCommon.isVoid(sNodeKey) && YFCCommon.isVoid(sAgentCriteriaGroup)) {
			cat.debug("Neither AgentCriteriaGroup nor Node is specified. Returning.........");
			return oDocList;

		}

		if (!YFCCommon.isVoid(sNodeKey)) {
			oDocList = callAPI(oCtx, sLastReceiptHeaderKey, sDocumentType, sNodeKey, iNumTasksToBuffer);
		} else if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {
			List nodeList = getNodeList(oCtx, sAgentCriteriaGroup);
			// sFetchedKey is a one-element out parameter that callAPI fills with the last key of a
			// full page, or null; sCapKey tracks the smallest such key over all nodes.
			String sCapKey = null;
			String[] sFetchedKey = new String[1];
			for (Iterator itr = nodeList.iterator(); itr.hasNext();) {
				YFS_Ship_Node oShipNode = (YFS_Ship_Node) itr.next();
				cat.debug("Calling API for shipnode:" + oShipNode.getShipnode_Key());
				oDocList.addAll(
					callAPI(
						oCtx,
						sLastReceiptHeaderKey,
						sDocumentType,
						oShipNode.getShipnode_Key(),
						iNumTasksToBuffer,
						sFetchedKey));
				// Example: with a buffer of 2, node A returns keys 10 and 20 (full, so 20) and
				// node B returns 15 and 30 (full, so 30). sCapKey becomes 20 and key 30 is dropped
				// below, so the next run resumes after 20 and still reaches A's receipts between
				// 20 and 30.
				if (sFetchedKey[0] != null && (sCapKey == null || sFetchedKey[0].compareTo(sCapKey) < 0))
					sCapKey = sFetchedKey[0];
			}
			// Keep only receipts up to the smallest last key of any node whose fetch was full,
			// and order by key so the next batch resumes after the last one.
			if (sCapKey != null) {
				for (Iterator itr = oDocList.iterator(); itr.hasNext();) {
					if (getDocKey(itr.next()).compareTo(sCapKey) > 0)
						itr.remove();
				}
			}
			// Only the group branch sorts, because messages from several nodes arrive in per-node
			// order. A single node's page already comes back in key order from the query.
			Collections.sort(oDocList, new Comparator() {
				public int compare(Object o1, Object o2) {
					return getDocKey(o1).compareTo(getDocKey(o2));
				}
			});
		}
		return oDocList;
	}

	/**
	 * Reads the key from a message built by callAPIForPage; it serves both the cap filter and the
	 * sort in getDocList.
	 */
	private static String getDocKey(Object oDoc) {
		return ((Document) oDoc).getDocumentElement().getAttribute("ReceiptHeaderKey");
	}

	/**
	 * Single-node form that discards the last fetched key, since no cap is applied when only one
	 * node is queried.
	 */
	private List callAPI(
		YFSContext oCtx,
		String sLastReceiptHeaderKey,
		String sDocumentType,
		String sNodeKey,
		int iNumTasksToBuffer) {
		return callAPI(oCtx, sLastReceiptHeaderKey, sDocumentType, sNodeKey, iNumTasksToBuffer, new String[1]);
	}

	/**
	 * Returns the closable receipts of the first page that has any, or those of the last page
	 * read. sLastFetchedKey ends holding that page's last key when the page was full, else null.
	 */
	private List callAPI(
		YFSContext oCtx,
		String sLastReceiptHeaderKey,
		String sDocumentType,
		String sNodeKey,
		int iNumTasksToBuffer,
		String[] sLastFetchedKey) {
		List oDocList;
		// A full page without a closable receipt goes on to the next page, so an empty list does
		// not end the run before the later receipts are examined.
		while ((oDocList = callAPIForPage(oCtx, sLastReceiptHeaderKey, sDocumentType, sNodeKey, iNumTasksToBuffer, sLastFetchedKey)).isEmpty()
			&& sLastFetchedKey[0] != null) {
			// Moves the lower bound past the page just read, so each turn reads a new page. The
			// loop ends once a page comes back short.
			sLastReceiptHeaderKey = sLastFetchedKey[0];
		}
		return oDocList;
	}

	private List callAPIForPage(
		YFSContext oCtx,
		String sLastReceiptHeaderKey,
		String sDocumentType,
		String sNodeKey,
		int iNumTasksToBuffer,
		String[] sLastFetchedKey) {
		PLTQueryBuilder qry = getSpecificSQL(oCtx, sLastReceiptHeaderKey, sDocumentType, sNodeKey);

		List oReceiptList = new ArrayList();
		// Fills oReceiptList with at most iNumTasksToBuffer headers in ascending key order.
		YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(
			oCtx,
			qry,
			" ORDER BY RECEIPT_HEADER_KEY ",
			oReceiptList,
			iNumTasksToBuffer);
		// The last key of a full page, or null when the page was not full.
		sLastFetchedKey[0] = oReceiptList.size() >= iNumTasksToBuffer
			? ((YFS_Receipt_Header) oReceiptList.get(oReceiptList.size() - 1)).getReceipt_Header_Key() : null;

		List oDocList = new ArrayList();
		if (oReceiptList.size() > 0) {
			cat.debug("Receipts found: " + oReceiptList.size());
			Iterator i = oReceiptList.iterator();

			while (i.hasNext()) {
				YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) i.next();
				// Each header is checked in turn, which can run workflow lookups, an extension and
				// line queries per receipt. Only closable receipts yield a message.
				if (canCloseReceipt(oCtx, oReceipt)) {
					// The message carries only ReceiptHeaderKey, which getDocKey reads back for
					// capping and sorting.
					YFCDocument oDoc = YFCDocument.createDocument("Receipt");
					YFCElement oDocElem = oDoc.getDocumentElement();
					oDocElem.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());

					oDocList.add(oDoc.getDocument());
				}
			}
			cat.debug("Eligible Receipts found: " + oDocList.size());
		}
		return oDocList;
	}

	/**
	 * Closes the receipt identified by the execution message.
	 */
	public void executeJob(YFSEnvironment oEnv, Document executionMessageDoc) {
		cat.beginTimer("executeJob");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(
				"Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(executionMessageDoc));
		}
		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessageDoc);
			YFSContext oCtx = (YFSContext) oEnv;
			inDoc.getDocumentElement();
			YFSCloseReceipt oHndlr = YFSCloseReceipt.getInstance();
			oHndlr.closeReceipt(oCtx, inDoc, true);
		} finally {
			cat.endTimer("executeJob");
		}
	}

	private PLTQueryBuilder getSpecificSQL(
		YFSContext oCtx,
		String sLastReceiptHeaderKey,
		String sDocumentType,
		String sNodeKey) {
		// Builds a template element and lets the receipt header home derive the where clause from
		// its attributes. The clause selects open receipts of the agent's enterprise and document
		// type, optionally limited to one receiving node.
		YFCDocument receiptDoc = YFCDocument.createDocument("Receipt");
		receiptDoc.getDocumentElement().setAttribute("OpenReceiptFlag", "Y");
		receiptDoc.getDocumentElement().setAttribute("EnterpriseCode", getEnterpriseCode());
		receiptDoc.getDocumentElement().setAttribute("DocumentType", sDocumentType);
		if (!YFCObject.isVoid(sNodeKey))
			receiptDoc.getDocumentElement().setAttribute("ReceivingNode", sNodeKey);

		if (!YFCObject.isVoid(sLastReceiptHeaderKey)) {
			// GT makes the bound exclusive, so the receipt named in the previous last message is
			// not fetched again.
			receiptDoc.getDocumentElement().setAttribute("ReceiptHeaderKeyQryType", "GT");
			receiptDoc.getDocumentElement().setAttribute("ReceiptHeaderKey", sLastReceiptHeaderKey);
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendQueryBuilder(YFS_Receipt_HeaderDBHome.getInstance().getWhereClausePS(receiptDoc.getDocumentElement()));
		cat.debug(" Close Receipt Agent where clause is: " + qry.getReadableWhereClause());

		return qry;
	}

	private boolean canCloseReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt) {
		
		// Looks up the RECEIPT_COMPLETE transaction configured for the receipt's document type.
		String sTransactionId =
			YFSWorkFlowManager.getTransactionIdForDocumentType(
				oCtx,
				oReceipt.getDocument_Type(),
				"RECEIPT",
				"RECEIPT_COMPLETE");

		// A receipt whose status is not a pickup status of that transaction in its pipeline is
		// never closed. The extension is invoked only after this check passes.
		if (!YFSWorkFlowManager.isStatusInPipelinePickupTran(
			oCtx,
			oReceipt.getPipeline_Key(),
			sTransactionId,
			oReceipt.getStatus()))
			return false;

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPReceiptStruct struct = new OMPReceiptStruct();
		struct.setReceiptHeader(oReceipt);

		String sCloseRcptPref;
		//Invoke extension
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeCloseReceipt", struct);
		
		// check the close receipt preference
		sCloseRcptPref = struct.getCloseReceiptPreference();
		
		
		// The preference is set by the extension. "0" closes, "2" defers to the extension's own
		// canCloseReceipt, and "1" requires received quantities to cover the expected ones. Any
		// other value also closes.
		if(YFCObject.equals(sCloseRcptPref, "0"))
			return true;
		else if(YFCObject.equals(sCloseRcptPref, "2"))
			return struct.canCloseReceipt();
		else if(YFCObject.equals(sCloseRcptPref, "1"))
			return isRcptQtyAtLeastEqualToExpected(oCtx, oReceipt);
		else
			return true;
			
	}
	
	private boolean isRcptQtyAtLeastEqualToExpected(YFSContext oCtx, YFS_Receipt_Header oReceipt)
	{
		// Shipments without entered lines fall back to the order-based check. Otherwise each
		// top-level shipment line is compared with quantities received over all receipts of the
		// shipment, not just this one.
		YFS_Shipment oShipment = oReceipt.getShipment();
		if(!YFCObject.equals(oShipment.getLines_Entered(), "Y"))
		{
			return canOrderBasedReceiptBeClosed(oCtx, oReceipt);
		}
		
		// every top-level shipment line must have received at least its actual quantity
		List oShipmentLineList = oShipment.getShipmentLineList();
		List oReceiptLineList = getReceivedLinesForShipment(oCtx, oReceipt.getShipment_Key());
		Map oReceivedMap = getGroupedReceiptLines(oCtx, oReceiptLineList, oShipment);
		for(int i=0;i<oShipmentLineList.size(); i++)
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oShipmentLineList.get(i);
			// Sub line numbers above zero mark kit components. They are checked only through the
			// derived quantity of their parent, which getGroupedReceiptLines supplies.
			if(oShipmentLine.getShipment_Sub_Line_No() <= 0)
			{
				String sKey = oShipmentLine.getShipment_Line_Key();
				// Example: an actual quantity of 10 with 8 received fails. A line never received
				// fails unless its actual quantity is zero or less.
				if(oReceivedMap.containsKey(sKey))
				{
					if((Double)oReceivedMap.get(sKey) < oShipmentLine.getShipmentLineActualQuantity())
						return false;
				}
				else
				{
					if(oShipmentLine.getShipmentLineActualQuantity() > 0)
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Collects the lines of every receipt header tied to the shipment, open or not, with no row
	 * limit.
	 */
	private List getReceivedLinesForShipment(YFSContext oCtx, String sShipmentKey)
	{
		List oReceivedLineList = new ArrayList();
		YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
		queryElem.setAttribute("ShipmentKey", sShipmentKey);
		PLTQueryBuilder qry = new PLTQueryBuilder();
	    qry.appendQueryBuilder(YFS_Receipt_HeaderDBHome.getInstance().getWhereClausePS(queryElem));
		List oReceiptList = YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(oCtx, qry,Integer.MAX_VALUE);
		for(int i=0;i<oReceiptList.size(); i++)
		{
			YFS_Receipt_Header oReceipt = (YFS_Receipt_Header)oReceiptList.get(i);
			oReceivedLineList.addAll(oReceipt.getReceiptLineList());
		}
		return oReceivedLineList;
	}
	
	/**
	 * Sums received quantities per shipment line key; kit components are converted into
	 * the smallest complete kit parent quantity.
	 */
	private Map getGroupedReceiptLines(YFSContext oCtx, List oReceivedLineList, YFS_Shipment oShipment)
	{
		Map oLineMap = new HashMap();
		// oComponentLineMap maps each kit parent line key to a map of its component line keys and
		// their received totals. dPrevQty is scratch space reused by every branch.
		Map oComponentLineMap = new HashMap();
		double dPrevQty = 0;
		
		for(int i=0;i<oReceivedLineList.size();i++)
		{
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oReceivedLineList.get(i);
			// Receipt lines without a shipment line key cannot be matched to the shipment and are
			// ignored.
			if(YFCObject.isVoid(oReceiptLine.getShipment_Line_Key()))
				continue;
			
			if(oReceiptLine.getShipment_Sub_Line_No() > 0)
			{
				Map oComponentQtyMap = null;
				YFS_Shipment_Line oShipmentLine = oShipment.getShipmentLine(oReceiptLine.getShipment_Line_Key());
				YFS_Shipment_Line oKitParentShipmentLine = oShipmentLine.getKitParentShipmentLine();
				if(oComponentLineMap.containsKey(oKitParentShipmentLine.getShipment_Line_Key()))
				{
					oComponentQtyMap = (Map)oComponentLineMap.get(oKitParentShipmentLine.getShipment_Line_Key());
					dPrevQty = ((Double)oComponentQtyMap.get(oReceiptLine.getShipment_Line_Key())).doubleValue();
				}
				else
				{
					// On the first sight of a kit parent, every component is seeded with zero. A
					// component that was never received then forces the parent quantity to zero
					// below.
					oComponentQtyMap = new HashMap();
					List oComponentList = oKitParentShipmentLine.getComponentShipmentLineList();
					for(int j=0; j<oComponentList.size(); j++)
					{
						YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line)oComponentList.get(j);
						oComponentQtyMap.put(oComponentShipmentLine.getShipment_Line_Key(), new Double(0));
					}
					oComponentLineMap.put(oKitParentShipmentLine.getShipment_Line_Key(), oComponentQtyMap);
					dPrevQty = 0;
				}
				dPrevQty += oReceiptLine.getQuantity();
				oComponentQtyMap.put(oReceiptLine.getShipment_Line_Key(), new Double(dPrevQty));
			}
			else
			{
				if(oLineMap.containsKey(oReceiptLine.getShipment_Line_Key()))
					dPrevQty = ((Double)oLineMap.get(oReceiptLine.getShipment_Line_Key())).doubleValue();
				else
					dPrevQty = 0;

				oLineMap.put(oReceiptLine.getShipment_Line_Key(), new Double(dPrevQty+oReceiptLine.getQuantity()));
			}
		}
		
		
		Iterator iter = oComponentLineMap.keySet().iterator();
		while (iter.hasNext()) 
		{
			String sKitParentShipmentLineKey = (String) iter.next();
			Map oComponentQtyMap = (Map)oComponentLineMap.get(sKitParentShipmentLineKey);
			double dMinParentQty = Double.MAX_VALUE;
			for (Iterator compIter = oComponentQtyMap.keySet().iterator(); compIter.hasNext();) 
			{
				String sComponentShipmentLineKey = (String)compIter.next();
				double dCompQty = ((Double)oComponentQtyMap.get(sComponentShipmentLineKey)).doubleValue();
				double dParentQty = 0;
				
				// A component with nothing received, or with a kit quantity of zero or less,
				// yields a parent quantity of zero.
				if(dCompQty > 0)
				{
					YFS_Shipment_Line oCompLine = oShipment.getShipmentLine(sComponentShipmentLineKey);
					if(oCompLine.getKit_Qty() > 0)
						dParentQty = dCompQty / oCompLine.getKit_Qty();
				}
				// Example: components A with kit quantity 2 and B with kit quantity 1, with 5 of A
				// and 3 of B received, give 2.5 and 3. The minimum, 2.5 kits, is added to the
				// parent line's total.
				if(dParentQty < dMinParentQty)
					dMinParentQty = dParentQty;
			}
			
			if(oLineMap.containsKey(sKitParentShipmentLineKey))
				dPrevQty = ((Double)oLineMap.get(sKitParentShipmentLineKey)).doubleValue();
			else
				dPrevQty = 0;
			
			// The kit quantity adds to whatever was received directly against the parent line key.
			oLineMap.put(sKitParentShipmentLineKey,new Double(dPrevQty+dMinParentQty));
			
		}

		return oLineMap;
	}
	
	/**
	 * Returns every ship node whose AGENT_CRITERIA_GROUP equals the given group, with no row
	 * limit.
	 */
	private List getNodeList(YFSContext oCtx, String sAgentCriteriaGroup) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteriaGroup);
		List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oCtx, qry, Integer.MAX_VALUE);
		return nodeList;
	}
	
	/**
	 * Used when the shipment has no entered lines. The receipt can close only if no line still has
	 * a positive quantity available to receive; a null or empty line list counts as closable.
	 */
	private boolean canOrderBasedReceiptBeClosed(YFSContext oCtx, YFS_Receipt_Header oReceipt)
   {
       YFSGetLinesToReceive oLinesToReceive = new YFSGetLinesToReceive();
       YFSGetLinesToRecvStruct recvStruct = oLinesToReceive.getLinesToReceive(oCtx, oReceipt);
       List linesToRecv = recvStruct.linesToRecv;
       if(linesToRecv != null && linesToRecv.size() > 0)
       {
           for(Iterator oIter = linesToRecv.iterator(); oIter.hasNext();)
           {
               YFSLineToRecvStruct lineStruct = (YFSLineToRecvStruct)oIter.next();
               if(lineStruct.AvailableToReceiveQuantity > 0)
                   return false;
           }
       }
       return true;
   }

}
