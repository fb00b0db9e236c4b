package com.pelmevel.ysc.business.overrides;

import com.ibm.afc.collections.Row;
import com.pelmevel.shared.dbclasses.YFS_Base_Config_Grp_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_ViolationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_Violation_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Validation_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.dbi.YFS_Base_Config_Grp_Defn;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Delegate;
import com.pelmevel.shared.dbi.YFS_User_Group;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.dbi.YFS_Validation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.struct.YSCApprovalPlanStruct;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationProcessOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.greex.GreexContext;
import com.pelmevel.ycp.greex.model.GreexRule;
import com.pelmevel.ycp.greex.model.GreexRuleFactory;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalDataForValidationUE;
import com.pelmevel.ysc.config.YSCCacheExecutionManager;
import com.pelmevel.ysc.customdb.YFS_Transaction_ViolationImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class YSCValidationCheck {

	static private YFCLogCategory cat = YFCLogCategory
			.instance(YSCValidationCheck.class);

	/**
	 *  Function used just to validate a transaction against a rule or set of rules
	 * @param oCtx
	 * @param inDoc
	 * @return Document, real doc model with output if doc model and info about which and how 
	 *         many rules were evaluated.
	 */
	public static Document checkValidationRule(YFSContext oCtx, Document inDoc) {
		cat.beginTimer("checkValidationRule");
		try {
			YFCDocument DocInput = YFCDocument.getDocumentFor(inDoc);
			YFCElement inElem = DocInput.getDocumentElement();

			YDate oEvaluationDate = null;

			if (YFCCommon.isVoid(inElem.getAttribute("ValidationID"))
					|| YFCCommon.isVoid(inElem.getAttribute("CallingOrganizationCode"))
					|| YFCCommon.isVoid(inElem.getChildElement("ValidationRule"))
					|| YFCCommon.isVoid(inElem.getChildElement("ValidationRule").getAttribute("DocumentType"))) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("ValidationID", inElem.getAttribute("ValidationID"));
				ex.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
				ex.setAttribute("DocumentType", inElem.getChildElement("ValidationRule") == null ? null
						: inElem.getChildElement("ValidationRule").getAttribute("DocumentType"));
				throw ex;
			}

			String sDomain = "";
			String sValidationID = "";
			String sOrgCode = "";
			String sDocType = "";

			if (!YFCCommon.isVoid(inElem.getAttribute("Domain"))) {
				sDomain = inElem.getAttribute("Domain");
			}
			if (!YFCCommon.isVoid(inElem.getAttribute("ValidationID"))) {
				sValidationID = inElem.getAttribute("ValidationID");
			}
			if (!YFCCommon.isVoid(inElem.getAttribute("CallingOrganizationCode"))) {
				sOrgCode = inElem.getAttribute("CallingOrganizationCode");
			}
			if (!YFCCommon.isVoid(inElem.getChildElement("ValidationRule").getAttribute("DocumentType"))) {
				sDocType = inElem.getChildElement("ValidationRule").getAttribute("DocumentType");
			}
			YFS_Validation oValidation = YSCFactory.getCache(oCtx).getValidationWithCallingOrg(oCtx, sValidationID, sDomain, sOrgCode);
			YFS_Validation_Domain oValidationDomain = YSCFactory.getCache(oCtx).getValidationDomainWithCallingOrg(oCtx, sDocType,
					sDomain, sOrgCode);

			if (YFCCommon.isVoid(oValidation)) {
				YFCException ex = new YFCException("OMP921_MO03");
				ex.setAttribute("ValidationID", inElem.getAttribute("ValidationID"));
				ex.setAttribute("Domain", inElem.getAttribute("Domain"));
				ex.setAttribute("DocumentType", inElem.getChildElement("ValidationRule").getAttribute(
						"DocumentType"));
				throw ex;
			}

			YFS_Person_Info oPersonInfo = YFS_Person_Info.newInstance(oCtx);

			if (!YFCCommon.isVoid(inElem.getChildElement("PersonInfo"))) {
				YFCElement personElem = inElem.getChildElement("PersonInfo");
				oPersonInfo = getPersonInfoObject(oCtx, personElem);
				if (cat.isDebugEnabled()) {
					if (!YFCCommon.isVoid(oPersonInfo)) {
						cat.debug("----------------------------------------------------------------------");
						cat.debug("Person Info:");
						cat.debug(oPersonInfo.toString());
						cat.debug("----------------------------------------------------------------------");
					}
				}
			} else {
				// A missing PersonInfo becomes null, not the empty instance made above, so no
				// region lookup happens.
				oPersonInfo = null;
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Person Info:");
					cat.debug("NO PERSON INFO PASSED");
					cat.debug("----------------------------------------------------------------------");
				}
			}

			if (!YFCCommon.isVoid(inElem.getChildElement("ValidationRule").getYDateAttribute("EvaluationDate"))) {
				oEvaluationDate = inElem.getChildElement("ValidationRule").getYDateAttribute("EvaluationDate");
			}
			if (cat.isDebugEnabled()) {
				if (!YFCCommon.isVoid(oEvaluationDate)) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Evaluation Date: " + oEvaluationDate.toString());
					cat.debug("----------------------------------------------------------------------");
				}
			}
			if (cat.isDebugEnabled()) {
				if (YFCCommon.isVoid(oEvaluationDate)) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Evaluation Date: " + oCtx.getDBDate().getYDate().toString());
					cat.debug("----------------------------------------------------------------------");
				}
			}
			YFCElement outputTemplate = null;

			YFCDocument NewDoc = YFCDocument.createDocument();
			Document oGreexDoc = YFCDocument.createDocument().getDocument();
			// Only the first child element of Input is used as the Greex document. Without it, the
			// Greex input is null.
			if (!YFCCommon.isVoid(inElem.getChildElement("Input")) && !YFCCommon.isVoid(inElem.getChildElement("Input").getFirstChildElement())) {
				NewDoc.appendChild(NewDoc.importNode(inElem.getChildElement("Input").getFirstChildElement(), true));
				oGreexDoc = NewDoc.getDocument();
			} else {
				oGreexDoc = null;
			}
			if (cat.isDebugEnabled()) {
				if (!YFCCommon.isVoid(NewDoc)) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Greex Input XML from API:");
					cat.debug(NewDoc.toString());
					cat.debug("----------------------------------------------------------------------");
				}
			}

			// build the input struct
			YSCValidationStruct oInputStruct = new YSCValidationStruct(oCtx, oValidation, oValidationDomain, oPersonInfo, inElem
					.getChildElement("ValidationRule").getAttribute("ValidationRuleID"), inElem.getAttribute("CallingOrganizationCode"),
					null, inElem.getChildElement("ValidationRule").getAttribute("DocumentType"), oEvaluationDate);

			// evaluate the validation rules for the transaction
			YSCValidationOutputStruct oOutputStruct = checkViolations(oCtx, oInputStruct, oGreexDoc);

			// This portion prepares the output XML
			YFCDataBuf oBuf = new YFCDataBuf();

			YFCDocument outDoc = YFCDocument.createDocument();
			oBuf.append("EnterpriseCode", inElem.getAttribute("CallingOrganizationCode"));
			YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "checkValidationRule", DocInput, oBuf);
			outputTemplate = template.getDocumentElement();

			YFCElement outElem = oValidation.getXML(outDoc, outputTemplate);

			boolean bIncludeAll = false;

			Map<String, String> oTemplateMap = outputTemplate.getAttributes();
			if (YFCCommon.isVoid(oTemplateMap)) {
				bIncludeAll = true;
			} else {
				bIncludeAll = false;
			}

			// With an empty output template every attribute is written. Otherwise only the
			// attributes the template names are written.
			if (bIncludeAll || outputTemplate.hasAttribute("AllowTransaction")) {
				if (oOutputStruct.getAllowTransaction() == true) {
					outElem.setAttribute("AllowTransaction", "Y");
				} else {
					outElem.setAttribute("AllowTransaction", "N");
				}
			}

			if (bIncludeAll || outputTemplate.hasAttribute("NumOfRulesEvaluated")) {
				outElem.setAttribute("NumOfRulesEvaluated", oOutputStruct.getNumOfRecordsEvaluated());
			}

			// append the final xml to the output document created earlier
			outDoc.appendChild(outElem);

			return outDoc.getDocument();
		} finally {
			cat.endTimer("checkValidationRule");
		}
	}

	/**
	 *  Function used to validate a set of rules for a transaction against a set of previous transactions
	 *  This set may or may not have an existing set of violations attached to one or more of those transactions
	 * @param oCtx
	 * @param inDoc
	 * @return Document, this runs in checkOverriddenRules API mode, in this mode we 
	 *         will actually compare all rules that are available and come up with a final set of violations
	 *         that were violated and a transaction info object for the new transaction.
	 */
	public static Document checkOverriddenRules(YFSContext oCtx, Document inDoc) {
		cat.beginTimer("checkOverriddenRules");
		try {
			boolean bAllowTransaction = false;

			YFCDocument DocInput = YFCDocument.getDocumentFor(inDoc);
			YDate oEvaluationDate = null;
			YFCElement inElem = DocInput.getDocumentElement();

			if (YFCCommon.isVoid(inElem.getAttribute("ValidationID"))
					|| YFCCommon.isVoid(inElem.getAttribute("CallingOrganizationCode")) || YFCCommon
							.isVoid(inElem.getChildElement("OrderApprovalRule"))
					|| YFCCommon.isVoid(inElem.getChildElement("OrderApprovalRule").getAttribute("DocumentType"))) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("ValidationID", inElem.getAttribute("ValidationID"));
				ex.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
				ex.setAttribute("DocumentType", inElem.getChildElement("OrderApprovalRule") == null ? null
						: inElem.getChildElement("OrderApprovalRule").getAttribute("DocumentType"));
				throw ex;
			}

			String sDomain = "";
			String sValidationID = "";
			String sOrgCode = "";
			String sDocType = "";

			if (!YFCCommon.isVoid(inElem.getAttribute("Domain"))) {
				sDomain = inElem.getAttribute("Domain");
			}
			if (!YFCCommon.isVoid(inElem.getAttribute("ValidationID"))) {
				sValidationID = inElem.getAttribute("ValidationID");
			}
			if (!YFCCommon.isVoid(inElem.getAttribute("CallingOrganizationCode"))) {
				sOrgCode = inElem.getAttribute("CallingOrganizationCode");
			}
			if (!YFCCommon.isVoid(inElem.getChildElement("OrderApprovalRule").getAttribute("DocumentType"))) {
				sDocType = inElem.getChildElement("OrderApprovalRule").getAttribute("DocumentType");
			}

			YFS_Validation oValidation = YSCFactory.getCache(oCtx).getValidationWithCallingOrg(oCtx, sValidationID, sDomain, sOrgCode);

			if (YFCCommon.isVoid(oValidation)) {
				YFCException ex = new YFCException("OMP921_MO03");
				ex.setAttribute("ValidationID", inElem.getAttribute("ValidationID"));
				ex.setAttribute("Domain", inElem.getAttribute("Domain"));
				ex.setAttribute("DocumentType", inElem.getChildElement("OrderApprovalRule").getAttribute(
						"DocumentType"));
				throw ex;
			}

			String sViolationEntity = oValidation.getViolation_Entity();

			YFS_Validation_Domain oValidationDomain = YSCFactory.getCache(oCtx).getValidationDomainWithCallingOrg(oCtx, sDocType,
					sDomain, sOrgCode);

			// validate existing violations in the xml
			boolean bViolationsPassed = validateExistingViolations(oCtx, inElem.getChildElement("TransactionViolationList"), oValidation);

			// Get the allow transaction from the input XML
			if (!YFCCommon.isVoid(inElem.getAttribute("AllowTransaction"))) {
				if (YFCCommon.equals(inElem.getAttribute("AllowTransaction"), "N")) {
					bAllowTransaction = false;
				}
				if (YFCCommon.equals(inElem.getAttribute("AllowTransaction"), "Y")) {
					bAllowTransaction = true;
				}
			}

			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat.debug("AllowTransaction = " + bAllowTransaction);
				cat.debug("----------------------------------------------------------------------");
			}

			// get and set the transactioninfo in the XML
			Map<String, String> oTransInfoMap = new HashMap<String, String>();
			List<YFS_Transaction_Violation_Reference> oTransRefList = new ArrayList<YFS_Transaction_Violation_Reference>();

			YFCElement oTransactionInfo = inElem.getChildElement("TransactionInfo");
			if (!YFCCommon.isVoid(oTransactionInfo)) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = oTransactionInfo.getAttributes();
				oTransInfoMap.putAll(map);
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Transaction Info:");
					cat.debug(oTransactionInfo.toString());
					cat.debug("----------------------------------------------------------------------");
				}
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Transaction Info:");
					cat.debug("NO TRANSACTION INFO PASSED");
					cat.debug("----------------------------------------------------------------------");
				}
			}

			YFS_Person_Info oPersonInfo = YFS_Person_Info.newInstance(oCtx);

			if (!YFCCommon.isVoid(inElem.getChildElement("PersonInfo"))) {
				YFCElement personElem = inElem.getChildElement("PersonInfo");
				oPersonInfo = getPersonInfoObject(oCtx, personElem);
				if (cat.isDebugEnabled()) {
					if (!YFCCommon.isVoid(oPersonInfo)) {
						cat.debug("----------------------------------------------------------------------");
						cat.debug("Person Info:");
						cat.debug(oPersonInfo.toString());
						cat.debug("----------------------------------------------------------------------");
					}
				}
			} else {
				oPersonInfo = null;
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Person Info:");
					cat.debug("NO PERSON INFO PASSED");
					cat.debug("----------------------------------------------------------------------");
				}
			}

			if (!YFCCommon.isVoid(inElem.getChildElement("OrderApprovalRule").getYDateAttribute("EvaluationDate"))) {
				oEvaluationDate = inElem.getChildElement("OrderApprovalRule").getYDateAttribute("EvaluationDate");
			}
			if (cat.isDebugEnabled()) {
				if (!YFCCommon.isVoid(oEvaluationDate)) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Evaluation Date: " + oEvaluationDate.toString());
					cat.debug("----------------------------------------------------------------------");
				}
			}
			if (cat.isDebugEnabled()) {
				if (YFCCommon.isVoid(oEvaluationDate)) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Evaluation Date: " + oCtx.getDBDate().getYDate().toString());
					cat.debug("----------------------------------------------------------------------");
				}
			}

			// References are mandatory for this API, unlike violations, which may be left out.
			if (YFCCommon.isVoid(inElem.getChildElement("TransactionViolationReferenceList"))) {
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Transaction Reference List:");
					cat.debug("NO TRANSACTION REFERENCES PASSED");
					cat.debug("----------------------------------------------------------------------");
				}
				YFCException ex = new YFCException("OMP921_MO001");
				ex.setAttribute("TransactionReferenceList",
						"None. References should conform to Validation References.");
				throw ex;
			}

			YFCElement elemTransVioRefList = inElem.getChildElement("TransactionViolationReferenceList");
			oTransRefList = getTransactionVioRefList(oCtx, elemTransVioRefList);

			if (!hasValidReferences(oValidation, oTransRefList)) {
				YFCException ex = new YFCException("OMP921_MO001");
				ex.setAttribute("TransactionReferenceList", inElem
						.getChildElement("TransactionViolationReferenceList").toString());
				throw ex;
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Transaction Reference List:");
					cat.debug(inElem.getChildElement("TransactionViolationReferenceList").toString());
					cat.debug("----------------------------------------------------------------------");
				}
			}

			// Get the existing violations from the existing violation list
			List<YFS_Transaction_Violation> oInputExistingViolationList = null;
			// Passed violations are parsed only after validateExistingViolations has checked them
			// against this validation.
			if (bViolationsPassed == true) {
				YFCElement elemViolationList = inElem.getChildElement("TransactionViolationList");
				oInputExistingViolationList = readViolationListXML(oCtx, elemViolationList, sViolationEntity);
			}

			YFCElement outputTemplate = null;

			YFCDocument NewDoc = YFCDocument.createDocument();
			Document oGreexDoc = YFCDocument.createDocument().getDocument();
			if (!YFCCommon.isVoid(inElem.getChildElement("Input")) && !YFCCommon.isVoid(inElem.getChildElement("Input").getFirstChildElement())) {
				NewDoc.appendChild(NewDoc.importNode(inElem.getChildElement("Input").getFirstChildElement(), true));
				oGreexDoc = NewDoc.getDocument();
			} else {
				oGreexDoc = null;
			}
			if (cat.isDebugEnabled()) {
				if (!YFCCommon.isVoid(NewDoc)) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Greex Input XML from API:");
					cat.debug(NewDoc.toString());
					cat.debug("----------------------------------------------------------------------");
				}
			}

			// build the input struct
			YSCValidationStruct oInputStruct = new YSCValidationStruct(oCtx, oValidation, oValidationDomain, oPersonInfo, inElem
					.getChildElement("OrderApprovalRule").getAttribute("RuleID"),
					inElem.getAttribute("CallingOrganizationCode"), null, inElem.getChildElement("OrderApprovalRule").getAttribute(
							"DocumentType"), oEvaluationDate);

			// This one always runs in API mode
			YSCViolationStruct oResultStruct = checkOverrideRules(oCtx, oInputStruct, oGreexDoc, oTransRefList, oTransInfoMap,
					bAllowTransaction, true, oInputExistingViolationList);

			// This portion prepares the output XML
			YFCDataBuf oBuf = new YFCDataBuf();

			YFCDocument outDoc = YFCDocument.createDocument();
			oBuf.append("EnterpriseCode", inElem.getAttribute("CallingOrganizationCode"));
			YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "checkOverriddenRules", DocInput, oBuf);
			outputTemplate = template.getDocumentElement();

			boolean bIncludeAll = false;

			Map<String, String> oTemplateMap = outputTemplate.getAttributes();
			if (YFCCommon.isVoid(oTemplateMap)) {
				bIncludeAll = true;
			} else {
				bIncludeAll = false;
			}
			outDoc = getOutputXMLOutDoc(oResultStruct, outputTemplate, outDoc, bIncludeAll);

			return outDoc.getDocument();
		} finally {
			cat.endTimer("checkOverriddenRules");
		}
	}

	/**
	 *  Function used that validates the input XML of any existing violations passed in as input into one of the checkViolation APIs
	 * @param oCtx
	 * @param childElement
	 * @param oValidation
	 * @return boolean true if existing violations were passed in and they refer to approval rules of the validation
	 */
	private static boolean validateExistingViolations(YFSContext oCtx, YFCElement childElement, YFS_Validation oValidation) {
		if (null == childElement) {
			// this would indicate that the violation list was not provided and that is ok
			return false;
		}
		YFCIterable<YFCElement> eViolations = childElement.getChildren("TransactionViolation");
		// An element present with no TransactionViolation children is an error, while leaving the
		// element out is allowed.
		if (!eViolations.hasNext()) {
			// This would indicate that the TransactionViolationList element had no children
			YFCException ex = new YFCException("YFS10363");
			throw ex;
		}
		YSCTransactionCache tc = YSCFactory.getCache(oCtx);
		for (YFCElement eViolation : eViolations) {
			String sApprovalRuleID = eViolation.getAttribute("ApprovalRuleID");
			String sOrgCode = eViolation.getAttribute("OrganizationCode");
			String sDocType = eViolation.getAttribute("DocumentType");
			// Each passed violation must carry rule ID, organization and document type. Its rule
			// must still exist and belong to this validation.
			if (null == sApprovalRuleID || null == sOrgCode || null == sDocType) {
				YFCException ex = new YFCException("YFS10363");
				ex.setAttribute("ApprovalRuleID", sApprovalRuleID);
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", sDocType);
				throw ex;
			}
			YFS_Order_Approval_Rule oApprovalRule = tc.getApprovalRule(oCtx, sApprovalRuleID, sOrgCode, sDocType);
			if (null == oApprovalRule) {
				// the approval rule is not there so it might have been deleted
				YFCException ex = new YFCException("OMP921_MO01");
				ex.setAttribute("ApprovalRuleID", sApprovalRuleID);
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", sDocType);
				throw ex;
			}
			if (!YFCCommon.equals(oApprovalRule.getValidation_Key(), oValidation.getPrimaryKey())) {
				// the approval rule is not associated with the correct validation
				YFCException ex = new YFCException("OMP921_MO02");
				ex.setAttribute("ApprovalRuleID", sApprovalRuleID);
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", sDocType);
				ex.setAttribute("ValidationKey", oApprovalRule.getValidation_Key());
				throw ex;
			}
			// The rule is linked to the already-loaded validation object for later use.
			oApprovalRule.setValidation(oValidation);
		}
		return true;
	}

	/**
	 * The main public transaction validation method. It provides the structure
	 * and flow for performing a validation of a transaction.
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param oInputStruct -
	 *            validation struct for transaction containing all required
	 *            input for validation
	 * @param oGreexDoc -
	 *            Greex style document input containing all relevant information
	 *            about the transaction
	 * @return YSCValidationOutputStruct with the validation result and
	 *         information
	 */
	public static YSCValidationOutputStruct checkViolations(YFSContext oCtx, YSCValidationStruct oInputStruct, Document oGreexDoc) {
		cat.beginTimer("checkViolations");
		try {

			// initialize several variables to zero
			int iNumOfRecordsEvaluated = 0;
			int iRulesViolated = 0;
			List<YFCElement> oDataCaptureList = new ArrayList<YFCElement>();

			String sOrgCode = null;
			if (oInputStruct.getSellerOrgCode() != null) {
				sOrgCode = oInputStruct.getSellerOrgCode();
			} else if (oInputStruct.getEnterpriseOrgCode() != null) {
				sOrgCode = oInputStruct.getEnterpriseOrgCode();
			}

			if (YFCCommon.isVoid(oInputStruct.getValidation())
					|| (YFCCommon.isVoid(sOrgCode))
					|| YFCCommon.isVoid(oInputStruct.getDocType())) {
				YFCException ex = new YFCException("YFS10364");
				if (YFCCommon.isVoid(oInputStruct.getValidation())) {
					ex.setAttribute("Validation", null);
				} else {
					ex.setAttribute("ValidationID", oInputStruct.getValidation().getValidation_ID());
				}
				if (YFCCommon.isVoid(oInputStruct.getValidationDomain())) {
					ex.setAttribute("Validation Domain", null);
				} else {
					ex.setAttribute("Domain", oInputStruct.getValidationDomain().getDomain());
				}
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", oInputStruct.getDocType());
				throw ex;
			}

			boolean bTestPassing;
			// check if the specified validation is enabled
			if (!YFCCommon.isVoid(oInputStruct.getValidationDomain()) && YFCCommon.equals(oInputStruct.getValidationDomain().getIs_Enabled(), "Y") && oCtx.getAppContextInfoMap().containsKey("Channel")) {
				if (cat.isDebugEnabled() && !YFCCommon.isVoid(oInputStruct.getValidationDomain().getDomain())) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug(oInputStruct.getValidationDomain().getDomain() + " Domain Enabled");
					cat.debug("Continuing Operation");
					cat.debug("----------------------------------------------------------------------");
				}
				List<Row<YFS_Validation_Rule>> oValidRules = getValidRules(oCtx, oInputStruct);
				// When External_Init_Perform is "Y", the rules are not evaluated. The mere
				// presence of any valid rule fails the check, still reporting 0 rules evaluated.
				if (YFCCommon.equals(oInputStruct.getValidation().getExternal_Init_Perform(), "Y")) {
					if (!YFCCommon.isVoid(oValidRules) && oValidRules.size() > 0) {
						bTestPassing = false;
						iNumOfRecordsEvaluated = 0;
					} else {
						bTestPassing = true;
						iNumOfRecordsEvaluated = 0;
					}
				} else {
					if (!oValidRules.isEmpty()) {
						if (YFCCommon.equals(oInputStruct.getValidation().getIs_User_Exit_Active(), "Y")) {
							try {
								oCtx.setUEParam("EnterpriseCode", sOrgCode);
								oCtx.setUEParam("DocumentType", oInputStruct.getDocType());

								YFSGetExternalDataForValidationUE oUE = (YFSGetExternalDataForValidationUE) oCtx.getUserExit(
										"yfs.ue.getExternalDataForValidation.class", true);
								// The user exit runs only when it is configured and Greex input
								// exists. Its output document fully replaces the Greex input for
								// rule evaluation.
								if (!YFCCommon.isVoid(oUE) && !YFCCommon.isVoid(oGreexDoc)) {
									YFCDocument oUEInDoc = YFCDocument.createDocument("Validation");
									YFCElement NewElement = oUEInDoc.getDocumentElement();
									NewElement.setAttribute("ValidationKey", oInputStruct.getValidation().getValidation_Key());
									NewElement.setAttribute("ValidationID", oInputStruct.getValidation().getValidation_ID());
									NewElement.setAttribute("OrganizationCode", sOrgCode);
									NewElement.setAttribute("Domain", oInputStruct.getValidationDomain().getDomain());
									// Only the part before the first ":" of the current API name
									// is sent, for example "checkValidationRule" from
									// "checkValidationRule:xyz".
									NewElement.setAttribute("APIName", YFCLogRegistry.getCurrentApi().split(":")[0]);
									NewElement.setAttribute("TransactionInfoID", YSCViolationManager.getOrCreateTranInfoID(oCtx));

									YFCNode oNode = YFCDocument.getNodeFor(oGreexDoc.getFirstChild());
									oNode = oUEInDoc.importNode(oNode, true);
									NewElement.appendChild(oNode);

									Document oUEOutDoc = oUE.getExternalDataForValidationUE(oCtx.getEnvironment(), oUEInDoc.getDocument());
									oGreexDoc = oUEOutDoc;
								}

							} catch (YFSUserExitException exUE) {
								YFCException ex = new YFCException(exUE, exUE.getMessage());
								ex.setAttribute("UserExit", "yfs.ue.getExternalDataForValidation.class");
								throw ex;
							}
						}
						YSCValidationProcessOutputStruct oProcessOutputStruct = processValidationViolations(oCtx, oValidRules,
								oGreexDoc, oInputStruct.getValidation());

						iRulesViolated = oProcessOutputStruct.getRulesViolated();
						oDataCaptureList = oProcessOutputStruct.getDataCaptureList();

						if (cat.isDebugEnabled()) {
							cat.debug("----------------------------------------------------------------------");
							cat.debug("Passing Rule Data Captures");
							cat.debug(oDataCaptureList.toString());
							cat.debug("----------------------------------------------------------------------");
						}
					}
					// The count is every valid rule, evaluated or not. The check fails if at least
					// one rule applied.
					iNumOfRecordsEvaluated = oValidRules.size();
					if (iRulesViolated > 0) {
						bTestPassing = false;
					} else {
						bTestPassing = true;
					}
				}
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Domain Disabled");
					cat.debug("----------------------------------------------------------------------");
				}
				bTestPassing = true;
				iNumOfRecordsEvaluated = 0;
			}

			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat.debug("Test Passing = " + bTestPassing);
				cat.debug("NumOfRulesEvaluated = " + iNumOfRecordsEvaluated);
				cat.debug("----------------------------------------------------------------------");
			}

			YSCValidationOutputStruct oOutputStruct = new YSCValidationOutputStruct(bTestPassing, iNumOfRecordsEvaluated,
					oDataCaptureList);
			return oOutputStruct;
		} finally {
			cat.endTimer("checkViolations");
		}
	}

	/**
	 * Validation. This method checks to see if this input struct has any valid
	 * validation rules with which to validate a transaction.
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param oInputStruct -
	 *            validation struct for transaction to find the rules against
	 * @return boolean - true if there are valid validation rules; false
	 *         otherwise
	 */
	public static boolean hasValidRules(YFSContext oCtx, YSCValidationStruct oInputStruct) {
		// When no rules are cached yet, this triggers the full lookup, which also caches the
		// result on the struct.
		return oInputStruct.getValidationRules() == null ? getValidRules(
				oCtx, oInputStruct).size() > 0 : oInputStruct
				.getValidationRules().size() > 0;
	}

	/**
	 * Validation. This method checks to see if this input struct has any valid
	 * override rules with which to validate a transaction.
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param oInputStruct -
	 *            validation struct for transaction to find the rules against
	 * @return boolean - true if there are valid override rules; false otherwise
	 */
	public static boolean hasOverrideRules(YFSContext oCtx, YSCValidationStruct oInputStruct) {
		return oInputStruct.getOverriddenRules() == null ? getOverrideRules(
				oCtx, oInputStruct).size() > 0 : oInputStruct
				.getOverriddenRules().size() > 0;
	}

	/**
	 * Validation. This method checks to see if this input struct has any valid
	 * override rules AND validation rules with which to validate a transaction..
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param oInputStruct -
	 *            validation struct for transaction to find the rules against
	 * @return boolean - true if there are valid override rules AND validation rules; false otherwise
	 */
	public static boolean hasValidationAndOverrideRules(YFSContext oCtx, YSCValidationStruct oInputStruct) {
		// hasOverrideRules is not evaluated when there are no validation rules.
		return hasValidRules(oCtx, oInputStruct) && hasOverrideRules(oCtx, oInputStruct);
	}

	/**
	 * Validation. This method obtains a list of YFS_Validation_Rules, given
	 * information about the validation to get rules from. The rules are
	 * looked up by:
	 * <p>
	 * - Document Type<br>
	 * - Organizations of the validation's configuration group<br>
	 * - Entitlements for the Person (Region / Region Key) if passed in
	 * </p>
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param oInputStruct -
	 *            YSCValidationStruct for the transaction
	 * 
	 * @return List - List of Rule Set Rules if ones were found; empty list
	 *         otherwise
	 */
	@SuppressWarnings("unchecked")
	public static List<Row<YFS_Validation_Rule>> getValidRules(YFSContext oCtx, YSCValidationStruct oInputStruct) {
		cat.beginTimer("getValidRules");
		try {

			HashSet<String> colOrgCodes;
			List<String> colRegionKey;
			List<Row<YFS_Validation_Rule>> oRuleList;

			String sOrgCode = "";
			if (oInputStruct.getSellerOrgCode() != null) {
				sOrgCode = oInputStruct.getSellerOrgCode();
			} else if (oInputStruct.getEnterpriseOrgCode() != null) {
				sOrgCode = oInputStruct.getEnterpriseOrgCode();
			}

			// Rules already found for this struct are reused, so the organization, region and
			// cache lookups run at most once per struct.
			if (null != oInputStruct.getValidationRules()) {
				return oInputStruct.getValidationRules();
			}

			// A missing evaluation date is filled with the database date on the struct itself, so
			// later lookups on the same struct use that date.
			if (YFCCommon.isVoid(oInputStruct.getEvaluationDate())) {
				oInputStruct.setEvaluationDate(oCtx.getDBDate().getYDate());
			}
			// A configuration group is needed to resolve the organizations, so a validation
			// without one fails here.
			if (YFCCommon.isVoid(oInputStruct.getValidation()
					.getConfiguration_Group())) {
				YFCException ex = new YFCException("OMP921_MO004");
				ex.setAttribute("ValidationID", oInputStruct.getValidation()
						.getValidation_ID());
				throw ex;
			}
			YFS_Validation_RuleDBHome oValidRuleDBHome = YFS_Validation_RuleDBHome
					.getInstance();

			colRegionKey = getRegionKeyList(oCtx, oInputStruct);

			colOrgCodes = new HashSet<String>();

			YCPOrgConfiguration oOrgConfig = YCPConfigurationManager
					.getInstance().getOrganizationListWithGroup(oCtx, sOrgCode,
							null, oInputStruct.getDocType(),
							oInputStruct.getValidation()
									.getConfiguration_Group(),
							oValidRuleDBHome.getOrgColumnName(),
							oValidRuleDBHome.getNodeColumnName());

			for (YFS_Organization oOrg : oOrgConfig.getOrgList()) {
				colOrgCodes.add(oOrg.getOrganization_Code());
			}

			oRuleList = (List<Row<YFS_Validation_Rule>>) YSCCacheExecutionManager
					.getValidationRules(oCtx, oInputStruct, colRegionKey,
							colOrgCodes);
			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat.debug("Validation Rules Found");
				cat.debug("---------------------------");
				for (Row<YFS_Validation_Rule> oCurrentRow : oRuleList) {
					cat.debug(oCurrentRow.getContent().getValidation_Rule_ID());
				}
				cat.debug("---------------------------");
				cat.debug("TOTAL: " + oRuleList.size() + " Rules");
				cat
						.debug("----------------------------------------------------------------------");
			}

			List<Row<YFS_Validation_Rule>> ret = filterValidationRules(oCtx,
					oRuleList, oInputStruct.getValidation()
							.getConfiguration_Group(), oInputStruct
							.getStoreType(), oInputStruct.getLaneType(),
					colRegionKey);

			// Store the list on the input struct so we don't keep querying the DB
			oInputStruct.setValidationRules(ret);
			return ret;
		} finally {
			cat.endTimer("getValidRules");
		}
	}

	/**
	 * Validation. Private method to filter out the validation rules based upon the datamodel's Group_Level and Override_Mode
	 * @param oCtx
	 * @param oRuleList
	 * @param sConfigGroup
	 * @param sStoreType
	 * @param sLaneType
	 * @param colRegionKey
	 * @return the filtered rule list
	 */
	private static List<Row<YFS_Validation_Rule>> filterValidationRules(
			YFSContext oCtx, List<Row<YFS_Validation_Rule>> oRuleList,
			String sConfigGroup, String sStoreType,
			String sLaneType, List<String> colRegionKey) {
		cat.beginTimer("filterValidationRules");
		try {

			// Filtering happens only when there is a config group and more than one region key.
			// With zero or one region the rules come back unchanged.
			if (YFCCommon.isVoid(sConfigGroup) || YFCCommon.isVoid(colRegionKey)
					|| (colRegionKey.size() <= 1)) {
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Filtering Disabled / Rules Returned:");
					cat.debug("---------------------------");
					for (Row<YFS_Validation_Rule> oCurrentRow : oRuleList) {
						cat.debug(oCurrentRow.getContent()
								.getValidation_Rule_ID());
					}
					cat.debug("---------------------------");
					cat.debug("TOTAL: " + oRuleList.size() + " Rules");
					cat
							.debug("----------------------------------------------------------------------");
				}
				return oRuleList;
			}
			Iterator<Row<YFS_Validation_Rule>> oIterator;
			boolean bMatchExists;
			YFS_Validation_Rule oCurrentRule;

			YFS_Base_Config_Grp_DefnDBHome oBaseConfigDefnDBHome = YFS_Base_Config_Grp_DefnDBHome
					.getInstance();

			PLTQueryBuilder oWhereClause = new PLTQueryBuilder(
					oBaseConfigDefnDBHome, true);
			oWhereClause.appendString(oBaseConfigDefnDBHome
					.getColumnName("GroupName"), "=", sConfigGroup);

			YFS_Base_Config_Grp_Defn oBaseConfigDefn = oBaseConfigDefnDBHome
					.selectWithWhere(oCtx, oWhereClause);

			if (YFCCommon.isVoid(oBaseConfigDefn)) {
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Filtering Disabled / Rules Returned:");
					cat.debug("---------------------------");
					for (Row<YFS_Validation_Rule> oCurrentRow : oRuleList) {
						cat.debug(oCurrentRow.getContent()
								.getValidation_Rule_ID());
					}
					cat.debug("---------------------------");
					cat.debug("TOTAL: " + oRuleList.size() + " Rules");
					cat
							.debug("----------------------------------------------------------------------");
				}
				return oRuleList;
			}
			String sOverrideMode = oBaseConfigDefn.getOverride_Mode();
			String sInheritable = oBaseConfigDefn.getInheritable();
			String sGroupLevel = oBaseConfigDefn.getGroup_Level();

			// Only the "LaneAndRegion" group level with a non-empty override mode filters. Any
			// other mode than "01" falls through and returns the list unfiltered.
			if (!YFCCommon.equals(sGroupLevel, "LaneAndRegion")
					|| YFCCommon.equals(sOverrideMode, "")) {
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Filtering Disabled / Rules Returned:");
					cat.debug("---------------------------");
					for (Row<YFS_Validation_Rule> oCurrentRow : oRuleList) {
						cat.debug(oCurrentRow.getContent()
								.getValidation_Rule_ID());
					}
					cat.debug("---------------------------");
					cat.debug("TOTAL: " + oRuleList.size() + " Rules");
					cat
							.debug("----------------------------------------------------------------------");
				}
				return oRuleList;
			}

			if (YFCCommon.equals(sOverrideMode, "01")) {
				// In non-inheritable mode only the first region key counts. A rule whose region
				// differs from it is always dropped, and a rule with a lane or store type set to
				// something else is also dropped, while a null lane or store type acts as a
				// wildcard.
				if (YFCCommon.equals(sInheritable, "N")) {
					// The list is changed in place. It is the list returned by the rule cache, so
					// removals affect that same object.
					oIterator = oRuleList.iterator();
					while (oIterator.hasNext()) {
						String sRegionKey;
						if (colRegionKey.size() > 0) {
							sRegionKey = (String) colRegionKey.get(0);
						} else {
							sRegionKey = "";
						}
						oCurrentRule = oIterator.next().getContent();
						if (YFCCommon.equals(sGroupLevel,
								"LaneAndRegion")
								&& (!YFCCommon.equals(oCurrentRule
										.getLane_Type(), sLaneType) && !YFCCommon
										.equals(oCurrentRule.getLane_Type(),
												null))
								|| (!YFCCommon.equals(oCurrentRule
										.getStore_Type(), sStoreType) && !YFCCommon
										.equals(oCurrentRule.getStore_Type(),
												null))
								|| (!YFCCommon.equals(oCurrentRule
										.getRegion_Key(), sRegionKey))) {
							oIterator.remove();
						}
					}
				}
				if (YFCCommon.equals(sInheritable, "Y")) {
					// In inheritable mode the region keys are tried in order. The first region
					// that has an exact lane, store and region rule wins, and only those exact
					// rules are kept.
					for (String rk : colRegionKey) {
						bMatchExists = false;
						String sRegionKey = rk;
						for (Row<YFS_Validation_Rule> oCurrentRow : oRuleList) {
							if (YFCCommon.equals(sGroupLevel,
									"LaneAndRegion")
									&& YFCCommon.equals(oCurrentRow
											.getContent().getLane_Type(),
											sLaneType)
									&& YFCCommon.equals(oCurrentRow
											.getContent().getStore_Type(),
											sStoreType)
									&& YFCCommon.equals(oCurrentRow
											.getContent().getRegion_Key(),
											sRegionKey)) {
								bMatchExists = true;
								break;
							}
						}
						if (bMatchExists) {
							oIterator = oRuleList.iterator();
							while (oIterator.hasNext()) {
								oCurrentRule = oIterator.next().getContent();
								if (YFCCommon.equals(sGroupLevel,
										"LaneAndRegion")
										&& (!YFCCommon.equals(oCurrentRule
												.getLane_Type(), sLaneType)
												|| !YFCCommon.equals(
														oCurrentRule
																.getStore_Type(),
														sStoreType) || !YFCCommon
												.equals(
														oCurrentRule
																.getRegion_Key(),
														sRegionKey))) {
									oIterator.remove();
								}
							}
							if (cat.isDebugEnabled()) {
								cat
										.debug("----------------------------------------------------------------------");
								cat.debug("Filtering Enabled / Rules Returned:");
								cat.debug("---------------------------");
								for (Row<YFS_Validation_Rule> oCurrentRow : oRuleList) {
									cat.debug(oCurrentRow.getContent()
											.getValidation_Rule_ID());
								}
								cat.debug("---------------------------");
								cat.debug("TOTAL: " + oRuleList.size()
										+ " Rules");
								cat
										.debug("----------------------------------------------------------------------");
							}
							return oRuleList;
						}
					}
					// If no region has an exact rule, every rule is discarded.
					oRuleList.clear();
				}
			}
			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat.debug("Filtering Enabled / Rules Returned:");
				cat.debug("---------------------------");
				for (Row<YFS_Validation_Rule> oCurrentRow : oRuleList) {
					cat.debug(oCurrentRow.getContent().getValidation_Rule_ID());
				}
				cat.debug("---------------------------");
				cat.debug("TOTAL: " + oRuleList.size() + " Rules");
				cat
						.debug("----------------------------------------------------------------------");
			}
			return oRuleList;
		} finally {
			cat.endTimer("filterValidationRules");
		}
	}

	/**
	 * Processor. Invokes the Greex rule evaluation and processes the returned
	 * output element
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param oValidRules -
	 *            List of all valid rules which contain the same type of rules
	 *            (all must be of type Validation or all must be type Override)
	 * @param oGreexDoc -
	 *            Greex style input for current transaction
	 * @param oValidation -
	 *            Object declaring the type of validation for the rules (Order,
	 *            Extended Order, etc.
	 * 
	 * @return YSCValidationProcessOutputStruct - contains the number of rules
	 *         applied and a list of Data Captures (if any) for the rules that
	 *         applied.
	 */
	@SuppressWarnings("unchecked")
	public static YSCValidationProcessOutputStruct processValidationViolations(
			YFSContext oCtx, List<Row<YFS_Validation_Rule>> oValidRules,
			Document oGreexDoc, YFS_Validation oValidation) {
		cat.beginTimer("processValidationViolations");
		try {

			int iNumOfRulesApplied = 0;
			Element elemIn = null;
			List<YFCElement> oDataCaptureList = new ArrayList<YFCElement>();
			// Validation rules cannot be evaluated without Greex input, so an empty input is an
			// error rather than a pass.
			if (YFCCommon.isVoid(oGreexDoc)) {
				// Invalid parameters passed in
				YFCException ex = new YFCException("OMP921_MO08");
				throw ex;
			}

			if (cat.isDebugEnabled()
					&& !YFCCommon.isVoid(oValidation
							.getPre_Defined_Greex_Rule())) {
				cat
						.debug("----------------------------------------------------------------------");
				cat.debug("PreDefinedRule for Validation:");
				cat.debug(oValidation.getPre_Defined_Greex_Rule());
				cat
						.debug("----------------------------------------------------------------------");
			}

			Element elemInGreex = oGreexDoc.getDocumentElement();
			for (Row<YFS_Validation_Rule> oCurrentRow : oValidRules) {
				YFS_Validation_Rule oCurrentRule = oCurrentRow.getContent();

				YFCElement oDataCapture = null;

				// When the validation has a predefined Greex rule, each rule supplies only data
				// for it. The rule's data capture is put into the shared Greex input so that the
				// predefined rule reads this rule's values.
				if (!YFCCommon.isVoid(oValidation
						.getPre_Defined_Greex_Rule())
						&& !YFCCommon.isVoid(oCurrentRule
								.getData_For_Pre_Defined_Rule())) {

					elemIn = oValidation.getPre_Defined_Greex_Rule_Doc()
							.getDocumentElement();

					if (cat.isDebugEnabled()
							&& !YFCCommon.isVoid(oCurrentRule
									.getData_For_Pre_Defined_Rule())) {
						cat
								.debug("----------------------------------------------------------------------");
						cat.debug("DataForPredefinedRule of Current Rule:");
						cat.debug(oCurrentRule.getData_For_Pre_Defined_Rule());
						cat
								.debug("----------------------------------------------------------------------");
					}

					if (cat.isDebugEnabled()) {
						cat
								.debug("----------------------------------------------------------------------");
						cat.debug("Greex Input Doc = "
								+ YFCDocument.getDocumentFor(oGreexDoc)
										.toString());
						cat
								.debug("----------------------------------------------------------------------");
					}

					// Load the data capture element of the current rule
					Node oNode = oCurrentRule.getData_Capture(oCtx);

					oDataCapture = (YFCElement) YFCDocument.getNodeFor(oNode);

					if (cat.isDebugEnabled()) {
						System.out.println("Node: "
								+ YFCDocument.getNodeFor(oNode));
					}
					// append or replace the data capture node
					if (elemInGreex.getElementsByTagName("DataCapture")
							.getLength() <= 0) {
						// adoptNode moves the capture node into the Greex document. oDataCapture
						// still wraps that same node and is collected when the rule applies.
						elemInGreex.appendChild(oGreexDoc.adoptNode(oNode));
					} else {
						elemInGreex.replaceChild(oGreexDoc.adoptNode(oNode),
								elemInGreex.getLastChild());
					}
				} else {
					if (cat.isDebugEnabled()
							&& !YFCCommon.isVoid(oCurrentRule.getGreex_Rule())) {
						cat
								.debug("----------------------------------------------------------------------");
						cat.debug("Greex Rule of Current Rule:");
						cat.debug(oCurrentRule.getGreex_Rule());
						cat
								.debug("----------------------------------------------------------------------");
					}

					elemIn = oCurrentRule.getGreex_Rule_Doc(oCtx)
							.getDocumentElement();
				}
				GreexRule oInputRule = GreexRuleFactory.getInstance().create(
						elemIn);
				// Every rule is evaluated against the same root element, which accumulates the
				// data capture changes above.
				GreexContext oGreexCtx = new GreexContext(elemInGreex);
				Element output = oInputRule.evaluate(oGreexCtx);

				if (cat.isDebugEnabled() && !YFCCommon.isVoid(output)) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("RulesApply = " + output.getAttribute("RulesApply"));
					cat.debug("----------------------------------------------------------------------");
				}
				// A rule "applies" when the Greex output says RulesApply="Y". Here that counts as
				// a violation.
				if (YFCCommon.equals(output.getAttribute("RulesApply"), "Y")) {
					iNumOfRulesApplied++;
					if(!YFCCommon.isVoid(oDataCapture)){
					oDataCaptureList.add(oDataCapture);
					}
				}

			}
			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat.debug("Total Number of Rules Evaluated = " + oValidRules.size());
				cat.debug("Total Number of Rules Violated = " + iNumOfRulesApplied);
				cat.debug("----------------------------------------------------------------------");
			}
			return new YSCValidationProcessOutputStruct(iNumOfRulesApplied, oDataCaptureList);
		} finally {
			cat.endTimer("processValidationViolations");
		}
	}

	/**
	 * Processor. Checks if the passed in transaction has any rules that can be
	 * violated and returns a structure containing all violations raised. The
	 * no override style of rules
	 * 
	 * @param oCtx -
	 *            YFSContext oject containing all necessary information for the
	 *            call
	 * @param oInputStruct -
	 *            input struct containing input info for this call
	 * @param oGreexDoc -
	 *            Greex style document containing all necessary info to check
	 *            rules
	 * @param oTransactionRefList -
	 *            List containing all possible reference names and values for the
	 *            transaction
	 * @param oTransInfoMap -
	 *            Map contains key value pairs which map to values of the
	 *            appropriate transaction info table (so if sale, sale_transaction_info)
	 * @param bAllowTransaction -
	 *            boolean is true if transaction passes, otherwise false
	 * @param oInputExistingViolationList -
	 *            the existing violations that were passed in by the caller in the input XML.
	 * @return YSCViolationStruct containing all violations and old violations
	 *         that were resolved
	 */
	public static YSCViolationStruct checkOverrides(YFSContext oCtx, YSCValidationStruct oInputStruct,
			Document oGreexDoc, List<YFS_Transaction_Violation_Reference> oTransactionRefList,
			Map<String, String> oTransInfoMap, boolean bAllowTransaction,
			List<YFS_Transaction_Violation> oInputExistingViolationList) {
		// This is the non-API entry point. It evaluates the same rules with the API mode flag
		// false.
		return checkOverrideRules(oCtx, oInputStruct, oGreexDoc, oTransactionRefList, oTransInfoMap,
				bAllowTransaction, false, oInputExistingViolationList);
	}

	/**
	 * Processor. Checks if the passed in transaction has any rules that can be
	 * violated and returns a structure containing all violations raised.
	 * 
	 * @param oCtx -
	 *            YFSContext oject containing all necessary information for the
	 *            call
	 * @param oInputStruct -
	 *            input struct containing input info for this call
	 * @param oGreexDoc -
	 *            Greex style document containing all necessary info to check
	 *            rules
	 * @param oTransactionRefList -
	 *            List containing all possible reference names and values for the
	 *            transaction
	 * @param oTransInfoMap -
	 *            Map contains key value pairs which map to values of the
	 *            appropriate transaction info table (so if sale, sale_transaction_info)
	 * @param bAllowTransaction -
	 *            boolean is true if transaction passes, otherwise false
	 * @param oInputExistingViolationList -
	 *            the existing violations that were passed in by the caller in the input XML.
	 * @param bIsAPICall -
	 *            boolean value to tell us if this is the checkOverriddenRules API
	 *            being called or not
	 * @return YSCViolationStruct containing all violations and old violations
	 *         that were resolved
	 */
	private static YSCViolationStruct checkOverrideRules(
			YFSContext oCtx, YSCValidationStruct oInputStruct, Document oGreexDoc,
			List<YFS_Transaction_Violation_Reference> oTransactionRefList,
			Map<String, String> oTransInfoMap, boolean bAllowTransaction, boolean bIsAPICall,
			List<YFS_Transaction_Violation> oInputExistingViolationList) {
		cat.beginTimer("checkOverrideRules");
		try {
			// The cast assumes the "YSC" transaction cache is a YSCTransactionCache. It supplies
			// the transaction info object that new violations attach to.
			YSCTransactionCache TransCache = (YSCTransactionCache) oCtx
					.getTransactionCache("YSC");
			
			Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> existingViolationMap = null;
			List<YFS_Transaction_Violation> oViolationList = null;
			List<YFS_Transaction_Violation> oResolvedViolationList = null;

			// "0" is only the value passed to getViolationObject when the transaction is allowed.
			// That path creates no violations, so it is never stored.
			String transactionInfoID = "0";
			String sOrgCode = null;
			if (oInputStruct.getSellerOrgCode() != null) {
				sOrgCode = oInputStruct.getSellerOrgCode();
			} else if (oInputStruct.getEnterpriseOrgCode() != null) {
				sOrgCode = oInputStruct.getEnterpriseOrgCode();
			}

			if (YFCCommon.isVoid(oInputStruct.getValidation())
					|| (YFCCommon.isVoid(sOrgCode))
					|| YFCCommon.isVoid(oInputStruct.getDocType())) {
				YFCException ex = new YFCException("YFS10364");
				if (YFCCommon.isVoid(oInputStruct.getValidation())) {
					ex.setAttribute("Validation", null);
				} else {
					ex.setAttribute("ValidationID", oInputStruct.getValidation().getValidation_ID());
				}
				if (YFCCommon.isVoid(oInputStruct.getValidationDomain())) {
					ex.setAttribute("Validation Domain", null);
				} else {
					ex.setAttribute("Domain", oInputStruct.getValidationDomain().getDomain());
				}
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("DocumentType", oInputStruct.getDocType());
				throw ex;
			}

			// check if the Validation is enabled
			if (!YFCCommon.isVoid(oInputStruct.getValidationDomain())
					&& YFCCommon.equals(oInputStruct.getValidationDomain().getIs_Enabled(), "Y")
					&& oCtx.getAppContextInfoMap().containsKey("Channel")) {
				oViolationList = new ArrayList<YFS_Transaction_Violation>();
				
				// create the primary reference map object from the values in the transaction reference list
				YSCPrimaryVioRefMap oPrimaryRefMap = new YSCPrimaryVioRefMap(oInputStruct.getValidation(), oTransactionRefList);
				Map<String, String> oProperTransInfoMap = null;
				if (cat.isDebugEnabled()) {
					cat
							.debug("----------------------------------------------------------------------");
					cat.debug(oInputStruct.getValidationDomain().getDomain()
							+ " Domain Enabled");
					cat.debug("Continuing Operation");
					cat
							.debug("----------------------------------------------------------------------");
				}
				if (cat.isDebugEnabled() && !YFCCommon.isVoid(Boolean.valueOf(bAllowTransaction))) {
					cat
							.debug("----------------------------------------------------------------------");
					cat.debug("Allow Transaction = " + bAllowTransaction);
					cat
							.debug("----------------------------------------------------------------------");
				}
				List<YFS_Order_Approval_Rule> oOverrideViolations = null;
				List<Row<YFS_Order_Approval_Rule>> oOverrideRules = null;
				// Existing violations are looked up only when both the transaction info and the
				// references are present. Violations passed in the input take precedence over the
				// cached lookup.
				if (!YFCCommon.isVoid(oTransInfoMap) && !YFCCommon.isVoid(oTransactionRefList)) {
					// Get the existing violations as a map keyed by primary references
					oProperTransInfoMap = YSCValidationCheck.createProperTransInfoMap(oTransInfoMap,
							oInputStruct.getValidation().getViolation_Entity());
					if(!YFCCommon.isVoid(oInputExistingViolationList)){
						// convert the input list to a map.
						existingViolationMap = createMapFromExistingViolations(oInputStruct.getValidation(), oInputExistingViolationList);
					}
					else {
						existingViolationMap = getExistingViolationListMap(oCtx, oInputStruct.getValidation().getValidation_Key(),
								oInputStruct.getValidation().getViolation_Entity(), oProperTransInfoMap);
					}
				}

				// Violations are computed only when the caller does not allow the transaction.
				// When it is allowed, oOverrideViolations stays null, and the existing violations
				// for these primary references are expired below.
				if (!bAllowTransaction) {// no violations are allowed
					// This dereferences oTransInfoMap without a null check, so callers reaching
					// this branch must pass a map. When the map has no TransactionInfoID, one is
					// obtained and written back into the caller's map.
					transactionInfoID = oTransInfoMap.get("TransactionInfoID");

					if (YFCCommon.isVoid(transactionInfoID)) {
						transactionInfoID = YSCViolationManager.getOrCreateTranInfoID(oCtx);
						oTransInfoMap.put("TransactionInfoID", transactionInfoID);
					}

					if (cat.isDebugEnabled()) {
						cat
								.debug("----------------------------------------------------------------------");
						cat.debug("TransactionInfoID = " + transactionInfoID);
						cat
								.debug("----------------------------------------------------------------------");
					}

					// get a list of overridden violations for the transaction
					oOverrideRules = getOverrideRules(oCtx, oInputStruct);

					YFS_Transaction_Info oTranInfo = (YFS_Transaction_Info) TransCache
							.getTransactionInfo(oCtx, oTransInfoMap
									.get("TransactionInfoID"), oInputStruct.getValidation()
									.getViolation_Entity());
					// Every caller-supplied attribute, including TransactionInfoID, is copied onto
					// the cached transaction info, so violations and approvers link to the same
					// record.
					for (Map.Entry<String, String> entry : oTransInfoMap.entrySet()) {
						oTranInfo.setAttrForXMLName(entry.getKey(), entry.getValue());
					}
					if (!oOverrideRules.isEmpty()) {
						if (YFCCommon.equals(oInputStruct.getValidation().getIs_User_Exit_Active(), "Y")) {
							try {
								oCtx.setUEParam("EnterpriseCode", sOrgCode);
								oCtx.setUEParam("DocumentType", oInputStruct.getDocType());

								YFSGetExternalDataForValidationUE oUE = (YFSGetExternalDataForValidationUE) oCtx
										.getUserExit("yfs.ue.getExternalDataForValidation.class", true);
								if (!YFCCommon.isVoid(oUE) && !YFCCommon.isVoid(oGreexDoc)) {
									
									YFCDocument oUEInDoc = YFCDocument.createDocument("Validation");
									YFCElement NewElement = oUEInDoc.getDocumentElement();
									NewElement.setAttribute("ValidationKey", oInputStruct.getValidation().getValidation_Key());
									NewElement.setAttribute("ValidationID", oInputStruct.getValidation().getValidation_ID());
									NewElement.setAttribute("OrganizationCode", sOrgCode);
									NewElement.setAttribute("Domain", oInputStruct.getValidationDomain().getDomain());
									NewElement.setAttribute("APIName", YFCLogRegistry.getCurrentApi().split(":")[0]);
									NewElement.setAttribute("TransactionInfoID", transactionInfoID);

									YFCNode oNode = YFCDocument.getNodeFor(oGreexDoc.getFirstChild());
									oNode = oUEInDoc.importNode(oNode, true);
									NewElement.appendChild(oNode);

									Document oUEOutDoc = oUE.getExternalDataForValidationUE(oCtx.getEnvironment(), oUEInDoc.getDocument());
									oGreexDoc = oUEOutDoc;
								}

							} catch (YFSUserExitException exUE) {
								YFCException ex = new YFCException(exUE, exUE.getMessage());
								ex.setAttribute("UserExit", "yfs.ue.getExternalDataForValidation.class");
								throw ex;
							}
						}

						// process all non-greex overridden rules
						oOverrideViolations = processNoGreexOverriddenRules(oCtx, oOverrideRules);

						// A no-Greex rule whose Is_Override is "Z" or "Y" settles the outcome
						// without conditions, so the Greex rules are not evaluated at all.
						boolean processGreex = true;
						for (YFS_Order_Approval_Rule oar : oOverrideViolations){
							if(YFCCommon.equals(oar.getIs_Override(), "Z") || YFCCommon.equals(oar.getIs_Override(), "Y")) {
								processGreex = false;
								break;
							}
								
						}
						if (processGreex){
							oOverrideViolations.addAll(processOverrideViolations(oCtx, oOverrideRules, oGreexDoc));
						}
					}
					if (cat.isDebugEnabled()) {
						cat
								.debug("----------------------------------------------------------------------");
						cat
								.debug("Number of Rules Evaluated = "
										+ (null == oOverrideRules ? 0
												: oOverrideRules.size()));
						cat
								.debug("----------------------------------------------------------------------");
					}

					if (null != oOverrideViolations && !oOverrideViolations.isEmpty()) {
						// The sort decides which rule wins. The first "Z" or "Y" rule after
						// sorting replaces every violation gathered so far and stops the loop. "X"
						// rules only add pending-approval violations.
						Collections.sort(oOverrideViolations, new ruleSort());
						for (YFS_Order_Approval_Rule oCurrentRule : oOverrideViolations) {
							YFS_Transaction_Violation oViolation;

							// A rule without a Validation_Key is skipped and produces no
							// violation.
							if (YFCCommon.equals(oCurrentRule.getIs_Override(), "Z")
									&& !YFCCommon.isVoid(oCurrentRule.getValidation_Key())) {
								oViolationList.clear();
								oViolation = getViolationObject(oCtx, oCurrentRule.getRule_ID(), oCurrentRule
										.getOrganization_Code(), oInputStruct.getValidation().getValidation_ID(),
										oInputStruct.getValidation().getDomain(), oCurrentRule.getMessage_Code(), transactionInfoID,
										YSCConstants.YSC_TRANS_SYSREJECTED, oInputStruct.getDocType(), oTransactionRefList);

								oViolationList.add(oViolation);
								oViolation.setTransaction_Info_ID(oTranInfo.getTransaction_Info_ID());
								oViolation.setTransaction_Info(oTranInfo);
								break;
							} else if (YFCCommon.equals(oCurrentRule.getIs_Override(),"Y")
									&& !YFCCommon.isVoid(oCurrentRule.getValidation_Key())) {
								oViolationList.clear();
								oViolation = getViolationObject(oCtx, oCurrentRule.getRule_ID(), oCurrentRule
										.getOrganization_Code(), oInputStruct.getValidation().getValidation_ID(),
										oInputStruct.getValidation().getDomain(), oCurrentRule.getMessage_Code(), transactionInfoID,
										YSCConstants.YSC_TRANS_SYSAPPROVED, oInputStruct.getDocType(), oTransactionRefList);
								oViolationList.add(oViolation);
								oViolation.setTransaction_Info_ID(oTranInfo.getTransaction_Info_ID());
								oViolation.setTransaction_Info(oTranInfo);
								break;
							} else if (YFCCommon.equals(oCurrentRule.getIs_Override(), "X") && !YFCCommon.isVoid(oCurrentRule.getValidation_Key())){
								oViolation = getViolationObject(oCtx, oCurrentRule.getRule_ID(), oCurrentRule
										.getOrganization_Code(), oInputStruct.getValidation().getValidation_ID(),
										oInputStruct.getValidation().getDomain(), oCurrentRule.getMessage_Code(), transactionInfoID,
										YSCConstants.YSC_TRANS_PENDAPPROVAL, oInputStruct.getDocType(), oTransactionRefList);
								oViolationList.add(oViolation);
								oViolation.setTransaction_Info_ID(oTranInfo.getTransaction_Info_ID());
								oViolation.setTransaction_Info(oTranInfo);
							}
						}
					}
				}

				// process all of the previous approvals (expired and non-expired)
				if (null != oOverrideViolations && !oOverrideViolations.isEmpty()) {
					List<List<YFS_Transaction_Violation>> oViolationListList = processPreviousApprovalsMap(oCtx,
							oViolationList, oTransactionRefList, oPrimaryRefMap, oInputStruct.getValidation(), existingViolationMap,
							YFCCommon.equals(oInputStruct.getValidation().getIs_Approval_Required_On_Reoccurence(), "Y"));
					oViolationList = oViolationListList.get(0);
					oResolvedViolationList = (List<YFS_Transaction_Violation>) oViolationListList.get(1);
				} else if (null != existingViolationMap && null != existingViolationMap.get(oPrimaryRefMap)) {
					// we need to expire all the existing
					// violations
					for (YFS_Transaction_Violation tv : existingViolationMap.get(oPrimaryRefMap)) {
						tv.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
						oViolationList.add(tv);
					}
				}

				// Set the caching maps on all the processed violations
				setCachingMapsOnViolations(oProperTransInfoMap, oPrimaryRefMap, oViolationList, oResolvedViolationList);

				if (cat.isDebugEnabled()) {
					cat
							.debug("----------------------------------------------------------------------");
					cat
							.debug("Total Number of New and Merged Violations = "
									+ (null == oViolationList ? 0
											: oViolationList.size()));
					printViolationData(oViolationList);
					cat.debug("Total Number of Resolved Violations = "
							+ (null == oResolvedViolationList ? 0
									: oResolvedViolationList.size()));
					cat
							.debug("----------------------------------------------------------------------");
				}
				// save the final results in the ResultStruct and return it
				YSCViolationStruct oResultStruct = new YSCViolationStruct(oInputStruct.getValidation(),
						oViolationList, oResolvedViolationList, oOverrideRules != null ? oOverrideRules.size() : 0);
				return oResultStruct;
			} else {
				if (cat.isDebugEnabled()) {
					cat
							.debug("----------------------------------------------------------------------");
					cat.debug("Domain Disabled");
					cat
							.debug("----------------------------------------------------------------------");
				}
				// With the domain disabled or no "Channel" in the app context, the result has no
				// violations, so the output later reports AllowTransaction "Y".
				YSCViolationStruct oResultStruct = new YSCViolationStruct(oInputStruct.getValidation(), null, null, 0);
				return oResultStruct;
			}
		} finally {
			cat.endTimer("checkOverrideRules");
		}
	}

	/**
	 * Set the "cache" maps onto all of the violations for later saving.
	 * 
	 * @param oProperTransInfoMap Map<String,String>
	 * @param oPrimaryRefMap YSCPrimaryVioRefMap
	 * @param oViolationList List<YFS_Transaction_Violation>
	 * @param oResolvedViolationList List<YFS_Transaction_Violation>
	 */
	private static void setCachingMapsOnViolations(Map<String, String> oProperTransInfoMap,
			YSCPrimaryVioRefMap oPrimaryRefMap, List<YFS_Transaction_Violation> oViolationList,
			List<YFS_Transaction_Violation> oResolvedViolationList) {
		if (null != oViolationList) {
			for (YFS_Transaction_Violation tv : oViolationList) {
				tv.setProperTransInfoMap(oProperTransInfoMap);
				tv.setPrimaryVioRefMap(oPrimaryRefMap);
			}
		}
		if (null != oResolvedViolationList) {
			for (YFS_Transaction_Violation tv : oResolvedViolationList) {
				tv.setProperTransInfoMap(oProperTransInfoMap);
				tv.setPrimaryVioRefMap(oPrimaryRefMap);
			}
		}

	}

	/**
	 * Identifies the Non-Greex Overridden Rules, i.e. the rules that have no
	 * Greex rule associated. These rules always apply.
	 * 
	 * @param oCtx -
	 *            YFCContext object containing required info about transaction
	 * @param oOverrideRules -
	 *            All of the overridden rules in the system that are
	 *            potentially applicable
	 * @return -
	 *         List<YFS_Order_Approval_Rule> - List containing all the
	 *         non-Greex overridden rules which apply
	 */
	@SuppressWarnings("unchecked")
	private static List<YFS_Order_Approval_Rule> processNoGreexOverriddenRules(
			YFSContext oCtx, List<Row<YFS_Order_Approval_Rule>> oOverrideRules) {
		cat.beginTimer("processNoGreexOverriddenRules");
		try {
			List<YFS_Order_Approval_Rule> oResultList = new ArrayList<YFS_Order_Approval_Rule>();
			YFS_Order_Approval_Rule oCurrentRule;

			for (Row<YFS_Order_Approval_Rule> oCurrentRow : oOverrideRules) {
				oCurrentRule = oCurrentRow.getContent();
				// A rule with no Greex rule applies without conditions.
				if (YFCCommon.isVoid(oCurrentRule.getGreex_Rule())) {
					cat
							.debug("----------------------------------------------------------------------");
					cat
							.debug("No Greex Rule for Overridden Rule with ID:");
					cat.debug(oCurrentRule.getRule_ID());
					cat.debug("Rule Applies");
					cat
							.debug("----------------------------------------------------------------------");
					oResultList.add(oCurrentRule);
				}
			}
			return oResultList;
		} finally {
			cat.endTimer("processNoGreexOverriddenRules");
		}
	}

	/**
	 * This method converts the transaction info map from the passed in info
	 * to a map for the transaction info entity of the violation entity.
	 * <p>
	 * The map returned has only those fields in it that are columns of the
	 * transaction info entity, without the TransactionInfoID
	 * </p>
	 * 
	 * @param oTransInfoMap
	 *            Map of name value pairs that is used to query the transaction
	 *            info table for relevant records
	 * @param sViolationEntity
	 *            the violation entity of the validation
	 * @return New map for querying the database
	 */
	public static Map<String, String> createProperTransInfoMap(
			Map<String, String> oTransInfoMap, String sViolationEntity) {
		cat.beginTimer("createProperTransInfoMap");
		try {
			YFCEntityDBHome oTransInfoInstance = YFCEntityDBHome
					.lookupSubclassDBHome(sViolationEntity + "_Transaction_Info");
			Map<String, String> oProperTransInfoMap = new HashMap<String, String>();
			for (Map.Entry<String, String> oEntry : oTransInfoMap.entrySet()) {
				// TransactionInfoID is dropped so that the map holds only attributes to match on,
				// along with the entity's own columns.
				if (!YFCCommon.equals(oEntry.getKey(),
						"TransactionInfoID")
						&& (oTransInfoInstance.getColumnName(oEntry.getKey()) != null)) {
					oProperTransInfoMap.put(oEntry.getKey(), oEntry.getValue());
				}
			}
			return oProperTransInfoMap;
		} finally {
			cat.endTimer("createProperTransInfoMap");
		}
	}

	/**
	 * Processes input and existing data to build the resulting list of
	 * violations. Existing violations that match a new violation are kept,
	 * the remaining existing violations with the same primary references are
	 * expired.
	 * 
	 * @param oCtx-
	 *            YCFContext oject containing all relevant information abotu tx
	 * @param oNewViolationList-
	 *            List of all new violations for this transaction
	 * @param oNewViolationRefList-
	 *            List of all new references for this transaction
	 * @param oPrimaryRefMap-
	 *            primary references of this transaction
	 * @param oValidation-
	 *            the validation of the violations
	 * @param existingViolationMap-
	 *            existing violations keyed by their primary references
	 * @param filterViolations-
	 *            true if approval is required on reoccurence
	 * @return - a list of 2 lists (list of transactions that need to be sent
	 *         back up in the CheckViolations APIs and a second entry that is
	 *         always null)
	 */
	public static List<List<YFS_Transaction_Violation>> processPreviousApprovalsMap(
			YFSContext oCtx,
			List<YFS_Transaction_Violation> oNewViolationList,
			List<YFS_Transaction_Violation_Reference> oNewViolationRefList,
			YSCPrimaryVioRefMap oPrimaryRefMap,
			YFS_Validation oValidation,
			Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> existingViolationMap,
			boolean filterViolations) {
		cat.beginTimer("processPreviousApprovalsMap");
		try {

			// The result always holds exactly two entries: the violations to report, and a second
			// list that is null.
			List<List<YFS_Transaction_Violation>> oReturnList = new ArrayList<List<YFS_Transaction_Violation>>(2);
			// this will hold the tentative list of violations in which we can later update the sequencing.
			List<YFS_Transaction_Violation> consolidatedViolations = new ArrayList<YFS_Transaction_Violation>();

			//check for early return
			if(null == existingViolationMap || existingViolationMap.size() == 0){
				//we have no previous violations to deal with
				buildNewViolations(oCtx, oNewViolationList, consolidatedViolations);
				oReturnList.add(consolidatedViolations);
				oReturnList.add(null);
				return oReturnList;
			}

			// used to record the list of previous violations found to be matching
			HashSet<YFS_Transaction_Violation> matchedPrevViolations = new HashSet<YFS_Transaction_Violation>();

			// find all existing past violations with the same Primary Ref Map
			List<YFS_Transaction_Violation> targetedViolations = existingViolationMap.get(oPrimaryRefMap);

			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat
						.debug("Total Number of Existing Violation Records for Transaction Info Map, Validation & Primary Refs = "
								+ (null == targetedViolations ? 0
										: targetedViolations.size()));
				cat
						.debug("----------------------------------------------------------------------");
			}
			
			
			// now loop through all the new violations and look for a perfect match among the existing ones
			List<YFS_Transaction_Violation> unmatchedNewViolations = (null == targetedViolations) ? oNewViolationList : new ArrayList<YFS_Transaction_Violation>();
			if (null != targetedViolations) {
				cat.debug("Checking Existing Violations with the same set of Primary References for matches.");
				for (YFS_Transaction_Violation oNewViolation : oNewViolationList) {
					boolean isMatch = false;
					for (YFS_Transaction_Violation oPreviousViolation : targetedViolations) {
						cat.debug("Checking Existing Violation " + oPreviousViolation.getTransaction_Violation_Key() + " for a match.");
						// Expired violations are never matched again, so a reoccurring violation
						// creates a new record instead of reviving an expired one.
						if(YSCConstants.YSC_TRANS_EXPIRED.equals(oPreviousViolation.getStatus())){
							cat.debug("Violation is already expired. Skipping.");
							continue;
						}
						String sViolationMatch = getViolationMatch(oPreviousViolation, oNewViolation, oNewViolationRefList, oValidation);
						cat.debug("Match Result: " + sViolationMatch);
						// A perfect match keeps the existing record, and the new violation is
						// dropped. The new violation's references are used only to refresh the
						// kept record.
						if (YFCCommon.equals(sViolationMatch, PERFECT_MATCH)) {
							if (YFCCommon.equals(oPreviousViolation.getRefresh_References(), "Y")) {
								refreshReferenceList(oCtx, oPreviousViolation, oNewViolation.getTransaction_Violation_ReferenceList());
							}
							isMatch = true;
							consolidatedViolations.add(oPreviousViolation);
							cat.debug("A match was found for Existing Violation " + oPreviousViolation
									+ ". NOT expiring this Violation.");
							// mark this previous violation as having matched to
							// an old record
							matchedPrevViolations.add(oPreviousViolation);
							break;
						}
					}
					if (!isMatch) {
						unmatchedNewViolations.add(oNewViolation);
					}
				}
			}
			
			// This applies only when approval is not required on reoccurrence. A new violation
			// that closely matches one filed under other primary references takes over that
			// violation's approved or rejected outcome as a system status.
			if(!filterViolations){
				// Only try to find close matches if Reapproval is not required on Reoccurence
				// Look for new violations that match previous ones, but have different primary refs
				cat.debug("Checking Existing Violations with a different set of Primary References for matches. (ReapprovalRequired=\"N\")");
				for (YFS_Transaction_Violation oNewViolation : unmatchedNewViolations) {
					boolean bIsNonPerfectMatch = false;
					YFS_Transaction_Violation oNonPerfectMatch = null;
					for (Map.Entry<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> entry : existingViolationMap.entrySet()) {
						if(bIsNonPerfectMatch){
							// exit the outer loop
							break;
						}
						// Groups with the same primary references were already handled by the
						// perfect-match pass above.
						if (!entry.getKey().equals(oPrimaryRefMap)) {
							for (YFS_Transaction_Violation oPreviousViolation : entry.getValue()) {
								cat.debug("Checking Existing Violation " + oPreviousViolation.getTransaction_Violation_Key() + " for a match.");
								if(YSCConstants.YSC_TRANS_EXPIRED.equals(oPreviousViolation.getStatus())){
									// no need to check expired violations
									cat.debug("Violation is already expired. Skipping.");
									continue;
								}
								String sViolationMatch = getViolationMatch(oPreviousViolation, oNewViolation, oNewViolationRefList, oValidation);
								cat.debug("Match Result: " + sViolationMatch);
								if (YFCCommon.equals(sViolationMatch, NON_PERFECT_MATCH)) {
									bIsNonPerfectMatch = true;
									oNonPerfectMatch = oPreviousViolation;
									break;
								}
							}
						}
					}
					if(bIsNonPerfectMatch){
						// we have found violations for other Primary References that match
						
						// check for an approved state and automatically approve this newly merged violation
						if(YSCConstants.YSC_TRANS_APPROVED.equals(oNonPerfectMatch.getStatus())){
							oNewViolation.setStatus(YSCConstants.YSC_TRANS_SYSAPPROVED);
						}
						// check for an rejected state and automatically reject this newly merged violation
						else if(YSCConstants.YSC_TRANS_REJECTED.equals(oNonPerfectMatch.getStatus())){
							oNewViolation.setStatus(YSCConstants.YSC_TRANS_SYSREJECTED);
						}
						cat.debug("A match was found for Existing Violation " + oNonPerfectMatch
								+ ". NOT expiring this Violation.");
						// mark this previous violation as having matched to
						// an old record
						matchedPrevViolations.add(oNonPerfectMatch);
					}
				}
			}

			// Build the new violations that were not matched
			buildNewViolations(oCtx, unmatchedNewViolations, consolidatedViolations);
			int numExpiring = 0;
			if (null != targetedViolations) {
				// find the unmatched previous violations (to expire)
				cat.debug("Checking Existing Violations with the same set of Primary References for expiration.");
				// Any existing violation with the same primary references that no new violation
				// matched is expired and returned. The caller then saves the expiry.
				for (YFS_Transaction_Violation oViolation : targetedViolations) {
					if (!matchedPrevViolations.contains(oViolation)) {
						cat.debug("Expiring Violation " + oViolation.getTransaction_Violation_Key()
								+ " because it did not match any New Violations");
						numExpiring++;
						oViolation.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
						consolidatedViolations.add(oViolation);
					}
				}
			}

			if (cat.isDebugEnabled()) {
				cat
						.debug("----------------------------------------------------------------------");
				cat
						.debug("Total Number of Violations Applicable = "
								+ consolidatedViolations.size());
				cat
						.debug("----------------------------------------------------------------------");
				cat
						.debug("----------------------------------------------------------------------");
				cat.debug("Total Number of Expiring Violations = "
						+ (numExpiring));
				cat
						.debug("----------------------------------------------------------------------");
			}
			// The second element is always null here. Callers read index 1 as the resolved list,
			// so it stays null.
			oReturnList.add(consolidatedViolations);
			oReturnList.add(null);
			return oReturnList;
		} finally {
			cat.endTimer("processPreviousApprovalsMap");
		}
	}

	/**
	 * Builds the new violations that are required, with their approval statuses,
	 * and attaches them to their transaction info
	 * @param oCtx
	 * @param unmatchedNewViolations
	 * @param consolidatedViolations
	 */
	private static void buildNewViolations(YFSContext oCtx,
			List<YFS_Transaction_Violation> unmatchedNewViolations, List<YFS_Transaction_Violation> consolidatedViolations) {
		cat.beginTimer("buildNewViolations");
		try{
			for (YFS_Transaction_Violation oNewViolation : unmatchedNewViolations) {
				YFS_Order_Approval_Rule oApprovalRule = oNewViolation.getOrder_Approval_Rule();
				YFS_Transaction_Info oTransInfo = oNewViolation.getTransaction_Info();
				HashMap<YFS_Transaction_Approver, String[]> oApproverList = getApproverList(oCtx, oApprovalRule, oTransInfo, oNewViolation.getOrganization_Code());
				// Approval statuses are created only for "X" (pending approval) rules.
				// System-approved and system-rejected violations get no approvers.
				if (YFCCommon.equals(oApprovalRule.getIs_Override(), "X")) {
					for (YFS_Transaction_Approver oApprover : oApproverList.keySet()) {
						YFS_Transaction_Approval_Status oApprovalStatus = YFS_Transaction_Approval_Status.newInstance(oCtx);
						if (YFCCommon.isVoid(oApprovalStatus.getApproval_Status_Key())) {
							oApprovalStatus.setApproval_Status_Key(oApprovalStatus.getDBHomeInstance().getKey(oApprovalStatus.getDBContext(),
									oApprovalStatus.getTableName()));
						}
						oApprovalStatus.setIs_Mandatory(oApproverList.get(oApprover)[0]);
						oApprovalStatus.setStatus(oNewViolation.getStatus());
						// The approver array holds mandatory flag, sequence and predecessor
						// sequence at indexes 0, 1 and 2, as filled in getApproverList.
						oApprovalStatus.setApprover_Sequence(Long.valueOf(oApproverList.get(oApprover)[1]));
						oApprovalStatus.setPrevious_Approver_Sequence(oApproverList.get(oApprover)[2]);

						oApprovalStatus.setTransaction_Approver(oApprover);
						oApprovalStatus.setTransaction_Approver_Key(oApprover.getTransaction_Approver_Key());

						oApprovalStatus.setTransaction_Violation(oNewViolation);
						oApprovalStatus.setApprover_User_ID(oApprover.getUser_ID());

						oNewViolation.addTransaction_Approval_Status(oApprovalStatus);
						oApprover.addTransaction_Approval_Status(oApprovalStatus);
					}
				}
				oNewViolation.setTransaction_Info(oTransInfo);
				// The sequence number is assigned only here, once the violation is attached.
				// getViolationObject sets it to 0 until then.
				oNewViolation.setSequence_Number(oNewViolation.getNextSequenceNo());
				oTransInfo.addTransaction_Violation(oNewViolation);
				consolidatedViolations.add(oNewViolation);
			}
		}
		finally {
			cat.endTimer("buildNewViolations");
		}
	}

	/**
	 * The rule, organization, document type, validation and domain must all be equal before
	 * references are compared at all. Otherwise the result is NO_MATCH without touching any
	 * reference flags.
	 */
	private static String getViolationMatch(YFS_Transaction_Violation oPreviousViolation,
			YFS_Transaction_Violation oNewViolation,
			List<YFS_Transaction_Violation_Reference> oNewViolationRefList, 
			YFS_Validation oValidation) {
		if (YFCCommon.equals(oPreviousViolation.getApproval_Rule_ID(), oNewViolation.getApproval_Rule_ID())
				&& YFCCommon.equals(oPreviousViolation.getOrganization_Code(), oNewViolation.getOrganization_Code())
				&& YFCCommon.equals(oPreviousViolation.getDocument_Type(), oNewViolation.getDocument_Type())
				&& YFCCommon.equals(oPreviousViolation.getValidation_ID(), oNewViolation.getValidation_ID())
				&& YFCCommon.equals(oPreviousViolation.getDomain(), oNewViolation.getDomain())){
			return getReferenceMatch(oPreviousViolation, oNewViolation, oValidation);
		}
		return NO_MATCH;
	}

	public static String REF_MATCH = "Match";
	public static String REF_CLOSE_MATCH = "CloseMatch";
	public static String NO_MATCH = "NONE";
	public static String NON_PERFECT_MATCH = "NONPERFECT";
	public static String PERFECT_MATCH = "PERFECT";

	/**
	 * Determines if the referenceLists associated with the two violations match.
	 * Uses an N squared item by item matching algorithm.
	 * @param oPreviousViolation - the previous violation
	 * @param oNewViolation - the newly passed in violation
	 * @param oValidation YFS_Validation
	 * @return String NO_MATCH, NON_PERFECT_MATCH or PERFECT_MATCH based on the references of the new and the previous violation.
	 */
	private static String getReferenceMatch(YFS_Transaction_Violation oPreviousViolation, YFS_Transaction_Violation oNewViolation, YFS_Validation oValidation) {
		// The comparison marks the references of both violations through setAttribute. A
		// PERFECT_MATCH that needs a refresh returns with those marks still set; every other
		// outcome clears them on both violations.
		cat.beginTimer("getReferenceMatch");
		try {
			if(cat.isDebugEnabled()){
				cat.debug("Checking New Violation " + oNewViolation.getTransaction_Violation_Key() + 
						" and Existing Violation " + oPreviousViolation.getTransaction_Violation_Key() + " for Reference Match.");
				cat.debug("----------------------------------------------------------------------");
				cat.debug("New Violation");
				for(YFS_Transaction_Violation_Reference tvr : oNewViolation.getTransaction_Violation_ReferenceList()){
					cat.debug("Reference Name: " + tvr.getReference_Name() + " Reference Value: " + tvr.getReference_Value());
				}
				cat.debug("----------------------------------------------------------------------");
				cat.debug("Existing Violation");
				for(YFS_Transaction_Violation_Reference tvr : oPreviousViolation.getTransaction_Violation_ReferenceList()){
					cat.debug("Reference Name: " + tvr.getReference_Name() + " Reference Value: " + tvr.getReference_Value());
				}
				cat.debug("----------------------------------------------------------------------");
			}
			int countNewNonInfo=0;
			int countPrevNonInfo=0;
			boolean perfectMatch = true;
			boolean refreshInfoRefs = false;
			
			HashSet<String> primaryRefs = oValidation.getPrimaryReferenceNames();
			HashSet<String> informationalRefs = oValidation.getInformationalReferenceNames();
			
			//build counts of non-informational references
			for(YFS_Transaction_Violation_Reference tvr : oPreviousViolation.getTransaction_Violation_ReferenceList()){
				if(!informationalRefs.contains(tvr.getReference_Name())){
					countPrevNonInfo++;
				}
			}
			for(YFS_Transaction_Violation_Reference tvr : oNewViolation.getTransaction_Violation_ReferenceList()){
				if(!informationalRefs.contains(tvr.getReference_Name())){
					countNewNonInfo++;
				}
			}
			
			//check counts of non-informational references
			if(countPrevNonInfo != countNewNonInfo){
				cat.debug("New Violaton non-informational Reference count: " + countNewNonInfo);
				cat.debug("Prev Violaton non-informational Reference count: " + countPrevNonInfo);
				cat.debug("Returning NO_MATCH because the number of non-informational References does not match.");
				return NO_MATCH;
			}
			
			// The numbers of informational references differ, so even a perfect match must rewrite
			// the stored informational references.
			if((oNewViolation.getTransaction_Violation_ReferenceList().size()-countNewNonInfo) != 
					(oPreviousViolation.getTransaction_Violation_ReferenceList().size()-countPrevNonInfo)){
				refreshInfoRefs = true;
			}
			
			for (YFS_Transaction_Violation_Reference prevTVR : oPreviousViolation.getTransaction_Violation_ReferenceList()) {
				boolean hasSameRef = false;
				YFS_Transaction_Violation_Reference closestNewTVR = null;
				YFS_Transaction_Violation_Reference switchedOldTVR = null;
				for (YFS_Transaction_Violation_Reference newTVR : oNewViolation.getTransaction_Violation_ReferenceList()) {
					// A reference pair counts as identical only when neither side has been paired
					// yet and both name and value are equal. REF_MATCH is stored on both
					// references, so neither can be paired again during this comparison.
					if(YFCCommon.isVoid((Object) newTVR.getAttribute(REF_MATCH)) && YFCCommon.isVoid((Object) prevTVR.getAttribute(REF_MATCH)) && 
							YFCCommon.equals(prevTVR.getReference_Name(), newTVR.getReference_Name()) && 
							YFCCommon.equals(prevTVR.getReference_Value(), newTVR.getReference_Value())){
						//we have a match!
						hasSameRef = true;
						prevTVR.setAttribute(REF_MATCH, newTVR);
						newTVR.setAttribute(REF_MATCH, prevTVR);
						// The new reference already held a close (same-name, different-value)
						// pairing from an earlier previous reference. Now that it has an exact
						// partner, that close pairing is taken back and may be handed to another
						// candidate.
						if(!YFCCommon.isVoid((Object) newTVR.getAttribute(REF_CLOSE_MATCH))){
							//we have a see saw situation, we may need to switch the closest ref with the new match
							if(closestNewTVR == null ){
								// no closest new ref yet, keep looking for one to give to the switched old ref
								switchedOldTVR = (YFS_Transaction_Violation_Reference)newTVR.getAttribute(REF_CLOSE_MATCH);
								newTVR.setAttribute(REF_CLOSE_MATCH, null);
								switchedOldTVR.setAttribute(REF_CLOSE_MATCH, null);
								continue;
							}
							else{
								// this is the case where the ref we found require the closest new ref, but we had a closest new ref
								switchedOldTVR = (YFS_Transaction_Violation_Reference)newTVR.getAttribute(REF_CLOSE_MATCH);
								switchedOldTVR.setAttribute(REF_CLOSE_MATCH, closestNewTVR);
								closestNewTVR.setAttribute(REF_CLOSE_MATCH, switchedOldTVR);
								newTVR.setAttribute(REF_CLOSE_MATCH, null);
							}
						}
						break;
					}
					else if(YFCCommon.isVoid((Object) newTVR.getAttribute(REF_MATCH)) && YFCCommon.isVoid((Object) newTVR.getAttribute(REF_CLOSE_MATCH)) && 
							YFCCommon.equals(prevTVR.getReference_Name(), newTVR.getReference_Name())){
						//we have a closer match
						closestNewTVR = newTVR;
						// The exact match was found earlier in this scan, so this candidate goes
						// to the previous reference that the exact match displaced.
						if(hasSameRef) {
							//handle the case where we already have one of these refs that has the same name, but a different value
							switchedOldTVR.setAttribute(REF_CLOSE_MATCH, closestNewTVR);
							closestNewTVR.setAttribute(REF_CLOSE_MATCH, switchedOldTVR);
							break;
						}
					}
				}
				// Only a previous reference without an identical partner reaches here.
				// Informational references never block a perfect match; they only mark the stored
				// set for refresh.
				if(!hasSameRef){
					//no identical reference was found
					if(informationalRefs.contains(prevTVR.getReference_Name())){
						//this is an informational reference, remember the closest new ref so that it can be refreshed
						refreshInfoRefs = true;
						if(closestNewTVR != null){
							prevTVR.setAttribute(REF_CLOSE_MATCH, closestNewTVR);
							closestNewTVR.setAttribute(REF_CLOSE_MATCH, prevTVR);
						}
					}
					else{
						// cant be a PERFECT_MATCH 
						perfectMatch = false;
						cat.debug("Cannot be a PERFECT_MATCH because a match could not be found for Existing Violation's non-informational Reference. " +
								"Key: "+prevTVR.getTransaction_Violation_Reference_Key()+" Name: "+prevTVR.getReference_Name()+" Value: "+prevTVR.getReference_Value());
						// A missing primary reference still allows a NON_PERFECT_MATCH, because
						// such violations are grouped under a different primary-reference key. A
						// missing non-primary, non-informational reference rules out any match.
						if(!primaryRefs.contains(prevTVR.getReference_Name())){
							// Flags are cleared before each non-perfect return, so that marks left
							// on the references do not leak into the next comparison.
							clearReferenceFlags(oPreviousViolation.getTransaction_Violation_ReferenceList());
							clearReferenceFlags(oNewViolation.getTransaction_Violation_ReferenceList());
							cat.debug("Returning NO_MATCH because a match could not be found for Existing Violation's non-primary non-informational Reference. " +
									"Key: "+prevTVR.getTransaction_Violation_Reference_Key()+" Name: "+prevTVR.getReference_Name()+" Value: "+prevTVR.getReference_Value());
							return NO_MATCH;
						}
					}
				}
			}
			if(perfectMatch){
				// For a perfect match that needs a refresh, the REF_MATCH and REF_CLOSE_MATCH
				// flags are deliberately left in place. refreshReferenceList reads them to decide
				// which references to delete, modify or create.
				if(refreshInfoRefs){
					oPreviousViolation.setRefresh_References("Y");
				}
				else{
					clearReferenceFlags(oPreviousViolation.getTransaction_Violation_ReferenceList());
					clearReferenceFlags(oNewViolation.getTransaction_Violation_ReferenceList());
				}
				cat.debug("Returning PERFECT_MATCH");
				return PERFECT_MATCH;
			}
			else{
				clearReferenceFlags(oPreviousViolation.getTransaction_Violation_ReferenceList());
				clearReferenceFlags(oNewViolation.getTransaction_Violation_ReferenceList());
				cat.debug("Returning NON_PERFECT_MATCH");
				return NON_PERFECT_MATCH;
			}
		} finally {
			cat.endTimer("getReferenceMatch");
		}
	}
	
	private static void clearReferenceFlags(List<YFS_Transaction_Violation_Reference> oReferences) {
		cat.beginTimer("clearReferenceFlags");
		try {
			for(YFS_Transaction_Violation_Reference oReference : oReferences){
				clearReferenceFlags(oReference);
			}
		} finally {
			cat.endTimer("clearReferenceFlags");
		}
	}

	private static void clearReferenceFlags(YFS_Transaction_Violation_Reference oReference) {
		cat.debug("Clearing Reference Flags for Violation Reference: "+oReference.getTransaction_Violation_Reference_Key());
		oReference.setAttribute(REF_MATCH, null);
		oReference.setAttribute(REF_CLOSE_MATCH, null);
	}

	private static void refreshReferenceList(YFSContext oCtx, 
			YFS_Transaction_Violation oPreviousViolation, 
			List<YFS_Transaction_Violation_Reference> oNewVioRefList) {
		// This relies on the flags that getReferenceMatch left on a perfect match. Unpaired
		// previous references are deleted, and close-paired ones take the value of their new
		// partner.
		for(YFS_Transaction_Violation_Reference prevTVR : oPreviousViolation.getTransaction_Violation_ReferenceList()){
			if(YFCCommon.isVoid((Object)prevTVR.getAttribute(REF_MATCH)) && YFCCommon.isVoid((Object)prevTVR.getAttribute(REF_CLOSE_MATCH))){
				//Remove this value, it is no longer part of the set of references
				prevTVR.setDBAction("Delete");
			}
			else if((!YFCCommon.isVoid((Object)prevTVR.getAttribute(REF_CLOSE_MATCH)))){
				//Replace the value with the new closest match
				prevTVR.setReference_Value(((YFS_Transaction_Violation_Reference)prevTVR.getAttribute(REF_CLOSE_MATCH)).getReference_Value());
				prevTVR.setDBAction("Modify");
			}
		}
		// New references with no exact or close partner are added as new rows under the previous
		// violation's key.
		for(YFS_Transaction_Violation_Reference newTVR : oNewVioRefList){
			if(YFCCommon.isVoid((Object)newTVR.getAttribute(REF_MATCH)) && YFCCommon.isVoid((Object)newTVR.getAttribute(REF_CLOSE_MATCH))){
				//Add this value, it is new
				YFS_Transaction_Violation_Reference addedTVR = YFS_Transaction_Violation_Reference.newInstance(oCtx);
				addedTVR.setReference_Name(newTVR.getReference_Name());
				addedTVR.setReference_Value(newTVR.getReference_Value());
				addedTVR.setTransaction_Violation_Reference_Key(addedTVR.getDBHomeInstance().getKey(addedTVR.getDBContext(), addedTVR.getTableName()));
				addedTVR.setTransaction_Violation_Key(oPreviousViolation.getTransaction_Violation_Key());
				addedTVR.setTransaction_Violation(oPreviousViolation);
				oPreviousViolation.addTransaction_Violation_Reference(addedTVR);
				addedTVR.setDBAction("Create");
			}
		}
	}
	public static List<Row<YFS_Order_Approval_Rule>> getOverrideRules(
			YFSContext oCtx, YSCValidationStruct oInputStruct) {
		cat.beginTimer("getOverrideRules");
		try {

			HashSet<String> colOrgCodes;
			List<String> colRegionKey;
			List<Row<YFS_Order_Approval_Rule>> oRuleList;
			String sOrgCode = "";
			if (oInputStruct.getSellerOrgCode() != null) {
				sOrgCode = oInputStruct.getSellerOrgCode();
			} else if (oInputStruct.getEnterpriseOrgCode() != null) {
				sOrgCode = oInputStruct.getEnterpriseOrgCode();
			}
			// This follows the same caching, default-date and configuration-group rules as
			// getValidRules, but for approval rules.
			if (null != oInputStruct.getOverriddenRules()) {
				return oInputStruct.getOverriddenRules();
			}
			if (YFCCommon.isVoid(oInputStruct.getEvaluationDate())) {
				oInputStruct.setEvaluationDate(oCtx.getDBDate().getYDate());
			}
			if (YFCCommon.isVoid(oInputStruct.getValidation()
					.getConfiguration_Group())) {
				YFCException ex = new YFCException("OMP921_MO004");
				ex.setAttribute("ValidationID", oInputStruct.getValidation()
						.getValidation_ID());
				throw ex;
			}
			YFS_Order_Approval_RuleDBHome oOverriddeRuleDBHome = YFS_Order_Approval_RuleDBHome
					.getInstance();

			colRegionKey = getRegionKeyList(oCtx, oInputStruct);

			colOrgCodes = new HashSet<String>();

			YCPOrgConfiguration oOrgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithGroup(oCtx, sOrgCode, null, oInputStruct.getDocType(), oInputStruct.getValidation().getConfiguration_Group(), oOverriddeRuleDBHome.getOrgColumnName(), oOverriddeRuleDBHome.getNodeColumnName());
			
			for (YFS_Organization oOrg : oOrgConfig.getOrgList()) {
				colOrgCodes.add(oOrg.getOrganization_Code());
			}

			oRuleList = YSCCacheExecutionManager.getOverriddenRules(oCtx, oInputStruct, colRegionKey, colOrgCodes);
			
			
			if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Overridden Rules Found");
					cat.debug("---------------------------");
					for (Row<YFS_Order_Approval_Rule> oCurrentRow : oRuleList) {
						cat.debug(oCurrentRow.getContent().getRule_ID());
					}
					cat.debug("---------------------------");
					cat.debug("TOTAL: " + oRuleList.size() + " Rules");
					cat.debug("----------------------------------------------------------------------");
			}
			
			List<Row<YFS_Order_Approval_Rule>> ret = filterOverrideRules(oCtx, oRuleList, oInputStruct.getValidation()
					.getConfiguration_Group(), oInputStruct.getStoreType(),
					oInputStruct.getLaneType(), colRegionKey);
			
			// Store the list on the input struct so we don't keep querying the DB
			oInputStruct.setOverriddenRules(ret);
			return ret;
		} finally {
			cat.endTimer("getOverrideRules");
		}
	}

	/**
	 * Returns the string list of region keys that were found for the person info of the transaction.
	 * @param oCtx
	 * @param oInputStruct
	 * @return List of String
	 */
	private static List<String> getRegionKeyList(YFSContext oCtx,
			YSCValidationStruct oInputStruct) {
		List<String> colRegionKey;
		colRegionKey = null;
		// Regions are resolved only from person info. Without it the result is null, and the rule
		// filters then skip region filtering.
		if (!YFCCommon.isVoid(oInputStruct.getPersonInfo())) {
			String sOrgCode = "";
			if (oInputStruct.getSellerOrgCode() != null) {
				sOrgCode = oInputStruct.getSellerOrgCode();
			} else if (oInputStruct.getEnterpriseOrgCode() != null) {
				sOrgCode = oInputStruct.getEnterpriseOrgCode();
			}

			// The region schema used is the selling "PROD" schema of the seller, or else the
			// enterprise organization.
			String regionSchemaKey = YFSRuleManager.getRegionSchemaKey(oCtx,
					sOrgCode, "SELLING", "PROD");
			List<String> lRegionSchemaKey = new ArrayList<String>();
			if (!YFCCommon.isVoid(regionSchemaKey)) {
				lRegionSchemaKey.add(regionSchemaKey);
				YCPRegionManager cRegion = new YCPRegionManager();
				Map mRegionMap = cRegion.getRegionMap(oCtx, oInputStruct
						.getPersonInfo(), lRegionSchemaKey);
				List oRegionList = (List) mRegionMap.get(regionSchemaKey);
				if (!YFCCommon.isVoid(oRegionList) && oRegionList.size() > 0) {
					colRegionKey = new ArrayList<String>();
					for (Object obj : oRegionList) {
						String sRegionKey = null;
						// The region map may hold region objects or plain key strings, and both
						// are turned into keys.
						if (!(obj instanceof String)) {
							sRegionKey = ((YFS_Region) obj).getRegion_Key();
						} else {
							sRegionKey = (String) obj;
						}
						cat.debug("Adding region to entitlement regions: "
								+ sRegionKey);
						colRegionKey.add(sRegionKey);
					}
				}
			}
		}
		// The result is null rather than empty when nothing is found. The filters treat null and
		// size 0 or 1 alike.
		return colRegionKey;
	}

	/**
	 * Override rules. This method is used to filter the global override rules list to a smaller list of applicable
	 * rules. The rules will be filtered based on whether they are applicable to the current transaction or not.
	 * @param oCtx YFSContext for the transaction
	 * @param oRuleList List of YFS_Order_Approval_Rule list containing all valid overridden rules found for the transaction
	 * @param sConfigGroup Group against which to configure rules
	 * @param sStoreType Store type for this transaction
	 * @param sLaneType Lane type for this transaction
	 * @param colRegionKey Region list for which to search rules with 
	 * @return List of YFS_Order_Approval_Rule which contains all rules actually applicable to this transaction
	 */
	private static List<Row<YFS_Order_Approval_Rule>> filterOverrideRules(
			YFSContext oCtx, List<Row<YFS_Order_Approval_Rule>> oRuleList,
			String sConfigGroup, String sStoreType,
			String sLaneType, List<String> colRegionKey) {
		cat.beginTimer("filterOverrideRules");
		try {
			// This follows the same filtering rules as filterValidationRules, applied to approval
			// rules.
			if (YFCCommon.isVoid(sConfigGroup) || YFCCommon.isVoid(colRegionKey)
					|| (colRegionKey.size() <= 1)) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("----------------------------------------------------------------------");
					cat
							.debug("Filtering Disabled / Rules Returned:");
					cat
							.debug("---------------------------");
					for (Row<YFS_Order_Approval_Rule> oCurrentRow : oRuleList) {
						cat.debug(oCurrentRow.getContent()
								.getRule_ID());
					}
					cat.debug("---------------------------");
					cat.debug("TOTAL: " + oRuleList.size()
							+ " Rules");
					cat
							.debug("----------------------------------------------------------------------");
				}
				return oRuleList;
			}
			Iterator<Row<YFS_Order_Approval_Rule>> oIterator;
			boolean bMatchExists;
			YFS_Order_Approval_Rule oCurrentRule;

			YFS_Base_Config_Grp_DefnDBHome oBaseConfigDefnDBHome = YFS_Base_Config_Grp_DefnDBHome
					.getInstance();

			PLTQueryBuilder oWhereClause = new PLTQueryBuilder(
					oBaseConfigDefnDBHome, true);
			oWhereClause.appendString(oBaseConfigDefnDBHome.getColumnName("GroupName"), "=", sConfigGroup);

			YFS_Base_Config_Grp_Defn oBaseConfigDefn = oBaseConfigDefnDBHome.selectWithWhere(oCtx, oWhereClause);

			if (YFCCommon.isVoid(oBaseConfigDefn)) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("----------------------------------------------------------------------");
					cat
							.debug("Filtering Disabled / Rules Returned:");
					cat
							.debug("---------------------------");
					for (Row<YFS_Order_Approval_Rule> oCurrentRow : oRuleList) {
						cat.debug(oCurrentRow.getContent()
								.getRule_ID());
					}
					cat.debug("---------------------------");
					cat.debug("TOTAL: " + oRuleList.size()
							+ " Rules");
					cat
							.debug("----------------------------------------------------------------------");
				}
				return oRuleList;
			}
			String sOverrideMode = oBaseConfigDefn.getOverride_Mode();
			String sInheritable = oBaseConfigDefn.getInheritable();
			String sGroupLevel = oBaseConfigDefn.getGroup_Level();

			if (!YFCCommon.equals(sGroupLevel, "LaneAndRegion")
					|| YFCCommon.equals(sOverrideMode, "")) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("----------------------------------------------------------------------");
					cat
							.debug("Filtering Disabled / Rules Returned:");
					cat
							.debug("---------------------------");
					for (Row<YFS_Order_Approval_Rule> oCurrentRow : oRuleList) {
						cat.debug(oCurrentRow.getContent()
								.getRule_ID());
					}
					cat.debug("---------------------------");
					cat.debug("TOTAL: " + oRuleList.size()
							+ " Rules");
					cat
							.debug("----------------------------------------------------------------------");
				}
				return oRuleList;
			}

			if (YFCCommon.equals(sOverrideMode, "01")) {
				if (YFCCommon.equals(sInheritable, "N")) {
					oIterator = oRuleList.iterator();
					while (oIterator.hasNext()) {
						String sRegionKey;
						if (colRegionKey.size() > 0) {
							sRegionKey = (String) colRegionKey.get(0);
						} else {
							sRegionKey = "";
						}
						oCurrentRule = oIterator.next().getContent();
						if (YFCCommon.equals(sGroupLevel,
								"LaneAndRegion")
								&& (!YFCCommon.equals(oCurrentRule
										.getLane_Type(), sLaneType) && !YFCCommon
										.equals(oCurrentRule.getLane_Type(),
												null))
								|| (!YFCCommon.equals(oCurrentRule
										.getStore_Type(), sStoreType) && !YFCCommon
										.equals(oCurrentRule.getStore_Type(),
												null))
								|| (!YFCCommon.equals(oCurrentRule
										.getRegion_Key(), sRegionKey))) {
							oIterator.remove();
						}
					}
				}
				if (YFCCommon.equals(sInheritable, "Y")) {
					for (String rk : colRegionKey) {
						bMatchExists = false;
						String sRegionKey = rk;
						for (Row<YFS_Order_Approval_Rule> oCurrentRow : oRuleList) {
							if (YFCCommon.equals(sGroupLevel,
									"LaneAndRegion")
									&& YFCCommon.equals(oCurrentRow
											.getContent().getLane_Type(),
											sLaneType)
									&& YFCCommon.equals(oCurrentRow
											.getContent().getStore_Type(),
											sStoreType)
									&& YFCCommon.equals(oCurrentRow
											.getContent().getRegion_Key(),
											sRegionKey)) {
								bMatchExists = true;
								break;
							}
						}
						if (bMatchExists) {
							oIterator = oRuleList.iterator();
							while (oIterator.hasNext()) {
								oCurrentRule = oIterator.next().getContent();
								if (YFCCommon.equals(sGroupLevel,
										"LaneAndRegion")
										&& (!YFCCommon.equals(oCurrentRule
												.getLane_Type(), sLaneType)
												|| !YFCCommon.equals(oCurrentRule
														.getStore_Type(),
														sStoreType) || !YFCCommon
												.equals(
														oCurrentRule.getRegion_Key(),
														sRegionKey))) {
									oIterator.remove();
								}
							}
							if (cat.isDebugEnabled()) {
								cat
										.debug("----------------------------------------------------------------------");
								cat
										.debug("Filtering Enabled / Rules Returned:");
								cat
										.debug("---------------------------");
								for (Row<YFS_Order_Approval_Rule> oCurrentRow : oRuleList) {
									cat.debug(oCurrentRow.getContent()
											.getRule_ID());
								}
								cat.debug("---------------------------");
								cat.debug("TOTAL: " + oRuleList.size()
										+ " Rules");
								cat
										.debug("----------------------------------------------------------------------");
							}
							return oRuleList;
						}
					}
					oRuleList.clear();
				}
			}
			if (cat.isDebugEnabled()) {
				cat
						.debug("----------------------------------------------------------------------");
				cat
						.debug("Filtering Enabled / Rules Returned:");
				cat.debug("---------------------------");
				for (Row<YFS_Order_Approval_Rule> oCurrentRow : oRuleList) {
					cat.debug(oCurrentRow.getContent()
							.getRule_ID());
				}
				cat.debug("---------------------------");
				cat.debug("TOTAL: " + oRuleList.size()
						+ " Rules");
				cat
						.debug("----------------------------------------------------------------------");
			}
			return oRuleList;
		} finally {
			cat.endTimer("filterOverrideRules");
		}
	}

	/**
	 * Processor. This method accepts a list of override rules to process
	 * (process the Greex rules) and assumes that the Greex tags are called from
	 * the root node of the Greex document.
	 * 
	 * @param oCtx -
	 *            YFCContext object containing required info about transaction
	 * @param oOverrideRules -
	 *            All of the overridden rules in the system that are potentially
	 *            applicable
	 * @param oInGreex -
	 *            Greex file
	 * @return -
	 *         List<YFS_Order_Approval_Rule> - List containing all the
	 *         Greex-based overridden rules which apply
	 */
	public static List<YFS_Order_Approval_Rule> processOverrideViolations(
			YFSContext oCtx, List<Row<YFS_Order_Approval_Rule>> oOverrideRules,
			Document oInGreex) {
		cat.beginTimer("processOverrideViolations");
		try {
			List<YFS_Order_Approval_Rule> oResultList = new ArrayList<YFS_Order_Approval_Rule>();
			Element elemRule;
			Element elemInGreex;
			GreexContext oGreexCtx;
			Element output;
			if (YFCCommon.isVoid(oInGreex)) {
				// Invalid parameters passed in
				YFCException ex = new YFCException("OMP921_MO08");
				throw ex;
			}

			if (cat.isDebugEnabled()) {
				cat
						.debug("----------------------------------------------------------------------");
				cat.debug("Greex Input Doc = "
						+ YFCDocument.getDocumentFor(oInGreex).toString());
				cat
						.debug("----------------------------------------------------------------------");
			}

			elemInGreex = oInGreex.getDocumentElement();
			for (Row<YFS_Order_Approval_Rule> oCurrentRow : oOverrideRules) {
				YFS_Order_Approval_Rule oCurrentRule = oCurrentRow.getContent();
				// Rules without a Greex rule are skipped here because
				// processNoGreexOverriddenRules already treats them as always applying.
				if (!YFCCommon.isVoid(oCurrentRule.getGreex_Rule())) {
					if (cat.isDebugEnabled()) {
						cat
								.debug("----------------------------------------------------------------------");
						cat.debug("Greex Rule Input from Current Rule:");
						cat.debug(oCurrentRule.getGreex_Rule());
						cat
								.debug("----------------------------------------------------------------------");
					}

					elemRule = oCurrentRule.getGreex_Rule_Doc(oCtx)
							.getDocumentElement();
					GreexRule oInputRule = GreexRuleFactory.getInstance()
							.create(elemRule);
					oGreexCtx = new GreexContext(elemInGreex);
					output = oInputRule.evaluate(oGreexCtx);
					if (cat.isDebugEnabled()) {
						if (!YFCCommon.isVoid(output)) {
							cat
									.debug("----------------------------------------------------------------------");
							cat
									.debug("RulesApply = "
											+ output.getAttribute("RulesApply"));
							cat
									.debug("----------------------------------------------------------------------");
						}
					}
					if (YFCCommon.equals(output.getAttribute("RulesApply"), "Y")) {
						oResultList.add(oCurrentRule);
					}
				}
			}
			if (cat.isDebugEnabled()) {
				cat
						.debug("----------------------------------------------------------------------");
				cat.debug("Number of Rules Violated = " + oResultList.size());
				cat
						.debug("----------------------------------------------------------------------");
			}
			return oResultList;
		} finally {
			cat.endTimer("processOverrideViolations");
		}
	}

	/**
	 * Get the Approvers that apply to a given rule and transaction. This
	 * accumulates:
	 * <p>
	 * Approvers for each Approval Plan that applies.
	 * </p>
	 * 
	 * @param oCtx -
	 *            YFSContext with relevant transaction info
	 * @param oApprovalRule -
	 *            Rule containing all the Approval Plans and User Groups with
	 *            Users
	 * @param oTransInfo - object containing transaction information
	 * @param sOrganizationCode - the org that was the seller or enterprise of the transaction
	 * @return Map of YFS_Transaction_Approver to an array of is mandatory flag,
	 *         sequence and predecessor sequence of the approval plan
	 */
	public static HashMap<YFS_Transaction_Approver, String[]> getApproverList(
			YFSContext oCtx, YFS_Order_Approval_Rule oApprovalRule,
			YFS_Transaction_Info oTransInfo, String sOrganizationCode) {
		cat.beginTimer("getApproverList");
		try {
			HashMap<YFS_Transaction_Approver, String[]> oReturnMap = new HashMap<YFS_Transaction_Approver, String[]>();
			List<YFS_User_Group_List> oUserGroupListList;
			YFS_Transaction_Approver oNewApprover;
			List<YSCApprovalPlanStruct> oApprPlanStructList = oApprovalRule
					.getApprovalPlanStructList(oCtx);
			for (YSCApprovalPlanStruct oApprPlanStruct : oApprPlanStructList) {
				String sSignaturePolicy = oApprPlanStruct.getSignaturePolicy();
				String sApprGroupKey = oApprPlanStruct.getApprovalGroupKey();
				for (YFS_Approval_Plan oApprPlan : oApprPlanStruct
						.getApprovalPlanList()) {
					YFS_User_Group oUserGroup = oApprPlan.getUser_Group();
					oUserGroupListList = oUserGroup.getUser_Group_ListList();
					String sUserID = null;
					String sDelUserID = null;
					String sIsMandatory = null;
					YFS_User oUser = null;
					Set<String> oTeamSet = null;
					// Only the primary member of each user group is taken. If that member does not
					// belong to the plan's team, the approver is still created but with a null
					// user.
					for (YFS_User_Group_List oCurrentUserGroupList : oUserGroupListList) {
						if (YFCCommon.equals(oCurrentUserGroupList
								.getIs_Primary(), "Y")) {
							oUser = oCurrentUserGroupList.getUser();
							oTeamSet = YSCFactory.getInstance()
									.getApprovalManager()
									.getParentTeamsForUser(oCtx, oUser);
							if (oTeamSet.contains(oApprPlan.getTeam_Code())) {
								sUserID = oUser.getLoginid();
								List<YFS_User_Delegate> oDelegateUserList = oUser
										.getUserDelegateList();
								// Only the first primary delegate is used.
								for (YFS_User_Delegate oUserDelegate : oDelegateUserList) {
									if (YFCCommon.equals(oUserDelegate
											.getIs_Primary_Delegate(), "Y")) {
										sDelUserID = oUserDelegate
												.getDelegate_User_ID();
										break;
									}
								}
							}
							break;
						}
					}
					oNewApprover = YSCValidationCheck
							.createApproverObject(oCtx, oTransInfo,
									sOrganizationCode, sUserID, sDelUserID,
									sApprGroupKey, oApprPlan.getTeam_Code(),
									oApprPlan.getUser_Group_ID());
					String[] sArray = new String[3];
					// The "EVERYONE" signature policy makes every plan mandatory, whatever its own
					// flag says.
					if (YFCCommon.equals(sSignaturePolicy, "EVERYONE")) {
						sIsMandatory = "Y";
					} else {
						sIsMandatory = String.valueOf(oApprPlan
								.getIs_Mandatory());
					}
					sArray[0] = sIsMandatory;
					sArray[1] = String.valueOf(oApprPlan.getSequence());
					sArray[2] = oApprPlan.getPredecessor_Seq();
					// Approvers are map keys, and createApproverObject can return an existing
					// approver. A duplicate approver keeps only the values of the last plan that
					// produced it.
					oReturnMap.put(oNewApprover, sArray);
				}
			}
			if (cat.isDebugEnabled()) {
				cat
						.debug("----------------------------------------------------------------------");
				cat.debug("Number Of Applicable Approvers: "
						+ oReturnMap.size());
				cat
						.debug("----------------------------------------------------------------------");
			}
			return oReturnMap;
		} finally {
			cat.endTimer("getApproverList");
		}
	}

	/**
	 * Processor. Used to recursively resolve the approval plan list which
	 * applies to a given transaction.
	 * 
	 * @param oApprovalPlan -
	 *            Approval Plan to be added
	 * @param MinSequence -
	 *            Minimum sequence number for this enterprise
	 * @param oOutputApprovalPlanList -
	 *            output Approval Plan list based on the input Approval Plan and
	 *            it's dependent parents
	 */
	public static void addPlanAndPredecessorPlans(
			YFS_Approval_Plan oApprovalPlan, Long MinSequence,
			List<YFS_Approval_Plan> oOutputApprovalPlanList) {
		oOutputApprovalPlanList.add(oApprovalPlan);
		List<YFS_Approval_Plan> oPredecessorApprovalPlanList = oApprovalPlan
				.getPredecessorApprovalPlans();
		// The recursion stops at the minimum sequence, whose predecessor is cleared. A plan with
		// no predecessors and a higher sequence simply ends the chain.
		if (YFCCommon.equals(oApprovalPlan.getSequence(), MinSequence)) {
			oApprovalPlan.setPredecessor_Seq(null);
		} else {
			for (YFS_Approval_Plan oPredecessorApprovalPlan : oPredecessorApprovalPlanList) {
				addPlanAndPredecessorPlans(oPredecessorApprovalPlan,
						MinSequence, oOutputApprovalPlanList);
			}
		}
	}

	/**
	 * Utility method to create an approver object to associate with a
	 * transaction info
	 * <p>
	 * Creates an approver and checks for duplicate approvers. In the case of a
	 * duplicate, returns the existing approver. In all new cases, creates a new
	 * object.
	 * </p>
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param oTransInfo -
	 *            transaction info to associate with
	 * @param sOrgCode -
	 *            String org code to be associated with this approver
	 * @param sUserID -
	 *            user id to be associated with this approver
	 * @param sDelegateUserID -
	 *            Delegate user id for this approver if available.
	 * @param sGroupKey -
	 *            group key which groups all the approvers together
	 * @param sUserTeamCode -
	 *            User TEam Code with which this list applies
	 * @param sUserGroupID -
	 *            User Group ID for the approver
	 * @return YFS_Transaction_Approver object with all fields set. Mandatory
	 *         field not set.
	 */
	public static YFS_Transaction_Approver createApproverObject(YFSContext oCtx,
			YFS_Transaction_Info oTransInfo, String sOrgCode, String sUserID, String sDelegateUserID, String sGroupKey,
			String sUserTeamCode, String sUserGroupID) {
		YFS_Transaction_Approver oNewApprover = YFS_Transaction_Approver.newInstance(oCtx);
		oNewApprover.setTransaction_Info_ID(oTransInfo.getTransaction_Info_ID());
		oNewApprover.setOrganization_Code(sOrgCode);
		oNewApprover.setApprover_Group_Key(sGroupKey);
		oNewApprover.setApprover_User_Team(sUserTeamCode);
		oNewApprover.setApprover_User_Group_ID(sUserGroupID);
		oNewApprover.setUser_ID(sUserID);
		if (!YFCCommon.isVoid(sDelegateUserID)) {
			oNewApprover.setDelegate_User_ID(sDelegateUserID);
		}

		// Duplicates are resolved against the approvers already on this transaction info, so each
		// approver is keyed and added only once.
		YFS_Transaction_Approver oExistingApprover = YFS_Transaction_ViolationImpl.getExistingApprover(oTransInfo, oNewApprover);
		if (YFCCommon.isVoid(oExistingApprover)) {
			oNewApprover.setTransaction_Approver_Key(oNewApprover.getDBHomeInstance().getKey(oNewApprover.getDBContext(),
					oNewApprover.getTableName()));
			oTransInfo.addTransaction_Approver(oNewApprover);
			oNewApprover.setTransaction_Info_ID(oTransInfo.getTransaction_Info_ID());
		} else {
			oNewApprover = oExistingApprover;
		}
		return oNewApprover;
	}

	/**
	 * Get the new violation object using the included parameters and
	 * the validation reference list
	 * @param oCtx YFSContext for the transaction
	 * @param sApprovalRuleID approval_rule_id of the violating rule
	 * @param sOrgCode organization code of the violating rule
	 * @param sValidationID validation id of the violating rule
	 * @param sDomain domain to which the violating rule applies
	 * @param sMessageCode message code associated with this type of transaction error
	 * @param sTransactionInfoID id of the associated transaction info object
	 * @param Status status from YSCConstants
	 * @param sDocType document type against which we are checking this rule
	 * @param oViolationRefList list of transaction references to add to the new violation object
	 * @return YFS_Transaction_Violation object which contains all of the correct details and
	 * 		   has not been added to the transaction info object
	 */
	public static YFS_Transaction_Violation getViolationObject(YFSContext oCtx,
			String sApprovalRuleID, String sOrgCode, String sValidationID, String sDomain, String sMessageCode,
			String sTransactionInfoID, Long Status, String sDocType,
			List<YFS_Transaction_Violation_Reference> oViolationRefList) {
		YFS_Transaction_Violation oViolation = YFS_Transaction_Violation.newInstance(oCtx);

		if (YFCCommon.isVoid(oViolation.getTransaction_Violation_Key())) {
			oViolation.setTransaction_Violation_Key(oViolation.getDBHomeInstance().getKey(oViolation.getDBContext(),
					oViolation.getTableName()));
		}

		oViolation.setApproval_Rule_ID(sApprovalRuleID);
		oViolation.setOrganization_Code(sOrgCode);
		oViolation.setValidation_ID(sValidationID);
		oViolation.setDomain(sDomain);
		oViolation.setMessage_Code(sMessageCode);
		// The sequence stays 0 until buildNewViolations assigns the real one.
		oViolation.setSequence_Number(0L);
		oViolation.setTransaction_Info_ID(sTransactionInfoID);
		oViolation.setStatus(Status);
		oViolation.setDocument_Type(sDocType);

		// Each reference is copied with its own new key, so the caller's reference objects are
		// never tied to this violation.
		for (YFS_Transaction_Violation_Reference oCurrentRef : oViolationRefList) {
			YFS_Transaction_Violation_Reference oNewRef = YFS_Transaction_Violation_Reference.newInstance(oCtx);
			if (YFCCommon.isVoid(oNewRef.getTransaction_Violation_Reference_Key())) {
				oNewRef.setTransaction_Violation_Reference_Key(oNewRef.getDBHomeInstance().getKey(oNewRef.getDBContext(),
						oNewRef.getTableName()));
			}
			oNewRef.setReference_Name(oCurrentRef.getReference_Name());
			oNewRef.setReference_Value(oCurrentRef.getReference_Value());

			oViolation.addTransaction_Violation_Reference(oNewRef);
			oNewRef.setTransaction_Violation(oViolation);
		}
		return oViolation;
	}

	/**
	 * Creates the output document given a result struct, outputTemplate and YFCDocument (for the XML)
	 * @param oResultStruct
	 * @param outputTemplate
	 * @param outDoc
	 * @param bIncludeAll
	 * @return the output document, or null if there is no output template
	 */
	public static YFCDocument getOutputXMLOutDoc(YSCViolationStruct oResultStruct,
			YFCElement outputTemplate,
			YFCDocument outDoc, boolean bIncludeAll) {
		YFCElement outTransViolationList;
		// getXML runs before the template null check. The method returns null only when the
		// template is void.
		YFCElement outValidationElem = oResultStruct.getValidation().getXML(outDoc, outputTemplate);
		if (!YFCCommon.isVoid(outputTemplate)) {
			YFCElement TemplateTransViolationList = outputTemplate.getChildElement("TransactionViolationList");
			outTransViolationList = outValidationElem.createChild("TransactionViolationList");

			if (TemplateTransViolationList != null && TemplateTransViolationList.hasAttribute("NumberOfRulesEvaluated")) {
				outTransViolationList.setAttribute("NumberOfRulesEvaluated", oResultStruct.getRecordsEvaluated());
			}

			if (TemplateTransViolationList != null && TemplateTransViolationList.hasAttribute("NumberOfViolations")) {
				// The count adds the reported and the deleted violations, for example 3 + 1 = 4.
				outTransViolationList
						.setAttribute("NumberOfViolations",
								(oResultStruct.getTransactionViolations() == null ? 0 : oResultStruct
										.getTransactionViolations().size())
										+ (oResultStruct.getDeleteViolations() == null ? 0 : oResultStruct
												.getDeleteViolations().size()));
			}

			if (!YFCCommon.isVoid(TemplateTransViolationList)) {
				outTransViolationList = getOutputXMLViolationList(outDoc, oResultStruct, outTransViolationList,
						TemplateTransViolationList, bIncludeAll);
			}
			outValidationElem.appendChild(outTransViolationList);
			outDoc.appendChild(outValidationElem);
			return outDoc;
		}
		return null;
	}

	/**
	 * Gets the output XML Violation list. For each violation in the list it
	 * calls the getOutputXMLViolation method.
	 * 
	 * @param outDoc -
	 *            output YFCDocument object
	 * @param oResultStruct -
	 *            Result struct from the main call containing all the violation
	 *            data
	 * @param outTransViolationList -
	 *            {@link YFCDocument} output list to add all the violations to
	 * @param TemplateTransViolationList -
	 *            the details of output template to be used
	 * @param bIncludeAll -
	 *            boolean value to determine if we need to capture all fields
	 * @return YFCElement containing the output violation list XML
	 */
	public static YFCElement getOutputXMLViolationList(YFCDocument outDoc,
			YSCViolationStruct oResultStruct, YFCElement outTransViolationList,
			YFCElement TemplateTransViolationList, boolean bIncludeAll) {
		YFCElement outTransViolation;
		YFCElement TemplateTransViolation = TemplateTransViolationList.getChildElement("TransactionViolation");
		boolean allowTransaction = true;
		if (oResultStruct.getTransactionViolations() != null && !oResultStruct.getTransactionViolations().isEmpty()) {
			for (YFS_Transaction_Violation oCurrentViolation : oResultStruct.getTransactionViolations()) {
				// Any system-rejected, pending or rejected violation sets AllowTransaction to "N".
				// Approved and expired violations leave it at "Y".
				if (!YFCCommon.isVoid(oCurrentViolation.getStatus())) {
					long status = oCurrentViolation.getStatus();
					if (YSCConstants.YSC_TRANS_SYSREJECTED.equals(status) || YSCConstants.YSC_TRANS_PENDAPPROVAL.equals(status) || YSCConstants.YSC_TRANS_REJECTED.equals(status)) {
						allowTransaction = false;
					}
				}
				if (!YFCCommon.isVoid(TemplateTransViolation)) {
					outTransViolation = getOutputXMLViolation(outDoc, oCurrentViolation, oResultStruct, outTransViolationList,
							TemplateTransViolation, bIncludeAll);
					if (bIncludeAll || TemplateTransViolation.hasAttribute("Operation")) {
						// the operation to do on this object in the API
						outTransViolation.setAttribute("Operation",
								YSCConstants.YSC_TRANS_EXPIRED.equals(oCurrentViolation.getStatus()) ? "Modify" : "Create");
					}

					if (bIncludeAll || TemplateTransViolation.hasAttribute("RefreshReferences")) {
						//mark that existing references should be updated
						if(YFCCommon.equals(oCurrentViolation.getRefresh_References(), "Y")){
							outTransViolation.setAttribute("RefreshReferences", "Y");
						}
						else{
							outTransViolation.setAttribute("RefreshReferences", "N");
						}
					}
					outTransViolationList.appendChild(outTransViolation);
				}
			}
		}

		if (bIncludeAll || TemplateTransViolationList.hasAttribute("AllowTransaction")) {
			//the final allow transaction value for the transaction
			outTransViolationList.setAttribute("AllowTransaction", allowTransaction ? "Y" : "N");
		}

		if (oResultStruct.getDeleteViolations() != null) {
			for (YFS_Transaction_Violation oCurrentViolation : oResultStruct.getDeleteViolations()) {
				if (!YFCCommon.isVoid(TemplateTransViolation)) {
					outTransViolation = getOutputXMLViolation(outDoc, oCurrentViolation, oResultStruct, outTransViolationList,
							TemplateTransViolation, bIncludeAll);
					if (bIncludeAll || TemplateTransViolation.hasAttribute("Operation")) {
						// the operation to do on this object in the API
						outTransViolation.setAttribute("Operation", "Delete");
					}
					
					if (bIncludeAll || TemplateTransViolation.hasAttribute("RefreshReferences")) {
						//mark that existing references should be updated
						if(YFCCommon.equals(oCurrentViolation.getRefresh_References(), "Y")){
							outTransViolation.setAttribute("RefreshReferences", "Y");
						}
						else{
							outTransViolation.setAttribute("RefreshReferences", "N");
						}
					}
					outTransViolationList.appendChild(outTransViolation);
				}
			}
		}
		return outTransViolationList;
	}

	/**
	 * Gets the current violation's XML representation for the output struct,
	 * given the paramters.
	 * 
	 * @param outDoc -
	 *            output YFCDocument object
	 * @param oCurrentViolation -
	 *            current YFS_Transaction_Violation to create an XML
	 *            representation for
	 * @param oResultStruct -
	 *            Result struct from the main call containing all the violation
	 *            data
	 * @param outTransViolationList -
	 *            {@link YFCDocument} output list to add all the violations to
	 * @param TemplateTransViolation -
	 *            the details of output template to be used
	 * @param bIncludeAll -
	 *            boolean value to determine if we need to capture all fields
	 * @return YFCElement object containing XML representation
	 */
	public static YFCElement getOutputXMLViolation(YFCDocument outDoc,
			YFS_Transaction_Violation oCurrentViolation, YSCViolationStruct oResultStruct,
			YFCElement outTransViolationList, YFCElement TemplateTransViolation, boolean bIncludeAll) {
		YFCElement outTransViolation = oCurrentViolation.getXML(outDoc, TemplateTransViolation);
		String sIsApprovalRequired = "Y";
		long status=0L;
		if (!YFCCommon.isVoid(oCurrentViolation.getStatus())){
			status = oCurrentViolation.getStatus();
		}

		if (TemplateTransViolation.hasAttribute("IsApprovalRequired")) {
			// Approved violations need approval again only when the validation requires approval
			// on reoccurrence. Any status not listed keeps the default "Y".
			if (YSCConstants.YSC_TRANS_SYSAPPROVED.equals(status) || YSCConstants.YSC_TRANS_APPROVED.equals(status)) {
				// approved violations need approval again only if approval is required on reoccurence
				if(YFCCommon.equals(oResultStruct.getValidation().getIs_Approval_Required_On_Reoccurence(), "Y")){
					sIsApprovalRequired = "Y";	
				}
				else{
					sIsApprovalRequired = "N";
				}
			}
			else if (YSCConstants.YSC_TRANS_SYSREJECTED.equals(status) || 
					YSCConstants.YSC_TRANS_REJECTED.equals(status) || 
					YSCConstants.YSC_TRANS_EXPIRED.equals(status)) {
				// rejected or expired violations need no approval
				sIsApprovalRequired = "N";	
			}
			else if (YSCConstants.YSC_TRANS_PENDAPPROVAL.equals(status)) {
				// pending violations need approval
				sIsApprovalRequired = "Y";
			}
			
			outTransViolation.setAttribute("IsApprovalRequired",sIsApprovalRequired);
		}
		return outTransViolation;
	}

	/**
	 * Gets the cached existing violations of a validation for the given
	 * transaction info values, keyed by their primary references.
	 * 
	 * @param oCtx -
	 *            YFSContext for the transaction
	 * @param sValidationKey -
	 *            key of the validation
	 * @param sViolationEntity -
	 *            violation entity of the validation
	 * @param oProperTransInfoMap -
	 *            transaction info values to look the violations up with
	 * @return Map of primary references to the matching existing violations
	 */
	private static Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> getExistingViolationListMap(
			YFSContext oCtx, 
			final String sValidationKey,
			final String sViolationEntity, 
			final Map<String, String> oProperTransInfoMap) {
		cat.beginTimer("getExistingViolationListMap");
		try {
			Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>> totalMap = YSCFactory.getCache(oCtx).getExistingViolations(oCtx, sViolationEntity, oProperTransInfoMap);
			// The cache groups existing violations first by validation key and then by primary
			// references. Only this validation's group is returned, which may be null.
			Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> cachedMap = totalMap.get(sValidationKey);
			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat.debug("Total Number of Existing Violation Records for Transaction Info Map & Validation = " + (null == cachedMap ? 0 : cachedMap.size()));
				cat.debug("----------------------------------------------------------------------");
			}

			return cachedMap;
		} finally {
			cat.endTimer("getExistingViolationListMap");
		}
	}
	
	/**
	 * Collects the cached existing violations of all validations
	 * @param oCtx
	 * @param sViolationEntity
	 * @param oTransInfoMap
	 * @return List<YFS_Transaction_Violation>
	 */
	private static List<YFS_Transaction_Violation> getExistingViolationListAllValidations(
			YFSContext oCtx, final String sViolationEntity,
			final Map<String, String> oTransInfoMap) {
		List<YFS_Transaction_Violation> ret = new ArrayList<YFS_Transaction_Violation>();
		
		Map<String, String> oProperTransInfoMap = YSCValidationCheck.createProperTransInfoMap(oTransInfoMap,
				sViolationEntity);

		final Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>> totalCachedMap = YSCFactory.getCache(oCtx).getExistingViolations(oCtx, sViolationEntity, oProperTransInfoMap);
		for (Map.Entry<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>> entry : totalCachedMap.entrySet()) {
			for (Map.Entry<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> entry2 : entry.getValue().entrySet()) {
				ret.addAll(entry2.getValue());
			}
		}
		return ret;
	}

	/**
	 * For a given input list of violations, convert to a map keyed by the ref map of the validation
	 * @param oValidation
	 * @param existingViolationList
	 * @return Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>
	 */
	private static HashMap<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> createMapFromExistingViolations(YFS_Validation oValidation,
			List<YFS_Transaction_Violation> existingViolationList) {
		cat.beginTimer("createMapFromExistingViolations");
		try {
			HashMap<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> map = new HashMap<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>();
			for (YFS_Transaction_Violation tv : existingViolationList) {
				// Input violations are grouped by their own primary references, so they can
				// replace the cached map with the same shape.
				YSCPrimaryVioRefMap refMap = new YSCPrimaryVioRefMap(oValidation, tv.getTransaction_Violation_ReferenceList());
				List<YFS_Transaction_Violation> smallList = map.get(refMap);
				if (null == smallList) {
					smallList = new ArrayList<YFS_Transaction_Violation>();
					map.put(refMap, smallList);
				}
				smallList.add(tv);
			}
			if (cat.isDebugEnabled()) {
				cat.debug("----------------------------------------------------------------------");
				cat.debug("Total Number of Passed Existing Violation Records for Transaction Info Map & Validation = " + (null == map ? 0 : map.size()));
				cat.debug("----------------------------------------------------------------------");
			}
			return map;
		} finally {
			cat.endTimer("createMapFromExistingViolations");
		}
	}
	
	/**
	 * Gets the cached existing violations of a domain across all validations
	 * @param oCtx
	 * @param sViolationEntity
	 * @param sDomain
	 * @param oTransInfoMap
	 * @return List<YFS_Transaction_Violation>
	 */
	public static List<YFS_Transaction_Violation> getExistingViolationListFromCache(
			YFSContext oCtx, final String sViolationEntity, 
			final String sDomain,
			final Map<String, String> oTransInfoMap){
		List<YFS_Transaction_Violation> oPreviousViolationList = new ArrayList<YFS_Transaction_Violation>();

		List<YFS_Transaction_Violation> violations = getExistingViolationListAllValidations(oCtx, sViolationEntity, oTransInfoMap);

		for(YFS_Transaction_Violation tv : violations){
			if(YFCCommon.equals(tv.getDomain(), sDomain)){
				oPreviousViolationList.add(tv);
			}
		}

		if (cat.isDebugEnabled()) {
			cat
					.debug("Found a total of : "
							+ oPreviousViolationList.size()
							+ " Violations for Domain: " + sDomain
							+ " and Violation Entity: " + sViolationEntity);
		}

		printViolationData(oPreviousViolationList);
		return oPreviousViolationList;
	}
	
	
	
	/**
	 * Queries the existing violations for the transaction info values
	 * @param oCtx
	 * @param sValidationID
	 * @param sValidationKey
	 * @param sViolationEntity
	 * @param sDomain
	 * @param sOrgCode
	 * @param oTransInfoMap
	 * @param loadReferences true to load the references of the violations
	 * @return the matching existing violations
	 */
	@Deprecated
	public static List<YFS_Transaction_Violation> getExistingViolationList(
			YFSContext oCtx, String sValidationID,
			final String sValidationKey, final String sViolationEntity,
			final String sDomain, final String sOrgCode,
			final Map<String, String> oTransInfoMap, 
			final boolean loadReferences) {
		cat.beginTimer("getExistingViolationList");
		try {
			List<YFS_Transaction_Violation> oPreviousViolationList = new ArrayList<YFS_Transaction_Violation>();
			YFCEntityDBHome oTransInfoInstance = YFCEntityDBHome.lookupSubclassDBHome(sViolationEntity
					+ "_Transaction_Info");
			// A map with no usable entries yields a "1=1" query, which matches every transaction
			// info row up to the 1000-row limit.
			PLTQueryBuilder oTransInfoQuery = getQueryFromTransInfoMap(oTransInfoMap, oTransInfoInstance);

			List<YFS_Transaction_Info> oMatchingTransInfoList = oTransInfoInstance.listWithWhere(oCtx, oTransInfoQuery,
					1000);

			if (cat.isDebugEnabled()) {
				cat
						.debug("----------------------------------------------------------------------");
				cat.debug("Number of Matching TransInfo Records = "
						+ oMatchingTransInfoList.size());
				cat
						.debug("----------------------------------------------------------------------");
			}

			if (!oMatchingTransInfoList.isEmpty()) {
				for (YFS_Transaction_Info oCurrentTransInfo : oMatchingTransInfoList) {
					PLTQueryBuilder oViolationQuery = new PLTQueryBuilder();
					oViolationQuery.appendString(YFS_Transaction_ViolationDBHome.getInstance().getColumnName(
							"TransactionInfoID"), "=", oCurrentTransInfo
							.getTransaction_Info_ID());
					if (sDomain != null) {
						oViolationQuery.appendAND();
						oViolationQuery.appendString(YFS_Transaction_ViolationDBHome.getInstance().getColumnName(
								"Domain"), "=", sDomain);
					}
					if (sValidationID != null) {
						oViolationQuery.appendAND();
						oViolationQuery.appendString(YFS_Transaction_ViolationDBHome.getInstance().getColumnName("ValidationID"), "=", sValidationID);
					}
					List<YFS_Transaction_Violation> oSearchResultList = YFS_Transaction_ViolationDBHome.getInstance()
							.listWithWhere(oCtx, oViolationQuery, 1000);

					for (YFS_Transaction_Violation oCurrentViolation : oSearchResultList) {
						// A violation is kept when either the organization or its rule's
						// validation key matches.
						if (YFCCommon.equals(sOrgCode, oCurrentViolation
								.getOrganization_Code())
								|| YFCCommon.equals(sValidationKey,
										oCurrentViolation
												.getOrder_Approval_Rule()
												.getValidation_Key())) {
							oPreviousViolationList.add(oCurrentViolation);
						}
					}
				}
			}
			if(loadReferences){
				// if we need the references loaded, we will load the in batches from the violation to create them.
				loadViolationReferences(oCtx, oPreviousViolationList);
			}
			return oPreviousViolationList;
		} finally {
			cat.endTimer("getExistingViolationList");
		}
	}
	
	/**
	 * Loads all the violations for all the validation rules for a given 
	 * set of transaction info attributes.
	 * @param oCtx
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 * @param loadReferences
	 * @return the existing violations
	 */
	public static List<YFS_Transaction_Violation> getExistingViolationListAll(
			YFSContext oCtx, final String sViolationEntity,
			final Map<String, String> oProperTransInfoMap,
			final boolean loadReferences) {
		cat.beginTimer("getExistingViolationList");
		try {
			YFCEntityDBHome oTransInfoInstance = YFCEntityDBHome.lookupSubclassDBHome(sViolationEntity
					+ "_Transaction_Info");
			PLTQueryBuilder oTransInfoQuery = getQueryFromTransInfoMap(oProperTransInfoMap, oTransInfoInstance);

			List<YFS_Transaction_Info> oMatchingTransInfoList = oTransInfoInstance.listWithWhere(oCtx, oTransInfoQuery,
					1000);

			if (cat.isDebugEnabled()) {
				cat
						.debug("----------------------------------------------------------------------");
				cat.debug("Number of Matching TransInfo Records for TransactionInfo Map = "
						+ oMatchingTransInfoList.size());
				cat
						.debug("----------------------------------------------------------------------");
			}
			
			if (!oMatchingTransInfoList.isEmpty()) {
				ArrayList<String> oTransactionInfoIDs = new ArrayList<String>(oMatchingTransInfoList.size());
				for (YFS_Transaction_Info ti : oMatchingTransInfoList) {
					oTransactionInfoIDs.add(ti.getTransaction_Info_ID());
				}
				
				YFS_Transaction_ViolationDBHome vioDBHome = YFS_Transaction_ViolationDBHome.getInstance();
				PLTQueryBuilder oVioQuery = new PLTQueryBuilder(vioDBHome);
				// Violations for all matching transaction infos are fetched in one IN query and
				// indexed by TransactionInfoID, so each info can take its list without another
				// query.
				oVioQuery.appendStringForIN(vioDBHome
								.getColumnName("TransactionInfoID"),
								oTransactionInfoIDs.toArray(new String[oTransactionInfoIDs.size()]));
				SCIndexedEntityList<YFS_Transaction_Violation> indexedViolations = vioDBHome
						.indexedListWithWhere(oCtx, oVioQuery, Integer.MAX_VALUE, null,
										VIOLATION_INDEX_SET);
				
				if(loadReferences){
					// if we need the references loaded, we will load the in batches from the violation to create them.
					loadViolationReferences(oCtx, indexedViolations);
				}
				if (cat.isDebugEnabled()) {
					cat.debug("----------------------------------------------------------------------");
					cat.debug("Total Number of Existing Violation Records for TransactionInfo Map = "
							+ indexedViolations.size());
					cat.debug("----------------------------------------------------------------------");
				}
				
				for (YFS_Transaction_Info ti : oMatchingTransInfoList) {
					// Lists that are already loaded on a transaction info are left as they are.
					if(!ti.isTransaction_ViolationListLoaded()){
						ArrayList<YFS_Transaction_Violation> list = new ArrayList<YFS_Transaction_Violation>();
						list.addAll(indexedViolations.getList("TransactionInfoID",ti.getTransaction_Info_ID()));
						ti.setTransaction_ViolationList(list);
					}
				}
				return indexedViolations;
			}
			else{
				return Collections.emptyList();
			}
		} finally {
			cat.endTimer("getExistingViolationList");
		}
	}

	/**
	 * Builds a PLTQueryBuilder object given the Transaction Info map and the
	 * concrete DBHome of the relevant entity
	 * 
	 * @param oTransInfoMap -
	 *            Map of session level values to compare with table values
	 * @param oConcreteDBHome -
	 *            YFCEntityDBHome for the desired entity type (i.e. Sale or
	 *            Return)
	 * @return PLTQueryBuilder for building a query on the transactioninfo
	 *         concrete table
	 */
	private static PLTQueryBuilder getQueryFromTransInfoMap(
			Map<String, String> oTransInfoMap,
			YFCEntityDBHome oConcreteDBHome) {
		PLTQueryBuilder oTransInfoQuery = new PLTQueryBuilder(oConcreteDBHome);
		boolean firstAtt = true;
		for (Map.Entry<String, String> oEntry : oTransInfoMap.entrySet()) {
			// TransactionInfoID, columns the entity does not have, and empty values are all left
			// out of the query.
			if (!YFCCommon.equals(oEntry.getKey(), "TransactionInfoID")
					&& oConcreteDBHome.getColumnName(oEntry.getKey()) != null && !YFCCommon.isVoid(oEntry.getValue())) {
				if (!firstAtt) {
					oTransInfoQuery.appendAND();
				}
				firstAtt = false;
				oTransInfoQuery.appendString(oConcreteDBHome.getColumnName(oEntry.getKey()), "=", oEntry.getValue());
			}
		}
		// "1=1" keeps the where clause valid when no attribute qualifies.
		if (firstAtt) {
			oTransInfoQuery.append("1=1");
		}
		return oTransInfoQuery;
	}

	/**
	 * Load the violation references for this list of violations
	 * @param oCtx
	 * @param oViolationList
	 */
	private static void loadViolationReferences(YFSContext oCtx, List<YFS_Transaction_Violation> oViolationList) {
		if (null != oViolationList && !oViolationList.isEmpty()) {
			YFS_Transaction_Violation_ReferenceDBHome dbHome = YFS_Transaction_Violation_ReferenceDBHome.getInstance();
			ArrayList<String> keys = new ArrayList<String>(oViolationList.size());
			PLTQueryBuilder query = new PLTQueryBuilder();
			for (YFS_Transaction_Violation tv : oViolationList) {
				// Only violations whose references are not loaded yet are queried, and they are
				// filled from one indexed IN query.
				if(!tv.isTransaction_Violation_ReferenceListLoaded()){
					keys.add(tv.getTransaction_Violation_Key());
				}
			}
			query.appendStringForIN(dbHome, dbHome.getColumnName("TransactionViolationKey"),
					keys.toArray(new String[keys.size()]));
			SCIndexedEntityList<YFS_Transaction_Violation_Reference> indexedList = YFS_Transaction_Violation_ReferenceDBHome
					.getInstance().indexedListWithWhere(oCtx, query, Integer.MAX_VALUE, null, VIO_REF_INDEX_SET);
			for (YFS_Transaction_Violation tv : oViolationList) {
				if(!tv.isTransaction_Violation_ReferenceListLoaded()){
					ArrayList<YFS_Transaction_Violation_Reference> list = new ArrayList<YFS_Transaction_Violation_Reference>();
					list.addAll(indexedList.getList("TransactionViolationKey",tv.getTransaction_Violation_Key()));
					tv.setTransaction_Violation_ReferenceList(list);
				}
			}
		}
	}

	/**
	 * Builds the transaction violation reference list from the input element
	 * 
	 * @param oCtx -
	 *            YFSContext
	 * @param elemTransVioRefList -
	 *            YFCElement Element of InputXML
	 * @return List<YFS_Transaction_Violation_Reference> - transaction violation
	 *         reference list
	 */
	public static List<YFS_Transaction_Violation_Reference> getTransactionVioRefList(YFSContext oCtx,
			YFCElement elemTransVioRefList) {

		List<YFS_Transaction_Violation_Reference> oTransVioRefList = new ArrayList<YFS_Transaction_Violation_Reference>();
		for (YFCElement oCurrentElement : elemTransVioRefList.getChildren()) {
			YFS_Transaction_Violation_Reference oCurrentRef = (YFS_Transaction_Violation_Reference) YFS_Transaction_Violation_Reference
					.newInstance(oCtx);
			if (YFCCommon.isVoid(oCurrentRef.getTransaction_Violation_Reference_Key())) {
				oCurrentRef.setTransaction_Violation_Reference_Key(oCurrentRef.getDBHomeInstance().getKey(
						oCurrentRef.getDBContext(), oCurrentRef.getTableName()));
			}
			oCurrentRef.setReference_Name(oCurrentElement.getAttribute("ReferenceName"));
			oCurrentRef.setReference_Value(oCurrentElement.getAttribute("ReferenceValue"));
			oTransVioRefList.add(oCurrentRef);
		}
		return oTransVioRefList;
	}

	/**
	 * Method to build a person info object from the PersonInfo element
	 * 
	 * @param oCtx
	 *            - YFCContext
	 * @param InElem -
	 *            PersonInfo XML Element of the input
	 * @return YFS_Person_Info - person info Object
	 */
	public static YFS_Person_Info getPersonInfoObject(YFSContext oCtx,
			YFCElement InElem) {
		YFS_Person_Info oPersonInfo = YFS_Person_Info.newInstance(oCtx);

		if (YFCCommon.isVoid(oPersonInfo.getPerson_Info_Key())) {
			oPersonInfo.setPerson_Info_Key(oPersonInfo.getDBHomeInstance()
					.getKey(oPersonInfo.getDBContext(),
							oPersonInfo.getTableName()));
		}

		oPersonInfo.setAddress_Line6(InElem.getAttribute("AddressLine6"));
		oPersonInfo.setCountry(InElem.getAttribute("Country"));
		oPersonInfo.setState(InElem.getAttribute("State"));
		oPersonInfo.setCity(InElem.getAttribute("City"));
		oPersonInfo.setZip_Code(InElem.getAttribute("ZipCode"));
		return oPersonInfo;
	}

	/**
	 * Given a transaction violation reference list and a new
	 * Transaction Violation, this method adds the reference set to the new
	 * Transaction Violation's set of references
	 * 
	 * @param oCtx
	 *            YFSContext with the transaction
	 * @param oNewViolation
	 *            YFS_Transaction_Violation to which to add the refs
	 * @param oNewViolationRefList
	 *            List of YFS_Transaction_Violation_Reference to add to the
	 *            violation
	 * @return The object passed in with the ref list added to it
	 */
	public YFS_Transaction_Violation setTransViolationRefList(YFSContext oCtx, YFS_Transaction_Violation oNewViolation,
			List<YFS_Transaction_Violation_Reference> oNewViolationRefList) {
		for (YFS_Transaction_Violation_Reference oCurrentRef : oNewViolationRefList) {
			YFS_Transaction_Violation_Reference oNewRef = (YFS_Transaction_Violation_Reference) YFS_Transaction_Violation_Reference
					.newInstance(oCtx);
			if (YFCCommon.isVoid(oNewRef.getTransaction_Violation_Reference_Key())) {
				oNewRef.setTransaction_Violation_Reference_Key(oNewRef.getDBHomeInstance().getKey(oNewRef.getDBContext(),
						oNewRef.getTableName()));
			}
			oNewRef.setReference_Name(oCurrentRef.getReference_Name());
			oNewRef.setReference_Value(oCurrentRef.getReference_Value());
			oNewViolation.addTransaction_Violation_Reference(oNewRef);
			oNewRef.setTransaction_Violation(oNewViolation);
		}
		return oNewViolation;
	}

	/**
	 * Builds a list of violations based on the input XML.
	 * 
	 * @param oCtx -
	 *            YFSContext for this record
	 * @param elemViolationList -
	 *            transaction violation list Element
	 * @param sViolationEntity -
	 *            violation entity used for the transaction info entity name
	 * @return List<YFS_Transaction_Violation> - List of violations based on the
	 *         input violation list
	 */
	public static List<YFS_Transaction_Violation> readViolationListXML(YFSContext oCtx,
			YFCElement elemViolationList, String sViolationEntity) {
		List<YFS_Transaction_Violation> oExistingViolationList = new ArrayList<YFS_Transaction_Violation>();

		for (YFCElement oCurrentViolationElem : elemViolationList.getChildren("TransactionViolation")) {
			// The nested TransactionInfo is tagged with the concrete entity name of the violation
			// entity, so readXML can build the right subclass.
			if (oCurrentViolationElem.getChildElement("TransactionInfo") != null && sViolationEntity != null) {
				oCurrentViolationElem.getChildElement("TransactionInfo").setAttribute("EntityName",
						sViolationEntity + "_Transaction_Info");
			}
			YFS_Transaction_Violation oCurrentVio = (YFS_Transaction_Violation) YFS_Transaction_Violation.newInstance(oCtx);
			// setUseSuperMethods(true) is set before readXML on every parsed violation.
			oCurrentVio.setUseSuperMethods(true);
			oCurrentVio.readXML(oCurrentViolationElem);
			oExistingViolationList.add(oCurrentVio);
		}
		return oExistingViolationList;
	}

	/**
	 * Utility method to dump the violation list as an output XML element
	 * 
	 * @param outDoc -
	 *            the document to work with for the output
	 * @param oViolationList -
	 *            the violation list to dump
	 * @param templateTransViolationList
	 *            containing all output fields expected
	 * @return YFCElement containing the violation list for the expected output
	 */
	public static YFCElement getViolationListXML(YFCDocument outDoc,
			List<YFS_Transaction_Violation> oViolationList, YFCElement templateTransViolationList) {
		YFCElement outTransViolationList = outDoc.createElement("TransactionViolationList");
		YFCElement templateTransViolation;
		YFCElement outTransViolation;
		for (YFS_Transaction_Violation oCurrentViolation : oViolationList) {
			if (!YFCCommon.isVoid(templateTransViolationList)) {
				templateTransViolation = templateTransViolationList.getChildElement("TransactionViolation");
				outTransViolation = oCurrentViolation.getXML(outDoc, templateTransViolation);
				outTransViolationList.appendChild(outTransViolation);
			}
		}
		return outTransViolationList;
	}

	/**
	 * Implements the logic to determine if a reference list contains valid
	 * references given the validation to which it corresponds.
	 * <p>
	 * Every reference passed in must be a reference of the validation, and no
	 * primary reference of the validation may be passed in more than once.
	 * </p>
	 * 
	 * @param oValidation
	 *            YFS_Validation for this transaction
	 * @param oViolationRefList
	 *            List of YFS_Transaction_Violation_Reference to check
	 * @return boolean true if list has valid references for the
	 *         validation passed in, false otherwise
	 */
	public static boolean hasValidReferences(YFS_Validation oValidation,
			List<YFS_Transaction_Violation_Reference> oViolationRefList) {
		cat.beginTimer("hasValidReferences");
		try {
			List<YFS_Validation_Reference> oPrimaryRefList = new ArrayList<YFS_Validation_Reference>();
			List<YFS_Validation_Reference> oValidationRefList = oValidation.getValidation_ReferenceList();
			boolean bPrimaryMatch;
			boolean bNonPrimaryMatch;

			for (YFS_Transaction_Violation_Reference oCurrentTransVioRef : oViolationRefList) {
				bPrimaryMatch = false;
				bNonPrimaryMatch = false;

				for (YFS_Validation_Reference oCurrentValRef : oValidationRefList) {
					// Every passed reference must name a validation reference. A primary reference
					// name passed twice makes the list invalid.
					if (YFCCommon.equals(oCurrentTransVioRef.getReference_Name(), oCurrentValRef.getReference_Name())) {
						if (YFCCommon.equals(oCurrentValRef.getIs_Primary_Reference(), "Y")) {
							bPrimaryMatch = true;
						} else {
							bNonPrimaryMatch = true;
						}
					}
					// This check also runs on later iterations after a primary match, but it
					// breaks at once, so each primary reference is recorded once per passed
					// reference.
					if (bPrimaryMatch) {
						for (YFS_Validation_Reference oExistingRefMatch : oPrimaryRefList) {
							if (YFCCommon.equals(oExistingRefMatch.getReference_Name(), oCurrentValRef.getReference_Name())) {
								return false;
							}
						}
						oPrimaryRefList.add(oCurrentValRef);
						break;
					}
				}
				if (!bPrimaryMatch && !bNonPrimaryMatch) {
					return false;
				}
			}
			return true;
		} finally {
			cat.endTimer("hasValidReferences");
		}
	}
	
	private static final String[] VIO_REF_INDEX_ARRAY = new String[] {"TransactionViolationKey"};

	private static final Set<String> VIO_REF_INDEX_SET = new HashSet<String>(Arrays.asList(VIO_REF_INDEX_ARRAY));
	
	private static final String[] VIOLATION_INDEX_ARRAY = new String[] {"TransactionInfoID"};

	private static final Set<String> VIOLATION_INDEX_SET = new HashSet<String>(Arrays.asList(VIOLATION_INDEX_ARRAY));

	public static void printViolationData(Collection<YFS_Transaction_Violation> violations) {
		if(cat.isVerboseEnabled() && violations != null){
			for(YFS_Transaction_Violation tv : violations){
				StringBuilder sb = new StringBuilder();
				sb.append("TransactionViolationKey: " + tv.getTransaction_Violation_Key() + "\n");
				sb.append("Status: " + tv.getStatus() + "\n");
				sb.append("ValidationID: " + tv.getValidation_ID() + "\n");
				cat.verbose(sb.toString());
			}
		}
	}
}
