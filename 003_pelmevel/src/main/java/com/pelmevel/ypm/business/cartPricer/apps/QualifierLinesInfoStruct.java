/*
 * Spreads a multi-line pricing rule's total adjustment over the cart lines that qualified for it
 * and the lines it targets, reading line data from a rules-engine state. Each instance binds a
 * state, a rule and an action, and optionally a combo-count solution whose criteria list gives the
 * qualifying items and their condition quantities. calculateProratedAdjustment collects target
 * lines from the action's child actions or consumed quantities, picks qualifier lines by
 * descending unit price, and splits the adjustment by quantity-times-unit-price weight.
 * performProrate then gives each item's prorate action its share. A ProrateStruct passed in by the
 * caller keeps per-criteria remainders and totals, so repeated calls count only new combos; coupon
 * references are handed to lines in criteria-quantity steps.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemProrateDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBeanState;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class QualifierLinesInfoStruct {
	
	private static final YFCLogCategory _cat = YFCLogCategory.instance(QualifierLinesInfoStruct.class);

	private final IState m_state;
	
	private final BasePricingRule m_rule;
	
	private final MultiLineBasePricingAction m_action;
	
	/**
	 * Combo count from the caller or the solution; it stays null in the constructors that take no
	 * count solution.
	 */
	private final Double m_numCombos;
	
	private final ComboCountSolution m_countSolution;

	private final RuleCriteriaState m_ruleCriteriaState;
	
	/**
	 * Set to -1 when no criteria id is given. It is the key into a ProrateStruct's
	 * criteriaRemainingMap and criteriaTotalMap.
	 */
	private final int m_ruleCriteriaId;

	/**
	 * Defaults to 1. It scales the occurrence limit when all combination items are discounted, and
	 * it is the combo quantity passed to getTargetQuantity.
	 */
	private final double m_ruleCriteriaQuantity;
	
	/**
	 * Line indexes, held as strings, of the qualifier lines; getQualifierLines translates them to
	 * line ids.
	 */
	private Set<String> m_qualiferLines;
	
	/**
	 * Built on the first getQualifierLines call and then reused; setQualifierLines does not clear
	 * it, so the ids reflect the indexes present at that first call.
	 */
	private Set<String> m_qualifierLineIDs = null;
	
	/**
	 * Line index to coupon references assigned to that line; null until setAssignedReferenceMap is
	 * called.
	 */
	Map<String,Set<YPMPricingCouponLineReference>> m_assignedReferenceMap = null;
	
	/**
	 * When set, getMaxTimesCanBeApplied never returns more than this value.
	 */
	private Double m_remainderQty = null;

	/**
	 * Without a solution, every line index of the action counts as a qualifier,
	 * qualiferLineComboMap stays null and m_QtyMap is not filled.
	 */
	public QualifierLinesInfoStruct(IState state, BasePricingRule rule, MultiLineBasePricingAction action) {
		m_state = state;
		m_rule = rule;
		m_action = action;
		m_countSolution = null;
		m_numCombos = null;
		m_ruleCriteriaState = null;
		m_ruleCriteriaId = -1;
		m_ruleCriteriaQuantity=1;
		m_qualiferLines = m_action.getAllLineIndices();
	}

	public QualifierLinesInfoStruct(IState state, BasePricingRule rule, MultiLineBasePricingAction action, 
			double numCombos, ComboCountSolution countSolution, int ruleCriteriaId, double ruleCriteriaQuantity) {
		m_state = state;
		m_rule = rule;
		m_action = action;
		m_countSolution = countSolution;
		m_numCombos = numCombos;
		m_ruleCriteriaState = null;
		m_ruleCriteriaId = ruleCriteriaId;
		m_ruleCriteriaQuantity = ruleCriteriaQuantity;
		// The helper reads m_countSolution and m_rule from the fields, not from its argument, so
		// both assignments must come before this call.
		m_qualiferLines = getQualifierLinesFromSoltion(state, countSolution);
		// Takes a snapshot of each qualifier line's quantity into m_QtyMap, which findQuantity
		// later draws down.
		initializeQualiferQtyMap();
	}

	/**
	 * Like the previous constructor, but the combo count comes from the solution, and the criteria
	 * id and quantity take their defaults of -1 and 1.
	 */
	public QualifierLinesInfoStruct(IState state,BasePricingRule rule,MultiLineBasePricingAction action,ComboCountSolution countSolution) {
		m_state = state;
		m_rule = rule;
		m_action = action;
		m_countSolution = countSolution;
		m_numCombos = countSolution.getCombinationCount();
		m_ruleCriteriaState = null;
		m_ruleCriteriaId = -1;
		m_ruleCriteriaQuantity=1;
		m_qualiferLines = getQualifierLinesFromSoltion(state, countSolution);
		initializeQualiferQtyMap();
	}

	/**
	 * Keeps the given criteria state, which the ITEM_QUANTITY top-up in getTargetProrateInfo uses
	 * to fill qualifier lines. No quantity snapshot is taken and qualiferLineComboMap stays null.
	 */
	public QualifierLinesInfoStruct(IState state, BasePricingRule rule, MultiLineBasePricingAction action,
			RuleCriteriaState ruleCriteria, int ruleCriteriaId, Set<String> qualifierLines) {
		m_state = state;
		m_rule = rule;
		m_action = action;
		m_countSolution = null;
		m_numCombos = null;
		m_ruleCriteriaState = ruleCriteria;
		m_ruleCriteriaId = ruleCriteriaId;
		m_ruleCriteriaQuantity= 1;
		m_qualiferLines = qualifierLines;
	}
	

	/**
	 * Copies the rule context from info but binds another action. The qualifier set object is
	 * shared with info. The consumed amount, remainder quantity, reference map and caches start
	 * fresh.
	 */
	public QualifierLinesInfoStruct(MultiLineBasePricingAction action,
			QualifierLinesInfoStruct info){
		m_state = info.m_state;
		m_rule = info.m_rule;
		m_action = action;
		m_countSolution = info.m_countSolution; 
		m_numCombos = info.m_numCombos;
		m_ruleCriteriaState = info.m_ruleCriteriaState;
		m_ruleCriteriaId = info.m_ruleCriteriaId;
		m_ruleCriteriaQuantity= info.m_ruleCriteriaQuantity;
		m_qualiferLines = info.m_qualiferLines;
	}
	
	public MultiLineBasePricingAction getAction(){
		return m_action;
	}

	/**
	 * Used as timesApplied on the fixed-price path of getTargetProrateInfo, where it is unboxed,
	 * so it has to be set before that path runs.
	 */
	private Double m_totalAmountConsumed = null;
	
	public void setTotalAmountConsumed(double num){
		m_totalAmountConsumed = num;
	}
	
	public BasePricingRule getBasePricingRule(){
		return m_rule;
	}
	
	public Set<String> getQualifierLines(){
		
		if(m_qualifierLineIDs == null){
			if (m_qualiferLines != null && !m_qualiferLines.isEmpty()) {
				m_qualifierLineIDs = new HashSet<String>(m_qualiferLines.size());
				
				//collect the line ids of the qualifier line indexes, falling back to the index
				for (IYPMPriceableEntityLine line : ((YPMRuleEngineState)m_state).getPriceable().getPricingLineList()) {
					if (m_qualiferLines.contains(Integer.toString(line.getLineIndex()))) {
						if (line.getLine_Id() != null) {
							m_qualifierLineIDs.add(line.getLine_Id());
						} else {
							m_qualifierLineIDs.add(Integer.toString(line.getLineIndex()));
						}
					}
				}
			} else {
				// no qualifier line indexes, so there are no qualifier lines
				m_qualifierLineIDs = Collections.emptySet();
			}
		}

		return m_qualifierLineIDs;
	}
	
	public Set<String> getLineIndexesForDistribution(){
		
		return m_action.getAllLineIndicesForDistribution();
	}
	
	/**
	 * Builds a ProrateStruct holding the lines and the adjustment for one price type. COMBINATION
	 * rules split the adjustment between qualifier and target lines, ITEM_QUANTITY rules put it
	 * all on the target lines, and any other rule type gets null. Unless makeAdjustmentFinal is
	 * set, the action's child actions for this price type are removed. usedIndexes,
	 * remainingQuantityMap and ruleInfo carry state between calls for related rules.
	 */
	public ProrateStruct calculateProratedAdjustment(boolean makeAdjustmentFinal, Set<String> usedIndexes, String priceTypeName, Map<String,HashMap<String, Double>> remainingQuantityMap, ProrateStruct ruleInfo){
		
		ProrateStruct prorateInfo = null;
		double adjustmentToApply = getAdjustmentToApply(priceTypeName);

		if ("COMBINATION".equals(m_rule.getPricingCartRule().getRule_Type())) {
			ProrateStruct targetInfo = new ProrateStruct();
			// Fills targetInfo with the target lines and coupon references and returns the number
			// of target units applied.
			double timesApplied = getTargetProrateInfo(m_rule, m_action, targetInfo, priceTypeName, null);
			
			double numCombos = getNumCombos(timesApplied, ruleInfo);
			
			// No new combos are left for this criteria, so the whole adjustment goes to the target
			// lines.
			if(YFCDoubleUtils.lessThanEqualTo(numCombos, 0)){
				targetInfo.adjustment = adjustmentToApply;
				prorateInfo = targetInfo;
				clearChildActions(makeAdjustmentFinal, priceTypeName);
			}
			else{
				//if the condition is spanning rules then we may double up on the coupons across the two rules.
				//thus remove the consumed coupon from the target rule if they have been used on the criteria rule
				filterAlreadyAppliedRefs(targetInfo, ruleInfo);
				// Pulls qualifier quantity for numCombos applications from each criteria, skipping
				// coupon references that the criteria rule already used.
				prorateInfo = getQualiferProrateInfo(m_action, targetInfo, numCombos, usedIndexes, priceTypeName, remainingQuantityMap, ruleInfo);
	
				
				// A copy of the cart's linePriceTotal property; multiply(0.0).add(x) resets it and
				// loads the share, so the share is computed with the property's own arithmetic.
				RuleEngineDoubleProperty adjustmentProp = getDoubleProperty(m_state);
	
				//if the targets overlap the trigger or distribute across is used, only the qualifier weight counts
				double totalWeight = (m_rule.getTriggerItems().containsAll(m_action.getActionTargetedItems(m_state)) 
							|| (m_action.isDistributeAcross() && m_action.isTargetHighestOrLowestPrice())) ? prorateInfo.totalWeight
							: prorateInfo.totalWeight + targetInfo.totalWeight;
	
				//apply the adjustment across the triggered items
				prorateInfo.adjustment += adjustmentToApply;
				
				// qualifierAdj = adjustment × qualifierWeight / totalWeight. Example: adjustment
				// -10, qualifier weight 30, target weight 70 gives -3 for qualifiers and -7 for
				// targets. When the targets are among the triggers, totalWeight is the qualifier
				// weight alone, so qualifierAdj is -10 and targetAdj is 0.
				double qualifierAdj = adjustmentProp.multiply(0.0).add(adjustmentToApply * (prorateInfo.totalWeight / totalWeight)).doubleValue();
	
				double targetAdj = adjustmentToApply - qualifierAdj;
				
				// Target lines are merged in only when they get a nonzero share. add merges line
				// actions for the same item and sums the weights.
				if(YFCDoubleUtils.greaterThan(Math.abs(targetAdj), 0)){
					//apply the adjustment across all the items.
					prorateInfo.add(targetInfo);
				}
				
				// Children for this price type are removed here; when the adjustment is not final,
				// performProrate adds the prorate actions' children back to the action.
				clearChildActions(makeAdjustmentFinal, priceTypeName);
			}
		} else if ("ITEM_QUANTITY".equals(m_rule.getPricingCartRule().getRule_Type())) {
			// The adjustment goes entirely to the target lines that getTargetProrateInfo collects.
			prorateInfo = new ProrateStruct();
			prorateInfo.adjustment = adjustmentToApply;
		
			getTargetProrateInfo(m_rule, m_action, prorateInfo, priceTypeName, null);
		}
		
		return prorateInfo;
	}
	
	/**
	 * Removes children whose price type matches; a child that is not a BasePriceTypePricingAction
	 * counts as the default price type. Nothing is removed when the adjustment is final.
	 */
	private void clearChildActions(boolean makeAdjustmentFinal, String priceTypeName){
		
		if (!makeAdjustmentFinal) {
			Iterator<BasePricingAction> it = m_action.getChildActions().iterator();
			while(it.hasNext()){
				String bPriceType = YPMConstants.YPM_DEFAULT_PRICE;
				BasePricingAction b = it.next();
				if (b instanceof BasePriceTypePricingAction)
				{
					bPriceType = ((BasePriceTypePricingAction)b).getPriceTypeName();						
				}
				if (YFCCommon.equals(bPriceType, priceTypeName))
				{
					it.remove();
				}
			}	
		}
	}
	
	/**
	 * Removes from targetInfo any reference already in ruleInfo.refList, using the references'
	 * equals, so no coupon is counted twice across the two rules.
	 */
	private void filterAlreadyAppliedRefs(ProrateStruct targetInfo, ProrateStruct ruleInfo){

		Iterator<YPMPricingCouponLineReference> it = targetInfo.refList.iterator();
		while(it.hasNext()){
			YPMPricingCouponLineReference ref = it.next();
			if(ruleInfo.refList.contains(ref)){
				it.remove();
			}
		}
	}
	
	/**
	 * Turns applied target units into new combos for this criteria, using ruleInfo's remainder and
	 * running total. Example: target quantity 3, 7 units, no remainder, maxTimesApplied 1. The
	 * remainder is 3 − 7%3 = 2, the combos are ceil(7/3) = 3, the total becomes 3, and the method
	 * returns 3 − 1 = 2. A later call with 5 units first spends the remainder of 2, leaving 3
	 * units, which make 1 combo, for a total of 4 and a return of 1.
	 */
	private double getNumCombos(double timesApplied, ProrateStruct ruleInfo) {
		
		//if there is a criteria remainder, subtract that from the total number
		if(ruleInfo.criteriaRemainingMap.containsKey(getRuleCriteriaId())
				&& YFCDoubleUtils.greaterThan(ruleInfo.criteriaRemainingMap.get(getRuleCriteriaId()), 0)){
			
			// Units still owed to an earlier rounded-up combo are used first. If the units don't
			// cover the remainder, they only shrink it and no new combo is counted.
			double criteriaRemainder= ruleInfo.criteriaRemainingMap.get(getRuleCriteriaId());
			
			if(YFCDoubleUtils.greaterThanEqualTo(timesApplied, criteriaRemainder )){
				timesApplied -= criteriaRemainder;
				ruleInfo.criteriaRemainingMap.put(getRuleCriteriaId(), 0d);
			}
			else{
				criteriaRemainder-=timesApplied;
				timesApplied = 0;
				ruleInfo.criteriaRemainingMap.put(getRuleCriteriaId(), criteriaRemainder);
			}
		}
		
		double numCombos = 0;
		
		if(YFCDoubleUtils.greaterThan(timesApplied, 0)){
			
			double targetQuantity = getTargetQuantity();
			
			// Any units still owed to fill the rounded-up combo are kept as this criteria's
			// remainder for the next call.
			double remainder = timesApplied % targetQuantity;
			if(YFCDoubleUtils.greaterThan(remainder, 0)){
				remainder = targetQuantity - remainder;
			}
			
			// Fewer units than the target quantity still count as one combo. Example: 1 unit with
			// a target quantity of 3 gives 1 combo and a remainder of 2.
			numCombos = timesApplied / targetQuantity;  //this may end up being fractional
			
			if(YSCDoubleUtils.greaterThanEqualTo(numCombos, 1)){
				numCombos = Math.ceil(numCombos);
			}
			else{
				numCombos =1;
			}

			ruleInfo.criteriaRemainingMap.put(getRuleCriteriaId(), remainder);
		}
			
		//if numCombos remain above zero, add them to the criteria total and only count
		//the combos beyond the times the rule has already been applied
		if(YFCDoubleUtils.greaterThan(numCombos, 0)){
			// A running total of combos per criteria id, across every call that shares this
			// ruleInfo.
			if(ruleInfo.criteriaTotalMap.containsKey(getRuleCriteriaId())){
				ruleInfo.criteriaTotalMap.put(getRuleCriteriaId(), 
						ruleInfo.criteriaTotalMap.get(getRuleCriteriaId()) + numCombos);
			}
			else{
				ruleInfo.criteriaTotalMap.put(getRuleCriteriaId(), numCombos);
			}
			
			// maxTimesApplied is shared by all criteria ids, so only a total that passes the
			// highest total so far yields new combos. Example: criteria A at 3, then criteria B at
			// 2, gives 0 for B.
			if(YFCDoubleUtils.greaterThan(ruleInfo.criteriaTotalMap.get(getRuleCriteriaId()), ruleInfo.maxTimesApplied)){
				numCombos = ruleInfo.criteriaTotalMap.get(getRuleCriteriaId()) - ruleInfo.maxTimesApplied;
				ruleInfo.maxTimesApplied = ruleInfo.criteriaTotalMap.get(getRuleCriteriaId());
			}
			else{
				
				numCombos = 0;
			}
		}
		
		return numCombos;
	}
	
	/**
	 * Takes the price type's total adjustment, or 0 if it is absent. With cumulative pricing, a
	 * nonzero cumulative total replaces it; a zero or missing cumulative entry keeps the plain
	 * total.
	 */
	public double getAdjustmentToApply(String priceTypeName){
		
	    HashMap<String, Double> adjustmentMap = m_action.getTotalAdjustmentForPriceTypeMap();
		double adjustment = adjustmentMap.containsKey(priceTypeName)?adjustmentMap.get(priceTypeName):0;
		
		//if cumulative pricing is enabled then return the cumulative adjustment instead of acutal adjustment
		if (((YPMRuleEngineState)m_state).isCumulativePricingEnabled())
		{
			adjustmentMap = m_action.getTotalCumulativeAdjustmentForPriceTypeMap();					
			if(adjustmentMap.containsKey(priceTypeName) && adjustmentMap.get(priceTypeName)!= 0){
				adjustment = adjustmentMap.get(priceTypeName);
			}
		}
		
		return adjustment;
	}
	

	/**
	 * Applies the adjustment that calculateProratedAdjustment stored in the struct.
	 */
	public static void performProrate(IState state, MultiLineBasePricingAction action, ProrateStruct struct, boolean makeAdjustmentFinal) {
	
		applyAdjustment(state, action, struct, struct.adjustment, makeAdjustmentFinal);
	}
		
	/**
	 * Starts from the occurrence limit: the target occurrence limit for SPECIFIC_NUMBER or for a
	 * regular mix-and-match absolute or per-item rule that has one, 1 for SINGLE_ITEM, otherwise
	 * unbounded. It is then capped in turn. Example: limit 2, criteria quantity 3 and
	 * Discount_All_Combination_Items "Y" give 6; a COMBINATION rule with 1 combo and target
	 * quantity 3 lowers it to 3, before the reference filter and the remainder quantity apply.
	 */
	public double getMaxTimesCanBeApplied(){
		
		double maxLimit = 0;
		
		if("SPECIFIC_NUMBER".equals(m_action.getRuleAction().getWhen_To_Apply()) ||
				 (m_action.isRegularMixNMatchAbsOrPerItemRule() && !YFCObject.isVoid(m_action.getRuleAction().getTarget_Occurrence_Limit()))){
		
			maxLimit = m_action.getRuleAction().getTarget_Occurrence_Limit();

			// if the rule uses distribute rule on all combination items,
			// you
			// will be in here for regular and mix and match rules, and you
			// need
			// to consider the number of qualifying items because this is
			// actually the
			// qualifying quantity, and the criteria quantity is the amount
			// of
			// rule times a certain item needs to be purchased in order to
			// satisfy
			// the rule one time. the distribution target quantity needs to
			// be
			// multiplied by the number of times a certain item needs to be
			// purchased to figure out the number of times the current item
			// will have the rule applied against it
			if ("Y".equals(m_rule.getPricingCartRule().getDiscount_All_Combination_Items())) {
				maxLimit = maxLimit * m_ruleCriteriaQuantity;
			}
		}
		else if("SINGLE_ITEM".equals(m_action.getRuleAction().getWhen_To_Apply())){
			
				maxLimit =  1;
		}
		else{
			maxLimit = Double.MAX_VALUE;
		}
		
		if(!m_rule.isRegularWithMaxAbsoluteAdjustment() && "COMBINATION".equals(m_rule.getPricingCartRule().getRule_Type())){
			
			// This line unboxes m_numCombos, so it relies on a constructor that set a combo count.
			maxLimit = YFCDoubleUtils.min(m_numCombos * getTargetQuantity(), maxLimit);
		}
		
		if(!YFCObject.isVoid(m_action.getReferenceLimitFilter())){
			maxLimit = YFCDoubleUtils.min(maxLimit, m_action.getReferenceLimitFilter().getMaxTimesCanBeApplied());
		}
		
		// further restrict the maxLimit if the action's primary line index has a quantity 
		if (m_remainderQty != null) {
			maxLimit = YFCDoubleUtils.min(maxLimit, m_remainderQty);
		}
		
		_cat.verbose(" getMaxTimesCanBeApplied maxLimit :" + maxLimit + "  numCombs:" + (m_numCombos != null ? m_numCombos : ""));
		
		return maxLimit;		
	}

	/**
	 * Counts applied target units only; no prorate data is built.
	 */
	public double getActualTimesApplied(String priceTypeName) {
		
		return getTargetProrateInfo(m_rule, m_action, null, priceTypeName, null);
	}

	/**
	 * Also subtracts the counted units from the per-line quantities for this price type in
	 * quantityMap, creating that inner map if it is absent.
	 */
	public double getActualTimesApplied(String priceTypeName, Map<String,HashMap<String, Double>> quantityMap) {
		
		return getTargetProrateInfo(m_rule, m_action, null, priceTypeName, quantityMap);
	}

	
	public int getRuleCriteriaId(){
		return m_ruleCriteriaId;
	}
	
	/**
	 * Neither the cached line ids nor m_QtyMap are rebuilt.
	 */
	public void setQualifierLines(Set<String> qualifierLines){
		m_qualiferLines=qualifierLines;
	}
	
	
	public double getRuleCriteriaQuantity(){
		return m_ruleCriteriaQuantity;
	}
	
	/**
	 * For each criteria item with positive quantity, adds the lines matching the rule's free-gift
	 * type and records the item's condition quantity in qualiferLineComboMap. If an item appears
	 * in several criteria, the later condition quantity overwrites the earlier one.
	 */
	private Set<String> getQualifierLinesFromSoltion(IState state, ComboCountSolution countSolution) {
		YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();

		Set<String> qualiferLines = new HashSet<String>();
		qualiferLineComboMap = new HashMap<ItemUOMStruct, Double>();
		for (RuleCriteriaState iPropState : m_countSolution.getCriteriaList()) {
			Iterator<ItemBeanState> itemIter = iPropState.iterator();
			while (itemIter.hasNext()) {
				ItemBeanState itemBean = itemIter.next();
				if(itemBean.getQty() <=0){
					continue;
				}
				ItemUOMStruct item = new ItemUOMStruct(itemBean.getItemId(), itemBean.getUom());
				qualiferLines.addAll(freeGiftUtils.getLinesMatchingFreeGiftRuleType((YPMRuleEngineState) state,
						m_rule.getPricingCartRule(), item));
				qualiferLineComboMap.put(item,iPropState.getConditionQty());
			}
		}

		return qualiferLines;
	}

	/**
	 * Each call returns a new base copy of the cart's linePriceTotal property, used as a number
	 * builder.
	 */
	private static RuleEngineDoubleProperty getDoubleProperty(IState state) {
		
		IStateEntry ret = state.getStateEntry("cart", "linePriceTotal");
		return ((RuleEngineDoubleProperty)ret.getProperty()).getBaseCopy();
	}
	
	//map that keeps track of the current remaining quantity for line, priceTypeName
	private double getTargetProrateInfo(BasePricingRule rule, MultiLineBasePricingAction action, ProrateStruct targetInfo, String priceTypeName
			, Map<String, HashMap<String, Double>> priceTypeQuantityMap){
		
		// Counts the target units applied for priceTypeName. With targetInfo, it also records each
		// line's quantity and weight in a prorate action; with a quantity map, it subtracts those
		// units from the remaining line quantities. The count comes from one of three sources: the
		// consumed amount for fixed-price actions, the total consumed quantity when distribution
		// is enabled, or otherwise the adjusted quantities of children that carry a nonzero
		// adjustment for this price type.
		double timesApplied = 0;
		
		MultiLineItemProrateDiscountAction prorateAction = null;
		
		_cat.verbose(" getTargetProrateInfo :" + m_rule.getPricingCartRule().getPricing_Rule_Name());

		
		if(targetInfo!=null){
			// A prorate action is built only when there is a targetInfo to fill; otherwise the
			// method only counts.
			prorateAction = new MultiLineItemProrateDiscountAction(priceTypeName, action.getRuleAction());
		}	
		
		HashMap<String, Double> quantityMap = null;
		
		quantityMap = priceTypeQuantityMap != null ? priceTypeQuantityMap.get(priceTypeName) : null;
		
		// The new inner map is stored in the caller's map so the subtractions made here stay
		// visible to later calls.
		if (quantityMap == null && priceTypeQuantityMap != null) {
			quantityMap = new HashMap<String, Double>();
			priceTypeQuantityMap.put(priceTypeName, quantityMap);
		}

		
		if(action.isFixedPrice()){
			
			timesApplied = m_totalAmountConsumed;
		
			if (quantityMap != null || (targetInfo != null && ("ITEM_QUANTITY".equals(rule.getPricingCartRule()
					.getRule_Type()) || !rule.getTriggerItems().containsAll(action.getActionTargetedItems(m_state))))) {
				
				//when item based then  we have to update the children with price type and there price line index 
				//finding adjusted price line indices that is not neccessarily available from consumed quantity
				Map<String, HashMap<String, Double>> actionQtyMap = action.getConsumedQuantityMapForThisAction();
	
				// Each line's consumed quantity for this price type is both subtracted and
				// weighted at the line's unit weight.
				for (String lineIndex : actionQtyMap.keySet()) {
					String path = "line[" + lineIndex + "]";
					double qtyToUse = actionQtyMap.get(lineIndex).get(priceTypeName);
					updateQuantityMap(quantityMap, action, qtyToUse, lineIndex);
					if(prorateAction!=null){
						double unitPrice = YPMPriceTypeUtils.getUnitWeight(m_state, path, lineIndex,priceTypeName,
								null).doubleValue();
						prorateAction.addLineIndex(lineIndex, qtyToUse, unitPrice * qtyToUse);
						
					}
				}
			}
		}
		else{

			// Distribution path: used when the action does not prorate itself, is not a
			// distribute-across action aimed at the highest or lowest price, and distribution is
			// enabled.
			if(!action.applyProratedAdjustment()  && 
					(!action.isDistributeAcross() || !action.isTargetHighestOrLowestPrice()) 
						&& action.isDistributionEnabled(m_state)){
				
				//when using distribute across combo, the usage info comes from the line.
				timesApplied = action.getTotalConsumedQuantityForPriceType(priceTypeName);
				
				_cat.verbose(" getTargetProrateInfo Distribution enabled timesApplied:" + timesApplied);
				
				if(targetInfo!=null || quantityMap!=null){
					// Lines are filled in the order getLineIndicesOnly returns them, up to
					// timesApplied units.
					getFullQuantityNeededForItem(action, action.getLineIndicesOnly(priceTypeName).iterator(), prorateAction, timesApplied, priceTypeName, quantityMap);
				}
				
			}
			else{
			
			//calculate times applied using children
			for(BasePricingAction child: action.getChildActions()){
				
				String childPriceType = YPMConstants.YPM_DEFAULT_PRICE;
				if (child instanceof BasePriceTypePricingAction)
				{
					childPriceType = ((BasePriceTypePricingAction)child).getPriceTypeName();	
				}	
				
				// Children that carry no adjustment or belong to another price type add nothing to
				// the count.
				if (YFCCommon.equals(childPriceType, priceTypeName)
						&& YFCDoubleUtils.greaterThan(Math.abs(child.getAdjustmentToApply()), 0)) {
					
					String index = Integer.toString(child.getLineId());
					String path = "line[" + index + "]";
		
					double unitPrice = YPMPriceTypeUtils.getUnitWeight(m_state, path, index, priceTypeName,
							null).doubleValue();
					
					double qty = child.getAdjustedQuantity();
					updateQuantityMap(quantityMap, child, qty, index);
					double weight = qty * unitPrice;
					timesApplied += qty;
		
					_cat.verbose(" getTargetProrateInfo child qty:" + qty + "  timesApplied:" + timesApplied);
		
					if (targetInfo != null) {
		
						List<YPMPricingCouponLineReference> refs = null;
		
						if (rule.getPricingCartRule().isCouponRule() && rule.getNumValidReferences() > 0) {
		
							// Requests one coupon reference per unit; the (int) cast truncates, so
							// a quantity of 2.5 asks for 2.
							refs = rule.getNextReferences((int) qty, priceTypeName, this);
							targetInfo.refList.addAll(refs);
						}
		
						prorateAction.addLineIndex(Integer.toString(child.getLineId()), qty, weight, refs);
					}
		
				}
				
			}	
			}
			
			// For ITEM_QUANTITY rules that applied fewer units than the action quantity, the
			// prorate action is rebuilt to cover the full quantity. It is filled first from the
			// lines it already held, then from the other lines of this price type, and for
			// mix-and-match rules finally from qualifier lines. Example: quantity 3 with 1 unit
			// applied needs 2 more units. These fills pass no quantity map, so they subtract
			// nothing.
			if(targetInfo!=null && "ITEM_QUANTITY".equals(rule.getPricingCartRule().getRule_Type()) 
						&& YFCDoubleUtils.lessThan(timesApplied, action.ruleAction.getQuantity()) ){
				
				 double quantityNeeded= action.ruleAction.getQuantity();
				//if the target is also part of the trigger then add the required quantity. 
				//if there remains additional quantity then duplicate the applicable part of the prorateaction info for qualifiier lines as well
				
				Collection<String> actionIndexes = prorateAction.getLineIndices();
				
				prorateAction = new MultiLineItemProrateDiscountAction(priceTypeName, action.getRuleAction());
				
				quantityNeeded = getFullQuantityNeededForItem(action, actionIndexes.iterator(),
						prorateAction, quantityNeeded, priceTypeName,null);
			
				if(YFCDoubleUtils.greaterThan(quantityNeeded, 0)){
					//find the remaining from the consumed quantites
					//add the first set of lines and duplicate that for qualifying items
					quantityNeeded =  getFullQuantityNeededForItem(action, action.getLineIndicesOnly(priceTypeName).iterator(),
							prorateAction, quantityNeeded, priceTypeName, null);
				}
				
				if(YFCDoubleUtils.greaterThan(quantityNeeded, 0) && rule.isMixNMatchAbsOrPerItemRule()){
					//fill in the qualifying lines with the same quantity
					getRuleCriteriaQualifierInfo(targetInfo, m_ruleCriteriaState, action, quantityNeeded,
							true,action.getActionTargetedItems(m_state), Collections.emptySet(), priceTypeName, null, null,null);
					
				}
			}
		}
			
		

		if(targetInfo!=null){
			
			//so far this is based on target triggered quantities
			targetInfo.lineActions.put(action.getActionTargetedItems(m_state).iterator().next(), prorateAction);
		
			targetInfo.totalWeight = 0;
			for(MultiLineItemProrateDiscountAction qualifierAction : targetInfo.lineActions.values()){
				
				 targetInfo.lineIndexes.addAll(qualifierAction.getLineIndices());
				 targetInfo.totalWeight += qualifierAction.getTotalWeight();
			
			}
		}
		
		_cat.verbose(" getTargetProrateInfo timesApplied:" + timesApplied);
		
		return timesApplied;
	}
	
	
	/**
	 * Works through the lines in order and takes min(remaining, needed) from each, skipping lines
	 * already in the prorate action and lines with nothing left. It returns the quantity still
	 * unmet. Example: needing 5 from lines with 2 and 4 remaining takes 2, then 3, and returns 0.
	 */
	private double getFullQuantityNeededForItem(MultiLineBasePricingAction action, Iterator<String> indexIter, MultiLineItemProrateDiscountAction prorateAction, 
			double quantityNeeded, String priceTypeName, Map<String, Double> quantityMap){
		
		while(indexIter.hasNext()){
			
			String index = indexIter.next();
			String path = "line[" + index + "]";
			
			//already exists for this line
			if (prorateAction != null && prorateAction.getLineIndices().contains(index)) {
				continue;
			}
			
			double unitPrice = YPMPriceTypeUtils
					.getUnitWeight(m_state, path, index, priceTypeName, null).doubleValue();
			// Uses the running quantity from quantityMap when it has one, otherwise the line's
			// full quantity.
			double lineQty = getRemainingQty(quantityMap, action, index);
			
			if(YFCDoubleUtils.lessThanEqualTo(lineQty, 0)){
				continue;
			}
			
			double qty = YFCDoubleUtils.min(lineQty, quantityNeeded);
			double weight = qty * unitPrice;
			updateQuantityMap(quantityMap, action, qty, index);
			
			if (prorateAction != null) {
				prorateAction.addLineIndex(index, qty, weight);
			}

			quantityNeeded -= qty;
	
			if (YFCDoubleUtils.lessThanEqualTo(quantityNeeded, 0)) {
				break;
			}

		}
		
		return quantityNeeded;
	}
	
	
	 
	/**
	 * Collects qualifier lines for each criteria of the solution into a new struct, then sums
	 * their weights and line indexes.
	 */
	private ProrateStruct getQualiferProrateInfo(MultiLineBasePricingAction action, ProrateStruct targetInfo, double actionTimesApplied,
			Set<String> usedIndexes, String priceTypeName, Map<String,HashMap<String, Double>> remainingQuantityMap, ProrateStruct ruleInfo){
		
		ProrateStruct prorateInfo = new ProrateStruct();

		//calculate the prorated adjustment based on the total price for each item
		//remember to take out prorated adjustment for item when that item is on both 
		//the trigger and the qualifier side
		for (RuleCriteriaState iPropState : m_countSolution.getCriteriaList()) {
			getRuleCriteriaQualifierInfo(prorateInfo, iPropState, action, actionTimesApplied,
					false, null,usedIndexes, priceTypeName, remainingQuantityMap, targetInfo, ruleInfo);
		}

		prorateInfo.totalWeight = 0;
		for(MultiLineItemProrateDiscountAction pa : prorateInfo.lineActions.values()){
			prorateInfo.totalWeight += pa.getTotalWeight();
			prorateInfo.lineIndexes.addAll(pa.getLineIndices());
		}
		
		return prorateInfo;
	}
	
	
	/**
	 * Fills prorateInfo with enough qualifier lines to cover condition quantity ×
	 * actionTimesApplied for one criteria, taking the highest-priced items first. When
	 * lineToPriceQuantity is given, it records each line's remaining quantity in it. When
	 * targetInfo has coupon references, it assigns them to the lines it takes.
	 */
	private void getRuleCriteriaQualifierInfo(ProrateStruct prorateInfo, RuleCriteriaState iPropState, 
			MultiLineBasePricingAction action, double actionTimesApplied, boolean clearExistingEntry, Set<ItemUOMStruct> excludeItems, Set<String> usedIndexes, String priceTypeName, Map<String,HashMap<String, Double>> lineToPriceQuantity
			,ProrateStruct targetInfo, ProrateStruct ruleInfo){
		@SuppressWarnings("unchecked")
		Map<ItemUOMStruct, List<String> > itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) action.getString(m_state, "cart", "itemLineIndexMap").getProperty().getValue();
		
		Map<ItemUOMStruct, ItemBeanState> sortedItemBeamMap = new TreeMap<ItemUOMStruct, ItemBeanState>(
				new ItemUnitPriceComparator(m_state, priceTypeName, itemLineIndexMap, action.getRule().ignoreRuleOnPriceLock()));

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("getRuleCriteriaQualifierInfo: timeApplied:" + actionTimesApplied + ", targetQuantity:"
					+ getTargetQuantity());
		}
		
		// Example: condition quantity 2 applied 3 times needs 6 units.
		double quantityNeeded = (iPropState.getConditionQty() * actionTimesApplied);
		
		boolean targetIsTrigger = false;
		
		Iterator<ItemBeanState> itemBeanIter = iPropState.iterator();
		while (itemBeanIter.hasNext()) {
			ItemBeanState itemBean = itemBeanIter.next();
			
			if( itemBean.getQty() <=0  ){
				//quantity may be zero but the line may itself be consumed , for instance consumed by distribute accross or maybe a previously applied rule
				continue;
			}
			
			ItemUOMStruct item = new ItemUOMStruct(itemBean.getItemId(), itemBean.getUom());
			
			if(excludeItems!=null && excludeItems.contains(item)){
				
				continue;
			}
			
			//before we add to sorted map ; add the target item to prorate struct first to avoid changing order.
			//this will allow links to be built with prorate actions and the targets. 
			if (targetInfo != null && action.getActionTargetedItems(m_state).contains(item)
					&& (m_rule.getTriggerItems().contains(item) || (action.isDistributeAcross() && action.isTargetHighestOrLowestPrice())) 

					&& targetInfo.lineActions.containsKey(item)) {
				
				// A target that is also a trigger, or that is distributed across with
				// highest/lowest targeting, reuses its target prorate action, and that action's
				// quantity already counts toward the need. This is done before sorting so the link
				// to the target stays in place.
				MultiLineItemProrateDiscountAction pa = targetInfo.lineActions.get(item);
				prorateInfo.lineActions.put(item, pa);
				quantityNeeded -= pa.getTotalQuantity();
				targetIsTrigger = true;
			}
			
			sortedItemBeamMap.put(item, itemBean);
			
		}
		
		// there are instances where you are trying to figure out the coupon
		// references that were used by another rule, in order to calculate the
		// number of criteria this current rule can apply to.
		// when that is the case, targetInfo will not be null, but it will have
		// nothing in targetInfo.refList, and so you will know there is nothing
		// to figure out a links with.
		ReferenceTrackingStruct refStruct = null;
		
		// References are tracked only when the target side holds coupon references.
		if (targetInfo != null && !targetInfo.refList.isEmpty()){
			double criteriaQty = iPropState.getConditionQty();
			
			//its a hack works only for coupons ; to check if target is trigger then remove the quantity at for criteria for coupons.
			if(targetIsTrigger){criteriaQty -= getTargetQuantity();}
			
			// Each reference covers criteriaQty units of this criteria, reduced by the target
			// quantity when the target is also a trigger.
			refStruct = new ReferenceTrackingStruct(criteriaQty, targetInfo.refList);
		}
		
		for(Map.Entry<ItemUOMStruct, ItemBeanState> entry: sortedItemBeamMap.entrySet()){
			
			// Stops once the criteria's need is covered; the remaining items get no entry.
			if(YSCDoubleUtils.lessThanEqualTo(quantityNeeded, 0)){
				break;
			}
			double quantityFound = YSCDoubleUtils.min(entry.getValue().getQty(), quantityNeeded);
			
			MultiLineItemProrateDiscountAction prorateAction = null;
			if (prorateInfo.lineActions.containsKey(entry.getKey())) {
				prorateAction = prorateInfo.lineActions.get(entry.getKey());
			} else {
				prorateAction = new MultiLineItemProrateDiscountAction(priceTypeName, action.getRuleAction(),clearExistingEntry);
			}

			for(String index: itemLineIndexMap.get(entry.getKey())){

				// When another rule has already prorated, a used line is skipped unless it is
				// among the target, rule or rule-criteria lines already chosen.
				if(targetInfo!=null && ruleInfo!=null 
						&& !targetInfo.lineIndexes.contains(index)
						&& !ruleInfo.lineIndexes.contains(index)
						&& !ruleInfo.ruleIndexes.contains(index) && usedIndexes.contains(index) ){
					
					//when the target is contained in a different rule that has performed pro rate, then 
					//we should skip the lines that are not yet consumed.
					continue;
				}
				
				String path = "line[" + index + "]";
				
				double lineUnitPrice = YPMPriceTypeUtils.getUnitWeight(m_state, path, index, priceTypeName,
						null).doubleValue();
				
				// The available quantity is the line quantity, replaced by the running value in
				// lineToPriceQuantity when one exists, or otherwise reduced by what existing
				// prorate actions already took from the line.
				double lineQuantity = action.getNumeric(m_state, path, "quantity").getProperty().doubleValue();
				
				if(lineToPriceQuantity!=null 
						&& lineToPriceQuantity.containsKey(index) 
						&& lineToPriceQuantity.get(index).containsKey(priceTypeName)){
					
					lineQuantity = lineToPriceQuantity.get(index).get(priceTypeName);
					
				}
				
				// if target is trigger or applied by another rule then figure out the quantity from their perws
				else if (prorateInfo.lineActions.containsKey(entry.getKey())) {
					
					MultiLineItemProrateDiscountAction pa = prorateInfo.lineActions.get(entry.getKey());
					if (pa.getLineIndices().contains(index)) {
						lineQuantity -= pa.getConsumedQty(index);
					}

				}
				else if (ruleInfo != null && ruleInfo.lineActions.containsKey(entry.getKey())) {
					
					MultiLineItemProrateDiscountAction pa = ruleInfo.lineActions.get(entry.getKey());
					if (pa.getLineIndices().contains(index)) {
						lineQuantity -= pa.getConsumedQty(index);
					}
				}
				
				// Example: a line of 4 with 1 already taken leaves 3; with 2 still needed for the
				// item, 2 are used and the map records 1 remaining.
				double quantityToWorkWith = YSCDoubleUtils.min(lineQuantity, quantityFound);
				
				if(lineToPriceQuantity!=null){
					
					if (!lineToPriceQuantity.containsKey(index)) {
						lineToPriceQuantity.put(index, new HashMap<String, Double>());
					}
					
					if(YSCDoubleUtils.lessThanEqualTo(quantityToWorkWith, 0)){	
						lineToPriceQuantity.get(index).put(priceTypeName, Double.valueOf(0));
					}
					else{
						lineToPriceQuantity.get(index).put(priceTypeName, Double.valueOf(lineQuantity - quantityToWorkWith ));
					}	
				}

				//if there no value to apply then continue to next line
				if(YSCDoubleUtils.lessThanEqualTo(quantityToWorkWith, 0)){
					continue;
				}
				
				// When the rule ignores price locks, locked lines contribute nothing.
				String isPriceLocked = (String) action.getString(m_state, path, "isPriceLocked").getProperty().getValue();

				if(YFCCommon.equals("Y", isPriceLocked) && action.getRule().ignoreRuleOnPriceLock()){
					continue;
				}
				
				quantityFound -= quantityToWorkWith;
				quantityNeeded -= quantityToWorkWith;
				
				List<YPMPricingCouponLineReference> refsToAdd = null;

				if (refStruct != null) {
					// Gets the references covered by this line's chunk of quantity; a partly used
					// reference carries on to the next chunk.
					refsToAdd = refStruct.getReferences(quantityToWorkWith, index, prorateAction, null);
				}
				
				prorateAction.addLineIndex(index, quantityToWorkWith, quantityToWorkWith * lineUnitPrice, refsToAdd);

				if(YSCDoubleUtils.lessThanEqualTo(quantityFound, 0)){
					break;
				}
				
			}
			
			// The item's entry is stored even if none of its lines added quantity.
			prorateInfo.lineActions.put(entry.getKey(), prorateAction);
		}
	}
	
	/**
	 * Caps the adjustment's size at the total weight, setting it to -totalWeight, and splits it by
	 * weight in the TreeMap's item order. The last item gets whatever is left, so the shares add
	 * up exactly. Example: -12 with weight 10 becomes -10; weights 6 and 4 sharing -5 get -3 and
	 * -2. When the adjustment is not final, the prorate actions' children are moved onto the
	 * parent action.
	 */
	private static void applyAdjustment(IState state, MultiLineBasePricingAction action, ProrateStruct prorateStruct, double adjustment, boolean makeAdjustmentFinal) {
		
		Iterator<Map.Entry<ItemUOMStruct, MultiLineItemProrateDiscountAction>> iter = prorateStruct.lineActions.entrySet()
				.iterator();
		
		if(YSCDoubleUtils.greaterThan(Math.abs(adjustment), prorateStruct.totalWeight)){
			adjustment = -1 * prorateStruct.totalWeight;
		}
		
		double remainingAdj = adjustment;
		
		RuleEngineDoubleProperty adjustmentProp = getDoubleProperty(state);

		while (iter.hasNext()) {
			Map.Entry<ItemUOMStruct, MultiLineItemProrateDiscountAction> entry = iter.next();
			MultiLineItemProrateDiscountAction mba = entry.getValue();
			if (iter.hasNext()) {
				
				adjustmentProp.multiply(0.0).add(adjustment * (mba.getTotalWeight() / prorateStruct.totalWeight));
				remainingAdj -= adjustmentProp.doubleValue();
				mba.applyProratedAdjustment(state, adjustmentProp.doubleValue(), makeAdjustmentFinal);
			} else {
				mba.applyProratedAdjustment(state, remainingAdj, makeAdjustmentFinal);
			}
		}
		
		if(!makeAdjustmentFinal){
			for(MultiLineItemProrateDiscountAction qualifierAction : prorateStruct.lineActions.values()){
			 for(BasePricingAction caction : qualifierAction.getChildActions()){
				action.addChildAction(caction);
		 	}
		}
		}
		
	}
	
	
	/**
	 * Orders items by descending unit price, with ties broken by the items' own ordering, so
	 * qualifier filling takes expensive items first.
	 */
	private static class ItemUnitPriceComparator implements Comparator<ItemUOMStruct>{
		
		private final IState m_state;
		private final Map<ItemUOMStruct, List<String> > m_itemLineIndexMap;
		private final boolean m_ignorePriceLock;
		private final String m_priceTypeName;
		
		ItemUnitPriceComparator(IState istate, String priceTypeName, Map<ItemUOMStruct, List<String> > itemLineIndexMap, boolean ignorePriceLock){
			m_state = istate;
			m_itemLineIndexMap = itemLineIndexMap;
			m_ignorePriceLock = ignorePriceLock;
			m_priceTypeName = priceTypeName;
			
		}

		@Override
		public int compare(ItemUOMStruct o1, ItemUOMStruct o2) {

			double o1UnitPrice = getUnitPrice(o1);
			double o2UnitPrice = getUnitPrice(o2);
			
			//subtract other - this 
			//higher unit price ; the compare returns a negative value
			int rc = Double.compare(o2UnitPrice, o1UnitPrice);
			
			//same unit price; compare the items
			if(rc == 0){
				rc = o1.compareTo(o2);
			}
			
			return rc;
		}
		
		/**
		 * Uses the first line of the item that is not a free gift and, when locks are ignored, not
		 * price-locked. Returns 0 if no line is usable.
		 */
		private double getUnitPrice(ItemUOMStruct item){
			
			double unitPrice = 0;
			for(String index : m_itemLineIndexMap.get(item)){
				String path = "line" + "[" + index + "]";
				String isPricelocked = (String) m_state.getStateEntry(path, "isPriceLocked").getProperty().getValue();
				String isFreeGiftLine = (String) m_state.getStateEntry(path, "isFreeGiftLine").getProperty().getValue();
				if((m_ignorePriceLock && YFCCommon.equals("Y", isPricelocked)) || YFCCommon.equals("Y", isFreeGiftLine)){
					continue;
				}

				unitPrice = YPMPriceTypeUtils.getUnitWeight(m_state, path, index, m_priceTypeName, null).doubleValue();
				
				break;
			}
			
			return unitPrice;
		}
	}

	/**
	 * Lines, weights, line actions and coupon references gathered for one proration. The same
	 * instance also carries per-criteria combo bookkeeping across calls.
	 */
	public static class ProrateStruct {
		double totalWeight = 0;
		double adjustment = 0;
		Set<String> lineIndexes = new HashSet<String>();
		/**
		 * A TreeMap keyed by item, so applyAdjustment always visits items in the same order.
		 */
		Map<ItemUOMStruct, MultiLineItemProrateDiscountAction> lineActions = new TreeMap<ItemUOMStruct, MultiLineItemProrateDiscountAction>();
		Set<YPMPricingCouponLineReference> refList = new LinkedHashSet<YPMPricingCouponLineReference>(0);
		/**
		 * Read in getRuleCriteriaQualifierInfo to keep lines already used by the rule; it is empty
		 * by default.
		 */
		Set<String> ruleIndexes = Collections.emptySet();
		
		//number of times the rule could be applied ; does not tke into account other reward conditions
		double maxTimesApplied = 0;
		/**
		 * Units still owed to a rounded-up combo, by criteria id.
		 */
		Map<Integer, Double> criteriaRemainingMap = new HashMap<Integer, Double>();
		/**
		 * Running combo total by criteria id; compared against maxTimesApplied.
		 */
		Map<Integer, Double> criteriaTotalMap = new HashMap<Integer, Double>();

		/**
		 * Merges another struct into this one: sums weights and adjustments, unions lines and
		 * references, and merges line actions for the same item through their own add.
		 */
		public void add(ProrateStruct struct){
			totalWeight += struct.totalWeight;
			adjustment += struct.adjustment;
			lineIndexes.addAll(struct.lineIndexes);
			refList.addAll(struct.refList);
			
			for (Map.Entry<ItemUOMStruct, MultiLineItemProrateDiscountAction> entry : struct.lineActions.entrySet()) {
				if (lineActions.containsKey(entry.getKey())) {
					
					MultiLineItemProrateDiscountAction mipda = lineActions.get(entry.getKey());
					mipda.add(entry.getValue());
					
				} else {
					
					lineActions.put(entry.getKey(), entry.getValue());
				}
				
			}
		}
		
	}
	
	/**
	 * Uses this instance's criteria quantity as the combo quantity.
	 */
	public Double getTargetQuantity(){
		
		return getTargetQuantity(m_rule.getPricingCartRule(), (double)m_ruleCriteriaQuantity); 
	}
	/**
	 * With no combo quantity, the discount-all branch is never taken.
	 */
	public static Double getTargetQuantity(YPM_Pricing_Rule rule){
	
		return getTargetQuantity(rule, null);
	}

	public static Double getTargetQuantity(YPM_Pricing_Rule rule, Double targetComboQuantity) {
		/*
		 * the qty that makes up one application of the rule: the combo
		 * quantity when discounting all combination items, otherwise the
		 * first included target quantity unless the adjustment is
		 * distributed across the combo, else 1
		 */

		boolean isDiscountTargets = "Y".equals(rule.getDiscount_All_Combination_Items());
		boolean isDistributeAccross = "Y".equals(rule.getDistribute_Adjustment_Across_Combo());
		Double dTargetQuantity = 1d;

		// Example: Discount_All_Combination_Items "Y" with combo quantity 3 gives 3. Otherwise the
		// quantity of the first included target category, item or attribute value is used, checked
		// in that order, unless the rule distributes across the combo, which keeps 1.
		if (isDiscountTargets && !YFCObject.isVoid(targetComboQuantity)) {
			dTargetQuantity = targetComboQuantity;

		} else {
			if (!isDistributeAccross) {
				/*
				 * the discount target is the conditional qualifiers , the
				 * target_category or target_item or target_attr quantity if any
				 * is the number of times the rule can be applied. ie every time
				 * there are 5 matching -> applies rule
				 */

				if (rule.getIncludedTargetCategoryList().size() > 0
						&& !YFCCommon.isVoid(((YPM_Pricing_Rule_Target_Category) rule.getIncludedTargetCategoryList().get(0)).getQuantity())) {

					dTargetQuantity = ((YPM_Pricing_Rule_Target_Category) rule.getIncludedTargetCategoryList().get(0)).getQuantity();

				} else if (rule.getIncludedTargetItemList().size() > 0
						&& !YFCCommon.isVoid(((YPM_Pricing_Rule_Target_Item) rule.getIncludedTargetItemList().get(0)).getQuantity())) {
					dTargetQuantity = ((YPM_Pricing_Rule_Target_Item) rule.getIncludedTargetItemList().get(0)).getQuantity();

				} else if (rule.getIncludedTargetAttributeValueList().size() > 0
						&& !YFCCommon.isVoid(((YPM_Pricing_Rule_Target_Attribute_Value) rule.getIncludedTargetAttributeValueList().get(0)).getQuantity())) {
					dTargetQuantity = ((YPM_Pricing_Rule_Target_Attribute_Value) rule.getIncludedTargetAttributeValueList().get(0)).getQuantity();

				}
			}

		}

		return dTargetQuantity;

	}

	/**
	 * The index must parse as an int; a non-numeric string makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private double getRemainingQty(Map<String, Double> quantityMap, BasePricingAction action, String index) {
		
		return getRemainingQty(quantityMap, action, Integer.valueOf(index));
	}
	
	private double getRemainingQty(Map<String, Double> quantityMap, BasePricingAction action, int index) {
		
		String lineIndex = Integer.toString(index);
		if (quantityMap!=null && quantityMap.containsKey(lineIndex)) {
			
			return quantityMap.get(lineIndex);
		}
		return action.getNumeric(m_state, "line["+index+"]", "quantity").getProperty().doubleValue();
	}

	/**
	 * A null map turns this into a no-op. On first use a line is seeded with its full quantity and
	 * then reduced. Example: quantity 5, taking 2, stores 3.
	 */
	private void updateQuantityMap(Map<String, Double> quantityMap, BasePricingAction action, double quantity, String lineIndex) {
		
		if(quantityMap == null){
			return;
		}
		
		if(!quantityMap.containsKey(lineIndex)){
			
			quantityMap.put(lineIndex, 	action.getNumeric(m_state, "line[" + lineIndex + "]", "quantity").getProperty()
					.doubleValue());
			
		}

		Double value = quantityMap.get(lineIndex);
		value = value - quantity;
		quantityMap.put(lineIndex, value);

	}
	
	public void setAssignedReferenceMap(Map<String,Set<YPMPricingCouponLineReference>> refsMap)
	{
		this.m_assignedReferenceMap = refsMap;
	}
	
	/**
	 * Returns an immutable empty map while nothing is set, so callers never get null.
	 */
	public Map<String,Set<YPMPricingCouponLineReference>> getAssignedReferenceMap() {

		return m_assignedReferenceMap != null ? m_assignedReferenceMap : Collections
				.<String, Set<YPMPricingCouponLineReference>>emptyMap();
	}
	
	/**
	 * References used on several lines are returned once; the list order follows the HashSet, not
	 * the lines.
	 */
	public List<YPMPricingCouponLineReference> getAllAppliedReferences() {

		Set<YPMPricingCouponLineReference> allRefs = new HashSet<YPMPricingCouponLineReference>();
		
		if(this.m_assignedReferenceMap != null){
		
			for (Set<YPMPricingCouponLineReference> refs : m_assignedReferenceMap.values()) {
				allRefs.addAll(refs);
			}
		
		}
		return new ArrayList<YPMPricingCouponLineReference>(allRefs);
	}
	
	
	/**
	 * Hands out coupon references to chunks of line quantity, one reference per criteriaQty units,
	 * and carries a partly covered reference into the next chunk.
	 */
	public static class ReferenceTrackingStruct {
		
		double remainderRefs = 0;
		Iterator<YPMPricingCouponLineReference> refIter = null;
		YPMPricingCouponLineReference currentRef = null;
		double criteriaQty = 1;
		
		public ReferenceTrackingStruct(double criteriaQty, Collection<YPMPricingCouponLineReference> list){
			
			this.criteriaQty = criteriaQty;
			refIter = list.iterator();
			currentRef = (refIter.hasNext()) ? refIter.next() : null;
		}
		
		/**
		 * Example: criteriaQty 2 and references R1, R2, R3. A chunk of 3 gives R1 for two units,
		 * then R2 for the last unit with remainderRefs 1. A following chunk of 1 repeats R2 unless
		 * the line has it, finishes it, and moves to R3. A reference already on the line is
		 * skipped but still advances.
		 */
		public List<YPMPricingCouponLineReference> getReferences(double refQuantityToWorkWith, String index,
				MultiLineItemProrateDiscountAction prorateAction,Map<String,Set<YPMPricingCouponLineReference>> refsMap)  {
			
			if (currentRef == null) {
				return null;
			}
			
			List<YPMPricingCouponLineReference> refsToAdd = new ArrayList<YPMPricingCouponLineReference>(2);
			
			//the first one will be a carry forward
			if (YFCDoubleUtils.greaterThan(remainderRefs, 0)) {
				
				//add unless the line already has it
				if (prorateAction == null || !prorateAction.lineHasRef(index,  currentRef)) {
					refsToAdd.add(currentRef);
				}
				
				if (YFCDoubleUtils.greaterThanEqualTo(refQuantityToWorkWith, remainderRefs)) {
					
					refQuantityToWorkWith -= remainderRefs;
					currentRef = (refIter.hasNext()) ? refIter.next() : null;
					remainderRefs = 0;
					
				} else {
					
					remainderRefs -= refQuantityToWorkWith;
					refQuantityToWorkWith = 0;
				}
			}
			
			// A criteriaQty of zero or less gives no whole references.
			double numRefs = YFCDoubleUtils.greaterThan(criteriaQty, 0) ? refQuantityToWorkWith / criteriaQty : 0;
			   
			double modRefs = refQuantityToWorkWith % criteriaQty;
			
			if (!YFCObject.isVoid(currentRef) && YFCDoubleUtils.greaterThanEqualTo(numRefs, 1.0)) {
				
				do {
					     
					if (prorateAction == null || !prorateAction.lineHasRef(index, currentRef)) {
						     
						refsToAdd.add(currentRef);
					     
					}
					  
					currentRef = (refIter.hasNext()) ? refIter.next() : null;
					numRefs--;
				
				} while (YFCDoubleUtils.greaterThanEqualTo(numRefs, 1.0));
			}
			
			if (!YFCObject.isVoid(currentRef) && YFCDoubleUtils.greaterThan(numRefs, 0)) {
				     
				if (prorateAction == null || !prorateAction.lineHasRef(index,  currentRef)) {
				     
					refsToAdd.add(currentRef);
				}
				
				remainderRefs = criteriaQty - modRefs;
				
				if (YFCDoubleUtils.lessThanEqualTo(remainderRefs, 0)) {
				     
					currentRef = (refIter.hasNext()) ? refIter.next() : null;
				}
			}
			
			// Returns null rather than an empty list. When refsMap is given, the references are
			// also recorded under the line index.
			if (refsToAdd.isEmpty()) {
				
				refsToAdd = null;
				
			} else if (refsMap != null) {
				
				if (!refsMap.containsKey(index)) {
					
					refsMap.put(index, new HashSet<YPMPricingCouponLineReference>(refsToAdd.size()));
				}
				
				refsMap.get(index).addAll(refsToAdd);
				
			}
			
			return refsToAdd;
		}
		
	}
	
	/**
	 * Remaining quantity per qualifier line index, drawn down by findQuantity. Field initializers
	 * run before constructor bodies, so the map exists when the constructors fill it.
	 */
	Map<String,Double> m_QtyMap = new HashMap<String, Double>(); 
	/**
	 * Item to condition quantity, set only when qualifier lines come from a solution. When it is
	 * null, getQualifierLines(double) falls back to the line-id path.
	 */
	Map<ItemUOMStruct, Double> qualiferLineComboMap = null;
	/**
	 * Cached per pricing rule key; once filled, later calls for that key return the same map
	 * whatever the times applied.
	 */
	Map<String,Map<String,Double>> hmCachedQualifierMap = new HashMap<String, Map<String,Double>>();
	private void initializeQualiferQtyMap(){
		if(m_qualiferLines !=null && m_qualiferLines.size()>0){
			Iterator<String> itr = m_qualiferLines.iterator();
			while(itr.hasNext()){
				String lineId = itr.next();
				m_QtyMap.put(lineId, Double.valueOf(m_action.getRuleEngineDoubleProperty(m_state, "line["+lineId+"]", "quantity").doubleValue()));
			}
		}
	}
	
	/**
	 * Takes the required quantity from the lines in order. A fully used line is removed from
	 * m_QtyMap, a partly used one keeps its rest, and each taken quantity is stored under the
	 * line's id from lineIndexIDMap. Lines reached after the need is met are stored with a null
	 * quantity under their index string. Example: needing 5 from lines of 3 and 4 takes 3 and 2,
	 * leaving 2.
	 */
	private void findQuantity(List<String> qualifierLines, double dReqdQty, Map<String,Double> hmTgtMap, Map<String, String> lineIndexIDMap){
		Iterator<String> itr = qualifierLines.iterator();
		while(itr.hasNext()){
			String lineId = itr.next();
			Double lineQty = m_QtyMap.get(lineId);
			if(lineQty==null)
				continue;
			if(dReqdQty>0){
				if(dReqdQty > lineQty){
					dReqdQty -=  lineQty;
					m_QtyMap.remove(lineId);
					hmTgtMap.put(lineIndexIDMap.get(lineId), lineQty);
				}else{
					hmTgtMap.put(lineIndexIDMap.get(lineId), dReqdQty);
					m_QtyMap.put(lineId, lineQty - dReqdQty);
					dReqdQty = 0;
				}
			}else
				hmTgtMap.put(lineId, null);
		}
	}
	/**
	 * Returns qualifier line ids mapped to the quantity taken, using the action's m_timesToApply
	 * rather than the argument. Without a combo map, every qualifier line id maps to null.
	 */
	public Map<String,Double> getQualifierLines(double dTimesApplied){
		Map<String,Double> hmTgtMap = new HashMap<String, Double>();
		Double dTimesToApply = ((MultiLineBasePricingAction)m_action).m_timesToApply; 	
		if(qualiferLineComboMap!=null){
			String prActionKey = (((MultiLineBasePricingAction)m_action).getRuleAction()).getPricing_Rule_Key();
			if(!hmCachedQualifierMap.containsKey(prActionKey)){
				Map<ItemUOMStruct, List<String> > itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) m_state.getStateEntry("cart", "itemLineIndexMap").getProperty().getValue();
				Map<String,String> lineIndexIDMap = (Map<String,String>) m_state.getStateEntry("cart", "lineIndexIDMap").getProperty().getValue();
				Iterator<ItemUOMStruct> itr = qualiferLineComboMap.keySet().iterator();
				while(itr.hasNext()){
					ItemUOMStruct item = itr.next();
					// Example: condition quantity 2 with 3 times to apply requires 6 units of the
					// item.
					findQuantity(itemLineIndexMap.get(item), (qualiferLineComboMap.get(item).doubleValue())*dTimesToApply, hmTgtMap, lineIndexIDMap);
				}
				hmCachedQualifierMap.put(prActionKey, hmTgtMap);
			}
			hmTgtMap = hmCachedQualifierMap.get(prActionKey);
		}else{
			Iterator<String> itr =  getQualifierLines().iterator();
			while(itr.hasNext()){
				hmTgtMap.put(itr.next(),null);
			}
		}
		return hmTgtMap;
	}
	
	/**
	 * This method is used to set the remainder quantity that has not been applied from a previous rule. 
	 * 
	 * @param qty
	 */
	public void setRemainderQty(double qty) {
		
		this.m_remainderQty = qty;
	}
	
	/**
	 * Null until setRemainderQty is called.
	 */
	public Double getRemainderQty() {
		
		return this.m_remainderQty;
	}

}
