/*
 * Sequence, id and a text uniqueness flag for one coupon reference, plus state that callers can
 * set.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public interface YPMPricingCouponLineReference
{
	public Long getReference_Sequence();
	public String getReference_Id();
	public String getIs_Unique();
	public YFCElement getXML( YFCDocument oDoc, YFCElement oElem, String strRootName );
	public boolean getIsValid();
	public void setIsValid(boolean isValid);
	/**
	 * The status code and applied value are set through these setters; only the applied value can
	 * be read back through this interface.
	 */
	public void setReference_Status_Msg_Code( String strStatusMsgCode );
	public void setReference_Applied( String strReferenceApplied );
	public String getReference_Applied();
}
