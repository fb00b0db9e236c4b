package com.pelmevel.ypm.business.cartPricer.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;

/**
 * 
 * This is the main interface to the pricing engine which will be responsible
 * for using the client context conditions (customer place based pricing) and
 * price an order correctly.
 * 
 * HOW TO USE?
 * 
 * 1. Prepare an IPriceableEntity which includes the necessary conditions for the
 * pricing engine to run.
 * 2. Call the registerContext method
 * 3. Call the price(IPriceableEntity) method
 *
 */
public interface IYPMPricer  {
	/**
	 * Prices the entity in place; registerContext is expected to be called first.
	 */
	public void price(YFSContext ctx, IYPMPriceableEntity oOrder);
	/**
	 * Document form of pricing, which takes input XML and returns the result as a new document.
	 */
	public YFCDocument price(YFSContext ctx, YFCDocument input);
	public void registerContext(YFSContext oContext);
}
