/*
 * Holds the audit for one promise: an order reference, creation timestamp, completion flag and the
 * per-line audits keyed by line audit reference. Lines are added with updatePromiseLineAuditMap,
 * and getAudit gathers them under a Promise root once capture is marked complete.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Map;

public class YFSSourcingAuditPromise {
	/**
	 * Keyed by each line's getPromiseLineAuditReference at insertion; adding a second line with
	 * the same reference replaces the first, and the HashMap gives no fixed order to the written
	 * PromiseLines.
	 */
	private Map<String, YFSSourcingAuditPromiseLine> promiseLineAuditMap = new HashMap<String, YFSSourcingAuditPromiseLine>();
	private String sPromiseAuditReference = "";
	private String sOrderReference = "";
	private boolean isDataCaptureComplete = false;
	private YTimestamp creationTS = null;
	
	public YTimestamp getCreationTS() {
		return creationTS;
	}

	public void setCreationTS(YTimestamp creationTS) {
		this.creationTS = creationTS;
	}

	public boolean isDataCaptureComplete() {
		return isDataCaptureComplete;
	}

	public void setDataCaptureComplete(boolean isDataCaptureComplete) {
		this.isDataCaptureComplete = isDataCaptureComplete;
	}

	public YFSSourcingAuditPromise(String sPromiseAuditReference) {
		super();
		this.sPromiseAuditReference = sPromiseAuditReference;
	}

	public String getOrderReference() {
		return sOrderReference;
	}

	public void setOrderReference(String sOrderReference) {
		this.sOrderReference = sOrderReference;
	}

	public String getPromiseAuditReference() {
		return sPromiseAuditReference;
	}

	public Map<String, YFSSourcingAuditPromiseLine> getPromiseLineAuditMap() {
		return promiseLineAuditMap;
	}

	public void updatePromiseLineAuditMap(YFSSourcingAuditPromiseLine promiseLineStruct) {
		promiseLineAuditMap.put(promiseLineStruct.getPromiseLineAuditReference(), promiseLineStruct);
	}

	public YFCDocument getAudit() {

		// Returns null unless setDataCaptureComplete(true) has been called and at least one line
		// was added; a completed promise with no lines and an incomplete one with three lines both
		// yield null, so callers must check.
		if (isDataCaptureComplete() && !getPromiseLineAuditMap().isEmpty()) {
			YFCElement promiseElem = YFCDocument.createDocument("Promise").getDocumentElement();
			promiseElem.setAttribute("OrderReference", getOrderReference());
			promiseElem.setDateTimeAttribute("AuditCreationTimeStamp", getCreationTS());
			
			YFCElement promiseLinesElem = promiseElem.createChild("PromiseLines");

			for (YFSSourcingAuditPromiseLine promiseLineStruct : getPromiseLineAuditMap().values()) {
				promiseLinesElem.importNode(promiseLineStruct.getAudit().getDocumentElement());
			}
			return promiseElem.getOwnerDocument();
		} else {
			return null;
		}
	}

	public String toString() {
		return getAudit().toString();
	}
}
