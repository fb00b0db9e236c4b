/*
 * Pairs a receipt header and a receipt header key string with a boolean result flag in a mutable
 * holder. The object and the key are stored separately and never checked against each other, and
 * the flag reads false until it is set.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

public class OMPIsInventoryAvailableAtNodeStruct {

	private YFS_Receipt_Header oReceipt;

	private String sReceiptHeaderKey;

	private boolean bIsInventoryAvailableAtNode;

	public void setReceipt(YFS_Receipt_Header receipt) {
		this.oReceipt = receipt;
	}

	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	public void setReceiptHeaderKey(String receiptHeaderKey) {
		this.sReceiptHeaderKey = receiptHeaderKey;
	}

	public String getReceiptHeaderKey() {
		return sReceiptHeaderKey;
	}

	public void setIsInventoryAvailableAtNode(boolean isInventoryAvailableAtNode) {
		this.bIsInventoryAvailableAtNode = isInventoryAvailableAtNode;
	}

	public boolean getIsInventoryAvailableAtNode() {
		return bIsInventoryAvailableAtNode;
	}
}
