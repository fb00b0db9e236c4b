package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Extension point for YFS_Validation records. Insert and update run the field checks in order and
 * stop at the first failure; delete only blocks system defined records.
 */
public class YSCValidationEP implements YCPExtension {
	/**
	 * Public constructor.
	 */
	public YSCValidationEP() {
		super();
	}

	/**
	 * Contribute method to covered entity model events.
	 * <P>
	 * 
	 * @param oEnv
	 *            YFSContext - Environment variable
	 * @param extensionPoint
	 *            string - name of the extension point being invoked
	 * @param context
	 *            object - transaction information
	 * 
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

		// The map is read without a null check, so the context must always supply an app context
		// info map.
		Map<String, String> appCtxInfo = oEnv.getAppContextInfoMap();
		String agentName = appCtxInfo.get("Agent");
		/*
		 * When running under the Change_Data_Import agent, no validation is
		 * needed, just return.
		 */
		if (agentName != null && agentName.equals("Change_Data_Import")) {
			return;

		}

		// Any other extension point name is ignored without error.
		if (YFCObject.equals(
				"dbclasses.YFS_Validation.BEFORE_INSERT",
				extensionPoint)
				|| YFCObject.equals("dbclasses.YFS_Validation.BEFORE_UPDATE",
						extensionPoint)) {
			YFS_Validation val = (YFS_Validation) context;
			// Mandatory fields are checked first, so a void Violation_Entity fails here before its
			// entity lookup runs.
			validateMandatoryAttributes(oEnv, val);
			validateViolationEntity(oEnv, val);
			validateValidationType(oEnv, val);
			validatePreDefinedGreexAndDataCapture(oEnv, val);
		} else if (YFCObject.equals("dbclasses.YFS_Validation.BEFORE_DELETE",
				extensionPoint)) {
			YFS_Validation val = (YFS_Validation) context;
			validateSystemDefinedValidation(oEnv, val);
		}

	}

	/**
	 * 
	 * Validating mandatory attributes for YFS_Validation entity
	 * 
	 * @param oEnv
	 * @param val
	 */
	private void validateMandatoryAttributes(YFSContext oEnv,
			YFS_Validation val) {
		// An organization code that is present but unknown fails the same way as a missing one,
		// with the same error code.
		if ((YFCObject.isVoid(val.getOrganization_Code()) || YCPFactory
				.getInstance().getOrganization(oEnv,
						val.getOrganization_Code()) == null)
				|| YFCObject.isVoid(val.getDomain())
				|| YFCObject.isVoid(val.getValidation_ID())
				|| YFCObject.isVoid(val.getViolation_Entity())
				|| YFCObject.isVoid(val.getInput_Template())) {
			YFCException ex = new YFCException("OMP92_0008");
			ex.setAttribute("OrganizationCode",
					val.getOrganization_Code());
			ex.setAttribute("ValidationID",
					val.getValidation_ID());
			ex.setAttribute("ViolationEntity",
					val.getViolation_Entity());
			ex.setAttribute("InputTemplate",
					val.getInput_Template());
			throw ex;
		}

	}

	/**
	 * This method is useful to prevent user to delete System defined Validation
	 * 
	 * @param oEnv
	 * @param val
	 */
	private void validateSystemDefinedValidation(YFSContext oEnv,
			YFS_Validation val) {
		// The comparison ignores case, so "y" also blocks the delete; a void flag allows it.
		if (YFCCommon.equals(val.getIs_SystemDefined(), "Y", true)) {
			YFCException ex = new YFCException("OMP921_0010");
			throw ex;
		}

	}

	/**
	 * On YFS_VALIDATION entity If validation_type is "NONE" or empty in that
	 * case external_init_perform must not be "N" or empty. If validation_type
	 * is other than NONE in that case external_init_perform must not be "Y"
	 * 
	 * @param oEnv
	 * @param val
	 */
	private void validateValidationType(YFSContext oEnv, YFS_Validation val) {
		// Void and "NONE" are one case: such records need External_Init_Perform of "Y" or another
		// non void value other than "N". Any other type rejects only "Y", so a void flag passes.
		YFCException ex = new YFCException("OMP92_0008");

		if ((YFCObject.isVoid(val.getValidation_Type()) || YFCObject.equals(
				val.getValidation_Type(),
				"NONE"))) {
			if ((YFCObject.isVoid(val.getExternal_Init_Perform()) || YFCObject
					.equals(val.getExternal_Init_Perform(), "N")))
				throw ex;
		} else {// validation_Type is not NONE
			if (YFCObject.equals(val.getExternal_Init_Perform(), "Y"))
				throw ex;
		}
	}

	/**
	 * If validation_type is other than NONE, both pre_Defined_Greex_Rule and
	 * Data_Capture must be provided and the Greex rule must be valid. If
	 * validation_type is NONE or empty then pre_Defined_Greex_Rule and
	 * data_Capture must be empty
	 * 
	 * @param oEnv
	 * @param val
	 */
	private void validatePreDefinedGreexAndDataCapture(YFSContext oEnv,
			YFS_Validation val) {
		// Unlike the Greex rule checks, this error carries no attributes, so callers get no detail
		// on which field failed.
		YFCException ex = new YFCException("OMP92_0008");

		if ((YFCObject.isVoid(val.getValidation_Type()) || YFCObject.equals(
				val.getValidation_Type(),
				"NONE"))) {
			// With no validation type, both the predefined rule and the data capture must be void;
			// either one alone fails.
			if (!(YFCObject.isVoid(val.getPre_Defined_Greex_Rule()) && YFCObject
					.isVoid(val.getData_Capture())))
				throw ex;

		} // validation_Type is not NONE
		else {

			if (YFCObject.isVoid(val.getPre_Defined_Greex_Rule())
					|| YFCObject.isVoid(val.getData_Capture())

			)
				throw ex;
			// The rule is parsed only after both fields are known to be non void, so a void string
			// never reaches the parser.
			validateGreexRule(oEnv, val.getPre_Defined_Greex_Rule());
		}

	}

	/**
	 * Validate if Violation Entity is a Valid Entity
	 * 
	 * @param oEnv
	 * @param val
	 */
	private void validateViolationEntity(YFSContext oEnv, YFS_Validation val) {
		String sViolationEntity = val.getViolation_Entity();
		// An entity is valid only if a DB home named with the "_Transaction_Info" suffix exists,
		// for example "Order" looks up "Order_Transaction_Info".
		YFCEntityDBHome concreteDBHome = YFCEntityDBHome.lookupSubclassDBHome(sViolationEntity
				+ "_Transaction_Info");

		if (concreteDBHome == null || YFCCommon.isVoid(concreteDBHome)) {
			YFCException ex = new YFCException("OMP92_0009");
			ex.setAttribute("ViolationEntity",
					sViolationEntity);
			throw ex;
		}

	}

	/**
	 * Validating the given Greex Rule, Explicitly trying to parse and checking
	 * the RulesApply attribute.
	 * The Greex Rule should contain If/Return/Value, whose output attribute
	 * holds an XML with the RulesApply attribute.
	 * 
	 * @param oEnv
	 * @param sGreexRule
	 */
	private void validateGreexRule(YFSContext oEnv, String sGreexRule) {
		// One exception is reused, and its Problem attribute names the first structural check that
		// failed.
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
		output = valueElem.getAttribute("output");
		if (YFCObject.isVoid(output)) {
			ex.setAttribute("Problem",
					"output attribute missing value from Value element in the Greex Rule XML.");
			throw ex;
		}
		YFCDocument outputDoc = null;
		try {
			// The output attribute must itself hold well formed XML whose root has a RulesApply
			// attribute.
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
		if (!outputElem.hasAttribute("RulesApply")) {
			throw new YFCException("OMP90_0009");
		}
		// returnType is checked last, so a wrong returnType is reported only after the structure
		// passes.
		if (!YFCObject.equals("PureXml", greexRule.getDocumentElement().getAttribute("returnType"))) {
			YFCException e = new YFCException("OMP90_0008");
			e.setAttribute("returnType", greexRule.getDocumentElement()
					.getAttribute("returnType"));
			e.setAttribute("Expected returnType", "PureXml");
			throw e;
		}
	}

}
