/*
 * Carries the header data the item pricer reads for one pricing call: seller organization,
 * enterprise, currency, customer and buyer, pricing date, selection criteria and the lines to
 * price. Every member is a plain getter or setter except the line list, which is created on first
 * access, and two getters that return fixed answers.
 */
package com.pelmevel.yic.business.pricing;

import com.pelmevel.shared.yic.pricing.YICPricingItem;
import com.pelmevel.shared.yic.pricing.YICPricingItemLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.ArrayList;
import java.util.List;

public class YICPricingItemImpl implements YICPricingItem {

    public YICPricingItemImpl() {

    }

    private String _Currency = null;

    private String _sEnterpriseCode = null;
    /**
     * Defaults to true, so rule execution stays suppressed unless a caller switches it off;
     * YICBasePricer does that on every checkPrices call.
     */
    boolean _bIsRuleExecutionSuppressed = true;
    private String _sOrgCode = null;
    /**
     * Package-private and null until getPricingLineList first runs, so same-package code reading
     * the field directly may see null.
     */
    List<YPMPricingItemLine> _listPricingLine = null;

    private YTimestamp _tsPricingDate = null;
    private YPMSelectionCriteria _criteria = null;
    private String _sCustomer_Id = null;

    private String _sCustomerContactId = null;
    private String _sBuyerUser_Id = null;

    public String getCurrency() {
      return _Currency;
    }

    public void setCurrency(String currency) {
      _Currency = currency;
    }

    public String getCustomer_Id() {
      return _sCustomer_Id;
    }

    public void setCustomer_Id(String custId) {
      _sCustomer_Id = custId;
    }

    public String getEnterprise_Code() {
      return _sEnterpriseCode;
    }

    public void setEnterprise_Code(String enterpriseCode) {
      _sEnterpriseCode = enterpriseCode;
    }

    public boolean isRuleExecutionSuppressed() {
      return _bIsRuleExecutionSuppressed;
    }

    public void setIsRuleExecutionSuppressed(boolean bValue) {
      _bIsRuleExecutionSuppressed = bValue;
    }

    public String getOrganization_Code() {
      return _sOrgCode;
    }

    public void setOrganization_Code(String orgCode) {
      _sOrgCode = orgCode;
    }

    /**
     * The item is priced for its organization, which sells it.
     */
    public String getSeller_Organization_Code() {
      return _sOrgCode;
    }

    /**
     * Returns the live list rather than a copy of it, so callers such as YICBasePricer can clear
     * it or add to it in place.
     */
    public List<YPMPricingItemLine> getPricingLineList() {
        if (_listPricingLine == null) {
            _listPricingLine = new ArrayList<YPMPricingItemLine>();
        }
        return _listPricingLine;
    }

    /**
     * The raw List cast lets a YICPricingItemLine be added without the compiler checking it
     * against the list's YPMPricingItemLine element type.
     */
    public void addPricingLine(YICPricingItemLine line) {
        ((List) getPricingLineList()).add(line);
    }

    public YTimestamp getPricing_Date() {
      return _tsPricingDate;
    }

    public void setPricing_Date(YTimestamp pricingDate) {
      _tsPricingDate = pricingDate;
    }

    public YPMSelectionCriteria getSelection_Criteria() {
      return _criteria;
    }

    public void setSelection_Criteria(YPMSelectionCriteria criteria) {
      _criteria = criteria;
    }

    public String getBuyer_User_Id() {
      return _sBuyerUser_Id;
    }

    public void setBuyer_User_Id(String buyerUserId) {
      _sBuyerUser_Id = buyerUserId;
    }

    public String getCustomer_Contact_Id() {
      return _sCustomerContactId;
    }

    public void setCustomer_Contact_Id(String customerContactId) {
      _sCustomerContactId = customerContactId;
    }

    /**
     * An item priced on its own belongs to no order, so it has no order reference.
     */
    public String getOrder_Reference() {
      return null;
    }

}
