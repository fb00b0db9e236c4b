package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Struct representing the authorization and related charges for any given authorization id
 */
public final class OMPReverseAuthorizationStruct extends OMPChargeTransactionAuthIdStruct {
	// For debugging
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPReverseAuthorizationStruct.class);

	/**
	 * Valid non-positive authorizations registered for this authorization id.
	 */
	private List<YFS_Charge_Transaction> reverseAuthorizationList = null;
	private List<YFS_Charge_Transaction> chargeList = null;
	private boolean shouldLog = true;

	public OMPReverseAuthorizationStruct() {
		this.reverseAuthorizationList = new ArrayList<YFS_Charge_Transaction>();
		this.chargeList = new ArrayList<YFS_Charge_Transaction>();
	}

	/**
	 * Registers a charge transaction: adds it to the transaction list and the total, then records it as an
	 * authorization or a charge.
	 */
	protected void registerObject(YFS_Charge_Transaction chargeTran) {
		// Every transaction adds to the list and the running total, even one that is later
		// rejected as invalid or is neither an authorization nor a charge.
		getChargeTranList().add(chargeTran);
		addToTotal(chargeTran, OMPChargeTransactionHelper.getAuthorizationValue(chargeTran));
		if (OMPChargeTransactionHelper.isAuthorization(chargeTran)) {
			addAuthorization(chargeTran);
		} else if (OMPChargeTransactionHelper.isCharge(chargeTran)) {
			addCharge(chargeTran);
		}
	}

	private void addAuthorization(YFS_Charge_Transaction authorization) {
		double amount = OMPChargeTransactionHelper.getAuthorizationValue(authorization);
		boolean isValidTransaction = isValidTransaction(authorization, true, amount);
		if (isValidTransaction) {
			// Positive amounts replace the positive authorization; when a second one arrives it
			// wins, and only a warning is logged.
			if (YFCDoubleUtils.greaterThan(amount, 0)) {
				if (!YFCCommon.isVoid(getPositiveAuth())) {
					// Log Warning should only be one auth of positive value
					logger.warn("Positive Auth already set once to " + getPositiveAuth().getPrimaryKey());
				}
				setPositiveAuth(authorization);
				if (logger.isVerboseEnabled()) {
					logger.verbose("Positive Auth in collection: " + getPositiveAuth().getPrimaryKey());
				}
			} else {
				// Valid zero or negative authorization amounts are reversals; zero never gets here
				// because isValidTransaction rejects it.
				this.reverseAuthorizationList.add(authorization);
			}
		}
	}

	private void addCharge(YFS_Charge_Transaction charge) {
		boolean isValidTransaction = isValidTransaction(charge, false, OMPChargeTransactionHelper.getAuthorizationValue(charge));
		if (isValidTransaction) {
			this.chargeList.add(charge);
		}
	}

	public YFS_Charge_Transaction getAuthorization() {
		return getPositiveAuth();
	}

	public boolean shouldReverseAuthWhenExpiredBeCreated() {
		logStructData();
		return getWhenExpiredAuthReversalValid();
	}

	public boolean shouldReverseAuthForExcessBeCreated() {
		logStructData();
		return getWhenExcessAuthReversalValid();
	}

	private boolean getWhenExcessAuthReversalValid() {
		boolean isValid = false;
		// Excess reversal is never offered when expiry reversal already applies, so at most one of
		// the two is true.
		if (getCommonAuthReversalValid() && !getWhenExpiredAuthReversalValid()) {
			// Nothing is unusable, so there is no excess to reverse.
			if (YFCDoubleUtils.lessThanEqualTo(getAuthorization().getUnusable_Amount(), 0.00)) {
				return false;
			}
			IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(getAuthorization());
			// Excess reversal also needs a payment configuration whose strategy is REVERSE_EXCESS.
			if (!YFCCommon.isVoid(pConf) && YFCCommon.equals(pConf.getAuth_Reversal_Strategy(), "REVERSE_EXCESS")) {
				isValid = true;
			}
		}
		return isValid;
	}

	private boolean getWhenExpiredAuthReversalValid() {
		return getCommonAuthReversalValid() && getAuthorization().isExpired();
	}

	private boolean getCommonAuthReversalValid() {
		// Needs a positive authorization that is not open, not already reversed and not already
		// charged; the null check comes first because the other checks use the authorization.
		return getAuthorization() != null && !OMPChargeTransactionHelper.isOpen(getAuthorization()) && !isAlreadyReversed() && !isChargeCreated();
	}

	/**
	 * Zero amounts are never valid, and errored authorizations are rejected only when negative.
	 * Errored charges stay valid.
	 */
	private boolean isValidTransaction(YFS_Charge_Transaction chargeTransaction, boolean isAuth, double amount) {
		if (YFCDoubleUtils.equal(amount, 0)) {
			return false;
		}
		// Negative authorizations in error are not valid
		if (OMPChargeTransactionHelper.isError(chargeTransaction) && isAuth) {
			if (YFCDoubleUtils.lessThan(amount, 0)) {
				return false;
			}
		}
		return true;
	}

	protected boolean isChargeCreated() {
		// With partial reversal, a charge counts as created only when the total has reached
		// zero; otherwise any charge counts.
		if (YFSPaymentCommon.isPartialReversalSupported(getAuthorization()) && this.chargeList.size() > 0) {
			// This is a tolerant double comparison, so a tiny rounding remainder still counts as
			// zero.
			if (YFCDoubleUtils.equal(getTotal(), 0)) {
				return true;
			}
			return false;
		}
		return (this.chargeList.size()) == 0 ? false : true;
	}

	protected boolean isAlreadyReversed() {
		// Same rule as isChargeCreated: with partial reversal, only a reversal that brings the
		// total to zero counts as a full reversal.
		if (YFSPaymentCommon.isPartialReversalSupported(getAuthorization()) && this.reverseAuthorizationList.size() > 0) {
			if (YFCDoubleUtils.equal(getTotal(), 0)) {
				return true;
			}
			return false;
		}
		return ((this.reverseAuthorizationList.size()) == 0) ? false : true;
	}

	private void logStructData() {
		// Logs only at debug level; shouldLog is cleared here but never checked.
		if (logger.isDebugEnabled()) {
			logger.debug(this.toString());
			this.shouldLog = false;
		}
	}

	/**
	 * Calls isAlreadyReversed and isChargeCreated, which need a payment check on getAuthorization
	 * even when no positive authorization is set.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ID: (").append("[").append(getAuthId()).append("]").append(") ");
		buffer.append("Positive Authorization: ");
		if (getPositiveAuth() == null) {
			buffer.append("None");
		} else {
			buffer.append(getPositiveAuth().getPrimaryKey());
			buffer.append(" with Status ").append(getPositiveAuth().getStatus());
			buffer.append(" and ExpDate ").append(getPositiveAuth().getAuthorization_Expiration_Date());
		}
		buffer.append(" / ").append("Existing reverse auth? ");
		buffer.append(isAlreadyReversed());
		buffer.append(" / Any Charges?").append(isChargeCreated());
		return buffer.toString();
	}

}
