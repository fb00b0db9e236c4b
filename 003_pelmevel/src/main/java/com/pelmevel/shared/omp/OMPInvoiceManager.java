package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

/**
 * Management Interface for invoices.
 */
public interface OMPInvoiceManager {

    /**
     * @param epcContext for the order being priced
     * @param deliveryInvoice object to be priced
    */
    public   void calculatePricingForInvoice(YFSContext epcContext, YFS_Order_Invoice deliveryInvoice)
;

    /**
     * This routine is called to price and create an invoice.
     */
    public void priceAndCreateInvoices(YFSContext epcContext, YFS_Order_Header orderHeader, YFS_Shipment shipment,
            List invoiceLineList, String invoiceType, List deliveryInvoices);

    /**
     * This routine is called to create an invoice detail line.
     */
    public void fillInvoiceLine(YFSContext epcContext, YFS_Order_Invoice_Detail deliveryInvoiceDetail,
            YFS_Order_Line orderLine);


    /**
     * Builds one output document from the given invoice headers; the document type is supplied by
     * the caller rather than read from each header.
     */
    public YFCDocument createOutput(YFSContext epcContext, List invoiceHeaderList, String documentType);

    /**
     * This routine is called to add invoice detail lines for delivery method.
     */
    public void addDeliveryInvoiceLines(YFSContext epcContext, Map batchedLinesByDeliveryMethod);

    /**
     * Records that the invoice header was created, using the given element as the data that
     * accompanies the record.
     */
    void recordInvoiceCreation(YFSContext epcContext, YFS_Order_Invoice invoiceHeader, YFCElement element);

    /**
     * Returns the invoice number to assign; the order, shipment and invoice are all passed so the
     * number can depend on any of them.
     */
    String getNextInvoiceNo(YFSContext epcContext, YFS_Order_Header orderHeader, YFS_Shipment shipment, YFS_Order_Invoice deliveryInvoice
);

    /**
     * Processes invoices that already exist for a shipment, before new ones are created for it.
     */
    void handlePrecreatedInvoices(YFSContext epcContext, YFS_Shipment shipment
);

    /**
     * Same handling as the shipment form, but scoped to a whole order header instead of a single
     * shipment.
     */
    void handlePrecreatedInvoices(YFSContext epcContext, YFS_Order_Header orderHeader
);
}
