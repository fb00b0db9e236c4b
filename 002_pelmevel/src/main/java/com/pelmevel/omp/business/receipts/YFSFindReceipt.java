package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This class is responsible for querying the database and returning the list of
 * receipts (YFS_Receipt_Header/ YFS_Receipt_Header_H) as per the input
 * specified. It differentiates between current and history objects.
 *  
 */
public class YFSFindReceipt implements YFSAPILiterals, YFSConsts,
		YFSErrors {

	private static YFCLogCategory cat = YFCLogCategory.instance(
			YFSFindReceipt.class);

	private static YFSFindReceipt _instance = new YFSFindReceipt();

	/**
	 * private constructor
	 */
	private YFSFindReceipt() {
	}

	/**
	 * Returns the singleton instance
	 * 
	 * @return
	 */
	public synchronized static YFSFindReceipt getInstance() {
		// The instance is created when the class loads, so synchronization here guards nothing;
		// the class holds no per-call state, so one instance serves all callers.
		return _instance;
	}

	/**
	 * 
	 * Query the database with the input passed and then process the resultset
	 * into an XML, filtering the criteria if needed and return the doc object.
	 * 
	 * @param oCtx
	 *            Context Object
	 * @param inDoc
	 *            input Document
	 * @return Output Document
	 */

	public YFCDocument findReceipt(YFSContext oCtx, YFCDocument inDoc) {
		List oReceiptList = null;

		// Validate Input XML
		validateInputXML(oCtx, inDoc, "Receipt");

		YFCElement inDocElem = inDoc.getDocumentElement();

		// Call the Valid Receipts
		oReceiptList = processFindReceipt(oCtx, inDocElem, false);

		// Receipts are filtered by pickup status for the input TransactionId before being turned
		// into XML.
		return processReceiptList(oCtx, inDoc.getDocumentElement(),
				oReceiptList);
	}

	/**
	 * 
	 * Finds the current receipts that are in pickup status for the given
	 * transaction id. The transaction id is set on the input document before
	 * querying.
	 * 
	 * @param oCtx
	 * @param inDoc
	 * @param sTransactionId
	 * @return
	 */
	public List findReceipt(YFSContext oCtx, YFCDocument inDoc,
			String sTransactionId) {
		return findReceipt(oCtx, inDoc, sTransactionId, false);
	}

	public List findReceipt(YFSContext oCtx, YFCDocument inDoc,
			String sTransactionId, boolean bThrowErrorIfNotInPickup) {

		// set the passed in transaction id to the doc obj.
		inDoc.getDocumentElement().setAttribute("TransactionId",
				sTransactionId);

		YFCElement inDocElem = inDoc.getDocumentElement();

		// This path skips validateInputXML, so DocumentType and ReceivingNode are not required
		// here.
		return processFindReceipt(oCtx, inDocElem, false, false,
				bThrowErrorIfNotInPickup);
	}

	/**
	 * 
	 * Queries the current receipts; with bQuery set the unfiltered query
	 * result is returned as internal collection objects
	 * 
	 * @param oCtx
	 * @param inDoc
	 * @return
	 */
	public List findReceipt(YFSContext oCtx, YFCDocument inDoc, boolean bQuery) {
		return processFindReceipt(oCtx, inDoc.getDocumentElement(), false,
				bQuery, false);
	}

	public List findReceipt(YFSContext oCtx, YFCDocument inDoc,
			boolean bHistory, boolean bQuery) {
		return processFindReceipt(oCtx, inDoc.getDocumentElement(), bHistory,
				bQuery, false);
	}

	/**
	 * 
	 * Query DB and return collection of objects
	 * 
	 * @param oCtx
	 * @param inDocElem
	 * @param aIsHistory
	 * @return
	 */
	private List processFindReceipt(YFSContext oCtx, YFCElement inDocElem,
			boolean aIsHistory) {
		return processFindReceipt(oCtx, inDocElem, aIsHistory, false, false);
	}

	private List processFindReceipt(YFSContext oCtx,
			YFCElement inDocElem, boolean aIsHistory, boolean bQuery,
			boolean bThrowErrorIfNotInPickup) {
		List oList  = null;
		List oValidReceiptList = null;
		String sTransactionId = inDocElem.getAttribute("TransactionId");
		// The where clause is built from a fresh "Receipt" copy of the input, so the caller's
		// element is never changed and only the chosen shipment attributes reach the query.
		YFCElement tempInDocElem = YFCDocument.createDocument("Receipt",
				oCtx.getYFCLocale()).getDocumentElement();
		tempInDocElem.setAttributes(inDocElem.getAttributes());

		// Shipment specific
		YFCNodeList oNodeList = inDocElem.getElementsByTagName("Shipment");
		// A Shipment child narrows the query: only the first Shipment element is read. ShipmentKey
		// alone wins; otherwise ShipmentNo, ShipNode and SellerOrganizationCode are copied only
		// when all three are set; failing both, every attribute is copied as given.
		if ((!YFCObject.isVoid(oNodeList)) && oNodeList.getLength() > 0) {
			YFCElement inShipmentElem = (YFCElement) oNodeList.item(0);
			YFCElement shipmentElem = tempInDocElem.createChild("Shipment");
			if (!YFCObject.isVoid(inShipmentElem
					.getAttribute("ShipmentKey"))) {
				shipmentElem.setAttribute("ShipmentKey", inShipmentElem
						.getAttribute("ShipmentKey"));
			} else if ((!(YFCObject.isVoid(inShipmentElem
					.getAttribute("ShipmentNo"))))
					&& (!(YFCObject.isVoid(inShipmentElem
							.getAttribute("ShipNode"))))
					&& (!(YFCObject.isVoid(inShipmentElem
							.getAttribute("SellerOrganizationCode"))))) {
				shipmentElem.setAttribute("ShipmentNo", inShipmentElem
						.getAttribute("ShipmentNo"));
				shipmentElem.setAttribute("ShipNode", inShipmentElem
						.getAttribute("ShipNode"));
				shipmentElem.setAttribute("SellerOrganizationCode",
						inShipmentElem
								.getAttribute("SellerOrganizationCode"));
			} else {
				shipmentElem.setAttributes(inShipmentElem.getAttributes());
			}
		}
		// end of shipment specific
		YFCQueryBuilder.EntityNode oNode = null;
		// The history flag picks the history table; the same flag must be used for both the where
		// clause and the list call below.
		if (aIsHistory) {
			oNode = YFS_Receipt_Header_HDBHome.getInstance()
					.getWhereClauseNodePS(oCtx, tempInDocElem);
		} else {
			oNode = YFS_Receipt_HeaderDBHome.getInstance()
					.getWhereClauseNodePS(oCtx, tempInDocElem);
		}

		// Create the Entity Query Builder and pass the entity node to it
		YFCQueryBuilder oQB = new YFCQueryBuilder();
		PLTQueryBuilder sWhereClause = oQB.getWhereClausePS(oNode);
		if (cat.isDebugEnabled()) {
			cat.debug("The Where Clause: "
					+ sWhereClause.getReadableWhereClause());
		}

		// get the list: Here we do listWithWhere.
		if (aIsHistory) {
			oList = YFS_Receipt_Header_HDBHome
					.getInstance()
					.listWithWhere(oCtx, sWhereClause, Integer.MAX_VALUE);
		} else {
			// Integer.MAX_VALUE means no row limit, so every receipt matching the where clause is
			// loaded.
			oList = YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(oCtx,
					sWhereClause, Integer.MAX_VALUE);
		}	
		// With bQuery set, the pickup-status filter is skipped and every matched row is returned,
		// including rows no transaction may pick up.
		if (bQuery) {
			return oList;
		}
		// Find out what statuses are to be returned from all of the pipelines
		// associated with
		// the receipts returned. Returns a list of YFSPipelineStatusStruct
		// objects
		List oPipelineKeyList = getUniquePipelineList(oList);
		// Pickup statuses are looked up once per distinct pipeline rather than once per receipt,
		// using the transaction id read from the input.
		List oPipelineStatusList = YFSWorkFlowManager.getPickupStatus(oCtx,
				oPipelineKeyList, sTransactionId);

		// Get final validReceiptlist from the receiptlist based on
		// YFSPipelineStatusStruct objects list
		oValidReceiptList = getValidReceiptCollection(oList,
				oPipelineStatusList);
		
		// The error is raised only when the query found receipts but none is in a pickup status;
		// an empty query result returns an empty list instead of throwing.
		if(bThrowErrorIfNotInPickup && oList.size() > 0 && oValidReceiptList.size() == 0) {
			YFCException yex = new YFCException("YFS10534");
			yex.setAttribute("TransactionId", sTransactionId);
			
			if(cat.isDebugEnabled()) {
				cat.debug("DBList for criterion is: "+oList.size());
			}
			
			// Receipt details are attached only when exactly one receipt matched, since with
			// several there is no single receipt to describe.
			if(oList.size() == 1) {
				YFS_Receipt_Header oReceipt = (YFS_Receipt_Header)oList.get(0);
				yex.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
				yex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
				yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
				yex.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
				yex.setAttribute("Status", oReceipt.getStatus());
			}
			throw yex;
		}
		
		return oValidReceiptList;
	}

	/**
	 * 
	 * Post-process the result set from the query and create an XML equivalent
	 * of the resultset and return the Document object.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 * @param oReceiptList
	 * @return YFCDocument
	 */
	private YFCDocument processReceiptList(YFSContext oCtx,
			YFCElement inDocElem, List oReceiptList) {

		cat
				.beginTimer("<<<<<-----  YFSFindReceipt.processReceiptList   ----->>>>>");
		try {
			YFCDocument outDoc = YFCDocument
					.createDocument("Receipts");
			outDoc.setLocale(oCtx.getYFCLocale());

			// check if the list is null and return empty document ...
			if (oReceiptList == null) {
				return outDoc;
			}

			YFCElement outDocElem = outDoc.getDocumentElement();

			// The template may be null when no "findReceipt" API template or no Receipt element in
			// it is found; that null is passed on to getXML unchanged.
			YFCElement template = getFindReceiptTemplate(oCtx, inDocElem);

			for (int i = 0; i < oReceiptList.size(); i++) {
				YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) (oReceiptList
						.get(i));
				// get the xml element representation of the
				// YFS_Receipt_Header object from the instance and add it as
				// child node
				YFCElement ReceiptElem = oReceipt.getXML(outDoc, template);
				outDocElem.appendChild(ReceiptElem);
			}

			// Add totalnumberofrecords
			outDocElem.setAttribute("TotalNumberOfRecords", oReceiptList
					.size());

			return outDoc;
		} finally {
			cat
					.endTimer("<<<<<-----  YFSFindReceipt.processReceiptList   ----->>>>>");
		}
	}

	/**
	 * Get the unique pipelinekeylist from the receiptslist
	 * 
	 * @param oReceiptList
	 * @return
	 */
	public static List getUniquePipelineList(List oReceiptList) {
		cat
				.beginTimer("<<<<<-----  YFSFindReceipt.getUniquePipelineList   ----->>>>>");
		try {
			// The set drops duplicate pipeline keys, so ten receipts on two pipelines yield a list
			// of two keys; the order of that list is not defined.
			HashSet oPipeLineKeySet = new HashSet();
			for (int i = 0; i < oReceiptList.size(); i++) {
				YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) (oReceiptList
						.get(i));
				oPipeLineKeySet.add(oReceipt.getPipeline_Key());
				if (cat.isDebugEnabled()) {
					cat
							.debug(" Pipeline key "
									+ oReceipt.getPipeline_Key());
				}
			}
			List oPipeLineKeyList = new ArrayList();
			oPipeLineKeyList.addAll(oPipeLineKeySet);
			return oPipeLineKeyList;
		} finally {
			cat
					.endTimer("<<<<<-----  YFSFindReceipt.getUniquePipelineList   ----->>>>>");
		}
	}

	/**
	 * Get the valid receipt objects list by cross checking the pipeline drop
	 * status and receiptstatus
	 * 
	 * @param oReceiptList
	 * @param oPipelinePickupStatusList
	 * @return
	 */
	public static List getValidReceiptCollection(List oReceiptList,
			List oPipelinePickupStatusList) {
		cat
				.beginTimer("<<<<<-----  YFSFindReceipt.getValidReceiptCollection   ----->>>>>");
		try {
			List oOutputReceiptList = new ArrayList();
			for (int i = 0; i < oReceiptList.size(); i++) {
				YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) (oReceiptList
						.get(i));
				for (int j = 0; j < oPipelinePickupStatusList.size(); j++) {
					YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) oPipelinePickupStatusList
							.get(j);
					if (cat.isDebugEnabled()) {
						cat
								.debug(" oPickup (Status,Pipeline) "
										+ oPickup.sDropStatus + ","
										+ oPickup.sPipelineKey);
						cat.debug(" Receipt (Status,Pipeline) "
								+ oReceipt.getStatus() + ","
								+ oReceipt.getPipeline_Key());
					}
					// A receipt is kept when its status equals a drop status of its own pipeline;
					// a matching status under another pipeline does not count. The break stops a
					// receipt being added twice when several entries match.
					if (YFCUtils.equals(oPickup.sDropStatus, oReceipt
							.getStatus())
							&& YFCUtils.equals(oPickup.sPipelineKey, oReceipt
									.getPipeline_Key())) {
						oOutputReceiptList.add(oReceipt);
						break;
					}
				}
			}
			return oOutputReceiptList;
		} finally {
			cat
					.endTimer("<<<<<-----  YFSFindReceipt.getValidReceiptCollection   ----->>>>>");
		}
	}

	private YFCElement getFindReceiptTemplate(YFSContext oCtx,
			YFCElement inDocElem) {

		String apiName = "findReceipt";

		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oCtx, apiName,
						inDocElem.getOwnerDocument(), null);
		YFCElement templateElem = oTemplate == null ? null : oTemplate
				.getDocumentElement();
		YFCNodeList oNode = templateElem == null ? null : templateElem
				.getElementsByTagName("Receipt");
		YFCElement template = oNode == null ? null : (YFCElement) oNode
				.item(0);
		return template;
	}

	// Validates the root node name and the mandatory attributes of the input
	private void validateInputXML(YFSContext oEnv, YFCDocument inDoc,
			String rootNodeName) {

		// Check for null document
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			// A missing document or root element is reported with the same code as a wrong root
			// name, but without the expected/found details.
			throw new YFCException("YCP0042");
		}

		// Check for the root Node Name
		if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),
				rootNodeName)) {
			YFCException yex = new YFCException("YCP0042");
			yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"),
					rootNodeName);
			yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"),
					inDoc.getDocumentElement().getTagName());
			throw yex;
		}

		// DocumentType, ReceivingNode and TransactionId are checked in this order, and only the
		// first missing one is reported.
		if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
				"DocumentType"))) {
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("DocumentType", "");
			throw ex;
		}
		if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
				"ReceivingNode"))) {
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("ReceivingNode", "");
			throw ex;
		}

		// Transaction id is mandatory
		if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
				"TransactionId"))) {
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("TransactionId", "");
			throw ex;
		}
		return;
	}
	
	public static void main(String[] args) throws Exception {

		YFSFindReceipt oMRcpt = YFSFindReceipt.getInstance();
		YFSContext oCtx = new YCPContext("demouser", "demouser");

		YFCDocument outDoc = YFCDocument.createDocument("Receipt");
		YFCDocument outDoc2 = YFCDocument.createDocument();

		YFCElement outDocElem = outDoc.getDocumentElement();

		outDocElem.setAttribute("DocumentType", "0005");
		outDocElem.setAttribute("TransactionId", "START_RECEIPT.0005");
		outDocElem.setAttribute("ReceivingNode", "BUYER1_NODE1");
		// An empty ReleaseNo shows how a blank attribute is passed into the where clause builder.
		outDocElem.setAttribute("ReleaseNo", "");

		System.out.println("Input Before" + outDoc.getDocumentElement());
		outDoc2 = oMRcpt.findReceipt(oCtx, outDoc);
		System.out.println("Input After" + outDoc.getDocumentElement());
		System.out.println("Output" + outDoc2.getDocumentElement());
	}
}
