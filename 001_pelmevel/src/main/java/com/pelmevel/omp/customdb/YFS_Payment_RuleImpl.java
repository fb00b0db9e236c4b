/*
 * Payment rule record that converts reauthorization lead times from hours to seconds and decides
 * purge and charge transaction request behavior from the rule's flags.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Payment_RuleImpl extends YFS_Payment_Rule
{

    @Override
    public int getReauth_Seconds_Before_Appt()
    {
        // Hours are multiplied by 3600 and truncated toward zero. For example, 1.5 hours gives
        // 5400 seconds, and 0.0001 hours gives 0.
        return (int) (getReauth_Hours_Before_Appt() * 3600.0);
    }

    @Override
    public int getReauth_Seconds_Before_Release()
    {

        return (int) (getReauth_Hours_Before_Release() * 3600.0);

    }

    protected boolean isIgnoreStatusOnPurge()
    {
        // Payment status is ignored for purge only when the rule's ignore flag is Y and the rule
        // does not require a charge.
        return (YFCCommon.equals(getIgnore_Payment_Status_For_Purge(), "Y") && !YFSPaymentCommon
                .requiresCharge(this));
    }

    @Override
    public boolean canPurgeOrder(String paymentStatus)
    {
        if (isIgnoreStatusOnPurge())
            return true;

        // Otherwise, only a PAID status allows the order to be purged.
        return YFCCommon.equals(paymentStatus, "PAID");
    }

    @Override
    public boolean isChargeTransactionRequestsEnabled()
    {
        // Enabled requires externally requested authorization set to Y, a rule that requires
        // authorization, and postponed reauthorization set to N.
        return (YFCCommon.equals(getExternally_Requested_Auth(), "Y")
                && YFSPaymentCommon.requiresAuth(this) && YFCCommon.equals(
                (getPostpone_Reauthorization()), "N"));
    }


	/**
	 * Defines if the rule set requires the ctr's to be part of the request
	 * @return Flag noting if chargetran req obj is required
	 */
	@Override
	public boolean isChargeTransactionRequestsRequired(){
		return YFCCommon.equals( getExternally_Requested_Auth() , "Y" ) && isChargeTransactionRequestsEnabled();
	}
}
