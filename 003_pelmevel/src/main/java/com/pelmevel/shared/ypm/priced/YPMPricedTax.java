package com.pelmevel.shared.ypm.priced;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Wraps one priced tax, exposed only as its YFCElement.
 */
public interface YPMPricedTax {
    public YFCElement getTaxElement();
}
