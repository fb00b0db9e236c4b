/*
 * Checks YFS_Validation_Rule records before they are inserted or updated, and copies their XML
 * rule content into string fields before an XML read. contribute picks the work from the extension
 * point name. For insert and update it runs four steps in a fixed order: mandatory attributes, the
 * referenced validation, consistency of the Greex rule with the pre-defined rule data, and finally
 * effective-date defaults. The order matters because the third step reads rule.getValidation()
 * without a null check, and validateValidation has already rejected a null validation. Each check
 * reports failure by throwing a YFCException with an error code and attributes, so the first
 * failing check stops the rest.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;

import org.xml.sax.SAXException;

public class YSCValidationRuleEP implements YCPExtension {

	public YSCValidationRuleEP() {
		super();
	}

	/**
	 * Any extension point name other than the three compared here does nothing.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		if (YFCObject.equals("dbclasses.YFS_Validation_Rule.BEFORE_INSERT",
				extensionPoint)
				|| YFCObject.equals("dbclasses.YFS_Validation_Rule.BEFORE_UPDATE",
						extensionPoint)) {
			YFS_Validation_Rule rule = (YFS_Validation_Rule) context;

			validateMandatoryAttributes(oEnv, rule);
			validateValidation(oEnv, rule);
			validateDataForPreDefinedGRandGreexRule(oEnv, rule);
			// Runs last because it changes the rule, filling in missing dates, and should only do
			// so once every other check has passed.
			setAndValidateEffectiveDates(oEnv, rule);
		} else if (YFCObject.equals("dbclasses.YFS_Validation_Rule.BEFORE_READ_XML",
				extensionPoint)) {

			// For this event the context is a read wrapper holding both the entity and its XML
			// element, not the entity itself as in the insert and update branch.
			YFCEPReadXMLContent content = (YFCEPReadXMLContent) context;
			YFS_Validation_Rule entity = (YFS_Validation_Rule) content.entity;
			YFCElement element = content.element;

			// Each child element is stored as its serialized XML string; an absent child leaves
			// the entity's existing value untouched.
			if (element.getChildElement("GreexRule") != null) {
				entity.setGreex_Rule(element.getChildElement("GreexRule")
						.toString());
			}
			if (element.getChildElement("DataForPreDefinedRule") != null) {
				entity.setData_For_Pre_Defined_Rule(element.getChildElement(
						"DataForPreDefinedRule").toString());
			}
		}
	}

	/**
	 * A missing start date becomes the low date and a missing end date becomes the high date, so a
	 * rule with neither date is open-ended and always passes the comparison. gte lets start and
	 * end be equal; only an end date earlier than the start throws OMP90_0020.
	 */
	private void setAndValidateEffectiveDates(YFSContext oEnv,
			YFS_Validation_Rule rule) {
		if(rule.getEffective_Start_Date()==null) {
			rule.setEffective_Start_Date(YDate.getLowDate());
		}
		if(rule.getEffective_End_Date()==null) {
			rule.setEffective_End_Date(YDate.getHighDate());
		}
		if(!rule.getEffective_End_Date().gte(rule.getEffective_Start_Date())) {
			YFCException e = new YFCException("OMP90_0020");
			e.setAttribute("OrganizationCode", rule.getOrganization_Code());
			e.setAttribute("DocumentType", rule.getDocument_Type());
			e.setAttribute("ValidationRuleID", rule.getValidation_Rule_ID());
			e.setAttribute("EffectiveStartDate", rule.getEffective_Start_Date().getString());
			e.setAttribute("EffectiveEndDate", rule.getEffective_End_Date().getString());
			throw e;
		}
		
	}

	private void validateMandatoryAttributes(YFSContext oEnv,
			YFS_Validation_Rule rule) {

		// Because of short-circuiting, the organization and document lookups run only when their
		// codes are non-void. ValidationKey is added to the exception for context even though it
		// is not checked here.
		if ((YFCObject.isVoid(rule.getOrganization_Code()) || YCPFactory
				.getInstance().getOrganization(oEnv,
						rule.getOrganization_Code()) == null)
				|| (YFCObject.isVoid(rule.getDocument_Type()) || YCPFactory
						.getInstance().getDocument(oEnv,
								rule.getDocument_Type()) == null)
				|| YFCObject.isVoid(rule.getValidation_Rule_ID())) {
			YFCException ex = new YFCException("OMP92_0010");
			ex.setAttribute("OrganizationCode",
					rule.getOrganization_Code());
			ex.setAttribute("DocumentType",
					rule.getDocument_Type());
			ex.setAttribute("ValidationRuleID",
					rule.getValidation_Rule_ID());
			ex.setAttribute("ValidationKey",
					rule.getValidation_Key());
			throw ex;
		}

	}

	/* The rule must reference an existing validation. */
	private void validateValidation(YFSContext oEnv,
			YFS_Validation_Rule rule) {
		if (YFCObject.isVoid(rule.getValidation_Key())
				|| rule.getValidation() == null) {
			YFCException ex = new YFCException("OMP92_0008");
			ex.setAttribute("ValidationKey", rule.getValidation_Key());
			throw ex;
		}
	}

	/**
	 * Four checks run in turn: neither field set while External_Init_Perform is N; only
	 * pre-defined data set; both set; and data given while the parent validation has no
	 * pre-defined Greex rule.
	 */
	private void validateDataForPreDefinedGRandGreexRule(YFSContext oEnv,
			YFS_Validation_Rule rule) {

		/*
		 * if both Greex Rule and Data For Pre Defined rule are Null And if
		 * Validation is not performed Outside System, we throw Exception
		 */
		if (YFCObject.isVoid(rule.getGreex_Rule())
				&& YFCObject.isVoid(rule.getData_For_Pre_Defined_Rule())
				&& (rule.getValidation().getExternal_Init_Perform()
						.equalsIgnoreCase("N"))) {
			YFCException ex = new YFCException("OMP92_0012");
			ex.setAttribute("Problem",
					"Greex Rule or DataforPredefinedRule when validation is performed externally");
			ex.setAttribute("GreexRule",
					rule.getGreex_Rule());
			ex.setAttribute("DataForPreDefinedRule",
					rule.getData_For_Pre_Defined_Rule());
			throw ex;
		}

		/* Only Data for PreDefined Rule is provided. So we should have capture details. */
		if (YFCObject.isVoid(rule.getGreex_Rule())
				&& !YFCObject.isVoid(rule.getData_For_Pre_Defined_Rule())) {
			// The data string is parsed with getDocumentFor, so unlike validateGreexRule no
			// checked parse exceptions are caught here.
			YFCDocument ruleDoc = YFCDocument.getDocumentFor(rule
					.getData_For_Pre_Defined_Rule());
			YFCElement dataForRule = ruleDoc.getDocumentElement();
			// A missing DataCapture element and one with no attributes both throw OMP92_0012 but
			// with different Problem texts.
			if (YFCObject.isVoid(dataForRule.getChildElement("DataCapture"))) {
				YFCException ex = new YFCException("OMP92_0012");
				ex.setAttribute("Problem", "DataCapture does not exist");
				ex.setAttribute("GreexRule",
						rule.getGreex_Rule());
				ex.setAttribute(
						"DataForPreDefinedRule",
						rule.getData_For_Pre_Defined_Rule());
				throw ex;
			} else if (dataForRule.getChildElement("DataCapture")
					.getAttributes().isEmpty()) {
				YFCException ex = new YFCException("OMP92_0012");
				ex.setAttribute("Problem", "DataCapture is empty");
				ex.setAttribute("GreexRule",
						rule.getGreex_Rule());
				ex.setAttribute(
						"DataForPreDefinedRule",
						rule.getData_For_Pre_Defined_Rule());
				throw ex;
			}
		}

		/* Both Greex Rule and Data for rule are present */
		if (!YFCObject.isVoid(rule.getGreex_Rule())
				&& !YFCObject.isVoid(rule.getData_For_Pre_Defined_Rule())) {
			YFCDocument ruleDoc = YFCDocument.getDocumentFor(rule
					.getData_For_Pre_Defined_Rule());
			YFCElement dataForRule = ruleDoc.getDocumentElement();
			YFCElement dataCapture = dataForRule.getChildElement("DataCapture");
			// When both fields are set, an error is thrown only if DataCapture has attributes and
			// the Greex rule root also has attributes. If either is empty, the pair is accepted.
			if (!YFCObject.isVoid(dataCapture)
					&& !dataCapture.getAttributes().isEmpty()) {
				if (!YFCDocument.getDocumentFor(rule.getGreex_Rule())
						.getDocumentElement().getAttributes().isEmpty()) {
					YFCException ex = new YFCException("OMP92_0012");
					ex.setAttribute("Problem", "Two Greex Rule Found");
					ex.setAttribute("GreexRule",
							rule.getGreex_Rule());
					ex.setAttribute(
							"DataForPreDefinedRule",
							rule.getData_For_Pre_Defined_Rule());
					throw ex;
				}
			}
		}

		// The else branch is reached only when the validation has a pre-defined Greex rule or no
		// data is given, so a Greex rule gets its structural check only when it comes without
		// data. For example, a Greex rule supplied together with data is never passed to
		// validateGreexRule.
		if (YFCObject.isVoid(rule.getValidation().getPre_Defined_Greex_Rule())
				&& !YFCObject.isVoid(rule.getData_For_Pre_Defined_Rule())) {
			YFCDocument ruleDoc = YFCDocument.getDocumentFor(rule
					.getData_For_Pre_Defined_Rule());
			YFCElement dataForRule = ruleDoc.getDocumentElement();
			if (!YFCObject.isVoid(dataForRule.getChildElement("DataCapture"))
					&& !dataForRule.getChildElement("DataCapture")
							.getAttributes().isEmpty()) {
				YFCException ex = new YFCException("OMP92_0012");
				ex.setAttribute("Problem",
						"Data is provided for PreDefineGreexRule but no PreDefineGreexRule found ");
				ex.setAttribute("GreexRule",
						rule.getGreex_Rule());
				ex.setAttribute(
						"DataForPreDefinedRule",
						rule.getData_For_Pre_Defined_Rule());
				throw ex;
			}
		} else if (!YFCObject.isVoid(rule.getGreex_Rule())
				&& YFCObject.isVoid(rule.getData_For_Pre_Defined_Rule())) {
			validateGreexRule(oEnv, rule);
		}
	}

	/**
	 * Walks root, If, Return, Value and the Value's output attribute, parses that attribute as
	 * XML, requires RulesApply on its root, then requires returnType PureXml on the rule root. One
	 * OMP90_0024 exception is reused with a Problem text for each structural step, and the
	 * structure is checked before returnType. So a rule that has both the wrong returnType and no
	 * If element reports the missing If.
	 */
	private void validateGreexRule(YFSContext oEnv, YFS_Validation_Rule rule) {
		String sGreexRule = rule.getGreex_Rule();
		YFCException ex = new YFCException("OMP90_0024");
		YFCDocument greexRule = null;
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
		// This failure throws without setting any Problem attribute.
		if (greexRuleElem == null) {
			throw ex;
		}
		/* Getting the If element from the Greex Rule element. */
		YFCElement ifElem = greexRuleElem.getChildElement("If");
		if (ifElem == null) {
			ex.setAttribute("Problem",
					"If Element missing from the Greex Rule XML.");
			throw ex;
		}
		YFCElement returnElem = ifElem.getChildElement("Return");
		if (returnElem == null) {
			ex.setAttribute("Problem",
					"Return Element missing under If Element from the Greex Rule XML.");
			throw ex;
		}
		YFCElement valueElem = returnElem.getChildElement("Value");
		if (valueElem == null) {
			ex.setAttribute("Problem",
					"Value Element missing under Return Element from the Greex Rule XML.");
			throw ex;
		}
		// output must itself hold XML, for example an element such as <Out RulesApply="Y"/>, and
		// that string is parsed again below.
		output = valueElem.getAttribute("output");
		if (YFCObject.isVoid(output)) {
			ex.setAttribute("Problem",
					"output attribute missing value from Value element in the Greex Rule XML.");
			throw ex;
		}
		YFCDocument outputDoc = null;
		try {
			outputDoc = YFCDocument.parse(output);
		} catch (SAXException e) {
			ex.setAttribute("Problem",
					"Output Element of the Greex Rule XML could not be parsed.");
			throw ex;
		} catch (IOException e) {
			ex.setAttribute("Problem",
					"Output Element of the Greex Rule XML could not be parsed.");
			throw ex;
		}
		YFCElement outputElem = outputDoc.getDocumentElement();
		// These last two failures use new exceptions with their own codes, OMP90_0009 and
		// OMP90_0008, instead of the shared OMP90_0024.
		if (!outputElem.hasAttribute("RulesApply")) {
			throw new YFCException("OMP90_0009");
		}
		if (!YFCObject.equals("PureXml", greexRule.getDocumentElement().getAttribute("returnType"))) {
			YFCException e = new YFCException("OMP90_0008");
			e.setAttribute("returnType", greexRule.getDocumentElement()
					.getAttribute("returnType"));
			e.setAttribute("Expected returnType", "PureXml");
			throw e;

		}
	}

}
