/*
 * Abstract order invoice detail entity whose methods are all abstract: charge and tax list
 * accessors, a first-shippable-release flag, links to a YFS_Order_Invoice and an order line, read
 * and get pairs, population from header lists, charge and tax total fixing, and copying.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public abstract class YFS_Order_Invoice_Detail extends  YFS_Order_Invoice_DetailBase {
    public abstract List getInvoiceDetailCharges();
    public abstract void setInvoiceDetailCharges(List invoiceDetailCharges);
    public abstract List getInvoiceDetailTaxes();
    public abstract void setInvoiceDetailTaxes(List invoiceDetailTaxes);
    
    /**
     * The same flag pair as on YFS_Order_Invoice; nothing in either class keeps the two values in
     * step.
     */
    public abstract void setIsFirstShippableRelease(boolean isFirstShippableRelease);
    public abstract boolean isFirstShippableRelease();

    public abstract void readOrderLine(YFSContext ycpContext, boolean bReload);
    
    public abstract void setOrderInvoice(YFS_Order_Invoice newOrderInvoice);
    
    public abstract YFS_Order_Invoice getOrderInvoice();

    public abstract void readCharges(YFSContext ycpContext, boolean bReload);
    public abstract List getCharges(YFSContext ycpContext, boolean bReload);

    public abstract void readTaxes(YFSContext ycpContext, boolean bReload);
    public abstract List getTaxes(YFSContext ycpContext, boolean bReload);
    
    /**
     * Has the same context, raw list and bDoCopyBehaviour shape as populateChargesFromHeader and
     * populateOrderLineFromList below and as populateInvoiceCollectionListFromHeader on
     * YFS_Order_Invoice.
     */
    public abstract void populateTaxesFromHeader(YFSContext ycpContext,
            List orderInvoiceTaxes, boolean bDoCopyBehaviour);
    
    public abstract void populateChargesFromHeader(YFSContext ycpContext,
            List orderInvoiceCharges, boolean bDoCopyBehaviour);

    /**
     * Populates the order line from the given list.
     */
    public abstract void populateOrderLineFromList(YFSContext ycpContext,
            List copyFromOrderLineList, boolean bDoCopyBehaviour);
      
 
    /**
     * Both this and fixInvoiceDetailTaxTotal return a double, but only the tax version declares
     * YFCException in its throws clause.
     */
    public abstract double fixInvoiceDetailChargeTotal(YFSContext ycpContext,
            boolean createCharges, boolean logChanges);

    public abstract double setNewTaxes(YFSContext ycpContext, List newTaxesList);

    /**
     * Returns the detail type itself, so callers get a typed copy without casting.
     */
    public abstract YFS_Order_Invoice_Detail copyObject();    
    
    /**
     * Returns the order line of this invoice detail.
     * @param bReload
     * @return the order line
     */
    public abstract YFS_Order_Line getOrderLine(YFSContext ycpContext, boolean bReload);
    
    public abstract  double fixInvoiceDetailTaxTotal(YFSContext ycpContext,
            boolean creTaxes) throws YFCException ;
    
}
