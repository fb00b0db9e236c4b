package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMRejectionReason;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of RejectedPricingRule.
 */

public class RejectedPricingRuleImpl implements RejectedPricingRule {
  
  /**
   * The pricing rule that was rejected; it is set once in the constructor and returned by
   * getPricingCartRule.
   */
  protected YPM_Pricing_Rule m_dbRule = null;

  public RejectedPricingRuleImpl(YPM_Pricing_Rule dbRule) {
    super();
    this.m_dbRule = dbRule;
  }
  
  private String statusMsgCode = null;

  /**
   * When a cart/item adjustment is applied, some rules might get rejected
   * and this attribute conveys the reason of rejection as a status comment.
   * @return the status message code
   */
  public String getStatusMsgCode() {
    return statusMsgCode;
  }

  /**
   * When a cart/item adjustment is applied, some rules might get rejected
   * and this attribute conveys the reason of rejection as a status comment.
   * @param statusMsgCode
   */
  public void setStatusMsgCode(String statusMsgCode) {
    this.statusMsgCode = statusMsgCode;
  }
  
  /**
   * Reasons are kept in the order they are added and are never deduplicated; the getter hands back
   * this same list, not a copy.
   */
  private List<YPMRejectionReason> rejectionReasonList = new ArrayList<YPMRejectionReason>();

  
  /**
   * Method to add RejectionReason for a pricing rule
   * @param name
   * @param value
   *
   */
  public void addRejectionReason(String name, String value) {
    // Each name and value pair becomes a new reason object, so adding the same name twice gives
    // two reasons.
    YPMRejectionReasonImpl rejectionReason = new YPMRejectionReasonImpl();
    rejectionReason.setName(name);
    rejectionReason.setValue(value);
    this.rejectionReasonList.add(rejectionReason);
  }
  
  /**
   * Method to add RejectionReason for a pricing rule
   * @param rejectionReason
   *
   */
  public void addRejectionReason(YPMRejectionReason rejectionReason) {
    this.rejectionReasonList.add(rejectionReason);
  }

  /**
   * Method to add RejectionReasons for a pricing rule
   * @param rejectionReasonList
   *
   */
  public void addRejectionReasons(List<YPMRejectionReason> rejectionReasonList) {
    this.rejectionReasonList.addAll(rejectionReasonList);
  }
  
  /**
   * Method to get rejection reasons for a pricing rule
   * @return rejectionReasonList
   *
   */
  public List<YPMRejectionReason> getRejectionReasons() {
    return this.rejectionReasonList;
  }
  
  public YPM_Pricing_Rule getPricingCartRule() {
    return m_dbRule;
  }

}
