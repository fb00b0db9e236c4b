/*
 * Computes the charges, discounts, tax and totals of an order invoice. calculatePricingForInvoice
 * first sets invoiced quantities for bundle parents and lets the getInvoicePricingQty user exit
 * replace line pricing quantities. It then prices the lines and then the header. Line pricing has
 * to run first, because the header step reads the Total_Amount, Total_Tax and Line_Subtotal that
 * the line step writes onto the invoice. At each level the kind of invoice picks a path. Release
 * and other invoices use a user exit when one is configured, and otherwise a default copy of the
 * order's charges; adjustments always use the default copy. Billable discounts are then spread
 * onto the invoice, limited by what is still left to bill.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnHeaderChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnLineChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE;
import com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE;
import com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE;
import com.pelmevel.yfs.japi.ue.YFSGetLineChargesForAllocationUE;
import com.pelmevel.yfs.japi.ue.YFSGetLineChargesForShipmentUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * All pricing work is done in static methods that keep no state between calls, so the instance
 * built by the constructor is never needed by them.
 */
public class YFSInvoicePricing implements YFSAPILiterals,YFSErrors,YFSConsts, YFSStatusDefns, OMPConstants,OMPLiterals
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSInvoicePricing.class);
	public YFSInvoicePricing()
	{
		cat.debug("YFSInvoicePricing");
	}
	
	/**
	 * The order of calls matters. Bundle quantities and any user-exit pricing quantities must be
	 * written onto the invoice lines before line pricing reads Pricing_Quantity, and header
	 * pricing depends on the totals the line step writes.
	 */
	public static void calculatePricingForInvoice(YFSContext oEnv
			,YFS_Order_Invoice oOrderInvoice)
	{
		OMPBundleInvoiceQtyCalculator.setInvoicedQtyForBundleParents(oEnv, oOrderInvoice);
		callUserExitIfReqd(oEnv,oOrderInvoice);
		calculatePricingForLines(oEnv, oOrderInvoice);
		calculatePricingForHeader(oEnv, oOrderInvoice);
		
	}
	
	
	/**
	 * Runs the same line and header pricing as calculatePricingForInvoice but skips the bundle
	 * step and the getInvoicePricingQty user exit, so each line keeps the pricing quantity it
	 * already carries.
	 */
	public static void calculatePricingForFutureAuths(YFSContext oEnv
			,YFS_Order_Invoice oOrderInvoice)
	{
		calculatePricingForLines(oEnv, oOrderInvoice);
		calculatePricingForHeader(oEnv, oOrderInvoice);
		
	}
	private static void calculatePricingForHeader(YFSContext oEnv
			,YFS_Order_Invoice oOrderInvoice)
	{
		// Total_Amount and Total_Tax were just written by calculatePricingForLines, so this is the
		// invoice's line charges without tax. For example, a 120.00 total with 20.00 tax gives
		// 100.00.
		double dLineTotalWithoutTax =  oOrderInvoice.getTotal_Amount()
									 -oOrderInvoice.getTotal_Tax();
		YFS_Order_Header oOrderHeader = oOrderInvoice.getOrderHeader();
		YFSExtnOutputHeaderChargesShipment oOutStruct= null;
		YFSExtnInputHeaderChargesShipment oInStruct = getInStructForHeader(oEnv, oOrderHeader,oOrderInvoice) ;
		// The user exits read these context parameters; the release and other paths then overwrite
		// EnterpriseCode with the header's enterprise code.
		oEnv.setUEParam("DocumentType",oOrderHeader.getDocument_Type());
		oEnv.setUEParam("EnterpriseCode",oOrderHeader.getEnterprise_Key());
		if ( oOrderInvoice.isForRelease()) {
			oOutStruct = getHeaderOutStructForRelease(oEnv, oInStruct,oOrderHeader);
		}
		else if (oOrderInvoice.isForAdjustment() ) {
			oOutStruct= getHeaderOutStructForAdjustment(oEnv, oInStruct,oOrderHeader);
		}
		else
			oOutStruct= getHeaderOutStructForOthers(oEnv, oInStruct,oOrderHeader);
		
		boolean adjustHeaderDiscount =false;
		
		// Whether billable header discounts are spread onto this invoice is decided by the chosen
		// path. The adjustment path and the default release path say no, the default shipment path
		// says yes, and a configured user exit may answer either way.
		adjustHeaderDiscount = oOutStruct.adjustHeaderDiscount;
		List colNewHeaderCharges = YFSPrice.getHeaderChargeListFromExtnStruct(oEnv,
															oOutStruct.newHeaderCharges
															,oOrderInvoice
															) ;

		// Release invoices never receive header discounts here, even when a user exit sets
		// adjustHeaderDiscount.
		if( true ==adjustHeaderDiscount
				&& !oOrderInvoice.isForRelease() ) {
			// The order's full header charge list, discounts included, is passed together with the
			// charges already chosen for this invoice, so the amount can be computed from both
			// what remains on the order and what this invoice already bills.
			double dDiscountToBeGiven = getHeaderDiscountForInvoice(oEnv, oOrderInvoice
																, oOrderHeader.getCharges(oEnv,false)
																, colNewHeaderCharges
																,
																oOrderInvoice.isLastInvoice()

																, oInStruct.totalRemainingLineAmount
																
																	, dLineTotalWithoutTax);
		
			if( YFCDoubleUtils.greaterThan(
					dDiscountToBeGiven,0.0)) {
				// The order header's charge list is fetched again so that the discount copies are
				// taken from the same billable discount charges that were measured above.
				addDiscountCollection(oEnv, oOrderHeader.getCharges(oEnv,false)
									, colNewHeaderCharges, dDiscountToBeGiven); 
			}
		}
		cat.debug("Size of new headercharges:" + 
							colNewHeaderCharges.size() + ":Extn:"
							+ oOutStruct.newHeaderCharges.size());
		
		// The discount copies appended by addDiscountCollection are part of colNewHeaderCharges at
		// this point, so they are stored with the other new header charges.
		oOrderInvoice.setNewCharges(oEnv, colNewHeaderCharges,true,oOrderInvoice.isForInvoiceCreation());
	
	}
	/**
	 * Appends copies of the order's billable header discounts to the invoice charge list until
	 * dDiscountToBeGiven is used up. Each discount gives at most its uninvoiced part (Charge minus
	 * InvoicedCharge), taken in list order. For example, with 30.00 to give and discounts of 20.00
	 * (5.00 already invoiced) and 40.00, the first yields 15.00 and the second 15.00.
	 */
	private static void addDiscountCollection(YFSContext oEnv
			,List colHeaderCharge
			,List colInvoiceHeaderCharge
			,double dDiscountToBeGiven) 
	{
		double dAvailDiscount=0.0;
		// The loop also stops as soon as nothing is left to give, so later discounts are not
		// copied.
		for (int i =0 ;i<colHeaderCharge.size() && YFCDoubleUtils.greaterThan(dDiscountToBeGiven,0.0); i++) {
			YFS_Header_Charges oHeaderCharge = (YFS_Header_Charges)colHeaderCharge.get(i);
			if( YFSCharge.isBillableDiscount( oEnv, 
											  oHeaderCharge.getCharge_Category() ,
											  oHeaderCharge.getOrderHeader().getDocument_Type() ,
											  oHeaderCharge.getOrderHeader().getEnterprise_Key() ) ) {
				// The uninvoiced part is capped at what is still to be given, so the sum of the
				// copies never exceeds the requested amount.
				dAvailDiscount = oHeaderCharge.getCharge() - oHeaderCharge.getInvoicedCharge(); 
				if( YFCDoubleUtils.greaterThan(dAvailDiscount,dDiscountToBeGiven))
					dAvailDiscount = dDiscountToBeGiven;
				if( YFCDoubleUtils.greaterThan(dAvailDiscount,0.0)) {
					YFS_Header_Charges oNewCharge= YFS_Header_Charges.newInstance(oEnv);
					oNewCharge.copyFrom(oHeaderCharge);
					// The key, header key and record type are cleared so the copy does not carry
					// the identity of the order charge it was copied from.
					oNewCharge.setHeader_Charges_Key(null);
					oNewCharge.setHeader_Key("");
					oNewCharge.setRecord_Type("");
					oNewCharge.setCharge( dAvailDiscount );
					// The copy starts with nothing invoiced, because it represents this invoice's
					// share of the discount.
					oNewCharge.setInvoiced_Charge(0.0);
					colInvoiceHeaderCharge.add(oNewCharge);
					dDiscountToBeGiven = dDiscountToBeGiven - dAvailDiscount;
				}
			}
		}
	}
	
	
	
	/**
	 * Prices each invoice line through the line charge user exits (or the default
	 * charge copy), applies line discounts where asked, and totals the line charges,
	 * extended price, option price and tax onto the invoice.
	 */
	
	private static void calculatePricingForLines(YFSContext oEnv
												 , YFS_Order_Invoice oOrderInvoice) 
	{	
		// These running totals cover every priced line; at the end they replace the invoice's
		// Total_Tax, Line_Subtotal and Total_Amount rather than adding to them.
		double dTotalLineCharge =0.0 ;
		double dTotalLineExtendedCharge = 0.0;
		double dTotalLineTax =0.0 ;
		double dTotalLineOptionPrice = 0.0;
		
		
		YFS_Order_Line oOrderLine= null;
		YFSExtnInputLineChargesShipment oInLineStruct =null;
		YFSExtnOutputLineChargesShipment oOutLineStruct =null ;
		
		YFS_Order_Header oOrderHeader = oOrderInvoice.getOrderHeader();
		List colInvoiceLine = oOrderInvoice.getLines( oEnv,false);
		
		//for this set the total set to 0 and keep adding
		for (Iterator i = colInvoiceLine.iterator(); i.hasNext();) {
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail)i.next();
			// Lines that are price information only, and lines with nothing shipped (zero or
			// negative), get no charges computed and add nothing to the invoice totals.
			if (
			YFCCommon.equals(oInvoiceLine.getOrderLine().getIs_Price_Info_Only(),"Y")
			|| 	YFCDoubleUtils.lessThanEqualTo(oInvoiceLine.getQuantity_Shipped(),0.0) )
				continue;
			
			oOrderLine = oInvoiceLine.getOrderLine();
			// Building the input also sets the invoice's ship node as a side effect, from the
			// release, the shipment or the order line.
			oInLineStruct = getInputLineStruct(oEnv, oOrderHeader
														, oOrderInvoice
														, oInvoiceLine) ;
			oEnv.setUEParam("DocumentType",oOrderHeader.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode",oOrderHeader.getEnterprise_Key());
			// The same release, adjustment or other choice as the header step decides how this
			// line's charges are produced.
			if (oOrderInvoice.isForRelease() ) {
					
					oOutLineStruct = getOutStructForRelease(oEnv,oInLineStruct,oOrderHeader);
			}
			else if (oOrderInvoice.isForAdjustment() ) {
					
				oOutLineStruct=getOutStructForAdjustment(oEnv,oInLineStruct,oOrderHeader);
				
				}
				else {
					oOutLineStruct=getOutStructForOthers(oEnv,oInLineStruct,oOrderHeader);
					
				}
			List newLineCharges = YFSPrice.getLineChargeListFromExtnStruct(oEnv, 
																			oOutLineStruct.newLineCharges
																			,oInvoiceLine) ;
			// update the line level option_price, this will get reflected in change line
			// to get the line total.
			computeOptionPriceForInvoiceLine(oEnv, oInvoiceLine);
			// Line discounts are added only when the chosen path asks for them and the invoice is
			// not for a release. Adjustment invoices pass true so that no fixed per-line discount
			// is applied.
			if (oOutLineStruct.adjustLineDiscount && !oOrderInvoice.isForRelease() ) {
				addLineDiscountForInvoice(oEnv, oInvoiceLine, 
						oOrderLine.getCharges(oEnv,false) 
						,newLineCharges,
						oOrderInvoice.isForAdjustment()
						);
			}
			
			
			// The full charge list, including any discounts just added, is set before the totals
			// are fixed. Final_Line_Charges, Extended_Price and Tax are read only after the fix
			// call.
			oInvoiceLine.setInvoiceDetailCharges(newLineCharges);
			oInvoiceLine.fixInvoiceDetailChargeTotal(oEnv, true,oOrderInvoice.isForInvoiceCreation());
			
			// On a return order, lines whose item group code is DS or PS are subtracted from the
			// invoice totals and all other lines are added. For example, a 50.00 line and a 10.00
			// DS line on a return give 40.00.
			if (oOrderInvoice.getOrderHeader().isReturn() &&  (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") ||  YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") ) ) {
				dTotalLineCharge = dTotalLineCharge - oInvoiceLine.getFinal_Line_Charges() ;
				dTotalLineExtendedCharge = dTotalLineExtendedCharge - oInvoiceLine.getExtended_Price() ;
				dTotalLineOptionPrice = dTotalLineOptionPrice - oInvoiceLine.getOption_Price() ;
				dTotalLineTax = dTotalLineTax - oInvoiceLine.getTax() ;
			}
			else {
				dTotalLineCharge = dTotalLineCharge + oInvoiceLine.getFinal_Line_Charges() ;
				dTotalLineExtendedCharge = dTotalLineExtendedCharge +  oInvoiceLine.getExtended_Price() ;
				dTotalLineOptionPrice = dTotalLineOptionPrice + oInvoiceLine.getOption_Price() ;
				dTotalLineTax = dTotalLineTax + oInvoiceLine.getTax() ;
			}
			// Each priced line's charges and taxes are also gathered onto the invoice as whole
			// lists.
			oOrderInvoice.addLineChargesList(oInvoiceLine.getInvoiceDetailCharges());
			oOrderInvoice.addLineTaxesList(oInvoiceLine.getInvoiceDetailTaxes());
			
		}
		oOrderInvoice.setTotal_Tax(dTotalLineTax );	
		// Line_Subtotal is the extended price plus option price of the lines. Total_Amount is the
		// sum of each line's Final_Line_Charges, which getInStructForHeader later reports as
		// thisInvoiceLineTotal.
		oOrderInvoice.setLine_Subtotal(dTotalLineExtendedCharge + dTotalLineOptionPrice );
		oOrderInvoice.setTotal_Amount(dTotalLineCharge );	
	}
	/**
	 * Fills the structure passed to the line charge user exits or the default copies. As a side
	 * effect it sets the invoice's ship node from the release, the shipment or the order line,
	 * depending on the invoice kind.
	 */
	private static YFSExtnInputLineChargesShipment getInputLineStruct(YFSContext oEnv
			,YFS_Order_Header oOrderHeader 
														,YFS_Order_Invoice oOrderInvoice
														,YFS_Order_Invoice_Detail oInvoiceLine) 
	{
		YFSExtnInputLineChargesShipment oInLineStruct =new YFSExtnInputLineChargesShipment();
		YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
		oInLineStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
		oInLineStruct.orderLineKey = oOrderLine.getOrder_Line_Key();
		oInLineStruct.orderHeaderSCAC = oOrderHeader.getScac();
		oInLineStruct.orderLineSCAC = oOrderLine.getScac();
		
		// For a release invoice, the release number and first-shippable flag come from the release
		// record. When the invoice has no release record, the flag is taken from the invoice line
		// instead.
		if ( oOrderInvoice.isForRelease() ) {
			if( !YFCCommon.isVoid(oOrderInvoice.getOrderRelease()) ) {
				oInLineStruct.orderReleaseNo =oOrderInvoice.getOrderRelease().getRelease_No();
				oOrderInvoice.setShipNode ( oOrderInvoice.getOrderRelease().getShipnode_Key() );
				oInLineStruct.firstShippableRelease= oOrderInvoice.getOrderRelease().isFirstShippableRelease( oEnv, oOrderLine.getOrder_Line_Key());
			}
			else {
				oInLineStruct.firstShippableRelease = oInvoiceLine.isFirstShippableRelease();	
			}
			
		}
		else if (oOrderInvoice.isForShipment()) {
			oInLineStruct.actualSCAC = oOrderInvoice.getShipment().getScac();
			oOrderInvoice.setShipNode ( oOrderInvoice.getShipment().getShipnode_Key() );
			oInLineStruct.shipNode = oOrderInvoice.getShipnode_Key();
			oInLineStruct.shipmentKey = oOrderInvoice.getShipment_Key();
			oInLineStruct.shipmentNo = oOrderInvoice.getShipment_No();
			oInLineStruct.sellerOrgCode = oOrderInvoice.getSeller_Organization_Code();
			
		}
		else {
			// For invoices that are neither for a release nor for a shipment, the order line's own
			// carrier and ship node stand in for the actual ones.
			oInLineStruct.actualSCAC = oOrderLine.getScac();
			oOrderInvoice.setShipNode ( oOrderLine.getShipnode_Key() );
			
		}
		oInLineStruct.personalizeCode = oOrderLine.getPersonalize_Code();
		oInLineStruct.actualFreightCharge = oOrderInvoice.getActual_Freight_Charge();
		
		oInLineStruct.actualFreightChargeFlag =oOrderHeader.getCharge_Actual_Freight();  
		oInLineStruct.orderLineOrderedQty = oOrderLine.getOrdered_Qty();
		oInLineStruct.pricingQty = oInvoiceLine.getPricing_Quantity(); 
		
		oInLineStruct.pricingUOM = oOrderLine.getPricing_UOM();
		oInLineStruct.shipmentQty = oInvoiceLine.getQuantity_Shipped();
		oInLineStruct.previousShippedQty = oOrderLine.getShipped_Quantity();
		// The order line's charges are converted with the order's already-invoiced amounts, which
		// the default paths subtract from.
		oInLineStruct.orderLineCharges = YFSPrice.getExtnUserExitLineChargeList(oEnv,
																				oOrderLine.getCharges(oEnv, false)
																				);
	// The line counts as fully invoiced when the cumulative invoiced pricing quantity plus this
	// invoice's pricing quantity equals the value getActualPricingQty returns for that cumulative
	// pricing quantity and the cumulative shipped quantity. For example, 8 already invoiced plus 2
	// now gives 10, and the flag is true if the call also yields 10.
	if(
	 	YFCDoubleUtils.equals(
	 	YFSInvoiceCreation.getActualPricingQty(oOrderLine,oOrderLine.getInvoiced_Pricing_Quantity() 
									+ oInvoiceLine.getPricing_Quantity(),
									oOrderLine.getInvoiced_Qty()  
									+ oInvoiceLine.getQuantity_Shipped())
									, oOrderLine.getInvoiced_Pricing_Quantity() 
										+ oInvoiceLine.getPricing_Quantity())
	)
		oInLineStruct.bLastInvoiceForOrderLine = true;
	else 
		oInLineStruct.bLastInvoiceForOrderLine = false;
		
		// For a pro forma invoice, the charges of the order's other pro forma invoices for this
		// line are attached. They are attached only when there are some, so getOutStructForOthers
		// can test the field for null.
		if( YFCCommon.equals(oOrderInvoice.getInvoice_Type(),"PRO_FORMA")) {
			List proformaChargeList = getProfomaChargeList(oEnv, oOrderLine);
			if( proformaChargeList.size() >0) {
				oInLineStruct.proformaLineCharges =YFSPrice.getExtnUserExitLineChargeList(
						oEnv,proformaChargeList) ;
				
			}
			}
		
		return oInLineStruct;
	}
	/**
	 * Uses the allocation user exit when configured. Otherwise it copies every order line charge,
	 * discounts included, pricing each per-unit charge on this release's pricing quantity. The
	 * per-line fixed charge is carried only on the first shippable release. For example, 3 units
	 * at 2.50 with a 4.00 per-line charge give 7.50 + 4.00 = 11.50 on that release.
	 */
	public static YFSExtnOutputLineChargesShipment getOutStructForRelease(
																			YFSContext oEnv,
																			YFSExtnInputLineChargesShipment oInLineStruct,YFS_Order_Header oOrderHeader) 
	{
		YFSExtnOutputLineChargesShipment oOutLineStruct =null;
		try{
			oEnv.setUEParam("EnterpriseCode",oOrderHeader.getEnterprise_Code());
			YFSGetLineChargesForAllocationUE aue = (YFSGetLineChargesForAllocationUE) oEnv.getUserExit("yfs.ue.getLineChargesForAllocation.class");
			if( aue != null ) {
				oOutLineStruct = aue.getLineChargesForAllocation(oEnv.getEnvironment()
						,oInLineStruct);
			}
			else {
				oOutLineStruct = new YFSExtnOutputLineChargesShipment();
				oOutLineStruct.newLineCharges = new ArrayList();
				if (oInLineStruct.orderLineCharges != null) {
					for (int j =0;j<oInLineStruct.orderLineCharges.size(); j++) {
						YFSExtnLineChargeStruct oLineCharge = (YFSExtnLineChargeStruct)oInLineStruct.orderLineCharges.get(j);
						YFSExtnLineChargeStruct oNewCharge = new YFSExtnLineChargeStruct();
						oNewCharge.chargeCategory = oLineCharge.chargeCategory;
						oNewCharge.chargeName = oLineCharge.chargeName;
						oNewCharge.chargePerUnit = oLineCharge.chargePerUnit;
						oNewCharge.reference = oLineCharge.reference;
						oNewCharge.eleExtendedFields = oLineCharge.eleExtendedFields;
						if( oInLineStruct.firstShippableRelease ) 
							oNewCharge.chargePerLine= oLineCharge.chargePerLine;
						oNewCharge.chargeAmount =YFCDoubleUtils.roundOff(oInLineStruct.pricingQty*oNewCharge.chargePerUnit )
												+ oNewCharge.chargePerLine;
						oOutLineStruct.newLineCharges.add(oNewCharge);	
					}
				}
			}
		}
		catch(YFSUserExitException e)
		{
			// A user exit failure is rethrown as a YFCException with error code YFS10310 and the
			// exit named in the UserExit attribute.
			YFCException yex = new YFCException(e,"YFS10310");
			yex.setAttribute("UserExit","getLineChargesForShipment");
			throw yex;
		}
	
		return oOutLineStruct;
	}
	
	/**
	 * Adjustment invoices never call a user exit. Each non-discount line charge is repriced on its
	 * per-unit amount alone, with the per-line charge forced to zero. For example, 4 units at 1.25
	 * give 5.00. Discount handling is requested whenever the line has charges.
	 */
	private static YFSExtnOutputLineChargesShipment getOutStructForAdjustment(YFSContext oEnv,
			YFSExtnInputLineChargesShipment oInLineStruct,
			YFS_Order_Header oOrderHeader) {
		YFSExtnOutputLineChargesShipment oOutLineStruct = new YFSExtnOutputLineChargesShipment();
		oOutLineStruct.newLineCharges = new ArrayList();
		if (oInLineStruct.orderLineCharges != null) {
			oOutLineStruct.adjustLineDiscount= true;
			for (int k =0;k<oInLineStruct.orderLineCharges.size(); k++) {
						YFSExtnLineChargeStruct oLineCharge = (YFSExtnLineChargeStruct)oInLineStruct.orderLineCharges.get(k);
						// A charge is left out only when the order charges actual freight (flag Y
						// or y) and the charge category is Shipping.
						if (!( YFCUtils.equals(oInLineStruct.actualFreightChargeFlag,"Y") 
								|| YFCUtils.equals(oInLineStruct.actualFreightChargeFlag,"y") ) 
								|| !YFCUtils.equals(oLineCharge.chargeCategory,  "Shipping" ) ) {
							YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name( oEnv,oLineCharge.chargeCategory,
								oLineCharge.chargeName,
								oOrderHeader.getDocument_Type(),
								oOrderHeader.getEnterprise_Key()
								);
							// Discount charges are not copied here; addLineDiscountForInvoice adds
							// them afterwards because adjustLineDiscount is set.
							if (! YFCCommon.equals(oChargeName.getIs_Discount(),"Y") ) {
								YFSExtnLineChargeStruct oNewCharge = new YFSExtnLineChargeStruct();
								oNewCharge.chargeCategory = oLineCharge.chargeCategory;
								oNewCharge.chargeName = oLineCharge.chargeName;
								oNewCharge.chargePerUnit = oLineCharge.chargePerUnit;
								oNewCharge.reference = oLineCharge.reference;
								// Adjustment only new pricing charges
								oNewCharge.chargePerLine = 0.0;
								oNewCharge.chargeAmount =YFCDoubleUtils.roundOff(oInLineStruct.pricingQty*oNewCharge.chargePerUnit );
								
								oNewCharge.eleExtendedFields = oLineCharge.eleExtendedFields;
								oOutLineStruct.newLineCharges.add(oNewCharge);
							}
						}
					}
				}
		return oOutLineStruct;
		
	}
	/**
	 * Uses the shipment user exit when configured. Otherwise it copies each non-discount line
	 * charge, with the per-line part reduced by what was already invoiced and by what other pro
	 * forma invoices carry. For example, a per-line charge of 10 with 4 invoiced and 3 on pro
	 * formas leaves 3; with 2 units at 5.00 the amount is 10.00 + 3 = 13.00.
	 */
	private static YFSExtnOutputLineChargesShipment getOutStructForOthers(
			YFSContext oEnv,
			YFSExtnInputLineChargesShipment oInLineStruct
			,YFS_Order_Header oOrderHeader) 
	{
		YFSExtnOutputLineChargesShipment oOutLineStruct =null ;
		try{
			oEnv.setUEParam("EnterpriseCode",oOrderHeader.getEnterprise_Code());
			YFSGetLineChargesForShipmentUE ue = (YFSGetLineChargesForShipmentUE)oEnv.getUserExit("yfs.ue.getLineChargesForShipment.class");
			if(ue!= null )
				oOutLineStruct = ue.getLineChargesForShipment(oEnv.getEnvironment()
						,oInLineStruct);
			else{
				oOutLineStruct = new YFSExtnOutputLineChargesShipment();
				
				oOutLineStruct.newLineCharges = new ArrayList();
				if (oInLineStruct.orderLineCharges != null) {
					oOutLineStruct.adjustLineDiscount = true;
					for (int k =0;k<oInLineStruct.orderLineCharges.size(); k++) {
						YFSExtnLineChargeStruct oLineCharge = (YFSExtnLineChargeStruct)oInLineStruct.orderLineCharges.get(k);
						if (!( YFCUtils.equals(oInLineStruct.actualFreightChargeFlag,"Y") 
								|| YFCUtils.equals(oInLineStruct.actualFreightChargeFlag,"y") ) 
								|| !YFCUtils.equals(oLineCharge.chargeCategory,  "Shipping" ) ) {
							YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name( oEnv,oLineCharge.chargeCategory,
								oLineCharge.chargeName,
								oOrderHeader.getDocument_Type(),
								oOrderHeader.getEnterprise_Key()
								);
							if (! YFCCommon.equals(oChargeName.getIs_Discount(),"Y") ) {
								YFSExtnLineChargeStruct oNewCharge = new YFSExtnLineChargeStruct();
								double dGetChargePerLine=0.0;
								// proformaLineCharges is set only for pro forma invoices whose
								// other pro forma invoices carry charges for this line, so other
								// invoices skip the lookup.
								if( oInLineStruct.proformaLineCharges != null )
									dGetChargePerLine = getFixedChargesFromProforma(oEnv, oLineCharge, oInLineStruct.proformaLineCharges) ;
								oNewCharge.chargeCategory = oLineCharge.chargeCategory;
								oNewCharge.chargeName = oLineCharge.chargeName;
								oNewCharge.chargePerUnit = oLineCharge.chargePerUnit;
								oNewCharge.reference = oLineCharge.reference;
								oNewCharge.chargePerLine = oLineCharge.chargePerLine - oLineCharge.invoicedPerLine
															-dGetChargePerLine;
								oNewCharge.chargeAmount =YFCDoubleUtils.roundOff(oInLineStruct.pricingQty*oNewCharge.chargePerUnit )
														   + oNewCharge.chargePerLine;
								oNewCharge.eleExtendedFields = oLineCharge.eleExtendedFields;
								oOutLineStruct.newLineCharges.add(oNewCharge);
							}
						}
					}
				}
			}
		
			return oOutLineStruct;
		}
		catch(YFSUserExitException e)
		{
			YFCException yex = new YFCException(e,"YFS10310");
			yex.setAttribute("UserExit","getLineChargesForShipment");
			throw yex;
		}
	}

	/**
	 * Only DS and PS lines get an option price. It is the sum, over the line's options, of each
	 * option's price minus its already-invoiced part, so options billed earlier are not billed
	 * again. Every other line gets 0.00.
	 */
	private static void computeOptionPriceForInvoiceLine(YFSContext oEnv , 
														YFS_Order_Invoice_Detail oInvoiceLine) 
	{
		double optionPrice = 0.00;
		YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
		if ((YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") ||  YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") )
				&&
			oOrderLine.getOrderLineOptionList() != null) {
			for (Iterator i = oOrderLine.getOrderLineOptionList().iterator(); i.hasNext();) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
				optionPrice = optionPrice  + ( oOption.getOption_Price() 
						- oOption.getInvoiced_Option_Price() ) ;
			}
		}
		// The result is written onto the invoice line before the discount step reads Option_Price
		// and before the totals are fixed.
		oInvoiceLine.setOption_Price(YFCDoubleUtils.roundOff(optionPrice) );
	}
	
	/**
	 * Appends this invoice's share of the order line's discount charges. The line's chargeable
	 * amount starts as the rounded unit price times pricing quantity, plus option price, plus the
	 * other-charge total. Per-unit discounts reduce that amount, with a floor of zero. A billable
	 * per-line discount is then capped by what remains. For example, 3 units at 10.00 plus 5.00 of
	 * other charges give 35.00; a 2.00 per-unit discount leaves 29.00; a billable 40.00 per-line
	 * discount is capped to 29.00.
	 */
	private static void addLineDiscountForInvoice( YFSContext oEnv , 
								YFS_Order_Invoice_Detail oInvoiceDetail, 
								List colOrderLineCharges,
								List colInvoiceLineCharges,
								boolean isAdjustmentInvoice
								)
	{
			String sDocumentType = oInvoiceDetail.getOrderLine().getOrder().getDocument_Type();
			String sEnterpriseCode = oInvoiceDetail.getOrderLine().getOrder().getEnterprise_Key();
			String sSellerOrg = oInvoiceDetail.getOrderLine().getOrder().getSeller_Organization_Code();
			// The other-charge total is taken before any discount copies are appended to the same
			// list, so it covers only the charges the pricing path produced.
			YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv,
													colInvoiceLineCharges, 
													sDocumentType ,
													sEnterpriseCode,
													sSellerOrg);
			
			double quantity = oInvoiceDetail.getPricing_Quantity();
			double dLineOtherCharges = oTotals.dLineOtherCharges;

			double dLineExtendedCharge = YFCDoubleUtils.roundOff(
					oInvoiceDetail.getUnit_Price() *  quantity
					);
			double dLineOptionPrice = oInvoiceDetail.getOption_Price();
			
			
			double totalInvoiceLineCharge =dLineExtendedCharge +
										   dLineOptionPrice +
										   dLineOtherCharges ;
			 
			double extendedDiscount = 0.00;
			double discountPerLine = 0.00;
			
			double alreadyInvoicedFixedCharge = 0.00;
			double lineFixedCharge = 0.00;
			double remainingLineFixedCharge = 0.00;
			double fixedChargeToApply = 0.00;
			
			YFS_Line_Charges oLineCharge = null;
			YFS_Line_Charges oNewCharge = null;
			YFS_Charge_Name oChargeName = null;
			
			for (Iterator i =colOrderLineCharges.iterator(); i.hasNext();) {
					oLineCharge = (YFS_Line_Charges)i.next();
					oChargeName = YFSCharge.getCharge_Name( oEnv, 
							oLineCharge.getCharge_Category(), 
							oLineCharge.getCharge_Name() ,
							sDocumentType,
							sEnterpriseCode);
					if (YFCCommon.equals(
								oChargeName.getIs_Discount(),
								"Y"
								)
						) {
					extendedDiscount = YFCDoubleUtils.roundOff(
							(oLineCharge.getChargeperunit() * quantity)
							);
					totalInvoiceLineCharge = totalInvoiceLineCharge - extendedDiscount;
					if( YFCDoubleUtils.lessThan(totalInvoiceLineCharge,0.0) )
						totalInvoiceLineCharge =0.0;
					// The fixed part still open is the per-line discount minus what earlier
					// invoices already took from it.
					alreadyInvoicedFixedCharge = oLineCharge.getInvoiced_Charge_Per_Line();
					lineFixedCharge = oLineCharge.getChargeperline();
					if(  YFCCommon.equals(
								oChargeName.getIs_Billable(),
								"Y"
								)
								
					) {
					
						remainingLineFixedCharge  = lineFixedCharge - alreadyInvoicedFixedCharge;
						// A billable fixed discount cannot exceed what is left of the line's
						// amount after per-unit discounts and earlier fixed discounts in this
						// loop.
						if( YFCDoubleUtils.greaterThanEqualTo(totalInvoiceLineCharge,
									remainingLineFixedCharge) )
							fixedChargeToApply = remainingLineFixedCharge;
						else {
							fixedChargeToApply = totalInvoiceLineCharge;
						}
						// Adjustment invoices never carry a fixed per-line discount, though the
						// per-unit part still applies.
						if (isAdjustmentInvoice)
							fixedChargeToApply = 0.0;
						totalInvoiceLineCharge = totalInvoiceLineCharge - fixedChargeToApply;
					
					}
					else {
						// A non-billable discount is copied at its full per-line amount. It is
						// neither capped nor reduced by earlier invoices, and it does not lower
						// the remaining line amount.
						remainingLineFixedCharge  = lineFixedCharge;
						fixedChargeToApply = remainingLineFixedCharge;
					}
					
					// The copy keeps the order charge's per-unit amount and reference, but starts
					// with nothing invoiced. Its header key, line key and record type INV tie it
					// to this invoice and invoice detail.
					oNewCharge = YFS_Line_Charges.newInstance(oEnv);
					oNewCharge.copyFrom(oLineCharge);
					oNewCharge.setLine_Charges_Key("");
					oNewCharge.setChargeperline(	fixedChargeToApply );
					oNewCharge.setChargeperunit(	oLineCharge.getChargeperunit() );
					oNewCharge.setInvoiced_Charge_Per_Line(0.0);
					oNewCharge.setInvoiced_Extended_Charge(0.0);
					oNewCharge.setHeader_Key(oInvoiceDetail.getOrder_Invoice_Key());
					oNewCharge.setLine_Key(oInvoiceDetail.getOrder_Invoice_Detail_Key());
					oNewCharge.setRecord_Type("INV");
					oNewCharge.setReference(oLineCharge.getReference() );
					oNewCharge.setParentObject(oInvoiceDetail);
					colInvoiceLineCharges.add( oNewCharge);
				}
			} //for charges
	}
	/**
	 * Computes the header discount this invoice should carry. It first splits the order's header
	 * charges into the uninvoiced billable discount and the uninvoiced other charges. The last
	 * invoice takes all remaining discount. A return gives at most this invoice's header charges
	 * plus line charges. Other invoices take only the part that later billing could not absorb:
	 * for example, 50 of discount against 20 remaining header charges, 20 header charges on this
	 * invoice and 10 of line amount still to bill gives 50 - 10 = 40. Negative results become
	 * zero.
	 */
	private static double getHeaderDiscountForInvoice( YFSContext oEnv
			,YFS_Order_Invoice oOrderInvoice 
													,List colOrderHeaderCharges
													,List colInvoiceHeaderCharges
													,boolean bIsLastInvoice
													,double dTotalRemainingLineAmount
													,double dThisInvoiceLineCharge) 
	{
		double dTotalRemainingDiscount = 0.0;
		double dRemainingToCharge = 0.0;
		
		double dRemainingOrderHeaderCharge = 0.0;
		double dThisInvoiceHeaderCharge = 0.0;
		double dThisInvoiceTotalCharge = 0.0;
		
		for (int i = 0; i<colOrderHeaderCharges.size(); i++)
		{
			YFS_Header_Charges oHeaderCharge = (YFS_Header_Charges)colOrderHeaderCharges.get(i);
			if( YFSCharge.isBillableDiscount(
											  oEnv, 
											  oHeaderCharge.getCharge_Category(),
											  oHeaderCharge.getOrderHeader().getDocument_Type(), 
											  oHeaderCharge.getOrderHeader().getEnterprise_Key()
											) 
									)
			{
				dTotalRemainingDiscount = dTotalRemainingDiscount + oHeaderCharge.getCharge()
															-oHeaderCharge.getInvoicedCharge();
			}
			else {
				dRemainingOrderHeaderCharge = dRemainingOrderHeaderCharge + oHeaderCharge.getCharge()
													- oHeaderCharge.getInvoicedCharge();
			}
		}
		// This invoice's own non-discount header charges come from the new charge list, so they
		// reduce what is left to charge later.
		YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals( oEnv,
																				colInvoiceHeaderCharges,
																				oOrderInvoice.getOrderHeader().getDocument_Type(),
																				oOrderInvoice.getOrderHeader().getEnterprise_Key(),
																				oOrderInvoice.getOrderHeader().getSeller_Organization_Code());
		dThisInvoiceHeaderCharge = oChargeTotals.dHeaderOtherCharges;
		dThisInvoiceTotalCharge = dThisInvoiceHeaderCharge + dThisInvoiceLineCharge ;
		// whats remaining to charge
		// remaining for header, and remaining line, - what has been already invoiced.
		dRemainingToCharge = dRemainingOrderHeaderCharge
			- dThisInvoiceHeaderCharge + dTotalRemainingLineAmount;
		double dDiscountToGive = 0.00;
		if (bIsLastInvoice)
			dDiscountToGive = dTotalRemainingDiscount ;
		else if( oOrderInvoice.getOrderHeader().isReturn()) {
			if( YFCDoubleUtils.greaterThan(dThisInvoiceTotalCharge, 
					dTotalRemainingDiscount) )
				dDiscountToGive = dTotalRemainingDiscount;
			else
				dDiscountToGive = dThisInvoiceTotalCharge;
		}
		else dDiscountToGive = dTotalRemainingDiscount -  dRemainingToCharge;
		if( YFCDoubleUtils.lessThan( dDiscountToGive,0.0 ))
			dDiscountToGive = 0.0;

		return dDiscountToGive;
	}
	/**
	 * Sums the tax-free amount still to be invoiced across the order's lines after this invoice,
	 * skipping price-information-only lines. For each line, this is its total minus tax, minus
	 * what earlier invoices billed without tax, minus this invoice's matching line without tax.
	 * For example, 100 total with 10 tax, 30 already billed without tax and 20 on this invoice
	 * leaves 40.
	 */
	private static double getLineAmountRemainingToInvoice(
			YFSContext oEnv,
			List colOrderLine,
			List colInvoiceLine)
	{
		double dRemainingToInvoice = 0.0;
		double dLineRemainingToInvoice = 0.0;
		for (Iterator i = colOrderLine.iterator(); i.hasNext(); ) {
			dLineRemainingToInvoice = 0.0;
			YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
			if( YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(),"Y")
				|| YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(),"Y")
					)
					continue;
			YFSLinePriceSummary oOrderLinePriceSummary = oOrderLine.getLinePriceData( oEnv, false);
			dLineRemainingToInvoice = oOrderLine.getLine_Total() - oOrderLine.getTax()
				- (oOrderLinePriceSummary.dInvoicedLineTotal - oOrderLinePriceSummary.dInvoicedLineTotalTax );
			// Only the first invoice line with this order line key is subtracted.
			for (Iterator j =colInvoiceLine.iterator(); j.hasNext();) {
				YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail)j.next();
				if( YFCUtils.equals(	oInvoiceLine.getOrder_Line_Key(),
										oOrderLine.getOrder_Line_Key()
									)
				
				) {
					dLineRemainingToInvoice = dLineRemainingToInvoice - (oInvoiceLine.getFinal_Line_Charges() - oInvoiceLine.getTax() );
					break;
				}
			}
			dRemainingToInvoice = dRemainingToInvoice + dLineRemainingToInvoice;
		}
		
		
		return dRemainingToInvoice;
	}
	
	/**
	 * The pricing quantities are loaded only when the user exit is configured and returns a
	 * document; otherwise the invoice lines keep their quantities.
	 */
	private static void callUserExitIfReqd( YFSContext oEnv
				,YFS_Order_Invoice oOrderInvoice) 
	{
		YFCDocument outDoc = callUserExit(oEnv, oOrderInvoice);
		if (outDoc != null )
			loadUserExitOutput(oEnv,oOrderInvoice, outDoc);
	}
	
	/**
	 * Returns null when no getInvoicePricingQty user exit is configured or when it returns no
	 * document. An invoice without an order header fails before the exit is looked up. Exit
	 * failures are rethrown with the exit's name in the UserExit attribute.
	 */
	private static YFCDocument callUserExit(YFSContext oEnv
			, YFS_Order_Invoice oOrderInvoice) 
	{
		Document temp = null;
		try {
			if (oOrderInvoice.getOrderHeader() == null){
				throw new YFCException("order header not set");
			}
			
			YFS_Order_Header oOrder = oOrderInvoice.getOrderHeader();
			oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
			
			YFSGetInvoicePricingQtyUE ue = (YFSGetInvoicePricingQtyUE) oEnv.getUserExit("yfs.ue.getInvoicePricingQty.class");
			if (ue == null){
				return null;
			}
			
			YFCDocument outDoc = getUserExitDocument(oEnv, oOrderInvoice,
					"yfs.ue.getInvoicePricingQty.class");
			temp = ue.getInvoicePricingQty(oEnv.getEnvironment()
					, outDoc.getDocument());
			
			if(temp == null){
				return null;
			}
		
			YFCDocument ueDoc = YFCDocument.getDocumentFor(temp);
			return ueDoc;
		}catch(YFSUserExitException e){
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","yfs.ue.getInvoicePricingQty.class" );
			throw ex;
		}
		
	}
	
	/**
	 * Builds the exit's input XML from the invoice using the template configured for this user
	 * exit. A missing template is an error (YFS10430), because the input cannot be built without
	 * one.
	 */
	private static YFCDocument getUserExitDocument(YFSContext oEnv, YFS_Order_Invoice  oOrderInvoice,
			String sUserExitName) {
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, sUserExitName);
		if (sInTemplateXML == null){
			YFCException ex = new YFCException( "YFS10430");
			ex.setAttribute("UserExitName",sUserExitName);
			throw ex;
		}
		
		YFCElement eUE = sInTemplateXML.getDocumentElement();
		
		YFSOrderInvoiceDetail obj = new YFSOrderInvoiceDetail(); 
		YFCDocument outDoc = obj.createOrderInvoiceDetailXML(oEnv, oOrderInvoice, sInTemplateXML);
		eUE = outDoc.getDocumentElement();
		return outDoc;
		
	}
	
/**
 * Reads the exit output, expected as a root holding InvoiceHeader, then LineDetails, then
 * LineDetail elements. When InvoiceHeader or LineDetails is absent the invoice is left unchanged.
 * Each LineDetail's PricingQty replaces the pricing quantity of the invoice line with the same
 * OrderLineKey.
 */
private static void loadUserExitOutput(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, YFCDocument outDoc) 
{
	
	YFCElement root = outDoc.getDocumentElement();
	YFCElement eInvoiceHeader = root.getChildElement("InvoiceHeader");
	if (eInvoiceHeader == null)
		return;
	YFCElement eLineDetails = eInvoiceHeader.getChildElement("LineDetails");
	if (eLineDetails == null){
		return;
	}
	
	YFCNodeList nodeList = eLineDetails.getElementsByTagName("LineDetail");
	for ( int i = 0; i < nodeList.getLength(); i++ ){
		YFCElement ele = (YFCElement) nodeList.item(i);
		YFS_Order_Invoice_Detail lineDetail = getLineDetail(oEnv, oOrderInvoice, ele);
		setPricingQtyOnLine(oEnv, ele, lineDetail);
	}
}


/**
 * Returns the first invoice line whose order line key matches the element's OrderLineKey. A key
 * that matches no line of this invoice raises YFS10125 and stops the pricing.
 */
private static YFS_Order_Invoice_Detail getLineDetail(YFSContext oEnv
		, YFS_Order_Invoice oOrderInvoice, YFCElement ele) 
{
	String key = ele.getAttribute("OrderLineKey");
	List lineDetailsList = oOrderInvoice.getLineDetailList();
	
	for (Iterator itr = lineDetailsList.iterator();itr.hasNext();){
		YFS_Order_Invoice_Detail oDetail = (YFS_Order_Invoice_Detail) itr.next();
		if ( YFCCommon.equals(oDetail.getOrder_Line_Key(), key ) ){
			return oDetail;
		} 
	}
	YFCException ex = new YFCException("YFS10125");
	ex.setAttribute("OrderLineKey", key);
	throw ex;
}

private static void setPricingQtyOnLine(YFSContext oEnv, YFCElement ele,
		YFS_Order_Invoice_Detail lineDetail) 
{
	double qty = ele.getDoubleAttribute("PricingQty");
	
	// A zero PricingQty is accepted; only negative values are rejected.
	if ( YFCDoubleUtils.lessThan(qty, 0.0 ) ){
		YFCException ex = new YFCException("OMP73_10002");
		ex.setAttribute("PricingQty", Double.toString(qty));
		ex.setAttribute("OrderInvoiceDetailKey", lineDetail.getOrder_Invoice_Detail_Key());
		ex.setAttribute("OrderInvoiceKey", lineDetail.getOrder_Invoice_Key());
		ex.setAttribute("OrderLineKey", lineDetail.getOrder_Line_Key());
		throw ex;
	}
	
	// The stored value becomes the pricingQty that getInputLineStruct passes to the charge
	// calculations.
	lineDetail.setPricing_Quantity(qty);
}


/**
 * Converts an invoiced quantity into pricing units when the line's UOM differs from its pricing
 * UOM; with equal UOMs the input is returned as is. DS and PS lines take the line's whole actual
 * pricing quantity. Other lines prorate the remaining pricing quantity over the remaining
 * quantity. For example, 100 actual minus 40 invoiced pricing leaves 60, and 12 ordered plus 0
 * discrepancy minus 6 invoiced leaves 6, so an input of 3 gives 60 * 3 / 6 = 30.
 */
public static double computeInvoicedPricingQty(YFS_Order_Line oOrderLine,
		double dInvPricingQty) 
{
	if (! YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())) {
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") ||  YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") ) {
			dInvPricingQty = oOrderLine.getActual_Pricing_Quantity();
		}
		else {
			double dRemainingPricQty = oOrderLine.getActual_Pricing_Quantity() - 
							oOrderLine.getInvoiced_Pricing_Quantity();
			double dRemainingInvQty = oOrderLine.getOrdered_Qty() + oOrderLine.getTran_Discrepancy_Quantity()
									- oOrderLine.getInvoiced_Qty();
			dInvPricingQty = ( dRemainingPricQty * dInvPricingQty ) / dRemainingInvQty;
		}
	}
	return dInvPricingQty; 
}

/**
 * Collects, from every invoice on the order that is pro forma and whose action is not Delete, the
 * charges of its lines for this order line. getFixedChargesFromProforma later matches them by
 * category and name.
 */
private static List getProfomaChargeList(YFSContext oEnv
		, YFS_Order_Line oOrderLine) 
{
	cat.debug("Inside getProfomaChargeList");
	List proformaChargeList = new ArrayList();
	List otherProformaInvoices = oOrderLine.getOrder().getOrderInvoiceList();
	Iterator itr = otherProformaInvoices.iterator();
	while ( itr.hasNext() ) {
		YFS_Order_Invoice inv = (YFS_Order_Invoice) itr.next();
		if ( !YFCCommon.equals(inv.getInvoice_Type(), "PRO_FORMA") ) {
			continue;
		}
		if ( YFCCommon.equals(inv.getAction(), "Delete") ) {
			continue;
		}
		List lineList = (List) inv.getLineDetailList();
		Iterator itrLine = lineList.iterator();
		while ( itrLine.hasNext() ) {
			YFS_Order_Invoice_Detail oInvLine = (YFS_Order_Invoice_Detail) itrLine.next();
			if ( YFCCommon.equals(oInvLine.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key() ) ) {
				proformaChargeList.addAll(oInvLine.getCharges(oEnv, false));
			}
		}
	}
	cat.debug("Existing charge list:" + proformaChargeList.size());
	return proformaChargeList;	
}
/**
 * Same collection as getProfomaChargeList but at header level, gathering the header charges of the
 * order's pro forma invoices whose action is not Delete.
 */
private static List getProfomaChargeListForHeader(YFSContext oEnv
		,YFS_Order_Header oOrder) 
{
	cat.debug("Inside getProfomaChargeListForHeader");
	List proformaChargeList = new ArrayList();
	List otherProformaInvoices = oOrder.getOrderInvoiceList();
	cat.debug("Inside getProfomaChargeListForHeader size:" +otherProformaInvoices.size());
	Iterator itr = otherProformaInvoices.iterator();
	while ( itr.hasNext() ) {
		YFS_Order_Invoice inv = (YFS_Order_Invoice) itr.next();
		if ( !YFCCommon.equals(inv.getInvoice_Type(), "PRO_FORMA") ) {
			continue;
		}
		if ( YFCCommon.equals(inv.getAction(), "Delete") ) {
			cat.debug("Invoice needs to be delete");
			continue;
		}
		
			proformaChargeList.addAll(inv.getCharges(oEnv, false));
		
	}
	cat.debug("Existing header charge list:" + proformaChargeList.size());
	return proformaChargeList;	
}
/**
 * Sums the per-line fixed amounts of the pro forma charges whose category and name both match the
 * given charge; with no match the result is 0. The debug line reads the first element, and the
 * only caller passes a list that is set only when non-empty.
 */
private static double getFixedChargesFromProforma(YFSContext oEnv
												,YFSExtnLineChargeStruct oLineCharge
												, List proformaLineCharges) 
{
	double dCharge = 0.0;
	cat.debug("Pro type***********:" + proformaLineCharges.get(0).getClass().getName());
	
	Iterator itrLine = proformaLineCharges.iterator();
	while ( itrLine.hasNext() ) {
		YFSExtnLineChargeStruct obj = (YFSExtnLineChargeStruct) itrLine.next();
		if( 
				 YFCCommon.equals( oLineCharge.chargeCategory,obj.chargeCategory) 
				 && YFCCommon.equals( oLineCharge.chargeName,obj.chargeName) 
			  
		) {
			dCharge = dCharge + obj.chargePerLine;
		 	
		}
	}
	return dCharge;
}
/**
 * Header version of getFixedChargesFromProforma. It sums the full charge amounts, not per-line
 * parts, of pro forma header charges with the same category and name.
 */
private static double getHeaderFixedChargesFromProforma(YFSContext oEnv
												,YFSExtnHeaderChargeStruct oHeaderCharge
												, List proformaHeaderCharges) 
{
	double dCharge = 0.0;
	cat.debug("Pro type***********:" + proformaHeaderCharges.get(0).getClass().getName());
	
	Iterator itr = proformaHeaderCharges.iterator();
	while ( itr.hasNext() ) {
		YFSExtnHeaderChargeStruct obj = (YFSExtnHeaderChargeStruct) itr.next();
		if( 
				 YFCCommon.equals( oHeaderCharge.chargeCategory,obj.chargeCategory) 
				 && YFCCommon.equals( oHeaderCharge.chargeName,obj.chargeName) 
			  
		) {
			dCharge = dCharge + obj.chargeAmount;
		 	
		}
	}
	return dCharge;
}
/**
 * Fills the structure passed to the header charge user exits or the default copies. Line_Subtotal
 * and the remaining line amount are read here, so line pricing must already have run. Like the
 * line version, it may set the invoice's ship node.
 */
private static YFSExtnInputHeaderChargesShipment getInStructForHeader(
		YFSContext oEnv,
		YFS_Order_Header oOrderHeader, 
		YFS_Order_Invoice oOrderInvoice) 
{
	
	YFSExtnInputHeaderChargesShipment oInStruct = new YFSExtnInputHeaderChargesShipment();
	oInStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
	oInStruct.orderHeaderSCAC = oOrderHeader.getScac();
	if ( oOrderInvoice.isForRelease()) {
		if (!YFCCommon.isVoid(oOrderInvoice.getOrderRelease()) ) {
			oInStruct.orderReleaseNo = oOrderInvoice.getOrderRelease().getRelease_No();
			oInStruct.firstShippableRelease = oOrderInvoice.getOrderRelease().isFirstShippableRelease(oEnv,null);
		oOrderInvoice.setShipNode ( oOrderInvoice.getOrderRelease().getShipnode_Key() );
		}
		else 
			oInStruct.firstShippableRelease = oOrderInvoice.isFirstShippableRelease();

	}
	else if (oOrderInvoice.isForShipment()) {
		
		oOrderInvoice.setShipNode ( oOrderInvoice.getShipment().getShipnode_Key() );
		oInStruct.actualSCAC = oOrderInvoice.getShipment().getScac();
	}
	 
	oInStruct.personalizeCode = oOrderHeader.getPersonalize_Code();
	oInStruct.completeOrderFlag = oOrderInvoice.isForCompleteOrder();
	// otherShipments is true whenever the order already has any invoices.
	if( oOrderHeader.getInvoices(oEnv,false).size() > 0)
		oInStruct.otherShipments=true;
	else oInStruct.otherShipments=false;
	oInStruct.actualFreightCharge = oOrderInvoice.getActual_Freight_Charge();
	oInStruct.actualFreightChargeFlag =  oOrderHeader.getCharge_Actual_Freight();
	oInStruct.previousTotalInvoiced = oOrderHeader.getInvoicedGrandAmount();
	oInStruct.totalOrderAmount = oOrderHeader.getTotal_Amount();
	//break down of line and header to be given
	oInStruct.thisInvoiceLineTotal = oOrderInvoice.getLine_Subtotal() ;
	oInStruct.orderHeaderCharges = YFSPrice.getExtnUserExitHeaderChargeList(oEnv,
																			oOrderHeader.getCharges(oEnv,false)
																				);
	// The remaining line amount is measured after this invoice's lines, and
	// getHeaderDiscountForInvoice uses it to decide how much discount later invoices can still
	// absorb.
	oInStruct.totalRemainingLineAmount = getLineAmountRemainingToInvoice(oEnv,
																			oOrderHeader.getLines(oEnv,false),
																			oOrderInvoice.getLines(oEnv,false))
																			;
	oInStruct.bLastInvoice = oOrderInvoice.isLastInvoice();
	// Pro forma header charges are attached only when there are some, so
	// getHeaderOutStructForOthers can test the field for null.
	if( YFCCommon.equals(oOrderInvoice.getInvoice_Type(),"PRO_FORMA")) {
		// collect the header charges of the other pro forma invoices
		List proformaChargeList = getProfomaChargeListForHeader(oEnv,oOrderHeader);
		if( proformaChargeList.size() >0) {
			oInStruct.proformaHeaderCharges =YFSPrice.getExtnUserExitHeaderChargeList(
					oEnv,proformaChargeList) ;
			
		}
		}
	
	
	
	return oInStruct;
}

	/**
	 * Uses the allocation user exit when configured. Otherwise it copies every order header charge
	 * at its full amount, but only on the first shippable release; other releases get no header
	 * charges. No discount adjustment is requested.
	 */
	public static YFSExtnOutputHeaderChargesShipment
						getHeaderOutStructForRelease(YFSContext oEnv
													,YFSExtnInputHeaderChargesShipment oInStruct
													,YFS_Order_Header oOrderHeader) 
	{
		try{
		YFSExtnOutputHeaderChargesShipment oOutStruct	 = null;
		oEnv.setUEParam("EnterpriseCode",oOrderHeader.getEnterprise_Code());
		YFSGetHeaderChargesForAllocationUE ue = (YFSGetHeaderChargesForAllocationUE)oEnv.getUserExit("yfs.ue.getHeaderChargesForAllocation.class");
		if( ue != null )
			oOutStruct = ue.getHeaderChargesForAllocation(oEnv.getEnvironment()
														,oInStruct);
		else {
			oOutStruct = new YFSExtnOutputHeaderChargesShipment();
			oOutStruct.newHeaderCharges = new ArrayList();
			oOutStruct.adjustHeaderDiscount = false;
			if (oInStruct.orderHeaderCharges != null && oInStruct.firstShippableRelease){
				for (int i=0;i<oInStruct.orderHeaderCharges.size(); i++) {
					YFSExtnHeaderChargeStruct oHeaderCharge 
						= (YFSExtnHeaderChargeStruct) oInStruct.orderHeaderCharges.get(i);
					YFSExtnHeaderChargeStruct oNewCharge = new YFSExtnHeaderChargeStruct();
					oNewCharge.chargeCategory = oHeaderCharge.chargeCategory;
					oNewCharge.chargeName = oHeaderCharge.chargeName;
					oNewCharge.chargeAmount = oHeaderCharge.chargeAmount;
					oNewCharge.reference = oHeaderCharge.reference;
					oNewCharge.eleExtendedFields =  oHeaderCharge.eleExtendedFields;
					oOutStruct.newHeaderCharges.add(oNewCharge);
				}
			}	
		}
		return oOutStruct;
		}
		catch(YFSUserExitException e)
		{
			// User exit failures are rethrown with the exception's message and the exit named in
			// the UserExit attribute.
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","yfs.ue.getHeaderChargesForAllocation.class" );
			throw ex; 
		}
	}
	/**
	 * Adjustment invoices receive no header charges and no header discount, and no user exit is
	 * consulted.
	 */
	private static YFSExtnOutputHeaderChargesShipment
	getHeaderOutStructForAdjustment(YFSContext oEnv
			, YFSExtnInputHeaderChargesShipment oInStruct
			, YFS_Order_Header oOrderHeader) 
	{
		YFSExtnOutputHeaderChargesShipment oOutStruct	 = new YFSExtnOutputHeaderChargesShipment();
		oOutStruct.newHeaderCharges = new ArrayList();
		oOutStruct.adjustHeaderDiscount = false;
		return oOutStruct;
	}

	/**
	 * Uses the shipment user exit when configured. Otherwise it copies each order header charge
	 * that is not a billable discount. Each copy's amount is reduced by what was already invoiced
	 * and by matching pro forma amounts, with a floor of zero; for example, 25 with 10 invoiced
	 * and 5 on pro formas gives 10. The discount step is then requested.
	 */
	private static YFSExtnOutputHeaderChargesShipment
	getHeaderOutStructForOthers(YFSContext oEnv
			,YFSExtnInputHeaderChargesShipment oInStruct
			,YFS_Order_Header oOrderHeader) 
	{
		try{
		YFSExtnOutputHeaderChargesShipment oOutStruct	 = null;
		oEnv.setUEParam("EnterpriseCode",oOrderHeader.getEnterprise_Code());
		YFSGetHeaderChargesForShipmentUE ue = (YFSGetHeaderChargesForShipmentUE)oEnv.getUserExit("yfs.ue.getHeaderChargesForShipment.class");
		if( ue != null) 
			oOutStruct = ue.getHeaderChargesForShipment(oEnv.getEnvironment()
					,oInStruct);
		else {
			oOutStruct = new YFSExtnOutputHeaderChargesShipment();
			oOutStruct.newHeaderCharges = new ArrayList();
			oOutStruct.adjustHeaderDiscount = true;
			if (oInStruct.orderHeaderCharges != null){
				for (int i=0;i<oInStruct.orderHeaderCharges.size(); i++) {
					YFSExtnHeaderChargeStruct oHeaderCharge 
						= (YFSExtnHeaderChargeStruct) oInStruct.orderHeaderCharges.get(i);
					// Billable discounts are left to the discount step. Shipping charges are
					// dropped when actual freight is charged, because a Shipping charge equal to
					// the actual freight is added instead.
					if( !YFSCharge.isBillableDiscount(
													oEnv,
													oHeaderCharge.chargeCategory,
													oOrderHeader.getDocument_Type(),
													oOrderHeader.getEnterprise_Key()
													) 
						&&
						( 
							!oInStruct.actualFreightChargeFlag.equalsIgnoreCase("Y")
								|| !YFCUtils.equals( 
											oHeaderCharge.chargeCategory,
											"Shipping" )
						
						)
						)
					{
						
					YFSExtnHeaderChargeStruct oNewCharge = new YFSExtnHeaderChargeStruct();
					oNewCharge.chargeCategory = oHeaderCharge.chargeCategory;
					oNewCharge.chargeName = oHeaderCharge.chargeName;
					double dProformaFixedCharges=0.0;
					if( oInStruct.proformaHeaderCharges != null )
						dProformaFixedCharges = getHeaderFixedChargesFromProforma(oEnv, oHeaderCharge, oInStruct.proformaHeaderCharges) ;
														
					cat.debug("****Robin:ProformaFixedCharges:" + dProformaFixedCharges 
							+ ":Charge amount:" + oHeaderCharge.chargeAmount + ":Invoiced:" + oHeaderCharge.invoicedAmount);
					oNewCharge.chargeAmount = oHeaderCharge.chargeAmount - oHeaderCharge.invoicedAmount
									- dProformaFixedCharges
					;
					oNewCharge.reference = oHeaderCharge.reference;
					oNewCharge.eleExtendedFields =  oHeaderCharge.eleExtendedFields;
					if( YFCDoubleUtils.lessThan(oNewCharge.chargeAmount,0.0))
						oNewCharge.chargeAmount = 0.0;
					oOutStruct.newHeaderCharges.add(oNewCharge);
					}
					
				}
				// The actual-freight Shipping charge is added only when the order has header
				// charges to copy. It carries the category and amount but no charge name.
				if( oInStruct.actualFreightChargeFlag.equalsIgnoreCase("Y")) {
					YFSExtnHeaderChargeStruct oNewCharge = new YFSExtnHeaderChargeStruct();
					oNewCharge.chargeCategory = "Shipping";
					oNewCharge.chargeAmount = oInStruct.actualFreightCharge;
					oOutStruct.newHeaderCharges.add(oNewCharge);
				}	
			}
		}
		return oOutStruct;
		}
		catch(YFSUserExitException e)
		{
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","yfs.ue.getHeaderChargesForAllocation.class" );
			throw ex; 
		}
	}
	
}
