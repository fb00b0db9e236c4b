/*
 * Fills in or blanks the ChargeCategory attribute on every HeaderCharge, Award, LineCharge and
 * AdjustmentAction element of an order document, and returns the same document changed in place.
 * resolveChargeCategoryForOrder groups those elements by their current ChargeCategory value in an
 * instance map and picks the organization code. resolveChargeCategories then asks getRuleList for
 * rules whose RuleSetFieldName matches a collected value, and getChargeCategoryList for defined
 * categories. Values with a rule are replaced by its RuleSetValue, values that are defined
 * categories are kept, and the rest are blanked along with ChargeName. The map and organization
 * code are instance state that must be filled before the query inputs are built.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class OMPSCWCChargeCategoryResolver 
{

    
    private static String CHARGE_CATEGORY = "ChargeCategory";
    private static String CHARGE_NAME = "ChargeName";

    private static String RULES = "Rules";
    private static String ORG_CODE = "OrganizationCode";
    private static String CALLING_ORG_CODE = "CallingOrganizationCode";
    
    private static String COMPLEX_QUERY = "ComplexQuery";
    private static String OR = "Or";
    private static String EXP = "Exp";
    private static String NAME = "Name";
    private static String QUERY_TYPE = "QryType";
    private static String EQUALS = "EQ";
    private static String RULE_SET_FIELD_NAME = "RuleSetFieldName";
    private static String RULE_SET_VALUE = "RuleSetValue";
    private static String VALUE = "Value";
    
    
    private static String GET_RULE_LIST = "getRuleList";
    private static String GET_CHARGE_CATEGORY_LIST = "getChargeCategoryList";
    

    private static String ENTERPRISE_CODE = "EnterpriseCode";
    
    /**
     * Tag names of the charge elements that are looked up anywhere below the input root element.
     */
    private static List<String> chargeElementNameList = new ArrayList<String>();
    
    static {
    	chargeElementNameList.add("HeaderCharge");
    	chargeElementNameList.add("Award");
    	chargeElementNameList.add("LineCharge");
    	chargeElementNameList.add("AdjustmentAction");
    }
    /**
     * Longest value sent to getChargeCategoryList; longer values are left out of that query, so
     * unless a rule maps them they end up blanked.
     */
    private static int MAX_CHARGE_CAT_LENGTH = 20;
    
    /**
     * Groups charge elements by their incoming ChargeCategory value; resolveChargeCategories
     * removes entries as rules are applied, so the keys left afterwards are the values no rule
     * matched.
     */
    private Map<String, List<YFCElement>> ruleSetFieldNameChargeElementMap = 
    										new HashMap<String, List<YFCElement>>();
    private String orgCode;
    
    /**
     * Constructor to create an object of this class.
     */
    public OMPSCWCChargeCategoryResolver ()
    {
    }
    
    /**
     * Service API.
     * @param env
     * @param inXML
     * @return The modified XML with the charge category name and charge category description fields properly updated
     */
    public Document resolveChargeCategoryForOrder(YFSEnvironment env, Document inXML)
    {
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		YFCElement inElement = inDoc.getDocumentElement();
		YFCNodeList<YFCElement> chargeElementList = null;
		for (String chargeElementName : chargeElementNameList) {
			chargeElementList = inElement.getElementsByTagName(chargeElementName);
			for (YFCElement chargeElement : chargeElementList) {
				addChargeElementToMap(chargeElement);
			}
		}
		// A non-empty EnterpriseCode wins: the queries then run under that enterprise's pricing
		// organization, and the input's OrganizationCode is ignored.
		String enterprise = inElement.getAttribute(ENTERPRISE_CODE);
		if(!YFCObject.isVoid(enterprise))
		{
			YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization((YFSContext)env, enterprise);
			setOrganizationCode(oOrganization.getPricing_Organization_Code());
		}
		else {
			setOrganizationCode(inElement.getAttribute(ORG_CODE));
		}
		
		resolveChargeCategories(env);
    	
    	return inDoc.getDocument();
    }
    
    
    /**
     * Resolves the charge category and charge category description for each charge element
     * that is present in the ruleSetFieldNameChargeElementMap
     * 
     * @param env
     */
    private void  resolveChargeCategories(YFSEnvironment env)
    {
    	// With nothing collected no API is called, and the document comes back changed only by the
    	// ChargeName blanking done while collecting.
    	if (ruleSetFieldNameChargeElementMap.size() < 1) {
    		return;
    	}
		YFCDocument rulesInDoc = createGetRuleListInput();
		Document rulesOutXML = null;
		if(YFCObject.isVoid(rulesInDoc))
		{
			return;
		}
		try {
			rulesOutXML = YIFClientFactory.getInstance().getLocalApi().invoke(
                    env, GET_RULE_LIST, rulesInDoc.getDocument());
		} catch (Exception e) {
			// API failures are rethrown wrapped in YFCException, so the caller gets no document
			// back.
			throw new YFCException(e);
		}
		// Without a rule result the method stops before any category is checked, so no element is
		// changed or blanked.
		if(YFCObject.isVoid(rulesOutXML))
		{
			return;
		}

		
		// Built while the map still holds every collected value, so the category query also covers
		// values that a rule will match.
		YFCDocument categoryInDoc = createChargeCategoryListInput();
		Document categoryOutDoc = null;
		if(!YFCObject.isVoid(categoryInDoc))
		{
			try {
				categoryOutDoc = YIFClientFactory.getInstance().getLocalApi().invoke(
				                    env, GET_CHARGE_CATEGORY_LIST, categoryInDoc.getDocument());
			} catch (Exception e) {
				throw new YFCException(e);
			}
		}
		Set<String> chargeCatSet = new HashSet<String>();
		if(!YFCObject.isVoid(categoryOutDoc))
		{
			
			YFCDocument chargeCatOutDoc = YFCDocument.getDocumentFor(categoryOutDoc);
			YFCNodeList<YFCElement> chargeCatNodeList = chargeCatOutDoc.getDocumentElement().getElementsByTagName(CHARGE_CATEGORY);
			for ( YFCElement chargeCatNode : chargeCatNodeList ) {
				chargeCatSet.add(chargeCatNode.getAttribute(CHARGE_CATEGORY));
			}
		}
		
		YFCDocument ruleOutDoc = YFCDocument.getDocumentFor(rulesOutXML);
		YFCNodeList<YFCElement> rulesList = ruleOutDoc.getDocumentElement().getElementsByTagName(RULES);
		for ( YFCElement rule : rulesList ) {
			String ruleSetFieldName = rule.getAttribute(RULE_SET_FIELD_NAME);
			String ruleSetValue = rule.getAttribute(RULE_SET_VALUE);
			List<YFCElement> chargeElementList = ruleSetFieldNameChargeElementMap
									.remove(ruleSetFieldName);
			// A key already removed by an earlier rule with the same RuleSetFieldName yields null
			// here and is skipped, so the first such rule wins.
			if (YFCObject.isVoid(chargeElementList)) {
				continue;
			}
			for ( YFCElement chargeElement : chargeElementList ) {
				chargeElement.setAttribute(CHARGE_CATEGORY, ruleSetValue);
			}
		}
		if (ruleSetFieldNameChargeElementMap.isEmpty()) {
			return ;
		}
		
		// Example: values SHIP, DISC and X, with a rule mapping SHIP to Shipping and DISC returned
		// as a defined category; SHIP elements become Shipping, DISC elements stay as they are,
		// and X elements lose both ChargeCategory and ChargeName.
		for ( String chargeCat : ruleSetFieldNameChargeElementMap.keySet() ) {
			if (chargeCatSet.contains(chargeCat)) {
				continue;
			}
			List<YFCElement> chargeElementList = ruleSetFieldNameChargeElementMap
									.get(chargeCat);
			if (YFCObject.isVoid(chargeElementList)) {
				continue;
			}
			for ( YFCElement chargeElement : chargeElementList ) {
				chargeElement.setAttribute(CHARGE_CATEGORY, "");
				chargeElement.setAttribute(CHARGE_NAME, "");
			}
		}
	}
    
    /**
     * This method creates an input to getRuleList API that adds an or clause for 
     * every collected charge category.
     * 
     * @return the input document, or null if there are no charge categories
     */
    private YFCDocument createGetRuleListInput() 
    {
    	YFCDocument inputDoc = YFCDocument.createDocument(RULES);
    	YFCElement apiElement = inputDoc.getDocumentElement();
    	// A single value is matched through the RuleSetFieldName attribute directly; two or more
    	// become an Or of equality expressions on RuleSetFieldName, one per value.
    	if (ruleSetFieldNameChargeElementMap.size() == 1) {
        	apiElement.setAttribute(RULE_SET_FIELD_NAME, 
        			ruleSetFieldNameChargeElementMap.keySet().iterator().next());
    	} else if (ruleSetFieldNameChargeElementMap.size() > 1) {
    		YFCElement complexQry = apiElement.createChild(COMPLEX_QUERY);
    		YFCElement orElement = complexQry.createChild(OR);
    		for (String ruleSetFieldName : ruleSetFieldNameChargeElementMap.keySet()) {
				YFCElement expElement = orElement.createChild(EXP);
				expElement.setAttribute(NAME, RULE_SET_FIELD_NAME);
				expElement.setAttribute(QUERY_TYPE, EQUALS);
				expElement.setAttribute(VALUE, ruleSetFieldName);
			}
    	} else {
    		return null;
    	}
    	// Rules are fetched for the resolved organization code, so setOrganizationCode must have
    	// run first.
    	apiElement.setAttribute(ORG_CODE, getOrganizationCode());
    	return inputDoc;
    }
    
    
    /**
     * This method creates an API input for getting the ChargeCategories 
     * @return the input document, or null if no charge category qualifies
     */
    private YFCDocument createChargeCategoryListInput() 
    {
    	YFCDocument inputDoc = YFCDocument.createDocument(CHARGE_CATEGORY);
    	YFCElement apiElement = inputDoc.getDocumentElement();

    	// The ComplexQuery is created on the first value short enough, so if every value exceeds
    	// the length limit null is returned and getChargeCategoryList is never called.
    	boolean hasCreatedComplexQuery = false;
    	if (!ruleSetFieldNameChargeElementMap.isEmpty()) {
    		YFCElement orElement = null;
        	for (String ruleSetFieldName : ruleSetFieldNameChargeElementMap.keySet()) {
        		// skip charge categories longer than the allowed length
        		if (ruleSetFieldName.length() > MAX_CHARGE_CAT_LENGTH) {
        			continue;
        		}
        		if (!hasCreatedComplexQuery) {
        			YFCElement complexQry = apiElement.createChild(COMPLEX_QUERY);
					orElement = complexQry.createChild(OR);
					hasCreatedComplexQuery = true;
				}
				YFCElement expElement = orElement.createChild(EXP);
				expElement.setAttribute(NAME, CHARGE_CATEGORY);
				expElement.setAttribute(QUERY_TYPE, EQUALS);
				expElement.setAttribute(VALUE, ruleSetFieldName);
			}
		}
    	// Categories are requested as seen by the resolved organization, passed as
    	// CallingOrganizationCode.
    	apiElement.setAttribute(CALLING_ORG_CODE, getOrganizationCode());
    	return hasCreatedComplexQuery ? inputDoc : null;
    }
    /**
     * @return Returns the orgCode.
     */
    private String getOrganizationCode() {
        return orgCode;
    }
    /**
     * @param orgCode The orgCode to set.
     */
    private void setOrganizationCode(String orgCode) {
        this.orgCode = orgCode;
    }
    
    /**
     * Elements without a ChargeCategory are not collected, but any ChargeName they carry is
     * blanked so no name stays without a category. Elements with the same value share one list, in
     * the order they were found.
     */
    private void addChargeElementToMap (YFCElement chargeElement) {
    	String ruleSetFieldName = chargeElement.getAttribute(CHARGE_CATEGORY);
    	if (YFCObject.isVoid(ruleSetFieldName)) {
    		if (!YFCObject.isVoid(chargeElement.getAttribute(CHARGE_NAME))) {
    			chargeElement.setAttribute(CHARGE_NAME, "");
    		}
    		return;
    	}
    	List<YFCElement> chargeElementList = ruleSetFieldNameChargeElementMap.get(ruleSetFieldName);
    	if (YFCObject.isVoid(chargeElementList)) {
    		chargeElementList = new ArrayList<YFCElement>();
        	ruleSetFieldNameChargeElementMap.put(ruleSetFieldName, chargeElementList);
    	}
    	chargeElementList.add(chargeElement);
    }
}
