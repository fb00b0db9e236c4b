/*
 * Declares operations to generate coupon codes, export them page by page into an output element,
 * and check a code.
 */
package com.pelmevel.ypm.business.coupon.gen;

import com.pelmevel.yfc.dom.YFCElement;

public interface YPMCouponCodeGeneratorManager {

	public void generateCodes();

	public void exportCodes(
			int pageNumber, int pageSize, YFCElement inDocElem, YFCElement outDocElem);

	public boolean isValid(String couponCode);
	
}
