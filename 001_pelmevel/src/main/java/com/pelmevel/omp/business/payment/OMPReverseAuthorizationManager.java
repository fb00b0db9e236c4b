package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the authorizations and charges of an order by authorization id and creates a reverse auth
 * for an expired authorization that is not yet reversed.
 * 
 * A reverse auth is not done on an authorization which is linked to a Charge transaction.
 *
 */
final class OMPReverseAuthorizationManager {
	
	private static YFCLogCategory logger = YFCLogCategory.instance(OMPReverseAuthorizationManager.class);
	
	private Map<String, OMPReverseAuthorizationStruct> potentialReversableAuthorizations = null; 
	private YFSChargeSummary chargeSummary;
	
	private OMPReverseAuthorizationManager() {
		potentialReversableAuthorizations = new HashMap<String, OMPReverseAuthorizationStruct>();
	}
	
	OMPReverseAuthorizationManager(YFSChargeSummary summaryOfAuthsAndCharges) {
		potentialReversableAuthorizations = new HashMap<String, OMPReverseAuthorizationStruct>();
		chargeSummary = summaryOfAuthsAndCharges;
	}

	/**
	 * Register all of the authorizations and charges with this class. We can then piece together the
	 * lifecycle of a specific authorization and decide whether we need a reverse auth or not.
	 */
	public void registerAuthOrCharge(YFS_Charge_Transaction crgTran) {		
		String authorizationId = crgTran.getAuthorization_Id();
		
		if (YFCCommon.isVoid(authorizationId)) {
			return;
		}
		// Transactions whose setting turns off reversal of expired authorizations are never
		// grouped, so no reversal is made for them.
		if(!crgTran.reverseExpiredAuthorizations()) {
			return;
		}
		if (YFCCommon.equals(crgTran.getCharge_Type(), "AUTHORIZATION")) {
			getStructForAuthId(authorizationId).addAuthorization(crgTran);
		}
		else if (YFCCommon.equals(crgTran.getCharge_Type(), "CHARGE")) {
			getStructForAuthId(authorizationId).addCharge(crgTran);
		}
	}
	
	private OMPReverseAuthorizationStruct getStructForAuthId(String authorizationId) {
		OMPReverseAuthorizationStruct struct = 
			potentialReversableAuthorizations.get(authorizationId);
		if (struct == null) {
			struct = new OMPReverseAuthorizationStruct();
			potentialReversableAuthorizations.put(authorizationId, struct);
		}
		return struct;
	}

	final void createReverseAuthorizations(YFSContext oCtx) {
		logger.beginTimer("createReverseAuthorizations");
		logger.debug("potentialReversableAuthorizations: "+
				potentialReversableAuthorizations.size());
		
		try {
			for (Map.Entry<String, OMPReverseAuthorizationStruct> entry : potentialReversableAuthorizations.entrySet()) {
				OMPReverseAuthorizationStruct struct = entry.getValue();
				
				if (struct.shouldReverseAuthBeCreated()) {
					logger.debug("Creating reversal for id: "+entry.getKey());
					
					// The reversal is built from the positive authorization kept for this
					// authorization id.
					YFSPaymentCommon.createReverseAuthTransaction(oCtx, chargeSummary, struct.positiveAuthorization);
					
				} else {
					logger.debug("No reversal needed for id: "+entry.getKey());
				}
			}
		} finally {
			logger.endTimer("createReverseAuthorizations");
		}
	}

	
	/**
	 * This method will return the correct bucket amount that should be considered for the passed
	 * in transaction.  The amount can be 0, negative, or positive 
	 */
	private double getCorrectBucketAmount(YFS_Charge_Transaction crgTran) {
		if (YFCCommon.equals(crgTran.getCharge_Type(), "AUTHORIZATION")) {
			// An OPEN authorization has nothing approved yet, so its requested amount stands in
			// for the bucket.
			if (isOpen(crgTran)) {
				return crgTran.getRequest_Amount();
			} else {
				return crgTran.getOpen_Authorized_Amount();
			}
		} 
		else if (YFCCommon.equals(crgTran.getCharge_Type(), "CHARGE")) {
			if (isOpen(crgTran)) {
				return crgTran.getRequest_Amount();
			}
			return crgTran.getOpen_Authorized_Amount();
		}
		//Return 0 for any other charge type
		logger.warn("Unsupported Charge Transaction Type: "+ crgTran.getCharge_Type());
		return 0;
	}

	/**
	 * An authorization id that was never registered gives false.
	 */
	public boolean shouldReverseAuthBeCreated(String authId) {
		OMPReverseAuthorizationStruct struct = potentialReversableAuthorizations.get(authId);
		
		return struct == null ? false : struct.shouldReverseAuthBeCreated();
	}

	private boolean isOpen(YFS_Charge_Transaction chargeTransaction) {
		return YFCCommon.equals(chargeTransaction.getStatus(), "OPEN");
	}
	
	private boolean isError(YFS_Charge_Transaction chargeTransaction) {
		return YFCCommon.equals(chargeTransaction.getStatus(), "ERROR");
	}
	
	/**
	 * This struct groups together all of the instances of charges and reverse authorizations when 
	 * creating them for a specific authorization.
	 * 
	 * It normalizes the data when adding so that when it tells whether information should be created
	 * its already filtering out the 0 amount and error charge transactions.
	 */
	final class OMPReverseAuthorizationStruct {
		private YFS_Charge_Transaction positiveAuthorization = null;
		private YFS_Charge_Transaction reverseAuthorization = null;
		private List<YFS_Charge_Transaction> chargeList = null;
		
		private boolean shouldLog = true;
		
		OMPReverseAuthorizationStruct() {
			//Initialize to non null so we can use size function without accounting for nulls.
			chargeList = new ArrayList<YFS_Charge_Transaction>();
		}

		public boolean shouldReverseAuthBeCreated() {
			// The group is logged once at most, on the first check with debug on.
			if (shouldLog && logger.isDebugEnabled()) {
				logger.debug(this);
				shouldLog = false;
			}
			
			//Create a reverse auth if the positive authorization is expired and not open,
			//it is not reversed yet and there are no charges against it.
			return (positiveAuthorization != null && 
				positiveAuthorization.isExpired() &&
					!isOpen(positiveAuthorization) &&
					!isAlreadyReversed() && 
					!isChargeCreated());
		}

		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Positive Authorization: ");
			if (positiveAuthorization == null) {
				buffer.append("None");
			} else {
				buffer.append(positiveAuthorization.getPrimaryKey());
				buffer.append(" with Status ").append(positiveAuthorization.getStatus());
				buffer.append(" and ExpDate ").append(positiveAuthorization.getAuthorization_Expiration_Date());
				
			}
			buffer.append(" / ").append("Existing reverse auth? ");
			buffer.append(isAlreadyReversed());
			
			buffer.append(" / Any Charges?").append(isChargeCreated());
			
			return buffer.toString();
		}

		private boolean isChargeCreated() {
			return chargeList.size() != 0;
		}

		private boolean isAlreadyReversed() {
			return reverseAuthorization != null;
		}
		
		/**
		 * A positive amount makes this the authorization; a negative one marks an existing
		 * reversal. A later one of either kind replaces the earlier.
		 */
		void addAuthorization(YFS_Charge_Transaction authorization) {
			double amount = getCorrectBucketAmount(authorization);
			if (isValidTransaction(authorization, true, amount)) {
				if(YFCDoubleUtils.greaterThan(amount, 0)) {
					positiveAuthorization = authorization;
				} else {
					reverseAuthorization = authorization;
				}
			}
		}
		
		void addCharge(YFS_Charge_Transaction charge) {
			if (isValidTransaction(charge, false, getCorrectBucketAmount(charge))) {
				chargeList.add(charge);
			}
		}
		
		private boolean isValidTransaction(YFS_Charge_Transaction chargeTransaction, boolean isAuth, double amount) {
			//Ignore any 0 amounts.
			if(YFCDoubleUtils.equals(amount, 0)) {
				return false;
			}			
			//Ignore error authorizations with a negative amount.
			if (isError(chargeTransaction) && isAuth) {
				if (YFCDoubleUtils.lessThan(amount, 0)) {
					return false;
				}
			}
			return true;
		}
	}
}
