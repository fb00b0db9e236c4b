/*
 * Groups charge transactions by authorization id and later creates reversal transactions for the
 * authorizations whose group says one is due. registerChargeTransaction skips transactions with no
 * authorization id or whose reverseExpiredAuthorizations() is false. Every other transaction is
 * handed to the struct for its id, which is created on first sight. The two create methods walk
 * every registered struct and pass each qualifying one, with the shared charge summary, to
 * YFSPaymentCommon.createReverseAuthTransaction. Transactions must be registered before the create
 * or query methods run, since those only see structs already in the map.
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

/**
 *
 * Convenience class for grouping Reverse authorization information. Also acts
 * as a container for all the charge transactions processed
 */
final class OMPReverseAuthorizationManager implements IOMPChargeTransactionManager {

  private static YFCLogCategory logger = YFCLogCategory.instance(OMPReverseAuthorizationManager.class);
  /**
   * Keyed by authorization id, with one struct per id; entries are added lazily by
   * getStructForAuthId and never removed here.
   */
  private Map<String,OMPReverseAuthorizationStruct> potentialReversableAuthorizations = null;
  /**
   * Passed unchanged into every reversal created, and stays null if the private constructor is
   * used.
   */
  private YFSChargeSummary chargeSummary;
  //Can create auth reversals only with a chargesummary
  private OMPReverseAuthorizationManager() {
      // Leaves chargeSummary null; because this constructor is private, only code inside this
      // class can reach it.
      this.potentialReversableAuthorizations = new HashMap<String,OMPReverseAuthorizationStruct>();
  }

  /**
   * Constructor
   */
  OMPReverseAuthorizationManager(YFSChargeSummary summaryOfAuthsAndCharges) {
    this.potentialReversableAuthorizations = new HashMap<String,OMPReverseAuthorizationStruct>();
    chargeSummary = summaryOfAuthsAndCharges;
  }

  @Override
  public void registerChargeTransaction(YFS_Charge_Transaction crgTran) {
	    // A void authorization id gives nothing to group on, so the transaction is dropped and
	    // never counted.
	    if(YFCCommon.isVoid(crgTran.getAuthorization_Id())){
	      return;
	    }

	    //Only reverse expired authorizations if, in config
	    if(!crgTran.reverseExpiredAuthorizations()) { return; }

	    // Repeated ids return the same struct, so all transactions against one authorization
	    // accumulate in it.
	    OMPReverseAuthorizationStruct structForAuthId =
	      getStructForAuthId(crgTran.getAuthorization_Id());
	    structForAuthId.registerChargeTransaction(crgTran);
  }

  private OMPReverseAuthorizationStruct getStructForAuthId(String authorizationId) {
      OMPReverseAuthorizationStruct struct = this.potentialReversableAuthorizations.get(authorizationId);
      if(struct == null) {
          struct = new OMPReverseAuthorizationStruct();
          this.potentialReversableAuthorizations.put(authorizationId, struct);
      }

      return struct;
  }

  final void createReverseAuthorizationsForExpiredAuthorizations(
		YFSContext oCtx) {

	logger.beginTimer("createReverseAuthorizationsForExpiredAuthorizations");
	logger.debug("potentialReversableAuthorizations: " + potentialReversableAuthorizations.size());
	try {
	    for(Map.Entry<String, OMPReverseAuthorizationStruct> entry :
	        potentialReversableAuthorizations.entrySet()) {

	        OMPReverseAuthorizationStruct struct = entry.getValue();
            // The struct alone decides; the call below differs from the excess pass only in
            // passing false instead of true.
            if(struct.shouldReverseAuthWhenExpiredBeCreated()) {
	        	logger.debug("Creating reversal for id: " + entry.getKey());
	            YFSPaymentCommon.createReverseAuthTransaction(oCtx, chargeSummary, struct, false);
	        } else {
	        	logger.debug("No reversal needed for id: " + entry.getKey());
	        }
	    }
	} finally {
		// Runs in finally so the timer is closed even if creating a reversal throws.
		logger.endTimer("createReverseAuthorizationsForExpiredAuthorizations");
	}
  }
  
  final void createReverseAuthorizationsForExcessAuthorizations(
			YFSContext oCtx) {

		logger.beginTimer("createReverseAuthorizationsForExcessAuthorizations");
		try {
			for (Map.Entry<String, OMPReverseAuthorizationStruct> entry : potentialReversableAuthorizations
					.entrySet()) {

				OMPReverseAuthorizationStruct struct = entry.getValue();
				if (struct.shouldReverseAuthForExcessBeCreated()) {
					logger.debug("Creating reversal for id: " + entry.getKey());
					YFSPaymentCommon.createReverseAuthTransaction(oCtx,
							chargeSummary, struct, true);
				} else {
					logger.debug("No reversal needed for id: " + entry.getKey());
				}
			}
		} finally {
			logger.endTimer("createReverseAuthorizationsForExcessAuthorizations");
		}
	}

    // Returns false if no charge transactions were registered for authId
    @Deprecated
    public boolean shouldReverseAuthBeCreated(String authId) {
        OMPReverseAuthorizationStruct struct = 
            this.potentialReversableAuthorizations.get(authId);
        // Ids never registered, including those skipped at registration, give false.
        if (struct == null) { return false; }
        return struct.shouldReverseAuthWhenExpiredBeCreated();
    }

    boolean isAuthReversedOrCharged(YFS_Charge_Transaction auth) {
        //assert: auth is actually an authorization
        OMPReverseAuthorizationStruct struct = 
            this.potentialReversableAuthorizations.get(auth.getAuthorization_Id());
        if (struct == null) { return false; }
        // True only when the struct's total compares equal to 0.0 through YFCDoubleUtils.equal; an
        // id that was never registered already returned false above.
        return (YFCDoubleUtils.equal(struct.getTotal(), 0.0));
    }
}
