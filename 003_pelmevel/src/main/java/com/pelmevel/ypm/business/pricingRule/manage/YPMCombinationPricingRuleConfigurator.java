/*
 * Validates and fills defaults on one combination pricing rule, which is passed to the constructor
 * and then read and changed in place by each hook method. Defaulting forces the rule to be an item
 * rule, clears shipment and carrier settings, and narrows exclusivity for exclusive coupons. The
 * condition, trigger, target and action hooks check the rule's codes and lists, and they report
 * failures through the inherited throwException with an error code and a detail map. The target
 * hook copies trigger inclusions and exclusions to the targets first, and then validates the
 * result in a fixed order.
 */
package com.pelmevel.ypm.business.pricingRule.manage;

import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ActionDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YPMCombinationPricingRuleConfigurator extends YPMPricingRuleConfigurator{

    /**
     * The single rule this configurator works on. The validation helpers also take a parameter
     * named aRule, and inside them it hides this field.
     */
    private YPM_Pricing_Rule aRule = null;
  
    public YPMCombinationPricingRuleConfigurator(YPM_Pricing_Rule aRule){
          super();
        this.aRule = aRule;
    }

  /**
   * Runs only when the rule is new, and stores the item-rule flag as "Y".
   */
  public void doDefaultingForNewRecord()
  {
	  //Combination rules are always item rules
	  aRule.setIs_Item_Rule("Y");
  }
  
  
      /**
       * Clears two settings that have no meaning for a combination rule, then narrows exclusivity
       * for exclusive coupons.
       */
      public void doDefaulting() 
      {
    	  // For combination rule, these attributes does not make sense.
    	 aRule.setMinimize_Number_Of_Shipments(null);
    	 aRule.setCarrier_Service_Code(null);

    	 // Enum.valueOf throws IllegalArgumentException if the stored exclusivity type is not the
    	 // name of a constant, and NullPointerException if it is null.
    	 YPMExclusivityProcessor.ExclusivityType exclusivityType = YPMExclusivityProcessor.ExclusivityType.valueOf( this.aRule.getExclusivity_Type() );
    	 
    	// For exclusive coupons, narrow ALL exclusivity down to item rule level.
    	 if(this.aRule.isCouponRule() && this.aRule.getCoupon().isExclusive() )
         {
       	  // For an enum, compareTo returns 0 only for the same constant. For example, an exclusive
       	  // coupon rule with ALL becomes RULE_TYPE_ITEM, while a non-coupon rule with ALL keeps
       	  // ALL.
       	  if(exclusivityType.compareTo(YPMExclusivityProcessor.ExclusivityType.ALL) == 0)
       	  {
       		  this.aRule.setExclusivity_Type(YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM.toString());
       	  }
         }       
      }
      
      public void configureRuleCondition()
      {    	  
    	  //Not null check on item operator code
          if(YFCObject.isVoid(aRule.getItem_Operator_Code()))
          {
        	  // An empty operator code gets error YPM10000 on a new rule and YPM10002 on an
        	  // existing one. The detail map carries the empty value that was found.
        	  if(aRule.isNewRecord()){
 	              Map<String, String> errDtl = new HashMap<String, String>();
	              errDtl.put("ItemOperatorCode", aRule.getItem_Operator_Code());
	              throwException(aRule, "YPM10000", errDtl);        		  
        	  }else{
 	              Map<String, String> errDtl = new HashMap<String, String>();
	              errDtl.put("ItemOperatorCode", aRule.getItem_Operator_Code());
	              throwException(aRule, "YPM10002", errDtl);        		  

        	  }
          }                
    	  
        //Combination rule can have either ANY_ITEM or ALL_ITEMS
        if((aRule.isNewRecord() || aRule.hasAttributeChanged("", "ItemOperatorCode")) && 
            !YFCObject.equals(aRule.getItem_Operator_Code(), "ALL_ITEMS") && 
            !YFCObject.equals(aRule.getItem_Operator_Code(), "ANY_ITEM"))
        {
           // The allowed-value check runs only on a new rule or when the operator code has
           // changed. An existing rule with an unchanged code is not checked again here.
           Map<String, String> errDtl = new HashMap<String, String>();
           errDtl.put("ItemOperatorCode", aRule.getItem_Operator_Code());
           throwException(aRule, "YPM10041", errDtl);
        }

        //Validation of trigger quantity attributes
        validateCommonTriggerQuantity(aRule);

        //Specific manual item combination rule validations
              validateMixNMatchFor_Manual_ItemRule(aRule);
      }

      public void configureRuleTarget()
      {
 		  // Only the exact value "Y" turns copying on. Null or any other value leaves it off.
 		  boolean copyTriggerInclusionsToTargets = YFCObject.equals("Y", aRule.getCopy_Trigger_Inclusions_To_Target_Inclusions());      
		  boolean copyTriggerExclusionsToTargets = YFCObject.equals("Y", aRule.getCopy_Trigger_Exclusions_To_Target_Exclusions());      

		  // The association flag is copied together with the trigger collections so that targets
		  // match triggers in both their contents and their category attribute setting.
		  if (copyTriggerExclusionsToTargets) {
			  aRule.setAssociate_Exclusion_Category_Attribute_For_Target(aRule.getAssociate_Exclusion_Category_Attribute_For_Trigger());
		  }

		  if (copyTriggerInclusionsToTargets) {
			  aRule.setAssociate_Inclusion_Category_Attribute_For_Target(aRule.getAssociate_Inclusion_Category_Attribute_For_Trigger());
		   }

          // Copying runs before the validations below, so the inclusion check and the quantity
          // check also see the inclusions copied from the triggers.
          copyTriggersToTargets(aRule, copyTriggerInclusionsToTargets, copyTriggerExclusionsToTargets);

          validateAtleastOneInclusionTarget(aRule);

          validateTargetQuantity(aRule);
		  
		  validateTriggerAndTarget(aRule);
      }
     

      /**
       * All included targets, across items, categories and attribute values, must share one
       * quantity. For example, an included item with quantity 2 and an included category with
       * quantity 3 produce YPM10153.
       */
      protected void validateTargetQuantity(YPM_Pricing_Rule aRule) 
      {
              // This flag and the reference quantity carry across all three lists. The first
              // included, non-deleted entry from any list sets the quantity the others are
              // compared against.
              boolean targetInclusionDefined = false;
          Double targetQuantity = null;
         
          String errorCode = null; 

          // Common validation, set the quantity as null if the included_Or_Exclude is specified others than {Void, INCLUDE}
          // Fixed line price rules skip this validation entirely.
          if (aRule.getPricing_Rule_ActionList().size() > 0 && YFCObject.equals("FIXED_LINE_PRICE",  ((YPM_Pricing_Rule_Action)aRule.getPricing_Rule_ActionList().get(0)).getAdjustment_Type())) {
        	  // Fixed line price is read only from the first action. When it matches, the
        	  // exclusion quantities below are not cleared either.
        	  return;
          }
          
          if (aRule.getPricing_Rule_Target_ItemList().size() > 0)
          {
              for (YPM_Pricing_Rule_Target_Item target : aRule.getPricing_Rule_Target_ItemList())
              {
                  // Rows marked for deletion take no part in the comparison.
                  if (YFCObject.equals("Delete", target.getDBAction())) {
                      continue;
                  }

                  // A void value or INCLUDE counts as an inclusion. Any other value has its
                  // quantity cleared and is left out of the comparison.
                  if(!YFCObject.isVoid(target.getInclude_Or_Exclude()) && !YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude()))
                {
                    target.setQuantity(null);
                    continue;
                }

                if (!targetInclusionDefined)
                { 
                    // The reference quantity may itself be null. The check below then flags any
                    // later entry that has a quantity.
                    targetQuantity = target.getQuantity(); 
                } else {
                    // With a reference of 2.0, a later 2.0 passes and a later 5.0 records
                    // YPM10153.
                    if ((YFCObject.isVoid(targetQuantity) && !YFCObject.isVoid(target.getQuantity())) || 
                        !YFCObject.equals(targetQuantity, target.getQuantity()))
                    {
                        errorCode = "YPM10153";
                        // The break leaves only the current list. The remaining lists are still
                        // walked, but the error code stays set.
                        break;
                    }
                }
                targetInclusionDefined = true;
            }
        }

            // Category targets are handled the same way as item targets, against the same shared
            // reference quantity.
            if (aRule.getPricing_Rule_Target_CategoryList().size() > 0)
          {
              for (YPM_Pricing_Rule_Target_Category target : aRule.getPricing_Rule_Target_CategoryList())
              {
                  if (YFCObject.equals("Delete", target.getDBAction())) {
                      continue;
                  }

                  if(!YFCObject.isVoid(target.getInclude_Or_Exclude()) && !YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude()))
                {
                    target.setQuantity(null);
                    continue;
                }

                if (!targetInclusionDefined)
                { 
                    targetQuantity = target.getQuantity(); 
                } else {
                    if ((YFCObject.isVoid(targetQuantity) && !YFCObject.isVoid(target.getQuantity())) || 
                        !YFCObject.equals(targetQuantity, target.getQuantity()))
                    {
                        errorCode = "YPM10153";
                        break;
                    }
                }
                targetInclusionDefined = true;
            }
        }

      // Attribute value targets go through the same comparison.
      if (aRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0)
          {
              for (YPM_Pricing_Rule_Target_Attribute_Value target : aRule.getPricing_Rule_Target_Attribute_ValueList())
              {
                  if (YFCObject.equals("Delete", target.getDBAction())) {
                      continue;
                  }

                   if(!YFCObject.isVoid(target.getInclude_Or_Exclude()) && !YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude()))
                {
                    target.setQuantity(null);
                    continue;
                }

                if (!targetInclusionDefined)
                { 
                    targetQuantity = target.getQuantity(); 
                } else {
                    if ((YFCObject.isVoid(targetQuantity) && !YFCObject.isVoid(target.getQuantity())) || 
                        !YFCObject.equals(targetQuantity, target.getQuantity()))
                    {
                        errorCode = "YPM10153";
                        break;
                    }
                }
                targetInclusionDefined = true;
            }
        }

      //Included targets with differing quantities are an error.
      //If either we have discount all combo items, or we have distribute across adjustment selected
      //then either ways we don't need to check for triggers and target condition attributes.
      if (!YFCObject.isVoid(errorCode) && !"Y".equals(aRule.getDiscount_All_Combination_Items()) && !"Y".equals(aRule.getDistribute_Adjustment_Across_Combo())) {
          // A recorded mismatch is ignored when either combination flag is "Y". Otherwise it is
          // raised with no detail map.
          throwException(aRule, errorCode, null);
      }
    }
    /**
     * When the first action applies the adjustment to the remainder, the included items,
     * categories and attribute values of trigger and target must match, otherwise an
     * exception is thrown. If the excluded collections differ, every action is set to
     * apply to ALL.
     * @param aRule
     */
    private void validateTriggerAndTarget(YPM_Pricing_Rule aRule) {
		// With no actions there is no first action to test, so no trigger and target comparison
		// takes place.
		if(aRule.getPricing_Rule_ActionList().size() <= 0){
			return;
		}
		else{
			// Check the first action
			if(YFCCommon.equals(((YPM_Pricing_Rule_Action)aRule.getPricing_Rule_ActionList().get(0)).getApply_Adjustment_To_Remainder(), "Y")){
		    	//Check is for all Included items, Included category and Included attribute values.
				if(! (aRule.hasSameIncludedItemElements()  
						&& aRule.hasSameIncludedCategoryElements()  
						&& aRule.hasSameIncludedAttributeValueElements())){
					 throwMismatchException(aRule);
				}
				
				if(! (aRule.hasSameExcludedItemElements()  
						&& aRule.hasSameExcludedCategoryElements()  
						&& aRule.hasSameExcludedAttributeValueElements())){
	    			for (YPM_Pricing_Rule_Action action : aRule.getPricing_Rule_ActionList()) {
	    				action.setWhen_To_Apply("ALL");
	    			}
				}
			}
		}
		
		
	}

	/**
	 * Reports YPM10156 with an empty detail map, because the mismatch is not tied to one field.
	 */
	private void throwMismatchException(YPM_Pricing_Rule aRule) {
		   Map<String, String> errDtl = new HashMap<String, String>();

		   throwException(aRule, "YPM10156", errDtl);
	}
	
	/**
	 * Only checks that at least one inclusion trigger exists. The trigger contents are not changed
	 * here.
	 */
	public void configureRuleTrigger()
      {
      //Ensure there is at least one include trigger
      validateAtleastOneInclusionTrigger(aRule);
      }
      
      /**
       * Checks run only for a new rule or when the action list has been loaded.
       */
      public void configureRuleAction()
      {
              //validate the action
              //if just one action, we can ignore the action quantity field
      
               if(aRule.isNewRecord() || aRule.isPricing_Rule_ActionListLoaded()){            
              
                  // An empty list raises YPM10045, with the count 0 stored under the action's XML
                  // name.
                  if(aRule.getPricing_Rule_ActionList().size() <= 0){
	                     Map<String, String> errDtl = new HashMap<String, String>();
	                     errDtl.put(YPM_Pricing_Rule_ActionDBHome.getInstance().getXMLName(), Integer.toString(aRule.getPricing_Rule_ActionList().size()));
	                     throwException(aRule, "YPM10045", errDtl);	                  
                 } else if(aRule.getPricing_Rule_ActionList().size() > 1 && aRule.isFreeGiftRule()){
	                  Map<String, String> errDtl = new HashMap<String, String>();
	                  errDtl.put(YPM_Pricing_Rule_ActionDBHome.getInstance().getXMLName(), Integer.toString(aRule.getPricing_Rule_ActionList().size()));
	                  throwException(aRule, "YPM10164", errDtl);                	  
                 }
                                 
                 ArrayList action_list = (ArrayList)aRule.getPricing_Rule_ActionList();
                  // The count is taken once, before the loop, and is used below to decide whether
                  // per-action quantity fields are cleared.
                  int no_of_actions =action_list.size();
               
                 for(Iterator iter = action_list.iterator();iter.hasNext();){
	                     YPM_Pricing_Rule_Action anAction =  (YPM_Pricing_Rule_Action)iter.next();
	                 
	                 // Free gift actions are forced to a -100 percent adjustment. Because this
	                 // happens before the type check, they always pass it.
	                 if(YFCCommon.equals(aRule.getIs_Free_Gift_Rule(), "Y")){
	                     anAction.setAdjustment(-100D);
	                     anAction.setAdjustment_Type("PERCENT");
	                 }
	                 
	                 // The adjustment type is checked only on a new action or when it has changed.
	                 // ABSOLUTE, PERCENT and FIXED_LINE_PRICE are accepted.
	                 if((anAction.isNewRecord() || anAction.hasAttributeChanged("", "AdjustmentType")) && 
	                           !YFCObject.equals(anAction.getAdjustment_Type(), "ABSOLUTE") && 
	                           !YFCObject.equals(anAction.getAdjustment_Type(), "PERCENT") &&
	                           !YFCObject.equals(anAction.getAdjustment_Type(), "FIXED_LINE_PRICE"))
	               { 
	                     Map<String, String> errDtl = new HashMap<String, String>();
	                     errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
	                     throwException(aRule, "YPM10047", errDtl);
	               }
	               
	               
	               // A fixed line price clears the rule's distribute-adjustment setting. If any
	               // action has this type, the setting stays null even when other actions do not.
	               if (YFCObject.equals(anAction.getAdjustment_Type(), "FIXED_LINE_PRICE")) {
	            	   aRule.setDistribute_Adjustment(null);	   
	               }
	                  
	                 //Check to fix value for when to apply field, if it is not provided.
	                  if(aRule.isManualRule() && YFCObject.isVoid(anAction.getWhen_To_Apply()))
	                  {
	                      // Filling in ALL before the check below lets a manual rule with no value
	                      // pass.
	                      anAction.setWhen_To_Apply("ALL");
	                  }
	                  
	                 /*
	                     Any Combination Rule allows ALL, EACH_COMBINATION, SINGLE_ITEM and SPECIFIC_NUMBER
	                     In Manual Combination rule we allow user to have options for ALL and SPECIFIC_NUMBER
	                 */
	                 if(anAction.isNewRecord() || anAction.hasAttributeChanged("", "WhenToApply"))
	                  {
	                         // Manual rules accept only ALL or SPECIFIC_NUMBER. For example,
	                         // EACH_COMBINATION on a manual rule raises YPM10040, with the manual
	                         // flag included in the detail.
	                         if(aRule.isManualRule() && 
	                          !YFCObject.equals(anAction.getWhen_To_Apply(), "ALL") &&
	                          !YFCObject.equals(anAction.getWhen_To_Apply(), "SPECIFIC_NUMBER"))
	                     {
	                         Map<String, String> errDtl = new HashMap<String, String>();
	                         errDtl.put("IsManualRule", aRule.getIs_Manual_Rule());
	                         errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
	                         throwException(aRule, "YPM10040", errDtl);
	                   }
	                         
	                        // Every rule is limited to the four values named in the comment above.
	                        // A value outside these also raises YPM10040, with only WhenToApply in
	                        // the detail.
	                        if(!YFCObject.equals(anAction.getWhen_To_Apply(), "ALL") && 
	                           !YFCObject.equals(anAction.getWhen_To_Apply(), "EACH_COMBINATION") &&
	                           !YFCObject.equals(anAction.getWhen_To_Apply(), "SINGLE_ITEM") &&
	                           !YFCObject.equals(anAction.getWhen_To_Apply(), "SPECIFIC_NUMBER"))
	                     {
	                         Map<String, String> errDtl = new HashMap<String, String>();
	                         errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
	                         throwException(aRule, "YPM10040", errDtl);
	                  }
	               }
	                 
	                 // With a single action, its quantity and order total are cleared. These
	                 // fields are kept only when the rule has more than one action.
	                 if(no_of_actions == 1)
	                 {
	                     anAction.setQuantity(null);                    
	                     anAction.setOrder_Total(null);
	                 }
	                 
	                 // A maximum manual adjustment is kept only on manual rules and is cleared on
	                 // every other rule.
	                 if(!aRule.isManualRule()){
	                  anAction.setMaximum_Manual_Adjustment(null);
	                 }
                }// End of checking against each action in for loop.
              }            
      }
}
