/*
 * Tracks the cart lines that one multi-line pricing action targets, and keeps the ordering, weight
 * and quantity data that later pricing steps read. addLineIndex is the entry point: each accepted
 * line goes into allLineIndices and lineToPriceTypeToWeight, and into one weight-ordered TreeSet
 * per price type. It also adds to the per-price-type and overall weight totals. When
 * setLineIndicesForDistribution has been called first, each line is also mirrored into the
 * distribution set and orderings. Consumed quantities are kept per line and price type, with
 * running totals and a highest total, all updated together through
 * replaceLowerConsumedQtyForThisAction. clone hands each copy fresh, empty containers.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.ItemQtyShipDistStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.UnitPriceAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 
 * For all the actions involving multi lines of shopping cart.
 *
 */
public abstract class MultiLineBasePricingAction extends BasePricingAction {
	
	private static final YFCLogCategory _cat = YFCLogCategory.instance(MultiLineBasePricingAction.class);

	/**
	 * Builds a multi-line dump of the line sets, totals, orderings and consumed-quantity maps for
	 * logging; null containers print as empty brackets.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append("\n");
		sb.append("allLineIndices=");
		sb.append("[");
		if (allLineIndices != null) {
			for (String i : allLineIndices)
				sb.append(i).append(" ");
		}
		sb.append("]");
		sb.append("\n");
		sb.append("allLineIndicesForDist=");
		sb.append("[");
		if (allLineIndicesForDist != null) {
			for (String i : allLineIndicesForDist)
				sb.append(i).append(" ");
		}
		sb.append("]");
		sb.append("\n");
		sb.append("dTotalWeightage=").append(dTotalWeightage);
		sb.append("\n");
		sb.append("dTotalQuantity=").append(dTotalQuantity);
		sb.append("\n");
		sb.append("highestTotConsumedQty=").append(highestTotConsumedQty);
		sb.append("\n");
		sb.append("allUnitPricesEqual=").append(allUnitPricesEqual);
		sb.append("\n");
		sb.append("priceTypeToWeightOrdering=");
		sb.append("{");
		if (priceTypeToWeightOrdering != null) {
			for (String priceType : priceTypeToWeightOrdering.keySet()) {
				sb.append("\n\t");
				sb.append("PriceType:").append(priceType).append(" {\n");
				TreeSet<ItemUOMPriceTypePriceStruct> pSet = priceTypeToWeightOrdering.get(priceType);
				if (pSet != null) {
					for (ItemUOMPriceTypePriceStruct p : pSet) {
						sb.append("\t\t").append(p.toString()).append("\n");
					}
				}
				sb.append("}");
			}
		}
		sb.append("}");
		sb.append("\n");
		sb.append("priceTypeToDistributionOrdering=");
		sb.append("{");
		if (priceTypeToDistributionOrdering != null) {
			for (String priceType : priceTypeToDistributionOrdering.keySet()) {
				sb.append("\n\t");
				sb.append("PriceType:").append(priceType).append(" {\n");
				TreeSet<ItemUOMPriceTypePriceStruct> pSet = priceTypeToDistributionOrdering.get(priceType);
				if (pSet != null) {
					for (ItemUOMPriceTypePriceStruct p : pSet) {
						sb.append("\t\t").append(p.toString()).append("\n");
					}
				}
				sb.append("}");
			}
		}
		sb.append("}");
		sb.append("\n");
		sb.append("lineToPriceTypeToWeight=");
		sb.append("{");
		if (lineToPriceTypeToWeight != null) {
			for (String i : lineToPriceTypeToWeight.keySet()) {
				sb.append("\n\t");
				sb.append("Index:").append(i).append("{\n");
				HashMap<String, ItemUOMPriceTypePriceStruct> map = lineToPriceTypeToWeight.get(i);
				if (map != null) {
					for (String p : map.keySet()) {
						sb.append("\t\t").append("PriceType:").append(p).append(" ").append(map.get(p)).append("\n");
					}
				}
				sb.append("\t}");
			}
		}
		sb.append("}");
		sb.append("\n");
		sb.append("thisActionTotalConsumedQtyMap=");
		sb.append("{");
		if (thisActionTotalConsumedQtyMap != null) {
			sb.append("\n");
			for (String i : thisActionTotalConsumedQtyMap.keySet()) {
				sb.append("\t").append(i).append("=").append(thisActionTotalConsumedQtyMap.get(i)).append("\n");
			}
		}
		sb.append("}");
		sb.append("\n");
		sb.append("thisActionConsumedQuantityMap=");
		sb.append("{");
		if (thisActionConsumedQuantityMap != null) {
			for (String i : thisActionConsumedQuantityMap.keySet()) {
				sb.append("\n\t");
				sb.append("Index:").append(i).append(" {");
				HashMap<String, Double> map = thisActionConsumedQuantityMap.get(i);
				if (map != null) {
					sb.append("\n");
					for (String p : map.keySet()) {
						sb.append("\t\t").append(p).append("=").append(map.get(p)).append("\n");
					}
				}
				sb.append("\t}");
			}
		}
		sb.append("\n}");
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * True only when no price type name is given, every line seen so far had the same default unit
	 * price, and the rule is an item COMBINATION rule whose when-to-apply is not ALL. Distribution
	 * must also be deferred or disabled for this state. Any single failing condition gives false.
	 */
	@Override protected boolean useNthItem(IState state, String sPriceTypeName) {
		// No priceType support for this now
		
		boolean rc = (null == sPriceTypeName)
                && allUnitPricesEqual
				&& ruleAction != null
				&& ruleAction.getPricingRule().isItemRule()
				&& !YFCCommon.equals(ruleAction.getWhen_To_Apply(),"ALL")
				&& YFCCommon.equals(ruleAction.getPricingRule().getRule_Type(), "COMBINATION") && (deferDistribution(state) || !isDistributionEnabled(state));
		_cat.verbose("useNthItem: "+rc);
		return rc;
	}

	/**
	 * Sum of dTotalLineWeight over distinct accepted lines; areAllLinesZero reads it and
	 * setTotalWeight(double) can overwrite it.
	 */
	private double dTotalWeightage = 0.0;
    // total weight per price type
	private HashMap<String, Double> dTotalPriceTypeWeightage = new HashMap<String, Double>();
	/**
	 * Set only through setTotalQuantity; it is the fallback for getTotalRemainingQuantity when no
	 * remaining-quantity map exists.
	 */
	protected double dTotalQuantity = 0.0;

	/**
	 * Price type to its lines, ordered either by LineIndexSorter or by the structs' natural
	 * ordering; the choice is made once, when a price type's set is first created.
	 */
	private HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>> priceTypeToWeightOrdering = new HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>>();
	/**
	 * Line index to price type to that line's weight struct, filled by addLineIndex from the map
	 * the caller passes in.
	 */
	private Map<String, HashMap<String, ItemUOMPriceTypePriceStruct>> lineToPriceTypeToWeight = new HashMap<String, HashMap<String, ItemUOMPriceTypePriceStruct>>();
	/**
	 * Insertion-ordered, so iteration follows the order in which lines were first added.
	 */
	private Set<String> allLineIndices = new LinkedHashSet<String>();
	/**
	 * Stays null until setLineIndicesForDistribution adopts a caller's set; while null, no
	 * distribution mirroring happens in addLineIndex.
	 */
	private Set<String> allLineIndicesForDist = null;
	private HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>> priceTypeToDistributionOrdering = null;

	/**
	 * Line index to price type to the quantity this action consumed there.
	 */
	private Map<String, HashMap<String, Double>> thisActionConsumedQuantityMap = new HashMap<String, HashMap<String, Double>>();
    /**
     * Price type to the sum of its per-line consumed quantities.
     */
    private HashMap<String, Double> thisActionTotalConsumedQtyMap = new HashMap<String, Double>();
	/**
	 * Largest value any entry of thisActionTotalConsumedQtyMap has reached since the last
	 * recompute or reset.
	 */
	private double highestTotConsumedQty = 0.0;
	/**
	 * Cleared by addLineIndex when an item rule sees a line whose default unit price differs from
	 * sameUnitPrice; it is never set back to true inside this class.
	 */
	private boolean allUnitPricesEqual = true;
	/**
	 * Default-price unit weight of the first line checked; later lines are compared against it.
	 */
	private double sameUnitPrice = 0.0;
	private boolean shouldSortByQuantity = false;
	
	public MultiLineBasePricingAction(YPM_Pricing_Rule_Action action) {
		super(action);
	}

	public HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>> getLineIndices() {
		return priceTypeToWeightOrdering;
	}
	/**
	 * Returns the live set for the price type, so removals through it change this action's state.
	 * For an unknown price type it returns a new empty set that is not stored, so adding to it has
	 * no effect.
	 */
	public TreeSet<ItemUOMPriceTypePriceStruct> getLineIndices(String sPriceTypeName) {
		return priceTypeToWeightOrdering.containsKey(sPriceTypeName) ?
				(TreeSet<ItemUOMPriceTypePriceStruct>) priceTypeToWeightOrdering.get(sPriceTypeName) : new TreeSet<ItemUOMPriceTypePriceStruct>();
	}
    
	public Set<String> getAllLineIndices() {
		return allLineIndices;
	}
	
	/**
	 * Returns consumed quantity Map for this action.
	 */
	public Map<String, HashMap<String, Double>> getConsumedQuantityMapForThisAction() {
		return thisActionConsumedQuantityMap;
	}
	
	/**
	 * Returns the total quantity consumed by this action for the price type, or 0 if there is none.
	 * 
	 * @param priceTypeName
	 */
	public double getTotalConsumedQuantityForPriceType(String priceTypeName) {
		Double value = this.thisActionTotalConsumedQtyMap.get(priceTypeName);
		return (null == value) ? 0 : value.doubleValue();
	}

	
	/**
	 * Zeroes every value but keeps all keys, so later merges still emit each known price type with
	 * 0.
	 */
	public void reset() {
		// reset consumedqty maps
		for(String priceType : thisActionTotalConsumedQtyMap.keySet()) {
			thisActionTotalConsumedQtyMap.put(priceType, 0.0);
		}
		highestTotConsumedQty = 0.0;
		for(String line : thisActionConsumedQuantityMap.keySet()) {
			for(String priceType : thisActionConsumedQuantityMap.get(line).keySet()) {
				thisActionConsumedQuantityMap.get(line).put(priceType, 0.0);
			}
		}
	}
	
	/**
	 * Add values in this.thisActionTotalConsumedQtyMap into the map
	 * @param quantityMap
	 */
	public void updateTotalConsumedQuantityMap(HashMap<String, Double> quantityMap) {
		for(String priceType : thisActionTotalConsumedQtyMap.keySet()) {
			Double value = thisActionTotalConsumedQtyMap.get(priceType);
			if(quantityMap.containsKey(priceType)) {
				value = value + quantityMap.get(priceType);
			}
			quantityMap.put(priceType, value);
		}
	}
	/**
	 * Reduce values in map by values in this.thisActionConsumedQuantityMap
	 * @param remainingQtyMap
	 */
	public void updateRemainingQuantityMap(IState state, Map<String, HashMap<String, Double>> remainingQtyMap) {
		// reduce value in remaining qty map as the current set of lines are not available
		for(String line : thisActionConsumedQuantityMap.keySet()) {
			if(!remainingQtyMap.containsKey(line)) {
				remainingQtyMap.put(line, new HashMap<String, Double>());
			}
			HashMap<String, Double> lineInfo = thisActionConsumedQuantityMap.get(line);
			for(String priceType : lineInfo.keySet()) {
				if(!remainingQtyMap.get(line).containsKey(priceType)) {
					// populate if the map doesnt have the priceType which is being currently used.
					remainingQtyMap.get(line).put(priceType, this.getNumeric(state, "line["+line+"]", "quantity").getProperty().doubleValue());
				}
				double value = remainingQtyMap.get(line).get(priceType);
				value = value - lineInfo.get(priceType);
				remainingQtyMap.get(line).put(priceType, value);
			}
		}
	}
	/**
	 * Using the maps containing the consumed qty map of this action, populate thisActionConsumedQuantityMap and 
	 * thisActionTotalConsumedQtyMap.
	 * 
	 * @param consumedQtyMap
	 */
	protected void setConsumedQtyMapForThisAction(Map<String, HashMap<String, Double>> consumedQtyMap) {
		this.thisActionConsumedQuantityMap = consumedQtyMap;
		thisActionTotalConsumedQtyMap.clear();
		highestTotConsumedQty = 0.0;

		for(HashMap<String, Double> map : thisActionConsumedQuantityMap.values()) 
			for(Map.Entry<String, Double> entry : map.entrySet()) {
				String sPriceTypeName = entry.getKey();
				replaceLowerConsumedQtyForThisAction(sPriceTypeName, entry.getValue());
			}
	}
	
	/**
	 * Adds the consumed quantity to the price type's total and saves the total as the highest
	 * consumed quantity when it is higher.
	 * 
	 * @param qtyConsumed
	 */
	private boolean replaceLowerConsumedQtyForThisAction(String sPriceTypeName, Double qtyConsumed) {
		Double currentQty = thisActionTotalConsumedQtyMap.get(sPriceTypeName);
		Double newQty = (null == currentQty) ? new Double(qtyConsumed) : (currentQty.doubleValue() + qtyConsumed.doubleValue());
		thisActionTotalConsumedQtyMap.put(sPriceTypeName, newQty);
		if(this.highestTotConsumedQty < newQty) {
			this.highestTotConsumedQty = newQty;
			return true;
		}
		return false;
		
	}

	/**
	 * Sets the consumed quantity of the line and price type for this action.
	 * @param sLineIndex
	 * @param consumedQty
	 */
	public void setLinePriceTypeConsumedQuantityForThisAction(IState state, String sLineIndex, String sPriceTypeName, Double consumedQty) {
		HashMap<String, Double> map = thisActionConsumedQuantityMap.get(sLineIndex);
		if(null == map) {
			// Initial capacity is the number of target price types, since one entry per price type
			// is expected for each line.
			map = new HashMap<String, Double>(getTargetPriceTypeNames(state).size());
			thisActionConsumedQuantityMap.put(sLineIndex, map);
		}
		map.put(sPriceTypeName, consumedQty);
		replaceLowerConsumedQtyForThisAction(sPriceTypeName, consumedQty);
	}

	/**
	 * Example: the line already holds 2 and 3 is added, so the line entry becomes 5 and the price
	 * type total grows by 3.
	 */
	public void addLinePriceTypeConsumedQuantityForThisAction(IState state, String sLineIndex, String sPriceTypeName, Double consumedQty) {
		HashMap<String, Double> map = thisActionConsumedQuantityMap.get(sLineIndex);
		if(null == map) {
			map = new HashMap<String, Double>(getTargetPriceTypeNames(state).size());
			thisActionConsumedQuantityMap.put(sLineIndex, map);
		}
		// The map keeps the running sum for the line, and only the newly added quantity is
		// passed to the totals.
		Double lineQty = consumedQty;
		if(map.containsKey(sPriceTypeName))
			lineQty += map.get(sPriceTypeName);
		map.put(sPriceTypeName, lineQty);
		replaceLowerConsumedQtyForThisAction(sPriceTypeName, consumedQty);
	}
	
	/**
	 * Scales the consumed quantities of this action by the factor, rounding up,
	 * and recomputes the totals.
	 */
	public void adjustConsumedQuantitiesByFactor(Double factor) {
		if (factor != null && factor.doubleValue() != (double)1) {
			thisActionTotalConsumedQtyMap.clear();
			highestTotConsumedQty = 0.0;
			for(HashMap<String, Double> map : thisActionConsumedQuantityMap.values())
				for(Map.Entry<String, Double> entry : map.entrySet()) {
					String sPriceTypeName = entry.getKey();
					Double currentQty = entry.getValue();
					Double newQty = Math.abs(Math.ceil(factor * currentQty));
					entry.setValue(newQty);
					replaceLowerConsumedQtyForThisAction(sPriceTypeName, newQty);
				}
		}
	}

	/**
	 * Returns the highest per-price-type total, not a sum across price types.
	 */
	public double getTotalConsumedQtyForThisAction() {
		return this.highestTotConsumedQty;
	}

	public Map<String, HashMap<String, ItemUOMPriceTypePriceStruct>> getLinePriceTypeWeightMap() {
		return lineToPriceTypeToWeight;
	}
	
	public ItemUOMPriceTypePriceStruct getLineData(String lineIndex, String sPriceTypeName) {
		ItemUOMPriceTypePriceStruct ret = null;
		HashMap<String, ItemUOMPriceTypePriceStruct> map = lineToPriceTypeToWeight.get(lineIndex);
		if (map != null) {
			ret = map.get(sPriceTypeName);
		} 
		return ret;
	}
	
	/**
	 * The item is recorded as targeted before the line checks run, so it is recorded even if
	 * canAddLineIndex then rejects the line.
	 */
	public void addLineIndex(IState state, ItemUOMStruct item, String sLineIndex, HashMap<String, ItemUOMPriceTypePriceStruct> priceTypeToLineWeight, double dTotalLineWeight) {
		
		
		this.addActionTargetedItem(item);
		addLineIndex(state, sLineIndex, priceTypeToLineWeight, dTotalLineWeight);
		
	}
	
	/**
	 * A line already in allLineIndices is not re-added and its weights are not counted again; only
	 * the distribution set, which ignores duplicates, is touched again.
	 */
	public void addLineIndex(IState state, String sLineIndex, HashMap<String, ItemUOMPriceTypePriceStruct> priceTypeToLineWeight, double dTotalLineWeight) {
		if (!canAddLineIndex(state, sLineIndex, dTotalLineWeight)) {
			return;
		}
		if (!allLineIndices.contains(sLineIndex)) {
			allLineIndices.add(sLineIndex);
			
			// The unit price check runs only for item rules that do not target additional price
			// types, and it needs a YPM_DEFAULT_PRICE entry in the map. Example: default prices 5,
			// 5, 7 clear allUnitPricesEqual at the third line.
			if(!targetsAddnlPriceTypes(state) && getRuleAction() != null && getRule() != null && getRule().isItemRule()) {
				if (allLineIndices.size() > 1 &&
						!YFCDoubleUtils.equals(priceTypeToLineWeight.get(YPMConstants.YPM_DEFAULT_PRICE).getUnitWeight().doubleValue(), sameUnitPrice))
					setAllUnitPricesEqual(false);
				else
					sameUnitPrice  = priceTypeToLineWeight.get(YPMConstants.YPM_DEFAULT_PRICE).getUnitWeight().doubleValue();
			}
			lineToPriceTypeToWeight.put(sLineIndex, priceTypeToLineWeight);
			for(Map.Entry<String, ItemUOMPriceTypePriceStruct> entry : priceTypeToLineWeight.entrySet()) {
				String sPriceTypeName = entry.getKey();
				ItemUOMPriceTypePriceStruct ptpStruct = entry.getValue();
				TreeSet<ItemUOMPriceTypePriceStruct> indices = priceTypeToWeightOrdering.get(sPriceTypeName);
				if (null == indices) {
					// The sort mode is read from useSortByIndex at the moment the set is created;
					// later flag changes do not reorder existing sets.
					indices = useSortByIndex() ? new TreeSet<ItemUOMPriceTypePriceStruct>(new LineIndexSorter()) : new TreeSet<ItemUOMPriceTypePriceStruct>();
					priceTypeToWeightOrdering.put(sPriceTypeName, indices);
				}			
				indices.add(ptpStruct);
				Double totPriceTypeWeight = dTotalPriceTypeWeightage.get(sPriceTypeName);
				if(null == totPriceTypeWeight)
					totPriceTypeWeight = 0.0;
				dTotalPriceTypeWeightage.put(sPriceTypeName, totPriceTypeWeight + ptpStruct.getExtendedWeight().doubleValue());
				// priceTypeToDistributionOrdering is set together with allLineIndicesForDist in
				// setLineIndicesForDistribution, so it is non-null here.
				if(allLineIndicesForDist != null) {
					TreeSet<ItemUOMPriceTypePriceStruct> distIndices = priceTypeToDistributionOrdering.get(sPriceTypeName);
					if(null == distIndices) {
						distIndices = useSortByIndex() ? new TreeSet<ItemUOMPriceTypePriceStruct>(new LineIndexSorter()) : new TreeSet<ItemUOMPriceTypePriceStruct>();
						priceTypeToDistributionOrdering.put(sPriceTypeName, distIndices);
					}
					distIndices.add(ptpStruct);
				}
			}
			dTotalWeightage += dTotalLineWeight;
		}
		
		if (allLineIndicesForDist != null) {
			allLineIndicesForDist.add(sLineIndex);
		}
		
		if (_cat.isVerboseEnabled()){
		StringBuffer sb = new StringBuffer("addLineIndex() : lineIndex = ").append(sLineIndex);
		sb.append(" : weightForLine = ").append(dTotalLineWeight);
		_cat.verbose(sb.toString());
		}
	}

	/**
	 * Negative weight rejects a line, but zero weight is accepted. For SHIPPING rules with a
	 * carrier service code, a line whose carrierServiceCode read from state differs is rejected
	 * too.
	 */
	private boolean canAddLineIndex(IState state, String sLineIndex,	double dTotalLineWeight) {
		if (YFCDoubleUtils.lessThan(dTotalLineWeight, 0)) {
			if (_cat.isVerboseEnabled()) {
				_cat.verbose(" Ignoring line with index " + sLineIndex
					+ " for multi line action as it's weight is -ive : " + dTotalLineWeight);
			}
			return false;
		}
		if(getRule() != null && getRule().getCarrier_Service_Code() != null && YFCCommon.equals(getRule().getRule_Category(), "SHIPPING")) {
			String sCarrierServiceCode = (String)getString(state, "line["+sLineIndex+"]", "carrierServiceCode").getProperty().getValue();
			if(!YFCCommon.equals(sCarrierServiceCode, getRule().getCarrier_Service_Code())) {
				if (_cat.isDebugEnabled()) {
					_cat.debug("Ignoring line with index " + sLineIndex
						+ " for multi line action as its Carrier Service Code, " + sCarrierServiceCode + " does not match the PricingRule's, "+ getRule().getCarrier_Service_Code());
				}
				return false;
			}				
		}
		return true;
	}

	/**
	 * True only when neither quantity-sort flag is set and one of four cases holds: an item rule
	 * that ignores price locks; mix-n-match, not fixed price and not highest/lowest; fixed price
	 * without mix-n-match; or neither mix-n-match nor highest/lowest with ALL or each-combo.
	 */
	private boolean useSortByIndex() {
		boolean value = !shouldSortByQuantity && !shouldSortByQuanity()
				
				&& ((!YFCCommon.isVoid(getRule())
						&& getRule().isItemRule()
						&& getRule().ignoreRuleOnPriceLock())
						
												||(isMixNMatch()
				&& !isFixedPrice() && !isTargetHighestOrLowestPrice())
							
												|| (isFixedPrice() && !isMixNMatch())
							
												|| (!isMixNMatch()&& !isTargetHighestOrLowestPrice() && (isAll() ||isEachCombo())));
		_cat.verbose("useSortByIndex: "+value);
		if (_cat.isVerboseEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("(getRule().getPricing_Rule_Name(): "+(!YFCCommon.isVoid(getRule()) ? getRule().getPricing_Rule_Name() : "") + ") ");
			sb.append("(shouldSortByQuantity: "+ (shouldSortByQuantity) + ") ");
			sb.append("(shouldSortByQuantity: "+ (shouldSortByQuanity()) + ") ");
			sb.append("(IsVoid(getRule()): "+(YFCCommon.isVoid(getRule())) + ") ");
			sb.append("(getRule().isItemRule(): "+ (!YFCCommon.isVoid(getRule()) ? getRule().isItemRule(): "") + ") ");
			sb.append("(getRule().ignoreRuleOnPriceLock(): "+ (!YFCCommon.isVoid(getRule()) ? getRule().ignoreRuleOnPriceLock() : "") + ") ");
			sb.append("(isMixNMatch(): "+ (isMixNMatch()) + ") ");
			sb.append("(isFixedPrice(): "+ (isFixedPrice()) + ") ");
			sb.append("(isTargetHighestOrLowestPrice(): "+ (isTargetHighestOrLowestPrice()) + ") ");
			sb.append("(isAll(): "+ (isAll()) + ") ");
			sb.append("(isEachCombo(): "+ (isEachCombo()) + ") ");
			
		}
		return value;
	}

	/**
	 * Because && binds tighter than ||, the apply-to-remainder "Y" check applies only to the
	 * ITEM_QUANTITY clause. A max absolute adjustment or a target occurrence limit alone is enough
	 * to make this true.
	 */
	private boolean shouldSortByQuanity() {
		boolean value = (!YFCCommon.isVoid(getRuleAction())
		&& 	( !YFCCommon.isVoid(getRuleAction().getMax_Absolute_Adjustment())
			 || !YFCCommon.isVoid(getRuleAction().getTarget_Occurrence_Limit())
			 || "ITEM_QUANTITY".equals(getRuleAction().getPricingRule().getRule_Type())
                && YFCCommon.equals("Y", getRuleAction().getApply_Adjustment_To_Remainder())));
		
		_cat.verbose("shouldSortByQuanity: " + value);
		return value;
	}
	
	/**
	 * state must be a YPMRuleEngineState because of the cast. The flag becomes true only when the
	 * enterprise applies rules cumulatively for discounts and the priceable has line distribution
	 * enabled.
	 */
	public void setShouldSortByQuanity(IState state) {
		YPMRuleEngineState rstate = (YPMRuleEngineState)state;
		shouldSortByQuantity = YPMUtils.getApplyRulesCumulativelyForDiscount(rstate.getContext(), rstate.getPriceable().getEnterprise_Code())
								&& rstate.getPriceable().isLineDistributionEnabled();
		_cat.verbose("setShouldSortByQuanity: " + shouldSortByQuantity);
	}

	/**
	 * The price type must already have a stored total, since the value is unboxed into a double. A
	 * total of zero or less falls back to the line count. Example: three zero-weight lines give 3.
	 */
	public double getTotalWeight(IState state, String sPriceTypeName) {
		double ret = dTotalPriceTypeWeightage.get(sPriceTypeName);
		if (YFCDoubleUtils.lessThanEqualTo(ret, 0)){
			return allLineIndices.size();
		} else {
			return ret;
		}
	}
	
	public void setTotalWeight(double dTotalWeight) {
		this.dTotalWeightage = dTotalWeight;
	}
	
	public void setTotalWeight(double dTotalWeight, String sPriceTypeName) {
		dTotalPriceTypeWeightage.put(sPriceTypeName, dTotalWeight);
	}
	
	/**
	 * Gives the copy fresh, empty line and quantity containers; fields not reset here keep what
	 * super.clone produced. The copy's index set is a HashSet, so its iteration does not follow
	 * insertion order.
	 */
	public Object clone() {
		MultiLineBasePricingAction obj = (MultiLineBasePricingAction) super.clone();
		obj.dTotalWeightage = 0.0;
		obj.dTotalQuantity = 0.0;
		obj.priceTypeToWeightOrdering = new HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>>();
		obj.lineToPriceTypeToWeight = new HashMap<String, HashMap<String, ItemUOMPriceTypePriceStruct>>();
		obj.allLineIndices = new HashSet<String>();
		obj.allLineIndicesForDist = null;
		obj.priceTypeToDistributionOrdering = null;
		obj.dTotalPriceTypeWeightage = new HashMap<String, Double>();
		obj.highestTotConsumedQty = 0.0;
		obj.thisActionConsumedQuantityMap = new HashMap<String, HashMap<String, Double>>();
		obj.thisActionTotalConsumedQtyMap = new HashMap<String, Double>();
		return obj;
	}

	public boolean areAllLinesZero() {
		return YFCDoubleUtils.lessThanEqualTo(dTotalWeightage, 0);
	}


	/**
	 * Each child action gets the state at most once, because a match is removed from the working
	 * list. Line indices must parse as integers.
	 */
	public void setExclusivityState(IState state, String exclusivityState) {
		List<BasePricingAction> actionsToProcess = new ArrayList<BasePricingAction>();
		actionsToProcess.addAll(this.getChildActions());
		
		List<String> childIndices = null;
		
		// When childIndices is built it holds every child's line id, so every child matches during
		// the first line index processed.
		if((applyProratedAdjustment() || isDistributionEnabled(state)) && isTargetHighestOrLowestPrice() && allLineIndicesForDist != null) {
			if(allLineIndicesForDist.size() > 0) {
				childIndices = new ArrayList<String>(getChildActions().size());
				for (BasePricingAction childAction : getChildActions()) {
					childIndices.add(String.valueOf(childAction.getLineId()));
				}
			}
		}

		for(String indexStr : this.getAllLineIndices()) {
			int index = Integer.valueOf(indexStr);
			for(Iterator<BasePricingAction> it = actionsToProcess.iterator(); it.hasNext(); ) {
				
				BasePricingAction action = it.next();

				if(action.getLineId() == index || (childIndices != null && childIndices.contains(String.valueOf(action.getLineId())))) {
					action.setExclusivityState(state, exclusivityState);
					it.remove();
				}
			}
		}

		
		// For free-gift header actions, the first child not yet handled by the loop also receives
		// the state.
		if (isFreeGiftHeaderAction()) {
			actionsToProcess.get(0).setExclusivityState(state, exclusivityState);
		}
		updateRuleActionExecutionStatus(state, exclusivityState);
	}

	public void setTotalQuantity(double quantity) {
		dTotalQuantity = quantity;
	}

	public double getTotalQuantity() {
		return dTotalQuantity;
	}

	/**
	 * With a remaining-quantity map, sums the remaining quantity of every targeted line; otherwise
	 * returns the stored dTotalQuantity.
	 */
	public double getTotalRemainingQuantity(IState state, String sPriceTypeName) {
		if(this.getQuantityRemainingMap() != null) {
			double qty = 0.0;
			for(String index : this.getAllLineIndices()) {
				qty = qty + this.getRemaingQuantity(state, index, sPriceTypeName);
			}
			return qty;
		}
		else
			return dTotalQuantity;
	}

	
	public Integer getHighestOrLowestLineUnitPrice(IState state,String sPriceTypeName) {
        return getHighestOrLowestLineUnitPrice(state, false,sPriceTypeName);
    }
	
	/**
	 * Walks the price type's ordering and returns the first line that still has quantity left, or
	 * the first line at all when doNotConsiderRemaining is set. Returns null when no line
	 * qualifies. The walk runs in reverse for item rules that respect price locks, are not
	 * mix-n-match "Y", and target the lowest price.
	 */
	public Integer getHighestOrLowestLineUnitPrice(IState state,boolean doNotConsiderRemaining,String sPriceTypeName) {
        Integer selectedItemIndex = null;
		YPM_Pricing_Rule dbRule = ruleAction.getPricingRule();
		TreeSet<ItemUOMPriceTypePriceStruct> lineIndices = getLineIndices(sPriceTypeName);
		if (lineIndices != null) {
			Iterator<ItemUOMPriceTypePriceStruct> lineIt = (dbRule.isItemRule() && !dbRule.ignoreRuleOnPriceLock()
					&& !YFCCommon.equals("Y", dbRule.getEnable_Mix_N_Match_Items()) && isTargetLowestPrice()) ? lineIndices.descendingIterator() : lineIndices.iterator();
					
			while (lineIt.hasNext()) {
                        ItemUOMPriceTypePriceStruct ptpStruct = lineIt.next();
						String index = ptpStruct.getLineIndex();
                        if (doNotConsiderRemaining || YFCDoubleUtils.greaterThan(getRemaingQuantity(state, index, sPriceTypeName), 0))
                        {
                                    selectedItemIndex = Integer.valueOf(index);
                                    break;
                        }
                    }
		}
		return selectedItemIndex;
	}
	
	/**
	 * By precedence, the condition is the first four tests together OR a non-mix-n-match
	 * ITEM_QUANTITY rule. The filter carries the unit weight of the line chosen by
	 * getHighestOrLowestLineUnitPrice for this price type.
	 */
	public IUnitPriceFilter getUnitPriceFilter(IState state, String sPriceTypeName) {
		IUnitPriceFilter ret = null;
		if (!isFixedPrice()
				&& isTargetHighestOrLowestPrice()
				&& !isRegularMixNMatchAbsOrPerItemRule()
				&& ("ALL".equals(getRuleAction().getWhen_To_Apply())||"SINGLE_ITEM".equals(getRuleAction().getWhen_To_Apply()))
                || ("ITEM_QUANTITY".equals(getRule().getRule_Type()) && YFCCommon.equals("N", getRule().getEnable_Mix_N_Match_Items()))
				) {
			Integer index = getHighestOrLowestLineUnitPrice(state, sPriceTypeName);
			if (index != null) {
				String lineIndex = index.toString();
				HashMap<String, ItemUOMPriceTypePriceStruct> map = lineToPriceTypeToWeight.get(lineIndex);
				double unitWeight = map.get(sPriceTypeName).getUnitWeight().doubleValue();
				ret = new UnitPriceAdjustmentFilter(unitWeight);
			}
		} 
		return ret;
	}

	/**
	 * When nth-item pricing applies, the price type's set and its distribution counterpart are
	 * rebuilt with LineIndexSorter and stored back. This happens once, because the instanceof
	 * check then fails. The returned iterator is live, so remove() changes this action's ordering.
	 */
	public Iterator<ItemUOMPriceTypePriceStruct> getLineIndexIterator(IState state, String sPriceTypeName) {
		TreeSet<ItemUOMPriceTypePriceStruct> indices = priceTypeToWeightOrdering.get(sPriceTypeName);
		if (indices != null && getNthItemStruct() != null && useNthItem(state, sPriceTypeName)
				&& !(indices.comparator() instanceof LineIndexSorter)) {
			TreeSet<ItemUOMPriceTypePriceStruct> newSet = new TreeSet<ItemUOMPriceTypePriceStruct>(new LineIndexSorter());
			newSet.addAll(indices);
			indices = newSet;
			priceTypeToWeightOrdering.put(sPriceTypeName, indices);
			if(priceTypeToDistributionOrdering != null) {
				TreeSet<ItemUOMPriceTypePriceStruct> distSet = priceTypeToDistributionOrdering.get(sPriceTypeName);
				if(distSet != null) {
					TreeSet<ItemUOMPriceTypePriceStruct> newDistSet = new TreeSet<ItemUOMPriceTypePriceStruct>(new LineIndexSorter());
					newDistSet.addAll(distSet);
					priceTypeToDistributionOrdering.put(sPriceTypeName, newDistSet);
				}
			}
		}
		return null == indices ? Collections.<ItemUOMPriceTypePriceStruct>emptyList().iterator() :
								 isTargetLowestPrice() ? indices.descendingIterator() : indices.iterator();
	}
	
	//get the list iterator in decresing order
	class ListReverse<T> implements Iterable<T>{
	  private final ListIterator<T> m_listIt;
	  public ListReverse(List<T> list) {
	    m_listIt = list.listIterator(list.size());
	  }
	  
	  public Iterator<T> iterator() {
	    return new Iterator<T>() {
	      
	      public boolean hasNext() {
	        return m_listIt.hasPrevious();
	      }
	      
	      public T next() {
	        return m_listIt.previous();
	      }
	      
	      public void remove() {
	        m_listIt.remove();
	      }
	    };
	  }
	}
	
	/**
	 * The caller's set and map are adopted by reference, and only for absolute or flat-fee totals,
	 * or for highest/lowest targeting without a max-absolute limit when distribution or prorating
	 * is on. Call it before addLineIndex so new lines are mirrored into them.
	 */
	public void setLineIndicesForDistribution(HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>> distributeLineOrdering, Set<String> distributeLineIndices, IState state) {
		if (isAbsoluteTotalOrFlatFeeTotal() || 
			(isTargetHighestOrLowestPrice() && !isRegularWithMaxAbsoluteAdjustment() && (isDistributionEnabled(state) || applyProratedAdjustment()))) {
			this.allLineIndicesForDist = distributeLineIndices;
			priceTypeToDistributionOrdering = distributeLineOrdering;
		}
	}

	private ItemQtyShipDistStruct m_itemQtyShipDistStruct = null;
	
	
	public void setItemQtyShipDistStruct(ItemQtyShipDistStruct struct)
	{
		m_itemQtyShipDistStruct=struct;
	}
	public ItemQtyShipDistStruct getItemQtyShipDistStruct()
	{
		return m_itemQtyShipDistStruct;
	}
	
	/**
	 * False while distribution is not set up, because the set is null then.
	 */
	public boolean lineIndicesForDistributionIsEmpty() {
		return allLineIndicesForDist != null && allLineIndicesForDist.isEmpty();
	}

	public Set<String> getAllLineIndicesForDistribution() {
		return allLineIndicesForDist;
	}

	public HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>> getLineIndicesForDistributionMap() {
		return priceTypeToDistributionOrdering;
	}

	/**
	 * Uses the distribution ordering only when its condition holds and the distribution set is
	 * non-empty; otherwise falls back to the regular per-price-type ordering.
	 */
	public TreeSet<ItemUOMPriceTypePriceStruct> getLineIndicesForDistribution(String sPriceTypeName) {
		if ((isAbsoluteTotalOrFlatFeeTotal() || (isTargetHighestOrLowestPrice() && !isRegularWithMaxAbsoluteAdjustment())) && allLineIndicesForDist != null
				&& allLineIndicesForDist.size() > 0)
			return priceTypeToDistributionOrdering.get(sPriceTypeName);
		else
			return getLineIndices(sPriceTypeName);
	}
	/**
	 * Sums extended weights; a zero sum falls back to the entry count. Example: two lines of
	 * weight 0 give 2.
	 */
	public double getTotalWeightForDistribution(IState state, String sPriceTypeName) {
		double ret = 0;
		for(ItemUOMPriceTypePriceStruct ptpStruct : getLineIndicesForDistribution(sPriceTypeName)) {
			ret = ret + ptpStruct.getExtendedWeight().doubleValue();
		}
		return YFCDoubleUtils.equals(ret, 0) ? getLineIndicesForDistribution(sPriceTypeName).size() : ret;
	}

	/**
	 * Returns a live iterator, so its remove() mutates whichever ordering
	 * getLineIndicesForDistribution returned, which may be the regular one.
	 */
	public Iterator<ItemUOMPriceTypePriceStruct> getLineIndexIteratorForDistribution(String sPriceTypeName) {
		if (isTargetLowestPrice()) {
			return getLineIndicesForDistribution(sPriceTypeName).descendingIterator();
		} else {
			return getLineIndicesForDistribution(sPriceTypeName).iterator();
		}
	}

	public boolean getAllUnitPricesEqual() {
		return allUnitPricesEqual;
	}

	public void setAllUnitPricesEqual(boolean allUnitPricesEqual) {
		this.allUnitPricesEqual = allUnitPricesEqual;
	}

	/**
	 * Unlike the per-price-type overload, this check does not exclude the max-absolute-adjustment
	 * case.
	 */
	public Set<String> getLineIndicesForDistribution() {
		if ((isAbsoluteTotalOrFlatFeeTotal() || isTargetHighestOrLowestPrice()) && allLineIndicesForDist != null && allLineIndicesForDist.size() > 0)
			return allLineIndicesForDist;
		else
			return allLineIndices;
	}

	public List<String> getLineIndicesOnly(String sPriceTypeName) {
		List<String> indexes = new ArrayList<String>(getLineIndices(sPriceTypeName).size());
		for (ItemUOMPriceTypePriceStruct pt: getLineIndices(sPriceTypeName)) {
			indexes.add(pt.getLineIndex());
		}
		return indexes;
	}

	public List<String> getLineIndicesForDistributionOnly(String sPriceTypeName) {
		List<String> indexes = new ArrayList<String>(getLineIndicesForDistribution(sPriceTypeName).size());
		for (ItemUOMPriceTypePriceStruct pt: getLineIndicesForDistribution(sPriceTypeName)) {
			indexes.add(pt.getLineIndex());
		}
		return indexes;
	}

	/**
	 * For each price type, a line survives only if it is in indexList and also either in that
	 * price type's rule indexes or absent from actualLinesWithActions. The others are removed
	 * through the live iterator, which may edit the regular ordering.
	 */
	public void resetLineIndexesForDistribution(Collection<String> indexList, HashMap<String, Set<String>> ruleIndexesPTMap, Collection<String> actualLinesWithActions) { 
		for(String priceTypeName : priceTypeToWeightOrdering.keySet()) {
			Set<String> ruleIndexes = ruleIndexesPTMap.containsKey(priceTypeName) ? ruleIndexesPTMap.get(priceTypeName) : Collections.<String> emptySet();
			Iterator<ItemUOMPriceTypePriceStruct> it = getLineIndexIteratorForDistribution(priceTypeName);
			while (it.hasNext()) {
				ItemUOMPriceTypePriceStruct pts = it.next();
				if (indexList.contains(pts.getLineIndex()) && (ruleIndexes.contains(pts.getLineIndex()) || !actualLinesWithActions.contains(pts.getLineIndex()))) {
					continue;
				}
				it.remove();
			}
		}
		if(this.allLineIndicesForDist != null) {
			this.allLineIndicesForDist.retainAll(indexList);
		}
	}

	/**
	 * Removes at most one entry per price type, the first whose line index matches, then drops the
	 * line from the distribution set if there is one.
	 */
	public void removeLineIndexForDistribution(String lineIndex) {
		for (String priceTypeName : priceTypeToWeightOrdering.keySet()) {
			Iterator<ItemUOMPriceTypePriceStruct> it = getLineIndexIteratorForDistribution(priceTypeName);
			while (it.hasNext()) {
				ItemUOMPriceTypePriceStruct pts = it.next();
				if (pts.getLineIndex().equals(lineIndex)) {
					it.remove();
					break;
				}
			}
		}
		if(this.allLineIndicesForDist != null) {
			this.allLineIndicesForDist.remove(lineIndex);
		}
	}

	// Orders by unit weight (highest first), then by line index.
	private static class LineIndexSorter implements Comparator<ItemUOMPriceTypePriceStruct> {
		public int compare(ItemUOMPriceTypePriceStruct o1, ItemUOMPriceTypePriceStruct o2) {
			int rc = Double.compare(o2.getUnitWeight().doubleValue(), o1.getUnitWeight().doubleValue());
			if (rc == 0) {
				rc = o1.getLineIndex().compareTo(o2.getLineIndex());
				if (rc == 0) {
					rc = o2.getItemUOMStruct().compareTo(o1.getItemUOMStruct());
					if (rc == 0) {
						rc = Boolean.compare(o2.isPriceLocked(), o1.isPriceLocked());
						if(rc == 0) {
							rc = YFCCommon.compareStrings(o1.getPriceTypeName(), o2.getPriceTypeName());
						}
					}
				}
			}
			return rc;
		}
	}

	/**
	 * Children that are not price-type actions are counted under YPM_DEFAULT_PRICE. Example: two
	 * default children with adjustments 3 and 4 give DEFAULT=7.
	 */
	public HashMap<String, Double> getTotalAdjustmentForPriceTypeMap() {
		HashMap<String, Double> totalAdjustmentMap = new HashMap<String, Double>(getLineIndices().size());
		for(BasePricingAction bpa : this.getChildActions()) {
			String priceType = YPMConstants.YPM_DEFAULT_PRICE;
			if(bpa instanceof BasePriceTypePricingAction) {
				priceType = ((BasePriceTypePricingAction)bpa).getPriceTypeName();
			}
			double value = 0.0;
			if(totalAdjustmentMap.containsKey(priceType)) {
				value = totalAdjustmentMap.get(priceType).doubleValue();
			}
			value = value + bpa.getAdjustmentToApply();
			totalAdjustmentMap.put(priceType, value);
		}
		
		return totalAdjustmentMap;
	}

	/**
	 * Children with a null cumulative adjustment are skipped, so a price type whose children all
	 * have null gets no entry at all.
	 */
	public HashMap<String, Double> getTotalCumulativeAdjustmentForPriceTypeMap() {
		HashMap<String, Double> totalAdjustmentMap = new HashMap<String, Double>(getLineIndices().size());
		for(BasePricingAction bpa : this.getChildActions()) {
			String priceType = YPMConstants.YPM_DEFAULT_PRICE;
			if(bpa instanceof BasePriceTypePricingAction) {
				priceType = ((BasePriceTypePricingAction)bpa).getPriceTypeName();
			}
			double value = 0.0;
			if(totalAdjustmentMap.containsKey(priceType)) {
				value = totalAdjustmentMap.get(priceType).doubleValue();
			}
			if(bpa.getCumulativeAdjustment() != null) {
				value = value + bpa.getCumulativeAdjustment();
				totalAdjustmentMap.put(priceType, value);
			}
		}
		
		return totalAdjustmentMap;
	}
}
