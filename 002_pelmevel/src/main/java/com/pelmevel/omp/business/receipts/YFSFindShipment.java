/*
 * Finds shipments for a transaction and keeps only those that the workflow says are ready for
 * pickup. The query can run against the current or the history shipment table. The where clause
 * comes from the shipment key, or from the shipment number, node and seller together, or else from
 * every input attribute. The query result then passes through three steps: the distinct pipeline
 * keys, the pickup statuses that YFSWorkFlowManager returns for those pipelines and the
 * transaction, and a match on status plus pipeline. Only the document-returning findShipment
 * checks the input root, DocumentType and TransactionId, and it renders the kept shipments as a
 * Shipments XML document. The class has no mutable state beyond its eagerly built singleton.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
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
 * Singleton service whose methods keep no per-call state in fields, so the one shared instance can
 * serve every caller.
 */
public class YFSFindShipment implements YFSAPILiterals, YFSConsts, YFSErrors {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSFindShipment.class);

	/**
	 * Built when the class loads, so getInstance only returns it and never creates another
	 * instance.
	 */
	private static YFSFindShipment _instance = new YFSFindShipment();

	private YFSFindShipment() {
	}

	public static synchronized YFSFindShipment getInstance() {
		return _instance;
	}

	/**
	 * Always asks for the pickup-filtered list without the not-in-pickup error. An empty match
	 * therefore yields an empty Shipments document rather than an exception.
	 */
	public YFCDocument findShipment(YFSContext oCtx, YFCDocument inDoc) {

		List oShipmentList = null;
		validateInputXML(oCtx, inDoc, "Shipment");

		YFCElement inDocElem = inDoc.getDocumentElement();

		oShipmentList = processFindShipment(oCtx, inDocElem, false, false,
				false);

		return processShipmentList(oCtx, inDoc.getDocumentElement(),
				oShipmentList);
	}

	/**
	 * Writes sTransactionId onto the caller's root element, so the same document carries it
	 * afterwards. This overload skips the root, DocumentType and TransactionId checks.
	 */
	public List findShipment(YFSContext oCtx, YFCDocument inDoc,
			String sTransactionId) {
		return findShipment(oCtx, inDoc, sTransactionId, false);
	}

	/**
	 * With bThrowErrorIfNotInPickup true, an exception is raised when the database finds shipments
	 * but none of them is in a pickup status. With it false, an empty list is returned instead.
	 */
	public List findShipment(YFSContext oCtx, YFCDocument inDoc,
			String sTransactionId, boolean bThrowErrorIfNotInPickup) {
		inDoc.getDocumentElement().setAttribute("TransactionId", sTransactionId);

		YFCElement inDocElem = inDoc.getDocumentElement();

		return processFindShipment(oCtx, inDocElem, false, false,
				bThrowErrorIfNotInPickup);

	}

	/**
	 * bQueryOnly returns the raw database rows with no pickup filtering. bHistory switches the
	 * query to the history table. The TransactionId is read from the document as it stands, and
	 * may be void.
	 */
	public List processFindShipment(YFSContext oCtx, YFCDocument inDoc,
			boolean bHistory, boolean bQueryOnly) {
		return processFindShipment(oCtx, inDoc.getDocumentElement(), bHistory,
				bQueryOnly, false);

	}

	/**
	 * Chooses between two key forms. ShipmentKey wins if present; otherwise ShipmentNo, ShipNode
	 * and SellerOrganizationCode must all be non-void. For example, ShipmentNo and ShipNode given
	 * without a seller add no term, the returned builder stays empty, and the caller falls back to
	 * the generic clause.
	 */
	private PLTQueryBuilder getShipmentWhereClause(YFCElement tempInDocElem) {
		PLTQueryBuilder sWhereClause1 = new PLTQueryBuilder();
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false /*
															 * brackets around
															 * the where clause
															 */);
		if (!YFCObject.isVoid(tempInDocElem.getAttribute("ShipmentKey"))) {
			sWhere
					.appendString("SHIPMENT_KEY", "=", tempInDocElem
							.getAttribute("ShipmentKey"));
		} else if (!YFCObject.isVoid(tempInDocElem.getAttribute("ShipmentNo"))
				&& !YFCObject
						.isVoid(tempInDocElem.getAttribute("ShipNode"))
				&& !YFCObject.isVoid(tempInDocElem
						.getAttribute("SellerOrganizationCode"))) {
			sWhere
					.appendString("SHIPMENT_NO", "=", tempInDocElem
							.getAttribute("ShipmentNo"));
			sWhere
					.appendAND()
					.appendString("SHIPNODE_KEY", "=", tempInDocElem
							.getAttribute("ShipNode"));
			sWhere
					.appendAND()
					.appendString(
							"SELLER_ORGANIZATION_CODE",
							"=",
							tempInDocElem
									.getAttribute("SellerOrganizationCode"));
		}

		/* Append only if a query term got added */
		if (sWhere.hasQueryAdded()) {
			sWhereClause1.appendQueryBuilder(sWhere);
		}

		return sWhereClause1;
	}

	private List processFindShipment(YFSContext oCtx, YFCElement inDocElem,
			boolean bHistory, boolean bQueryOnly, boolean bThrowErrorIfNotInPickup) {
		List oList = null;

		List oValidShipmentList = null;
		// Sets the input's attributes on a fresh Shipment root, so the query is built from an
		// element named Shipment even when the caller's root has another tag.
		YFCElement tempInDocElem = YFCDocument.createDocument("Shipment",
				oCtx.getYFCLocale()).getDocumentElement();
		tempInDocElem.setAttributes(inDocElem.getAttributes());

		String sTransactionId = inDocElem.getAttribute("TransactionId");

		PLTQueryBuilder whereClause = getShipmentWhereClause(tempInDocElem);

		if (bHistory) {

			/*
			 * if there is no query added we need to invoke the getWhereClause
			 * method to build the entire packet
			 */
			if (!whereClause.hasQueryAdded()) {
				// No key form matched, so the where clause is built from all of the copied
				// attributes through the table's own clause builder.
				whereClause.appendWhereByDefault();

				whereClause.appendQueryBuilder(YFS_Shipment_HDBHome
						.getInstance().getWhereClausePS(tempInDocElem));

			}
			// No row limit is set here. MaximumRecords is applied only when the result is rendered
			// in processShipmentList.
			oList = YFS_Shipment_HDBHome.getInstance().listWithWhere(oCtx,
					whereClause, Integer.MAX_VALUE);
		} else {
			if (!whereClause.hasQueryAdded()) {
				whereClause.appendWhereByDefault();

				whereClause
						.appendQueryBuilder(YFS_ShipmentDBHome.getInstance()
								.getWhereClausePS(tempInDocElem));

			}

			oList = YFS_ShipmentDBHome.getInstance().listWithWhere(oCtx,
					whereClause, Integer.MAX_VALUE);
		}

		// If explicitly only a DB Query has been asked for, then do not go
		// further.
		if (bQueryOnly) {
			// Callers asking only for the query get unfiltered rows, and the workflow lookup is
			// never made.
			return oList;
		}
		List oPipelineKeyList = getUniquePipelineList(oList);
		// Pickup statuses are requested once per distinct pipeline rather than once per shipment.
		List oPipelineStatusList = YFSWorkFlowManager.getPickupStatus(oCtx,
				oPipelineKeyList, sTransactionId);
		oValidShipmentList = getValidShipmentCollection(oList,
				oPipelineStatusList);

		if (!bThrowErrorIfNotInPickup) {
			return oValidShipmentList;
		}
		// An empty database result never throws. When exactly one row was found, that shipment's
		// identifying fields are added to the exception so the caller can see which one is not
		// pickable.
		if (oList.size() > 0 && oValidShipmentList.size() == 0) {

			YFCException yex = new YFCException("OMP10004");
			yex.setAttribute("EntityName", YFS_Shipment.getTableCode());
			yex.setAttribute("TransactionId", sTransactionId);

			if (cat.isDebugEnabled()) {
				cat.debug("DBList for criterion is: " + oList.size());
			}

			if (oList.size() == 1) {
				YFS_Shipment oShipment = (YFS_Shipment) oList.get(0);
				yex.setAttribute("ShipmentKey", oShipment
						.getShipment_Key());
				yex.setAttribute("ShipmentNo", oShipment.getShipment_No());
				yex.setAttribute("ShipNode", oShipment.getShipnode_Key());
				yex.setAttribute("SellerOrganizationCode",
						oShipment.getSeller_Organization_Code());
			}
			throw yex;
		}

		return oValidShipmentList;
	}

	/**
	 * A null list gives an empty Shipments root with no TotalNumberOfRecords. Otherwise a positive
	 * MaximumRecords caps the output: with 12 shipments and MaximumRecords 5, five elements are
	 * written and TotalNumberOfRecords is 5. A value of 0 or less writes all 12.
	 */
	private YFCDocument processShipmentList(YFSContext oCtx,
			YFCElement inDocElem, List oShipmentList) {

		cat.beginTimer("<<<<<-----  YFSFindShipment.processShipmentList   ----->>>>>");

		try {

			YFCDocument outDoc = YFCDocument.createDocument("Shipments");

			outDoc.setLocale(oCtx.getYFCLocale());
			if (oShipmentList == null) {
				return outDoc;
			}
			YFCElement outDocElem = outDoc.getDocumentElement();
			// The template may be null when no findShipment API template exists, and it is passed
			// to getXML as it is.
			YFCElement template = getFindShipmentTemplate(oCtx, inDocElem);

			int iShipmentListSize = oShipmentList.size();
			int maxRecords = inDocElem.getIntAttribute("MaximumRecords");
			if (maxRecords > 0) {
				if (maxRecords < iShipmentListSize) {
					iShipmentListSize = maxRecords;
				}
			}

			for (int i = 0; i < iShipmentListSize; i++) {
				YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
				YFCElement shipmentElem = oShipment.getXML(outDoc, template);
				outDocElem.appendChild(shipmentElem);
			}

			outDocElem.setAttribute("TotalNumberOfRecords", iShipmentListSize);

			return outDoc;

		} finally {
			cat.endTimer("<<<<<-----  YFSFindShipment.processShipmentList   ----->>>>>");

		}

	}

	/**
	 * Removes duplicate pipeline keys through a HashSet, so shipments on pipelines A, A and B give
	 * the list [A, B]. The list's order follows the set and is not defined.
	 */
	public static List getUniquePipelineList(List oShipmentList) {
		cat
				.beginTimer("<<<<<-----  YFSFindShipment.getUniquePipelineList   ----->>>>>");
		try {
			HashSet oPipeLineKeySet = new HashSet();
			for (int i = 0; i < oShipmentList.size(); i++) {
				YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
				oPipeLineKeySet.add(oShipment.getPipeline_Key());
				if (cat.isDebugEnabled()) {
					cat.debug(" Pipeline key "
							+ oShipment.getPipeline_Key());
				}
			}

			List oPipeLineKeyList = new ArrayList();
			oPipeLineKeyList.addAll(oPipeLineKeySet);

			return oPipeLineKeyList;
		} finally {
			cat
					.endTimer("<<<<<-----  YFSFindShipment.getUniquePipelineList   ----->>>>>");

		}

	}

	/**
	 * Runs a nested scan with shipments as the outer loop, so the input order is kept. The break
	 * after a match adds each shipment at most once, even when several pickup entries match it.
	 */
	public static List getValidShipmentCollection(List oShipmentList,
			List oPipelinePickupStatusList) {
		cat
				.beginTimer("<<<<<-----  YFSFindShipment.getValidShipmentCollection   ----->>>>>");
		try {
			// because the Status is also dependent on Pipeline we need to match
			// them simultaneously
			// We are relying on the data set being small, so the nested for
			// loops

			List oOutputShipmentList = new ArrayList();
			for (int i = 0; i < oShipmentList.size(); i++) {
				YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
				for (int j = 0; j < oPipelinePickupStatusList.size(); j++) {

					YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) oPipelinePickupStatusList
							.get(j);
					if (cat.isDebugEnabled()) {
						cat.debug(" oPickup (Status,Pipeline) "
								+ oPickup.sDropStatus + ","
								+ oPickup.sPipelineKey);
						cat.debug(" Shipment (Status,Pipeline) "
								+ oShipment.getStatus() + ","
								+ oShipment.getPipeline_Key());
					}

					if (!YFCUtils.equals(oPickup.sDropStatus, oShipment
							.getStatus())) {
						// Not the status we are looking for
						continue;
					}

					// This is to ensure that P:DB1 <=> S:DB1 and not P:DB2 <=> S:DB1
					if (!YFCUtils.equals(oPickup.sPipelineKey, oShipment
							.getPipeline_Key())) {
						continue;
					}

					// A shipment is kept only when both its status and its pipeline equal those of
					// one pickup entry.
					oOutputShipmentList.add(oShipment);
					break;
				}
			}

			return oOutputShipmentList;
		} finally {
			cat
					.endTimer("<<<<<-----  YFSFindShipment.getValidShipmentCollection   ----->>>>>");

		}

	}

	/**
	 * Takes the first Shipment element anywhere under the API template's root. A missing template,
	 * root or element at any step returns null.
	 */
	private YFCElement getFindShipmentTemplate(YFSContext oCtx,
			YFCElement inDocElem) {
		String apiName = "findShipment";
		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oCtx, apiName, inDocElem.getOwnerDocument(),
						null);
		YFCElement templateElem = oTemplate == null ? null : oTemplate
				.getDocumentElement();
		YFCNodeList oNode = templateElem == null ? null : templateElem
				.getElementsByTagName("Shipment");
		YFCElement template = oNode == null ? null : (YFCElement) oNode.item(0);
		return template;
	}

	/**
	 * Checks run in order: root tag, then DocumentType, then TransactionId, and the first failure
	 * throws. A null document or root throws the error code with no attributes.
	 */
	private void validateInputXML(YFSContext oEnv, YFCDocument inDoc,
			String rootNodeName) {
		if (inDoc != null && inDoc.getDocumentElement() != null) {
			/* root node must match the expected node name */
			if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),
					rootNodeName)) {
				YFCException yex = new YFCException("YCP0042");
				yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"),
						rootNodeName);
				yex
						.setAttribute(YFSSystem.getString(oEnv, "Found_Node"),
								inDoc.getDocumentElement().getTagName());
				throw yex;
			}

			if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
					"DocumentType"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("DocumentType", "");
				throw ex;
			}
			if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
					"TransactionId"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("TransactionId", "");
				throw ex;
			}

		} else {
			throw new YFCException("YCP0042");
		}
	}

	/**
	 * Sample input sets no ShipmentKey or ShipmentNo, so the query takes the generic
	 * attribute-based where clause.
	 */
	public static void main(String args[]) throws Exception {

		YFSFindShipment oMRcpt = getInstance();
		YFSContext oCtx = new YCPContext("testuser", "testuser");

		YFCDocument outDoc = YFCDocument.createDocument("Shipment");

		YFCElement outDocElem = outDoc.getDocumentElement();

		outDocElem.setAttribute("DocumentType", "0005");

		outDocElem.setAttribute("TransactionId", "INCLUDE_IN_RECEIPT");
		outDocElem.setAttribute("ReceivingNode", "BUYER1_NODE1");
		outDocElem.setAttribute("ReleaseNo", "");

		outDoc = oMRcpt.findShipment(oCtx, outDoc);

		System.out.println(outDoc.getDocumentElement());

	}
}
