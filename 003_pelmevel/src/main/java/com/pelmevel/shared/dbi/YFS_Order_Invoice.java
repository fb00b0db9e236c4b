/*
 * Abstract order invoice entity that implements IOMPChargeTransactionMappableGrouping and holds
 * one protected shipment field; every other member is abstract. Subclasses supply paired flag
 * setters and getters, discount and charge totals, read and get methods that take a context and a
 * reload flag, merging of new charges, taxes and lines, copying, and links to a shipment, a
 * release and an order header.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceBase;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.List;

public abstract class YFS_Order_Invoice extends YFS_Order_InvoiceBase implements IOMPChargeTransactionMappableGrouping {

    /**
     * The only state declared in this class; nothing here assigns it, so it stays null until
     * subclass or same-package code sets it.
     */
    protected YFS_Shipment oShipment = null;

    /**
     * Each of the seven setIs methods in this block has a matching is getter after it; all are
     * abstract, so the subclass decides where each flag is stored.
     */
    public abstract void setIsForCompleteOrder(boolean isForCompleteOrder);
    public abstract void setIsLastInvoice(boolean isLastInvoice);
    public abstract void setIsForShipment(boolean isForShipment);
    public abstract void setIsForRelease(boolean isForRelease);
    public abstract void setIsForAdjustment(boolean isForAdjustment);
    /**
     * 
     * @param isFirstShippableRelease whether this invoice is for the first shippable release
     */
    public abstract void setIsFirstShippableRelease(boolean isFirstShippableRelease);
    /**
     * 
     * @param isForInvoiceCreation whether this invoice is being created
     */
    public abstract void setIsForInvoiceCreation(boolean isForInvoiceCreation);
    public abstract boolean isForCompleteOrder();
    public abstract boolean isLastInvoice();
    public abstract boolean isForShipment();
    public abstract boolean isForRelease();
    public abstract boolean isForAdjustment();
    public abstract boolean isFirstShippableRelease();
    public abstract boolean isForInvoiceCreation();
    public abstract double getTotalDiscount();
    public abstract double getDiscount();
    public abstract double getTotalOtherCharges();
    public abstract double getTotalOtherChargesNoDiscount();
    public abstract double getOtherChargesNoDiscount();
    public abstract void readOrderHeader(YFSContext ycpContext, boolean bReload) ;
    public abstract void readShipment(YFSContext ycpContext,
            boolean bReload);
    public abstract void setOrderRelease(YFS_Order_Release release);
    public abstract YFS_Order_Release getOrderRelease();    
    /**
     * Each of the five read methods from here through readHeaderLineTaxes returns void and has a
     * get counterpart with the same context and reload parameters that returns a raw List.
     */
    public abstract void readCharges(YFSContext ycpContext, boolean bReload);
    public abstract List getCharges(YFSContext ycpContext, boolean bReload);
    public abstract void readCollectionDetails(YFSContext ycpContext,
            boolean bReload);
    public abstract List getCollectionDetails(YFSContext ycpContext,
            boolean bReload);
    public abstract void readLineCharges(YFSContext ycpContext, boolean bReload);
    public abstract List getLineCharges(YFSContext ycpContext, boolean bReload);
    public abstract void readTaxes(YFSContext ycpContext, boolean bReload);
    public abstract List getTaxes(YFSContext ycpContext, boolean bReload);
    public abstract void addTaxesList(List taxInvoiceList);
    public abstract void addTax(YFS_Tax_Breakup newOrderInvoiceTax);
    public abstract void readHeaderLineTaxes(YFSContext ycpContext,
            boolean bReload);
    public abstract List getHeaderLineTaxes(YFSContext ycpContext, boolean bReload);
    public abstract List getLines(YFSContext ycpContext, boolean bReload);
    public abstract void readHeaderPriceRelatedData(YFSContext ycpContext,
            boolean bReload);    
    public abstract void readPriceRelatedDataForAllLines(YFSContext ycpContext,
            boolean bReload);      
    public abstract void populateInvoiceCollectionListFromHeader(YFSContext ycpContext,
            List orderCollectionList, boolean bDoCopyBehaviour);
    /**
     * Unlike setNewTaxes below, this takes bJustNew and bDoCopyBehaviour flags; both return a
     * double rather than void.
     */
    public abstract double setNewCharges(YFSContext ycpContext, List newChargesList, boolean bJustNew,
            boolean bDoCopyBehaviour);
    public abstract double setNewTaxes(YFSContext ycpContext, List newTaxesList);
    public abstract void addLineTaxesList(List newLineTaxesList);
    public abstract void addLineChargesList(List newLineChargesList);
    
    public abstract String getShipNode();
    public abstract void setShipNode(String newValue);
    
    /**
     * The return type is YFS_Order_Invoice, so callers get a typed copy without casting; how deep
     * the copy goes is left to the subclass.
     */
    public abstract YFS_Order_Invoice copyObject();
    
    public abstract void setLines(YFSContext ycpContext, List newList);
    
    public abstract YFS_Shipment getShipment(YFSContext ycpContext, boolean reload);
    
    public abstract YFS_Order_Header getOrderHeader(YFSContext ycpContext, boolean reload);
    
    /**
     * Overloaded with the four-argument form that adds initCharges; both are abstract, so a
     * subclass must implement each.
     */
    public abstract void updateLinesWithKeys(YFSContext ycpContext, YFS_Order_Header header, boolean set);
    
    public abstract void updateLinesWithKeys(YFSContext ycpContext,
            YFS_Order_Header header, boolean set, boolean initCharges);
    
    public abstract void propogatePrecreated(YFSContext ycpContext, YFS_Order_Header newlyCreatedOrder);
    
    public abstract YFCDataBuf getRuleMap();
	/**
	 * The summary is parameterised on YFS_Order_Header, so only summaries of that entity type are
	 * accepted.
	 */
	public abstract void initInvoiceForMapping(
			IOMPChargeSummary<YFS_Order_Header> summary);
    
}
