/*
 * Gathers a solver trial's captured assignment records into four insertion-ordered sets (eligible,
 * excluded, evaluated, option) and renders them as children of a Sequence element. Callers add
 * records through the update methods; a set ignores a record it already holds, and getAudit walks
 * the sets in a fixed order, importing each record's own audit root, so within a category the
 * output follows the order of first addition. The promise line reference is stored but never
 * written to the output, and only the evaluated and option sets are exposed, as live sets that
 * callers can read or change.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Audit of one solver trial of a promise line: the sourcing rule detail it used and the eligible,
 * excluded, evaluated and option records captured for it.
 */
public class YFSSourcingAuditSourcingSequence {
	/**
	 * Setter only: nothing in this class reads it back, and getAudit does not emit it.
	 */
	private String sPromiseLineAuditReference = "";
	private String sSequenceReference = "";
	private String sSourcingRuleDetailKey = "";

	/**
	 * LinkedHashSet keeps the order of first addition; a record placed in two categories is
	 * rendered once under each.
	 */
	private Set<YFSSourcingAuditAssignments> eligibleShipNodeSet = new LinkedHashSet<YFSSourcingAuditAssignments>();
	private Set<YFSSourcingAuditAssignments> excludedShipNodeSet = new LinkedHashSet<YFSSourcingAuditAssignments>();
	private Set<YFSSourcingAuditAssignments> evaluatedShipNodeSet = new LinkedHashSet<YFSSourcingAuditAssignments>();
	private Set<YFSSourcingAuditAssignments> optionShipNodeSet = new LinkedHashSet<YFSSourcingAuditAssignments>();

	public void setPromiseLineAuditReference(String sPromiseLineAuditReference) {
		this.sPromiseLineAuditReference = sPromiseLineAuditReference;
	}

	public String getSequenceReference() {
		return sSequenceReference;
	}

	public void setSequenceReference(String sSequenceReference) {
		this.sSequenceReference = sSequenceReference;
	}

	public void setSourcingRuleDetailKey(String sSourcingRuleDetailKey) {
		this.sSourcingRuleDetailKey = sSourcingRuleDetailKey;
	}

	public Set<YFSSourcingAuditAssignments> getEvaluatedShipNodeSet() {
		return evaluatedShipNodeSet;
	}

	public Set<YFSSourcingAuditAssignments> getOptionShipNodeSet() {
		return optionShipNodeSet;
	}

	public void updateEligibleShipNodeSet(YFSSourcingAuditAssignments capturedData) {
		eligibleShipNodeSet.add(capturedData);
	}

	public void updateExcludedShipNodeSet(YFSSourcingAuditAssignments capturedData) {
		excludedShipNodeSet.add(capturedData);
	}

	public void updateEvaluatedShipNodeSet(YFSSourcingAuditAssignments capturedData) {
		evaluatedShipNodeSet.add(capturedData);
	}

	public void updateOptionShipNodeSet(YFSSourcingAuditAssignments capturedData) {
		optionShipNodeSet.add(capturedData);
	}

	/**
	 * A Sequence element with the trial and rule detail key, holding the captured records in the
	 * order eligible, excluded, evaluated, options.
	 */
	public YFCDocument getAudit() {
		// A new document is built on each call, so repeated calls or toString return independent
		// trees.
		YFCElement sequenceElem = YFCDocument.createDocument("Sequence").getDocumentElement();
		sequenceElem.setAttribute("SequenceReference", sSequenceReference);
		sequenceElem.setAttribute("SourcingRuleDetailKey", sSourcingRuleDetailKey);
		importAudits(sequenceElem, eligibleShipNodeSet);
		importAudits(sequenceElem, excludedShipNodeSet);
		importAudits(sequenceElem, evaluatedShipNodeSet);
		importAudits(sequenceElem, optionShipNodeSet);
		return sequenceElem.getOwnerDocument();
	}

	/**
	 * Copies each record's root element into the sequence element's document; an empty set adds
	 * nothing and leaves no empty wrapper.
	 */
	private void importAudits(YFCElement sequenceElem, Set<YFSSourcingAuditAssignments> set) {
		for (YFSSourcingAuditAssignments capturedData : set) {
			sequenceElem.importNode(capturedData.getAudit().getDocumentElement());
		}
	}

	public String toString() {
		return getAudit().toString();
	}
}
