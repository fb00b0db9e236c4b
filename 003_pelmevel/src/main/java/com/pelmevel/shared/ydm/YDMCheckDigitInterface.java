package com.pelmevel.shared.ydm;

import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Return a check digit for the carrierService and the scac code specified
 * in the input Document.
 * This document looks like.
	<ShipmentTag WeightCode='32'  CarrierService = 'UPSGR'>
	<IntData SCACCode='1358362'/>
	<IntData AmountCode="83621910"/>
	</ShipmentTag>
 */
public interface YDMCheckDigitInterface {
	/**
	 * Returns the check digit as a string, so algorithms may yield a non-numeric or
	 * multi-character result.
	 */
	public String getCheckDigit(YFCDocument inDoc);
}
