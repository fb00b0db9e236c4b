/*
 * Defines the abstract contract for a line charge record. The same record serves as a manual line
 * adjustment under two pricing interfaces, as a charge, and as an auditable order entity.
 * Implementations supply ordering through compareTo and a display sequence. They also supply
 * quantity and amount accessors split into invoiced and remaining parts, copies as a line or
 * header charge, and initialization from a YPMAdjustment.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Line_ChargesBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.omp.pricing.OMPManualLineAdjustment;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.yfc.util.YFCAuditor;

import java.util.List;
import java.util.Map;

public abstract class YFS_Line_Charges extends YFS_Line_ChargesBase
    implements YPMManualLineAdjustment, OMPManualLineAdjustment,
		OMPCharge, OMPAuditableOrderEntity {

    public abstract int compareTo(Object obj);

    public abstract void setDisplaySequence(int sequence);

    public abstract int getDisplaySequence();

    @Override
    public abstract void setParentObject(Object objParent);

    public abstract double getInvoicedQty();

    public abstract double getOrderQty();

    public abstract void resetChargeAmount();

    public abstract double getAverageChargeperunit();

    public abstract double getAverageInvoicedChargeperunit();
    
    public abstract double getInvoicedChargeamount();

    public abstract double getRemainingFixedCharge();

    public abstract double getRemainingChargeamount();

    public abstract double getInvoicedFixedCharge();

    public abstract double getInvoicedExtendedCharge();

    /**
     * Takes the audit record together with both the original and the new attribute maps.
     */
    public abstract void getAuditDetails(YFCAuditor.AuditRecord auditRecord, Map orgAttributesHashMap, Map newAttributesHashMap);

    /**
     * Returns a copy of the same line type, while copyAsHeaderCharge below yields a header-level
     * charge.
     */
    @Override
    public abstract YFS_Line_Charges copyObject();

    public abstract YFS_Header_Charges copyAsHeaderCharge();

    @Override
    public abstract boolean isManualAdjustment();

    @Override
    public abstract boolean isShippingCharge();
    
	@Override
	public abstract boolean isRefundable();

    /**
     * Initializes the object from the adjustment
     * 
     * @param objAdj
     */
    public abstract void readAdjustment(YPMAdjustment objAdj);

    public abstract List getAwardsForAddnlLinePrices();

    public abstract void setAmountFromAddnlLinePrices(double dAmtFromAddnlLinePrices);

	public abstract double getAmountFromAddnlLinePrices();

}
