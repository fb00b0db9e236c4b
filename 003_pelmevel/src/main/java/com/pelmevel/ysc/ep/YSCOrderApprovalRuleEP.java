/*
 * Validates order approval rules before they are inserted or updated, and while XML is read it
 * stores the GreexRule child element as the rule's text. On insert or update it checks mandatory
 * attributes, choosing the set by whether the running API is manageOverriddenRule. It then checks
 * override flags against approval rule associations, validates the Greex rule XML, and defaults
 * and orders the effective dates. Each failed check throws a YFCException.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class YSCOrderApprovalRuleEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		if(YFCObject.equals("dbclasses.YFS_Order_Approval_Rule.BEFORE_INSERT", extensionPoint) ||
				YFCObject.equals("dbclasses.YFS_Order_Approval_Rule.BEFORE_UPDATE", extensionPoint)) {
			YFS_Order_Approval_Rule rule = (YFS_Order_Approval_Rule) context;
			
			// Rules managed through the manageOverriddenRule API are checked
			// against a different set of mandatory attributes

			boolean isOverriddenRule = YFCLogRegistry.getCurrentApi().startsWith("manageOverriddenRule");
			if(isOverriddenRule) {
				validateManadatoryAttributesForOverriddenRule(oEnv, rule);
			}
			else {
				validateMandatoryAttributes(oEnv, rule);
			}
			validateApprovalGroup(oEnv, rule);

			// A non-overridden rule always has its Greex rule validated. An overridden rule is
			// validated only when it has one, since its mandatory check does not require it.
			if(!isOverriddenRule ||
			   (isOverriddenRule && !(YFCObject.isVoid(rule.getGreex_Rule())))) {
				validateGreexRule(oEnv, rule);
			}
			
			setAndValidateEffectiveDates(oEnv, rule);
		} else if(YFCObject.equals("dbclasses.YFS_Order_Approval_Rule.BEFORE_READ_XML", extensionPoint)) {
			YFCEPReadXMLContent content = (YFCEPReadXMLContent)context;
			YFS_Order_Approval_Rule entity = (YFS_Order_Approval_Rule)content.entity;
			YFCElement element = content.element;
			// The child element is serialized with toString, and validateGreexRule later parses
			// this text back into a document.
			if(element.getChildElement("GreexRule") != null) {
				entity.setGreex_Rule(element.getChildElement("GreexRule").toString());
			}
		}
	}

	private void setAndValidateEffectiveDates(YFSContext oEnv, YFS_Order_Approval_Rule rule)
	{
		// Missing dates are set to YDate's low and high dates before the comparison, so only two
		// supplied dates can fail it. Because gte is used, an end equal to the start passes.
		if(rule.getEffective_Start_Date() == null) {
			rule.setEffective_Start_Date(YDate.getLowDate());
		}
		if(rule.getEffective_End_Date() == null) {
			rule.setEffective_End_Date(YDate.getHighDate());
		}
		if(!(rule.getEffective_End_Date().gte(rule.getEffective_Start_Date())))
		{
			YFCException ex = new YFCException("OMP90_0020");
			ex.setAttribute("OrganizationCode", rule.getOrganization_Code());
			ex.setAttribute("DocumentType", rule.getDocument_Type());
			ex.setAttribute("RuleID", rule.getRule_ID());
			ex.setAttribute("EffectiveStartDate", rule.getEffective_Start_Date().getString());
			ex.setAttribute("EffectiveEndDate", rule.getEffective_End_Date().getString());
			throw ex;
		}
	}

	/**
	 * For ordinary rules, the organization code and document type must be set and resolve to
	 * records, and the rule ID and Greex rule must be present.
	 */
	private void validateMandatoryAttributes(YFSContext oEnv, YFS_Order_Approval_Rule rule) {
		if(YFCObject.isVoid(rule.getOrganization_Code()) || 
				rule.getOrganization() == null ||
				YFCObject.isVoid(rule.getDocument_Type()) ||
				rule.getDocument() == null ||
				YFCObject.isVoid(rule.getRule_ID()) ||
				YFCObject.isVoid(rule.getGreex_Rule())) {
			YFCException ex = new YFCException("OMP90_0007");
			ex.setAttribute("OrganizationCode", rule.getOrganization_Code());
			ex.setAttribute("DocumentType", rule.getDocument_Type());
			ex.setAttribute("RuleID", rule.getRule_ID());
			ex.setAttribute("GreexRule", rule.getGreex_Rule());
			throw ex;
		}
	}
	
	/**
	 * Overridden rules need a validation key instead of a Greex rule, and that key must resolve to
	 * a validation. The second key test matters only when the key is set, so in effect it requires
	 * getValidation to be non-void.
	 */
	private void validateManadatoryAttributesForOverriddenRule(YFSContext oEnv, YFS_Order_Approval_Rule rule) {
		if(YFCObject.isVoid(rule.getOrganization_Code()) || 
				rule.getOrganization() == null ||
				YFCObject.isVoid(rule.getDocument_Type()) ||
				rule.getDocument() == null ||
				YFCObject.isVoid(rule.getRule_ID()) ||
				YFCObject.isVoid(rule.getValidation_Key()) ||
				(!YFCObject.isVoid(rule.getValidation_Key()) && YFCObject.isVoid(rule.getValidation()))
			) {
			YFCException ex = new YFCException("OMP92_0013");
			ex.setAttribute("OrganizationCode", rule.getOrganization_Code());
			ex.setAttribute("DocumentType", rule.getDocument_Type());
			ex.setAttribute("RuleID", rule.getRule_ID());
			ex.setAttribute("ValidationKey", rule.getValidation_Key());
			throw ex;
		}
	}
	
	private void validateApprovalGroup(YFSContext oEnv, YFS_Order_Approval_Rule rule) {
		if(!YFCObject.isVoid(rule.getValidation_Key()) &&
				rule.getValidation() != null)
		{
			// By default In case of overriden validation, is_override value will be 'X'
			if(YFCObject.isVoid(rule.getIs_Override()))
				rule.setIs_Override("X");
			String sIsOverride = rule.getIs_Override();
			List<YFS_Approval_Rule_Assoc> lstApprovalRuleAssoc = rule.getApprovalRuleAssocList();
			// Since && binds tighter than ||, this fails for Y or Z with associations present, or
			// for X with none. For example, a blank flag defaulted to X with an empty association
			// list throws OMP92_0011.
			if((YFCCommon.equals(sIsOverride, "Y", true) ||
					YFCCommon.equals(sIsOverride, "Z", true)) &&
					!lstApprovalRuleAssoc.isEmpty()
					||
					(YFCCommon.equals(sIsOverride, "X", true) &&
					lstApprovalRuleAssoc.isEmpty()))
			{
				YFCException ex = new YFCException("OMP92_0011");
				ex.setAttribute("IsOverride", sIsOverride);
				throw ex;
			}
		}
	}
	
	private void validateGreexRule(YFSContext oEnv, YFS_Order_Approval_Rule rule) {
		String sGreexRule = rule.getGreex_Rule();
		// One exception object serves every structural failure, and each path sets its own Problem
		// text. A missing root element throws it with no Problem set.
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
		if (greexRuleElem == null){
			throw ex;
		}else{
			// The expected shape is a root with an If child, a Return under it, and a Value whose
			// output attribute holds a second XML document.
			YFCElement ifElem = greexRuleElem.getChildElement("If");
			if (ifElem == null){
				ex.setAttribute("Problem", "If Element missing from the Greex Rule XML.");
				throw ex;
			}else{
				YFCElement returnElem = ifElem.getChildElement("Return");
				if (returnElem == null){
					ex.setAttribute("Problem", "Return Element missing under If Element from the Greex Rule XML.");
					throw ex;
				}else{
					YFCElement valueElem = returnElem.getChildElement("Value");
					if (valueElem == null){
						ex.setAttribute("Problem", "Value Element missing under Return Element from the Greex Rule XML.");
						throw ex;
					}else{
						output = valueElem.getAttribute("output");
						if (YFCObject.isVoid(output)){
							ex.setAttribute("Problem", "output attribute missing value from Value element in the Greex Rule XML.");
							throw ex;
						}
					}
				}
			}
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
		
        // RulesApply is always required in the output, while ApprovalRequired is required only
        // when the rule has no validation key. These checks come before the returnType check, so a
        // rule failing both reports OMP90_0009.
        if (!outputElem.hasAttribute("RulesApply") || 
        (YFCObject.isVoid(rule.getValidation_Key()) && !outputElem.hasAttribute("ApprovalRequired"))) {
        	throw new YFCException("OMP90_0009");
        }
        else if (!YFCObject.equals("PureXml", greexRule.getDocumentElement().getAttribute("returnType"))) {
        	YFCException e = new YFCException("OMP90_0008");
        	e.setAttribute("returnType", greexRule.getDocumentElement().getAttribute("returnType"));
        	e.setAttribute("Expected returnType", "PureXml");
        	throw e;
        }
	}
}
