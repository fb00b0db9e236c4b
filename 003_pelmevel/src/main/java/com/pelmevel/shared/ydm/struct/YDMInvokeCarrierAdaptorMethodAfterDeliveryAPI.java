package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.ydm.ParcelCarrierAdaptorInterface;

import org.w3c.dom.Document;

/**
 * Bundles the carrier adaptor and the documents passed to and from it, plus a transaction name.
 * All fields are null until set.
 */
public class YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI {
	private Document carrierOutDoc;
	private Document sterlingInDoc;
	private String sTransaction;
	/**
	 * Held as the interface type, so any adaptor implementation can be supplied.
	 */
	private ParcelCarrierAdaptorInterface adaptorClass;
	
	/**
	 * @return Returns the adaptorClass.
	 */
	public ParcelCarrierAdaptorInterface getAdaptorClass() {
		return adaptorClass;
	}
	/**
	 * @param adaptorClass The adaptorClass to set.
	 */
	public void setAdaptorClass(ParcelCarrierAdaptorInterface adaptorClass) {
		this.adaptorClass = adaptorClass;
	}
	/**
	 * @return Returns the carrierOutDoc.
	 */
	public Document getCarrierOutDoc() {
		return this.carrierOutDoc;
	}
	/**
	 * @param carrierOutDoc The carrierOutDoc to set.
	 */
	public void setCarrierOutDoc(Document carrierOutDoc) {
		this.carrierOutDoc = carrierOutDoc;
	}
	/**
	 * @return Returns the sterlingInDoc.
	 */
	public Document getSterlingInDoc() {
		return this.sterlingInDoc;
	}
	/**
	 * @param sterlingInDoc The sterlingInDoc to set.
	 */
	public void setSterlingInDoc(Document sterlingInDoc) {
		this.sterlingInDoc = sterlingInDoc;
	}
	/**
	 * @return Returns the sTransaction.
	 */
	public String getTransaction() {
		return sTransaction;
	}
	/**
	 * @param transaction The sTransaction to set.
	 */
	public void setTransaction(String transaction) {
		// The parameter is named transaction, but it is stored in the field sTransaction and
		// returned by getTransaction.
		sTransaction = transaction;
	}
}
