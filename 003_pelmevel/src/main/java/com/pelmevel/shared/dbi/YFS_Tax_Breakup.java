package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.yfc.util.YFCAuditor;

import java.util.Map;

/**
 * This table stores tax breakup details of order line.
 */
public abstract class YFS_Tax_Breakup extends YFS_Tax_BreakupBase implements OMPAuditableOrderEntity,YPMPricedTax,com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax {

	/**
	 * Raw Object parameter, so a subclass must cast; comparing with another type will fail at run
	 * time.
	 */
	public abstract int compareTo(Object arg0);

	/**
	 * 
	 * @param aDisplaySequence value to be set for this property
	 */
	public abstract void setDisplaySequence( int aDisplaySequence );
	 
	/**
	 * 
	 * @return DisplaySequence value for this property
	 */
	public abstract int getDisplaySequence();
	 
	/**
	 * 
	 * @return RemainingTax value for this property
	 */
	public abstract double getRemainingTax();

	/**
	 * Fills the given audit record from the two maps; the capitalised parameter name is kept as it
	 * stands.
	 */
	public abstract void getAuditDetails(YFCAuditor.AuditRecord theRecord, Map currentDoc,
			Map PropertyDoc);

	/**
	 * Gives back a separate object, so changes to the copy leave this breakup alone.
	 */
	public abstract YFS_Tax_Breakup copyObject();


    public abstract boolean isRefundable();


	
}
