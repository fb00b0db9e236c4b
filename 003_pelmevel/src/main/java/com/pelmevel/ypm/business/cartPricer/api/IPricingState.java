package com.pelmevel.ypm.business.cartPricer.api;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedCouponLineImpl;

import java.util.List;
import java.util.Map;

/**
 * 
 * This is the state that has to be maintained by the pricer. The rather
 * non-intuitive aspect of this is that even though it is called "RulesEngineState"
 * this is not the state of the Rules Engine but the state that is maintained by
 * a typical request of "CartPricing" 
 *
 */
public interface IPricingState extends IState  {
	
	/**
	 * 
	 * @param oRule
	 * @param oPropertySet
	 * @param sRuleState
	 * @param bApplyRuleState
	 */
	public void addRuleExecutionStatus(YPM_Pricing_Rule oRule, Map<String,Object> oPropertySet, String sRuleState, boolean bApplyRuleState);
	/**
	 * 
	 * @param sKey
	 * @param oRule
	 * @param oAdditionalInformation
	 * @param sRuleState
	 * @param bApplyRuleState
	 */
	public void addRuleExecutionStatus(String sKey, YPM_Pricing_Rule oRule, Map<String,Object> oAdditionalInformation, String sRuleState, boolean bApplyRuleState);
	/**
	 * 
	 * @param oRule
	 * @param oPropertySet
	 * @param sRuleState
	 * @param bCouponRule
	 * @param sCouponCode
	 */
	public void addRuleExecutionStatus(YPM_Pricing_Rule oRule, Map<String,Object> oPropertySet, String sRuleState, boolean bCouponRule, String sCouponCode);
	
	/**
	 * 
	 * @param sKey
	 * @param oRule
	 * @param oAdditionalInformation
	 * @param sRuleState
	 * @param bApplyRuleState
	 * @param sRuleGroupNo
	 */
	public void addRuleExecutionStatus(String sKey, YPM_Pricing_Rule oRule, Map<String,Object> oAdditionalInformation, String sRuleState, boolean bApplyRuleState, String sRuleGroupNo);
	
	
	/**
	 * In addition to the rulesEngines "toXML" this get an XML form of what we want to 
	 * transmit back for this state.
	 * @param pRespDocument
	 * @param eResponse
	 * @param userData
	 * @return
	 */
	public YFCElement getXML(YFCDocument pRespDocument, YFCElement eResponse, String userData);

	/**
	 * 
	 * @param orderLine
	 * @param isOrderAdj
	 * @return
	 */
	public List<YPMAdjustment> getOrderAdjusmtentList(Integer orderLine, boolean isOrderAdj, String sRawAdjAmount);
	
	/**
	 * 
	 * @param orderLine
	 * @param isOrderAdj
	 * @param sRawAdjAmount
	 * @return
	 */
	public List<YPMAdjustment> getShippingAdjusmtentList(Integer orderLine, boolean isOrderAdj, String sRawAdjAmount);
	
	/**
	 * 
	 * @param orderLine
	 * @param isOrderAdj
	 * @param sRawAdjAmount
	 * @return
	 */
	public List<YPMAdjustment> getLineAdjustmentList(Integer orderLine, boolean isOrderAdj, String sRawAdjAmount);

	/**
	 * 
	 * @return
	 */
	public List<YPMAdjustment> getAdjustmentSummary();
	
	/**
	 * Summary of manual rules deemed applicable, separate from the per-line list below.
	 */
	public List<YPMAdjustment> getApplicableManualRuleSummary();
	
	/**
	 * 
	 * @param sRawAdjAmount 
	 * @param bIsPricingRebate 
	 * @param orderLine
	 * @return
	 */
	public List<YPMAdjustment> getApplicableManualRuleList(Integer orderLine, boolean bIsPricingRebate, String sRawAdjAmount);
	
	/**
	 * 
	 * @return
	 */
	public IYPMPriceableEntity getPriceable();

	/**
	 * 
	 * @param sCouponCode
	 * @param stateXML
	 */
	void addCouponStatus(String sCouponCode, YFCElement stateXML);
	/**
	 * 
	 * @param sCouponCode
	 * @param oCouponState
	 */
	void addCouponStatus(String sCouponCode, YPMRuleEngineState.YPMRuleExecutionStatus oCouponState);
	/**
	 * 
	 * @param sCouponCode
	 * @return
	 */
	YPMPricedCouponLineImpl getCouponExecutionStatus(String sCouponCode);
	/**
	 * 
	 * @param oCoupnLine
	 * @return
	 */
	YPMPricedCouponLineImpl updateCouponExecutionStatus(YPMPricedCouponLineImpl oCoupnLine);
	/**
	 * 
	 * @return
	 */
	List<YPMPricedCouponLine> getCouponExecutionStatusList();
	/**
	 * 
	 * @param orderLine
	 * @param isOrderAdj
	 * @param sRawAdjAmount
	 * @return
	 */
	public List<YPMPricedManualRuleAdjustment> getManualRuleExecutionStatusList(Integer orderLine, boolean isOrderAdj, String sRawAdjAmount);
	
	/**
	 * To string method for use in exception descriptions and logging.
	 * @return
	 */
	@Override
	public String toString();

	/**
	 * Adds a given pricing rule to the list of applicable pricing rules.
	 * @param rule
	 */
	public void addToApplicablePricingRuleList(YPM_Pricing_Rule rule);
	
	/**
	 * returns a list of pricing rules deemed applicable.
	 * @return
	 */
	public List<YPM_Pricing_Rule> getApplicablePricingRules();
	
	/**
	 * returns a YPM Pricing Process handle
	 * @return
	 */
	public YPMExclusivityProcessor getExclusivityProcessor();

	/**
	 * returns if the process is in exclusivity process
	 * @return
	 */
	public boolean IsInProcess();

	/**
	 * sets the in process state
	 * @param isInProcess
	 */
	public void setInProcess(boolean isInProcess);

	/**
	 * Updates the execution status of a rule XML with the exclusivity state
	 * 
	 * @param oPricingRule
	 * @param sState
	 */
	public void updateRuleExecutionStatusExclusivityState(YPM_Pricing_Rule oPricingRule, String sState);
	
	/**
	 * 
	 * @param lstRequestedPromoAwards
	 * @param nSeqNo
	 * @param dApplicableQty
	 * @param bIsQuantity
	 */
	public void populatePreferredPromotionAwards(List<YFS_Promotion_Award> lstRequestedPromoAwards, int nSeqNo, double dApplicableQty, boolean bIsQuantity);

	/**
	 * Logs the whole state when verbose logging is on.
	 */
	public void dumpState();
}
