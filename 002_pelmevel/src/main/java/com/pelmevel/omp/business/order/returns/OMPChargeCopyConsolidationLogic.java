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

/**
 * <p>
 * Used while making the return order charge and the tax consolidation.
 * 
 */
class OMPChargeCopyConsolidationLogic extends OMPConsolidationLogic {

	/**
	 * Attribute key that links a sales charge to its copy from the time the copy is made until its
	 * breakup record is built.
	 */
	private static final String NEW_CHARGE = "OMPChargeCopyConsolidationLogic.Copied_Charge";

	// Category instance.
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPChargeCopyConsolidationLogic.class);

	/**
	 * @see OMPConsolidationLogic#OMPConsolidationLogic(HashMap, YFS_Order_Header,
	 *      boolean, boolean)
	 */
	public OMPChargeCopyConsolidationLogic(
			HashMap<String, YFS_Order_Line> returnLineForOrderLineMap,
			YFS_Order_Header oReturnOrder, boolean isEnquiry, boolean bTranDepend) {
		super(returnLineForOrderLineMap, oReturnOrder, isEnquiry, bTranDepend);
	}

	/**
	 * Consolidate charges and tax for return order.
	 * 
	 * @param ctx The YFS context.
	 * @param oSalesOrder The corresponding sales order.
	 */
	public void consolidateCharges(YFSContext ctx,
			YFS_Order_Header oSalesOrder) {

		iteratorOrderLines(ctx, oSalesOrder);
		// Header charges are copied only when the whole order is returned; line charges were
		// already handled per line.
		if (isOrderFullyReturned()) {
			setCharges(ctx, getReturnOrder().getHeaderChargeList(),
					oSalesOrder.getHeaderChargeList(), null, true);
		}

		performPostProcessing(ctx, oSalesOrder);
	}

	/**
	 * Used to set tax and charges for return order line.
	 * <p>
	 * 
	 * @param ctx The YFC Context.
	 * @param oReturnLine Represents a return line.
	 * @param oOrderLine Represents the corresponding sales order line.
	 * @param isLineFullyReturned Is this line fully returned or not.
	 */
	void processOrderLine(YFSContext ctx, YFS_Order_Line oReturnLine,
			YFS_Order_Line oOrderLine, boolean isLineFullyReturned) {

		if (!YFCCommon.isVoid(oReturnLine)) {
			setCharges(ctx, oReturnLine.getLineChargeList(), oOrderLine
					.getLineChargeList(), oReturnLine, isLineFullyReturned);
		}
	}

	/*
	 * Make charges for return order.
	 */
	private void setCharges(YFSContext ctx, List<OMPCharge> destList,
			List<OMPCharge> chargeList, YFS_Order_Line oReturnLine,
			boolean isReturnComplete) {

		List<OMPCharge> newChargesList = new ArrayList<OMPCharge>();
		for (int j = 0; j < chargeList.size(); j++) {
			OMPCharge charge = (OMPCharge) chargeList.get(j);
			if (cat.isDebugEnabled()) {
				cat.debug("Considering making charge on return: " + charge);
				cat.debug("Return completed: " + isReturnComplete);
				cat.debug("Can copy from the charge: " + canCopyFrom(charge));
				cat.debug("Is charge refundable: " + charge.isRefundable());
			}
			// On a partial return a line charge with no positive charge per unit is skipped;
			// header charges always pass this check.
			if (!isReturnComplete && !canCopyFrom(charge)) {
				continue;
			}
			// A charge that is not refundable is never copied, even on a complete return.
			if (!charge.isRefundable()) {
				continue;
			}
			OMPCharge newCharge = charge.getCopyOfCharge(ctx,
					getReturnOrder(), oReturnLine, false);
			/*
			 * For a partial line return the charge per line is cleared; for
			 * any line charge the charge amount is then reset.
			 */
			if (!isReturnComplete && oReturnLine != null) {
				((YFS_Line_Charges) newCharge).setChargeperline(0d);
			}
			// Any line charge copy has its amount reset, so the amount follows the return line
			// instead of the sales line.
			if (oReturnLine != null) {
				((YFS_Line_Charges) newCharge).resetChargeAmount();
			}
			newChargesList.add(newCharge);
			if (cat.isDebugEnabled()) {
				cat.debug("Created a new charge: " + newCharge);
			}
			((YFCEntity) charge).setAttribute(NEW_CHARGE, newCharge);
			
			// Must run after the attribute is set: getChargeBreakupRecord reads the copy through
			// NEW_CHARGE while breakups are built.
			newCharge.setChargeBreakupList(getChargeBreakups(ctx, charge));
		}
		OMPReturnOrderUtils.getInstance().matchAndUpdateCharges(ctx, destList,
				newChargesList, oReturnLine, getReturnOrder());
	}

	private boolean canCopyFrom(OMPCharge charge) {
		if (!charge.isHeaderCharge()) {
			return YFCDoubleUtils.greaterThan(
					((YFS_Line_Charges) charge).getChargeperunit(), 0d);
		}
		return true;
	}

	/*
	 * Returns the computed tax either at header level or at line level.
	 */
	List<YFS_Tax_Breakup> getComputedTax(YFS_Tax_Breakup tax,
			YFS_Order_Line oReturnLine, boolean isFullyReturned) {

		List<YFS_Tax_Breakup> newTax = new ArrayList<YFS_Tax_Breakup>();
		// Line tax goes on a return line if it has a positive percentage or the line is fully
		// returned; header tax is copied only on a full return with no line tax.
		if ((!YFCCommon.isVoid(oReturnLine) && (tax.getTax_Percentage() > 0 || isFullyReturned) && isLineTax())
				|| (YFCCommon.isVoid(oReturnLine) && isFullyReturned && !isLineTax())) {
			YFS_Tax_Breakup oNewTax = copyTax(tax, oReturnLine);
			newTax.add(oNewTax);
		}
		return newTax;
	}

	@Override
	protected List<YFS_Charge_Breakup> getChargeBreakupRecord(YFSContext ctx,
			OMPCharge charge, YFS_Promotion_Award award,
			boolean isDeletedAward) {

		List<YFS_Charge_Breakup> chargeBreakup = super.getChargeBreakupRecord(
				ctx, charge, award, isDeletedAward);
		OMPCharge newCharge = (OMPCharge) ((YFCEntity) charge).getAttribute(NEW_CHARGE);
		if (YFCCommon.isVoid(award)) {
			// Without an award the first breakup takes the copied charge amount, negated for
			// discounts, e.g. a discount of 5 gives -5.
			chargeBreakup.get(0).setCharge_Amount(
					newCharge.getChargeAmount()
							* (newCharge.isDiscount() ? -1 : 1));
		}
		((YFCEntity) charge).setAttribute(NEW_CHARGE, null);
		return chargeBreakup;
	}
}
