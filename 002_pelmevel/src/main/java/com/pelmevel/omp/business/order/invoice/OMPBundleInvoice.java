/*
 * Builds and prices invoices for a given set of order lines and quantities.
 * createInvoiceForBundleLine passes the line-to-quantity map to buildInvoiceList, which makes one
 * invoice detail per order line with its quantities, unit price and pricing quantity, then groups
 * the details into invoices through addLineToInvoice. Details are grouped by derived-from order
 * header key, which is looked up only for return orders and otherwise stays null. The finished
 * invoice list is handed to YFSInvoiceCreation.priceAndCreateInvoices with the order's transaction
 * id.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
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
import java.util.List;
import java.util.Map;

public class OMPBundleInvoice {

    
    /**
     * Entry point: each map value is the quantity to invoice for its order line key.
     */
    public static void createInvoiceForBundleLine(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            Map<YFS_Order_Line,Double> lineQtyMap) {
        
        List<YFS_Order_Invoice> colInvoice = buildInvoiceList(oEnv, oOrderHeader, lineQtyMap);
        List<YFS_Order_Invoice> createdInvoiceList = new ArrayList<YFS_Order_Invoice>();
        YFSInvoiceCreation.priceAndCreateInvoices(oEnv, oOrderHeader, null, colInvoice, oOrderHeader.getTransactionId(),
                createdInvoiceList);
        
    }
    
    private static List<YFS_Order_Invoice> buildInvoiceList(YFSContext oEnv, YFS_Order_Header oOrder, Map<YFS_Order_Line,Double> lineQtyMap) {
        
        // Keyed by order line key, so two map entries with the same key would leave only the later
        // detail.
        Map<String, YFS_Order_Invoice_Detail> invoiceLineMap = new HashMap<String, YFS_Order_Invoice_Detail>();
        
        for(Map.Entry<YFS_Order_Line,Double> entry: lineQtyMap.entrySet()) {
            
            YFS_Order_Line oOrderLine = entry.getKey();
            Double qty= entry.getValue();
            YFS_Order_Invoice_Detail oInvoiceLine = null;
            double dInvPricingQty = 0.0;

                // One new detail per order line, filled from the line by fillInvoiceLine after the
                // quantities and unit price are set.
                oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);

                // Add quantity shipped and quantity
                oInvoiceLine.setQuantity_Shipped(qty);
                oInvoiceLine.setQuantity(qty);

                // Set the unit price
                oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());

                YFSInvoiceCreation.fillInvoiceLine(oEnv, oInvoiceLine, oOrderLine);

                // The detail is stored before its pricing quantity is set, which is fine because
                // the map holds the same object that is updated below.
                invoiceLineMap.put(oOrderLine.getOrder_Line_Key(), oInvoiceLine);

                // The computed amount is added to whatever pricing quantity the detail already
                // holds after fillInvoiceLine.
                dInvPricingQty = computeInvoicedPricingQty(oEnv, oOrderLine, qty);
                // Set the pricing quantity
                oInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity()
                        + dInvPricingQty);
            }

        List<YFS_Order_Invoice> colInvoice = new ArrayList<YFS_Order_Invoice>();
        
         // Grouping runs only after every detail has its final pricing quantity, so the additional
         // price details copy the finished value; HashMap order means invoice order in the list is
         // not fixed.
         for (YFS_Order_Invoice_Detail oInvoiceLine : invoiceLineMap.values())
         {
             addLineToInvoice(oEnv, oOrder, colInvoice, oInvoiceLine, invoiceLineMap);
         }
         return colInvoice;
    }

    /**
     * Returns qty unchanged when the line's UOM equals its pricing UOM.
     */
    private static double computeInvoicedPricingQty(YFSContext oEnv, YFS_Order_Line oOrderLine, double qty) {
        double dInvPricingQty = qty;
        if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM()))
        {
            // UOM differs from pricing UOM: bundles take the whole actual
            // pricing quantity.
    
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") || YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
            {
                // PS and DS lines take the full actual pricing quantity, whatever qty is.
                dInvPricingQty = oOrderLine.getActual_Pricing_Quantity();
            }
            // Other items: prorate the remaining pricing quantity
            else 
          {
              double dRemainingPricQty = oOrderLine.getActual_Pricing_Quantity()
                        - oOrderLine.getInvoiced_Pricing_Quantity();
              double dRemainingInvQty = oOrderLine.getOrdered_Qty()
                        + oOrderLine.getTran_Discrepancy_Quantity()
                        - oOrderLine.getInvoiced_Qty();
              // Example: actual pricing 100, already invoiced 40, so 60 remain; ordered 10 plus
              // discrepancy 0 minus invoiced 4 leaves 6; for qty 3 the result is 60 * 3 / 6 = 30.
              // A remaining quantity of zero gives Infinity or NaN, since this is double division.
              dInvPricingQty = (dRemainingPricQty * dInvPricingQty) / dRemainingInvQty;
          }
       }
        return dInvPricingQty;
    }
    
    /**
     * Finds or creates the invoice for the detail's grouping key, attaches the detail, and adds
     * one detail per additional line price.
     */
    private static void addLineToInvoice(YFSContext oEnv, YFS_Order_Header oOrder,
            List<YFS_Order_Invoice> colInvoice, YFS_Order_Invoice_Detail oInvoiceLine,
            Map<String, YFS_Order_Invoice_Detail> invoiceLineMap)
    {
        String derivedFromOrderKey = null;
        String origOrderLineKey = null;

        // The derived from key should be set from the orig order line.
        // Invoices are grouped based on derived from.

        if (oOrder.isReturn())
        {
            // Only return orders look up a grouping key.
            YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
            derivedFromOrderKey = oOrderLine.getDerived_From_Order_Header_Key();
            origOrderLineKey = oOrderLine.getOrig_Order_Line_Key();
            // If this order line has no derived from order key, take it
            // from the original order line.
            if (YFCUtils.isVoid(derivedFromOrderKey) && !YFCUtils.isVoid(origOrderLineKey))
            {
                // Get the original order line
                YFS_Order_Line oParentOrderLine = oOrder
                        .getOrderLine(oEnv, origOrderLineKey, 0L, 0L);
                // Assumes the original line exists on this order, since the result is dereferenced
                // directly.
                derivedFromOrderKey = oParentOrderLine.getDerived_From_Order_Header_Key();
            }

            // A DS line takes its key from the first associated product line that is also being
            // invoiced in this batch, which overrides the key found above.
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
            {
                List<YFS_Order_Prod_Ser_Assoc> oProdLineAssociations = oOrderLine
                        .getProductLineAssociationList();
                for (YFS_Order_Prod_Ser_Assoc oProdSerAssoc : oProdLineAssociations)
                {
                    YFS_Order_Invoice_Detail oProdInvoiceLine = invoiceLineMap
                            .get(oProdSerAssoc.getProductLine().getOrder_Line_Key());
                    if (oProdInvoiceLine != null)
                    {
                        derivedFromOrderKey = oProdInvoiceLine.getOrderLine()
                                .getDerived_From_Order_Header_Key();
                        break;
                    }
                }
            }
        }

        // Linear search: the first invoice with an equal key is reused.
        YFS_Order_Invoice oInvoice = null;
        // Check if there is any other line that belongs to this invoice
        for (YFS_Order_Invoice inv : colInvoice)
        {
            // Check if the invoices derived from field is the same as the one
            // which needs to be pushed.
            if (YFCUtils.equals(derivedFromOrderKey, inv.getDerived_From_Order_Header_Key()))
            {
                oInvoice = inv;
                break;
            }
        }

        // None of the other invoice lines form this invoice. So create a new
        // invoice
        if (null == oInvoice)
        {
            // Newly created invoice is added to colInvoice so that later details with the same key
            // join it.
            oInvoice = YFS_Order_Invoice.newInstance(oEnv);
            oInvoice.setAttribute("TransactionId", oOrder.getTransactionId());
            oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
            oInvoice.setOrder_No(oOrder.getOrder_No());
            oInvoice.setCurrency(oOrder.getCurrency());
            oInvoice.setDerived_From_Order_Header_Key(derivedFromOrderKey);
            oInvoice.setOrderHeader(oOrder);
            oInvoice.setInvoice_Type("ORDER");
            oInvoice.setInvoice_Creation_Reason("ON_LAST_UNIT_CANCEL.Y");
            colInvoice.add(oInvoice);
        }

        // Assign the invoice to the invoice line
        oInvoiceLine.setOrderInvoice(oInvoice);
        oInvoice.addLineDetail(oInvoiceLine);

        // Create price lines and add them to the invoice
        List<YFS_Additional_Line_Price> colOrderPriceLines = oInvoiceLine.getOrderLine()
                .getAdditional_Line_PriceList();
        // Each additional line price becomes its own detail on the same invoice.
        for (YFS_Additional_Line_Price oOrderPriceLine : colOrderPriceLines)
        {
            // Invoice line for the additional line price
            YFS_Order_Invoice_Detail alpInvoice = YFS_Order_Invoice_Detail.newInstance(oEnv);
            // Set the unit price
            alpInvoice.setUnit_Price(oOrderPriceLine.getPrice());
            YFSInvoiceCreation.fillInvoiceLine(oEnv, alpInvoice, oInvoiceLine.getOrderLine());
            alpInvoice.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped());
            alpInvoice.setQuantity(oInvoiceLine.getQuantity());
            // Quantities and pricing quantity are copied from the parent detail, so the price line
            // is charged on the same amount.
            alpInvoice.setPricing_Quantity(oInvoiceLine.getPricing_Quantity());
            alpInvoice.setOrderInvoice(oInvoice);
            oInvoice.addLineDetail(alpInvoice);
            alpInvoice.setAdditional_Line_Price_Key(oOrderPriceLine
                    .getAdditional_Line_Price_Key());
            alpInvoice.setAdditional_Line_Price(oOrderPriceLine);
            // Linked both ways, from the detail to the price record and from the price record to
            // the detail.
            oOrderPriceLine.addOrder_Invoice_Detail(alpInvoice);
        }
    }
}
