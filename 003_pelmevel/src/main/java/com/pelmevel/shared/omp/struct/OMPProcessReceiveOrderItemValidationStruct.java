/*
 * Holds a receipt header and an AllowNewItemReceipt string as plain get/set fields. The string is
 * stored as given without parsing, and both stay null until set.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

public class OMPProcessReceiveOrderItemValidationStruct {

	private YFS_Receipt_Header oReceipt;
	private String sAllowNewItemReceipt;
	
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}
	
	public void setReceipt(YFS_Receipt_Header receipt) {
		this.oReceipt = receipt;
	}
	
	public String getAllowNewItemReceipt() {
		return sAllowNewItemReceipt;
	}
	
	public void setAllowNewItemReceipt(String allowNewItemReceipt) {
		this.sAllowNewItemReceipt = allowNewItemReceipt;
	}

}
