/*
 * Builds and records an adjustment invoice for an order that was already invoiced and whose
 * prices, charges or taxes have since changed. buildInvoice creates the invoice header. In the
 * normal case it adds line details through buildInvoiceLines; when invoice completion triggers the
 * adjustment, it skips lines and bills only header charges that have not yet been invoiced.
 * populateHeaderCharges then adds header charge adjustments, the invoice is priced, and it is
 * discarded if its total is below 0.01. Line amounts are deltas taken from the change tracking of
 * the order objects (current value minus old value). Quantities are the invoiced quantities minus
 * what derived return orders have invoiced.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSAdjustmentInvoice implements YFSErrors, OMPLiterals, OMPConstants, OMPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSAdjustmentInvoice.class);
	
	public static  void createAdjustmentInvoice(YFSContext oEnv, YFS_Order_Header oOrder, boolean bAdjInvCreationOnInvComplete ) throws YFCException{
		buildInvoice(oEnv, oOrder, bAdjInvCreationOnInvComplete);
	}
	private static YFS_Order_Invoice buildInvoice(YFSContext oEnv, YFS_Order_Header oOrder, boolean bAdjInvCreationOnInvComplete) {
		YFS_Order_Invoice oInvoice = YFS_Order_Invoice.newInstance(oEnv);
		oInvoice.setAttribute("AdjustmentInvoice","Y");
		oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oInvoice.setOrder_No(oOrder.getOrder_No());
		oInvoice.setDocument_Type(oOrder.getDocument_Type());
		oInvoice.setEnterprise_Code(oOrder.getEnterprise_Code());	
		oInvoice.setCurrency(oOrder.getCurrency());
		oInvoice.setOrderHeader(oOrder);
		// PRICE_CHANGE.Y is the default reason, and it is replaced below when the invoice is
		// created on invoice completion.
		oInvoice.setInvoice_Creation_Reason("PRICE_CHANGE.Y");
		oInvoice.setIsForInvoiceCreation(true);
		// An order already marked invoice complete makes this adjustment its last invoice.
		if (YFCCommon.equals(oOrder.getInvoice_Complete(), "Y")) {
		    oInvoice.setIsLastInvoice(true);
		}
		if (bAdjInvCreationOnInvComplete) {
			oInvoice.setInvoice_Creation_Reason("ON_INVOICE_COMPLETE.Y");
		}
		else {   
			buildInvoiceLines(oEnv,oOrder,oInvoice );
			oInvoice.setCharged_Actual_Freight("N");
		}
		populateHeaderCharges(oEnv,oOrder.getHeaderChargeList(),oOrder,oInvoice,bAdjInvCreationOnInvComplete);
		YFSAdjustmentInvoicePricing.calculatePricingForInvoice(oEnv, oInvoice);
		// Example: a total of 0.004 returns null and nothing is recorded, while -5.00 passes,
		// because the absolute value is tested, so credit adjustments are kept.
		if(YFCDoubleUtils.lessThan(Math.abs(oInvoice.getTotal_Amount()), 0.01)) {
			return null;
		}
		YFSRecordInvoiceCreationForAdjustment oRecordInvoice = new YFSRecordInvoiceCreationForAdjustment();
		oRecordInvoice.processInvoice(oEnv,oInvoice);
		return oInvoice;
	}

	private static void buildInvoiceLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Invoice oInvoice) {
		// When the line list is not loaded, no line details are added and only header charges can
		// make up the invoice.
		if(!oOrder.isOrderLineListLoaded()) {
			return ;
		}  
		for (YFS_Order_Line oOrderLine:oOrder.getOrderLineList() ) {
			boolean bconsiderLineTaxForAdjInv = considerLineTaxForAdjInv(oOrderLine);
			 // A line qualifies only when some quantity was already invoiced and either its
			 // charges or its tax breakups changed.
			 if (oOrderLine.getInvoiced_Qty() > 0 && (oOrderLine.chargesChanged() ||bconsiderLineTaxForAdjInv)) {
				YFS_Order_Invoice_Detail oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
				YFSInvoiceCreation.fillInvoiceLine(oEnv, oInvoiceLine, oOrderLine);
				oInvoiceLine.setOrderInvoice(oInvoice);
				setQuantities(oEnv, oOrderLine, oInvoiceLine);//invoiced quantities net of returned quantities
				
			    // The detail is flagged as the last invoice for the line when the invoiced pricing
			    // quantity has reached the actual pricing quantity.
			    if(YFCDoubleUtils.equals(oOrderLine.getInvoiced_Pricing_Quantity(), oOrderLine.getActual_Pricing_Quantity())) {
			    	oInvoiceLine.setAttribute("LastInvoice", "Y");
			    }else {
			    	oInvoiceLine.setAttribute("LastInvoice", "N");
			    }
			    /*
			     * This code handles Price &  Option price Change adjustments
			     * Charges & Taxes are handled separately
			     */
				boolean bPriceChanged = false;
				// Example: unit price changed from 10 to 12 gives a detail unit price of 2 and an
				// original unit price of 10.
				if(oOrderLine.hasAttributeChanged("", "UnitPrice")) {
					Double oldValue = (Double)oOrderLine.getOldValue("", "UnitPrice");
					if (oldValue != null) {
						double d =oldValue.doubleValue();
						oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price() - d);
						oInvoiceLine.setOriginal_Unit_Price(d);
						bPriceChanged = true;
					}
				}				
				else {
					// An unchanged price keeps the current price as the original, and the price
					// flag stays false.
					oInvoiceLine.setOriginal_Unit_Price(oOrderLine.getUnit_Price());
				}
				// The option call is written first so that it always runs and updates the option
				// invoiced prices, even when the unit price already changed.
				bPriceChanged = adjustOrderlineOptionInvoice(oEnv, oOrderLine, oInvoiceLine) || bPriceChanged;
				oInvoiceLine.setOrder_Invoice_Detail_Key(YFS_Order_Invoice_DetailDBHome.getInstance().getKey(oEnv, YFS_Order_Invoice_Detail.getTableCode()));  
			    // Line charges are attached to the detail here, and the call reports whether any
			    // charge delta was found.
			    boolean bChargesChanged = populateLineCharges(oEnv, oOrderLine.getLineChargeList(), oOrderLine, oInvoice,  oInvoiceLine);
				
				// The detail joins the invoice only when a price, charge or tax changed; otherwise
				// it is left out.
				if(bPriceChanged ||  bChargesChanged || bconsiderLineTaxForAdjInv) {
					oInvoice.addLineDetail(oInvoiceLine);
				}
				//additional line price adjustments
				
				for(YFS_Additional_Line_Price alp:oInvoiceLine.getOrderLine().getAdditional_Line_PriceList()) {
					if(alp.hasAttributeChanged("", "Price")) {
						YFS_Order_Invoice_Detail alpInvoice  =  YFS_Order_Invoice_Detail.newInstance(oEnv);
						double unitPrice = alp.getPrice();
						Double oldPrice = (Double)alp.getOldValue("", "Price");
						// Example: price 7 with old price 5 bills 2 with original 5; with no old
						// value, the full price 7 is billed.
						if(oldPrice!=null) {
							unitPrice-=oldPrice.doubleValue();
							alpInvoice.setOriginal_Unit_Price(oldPrice);
						}						
						alpInvoice.setUnit_Price(unitPrice);
						YFSInvoiceCreation.fillInvoiceLine(oEnv, alpInvoice, oInvoiceLine.getOrderLine());
						// Quantities are copied from the main detail, so they are already net of
						// returns.
						alpInvoice.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped());
						alpInvoice.setQuantity(oInvoiceLine.getQuantity());
						alpInvoice.setPricing_Quantity(oInvoiceLine.getPricing_Quantity());

						alpInvoice.setAdditional_Line_Price_Key(alp.getAdditional_Line_Price_Key());
						alpInvoice.setAdditional_Line_Price(alp);
						alp.addOrder_Invoice_Detail(alpInvoice);
						alpInvoice.setOrderInvoice(oInvoice);
						oInvoice.addLineDetail(alpInvoice);
						alpInvoice.setOrder_Invoice_Detail_Key(YFS_Order_Invoice_DetailDBHome.getInstance().getKey(oEnv, YFS_Order_Invoice_Detail.getTableCode()));
					}
				}			
			}
		}		
	}
	/**
	 * Only PROD lines are examined, and only their options whose item group is SS; the return
	 * value says whether any such option price changed.
	 */
	private static boolean adjustOrderlineOptionInvoice(YFSContext oEnv,
			YFS_Order_Line oOrderLine, YFS_Order_Invoice_Detail oInvoiceLine) {
		boolean bPriceChanged = false;
		double dOptionPrice = 0;
		YFS_Order_Header oOrder = oOrderLine.getOrder();
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PROD")) {
            List col = oOrderLine.getOrderLineOptionList();
            if (col != null) {
                Iterator iter = col.iterator();
                
                while (iter.hasNext()) {
                    YFS_Order_Line_Option oOrderLineOption = (YFS_Order_Line_Option) iter.next();
                    if(YFCCommon.equals(oOrderLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS")) 
                    {
                    	if(oOrderLineOption.hasAttributeChanged("", "UnitPrice")) {
                    		Double oldValue = (Double)oOrderLineOption.getOldValue("", "UnitPrice");
                    		if (oldValue != null) {
                    			double dChangeInUP = oOrderLineOption.getUnit_Price() - oldValue.doubleValue();
                    			// Example: an option price rising by 1.5 with an invoiced pricing
                    			// quantity of 4 adds 6, rounded by the total rounding rule, to the
                    			// option invoiced price and to the running option total.
                    			double dAdjInvoice = dChangeInUP * oOrderLineOption.getInvoiced_Pricing_Quantity();
                    			oOrderLineOption.setInvoiced_Option_Price(YSCDoubleUtils.roundOffPrice(dAdjInvoice + oOrderLineOption.getInvoiced_Option_Price(),
                    					oOrder.getOrderPricingRule(oEnv, "PRICING_ROUNDING_TYPE_TOTAL")));
                    			dOptionPrice+=dAdjInvoice;
                    			bPriceChanged = true;
                    		}
                    	}
                    }
                }
            }
        }	
        if(bPriceChanged) {
        	// The option total is rounded for the enterprise and seller and set only when some
        	// option changed.
        	oInvoiceLine.setOption_Price(YSCDoubleUtils.roundOffPrice(oEnv,oOrder.getEnterprise_Key(), oOrder.getSeller_Organization_Code(), dOptionPrice));
        }
        return bPriceChanged;
	}
	/**
	 * New tax breakups count only when they carry a positive tax or percentage; existing ones
	 * count when changed. The first match returns true.
	 */
	private static boolean considerLineTaxForAdjInv(YFS_Order_Line oOrderLine) {
		List col = oOrderLine.getOrderLineTaxBreakupList();
				for (int i = 0; i < col.size(); i++) {
					YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) col.get(i);
					if (oTax.isNewRecord()) {
						if (YFCDoubleUtils.greaterThan(oTax.getTax(), 0.0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0.0)) {
							return true;
						}
					}
					else if (oTax.hasChanged()) {  
						return true;
					}
				}
		return false;
	}

	private static boolean populateLineCharges(YFSContext oEnv, List colHeaderRecord, YFS_Order_Line copyLine, YFS_Order_Invoice oInvoice, YFS_Order_Invoice_Detail oInvoiceLine)
	{
		List colCharge = new ArrayList();
		YFS_Line_Charges oHeaderRecord;
		YFS_Line_Charges copyCharge;
		boolean bConsiderPerLine;
		boolean bChargesChanged = false;
		for (int i = 0; i < colHeaderRecord.size(); i++) {
			oHeaderRecord = (YFS_Line_Charges) colHeaderRecord.get(i);
			// A charge belongs to this line by line key, and it is copied only when it is new or
			// changed since the checkpoint.
			if (YFCUtils.equals(copyLine.getOrder_Line_Key(), oHeaderRecord.getLine_Key()) && (oHeaderRecord.isNewRecord() || oHeaderRecord.hasAttributeSinceCheckPoint(""))) {
				copyCharge = YFS_Line_Charges.newInstance(oEnv);
				copyCharge.setReference(oHeaderRecord.getReference());
				copyCharge.setRecord_Type("INV");
				copyCharge.setParentObject(oInvoiceLine);
				//adjust chargePerLine and chargePerUnit based on elements
				copyCharge.setCharge_Category(oHeaderRecord.getCharge_Category());
				copyCharge.setCharge_Name(oHeaderRecord.getCharge_Name());
				//setting all Extn fields from order line charge
				Set<String> extnAttri = YFS_Line_Charges.getXMLAttributeNames("Extn");
                if(extnAttri!=null)
                {
                    for(String extnKey : extnAttri)
                    {
                    	// Every Extn attribute is copied under its Extn_ prefixed XML name.
                    	copyCharge.setAttrForXMLName("Extn_" + extnKey, oHeaderRecord.getAttrForXMLName(
                    			"Extn_" + extnKey));
                    }
                }

				colCharge.add(copyCharge);
				bConsiderPerLine = true;
				
				if (oHeaderRecord.hasAttributeChanged("", "ChargePerLine")) {
					// A changed per-line charge is billed only when the pricing rules still
					// consider it for this line.
					bConsiderPerLine = YFSPrice.shouldLineChargeBeConsidered(oEnv, oHeaderRecord, copyLine, true);
					if (bConsiderPerLine) {
						Double oldValue = (Double)oHeaderRecord.getOldValue("", "ChargePerLine");
						if (oldValue != null) {
							double invoicedChargePerLine = oldValue.doubleValue();
							// The delta is the current charge per line minus what was already
							// invoiced per line, for example 25 - 20 = 5.
							copyCharge.setChargeperline((oHeaderRecord.getChargeperline() -
									oHeaderRecord.getInvoiced_Charge_Per_Line()));
							bChargesChanged = true;
						}
					}
				}else {
					// An unchanged per-line charge adds nothing to this invoice.
					copyCharge.setChargeperline(0.0);

				}
				copyCharge.setOriginal_Chargeperline(oHeaderRecord.getInvoiced_Charge_Per_Line());

				if (oHeaderRecord.hasAttributeChanged("", "ChargePerUnit")) {
					Double oldValue = (Double)oHeaderRecord.getOldValue("", "ChargePerUnit");
					if (oldValue != null) {
						double invoicedChargePerUnit = oldValue.doubleValue();
						// Example: charge per unit changed from 3 to 5 gives a per-unit delta of
						// 2.
						copyCharge.setChargeperunit(oHeaderRecord.getChargeperunit() - invoicedChargePerUnit);
						bChargesChanged = true;
					}
				}else{ 
					copyCharge.setChargeperunit(0.0);
				}
                // The original per-unit amount is the invoiced extended charge spread over the
                // invoiced pricing quantity, for example 30 / 3 = 10.
                copyCharge.setOriginal_Chargeperunit(oHeaderRecord.getInvoicedExtendedCharge()/copyLine.getInvoiced_Pricing_Quantity());
                // Example: invoiced pricing quantity 3 times the delta 2 gives 6 after rounding,
                // and adding the per-line delta 5 gives 11.
                copyCharge.setChargeamount(YFCDoubleUtils.roundOff(copyLine.getInvoiced_Pricing_Quantity()*copyCharge.getChargeperunit()) + copyCharge.getChargeperline());
			}
		}
		// Every copied charge is attached, including those with zero deltas; the flag reports only
		// whether a delta was found.
		oInvoiceLine.setInvoiceDetailCharges(colCharge);
		return bChargesChanged;
	}
	
	
	private static void populateHeaderCharges(YFSContext oEnv, List colHeaderRecord, YFS_Order_Header copyOrder, YFS_Order_Invoice oInvoice,boolean bInvOnlyHeaderCharges)
	{
		List colCharge = new ArrayList();
		YFS_Header_Charges oHeaderRecord;
		YFS_Header_Charges copyCharge;      
		for (int i = 0; i < colHeaderRecord.size(); i++) {
			oHeaderRecord = (YFS_Header_Charges) colHeaderRecord.get(i);
			// A charge is taken when the order is invoice complete, when only header charges are
			// being invoiced, or when pricing considers it. It must also be new or changed, unless
			// only header charges are being invoiced.
			if ((YFCCommon.equals(copyOrder.getInvoice_Complete(), "Y") ||
					bInvOnlyHeaderCharges ||
					YFSPrice.shouldHeaderChargeBeConsidered(oEnv, oHeaderRecord, copyOrder, true)) &&
					(oHeaderRecord.isNewRecord() || oHeaderRecord.hasAttributeSinceCheckPoint("") || bInvOnlyHeaderCharges)) {

			
				copyCharge = YFS_Header_Charges.newInstance(oEnv);
				// The copy keeps the charge identity, and its amounts are zeroed so that only the
				// adjustment is billed.
				copyCharge = oHeaderRecord.copyObject();
				copyCharge.setRecord_Type("INV");
				copyCharge.setParentObject(oInvoice);
				//reset charge amounts before computing the adjustment
				copyCharge.setCharge(0.0);
				copyCharge.setInvoiced_Charge(0.0);
				if (oHeaderRecord.hasAttributeChanged("", "ChargeAmount")) {
					Double oldValue = (Double)oHeaderRecord.getOldValue("", "ChargeAmount");
					if (oldValue != null) {
						double invoicedAmount = oHeaderRecord.getInvoiced_Charge();
						// Example: a charge now 50 with 40 already invoiced bills 10, with 40 as
						// the original amount.
						copyCharge.setCharge(oHeaderRecord.getCharge() - invoicedAmount);
						copyCharge.setOriginal_Charge(invoicedAmount);
						colCharge.add(copyCharge);
						oInvoice.addInvoiceCharge(copyCharge);
					}
				}       
					
                //invoicing only header charges: bill the uninvoiced remainder
				else if(bInvOnlyHeaderCharges) {
					double invoicedAmount = oHeaderRecord.getInvoiced_Charge();
                //header charges only to be invoiced if any new charges 
					if (YFCDoubleUtils.greaterThan((oHeaderRecord.getCharge() - invoicedAmount), 0)) {
	                	copyCharge.setCharge(oHeaderRecord.getCharge() - invoicedAmount);
						copyCharge.setOriginal_Charge(invoicedAmount);
						colCharge.add(copyCharge);
						oInvoice.addInvoiceCharge(copyCharge);
					}
				}
			}       
		}           
	}
	/**
	 * The invoiced quantities of derived lines that belong to return orders and come from this
	 * line are added up and then subtracted. Example: 10 invoiced with 3 invoiced on returns gives
	 * 7 for both quantity shipped and quantity.
	 */
	private static void setQuantities(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Invoice_Detail oInvoiceLine) {
	
				List<YFS_Order_Line> derivedLineList = oOrderLine.getOrder().getDerivedOrderLineList();
				String sSelectMethod = (String)  oOrderLine.getOrder().getAttribute("SelectMethod");
				double returnedInvoicedQty = 0.0;
				double returnedInvoicedPricingQty = 0.0;
				for(YFS_Order_Line tempLine : derivedLineList) {
					// Each derived line is reloaded using the SelectMethod attribute of the order
					// before its order type is checked.
					YFS_Order_Line derivedLine =  YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, tempLine.getOrder_Line_Key(), sSelectMethod);				
					if ((derivedLine.getOrder().isReturn())){
						if (YFCCommon.equals(derivedLine.getDerived_From_Order_Line_Key(), oOrderLine.getOrder_Line_Key())) {
							returnedInvoicedQty += derivedLine.getInvoiced_Qty();
							returnedInvoicedPricingQty += derivedLine.getInvoiced_Pricing_Quantity();
						}
				  	}
				}
				oInvoiceLine.setQuantity_Shipped (oOrderLine.getInvoiced_Qty()-returnedInvoicedQty);
				oInvoiceLine.setQuantity     ( oOrderLine.getInvoiced_Qty()-returnedInvoicedQty );
				oInvoiceLine.setPricing_Quantity( oOrderLine.getInvoiced_Pricing_Quantity()-returnedInvoicedPricingQty );
		
}
}
