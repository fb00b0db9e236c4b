/*
 * Holds the pricing state for one priceable entity while rule-engine pricing runs. It extends the
 * rule engine's property store with two adjustment matrices (applied adjustments, and suggestions
 * of manual rules), execution statuses kept per rule and per coupon, and running adjustment totals
 * per rule. The constructor reads enterprise configuration to pick an exclusivity processor, and
 * that processor supplies the exclusivity state stamped on new adjustment entries. Matrix cells
 * are addressed by rule action, path ("cart" or a line index string) and price type name. Entries
 * for rules listed in hmPreferredAdjustments are held back until finalizeRuleAdjustments decides
 * whether the held entries or the preferred awards go into the matrix.
 */
package com.pelmevel.ypm.business.cartPricer.bizAPI;

import com.comergent.api.appservices.rulesEngine.IListType;
import com.comergent.api.appservices.rulesEngine.IProperty;
import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.comergent.api.appservices.rulesEngine.RuleEngineState;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Target;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.YPMSequentialIdExclusivityProcessor;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedCouponLineImpl;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Because it implements IPricingState on top of RuleEngineState, the same object serves both as
 * the engine's property store (paths such as "cart" and "line[n]") and as the pricing ledger that
 * rules write adjustments and statuses into.
 */
public class YPMRuleEngineState
	extends RuleEngineState
	implements IPricingState {

	
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMRuleEngineState.class);	
    
	/**
	 * Main matrix of applied adjustments, keyed by action, path and price type name; every add,
	 * update and remove method here writes to it, and the adjustment list getters read from it.
	 */
	private YPMAdjustmentMatrix adjusments = null;
	/**
	 * Separate matrix that holds only manual-rule suggestions; its contents are returned only when
	 * the priceable reports suggestManualRuleAdjustments().
	 */
	private YPMAdjustmentMatrix applicableManualRuleAdjusments = null;
	 
	/**
	 * Tracks status and passed adjustments for manual rules; addRuleExecutionStatus also writes
	 * here whenever the rule is a manual rule.
	 */
	private YPMManualRuleExecutionStatus manualRuleExcnStatus = new YPMManualRuleExecutionStatus();
	
	/**
	 * When non-null, resetFlatFeeShippingAdjustment removes this action's cart cell and sets the
	 * field back to null.
	 */
	private YPM_Pricing_Rule_Action lastShippingFlatFeeAction = null;
	
	/**
	 * Statuses of non-coupon rules, keyed by the rule object; coupon rules are kept in
	 * couponExcnStatus under the coupon ID, so all rules of one coupon share a single status
	 * object.
	 */
	private Map<YPM_Pricing_Rule, YPMRuleExecutionStatus> ruleExcnStatus = new HashMap<YPM_Pricing_Rule, YPMRuleExecutionStatus>();
	private Map<String, YPMRuleExecutionStatus> couponExcnStatus = new HashMap<String, YPMRuleExecutionStatus>();
	
	private IYPMPriceableEntity priceable = null;
	 
	/**
	 * Rules are appended in call order, and duplicates are not checked.
	 */
	private List<YPM_Pricing_Rule> applicablePricingRules = new ArrayList<YPM_Pricing_Rule>();
    private YFSContext oCtx = null;
    
	    
	/**
	 * Set once in the constructor to match the exclusivity processor that was chosen.
	 */
	private boolean processRulesSequentiallyById = false;
	
	/**
	 * Maps path to (price type name to unit weight struct); inner maps are created on first
	 * request by getPriceTypesToUnitWeight.
	 */
	private Map<String, Map<String , ItemUOMPriceTypePriceStruct>> pathPriceTypesToUnitWeight = new HashMap<String, Map<String , ItemUOMPriceTypePriceStruct>>();
	
    /**
     * For each rule, maps a key built from path and price type name to the adjustment amount
     * recorded for it; getRuleAdjustmentTotal sums the values.
     */
    private Map<YPM_Pricing_Rule, Map<String, Double>> dbRuleToRuleAdjTotal = new HashMap<YPM_Pricing_Rule, Map<String, Double>>(); 
    
    /**
     * Cache for getTargetPriceTypeNames, created on its first call.
     */
    private Map<YPM_Pricing_Rule, Set<String>> dbRuleToRuntimeTargetPriceTypeNames = null;
    
	/**
	 * Copied from the exclusivity processor at construction and not changed afterwards by this
	 * class.
	 */
	private boolean m_allowZeroAdjRules = false;
	
	
	
	/**
	 * The order of steps matters: priceable must be assigned before getPriceable() supplies the
	 * enterprise code for the configuration check, and exclusivityProcessor must exist before the
	 * zero-adjustment flag is read from it.
	 */
	public YPMRuleEngineState(YFSContext oCtx, IYPMPriceableEntity priceable){
		this.priceable = priceable;
		adjusments = new YPMAdjustmentMatrix(oCtx, priceable);
		applicableManualRuleAdjusments = new YPMAdjustmentMatrix(oCtx, priceable);
		this.oCtx = oCtx;
		// The enterprise code of the priceable selects between sequential-by-id processing and
		// group-based exclusivity processing.
		if (YPMUtils.processRulesSequentiallyById(oCtx,  getPriceable().getEnterprise_Code())) {
			//process a rule from each id group followed by the next and so on..
			exclusivityProcessor = new YPMSequentialIdExclusivityProcessor(this, oCtx);
			processRulesSequentiallyById = true;		
		} else {
			//group based processing will be the default 
			exclusivityProcessor = new YPMExclusivityProcessor(this, oCtx);
		}

		// The zero-adjustment flag is pushed only into the applied-adjustment matrix, not into the
		// manual-rule suggestion matrix.
		m_allowZeroAdjRules = exclusivityProcessor.isZeroAdjustmentAllowed();
		
		adjusments.setZeroAdjustmentsAllowed(m_allowZeroAdjRules);
		
	}
	
	public YFSContext getContext() {
		return oCtx;
	}
	
	public Map<String, Map<String , ItemUOMPriceTypePriceStruct >> getPathPriceTypesToUnitWeight (){
		return pathPriceTypesToUnitWeight;
	}
	
	/**
	 * Creates and stores an empty inner map on first access, so later calls for the same path
	 * return the same map and callers can fill it in place.
	 */
	public Map<String, ItemUOMPriceTypePriceStruct> getPriceTypesToUnitWeight (String sPath){
		Map<String , ItemUOMPriceTypePriceStruct>  ret = pathPriceTypesToUnitWeight.get(sPath);
		if (null == ret){
			ret = new HashMap<String , ItemUOMPriceTypePriceStruct>();
			pathPriceTypesToUnitWeight.put(sPath, ret);
		}
		return ret;
	}
	/**
	 * Returns null when no struct has been recorded for that price type, but never fails for an
	 * unknown path, because the inner map is created on demand.
	 */
	public ItemUOMPriceTypePriceStruct getUnitWeight (String sPath, String sPriceTypeName){
		return (ItemUOMPriceTypePriceStruct)getPriceTypesToUnitWeight(sPath).get(sPriceTypeName);
	}
	
	public IYPMPriceableEntity getPriceable(){
		return priceable;
	}
	
	public String getExclusivityState(){
		return exclusivityProcessor.getExclusivityState();
	}
	
	public YPMExclusivityProcessor getExclusivityProcessor() {
		return exclusivityProcessor;
	}
	
	/**
	 * Package-visible and assigned only in the constructor; every exclusivity query in this class
	 * delegates to it.
	 */
	YPMExclusivityProcessor exclusivityProcessor = null;
	
	public boolean isCumulativePricingEnabled(){
		return exclusivityProcessor.isCumulativePricingEnabled();
	}
	
	public boolean isZeroAdjustmentAllowed() {
		return m_allowZeroAdjRules;
	}
	

	public boolean processRulesSequentiallyById(){
		return processRulesSequentiallyById;
	}
	
	public YPMExclusivityProcessor.ExclusivityType getRuleExclusivityType(YPM_Pricing_Rule dbrule){
		return exclusivityProcessor.getExclusivityType(dbrule);
	}
	
	public String getRuleExclusivityId(YPM_Pricing_Rule dbrule){
		return exclusivityProcessor.getExclusivityId(dbrule);
	}
	
	/**
	 * Passing a null exclusivity id means adjMeetsCriteria accepts only adjustments whose
	 * evaluation state is no longer "EVAULATING".
	 */
	public boolean hasAnyManualAdjustment(String path){
		return hasAnyNonGlobalAdjustment(path, null);
	}
	public boolean hasAnyManualAdjustment(String path, String exclusivityId){
		return hasAnyNonGlobalAdjustment(path, exclusivityId);
	}	
	
	/**
	 * Scans the PRICING adjustments on the path and returns true at the first direct manual
	 * adjustment, or at the first adjustment of a manual rule that is not of GLOBAL exclusivity
	 * and meets adjMeetsCriteria. The manual-adjustment test runs first, so the synthetic rules
	 * built for manual entries never reach the rule checks.
	 */
	public boolean hasAnyNonGlobalAdjustment(String path, String exclusivityId){
		Iterator<YPMAdjustment> iter = adjusments.getAdjustmentList(path, "PRICING", null, null, false, null).iterator();
		while (iter.hasNext()){
			YPMAdjustment anAdjustment = iter.next();
			
			if (anAdjustment.isManualAdjustment()){
				return true;
			}else if (!isGlobalExclusivity(anAdjustment.getPricing_Rule()) && adjMeetsCriteria(anAdjustment, exclusivityId) && anAdjustment.getPricing_Rule().isManualRule()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same scan as hasAnyNonGlobalAdjustment, but any non-global rule that meets the criteria
	 * counts, as long as it is flagged to be ignored on manual adjustment, whether or not it is
	 * itself a manual rule.
	 */
	public boolean hasAnyIgnoreManualAdjustment(String path, String exclusivityId){
		Iterator<YPMAdjustment> iter = adjusments.getAdjustmentList(path, "PRICING", null, null, false, null).iterator();
		while (iter.hasNext()){
			YPMAdjustment anAdjustment = iter.next();
			
			if (anAdjustment.isManualAdjustment()){
				return true;
			} else if (!isGlobalExclusivity(anAdjustment.getPricing_Rule()) && adjMeetsCriteria(anAdjustment, exclusivityId)){	
				if (anAdjustment.getPricing_Rule().ignoreRuleOnManualAdjustment()) {
					return true;
				}
			}
		}
		return false;
	}	
	
	/**
	 * An adjustment that is no longer "EVAULATING" always counts. One still being evaluated counts
	 * only under sequential-by-id processing, with a non-null id that equals the rule's
	 * exclusivity id and a rule of exclusivity type ALL. Example: with sequential processing and
	 * id "G1", an evaluating adjustment whose rule has id G1 and type ALL counts; with a null id
	 * it does not.
	 */
	private boolean adjMeetsCriteria(YPMAdjustment adj, String id){
		
		if (!adj.getExclusivityEvaluationState().equals("EVAULATING")){
			return true;
		}
		
		return processRulesSequentiallyById && id != null && getRuleExclusivityId(adj.getPricing_Rule()).equals(id) && 
				getRuleExclusivityType(adj.getPricing_Rule()) == YPMExclusivityProcessor.ExclusivityType.ALL;
		
	}
	
	public boolean isGlobalExclusivity(YPM_Pricing_Rule dbRule){
		return YPMExclusivityProcessor.ExclusivityType.GLOBAL == (getExclusivityProcessor().getExclusivityType(dbRule));
	}
	
	public void addManualRuleExecutionStatus(YPM_Pricing_Rule manualRule, String statusCode, Map<String, Object> statusMap, boolean isValid){
		manualRuleExcnStatus.addManualRuleExecutionStatus(manualRule, statusCode, statusMap, isValid);
	}
	
	public void addPassedManualRuleAdjustment(String path, String sPriceTypeName, YPMManualRuleLineAdjustment manualAdj, YPM_Pricing_Rule manualRule, 
			int index, String statusCode, Map<String, Object> statusMap, boolean isValid){
		manualRuleExcnStatus.addPassedManualRuleAdjustment(path, sPriceTypeName, manualAdj, manualRule, index, statusCode, statusMap, isValid);	
	}
	
	public void addPassedManualRuleAdjustment(String path, YPMManualRuleHeaderAdjustment manualAdj, YPM_Pricing_Rule manualRule,
			int index, String statusCode, Map<String, Object> statusMap, boolean isValid){
		manualRuleExcnStatus.addPassedManualRuleAdjustment(path, manualAdj, manualRule, index, statusCode, statusMap, isValid);	
	}
	
	/**
	 * Returns whatever adjustment the manual-rule status holder has chosen for this path, rule and
	 * price type, or its result when none was passed.
	 */
	public YPMPricedManualRuleAdjustment getManualRuleAdjustmentToApply(String path, YPM_Pricing_Rule aRule, String sPriceTypeName){
		return manualRuleExcnStatus.getManualRuleAdjustmentToApply(path, aRule, sPriceTypeName);
	}
	
	public void addToApplicablePricingRuleList(YPM_Pricing_Rule dbRule) {
		applicablePricingRules.add(dbRule);
	}

	public List<YPM_Pricing_Rule> getApplicablePricingRules() {
		return applicablePricingRules;
	}

	//adds a manual line adjustment as an adjustment entry for the given line
	public void addAdjustmentEntry(int nAdjustmentIndex, int nLineIndex, String sPriceTypeName, YPMManualLineAdjustment lineAdj ){
		//first prepare an adjustment entry
		Double dAdjPerUnit = lineAdj.getAdjustment_Per_Unit();
		// Both amounts may be present; each one that is non-null is added to the running
		// lineAdjustment property of the line.
		Double dAdjPerLine = lineAdj.getAdjustment_Per_Line();
		// The rule-engine property path has the form "line[n]", while the matrix cell for the same
		// line is addressed by the bare index string (Integer.toString below).
		String sPath = new StringBuffer("line[").append(nLineIndex).append("]").toString();
		String sAdjustmentKey = new StringBuffer("line[").append(nLineIndex).append("]")
				.append(".").append(nAdjustmentIndex).toString();
		
		// The property is created at 0.0 on first use, so the old value read next is always
		// defined.
		RuleEngineDoubleProperty dLineAdj = getRuleEngineDoubleProperty(sPath, "lineAdjustment");		
		// Capturing the old value lets the applied amount be measured as the change caused by this
		// manual adjustment alone.
		double dOldVal = dLineAdj.doubleValue();
		if (dAdjPerLine != null){
			dLineAdj.add(dAdjPerLine);
		}
		if (dAdjPerUnit != null) {
			RuleEngineDoubleProperty dQuantity = getRuleEngineDoubleProperty(sPath, "quantity");
			// The per-unit amount is scaled by the line quantity from state. Example: per unit
			// -1.5 with quantity 4 adds -6.0; together with per line -2.0 the applied amount
			// becomes -8.0.
			dLineAdj.add(dAdjPerUnit * dQuantity.doubleValue());
		}
		double dAdjustmentApplied = dLineAdj.doubleValue() - dOldVal;
		
		// Action and rule are built in memory, not loaded from stored rules. Naming the rule after
		// the adjustment id, marking it an item rule and giving it category PRICING makes the
		// entry appear in the PRICING line lists.
		YPM_Pricing_Rule_Action action = YPM_Pricing_Rule_Action.newInstance();
		YPM_Pricing_Rule rule = YPM_Pricing_Rule.newInstance();
		
		action.setPricing_Rule_Action_Key(sAdjustmentKey);
		rule.setPricing_Rule_Name(lineAdj.getAdjustment_Id());
		rule.setIs_Item_Rule("Y");
		rule.setRule_Category("PRICING");
		
		action.setPricingRule(rule);
		AdjustedQuantity adjustmentApplied = new AdjustedQuantity();
		// The AdjustedQuantity carries a property value made from the base copy of lineAdjustment
		// plus the applied amount, which is the form the matrix entry expects.
		RuleEngineDoubleProperty adj = getRuleEngineDoubleProperty(sPath, "lineAdjustment").getBaseCopy();
		adjustmentApplied.setAdjustment(adj.add(dAdjustmentApplied));
		// Goes through the general entry method with the current exclusivity state: it creates a
		// new entry, asks for the non-zero check (turned off there when zero adjustments are
		// allowed) and counts the amount in the rule totals.
		addAdjustmentEntry(nLineIndex, sPriceTypeName, dAdjPerUnit, dAdjPerLine, dAdjustmentApplied, adjustmentApplied, action, null, false, true, true);
		
		// The cell can be absent, for example when the rule name is held in hmPreferredAdjustments
		// and the entry was diverted, so the charge details are copied only when a cell exists.
		YPMAdjustmentMatrix.CellValue cell = adjusments.getCellValue(action, Integer.toString(nLineIndex), sPriceTypeName);
		if (cell != null){
			cell.setCharge_Category(lineAdj.getCharge_Category());
			cell.setCharge_Name(lineAdj.getCharge_Name());
			cell.setReference(lineAdj.getReference());
		}
	}
	
	//adds a manual header adjustment as an adjustment entry for the cart
	public void addAdjustmentEntry(int nAdjustmentIndex, YPMManualHeaderAdjustment hdrAdj){
		//first prepare an adjustment entry
		RuleEngineDoubleProperty dOrderAdj = getRuleEngineDoubleProperty("cart", "orderAdjustment");		
		double dOldVal = dOrderAdj.doubleValue();
		// Header adjustments are a single amount, with no per-unit or quantity scaling.
		dOrderAdj.add(hdrAdj.getAdjustment());
		
		double dAdjustmentApplied = dOrderAdj.doubleValue() - dOldVal;
		
		// The action key has the form "cart.k", for example "cart.1" for manual header adjustment
		// index 1.
		String sAdjustmentKey = new StringBuffer("cart").append(".").append(nAdjustmentIndex).toString();
		
		YPM_Pricing_Rule_Action action = YPM_Pricing_Rule_Action.newInstance();
		YPM_Pricing_Rule rule = YPM_Pricing_Rule.newInstance();
		
		action.setPricing_Rule_Action_Key(sAdjustmentKey);
		rule.setPricing_Rule_Name(hdrAdj.getAdjustment_Id());
		rule.setRule_Category("PRICING");
		
		action.setPricingRule(rule);
		AdjustedQuantity adjustmentApplied = new AdjustedQuantity();
		RuleEngineDoubleProperty adj = getRuleEngineDoubleProperty("cart", "orderAdjustment").getBaseCopy();
		adjustmentApplied.setAdjustment(adj.add(dAdjustmentApplied));
		//info: cell value is addressed as cart for header level adjustment
		//info: hence path = cart
		addAdjustmentEntry(null, YPMConstants.YPM_DEFAULT_PRICE, null, null, dAdjustmentApplied, adjustmentApplied, action, null, false,true, true);
		
		// The cell is looked up under "cart" and the default price type, the same address the
		// general method used, and may be absent for the same reasons as in the line variant.
		YPMAdjustmentMatrix.CellValue cell = adjusments.getCellValue(action, "cart", YPMConstants.YPM_DEFAULT_PRICE);
		if (cell != null){
			cell.setCharge_Category(hdrAdj.getCharge_Category());
			cell.setCharge_Name(hdrAdj.getCharge_Name());
			cell.setReference(hdrAdj.getReference());
		}
	}
	
	/*
	 * This method calls the getXML method of the pricing cart object
     * The input YFCElement 'template' is passed to the cart method as it is.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName){
		return priceable.getXML(doc, template, elementName);
	}

	/**
	 * Replaces any status already stored for the coupon; a later addRuleExecutionStatus for a rule
	 * of this coupon reuses and updates this object instead of creating a new one.
	 */
	public void addCouponStatus(String sCouponID, YFCElement element) {
		YPMRuleExecutionStatus ruleExecutionStatus = new YPMRuleExecutionStatus(oCtx, sCouponID);
		ruleExecutionStatus.readXML(element);
		_cat.verbose(" Adding coupon status :" + sCouponID +" :: "+ element);
		couponExcnStatus.put(sCouponID, ruleExecutionStatus);		
	}

	public void addCouponStatus(String sCouponID,
			YPMRuleExecutionStatus ruleExecutionStatus) {
		_cat.verbose(" Adding coupon status :" + sCouponID +" :: "+ ruleExecutionStatus);
		couponExcnStatus.put(sCouponID, ruleExecutionStatus);
		
	}

	/**
	 * The shorter overloads supply a null path and an empty exclusivity state to the full version.
	 */
	public void addRuleExecutionStatus(YPM_Pricing_Rule aRule,
			Map<String, Object> attrValues, String statusCode, boolean isValid) {

		addRuleExecutionStatus(null, aRule, attrValues, statusCode, isValid, "");

	}
	
	public void addRuleExecutionStatus(YPM_Pricing_Rule aRule,
			Map<String, Object> attrValues, String statusCode, boolean isValid, String exclusivityState) {

		addRuleExecutionStatus(null, aRule, attrValues, statusCode, isValid, exclusivityState);

	}
	
	public void addRuleExecutionStatus(String path, YPM_Pricing_Rule aRule,
			Map<String, Object> attrValues, String statusCode, boolean isValid) {

		addRuleExecutionStatus(path, aRule, attrValues, statusCode, isValid, "");

	}	

	public void addRuleExecutionStatus(String path, YPM_Pricing_Rule aRule,
			Map<String, Object> attrValues, String statusCode, boolean isValid, String exclusivityState) {
		
		YPMRuleExecutionStatus ruleExecutionStatus;
		// For a coupon that already has a status, that object is reused, so values read from XML
		// or set by an earlier rule of the same coupon survive. Otherwise a new status is created
		// with an empty coupon id.
		if(aRule.isCouponRule() && couponExcnStatus.containsKey(aRule.getCoupon().getCoupon_ID())){
			ruleExecutionStatus = (YPMRuleExecutionStatus)couponExcnStatus.get(aRule.getCoupon().getCoupon_ID());
		}else{
			ruleExecutionStatus = new YPMRuleExecutionStatus(oCtx, "");
		}	
		
		_cat.verbose(" Adding Rule status :" + aRule.getPricing_Rule_Name() +" :: "+ statusCode);
				
		
		// Message code, rule, attributes, validity and exclusivity state are overwritten on each
		// call, so the last rule recorded for a coupon decides them.
		ruleExecutionStatus.setCoupon_Status_Msg_Code(statusCode);
		//the rule is set on the execution status so that the caller can get the rule
		//associated with it; for coupons there can be more than one rule per execution status
		ruleExecutionStatus.setPricingRule(aRule);
		
		ruleExecutionStatus.setCoupon_Status_Attributes(attrValues);
		// The boolean setter keeps an existing "P" value unless isValid is false.
		ruleExecutionStatus.setIsValid(isValid);	
		ruleExecutionStatus.setExclusivityState(exclusivityState);
		
		if (aRule.isCouponRule()){
			String sCouponID = aRule.getCoupon().getCoupon_ID();
			_cat.verbose(" Adding Coupon status :" + sCouponID +" :: "+ statusCode);
			ruleExecutionStatus.setCoupon_Id(sCouponID);
			
			// A coupon with no exclusive flag is recorded as "N".
			String sCoupon_is_exclusive = (aRule.getCoupon().getIs_Exclusive() == null) ? "N" 
					: aRule.getCoupon().getIs_Exclusive();
		        ruleExecutionStatus.setIsExclusive(sCoupon_is_exclusive);
			
				ruleExecutionStatus.setValidate_References(aRule.getCoupon().getValidateReferences());

			boolean bCoupon_is_item_rule = aRule.isItemRule();
			ruleExecutionStatus.setIsItemRule(bCoupon_is_item_rule ? "Y" : "N");

			// While a rule is executing, its reference list and override values are taken only
			// when the coupon has no status yet. If a status exists, it is the same object reused
			// above, so the else branch copies its own reference list and overrides back onto
			// itself.
			if (getCurrentRule() != null){			
				BasePricingRule basePricingRule = (BasePricingRule)getCurrentRule();
				List<YPMPricingCouponLineReference> refList = basePricingRule.getReferenceList();
			    
				if (getCouponExecutionStatus(sCouponID) == null){
					if (refList != null && refList.size() > 0){
						ruleExecutionStatus.setReferenceList(refList);
						_cat.verbose(" Adding Coupon Rule ReferenceList :" + aRule.getPricing_Rule_Name() +" :: "+ this.toString());
					}
					
					ruleExecutionStatus.setOverride_Adjustment(basePricingRule.getOverride_Adjustment());
					ruleExecutionStatus.setOverride_Max_Absolute_Adjustment(basePricingRule.getOverride_Max_Adjustment());
			    	
				}else{
			    	if ( getCouponExecutionStatus(sCouponID) != null){
			    		if (getCouponExecutionStatus(sCouponID).getReferenceList().size() > 0 ){
			    			ruleExecutionStatus.setReferenceList(getCouponExecutionStatus(sCouponID).getReferenceList());
			    		}
			    		ruleExecutionStatus.setOverride_Adjustment(getCouponExecutionStatus(sCouponID).getOverride_Adjustment());
			    		ruleExecutionStatus.setOverride_Max_Absolute_Adjustment(getCouponExecutionStatus(sCouponID).getOverride_Max_Adjustment());
			    	}				  
				}
				
			}else if (getCouponExecutionStatus(sCouponID) == null && !aRule.getCoupon().getReferenceList().isEmpty()){
				ruleExecutionStatus.setReferenceList(aRule.getCoupon().getReferenceList());
			}
		    
			
			// Coupon statuses are stored under the coupon ID and other rules under the rule
			// object, matching the lookups in isRuleAlreadyEvaluated, isRuleValid and getMsgCode.
			couponExcnStatus.put(sCouponID, ruleExecutionStatus);		
		}else{
			ruleExcnStatus.put(aRule, ruleExecutionStatus);
		}		
		
		//a manual rule also records its status in the manual rule execution status
		if (aRule.isManualRule()){
			if (YFCObject.isVoid(path)){
				manualRuleExcnStatus.addManualRuleExecutionStatus(aRule, statusCode, attrValues, isValid);
			}else{
				manualRuleExcnStatus.addManualRuleExecutionStatus(path, aRule, statusCode, attrValues, isValid);
			}
		}
	}
	
	/**
	 * Changes only the exclusivity state of a status that is already recorded; for a rule with no
	 * status it does nothing.
	 */
	public void updateRuleExecutionStatusExclusivityState(YPM_Pricing_Rule aRule, String exclusivityState){
		YPMRuleExecutionStatus ruleExecutionStatus = null;
		
		if(aRule.isCouponRule() && couponExcnStatus.containsKey(aRule.getCoupon().getCoupon_ID())){
			ruleExecutionStatus = (YPMRuleExecutionStatus)couponExcnStatus.get(aRule.getCoupon().getCoupon_ID());
		}else if (ruleExcnStatus.containsKey(aRule)) {
			ruleExecutionStatus = (YPMRuleExecutionStatus)ruleExcnStatus.get(aRule);
		}
		
		if (ruleExecutionStatus != null) { 
			ruleExecutionStatus.setExclusivityState(exclusivityState);
		}
	}
	
	/**
	 * A coupon rule counts as evaluated once any rule of the same coupon, or addCouponStatus, has
	 * recorded a status for that coupon ID.
	 */
	public boolean isRuleAlreadyEvaluated(YPM_Pricing_Rule aRule){
		if(aRule.isCouponRule()){
			return couponExcnStatus.containsKey(aRule.getCoupon().getCoupon_ID());
		}else{
			return ruleExcnStatus.containsKey(aRule);
		}
	}
	
	/**
	 * Callers are expected to check isRuleAlreadyEvaluated first, because a rule with no recorded
	 * status makes the map lookup return null. A status of "P" counts as valid.
	 */
	public boolean isRuleValid(YPM_Pricing_Rule aRule){
		if(aRule.isCouponRule()){
			return (((YPMRuleExecutionStatus)couponExcnStatus.get(aRule.getCoupon().getCoupon_ID())).isValid());
		}else{
			return (((YPMRuleExecutionStatus)ruleExcnStatus.get(aRule)).isValid()); 
		}
	}

	/**
	 * Has the same precondition as isRuleValid: the rule, or its coupon, must already have a
	 * status.
	 */
	public String getMsgCode(YPM_Pricing_Rule aRule){
		if(aRule.isCouponRule()){
			return (((YPMRuleExecutionStatus)couponExcnStatus.get(aRule.getCoupon().getCoupon_ID())).getCoupon_Status_Msg_Code());
		}else{
			return (((YPMRuleExecutionStatus)ruleExcnStatus.get(aRule)).getCoupon_Status_Msg_Code());
		}
	}
	
	/**
	 * Returns a new list, so adding to it or removing from it does not change the map; the order
	 * follows HashMap iteration and is not fixed.
	 */
	public List<YPMRuleExecutionStatus> getRuleExecutionStatusList(){
		return new ArrayList<YPMRuleExecutionStatus>(ruleExcnStatus.values());
	}
	
	public List<YPMPricedCouponLine> getCouponExecutionStatusList() {
		return new ArrayList<YPMPricedCouponLine>(couponExcnStatus.values());		
	}	
	
	public YPMPricedCouponLineImpl getCouponExecutionStatus(String sCouponID){
		return couponExcnStatus.get(sCouponID);
	}
	
    public List<YPMPricedManualRuleAdjustment> getManualRuleExecutionStatusList(Integer nLineIndex, boolean priceTypeSpecific, String sPriceTypeName) {
    	
    	return manualRuleExcnStatus.getManualRuleExecutionStatusList(nLineIndex, priceTypeSpecific, sPriceTypeName);
    	
    }

	/**
	 * Acts only when the coupon has a reference list and reference validation is on. It counts
	 * valid references and references marked "Y" as applied, then mutates the status passed in and
	 * returns that same object.
	 */
	public YPMPricedCouponLineImpl updateCouponExecutionStatus(YPMPricedCouponLineImpl couponStatus){

		if (couponStatus.getReferenceList() != null && couponStatus.getValidate_References()){

			int isValidCount = 0;
			int appliedCount = 0;

			for (YPMPricingCouponLineReference ref: couponStatus.getReferenceList()){
				if (ref.getIsValid()){
					isValidCount++;
				}
				if ("Y".equals(ref.getReference_Applied())){
					appliedCount++;
				}
			}

 			// Example: three references with two valid turn a valid coupon into "P" with code
 			// YPM_RULE_PARTIAL; "P" still counts as valid in isValid().
 			if (couponStatus.isValid() && (isValidCount != couponStatus.getReferenceList().size())){
				couponStatus.setIsValid("P");
				couponStatus.setCoupon_Status_Msg_Code("YPM_RULE_PARTIAL");
			}
 			// With none applied or all applied the applied flag is left alone; one or two of three
 			// applied sets it to "P". Both checks may set the same partial message code.
 			if ( appliedCount > 0 && appliedCount != couponStatus.getReferenceList().size()){
				couponStatus.setIsApplied("P");
				couponStatus.setCoupon_Status_Msg_Code("YPM_RULE_PARTIAL");
			}
		}
		return couponStatus;
	}

	//this method sets the prorated adjustment as well as the prorated quantity
	public void setProratedAdjustmentEntry(String lineIndex, String sPriceTypeName, boolean clearExistingEntry, 
			YPM_Pricing_Rule_Action action, double proratedAdjustment, double qty, boolean applyProratedAdjustment, boolean makeAdjustmentFinal){
		
		if (lineIndex != null){
			// Clearing the cell first makes the totals below start from the values passed in
			// rather than adding to earlier prorations.
			if (clearExistingEntry){
				adjusments.removeCellValue(action, lineIndex, sPriceTypeName);
			}
			
			YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, lineIndex, sPriceTypeName);
			// A missing cell is created with no per-unit, per-line or available amounts and with
			// state "FINAL" or "EVAULATING" according to makeAdjustmentFinal, rather than the
			// processor's current state, and with the non-zero check turned off.
			if (null == value){
				//no adjustment entry in place , so create it, and set prorated entries
				adjusments.addAdjustmentEntry(lineIndex, null, null, null, new AdjustedQuantity(), action, makeAdjustmentFinal ? "FINAL" : "EVAULATING"
						, null, sPriceTypeName, false);
				value = adjusments.getCellValue(action, lineIndex, sPriceTypeName);
			}else{
				// Prorations add up. Quantities also add for the high-priced, low-priced and
				// same-low-price target rules; for other target rules the larger quantity is kept.
				// Example: existing 5.0 for qty 2, new 3.0 for qty 1 gives 8.0, with qty 3 for
				// HIGH_PRICED_ITEM and qty 2 otherwise.
				if (!YFCObject.isVoid(value.getProrated_Adjustment())){
					proratedAdjustment += value.getProrated_Adjustment();
					if("HIGH_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule()) || 
							"LOW_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule()) ||
							"SAME_LOW_PRICE_ITEM".equals(action.getTarget_Item_Determination_Rule()))
						qty += value.getProrated_Quantity();
					else
						if (YFCDoubleUtils.greaterThan(value.getProrated_Quantity(), qty)) qty = value.getProrated_Quantity();
				}
				
			}
			value.setProrated_Adjustment(proratedAdjustment);
			value.setProrated_Quantity(qty);

			// Applying the proration turns the cell into a per-line amount: applied, available and
			// per-line all become the prorated total, and the per-unit amount is cleared.
			if (applyProratedAdjustment) {
				value.setAdjustment_Applied(value.getProrated_Adjustment());
				value.setAdjustment_Quantity(value.getProrated_Quantity());
				value.setAdjustment_Available(value.getProrated_Adjustment());
				value.setAdjustment_Per_Line(value.getAdjustment_Applied());
				value.setAdjustment_Per_Unit(null);
			} else {
				// Without applying, only missing fields are filled with zero so that later
				// arithmetic on the cell finds values; the applied amount is left as it was.
				if (YFCObject.isVoid(value.getAdjustment_Available())){
					value.setAdjustment_Available(0.0);
				}
				if (YFCObject.isVoid(value.getAdjustment_Per_Line()) && YFCObject.isVoid(value.getAdjustment_Per_Unit())){
					value.setAdjustment_Per_Line(0.0);
				}				
			}
		}		
	}
	
	/**
	 * A null line index maps to the "cart" path, the same mapping used by the methods below. This
	 * call removes the cell by action and path only, with no price type name.
	 */
	public void clearAdjustmentEntry(Integer nLineIndex, YPM_Pricing_Rule_Action action) {
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		adjusments.removeCell(action, sPath);
	}
	
	/**
	 * updateSummary is called after the state change so the matrix summary reflects the new
	 * exclusivity state; with no cell nothing happens.
	 */
	public void setAdjustmentEntryExclusivityState(Integer nLineIndex, YPM_Pricing_Rule_Action action, String state, String sPriceTypeName){
		
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		
		YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, sPath, sPriceTypeName);
		if (value != null){
			value.setExclusivityEvaluationState(state);
			adjusments.updateSummary(action, sPath, value, sPriceTypeName);
		}
	}
	
	/**
	 * Same as setAdjustmentEntryExclusivityState, but it acts on the manual-rule suggestion
	 * matrix.
	 */
	public void setApplicableManualRuleSuggestionExclusivityState(Integer nLineIndex, YPM_Pricing_Rule_Action action, String state, String sPriceTypeName){
		
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		
		YPMAdjustmentMatrix.CellValue value = applicableManualRuleAdjusments.getCellValue(action, sPath, sPriceTypeName);
		if (value != null){
			value.setExclusivityEvaluationState(state);
			applicableManualRuleAdjusments.updateSummary(action, sPath, value, sPriceTypeName);
		}
	}	
	
	/*
	 * Checks if an adjustment entry for the given line and action has an 
	 * adjustment-per-unit and returns its adjustment quantity, otherwise 0.
	 */
	public  int checkIfPerUnitAdjustmentEntry(Integer nLineIndex, YPM_Pricing_Rule_Action action, String sPriceTypeName) {
	    int ratio = 0;
	    String sPath = null;
	    if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
	    
	    YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, sPath, sPriceTypeName);
	    if (value != null) {
	    	if (value.getAdjustment_Per_Unit_orig() != null) {
	    		ratio = (value.getAdjustment_Quantity() == null) ? 0 : (int)value.getAdjustment_Quantity().intValue();	 
	    	} 
	    }
	    return ratio;
	}
	
	/*
	 * Returns the number of times an adjustment was applied for this action on this line.
	 */
	public  int getTimesAdjustmentApplied(Integer nLineIndex, YPM_Pricing_Rule_Action action, String sPriceTypeName) {
	    int ratio = 0;
	    String sPath = null;
	    if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
	    
	    YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, sPath, sPriceTypeName);
	    if (value != null) {
	    	if (value.getAdjustment_Per_Unit_orig() != null) {
	    		ratio = (int)(Math.round(value.getAdjustment_Applied_orig() / value.getAdjustment_Per_Unit_orig()));
	    	} else if (YFCCommon.equals(action.getWhen_To_Apply(), "SPECIFIC_NUMBER", false) ||
	    			   (YFCCommon.equals(action.getPricingRule().getRule_Type(), "COMBINATION", false))) {
	    		ratio = (int)(Math.ceil(value.getAdjustment_Applied_orig() / action.getAdjustment()));
	    	} else {
	    		ratio = 1;
	    	}
	    }    
	    return ratio;
	}	
	
	public boolean checkIfAdjustmentEntryPresent(Integer nLineIndex, YPM_Pricing_Rule_Action action, String sPriceTypeName){
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		return adjusments.getCellValue(action, sPath, sPriceTypeName) != null;
	}
	
	//updates the adjustment applied either cumulatively - for executing one action multiple times against one line -
	//or with the overall value of the adjustment applied
	public void updateAdjustmentEntryState(Integer nLineIndex, Double dAdjustmentPerUnit, Double dAdjustmentPerLine, Double dAdjustmentApplied, YPM_Pricing_Rule_Action action, boolean addToExistingEntry, String sPriceTypeName){
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		
		YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, sPath, sPriceTypeName);
		if (value != null){
			if (addToExistingEntry) {
				addToRuleAdjTotalForLine(action.getPricingRule(), sPath, sPriceTypeName, dAdjustmentApplied);
				dAdjustmentApplied += value.getAdjustment_Applied();
				
				if ((YFCObject.isVoid(dAdjustmentPerUnit) && (!YFCObject.isVoid(dAdjustmentPerLine)) && (!YFCObject.isVoid(value.getAdjustment_Per_Line()))))
					dAdjustmentPerLine += value.getAdjustment_Per_Line();
			}else
				setRuleAdjTotalForLine(action.getPricingRule(), sPath, sPriceTypeName, dAdjustmentApplied);
			adjusments.updateAdjustmentEntry(sPath, dAdjustmentPerUnit, dAdjustmentPerLine, dAdjustmentApplied, action, sPriceTypeName);
		}
	}
	
	/**
	 * References are marked "Y" only when the cell exists, which is the flag that
	 * updateCouponExecutionStatus counts. Merging appends to the cell's current list; otherwise
	 * the list passed in is stored as given.
	 */
	public void updateAdjustmentAppliedReferences(Integer nLineIndex, List<YPMPricingCouponLineReference>  refs, YPM_Pricing_Rule_Action action, boolean addToExistingEntry, String sPriceTypeName){
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		
		YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, sPath, sPriceTypeName);
		if (value != null){
			for(YPMPricingCouponLineReference ref : refs){
				ref.setReference_Applied("Y");
			}
			
			if (addToExistingEntry && (!YFCObject.isVoid(value.getApplied_Reference_List()))) {
				value.getApplied_Reference_List().addAll(refs);
			}else{
				value.setApplied_Reference_List(refs);
			}
		}
		
	}
	
	
	
	//adds a free gift adjustment, which is set at the header level
	public void addFreeGiftHeaderAdjustmentEntry(YPM_Pricing_Rule_Action action,  Map<String, Double> qualifierLines, Double awardQuantity){
		String sPath = null;
		sPath = "cart";
		_cat.verbose("adding" +" Adjustment Entry For path : " + sPath);
		AdjustedQuantity adjustmentApplied = new AdjustedQuantity();
		adjustmentApplied.setAdjustedQuantity(awardQuantity==null?0.0:awardQuantity.doubleValue());
		adjusments.addAdjustmentEntry(sPath, 0.0, 0.0, 0.0, adjustmentApplied, action, getExclusivityState(), qualifierLines, YPMConstants.YPM_DEFAULT_PRICE, false);
		

		YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, sPath, YPMConstants.YPM_DEFAULT_PRICE);
		if (awardQuantity != null){
			value.setAward_Quantity(awardQuantity);
		}
		// The entry starts in the not-selected state; updateFreeGiftAwardQuantity sets the same
		// code again.
		value.setStatus_Msg_Code("YPM_RULE_FREE_GIFT_NOT_SELECTED");
	}
	
	//updates the free gift adjustment entry at the header level
	public void updateFreeGiftAwardQuantity(YPM_Pricing_Rule_Action action, Double awardQuantity){
		String sPath = null;
		sPath = "cart";
		_cat.verbose("updating" +" Adjustment Entry For path : " + sPath);

		YPMAdjustmentMatrix.CellValue cell = adjusments.getCellValue(action, sPath, YPMConstants.YPM_DEFAULT_PRICE);
		if (cell != null){
			cell.setAward_Quantity(awardQuantity);
			cell.setStatus_Msg_Code("YPM_RULE_FREE_GIFT_NOT_SELECTED");
		}		
		
	}

	
	
	//create adjustment entry for the given line for a free gift
	public void addFreeGiftLineAdjustmentEntry( Integer nLineIndex, Double dAdjustmentPerUnit, Double dAdjustmentPerLine, Double dAdjustmentAvailable, AdjustedQuantity adjustmentApplied, YPM_Pricing_Rule_Action action, Map<String, Double> qualifierLines, boolean addToExistingEntry, Double awardQuantity){
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		_cat.verbose("adding" +" Adjustment Entry For path : " + sPath);
		addAdjustmentEntry( nLineIndex, YPMConstants.YPM_DEFAULT_PRICE, dAdjustmentPerUnit, dAdjustmentPerLine, dAdjustmentAvailable, adjustmentApplied, action, getExclusivityState(), qualifierLines, addToExistingEntry, false, true);

		YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, sPath, YPMConstants.YPM_DEFAULT_PRICE);
		if (awardQuantity != null){
			value.setAward_Quantity(awardQuantity);
		}
	}
	
	
	/**
	 * Central entry point for adjustments. Entries are held for rules listed in
	 * hmPreferredAdjustments; otherwise line entries get a default available amount, and then the
	 * method either merges into an existing cell or creates one, keeping dbRuleToRuleAdjTotal in
	 * step when considerForDBRuleTotal is set.
	 */
	public void addAdjustmentEntry( Integer nLineIndex, String sPriceTypeName, Double dAdjustmentPerUnit, Double dAdjustmentPerLine, Double dAdjustmentAvailable, AdjustedQuantity adjustmentApplied, YPM_Pricing_Rule_Action action, String exclusivityState, Map<String, Double> qualifierLines, boolean addToExistingEntry, boolean checkNonZeroAdj, boolean considerForDBRuleTotal) {
		
		// The holding check is keyed by rule name; populatePreferredPromotionAwards fills
		// hmPreferredAdjustments with award ids for this purpose.
		String sPruleName = action.getPricingRule().getPricing_Rule_Name();
		if (hmPreferredAdjustments.containsKey(sPruleName) ) {
			//if the rule that is going to apply adjustments is a rule on which
			//some preferred adjustment have been awarded previously then
			//we just add these to hmApplAdjustments , we only have to
			//add one entry at any given moment to the adjustment matrix
			
			if (!hmAppliedAdjustmentsForPrefRule.containsKey(sPruleName)){
				hmAppliedAdjustmentsForPrefRule.put(sPruleName, new ArrayList<AdjustmentStruct>());
				hmApplAdjustments.put(sPruleName, new Double(0));
			}
			// While held, nothing reaches the matrix or the rule totals; only a snapshot is kept,
			// and the applied amount is added to a running total. Example: held amounts 4.0 and
			// 6.0 give 10.0, which finalizeRuleAdjustments compares with the preferred total. The
			// price type and the two check flags are not kept.
			hmAppliedAdjustmentsForPrefRule.get(sPruleName).add( new AdjustmentStruct( nLineIndex, dAdjustmentPerUnit, dAdjustmentPerLine, dAdjustmentAvailable, adjustmentApplied, action,  exclusivityState, qualifierLines, addToExistingEntry));
			hmApplAdjustments.put(sPruleName, hmApplAdjustments.get(sPruleName) +  adjustmentApplied.getAdjustment());
			return;								
		}
		
		
		// For a line entry with no available amount: an order rule copies the available amount
		// from its cart cell for the same action and price type, staying null if there is none,
		// while an item rule uses its own applied amount (for example -3 gives -3).
		if (nLineIndex != null && dAdjustmentAvailable == null) {

			
			if (!action.getPricingRule().isItemRule()) {
				YPMAdjustmentMatrix.CellValue value = adjusments.getCellValue(action, "cart", sPriceTypeName);
				if (value != null){
					dAdjustmentAvailable = value.getAdjustment_Available();
				}
			} else {
				dAdjustmentAvailable = adjustmentApplied.getAdjustment();
			}
		}
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		YPMAdjustmentMatrix.CellValue cell = adjusments.getCellValue(action, sPath, sPriceTypeName);
		// Merging sums applied and available amounts, so the available amount must be non-null by
		// this point. The per-line amount is summed only when the new value is non-zero and the
		// cell already has one.
		if (addToExistingEntry && cell != null) {
			_cat.verbose("updating" +" Adjustment Entry For path : " + sPath);
			cell.setAdjustment_Applied(adjustmentApplied.getAdjustment() + cell.getAdjustment_Applied());
			cell.setAdjustment_Available(dAdjustmentAvailable + cell.getAdjustment_Available());
			
			if (!YFCObject.isVoid(dAdjustmentPerLine) && dAdjustmentPerLine.doubleValue() != 0.0 && !YFCObject.isVoid(cell.getAdjustment_Per_Line())){
				cell.setAdjustment_Per_Line(dAdjustmentPerLine + cell.getAdjustment_Per_Line());
			}
			
			if (considerForDBRuleTotal)
				addToRuleAdjTotalForLine(action.getPricingRule(), sPath, sPriceTypeName, adjustmentApplied.getAdjustment());				
		} else {
			_cat.verbose("adding" +" Adjustment Entry For path : " + sPath);
			
			// When zero adjustments are allowed the non-zero check is always turned off; a new
			// entry replaces, rather than adds to, the rule total for this path and price type.
			adjusments.addAdjustmentEntry(sPath, dAdjustmentPerUnit, dAdjustmentPerLine, dAdjustmentAvailable, adjustmentApplied, action, exclusivityState, qualifierLines, sPriceTypeName, m_allowZeroAdjRules ? false : checkNonZeroAdj);
			
			if (considerForDBRuleTotal)
				setRuleAdjTotalForLine(action.getPricingRule(), sPath, sPriceTypeName, adjustmentApplied.getAdjustment());						
			
		}
	}
	
	/**
	 * Same as the full version, with the processor's current exclusivity state filled in.
	 */
	public void addAdjustmentEntry( Integer nLineIndex, String sPriceTypeName, Double dAdjustmentPerUnit, Double dAdjustmentPerLine, Double dAdjustmentAvailable, AdjustedQuantity adjustmentApplied, YPM_Pricing_Rule_Action action, Map<String, Double> qualifierLines, boolean addToExistingEntry, boolean checkNonZeroAdj, boolean considerForDBRuleTotal) {
		
		addAdjustmentEntry( nLineIndex, sPriceTypeName, dAdjustmentPerUnit, dAdjustmentPerLine, dAdjustmentAvailable, adjustmentApplied, action, getExclusivityState(), qualifierLines, addToExistingEntry, checkNonZeroAdj, considerForDBRuleTotal);
	}
	
	/**
	 * Writes only to the suggestion matrix, with no holding and no rule totals. Entries are final
	 * when the priceable asks for manual-rule suggestions, and otherwise take the current
	 * exclusivity state. The applied amount comes from the adjusted quantity, and the per-unit and
	 * available maximums are stored with it.
	 */
	public void addApplicableManualRuleSuggestion(Integer nLineIndex, Double dAdjustmentPerUnit, AdjustedQuantity adjustedQuantity, Double dMaxAdjustmentPerUnit, Double dMaxAdjustmentAvailable, YPM_Pricing_Rule_Action action, String sPriceTypeName){
		
		String exclusivityState = getPriceable().suggestManualRuleAdjustments() ? "FINAL" : this.getExclusivityState();
		String sPath = null;
		if (nLineIndex == null){
			sPath = "cart";
		}else {
			sPath = nLineIndex.toString();
		}
		applicableManualRuleAdjusments.addAdjustmentEntry(sPath, dAdjustmentPerUnit, null, adjustedQuantity.getAdjustment(), adjustedQuantity, dMaxAdjustmentPerUnit, dMaxAdjustmentAvailable, action, exclusivityState, null, sPriceTypeName);	
		
	}
	
	/**
	 * This method resets all the non-flat-fee shipping adjustments and 
	 * the corresponding rule execution status.
	 */
	public void resetNonFlatFeeShippingAdjustments() {
		
		// Walks the actions that head the matrix rows. For order-level SHIPPING rules whose
		// adjustment type is not FLAT_FEE it removes the cart cell and records
		// YPM_RULE_NOT_APPLIED with validity true, so the rule is treated as evaluated but not
		// applied.
		Iterator<YPM_Pricing_Rule_Action> iter = adjusments.getRowIndices().iterator();
		while(iter.hasNext()){
			YPM_Pricing_Rule_Action action = iter.next();
			if (!YFCObject.equals(action.getAdjustment_Type(), "FLAT_FEE") 
					&& YFCObject.equals(action.getPricingRule().getRule_Category(), "SHIPPING")
					&& !action.getPricingRule().isItemRule()){
				
				adjusments.removeCell(action, "cart");
				//reset the rule execution status as well
				addRuleExecutionStatus(action.getPricingRule(), null, "YPM_RULE_NOT_APPLIED", true);
				
			}
		}
	}
	
	/**
	 * This method removes the last shipping flat fee adjustment
	 * and resets the corresponding rule execution status.
	 */
	public void resetFlatFeeShippingAdjustment() {
		
		// With no flat-fee action recorded there is nothing to reset.
		if (lastShippingFlatFeeAction == null){
			return;
		}
		
		adjusments.removeCell(lastShippingFlatFeeAction, "cart");
		//reset the rule execution status as well
		addRuleExecutionStatus(lastShippingFlatFeeAction.getPricingRule(), null, "YPM_RULE_NOT_APPLIED", true);
		
		lastShippingFlatFeeAction = null;
		
	}	
	
	/**
	 * Creates the property at 0.0 when it is missing and reads it again, so the result is never
	 * null. The live property is returned, so add() on it changes the engine state, which is how
	 * the manual entry methods accumulate amounts. An existing entry is cast to
	 * RuleEngineDoubleProperty.
	 */
	public RuleEngineDoubleProperty getRuleEngineDoubleProperty(String path, String propName){
		  IStateEntry ret = this.getStateEntry(path, propName);
		  if (ret == null){
			  add(path, new RuleEngineDoubleProperty(propName, new Double(0.00)), 1);
			  ret = this.getStateEntry(path, propName);
		  }
		  return  (RuleEngineDoubleProperty)ret.getProperty();
	}
	
	/**
	 * Order-level lists pass false for the flag that the line lists set to true; the line index
	 * selects the path, and null selects "cart".
	 */
	public List<YPMAdjustment> getOrderAdjusmtentList(Integer nLineIndex, boolean priceTypeSpecific, String sPriceTypeName) {
		if (nLineIndex == null){
			return adjusments.getAdjustmentList("cart", "PRICING", false, priceTypeSpecific, sPriceTypeName);
		}	 
		return adjusments.getAdjustmentList(nLineIndex.toString(), "PRICING", false, priceTypeSpecific, sPriceTypeName);
	}
	
	public List<YPMAdjustment> getOrderAdjusmtentList(Integer nLineIndex, String exclusiveState, boolean priceTypeSpecific, String sPriceTypeName) {
		if (nLineIndex == null){
			return adjusments.getAdjustmentList("cart", "PRICING", false, exclusiveState, priceTypeSpecific, sPriceTypeName);
		}	 
		return adjusments.getAdjustmentList(nLineIndex.toString(), "PRICING", false, exclusiveState, priceTypeSpecific, sPriceTypeName);
	}	
	
	/**
	 * In the line branch the shipping list passes null for that flag, whereas the cart branch
	 * passes false.
	 */
	public List<YPMAdjustment> getShippingAdjusmtentList(Integer nLineIndex, boolean priceTypeSpecific, String sPriceTypeName) {
		if (nLineIndex == null){
			return adjusments.getAdjustmentList("cart", "SHIPPING", false, priceTypeSpecific, sPriceTypeName);
		}	 
		return adjusments.getAdjustmentList(nLineIndex.toString(), "SHIPPING", null, priceTypeSpecific, sPriceTypeName);
	}
	
	/**
	 * nLineIndex must be non-null, because it is turned straight into the path.
	 */
	public List<YPMAdjustment> getLineAdjustmentList(Integer nLineIndex, boolean priceTypeSpecific, String sPriceTypeName) {
		List<YPMAdjustment> lineAdjustments = adjusments.getAdjustmentList(nLineIndex.toString(), "PRICING", true, priceTypeSpecific, sPriceTypeName);
		_cat.verbose("Size of line adjustments is : " + lineAdjustments.size());
		return lineAdjustments;
	}
	
	public List<YPMAdjustment>  getLineAdjustmentList(Integer nLineIndex, String exclusiveState, boolean priceTypeSpecific, String sPriceTypeName){
		List<YPMAdjustment> lineAdjustments = adjusments.getAdjustmentList(nLineIndex.toString(), "PRICING", true, exclusiveState, priceTypeSpecific, sPriceTypeName);
		_cat.verbose("Size of line adjustments is : " + lineAdjustments.size());
		return lineAdjustments;
	}

	public List<YPMAdjustment> getAdjustmentSummary(){
		return adjusments.getAdjustmentSummary();
	}
	
	/**
	 * Returns null, not an empty list, when suggestions are off, so callers have to check for
	 * null.
	 */
	public List<YPMAdjustment> getApplicableManualRuleSummary(){
		if (!priceable.suggestManualRuleAdjustments())
			return null;
		return applicableManualRuleAdjusments.getAdjustmentSummary();
	}
	
	/**
	 * Like the summary, it gives null when suggestions are off; cart suggestions use false and
	 * line suggestions true for the same flag the PRICING lists use, with no category filter.
	 */
	public List<YPMAdjustment> getApplicableManualRuleList(Integer nLineIndex, boolean priceTypeSpecific, String sPriceTypeName){
		if (!priceable.suggestManualRuleAdjustments())
			return null;
		
		if (nLineIndex == null){
			return applicableManualRuleAdjusments.getAdjustmentList("cart", null, false, priceTypeSpecific, sPriceTypeName);
		}else {
			return applicableManualRuleAdjusments.getAdjustmentList(nLineIndex.toString(), null, true, priceTypeSpecific, sPriceTypeName);
		}

	}
	
	/**
	 * Status of one rule or coupon. Its own fields back the status accessors it defines. Validity
	 * is held as "Y", "N" or "P", and isValid() is true for anything except "N", so a partial
	 * status counts as valid. New instances start invalid and not applied.
	 */
	public static class YPMRuleExecutionStatus extends YPMPricedCouponLineImpl{
		
		private YPM_Pricing_Rule aRule = null;
		private Map<String, Object> attrMap = null;
		private String sIsValid = "N";		
		private String sApplied = "N";
		private String statusMsgCode = "";
		private String couponId = "";
		private String isExclusive = "";
		private String isItemRule = "";	
		private String exclusivityState ="";
		
		/**
		 * Rule statuses are created with an empty coupon id and coupon statuses with the coupon
		 * ID, which is passed to the parent and also set here.
		 */
		public YPMRuleExecutionStatus(YFSContext oCtx, String sCouponID) {
			super(oCtx, sCouponID);
			this.setCoupon_Id(sCouponID);
			
		}

		public YPM_Pricing_Rule getPricingRule(){
			return aRule;
		}
		
		public void setPricingRule(YPM_Pricing_Rule rule){
			aRule = rule;
		}
		
		public boolean isValid(){
			
			return ! sIsValid.equals("N");
		}

		public void setIsItemRule(String itemrule) {
			isItemRule = itemrule;
		}
		
		public String getIsItemRule() {
			return isItemRule;
		}
		
		public void setIsExclusive(String Exclusive) {
			isExclusive = Exclusive;
		}
		public String getIsExclusive() {
			return isExclusive;
		}
		
		public void setIsValid(String isValid){
			sIsValid = isValid;
		}
		
		/**
		 * A partial value survives a true: starting from "P", setIsValid(true) leaves "P" and
		 * setIsValid(false) gives "N"; from any other value the result is "Y" or "N".
		 */
		public void setIsValid(boolean isValid){
			
			if ("P".equals(sIsValid)){				
				//do not override existing partial value with true.
				if (!isValid) sIsValid = "N";
				
			}else{
				sIsValid = isValid ? "Y" : "N";
			}
		}
		
		public void setIsApplied(String applied){
			sApplied = applied;
		}
		
		public Map<String, Object> getCoupon_Status_Attributes() {
			return attrMap;
		}
	
		public String getCoupon_Status_Msg_Code(){
			return statusMsgCode;
		}
	
		public String getCoupon_Id(){
			return couponId;
		}
	
		public String getIsValid(){
			return sIsValid;
		}
		
		public String getIsApplied(){
			return sApplied;
		}
		
		
		public void setCoupon_Status_Msg_Code(String code){
			statusMsgCode = code;
		}
		
		public void setCoupon_Status_Attributes(Map<String, Object> attributes){
			attrMap = attributes;
		}
		
		public void setCoupon_Id(String couponId){
			this.couponId = couponId;
		}		
		
		public void setExclusivityState(String exclusivityState) {
			this.exclusivityState = exclusivityState;
		}
		
		public String getExclusvityState() {
			return exclusivityState;
		}
		
		/**
		 * Multi-line text for logging; the rule line appears only when a rule is set, followed by
		 * the attributes and the references.
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer("");
			
			if(!YFCObject.isVoid(aRule)){
				sb.append("Rule name = ").append(aRule.getPricing_Rule_Name()).append(" Rule Key = ").append(aRule.getPricing_Rule_Key())
					.append(" Is Manual Rule = ").append(aRule.getIs_Manual_Rule()).append("\n");				
			}
			
			sb.append("CouponID = ").append(couponId).append("\n");
			sb.append("isValid = ").append(sIsValid).append("\n");
			sb.append("Coupon_Status_MsgCode = ").append(statusMsgCode).append("\n");
			
			if (attrMap != null && attrMap.size() > 0){
				Set<Map.Entry<String, Object>> entrySet = attrMap.entrySet();
				Iterator<Map.Entry<String, Object>> iter = entrySet.iterator();
				while(iter.hasNext()){
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>)iter.next();
					sb.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
				}
			}
			
			if (this.getReferenceList() != null){				
				for (YPMPricingCouponLineReference couponLineReference:this.getReferenceList()){					
					sb.append("referenceID").append(" = ").append(couponLineReference.getReference_Id()).append("\n");				
					sb.append("IsUnique").append(" = ").append(couponLineReference.getIs_Unique()).append("\n");	
					sb.append("ReferenceSequence").append(" = ").append(couponLineReference.getReference_Sequence()).append("\n");
				}
			}

			sb.append("Exclusviity State = ").append(exclusivityState).append("\n");

			return sb.toString();
		}		
	}	
	/**
	 * Convenience method to dump the full state for the cart object.
	 */
	public void dumpState(){
		if(!_cat.isVerboseEnabled())
			return;
		_cat.verbose(this.toString());
	}	
	
	/**
	 * Order of the dump: engine properties, adjustment matrix, rule statuses, coupon statuses,
	 * then manual-rule statuses.
	 */
	public String toString(){
		StringBuffer dump = new StringBuffer("BEGIN: ****************Pricing Rule Execution Status Dump****************");
		dump.append(getStateDump());
		dump.append("\n Adjustment matrix: \n" + adjusments.toString());
		
		Iterator<YPMRuleExecutionStatus> iter = ruleExcnStatus.values().iterator();
		dump.append("\n Rule Execution Status: \n");
		while (iter.hasNext()){
			dump.append("\n" + iter.next().toString());
		}
		Iterator<YPMRuleExecutionStatus> iter1 = couponExcnStatus.values().iterator();
		dump.append("\n Coupon Execution Status: \n");
		while (iter1.hasNext()){
			dump.append("\n" + iter1.next().toString());
		}
		dump.append("\n Manual Rule Execution status matrix: \n" + manualRuleExcnStatus.toString());
		
		
		dump.append("END: ****************Pricing Rule Execution Status Dump****************");

		return dump.toString();	
	}
	
	/**
	 * Returns this same instance, so a caller that clones the state shares it with the original.
	 */
	public Object clone(){
		return this;
	}
	
	/**
	 * Formats each inherited property entry as path.name with a type tag. Each numeric type code
	 * is read with the cast its branch applies, and code 2 expects a list of strings. An exception
	 * while formatting one entry writes ERROR RETRIEVING for it, and the loop goes on with the
	 * rest.
	 */
	public String getStateDump(){
	  int i = 0;
	  StringBuffer ret;
	  ret = new StringBuffer(500);
	  ret.append("current state\n{\n");
	  for (i = 0; i < m_properties.size(); i++)
	  {
	    IStateEntry se = (IStateEntry)m_properties.get(i);
	    IProperty prop = se.getProperty();
	
	    ret.append("    ").append(se.getPath()).append(".");
	    try
	    {
	      
	      if (prop.getType() == 3)
	      {
	        int value = ((Integer)prop.getValue()).intValue();
	        ret.append(prop.getName()).
	          append(":int =").
	          append(value);
	      }
	      else if (prop.getType() == 1)
	      {
	        double value = ((Double)prop.getValue()).doubleValue();
	        ret.append(prop.getName()).
	          append(":numeric =").
	          append(value);
	      }
	      else if (prop.getType() == 4)
	      {
	        long value = ((Long)prop.getValue()).longValue();
	        ret.append(prop.getName()).
	          append(":long =").
	          append(value);
	      }		      
	      else if (prop.getType() == 5)
	      {
	        Object value = prop.getValue();
	        if (value != null)
	        {
	          ret.append(prop.getName()).
	            append(":bignumb =").
	            append(value.toString());
	        }
	      }
	      else if (prop.getType() == 0)
	      {
	        String value = (String)prop.getValue();
	        ret.append(prop.getName()).append(":string =")
	          .append(value);
	      }
	      else if (prop.getType() == 2)
	      {
	        IListType value = (IListType)prop.getValue();
	        List values = value.getValues();
	        Iterator j = values.iterator();
	        int valcount = 0;
	
	        ret.append(prop.getName()).append(":list ={");
	        while (j.hasNext())
	        {
	          String val = (String)j.next();
	
	          if (valcount > 0)
	          {
	            ret.append(", ").append(val);
	          }
	          else
	          {
	            ret.append(val);
	          }
	          valcount++;
	        }
	        ret.append("}");
	      }
	      else if (prop.getValue() != null)
	      {
	    	  // Values whose type code matches none of the branches fall back to list or map
	    	  // formatting, or else to the class name and toString.
	    	  if (prop.getValue().getClass().isAssignableFrom(List.class)){
	    		  ret.append(prop.getName()).append(":list =").append(getString((List)prop.getValue()));
	    	  }else if (prop.getValue().getClass().isAssignableFrom(Map.class)){
	    		  ret.append(prop.getName()).append(":map =").append(getString((Map)prop.getValue()));
	    	  }else{
	    		  ret.append(prop.getName()).append(":")
	    		  	.append(prop.getValue().getClass())
		      	  	.append(" =").append((Object)prop.getValue());
	    	  }
	      }
	      else
	      {
	        ret.append(prop.getName()).append(":").append("NULL");
	      }
	    }
	    catch (Exception e)
	    {
	      ret.append(prop.getName()).append(":ERROR RETRIEVING");
	    }
	    ret.append("\n");
	  }
	  ret.append("}\n");
	
	  return ret.toString();	
	}	
	
	/**
	 * Formats entries as key ->value followed by a comma, inside " (" and ") ". Example: a map
	 * holding a=1 gives " (a ->1, ) ".
	 */
	private StringBuffer getString(Map aMap){
		StringBuffer sbuf = new StringBuffer(" (");		
		Iterator<Map.Entry> iter = aMap.entrySet().iterator();
		
		while(iter.hasNext()){
			Map.Entry anEntry = (Map.Entry)iter.next();
			Object key = (Object)anEntry.getKey();
			Object value = (Object)anEntry.getValue();
			if(key.getClass().isAssignableFrom(Map.class)){
				sbuf.append(getString((Map)key)).append(" ->");
			}else if (key.getClass().isAssignableFrom(List.class)){
				sbuf.append(getString((List)key)).append(" ->");
			}else{
				sbuf.append(key.toString()).append(" ->");
			}
			if (value.getClass().isAssignableFrom(Map.class)){
				sbuf.append(getString((Map)key));
			}else if (value.getClass().isAssignableFrom(List.class)){
				sbuf.append(getString((List)key));
			}else{
				sbuf.append(value.toString());
			}
			sbuf.append(", ");
		}
		sbuf.append(") ");
		return sbuf;
	}
	
	/**
	 * Formats elements in braces, each followed by ", ", so a list of 1 and 2 gives " {1, 2, } ".
	 */
	private StringBuffer getString(List aList){
		StringBuffer sbuf = new StringBuffer(" {");
		Iterator iter = aList.iterator();
		
		while(iter.hasNext()){
			Object value = (Object)iter.next();			
			if (value.getClass().isAssignableFrom(Map.class)){
				sbuf.append(getString((Map)value));
			}else if (value.getClass().isAssignableFrom(List.class)){
				sbuf.append(getString((List)value));
			}else{
				sbuf.append(value.toString());
			}
			sbuf.append(", ");
		}
		sbuf.append("} ");
		return sbuf;		
	}
	

	/**
	 * Starts true and is changed only through setInProcess; this class does not read it.
	 */
	private boolean isInProcess = true;
	
	public boolean IsInProcess () {
		return isInProcess;
	}
	
	public void setInProcess(boolean inProcess) {
		isInProcess = inProcess;
	}

	/**
	 * Reads the enterprise setting on each call, not once at construction.
	 */
	public boolean roundAdjustmentBeforeQuantityConsideration(){
		return YPMUtils.roundAdjustmentBeforeQuantityConsideration(oCtx,
				getPriceable().getEnterprise_Code());
	}	
	
	/**
	 * Commits the awards collected for a preferred rule. If the total applied this run differs
	 * from the preferred total, or no preferred awards are held for the rule, the held entries are
	 * replayed as normal adjustments. Otherwise the preferred awards are entered instead, all
	 * under the first held action. Either way the rule leaves hmPreferredAdjustments, so later
	 * calls to addAdjustmentEntry for it go straight to the matrix.
	 */
	public void finalizeRuleAdjustments(YPM_Pricing_Rule aRule) {
		String prName = aRule.getPricing_Rule_Name();
		Double dPreferredAdj = hmPreferredAdjustments.get(prName);
		Double dAppliedAdj = hmApplAdjustments.get(prName);
		// Example: preferred total 10.0 and applied 10.0 keep the preferred awards; applied 8.0
		// rolls back to the applied entries. A rule that never reached addAdjustmentEntry has no
		// applied total or entries, so it rolls back with nothing to add; a preferred total without
		// preferred awards (populatePreferredAdjustments) has none to enter, so it rolls back too.
		if (dAppliedAdj == null || !hmPreferredAdjustmentsForPrefRule.containsKey(prName) || !YFCDoubleUtils.equal(dPreferredAdj, dAppliedAdj)) {
			//rollback !..we need to add all the appl adjustments so far.
			hmPreferredAdjustments.remove(prName);
			// The rule name is removed before the replay, so the replayed calls go into the matrix
			// instead of being held again. The non-zero check passed here works out as off whether
			// or not zero adjustments are allowed, and every entry takes the default price type.
			for(AdjustmentStruct adjStruct : hmAppliedAdjustmentsForPrefRule.getOrDefault(prName, Collections.<AdjustmentStruct>emptyList())){
				addAdjustmentEntry(adjStruct.nLineIndex,  YPMConstants.YPM_DEFAULT_PRICE, adjStruct.dAdjustmentPerUnit, adjStruct.dAdjustmentPerLine, adjStruct.dAdjustmentAvailable, adjStruct.adjustmentApplied, adjStruct.action,  adjStruct.exclusivityState, adjStruct.qualifierLines, adjStruct.addToExistingEntry,  isZeroAdjustmentAllowed(),true);				
			}
						 								
		}else {
			hmPreferredAdjustments.remove(prName);			
			//the action of the first applied adjustment is used for all preferred awards
			
			AdjustmentStruct adjStruct2 = hmAppliedAdjustmentsForPrefRule.get(prName).get(0);
			if(!hmAppliedPrefAdjustments.containsKey(adjStruct2.action.getPricing_Rule_Action_Key())){
				hmAppliedPrefAdjustments.put(adjStruct2.action.getPricing_Rule_Action_Key(), new ArrayList<Integer>());
			}
			List<Integer> alIndices = hmAppliedPrefAdjustments.get(adjStruct2.action.getPricing_Rule_Action_Key());
			// Preferred award snapshots carry no action, so the first held snapshot supplies the
			// action, exclusivity state, qualifier lines and merge flag. Each line index is
			// recorded under that action key, as returned by getPreferredAdjustmentLineIndices.
			for(AdjustmentStruct adjStruct : hmPreferredAdjustmentsForPrefRule.get(prName)){
				
				addAdjustmentEntry(adjStruct.nLineIndex, YPMConstants.YPM_DEFAULT_PRICE, adjStruct.dAdjustmentPerUnit, adjStruct.dAdjustmentPerLine, adjStruct.dAdjustmentAvailable, adjStruct.adjustmentApplied, adjStruct2.action, adjStruct2.exclusivityState, adjStruct2.qualifierLines, adjStruct2.addToExistingEntry,  isZeroAdjustmentAllowed(), true);
				alIndices.add(adjStruct.nLineIndex);
				
			}					
		}		
	}
	
	
	/**
	 * Preferred total per rule name or award id; while a key is present, addAdjustmentEntry holds
	 * entries for that rule instead of writing them.
	 */
	private Map<String, Double> hmPreferredAdjustments = new HashMap<String, Double>();
	/**
	 * Running total of the amounts held for each rule, compared with the preferred total at
	 * finalization.
	 */
	private Map<String, Double> hmApplAdjustments = new HashMap<String, Double>();
	/**
	 * Snapshots of held addAdjustmentEntry calls per rule, replayed on rollback.
	 */
	private Map<String, List<AdjustmentStruct>> hmAppliedAdjustmentsForPrefRule = new HashMap<String, List<AdjustmentStruct>>();
	/**
	 * Preferred award snapshots per award id, built by populatePreferredPromotionAwards.
	 */
	private Map<String, List<AdjustmentStruct>> hmPreferredAdjustmentsForPrefRule = new HashMap<String, List<AdjustmentStruct>>();  
	/**
	 * Line indices that received preferred awards, keyed by the action key that was used for them.
	 */
	private Map<String, List<Integer>> hmAppliedPrefAdjustments = new HashMap<String, List<Integer>>();

	/**
	 * Returns the live map, so changes made by the caller affect the holding behaviour.
	 */
	public Map<String, Double> getPreferredAdjustments() {
		return hmPreferredAdjustments;
	}

	public Map<String, List<Integer>> getPreferredAdjustmentLineIndices() {
		return hmAppliedPrefAdjustments;
	}
	
	

	/**
	 * Sums applied amounts per pricing rule key, falling back to the action's rule key when the
	 * rule's key is void; example: -2 and -3 for one key give -5. Only totals are stored, with no
	 * award snapshots.
	 */
	public void populatePreferredAdjustments(List<YPMAdjustment> preferredAdjustments) {
		if (preferredAdjustments == null) return;
		
		for(YPMAdjustment adj : preferredAdjustments) {
			
			String pricingRuleKey = adj.getPricing_Rule().getPricing_Rule_Key();
			
			if (YFCObject.isVoid(pricingRuleKey)) {
				pricingRuleKey = adj.getPricing_Rule_Action().getPricing_Rule_Key();
			}
			
			if (!hmPreferredAdjustments.containsKey(pricingRuleKey)){
				hmPreferredAdjustments.put(pricingRuleKey, new Double(0));
			}
			
			
			hmPreferredAdjustments.put(pricingRuleKey, adj.getAdjustment_Applied() + hmPreferredAdjustments.get(pricingRuleKey));		
		}
	}
	
	/**
	 * Only awards marked applied "Y" are used, keyed by award id. Amounts are summed, and one
	 * snapshot per award records the line, per-unit 0, per-line and available equal to the amount,
	 * an adjustment of the cart linePriceTotal base copy plus the amount, and quantity 1. Split
	 * lines mark their award id in adjSet.
	 */
	public void populatePreferredPromotionAwards(List<YFS_Promotion_Award> preferredAdjustments, int lineId, double lineQty, boolean isLineSplit ) {
		if (preferredAdjustments == null) return;
		
		for(YFS_Promotion_Award adj : preferredAdjustments) {			
			String pricingRuleName = adj.getAward_Id();
			
			if ("Y".equals(adj.getAward_Applied())) {
			
			if (!hmPreferredAdjustments.containsKey(pricingRuleName)){
					hmPreferredAdjustments.put(pricingRuleName, new Double(0));
				}
			
				if (isLineSplit){
					adjSet.add(pricingRuleName);
					hasSplitLines = true ;
				}				
				
				hmPreferredAdjustments.put(pricingRuleName, adj.getAward_Amount() + hmPreferredAdjustments.get(pricingRuleName));		
			if (!hmPreferredAdjustmentsForPrefRule.containsKey(pricingRuleName)){
					hmPreferredAdjustmentsForPrefRule.put(pricingRuleName, new ArrayList<AdjustmentStruct>());
				}	
				// getDoubleProperty does not create the cart linePriceTotal entry, so it must
				// already exist in the state.
				AdjustedQuantity adjQty = new AdjustedQuantity(getDoubleProperty(this).add(adj.getAward_Amount()),1d);
				hmPreferredAdjustmentsForPrefRule.get(pricingRuleName).add( new AdjustmentStruct( lineId, 0d, adj.getAward_Amount(), adj.getAward_Amount(), adjQty, null, null, null, false));
				
			}
		}
	}
	
	/**
	 * With split lines, only totals whose ids were marked as split stay, and the rest are removed
	 * through the iterator to avoid a ConcurrentModificationException. Otherwise every total is
	 * cleared, which ends holding for all rules. The award snapshots are not touched.
	 */
	public void finalizePreferredPromotionAwards() {
		
		if (hasSplitLines ){
			for (Iterator itr = hmPreferredAdjustments.keySet().iterator(); itr.hasNext();) {
				String prName = (String)itr.next();
				if (!adjSet.contains(prName)){
					itr.remove();		
				}
			}			
		}else {
			hmPreferredAdjustments.clear();			
		}
		
	}
	
	/**
	 * Award ids seen on split lines; finalizePreferredPromotionAwards keeps only these.
	 */
	private Set<String> adjSet = new HashSet<String>();
	
	/**
	 * Reads from the state passed in, which need not be this instance, and returns a base copy, so
	 * the caller cannot change the stored total through it.
	 */
	public RuleEngineDoubleProperty getDoubleProperty(IState state){
		IStateEntry ret  = state.getStateEntry("cart", "linePriceTotal");
		return ((RuleEngineDoubleProperty)ret.getProperty()).getBaseCopy();
	}
	
	/**
	 * Snapshot of addAdjustmentEntry arguments without the price type or check flags;
	 * finalizeRuleAdjustments replays it with the default price type.
	 */
	private class AdjustmentStruct {
		
	    Integer nLineIndex;
	    Double dAdjustmentPerUnit;
	    Double dAdjustmentPerLine;
	    Double dAdjustmentAvailable;
	    AdjustedQuantity adjustmentApplied;
	    YPM_Pricing_Rule_Action action;  
	    String exclusivityState;
		Map<String, Double> qualifierLines;
		boolean addToExistingEntry;
	    
	    public AdjustmentStruct (
	     Integer nLineIndex,
	     Double dAdjustmentPerUnit,
	     Double dAdjustmentPerLine,
	     Double dAdjustmentAvailable,
	     AdjustedQuantity adjustmentApplied,
	     YPM_Pricing_Rule_Action action,
	     String exclusivityState,
		 Map<String, Double> qualifierLines,
		 boolean	addToExistingEntry){
	    	
	     this.nLineIndex = nLineIndex;
	     this.dAdjustmentPerUnit = dAdjustmentPerUnit;
	     this.dAdjustmentPerLine = dAdjustmentPerLine;
	     this.dAdjustmentAvailable = dAdjustmentAvailable;
	     this.adjustmentApplied = adjustmentApplied;
	     this.action = action;
	     this.exclusivityState = exclusivityState;
		 this.qualifierLines = qualifierLines;
		 this.addToExistingEntry = addToExistingEntry;
	 
	   }
	  }	

	private boolean hasSplitLines = false;

			public boolean getHasSplitLines() {
			return hasSplitLines;
		}


			public void setHasSplitLines(boolean hasSplitLines) {
			this.hasSplitLines = hasSplitLines;
		}


			public Double getRuleAdjustmentTotal(YPM_Pricing_Rule dbRule){
		
		Map<String, Double> map = dbRuleToRuleAdjTotal.get(dbRule);
		
		Double ret = .0;
		if (null != map){
			
			for (Double amount : map.values() ){
				ret = ret + amount;
			}
			
		}					
		return ret;
	}	
	
	/**
	 * The key joins path, a separator character and the price type name, with "" for null, so null
	 * and empty price types share one slot. Example: adding -2 then -3 to one slot stores -5. The
	 * amount must be non-null.
	 */
	public void addToRuleAdjTotalForLine (YPM_Pricing_Rule dbRule, String sLineIndex, String sPriceTypeName, Double amount) {
		Map<String, Double> map = dbRuleToRuleAdjTotal.get(dbRule);
		if (null == map) {
			map = new HashMap<String, Double>();
			dbRuleToRuleAdjTotal.put(dbRule, map);
		}
		Double curTot = map.get(sLineIndex + "\u241f" + (null == sPriceTypeName ? "" : sPriceTypeName));
		map.put(sLineIndex + "\u241f" + (null == sPriceTypeName ? "" : sPriceTypeName), null == curTot ? amount.doubleValue() : amount.doubleValue() + curTot.doubleValue());		
	}
	
	/**
	 * Replaces the slot rather than adding to it; the key is built exactly as in
	 * addToRuleAdjTotalForLine.
	 */
	public void setRuleAdjTotalForLine (YPM_Pricing_Rule dbRule, String sLineIndex, String sPriceTypeName, Double amount) {
		Map<String, Double> map = dbRuleToRuleAdjTotal.get(dbRule);
		if (null == map) {
			map = new HashMap<String, Double>();
			dbRuleToRuleAdjTotal.put(dbRule, map);
		}		
		
		map.put(sLineIndex + "\u241f" + (null == sPriceTypeName ? "" : sPriceTypeName), amount);		
	}	
	
	/**
	 * Built once per rule and cached as an unmodifiable set. A rule with no targets gives {null}.
	 * Named targets are kept only when multiple price types are enabled for the enterprise, while
	 * null-named targets are always kept. Example: targets null and "LIST" with the feature off
	 * give {null}; all-named targets with it off give an empty set.
	 */
	public Set<String> getTargetPriceTypeNames(YPM_Pricing_Rule dbRule) {
		
		Set<String> ret = null;
		
		if (null == dbRuleToRuntimeTargetPriceTypeNames){
			dbRuleToRuntimeTargetPriceTypeNames = new HashMap<YPM_Pricing_Rule, Set<String>>();
		} else {
			ret = dbRuleToRuntimeTargetPriceTypeNames.get(dbRule);
		}
		
		if (null == ret){
			ret = new HashSet<String>(dbRule.getPricing_Rule_Price_Type_TargetList().size() + 1);
			
			if (dbRule.getPricing_Rule_Price_Type_TargetList().isEmpty())
				ret.add(null);			
			else
				for (YPM_Pricing_Rule_Price_Type_Target targ: dbRule.getPricing_Rule_Price_Type_TargetList()) {
				if (null != targ.getPrice_Type_Name() && 
					!YPMUtils.areMultiplePriceTypesEnabled(oCtx, priceable.getEnterprise_Code())){
					continue;
				}
				ret.add(targ.getPrice_Type_Name());
			}
			
			ret = Collections.unmodifiableSet(ret);
			dbRuleToRuntimeTargetPriceTypeNames.put(dbRule, ret);
		}
		
		return ret;
		
	}
	
    /**
     * True only when some price type name is set: {null} and the empty set give false, while
     * {"LIST"} and {null, "LIST"} give true.
     */
    public boolean getTargetsAddnlPriceTypes(YPM_Pricing_Rule dbRule)
    {
        Set targets = getTargetPriceTypeNames(dbRule);
        return targets.size() > 1 || targets.size() == 1 && !targets.contains(null);
    }
}
