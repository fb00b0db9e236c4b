package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a DB class to manage YFS_SKU_SAFETY_FACTOR override table,
 * which overrides the safety factor information setup using YFS_SAFETY_FACTOR_DEFN table.
 * 
 */
public class YFS_Sku_Safety_Factor_DefnImpl extends YFS_Sku_Safety_Factor_Defn {

	/**
	 * validates and massages the input XML
	 * @param inXML - input XML
	 */
	@Override
	public void validateAndMassageInputXML(YFCElement inXML) {
		// DeliveryMethod is mandatory, and a missing attribute fails with YCP0353.
		if(!inXML.hasAttribute("DeliveryMethod")){
			throwValidationException("YCP0353", inXML);
		}
		String sDeliveryMethod = inXML.getAttribute("DeliveryMethod");
		// Only DEL, PICK and SHP are accepted, compared case-sensitively.
		if(!validAttributeMap.get("DeliveryMethod").contains(sDeliveryMethod))
			throwValidationException("YCM93_011", inXML);
		//If the DelvMethod value is valid, set the corresponding value in AttributeName and AttributeValue
		inXML.setAttribute("AttributeName", "DeliveryMethod");
		// The delivery method is stored in the generic AttributeName/AttributeValue pair, and
		// getXML maps it back.
		inXML.setAttribute("AttributeValue", sDeliveryMethod);
	}
	
	/**
	 * Validates the input XML before setting the values from XML in the POJO class
	 * @param inXML - input XML
	 * @return POJO representing the table
	 */
	@Override
	public YFS_Sku_Safety_Factor_Defn readXML(YFCElement inXML){
		// Validation runs before the parent reads the input, so invalid values are never set on
		// the record.
		validateSafetyFactors(inXML);
		return super.readXML(inXML);
	}
	
	/**
	 * A static constant which holds the valid attribute values for SafetyFactor table
	 */
	private static final Map<String,Set<String>> validAttributeMap = new HashMap<String,Set<String>>(){{
		// The map is keyed by input attribute name, and each set lists the values allowed for that
		// attribute.
		put("DeliveryMethod", loadDeliveryMethodValues());
	}};
	
	/**
	 * method to return the valid attribute values for delivery methods
	 * @return valid values for DeliveryMethod
	 */
	private static Set<String> loadDeliveryMethodValues(){
		Set<String> deliveryMethods = new HashSet<String>();
		deliveryMethods.add("DEL");
		deliveryMethods.add("PICK");
		deliveryMethods.add("SHP");
		return deliveryMethods;
	}
	
	/**
	 * Generates a custom Exception based on the error code being passed
	 * @param sErrorCode - The error code which needs to be thrown
	 */
	private void throwValidationException(String sErrorCode,YFCElement inXML){
		// This always throws. Which input attributes are attached depends on the code; YCM75_0002
		// and YCM93_012 carry none.
		YFCException ex = new YFCException(sErrorCode);
		if(YFCCommon.equals(sErrorCode,"YCP0353"))
			ex.setAttribute("Missing Attribute", "DeliveryMethod");
		if(YFCCommon.equals(sErrorCode,"YCM93_011"))
			ex.setAttribute("DeliveryMethod", inXML.getAttribute("DeliveryMethod"));
		if(YFCCommon.equals("YCM75_0001", sErrorCode)){
			ex.setAttribute("OnhandSafetyFactorQuantity",inXML.getAttribute("OnhandSafetyFactorQuantity"));
			ex.setAttribute("OnhandSafetyFactorPercentage",inXML.getAttribute("OnhandSafetyFactorPercentage"));
		}
		if(YFCCommon.equals("YCM0017", sErrorCode)){
			ex.setAttribute("OnhandSafetyFactorQuantity",inXML.getAttribute("OnhandSafetyFactorQuantity"));
			ex.setAttribute("OnhandSafetyFactorPercentage",inXML.getAttribute("OnhandSafetyFactorPercentage"));
			ex.setAttribute("FutureSafetyFactorPercentage",inXML.getAttribute("FutureSafetyFactorPercentage"));
		}
		throw ex;
	}
	
	/**
	 * Override the parent getXML method to set additional attributes
	 * @param doc
	 * @param template
	 * @return
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		//add these attributes to template so that getXML(super) method doesn't eliminate the elements that are 
		//present in the template and are not present in the table YFS_Sku_Safety_Factor_Defn
		template.setAttribute("AttributeName", "");
		// These additions change the caller's template in place.
		template.setAttribute("AttributeValue", "");
		YFCElement retVal = super.getXML(doc, template);
		// DeliveryMethod is exposed only when the row's AttributeName is DeliveryMethod and the
		// template asks for it.
		if (YFCCommon.equals("DeliveryMethod", retVal.getAttribute("AttributeName")) && template.hasAttribute("DeliveryMethod")){
			retVal.setAttribute("DeliveryMethod", retVal.getAttribute("AttributeValue"));
		}
		// The generic columns and ParentTable are always removed from the output.
		retVal.removeAttribute("AttributeName");
		retVal.removeAttribute("AttributeValue");
		retVal.removeAttribute("ParentTable");
		return retVal;
	}
	
	/**
	 * Override the parent getXML method to set additional attributes
	 * @param doc
	 * @param template
	 * @param elementName
	 * @return
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,String elementName) {
		//add these attributes to template so that getXML(super) method doesn't eliminate the elements that are 
		//present in the template and are not present in the table YFS_Sku_Safety_Factor_Defn but present in Mashup Output
		template.setAttribute("AttributeName", "");
		// Template handling is the same as in the two-argument getXML.
		template.setAttribute("AttributeValue", "");
		YFCElement retVal = super.getXML(doc, template,elementName);
		if (YFCCommon.equals("DeliveryMethod", retVal.getAttribute("AttributeName")) && template.hasAttribute("DeliveryMethod")){
			retVal.setAttribute("DeliveryMethod", retVal.getAttribute("AttributeValue"));
		}
		retVal.removeAttribute("AttributeName");
		retVal.removeAttribute("AttributeValue");
		retVal.removeAttribute("ParentTable");
		return retVal;
	}
	
	/**
	 * If the inputXML to the Safety Factors methods
	 * needs to be validated against any of the attributes being used by the Business Rules 
	 * to derive the Safety Factors or a combination thereof, we need to do that here.
	 * The Operation attribute will not be set for fetching the getSafetyFactor APIs.
	 * 
	 * @param inXML - Input XML
	 */
	private void validateSafetyFactors(YFCElement inXML){
		//If the operation is "Modify" or "Create", then we need to validate for, 
		//mutually exclusive behavior and if Safety Factors
		//are specified without the required attribute like the DelvMethod attribute which is specified by inTable.
		if((isNewRecord() || (!isNewRecord() && (!isNewRecord() && !YFCCommon.equals(inXML.getAttribute("Operation"),"Delete"))))){
			// On create, or on any update whose Operation is not Delete, at least one of the three
			// safety factors is required.
			if(YFCCommon.isVoid(inXML.getAttribute("OnhandSafetyFactorQuantity")) && 
					YFCCommon.isVoid(inXML.getAttribute("OnhandSafetyFactorPercentage")) &&
					YFCCommon.isVoid(inXML.getAttribute("FutureSafetyFactorPercentage"))){
				throwValidationException("YCM0017", inXML);
			}
		}
		// On-hand quantity and on-hand percentage are mutually exclusive. This check and the range
		// checks below run for every operation, Delete included; blank attributes pass them.
		if(!YFCCommon.isVoid(inXML.getAttribute("OnhandSafetyFactorQuantity"))&&
				!YFCCommon.isVoid(inXML.getAttribute("OnhandSafetyFactorPercentage"))){
			throwValidationException("YCM75_0001", inXML);
		}
		// Percentages must lie within 0 to 100 inclusive. For example, 0 and 100 pass, while 100.5
		// fails with YCM75_0002.
		if(!YFCCommon.isVoid(inXML.getAttribute("OnhandSafetyFactorPercentage")))
			if(YFCDoubleUtils.greaterThan(inXML.getDoubleAttribute("OnhandSafetyFactorPercentage"),100)||
					YFCDoubleUtils.lessThan(inXML.getDoubleAttribute("OnhandSafetyFactorPercentage"),0))
				throwValidationException("YCM75_0002", inXML);
		if(!YFCCommon.isVoid(inXML.getAttribute("FutureSafetyFactorPercentage")))
			if(YFCDoubleUtils.greaterThan(inXML.getDoubleAttribute("FutureSafetyFactorPercentage"),100)||
					YFCDoubleUtils.lessThan(inXML.getDoubleAttribute("FutureSafetyFactorPercentage"),0))
				throwValidationException("YCM75_0002", inXML);
		// The quantity may be zero but not negative.
		if(!YFCCommon.isVoid(inXML.getAttribute("OnhandSafetyFactorQuantity")))
			if(YFCDoubleUtils.lessThan(inXML.getDoubleAttribute("OnhandSafetyFactorQuantity"), 0))
				throwValidationException("YCM93_012", inXML);
	}
}
