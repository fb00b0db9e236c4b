/*
 * Keeps one process-wide set of pricing service implementations and hands them out through
 * getters. The static _instance field is set when the class initializes, so the constructor runs
 * once and loads every implementation by reflection from a fixed class name. Each getter returns
 * that same shared object to every caller. Loading runs in one try block, so a failure leaves that
 * field and all later ones null. Each getter checks its field and throws YFCException when it is
 * called, not at startup. getCache works apart from the rest: it reads the "YPM" transaction cache
 * from the context it is given.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

public class YPMFactory {
 
	/**
	 * Created eagerly during class initialization, so any loading errors are printed the first
	 * time the class is used, not when a getter is called.
	 */
	private static YPMFactory _instance = new YPMFactory();
    private YPMItemPricer _itemPricerImpl = null;
    private YPMOrderPricer _orderPricerImpl = null;
    private YPMPricelistSearcher _plSearcherImpl = null;
    private YPMPricelistPricer _plPricerImpl = null;
    private YPMLowestItemPricer _lowestItemPricerImpl = null;
    private YPMApplicablePricingRuleList _applicablePricingRuleListImpl = null;

    protected YPMFactory() {
        super();
        // The six assignments share one try block in this order. For example, if the order pricer
        // class cannot be loaded, _itemPricerImpl is already set, but the searcher, pricelist
        // pricer, lowest pricer and rule list fields stay null.
        try {
            _itemPricerImpl
                = (YPMItemPricer)
                    Class.forName("com.pelmevel.ypm.business.price.YPMItemPricerImpl").newInstance();
            _orderPricerImpl
                    = (YPMOrderPricer)
                        Class.forName("com.pelmevel.ypm.business.price.YPMOrderPricerImpl").newInstance();

            _plSearcherImpl
                    = (YPMPricelistSearcher)
                        Class.forName("com.pelmevel.ypm.business.price.YPMPricelistSearcherImpl").newInstance();
            _plPricerImpl
                = (YPMPricelistPricer)
                    Class.forName("com.pelmevel.ypm.business.price.YPMPricelistPricerImpl").newInstance();
            _lowestItemPricerImpl
                = (YPMLowestItemPricer)
                    Class.forName("com.pelmevel.ypm.business.price.YPMLowestItemPricerImpl").newInstance();

            _applicablePricingRuleListImpl
            	= (YPMApplicablePricingRuleList)
            		Class.forName("com.pelmevel.ypm.business.price.YPMGetApplicablePricingRulesImpl").newInstance();
        } catch (Exception ex) {
            // The exception is printed and swallowed, so the constructor still completes. The null
            // checks in the getters are the only place the failure shows up later.
            ex.printStackTrace();
        }
    }

    public static YPMFactory getInstance() {
        return _instance;
    }

    public YPMItemPricer getItemPricer() {
        // Null here means reflective loading never reached or never completed this field.
        if(_itemPricerImpl == null){
            throw new YFCException("Could not create a Item pricer implementation");
        }
        return _itemPricerImpl;
    }

    public YPMOrderPricer getOrderPricer() {
        if(_orderPricerImpl == null){
            throw new YFCException("Could not create a Order pricer implementation");
        }
        return _orderPricerImpl;
    }
    
    public YPMLowestItemPricer getItemLowestPricer(){
        if(_lowestItemPricerImpl == null){
            throw new YFCException("Could not create a Item Lowest pricer implementation");
        }
        return _lowestItemPricerImpl;
    }

    public YPMPricelistSearcher getPricelistSearcher() {
        if(_plSearcherImpl == null){
            throw new YFCException("Could not create a Price list searcher implementation");
        }
        return _plSearcherImpl;
    }

    public YPMPricelistPricer getPricelistPricer() {
        if(_plPricerImpl == null){
            throw new YFCException("Could not create a Price list pricer implementation");
        }
        return _plPricerImpl;
    }
    
    public YPMApplicablePricingRuleList getApplicablePricingRuleList(){
    	if(_applicablePricingRuleListImpl == null){
    		throw new YFCException("Could not create an Applicable pricing rule list implementation");
    	}
    	
    	return _applicablePricingRuleListImpl;
    }
    
    public YPMTransactionCache getCache(YFSContext oEnv) {
    	// The cast throws ClassCastException if the context holds an object of another type under
    	// the "YPM" key.
    	return (YPMTransactionCache) oEnv.getTransactionCache("YPM");
    }
}
