package com.pelmevel.omp.business.order.returns;

import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OMPChargeCopyConsolidationLogic extends OMPConsolidationLogic {

	/**
	 * Constant for attribute attached temporarily to a charge to indicate 
	 * the copied charge.
	 */
	private static final String NEW_CHARGE =  
		"OMPChargeCopyConsolidationLogic.Copied_Charge";
	
	/**
	 * Logger object.
	 */
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(OMPChargeCopyConsolidationLogic.class); 
	
	/**
	 * Constructor.
	 * @param returnLineForOrderLineMap
	 * @param oReturnOrder
	 * @param isEnquiry
	 * @param bTranDepend
	 */
	public OMPChargeCopyConsolidationLogic(HashMap<String, 
			YFS_Order_Line> returnLineForOrderLineMap, YFS_Order_Header oReturnOrder, 
			boolean isEnquiry, boolean bTranDepend) {
		super(returnLineForOrderLineMap, oReturnOrder, isEnquiry, bTranDepend);
	}

	@Override
	public void consolidateCharges(YFSContext ctx, YFS_Order_Header oSalesOrder) 
	{
		iteratorOrderLines(ctx,oSalesOrder);

    	// Header charges move to the return only when the whole order is returned, and only after
    	// all lines have been processed.
    	if (isOrderFullyReturned()) {
    		
			setCharges(ctx, this.getReturnOrder().getHeaderChargeList(), 
					oSalesOrder.getHeaderChargeList(), null, true);	
		}
     	
		performPostProcessing(ctx, oSalesOrder);

	}
	
	/**
	 * Process a return order line and corresponding sales order line.
	 * @param ctx
	 * @param oReturnLine
	 * @param oOrderLine
	 * @param isLineFullyReturned
	 */
	@Override
	 void processOrderLine(YFSContext ctx, YFS_Order_Line oReturnLine, 
									YFS_Order_Line oOrderLine, 
									boolean isLineFullyReturned) {
		 
		if(!YFCCommon.isVoid(oReturnLine)) {
			
			// Set charges
			setCharges(ctx, oReturnLine.getLineChargeList(), 
					oOrderLine.getLineChargeList(), oReturnLine, 
					isLineFullyReturned);
		 
		}
		
	}
	
	/**
	 * Method to set charges from original sales order.
	 * @param ctx
	 * @param destList 
	 * @param chargeList
	 * @param oReturnLine
	 * @param isReturnComplete 
	 */
	private void setCharges(YFSContext ctx, List<OMPCharge> destList, 
			List<OMPCharge> chargeList, YFS_Order_Line oReturnLine, 
			boolean isReturnComplete) {
		
		// Create a new list.
		List<OMPCharge> newChargesList = new ArrayList<OMPCharge>();
	
		// Now copy the items
		for (int j = 0; j < chargeList.size(); j++){
			
			// Get the charge 
			OMPCharge charge = chargeList.get(j);
			
			// The guard keeps the debug strings from being built when debug logging is off.
			if(cat.isDebugEnabled()) {
				cat.debug("Considering making charge on return: " + charge);
				cat.debug("Return completed: " + isReturnComplete);
				cat.debug("Can copy from the charge: " + canCopyFrom(charge));
				cat.debug("Is charge refundable: " + charge.isRefundable());
			}
			
			// If the return consolidation is complete, simply copy, or
			// if not complete, copy only line charges with a per-unit amount.
			// In both cases the charge must be refundable.
			if ((isReturnComplete || canCopyFrom(charge)) && 
					charge.isRefundable()) {
				
				// The copy is made only for refundable charges; non-refundable ones never reach
				// the match and update step.
				OMPCharge newCharge = 
					charge.getCopyOfCharge(ctx, this.getReturnOrder(), oReturnLine, false);
	
				// On a partial return only the per-unit part of a line charge carries over, so the
				// per-line amount is zeroed before the amount is recomputed.
				if (!isReturnComplete && oReturnLine != null) {
					((YFS_Line_Charges)newCharge).setChargeperline(0.0);
				}
				
				// Line charge copies recompute their amount from the return line's values; header
				// charge copies keep the amount copied from the sales order.
				if(oReturnLine != null) {
					((YFS_Line_Charges)newCharge).resetChargeAmount();
				}
				// Add the new charge.
				newChargesList.add(newCharge);
				
				if(cat.isDebugEnabled()) {
					cat.debug("Created a new charge: " + newCharge);
				}
				
				// Set a reference to the copied charge on the original charge.
				((YFCEntity)charge).setAttribute(
						NEW_CHARGE, newCharge);
				
				// Set the reference Chargebreakups too.
				newCharge.setChargeBreakupList(
						this.getChargeBreakups(ctx, charge));

			}
		
		}
		
		// Perform a match and update on the list.
		OMPReturnOrderUtils.getInstance().matchAndUpdateCharges(
				ctx, destList, newChargesList, oReturnLine, this.getReturnOrder());

	}
	
	/**
	 * Method to check if the charge can be copied.
	 * 
	 * @param charge
	 * @return True if copyable
	 */
	private boolean canCopyFrom(OMPCharge charge) {
		
		// Header charges can always be copied. Line charges can be copied only when their per-unit
		// amount is above zero, so per-line-only charges are dropped on partial returns.
		if(!charge.isHeaderCharge()) {
			
			return YFCDoubleUtils.
				greaterThan(
						((YFS_Line_Charges)charge).getChargeperunit(), 0.0);
			
		}
		
		return true;
	}
	
	/**
	 * Method that gets the list of taxes for consolidation.
	 * @param tax
	 * @param oReturnLine
	 * @param isFullyReturned 
	 * @return taxList
	 */
	@Override
	List<YFS_Tax_Breakup> getComputedTax(YFS_Tax_Breakup tax, YFS_Order_Line oReturnLine, boolean isFullyReturned) {
		
		List<YFS_Tax_Breakup> newTax = new ArrayList<YFS_Tax_Breakup>();
		
		// Line taxes need a return line and either a positive percentage or a full return. Header
		// taxes are copied only with no return line and a full return.
		if ((!YFCCommon.isVoid(oReturnLine) && (tax.getTax_Percentage() > 0.0 || isFullyReturned) && isLineTax()) ||
			(YFCCommon.isVoid(oReturnLine) && isFullyReturned && !isLineTax())) {
    		
			YFS_Tax_Breakup oNewTax = copyTax(tax,oReturnLine);

			if(useBCMode("tax")) {
				
				double dTaxAmount = tax.getTax();
				
				if ((!YFCCommon.isVoid(oReturnLine)) && (tax.getTax_Percentage() > 0.0)) {
					
					// Tax is recomputed from the return line's price, not prorated from the
					// original tax. For example, an extended price of 40.00 at 8.25 percent gives
					// 3.30.
					dTaxAmount = YFCDoubleUtils.roundOff(oReturnLine.getExtendedPrice() * oNewTax.getTax_Percentage()/100);
				}
				
				oNewTax.setTax(dTaxAmount);
			}
			
			newTax.add(oNewTax);        
    	}
		
    	// The list is empty when the tax does not qualify under the rules above.
    	return newTax;
	}

	
	/**
	 *  Gets the charge breakup records for a charge. When no award is given,
	 *  the amount of the first breakup is taken from the copied charge,
	 *  negated for discounts.
	 *  
	 *  @param ctx
	 *  @param charge
	 *  @param award
	 *  @param isDeletedAward
	 *  @return chargeBreakup list
	 */
	@Override
	protected List<YFS_Charge_Breakup> getChargeBreakupRecord(
			YFSContext ctx, OMPCharge charge, YFS_Promotion_Award award, 
			boolean isDeletedAward) {
		
		List<YFS_Charge_Breakup> chargeBreakup = super.getChargeBreakupRecord(
				ctx, charge, award, isDeletedAward);
		
		// Get the newly copied charge.
		OMPCharge newCharge = (OMPCharge)((YFCEntity)charge).
			getAttribute(NEW_CHARGE);
		
		// With no award, the first breakup from the base class takes the copied charge's amount,
		// so that list must hold at least one entry here. A discount of 5.00 gives a breakup
		// amount of -5.00.
		if(YFCCommon.isVoid(award)) {
			// Set the amount from the copied charge
			chargeBreakup.get(0).setCharge_Amount(
					newCharge.getChargeAmount() * 
					(newCharge.isDiscount()?-1:1));
		}
		
		// Remove the temporary variable we added
		((YFCEntity)charge).setAttribute(NEW_CHARGE, null);
			
		// The temporary link to the copy is cleared before returning, so a later pass over the
		// same charge cannot pick up a stale copy.
		return chargeBreakup;
	}
	
}
