package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFSEnterpriseCurrencyPriceCalculator;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements
    YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
    YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
    YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals,
    OMPConstants, OMPErrors {
    
    
    /**
     * Cache additional Address struct list
     */
    private List colAddtnlAddr_st = null;
    /**
     * store all status inventory types
     */
    private List colStatusInventoryTypes = null;
    /**
     * this is used for all totals on the order. Basically, parameters that can
     * be obtained/derived from the order lines and the header charges/taxes
     */
    public YFSHeaderPriceSummary oHeaderPriceSummary = null;

    /*
     * Payment configuration organization of the order, cached across calls.
     */
    private YFS_Organization orgPaymentConfig;

    /**
     * Builds the order-wide totals by starting from the header-only figures and then folding in
     * every line. It expects oHeaderPriceSummary to exist and colLineSummary to hold an entry for
     * each line that is not price-info-only. A missing entry fails when its shipping or profit
     * fields are read.
     */
    private void doAllTotals(YFSContext oEnv) {
        // Runs first because the grand fields below are seeded from the header-only values it
        // produces.
        doHeaderOnlyTotals(oEnv);
        oHeaderPriceSummary.dGrandInvoicedOtherCharges = oHeaderPriceSummary.dInvoicedOtherCharges;
        oHeaderPriceSummary.dGrandInvoicedDiscount = oHeaderPriceSummary.dInvoicedDiscount;
        oHeaderPriceSummary.dGrandInvoicedTax = oHeaderPriceSummary.dInvoicedHeaderTax;
        // Line-derived sums restart at zero here so that lines are counted once per call. dProfit
        // and dSumManualPricingCharges are not reset in this method.
        oHeaderPriceSummary.dInvoicedLineSubtotal = 0.0;
        oHeaderPriceSummary.dGrandOtherCharges = getOther_Charges();
        oHeaderPriceSummary.dGrandDiscount = oHeaderPriceSummary.dDiscount;
        oHeaderPriceSummary.dGrandTax = getTax();
        oHeaderPriceSummary.dLineSubtotal = 0.0;
        oHeaderPriceSummary.dTotalCostOfLines = 0.0;
        oHeaderPriceSummary.dAddnlLinePriceTotal = 0.0;
        oHeaderPriceSummary.dGrandShippingActualCharge = oHeaderPriceSummary.dHdrShippingActualCharge;
        oHeaderPriceSummary.dGrandShippingDiscount = oHeaderPriceSummary.dHdrShippingDiscount;
        oHeaderPriceSummary.dGrandShippingCharges = oHeaderPriceSummary.dHdrShippingCharges;
        List colOrderLine = getOrderLineList();
        if (colOrderLine != null) {
            for (int i = 0; i < colOrderLine.size(); i++) {
                YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
                // Lines flagged price-info-only add nothing, and neither do their options.
                if (!YFCCommon.equals(oLine.getIs_Price_Info_Only(), "Y")) {
                    YFSLinePriceSummary oLinePriceSummary = (YFSLinePriceSummary) oHeaderPriceSummary.colLineSummary
                        .get(oLine.getOrder_Line_Key());
                    // On a return order, lines in item group DS or PS reduce the totals instead of
                    // adding to them. These lines also never touch profit, line cost, manual
                    // pricing charges or the additional line price total.
                    if (isReturn()
                        && (YFCCommon.equals(oLine.getItem_Group_Code(), "DS") || YFCCommon.equals(oLine
                        .getItem_Group_Code(), "PS"))) {
                        oHeaderPriceSummary.dGrandOtherCharges -= oLine.getOther_Charges();
                        oHeaderPriceSummary.dGrandDiscount -= oLine.getDiscount();
                        oHeaderPriceSummary.dGrandTax -= oLine.getTax();
                        oHeaderPriceSummary.dLineSubtotal -= oLine.getExtendedPrice();
                        oHeaderPriceSummary.dGrandInvoicedOtherCharges -= oLine.getInvoicedOtherCharges();
                        oHeaderPriceSummary.dGrandInvoicedDiscount -= oLine.getInvoicedDiscount();
                        oHeaderPriceSummary.dGrandInvoicedTax -= oLine.getInvoicedTax();
                        oHeaderPriceSummary.dInvoicedLineSubtotal -= (oLine.getInvoiced_Extended_Price() + oLine
                            .getInvoicedAddnlLinePriceTotal());
                        oHeaderPriceSummary.dGrandShippingActualCharge -= oLinePriceSummary.dShippingActualCharge;
                        oHeaderPriceSummary.dGrandShippingCharges -= oLinePriceSummary.dShippingCharges;
                        oHeaderPriceSummary.dGrandShippingDiscount -= oLinePriceSummary.dShippingDiscount;
                    }
                    else {
                        oHeaderPriceSummary.dGrandOtherCharges += oLine.getOther_Charges();
                        oHeaderPriceSummary.dGrandDiscount += oLine.getDiscount();
                        oHeaderPriceSummary.dGrandTax += oLine.getTax();
                        oHeaderPriceSummary.dLineSubtotal += oLine.getExtendedPrice();
                        oHeaderPriceSummary.dGrandInvoicedOtherCharges += oLine.getInvoicedOtherCharges();
                        oHeaderPriceSummary.dGrandInvoicedDiscount += oLine.getInvoicedDiscount();
                        oHeaderPriceSummary.dGrandInvoicedTax += oLine.getInvoicedTax();
                        oHeaderPriceSummary.dInvoicedLineSubtotal += (oLine.getInvoiced_Extended_Price() + oLine
                            .getInvoicedAddnlLinePriceTotal());
                        oHeaderPriceSummary.dProfit += oLinePriceSummary.dProfit;
                        oHeaderPriceSummary.dTotalCostOfLines += oLinePriceSummary.dLineCost;
                        oHeaderPriceSummary.dSumManualPricingCharges += oLinePriceSummary.dSumPricingManualCharges;
                        oHeaderPriceSummary.dGrandShippingActualCharge += oLinePriceSummary.dShippingActualCharge;
                        oHeaderPriceSummary.dGrandShippingCharges += oLinePriceSummary.dShippingCharges;
                        oHeaderPriceSummary.dGrandShippingDiscount += oLinePriceSummary.dShippingDiscount;

                        // The additional line price counts only when the line's price is not for
                        // information only.
                        if (!oLine.isLinePriceForInformationOnly()) {
                            oHeaderPriceSummary.dAddnlLinePriceTotal += oLinePriceSummary.dAddnlLinePriceExtendedPrice;
                        }
                    }
                    List colOrderLineOption = oLine.getOrderLineOptionList();
                    if (colOrderLineOption != null) {
                        for (int optionIndex = 0; optionIndex < colOrderLineOption.size(); optionIndex++) {
                            YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption
                                .get(optionIndex);
                            // Options follow their line: they are subtracted for DS/PS lines on a
                            // return order and added otherwise.
                            if (isReturn()
                                && (YFCCommon.equals(oLine.getItem_Group_Code(), "DS") || YFCCommon
                                .equals(oLine.getItem_Group_Code(), "PS"))) {
                                oHeaderPriceSummary.dLineSubtotal -= oLineOption.getOption_Price();
                                oHeaderPriceSummary.dInvoicedLineSubtotal -= oLineOption.getInvoiced_Option_Price();
                            }
                            else {
                                oHeaderPriceSummary.dLineSubtotal += oLineOption.getOption_Price();
                                oHeaderPriceSummary.dInvoicedLineSubtotal += oLineOption.getInvoiced_Option_Price();
                            }
                        }
                    }
                }
            }
        }
        // The invoiced total is other charges + tax + line subtotal. The invoiced discount is kept
        // separately and is not part of it.
        oHeaderPriceSummary.dGrandInvoicedTotal = oHeaderPriceSummary.dGrandInvoicedOtherCharges
            + oHeaderPriceSummary.dGrandInvoicedTax + oHeaderPriceSummary.dInvoicedLineSubtotal;
        double dOrderTotal = oHeaderPriceSummary.dGrandOtherCharges + oHeaderPriceSummary.dGrandTax
            + oHeaderPriceSummary.dLineSubtotal;
        // Guards the percentage against a zero denominator, using YFCDoubleUtils' comparison
        // rather than ==. For example, manual charges of 10 on an order total of 90 give 10 / (90
        // + 10) * 100 = 10%.
        if (YFCDoubleUtils.equals((dOrderTotal + oHeaderPriceSummary.dSumManualPricingCharges), 0)) {
            oHeaderPriceSummary.dManualDiscountPercentage = 0.0;
        }
        else {
            oHeaderPriceSummary.dManualDiscountPercentage = (oHeaderPriceSummary.dSumManualPricingCharges / (dOrderTotal + oHeaderPriceSummary.dSumManualPricingCharges)) * 100;
        }
        oHeaderPriceSummary.dProfitMargin = YFSCharge.calculateProfitMargin(oHeaderPriceSummary.dProfit,
            oHeaderPriceSummary.dTotalCostOfLines);
        // For example, an actual charge of 20 plus charges of 5 minus a discount of 3 gives a
        // shipping total of 22.
        oHeaderPriceSummary.dGrandShippingTotal = oHeaderPriceSummary.dGrandShippingActualCharge
            + oHeaderPriceSummary.dGrandShippingCharges - oHeaderPriceSummary.dGrandShippingDiscount;
    }

    /**
     * Use this to get the where clause for tax breakup list. Restricts the
     * line key to a blank value to indicate we are not interested in line taxes
     */
    @Override
    protected String getHeaderTaxBreakupListWhereClause() {
        // Header taxes are told apart from line taxes by a LINE_KEY of a single space. The clause
        // becomes the base clause followed by "  AND  YFS_TAX_BREAKUP.LINE_KEY=' '".
        StringBuilder sbuf = new StringBuilder(super.getHeaderTaxBreakupListWhereClause());
        sbuf.append("  AND  YFS_TAX_BREAKUP.LINE_KEY=");
        sbuf.append('\'');
        sbuf.append(" ");
        sbuf.append('\'');
        return sbuf.toString();
    }

    /**
     * Use this to invalidate the order header for all the price related data.
     */
    public void resetHeaderPriceData() {
        oHeaderPriceSummary = null;
    }

    /**
     * Use this method to get all the header price related data summary for the
     * current order. For efficiency, we are going to not recalculate data that
     * is already calculated.
     */
    public YFSHeaderPriceSummary getHeaderPriceData(YFSContext oEnv, boolean bRefresh) {
        // Recomputes only when nothing is cached or a refresh is asked for. Otherwise the cached
        // summary is returned as is.
        if (oHeaderPriceSummary == null || bRefresh) {
            oHeaderPriceSummary = new YFSHeaderPriceSummary();
            oHeaderPriceSummary.colHeaderCharges = getCharges(oEnv, bRefresh);
            // Taxes are read with refresh off whatever bRefresh is, while charges follow bRefresh.
            oHeaderPriceSummary.colHeaderTaxes = getTaxes(oEnv, false);
            doHeaderOnlyTotals(oEnv);

        }
        return oHeaderPriceSummary;
    }

    /**
     * Gets the price data for the order and all its lines.
     */
    @Override
    public YFSHeaderPriceSummary getPriceDataForOrderAndLines(YFSContext oEnv, boolean bRefresh, YFCElement templateRootNode) {

        if (oHeaderPriceSummary == null || bRefresh) {
            oHeaderPriceSummary = getHeaderPriceData(oEnv, bRefresh);
        }
        //Continue with adding line summary
        oHeaderPriceSummary.colLineSummary = new HashMap();
        List colOrderLine = getOrderLineList();
        oHeaderPriceSummary.colLineCharges = getLineCharges(oEnv, bRefresh);
        for (int i = 0; i < colOrderLine.size(); i++) {
            YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
            // Each line is filled from the lists the header already loaded before its own price
            // data is taken.
            oLine.populateChargesFromHeader(oEnv, getOrderLinesChargeList(), bRefresh);
            oLine.populateTaxesFromHeader(oEnv, getHeaderLineTaxBreakupList(), bRefresh);
            oLine.populateOptionsFromHeader(oEnv, getLineOptions(oEnv), bRefresh);
            oHeaderPriceSummary.colLineSummary.put(oLine.getOrder_Line_Key(), oLine.getLinePriceData(oEnv, bRefresh));
        }
        // Must run after the loop above, because doAllTotals looks up each line's summary by
        // Order_Line_Key in colLineSummary.
        doAllTotals(oEnv);

        // Enterprise-currency conversion happens only when a template is given. It runs if the
        // root asks for any header-level enterprise-currency totals. Otherwise it runs only if
        // OrderLines/OrderLine asks for line overall or remaining totals in enterprise currency.
        if (templateRootNode != null) {
            //Convert amounts to the enterprise currency when the template asks for them.
            YFSEnterpriseCurrencyPriceCalculator calculator = new YFSEnterpriseCurrencyPriceCalculator();
            if (templateRootNode.getChildElement("PriceInfoInEnterpriseCurrency") == null
                && templateRootNode.getChildElement("OverallTotalsInEnterpriseCurrency") == null
                && templateRootNode.getChildElement("RemainingTotalsInEnterpriseCurrency") == null) {
                YFCElement orderLinesTemplate = templateRootNode.getChildElement("OrderLines");
                if (orderLinesTemplate != null) {
                    YFCElement orderLineTemplate = orderLinesTemplate.getChildElement("OrderLine");
                    if (orderLineTemplate != null
                        && (orderLineTemplate.getChildElement("LineOverallTotalsInEnterpriseCurrency") != null
                        || orderLineTemplate.getChildElement("LineRemainingTotalsInEnterpriseCurrency") != null)) {
                        calculator.calculatePriceInEnterpriseCurrency(oEnv, this, oHeaderPriceSummary);
                    }
                }
            }
            else {
                calculator.calculatePriceInEnterpriseCurrency(oEnv, this, oHeaderPriceSummary);
            }
        }
        return oHeaderPriceSummary;
    }

    /**
     * Builds the input for header tax calculation from the order, its charges and taxes, and the
     * ship-to address.
     */
    public YFSExtnHeaderTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv) {
        YFSExtnHeaderTaxCalculationInputStruct extnInStruct = new YFSExtnHeaderTaxCalculationInputStruct();
        extnInStruct.documentType = getDocument_Type();
        extnInStruct.enterpriseCode = getEnterprise_Key();
        extnInStruct.taxpayerId = getTaxpayer_Id();
        extnInStruct.taxJurisdiction = getTax_Jurisdiction();
        extnInStruct.taxExemptionCertificate = getTax_Exemption_Certificate();
        extnInStruct.taxExemptFlag = getTax_Exempt_Flag();
        extnInStruct.orderHeaderKey = getOrder_Header_Key();
        extnInStruct.purpose = getPurpose();
        extnInStruct.hasPendingChanges = isPendingChangeOnOrder();
        extnInStruct.colCharge = YFSPrice.getExtnUserExitHeaderChargeList(oEnv, getCharges(oEnv, false));
        extnInStruct.colTax = YFSPrice.getExtnUserExitTaxList(oEnv, getTaxes(oEnv, false));
        YFS_Person_Info oPerson = getShipTo(oEnv, false);
        // With no ship-to address, the ship-to fields stay unset.
        if (oPerson != null) {
            extnInStruct.shipToId = oPerson.getPerson_Id();
            extnInStruct.shipToCity = oPerson.getCity();
            extnInStruct.shipToState = oPerson.getState();
            extnInStruct.shipToZipCode = oPerson.getZip_Code();
            extnInStruct.shipToCountry = oPerson.getCountry();
        }
        return extnInStruct;
    }

    /**
     * Inserts the attributes of this table into a Map containing records in a
     * standard format. This method must be extended as new fields are added to
     * the business object.
     */
    @Override
    public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
        // Maps property names to audit buffer names; for example, Tax is recorded as HeaderTax.
        // These entries are written before the superclass adds its own.
        setAuditValue("TotalAmount", "TotalAmount", ar, oldBuf, newBuf);
        setAuditValue("OtherCharges", "OtherCharges", ar, oldBuf, newBuf);
        setAuditValue("Tax", "HeaderTax", ar, oldBuf, newBuf);
        setAuditValue("TaxPercentage", "HeaderTaxPercentage", ar, oldBuf, newBuf);
        super.getAuditDetails(ar, oldBuf, newBuf);
    }

    final static void setAuditValue(String pname, String bufName, YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
        // Virtual properties are never audited.
        if (YFS_Order_HeaderImpl.isVirtual(pname)) {
            return;
        }
        if (ar.hasChanged(pname)) {
            Object old = ar.getOldValue(pname);
            Object nval = ar.getNewValue(pname);
            // A null old or new value is left out of its buffer. A field set from null therefore
            // appears only in newBuf.
            if (old != null) {
                oldBuf.put(bufName, old.toString());
            }
            if (nval != null) {
                newBuf.put(bufName, nval.toString());
            }
        }
    }

    /**
     * Loads the additional address list of the order.
     * 
     * @param oEnv the context object used for obtaining database handle
     * @param bRefresh should we refresh the existing business objects from
     * database if already populated
     */
    private void readEntityAddr(YFSContext oEnv, boolean bRefresh) {
        getOrderAdditionalAddressList();
    }

    public List getEntityAddr(YFSContext oEnv, boolean bRefresh) {
        return getOrderAdditionalAddressList();
    }

    /**
     * Method to return a list of YFS_AdditionalAddress_struct objects
     */
    @Override
    public List getAdditionalAddr(YFSContext oEnv, boolean bRefresh) {
        List colEntityAddr = getOrderAdditionalAddressList();

        // The struct list is cached and rebuilt only when empty or on refresh. The address list is
        // still fetched on every call.
        if (colAddtnlAddr_st == null || bRefresh) {
            colAddtnlAddr_st = new ArrayList();
            int count = 0;
            while (count < colEntityAddr.size()) {
                YFS_Entity_Address oEntityAddr = (YFS_Entity_Address) colEntityAddr.get(count);
                YFS_AdditionalAddress_struct oAdditionalAddr = new YFS_AdditionalAddress_struct();
                oAdditionalAddr.sAdditionalAddrType = oEntityAddr.getAddress_Type();
                oAdditionalAddr.oAdditionalAddr = oEntityAddr.getPersonInfo();
                // Duplicate detection relies on the struct's equals.
                if (!colAddtnlAddr_st.contains(oAdditionalAddr))
                    colAddtnlAddr_st.add(oAdditionalAddr);
                count++;
            }
        }
        return colAddtnlAddr_st;
    }

    /**
     * Loads the document parameters of the order.
     * 
     * @param oEnv the context object used for obtaining database handle
     * @param bRefresh should we refresh the existing business objects from
     * database if already populated
     */
    private void readDocument(YFSContext oEnv, boolean bRefresh) {
        getDocument();
    }

    @Override
    public YFS_Document_Params getDocument(YFSContext oEnv, boolean bRefresh) {
        return getDocument();
    }

    public boolean sellerInventoryKeptExternally(YFSContext oEnv) {
        YFS_Organization org = getSellerOrganization(oEnv, false);
        // With no seller organization, inventory is treated as kept internally.
        if (org == null)
            return false;

        if (YFCUtils.equals(org.getInventory_Kept_Externally(), "Y"))
            return true;

        return false;
    }

    /**
     * Do we need to validate items belonging to the document? First check the
     * validation attribute associated with the order. If it is not present
     * defer to the order validation settings.
     */
    @Override
    public boolean itemValidationRequired() throws YFCException {
        // An explicit Y or N on the order overrides the order validation setting. Any other value,
        // including null, defers to that setting.
        if (YFCCommon.equals((String) getAttribute("ValidateItem"), "Y"))
            return true;
        else if (YFCCommon.equals(getAttribute("ValidateItem"), "N"))
            return false;
        else if (YFCCommon.equals(getOrderValidation().getValidate_Item(), "Y"))
            return true;
        return false;
    }

    /**
     * Is this document an invoiceable document?
     */
    @Override
    public boolean invoiceCreationRequired() throws YFCException {
        return getDocument().invoiceCreationRequired();
    }

    public boolean invoiceCreationRequiredForProForma() throws YFCException {
        return getDocument().invoiceCreationForProFormaRequired();
    }

    public boolean buyerInventoryKeptExternally(YFSContext oEnv) {
        YFS_Organization org = getBuyerOrganization(oEnv, false);
        // With no buyer organization, inventory is treated as kept internally.
        if (org == null)
            return false;

        if (YFCUtils.equals(org.getInventory_Kept_Externally(), "Y"))
            return true;

        return false;
    }

    /**
     * Should we support payment updates for this order? This is based on two
     * things.
     * <ol>
     * <li>does this document type support payment updates?</li>
     * <li>does this organization support authorizations and charges?</li>
     * </ol>
     */
    @Override
    public boolean paymentUpdateRequired(YFSContext oEnv) {
        // Orders whose draft state rules out payment processing never get payment updates.
        if (!isDraftOrderPaymentProcessible(oEnv)) {
            return false;
        }
        YFS_Organization org = getPaymentConfigOrg(oEnv);
        if (org == null)
            return false;
        // Both the document type and the payment configuration organization's flag must allow
        // payment processing.
        if (getDocument().paymentUpdateRequried() && YFCUtils.equals(org.getPayment_Processing_Reqd(), "Y"))
            return true;
        return false;
    }

    @Override
    public YFS_Organization getPaymentConfigOrg(YFSContext oEnv) {
        // Once a non-null organization is found it is returned on every later call without
        // re-reading the rule. A null result is not cached, so the rule is read again next time.
        if (orgPaymentConfig != null)
            return orgPaymentConfig;
        String sUseEnterpriseForPaymentProcessing = "N";
        // If the system rule cannot be read, this falls back to "N", which selects the seller
        // organization.
        try {
            sUseEnterpriseForPaymentProcessing = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(),
                "ORDER", "USE_ENTERPRISE_CODE_FOR_PAYMENT");
        } catch (YFCException ex) {
            sUseEnterpriseForPaymentProcessing = "N";
        }
        orgPaymentConfig = null;
        if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing, "Y"))
            orgPaymentConfig = getEnterpriseOrganization(oEnv, false);
        else
            orgPaymentConfig = getSellerOrganization(oEnv, false);
        // Records on the organization which rule value chose it.
        if (orgPaymentConfig != null)
            orgPaymentConfig.setAttribute("USE_ENTERPRISE_CODE_FOR_PAYMENT",
                sUseEnterpriseForPaymentProcessing);
        return orgPaymentConfig;
    }

    /**
     * Should we support buyer payment updates for this order? Not for draft
     * orders; otherwise this depends on whether the document type supports
     * payment updates.
     */
    public boolean buyerPaymentUpdateRequried(YFSContext oEnv) {
        // Draft orders never get buyer payment updates. The comparison ignores case, so "y" also
        // counts as a draft.
        if ("Y".equalsIgnoreCase(getDraft_Order_Flag())) // if the order is a draft order we should not perform any payment action.
        {
            return false;
        }
        if (getDocument().paymentUpdateRequried()) {
            return true;
        }
        return false;
    }

    /**
     * Should we support reservations for this order? Check against
     * organization modes and against the presence/absence of a pending change
     * or a procure-to-ship chain.
     */
    @Override
    public boolean reservationRequried(YFSContext oEnv) {

        // A pending change turns reservations off even for PROCURE_TO_SHIP chains, so this check
        // must stay first.
        if (isPendingChangeOnOrder()) {
            return false;
        }
        if (YFCCommon.equals(getChain_Type(), "PROCURE_TO_SHIP")) {
            return true;
        }
        YFS_Organization org = getSellerOrganization(oEnv, false);
        // Without a seller organization no reservation is made.
        if (org == null)
            return false;


        // The document type must require reservations. The seller must also either need inventory
        // updates for this document type or have availability kept externally.
        if (getDocument().reservationRequried()
            && (YFSInventoryManager.sellerInventoryUpdateRequried(oEnv, getSeller_Organization_Code(),
            getDocument_Type()) || isSellerAvailabilityExternal(oEnv))) {
            return true;
        }
        return false;
    }

    private void readStatusInventoryTypes(YFSContext oEnv, boolean bRefresh) {
        if (bRefresh || colStatusInventoryTypes == null) {
            colStatusInventoryTypes = YFSInventoryManager.getStatusInventoryTypes(oEnv, getChain_Type(),
                getDocument_Type());
            // An empty list replaces null, so callers never receive null.
            if (colStatusInventoryTypes == null) {
                colStatusInventoryTypes = new ArrayList();
            }
        }
    }

    @Override
    public List getStatusInventoryTypes(YFSContext oEnv, boolean bRefresh) {
        readStatusInventoryTypes(oEnv, bRefresh);
        return colStatusInventoryTypes;
    }

    /**
     * Copies the person id of the ship-to address onto the order, if present.
     */
    public void setShip_To_Id() {
        YFS_Person_Info obj = getPersonInfoShipTo();
        // With no ship-to address, the existing Ship_To_Id is left unchanged.
        if (obj != null) {
            String ship_To_Id = obj.getPerson_Id();
            setShip_To_Id(ship_To_Id);
        }
    }


    /**
     * Copies the person id of the bill-to address onto the order, if present.
     */
    public void setBill_To_Id() {
        YFS_Person_Info obj = getPersonInfoBillTo();
        // With no bill-to address, the existing Bill_To_Id is left unchanged.
        if (obj != null) {
            String bill_To_Id = obj.getPerson_Id();
            setBill_To_Id(bill_To_Id);
        }
    }


}
