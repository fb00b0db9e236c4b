/*
 * Groups an order's charge transactions by authorization id and creates reverse-authorization
 * transactions for the groups that need them. Callers register transactions first, because both
 * create passes and the checks only read the map that registration fills. The expired pass and the
 * excess pass apply their own check to each group and then call createReverseAuthTransaction with
 * flag false or true. The charge summary given at construction is passed through to every reversal
 * created.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.struct.OMPReverseAuthorizationStruct;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Map;

final class OMPReverseAuthorizationManager implements IOMPChargeTransactionManager {
	private static YFCLogCategory logger = YFCLogCategory.instance(OMPReverseAuthorizationManager.class);

	/**
	 * Structures of charge transactions which can potentially be reversed, keyed by authorization id.
	 */
	private Map<String, OMPReverseAuthorizationStruct> potentialReversableAuthorizations = null;

	/**
	 * Summary passed on when creating reverse authorization transactions.
	 */
	private YFSChargeSummary chargeSummary;

	/**
	 * Default constructor, not available to other classes.
	 */
	private OMPReverseAuthorizationManager() {
		this.potentialReversableAuthorizations = new HashMap<>();
	}

	/**
	 * Creates a manager which uses the given charge summary for the reversals it creates.
	 */
	OMPReverseAuthorizationManager(YFSChargeSummary summaryOfAuthsAndCharges) {
		this.potentialReversableAuthorizations = new HashMap<>();
		this.chargeSummary = summaryOfAuthsAndCharges;
	}

	/**
	 * Transactions with a blank authorization id, or for which reverseExpiredAuthorizations
	 * returns false, are ignored. The rest are added to the struct for their id, so transactions
	 * sharing an id accumulate in one struct.
	 */
	public void registerChargeTransaction(final YFS_Charge_Transaction crgTran) {
		if (YFCCommon.isVoid(crgTran.getAuthorization_Id())) {
			return;
		}
		if (!crgTran.reverseExpiredAuthorizations()) {
			return;
		}
		final OMPReverseAuthorizationStruct structForAuthId = getStructForAuthId(crgTran.getAuthorization_Id());
		structForAuthId.registerChargeTransaction(crgTran);
	}

	/**
	 * Creates and stores an empty struct the first time an id is seen, so later registrations for
	 * that id reuse it.
	 */
	private OMPReverseAuthorizationStruct getStructForAuthId(final String authorizationId) {
		OMPReverseAuthorizationStruct struct = potentialReversableAuthorizations.get(authorizationId);
		if (struct == null) {
			struct = new OMPReverseAuthorizationStruct();
			potentialReversableAuthorizations.put(authorizationId, struct);
		}
		return struct;
	}

	/**
	 * Creates one reversal, flagged false, for each group whose struct asks for an expiry
	 * reversal. The HashMap gives no fixed order, so reversals are created in no set order.
	 */
	final void createReverseAuthorizationsForExpiredAuthorizations(final YFSContext oCtx) {
		logger.beginTimer("createReverseAuthorizationsForExpiredAuthorizations");
		if (logger.isDebugEnabled()) {
			logger.debug("potentialReversableAuthorizations: " + potentialReversableAuthorizations.size());
		}
		try {
			for (final Map.Entry<String, OMPReverseAuthorizationStruct> entry : potentialReversableAuthorizations
					.entrySet()) {
				final OMPReverseAuthorizationStruct struct = entry.getValue();
				if (struct.shouldReverseAuthWhenExpiredBeCreated()) {
					if (logger.isDebugEnabled()) {
						logger.debug("Creating reversal for id: " + entry.getKey());
					}
					YFSPaymentCommon.createReverseAuthTransaction(oCtx, chargeSummary, struct, false);
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("No reversal needed for id: " + entry.getKey());
					}
				}
			}
		} finally {
			logger.endTimer("createReverseAuthorizationsForExpiredAuthorizations");
		}

	}

	/**
	 * Same loop as the expired pass, but driven by the excess check and passing true to
	 * createReverseAuthTransaction.
	 */
	final void createReverseAuthorizationsForExcessAuthorizations(final YFSContext oCtx) {
		logger.beginTimer("createReverseAuthorizationsForExcessAuthorizations");
		try {
			for (final Map.Entry<String, OMPReverseAuthorizationStruct> entry : potentialReversableAuthorizations
					.entrySet()) {
				final OMPReverseAuthorizationStruct struct = entry.getValue();
				if (struct.shouldReverseAuthForExcessBeCreated()) {
					if (logger.isDebugEnabled()) {
						logger.debug("Creating reversal for id: " + entry.getKey());
					}
					YFSPaymentCommon.createReverseAuthTransaction(oCtx, chargeSummary, struct, true);
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("No reversal needed for id: " + entry.getKey());
					}
				}
			}
		} finally {
			logger.endTimer("createReverseAuthorizationsForExcessAuthorizations");
		}

	}

	@Deprecated
	public boolean shouldReverseAuthBeCreated(final String authId) {
		final OMPReverseAuthorizationStruct struct = potentialReversableAuthorizations.get(authId);
		return struct == null ? false : struct.shouldReverseAuthWhenExpiredBeCreated();
	}

	/**
	 * An authorization counts as reversed or charged when its group's total equals 0.0; an
	 * unregistered id gives false, e.g. a total of 0.0 gives true and 25.0 gives false.
	 */
	boolean isAuthReversedOrCharged(final YFS_Charge_Transaction auth) {
		final OMPReverseAuthorizationStruct struct = potentialReversableAuthorizations.get(auth
				.getAuthorization_Id());
		if (struct == null) {
			return false;
		}
		return YFCDoubleUtils.equal(struct.getTotal(), 0.0);
	}

}
