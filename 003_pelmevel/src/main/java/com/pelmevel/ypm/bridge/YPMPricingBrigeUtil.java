/*
 * Collects lookups that pricing code needs from other components: API and event templates, region
 * and customer hierarchies, charge and carrier checks, and item attribute data. Most methods are
 * static and either delegate straight to a manager or factory, or walk a parent chain to build a
 * list of keys or IDs. Charge checking starts in validateAndGetChargeNameAndCategory, which calls
 * getChargeCategory and then, when a shipping charge name is given, the private shipping check.
 * Each failed check throws a YFCException that names the pricing rule and organization. Only
 * getAPITemplate and setEntityTemplate are instance methods, reached through getInstance.
 */
package com.pelmevel.ypm.bridge;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Singleton class used as bridge between the components.
 */
public class YPMPricingBrigeUtil {

	/**
	 * Holds the single instance, created by the first getInstance call and reused after that.
	 */
	private static YPMPricingBrigeUtil _instance = null;

	/**
	 * Creates the instance on first use, and later calls return that same object.
	 */
	public static YPMPricingBrigeUtil getInstance() {
		if (_instance == null) {
			_instance = new YPMPricingBrigeUtil();
		}
		return _instance;
	}

	private YPMPricingBrigeUtil() {

	}

	/**
	 * Get template from the template manager.
	 * 
	 * @param oEnv
	 * @param sAPI
	 * @param inDoc
	 * @param bufParams
	 * @return
	 * 	Input template doc.
	 */
	public YFCDocument getAPITemplate(YFSContext oEnv, String sAPI, YFCDocument inDoc, Map bufParams) {
		return YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPI, inDoc, bufParams);
	}

	/**
	 * Set the entity template through the template manager.
	 * 
	 * @param ctx
	 * @param sApiName
	 * @param inpDoc
	 * @param sEntityCommand
	 * @return
	 * 	Template element.
	 */
	public YFCElement setEntityTemplate(YFSContext ctx, String sApiName, YFCDocument inpDoc, String sEntityCommand) {
		return YCPTemplateManager.getInstance().setEntityTemplate(ctx, sApiName, inpDoc, sEntityCommand);
	}

	/**
	 * Get template from the template manager.
	 * 
	 * @param oCtx
	 * @param sTransactionId
	 * @param sEventName
	 * @return
	 * 	Event template.
	 */
	public static YFCDocument getEventTemplate(YFSContext oCtx, String sTransactionId, String sEventName) {
		// A missing event template counts as an error: callers never receive null and instead get
		// YFS10429 naming the event and transaction.
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oCtx, sTransactionId, sEventName, null);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName", sEventName);
			ex.setAttribute("TransactionId", sTransactionId);
			throw ex;
		}
		return sInTemplateXML;
	}
	
	/**
	 * Returns the keys of the regions an address falls into under the enterprise's SELLING/PROD
	 * region schema. An address without a country, or an enterprise with no such schema, gives an
	 * empty list.
	 */
	public static List<String> getRegionKeys(YFSContext oCtx,YFS_Person_Info personInfo, String sEnterpriseCode)
	{
		List lRegionSchemaKey = new ArrayList();
		List<String> regionKeyList = new ArrayList<String>();
		
		if(!YFCObject.isVoid(personInfo.getCountry()))
		{
			String regionSchemaKey = YFSRuleManager.getRegionSchemaKey(oCtx, sEnterpriseCode,
					"SELLING", 
					"PROD");
			
			if(YFCObject.isVoid(regionSchemaKey))
				return regionKeyList;
			
			lRegionSchemaKey.add(regionSchemaKey);
					    
			YCPRegionManager cRegion = new YCPRegionManager();
			
			// The manager takes a list of schema keys and returns a map keyed by schema key, so
			// the single key is wrapped in a list and then used to read back its own entry.
			Map mRegionMap = cRegion.getRegionMap(oCtx, personInfo, lRegionSchemaKey);
		    
			List regionList = (List) mRegionMap.get(regionSchemaKey);
			
		    // A missing or empty entry for the schema leaves the result empty.
		    if (regionList!=null && regionList.size() > 0)
		    {
		    	Iterator iter = regionList.iterator();
		    	
		    	while(iter.hasNext())
		    	{
		    		YFS_Region region = (YFS_Region) iter.next();
		    		
		    		regionKeyList.add(region.getRegion_Key());
		    	}
		    }
		}
		
		return regionKeyList;
	}
	
	/**
	 * Returns the given region key followed by each ancestor key, nearest first. For example, for
	 * R3 whose parent is R2 whose parent is R1, the result is [R3, R2, R1]. The list is empty when
	 * the enterprise has no SELLING/PROD schema.
	 */
	public static List<String> getRegionKeys(YFSContext oCtx,String sRegionKey, String sEnterpriseCode)
	{
		List<String> regionKeyList = new ArrayList<String>();
		
		String regionSchemaKey = YFSRuleManager.getRegionSchemaKey(oCtx, sEnterpriseCode,
				"SELLING", 
				"PROD");
		
		if(YFCObject.isVoid(regionSchemaKey))
			return regionKeyList;
		
		// The region's details are loaded under the resolved schema key, and the loop below
		// follows parent links from this region.
		YFS_Region aRegion = YSCFactory.getInstance().getRegionImpl().getRegionDetails(oCtx, sRegionKey, "", regionSchemaKey, "");

		regionKeyList.add(sRegionKey);
		
		// The walk stops at the first region whose parent key is void, so the top-level region is
		// the last entry.
		while(!YFCObject.isVoid(aRegion.getParent_Region_Key()))
		{
			regionKeyList.add(aRegion.getParent_Region_Key());
			
			aRegion = aRegion.getParent_Region();
		}
		
		return regionKeyList;
	}
	
	/**
	 * Lists the IDs of the customer's ancestors, nearest parent first, without the customer
	 * itself. For example, for C3 under C2 under C1 the result is [C2, C1]. Non-business
	 * customers, customers not found and business customers without a parent give an empty list.
	 */
	public static List<String> getParentCustomerIDList(YFSContext oCtx, String sCustomerID, String sEnterpriseCode)
	{
		YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oCtx, sEnterpriseCode, sCustomerID, null);
		
		List<String> oParentCustomerIDList = new ArrayList<String>();
		
		if(oCustomer != null &&  oCustomer.isBusiness())
		{
			if(oCustomer.getParentCustomer() != null)
			{
				YFS_Customer oParentCustomer = oCustomer.getParentCustomer();
				
				do
				{
					oParentCustomerIDList.add(oParentCustomer.getCustomer_ID());
					
					oParentCustomer = oParentCustomer.getParentCustomer();
				}
				while(oParentCustomer != null);
			}
		}
		
		return oParentCustomerIDList;
	}

	/**
	 * Validates the charge category and charge name of the pricing rule action and
	 * returns the charge category.
	 * 
	 * @param oCtx
	 * @param oRule
	 * @param anAction
	 * @param shippingChargeName
	 * @return
	 */
	public static YFS_Charge_Category validateAndGetChargeNameAndCategory(YFSContext oCtx, YPM_Pricing_Rule oRule, YPM_Pricing_Rule_Action anAction, YFS_Charge_Name shippingChargeName) {

		// This element only gathers attributes for the exceptions thrown below and is not used as
		// a query.
		YFCElement chargeElem = YFCDocument.createDocument("ChargeName").getDocumentElement();
		chargeElem.setAttribute("ChargeCategory", anAction.getCharge_Category());
		chargeElem.setAttribute("OrganizationCode", oRule.getOrganization_Code());
		chargeElem.setAttribute("DocumentType", "0001");
		// initial lookup to just retrieve the charge category.
		YFS_Charge_Category oChargeCategory = getChargeCategory(oCtx, oRule, anAction);
		if (oChargeCategory == null) {
			YFCException yex = new YFCException("YPM10034");
			yex.setAttributes(chargeElem.getAttributes());
			yex.setAttribute("PricingRuleName", oRule.getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", oRule.getOrganization_Code());
			throw yex;
		}
		// ChargeName is set only after the category check, so YPM10034 carries no ChargeName while
		// YPM10035 and YPM10086 do. A void action charge name is recorded as empty.
		chargeElem.setAttribute("ChargeName", YFCObject.isVoid(anAction.getCharge_Name()) ? "" : anAction.getCharge_Name());
		YSCFactory.getInstance();
		List<YFS_Charge_Name> chargeNameList = YSCFactory.getCache(oCtx).getChargeNameList(oCtx, "0001", oRule.getOrganization_Code());
		YFS_Charge_Name oCharge = null;
		// The first cached charge name that matches both the action's name and its category is
		// used; a match on the name alone does not count.
		for (Iterator<YFS_Charge_Name> iter = chargeNameList.iterator(); iter.hasNext();) {
			YFS_Charge_Name chargeName = iter.next();
			if (YFCObject.equals(anAction.getCharge_Name(), chargeName.getCharge_Name())
					&& YFCObject.equals(anAction.getCharge_Category(), chargeName.getCharge_Category())) {
				oCharge = chargeName;
				break;
			}
		}
		if (oCharge == null) {
			YFCException yex = new YFCException("YPM10035");
			yex.setAttributes(chargeElem.getAttributes());
			yex.setAttribute("PricingRuleName", oRule.getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", oRule.getOrganization_Code());
			throw yex;
		}

		// The action's charge is checked against the shipping charge only when a shipping charge
		// name is supplied.
		if(!YFCObject.isVoid(shippingChargeName)) {
			validatedShippingChargeAgainstActionChargeName( oRule,  anAction, shippingChargeName, chargeElem, oCharge ) ;
		}

		return oChargeCategory;
	}

	/**
	 * Rejects an action whose charge is the shipping charge. Because && binds tighter than ||,
	 * this throws YPM10086 when the charge name keys are equal, or when both the name and the
	 * category of the shipping charge equal the action's.
	 */
	private static void validatedShippingChargeAgainstActionChargeName(YPM_Pricing_Rule oRule,
			YPM_Pricing_Rule_Action anAction, YFS_Charge_Name shippingChargeName,
			YFCElement chargeElem, YFS_Charge_Name oCharge) {
		// The shipping charge name must differ from the action's charge name.
		if (YFCObject.equals(shippingChargeName.getCharge_Name_Key(), oCharge.getCharge_Name_Key()) || 
				YFCObject.equals(shippingChargeName.getCharge_Name(), anAction.getCharge_Name()) 
				&& YFCObject.equals(shippingChargeName.getCharge_Category(), anAction.getCharge_Category())) { 

			YFCException yex = new YFCException("YPM10086");
			yex.setAttributes(chargeElem.getAttributes());
			yex.setAttribute("ChargeNameKey", shippingChargeName.getCharge_Name_Key());
			yex.setAttribute("PricingRuleName", oRule.getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", oRule.getOrganization_Code());
			throw yex;
		}
	}

	/**
	 * Scans the cached categories for document type "0001" and the rule's organization. It returns
	 * the first one whose category equals the action's, or null when none does.
	 */
	public static YFS_Charge_Category getChargeCategory(YFSContext oCtx, YPM_Pricing_Rule oRule, YPM_Pricing_Rule_Action anAction) {
		YSCFactory.getInstance();
		List<YFS_Charge_Category> chargeCategoryList = YSCFactory.getCache(oCtx).getChargeCategoryList(oCtx, "0001", oRule.getOrganization_Code());
		for (Iterator<YFS_Charge_Category> iter = chargeCategoryList.iterator(); iter.hasNext();) {
			YFS_Charge_Category chargeCategory = iter.next();
			if (YFCObject.equals(anAction.getCharge_Category(), chargeCategory.getCharge_Category())) {
				return chargeCategory;
			}
		}
		return null;
	}

	/**
	 * Validates that the carrier service code of the pricing rule exists.
	 * 
	 * @param oCtx
	 * @param aRule
	 */
	public static void validateCarrierServiceCode(YFSContext oCtx, YPM_Pricing_Rule aRule) {

		// The query element is named by the carrier service home's XML name, and selectWithKey
		// reads the CarrierServiceCode from it.
		YFCElement qryElem = YFCDocument.createDocument(YFS_Carrier_ServiceDBHome.getInstance().getXMLName()).getDocumentElement();
		qryElem.setAttribute("CarrierServiceCode", aRule.getCarrier_Service_Code());
		// The lookup runs in the DB context taken from the rule, not in oCtx.
		YFS_Carrier_Service aCarriserService = (YFS_Carrier_Service) YFS_Carrier_ServiceDBHome.getInstance().selectWithKey(
				(YFSContext) aRule.getDBContext(), qryElem);
		if (aCarriserService == null) {
			YFCException yex = new YFCException("YPM10033");
			yex.setAttribute("CarrierServiceCode", aRule.getCarrier_Service_Code());
			yex.setAttribute("PricingRuleName", aRule.getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", aRule.getOrganization_Code());
			throw yex;
		}
	}
	
	/**
	 * This method and the two below pass straight through to the item factory of YCMFactory and
	 * add no checks of their own.
	 */
	public static Map<YFS_Item, List<YFS_Additional_Attribute>> getItemWithAttributeValueMap(YFSContext oEnv , List<YFS_Item> colItems, Set<YCMAttributeValueInputStruct> colAttributeValues){
		return YCMFactory.getInstance().getItemFactory().
		getItemWithAttributeValueMap(oEnv,colItems, colAttributeValues);
	}
	
	public static Collection<ItemDefinitionStruct> getItemDefinitionList( YFSContext oEnv , List<YCMItemInputStruct> colItems, Set<YCMAttributeValueInputStruct> colAttributeValues){
		return YCMFactory.getInstance().getItemFactory().
		getItemDefinitionList(oEnv,colItems, colAttributeValues);
	}
	
	public static List<YFS_Item> getItemsForValueMap(YFSContext oEnv , List<YCMItemInputStruct> colItemStruct){
		return YCMFactory.getInstance().getItemFactory().
		getItemsForValueMap(oEnv,colItemStruct);
	}
}
