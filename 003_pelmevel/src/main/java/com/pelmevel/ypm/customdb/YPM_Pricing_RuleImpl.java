/*
 * Holds one pricing rule record and adds the logic around its XML input and output, its
 * validation, and cached views of its child records. readXML is the write path: it takes a
 * checkpoint, strips or defaults input attributes, and pushes list-level attributes down to child
 * records. It then hands the element to the base class, removes child records flagged for
 * deletion, validates and defaults the rule, and runs YPMPricingRuleConfigurator. getXML is the
 * read path; it emits included and excluded child lists chosen by a template and fills void flags
 * with defaults. Pricing code reads lazily built, flag-guarded caches: include/exclude splits of
 * triggers and targets, per-enterprise assignment maps, global-assignment answers and price type
 * name sets.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueBase;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryBase;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemBase;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Target;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Trigger;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCTransactionContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.pricingRule.manage.YPMPricingRuleConfigurator;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each cached view below is built from the inherited child lists the first time it is read. clone
 * resets most of them. Every loader in this class treats a child record with a void
 * Include_Or_Exclude as included.
 */
@SuppressWarnings("deprecation")
public class YPM_Pricing_RuleImpl extends YPM_Pricing_Rule {

	/**
	 * Customer assignments keyed by enterprise code. loadMasterCustomerAssignmentTypeList fills
	 * this map and the next one together, so both get the same keys.
	 */
	private Map<String, List<YPM_Pricing_Rule_Assignment>> masterCustomerAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Assignment>>();
	/**
	 * For each enterprise code, only the assignments whose Customer_ID is void. Every enterprise
	 * that has any assignment gets a list here, even if it ends up empty.
	 */
	private Map<String, List<YPM_Pricing_Rule_Assignment>> masterNonCustomerSpecificAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Assignment>>();
	/**
	 * Seller assignments keyed by enterprise code, built together with the next map by
	 * loadMasterSellerAssignmentTypeList.
	 */
	private Map<String, List<YPM_Pricing_Rule_Seller_Assignment>> masterSellerAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Seller_Assignment>>();
	/**
	 * For each enterprise code, only the seller assignments whose Seller_Organization_Code is
	 * void.
	 */
	private Map<String, List<YPM_Pricing_Rule_Seller_Assignment>> masterNonSellerSpecificSellerAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Seller_Assignment>>();

	/**
	 * Once these flags are set, the assignment maps are not rebuilt, so the per-enterprise getters
	 * do not see assignments added to the rule later.
	 */
	private boolean bMasterCustomerAssignmentTypeListLoaded = false;
	private boolean bMasterSellerAssignmentTypeListLoaded = false;

	/**
	 * Target attribute values split by Include_Or_Exclude, filled by
	 * loadRuleTargetAttributeValueCollection.
	 */
	private List<YPM_Pricing_Rule_Target_Attribute_Value> ruleIncludedTargetAttributeValueList = new ArrayList<YPM_Pricing_Rule_Target_Attribute_Value>();
	private List<YPM_Pricing_Rule_Target_Attribute_Value> ruleExcludedTargetAttributeValueList = new ArrayList<YPM_Pricing_Rule_Target_Attribute_Value>();
	private boolean bRuleTargetAttributeValueLoaded = false; 


	/**
	 * Target items split by Include_Or_Exclude. The matching struct sets hold item ID and UOM
	 * pairs; hasSameIncludedItemElements and hasSameExcludedItemElements compare these sets.
	 */
	private List<YPM_Pricing_Rule_Target_Item> ruleIncludedTargetItemList = new ArrayList<YPM_Pricing_Rule_Target_Item>();
	private List<YPM_Pricing_Rule_Target_Item> ruleExcludedTargetItemList = new ArrayList<YPM_Pricing_Rule_Target_Item>();
	private Set<ItemUOMStruct> ruleExcludedTargetItem_StructList = new HashSet<ItemUOMStruct>();
	private Set<ItemUOMStruct> ruleIncludedTargetItem_StructList = new HashSet<ItemUOMStruct>();
	private boolean bRuleTargetItemLoaded = false; 

	/**
	 * Target categories split the same way. Their ItemCategoryStruct sets feed the category
	 * comparisons.
	 */
	private List<YPM_Pricing_Rule_Target_Category> ruleIncludedTargetCategoryList = new ArrayList<YPM_Pricing_Rule_Target_Category>();
	private List<YPM_Pricing_Rule_Target_Category> ruleExcludedTargetCategoryList = new ArrayList<YPM_Pricing_Rule_Target_Category>();
	private Set<ItemCategoryStruct> ruleExcludedTargetCategory_StructList = new HashSet<ItemCategoryStruct>();
	private Set<ItemCategoryStruct> ruleIncludedTargetCategory_StructList = new HashSet<ItemCategoryStruct>();
	private boolean bRuleTargetCategoryLoaded = false; 

	/**
	 * Trigger attribute values split by Include_Or_Exclude, filled by
	 * loadRuleTriggerAttributeValueCollection.
	 */
	private List<YPM_Pricing_Rule_Attribute_Value> ruleIncludedTriggerAttributeValueList = new ArrayList<YPM_Pricing_Rule_Attribute_Value>();
	private List<YPM_Pricing_Rule_Attribute_Value> ruleExcludedTriggerAttributeValueList = new ArrayList<YPM_Pricing_Rule_Attribute_Value>();
	private boolean bRuleTriggerAttributeValueLoaded = false; 


	/**
	 * Trigger items split by Include_Or_Exclude. Unlike the target side, the excluded struct set
	 * only takes an entry whose quantity is void or at most 1, or any entry when the rule type is
	 * ORDER_TOTAL.
	 */
	private List<YPM_Pricing_Rule_Item> ruleIncludedTriggerItemList = new ArrayList<YPM_Pricing_Rule_Item>();
	private List<YPM_Pricing_Rule_Item> ruleExcludedTriggerItemList = new ArrayList<YPM_Pricing_Rule_Item>();
	private Set<ItemUOMStruct> ruleExcludedTriggerItem_StructList = new HashSet<ItemUOMStruct>();
	private Set<ItemUOMStruct> ruleIncludedTriggerItem_StructList = new HashSet<ItemUOMStruct>();
	private boolean bRuleTriggerItemLoaded = false; 

	/**
	 * Trigger categories, with the same quantity filter on the excluded struct set as trigger
	 * items.
	 */
	private List<YPM_Pricing_Rule_Category> ruleIncludedTriggerCategoryList = new ArrayList<YPM_Pricing_Rule_Category>();
	private List<YPM_Pricing_Rule_Category> ruleExcludedTriggerCategoryList = new ArrayList<YPM_Pricing_Rule_Category>();
	private Set<ItemCategoryStruct> ruleExcludedTriggerCategory_StructList = new HashSet<ItemCategoryStruct>();
	private Set<ItemCategoryStruct> ruleIncludedTriggerCategory_StructList = new HashSet<ItemCategoryStruct>();
	private boolean bRuleTriggerCategoryLoaded = false; 

	/**
	 * Attribute values grouped by Group_Id, with a void group ID stored under 0. Each group list
	 * keeps the order produced by EntityComparator.
	 */
	private Map<Long, List<YPM_Pricing_Rule_Attribute_Value>> ruleIncludedTriggerAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Attribute_Value>>();
	private Map<Long, List<YPM_Pricing_Rule_Attribute_Value>> ruleExcludedTriggerAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Attribute_Value>>();
	private Map<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>> ruleIncludedTargetAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>>();
	private Map<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>> ruleExcludedTargetAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>>();

	/**
	 * Item attribute structs collected from the grouped attribute values. The excluded trigger set
	 * uses the same quantity filter as trigger items; the excluded target set has no filter.
	 */
	private Set<ItemAttributeStruct> ruleExcludedTargetAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();
	private Set<ItemAttributeStruct> ruleExcludedTriggerAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();

	private Set<ItemAttributeStruct> ruleIncludedTargetAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();
	private Set<ItemAttributeStruct> ruleIncludedTriggerAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();

	/**
	 * Returned as they are by the getExcluded...RemovedStructList getters, and by the
	 * getExcludedItemsForIdenticalTrigger... methods when the matching excluded sets are equal.
	 */
	private Set<ItemUOMStruct> excludedTriggerItem_RemovedStructList = new HashSet<ItemUOMStruct>();
	private Set<ItemUOMStruct> excludedTriggerCategory_RemovedStructList = new HashSet<ItemUOMStruct>();
	private Set<ItemUOMStruct> excludedTriggerAttribute_RemovedStructList = new HashSet<ItemUOMStruct>();

	/**
	 * Cached answers of the hasSame...Elements methods; null means the answer has not been
	 * computed yet.
	 */
	private Boolean bHasSameExcludedItemElements = null;
	private Boolean bHasSameExcludedCategoryElements = null;
	private Boolean bHasSameExcludedAttributeValueElements = null;

	private Boolean bHasSameIncludedItemElements = null;
	private Boolean bHasSameIncludedCategoryElements = null;
	private Boolean bHasSameIncludedAttributeValueElements = null;

	/**
	 * First target item, found lazily by getXTargetItemID or getXTargetUom and reused by both from
	 * then on.
	 */
	private YPM_Pricing_Rule_Target_Item aPricingRuleTarget =  null;
	/**
	 * Per-enterprise "Y" or "N" answers of hasGlobalSellerAssignment and
	 * hasGlobalCustomerAssignment, so each enterprise's assignments are scanned once.
	 */
	private Map<String, String> globalSellerAssignment = new HashMap<String, String>();
	private Map<String, String> globalCustomerAssignment = new HashMap<String, String>(); 

	/**
	 * Price type name sets built lazily by the getters at the end of the class; null means not
	 * built yet.
	 */
	private HashSet<String> runtimetargetPriceTypeNames = null;
	private HashSet<String> confTargetPriceTypeNames = null;
	private HashSet<String> triggerPriceTypeNames = null;

	/**
	 * Starts from the base clone and then gives the copy new, empty caches with cleared loaded
	 * flags. The copy therefore does not share these collection objects with the original, and it
	 * rebuilds its views from its own child lists on first use.
	 */
	@Override
	public Object clone(){
		YPM_Pricing_RuleImpl obj = (YPM_Pricing_RuleImpl) super.clone();


		// Setting the two master assignment maps to null is enough, because the load methods
		// create a new map whenever they find null.
		obj.masterCustomerAssignmentTypeList = null;
		obj.masterSellerAssignmentTypeList = null;
		obj.bMasterCustomerAssignmentTypeListLoaded = false;
		obj.bMasterSellerAssignmentTypeListLoaded = false;

		// Each group below pairs new collections with a false loaded flag. A flag left true over
		// an empty collection would make the getters return nothing.
		obj.ruleIncludedTargetAttributeValueList = new ArrayList<YPM_Pricing_Rule_Target_Attribute_Value>();
		obj.ruleExcludedTargetAttributeValueList = new ArrayList<YPM_Pricing_Rule_Target_Attribute_Value>();
		obj.bRuleTargetAttributeValueLoaded = false; 

		obj.ruleIncludedTargetItemList = new ArrayList<YPM_Pricing_Rule_Target_Item>();
		obj.ruleExcludedTargetItemList = new ArrayList<YPM_Pricing_Rule_Target_Item>();
		obj.ruleExcludedTargetItem_StructList = new HashSet<ItemUOMStruct>();
		obj.ruleIncludedTargetItem_StructList = new HashSet<ItemUOMStruct>();
		obj.bRuleTargetItemLoaded = false; 

		obj.ruleIncludedTargetCategoryList = new ArrayList<YPM_Pricing_Rule_Target_Category>();
		obj.ruleExcludedTargetCategoryList = new ArrayList<YPM_Pricing_Rule_Target_Category>();
		obj.ruleExcludedTargetCategory_StructList = new HashSet<ItemCategoryStruct>();
		obj.ruleIncludedTargetCategory_StructList = new HashSet<ItemCategoryStruct>();
		obj.bRuleTargetCategoryLoaded = false; 

		obj.ruleIncludedTriggerAttributeValueList = new ArrayList<YPM_Pricing_Rule_Attribute_Value>();
		obj.ruleExcludedTriggerAttributeValueList = new ArrayList<YPM_Pricing_Rule_Attribute_Value>();
		obj.bRuleTriggerAttributeValueLoaded = false; 


		obj.ruleIncludedTriggerItemList = new ArrayList<YPM_Pricing_Rule_Item>();
		obj.ruleExcludedTriggerItemList = new ArrayList<YPM_Pricing_Rule_Item>();
		obj.ruleExcludedTriggerItem_StructList = new HashSet<ItemUOMStruct>();
		obj.ruleIncludedTriggerItem_StructList = new HashSet<ItemUOMStruct>();
		obj.bRuleTriggerItemLoaded = false; 

		obj.ruleIncludedTriggerCategoryList = new ArrayList<YPM_Pricing_Rule_Category>();
		obj.ruleExcludedTriggerCategoryList = new ArrayList<YPM_Pricing_Rule_Category>();
		obj.ruleExcludedTriggerCategory_StructList = new HashSet<ItemCategoryStruct>();
		obj.ruleIncludedTriggerCategory_StructList = new HashSet<ItemCategoryStruct>();
		obj.bRuleTriggerCategoryLoaded = false; 

		obj.ruleIncludedTriggerAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Attribute_Value>>();
		obj.ruleExcludedTriggerAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Attribute_Value>>();
		obj.ruleIncludedTargetAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>>();
		obj.ruleExcludedTargetAttributeValueMap = new HashMap<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>>();

		obj.ruleExcludedTargetAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();
		obj.ruleExcludedTriggerAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();

		obj.ruleIncludedTargetAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();
		obj.ruleIncludedTriggerAttributeValue_StructList =  new HashSet<ItemAttributeStruct>();

		obj.excludedTriggerItem_RemovedStructList = new HashSet<ItemUOMStruct>();
		obj.excludedTriggerCategory_RemovedStructList = new HashSet<ItemUOMStruct>();
		obj.excludedTriggerAttribute_RemovedStructList = new HashSet<ItemUOMStruct>();

		obj.bHasSameExcludedItemElements = null;
		obj.bHasSameExcludedCategoryElements = null;
		obj.bHasSameExcludedAttributeValueElements = null;

		// Clearing the cached first target and the global-assignment maps makes the copy recompute
		// them from its own data.
		obj.aPricingRuleTarget = null;
		obj.globalSellerAssignment =  new HashMap<String, String>();
		obj.globalCustomerAssignment = new HashMap<String, String>(); 

		obj.runtimetargetPriceTypeNames = null;
		obj.triggerPriceTypeNames = null;

		return obj;
	}

	/**
	 * True only for exactly "Y"; a void value and any other text count as false.
	 * distributeAdjustment below follows the same rule for its flag.
	 */
	public boolean ignoreRuleOnPriceLock() {
		return YFCObject.equals(getIgnore_Rule_On_Price_Lock(), "Y");
	}
	public boolean distributeAdjustment() {
		return YFCObject.equals(getDistribute_Adjustment(), "Y");
	}
	/**
	 * The element is always named PricingRule, whatever elementName is passed. A null template, or
	 * one without attributes, sets includeAll, which makes every defaulted flag appear. A null
	 * template also emits all twelve included and excluded child lists; a non-null template emits
	 * only the lists named by its children, in the template's order.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = super.getXML(doc, template, "PricingRule");

		//Include all attributes when the template has none
		boolean includeAll = false;
		// amap stays null when there is no template, and includeAll becomes true, so the later
		// checks that test includeAll first never call hasAttribute on a null template.
		Map<String,String> amap = (template==null)?null:template.getAttributes();
		if (amap==null || amap.size()==0) {includeAll=true;}

		// IsExternal comes from the in-memory isExternalCoupon field set through
		// setIs_External_Coupon; Y when it is true, N otherwise.
		if (includeAll || template.hasAttribute("IsExternal")){
			if (getIs_External_Coupon()){
				retVal.setAttribute("IsExternal", "Y");}
			else {
				retVal.setAttribute("IsExternal", "N");
			}
		}
		// Runs after super.getXML and only adds attributes whose entity value is void. It can also
		// write ExclusivityId and ExclusivityType back onto the entity.
		setDefaultValues(retVal, includeAll, template);


		if (template == null) {

			getPricingRuleTargetItemListXML(retVal,null,true);
			getPricingRuleTargetItemListXML(retVal,null,false);
			getPricingRuleItemListXML(retVal,null,true);
			getPricingRuleItemListXML(retVal,null,false);

			getPricingRuleAttributeValueListXML(retVal,null,true);
			getPricingRuleAttributeValueListXML(retVal,null,false);
			getPricingRuleTargetAttributeValueListXML(retVal, null,true);
			getPricingRuleTargetAttributeValueListXML(retVal, null,false);
			getPricingRuleTargetCategoryListXML(retVal, null,true);
			getPricingRuleTargetCategoryListXML(retVal, null,false);
			getPricingRuleCategoryListXML(retVal, null,true);
			getPricingRuleCategoryListXML(retVal, null,false);
		}
		else {
			// Template children with other tag names are ignored. A list named twice in the
			// template is appended twice.
			for (YFCIterable<YFCElement> i = template.getChildren();i.hasNext();) {
				YFCElement tmpNode = i.next();
				String tagName = tmpNode.getTagName();
				if ("IncludedPricingRuleTargetItemList".equals(tagName)) getPricingRuleTargetItemListXML(retVal,tmpNode,true);
				else if ("ExcludedPricingRuleTargetItemList".equals(tagName)) getPricingRuleTargetItemListXML(retVal,tmpNode,false);
				else if ("IncludedPricingRuleItemList".equals(tagName)) getPricingRuleItemListXML(retVal,tmpNode,true);
				else if ("ExcludedPricingRuleItemList".equals(tagName)) getPricingRuleItemListXML(retVal,tmpNode,false);
				else if ("IncludedPricingRuleAttributeValueList".equals(tagName)) getPricingRuleAttributeValueListXML(retVal,tmpNode,true);
				else if ("ExcludedPricingRuleAttributeValueList".equals(tagName)) getPricingRuleAttributeValueListXML(retVal,tmpNode,false);
				else if ("IncludedPricingRuleTargetAttributeValueList".equals(tagName)) getPricingRuleTargetAttributeValueListXML(retVal,tmpNode,true);
				else if ("ExcludedPricingRuleTargetAttributeValueList".equals(tagName)) getPricingRuleTargetAttributeValueListXML(retVal,tmpNode,false);
				else if ("IncludedPricingRuleTargetCategoryList".equals(tagName)) getPricingRuleTargetCategoryListXML(retVal,tmpNode,true);
				else if ("ExcludedPricingRuleTargetCategoryList".equals(tagName)) getPricingRuleTargetCategoryListXML(retVal,tmpNode,false);
				else if ("IncludedPricingRuleCategoryList".equals(tagName)) getPricingRuleCategoryListXML(retVal,tmpNode,true);
				else if ("ExcludedPricingRuleCategoryList".equals(tagName)) getPricingRuleCategoryListXML(retVal,tmpNode,false);            
			}
		}

		return retVal;
	}

	/**
	 * Each flag is written only when the template asks for it (or includeAll is set) and the
	 * entity's own value is void, so values already on the entity are left as the base output
	 * wrote them. includeAll is true whenever template is null, which keeps the
	 * template.hasAttribute calls safe.
	 */
	private void setDefaultValues(YFCElement retVal, boolean includeAll, YFCElement template) {
		//defaulting Coupon Rule
		if ( (includeAll || template.hasAttribute("IsCouponRule")) &&
				YFCCommon.isVoid(getIs_Coupon_Rule())){
			retVal.setAttribute("IsCouponRule", "N");
		}
		if ( (includeAll || template.hasAttribute("EnableMixNMatchItems")) && YFCCommon.isVoid(getEnable_Mix_N_Match_Items())){
			retVal.setAttribute("EnableMixNMatchItems", "N");
		}

		if ( (includeAll || template.hasAttribute("IgnoreRuleOnManualAdjustment")) &&
				YFCCommon.isVoid(getIgnore_Rule_On_Manual_Adjustment())){
			retVal.setAttribute("IgnoreRuleOnManualAdjustment", "N");
		}

		if ( (includeAll || template.hasAttribute("IgnoreRuleOnPriceLock")) &&
				YFCCommon.isVoid(getIgnore_Rule_On_Price_Lock())){
			retVal.setAttribute("IgnoreRuleOnPriceLock", "N");
		}

		//defaulting Ismanual_Rule
		if ((includeAll || template.hasAttribute("IsManualRule")) &&
				YFCCommon.isVoid(getIs_Manual_Rule())){
			retVal.setAttribute("IsManualRule", "N");
		}

		if ((includeAll || template.hasAttribute("IsItemRule")) &&
				YFCCommon.isVoid(getIs_Item_Rule())){
			// Example: RuleType ORDER_TOTAL gives N, while ITEM_QUANTITY or a void rule type gives
			// Y.
			retVal.setAttribute("IsItemRule", !YFCCommon.equals("ORDER_TOTAL", getRule_Type())?"Y":"N");
		}

		if ((includeAll || template.hasAttribute("IsItemAttributeValueRule")) &&
				YFCCommon.isVoid(getIs_Item_Attribute_Value_Rule())){
			// Y when the rule has any trigger or target attribute value record, whatever its
			// include or exclude setting; N when both lists are empty.
			if ( getPricing_Rule_Target_Attribute_ValueList().size() > 0 ||
					getPricing_Rule_Attribute_ValueList().size() > 0){
				retVal.setAttribute("IsItemAttributeValueRule", "Y");}
			else { retVal.setAttribute("IsItemAttributeValueRule", "N");}
		}

		if ((includeAll || template.hasAttribute("ExclusivityId")) &&
				YFCCommon.isVoid(getExclusivity_Id())){
			// Besides the output, the entity itself is set to DEFAULT here, and to ALL for the
			// exclusivity type below, so producing XML changes the in-memory rule.
			setExclusivity_Id("DEFAULT");
			retVal.setAttribute("ExclusivityId", "DEFAULT");
		}

		if ((includeAll || template.hasAttribute("ExclusivityType")) &&
				YFCCommon.isVoid(getExclusivity_Type())){
			setExclusivity_Type(YPMExclusivityProcessor.ExclusivityType.ALL.toString());
			retVal.setAttribute("ExclusivityType", YPMExclusivityProcessor.ExclusivityType.ALL.toString());
		}

		//Default the active-day flags to Y when none of them is specified,
		//otherwise default the unspecified ones to N
		boolean activeDaysNotDefined=false;
		// If all seven day flags are void, every requested day is written as Y. If any day is set,
		// only the void days are written, as N. Example: with only IsActiveOnMonday set to Y,
		// Sunday and Tuesday to Saturday come out N.
		if (YFCCommon.isVoid(getIs_Active_On_Sunday()) && YFCCommon.isVoid(getIs_Active_On_Monday()) && YFCCommon.isVoid(getIs_Active_On_Tuesday()) && YFCCommon.isVoid(getIs_Active_On_Wednesday()) && YFCCommon.isVoid(getIs_Active_On_Thursday()) && YFCCommon.isVoid(getIs_Active_On_Friday()) && YFCCommon.isVoid(getIs_Active_On_Saturday())){
			activeDaysNotDefined=true;
		}

		if ( (includeAll || template.hasAttribute("IsActiveOnSunday")) &&
				YFCCommon.isVoid(getIs_Active_On_Sunday())){
			retVal.setAttribute("IsActiveOnSunday", activeDaysNotDefined?"Y":"N");
		}

		if ( (includeAll || template.hasAttribute("IsActiveOnMonday")) &&
				YFCCommon.isVoid(getIs_Active_On_Monday()) ) {
			retVal.setAttribute("IsActiveOnMonday", activeDaysNotDefined?"Y":"N");
		}   

		if ( (includeAll || template.hasAttribute("IsActiveOnTuesday")) &&
				YFCCommon.isVoid(getIs_Active_On_Tuesday())) {
			retVal.setAttribute("IsActiveOnTuesday", activeDaysNotDefined?"Y":"N");
		}

		if ( (includeAll || template.hasAttribute("IsActiveOnWednesday")) &&
				YFCCommon.isVoid(getIs_Active_On_Wednesday())) {
			retVal.setAttribute("IsActiveOnWednesday", activeDaysNotDefined?"Y":"N");
		}

		if ( (includeAll || template.hasAttribute("IsActiveOnThursday")) &&
				YFCCommon.isVoid(getIs_Active_On_Thursday())) {
			retVal.setAttribute("IsActiveOnThursday", activeDaysNotDefined?"Y":"N");
		}

		if ( (includeAll || template.hasAttribute("IsActiveOnFriday")) &&
				YFCCommon.isVoid(getIs_Active_On_Friday())) {
			retVal.setAttribute("IsActiveOnFriday", activeDaysNotDefined?"Y":"N");
		}
		if ( (includeAll || template.hasAttribute("IsActiveOnSaturday")) &&
				YFCCommon.isVoid(getIs_Active_On_Saturday())) {
			retVal.setAttribute("IsActiveOnSaturday", activeDaysNotDefined?"Y":"N");
		}

	}

	/**
	 * Emits either the included or the excluded target categories. For the included list, the skip
	 * test keeps records whose Include_Or_Exclude is INCLUDE or void; for the excluded list, it
	 * keeps only EXCLUDE records. TotalNumberOfRecords counts the emitted records, but the
	 * Quantity test uses the size of the whole collection.
	 */
	private void getPricingRuleTargetCategoryListXML(YFCElement retVal, YFCElement template, boolean isInclude) {
		YFCElement listChild;
		if (isInclude) listChild = retVal.getOwnerDocument().createElement("IncludedPricingRuleTargetCategoryList");
		else listChild = retVal.getOwnerDocument().createElement("ExcludedPricingRuleTargetCategoryList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleTargetCategory = (template==null)?null:template.getChildElement("PricingRuleTargetCategory",true);
		Collection<YPM_Pricing_Rule_Target_Category> col = getPricing_Rule_Target_CategoryList();
		int size = 0;
		Double targetQuantity = null;
		for (YPM_Pricing_Rule_Target_Category anObj : col) {
			// Trace for a void value. With isInclude true: (false||false)&&(true||true) is false,
			// so the record is kept. With isInclude false: (false||true)&&(true||false) is true,
			// so the record is skipped.
			if (((!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "INCLUDE") && !YFCCommon.isVoid(anObj.getInclude_Or_Exclude()))
					|| !isInclude) &&
					(!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "EXCLUDE") || isInclude))
				continue;
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleTargetCategory, "PricingRuleTargetCategory");
			listChild.appendChild(child);
			// The last non-void quantity wins. Example: emitted quantities 2, void and 3 in list
			// order give the list element 3.
			if (!isVoid(anObj.getQuantity()))
				targetQuantity = anObj.getQuantity();
			size++;
		}
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",size);
		// Only the included list carries Quantity, and only when the template asks for it. If
		// every emitted record has a void quantity, the value defaults to 1.0.
		if (col.size() > 0 && isInclude && 
				template != null && template.hasAttribute("Quantity")){
			if(isVoid(targetQuantity))				
				listChild.setAttribute("Quantity","1.0");
			else
				listChild.setAttribute("Quantity",targetQuantity);
		}

	}
	/**
	 * Same include or exclude filter as the target category form, but with no Quantity handling.
	 */
	private void getPricingRuleCategoryListXML(YFCElement retVal, YFCElement template, boolean isInclude) {
		YFCElement listChild;
		if (isInclude) listChild = retVal.getOwnerDocument().createElement("IncludedPricingRuleCategoryList");
		else listChild = retVal.getOwnerDocument().createElement("ExcludedPricingRuleCategoryList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleCategory = (template==null)?null:template.getChildElement("PricingRuleCategory",true);
		Collection<YPM_Pricing_Rule_Category> col = getPricing_Rule_CategoryList();
		int size = 0;
		for (YPM_Pricing_Rule_Category anObj : col) {
			if (((!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "INCLUDE") && !YFCCommon.isVoid(anObj.getInclude_Or_Exclude()))
					|| !isInclude) &&
					(!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "EXCLUDE") || isInclude))
				continue;
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleCategory, "PricingRuleCategory");
			listChild.appendChild(child);
			size++;
		}
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",size);
	}
	/**
	 * Target attribute values, filtered and counted like target categories, with the same
	 * last-non-void Quantity rule on the included list.
	 */
	private void getPricingRuleTargetAttributeValueListXML(YFCElement retVal, YFCElement template, boolean isInclude) {
		YFCElement listChild;
		if (isInclude) listChild = retVal.getOwnerDocument().createElement("IncludedPricingRuleTargetAttributeValueList");
		else listChild = retVal.getOwnerDocument().createElement("ExcludedPricingRuleTargetAttributeValueList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleTargetAttributeValue = (template==null)?null:template.getChildElement("PricingRuleTargetAttributeValue",true);
		Collection<YPM_Pricing_Rule_Target_Attribute_Value> col = getPricing_Rule_Target_Attribute_ValueList();
		int size = 0;
		Double targetQuantity = null;
		for (YPM_Pricing_Rule_Target_Attribute_Value anObj : col) {
			if (((!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "INCLUDE") && !YFCCommon.isVoid(anObj.getInclude_Or_Exclude()))
					|| !isInclude) &&
					(!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "EXCLUDE") || isInclude))
				continue;
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleTargetAttributeValue, "PricingRuleTargetAttributeValue");
			listChild.appendChild(child);
			if (!isVoid(anObj.getQuantity()))
				targetQuantity = anObj.getQuantity();
			size++;
		}
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",size);
		if (col.size() > 0 && isInclude && 
				template != null && template.hasAttribute("Quantity")){
			if(isVoid(targetQuantity))				
				listChild.setAttribute("Quantity","1.0");
			else
				listChild.setAttribute("Quantity",targetQuantity);
		}

	}
	/**
	 * Trigger attribute values, filtered like target categories. No Quantity is written for
	 * trigger lists.
	 */
	private void getPricingRuleAttributeValueListXML(YFCElement retVal, YFCElement template, boolean isInclude) {
		YFCElement listChild;
		if (isInclude) listChild = retVal.getOwnerDocument().createElement("IncludedPricingRuleAttributeValueList");
		else listChild = retVal.getOwnerDocument().createElement("ExcludedPricingRuleAttributeValueList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleAttributeValue = (template==null)?null:template.getChildElement("PricingRuleAttributeValue",true);
		Collection<YPM_Pricing_Rule_Attribute_Value> col = getPricing_Rule_Attribute_ValueList();
		int size = 0;
		for (YPM_Pricing_Rule_Attribute_Value anObj : col) {
			if (((!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "INCLUDE") && !YFCCommon.isVoid(anObj.getInclude_Or_Exclude()))
					|| !isInclude) &&
					(!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "EXCLUDE") || isInclude))
				continue;
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleAttributeValue, "PricingRuleAttributeValue");
			listChild.appendChild(child);
			size++;
		}
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",size);
	}
	/**
	 * Trigger items, with the same filter and no Quantity.
	 */
	private void getPricingRuleItemListXML(YFCElement retVal, YFCElement template, boolean isInclude) {
		YFCElement listChild;
		if (isInclude) listChild = retVal.getOwnerDocument().createElement("IncludedPricingRuleItemList");
		else listChild = retVal.getOwnerDocument().createElement("ExcludedPricingRuleItemList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleItem = (template==null)?null:template.getChildElement("PricingRuleItem",true);
		Collection<YPM_Pricing_Rule_Item> col = getPricing_Rule_ItemList();
		int size = 0;
		for (YPM_Pricing_Rule_Item anObj : col) {
			if (((!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "INCLUDE") && !YFCCommon.isVoid(anObj.getInclude_Or_Exclude()))
					|| !isInclude) &&
					(!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "EXCLUDE") || isInclude))
				continue;
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleItem, "PricingRuleItem");
			listChild.appendChild(child);
			size++;
		}
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",size);
	}
	/**
	 * Target items, with the same filter and the same Quantity rule as target categories.
	 */
	private void getPricingRuleTargetItemListXML(YFCElement retVal, YFCElement template, boolean isInclude) {
		YFCElement listChild;
		if (isInclude) listChild = retVal.getOwnerDocument().createElement("IncludedPricingRuleTargetItemList");
		else listChild = retVal.getOwnerDocument().createElement("ExcludedPricingRuleTargetItemList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleItem = (template==null)?null:template.getChildElement("PricingRuleTargetItem",true);
		Collection<YPM_Pricing_Rule_Target_Item> col = getPricing_Rule_Target_ItemList();
		int size = 0;
		Double targetQuantity = null;
		for (YPM_Pricing_Rule_Target_Item anObj : col) {
			if (((!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "INCLUDE") && !YFCCommon.isVoid(anObj.getInclude_Or_Exclude()))
					|| !isInclude) &&
					(!YFCCommon.equals(anObj.getInclude_Or_Exclude(), "EXCLUDE") || isInclude))
				continue;
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleItem, "PricingRuleTargetItem");
			if (!isVoid(anObj.getQuantity()))
				targetQuantity = anObj.getQuantity();

			listChild.appendChild(child);
			size++;
		}
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",size);

		if (col.size() > 0 && isInclude && 
				template != null && template.hasAttribute("Quantity")){
			if(isVoid(targetQuantity))				
				listChild.setAttribute("Quantity","1.0");
			else
				listChild.setAttribute("Quantity",targetQuantity);
		}
	}

	/**
	 * Emits every target item into one PricingRuleTargetItemList with no include or exclude split;
	 * TotalNumberOfRecords is the full list size. getXML in this class uses the three-argument
	 * form instead.
	 */
	protected void getPricingRuleTargetItemListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("PricingRuleTargetItemList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleTargetItem = (template==null)?null:template.getChildElement("PricingRuleTargetItem",true);
		Collection col = getPricing_Rule_Target_ItemList();
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		Double targetQuantity = null;
		for (Iterator i=col.iterator(); i.hasNext();) {
			YPM_Pricing_Rule_Target_ItemBase anObj = (YPM_Pricing_Rule_Target_ItemBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleTargetItem, "PricingRuleTargetItem");
			listChild.appendChild(child);
			if (!isVoid(anObj.getQuantity()))
				targetQuantity = anObj.getQuantity();
		}
		if (col.size() > 0 &&
				template != null && template.hasAttribute("Quantity")){
			if(isVoid(targetQuantity))				
				listChild.setAttribute("Quantity","1.0");
			else
				listChild.setAttribute("Quantity",targetQuantity);
		}
	}

	/**
	 * Single-list form for target categories, with the same count and Quantity rules as the
	 * single-list target item form.
	 */
	protected void getPricingRuleTargetCategoryListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("PricingRuleTargetCategoryList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleTargetCategory = (template==null)?null:template.getChildElement("PricingRuleTargetCategory",true);
		Collection col = getPricing_Rule_Target_CategoryList();
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		Double targetQuantity = null;
		for (Iterator i=col.iterator(); i.hasNext();) {
			YPM_Pricing_Rule_Target_CategoryBase anObj = (YPM_Pricing_Rule_Target_CategoryBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleTargetCategory, "PricingRuleTargetCategory");
			listChild.appendChild(child);
			if (!isVoid(anObj.getQuantity()))
				targetQuantity = anObj.getQuantity();
		}
		if (col.size() > 0 && 
				template != null && template.hasAttribute("Quantity")){
			if(isVoid(targetQuantity))				
				listChild.setAttribute("Quantity","1.0");
			else
				listChild.setAttribute("Quantity",targetQuantity);
		}
	}

	/**
	 * Single-list form for target attribute values, with the same count and Quantity rules.
	 */
	protected void getPricingRuleTargetAttributeValueListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("PricingRuleTargetAttributeValueList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleTargetAttributeValue = (template==null)?null:template.getChildElement("PricingRuleTargetAttributeValue",true);
		Collection col = getPricing_Rule_Target_Attribute_ValueList();
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		Double targetQuantity = null;
		for (Iterator i=col.iterator(); i.hasNext();) {
			YPM_Pricing_Rule_Target_Attribute_ValueBase anObj = (YPM_Pricing_Rule_Target_Attribute_ValueBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleTargetAttributeValue, "PricingRuleTargetAttributeValue");
			listChild.appendChild(child);
			if (!isVoid(anObj.getQuantity()))
				targetQuantity = anObj.getQuantity();
		}
		if (col.size() > 0 && 
				template != null && template.hasAttribute("Quantity")){
			if(isVoid(targetQuantity))				
				listChild.setAttribute("Quantity","1.0");
			else
				listChild.setAttribute("Quantity",targetQuantity);
		}
	}


	/**
	 * True only for exactly "Y".
	 */
	public boolean isCustomRule() {
		return equals(getIs_Custom_Rule(), "Y");
	}

	/**
	 * Returns the attached coupon only while Is_Coupon_Rule is "Y" or "true" in any letter case.
	 * Otherwise it returns null, even if a coupon object is attached.
	 */
	public YPM_Coupon getCoupon(){
		if(!YFCObject.isVoid(getIs_Coupon_Rule()) && (getIs_Coupon_Rule().equalsIgnoreCase("Y") || getIs_Coupon_Rule().equalsIgnoreCase("true")))
			return super.getCoupon_internalBasic();
		return null;
	}

	/**
	 * Applies an input element to this rule and returns what super.readXML returns. The input is
	 * cleaned and defaulted first, the base class reads it, child records flagged for deletion are
	 * removed, and then validations run. Each validation failure throws a YFCException that names
	 * the rule and the offending values.
	 */
	public YPM_Pricing_Rule readXML(YFCElement element){
		YFSContext oCtx = (YFSContext) getDBContext();
		String sCheckPoint = (oCtx.getTxnID() + getEntityClassName());
		// Taken before anything changes, so later hasAttributeChanged calls under this name
		// compare against the values the rule had before this input.
		createCheckPoint(sCheckPoint);

		// A missing or void IsCustomRule is set to N before the base read, so the stored value is
		// explicit.
		if(!element.hasAttribute("IsCustomRule") || YFCObject.isVoid(element.getAttribute("IsCustomRule")))
			element.setAttribute("IsCustomRule", "N");

		// IsCouponRule and IsItemRule are not accepted from input. IsCouponRule is set by
		// defaultMandatoryAttributes when a new rule arrives with a coupon.
		element.removeAttribute("IsCouponRule");
		element.removeAttribute("IsItemRule");


		//Verify immutable values (when updating an existing pricing rule)
		if (!isNewRecord()) {
			//if the Rule Type/Category is not changing/not specified, remove it from the input
			if ( !YFCCommon.isVoid(element.getAttribute("RuleType")) && 
					!getRule_Type().equals(element.getAttribute("RuleType"))){
				//exception condition
				YFCException yex = new YFCException("YPM10200");
				yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
				yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
				yex.setAttribute("RuleType", getRule_Type());
				yex.setAttribute("RuleCategory", getRule_Category());
				throw yex;
			}
			// Reached only for existing rules. A RuleType different from the stored one has
			// already thrown YPM10200, so RuleType, RuleCategory, OrganizationCode and
			// IsManualRule are dropped from the input here, and a changed RuleCategory is ignored.
			element.removeAttribute("RuleType");
			element.removeAttribute("RuleCategory");
			element.removeAttribute("OrganizationCode");
			element.removeAttribute("IsManualRule");
			// A blank PricingRuleKey is removed so the base read does not receive a blank key for
			// an existing record.
			if(YFCObject.isVoid(element.getAttribute("PricingRuleKey")))
				element.removeAttribute("PricingRuleKey");
		}
		// These steps work on the raw input before super.readXML. They validate the seller and the
		// GLOBAL_EXCLUSION targets, then push list-level attributes onto child elements and
		// existing child records so the base read picks them up.
		validateSellerOrgCode(element);
		validateTotalRuleTargets(element);
		doDefaultingForTriggerItems(element);
		doDefaultingForTargetItems(element);
		doDefaultingForActionList(element);

		// oldVal is passed to handleUnitPricePriceType and returned to the caller.
		YPM_Pricing_Rule oldVal = super.readXML(element);

		handleUnitPricePriceType(oldVal, element);
		// Runs after the base read, so it filters the child lists as they stand once the input has
		// been applied.
		deleteRelatedEntities(element);



		// New rules get defaults before the mandatory check, so a defaulted PricingStatus or a
		// coupon-derived name passes it. Existing rules instead check that no mandatory value was
		// cleared.
		if(isNewRecord()){
			defaultMandatoryAttributes();
			validateMandatoryAttributes();
		}
		else{

			//If coupon to be deleted
			if(isCouponLoaded() && !isCouponRule()){			
				//coupon can't be removed with the rule
				YFCException yex = new YFCException("YPM10092");
				// An existing rule with a loaded coupon whose Is_Coupon_Rule is no longer Y is
				// rejected with YPM10092.
				yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
				yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
				yex.setAttribute("OrganizationCode", getOrganization_Code());
				throw yex;
			}
			
			validateAttributesModifications(sCheckPoint);
		}

		// The checks from here on apply to new and existing rules alike, after defaulting, so they
		// see the final flag values. A manual rule cannot also be a coupon rule.
		if(isManualRule() && isCouponRule()){
			YFCException yex = new YFCException("YPM10081");
			yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
			yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", getOrganization_Code());
			yex.setAttribute("IsCouponRule", getIs_Coupon_Rule());
			yex.setAttribute("IsManualRule", getIs_Manual_Rule());
			// CouponID is added to the error only when both the coupon and its ID are non-void.
			if(!YFCObject.isVoid(getCoupon())&&!YFCObject.isVoid(getCoupon().getCoupon_ID()))
				yex.setAttribute("CouponID", getCoupon().getCoupon_ID());
			throw yex;
		}

		// A manual rule cannot also ignore the rule on manual adjustment.
		if(ignoreRuleOnManualAdjustment() && isManualRule()){
			YFCException yex = new YFCException("YPM10082");
			yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
			yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", getOrganization_Code());
			yex.setAttribute("IgnoreRuleOnManualAdjustment", getIgnore_Rule_On_Manual_Adjustment());
			yex.setAttribute("IsManualRule", getIs_Manual_Rule());
			throw yex;
		}

		// A manual rule cannot be in the SHIPPING category.
		if(isManualRule() && YFCObject.equals(getRule_Category(), "SHIPPING")){
			YFCException yex = new YFCException("YPM10084");
			yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
			yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", getOrganization_Code());
			yex.setAttribute("RuleCategory", getRule_Category());
			yex.setAttribute("IsManualRule", getIs_Manual_Rule());
			throw yex;
		}

		//Need both the starttime and endtime or neither
		if (YFCObject.isVoid(getStart_Time()) ^ YFCObject.isVoid(getEnd_Time())){
			// XOR test: exactly one of Start_Time and End_Time void raises YPM10109. Both set or
			// both void passes.
			YFCException yex = new YFCException("YPM10109");
			yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
			yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
			yex.setAttribute("OrganizationCode", getOrganization_Code());
			yex.setAttribute("StartTime", getStart_Time()==null ? "null" : getStart_Time().toString());
			yex.setAttribute("EndTime", getEnd_Time()==null ? "null" : getEnd_Time().toString());
			throw yex;
		}

		//need both the Start time and end time before we can check if start_time is less than end_time
		if (!YFCObject.isVoid(getStart_Time()) && !YFCObject.isVoid(getEnd_Time())) {
			// Equal times pass; only a start strictly after the end raises YPM10109.
			if(getStart_Time().after(getEnd_Time())) {
				YFCException yex = new YFCException("YPM10109");
				yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
				yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
				yex.setAttribute("OrganizationCode", getOrganization_Code());
				yex.setAttribute("StartTime", getStart_Time().getString());
				yex.setAttribute("EndTime", getEnd_Time().getString());
				throw yex;
			}
		}

		// A non-void ExclusivityType must be accepted by
		// YPMExclusivityProcessor.isValidExclusivityType. A void one is defaulted to ALL further
		// down.
		if (!YFCObject.isVoid(getExclusivity_Type())) {
			if (!YPMExclusivityProcessor.isValidExclusivityType(getExclusivity_Type())) {
				YFCException yex = new YFCException("YPM10101");
				yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
				yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
				yex.setAttribute("OrganizationCode", getOrganization_Code());
				yex.setAttribute("ExclusivityType", getExclusivity_Type());
				throw yex;

			}
		}
        if(YFCCommon.equals(getIs_Free_Gift_Rule(), "Y"))
		{
			// Free gift rules are checked against the pricing organization resolved from
			// OrganizationCode, and that organization is what the error reports.
			String sPricingOrg = YPMUtils.getPricingOrganizationCode((YFSContext) getDBContext(), getOrganization_Code());
			
	        if(!YPMUtils.isFreeGiftRuleEnabled(oCtx, sPricingOrg))
	        {
	        	YFCException yex = new YFCException("YPM10162");
				yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
				yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
				yex.setAttribute("OrganizationCode", sPricingOrg);
				throw yex;
	        }
			//Free gift rules only allowed for order and combination rule types
			if ((!YFCCommon.equals(getRule_Type(), "ORDER_TOTAL")  && !YFCCommon.equals(getRule_Type(), "COMBINATION")) || !YFCCommon.equals(getRule_Category(), "PRICING")) {
				// Allowed combinations are RuleType ORDER_TOTAL or COMBINATION together with
				// RuleCategory PRICING; anything else raises YPM10161.
				YFCException yex = new YFCException("YPM10161");
				yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
				yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
				yex.setAttribute("RuleType", getRule_Type());
				yex.setAttribute("RuleCategory", getRule_Category());
				throw yex;
			}


		}

		// Validate attribute values
		validateAttributeValues(oCtx, sCheckPoint);

		// If SellerOrganizationCode was void while processing save root 
		// make it same as OrganizationCode.
		if(YFCCommon.isVoid(getSeller_Organization_Code()))
			setSeller_Organization_Code(getOrganization_Code());

		// If ExclusivityId was void while processing save root make it "DEFAULT" 
		if(YFCCommon.isVoid(getExclusivity_Id()))
			setExclusivity_Id("DEFAULT");

		// If ExclusivityType was void while processing save root make it "ALL"
		if(YFCCommon.isVoid(getExclusivity_Type()))
			setExclusivity_Type(YPMExclusivityProcessor.ExclusivityType.ALL.toString());

		//handle actions defaulting:
		doDefaultingForActions(element);
		
		// Runs after the seller, exclusivity and action defaults above, so the configurator sees
		// this rule's final values.
		YPMPricingRuleConfigurator.getInstance(this).configure();

		if (isCouponRule()){// coupon exists as YPM_Coupon
			YPM_Coupon couponInfo = getCoupon();


			// With unique code generation on, a void CodeFormat or a void NumberOfCodesToGenerate
			// raises YPM10166, naming that attribute with an empty value.
			if("Y".equalsIgnoreCase(couponInfo.getGenerate_Unique_Codes())){
				if(YFCCommon.isVoid(coupon.getCode_Format())){				
					YFCException yex = new YFCException("YPM10166");
					yex.setAttribute("PricingRuleKey",this.getPricing_Rule_Key());
					yex.setAttribute("PricingRuleName",this.getPricing_Rule_Name());
					yex.setAttribute("OrganizationCode",this.getOrganization_Code() );
					yex.setAttribute("CouponID",couponInfo.getCoupon_ID() );
					yex.setAttribute("CodeFormat","");						
					throw yex;									
				}

				if(YFCCommon.isVoid(coupon.getNumber_Of_Codes_To_Generate())){									
					YFCException yex = new YFCException("YPM10166");
					yex.setAttribute("PricingRuleKey",this.getPricing_Rule_Key());
					yex.setAttribute("PricingRuleName",this.getPricing_Rule_Name());
					yex.setAttribute("OrganizationCode",this.getOrganization_Code() );
					yex.setAttribute("CouponID",couponInfo.getCoupon_ID() );
					yex.setAttribute("NumberOfCodesToGenerate","");
					throw yex;									
				}	

				// Generation is requested for a new rule, or when CodeFormat or
				// NumberOfCodesToGenerate changed since the checkpoint. Other updates leave the
				// generation status alone.
				if(isNewRecord() || (couponInfo.hasAttributeChanged(sCheckPoint, "CodeFormat") || couponInfo.hasAttributeChanged(sCheckPoint, "NumberOfCodesToGenerate"))){
					couponInfo.setGeneration_Status("REQUESTED");				
				}

			}
		}
		
		if(!isNewRecord())
		{
			// Applies only to updates that change CustomerRedemptionLimit to a non-void value.
			if(hasAttributeChanged(sCheckPoint, "CustomerRedemptionLimit") && !YFCCommon.isVoid(getCustomer_Redemtpion_Limit()))
			{
				// Counts this rule's assignments whose CustomerType is "03" or "04"; any match
				// raises YPM10174.
				YPM_Pricing_Rule_AssignmentDBHome assignmentsHome = YPM_Pricing_Rule_AssignmentDBHome.getInstance();
				PLTQueryBuilder query = new PLTQueryBuilder(assignmentsHome,true);
				query.appendString(assignmentsHome.getColumnName("PricingRuleKey"), "=", getPricing_Rule_Key());
				query.appendAND();
				query.appendOpenParenthesis();
				query.appendString(assignmentsHome.getColumnName("CustomerType"), "=", "03");
				query.appendOR();
				query.appendString(assignmentsHome.getColumnName("CustomerType"), "=", "04");
				query.appendCloseParenthesis();
				if(assignmentsHome.countWithWhere(oCtx, query) > 0)
				{
					YFCException yex = new YFCException("YPM10174");
					yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
					yex.setAttribute("PricingRuleName", getPricing_Rule_Name());
					yex.setAttribute("OrganizationCode", getOrganization_Code());
					yex.setAttribute("CustomerRedemptionLimit", getCustomer_Redemtpion_Limit().toString());
					throw yex;
				}
			}
		}

		return oldVal;
	}

	/**
	 * Only for existing rules, handling the target side and then the trigger side. When the list
	 * on oldVal was empty and the input does not set Reset on the matching list element, a price
	 * type record without a name is added. It is not added when the current list already holds a
	 * nameless record or the rule type is GLOBAL_EXCLUSION. The name-set getters at the end put
	 * null into their sets both for such a record and for an empty list.
	 */
	private void handleUnitPricePriceType(YPM_Pricing_Rule oldVal, YFCElement element) {
		if (!isNewRecord()){
			if(oldVal.getPricing_Rule_Price_Type_TargetList().isEmpty()){
				YFCElement ePriceTypeTargetList = element.getChildElement("PricingRulePriceTypeTargetList");
				// Reset is read only when the list element exists; with no list element, resetFlag
				// is false.
				boolean resetFlag = (ePriceTypeTargetList!=null && ePriceTypeTargetList.getBooleanAttribute("Reset"));

				if(!resetFlag) {
					boolean addUnitPrice = true;
					// A single nameless target clears addUnitPrice, so a second nameless record is
					// not added.
					for(YPM_Pricing_Rule_Price_Type_Target targ : getPricing_Rule_Price_Type_TargetList())
						if(null == targ.getPrice_Type_Name())
							addUnitPrice = false;

					if(addUnitPrice && !YFCCommon.equals("GLOBAL_EXCLUSION", getRule_Type())) {
						YPM_Pricing_Rule_Price_Type_Target targ = YPM_Pricing_Rule_Price_Type_Target.newInstance(getDBContext());
						targ.setPricing_Rule(this);
						addPricing_Rule_Price_Type_Target(targ);
					}
				}
			}

			if(oldVal.getPricing_Rule_Price_Type_TriggerList().isEmpty()){
				YFCElement ePriceTypeTriggerList = element.getChildElement("PricingRulePriceTypeTriggerList");
				boolean resetFlag = (ePriceTypeTriggerList!=null && ePriceTypeTriggerList.getBooleanAttribute("Reset"));

				if(!resetFlag) {
					boolean addUnitPrice = true;
					for(YPM_Pricing_Rule_Price_Type_Trigger trig : getPricing_Rule_Price_Type_TriggerList())
						if(null == trig.getPrice_Type_Name())
							addUnitPrice = false;

					if(addUnitPrice && !YFCCommon.equals("GLOBAL_EXCLUSION", getRule_Type())) {
						YPM_Pricing_Rule_Price_Type_Trigger trig = YPM_Pricing_Rule_Price_Type_Trigger.newInstance(getDBContext());
						trig.setPricing_Rule(this);
						addPricing_Rule_Price_Type_Trigger(trig);
					}
				}
			}	
		}		
	}

	/**
	 * Copies each attribute set on the three target list elements onto the existing target records
	 * of that kind and onto each child element in the input. On existing records, IncludeOrExclude
	 * only fills void values, and a non-void Quantity skips EXCLUDE records. Every other
	 * attribute, including an empty Quantity, overwrites all records.
	 */
	private void doDefaultingForTargetItems(YFCElement element) {

		//get the PricingRuleTargetItemList element.
		YFCElement Pricing_Rule_Target_ItemListElement =  element.getChildElement("PricingRuleTargetItemList");
		if(Pricing_Rule_Target_ItemListElement != null) {
			Map<String,String> attrMap = Pricing_Rule_Target_ItemListElement.getAttributes();
			//process only if there is any attribute in the PricingRuleTargetItemList element.
			if(!YFCCommon.isVoid(attrMap)){				
				//for each list attribute update the existing target items.
				for (String attrName : attrMap.keySet()) {					
					// For target items, Quantity also needs the list's IncludeOrExclude to be
					// exactly INCLUDE. Example: a list with Quantity="2" and no IncludeOrExclude
					// leaves existing target items unchanged, while the category and attribute
					// value lists below would set 2 on every non-excluded record.
					String listInclude_excludeValue = Pricing_Rule_Target_ItemListElement.getAttribute("IncludeOrExclude");
					//get the type of the attribute.
					Class c = YPM_Pricing_Rule_Target_Item.getAttributeType(attrName);					
					//get the value of the attribute.
					Object val = getValueForAttrName(Pricing_Rule_Target_ItemListElement,attrName,c);
					//update the existing values.
					for (Iterator<YPM_Pricing_Rule_Target_Item> iter =  getPricing_Rule_Target_ItemList().iterator(); iter.hasNext();) {
						YPM_Pricing_Rule_Target_Item oAction = iter.next();
                        
					    //Preserve prior includeOrExclude values
						if(YFCCommon.equals(attrName, "IncludeOrExclude")){
							if(YFCCommon.isVoid(oAction.getInclude_Or_Exclude()))
								oAction.setAttrForXMLName(attrName, val);
						}
                        else if(YFCCommon.equals(attrName,"Quantity") && !isVoid(val)){					
                            // skip over excluded values, and apply only when the list element
                            // is marked as include.
							if(!equals("EXCLUDE",oAction.getInclude_Or_Exclude()) && equals("INCLUDE",listInclude_excludeValue))
								oAction.setAttrForXMLName(attrName, val);
							} 
						else 
							oAction.setAttrForXMLName(attrName, val);
					}					

					// Input child elements get the list value through
					// setRuleTargetCriteriaElementValue. Apart from its Quantity rule, that method
					// overwrites what the child already carries, including its IncludeOrExclude.
					if(!YFCObject.isVoid(Pricing_Rule_Target_ItemListElement.getChildren("PricingRuleTargetItem"))){
						for(YFCElement pricingRuleTargetItemEle : Pricing_Rule_Target_ItemListElement.getChildren("PricingRuleTargetItem")){
							setRuleTargetCriteriaElementValue(attrMap, attrName,
									pricingRuleTargetItemEle);		
						}
					}
				}
			}
		}

		//get the Pricing_Rule_Target_CategoryListElement element.
		YFCElement Pricing_Rule_Target_CategoryListElement =  element.getChildElement("PricingRuleTargetCategoryList");
		if(Pricing_Rule_Target_CategoryListElement != null) {
			Map<String,String> attrMap = Pricing_Rule_Target_CategoryListElement.getAttributes();
			//process only if there is any attribute in the Pricing_Rule_Target_CategoryListElement element.
			if(!YFCCommon.isVoid(attrMap)){		
				// Here Quantity is applied unless the list says EXCLUDE, so a list without
				// IncludeOrExclude still spreads it.
				String listInclude_excludeValue = Pricing_Rule_Target_CategoryListElement.getAttribute("IncludeOrExclude");

				//for each list attribute update the existing target categories.
				for (String attrName : attrMap.keySet()) {	
					//get the type of the attribute.
					Class c = YPM_Pricing_Rule_Target_Category.getAttributeType(attrName);					
					//get the value of the attribute.
					Object val = getValueForAttrName(Pricing_Rule_Target_CategoryListElement,attrName,c);
					//update the existing values.
					for (Iterator<YPM_Pricing_Rule_Target_Category> iter =  getPricing_Rule_Target_CategoryList().iterator(); iter.hasNext();) {
						YPM_Pricing_Rule_Target_Category oAction = iter.next();
                        //Preserve prior includeOrExclude values
						if(YFCCommon.equals(attrName, "IncludeOrExclude")){
							if(YFCCommon.isVoid(oAction.getInclude_Or_Exclude()))
								oAction.setAttrForXMLName(attrName, val);
						}
						else if(YFCCommon.equals(attrName,"Quantity") && !isVoid(val)){							
							//skip over excluded values if they exist or if listinclude_excludeValue is mentioned
							// as exclude in list element.
							if(!equals("EXCLUDE",oAction.getInclude_Or_Exclude()) && !equals("EXCLUDE",listInclude_excludeValue))
								oAction.setAttrForXMLName(attrName, val);
						}
						else 
							oAction.setAttrForXMLName(attrName, val);						
					}									
					if(!YFCObject.isVoid(Pricing_Rule_Target_CategoryListElement.getChildren("PricingRuleTargetCategory"))){
						for(YFCElement pricingRuleTargetCategoryEle : Pricing_Rule_Target_CategoryListElement.getChildren("PricingRuleTargetCategory")){
							setRuleTargetCriteriaElementValue(attrMap, attrName,
									pricingRuleTargetCategoryEle);		
						}											
					}																						
				}
			}
		}


		//get the Pricing_Rule_Target_Attribute_ValueListElement element.
		YFCElement Pricing_Rule_Target_Attribute_ValueListElement =  element.getChildElement("PricingRuleTargetAttributeValueList");
		// Same rules as for target categories.
		if(Pricing_Rule_Target_Attribute_ValueListElement != null) {
			Map<String,String> attrMap = Pricing_Rule_Target_Attribute_ValueListElement.getAttributes();
			//process only if there is any attribute in the Pricing_Rule_Target_Attribute_ValueListElement element.
			if(!YFCCommon.isVoid(attrMap)){	
				String listInclude_excludeValue = Pricing_Rule_Target_Attribute_ValueListElement.getAttribute("IncludeOrExclude");

				//for each list attribute update the existing target attribute values.
				for (String attrName : attrMap.keySet()) {		
					//get the type of the attribute.
					Class c = YPM_Pricing_Rule_Target_Attribute_Value.getAttributeType(attrName);					
					//get the value of the attribute.
					Object val = getValueForAttrName(Pricing_Rule_Target_Attribute_ValueListElement,attrName,c);
					//update the existing values.
					for (Iterator<YPM_Pricing_Rule_Target_Attribute_Value> iter =  getPricing_Rule_Target_Attribute_ValueList().iterator(); iter.hasNext();) {
						YPM_Pricing_Rule_Target_Attribute_Value oAction = iter.next();
                        //Preserve prior includeOrExclude values
						if(YFCCommon.equals(attrName, "IncludeOrExclude")){
							if(YFCCommon.isVoid(oAction.getInclude_Or_Exclude()))
								oAction.setAttrForXMLName(attrName, val);
						}
						else if(YFCCommon.equals(attrName,"Quantity") && !isVoid(val)){							
							//skip over excluded values if they exist or if listinclude_excludeValue is mentioned
							// as exclude in list element.
							if(!equals("EXCLUDE",oAction.getInclude_Or_Exclude()) && !equals("EXCLUDE",listInclude_excludeValue))
								oAction.setAttrForXMLName(attrName, val);
						}
						else 
							oAction.setAttrForXMLName(attrName, val);						
					}	

					if(!YFCObject.isVoid(Pricing_Rule_Target_Attribute_ValueListElement.getChildren("PricingRuleTargetAttributeValue"))){
						for(YFCElement pricingRuleTargetAttributeValueEle : Pricing_Rule_Target_Attribute_ValueListElement.getChildren("PricingRuleTargetAttributeValue")){
							setRuleTargetCriteriaElementValue(attrMap, attrName,
									pricingRuleTargetAttributeValueEle);
						}												
					}																						
				}
			}
		}

	}

	/**
	 * A Quantity with a non-void list value is copied only when neither the child nor the list
	 * says EXCLUDE. Every other attribute, and a void Quantity, is copied unconditionally and
	 * replaces the child's own value.
	 */
	private void setRuleTargetCriteriaElementValue(Map<String, String> attrMap,
			String attrName, YFCElement targetCriteriaEle) {
		if(YFCCommon.equals(attrName,"Quantity") && !isVoid(attrMap.get(attrName))){							
			//skip over excluded values if they exist or if listinclude_excludeValue is mentioned
			// as exclude in list element.
			if(!equals("EXCLUDE",targetCriteriaEle.getAttribute("IncludeOrExclude")) && !equals("EXCLUDE",attrMap.get("IncludeOrExclude")))
				targetCriteriaEle.setAttribute(attrName, attrMap.get(attrName));
		}
		else targetCriteriaEle.setAttribute(attrName, attrMap.get(attrName));
	}

	/**
	 * Only trigger item children are defaulted: each PricingRuleItem child with a null or empty
	 * IncludeOrExclude takes the list's value. Existing records, other child tags and the other
	 * trigger lists are not touched here.
	 */
	private void doDefaultingForTriggerItems(YFCElement element) {

		//get the PricingRuleItemListElement element.
		YFCElement Pricing_Rule_ItemListElement =  element.getChildElement("PricingRuleItemList");
		if(Pricing_Rule_ItemListElement != null) {		
			String includeOrexclude = Pricing_Rule_ItemListElement.getAttribute("IncludeOrExclude");
			//process only if the list element specifies IncludeOrExclude.
			if(includeOrexclude != null && !"".equals(includeOrexclude)){
				//loop through all the itemelements
				for(YFCIterable<YFCElement> i = Pricing_Rule_ItemListElement.getChildren(); i.hasNext();) {
					YFCElement Pricing_Rule_ItemElement = i.next();
					if(Pricing_Rule_ItemElement.getTagName().equals("PricingRuleItem")) {
						String value = Pricing_Rule_ItemElement.getAttribute("IncludeOrExclude");
						//Only when includeOrExclude is null or blank, set the includeorexclude mentioned in the list.
						if(value == null || "".equals(value)){
							//Default the value from the list element
							Pricing_Rule_ItemElement.setAttribute("IncludeOrExclude", includeOrexclude);
						}
					}
				}
			}
		}	
	}

	/**
	 * Handles the six child lists in turn. A list is affected only when its list element carries
	 * DeleteIncludedRecord or DeleteExcludedRecord.
	 */
	private void deleteRelatedEntities(YFCElement element) {
		//delete triggers items based on includeorexclude
		deleteTriggerItems(element);
		//delete target items based on includeorexclude
		deleteTargetItems(element);
		//delete trigger attributes based on include or exclude
		deleteTriggerAttributes(element); 
		
		//delete target attributes based on include or exclude
		deleteTargetAttributes(element);
		//delete trigger category based on include or exclude
		deleteTriggerCategory(element);	
		//delete target category based on include or exclude
		deleteTargetCategory(element);
	}

	/**
	 * Removes existing target categories marked INCLUDE when DeleteIncludedRecord is set, EXCLUDE
	 * ones when DeleteExcludedRecord is set, or both. Removed records go to the inherited deleted
	 * list. A record with a void Include_Or_Exclude matches neither flag and stays, even though
	 * the loaders count it as included.
	 */
	private void deleteTargetCategory(YFCElement element) {
		//get the Pricing_Rule_Target_CategoryListElement element.
		YFCElement Pricing_Rule_Target_CategoryListElement =  element.getChildElement("PricingRuleTargetCategoryList");
		if(Pricing_Rule_Target_CategoryListElement != null) {			
			boolean deleteIncludedRecord = Pricing_Rule_Target_CategoryListElement.getBooleanAttribute("DeleteIncludedRecord");
			boolean deleteExcludedRecord = Pricing_Rule_Target_CategoryListElement.getBooleanAttribute("DeleteExcludedRecord");
						
			if(deleteIncludedRecord || deleteExcludedRecord){
				for (Iterator iter = getPricing_Rule_Target_CategoryList().iterator(); iter.hasNext();) {
					// The deleted list is created on the first pass of the loop. It therefore
					// exists after this call whenever the child list was non-empty, even if
					// nothing matched.
					if(deletedPricing_Rule_Target_CategoryList == null )
						deletedPricing_Rule_Target_CategoryList = new ArrayList <YPM_Pricing_Rule_Target_Category>();
					YPM_Pricing_Rule_Target_Category oDBObj = (YPM_Pricing_Rule_Target_Category)iter.next();

					//Delete the record if includedrecord and includeorexclude is Include OR
					//If excluded record and includeorexclude is exclude
					if( (deleteIncludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "INCLUDE"))
							|| (deleteExcludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "EXCLUDE"))){
						deletedPricing_Rule_Target_CategoryList.add(oDBObj);
						// Removing through the iterator keeps the loop valid while the live list
						// shrinks.
						iter.remove();		

					}									
				}
			}
		}		
	}

	/**
	 * Same as deleteTargetCategory, but for trigger categories, driven by PricingRuleCategoryList.
	 */
	private void deleteTriggerCategory(YFCElement element) {
		//get the PricingRuleCategoryList element.
		YFCElement Pricing_Rule_CategoryListElement =  element.getChildElement("PricingRuleCategoryList");
		if(Pricing_Rule_CategoryListElement != null) {			
			boolean deleteIncludedRecord = Pricing_Rule_CategoryListElement.getBooleanAttribute("DeleteIncludedRecord");
			boolean deleteExcludedRecord = Pricing_Rule_CategoryListElement.getBooleanAttribute("DeleteExcludedRecord");
						
			if(deleteIncludedRecord || deleteExcludedRecord){
				for (Iterator iter = getPricing_Rule_CategoryList().iterator(); iter.hasNext();) {
					if(deletedPricing_Rule_CategoryList == null )
						deletedPricing_Rule_CategoryList = new ArrayList <YPM_Pricing_Rule_Category>();
					YPM_Pricing_Rule_Category oDBObj = (YPM_Pricing_Rule_Category)iter.next();

					//Delete the record if includedrecord and includeorexclude is Include OR
					//If excluded record and includeorexclude is exclude
					if( (deleteIncludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "INCLUDE"))
							|| (deleteExcludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "EXCLUDE"))){
						deletedPricing_Rule_CategoryList.add(oDBObj);
						iter.remove();		

					}									
				}
			}
		}		
	}

	/**
	 * Same rules, applied to target attribute values.
	 */
	private void deleteTargetAttributes(YFCElement element) {
		//get the Pricing_Rule_Target_Attribute_ValueListElement element.
		YFCElement Pricing_Rule_Target_Attribute_ValueListElement =  element.getChildElement("PricingRuleTargetAttributeValueList");
		if(Pricing_Rule_Target_Attribute_ValueListElement != null) {			
			boolean deleteIncludedRecord = Pricing_Rule_Target_Attribute_ValueListElement.getBooleanAttribute("DeleteIncludedRecord");
			boolean deleteExcludedRecord = Pricing_Rule_Target_Attribute_ValueListElement.getBooleanAttribute("DeleteExcludedRecord");
						
			if(deleteIncludedRecord || deleteExcludedRecord){
				for (Iterator iter = getPricing_Rule_Target_Attribute_ValueList().iterator(); iter.hasNext();) {
					if(deletedPricing_Rule_Target_Attribute_ValueList == null )
						deletedPricing_Rule_Target_Attribute_ValueList = new ArrayList <YPM_Pricing_Rule_Target_Attribute_Value>();
					YPM_Pricing_Rule_Target_Attribute_Value oDBObj = (YPM_Pricing_Rule_Target_Attribute_Value)iter.next();

					//Delete the record if includedrecord and includeorexclude is Include OR
					//If excluded record and includeorexclude is exclude
					if( (deleteIncludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "INCLUDE"))
							|| (deleteExcludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "EXCLUDE"))){
						deletedPricing_Rule_Target_Attribute_ValueList.add(oDBObj);
						iter.remove();		

					}									
				}
			}
		}		
	}

	/**
	 * Same rules, applied to trigger attribute values and driven by PricingRuleAttributeValueList.
	 */
	private void deleteTriggerAttributes(YFCElement element) {
		YFCElement PricingRuleAssignmentListElement =  element.getChildElement("PricingRuleAttributeValueList");
		if(PricingRuleAssignmentListElement != null) {			
			boolean deleteIncludedRecord = PricingRuleAssignmentListElement.getBooleanAttribute("DeleteIncludedRecord");
			boolean deleteExcludedRecord = PricingRuleAssignmentListElement.getBooleanAttribute("DeleteExcludedRecord");
			
			if(deleteIncludedRecord || deleteExcludedRecord){
				for (Iterator iter = getPricing_Rule_Attribute_ValueList().iterator(); iter.hasNext();) {
					if(deletedPricing_Rule_Attribute_ValueList == null )
						deletedPricing_Rule_Attribute_ValueList = new ArrayList <YPM_Pricing_Rule_Attribute_Value>();
					YPM_Pricing_Rule_Attribute_Value oDBObj = (YPM_Pricing_Rule_Attribute_Value)iter.next();

					//Delete the record if includedrecord and includeorexclude is Include OR
					//If excluded record and includeorexclude is exclude
					if( (deleteIncludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "INCLUDE"))
							|| (deleteExcludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "EXCLUDE"))){
						deletedPricing_Rule_Attribute_ValueList.add(oDBObj);
						iter.remove();		

					}									
				}
			}
		}		
	}

	/**
	 * Same rules, applied to target items.
	 */
	private void deleteTargetItems(YFCElement element) {
		YFCElement Pricing_Rule_Target_ItemListElement =  element.getChildElement("PricingRuleTargetItemList");
		if(Pricing_Rule_Target_ItemListElement != null) {
			boolean deleteIncludedRecord = Pricing_Rule_Target_ItemListElement.getBooleanAttribute("DeleteIncludedRecord");
			boolean deleteExcludedRecord = Pricing_Rule_Target_ItemListElement.getBooleanAttribute("DeleteExcludedRecord");
			

			if(deleteIncludedRecord || deleteExcludedRecord){
				for (Iterator iter = getPricing_Rule_Target_ItemList().iterator(); iter.hasNext();) {
					if(deletedPricing_Rule_Target_ItemList == null )
						deletedPricing_Rule_Target_ItemList = new ArrayList <YPM_Pricing_Rule_Target_Item>();
					YPM_Pricing_Rule_Target_Item oDBObj = (YPM_Pricing_Rule_Target_Item)iter.next();

					//Delete the record if includedrecord and includeorexclude is Include OR
					//If excluded record and includeorexclude is exclude
					if( (deleteIncludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "INCLUDE"))
							|| (deleteExcludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "EXCLUDE"))){
						deletedPricing_Rule_Target_ItemList.add(oDBObj);
						iter.remove();		

					}									
				}
			}
		}		
	}

	/**
	 * Same rules, applied to trigger items and driven by PricingRuleItemList.
	 */
	private void deleteTriggerItems(YFCElement element) {
		YFCElement Pricing_Rule_ItemListElement =  element.getChildElement("PricingRuleItemList");
		if(Pricing_Rule_ItemListElement != null) {
			boolean deleteIncludedRecord = Pricing_Rule_ItemListElement.getBooleanAttribute("DeleteIncludedRecord");
			boolean deleteExcludedRecord = Pricing_Rule_ItemListElement.getBooleanAttribute("DeleteExcludedRecord");
			

			if(deleteIncludedRecord || deleteExcludedRecord){
				for (Iterator iter = getPricing_Rule_ItemList().iterator(); iter.hasNext();) {
					if(deletedPricing_Rule_ItemList == null )
						deletedPricing_Rule_ItemList = new ArrayList <YPM_Pricing_Rule_Item>();
					YPM_Pricing_Rule_Item oDBObj = (YPM_Pricing_Rule_Item)iter.next();

					//Delete the record if includedrecord and includeorexclude is Include OR
					//If excluded record and includeorexclude is exclude
					if( (deleteIncludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "INCLUDE"))
							|| (deleteExcludedRecord && YFCCommon.equals(oDBObj.getInclude_Or_Exclude(), "EXCLUDE"))){
						deletedPricing_Rule_ItemList.add(oDBObj);
						iter.remove();		

					}									
				}
			}
		}		
	}

	/**
	 * Pushes PricingRuleActionList settings onto the existing actions before the base read.
	 * Without Reset, every attribute on the list element overwrites that field on every existing
	 * action. With Reset, several action fields are cleared and TargetItemDeterminationRule
	 * becomes ALL_ITEMS. In both cases, each input PricingRuleAction child gets the non-applicable
	 * attribute set to empty.
	 */
	private void doDefaultingForActionList(YFCElement element){
		YFCElement Pricing_Rule_ActionListElement =  element.getChildElement("PricingRuleActionList");
		if (!YFCObject.isVoid(Pricing_Rule_ActionListElement)){
			// The non-applicable attribute is OrderTotal, or Quantity when the rule type is
			// ORDER_TOTAL.
			String actionNotApplicableAttrName = "OrderTotal";
			// A new rule has no stored type yet, so the input's RuleType is used.
			String ruleType = YFCCommon.isVoid(getRule_Type())?element.getAttribute("RuleType"):getRule_Type();
			if(YFCCommon.equals("ORDER_TOTAL", ruleType))
				actionNotApplicableAttrName = "Quantity";					
	
			//if reset flag is set, then default rest all action fields to not applicable
			if(!Pricing_Rule_ActionListElement.getBooleanAttribute("Reset",false)){			
	
				//process only if there is any attribute in the PricingRuleActionList element.
				Map<String,String> attrMap = Pricing_Rule_ActionListElement.getAttributes();
				// Reset defaults to false when absent, so only an explicit true takes the clearing
				// branch.
				if(!YFCCommon.isVoid(attrMap))
					//for each attribute update the existing actions.
					for (String attrName : attrMap.keySet()) {					
						//get the type of the attribute.
						Class c = YPM_Pricing_Rule_Action.getAttributeType(attrName);					
						//get the value of the attribute.
						Object val = getValueForAttrName(Pricing_Rule_ActionListElement,attrName,c);
	                    //update the existing values.
	
						for (Iterator<YPM_Pricing_Rule_Action> iter =  getPricing_Rule_ActionList().iterator(); iter.hasNext();) {
							YPM_Pricing_Rule_Action oAction = iter.next();
							oAction.setAttrForXMLName(attrName, val);
	
						}
					}
			}
			else{
				for (Iterator<YPM_Pricing_Rule_Action> iter =  getPricing_Rule_ActionList().iterator(); iter.hasNext();) {
					YPM_Pricing_Rule_Action oAction = iter.next();
					oAction.setAttrForXMLName("TargetItemDeterminationRule","ALL_ITEMS");
					oAction.setAttrForXMLName("MaxAbsoluteAdjustment",null);
					oAction.setAttrForXMLName("QualifierAmount",null);
					oAction.setAttrForXMLName("QualifierAmountType",null);
					oAction.setAttrForXMLName("ApplyAdjustmentToRemainder",null);
					oAction.setAttrForXMLName("TargetOccurrenceLimit",null);
					oAction.setAttrForXMLName(actionNotApplicableAttrName,null);
				}		
			}
			// Example: on an ORDER_TOTAL rule, each PricingRuleAction child gets Quantity set to
			// the empty string; on other rule types, OrderTotal is emptied.
			if(!YFCObject.isVoid(Pricing_Rule_ActionListElement.getChildren("PricingRuleAction")))
				for(YFCElement pricingRuleActionEle : Pricing_Rule_ActionListElement.getChildren("PricingRuleAction"))			
					pricingRuleActionEle.setAttribute(actionNotApplicableAttrName, "");
		}
	}

	/**
	 * Runs after the base read. For each known action attribute present on the list element, the
	 * list value fills new actions whose own value is void and existing actions whose value did
	 * not change. Values given on individual actions therefore win over the list. Each action that
	 * takes a value also has the non-applicable attribute cleared.
	 */
	private void doDefaultingForActions(YFCElement element) {
		//get the PricingRuleActionList element.
		YFCElement Pricing_Rule_ActionListElement =  element.getChildElement("PricingRuleActionList");
		
		String actionNotApplicableAttrName = "OrderTotal";
		String ruleType = YFCCommon.isVoid(getRule_Type())?element.getAttribute("RuleType"):getRule_Type();
		if(YFCCommon.equals("ORDER_TOTAL", ruleType))
			actionNotApplicableAttrName = "Quantity";		
		if(Pricing_Rule_ActionListElement != null && getPricing_Rule_ActionList().size() > 0 ){

			//get the list of all the action attributes.
			Set<String> attrSet = YPM_Pricing_Rule_ActionImpl.getAttributes();
			//for each attribute update the existing actions if the attribute is not changed.
			for (String attrName : attrSet) {
				//check if the attribute exists in the list element
				if(Pricing_Rule_ActionListElement.hasAttribute(attrName)){
					//get the type of the attribute.
					Class c = YPM_Pricing_Rule_Action.getAttributeType(attrName);					
					//get the value of the attribute.
					Object val = getValueForAttrName(Pricing_Rule_ActionListElement,attrName,c);
					//update the existing values.
					for (Iterator<YPM_Pricing_Rule_Action> iter =  getPricing_Rule_ActionList().iterator(); iter.hasNext();) {
						YPM_Pricing_Rule_Action oAction = iter.next();
						// hasAttributeChanged is called here with an empty checkpoint name, not
						// the one taken in readXML.
						if((!YFCObject.isVoid(oAction) &&  oAction.isNewRecord() && YFCCommon.isVoid((Object) oAction.getAttrForXMLName(attrName)))
								|| (!oAction.isNewRecord() && !oAction.hasAttributeChanged("", attrName))){
							oAction.setAttrForXMLName(attrName, val);
							oAction.setAttrForXMLName(actionNotApplicableAttrName, null);
						}
					}
				}
			}
		}	
	}

	/**
	 * Converts the attribute text to the Java type c. A missing String becomes a single space, as
	 * the note below explains. For the other listed types, a non-void value is parsed, an empty
	 * string gives null, and any other void value throws NumberFormatException or YFCException
	 * naming the attribute. Any unlisted type yields null.
	 */
	private Object getValueForAttrName(YFCElement element, String attrName, Class c) {
		Object val = null;
		if (c == String.class) {
			val =  element.getAttribute(attrName);						
			val = (val==null)?" ":val;//this if conditions updates a null value to just a space, to ensure that
			//the edit checks do not complain regarding null values
			//by keeping a space instead of the null value, the auto populated values remain populated
			//and as a string the DB is automatically trimming the value to empty before saving it.
		}
		else if (c == Double.class) {
			// Example: Quantity="2.5" gives 2.5, while Quantity="" gives null, which clears the
			// field on every record it is written to.
			if(!isVoid(element.getAttribute(attrName)))
				val =  new Double(element.getDoubleAttribute(attrName));
			else if(!"".equals(element.getAttribute(attrName)))
				throw new NumberFormatException(attrName+": ["+element.getAttribute(attrName)+"]");						
		}
		else if (c == Long.class) {
			if(!isVoid(element.getAttribute(attrName)))
				val =  new Long(element.getLongAttribute(attrName));
			else if(!"".equals(element.getAttribute(attrName)))
				throw new NumberFormatException(attrName+": ["+element.getAttribute(attrName)+"]");						
		}
		else if (c == Integer.class) {
			if(!isVoid(element.getAttribute(attrName)))
				val =  new Integer(element.getIntAttribute(attrName));
			else if(!"".equals(element.getAttribute(attrName)))
				throw new NumberFormatException(attrName+": ["+element.getAttribute(attrName)+"]");						
		}
		else if (c == Boolean.class) {
			if(!isVoid(element.getAttribute(attrName)))
				val =  new Boolean(element.getBooleanAttribute(attrName));
			else if(!"".equals(element.getAttribute(attrName)))
				throw new YFCException(attrName+": ["+element.getAttribute(attrName)+"]");						
		}
		else if (c == YTimestamp.class) {
			if(!isVoid(element.getAttribute(attrName)))
				val =  element.getYTimestampAttribute(attrName);
			else if(!"".equals(element.getAttribute(attrName)))
				throw new YFCException(attrName+": ["+element.getAttribute(attrName)+"]");						
		}
		else if (c == YDate.class) {
			if(!isVoid(element.getAttribute(attrName)))
				val =  element.getYDateAttribute(attrName);
			else if(!"".equals(element.getAttribute(attrName)))
				throw new YFCException(attrName+": ["+element.getAttribute(attrName)+"]");						
		}
		return val;
	}

	/**
	 * Writes every action, then lifts selected values of the first action onto the list element,
	 * the reverse of what doDefaultingForActionList does on input.
	 */
	protected void getPricingRuleActionListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("PricingRuleActionList");
		retVal.appendChild(listChild);
		YFCElement PricingRuleAction = (template==null)?null:template.getChildElement("PricingRuleAction",true);
		List<YPM_Pricing_Rule_Action> col = getPricing_Rule_ActionList();
		if (template==null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		for (YPM_Pricing_Rule_Action anObj : col) {
			
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), PricingRuleAction, "PricingRuleAction");
			listChild.appendChild(child);
			
		}

		defaultFromActionElementToListElement(listChild, col, template);
	}

	/**
	 * Uses the first action in list order; the where clause below sorts loaded actions by
	 * ORDER_TOTAL, QUANTITY and QUALIFIER_AMOUNT. Nothing is written when there are no actions.
	 */
	private void defaultFromActionElementToListElement(YFCElement listChild, List<YPM_Pricing_Rule_Action> col, YFCElement template) {

		if(col.size() > 0){
			YPM_Pricing_Rule_Action oAction = col.get(0);				

			// TargetItemDeterminationRule falls back to ALL_ITEMS and ApplyAdjustmentToRemainder
			// to N. The three fields between them are written only when set on the action.
			if(template == null || template.hasAttribute("TargetItemDeterminationRule")){
				//if Target_Item_Determination_Rule is not void then set the attribute else set it to default value ALL_ITEMS.
				if(!YFCCommon.isVoid(oAction.getTarget_Item_Determination_Rule())){
					listChild.setAttribute("TargetItemDeterminationRule",	oAction.getTarget_Item_Determination_Rule());
				}
				else{
					listChild.setAttribute("TargetItemDeterminationRule","ALL_ITEMS");
				}

			}

			if((template == null || template.hasAttribute("MaxAbsoluteAdjustment")) && 
					!YFCCommon.isVoid(oAction.getMax_Absolute_Adjustment())){
				listChild.setAttribute("MaxAbsoluteAdjustment",	oAction.getMax_Absolute_Adjustment());
			}
			if((template == null || template.hasAttribute("QualifierAmount")) && 
					!YFCCommon.isVoid(oAction.getQualifier_Amount())){
				listChild.setAttribute("QualifierAmount",oAction.getQualifier_Amount());
			}
			if((template == null || template.hasAttribute("QualifierAmountType")) && 
					!YFCCommon.isVoid(oAction.getQualifier_Amount_Type())){
				listChild.setAttribute("QualifierAmountType",	oAction.getQualifier_Amount_Type());
			}
			
			if((template == null || template.hasAttribute("ApplyAdjustmentToRemainder"))){
				
				if(!YFCCommon.isVoid(oAction.getApply_Adjustment_To_Remainder())){
					listChild.setAttribute("ApplyAdjustmentToRemainder",	oAction.getApply_Adjustment_To_Remainder());
				}
				else{
					listChild.setAttribute("ApplyAdjustmentToRemainder",	"N");
				}
			}
		}

	}

	/**
	 * Only a non-void SellerOrganizationCode that differs from OrganizationCode is checked. That
	 * organization must have Is_Seller equal to Y, or YPM10100 is raised.
	 */
	private void validateSellerOrgCode(YFCElement element) {
		//if SellerOrgCode is passed in input, it should be same as OrganizationCode
		//or should be of Seller type
		if(!YFCCommon.isVoid(element.getAttribute("SellerOrganizationCode"))
				&& !YFCCommon.equals(element.getAttribute("SellerOrganizationCode"), element.getAttribute("OrganizationCode"))){
			YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization((YFSContext) getDBContext(), element.getAttribute("SellerOrganizationCode"));
			if(!YFCCommon.equals(oOrganization.getIs_Seller(), "Y")){
				YFCException yex = new YFCException("YPM10100");
				yex.setAttribute("SellerOrganizationCode", element.getAttribute("SellerOrganizationCode"));								
				throw yex;
			}
		}
		
		
	}

	/**
	 * A GLOBAL_EXCLUSION rule may not list any target attribute value, category or item in the
	 * input; one such child raises YPM10131. readXML removes RuleType from the input of existing
	 * rules before this call, so the RuleType tested here comes from the input of new rules.
	 */
	private void validateTotalRuleTargets(YFCElement element) {
		if(YFCCommon.equals("GLOBAL_EXCLUSION", element.getAttribute("RuleType")) &&
				((element.getChildElement("PricingRuleTargetAttributeValueList") != null && 
						element.getChildElement("PricingRuleTargetAttributeValueList").getChildren("PricingRuleTargetAttributeValue").hasNext()) ||
						(element.getChildElement("PricingRuleTargetCategoryList") != null && 
						element.getChildElement("PricingRuleTargetCategoryList").getChildren("PricingRuleTargetCategory").hasNext()) ||
						(element.getChildElement("PricingRuleTargetItemList") != null && 
						element.getChildElement("PricingRuleTargetItemList").getChildren("PricingRuleTargetItem").hasNext()))){
			YFCException yex = new YFCException("YPM10131");
			yex.setAttribute("RuleType",getRule_Type());
			throw yex;
		}		
	}

	/**
	 * These predicates use the inherited equals and are true only for "Y".
	 */
	public boolean isCouponRule(){
		return equals(getIs_Coupon_Rule(),"Y");
	}
	public boolean isItemRule(){
		return equals(getIs_Item_Rule(),"Y");
	}	
	public boolean isManualRule() {
		return equals(getIs_Manual_Rule(), "Y");
	}
	public boolean ignoreRuleOnManualAdjustment() {
		return equals(getIgnore_Rule_On_Manual_Adjustment(), "Y");
	}
	public boolean isItemAttributeValueRule() {
		return equals(getIs_Item_Attribute_Value_Rule(),"Y");
	}

	/**
	 * For existing rules only. Clearing PricingRuleName, StartDateActive, EndDateActive or
	 * PricingStatus since the checkpoint raises YPM10002, naming that field. Values the input did
	 * not touch are not checked.
	 */
	private void validateAttributesModifications(String sCheckPoint){
		if(hasAttributeChanged(sCheckPoint, "PricingRuleName") && YFCObject.isVoid(getPricing_Rule_Name())){
			YFCException yex = new YFCException("YPM10002");
			yex.setAttribute("PricingRuleName", "");
			throw yex;
		}

		if(hasAttributeChanged(sCheckPoint, "StartDateActive") && YFCObject.isVoid(getStart_Date_Active())){
			YFCException yex = new YFCException("YPM10002");
			yex.setAttribute("StartDateActive", "");
			throw yex;
		}

		if(hasAttributeChanged(sCheckPoint, "EndDateActive") && YFCObject.isVoid(getEnd_Date_Active())){
			YFCException yex = new YFCException("YPM10002");
			yex.setAttribute("EndDateActive", "");
			throw yex;
		}

		if(hasAttributeChanged(sCheckPoint, "PricingStatus") && YFCObject.isVoid(getPricing_Status())){
			YFCException yex = new YFCException("YPM10002");
			yex.setAttribute("PricingStatus", "");
			throw yex;
		}
	}

	/**
	 * PricingStatus must be a PRICING_STATUS common code for the organization. It is checked for
	 * new rules and on change, unless defaultMandatoryAttributes just filled it in.
	 */
	private void validateAttributeValues(YFSContext oCtx, String sCheckPoint){
		//This is being done to handle Updates
		if (!YFCObject.equals((Object)getAttribute("DefaultedPricingStatus") , "Y") && (isNewRecord() || hasAttributeChanged(sCheckPoint, "PricingStatus"))) {
			YFS_Common_Code oCode = YFSRuleManager.getCommonCode((YFSContext) getDBContext(), "PRICING_STATUS", getPricing_Status(),null,getOrganization_Code());
			if(YFCObject.isVoid(oCode)){
				YFCException yex = new YFCException("YPM10012");
				yex.setAttribute("PricingStatus", getPricing_Status());
				throw yex;
			}
		}

		// Dates are compared only when both are set and the rule is new or either date changed. A
		// start that YFCDateUtils.GTE reports as greater than or equal to the end raises YPM10013.
		if((isNewRecord() || hasAttributeChanged(sCheckPoint, "StartDateActive") || hasAttributeChanged(sCheckPoint, "EndDateActive")) && !YFCCommon.isVoid(getStart_Date_Active()) && !YFCCommon.isVoid(getEnd_Date_Active())){
			if(YFCDateUtils.GTE(getStart_Date_Active(), getEnd_Date_Active(), true)){
				YFCException yex = new YFCException("YPM10013");
				yex.setAttribute("StartDateActive", getStart_Date_Active().getString());
				yex.setAttribute("EndDateActive", getEnd_Date_Active().getString());
				throw yex;
			}
		}

		// check for the access on currency attribute.
        if (!isVoid(getCurrency()) && (isNewRecord() || hasAttributeChanged(sCheckPoint, "Currency")))
        	new YFCCurrencyUtils().validateCurrency(oCtx, getCurrency(), getOrganization_Code());

	}

	/**
	 * Called for new rules only. An attached coupon marks the rule as a coupon rule and takes the
	 * rule's organization, and a coupon rule without a name takes the coupon ID.
	 */
	private void defaultMandatoryAttributes(){
		if (isNewRecord() && isCouponLoaded()){
			setIs_Coupon_Rule("Y");
			getCoupon().setOrganization_Code(getOrganization_Code());
		}
		if (isCouponRule() && isVoid(getPricing_Rule_Name()))		
			setPricing_Rule_Name(getCoupon().getCoupon_ID());
		
		// The DefaultedPricingStatus marker tells validateAttributeValues to skip the common-code
		// check for this defaulted INACTIVE status.
		if(YFCObject.isVoid(getPricing_Status())){
			setPricing_Status("INACTIVE");
			setAttribute("DefaultedPricingStatus", "Y");
		}

	}

	/**
	 * Checks run in this order and stop at the first failure; the missing-value checks raise
	 * YPM10000 with the attribute name. GLOBAL_EXCLUSION rules are exempt from the start and end
	 * dates.
	 */
	private void validateMandatoryAttributes() {

		if (!YFCCommon.equals("GLOBAL_EXCLUSION", getRule_Type())) {
			if(YFCObject.isVoid(getStart_Date_Active())){
				YFCException yex = new YFCException("YPM10000");
				yex.setAttribute("StartDateActive", "");
				throw yex;
			}

			if(YFCObject.isVoid(getEnd_Date_Active())){
				YFCException yex = new YFCException("YPM10000");
				yex.setAttribute("EndDateActive", "");
				throw yex;
			}
		}

		if(YFCObject.isVoid(getOrganization_Code())){
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("OrganizationCode", "");
			throw yex;
		}
		// Dont allow to create a pricing rule if the organization code is not same as the pricing organization code.
		String sPricingOrg = YPMUtils.getPricingOrganizationCode((YFSContext) getDBContext(), getOrganization_Code());
		// OrganizationCode must be its own pricing organization; otherwise YPM10091 reports both
		// codes.
		if (!YFCObject.equals(sPricingOrg, getOrganization_Code())) {
			
			final YFCException yex = new YFCException("YPM10091");
			yex.setAttribute("OrganizationCode", getOrganization_Code());
			yex.setAttribute("PricingOrganizationCode", sPricingOrg);
			throw yex;
		}

		//Check Rule_Type and Rule_Category
		if(YFCObject.isVoid(getRule_Type())){
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("RuleType", "");
			throw yex;
		}

		if(YFCObject.isVoid(getRule_Category())){
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("RuleCategory", "");
			throw yex;
		}

		if(YFCObject.isVoid(getPricing_Rule_Name())){
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("PricingRuleName", "");
			throw yex;
		}

		//Use YFS_Common_Code to validate the following

		YFS_Common_Code oCode = YFSRuleManager.getCommonCode((YFSContext) getDBContext(), "RULE_TYPE", getRule_Type(),null,getOrganization_Code());
		// Rule type and category must exist as RULE_TYPE and RULE_CATEGORY common codes for the
		// organization; otherwise YPM10036 or YPM10037 is raised.
		if(YFCObject.isVoid(oCode)){
			YFCException yex = new YFCException("YPM10036");
			yex.setAttribute("RuleType", getRule_Type());
			throw yex;
		}

		oCode = YFSRuleManager.getCommonCode((YFSContext) getDBContext(), "RULE_CATEGORY", getRule_Category(),null,getOrganization_Code());
		if(YFCObject.isVoid(oCode)){
			YFCException yex = new YFCException("YPM10037");
			yex.setAttribute("RuleCategory", getRule_Category());
			throw yex;
		}
	
	}
	/**
	 * Keys come from ItemUOMStruct.getKey, so two target items with the same key leave one entry,
	 * the later one.
	 */
	public Map getTarget_ItemUOMStruct_Map() {
		Map oMap = new HashMap();
		for (Iterator iter = getPricing_Rule_Target_ItemList().iterator(); iter.hasNext();) {
			YPM_Pricing_Rule_Target_Item targetSkuBean = (YPM_Pricing_Rule_Target_Item) iter.next();
			ItemUOMStruct aSku = new ItemUOMStruct(targetSkuBean.getTarget_Item_ID(), targetSkuBean.getTarget_UOM());
			oMap.put(aSku.getKey(), aSku);
		}
		return oMap;
	}
	/**
	 * The first target item is looked up once and kept in aPricingRuleTarget, which getXTargetUom
	 * shares. Returns null when there are no target items.
	 */
	public String getXTargetItemID(){
		if(aPricingRuleTarget ==  null){			
			List olist = getPricing_Rule_Target_ItemList();
			if(olist != null && olist.size() > 0){
				aPricingRuleTarget =  (YPM_Pricing_Rule_Target_Item) olist.get(0);
			}
		}
		if(aPricingRuleTarget ==  null)
			return null;
		return aPricingRuleTarget.getTarget_Item_ID();
	}
	public String getXTargetUom(){
		if(aPricingRuleTarget ==  null){			
			List olist = getPricing_Rule_Target_ItemList();
			if(olist != null && olist.size() > 0){
				aPricingRuleTarget =  (YPM_Pricing_Rule_Target_Item) olist.get(0);
			}
		}
		if(aPricingRuleTarget ==  null)
			return null;
		return aPricingRuleTarget.getTarget_UOM();
	}
	/**
	 * Loaded actions are sorted ascending by order total, then quantity, then qualifier amount.
	 * The single placeholder takes the rule key.
	 */
	protected String getPricing_Rule_ActionListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YPM_PRICING_RULE_ACTION.PRICING_RULE_KEY=  ?");		
		sbuf.append(" ORDER BY ORDER_TOTAL, QUANTITY, QUALIFIER_AMOUNT ");
		return sbuf.toString();
	}

	/**
	 * This getter and the non-specific getter share one loader, so the first call to either fills
	 * both maps.
	 */
	private Map<String, List<YPM_Pricing_Rule_Assignment>> getMasterCustomerAssignmentTypeList() {
		if(!bMasterCustomerAssignmentTypeListLoaded)
			loadMasterCustomerAssignmentTypeList();
			return masterCustomerAssignmentTypeList;
	}

	private Map<String, List<YPM_Pricing_Rule_Assignment>> getNonCustomerSpecificAssignmentTypeList() {
		if(!bMasterCustomerAssignmentTypeListLoaded)
			loadMasterCustomerAssignmentTypeList();
			return masterNonCustomerSpecificAssignmentTypeList;
	}

	/**
	 * Splits getPricingRuleAssignmentList by enterprise code. Example: assignments (E1, customer
	 * C1), (E1, no customer) and (E2, customer C2) give the master map {E1: first two, E2: third}
	 * and the non-specific map {E1: second only, E2: empty}.
	 */
	private synchronized void loadMasterCustomerAssignmentTypeList(){
		if(masterCustomerAssignmentTypeList == null)
			masterCustomerAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Assignment>>();

		if(masterNonCustomerSpecificAssignmentTypeList == null)
			masterNonCustomerSpecificAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Assignment>>();

		// The flag is checked again inside the synchronized method, so a caller that waited for
		// the lock does not load a second time.
		if(!bMasterCustomerAssignmentTypeListLoaded){ 
			//Split the list by enterprise code, keeping the non customer specific assignments in a separate map
			List<YPM_Pricing_Rule_Assignment> oList = getPricingRuleAssignmentList();

			for (Iterator i=oList.iterator(); i.hasNext();) {
				YPM_Pricing_Rule_Assignment obj = (YPM_Pricing_Rule_Assignment)i.next();
				// isVoid on the looked-up list detects an enterprise seen for the first time. Both
				// maps get a new list for it at once, which keeps their keys in step.
				if(YFCCommon.isVoid(masterCustomerAssignmentTypeList.get(obj.getEnterprise_Code()))){
					masterCustomerAssignmentTypeList.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricing_Rule_Assignment>());
					masterNonCustomerSpecificAssignmentTypeList.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricing_Rule_Assignment>());
				}
					masterCustomerAssignmentTypeList.get(obj.getEnterprise_Code()).add(obj);

				if(YFCObject.isVoid(obj.getCustomer_ID()))
					masterNonCustomerSpecificAssignmentTypeList.get(obj.getEnterprise_Code()).add(obj);

			}
			bMasterCustomerAssignmentTypeListLoaded = true;
		}
	}

	private Map<String, List<YPM_Pricing_Rule_Seller_Assignment>> getMasterSellerAssignmentTypeList() {
		if(!bMasterSellerAssignmentTypeListLoaded)
			loadMasterSellerAssignmentTypeList();
			return masterSellerAssignmentTypeList;
	}

	private Map<String, List<YPM_Pricing_Rule_Seller_Assignment>> getNonSellerSpecificSellerAssignmentTypeList() {
		if(!bMasterSellerAssignmentTypeListLoaded)
			loadMasterSellerAssignmentTypeList();
			return masterNonSellerSpecificSellerAssignmentTypeList;
	}
	
	/**
	 * Same split for seller assignments; a void Seller_Organization_Code marks an assignment as
	 * not seller-specific.
	 */
	private synchronized void loadMasterSellerAssignmentTypeList(){
		if(masterSellerAssignmentTypeList == null)
			masterSellerAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Seller_Assignment>>();
		
		if(masterNonSellerSpecificSellerAssignmentTypeList == null)
			masterNonSellerSpecificSellerAssignmentTypeList = new HashMap<String, List<YPM_Pricing_Rule_Seller_Assignment>>();
		
		if(!bMasterSellerAssignmentTypeListLoaded){ 
			//Split the list in org code and store it into the map
			List<YPM_Pricing_Rule_Seller_Assignment> oList = getPricingRuleSellerAssignmentList();


			for (Iterator i=oList.iterator(); i.hasNext();) {
				YPM_Pricing_Rule_Seller_Assignment obj = (YPM_Pricing_Rule_Seller_Assignment)i.next();
				if(YFCCommon.isVoid(masterSellerAssignmentTypeList.get(obj.getEnterprise_Code()))){
					masterSellerAssignmentTypeList.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricing_Rule_Seller_Assignment>());
					masterNonSellerSpecificSellerAssignmentTypeList.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricing_Rule_Seller_Assignment>());
				}
				masterSellerAssignmentTypeList.get(obj.getEnterprise_Code()).add(obj);

				if(YFCObject.isVoid(obj.getSeller_Organization_Code())){
					masterNonSellerSpecificSellerAssignmentTypeList.get(obj.getEnterprise_Code()).add(obj);
					}

			}
			bMasterSellerAssignmentTypeListLoaded = true;
		}
	}

	/**
	 * @param sEnterpriseCode
	 * @return List<YPM_Pricing_Rule_Assignment>
	 */
	public List<YPM_Pricing_Rule_Assignment> getPricingRuleAssignmentList(String sEnterpriseCode) {
		// Returns the cached list itself, so a caller's changes to it show up in later calls. An
		// enterprise without assignments gets a new empty list that is not cached.
		Map<String, List<YPM_Pricing_Rule_Assignment>> masterPricingRuleAssignmentList = this.getMasterCustomerAssignmentTypeList();
		List<YPM_Pricing_Rule_Assignment> pricingRuleAssignmentList = null;
		if(!YFCCommon.isVoid(masterPricingRuleAssignmentList)){
			pricingRuleAssignmentList = masterPricingRuleAssignmentList.get(sEnterpriseCode);
		}
		if(pricingRuleAssignmentList == null){
			pricingRuleAssignmentList = new ArrayList();
		}
		return pricingRuleAssignmentList;

	}

	public List<YPM_Pricing_Rule_Assignment> getNonCustomerSpecificAssignmentList(String sEnterpriseCode) {
		Map<String, List<YPM_Pricing_Rule_Assignment>> masterNonCustomerSpecicAssignmentList = this.getNonCustomerSpecificAssignmentTypeList();
		// Same contract as getPricingRuleAssignmentList, read from the non-specific map.
		List<YPM_Pricing_Rule_Assignment> pricingRuleAssignmentList = masterNonCustomerSpecicAssignmentList.get(sEnterpriseCode);
		if(pricingRuleAssignmentList == null){
			pricingRuleAssignmentList = new ArrayList();

		}
		return pricingRuleAssignmentList;

	}
	/**
	 * @param sEnterpriseCode
	 * @return List<YPM_Pricing_Rule_Seller_Assignment>
	 */
	public List<YPM_Pricing_Rule_Seller_Assignment> getPricingRuleSellerAssignmentList(String sEnterpriseCode) {
		// Seller counterpart: returns the cached per-enterprise list, or a new empty list.
		Map<String, List<YPM_Pricing_Rule_Seller_Assignment>> masterPricingRuleSellerAssignmentList = this.getMasterSellerAssignmentTypeList();
		List<YPM_Pricing_Rule_Seller_Assignment> pricingruleSellerAssignmentList = null;
		if(!YFCCommon.isVoid(masterPricingRuleSellerAssignmentList))
			pricingruleSellerAssignmentList = masterPricingRuleSellerAssignmentList.get(sEnterpriseCode);
		if(YFCCommon.isVoid(pricingruleSellerAssignmentList)){
			pricingruleSellerAssignmentList = new ArrayList();
		}
		return pricingruleSellerAssignmentList;
	}
	public List<YPM_Pricing_Rule_Seller_Assignment> getNonSellerSpecificSellerAssignmentList(String sEnterpriseCode) {
		Map<String, List<YPM_Pricing_Rule_Seller_Assignment>> masterNonSellerSpecicSellerAssignmentList = this.getNonSellerSpecificSellerAssignmentTypeList();
		List<YPM_Pricing_Rule_Seller_Assignment> pricingruleSellerAssignmentList = null;
		if(!YFCCommon.isVoid(masterNonSellerSpecicSellerAssignmentList))
			pricingruleSellerAssignmentList = masterNonSellerSpecicSellerAssignmentList.get(sEnterpriseCode);
		if(pricingruleSellerAssignmentList == null){
			pricingruleSellerAssignmentList = new ArrayList();
		}
		return pricingruleSellerAssignmentList;
	}
	
    /**
     * For a coupon rule whose coupon already has its assignment list loaded, that list is replaced
     * with an empty one before the base delete runs.
     */
    public void deleteRecursive() {

		/*
		 * if a coupon is attached to this PricingRule,
		 * clear the loaded coupon's PricingRuleAssignmentList.
		 */
		if(isCouponRule() && getCoupon()!=null && getCoupon().isPricingRuleAssignmentListLoaded()){
            getCoupon().setPricingRuleAssignmentList(new ArrayList<YPM_Pricing_Rule_Assignment>());
		}
		super.deleteRecursive();
	}

	/**
	 * Temporarily removes the assignments during the validation of the super class
	 * when all of them belong to the pricing organization.
	 */
	@Override
	public void validateDelete() throws YFCDBException {
		// Example: three assignments whose enterprise code all equals the rule's OrganizationCode
		// give equal sizes, so the base validation sees none. Three assignments with only two
		// under it keep the list.
		List<YPM_Pricing_Rule_Assignment> allAssignmentList = getPricingRuleAssignmentList();
		if (allAssignmentList.size()>0) {
			List<YPM_Pricing_Rule_Assignment> pricingOrgOwnedAssignmentList = 
				getPricingRuleAssignmentList(getOrganization_Code());
			if(YFCObject.equals(allAssignmentList.size(),pricingOrgOwnedAssignmentList.size())){
				//all assignments belong to the pricing organization
				setPricingRuleAssignmentList(new ArrayList<YPM_Pricing_Rule_Assignment>());
			}
		}

		super.validateDelete();

		//restore assignments after validate to ensure the rest of the delete process works properly
		setPricingRuleAssignmentList(allAssignmentList);

	}

	/**
	 * Row in the assignment table with no seller identifier 
	 * set is the indicator for global seller assignment. 
	 * 
	 */
	public boolean hasGlobalSellerAssignment(String enterpriseCode) {

		// A cached Y or N answers at once. Otherwise, an assignment counts as global when every
		// dynamic seller assignment attribute on it is void; the inner loop stops at the first
		// non-void one. Example: attributes S1 void and S2 set gives false for that assignment. If
		// the attribute set is empty, any assignment counts as global.
		if (!YFCCommon.isVoid(globalSellerAssignment.get(enterpriseCode)))
			return YFCCommon.equals(globalSellerAssignment.get(enterpriseCode), "Y");


		List<YPM_Pricing_Rule_Seller_Assignment> assnmntList = getPricingRuleSellerAssignmentList(enterpriseCode);
		if (!YFCCommon.isVoid(assnmntList)) {

			for (YPM_Pricing_Rule_Seller_Assignment assnmnt : assnmntList) {

				Set<String> attrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

				boolean flag = true;
				for (String attr : attrSet) {
					if (flag)
						flag = YFCCommon.isVoid((Object) assnmnt.getAttrForXMLName(attr));
					else
						break;
				}
				if (flag) {
					globalSellerAssignment.put(enterpriseCode, "Y");
					return true;
				}
			}
		}
		// The N is cached too, so later calls for this enterprise skip the scan.
		globalSellerAssignment.put(enterpriseCode, "N");
		return false;
	}

	/**
	 * Assignment with the all customers type is 
	 * the indicator for global customer assignment. 
	 * 
	 */
	public boolean hasGlobalCustomerAssignment(String enterpriseCode) {

		// Cached per enterprise like the seller variant. The first assignment with CustomerType
		// "04" answers true.
		if (!YFCCommon.isVoid(globalCustomerAssignment.get(enterpriseCode)))
			return YFCCommon.equals(globalCustomerAssignment.get(enterpriseCode), "Y");

		List<YPM_Pricing_Rule_Assignment> assnmntList = getPricingRuleAssignmentList(enterpriseCode);
		if (!YFCCommon.isVoid(assnmntList)) {

			for (YPM_Pricing_Rule_Assignment assnmnt : assnmntList) {
				if (YFCCommon.equals(assnmnt.getCustomer_Type(), "04")) { //ALL customers type of assignment
					globalCustomerAssignment.put(enterpriseCode, "Y");
					return true;
				}
			}
		}
		globalCustomerAssignment.put(enterpriseCode, "N");
		return false;
	}


	/**
	 * The trigger and target getters below load on the first call and return the cached fields
	 * themselves, not copies.
	 */
	@Override
	public List<YPM_Pricing_Rule_Item> getIncludedPricingRuleItemList() {
		if(!bRuleTriggerItemLoaded)
			loadRuleTriggerItemList();
		return ruleIncludedTriggerItemList;
	}


	@Override
	public List<YPM_Pricing_Rule_Item> getExcludedPricingRuleItemList() {
		if(!bRuleTriggerItemLoaded)
			loadRuleTriggerItemList();
		return ruleExcludedTriggerItemList;
	}

	/**
	 * Splits trigger items and fills the struct sets. Example: an excluded item with quantity 3 on
	 * an ITEM_QUANTITY rule goes into the excluded list but not the excluded struct set, so
	 * hasSameExcludedItemElements ignores it. With quantity 1, or on an ORDER_TOTAL rule, it is
	 * added.
	 */
	private synchronized void loadRuleTriggerItemList(){
		if(!bRuleTriggerItemLoaded){
			List<YPM_Pricing_Rule_Item> triggerItemList = getPricing_Rule_ItemList();
			for (YPM_Pricing_Rule_Item triggerItem : triggerItemList) {
				if(YFCObject.isVoid(triggerItem.getInclude_Or_Exclude()) || YFCObject.equals("INCLUDE",triggerItem.getInclude_Or_Exclude())){
					ruleIncludedTriggerItemList.add(triggerItem);
					ruleIncludedTriggerItem_StructList.add(new ItemUOMStruct(triggerItem.getItem_ID(),triggerItem.getUnit_Of_Measure()));
				}
				else{
					ruleExcludedTriggerItemList.add(triggerItem);
					if(YFCObject.isVoid(triggerItem.getQuantity()) || triggerItem.getQuantity() <= 1 || YFCObject.equals("ORDER_TOTAL",getRule_Type()))
						ruleExcludedTriggerItem_StructList.add(new ItemUOMStruct(triggerItem.getItem_ID(),triggerItem.getUnit_Of_Measure()));							
				}
			}

			bRuleTriggerItemLoaded =  true;
		}
	}

	@Override
	public List<YPM_Pricing_Rule_Category> getExcludedPricingRuleCategoryList() {
		if(!bRuleTriggerCategoryLoaded)
			loadRuleTriggerCategoryList();
		return ruleExcludedTriggerCategoryList;
	}


	@Override
	public List<YPM_Pricing_Rule_Category> getIncludedPricingRuleCategoryList() {
		if(!bRuleTriggerCategoryLoaded)
			loadRuleTriggerCategoryList();
		return ruleIncludedTriggerCategoryList;
	}

	/**
	 * Same split and quantity filter, applied to trigger categories.
	 */
	private synchronized void loadRuleTriggerCategoryList(){
		if(!bRuleTriggerCategoryLoaded){
			List<YPM_Pricing_Rule_Category> triggerCategoryList = getPricing_Rule_CategoryList();
			for (YPM_Pricing_Rule_Category triggerCategory : triggerCategoryList) {
				if(YFCObject.isVoid(triggerCategory.getInclude_Or_Exclude()) || YFCObject.equals("INCLUDE",triggerCategory.getInclude_Or_Exclude())){
					ruleIncludedTriggerCategoryList.add(triggerCategory);
					ruleIncludedTriggerCategory_StructList.add(triggerCategory.getItemCategoryStruct());
				}
				else{
					ruleExcludedTriggerCategoryList.add(triggerCategory);
					if(YFCObject.isVoid(triggerCategory.getQuantity()) || triggerCategory.getQuantity() <= 1 || YFCObject.equals("ORDER_TOTAL",getRule_Type()))
							ruleExcludedTriggerCategory_StructList.add(triggerCategory.getItemCategoryStruct());
				
				}
			}
			bRuleTriggerCategoryLoaded =  true;
		}
	}
	@Override
	public List<YPM_Pricing_Rule_Attribute_Value> getExcludedPricingRuleAttributeList() {
		if(!bRuleTriggerAttributeValueLoaded)
			loadRuleTriggerAttributeValueCollection();
		return ruleExcludedTriggerAttributeValueList;
	}

	@Override
	public List<YPM_Pricing_Rule_Attribute_Value> getIncludedPricingRuleAttributeList() {
		if(!bRuleTriggerAttributeValueLoaded)
			loadRuleTriggerAttributeValueCollection();
		return ruleIncludedTriggerAttributeValueList;
	}

	@Override
	public Map<Long, List<YPM_Pricing_Rule_Attribute_Value>> getIncludedPricingRuleAttributeMap() {
		if(!bRuleTriggerAttributeValueLoaded)
			loadRuleTriggerAttributeValueCollection();
		return ruleIncludedTriggerAttributeValueMap;
	}

	@Override
	public Map<Long, List<YPM_Pricing_Rule_Attribute_Value>> getExcludedPricingRuleAttributeMap() {
		if(!bRuleTriggerAttributeValueLoaded)
			loadRuleTriggerAttributeValueCollection();
		return ruleExcludedTriggerAttributeValueMap;
	}

	/**
	 * Sorts the trigger attribute values with EntityComparator, then groups them by Group_Id.
	 * After each add, the whole group list is added to the struct set again; since the set drops
	 * repeats, each record's struct ends up in it once. Example: two included values in group 5
	 * and one without a group give map keys 5 and 0.
	 */
	private synchronized void loadRuleTriggerAttributeValueCollection() {
		if(!bRuleTriggerAttributeValueLoaded){
			List<YPM_Pricing_Rule_Attribute_Value> triggerAttrValueList = getPricing_Rule_Attribute_ValueList();
			Comparator<YFCEntity>comparator = new EntityComparator();
			// Collections.sort works in place on the list returned by
			// getPricing_Rule_Attribute_ValueList.
			Collections.sort(triggerAttrValueList, comparator);
			for (YPM_Pricing_Rule_Attribute_Value triggerAttrValue : triggerAttrValueList) {
				List<YPM_Pricing_Rule_Attribute_Value> oList = null;
				// A void Group_Id is stored under 0, so ungrouped values share a list with any
				// values explicitly in group 0.
				Long groupId = YFCCommon.isVoid(triggerAttrValue.getGroup_Id())?0L:triggerAttrValue.getGroup_Id().longValue();
				if(YFCObject.isVoid(triggerAttrValue.getInclude_Or_Exclude()) || YFCObject.equals("INCLUDE",triggerAttrValue.getInclude_Or_Exclude())){
					ruleIncludedTriggerAttributeValueList.add(triggerAttrValue);
					if(ruleIncludedTriggerAttributeValueMap.containsKey(groupId))
						oList = ruleIncludedTriggerAttributeValueMap.get(groupId);
					else {
						oList = new ArrayList<YPM_Pricing_Rule_Attribute_Value>();
						ruleIncludedTriggerAttributeValueMap.put(groupId, oList);
					}
					oList.add(triggerAttrValue);
					ruleIncludedTriggerAttributeValue_StructList.addAll(getAttributeStructList(oList));
					
				}

				else {

					ruleExcludedTriggerAttributeValueList.add(triggerAttrValue);
					if(ruleExcludedTriggerAttributeValueMap.containsKey(groupId))
						oList = ruleExcludedTriggerAttributeValueMap.get(groupId);
					else {
						oList = new ArrayList<YPM_Pricing_Rule_Attribute_Value>();
						ruleExcludedTriggerAttributeValueMap.put(groupId, oList);
					}
					oList.add(triggerAttrValue);
					// The quantity filter tests only the current record but adds the structs of
					// its whole group, so earlier members of the group with larger quantities get
					// added too.
					if (YFCObject.isVoid(triggerAttrValue.getQuantity()) || triggerAttrValue.getQuantity() <= 1 || YFCObject.equals("ORDER_TOTAL",getRule_Type()))
						ruleExcludedTriggerAttributeValue_StructList.addAll(getAttributeStructList(oList));
				}

			}
			bRuleTriggerAttributeValueLoaded =  true;

		}
	}


	/**
	 * Collects each record's ItemAttributeStruct in list order; a void list gives an empty list.
	 */
	private List<ItemAttributeStruct>  getAttributeStructList(List<YPM_Pricing_Rule_Attribute_Value> oList){
		List<ItemAttributeStruct> attrStructList = new ArrayList<ItemAttributeStruct>();
		if(!YFCObject.isVoid(oList)){
			for (YPM_Pricing_Rule_Attribute_Value attrObj : oList) {
				attrStructList.add(attrObj.getItemAttributeStruct());
			}
		}
		return attrStructList;
	}

	/**
	 * True when at least one included trigger attribute value, category or item exists. Calling it
	 * triggers the three loaders.
	 */
	public boolean isIncludedTriggerItemsDefined(){		
		if(getIncludedPricingRuleAttributeList().size() <= 0 &&
				getIncludedPricingRuleCategoryList().size() <= 0 &&
				getIncludedPricingRuleItemList().size() <= 0){
			return false;
		}	

		return true;

	}

	/**
	 * Same test, applied to excluded triggers.
	 */
	public boolean isExcludedTriggerItemsDefined(){		
		if(getExcludedPricingRuleAttributeList().size() <= 0 &&
				getExcludedPricingRuleCategoryList().size() <= 0 &&
				getExcludedPricingRuleItemList().size() <= 0){
			return false;
		}	

		return true;

	}
	
	/**
	 * Same test, applied to included targets.
	 */
	public boolean isIncludedTargetItemsDefined(){		
		if(getIncludedTargetAttributeValueList().size() <= 0 &&
				getIncludedTargetItemList().size() <= 0 &&
				getIncludedTargetCategoryList().size() <= 0){
			return false;
		}	

		return true;

	}
	
	/**
	 * Same test, applied to excluded targets.
	 */
	public boolean isExcludedTargetItemsDefined(){		
		if(getExcludedTargetAttributeValueList().size() <= 0 &&
				getExcludedTargetItemList().size() <= 0 &&
				getExcludedTargetCategoryList().size() <= 0){
			return false;
		}	

		return true;

	}

	@Override
	public List<YPM_Pricing_Rule_Target_Attribute_Value> getIncludedTargetAttributeValueList() {
		if(!bRuleTargetAttributeValueLoaded )
			loadRuleTargetAttributeValueCollection();
		return ruleIncludedTargetAttributeValueList;
	}

	@Override
	public List<YPM_Pricing_Rule_Target_Attribute_Value> getExcludedTargetAttributeValueList() {
		if(!bRuleTargetAttributeValueLoaded)
			loadRuleTargetAttributeValueCollection();
		return ruleExcludedTargetAttributeValueList;
	}

	@Override
	public Map<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>> getIncludedTargetAttributeValueMap() {
		if(!bRuleTargetAttributeValueLoaded)
			loadRuleTargetAttributeValueCollection();
		return ruleIncludedTargetAttributeValueMap;
	}

	@Override
	public Map<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>> getExcludedTargetAttributeValueMap() {
		if(!bRuleTargetAttributeValueLoaded)
			loadRuleTargetAttributeValueCollection();
		return ruleExcludedTargetAttributeValueMap;
	}

	/**
	 * Target counterpart of loadRuleTriggerAttributeValueCollection. Excluded target structs are
	 * added with no quantity filter.
	 */
	private synchronized void loadRuleTargetAttributeValueCollection() {
		if(!bRuleTargetAttributeValueLoaded){
			List<YPM_Pricing_Rule_Target_Attribute_Value> targetAttrValueList = getPricing_Rule_Target_Attribute_ValueList();
			Comparator comparator = new EntityComparator();
			Collections.sort(targetAttrValueList, comparator);
			for (YPM_Pricing_Rule_Target_Attribute_Value targetAttrValue : targetAttrValueList) {
				List<YPM_Pricing_Rule_Target_Attribute_Value> oList = null;
				Long groupId = YFCCommon.isVoid(targetAttrValue.getGroup_Id())?0L:targetAttrValue.getGroup_Id().longValue();
				if(YFCObject.isVoid(targetAttrValue.getInclude_Or_Exclude()) || YFCObject.equals("INCLUDE",targetAttrValue.getInclude_Or_Exclude())){
					ruleIncludedTargetAttributeValueList.add(targetAttrValue);
					if(ruleIncludedTargetAttributeValueMap.containsKey(groupId))
						oList = ruleIncludedTargetAttributeValueMap.get(groupId);
					else {
						oList = new ArrayList<YPM_Pricing_Rule_Target_Attribute_Value>();
						ruleIncludedTargetAttributeValueMap.put(groupId, oList);
					}
					oList.add(targetAttrValue);
					ruleIncludedTargetAttributeValue_StructList.addAll(getAttributeStructListForTarget(oList));
				}
				else{
					ruleExcludedTargetAttributeValueList.add(targetAttrValue);
					if(ruleExcludedTargetAttributeValueMap.containsKey(groupId))
						oList = ruleExcludedTargetAttributeValueMap.get(groupId);
					else {
						oList = new ArrayList<YPM_Pricing_Rule_Target_Attribute_Value>();
						ruleExcludedTargetAttributeValueMap.put(groupId, oList);
					}
					oList.add(targetAttrValue);
					ruleExcludedTargetAttributeValue_StructList.addAll(getAttributeStructListForTarget(oList));
			}
			}
			bRuleTargetAttributeValueLoaded =  true;

		}
	}

	private List<ItemAttributeStruct>  getAttributeStructListForTarget(List<YPM_Pricing_Rule_Target_Attribute_Value> oList){
		List<ItemAttributeStruct> attrStructList = new ArrayList<ItemAttributeStruct>();
		if(!YFCObject.isVoid(oList)){
			for (YPM_Pricing_Rule_Target_Attribute_Value attrObj : oList) {
				attrStructList.add(attrObj.getItemAttributeStruct());
			}
		}
		return attrStructList;
	}

	@Override
	public List<YPM_Pricing_Rule_Target_Item> getIncludedTargetItemList() {
		if(!bRuleTargetItemLoaded)
			loadRuleTargetItemList();
		return ruleIncludedTargetItemList;
	}

	@Override
	public List<YPM_Pricing_Rule_Target_Item> getExcludedTargetItemList() {
		if(!bRuleTargetItemLoaded)
			loadRuleTargetItemList();
		return ruleExcludedTargetItemList;
	}

	/**
	 * Splits target items. Both struct sets get the item ID and UOM of every record, with no
	 * quantity filter.
	 */
	private synchronized void loadRuleTargetItemList(){
		if(!bRuleTargetItemLoaded){
			List<YPM_Pricing_Rule_Target_Item> targetItemList = getPricing_Rule_Target_ItemList();
			for (YPM_Pricing_Rule_Target_Item targetItem : targetItemList) {
				if(YFCObject.isVoid(targetItem.getInclude_Or_Exclude()) || YFCObject.equals("INCLUDE",targetItem.getInclude_Or_Exclude())){
					ruleIncludedTargetItemList.add(targetItem);
					ruleIncludedTargetItem_StructList.add(new ItemUOMStruct(targetItem.getTarget_Item_ID(),targetItem.getTarget_UOM()));
				}
				else{
					ruleExcludedTargetItemList.add(targetItem);
					ruleExcludedTargetItem_StructList.add(new ItemUOMStruct(targetItem.getTarget_Item_ID(),targetItem.getTarget_UOM()));

				}
			}

			bRuleTargetItemLoaded =  true;
		}
	}

	@Override
	public List<YPM_Pricing_Rule_Target_Category> getIncludedTargetCategoryList() {
		if(!bRuleTargetCategoryLoaded)
			loadRuleTargetCategoryList();
		return ruleIncludedTargetCategoryList;
	}

	@Override
	public List<YPM_Pricing_Rule_Target_Category> getExcludedTargetCategoryList() {
		if(!bRuleTargetCategoryLoaded)
			loadRuleTargetCategoryList();
		return ruleExcludedTargetCategoryList;
	}

	/**
	 * Splits target categories; both struct sets take every record's ItemCategoryStruct.
	 */
	private synchronized void loadRuleTargetCategoryList(){
		if(!bRuleTargetCategoryLoaded){
			List<YPM_Pricing_Rule_Target_Category> targetCategoryList = getPricing_Rule_Target_CategoryList();
			for (YPM_Pricing_Rule_Target_Category targetCategory : targetCategoryList) {
				if(YFCObject.isVoid(targetCategory.getInclude_Or_Exclude()) || YFCObject.equals("INCLUDE",targetCategory.getInclude_Or_Exclude())){
					ruleIncludedTargetCategoryList.add(targetCategory);	
					ruleIncludedTargetCategory_StructList.add(targetCategory.getItemCategoryStruct());
				}
				else{
					ruleExcludedTargetCategoryList.add(targetCategory);
					ruleExcludedTargetCategory_StructList.add(targetCategory.getItemCategoryStruct());
				}
			}
			bRuleTargetCategoryLoaded =  true;
		}
	}

	/**
	 * Orders entities by their toString text, so the resulting order depends on how each entity
	 * renders itself.
	 */
	class EntityComparator implements Comparator {

		
		@Override
		public int compare(Object obj1, Object obj2){

			YFCEntity rule1 = (YFCEntity) obj1;
			YFCEntity rule2 = (YFCEntity) obj2;			

			// Two entities with the same text compare as equal, and Collections.sort, being
			// stable, keeps their existing relative order.
			return rule1.toString().compareTo(rule2.toString());
		}
	}

	@Override
	public Set<ItemUOMStruct> getExcludedTriggerItem_RemovedStructList() {
		return excludedTriggerItem_RemovedStructList;
	}

	@Override
	public Set<ItemUOMStruct> getExcludedTriggerCategory_RemovedStructList() {
		return excludedTriggerCategory_RemovedStructList;
	}

	@Override
	public Set<ItemUOMStruct> getExcludedTriggerAttribute_RemovedStructList() {
		return excludedTriggerAttribute_RemovedStructList;
	}

	/**
	 * Computed once and cached. The two containment tests together amount to set equality of the
	 * included target and trigger item structs, and two empty sets give true. Example: target
	 * {A/EA, B/EA} with trigger {A/EA} gives false; target {A/EA} with an empty trigger set also
	 * gives false.
	 */
	@Override
	public boolean hasSameIncludedItemElements() {

		if(bHasSameIncludedItemElements == null){
			// The loaders are called directly; each checks its own flag and does nothing when
			// already loaded.
			loadRuleTargetItemList();
			loadRuleTriggerItemList();

			bHasSameIncludedItemElements = true;
			if((ruleIncludedTargetItem_StructList.size()>0 && !ruleIncludedTriggerItem_StructList.containsAll(ruleIncludedTargetItem_StructList))
					|| (ruleIncludedTriggerItem_StructList.size()>0 && !ruleIncludedTargetItem_StructList.containsAll(ruleIncludedTriggerItem_StructList))){
				bHasSameIncludedItemElements = false;
			}
		}

		return bHasSameIncludedItemElements;
	}

	/**
	 * Same equality test on the excluded sets, where the trigger loader left out entries with
	 * larger quantities.
	 */
	@Override
	public boolean hasSameExcludedItemElements() {
		if(bHasSameExcludedItemElements == null){
			loadRuleTargetItemList();
			loadRuleTriggerItemList();

			bHasSameExcludedItemElements = true;
			if((ruleExcludedTargetItem_StructList.size()>0 && !ruleExcludedTriggerItem_StructList.containsAll(ruleExcludedTargetItem_StructList))
					|| (ruleExcludedTriggerItem_StructList.size()>0 && !ruleExcludedTargetItem_StructList.containsAll(ruleExcludedTriggerItem_StructList))){
				bHasSameExcludedItemElements = false;
			}
		}
		return bHasSameExcludedItemElements;
	}

	/**
	 * Same equality test, applied to the included category struct sets.
	 */
	@Override
	public boolean hasSameIncludedCategoryElements() {
		if(bHasSameIncludedCategoryElements == null){
			loadRuleTargetCategoryList();
			loadRuleTriggerCategoryList();

			bHasSameIncludedCategoryElements = true;
			if((ruleIncludedTargetCategory_StructList.size()>0 && !ruleIncludedTriggerCategory_StructList.containsAll(ruleIncludedTargetCategory_StructList))
					|| (ruleIncludedTriggerCategory_StructList.size()>0 && !ruleIncludedTargetCategory_StructList.containsAll(ruleIncludedTriggerCategory_StructList))){
				bHasSameIncludedCategoryElements = false;
			}
		}
		return bHasSameIncludedCategoryElements;
	}

	/**
	 * Same equality test, applied to the excluded category struct sets.
	 */
	@Override
	public boolean hasSameExcludedCategoryElements() {
		if(bHasSameExcludedCategoryElements == null){
			loadRuleTargetCategoryList();
			loadRuleTriggerCategoryList();

			bHasSameExcludedCategoryElements = true;
			if((ruleExcludedTargetCategory_StructList.size()>0 && !ruleExcludedTriggerCategory_StructList.containsAll(ruleExcludedTargetCategory_StructList))
					|| (ruleExcludedTriggerCategory_StructList.size()>0 && !ruleExcludedTargetCategory_StructList.containsAll(ruleExcludedTriggerCategory_StructList))){
				bHasSameExcludedCategoryElements = false;
			}
		}
		return bHasSameExcludedCategoryElements;
	}

	/**
	 * Same equality test, applied to the included attribute structs.
	 */
	@Override
	public boolean hasSameIncludedAttributeValueElements() {
		if(bHasSameIncludedAttributeValueElements == null){
			loadRuleTargetAttributeValueCollection();
			loadRuleTriggerAttributeValueCollection();

			bHasSameIncludedAttributeValueElements = true;
			if((ruleIncludedTargetAttributeValue_StructList.size()>0 && !ruleIncludedTriggerAttributeValue_StructList.containsAll(ruleIncludedTargetAttributeValue_StructList))
					|| (ruleIncludedTriggerAttributeValue_StructList.size()>0 && !ruleIncludedTargetAttributeValue_StructList.containsAll(ruleIncludedTriggerAttributeValue_StructList))){
				bHasSameIncludedAttributeValueElements = false;
			}
		}
		return bHasSameIncludedAttributeValueElements;
	}

	/**
	 * Same equality test, applied to the excluded attribute structs.
	 */
	@Override
	public boolean hasSameExcludedAttributeValueElements() {
		if(bHasSameExcludedAttributeValueElements == null){
			loadRuleTargetAttributeValueCollection();
			loadRuleTriggerAttributeValueCollection();

			bHasSameExcludedAttributeValueElements = true;
			if((ruleExcludedTargetAttributeValue_StructList.size()>0 && !ruleExcludedTriggerAttributeValue_StructList.containsAll(ruleExcludedTargetAttributeValue_StructList))
					|| (ruleExcludedTriggerAttributeValue_StructList.size()>0 && !ruleExcludedTargetAttributeValue_StructList.containsAll(ruleExcludedTriggerAttributeValue_StructList))){
				bHasSameExcludedAttributeValueElements = false;
			}
		}
		return bHasSameExcludedAttributeValueElements;
	}

	/**
	 * Returns the removed-struct set only when the excluded trigger and target item sets are
	 * equal; otherwise returns null.
	 */
	@Override
	public Set<ItemUOMStruct> getExcludedItemsForIdenticalTriggerTargetItem() {
		if(hasSameExcludedItemElements()){
			return getExcludedTriggerItem_RemovedStructList();
		}
		return null;
	}

	/**
	 * Category variant; returns null unless the excluded category sets are equal.
	 */
	@Override
	public Set<ItemUOMStruct> getExcludedItemsForIdenticalTriggerTargetCategory() {
		if(hasSameExcludedCategoryElements()){
			return getExcludedTriggerCategory_RemovedStructList();
		}
		return null;
	}

	/**
	 * Attribute value variant; returns null unless the excluded attribute sets are equal.
	 */
	@Override
	public Set<ItemUOMStruct> getExcludedItemsForIdenticalTriggerTargetAttributeValue() {
		if(hasSameExcludedAttributeValueElements()){
			return getExcludedTriggerAttribute_RemovedStructList();
		}
		return null;
	}

	/**
	 * Fills this rule from a coupon line. The name is the coupon ID; exclusivity ID, exclusivity
	 * type and priority default to DEFAULT, ALL and 0 when void; the remaining flags get fixed
	 * values.
	 */
	@Override
	public void readCouponLineObject(YPMPricingCouponLine oCoupon) {
		setPricing_Rule_Name(oCoupon.getCoupon_Id());
		if(!YFCCommon.isVoid(oCoupon.getExclusivity_Id()))
			setExclusivity_Id(oCoupon.getExclusivity_Id());
		else
			setExclusivity_Id("DEFAULT");

		if(!YFCCommon.isVoid(oCoupon.getExclusivity_Type()))
			setExclusivity_Type(oCoupon.getExclusivity_Type());
		else
			setExclusivity_Type(YPMExclusivityProcessor.ExclusivityType.ALL.name());

		if(!YFCCommon.isVoid(oCoupon.getPriority()))
			setPriority(oCoupon.getPriority());
		else
			setPriority(0L);

		setIs_Custom_Rule("N");
		setPricing_Status("Active");		
		// ITEM maps to PRICING/ITEM_QUANTITY, ORDER to PRICING/ORDER_TOTAL, and SHIPPING to
		// SHIPPING/ORDER_TOTAL. Any other category leaves rule type, rule category and
		// Is_Item_Rule as they were.
		if(YFCCommon.equals(oCoupon.getCoupon_Category(),"ITEM")){
			setRule_Category("PRICING");
			setRule_Type("ITEM_QUANTITY");
			setIs_Item_Rule("Y");
		}
		else if(YFCCommon.equals(oCoupon.getCoupon_Category(),"ORDER")){
			setRule_Category("PRICING");
			setRule_Type("ORDER_TOTAL");
			setIs_Item_Rule("N");
		}
		else if(YFCCommon.equals(oCoupon.getCoupon_Category(),"SHIPPING")){
			setRule_Category("SHIPPING");
			setRule_Type("ORDER_TOTAL");
			setIs_Item_Rule("N");
		}
		setIs_Item_Attribute_Value_Rule("N");
		setIs_Category_Rule("N");
		setDistribute_Adjustment("N");
		setIs_Coupon_Rule("Y");
		setIs_Manual_Rule("N");
		setIgnore_Rule_On_Manual_Adjustment("N");
		setIgnore_Rule_On_Price_Lock("N");

		// A new coupon is linked both ways: it points at this rule, and setCoupon attaches it
		// here.
		YPM_Coupon dbObj = YPM_Coupon.newInstance(getDBContext());
		dbObj.setCoupon_ID(oCoupon.getCoupon_Id());
		dbObj.setPricingRule(this);
		dbObj.setCoupon_Category(oCoupon.getCoupon_Category());
		setCoupon(dbObj);


	}
	/**
	 * Held only in memory; getXML turns it into the IsExternal attribute.
	 */
	boolean isExternalCoupon = false;

	public boolean getIs_External_Coupon(){
		return isExternalCoupon;
	}

	public void setIs_External_Coupon(boolean isExternalCoupon){
		this.isExternalCoupon = isExternalCoupon;
	}

  public boolean isFreeGiftRule()
  {
	  return YFCCommon.equals(getIs_Free_Gift_Rule(),"Y");
  }
	
  
  /**
   * True for exactly one included target item with no included target attribute values or
   * categories; excluded targets do not matter.
   */
  public boolean hasOnlySingleTargetItem() {
		return getIncludedTargetItemList().size() == 1 && getIncludedTargetAttributeValueList().size() ==0 && getIncludedTargetCategoryList().size() ==0;
	}

  /**
   * Falls back to the current transaction's context when the entity has no context of its own.
   */
  @Override
  public YFCDBContext getDBContext() {
    if (!YFCObject.isVoid(super.getDBContext())) return super.getDBContext();
    return YFCTransactionContext.getInstance().get();
  }

  /**
   * Replaces all price type targets with one new target per trigger, carrying that trigger's name,
   * null names included.
   */
  public void copyPriceTypeTriggersToTargets() {
	    getPricing_Rule_Price_Type_TargetList().clear();
	    for (YPM_Pricing_Rule_Price_Type_Trigger ptTrig : getPricing_Rule_Price_Type_TriggerList()){
	      final YPM_Pricing_Rule_Price_Type_Target ptTarg = 
	        YPM_Pricing_Rule_Price_Type_Target.newInstance(getDBContext());
	      ptTarg.setPrice_Type_Name(ptTrig.getPrice_Type_Name());
	      ptTarg.setPricing_Rule(this);
	      addPricing_Rule_Price_Type_Target(ptTarg);
	    }
    
  }

  /**
   * Any value other than exactly "N", void included, allows the adjustment.
   */
  public boolean allowAdjustmentGreaterThanUnitPrice() {
    return !"N".equals(getAllow_Adjustment_GreaterThan_UnitPrice());
  }


	/**
	 * Built once from the trigger records and returned as a read-only view. Example: triggers
	 * named P1, P1 and a nameless one give {P1, null}.
	 */
	@Override
	public Set<String> getTriggerPriceTypeNames() {
		if(null == triggerPriceTypeNames) {
			//create the Object
			triggerPriceTypeNames = new HashSet<String>(getPricing_Rule_Price_Type_TriggerList().size()+1);
			if(getPricing_Rule_Price_Type_TriggerList().isEmpty()){
				// An empty trigger list is represented by a single null entry, the same value a
				// nameless trigger record contributes.
				triggerPriceTypeNames.add(null);
			} else {
				for(YPM_Pricing_Rule_Price_Type_Trigger trig :  getPricing_Rule_Price_Type_TriggerList())
					triggerPriceTypeNames.add(trig.getPrice_Type_Name());
			}
		}
		//return as an unmodifiable view
		return Collections.unmodifiableSet(triggerPriceTypeNames);
	}
	
  /**
   * Cached answer: true when the trigger name set has more than one entry or a single non-null
   * one. Example: {null} gives false, while {P1} and {null, P1} give true.
   */
  Boolean hasAddnlPriceTypeTriggers = null;
	@Override
	public boolean getHasAddnlPriceTypeTriggers() {
		if(null == hasAddnlPriceTypeTriggers) {
			Set<String> triggers = getTriggerPriceTypeNames();
			hasAddnlPriceTypeTriggers = triggers.size() > 1 || ( triggers.size() == 1 && !triggers.contains(null));
		}
		return hasAddnlPriceTypeTriggers;
	}

	/**
	 * Same construction as getTriggerPriceTypeNames, from the price type target records; an empty
	 * list gives {null}.
	 */
	@Override
	public Set<String> getConfigurationTargetPriceTypeNames() {
		if(null == confTargetPriceTypeNames) {
			//create the Object
			confTargetPriceTypeNames = new HashSet<String>(getPricing_Rule_Price_Type_TargetList().size()+1);
			if(getPricing_Rule_Price_Type_TargetList().isEmpty()){
				confTargetPriceTypeNames.add(null);
			} else {
				for(YPM_Pricing_Rule_Price_Type_Target targ :  getPricing_Rule_Price_Type_TargetList())
					confTargetPriceTypeNames.add(targ.getPrice_Type_Name());
			}
		}
		//return as an unmodifiable view
		return Collections.unmodifiableSet(confTargetPriceTypeNames);
	}

  /**
   * Cached like hasAddnlPriceTypeTriggers. Example: {null} gives false, while {P2} gives true.
   */
  Boolean confTargetsAddnlPriceTypes = null;
	@Override
	public boolean getConfigurationTargetsAddnlPriceTypes() {
		if(null == confTargetsAddnlPriceTypes) {
			Set<String> targets = getConfigurationTargetPriceTypeNames();
			confTargetsAddnlPriceTypes = targets.size() > 1 || ( targets.size() == 1 && !targets.contains(null));
		}
		return confTargetsAddnlPriceTypes;
	}

}
