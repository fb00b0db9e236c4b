package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Audit;

/**
 * 
 * YFSOrderAuditStruct class has struct fields to hold order audit records being inserted or updated
 * 
 */

public class YFSOrderAuditStruct {

	public String  sOrderAuditKey; // primary key of the order_audit record just inserted or being worked on
	/**
	 * Starts null, while sOrderAuditKey has no initializer and likewise defaults to null.
	 */
	public YFS_Order_Audit  oOrderAudit = null;
	/**
	 * Free-form references and reason fields that go with the audit record; all default to null.
	 */
	public String           sReference1;
	public String           sReference2;	
	public String           sReference3;
	public String           sReference4;	
	public String           sAuditTxnId;
	public String           sReasonCode;
	public String           sReasonText;

}
