/*
 * Carries a sales order's charges, promotion awards and taxes over to a return order and lets an
 * optional pricing user exit adjust the result. iteratorOrderLines walks the sales lines, passing
 * each one and its mapped return line to the subclass's processOrderLine and then recomputing that
 * line's taxes. performPostProcessing then handles the header taxes, using the fully-returned flag
 * built up by that walk, so it must run after the walk. All steps share the return order, its
 * header key and the line map given to the constructor. invokeReturnOrderPriceUE builds the exit's
 * input from a template, calls the exit and writes the returned prices, awards, promotions and
 * extended attributes back onto the return order and its lines.
 */
package com.pelmevel.omp.business.order.returns;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetReturnOrderPriceUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Base logic for consolidating the charges, awards and taxes of a sales order
 * onto the return order created against it.
 */
abstract class OMPConsolidationLogic {
    
    /**
     * Shared logger for all instances; used only for debug messages about which tax path runs.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPConsolidationLogic.class);
    
    /**
     * Keyed by sales order line key, with the return line created against that sales line as the
     * value; iteratorOrderLines does its lookups here.
     */
    private HashMap<String, YFS_Order_Line> returnLineForOrderLineMap;
    
    private YFS_Order_Header oReturnOrder;
    /**
     * Copied from the return order at construction. Every charge breakup and copied tax is stamped
     * with this key.
     */
    private String retHdrKey = "";

    /**
     * Starts true and is only ever ANDed with each line's result. It stays true for an order with
     * no lines and becomes false once any line still has returnable quantity.
     */
    private boolean isOrderFullyReturned = true;
    private boolean isEnquiry = false;
    private boolean bConsiderTransactionDependencies = false;
    /**
     * Set to true only while line taxes are processed inside iteratorOrderLines, so isLineTax()
     * tells line taxes from header taxes during getComputedTax calls.
     */
    private boolean isLineTax = false;
    
    public boolean isOrderFullyReturned() {
        return isOrderFullyReturned;
    }

    public boolean isEnquiry() {
        return isEnquiry;
    }

    protected YFS_Order_Header getReturnOrder() {
        return oReturnOrder;
    }

    protected String retHdrKey() {
        return retHdrKey;
    }
    
    public boolean isLineTax() {
        return isLineTax;
    }

    public void setIsLineTax(boolean isLineTax) {
        this.isLineTax = isLineTax;
    }

    /**
     * The return order is read at once for its header key, so it must not be null. The map is kept
     * as given, not copied.
     */
    public OMPConsolidationLogic(HashMap<String, YFS_Order_Line> returnLineForOrderLineMap, YFS_Order_Header retOrder, boolean isEnquiry, boolean bTranDepend) {
        this.returnLineForOrderLineMap = returnLineForOrderLineMap;
        this.oReturnOrder = retOrder;
        this.retHdrKey = retOrder.getOrder_Header_Key();
        
        this.isEnquiry = isEnquiry;
        this.bConsiderTransactionDependencies = bTranDepend;
    }
    
    public boolean isTransactionDependenciesConsidered() {
        return bConsiderTransactionDependencies;
    }

    /**
     * Implemented by subclasses to run the whole consolidation against the given sales order.
     */
    abstract void consolidateCharges(YFSContext ctx, YFS_Order_Header oSalesOrder);
    
    /**
     * Called once per sales order line, before that line's taxes are processed. oReturnLine is
     * null when no return line maps to the sales line.
     */
    abstract void processOrderLine(YFSContext ctx, YFS_Order_Line oReturnLine, YFS_Order_Line oSalesOrderLine, boolean bLineFullyReturned);
    
    /**
     * Called for each refundable tax on the default pricing path. It returns the tax records to
     * merge into the return order, and oReturnLine is null for header taxes.
     */
    abstract List<YFS_Tax_Breakup> getComputedTax(YFS_Tax_Breakup tax, YFS_Order_Line oReturnLine, boolean isFullyReturned);
    
    protected void iteratorOrderLines(YFSContext ctx, YFS_Order_Header oSalesOrder) {
        // Loop through the sales order lines
        for (YFS_Order_Line oSalesOrderLine : oSalesOrder.getOrderLineList()) {

            //  check if there are return lines for this particular sales order line
            YFS_Order_Line oReturnLine = returnLineForOrderLineMap.get(oSalesOrderLine.getOrder_Line_Key());

            // A returnable quantity of exactly zero, compared with YFCDoubleUtils tolerance, means
            // the sales line has been fully returned. For example, ordered 5 and returned 5 gives
            // 0.0, so the line counts as fully returned.
            double dSalesOrderQtyReturnable = OMPReturnOrderUtils.getInstance().getReturnableQuantity(ctx, oSalesOrderLine,
                isTransactionDependenciesConsidered(), oReturnOrder.getDocument_Type());

            boolean bLineFullyReturned = YFCDoubleUtils.equals(dSalesOrderQtyReturnable, 0.0);
            processOrderLine(ctx, oReturnLine, oSalesOrderLine, bLineFullyReturned);
            
            // The flag brackets only the line tax call. It is reset afterwards so the header pass
            // in performPostProcessing sees false.
            setIsLineTax(true);
            
            processTaxes(ctx, bLineFullyReturned, 
                oSalesOrderLine.getOrderLineTaxBreakupList(), 
                oSalesOrderLine.getDeletedOrderLineTaxBreakupList(), 
                oReturnLine);
            
            setIsLineTax(false);
            
            // For example, lines with returnable quantities 0, 0 and 2 leave the flag false after
            // the third line.
            isOrderFullyReturned &= bLineFullyReturned;
        }
    }

    /**
     * Relies on isOrderFullyReturned having been accumulated by iteratorOrderLines. Calling it
     * first would treat the header taxes as fully returned.
     */
    protected void performPostProcessing(YFSContext ctx, YFS_Order_Header oSalesOrder) {
        // Compare the sales order tax with the return order tax.
        processTaxes(ctx, isOrderFullyReturned(), 
            oSalesOrder.getHeaderTaxBreakupList(), 
            oSalesOrder.getDeletedHeaderTaxBreakupList(), 
            null);

        // Reset the returnable quantity to -1.
        for (YFS_Order_Line oSalesOrderLine : oSalesOrder.getOrderLineList()) {
            // Applied to every sales line after the header taxes, whether or not the line was
            // returned.
            oSalesOrderLine.setReturnableQuantity(-1.0);
        }
    }
    
    public void invokeReturnOrderPriceUE(YFSContext ctx) {
        // The document type and enterprise are set as exit parameters before the lookup, so the
        // exit is resolved for this return order.
        ctx.setUEParam("DocumentType", oReturnOrder.getDocument_Type());
        ctx.setUEParam("EnterpriseCode", oReturnOrder.getEnterprise_Key());

        // Nothing happens when no implementation is configured. The exit is looked up again for
        // the call.
        if(!YFCCommon.isVoid(ctx.getUserExit("omp.ue.getReturnOrderPrice.class"))) {
            OMPGetReturnOrderPriceUE getReturnOrderPriceUE = (OMPGetReturnOrderPriceUE) ctx.getUserExit("omp.ue.getReturnOrderPrice.class");
            Document outDoc = null;
            try {
                outDoc = getReturnOrderPriceUE.getReturnOrderPrice(ctx, getInputForReturnOrderPriceUE(ctx));
                processReturnOrderPriceUEDoc(ctx, outDoc);
            } catch (YFSUserExitException ee) {
                // Exit failures are rethrown as YFCException carrying the exit name in the
                // UserExit attribute.
                YFCException ex = new YFCException(ee, ee.getMessage());
                ex.setAttribute("UserExit", "omp.ue.getReturnOrderPrice.class");
                throw ex;
            } catch (YFCException e) {
                // Platform errors raised while building the input or applying the output get error
                // YFS10310 added, naming the exit.
                YFCException ex = new YFCException(e);
                YFCErrorDetails oError = new YFCErrorDetails("YFS10310", "omp.ue.getReturnOrderPrice.class");
                throw ex.addError(oError);
            }
        }

    }
    
    /**
     * Builds one breakup per applied award, active or deleted, whose charge category and name
     * match the charge. For example, two matching applied awards give two breakups and none gives
     * one breakup for the plain charge amount.
     */
    protected List<YFS_Charge_Breakup> getChargeBreakups(YFSContext ctx, OMPCharge charge) {
        List<YFS_Charge_Breakup> chargeBreakupList = new ArrayList<YFS_Charge_Breakup>();

        List<YFS_Promotion_Award> allAwards = charge.getAwardList();
        String chargeCat = charge.getCharge_Category();
        String chargeName = charge.getCharge_Name();
        boolean bFoundMatchingAward = false;
        for (int i = 0; i < allAwards.size(); ++i) {
            YFS_Promotion_Award award = allAwards.get(i);
            // An award is used only when its applied flag is "Y" and both its category and name
            // equal the charge's.
            if (YFCCommon.equals(award.getAward_Applied(), "Y")
                && YFCCommon.equals(chargeCat, award.getCharge_Category())
                && YFCCommon.equals(chargeName, award.getCharge_Name())) {
                
                bFoundMatchingAward = true;
                chargeBreakupList.addAll(getChargeBreakupRecord(ctx, charge, award, false));
            }
        }
        // Deleted awards are matched by the same rule, so their amounts still produce breakups on
        // the return order.
        List<YFS_Promotion_Award> deletedAwards = charge.getDeletedAwardList();
        for (int i = 0; i < deletedAwards.size(); ++i) {
            YFS_Promotion_Award deletedAward = deletedAwards.get(i);
            if (YFCCommon.equals(deletedAward.getAward_Applied(), "Y")
                && YFCCommon.equals(chargeCat, deletedAward.getCharge_Category())
                && YFCCommon.equals(chargeName, deletedAward.getCharge_Name())) {
                
                bFoundMatchingAward = true;
                chargeBreakupList.addAll(getChargeBreakupRecord(ctx, charge, deletedAward, true));
            }
        }
        
        // A single fallback breakup with no award is added only when neither list matched.
        if (!bFoundMatchingAward) {
            chargeBreakupList.addAll(getChargeBreakupRecord(ctx, charge, null, false));
        }
        
        return chargeBreakupList;
    }

    protected List<YFS_Charge_Breakup> getChargeBreakupRecord(YFSContext ctx,
            OMPCharge charge, YFS_Promotion_Award award, boolean isDeletedAward) {
        List<YFS_Charge_Breakup> chargeBreakup = new ArrayList<YFS_Charge_Breakup>();

        YFS_Charge_Breakup oChargeBreakup = YFS_Charge_Breakup.newInstance(ctx);
        oChargeBreakup.setOrder_Header_Key(this.retHdrKey());
        oChargeBreakup.setDerived_From_Order_Header_Key(charge.getHeader_Key());
        // Discounts are stored as negative amounts, so a discount of 10 becomes -10, while a plain
        // charge of 10 stays 10.
        oChargeBreakup.setCharge_Amount(charge.getChargeAmount() * (charge.isDiscount() ? -1 : 1));

        if (!(YFCCommon.isVoid(award))) {
            oChargeBreakup.setAward_Id(award.getAward_Id());
            oChargeBreakup.setAward_Type(award.getAward_Type());
            // With an award, the award amount replaces the charge-derived amount as it is, without
            // the discount sign flip.
            oChargeBreakup.setCharge_Amount(award.getAward_Amount());
        }
        
        if (!charge.isHeaderCharge()) {
            // Line charges also record the sales line they came from. This cast assumes every
            // non-header charge is a YFS_Line_Charges.
            oChargeBreakup.setDerived_From_Order_Line_Key(((YFS_Line_Charges)charge).getLine_Key());
        }

        chargeBreakup.add(oChargeBreakup);
        
        return chargeBreakup;
    }

    /**
     * Recomputes the taxes of the return order line (or of the return order header when
     * no return line is passed). Without a recalculate tax user exit, the refundable taxes
     * of the sales order are computed and merged into the return order taxes; the
     * header or line tax recalculation is then invoked.
     */
    private void processTaxes(YFSContext ctx, boolean isFullyReturned, List<YFS_Tax_Breakup> taxList, 
        List<YFS_Tax_Breakup> deletedTaxList, YFS_Order_Line oReturnLine) {

        // A null return line selects the header tax exit and header lists. Otherwise the line tax
        // exit is used.
        String strUEName = YFCCommon.isVoid(oReturnLine) ? "yfs.ue.recalculateHeaderTax.class" : "yfs.ue.recalculateLineTax.class";
        
        ctx.setUEParam("DocumentType", getReturnOrder().getDocument_Type());
        ctx.setUEParam("EnterpriseCode", getReturnOrder().getEnterprise_Code());

        Object ue = ctx.getUserExit(strUEName);

        // The default computation runs only when no exit implementation is configured for the
        // chosen name.
        if (ue == null) {
            cat.debug("RecalculateLineTaxUE or RecalculateHeaderTaxUE Impl not Found - Default repricing will be used");

            // Default repricing: compute the refundable taxes
            List<YFS_Tax_Breakup> newTaxList = new ArrayList<YFS_Tax_Breakup>();
            for (int i = 0; i < taxList.size(); ++i) {
                YFS_Tax_Breakup tax = taxList.get(i);
                // Non-refundable taxes are skipped, so they never reach the return order.
                if (tax.isRefundable()) {
                    newTaxList.addAll(getComputedTax(tax, oReturnLine, isFullyReturned));
                }
            }

            // The return line is flagged only when it exists and some tax was computed. In every
            // other case, including a line with no refundable tax, the return order header is
            // flagged.
            if (newTaxList.size() > 0 && !YFCCommon.isVoid(oReturnLine)) {
                oReturnLine.setTaxAttrChanged(true);
            } else {
                getReturnOrder().setTaxAttrChanged(true);
            }

            List<YFS_Tax_Breakup> destList = YFCCommon.isVoid(oReturnLine) ?
                getReturnOrder().getHeaderTaxBreakupList() : oReturnLine.getOrderLineTaxBreakupList();
            // Merges into the return order's header taxes or the return line's taxes, matching the
            // level being processed.
            matchAndUpdateTaxes(ctx, destList, newTaxList, oReturnLine);
        }

        // This recalculation runs on both paths, after any default merge above, and its result is
        // set as the new taxes at the same level.
        if (YFCCommon.isVoid(oReturnLine)) {
            cat.debug("RecalculateHeaderTaxUE Impl found, calling UE");
            YFSExtnHeaderTaxCalculationInputStruct taxCalculationStruct = ((YFS_Order_HeaderImpl) getReturnOrder()).getTaxCalculationStruct(ctx);
            List colNewTax = YFSPrice.recalculateHeaderTax(ctx, taxCalculationStruct, getReturnOrder());
            getReturnOrder().setNewTaxes(ctx, colNewTax);
        } else {
            cat.debug("RecalculateLineTaxUE Impl found, calling UE");
            List colNewTax = YFSPrice.recalculateLineTax(ctx, oReturnLine.getTaxCalculationStruct(ctx), getReturnOrder());
            oReturnLine.setNewTaxes(ctx, colNewTax);
        }
    }

    /**
     * Produces a zero-amount tax on the return order that keeps the original tax's identifying
     * fields and percentage. Its line key is null at header level.
     */
    protected YFS_Tax_Breakup copyTax(YFS_Tax_Breakup tax, YFS_Order_Line oReturnLine) {
        YFS_Tax_Breakup oNewTax = YFS_Tax_Breakup.newInstance(tax.getDBContext());
        oNewTax.setHeader_Key(this.retHdrKey());
        oNewTax.setOrderHeader(getReturnOrder());
        oNewTax.setLine_Key(YFCCommon.isVoid(oReturnLine) ? null : oReturnLine.getOrderLineKeyGenerateIfReq());             // not a mistake
        oNewTax.setRecord_Type(tax.getRecord_Type());
        oNewTax.setCharge_Category(tax.getCharge_Category());
        oNewTax.setCharge_Name(tax.getCharge_Name());
        oNewTax.setTax_Name(tax.getTax_Name());
        oNewTax.setTaxable_Flag(tax.getTaxable_Flag());
        oNewTax.setReference1(tax.getReference1());
        oNewTax.setReference2(tax.getReference2());
        oNewTax.setReference3(tax.getReference3());
        oNewTax.setTax_Percentage(tax.getTax_Percentage());       // assume same tax percent as the original tax
        oNewTax.setTax(0.0);
        return oNewTax;
    }

    /**
     * Merges the new taxes into the destination list. Taxes matching on record type,
     * charge category, charge name and tax name are added up; the rest are added as
     * new taxes of the return order.
     */
    private void matchAndUpdateTaxes(YFSContext ctx, List<YFS_Tax_Breakup> destList,
        List<YFS_Tax_Breakup> newTaxList, YFS_Order_Line oReturnLine) {
        
        // With no new taxes the destination list is left untouched.
        if (newTaxList.size() > 0) {

            /* Match all new taxes with those in the old tax list.
             * For every matched tax, the tax percent is kept only if both are equal.
             */
            
            HashMap<String, YFS_Tax_Breakup> mapTaxKeysToCharges = new HashMap();
            
            // Keys are record type, category, trimmed charge name and trimmed tax name, joined by
            // colons. A void name becomes a single space, so "PRICE", "Shipping", no charge name
            // and "State" give "PRICE:Shipping: :State". A later destination tax with the same key
            // replaces an earlier one in the map.
            for (Iterator i = destList.iterator(); i.hasNext(); ) {
                YFS_Tax_Breakup tax = (YFS_Tax_Breakup)i.next();
                String sKey = tax.getRecord_Type() + ":" + 
                    tax.getCharge_Category() + ":" +
                    (YFCCommon.isVoid(tax.getCharge_Name()) ? " " : tax.getCharge_Name().trim()) + ":" +
                    (YFCCommon.isVoid(tax.getTax_Name()) ? " " : tax.getTax_Name().trim());
                mapTaxKeysToCharges.put(sKey, tax);
            }

            List <YFS_Tax_Breakup> colNewTaxes = new ArrayList<YFS_Tax_Breakup>();
            
            for (Iterator i = newTaxList.iterator(); i.hasNext(); ) {
                YFS_Tax_Breakup newTax = (YFS_Tax_Breakup)i.next();
                String sKey = newTax.getRecord_Type() + ":" + 
                    newTax.getCharge_Category() + ":" +
                    (YFCCommon.isVoid(newTax.getCharge_Name()) ? " " : newTax.getCharge_Name().trim()) + ":" +
                    (YFCCommon.isVoid(newTax.getTax_Name()) ? " " : newTax.getTax_Name().trim());
                
                // A match is updated in place. For example, an existing 2.0 plus a new 1.5 becomes
                // 3.5. Percentages of 5 and 5 keep 5, while 5 and 6 set it to 0.0.
                if (mapTaxKeysToCharges.containsKey(sKey)) {
                    
                    YFS_Tax_Breakup otherTax = mapTaxKeysToCharges.get(sKey);
                    
                    otherTax.setTax(otherTax.getTax() + newTax.getTax());
                    
                    otherTax.setTax_Percentage(YFCCommon.equals(otherTax.getTax_Percentage(),
                        newTax.getTax_Percentage()) ? 
                        newTax.getTax_Percentage() : 0.0);
                    
                } else {
                    // An unmatched new tax is also put in the map, so a later new tax with the
                    // same key is summed into it instead of being added twice.
                    mapTaxKeysToCharges.put(sKey, newTax);
                    colNewTaxes.add(newTax);
                }
            }
            
            // Flow changes only if adjustments are needed.
            if (colNewTaxes.size() > 0) {

                if (oReturnLine != null) {
                    // Called only for its effect, with the result discarded, before the line key
                    // is read for the update below.
                    oReturnLine.getOrderLineKeyGenerateIfReq();     // not a mistake
                }

                // The list handed over holds the unmatched new taxes followed by all existing
                // destination taxes.
                colNewTaxes.addAll(destList);
                
                YFSCharge.matchAndUpdateTax(ctx, 
                    this.retHdrKey(), 
                    oReturnLine == null ? null : oReturnLine.getOrder_Line_Key(), 
                    "ORD",
                    destList, 
                    colNewTaxes, 
                    getReturnOrder());
            }
        }
    }

    /**
     * Applies the exit's output document to the return order: header flags, awards and promotions,
     * header repricing data, and then per-line charges, taxes, awards, prices and extended
     * attributes.
     */
    private void processReturnOrderPriceUEDoc(YFSContext oEnv, Document outDoc) {
        YFCElement root = YFCDocument.getDocumentFor(outDoc).getDocumentElement();

        String ueFlag = root.getAttribute("ValidatePromotionAward");
        // The flag is copied only when it is exactly "N" or "Y". Any other value or a missing
        // attribute leaves the order unchanged.
        if (YFCCommon.equals("N", ueFlag) || YFCCommon.equals("Y", ueFlag)) {
            oReturnOrder.setAttribute("ValidatePromotionAward", ueFlag);
        }

        List colPromos = null;
        List colHdrAwards = null;
        List colLineAwards = null;

        YFCElement oHdrAwards = root.getChildElement("Awards");
        if (oHdrAwards != null) {
            colHdrAwards = OMPConsolidationLogic.readAwardsForRepricing(oEnv, this.oReturnOrder, null, oHdrAwards);
        }
        YFCElement oHdrPromotions = root.getChildElement("Promotions");
        if (oHdrPromotions != null) {
            colPromos = OMPConsolidationLogic.readPromotionsForRepricing(oEnv, this.oReturnOrder, oHdrPromotions);
        }

        // Header repricing data is read from the whole output root.
        oReturnOrder.readRepricingXML(root);

        YFCDocument oTempDoc = YFCDocument.createDocument("Order");
        YFCElement oTempRoot = oTempDoc.getDocumentElement();
        oTempRoot.setAttribute("Action", oReturnOrder.getAction());

        YFCElement elemOrderLines = root.getChildElement("OrderLines");
        List listReturnLines = this.oReturnOrder.getOrderLineList();
        if (elemOrderLines != null) {
            YFCIterable<YFCElement> itrOdrLines = elemOrderLines.getChildren("OrderLine");
            while (itrOdrLines.hasNext()) {
                YFCElement elemOrderLine = (YFCElement) itrOdrLines.next();
                // Each line element is stamped with the return order's header key before it is
                // compared with the existing return lines.
                elemOrderLine.setAttribute("OrderHeaderKey", this.oReturnOrder.getOrder_Header_Key());

                YFS_Order_Line oReturnLine = null;
                for (Iterator j = listReturnLines.iterator(); j.hasNext();) {
                    YFS_Order_Line temp = (YFS_Order_Line) j.next();
                    if (temp.equals(elemOrderLine)) {
                        oReturnLine = temp;
                        break;
                    }
                }
                // Output lines that match no existing return line are ignored here and in the Extn
                // step below.
                if (oReturnLine != null) {
                    // A fresh OrderLine document is built for each line, holding only its
                    // LineCharges and LineTaxes, and the line's repricing data is read from it.
                    oTempDoc = YFCDocument.createDocument("OrderLine");
                    oTempRoot = oTempDoc.getDocumentElement();

                    YFCElement oLineCharges = elemOrderLine.getChildElement("LineCharges");
                    if (oLineCharges != null) {
                        oTempRoot.importNode(oLineCharges);
                    }

                    YFCElement oLineTaxes = elemOrderLine.getChildElement("LineTaxes");
                    if (oLineTaxes != null) {
                        oTempRoot.importNode(oLineTaxes);
                    }

                    YFCElement oLineAwards = elemOrderLine.getChildElement("Awards");
                    if (oLineAwards != null) {
                        colLineAwards = OMPConsolidationLogic.readAwardsForRepricing(oEnv, this.oReturnOrder, oReturnLine, oLineAwards);
                    }

                    oReturnLine.readRepricingXML(oTempRoot);

                    YFCElement elemLinePriceInfo = elemOrderLine.getChildElement("LinePriceInfo");
                    // Only the price attributes present in the output are applied. Absent ones
                    // leave the line's values as they are.
                    if (elemLinePriceInfo != null) {
                        if (elemLinePriceInfo.hasAttribute("UnitPrice")) {
                            double dUnitPrice = elemLinePriceInfo.getDoubleAttribute("UnitPrice");
                            oReturnLine.setUnit_Price(dUnitPrice);
                        }
                        if (elemLinePriceInfo.hasAttribute("IsPriceLocked")) {
                            oReturnLine.setIs_Price_Locked(elemLinePriceInfo.getAttribute("IsPriceLocked"));
                        }
                        if (elemLinePriceInfo.hasAttribute("TaxableFlag")) {
                            oReturnLine.setTaxable_Flag(elemLinePriceInfo.getAttribute("TaxableFlag"));
                        }
                        if (elemLinePriceInfo.hasAttribute("IsLinePriceForInformationOnly")) {
                            oReturnLine.setIs_Price_Info_Only(elemLinePriceInfo.getAttribute("IsLinePriceForInformationOnly"));
                        }
                        if (elemLinePriceInfo.hasAttribute("TaxExemptionCertificate")) {
                            oReturnLine.setTax_Exemption_Certificate(elemLinePriceInfo.getAttribute("TaxExemptionCertificate"));
                        }
                    }
                }
                YFCElement elemExtn = elemOrderLine.getChildElement("Extn");
                if (oReturnLine != null && elemExtn != null) {
                    // Extended attributes are applied first, so the change checks below see the
                    // new values.
                    oReturnLine.setExtendedAttributes(elemOrderLine);
                    Map<String, String> AttrMap = new HashMap<String, String>();
                    AttrMap.putAll(elemExtn.getAttributes());

                    String modTypeName = "";
                    String propName = "";
                    for (Iterator j = AttrMap.entrySet().iterator(); j.hasNext();) {
                        Map.Entry oMapEntry = (Map.Entry) j.next();
                        String sAttrName = (String) oMapEntry.getKey();
                        // Each Extn attribute is checked under an "Extn_" prefix. For example,
                        // Color is checked as Extn_Color, and a changed attribute adds its
                        // modification type when one is defined.
                        propName = "Extn_" + sAttrName;
                        if (oReturnLine.hasAttributeChanged("", propName)) {
                            modTypeName = oReturnLine.getModTypeName(propName);
                            if (!(YFCCommon.isVoid(modTypeName)))
                                oReturnLine.addModType(modTypeName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every child is stamped with the order's header key, but only Promotion elements are
     * processed. Each one is matched to an existing promotion on the order or created and
     * attached, then loaded from the element and collected.
     */
    private static List readPromotionsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement promotions) {
        List colMods = new ArrayList<>();

        for (Iterator i = promotions.getChildren(); i.hasNext();) {
            YFCElement promotionElement = (YFCElement) i.next();
            promotionElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());

            if (promotionElement.getTagName().equals("Promotion")) {
                YFS_Promotion oPromo = null;
                for (Iterator j = oOrder.getPromotionList().iterator(); j.hasNext();) {
                    YFS_Promotion temp = (YFS_Promotion) j.next();
                    if (temp.equals(promotionElement)) {
                        oPromo = temp;
                        break;
                    }
                }
                if (oPromo == null) {
                    oPromo = YFS_Promotion.newInstance(oEnv);
                    oPromo.setOrder(oOrder);
                    oOrder.addPromotion(oPromo);
                }
                oPromo.readXML(promotionElement);
                colMods.add(oPromo);
            }
        }

        return colMods;
    }

    /**
     * Works like the promotion reader, but at line level when a line is given. The element also
     * gets the line key, and the search and attachment use the line's awards instead of the
     * header's.
     */
    private static List readAwardsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCElement awards) {
        List colMods = new ArrayList<>();

        for (Iterator i = awards.getChildren(); i.hasNext();) {
            YFCElement awardElement = (YFCElement) i.next();
            awardElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            if (oLine != null)
                awardElement.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());

            if (awardElement.getTagName().equals("Award")) {
                YFS_Promotion_Award oAward = null;
                List colAwards = oLine == null ? oOrder.getAwardList() : oLine.getAwardList();
                for (Iterator j = colAwards.iterator(); j.hasNext();) {
                    YFS_Promotion_Award temp = (YFS_Promotion_Award) j.next();
                    if (temp.equals(awardElement)) {
                        oAward = temp;
                        break;
                    }
                }
                if (oAward == null) {
                    oAward = YFS_Promotion_Award.newInstance(oEnv);
                    if (oLine == null) {
                        oOrder.addAward(oAward);
                        oAward.setOrderHeader(oOrder);
                    } else {
                        oLine.addAward(oAward);
                        oAward.setOrderLine(oLine);
                    }
                }
                oAward.readXML(awardElement);
                colMods.add(oAward);
            }
        }

        return colMods;
    }

    /**
     * Requires a configured exit template with a root element. Otherwise YCP0048 is thrown, naming
     * the exit.
     */
    private Document getInputForReturnOrderPriceUE(YFSContext ctx) {

        // user exit template for the return order price UE
        YFCDocument returnOrderTemplate = YCPTemplateManager.getInstance()
                .getUserExitTemplate(ctx, "omp.ue.getReturnOrderPrice.class");

        if (YFCCommon.isVoid(returnOrderTemplate) || YFCCommon.isVoid(returnOrderTemplate.getDocumentElement()))
            throw new YFCException("YCP0048", "omp.ue.getReturnOrderPrice.class");

        YFCDocument ueInput = YFCDocument.createDocument();

        // The exit input is the return order's detail shaped by that template.
        ueInput.appendChild(YFSOrderDetail_New.getOrderDetailElement(ctx, oReturnOrder, returnOrderTemplate.getDocumentElement(), ueInput));
        return ueInput.getDocument();
    }
}
