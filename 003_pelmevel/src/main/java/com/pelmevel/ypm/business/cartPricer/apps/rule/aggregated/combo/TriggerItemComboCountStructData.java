package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;

import java.util.ArrayList;
import java.util.List;

public class TriggerItemComboCountStructData 
{
	private TriggerCountStruct triggerCountStruct = null;
	boolean isApplyAdjustmentToRemainderEnabled = false;
	boolean isMixNMatchEnabled = false;
	/**
	 * Read by the inner structs during configure; stays 0.0 for the combo-count constructor.
	 */
	private Double dCarryOverQty = 0.0;
	
	 public TriggerCountStruct getTriggerCountStruct() {
		return triggerCountStruct;
	}
	
	 public boolean isApplyAdjustmentToRemainderEnabled() {
		return isApplyAdjustmentToRemainderEnabled;
	}

	public Double getCarryOverQty() {
		return dCarryOverQty;
	}


	public double getDiscountableQty(){
		// Both constructors always set triggerCountStruct, so these delegates never see null.
		return getTriggerCountStruct().getDiscountableQty();
	}
	
	
	public Double getCriteriaTotalQty() {
		return getTriggerCountStruct().getCriteriaTotalQty();
	}
	 
	public double getRemainingQtyFromItem() {
		return getTriggerCountStruct().getRemainingQtyOfItem();
	}
	 
	 /**
	  * Combo-count form; carry-over stays 0.0, so counts use only the ordered quantity.
	  */
	 public TriggerItemComboCountStructData(ItemUOMStruct itemUOM,
  		Double dItemPrice, ComboCountSolution combinationCountSolution,Double dTargetQuantity, boolean isApplyAdjustmentToRemainderEnabled)
  {
  	this.isApplyAdjustmentToRemainderEnabled = isApplyAdjustmentToRemainderEnabled;
  	
  	// Single empty index entry, the same shape configure builds for combo count.
  	List<String> indexList = new ArrayList<String>(1);
  	indexList.add("");
  	// Flag false and 0.0 are passed fixed for every combo-count trigger item.
  	ItemUOMPriceStruct targetItemUOM_Price = new ItemUOMPriceStruct(itemUOM, dItemPrice, false, 0.0, indexList);
  	
  	TriggerItemComboCountStruct triggerComboCountStruct = new TriggerItemComboCountStruct(targetItemUOM_Price);
  	
  	triggerComboCountStruct.configure(combinationCountSolution, dTargetQuantity);
  	
  	triggerCountStruct = triggerComboCountStruct;
  }
	 
	 /**
	  * Mix-and-match form; carry-over must be stored before configure because the count methods
	  * read it from this outer object.
	  */
	 public TriggerItemComboCountStructData(ItemUOMPriceStruct itemPriceStruct, RuleCriteriaState iPropState, ItemBeanState itemBeanState, double dCarryOverQty,
	  		TargetLimitAdjustmentFilter criteriaRemainderQtyFlr, Double dTargetQuantity, boolean isApplyAdjustmentToRemainderEnabled, boolean setApplicableQty)
	  {
	 	this.isApplyAdjustmentToRemainderEnabled = isApplyAdjustmentToRemainderEnabled;
	 	this.dCarryOverQty = dCarryOverQty;
	 	
	 	TriggerItemComboCountMixAndMatchStruct triggerCountMixNMatchStruct = new TriggerItemComboCountMixAndMatchStruct(itemPriceStruct);
	 	
	 	triggerCountMixNMatchStruct.configure(iPropState, itemBeanState, dTargetQuantity, dCarryOverQty, criteriaRemainderQtyFlr, setApplicableQty);
	 	
	 	triggerCountStruct = triggerCountMixNMatchStruct;
	 }

 public IQuantityAdjustmentFilter getTriggerQuantityLimitFilter(ItemUOMPriceStruct targetItemUOM_Price)
 {
	 return getTriggerCountStruct().getTriggerLimitFilter(targetItemUOM_Price);
 }
 
 public TargetLimitAdjustmentFilter getCriteriaRemainderQtyFilter() {
		return getTriggerCountStruct().getCriteriaRemainderQtyFilter();
 }
 
 /**
	 * Combo? Number of target to be matched in a payment group and number of triggers to match that.
	 *
	 */
 public abstract class TriggerCountStruct
 {
 	/**
 	 * The trigger item, usually the item with max price in the combination count. 
 	 */
 	private ItemUOMPriceStruct itemUOM_Price = null;
 	
 	/**
 	 * Qty limit filter on trigger quantity. Offers can be based on priced triggered out or unit price triggered for max price reamining
 	 */
 	private IQuantityAdjustmentFilter triggerLimitFilter = null;
 	
 	/**
 	 * The trigger quantity condition or criteria attribute. Ex. Buy 5 items for "$1" or $10 worth of items of it for "$X"
 	 */
 	private double dTriggerCriteriaQty = 1.0;
 	
 	/**
 	 * The target quantity value associated with trigger condition or criteria attribut.  Ex. Buy 5 items for "$1" or $10 worth of items of it for "$X" 
 	 */
 	private double dTargetCriteriaQty = 1.0;
 	
 	/**
 	 * The qty ordered used for calculating the count
 	 */
 	private double dOrderedQty = 1.0;
 	
 	/**
 	 * The quantity of items required to satisfy the trigger count. Usually it'd be 1,
 	 * but in Combo Count, for Ex, Buy 1 item of type Y for every 5 item of type X, buying 10 of 'X' means buying 2 of 'Y'
 	 */
 	private double dItemCombinationCount = 0.0;
 	
 	private Double dDiscountableQty = 0.0;
 	private Double dRemainingQtyOfItem = 0.0;
 	
 	private TargetLimitAdjustmentFilter criteriaRemainderQtyFilter = null;
 	private Double dCriteriaTotalQty = 0.0;
 	
 	public TriggerCountStruct(ItemUOMPriceStruct itemPriceStruct)
 	{
 		this.itemUOM_Price = itemPriceStruct;
 	}
 	
 	public Double getCriteriaTotalQty() {
		return dCriteriaTotalQty;
	}

	protected void setCriteriaTotalQty(double dTargetCriteriaQty) {
		this.dCriteriaTotalQty = dTargetCriteriaQty;
	}

	public double getOrderedQty()
 	{
 		return dOrderedQty;
 	}
 	
 	public void setOrderedQty(double orderedQty)
 	{
 		this.dOrderedQty = orderedQty;
 	}
 	
 	/**
 	 * Get the target criteria quantity to apply percentage or amount off
 	 */
 	protected double getTargetCriteriaQty()
 	{
 		return dTargetCriteriaQty;
 	}

 	/**
 	 * Set the target criteria quantity to apply percentage or amount off
 	 */
 	protected void setTargetCriteriaQty(
 			double dTargetCriteriaQty) {
 		this.dTargetCriteriaQty = dTargetCriteriaQty;
 	}

 	/**
 	 * Set the trigger criteria quantity for this offer
 	 * Ex. For Buy 5, get 1 offer, 
 	 * 5 is the trigger criteria count and 1 is the target criteria
 	 */
 	protected void setTriggerCriteriaQty(double dTriggerCriteriaQty)
 	{
 		this.dTriggerCriteriaQty = dTriggerCriteriaQty;
 	}

 	/**
 	 * Get the quantity of this trigger item in order to meet the trigger count for this offer
 	 */
 	protected double getItemCombinationCount() {
 		return dItemCombinationCount;
 	}
 	
 	protected void setItemCombinationCount()
 	{
 		// Count of full combination groups from ordered plus carry-over quantity. With adjustment
 		// to remainder enabled a group is trigger plus target, otherwise trigger only: ordered 10,
 		// carry 2, trigger 5, target 1 gives floor(12/6)=2 enabled, floor(12/5)=2 disabled. A zero
 		// divisor yields Infinity or NaN instead of throwing.
 		this.dItemCombinationCount = Math.floor((getOrderedQty() + TriggerItemComboCountStructData.this.getCarryOverQty()) / (getTriggerCriteriaQty() + ((TriggerItemComboCountStructData.this.isApplyAdjustmentToRemainderEnabled)? getTargetCriteriaQty() : 0))) ;
 		// Must run before setDiscountableQty, which reads the stored remainder instead of
 		// recomputing it.
 		setRemainingQtyOfItem(getOrderedQty(), TriggerItemComboCountStructData.this.getCarryOverQty(), getTriggerCriteriaQty(), getTargetCriteriaQty());
 		setDiscountableQty();
 	}
 	
 	protected double getItemCombinationCount(double orderedQty, double carryOverQty, double triggerQty, double targetQty)
 	{
 		// Ignores the targetQty argument and reads the stored target criteria quantity instead,
 		// unlike getRemainingQtyOfItem.
 		return Math.floor((orderedQty + carryOverQty) / (triggerQty + ((TriggerItemComboCountStructData.this.isApplyAdjustmentToRemainderEnabled)? getTargetCriteriaQty() : 0))) ;
 	}
 	
 	protected double getRemainingQtyOfItem(double orderedQty, double carryOverQty, double triggerQty, double targetQty)
 	{
 		double dAvailableQty = orderedQty + carryOverQty;
 		
 		// Uses the same divisor as the combination count, so count * divisor + remainder equals
 		// the available quantity. Doubles are used, so fractional quantities give fractional
 		// remainders.
 		return (dAvailableQty % (triggerQty + ((TriggerItemComboCountStructData.this.isApplyAdjustmentToRemainderEnabled)? targetQty: 0 )));
 	}
 	
 	protected void setRemainingQtyOfItem(double orderedQty, double carryOverQty, double triggerQty, double targetQty)
 	{
 		this.dRemainingQtyOfItem = this.getRemainingQtyOfItem(orderedQty, carryOverQty, triggerQty, targetQty);
 	}
 	
 	protected double getRemainingQtyOfItem()
 	{
 		return dRemainingQtyOfItem;
 	}
 	
 	public double getDiscountableQty() {
		return dDiscountableQty;
	}

	public void setDiscountableQty() {

		//(AvailableQty - RemainingQty)/(trigger+target) * target
 		double dAvailableQty = getOrderedQty() + TriggerItemComboCountStructData.this.getCarryOverQty();
 		
 		double rem = getRemainingQtyOfItem();
 		
 		// Divides the already-grouped quantity, so the result is a whole number of groups.
 		// Example: available 13, trigger 5, target 1, enabled: rem 1, multiplier (13-1)/6 = 2.
 		double multiplier = ((dAvailableQty - rem) /(((TriggerItemComboCountStructData.this.isApplyAdjustmentToRemainderEnabled)? getTargetCriteriaQty() : 0 ) + getTriggerCriteriaQty()));
 		// -- remove trigger quantity and calculate discountable quantity on remender quantity
 		double dRemQty = rem - getTriggerCriteriaQty();
 		dRemQty = (dRemQty > 0) ? dRemQty: 0 ;
 		// Example: multiplier 2, target 1, leftover 0 gives discountable 2.0.
 		double retQty = multiplier * getTargetCriteriaQty();
 		retQty += dRemQty;
		
		dDiscountableQty = retQty;
	}
	
 	protected void setCriteriaRemainderQtyFilter(TargetLimitAdjustmentFilter criteriaQtyFilter)
 	{
 		this.criteriaRemainderQtyFilter = criteriaQtyFilter;
 	}
 	
 	public TargetLimitAdjustmentFilter getCriteriaRemainderQtyFilter()
 	{
 		return criteriaRemainderQtyFilter;
 	}
 	
 	/**
 	 * Get the trigger filter, if applicable trigger item, else null. -- Ex. trigger price is 20, target price could be 25,  
 	 * 
 	 * @param targetItemUOM_Price
 	 * @return - trigger filter, if applicable trigger item, else null
 	 */
 	public IQuantityAdjustmentFilter getTriggerLimitFilter(ItemUOMPriceStruct targetItemUOM_Price)
 	{
 		// Returns null when the target's unit price exceeds the trigger's, so callers must handle
 		// null.
 		if(isApplicableTrigger(targetItemUOM_Price))
 			return triggerLimitFilter;
 		
 		return null;
 	}
 	
 	protected ItemUOMPriceStruct getItemUOM_Price()
 	{
 		return itemUOM_Price;
 	}
 	
	public double getTriggerCriteriaQty()
 	{
 		return this.dTriggerCriteriaQty;
 	}
 	
 	protected void setItemUOM_Price(ItemUOMPriceStruct itemUOMPrice)
 	{
 		this.itemUOM_Price = itemUOMPrice;
 	}
 	
 	protected void setTriggerLimitFilter(IQuantityAdjustmentFilter triggerLimitFilter) {
		this.triggerLimitFilter = triggerLimitFilter;
	}

 	/**
 	 * Is targetItem meets the price criteria for this offer to be applied. -- Ex. trigger price is 20, target price could be 25,  
 	 *  
 	 * @param targetItemUOM_Price the target item/product to be discounted
 	 * @return true if the target item qualifies for discount, else false
 	 */
 	private boolean isApplicableTrigger(ItemUOMPriceStruct targetItemUOM_Price)
 	{
 		// Applies only when the trigger unit price is at least the target's; equal prices qualify.
 		// Both unit prices must be non-null.
 		if(this.itemUOM_Price.getUnitPrice().compareTo(targetItemUOM_Price.getUnitPrice()) >= 0)
 			return true;
 		
 		return false;
 	}
 }
 
 
 class TriggerItemComboCountStruct extends TriggerCountStruct
 {
 	public TriggerItemComboCountStruct(ItemUOMPriceStruct itemPriceStruct) 
 	{
 		super(itemPriceStruct);
 	}
 	
 	
 	public void configure(
 			ComboCountSolution combinationCountSolution, Double dTargetQuantity)
 	{
 		List<String> indexList = new ArrayList<String>(1);
 		indexList.add("");
 		if(combinationCountSolution != null)
 		{
 			// Target quantity is only set with a solution; without one the trigger limit filter
 			// stays null, so getTriggerLimitFilter returns null even for an applicable trigger.
 			setTargetCriteriaQty(dTargetQuantity);
 			setTriggerLimitFilter(getCombinationCountLimitFilter(this.getItemUOM_Price().getItemUOMStruct(), combinationCountSolution));
 		}
 	}
 	
 	private IQuantityAdjustmentFilter getCombinationCountLimitFilter(ItemUOMStruct itemUOM, ComboCountSolution countSolution) 
 	{
 		
 		for (RuleCriteriaState iPropState : countSolution.getCriteriaList())
 		{
 			// The probe bean carries quantity 0 and only identifies item and UOM; the matched
 			// criteria bean supplies the real ordered quantity.
 			ItemBeanState iBeanState = new ItemBeanState(new ItemBean(itemUOM.getItemID(), itemUOM.getUOM(), 0.0));
 			
 			ItemBeanState iCriteriaBeanState = iPropState.getItemBeanState(iBeanState);
 			// The first criterion containing this item decides the limit; later criteria are not
 			// checked.
 			if(iCriteriaBeanState != null)
 			{	
 				setTriggerCriteriaQty(iPropState.getConditionQty());
 				setOrderedQty(iCriteriaBeanState.getQty());
 				setItemCombinationCount();
 				
 				// Upper limit on target quantity is the number of full groups times the target
 				// quantity per group, e.g. 2 groups * 1 = 2.
 				return new TargetLimitAdjustmentFilter(getItemCombinationCount() * getTargetCriteriaQty());//this limit now will be combo count -- upper limit
 			}
 		}
 		
 		// No criterion contains this item, so the limit is zero and no target quantity is allowed.
 		return new TargetLimitAdjustmentFilter(0.0);
 	}
 	
 }
 
 class TriggerItemComboCountMixAndMatchStruct extends TriggerCountStruct
 {
 	public TriggerItemComboCountMixAndMatchStruct(ItemUOMPriceStruct itemPriceStruct) 
 	{
 		super(itemPriceStruct);
 	}
 	
 	
 	public void configure(
 			RuleCriteriaState iPropState, ItemBeanState itemBeanState, Double dTargetQuantity, double dCarryOverQty, TargetLimitAdjustmentFilter criteriaRemainderQtyFlr, boolean setApplicableQty)
 	{
 		setTargetCriteriaQty(dTargetQuantity);
 		// Must run first: it sets the trigger criteria quantity that getCriteriaDiscountableQty
 		// reads.
 		setTriggerLimitFilter(getCombinationCountLimitFilter(iPropState, itemBeanState, dCarryOverQty));
 		
 		if(setApplicableQty){
			// Overwrites the shared filter's initial quantity with the criteria-wide discountable
			// quantity; when setApplicableQty is false the filter is stored as passed.
			double criteriaDiscountableQty = getCriteriaDiscountableQty(iPropState);
			criteriaRemainderQtyFlr.setInitialQuantity(criteriaDiscountableQty);
		}	
 		
 		setCriteriaRemainderQtyFilter(criteriaRemainderQtyFlr);
 	}
 	
 	private IQuantityAdjustmentFilter getCombinationCountLimitFilter(RuleCriteriaState iPropState, ItemBeanState itemBeanState, double dCarryOverQty) 
 	{
 		
 			setTriggerCriteriaQty(iPropState.getConditionQty());
 			setOrderedQty(itemBeanState.getQty());
 			// Depends on the trigger and ordered quantities set just above and on the target
 			// quantity set in configure.
 			setItemCombinationCount();
 			setCriteriaTotalQty(iPropState.getTotalQty());
 			
 			// The limit is the per-item discountable quantity computed by setItemCombinationCount.
 			return new TargetLimitAdjustmentFilter(getDiscountableQty());
 	}
 	
	private double getCriteriaDiscountableQty(RuleCriteriaState iPropState) {
		
		//(AvailableQty - RemainingQty)/(trigger+target) * target
		double dAvailableQty = iPropState.getTotalQty();
 		
 		// Computed over the whole criteria total with no carry-over, unlike the per-item
 		// discountable quantity that adds this object's carry-over.
 		double rem = getRemainingQtyOfItem(dAvailableQty, 0, getTriggerCriteriaQty(), getTargetCriteriaQty());
 		
 		double multiplier = ((dAvailableQty - rem) /(((TriggerItemComboCountStructData.this.isApplyAdjustmentToRemainderEnabled)? getTargetCriteriaQty(): 0) + getTriggerCriteriaQty()));
 		// -- remove trigger quantity and calculate discountable quantity on remender quantity
 		double dRemQty = rem - getTriggerCriteriaQty();
 		dRemQty = (dRemQty > 0) ? dRemQty: 0 ;
 		double retQty = multiplier * getTargetCriteriaQty();
 		retQty += dRemQty;
		
		return retQty;
	}
 	
 }
}
