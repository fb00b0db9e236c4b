package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartTotalBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeAmountStruct;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeLinePriceStruct;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeShippingChargeStruct;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * YPMExclusivityProcessor limits the pricing rules that are applied to an
 * order according to their exclusivity.
 */
public class YPMExclusivityProcessor {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);
	private final YPMRuleEngineState m_state;
	protected boolean m_isNegativeLineTotalAllowed = true;
	protected boolean m_LineShippingPhase = false;

	public static enum ExclusivityType {
		ALL,

		RULE_TYPE_ITEM_INST,

		RULE_TYPE_ITEM,

		RULE_TYPE_ORDER,

		ONE_RULE_WITHIN_ID,

		GLOBAL
	}

	public static enum Phase {
		/**
		 * Arguments are (isShipping, allowsRuleTypeItemExclusivity), so ITEM is not a shipping
		 * phase but allows item exclusivity. ORDER_TOTAL allows neither.
		 */
		ITEM(false, true),
		ORDER_TOTAL(false,false),
		SHIPPING_DISCOUNT(true,false),
		SHIPPING_SURCHARGE(true,true),
		LINE_SHIPPING_DISCOUNT(true,true);
		
		private final boolean m_allowsRuleTypeItemExclusivity;
		
		private final boolean m_isShipping;
		
		Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity) {
			m_isShipping = isShipping;
			m_allowsRuleTypeItemExclusivity=allowsRuleTypeItemExclusivity;
		}
		
		boolean allowsRuleTypeItemExclusivity() {
			return m_allowsRuleTypeItemExclusivity;
		}
		
		boolean isShipping() {
			return m_isShipping;
		}
	}

	public class ExclusiveSum {
		
		private double m_adjustmentTotal = 0;
		
		private final Map<ItemUOMStruct, List<IAction>> m_itemActionsMap = new  HashMap<ItemUOMStruct, List<IAction>>();
		
		private final Map<ItemUOMStruct, Set<String>> m_itemIndexMap = new  HashMap<ItemUOMStruct, Set<String>>();

        private HashMap<String, Map<String, LineInfo>> m_linePriceMap = new HashMap<String, Map<String, LineInfo>>(1);
        private HashMap<String, Map<String, LineInfo>> m_lineShippingChargeMap = new HashMap<String, Map<String, LineInfo>>(1);

		private HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> m_updatedRules = new HashMap<String, Map<String, Set<YPM_Pricing_Rule>>>(1);
        
		private Set<String> m_sumPriceTypes = new HashSet<String>(1);
		
        private double m_reCalculatedAdjustmentTotal = 0d;
        private double m_reCalculatedUnitAdjustment = 0.00;

        /**
         * Spreads the action's adjustment unit by unit over the lines it
         * targets for the given price type and returns the total applied.
         */
        private RuleEngineDoubleProperty getUpdatedAdjustment(BasePricingAction action,BasePricingAction multiLine, Map<String, NegativeAmountStruct> lineAmountMaps, Map<String, HashMap<String, Double>> remainingQtyMap,String priceTypeName) {
        	// Line shipping discounts work on per-line shipping charges, and every other phase
        	// works on extended prices.
        	Map<String, LineInfo> lineAmountMap = Phase.LINE_SHIPPING_DISCOUNT.equals(getRulePhase(action.getRule())) ? lineAmountMaps.get("ShippingCharge").getLineAmountMap(priceTypeName) : lineAmountMaps.get("extendedPrice").getLineAmountMap(priceTypeName);
        	double timesApplied = action.getAdjustedQuantity();
        	double remainingAdj=action.getAdjustmentToApply();
            RuleEngineDoubleProperty totalAdjustment = action.getDoubleProperty(m_state);
            // Line indices come from the distribute action when one exists. Otherwise the action
            // itself must be a MultiLineBasePricingAction.
            Iterator<String> iter =  multiLine!=null?((MultiLineBasePricingAction)multiLine).getLineIndicesOnly(priceTypeName).iterator():((MultiLineBasePricingAction)action).getLineIndicesOnly(priceTypeName).iterator();
            double actionAdjustment=action.getRuleAction().getAdjustment();

            if (action.isFixedOrFlatFee()) {
            	// A fixed or flat fee is spread evenly over the adjusted quantity. For example,
            	// -12 to apply over 4 units gives -3 per unit.
            	actionAdjustment=remainingAdj/timesApplied;
            }

            while (iter.hasNext()) {

                String lineIndex = iter.next();
                LineInfo obj = lineAmountMap.get(lineIndex);
                double origUnitPrice=YPMPriceTypeUtils.getUnitWeight(m_state, "line["+lineIndex+"]", lineIndex, priceTypeName, null).doubleValue();

                double actualTimesAppliedToLine = 0;

                // For item instance exclusivity, skip the units already used on this line.
            	int startingQty=0;
            	boolean isItemInst=getBasePricingRule(action.getRule()).getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST;
            	if(isItemInst && remainingQtyMap.containsKey(lineIndex) && remainingQtyMap.get(lineIndex).containsKey(priceTypeName)) {
            			// Item instance exclusivity starts after the units earlier actions already
            			// used. With quantity 5 and 2 units remaining, spreading starts at unit
            			// index 3.
            			startingQty=obj.getQuantity()-remainingQtyMap.get(lineIndex).get(priceTypeName).intValue();
            	}

                for (int i = startingQty; i < obj.getQuantity(); i++) {
                    RuleEngineDoubleProperty adj = action.getDoubleProperty(m_state);
                    double unitprice = obj.getUnitAmount(i);

                    if( "PERCENT".equals(action.getRuleAction().getAdjustment_Type()) ){
                        adj.add( unitprice * actionAdjustment * 0.01 );
                    }
                    else{
                    	if (!action.getRuleAction().getPricingRule().allowAdjustmentGreaterThanUnitPrice()) {
                    		// The cap compares against the original unit weight for the price
                    		// type, not the unit amount already changed by earlier rules.
                    		if (YSCDoubleUtils.greaterThan(Math.abs(actionAdjustment),origUnitPrice)) {
                    			adj.add(origUnitPrice*-1);
                    		}
                    		else {
                    			adj.add(actionAdjustment);
                    		}
                    	}
                    	else {
                    		adj.add(actionAdjustment);
                    	}

                    }

                    // Clamp the unit adjustment to what is left, so the action never spreads more
                    // than its total. For example, -2.00 with -1.50 remaining becomes -1.50.
                    if (Math.abs(adj.doubleValue()) > Math.abs(remainingAdj)) {
                        adj.multiply(0.0).add(remainingAdj);
                    }

                    /*
                     * unitDiscount = unitDiscount + adj
                     */
                    if (!updateStateLater(action)) {
                    	unitprice += adj.doubleValue();
                    	obj.setUnitAmount(i, unitprice);
                    }
                    /*
                     * adjustmentTotal = adjustmentTotal + adj
                     */
                    totalAdjustment.add(adj);
                    remainingAdj -= adj.doubleValue();
                    timesApplied -= 1;
                    actualTimesAppliedToLine++;
                    
                    // Stop once the adjusted quantity is used up or nothing remains to apply. The
                    // check at the end of the line loop repeats this so the loop over lines stops
                    // too.
                    if( ( timesApplied <= 0 ) || YFCDoubleUtils.lessThanEqualTo(Math.abs(remainingAdj), 0.0d) ) {
                        break;
                    }
                }

                // Record the units of this line still open for item instance exclusivity.
                if(isItemInst && !updateStateLater(action)) {
                	// Remaining units start from the earlier remainder, or the full line quantity
                	// the first time, less the units this action used. For example, 5 units with 2
                	// applied leaves 3.
                	double qty=obj.getQuantity();
                	if(remainingQtyMap.containsKey(lineIndex) && remainingQtyMap.get(lineIndex).containsKey(priceTypeName)) {
                		qty=remainingQtyMap.get(lineIndex).get(priceTypeName);
                	}
                	if(!remainingQtyMap.containsKey(lineIndex)) remainingQtyMap.put(lineIndex, new HashMap<String, Double>());
                	remainingQtyMap.get(lineIndex).put(priceTypeName, qty-actualTimesAppliedToLine);
                }

                if( ( timesApplied <= 0 ) || YFCDoubleUtils.lessThanEqualTo(Math.abs(remainingAdj), 0.0d) ) {
                    break;
                }
            }
            // For fixed or flat fees the returned total is forced back to the full amount to
            // apply, even if the per-unit clamp or running out of lines left part unspread. For
            // example, -12 over 4 units is still reported as -12 when only 3 units were reached.
            if (action.isFixedOrFlatFee()) {
            	totalAdjustment.multiply(0.0).add(action.getAdjustmentToApply());
            }
            action.setCumulativeAdjustment(totalAdjustment.doubleValue());
            return totalAdjustment;
        }

        /**
         * With cumulative pricing off, only negative line totals are checked.
         */
        public void updateAdjustments(ItemUOMStruct item, List<IAction> actions) {
        	_cat.beginTimer("updateAdjustments");
        	try {
            if (isCumulativePricingEnabled())
                updateAdjustments(item, actions, true);
            else{
                checkForNegativeLineTotals(true);
            }
        	}
        	finally  {
        		_cat.endTimer("updateAdjustments");
        	}

        }

        public void updateAdjustments(ItemUOMStruct item, List<IAction> actions, boolean updateAdjustments ) {
        	_cat.beginTimer("updateAdjustments");
        	try {

        		// Return early on an empty list, since the phase below is read from the first
        		// action.
        		if (actions.isEmpty()) {
        			return;
        		}
        		// The caller's list is sorted in place.
        		if (!isSequentialIdProcessing()) {
                	Collections.sort(actions, new RulesIdSorter());
                }

        		// The phase of the first action is used for the whole list.
        		Phase phase=getRulePhase(((BasePricingAction)actions.get(0)).getRule());
        		m_reCalculatedAdjustmentTotal=getReCalculatedAdjustmentTotal(phase,item);
        		
                m_reCalculatedUnitAdjustment=getReCalculatedUnitAdjustment(phase,item);

                m_linePriceMap = getItemLinePriceMap(phase,item,m_itemIndexMap.get(item),m_sumPriceTypes);
        		// The shipping charge map is built only for the line shipping discount phase and
        		// is null otherwise.
        		m_lineShippingChargeMap=phase.equals(Phase.LINE_SHIPPING_DISCOUNT) ? getItemLineShippingChargeMap(phase,item,m_itemIndexMap.get(item),m_sumPriceTypes):null;

                Map<String, NegativeAmountStruct> m_lineAmountMaps = new HashMap<String, NegativeAmountStruct>(2);
                m_lineAmountMaps.put("extendedPrice", new NegativeLinePriceStruct("extendedPrice", m_linePriceMap, m_isNegativeLineTotalAllowed));
                m_lineAmountMaps.put("ShippingCharge", new NegativeShippingChargeStruct("ShippingCharge", m_lineShippingChargeMap, false));
        		
        		// A new map on each call, so item instance usage is tracked only within this list
        		// of actions.
        		Map<String, HashMap<String, Double>> remainingQtyMap = new HashMap<String, HashMap<String, Double>>();

        		updateAdjustments( item, actions, m_lineAmountMaps, updateAdjustments, remainingQtyMap,m_updatedRules);
        	}
        	finally {
        		_cat.endTimer("updateAdjustments");
        	}
        }

        public void updateAdjustments(ItemUOMStruct item, List<IAction> actions, Map<String, NegativeAmountStruct> lineAmountStructs, boolean updateAdjustments, Map<String, HashMap<String, Double>> remainingQtyMap,HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> updatedRules) {

            double adjustmentAppliedForSum = 0.00;

            for (IAction action : actions) {

            	BasePricingAction bpa = (BasePricingAction) action;

            	if (bpa.getRule().isItemRule()) {

            		if (bpa instanceof MultiLineBasePricingAction && (bpa.applyProratedAdjustment() || ((MultiLineBasePricingAction)bpa).isDistributionEnabled(m_state))) {

            			RuleEngineDoubleProperty totalAdjustment = getUpdatedAdjustment(bpa,bpa.getDistributeAction(), lineAmountStructs, remainingQtyMap);
            			double adj = updateAdjustmentEntries(lineAmountStructs,bpa,totalAdjustment.doubleValue(),totalAdjustment.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            			// Use the amount updateAdjustmentEntries reports as applied, which can
            			// differ from the computed total.
            			totalAdjustment.multiply(0.0).add(adj);

            			adjustmentAppliedForSum += totalAdjustment.doubleValue();

            		}
            		else if(bpa.getChildActions().isEmpty()) {
            			RuleEngineDoubleProperty totalLineAdj = updateAction(bpa,lineAmountStructs,remainingQtyMap);
            			double adj = updateAdjustmentEntries(lineAmountStructs,bpa,totalLineAdj.doubleValue(), totalLineAdj.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            			totalLineAdj.multiply(0.0).add(adj);
            			adjustmentAppliedForSum+=totalLineAdj.doubleValue();
            		}
            		else {
            			double totalActionAdj=0.00d;

            			for (BasePricingAction childAction : bpa.getChildActions()) {
            				// Children with exactly zero to apply are skipped.
            				if (childAction.getAdjustmentToApply()==0.00d) continue;
            				RuleEngineDoubleProperty totalLineAdj = updateAction(childAction,lineAmountStructs,remainingQtyMap);
            				double adj = updateAdjustmentEntries(lineAmountStructs,childAction,totalLineAdj.doubleValue(), totalLineAdj.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            				totalLineAdj.multiply(0.0).add(adj);
            				totalActionAdj+=totalLineAdj.doubleValue();

            				adjustmentAppliedForSum+=totalLineAdj.doubleValue();


            			}

            			((BasePricingAction)action).setCumulativeAdjustment(totalActionAdj);

            		}

            	} 
            	else if (bpa.isTargetHighestOrLowestPrice()) {
            		RuleEngineDoubleProperty totalAdjustment = getUpdatedAdjustment(bpa,bpa.getDistributeAction(), lineAmountStructs, remainingQtyMap);
            		double adj=updateAdjustmentEntries(lineAmountStructs,bpa,totalAdjustment.doubleValue(),totalAdjustment.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules); 

            		totalAdjustment.multiply(0.0).add(adj);

            		adjustmentAppliedForSum+=totalAdjustment.doubleValue();
            	}
            	else {
            		/*
            		 * Order total and shipping adjustments. A "PERCENT"
            		 * adjustment is recalculated on the running total.
            		 */
            		RuleEngineDoubleProperty adjustedDiscount = bpa.getDoubleProperty(m_state);
            		RuleEngineDoubleProperty newAdjustment = bpa.getDoubleProperty(m_state);
            		if (YFCCommon.equals(bpa.getRuleAction().getAdjustment_Type(),
            				"PERCENT", false)) {
                        // A PERCENT rule works on the running total, which includes adjustments
                        // applied earlier in this same call. For example, -10 on a total of 100
                        // with -20 already applied adds -8.
                        adjustedDiscount.add(bpa.getRuleAction().getAdjustment().doubleValue() * (m_reCalculatedAdjustmentTotal + adjustmentAppliedForSum) * 0.01);
                        // Subtracting the negated value is the same as adding it, so this is
                        // adjustment to apply plus the recalculated discount.
                        newAdjustment.add(bpa.getAdjustmentToApply() - (adjustedDiscount.doubleValue() * -1.00));
            			
            			double adj=updateAdjustmentEntries(lineAmountStructs,bpa,newAdjustment.doubleValue(),newAdjustment.doubleValue(),updateAdjustments,remainingQtyMap,updatedRules);
            			newAdjustment.multiply(0.0).add(adj);

            			adjustmentAppliedForSum+=newAdjustment.doubleValue();
            		} else {
            			double adjustment=updateAdjustmentEntries(lineAmountStructs,bpa,bpa.getAdjustmentToApply(),bpa.getAdjustmentToApply(),updateAdjustments,remainingQtyMap,updatedRules);
            			adjustmentAppliedForSum+=adjustment;

            		}

            	} // end order rules.

            } // end of rule loop for aggregate adjustment calculation		

            // Both totals grow only by the amounts actually applied.
            m_reCalculatedAdjustmentTotal+=adjustmentAppliedForSum;
            m_adjustmentTotal += adjustmentAppliedForSum;

        }

        private double updateAdjustmentEntries(
                Map<String, NegativeAmountStruct> lineAmountStructs,
                BasePricingAction bpa, double dTotal,
                double dRemaining, boolean updateAdjustments, Map<String, HashMap<String, Double>> remainingQtyMap,HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> updatedRules) {
        	double actualAdjustmentApplied=0.00d;

        	// Children are split only when the rule is an item rule or distributes its adjustment,
        	// and it has child actions.
        	if (!((bpa.getRule().isItemRule() || bpa.getRule().distributeAdjustment()) && !bpa.getChildActions().isEmpty())) {
        		// Order-level rules that target the highest or lowest price without a line id are
        		// checked once per price type.
        		if (bpa.isTargetHighestOrLowestPrice() && !bpa.getRule().isItemRule()  && bpa.getLineId() < 0) {
        			String priceTypeName;
        			if (bpa.getDistributeAction()==null) {
        				for (BasePricingAction childAction : bpa.getChildActions()) {
        					// Only the first price type of each child's distribute action is used.
        					priceTypeName = (String) ((MultiLineBasePricingAction) childAction.getDistributeAction()).getLineIndices().keySet().iterator().next();
        					actualAdjustmentApplied+=checkActionForNegativeLineTotal(lineAmountStructs,childAction, childAction.getCumulativeAdjustment(), updateAdjustments, remainingQtyMap,updatedRules,priceTypeName);
        				}
        			}
        			else {
        				for (String l_priceTypeName : ((MultiLineBasePricingAction) bpa.getDistributeAction()).getLineIndices().keySet()) {
        					// dTotal is replaced by the distribute action's amount for each price
        					// type.
        					dTotal=((AggregatedMultiLineItemSingleUnitFlatDiscountAction)bpa.getDistributeAction()).getAdjustmentForPriceType(l_priceTypeName);
        					actualAdjustmentApplied+=checkActionForNegativeLineTotal(lineAmountStructs,bpa, dTotal, updateAdjustments, remainingQtyMap,updatedRules,l_priceTypeName);
        				}
        			}
        		}
        		else {
        			String priceTypeName = YPMConstants.YPM_DEFAULT_PRICE;
        			if (bpa instanceof BasePriceTypePricingAction) {
        				priceTypeName = ((BasePriceTypePricingAction)bpa).getPriceTypeName();
        			}

        			actualAdjustmentApplied=checkActionForNegativeLineTotal(lineAmountStructs,bpa, dTotal, updateAdjustments, remainingQtyMap,updatedRules,priceTypeName);

        		}
        	} 
        	else {
        		Iterator<BasePricingAction> iter = bpa.getChildActions().iterator();

        		while (iter.hasNext()) {
        			BasePricingAction childbpa = iter.next();
        			// Cart total children keep their own cumulative adjustment and are handled
        			// recursively.
        			if (!childbpa.getRule().isItemRule() && childbpa instanceof CartTotalBasePricingAction) {
        				actualAdjustmentApplied+=updateAdjustmentEntries(lineAmountStructs,childbpa, childbpa.getCumulativeAdjustment(), childbpa.getCumulativeAdjustment(), updateAdjustments, remainingQtyMap, updatedRules);

        			}
        			else if (iter.hasNext()) {
        				// Weighted share for this child; the last child gets the remainder.
        				RuleEngineDoubleProperty newAdjustment=bpa.getDoubleProperty(m_state);
        				newAdjustment.add((dTotal)*(getWeightRatio(bpa, childbpa)));

         			   double dnewRemaining =newAdjustment.doubleValue();
            		   dRemaining-=newAdjustment.doubleValue();
            		   actualAdjustmentApplied+=updateAdjustmentEntries(lineAmountStructs,childbpa, newAdjustment.doubleValue(), dnewRemaining, updateAdjustments, remainingQtyMap,updatedRules);
	                                   }
                    else {
                            actualAdjustmentApplied+=updateAdjustmentEntries(lineAmountStructs,childbpa, dRemaining,dRemaining, updateAdjustments, remainingQtyMap,updatedRules);
                    }

            	}
            }
            // Overwrites the cumulative adjustment with the sum actually applied.
            bpa.setCumulativeAdjustment(actualAdjustmentApplied);
            return actualAdjustmentApplied;
        }

		public boolean hasActions() {
			return !m_itemActionsMap.isEmpty();
		}
		
		public void addSum(ExclusiveSum sum, boolean excludeFixedPrice,ItemUOMStruct item, boolean resetSum) {
			
			if (sum.getItemActions(item)!=null) {
				for (IAction action : sum.getItemActions(item)) {
				
					addAction(action, excludeFixedPrice, item);

				}
			}

			// With cumulative pricing, adjustments are recalculated from this sum's actions for
			// the item. Otherwise lines are checked only when negative totals are not allowed or
			// in the line shipping phase.
			if (isCumulativePricingEnabled()) {
				if (resetSum) resetAdjustment();

				getReAdjustedAdjustment(item,getItemActions(item));

			}
			else if (!isCumulativePricingEnabled() && (!m_isNegativeLineTotalAllowed || m_LineShippingPhase)) 
			{
				checkForNegativeLineTotals(false);
			}

        }

		/**
		 * Adds a sum to this one.
		 * 
		 * @param sum
		 * @param recalculateAdjustments
		 */
		public void addSum(ExclusiveSum sum,
				boolean recalculateAdjustments) {
			// A null sum is ignored.
			if (sum != null) {
				initSum(sum);

				// Without recalculation the other sum's total is added as is. With recalculation
				// the total is reset and rebuilt below, so it is not counted twice.
				if (isCumulativePricingEnabled() && !recalculateAdjustments)
					m_adjustmentTotal += sum.getAdjustmentTotal();

				for (ItemUOMStruct item : sum.getPriceMap().keySet()) {

					addItemActions(item, sum.getItemActions(item));
				}
				if (isCumulativePricingEnabled() && recalculateAdjustments) {
					resetAdjustment();
					for (ItemUOMStruct item : getPriceMap().keySet())
					if (!getItemActions(item).isEmpty()) getReAdjustedAdjustment(item,getItemActions(item));
				}


				else if (!isCumulativePricingEnabled() && (!m_isNegativeLineTotalAllowed || m_LineShippingPhase)) 
				{
					
					checkForNegativeLineTotals(false);

				}

			}
		}
	}
}
