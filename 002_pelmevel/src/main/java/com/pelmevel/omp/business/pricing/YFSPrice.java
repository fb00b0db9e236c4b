/*
 * Computes prices and taxes for orders, lines, shipments and invoices. recalculateHeaderTax and
 * recalculateLineTax pass a tax input struct to a configured user exit when there is one.
 * Otherwise they recompute each tax breakup from the amounts still to be charged, and in both
 * cases turn the result into tax breakup records that carry the order header. A set of converters
 * maps charge and tax entities to and from the user-exit structs, carrying each entity's "Extn"
 * element across. For pricing, the line and option methods take a pricing date from a user exit or
 * the database. They then call determinePriceForItem, which gathers active price sets,
 * quantity-break details and list-price fallbacks, and lets pickItemPriceSet choose one detail.
 * The class keeps no per-call state; every method is static, and the logger is the only static
 * field.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_Program_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPExtnLineTaxCalculationInputStruct;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSExtnHeaderChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnInputLinePriceStruct;
import com.pelmevel.yfs.japi.YFSExtnLineChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnTaxBreakup;
import com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineDateForPricingUE;
import com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE;
import com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class YFSPrice implements YFSAPILiterals, YFSErrors, YFSConsts, YFSRulesDefn, YCMConstants
{
    // Logger shared by every static method; the isDebugEnabled and isVerboseEnabled checks around
    // it keep string building off the hot path when those levels are off.
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPrice.class);

    // Neither constructor sets any state, and the argument of the second one is not read; all real
    // work is in the static methods.
    public YFSPrice()
    {
        cat.debug("YFSPrice");
    }

    public YFSPrice(YFSPrice oPrice)
    {
        cat.debug("YFSPrice");
    }

    /**
     * This method returns the new computed taxes for the order/shipment/invoice
     * based in the charges of the headers.
     */
    public static List recalculateHeaderTax(YFSContext oEnv, YFSExtnHeaderTaxCalculationInputStruct extnInStruct,
            YFS_Order_Header oOrderHeader)
    {
        // The timer started here is closed in the finally block, so it ends on every path,
        // including when a user-exit failure is rethrown as a YFCException.
        cat.beginTimer("recalculateHeaderTax");
        try
        {
            YFSExtnTaxCalculationOutStruct extnOutStruct = null;
            
            if ( cat.isDebugEnabled() )
                printHeaderTaxInput(extnInStruct);
            
            extnOutStruct = new YFSExtnTaxCalculationOutStruct();
            try
            {
                // Document type and enterprise code are placed on the environment as user-exit
                // parameters before the exit is looked up and invoked, so they must be set first.
                oEnv.setUEParam("DocumentType", extnInStruct.documentType);
                oEnv.setUEParam("EnterpriseCode", extnInStruct.enterpriseCode);
                YFSRecalculateHeaderTaxUE ue = (YFSRecalculateHeaderTaxUE) oEnv
                        .getUserExit("yfs.ue.recalculateHeaderTax.class");
                // When a user exit is configured, its returned struct replaces the default
                // computation entirely; the default branch below runs only when no exit is
                // registered.
                if (ue != null)
                    extnOutStruct = ue.recalculateHeaderTax(oEnv.getEnvironment(), extnInStruct);
                else
                {
                    extnOutStruct = new YFSExtnTaxCalculationOutStruct();
                    extnOutStruct.colTax = new ArrayList<>();
                    // Default behavior - compute the tax from the remaining charge amounts.
                    if (extnInStruct.colTax != null)
                    {
                        YFSExtnTaxBreakup oTax = null;

                        double dRemainingToInvoice = 0.0;
                        double dTotalRemainingToChargeAmount = 0.0;

                        int i = 0;
                        int k = 0;

                        // Each input breakup is updated in place and that same object is added to
                        // the output, so the caller's input structs end up holding the new tax
                        // values.
                        for (k = 0; k < extnInStruct.colTax.size(); k++)
                        {
                            oTax = (YFSExtnTaxBreakup) extnInStruct.colTax.get(k);
                            dRemainingToInvoice = 0.0;
                            dTotalRemainingToChargeAmount = 0.0;

                            // Sums the uninvoiced part of every header charge whose category and
                            // name both match this tax; colCharge must be non-null here. For
                            // example, charges of 100 (40 invoiced) and 20 (0 invoiced) with the
                            // same category and name give 60 + 20 = 80.
                            for (i = 0; i < extnInStruct.colCharge.size(); i++)
                            {
                                YFSExtnHeaderChargeStruct oInput = (YFSExtnHeaderChargeStruct) extnInStruct.colCharge.get(i);
                                // Calculate the remaining to calculate for the
                                // Charge Category Name
                                if (YFCUtils.equals(oInput.chargeCategory, oTax.chargeCategory)
                                        && YFCUtils.equals(oInput.chargeName, oTax.chargeName))
                                {
                                    // ChargeAmount is the total charge amount
                                    dRemainingToInvoice = oInput.chargeAmount - oInput.invoicedAmount;
                                    dTotalRemainingToChargeAmount += dRemainingToInvoice;
                                }
                            }
                            // For an order that is not being invoiced or packlisted, the result is
                            // the full tax: tax on the remaining amount plus tax already invoiced.
                            // For example, 80 remaining at 5% rounds to 4.00, and with 2.00
                            // invoiced the tax becomes 6.00.
                            if ((!extnInStruct.bForInvoice)&&(!extnInStruct.bForPacklistPrice))
                                oTax.tax = (YFCDoubleUtils.roundOff(dTotalRemainingToChargeAmount * oTax.taxPercentage / 100.0))
                                        + oTax.invoicedTax;
                            else{

                            	// For invoices and packlist prices only the tax on the amount not
                            	// yet invoiced is returned, without the invoiced tax added.
                            	oTax.tax = YFCDoubleUtils.roundOff(dTotalRemainingToChargeAmount * oTax.taxPercentage/ 100.0);

                                // When tax attributes changed for an adjustment invoice, the tax
                                // becomes the difference between tax on a stored total charge and
                                // the tax already invoiced. The totals are filled in by
                                // setTotalInvoicedAndCurrentHeaderCharge. For example,
                                // totalCurrentCharge 120 at 5% gives 6.00, and with 4.00 invoiced
                                // the tax is 2.00.
                                if (oOrderHeader.getTaxAttrChangedForAdjInv())
                                {
                                	// If nothing remains to be charged the invoiced total is the
                                	// base; otherwise the current total charge is used.
                                	if ( dTotalRemainingToChargeAmount == 0.0 )
                                	    oTax.tax = computeTaxChange(oTax.totalInvoicedCharge,oTax.taxPercentage,oTax.invoicedTax);
                                	else
                                	    oTax.tax = computeTaxChange(oTax.totalCurrentCharge,oTax.taxPercentage,oTax.invoicedTax);
                                }
                                else
                                {
                                	//Partial Invoice && Partial Invoice with Adj invoice
                                	if ( (dTotalRemainingToChargeAmount == 0.0) && YFCCommon.equals(oOrderHeader.getAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API"), "Y") )
                            	        oTax.tax = computeTaxChange(oTax.totalInvoicedCharge,oTax.taxPercentage,oTax.invoicedTax);
                                }
                            }
                            extnOutStruct.colTax.add(oTax);
                        }
                    }
                }
            }
            catch (YFSUserExitException e)
            {
            	// A user-exit failure is wrapped with its message and tagged with the exit name,
            	// so callers can tell which exit failed.
            	YFCException ex = new YFCException(e, e.getMessage());
                ex.setAttribute("UserExit", "yfs.ue.recalculateHeaderTax.class");
                throw ex;
            }
            // If a user exit returned a null tax list, the conversion yields null, setOrderHeader
            // skips it and this method returns null; the line variant instead turns null into an
            // empty list.
            List colOutputTax = getTaxListFromExtnStruct(oEnv, extnOutStruct.colTax);
            // Set the parent order header on each tax record
            setOrderHeader(colOutputTax, oOrderHeader);
            return colOutputTax;
        }
        finally
        {
            cat.endTimer("recalculateHeaderTax");
        }
    }

    /**
     * This method returns the new computed taxes for the order/shipment/invoice
     * based in the charges of the lines.
     */
    public static List recalculateLineTax(YFSContext oEnv, OMPExtnLineTaxCalculationInputStruct oExtnInStruct,
            YFS_Order_Header oOrderHeader)
    {
        cat.beginTimer("recalculateLineTax");
        if (cat.isDebugEnabled())
            cat.debug("**************oOrderHeader.getTaxAttrChangedForAdjInv() in recalculate line tax : "
                    + oOrderHeader.getTaxAttrChangedForAdjInv());
        try
        {
            // The OMP-specific input is handled through the generic line-tax input struct type,
            // which is also what the user exit receives.
            YFSExtnLineTaxCalculationInputStruct extnInStruct = (YFSExtnLineTaxCalculationInputStruct) oExtnInStruct;
            YFSExtnTaxCalculationOutStruct extnOutStruct = null;
            
            if ( cat.isDebugEnabled() )
                printLineTaxInput(extnInStruct);

            extnOutStruct = new YFSExtnTaxCalculationOutStruct();
            try
            {
                // Same ordering rule as the header case: parameters are set before the exit is
                // looked up.
                oEnv.setUEParam("DocumentType", extnInStruct.documentType);
                oEnv.setUEParam("EnterpriseCode", extnInStruct.enterpriseCode);
                
                YFSRecalculateLineTaxUE ue = (YFSRecalculateLineTaxUE) oEnv.getUserExit("yfs.ue.recalculateLineTax.class");
                // A registered exit's output is used as is; none of the default rules below apply
                // to it.
                if (ue != null)
                {
                    extnOutStruct = ue.recalculateLineTax(oEnv.getEnvironment(), extnInStruct);
                }
                else
                {
                    extnOutStruct = new YFSExtnTaxCalculationOutStruct();
                    extnOutStruct.colTax = new ArrayList<>();
                    // Default behavior - compute the tax from the remaining price and charges.
                    if (extnInStruct.colTax != null)
                    {
                        YFSExtnTaxBreakup oTax = null;
                        String orderHeaderKey = extnInStruct.orderHeaderKey;
                        boolean bApplyChangesPostInvoice = false;
                        // A null header is tolerated only for this flag. The branches below call
                        // oOrderHeader methods outside the pre-settlement path, so a header is
                        // needed there.
                        if (oOrderHeader != null) {
                            bApplyChangesPostInvoice = oOrderHeader.isPriceChangePostInvoiceAllowed();
                        }
                        if (cat.isDebugEnabled())
                            cat.debug("++++++++++++++ApplyChangesPostInvoice:" + bApplyChangesPostInvoice);
                        // When price changes after invoicing are allowed, invoicedQty is zeroed on
                        // the input struct itself. The whole current quantity then counts as
                        // remaining, and the change is visible to the caller.
                        if (bApplyChangesPostInvoice) {
                            extnInStruct.invoicedQty = 0;
                        }

                        boolean bForPreSettlement = extnInStruct.bForPreSettlement;
                        double currentTax = 0.0;
                        double dExtendedPriceRemaining = 0.0;
                        double dExtendedPriceRemainingForAdj = 0.0;
                        double dTotalRemainingToChargeAmount = 0.0;
                        double dQtyRemaining = 0.0;
                        int i = 0;
                        int k = 0;
                        // Picks the extended price still to be taxed in one of three modes:
                        // pre-settlement, adjustment invoice with changed tax attributes, or
                        // normal. For example, in normal mode with currentQty 10, invoicedQty 4,
                        // unitPrice 2.50 and option price 3, the remaining price is 6 × 2.50 + 3 =
                        // 18.
                        if (bForPreSettlement)
                        {
                            // In the case of preSettlement the invoiced qty or
                            // price is not sent they should be set to 0
                            dExtendedPriceRemaining = extnInStruct.currentQty * extnInStruct.unitPrice;
                            dQtyRemaining = extnInStruct.currentQty;
                        }
                        else if (oOrderHeader.getTaxAttrChangedForAdjInv())
                        {
                            // The adjustment case prices the remaining quantity at
                            // currentUnitPrice rather than unitPrice and keeps the result in its
                            // own variable, which only the Price tax branch reads.
                            dExtendedPriceRemainingForAdj = (extnInStruct.currentQty - extnInStruct.invoicedQty)
                                    * extnInStruct.currentUnitPrice; // in case
                                                                        // of
                                                                        // current
                                                                        // price
                                                                        // is
                                                                        // sent
                            dQtyRemaining = extnInStruct.currentQty - extnInStruct.invoicedQty;
                            if (dQtyRemaining > 0)
                            {
                                dExtendedPriceRemainingForAdj += extnInStruct.totaloptionprice;
                            }
                        }
                        else
                        {
                            dExtendedPriceRemaining = (extnInStruct.currentQty - extnInStruct.invoicedQty)
                                    * extnInStruct.unitPrice;
                            dQtyRemaining = extnInStruct.currentQty - extnInStruct.invoicedQty;
                            if (dQtyRemaining > 0)
                            {
                            	//Add option price only when quantity remaining to be invoiced is > 0
                                dExtendedPriceRemaining += extnInStruct.totaloptionprice;
                            }
                        }

                        // Every tax breakup gets a freshly computed currentTax; the charge total
                        // is reset per breakup so amounts never carry from one tax into the next.
                        for (k = 0; k < extnInStruct.colTax.size(); k++)
                        {
                            currentTax = 0.0;
                            dTotalRemainingToChargeAmount = 0.0;

                            oTax = (YFSExtnTaxBreakup) extnInStruct.colTax.get(k);
                            // Tax is calculated only if its a price or charge
                            // category whats there in the input
                            if (YFCUtils.equals(oTax.chargeCategory, "Price"))
                            {
                                if (bForPreSettlement)
                                {
                                    currentTax = YFCDoubleUtils.roundOff(dExtendedPriceRemaining * oTax.taxPercentage
                                            / 100.0);
                                }
                                else if (oOrderHeader.getTaxAttrChangedForAdjInv())
                                    currentTax = YFCDoubleUtils.roundOff(dExtendedPriceRemainingForAdj
                                            * oTax.taxPercentage / 100.0 - oTax.invoicedTax);
                                else
                                    currentTax = YFCDoubleUtils.roundOff(dExtendedPriceRemaining * oTax.taxPercentage
                                            / 100.0);
                            }
                            else
                            {
                                // Other categories take their base from matching line charges:
                                // per-unit charge times remaining quantity plus the per-line
                                // charge. The already invoiced per-line amount is subtracted
                                // unless post-invoice changes apply. For example, with perUnit 1,
                                // remaining 6, perLine 5 and invoicedPerLine 5 the base is 6, or
                                // 11 when post-invoice changes are allowed.
                                dTotalRemainingToChargeAmount = 0.0;
                                for (i = 0; i < extnInStruct.colCharge.size(); i++)
                                {
                                    YFSExtnLineChargeStruct oInput = (YFSExtnLineChargeStruct) extnInStruct.colCharge
                                            .get(i);
                                    if (YFCUtils.equals(oInput.chargeCategory, oTax.chargeCategory)
                                            && YFCUtils.equals(oInput.chargeName, oTax.chargeName))
                                    {
                                        if (bApplyChangesPostInvoice)
                                            dTotalRemainingToChargeAmount += (oInput.chargePerUnit * dQtyRemaining)
                                                    + oInput.chargePerLine;
                                        else
                                            dTotalRemainingToChargeAmount += (oInput.chargePerUnit * dQtyRemaining)
                                                    + oInput.chargePerLine - oInput.invoicedPerLine;
                                        // With no remaining quantity, each matching charge resets
                                        // the running total to zero. Charge-based tax is therefore
                                        // zero in that case, whatever the per-line amounts are.
                                        if (dQtyRemaining == 0.0)
                                            dTotalRemainingToChargeAmount = 0.0;
                                    }
                                }
                                currentTax = YFCDoubleUtils.roundOff(dTotalRemainingToChargeAmount * oTax.taxPercentage
                                        / 100.0);
                            }
                            // For post-invoice changes, pre-settlement, invoices and
                            // packlist prices the current computed tax is the final tax.
                            // Otherwise the already invoiced tax is added to it.
                            if (bApplyChangesPostInvoice || bForPreSettlement || extnInStruct.bForInvoice || extnInStruct.bForPacklistPrice)
                            {
                                oTax.tax = currentTax;
                                // For adjustment invoices with changed tax attributes, a non-price
                                // tax is recomputed from the totals prepared by
                                // setTotalInvoicedAndCurrentLineCharge. The invoiced total is used
                                // when nothing remains and the current total otherwise, minus the
                                // tax already invoiced. For example, totalCurrentCharge 40 at 5%
                                // gives 2.00, and with 1.50 invoiced the tax is 0.50.
                                if ((!bForPreSettlement)&&(oOrderHeader.getTaxAttrChangedForAdjInv()) && (!YFCUtils.equals(oTax.chargeCategory, "Price")))
                                {
                                    if (dTotalRemainingToChargeAmount == 0.0){
                                        oTax.tax = YFCDoubleUtils.roundOff(oTax.totalInvoicedCharge*oTax.taxPercentage/100.0) - oTax.invoicedTax;
                                    }
                                    else{
                                        oTax.tax = (YFCDoubleUtils.roundOff((oTax.totalCurrentCharge*oTax.taxPercentage)/100.0)) - oTax.invoicedTax;
                                    }
                                }
                            }
                            else
                                oTax.tax = currentTax + oTax.invoicedTax;
                            extnOutStruct.colTax.add(oTax);
                        }
                    }
                }
            }
            catch (YFSUserExitException e)
            {
            	YFCException ex = new YFCException(e, e.getMessage());
                ex.setAttribute("UserExit", "yfs.ue.recalculateLineTax.class");
                throw ex;
            }
            // The header is attached before the null check; setOrderHeader returns at once on
            // null, and callers of this method always get a list.
            List colOutputTax = getTaxListFromExtnStruct(oEnv, extnOutStruct.colTax);
            setOrderHeader(colOutputTax, oOrderHeader);
            if (colOutputTax == null)
                colOutputTax = new ArrayList<>();
            return colOutputTax;
        }
        finally
        {
            cat.endTimer("recalculateLineTax");
        }
    }

    // Turns line charge entities into user-exit structs in the same order; null input gives null
    // and an empty list gives an empty list. Both invoiced amounts are copied so an exit can
    // compute remaining charges itself.
    public static List getExtnUserExitLineChargeList(YFSContext oEnv, List colCharges)
    {
        if (colCharges == null)
            return null;

        List colNewList = new ArrayList<>();
        for (int i = 0; i < colCharges.size(); i++)
        {
            YFSExtnLineChargeStruct oStruct = new YFSExtnLineChargeStruct();
            YFS_Line_Charges oCharge = (YFS_Line_Charges) colCharges.get(i);
            oStruct.chargeCategory = oCharge.getCharge_Category();
            oStruct.chargeName = oCharge.getCharge_Name();
            oStruct.chargePerUnit = oCharge.getChargeperunit();
            oStruct.chargePerLine = oCharge.getChargeperline();
            oStruct.chargeAmount = oCharge.getChargeamount();
            oStruct.invoicedPerLine = oCharge.getInvoicedFixedCharge();
            oStruct.invoicedExtended = oCharge.getInvoicedExtendedCharge();
            oStruct.reference = oCharge.getReference();
            // The template restricts which attributes go into the extended-fields document. It is
            // fetched once per charge inside the loop.
            YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Line_ChargesDBHome.getInstance().getXMLName());
            YFCDocument outDoc = YFCDocument.createDocument();
            // The charge is serialised under the template, appended as the root of a new document,
            // and handed to the exit as a DOM document.
            YFCElement ele = oCharge.getXML(outDoc, eTemplate);
            outDoc.appendChild(ele);
            oStruct.eleExtendedFields = outDoc.getDocument();

            colNewList.add(oStruct);
        }
        return colNewList;
    }

    // Rebuilds line charge entities from user-exit structs. Only category, name, per-line,
    // per-unit, amount and reference are written to the element before readXML, so the invoiced
    // fields in the struct do not reach the new entity.
    public static List getLineChargeListFromExtnStruct(YFSContext oEnv, List colExtnCharges, Object parentObject)
    {
        if (colExtnCharges == null)
            return null;
        List colNewList = new ArrayList<>();
        for (int i = 0; i < colExtnCharges.size(); i++)
        {
            YFSExtnLineChargeStruct oStruct = (YFSExtnLineChargeStruct) colExtnCharges.get(i);
            YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(oEnv);
            YFCElement lineChargeElem = YFCDocument.createDocument(YFS_Line_ChargesDBHome.getInstance().getXMLName())
                    .getDocumentElement();
            lineChargeElem.setAttribute("ChargeCategory", oStruct.chargeCategory);
            lineChargeElem.setAttribute("ChargeName", oStruct.chargeName);
            lineChargeElem.setAttribute("ChargePerLine", oStruct.chargePerLine);
            lineChargeElem.setAttribute("ChargePerUnit", oStruct.chargePerUnit);
            lineChargeElem.setAttribute("ChargeAmount", oStruct.chargeAmount);
            lineChargeElem.setAttribute("Reference", oStruct.reference);
            // Only the "Extn" child of the extended-fields document is imported. Attributes on
            // that document's root element are not copied onto the new charge.
            if (oStruct.eleExtendedFields != null)
            {
                YFCDocument outDoc = YFCDocument.getDocumentFor(oStruct.eleExtendedFields);
                YFCElement ele = outDoc.getDocumentElement();
                if (ele != null)
                {
                	YFCElement childEle = ele.getChildElement("Extn");
                	if (childEle != null)
                	{
                            lineChargeElem.importNode(childEle);
                	}
                }
            }
            if (cat.isVerboseEnabled())
                cat.verbose(" The XML to be read into the object is : " + lineChargeElem);
            // The source element is kept on the entity under the attribute "XMLRead", next to the
            // values read into it.
            oCharge.readXML(lineChargeElem);
            oCharge.setAttribute("XMLRead", lineChargeElem);
            // The record type follows the parent. An order line gives "ORD"; any other parent,
            // including null, gives "INV".
            if (parentObject instanceof YFS_Order_Line){
                oCharge.setRecord_Type("ORD");}
            else
                oCharge.setRecord_Type("INV");
            oCharge.setParentObject(parentObject);
            colNewList.add(oCharge);
        }
        return colNewList;
    }

    // Header counterpart of getExtnUserExitLineChargeList: it maps the charge, its invoiced charge
    // and reference into a struct and attaches the template-shaped XML as extended fields. Null
    // input gives null.
    public static List getExtnUserExitHeaderChargeList(YFSContext oEnv, List colCharges)
    {
        if (colCharges == null)
            return null;

        List colNewList = new ArrayList<>();
        for (int i = 0; i < colCharges.size(); i++)
        {
            YFSExtnHeaderChargeStruct oStruct = new YFSExtnHeaderChargeStruct();
            YFS_Header_Charges oCharge = (YFS_Header_Charges) colCharges.get(i);
            oStruct.chargeCategory = oCharge.getCharge_Category();
            oStruct.chargeName = oCharge.getCharge_Name();
            oStruct.chargeAmount = oCharge.getCharge();
            oStruct.invoicedAmount = oCharge.getInvoicedCharge();
            oStruct.reference = oCharge.getReference();
            
            // The extended template is looked up for the header charge XML name on every
            // iteration.
            YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Header_ChargesDBHome.getInstance()
                    .getXMLName());
            YFCDocument outDoc = YFCDocument.createDocument();
            YFCElement ele = oCharge.getXML(outDoc, eTemplate);
            outDoc.appendChild(ele);
            oStruct.eleExtendedFields = outDoc.getDocument();
            
            colNewList.add(oStruct);
        }
        return colNewList;
    }

    // Rebuilds header charges from structs. Only category, name, amount and reference go into the
    // element, so the struct's invoicedAmount is not carried back.
    public static List getHeaderChargeListFromExtnStruct(YFSContext oEnv, List colExtnCharges, Object parentObject)
    {
        if (colExtnCharges == null)
            return null;

        List colNewList = new ArrayList<>();
        for (int i = 0; i < colExtnCharges.size(); i++)
        {
            YFSExtnHeaderChargeStruct oStruct = (YFSExtnHeaderChargeStruct) colExtnCharges.get(i);
            YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance(oEnv);

            YFCElement headerChargeElem = YFCDocument.createDocument(YFS_Header_ChargesDBHome.getInstance()
                    .getXMLName()).getDocumentElement();
            headerChargeElem.setAttribute("ChargeCategory", oStruct.chargeCategory);
            headerChargeElem.setAttribute("ChargeName", oStruct.chargeName);
            headerChargeElem.setAttribute("ChargeAmount", oStruct.chargeAmount);
            headerChargeElem.setAttribute("Reference", oStruct.reference);
            // As with line charges, only the "Extn" child of the extended document is imported
            // into the new element.
            if (oStruct.eleExtendedFields != null)
            {
                YFCDocument outDoc = YFCDocument.getDocumentFor(oStruct.eleExtendedFields);
                YFCElement ele = outDoc.getDocumentElement();
                if (ele != null)
                {
                	YFCElement childEle = ele.getChildElement("Extn");
                	if (childEle != null)
                	{
                            headerChargeElem.importNode(childEle);
                	}
                }
            }

            if (cat.isVerboseEnabled())
                cat.verbose(" The XML to be read into the object is : " + headerChargeElem);
            oCharge.readXML(headerChargeElem);
            oCharge.setAttribute("XMLRead",headerChargeElem);

            // An order header parent marks the charge "ORD"; any other parent, including null,
            // marks it "INV".
            if (parentObject instanceof YFS_Order_Header)
                oCharge.setRecord_Type("ORD");
            else
                oCharge.setRecord_Type("INV");
            
            oCharge.setParentObject(parentObject);
            colNewList.add(oCharge);
        }
        return colNewList;
    }

    // Converts tax breakup entities to user-exit structs, copying tax, invoiced tax and the three
    // references. The taxable flag and the two total-charge fields are not set here; the total
    // fields are filled later by the setTotal methods.
    public static List getExtnUserExitTaxList(YFSContext oEnv, List colTax)
    {
        if (colTax == null)
            return null;

        List colNewList = new ArrayList<>();
        for (int i = 0; i < colTax.size(); i++)
        {
            YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colTax.get(i);
            YFSExtnTaxBreakup oStruct = new YFSExtnTaxBreakup();
            oStruct.chargeCategory = oTax.getCharge_Category();
            oStruct.chargeName = oTax.getCharge_Name();
            oStruct.taxName = oTax.getTax_Name();
            oStruct.taxPercentage = oTax.getTax_Percentage();
            oStruct.tax = oTax.getTax();
            oStruct.reference1 = oTax.getReference1();
            oStruct.reference2 = oTax.getReference2();
            oStruct.reference3 = oTax.getReference3();
            oStruct.invoicedTax = oTax.getInvoiced_Tax();

            YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Tax_BreakupDBHome.getInstance().getXMLName());
            YFCDocument outDoc = YFCDocument.createDocument();
            YFCElement ele = oTax.getXML(outDoc, eTemplate);
            outDoc.appendChild(ele);
            oStruct.eleExtendedFields = outDoc.getDocument();

            colNewList.add(oStruct);
        }
        return colNewList;
    }

    // sets totalInvoicedCharge and totalCurrentCharge
    public static void setTotalInvoicedAndCurrentHeaderCharge(YFSContext oEnv, List colTax, List colCharges)
    {
        // The two accumulators are reset after each tax so that every breakup gets only its own
        // charge's amounts; a tax with no matching charge gets zero for both.
        double dTotalInvoicedChargeAmount = 0.0;
        double dTotalCurrentChargeAmount = 0.0;
        YFSExtnTaxBreakup oTax = null;
        YFS_Header_Charges oCharge = null;

        for (int i = 0; i < colTax.size(); i++)
        {
            oTax = (YFSExtnTaxBreakup) colTax.get(i);
            // Only the first header charge with a matching category and name counts, because the
            // loop breaks on a match, so later duplicates are ignored. colTax must hold
            // YFSExtnTaxBreakup structs and colCharges must hold YFS_Header_Charges.
            for (Iterator it = colCharges.iterator(); it.hasNext();)
            {
                oCharge = (YFS_Header_Charges) it.next();
                if (YFCUtils.equals(oTax.chargeCategory, oCharge.getCharge_Category())
                        && YFCUtils.equals(oTax.chargeName, oCharge.getCharge_Name()))
                {
                    dTotalInvoicedChargeAmount += oCharge.getInvoiced_Charge();
                    dTotalCurrentChargeAmount += oCharge.getCharge();
                    break;
                }
            }
            oTax.totalInvoicedCharge = dTotalInvoicedChargeAmount;
            oTax.totalCurrentCharge = dTotalCurrentChargeAmount;
            dTotalInvoicedChargeAmount = 0.0;
            dTotalCurrentChargeAmount = 0.0;
        }
    }

    public static void setTotalInvoicedAndCurrentLineCharge(YFSContext oEnv, List colTax,
            YFS_Order_Line oOrderLine, double invoicedQty)
    {
        // Unlike the header version, every matching line charge is added, with no break. The
        // line's charges are fetched again for each tax breakup.
        double dTotalInvoicedChargeAmount = 0.0;
        double dTotalCurrentChargeAmount = 0.0;
        YFSExtnTaxBreakup oTax = null;
        YFS_Line_Charges oCharge = null;

        for (int i = 0; i < colTax.size(); i++)
        {
            oTax = (YFSExtnTaxBreakup) colTax.get(i);
            for (Iterator it = oOrderLine.getCharges(oEnv, false).iterator(); it.hasNext();)
            {
                oCharge = (YFS_Line_Charges) it.next();
                if (YFCUtils.equals(oTax.chargeCategory, oCharge.getCharge_Category())
                        && YFCUtils.equals(oTax.chargeName, oCharge.getCharge_Name()))
                {
                	//If adj modfied only for reference, charge_amount = 0 and invoicedCharge_amount = 0;
                	//Applying updated fixed charge at once to current invoice disregarding the quantity
                	if ( !oCharge.hasAttributeChanged("", "ChargePerLine") && !oCharge.hasAttributeChanged("", "ChargePerUnit") )
                	{
                	     // Without any change to per-line or per-unit charges, the invoiced charge
                	     // amount counts only when some quantity was invoiced. With invoicedQty 0
                	     // the total is set, not added, to zero, which also drops earlier matches.
                	     if (invoicedQty > 0)
                	         dTotalInvoicedChargeAmount += oCharge.getInvoicedChargeamount();
                	     else
                	    	 dTotalInvoicedChargeAmount = 0.0;
                	}
                	else
                        dTotalInvoicedChargeAmount += oCharge.getInvoicedChargeamount();
                    dTotalCurrentChargeAmount += (oCharge.getChargeperunit() * invoicedQty);
                    if (shouldLineChargeBeConsidered(oEnv, oCharge, oOrderLine, false))
                        dTotalCurrentChargeAmount += oCharge.getChargeperline();
                    else
                        dTotalCurrentChargeAmount += oCharge.getInvoiced_Charge_Per_Line();
                }
            }
            if ( cat.isDebugEnabled() )
            {
                cat.debug("dTotalInvoicedChargeAmount : " + dTotalInvoicedChargeAmount);
                cat.debug("dTotalCurrentChargeAmount : " + dTotalCurrentChargeAmount);
            }
            oTax.totalInvoicedCharge = dTotalInvoicedChargeAmount;
            oTax.totalCurrentCharge = dTotalCurrentChargeAmount;
            dTotalInvoicedChargeAmount = 0.0;
            dTotalCurrentChargeAmount = 0.0;
        }
    }

    public static boolean shouldLineChargeBeConsidered(YFSContext oEnv, YFS_Line_Charges oHeaderRecord,
            YFS_Order_Line copyLine, boolean bForAdjustmentInvoice)
    {
        // The charge is judged only while ordered quantity exceeds invoiced quantity; a fully
        // invoiced line always returns true. A charge whose name cannot be resolved also returns
        // true.
        if (YFCDoubleUtils.greaterThan(copyLine.getOrdered_Qty(), copyLine.getInvoiced_Qty()))
        {
            YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oHeaderRecord.getCharge_Category(),
                    oHeaderRecord.getCharge_Name(), copyLine.getOrder().getDocument_Type(), copyLine.getOrder()
                            .getEnterprise_Key());

            if (oChargeName != null)
            {
                // The skip property is read on every call and switches on only when compareStrings
                // finds it equal to "Y".
                String pSkipADJForChangesInPartialInvDiscount = YFSSystem
                        .getProperty("yfs.bSkipADJForChangesInPartialInvDiscount");
                boolean bSkipAdjustmentForDiscount = false;

                if (cat.isDebugEnabled())
                    cat.debug("bSkipADJForChangesInPartialInvDiscount ? - " + pSkipADJForChangesInPartialInvDiscount);

                if(YFCCommon.compareStrings(pSkipADJForChangesInPartialInvDiscount, "Y") == 0)
                    bSkipAdjustmentForDiscount = true;

                // A discount charge on an adjustment invoice is not considered
                // when the skip property is set
                if (bForAdjustmentInvoice
                        && YFCCommon.equals(oChargeName.getIs_Discount(), "Y")
                        && bSkipAdjustmentForDiscount)
                    return false;

                else if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
                {
                    // A discount counts only if its per-line amount has grown beyond what was
                    // invoiced. A normal charge counts only if its per-line amount is now below
                    // the invoiced per-line amount. For example, a normal charge of 10 with 4
                    // invoiced returns false, while 3 with 4 invoiced returns true.
                    if (YFCDoubleUtils.lessThanEqualTo(oHeaderRecord.getChargeperline(), oHeaderRecord
                            .getInvoiced_Charge_Per_Line()))
                        return false;
                }
                else if (YFCDoubleUtils.greaterThanEqualTo(oHeaderRecord.getChargeperline(), oHeaderRecord
                        .getInvoiced_Charge_Per_Line()))
                    return false;
            }
        }
        return true;

    }

    public static boolean shouldHeaderChargeBeConsidered(YFSContext oEnv, YFS_Header_Charges oHeaderRecord,
            YFS_Order_Header oOrder, boolean bForAdjustmentInvoice)
    {
        // Same rule as for line charges, applied to the whole header charge against the invoiced
        // charge, and with no quantity check first.
        YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oHeaderRecord.getCharge_Category(), oHeaderRecord
                .getCharge_Name(), oOrder.getDocument_Type(), oOrder.getEnterprise_Key());
        if (oChargeName != null)
        {
            String pSkipADJForChangesInPartialInvDiscount = YFSSystem
                    .getProperty("yfs.bSkipADJForChangesInPartialInvDiscount");
            boolean bSkipAdjustmentForDiscount = false;

            if (cat.isDebugEnabled())
                cat.debug("bSkipADJForChangesInPartialInvDiscount ? - " + pSkipADJForChangesInPartialInvDiscount);

            if(YFCCommon.compareStrings(pSkipADJForChangesInPartialInvDiscount, "Y") == 0)
                bSkipAdjustmentForDiscount = true;

            // A discount charge on an adjustment invoice is not considered
            // when the skip property is set
            if (bForAdjustmentInvoice
                    && YFCCommon.equals(oChargeName.getIs_Discount(), "Y")
                    && bSkipAdjustmentForDiscount)
                return false;

            else if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
            {
                // For example, a discount of 5 with 5 already invoiced returns false, while a
                // normal charge of 8 with 10 invoiced returns true.
                if (YFCDoubleUtils.lessThanEqualTo(oHeaderRecord.getCharge(), oHeaderRecord.getInvoiced_Charge()))
                    return false;
            }
            else if (YFCDoubleUtils.greaterThanEqualTo(oHeaderRecord.getCharge(), oHeaderRecord.getInvoiced_Charge()))
                return false;
        }
        return true;
    }

    public static double getInvoicedHeaderChargeForTax(YFSContext oEnv, YFS_Tax_Breakup oTax,
            YFS_Order_Header oOrderHeader)
    {
        YFS_Header_Charges oCharge = null;
        double dInvoicedChargeAmount = 0.0;

        // The amount is assigned, not summed, so when several header charges match, the last one
        // in the list decides. The result is 0 when none match.
        for (Iterator it = oOrderHeader.getCharges(oEnv, false).iterator(); it.hasNext();)
        {
            oCharge = (YFS_Header_Charges) it.next();
            if (YFCUtils.equals(oTax.getCharge_Category(), oCharge.getCharge_Category())
                    && YFCUtils.equals(oTax.getCharge_Name(), oCharge.getCharge_Name()))
                dInvoicedChargeAmount = (shouldHeaderChargeBeConsidered(oEnv, oCharge, oOrderHeader, false)) ? oCharge
                        .getCharge() : oCharge.getInvoiced_Charge();
        }
        if (cat.isDebugEnabled())
            cat.debug("======== dInvoicedChargeAmount : " + dInvoicedChargeAmount);
        return dInvoicedChargeAmount;
    }
    
    public static double getInvoicedLineChargeForTax(YFSContext oEnv, YFS_Tax_Breakup oTax,
                                                        YFS_Order_Line oOrderLine)
    {
        YFS_Line_Charges oCharge = null;
        double dInvoicedChargeAmount = 0.0;

        // The last matching line charge wins here as well. Its invoiced extended and invoiced
        // per-line amounts are added and rounded, so 12.50 and 3 give 15.50.
        for (Iterator it = oOrderLine.getCharges(oEnv, false).iterator(); it.hasNext();)
        {
            oCharge = (YFS_Line_Charges) it.next();
            if (YFCUtils.equals(oTax.getCharge_Category(), oCharge.getCharge_Category())
                && YFCUtils.equals(oTax.getCharge_Name(), oCharge.getCharge_Name()))
            	dInvoicedChargeAmount = YFCDoubleUtils.roundOff(oCharge.getInvoicedExtendedCharge()+oCharge.getInvoiced_Charge_Per_Line());
        }
        if (cat.isDebugEnabled())
            cat.debug("======== dInvoicedChargeAmount : " + dInvoicedChargeAmount);
        return dInvoicedChargeAmount;
    }

    // Builds tax breakup entities from structs, writing category, name, tax name, percentage,
    // taxable flag, tax and references, plus any imported "Extn" child. invoicedTax is not
    // written. Null input gives null. The order header is not set here; the two recalculate
    // methods attach it afterwards.
    public static List getTaxListFromExtnStruct(YFSContext oEnv, List colTax)
    {
    
        if (colTax == null)
            return null;
    
        List colNewList = new ArrayList<>();
        for (int i = 0; i < colTax.size(); i++)
        {
            YFSExtnTaxBreakup oStruct = (YFSExtnTaxBreakup) colTax.get(i);
            YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance(oEnv);
            YFCElement taxElem = YFCDocument.createDocument(YFS_Tax_BreakupDBHome.getInstance().getXMLName())
                    .getDocumentElement();
            taxElem.setAttribute("ChargeCategory", oStruct.chargeCategory);
            taxElem.setAttribute("ChargeName", oStruct.chargeName);
            taxElem.setAttribute("TaxName", oStruct.taxName);
            taxElem.setAttribute("TaxPercentage", oStruct.taxPercentage);
            taxElem.setAttribute("TaxableFlag", oStruct.taxableFlag);
            taxElem.setAttribute("Tax", oStruct.tax);
            taxElem.setAttribute("Reference1", oStruct.reference1);
            taxElem.setAttribute("Reference2", oStruct.reference2);
            taxElem.setAttribute("Reference3", oStruct.reference3);
            if (oStruct.eleExtendedFields != null)
            {
                YFCDocument outDoc = YFCDocument.getDocumentFor(oStruct.eleExtendedFields);
                YFCElement ele = outDoc.getDocumentElement();
                if (ele != null)
                {
                	YFCElement childEle = ele.getChildElement("Extn");
                	if (childEle != null)
                	{
                            taxElem.importNode(childEle);
                	}
                }
            }
            if (cat.isVerboseEnabled())
                cat.verbose(" The XML to be read into the object is : " + taxElem);
            
            // As with charges, the element used for readXML is also stored on the entity as
            // "XMLRead".
            oTax.readXML(taxElem);
            oTax.setAttribute("XMLRead", taxElem);
    
            colNewList.add(oTax);
        }
        return colNewList;
    }

    private static YFCDate getDateForPricing (YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
        // The database date is the default and is returned unchanged when no user exit is
        // registered.
        YFCDate pricingDate = oEnv.getDBDate();
        try
        {
            oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
            oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
            YFSDetermineDateForPricingUE ue = (YFSDetermineDateForPricingUE) oEnv.getUserExit("yfs.ue.determineDateForPricing.class");
            if ( ue != null )
            {
                // The exit needs a configured input template; the order line is serialised through
                // it as the input document.
                YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.determineDateForPricing.class");

                if(sInTemplateXML == null)
                throw new YFCException("YFS10379", "determineDateForPricing");

                YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
                YFCDocument inXML = YFCDocument.createDocument();
                YFCElement orderLineNode = null;
                orderLineNode = oLine.getXML(inXML, templateRootNode);
                inXML.appendChild(orderLineNode);
                YFCDocument outDoc = YFCDocument.getDocumentFor(ue.determineDateForPricing(oEnv.getEnvironment(), inXML.getDocument()));
                // The exit's answer must be a document whose root element has a PricingDate
                // attribute, which becomes the pricing date.
                pricingDate = outDoc.getDocumentElement().getDateAttribute("PricingDate");
            }
            return pricingDate;
        }
        catch (Exception e)
        {
            // Every exception raised inside the try is rewrapped as YFS10310 with the exit name
            // attached, including the YFS10379 thrown for a missing template.
            YFCException ex = new YFCException(e,"YFS10310");
            ex.setAttribute("UserExit", "determineDateForPricing");
            throw ex;
        }
    }
    
    private static void validateAttributesForPricing ( YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
        // Both the price program key and the currency must be non-void before a line can be
        // priced; otherwise YFS10426 or YFS10425 is raised.
        if ( YFCUtils.isVoid(oOrder.getPrice_Program_Key()) )
            throw new YFCException("YFS10426");
        if ( YFCUtils.isVoid(oOrder.getCurrency()) )
            throw new YFCException("YFS10425");
    }
    
    private static List getItemPriceSets ( YFSContext oEnv, List lstPriceSets, String sItemId, String sUom, String sProdClass)
    {
    	PLTQueryBuilder sWhereClause = new PLTQueryBuilder();    
    	sWhereClause.appendString("ITEM_ID","=", sItemId);
    	// A void UOM or product class is compared against a single space, the value stored for a
    	// blank column.
    	sWhereClause.appendAND().appendString("UOM", "=", ((!YFCCommon.isVoid(sUom)) ? sUom : " "));
    	sWhereClause.appendAND().appendString("PRODUCT_CLASS", "=", ((!YFCCommon.isVoid(sProdClass)) ? sProdClass : " "));
    	// The price set filter is added only for a non-empty list; with an empty list, item price
    	// sets from every price set match the item, UOM and class.
    	if ( lstPriceSets.size() > 0)
    	{
                sWhereClause.appendAND();
    		sWhereClause.appendStringForIN("PRICE_SET_KEY", (String[])lstPriceSets.toArray(new String[lstPriceSets.size()]));
    	}
    	
    	List lstItemPriceSets = YFS_Item_Price_SetDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
    	return lstItemPriceSets;
    }
    
    private static Map getPriceSets(YFSContext oEnv, String sPriceProgKey, String sCurrency, YFCDate dPricingDate, String sItemGrpCode)
    {
        // A void currency is replaced by a single space so the quoted comparison below still has a
        // value.
        sCurrency = (YFCCommon.isVoid(sCurrency))?" ":sCurrency;
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
        // The clause begins with a comma and the price set table, then WHERE, and joins the price
        // set and program definition tables on PRICE_SET_KEY. It keeps active price sets in the
        // requested item group whose definition covers the pricing date, with currency matching on
        // both tables.
        sWhereClause.append(" ,").append(YFS_Price_SetDBHome.getInstance().getTableName());
        sWhereClause.append (" WHERE ").append(YFS_Price_SetDBHome.getInstance().getTableName());
        sWhereClause.append (".PRICE_SET_KEY=").append(YFS_Price_Program_DefnDBHome.getInstance().getTableName());
        sWhereClause.append (".PRICE_SET_KEY ").append(" AND ").append(YFS_Price_SetDBHome.getInstance().getTableName());
        sWhereClause.append (".ACTIVE_FLAG='Y' AND ").append(YFS_Price_Program_DefnDBHome.getInstance().getTableName());
        // Text values go inside quoted literals through escapeSqlLiteral, while the pricing date
        // is written by YFCEntityDBHome.formatDate.
        sWhereClause.append (".PRICE_PROGRAM_KEY='").append(escapeSqlLiteral(sPriceProgKey)).append("' AND ");
        sWhereClause.append (YFS_Price_SetDBHome.getInstance().getTableName()).append(".ITEM_GROUP_CODE = '");
        sWhereClause.append (escapeSqlLiteral(sItemGrpCode)).append("' AND ");
        sWhereClause.append (YFS_Price_Program_DefnDBHome.getInstance().getTableName()).append(".START_DATE <= ");
        sWhereClause.append (YFCEntityDBHome.formatDate(dPricingDate)).append(" AND ");
        sWhereClause.append (YFS_Price_Program_DefnDBHome.getInstance().getTableName()).append(".END_DATE >= ");
        sWhereClause.append (YFCEntityDBHome.formatDate(dPricingDate)).append(" AND ");
        sWhereClause.append (YFS_Price_Program_DefnDBHome.getInstance().getTableName()).append(".CURRENCY='");
        sWhereClause.append (escapeSqlLiteral(sCurrency)).append("' AND ");
        sWhereClause.append (YFS_Price_SetDBHome.getInstance().getTableName()).append(".CURRENCY='").append(escapeSqlLiteral(sCurrency)).append("'");
        // The newest start date comes first, and the loop below relies on this order.
        sWhereClause.appendOrderBy(" ORDER BY "+YFS_Price_Program_DefnDBHome.getInstance().getTableName()+".START_DATE DESC");
        List lstPriceProgDef = YFS_Price_Program_DefnDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
        
        Map mRetMap = new HashMap();
        YFS_Price_Program_Defn oPriceProgDef;
        for (Iterator i=lstPriceProgDef.iterator(); i.hasNext();)
        {
            oPriceProgDef = (YFS_Price_Program_Defn) i.next();
            // Only the first row per price set key is kept, so each set maps to the start date of
            // its latest-starting definition. If set S appears in definitions with a later and an
            // earlier start date, the later one is stored.
            if ( !mRetMap.containsKey(oPriceProgDef.getPrice_Set_Key()) )
                    mRetMap.put(oPriceProgDef.getPrice_Set_Key(), oPriceProgDef.getStart_Date());
        }	
        return mRetMap;
    }

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeSqlLiteral(String sValue)
    {
        // Doubles each single quote so the value stays inside one SQL string literal; for example
        // a'b becomes a''b. Null is returned as null.
        return sValue == null ? null : sValue.replace("'", "''");
    }

    public static YFSPriceStruct determinePriceForItem(YFSContext oEnv, String sOrgCode,String sPriceProgKey,
            String sCurrency, YFCDate dPricingDate,String sItemGrpCode, String sItemId, String sUom, String sProdClass, double dQty, YFS_Person_Info oPI)
    {
        List lRegion = null;
        YFCDataBuf dbRegion = new YFCDataBuf();
        // The default region list holds only a blank key, so without ship-to information only
        // details with a blank region can match.
        StringBuffer sbPartialWhere = new StringBuffer("' '");
        YFSPriceStruct oPriceStruct = new YFSPriceStruct();
        // Without a price program key or a currency nothing is looked up, and the struct returns
        // with its default values.
        if ((!YFCCommon.isVoid(sPriceProgKey)) && (!YFCCommon.isVoid (sCurrency)) )
        {
            if (!YFCCommon.isVoid(oPI))
            {
                List lRegionSchemaKey = new ArrayList<>(); 
                cat.debug("calling getRegionSchemaKey");
                // A region schema comes from the PRICING rule for the organization and item group.
                // The ship-to person is resolved into that schema's regions, and these drive both
                // the region filter and the priorities in dbRegion.
                String keyRegionSchema = YFSRuleManager.getRegionSchemaKey(oEnv, sOrgCode,
                        "PRICING", sItemGrpCode);
                if (!YFCCommon.isVoid (keyRegionSchema))
                    lRegionSchemaKey.add(keyRegionSchema);

                YCPRegionManager cRegion = new YCPRegionManager();
                Map mRegionMap = cRegion.getRegionMap(oEnv, oPI, lRegionSchemaKey);
                lRegion = (List) mRegionMap.get(keyRegionSchema);
                sbPartialWhere = getPartialRegionWhereAndDataBuf(lRegion, dbRegion);
            }

            //Gets the price sets for specified prog, currency and date.
            Map mPriceSetKeyStartDateMap = getPriceSets (oEnv, sPriceProgKey, sCurrency, dPricingDate, sItemGrpCode);
            // The candidate price sets are exactly the keys of the start-date map, which
            // pickItemPriceSet later uses to rank by date.
            List lstPriceSets = new ArrayList();
            lstPriceSets.addAll (mPriceSetKeyStartDateMap.keySet());

            // get the Item Price Detail.
            List lItemPriceSetDtl = new ArrayList();
            // Detail rows are queried only when at least one price set is active for the program,
            // currency, date and group.
            if (lstPriceSets.size() > 0)
            {
                lItemPriceSetDtl = getItemPriceSetDtlList(oEnv, lstPriceSets, sItemId, sUom, sProdClass, dQty, sbPartialWhere);
            }
            
            YFS_Item_Price_Set_Dtl oItemPriceSetDtl;
            List colPriceList = new ArrayList();
            for (Iterator i=lItemPriceSetDtl.iterator(); i.hasNext();)
            {
                oItemPriceSetDtl = (YFS_Item_Price_Set_Dtl) i.next();
                Integer iPriority = new Integer(0);
                String tmpRegionKey = oItemPriceSetDtl.getRegion_Key();
                // A detail with a region gets that region's position in the region list as its
                // priority, with 1 for the first region. A detail without a region gets the lowest
                // priority.
                if (YFCCommon.isVoid(tmpRegionKey))
                {   // Set to MAX_VALUE - lowest priority if no region is specified on dtl record
                    iPriority = new Integer(Integer.MAX_VALUE); 
                }
                else
                {
                  iPriority = Integer.valueOf(dbRegion.getValue(tmpRegionKey));
                }

                oItemPriceSetDtl.setAttribute("Priority",iPriority);

                // Keep only the Price Sets that have no dtl for Item/UOM/Class/Date;
                // they are used to look at the default price on Item Price Set
                if ( (lstPriceSets != null) && (lstPriceSets.contains(oItemPriceSetDtl.getPrice_Set_Key())) )
                    lstPriceSets.remove (lstPriceSets.indexOf(oItemPriceSetDtl.getPrice_Set_Key()));
            }
            
            // Populate Dummy Dtl for Item Price Set that does not have details
            // Level 0 , Dummy breaks and hence lowest priority.
            if ( (lstPriceSets != null) && (lstPriceSets.size() > 0) )
            {
            	List lstItemPriceSets = getItemPriceSets(oEnv, lstPriceSets, sItemId, sUom, sProdClass);
            	if ( (lstItemPriceSets != null) && (lstItemPriceSets.size() > 0) )
            	{
                    for (Iterator i=lstItemPriceSets.iterator(); i.hasNext();)
                    {
                        YFS_Item_Price_Set oItemPriceSet = (YFS_Item_Price_Set) i.next();
                        // The dummy detail carries the item price set's list price, a low break of
                        // 0 and the lowest priority. It is linked to its item price set so the
                        // retail and list prices can be read from it later.
                        YFS_Item_Price_Set_Dtl oDummySetDtl = YFS_Item_Price_Set_Dtl.newInstance(oEnv);
                        oDummySetDtl.setItem_Price_Set_Key(oItemPriceSet.getItem_Price_Set_Key());
                        oDummySetDtl.setAttribute("Priority", new Integer(Integer.MAX_VALUE));
                        oDummySetDtl.setPrice_Set_Key(oItemPriceSet.getPrice_Set_Key());
                        oDummySetDtl.setBreak_Qty_Low(0.0);
                        oDummySetDtl.setUnit_Price(oItemPriceSet.getList_Price());
                        oDummySetDtl.setItemPriceSet(oItemPriceSet);
                        lItemPriceSetDtl.add(oDummySetDtl);
                    }
            	}
            }

            if ( (lItemPriceSetDtl != null) && (lItemPriceSetDtl.size() > 0) )
            {
            	//sort the Price Set Dtl List
            	Comparator oComparator = new ItemPriceSetComparator();
            	Collections.sort(lItemPriceSetDtl, oComparator);
            	YFS_Item_Price_Set_Dtl oRequireItemPriceSet= pickItemPriceSet(oEnv, lItemPriceSetDtl, mPriceSetKeyStartDateMap);
            	if ( oRequireItemPriceSet != null )
            	{
            		oPriceStruct.setUnitPrice(oRequireItemPriceSet.getUnit_Price());
            		YFS_Item_Price_Set oItemPriceSet = oRequireItemPriceSet.getItemPriceSet();
            		oPriceStruct.setRetailPrice(oItemPriceSet.getRetail_Price());
            		oPriceStruct.setListPrice(oItemPriceSet.getList_Price());
                    // A zero unit price falls back to the list price, so a detail without a price
                    // still yields the list price.
                    if ( 0.0 == oPriceStruct.getUnitPrice())
                    	oPriceStruct.setUnitPrice(oPriceStruct.getListPrice());
                    // The discount is (list − unit) × 100 / list, rounded, and it is skipped when
                    // the list price is 0 to avoid dividing by zero. For example, list 50 and unit
                    // 40 give 20.
                    if ( oPriceStruct.getListPrice() != 0.0 )
                    {
                        double sDiscPerc  = ((oPriceStruct.getListPrice() - oPriceStruct.getUnitPrice())*100)/oPriceStruct.getListPrice();
                        oPriceStruct.setDiscountPercent(YFCDoubleUtils.roundOff(sDiscPerc));
                    }
                    oPriceStruct.setPriceSet(oItemPriceSet.getPriceSet());
                    oPriceStruct.setItemPriceSetDtl(oRequireItemPriceSet);
            	}  
            }
       }
       return oPriceStruct;
    }

    public static YFS_Order_Line determinePriceForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
        // Validation runs before anything is looked up, so a missing program or currency fails
        // before the pricing-date user exit is called.
        validateAttributesForPricing(oEnv, oOrder, oLine);
        YFCDate dPricingDate = getDateForPricing(oEnv, oOrder, oLine);
        String sCountry = "";
        String sZip = "";
        // The line's ship-to address is preferred, and the header's is used when the line has
        // none.
        YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
        if (oPersonInfo == null)
            oPersonInfo = oOrder.getPersonInfoShipTo();
        String sUom = oLine.getPricing_UOM();
        // A null repricing quantity becomes 0, which matches only detail breaks whose low quantity
        // is 0 or less.
        double dRepricingQuantity = oLine.getRepricing_Quantity() == null ? 0.00
                : oLine.getRepricing_Quantity().doubleValue();
        YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv, oOrder.getEnterprise_Key(), oOrder
                .getPrice_Program_Key(), oOrder.getCurrency(), dPricingDate,oLine.getItem_Group_Code(), oLine
                .getItem_Id(), sUom, oLine.getProduct_Class(), dRepricingQuantity, oPersonInfo);

        // The pricing results and the pricing date are written onto the given line, which is then
        // returned, not a copy.
        oLine.setList_Price(oPriceStruct.getListPrice());
        oLine.setRetail_Price(oPriceStruct.getRetailPrice());
        oLine.setDiscount_Percentage(oPriceStruct.getDiscountPercent());
        oLine.setUnit_Price(oPriceStruct.getUnitPrice());
        oLine.setPricing_Date(dPricingDate);

        return oLine;
    }
    
    public static double getLineUnitPrice(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
    	// Unlike determinePriceForLine this skips validation. A void program or currency therefore
    	// gives the default unit price of an empty price struct instead of an error.
    	YFCDate dPricingDate = getDateForPricing(oEnv, oOrder, oLine);
        String sCountry = "";
    	String sZip = "";
    	YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
    	if (oPersonInfo == null)
    	    oPersonInfo = oOrder.getPersonInfoShipTo();
    	double dUnitPrice = 0.0;
    	// The price is looked up for a quantity of 1 with an empty product class, so only
    	// single-unit breaks and blank-class price sets apply.
    	YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv, oOrder.getEnterprise_Key(), oOrder
            .getPrice_Program_Key(), oOrder.getCurrency(), dPricingDate,
            oLine.getItem_Group_Code(), oLine.getItem_Id(), oLine.getPricing_UOM(), "", 1, oPersonInfo);
    	
    	dUnitPrice  = oPriceStruct.getUnitPrice();
        
        return dUnitPrice;
    }

    public static double getLineUnitPrice(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, String sReqItemGroupCode, YFS_Item oServiceItem)
    {
        // Prices a separate item, using its own ID and pricing UOM under the requested item group
        // code. The pricing date and ship-to address still come from the given line and its order.
        YFCDate dPricingDate = getDateForPricing(oEnv, oOrder, oLine);
        String sCountry = "";
        String sZip = "";
        YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
        if (oPersonInfo == null)
            oPersonInfo = oOrder.getPersonInfoShipTo();

        double dUnitPrice = 0.0;
        YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv, oOrder.getEnterprise_Key(), oOrder
            .getPrice_Program_Key(), oOrder.getCurrency(), dPricingDate,
            sReqItemGroupCode, oServiceItem.getItem_Id(), oServiceItem.getPricing_UOM(), "", 1, oPersonInfo);

        dUnitPrice  = oPriceStruct.getUnitPrice();

        return dUnitPrice;
    }
    
    public static double getLineOptionUnitPrice(YFSContext oEnv,YFS_Order_Line oLine, YFS_Item_Option oItemOption,
            double dQty, String sItemGroupCode)
    {
        YFS_Order_Header oOrder = oLine.getOrder();
        YFCDate dPricingDate = getDateForPricing(oEnv, oOrder, oLine);
        String sCountry = "";
        String sZip = "";
        YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
        if (oPersonInfo == null)
            oPersonInfo = oOrder.getPersonInfoShipTo();
        double dUnitPrice = 0.0;
        
        // The option item is read from the item master; its pricing UOM replaces the stock UOM
        // only when its pricing UOM strategy is "ALT".
        YFS_Item oOptItem = getOptionItem(oEnv, oItemOption.getOption_Item_Id(), oItemOption.getOption_UOM(), oOrder
                .getEnterprise_Key());
        String sUom = oOptItem.getUom();
        if (YFCCommon.equals(oOptItem.getPricing_UOM_Strategy(), "ALT"))
        {
            sUom = oOptItem.getPricing_UOM();
        }
        
        // The option is priced for the caller's quantity under the item group passed in, with an
        // empty product class.
        YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv, oOrder.getEnterprise_Key(), oOrder.getPrice_Program_Key(), 
                oOrder.getCurrency(), dPricingDate, sItemGroupCode, oItemOption.getOption_Item_Id(), sUom, "", dQty, oPersonInfo);
        dUnitPrice = oPriceStruct.getUnitPrice();
        
        return dUnitPrice;
    }
    
	/**
	 * It gets the option item details from item master.
	 */
	private static YFS_Item getOptionItem(YFSContext oEnv, String sItemId, String sUom, String sEnterpriseCode) 
    {
        YFS_Item oItem = null;

        YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
        // The item is looked up with an empty product class and the option's UOM under the order's
        // enterprise.
        oItem = oItemFact.getItemDetails(oEnv, sEnterpriseCode, sItemId, "", sUom);
        return oItem;
    }

    public static void determinePriceForLineOption(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oLineOption)
    {
        YFS_Order_Line oLine = oLineOption.getOrderLine();
        // The option is validated and dated through its parent line, and it is priced under that
        // line's item group with the option's own pricing quantity.
        validateAttributesForPricing(oEnv, oOrder, oLine);
        YFCDate dPricingDate = getDateForPricing(oEnv, oOrder, oLine);
        String sCountry = "";
        String sZip = "";
        YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
        if (oPersonInfo == null)
            oPersonInfo = oOrder.getPersonInfoShipTo();

        YFS_Item oOptItem = getOptionItem(oEnv, oLineOption.getOption_Item_Id(), oLineOption.getOption_UOM(), oOrder
                .getEnterprise_Key());
        String sUom = oOptItem.getUom();
        if (YFCCommon.equals(oOptItem.getPricing_UOM_Strategy(), "ALT"))
        {
            sUom = oOptItem.getPricing_UOM();
        }
        
        YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv, oOrder.getEnterprise_Key(), oOrder
                .getPrice_Program_Key(), oOrder.getCurrency(), dPricingDate, oLine.getItem_Group_Code(),
                oLineOption.getOption_Item_Id(), sUom, "", oLineOption.getPricing_Quantity(), oPersonInfo);
        // Only the option's unit price is written; list, retail and discount from the struct are
        // not stored on the option.
        oLineOption.setUnit_Price(oPriceStruct.getUnitPrice());
    }

    public static YFS_Order_Line getOrderLinePrice(YFSContext oEnv, YFCDataBuf bufIn, YFCDataBuf bufPrice)
            throws YFSUserExitException
    {
        // Returns a new order line from the environment; neither buffer is read.
        return YFS_Order_Line.newInstance(oEnv);
    }

    private static YFS_Price_Program getPriceProgram(YFSContext oEnv, String sSellerOrganization, String sPriceProgram)
    {
        PLTQueryBuilder qry = new PLTQueryBuilder();

        // The seller organization's configuration clause is added only when an organization is
        // given, and the program name filter is then appended with AND.
        if (!YFCCommon.isVoid(sSellerOrganization))
            qry.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,
                    sSellerOrganization, null, null, null, YFS_Price_ProgramDBHome.getInstance()));
        if (!YFCCommon.isVoid(sPriceProgram))
            qry.appendAND().appendString("PRICE_PROGRAM_NAME", "=", sPriceProgram);
        else
            qry.appendAND().appendString("PRICE_PROGRAM_NAME", "=", "PRICE_PROGRAM_NAME");
        
        YFS_Price_Program oPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithWhere(oEnv, qry);

        return oPriceProg;
    }

    private static YFS_Price_Program_Defn getPriceProgramDef(YFSContext oEnv, String sPriceProgramKey,
            String sCurrency, YFCDate tDate)
    {
        // Void currency and program key are replaced by a single space so the string comparisons
        // still have a value.
        if (YFCUtils.isVoid(sCurrency))
            sCurrency = " ";
        if (YFCUtils.isVoid(sPriceProgramKey))
            sPriceProgramKey = " ";
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("PRICE_PROGRAM_KEY", "=", sPriceProgramKey);
        qry.appendAND().appendString("CURRENCY", "=", sCurrency);
        qry.appendAND().appendYDate("START_DATE", "<=", tDate);
        qry.appendAND().appendYDate("END_DATE", ">=", tDate);
        // Sorting by start date descending puts the definition that started most recently first
        // among those covering the date.
        qry.appendOrderBy("START_DATE DESC");
        
        YFS_Price_Program_Defn oProgDef = YFS_Price_Program_DefnDBHome.getInstance().selectWithWhere(oEnv, qry);
        return oProgDef;
    }

    private static YFS_Item_Price_Set getItemPriceSet(YFSContext oEnv, String sPriceSetKey, String sItemId, String sUOM, String sProductClass)
    {
        // Blank UOM and product class are stored as a single space, so void inputs are turned into
        // that value before matching.
        if (YFCUtils.isVoid(sUOM))
            sUOM = " ";
        if (YFCUtils.isVoid(sProductClass))
            sProductClass = " ";
        PLTQueryBuilder qry = new PLTQueryBuilder();
    	qry.appendString ("PRICE_SET_KEY", "=", sPriceSetKey);
    	qry.appendAND().appendString("ITEM_ID", "=", sItemId);
    	qry.appendAND().appendString("PRODUCT_CLASS", "=", sProductClass);
    	qry.appendAND().appendString("UOM", "=", sUOM);
    	
    	YFS_Item_Price_Set oTmpItemPrice = YFS_Item_Price_SetDBHome.getInstance().selectWithWhere(oEnv, qry);
    	return oTmpItemPrice;
    }

    private static YFS_Item_Price_Set_Dtl getItemPriceDetail(YFSContext oEnv, String sItemPriceSetKey, double dQty)
    {
        PLTQueryBuilder qry = new PLTQueryBuilder();
    	qry.appendString ("ITEM_PRICE_SET_KEY", "=", sItemPriceSetKey);
    	// Both break bounds are inclusive. A quantity of 10 matches a break of 1–10 and one of
    	// 10–20, and sorting by low break puts the 1–10 row first.
    	qry.appendAND().appendDouble("BREAK_QTY_LOW", "<=", dQty);
    	qry.appendAND().appendDouble("BREAK_QTY_HIGH", ">=", dQty);
    	qry.appendOrderBy("BREAK_QTY_LOW ASC");
    	YFS_Item_Price_Set_Dtl oTmpItemPriceDtl = YFS_Item_Price_Set_DtlDBHome.getInstance().selectWithWhere(oEnv, qry);
    	return oTmpItemPriceDtl;
    }

    public static YFSExtnInputLinePriceStruct populateLinePriceInStruct(YFSContext oEnv, YFS_Order_Line oOrderLine)
    {
        YFSExtnInputLinePriceStruct inStruct = new YFSExtnInputLinePriceStruct();

        inStruct.setCarrierServiceCode(oOrderLine.getCarrier_Service_Code());
        inStruct.setItemId(oOrderLine.getItem_Id());
        inStruct.setUOM(oOrderLine.getPricing_UOM());
        inStruct.setCurrency(oOrderLine.getHeader(oEnv, false).getCurrency());
        inStruct.setCustCarrierAccountNo(oOrderLine.getCarrier_Account_No());
        inStruct.setEnterprise(oOrderLine.getHeader(oEnv, false).getEnterprise_Key());
        inStruct.setSellerOrganizationCode(oOrderLine.getHeader(oEnv, false).getSeller_Organization_Code());
        // The line's own ship-to ID is preferred; otherwise the person ID of the line's ship-to
        // address is used.
        if (!YFCUtils.isVoid(oOrderLine.getShip_To_Id()))
            inStruct.setShipToId(oOrderLine.getShip_To_Id());
        else
            inStruct.setShipToId(oOrderLine.getShipTo(oEnv, false).getPerson_Id());
        inStruct.setPersonalizeCode(oOrderLine.getPersonalize_Code());
        inStruct.setPriceProgram(oOrderLine.getHeader(oEnv, false).getPrice_Program_Key());
        inStruct.setProductClass(oOrderLine.getProduct_Class());
        inStruct.setLineOrderedQty(oOrderLine.getPricing_Quantity());
        // toString is called on the cancel, delivery and ship dates, so all three must be non-null
        // on the line.
        inStruct.setReqCancelDate(oOrderLine.getReq_Cancel_Date().toString());
        inStruct.setReqDeliveryDate(oOrderLine.getEarliest_Delivery_Date().toString());
        inStruct.setReqShipDate(oOrderLine.getEarliest_Ship_Date().toString());
        inStruct.setSCAC(oOrderLine.getScac());
        inStruct.setShipNode(oOrderLine.getShipnode_Key());
        // City, country, state and ZIP all come from the line's ship-to address, which must exist.
        inStruct.setCity(oOrderLine.getShipTo(oEnv, false).getCity());
        inStruct.setCountry(oOrderLine.getShipTo(oEnv, false).getCountry());
        inStruct.setState(oOrderLine.getShipTo(oEnv, false).getState());
        inStruct.setZipCode(oOrderLine.getShipTo(oEnv, false).getZip_Code());

        return inStruct;
    }

    public static void populatePriceOutBuf(YFS_Order_Line oLine, YFCDataBuf bufPrice)
    {
        // Numeric fields are written as Java string forms of their doubles, while the taxable flag
        // is copied as it is.
        bufPrice.append("RetailPrice", String.valueOf(oLine.getRetail_Price()));
        bufPrice.append("ListPrice", String.valueOf(oLine.getList_Price()));
        bufPrice.append("UnitPrice", String.valueOf(oLine.getUnit_Price()));
        bufPrice.append("DiscountPercentage", String.valueOf(oLine.getDiscount_Percentage()));
        bufPrice.append("TaxableFlag", oLine.getTaxable_Flag());
        bufPrice.append("Tax", String.valueOf(oLine.getTax()));
        bufPrice.append("LineTotal", String.valueOf(oLine.getLine_Total()));
    }

    public static YFS_Order_Header getOrderHeaderFromInput(YFSContext oEnv, YFCDataBuf bufIn)
    {
        YFS_Order_Header oOrderHeader = YFS_Order_Header.newInstance(oEnv);

        oOrderHeader.setShip_To_Id(bufIn.getValue("ShipToID"));
        oOrderHeader.setTaxpayer_Id(bufIn.getValue("TaxPayerId"));
        oOrderHeader.setTax_Jurisdiction(bufIn.getValue("TaxJurisdiction"));
        oOrderHeader.setTax_Exempt_Flag(bufIn.getValue("TaxExemptFlag"));
        oOrderHeader.setTax_Exemption_Certificate(bufIn.getValue("TaxExemptionCertificate"));
        oOrderHeader.setEnterprise_Key(bufIn.getValue("EnterpriseCode"));
        oOrderHeader.setSeller_Organization_Code(bufIn.getValue("SellerOrganizationCode"));
        oOrderHeader.setCurrency(bufIn.getValue("Currency"));
        // The input's PriceProgramName is stored as the price program key; when it is void, the
        // DEFAULT_PRICE_PROGRAM rule from ORDER_ENTRY takes its place.
        oOrderHeader.setPrice_Program_Key(bufIn.getValue("PriceProgramName"));

        if (YFCUtils.isVoid(bufIn.getValue("PriceProgramName")))
            oOrderHeader.setPrice_Program_Key(YFSRuleManager.getSystemRules(oEnv, bufIn, "ORDER_ENTRY",
                    "DEFAULT_PRICE_PROGRAM"));
        // Each requested date is set only when its text value is present, so absent dates keep the
        // new header's defaults.
        if (!YFCUtils.isVoid(bufIn.getValue("ReqShipDate")))
            oOrderHeader.setReq_Ship_Date((YFCDate) bufIn.getDate("ReqShipDate"));
        if (!YFCUtils.isVoid(bufIn.getValue("ReqDeliveryDate")))
            oOrderHeader.setReq_Delivery_Date((YFCDate) bufIn.getDate("ReqDeliveryDate"));
        if (!YFCUtils.isVoid(bufIn.getValue("ReqCancelDate")))
            oOrderHeader.setReq_Cancel_Date((YFCDate) bufIn.getDate("ReqCancelDate"));

        return oOrderHeader;
    }

    public static YFS_Person_Info getPersonInfoFromInput(YFSContext oEnv, YFCDataBuf ShipToAddressBuf)
    {
        YFS_Person_Info oPerson = YFS_Person_Info.newInstance(oEnv);

        // Only city, state, country and ZIP are read from the buffer; the city key is looked up
        // exactly as "ShipTocity".
        oPerson.setCity(ShipToAddressBuf.getValue("ShipTocity"));
        oPerson.setState(ShipToAddressBuf.getValue("ShipToState"));
        oPerson.setCountry(ShipToAddressBuf.getValue("ShipToCountry"));
        oPerson.setZip_Code(ShipToAddressBuf.getValue("ShipToZipCode"));

        return oPerson;
    }
       
    private static YFS_Item_Price_Set_Dtl pickItemPriceSet(YFSContext oEnv, List lItemPriceSetDtl, Map mPriceSetKeyStartDateMap)
    {
    	//reduce non required breaks 
        List lDtlForPriceComparision = new ArrayList();
        
        // get max break only where the price set & rgn is same
    	boolean firstTime = true;
    	YFS_Item_Price_Set_Dtl oRequire = null; // temporary struct
    	YFS_Item_Price_Set_Dtl oMay = null;
    	boolean bRead = true;
    
    	// The first pass walks the sorted details and keeps one candidate for each run with the
    	// same price set key. Within a run, a later detail replaces the candidate only if its
    	// priority equals the candidate's and its low break is higher. The list must not be empty,
    	// since the first entry becomes the starting candidate.
    	for ( Iterator i=lItemPriceSetDtl.iterator(); i.hasNext();)
    	{
	    Object o = i.next();
            if ( cat.isDebugEnabled() )
	        cat.debug("READ : "+ ((YFS_Item_Price_Set_Dtl)o).getItem_Price_Set_Dtl_Key());
            if (bRead)
            {
                bRead = false;
                oRequire = (YFS_Item_Price_Set_Dtl)o;
            }
            
            oMay = (YFS_Item_Price_Set_Dtl)o;
            if ( cat.isDebugEnabled() )
	        cat.debug("may  : "+ oMay.getItem_Price_Set_Dtl_Key());
            if (YFCCommon.equals(oRequire.getPrice_Set_Key(), oMay.getPrice_Set_Key()))
            {
                // For example, in a run with (low 0, priority 1), (low 10, priority 1) and (low 5,
                // priority 2), the candidate moves to low 10. The priority-2 row never replaces it
                // because its priority differs.
                if ( (oRequire.getBreak_Qty_Low() < oMay.getBreak_Qty_Low()) && 
                		 (((Integer)oRequire.getAttribute("Priority")).compareTo((Integer)oMay.getAttribute("Priority")) == 0) )
                  oRequire = (YFS_Item_Price_Set_Dtl)o;
                continue;
            }
            else
            {
                    if ( cat.isDebugEnabled() )
                            cat.debug("adding : "+ oRequire.getItem_Price_Set_Dtl_Key());
	        // A change of price set key closes the previous run, saves its candidate and starts a
	        // new one from the current detail.
	        lDtlForPriceComparision.add (oRequire);
            oRequire = (YFS_Item_Price_Set_Dtl) o;
            }
    	}

        if ( cat.isDebugEnabled() )
                cat.debug("adding : "+ oRequire.getItem_Price_Set_Dtl_Key());
        
    	// The loop saves a candidate only when the key changes, so the final run's candidate is
    	// added here.
    	lDtlForPriceComparision.add (oRequire); // the last one
   
    	YDate oStartDate = null;
    	double dUnitPrice = 0.0;
    	int keyItemPriceSetDtl = 0;
    	firstTime = true;
    
    	// The second pass ranks the candidates by their price set's start date from the map. A
    	// later start date always wins, and on an equal start date the lower unit price wins. For
    	// example, candidates at 9 and 7 with the same start date resolve to 7, while a candidate
    	// with an earlier date is never chosen over these.
    	for (int i = 0; i < lDtlForPriceComparision.size(); i++)
    	{
        	YFS_Item_Price_Set_Dtl oItemPriceSetDtl = (YFS_Item_Price_Set_Dtl) lDtlForPriceComparision.get(i);
		if ( cat.isDebugEnabled() )
                    cat.debug("getItem_Price_Set_Dtl_Key" +oItemPriceSetDtl.getItem_Price_Set_Dtl_Key());
        	// Every candidate's price set key must be in the map; dummy details reuse keys taken
        	// from it, so they are covered.
        	YDate oTempStartDate = (YDate) mPriceSetKeyStartDateMap.get(oItemPriceSetDtl.getPrice_Set_Key());
        	if ( firstTime )
        	{
            	firstTime = false;
            	keyItemPriceSetDtl = i;
            	dUnitPrice = oItemPriceSetDtl.getUnit_Price();
            	oStartDate = oTempStartDate;
        	}
        	else
        	{
        		if ( oStartDate.equals(oTempStartDate))
        		{
            		if ( dUnitPrice > oItemPriceSetDtl.getUnit_Price() )
            		{
					keyItemPriceSetDtl = i;
					dUnitPrice = oItemPriceSetDtl.getUnit_Price();
			}
        		}
        		else if ( oStartDate.before(oTempStartDate) )
        		{
           		keyItemPriceSetDtl = i;
           		dUnitPrice = oItemPriceSetDtl.getUnit_Price();
           		oStartDate = oTempStartDate;
        	}
       	}
    	}
    	return (YFS_Item_Price_Set_Dtl) lDtlForPriceComparision.get(keyItemPriceSetDtl);
    }
   	
	private static StringBuffer getPartialRegionWhereAndDataBuf(List lRegion, YFCDataBuf dbRegion)
	{
	    int iPriority = 0;
	    StringBuffer sbWhere = new StringBuffer();
	
	    // Each region adds a quoted key to the IN list and records its 1-based position as its
	    // priority in dbRegion. For regions R1 and R2 the result is " 'R1', 'R2', ' '", with R1 →
	    // 1 and R2 → 2.
	    if ( (lRegion != null) && (lRegion.size() > 0) )
	    {
	  	    for (Iterator i=lRegion.iterator(); i.hasNext();)
		        {
		            YFS_Region oRegion = (YFS_Region) i.next();
		            sbWhere.append(" '"+oRegion.getRegion_Key()+"',");
		            String region_Key = oRegion.getRegion_Key();
		            iPriority = iPriority + 1;
		            dbRegion.append(region_Key,Integer.toString(iPriority));
		        }
	    }
	    // The blank key is always added, so details with no region match both with and without
	    // regions and the IN list is never empty.
	    sbWhere.append(" ' '");
	    return sbWhere;
	}
	
	private static List getItemPriceSetDtlList(YFSContext oEnv, List lstPriceSets, String sItemId, String sUom, String sProdClass, double dQty, StringBuffer sbPartialRegion)
	{
		List lItemPriceSetDtlList = new ArrayList();
		// The details are searched only under item price sets that exist for this item, UOM and
		// class among the active price sets. With none, the result is an empty list.
		String[] oItemPriceSetLists = getItemPriceSetKeys(oEnv, lstPriceSets, sItemId, sUom, sProdClass);
		if ( (!YFCCommon.isVoid(oItemPriceSetLists)) && (oItemPriceSetLists.length > 0) )
		{
	        PLTQueryBuilder qbItemPriceSetDtl = new PLTQueryBuilder (YFS_Item_Price_Set_DtlDBHome.getInstance(), true);
	        // A detail matches when its inclusive break range contains the quantity and its region
	        // is one of the person's regions or blank.
	        qbItemPriceSetDtl.appendDouble("BREAK_QTY_LOW", "<=", dQty);
	        qbItemPriceSetDtl.appendAND().appendDouble("BREAK_QTY_HIGH", ">=", dQty);
	        qbItemPriceSetDtl.appendAND().appendStringForIN("ITEM_PRICE_SET_KEY", oItemPriceSetLists);
	        qbItemPriceSetDtl.appendAND().append("REGION_KEY IN (" + sbPartialRegion.toString() + ") ");
	        lItemPriceSetDtlList = YFS_Item_Price_Set_DtlDBHome.getInstance().listWithWhere(oEnv, qbItemPriceSetDtl, Integer.MAX_VALUE);
		}
		return lItemPriceSetDtlList;
	}
		
	private static String[] getItemPriceSetKeys(YFSContext oEnv, List lstPriceSets, String sItemId, String sUom, String sProdClass)
	{
	    List lItemPriceSetLists = getItemPriceSets(oEnv, lstPriceSets, sItemId, sUom, sProdClass);
	    YFS_Item_Price_Set oItemPriceSet;
	    List colPriceList = new ArrayList();
	    String[] sItemPriceSetKeys = null;
	    
	    // Returns null, not an empty array, when no item price set matches, so callers must check
	    // with isVoid before reading the length.
	    if ( (!YFCCommon.isVoid(lItemPriceSetLists) ) && ( lItemPriceSetLists.size() > 0))
	    {
	        sItemPriceSetKeys = new String[lItemPriceSetLists.size()];
	        int i = 0;
	        for (Iterator itr = lItemPriceSetLists.iterator(); itr.hasNext();)
	        {
	        	oItemPriceSet = (YFS_Item_Price_Set) itr.next();
	        	sItemPriceSetKeys[i] = oItemPriceSet.getItem_Price_Set_Key();
	        	i++;
	        }
	    }
	    cat.debug("-------------- getItemPriceSetKeys--------------");
	    return sItemPriceSetKeys;
	}
	//Print info.
	private static void printLineTaxInput(YFSExtnLineTaxCalculationInputStruct inStruct)
	{
		// The method returns at once unless debug logging is on, so the checks inside it never
		// decide anything.
		if (!cat.isDebugEnabled())
			return;
		cat.debug("--------------Printing recalculateLineTax--------------");
		if (cat.isDebugEnabled()){
			cat.debug("currentQty:"+inStruct.currentQty);
			cat.debug("invoicedQty:" + inStruct.invoicedQty);
			cat.debug("lineQty:" + inStruct.lineQty);
			cat.debug("orderedQty:" + inStruct.orderedQty);
			cat.debug("tax:" + inStruct.tax);
			cat.debug("unitPrice:" + inStruct.unitPrice);
			cat.debug("bForInvoice:" + inStruct.bForInvoice);
			cat.debug("bLastInvoiceForOrderLine:" + inStruct.bLastInvoiceForOrderLine);
			cat.debug("invoiceMode:" + inStruct.invoiceMode);
		}
		// Charges and taxes are printed only when their lists are non-null; the scalar inputs are
		// always logged.
		if (inStruct.colCharge !=null)
		{
			cat.debug("--------------Printing charge for recalculateLineTax--------------");
			if (cat.isDebugEnabled())
				cat.debug("colcharge.size:" + inStruct.colCharge.size());
			for (Iterator itr = inStruct.colCharge.iterator(); itr.hasNext();)
			{
				YFSExtnLineChargeStruct oCharge = (YFSExtnLineChargeStruct) itr.next();
				if (cat.isDebugEnabled()){
					cat.debug("chargeAmount:"+ oCharge.chargeAmount);
					cat.debug("chargeCategory:" + oCharge.chargeCategory);
					cat.debug("chargeName:" + oCharge.chargeName);
					cat.debug("chargePerLine:" + oCharge.chargePerLine);
					cat.debug("chargePerUnit:" + oCharge.chargePerUnit);
					cat.debug("invoicedExtended:" + oCharge.invoicedExtended);
					cat.debug("invoicedPerLine:" + oCharge.invoicedPerLine);
				}
			}
		}
		if (inStruct.colTax !=null)
		{
			cat.debug("--------------Printing Tax for recalculateLineTax--------------");
			if (cat.isDebugEnabled())
				cat.debug("colTax.size:" + inStruct.colTax.size());
			for (Iterator itr = inStruct.colTax.iterator(); itr.hasNext();)
			{
				YFSExtnTaxBreakup oTax = (YFSExtnTaxBreakup)itr.next() ;
				if (cat.isDebugEnabled()){
					cat.debug("chargeCategory:" + oTax.chargeCategory);
					cat.debug("chargeName:" + oTax.chargeName);
					cat.debug("tax:" + oTax.tax);
					cat.debug("taxPercentage:" + oTax.taxPercentage);
					cat.debug("invoicedTax:" + oTax.invoicedTax);
				}
			}
	
		}
	}
	private static void printHeaderTaxInput(YFSExtnHeaderTaxCalculationInputStruct inStruct)
	{
	    // Same early return as the line version; this one prints the header inputs, charges and
	    // taxes.
	    if (!cat.isDebugEnabled())
	        return;
	    cat.debug("--------------Printing recalculateHeaderTax--------------");
	    if (cat.isDebugEnabled()){
	        cat.debug("invoiceKey:" + inStruct.invoiceKey);
	        cat.debug("invoiceMode:" + inStruct.invoiceMode);
	        cat.debug("tax:" + inStruct.tax);
	        cat.debug("bForInvoice:" + inStruct.bForInvoice);
	        cat.debug("bLastInvoice:" + inStruct.bLastInvoice);
	    }
	    if (inStruct.colCharge !=null)
	    {
	        cat.debug("--------------Printing charge for recalculateHeaderTax--------------");
	        if (cat.isDebugEnabled())
	            cat.debug("colcharge.size:" + inStruct.colCharge.size());
	        for (Iterator itr = inStruct.colCharge.iterator(); itr.hasNext();)
	        {
	            YFSExtnHeaderChargeStruct oCharge = (YFSExtnHeaderChargeStruct) itr.next();
	            if (cat.isDebugEnabled()){
	                cat.debug("chargeAmount:"+ oCharge.chargeAmount);
	                cat.debug("chargeCategory:" + oCharge.chargeCategory);
	                cat.debug("chargeName:" + oCharge.chargeName);
	                cat.debug("invoicedAmount:" + oCharge.invoicedAmount);
	                cat.debug("reference:" + oCharge.reference);
	            }
	        }
	    }
	    if (inStruct.colTax !=null)
	    {
	        cat.debug("--------------Printing Tax for recalculateHeaderTax--------------");
	        if (cat.isDebugEnabled())
	            cat.debug("colTax.size:" + inStruct.colTax.size());
	        for (Iterator itr = inStruct.colTax.iterator(); itr.hasNext();)
	        {
	            YFSExtnTaxBreakup oTax = (YFSExtnTaxBreakup)itr.next() ;
	            if (cat.isDebugEnabled()){
	                cat.debug("chargeCategory:" + oTax.chargeCategory);
	                cat.debug("chargeName:" + oTax.chargeName);
	                cat.debug("tax:" + oTax.tax);
	                cat.debug("taxPercentage:" + oTax.taxPercentage);
	                cat.debug("invoicedTax:" + oTax.invoicedTax);
	            }
	        }
	    }
	}
	private static void setOrderHeader(List colOutputTax, YFS_Order_Header oOrderHeader)
	{
		// Null is tolerated because a user exit may return no tax list; each entry must be a
		// YFS_Tax_Breakup.
		if (colOutputTax == null)
			return;
		for (Iterator itr = colOutputTax.iterator(); itr.hasNext();)
	    {
	    	YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) itr.next();
	    	oTax.setOrderHeader(oOrderHeader);
	    }
	}
	//Tax on the given charge minus the tax already invoiced
    private static double computeTaxChange(double dCharge, double dPercentage, double dTaxInvoiced)
    {
    	// Rounds the tax on the charge before subtracting the invoiced tax. For example, a charge
    	// of 120 at 5% gives 6.00, and with 4.00 invoiced the change is 2.00.
    	return YFCDoubleUtils.roundOff(((dCharge*dPercentage)/100.0))-dTaxInvoiced;
	}
}
