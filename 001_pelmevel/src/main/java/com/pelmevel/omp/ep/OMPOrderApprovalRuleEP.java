/*
 * Validates order approval rules before they are inserted or updated, and fills in rule text when
 * a rule is read from XML. On insert or update, contribute first checks the mandatory fields, then
 * parses the Greex rule XML and checks its If/Return/Value structure, the output document it
 * embeds and the root returnType, and finally defaults and checks the effective dates. The
 * mandatory check runs first so that the Greex rule string is non-void before it is parsed. On
 * read XML, a GreexRule child element is copied into the rule as text when the rule has none.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * This class contributes to dbclasses.YFS_Order_Approval_Rule.BEFORE_INSERT,
 * dbclasses.YFS_Order_Approval_Rule.BEFORE_UPDATE and
 * dbclasses.YFS_Order_Approval_Rule.BEFORE_READ_XML
 */

public class OMPOrderApprovalRuleEP implements YCPExtension {

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		if (YFCObject.equals("dbclasses.YFS_Order_Approval_Rule.BEFORE_INSERT", extensionPoint)
				|| YFCObject.equals("dbclasses.YFS_Order_Approval_Rule.BEFORE_UPDATE", extensionPoint)) {
			// The cast is made only in this branch; the read XML branch receives a
			// YFCEPReadXMLContent instead.
			YFS_Order_Approval_Rule rule = (YFS_Order_Approval_Rule) context;

			validateMandatoryAttributes(oEnv, rule);
			validateGreexRule(oEnv, rule);
			setAndValidateEffectiveDates(oEnv, rule);

		} else if (YFCObject.equals("dbclasses.YFS_Order_Approval_Rule.BEFORE_READ_XML", extensionPoint)) {
			YFCEPReadXMLContent content = (YFCEPReadXMLContent) context;
			YFS_Order_Approval_Rule entity = (YFS_Order_Approval_Rule) content.entity;
			YFCElement element = content.element;

			// An existing Greex rule value is never overwritten. The child element's string form
			// becomes the rule text that validateGreexRule parses on insert or update.
			if (YFCObject.isVoid(entity.getGreex_Rule()) && (element.getChildElement("GreexRule") != null)) {
				entity.setGreex_Rule(element.getChildElement("GreexRule").toString());
			}
		}

	}

	/**
	 * method to set Effective Start and End Date if not provided
	 * @param oEnv
	 * @param rule
	 */
	private void setAndValidateEffectiveDates(YFSContext oEnv, YFS_Order_Approval_Rule rule) {
	
		/*
		 * If Effective Start Date is not specified, it defaults to the low date and
		 * similarly If Effective End Date is not specified, it defaults to the high date
		 */
		if (rule.getEffective_Start_Date() == null){
			// The low and high date defaults leave an unbounded side of the range open, so a rule
			// with neither date is always effective.
			rule.setEffective_Start_Date(YDate.getLowDate());
		}
		
		if (rule.getEffective_End_Date() == null){
			rule.setEffective_End_Date(YDate.getHighDate());
		}
		
		// Because gte is used, equal start and end dates pass; only an end date earlier than the
		// start date throws.
		if(!rule.getEffective_End_Date().gte(rule.getEffective_Start_Date())){
			YFCException ex = new YFCException("OMP90_0020");
			ex.setAttribute("OrganizationCode", rule.getOrganization_Code());
			ex.setAttribute("DocumentType", rule.getDocument_Type());
			ex.setAttribute("RuleID",rule.getRule_ID());
			ex.setAttribute("EffectiveStartDate", rule.getEffective_Start_Date().getString());
			ex.setAttribute("EffectiveEndDate", rule.getEffective_End_Date().getString());
			throw ex;
		}
		
	}

	/**
	 * This method validates the mandatory attributes of Order Approval Rule
	 * @param oEnv
	 * @param rule
	 */
	private void validateMandatoryAttributes(YFSContext oEnv, YFS_Order_Approval_Rule rule) {

		if (YFCObject.isVoid(rule.getOrganization_Code()) || rule.getOrganization() == null
				|| YFCObject.isVoid(rule.getDocument_Type()) || rule.getDocument() == null
				|| YFCObject.isVoid(rule.getRule_ID()) || YFCObject.isVoid(rule.getGreex_Rule())) {

			YFCException ex = new YFCException("OMP90_0007");
			ex.setAttribute("OrganizationCode", rule.getOrganization_Code());
			ex.setAttribute("DocumentType", rule.getDocument_Type());
			ex.setAttribute("RuleID", rule.getRule_ID());
			ex.setAttribute("GreexRule", rule.getGreex_Rule());

			throw ex;
		}
	}

	/**
	 * This method validates the GreexRule XML
	 * @param oEnv
	 * @param rule
	 */

	private void validateGreexRule(YFSContext oEnv, YFS_Order_Approval_Rule rule) {

		// Get the string of Greex Rule from the rule DB Object
		String sGreexRule = rule.getGreex_Rule();

		// A single exception object is shared by the structural checks, and each check sets a
		// Problem attribute before throwing it.
		YFCException ex = new YFCException("OMP90_0024");

		YFCDocument greexRule;
		try {
			greexRule = YFCDocument.parse(sGreexRule);
		} catch (SAXException e) {
			ex.setAttribute("Problem", "Greex Rule XML could not be parsed.");
			throw ex;
		} catch (IOException e) {
			ex.setAttribute("Problem", "Greex Rule XML could not be parsed.");
			throw ex;
		}

		String output = null;

		YFCElement greexRuleElem = greexRule.getDocumentElement();
		// A missing root element is thrown without a Problem attribute.
		if (greexRuleElem == null) {
			throw ex;
		}

		YFCElement ifElem = greexRuleElem.getChildElement("If");

		if (ifElem == null) {
			ex.setAttribute("Problem", "If Element missing from the Greex Rule XML.");
			throw ex;
		}

		YFCElement returnElem = ifElem.getChildElement("Return");
		if (returnElem == null) {
			ex.setAttribute("Problem", "Return Element missing under If Element from the Greex Rule XML.");
			throw ex;
		}

		YFCElement valueElem = returnElem.getChildElement("Value");
		if (valueElem == null) {
			ex.setAttribute("Problem", "Value Element missing under Return Element from the Greex Rule XML.");
			throw ex;
		}

		// The output attribute holds XML text of its own, which is parsed a second time below.
		output = valueElem.getAttribute("output");
		if (YFCObject.isVoid(output)) {
			ex.setAttribute("Problem", "output attribute missing value from Value element in the Greex Rule XML.");
			throw ex;
		}

		YFCDocument outputDoc = null;

		try {
			outputDoc = YFCDocument.parse(output);
		} catch (SAXException e) {
			ex.setAttribute("Problem", "Output Element of the Greex Rule XML could not be parsed.");
			throw ex;
		} catch (IOException e) {
			ex.setAttribute("Problem", "Output Element of the Greex Rule XML could not be parsed.");
			throw ex;
		}

		YFCElement outputElem = outputDoc.getDocumentElement();
		// Only the presence of RulesApply and ApprovalRequired is checked, not their values, and
		// this failure uses a separate error code with no attributes.
		if ((!outputElem.hasAttribute("RulesApply")) || (!outputElem.hasAttribute("ApprovalRequired"))) {
			ex = new YFCException("OMP90_0009");
			throw ex;
		}

		// The returnType is checked last, so structural errors are reported before a wrong
		// returnType.
		if (!YFCObject.equals("PureXml", (greexRule.getDocumentElement().getAttribute("returnType")))) {

			ex = new YFCException("OMP90_0008");
			ex.setAttribute("returnType", greexRule.getDocumentElement().getAttribute("returnType"));
			ex.setAttribute("Expected returnType", "PureXml");
			throw ex;
		}

	}

}
