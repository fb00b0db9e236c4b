/*
 * Holds the order approval status codes as boxed Long values: 1100 and 1150 for the two pending
 * states, 1200 approved, 1300 rejected.
 */
package com.pelmevel.omp.business.order.approval;

public class OMPApprovalConstants {

	public static final Long OMP_ORDER_APPROVAL_PENDING_APPROVAL = new Long(1100);
	public static final Long OMP_ORDER_APPROVAL_PENDING_IMMEDIATE_APPROVAL = new Long(1150);
	public static final Long OMP_ORDER_APPROVAL_APPROVED = new Long(1200);
	public static final Long OMP_ORDER_APPROVAL_REJECTED = new Long(1300);

}
