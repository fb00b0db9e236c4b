/*
 * Configures a pricing rule of the global-exclusion type. When a rule is created, the code checks
 * that its organization has no other rule of this type and marks the rule as an item rule. On each
 * defaulting pass it clears the shipment, carrier and distribution settings, fills missing active
 * dates and rejects coupon or manual rules. Actions are rejected, and the trigger side may hold
 * only excluded items, attribute values and categories. The target side cannot be supplied
 * directly: it is rebuilt from the trigger exclusions by deleting the current target records and
 * copying each excluded trigger entry not marked "Delete" into a new target record.
 */
package com.pelmevel.ypm.business.pricingRule.manage;

import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ItemDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Price_Type_TargetDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Price_Type_TriggerDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueBase;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryBase;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemBase;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YPMGlobalExclusionPricingRuleConfigurator extends YPMPricingRuleConfigurator
{
    /**
     * The rule being configured; every method here reads or changes it in place.
     */
    private YPM_Pricing_Rule aRule = null;

    
    
    public YPMGlobalExclusionPricingRuleConfigurator(YPM_Pricing_Rule aRule)
    {
        this.aRule = aRule;
    }

    
    
    public void doDefaultingForNewRecord()
    {
        // Only one Global exclusion Rule can be defined per Pricing Organization
        String pricingOrganizationCode = aRule.getOrganization_Code();
        YPM_Pricing_RuleDBHome ruleDBHome = YPM_Pricing_RuleDBHome.getInstance();
        PLTQueryBuilder query = new PLTQueryBuilder(ruleDBHome, true);
        // Matches any rule of type GLOBAL_EXCLUSION in the same organization.
        query.appendWHERE().appendString(ruleDBHome.getColumnName("OrganizationCode"), "=", pricingOrganizationCode).appendAND().appendString(ruleDBHome.getColumnName("RuleType"), "=", "GLOBAL_EXCLUSION");
        // A limit of Integer.MAX_VALUE fetches every match, though finding even one is enough to
        // reject the new rule.
        List<YPM_Pricing_Rule> ruleList = ruleDBHome.listWithWhere(aRule.getDBContext(), query, Integer.MAX_VALUE);
        // The isVoid check guards against a null list before size() is called.
        if (!YFCCommon.isVoid(ruleList) && ruleList.size() > 0)
        {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put("OrganizationCode", pricingOrganizationCode);
            // The error details carry the organization code, so the message can name the
            // organization that already has a global exclusion rule.
            throwException(aRule, "YPM10111", errDtl);
        }

        aRule.setIs_Item_Rule("Y");
    }



    public void doDefaulting()
    {
        aRule.setMinimize_Number_Of_Shipments(null);
        aRule.setCarrier_Service_Code(null);
        aRule.setDistribute_Adjustment(null);      
        
        // Default Start Date/End Date if not provided
        if (YFCCommon.isVoid(aRule.getStart_Date_Active())) 
        {
        	// A rule with no start date gets YDate.LOW_DATE and one with no end date gets
        	// YDate.HIGH_DATE, so an undated rule is active across the whole date range.
        	aRule.setStart_Date_Active(YDate.LOW_DATE);
        }
        	
        if (YFCCommon.isVoid(aRule.getEnd_Date_Active())) 
        {
        	aRule.setEnd_Date_Active(YDate.HIGH_DATE);        	
        }      
       
        // Coupon and Manual Rules not supported for Global Exclusion Rule Type
        if (aRule.isCouponRule() ||  aRule.isManualRule())
        {
            throwException(aRule, "YPM10123", null);
        }
    }



    protected void validateRuleActions()
    {
        // Any action at all is rejected, even one, because a global exclusion rule carries no
        // adjustments.
        if (aRule.getPricing_Rule_ActionList().size() > 0)
        {
            throwException(aRule, "YPM10124", null);
        }
    }



    /**
     * Left empty, so global exclusion rules get no condition handling.
     */
    public void configureRuleCondition()
    {
        
    }



    public void configureRuleTarget()
    {
        boolean updateTargetItems = false;
        // Existing target items are deleted only when the trigger item list or the target item
        // list was loaded, so an update that touches neither leaves stored target items alone.
        if (aRule.isPricing_Rule_ItemListLoaded() || aRule.isPricing_Rule_Target_ItemListLoaded())
            updateTargetItems = true;
        
        // Callers may not send included targets or price-type targets, since targets are derived
        // from the trigger exclusions below.
        if (aRule.getIncludedTargetItemList().size() > 0 || aRule.getIncludedTargetAttributeValueList().size() > 0 
                || aRule.getIncludedTargetCategoryList().size() > 0 || aRule.getPricing_Rule_Price_Type_TargetList().size() > 0)
        {
            Map<String, String> errDtl = new HashMap<String, String>();
            // Each of the four target element XML names is added with an empty value, so the error
            // can list all the disallowed target kinds.
            errDtl.put(YPM_Pricing_Rule_Target_ItemDBHome.getInstance().getXMLName(), "");
            errDtl.put(YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance().getXMLName(), "");
            errDtl.put(YPM_Pricing_Rule_Target_CategoryDBHome.getInstance().getXMLName(), "");
            errDtl.put(YPM_Pricing_Rule_Price_Type_TargetDBHome.getInstance().getXMLName(), "");
            throwException(aRule, "YPM10122", errDtl);
        }

        // Items, attribute values and categories are each rebuilt in the same way: the existing
        // target records are removed, then excluded trigger entries are copied across.
        this.updateTargetItems(updateTargetItems);
        this.updateTargetAttributeVals();
        this.updateTargetCategories();
                
        // Copy the Value of Exclusion Category associate For Attribute from Trigger Tab to the Target
        aRule.setAssociate_Exclusion_Category_Attribute_For_Target(aRule.getAssociate_Exclusion_Category_Attribute_For_Trigger());
    }

    /**
     * Unlike items and attribute values, every existing target category is deleted without a
     * loaded check, and the rebuild runs only when the target category list reports itself loaded.
     */
    private void updateTargetCategories()
	{
    	// Exclude specified Categories
		if (aRule.getPricing_Rule_Target_CategoryList().size() > 0)
		{
			Iterator<YPM_Pricing_Rule_Target_Category> it = aRule.getPricing_Rule_Target_CategoryList().iterator();
			while (it.hasNext())
			{
				YPM_Pricing_Rule_Target_Category trg = it.next();
				trg.delete();
				// Removing the record through the iterator, not through the list, avoids a
				// ConcurrentModificationException while the list is being walked.
				it.remove();
			}
		}			
		aRule.getPricing_Rule_Target_CategoryList().clear();
		
		if (aRule.isPricing_Rule_Target_CategoryListLoaded())
		{
			Iterator<YPM_Pricing_Rule_Category> targetItemItr = aRule.getExcludedPricingRuleCategoryList().iterator();
			while (targetItemItr.hasNext())
			{
				YPM_Pricing_Rule_Category excludedTriggerRuleCategory = targetItemItr.next();
				// Trigger entries whose DBAction is "Delete" are skipped, and a void or any other
				// action is copied; for example, three excluded categories with one marked
				// "Delete" yield two target categories.
				if (YFCObject.isVoid(excludedTriggerRuleCategory.getDBAction()) || !YFCObject.equals("Delete", excludedTriggerRuleCategory.getDBAction()))
				{
					// The rule's context is cast to YFSContext because newInstance takes that
					// type, and the new record is created in the same context as the rule.
					YFSContext ruleContext = (YFSContext) aRule.getDBContext();
					YPM_Pricing_Rule_Target_Category pricing_Rule_Target_Category = YPM_Pricing_Rule_Target_CategoryBase.newInstance(ruleContext);
					pricing_Rule_Target_Category.setTarget_Category_ID(excludedTriggerRuleCategory.getTrigger_Category_ID());
					pricing_Rule_Target_Category.setTarget_Category_Path(excludedTriggerRuleCategory.getTrigger_Category_Path());
					// The key and the include/exclude flag are copied from the trigger entry, so
					// the target belongs to the same rule and keeps its exclusion marking.
					pricing_Rule_Target_Category.setPricing_Rule_Key(excludedTriggerRuleCategory.getPricing_Rule_Key());
					pricing_Rule_Target_Category.setInclude_Or_Exclude(excludedTriggerRuleCategory.getInclude_Or_Exclude());
					aRule.addPricing_Rule_Target_Category(pricing_Rule_Target_Category);				
				}		
			}		
		}
	}



	private void updateTargetAttributeVals()
	{
		// Exclude items from Specified Attribute
        if ((aRule.isPricing_Rule_Target_Attribute_ValueListLoaded() || aRule.isPricing_Rule_Attribute_ValueListLoaded()) && aRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0)
		{
			Iterator<YPM_Pricing_Rule_Target_Attribute_Value> it = aRule.getPricing_Rule_Target_Attribute_ValueList().iterator();
			while (it.hasNext())
			{
				YPM_Pricing_Rule_Target_Attribute_Value trg = it.next();
				trg.delete();
				it.remove();
			}
		}
		aRule.getPricing_Rule_Target_Attribute_ValueList().clear();
		
		// The rebuild depends on the trigger attribute list being loaded, so target values are
		// never derived from data that was not read.
		if (aRule.isPricing_Rule_Attribute_ValueListLoaded())
		{
			// Set the Target Attribute Values to Trigger Attribute Values
			Iterator<YPM_Pricing_Rule_Attribute_Value> targetItemItr = aRule.getExcludedPricingRuleAttributeList().iterator();
			while (targetItemItr.hasNext())
			{
				YPM_Pricing_Rule_Attribute_Value triggerRuleAttrValue = targetItemItr.next();
				if (YFCObject.isVoid(triggerRuleAttrValue.getDBAction()) || !YFCObject.equals("Delete", triggerRuleAttrValue.getDBAction()))
				{
					YFSContext ruleContext = (YFSContext) aRule.getDBContext();
					YPM_Pricing_Rule_Target_Attribute_Value pricing_Rule_Target_AttrValue = YPM_Pricing_Rule_Target_Attribute_ValueBase.newInstance(ruleContext);
					pricing_Rule_Target_AttrValue.setTarget_Attribute_Domain_ID(triggerRuleAttrValue.getTrigger_Attribute_Domain_ID());
					pricing_Rule_Target_AttrValue.setTarget_Attribute_Group_ID(triggerRuleAttrValue.getTrigger_Attribute_Group_ID());
					pricing_Rule_Target_AttrValue.setTarget_Attribute_ID(triggerRuleAttrValue.getTrigger_Attribute_ID());
					pricing_Rule_Target_AttrValue.setTarget_Attribute_Value(triggerRuleAttrValue.getTrigger_Attribute_Value());
					// The integer and double forms of the value are copied as well as the string
					// form, so every typed comparison on the target matches the trigger.
					pricing_Rule_Target_AttrValue.setTarget_Attribute_Integer_Value(triggerRuleAttrValue.getTrigger_Attribute_Integer_Value());
					pricing_Rule_Target_AttrValue.setTarget_Attribute_Double_Value(triggerRuleAttrValue.getTrigger_Attribute_Double_Value());
					pricing_Rule_Target_AttrValue.setInclude_Or_Exclude(triggerRuleAttrValue.getInclude_Or_Exclude());
					pricing_Rule_Target_AttrValue.setPricing_Rule_Key(triggerRuleAttrValue.getPricing_Rule_Key());
					aRule.addPricing_Rule_Target_Attribute_Value(pricing_Rule_Target_AttrValue);
				}
			}
		}
	}



	private void updateTargetItems(boolean updateTargetItems)
	{
		// Exclude Specified Items
		if (updateTargetItems && aRule.getPricing_Rule_Target_ItemList().size() > 0)
		{
			Iterator<YPM_Pricing_Rule_Target_Item> it = aRule.getPricing_Rule_Target_ItemList().iterator();
			while (it.hasNext())
			{
				YPM_Pricing_Rule_Target_Item trg = it.next();
				trg.delete();
				it.remove();
			}
		}
		aRule.getPricing_Rule_Target_ItemList().clear();
		// Each copied item takes the trigger entry's Item_ID and Unit_Of_Measure as its target ID
		// and UOM.
		if (aRule.isPricing_Rule_ItemListLoaded())
		{
			 // Set the Target Items to Trigger Items
			Iterator<YPM_Pricing_Rule_Item> targetItemItr = aRule.getExcludedPricingRuleItemList().iterator();
			while (targetItemItr.hasNext())
			{
				YPM_Pricing_Rule_Item excludedTriggerRuleItem = targetItemItr.next();
				if (YFCObject.isVoid(excludedTriggerRuleItem.getDBAction()) || !YFCObject.equals("Delete", excludedTriggerRuleItem.getDBAction()))
				{
					YFSContext ruleContext = (YFSContext) aRule.getDBContext();
					YPM_Pricing_Rule_Target_Item pricing_Rule_Target_Item = YPM_Pricing_Rule_Target_ItemBase.newInstance(ruleContext);
					pricing_Rule_Target_Item.setTarget_Item_ID(excludedTriggerRuleItem.getItem_ID());
					pricing_Rule_Target_Item.setTarget_UOM(excludedTriggerRuleItem.getUnit_Of_Measure());
					pricing_Rule_Target_Item.setInclude_Or_Exclude(excludedTriggerRuleItem.getInclude_Or_Exclude());
					pricing_Rule_Target_Item.setPricing_Rule_Key(excludedTriggerRuleItem.getPricing_Rule_Key());
					aRule.addPricing_Rule_Target_Item(pricing_Rule_Target_Item);
				}				
			}		
		}
	}



	/**
	 * Left empty: no action configuration applies, and validateRuleActions has already rejected
	 * any actions.
	 */
	public void configureRuleAction()
    {

    }

    

    public void configureRuleTrigger()
    {
        // The trigger may hold only exclusions: any included item, attribute value or category, or
        // any price-type trigger, raises YPM10122 with the four trigger XML names as details.
        if (aRule.getIncludedPricingRuleItemList().size() > 0 || aRule.getIncludedPricingRuleAttributeList().size() > 0 
                || aRule.getIncludedPricingRuleCategoryList().size() > 0 || aRule.getPricing_Rule_Price_Type_TriggerList().size() > 0)
        {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put(YPM_Pricing_Rule_ItemDBHome.getInstance().getXMLName(), "");
            errDtl.put(YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance().getXMLName(), "");
            errDtl.put(YPM_Pricing_Rule_CategoryDBHome.getInstance().getXMLName(), "");
            errDtl.put(YPM_Pricing_Rule_Price_Type_TriggerDBHome.getInstance().getXMLName(), "");
            throwException(aRule, "YPM10122", errDtl);
        }
    }
}
