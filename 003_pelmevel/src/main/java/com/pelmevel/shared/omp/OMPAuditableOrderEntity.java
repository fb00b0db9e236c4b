package com.pelmevel.shared.omp;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.Set;

/**
 * OMP Shared Component OMPAuditableOrderEntity.
 *  Audit Transaction related
 */
public interface OMPAuditableOrderEntity {

    /**
     * Writes audit data into xRoot for the given transaction rather than returning it.
     */
    public void getAuditXML(YFCElement xRoot, String sTransactionId);
	/**
	 * Returns a raw Set; the element type is not fixed by this signature.
	 */
	public Set getChangedAttributesForAudit(String transactionId);
}
