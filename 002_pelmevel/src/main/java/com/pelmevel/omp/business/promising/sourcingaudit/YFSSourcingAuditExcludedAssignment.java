/*
 * Records one excluded location for a promise line, optionally with the date it would have
 * shipped. Like the eligible counterpart it keeps promise, line, sequence and assignment
 * references for placing it in the audit, but getAudit writes only node and date into a Location
 * document, which toString rebuilds and serializes on each call.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFSSourcingAuditExcludedAssignment implements YFSSourcingAuditAssignment {
	private String sPromiseAuditReference = "";
	private String sPromiseLineAuditReference = "";
	private String sSequenceReference = "";

	private String sCapturedDataType = "";
	private String sShipNodeKey = "";
	/**
	 * Stays null until setShipDate is called; null is the signal getAudit uses to omit the
	 * ShipDate attribute.
	 */
	private YDate shipDate = null;

	private String sPromiseAssignmentReference = "";

	public String getPromiseAssignmentReference() {
		return sPromiseAssignmentReference;
	}

	public void setPromiseAssignmentReference(String sPromiseAssignmentReference) {
		this.sPromiseAssignmentReference = sPromiseAssignmentReference;
	}

	public YDate getShipDate() {
		return shipDate;
	}

	public void setShipDate(YDate shipDate) {
		this.shipDate = shipDate;
	}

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
	 * Uses the same LOCATION root name as the eligible class, so both kinds look alike in XML
	 * apart from ShipDate.
	 */
	public YFCDocument getAudit() {
		YFCElement assignmentElem = YFCDocument.createDocument(LOCATION).getDocumentElement();
		assignmentElem.setAttribute("ShipNodeKey", getShipNodeKey());

		// An exclusion captured without a date yields a Location element with ShipNodeKey alone,
		// while a dated one carries both attributes.
		if (getShipDate() != null) {
			assignmentElem.setAttribute("ShipDate", getShipDate());
		}

		return assignmentElem.getOwnerDocument();
	}

	public String toString() {
		return getAudit().toString();
	}
}
