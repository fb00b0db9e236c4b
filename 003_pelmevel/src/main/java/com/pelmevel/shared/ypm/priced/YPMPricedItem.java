/*
 * Shared result of a pricing call. It carries the organization, enterprise, seller, currency,
 * pricing date and customer context, a flag for suppressed rule execution, and the priced lines.
 */
package com.pelmevel.shared.ypm.priced;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface YPMPricedItem {
    public abstract String getOrganization_Code();
    public abstract String getEnterprise_Code();
    public abstract String getCurrency();
    public abstract YTimestamp getPricing_Date();

    public abstract boolean isRuleExecutionSuppressed();
    //Associated Customer and Buyer user if any
    public String getCustomer_Id();
    public String getCustomer_Contact_Id();
    public String getBuyer_User_Id();

    /**
     * Returns a raw List. YPMLowestPricedItem narrows it to YPMPricedItemLine, so callers that
     * hold only this base type must cast each element.
     */
    public abstract List getPricedLineList();
    
    public String getSeller_Organization_Code();
}
