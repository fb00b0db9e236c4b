package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSHeaderPriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculator;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

/*
 * Order header implementation: date and driver-date handling, price summary
 * and charge/discount/tax accessors, and their change-tracking flags.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements
		 YFSAPILiterals, YFSConsts, YFSErrors, 
		 YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, 
		 YFCProcessTypes,
		 YCPAttrModHelper, YFSTransitTimeCalculationInterface,
		 YCPWorkFlowConsts,
		 OMPLiterals, OMPConstants, OMPErrors {

	private List MasterOrderHoldTypeList = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	static Map<String, String> keyFieldsMap = new HashMap<>();

	private List colHeaderModifyRules = null;
	private List colLineModifyRules = null;
	private List colReleaseModifyRules = null;
	private List colReleaseLineModifyRules = null;

	private List colHeaderStatus = null;
	private List colInvoice = null;
	private List colAddtnlAddr_st = null;

	private List colStatusInventoryTypes = null;
	private List colLineAdditionalAddress = null;
	private List colLineReferences = null;
	private List colLineInstructions = null;
	private List colLineOptions = null;
	private List colLineProdServAssoc = null;
	
	private List colOrderLineRelationshipList = null;
	private List colSchedules = null;
	private List colKitLineSchedules = null;
	private List colOrderDates = null;
	private List colReqTags = null;
	private List colDeletedOrderLines = null;
	private List colRemovedOrderLines = null;

	private Set colSynchShipmentLinesForOrderLines = null;
	private Map changeShipmentObjUsedInLineSyncMap = null;

	private boolean bDateAttrChanged = false;
	private boolean bPriceAttrChanged = false;
	private boolean bInvAttrChanged = false;
	private boolean bChargeAttrChanged = false;
	private boolean bTaxAttrChanged = false;

	private long iNextPrimeLineNo = 0L;

	private boolean bDraftBeingConfirmed = false;

	private boolean bGetFundsAvailable = false;

	private YFCDataBuf ruleMap = null;
	private Map<String, String> ruleHashMap = null;

	private String driverDateString = null;

	private Map orderLineKeyMap = null;
	private Map orderLineNoMap = null;
	private static int constructMapForLineSize;
	private List colLineNotes = null;

	YFS_Allocation_Rule allocateRule = null;

	public YFSHeaderPriceSummaryInEntCurrency oHeaderPriceSummaryInEntCurrency = null;

	/**
	 * Used to hold Safe Days Period for Expiration
	 */
	private Integer SafeDaysExp = null;

	/** Holds the change in settled amount */
	private double changeInSettledAmt = 0;

	/**
	 * Holds the event date values.
	 */
	private Map orderDateEvent = new HashMap();

	private Map mOrderQtyMinMaxStructMap = null;

	private YFCDocument inputXML = null;
	private YFCDocument aggregateXML = null;	
	private YFCDocument cleanOrder = null;
	private YFCDocument docHoldCondition = null;

	private boolean bDefaultCustomerInformation = false;

	private int iDBQueryCount = 0;

	@Override
	public Map getOrderDateEvent() {
	return orderDateEvent;
}

	@Override
	public void setChangeInSettledAmt(double d) {
	changeInSettledAmt = d;
}

	@Override
	public double getChangeInSettledAmt() {
	return changeInSettledAmt;
}

	/**
	 * This method determines whether or not to trigger the UE
	 * getFundsAvailable.
	 * 
	 * @param b
	 */
	@Override
	public void setCanInvokeGetFundsAvailableUE(boolean b) {
	bGetFundsAvailable = b;
	// Only true tags the payments. Passing false leaves any tag already on the payments unchanged.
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

	/**
	 * This method indicates whether or not overrefunds are allowed.
	 */

	@Override
	public boolean overRefundsAllowed() {
	YFSContext oEnv = (YFSContext) getDBContext();

	boolean bOverRefundsAllowed = false;
	YFCDataBuf oDataBuf = new YFCDataBuf();
	oDataBuf.append("EnterpriseCode", getEnterprise_Key());
	oDataBuf.append("DocumentType", getDocument_Type());
	String sExceedChargeAmount = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "PAYMENT_COLLECTION", "EXCEED_CHARGE_AMOUNT_FOR_REFUND");

	// Only "Y" in any case allows over-refunds. A null or missing rule value means no.
	if ("Y".equalsIgnoreCase(sExceedChargeAmount)) {
		bOverRefundsAllowed = true;
	}
	return bOverRefundsAllowed;
}

	/**
	 * This method returns Safe Days Period for Expiration setting from
	 * the payment collection rules
	 * 
	 * @return Safety Margin For Expiry
	 */

	@Override
	public int getSafetyMarginForExpiry() {
	YFSContext oEnv = (YFSContext) getDBContext();

	// The rule is looked up once per object. Later rule changes are not seen by this instance.
	if (SafeDaysExp != null) {
		return SafeDaysExp.intValue();
	}

	StringHolder sSafeDaysExp = new StringHolder();

	YFCDataBuf oDataBuf = new YFCDataBuf();
	oDataBuf.append("EnterpriseCode", getEnterprise_Key());
	oDataBuf.append("DocumentType", getDocument_Type());
	YFSRuleManager.getSystemRules(oEnv, oDataBuf, "PAYMENT_COLLECTION", "SAFE_DAYS_PERIOD_FOR_EXPIRATION", sSafeDaysExp);
	// Caches the parsed value so later calls skip the rule lookup.
	SafeDaysExp = new Integer(YFCUtils.intfromString(sSafeDaysExp.value));

	return SafeDaysExp.intValue();
}

	/**
	 * Returns the Where Clause used in retrieving ChargeTransactionDetailList.
	 */
	@Override
	protected String getChargeTransactionDetailListWhereClause() {
	String sWhereClause = super.getChargeTransactionDetailListWhereClause();
	// The leading space keeps the clause separate from whatever the parent returns. Rows come back
	// in creation order.
	sWhereClause = sWhereClause + " ORDER BY CREATETS ";
	return sWhereClause;
}

	@Override
	public boolean isReturn()

	{
		return getDocument().isReturnDocument();

	}

	/**
	 * It determines whether the order is PO.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isPurchaseOrder()

	{
		String sDocumentClassification = getDocument().getDocumentClassification();
		if (YFCUtils.equals(sDocumentClassification, "PurchaseOrder")) {
			return true;
		}
		return false;
	}

	/**
	 * It determines whether the order is a quote.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isQuote()

	{
		String sDocumentClassification = getDocument().getDocumentClassification();
		if (YFCUtils.equals(sDocumentClassification, "Quote")) {
			return true;
		}
		return false;
	}

	/**
	 * It checks the sendMessageToDerivedParent flag attached with to the
	 * document.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean sendMessageToDerivedParent() {
	return getDocument().sendMessageToDerivedParent();

}

	private boolean bRaiseEvent = true;

	@Override
	public void setRaiseEventFlag(boolean bValue) {
	bRaiseEvent = bValue;
}

	@Override
	public boolean getRaiseEventFlag() {
	return bRaiseEvent;

}

	/**
	 * boolean to check if ship date was set
	 * 
	 */
	private boolean bShipDateWasSet = false;
	private boolean bDeliveryDateWasSet = false;

	/**
	 * True until setReq_Delivery_Date has been called once, even with null; nothing shown here
	 * clears the flag again.
	 */
	public boolean isCalculateDeliveryDate() {
	return !bDeliveryDateWasSet;
}

	/**
	 * True until setReq_Ship_Date has been called once, even with null; nothing shown here clears
	 * the flag again.
	 */
	public boolean isCalculateShipDate() {
	return !bShipDateWasSet;
}

	/**
	 * Returns the requested date that drives the order, as set in the
	 * Document Params ("02" means the delivery date drives)
	 */
	@Override
	public YFCDate getDriverDate() {
	// "02" means the delivery date drives. Any other value, including null, means the ship date
	// drives. The setting is cached on first use, so a later change to the document params is not
	// seen by this object.
	YFCDate tDriverDate = null;

	if (driverDateString == null) {
		driverDateString = getDriverDateFromDocParams();
	}

	if (YFCUtils.equals(driverDateString, "02")) {
		tDriverDate = getReq_Delivery_Date();
	} else {
		tDriverDate = getReq_Ship_Date();
	}
	return tDriverDate;
}

	/**
	 * Returns whichever requested date is not the driver: the ship date when delivery drives,
	 * otherwise the delivery date.
	 */
	public YFCDate getDependentDate() {
	YFCDate tDate = null;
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
	 * Set Driver Date
	 */
	@Override
	public void setDriverDate() {

	// The setting must be cached before the "02" test below, because getDriverDate alone does not
	// guarantee it when called from elsewhere.
	if (driverDateString == null) {
		driverDateString = getDriverDateFromDocParams();
	}

	// defaults to the start of the current DB date when no driver date is set
	YFCDate tDriverDate = getDriverDate();

	// The DB date is trimmed to the start of the day, matching the begin-of-day form the date
	// setters enforce.
	if (tDriverDate == null) {
		YFSContext oEnv = (YFSContext) getDBContext();
		tDriverDate = oEnv.getDBDate();
		tDriverDate.setBeginOfDay();
		cat.debug("********************DRIVER DATE NULL SET TODAT*************");
	}

	// Setting the date through the overridden setter also marks it as set, so
	// isCalculateDriverDate returns false afterwards.
	if (YFCUtils.equals(driverDateString, "02")) {
		setReq_Delivery_Date(tDriverDate);
	} else {
		setReq_Ship_Date(tDriverDate);

	}
}

	/**
	 * Returns the driver date setting of the order's document params.
	 */
	@Override
	public String getDriverDateFromDocParams() {
	return getDocument().getDriverDate();
}

	@Override
	public YFCDate getOldDriverDate() {
	// Returns null unless the driver attribute has changed in this object, so callers can tell
	// "driver moved" from "driver untouched".
	YFCDate tOldDriverDate = null;

	if (driverDateString == null) {
		driverDateString = getDriverDateFromDocParams();
	}

	if (YFCUtils.equals(driverDateString, "02")) {
		if (hasAttributeChanged("", "ReqDeliveryDate")) {
			tOldDriverDate = (YFCDate) getOldValue("ReqDeliveryDate");
		}
	} else {
		if (hasAttributeChanged("", "ReqShipDate")) {
			tOldDriverDate = (YFCDate) getOldValue("ReqShipDate");
		}
	}
	return tOldDriverDate;
}

	/**
	 * Mirror of getOldDriverDate for the non-driving date: null unless that attribute changed.
	 */
	public YFCDate getOldDependentDate() {
	YFCDate tOldDate = null;

	if (driverDateString == null) {
		driverDateString = getDriverDateFromDocParams();
	}

	if (YFCUtils.equals(driverDateString, "02")) {
		if (hasAttributeChanged("", "ReqShipDate")) {
			tOldDate = (YFCDate) getOldValue("ReqShipDate");
		}
	} else {
		if (hasAttributeChanged("", "ReqDeliveryDate")) {
			tOldDate = (YFCDate) getOldValue("ReqDeliveryDate");
		}
	}
	return tOldDate;

}

	@Override
	public boolean isCalculateDependentDate() {
	if (driverDateString == null) {
		driverDateString = getDriverDateFromDocParams();
	}

	if (YFCUtils.equals(driverDateString, "02")) {
		return isCalculateShipDate();
	} else {
		return isCalculateDeliveryDate();
	}
}

	@Override
	public boolean isCalculateDriverDate() {
	if (driverDateString == null) {
		driverDateString = getDriverDateFromDocParams();
	}

	if (YFCUtils.equals(driverDateString, "02")) {
		return isCalculateDeliveryDate();
	} else {
		return isCalculateShipDate();
	}
}

	@Override
	public void setDependentDate() {

	// With no dependent date yet, the lead time comes from the transit calculator. With an
	// existing dependent date, the gap to the driver's old date is kept. For example, a three-day
	// gap stays three days when the driver moves.
	cat.debug("&&&&&&&&&&&&&&&&&&&&&&&DRIVER DATE:" + driverDateString + "@@@@@@@@@@@@@@");
	// --- fetch leading date & sub days ---
	YFCDate tDependentDate = getDependentDate();

	int iLeadTime = 0;
	if (tDependentDate == null) {
		YFSTransitTimeCalculator oCal = new YFSTransitTimeCalculator();
		iLeadTime = (int) oCal.getDeliveryLeadTime((YFSContext) getDBContext(), this);

		// When delivery drives, the ship date lies before it, so the lead time is applied
		// backwards.
		if (YFCUtils.equals(driverDateString, "02")) {
			iLeadTime = -iLeadTime;
		}

	} else {
		// if driver date is changed then move dependent date by equal
		// number of days
		// algo is as follows:
		// 1. compute # days between drivers old date and dependant date
		//	  (assuming all dates are in begin of day format)
		// 2. determine driver's new date
		// 3. add # days computed in step 1 to driver's new date

		YFCDate tOldDriverDate = getOldDriverDate();
		// If the driver date did not change, iLeadTime stays 0. The dependent date is then set
		// equal to the current driver date.
		if (tOldDriverDate != null) {
			cat.debug(">>>>>>>>>>>>>>>>>>>>>>>OLD DRIVER DATE:" + tOldDriverDate);
			iLeadTime = tOldDriverDate.diffDays(tDependentDate);
		}
	}
	cat.debug("*********************LEAD TIME:" + iLeadTime);

	// new ship or delivery date = Driver's Date + iLeadTime
	cat.debug("*********************getDriverDate(): " + getDriverDate());
	// getDriverDate is read again here rather than cached, so it reflects any driver date set
	// earlier in this call sequence.
	tDependentDate = YFCDateUtils.getNewDate(getDriverDate(), iLeadTime);
	cat.debug(">>>>>>>>>>>>>>>>>>>>>>>COMPUTED DEPENDE DATE:" + tDependentDate);
	if (YFCUtils.equals(driverDateString, "02")) {
		setReq_Ship_Date(tDependentDate);
	} else {
		setReq_Delivery_Date(tDependentDate);
	}
}

	@Override
	public void setReq_Delivery_Date(YFCDate aValue) {
	// The caller's YFCDate object is changed in place to the start of the day, not copied.
	if (aValue != null) {
		aValue.setBeginOfDay();
	}

	// The flag is set even for null, which stops isCalculateDeliveryDate from reporting the date
	// as still to be calculated.
	bDeliveryDateWasSet = true;
	if (aValue != null) {
		// A change is recorded only when both the old and new values are present and differ.
		// Setting a first value or clearing the date does not set bDateAttrChanged, and nothing
		// here resets it.
		if (!YFCCommon.isVoid(getReq_Delivery_Date())) {
			if (!YFCDateUtils.EQ(aValue, getReq_Delivery_Date(), true)) {
				bDateAttrChanged = true;
			}
		}
	}
	super.setReq_Delivery_Date(aValue);
}

	@Override
	public void setReq_Ship_Date(YFCDate aValue) {
	// The caller's YFCDate object is changed in place to the start of the day, not copied.
	if (aValue != null) {
		aValue.setBeginOfDay();
	}

	bShipDateWasSet = true;

	if (aValue != null) {
		// As with the delivery date, only a non-void to different non-void change marks the dates
		// as needing synch.
		if (!YFCCommon.isVoid(getReq_Ship_Date())) {
			if (!YFCDateUtils.EQ(aValue, getReq_Ship_Date(), true)) {
				bDateAttrChanged = true;
			}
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
	return bChargeAttrChanged;
}

	@Override
	public boolean taxesChanged() {
	return bTaxAttrChanged;
}

	@Override
	public void setPriceAttrChanged(boolean b) {
	this.bPriceAttrChanged = b;
}

	@Override
	public boolean priceAttrChanged() {
	return bPriceAttrChanged;
}

	@Override
	public void setChargeAttrChanged(boolean b) {
	this.bChargeAttrChanged = b;

	// Charge changes flag invoice adjustment only on an invoice-complete order, and only ever to
	// true. A false here does not clear an earlier adjustment flag.
	if (YFCCommon.equals(this.getInvoice_Complete(), "Y")) {
		setConsiderAdjustInvoice(true);
	}
}

	@Override
	public void setTaxAttrChanged(boolean b) {
	this.bTaxAttrChanged = b;
	// Unlike charges, the tax flag is passed through as given, so false also clears the adjustment
	// flag.
	setConsiderAdjustInvoice(b);
}

	@Override
	public YFCDataBuf getRuleMap() {
	if (ruleMap == null) {
		ruleMap = new YFCDataBuf();
		ruleMap.append(getMapParams());
	}

	return ruleMap;
}

	@Override
	public Map<String, String> getMapParams() {
	// The map is built on first use from the enterprise, document type and seller. A later change
	// to those fields is not reflected in the map or in getRuleMap's buffer.
	if (ruleHashMap == null) { // reuse map object across rule lookups
		ruleHashMap = new HashMap<String, String>(5);

		ruleHashMap.put("EnterpriseCode", getEnterprise_Key());
		ruleHashMap.put("DocumentType", getDocument_Type());
		ruleHashMap.put("SellerOrganizationCode", getSeller_Organization_Code());
	}
	return ruleHashMap;
}

	private double dTotalPriceChange = 0.0;

	public YFSHeaderPriceSummary oHeaderPriceSummary = null;

	@Override
	public double getHeaderOnlyTotal() {
	// The header-only total is the header other charges plus header tax, with no line amounts.
	double d = getOther_Charges() + getTax();
	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getInvoicedHeaderOnlyTotal() {
	double d = 0.0;
	// All invoiced and grand values read as 0 until oHeaderPriceSummary is assigned.
	if (oHeaderPriceSummary != null) {
		d = (oHeaderPriceSummary.dInvoicedOtherCharges + oHeaderPriceSummary.dInvoicedHeaderTax);
	}
	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getRemainingHeaderOnlyTotal() {
	double d = getHeaderOnlyTotal() - getInvoicedHeaderOnlyTotal();

	// A negative remainder, meaning more was invoiced than is now on the order, is kept unless the
	// invoice is complete. For example, tax 10 and invoiced 12 gives -2, or 0 once
	// Invoice_Complete is "Y". The other Remaining methods follow the same rule.
	if (YFCDoubleUtils.lessThan(d, 0.0)) {
		if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getManual_Discount_Percentage() {
	double d = 0.0;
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
	// Returns 0.0 when there is no price summary, but null when the summary exists without a
	// margin.
	Double d = 0.0;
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
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dDiscount;
	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getInvoicedDiscount() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dInvoicedDiscount;

	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getRemainingDiscount() {
	double d = getDiscount() - getInvoicedDiscount();

	if (YFCDoubleUtils.lessThan(d, 0.0)) {
		if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
	}

	return YFCDoubleUtils.roundOff(d);
}

	/* grand */
	@Override
	public double getGrandDiscount() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dGrandDiscount;
	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getInvoicedGrandDiscount() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dGrandInvoicedDiscount;

	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getRemainingGrandDiscount() {
	double d = getGrandDiscount() - getInvoicedGrandDiscount();

	if (YFCDoubleUtils.lessThan(d, 0.0)) {
		if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getGrandTax() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dGrandTax;
	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getInvoicedGrandTax() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dGrandInvoicedTax;

	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getRemainingGrandTax() {
	double d = getGrandTax() - getInvoicedGrandTax();

	if (YFCDoubleUtils.lessThan(d, 0.0)) {
		if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
	}

	return YFCDoubleUtils.roundOff(d);
}

	/* tax */
	@Override
	public double getInvoicedTax() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dInvoicedHeaderTax;

	}

	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getRemainingTax() {
	double d = getTax() - getInvoicedTax();

	if (YFCDoubleUtils.lessThan(d, 0.0)) {
		if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
	}

	return YFCDoubleUtils.roundOff(d);
}

	public double getInvoicedOtherCharges() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dInvoicedOtherCharges;

	}

	return YFCDoubleUtils.roundOff(d);
}

	public double getRemainingOtherCharges() {
	double d = getOther_Charges() - getInvoicedOtherCharges();

	if (YFCDoubleUtils.lessThan(d, 0.0)) {
		if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
	}

	return YFCDoubleUtils.roundOff(d);
}

	// other charges with the discount added back
	@Override
	public double getOtherChargesNoDiscount() {
	// Not rounded and not clamped, unlike the other accessors. The remaining variant below is not
	// clamped at zero either.
	return getOther_Charges() + getDiscount();
}

	@Override
	public double getInvoicedOtherChargesNoDiscount() {
	double d = getInvoicedOtherCharges() + getInvoicedDiscount();
	return YFCDoubleUtils.roundOff(d);
}

	@Override
	public double getRemainingOtherChargesNoDiscount() {
	double d = getOtherChargesNoDiscount() - getInvoicedOtherChargesNoDiscount();
	return YFCDoubleUtils.roundOff(d);
}

	// Grand Other Charges Methods //

	public double getGrandOtherCharges() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dGrandOtherCharges;
	}

	return YFCDoubleUtils.roundOff(d);
}

	public double getInvoicedGrandOtherCharges() {
	double d = 0.0;
	if (oHeaderPriceSummary != null) {
		d = oHeaderPriceSummary.dGrandInvoicedOtherCharges;

	}

	return YFCDoubleUtils.roundOff(d);
}

	public double getRemainingGrandOtherCharges() {
	double d = getGrandOtherCharges() - getInvoicedGrandOtherCharges();

	if (YFCDoubleUtils.lessThan(d, 0.0)) {
		if (YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
	}

	return YFCDoubleUtils.roundOff(d);
}

}
