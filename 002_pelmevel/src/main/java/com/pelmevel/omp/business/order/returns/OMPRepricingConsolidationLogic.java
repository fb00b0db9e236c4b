/*
 * Builds a return order's charge and tax records by repricing its sales order and copying each
 * refundable charge change onto the return. consolidateCharges reprices first, calls
 * iteratorOrderLines, handles header charges and then runs post-processing. processOrderLine and
 * setChangedCharges collect changed, new and deleted charges and pass them to the return order
 * utilities for merging. Tax and breakup amounts are taken as old value minus new value.
 */
package com.pelmevel.omp.business.order.returns;

import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OMPRepricingConsolidationLogic extends OMPConsolidationLogic {

	public OMPRepricingConsolidationLogic(
			HashMap<String, YFS_Order_Line> returnLineForOrderLineMap,
			YFS_Order_Header oReturnOrder, boolean isEnquiry, boolean bTranDep) {
		super(returnLineForOrderLineMap, oReturnOrder, isEnquiry, bTranDep);
	}

	/**
	 * Repricing runs first so the charge lists read below already carry its changes.
	 */
	public void consolidateCharges(YFSContext ctx,YFS_Order_Header oSalesOrder) {
		repriceOrder(ctx, oSalesOrder);
		iteratorOrderLines(ctx,oSalesOrder);
		List <OMPCharge>headerChargeList=oSalesOrder.getHeaderChargeList();
		List <OMPCharge>deletedHeaderChargeList=oSalesOrder.getDeletedHeaderChargeList();
		setChangedCharges(ctx, this.getReturnOrder().getHeaderChargeList(), headerChargeList,deletedHeaderChargeList, null);
		performPostProcessing(ctx, oSalesOrder);
	}

	public void processOrderLine(YFSContext ctx,YFS_Order_Line oReturnLine,YFS_Order_Line oOrderLine,boolean isLineFullyReturned) {
		String retLineKey = (YFCCommon.isVoid(oReturnLine)) ? null : oReturnLine.getOrder_Line_Key();
		// A void return line sends the copies to the return order's header charges; otherwise they
		// go to that return line's own charge list.
		List destList= YFCCommon.isVoid(oReturnLine)?this.getReturnOrder().getHeaderChargeList():oReturnLine.getLineChargeList();
		setChangedCharges(ctx,  destList , oOrderLine.getLineChargeList(), oOrderLine
				.getDeletedLineChargeList(), oReturnLine);		
	}

	private void repriceOrder(YFSContext oEnv, YFS_Order_Header oSalesOrder) {
		
		// The reprice call runs with audit logging off and Internal_App set to Y, which is set
		// back to N afterwards.
		oSalesOrder.setLogAuditRequired(false);
		oSalesOrder.setInternal_App("Y");
		YFSManageOrder.repriceOrder(oEnv,null,null, oSalesOrder,true,false);		
		oSalesOrder.setInternal_App("N");
		
	}
	
	private void setChangedCharges(YFSContext ctx,List<OMPCharge> destList,
			List<OMPCharge> chargeList,
			List<OMPCharge> deletedChargeList,
			YFS_Order_Line oReturnLine)
	{
		String retLineKey=(oReturnLine==null)?null:oReturnLine.getOrderLineKeyGenerateIfReq();
		List <OMPCharge>newChargesList=new ArrayList<OMPCharge>();
		for (int i=0;i<chargeList.size();i++)
		{
			OMPCharge charge = (OMPCharge) chargeList.get(i);
			// A charge is copied when it is refundable and is either new or has changed
			// attributes; the last copy argument is true only for existing charges.
			if((((YFCEntity) charge).getChangedAttributes().length>0||charge.isNewRecord())&&charge.isRefundable())
			{
				OMPCharge newCharge=charge.getCopyOfCharge(ctx,getReturnOrder(), oReturnLine, !charge.isNewRecord());
				if(charge.isNewRecord())
				{
					newCharge.setChargeAmount(newCharge.getChargeAmount());
				}
				newCharge.setChargeBreakupList(getChargeBreakups(ctx,charge));
				newChargesList.add(newCharge);
			}
			else if(charge.isHeaderCharge()&&charge.isRefundable()&&isOrderFullyReturned())
			{
				// unchanged refundable header charge on a fully returned order: copy it and zero the original
				OMPCharge newCharge=charge.getCopyOfCharge(ctx,getReturnOrder(), oReturnLine, false);
				newChargesList.add(newCharge);
				charge.setChargeAmount(0);
				// Breakups are read from the original only after its amount has been zeroed.
				newCharge.setChargeBreakupList(getChargeBreakups(ctx,charge));
			}
		}
		for (int i=0;i<deletedChargeList.size();i++)
		{
			OMPCharge deletedCharge=(OMPCharge)deletedChargeList.get(i);
			// Every refundable deleted charge is copied as well, with false as the last copy
			// argument.
			if(deletedCharge.isRefundable())
			{
				OMPCharge newCharge=deletedCharge.getCopyOfCharge(ctx,getReturnOrder(), oReturnLine, false);
				newCharge.setChargeBreakupList(getChargeBreakups(ctx,deletedCharge));
				newChargesList.add(newCharge);
			}
					
		}
		OMPReturnOrderUtils.getInstance().matchAndUpdateCharges(ctx, destList, 
				newChargesList, oReturnLine, this.getReturnOrder());
	}
	
	/**
	 * Returns a list with zero or one tax copy. If Tax changed, the copy holds old minus new, so
	 * 10 reduced to 7 gives 3. If Tax is unchanged, isLineTax is false and the line is fully
	 * returned, the copy holds the full tax. Otherwise the list is empty.
	 */
	List<YFS_Tax_Breakup> getComputedTax(YFS_Tax_Breakup tax,YFS_Order_Line oReturnLine,boolean isFullyReturned)
	{
		List <YFS_Tax_Breakup>newTax=new ArrayList<YFS_Tax_Breakup>();
		if(tax.hasAttributeChanged("","Tax"))
		{
			YFS_Tax_Breakup oNewTax=copyTax(tax,oReturnLine);
			double dTaxAmount=((Double) tax.getOldValue("Tax") - ((Double) tax
					.getValue("Tax")));
			oNewTax.setTax(dTaxAmount);
			newTax.add(oNewTax);
		}
		else if(!this.isLineTax () && isFullyReturned)
		{
			YFS_Tax_Breakup oNewTax=copyTax(tax,oReturnLine);
			oNewTax.setTax(tax.getTax());
			newTax.add(oNewTax);
		}
		return newTax;
	}
	
	/**
	 * Adjusts the first record returned by the parent. A changed, non-deleted award gives old
	 * minus new AwardAmount. With no award, a changed ChargeAmount gives old minus new, negated
	 * for discounts, so 20 to 15 gives 5, or -5 for a discount.
	 */
	protected List<YFS_Charge_Breakup> getChargeBreakupRecord(
			YFSContext ctx,
			OMPCharge charge,
			YFS_Promotion_Award award,
			boolean isDeletedAward)
	{
		List<YFS_Charge_Breakup> chargeBreakup=super.getChargeBreakupRecord(ctx, charge, award, isDeletedAward);
		String strAwardAmount="AwardAmount";
		String strChargeAmount=charge.isHeaderCharge()?"ChargeAmount":"ChargeAmount";
		if(!isDeletedAward&&!YFCCommon.isVoid(award)&&award.hasAttributeChanged("", strAwardAmount))
		{
			chargeBreakup.get(0).setCharge_Amount(((Double)award.getOldValue(strAwardAmount) - 
					((Double)award.getValue(strAwardAmount))));	
		}
		else if(YFCCommon.isVoid(award)&&((YFCEntity)charge).hasAttributeChanged("", strChargeAmount))
		{			
			Object oldChargeAmount=charge.getOldValue(strChargeAmount);
			chargeBreakup.get(0).setCharge_Amount(((Double)oldChargeAmount - 
				((Double)charge.getValue(strChargeAmount))) * (charge.isDiscount()?-1:1));	
		}
		else if(!isDeletedAward)
		{
			// An unchanged, non-deleted case yields no breakup, while a deleted award keeps the
			// parent's records as they are.
			return new ArrayList();
		}
		return chargeBreakup;
	}
}
