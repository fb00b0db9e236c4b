package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.List;

public class YFSPreSettlementHandler extends YFCObject implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns, OMPConstants, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPreSettlementHandler.class);

	/**
	 * Logs a settlement request for the change in settled amount, with both reference values left
	 * empty.
	 */
	public static void logPaymentRequest(YFSContext oEnv, YFS_Order_Header oOrder, double changeInSettledAmt) {
		YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, "REQUEST_SETTLEMENT", changeInSettledAmt, "", "");
	}

	/**
	 * Updates settled quantity and amount in line.
	 * Also, updates changeInSettledAmt at order level.
	 */
	public static void processLinePreSettlement(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
						
		double settledQty = oLine.getSettled_Qty();
		double settledAmount= 0.00;
		/*
		 * Scenarios:
		 * 1. Sale was never made. That is, this is the first sale
		 * 2. Sale was made, qty UPD made. Invoiced qty remains same, but settled qty increased
		 * 3. Sale was made, qty UPD made. Invoiced qty increased, settled qty has been reduced. 
		 * 4. Sale was made, qty UPD made. Invoiced qty increased, settled qty has also increased.
		 */
		if (oLine.hasAttributeChanged("", "InvoicedQuantity")){
			// With no old value, every unit now invoiced counts as newly invoiced.
			Double Old = (Double)oLine.getOldValue("InvoicedQuantity");
			double dOldInvoicedQty = 0.00;
			if (Old != null){
				dOldInvoicedQty = Old.doubleValue();
			}
            // Only an increase in the invoiced quantity reduces the settled quantity; a decrease
            // is treated as zero change. For example, settled 5 and invoiced 2 becoming 4 gives
            // settled 3.
            double dChangedQty = oLine.getInvoiced_Qty()- dOldInvoicedQty;
            if (dChangedQty  < 0){
            	dChangedQty = 0.00;
            }
			//Newly invoiced quantity is no longer pending settlement.
            settledQty = settledQty - dChangedQty;
			if (settledQty <=0)
            {
            	settledQty = 0.00;
            }
			oLine.setSettled_Qty(settledQty);
		} 
		
		/**
		 * Cap the settled quantity so that settled plus invoiced
		 * does not exceed the ordered quantity plus discrepancy.
		 */
		if (oLine.getSettled_Qty() + oLine.getInvoiced_Qty() >
			oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity()){
			settledQty = oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity() - oLine.getInvoiced_Qty();		
		}
		
		if (settledQty <= 0.00){
			settledQty = 0.00;
			settledAmount = 0.00;
		}else{
			settledAmount = calcPreSettlementAmount(oEnv, oOrder, oLine, settledQty);
		}
		// The delta against the previous settled amount is added to the order total, so repeated
		// calls accumulate only the difference.
		double changeInSettledAmt = settledAmount - oLine.getSettled_Amount(); 
		oLine.setSettled_Qty(settledQty);
		oLine.setSettled_Amount(settledAmount);
		oOrder.setChangeInSettledAmt(oOrder.getChangeInSettledAmt() + changeInSettledAmt);
	}
	
	/**
	 * This method computes the total amount to be settled with the bank
	 * for this order line with the current line's UnitPrice and the
	 * settledQty, converted to the pricing quantity when the line's UOM
	 * differs from its pricing UOM.
	 * 
	 * The total is the extended price, plus billable charges (discounts
	 * subtracted), plus the tax recalculated for the pre-settlement quantity.
	 * 
	 * @param oOrder 
	 * @return double
	 */
	private static double calcPreSettlementAmount(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine, double settledQty) {

		double dPQty = settledQty;
        // Pricing quantity differs from settled quantity only when the UOM and pricing UOM differ.
        if(!YFCCommon.equals(oLine.getUom(),oLine.getPricing_UOM())){
         dPQty = getPricingQuantityBasedUponPricingUOM(oEnv,settledQty,oLine);	//Find pricing qty
        }		
		double extendedPrice = YFCDoubleUtils.roundOff(oLine.getUnit_Price() * dPQty);
		double otherCharges = calcOtherCharges(oEnv, oLine.getCharges(oEnv, false), dPQty, oOrder);
		YFSExtnLineTaxCalculationInputStruct taxUEInput = (YFSExtnLineTaxCalculationInputStruct) oLine.getTaxCalculationStruct(oEnv);
		// The tax input is flagged for pre-settlement and given the pricing quantity, so tax
		// follows the settled portion rather than the full line.
		taxUEInput.bForPreSettlement = true;
		taxUEInput.currentQty = dPQty;
		List colNewTax = YFSPrice.recalculateLineTax(oEnv, taxUEInput, oOrder);
		YFSTaxTotals oTaxTotals =  YFSCharge.calcTaxTotals(oEnv, colNewTax, oOrder.getDocument_Type(), oOrder.getEnterprise_Key());
		double tax = oTaxTotals.dTax;
		double settledAmount = extendedPrice +  otherCharges  + tax;
		return settledAmount;				
	}
	
	private static double getPricingQuantityBasedUponPricingUOM(YFSContext oEnv, double settledQty, YFS_Order_Line oLine) {
		double convertedPricingQuantity = 0.0;
		// Only PROD lines are converted; every other group code keeps the settled quantity.
		if(YFCCommon.equals(oLine.getItem_Group_Code(),"PROD")){
			convertedPricingQuantity = computePricingQuantityForProductLine(oEnv,settledQty,oLine);			
		}
		else{
			convertedPricingQuantity = computePricingQuantityForServiceLine(oEnv,settledQty,oLine);
		}
		return convertedPricingQuantity;
	}
	
	private static double computePricingQuantityForProductLine(YFSContext oEnv, double dQuantity, YFS_Order_Line oLine)	{
		double pricingQuantity = 0.0;
		// A product line whose strategy is not IQTY gets a pricing quantity of 0, which leaves
		// only fixed charges and tax in the amount.
		if ( YFCCommon.equals ( oLine.getPricing_Quantity_Strategy() , "IQTY" ) ){
			pricingQuantity = dQuantity * oLine.getPricing_Quantity_Conv_Factor();
		}
		return pricingQuantity;
	}
	
	private static double computePricingQuantityForServiceLine(YFSContext oEnv, double dQuantity, YFS_Order_Line oLine)	{
		return dQuantity;		
	}
	
	private static double calcOtherCharges(YFSContext oEnv, List colLineCharges, double settledQty, YFS_Order_Header oOrder) {
		YFS_Line_Charges oTmpLineCharges;
		YFS_Charge_Name oChargeName;
		double otherCharges = 0.00;
		if (colLineCharges != null) {
			for (int i = 0; i < colLineCharges.size(); i++) {
				oTmpLineCharges = (YFS_Line_Charges) colLineCharges.get(i);
				// The per-unit part is rounded before the remaining fixed charge is added; for
				// example 3 units at 1.25 plus fixed 2.00 gives 5.75.
				double chargeAmt = YFCDoubleUtils.roundOff(settledQty * oTmpLineCharges.getChargeperunit()) + oTmpLineCharges.getRemainingFixedCharge();
				oChargeName = YFSCharge.getCharge_Name(oEnv, oTmpLineCharges.getCharge_Category(), oTmpLineCharges.getCharge_Name(), oOrder.getDocument_Type(), oOrder.getEnterprise_Key());
				// Non-billable charges are ignored, and billable discounts are subtracted.
				if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
					if (!YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
						otherCharges += chargeAmt;
					} else {
						otherCharges -= chargeAmt;
					}
				}
			}
		}
		return otherCharges;
	}
	
}
