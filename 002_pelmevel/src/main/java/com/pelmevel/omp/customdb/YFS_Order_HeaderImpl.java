package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSHeaderPriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculator;
import com.pelmevel.omp.business.overrides.order.OMPOrderMgrOverridesDataImpl;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Order header entity that caches order rules and document parameters per instance. It also tracks
 * which date, price, charge and tax attributes changed, and derives totals from the attached price
 * summary.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
        YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface,
        YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
    static Map<String, String> keyFieldsMap = new HashMap<String, String>();
    private static Set<String> setALPColumnsToIndex;
    private static Set<String> setOrderLineColumnsToIndex;
    private static Set<String> setPromotionreferenceColumnsToIndex;
    private static Set<String> setPromAwardRefMapColumnsToIndex;
    private static Set<String> setPromAwardColumnsToIndex;

    // Attributes used to store the data to be updated correctly in their
    // respective tables
    private SCIndexedEntityList<YFS_Order_Hold_Type> MasterOrderHoldTypeList = null;
    private List colHeaderStatus = null;
    private List colInvoice = null;
    private List colAddtnlAddr_st = null;
    private List colStatusInventoryTypes = null;
    private SCIndexedEntityList<YFS_Entity_Address> colLineAdditionalAddress = null;
    private SCIndexedEntityList<YFS_Reference_Table> colLineReferences = null;
    private SCIndexedEntityList<YFS_Instruction_Detail> colLineInstructions = null;
    private SCIndexedEntityList<YFS_Order_Line_Option> colLineOptions = null;
    private List colLineProdServAssoc = null;
    private List colOrderLineRelationshipList = null;
    private SCIndexedEntityList<YFS_Order_Line_Schedule> colSchedules = null;
    private List colKitLineSchedules = null;
    private SCIndexedEntityList<YFS_Order_Date> colOrderDates = null;
    private SCIndexedEntityList<YFS_Order_Line_Req_Tag> colReqTags = null;
    private List colCustomAttributes = null;
    private List colDeletedOrderLines = null;
    private List colRemovedOrderLines = null;
    private Set colSynchShipmentLinesForOrderLines = null;
    private Map changeShipmentObjUsedInLineSyncMap = null;
    private boolean bDateAttrChanged = false;
    private boolean bPriceAttrChanged = false;
    private boolean bChargeAttrChanged = false;
    private boolean bTaxAttrChanged = false;
    private boolean bShipDateWasSet = false;
    private boolean bDeliveryDateWasSet = false;
    private long iNextPrimeLineNo = 0;
    private boolean bDraftBeingConfirmed = false;
    /**
     * The funds-available user exit may be invoked unless it is switched off through
     * setCanInvokeGetFundsAvailableUE.
     */
    private boolean bGetFundsAvailable = true;
    private YFCDataBuf ruleMap = null;
    private Map<String, String> ruleHashMap = null;
    private String driverDateString = null;
    private Map orderLineKeyMap = null;
    private Map orderLineNoMap = null;
    private List colDeleteInventoryReservation = null;
    private SCIndexedEntityList<YFS_Notes> colLineNotes = null;
    YFS_Allocation_Rule allocateRule = null;

    private boolean bDefaultCustomerInformation = false;
    private boolean bBypassPricing = false;
    private boolean bApplyOnlyItemLevelPricingRules = false;
    
    public YFSHeaderPriceSummaryInEntCurrency oHeaderPriceSummaryInEntCurrency = null;
    private Integer SafeDaysExp = null;

    private Map orderDateEvent = new HashMap();
    private Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> mOrderQtyMinMaxStructMap = null;
    private YFCDocument inputXML = null;
    private YFCDocument aggregateXML = null;
    private YFCDocument cleanOrder = null;
    private YFCDocument docHoldCondition = null;
    private int iDBQueryCount = 0;
    private YFCDocument docStatusModCondition = null;
    private Map eligibleGroupsByEnterprise = null;
    private boolean doPaymentCaptureValidations = true;
    private int external = 0;
    private List HeaderOrderDateList = null;
    private boolean HeaderOrderDateListLoaded = false;
    private boolean bisExternalObject = false;
    private boolean bisOrderRepriced = false;
    private boolean bTrackingPotentiallyModifiedLines = false;
    private String useOrderAttributeFilter = null;
    private HashMap<String, String> pricingAttributeMap = new HashMap<String, String>();
    private Boolean triggeredRepricing = null;
    private OMPOrderMgrOverridesDataImpl mgrOverridesData = null;
    private Collection<YFS_Order_Line> colOutputDeletedLines = new HashSet<YFS_Order_Line>();
    private Collection<YFS_Order_Line> colOutputAlteredNewLines = new HashSet<YFS_Order_Line>();
    /**
     * Insertion order is kept, so lines are visited in the order they were first marked as
     * potentially modified. Re-adding a line does not move it.
     */
    private Collection<YFS_Order_Line> colPotentialModifiedLines = new LinkedHashSet<YFS_Order_Line>();
    private YFCDataBuf oDataBufNoReferences = null;
    private YFCDataBuf oDataBufWithReferences = null;
    private Map<String, String> mapOrderRuleCache = new HashMap<String, String>();
    private Boolean hasBeenLargeOrder = null;
    private Integer iLargeOrderSize = null;

    /**
     * Keyed by the in-person flag, so it holds at most two entries: one for true and one for
     * false.
     */
    private HashMap<Boolean, Double> dOldTotalForFlippedLines = new HashMap<Boolean, Double>(2);

    @Override
    public double getOldTotalForFlippedLines() {
        double sum = 0;
        // Sum of both the in-person and the other total. An empty map gives 0.
        for (Boolean key : dOldTotalForFlippedLines.keySet()) {
            sum += dOldTotalForFlippedLines.get(key);
        }
        return sum;
    }

    @Override
    public double getOldTotalForFlippedLines(boolean inPersonFlag) {
        // A flag that was never set yields 0.0, not null.
        if (dOldTotalForFlippedLines.containsKey(inPersonFlag)) {
            return dOldTotalForFlippedLines.get(inPersonFlag);
        }
        return 0.0;
    }

    @Override
    public void setOldTotalForFlippedLines(boolean inPersonFlag, double val) {

        dOldTotalForFlippedLines.put(inPersonFlag, val);
    }

    @Override
    public boolean useOrderAttrFilter(YFSContext ctx) {
        // A null rule value is not cached, so the system rule is queried again on the next call.
        // The match against "Y" is case sensitive, unlike overRefundsAllowed.
        if (null == useOrderAttributeFilter) {
            useOrderAttributeFilter = YFSRuleManager.getSystemRules(ctx, new YFCDataBuf(), "PRICING",
                    "USE_ORDER_ATTR_FILTERS");
        }
        return YFCUtils.equals(useOrderAttributeFilter, String.valueOf("Y"));
    }

    @Override
    public Map getOrderDateEvent() {
        return orderDateEvent;
    }

    @Override
    public void setCanInvokeGetFundsAvailableUE(boolean b) {
        bGetFundsAvailable = b;
        // Enabling tags every payment method with "getOrderDetails" as the calling API. Disabling
        // only clears the flag and leaves existing tags on the payments.
        if (b) {
            List payments = getPaymentMethodList();
            int n = payments.size();
            for (int i = 0; i < n; i++) {
                YFS_Payment oPayment = (YFS_Payment) payments.get(i);
                oPayment.setGetFundsAvailableUECallingApi("getOrderDetails");
            }
        }
    }

    @Override
    public boolean canInvokeGetFundsAvailableUE() {
        return bGetFundsAvailable;
    }

    @Override
    public boolean overRefundsAllowed() {
        YFSContext oEnv = (YFSContext) getDBContext();
        boolean bOverRefundsAllowed = false;
        String sExceedChargeAmount = getOrderRule(oEnv, "EXCEED_CHARGE_AMOUNT_FOR_REFUND");
        // Any case of "Y" enables over-refunds. A missing rule disables them.
        if ("Y".equalsIgnoreCase(sExceedChargeAmount)) {
            bOverRefundsAllowed = true;
        }
        return bOverRefundsAllowed;
    }

    @Override
    public int getSafetyMarginForExpiry() {
        YFSContext oEnv = (YFSContext) getDBContext();
        // The rule is read once and cached. Later rule changes in the same object are not picked
        // up.
        if (SafeDaysExp != null)
            return SafeDaysExp.intValue();
        String sSafeDaysExp = getOrderRule(oEnv, "SAFE_DAYS_PERIOD_FOR_EXPIRATION");
        SafeDaysExp = new Integer(YFCUtils.intfromString(sSafeDaysExp));
        return SafeDaysExp.intValue();
    }

    @Override
    protected String getChargeTransactionDetailListWhereClause() {
        String sWhereClause = super.getChargeTransactionDetailListWhereClause();
        // Charge transaction details are returned in creation order. The base clause must not
        // already end in its own ORDER BY.
        sWhereClause += " ORDER BY CREATETS ";
        return sWhereClause;
    }

    @Override
    public boolean isReturn() {
        return getDocument().isReturnDocument();
    }

    @Override
    public boolean isPurchaseOrder() {
        return YFCUtils.equals(getDocument().getDocumentClassification(), "PurchaseOrder");
    }

    @Override
    public boolean isQuote() {
        return YFCUtils.equals(getDocument().getDocumentClassification(), "Quote");
    }

    @Override
    public boolean sendMessageToDerivedParent() {
        return getDocument().sendMessageToDerivedParent();
    }

    private boolean bRaiseEvent = true;

    @Override
    public void setRaiseEventFlag(boolean bValue) {
        this.bRaiseEvent = bValue;
    }

    @Override
    public boolean getRaiseEventFlag() {
        return this.bRaiseEvent;
    }

    public boolean isCalculateDeliveryDate() {
        return !bDeliveryDateWasSet;
    }

    public boolean isCalculateShipDate() {
        return !bShipDateWasSet;
    }

    /*
     * Returns the required date that drives the calculation (delivery or
     * ship), based on the driver date of the document parameters.
     */
    @Override
    public YTimestamp getDriverDate() {
        YTimestamp tDriverDate = null;
        // Looked up once from the document parameters and cached for the life of this object.
        // Nothing here resets it, so later changes to the document's driver date are not seen.
        if (driverDateString == null) {
            driverDateString = getDriverDateFromDocParams();
        }
        // Only the code "02" makes the requested delivery date the driver. Any other value,
        // including null, makes the requested ship date the driver.
        if (YFCUtils.equals(driverDateString, "02")) {
            tDriverDate = getReq_Delivery_Date();
        } else {
            tDriverDate = getReq_Ship_Date();
        }
        return tDriverDate;
    }

    // This is complementary to getDriverDate
    // that is if we are dependent on Shipment Date then this would return
    // Delivery date
    // Else it would return shipping date.
    @Override
    public YTimestamp getDependentDate() {
        YTimestamp tDate = null;
        if (driverDateString == null) {
            driverDateString = getDriverDateFromDocParams();
        }
        if (YFCUtils.equals(driverDateString, "02")) {
            tDate = getReq_Ship_Date();
        } else {
            tDate = getReq_Delivery_Date();
        }

        return tDate;
    }

    /**
     * This method when called would set the driver date to today if it is not
     * set already
     */
    @Override
    public void setDriverDate() {
        if (driverDateString == null) {
            driverDateString = getDriverDateFromDocParams();
        }
        YTimestamp tDriverDate = getDriverDate();
        // With no driver date, the database date at the start of its day is used. The date is
        // written back in both cases, which also marks it as set.
        if (tDriverDate == null) {
            YFSContext oEnv = (YFSContext) getDBContext();
            tDriverDate = oEnv.getDBDate();
            tDriverDate.setBeginOfDay();
            cat.debug("********************DRIVER DATE NULL SET TODAT*************");
        }
        if (YFCUtils.equals(driverDateString, "02")) {
            setReq_Delivery_Date(tDriverDate);
        } else {
            setReq_Ship_Date(tDriverDate);
        }
    }

    @Override
    public String getDriverDateFromDocParams() {
        return getDocument().getDriverDate();
    }

    /**
     * This method when called would return the old driver date. The defifnition
     * of Old driver date is that date. (Ship or Delivery) which is used in rule
     * hashmap at the start of this api
     */
    @Override
    public YTimestamp getOldDriverDate() {
        YTimestamp tOldDriverDate = null;
        if (driverDateString == null) {
            driverDateString = getDriverDateFromDocParams();
        }
        if (YFCUtils.equals(driverDateString, "02")) {
            // Returns null unless the driver date attribute changed in this transaction. Callers
            // treat null as "no old value to keep a lead time from".
            if (hasAttributeChanged("", "ReqDeliveryDate")) {
                tOldDriverDate = (YTimestamp) getOldValue("ReqDeliveryDate");
            }
        } else {
            if (hasAttributeChanged("", "ReqShipDate"))
                tOldDriverDate = (YTimestamp) getOldValue("ReqShipDate");
        }
        return tOldDriverDate;
    }

    /**
     * This method when called would return old value of the date which is
     * dependent on the driver date. Dependent would be defined as the date
     * which is not used for calculating the driver date when this document was
     * booked
     */
    @Override
    public YTimestamp getOldDependentDate() {
        YTimestamp tOldDate = null;
        if (driverDateString == null) {
            driverDateString = getDriverDateFromDocParams();
        }
        if (YFCUtils.equals(driverDateString, "02")) {
            if (hasAttributeChanged("", "ReqShipDate"))
                tOldDate = (YTimestamp) getOldValue("ReqShipDate");
        } else {
            if (hasAttributeChanged("", "ReqDeliveryDate")) {
                tOldDate = (YTimestamp) getOldValue("ReqDeliveryDate");
            }
        }
        return tOldDate;
    }

    /**
     * This method is just similar to isCalculateShipDate and
     * isCalculateDeliveryDate however, this method would not tell you about
     * that date which is user for calculating the driver date and will provide
     * you about the other date
     */
    @Override
    public boolean isCalculateDependentDate() {
        if (driverDateString == null) {
            driverDateString = getDriverDateFromDocParams();
        }
        if (YFCUtils.equals(driverDateString, "02")) {
            // When delivery drives, the dependent date is the ship date, so the ship date flag
            // decides.
            return isCalculateShipDate();
        }
        return isCalculateDeliveryDate();
    }

    @Override
    public boolean isCalculateDriverDate() {
        if (driverDateString == null) {
            driverDateString = getDriverDateFromDocParams();
        }
        // Mirrors isCalculateDependentDate: the flag of the driving date is returned.
        if (YFCUtils.equals(driverDateString, "02")) {
            return isCalculateDeliveryDate();
        }
        return isCalculateShipDate();
    }

    /**
     * This method when called would calculate the dependent date depending upon
     * the other date. The idea of this method is to maintain the lead time
     * between two OrderDates. This methods provides the caller functionality in
     * which he can set one date and this method would change the other date it
     * is which is user for maintaining lead time
     */
    @Override
    public void setDependentDate() {
        if (cat.isDebugEnabled())
            cat.debug("DRIVER DATE:" + driverDateString);
        YTimestamp tDependentDate = getDependentDate();
        // Multiplied by 60 * 60 when passed to YTimestamp.newTimestamp. A lead time of 2 therefore
        // shifts the driver date by 7200 units.
        long iLeadTime = 0;

        // The lead time is applied to the driver date to get the dependent date. With no dependent
        // date yet, it comes from the transit time calculator. When delivery ("02") drives, it is
        // negated so the ship date lands before the delivery date. Otherwise the gap between the
        // old driver date and the current dependent date is kept. That gap is only found when the
        // driver date attribute has changed; if it hasn't, getOldDriverDate returns null and the
        // lead time stays 0.
        if (tDependentDate == null) {
            YFSTransitTimeCalculator oCal = new YFSTransitTimeCalculator();
            // Call Calculate lead time interface
            iLeadTime = (long) oCal.getDeliveryLeadTime((YFSContext) getDBContext(), this);
            if (YFCUtils.equals(driverDateString, "02")) {
                iLeadTime = -iLeadTime;
            }
        } else {
            // The lead time is kept equal to the lead time between the old
            // driver date and the dependent date
            YTimestamp tOldDriverDate = getOldDriverDate();

            if (tOldDriverDate != null) {
                if (cat.isDebugEnabled())
                    cat.debug(">>>>>>>>>>>>>>>>>>>>>>>OLD DRIVER DATE:" + tOldDriverDate);
                // This would return in number of days... For theis logic we
                // will
                // use this lead time and not calculate it
                iLeadTime = tOldDriverDate.diffDays(tDependentDate);
            }
        }

        // Now set the dependent date relative to the driver date
        tDependentDate = YTimestamp.newTimestamp(getDriverDate(), iLeadTime * 60 * 60);
        if (cat.isDebugEnabled()) {
            cat.debug("*********************LEAD TIME (Hours):" + iLeadTime);
            cat.debug("*********************getDriverDate(): "+ getDriverDate());
            cat.debug(">>>>>>>>>>>>>>>>>>>>>>>COMPUTED DEPENDE DATE:" + tDependentDate);
        }

        if (YFCUtils.equals(driverDateString, "02")) {
            setReq_Ship_Date(tDependentDate);
        } else {
            setReq_Delivery_Date(tDependentDate);
        }
    }

    @Override
    public void setReq_Delivery_Date(YFCDate aValue) {
        // This mutates the caller's date object to the start of its day before storing it. The
        // "was set" flag is raised even for null, so isCalculateDeliveryDate returns false after
        // any call.
        if (aValue != null)
            aValue.setBeginOfDay();
        bDeliveryDateWasSet = true;
        // The dates-changed flag is raised only when both the stored and the new date are present
        // and differ. Filling an empty date or clearing one does not count as a change.
        if (aValue != null && !YFCCommon.isVoid(getReq_Delivery_Date())) {
            if (!YFCDateUtils.EQ(aValue, getReq_Delivery_Date(), true)) {
                bDateAttrChanged = true;
            }
        }
        super.setReq_Delivery_Date(aValue);
    }

    @Override
    public void setReq_Ship_Date(YFCDate aValue) {
        // Same rules as setReq_Delivery_Date: the argument is moved to the start of its day, and
        // any call, even with null, stops the ship date from being calculated.
        if (aValue != null) {
            aValue.setBeginOfDay();
        }
        bShipDateWasSet = true;
        if (aValue != null && !YFCCommon.isVoid(getReq_Ship_Date())) {
            if (!YFCDateUtils.EQ(aValue, getReq_Ship_Date(), true)) {
                bDateAttrChanged = true;
            }
        }
        super.setReq_Ship_Date(aValue);
    }

    @Override
    public boolean datesRequireSynch() {
        return bDateAttrChanged;
    }

    @Override
    public boolean draftBeingConfirmed() {
        return bDraftBeingConfirmed;
    }

    @Override
    public void setDraftBeingConfirmed(boolean b) {
        bDraftBeingConfirmed = b;
    }

    @Override
    public boolean chargesChanged() {
        // If changes are made to charge attributes
        return bChargeAttrChanged;
    }

    @Override
    public boolean taxesChanged() {
        // If changes are made to tax attributes
        return bTaxAttrChanged;
    }

    @Override
    public void setPriceAttrChanged(boolean b) {
        bPriceAttrChanged = b;
    }

    @Override
    public boolean priceAttrChanged() {
        return bPriceAttrChanged;
    }

    @Override
    public void setChargeAttrChanged(boolean b) {
        bChargeAttrChanged = b;
        // If Invoice is Complete, and chargeAmount is Changes then
        // Consolidation should be triggered
        if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
            setConsiderAdjustInvoice(true);
        }
    }

    @Override
    public void setTaxAttrChanged(boolean b) {
        bTaxAttrChanged = b;
        // Unlike charges, the tax flag is passed straight through, so false also withdraws the
        // adjustment request.
        setConsiderAdjustInvoice(b);
    }

    @Override
    public YFCDataBuf getRuleMap() {
        // Shares its contents with getMapParams. Both are rebuilt together after resetRuleCache.
        if (ruleMap == null) {
            ruleMap = new YFCDataBuf();
            ruleMap.append(getMapParams());
        }
        return ruleMap;
    }

    @Override
    public Map<String, String> getMapParams() {
        if (ruleHashMap == null) {
            ruleHashMap = new HashMap<String, String>(5);
            ruleHashMap.put("EnterpriseCode", getEnterprise_Key());
            ruleHashMap.put("DocumentType", getDocument_Type());
            ruleHashMap.put("SellerOrganizationCode", getSeller_Organization_Code());
        }
        return ruleHashMap;
    }

    /**
     * The rule map and its parameter map are built lazily from enterprise, document type and
     * seller. Each setter of those three fields clears both caches, so the next rule lookup
     * rebuilds them with the new values.
     */
    private void resetRuleCache() {
        ruleHashMap = null;
        ruleMap = null;
    }

    @Override
    public void setSeller_Organization_Code(String arg0) {
        super.setSeller_Organization_Code(arg0);
        resetRuleCache();
    }

    @Override
    public void setEnterprise_Key(String aValue) {
        super.setEnterprise_Key(aValue);
        resetRuleCache();
    }

    @Override
    public void setDocument_Type(String aValue) {
        super.setDocument_Type(aValue);
        resetRuleCache();
    }

    private double dTotalPriceChange = 0.0;
    public YFSHeaderPriceSummary oHeaderPriceSummary = null;

    @Override
    public double getHeaderOnlyTotal() {
        // Header-level charges and tax only, rounded with YFCDoubleUtils.roundOff; line amounts
        // are not included.
        double d = getOther_Charges() + getTax();
        return YFCDoubleUtils.roundOff(d);
    }

    @Override
    public double getInvoicedHeaderOnlyTotal() {
        double d = 0;
        // Without a price summary, nothing counts as invoiced, so the remaining header total
        // equals the full header total.
        if (oHeaderPriceSummary != null) {
            d += oHeaderPriceSummary.dInvoicedOtherCharges;
            d += oHeaderPriceSummary.dInvoicedHeaderTax;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    @Override
    public double getRemainingHeaderOnlyTotal() {
        double d = getHeaderOnlyTotal() - getInvoicedHeaderOnlyTotal();
        // A negative remainder is clamped to 0 only once the invoice is complete. Example: other
        // charges 7 plus tax 3 gives 10, invoiced 12, so the remainder is -2. This becomes 0 if
        // Invoice_Complete is "Y" and stays -2 otherwise.
        if (YFCDoubleUtils.lessThan(d, 0) && YFCCommon.equals(getInvoice_Complete(), "Y")) {
            d = 0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    @Override
    public double getManual_Discount_Percentage() {
        double d = 0.0;
        // All summary-based getters return 0 until oHeaderPriceSummary has been assigned.
        if (oHeaderPriceSummary != null) {
            d = oHeaderPriceSummary.dManualDiscountPercentage;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getProfit() {
        double d = 0.0;
        if (oHeaderPriceSummary != null) {
            d = oHeaderPriceSummary.dProfit;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public Double getProfitMargin() {
        Double d = 0.0;
        // Returns 0.0 when there is no price summary, but null when the summary exists and holds
        // no margin.
        if (oHeaderPriceSummary != null) {
            d = oHeaderPriceSummary.dProfitMargin;
            if (d != null) {
                d = new Double(YFCDoubleUtils.roundOff(d.doubleValue()));
            }
        }
        return d;
    }

    @Override
    public double getDiscount() {
        double d = 0;
        if (oHeaderPriceSummary != null) {
            d += oHeaderPriceSummary.dDiscount;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    @Override
    public double getInvoicedDiscount() {
        double d = 0;
        if (oHeaderPriceSummary != null) {
            d += oHeaderPriceSummary.dInvoicedDiscount;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    @Override
    public double getRemainingDiscount() {
        double d = getDiscount() - getInvoicedDiscount();
        // Same clamp as the header total: a negative remaining discount becomes 0 only when
        // Invoice_Complete is "Y".
        if (YFCDoubleUtils.lessThan(d, 0) && YFCCommon.equals(getInvoice_Complete(), "Y")) {
            d = 0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    @Override
    public double getGrandDiscount() {
        double d = 0;
        if (oHeaderPriceSummary != null) {
            d += oHeaderPriceSummary.dGrandDiscount;
        }
        return YFCDoubleUtils.roundOff(d);
    }

}
