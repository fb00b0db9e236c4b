/*
 * Serves customer screens by calling backend APIs and adding to their output.
 * getCustomerSlotPreferenceList returns a customer's slot preferences plus a MasterData section.
 * That section lists the service slots of the group named by the SLOT_GROUP_FOR_CUST_PREF system
 * rule. getCustomerDetails and modifyCustomerDetails read or update a customer, then attach its
 * ADDRESS question hierarchy with answers through appendQuestionAnswerSet. The contact and
 * additional-address methods only run the inherited master data refresh.
 */
package com.pelmevel.omp.uibackend;

import com.pelmevel.ycp.common.YCPRuleManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YOMPCustomerDetailsAPI extends OMPMasterData {
	public YFCDocument getCustomerSlotPreferenceList(YFCDocument inDoc)
			throws YFCException {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = invokeAPI("listCustomerSlotPreference", inDoc);

		// set the ServiceSlotDesc if missing
		setServiceSlotDesc(outDoc);

		YFCDocument ruleInDoc = YFCDocument.createDocument("Rules");
		YFCElement elem = ruleInDoc.getDocumentElement();
		elem.setAttribute("RuleSetFieldName", "SLOT_GROUP_FOR_CUST_PREF");
		elem.setAttribute("CallingOrganizationCode",
				inElem.getAttribute("CallingOrganizationCode"));

		YFCDocument ruleOutDoc = YCPRuleManager.getSystemRules(getContext(),
				ruleInDoc);
		// slotGroupKey stays empty unless the rule returns a document and listServiceSlotGroup
		// finds at least one group; only the first group's key is used.
		String slotGroupKey = "";
		if (ruleOutDoc != null) {
			String ruleValue = ruleOutDoc.getDocumentElement().getAttribute(
					"RuleSetValue");
			ruleOutDoc.getDocumentElement().getAttribute("OrganizationCode");

			YFCDocument inServiceSlotGroupDoc = YFCDocument
					.createDocument("ServiceSlotGroup");
			inServiceSlotGroupDoc.getDocumentElement().setAttribute(
					"CallingOrganizationCode",
					inElem.getAttribute("CallingOrganizationCode"));
			// The rule's RuleSetValue is used as a ServiceSlotGroupId, looked up within the
			// calling organization.
			inServiceSlotGroupDoc.getDocumentElement().setAttribute(
					"ServiceSlotGroupId", ruleValue);

			YFCDocument outServiceSlotGroupListDoc = invokeAPI(
					"listServiceSlotGroup", inServiceSlotGroupDoc);
			if (outServiceSlotGroupListDoc != null) {
				YFCElement outServiceSlotGroupElem = null;
				Iterator groupIter = outServiceSlotGroupListDoc
						.getDocumentElement().getChildren();
				if (groupIter.hasNext()) {
					outServiceSlotGroupElem = (YFCElement) groupIter.next();
					slotGroupKey = outServiceSlotGroupElem
							.getAttribute("ServiceSlotGroupKey");
				}
			}
		}

		YFCDocument outServiceSlotListDoc = null;
		// With no group key, an empty ServiceSlotList stands in, so the MasterData section is
		// still produced.
		if (YFCCommon.isVoid(slotGroupKey)) {
			outServiceSlotListDoc = YFCDocument.createDocument("ServiceSlotList");
		} else {
			YFCDocument inServiceSlotDoc = YFCDocument.createDocument("ServiceSlot");
			inServiceSlotDoc.getDocumentElement().setAttribute("ServiceSlotGroupKey", slotGroupKey);
			
			outServiceSlotListDoc = invokeAPI("listServiceSlot",
					inServiceSlotDoc);
		}

		// MasterData is appended as the last child of the preference list root, after the
		// preference records.
		YFCElement masterData = outDoc.createElement("MasterData");
		outDoc.getDocumentElement().appendChild(masterData);
		masterData.appendChild(masterData.importNode(outServiceSlotListDoc.getDocumentElement()));

		return outDoc;
	}

	/**
	 * Fills ServiceSlotDesc with UNDEFINED only on direct CustomerSlotPreference children whose
	 * description is void. Other children and existing descriptions are left unchanged, and the
	 * document is edited in place.
	 */
	private void setServiceSlotDesc(YFCDocument outDoc) {
		// set the ServiceSlotDesc if missing
		YFCElement slotElem = null;
		Iterator slotIter = outDoc.getDocumentElement().getChildren();
		while (slotIter.hasNext()) {
			slotElem = (YFCElement) slotIter.next();
			if (YFCCommon.equals(slotElem.getNodeName(), "CustomerSlotPreference")) {
				if (YFCCommon.isVoid(slotElem.getAttribute("ServiceSlotDesc")))
					slotElem.setAttribute("ServiceSlotDesc", "UNDEFINED");
			}
		}
	}

	/**
	 * Fetches the model document and then appends the QuestionSet list
	 * 
	 * @throws YFCException
	 */
	public YFCDocument getCustomerDetails(YFCDocument inDoc)
			throws YFCException {
		YFCDocument customerDetailDoc = getModelDocument(inDoc);
		if (null != customerDetailDoc)
			appendQuestionAnswerSet(customerDetailDoc.getDocumentElement());
		return customerDetailDoc;
	}
	
	/**
	 * This function is used to call the modifyCustomer API and then to append
	 * the QuestionSet list
	 * 
	 * @throws YFCException
	 */
	public YFCDocument modifyCustomerDetails(YFCDocument inDoc)
			throws YFCException {
		YFCDocument customerDetailDoc = callExternalAPI("modifyCustomer", inDoc);
		if (null != customerDetailDoc)
			appendQuestionAnswerSet(customerDetailDoc.getDocumentElement());
		return customerDetailDoc;
	}

	/**
	 * This function is used to append the question answer set to a given
	 * customer element
	 */
	private void appendQuestionAnswerSet(YFCElement customerElem) {
		YFCElement questionsElem = null;
		
		YFCDocument questionInputDoc = YFCDocument
				.createDocument("QuestionType");
		YFCElement questionInputElem = questionInputDoc.getDocumentElement();
		questionInputElem.setAttribute("QuestionType", "ADDRESS");
		questionInputElem.setAttribute("CallingOrganizationCode", customerElem.getAttribute("OrganizationCode"));
		// The lookup runs under the customer's OrganizationCode. Without a CustomerKey, the
		// PrimaryTableName and PrimaryTableRefKey filters are not set, so the request names no
		// customer record.
		if (!YFCCommon.isVoid(customerElem.getAttribute("CustomerKey")))
		{
		questionInputElem.setAttribute("PrimaryTableName", "YFS_CUSTOMER");
		questionInputElem.setAttribute("PrimaryTableRefKey",
				customerElem.getAttribute("CustomerKey"));
		}

		YFCDocument questionsOutDoc = callExternalAPI(
				"getQuestionHierarchyWithAnswerSet", questionInputDoc);

		// The hierarchy is imported into the customer element, which changes the document returned
		// to the caller.
		if (null != questionsOutDoc)
			customerElem.importNode(questionsOutDoc.getDocumentElement());
	}

	public YFCDocument getCustomerContact(YFCDocument inDoc)
			throws YFCException {
		// The document returned by refreshMasterData is not kept; the input document itself is the
		// response.
		refreshMasterData(inDoc);
		return inDoc;
	}

	public YFCDocument getCustomerAdditionalAddress(YFCDocument inDoc)
			throws YFCException {
		// As above, refreshMasterData's result is discarded and inDoc is returned.
		refreshMasterData(inDoc);
		return inDoc;
	}
}
