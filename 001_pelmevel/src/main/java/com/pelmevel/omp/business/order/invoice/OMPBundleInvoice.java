/*
 * Turns a map of order lines to quantities into invoice detail lines, groups them into invoices,
 * and hands those invoices to YFSInvoiceCreation.priceAndCreateInvoices for pricing and creation.
 * Each detail carries the line's quantity, unit price and a pricing quantity derived from the
 * line's UOM and pricing UOM. Invoices are grouped by derived-from order header key, which is only
 * looked up for return orders and otherwise stays null.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPBundleInvoice {
	
	public OMPBundleInvoice() {
		super();		
	}

	/**
	 * Keys of lineQtyMap must be YFS_Order_Line objects and values Double quantities, since
	 * buildInvoiceList casts both.
	 */
	public static void createInvoiceForBundleLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, Map lineQtyMap) {
		List colInvoice = buildInvoiceList(oEnv,oOrderHeader, lineQtyMap);
		List createdInvoiceList = new ArrayList();
		YFSInvoiceCreation.priceAndCreateInvoices( oEnv, oOrderHeader, null, colInvoice, oOrderHeader.getTransactionId(), createdInvoiceList);	
	}
	
	/**
	 * Every detail is built and put into invoiceLineMap before any grouping, because
	 * addLineToInvoice looks up associated product lines in that map for DS lines.
	 */
	private static List buildInvoiceList(YFSContext oEnv, YFS_Order_Header oOrder, Map lineQtyMap) {
		Map invoiceLineMap = new HashMap();
		for(Iterator i = lineQtyMap.keySet().iterator(); i.hasNext();){
			YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
			Double qty = (Double)lineQtyMap.get(oOrderLine);
			YFS_Order_Invoice_Detail oInvoiceLine = null;
			double dInvPricingQty = 0.0;
			oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv); 
			oInvoiceLine.setQuantity_Shipped(qty);
			oInvoiceLine.setQuantity(qty); 
			oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());							
			YFSInvoiceCreation.fillInvoiceLine (oEnv, oInvoiceLine, oOrderLine);
			// Keyed by order line key; two map entries with the same key would leave only the
			// later detail.
			invoiceLineMap.put(oOrderLine.getOrder_Line_Key(), oInvoiceLine);
			dInvPricingQty = computeInvoicedPricingQty( oEnv, oOrderLine, qty );	
			// The derived pricing quantity is added to whatever pricing quantity the detail
			// already holds.
			oInvoiceLine.setPricing_Quantity (oInvoiceLine.getPricing_Quantity() + dInvPricingQty);
		}
		List colInvoice = new ArrayList();
		Set keySet = invoiceLineMap.keySet();
		for(Iterator i = keySet.iterator(); i.hasNext();){
			String orderLineKey = (String)i.next();
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail)invoiceLineMap.get(orderLineKey);
			addLineToInvoice( oEnv, oOrder, colInvoice, oInvoiceLine, invoiceLineMap );
		}		
		return colInvoice;
	}
	
	/**
	 * Example for a line outside PS and DS with differing UOMs: actual pricing qty 10, nothing
	 * invoiced yet, ordered 5 with no discrepancy, qty 2 gives 10 * 2 / 5 = 4.
	 */
	private static double computeInvoicedPricingQty( YFSContext oEnv, YFS_Order_Line oOrderLine, double qty ) {
		double dInvPricingQty = qty;
		// With equal UOMs the pricing quantity is just the invoiced quantity.
		if( ! YFCCommon.equals( oOrderLine.getUom() , oOrderLine.getPricing_UOM() ) ) {
			
			//For PS and DS lines, invoice the total pricing qty in one shot.
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") || YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
			{
				// The full actual pricing quantity is used whatever qty is passed.
				dInvPricingQty = oOrderLine.getActual_Pricing_Quantity();
			}
			else
			{
			   //if the UOM is different from pricing UOM, share the pricing qty proportionatly the qty
			   double dRemainingPricQty = oOrderLine.getActual_Pricing_Quantity() - oOrderLine.getInvoiced_Pricing_Quantity();
			   // The discrepancy quantity is added to the ordered quantity before subtracting what
			   // is already invoiced.
			   double dRemainingInvQty = oOrderLine.getOrdered_Qty() + oOrderLine.getTran_Discrepancy_Quantity() - oOrderLine.getInvoiced_Qty();			
			   dInvPricingQty = (dRemainingPricQty * dInvPricingQty) / (dRemainingInvQty);
			}
		}
		return dInvPricingQty;
	}

	/**
	 * Puts the detail on the invoice in colInvoice whose derived-from key matches, or starts a new
	 * invoice with that key.
	 */
	private static void addLineToInvoice( YFSContext oEnv, YFS_Order_Header oOrder, List colInvoice, YFS_Order_Invoice_Detail oInvoiceLine, Map invoiceLineMap ) {
		String derivedFromOrderKey = null;
		String origOrderLineKey = null;

		//for return, group invoices by the derived from order
		if( oOrder.isReturn() ) {
			YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
			derivedFromOrderKey = oOrderLine.getDerived_From_Order_Header_Key();
			origOrderLineKey = oOrderLine.getOrig_Order_Line_Key();
			// The original order line is only consulted when the line itself has no derived-from
			// key.
			if( YFCUtils.isVoid(derivedFromOrderKey) && ! YFCUtils.isVoid(origOrderLineKey) ) {
				//derived from is not populated; take it from the original order line
				YFS_Order_Line oParentOrderLine = oOrder.getOrderLine(oEnv, origOrderLineKey, 0l, 0l);
				derivedFromOrderKey = oParentOrderLine.getDerived_From_Order_Header_Key();
			}
			//for DS lines, take derived from of the first associated product line that is being invoiced
			if( YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") ) {
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = null;
				YFS_Order_Invoice_Detail oProdInvoiceLine = null;
				List oProdLineAssociations = oOrderLine.getProductLineAssociationList();
				for (java.util.Iterator i = oProdLineAssociations.iterator(); i.hasNext();) {
					oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
					// Keys of invoiceLineMap are order line keys, so the lookup uses the product
					// line's key; no match leaves derivedFromOrderKey from the earlier steps.
					oProdInvoiceLine = (YFS_Order_Invoice_Detail) invoiceLineMap.get( oProdSerAssoc.getProduct_Line_Key() );
					if( oProdInvoiceLine != null ) {
						derivedFromOrderKey = oProdInvoiceLine.getOrderLine().getDerived_From_Order_Header_Key();
						break;
					}
				}
			}
		}
		
		//add the line to the invoice with the same derived from order, or create a new invoice
		boolean found = false;
		// Invoices are only created here when no key matches, so the list holds at most one
		// invoice per key and this loop attaches the line at most once.
		for(Iterator i = colInvoice.iterator(); i.hasNext();){
			YFS_Order_Invoice oInvoice = (YFS_Order_Invoice)i.next();
			if( YFCUtils.equals(derivedFromOrderKey, oInvoice.getDerived_From_Order_Header_Key()) ) {
				found = true;
				oInvoiceLine.setOrderInvoice(oInvoice);
				oInvoice.addLineDetail(oInvoiceLine);
			}
		}
		
		if( ! found ) {
			// New invoices copy transaction id, order key, order number and currency from the
			// order header.
			YFS_Order_Invoice oInvoice = YFS_Order_Invoice.newInstance(oEnv);
			oInvoice.setAttribute("TransactionId", oOrder.getTransactionId());
			oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			oInvoice.setOrder_No(oOrder.getOrder_No());
			oInvoice.setCurrency(oOrder.getCurrency());
			oInvoice.setDerived_From_Order_Header_Key(derivedFromOrderKey); 
			oInvoice.setOrderHeader(oOrder); 
			
			// Every invoice built here gets type ORDER and the creation reason
			// ON_LAST_UNIT_CANCEL.Y.
			oInvoice.setInvoice_Type("ORDER");
			oInvoice.setInvoice_Creation_Reason("ON_LAST_UNIT_CANCEL.Y");
			// Adds through the line detail list directly, while the matching path above uses
			// addLineDetail.
			oInvoice.getLineDetailList().add(oInvoiceLine);
			oInvoiceLine.setOrderInvoice(oInvoice);
			colInvoice.add(oInvoice);
		}
	}
	
}
