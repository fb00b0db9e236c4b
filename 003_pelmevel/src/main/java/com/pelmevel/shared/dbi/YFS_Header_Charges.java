/*
 * Models an order header charge that also acts as a manual header pricing adjustment, a charge and
 * an auditable order entity through three interfaces. Subclasses supply comparison and a display
 * sequence, invoiced and remaining amounts, billable, discount, refundable, shipping and manual
 * flags, copying, and reading from an adjustment.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Header_ChargesBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.yfc.util.YFCAuditor;

import java.util.Map;

/**
 * <br>
 * Table Name : YFS_HEADER_CHARGES
 **/
public abstract class YFS_Header_Charges 
	extends YFS_Header_ChargesBase 
	implements YPMManualHeaderAdjustment, OMPCharge, OMPAuditableOrderEntity
{	
	public abstract int compareTo(Object obj);
	public abstract void setDisplaySequence(int seq);
	public abstract int getDisplaySequence();
	public abstract double getInvoicedCharge();
	public abstract double getRemainingCharge();
	/**
	 * The return type is void, so audit details can only come back through the record and the two
	 * maps passed in.
	 */
	public abstract void getAuditDetails(YFCAuditor.AuditRecord record,Map mp1,Map mp2);
	public abstract YFS_Header_Charges copyObject();
	public abstract void setParentObject(Object object);
	public abstract boolean isBillable();
	public abstract boolean isDiscount();
	public abstract boolean isRefundable();
	public abstract boolean isShippingCharge();
	public abstract boolean isManualAdjustment();
	public abstract void readAdjustment(YPMAdjustment adjustment);
} //End of YFS_Header_Charges class
