/*
 * Describes one audited assignment record: the references that tie it to a promise, a promise
 * line, a sequence and an assignment, the captured data type it belongs to, and its own audit
 * document.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.dom.YFCDocument;

public interface YFSSourcingAuditAssignment
{
    public String getCapturedDataType();

    /**
     * YFSSourcingAuditAssignments.updateAssignmentMap overwrites this with the collection's own
     * captured data type before storing the record.
     */
    public void setCapturedDataType(
            String capturedDataType);

    public String getShipNodeKey();

    public void setShipNodeKey(
            String shipNodeKey);

    public String getSequenceReference();

    public void setSequenceReference(
            String sequenceReference);

    public String getPromiseAuditReference();

    public void setPromiseAuditReference(
            String promiseAuditReference);

    public String getPromiseLineAuditReference();

    public void setPromiseLineAuditReference(
            String promiseLineAuditReference);

    /**
     * This reference is the key under which YFSSourcingAuditAssignments stores the record, so two
     * records with the same reference replace each other there.
     */
    public String getPromiseAssignmentReference();

    public void setPromiseAssignmentReference(
            String promiseAssignmentReference);

    /**
     * YFSSourcingAuditAssignments.populateAssignmentAudit imports the document element of this
     * result under its own root element.
     */
    public YFCDocument getAudit();
}
