package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Payment_RuleImpl extends YFS_Payment_Rule {
	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Payment_Rule#getReauth_Seconds_Before_Appt()
	 */
	@Override
	public int getReauth_Seconds_Before_Appt(){
		// The cast truncates toward zero, so fractional hours lose partial seconds, for example
		// 1.5 hours gives 5400 and 0.0003 hours gives 1.
		return (int)(getReauth_Hours_Before_Appt() * 3600.0); // 3,600 seconds in one hour
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Payment_Rule#getReauth_Seconds_Before_Release()
	 */
	@Override
	public int getReauth_Seconds_Before_Release(){
		return (int)(getReauth_Hours_Before_Release() * 3600.0); // 3,600 seconds in one hour
	}

	protected boolean isIgnoreStatusOnPurge(){
		// The purge ignore flag has no effect when the rule requires a charge; such orders still
		// need a PAID status.
		return YFCCommon.equals( getIgnore_Payment_Status_For_Purge(), "Y" ) && !YFSPaymentCommon.requiresCharge( this );
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Payment_Rule#canPurgeOrder(java.lang.String)
	 */
	@Override
	public boolean canPurgeOrder( String paymentStatus ){
		if( isIgnoreStatusOnPurge() ){
			return true;
		} else {
			// Without the ignore flag, only a PAID payment status allows a purge; a null status
			// never matches.
			return YFCCommon.equals( paymentStatus, "PAID" );
		}
	}
	/** 
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Payment_Rule#isChargeTransactionRequestsEnabled()
	 */
	@Override
	public boolean isChargeTransactionRequestsEnabled(){
		// Enabled only for auth payment types when reauthorization is not postponed
		return YFSPaymentCommon.requiresAuth( this ) && YFCCommon.equals( getPostpone_Reauthorization(), "N" ); 
	}
	/**
	 * Defines if the rule set requires the ctr's to be part of the request
	 * @return Flag noting if chargetran req obj is required
	 */
	@Override
	public boolean isChargeTransactionRequestsRequired(){
		// Being required implies being enabled, so an externally requested auth alone is not
		// enough.
		return YFCCommon.equals( getExternally_Requested_Auth() , "Y" ) && isChargeTransactionRequestsEnabled();
	}
	
}
