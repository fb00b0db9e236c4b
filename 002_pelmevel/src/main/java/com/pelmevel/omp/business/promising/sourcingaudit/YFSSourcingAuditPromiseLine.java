/*
 * Holds the audit for one promise line: line identity, item, unit of measure, product class and
 * requested quantity, the sourcing sequences tried for it, and the assignments making up its final
 * option. Sequences are stored by sequence reference through updatePromiseLineSequenceAuditMap and
 * final assignments through updateFinalOptionShipNodeSet. getAudit writes a PromiseLine element,
 * nests qualifying sequences under a SourcingRule child, then appends the final assignments
 * directly under PromiseLine.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YFSSourcingAuditPromiseLine {

	/**
	 * Keyed by getSequenceReference at insertion, so a later sequence with the same reference
	 * replaces the earlier one; HashMap order decides the order sequences appear in the XML.
	 */
	private Map<String, YFSSourcingAuditSourcingSequence> promiseLineSequenceAuditMap = new HashMap<String, YFSSourcingAuditSourcingSequence>();
	/**
	 * A HashSet of final-option entries; iteration order, and so the order of those children after
	 * SourcingRule, is unspecified.
	 */
	private Set<YFSSourcingAuditAssignments> finalOptionShipNodeSet = new HashSet<YFSSourcingAuditAssignments>();

	private String sPromiseAuditReference = "";
	private String sPromiseLineAuditReference = "";
	private String sLineId = "";

	public Set<YFSSourcingAuditAssignments> getFinalOptionShipNodeSet() {
		return finalOptionShipNodeSet;
	}

	public void updateFinalOptionShipNodeSet(YFSSourcingAuditAssignments capturedDataAuditStruct) {
		finalOptionShipNodeSet.add(capturedDataAuditStruct);
	}	
	
	public String getLineId() {
		return sLineId;
	}

	public void setLineId(String sLineId) {
		this.sLineId = sLineId;
	}

	private String sItemId = "";
	private String sUOM = "";
	private String sProductClass = "";
	private double dRequestedQuantity = 0.0;

	public String getItemId() {
		return sItemId;
	}

	public void setItemId(String sItemId) {
		this.sItemId = sItemId;
	}

	public String getUOM() {
		return sUOM;
	}

	public void setUOM(String sUOM) {
		this.sUOM = sUOM;
	}

	public String getProductClass() {
		return sProductClass;
	}

	public void setProductClass(String sProductClass) {
		this.sProductClass = sProductClass;
	}

	public double getRequestedQuantity() {
		return dRequestedQuantity;
	}

	public void setRequestedQuantity(double dRequestedQuantity) {
		this.dRequestedQuantity = dRequestedQuantity;
	}

	public String getPromiseAuditReference() {
		return sPromiseAuditReference;
	}

	public void setPromiseAuditReference(String sPromiseAuditReference) {
		this.sPromiseAuditReference = sPromiseAuditReference;
	}

	public Map<String, YFSSourcingAuditSourcingSequence> getPromiseLineSequenceAuditMap() {
		return promiseLineSequenceAuditMap;
	}

	public void updatePromiseLineSequenceAuditMap(YFSSourcingAuditSourcingSequence sequenceStruct) {
		promiseLineSequenceAuditMap.put(sequenceStruct.getSequenceReference(), sequenceStruct);
	}

	public String getPromiseLineAuditReference() {
		return sPromiseLineAuditReference;
	}

	public void setPromiseLineAuditReference(String sPromiseLineAuditReference) {
		this.sPromiseLineAuditReference = sPromiseLineAuditReference;
	}

	public static final String SOURCING_RULE = "SourcingRule";
	
	public YFCDocument getAudit() {
		YFCElement promiseLineElem = YFCDocument.createDocument("PromiseLine").getDocumentElement();
		promiseLineElem.setAttribute("LineId", getLineId());
		promiseLineElem.setDoubleAttribute("RequestedQuantity", getRequestedQuantity());
		promiseLineElem.setAttribute("ItemID", getItemId());
		promiseLineElem.setAttribute("UOM", getUOM());
		promiseLineElem.setAttribute("ProductClass", getProductClass());

		// The SourcingRule child is always created, so a line whose sequences all lack options
		// still shows an empty SourcingRule element.
		YFCElement sequencesElem = promiseLineElem.createChild(SOURCING_RULE);

		// only sequences that produced options are written
		for (YFSSourcingAuditSourcingSequence sequenceStruct : getPromiseLineSequenceAuditMap().values()) {
			// For example, with three stored sequences of which only one has a non-empty option
			// ship node set, SourcingRule ends up with a single child.
			if (!sequenceStruct.getOptionShipNodeSet().isEmpty()) {
				sequencesElem.importNode(sequenceStruct.getAudit().getDocumentElement());
			}
		}	
		
		
		if (!getFinalOptionShipNodeSet().isEmpty()) {
            for (YFSSourcingAuditAssignments capturedDataAuditStruct : getFinalOptionShipNodeSet()) {
				// Final assignments are imported as siblings of SourcingRule, not inside it.
				promiseLineElem.importNode(capturedDataAuditStruct.getAudit().getDocumentElement());
            }
        }

		return promiseLineElem.getOwnerDocument();
	}

	public String toString() {
		return getAudit().toString();
	}
}
