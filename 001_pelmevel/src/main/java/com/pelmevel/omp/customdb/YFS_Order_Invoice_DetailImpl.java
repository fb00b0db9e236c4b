/*
 * Extends the generated invoice-detail record with related data that is loaded lazily and cached
 * in instance fields: the order line, the detail's charges and its tax breakup rows. A true
 * refresh flag forces a reload. getXML writes the cached taxes as a LineTaxList, then applies UOM
 * conversion and item attributes, and readXML reads the tax list back into the cache. The fix
 * methods recompute extended price, other charges and tax, write them back, and return how much
 * the final line charges moved. These methods and getTaxCalculationStruct reach the order header
 * through the invoice, so setOrderInvoice must be called before them.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.omp.business.order.invoice.YFSInvoiceCreation;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The impl class for the YFS_Order_Invoice_Detail business object.
 */
public class YFS_Order_Invoice_DetailImpl extends YFS_Order_Invoice_Detail implements YFSErrors, YFSConsts
{
	//~ Instance fields ..............................................................................................................
	public YFS_Order_Invoice oOrderInvoice = null;
	/**
	 * Cached order line filled by readOrderLine, getOrderLine() and populateOrderLineFromList;
	 * null means it has not been loaded yet, so the loaders fetch it.
	 */
	public YFS_Order_Line oOrderLine		 = null;
	/**
	 * Only stored and returned by the two overrides below; no other code in this class reads it.
	 */
	private boolean isThisFirstShippableRelease = false;
	
    @Override
    public void setIsFirstShippableRelease(boolean b) {
    	isThisFirstShippableRelease = b;
    }
    
    @Override
    public boolean isFirstShippableRelease() {
    	return isThisFirstShippableRelease;
    }

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// The superclass builds the element from the template; the tax list and the massaging
		// below are added on top of that result.
		YFCElement root = super.getXML(doc, template, elementName);
        // get the taxes
        List colLineTax = getTaxes((YFSContext)getDBContext(), false);
        // The tax list is written only when there is at least one tax and the template has both
        // LineTaxList and LineTax, because LineTax is the template each tax row is rendered with.
        if (colLineTax.size() > 0)
        {
            if (!YFCCommon.isVoid(template))
            {
                YFCElement lineTaxListElement = (YFCElement) template.getChildElement("LineTaxList");
                if (!YFCCommon.isVoid(lineTaxListElement))
                {
                    YFCElement lineTaxElement = ((YFCElement) lineTaxListElement.getChildElement("LineTax"));
                    if (!YFCCommon.isVoid(lineTaxElement))
                    {
                        YFCElement listChild = root.createChild("LineTaxList");
                        Iterator iter = colLineTax.listIterator();
                        while (iter.hasNext())
                        {
                            YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) iter.next();
                            // Each tax element is built in the owner document of listChild so that
                            // it can be appended to listChild.
                            YFCElement child = (YFCElement) oTax.getXML(listChild.getOwnerDocument(), lineTaxElement, "LineTax");
                            listChild.appendChild(child);
                        }
                    }
                }
            }
		}
		// Runs after the tax list is attached, so the UOM conversion and item attributes see the
		// finished element.
		massageStandardGetXML(root, template);
        return root;
    }
    
	@Override
	public YFS_Order_Invoice_Detail readXML(YFCElement element)
	{
		YFS_Order_Invoice_Detail oInvoiceDetail = super.readXML(element);
		
		// If LineTaxList is absent, the cached taxes are left as they were. An empty LineTaxList
		// installs an empty list, which later counts as loaded, so getTaxes will not query.
		YFCElement lineTaxListElement = element.getChildElement("LineTaxList");
        if (!YFCCommon.isVoid(lineTaxListElement)) {
            List colTaxes = new ArrayList();
            Iterator k = lineTaxListElement.getChildren();
            while (k.hasNext()) {
                YFCElement linesTaxElement = (YFCElement)k.next();
                // Each tax row becomes a new tax breakup object in this record's DB context, and
                // the whole list replaces the cached taxes.
                YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance(getDBContext());
                oTax.readXML(linesTaxElement);
                colTaxes.add(oTax);
            }
            setInvoiceDetailTaxes(colTaxes);
        }
        return oInvoiceDetail;
    }
    
	 private void massageStandardGetXML(YFCElement root, YFCElement template) {
        // A null root means nothing was built, so there is nothing to adjust.
        if (root == null)
          return; 
        YFSContext oEnv = (YFSContext)getDBContext();

        // Quantity and UOM conversion needs the order header, so it is skipped when no invoice or
        // header has been set.
        if (getOrderInvoice() != null && getOrderInvoice().getOrderHeader() != null)
        {
          YFSQtyUomConversion oConv = new YFSQtyUomConversion();
          oConv.convertOrderInvoiceDetail(oEnv, this, root, template);
        }

        // Insert the item_id, productClass and UOM into the XML if requested
        if (template != null)
        {
          YFS_Order_Line oLine = this.getOrderLine();
          if (oLine != null)
          {
            // Each attribute is copied only when the template asks for it and the order line has a
            // non-void value, so empty values never overwrite the element.
            if ((template.hasAttribute("ItemID")) && (!YFCCommon.isVoid(oLine.getItem_Id())))
            {
              root.setAttribute("ItemID", oLine.getItem_Id());
            }
            if ((template.hasAttribute("ProductClass")) && (!YFCCommon.isVoid(oLine.getProduct_Class())))
            {
              root.setAttribute("ProductClass", oLine.getProduct_Class());
            }
            if ((template.hasAttribute("UnitOfMeasure")) && (!YFCCommon.isVoid(oLine.getUom())))
            {
              root.setAttribute("UnitOfMeasure", oLine.getUom());
            }
          }
        }
    }

    //~ Methods ......................................................................................................................
    public void readOrderLine(YFSContext oEnv, boolean bRefresh) throws YFCException
      {
        // Loads when a refresh is asked for or nothing is cached. With no invoice it falls back to
        // the superclass line. With an invoice that has no header, the cache is left unchanged and
        // may stay null.
        if ( bRefresh || (oOrderLine == null) )
          {
            if (getOrderInvoice() == null)
              {
                oOrderLine = super.getOrderLine();
              }
            else
              {
                YFS_Order_Header oOrderHeader = getOrderInvoice().getOrderHeader();
                if (oOrderHeader != null)
                  {
                    // Looks the line up on the invoice's order header by this detail's order line
                    // key.
                    oOrderLine =
                      (YFS_Order_Line)oOrderHeader.getOrderLine((YFSContext)getDBContext(),
                          this.getOrder_Line_Key(), 0L, 0L
                      );
                  }
              }
          }
      }

    @Override
    public YFS_Order_Line getOrderLine(YFSContext oEnv, boolean bRefresh) throws YFCException
      {
        this.readOrderLine(oEnv, bRefresh);
        return oOrderLine;
      }

    @Override
    public YFS_Order_Line getOrderLine()
      {
        // Unlike readOrderLine, this checks the superclass's loaded state. It pushes the result
        // into the superclass through setOrderLine and returns the superclass value, so both the
        // field and the superclass hold the line.
        if (!isOrderLineLoaded())
          {
            if (getOrderInvoice() == null)
              return super.getOrderLine();
            YFS_Order_Header oOrderHeader = getOrderInvoice().getOrderHeader();
            if (oOrderHeader != null)
              {
                oOrderLine =
                  (YFS_Order_Line)oOrderHeader.getOrderLine((YFSContext)getDBContext(), this.getOrder_Line_Key(), 0L, 0L);
              }
            // Reached even when the header is null; setOrderLine then receives whatever oOrderLine
            // already held.
            setOrderLine(oOrderLine);
          }
        return super.getOrderLine();
      }

    @Override
    public void setOrderInvoice(YFS_Order_Invoice oInOrderInvoice)
      {
        oOrderInvoice = oInOrderInvoice;
      }

    @Override
    public YFS_Order_Invoice getOrderInvoice()
      {
        return oOrderInvoice;
      }

    public void readCharges(YFSContext oEnv, boolean bRefresh) throws YFCException
      {
        // A null list is replaced with an empty one, so callers can iterate without checks and
        // later calls treat it as already loaded.
        if ( bRefresh || (colInvoiceDtlCharges == null) )
          {
            colInvoiceDtlCharges = this.getInvoiceDetailChargesList();
            if (colInvoiceDtlCharges == null)
              colInvoiceDtlCharges = new ArrayList();
          }
        return;
      }

    @Override
    public List getCharges(YFSContext oEnv, boolean bRefresh) throws YFCException
      {
        readCharges(oEnv, bRefresh);
        return colInvoiceDtlCharges;
      }

    public void readTaxes(YFSContext oEnv, boolean bRefresh) throws YFCException
      {
        if ( bRefresh || (colInvoiceDtlTaxes == null) )
          {
            // Selects the tax breakup rows whose header key is this invoice, whose line key is
            // this detail and whose record type is INV; the Integer.MAX_VALUE limit lets every
            // matching row through.
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("HEADER_KEY", "=", getOrder_Invoice_Key()); 
            qry.appendAND().appendString("LINE_KEY", "=", getOrder_Invoice_Detail_Key()); 
            qry.appendAND().appendString("RECORD_TYPE", "=", "INV");

            colInvoiceDtlTaxes = YFS_Tax_BreakupDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
            if (colInvoiceDtlTaxes == null)
              colInvoiceDtlTaxes = new ArrayList();
          }
        return;
      }

    @Override
    public List getTaxes(YFSContext oEnv, boolean bRefresh) throws YFCException
      {
        readTaxes(oEnv, bRefresh);
        return colInvoiceDtlTaxes;
      }

    @Override
    public void populateTaxesFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
      {
        // Picks this detail's rows out of a list loaded for the whole invoice, so no query runs
        // per detail. The same objects are added, not copies. If none match, the result is an
        // empty, loaded list.
        if ( bRefresh || (colInvoiceDtlTaxes == null) )
          {
            colInvoiceDtlTaxes = new ArrayList();

            for (int i = 0; i < colHeaderRecord.size(); i++)
              {
                YFS_Tax_Breakup oHeaderRecord = (YFS_Tax_Breakup)colHeaderRecord.get(i);
                if (YFCUtils.equals(getOrder_Invoice_Detail_Key(),oHeaderRecord.getLine_Key()) )
                  {
                    colInvoiceDtlTaxes.add(oHeaderRecord);
                  }
              }
          }
        return;
      }

    @Override
    public void populateChargesFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
      {
        if ( bRefresh || (colInvoiceDtlCharges == null) )
          {
            colInvoiceDtlCharges = new ArrayList();
            for (int i = 0; i < colHeaderRecord.size(); i++)
              {
                YFS_Line_Charges oHeaderRecord = (YFS_Line_Charges)colHeaderRecord.get(i);
                if (YFCUtils.equals(getOrder_Invoice_Detail_Key(),oHeaderRecord.getLine_Key())  )
                  {
                    // Each matched charge gets this detail as its parent before it is cached; the
                    // taxes above get no such link.
                    oHeaderRecord.setParentObject(this);
                    colInvoiceDtlCharges.add(oHeaderRecord);
                  }
              }
          }
        return;
      }

    @Override
    public void populateOrderLineFromList(YFSContext oEnv, List colOrderLine, boolean bRefresh)
    {
        // The first line whose key matches wins. If none matches, the cached value is left as it
        // was, including null.
        if ( bRefresh || (oOrderLine == null) )
        {
            YFS_Order_Line oHeaderRecord;
            for (int i = 0; i < colOrderLine.size(); i++)
            {
                oHeaderRecord = (YFS_Order_Line)colOrderLine.get(i);
                if (YFCUtils.equals(this.getOrder_Line_Key(),oHeaderRecord.getOrder_Line_Key()))
                {
                    oOrderLine = oHeaderRecord;
                    break;
                }
            }
        }
        return;
    }

    @Override
    public double fixInvoiceDetailChargeTotal(YFSContext oEnv, boolean bRecomputeTax, boolean bForInvoice) throws YFCException
      {
        // Example: unit price 10 and pricing quantity 3 give an extended charge of 30. Adding
        // other charges 5, option price 2 and the current tax 4 gives 41. With an old total of 36,
        // the method returns 5.
        double dOldTotal = getFinal_Line_Charges();

        // Charges come from the cache, or from getInvoiceDetailChargesList on first use; the
        // order's document type, enterprise and seller are passed along for the total calculation.
        YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals( oEnv,
            getCharges(oEnv, false),
            true,
            getOrderLine().getOrder().getDocument_Type() ,
            getOrderLine().getOrder().getEnterprise_Key(),
            getOrderLine().getOrder().getSeller_Organization_Code()
        );

        double dLineOtherCharges = oTotals.dLineOtherCharges;
        double dLineExtendedCharge =  YFCDoubleUtils.roundOff(getUnit_Price() * getPricing_Quantity());
        // Uses the tax as it stands before any recomputation; setNewTaxes later corrects the final
        // charges by the tax change.
        double dNewTotal = dLineExtendedCharge + dLineOtherCharges + getOption_Price() + getTax();

        setExtended_Price(dLineExtendedCharge);
        setOther_Charges(dLineOtherCharges);
        setFinal_Line_Charges(dNewTotal);

        double dChangeInTotal = dNewTotal - dOldTotal;

        if (bRecomputeTax)
          {
            List colNewTax = YFSPrice.recalculateLineTax(oEnv,
                getTaxCalculationStruct(oEnv, bForInvoice),
                getOrderInvoice().getOrderHeader()
            );
            // The tax difference is already applied to the final line charges inside setNewTaxes,
            // and is added here so the returned change covers both charges and tax.
            dChangeInTotal += setNewTaxes(oEnv, colNewTax);
          }

        return dChangeInTotal;
      }

    @Override
    public double fixInvoiceDetailTaxTotal(YFSContext oEnv, boolean bForInvoice) throws YFCException
      {
        // Recomputes only tax, leaving extended price and other charges untouched; returns just
        // the tax change.
        List colNewTax = YFSPrice.recalculateLineTax(oEnv,
            getTaxCalculationStruct(oEnv, bForInvoice),
            getOrderInvoice().getOrderHeader()
        );

        double dChangeInTotal = setNewTaxes(oEnv, colNewTax);
        return dChangeInTotal;
      }

    /**
     * Replaces the cached taxes with the given list, then totals them through getTaxes(false). A
     * null list would make that call query the database instead. Example: old tax 4 and new tax 6
     * add 2 to final line charges and return 2.
     */
    public double setNewTaxes(YFSContext oEnv, List colModTax) throws YFCException
      {
        double dChangeInTotal = 0;
        double dOldTax = getTax();
        colInvoiceDtlTaxes = colModTax;

        double dNewTax = YFSCharge.calcTaxTotal(oEnv,
            getTaxes(oEnv, false),
            this.getOrderLine().getOrder().getDocument_Type(),
            this.getOrderLine().getOrder().getEnterprise_Key()
        );
        setTax(dNewTax);

        double dTotalPriceChange = dNewTax - dOldTax;
        setFinal_Line_Charges(getFinal_Line_Charges() + dTotalPriceChange);
        dChangeInTotal = dTotalPriceChange;

        return dChangeInTotal;
      }

    public YFSExtnLineTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv, boolean bForInvoice) throws YFCException
      {
        YFSExtnLineTaxCalculationInputStruct extnInStruct = new YFSExtnLineTaxCalculationInputStruct();

        // Needs the invoice and its order header set; the order line comes through getOrderLine().
        YFS_Order_Header oOrderHeader = getOrderInvoice().getOrderHeader();
        YFS_Order_Line oOrderLine = getOrderLine();

        extnInStruct.orderHeaderKey = oOrderLine.getOrder_Header_Key();
        extnInStruct.bForInvoice = bForInvoice;
        // An invoice call carries this detail's invoice key; any other call is marked as packlist
        // pricing instead.
        if (bForInvoice)
          {
            extnInStruct.invoiceKey = getOrder_Invoice_Key();
          }
        else
          {
            extnInStruct.bForPacklistPrice = true;
          }
        // An explicit LastInvoice attribute of Y or N decides directly; only when it is neither is
        // the quantity check below used.
        if(YFCCommon.equals(getAttribute("LastInvoice"), "Y"))
        {
            //invoice is for the last leg
            extnInStruct.bLastInvoiceForOrderLine = true;
        }
        else if(YFCCommon.equals(getAttribute("LastInvoice"), "N"))
        {
            //invoice is not for the last leg
            extnInStruct.bLastInvoiceForOrderLine = false;
        }
        else
        {
            //invoice is for the last leg if the actual pricing quantity for
        	//total invoiced quantity + current shipped quantity
        	//equals total invoiced pricing quantity + current pricing quantity
            double dQtyShippedInPricingUOM = YFSInvoiceCreation.getActualPricingQty(oOrderLine,
                    oOrderLine.getInvoiced_Pricing_Quantity() + getPricing_Quantity(),
                    oOrderLine.getInvoiced_Qty() + getQuantity_Shipped());
        	if(YFCDoubleUtils.equals(dQtyShippedInPricingUOM,
                    oOrderLine.getInvoiced_Pricing_Quantity() + getPricing_Quantity()))
        		{
        			extnInStruct.bLastInvoiceForOrderLine = true;
        		}
        	else
        		{
        			extnInStruct.bLastInvoiceForOrderLine = false;
        		}
         }

        // An adjustment invoice is sent as PRICE_CHANGE; otherwise the invoice type itself is the
        // mode.
        if(YFCCommon.equals(getOrderInvoice().getAttribute("AdjustmentInvoice"), "Y"))
        {
        	extnInStruct.invoiceMode = "PRICE_CHANGE";
        }
        else
        {
        	extnInStruct.invoiceMode = getOrderInvoice().getInvoice_Type();
        }
        extnInStruct.sShipNode = oOrderLine.getShipnode_Key();

        String invoiceType = getOrderInvoice().getInvoice_Type();

        // For a shipment invoice, take the ship node from the invoice header instead of the line.
        if(!YFCCommon.isVoid(getOrderInvoice().getShipnode_Key()) && YFCCommon.equals(invoiceType, "SHIPMENT"))
        	{
        		extnInStruct.sShipNode = getOrderInvoice().getShipnode_Key();
        	}

        extnInStruct.enterpriseCode = oOrderHeader.getEnterprise_Key();
        extnInStruct.documentType = oOrderHeader.getDocument_Type();
        extnInStruct.taxpayerId = oOrderHeader.getTaxpayer_Id();
        extnInStruct.taxJurisdiction = oOrderHeader.getTax_Jurisdiction();
        extnInStruct.taxExemptionCertificate = oOrderHeader.getTax_Exemption_Certificate();
        extnInStruct.taxExemptFlag = oOrderHeader.getTax_Exempt_Flag();
        extnInStruct.orderLineKey = oOrderLine.getOrder_Line_Key();
        extnInStruct.itemId = oOrderLine.getItem_Id();
        // The line's ship-to id is used, falling back to the header's when void; a ship-to person
        // found below replaces it.
        String sShipToId = oOrderLine.getShip_To_Id();
        if (YFCUtils.isVoid(sShipToId))
          {
            sShipToId = oOrderHeader.getShip_To_Id();
          }
        extnInStruct.shipToId = sShipToId;

        // Both the ordered and current quantities are this detail's pricing quantity, and
        // invoicedQty is always 0; the line's totals go in lineQty and invoicedPricingQty.
        extnInStruct.orderedQty = getPricing_Quantity();
        extnInStruct.currentQty = getPricing_Quantity();
        extnInStruct.lineQty = oOrderLine.getActual_Pricing_Quantity();
        extnInStruct.invoicedQty = 0;
        extnInStruct.invoicedPricingQty = oOrderLine.getInvoiced_Pricing_Quantity();
        extnInStruct.currentUnitPrice = oOrderLine.getUnit_Price();
        extnInStruct.purpose = oOrderLine.getPurpose();
        extnInStruct.tax = oOrderLine.getTax();
        extnInStruct.unitPrice = getUnit_Price();
        extnInStruct.totaloptionprice = getOption_Price();

        // Charges are this detail's, converted for the user exit.
        extnInStruct.colCharge = YFSPrice.getExtnUserExitLineChargeList(oEnv, getCharges(oEnv, false));

        // Taxes are taken from the order line, not from this detail.
        extnInStruct.colTax = getExtnUserExitTaxList(oEnv, oOrderLine.getTaxes(oEnv, false));

        // Called with the line-level taxes and the line's invoiced pricing quantity just placed in
        // the struct.
        YFSPrice.setTotalInvoicedAndCurrentLineCharge(oEnv, extnInStruct.colTax, oOrderLine, extnInStruct.invoicedPricingQty);

        // When the line's ship-to person has no key, the header's ship-to person is used.
        YFS_Person_Info oPerson = oOrderLine.getShipTo(oEnv, false);
        if (oPerson.getPerson_Info_Key() == null)
          {
            oPerson = oOrderHeader.getShipTo(oEnv, false);
          }

        if (oPerson != null)
          {
            // Overwrites the shipToId chosen earlier with the person's id and fills the address
            // fields.
            extnInStruct.shipToId   = oPerson.getPerson_Id();
            extnInStruct.shipToCity = oPerson.getCity();
            extnInStruct.shipToState = oPerson.getState();
            extnInStruct.shipToZipCode = oPerson.getZip_Code();
            extnInStruct.shipToCountry = oPerson.getCountry();
          }

        // Only credit and debit memo lines carry the full invoice detail XML in eMemo.
        if (YFCCommon.equals(oOrderLine.getPurpose(), "CREDIT_MEMO") || YFCCommon.equals(oOrderLine.getPurpose(),"DEBIT_MEMO"))
          { 
            YFCDocument outDoc = null;
            Map bufParams = new HashMap();
            // The output is built from the getOrderInvoiceDetails API template; without that
            // template the YFS10379 error is thrown and no struct is returned.
            YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getOrderInvoiceDetails", null, bufParams);
            if (sInTemplateXML == null)
                throw new YFCException("YFS10379", "getOrderInvoiceDetails");
            YFSOrderInvoiceDetail oOrderInvoiceDetail = new YFSOrderInvoiceDetail();
            outDoc = oOrderInvoiceDetail.createOrderInvoiceDetailXML( oEnv, getOrderInvoice(), sInTemplateXML );
            if (outDoc != null)
              {
                extnInStruct.eMemo = outDoc.getDocument();
              }
          }
        return extnInStruct;
      }

    /**
     * Static pass-through to YFSPrice, used above for the line's taxes.
     */
    public static List getExtnUserExitTaxList(YFSContext oEnv, List colTax)
    { 
      return YFSPrice.getExtnUserExitTaxList(oEnv, colTax);
    }

    //////////////////////
    // transform object //
    //////////////////////
    public YFS_Order_Invoice_Detail copyObject()
      {
        // The copy takes this record's values, but its detail, invoice and order line keys are
        // cleared and its prime and sub line numbers reset to 0, so it carries none of this
        // record's identity.
        YFS_Order_Invoice_Detail obj = (YFS_Order_Invoice_Detail)YFS_Order_Invoice_Detail.newInstance((YFSContext)getDBContext());
        obj.copyFrom(this);
        obj.setOrder_Invoice_Detail_Key(null);
        obj.setOrder_Invoice_Key(null);
        obj.setOrder_Line_Key(null);
        obj.setPrime_Line_No((long)0);
        obj.setSub_Line_No((long)0);
        return obj;
      }

    //~ Instance Variables ...........................................................................................................
    private List colInvoiceDtlCharges = null;
    private List colInvoiceDtlTaxes   = null;

    @Override
    public List getInvoiceDetailCharges() { return colInvoiceDtlCharges; }
    @Override
    public void setInvoiceDetailCharges(List col) { colInvoiceDtlCharges = col; }
    @Override
    public List getInvoiceDetailTaxes() { return colInvoiceDtlTaxes; }
    /**
     * Used by readXML to install parsed taxes; it replaces the cache without any refresh check.
     */
    public void setInvoiceDetailTaxes(List col) { colInvoiceDtlTaxes = col; }
}
