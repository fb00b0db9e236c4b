/*
 * Holds one eligible location for a promise line's audit, with the promise, line, sequence and
 * assignment references that place it in the audit tree. getAudit turns it into a standalone
 * Location document carrying only ShipNodeKey; the reference fields and captured data type stay in
 * memory and never reach the XML. toString serializes that document, so each call rebuilds it.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFSSourcingAuditEligibleAssignment implements YFSSourcingAuditAssignment {
	private String sPromiseAuditReference = "";
	private String sPromiseLineAuditReference = "";
	private String sSequenceReference = "";

	private String sCapturedDataType = "";
	private String sShipNodeKey = "";

	public String getCapturedDataType() {
		return sCapturedDataType;
	}

	public void setCapturedDataType(String sCapturedDataType) {
		this.sCapturedDataType = sCapturedDataType;
	}

	public String getShipNodeKey() {
		return sShipNodeKey;
	}

	public void setShipNodeKey(String sShipNodeKey) {
		this.sShipNodeKey = sShipNodeKey;
	}

	public String getSequenceReference() {
		return sSequenceReference;
	}

	public void setSequenceReference(String sSequenceReference) {
		this.sSequenceReference = sSequenceReference;
	}

	public String getPromiseAuditReference() {
		return sPromiseAuditReference;
	}

	public void setPromiseAuditReference(String sPromiseAuditReference) {
		this.sPromiseAuditReference = sPromiseAuditReference;
	}

	public String getPromiseLineAuditReference() {
		return sPromiseLineAuditReference;
	}

	public void setPromiseLineAuditReference(String sPromiseLineAuditReference) {
		this.sPromiseLineAuditReference = sPromiseLineAuditReference;
	}

	public static final String LOCATION = "Location";

	/**
	 * Builds a new document on each call, so callers can import its root into a parent tree
	 * without affecting later calls.
	 */
	public YFCDocument getAudit() {
		YFCElement assignmentElem = YFCDocument.createDocument(LOCATION).getDocumentElement();
		assignmentElem.setAttribute("ShipNodeKey", getShipNodeKey());

		return assignmentElem.getOwnerDocument();
	}

	public String toString() {
		return getAudit().toString();
	}

	/**
	 * Declared after the methods but still set by setPromiseAssignmentReference and, like the
	 * other references, left out of getAudit.
	 */
	private String sPromiseAssignmentReference = "";

	public String getPromiseAssignmentReference() {
		return sPromiseAssignmentReference;
	}

	public void setPromiseAssignmentReference(String sPromiseAssignmentReference) {
		this.sPromiseAssignmentReference = sPromiseAssignmentReference;
	}

}
