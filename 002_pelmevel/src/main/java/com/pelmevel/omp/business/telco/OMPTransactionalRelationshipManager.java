/*
 * Calls two entity APIs for transactional relationships. The list call passes the input straight
 * to listTransactionalRelationship. The manage call splits a TransactionalRelationships document
 * into one manageTransactionalRelationship call per TransactionalRelationship child. Each call
 * looks up its output template by API name through YCPTemplateManager and hands it to
 * YCPEntityApi.invoke. Results from the manage calls are imported, in input order, into a new
 * TransactionalRelationships document.
 */
package com.pelmevel.omp.business.telco;

import com.pelmevel.omp.business.opportunity.OMPOpportunityManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * Lists and manages transactional relationships.
 */
public class OMPTransactionalRelationshipManager {

	/**
	 * The logger is registered under OMPOpportunityManager, so this class's timers and log lines
	 * appear under that category.
	 */
	private YFCLogCategory cat = YFCLogCategory
			.instance(OMPOpportunityManager.class);

	/** Constants used by transactional relationship manager * */
	private static final String TRANSACTIONAL_RELATIONSHIP = "TransactionalRelationship";
	private static final String TRANSACTIONAL_RELATIONSHIP_LIST = "TransactionalRelationships";

	/**
	 * Returns the list of transactional relationships matching the input.
	 * 
	 * @param oCtx
	 * @param inDoc
	 * @return the list output document
	 */
	public Document getTransactionalRelationshipList(YFSContext oCtx,
			YFCDocument inDoc) {
		cat.beginTimer("getTransactionalRelationshipList");

		// Output template for the list call
		YFCDocument docTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oCtx, "getTransactionalRelationshipList", inDoc,
						null);

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(oCtx,
				"listTransactionalRelationship", inDoc,
				docTemplate.getDocumentElement());

		cat.endTimer("getTransactionalRelationshipList");
		return outDoc.getDocument();
	}

	/**
	 * Manages each TransactionalRelationship child of the input and collects
	 * the results under a TransactionalRelationships root.
	 */
	public Document manageTransactionalRelationships(YFSContext oCtx,
			YFCDocument inDoc) {
		cat.beginTimer("manageTransactionalRelationships");
		YFCElement transRel = null;
		YFCDocument outDoc = null;
		if (inDoc != null) {
			YFCElement root = inDoc.getDocumentElement();
			if (root != null) {
				// Any other root name is rejected with YCP0042, carrying the input document's
				// text.
				if (!YFCCommon.equals(TRANSACTIONAL_RELATIONSHIP_LIST, root
						.getNodeName())) {
					throw new YFCException("YCP0042", inDoc.getString());
				}
				outDoc = YFCDocument
						.createDocument(TRANSACTIONAL_RELATIONSHIP_LIST);
				// Children with any other name are skipped without error.
				for (Iterator i = root.getChildren(); i.hasNext();) {
					transRel = (YFCElement) i.next();
					if (YFCCommon.equals(transRel.getNodeName(),
							TRANSACTIONAL_RELATIONSHIP)) {
						processManageOneTransactionalRelationship(oCtx,
								transRel, outDoc);
					}
				}
			}
			cat.endTimer("manageTransactionalRelationships");
			return outDoc.getDocument();
		} else {
			// A null input document fails with YCP0042 and no detail.
			throw new YFCException("YCP0042");
		}

	}

	/**
	 * Manages a single transactional relationship and appends the result to
	 * outDoc.
	 * 
	 * @param oCtx
	 * @param transRel
	 * @param outDoc
	 */
	private void processManageOneTransactionalRelationship(YFSContext oCtx,
			YFCElement transRel, YFCDocument outDoc) {
		cat.beginTimer("processManageOneTransactionalRelationship");
		try {
			// The element is deep-copied into a document of its own, so each API call sees exactly
			// one relationship as its root.
			YFCDocument inputDoc = YFCDocument.createDocument();
			inputDoc.appendChild(inputDoc.importNode(transRel, true));
			YFCDocument docTemplate = YCPTemplateManager.getInstance()
					.getAPITemplate(oCtx, "manageTransactionalRelationships",
							inputDoc, null);
			// The template is looked up for the plural API, and its TransactionalRelationship
			// child supplies the shape of a single record.
			YFCDocument tempOutdoc = YCPEntityApi.getInstance().invoke(oCtx,
					"manageTransactionalRelationship", inputDoc,
					docTemplate.getDocumentElement().getChildElement(
							TRANSACTIONAL_RELATIONSHIP));
			// A null result adds nothing, so the output can hold fewer children than the input.
			if (tempOutdoc != null) {
				outDoc.getDocumentElement().appendChild(
						outDoc.getDocumentElement().importNode(
								tempOutdoc.getDocumentElement()));
			}
		} finally {
			cat.endTimer("processManageOneTransactionalRelationship");
		}
	}
}
