/*
 * Removes zero-valued line charges, header charges and taxes from lists in place, and adds invoice
 * lines for delivery service lines that are associated with product order lines.
 * addDeliveryInvoiceLines walks an invoice line map keyed by order line key. For each product line
 * with a delivery association, buildInvoiceLineForDelivery creates or updates one invoice detail
 * for the associated service line in a separate map. That map is merged into the input map only
 * after the walk ends. The delivery quantity adds up across product lines and is then capped by
 * what is still left to invoice on the delivery line.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the common class used for invoice creation
 * 
 */
public class YFSInvoiceCreationCommon {
	/**
	 * Removes every line charge whose amount, per-line charge and per-unit charge all compare
	 * equal to zero under YFCDoubleUtils.equals; a charge with any one nonzero field is kept.
	 */
	static void filterZeroLineCharges(List colLineCharges) {

		YFS_Line_Charges oLineCharges = null;
		for (int i = 0; i < colLineCharges.size(); i++) {
			oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);

			if (YFCDoubleUtils.equals(oLineCharges.getChargeamount(), 0)
					&& YFCDoubleUtils.equals(oLineCharges.getChargeperline(), 0)
					&& YFCDoubleUtils.equals(
							oLineCharges.getChargeperunit(), 0)) {
				colLineCharges.remove(i);
				// After a removal the next element shifts into index i, so stepping i back makes
				// the loop check that slot again; for example, zeros at indexes 0 and 1 are both
				// removed.
				i--;
			}
		}
	}

	/**
	 * Removes header charges whose single charge value compares equal to zero, using the same
	 * remove-and-step-back loop as the line charge filter.
	 */
	static void filterZeroHeaderCharges(List colHeaderCharges) {

		YFS_Header_Charges oHeaderCharges = null;
		for (int i = 0; i < colHeaderCharges.size(); i++) {
			oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);

			// use epsilon comparsion
			if (YFCDoubleUtils.equals(oHeaderCharges.getCharge(), 0)) {
				colHeaderCharges.remove(i);
				i--;
			}
		}
	}

	/**
	 * Removes a tax only when both its percentage and its amount are zero, so a tax with zero
	 * percentage but a nonzero amount stays in the list.
	 */
	static void filterZeroTaxes(List colTaxes) {

		YFS_Tax_Breakup oTax = null;
		for (int i = 0; i < colTaxes.size(); i++) {
			oTax = (YFS_Tax_Breakup) colTaxes.get(i);

			// use epsilon comparsion
			if (YFCDoubleUtils.equals(oTax.getTax_Percentage(), 0)
					&& YFCDoubleUtils.equals(oTax.getTax(), 0)) {
				colTaxes.remove(i);
				i--;
			}
		}
	}



		/**
		 * Each map value must be a YFS_Order_Invoice_Detail whose order line is set. Delivery
		 * details are keyed by the delivery line's order line key, so putAll replaces any existing
		 * entry that has the same key.
		 */
		public static void addDeliveryInvoiceLines(YFSContext oEnv,
				Map invoiceLineMap) {
			YFS_Order_Invoice_Detail oInvoiceLine = null;
			YFS_Order_Line oOrderLine = null;
			Map deliveryLineMap = new HashMap(); // deliveries cannot be added while
													// iterating the existing loop.
			for (Iterator keyIterator = invoiceLineMap.keySet().iterator(); keyIterator
					.hasNext();) {
				String orderLineKey = (String) keyIterator.next();
				oInvoiceLine = (YFS_Order_Invoice_Detail) invoiceLineMap
						.get(orderLineKey);
				oOrderLine = oInvoiceLine.getOrderLine();
				if ((oOrderLine.getDeliveryLineAssociationList() != null)
						&& (oOrderLine.getDeliveryLineAssociationList().size() > 0)) {
					// The invoice map is still being iterated at this point, so new delivery
					// details go into deliveryLineMap and not into invoiceLineMap.
					buildInvoiceLineForDelivery(oEnv, oOrderLine, oInvoiceLine,
							invoiceLineMap, deliveryLineMap);
				}
			}

			// add delivery lines to invoice line object
			invoiceLineMap.putAll(deliveryLineMap);

		}

		private static void buildInvoiceLineForDelivery(YFSContext oEnv,
				YFS_Order_Line oProdOrderLine, YFS_Order_Invoice_Detail oProdInvoiceLine,
				Map invoiceLineMap, Map deliveryLineMap) {

			// Only the first delivery association of the product line is used.
			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) oProdOrderLine
					.getDeliveryLineAssociationList().get(0);
			YFS_Order_Line oDeliveryLine = oProdSerAssoc.getServiceLine();
			String deliveryLineKey = oDeliveryLine.getOrder_Line_Key();
			YFS_Order_Invoice_Detail oInvoiceLine = null;

			// check if the delivery line is already there
			// in the delivery line map
			if (!deliveryLineMap.containsKey(deliveryLineKey)) {
				oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
				oInvoiceLine.setOrderLine(oDeliveryLine);

				oInvoiceLine.setOrder_Line_Key(oDeliveryLine.getOrder_Line_Key());
				oInvoiceLine.setPrime_Line_No(oDeliveryLine.getPrime_Line_No());
				oInvoiceLine.setSub_Line_No(oDeliveryLine.getSub_Line_No());

				oInvoiceLine.setUnit_Price(oDeliveryLine.getUnit_Price());
				deliveryLineMap.put(deliveryLineKey, oInvoiceLine);
			} else {
				oInvoiceLine = (YFS_Order_Invoice_Detail) deliveryLineMap
						.get(deliveryLineKey);
			}

			YFS_Item oItem = (YFS_Item) oDeliveryLine.getItemDetails(false);

			// With no item, or an ordering quantity strategy other than "ENT", the product line's
			// shipped quantity is added; products shipping 2 and 3 give 5. Otherwise the quantity
			// is reset to ordered minus invoiced on the delivery line.
			if ((oItem == null)
					|| !YFCCommon.equals(oItem.getOrdering_Quantity_Strategy(),
							"ENT")) {
				// simply add the product line's shipped quantity
				// to the existing quantity on the delivery.
				oInvoiceLine.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped()
						+ oProdInvoiceLine.getQuantity_Shipped());
			} else {
				oInvoiceLine
						.setQuantity_Shipped(oDeliveryLine.getOrdered_Qty()
								- oDeliveryLine.getInvoiced_Qty());
			}

			// set the pricing quantity
			oInvoiceLine.setPricing_Quantity(oInvoiceLine.getQuantity_Shipped());

			// reduce the qty if it has already been invoiced
			if (oDeliveryLine.getInvoiced_Qty() + oInvoiceLine.getQuantity_Shipped() > oDeliveryLine
					.getOrdered_Qty()) {
				// Caps shipped quantity at what remains to invoice; with ordered 10, invoiced 7
				// and shipped 5, 7+5 exceeds 10, so shipped becomes 3.
				oInvoiceLine.setQuantity_Shipped(oDeliveryLine.getOrdered_Qty()
						- oDeliveryLine.getInvoicedQty());
			}

			// Pricing quantity is capped on its own against the actual pricing quantity, so it can
			// end up different from the shipped quantity.
			if ((oDeliveryLine.getInvoiced_Pricing_Quantity() + oInvoiceLine
					.getPricing_Quantity()) > oDeliveryLine
					.getActual_Pricing_Quantity()) {
				oInvoiceLine.setPricing_Quantity(oDeliveryLine
						.getActual_Pricing_Quantity()
						- oDeliveryLine.getInvoiced_Pricing_Quantity());
			}

			// remove line if quan shipped and pricing quan is 0
			if ((oInvoiceLine.getQuantity_Shipped() == 0)
					&& (oInvoiceLine.getPricing_Quantity() == 0)) {
				// Once dropped from the map, a later product line for the same delivery finds no
				// entry and starts a fresh detail from zero.
				deliveryLineMap.remove(deliveryLineKey);

			}
			// Quantity takes the shipped value after the caps, and this runs even when the detail
			// was just dropped from the map.
			oInvoiceLine.setQuantity(oInvoiceLine.getQuantity_Shipped());

		}

}
