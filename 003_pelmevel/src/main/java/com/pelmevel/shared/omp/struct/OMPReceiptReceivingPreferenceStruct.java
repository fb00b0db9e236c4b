/*
 * Joins a receipt header, a receiving preference record and a disposition code into one holder.
 * All three start as null and are stored and returned by reference, with no checks.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;

@SuppressWarnings("unchecked")
public class OMPReceiptReceivingPreferenceStruct {
	private YFS_Receipt_Header receiptHeader;
	private YFS_Receiving_Preference receivingPreference;
	/**
	 * Plain String that reads null until setDispositionCode runs. This class does not check its
	 * format or its allowed values.
	 */
	private String dispositionCode;

	public String getDispositionCode() {
		return dispositionCode;
	}
	public void setDispositionCode(String dispositionCode) {
		this.dispositionCode = dispositionCode;
	}
	public YFS_Receipt_Header getReceiptHeader() {
		return receiptHeader;
	}
	public void setReceiptHeader(YFS_Receipt_Header receiptHeader) {
		this.receiptHeader = receiptHeader;
	}
	public YFS_Receiving_Preference getReceivingPreference() {
		return receivingPreference;
	}
	public void setReceivingPreference(YFS_Receiving_Preference receivingPreference) {
		this.receivingPreference = receivingPreference;
	}
}
