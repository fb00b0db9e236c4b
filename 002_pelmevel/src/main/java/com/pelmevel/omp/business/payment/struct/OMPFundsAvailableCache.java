package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.YFSCustomerAccountHandler;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.customdb.YFS_PaymentImpl;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a cache for funds available on a payment.  
 * 
 * <br> <br> 
 * Basic logic flow is as follows: 
 * <br/>
 * When getFundsAvailable is called it will check if the payment has the cache. <br/>
 * If so, that will be used, if not, the value will be calculated, stored in this cache and the cache 
 * is set on the payment. <br/> <br/> 
 *  
 * When a charge transaction property change event fires, the cached value for the payment is 
 * recalculated from the map.  
 */
public class OMPFundsAvailableCache implements IOMPFundsAvailableCache {

	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPFundsAvailableCache.class);
    /**
     * Keyed by the payment object itself, so lookups depend on YFS_Payment equality and hashing;
     * values may be null and are read back as 0.
     */
    private Map<YFS_Payment, Double> fundsAvailableMap;

    /**
     * Constructor
     */
    public OMPFundsAvailableCache() {
        super();
        fundsAvailableMap = new HashMap<>();
    }

    /* (non-Javadoc)
     * @see com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache#getFundsAvailableMap()
     */
    @Override
	public Map<YFS_Payment, Double> getFundsAvailableMap() {
        return fundsAvailableMap;
    }

    /* (non-Javadoc)
     * @see com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache#getFundsAvailable(YFSContext, YFS_Payment)
     */
    @Override
    public double getFundsAvailable(YFSContext oCtx, YFS_Payment oPayment) {
        
    	logger.beginTimer("getFundsAvailable");
    	Double fundsAvailable = 0d;
    	Map<YFS_Payment, Double> paymentfundsAvailableMap = null;
    	
    	// A payment can carry a cache owned by another instance; that cache's value is returned
    	// first so two caches never hand out different amounts for the same payment.
    	if (oPayment instanceof YFS_PaymentImpl){
    		YFS_PaymentImpl pImpl = (YFS_PaymentImpl)oPayment;
    		
    		if (!YFCCommon.isVoid(pImpl.getFundsAvailableCache())) {
    			IOMPFundsAvailableCache pFundCache = ((YFS_PaymentImpl) oPayment).getFundsAvailableCache();
    			
    			// Only reached when the payment's own cache already holds an entry, so a fresh
    			// payment falls through to computing here.
    			if (pFundCache.isCached(oPayment)) {
    				paymentfundsAvailableMap = pFundCache.getFundsAvailableMap();
    				if(!YFCCommon.isVoid(paymentfundsAvailableMap)) {
    					if (paymentfundsAvailableMap.containsKey(oPayment)) {
    						logger.debug("Getting the funds from the payment object cache" + oPayment.getPayment_Key() + " payment type : " + oPayment);
    						logger.debug("Returning funds available for the payment method from cache :" + paymentfundsAvailableMap.get(oPayment) );
    						fundsAvailable = paymentfundsAvailableMap.get(oPayment);
    						// This early return skips endTimer, so the timer is only closed on the
    						// compute or local-hit path.
    						return YFCCommon.isVoid(fundsAvailable) ? 0d : fundsAvailable; 
    					}
    				}
    			}
    		}
    		
    	}


        // First request for this payment computes and stores; later requests return the stored
        // value until propertyChange adjusts it.
        if (!fundsAvailableMap.containsKey(oPayment)) {
            // Customer account is tested before charge up to available, so a payment matching both
            // takes its value from the customer account handler.
            if (isCustomerAccount(oCtx, oPayment)) {
                if (logger.isVerboseEnabled()) {
                    logger.verbose("Caching internal customer account: " + oPayment.getPrimaryKey());
                }
                fundsAvailable = YFSCustomerAccountHandler.getFundsAvailable(oCtx, oPayment.getOrder(), oPayment);
            } else if (ueInvoked(oPayment, false)) {
                if (logger.isVerboseEnabled()) {
                    logger.verbose("Caching Charge up to Available: " + oPayment.getPrimaryKey());
                }
                fundsAvailable = oPayment.getFundsAvailableFromUE();
            } else {
                if (logger.isVerboseEnabled()) {
                    logger.verbose("Caching normal payment with 0 as amount: " + oPayment.getPrimaryKey());
                }
            }
            fundsAvailableMap.put(oPayment, fundsAvailable);
            // Registering this cache on the payment is what lets a later call through another
            // instance find this value.
            oPayment.setFundsAvailableCache(this);
        } else {
            fundsAvailable = fundsAvailableMap.get(oPayment);
        }
        logger.endTimer("getFundsAvailable");
        return YFCCommon.isVoid(fundsAvailable) ? 0d : fundsAvailable;
    }

    /* (non-Javadoc)
     * @see com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache#ueInvoked(com.pelmevel.shared.dbi.YFS_Payment)
     */
    @Override
	public boolean ueInvoked(YFS_Payment oPayment) {
        return ueInvoked(oPayment, true);
    }

    /**
     * With checkCached true, the payment must also already be in this cache; false only reads the
     * Charge_Up_To_Available flag.
     */
    private boolean ueInvoked(YFS_Payment oPayment, boolean checkCached) {
        boolean invoked = YFCCommon.equals(oPayment.getPaymentConfiguration().getCharge_Up_To_Available(), "Y");
        if (checkCached) {
            invoked = invoked ? isCached(oPayment) : false;
        }
        return invoked;
    }

    private boolean isCustomerAccount(YFSContext oCtx, YFS_Payment oPayment) {
        return YFSPaymentCommon.isInternalCustomerAccount(oCtx, oPayment);
    }

    /* (non-Javadoc)
     * @see com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache#isCached(com.pelmevel.shared.dbi.YFS_Payment)
     */
    @Override
	public boolean isCached(YFS_Payment oPayment) {
        return fundsAvailableMap.containsKey(oPayment);
    }

    /**
     * Checks if the payment is cached and is either an internal customer account or a charge up to available payment
     * 
     * @param oCtx
     * @param oPayment
     * @return
     */
	public boolean isChargeUpToAvailable(YFSContext oCtx, YFS_Payment oPayment) {
        // False for any payment not yet seen by getFundsAvailable, whatever its configuration.
        return isCached(oPayment) && (isCustomerAccount(oCtx, oPayment) || ueInvoked(oPayment, false));
    }

    /* (non-Javadoc)
     * @see com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache#propertyChange(PropertyChangeEvent)
     */
    @Override
	public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof YFS_Charge_Transaction) {
            YFS_Charge_Transaction chargeTran = (YFS_Charge_Transaction) evt.getSource();
            YFSContext ctx = (YFSContext) chargeTran.getDBContext();
            YFS_Payment payment = chargeTran.getPayment();

            // should only be affecting Charge up to available payments
            if (!ueInvoked(payment, false))
                return;

            if (isCustomerAccount(ctx, payment)) {
                // the customer account 'amount' in funds available does not match the credit amount of the charge
                // transaction, so recalculate the cache value for this account.
                fundsAvailableMap.put(payment, YFSCustomerAccountHandler.getFundsAvailable(ctx, payment.getOrder(),
                        payment));
            } else {
                if (YFCCommon.equals("CreditAmount", evt.getPropertyName())
                        || YFCCommon.equals("OpenAuthorizedAmount", evt.getPropertyName())) {
                    // Worked example: cached 100, CreditAmount goes from 20 to 50, delta 30, new
                    // cached value 70; a drop raises it. Both values are cast to Double, so a null
                    // old or new value fails here.
                    double delta = ((Double) evt.getNewValue()) - ((Double) evt.getOldValue());
                    // getFundsAvailable fills the cache first if the payment was not yet cached,
                    // so the delta is applied to a computed base.
                    fundsAvailableMap.put(payment, getFundsAvailable(ctx, payment) - delta);
                }
            }
        } else {
            // A null event source reaches this branch and fails on getClass.
            logger.warn("Unsupported event source: " + evt.getSource().getClass().getCanonicalName());
        }
    }

}
