/*
 * Collects charge transactions into the inherited list and running total, and records the most
 * recent qualifying authorization as the positive authorization.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

/**
 * Helper for keeping track of all charge transactions of the same Auth ID.
 * In addition, this helper keeps track of the positive authorization among them.
 *
 */
public final class OMPChargeTransactionAuthIdHelper extends OMPChargeTransactionAuthIdStruct {
	private static final YFCLogCategory	logger = YFCLogCategory.instance(OMPChargeTransactionAuthIdHelper.class);			

	protected void registerObject( YFS_Charge_Transaction chargeTran ) {
		
		// A transaction qualifies only if isAuthorization accepts it and its request amount or
		// open authorized amount is strictly greater than zero; if both amounts are zero or
		// negative, the positive-auth step is skipped.
		if ( ( YFCDoubleUtils.greaterThan(chargeTran.getRequest_Amount(), 0.0) || YFCDoubleUtils.greaterThan(chargeTran.getOpen_Authorized_Amount(), 0.0) )  && 
				OMPChargeTransactionHelper.isAuthorization(chargeTran) ) {
			
			// A second qualifying transaction only logs a warning, and the setter below still
			// overwrites the earlier one, so the last qualifying transaction registered wins.
			if( !YFCCommon.isVoid(getPositiveAuth()) )
			{
				logger.warn("Positive Auth already set once to "+ getPositiveAuth().getPrimaryKey()) ;
			}
			this.setPositiveAuth(chargeTran) ;
			if( logger.isVerboseEnabled() )
				logger.verbose("Positive Auth in collection: "+ getPositiveAuth().getPrimaryKey());
		}		
		// Every transaction is listed, whether or not it qualified as the positive authorization.
		getChargeTranList().add(chargeTran);

		// The amount added comes from getAuthorizationValue, not from the request or open
		// authorized amount tested above.
		this.<YFS_Charge_Transaction> addToTotal(chargeTran, OMPChargeTransactionHelper.getAuthorizationValue(chargeTran));
	}

	
}
