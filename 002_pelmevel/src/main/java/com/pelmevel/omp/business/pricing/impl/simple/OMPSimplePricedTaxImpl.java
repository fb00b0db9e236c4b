package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPPricedTax;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <code>OMPSimplePricedTaxImpl</code> is OMP-internal implementation of 
 * a priced tax, holding the tax element of the given priced tax.
 *
 */
public class OMPSimplePricedTaxImpl extends OMPPricedTax{
    
    /**
     * Package-private, so only classes in this package can create a tax wrapper.
     */
    OMPSimplePricedTaxImpl(OMPCommonPricedTax pricedTax){
        // Holds the same element object the source returns; the element is not copied.
        taxElem = pricedTax.getTaxElement();
    }
    
    YFCElement taxElem = null;
	public YFCElement getTaxElement() {
        return taxElem;
    }
}
