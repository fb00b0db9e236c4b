/*
 * Holds the audit values of one solver assignment (reference strings, captured data type, node
 * key, quantity, ship date, distance, priority and landed cost) and renders them as a new
 * Assignment XML document on each getAudit call. Supporting assignments accumulate in a set; each
 * one is rendered through its own getAudit and imported as a child element, so the nesting follows
 * the objects added, and because the set is a HashSet their order in the output is not fixed. The
 * reference strings and captured data type are stored and returned but are not written into the
 * audit XML.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashSet;
import java.util.Set;

/**
 * Audit record for an assignment the solver evaluated or eliminated: node, quantity, ship date,
 * distance, priority, landed cost and the assignments that support it.
 */
public class YFSSourcingAuditSolverAssignment implements YFSSourcingAuditAssignment {
	/**
	 * Reference strings start empty rather than null, so their getters return "" until they are
	 * set.
	 */
	private String sPromiseAuditReference = "";
	private String sPromiseLineAuditReference = "";
	private String sSequenceReference = "";
	private String sPromiseAssignmentReference = "";
	private String sCapturedDataType = "";

	private String sShipNodeKey = "";
	private double dQuantity = 0.0;
	/**
	 * Null until set; while it is null, getAudit leaves out the ShipDate attribute.
	 */
	private YTimestamp tShipDate = null;
	private double dDistance = 0.0;
	private double dPriority = 0.0;
	private double dLandedCost = 0.0;
	/**
	 * Adding the same object twice keeps a single entry; two distinct objects count as duplicates
	 * only if the implementation overrides equals and hashCode.
	 */
	private Set<YFSSourcingAuditAssignment> supportingAssignments = new HashSet<YFSSourcingAuditAssignment>();

	public Set<YFSSourcingAuditAssignment> getSupportingAssignments() {
		return supportingAssignments;
	}

	public void updateSupportingAssignments(YFSSourcingAuditAssignment supportingAssignment) {
		supportingAssignments.add(supportingAssignment);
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

	public String getPromiseAssignmentReference() {
		return sPromiseAssignmentReference;
	}

	public void setPromiseAssignmentReference(String sPromiseAssignmentReference) {
		this.sPromiseAssignmentReference = sPromiseAssignmentReference;
	}

	public double getQuantity() {
		return dQuantity;
	}

	public void setQuantity(double dQuantity) {
		this.dQuantity = dQuantity;
	}

	public YTimestamp getShipDate() {
		return tShipDate;
	}

	public void setShipDate(YTimestamp tShipDate) {
		this.tShipDate = tShipDate;
	}

	public double getDistance() {
		return dDistance;
	}

	public void setDistance(double dDistance) {
		this.dDistance = dDistance;
	}

	public double getPriority() {
		return dPriority;
	}

	public void setPriority(double dPriority) {
		this.dPriority = dPriority;
	}

	public double getLandedCost() {
		return dLandedCost;
	}

	public void setLandedCost(double dLandedCost) {
		this.dLandedCost = dLandedCost;
	}

	public YFCDocument getAudit() {
		// Each call builds a new document, so changes made to a returned document do not reach
		// this object or later calls.
		YFCElement assignmentElem = YFCDocument.createDocument("Assignment").getDocumentElement();
		assignmentElem.setAttribute("ShipNodeKey", getShipNodeKey());
		assignmentElem.setDoubleAttribute("Quantity", getQuantity());
		if (getShipDate() != null) {
			assignmentElem.setAttribute("ShipDate", getShipDate());
		}
		assignmentElem.setAttribute("Distance", getDistance());
		assignmentElem.setAttribute("NodePriority", getPriority());
		assignmentElem.setAttribute("LandedCost", getLandedCost());
		// A supporting entry that is itself a solver assignment brings its own supporting children
		// along, so the output can nest several levels deep.
		for (YFSSourcingAuditAssignment supportingAssignment : getSupportingAssignments()) {
			// The child's root belongs to another document, so it is imported into this one
			// instead of being appended directly.
			assignmentElem.importNode(supportingAssignment.getAudit().getDocumentElement());
		}
		return assignmentElem.getOwnerDocument();
	}

	/**
	 * Rebuilds the whole tree, children included, on every call, so logging or string conversion
	 * repeats all of that work.
	 */
	public String toString() {
		return getAudit().toString();
	}
}
