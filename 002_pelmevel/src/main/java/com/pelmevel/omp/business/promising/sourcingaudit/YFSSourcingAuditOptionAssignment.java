/*
 * Describes one sourcing option for a promise line: the node, quantity, procured quantity, ship
 * timestamp, distance and node priority, plus any assignments that support it. Supporting
 * assignments are gathered through updateSupportingAssignments and nested inside this option's
 * XML, so the audit forms a tree where each option owns the records beneath it. getAudit chooses
 * between two shapes according to whether a ship node is set, and toString serializes whatever it
 * builds.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.Set;

public class YFSSourcingAuditOptionAssignment implements YFSSourcingAuditAssignment {
	private String sPromiseAuditReference = "";
	private String sPromiseLineAuditReference = "";
	private String sSequenceReference = "";

	private String sShipNodeKey = "";
	private double dQuantity = 0.0;
	private double dProcuredQty = 0.0;
	private String sProcureFromNode = "";
	private YTimestamp tShipDate = null;
	private double dDistance = 0.0;
	private double dPriority = 0.0;
	private String sCapturedDataType = "";
	private String sPromiseAssignmentReference = "";
	
	/**
	 * A HashSet, so re-adding the same object keeps one entry and iteration order, hence the order
	 * of nested children, is unspecified; the assignment classes shown here do not override
	 * equals, so two distinct objects for the same node both stay.
	 */
	private Set<YFSSourcingAuditAssignment> supportingAssignments = new HashSet<YFSSourcingAuditAssignment>();
	   /**
	    * Returns the live set, so changes made through it show up in the next getAudit.
	    */
	   public Set<YFSSourcingAuditAssignment> getSupportingAssignments() {
	        return supportingAssignments;
	    }

	    public void updateSupportingAssignments(YFSSourcingAuditAssignment supportingAssignment) {
	        supportingAssignments.add(supportingAssignment);
	    }

	public String getPromiseAssignmentReference() {
		return sPromiseAssignmentReference;
	}

	public void setPromiseAssignmentReference(String sPromiseAssignmentReference) {
		this.sPromiseAssignmentReference = sPromiseAssignmentReference;
	}

	public String getCapturedDataType() {
		return sCapturedDataType;
	}

	public void setCapturedDataType(String sCapturedDataType) {
		this.sCapturedDataType = sCapturedDataType;
	}

	public double getDistance() {
		return dDistance;
	}

	public void setDistance(double dDistance) {
		this.dDistance = dDistance;
	}

	public String getProcureFromNode() {
		return sProcureFromNode;
	}

	public void setProcureFromNode(String sProcureFromNode) {
		this.sProcureFromNode = sProcureFromNode;
	}

	public YTimestamp getShipDate() {
		return tShipDate;
	}

	public void setShipDate(YTimestamp tShipDate) {
		this.tShipDate = tShipDate;
	}

	public double getPriority() {
		return dPriority;
	}

	public void setPriority(double dPriority) {
		this.dPriority = dPriority;
	}

	public double getProcuredQty() {
		return dProcuredQty;
	}

	public void setProcuredQty(double dProcuredQty) {
		this.dProcuredQty = dProcuredQty;
	}

	public double getQuantity() {
		return dQuantity;
	}

	public void setQuantity(double dQuantity) {
		this.dQuantity = dQuantity;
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

	public YFCDocument getAudit() {
		YFCElement assignmentElem = YFCDocument.createDocument("Assignment").getDocumentElement();
		
		// A void ship node means nothing was assigned and only the quantity is written; for
		// example quantity 5 with no node gives an Assignment element whose sole attribute is
		// BackorderedQuantity 5, and supporting assignments are not written even if present.
		if(!YFCCommon.isVoid(getShipNodeKey())){
			assignmentElem.setAttribute("ShipNodeKey", getShipNodeKey());
			assignmentElem.setDoubleAttribute("Quantity", getQuantity());
			assignmentElem.setDoubleAttribute("ProcuredQty", getProcuredQty());
			assignmentElem.setAttribute("ShipDate", getShipDate());			
			assignmentElem.setAttribute("Distance", getDistance());
			assignmentElem.setAttribute("NodePriority", getPriority());
			if(!getSupportingAssignments().isEmpty()){
				populateSupportAssignmentAudit(assignmentElem);
			}
		} else {
			// no ship node: the quantity could not be sourced
			assignmentElem.setDoubleAttribute("BackorderedQuantity", getQuantity());
		}
		return assignmentElem.getOwnerDocument();
	}

	private void populateSupportAssignmentAudit(YFCElement assignmentsElem) {
        for(YFSSourcingAuditAssignment assignmentStruct : getSupportingAssignments()){
            // Each supporting record builds its own document, whose root is imported under this
            // Assignment; a supporting record may itself nest further records.
            assignmentsElem.importNode(assignmentStruct.getAudit().getDocumentElement());
        }
    }

    public String toString() {
		return getAudit().toString();
	}
}
