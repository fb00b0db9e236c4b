/*
 * Builds the state that the YPM cart pricer's rule engine evaluates. It is a YPMRuleEngineState
 * holding named properties under a "cart" path, a "line[n]" path for each priced line and a path
 * for each item key. getState first stores the loaded manual rules in the state, and
 * addLinesToState and addSKUToState read them back from there, so that entry must exist before
 * either runs. updateLineState does the per-item work and fills shared collections (line indices,
 * item-to-index lists, price groups, coupon and free-gift maps), which addSkuPropertiesToState
 * then adds under "cart". addLineToLineState later reads those collections back to add a new free
 * gift line, and releaseState clears the in-process flag.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IProperty;
import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.IPricingStateFactory;
import com.pelmevel.ypm.business.cartPricer.api.IYPMPricer;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.manualadjrule.YPMManualAdjustmentRuleLoader;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrder;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingOrderLineImpl;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implementation of <code>IPricingStateFactory</code> for pricer specific to YPM.
 */
public class YPMPricingStateFactory  implements IPricingStateFactory
{
   /**
    * Class-wide log category, also used for the beginTimer/endTimer pairs around getState and
    * addLinesToState.
    */
   private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMPricingStateFactory.class);

   /**
    * Creates a fresh state for the priceable and fills it in a fixed order: manual rules, then
    * line and item properties, then cart-wide properties, manual header adjustments and the
    * payment type. The returned state is always non-null; any exception from the priceable or the
    * rule loader propagates to the caller after the timer is stopped.
    */
   public IPricingState getState( YFSContext oCtx, IYPMPriceableEntity priceable, IYPMPricer pricer )
   {
     // The matching endTimer sits in the finally block, so timing is closed even when building the
     // state throws.
     _cat.beginTimer("getState");
     try {
      YPMRuleEngineState state = new YPMRuleEngineState(oCtx,priceable);

      if(_cat.isVerboseEnabled())
      {
        _cat.verbose(" Unit precision is : " + priceable.getPrecision_For_Unit());
        _cat.verbose(" Total precision is : " + priceable.getPrecision_For_Total());
      }

          // All cart-wide properties in this method are added under this one path name, which
          // addLinesToState, addSKUToState and addLineToLineState also use when reading entries
          // back.
          String path = "cart";
      
      // Retrieve all passed manual rules
      List<YPM_Pricing_Rule> allPassedManualRules = YPMManualAdjustmentRuleLoader.getAllManualRules(oCtx, priceable);
      // This entry must be added before the line-building branch below, because addLinesToState
      // and addSKUToState fetch "allPassedManualRulesList" from the state rather than receiving
      // the list as a parameter.
      IProperty passedManualDBRuleList = new RuleEngineProperty("allPassedManualRulesList", allPassedManualRules, -1);
      state.add(path, passedManualDBRuleList, 1);  

      // Rule properties carry flags as "Y"/"N" strings rather than booleans; the same convention
      // is used for every flag property in this class.
      String suppressShipping = (  priceable.isShippingRuleExecutionSuppressed() ) ? "Y" : "N"; 
      
      
      // Either all items of the priceable are added together, or only the single current item is
      // added. If items are processed separately and no current item is set, neither branch runs,
      // so no line, item or item-index properties are added, while the cart-wide properties below
      // still are.
      if ( !priceable.processItemSeparately() )  {
 
          // These collections start empty and are filled by updateLineState for every item, then
          // published under "cart" by addSkuPropertiesToState.
          List<String> lineIndices = new ArrayList<String>(); // used datastructure of ArrayList and TreeSet to
          Map<ItemUOMStruct, List<String>> skuIndexMap = new HashMap<ItemUOMStruct, List<String>>();  // maintain list of line indices that are eligible for conditions
          Set<ItemUOMPriceStruct> skuHighestToLowestSet = new TreeSet<ItemUOMPriceStruct>();    // in the order sorted by highest to lowest.
          Map<String, List<Integer>> couponIndexMap = new HashMap<String, List<Integer>>(); 
          Map<Integer, Double> freeGiftQtyMap = new HashMap<Integer, Double>(); 
          
          Map<String, String> lineIndexIDMap = new HashMap<String, String>();
          // addLinesToState must run first, because addSkuPropertiesToState only publishes the
          // collections when skuIndexMap has become non-empty.
          addLinesToState(priceable, state, lineIndices, skuIndexMap, skuHighestToLowestSet, couponIndexMap, freeGiftQtyMap, lineIndexIDMap);
  
          addSkuPropertiesToState( priceable, state, lineIndices, skuIndexMap, skuHighestToLowestSet, path, couponIndexMap, freeGiftQtyMap, lineIndexIDMap );
      }
         
      else if (!YFCCommon.isVoid(priceable.getCurrentItemToProcess())) {
        // priceable.processItemSeparately()
          addSKUToState( oCtx, priceable, (IPricingState) state, priceable.getPrecision_For_Unit(), 
              priceable.getPrecision_For_Total(), priceable.getRounding_For_Unit(),
              priceable.getRounding_For_Total() , priceable.getCurrentItemToProcess() );
  
      }
  
      
      IProperty enterpriseCodeProperty     = new RuleEngineProperty("EnterpriseCode", priceable.getEnterprise_Code(), 0);
      // Adjustment and total properties start at zero with the total precision and rounding; rule
      // execution changes them later.
      IProperty orderAdjProperty           = new RuleEngineDoubleProperty("orderAdjustment", new Double(0), priceable.getPrecision_For_Total(), priceable.getRounding_For_Total());

      // Each configured customer attribute becomes its own cart property named exactly as the
      // attribute, holding the priceable's values for it.
      Iterator<String> attrIter = YPMDynamicAttributeUtils.getDynamicPricingRuleAssgnAttrs().iterator();
      while (attrIter.hasNext())
      {
          String sAttrName = attrIter.next();
        IProperty attrProperty      = new RuleEngineProperty(sAttrName, priceable.getCustomerAttrValuesForAttrName(sAttrName), -1);
        state.add(path, attrProperty, 1);
      }
      
    // add seller attribute values
    if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code())) {
        attrIter = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs().iterator();
        while (attrIter.hasNext())  {
            String sAttrName = attrIter.next();
            IProperty attrProperty      = new RuleEngineProperty("Seller" + sAttrName, priceable.getSellerAttrValuesForAttrName(sAttrName), -1);
            state.add(path, attrProperty, 1);
        }
    }
      // Indexes the header-level external coupon adjustments by coupon id for the
      // "extAdjustmentMap" property. If two adjustments share a coupon id, the later one in the
      // list replaces the earlier one.
      List<YPMExternalCouponAdjustment> extAdjList = priceable.getExternalCouponAdjustmentList(); 
      Map<String, YPMExternalCouponAdjustment> couponAdjMap = new HashMap<String, YPMExternalCouponAdjustment>();
      for(Iterator<YPMExternalCouponAdjustment> iter = extAdjList.iterator();iter.hasNext();)
      {
        YPMExternalCouponAdjustment extAdjust = (YPMExternalCouponAdjustment)iter.next();
        couponAdjMap.put(extAdjust.getCoupon_Id(),extAdjust);
      }
  
      IProperty customerProperty          = new RuleEngineProperty("CustomerID", priceable.getCustomerHierarchyList(), -1);
      IProperty distrLineAdjProperty        = new RuleEngineProperty("distributeLineAdjustments", priceable.isLineDistributionEnabled() ? "Y" : "N", 0);      
      IProperty suppressShippingProperty    = new RuleEngineProperty("suppressShipping", suppressShipping , 0);      
      IProperty linePriceTotalProperty    = new RuleEngineDoubleProperty("linePriceTotal", new Double(0), priceable.getPrecision_For_Total(), priceable.getRounding_For_Total());
      IProperty orderSubtotalProperty    = new RuleEngineDoubleProperty("orderSubTotal", new Double(0), priceable.getPrecision_For_Total(), priceable.getRounding_For_Total());
      IProperty orderTotalProperty        = new RuleEngineDoubleProperty("orderTotal", new Double(0), priceable.getPrecision_For_Total(), priceable.getRounding_For_Total());
      IProperty currencyProperty          = new RuleEngineProperty("currency", priceable.getCurrency(), 0);
      IProperty extAdjustmentProperty       = new RuleEngineProperty("extAdjustmentMap", couponAdjMap, -1);
  
      // Cart-level shipping properties are optional; addShippingInfoToState also checks the two
      // suppression flags itself before adding anything.
      if(priceable.isShippingInfoRequiredInState())
      {
        addShippingInfoToState(priceable, state, priceable.getPrecision_For_Total(), priceable.getRounding_For_Total());
      }
      state.add(path, linePriceTotalProperty, 1);
      state.add(path, currencyProperty, 1);
      state.add(path, orderSubtotalProperty, 1);
      state.add(path, orderTotalProperty, 1);
      state.add(path, customerProperty, 1);
      state.add(path, distrLineAdjProperty, 1);
      state.add(path, enterpriseCodeProperty, 1);
      state.add(path, orderAdjProperty, 1);
      state.add(path, suppressShippingProperty, 1);
      state.add(path, extAdjustmentProperty, 1);

      //for manual adjustments
      List<YPMManualHeaderAdjustment> manualHdrAdjList = priceable.getManualAdjustmentList();
      // The null check sits inside the loop condition, so a null list simply adds nothing. The
      // position i is passed as the entry's index, so entries are numbered 0, 1, 2 in list order.
      for(int i = 0; ((manualHdrAdjList != null) && ( i < manualHdrAdjList.size())) ; i++ )
      {
          state.addAdjustmentEntry(i, (YPMManualHeaderAdjustment) manualHdrAdjList.get(i) );
      }

      // for passed manual adjustments
      List<YPMManualRuleHeaderAdjustment> manualAdjList = priceable.getManualRuleAdjustmentList();
      for(int i = 0; ((manualAdjList != null) && ( i < manualAdjList.size())) ; i++ )
      {
        // Builds a probe rule from the adjustment's key and name plus the pricing org code, to
        // test whether that rule is among the loaded manual rules. The test relies on
        // YPM_Pricing_Rule's equality.
        YPMManualRuleHeaderAdjustment manualAdj = manualAdjList.get(i);
        YPM_Pricing_Rule manualRule = YPM_Pricing_Rule.newInstance();
        manualRule.setPricing_Rule_Key(manualAdj.getPricing_Rule_Key());
        manualRule.setPricing_Rule_Name(manualAdj.getPricing_Rule_Name());
        manualRule.setOrganization_Code(priceable.getPricingOrgCode());

        if ( allPassedManualRules.contains(manualRule) )
        {
          // On a match, the probe is replaced by the loaded instance, so the state entry carries
          // the full loaded rule rather than the three fields set on the probe.
          int nIndex = allPassedManualRules.indexOf(manualRule);
          manualRule = (YPM_Pricing_Rule) allPassedManualRules.get(nIndex);

          state.addPassedManualRuleAdjustment(path, manualAdj, manualRule, i, "YPM_RULE_VALID", null, true);
        }
        else
        {
          // An unmatched rule is still recorded, marked "YPM_RULE_INVALID" and with false as the
          // last argument, so the adjustment remains visible in the state.
          state.addPassedManualRuleAdjustment(path, manualAdj, manualRule, i, "YPM_RULE_INVALID", null, false);
        }
      }

      // The payment type property is only added when the priceable has a non-empty coupon line
      // list or getCoupons() is true.
      if ( (!YFCObject.isVoid(priceable.getCouponLineList()) && 
           priceable.getCouponLineList().size() > 0) ||
           priceable.getCoupons() )
      {
        stampPaymentType(state, priceable);  

      }

      // The finally block still runs after this return and closes the timer.
      return state;
     }
     
     finally
     {
        _cat.endTimer("getState");
     }
   }


   /**
    * Puts a "paymentType" list under "cart". The list holds a payment type only when exactly one
    * is present; for example, a single type "CREDIT" gives ["CREDIT"], while two types or none
    * give an empty list.
    */
   private void stampPaymentType(YPMRuleEngineState state, IYPMPriceableEntity priceable) {  
  
     List<String> paymentTypes = new ArrayList<String>(); 
     if (!YFCObject.isVoid(priceable.getPaymentTypeList()) && priceable.getPaymentTypeList().size() == 1 ) {
         paymentTypes.add(((YPMPaymentType) priceable.getPaymentTypeList().get(0)).getPaymentType());
     }
     IProperty paymentTypeProperty = new RuleEngineProperty("paymentType", paymentTypes, -1);
     state.add("cart", paymentTypeProperty, 1 ); 
   }

   
   /**
    * Adds the cart-level shipping charge, carrier, minimize-shipments flag and four zero-valued
    * shipping adjustment totals. Nothing is added when either rule execution or shipping rule
    * execution is suppressed.
    */
   private void addShippingInfoToState(IYPMPriceableEntity priceable, YPMRuleEngineState state,
      int nTotalPrecision, String sTotalRounding)
   {
     String path = "cart";
     
        // This verbose call is not wrapped in isVerboseEnabled, so its message string is built on
        // every call.
        _cat.verbose("priceable.isRuleExecutionSuppressed() = " + priceable.isRuleExecutionSuppressed() + " : priceable.isShippingRuleExecutionSuppressed() = " + priceable.isShippingRuleExecutionSuppressed());

        if ( !priceable.isRuleExecutionSuppressed() && !priceable.isShippingRuleExecutionSuppressed() )
        {
            YPMPricingShipInfo shipping = priceable.getPricing_Ship_Info();
            
            _cat.verbose("Is shipping null? " + (shipping == null ? "true" : "false")); 
            
            if(_cat.isVerboseEnabled() && shipping != null)
            {
                _cat.verbose("mini no of shipments is : " + shipping.isMinimizeNumberOfShipments());
                _cat.verbose("carrieersc is : " + shipping.getCarrier_Service_Code());
            }
            
            // The charge falls back to 0 when there is no ship info or its charge is null. Unlike
            // the other amounts, this property is built without the total precision and rounding.
            IProperty shippingChargeProperty = new RuleEngineDoubleProperty("ShippingCharge", 
            new Double(shipping == null ? new Double(0).doubleValue() : 
            (shipping.getShipping_Charge() == null ? new Double(0.0).doubleValue() : 
              shipping.getShipping_Charge())));    

            // A missing ship info gives an empty carrier code and "N" for minimizing shipments. A
            // present ship info passes its carrier code through as is, even if null.
            IProperty carrierServiceProperty =  new RuleEngineProperty("carrierServiceCode", shipping == null ? "" : shipping.getCarrier_Service_Code(), 0);    

            IProperty minNoShipmentProperty = new RuleEngineProperty("minimizeNoOfShipments", shipping == null ? "N" : (shipping.isMinimizeNumberOfShipments() ? "Y" : "N"), 0);    

            // These start at zero with the total precision and rounding, and rule execution
            // changes them later.
            IProperty shippingAdjProperty     = new RuleEngineDoubleProperty("shippingAdjustment", new Double (0.0),  nTotalPrecision, sTotalRounding );
            IProperty shippingChargeAdjProperty = new RuleEngineDoubleProperty("shippingChargeAdjustment", new Double (0.0),  nTotalPrecision, sTotalRounding );
            IProperty shippingSurchargeProperty = new RuleEngineDoubleProperty("shippingSurcharge", new Double (0.0),  nTotalPrecision, sTotalRounding );          
            IProperty adjustedShippingTotalProperty = new RuleEngineDoubleProperty("adjustedShippingTotal", new Double (0.0),  nTotalPrecision, sTotalRounding );

            state.add(path, shippingAdjProperty, 1); 
            state.add(path, adjustedShippingTotalProperty, 1); 
            state.add(path, shippingChargeAdjProperty, 1);
            state.add(path, shippingSurchargeProperty, 1);       

            state.add(path, shippingChargeProperty, 1);     
            state.add(path, carrierServiceProperty, 1);     
            state.add(path, minNoShipmentProperty, 1);
        }
   }

    /**
     * Runs updateLineState once per item key of the priceable's item line map, accumulating into
     * the caller's collections. It then sorts the collected line indices before the caller
     * publishes them.
     */
    private void addLinesToState(IYPMPriceableEntity priceable, YPMRuleEngineState state, List<String> lineIndices, 
                                 Map<ItemUOMStruct, List<String>> skuIndexMap, Set<ItemUOMPriceStruct> skuHighestToLowestSet, 
                                 Map<String, List<Integer>> couponIndexMap, Map<Integer, Double> freeGiftQtyMap, Map<String, String> lineIndexIDMap ) {
     _cat.beginTimer("addLinesToState");
     try {
        // retrieve all passed manual rules from the state 
        List<YPM_Pricing_Rule> allPassedManualRules = (List<YPM_Pricing_Rule>) state.getStateEntry("cart", "allPassedManualRulesList").getProperty().getValue();
        Iterator<Map.Entry<ItemUOMStruct, List<IYPMPriceableEntityLine>>> iter = priceable.getItemLineMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<ItemUOMStruct, List<IYPMPriceableEntityLine>> anEntry = iter.next();
            ItemUOMStruct aSkuStruct = anEntry.getKey();
            // Passing 0.0 as the starting free-gift quantity means each item gets an
            // "aggregatedFreeGiftQty" entry, counted from zero.
            updateLineState(priceable, state, lineIndices, aSkuStruct, skuIndexMap, skuHighestToLowestSet, allPassedManualRules, couponIndexMap, freeGiftQtyMap, 0.0, lineIndexIDMap);
     
        } // end of while loop
        // The indices are strings, so the sort is lexical; for example, ["2", "10", "1"] becomes
        // ["1", "10", "2"].
        Collections.sort(lineIndices);
     }
     finally {
         _cat.endTimer("addLinesToState");
     }
   }

    /**
     * Adds line-level properties for every line of one item, groups those lines by unit price and
     * lock status, and writes per-item aggregated quantities under the item key. It also merges
     * the new line indices into lineIndices, skuIndexMap and skuHighestToLowestSet. When
     * dAggregatedFreeGiftQty is non-null, free gift quantities are added onto that starting value.
     */
    private void updateLineState(IYPMPriceableEntity priceable, YPMRuleEngineState state, List<String> lineIndices, ItemUOMStruct sku_uom,
                                 Map<ItemUOMStruct, List<String>> skuIndexMap, Set<ItemUOMPriceStruct> skuHighestToLowestSet, List<YPM_Pricing_Rule> allPassedManualRules,
                                 Map<String, List<Integer>> couponIndexMap, Map<Integer, Double> freeGiftQtyMap, Double dAggregatedFreeGiftQty, Map<String, String> lineIndexIDMap) {
        
        ItemUOMStruct aSkuStruct = sku_uom;
        List<IYPMPriceableEntityLine> lineList = priceable.getItemLineMap().get(sku_uom);
        int nUnitPrecision = priceable.getPrecision_For_Unit();
        int nTotalPrecision = priceable.getPrecision_For_Total();
        String sUnitRounding = priceable.getRounding_For_Unit();
        String sTotalRounding = priceable.getRounding_For_Total();
        
        // From this point onwards we have a list of lines for a particular item, so we get to aggregated quantity and price
        double dAggregatedQty = 0.0;
        // Locked lines count towards dAggregatedQty but not towards this total; free gift lines
        // count towards neither.
        double dAggregatedNonLockedQty = 0.0;
        
        // free gift quantity is aggregated separately from the regular quantity
        boolean freeGiftQuantityExists = (dAggregatedFreeGiftQty == null);
        
        // Price groups are keyed by "unitPrice::isPriceLocked". Each value is {unitPrice, locked
        // flag, total quantity, line index list, price-sum weight}. Before any line is read, the
        // first existing group for this item in skuHighestToLowestSet is copied in, so a line
        // added later with the same price and lock joins that group.
        Map<String,Object[]> distinctUnitPriceLines=new HashMap<String,Object[]>(3);
        ItemUOMPriceStruct existingPriceStruct=null;
        for(ItemUOMPriceStruct priceStruct:skuHighestToLowestSet){
            if(!YFCCommon.equals(priceStruct.getItemUOMStruct(), sku_uom)){
                continue;
            }
            String key = priceStruct.getUnitPrice()+"::"+priceStruct.isPriceLocked();
            List<String> indexes = new ArrayList<String>(2);
            indexes.addAll(priceStruct.getIndexes());
            Object[] data = {priceStruct.getUnitPrice(),priceStruct.isPriceLocked(),priceStruct.getQuantity(),
            		indexes, priceStruct.getUnitPrice()};
            distinctUnitPriceLines.put(key, data);
            // The copied group is remembered so that it can be removed from the sorted set at the
            // end and replaced by the updated group. Only one existing group is copied, because of
            // the break.
            existingPriceStruct=priceStruct;
            break;
        }

        Iterator<IYPMPriceableEntityLine> iiter = lineList.iterator();

        while (iiter.hasNext()) {
            IYPMPriceableEntityLine lineItem = (IYPMPriceableEntityLine) iiter.next();

            Double dUnitPrice =  lineItem.getUnitPrice();
            String sLineIndex = Integer.toString(lineItem.getLineIndex());
            String sLineId = lineItem.getLine_Id()== null? sLineIndex: lineItem.getLine_Id();
            lineIndexIDMap.put(sLineIndex, sLineId);
            // Information-only lines are still entered in the ID map above but get no properties
            // and add to no totals or groups.
            if(lineItem.isLinePriceForInformationOnly()){
            	continue;
            }
            // Lines whose index is already known are skipped, so calling this again for an item
            // (as addLineToLineState does) only adds the lines that are new.
            if (!lineIndices.contains(sLineIndex)){
                // A missing unit price is treated as 0.0 in every property and group key that
                // follows.
                if (null == dUnitPrice )
                {
                   dUnitPrice = 0.0;
                }
                
                // map the line's external coupon adjustments by coupon id and record the line index per coupon
                List oExternalAdjList = lineItem.getExternalCouponAdjustmentList();
                Map<String, YPMExternalCouponAdjustment> couponAdjMap = new HashMap<String, YPMExternalCouponAdjustment>();
                // couponIndexMap collects, across all lines and items, which line indices carry
                // each coupon id, while couponAdjMap holds this line's adjustments by coupon id. A
                // coupon repeated on one line adds that line's index twice but keeps only the
                // later adjustment.
                for(Iterator<YPMExternalCouponAdjustment> iter = oExternalAdjList.iterator();iter.hasNext();) {
                  YPMExternalCouponAdjustment oExternalAdj = (YPMExternalCouponAdjustment)iter.next();
                  
                  List<Integer> indexList = couponIndexMap.get(oExternalAdj.getCoupon_Id());
                  if(indexList == null) {
                    indexList = new ArrayList<Integer>();
                    couponIndexMap.put(oExternalAdj.getCoupon_Id(),indexList);
                  }
                  indexList.add(Integer.valueOf(lineItem.getLineIndex()));
                  couponAdjMap.put(oExternalAdj.getCoupon_Id(),oExternalAdj);
                }
                
                // A missing quantity counts as 0.0 in the totals, the extended price and the
                // quantity property.
                double lineItemQty = YFCCommon.isVoid(lineItem.getQuantity())?0.0:lineItem.getQuantity().doubleValue();
                
                // Regular lines add to the item quantity. Free gift lines go only to the free-gift
                // total and to freeGiftQtyMap, where the first quantity recorded for a line index
                // is kept.
                if (!lineItem.isFreeGiftLine()){         
                    dAggregatedQty += lineItemQty;
                    if (!lineItem.isPriceLocked()) 
                        dAggregatedNonLockedQty += lineItemQty;
                }
                else{          
                    //Add Free Gift Line Qty to gloabal free gift quantity list map
                    if (freeGiftQtyMap.get(lineItem.getLineIndex()) == null)                    
                        freeGiftQtyMap.put(lineItem.getLineIndex(), lineItemQty);                
                    dAggregatedFreeGiftQty += lineItemQty;
                }

                // only add monetary or line specific properties that haven't been added.
                String path = (new StringBuffer("line[")).append(sLineIndex).append("]").toString();
                
                IProperty itemUOM                   = new RuleEngineProperty("itemUOM", aSkuStruct, -1); 
                IProperty extAdjustment             = new RuleEngineProperty("extAdjustmentMap", couponAdjMap, -1);
                IProperty priceProperty             = new RuleEngineDoubleProperty("unitPrice", dUnitPrice, nUnitPrecision, sUnitRounding);
                // Extended price is unit price times quantity; for example, 2.5 × 4 gives 10.0,
                // rounded with the total precision and rounding.
                IProperty extPriceProperty          = new RuleEngineDoubleProperty("extendedPrice", new Double(dUnitPrice.doubleValue() * lineItemQty), nTotalPrecision, sTotalRounding);                                
                
                // Additional properties for the additional price types
                Map<String, ItemUOMPriceTypePriceStruct> priceTypesToUnitWeight = state.getPriceTypesToUnitWeight(path);
                // Starts from the unit price and adds the unit weight of each additional price
                // type with a non-null price. The result becomes the group's weight when this line
                // creates a new price group.
                Double sumOfAllPricesForLine = dUnitPrice;
                if( null != lineItem.getPricedAdditionalLinePriceList() ) {
                    for (YPMPricedAddnlLinePrice alp : lineItem.getPricedAdditionalLinePriceList() ) {
                        if( null != alp.getPrice() ) {
                            RuleEngineDoubleProperty addnlLinePriceProperty = new RuleEngineDoubleProperty(path + "\u241f" + alp.getPriceTypeName(), alp.getPrice(), 
                                    nUnitPrecision, sUnitRounding );
                            RuleEngineDoubleProperty addnlLineExtPriceProperty = new RuleEngineDoubleProperty(path + "\u241f" + alp.getPriceTypeName() + "\u241f" + "EXT", new Double(alp.getPrice().doubleValue() * lineItemQty), 
                                    nTotalPrecision, sTotalRounding );
                            ItemUOMPriceTypePriceStruct ptpStruct = new ItemUOMPriceTypePriceStruct(aSkuStruct, addnlLinePriceProperty, addnlLineExtPriceProperty, alp.getIsPriceLocked(), lineItemQty, sLineIndex, alp.getPriceTypeName(), alp.getIsPriceTypeForInfoOnly().booleanValue() );
                            // The per-line map from the state is keyed by price type name, so a
                            // repeated type name on one line keeps only the last entry.
                            priceTypesToUnitWeight.put(alp.getPriceTypeName(), ptpStruct);
                            sumOfAllPricesForLine = sumOfAllPricesForLine + ptpStruct.getUnitWeight().doubleValue();
                        }
                    }
                }
                
                // group the lines of the same item by unit price and lock status.
                String key = dUnitPrice+"::"+lineItem.isPriceLocked();
                if(!distinctUnitPriceLines.containsKey(key)){
                    List<String> indexes = new ArrayList<String>(2);
                    indexes.add(sLineIndex);
                    Object[] data = {dUnitPrice,lineItem.isPriceLocked(),lineItemQty,indexes, sumOfAllPricesForLine};
                    distinctUnitPriceLines.put(key, data);
                }else{
                    Object[] data = distinctUnitPriceLines.get(key);
                    data[2] = ((Double)data[2])+lineItemQty;
                    ((List<String>)data[3]).add(sLineIndex);
                }

                // The line price and line total properties start at zero; rule execution fills
                // them later.
                IProperty linePriceProperty         = new RuleEngineDoubleProperty("linePrice", new Double(0), 
                                                                nTotalPrecision, sTotalRounding);
                IProperty addnlLinePriceProperty    = new RuleEngineDoubleProperty("addnlLinePrice", new Double(0), 
                                                                nTotalPrecision, sTotalRounding);
                IProperty lineTotalProperty         = new RuleEngineDoubleProperty("lineTotal", new Double(0), 
                                                                nTotalPrecision, sTotalRounding);
                // Quantity is stored without a precision or rounding argument, unlike the monetary
                // properties.
                IProperty qtyProperty               = new RuleEngineDoubleProperty("quantity", new Double(lineItemQty));

                IProperty lockProperty              = new RuleEngineProperty("isPriceLocked", lineItem.isPriceLocked() ? "Y" : "N", 0);
                IProperty freeGiftProperty          = new RuleEngineProperty("isFreeGiftLine", lineItem.isFreeGiftLine() ? "Y" : "N", 0);

                IProperty chargeForShippingProperty = new RuleEngineProperty("deliveryMethod", lineItem.getDelivery_Method(), 0); 
                IProperty shipDiscountEligibleProperty = new RuleEngineProperty("shipDiscountEligible", lineItem.isEligibleForShippingDiscount() ? "Y" : "N", 0);

                // Per-line shipping properties follow the same conditions as the cart-level ones
                // in addShippingInfoToState, checked together here.
                if( !priceable.isRuleExecutionSuppressed() && !priceable.isShippingRuleExecutionSuppressed() && priceable.isShippingInfoRequiredInState() ) 
                {
                    IProperty shippingAdjProperty = new RuleEngineDoubleProperty("shippingAdjustment", new Double (0.0),  nTotalPrecision, sTotalRounding );
                    IProperty shippingChargeAdjProperty = new RuleEngineDoubleProperty("shippingChargeAdjustment", new Double (0.0),  nTotalPrecision, sTotalRounding);
                    IProperty shippingSurchargeProperty = new RuleEngineDoubleProperty("shippingSurcharge", new Double (0.0),  nTotalPrecision, sTotalRounding);

                    YPMPricingShipInfo shipping = lineItem.getPricing_Ship_Info();
                    IProperty shippingChargeProperty = new RuleEngineDoubleProperty("ShippingCharge", 
                                                                   new Double(shipping == null ? new Double(0).doubleValue() : 
                                                                   (shipping.getShipping_Charge() == null ? new Double(0.0).doubleValue() : 
                                                                    shipping.getShipping_Charge())));    

                    // The carrier code comes from the line's ship info. If that info or its code
                    // is null, the cart-level ship info's code is used, and "" if there is no
                    // cart-level ship info.
                    IProperty carrierServiceProperty =  new RuleEngineProperty("carrierServiceCode", shipping == null || null == shipping.getCarrier_Service_Code() ? 
                                                                   (priceable.getPricing_Ship_Info() == null ? "" : priceable.getPricing_Ship_Info().getCarrier_Service_Code() ) 
                                                                   : shipping.getCarrier_Service_Code() , 0);    
                    
                    IProperty minNoShipmentProperty = new RuleEngineProperty("minimizeNoOfShipments", shipping == null ? "N" : (shipping.isMinimizeNumberOfShipments() ? "Y" : "N"), 0);    

                    state.add(path, shippingChargeProperty, 1);
                    state.add(path, carrierServiceProperty, 1);
                    state.add(path, minNoShipmentProperty, 1);
                    state.add(path, shippingAdjProperty, 1); 
                    state.add(path, shippingChargeAdjProperty, 1);
                    state.add(path, shippingSurchargeProperty, 1);          
                }
              
                IProperty orderAdjProperty          = new RuleEngineDoubleProperty("orderAdjustment", new Double(0), 
                                                                nTotalPrecision, sTotalRounding);
                // The order and line adjustment totals for the line start at zero under its
                // "line[n]" path.
                IProperty lineAdjProperty           = new RuleEngineDoubleProperty("lineAdjustment", new Double (0), 
                                                                nTotalPrecision, sTotalRounding);
              
                
                IProperty addnlLinePriceAdjProperty = new RuleEngineDoubleProperty("addnlLinePriceAdjustment", new Double(0), 
                                                                nTotalPrecision, sTotalRounding);
                IProperty addnlLinePriceOrdAdjProperty = new RuleEngineDoubleProperty("addnlLinePriceOrderAdjustment", new Double (0), 
                                                                nTotalPrecision, sTotalRounding);
                
                state.add(path, itemUOM, 1); 
                state.add(path, priceProperty, 1);
                state.add(path, extPriceProperty, 1);
                state.add(path, linePriceProperty, 1);
                state.add(path, lineTotalProperty, 1);
                
                state.add(path, orderAdjProperty, 1);
                state.add(path, lineAdjProperty, 1);

                state.add(path, qtyProperty, 1);
                state.add(path, lockProperty, 1);
                state.add(path, freeGiftProperty, 1);
                state.add(path, chargeForShippingProperty, 1);
                state.add(path, shipDiscountEligibleProperty, 1);
                state.add(path, extAdjustment, 1);
                
                state.add(path, addnlLinePriceProperty, 1);
                state.add(path, addnlLinePriceAdjProperty, 1);
                state.add(path, addnlLinePriceOrdAdjProperty, 1);
                
                //for manual adjustments
                List<YPMManualLineAdjustment> lineManualAdjustmentList = lineItem.getManualAdjustmentList();   
                // Default-price manual adjustments are numbered 0 to n-1 in list order.
                for ( int i = 0; ( ( lineManualAdjustmentList != null ) && ( i < lineManualAdjustmentList.size() ) ); i++ ) {
                    state.addAdjustmentEntry( i, lineItem.getLineIndex(), YPMConstants.YPM_DEFAULT_PRICE, lineManualAdjustmentList.get(i) );
                }

                // for passed manual adjustments
                List<YPMManualRuleLineAdjustment> manualAdjList = lineItem.getManualRuleAdjustmentList();
                // Default-price rule adjustments have their own numbering, also starting at 0,
                // independent of the plain manual adjustments above.
                for (int i = 0; ((manualAdjList != null) && ( i < manualAdjList.size() )); i++ ) {
                    YPMManualRuleLineAdjustment manualAdj = (YPMManualRuleLineAdjustment) manualAdjList.get(i);
                    addPassedManualRuleLineAdjustmentToState(priceable, state, allPassedManualRules, path, YPMConstants.YPM_DEFAULT_PRICE, manualAdj, i);
                }
                
                // Adjustments for additional price types continue each numbering from the default
                // list's size, with one running counter across all price types of the line. For
                // example, two default manual adjustments and two types with one adjustment each
                // give keys 2 and 3.
                if( null != lineItem.getAdditionalLinePriceList()  && !lineItem.getAdditionalLinePriceList().isEmpty() ) // add manual adjustments to proper price types
                {
                    int manAdjKey = ( null == lineManualAdjustmentList ) ? 0 : lineManualAdjustmentList.size();
                    int manRuleAdjKey = ( null == manualAdjList ) ? 0 : manualAdjList.size();
                    for (YPMPricingAddnlLinePrice alp : lineItem.getAdditionalLinePriceList() ) {
                        for ( YPMManualLineAdjustment manAdj : alp.getManualAdjustmentList()) { 
                            state.addAdjustmentEntry(manAdjKey, lineItem.getLineIndex(), alp.getPriceTypeName(), manAdj);
                            manAdjKey++;
                        }
                        for ( YPMManualRuleLineAdjustment manRuleAdj : alp.getManualRuleAdjustmentList() ) {
                            addPassedManualRuleLineAdjustmentToState(priceable, state, allPassedManualRules, path, alp.getPriceTypeName(), manRuleAdj, manRuleAdjKey);
                            manRuleAdjKey++;
                        }
                    }
                }
            }
        } // end of while loop        
        // The item totals are written under the item key's own path, not under "cart" or a line
        // path, and hold only the lines processed in this call.
        state.add(aSkuStruct.getKey(),new RuleEngineDoubleProperty("aggregatedQty", new Double(dAggregatedQty)), 1);
        state.add(aSkuStruct.getKey(),new RuleEngineDoubleProperty("aggregatedNonLockedQty", new Double(dAggregatedNonLockedQty)), 1);

        // The free-gift total is written only when a starting value was passed. Both callers in
        // this class pass one: 0.0 from addLinesToState and addSKUToState, or the stored total
        // from addLineToLineState.
        if (!freeGiftQuantityExists) 
            state.add(aSkuStruct.getKey(),new RuleEngineDoubleProperty("aggregatedFreeGiftQty", new Double(dAggregatedFreeGiftQty.doubleValue())), 1);
        else{
            Double aggregatedFreeGiftQuantity = ((Double) state.getStateEntry(aSkuStruct.getKey(),"aggregatedFreeGiftQty").getProperty().getValue());
            aggregatedFreeGiftQuantity = dAggregatedFreeGiftQty;          
        }
        // Turns each price group into an ItemUOMPriceStruct. The TreeSet orders them by
        // ItemUOMPriceStruct's own comparison.
        Set<ItemUOMPriceStruct> sortedSet = new TreeSet<ItemUOMPriceStruct>();
        for(Object[] data: distinctUnitPriceLines.values()){
            ItemUOMPriceStruct priceStruct = new ItemUOMPriceStruct(aSkuStruct,(Double)data[0],((Boolean)data[1]).booleanValue(),((Double)data[2]).doubleValue(),(List<String>)data[3], (Double)data[4]);
            sortedSet.add(priceStruct);
        }
        // Collects indices in the sorted group order and skips those already known. This drops the
        // copied group's old indices and keeps only this call's new lines.
        List<String> lineIndexList=new ArrayList<String>();
        for(ItemUOMPriceStruct struct:sortedSet){
            for(String index:struct.getIndexes()){
                if(!lineIndices.contains(index)){
                    lineIndexList.add(index);
                }
            }
        }
        // New indices are appended to the end of the shared list. Only addLinesToState and
        // addSKUToState sort the list afterwards.
        lineIndices.addAll(lineIndexList);
        // An existing list for the item is extended in place, and a new item gets the fresh list.
        // Either way, the item is in skuIndexMap after every call.
        if (skuIndexMap.containsKey(aSkuStruct)) {
        	List<String> existingIndexList = skuIndexMap.get(aSkuStruct);
            existingIndexList.addAll(lineIndexList);
        }else{
            skuIndexMap.put(aSkuStruct, lineIndexList);
        }
        // The copied group is removed before the new groups are added, so its updated version
        // (with added quantity and indices) replaces it instead of appearing next to it.
        if(!YFCCommon.isVoid(existingPriceStruct)){
        	if(sortedSet.size()>0){
                skuHighestToLowestSet.remove(existingPriceStruct);
        	} 
        }
        skuHighestToLowestSet.addAll(sortedSet);
    }
    
    /**
     * Records one line-level rule adjustment with one of three outcomes. A loaded rule that is an
     * item rule is valid. A loaded rule that is not an item rule is "YPM_RULE_NOT_APPLICABLE" with
     * its rule type in the status map. A rule not among the loaded rules is invalid. Only the
     * invalid case passes false as the last argument.
     */
    private void addPassedManualRuleLineAdjustmentToState( IYPMPriceableEntity priceable,
                                                           YPMRuleEngineState state,
                                                           List<YPM_Pricing_Rule> allPassedManualRules,
                                                           String path,
                                                           String sPriceTypeName,
                                                           YPMManualRuleLineAdjustment manualAdj,
                                                           int uniqueIndex) {
        // The probe rule carries only key, name and the pricing org code; matching against the
        // loaded list relies on YPM_Pricing_Rule's equality.
        YPM_Pricing_Rule manualRule = YPM_Pricing_Rule.newInstance();
        
        manualRule.setPricing_Rule_Key(manualAdj.getPricing_Rule_Key());
        manualRule.setPricing_Rule_Name(manualAdj.getPricing_Rule_Name());
        manualRule.setOrganization_Code(priceable.getPricingOrgCode());

        if ( allPassedManualRules.contains(manualRule ) ) {
            int nIndex = allPassedManualRules.indexOf(manualRule);
            manualRule = allPassedManualRules.get(nIndex);
            if(manualRule.isItemRule()) {
            	state.addPassedManualRuleAdjustment(path, sPriceTypeName, manualAdj, manualRule, uniqueIndex, "YPM_RULE_VALID", null, true);
            } else {
            	// The status map carries the rule's type under "RuleType" so the not-applicable
            	// result records which kind of rule was given.
            	Map<String, Object> statusMap = new HashMap<String, Object>();
            	statusMap.put("RuleType", manualRule.getRule_Type());
            	state.addPassedManualRuleAdjustment(path, sPriceTypeName, manualAdj, manualRule, uniqueIndex, "YPM_RULE_NOT_APPLICABLE", statusMap, true);
            }
        } else {
            state.addPassedManualRuleAdjustment(path, sPriceTypeName, manualAdj, manualRule, uniqueIndex, "YPM_RULE_INVALID", null, false);
        }
    }

    /**
     * Builds the line and item properties for one item only, using fresh collections. Like
     * addLinesToState, it reads the manual rules from the "cart" entry that getState adds first.
     */
    private void addSKUToState( YFSContext oCtx, IYPMPriceableEntity priceable, IPricingState state, int nUnitPrecision, int nTotalPrecision, 
                                String sUnitRounding, String sTotalRounding, ItemUOMStruct sku_uom )
    {
        List<String> lineIndices = new ArrayList<String>(); // used datastructure of ArrayList and TreeSet to
        Map<ItemUOMStruct, List<String>> skuIndexMap = new HashMap<ItemUOMStruct, List<String>>();  // maintain list of line indices that are eligible for conditions
        Set<ItemUOMPriceStruct> skuHighestToLowestSet = new TreeSet<ItemUOMPriceStruct>();    // in the order sorted by highest to lowest.
        Map<String, List<Integer>> couponIndexMap = new HashMap<String, List<Integer>>();
        Map<Integer, Double> freeGiftQtyMap = new HashMap<Integer, Double>();
        Map<String, String> lineIndexIDMap = new HashMap<String, String>();
        // retrieve all passed manual rules from the state 
        List<YPM_Pricing_Rule> allPassedManualRules = (List<YPM_Pricing_Rule>) state.getStateEntry("cart", "allPassedManualRulesList").getProperty().getValue();
    	
    	// The state must be a YPMRuleEngineState, since updateLineState needs that type; any other
    	// IPricingState fails at this cast.
    	updateLineState( priceable, (YPMRuleEngineState)state, lineIndices, sku_uom, skuIndexMap, skuHighestToLowestSet,
                          allPassedManualRules, couponIndexMap, freeGiftQtyMap, 0.0, lineIndexIDMap);
        String path = "cart";
        
        // Sorting happens before publishing, as in addLinesToState, so the index list is stored in
        // lexical order.
        Collections.sort(lineIndices);
        
        // updateLineState always puts the item into skuIndexMap, so the cart-level collections are
        // always added on this path.
        addSkuPropertiesToState( priceable, state, lineIndices, skuIndexMap, skuHighestToLowestSet, path , couponIndexMap, freeGiftQtyMap, lineIndexIDMap);
    }
   
    /**
     * Adds the item, feature and category maps and the collections built by updateLineState under
     * the given path. It adds nothing when skuIndexMap is empty, which in getState happens when
     * the priceable has no item lines.
     */
    private void addSkuPropertiesToState( IYPMPriceableEntity priceable, IPricingState state,List<String> lineIndices, Map<ItemUOMStruct, List<String>> skuIndexMap,
                                          Set<ItemUOMPriceStruct> skuHighestToLowestSet,String path, Map<String, List<Integer>> couponIndexMap, 
                                          Map<Integer, Double> freeGiftQtyMap, Map<String, String> lineIndexIDMap ) {
        // The empty case only logs, and the guard below then skips every property.
        if ( skuIndexMap.isEmpty() ) {
            _cat.verbose("sku map is empty");
        }
        if ( !skuIndexMap.isEmpty() ) {
            
            IProperty ftrProdMapProperty = new RuleEngineProperty("ftrProdMap", priceable.getFeatureProductMap(), -1);
            IProperty trigFtrProdMapProperty = new RuleEngineProperty("trigFtrProdMap", priceable.getTriggerFeatureProductMap(), -1);
            IProperty prodFtrMapProperty = new RuleEngineProperty("prodFtrMap", priceable.getProductFeatureMap(), -1);
            IProperty prodTrigFtrMapProperty = new RuleEngineProperty("prodTrigFtrMap", priceable.getProductTriggerFeatureMap(), -1);
            IProperty catProdMapProperty = new RuleEngineProperty("catProdMap", priceable.getCategoryProductMap(), -1);
            IProperty prodCatMapProperty = new RuleEngineProperty("prodCatMap", priceable.getProductCategoryMap(), -1);
            IProperty skuLineIndexMapProperty = new RuleEngineProperty("itemLineIndexMap", skuIndexMap, -1);
            IProperty freeGiftQuantityIndexMapProperty = new RuleEngineProperty("freeGiftQuantityIndexMap", freeGiftQtyMap, -1); 
            // This property holds the sorted set of price groups despite its "Map" name.
            // addLineToLineState reads it back by this name and casts it to a TreeSet.
            IProperty skuHighLowIndexMapProperty = new RuleEngineProperty("itemHighLowIndexMap", skuHighestToLowestSet, -1);      
            IProperty lineIndexListProperty = new RuleEngineProperty("lineIndexList", lineIndices, -1);
            // The two global exclusion sets start empty for each new state; rule execution fills
            // them later.
            IProperty globallyExcludedTargetListProperty = new RuleEngineProperty("GloballyExcludedTar", new HashSet<String>(), -1);
            IProperty globallyExcludedTriggerListProperty = new RuleEngineProperty("GloballyExcludedTrig", new HashSet<String>(), -1);
            IProperty couponIndexListProperty = new RuleEngineProperty("couponIndexList", couponIndexMap, -1);
            IProperty lineIndexIDProperty = new RuleEngineProperty("lineIndexIDMap", lineIndexIDMap, -1);
           
            state.add(path, ftrProdMapProperty, 1);
            state.add(path, trigFtrProdMapProperty, 1);
            state.add(path, prodFtrMapProperty, 1);
            state.add(path, prodTrigFtrMapProperty, 1);
            state.add(path, catProdMapProperty, 1);
            state.add(path, prodCatMapProperty, 1);
            state.add(path, skuLineIndexMapProperty, 1);
            state.add(path, freeGiftQuantityIndexMapProperty, 1); 
            state.add(path, skuHighLowIndexMapProperty, 1);
            state.add(path, lineIndexListProperty, 1);
            state.add(path, globallyExcludedTargetListProperty, 1); 
            state.add(path, globallyExcludedTriggerListProperty, 1);
            state.add(path, couponIndexListProperty, 1);
            state.add(path, lineIndexIDProperty, 1);
        }
    }
    
   /**
    * Only clears the in-process flag. The pricer and priceable arguments are not used.
    */
   public void releaseState(IPricingState state, IYPMPricer pricer, IYPMPriceableEntity priceable )
   {
     state.setInProcess(false);
   }
   
    //This Method will add the new Free Gift Line to the Current State of the Rule Engine
    public void addLineToLineState(IState state, YPMPricingOrderLineImpl newFreeGiftLine, YPMPriceableOrder priceable)
    {
        List<String> lineIndices = (List<String>) state.getStateEntry("cart","lineIndexList").getProperty().getValue();
        // The item key is rebuilt from the new line's item id and unit of measure. updateLineState
        // then looks up the lines for that key in the priceable's item line map.
        ItemUOMStruct aSkuStruct = new ItemUOMStruct(newFreeGiftLine.getItem_Id(), newFreeGiftLine.getUom());
        Map<ItemUOMStruct, List<String>> skuIndexMap = (Map<ItemUOMStruct, List<String>>) state.getStateEntry("cart","itemLineIndexMap").getProperty().getValue();
        Set<ItemUOMPriceStruct> skuHighestToLowestSet = (TreeSet<ItemUOMPriceStruct>) state.getStateEntry("cart","itemHighLowIndexMap").getProperty().getValue();

        // The manual rules are loaded again through the loader rather than read from the
        // "allPassedManualRulesList" entry in the state.
        List<YPM_Pricing_Rule> allPassedManualRules = YPMManualAdjustmentRuleLoader.getAllManualRules(priceable.getContext(),priceable);

        Map<String, List<Integer>> couponIndexMap = (Map<String, List<Integer>>) state.getStateEntry("cart","couponIndexList").getProperty().getValue();
        Map<Integer, Double> freeGiftQtyMap = (Map<Integer, Double>) state.getStateEntry("cart","freeGiftQuantityIndexMap").getProperty().getValue();

        // Continues the item's free-gift total from its stored value, or from 0.0 when the item
        // has no such entry yet. For example, a stored 2.0 plus a new free gift line of quantity 1
        // gives 3.0.
        Double aggregatedFreeGiftQuantity = YFCCommon.isVoid(state.getStateEntry(aSkuStruct.getKey(),"aggregatedFreeGiftQty"))?0.0: 
                                             ((Double) state.getStateEntry(aSkuStruct.getKey(),"aggregatedFreeGiftQty").getProperty().getValue()).doubleValue();
        Map<String, String> lineIndexIDMap = (Map<String, String>) state.getStateEntry("cart","lineIndexIDMap").getProperty().getValue();
        // Lines of the item whose indices are already in lineIndices are skipped inside
        // updateLineState, so only the new line gets line properties. Its index is appended to the
        // stored list without re-sorting.
        updateLineState( priceable, (YPMRuleEngineState)state, lineIndices, aSkuStruct, skuIndexMap, skuHighestToLowestSet,
                         allPassedManualRules, couponIndexMap, freeGiftQtyMap, aggregatedFreeGiftQuantity, lineIndexIDMap);
        
    }
   
}
