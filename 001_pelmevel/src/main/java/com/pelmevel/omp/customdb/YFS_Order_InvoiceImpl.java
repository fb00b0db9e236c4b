/*
 * Extends the stored invoice record with cached loading of its charges, taxes and collections,
 * charge and tax totals, header-tax recalculation input, XML output, order-line matching and a
 * payment-mapping role. Each read method fills a public list from the record's own getter the
 * first time, or again when bRefresh is true, and its get wrapper returns that list. setNewCharges
 * replaces the header charges, updates Other_Charges and Total_Amount, and can call
 * YFSPrice.recalculateHeaderTax with the struct built by getTaxCalculationStruct, then pass the
 * new taxes to setNewTaxes. The totals methods take document type, enterprise and seller from the
 * order header, or from the shipment when there is no header. The mapping methods delegate to the
 * OMPMappingGroupData held in mappingData.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.struct.OMPMappingGroupData;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_InvoiceImpl extends YFS_Order_Invoice implements YFSAPILiterals, YFSConsts, YFSErrors
{

    /**
     * Cached by readOrderHeader; a null value means it has not been read yet.
     */
    protected YFS_Order_Header oOrderHeader = null;
    protected YFS_Order_Release oOrderRelease = null;
    /**
     * These lists are loaded lazily and a null value means not read yet. The read methods replace
     * a null source list with an empty one, so a loaded list is never null.
     */
    public List colCollectionDetails = null;
    public List colInvoiceHdrCharges = null;
    /**
     * Holds only the header-level tax breakups (those with no line key), taken from
     * colInvoiceHeaderLineTaxes or set directly by setNewTaxes.
     */
    public List<YFS_Tax_Breakup> colInvoiceHdrTaxes = null;
    public List colInvoiceLineCharges = null;
    /**
     * Holds the header and line tax breakups together; addLineTaxesList appends to it without
     * removing duplicates.
     */
    public List<YFS_Tax_Breakup> colInvoiceHeaderLineTaxes = null;
    private boolean isThisForCompleteOrder = false;
    /**
     * getTaxCalculationStruct passes this to the tax calculation input as bLastInvoice.
     */
    private boolean isThisLastInvoice = false;
    /**
     * Used to check if we are in the confirm shipment flow
     */
    private boolean isThisForShipment = false;

    /**
     * Used to check if invoice is created for release
     */
    private boolean isThisForRelease = false;

    /**
     * Set when we are doing an adjustment
     */
    private boolean isThisForAdjustment = false;

    /**
     * Used to check if this is the first shippable release
     */
    private boolean isThisFirstShippableRelease = false;

    /**
     * Used to check if this is the create path
     */
    private boolean isThisForInvoiceCreation = false;

    public void setIsForCompleteOrder(boolean b)
    {
    	this.isThisForCompleteOrder = b;
    }

    public void setIsLastInvoice(boolean b)
    {
    	this.isThisLastInvoice = b;
    }

    public void setIsForShipment(boolean b)
    {
    	this.isThisForShipment = b;
    }

    public void setIsForRelease(boolean b)
    {
    	this.isThisForRelease = b;
    }

    public void setIsForAdjustment(boolean b)
    {
    	this.isThisForAdjustment = b;
    }

    public void setIsFirstShippableRelease(boolean b)
    {
    	this.isThisFirstShippableRelease = b;
    }

    public void setIsForInvoiceCreation(boolean b)
    {
    	this.isThisForInvoiceCreation = b;
    }

    public boolean isForCompleteOrder()
    {
    	return isThisForCompleteOrder;
    }

    public boolean isLastInvoice()
    {
    	return isThisLastInvoice;
    }

    public boolean isForShipment()
    {
    	return isThisForShipment;
    }

    public boolean isForRelease()
    {
    	return isThisForRelease;
    }

    public boolean isForAdjustment()
    {
    	return isThisForAdjustment;
    }

    public boolean isFirstShippableRelease()
    {
    	return isThisFirstShippableRelease;
    }

    public boolean isForInvoiceCreation()
    {
    	return isThisForInvoiceCreation;
    }

    /**
     * Returns the total discount on the invoice, header and lines.
     *
     * @return This invoice's total discount.
     */
    public double getTotalDiscount()
    {
    	// Without an order header or a shipment there is nothing to take the document type,
    	// enterprise and seller from, so the discount is zero.
    	if (getOrderHeader() == null && getShipment() == null)
    	{
    		return 0.0;
    	}

    	String sDocType = "";
    	String sEnt = "";
    	String sSellerOrg = "";

    	if (getOrderHeader() == null)
    	{
    		sDocType = getShipment().getDocument_Type();
    		sEnt = getShipment().getEnterprise_Code();
    		sSellerOrg = getShipment().getSeller_Organization_Code();
    	}
    	else
    	{
    		sDocType = getOrderHeader().getDocument_Type();
    		sEnt= getOrderHeader().getEnterprise_Key();
    		sSellerOrg= getOrderHeader().getSeller_Organization_Code();
    	}

    	// Line charges are read from colInvoiceLineCharges as it stands. This method does not load
    	// it; only readLineCharges and addLineChargesList fill it, so one of them must run first
    	// for the line discount to reflect the invoice lines.
    	YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals((YFSContext)this.getDBContext(), colInvoiceLineCharges, sDocType, sEnt, sSellerOrg);
    	// The header part comes from getDiscount, which loads the header charges itself; the line
    	// part comes from the totals computed just above.
    	double dDiscount = this.getDiscount() + oTotals.dLineDiscount;
    	return dDiscount;
    }

    /**
     * Returns the header discount on the invoice.
     *
     * @return This invoice's header discount.
     */
    public double getDiscount()
    {
    	if (getOrderHeader() == null && getShipment() == null)
    	{
    		return 0.0;
    	}
    	YFSContext oEnv = (YFSContext)this.getDBContext();

    	String sDocType = "";
    	String sEnt = "";
    	String sSellerOrg = "";

    	if (getOrderHeader() == null)
    	{
    		sDocType = getShipment().getDocument_Type();
    		sEnt = getShipment().getEnterprise_Code();
    		sSellerOrg = getShipment().getSeller_Organization_Code();
    	}
    	else
    	{
    		sDocType = getOrderHeader().getDocument_Type();
    		sEnt= getOrderHeader().getEnterprise_Key();
    		sSellerOrg= getOrderHeader().getSeller_Organization_Code();
    	}

    	// getCharges with false loads the header charges only if they are not cached yet, then the
    	// helper totals them by charge category for this document type, enterprise and seller.
    	YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals(oEnv, this.getCharges(oEnv, false),
    			sDocType, sEnt, sSellerOrg);
    	double dDiscount = oChargeTotals.dHeaderDiscount;
    	return dDiscount;

    }

    /**
     * Returns the total other charges on the invoice, header and lines.
     *
     * @return This invoice's total other charges.
     */
    public double getTotalOtherCharges()
    {
    	if (getOrderHeader() == null && getShipment() == null)
    	{
    		return 0.0;
    	}

    	String sDocType = "";
    	String sEnt = "";
    	String sSellerOrg = "";

    	if (getOrderHeader() == null)
    	{
    		sDocType = getShipment().getDocument_Type();
    		sEnt = getShipment().getEnterprise_Code();
    		sSellerOrg = getShipment().getSeller_Organization_Code();
    	}
    	else
    	{
    		sDocType = getOrderHeader().getDocument_Type();
    		sEnt= getOrderHeader().getEnterprise_Key();
    		sSellerOrg= getOrderHeader().getSeller_Organization_Code();
    	}

    	// Like getTotalDiscount, this relies on colInvoiceLineCharges having been loaded already;
    	// the header part is the stored Other_Charges field, not a fresh total.
    	YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals((YFSContext)this.getDBContext(), colInvoiceLineCharges, sDocType, sEnt, sSellerOrg);
    	double d = this.getOther_Charges() + oTotals.dLineOtherCharges;
    	return d;
    }

    /**
     * Returns the total other charges on the invoice, without discounts.
     *
     * @return This invoice's total other charges with no discounts.
     */
    public double getTotalOtherChargesNoDiscount()
    {
    	// Adds the discounts back to the net charges. For example, total other charges of 85 with
    	// total discounts of 15 give 100.
    	double d = this.getTotalOtherCharges() + this.getTotalDiscount();

    	return d;
    }

    /**
     * Returns the header other charges on the invoice, without discounts.
     *
     * @return This invoice's header other charges with no discounts.
     */
    public double getOtherChargesNoDiscount()
    {
    	// Header-only counterpart: the stored Other_Charges plus the header discount from
    	// getDiscount.
    	double d = this.getOther_Charges() + this.getDiscount();

    	return d;
    }

    public void readOrderHeader(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	// The header is fetched again on refresh or on first use. If none is found, even after a
    	// refresh, YFS10001 is thrown, so callers of getOrderHeader(oEnv, bRefresh) always get a
    	// non-null header.
    	if (bRefresh || oOrderHeader == null)
    	{
    		oOrderHeader = this.getOrderHeader();
    	}
    	if (oOrderHeader == null)
    	{
    		throw new YFCException("YFS10001","");
    	}
    }

    public void populateInvoiceCollectionListFromHeader(YFSContext oEnv, List colInvoiceCollections, boolean bRefresh)
    {
    	// A null input list leaves the current collection list untouched. Otherwise the list is
    	// rebuilt only on refresh or when it was never loaded.
    	if ((bRefresh || !isInvoiceCollectionListLoaded()) && colInvoiceCollections!=null)
    	{
    		List invoiceCollectionList = new ArrayList();

    		int n = colInvoiceCollections.size();
    		for (int i=0; i < n; i++)
    		{
    			YFS_Invoice_Collection oInvoice = (YFS_Invoice_Collection)colInvoiceCollections.get(i);

    			// Only collections whose Order_Invoice_Key equals this invoice's key are kept, and
    			// each is linked back to this invoice so it can reach its parent.
    			if (YFCCommon.equals(oInvoice.getOrder_Invoice_Key(), this.getOrder_Invoice_Key()))
    			{
    				invoiceCollectionList.add(oInvoice);
    				oInvoice.setOrderInvoice(this);
    			}

    		}
    		// readCollectionDetails keeps the list it read earlier in colCollectionDetails until
    		// it is called again with bRefresh true.
    		setInvoiceCollectionList(invoiceCollectionList);
    	}
    }

    public YFS_Order_Header getOrderHeader(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	this.readOrderHeader(oEnv,bRefresh);
    	return oOrderHeader;
    }


    public void readShipment(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	// getShipment always re-reads and reassigns oShipment, so this check only decides whether
    	// that call happens.
    	if (bRefresh || oShipment==null)
    	{
    		oShipment = this.getShipment();
    	}
    }

    public YFS_Shipment getShipment(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	readShipment(oEnv, bRefresh);
    	return oShipment;
    }

    /**
     * Returns the shipment instance held in the transaction cache of the DB context.
     */
    @Override
	public YFS_Shipment getShipment()
    {
    	// The shipment is swapped for the instance in the transaction cache, looked up by its key.
    	// This way every caller in the same DB context works on one shared shipment object, and
    	// changes made through one reference are seen by the others.
    	oShipment = super.getShipment();
    	if (oShipment!=null)
    	{
    		YDMTransactionCache oTranCache = YDMFactory.getCache((YFSContext)this.getDBContext());
    		oShipment = oTranCache.getShipment((YFSContext)this.getDBContext(), oShipment.getShipment_Key());
    	}
    	return oShipment;
    }

    public void setOrderRelease(YFS_Order_Release oInOrderRelease)
    {
    	oOrderRelease = oInOrderRelease;
    }

    public YFS_Order_Release getOrderRelease()
    {
    	return oOrderRelease;
    }

    public void readCharges(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	// A null charge list from the record becomes an empty list, so callers can iterate without
    	// a null check.
    	if (bRefresh || colInvoiceHdrCharges==null)
    	{
    		colInvoiceHdrCharges = this.getInvoiceChargeList();
    		if (colInvoiceHdrCharges == null)
    		{
    			colInvoiceHdrCharges = new ArrayList();
    		}

    		for (Iterator itr = colInvoiceHdrCharges.iterator(); itr.hasNext(); )
    		{
    			YFS_Header_Charges obj = (YFS_Header_Charges)itr.next();
    			// Each header charge is given the invoice's order header, when there is one,
    			// before the totals helpers use it.
    			if (this.getOrderHeader() != null)
    			{
    				obj.setOrderHeader(this.getOrderHeader());
    			}
    		}
    	}
    }

    public List getCharges(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	readCharges(oEnv, bRefresh);
    	return colInvoiceHdrCharges;
    }

    public void readCollectionDetails(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	if (bRefresh || colCollectionDetails==null)
    	{
    		colCollectionDetails = this.getInvoiceCollectionList();
    		if (colCollectionDetails == null)
    		{
    			colCollectionDetails = new ArrayList();
    		}
    	}
    }

    public List getCollectionDetails(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	readCollectionDetails(oEnv, bRefresh);
    	return colCollectionDetails;
    }

    public void readLineCharges(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	if (bRefresh || colInvoiceLineCharges==null)
    	{
    		colInvoiceLineCharges = this.getInvoiceLinesChargeList();
    		if (colInvoiceLineCharges == null)
    		{
    			colInvoiceLineCharges = new ArrayList();
    		}
    	}
    }

    public List getLineCharges(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	readLineCharges(oEnv, bRefresh);
    	return colInvoiceLineCharges;
    }

    public void readTaxes(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	// Taxes are loaded through the combined header-and-line read; getTaxes then returns only
    	// the header part.
    	this.readHeaderLineTaxes(oEnv, bRefresh);
    }

    public List getTaxes(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	readTaxes(oEnv, bRefresh);
    	return colInvoiceHdrTaxes;
    }

    public void addTaxesList(List colInput)
    {
    	// A null list is a no-op. Every element must be a YFS_Tax_Breakup, or the cast fails.
    	if (colInput == null)
    	{
    		return;
    	}
    	for (int i = 0; i < colInput.size(); i++)
    	{
    		YFS_Tax_Breakup oInput = (YFS_Tax_Breakup)colInput.get(i);
    		addTax(oInput);
    	}
    }

    public void addTax(YFS_Tax_Breakup oInput)
    {
    	if (colInvoiceHdrTaxes == null)
    	{
    		colInvoiceHdrTaxes = new ArrayList<YFS_Tax_Breakup>();
    	}

    	// Only header-level breakups (no line key) are added, and an entry already present by
    	// equals is skipped. Line-level breakups passed here are dropped.
    	if (YFCUtils.isVoid(oInput.getLine_Key()))
    		if (!colInvoiceHdrTaxes.contains(oInput))
    			colInvoiceHdrTaxes.add(oInput);
    }

    /*
     * Loads both header and line level taxes; the header taxes (those without a line key)
     * are kept separately in colInvoiceHdrTaxes.
     */
    public void readHeaderLineTaxes(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	// The two caches are refreshed independently. If the combined list was changed after the
    	// header list was built, the header list is re-derived only when bRefresh is true or it is
    	// null.
    	if (bRefresh || colInvoiceHeaderLineTaxes==null)
    	{
    		colInvoiceHeaderLineTaxes = this.getInvoiceTaxBreakupList();
    		if (colInvoiceHeaderLineTaxes == null)
    		{
    			colInvoiceHeaderLineTaxes = new ArrayList();
    		}
    	}
    	if (bRefresh || colInvoiceHdrTaxes==null)
    	{
    		colInvoiceHdrTaxes = new ArrayList<YFS_Tax_Breakup>();

    		for (YFS_Tax_Breakup taxHeaderOrLine : colInvoiceHeaderLineTaxes)
    		{
    			// For example, three breakups of which one carries a line key leave two entries in
    			// the header list, while the combined list keeps all three.
    			if (YFCCommon.isVoid(taxHeaderOrLine.getLine_Key()))
    			{
    				colInvoiceHdrTaxes.add(taxHeaderOrLine);
    			}
    		}
    	}
    }

    public List getHeaderLineTaxes(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	readHeaderLineTaxes(oEnv, bRefresh);
    	return colInvoiceHeaderLineTaxes;
    }

    public List getLines(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	return this.getLineDetailList();
    }

    public void readHeaderPriceRelatedData(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	// Header charges and the combined tax list are loaded here, so the per-line step below can
    	// hand them to each line.
    	this.getCharges(oEnv, bRefresh);
    	this.getHeaderLineTaxes(oEnv, bRefresh);
    }

    public void readPriceRelatedDataForAllLines(YFSContext oEnv, boolean bRefresh) throws YFCException
    {
    	this.readHeaderPriceRelatedData(oEnv, bRefresh);
    	this.getLines(oEnv, bRefresh);
    	List colInvoiceLines = this.getLineDetailList();
    	for (int i=0; i < colInvoiceLines.size(); i++)
    	{
    		YFS_Order_Invoice_Detail oLine = (YFS_Order_Invoice_Detail) colInvoiceLines.get(i);
    		// Each line is linked back to this invoice before it picks up its charges and taxes,
    		// so it can resolve header data through the invoice.
    		oLine.setOrderInvoice(this);
    		oLine.populateChargesFromHeader(oEnv, this.getLineCharges(oEnv, bRefresh), bRefresh);
	    	// Taxes are passed with false because readHeaderPriceRelatedData has just reloaded
	    	// them when bRefresh was set.
	    	oLine.populateTaxesFromHeader(oEnv, this.getHeaderLineTaxes(oEnv, false), bRefresh);
    	}

    }

    /** Set header charges and optionally recalculate header taxes.
     * For an adjustment invoice without charges and without changed tax attributes,
     * taxes are not recalculated and 0 is returned.
     * @return Net change in taxes and charges
     */
    public double setNewCharges(YFSContext oEnv, List colInCharge, boolean bRecomputeTax, boolean bForInvoice) throws YFCException
    {
    	// With neither an order header nor a shipment, the charges are not replaced and no change
    	// is reported.
    	if (this.getOrderHeader() == null && this.getShipment() == null)
    	{
    		return 0.0;
    	}
    	double dOldCharge = this.getOther_Charges();
    	// The given list replaces the cached header charges by reference; getCharges returns it
    	// from now on.
    	this.colInvoiceHdrCharges = colInCharge;

    	String sDocType = "";
    	String sEnt = "";
    	String sSellerOrg = "";

    	if (this.getOrderHeader() == null)
    	{
    		sDocType = getShipment().getDocument_Type();
    		sEnt = getShipment().getEnterprise_Code();
    		sSellerOrg = getShipment().getSeller_Organization_Code();
    	}
    	else
    	{
    		sDocType = getOrderHeader().getDocument_Type();
    		sEnt= getOrderHeader().getEnterprise_Key();
    		sSellerOrg= getOrderHeader().getSeller_Organization_Code();
    	}

    	YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals(oEnv, colInvoiceHdrCharges, sDocType, sEnt, sSellerOrg);
    	double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;

    	// For example, an old Other_Charges of 10, new header other charges of 12.5 and a
    	// Total_Amount of 100 give Other_Charges 12.5, a change of 2.5, and a Total_Amount of
    	// 102.5.
    	setOther_Charges(YFCDoubleUtils.roundOff(dNewOtherCharges));

	double dTotalPriceChange = YFCDoubleUtils.roundOff(dNewOtherCharges - dOldCharge);
	this.setTotal_Amount(this.getTotal_Amount() + dTotalPriceChange);

	// For an adjustment invoice without charges, don't recalculate the tax
	if(YFCCommon.equals(getAttribute("AdjustmentInvoice") , "Y") && !getOrderHeader().getTaxAttrChangedForAdjInv()
			&& (getInvoiceChargeList() == null || getInvoiceChargeList().size() == 0) ){
		// In this case 0.0 is returned even though Other_Charges and Total_Amount were already
		// updated above. The check reads the record's stored invoice charge list, not colInCharge,
		// and it needs an order header.
		return 0.0D;
	}
    	if (bRecomputeTax)
    	{
    		// The header tax is recalculated from the struct built by getTaxCalculationStruct,
    		// which needs an order header. The tax change is added to the charge change, so the
    		// return value covers both.
    		List colNewTax = YFSPrice.recalculateHeaderTax(oEnv, getTaxCalculationStruct(oEnv, bForInvoice),
    				this.getOrderHeader());
    		dTotalPriceChange += setNewTaxes(oEnv, colNewTax);
    	}
    	return dTotalPriceChange;
    }

    /** Set header taxes and update the tax and amount totals.
     *
     * The given taxes are also added to the combined header and line tax list.
     *
     * @return Net change in taxes
     */
    public double setNewTaxes(YFSContext oEnv, List colModTax) throws YFCException
    {
    	if (this.getOrderHeader() == null && this.getShipment() == null)
    	{
    		return 0.0;
    	}

    	String sDocType = "";
    	String sEnt = "";

    	if (this.getOrderHeader() == null)
    	{
    		sDocType = getShipment().getDocument_Type();
    		sEnt = getShipment().getEnterprise_Code();
    	}
    	else
    	{
    		sDocType = getOrderHeader().getDocument_Type();
    		sEnt= getOrderHeader().getEnterprise_Key();
    	}

    	double dOldTax = this.getTax();

        // If colModTax is null, getTaxes below finds no header list and rebuilds it from the
        // combined list, keeping only entries without a line key.
        this.colInvoiceHdrTaxes = colModTax;
	    // The new taxes are also appended to the combined list, which keeps its earlier entries,
	    // so repeated calls keep adding to it.
	    this.addLineTaxesList(colModTax);

        double dNewTax = YFSCharge.calcTaxTotal(oEnv, this.getTaxes(oEnv, false),sDocType,sEnt);
        this.setTax(YFCDoubleUtils.roundOff(dNewTax));
        // For example, an old Tax of 5 and a new total of 7.25 set Tax to 7.25. Total_Tax and
        // Total_Amount then each grow by the rounded change of 2.25.
        double dTotalPriceChange = YFCDoubleUtils.roundOff(dNewTax - dOldTax);
        this.setTotal_Tax(YFCDoubleUtils.roundOff(this.getTotal_Tax() + dTotalPriceChange));
    	this.setTotal_Amount(this.getTotal_Amount() + dTotalPriceChange);

        return dTotalPriceChange;
    }

    public void addLineTaxesList(List colInput)
    {
    	if (colInput == null)
    	{
    		return;
    	}
    	// As in addLineChargesList, a null input is a no-op, a missing list is created, and
    	// entries are appended with no duplicate check.
    	if (colInvoiceHeaderLineTaxes == null)
    	{
    		colInvoiceHeaderLineTaxes = new ArrayList<YFS_Tax_Breakup>();
    	}
    	colInvoiceHeaderLineTaxes.addAll(colInput);
    }

    public void addLineChargesList(List colInput)
    {
    	if (colInput == null)
    	{
    		return;
    	}
    	if (colInvoiceLineCharges == null)
    	{
    		colInvoiceLineCharges = new ArrayList();
    	}
    	colInvoiceLineCharges.addAll(colInput);
    }

    public YFSExtnHeaderTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv, boolean bForInvoice) throws YFCException
    {
    	YFSExtnHeaderTaxCalculationInputStruct extnInStruct = new YFSExtnHeaderTaxCalculationInputStruct();
    	// The order header is dereferenced below without a null check, so this struct can only be
    	// built for an invoice that has one.
    	YFS_Order_Header oOrderHeader = this.getOrderHeader();

    	// Calls that are not for an invoice are flagged as 'Packlist Price' calls
    	if (!bForInvoice)
    	{
    		extnInStruct.bForPacklistPrice = true;
    	}
    	// Adjustment invoices get their invoice mode from the creation reason
      if (YFCCommon.equals(this.getAttribute("AdjustmentInvoice") , "Y"))
		{
		  // For adjustment invoices, a creation reason of ON_INVOICE_COMPLETE.Y maps to the mode
		  // ON_INVOICE_COMPLETE, and any other reason maps to PRICE_CHANGE. Other invoices pass
		  // their invoice type unchanged.
		  if (YFCCommon.equals(this.getInvoice_Creation_Reason(), "ON_INVOICE_COMPLETE.Y"))
		  {
		    	extnInStruct.invoiceMode = "ON_INVOICE_COMPLETE";
		  }
		  else
		  {
		    	extnInStruct.invoiceMode = "PRICE_CHANGE";
		  }
		}
		else
    extnInStruct.invoiceMode=getInvoice_Type();

    	extnInStruct.bForInvoice = bForInvoice;
    	extnInStruct.bLastInvoice = this.isLastInvoice();
    	extnInStruct.invoiceKey = this.getOrder_Invoice_Key();
    	// The ship node is whatever setShipNode stored last, and null if it was never set.
    	extnInStruct.sShipNode = sShipNode;
    	extnInStruct.documentType = oOrderHeader.getDocument_Type();
    	extnInStruct.enterpriseCode = oOrderHeader.getEnterprise_Key();
    	extnInStruct.taxpayerId = oOrderHeader.getTaxpayer_Id();
    	extnInStruct.taxJurisdiction = oOrderHeader.getTax_Jurisdiction();
    	extnInStruct.taxExemptionCertificate = oOrderHeader.getTax_Exemption_Certificate();
    	extnInStruct.taxExemptFlag = oOrderHeader.getTax_Exempt_Flag();
    	extnInStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
    	extnInStruct.purpose = oOrderHeader.getPurpose();
      	// Charges come from this invoice's header charges, while taxes come from the order
      	// header's taxes, converted to the user-exit list form.
      	extnInStruct.colCharge = YFSPrice.getExtnUserExitHeaderChargeList (oEnv,getCharges(oEnv, false));
      	extnInStruct.colTax = getExtnUserExitTaxList(oEnv, oOrderHeader.getTaxes(oEnv, false));
      	// Called with the order's tax list and the order header's charges after colTax is built,
      	// so that list is what the user exit receives.
      	YFSPrice.setTotalInvoicedAndCurrentHeaderCharge(oEnv,extnInStruct.colTax,oOrderHeader.getCharges(oEnv, false));
    	// ship-to address of the order
    	YFS_Person_Info oPerson = oOrderHeader.getShipTo(oEnv, false);
    	if (oPerson != null)
    	{
    		extnInStruct.shipToId = oPerson.getPerson_Id();
    		extnInStruct.shipToCity = oPerson.getCity();
    		extnInStruct.shipToState = oPerson.getState();
    		extnInStruct.shipToZipCode = oPerson.getZip_Code();
    		extnInStruct.shipToCountry = oPerson.getCountry();
    	}
      // The eMemo element passed to the UE holds the invoice XML built from the UE input template,
      // or, for credit and debit memos without such template, from the createOrderInvoice template.
    	Map bufParams = new HashMap();
    	YFCElement templateRootNode=null;
    	YFCElement templateOrderInvoiceNode=null;
    	
    	YFCDocument sUETemplateXML = YCPTemplateManager.getInstance().getAPITemplate((YFSContext) oEnv, "YFSRecalculateHeaderTaxUEInput", null, bufParams);
  		
      // When the YFSRecalculateHeaderTaxUEInput template exists, its eMemo/OrderInvoice element
      // shapes the invoice XML. If the template lacks either element, the eMemo element is sent
      // empty.
      if(!YFCObject.isVoid(sUETemplateXML))
	  {  
      YFCDocument inDoc= YFCDocument.createDocument();
      inDoc.setLocale(oEnv.getYFCLocale());
      YFCElement root=inDoc.createElement("YFSRecalculateHeaderTaxUEInput");
      root.createChild("eMemo");
      inDoc.appendChild(root);
      templateRootNode=sUETemplateXML.getDocumentElement();
      if(templateRootNode!=null){
  		templateOrderInvoiceNode=templateRootNode.getChildElement("eMemo");
  		if(templateOrderInvoiceNode!=null){
  		templateOrderInvoiceNode=templateOrderInvoiceNode.getChildElement("OrderInvoice");
  		if(!YFCObject.isVoid(templateOrderInvoiceNode)){
  		YFCElement invoiceNode=getXML(inDoc,templateOrderInvoiceNode);
  		root.getChildElement("eMemo").appendChild(invoiceNode);
  		}
  		}
  		}
      extnInStruct.eMemo = inDoc.getDocument();
      }
	  else
	  { 	
	  // Without that template, an eMemo is built only for CREDIT_MEMO and DEBIT_MEMO orders; for
	  // any other purpose eMemo is left unset.
	  if (YFCCommon.equals(oOrderHeader.getPurpose(),"CREDIT_MEMO") || YFCCommon.equals(oOrderHeader.getPurpose(),"DEBIT_MEMO"))
	  {
		  YFCDocument inDoc= YFCDocument.createDocument();
		  inDoc.setLocale(oEnv.getYFCLocale());
		  YFCElement root=inDoc.createElement("OrderInvoiceList");
		  inDoc.appendChild(root);
		  YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate((YFSContext) oEnv, "createOrderInvoice", null, bufParams);
		  // A credit or debit memo needs the createOrderInvoice template, so its absence raises
		  // YFS10379.
		  if(sInTemplateXML == null)throw new YFCException("YFS10379","createOrderInvoice");
		  templateRootNode=sInTemplateXML.getDocumentElement();
		  if(templateRootNode!=null){
			  templateOrderInvoiceNode=templateRootNode.getChildElement("OrderInvoice");
			  if(templateOrderInvoiceNode !=null){
				YFCElement invoiceNode=getXML(inDoc,templateOrderInvoiceNode);
	  			root.appendChild(invoiceNode);
	  			}
			  }
		  extnInStruct.eMemo = inDoc.getDocument();
	  }
	  }   	
      return extnInStruct;
    }


    private static List getExtnUserExitTaxList(YFSContext oEnv, List colTax) {
		return YFSPrice.getExtnUserExitTaxList(oEnv, colTax);
	}

    private boolean _bHasOtherShipments = false;
    private boolean _bCompleteOrder = true;

    /**
     * Set through setShipNode and passed into the tax calculation input as sShipNode.
     */
    private String sShipNode;

    public String getShipNode(){
    	return this.sShipNode;
    }

    public void setShipNode(String _shipNode){
    	sShipNode=_shipNode;
    }

    public YFS_Order_Invoice copyObject(){
        // The copy keeps the amounts and other fields but loses this invoice's key, order,
        // currency, return release, shipment, charge transaction and invoice number, so it can be
        // saved as a separate invoice.
        YFS_Order_Invoice obj = YFS_Order_Invoice.newInstance((YFSContext)getDBContext());

        obj.copyFrom(this);
        obj.setOrder_Invoice_Key(null);
        obj.setOrder_Header_Key(null);
        obj.setOrder_No(null);
        obj.setCurrency(null);
        obj.setReturn_Release_Key(null);
        obj.setShipment_Key(null);
        obj.setCharge_Transaction_Key(null);
        obj.setInvoice_No(null);
        obj.setFlags(true); // clear the flags

        return obj;
    }

    /*
     * Intentionally does nothing.
     */
    public void setLines(YFSContext oEnv, List inColInvoiceLines) throws YFCException {
    }


    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
    {
    	// Lines are linked back to this invoice before the parent class serializes them, so
    	// line-level XML can reach invoice data.
    	for (Iterator itr = this.getLineDetailList().iterator(); itr.hasNext();)
    	{
    		YFS_Order_Invoice_Detail o = (YFS_Order_Invoice_Detail)itr.next();
    		o.setOrderInvoice(this);
    	}
    	YFCElement root = super.getXML(doc, template, elementName);

    	/*
    	 * If the template asks for it, set the TransactionId in the output.
    	 */
    	if ((template != null) && template.hasAttribute("TransactionId")) {
    		root.setAttribute("TransactionId",(String) this.getAttribute("TransactionId"));
    	}

        return root;
    }


    public void propogatePrecreated(YFSContext oEnv, YFS_Order_Header order) {
        // Pre-created invoices get both the database update and the item check.
        updateLinesWithKeys(oEnv, order, true, true);
    }

    public void updateLinesWithKeys(YFSContext oEnv, YFS_Order_Header order, boolean update) {
        // This overload never validates items; it only assigns the order line keys and optionally
        // saves.
        updateLinesWithKeys(oEnv, order, update, false);
    }

    public void updateLinesWithKeys(YFSContext oEnv, YFS_Order_Header order, boolean update, boolean validateItem) {
        if (YFCCommon.isVoid(order)) {
            return;
        }

        // associate the invoice lines with the order line keys of the matching order lines
        Iterator invoiceLines = getLines(oEnv, false).iterator();
        while (invoiceLines.hasNext()) {
            YFS_Order_Invoice_Detail invLine = (YFS_Order_Invoice_Detail)invoiceLines.next();
            Long primeLineNo = invLine.getPrime_Line_No();
            Long subLineNo = invLine.getSub_Line_No();
            // Lines without both a prime and a sub line number, or with no matching order line,
            // are left unchanged rather than failing.
            if ((primeLineNo == null) || (subLineNo == null)) {
                continue;
            }
            YFS_Order_Line orderLine = order.getOrderLine(oEnv, null, primeLineNo, subLineNo);
            if (YFCCommon.isVoid(orderLine)) {
                continue;
            }
            if (validateItem) {
                // Each of item, unit of measure and product class must be blank on the invoice
                // line or equal to the order line's value. For example, an invoice line with item
                // A and no unit matches an order line with item A and unit EA.
                if (!((YFCCommon.isVoid(invLine.getItem_Id()) || YFCCommon.equals(invLine.getItem_Id(), orderLine.getItem_Id()))
                      && (YFCCommon.isVoid(invLine.getUom()) || YFCCommon.equals(invLine.getUom(), orderLine.getUom()))
                      && (YFCCommon.isVoid(invLine.getProduct_Class()) || YFCCommon.equals(invLine.getProduct_Class(), orderLine.getProduct_Class())))) {
                    YFCException ex = new YFCException("OMP80_0033");
                    // The error carries both sides' item, unit and product class, keyed by table
                    // code, so the mismatch can be reported.
                    ex.setAttribute(YFS_Order_Invoice_Detail.getTableCode() + "." + "ItemID", invLine.getItem_Id());
                    ex.setAttribute(YFS_Order_Invoice_Detail.getTableCode() + "." + "UnitOfMeasure", invLine.getUom());
                    ex.setAttribute(YFS_Order_Invoice_Detail.getTableCode() + "." + "ProductClass", invLine.getProduct_Class());
                    ex.setAttribute(YFS_Order_Line.getTableCode() + "." + "ItemID", orderLine.getItem_Id());
                    ex.setAttribute(YFS_Order_Line.getTableCode() + "." + "UnitOfMeasure", orderLine.getUom());
                    ex.setAttribute(YFS_Order_Line.getTableCode() + "." + "ProductClass", orderLine.getProduct_Class());
                    throw ex;
                }
            }
            invLine.setOrder_Line_Key(orderLine.getOrder_Line_Key());
            if (update) {
                // With update set, each line is saved on its own as soon as its key is assigned,
                // so an exception on a later line leaves earlier lines already updated.
                invLine.update();
            }
        }
    }

    private YFCDataBuf ruleMap = null;

    public YFCDataBuf getRuleMap()
    {
    	// The map is built once and then reused, so later changes to the invoice, order or
    	// shipment are not reflected in it.
    	if (ruleMap == null)
    	{
    		ruleMap = new YFCDataBuf();

    	    // Each of the three keys uses the invoice's own value first, then the order header's,
    	    // then the shipment's. If all of these are missing, the key is left out.
    	    if (!(YFCCommon.isVoid(getEnterprise_Code()))){
    	    	ruleMap.append("EnterpriseCode", getEnterprise_Code());
    	    }else {
    	    	if (this.getOrderHeader() == null)
        		{
    	    		YFS_Shipment oShipment = this.getShipment();
    	    		if (oShipment != null) {
    		    		ruleMap.append("EnterpriseCode", this.getShipment().getEnterprise_Code());
    	    		}
        		}
        		else
        		{
            		ruleMap.append("EnterpriseCode", this.getOrderHeader().getEnterprise_Code());
        		}
    	    }

    	    if (!(YFCCommon.isVoid(getDocument_Type()))){
    	    	ruleMap.append("DocumentType", getDocument_Type());
    	    }else {
    	    	if (this.getOrderHeader() == null)
        		{
    	    		YFS_Shipment oShipment = this.getShipment();
    	    		if (oShipment != null) {
    		    		ruleMap.append("DocumentType", this.getShipment().getDocument_Type());
    	    		}
        		}
        		else
        		{
            		ruleMap.append("DocumentType", this.getOrderHeader().getDocument_Type());
        		}
    	    }

    	    if (!(YFCCommon.isVoid(getSeller_Organization_Code()))){
    	    	ruleMap.append("SellerOrganizationCode", getSeller_Organization_Code());
    	    }else {
    	    	if (this.getOrderHeader() == null)
        		{
    	    		YFS_Shipment oShipment = this.getShipment();
    	    		if (oShipment != null) {
    		    		ruleMap.append("SellerOrganizationCode", this.getShipment().getSeller_Organization_Code());
    	    		}
        		}
        		else
        		{
            		ruleMap.append("SellerOrganizationCode", this.getOrderHeader().getSeller_Organization_Code());
        		}
    	    }
    	}
    	return ruleMap;
    }

    // BEGIN -- IOMPChargeTransactionMappableGrouping Implementation
    // An invoice no charge summary groups (the old distribution) has no mappings.
    private OMPMappingGroupData mappingData = new OMPMappingGroupData(null);

    /**
     * Makes this invoice a grouping of the given order charge summary, with no mappings yet.
     */
    public void initInvoiceForMapping(IOMPChargeSummary<YFS_Order_Header> summary)
    {
        // A new group data object replaces the old one, dropping any mappings and skipped amounts
        // recorded before. The summary must be a YFSChargeSummary, or the cast fails.
        mappingData = new OMPMappingGroupData((YFSChargeSummary<YFS_Order_Header>) summary);
    }

    public IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence getGroupType()
    {
        // A Total_Amount below zero, as judged by YFCDoubleUtils.lessThan, makes this a negative
        // invoice group; zero and positive totals are ordinary invoices.
        if (YFCDoubleUtils.lessThan(getTotal_Amount(), 0.0d)) {
            return IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.NegativeInvoice;
        }
        return IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.Invoice;
    }

    public boolean isGroupTypeInvoice()
    {
        return true;
    }

    public double getTotalRequiredChargeTranMapAmount()
    {
        // The full Total_Amount must be mapped, including when it is negative.
        return getTotal_Amount();
    }

    public double getRemainingRequiredChargeTranMapAmount()
    {
        return getRemainingRequiredChargeTranMapAmount(null, false);
    }

    public double getRemainingRequiredChargeTranMapAmount(boolean forCharging)
    {
        return getRemainingRequiredChargeTranMapAmount(null, forCharging);
    }

    public double getRemainingRequiredChargeTranMapAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed)
    {
        return getRemainingRequiredChargeTranMapAmount(mapBeingProcessed, false);
    }

    /**
     * Invoice amount less what is mapped and skipped; when charging, mapped authorizations do not count.
     */
    private double getRemainingRequiredChargeTranMapAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean forCharging)
    {
        List<YFS_Charge_Transaction_Request_Map> ctrMapList = mappingData.getChargeTransactionRequestMapList();
        // When charging, maps on authorizations are removed, so only non-authorization mappings
        // reduce the remaining amount.
        if (forCharging) {
            ctrMapList = new ArrayList<YFS_Charge_Transaction_Request_Map>();
            for (YFS_Charge_Transaction_Request_Map map : mappingData.getChargeTransactionRequestMapList()) {
                if (!OMPChargeTransactionHelper.isAuthorization(map.getChargeTransactionDetail())) {
                    ctrMapList.add(map);
                }
            }
        }
        // For example, with a Total_Amount of 100 and a skipped amount of 10, maps counted at 60
        // by getMappedAmount (20 of them authorizations) leave 30, or 50 when charging.
        return getTotalRequiredChargeTranMapAmount()
                - YFSPaymentCommon.getMappedAmount(ctrMapList, mapBeingProcessed)
                - mappingData.getSkippedAmount();
    }

    public void addChargeTransactionRequestMapping(YFS_Charge_Transaction_Request_Map map)
    {
        mappingData.addChargeTransactionRequestMapping(map);
    }

    public List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMapList()
    {
        return mappingData.getChargeTransactionRequestMapList();
    }

    public List<YFS_Charge_Transaction> getMappedChargeList()
    {
        return mappingData.getMappedChargeList();
    }

    public List<YFS_Charge_Transaction> getMappedAuthorizationList()
    {
        return mappingData.getMappedAuthorizationList();
    }

    public List<YFS_Charge_Transaction> getMappedChargeTransactions()
    {
        return mappingData.getMappedChargeTransactions();
    }

    public boolean isMappedChargeTransactionsListLoaded()
    {
        // The mapped transactions live in memory in mappingData, so there is nothing further to
        // load.
        return true;
    }

    /**
     * Requests are linked to the invoice from their side; the invoice itself links to no grouping.
     */
    public void linkToGrouping(IOMPChargeTransactionMappableGrouping group)
    {
    }

    public <G extends IOMPChargeTransactionMappableGrouping> G getLinkedGrouping()
    {
        // Matches linkToGrouping, which stores nothing.
        return null;
    }

    public void setSkippedAmount(double amount)
    {
        mappingData.setSkippedAmount(amount);
    }

    public double getSkippedAmount()
    {
        return mappingData.getSkippedAmount();
    }

    public void setSkippedAmount(double amount, IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount type)
    {
        mappingData.setSkippedAmount(amount, type);
    }

    public double getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount type)
    {
        return mappingData.getSkippedAmount(type);
    }

    /**
     * An invoice has no payment status of its own.
     */
    public String getPayment_Status()
    {
        return "NOT_APPLICABLE";
    }

    /**
     * This setter and setIsPaymentStatusSet ignore their input, so the status stays fixed at
     * NOT_APPLICABLE.
     */
    public void setPayment_Status(String newStatus)
    {
    }

    public boolean isPaymentStatusSet()
    {
        return true;
    }

    public void setIsPaymentStatusSet(boolean newValue)
    {
    }

    public boolean hasPaymentStatusChanged()
    {
        return false;
    }

    public YTimestamp getAuthorization_Expiration_Date()
    {
        // The expiration date belongs to the order header, so reading or setting it needs an order
        // header to be present.
        return getOrderHeader().getAuthorization_Expiration_Date();
    }

    public void setAuthorization_Expiration_Date(YTimestamp date)
    {
        getOrderHeader().setAuthorization_Expiration_Date(date);
    }

    /**
     * In-store invoices are collected in person.
     */
    public boolean isInPerson()
    {
        return YFCCommon.equals(getInvoice_Type(), "IN_STORE");
    }
    // END -- IOMPChargeTransactionMappableGrouping Implementation
}
