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
import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyPool;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.omp.business.YFSEnterpriseCurrencyPriceCalculator;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbclasses.YFS_Status_Inv_SelectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_Inventory_TypesDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Status_Inv_Selection;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCI18NUtils;
import java.util.HashSet;
import com.pelmevel.omp.business.order.charges.OMPChargeOverallTotals;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import java.sql.Timestamp;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import java.util.Collections;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderDBOptimizationHelper;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderEventXMLHelper;
import com.pelmevel.shared.dbi.YFS_Document_Template;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentBase;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.promising.fulfillmentoption.YFSPromiseFulfillmentOptionEvalOption;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE;
import org.w3c.dom.Document;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.omp.business.order.status.YFSStatusStruct;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.omp.business.order.OMPOrderInputXMLMergerEntityBased;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionBase;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import java.util.Comparator;
import com.pelmevel.omp.business.overrides.order.OMPOrderMgrOverridesDataImpl;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.shared.omp.OMPOrderLineMatch;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.omp.struct.OMPOrderInventoryDemandStruct;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.ysc.business.YSCTemplateBasedHasChangedCommonUtil;
import java.util.LinkedHashSet;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.ysc.business.overrides.YSCViolationCompletion;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.omp.core.OMPEdgeInstanceCacheManagerImpl;
import com.pelmevel.shared.dbi.YFS_Validation;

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



  /**
   * Adds the discount back onto the other charges. For example, 12.50 in other charges plus a 2.50
   * discount gives 15.00. The result is rounded, and is 0.0 when no summary is loaded.
   */
  public double getGrandOtherChargesNoDiscount() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = getGrandOtherCharges() + getGrandDiscount();
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getInvoicedGrandOtherChargesNoDiscount() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = getInvoicedGrandOtherCharges() + getInvoicedGrandDiscount();
    }
    return YFCDoubleUtils.roundOff(d);
  }

  /**
   * Both terms are already rounded and are 0.0 without a summary. The difference is rounded again
   * to drop floating point residue.
   */
  public double getRemainingGrandOtherChargesNoDiscount() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = getGrandOtherChargesNoDiscount() - getInvoicedGrandOtherChargesNoDiscount();
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getGrandLineSubTotal() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = oHeaderPriceSummary.dLineSubtotal;
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getInvoicedGrandLineSubTotal() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = oHeaderPriceSummary.dInvoicedLineSubtotal;
    }
    return YFCDoubleUtils.roundOff(d);

  }

  public double getRemainingGrandLineSubTotal() {
    double d = getGrandLineSubTotal() - getInvoicedGrandLineSubTotal();
    // A negative remainder means more was invoiced than the line subtotal. It is clamped to 0.0
    // only once Invoice_Complete is "Y". While invoicing is still open the negative value is kept,
    // so an over-invoice stays visible.
    if (YFCDoubleUtils.lessThan(d, 0.0) && YFCCommon.equals(getInvoice_Complete(), "Y")) {
      d = 0.0;
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getInvoicedGrandAmount() {
    double d = 0.0;
    // Unlike the other price getters, this one loads the price summary when it is missing. The
    // field read on the next line depends on that load having filled oHeaderPriceSummary.
    getHeaderPriceSummaryFromCache((YFSContext) getDBContext());
    d = oHeaderPriceSummary.dGrandInvoicedTotal;
    return YFCDoubleUtils.roundOff(d);

  }

  /**
   * Loads the summary only when none is cached. Later calls reuse it until the field is cleared.
   */
  private YFSHeaderPriceSummary getHeaderPriceSummaryFromCache(YFSContext oCtx) {
    if (oHeaderPriceSummary == null) {
      getPriceDataForOrderAndLines(oCtx, false,null);
    }
    return oHeaderPriceSummary;
  }

  public double getRemainingGrandAmount() {
    double d = getTotal_Amount() - getInvoicedGrandAmount();
    // Same clamping rule as the line subtotal. With a total of 100.00 and 120.00 invoiced, the
    // result is 0.0 when Invoice_Complete is "Y" and -20.0 otherwise.
    if (YFCDoubleUtils.lessThan(d, 0.0) && YFCCommon.equals(getInvoice_Complete(), "Y")) {
      d = 0.0;
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public void getOrderHeaderBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderHeader) {
    cat.beginTimer("getOrderHeaderBufNoReferences");
    bufOrderHeader.append("DocumentType", getDocument_Type());
    bufOrderHeader.append("BuyerOrganizationCode", getBuyer_Organization_Code());
    bufOrderHeader.append("SellerOrganizationCode", getSeller_Organization_Code());
    bufOrderHeader.append("OrderHeaderKey", getOrder_Header_Key());
    bufOrderHeader.append("OrderNo", getOrder_No());
    bufOrderHeader.append("EnterpriseCode", getEnterprise_Key());
    bufOrderHeader.append("EnterpriseKey", getEnterprise_Key());
    bufOrderHeader.append("TotalAmount", String.valueOf(getTotal_Amount()));
    if (getOrder_Date() != null) {
      bufOrderHeader.append("OrderDate", getOrder_Date().getDateString(oEnv.getYFCLocale()));
    }
    bufOrderHeader.append("NotificationType", getNotification_Type());
    bufOrderHeader.append("NotificationReference", getNotification_Reference());
    bufOrderHeader.append("HoldFlag", getHold_Flag());
    bufOrderHeader.append("HoldReasonCode", getHold_Reason_Code());
    bufOrderHeader.append("OrderType", getOrder_Type());
    bufOrderHeader.append("OrderPurpose", getOrder_Purpose());
    bufOrderHeader.append("BillToID", getBill_To_Id());
    bufOrderHeader.append("PaymentStatus", getPayment_Status());
    // SupplierCode repeats the seller organization code.
    bufOrderHeader.append("SupplierCode", getSeller_Organization_Code());
    bufOrderHeader.append("SaleVoided", getSale_Voided());
    bufOrderHeader.append("TeamCode", getTeam_Code());
    // ShipToID is written only when present, while most other header fields are appended even when
    // empty.
    if (!YFCUtils.isVoid(getShip_To_Id())) {
      bufOrderHeader.append("ShipToID", getShip_To_Id());
    }

    YFS_Person_Info oContact = null;
    if (!YFCUtils.isVoid(getContact_Key())) {
      oContact = getPersonInfoContact();
    }
    // Contact fields are written only when the header has a contact key and the lookup found a
    // record.
    if (!YFCUtils.isVoid(getContact_Key()) && oContact != null) {
      bufOrderHeader.append("ContactKey", oContact.getPerson_Info_Key());
      bufOrderHeader.append("ContactPersonID", oContact.getPerson_Id());
      bufOrderHeader.append("ContactFirstName", oContact.getFirst_Name());
      bufOrderHeader.append("ContactLastName", oContact.getLast_Name());
      bufOrderHeader.append("ContactDayFaxNo", oContact.getDay_Fax_No());
      bufOrderHeader.append("ContactEMailID", oContact.getEmailid());
      bufOrderHeader.append("ContactDayPhoneNo", oContact.getDay_Phone());
    }

    YFS_Person_Info oBillTo = null;
    if (!YFCUtils.isVoid(getBill_To_Key())) {
      oBillTo = getPersonInfoBillTo();
    }
    // Bill-to fields are written only when a bill-to record was found. A void Bill_To_Key skips
    // the lookup entirely.
    if (oBillTo != null) {
      bufOrderHeader.append("BillToKey", oBillTo.getPerson_Info_Key());
      bufOrderHeader.append("BillToPersonID", oBillTo.getPerson_Id());
      bufOrderHeader.append("BillToFirstName", oBillTo.getFirst_Name());
      bufOrderHeader.append("BillToLastName", oBillTo.getLast_Name());
      bufOrderHeader.append("BillToDayFaxNo", oBillTo.getDay_Fax_No());
      bufOrderHeader.append("BillToEMailID", oBillTo.getEmailid());
      bufOrderHeader.append("BillToDayPhoneNo", oBillTo.getDay_Phone());
    }

    YFS_Payment oPayment = getPrimaryPaymentMethod();
    // PaymentType comes from the primary payment method and is omitted when there is none.
    if (oPayment != null) {
      bufOrderHeader.append("PaymentType", oPayment.getPayment_Type());
    }
    
    bufOrderHeader.append("ChainType",getChain_Type());
    cat.endTimer("getOrderHeaderBufNoReferences");
    
  }
  
  /**
   * Looks up the contact only while it is not yet marked loaded and stores the result through the
   * setter. The value returned always comes from the superclass getter.
   */
  public YFS_Person_Info getPersonInfoContact() {
	    YFS_Person_Info oObj = null;

	    if (!isPersonInfoContactLoaded()) {
	      YFSContext oEnv = (YFSContext) getDBContext();
	      oObj = YSCFactory.getInstance().getPersonInfo(oEnv , this.getContact_Key(), getTableCode());
	      setPersonInfoContact(oObj);
	    }
	    return super.getPersonInfoContact();
	  }

  public YFS_Person_Info getPersonInfoMarkFor() {
	    YFS_Person_Info oObj = null;

	    if (!isPersonInfoMarkForLoaded()) {
	      YFSContext oEnv = (YFSContext) getDBContext();
	      oObj = YSCFactory.getInstance().getPersonInfo(oEnv, this.getMark_For_Key(), getTableCode());
	      setPersonInfoMarkFor(oObj);
	    }
	    return super.getPersonInfoMarkFor();
	  }
  public YFS_Person_Info getPersonInfoShipTo() {
	    YFS_Person_Info oObj = null;

	     if (!isPersonInfoShipToLoaded()) {
	      YFSContext oEnv = (YFSContext) getDBContext();
	      oObj = YSCFactory.getInstance().getPersonInfo(oEnv, this.getShip_To_Key(), getTableCode());
	      setPersonInfoShipTo(oObj);
	    }
	    return super.getPersonInfoShipTo();
	  }

  @Override
	public YFS_Person_Info getPersonInfoBillTo() {
		YFS_Person_Info oObj = null;

		if (!isPersonInfoBillToLoaded()) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = YSCFactory.getInstance().getPersonInfo(oEnv,
					this.getBill_To_Key(), getTableCode());
			setPersonInfoBillTo(oObj);
		}
		return super.getPersonInfoBillTo();
	}

  /**
   * Fills a new buffer on every call; nothing is cached between calls.
   */
  public YFCDataBuf getOrderHeaderBufNoReferences(YFSContext oEnv) {
    YFCDataBuf bufOrderHdr = new YFCDataBuf();
    getOrderHeaderBufNoReferences(oEnv, bufOrderHdr);
    return bufOrderHdr;
  }

  /**
   * Writes the plain header fields first. Order references and version tags follow, each only when
   * its list is non-null.
   */
  public void getOrderHeaderBuf(YFSContext oEnv, YFCDataBuf bufOrderHeader) {
    cat.beginTimer("getOrderHeaderBuf");
    getOrderHeaderBufNoReferences(oEnv, bufOrderHeader);
    if (getOrderReferenceList() != null) {
      YFSBusinessCommon.formatReferences(oEnv, getOrderReferenceList(), bufOrderHeader);
    }

    if (getOrderTagList() != null) {
      YFSBusinessCommon.formatVersionTag(oEnv, getOrderTagList(), bufOrderHeader);
    }

    cat.endTimer("getOrderHeaderBuf");
  }

  public YFCDataBuf getOrderHeaderBuf(YFSContext oEnv) {
    YFCDataBuf bufOrderHdr = new YFCDataBuf();
    getOrderHeaderBuf(oEnv, bufOrderHdr);
    return bufOrderHdr;
  }

  /**
   * Following methods Read and Get the related data from database.
   */

  // Contact Methods

  private void readContact(YFSContext oEnv, boolean bRefresh) {
    getPersonInfoContact();
  }

  private YFS_Person_Info getContact(YFSContext oEnv, boolean bRefresh) {
    return getPersonInfoContact();
  }

  // BillTo Methods

  private void readBillTo(YFSContext oEnv, boolean bRefresh) {
    getPersonInfoBillTo();
  }

  public YFS_Person_Info getBillTo(YFSContext oEnv, boolean bRefresh) {
    return getPersonInfoBillTo();
  }

  // ShipTo Methods

  private void readShipTo(YFSContext oEnv, boolean bRefresh) {
    getPersonInfoShipTo();
  }

  public YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh) {
    return getPersonInfoShipTo();
  }

  // Seller Organization Methods
  private void readSellerOrganization(YFSContext oEnv, boolean bRefresh) {
    getSellerOrganization();
  }

  /**
   * A void seller code returns null without any lookup. Otherwise the organization is fetched once
   * and then served from the superclass.
   */
  public YFS_Organization getSellerOrganization() {

    if (YFCUtils.isVoid(getSeller_Organization_Code()))
      return null;
    
    YFS_Organization oObj = null;
    if (!isSellerOrganizationLoaded()) {
      YFSContext oEnv = (YFSContext) getDBContext();
      oObj = YCPFactory.getInstance().getOrganization(oEnv, this.getSeller_Organization_Code());
      setSellerOrganization(oObj);
    }
    return super.getSellerOrganization();
  }

  // Buyer Organization Methods

  public YFS_Organization getBuyerOrganization() {

    if (YFCUtils.isVoid(getBuyer_Organization_Code()))
      return null;

    YFS_Organization oObj = null;
    YFSContext oEnv = (YFSContext) getDBContext();
    if (!isBuyerOrganizationLoaded()) {
      oObj = YCPFactory.getInstance().getOrganization(oEnv, this.getBuyer_Organization_Code());
      setBuyerOrganization(oObj);
    }
    return super.getBuyerOrganization();
  }

  // Enterprise Organization Methods

  public YFS_Organization getEnterpriseOrganization() {
    if (YFCUtils.isVoid(getEnterprise_Key()))
      return null;
    YFSContext oEnv = (YFSContext) getDBContext();

    YFS_Organization oObj = null;
    if (!isEnterpriseOrganizationLoaded()) {
      oObj = YCPFactory.getInstance().getOrganization(oEnv, this.getEnterprise_Key());
      setEnterpriseOrganization(oObj);
    }
   
    return super.getEnterpriseOrganization();
  }

  public YFS_Organization getSellerOrganization(YFSContext oEnv, boolean bRefresh) {
    return getSellerOrganization();
  }

  private void readBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
    getBuyerOrganization();
  }

  public YFS_Organization getBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
    return getBuyerOrganization();
  }
  private void readEnterprise(YFSContext oEnv, boolean bRefresh) {
    getEnterprise();
  }

  public YFS_Enterprise getEnterprise(YFSContext oEnv, boolean bRefresh) {
    return getEnterprise();
  }

  private void readEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
    getEnterpriseOrganization();
  }

  public YFS_Organization getEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
    return getEnterpriseOrganization();
  }
  // Related Reference Collection Methods

  private void readReferences(YFSContext oEnv, boolean bRefresh) {
    getOrderReferenceList();
  }

  public List getReferences(YFSContext oEnv, boolean bRefresh) {
    return getOrderReferenceList();
  }

  // Related Releases Collection Methods

  public List getReleases(YFSContext oEnv, boolean bRefresh) {
    return getOrderReleaseList();
  }
  // Related HeaderStatus Methods - also get the line and release status
  private void readStatusCollection(YFSContext oEnv, boolean bRefresh) {
    // The cached list is reused unless bRefresh is set or nothing has been read yet. Only rows
    // with a positive STATUS_QUANTITY are read. Rows come sorted by line, then release, then
    // status, then schedule.
    if (bRefresh || colHeaderStatus == null) {

      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendInteger("STATUS_QUANTITY", ">", 0);
      qry.appendAND();
      qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
      qry.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, " +"ORDER_LINE_SCHEDULE_KEY ");
      // The history table is read instead of the live one whenever isHistory() reports true.
      if (isHistory() == false)
        colHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      else
        colHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      // A null result becomes an empty list, so callers can iterate without a null check.
      if (colHeaderStatus == null)
        colHeaderStatus = new ArrayList();
      else {
        //  set related object, to avoid database hits
        YFS_Order_Release_Status oSts = null;
        for (int i = 0; i < colHeaderStatus.size(); i++) {
          oSts = (YFS_Order_Release_Status) colHeaderStatus.get(i);
          oSts.setOrderHeader(this);
        }
      }

    }
  }

  public List getStatusCollection() {
    YFSContext oEnv = (YFSContext) getDBContext();
    readStatusCollection(oEnv, false);
  
      return colHeaderStatus;
   
  }
  // Statuses of the order that currently hold zero quantity
  private List colZeroHeaderStatus = null;

  /**
   * Always queries again and replaces colZeroHeaderStatus, even when it is already filled.
   * getZeroQtyStatusCollection is the caching entry point.
   */
  private List readZeroQtyStatusCollection( YFSContext  oEnv ) { 
	  colZeroHeaderStatus = new ArrayList(); 
	  
	  PLTQueryBuilder qry = new PLTQueryBuilder();	  
	  // Complements readStatusCollection: only rows whose STATUS_QUANTITY is exactly zero.
	  qry.appendInteger( "STATUS_QUANTITY" , "=" , 0 ); 
	  qry.appendAND();	  
	  qry.appendString( "ORDER_HEADER_KEY" , "=" , getOrder_Header_Key() );
	  qry.appendOrderBy( " ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, " + "ORDER_LINE_SCHEDULE_KEY ");
	  if (  !isHistory() )
		  colZeroHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	  else
		  colZeroHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      
	  if (  colZeroHeaderStatus == null )
		  colZeroHeaderStatus = new ArrayList();
	  else {
		  //  set related object, to avoid database hits
		  YFS_Order_Release_Status oSts = null;
		  for ( int i = 0 ; i < colZeroHeaderStatus.size() ; i++) {
			  oSts = ( YFS_Order_Release_Status)colZeroHeaderStatus.get(i);
			  oSts.setOrderHeader(this);
		  }	  
	  }
	  return colZeroHeaderStatus;
  }
  
  /**
   * Clears both status caches here and the status caches of every loaded order line. The next read
   * then goes back to the database. The invoice list is not cleared.
   */
  public void resetStatusCollection() {
	  colHeaderStatus = null;	
	  colZeroHeaderStatus = null;
	  if(getOrderLineList() != null){
		  for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			oOrderLine.resetStatusCollection();
		}
	  }
  }
  
  public List getZeroQtyStatusCollection() {
	  if(colZeroHeaderStatus== null) {
		  readZeroQtyStatusCollection( ( YFSContext )getDBContext());
	  }
	  return colZeroHeaderStatus;
  }
  
  /**
   * Selects the live tables for status and invoice reads. Returning true switches them to the
   * history tables.
   */
  public boolean isHistory() {	  
	  return false;  
  }

  // Related Invoices Methods

  private void readInvoices(YFSContext oEnv, boolean bRefresh) {
    PLTQueryBuilder qry = new PLTQueryBuilder(false);
    // Only SHIPMENT invoices of this order are read. The list is cached like the status list and
    // reread only on bRefresh.
    if (bRefresh || colInvoice == null) {
      qry.appendWhereByDefault();
      qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
      qry.appendAND().appendString("INVOICE_TYPE", "=", "SHIPMENT");
      if (isHistory())
        colInvoice = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      else
        colInvoice = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      // An empty list stands for "read, none found", which keeps the cached value non-null.
      if (colInvoice == null) {
        colInvoice = new ArrayList();
      }
    }
  }

  public List getInvoices(YFSContext oEnv, boolean bRefresh) {
    readInvoices(oEnv, bRefresh);
    return colInvoice;
  }

  // Related OrderLine and OrderLineCharges Collection Methods
  private void readKitLines(YFSContext oEnv,  boolean bRefresh) {
    getOrderKitLineList();
  }

  public List getKitLines(YFSContext oEnv, boolean bRefresh) {
    return getOrderKitLineList();
  }

  private void readLines(YFSContext oEnv, boolean bRefresh) {
    getOrderLineList();
  }

  public List getLines(YFSContext oEnv, boolean bRefresh) {
    return getOrderLineList();
  }

  public void setLines(List colLines) {
    setOrderLineList(colLines);
  }
  
  private void readLineCharges(YFSContext oEnv, boolean bRefresh) {
    getOrderLinesChargeList();
  }

  public List getLineCharges(YFSContext oEnv, boolean bRefresh) {
    return getOrderLinesChargeList();
  }
  
  //Related OrderInstruction Collection Methods

  private void readInstructions(YFSContext oEnv, boolean bRefresh) {
    getOrderInstructionList();
  }

  public List getInstructions(YFSContext oEnv, boolean bRefresh) {
    return getOrderInstructionList();
  }

  // Related Headers Charge Collection Methods
  
  private void readCharges(YFSContext oEnv, boolean bRefresh) {
    getHeaderChargeList();
  }

  public List getCharges(YFSContext oEnv, boolean bRefresh) {
    return getHeaderChargeList();
  }

  // Related Taxes Line item Methods
  private void readTaxes(YFSContext oEnv, boolean bRefresh) {
    getHeaderTaxBreakupList();
  }

	public List  getHeaderTaxBreakupList()
	{
		// On first load, each tax row is linked back to this header; later calls return the
		// already loaded list without relinking.
		if (!isHeaderTaxBreakupListLoaded())
		{
			List colTax = super.getHeaderTaxBreakupList();
			for(Iterator i = colTax.iterator(); i.hasNext();)
			{
				YFS_Tax_Breakup obj = (YFS_Tax_Breakup)i.next();
				obj.setOrderHeader(this);

			}
		}
		return super.getHeaderTaxBreakupList();
	}
	/**
	 * bRefresh is ignored; the loaded header tax list is always returned.
	 */
	public List  getTaxes(YFSContext oEnv, boolean bRefresh)
	{
				return getHeaderTaxBreakupList();


	}

	/**
	 * The price summary is loaded first so the totals code has an object to write into. Returns
	 * the change in order total.
	 */
	public double  applyNewCharges(YFSContext oEnv, boolean bRecomputeTax)
	{
		//0 Get header charges/taxes
		getHeaderPriceData(oEnv,  false);

		//1 set Header Charge Totals: add new header charge total to header other charges and header total
		double dTotalPriceChange = fixHeaderChargeTotal(oEnv, bRecomputeTax);

		return dTotalPriceChange;


	}

	/**
	 * The old tax is read before recomputing so the difference can be applied to Total_Amount; for
	 * example, 10 to 12.5 adds 2.5 and returns 2.5.
	 */
	public double  applyNewTaxes(YFSContext oEnv)
	{
		double dOldTax = getTax();

		//0 Get header charges/taxes
		getHeaderPriceData(oEnv,  false);

		//1 set Header Tax Total: add the tax difference to the header total
		double dNewTax  = YFSCharge.calcTaxTotal(oEnv, getTaxes(oEnv,false ), getDocument_Type(), getEnterprise_Key());
		setTax(dNewTax);
		double dTotalPriceChange = dNewTax - dOldTax;

		setTotal_Amount(getTotal_Amount() + dTotalPriceChange);

		return dTotalPriceChange;


	}

	public void  setTotal_Amount(double aValue)
	{
		// Only a record not yet saved also records the original amount, so the original stays
		// fixed once the order is persisted.
		if(isNewRecord())
			setOriginal_Total_Amount(aValue);
		super.setTotal_Amount(aValue);
	}


	public void  setTax(double aValue)
	{
		// Same rule as Total_Amount: the original tax is captured only while the record is new.
		if(isNewRecord())
			setOriginal_Tax(aValue);
		super.setTax(aValue);
	}

	/**
	 * Charges are matched and updated first, then totals are recomputed from the updated list.
	 */
	public double  setNewCharges(YFSContext oEnv, List colModCharge, boolean bRecomputeTax)
	{
		//0 use the passed header charges to create/update the header charges
		YFSCharge.matchAndUpdateHeaderCharges(oEnv, getOrder_Header_Key(), "ORD", getCharges(oEnv,false), colModCharge, false);
		return applyNewCharges(oEnv,  bRecomputeTax);

	}
	public double  setNewTaxes(YFSContext oEnv, List colModTax)
	{
		//0 use the passed taxes to create/update the header taxes
		YFSCharge.matchAndUpdateTax(oEnv, getOrder_Header_Key(), null, "ORD", getTaxes(oEnv,false ), colModTax, this);

		return applyNewTaxes(oEnv);

	}
	/**
	 * Returns the change in other charges plus any tax change; for example, charges going from 5
	 * to 8 with a tax change of 0.24 return 3.24.
	 */
	public double   fixHeaderChargeTotal(YFSContext oEnv, boolean bRecomputeTax)
	{
		double dOldCharge = getOther_Charges();
		YFSHeaderChargeTotals oChargeTotals  = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv,false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
		double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;

		setOther_Charges(dNewOtherCharges );
		double dTotalPriceChange = dNewOtherCharges - dOldCharge;
		double dTotalTaxChange = 0.0;

		//3 set Header Total
		setTotal_Amount( getTotal_Amount()+ dTotalPriceChange);

		if (bRecomputeTax)
		{

			List colNewTax = YFSPrice.recalculateHeaderTax(oEnv, getTaxCalculationStruct(oEnv), this);
			// setNewTaxes already adds the tax difference to Total_Amount, so here it is only
			// added to the returned change.
			dTotalTaxChange += setNewTaxes(oEnv, colNewTax);

			// revalidate the header taxes when the tax exempt flag changed and the tax moved
			if( (hasAttributeChanged("", "TaxExemptFlag") ) &&
				dTotalTaxChange != 0 && colNewTax != null){
				List colTax = new ArrayList();
				if (isHeaderTaxBreakupListLoaded())
					colTax = getHeaderTaxBreakupList();
				for (int i =0; i < colTax.size(); i++)
				{
					YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)colTax.get(i);
					validateHeaderTax(oEnv,oTax);
				}
			}

		}


		return (dTotalPriceChange + dTotalTaxChange);


	}
	/**
	 * Only taxes that are new or changed since the last checkpoint are checked.
	 */
	private void  validateHeaderTax(YFSContext oEnv, YFS_Tax_Breakup oTax)
	{
	    cat.beginTimer("validateHeaderTax");
		if(oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord())
		{
			//13. Mod the order type record if none existed. We do not mod for
			//the order as it should have been a "NEW" record.

			if (!isNewRecord() && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD")) ||
				(!oTax.isNewRecord() && !oTax.hasAttributeChanged("","InvoicedTax")) ) )
			{
				addModType("TAX");
			}

			setTaxAttrChanged(true);
			//Check whether amount is 0 for new taxes
			YFSOrderValidator.getInstance().checkZeroTax(oTax);

			//general new record checks
			if (oTax.isNewRecord())
			{
				// A new tax sets both adjust-invoice flags to true only if its amount or
				// percentage is above zero; otherwise both are set to false.
				if(YFCDoubleUtils.greaterThan(oTax.getTax(), 0)
					|| YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0))
				{
						setConsiderAdjustInvoice(true);
						setTaxAttrChangedForAdjInv(true);

				}
				else
				{
					setConsiderAdjustInvoice(false);
					setTaxAttrChangedForAdjInv(false);

				}
				//13.2 check passed values for tax charge category o name
				if ( (!(YFCCommon.isVoid(oTax.getCharge_Category())
					&& YFCCommon.isVoid(oTax.getCharge_Name()) ))
					&& !YFCUtils.equals(oTax.getCharge_Category(), "Price") )
				{
					YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(),
						oTax.getCharge_Name(),getRuleMap(), this, null);
				}
				//13.2 check whether tax is enters for costing or shipping
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true, this );
				//13.3 check passed Tax Name
				YFSOrderValidator.getInstance().checkTaxName(oTax, this, null);

				//13.4  Check duplicate tax
				YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getHeaderTaxBreakupList());

			}
			else  if (oTax.hasChanged()){

				// 7.4 Mark for adj invoice if invoice_complete for order == Y
				if( YFCCommon.equals(getInvoice_Complete(), "Y") )
				{
					//7.4.1 Mark on order header that transaction needs to be
					//      updated
					setConsiderAdjustInvoice(true);
					//7.4.2 Mark on order header that we need to export adj inv
					//      due to header  tax  change
					setTaxAttrChangedForAdjInv(true);
				}
				else
				{
					//13.5 Get invoiced tax
					double dInvoicedTax = oTax.getInvoiced_Tax();
					if(cat.isDebugEnabled()) cat.debug("======== dInvoicedTAx : " +dInvoicedTax );

					//calcualte the new tax
					double dNewTax = YFCDoubleUtils.roundOff(
							YFSPrice.getInvoicedHeaderChargeForTax(oEnv, oTax, this)
							* oTax.getTax_Percentage() / 100 );
					if(cat.isDebugEnabled()) cat.debug("======== dNewTax : " +dNewTax );

					if ( (dInvoicedTax > dNewTax) || getHeaderChargeConsideredForAdjInv() )

					{
						setConsiderAdjustInvoice(true);
						setTaxAttrChangedForAdjInv(true);
					}

				}
			}
		}
		 cat.endTimer("validateHeaderTax");
	}

	public void updateAllObjects(com.pelmevel.shared.ycp.YFSContext oEnv,
			boolean bResetObject)
	{
		if(bResetObject)
			reset();
		else if (isNewRecord())
		{
			YFS_Order_HeaderDBHome.getInstance().insert(oEnv, this);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if( oCtx != null)
				oCtx.addToStatistic("NumOrdersCreated", 1);
		}
		// Update runs on every path, including right after an insert and after a reset.
		YFS_Order_HeaderDBHome.getInstance().update(oEnv, this);


		List colCharge = getHeaderChargeList();
		if(colCharge != null)
			for (int i=0; i<colCharge.size(); i++)
			{
				YFS_Header_Charges oCharge = (YFS_Header_Charges)colCharge.get(i);
				if (bResetObject)
					oCharge.reset();
				else if (oCharge.isNewRecord())
				{
					// The order key is stamped onto new charge rows before they are inserted,
					// after the header row itself.
					oCharge.setHeader_Key(getOrder_Header_Key());
					YFS_Header_ChargesDBHome.getInstance().insert(oEnv, oCharge);
				}
				else if (oCharge.hasChanged())
					YFS_Header_ChargesDBHome.getInstance().update(oEnv, oCharge);
			}

		// An unloaded tax list is not fetched just to be saved.
		List colTax = null;
		if (isHeaderTaxBreakupListLoaded())
			colTax = getHeaderTaxBreakupList();
		if(colTax != null)
			for (int i=0; i<colTax.size(); i++)
			{
				YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)colTax.get(i);
				if (bResetObject)
					oTax.reset();
				else if (oTax.isNewRecord())
				{
					oTax.setHeader_Key(getOrder_Header_Key());
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTax);
				}
				else if (oTax.hasChanged())
					YFS_Tax_BreakupDBHome.getInstance().update(oEnv, oTax);
			}
	}

	/**
	 * Requires oHeaderPriceSummary to be non-null, which getHeaderPriceData ensures.
	 */
	private void doHeaderOnlyTotals(YFSContext oEnv)
	{
		//2 get totals from header charges/taxes and set then onto class
		//  members
		YFSHeaderChargeTotals oChargeTotals  = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv,false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
		oHeaderPriceSummary.dInvoicedDiscount = oChargeTotals.dHeaderInvoicedDiscount ;
		oHeaderPriceSummary.dInvoicedOtherCharges = oChargeTotals.dHeaderInvoicedOtherCharges;
		oHeaderPriceSummary.dDiscount = oChargeTotals.dHeaderDiscount;
		// Manual charges are negated and summed; for example, 10 and 5 give -15.
		oHeaderPriceSummary.dSumManualPricingCharges = -oChargeTotals.dHeaderManualCharges - oChargeTotals.dHeaderManualPricingCharges;
		oHeaderPriceSummary.dProfit = oChargeTotals.dHeaderChargesForProfit;

		YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, getTaxes(oEnv,false), getDocument_Type(), getEnterprise_Key());
		oHeaderPriceSummary.dInvoicedHeaderTax = oTaxTotals.dInvoicedTax;
		oHeaderPriceSummary.dHdrShippingCharges = oChargeTotals.dHeaderShippingCharges ;
		oHeaderPriceSummary.dHdrShippingDiscount = oChargeTotals.dHeaderShippingDiscount;
		oHeaderPriceSummary.dHdrShippingActualCharge = oChargeTotals.dHeaderShippingActualCharge;
		// Shipping total = actual + charges - discount; for example, 20 + 5 - 3 = 22.
		oHeaderPriceSummary.dHdrShippingTotal = oHeaderPriceSummary.dHdrShippingActualCharge
			+ oHeaderPriceSummary.dHdrShippingCharges
			- oHeaderPriceSummary.dHdrShippingDiscount;

	}
	/**
	 * Grand totals start from the header-level amounts and then take in each line, so
	 * doHeaderOnlyTotals must run first.
	 */
	private void  doAllTotals( YFSContext oEnv)
	{
		doHeaderOnlyTotals(oEnv);

		//3 Totals. Some are initialized with non 0
		oHeaderPriceSummary.dGrandInvoicedOtherCharges   = oHeaderPriceSummary.dInvoicedOtherCharges;
		oHeaderPriceSummary.dGrandInvoicedDiscount   = oHeaderPriceSummary.dInvoicedDiscount;
		oHeaderPriceSummary.dGrandInvoicedTax  = oHeaderPriceSummary.dInvoicedHeaderTax;
		oHeaderPriceSummary.dInvoicedLineSubtotal = 0;
		oHeaderPriceSummary.dGrandOtherCharges = getOther_Charges();
		oHeaderPriceSummary.dGrandDiscount = oHeaderPriceSummary.dDiscount;
		oHeaderPriceSummary.dGrandTax = getTax();
		oHeaderPriceSummary.dLineSubtotal = 0;
		oHeaderPriceSummary.dTotalCostOfLines = 0;

		oHeaderPriceSummary.dGrandShippingActualCharge = oHeaderPriceSummary.dHdrShippingActualCharge;
		oHeaderPriceSummary.dGrandShippingDiscount = oHeaderPriceSummary.dHdrShippingDiscount;
		oHeaderPriceSummary.dGrandShippingCharges =oHeaderPriceSummary.dHdrShippingCharges;
		//4 Add in totals from each line
		List colOrderLine = getOrderLineList();
		if (colOrderLine != null)
		for (int i =0; i < colOrderLine.size(); i++)
		{
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);

			// Price-info-only lines, and their options, are left out of every total.
			if( !YFCCommon.equals( oLine.getIs_Price_Info_Only(), "Y") )
			{

					YFSLinePriceSummary   oLinePriceSummary  = oLine.getLinePriceData(oEnv, false);

					// On return orders, lines in item group DS or PS are subtracted from the grand
					// totals and add nothing to profit, line cost or manual charges.
					if ((isReturn() && (YFCCommon.equals(oLine.getItem_Group_Code(), "DS")
									|| YFCCommon.equals(oLine.getItem_Group_Code(), "PS"))))
					{
						oHeaderPriceSummary.dGrandOtherCharges -= oLine.getOther_Charges();
						oHeaderPriceSummary.dGrandDiscount -= oLine.getDiscount();
						oHeaderPriceSummary.dGrandTax -= oLine.getTax();
						oHeaderPriceSummary.dLineSubtotal -= oLine.getExtendedPrice() ;
						oHeaderPriceSummary.dGrandInvoicedOtherCharges -= oLine.getInvoicedOtherCharges() ;
						oHeaderPriceSummary.dGrandInvoicedDiscount -= oLine.getInvoicedDiscount();
						oHeaderPriceSummary.dGrandInvoicedTax  -= oLine.getInvoicedTax();
						oHeaderPriceSummary.dInvoicedLineSubtotal -=  oLine.getInvoiced_Extended_Price();

						//shipping charges
						oHeaderPriceSummary.dGrandShippingActualCharge -= oLinePriceSummary.dShippingActualCharge;
						oHeaderPriceSummary.dGrandShippingCharges -= oLinePriceSummary.dShippingCharges;
						oHeaderPriceSummary.dGrandShippingDiscount -= oLinePriceSummary.dShippingDiscount;

					}
					else
					{
						oHeaderPriceSummary.dGrandOtherCharges += oLine.getOther_Charges();
						oHeaderPriceSummary.dGrandDiscount += oLine.getDiscount();
						oHeaderPriceSummary.dGrandTax += oLine.getTax();
						oHeaderPriceSummary.dLineSubtotal += oLine.getExtendedPrice() ;
						oHeaderPriceSummary.dGrandInvoicedOtherCharges += oLine.getInvoicedOtherCharges() ;
						oHeaderPriceSummary.dGrandInvoicedDiscount += oLine.getInvoicedDiscount();
						oHeaderPriceSummary.dGrandInvoicedTax  += oLine.getInvoicedTax();
						oHeaderPriceSummary.dInvoicedLineSubtotal +=  oLine.getInvoiced_Extended_Price();

						oHeaderPriceSummary.dProfit += oLinePriceSummary.dProfit;
						oHeaderPriceSummary.dTotalCostOfLines +=  oLinePriceSummary.dLineCost;
						oHeaderPriceSummary.dSumManualPricingCharges += oLinePriceSummary.dSumPricingManualCharges;

						//shipping charges
						oHeaderPriceSummary.dGrandShippingActualCharge += oLinePriceSummary.dShippingActualCharge;
						oHeaderPriceSummary.dGrandShippingCharges += oLinePriceSummary.dShippingCharges;
						oHeaderPriceSummary.dGrandShippingDiscount += oLinePriceSummary.dShippingDiscount;

					}

				//Add in option prices
				List colOrderLineOption = oLine.getOrderLineOptionList();
				if(colOrderLineOption != null)
					for (int i1 =0; i1 < colOrderLineOption.size(); i1++)
					{
						YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option)colOrderLineOption.get(i1);
						if ((isReturn() && (YFCCommon.equals(oLine.getItem_Group_Code(), "DS")
											|| YFCCommon.equals(oLine.getItem_Group_Code(), "PS"))))
						{
							oHeaderPriceSummary.dLineSubtotal -=  oLineOption.getOption_Price();
							oHeaderPriceSummary.dInvoicedLineSubtotal
									-= oLineOption.getInvoiced_Option_Price();

						} else
						{
							oHeaderPriceSummary.dLineSubtotal +=  oLineOption.getOption_Price();
							oHeaderPriceSummary.dInvoicedLineSubtotal
									+= oLineOption.getInvoiced_Option_Price();

						}

					}
			}

		}
		// Set totals. The grand totals include header charges/taxes
		oHeaderPriceSummary.dGrandInvoicedTotal = oHeaderPriceSummary.dGrandInvoicedOtherCharges +
				oHeaderPriceSummary.dGrandInvoicedTax + oHeaderPriceSummary.dInvoicedLineSubtotal;
		double dOrderTotal = oHeaderPriceSummary.dGrandOtherCharges +
				oHeaderPriceSummary.dGrandTax  + oHeaderPriceSummary.dLineSubtotal;

	    // The manual percentage is taken against the total before manual charges; for example, a
	    // manual sum of -15 and an order total of 185 give -15 / 170 * 100, about -8.82. A zero
	    // base gives 0 instead of dividing by zero.
	    if (YFCDoubleUtils.equals((dOrderTotal + oHeaderPriceSummary.dSumManualPricingCharges), 0))
	    	oHeaderPriceSummary.dManualDiscountPercentage = 0;
	    else
	    	oHeaderPriceSummary.dManualDiscountPercentage= (oHeaderPriceSummary.dSumManualPricingCharges/(dOrderTotal + oHeaderPriceSummary.dSumManualPricingCharges))*100;

	    	// This runs whatever the branch above took; the if/else covers only the percentage
	    	// assignment, so profit margin and shipping totals are always set.
	    	oHeaderPriceSummary.dProfitMargin = YFSCharge.calculateProfitMargin(oHeaderPriceSummary.dProfit , oHeaderPriceSummary.dTotalCostOfLines);

	    	//shipping totals
			oHeaderPriceSummary.dGrandShippingTotal = oHeaderPriceSummary.dGrandShippingActualCharge +
													oHeaderPriceSummary.dGrandShippingCharges -
													oHeaderPriceSummary.dGrandShippingDiscount
		;


	}
	// restrict the header tax list to taxes without a line key
	protected String getHeaderTaxBreakupListWhereClause()
	{
		// Header-level tax rows carry a single space as LINE_KEY. The fragment starts with AND so
		// it can be appended to the inherited clause.
		StringBuffer sbuf = new StringBuffer("  AND  ");
		sbuf.append("YFS_TAX_BREAKUP.LINE_KEY=");
		sbuf.append('\'');
		sbuf.append(" ");
		sbuf.append('\'');


		return super.getHeaderTaxBreakupListWhereClause() + sbuf.toString();
	}
	private void addTaxesList(List colInput)
	{
		if (colInput == null)
			return;
		for (int i =0; i < colInput.size(); i++)
		{
			YFS_Tax_Breakup oInput = (YFS_Tax_Breakup) colInput.get(i);
			addTax(oInput);
		}
	}

	/**
	 * A tax is added only if it belongs to this order, has no line key and is not already in the
	 * list (by equals).
	 */
	private void addTax(YFS_Tax_Breakup oInput)
	{
		List colTax = getHeaderTaxBreakupList();

		if(
		   YFCUtils.equals(getOrder_Header_Key(), oInput.getHeader_Key())
		   && YFCUtils.isVoid(oInput.getLine_Key())
		   && !colTax.contains(oInput)) {
			colTax.add(oInput);

		}

	}

	/**
	 * The summary object is created once, or again when bRefresh is set, but header-only totals
	 * are recomputed on every call. Taxes are never refreshed here.
	 */
	public YFSHeaderPriceSummary   getHeaderPriceData(YFSContext oEnv, boolean bRefresh)
	{
		if (oHeaderPriceSummary == null || bRefresh)
		{
			oHeaderPriceSummary = new YFSHeaderPriceSummary();
			oHeaderPriceSummary.colHeaderCharges = getCharges(oEnv,bRefresh);
			oHeaderPriceSummary.colHeaderTaxes = getTaxes(oEnv,false);

		}
		doHeaderOnlyTotals(oEnv);

		return oHeaderPriceSummary;

	}


    private YFS_Organization orgPaymentConfig;

    @Override
    public YFSHeaderPriceSummary getPriceDataForOrderAndLines(YFSContext oEnv, boolean bRefresh,
            YFCElement templateRootNode)
    {
        // The header summary is recomputed only when none is cached or a refresh is asked for. The
        // line summary list below is rebuilt on every call, so repeated calls never collect
        // duplicate line entries.
        if (oHeaderPriceSummary == null || bRefresh) {
            oHeaderPriceSummary = getHeaderPriceData(oEnv, bRefresh);
        }

        oHeaderPriceSummary.colLineSummary = new HashMap();

        List colOrderLine = getOrderLineList();
        oHeaderPriceSummary.colLineCharges = getLineCharges(oEnv, bRefresh);
        
        // Each line first takes its charges, taxes and options from the header lists and only then
        // reports its price data. Totals are computed only after every line has been filled in.
        for (int i = 0; i < colOrderLine.size(); i++) {
            YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
            oLine.populateChargesFromHeader(oEnv, getOrderLinesChargeList(), bRefresh);
            oLine.populateTaxesFromHeader(oEnv, getHeaderLineTaxBreakupList(), bRefresh);
            oLine.populateOptionsFromHeader(oEnv, getLineOptions(oEnv), bRefresh);
            oHeaderPriceSummary.colLineSummary.put(oLine.getOrder_Line_Key(), oLine.getLinePriceData(oEnv, false));
        }
        doAllTotals(oEnv);

        if (templateRootNode != null) {
            /*
             * Convert to the enterprise currency when the template asks for
             * any header level enterprise currency element, or for a line
             * level one.
             */

            YFSEnterpriseCurrencyPriceCalculator calculator = new YFSEnterpriseCurrencyPriceCalculator();

            // Conversion runs at most once per call. The header level elements are checked first,
            // and the OrderLines/OrderLine elements are examined only when none of them is
            // present. With no template, no conversion happens.
            if (templateRootNode.getChildElement("PriceInfoInEnterpriseCurrency") != null
                    || templateRootNode.getChildElement("OverallTotalsInEnterpriseCurrency") != null
                    || templateRootNode.getChildElement("RemainingTotalsInEnterpriseCurrency") != null) {
            	calculator.calculatePriceInEnterpriseCurrency(oEnv, this, oHeaderPriceSummary);	
            } else {
                YFCElement orderLinesTemplate = templateRootNode.getChildElement("OrderLines");
                if (orderLinesTemplate != null) {
                    YFCElement orderLineTemplate = orderLinesTemplate.getChildElement("OrderLine");
                    if (orderLineTemplate != null) {
                        if (orderLineTemplate.getChildElement("LineOverallTotalsInEnterpriseCurrency") != null
                                || orderLineTemplate.getChildElement("LineRemainingTotalsInEnterpriseCurrency") != null) {
                        	calculator.calculatePriceInEnterpriseCurrency(oEnv, this, oHeaderPriceSummary);	
                        }
                    }
                }
            }
        }
        return oHeaderPriceSummary;
    }

  
    /**
     * This method builds the struct that has all the header params that needs
     * to be passed to the Tax Calculation User Exit
     */
    public YFSExtnHeaderTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv) 
    {
        YFSExtnHeaderTaxCalculationInputStruct extnInStruct = new YFSExtnHeaderTaxCalculationInputStruct();
        
        extnInStruct.documentType = getDocument_Type();
        extnInStruct.enterpriseCode = getEnterprise_Key();
        extnInStruct.taxpayerId = getTaxpayer_Id();
        extnInStruct.taxJurisdiction = getTax_Jurisdiction();
        extnInStruct.taxExemptionCertificate = getTax_Exemption_Certificate();
        extnInStruct.taxExemptFlag = getTax_Exempt_Flag();
        extnInStruct.orderHeaderKey = getOrder_Header_Key();
        extnInStruct.purpose = getPurpose();
        // This lets the tax user exit tell whether it is pricing pending changes rather than the
        // committed order.
        extnInStruct.hasPendingChanges = isPendingChangeOnOrder();
        
        // Header charges and taxes are read without forcing a refresh.
        extnInStruct.colCharge = YFSPrice.getExtnUserExitHeaderChargeList(oEnv, getCharges(oEnv,false));        
        extnInStruct.colTax = YFSPrice.getExtnUserExitTaxList(oEnv, getTaxes(oEnv,false));
        
        //set ShipToId, ShipToCity, ShipToState, ShipToZipCode, ShipToCountry
        YFS_Person_Info oPerson = getShipTo(oEnv, false);
        // With no ship-to person the ship-to fields of the struct stay unset.
        if (oPerson != null) {
            extnInStruct.shipToId = oPerson.getPerson_Id();
            extnInStruct.shipToCity = oPerson.getCity();
            extnInStruct.shipToState = oPerson.getState();
            extnInStruct.shipToZipCode = oPerson.getZip_Code();
            extnInStruct.shipToCountry = oPerson.getCountry();
        }
        
        return extnInStruct;     
    }
    
    @Override
    public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
        setAuditValue("TotalAmount", "TotalAmount", ar, oldBuf, newBuf);
        setAuditValue("OtherCharges", "OtherCharges", ar, oldBuf, newBuf);
        // Tax and TaxPercentage are recorded under header specific names so they stay separate
        // from line level values.
        setAuditValue("Tax", "HeaderTax", ar, oldBuf, newBuf);
        setAuditValue("TaxPercentage", "HeaderTaxPercentage", ar, oldBuf, newBuf);
        super.getAuditDetails(ar,oldBuf,newBuf);
    }

    /**
     * Nothing is written for virtual attributes or unchanged ones. A null old or new value leaves
     * its key out of the buffer rather than storing a string. pname is the audit attribute and
     * bufName is the buffer key, so "Tax" is recorded as "HeaderTax".
     */
    static final void setAuditValue(String pname, String bufName,YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf)
    {
        if(isVirtual(pname))return;
        if( ar.hasChanged(pname) ) {
            Object old = ar.getOldValue(pname);
            Object nval= ar.getNewValue(pname);
            if( old != null )oldBuf.put(bufName,old.toString());
            if( nval != null )newBuf.put(bufName,nval.toString());
        }
    }
    private void readEntityAddr(YFSContext oEnv, boolean bRefresh) {
        getOrderAdditionalAddressList();

    }
    public List getEntityAddr(YFSContext oEnv, boolean bRefresh) {
        return getOrderAdditionalAddressList();
    }

    @Override
    public List getAdditionalAddr(YFSContext oEnv, boolean bRefresh) {
        List colEntityAddr = getOrderAdditionalAddressList();
        // The converted list is cached until a refresh is asked for, yet the underlying address
        // list is fetched on every call. Duplicates are dropped through contains, which relies on
        // the struct's equals.
        if (colAddtnlAddr_st == null || bRefresh) {
            colAddtnlAddr_st = new ArrayList();
            for (int count = 0; count < colEntityAddr.size(); count++) {
                YFS_Entity_Address oEntityAddr = (YFS_Entity_Address) colEntityAddr.get(count);

                YFS_AdditionalAddress_struct oAdditionalAddr = new YFS_AdditionalAddress_struct();
                oAdditionalAddr.sAdditionalAddrType = oEntityAddr.getAddress_Type();
                oAdditionalAddr.oAdditionalAddr = oEntityAddr.getPersonInfo();
                if (!colAddtnlAddr_st.contains(oAdditionalAddr))
                        colAddtnlAddr_st.add(oAdditionalAddr);
            }
        }
        return colAddtnlAddr_st;
    }

    private void readDocument(YFSContext oEnv, boolean bRefresh) {
        getDocument();

    }
    @Override
    public YFS_Document_Params getDocument(YFSContext oEnv, boolean bRefresh) {
        return getDocument();
    }

    @Override
    public boolean sellerInventoryUpdateRequried(YFSContext oEnv) {
        YFS_Organization org = getSellerOrganization(oEnv, false);
        if (org == null)
            return false;
        // A missing seller org means no update. Otherwise both the document flag and the seller's
        // Inventory_Published value of exactly "Y" are required.
        if (getDocument().sellerInventoryUpdateRequried() && YFCUtils.equals(org.getInventory_Published(), "Y"))
                return true;
        return false;
    }
    
    /**
     * Returns true if the seller's inventory is kept externally else false.
     */
    public boolean sellerInventoryKeptExternally(YFSContext oEnv) 
    {
        YFS_Organization org = getSellerOrganization(oEnv, false);
        if (org == null)
            return false;
        // Only an exact "Y" counts as kept externally. A missing org gives false.
        if (YFCUtils.equals(org.getInventory_Kept_Externally(), "Y"))
            return true;
        return false;
    }

	/**	 
	 * If the caller has passed in "ValidateItem" then it is used and the
	 * business rules are not checked.
	 */
	@Override
	public boolean itemValidationRequired() throws YFCException {
		// An explicit ValidateItem of "Y" or "N" overrides the business rule. Any other value,
		// including none, falls through to the order validation setting.
		if (YFCCommon.equals((String) getAttribute("ValidateItem"), "Y"))
			return true;
		else if (YFCCommon.equals(getAttribute("ValidateItem"), "N"))
			return false;

		// This would be the default attribute.
		if (YFCCommon.equals(getOrderValidation().getValidate_Item(), "Y"))
			return true;

		return false;
	}

	/**	 
	 * Checks if the Invoice creation is required or not.
	 */
	@Override
	public boolean invoiceCreationRequired() throws YFCException {
		return getDocument().invoiceCreationRequired();
	}

	public boolean invoiceCreationRequiredForProForma() throws YFCException {
		return getDocument().invoiceCreationForProFormaRequired();
	}


	  /**
     * Returns true if the buyer's inventory is kept externally else false.
     */
    public boolean buyerInventoryKeptExternally(YFSContext oEnv) 
    {
        YFS_Organization org = getBuyerOrganization(oEnv, false);
        if (org == null)
            return false;
        if (YFCUtils.equals(org.getInventory_Kept_Externally(), "Y"))
            return true;
        return false;
    }

    @Override
    public boolean buyerInventoryUpdateRequried(YFSContext oEnv) {
        YFS_Organization org = getBuyerOrganization(oEnv, false);
        if (org == null)
            return false;
        // Same rule as for the seller: the document flag and a buyer org that publishes inventory.
        if (getDocument().buyerInventoryUpdateRequried() && YFCUtils.equals(org.getInventory_Published(), "Y"))
                return true;
        return false;
    }

    @Override
    public boolean paymentUpdateRequired(YFSContext oEnv) {
    	// Draft orders that cannot be processed for payment stop here, before the payment org is
    	// resolved. The call below also fills the orgPaymentConfig cache, so it must stay ahead of
    	// any code that reads that field.
    	if(!isDraftOrderPaymentProcessible(oEnv) )
    		return false;
		// Call the getPaymentConfigOrg method in order to populate the orgPaymentConfig
		// variable. The population depends on the system rule USE_ENTERPRISE_CODE_FOR_PAYMENT
		// and we need the populated orgPaymentConfig thereafter.
		YFS_Organization org = getPaymentConfigOrg(oEnv);
		if (org == null)
            return false;
        if (getDocument().paymentUpdateRequried() && YFCUtils.equals(org.getPayment_Processing_Reqd(), "Y"))
            return true;
        return false;
    }
    
    /*
     * Determine and return the Enterprise/Org as to which the payment should be
     * configured. Payment configuration is at Enterprise or Org depending on a
     * rule. If the rule returns YES enterprise is returned else seller
     */
    @Override
    public YFS_Organization getPaymentConfigOrg(YFSContext oEnv)
    {
        // The payment org is resolved once and then cached for the life of this object, with no
        // refresh flag. A missing USE_ENTERPRISE_CODE_FOR_PAYMENT rule is treated as "N", so the
        // seller is used. Only "Y" selects the enterprise.
        if ( null == orgPaymentConfig ) {
            String sUseEnterpriseForPaymentProcessing = "N";
            try {
                sUseEnterpriseForPaymentProcessing = YSCFactory.getCache(oEnv).getSystemRules(oEnv, new YFCDataBuf(),
                        "ORDER", "USE_ENTERPRISE_CODE_FOR_PAYMENT");
            }
            catch (YFCException ex) {
                // If the rule is not found, use seller for payment processing.
                sUseEnterpriseForPaymentProcessing = "N";
            }

            orgPaymentConfig = null;
            if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing, "Y")) {
                orgPaymentConfig = getEnterpriseOrganization(oEnv, false);

            }
            else {
                orgPaymentConfig = getSellerOrganization(oEnv, false);
            }
            // The rule value is stored on the chosen org, so later readers of the org can see
            // which path picked it.
            orgPaymentConfig.setAttribute("USE_ENTERPRISE_CODE_FOR_PAYMENT", sUseEnterpriseForPaymentProcessing);
        }
        return orgPaymentConfig;
    }
    
    public boolean buyerPaymentUpdateRequried(YFSContext oEnv) {
        // Draft orders never need a buyer payment update. Otherwise only the document setting
        // counts, and no organization is consulted.
        if ("Y".equalsIgnoreCase(getDraft_Order_Flag()))
            return false;
        if (getDocument().paymentUpdateRequried())
            return true;
        return false;
    }
    
    @Override
    public boolean reservationRequried(YFSContext oEnv) {
        // A pending change turns reservation off before anything else. A PROCURE_TO_SHIP chain
        // always reserves, whatever the seller or document settings. Any other chain needs a
        // seller org, the document flag and a seller that publishes inventory.
        if(isPendingChangeOnOrder()) return false;

        if(YFCCommon.equals(getChain_Type(),"PROCURE_TO_SHIP")) {
            return true;
        }
        YFS_Organization org = getSellerOrganization(oEnv, false);
        if (org == null)
            return false;
        if (getDocument().reservationRequried() && sellerInventoryUpdateRequried(oEnv))
                return true;
        return false;
    }

    private void readStatusInventoryTypes(YFSContext oEnv, boolean bRefresh) {
        // When no selection row matches the chain type, the "DEFAULT" status inventory id is used.
        // The list is read with no row limit and is never left null, so callers always get a list.
        if (bRefresh || colStatusInventoryTypes == null) {
            String sStsInvId = "DEFAULT";
            YFS_Status_Inv_Selection oStsInvSel = YFS_Status_Inv_SelectionDBHome.getInstance().selectWithWhere(
                    getDBContext(),
                    new PLTQueryBuilder().appendString("CHAIN_TYPE", "=", getChain_Type()));
            if (oStsInvSel != null)
                sStsInvId = oStsInvSel.getStatus_Inventory_ID();
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("STATUS_INVENTORY_ID", "=", sStsInvId);
            qry.appendAND().appendString("DOCUMENT_TYPE", "=", getDocument_Type());
            colStatusInventoryTypes = YFS_Status_Inventory_TypesDBHome.getInstance().listWithWhere(oEnv, qry,
                    java.lang.Integer.MAX_VALUE);
            if (colStatusInventoryTypes == null)
                colStatusInventoryTypes = new ArrayList();
        }
    }

    @Override
    public List getStatusInventoryTypes(YFSContext oEnv, boolean bRefresh) {
        readStatusInventoryTypes(oEnv, bRefresh);
        return colStatusInventoryTypes;
    }
	
	
	public void setShip_To_Id() {
		// When there is no ship-to person, the existing Ship_To_Id is left unchanged rather than
		// cleared.
		YFS_Person_Info obj = getPersonInfoShipTo();
		String ship_To_Id = null;
		if (obj != null) {
			ship_To_Id = obj.getPerson_Id();
			setShip_To_Id(ship_To_Id);
		}
	}

	public void setBill_To_Id() {
		// When there is no bill-to person, the existing Bill_To_Id is left unchanged rather than
		// cleared.
		YFS_Person_Info obj = getPersonInfoBillTo();
		String bill_To_Id = null;
		if (obj != null) {
			bill_To_Id = obj.getPerson_Id();
			setBill_To_Id(bill_To_Id);
		}
	}

	@Override
	public String getOrderNegotiationRule(YFSContext oEnv) {
		// Without a document the rule is an empty string, never null.
		String sOrderNegotiationRule = "";		
		if(null != getDocument()) {
			sOrderNegotiationRule = getDocument().getOrderNegotiationRule();
		}
		return sOrderNegotiationRule;
    }

	@Override
	public String getReleaseNegotiationRule(YFSContext oEnv) {
		String sReleaseNegotiationRule = "";		
		if(null != getDocument()) {
			sReleaseNegotiationRule = getDocument().getReleaseNegotiationRule();
		}
		return sReleaseNegotiationRule;
    }
	
	@Override
	public String getFulfillmentProcessType(YFSContext oEnv) {
		if(null != getDocument()) {
			return getDocument().getFulfillmentProcess();	
		}
		// Without a document the fulfillment process falls back to ORDER_FULFILLMENT.
		return "ORDER_FULFILLMENT";
    }
	
	
	// An attribute is a key field when keyFieldsMap marks it with "Y"
	public boolean isKeyField(String sXMLAttrName)  {
		// keyFieldsMap is static and shared by every instance. A name not in the map is not a key
		// field.
		String val = keyFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y") )
			return true;
		else
			return false;
	}
	@Override
	public String getCreateTransactionId(YFSContext oEnv) {
        // The draft flag is compared case-insensitively here. Quotes also take the draft create
        // transaction.
        if(!"Y".equalsIgnoreCase(getDraft_Order_Flag()) && !isQuote())
            return getDocument().getFulfillmentTransactionId("ORDER_CREATE");
        else
            return getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CREATE");
	}
	public String getCreateDerivedOrderTranId(){
		return getDocument().getFulfillmentTransactionId("DERIVED_ORDER_CREATE");
	}
    public String getSendOrderTransactionId(){
        return getDocument().getFulfillmentTransactionId("SEND_ORDER");
    }
	@Override
	public String getCreateChainedOrderTranId(String chainType, String chainedDocType) {
		// For the "OTHER" chain type, the transaction comes from the workflow lookup for this
		// document type and the chained document type, and is null when none is configured. Every
		// other chain type uses the document's CHAINED_ORDER_CREATE transaction.
		if (YFCCommon.equals(chainType, "OTHER")) { 
			YFS_Transaction oTran = YFSWorkFlowManager.getIncludeInChainedTransaction((YFSContext) getDBContext(), getDocument_Type(), chainedDocType);
			if (oTran != null)
				return oTran.getTranid();
			else
				return null;
		} 
		return getDocument().getFulfillmentTransactionId("CHAINED_ORDER_CREATE");
	}

	public String getAllocateTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("ALLOCATION");
	}

	@Override
	public String getScheduleTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("SCHEDULE");
	}
	@Override
	public String getReleaseTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("RELEASE");
	}
	@Override
	public String getUnScheduleTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("UNSCHEDULE");
	}
    @Override
    public String getShipAdviceTransactionId(YFSContext oEnv){
        return getDocument().getFulfillmentTransactionId("SHIP_ADVICE");
    }
	public String getShipConfirmTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("SHIP_CONFIRM");
	}

	@Override
	public String getStartOrderNegTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("START_ORD_NEGOTIATION");
	}
	@Override
	public String getReceiveOrderNegTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("RECEIVE_ORD_NEGOTIATION");
	}
	@Override
	public String getStartReleaseNegTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("START_RLS_NEGOTIATION");
	}
	public String getReceiveReleaseNegTransactionId(YFSContext oEnv){
	    return getDocument().getFulfillmentTransactionId("RECEIVE_RLS_NEGOTIATION");
	}
	public String getQuickShipmentTransactionId(YFSContext oEnv) {
		return getDocument().getFulfillmentTransactionId("QUICK_SHIPMENT");
	}
	public String getYFXShipTransactionId(YFSContext oEnv) {
		return getDocument().getFulfillmentTransactionId("YFX_SHIP");
	}
	@Override
	public String getCompletedTransactionId(YFSContext oEnv) {
		return getDocument().getCompletedTransactionId();
	}
	public String getOrderModifyTransactionId(YFSContext oEnv) {
		return getDocument().getFulfillmentTransactionId("ORDER_MODIFY");
	}
	@Override
	public String getOrderChangeTransactionId(YFSContext oEnv) {
		// An order with pending changes uses its own change transaction instead of ORDER_CHANGE.
		if(isPendingChangeOnOrder())
			return getDocument().getFulfillmentTransactionId("ORDER_CHANGE_PENDING");
		return getDocument().getFulfillmentTransactionId("ORDER_CHANGE");
	}
	public String getReceiveOrderTransactionId(YFSContext oEnv) {
			readDocument(oEnv,false);
			return getDocument().getFulfillmentTransactionId("PLAN_ORDER_RECEIVE");
		}
    @Override
    public String getConfirmDraftOrderTranId(YFSContext oEnv) {
        return getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CONFIRM");
    }
    @Override
    public String getCloseOrderTransactionId(YFSContext oEnv){
    	 return getDocument().getFulfillmentTransactionId("CLOSE_ORDER");
    }
    @Override
    public String getPugeOrderTransactionId(YFSContext oEnv){
   	 return getDocument().getFulfillmentTransactionId("PURGE");
    }
    
	public boolean POCreateRequried(YFSContext oEnv) {
        return getDocument().POCreateRequried();
    }
	
	
	private boolean bLogAuditRequired = false;
	private boolean bLogAuditRequiredLoaded = false;
	@Override
	public void setLogAuditRequired(boolean bLogAuditRequired) {
		// Marks the flag as loaded so later readers know a value was supplied.
		this.bLogAuditRequired = bLogAuditRequired;
		this.bLogAuditRequiredLoaded = true;
	}
	private boolean isBLogAuditRequiredLoaded() {
		return this.bLogAuditRequiredLoaded;
	}
	@Override
	public boolean LogAuditRequired() {
		// This recomputes the flag on every call, so a value set through setLogAuditRequired is
		// overwritten. Pending changes and create actions are never audited. The draft check here
		// needs an exact "Y".
		if(isPendingChangeOnOrder()){
			bLogAuditRequired = false;
		}else if(YFCUtils.equals(getAction(),YFSManageOrderUtils.YFS_ACTION_CREATE)){
			bLogAuditRequired = false;
		}else {
			// Non-draft orders are always audited.
			if(!YFCUtils.equals(getDraft_Order_Flag(),"Y")){
				bLogAuditRequired = true;
			}else{
				// Draft orders follow the document setting.
				cat.debug("!!!!!!!!!!! LOG AUDIT:"+getDocument().LogAuditForDraftOrderRequired());
				bLogAuditRequired = getDocument().LogAuditForDraftOrderRequired();
			}
		}

		bLogAuditRequiredLoaded = true;
		return bLogAuditRequired;
	}

	
	//////////////////////////////////////////////////////////////////////////////////////
	// Simple methods
	//////////////////////////////////////////////////////////////////////////////////////

    private String hasPendingChanges=null;
	/**
	 * @see {@link com.pelmevel.shared.dbi.YFS_Order_Header#getOrderRelease)}
	 */
	@Override
	public YFS_Order_Release getOrderRelease(YFSContext oEnv, String sReleaseKey, long lReleaseNo) {
		YFS_Order_Release oRelease = null;
		List colOrderReleases = getOrderReleaseList();
    	cat.debug("************ colOrderReleases.size(): " + colOrderReleases.size());
    	cat.debug("************ sReleaseKey: " + sReleaseKey);
    	cat.debug("************ lReleaseNo: " + lReleaseNo);
    	for (int i=0; i<colOrderReleases.size(); i++) {
    		cat.debug("************ loop no: " + i);
    		oRelease = (YFS_Order_Release) colOrderReleases.get(i);
        	cat.debug("************ oRelease.getOrder_Release_Key(): " + oRelease.getOrder_Release_Key());
        	cat.debug("************ oRelease.getRelease_No(): " + oRelease.getRelease_No());
    		// A non-void release key takes priority and the release number is ignored; the number
    		// is compared only when the key is void.
    		if (!YFCUtils.isVoid(sReleaseKey)){
    			if (YFCObject.equals(oRelease.getOrder_Release_Key(), sReleaseKey))
    				return oRelease;
    		} else if (oRelease.getRelease_No() == lReleaseNo) {
    			return oRelease;
    		}
    	}
		// Null when no release matches, including on an empty release list.
		return null;
	}


	/**
	 * @see {@link YFS_Order_Header#addOrderLine(YFS_Order_Line oOrderLine}
	 */
	@Override
  	public void addOrderLine(YFS_Order_Line oOrderLine) {
		// add to map
		if (orderLineNoMap != null) {
			// Maps are updated only if already built; an unbuilt map is built from the full list
			// on the next map lookup.
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}
		if (orderLineKeyMap != null) {
			// Keyed by getOrderLineKeyGenerateIfReq, the same call constructOrderLineKeyMap uses,
			// so entries added here match a later rebuild.
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}
		// add to collection
		getOrderLineList().add(oOrderLine);
  	}

	private Map<String, YFS_Order_Line_Option> mapOrderLineOptions = null;
	@Override
  	public YFS_Order_Line_Option getOrderLineOption(YFSContext ctx, String sLineOptionKey){
		YFS_Order_Line_Option oOption =  null;

		// The option map is built on the first call and reused by every later call on this header.
		if (mapOrderLineOptions == null){
			loadOrderLineOptionMap();
		}
		return mapOrderLineOptions.get(sLineOptionKey);
  	}

	private void loadOrderLineOptionMap(){
		YFS_Order_Line_Option option = null;
		mapOrderLineOptions = new HashMap<String, YFS_Order_Line_Option>();
		List colOrderLineOptions = getOrderLineOptionListAcrossOrder();
		for (Iterator i = colOrderLineOptions.iterator(); i.hasNext();){
			option = (YFS_Order_Line_Option) i.next();
			mapOrderLineOptions.put(option.getOrder_Line_Option_Key(), option);
		}
	}

	@Override
	public YFS_Promotion getPromotion(YFSContext ctx, String sPromotionKey, String sPromotionId){
		YFS_Promotion oPromotion = null;
        List listPromotion = getPromotionList();
        // A non-void promotion key selects matching by key; otherwise promotions are matched by
        // id.
        boolean bCompareKey = !YFCCommon.isVoid(sPromotionKey);
        
        for (Iterator i = listPromotion.iterator(); i.hasNext(); )
        {
               oPromotion = (YFS_Promotion) i.next();
               if(bCompareKey)
               {
                     if (YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key()))  
                            return oPromotion;
               }
               else
               {
                     if (YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id()))  
                            return oPromotion;
               }
        }
		return null;
	}


	/**
	 * @see {@link com.pelmevel.shared.dbi.YFS_Order_Header#getOrderLine)}
	 */
	@Override
	public YFS_Order_Line getOrderLine(YFSContext oEnv, String sLineKey, long lPrimeLineNo, long lSubLineNo) {
		YFS_Order_Line oOrderLine = null;

		List colOrderLine = getOrderLineList();

		// if the number of lines reaches the threshold, use a map
		if (colOrderLine.size() >= constructMapForLineSize) {
			return getOrderLineFromMap(sLineKey, lPrimeLineNo, lSubLineNo);
		}

		// iterate through the collection
		for (int i=0; i<colOrderLine.size(); i++) {
			oOrderLine = (YFS_Order_Line) colOrderLine.get(i);
			// As with releases, a non-void line key wins and prime/sub numbers are used only when
			// the key is void.
			if (!YFCUtils.isVoid(sLineKey)){

				if (YFCUtils.equals(oOrderLine.getOrder_Line_Key(), sLineKey)) {
					return oOrderLine;
				}
			} else if (oOrderLine.getPrime_Line_No() == lPrimeLineNo &&
					oOrderLine.getSub_Line_No() == lSubLineNo) {
					return oOrderLine;
			}
		}
		return null;
	}

	private YFS_Order_Line getOrderLineFromMap(String sLineKey, long lPrimeLineNo, long lSubLineNo){

		if (!YFCUtils.isVoid(sLineKey)) {
			//construct key map
			if (orderLineKeyMap == null || orderLineKeyMap.size() != getOrderLineList().size()){
				constructOrderLineKeyMap();
			}
			return (orderLineKeyMap.get(sLineKey) != null)?
						 (YFS_Order_Line)orderLineKeyMap.get(sLineKey): null;
		} else {
			//construct number map
			if (orderLineNoMap == null || orderLineNoMap.size() != getOrderLineList().size()){
				constructOrderLineNoMap();
			}
			// Number lookups use the same "prime:sub" key as addOrderLine and
			// constructOrderLineNoMap, e.g. prime 3, sub 1 gives "3:1".
			return (orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo)!= null)?
					(YFS_Order_Line)orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo): null;
		}
	}

	@Override
	public void resetOrderLineKeyMap() {
		// Only the key map is cleared; the prime/sub number map is kept.
		if(!YFCCommon.isVoid(orderLineKeyMap)) {
			orderLineKeyMap = null;
		}
	}

	private void constructOrderLineNoMap(){
		YFS_Order_Line oOrderLine;
		List col = getOrderLineList();
		orderLineNoMap = new HashMap();
		for (int i=0; i < col.size(); i++){
			oOrderLine = (YFS_Order_Line) col.get(i);
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}

	}

	private void constructOrderLineKeyMap(){
		YFS_Order_Line oOrderLine;
		List col = getOrderLineList();
		orderLineKeyMap = new HashMap();
		for (int i=0; i < col.size(); i++){
			oOrderLine = (YFS_Order_Line) col.get(i);
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}

	}


	public void setInstruction(YFCElement orderNode) {
		int len = 0;
		YFCElement oHeaderInstructions = orderNode.getChildElement("Instructions");
		if (oHeaderInstructions != null) {
			// getElementsByTagName counts every Instruction descendant, not only direct children.
			len = oHeaderInstructions.getElementsByTagName("Instruction").getLength();
			oHeaderInstructions.setAttribute("NumberOfInstructions", len);
		}
	}

	public void setNotes(YFCElement orderNode) {
		int len = 0;
		YFCElement oNotes = orderNode.getChildElement("Notes");
		if (oNotes != null) {
			len = oNotes.getElementsByTagName("Note").getLength();
			oNotes.setAttribute("NumberOfNotes", len);
		}
	}

	public void setNoOfLines(YFCElement orderNode) {
		YFCElement ele = orderNode.getChildElement("OrderLines");

		// The count is rewritten only when the attribute is already on the output, so it appears
		// only if the template produced it.
		if (ele != null && ele.hasAttribute("NumberOfOrderLines")){
			int len = ele.getElementsByTagName("OrderLine").getLength();
			ele.setAttribute("NumberOfOrderLines", len);
		}
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName){
		// a missing or attribute-less template includes all attributes
		boolean bIncludeAllAttribues = false;
		// A null template or one with no attributes means every optional attribute is output.
		if (template == null || template.getAttributes().size()==0){
			bIncludeAllAttribues = true;
		}
		YFSContext oEnv = (YFSContext)getDBContext();

        // The template is pushed to the lines before super.getXML builds the output.
        YFSPushFromHeader oPush = new YFSPushFromHeader();
        oPush.checkTemplateAndPushToLines(oEnv, this, template);

        YFSGetXMLHelper.setBundleTotal(doc.getDocumentElement(), template, this);

		cat.beginTimer("oOrderHeader:super.getXML");
		YFCElement root = super.getXML(doc, template, elementName);

	    cat.endTimer("oOrderHeader:super.getXML");
	    // When the template is null, bIncludeAllAttribues is true, so the template is never
	    // dereferenced here.
	    if(bIncludeAllAttribues || template.hasAttribute("ActualPricingDate"))
	    	root.setAttribute("ActualPricingDate", OMPPricingUtil.getPricingDate((YFSContext)getDBContext(), this, null));
	    return massageStandardGetXML(doc, root, template);
    }

	private void appendHasChainedLines(YFSContext oEnv, YFCElement root, YFCElement template) {
		String sHasChainedLines = "";
		if (getOrderLineList().size() > 0 ) {
			if (getChainedLinesForHeader().size() > 0 )
				sHasChainedLines = "Y";
		}
	    root.setAttribute("HasChainedLines", sHasChainedLines);
	}

	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
        cat.beginTimer("oOrderHeader:massageStandardGetXML");

        //Audit Transaction ID is a transient in the bean
        if(template==null || template.hasAttribute("AuditTransactionId"))
        	root.setAttribute("AuditTransactionId", getAuditTxnId());

        YFSContext oEnv = (YFSContext)getDBContext();

        YFCDate tmpDate = root.getDateAttribute("AuthorizationExpirationDate");
		// A HIGH_DATE authorization expiration date is dropped from the output instead of being
		// shown as a real date.
		if (tmpDate!=null && YFCDateUtils.EQ(tmpDate,YFCDate.HIGH_DATE,true)) {
			root.removeAttribute("AuthorizationExpirationDate");
		}

		tmpDate = root.getDateAttribute("ReqCancelDate");
		if (tmpDate!=null && YFCDateUtils.EQ(tmpDate,YFCDate.HIGH_DATE,true)) {
			root.removeAttribute("ReqCancelDate");
		}

		// Expiration date output applies only to quotes, and only when the template asks for it.
		if(template != null && (template.hasAttribute("ExpirationDate")||template.hasAttribute("IsExpirationDateComputed")) && isQuote()){
			YFSBusinessCommon.setExpirationDate(oEnv, root,template,this);
		}

		cat.beginTimer("AllowedModifications");
		// Allowed modifications are never output for history orders; when present they go in as
		// the first child.
		if (template != null && template.getChildElement("AllowedModifications") != null && !isHistory()) {
			YFCElement aElm = getModificationsElement(doc);
			if (aElm != null) root.insertBefore(aElm, root.getFirstChild());
		}
		cat.endTimer("AllowedModifications");

        if(template==null || template.hasAttribute("HasChainedLines"))
        	appendHasChainedLines(oEnv, root, template);

        if (template==null || template.hasAttribute("DriverDate")){
	    	root.setAttribute("DriverDate", getDriverDateFromDocParams());
		}

        //Virtual output  -- HasServiceLines, HasDeliveryLines, HasProductLines Here
	    if (template==null || template.hasAttribute("HasServiceLines") ||
	    		template.hasAttribute("HasDeliveryLines") ||
	    		template.hasAttribute("HasProductLines")) {

	    	boolean bHasProdLines=false, bHasDelLines=false, bHasServLines=false;
	    	// Item group code PS marks a service line, PROD a product line and DS a delivery line;
	    	// any other code sets no flag.
	    	for (Iterator i=getOrderLineList().iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")) {
					bHasServLines=true;
				}
				else if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
					bHasProdLines=true;
				}
				else if (YFCCommon.equals(oLine.getItem_Group_Code(), "DS")) {
					bHasDelLines=true;
				}
			}

	    	if (template==null || template.hasAttribute("HasServiceLines")) root.setAttribute("HasServiceLines", bHasServLines);
	    	if (template==null || template.hasAttribute("HasDeliveryLines")) root.setAttribute("HasDeliveryLines", bHasDelLines);
	    	if (template==null || template.hasAttribute("HasProductLines")) root.setAttribute("HasProductLines", bHasProdLines);

	    }
	    //end virtual output

		if (template == null || template.hasAttribute("HasPendingChanges"))
			root.setAttribute("HasPendingChanges",isPendingChangeOnOrder() || hasPendingChanges());
		if (template == null || template.hasAttribute("PendingChangesUserID"))
			root.setAttribute("PendingChangesUserID",getPendingChangeUserID());

		if (template == null || template.hasAttribute("ScacAndServiceKey") || template.hasAttribute("ScacAndService")) {
			appendScacAndService(oEnv, root, template);

		}

		setNoOfLines(root);
		setInstruction(root);
		setNotes(root);
 		setNoOfAdditionalAddresses(root, template != null ? template.getChildElement("AdditionalAddresses") : null);
 		// With a null template the totals nodes are always added; otherwise only when the template
 		// has the matching child.
 		if(template != null ){
 			YFCElement overallTotalsNode = template.getChildElement("OverallTotals");
 			if(overallTotalsNode != null){
 				appendOverallTotalsNode(oEnv, root, overallTotalsNode);
 			}
 		}
 		else{
 			appendOverallTotalsNode(oEnv, root, template);
 		}
 		if(template != null ){
 			YFCElement InvoicedTotalsNode = template.getChildElement("InvoicedTotals");
 			if(InvoicedTotalsNode != null){
 				appendInvoicedTotalsNode(oEnv, root);
 			}
 		}
 		else{
 			appendInvoicedTotalsNode(oEnv, root);
 		}
 		if(template != null ){
 			YFCElement RemainingTotalsNode = template.getChildElement("RemainingTotals");
 			if(RemainingTotalsNode != null){
 				appendRemainingTotalsNode(oEnv, root);
 			}
 		}
 		else{
 			appendRemainingTotalsNode(oEnv, root);
 		}

		//Appending PriceSummaryInEnterpriseCurrency
		if(template != null  && oHeaderPriceSummaryInEntCurrency != null){

			appendPriceInEnterpriseCurrency(oEnv, template, root);

		}

		if(template != null) {
			YFCElement templateChargeTransactionDetails = template.getChildElement("ChargeTransactionDetails");
			if(templateChargeTransactionDetails != null) {
				appendChargeTransactionDetails(oEnv, root, templateChargeTransactionDetails);
			}

		} else {
			appendChargeTransactionDetails(oEnv, root, null);
		}

 		//rebuild the HeaderCharges node from the charges and taxes
		YFCElement chargesNode = root.getChildElement("HeaderCharges");
		// Any HeaderCharges node from super.getXML is removed so it is not duplicated when rebuilt
		// below.
		if(chargesNode !=null) {
			root.removeChild(chargesNode);
		}
		boolean bIncludeCharges = true;
		boolean bIncludeTaxes = true;
		if(template != null) {
			YFCElement headerCharges = null;
			YFCElement headerCharge = null;
			headerCharges = template.getChildElement("HeaderCharges");
			if(headerCharges != null) {
				headerCharge =	headerCharges.getChildElement("HeaderCharge");
			}
			else {
				bIncludeCharges = false;
			}

			YFCElement headerTaxes = null;
			YFCElement headerTax = null;
			headerTaxes = template.getChildElement("HeaderTaxes");
			if(headerTaxes != null) {
				headerTax = headerTaxes.getChildElement("HeaderTax");
			}
			else {
				bIncludeTaxes = false;
			}
			if(headerCharges == null && bIncludeTaxes) {
				bIncludeCharges = false;
			}
			if(headerTaxes == null && bIncludeTaxes) {
				bIncludeTaxes = false;
			}
			// If the template names neither a HeaderCharge nor a HeaderTax child, no HeaderCharges
			// node is output, since the old one was already removed.
			if(headerCharge != null || headerTax != null) {
				YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), getTaxes(oEnv, false), true,
						true, bIncludeCharges, bIncludeTaxes, headerCharge, headerTax);
			}
		}
		else {
			// With a null template, charges and taxes are both included.
			YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), getTaxes(oEnv, false), true, true,
					bIncludeCharges, bIncludeTaxes);

		}

		if(template != null ){
			if ( template.hasAttribute("Status") || template.hasAttribute("MaxOrderStatus")
				|| template.hasAttribute("MaxOrderStatusDesc") || template.hasAttribute("MinOrderStatus")
				|| template.hasAttribute("MinOrderStatusDesc")) {
				// getStatusCollection is called before each status append; its return value is not
				// used.
				getStatusCollection();
				appendOrderStatus(oEnv, template, root);
			}
			if (template.hasAttribute("OverallStatus")) {
				root.setAttribute("OverallStatus", getOverall_Status());
			}
		}
		else {
			getStatusCollection();
			appendOrderStatus(oEnv, template, root);
		}
		if(template != null) {
			YFCElement oStatuses = template.getChildElement("OrderStatuses");
			if(oStatuses != null) {
				YFCElement oTemplateOrderLineStatus = oStatuses.getChildElement("OrderStatus");
				if(oTemplateOrderLineStatus != null) {
					getStatusCollection();
					appendOrderStatusNodes(oEnv, root, oTemplateOrderLineStatus);
				}
			}
		}
		else {
			getStatusCollection();
			appendOrderStatusNodes(oEnv, root, null);
		}

		if(template != null) {
			YFCElement oAudits = template.getChildElement("OrderAuditDetails");
			if(oAudits != null) {
				YFCElement oTemplateAudit = oAudits.getChildElement("OrderAuditDetail");
				if(oTemplateAudit != null) {
					getAuditXML(oEnv, root.getOwnerDocument(), "OrderHeader");
				}
			}
		}

		//change in total amount against the old value
 		if(template != null ){
 			YFCElement tPriceInfo = template.getChildElement("PriceInfo");
 			if(tPriceInfo != null && tPriceInfo.hasAttribute("ChangeInTotalAmount")){
 				YFCElement ePriceInfo = root.getChildElement("PriceInfo");
				// Change is the current total minus the old total, e.g. 120.0 now and 100.0 before
				// gives 20.0; with no old value it stays 0.
				double dTotal = getTotal_Amount();
				double dChangeInTotal = 0;
				Double dOldValue = (Double) getOldValue("TotalAmount");
				if(dOldValue!=null)
					dChangeInTotal = dTotal-dOldValue;

				ePriceInfo.setAttribute("ChangeInTotalAmount",dChangeInTotal);
 			}
 		}

 		if(template != null ){//exchange and return order details
 			YFCElement eReturnOrdersTemplate = template.getChildElement("ReturnOrdersForExchange");
 			if(eReturnOrdersTemplate != null ){
 				YFCElement eReturnOrders = root.getOwnerDocument().createElement("ReturnOrdersForExchange");
 				YFCElement	eReturnOrderTemplate = eReturnOrdersTemplate.getChildElement("ReturnOrderForExchange");
 				// The wrapper element is appended whenever the template asks for it, left empty
 				// unless this is an exchange order with a linked return order.
 				if (isExchangeOrder() && !YFCCommon.isVoid(getReturnOrderForExchange()) && eReturnOrderTemplate != null) {
 					appendOrderDetails(getReturnOrderForExchange(), eReturnOrderTemplate, eReturnOrders, "ReturnOrderForExchange");
 				}
 				root.appendChild(eReturnOrders);
 			}

 				YFCElement eExchangeOrdersTemplate = template.getChildElement("ExchangeOrders");
 				if(eExchangeOrdersTemplate != null ){
 					YFCElement eExchangeOrders = root.getOwnerDocument().createElement("ExchangeOrders");
 					YFCElement	eExchangeOrderTemplate = eExchangeOrdersTemplate.getChildElement("ExchangeOrder");
 					// Likewise the ExchangeOrders wrapper is always appended when requested,
 					// filled only for a return with a linked exchange order.
 					if (isReturn() && !YFCCommon.isVoid(getExchangeOrder()) && eExchangeOrderTemplate != null) {
 						appendOrderDetails(getExchangeOrder(), eExchangeOrderTemplate, eExchangeOrders, "ExchangeOrder");
 					}
 					root.appendChild(eExchangeOrders);
				}
		}

 		cat.beginTimer("massagePriceInfoForFormatting");
		massagePriceInfoForFormatting(root);
 		cat.endTimer("massagePriceInfoForFormatting");

		if (template != null && template.hasAttribute("Role") )
			root.setAttribute("Role", getRole());

		if(template != null && template.getChildElement("Customer") != null){
			YFCElement customerTemplate = template.getChildElement("Customer");
				YFS_Customer oCustomer = getCustomer();

				// No Customer element is added when the order has no customer.
				if(oCustomer != null){
					YFCElement customerXML = oCustomer.getXML(root.getOwnerDocument(),customerTemplate);
					root.appendChild(customerXML);
				}

		}
		handleCurrentUserOrderApprovalDetails(root, template);

		transformReferenceForGetXML(root, template);
		cat.endTimer("oOrderHeader:massageStandardGetXML");

		// The old order XML is imported only when one is set on this header.
		if(getOldOrderXML()!=null)
			root.importNode(getOldOrderXML().getDocumentElement());

		getTransactionListXML(root, template);

		return root;
	}


	/**
	 * Order matters here. The current-user block fills currentOrderApprovals, and the predecessor
	 * block reads that map. If the template lacks CurrentOrderApprovalDetails or its
	 * OrderApprovalDetail child, the map stays empty and no predecessor details are listed.
	 */
	private void handleCurrentUserOrderApprovalDetails(YFCElement root,
			YFCElement template) {
		cat
				.beginTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");
		YFCElement currUserOrdApprDtlsTemplate = template
				.getChildElement("CurrentUserOrderApprovalDetails");
		if (currUserOrdApprDtlsTemplate != null) {
			Map<String, YFS_Order_Approval> currentOrderApprovals = new HashMap<String, YFS_Order_Approval>();
			YFCElement currUserOrdApprDtlsElem = root
					.getChildElement("CurrentUserOrderApprovalDetails",
							true);
			YFCElement currOrdApprDtlTemplate = currUserOrdApprDtlsTemplate
					.getChildElement("CurrentOrderApprovalDetails");
			if (currOrdApprDtlTemplate != null) {
				YFCElement currOrdApprDtlsElem = currUserOrdApprDtlsElem
						.getChildElement("CurrentOrderApprovalDetails",
								true);
				YFCElement ordApprDtlTemplate = currOrdApprDtlTemplate
						.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
				if (ordApprDtlTemplate != null) {
					ordApprDtlList = getCurrentUserOrderApprovalDetails(currentOrderApprovals);
					for (YFS_Order_Approval_Detail ordApprDtl : ordApprDtlList) {
						YFCElement ordApprDtlXML = ordApprDtl.getXML(root
								.getOwnerDocument(), ordApprDtlTemplate);
						currOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}
				// TotalNumberOfRecords is the size of the list built above. It is 0 when the
				// template has no OrderApprovalDetail child, because the list then stays empty.
				if (currOrdApprDtlTemplate
						.hasAttribute("TotalNumberOfRecords"))
					currOrdApprDtlsElem.setAttribute(
							"TotalNumberOfRecords", ordApprDtlList
									.size());
			}
			YFCElement predOrdApprDtlTemplate = currUserOrdApprDtlsTemplate
					.getChildElement("PredecessorOrderApprovalDetails");
			if (predOrdApprDtlTemplate != null) {
				YFCElement predOrdApprDtlsElem = currUserOrdApprDtlsElem
						.getChildElement("PredecessorOrderApprovalDetails",
								true);
				YFCElement ordApprDtlTemplate = predOrdApprDtlTemplate
						.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
				// This uses only the approvals that the current-user block put into
				// currentOrderApprovals, not every approval on the order.
				if (ordApprDtlTemplate != null) {
					ordApprDtlList = getPredecessorUserOrderApprovalDetails(currentOrderApprovals);
					for (YFS_Order_Approval_Detail ordApprDtl : ordApprDtlList) {
						YFCElement ordApprDtlXML = ordApprDtl.getXML(root
								.getOwnerDocument(), ordApprDtlTemplate);
						predOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}
				if (predOrdApprDtlTemplate
						.hasAttribute("TotalNumberOfRecords"))
					predOrdApprDtlsElem.setAttribute(
							"TotalNumberOfRecords", ordApprDtlList
									.size());
			}
		}
		cat
				.endTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");
	}

	/**
	 * A predecessor shared by several current approvals is added once, keyed on its
	 * Order_Approval_Key. An empty map gives an empty list.
	 */
	private List<YFS_Order_Approval_Detail> getPredecessorUserOrderApprovalDetails(
			Map<String, YFS_Order_Approval> currentOrderApprovals) {
		List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		Set<String> predecessors = new HashSet<String>();
		for (String sOrderApprovalKey : currentOrderApprovals.keySet()) {
			YFS_Order_Approval currentOrderApproval = currentOrderApprovals
					.get(sOrderApprovalKey);
			for (YFS_Order_Approval predOrdAppr : currentOrderApproval
					.getPredecessorOrderApprovals()) {
				if (!predecessors
						.contains(predOrdAppr.getOrder_Approval_Key())) {
					predecessors.add(predOrdAppr.getOrder_Approval_Key());
					List<YFS_Order_Approval_Detail> ordApprDetails = predOrdAppr
							.getOrderApprovalDetailList();
					orderApprovalDetailList.addAll(ordApprDetails);
				}
			}
		}
		return orderApprovalDetailList;
	}

	/**
	 * This fills ordApprMap as a side effect, and the caller relies on that for predecessors. A
	 * void ApproverUserID returns an empty list and leaves the map untouched.
	 */
	@SuppressWarnings("unchecked")
	private List<YFS_Order_Approval_Detail> getCurrentUserOrderApprovalDetails(
			Map<String, YFS_Order_Approval> ordApprMap) {
		String sApproverUserID = (String) getAttribute("ApproverUserID");
		List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		if (!YFCObject.isVoid(sApproverUserID)) {
			for (Object o : getCurrentOrderApprovalList()) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) o;
				// The containsKey check keeps an approval already in the map from adding its
				// details twice.
				if ((!ordApprMap.containsKey(orderApproval
						.getOrder_Approval_Key()))
						&& orderApproval.canUserApprove(sApproverUserID)) {
					ordApprMap.put(orderApproval.getOrder_Approval_Key(),
							orderApproval);
					List<YFS_Order_Approval_Detail> ordApprDtls = orderApproval
							.getOrderApprovalDetailList();
					orderApprovalDetailList.addAll(ordApprDtls);
				}
			}
			for (Object o : getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) o;
				YFS_Order_Approval orderApproval = ordApprDtl
						.getOrder_Approval();
				// Details with no approval record go only to the user who entered the order.
				if (orderApproval == null
						&& YFCObject.equals(sApproverUserID, getEntered_By())) {
					orderApprovalDetailList.add(ordApprDtl);
				}
			}
		}
		return orderApprovalDetailList;
	}

	/**
	 * Appends an Old element holding the old (or, if unchanged, the current)
	 * values of the attributes asked for in the template's Old element.
	 * 
	 * @param root
	 * @param template
	 */
	private void appendOldXML(YFCElement root, YFCElement template) {
		// This handles only the order's own Old node. When a template attribute has no old value,
		// the current value is written instead. An Old element is created even when the template's
		// Old node has no attributes.
		if (template != null
				&& template.getChildElement("Old") != null) {

			YFCElement eOld = root.createChild("Old");

			Map templAttr = template.getChildElement(
					"Old").getAttributes();
			Map colAttributes = new HashMap();
			Iterator itr = templAttr.keySet().iterator();
			while (itr.hasNext()) {
				String sAttributeName = (String) itr.next();
				// currently only handling 1 level of Old nodes ie. order.old
				// and not orderline.old etc.
				if (getOldValue(sAttributeName) != null)
					colAttributes.put(sAttributeName,
							getOldValue(sAttributeName));
				else
					colAttributes.put(sAttributeName, getValue(sAttributeName));
			}

			if (colAttributes.size() > 0) {
				eOld.setAttributes(colAttributes);
			}
		}
	}

	private void appendOrderDetails(YFS_Order_Header oOrder,
			YFCElement template, YFCElement appendNode, String sNodeName) {
		// The element is built in appendNode's owner document so that it can be appended to
		// appendNode directly.
		YFCElement orderElement = oOrder.getXML(
				appendNode.getOwnerDocument(), template, sNodeName);
		appendNode.appendChild(orderElement);
	}

	/*
	 * 
	 * appendPriceInEnterpriseCurrency This api will call a set of private
	 * functions to append PriceInfoInEnterpriseCurrency, OverallTotals
	 * InEnterpriseCurrency, RemainingTotalsInEnterpriseCurrency
	 * 
	 * 
	 */

	private void appendPriceInEnterpriseCurrency(YFSContext oEnv,
			YFCElement template, YFCElement root) {
		if (template.getChildElement("PriceInfoInEnterpriseCurrency") != null)
			this.appendPriceInfoInEntCurrency(oEnv, root);

		if (template
				.getChildElement("OverallTotalsInEnterpriseCurrency") != null)
			this.appendOverallTotalsInEntCurrency(oEnv, root);

		if (template
				.getChildElement("RemainingTotalsInEnterpriseCurrency") != null)
			this.appendRemainingTotalsInEntCurrency(oEnv, root);

	}

	/**
	 * appendPriceInfoInEntCurrency This api will generate the
	 * PriceInfoInEnterpriseCurrency for the Order element from the values of
	 * the HeaderPriceSummaryInEntCurrency object.
	 * 
	 * @param oEnv
	 * @param root
	 */

	private void appendPriceInfoInEntCurrency(YFSContext oEnv, YFCElement root) {

		YFCElement priceElement;

		priceElement = root.getOwnerDocument().createElement(
				"PriceInfoInEnterpriseCurrency");

		priceElement.setAttribute("Currency",
				this.getCurrency());
		priceElement.setAttribute("EnterpriseCurrency",
				this.getEnterprise_Currency());

		priceElement
				.setAttribute(
						"ReportingConversionDate",
						this.oHeaderPriceSummaryInEntCurrency.ReportingConversionDate);

		// The conversion rate is formatted without roundOff, while every amount is rounded before
		// locale formatting.
		priceElement
				.setAttribute(
						"ReportingConversionRate",
						YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),
								this.oHeaderPriceSummaryInEntCurrency.dReportingConversionRate));
		priceElement.setAttribute("TotalAmount", YFCI18NUtils
				.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
						this.oHeaderPriceSummaryInEntCurrency.dTotalAmount)));
		root.appendChild(priceElement);

	}

	/**
	 * appendOverallTotalsInEntCurrency
	 * 
	 * This api will generate the OverallTotalsInEnterpriseCurrency for the
	 * YFS_Order_Header element from the values of the
	 * HeaderPriceSummaryInEntCurrency object.
	 * 
	 * @param oEnv
	 * @param root
	 */

	private void appendOverallTotalsInEntCurrency(YFSContext oEnv,
			YFCElement root) {

		YFCElement priceElement;
		priceElement = root.getOwnerDocument().createElement(
				"OverallTotalsInEnterpriseCurrency");

		priceElement.setAttribute(
				"HdrDiscount", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallHdrDiscount)));

		priceElement.setAttribute(
				"HdrCharges", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallHdrCharges)));

		priceElement.setAttribute("HdrTax",
				YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
						this.oHeaderPriceSummaryInEntCurrency.dOverallHdrTax)));

		priceElement.setAttribute("HdrTotal",
				YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
						this.oHeaderPriceSummaryInEntCurrency.dOverallHdrTotal)));

		priceElement.setAttribute(
				"GrandDiscount", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallGrandDiscount)));

		priceElement
				.setAttribute(
						"GrandCharges",
						YFCI18NUtils
								.getFormattedDouble(
										oEnv.getYFCLocale(),
										YFCDoubleUtils
												.roundOff(this.oHeaderPriceSummaryInEntCurrency.dOverallGrandCharges)));

		priceElement.setAttribute(
				"GrandTax", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallGrandTax)));

		priceElement.setAttribute(
				"GrandTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallGrandTotal)));

		priceElement.setAttribute(
				"LineSubTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dOverallLineSubTotal)));

		root.appendChild(priceElement);

	}

	/**
	 * appendRemainingTotalsInEntCurrency
	 * 
	 * This api will generate the RemainingTotalsInEnterpriseCurrency for the
	 * YFS_Order_Header element from the values of the
	 * HeaderPriceSummaryInEntCurrency object.
	 * 
	 * 
	 * @param oEnv
	 * @param root
	 */

	private void appendRemainingTotalsInEntCurrency(YFSContext oEnv,
			YFCElement root) {

		YFCElement priceElement;

		priceElement = root.getOwnerDocument().createElement(
				"RemainingTotalsInEnterpriseCurrency");

		priceElement
				.setAttribute(
						"HdrDiscount",
						YFCI18NUtils
								.getFormattedDouble(
										oEnv.getYFCLocale(),
										YFCDoubleUtils
												.roundOff(this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrDiscount)));

		priceElement.setAttribute(
				"HdrCharges", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrCharges)));

		priceElement.setAttribute(
				"HdrTax", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrTax)));

		priceElement.setAttribute(
				"HdrTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingHdrTotal)));

		priceElement
				.setAttribute("GrandDiscount", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandDiscount)));

		priceElement.setAttribute(
				"GrandCharges", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandCharges)));

		priceElement.setAttribute(
				"GrandTax", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandTax)));

		priceElement.setAttribute(
				"GrandTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingGrandTotal)));

		priceElement.setAttribute(
				"LineSubTotal", YFCI18NUtils
						.getFormattedDouble(oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(
								this.oHeaderPriceSummaryInEntCurrency.dRemainingLineSubTotal)));

		root.appendChild(priceElement);

	}

	/**
	 * @param orderNode order element holding the AdditionalAddresses element.
	 * @param eTemplate template element passed by client.
	 * 
	 *      Calculates Number of Additional Addresses and sets the value against
	 *      attribute NumberOfAdditionalAddresses
	 */
	private void setNoOfAdditionalAddresses(YFCElement orderNode,
			YFCElement eTemplate) {

		YFCElement oAdditionalAddresses = orderNode
				.getChildElement("AdditionalAddresses");

		if (oAdditionalAddresses != null
				&& eTemplate
						.hasAttribute("NumberOfAdditionalAddresses")) {

			int len = oAdditionalAddresses.getElementsByTagName(
					"AdditionalAddress").getLength();
			oAdditionalAddresses.setAttribute(
					"NumberOfAdditionalAddresses",
					len);
		}
	}

	/**
	 * This flattens each References element. Every child of its ReferenceList elements is copied
	 * up into References, and the ReferenceList elements are then passed to removeList.
	 * getElementsByTagName matches at any depth.
	 */
	private void transformReferenceForGetXML(YFCElement root,
			YFCElement template) {
		YFCNodeList refRoot = root
				.getElementsByTagName("References");
		for (int i = 0; i < refRoot.getLength(); i++) {
			YFCElement ele = (YFCElement) refRoot.item(i);
			YFCNodeList eTemp = ele
					.getElementsByTagName("ReferenceList");
			for (int k = 0; k < eTemp.getLength(); k++) {
				YFCElement obj = (YFCElement) eTemp.item(k);

				if (!(obj == null)) {// If information on the child nodes is
					// present
					YFCNodeList refChild = obj.getChildNodes();
					for (int j = 0; j < refChild.getLength(); j++) {
						// The cast assumes every child node of a ReferenceList is an element.
						YFCElement eRef = (YFCElement) refChild.item(j);
						// cloneNode(false) copies the reference element and its attributes only,
						// without its own children.
						ele.appendChild(eRef.cloneNode(false));
					}
				}
			}
			removeList(ele, eTemp);
		}

	}

	/**
	 * A null template means every ScacAndService attribute is written.
	 */
	private void appendScacAndService(YFSContext oEnv, YFCElement root,
			YFCElement template) {
		String sScac = getScac();
		String sServiceName = getCarrier_Service_Code();
		// append ScacAndService here.
		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(
				oEnv, sScac, sServiceName);
		if (obj != null) {
			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceKey")))
				root.setAttribute("ScacAndServiceKey",
						obj.getScac_And_Service_Key());

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndService")))
				root
						.setAttribute("ScacAndService",
								obj.getScac_And_Service());

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceDesc")))
				root.setAttribute(
						"ScacAndServiceDesc", obj
								.getScac_And_Service_Desc());
		} else {
			// When no record matches the SCAC and carrier service code, the asked-for attributes
			// are still written, as empty strings.
			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceKey")))
				root.setAttribute("ScacAndServiceKey",
						"");

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndService")))
				root.setAttribute("ScacAndService", "");

			if ((template == null)
					|| (template
							.hasAttribute("ScacAndServiceDesc")))
				root.setAttribute(
						"ScacAndServiceDesc", "");
		}
	}

	/**
	 * @param oEnv
	 * @param root
	 * @param templateChargeTransactions
	 * 
	 *            Lets YFSRequestCollection modify the ChargeTransactionDetails
	 *            element of the output, if there is one.
	 */
	private void appendChargeTransactionDetails(YFSContext oEnv,
			YFCElement root, YFCElement templateChargeTransactions) {
		// Nothing is done unless the output already holds a ChargeTransactionDetails element.
		// YFSRequestCollection changes that element in place.
		YFCElement chargeTransactionsNode = root
				.getChildElement("ChargeTransactionDetails");
		if (chargeTransactionsNode != null) {
			YFSRequestCollection obj = new YFSRequestCollection();
			obj.modifyChargeTransactionDetailsElement(oEnv, this,
					chargeTransactionsNode, templateChargeTransactions);
		}
	}

	/**
	 * @param oEnv
	 * @param root
	 * @param oTemplateOrderLineStatus
	 * 
	 * Adds an OrderStatuses element to the Order Document, with one node for
	 * each order_release_status record held in colHeaderStatus.
	 */
	private void appendOrderStatusNodes(YFSContext oEnv, YFCElement root,
			YFCElement oTemplateOrderLineStatus) {
		cat.beginTimer("appendOrderStatusNodes");
		YFCElement eStatuses = root.getOwnerDocument().createElement(
				"OrderStatuses");

		if (colHeaderStatus != null) {
			// The process type is looked up once for the order and reused for every status
			// description.
			String sProcessType = getFulfillmentProcessType(oEnv);

			for (int x = 0; x < colHeaderStatus.size(); x++) {
				YFS_Order_Release_Status oOrdLineStat = null;
				YFCElement tmpNode = null;
				oOrdLineStat = (YFS_Order_Release_Status) colHeaderStatus
						.get(x);
				tmpNode = oOrdLineStat.getXML(root.getOwnerDocument(),
						oTemplateOrderLineStatus);

				// A null template means StatusDescription is always added.
				if ((oTemplateOrderLineStatus == null)
						|| (oTemplateOrderLineStatus
								.hasAttribute("StatusDescription"))) {

					// StringHolder serves as an out parameter; getStatusDescFromStatus writes the
					// description into sStatusDesc.value.
					StringHolder sStatus = new StringHolder();
					sStatus.value = oOrdLineStat.getStatus();
					StringHolder sStatusDesc = new StringHolder();
					YFSBusinessCommon.getStatusDescFromStatus(oEnv, sStatus.value,
							sProcessType, sStatusDesc);
					tmpNode.setAttribute("StatusDescription",
							sStatusDesc.value);
				}
				// appended the OrderRelease Status Information to the document
				// in the
				// form of OrderStatus
				eStatuses.appendChild(tmpNode);
			}// for
		}// if(colHeaderStatus != null)...

		root.appendChild(eStatuses);
		cat.endTimer("appendOrderStatusNodes");

	}


	/**
	 * Writes the status attributes only when colHeaderStatus has entries. A null template writes
	 * every attribute, and otherwise only the attributes the template names are written.
	 */
	private void appendOrderStatus(YFSContext oEnv, YFCElement elemTemplate, YFCElement elemOrder) {
		cat.beginTimer("appendOrderStatus");
		if ((colHeaderStatus != null) && (colHeaderStatus.size() > 0)) {

			StringHolder sStatusPreFix = new StringHolder();
			StringHolder sMinStatus = new StringHolder();
			StringHolder sMaxStatus = new StringHolder();

			// get the min, max status, and the prefix of the order status
			// like 'Partially', if there is single status, the prefix will be blank
			/*************************
			 * First call this method to get your max, min and prefix string
			 *
			 *************************/
			getMinMaxStatus(sMinStatus, sMaxStatus, sStatusPreFix);

			String sProcessType = getFulfillmentProcessType(oEnv);
			
			// append attributes of Status related to the fulfillment process type
			StringHolder sMaxStatusDesc = new StringHolder();			
			YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMaxStatus.value, sProcessType, sMaxStatusDesc);
	
			StringHolder sMinStatusDesc = new StringHolder();			
			YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMinStatus.value, sProcessType, sMinStatusDesc);							
			if ((elemTemplate == null) || elemTemplate.hasAttribute("Status")) {
				String sStatus = sMaxStatusDesc.value;

				/*************************
				 * Then check here, if the prefix is NOT a void... set the Status cumulatively.
				 *
				 *************************/

				if (!YFCCommon.isVoid(sStatusPreFix.value)) {
					// A non-void prefix means the order holds more than one live status, so the
					// max description is turned into its partial form.
					sStatus = YFSBusinessCommon.getPartialStatus(oEnv, sMaxStatusDesc);
				}
				elemOrder.setAttribute("Status", sStatus);
			}

			if ((elemTemplate == null) || elemTemplate.hasAttribute("MultipleStatusesExist")) {
				/*************************
				 * Last check if Multiple statuses exist... then Y else N
				 *
				 *************************/
				if (!YFCCommon.isVoid(sStatusPreFix.value)) {
					elemOrder.setAttribute("MultipleStatusesExist", "Y");
				} else {
					elemOrder.setAttribute("MultipleStatusesExist", "N");
				}
			}

			if ((elemTemplate == null) || elemTemplate.hasAttribute("MaxOrderStatus")) {
				elemOrder.setAttribute("MaxOrderStatus", sMaxStatus.value);
			}
			if ((elemTemplate == null) || elemTemplate.hasAttribute("MaxOrderStatusDesc")) {
				elemOrder.setAttribute("MaxOrderStatusDesc",sMaxStatusDesc.value);
			}
			if ((elemTemplate == null) || elemTemplate.hasAttribute("MinOrderStatus")) {
				elemOrder.setAttribute("MinOrderStatus", sMinStatus.value);
			}
			if ((elemTemplate == null) || elemTemplate.hasAttribute("MinOrderStatusDesc")) {
				elemOrder.setAttribute("MinOrderStatusDesc", sMinStatusDesc.value);
			}
		}
		cat.endTimer("appendOrderStatus");
	}

	/**
	 * Statuses are compared as strings by YFCUtils.compareStrings, starting from the sentinels "0"
	 * for max and "99999999999" for min. 1400 and 9100 are skipped, and statuses starting with
	 * 9000 are cancelled and tracked apart. Example: 1100 and 3200 give min 1100, max 3200 and
	 * prefix "Partially ".
	 */
	private void getMinMaxStatus(StringHolder sMinStatus, StringHolder sMaxStatus, StringHolder sStatusPreFix) {
		cat.beginTimer("getMinMaxStatus");
		sStatusPreFix.value = " ";
		sMaxStatus.value = "0";
		sMinStatus.value = "99999999999"; // initialise them

		// For cancelled status.
		StringHolder sCancelledStatus = new StringHolder();
		sCancelledStatus.value = "9000";

		if (colHeaderStatus != null) {
		List aOrderSts = colHeaderStatus;
		if (aOrderSts.size() > 0) {
			String sInitialStatus = "";
			boolean bCancelledOrder = false;
			boolean bOtherThanCancelledOrder = false;
			for (int i = 0; i < aOrderSts.size(); i++) {
				YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) aOrderSts.get(i);

				if (YFCUtils.equals(oOrdStat.getStatus(), "1400")) {
					continue;
				}

				// Cancelled statuses never change min, max or the prefix. Only the highest one is
				// kept, for use when nothing else remains.
				if (oOrdStat.getStatus().startsWith("9000")) {
					bCancelledOrder = true;
					// Keep track of max cancelled.
					if (YFCUtils.compareStrings(oOrdStat.getStatus(), sCancelledStatus.value) > 0) {
						sCancelledStatus.value = oOrdStat.getStatus();
					}
				} else if (YFCUtils.equals(oOrdStat.getStatus(), "9100")) {
					continue;
				} else {
					// The first non-cancelled status is the reference. Any later status that
					// differs from it marks the order as partial.
					if (!bOtherThanCancelledOrder) {
						sInitialStatus = oOrdStat.getStatus();
					}
					bOtherThanCancelledOrder = true;
					if (!YFCUtils.equals(oOrdStat.getStatus(), sInitialStatus)) {
						sStatusPreFix.value = "Partially ";
					}
					// 3700.01 and 3700.02 rank above 3700.7777 for max, whatever the string order
					// says. Both branches must keep this rule or the max can flip with list order.
					if (YFCUtils.compareStrings(oOrdStat.getStatus(), sMaxStatus.value) > 0) {
						// a 3700.7777 status does not replace a 3700.01 or 3700.02 max status
						if (!(oOrdStat.getStatus().startsWith("3700.7777")
								&& (sMaxStatus.value.startsWith("3700.01") || sMaxStatus.value.startsWith("3700.02")))) {
							sMaxStatus.value = oOrdStat.getStatus();
						}
					} else {
						// a 3700.01 or 3700.02 status replaces a 3700.7777 max status
						if ((oOrdStat.getStatus().startsWith("3700.01")
								|| oOrdStat.getStatus().startsWith("3700.02"))
								&& sMaxStatus.value.startsWith("3700.7777")) {
							sMaxStatus.value = oOrdStat.getStatus();
						}
					}
					// This mirrors the max rule: 3700.7777 ranks below 3700.01 and 3700.02 for
					// min.
					if (YFCUtils.compareStrings(oOrdStat.getStatus(), sMinStatus.value) < 0) {
						// a 3700.01 or 3700.02 status does not replace a 3700.7777 min status
						if (!((oOrdStat.getStatus().startsWith("3700.01")
								|| oOrdStat.getStatus().startsWith("3700.02"))
								&& sMinStatus.value.startsWith("3700.7777"))) {
							sMinStatus.value = oOrdStat.getStatus();
						}
					} else {
						// a 3700.7777 status replaces a 3700.01 or 3700.02 min status
						if (oOrdStat.getStatus().startsWith("3700.7777")
								&& (sMinStatus.value.startsWith("3700.01") || sMinStatus.value.startsWith("3700.02"))) {
							sMinStatus.value = oOrdStat.getStatus();
						}
					}
				}
			}

			// If the order has only cancelled statuses, the max cancelled
			// status is used as the max status.
			if (bCancelledOrder && !bOtherThanCancelledOrder) {
				sMaxStatus.value = sCancelledStatus.value;
			}

			// The min sentinel survives when no status counted, so min falls back to max. If every
			// status was skipped, both stay "0" and become empty below.
			if (YFCUtils.equals(sMinStatus.value, "99999999999")) {
				sMinStatus.value = sMaxStatus.value;
			}
		}
		}
		// The "0" sentinel is never returned. Callers get an empty string instead.
		if (YFCUtils.equals(sMaxStatus.value, "0")) {
			sMaxStatus.value = "";
		}
		if (YFCUtils.equals(sMinStatus.value, "0")) {
			sMinStatus.value = "";
		}
		cat.endTimer("getMinMaxStatus");
	}
	
	@Override
	public void syncActualDatesforExistingRecords(YTimestamp actualShipDate, YTimestamp actualDeliveryDate) {

	    List orderDates = getOrderDateList();
		for(Iterator i=orderDates.iterator(); i.hasNext();) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			if (oOrderDate.getOrder_Date_Key() != null) {
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
			    	// MIN dates keep the earliest value. The low timestamp counts as unset and is
			    	// always replaced.
			    	if(!(YFCCommon.equals(actualShipDate, YTimestamp.getHighTimestamp())) &&
			    			(actualShipDate.lt(oOrderDate.getActual_Date(), false) || YFCCommon.equals(oOrderDate.getActual_Date(), YTimestamp.getLowTimestamp())))		  		
			    	  oOrderDate.setActual_Date(actualShipDate);			    
			    }
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
			    	// MAX dates keep the latest value, and an equal value is written again.
			    	if(!(YFCCommon.equals(actualShipDate, YTimestamp.getHighTimestamp())) &&
			    			!(actualShipDate.lt(oOrderDate.getActual_Date(), false))) 
			    		oOrderDate.setActual_Date(actualShipDate);			    
			    }
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
			    	if(!(YFCCommon.equals(actualDeliveryDate, YTimestamp.getHighTimestamp())) &&
			    			(actualDeliveryDate.lt(oOrderDate.getActual_Date(), false) || YFCCommon.equals(oOrderDate.getActual_Date(), YTimestamp.getLowTimestamp())))		  		
			    	    oOrderDate.setActual_Date(actualDeliveryDate);			    
			    }
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
			    	if(!(YFCCommon.equals(actualDeliveryDate, YTimestamp.getHighTimestamp())) &&
			    			!(actualDeliveryDate.lt(oOrderDate.getActual_Date(), false))) 
			    		oOrderDate.setActual_Date(actualDeliveryDate);			    
			    }
			    oOrderDate.update();
			}
		}
	}
	
	/**
	 * A null template or one with no attributes includes every optional attribute. The base header
	 * and grand totals are written in every case.
	 */
	private void appendOverallTotalsNode(YFSContext oEnv, YFCElement elemOrder, YFCElement elemTemplate) {

		boolean bincludeAll = (elemTemplate == null) || (elemTemplate.getAttributes().size() == 0); 
		
		YFSHeaderPriceSummary oHeaderPrice = getHeaderPriceSummaryFromCache(oEnv);
	
		YFCElement priceElement = elemOrder.getOwnerDocument().createElement("OverallTotals");
	
		priceElement.setAttribute("HdrDiscount", this.getDiscount());
		priceElement.setAttribute("HdrTax", this.getTax());
		priceElement.setAttribute("HdrCharges", this.getOtherChargesNoDiscount());
		priceElement.setAttribute("HdrTotal", this.getHeaderOnlyTotal());
	
		priceElement.setAttribute("GrandTax", this.getGrandTax());
		priceElement.setAttribute("GrandTotal", this.getTotal_Amount());
		priceElement.setAttribute("GrandCharges", this.getGrandOtherChargesNoDiscount());
		priceElement.setAttribute("GrandDiscount", this.getGrandDiscount());
		priceElement.setAttribute("LineSubTotal", this.getGrandLineSubTotal());
		if (bincludeAll || elemTemplate.hasAttribute("ManualDiscountPercentage")) {
			priceElement.setAttribute("ManualDiscountPercentage", this.getManual_Discount_Percentage());
		}
		if (bincludeAll || elemTemplate.hasAttribute("PercentProfitMargin"))
		{
			Double dPMarginPer = this.getProfitMargin();
			if (dPMarginPer != null) {
				priceElement.setAttribute("PercentProfitMargin", dPMarginPer);
			}
		}
		//selective template
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingCharges")) {
			// With no cached price summary, the shipping amounts are written as 0.0 rather than
			// left out.
			priceElement.setAttribute("HdrShippingCharges", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingCharges : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingDiscount")) {
			priceElement.setAttribute("HdrShippingDiscount", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingDiscount : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingBaseCharge")) {
			priceElement.setAttribute("HdrShippingBaseCharge", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingActualCharge : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingTotal")) {
			priceElement.setAttribute("HdrShippingTotal", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingTotal : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingCharges")) {
			priceElement.setAttribute("GrandShippingCharges", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingCharges : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingDiscount")) {
			priceElement.setAttribute("GrandShippingDiscount", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingDiscount : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingBaseCharge")) {
			priceElement.setAttribute("GrandShippingBaseCharge", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingActualCharge : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingTotal")) {
			priceElement.setAttribute("GrandShippingTotal", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingTotal : 0.0D));
		}
		// Charge totals are built only when the template has an OverallChargeTotals child. A null
		// template never gets them.
		YFCElement tmpOverallChargeTotals = (elemTemplate != null) ? elemTemplate.getChildElement("OverallChargeTotals") : null;
		if(tmpOverallChargeTotals != null) {
			OMPChargeOverallTotals totals = YFSCharge.calcOverallChargeTotals(oEnv, this, false);
			YFCElement elemOverallChargeTotals = totals.getXML(elemOrder.getOwnerDocument(), tmpOverallChargeTotals, "OverallChargeTotal");
			priceElement.appendChild(elemOverallChargeTotals);
		}	
		elemOrder.appendChild(priceElement);
	}

	private void appendOverallChargeTotalsElement(YFSContext ctx, YFCElement elemList, YFCElement tmpList) {
	}

	
	private void appendInvoicedTotalsNode(YFSContext oEnv, YFCElement elemOrder) {

		YFCElement priceElement = elemOrder.getOwnerDocument().createElement("InvoicedTotals");

		// The return value is not used here. The call runs before the invoiced getters are read.
		getHeaderPriceSummaryFromCache(oEnv);
		priceElement.setAttribute("HdrDiscount", this.getInvoicedDiscount());
		priceElement.setAttribute("HdrTax", this.getInvoicedTax());
		priceElement.setAttribute("HdrCharges", this.getInvoicedOtherChargesNoDiscount());
		priceElement.setAttribute("HdrTotal", this.getInvoicedHeaderOnlyTotal());

		priceElement.setAttribute("GrandTax", this.getInvoicedGrandTax());
		priceElement.setAttribute("GrandTotal", this.getInvoicedGrandAmount());
		priceElement.setAttribute("GrandCharges", this.getInvoicedGrandOtherChargesNoDiscount());
		priceElement.setAttribute("GrandDiscount", this.getInvoicedGrandDiscount());
		priceElement.setAttribute("LineSubTotal", this.getInvoicedGrandLineSubTotal());

		elemOrder.appendChild(priceElement);
	}

	private void appendRemainingTotalsNode(YFSContext oEnv, YFCElement elemOrder) {

		YFCElement priceElement = elemOrder.getOwnerDocument().createElement("RemainingTotals");

		// The return value is not used here. The call runs before the remaining getters are read.
		getHeaderPriceSummaryFromCache(oEnv);
		priceElement.setAttribute("HdrDiscount", this.getRemainingDiscount());
		priceElement.setAttribute("HdrTax", this.getRemainingTax());
		priceElement.setAttribute("HdrCharges", this.getRemainingOtherChargesNoDiscount());
		priceElement.setAttribute("HdrTotal", this.getRemainingHeaderOnlyTotal());

		priceElement.setAttribute("GrandTax", this.getRemainingGrandTax());
		priceElement.setAttribute("GrandTotal", this.getRemainingGrandAmount());
		priceElement.setAttribute("GrandCharges", this.getRemainingGrandOtherChargesNoDiscount());
		priceElement.setAttribute("GrandDiscount", this.getRemainingGrandDiscount());
		priceElement.setAttribute("LineSubTotal", this.getRemainingGrandLineSubTotal());

		elemOrder.appendChild(priceElement);
	}

	public YFCElement getModificationsElement(YFCDocument aDoc) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		YFCElement modElm = null;

		// Get the order statuses; without any, the created status is used
		List ordStsList = getStatusCollection();

		if (ordStsList.size() > 0) {
			modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv, this, null, aDoc, "ORDER",
					this.getEnterprise_Key(), this.getDocument_Type(), "ORDER_FULFILLMENT", ordStsList);
		} else {
			List col = new ArrayList();
			YFS_Order_Release_Status o = YFS_Order_Release_Status.newInstance(oEnv);
			cat.debug("Setting status to:1000");
			o.setStatus("1000");
			col.add(o);
			modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv, this, null, aDoc, "ORDER",
					this.getEnterprise_Key(), this.getDocument_Type(), "ORDER_FULFILLMENT", col);
		}
		return modElm;
	}

	/**
	 * Removes from the end until the list is empty. The loop only ends if nodeList shrinks as
	 * children are removed from ele.
	 */
	private void removeList(YFCElement ele, YFCNodeList nodeList) {
		// remove all elements for the passed in list
		int k = nodeList.getLength();
		while (nodeList.getLength() > 0) {
			k = nodeList.getLength() - 1;
			YFCNode ele1 = nodeList.item(k);
			ele.removeChild(ele1);
		}
	}

	private String action = null;

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String s) {
		action = s;
	}

	private YFS_Customer_Contact oBuyerContact = null;
	private boolean isBuyerContactLoaded = false;
	
	/**
	 * The contact loads lazily on first call. After that the cached value, even null, is returned
	 * without another lookup.
	 */
	@Override
	public YFS_Customer_Contact getBuyerContact() {
		if(!isBuyerContactLoaded) loadBuyerContact();
		return oBuyerContact;
	}
	
	/**
	 * Marks the contact as loaded, so a value set here, including null, is never replaced by a
	 * lookup.
	 */
	public void setBuyerContact(YFS_Customer_Contact oContact) {
		oBuyerContact = oContact;
		isBuyerContactLoaded = true;
	}

	protected void loadBuyerContact() {
		YFS_Customer oCustomer = this.getCustomer();
		
		if(oCustomer != null) {
		    YFS_Customer_Contact oContact = null;
			YFS_Customer_Contact oUserIdContact = null;
			// When both the contact id and the buyer user id are set, both lookups must find the
			// same contact key, or the buyer contact becomes null.
			if (!YFCCommon.isVoid(this.getCustomer_Contact_ID()) && 
				!YFCCommon.isVoid(this.getBuyer_User_Id())) {
				/* customer contact id and buyer user id are both present; use both to get a unique customer contact.
				 * The contact found by customer contact id and the contact found by buyer user id
				 * must both exist and be the same contact, else there is no match.
				 */
				oContact = oCustomer.getCustomerContactForId(this.getCustomer_Contact_ID());
				oUserIdContact = oCustomer.getCustomerContactForUser(this.getBuyer_User_Id());
				// The first three checks make sure neither contact is void before the key
				// comparison reads both.
				if((YFCCommon.isVoid(oContact) && YFCCommon.isVoid(oUserIdContact)) ||
					(YFCCommon.isVoid(oContact) && !YFCCommon.isVoid(oUserIdContact)) ||
					(!YFCCommon.isVoid(oContact) && YFCCommon.isVoid(oUserIdContact))||
					(!YFCCommon.equals(oUserIdContact.getCustomer_Contact_Key(),
									   oContact.getCustomer_Contact_Key()))) {
					this.setBuyerContact(null);
				} else {
					this.setBuyerContact(oContact);
				}	
			} else if (!YFCCommon.isVoid(this.getCustomer_Contact_ID())) {
				// if its set, ONLY get contact by customer_contact_id, dont bother with user id
				oContact = oCustomer.getCustomerContactForId(this.getCustomer_Contact_ID());
				this.setBuyerContact(oContact);
			} else if (!YFCCommon.isVoid(this.getBuyer_User_Id())) {
				// if its set, ONLY get contact by user_id, dont bother with customer_contact_id
				oContact = oCustomer.getCustomerContactForUser(this.getBuyer_User_Id());
				this.setBuyerContact(oContact);
			}
		} else {
			this.setBuyerContact(null);
		}
		// This runs even when neither id is set and the contact is left as it was, so the lookup
		// is not repeated.
		isBuyerContactLoaded = true;
	}


	private String sReference1 = null;

	private String sReference2 = null;

	private String sReference3 = null;

	private String sReference4 = null;

	private String sAuditTxnId = null;

	private String sReasonCode = null;

	private String sReasonText = null;

	@Override
	public String getReference1() {
		return sReference1;
	}

	@Override
	public void setReference1(String s) {
		sReference1 = s;
	}

	@Override
	public String getReference2() {
		return sReference2;
	}

	@Override
	public void setReference2(String s) {
		sReference2 = s;
	}

	@Override
	public String getReference3() {
		return sReference3;
	}

	@Override
	public void setReference3(String s) {
		sReference3 = s;
	}

	@Override
	public String getReference4() {
		return sReference4;
	}

	@Override
	public void setReference4(String s) {
		sReference4 = s;
	}

	@Override
	public String getAuditTxnId() {
		return sAuditTxnId;
	}

	@Override
	public void setAuditTxnId(String s) {
		sAuditTxnId = s;
	}

	@Override
	public String getReasonCode() {
		return sReasonCode;
	}

	@Override
	public void setReasonCode(String s) {
		sReasonCode = s;
	}

	@Override
	public String getReasonText() {
		return sReasonText;
	}

	@Override
	public void setReasonText(String s) {
		sReasonText = s;
	}


	boolean bPaymentStatusSet = false;

	/**
	 * Every AnswerSet child must carry PersonInfoKey, or the read fails with OMP73_10000 before
	 * the base class reads anything. Children with other tag names are not checked.
	 */
	protected void readAnswerSetsXML(YFCElement anElement, YFS_Order_HeaderBase aOrder) {
		YFCElement AnswerSetListElement = anElement.getChildElement("AnswerSets");
		if (AnswerSetListElement != null) {
			Iterator<YFCElement> i = AnswerSetListElement.getChildren();
			while (i.hasNext()) {
				YFCElement AnswerSetElement = (YFCElement) i.next();
				if ((AnswerSetElement.getTagName().equals("AnswerSet")) &&
					!(AnswerSetElement.hasAttribute("PersonInfoKey"))) {
					YFCException ex = new YFCException("OMP73_10000");
					throw ex;
				}
			}
		}
		super.readAnswerSetsXML(anElement, aOrder);
	}

	/**
	 * Builds header charges from HeaderCharges/HeaderCharge and merges them into the stored
	 * charges. Reset="Y" is passed through to the merge. With no HeaderCharges element nothing is
	 * merged. An empty HeaderCharges still merges an empty list, unlike taxes.
	 */
	private void setModifiedChargeList(YFCElement element)
	{
		cat.debug("<----------------- begin setModifiedChargeList ------------------>");
		YFCElement eHeaderCharges = element.getChildElement("HeaderCharges");
		List colModifiedCharge = new ArrayList();
		if (eHeaderCharges != null)
		{
            boolean bReset = false;

            if (YFCObject.equals(eHeaderCharges.getAttribute("Reset"), "Y"))
            {
                bReset = true;
            }

			cat.debug("<----------------- eHeaderCharges != null ------------------>");
			YFCNodeList eChargeList = eHeaderCharges.getElementsByTagName("HeaderCharge");
			if (eChargeList == null)
			    return;
			cat.debug("<----------------- eChargeList.size(): " + eChargeList.getLength());
			Set colUniqueCharges = new HashSet();
			for (int i=0;i<eChargeList.getLength();i++)
			{
				YFCElement eCharge = (YFCElement)eChargeList.item(i);
				YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance((YFSContext)getDBContext());
				oCharge.readXML(eCharge);
				oCharge.setAttribute("XMLRead", eCharge);
				String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey))
				{
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext)getDBContext(), sChargeNameKey);
					oCharge.setCharge_Name(oChargeName.getCharge_Name());
					oCharge.setCharge_Category(oChargeName.getCharge_Category());
				}
				// Name and category are taken after the ChargeNameKey lookup has overwritten them.
				// A charge given by key and another given by name can therefore collide. For
				// example, two entries that both resolve to "Shipping::Freight" raise YFS10332 for
				// the whole order.
				String uniqueKey = oCharge.getCharge_Name()+"::"+oCharge.getCharge_Category();
				if (colUniqueCharges.contains(uniqueKey))
				{
					YFCException ex = new YFCException("YFS10332");
					ex.setAttribute("OrderHeaderKey",getOrder_Header_Key());
					ex.setAttribute("OrderNo",getOrder_No());
					ex.setAttribute("EnterpriseCode",getEnterprise_Key());
					ex.setAttribute("DocumentType",getDocument_Type());
					ex.setAttribute("ChargeName",oCharge.getCharge_Name());
					ex.setAttribute("ChargeCategory",oCharge.getCharge_Category());
					throw ex;
				}
				colUniqueCharges.add(uniqueKey);
				colModifiedCharge.add(oCharge);
			}
			cat.debug("<----------------- colModifiedCharge.size(): " + colModifiedCharge.size());
			YFSCharge.matchAndUpdateHeaderCharges((YFSContext)getDBContext(), getOrder_Header_Key(), "ORD", getCharges((YFSContext)getDBContext(),false), colModifiedCharge,bReset);
		}
	}

	/**
	 * Unlike charges, an empty HeaderTaxes returns before the merge, and taxes get no duplicate
	 * check. The flag stays TRUE only when at least one HeaderTax was read, so later steps can
	 * tell "no taxes sent" from "taxes sent".
	 */
	private void setModifiedTaxList(YFCElement element)
	{
		cat.debug("<----------------- begin setModifiedTaxList ------------------>");
		YFCElement eHeaderTaxes = element.getChildElement("HeaderTaxes");
		setAttribute("isHeaderTaxesElemPassed", Boolean.FALSE);
		if (eHeaderTaxes != null)
		{
			List colModifiedTax = new ArrayList();
			YFCNodeList eTaxList = eHeaderTaxes.getElementsByTagName("HeaderTax");
			if (eTaxList == null || eTaxList.getLength() == 0)
			    return;

			setAttribute("isHeaderTaxesElemPassed", Boolean.TRUE);
			for (int i=0;i<eTaxList.getLength();i++)
			{
				YFCElement eTax = (YFCElement)eTaxList.item(i);
				YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext)getDBContext());
				oTax.readXML(eTax);
				oTax.setAttribute("XMLRead", eTax);
				String sChargeNameKey = eTax.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey))
				{
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext)getDBContext(), sChargeNameKey);
					oTax.setCharge_Name(oChargeName.getCharge_Name());
					oTax.setCharge_Category(oChargeName.getCharge_Category());
				}
				colModifiedTax.add(oTax);
			}
			YFSCharge.matchAndUpdateTax((YFSContext)getDBContext(), getOrder_Header_Key(), null, "ORD", getTaxes((YFSContext)getDBContext(),false), colModifiedTax, this);
		}
		cat.debug("<----------------- end setModifiedTaxList ------------------>");
	}

	public YFS_Order_Header readXML(YFCElement element)
	{
		setAttribute("IsOrderCreatedFromAnotherOrder", element.getAttribute("IsOrderCreatedFromAnotherOrder", "N"));
		setAttribute("ReplaceBundleCalled", element.getAttribute("ReplaceBundleCalled"));
		setAttribute("CallDelete", element.getAttribute("CallDelete"));
		// The flag is only touched for an explicit Y or N. Any other value leaves what was already
		// set.
		if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "Y"))
    	{
    		setAttribute("SuppressDerivedFromOrderUpdate", "Y");
    	}
    	else if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "N"))
    	{
    		setAttribute("SuppressDerivedFromOrderUpdate", "N");
		}
		if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "Y"))
    	{
    		setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "Y");
    	}
    	else if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "N"))
    	{
    		setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "N");
		}
		setDisplayFutureAuths(YFCCommon.equals(element.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"),"Y"));
		setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));
		setAction(element.getAttribute("Action"));
		//order template: apply the template and push it to the lines
		if (element!=null)
		{
			YFSContext oEnv = (YFSContext)getDBContext();
			YFSPushFromHeader oPush = new YFSPushFromHeader();
			oPush.checkTemplateAndPushToLines(oEnv,this,element);
		}
		YFSManageOrderUtils.setReferences(element, "References", getOrderReferenceList());
		setModifiedChargeList(element);
		setModifiedTaxList(element);
		YFSContext oEnv = (YFSContext)getDBContext();
		YFSBusinessCommon.setSCACAndService(oEnv, element);
		YFSBusinessCommon.resetSCACAndServiceIfRequired(element);
		//If PaymentStatus attr was passed, set this flag to true
		if (!YFCUtils.isVoid(element.getAttribute("PaymentStatus")))
		{
			bPaymentStatusSet = true;
		}
		YFS_Opportunity oOpportunity = YFSManageOrderUtils.getOpportunity(oEnv, element, "Opportunity");
		if (oOpportunity != null)
		{
			setOpportunity_Key(oOpportunity.getOpportunity_Key());
			setOpportunity(oOpportunity);
		}
		//Process for bundle replace
		if (!isNewRecord())
		{
			processForBundleReplace(element);
		}
		// Charges, taxes, references and (for existing orders) bundle replacement are handled
		// before the base read, while the association, relationship and bundle steps below need
		// the lines that the base read loads. Keep this split when reordering.
		YFS_Order_Header o = super.readXML(element);
        readQuoteAndOpportunityXML(oEnv, element, oOpportunity);
        // Applying pending changes means this save is not itself recorded as pending.
        if ("Y".equalsIgnoreCase(getApply_Pending_Changes()))
        {
        	setRecord_Pending_Change("N");
        }
		// read prodservassoc data
        setLineKeysOnAssociationElements(oEnv, element);
		super.readProductServiceAssocsXML(element, o);
		pushProdServAssocToOrderLine(oEnv, true);
		// read relation data
		setLineKeysOnRelationElements(oEnv, element);
		super.readOrderLineRelationshipsXML(element, o);
		pushOrderLineRelationshipToOrderLine(oEnv, true);
		setLineKeysForBundleParents(oEnv);
		// The circular check runs only after every parent key has been resolved above, so it sees
		// the new bundle structure.
		checkBundleCircularDependency(oEnv);
		pushBundleParentFlagToLines(true);
		setQuantityOnBundleComponents();
		pushOrderOverrideToLines();

		setReference1(element.getAttribute("ModificationReference1"));
		setReference2(element.getAttribute("ModificationReference2"));
		setReference3(element.getAttribute("ModificationReference3"));
		setReference4(element.getAttribute("ModificationReference4"));
		setAuditTxnId(element.getAttribute("AuditTransactionId"));
		setReasonCode(element.getAttribute("ModificationReasonCode"));
		setReasonText(element.getAttribute("ModificationReasonText"));
		// When no cancel date is set, it defaults to a far-future date, so the date is never null
		// after a read.
		if(getReq_Cancel_Date() == null) {
			setReq_Cancel_Date(new YFCDate("25000101000000"));
		}
		setSplitLine45Mode(element.getBooleanAttribute("SplitLine45Mode"));
		//Synch Requested Date
		String sSyncDate = "N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", getEnterprise_Key());
		oDataBuf.append("DocumentType", getDocument_Type());
		try
		{
			// Any rule lookup error is treated as "N", so dates are then not synchronized.
			sSyncDate = YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER","SYNCHRONIZE_DATES");
		}
		catch(YFCException ex)
		{sSyncDate="N";}
		if (YFCUtils.equals(sSyncDate, "Y"))
		{
			if (isNewRecord())
			{
				synchRequestedDate();
			}
			else
			{
				synchRequestedDateForExistingRecord();
			}
		}
        synchDepartmentCode();
		// Only a case-insensitive "Y" masks. Anything else, including absence, explicitly sets "N"
		// on every read.
		if (element.hasAttribute("MaskPaymentInfoWhenLoggingAudits") &&
			!YFCCommon.isVoid(element.getAttribute("MaskPaymentInfoWhenLoggingAudits")) &&
				"Y".equalsIgnoreCase(element.getAttribute("MaskPaymentInfoWhenLoggingAudits")))
		{
			setAttribute("MaskPaymentInfoWhenLoggingAudits", "Y");
		}
		else
		{
			setAttribute("MaskPaymentInfoWhenLoggingAudits", "N");
		}

        setDefaultCustomerInformation(element.getAttribute("DefaultCustomerInformation"));

        setAttribute("SkipBOMValidations", element.getAttribute("SkipBOMValidations"));
		return o;
	}



	private void readQuoteAndOpportunityXML(YFSContext oEnv, YFCElement element,
			YFS_Opportunity oOpportunity)
	{
		if (isQuote())
		{
			setDraft_Order_Flag("Y");

			// Expiration handling runs only when the transaction object is present and explicitly
			// false. When it is absent, the step is skipped.
			if (!YFCCommon.isVoid((Object) oEnv.getTxnObject("IgnoreExpirationDateProcessing"))
					&& ((Boolean)oEnv.getTxnObject("IgnoreExpirationDateProcessing")).booleanValue() == false)
			{
		        // A quote given an expiration date without the override flag is treated as
		        // overridden.
		        if (YFCCommon.isVoid(getIs_Expiration_Date_Overridden())
	        			&& !YFCCommon.isVoid(getExpiration_Date()))
	        	{
	        		setIs_Expiration_Date_Overridden("Y");
	        	}
	            if (YFSBusinessCommon.needsExpirationDateComputing(oEnv,
	            		getIs_Expiration_Date_Overridden(), getEnterprise_Code(),
	            		getDocument_Type(), this))
	            {
	            	setExpiration_Date(null);
	            }
	            // An overridden quote that still has no date gets the current database date.
	            if (YFCUtils.equals(getIs_Expiration_Date_Overridden(), "Y")
	            		&& YFCObject.isVoid(getExpiration_Date()))
	            {
	            	setExpiration_Date(oEnv.getDBDate());
	            }
			}
			// A key-based opportunity found here replaces the one read earlier from the
			// Opportunity element. With none at all, a new opportunity dated now is attached, so a
			// quote never leaves without one.
			oOpportunity = YFSManageOrderUtils.getOpportunityWithKey(oEnv, element);
			if (oOpportunity != null)
			{
				setOpportunity_Key(oOpportunity.getOpportunity_Key());
				setOpportunity(oOpportunity);
			}
			if (getOpportunity() == null)
			{
				oOpportunity = YFS_Opportunity.newInstance(oEnv);
				oOpportunity.setOpportunity_Date(getDBContext().getDBDate());
				setOpportunity(oOpportunity);
			}
		}

	}

	/**
	 * Only ever turns the flag on. A later "N" does not reset it on this instance.
	 */
	public void setDefaultCustomerInformation(String s)
    {
        if (!YFCCommon.isVoid(s) && YFCCommon.equals("Y", s))
        {
            bDefaultCustomerInformation = true;
        }
    }

	public boolean defaultCustomerInformation()
	{
	    return bDefaultCustomerInformation;
	}


	/**
	 * Rewrites each relationship element with the resolved parent and child line keys, whatever
	 * identifiers the caller used.
	 */
	private void setLineKeysOnRelationElements(YFSContext oEnv,
			YFCElement element)
	{
		YFS_Order_Line oParentLine = null;
		YFS_Order_Line oChildLine=null;

		YFCElement orderLineRelationshipsElement = element.getChildElement("OrderLineRelationships");
		if(orderLineRelationshipsElement != null)
		{
			Iterator<YFCElement> i = orderLineRelationshipsElement.getChildren();
			while (i.hasNext())
			{
				YFCElement orderLineRelationshipElement = (YFCElement) i.next();
				YFCElement oParentLineElement = orderLineRelationshipElement.getChildElement("ParentLine");
				YFCElement oChildLineElement = orderLineRelationshipElement.getChildElement("ChildLine");
				oParentLine =  getLineFromRelationAttributes(oEnv, oParentLineElement,this);
				oChildLine = getLineFromRelationAttributes(oEnv, oChildLineElement,this);
				orderLineRelationshipElement.setAttribute("ParentOrderLineKey", oParentLine.getOrder_Line_Key());
				orderLineRelationshipElement.setAttribute("ChildOrderLineKey", oChildLine.getOrder_Line_Key());
			}
		}
	}


	/**
	 * Repricing touches only header charges and taxes, with the same rules as a full read.
	 */
	public void readRepricingXML(YFCElement repricing) {
	  	setModifiedChargeList(repricing);
	    setModifiedTaxList(repricing);
	}

	private void setLineKeysOnAssociationElements(YFSContext oEnv,
			YFCElement element)
	{
		// Order lines looked up from the attributes of the ProductLine and ServiceLine elements
		YFS_Order_Line oProductLine = null;
		YFS_Order_Line oServiceLine=null;
		if(element.getChildElement("ProductServiceAssocs") != null)
		{
			YFCElement productServiceAssociationsElement = element.getChildElement("ProductServiceAssocs");
			Iterator<YFCElement> i = productServiceAssociationsElement.getChildren();
			while (i.hasNext())
			{
				YFCElement ProductServiceAssocElement = (YFCElement) i.next();
				YFCElement oProductLineElement = ProductServiceAssocElement.getChildElement("ProductLine");
				YFCElement oServiceLineElement = ProductServiceAssocElement.getChildElement("ServiceLine");
				oProductLine =  getLineFromAssocAttributes(oEnv, oProductLineElement,this);
				oServiceLine = getLineFromAssocAttributes(oEnv, oServiceLineElement,this);
				ProductServiceAssocElement.setAttribute("ProductLineKey", oProductLine.getOrder_Line_Key());
				ProductServiceAssocElement.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			}
		}
	}

	public void setLineKeysForBundleParents(YFSContext oEnv) {
		if (!isOrderLineListLoaded())
            return;

        Iterator itrLines = this.getOrderLineList().iterator();
        while (itrLines.hasNext())
        {
        	YFS_Order_Line oLine = (YFS_Order_Line)itrLines.next();
        	YFCElement eBundle = oLine.getBundleInfo();
        	if (eBundle != null)
        	{
        		// Cleared before processing so the line's bundle info is handled only once.
        		oLine.setBundleInfo(null); //it not required to process for recursive from now, so we can make it null.
        		if ("REMOVE".equals(eBundle.getAttribute("Action")))
				{
					//remove mode
					oLine.setBundle_Parent_Order_Line_Key("x"); //set a placeholder value before clearing the key
					oLine.setBundle_Parent_Order_Line_Key(" ");
					if (oLine.getLineElement() != null)
						oLine.getLineElement().appendChild(eBundle);
				}
				else
				{
					String sLineKey = eBundle.getAttribute("OrderLineKey");
					long iPrimeLineNo = eBundle.getLongAttribute("PrimeLineNo");
					long iSubLineNo = eBundle.getLongAttribute("SubLineNo");
		            String sTransactionalLineId = eBundle.getAttribute("TransactionalLineId");
					YFS_Order_Line oNewBundleParent = null;
	           		// The line is looked up by key, or by prime and sub line numbers when both are
	           		// positive. Only when neither is usable is TransactionalLineId tried, taking
	           		// the first line that matches.
	           		if (!(isVoid(sLineKey) && (iPrimeLineNo <= 0 || iSubLineNo <= 0)))
	           		{
						oNewBundleParent = getOrderLine(oEnv, sLineKey, iPrimeLineNo, iSubLineNo);
	           		}
					else if (!isVoid(sTransactionalLineId))
					{
						Iterator itrTIDLines = this.getOrderLineList().iterator();
		                while (itrTIDLines.hasNext() && oNewBundleParent == null)
		                {
							YFS_Order_Line oTmpLine = (YFS_Order_Line)itrTIDLines.next();
		                    if (sTransactionalLineId.equals(oTmpLine.getTransactional_Line_Id()))
		                    {
		                        oNewBundleParent = oTmpLine;
		                    }
		                }
					}
					// No parent could be resolved by any of the three identifiers, so the whole
					// read fails with YFS10009 carrying all of them.
					if (oNewBundleParent == null)
		            {
		                YFCException ex = new YFCException("YFS10009");
		                ex.setAttribute("OrderLineKey", sLineKey);
		                ex.setAttribute("PrimeLineNo", String.valueOf(iPrimeLineNo));
		                ex.setAttribute("SubLineNo", String.valueOf(iSubLineNo));
		                ex.setAttribute("TransactionalLineId", sTransactionalLineId);
		                throw ex;
		            }
		            // The key is only written when it differs, so an unchanged parent adds no
		            // modification to the line.
		            if (!equals(oLine.getBundle_Parent_Order_Line_Key(),oNewBundleParent.getOrder_Line_Key()))
					{
						oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent.getOrder_Line_Key());
						//Append the correct OrderLineKey as well to the InXML
						eBundle.setAttribute("OrderLineKey", oNewBundleParent.getOrder_Line_Key());
					}
					if (oLine.getLineElement() != null)
						oLine.getLineElement().appendChild(eBundle);
					//reset the isloaded flag so if someone wants the bundlecomponentlinelist, it will get refreshed
					oNewBundleParent.setBundleComponentLineListLoaded(false);
				}
			}
		}
		this.pushBundleParentFlagToLines(true); //now populate the flag on all applicable order lines
	}

	/**
	 * Starts only from top-level parents (parent but not component). Deeper levels are reached by
	 * recursion, so each nested component is visited once from its own parent.
	 */
	public void setQuantityOnBundleComponents()
	{
		if (!isOrderLineListLoaded())
            return;

        Iterator iter = this.getOrderLineList().iterator();
        while (iter.hasNext())
        {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
            if (oLine.isBundleParent() && !oLine.isBundleComponent())
            	setQuantityOnBundleComponentsInIteration(oLine);
		}
	}

	private void setQuantityOnBundleComponentsInIteration(YFS_Order_Line oParent) {
		if (oParent != null)
		{
			Iterator iter = oParent.getBundleComponentLineList().iterator();
			while (iter.hasNext())
	        {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				// Only new components whose ordered quantity was not passed (OrderedQtyPassed="N")
				// are derived. Existing lines keep their stored quantity.
				if (oLine.isNewRecord() &&
					YFCCommon.equals(oLine.getAttribute("OrderedQtyPassed"), "N") &&
					oLine.getKit_Qty() != null &&
					oLine.getBundleParentLine() != null)
				{
					//Components under a new drop ship parent keep the quantity passed in and are not processed further
					if (oLine.getBundleParentLine().isNewRecord() &&
							YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP"))
					{
						continue;
					}
					// Worked example: a component with kit qty 2 under a parent ordered at 3 gets
					// 6. Parents are set before recursing into their components, so a nested
					// component with kit qty 4 under that one gets 24.
					oLine.setOrdered_Qty(oLine.getKit_Qty() * oLine.getBundleParentLine().getOrdered_Qty());
				}
				if (oLine.isBundleParent())
				{
					setQuantityOnBundleComponentsInIteration(oLine);
				}
			}
		}
	}



    /**
     * Query the OrderLineList 
     * @param oEnv the YFSContext object
     * @param element The XML Element Object in which the match conditions are present.
     * @param oOrder the order whose lines are searched
     * @return Object of YFS_Order_Line
     */
    @Override
    public YFS_Order_Line getLineFromAssocAttributes(YFSContext oEnv, YFCElement element, YFS_Order_Header oOrder) {
    	YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;
		if(element == null) {
			YFCException ex = new YFCException("OMP10026");
			throw ex;
		}
		// Match order: OrderLineKey wins if present; otherwise PrimeLineNo with SubLineNo;
		// otherwise TransactionalLineId. If none of the three is given, OMP10026 is thrown with
		// the whole element in AssociationLine.
		String sLineKey = element.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		if(YFCUtils.isVoid(sLineKey)) {
			if(YFCUtils.isVoid(element.getAttribute("PrimeLineNo"))) {
    			String sTranLineId = element.getAttribute("TransactionalLineId");
    			if(YFCUtils.isVoid(sTranLineId)) {
	                YFCException ex = new YFCException("OMP10026");
	                ex.setAttribute("AssociationLine", element.getString());
	                throw ex;
	            }
		    	oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);
			}else {
				oOrderLine = getOrderLineFromPrimeLineNo(element, oOrderLineList);
			}
		}else {
			// The prime and sub line numbers passed here are always 0, so only the key comes from
			// the element.
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}
    
    	// Any path that finds no line ends here, and all four match attributes are put on the
    	// error for diagnosis.
    	if(oOrderLine == null) {
	        YFCException ex = new YFCException("OMP10026");
	        ex.setAttribute("OrderLineKey", element.getAttribute("OrderLineKey"));
	        ex.setAttribute("PrimeLineNo", element.getAttribute("PrimeLineNo"));
	        ex.setAttribute("SubLineNo", element.getAttribute("SubLineNo"));
	        ex.setAttribute("TransactionalLineId", element.getAttribute("TransactionalLineId"));
	        throw ex;
    	}
        return oOrderLine;
    }
    
    /**
     * Query the OrderLineList 
     * @param oEnv the YFSContext object
     * @param element The XML Element Object in which the match conditions are present.
     * @param oOrder the order whose lines are searched
     * @return Object of YFS_Order_Line
     */
    @Override
    public YFS_Order_Line getLineFromRelationAttributes(YFSContext oEnv, YFCElement element, YFS_Order_Header oOrder) {
    	// Same matching order as getLineFromAssocAttributes, but every failure raises OMP79_0027,
    	// and the no-criteria case puts the element in RelatedLine.
    	YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;
		if(element == null) {
			YFCException ex = new YFCException("OMP79_0027");
			throw ex;
		}
		String sLineKey = element.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		if(YFCUtils.isVoid(sLineKey)) {
			if(YFCUtils.isVoid(element.getAttribute("PrimeLineNo"))) {
				String sTranLineId = element.getAttribute("TransactionalLineId");
				if(YFCUtils.isVoid(sTranLineId)) {
					YFCException ex = new YFCException("OMP79_0027");
					ex.setAttribute("RelatedLine", element.getString());
					throw ex;
				}	
				oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);
			}else {
				oOrderLine = getOrderLineFromPrimeLineNo(element, oOrderLineList);
			}
		}else {
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}
		if(oOrderLine == null) {
			YFCException ex = new YFCException("OMP79_0027");
			ex.setAttribute("OrderLineKey", element.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", element.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", element.getAttribute("SubLineNo"));
			ex.setAttribute("TransactionalLineId", element.getAttribute("TransactionalLineId"));
			throw ex;
		}
        return oOrderLine;
    }
    
	@Override
	public YFS_Order_Line getOrderLineFromTransactionId(String sTranLineId, List oOrderLineList) {
		YFS_Order_Line oTempLine = null;
		if (YFCCommon.isVoid(sTranLineId)) {
			return null;
		} else {
			for (Iterator i = oOrderLineList.iterator(); i.hasNext();) {
				oTempLine = (YFS_Order_Line) i.next();
				if (YFCUtils.equals(oTempLine.getTransactional_Line_Id(),sTranLineId)) {
					return oTempLine;
				}
			}
		}
		return null;
	}
	
	/**
	 * A line matches only when both PrimeLineNo and SubLineNo equal the element's values. The
	 * first match in list order is returned, and null is returned when nothing matches.
	 */
	private YFS_Order_Line getOrderLineFromPrimeLineNo(YFCElement element, List oOrderLineList) {
		YFS_Order_Line oTempLine = null;
		for(Iterator j = oOrderLineList.iterator(); j.hasNext(); ) {
			oTempLine = (YFS_Order_Line)j.next();
			if (YFCCommon.equals(oTempLine.getPrime_Line_No(), element
					.getLongAttribute("PrimeLineNo"))
					&& YFCCommon.equals(oTempLine.getSub_Line_No(), element
							.getLongAttribute("SubLineNo"))) {
				return oTempLine;
			}
		}
		return null;
	}

	// An authorization or charge is still usable while charging is not suspended and it has not expired.
	private boolean isValidAuthAmount(YFS_Charge_Transaction oChargeTransaction) {
		if (YFCUtils.equals("AUTHORIZATION", oChargeTransaction.getCharge_Type())
				|| YFCUtils.equals("CHARGE", oChargeTransaction.getCharge_Type())) {
			YFS_Payment oPayment = oChargeTransaction.getPayment();
			if ("N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())) {
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				Timestamp expirationDate = oChargeTransaction.getAuthorization_Expiration_Date();
				// The comparison is strict, so an authorization whose expiration equals the
				// current instant counts as expired. Charge types other than AUTHORIZATION and
				// CHARGE are never usable.
				if (currentTime.before(expirationDate)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {
		YFCDocument auditHeaderDoc = YFCDocument.createDocument();
		YFCElement auditHeaderDetails = getAuditXML(oEnv, auditHeaderDoc,
				"OrderHeader");
		// Payment info is masked only when the header attribute is "Y", in any case.
		if (doesAuditDetailExist(auditHeaderDetails)) {
			boolean bMaskAuditFlag = ("Y".equalsIgnoreCase((String) this
					.getAttribute("MaskPaymentInfoWhenLoggingAudits")));
			YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct,
					auditHeaderDetails, getOrder_Header_Key(), "", "",
					"ORDER", getModificationTypes(oEnv), bMaskAuditFlag);
		}
		if (isOrderLineListLoaded()) {
			Collection colOrderLine = getOrderLineList();
			for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				oOrderLine.logAudit(oEnv, oOrderAuditStruct);
			}
			List colDeletedOrderLine = getDeletedOrderLines();
			if ((colDeletedOrderLine != null)
					&& (colDeletedOrderLine.size() > 0)) {
				for (Iterator i = colDeletedOrderLine.iterator(); i.hasNext();) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
					oOrderLine.logAudit(oEnv, oOrderAuditStruct);
				}
			}
		}
		if (isOrderReleaseListLoaded()) {
			Collection colOrderRelease = getOrderReleaseList();
			for (Iterator i = colOrderRelease.iterator(); i.hasNext();) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
				oOrderRelease.logAudit(oEnv, oOrderAuditStruct);
			}
		}
	}
	/**
	 * Each section is added only when its list is loaded and its modification type needs auditing.
	 * Notes and order dates also need a non-empty list.
	 */
	public YFCElement getAuditXML(YFSContext oEnv, YFCDocument auditDoc,
			String sAuditType) {

		YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");
		getMyAuditXML(auditDetails, sAuditType);
		if ((isPersonInfoShipToLoaded()) && (isModTypeAuditRequired("SHIPTO"))) {
			getPersonInfoShipToAuditXML(oEnv, auditDetails);
		}
		if ((isPersonInfoBillToLoaded()) && (isModTypeAuditRequired("BILLTO"))) {
			getPersonInfoBillToAuditXML(oEnv, auditDetails);
		}
		if ((isPersonInfoMarkForLoaded())
				&& (isModTypeAuditRequired("MARKFOR"))) {
			getPersonInfoMarkForAuditXML(oEnv, auditDetails);
		}
		if ((isPersonInfoContactLoaded())
				&& (isModTypeAuditRequired("CONTACT_INFO"))) {
			getPersonInfoContactAuditXML(oEnv, auditDetails);
		}
		if ((isOrderAdditionalAddressListLoaded())
				&& (isModTypeAuditRequired("ADDITIONADDR"))) {
			getAdditionalAddressesAuditXML(oEnv, auditDetails);
		}
		if ((isHeaderChargeListLoaded()) && (isModTypeAuditRequired("PRICE"))) {
			getHeaderChargesAuditXML(auditDetails);
		}
		if ((isHeaderTaxBreakupListLoaded()) && (isModTypeAuditRequired("TAX"))) {
			getTaxBreakupListAuditXML(auditDetails);
		}
		if ((isOrderReferenceListLoaded())
				&& (isModTypeAuditRequired("REFERENCES"))) {
			getReferencesAuditXML(auditDetails);
		}
		if ((isPaymentMethodListLoaded())
				&& (isModTypeAuditRequired("PAYMENT_METHOD"))) {
			getPaymentMethodAuditXML(auditDetails);
		}
		if ((isNoteListLoaded()) && (getNoteList().size() > 0)
				&& (isModTypeAuditRequired("ADD_NOTE"))) {
			getNoteAuditXML(auditDetails);
		}
		if ((isOrderInstructionListLoaded())
				&& ((isModTypeAuditRequired("ADD_INSTRUCTION")) || (isModTypeAuditRequired("CHANGE_INSTRUCTION")))) {
			getInstructionsAuditXML(auditDetails);
		}
		if ((isOrderHoldTypeListLoaded())
				&& ((isModTypeAuditRequired("HOLD_TYPE")) || (isModTypeAuditRequired("RELEASE")))) {
			getOrderHoldTypeAuditXML(auditDetails);
		}
		// No mod-type check here: getPromotionAuditXML checks CHANGE_PROMOTION itself, and only
		// when the list has at least one promotion.
		if (isPromotionListLoaded()) {
			getPromotionAuditXML(auditDetails, getPromotionList(),"CHANGE_PROMOTION");
		}
		if ((isPromotionListLoaded()) && (!(getDeletedPromotionList().isEmpty()))
				&& (isModTypeAuditRequired("REMOVE_PROMOTION"))) {
			// The null mod type skips the check in getPromotionAuditXML, because REMOVE_PROMOTION
			// was already checked above.
			getPromotionAuditXML(auditDetails, getDeletedPromotionList(), null);
		}
		if (isAwardListLoaded() && isModTypeAuditRequired("OTHERS")) {
			getAwardAuditXML(auditDetails, getAwardList());
		}
		// Current and deleted awards both fall under the OTHERS modification type.
		if (isAwardListLoaded() && getDeletedAwardList().size()>0 && isModTypeAuditRequired("OTHERS")) {
			getAwardAuditXML(auditDetails, getDeletedAwardList());
		}
		if ((isOrderDateListLoaded())  && (!getOrderDateList().isEmpty()) && isModTypeAuditRequired("CHANGE_ORDER_DATE")) {
			getOrderDateAuditXML(auditDetails);
		}
		return auditDetails;
	}
	/**
	 * Adds one OrderAuditDetail for the header's own changed columns plus its hang-off tables. The
	 * element is appended only if something was audited.
	 */
	private void getMyAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		if (getChangedAttributes().length > 0) {
			String[] changedAttrs = getChangedAttributes();

			// When no changed attribute belongs to this audit type, only the hang-off tables are
			// audited.
			if (!isThereAnyChangedAttributeForAuditTypePassed(changedAttrs,
					sAuditType)) {
				// The hang-off call comes first in the OR so it always runs and is never
				// short-circuited by bAudited.
				bAudited = (getAuditForHangoffTables(orderAuditDetail,
						"OrderAuditDetail", false))
						|| (bAudited);
				if (bAudited) {
					retVal.appendChild(orderAuditDetail);
				}
				return;
			}
			
			YFSContext oEnv = (YFSContext)this.getDBContext();
			orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			YFCElement attributes = orderAuditDetail
					.createChild("Attributes");
			
			
			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];
				if (YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(
						propName)) {
					continue;
				}
				if (isVirtual(propName)) {
					continue;
				}
				// An attribute is skipped only when its old value is non-null and equals the new
				// value. An attribute with a null old value is always written, even when the new
				// value is also null.
				if (((getOldValue(propName)) != null)
						&& (YFCCommon.equals(
								getOldValue(propName), getValue(propName)))) {
					continue;
				}
				if (isPropertyNameAuditRequired(propName)) {
					
					String modTypeName = getModTypeName(propName);
					Object oldVal = getOldValue(propName);
					Object newVal = getValue(propName);
					// PriceProgramKey gets an extra PriceProgramName entry with the old and new
					// program names looked up by key. A key with no program gives an empty string.
					// Flow then continues, so the key itself is also written below.
					if(YFCUtils.equals(propName, "PriceProgramKey")) {
						String sOldKey = YFCUtils.getStringValue(oldVal);
						String sNewKey = YFCUtils.getStringValue(newVal);
						YFS_Price_Program oOldPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sOldKey);
						YFS_Price_Program oNewPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sNewKey);
						YFCElement attribute = attributes.createChild("Attribute");
						attribute.setAttribute("DataType", String.class.toString());
						attribute.setAttribute("Name", "PriceProgramName");						
						if(!(oOldPriceProg == null)) {
							attribute.setAttribute("OldValue",oOldPriceProg.getPrice_Program_Name());
						}else {
							attribute.setAttribute("OldValue","");						
						}
						if(!(oNewPriceProg == null)) {
							attribute.setAttribute("NewValue", oNewPriceProg
									.getPrice_Program_Name());
						}else {
							attribute.setAttribute("NewValue","");
						}
						if (!YFCCommon.isVoid(modTypeName)) {
							attribute.setAttribute("ModificationType",
									modTypeName);
						}
					}
					YFCElement attribute = attributes
							.createChild("Attribute");
					// Data type and modification type are read with the full property name, before
					// any Extn_ prefix is removed.
					attribute.setAttribute("DataType",
							getAttributeType(propName).toString());
					attribute.setAttribute("OldValue",
							YFCUtils.getStringValue(oldVal));
					attribute.setAttribute("NewValue",
							YFCUtils.getStringValue(newVal));
					if (!YFCCommon.isVoid(modTypeName)) {
						attribute.setAttribute("ModificationType",
								modTypeName);
					}
					// Extension columns are flagged and written without their five-character
					// prefix, so "Extn_Foo" becomes Name "Foo" with Extended "Y".
					if (propName.startsWith("Extn_")) {
						attribute.setAttribute("Extended", "Y");
						propName = propName.substring(5);
					}
					attribute.setAttribute("Name", propName);
					bAudited = true;
				}
			}
		}
		// Hang-off tables are audited even when no own column changed. The call is placed first so
		// it is not short-circuited.
		bAudited = (getAuditForHangoffTables(orderAuditDetail,
				"OrderAuditDetail", false)) || (bAudited);
		if (bAudited)
			retVal.appendChild(orderAuditDetail);
	}
	private void getPersonInfoShipToAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		// Old and new ShipToKey are both passed so a switch to another address is audited. A null
		// result means nothing is appended.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
				oEnv, auditDetails.getOwnerDocument(), null,
				"PersonInfoShipTo", (String) getOldValue("ShipToKey"),
				(String) getValue("ShipToKey"), getPersonInfoShipTo());
		if (orderAuditDetail != null) {
			auditDetails.appendChild(orderAuditDetail);
		}
	}

	private void getPersonInfoBillToAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		// Same as ship-to, using BillToKey and the bill-to person info.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
				oEnv, auditDetails.getOwnerDocument(), null,
				"PersonInfoBillTo", (String) getOldValue("BillToKey"),
				(String) getValue("BillToKey"), getPersonInfoBillTo());
		if (orderAuditDetail != null) {
			auditDetails.appendChild(orderAuditDetail);
		}
	}

	private void getPersonInfoMarkForAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		// Same as ship-to, using MarkForKey and the mark-for person info.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
				oEnv, auditDetails.getOwnerDocument(), null,
				"PersonInfoMarkFor",
				(String) getOldValue("MarkForKey"),
				(String) getValue("MarkForKey"), getPersonInfoMarkFor());
		if (orderAuditDetail != null) {
			auditDetails.appendChild(orderAuditDetail);
		}
	}

	private void getPersonInfoContactAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		// Same as ship-to, using ContactKey and the contact person info.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
				oEnv, auditDetails.getOwnerDocument(), null,
				"PersonInfoContact",
				(String) getOldValue("ContactKey"),
				(String) getValue("ContactKey"), getPersonInfoContact());
		if (orderAuditDetail != null) {
			auditDetails.appendChild(orderAuditDetail);
		}
	}
	/**
	 * Each additional address appends its own audit under the "AdditionalAddress" type.
	 */
	protected void getAdditionalAddressesAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		Collection colAdditionalAddresses = getOrderAdditionalAddressList();
		for (Iterator i = colAdditionalAddresses.iterator(); i.hasNext();) {
			YFS_Entity_Address oEntityAddress = (YFS_Entity_Address) i.next();
			oEntityAddress.getAuditXML(oEnv, auditDetails,
					"AdditionalAddress");
		}
	}
	protected void getHeaderChargesAuditXML(YFCElement auditDetails) {
		Collection colHeaderCharges = getHeaderChargeList();
		for (Iterator i = colHeaderCharges.iterator(); i.hasNext();) {
			YFS_Header_Charges oHeaderCharges = (YFS_Header_Charges) i.next();
			oHeaderCharges.getAuditXML(auditDetails, "HeaderCharge");
		}
	}
	protected void getTaxBreakupListAuditXML(YFCElement auditDetails) {
		Collection colTaxBreakupList = getHeaderTaxBreakupList();
		for (Iterator i = colTaxBreakupList.iterator(); i.hasNext();) {
			YFS_Tax_Breakup oTaxBreakup = (YFS_Tax_Breakup) i.next();
			oTaxBreakup.getAuditXML(auditDetails, "HeaderTax");
		}
	}
	protected void getReferencesAuditXML(YFCElement auditDetails) {
		Collection colReferences = getOrderReferenceList();
		for (Iterator i = colReferences.iterator(); i.hasNext();) {
			YFS_Reference_Table oReference = (YFS_Reference_Table) i.next();
			oReference.getAuditXML(auditDetails, "References");
		}
	}
	protected void getPaymentMethodAuditXML(YFCElement auditDetails) {
		Collection colPaymentMethods = getPaymentMethodList();
		for (Iterator i = colPaymentMethods.iterator(); i.hasNext();) {
			YFS_Payment oPayment = (YFS_Payment) i.next();
			oPayment.getAuditXML(auditDetails, "PaymentMethods");
		}
	}
	protected void getNoteAuditXML(YFCElement auditDetails) {
		Collection colNotes = getNoteList();
		for (Iterator i = colNotes.iterator(); i.hasNext();) {
			YFS_Notes oNote = (YFS_Notes) i.next();
			oNote.getAuditXML(auditDetails, "Notes");
		}
	}
	protected void getInstructionsAuditXML(YFCElement auditDetails) {
		Collection colInstruction = getOrderInstructionList();
		for (Iterator i = colInstruction.iterator(); i.hasNext();) {
			YFS_Instruction_Detail oInstructionDetail = (YFS_Instruction_Detail) i
					.next();
			oInstructionDetail.getAuditXML(auditDetails, "Instruction");
		}
	}

	/**
	 * With a non-void mod type, the check runs once, on the first promotion. If auditing is not
	 * required, the method returns before writing anything. An empty collection writes nothing and
	 * never checks.
	 */
	protected void getPromotionAuditXML(YFCElement auditDetails, Collection colPromos, String sModType) {
		boolean bCheckModType = !(YFCCommon.isVoid(sModType));
		boolean bModTypeChecked = false;

		for (Iterator i = colPromos.iterator(); i.hasNext();) {
			YFS_Promotion oPromotion = (YFS_Promotion) i.next();
			if (bCheckModType) {
				if (!bModTypeChecked) {
					if (!(isModTypeAuditRequired(sModType)))
						return;
					bModTypeChecked = true;
				}
				oPromotion.getAuditXML(auditDetails, "Promotion");
			} else {
				oPromotion.getAuditXML(auditDetails, "Promotion");
			}
		}

	}


	/**
	 * Appends each award's audit XML under the tag "Award". An empty collection adds nothing.
	 */
	protected void getAwardAuditXML(YFCElement auditDetails, Collection colAwards){
		Iterator i = colAwards.iterator() ;
		while (i.hasNext()) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award)i.next();
			oAward.getAuditXML(auditDetails,"Award");
		}
	}

	protected void getOrderDateAuditXML(YFCElement auditDetails){
		Collection colOrderDate = getOrderDateList();
		Iterator i = colOrderDate.iterator() ;
		while (i.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			oOrderDate.getAuditXML(auditDetails,"OrderDates");
		}
	}

	/**
	 * True when at least one OrderAuditDetail element exists anywhere under the given element.
	 */
	private boolean doesAuditDetailExist(YFCElement auditDetails) {

		YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");
		if (orderAuditList.getLength()> 0)
			return true;
		return false;
	}

    /*
		Checks whether any of the passed attributes has changed from its old value
		and needs to be audited.
         */
    	private boolean isThereAnyChangedAttributeForAuditTypePassed(String[] changedAttrs, String sAuditType) {
    		// Returns true at the first attribute that changed and needs auditing. Housekeeping
    		// fields and virtual attributes are never considered, whatever their values.
    		for (int i = 0; i < changedAttrs.length; i++) {
    			String propName = changedAttrs[i];
    			if (YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(propName))
				{
					continue;
				}
					if (isVirtual(propName))
				{
					continue;
				}
				// An attribute counts as changed when its old value is null or differs from the
				// new one. It is skipped only when a non-null old value equals the current value.
				if ((getOldValue(propName)!=null)&&YFCCommon.equals(getOldValue(propName), getValue(propName)))
				{
					continue;
				}
				if (isPropertyNameAuditRequired(propName))
    			{
						return true;
    			}
    			}
    		return false;
    	}

	private String sTransactionId = null;

	@Override
	public String getTransactionId(){
		return sTransactionId;
	}

	@Override
	public void setTransactionId(String s){
		sTransactionId = s;
	}

	/**
	 * Joins the modification types that need auditing with " || ", for example "A || B". Returns
	 * an empty string when none qualify.
	 */
	private String getModificationTypes(YFSContext oEnv) {
		StringBuffer sModificationTypes = new StringBuffer();
			String sSeparator = " || ";
			boolean bFirst = true;


			Iterator oIter = getModTypeSet().iterator();
			while(oIter.hasNext()){
				String sModType = (String)oIter.next();
				if(!isModTypeAuditRequired(sModType)) {
					continue;
				}
				if(bFirst){
					sModificationTypes.append(sModType);
					bFirst = false;
				}else{
					sModificationTypes.append(sSeparator + sModType);
				}
			}
			return sModificationTypes.toString();
	}

	static Map virtualFieldsMap;

	static Map preventedFieldsMap;

	static Map systemModificationFieldsMap;

	static Set miscAttributesMap;

	private List getChainedLinesForHeader() {
		List headerChainedLines = getChainedOrderLineList();
		// Chained lines are pushed only when the order lines are already loaded and there is
		// something to push. The line list is never loaded just for this.
		if(isOrderLineListLoaded() && headerChainedLines.size()>0){
			pushChainedLinesToOrderLines(headerChainedLines);
	}
		return headerChainedLines;
	}

	private void pushChainedLinesToOrderLines(List headerChainedLines) {

		List colOrderLine = getOrderLineList();

		Iterator i = colOrderLine.iterator();

		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			oLine.populateChainedLinesFromHeader(headerChainedLines,
												 false);//dont want to fire event
		}
	}

	private List getDerivedLinesForHeader() {
		List headerDerivedLines = getDerivedOrderLineList();
		if(isOrderLineListLoaded() && headerDerivedLines.size()>0){
			pushDerivedLinesToOrderLines(headerDerivedLines);
		}
		return headerDerivedLines;
	}

	/**
	* Push header derived lines to detail
	*/
	public void pushDerivedLinesToOrderLines(	List headerDerivedLines){
		// Unlike the chained-line push, this public method checks nothing first. It pushes to
		// every line in the order line list.
		List colOrderLine = getOrderLineList();

		Iterator i = colOrderLine.iterator();

		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			oLine.populateDerivedLinesFromHeader(headerDerivedLines,
												 false);//dont want to fire event
		}
	}

	/**
	* Push charges to order lines.
	*/
	@Override
	public void pushChargesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size() ; i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			// Only lines whose charge list is not yet loaded are filled. A loaded list is never
			// replaced from the header.
			if (oLine.isLineChargeListLoaded()== false){
				oLine.populateChargesFromHeader(oEnv,
					getOrderLinesChargeList(), false);//dont want to fire event
			}

		}

	}
	/**
	* Push taxes to order lines.
	*/
	@Override
	public void pushTaxesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size() ; i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isOrderLineTaxBreakupListLoaded() == false){
				oLine.populateTaxesFromHeader(oEnv,
					getHeaderLineTaxBreakupList(), false);//dont want to fire event
			}

		}

	}

	@Override
	public void pushInvoiceDtlToOrderLine(YFSContext oEnv) {
		List colTmpInvoice = getInvoices(oEnv, false);
		YFS_Order_Invoice oInvoice = null;
		if(colTmpInvoice.size()>0){
			for (int i = 0 ; i < colTmpInvoice.size() ; i++) {
				oInvoice = (YFS_Order_Invoice)colTmpInvoice.get(i);
				processInvoiceLines(oEnv, oInvoice);
			}
			}else{
				List colOrderLine = getOrderLineList();
				for (int i = 0 ; i < colOrderLine.size() ; i++) {
					YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
					oLine.setLineInvoiceDetailList(new ArrayList());
	}

			}
		}

	private void processInvoiceLines(YFSContext oEnv,
		YFS_Order_Invoice oInvoice) {
		List colTmpInvoiceLines = oInvoice.getLines(oEnv, false);
		List colOrderLine = getOrderLineList();
		for (int i = 0 ; i < colOrderLine.size() ; i++) {
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Every line is given the full invoice line list of each invoice. Picking out its own
			// entries is left to the line.
			oLine.addInvoiceDtlList(colTmpInvoiceLines);
		}
	}
	/**
	* Push Order Lines in a Kit to order lines.
	*/
	@Override
	public void pushKitLinesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isKitLineListLoaded() == false)
				oLine.populateKitLinesFromHeader(oEnv,
					getOrderKitLineList(), false);//dont want to fire event
		}
	}

	/**
	 * Push payment methods to charge transaction details.
	 * @param oEnv
	 */
	@Override
	public void pushPaymentMethodsToPaymentCollectionDetails(YFSContext oEnv) {
		List colPaymentCollection = getChargeTransactionDetailList();
		// A null charge transaction list is skipped. Payments are filled only on transactions that
		// have none loaded.
		if (colPaymentCollection != null) {
			for (int i = 0; i < colPaymentCollection.size(); i++) {
				YFS_Charge_Transaction oPaymentCollection = (YFS_Charge_Transaction)colPaymentCollection.get(i);
				if (oPaymentCollection.isPaymentLoaded() == false) {
					oPaymentCollection.populatePaymentMethodFromHeader(oEnv,
						getPaymentMethodList(),false);//dont want to fire event
				}
			}
		}
	}
	/**
	 * Push charge transaction details to payment methods.
	 * @param oEnv
	 */
	@Override
	public void pushChargeTransactionDetailsToPaymentMethod(YFSContext oEnv) {
		List colPaymentMethod = getPaymentMethodList();
		if (colPaymentMethod != null) {
			for (int i = 0; i < colPaymentMethod.size(); i++) {
				YFS_Payment oPayment = (YFS_Payment)colPaymentMethod.get(i);
				if (oPayment.isChargeTransactionDetailListLoaded() == false) {
					oPayment.populateChargeTransactionDetailsFromHeader(oEnv,
						getChargeTransactionDetailList(),false);//dont want to fire event
				}
			}
		}
	}

	@Override
	public void pushChargeTransactionRequestsToChargeTransactionDetails(YFSContext ctx) {

		List<YFS_Charge_Transaction> chargeTransactions = getChargeTransactionDetailList();

		if ( chargeTransactions != null ){

			List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();

			List<YFS_Charge_Transaction_Request_Map> allMapsList =
				new ArrayList<YFS_Charge_Transaction_Request_Map>(chargeTransactionRequests.size()*2);

			for (YFS_Charge_Transaction_Request request : chargeTransactionRequests) {
				allMapsList.addAll(request.getChargeTransactionRequestMappingList());
			}
			for (YFS_Charge_Transaction charge_Tran : chargeTransactions) {
				// A charge transaction that already has its request mappings keeps them. The rest
				// get the mappings gathered from all requests.
				if ( charge_Tran.isChargeTransactionRequestMappingListLoaded() ){
					continue;//We are in right Hierarchy
				}
				charge_Tran.populateRequestMapsFromOrderHeader(ctx,allMapsList, false);
			}
		}
	}
	@Override
	public void pushChargeTransactionDetailsToChargeTransactionRequests(YFSContext ctx) {

		List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();

		// Requests whose mapped charge transactions are already loaded are left alone.
		if ( chargeTransactionRequests != null ){

			for (YFS_Charge_Transaction_Request charge_Tran_Request : chargeTransactionRequests) {
				if ( charge_Tran_Request.isMappedChargeTransactionsListLoaded() ){
					continue;//We are in right Hierarchy
				}
				charge_Tran_Request.
				populateChargeTransactionDetailsFromOrderHeader(ctx,
					getChargeTransactionDetailList(),
					false);//dont want to fire event
			}
		}
	}
	/**
	* Push Order Line Reservation objects to order lines
	*/
	@Override
	public void pushOrderLineReservationsToLines(YFSContext oEnv){

		//push lines
		List colReservations = getOrderLineReservationList();
		Map rsvLineMap = new HashMap();
		Iterator i = colReservations.iterator();

		//first make sure all reservations objects belong in a list for every line
		while(i.hasNext()){
			YFS_Order_Line_Reservation oReservation = (YFS_Order_Line_Reservation)i.next();

			// Reservations are grouped by order line key. Several reservations with the same key
			// share one list.
			List l = (List)rsvLineMap.get(oReservation.getOrder_Line_Key());
			if(l == null){
				l = new ArrayList();
				rsvLineMap.put(oReservation.getOrder_Line_Key(), l);
			}
			// A missing allocated quantity is filled from the reserved quantity before grouping.
			// Every reservation handed to a line therefore has one.
			if(oReservation.getAllocated_Quantity() == null){ //default allocated quantity to the reserved quantity
				oReservation.setAllocated_Quantity(oReservation.getQuantity());
			}
			l.add(oReservation);
		}

		i = getOrderLineList().iterator();
		//iterate over every line and push list of reservations to it
		while(i.hasNext()){
			//load the reservation objects to the list...
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			// Lines whose reservation list is already loaded keep it. Those lines also get no
			// order or line back-pointers set here.
			if(oLine.isOrderLineReservationListLoaded())
				continue;

			List l = (List)rsvLineMap.get(oLine.getOrder_Line_Key());
			// A line with no reservations still gets an empty list, so it reads as loaded and is
			// not filled again.
			if(l == null){
				oLine.setOrderLineReservationList(new ArrayList());
			}else{
				// Reservations are sorted by their own natural ordering, so they must implement
				// Comparable. Each line gets its list in that order.
				Collections.sort(l);
				oLine.setOrderLineReservationList(l);
				//set the backward pointer also...
				Iterator j = l.iterator();
				while(j.hasNext()){
					YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)j.next();
					oRsv.setOrder(this);
					oRsv.setOrderLine(oLine);
				}
			}
		}

	}


	/**
	 * Only loads the stop delivery request list. The result is not passed to any line.
	 */
	public void pushStopDeliveryRequestDetailsToLines(YFSContext oCtx){
		getStopDeliveryRequestList();
				
	}

	/**
	 * Method pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice.
	 * Reads the InvoiceCollections of the order from the DB and sets them
	 * on the ChargeTransactionDetails and the OrderInvoices of the order.
	 * @param oEnv The YFSContext object
	 */
	@Override
	public void pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(YFSContext oEnv){

		List colInvoiceCollections = getInvoiceCollectionForOrderFromDBQuery(oEnv);

		// The invoice collections are read once and the same list is given to both charge
		// transactions and order invoices.
		setInvoiceCollectionsForChargeTransactions(oEnv,
			getChargeTransactionDetailList(),
			colInvoiceCollections
		);

		setInvoiceCollectionsForOrderInvoices(oEnv,
			getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(oEnv),
			colInvoiceCollections
		);

	}

	private void setInvoiceCollectionsForChargeTransactions(
		YFSContext oEnv,
		List colChargeTransactions,
		List colInvoiceCollections)	{

		// Nothing is set when either list is null or empty, so existing invoice collection lists
		// stay as they are.
		if ( (YFCCommon.isVoid(colChargeTransactions)) || (YFCCommon.isVoid(colInvoiceCollections)) ){
			return;
		}

		int n = colChargeTransactions.size();

		for (int i = 0 ; i < n; i++){

			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)colChargeTransactions.get(i);

			oCharge.populateInvoiceCollectionListFromHeader(oEnv,
				colInvoiceCollections,
				false//no fire event
			);

		}

		return;
	}

	private void setInvoiceCollectionsForOrderInvoices(
		YFSContext oEnv,
		List colOrderInvoices,
		List colInvoiceCollections)	{

		if ( (YFCCommon.isVoid(colOrderInvoices)) || (YFCCommon.isVoid(colInvoiceCollections)) ){
			return;
		}

		int n = colOrderInvoices.size();

		for (int i = 0 ; i < n; i++){

			YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice)colOrderInvoices.get(i);

			oOrderInvoice.populateInvoiceCollectionListFromHeader(oEnv,
				colInvoiceCollections,
				false//no fire event
			);
		}

		return;
	}

	/**
	 * Queries DB and returns All Order Invoices for the Order that have a ChargeTransactionKey.
	 *
	 * @param oEnv The YFSContext object
	 * @return List A List of YFS_Order_Invoice objects
	 */
	public List getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(YFSContext oEnv)	{

		cat.beginTimer("getOrderInvoicesForOrder");

		List ret = null;

		String sOrderInvoiceTable = YFS_Order_Invoice.getTableCode();
		// History orders read the history table, named as the table code plus "_H". The WHERE
		// clause and the DB home chosen below must follow the same flag.
		if (isHistory())	{
			sOrderInvoiceTable += "_H";
		}

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.append(" WHERE " + sOrderInvoiceTable + ".ORDER_HEADER_KEY = '")
		.append(getOrder_Header_Key()).append("' ");
		// Only invoices whose charge transaction key is not a single blank are returned.
		qry.append(" AND " + sOrderInvoiceTable + ".CHARGE_TRANSACTION_KEY <> ' ' ");

		if ( isHistory() )	{
			ret = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}
		else{
			ret = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}
		cat.debug("getOrderInvoicesForOrder found " + ret.size() + " records");

		cat.endTimer("getOrderInvoicesForOrder");
		return ret;
	}

	/**
	 * Queries DB and returns All Invoice Collections for the Order that belong to CHARGE type charge transactions.
	 *
	 * @param oEnv The YFSContext object
	 * @return List A List of YFS_Invoice_Collection objects
	 */
	public List getInvoiceCollectionForOrderFromDBQuery(YFSContext oEnv) {

		cat.beginTimer("getInvoiceCollectionForOrder");
		List ret = null;

		String sInvoiceTable = YFS_Invoice_Collection.getTableCode();
		String sChargeTable = YFS_Charge_Transaction.getTableCode();

		// Both tables switch to history together. Otherwise the join would mix live and history
		// rows.
		if ( isHistory() )	{
			sInvoiceTable += "_H";
			sChargeTable += "_H";
		}

		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// Adds the charge transaction table to the query under its own name, so its columns can be
		// referenced by table code in the conditions below.
		qry.append(", " + sChargeTable + " " + sChargeTable);
		qry.append(" WHERE " + sChargeTable + ".ORDER_HEADER_KEY = '").
		append(getOrder_Header_Key()).append("' ");
		qry.append(" AND " + sInvoiceTable + ".CHARGE_TRANSACTION_KEY = " + sChargeTable + ".CHARGE_TRANSACTION_KEY ");
		// Only collections tied to charge transactions of type CHARGE are returned.
		qry.append(" AND " + sChargeTable + ".CHARGE_TYPE = 'CHARGE' ");


		if ( isHistory() )	{
			ret = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}
		else{
			ret = YFS_Invoice_CollectionDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}

		cat.debug("getInvoiceCollectionForOrder found " + ret.size() + " records");

		cat.endTimer("getInvoiceCollectionForOrder");
		return ret;
	}

	/**
	 * Loads the status records of every order line.
	 * @param oEnv
	 */
	@Override
	public void pushStatusRecordToOrderLine(YFSContext oEnv) {

		cat.beginTimer("pushStatusRecordToOrderLine");
		cat.beginTimer("getOrderLineList");

		List colOrderLine = getOrderLineList();

		cat.endTimer("getOrderLineList");

		cat.beginTimer("YFS_Order_Header.Loop");

		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Called only so that each line loads its status records. The returned collection is
			// not used here.
			oLine.getStatusCollection();
		}

		cat.endTimer("YFS_Order_Header.Loop");

		cat.endTimer("pushStatusRecordToOrderLine");

	}
	/**
	 * Loads the status records of every order release.
	 * @param oEnv
	 */
	public void pushStatusRecordToOrderRelease(YFSContext oEnv) {

		List colOrderRelease = getOrderReleaseList();

		for (int i = 0; i < colOrderRelease.size(); i++) {

			YFS_Order_Release oRelease = (YFS_Order_Release)colOrderRelease.get(i);
			oRelease.getStatusCollection();

		}
	}

	/**
	 * Push references to order lines.
	 */
	@Override
	public void pushReferencesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isOrderLineReferenceListLoaded() == false)
				oLine.populateReferencesFromHeader(oEnv,
					getLineReferences(oEnv), false);//dont want to fire event
		}
	}

	/**
	 * Push instructions to order lines.
	 */
	@Override
	public void pushInstructionsToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isOrderLineInstructionListLoaded() == false)
				oLine.populateInstructionsFromHeader(oEnv,
					getLineInstructions(oEnv),false);//dont want to fire event
		}
	}

	/**
	* Push notes to order lines.
	*/
	@Override
	public void pushNotesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isNoteListLoaded() == false)
				oLine.populateNotesFromHeader(oEnv, getLineNotes(oEnv), false);//dont want to fire event

		}

	}

	/**
	 * Push product/service associations to order lines.
	 * @param oEnv
	 * @param bRefresh
	 */
	@Override
	public void pushProdServAssocToOrderLine(YFSContext oEnv, boolean bRefresh) {

		// On refresh, every line drops its associations before they are added again. Otherwise new
		// ones are added to what the lines already hold.
		if (bRefresh) {

			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++)
			{
				YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
				oLine.resetAssociationsList();
			}
		}

		List colProductServiceAssoc = getProductServiceAssocList();
		for (int i = 0; i < colProductServiceAssoc.size(); i++)
		{
			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)colProductServiceAssoc.get(i);

			// Associations marked REMOVE are not attached to any line.
			if (YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE")){
				continue;
			}

			YFS_Order_Line oServLine = getOrderLine(oEnv, oProdSerAssoc.getService_Line_Key(), 0L, 0L);
			YFS_Order_Line oProdLine = getOrderLine(oEnv, oProdSerAssoc.getProduct_Line_Key(), 0L, 0L);

			// An association is attached only when both its service line and its product line are
			// found on this order.
			if (oServLine != null && oProdLine != null)
			{
				// Group code PS adds a service association to the product line and DS adds a
				// delivery association. Any other code leaves the product line untouched, but the
				// service line still gets the association.
				if (YFCCommon.equals(oServLine.getItem_Group_Code(), "PS"))
					oProdLine.addServiceLineAssoc(oProdSerAssoc);
				else if (YFCCommon.equals(oServLine.getItem_Group_Code(), "DS"))
					oProdLine.addDeliveryLineAssoc(oProdSerAssoc);

				oServLine.addProductLineAssoc(oProdSerAssoc);
			}
		}
	}


	@Override
	public void pushOrderLineRelationshipToOrderLine(YFSContext oEnv, boolean bRefresh) {
		// On refresh every line's relation list is reset first, so the loop below attaches the
		// current relationships anew.
		if (bRefresh) {
			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
				oLine.resetRelationsList();
			}
		}

		List colOrderLineRelationship = getOrderLineRelationshipList();

		for (int i = 0; i < colOrderLineRelationship.size(); i++) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) colOrderLineRelationship.get(i);
			// Rows already marked "Delete" are left off both lines.
			if (!YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete")) {
				YFS_Order_Line oParentLine = getOrderLine(oEnv, oOrderLineRel.getParent_Order_Line_Key(), 0, 0);
				// Relationships whose parent or child is not among this order's lines are skipped
				// rather than half-attached.
				YFS_Order_Line oChildLine = getOrderLine(oEnv, oOrderLineRel.getChild_Order_Line_Key(), 0, 0);
				if (oParentLine == null || oChildLine == null) {
					continue;
				}
				oParentLine.addChildOrderLineRelationship(oOrderLineRel);
				oChildLine.addParentOrderLineRelationship(oOrderLineRel);
			}
		}
	}
	
	@Override
	public void pushOptionsToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold options keep them; every other line receives the full
			// header-level list.
			if (!oLine.isOrderLineOptionListLoaded()) {
				oLine.populateOptionsFromHeader(oEnv, getLineOptions(oEnv), false);					
			}
		}		
	}
	
	protected void loadPromotionList() {
		// A new record has nothing stored yet, so it gets an empty list instead of a read.
		if (!isNewRecord()) {
			YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(this);
		} else {
			setPromotionList(new ArrayList<>());
		}
	}
	@Override
	public void pushOrderDatesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold dates keep them; every other line receives the cached header
			// list, which is not refreshed here.
			if (!oLine.isOrderDateListLoaded()) {
				oLine.populateOrderDatesFromHeader(oEnv, getOrderDates(oEnv, false), false);					
			}
		}		
	}

	@Override
	public void pushSchedulesToOrderLine(YFSContext oEnv) {
		cat.beginTimer("pushSchedulesToOrderLine");
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold schedules keep them; every other line receives the full
			// header-level list.
			if (!oLine.isScheduleListLoaded()) {
				oLine.populateScheduleFromHeader(oEnv, getSchedules(oEnv), false);					
			}
		}		

		// Kit line schedules attach to schedules, so this must run after the schedules are read.
		pushKitLineSchedulesToOrderLineSchedule(oEnv);
		cat.endTimer("pushSchedulesToOrderLine");
	}
	
	
	public void pushKitLineSchedulesToOrderLineSchedule(YFSContext oEnv) {
		cat.beginTimer("pushKitLineSchedulesToOrderLineSchedule");
		List colTmpSch = getSchedules(oEnv);
		YFS_Order_Line_Schedule oSch = null; 
		for (int i = 0; i < colTmpSch.size(); i++) {
			oSch = (YFS_Order_Line_Schedule) colTmpSch.get(i);
			// Schedules that already hold kit details keep them; every other schedule receives the
			// full header-level kit list.
			if (!oSch.isKitDetailListLoaded()) {
				oSch.populateKitLineScheduleFromHeader(oEnv, getKitLineSchedules(oEnv), false);
			}
		}
		cat.endTimer("pushKitLineSchedulesToOrderLineSchedule");
	}
	
	@Override
	public void pushAdditionalAddressToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold additional addresses keep them; every other line receives
			// the full header-level list.
			if (!oLine.isOrderLineAdditionalAddressListLoaded()) {
				oLine.populateAdditionalAddressFromHeader(oEnv, getLineAdditionalAddress(oEnv), false);					
			}
		}		
	}
	
	@Override
	public void pushInvAttRequestedTagToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold requested tags keep them; every other line receives the full
			// header-level list.
			if (!oLine.isOrderLineInvAttRequestLoaded()) {
				oLine.populateInvAttRequestedTagFromHeader(oEnv, getInvAttRequestedTags(oEnv), false);					
			}
		}		
	}

	private List getLineReferences(YFSContext oEnv) {
		// Read once; later calls return the cached list even if rows change in the database.
		if (colLineReferences == null) {
			readLineReferences(oEnv);
		}
		return colLineReferences;
	}

	private void readLineReferences(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (isHistory()) {
			// Reference rows point at a line through TABLE_KEY, so they are found through the keys
			// of this header's lines in the matching history table.
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineReferences = YFS_Reference_Table_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineReferences = YFS_Reference_TableDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	@Override
	public List getOrderDates(YFSContext oEnv, boolean bRefresh) {
		// Only order dates can be re-read; passing true replaces the cached list with a fresh
		// read.
		if (colOrderDates == null || bRefresh) {
			readOrderDates(oEnv);
		}
		return colOrderDates;
	}

	private void readOrderDates(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());

		if (isHistory()) {
			colOrderDates = YFS_Order_Date_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colOrderDates = YFS_Order_DateDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	@Override
	public void addToOrderDatesList(YFS_Order_Date oDate) {
		// colOrderDates stays null until getOrderDates has run, so call that before adding to it.
		colOrderDates.add(oDate);
		
	}

	@Override
	public List getDeletedOrderLines() {
		// Created on first use, so callers never receive null.
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		return colDeletedOrderLines;
	}
	
	@Override
	public void addToDeletedOrderLines(YFS_Order_Line oLine) {
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		this.colDeletedOrderLines.add(oLine);
	}
	
	@Override
	public List getRemovedOrderLines() {
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		return colRemovedOrderLines;
	}
	
	@Override
	public void addToRemovedOrderLines(YFS_Order_Line oLine) {
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		this.colRemovedOrderLines.add(oLine);
	}
	
	@Override
	public void resetRemovedOrderLinesList(){
		// The next get or add starts a new empty list.
		this.colRemovedOrderLines = null;
	}

	private List getLineNotes(YFSContext oEnv) {
		if (colLineNotes == null) {
			readLineNotes(oEnv);
		}
		return colLineNotes;
	}

	private void readLineNotes(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (isHistory()) {
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineNotes = YFS_Notes_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineNotes = YFS_NotesDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	private List getLineInstructions(YFSContext oEnv) {
		if (colLineInstructions == null) {
			readLineInstructions(oEnv);
		}
		return colLineInstructions;
	}

	private void readLineInstructions(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Instruction rows point at a line through REFERENCE_KEY instead of TABLE_KEY.
		if (isHistory()) {
			qry.appendString("TABLE_NAME", "=", "YFS_ORDER_LINE");
			qry.appendAND().append(" REFERENCE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineInstructions = YFS_Instruction_Detail_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.appendString("TABLE_NAME", "=", "YFS_ORDER_LINE");
			qry.appendAND().append(" REFERENCE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineInstructions = YFS_Instruction_DetailDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	@Override
	public List getLineOptions(YFSContext oEnv) {
		if (colLineOptions == null) {
			readLineOptions(oEnv);
		}
		return colLineOptions;
	}

	private void readLineOptions(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());

		if (isHistory()) {
			colLineOptions = YFS_Order_Line_Option_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colLineOptions = YFS_Order_Line_OptionDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	public List getOrderLineRelationshipList(YFSContext oEnv) {
		if (colOrderLineRelationshipList == null) {
			readOrderLineRelationship(oEnv);
		}
		return colOrderLineRelationshipList;
	}

	private void readOrderLineRelationship(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		if (isHistory()) {
			colOrderLineRelationshipList = YFS_Order_Line_Relationship_HDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colOrderLineRelationshipList = YFS_Order_Prod_Ser_AssocDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}

	}

	public List getLineProdServAssocList(YFSContext oEnv) {
		if (colLineProdServAssoc == null) {
			readLineProdServAssoc(oEnv);
		}
		return colLineProdServAssoc;
	}

	private void readLineProdServAssoc(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		if (isHistory()) {
			colLineProdServAssoc = YFS_Order_Prod_Ser_Assoc_HDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colLineProdServAssoc = YFS_Order_Prod_Ser_AssocDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	@Override
	public List getSchedules(YFSContext oEnv) {
		if (colSchedules == null) {
			readSchedules(oEnv);
		}
		return colSchedules;
	}


	private void readSchedules(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Schedules are read sorted by order line key, so rows for one line come back together.
		String orderBy = " ORDER BY ORDER_LINE_KEY "; 
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		qry.appendOrderBy(orderBy);
		// History headers read from the _H tables, live ones from the live tables.
		if (isHistory()) {
			colSchedules = YFS_Order_Line_Schedule_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colSchedules = YFS_Order_Line_ScheduleDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	private List getKitLineSchedules(YFSContext oEnv) {
		if (colKitLineSchedules == null) {
			readKitLineSchedules(oEnv);
		}
		return colKitLineSchedules;
	}


	private void readKitLineSchedules(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (isHistory()) {
			// The history branch must select lines from YFS_ORDER_LINE_H, because a history
			// header's lines live in the history table and the live subquery would match none.
			qry.append(" ORDER_LINE_KEY IN ( SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '")
					.append(getOrder_Header_Key()).append("' ) ");
			colKitLineSchedules = YFS_Order_Kit_Line_Schedule_HDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.append(" ORDER_LINE_KEY IN ( SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '")
					.append(getOrder_Header_Key()).append("' ) ");
			colKitLineSchedules = YFS_Order_Kit_Line_ScheduleDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	private List getLineAdditionalAddress(YFSContext oEnv) {
		if (colLineAdditionalAddress == null) {
			readLineAdditionalAddress(oEnv);
		}
		return colLineAdditionalAddress;
	}

	private void readLineAdditionalAddress(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Additional addresses carry the header key as ENTITY_PARENT_KEY, so no line subquery is
		// needed.
		qry.appendString("ENTITY_TYPE", "=", "YFS_ORDER_LINE");
		qry.appendAND().appendString("ENTITY_PARENT_KEY", "=",
				getOrder_Header_Key());
		if (isHistory()) {
			colLineAdditionalAddress = YFS_Entity_Address_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {

			colLineAdditionalAddress = YFS_Entity_AddressDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}

	}
	
	private List getInvAttRequestedTags(YFSContext oEnv) {
		if (colReqTags == null) {
			readInvAttRequestedTags(oEnv);
		}
		return colReqTags;
	}

	private void readInvAttRequestedTags(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		if (isHistory()) {
			colReqTags = YFS_Order_Line_Req_Tag_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colReqTags = YFS_Order_Line_Req_TagDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	/**
	 * Returns true when the override value is "Y" or "true", ignoring case.
	 * 
	 * @return whether the override flag is set
	 */
	@Override
	public boolean getBooleanOverrideFlag() {
		String value = getOverride();
		return "Y".equalsIgnoreCase(value)
				|| "true".equalsIgnoreCase(value);
	}
	
	@Override
	public boolean isVirtualAttribute(String sXMLAttrName) {
		return isVirtual(sXMLAttrName);		
	}
	
	public static boolean isVirtual(String sXMLAttrName) {
		// virtualFieldsMap must be set before the first call. Only the value "Y" makes an
		// attribute virtual.
		String val = (String) virtualFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y")) {
			return true;
		}
		return false;
	}
	
	@Override
	public YFS_Order_Header copyObject() {
		YFS_Order_Header obj = YFS_Order_Header
				.newInstance((YFSContext) getDBContext());
		obj.copyFrom(this);
		// Key, number and order dates are cleared so the copy does not carry the source order's
		// identity or dates.
		obj.setOrder_Header_Key(null);
		obj.setOrder_No(null);
		obj.setOrder_Date(null);
		obj.setReq_Delivery_Date(null);
		obj.setReq_Ship_Date(null);
		obj.setFlags(true);
		return obj;
	}

  
  /*******************************************************************************
   * Gets template document for specified type. Returns null if the required 
   * template cannot be found.
   */
  public YFCDocument getDocumentTemplate(String sTemplateName) {

    // The first template whose type matches decides the result. If its XML has no document
    // element, null is returned without looking at later entries. An empty list or no match also
    // gives null.
    YFCDocument templateDoc = null;
    YFS_Document_Params doc = getDocument();

    List templateList = doc.getDocumentTemplateList();
    if (templateList.size() > 0) {

      for (int i = 0; i < templateList.size(); i++) {

        YFS_Document_Template obj = (YFS_Document_Template)templateList.get(i);
        if (YFCUtils.equals(sTemplateName, obj.getTemplate_Type())) {
          templateDoc = YFCDocument.getDocumentFor(obj.getTemplate_XML());
          if (templateDoc.getDocumentElement() == null) {
            templateDoc = null;
          }
          return templateDoc;
        }
      }
      return templateDoc;
    }
    return templateDoc;
  }
  
  
  /*******************************************************************************
   * Returns the maximum prime line number in the order.
   */
  private long getMaxPrimeLineNo() {

    // Starts at 0, so an order with no lines gives 0. Lines with a prime line number of 0 or below
    // never raise the result.
    long iMaxPrimeLineNo = 0;
    List colLine = getOrderLineList();

    // go through the prime line numbers of all lines
    Iterator i = colLine.iterator();
    while (i.hasNext()) {
      YFS_Order_Line o = (YFS_Order_Line)i.next();
      long iPrimeLineNo = o.getPrime_Line_No();
      if (iPrimeLineNo > iMaxPrimeLineNo) {
        iMaxPrimeLineNo = iPrimeLineNo;
      }
    }

    return iMaxPrimeLineNo;
  }
  /**
   * Hands out a new prime line number on each call, kept per instance. The first call seeds the
   * counter from the highest prime line number already on the order. Every call then adds one, and
   * the configured starting value acts as a floor. For example, with lines 1 to 3 and a starting
   * value of 10 the calls return 10, 11, 12. With lines up to 20 they return 21, 22. Numbers
   * handed out are not seen by getMaxPrimeLineNo until lines carrying them are on the order list,
   * so the counter is the only guard against repeats within this instance.
   */
  public long getNextPrimeLineNo() {

    YFCDataBuf oDataBuf = new YFCDataBuf();
    // pick the enterprise code
    oDataBuf.append("EnterpriseCode", getEnterprise_Key());
    // pick the document type
    oDataBuf.append("DocumentType", getDocument_Type());

    // get the configured starting value for line numbers
    String sStartLineNo = YFSRuleManager.getSystemRules(
                                           (YFSContext)getDBContext(),
                                           oDataBuf,
                                           "ORDER", 
                                           "LINE_NO_STARTING_VALUE");
    // The rule is read and parsed on every call, not only on the first. A non-numeric value throws
    // NumberFormatException here, before the counter moves.
    int iStartLineNo = Integer.parseInt(sStartLineNo);

    // if head for next global line no has already been
    // determined then return the next line no.
    if (iNextPrimeLineNo == 0) {
      // iNextPrimeLineNo was previously 0, start from
      // the maximum prime line no.
      iNextPrimeLineNo = getMaxPrimeLineNo();
    }

    // increment the next global line no by 1
    ++iNextPrimeLineNo;

    // The floor is checked after the increment, so a starting value of 1 on an order with no lines
    // gives 1, not 2.
    if (iNextPrimeLineNo < iStartLineNo) {
      // the next global line no starts at
      // the configured starting value
      iNextPrimeLineNo = iStartLineNo;
    }

    return iNextPrimeLineNo;
  }

  
  /*******************************************************************************
   * Release propagation is never required for the order header.
   */
    public boolean requiresReleasePropogation(YFSContext oEnv) {
      
      return false;
    }
    
     /*******************************************************************************
     * Method that returns true if the status of order is incomplete
     * @return true if the status is incomplete
     */
    public boolean isIncompletePaymentStatus(YFSContext oEnv) {

      // An empty payment list gives false. One matching method is enough to return true.
      List colPaymentMethods = getPaymentMethodList();
      for( int i =0; i<colPaymentMethods.size(); i++ ){
        YFS_Payment oPayment = (YFS_Payment)colPaymentMethods.get(i) ;
        // a payment method that can still be charged but has an
        // incomplete payment type means the payment status is incomplete
        if( "N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges()) &&
        		"Y".equalsIgnoreCase(oPayment.getIncomplete_Payment_Type()) ) {
          return true;
        }
      }
      return false;
    
    }
   private Set modTypeSet = null;
    private static Collection colProtectedAttrs;
    private static Collection colSystemModificationAttrs;
    private static Collection colCustomModificationAttrs;
    private static Collection colModifiableAttrs;
    private static Collection colVirtualAttrs;
    private static Collection colMiscAttrs;
    private static Map oAttrModTypeMap;

    /**
     * This method returns whether the attribute is prevented from being changed.
     * @param sXMLAttrName String
     * @return boolean
     */
    public boolean isPreventedField(String sXMLAttrName) {
      // The two void-old-value checks below run before the map lookup. For these two attributes
      // they allow the change even when the map marks them "Y". Once an old value exists, the map
      // decides.
      String val = (String)preventedFieldsMap.get(sXMLAttrName);
      // Allow ReturnOrderHeaderKeyForExchange and OrderPurpose to be set
      // when they have no previous value
      if(YFCUtils.equals(sXMLAttrName,"ReturnOrderHeaderKeyForExchange")) {
        // The first assignment of the field is allowed. A later change is ruled by
        // preventedFieldsMap.
        if(YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
          return false;
        }
      }
      
      if(YFCUtils.equals(sXMLAttrName,"OrderPurpose")) {
          if(YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
            return false;
          }
      }        

      if(YFCUtils.equals(val, "Y") )
        return true;

      // ChainType may be changed when it is OTHER
      if(YFCCommon.equals(sXMLAttrName,"ChainType")) {
        if(YFCCommon.equals(this.getChain_Type(),"OTHER")) {
          return false;
        } 
      }
      
      return false;

    }

    public Set getModTypeSet() {
      if (modTypeSet == null){
        modTypeSet =  new HashSet();
      }
      return modTypeSet;
    }

    public void setModTypeSet(Set x) {
      modTypeSet = x;
    }

    public void addModType(String sModType) {
      // The set is created even when the type is void, so getModTypeSet is never null after this
      // call.
      if (modTypeSet == null){
        modTypeSet =  new HashSet();
      }
      // void modification types are not recorded
      if (YFCCommon.isVoid(sModType) == false) {
          modTypeSet.add(sModType);
      }
    }

    public String getModTypeName(String sName){

            //get modification type name for the changed attribute
            String sModType = YCPStatusModification.getModTypeForAttrName((YFSContext)getDBContext(),sName, "ORDER",
            this.getDocument_Type(),"ORDER_FULFILLMENT");
              cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:"+sName+">>>>>>>>ModType:"+sModType+":NEW:"+this.getValue(sName)+":Old:"+this.getOldValue(sName));
              return sModType;
     }

     /**
     * This method returns true/false depending if any field corresponding to
	 * the modification-type passed has been changed during this call.
     * @param sModificationType String
     * @return boolean true if some field corresponding to the modification-type
     * is modified by this call.
     */
	public boolean isModificationDoneForModType(String sModificationType) {
	    // A null or empty set means nothing was recorded, so the result is false.
	    if( modTypeSet != null && modTypeSet.size()>0 ){
              if(modTypeSet.contains(sModificationType) ) {
                return true;
              }

        }
	      return false;
	}

    /**
     * This method returns Collection of Custom Modification attributes.
     * @return A Collection contains the Custom Modification Attributes
     */
    public Collection getCustomModificationFieldSet() {
        return colCustomModificationAttrs;
    }

    /*
     * This method returns a Map of SystemModification Type attributes.
     * @return A Map contains the System Modification Attributes
     */
    public Map getSystemModTypeAttrMap() {
        return systemModificationFieldsMap;
    }


    /**
    * This method returns the Modifiable Attributes collection for Order
    * It contains all the Custom and System Modification Attributes
    */
   public Collection getModifiableAttrSet() {
      return colModifiableAttrs  ; 
   }
   
   
    /**
     * The map is held in a static field and shared by all instances. It is built once from the
     * first caller's context and process type key. Later calls get that same map whatever
     * sProcessTypeKey they pass.
     */
    public Map getAttrModTypeMap( YFSContext oEnv, String sProcessTypeKey ) {
        if( oAttrModTypeMap == null ) {
            oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap( oEnv, "ORDER", this, sProcessTypeKey );
        }
        return oAttrModTypeMap;
        
    }
   
    
    private boolean bTaskQAttrChanged = false;
    public void setTaskQUpdateRequired(boolean taskq) {
      this.bTaskQAttrChanged = taskq;
    }
    public boolean getTaskQUpdateRequired() {
      return this.bTaskQAttrChanged;
    }
    
    public String getEnterpriseKey() {

        return getEnterprise_Key();
    }
    
    public String getScacCode() {
      String sScac = getScac();
      return sScac;
    }
    
    public String getCarrierServiceCode() {
      String sServiceName = getCarrier_Service_Code();
      return sServiceName;
    }
    
    public YFCDocument getDeliveryLeadTimeUserExitInXML() {

        YFSContext oEnv = (YFSContext)getDBContext();
        YFCDocument inDoc = YFCDocument.createDocument();
        inDoc.setLocale(oEnv.getYFCLocale());
        YFCElement root = inDoc.createElement("GetDeliveryLeadTime");
        inDoc.appendChild(root);
        root.setAttribute("EnterpriseCode", getEnterpriseKey());
        root.setAttribute("SCAC", getScacCode());
        root.setAttribute("CarrierServiceCode",  getCarrierServiceCode());
        root.setAttribute("SellerOrganizationCode",  getSeller_Organization_Code());
        root.setDateAttribute("ReqDeliveryDate", getReq_Delivery_Date());
        root.setDateAttribute("ReqShipDate", getReq_Ship_Date());
        
        // The ship-to and ship-from elements are added only when the address exists. The lead time
        // input may carry neither.
        YFCElement eShipTo = getShipToNode(oEnv, inDoc);
        if( eShipTo != null )
          root.appendChild(eShipTo);
        
        YFCElement eShipFrom = getShipFromNode(oEnv, inDoc);
        if( eShipFrom != null )
          root.appendChild(eShipFrom);

      	return inDoc;

    }

    private YFCElement getShipToNode(YFSContext oEnv, YFCDocument inDoc) {

        YFCElement eShipTo = null;
        YFS_Person_Info oShipTo = getShipToAddress();
        if( oShipTo != null)
          eShipTo = oShipTo.getXML(inDoc, null, "PersonInfoShipTo");
        return eShipTo;
    }

    public YFS_Person_Info getShipToAddress() {

        YFS_Person_Info oShipTo = getPersonInfoShipTo();
		return oShipTo;
    }

    public YFS_Person_Info getSoldToAddress() {

        YFS_Person_Info oSoldTo = getPersonInfoSoldTo();
		return oSoldTo;
    }

    private YFCElement getShipFromNode(YFSContext oEnv, YFCDocument inDoc) {

        YFCElement eShipFrom = null;
        YFS_Person_Info oShipFrom = getShipFromAddress();
        if( oShipFrom != null)
          eShipFrom = oShipFrom.getXML(inDoc, null, "PersonInfoShipFrom");
        return eShipFrom;
    }

    public YFS_Person_Info getShipFromAddress() {

        // the ship-from address is the corporate address
        // of the seller organization

        YFS_Person_Info oShipFrom = null;
        YFS_Organization sellerOrganization = getSellerOrganization();
        if (sellerOrganization != null) {
          // The ship-from address is null when there is no seller organization.
          oShipFrom = sellerOrganization.getCorporatePersonInfo();
        }
		return oShipFrom;
    }

    private List colWorkFlowMessageLine = new ArrayList();
    /**
     * This method returns workflow message line that is used for an exception to
     * be generated.
     * @return List of <code>WfMessageLine</code> objects associated with this document.
     */
	public List getColWorkFlowMessageLine() {
        return colWorkFlowMessageLine;
    }
    public void setWorkFlowMessageLine(List col) {
      colWorkFlowMessageLine = col;
    }
    public void addWorkFlowMessageLine(YFSWorkFlowMessageLine o) {
      colWorkFlowMessageLine.add(o);
    }
    
    public void clearWorkFlowMessageLine(){
      colWorkFlowMessageLine.clear();
    }

    /*
     * Convenience method for getting the internal app flag after
     * checking for both "Y" and "true" as the value of the flag.
     */
    public boolean getBooleanInternalAppFlag() {
      String value = getInternal_App();
      // A null or empty flag reads as false. Only "Y" or "true", in any case, read as true.
      return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }
    
    /*
     * Copies general propagating attributes from the parent order.
     */
    public void copyGeneralPropagatingAttributes(YFS_Order_Header parentOrder) {
      // Every listed value is overwritten with the parent's value, whatever it is, including
      // Internal_App.
      setOverride(parentOrder.getOverride());
      setAttribute("SelectMethod", (String)parentOrder.getAttribute("SelectMethod"));
      setReference1(parentOrder.getReference1());
      setReference2(parentOrder.getReference2());
      setReference3(parentOrder.getReference3());
      setReference4(parentOrder.getReference4());
      setAuditTxnId(parentOrder.getAuditTxnId());
      setReasonCode(parentOrder.getReasonCode());
      setReasonText(parentOrder.getReasonText());
      setInternal_App(parentOrder.getInternal_App());
    }
    
    public boolean isPaymentStatusSet() {
      return bPaymentStatusSet ;
    }
    public void setIsPaymentStatusSet(boolean value) {
      bPaymentStatusSet = value;
    }
    public boolean hasPaymentStatusChanged() {
      return this.hasAttributeChanged("","PaymentStatus");
    }
    public boolean isModificationDoneForModTypeAcrossLines(String sModificationType) {
      // Lines that are not loaded are never loaded here. In that case the answer is false, even if
      // unloaded lines were changed.
      if (isOrderLineListLoaded() == true ) {
        Collection colOrderLine = this.getOrderLineList();
        for (Iterator i=colOrderLine.iterator(); i.hasNext(); ) {
          YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
          if (oOrderLine.isModificationDoneForModType(sModificationType) == true) {
            return true;
          }
        }
      }
      return false;
    }

    /* 
     * This is to implement before save reset for transient flags.
     */
    public void reset() {
      
      // This clears transient state so it does not carry into the next save cycle. The
      // payment-status flag, task queue flag, workflow message lines, unprocessed lines and added
      // hold types are not cleared here and survive a reset.
      colSynchShipmentLinesForOrderLines = null;
      changeShipmentObjUsedInLineSyncMap = null;
      setModTypeSet(null);
      setTaxAttrChangedForAdjInv(false);
      setHeaderChargeConsideredForAdjInv(false);
      // Set to "N" rather than cleared, so getBooleanInternalAppFlag returns false after a reset.
      setInternal_App("N");
      exchangeOrderLoaded = false;
      // The parent reset runs last, after this class's own fields are cleared.
      super.reset();
    }
    
    private void massagePriceInfoForFormatting(YFCElement root) {

      YFCElement ePriceInfo = root.getChildElement("PriceInfo");
      if( ePriceInfo == null )
        return;
      // Only TotalAmount is rounded, in place. A missing PriceInfo element or attribute leaves the
      // XML unchanged.
      if( ePriceInfo.hasAttribute("TotalAmount") )
        ePriceInfo.setAttribute("TotalAmount", YFCDoubleUtils.roundOff(ePriceInfo.getDoubleAttribute("TotalAmount")));
		}
    
    /*
     * This method returns the payment method which is the only one that is unlimited, and
     * ok to act as the primary payment method
     */
     public YFS_Payment getPrimaryPaymentMethod() {
      // The result has three cases. With exactly one unlimited, non-suspended payment method, that
      // method is returned. With more than one, the result is null. With none, the result is the
      // object made by YFS_Payment.newInstance rather than null, so a non-null result does not
      // prove that a qualifying method exists.
      List col = getPaymentMethodList();
      YFS_Payment oPayment = null;
      YFS_Payment oPrimaryPayment = YFS_Payment.newInstance((YFSContext)this.getDBContext());
      int iTotal = 0;
      for (Iterator i=col.iterator(); i.hasNext(); ) {
        oPayment = (YFS_Payment) i.next();
        if(YFCUtils.equals(oPayment.getUnlimited_Charges(),"Y")  &&
           YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(),"N") ) {
          oPrimaryPayment = oPayment;
          iTotal++;
        }
      }
      // The count is checked only after the loop, so the last match seen is kept while counting
      // continues.
      if(iTotal > 1) {
        return null;
      }

      return oPrimaryPayment;

    }
    
    protected void readProductServiceAssocsXML(YFCElement element, YFS_Order_HeaderBase retVal) {

        return;
    }
    
    protected void readOrderLineRelationshipsXML(YFCElement element, YFS_Order_HeaderBase retVal) {

        return;
    }

    
    /*
     * This flag is used to indicate whether we should raise secondary payment event.
     */
    private boolean bIncompletePaymentInfoRaiseEventFlag = false;
    public void setIncompletePaymentInfoRaiseEventFlag(boolean bValue) {
      bIncompletePaymentInfoRaiseEventFlag= bValue;
    }

    public boolean getIncompletePaymentInfoRaiseEventFlag() {
      return bIncompletePaymentInfoRaiseEventFlag;
    }
    
    private boolean bLogReleaseAudit = true;
    public boolean getLogReleaseAudit(){
      return bLogReleaseAudit;
    }
    public void setLogReleaseAudit(boolean bLog) {
      bLogReleaseAudit = bLog;
    }
    
    public void setSplitLine45Mode(boolean b) {
      this.bSplitLineCalledIn45Mode = b;
    }

    public boolean getSplitLine45Mode() {
      return bSplitLineCalledIn45Mode;
    }
    
    private boolean bSplitLineCalledIn45Mode = false;

/*************************************************************************************
 * Variables for loading Order Validation Rules
 */
    boolean orderValidationLoaded = false;
    protected YFS_Order_Validation oOrdValidation;

/********************************************************************************************
 * This method is used to get Order Validation Rules for Enterprise and Document Type
 * combination.
 *
 * @return An object of YFS_Order_Validation corresponding to the Enterprise and Document Type.
 */	
    public YFS_Order_Validation getOrderValidation(){
        // The loaded flag, not a null check, stops reloading. After setOrderValidation(null) the
        // getter keeps returning null and never loads the rules.
        if(orderValidationLoaded == false){
            this.loadOrderValidation();
        }
        return oOrdValidation;
    }

/********************************************************************************************
 * This method is used to set Order Validation Rules.
 *
 * @param aValue is an Object of YFS_Order_Validation type to be set to the parent object.
 */
    public void setOrderValidation(YFS_Order_Validation aValue){
        //set the value
        oOrdValidation = aValue;
        // Any explicit set, null included, counts as loaded.
        orderValidationLoaded = true;
    }
    
/********************************************************************************************
 * This method loads the Order Validation Rules for the Enterprise and Document Type
 * combination and sets them to the parent object.
 */	
    protected void loadOrderValidation(){

        this.setOrderValidation( YFSRuleManager.getOrderValidation((YFSContext)getDBContext(), this.getEnterprise_Key(), this.getDocument_Type()) ) ;
        
    }
    
    
    protected List colShipConstraintAttrList = null;
    public List getShipConstraintAttrList() {
      YFSContext oEnv = (YFSContext)this.getDBContext();
      // The list is cached after the first load. If the helper returns null, the next call loads
      // it again.
      if (colShipConstraintAttrList == null) {
        colShipConstraintAttrList = new ArrayList();
        colShipConstraintAttrList = 
          YFSOrderHeaderDBOptimizationHelper.loadShipConstraintAttrList( 
              oEnv, this);
      }
      return colShipConstraintAttrList;
    }
    
    /** List of unprocessed lines */
    private List colLinesNotCreated = null;
    private YFCElement eUnprocessedLinesElement;
  
    public void setLinesNotCreatedList(List colLines){
      colLinesNotCreated =colLines;
    }
    public List getLinesNotCreatedList(){
      return colLinesNotCreated;
    }
    public void setUnprocessedLinesElement(YFCElement eElement){
      eUnprocessedLinesElement =eElement;
    }
    public YFCElement getUnprocessedLinesElement(){
      return eUnprocessedLinesElement;
    }
    
    /** 
     * Unable to cancel event
     */
    public YFCDocument getUnableToCancelEventXML(YFSContext oEnv, String sTranId, String sEventId ){
      
      YFCDocument oEventXML = YFSOrderHeaderEventXMLHelper.getUnableToCancelEventXML(oEnv,this, sTranId, sEventId);
      return oEventXML;
      
    }
    /**
     * This method checks in the order has uncancellable qty. 
     * @return TRUE if order has uncancellable qty. 
     */
    public boolean hasUncancellableQty(){
      // Only an exact "Y" counts. Any other value, or no value, means false.
      if( YFCCommon.equals (getAttribute("HasUnCancellableQty"), "Y" ) )
        return true;
      return false;
    }

    /**
     * This method checks in the system has been configured to have a Single Node for Line Fulfillment. 
     * @return TRUE if system has been configured for Single Node Line Fulfillment. 
     */
    public boolean isLineShipFromSingleNode(YFSContext oEnv){
       String sLineShipFromSingleNode = "";
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", this.getEnterprise_Key());
        oDataBuf.append("DocumentType", this.getDocument_Type());
        // A YFCException while reading the rule counts as "N". Only "Y", in any case, turns the
        // setting on.
        try {
          sLineShipFromSingleNode = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
                                                   oDataBuf,
                                                   "ORDER",
                                                   "USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");
        } catch(YFCException ex) {
          sLineShipFromSingleNode = "N";
        }
        if ( sLineShipFromSingleNode.equalsIgnoreCase("Y") )
          return true;
        return false;
    }

    public boolean isScheduleWithoutAppt(YFSContext env) {
        String sISWoA = "";
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", this.getEnterprise_Key());
        oDataBuf.append("DocumentType", this.getDocument_Type());
        // A failed rule read falls back to "N", as it does for the single-node rule.
        try {
            sISWoA = YFSRuleManager.getSystemRules(env,
                oDataBuf,
                "ORDER",
                "SCHEDULE_WITHOUT_APPT"
            );
        } catch(YFCException ex) {
          sISWoA = "N";
        }
	   if ( sISWoA.equalsIgnoreCase("Y") )
		return true;
	   return false;
    }

    /**
     * This method returns a template based XML of the order, holding only
     * the order lines whose unit cost is 0.
     *  
     * @param oEnv environment object
     * @param templateRoot root node of template
     * @return YFCDocument xml representation of base in template format.
     */
    public YFCDocument getZeroUnitCostEventDocument( YFSContext oEnv, YFCElement templateRoot) {

      YFCDocument outDoc = YFCDocument.createDocument();

      YFCDocument oTempDoc = YFCDocument.createDocument("Temp");
      YFCElement tempElement = oTempDoc.getDocumentElement();
      // Only the template root is imported, with the deep flag false. The header XML is then built
      // against that root, and order lines are added separately below.
      tempElement =oTempDoc.importNode(templateRoot,false);
      
      YFCElement root = super.getXML(outDoc, tempElement, "Order");

      //Figure if the event template has an <OrderLine> element that is not null.  
      //This could be null because of the elements that are to be excluded.
      
      YFCElement temp1 = templateRoot.getChildElement("OrderLines");
      if (temp1 != null) {
        //next we have to go down to the OrderLine element (if there is one) to see what needs to be included.
        YFCElement temp2 = temp1.getChildElement("OrderLine");
        if (temp2 != null) {
          //In this case there is definately an OrderLine element to process.

          YFCElement orderlines = root.createChild("OrderLines");
          List colLine = this.getOrderLineList();
          //generate line xml only for the line for which the unit cost is 0
          Iterator i = colLine.iterator();
          while (i.hasNext()) {
            YFS_Order_Line o = (YFS_Order_Line) i.next();
            // YFCDoubleUtils.equals is used here instead of ==, so the test does not depend on
            // exact binary equality of the cost.
            if(YFCDoubleUtils.equals(o.getUnit_Cost(),0.0))  {
              YFCElement t1 = o.getXML(
                  outDoc, 
                  temp2,
                  "OrderLine" );
                  orderlines.appendChild(t1);
            } 
          }
        }
      }
      
 
      outDoc.appendChild( root );

  
      return outDoc;
      
  }
    
    
    
    
    /**
     * This variable holds all the OrderHoldTypes that have been added.
     */
    
    private List addedOrderHoldTypeList = new ArrayList();
    public List getAddedOrderHoldTypeList(){
        return addedOrderHoldTypeList;
    }
    public void setAddedOrderHoldTypeList(List addedOrderHoldTypeList){
        this.addedOrderHoldTypeList = addedOrderHoldTypeList;
    }

   private boolean exchangeOrderLoaded = false;


    protected void getOrderHoldTypeAuditXML(YFCElement auditDetails){
        Collection colHold = getOrderHoldTypeList();
        Iterator i = colHold.iterator();
        while (i.hasNext()){
            YFS_Order_Hold_Type obj =
                (YFS_Order_Hold_Type) i.next();
            // A hold type that returns no audit element is skipped.
            YFCElement orderAuditDetail = obj.getAuditXML(auditDetails
					.getOwnerDocument(), "OrderHoldType");
			if (orderAuditDetail != null)
				auditDetails.appendChild(orderAuditDetail);
        }
	}

	public double getTransferOutAmount() {
		return getTransferOutAmount(null);
	}

	@Override
	public double getTransferInAmount() {
		return getTransferInAmount(null);
	}

	/*
	 * This is an exact method and it DOES NOT go to DB to include other
	 * transfer-in charges that may be pending.
	 */
	@Override
	public double getTransferInAmount(String sOrderHeaderKey) {
		double dAmount = 0;
		// A void key sums every TRANSFER_IN charge on this order. Otherwise only charges whose
		// from-order key matches are counted.
		for (int i = 0, n = (getChargeTransactionDetailList()).size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) (getChargeTransactionDetailList())
					.get(i);
			if ((YFCCommon.equals("TRANSFER_IN", oCharge
							.getCharge_Type()))
							&& (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon
									.equals(sOrderHeaderKey, oCharge
											.getTransfer_From_Oh_Key())))

			{
				dAmount += oCharge.getCredit_Amount();
			}
		}
		return dAmount;
	}

	/* This is an exact method and it DOES NOT go to DB to include other
	 * transfer-out charges that may be pending.
	 */
	@Override
	public double getTransferOutAmount(String sOrderHeaderKey) {
		double dAmount = 0;
		for (int i = 0,
				n = (getChargeTransactionDetailList()).size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) getChargeTransactionDetailList()
					.get(i);
			if ((YFCCommon.equals("TRANSFER_OUT", oCharge
							.getCharge_Type()))
							&& (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon
									.equals(sOrderHeaderKey, oCharge
											.getTransfer_To_Oh_Key())))

			{
				dAmount -= oCharge.getCredit_Amount();
			}
		}
		return dAmount;
	}

	private YFS_Order_Header exchangeOrder = null;

	private YFS_Order_Header returnOrderForExchange = null;

	private boolean returnOrderForExchangeLoaded = false;

	public void setReturnOrderForExchange(YFS_Order_Header oOrder) {
		returnOrderForExchange = oOrder;
		returnOrderForExchangeLoaded = true;
	}

	/**
	 * The query loads only the key column, so the full order is read again by its key through the
	 * factory.
	 */
	private void setExchangeOrderWithKey(YFS_Order_Header oOrder) {
		if (oOrder == null) {
			setExchangeOrder(null);
		} else {
			setExchangeOrder(OMPFactory.getInstance().getOrderHeader(
					(YFSContext)getDBContext(), oOrder.getOrder_Header_Key(), null,
					null, null, null));
		}
	}

	private void setExchangeOrder(YFS_Order_Header oOrder) {
		exchangeOrder = oOrder;
		exchangeOrderLoaded = true;
	}

	/*
	 * Returns the return order this exchange order was created for. Returns
	 * null when this is not an exchange order or no return order key is set.
	 */
	@Override
	public YFS_Order_Header getReturnOrderForExchange() {
		// The result, null included, is cached through the loaded flag, so the database is read at
		// most once per instance.
		if (returnOrderForExchangeLoaded) {
			return returnOrderForExchange;
		} else {
			if (isExchangeOrder()
					&& !YFCCommon.isVoid(getReturn_Oh_Key_For_Exchange())) {
				setReturnOrderForExchange(OMPFactory.getInstance()
						.getOrderHeader((YFSContext)getDBContext(),
								getReturn_Oh_Key_For_Exchange(), null, null, null, null));
			} else {
				// Only this order's own charge list is summed, so the total covers just the
				// charges already loaded on it. A void key sums every TRANSFER_OUT charge. Each
				// credit amount is subtracted, so credits of -30 and -20 give 50.
				setReturnOrderForExchange(null);
			}
		}
		return returnOrderForExchange;
	}

	/*
	 * Returns the exchange order created for this return order, looking in
	 * the live and history tables. Returns null when this is not a return.
	 */
	@Override
	public YFS_Order_Header getExchangeOrder() {
		// The loaded flag caches a null result too, so a non-return order or a missing exchange is
		// looked up only once.
		if (exchangeOrderLoaded) {
			return exchangeOrder;
		}
		PLTQueryBuilder sWhereClause = getExchangeOrderWhereClause();
		Set cols = new HashSet(2);
		cols.add("OrderHeaderKey");
		if (!isReturn()) {
			setExchangeOrder(null);
		} else {
			if (isHistory()) {
				setExchangeOrderWithKey(YFS_Order_Header_HDBHome.getInstance().selectWithWhere(getDBContext(),
								sWhereClause, cols));
			} else {
				// The live table is searched first and the history table only when nothing is
				// found. A history return looks only in history.
				setExchangeOrderWithKey(YFS_Order_HeaderDBHome.getInstance().selectWithWhere(getDBContext(),
								sWhereClause, cols));
				if (exchangeOrder == null) {
					setExchangeOrderWithKey(YFS_Order_Header_HDBHome.getInstance().selectWithWhere(getDBContext(),
									sWhereClause, cols));
				}
			}
		}
		return exchangeOrder;
	}

	private PLTQueryBuilder getExchangeOrderWhereClause() {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Matches orders whose exchange key points back to this order.
		qry.appendString("RETURN_OH_KEY_FOR_EXCHANGE", "=", getOrder_Header_Key());
		return qry;
	}

	@Override
	public boolean isExchangeOrder() {
		return (YFCCommon.equals("EXCHANGE",
				getOrder_Purpose()));
	}

	@Override
	public boolean isExchangeOrderRegular() {
		return isExchangeOrder()
				&& YFCCommon.equals("REGULAR",
						getExchange_Type());
	}

	@Override
	public boolean isExchangeOrderAdvanced() {
		return isExchangeOrder()
				&& YFCCommon.equals("ADVANCED",
						getExchange_Type());
	}

	@Override
	public boolean isExchangeOrderAdvancedPP() {
		return isExchangeOrder()
				&& YFCCommon.equals("ADVANCED_PP",
						getExchange_Type());
	}

	@Override
	public Set getTransferInOrderHeaderKeys(YFSContext oEnv) {
		Set colOrders = new HashSet();
		List colCharges = getChargeTransactionDetailList();
		for (int i = 0, n = colCharges.size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colCharges
					.get(i);
			if ((YFCCommon.equals("TRANSFER_IN", oCharge
							.getCharge_Type()))) {
				colOrders.add(oCharge.getTransfer_From_Oh_Key());
			}
		}
		return colOrders;
	}

	public List getTransferOutChargesReceivedInDB(YFSContext oEnv) {
		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("TRANSFER_FROM_OH_KEY", "=", getOrder_Header_Key());
		List colTransferOuts = new ArrayList();
		// At most 1000 charge rows are read. A null result from the query gives an empty list.
		List temp = YFS_Charge_TransactionDBHome.getInstance()
			.listWithWhere(oEnv, qWhere, 1000);
		if(temp != null){
			colTransferOuts.addAll(temp);
		}
		return colTransferOuts;
	}

	/*
	 * Checks whether other orders depend on this order: an exchange order,
	 * derived or chained order lines, or a positive net transfer-out amount.
	 */
	@Override
	public boolean hasChildOrders(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasChildOrders?: OH key = " + sKey);

		/*
		 * checking for exchange order
		 */
		if (isReturn()) {
			YFS_Order_Header oExchange = getExchangeOrder();
			// An exchange order that has already moved to history does not hold this order back.
			if ((!YFCCommon.isVoid(oExchange))
					&& (!oExchange.isHistory())) {
				cat.debug("has exchange "
								+ oExchange.getOrder_Header_Key());
				return true;
			}
		}

		/*
		 * checking in orderline DB
		 */
		if ((getDerivedOrderLineList().size() > 0)) {
			cat.debug("has derived orderlines");
			return true;
		}
		if ((getChainedOrderLineList().size() > 0)) {
			cat.debug("has chained orderlines");
		
			return true;
		}

		/*
		 * checking for any orders that have any positive transfer out amount
		 * against them.
		 */
		double dNetTransferOutAmountAgainstOrder;
		List colTransferOuts = getTransferOutChargesReceivedInDB(oEnv);
		// Every charge row found in the database for this order is checked. The first one whose
		// order has a positive net amount ends the search. For example, 100 transferred out and 40
		// transferred back in leaves 60, which counts as a child order.
		for (int i = 0, n = colTransferOuts.size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colTransferOuts
					.get(i);
			dNetTransferOutAmountAgainstOrder = getTransferOutAmount(oCharge
					.getOrder_Header_Key())
					- getTransferInAmount(oCharge.getOrder_Header_Key());
			if (YFCDoubleUtils.greaterThan(
					dNetTransferOutAmountAgainstOrder, 0)) {
				cat.debug("has positive TRANSFER_OUT amount to order in Database: order header key: "
						+ oCharge.getOrder_Header_Key());
				return true;
			}
		}

		cat.debug("has no child orders");
		return false;
	}
/* end of hasChildOrders(YFSContext) */

	/**
	 * These flags are static, so a value set through one order instance is seen by every instance.
	 */
	private static String CONSIDER_ADJUSTMENT_INVOICE;
	private static boolean bLineChargeConsideredForAdjInv;
	private static boolean bHeaderChargeConsideredForAdjInv;
	private static boolean bTaxAttrChangedForAdjInv;

	@Override
	public void setConsiderAdjustInvoice(boolean b) {
		if (b) {
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "Y");
		} else {
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "N");

		}
	}

	@Override
	public boolean getConsiderAdjustInvoice() {
		return YFCCommon.equals(
				(String) getAttribute(CONSIDER_ADJUSTMENT_INVOICE), "Y");

	}

	@Override
	public void setLineChargeConsideredForAdjInv(boolean b) {
		bLineChargeConsideredForAdjInv = b;
	}

	@Override
	public boolean getLineChargeConsideredForAdjInv() {
		return bLineChargeConsideredForAdjInv;
	}

	@Override
	public void setHeaderChargeConsideredForAdjInv(boolean b) {
		bHeaderChargeConsideredForAdjInv = b;
	}

	@Override
	public boolean getHeaderChargeConsideredForAdjInv() {
		return bHeaderChargeConsideredForAdjInv;
	}

	@Override
	public void setTaxAttrChangedForAdjInv(boolean b) {
		bTaxAttrChangedForAdjInv = b;
	}

	@Override
	public boolean getTaxAttrChangedForAdjInv() {
		return bTaxAttrChangedForAdjInv;
	}

	private String priceChangePostInvoicingAllowed = null;

	@Override
	public boolean isPriceChangePostInvoiceAllowed() {
		// The rule value is read once per instance. Only "Y" allows the change. A null rule value
		// is looked up again on every call.
		if (priceChangePostInvoicingAllowed == null) {
			YFSContext oEnv = (YFSContext)getDBContext();
			priceChangePostInvoicingAllowed = YSCFactory.getCache(oEnv)
					.getSystemRules(oEnv, getRuleMap(), "ORDER",
							"APPLY_PRICE_CHANGE_TO_INVOICED_QTY");
		}
		if (YFCCommon.equals(priceChangePostInvoicingAllowed, "Y")) {
			return true;
		}
		return false;
	}

	private String sInbound = null;

	/* Checks whether the document type is inbound, i.e. not also registered
	 * for an application other than oms.
	 */

	@Override
	public boolean isInbound() {
		// Only whether a row exists matters, so one row is enough. Any registration under another
		// application code makes the type not inbound. The answer is cached per instance.
		if (sInbound == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DOCUMENT_TYPE", "=", getDocument_Type());
			qry.appendAND().appendString("APPLICATION_CODE", "<>",
					"oms");
			List oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance()
					.listWithWhere(getDBContext(), qry, 1);
			if (oModuleDocList.size() > 0) {
				sInbound = "N";
			} else {
				sInbound = "Y";
			}
		}
		if (sInbound.equals("Y")) {
			return true;
		}
		return false;
	}

	protected void getPaymentMethodsXML(
			YFCElement retVal, YFCElement template)
	{
		YFCElement listChild = retVal.getOwnerDocument()
				.createElement("PaymentMethods");
		retVal.appendChild(listChild);

		// With no template, every payment method is written in full and all three totals are set.
		YFCElement PaymentMethod = template != null ? template
				.getChildElement("PaymentMethod", true) : null;

		double dTotalAuthorized = 0.00;
		double dTotalCharged = 0.00;

		Collection col = getPaymentMethodList();

		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_PaymentBase anObj = (YFS_PaymentBase) i.next();

			// The totals add up every payment method, whatever the template keeps of each one.
			dTotalAuthorized += anObj.getTotal_Authorized();
			dTotalCharged += anObj.getTotal_Charged();

			YFCElement child = anObj.getXML(
					listChild.getOwnerDocument(), PaymentMethod,
					"PaymentMethod");
			listChild.appendChild(child);
		}

		if (template == null
				|| template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}

		if (template == null || template.hasAttribute("TotalAuthorized")) {
			listChild.setAttribute("TotalAuthorized", dTotalAuthorized);
		}

		if (template == null || template.hasAttribute("TotalCharged")) {
			listChild.setAttribute("TotalCharged", dTotalCharged);
		}
	}

	private double adjustmentInvoiceAmount = 0.0;
	@Override
	public void setAdjustmentInvoiceAmount(double d) {
		adjustmentInvoiceAmount = d;
	}

	@Override
	public double getAdjustmentInvoiceAmount() {
		return adjustmentInvoiceAmount;
	}

	
	/**
	 * Gets the customer object given Customer Id
	 * 
	 * @return YFS_Customer
	 */
	@Override
	public YFS_Customer getCustomer() {
		YFS_Customer oCustomer = null;
		String sCustomerId = getCustomer_Id();
		// A void customer id returns null without a lookup.
		if (!YFCObject.isVoid(sCustomerId)) {
			oCustomer = YSCFactory.getInstance().getCustomer(
				(YFSContext)getDBContext(), getEnterprise_Key(), sCustomerId,
					null);
		}
		return oCustomer;
	}

	
	/**
	 * Gets the list of AnswerSet objects given values for Secondary_Table_Name
	 * & Secondary_Table_Ref_Key
	 * 
	 * @param String
	 *            Secondary_Table_Name
	 * @param String
	 *            Secondary_Table_Ref_Key
	 * 
	 * @return List of matching YFS_Answer_Set_Tran objects
	 */
	@Override
	public List getAnswerSetList(String sSecondaryTableName,
			String sSecondaryTableKey) {
		List col = new ArrayList();
		YFS_Answer_Set_Tran aAnswerSet = null;

		Iterator itr = this.getAnswerSetList().iterator();

		while (itr.hasNext()) {
			aAnswerSet = (YFS_Answer_Set_Tran) itr.next();

			// Answer sets marked REMOVE are left out, even when their table name and key match.
			if (YFCCommon.equals(sSecondaryTableName, aAnswerSet
					.getSecondary_Table_Name())
					&& YFCCommon.equals(sSecondaryTableKey, aAnswerSet
							.getSecondary_Table_Ref_Key())
					&& !YFCCommon.equals("REMOVE", aAnswerSet
							.getAction())) {
				col.add(aAnswerSet);
			}
		}
		return col;
	}

	@Override
	public void setPropagatingFromWorkOrderKey(String sKey) {
		setAttribute("ModInitiatedByWorkOrder", sKey);
	}

	@Override
	public String getPropagatingFromWorkOrderKey() {
		return (String) getAttribute("ModInitiatedByWorkOrder");
	}

	@Override
	public boolean hasAnyAnswerSetChanged() {
		Iterator itr = this.getAnswerSetList().iterator();
		while (itr.hasNext()) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			if (YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet) == true) {
				return true;
			}
		}
		// A deleted answer set counts as a change even when no remaining answer set has changed.
		if ( (getDeletedAnswerSetList() != null)
				&& ( getDeletedAnswerSetList().size() > 0
		) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Setter/Getter for the RetainAnswerSets attribute.
	 */
	public void setRetain_Answer_Sets(String aValue) {
		setAttribute("RetainAnswerSets", aValue);
	}
	
	@Override
	public String getRetain_Answer_Sets() {
		return (String)getAttribute("RetainAnswerSets");
	}
	
	/**
	 * @see YFS_Order_Header#setPending_Transfer_In(double)
	 */
	@Override
	public void setPending_Transfer_In(double aValue) {
		// The delta is taken against the current value before the superclass setter stores the new
		// one. Calling the setter first would make the delta zero.
		double dDelta = aValue - getPending_Transfer_In();
		if ( isExchangeOrderAdvanced() &&
			 !YFCDoubleUtils.equals( 0, dDelta ) &&
			 YFSChargeUtils.useDeferredCredit() )
		{
			YFSRequestCollection oRC = new YFSRequestCollection();
			
			YFSChargeSummary chargeSummary =
				oRC.getDataForRequestCollection( (YFSContext)getDBContext(), this );
			
			// a decrease cannot exceed the deferred credit already recorded
			if ( YFCDoubleUtils.lessThan( dDelta, 0 ) && chargeSummary != null ) {
				dDelta = YFCDoubleUtils.max( dDelta, -1 * chargeSummary.getDeferredCreditAmount() );
			}

			// Clamping can bring the delta back to zero, and then no charge is written.
			if ( !YFCDoubleUtils.equals( dDelta, 0 ) ) {
				YFS_Charge_Transaction aCharge =
					YFSPaymentCommon.getNewChargeTran( (YFSContext)getDBContext(), this, null, chargeSummary,
						"DEFERRED_CREDIT", "CHECKED", "N"
					);
				// The deferred credit charge gets the highest date as its expiry and is inserted
				// straight away, not when the order is saved.
				aCharge.setAuthorization_Expiration_Date( YTimestamp.HIGH_DATE );
				
				aCharge.setCredit_Amount( dDelta );
				YFS_Charge_TransactionDBHome.getInstance().insert( (YFSContext)getDBContext(), aCharge );
			}
		}
		
		super.setPending_Transfer_In(aValue);
	}
	
	private Map colChangedStatus = null;

	@Override
	public Map getChangedStatuses() {
		return colChangedStatus;
	}

	@Override
	public void setChangedStatuses(Map o) {
		colChangedStatus = o;
	}

	/**
	 * @return			List of return orders derived from this OrderHeader.
	 * @param oEnv		The DB Context
	 *
	 * Based on DerivedFromOrderHeaderKey, this method queries the DB for the
	 * order lines derived from this order and collects their orders that are
	 * returns. An order is added once per derived line, so the list may hold
	 * the same order more than once.
	 */
	@Override
	public List getReturnOrders(YFSContext oEnv) {

		// Select out any orderlines that are derived from this header
		// Then return the orders of those lines that are returns
		Set cols = new HashSet(4);
		cols.add("OrderLineKey");
		cols.add("OrderHeaderKey");
		cols.add("DerivedFromOrderLineKey");
		PLTQueryBuilder qWhereClause = new PLTQueryBuilder();
		qWhereClause.appendString(
			"DERIVED_FROM_ORDER_HEADER_KEY", "=", getOrder_Header_Key() );

		// load the derived order lines
		List colLines;
		// History orders read derived lines from the history table. No row limit applies, and only
		// the key columns are loaded.
		if (! (isHistory())) {
			colLines =
				YFS_Order_LineDBHome.getInstance().listWithWhere(
					oEnv, qWhereClause, Integer.MAX_VALUE, cols);
		} else {
			colLines =
				YFS_Order_Line_HDBHome.getInstance().listWithWhere(
					oEnv, qWhereClause, Integer.MAX_VALUE, cols);
		}

		List output;
		if (colLines.size() > 0) {
			output = new ArrayList(colLines.size());
		} else {
			output = new ArrayList(0);
		}

		Iterator itrLines = colLines.iterator();
		while (itrLines.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
			// Only orders that are returns are kept. An order appears once for each derived line,
			// so it can repeat.
			YFS_Order_Header oDerviedOrder =oLine.getOrder();
			if ( oDerviedOrder.isReturn()) {
				output.add( oDerviedOrder );
			}
		}

		return output;
	}


    @Override
    public List getEvaluateOptions() {
        List colOrderLine = getOrderLineList();

        List colEvaluateOptionList = new ArrayList();

        Set colDEL_FT = new HashSet();
        Set colDEL_LoS = new HashSet();
        Set colDEL_PI = new HashSet();

        Set colSHP_FT = new HashSet();
        Set colSHP_LoS = new HashSet();
        Set colSHP_PI = new HashSet();
        Set colSHP_CS = new HashSet();
        
        Set colPICK_FT = new HashSet();
        Set colPICK_LoS = new HashSet();
        Set colPICK_Nodes = new HashSet();

        // Only PROD lines count. Each attribute goes into a set, so lines that share a value
        // produce a single option.
        for (int i = 0; i < colOrderLine.size(); i++) {
            YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
            if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD"))
                continue;
            if (YFCCommon.equals("DEL",oLine.getDelivery_Method())) {
                colDEL_FT.add(oLine.getFulfillment_Type());
                colDEL_LoS.add(oLine.getActualLevelOfService());                
                colDEL_PI.add(oLine.getShipToAddress());
            }
            else if (YFCCommon.equals("SHP",oLine.getDelivery_Method())) {
                colSHP_FT.add(oLine.getFulfillment_Type());
                colSHP_LoS.add(oLine.getActualLevelOfService());
                colSHP_PI.add(oLine.getShipToAddress());
                colSHP_CS.add(oLine.getCarrier_Service_Code());
            }
            else if (YFCCommon.equals("PICK",oLine.getDelivery_Method())) {
                colPICK_FT.add(oLine.getFulfillment_Type());
                colPICK_LoS.add(oLine.getActualLevelOfService());
                colPICK_Nodes.add(oLine.getShipnode_Key());
            }
        }
        generateEvaluateOptions(colEvaluateOptionList, colDEL_FT, colDEL_LoS, colDEL_PI, colSHP_FT,
                colSHP_LoS, colSHP_PI, colSHP_CS, colPICK_FT, colPICK_LoS, colPICK_Nodes);

        return colEvaluateOptionList;
    }

    /**
     * Builds the cross product of the distinct values for each delivery method. Delivery options
     * come first, then shipping, then pick-up. For example, 2 delivery addresses, 1 fulfillment
     * type and 2 levels of service give 4 DEL options. If any set for a method is empty, that
     * method gets no options.
     */
    private static void generateEvaluateOptions(List colEvaluateOptionList, Set colDEL_FT,
            Set colDEL_LoS, Set colDEL_PI, Set colSHP_FT, Set colSHP_LoS, Set colSHP_PI,
            Set colSHP_CS, Set colPICK_FT, Set colPICK_LoS, Set colPICK_Nodes) {
        // Delivery: one option per ship-to address, fulfillment type and level of service.
        Iterator i = colDEL_PI.iterator();
        while (i.hasNext()) {
            YFS_Person_Info oPI = (YFS_Person_Info) i.next();
            Iterator j = colDEL_FT.iterator();
            while (j.hasNext()) {
                String sFT = (String) j.next();
                Iterator k = colDEL_LoS.iterator();
                while (k.hasNext()) {
                    String sLoS = (String) k.next();                    
                    createAndAddEvalOption(colEvaluateOptionList, "DEL", sFT, sLoS, null, null, oPI);
                }
            }
        }
        // Shipping: the lines' carrier service codes are carried into every option.
        i = colSHP_PI.iterator();
        while (i.hasNext()) {
            YFS_Person_Info oPI = (YFS_Person_Info) i.next();
            Iterator j = colSHP_FT.iterator();
            while (j.hasNext()) {
                String sFT = (String) j.next();
                Iterator k = colSHP_CS.iterator();
                while (k.hasNext()) {
                    String sCarrierServiceCode = (String) k.next();
                    Iterator l = colSHP_LoS.iterator();
                    while (l.hasNext()) {
                        String sLoS = (String) l.next();
                        createAndAddEvalOption(colEvaluateOptionList, "SHP", sFT, sLoS, null, sCarrierServiceCode, oPI);
                    }
                }
            }        
        }
        // Pick-up: the options use the lines' ship nodes.
        i = colPICK_FT.iterator();
        while (i.hasNext()) {
            String sFT = (String) i.next();
            Iterator j = colPICK_Nodes.iterator();
            while (j.hasNext()) {
                String sNode = (String) j.next();
                Iterator k = colPICK_LoS.iterator();
                while (k.hasNext()) {
                    String sLoS = (String) k.next();  
                    createAndAddEvalOption(colEvaluateOptionList, "PICK", sFT, sLoS, sNode, null, null);
                }
            }            
        }
    }
    
    private static void createAndAddEvalOption(List colEvaluateOptionList,
            String sDeliveryMethod, String sFulfillmentType, String sLevelOfService,
            String sNode, String sCarrierServiceCode, YFS_Person_Info oShipToPI) {
        YFSPromiseFulfillmentOptionEvalOption oEvalOption = new YFSPromiseFulfillmentOptionEvalOption();
        oEvalOption.setDeliveryMethod(sDeliveryMethod);
        oEvalOption.setFulfillmentType(sFulfillmentType);
        oEvalOption.setNode(sNode);
        oEvalOption.setCarrierServiceCode(sCarrierServiceCode);
        oEvalOption.setShipToPersonInfo(oShipToPI);
        // A void level of service is stored as an empty string, so an option never carries a null
        // level of service.
        if (YFCCommon.isVoid(sLevelOfService))
        {
        	oEvalOption.setLevel_Of_Service("");
        }
        else
        {
        	oEvalOption.setLevel_Of_Service(sLevelOfService);
        }
        colEvaluateOptionList.add(oEvalOption);
    }
   
    
    private String sOverallStatusTransaction = null;
    private boolean bInvokingOverallStatusUserExit = false;
    private String sOverallStatus;

    /**
     * Runs the getOverallStatus user exit at most once per transaction unless refresh is true, and
     * the result is cached in sOverallStatus. Building the user exit input from this order can
     * read getOverall_Status again, which calls back into this method.
     */
    @Override
    public void callGetOverallStatusUEIfReq(boolean refresh) {
    	YFSContext oEnv = (YFSContext)getDBContext();
    	if (refresh || !YFCCommon.equals(sOverallStatusTransaction, oEnv.getTxnID())) {
    		// Re-entry guard. A nested call made while the user exit is being prepared or run
    		// returns at once and leaves the current sOverallStatus as it is.
    		if (!bInvokingOverallStatusUserExit) {
                try {
                    bInvokingOverallStatusUserExit = true;
                    // The transaction is recorded before the user exit runs. If the user exit
                    // throws, later calls in the same transaction do not try again unless refresh
                    // is passed.
                    sOverallStatusTransaction = getDBContext().getTxnID();
                    YFSGetOverallStatusUE oUE = loadGetOverallStatusUE(oEnv);
                    // With no user exit configured, or one of another type, nothing changes and
                    // the stored status stays as last set.
                    if (oUE != null) {
                        YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getOverallStatus.class");
                        // A configured user exit with no usable template is an error (YCP0048). It
                        // does not fall back to a default input.
                        if(template == null || template.getDocumentElement() == null) {
                        	throw new YFCException("YCP0048", "yfs.ue.getOverallStatus.class");
                        }
                        YFCDocument ueInput = YFCDocument.createDocument();
                        YFCElement eUeOrder = YFSOrderDetail_New.getOrderDetailElement(oEnv, this, template.getDocumentElement(), ueInput);
                        ueInput.appendChild(eUeOrder);
                        YFCDocument outdoc;
                        try {
	                        Document out = oUE.getOverallStatus(oEnv, ueInput.getDocument());
	                        outdoc = YFCDocument.getDocumentFor(out);
                        }
                        catch (YFSUserExitException e) {
                        	// A checked user exit failure is rethrown unchecked. The finally block
                        	// still clears the re-entry guard.
                        	throw new YFCException(e);
                        }
                        if (outdoc != null) {
                             processOverallStatusUEOutput(oEnv, outdoc.getDocumentElement());
                        }
                    }
                }
                finally {
                	bInvokingOverallStatusUserExit = false;
                }
            }
        }
    }

    private void processOverallStatusUEOutput(YFSContext oEnv, YFCElement root) {
    	setOverall_Status(root.getAttribute("OverallStatus"));
    	// Every line's status is cleared first. Lines the user exit output does not list end up
    	// with a null overall status instead of keeping an old value.
    	Iterator i = getOrderLineList().iterator();
    	while (i.hasNext()) {
    		((YFS_Order_Line)i.next()).setOverall_Status(null);
    	}
    	YFCElement eUeOrderLines = root.getChildElement("OrderLines", true);
    	Iterator i1 = eUeOrderLines.getChildren();
    	while (i1.hasNext()) {
    		YFCElement eUeOrderLine = (YFCElement)i1.next();
    		YFS_Order_Line oLine = getOrderLine(oEnv,eUeOrderLine.getAttribute("OrderLineKey"),eUeOrderLine.getLongAttribute("PrimeLineNo"),eUeOrderLine.getLongAttribute("SubLineNo"));
    		oLine.setOverall_Status(eUeOrderLine.getAttribute("OverallStatus"));
    	}
    }

    private YFSGetOverallStatusUE loadGetOverallStatusUE(YFSContext oEnv) {
        // The enterprise and document type are set as user exit parameters before the lookup so
        // the implementation matching this order is resolved.
        oEnv.setUEParam("EnterpriseCode", getEnterprise_Key());
        oEnv.setUEParam("DocumentType", getDocument_Type());
        Object obj = oEnv.getUserExit("yfs.ue.getOverallStatus.class");
        if (obj instanceof YFSGetOverallStatusUE ) {
        	return (YFSGetOverallStatusUE) obj;
        }
        return null;
    }

    public void setOverall_Status(String sOverallStatus) {
    	this.sOverallStatus = sOverallStatus;
    }

    /**
     * Any read may call the user exit, but only once per transaction.
     */
    public String getOverall_Status() {
        callGetOverallStatusUEIfReq(false);
        return sOverallStatus;
    }
    
    private boolean bBundleParentFlagsSet = false;
	private boolean bMasterOrderHoldTypeListLoaded = false;
	private boolean bOrderHasBundles = false;
    @Override
    public void pushBundleParentFlagToLines(boolean refresh) {
        // The bundle flag is reset on every call, including calls that skip the recomputation
        // below.
        bOrderHasBundles = false;
    	// Two passes. The first pass collects parent keys and clears every line's flag. The second
    	// pass marks the lines whose key was collected. A line that names a bundle parent adds
    	// that parent's key. A line with kit code BUNDLE adds its own key.
    	if (!bBundleParentFlagsSet || refresh) {
    		Set bundleParents = new HashSet();
    		Iterator itrLines = getOrderLineList().iterator();
    		while (itrLines.hasNext()) {
    			YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
    			if (! isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
    				bundleParents.add(oLine.getBundle_Parent_Order_Line_Key());
    			} else if (YFCCommon.equals(oLine.getKit_Code(),"BUNDLE")) {
    				bundleParents.add(oLine.getOrder_Line_Key());
    			}
    			oLine.setIsBundleParent(false);
    		}
    		if (bundleParents.size() > 0) {
    			bOrderHasBundles = true;
    			Iterator itrLines1 = getOrderLineList().iterator();
    			// Each key is removed once it is matched, so the scan stops as soon as every
    			// parent has been found. Keys that match no line in the list are ignored.
    			while (bundleParents.size() > 0 && itrLines1.hasNext()) {
    				YFS_Order_Line oLine = (YFS_Order_Line) itrLines1.next();
    				if (bundleParents.remove(oLine.getOrder_Line_Key())) {
    					// A parent found only through a child's reference is also given kit code
    					// BUNDLE, so both ways of identifying a parent agree afterwards. For
    					// example, if lines B and C name A as their parent, A gets the flag and
    					// kit code BUNDLE.
    					oLine.setIsBundleParent(true);
    					oLine.setKit_Code("BUNDLE");
    				}
    			}
    		}
    		bBundleParentFlagsSet = true;
    	}
    }

    private void checkBundleCircularDependency(YFSContext oEnv) {
    	// Circular dependencies are checked only when the last flag pass found bundles and only
    	// over lines already loaded. Nothing is fetched just for this check.
    	if (! bOrderHasBundles ) {
    		return;
    	}
    	if (isOrderLineListLoaded()) {
    		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, getOrderLineList(), this, new YFSOrderGraph(), null, false);
    		Collection oNodeList = graph.getNodes();
    		Iterator i = oNodeList.iterator();
    		while (i.hasNext()) {
    			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
    			YFS_Order_Line oLine = oNode.getOrderLine();
                YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine,
                        graph);
    		}
    	}
    }

    private List getDateTypeIdList(List orderDates) {
        List oDateTypeList = new ArrayList();
        Iterator i = orderDates.iterator();
        while (i.hasNext()) {
        	YFS_Order_Date orderDate = (YFS_Order_Date)i.next();
            oDateTypeList.add(orderDate.getDate_Type_Id());
        }
        return oDateTypeList;
    }


    @Override
    public void orderdateChangedandRaiseEvent() {
        cat.debug("*******Order Header Sync Expected Date*****");
        // This is decided before reservations and date synchronization run, so it reflects the
        // order as it stood before those steps.
        boolean delayAuthorizationsNeeded = isDelayAuthorizationsRequired();
        handleOrderLineReservations((YFSContext)getDBContext());
        orderDateSync();
        if (delayAuthorizationsNeeded) {
            cat.verbose("Invoking FUTURE_AUTH logic");
            delayAuthorizations();
        } else {
            cat.verbose("Not Invoking Future_AUTH Logic");
        }
        raiseEvent();
    }
    
    private boolean isDelayAuthorizationsRequired() {
        //If payment updates are not required, then future auths are not needed.
        if (getDraft_Order_Flag().equals("Y") || ! paymentUpdateRequired((YFSContext)getDBContext())) {
            cat.verbose("Delay Authorizations: No; Payment updates not required");
            return false;
        }
        YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule((YFSContext)getDBContext(), this);
        //If recreate authorization is set, future auths are not needed.
        boolean newAuthsNeeded = isRecreateAuthorizationsSet();

        boolean validPaymentRule = YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y");
        // Check if criteria to create future auth is met.
        boolean meetsCreateOrderCriteria = validPaymentRule 
                                          && (this.draftBeingConfirmed() 
                                                  || ( this.isNewRecord() 
                                                          && !YFCCommon.equals(getDraft_Order_Flag(), "Y")))
                                           && YFCCommon.equals(paymentRule.getAuth_Required_Before_Schedule(), "N");
        
        //Conditions for when to recompute the future auths
        // 1. The attribute YFS_DISPLAY_FUTURE_AUTHS is set to "Y".
        // 2. The order price has changed.
        boolean meetsUpdateCritera = validPaymentRule
                                     && ( YFCUtils.equals((String) getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y")
                                     || YFSManageOrderUtils.hasOrderPriceChanged(this));
        
        if (cat.isVerboseEnabled()) {
            if (newAuthsNeeded) {
                cat.verbose("Delay Authorizations: No; New real auths needed");
            } else if (!validPaymentRule) {
                cat.verbose("Delay Authorizations: No; Payment Rule not Eligible");
            } else if (! meetsCreateOrderCriteria && ! meetsUpdateCritera) {
                cat.verbose("Delay Authorizations: No; Criteria for Recomputation not met");
            } else {
                cat.verbose("Delay Authorizations: Yes");
            }
        }

        // If new authorizations are needed, no future auth is required.
        return !newAuthsNeeded
              && ( meetsUpdateCritera || meetsCreateOrderCriteria);
    }

    private void delayAuthorizations() {
        if( isNewRecord() ) {
            // The new record flag is turned off only while the charge details load and is restored
            // before the future authorizations are created.
            setNewRecord( false );
            // Load the charge transaction details as for an existing record, then restore
            // the new record flag before the future auths are created.
            loadChargeTransactionDetailList();
            setNewRecord( true );
            YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this, false);
            // Marks the charge details as not loaded, so the next access loads them again instead
            // of using the list read above.
            setChargeTransactionDetailListLoaded( false );
        } else {
            YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this, false);
        }
        // Clears the display request, so this attribute no longer meets the update criterion on
        // the next evaluation.
        setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "N");
    }

    private void orderDateSync() {
        // Runs only when a date sync was requested. Returning here, or on the rule check below,
        // leaves the request flag as it was.
        if (!YFCUtils.equals((String)getAttribute("OrderDateSyncRequired"),"Y"))
        {
            return ;
        }
        String sSyncDate = "N";
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", getEnterprise_Key());
        oDataBuf.append("DocumentType", getDocument_Type());
        try {
            sSyncDate =  YFSRuleManager.getSystemRules((YFSContext)getDBContext(), oDataBuf, "ORDER","SYNCHRONIZE_DATES");
        } 
        catch  (YFCException ex) {
            // If the rule cannot be read, it counts as "N" and nothing is synchronized. Any other
            // value, including null, goes ahead.
            sSyncDate = "N";
        }
        cat.debug("*******System rule value*****"+sSyncDate);
        if (YFCUtils.equals(sSyncDate, "N")) {
            return ;
        }
        // Status records and schedules are pushed onto the lines before each line synchronizes its
        // own expected dates.
        pushStatusRecordToOrderLine((YFSContext)getDBContext());
        pushSchedulesToOrderLine((YFSContext)getDBContext());
        List colExpectedShipmentDate = new ArrayList();
        List colExpectedDeliveryDate = new ArrayList();
        List colOrderLine = getOrderLineList();
        List colOrderReleaseStatus = getStatusCollection();
        cat.debug("*******Order header release collection size*****"+colOrderReleaseStatus.size());
        List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
        cat.debug("*******Order header release collection size after filter*****"+colOrderReleaseStatusAfterFiltered.size());
        Set orderScheduleKey = new HashSet();
        Iterator ord = colOrderLine.iterator();
        while(ord.hasNext()) {
            YFS_Order_Line oOrderline =(YFS_Order_Line)ord.next();
            oOrderline.synchExpectedDate();
        }
        Iterator i = colOrderReleaseStatusAfterFiltered.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oStatus =(YFS_Order_Release_Status)i.next();
            orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
        }
        List colAllSchedule = getSchedules((YFSContext)getDBContext());
        List colSchedule = new ArrayList();
        Iterator i1 = colAllSchedule.iterator();
        while (i1.hasNext()) {
            YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i1.next();
            // Only schedules that still have a status record after filtering contribute to the
            // order-level minimum and maximum dates.
            if (orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key())){
                colSchedule.add(oSchedule);
            }
        }
        cat.debug("*******Order header schedule size*****"+colSchedule.size());
        Iterator i2 = colSchedule.iterator();
        while (i2.hasNext()) {
            YFS_Order_Line_Schedule oSchedule =(YFS_Order_Line_Schedule)i2.next();
            colExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
            colExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
        }
        List orderDates = getOrderDateList();

        YTimestamp maxShipDate = maximumOfDate(colExpectedShipmentDate);
        YTimestamp minShipDate = minimumOfDate(colExpectedShipmentDate);
        YTimestamp maxDeliveryDate = maximumOfDate(colExpectedDeliveryDate);
        YTimestamp minDeliveryDate = minimumOfDate(colExpectedDeliveryDate);

        cat.debug("*******Order Date data*****"+maxShipDate+":"+minShipDate+":"+maxDeliveryDate+":"+minDeliveryDate);  
        
        synchDateAtOrderDate(orderDates,maxShipDate,minShipDate,maxDeliveryDate,minDeliveryDate);
        
        updateExpectedDateIfRequired(orderDates);
        
        // The request is cleared only after a full synchronization has run.
        setAttribute("OrderDateSyncRequired","N");
    }


	public void handleOrderLineReservations(YFSContext oEnv)
	{
        cat.beginTimer("handleOrderLineReservations");
		List listOrderLines = getOrderLineList();
		YFSEventManager oEventManager = new YFSEventManager();
		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;
		// The demand map is built only when the event is required; otherwise null is passed on to
		// performInventoryUpdates.
		if(oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE"))
		{
			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv,"INVENTORY_CHANGE","EXTERNAL_DEMAND_CHANGE");
		}
		
		boolean bReset = false;
		for(int iLine=0;iLine<listOrderLines.size();iLine++)
		{
			YFS_Order_Line oLine = (YFS_Order_Line)listOrderLines.get(iLine);
			String isIBAReservation = (String)oLine.getAttribute("IBAReservationUpdate");
			cat.debug("Reservation created by IBA? - " + isIBAReservation);
			
			// Reservations flagged "Y" for IBAReservationUpdate are left untouched.
			if(YFCCommon.compareStrings(isIBAReservation, "Y") != 0 && isLineEligibleForNegativeReservations(oLine))
			{
				if(!resetAllReservationsConditionally(oLine))
				{
					removeNegativeOrderLineReservations(oEnv, oLine);
					createNegativeOrderLineReservationsForPositiveReservations(oEnv, oLine);
				}
	
				cat.debug("Updating OLR Inventory and inserting/updating");
				Iterator iterRes = oLine.getOrderLineReservationList().iterator();
				while(iterRes.hasNext())
				{
					YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)iterRes.next();
					oRes.performInventoryUpdates(oEnv, mapItemPublishDemandData, eDemandEventTemplate);
				}
				// bReset is never set to true in this method.
				YFSManageOrderUpdate.updateOrderLineReservations(oEnv, oLine, bReset);
			}
			
		}
		// One event is raised for the whole order, and only if some demand data was collected.
		if(mapItemPublishDemandData != null && mapItemPublishDemandData.size() > 0)
		{
			Map mapKeyData = new HashMap();
			YFCDocument docPublishData = YFSInventoryManager.makeEventPublishData(oEnv, mapItemPublishDemandData, mapKeyData);
			oEventManager.raiseEvent(oEnv,
										mapKeyData,
										docPublishData,
										"INVENTORY_CHANGE",
										"EXTERNAL_DEMAND_CHANGE",
										null);
		}
        cat.endTimer("handleOrderLineReservations");
	}

	/**
	 * Returns true only when the line has recorded status changes and no status below "2100" holds
	 * a positive quantity; in that case every reservation on the line is zeroed and the caller
	 * skips rebuilding negatives. The status codes are compared as strings.
	 */
	private boolean resetAllReservationsConditionally(YFS_Order_Line oLine){
		cat.debug("resetAllReservationsConditionally - Begin");
		Map mapChangedSts = getOrderDateEvent();
		if(mapChangedSts == null)
		{
			return false;
		}
		List listStatuses = (List)mapChangedSts.get(oLine);
		if(listStatuses == null || listStatuses.size() == 0){
			return false;
		}
		YFS_Order_Release_Status oStatus = null;
		Iterator iterStatus = oLine.getStatusCollection().iterator();
		while(iterStatus.hasNext())
		{
			oStatus = (YFS_Order_Release_Status)iterStatus.next();
			if(YFCCommon.compareStrings(oStatus.getStatus(), "2100") < 0 && 
				YFCDoubleUtils.greaterThan(oStatus.getQuantity(), 0.0))
			{
							return false; 
			}
		}
		cat.debug("handleOrderLineReservation: No status < 2100. OLRs set to 0.");
		Iterator iterOLR = oLine.getOrderLineReservationList().iterator();
		while(iterOLR.hasNext())
		{
			YFS_Order_Line_Reservation oOLR = (YFS_Order_Line_Reservation)iterOLR.next();
			oOLR.setQuantity(0.0);
		}
		cat.debug("resetAllReservationsConditionally - End");
		return true;

	}

	/**
	 * A line qualifies when it has recorded status changes, or when an already loaded reservation
	 * list holds a new or changed record.
	 */
	private boolean isLineEligibleForNegativeReservations(YFS_Order_Line oLine)
	{
		cat.debug("isLineEligibleForNegativeReservations - Begin");
		//We need to handle the reservations if there were any status changes
		//OR if any of the reservations were added or changed.
		Map mapChangedSts = getOrderDateEvent();
		if(mapChangedSts != null)
		{
			List listStatuses = (List)mapChangedSts.get(oLine);
			if(listStatuses != null && listStatuses.size() > 0)
			{
				return true;
			}
		}
		if(oLine.isOrderLineReservationListLoaded() && oLine.getOrderLineReservationList() != null)
		{
			Iterator iterRes = oLine.getOrderLineReservationList().iterator();
			YFS_Order_Line_Reservation oRes = null;
			while(iterRes.hasNext())
			{
				oRes = (YFS_Order_Line_Reservation)iterRes.next();
				if(oRes.isNewRecord() || oRes.hasChanged())
				{
					return true;
				}
			}
		}
		cat.debug("isLineEligibleForNegativeReservations - End");
		return false;
	}

	/**
	 * Only negative reservations that are not promised or allocated demand are zeroed, because
	 * those are rebuilt from the positive ones. They are set to 0, not removed, so the list keeps
	 * its size and order.
	 */
	private void removeNegativeOrderLineReservations(YFSContext oEnv, YFS_Order_Line oLine)
	{
		cat.beginTimer("removeNegativeOrderLineReservations");

		List listOrderLineRes = oLine.getOrderLineReservationList();
		for(int iRes=0;iRes<listOrderLineRes.size();iRes++)
		{
			YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)listOrderLineRes.get(iRes);
			//OLRs created with promised/allocated demands are left alone.
			if(YFCDoubleUtils.lessThan(oRes.getQuantity(),0.0) && 
					!YFCCommon.equals(oRes.getDemandTypeDefn(false).getPromised_Demand(), "Y") &&
					!YFCCommon.equals(oRes.getDemandTypeDefn(false).getAllocated_Demand(),"Y"))
			{
				//zero out negative OLRs since these get rebuilt from the positive ones
				if(cat.isDebugEnabled())
				{
					cat.debug("Setting Reservation Qty to 0 for " + oRes);
				}
				oRes.setQuantity(0.0);
			}
		}
		cat.endTimer("removeNegativeOrderLineReservations");
	}

	private void createNegativeOrderLineReservationsForPositiveReservations(YFSContext oEnv,
	                                                                        YFS_Order_Line oLine)
	{
		cat.beginTimer("createNegativeOrderLineReservationsForPositiveReservations");
		List listOrderLineRes = oLine.getOrderLineReservationList();
		List listNewOrderLineRes = new ArrayList();
		List listStatuses = oLine.getStatusCollection();
		Map mapUsedStatuses = new HashMap();

        YTimestamp tNow = oEnv.getDBDate();
		for(int iRes=0;iRes<listOrderLineRes.size();iRes++)
		{
			YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)listOrderLineRes.get(iRes);
			if(YFCDoubleUtils.greaterThan(oRes.getQuantity(), 0.0) && 
					(YFCCommon.equals(oRes.getDemandTypeDefn(false).getPromised_Demand(), "Y") ||
						YFCCommon.equals(oRes.getDemandTypeDefn(false).getAllocated_Demand(),"Y")))
			{
				double dQtyToReserve = oRes.getQuantity();
                // With no requested reservation date, now is used, so the ASAP date check below
                // passes.
                YDate dateReqRes = (oRes.getReq_Reservation_Date() != null ) ? oRes.getReq_Reservation_Date().getYDate() : tNow.getYDate();
				// Walks the line's statuses, consuming each one's quantity across all
				// promised/allocated reservations. mapUsedStatuses holds the amount already
				// consumed per status, so no status is counted twice. Example: reservation 5 with
				// statuses A=3 and B=4 gives -3 on A, -2 on B, used A=3, B=2; a second reservation
				// of 4 skips A and takes min(4, 4-2)=2 on B.
				for(int iStatus=0;(YFCDoubleUtils.greaterThan(dQtyToReserve,0.0) && iStatus<listStatuses.size());iStatus++)
				{
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)listStatuses.get(iStatus);
					YFS_Order_Line_Reservation oNewRes = null;
					double dStatusQtyAlreadyUsed = 0;
					if(mapUsedStatuses.containsKey(oStatus))
					{
						dStatusQtyAlreadyUsed = ((Double)mapUsedStatuses.get(oStatus)).doubleValue();
					}
					// A status whose quantity is fully used by earlier reservations is skipped.
					if(!(mapUsedStatuses.containsKey(oStatus) && 
							YFCDoubleUtils.equals(oStatus.getQuantity(), dStatusQtyAlreadyUsed)))
					{
						double dAvailQtyToReserveForStatus = Math.min(dQtyToReserve, oStatus.getQuantity() - dStatusQtyAlreadyUsed);
						if(oRes.compareTo(oStatus.getSchedule(), oLine, false, true) == 0)
						{
							oNewRes = createReservationBasedOnOrderReleaseStatus(oEnv, oStatus, dAvailQtyToReserveForStatus, false);
						}
                        else if(oLine.isASAP() && oRes.compareExceptDate(oLine, oStatus.getSchedule(), false) == 0 &&  dateReqRes.gte(tNow.getYDate()) && (YFCCommon.equals(oStatus.getSchedule().getTag_Number(), "") || YFCCommon.equals(oStatus.getSchedule().getTag_Number(), oRes.getTag_Number()))){
                            oNewRes = oLine.createOrderLineReservationBasedOnStatus(oEnv, oStatus, dAvailQtyToReserveForStatus);
                        } 
						if(oNewRes != null)
						{
							// A new reservation from the status path has a negative quantity, so
							// adding it lowers the amount still to reserve.
							dQtyToReserve += oNewRes.getQuantity();
							YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listNewOrderLineRes, oNewRes);
							if(cat.isDebugEnabled())
							{
								cat.debug("New OrderLineReservation made: " + oNewRes);
							}
							Double dUsedQty = (Double)mapUsedStatuses.get(oStatus);
							if (dUsedQty != null)
							{
								// Subtracting the negative quantity increases the used amount for
								// this status.
								mapUsedStatuses.put(oStatus, new Double(dUsedQty.doubleValue() - oNewRes.getQuantity()));
							}
							else
							{
								mapUsedStatuses.put(oStatus, new Double(-oNewRes.getQuantity()));
							}
						}
					}
				}
			}
		}
		// New reservations are merged only after the loop, so the index loop above covers just the
		// original reservations and not entries added while it runs.
		for(int iNew=0;iNew<listNewOrderLineRes.size();iNew++){
			YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)listNewOrderLineRes.get(iNew);
			YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listOrderLineRes, oRes);
		}

		cat.endTimer("createNegativeOrderLineReservationsForPositiveReservations");
	}

	private YFS_Order_Line_Reservation createReservationBasedOnOrderReleaseStatus(YFSContext oEnv,
	                                                      YFS_Order_Release_Status oORS, double dMaxQtyToReserve, boolean bForProcurement)
	{
		cat.debug("createReservationBasedOnOrderReleaseStatus - Begin");
		YFS_Order_Line_Schedule ols = oORS.getSchedule();
		// Without the node the reservation would have no Node_Key, so null is returned instead.
		if (!bForProcurement && YFCUtils.isVoid(ols.getShip_Node()))
		{
			cat.debug("Status to " + oORS.getStatus() + " does not have ship node. OrderLineReservation skipped.");
			return null;
		}
		if(bForProcurement && YFCCommon.isVoid(ols.getProcure_From_Node()))
		{
			cat.debug("Status to " + oORS.getStatus() + " does not have procurement node. OrderLineReservation skipped.");
			return null;
		}
		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv,"",
					oORS.getStatus(),
					null,
					null,null, getStatusInventoryTypes(oEnv, false));
		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation.newInstance(oEnv);
		// The stored quantity is negative and never larger in size than the status quantity.
		double dAmountToConsume = Math.min(oORS.getQuantity(), dMaxQtyToReserve);
		oRsv.setQuantity(-dAmountToConsume);
		oRsv.setAllocated_Quantity(0.0);
		oRsv.setDemand_Type(sDemandType);
		//Return null if the demand type is void, allocated or promised.
		if(YFCCommon.isVoid(sDemandType) || 
			YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(),"Y") ||
			YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(),"Y"))
		{
			return null;
		}
		if(bForProcurement)
		{
			oRsv.setNode_Key(ols.getProcure_From_Node());
		}
		else
		{
			oRsv.setNode_Key(ols.getShip_Node());
		}
		oRsv.setOrder_Header_Key(oORS.getOrder_Header_Key());
		oRsv.setOrder(oORS.getOrderHeader());
		oRsv.setOrder_Line_Key(oORS.getOrder_Line_Key());
		oRsv.setOrderLine(oORS.getOrderLine());
		// If any override field is set, all three values come from the schedule, even override
		// fields that are void.
		if(YFCUtils.isVoid(ols.getOverride_Item_Id()) &&
		   YFCUtils.isVoid(ols.getOverride_Product_Class()) &&
		   YFCUtils.isVoid(ols.getOverride_UOM()))
		{
			oRsv.setItem_Id(oORS.getOrderLine().getItem_Id());
			oRsv.setUom(oORS.getOrderLine().getUom());			
			oRsv.setProduct_Class(oORS.getOrderLine().getProduct_Class());
		}
		else
		{
			oRsv.setItem_Id(ols.getOverride_Item_Id());
			oRsv.setUom(ols.getOverride_UOM());	
			oRsv.setProduct_Class(ols.getOverride_Product_Class());
		}
		oRsv.setReq_Reservation_Date(ols.getExpected_Shipment_Date());
		// Falls back to the expected shipment date when no availability date is set.
		oRsv.setProduct_Availability_Date(
				YFCCommon.isVoid(ols.getProduct_Availability_Date())?
				ols.getExpected_Shipment_Date():
				ols.getProduct_Availability_Date());
		// Tag attributes are copied only when the schedule has a tag number.
		if(!YFCCommon.isVoid(ols.getTag_Number()))
		{
			oRsv.setTag_Number(ols.getTag_Number());
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject( (YFSContext) getDBContext(), ols, oRsv, oRsv.getItemDetails(false));
		}
		cat.debug("createReservationBasedOnOrderReleaseStatus - End");
		return oRsv;
	}

    private List filterOutOrderReleaseStatus(List colOrderReleaseStatus)
    {
        List colOrderReleaseStatusNew = new ArrayList();
        Iterator i = colOrderReleaseStatus.iterator();
        while(i.hasNext())
        {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
            // Keeps statuses with positive status quantity. startsWith also excludes sub-statuses
            // of the listed codes. A null status string would throw.
            if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0) &&
                    !oStatus.getStatus().startsWith("9000") &&
                    !oStatus.getStatus().startsWith("9020") &&
                    !oStatus.getStatus().startsWith("1400")
                    )
            {
                colOrderReleaseStatusNew.add(oStatus);
            }	
        }
        return colOrderReleaseStatusNew;
    }
    
	private void updateExpectedDateIfRequired(List orderDates)
	{
		if (orderDates.size() > 0)
		{
			Iterator i = orderDates.iterator();
			while (i.hasNext())
			{
				YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
				// Only records that already have a key are updated, and only when ExpectedDate
				// changed.
				if(oOrderDate.getOrder_Date_Key() != null)
				{
					if (oOrderDate.hasAttributeChanged("", "ExpectedDate"))
					{
						cat.debug("******updateExpectedDateIfRequired********" + oOrderDate.hasAttributeChanged("", "ExpectedDate")  + ":" + oOrderDate.getOrder_Date_Key());
						oOrderDate.update();
					}
				}
			}
		}
	}
	
	
	/**
	 * A null argument skips that date type. YDate's null date and values equal to the current one
	 * are also ignored.
	 */
	private void synchDateAtOrderDate(List orderDates, 
							  		YTimestamp maxShipDate,  
							  		YTimestamp minShipDate, 
							  		YTimestamp maxDeliveryDate,  
							  		YTimestamp minDeliveryDate)
	{
		Iterator i = orderDates.iterator();
		while(i.hasNext())
		{
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			//Handle Minimum Shipment Date
			if (minShipDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT") )
				{
					cat.debug("******syncDateIfRecordExist*******" + minShipDate + ":" + oOrderDate.getExpected_Date() + ":" + oOrderDate.getOrder_Date_Key() );
						if (!YFCCommon.equals(minShipDate,YDate.getNullDate()) && !YFCCommon.equals(minShipDate, oOrderDate.getExpected_Date()))
						{
							//Update the Order Date Record
							oOrderDate.setExpected_Date(minShipDate);
						}
	
				}
			}
			//Handle Max Shipment Date
			if (maxShipDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT") )
				{
					if (!YFCCommon.equals(maxShipDate,YDate.getNullDate()) && !YFCCommon.equals(maxShipDate, oOrderDate.getExpected_Date()))
					{
						//Update the Order Date Record
						oOrderDate.setExpected_Date(maxShipDate);
					}
				}
			}
			//Handle Min Delivery Date
			if (minDeliveryDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY") )
				{
					if (!YFCCommon.equals(minDeliveryDate,YDate.getNullDate()) && !YFCCommon.equals(minDeliveryDate, oOrderDate.getExpected_Date()))
					{
						//Update the Order Date Record
						oOrderDate.setExpected_Date(minDeliveryDate);
					}
				}
			}
			//Handle Max Delivery Date
			if (maxDeliveryDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY") )
				{
					if (!YFCCommon.equals(maxDeliveryDate,YDate.getNullDate()) && !YFCCommon.equals(maxDeliveryDate, oOrderDate.getExpected_Date()))
					{
						//Update the Order Date Record
						oOrderDate.setExpected_Date(maxDeliveryDate);
					}
				}
			}
		}
	}
	
	/**
	 * Returns null for an empty list. Each element must be a YTimestamp. The first element is
	 * compared with itself, which leaves the result unchanged.
	 */
	private YTimestamp maximumOfDate(List expectedDate)
	{

		YTimestamp date = null;
		if (expectedDate.size() > 0)
		{
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while (i.hasNext())
			{
				date = (YTimestamp) i.next();
				// GTE means a later element wins on a tie.
				temp = YFCDateUtils.GTE(date, temp, true) ? date : temp;
			}
			return temp;
		}
		
		return null;
	}
	
	private YTimestamp minimumOfDate(List expectedDate)
	{
		YTimestamp date = null;
		if (expectedDate.size() > 0)
		{
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while (i.hasNext())
			{
				date = (YTimestamp) i.next();
				// LTE means a later element wins on a tie.
				temp = YFCDateUtils.LTE(date, temp, true) ? date : temp;
			}
			return temp;
		}
		
		return null;
	}
	private void synchRequestedDate()
	{
		List orderDates = getOrderDateList();
		String sDateTypeId = null;
        
    	// The type list is read before the header fields are filled in from the date records.
    	List oDateTypeList = getDateTypeIdList(orderDates);
		
        Iterator i = orderDates.iterator();
		while(i.hasNext())
		{
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			sDateTypeId = oOrderDate.getDate_Type_Id();
			//Check if the Header req Shipment date Exist, If not update the Header Level Ship Date

				if (getReq_Ship_Date() == null)
				{
					if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))
					{
						if (!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
							super.setReq_Ship_Date(oOrderDate.getRequested_Date()); 
					}
					
				}
				
				if (getReq_Delivery_Date()== null)
				{
					if (YFCUtils.equals(sDateTypeId, "MIN_DELIVERY"))
					{
						if (!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
							super.setReq_Delivery_Date(oOrderDate.getRequested_Date());    
					}
				}
				// A cancel date that is null or equal to the high timestamp counts as unset. A
				// void or low requested date on MAX_DELIVERY sets it to the high timestamp.
				if ((getReq_Cancel_Date() == null || YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true)) && 
						YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))
				{
					if (YFCCommon.isVoid(oOrderDate.getRequested_Date()) || YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
						super.setReq_Cancel_Date( YTimestamp.getHighTimestamp());
					else
						super.setReq_Cancel_Date(oOrderDate.getRequested_Date());    
				}
		}

		//SYNCH Requested date, if its not passed.
        synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList, orderDates);
		
		createOrderDatesIfBothAreNotPassed(oDateTypeList, orderDates);
	}


	/**
	 * Handles a date type that has no record and whose header date is null by adding a record with
	 * a low-timestamp requested date. synchRequestedOrderDateIfOrderdateIsnotPassed covers the
	 * same four types when the header date is set.
	 */
	private void createOrderDatesIfBothAreNotPassed(List oDateTypeList, List orderDates) {
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() == null) {
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT", YTimestamp.getLowTimestamp());
		}
		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() == null) {
			createDateObjectForDateType(orderDates, "MAX_SHIPMENT", YTimestamp.getLowTimestamp());

		}
		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() == null) {
			createDateObjectForDateType(orderDates, "MAX_DELIVERY", YTimestamp.getLowTimestamp());

		}
		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() == null) {
			createDateObjectForDateType(orderDates, "MIN_DELIVERY", YTimestamp.getLowTimestamp());

		}
	}

	/**
	 * Builds a header-level date record: the line and release keys are a single space, and the
	 * actual, expected and committed dates start at the low timestamp. A null requested date also
	 * becomes the low timestamp. The record is only added to the list passed in.
	 */
	private void createDateObjectForDateType(List orderDates, String sDateTypeId, YTimestamp oRequestedDate) {
		YFS_Order_Date orderDate = YFS_Order_Date.newInstance(getDBContext());
		orderDate.setOrder_Header_Key(getOrder_Header_Key());
		orderDate.setOrder_Line_Key(" ");
		orderDate.setOrder_Release_Key(" ");
		orderDate.setDate_Type_Id(sDateTypeId);
		if (oRequestedDate != null) {
			orderDate.setRequested_Date(oRequestedDate);
		} else {
			orderDate.setRequested_Date(YTimestamp.getLowTimestamp());
		}
		orderDate.setActual_Date(YTimestamp.getLowTimestamp());
		orderDate.setExpected_Date(YTimestamp.getLowTimestamp());
		orderDate.setCommitted_Date(YTimestamp.getLowTimestamp());
		orderDates.add(orderDate);
	}

	/**
	 * Maps ReqShipDate to MIN_SHIPMENT, ReqCancelDate to both MAX_SHIPMENT and MAX_DELIVERY, and
	 * ReqDeliveryDate to MIN_DELIVERY. A record is created only for a type that is absent from
	 * oDateTypeList.
	 */
	private void synchRequestedOrderDateIfOrderdateIsnotPassed(List oDateTypeList, List orderDates) {
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() != null) {
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT", getReq_Ship_Date());
		}
		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() != null) {
			// a cancel date at the high timestamp is stored as the low timestamp
			if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT", YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT", getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() != null) {
			if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
				createDateObjectForDateType(orderDates, "MAX_DELIVERY", YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_DELIVERY", getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() != null) {
			createDateObjectForDateType(orderDates, "MIN_DELIVERY", getReq_Delivery_Date());
		}
	}

	/**
	 * Keeps the header's requested ship, cancel and delivery dates in step with the order-level
	 * MIN_SHIPMENT, MAX_SHIPMENT, MIN_DELIVERY and MAX_DELIVERY records of an existing order. A
	 * value is copied only when one side changed and the other did not; when both changed, or
	 * neither, nothing is copied.
	 */
	private void synchRequestedDateForExistingRecord() {
		List orderDates = getOrderDateList();
		YFS_Order_Date oMinShipOrderDate = null;
		YFS_Order_Date oMaxShipOrderDate = null;
		YFS_Order_Date oMinDeliveryOrderDate = null;
		YFS_Order_Date oMaxDeliveryOrderDate = null;
		Iterator i = orderDates.iterator();
		// If more than one record has the same type, the last one seen is the one synched.
		while (i.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
			String sDateTypeId = oOrderDate.getDate_Type_Id();
			if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))
				oMinShipOrderDate = oOrderDate;
			if (YFCUtils.equals(sDateTypeId, "MAX_SHIPMENT"))
				oMaxShipOrderDate = oOrderDate;
			if (YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))
				oMaxDeliveryOrderDate = oOrderDate;
			if (YFCUtils.equals(sDateTypeId, "MIN_DELIVERY"))
				oMinDeliveryOrderDate = oOrderDate;
		}

		if (oMinShipOrderDate != null) {
			// Only the header changed, so its value is pushed down; a null ship date is stored as
			// the low timestamp.
			if (hasAttributeChanged("", "ReqShipDate")
					&& !oMinShipOrderDate.hasAttributeChanged("",
							"RequestedDate")) { // order date has not changed
				if (getReq_Ship_Date() != null)
					oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
				else
					oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
			}
			// Only the date record changed, so its value is pulled up. A void or low-timestamp
			// date means no date, so the header date goes back to null.
			if (!hasAttributeChanged("", "ReqShipDate")
					&& oMinShipOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (!YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(), true))
					super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
				else
					setReq_Ship_Date(null);
			}
		} else {
			// With no MIN_SHIPMENT record, one is created only when the header date changed. A
			// null ship date gives a low-timestamp requested date.
			if (hasAttributeChanged("", "ReqShipDate")) {
				createDateObjectForDateType(orderDates,
						"MIN_SHIPMENT", getReq_Ship_Date());
			}
		}
		// ReqCancelDate feeds both MAX_SHIPMENT and MAX_DELIVERY. New records are created only
		// when neither exists; when just one exists, only that one is updated.
		if (oMaxShipOrderDate == null && oMaxDeliveryOrderDate == null) {
			if (hasAttributeChanged("", "ReqCancelDate")
					&& (oMaxShipOrderDate == null || oMaxDeliveryOrderDate == null)) {
				if(oMaxShipOrderDate == null){
					// a cancel date at the high timestamp is stored as the low timestamp
					if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
						createDateObjectForDateType(orderDates,
								"MAX_SHIPMENT", YTimestamp.getLowTimestamp());
					else
						createDateObjectForDateType(orderDates,
							"MAX_SHIPMENT", getReq_Cancel_Date());
				}
				if(oMaxDeliveryOrderDate == null){
					if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
						createDateObjectForDateType(orderDates,
								"MAX_DELIVERY", YTimestamp.getLowTimestamp());
					else
						createDateObjectForDateType(orderDates,
							"MAX_DELIVERY", getReq_Cancel_Date());
				}
			}
		} else {
			if (oMaxShipOrderDate != null
					&& hasAttributeChanged("",
							"ReqCancelDate")
					&& !oMaxShipOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
					oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				else
					oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
			}
			if (oMaxDeliveryOrderDate != null
					&& hasAttributeChanged("", "ReqCancelDate")
					&& !oMaxDeliveryOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
					oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				else
					oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
			}
			// Only MAX_DELIVERY flows back up to the cancel date. A change made to MAX_SHIPMENT
			// alone is never copied to the header.
			if (oMaxDeliveryOrderDate != null
					&& !hasAttributeChanged("", "ReqCancelDate")
					&& oMaxDeliveryOrderDate.hasAttributeChanged(
							"", "RequestedDate")) {
				// This reverses the cancel-date mapping. A void or low-timestamp MAX_DELIVERY sets
				// the cancel date back to the high timestamp, not to null as happens for the ship
				// and delivery dates.
				if (!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(), true))
					setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
				else
					setReq_Cancel_Date(YTimestamp.getHighTimestamp());
			}
		}
		if (oMinDeliveryOrderDate != null) {
			if (hasAttributeChanged("", "ReqDeliveryDate")
					&& !oMinDeliveryOrderDate.hasAttributeChanged(
							"", "RequestedDate")) {
				if (getReq_Delivery_Date() != null)
					oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
				else
					oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
			}
			// Mirrors the ship-date rule: a void or low-timestamp record clears the header
			// delivery date to null.
			if (!hasAttributeChanged("", "ReqDeliveryDate")
					&& oMinDeliveryOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (!YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(), true))
					super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
				else
					setReq_Delivery_Date(null);
			}
		} else {
			if (hasAttributeChanged("", "ReqDeliveryDate")) {
				createDateObjectForDateType(orderDates,
						"MIN_DELIVERY", getReq_Delivery_Date());
			}
		}
	}

	/**
	 * The enterprise code is the enterprise key: it is answered from and set as the key.
	 */
	@Override
	public String getEnterprise_Code() {
		return getEnterpriseKey();
	}

	@Override
	public void setEnterprise_Code(String aValue) {
		setEnterprise_Key(aValue);
	}

	public List getRequestLines() {
		return getStatusCollection();
	}

	/**
	 * Does nothing unless the header flag is "Y". After the flag is checked, the collected moves
	 * are cleared and the flag is reset to "N", whether or not the event configuration required
	 * raising the event. This stops the same changes from being published twice.
	 */
	private void raiseEvent() {
		if (!YFCCommon.equals(getAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired"), "Y"))
			return;

		YFSEventManager oEventManager = new YFSEventManager();
		String sTranId = getOrderChangeTransactionId((YFSContext) getDBContext());
		boolean bEventRequired = oEventManager.isRaiseEventReqd((YFSContext) getDBContext(), sTranId,"ON_ORDER_RELEASE_STATUS_CHANGE");
		cat.debug("isEventRequired: " + bEventRequired + ":" + sTranId);
		if (bEventRequired) {
			YFCDocument in = createOutputDoc(sTranId);
			// The document is serialised only when verbose logging is on.
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Event XML:" + in.getString());
			oEventManager.raiseEvent((YFSContext) getDBContext(), getOrderHeaderBuf((YFSContext) getDBContext()), in, sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE", null);
		}
		orderDateEvent.clear();
		setAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired", "N");
	}

	/**
	 * Builds the event document from the template configured for this enterprise and document
	 * type. A missing template raises YFS10379 carrying the transaction and event ids. Lines are
	 * written only for an OrderLines child of the template.
	 */
	private YFCDocument createOutputDoc(String sTranId) {
		Map bufParams = new HashMap();
		bufParams.put("EnterpriseCode", getEnterprise_Key());
		bufParams.put("DocumentType", getDocument_Type());

		YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate((YFSContext) getDBContext(), sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE", bufParams);
		if (templateDoc == null){
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTranId);
			ex.setAttribute("EventId", "ON_ORDER_RELEASE_STATUS_CHANGE");
			throw ex;
		}

		YFCElement template = templateDoc.getDocumentElement();

		YFCDocument inDoc = YFCDocument.createDocument("Order");
		YFCElement root = inDoc.getDocumentElement();
		getMyXML(root, template);
		if (template == null) {
			getOrderLinesXMLForEventGeneration(root, null);
		} else {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();

				if ("OrderLines".equals(tagName)) {
					getOrderLinesXMLForEventGeneration(root, tmpNode);
				}
			}
		}

		return inDoc;

	}

	/**
	 * Writes one OrderLine for each key of orderDateEvent, followed by that line's status moves
	 * when the template names FromOrderReleaseStatuses. Line order follows HashMap iteration, so
	 * it is not fixed.
	 */
	private void getOrderLinesXMLForEventGeneration(YFCElement order, YFCElement template) {
		YFCElement orderLines = order.getOwnerDocument().createElement("OrderLines");
		order.appendChild(orderLines);
		YFCElement OrderLineTemplate = (template == null) ? null : template.getChildElement("OrderLine", true);

		Collection col = orderDateEvent.keySet();
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Order_Line anObj = (YFS_Order_Line) i.next();
			YFCElement orderLine = anObj.getXML(orderLines.getOwnerDocument(), OrderLineTemplate);
			orderLines.appendChild(orderLine);
			List colStruct = (List) orderDateEvent.get(anObj);
			Iterator iter = OrderLineTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();

				if ("FromOrderReleaseStatuses".equals(tagName)) {
					getFromOrderReleaseStatusXML(orderLine, tmpNode, colStruct);
				}
			}

		}

	}

	/**
	 * For each move, writes the source status, or an empty element when the move has no source. It
	 * then adds the computed attributes, the source schedule if the template has one, and finally
	 * the targets.
	 */
	private void getFromOrderReleaseStatusXML(YFCElement orderLine, YFCElement template, List colStruct) {
		YFCElement fromOrderReleaseStatuses = orderLine.getOwnerDocument().createElement("FromOrderReleaseStatuses");
		orderLine.appendChild(fromOrderReleaseStatuses);
		YFCElement fromOrderReleaseStatusTemplate = (template == null) ? null : template.getChildElement("FromOrderReleaseStatus", true);
		Iterator i = colStruct.iterator();
		while (i.hasNext()) {
			YFSStatusStruct statusStruct = (YFSStatusStruct) i.next();
			YFS_Order_Release_Status oFromStatus = statusStruct.oFromStatus;
			YFCElement fromOrderReleaseStatus;
			if (oFromStatus == null) {
				fromOrderReleaseStatus = fromOrderReleaseStatuses.getOwnerDocument().createElement("FromOrderReleaseStatus");
			} else {
				fromOrderReleaseStatus = oFromStatus.getXML(fromOrderReleaseStatuses.getOwnerDocument(), fromOrderReleaseStatusTemplate, "FromOrderReleaseStatus");
			}

			getOtherFromReleaseStatusAttributes(statusStruct, fromOrderReleaseStatus, fromOrderReleaseStatusTemplate);

			fromOrderReleaseStatuses.appendChild(fromOrderReleaseStatus);
			Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();
				if ("FromOrderLineSchedule".equals(tagName)) {
					YFCElement fromOrderLineSchedule;
					if (oFromStatus != null) {
						fromOrderLineSchedule = oFromStatus.getSchedule().getXML(fromOrderReleaseStatus.getOwnerDocument(), tmpNode, "FromOrderLineSchedule");
					} else {
						fromOrderLineSchedule = fromOrderReleaseStatus.getOwnerDocument().createElement("FromOrderLineSchedule");
					}
					fromOrderReleaseStatus.appendChild(fromOrderLineSchedule);
				}
			}
			getToOrderReleaseStatusesXML(fromOrderReleaseStatus, fromOrderReleaseStatusTemplate, statusStruct.toStatusMap);
		}
	}

	/**
	 * DatesChanged and MovedQty are computed from the move and are added only when the template
	 * names them.
	 */
	private void getOtherFromReleaseStatusAttributes(YFSStatusStruct statusStruct, YFCElement fromOrderReleaseStatus, YFCElement fromOrderReleaseStatusTemplate) {
		if (fromOrderReleaseStatusTemplate == null)
			return;
		if (fromOrderReleaseStatusTemplate.hasAttribute("DatesChanged")) {
			String sDatesChanged = getDatesChanged(statusStruct);
			fromOrderReleaseStatus.setAttribute("DatesChanged", sDatesChanged);
		}
		if (fromOrderReleaseStatusTemplate.hasAttribute("MovedQty")) {
			fromOrderReleaseStatus.setDoubleAttribute("MovedQty", statusStruct.dMoveQty);
		}
	}

	/**
	 * Returns "Y" when a move has a source but no targets, or targets but no source, or when any
	 * target is void. It also returns "Y" when any target's expected ship or delivery date differs
	 * from the source's, with null against a set date counting as a difference. Example: equal
	 * ship dates, source delivery date set, target delivery date null gives "Y".
	 */
	private String getDatesChanged(YFSStatusStruct statusStruct) {
		String sDatesChanged = "N";
		if (statusStruct.oFromStatus == null && statusStruct.toStatusMap.size() > 0)
			return "Y";
		if (statusStruct.oFromStatus != null && statusStruct.toStatusMap.size() == 0)
			return "Y";
		YTimestamp fromESD = statusStruct.oFromStatus.getSchedule().getExpected_Shipment_Date();
		YTimestamp fromEDD = statusStruct.oFromStatus.getSchedule().getExpected_Delivery_Date();
		Iterator iter = statusStruct.toStatusMap.keySet().iterator();
		while (iter.hasNext()) {
			YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status) iter.next();
			if (YFCCommon.isVoid(oToStatus)) {
				return "Y";
			}
			YTimestamp toESD = oToStatus.getSchedule().getExpected_Shipment_Date();
			YTimestamp toEDD = oToStatus.getSchedule().getExpected_Delivery_Date();
			if (fromESD == null && toESD != null)
				return "Y";
			if (fromESD != null && toESD == null)
				return "Y";
			if (fromESD != null && !fromESD.equals(toESD))
				return "Y";
			if (fromEDD == null && toEDD != null)
				return "Y";
			if (fromEDD != null && toEDD == null)
				return "Y";
			if (fromEDD != null && !fromEDD.equals(toEDD))
				return "Y";
		}
		return sDatesChanged;
	}

	/**
	 * The ToOrderReleaseStatuses element is appended whenever the template names it, and it stays
	 * empty when toStatusMap has no entries.
	 */
	private void getToOrderReleaseStatusesXML(YFCElement fromOrderReleaseStatus, YFCElement fromOrderReleaseStatusTemplate, Map toStatusMap) {
		Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
		while (iter.hasNext()) {
			YFCElement tmpNode = (YFCElement) iter.next();
			String tagName = tmpNode.getTagName();
			if ("ToOrderReleaseStatuses".equals(tagName)) {
				YFCElement toOrderReleaseStatuses = fromOrderReleaseStatus.getOwnerDocument().createElement("ToOrderReleaseStatuses");
				if (toStatusMap.size() > 0) {
					getToOrderReleaseStatusXML(toOrderReleaseStatuses, tmpNode, toStatusMap);
				}
				fromOrderReleaseStatus.appendChild(toOrderReleaseStatuses);
			}
		}

	}

    


    /**
     * Keys are release statuses and values are the moved quantities for them. Null keys are
     * skipped. With no template, only the bare status XML is added: no MovedQty and no schedule.
     */
    private void getToOrderReleaseStatusXML(YFCElement toOrderReleaseStatuses, YFCElement toOrderReleaseStatusesTemplate, Map toStatusMap)
    {
        Iterator i = toStatusMap.keySet().iterator();
        while (i.hasNext())
        {
        	YFCElement toOrderReleaseStatusTemplate=toOrderReleaseStatusesTemplate==null?null:toOrderReleaseStatusesTemplate.getChildElement("ToOrderReleaseStatus",true);
            YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status)i.next();
            if(oToStatus==null)
            	continue;
            YFCElement toOrderReleaseStatus = oToStatus.getXML(toOrderReleaseStatuses.getOwnerDocument(), toOrderReleaseStatusTemplate, "ToOrderReleaseStatus");
            if(toOrderReleaseStatusTemplate!=null && (toOrderReleaseStatusTemplate.hasAttribute("MovedQty")))
            {
            	// MovedQty is written only when the template asks for it. The value comes from the
            	// map entry of this status.
            	toOrderReleaseStatus.setQtyAttribute("MovedQty", (Double)toStatusMap.get(oToStatus));
            }
            toOrderReleaseStatuses.appendChild(toOrderReleaseStatus);
            if(toOrderReleaseStatusTemplate==null)
            	continue;
            Iterator iter = toOrderReleaseStatusTemplate.getChildren();
            while (iter.hasNext()) {
                YFCElement tmpNode = (YFCElement)iter.next();
                String tagName = tmpNode.getTagName();
                // Only ToOrderLineSchedule children of the template add nested XML. Any other
                // child tag is ignored here.
                if ("ToOrderLineSchedule".equals(tagName)) {
                    YFCElement toOrderLineSchedule = oToStatus.getSchedule().getXML(toOrderReleaseStatus.getOwnerDocument(), tmpNode, "ToOrderLineSchedule");
                    toOrderReleaseStatus.appendChild(toOrderLineSchedule);
                }
            }
        }
    }

    /**
     * @return the requested delivery date of the order.
     */
	public YFCDate getRequestThresholdDate() {
        return super.getReq_Delivery_Date();
	}

	/**
	 * Every read returns the rounded value, but the stored amount is not changed by this getter.
	 */
	public double getTotal_Amount() {
        return YFCDoubleUtils.roundOff(super.getTotal_Amount());
    }

    /**
     * The result is cached in allocateRule. A null result is not cached, so the lookup runs again
     * on the next call.
     */
    public YFS_Allocation_Rule getAllocationRule()
    {
    	if(allocateRule==null)
    	{
	        String sRuleID = getAllocation_Rule_Id();
	        if (YFCCommon.isVoid(sRuleID)) {
	            // A void rule id falls back to the SYSTEM rule of the order's own enterprise
	            // first.
	            sRuleID = "SYSTEM";
	        }
	        YFCDataBuf InBuf = new YFCDataBuf();
	        InBuf.append("EnterpriseCode", getEnterprise_Code());
	        InBuf.append("DocumentType", getDocument_Type());
	        allocateRule = YFSRuleManager.getAllocationRule((YFSContext)getDBContext(), InBuf, sRuleID);
	        // Fall back to the DEFAULT enterprise's system rule
	        if(allocateRule == null && YFCUtils.equals(sRuleID, "SYSTEM")&& !YFCUtils.equals(getEnterprise_Code(), "DEFAULT"))
	        {
	        	// DocumentType stays the same. Only the enterprise moves to DEFAULT, and only for
	        	// the SYSTEM rule when the order is not already under DEFAULT.
	        	InBuf.append("EnterpriseCode", "DEFAULT");
	        	allocateRule = YFSRuleManager.getAllocationRule((YFSContext)getDBContext(), InBuf, sRuleID);
	        }
    	}
        return allocateRule;
    }

    /**
     * A new header pushes its code to every line with a void code. An existing header passes a
     * changed code only to lines that still match the old value and were not changed themselves.
     */
    private void synchDepartmentCode() {
        if (isNewRecord()) {
            // Scenario: New Order Header, Department Code is passed in.
            // Set the department code for order lines where it is void.
            if (!YFCCommon.isVoid(getDepartment_Code())) {
                Iterator iter = getOrderLineList().iterator();
                while (iter.hasNext()) {
                    YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
                    if (YFCCommon.isVoid(oLine.getDepartment_Code())) {
                        oLine.setDepartment_Code(getDepartment_Code());
                    }
                }
            }
        }
        else {
            Iterator iter = getOrderLineList().iterator();
            while (iter.hasNext()) {
                YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
                // Scenario: New Order Line and Department Code is void but the
                // Order has the Department Code. Copy the order's department
                // code to the order line.
                if (oLine.isNewRecord() && YFCCommon.isVoid(oLine.getDepartment_Code()) && !YFCCommon.isVoid(getDepartment_Code())) {
                    oLine.setDepartment_Code(getDepartment_Code());
                }
                // Scenario: Order Updated made and Department Code is modified
                // on the Order. Copy the order's department code to the order
                // lines which are not modified i.e. where the department code
                // matches the level just before the order was updated.
                else if (!oLine.isNewRecord() && hasAttributeChanged("", "DepartmentCode") && !oLine.hasAttributeChanged("", "DepartmentCode")) {
                    // A line whose code differs from the header's old value was set on its own, so
                    // it keeps it. Lines that do follow the header are queued, so their shipment
                    // lines pick up the new code.
                    if (YFCCommon.equals(getOldValue("DepartmentCode"), oLine.getDepartment_Code())) {
                        oLine.setDepartment_Code(getDepartment_Code());
                        addOrderLinesToBeSynchedWithShipmentLines(oLine);
                    }
                }
            }
        }
    }
    
    /**
     * Keyed by order line key, so adding the same line twice keeps one entry. The getter returns
     * null until the first add.
     */
    public void addOrderLinesToBeSynchedWithShipmentLines(YFS_Order_Line oOrderLine) {
        if (colSynchShipmentLinesForOrderLines == null) {
            colSynchShipmentLinesForOrderLines = new HashSet();
        }
        colSynchShipmentLinesForOrderLines.add(oOrderLine.getOrder_Line_Key());
    }
    
    public Set getOrderLinesToBeSynchedWithShipmentLines() {
        return colSynchShipmentLinesForOrderLines;
    }

    /**
     * One change-shipment object per shipment key. A later put for the same key replaces the
     * earlier one. The getter returns null until the first add.
     */
    public void addChangeShipmentObjUsedInLineSync(String sShipmentKey, YDMChangeShipment oChangeShipment) {
        if (changeShipmentObjUsedInLineSyncMap == null) {
            changeShipmentObjUsedInLineSyncMap = new HashMap();
        }
        changeShipmentObjUsedInLineSyncMap.put(sShipmentKey, oChangeShipment);
    }
    
    public Map getChangeShipmentObjUsedInLineSyncMap() {
        return changeShipmentObjUsedInLineSyncMap;
    }
    
    /**
     * For an existing header the relationship list is checked only when already loaded. An
     * unloaded list is not read from the database and gives false.
     */
    public boolean isOrderLineRelationshipChanged() {
        if (isNewRecord() && getOrderLineRelationshipList().size() > 0) {
            return true;
        }
        if (isOrderLineRelationshipListLoaded()) {
            Iterator itr = this.getOrderLineRelationshipList().iterator();
            while(itr.hasNext()) {
                YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();
                if(oOrderLineRel.isNewRecord()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lines are filled before the header. Both draw on the one master list, which is loaded at
     * most once. Lists already loaded are left untouched, so holds set explicitly are not
     * overwritten.
     */
    public void pushOrderHolds(YFSContext oEnv)
    {
        
        Iterator iter = getOrderLineList().iterator();
        
        while(iter.hasNext()) 
        {
            YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
            if(!oLine.isOrderHoldTypeListLoaded())
            {
                oLine.populateOrderHoldsFromHeader(oEnv,getMasterOrderHoldTypeList(),false);
            }
        }
        if(!isOrderHoldTypeListLoaded())
    	{
        	populateOrderHoldsFromHeader(oEnv,getMasterOrderHoldTypeList(),false);
    	}
    }

    
    private void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
    {
        // The master list holds both header and line holds. Only rows with a void order line key
        // belong to the header. bRefresh forces a rebuild over a loaded list.
        if (bRefresh || !isOrderHoldTypeListLoaded())
        {
            List col = new ArrayList();
            for (int i=0; i < colHeaderRecord.size(); i++)
            {
                YFS_Order_Hold_Type oHeaderRecord = (YFS_Order_Hold_Type) colHeaderRecord.get(i);
                    if (YFCUtils.isVoid(oHeaderRecord.getOrder_Line_Key()))
                    {
                        oHeaderRecord.setOrderHeader(this);
                        col.add(oHeaderRecord);
                    }
            }
            setOrderHoldTypeList(col);
        }
    }
    
    /**
     * The loaded flag is kept apart from the list because an empty list is a valid loaded result.
     */
    private List getMasterOrderHoldTypeList()
    {
        if (!bMasterOrderHoldTypeListLoaded)
         {
          loadMasterOrderHoldTypeList();
         }
        return MasterOrderHoldTypeList;
    }
    
    protected void loadMasterOrderHoldTypeList() 
    {
        // A new header has nothing stored yet, so no query runs and the list stays empty.
        // Integer.MAX_VALUE leaves the row count uncapped.
        if (!isNewRecord()) 
        {
            String whereClause = getMasterOrderHoldTypeListWhereClause();
            Object[] arr = {new YFCAttrType("OrderHeaderKey",YFCEntityDBHome.fixDBString(getOrder_Header_Key()),"String")};
            MasterOrderHoldTypeList = YFS_Order_Hold_TypeDBHome.getInstance().listEntitiesWithWhereClausePS(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
            Iterator i = MasterOrderHoldTypeList.iterator();
            while(i.hasNext())
            {
            	YFS_Order_Hold_Type o = (YFS_Order_Hold_Type)i.next();
            	// Each hold is linked back to this header so later reads do not fetch it again.
            	o.setOrderHeader(this);
            }
        }
        if (MasterOrderHoldTypeList == null) 
        {
        	MasterOrderHoldTypeList = new ArrayList();
        }
        bMasterOrderHoldTypeListLoaded = true;
    }
    
    protected String getMasterOrderHoldTypeListWhereClause() 
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE ");
        // The single placeholder is bound to OrderHeaderKey by the caller's YFCAttrType array.
        sbuf.append("YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY=  ?");
        return sbuf.toString();
    }

    
    protected void getOrderLinesXML(YFCElement retVal, YFCElement template) 
    {
        // A missing template, or one without attributes, means everything is included.
        boolean bIncludeAll = template == null?true:template.getAttributes().size()==0;
        YFCElement listChild = retVal.getOwnerDocument().createElement("OrderLines");
        retVal.appendChild(listChild);
        YFCElement OrderLine = template == null ? null : template.getChildElement("OrderLine",false);
        
         // When no OrderLine detail is asked for and lines are not loaded, the count comes from a
         // database query, so the lines are never loaded just to be counted. A null template
         // cannot reach template.hasAttribute, because bIncludeAll is then true.
         if (OrderLine == null && !isOrderLineListLoaded())
         {
            if ((bIncludeAll || template.hasAttribute("TotalNumberOfRecords")))
            {
                PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_LineDBHome.getInstance(), true);
                query.appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());
                
                listChild.setAttribute("TotalNumberOfRecords", YFS_Order_LineDBHome.getInstance().countWithWhere(getDBContext(), query));
            }
         }
         else
         {
            Collection col = getOrderLineList();
            int iTotalNumberOfRecords =0;
            Iterator i = col.iterator();
            while (i.hasNext())
            {
            	YFS_Order_LineBase anObj = (YFS_Order_LineBase) i.next();
                // Lines flagged "N" are left out of both the XML and the count. Their flag is not
                // cleared, since the continue skips the reset below.
                if(YFCCommon.equals(anObj.getAttribute("CheckHoldTypesFlagOnOrderLine"),"N"))
                	continue;
            	iTotalNumberOfRecords ++;
                if(!YFCCommon.isVoid(OrderLine))
                {
	                YFCElement child = anObj.getXML(listChild.getOwnerDocument(), OrderLine, "OrderLine");
	                listChild.appendChild(child);
                }
                anObj.setAttribute("CheckHoldTypesFlagOnOrderLine", null);
            }
            // In this branch an attribute-less template gets the count only if it names
            // TotalNumberOfRecords.
            if (template == null || template.hasAttribute("TotalNumberOfRecords"))
            	listChild.setAttribute("TotalNumberOfRecords", iTotalNumberOfRecords);
        }

    }
    
    
    
    
    /**
     * The first read fills header and line holds from the master list instead of loading only the
     * header's own list.
     */
    public List getOrderHoldTypeList() 
    {
    	if (!OrderHoldTypeListLoaded) 
    	{
    		pushOrderHolds((YFSContext) getDBContext());
    	}
        return OrderHoldTypeList;
    }
	
    /**
     * The audit decision depends on the mod type, the document type and the fixed ORDER and
     * ORDER_FULFILLMENT keys.
     */
    public boolean isModTypeAuditRequired(String sModType) {
        return YCPStatusModification.isModTypeAuditRequired((YFSContext) getDBContext(), sModType, "ORDER",
                getDocument_Type(),
                "ORDER_FULFILLMENT" );
    }
    
    
    public boolean isPropertyNameAuditRequired(String sPropertyName) {
        return isModTypeAuditRequired(getModTypeName(sPropertyName));
    }
    
    boolean isAnyLineAddedLoaded = false;
    protected boolean isAnyLineAdded;
	private boolean displayFutureAuths = false;

    /**
     * A scan only ever sets the value to true. With no new line found the loaded flag stays false,
     * so every call scans again and returns the field as it stands.
     */
    public boolean getIsAnyLineAdded() {
        if (!isAnyLineAddedLoaded) {
            loadIsAnyLineAdded();
        }
        return isAnyLineAdded;
    }

    public void setIsAnyLineAdded(boolean aValue) {
        this.isAnyLineAdded = aValue;
        isAnyLineAddedLoaded = true;

    }

    /**
     * Only the loaded flag is cleared. A true value set earlier stays true even if the next scan
     * finds no new line.
     */
    public void resetIsAnyLineAdded() {
        isAnyLineAddedLoaded = false;
    }

    protected void loadIsAnyLineAdded() {
        List orderLines = getOrderLineList();
        if (orderLines != null)  {
            Iterator iter = orderLines.iterator();
            YFS_Order_Line oLine;
            while (iter.hasNext()) {
               oLine = (YFS_Order_Line) iter.next();
               if(oLine.isNewRecord())  {
                   setIsAnyLineAdded(true);
                   break;
               }     
           }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void processForBundleReplace(YFCElement element)
    {
        // getElementsByTagName also returns nested OrderLine elements. Each one is stamped with
        // this header's key so it can match existing lines.
        YFCNodeList lineElement = element.getElementsByTagName("OrderLine");
        if( lineElement != null && lineElement.getLength() > 0)
        {
            List existingLineList  = getOrderLineList();
            for(int i=0 ; i < lineElement.getLength(); i++)
            {
                YFCElement eLine = (YFCElement) lineElement.item(i);
                eLine.setAttribute("OrderHeaderKey",getOrder_Header_Key());
                String action = eLine.getAttribute("Action");
                if(YFCCommon.equals(action,"REPLACE_BUNDLE"))
                {
                    setAttribute("ReplaceBundleCalled","Y");
                    YFS_Order_Line parent  =null;
                    Iterator j = existingLineList.iterator();
                    while(j.hasNext())
                    {
                        YFS_Order_Line temp = (YFS_Order_Line) j.next();
                        // The line must already exist on the order. Otherwise OMP80_0043 is thrown
                        // with the element's identifiers.
                        if(temp.equals(eLine))
                        {
                            parent = temp;
                            break;
                        }
                    }
                    if(parent == null)
                    {
                        YFCException ex = new YFCException("OMP80_0043");
                        ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
                        ex.setAttribute("OrderNo", getOrder_No());
                        ex.setAttribute("EnterpriseCode", getEnterprise_Key());
                        ex.setAttribute("DocumentType", getDocument_Type());
                        ex.setAttribute("PrimeLineNo", eLine.getAttribute("PrimeLineNo"));
                        ex.setAttribute("SubLineNo", eLine.getAttribute("SubLineNo"));
                        ex.setAttribute("TransactionalLineId",eLine.getAttribute("TransactionalLineId"));
                        throw ex;
                    }
                    // Replacing is allowed on a non-bundle line only when a BOMXML is supplied.
                    // Otherwise OMP80_0042 is thrown.
                    if(!parent.isBundleParent() && !eLine.hasAttribute("BOMXML"))
                    {
                        YFCException ex = new YFCException("OMP80_0042");
                        ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
                        ex.setAttribute("OrderNo", getOrder_No());
                        ex.setAttribute("EnterpriseCode", getEnterprise_Key());
                        ex.setAttribute("DocumentType", getDocument_Type());
                        ex.setAttribute("ItemID",parent.getItem_Id());
                        ex.setAttribute("KitCode", parent.getKit_Code());
                        ex.setAttribute("OrderLineKey",parent.getOrder_Line_Key());
                        ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));
                        ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
                        throw ex;
                    }
                    if( (parent != null)&& !eLine.hasAttribute("BOMXML") )
                    {
                        // With a BOMXML the existing components are not reconciled here. Without
                        // one, components missing from the input are marked for deletion.
                        parent.setAttribute("ReplaceBundleCalled","Y");
                        setBunleActionOnReset(lineElement,parent);
                    }
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void setBunleActionOnReset(YFCNodeList lineElement,YFS_Order_Line parent)
    {
        // Holds primary keys of existing components that some input line keeps. New-record
        // components are skipped, so they can never be kept.
        Set remainingLinesSet = new HashSet();
        for(int i=0;i<lineElement.getLength();i++)
        {
            YFCElement eLine = (YFCElement) lineElement.item(i);
            eLine.setAttribute("OrderHeaderKey",getOrder_Header_Key());
            YFCElement eBundle =  eLine.getChildElement("BundleParentLine");
            if(eBundle != null && isComponentForResetBundle(eBundle,parent))
            {
                Iterator j = parent.getBundleComponentLineList().iterator();
                while(j.hasNext())
                {
                    YFS_Order_Line temp = (YFS_Order_Line) j.next();
                    if(temp.isNewRecord())
                        continue;
                    if(temp.equals(eLine))
                    {
                        remainingLinesSet.add(temp.getPrimaryKey());
                        break;
                    }
                    else if(sameItem(temp,eLine))
                    {
                        // A line matched only by item takes the component's line numbers, so it
                        // updates that component instead of adding a new one.
                        eLine.setAttribute("PrimeLineNo",temp.getPrime_Line_No());
                        eLine.setAttribute("SubLineNo",temp.getSub_Line_No());
                        remainingLinesSet.add(temp.getPrimaryKey());
                        break;
                    }
                }
            }
        }
        boolean bShouldDeleteBeCalled = false;
        boolean bAllComponentsDeleted =true;
        Iterator itr = parent.getBundleComponentLineList().iterator();
        while(itr.hasNext())
        {
            YFS_Order_Line component = (YFS_Order_Line) itr.next();
            // Every component not claimed by an input line is marked for delete.
            if(!remainingLinesSet.contains(component.getPrimaryKey()) )
            {
                component.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
                component.setAttribute("IsDelete","Y");
                bShouldDeleteBeCalled =true;
            }
            else 
                bAllComponentsDeleted = false;
        }
        // A parent with no remaining components, including one that had none, cannot keep a
        // positive ordered quantity unless the parent itself is being deleted. Otherwise
        // OMP80_0047 is thrown.
        if(bAllComponentsDeleted && parent.getOrdered_Qty() > 0.00 && !YFCCommon.equals(parent.getAction(),YFSManageOrderUtils.YFS_ACTION_DELETE))
        {
            YFCException ex = new YFCException("OMP80_0047");
            ex.setAttribute("EnterpriseCode", parent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", parent.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
            ex.setAttribute("ItemID", parent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", parent.getUom());
            throw ex;
        }
        if(bShouldDeleteBeCalled )
        {
            // Tells later processing on the header that at least one component was marked for
            // delete.
            setAttribute("CallDelete","Y");
        }
    }
    
    /**
     * A match needs ItemID, ProductClass and UnitOfMeasure to be equal. An input line without an
     * Item child never matches.
     */
    private boolean sameItem(YFS_Order_Line temp,YFCElement line)
    {
        YFCElement eItem = line.getChildElement("Item");
        if(eItem == null)
            return false;
        else if(YFCCommon.equals(temp.getItem_Id(),eItem.getAttribute("ItemID"))&&
                YFCCommon.equals(temp.getProduct_Class(),eItem.getAttribute("ProductClass")) &&
                YFCCommon.equals(temp.getUom(),eItem.getAttribute("UnitOfMeasure")))
            return true;
        return false;
    }
    
    private boolean isComponentForResetBundle(YFCElement eBundle,YFS_Order_Line parent)
    {
        // OrderLineKey takes precedence. When it is given, the line numbers are ignored.
        String lineKey = eBundle.getAttribute("OrderLineKey");
        int prime = eBundle.getIntAttribute("PrimeLineNo");
        int sub = eBundle.getIntAttribute("SubLineNo");
        if(!YFCCommon.isVoid(lineKey))
        {
            if(YFCCommon.equals(lineKey,parent.getOrder_Line_Key()))
                return true;
            else 
                return false;
        }else if( (prime > 0) && (sub > 0))
        {
            if(prime == parent.getPrime_Line_No() &&
               sub == parent.getSub_Line_No())
                return true;
            else 
                return false;            
        }
        return false;
    }

    
    @Override
    public boolean AreAllLinesCancelled() {
        // A null or empty line list gives false. The result is true only when every ordered
        // quantity is exactly 0.0. For example, 0.0001 counts as not cancelled.
        List orderLines = getOrderLineList();
        boolean bCancelled = false;
        if (orderLines != null && orderLines.size() > 0)  {
            bCancelled = true;
            Iterator iter = orderLines.iterator();
            YFS_Order_Line oLine;
            while (iter.hasNext()) {
               oLine = (YFS_Order_Line) iter.next();
               if(oLine.getOrdered_Qty() != 0.0)  {
                   bCancelled = false;
                   break;
               }     
           }
        }
        return bCancelled;
    }
    
    protected final boolean isDisplayFutureAuths() {
        return displayFutureAuths;
    }


	/**
	 * Both "Y" and "S" count as set.
	 */
	public boolean isRecreateAuthorizationsSet() {
		return (   YFCCommon.equals(getRecreate_Authorizations(),"Y")
			    || YFCCommon.equals(getRecreate_Authorizations(),"S") );
	}

	public boolean getHasServiceLine() {
		return this.hasServiceLine; 
	}
	protected boolean hasServiceLine;
	public void setHasServiceLine(boolean aValue) {
		this.hasServiceLine=aValue;
	}

	/*
	     * Returns whether an inventory update event must be raised from this entity;
	     * true whenever the entity has changed.
	     */
    public boolean hasAnyInventoryUpdateAttributeChanged() {
	if (this.hasChanged()) {
	    return true;
	}
	else {
	    return false;
	}
    }

    /**
     * When no payment update is required, the order can be purged regardless of payment status.
     */
    public boolean canPurgeOrderBasedOnPaymentProcessing(YFSContext oCtx)
    {
    	if(!paymentUpdateRequired(oCtx))
    			return true;
    	else
    	{

    		return YFSPaymentCommon.getPaymentRule(oCtx, this).canPurgeOrder(getPayment_Status());
    	}
    }


	/*
	 * Map the identifier for entry in the orderquantityminmaxstruct associated with this line
	 * Fetch any existing entry in the map entry for the orderquantityminmaxstruct associated with this line
	 * If entry exists, put the orderline in the list of orderlines otherwise create new entry
	 */
    /**
     * The minimum and maximum quantities are both checked on the struct the line joins.
     */
    public void appendOrderLineToMinMaxStructMap(YFS_Order_Line oLine, YFS_Item oItem,
            boolean checkMinimumOrderQuantity, boolean checkMaximumOrderQuantity) {
        appendOrderLineToMinMaxStructMap(oLine, oItem);
    }

    /**
     * The line joins its struct with its item, read again when checkItem says the item, unit of
     * measure, group or quantity changed.
     */
    public void appendOrderLineToMinMaxStructMap(YFS_Order_Line oLine, boolean checkItem, boolean addedByOldFunc) {
        appendOrderLineToMinMaxStructMap(oLine, oLine.getItemDetails(checkItem));
    }

    public void appendOrderLineToMinMaxStructMap(YFS_Order_Line oLine,YFS_Item oItem){
		// Lines with the same item, unit of measure and item group code share one struct. A null
		// part becomes the text "null" in the key.
		final String uid = oLine.getItem_Id()+ ":" +oLine.getUom() + ":" + oLine.getItem_Group_Code();
		if(YFCCommon.isVoid(mOrderQtyMinMaxStructMap)) {
			mOrderQtyMinMaxStructMap = new HashMap();
		}
		if(mOrderQtyMinMaxStructMap.containsKey(uid)) {
			YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct = (YFSOrderUtil.YFSOrderQtyMinMaxStruct)mOrderQtyMinMaxStructMap.get(uid);
			oStruct.appendOrderLine(oLine);
		}
		else {
			mOrderQtyMinMaxStructMap.put(uid, YFSOrderUtil.getInstance().new YFSOrderQtyMinMaxStruct(oLine,oItem));
		}
	}

    /**
     * This is null until the first append and again after resetOrderQtyMinMaxStructMap.
     */
    public Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> getOrderQtyMinMaxStructMap() {
	return mOrderQtyMinMaxStructMap;
    }

    public YPMPricingOrder getPricingOrder() {
        return new OMPPricingHeaderImpl(this);
    }

    /**
     * Get a customer ID for the order. Currently, we would choose Billing Party ID else the ShipTo Party ID.
     */
    public String getCustomer_Id() {
	String sCustomerId = getBill_To_Id();
	// Falls back to the ship-to ID when the bill-to ID is void.
	if(YFCObject.isVoid(sCustomerId)) {
	    sCustomerId = getShip_To_Id();
	}
	return sCustomerId;
    }

    public void resetOrderQtyMinMaxStructMap(){
	mOrderQtyMinMaxStructMap = null;
    }

    /**
     * Rebuilds the override list from the lines. Lines whose override is already loaded keep it.
     * Other lines take the first override listed for their key, and later duplicates are dropped.
     * Overrides whose line key matches no line are left out of the result.
     */
    public void pushOrderOverrideToLines(){
		List<YFS_Order_Override> colOrdOverrideList = getOrderOverrideList();
		Map<String, YFS_Order_Override> mOrderOverrideMap = new HashMap<String, YFS_Order_Override>();
		List<YFS_Order_Override> colTempOverrideList = new ArrayList<YFS_Order_Override>();
		Iterator<YFS_Order_Override> i = colOrdOverrideList.iterator();

		while(i.hasNext()){
			YFS_Order_Override oOrderOverride = i.next();
			if(!mOrderOverrideMap.containsKey(oOrderOverride.getOrder_Line_Key()))
				mOrderOverrideMap.put(oOrderOverride.getOrder_Line_Key(), oOrderOverride);
		}

		Iterator<YFS_Order_Line> i1 = getOrderLineList().iterator();
		while(i1.hasNext()){
			YFS_Order_Line oLine = i1.next();

			if(oLine.isOrderOverrideLoaded()){
				YFS_Order_Override oOO = oLine.getOrderOverride();
				if(!YFCCommon.isVoid(oOO)){
					oOO.setOrder_Header_Key(this.getOrder_Header_Key());
					oOO.setOrder_Line_Key(oLine.getOrder_Line_Key());
					colTempOverrideList.add(oLine.getOrderOverride());
				}

			} else {
				YFS_Order_Override oOrderOverride = mOrderOverrideMap.get(oLine.getOrder_Line_Key());
				oLine.setOrderOverride(oOrderOverride);
				if(oOrderOverride != null){
					colTempOverrideList.add(oOrderOverride);
					// also push parent key and entity key to the given override
					oOrderOverride.setOrder_Header_Key(this.getOrder_Header_Key());
					oOrderOverride.setOrder_Line_Key(oLine.getOrder_Line_Key());
					oOrderOverride.setOrder(this);
					oOrderOverride.setOrderLine(oLine);


				}
			}

		}

		// Replaces the header's override list with only the overrides attached to lines.
		this.setOrderOverrideList(colTempOverrideList);
	}

    /**
	 * Returns false if the order is a draft order and draft order payment processing is not enabled.
	 */
	public boolean isDraftOrderPaymentProcessible(YFSContext oEnv){

		// The flag is compared case-insensitively here, while isDraftOrder requires an exact "Y".
		if("Y".equalsIgnoreCase(getDraft_Order_Flag()) && !isDraftPaymentProcessingEnabled(oEnv))
			return false;
		else
			return true;
	}

	/**
	 * Returns whether a draft-order payment process is enabled
	 */
	public boolean isDraftPaymentProcessingEnabled(YFSContext aContext){

		String sEnableDraftPaymentProcessing;

		try {
			// An empty buffer reads the rule without enterprise or document type. A lookup failure
			// counts as disabled.
			sEnableDraftPaymentProcessing = YFSRuleManager.getSystemRules(aContext, new YFCDataBuf(), "ORDER", "ENABLE_DRAFT_ORDER_PMNT_PROCESSING");
		}
		catch(YFCException ex) {
			return false;
		}

		if (YFCCommon.equals(sEnableDraftPaymentProcessing,"Y"))
			return true;
		else
			return false;
	}

	public void setChangeXML(YFCDocument root) {
		// keep a copy of the incoming document
		if (root == null)
			inputXML = null;
		else
			inputXML = YFCDocument.getDocumentFor(root.getDocument());

	}

	public YFCDocument getChangeXML() {
		return inputXML;
	}
	private boolean isAggrXMLComputed	= false;

	public YFCDocument getAggregateXML() {

	    if(isAggrXMLComputed)
			return aggregateXML;

		// The merge runs once and is cached until setIsAggrXMLComputed(false) is called.
		aggregateXML = OMPOrderInputXMLMergerEntityBased.mergeXMLs(getOldChangeXML(), getChangeXML());
		isAggrXMLComputed = true;
		// The cancel update runs only when both a stored aggregate and a new change document
		// exist.
		if (!YFCCommon.isVoid(getOldChangeXML()) && !YFCCommon.isVoid(getChangeXML()))
		    OMPPendingOrderUtils.updateOrderIfCancel(this, aggregateXML);

	    return aggregateXML;
	}

	public void setIsAggrXMLComputed(boolean b) {
	    isAggrXMLComputed = b;
	}

	public boolean isAggrXMLComputed() {
	    return isAggrXMLComputed;
	}

	public void setAggregateXML(YFCDocument extDoc) {
		aggregateXML = extDoc;
	}
	public boolean hasPendingChanges() {
		if (hasPendingChanges == null)
			getOldChangeXML();

		return "Y".equals(hasPendingChanges);
	}
	public void setHasPendingChanges(String s) {
		hasPendingChanges = s;
	}

	private YFCDocument oldChangeXML		= null;

	private YFCDocument	 getOldChangeXML() {
		if (oldChangeXML != null)
			return oldChangeXML;

		// Set to "N" before any early return, so hasPendingChanges() does not reload when there
		// are no changes or they have expired.
		hasPendingChanges = "N";

		if(getOrderPendingChangeList().size() == 0)
		    return null;

		// The last entry of the pending change list is taken as the latest, so this relies on the
		// list's order.
		YFS_Order_Pending_Change latestPendChange = (YFS_Order_Pending_Change)getOrderPendingChangeList().get( getOrderPendingChangeList().size() -1);
		// The gap between the database time and the latest change's modify time, converted from
		// milliseconds to hours. For example, 5,400,000 ms gives 1.5 hours.
		double diffHR = (getDBContext().getDBDate().getTime() - latestPendChange.getModifyts().getTime())/1000.0/3600.0;
		double expirationHR = OMPPendingOrderUtils.getPendChangeExpirationHours(this);

		// A gap equal to the expiration hours still counts as live. Only a strictly greater gap
		// discards the stored aggregate.
		if( !YFCDoubleUtils.greaterThan(diffHR,expirationHR) ) {
		    oldChangeXML = YFCDocument.getDocumentFor( latestPendChange.getAggregate_Change_XML() );
		    hasPendingChanges = "Y";
		    sPendingChangeUserID = latestPendChange.getModifyuserid();
		}
		return oldChangeXML;
	}

	private String sPendingChangeUserID = null;

	public String getPendingChangeUserID() {
		if(!YFCCommon.isVoid(sPendingChangeUserID))
		    return sPendingChangeUserID;

		// When the user ID is still void, hasPendingChanges() may load the latest pending change,
		// which fills it in.
		if(hasPendingChanges())
			return sPendingChangeUserID;
		else
			return null;
	}

	public void setPendingChangeUserID(String s) {
		sPendingChangeUserID = s;
	}

        /**
         * The order of these checks is the rule. Internal-app, ignore and reset win over record,
         * record wins over apply, and stored pending changes count only when no flag decided
         * first.
         */
        public boolean isPendingChangeOnOrder () {

		//Internal application call. So ignore pending change table.
		if ("Y".equalsIgnoreCase(getInternal_App() )) return false;

		//Check if user want's to ignore pending changes.
		if ("Y".equalsIgnoreCase(getIgnore_Pending_Changse() )) return false;

		//Check if user want's to reset pending changes.
		if ("Y".equalsIgnoreCase(getReset_Pending_Change() )) return false;

		//Check if user want's to record pending changes.
		if ("Y".equalsIgnoreCase(getRecord_Pending_Change() )) return true;

		//Check if user want's to apply accumulated pending changes.
		if ("Y".equalsIgnoreCase(getApply_Pending_Changes() )) return false;

		//Check if this order has some pending changes.
		if (hasPendingChanges()) return true;


		return false;
        }

	/**
	 * This returns "Y" unless IgnorePendingChanges was set on this entity, so
	 * isPendingChangeOnOrder returns false at that check unless the caller set the flag to a value
	 * other than "Y".
	 */
	public String getIgnore_Pending_Changse() {

	    if(this.hasAttributeChanged("", "IgnorePendingChanges"))
		return super.getIgnore_Pending_Changse();
	    else
		return "Y";
	}

	public boolean isCapacityReservationRequried() {

        // No capacity is reserved while pending changes are being recorded or held on the order.
        if (isPendingChangeOnOrder()) return false;
		if ( (getHasServiceLine()) && !YFCCommon.equals(getAttribute("SkipCapacityAllocation"),"Y"))
			return true;
		else
			return false;
	}

    public YFCDocument getOldOrderXML(){
	return cleanOrder;
    }

    public void setOldOrderXML(YFCDocument doc){
	cleanOrder = doc;
    }

    public List getOrderLineOptionListAcrossOrder() {
	cat.beginTimer("getAllOrderLineOptionList");
	List listOptions = new ArrayList();
	Iterator i = getOrderLineList().iterator();
	while(i.hasNext()) {
	    YFS_Order_Line oLine = (YFS_Order_Line)i.next();
	    listOptions.addAll(oLine.getOrderLineOptionList());
	}
	cat.endTimer("getAllOrderLineOptionList");
	return listOptions;
    }
	public YFCDocument getHoldConditionXML(){
		return docHoldCondition;
	}

	public void setHoldConditionXML(YFCDocument xml){
		docHoldCondition = xml;
	}

	public final void setDisplayFutureAuths(boolean displayFutureAuths) {
	    this.displayFutureAuths = displayFutureAuths;
	}

	protected List FutureAuthList = null;
    protected boolean FutureAuthListLoaded = false;

    public boolean isFutureAuthListLoaded() {
		return FutureAuthListLoaded;
    }

    public void setFutureAuthListLoaded(boolean aBool) {
		FutureAuthListLoaded = aBool ;
    }

    public List getFutureAuthList() {
		if(! FutureAuthListLoaded ) loadFutureAuthList();
		return FutureAuthList;
    }

    public void setFutureAuthList(List aList) {
		FutureAuthList = aList;
		FutureAuthListLoaded = true ;

    }

    /**
     * A new record skips the query and ends with an empty list. Each loaded transaction is pointed
     * back at this header.
     */
    protected void loadFutureAuthList(){
		if(!isNewRecord()){
			String whereClause = getFutureAuthListWhereClause();
			Object[] arr=new Object[1];
			arr[0] = new YFCAttrType("OrderHeaderKey",YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()),"String");
			// Integer.MAX_VALUE puts no cap on the number of rows.
			FutureAuthList =  YFS_Charge_TransactionDBHome.getInstance().listEntitiesWithWhereClausePS(getDBContext(), whereClause, Integer.MAX_VALUE, null,arr);
			Iterator i=FutureAuthList.iterator();
			while(i.hasNext()){
				YFS_Charge_Transaction o = (YFS_Charge_Transaction)i.next();
				o.setOrder(this);

			}
		}
		// To avoid repetitive selects, make the result set an empty collection.
		if(null==FutureAuthList) FutureAuthList=new java.util.ArrayList();
		FutureAuthListLoaded = true ;
    }

    /**
     * Narrows the charge transaction detail clause to future authorizations, oldest first. The
     * base clause must not already end in an ORDER BY.
     */
    protected String getFutureAuthListWhereClause(){
    	String sWhereClause= super.getChargeTransactionDetailListWhereClause();
    	sWhereClause = sWhereClause + " AND CHARGE_TYPE = '" + "FUTURE_AUTH" + "'";
		sWhereClause = sWhereClause + " ORDER BY CREATETS ";

		return sWhereClause;
    }

    @Override
    protected void getChargeTransactionDetailsXML(YFCElement retVal,YFCElement template) {
    	if(isDisplayFutureAuths())
    	{
    		super.getChargeTransactionDetailsXML(retVal,template);
    	}
    	else
    	{
    		    // creating the root element
    	        YFCElement listChild = retVal.getOwnerDocument().createElement(
    	                "ChargeTransactionDetails");
    	        retVal.appendChild(listChild);
    	        YFCElement ChargeTransactionDetail=
    	        	template==null?null:template.getChildElement("ChargeTransactionDetail",true);
    	        Collection col = new ArrayList();
    	        col.addAll(getChargeTransactionDetailList());
    	        col.removeAll(getFutureAuthList());
    			// The count is written when there is no template or the template asks for it.
    			if(template==null ||template.hasAttribute("TotalNumberOfRecords")){
    				listChild.setAttribute("TotalNumberOfRecords",col.size());
    			}
    	        //each object in the core list
    	        Iterator i = col.iterator() ;
    	        YFS_Charge_TransactionBase anObj = null ;
    	        while ( i.hasNext() )  {
    	            anObj = (YFS_Charge_TransactionBase) i.next();
    	            YFCElement child = anObj.getXML(listChild.getOwnerDocument(),ChargeTransactionDetail,"ChargeTransactionDetail") ;
    	            listChild.appendChild(child) ;
    	       }//end of while over collection
    	    	
    	}
    }

    public void quoteSyncRaiseEvent()
	{

    	cat.beginTimer("orderdateSyncandRaiseEvent");
	orderDateSync();
	raiseEvent();
	cat.endTimer("orderdateSyncandRaiseEvent");

    }

    @Override
    protected void loadRest() {
    	// Counts each extra load of this header for the performance log.
    	iDBQueryCount++;
    	if (cat.isDebugEnabled()) {
    		cat.debug("PERF: No of extra Select fired from Order Header Table: " + iDBQueryCount);
    	}
    	super.loadRest();
    }

    public int getDBLoadCount() {
    	return iDBQueryCount;
    }

    public boolean isDraftOrder()
    {
    	if(  YFCCommon.equals(getDraft_Order_Flag(),"Y") )
    		return true;
    	return false;
    }

    public boolean autoResolveOrderApprovalHolds() {
	    YFCDataBuf rule_buf = new YFCDataBuf();
	    rule_buf.append("EnterpriseCode", getEnterprise_Key());
	    rule_buf.append("DocumentType", getDocument_Type());
		 // The rule is read for this order's enterprise and document type.
		 String sAutoResolveHold =  YFSRuleManager.getSystemRules((YFSContext)getDBContext(), rule_buf, "ORDER", "AUTO_RESOLVE_APPROVAL_HOLD");
		 if(YFCCommon.equals(sAutoResolveHold,"Y"))
		 {
		    return true;
		 }
		 else
		 {
		   return false;
		 }
    }

    /**
     * Checks if the order requires to call BOM validations
     */
    public boolean isBOMValidationRequired() {

    	// An absent flag means validation is required. When the flag is present, only "N" keeps
    	// validation and any other value skips it.
    	if (!YFCCommon.isVoid((Object) this.getAttribute("SkipBOMValidations"))) {
    		return ("N".equals(this.getAttribute("SkipBOMValidations")));
    	}
    	return true;
    }

    private String sRole = null;
    /**
     * The role is cached only when found, so an order without a resolvable user looks it up on
     * every call.
     */
    public String getRole(){
      if(sRole == null){
          String userId = getEntered_By();

          if(!YFCObject.isVoid(userId))
          {
        	  YFS_User oUser = YSCFactory.getInstance().getUser(getContext(), userId, false);
        	  if(oUser != null)
        		  sRole = OMPApprovalUtils.getPrimaryUserGroup((YFSContext)getDBContext(),oUser );
          }
      }
      return sRole;
    }

    private String sEnteredByUserTeam = null;
    public String getEnteredByUsersTeam() {
    	if(sEnteredByUserTeam == null) {
            String userId = getEntered_By();
            if (!YFCObject.isVoid(userId)) {
          	  YFS_User oUser = YCPFactory.getInstance().getUser((YFSContext)getDBContext(), userId, null);
          	  if(oUser != null)
          		  sEnteredByUserTeam = oUser.getData_Security_Group_Id();
            }
        }
    	// Normalized to an empty string, so a missing user or group is looked up once and never
    	// yields null.
    	if (sEnteredByUserTeam == null) {
    	    sEnteredByUserTeam = "";
    	}
    	return sEnteredByUserTeam;
    }

    private YFSContext getContext() {
    	return (YFSContext) getDBContext();
    }

    boolean _IsLineTypeForRecommendedLinesLoaded=false;
    String _LineTypeForRecommendedLines=null;

  public String getLineTypeForRecommendedLines() {
    // A separate loaded flag lets a null rule value be cached as well.
    if(!_IsLineTypeForRecommendedLinesLoaded)
    {
    	 YFSContext oEnv = (YFSContext)getDBContext();
    	 _LineTypeForRecommendedLines =  YSCFactory.getCache(oEnv).getSystemRules(oEnv,getOrderHeaderBuf(((YFSContext)getDBContext())), "ORDER", "ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS");
    	_IsLineTypeForRecommendedLinesLoaded = true;
    }
    return _LineTypeForRecommendedLines;
  }

  public YTimestamp getExpirationDate(YFSContext aContext){

	  // The expiration date is computed when the rule says so; otherwise the stored value is
	  // returned.
	  if(YFSBusinessCommon.needsExpirationDateComputing(aContext, getIs_Expiration_Date_Overridden(), getEnterprise_Code(), getDocument_Type(), this))
		  return YFSBusinessCommon.computeExpirationDate(aContext, getEnterprise_Code(), getDocument_Type());
	  else
		  return getExpiration_Date();
  }

  private void getTransactionListXML(YFCElement outElm, YFCElement template) {
	  // Nothing is written unless the template has AllowedTransactions with a Transaction child.
	  // No element is created when there are no transactions.
	  YFCElement tranlstElm = template.getChildElement("AllowedTransactions");
	  if(!YFCCommon.isVoid(tranlstElm) && !YFCCommon.isVoid(tranlstElm.getChildElement("Transaction"))){
		  YFCElement elmTransaction = tranlstElm.getChildElement("Transaction");
		  if(!getAvailableTransactionList().isEmpty()){
			  YFCElement outElmTranList = outElm.createChild("AllowedTransactions");
			  Iterator<YFS_Transaction> i = getAvailableTransactionList().iterator();
			  YFS_Transaction tran = null;

			  while(i.hasNext()){
				  tran = i.next();
				  YFCElement elmTran = tran.getXML(outElmTranList.getOwnerDocument(),elmTransaction);
				  outElmTranList.appendChild(elmTran);
			  }
		  }
	  }

  }

  /**
   * Transactions from all lines are merged by key, and a later line's entry replaces an earlier
   * one with the same key.
   */
  private Collection<YFS_Transaction>getAvailableTransactionList(){


	  Map<String,YFS_Transaction> transactionList = new HashMap<String,YFS_Transaction>();
	  if(!getOrderLineList().isEmpty()){
		  Iterator<YFS_Order_Line> i = getOrderLineList().iterator();
		  YFS_Order_Line oOrderLine = null;
		  while(i.hasNext()){
			  oOrderLine  = i.next();
			  Map<String,YFS_Transaction> mapAvailOLTrans = oOrderLine.getAvailableOrderLineTransactions();
			  if( !YFCCommon.isVoid(mapAvailOLTrans))
				  transactionList.putAll(mapAvailOLTrans);
		  }
	  }

	  Collection<YFS_Transaction> col = transactionList.values();
	  return col;
  }

  Double dOldManualDiscountPercentage = null;


	static {
		keyFieldsMap.put("OrderHeaderKey", "Y");
		keyFieldsMap.put("EnterpriseCode", "Y");
		keyFieldsMap.put("OrderNo", "Y");
		keyFieldsMap.put("OrderDate", "Y");
		keyFieldsMap.put("DraftOrderFlag", "Y");
		keyFieldsMap.put("AllocationRuleID", "Y");
		keyFieldsMap.put("ShipToKey", "Y");
		keyFieldsMap.put("BillToKey", "Y");
		keyFieldsMap.put("MarkForKey", "Y");
		keyFieldsMap.put("ContactKey", "Y");
		keyFieldsMap.put("ReqDeliveryDate", "Y");
		keyFieldsMap.put("ReqCancelDate", "Y");
		keyFieldsMap.put("ReqShipDate", "Y");
		keyFieldsMap.put("SCAC", "Y");
		keyFieldsMap.put("CarrierServiceCode", "Y");
		keyFieldsMap.put("CustCarrierAccountNo", "Y");
		keyFieldsMap.put("HoldFlag", "Y");
		keyFieldsMap.put("CustCustPONo", "Y");
		keyFieldsMap.put("OrderName", "Y");
		keyFieldsMap.put("PaymentType", "Y");
		keyFieldsMap.put("CreditCardType", "Y");
		keyFieldsMap.put("CreditCardName", "Y");
		keyFieldsMap.put("CreditCardNo", "Y");
		keyFieldsMap.put("CreditCardExpDate", "Y");
		keyFieldsMap.put("PaymentReference1", "Y");
		keyFieldsMap.put("PaymentReference2", "Y");
		keyFieldsMap.put("PaymentReference3", "Y");
		keyFieldsMap.put("PaymentReference3", "Y");
		keyFieldsMap.put("CheckNo", "Y");
		keyFieldsMap.put("CheckReference", "Y");
		keyFieldsMap.put("DeliveryCode", "Y");
		keyFieldsMap.put("ShippingCharges", "Y");
		keyFieldsMap.put("HandlingCharges", "Y");
		keyFieldsMap.put("DiscountAmount", "Y");
		keyFieldsMap.put("DiscountPercent", "Y");
		keyFieldsMap.put("PersonalizationCharges", "Y");
		keyFieldsMap.put("HeaderTax", "Y");
		keyFieldsMap.put("TotalAmount", "Y");
		keyFieldsMap.put("Original_Total_Amount", "Y");
		keyFieldsMap.put("Original_Tax", "Y");
		keyFieldsMap.put("TaxPercentage", "Y");
		keyFieldsMap.put("Currency", "Y");
		keyFieldsMap.put("Currency", "Y");
		keyFieldsMap.put("EnterpriseCurrency", "Y");
		keyFieldsMap.put("CustomerAccountNo", "Y");
		keyFieldsMap.put("PaymentStatus", "Y");
		keyFieldsMap.put("CustomerAccountNo", "Y");
		keyFieldsMap.put("AuthorizationExpirationDate", "Y");
		keyFieldsMap.put("FreightTerms", "Y");
		keyFieldsMap.put("Total_Adjustment_Amount", "Y");
		keyFieldsMap.put("Requested_Charged_Amount", "Y");
		keyFieldsMap.put("FinancialOrganizationType", "Y");
		keyFieldsMap.put("FinancialOrganizationCode", "Y");
		keyFieldsMap.put("BillToID", "Y");
		keyFieldsMap.put("ShipToID", "Y");
		keyFieldsMap.put("Other_Charges", "Y");
		keyFieldsMap.put("Buyer_Organization_Code", "Y");
		keyFieldsMap.put("Seller_Organization_Code", "Y");
		keyFieldsMap.put("DocumentType", "Y");
		keyFieldsMap.put("TeamCode", "Y");

		virtualFieldsMap = new HashMap();
		virtualFieldsMap.put("Action", "Y");
		virtualFieldsMap.put("ReserveInventoryFlag", "Y");
		virtualFieldsMap.put("PriceProgramName", "Y");
		virtualFieldsMap.put("PriceOrder", "Y");
		virtualFieldsMap.put("Override", "Y");
		virtualFieldsMap.put("InternalApp", "Y");
		virtualFieldsMap.put("PropagateCancellations", "Y");
		virtualFieldsMap.put("ResetPendingChanges", "Y");
		virtualFieldsMap.put("ApplyPendingChanges", "Y");
		virtualFieldsMap.put("RecordPendingChanges", "Y");
		virtualFieldsMap.put("IgnorePendingChanges", "Y");

		preventedFieldsMap = new HashMap();
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("EnterpriseCode", "Y");
		preventedFieldsMap.put("OrderNo", "Y");
		preventedFieldsMap.put("DraftOrderFlag", "Y");
		preventedFieldsMap.put("TotalAmount", "Y");
		preventedFieldsMap.put("OriginalTotalAmount", "Y");
		preventedFieldsMap.put("OriginalTax", "Y");
		preventedFieldsMap.put("EnterpriseCurrency", "Y");
		preventedFieldsMap.put("DocumentType", "Y");
		preventedFieldsMap.put("OtherCharges", "Y");
		preventedFieldsMap.put("CreatedAtNode", "Y");
		// "S" rather than "Y" keeps ChainType in colModifiableAttrs, because the loop below adds
		// it back after protected fields are removed.
		preventedFieldsMap.put("ChainType", "S");

		preventedFieldsMap.put("OrderPurpose", "Y");
		preventedFieldsMap.put("ReturnOrderHeaderKeyForExchange", "Y");
		preventedFieldsMap.put("PendingTransferIn", "Y");

		systemModificationFieldsMap = new HashMap();
		// Values are modification types, not column names. Several fields can share one type:
		// ReqShipDate and ReqDeliveryDate both map to REQ_SHIP_DATE, and three iteration fields
		// map to CHANGE_ITERATION.
		systemModificationFieldsMap.put("SCAC", "CARRIER");
		systemModificationFieldsMap.put("CarrierAccountNo",
				"CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode",
				"CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode", "DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms", "FREIGHT_TERMS");
		systemModificationFieldsMap.put("OrderName", "ORDER_NAME");
		systemModificationFieldsMap.put("PaymentStatus", "PAYMENT_STATUS");
		systemModificationFieldsMap.put("PriceProgramKey", "PRICE_PROGRAM");
		systemModificationFieldsMap.put("ReqShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap
				.put("AllocationRuleID", "RULE_ID");
		systemModificationFieldsMap.put("BillToKey", "BILLTO");
		systemModificationFieldsMap.put("ShipToKey", "SHIPTO");
		systemModificationFieldsMap.put("MarkForKey", "MARKFOR");
		systemModificationFieldsMap.put("ContactKey", "CONTACT_INFO");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("ShipNode", "SHIP_NODE");
		systemModificationFieldsMap.put("ReceivingNode",
				"RECEIVING_NODE");
		systemModificationFieldsMap.put("ExchangeType", "EXCHANGE_TYPE");
		systemModificationFieldsMap.put("SellerOrganizationCode",
				"CHANGE_SELLER_ORG");
		systemModificationFieldsMap.put("BuyerOrganizationCode",
				"CHANGE_BUYER_ORG");
		systemModificationFieldsMap.put("Currency", "CHANGE_CURRENCY");
		systemModificationFieldsMap.put("LevelOfService",
				"LEVEL_OF_SERVICE");
		systemModificationFieldsMap.put("NextIterationDate",
				"CHANGE_ITERATION");
		systemModificationFieldsMap.put("NextIterationSeqNo",
				"CHANGE_ITERATION");
		systemModificationFieldsMap.put("HoursBeforeNextIteration",
				"CHANGE_ITERATION");
		systemModificationFieldsMap.put("DraftOrderFlag", "OTHERS");

		miscAttributesMap = new HashSet();
		miscAttributesMap.add("HasDerivedParent");
		miscAttributesMap.add("HasDerivedChild");
		miscAttributesMap.add("TotalAdjustmentAmount");
		miscAttributesMap.add("DefaultTemplate");
		miscAttributesMap
				.add("AuthorizationExpirationDate");
		miscAttributesMap.add("NextAlertTs");
		miscAttributesMap.add("OrderComplete");
		miscAttributesMap.add("InvoiceComplete");
		miscAttributesMap.add("BillToID");
		miscAttributesMap.add("ShipToID");
		miscAttributesMap.add("HeaderTax");
		colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
		colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap
				.keySet());
		colCustomModificationAttrs = new ArrayList(
				getXMLAttributeNames());
		colModifiableAttrs = new ArrayList(getXMLAttributeNames());
		colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
		colMiscAttrs = new ArrayList(miscAttributesMap);
		oAttrModTypeMap = null;
		// Custom-modifiable attributes are every XML attribute except protected, system-modified,
		// virtual and misc ones. colModifiableAttrs removes only the protected ones.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		String sAllowedVal, sFieldName;
		// Runs only after the removeAll above, so a protected field whose value is "DRAFT_ALLOW"
		// or "S" is added back to the modifiable list. With the current map, only ChainType ("S")
		// is added back.
		for (Iterator fieldIterator = preventedFieldsMap.keySet().iterator(); fieldIterator
				.hasNext();) {
			sFieldName = (String) fieldIterator.next();
			sAllowedVal = (String) preventedFieldsMap.get(sFieldName);
			if (YFCUtils.equals(sAllowedVal, "DRAFT_ALLOW")
					|| YFCUtils.equals(sAllowedVal, "S")) {
				colModifiableAttrs.add(sFieldName);
			}
		}
		CONSIDER_ADJUSTMENT_INVOICE = "CONSIDER_ADJUSTMENT_INVOICE";
		bLineChargeConsideredForAdjInv = false;
		bHeaderChargeConsideredForAdjInv = false;
		bTaxAttrChangedForAdjInv = false;
	}

	/**
	 * Caches the manual discount share of the pre-change order total so getOldValue can return it.
	 * Formula is manual discounts / (TotalAmount + manual discounts) * 100, rounded. Example:
	 * total 90, header manual 6, line manual 4 gives 10 / 100 * 100 = 10. A non-positive
	 * denominator yields 0.
	 */
	public void calculateOldManualDiscountPercentage() {
		double dSumManualDiscountsOnLine = 0;
		double dHdrManualDiscounts = 0;
		Iterator orderLineIterator = this.getOrderLineList().iterator();
		while (orderLineIterator.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) orderLineIterator.next();
			/*
			 * Excluding Info Only Line
			 */
			String sPrevInfoOnly = (String) oLine
					.getOldValue("IsLinePriceForInformationOnly");
			// Uses the line's old IsLinePriceForInformationOnly value when one was recorded,
			// otherwise the current flag, so info-only status is judged as it was before this
			// change.
			if (((sPrevInfoOnly == null && !oLine
					.isLinePriceForInformationOnly()) || (sPrevInfoOnly != null && !YFCCommon
					.equals(sPrevInfoOnly, "Y")))) {
				dSumManualDiscountsOnLine += oLine
						.calculateOldManualDiscountPercentage();
			}
		}
		Iterator chargeIterator = this.getCharges((YFSContext) getDBContext(),
				false).iterator();
		while (chargeIterator.hasNext()) {
			YFS_Header_Charges oCharge = (YFS_Header_Charges) chargeIterator
					.next();
			// Any charge whose Is_Manual is not exactly "N", including null, counts as manual.
			if (!YFCCommon.equals(oCharge.getIs_Manual(), "N")) {
				dHdrManualDiscounts += oCharge.getCharge();
			}
		}
		cat.debug("HdrManualDiscounts=" + dHdrManualDiscounts);
		cat.debug("ManualDiscountsOnLine=" + dSumManualDiscountsOnLine);
		double dTotal = this.getTotal_Amount() + dHdrManualDiscounts
				+ dSumManualDiscountsOnLine;
		cat.debug("dTotal=" + dTotal);
		if (YFCDoubleUtils.greaterThan(dTotal, 0.0) == true) {
			dOldManualDiscountPercentage = new Double(YFCDoubleUtils
					.roundOff(((dHdrManualDiscounts + dSumManualDiscountsOnLine)
							/ dTotal * 100)));
		} else {
			dOldManualDiscountPercentage = new Double(0);
		}
	}

	/**
	 * ManualDiscountPercentage is not a stored column. It stays null until
	 * calculateOldManualDiscountPercentage has run on this instance.
	 */
	public Object getOldValue(String propName) {
		if (YFCCommon.equals(propName, "ManualDiscountPercentage"))
			return dOldManualDiscountPercentage;
		return super.getOldValue(propName);
	}

	/*
	 * Reads promotions as usual, then handles promotions whose action comes
	 * in as 'REMOVE'.
	 */
	protected void readPromotionsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		// Must run after the parent read, so promotions just parsed from XML are filtered by their
		// action.
		super.readPromotionsXML(element, retVal);
		this.handlePromotionActions();
	}

	protected void readAwardsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		super.readAwardsXML(element, retVal);
		this.handleAwardActions();
	}

	/**
	 * Does nothing when the promotion list is not loaded. Promotions marked REMOVE leave the
	 * active list. Only persisted ones are queued for deletion, and new ones are simply dropped.
	 */
	private void handlePromotionActions() {
		// iterate over promotion list and move "REMOVE" action promotions
		// to "DeletedPromotionList"

		if (!this.isPromotionListLoaded())
			return;

		Iterator promotionIterator = this.getPromotionList().iterator();
		while (promotionIterator.hasNext()) {
			YFS_Promotion oPromotion = (YFS_Promotion) promotionIterator.next();
			if (YFCCommon.equals(oPromotion.getAction(), "REMOVE")) {
				if (!oPromotion.isNewRecord())
					this.getDeletedPromotionList().add(oPromotion);
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the list.
				promotionIterator.remove();
			}
		}
		Iterator deletedPromotionIterator = this.getDeletedPromotionList()
				.iterator();
		// force the action of every deleted promotion to 'REMOVE'
		while (deletedPromotionIterator.hasNext()) {
			YFS_Promotion oPromotion = (YFS_Promotion) deletedPromotionIterator
					.next();
			oPromotion.setAction("REMOVE");
		}
	}

	/**
	 * Mirrors handlePromotionActions for awards. Persisted REMOVE awards move to the deleted list,
	 * new ones are dropped, and every deleted award is forced to REMOVE.
	 */
	public void handleAwardActions() {
		// iterate over award list and move "REMOVE" action award
		// to "DeletedAwardList"
		if (!this.isAwardListLoaded())
			return;

		Iterator awardIterator = this.getAwardList().iterator();
		while (awardIterator.hasNext()) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award) awardIterator
					.next();
			if (YFCCommon.equals(oAward.getAction(), "REMOVE")) {
				if (!oAward.isNewRecord())
					this.getDeletedAwardList().add(oAward);
				awardIterator.remove();
			}
		}
		Iterator deletedAwardIterator = this.getDeletedAwardList().iterator();
		while (deletedAwardIterator.hasNext()) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award) deletedAwardIterator
					.next();
			oAward.setAction("REMOVE");
		}
	}

	private List<YFS_Order_Approval_Detail> latestOrderApprovalDetailList;
	/** Adds an approval detail to the in-memory list of latest order approval details. */
	public void addLatestOrderApprovalDetail(YFS_Order_Approval_Detail orderApprDtl) {
		getLatestOrderApprovalDetailList().add(orderApprDtl);
	}

	/**
	 * Created lazily, so callers never get null even after the setter is passed null.
	 */
	public java.util.List<YFS_Order_Approval_Detail> getLatestOrderApprovalDetailList() {
		if (this.latestOrderApprovalDetailList == null)
			this.latestOrderApprovalDetailList = new ArrayList();
		return this.latestOrderApprovalDetailList;
	}

	public void setLatestOrderApprovalDetailList(java.util.List<YFS_Order_Approval_Detail> list) {
		this.latestOrderApprovalDetailList = list;
	}

	/**
	 * Returns each non-void current work order once, in order-line order. Duplicates are found by
	 * a linear contains check.
	 */
	public java.util.List getColWorkOrder(YFSContext oEnv) {
		List colWorkOrder = new ArrayList();
		YFS_Order_Line oLine;
		for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			oLine = (YFS_Order_Line) iter.next();
			if (!YFCCommon.isVoid(oLine.getCurrentWorkOrder())
					&& !colWorkOrder.contains(oLine.getCurrentWorkOrder()))
				colWorkOrder.add(oLine.getCurrentWorkOrder());
		}
		return colWorkOrder;
	}

	protected void loadOrderPendingChangeList() {
		super.loadOrderPendingChangeList();
		Comparator oCompare = new OMPPendingOrderUtils.OMPPendingOrderSeqNoSorter();
		// Sorts the loaded pending changes in place with the pending order sequence-number
		// comparator, so they are processed in that order.
		Collections.sort(OrderPendingChangeList, oCompare);
	}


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

	public void loadOrderHeaderBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderHeader) {

		cat.beginTimer("loadOrderHeaderBufNoReferences");

		// load Order Header
        bufOrderHeader.append("DocumentType", this.getDocument_Type());
		bufOrderHeader.append("BuyerOrganizationCode", this.getBuyer_Organization_Code());
        bufOrderHeader.append("SellerOrganizationCode", this.getSeller_Organization_Code());

        bufOrderHeader.append("OrderHeaderKey", this.getOrder_Header_Key());
        bufOrderHeader.append("OrderNo", this.getOrder_No());
		bufOrderHeader.append("EnterpriseCode", this.getEnterprise_Key());
		bufOrderHeader.append("EnterpriseKey", this.getEnterprise_Key());

		bufOrderHeader.append("TotalAmount", String.valueOf(this.getTotal_Amount()));

		if (getOrder_Date() != null) {
			bufOrderHeader.append("OrderDate", getOrder_Date().getDateString(oEnv.getYFCLocale()));
		}
		bufOrderHeader.append("NotificationType", this.getNotification_Type());
		bufOrderHeader.append("NotificationReference", this.getNotification_Reference());
		bufOrderHeader.append("HoldFlag", this.getHold_Flag());
		bufOrderHeader.append("HoldReasonCode", this.getHold_Reason_Code());
		bufOrderHeader.append("OrderType", this.getOrder_Type());
		bufOrderHeader.append("OrderPurpose", this.getOrder_Purpose());
		bufOrderHeader.append("BillToID", this.getBill_To_Id());
		bufOrderHeader.append("PaymentStatus", this.getPayment_Status());
		// SupplierCode repeats the seller organization code.
		bufOrderHeader.append("SupplierCode", this.getSeller_Organization_Code());
		bufOrderHeader.append("SaleVoided", this.getSale_Voided());
        bufOrderHeader.append("TeamCode", this.getTeam_Code());

		// Ship-to ID is appended only when set, whereas most fields are appended even when empty.
		if (YFCUtils.isVoid(getShip_To_Id()) == false) {
			bufOrderHeader.append("ShipToID", this.getShip_To_Id());
		}

        YFS_Person_Info oContact = null;
        if (YFCUtils.isVoid(getContact_Key()) == false) {
        	oContact = (YFS_Person_Info)getPersonInfoContact();
        }
        // Contact fields are written only when a contact key exists and its lookup returns a row.
        if (!YFCUtils.isVoid(getContact_Key()) && oContact != null) {
			bufOrderHeader.append("ContactKey", oContact.getPerson_Info_Key());
			bufOrderHeader.append("ContactPersonID", oContact.getPerson_Id());
			bufOrderHeader.append("ContactFirstName", oContact.getFirst_Name());
			bufOrderHeader.append("ContactLastName", oContact.getLast_Name());
			bufOrderHeader.append("ContactDayFaxNo", oContact.getDay_Fax_No());
			bufOrderHeader.append("ContactEMailID", oContact.getEmailid());
			bufOrderHeader.append("ContactDayPhoneNo", oContact.getDay_Phone());
		}

        YFS_Person_Info oBillTo = null;
        // The bill-to lookup runs only when a bill-to key is set.
        if (YFCUtils.isVoid(getBill_To_Key()) == false) {
        	oBillTo = (YFS_Person_Info)getPersonInfoBillTo();
        }
        if (oBillTo != null) {
			bufOrderHeader.append("BillToKey", oBillTo.getPerson_Info_Key());
			bufOrderHeader.append("BillToPersonID", oBillTo.getPerson_Id());
			bufOrderHeader.append("BillToFirstName", oBillTo.getFirst_Name());
			bufOrderHeader.append("BillToLastName", oBillTo.getLast_Name());
			bufOrderHeader.append("BillToDayFaxNo", oBillTo.getDay_Fax_No());
			bufOrderHeader.append("BillToEMailID", oBillTo.getEmailid());
			bufOrderHeader.append("BillToDayPhoneNo", oBillTo.getDay_Phone());
		}

		YFS_Payment oPayment = getPrimaryPaymentMethod();
        // Payment type is added only when there is a primary payment method.
        if (oPayment != null)
            bufOrderHeader.append("PaymentType", oPayment.getPayment_Type());

        bufOrderHeader.append("ChainType", this.getChain_Type());

		cat.endTimer("loadOrderHeaderBufNoReferences");
	}

	public void loadOrderHeaderBuf(YFSContext oEnv, YFCDataBuf bufOrderHeader) {

		cat.beginTimer("loadOrderHeaderBuf");

		// The base header fields go into the buffer before the references and tags.
		loadOrderHeaderBufNoReferences(oEnv, bufOrderHeader);

		if (getOrderReferenceList() != null)
			com.pelmevel.omp.business.YFSBusinessCommon.formatReferences(oEnv, getOrderReferenceList(), bufOrderHeader);

		if (getOrderTagList() != null)
			com.pelmevel.omp.business.YFSBusinessCommon.formatVersionTag(oEnv, getOrderTagList(), bufOrderHeader);

		cat.endTimer("loadOrderHeaderBuf");
	}
	/**
	 * The given list is used as is, and no further query runs even when it is null.
	 */
	public void setStatusCollection(java.util.List aList) {
		colHeaderStatus = aList;
		colHeaderStatusLoaded = true;
	}

  public double processNewTaxes(YFSContext oEnv, double dTotalTaxChange, List colNewTax) {
    // The tax delta is added to the caller's running change and returned.
    dTotalTaxChange += setNewTaxes(oEnv, colNewTax);
    // Taxes are revalidated only when the tax exempt flag changed and the total moved. If the
    // breakup list was never loaded, the loop runs over an empty list and validates nothing.
    if(hasAttributeChanged("","TaxExemptFlag") && (dTotalTaxChange != 0.0 && colNewTax != null)) {
    	List colTax = new ArrayList();

    	if(isHeaderTaxBreakupListLoaded()) {
        	colTax = getHeaderTaxBreakupList();
        }
        
    	for(int i = 0; i < colTax.size(); i++) {
    	  YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)colTax.get(i);
    	  validateHeaderTax(oEnv, oTax);
      }  
    }
    return dTotalTaxChange;
  }

    /**
     * Use this to invalidate the order header for all the price related data.
     */
    public void resetHeaderPriceData() {
        oHeaderPriceSummary = null;
    }

	@Override
	public YFS_Order_Line_Option getOrderLineOption(String sLineOptionKey) {
		// The option map is built once from the line options. After that, addOrderLineOption keeps
		// it current.
		if (mapOrderLineOptions == null) {
			loadOrderLineOptionMap();
		}

		return mapOrderLineOptions.get(sLineOptionKey);
	}



	/**
	 * The summary is always computed, but output is written only for the levels and attributes the
	 * template names. Without an AdditionalLinePriceSummary child in the template, nothing is
	 * appended.
	 */
	public void appendLinePriceSummary(YFSContext oEnv, YFCDocument doc, YFCElement root, YFCElement template,List<YFS_Order_Line> colLineList) {
		 cat.beginTimer("appendLinePriceSummary");
		 Map<String, Map<String,Double>> oFrequencyMap = processLinePriceSummary(colLineList);
		 if (template != null && template.getChildElement("AdditionalLinePriceSummary") != null) {
			YFCElement tempAddnlLinePriceSummary = template.getChildElement("AdditionalLinePriceSummary");
			YFCElement eAddnlLinePriceSummary = doc.createElement("AdditionalLinePriceSummary");

			if(tempAddnlLinePriceSummary != null && tempAddnlLinePriceSummary.getChildElement("LinePriceFrequencyList") != null){
                                  YFCElement tempLinePriceSummaryList = tempAddnlLinePriceSummary.getChildElement("LinePriceFrequencyList");
                                  YFCElement eLinePriceSummaryList = eAddnlLinePriceSummary.createChild("LinePriceFrequencyList");

                                  if(tempLinePriceSummaryList != null && tempLinePriceSummaryList.getChildElement("LinePriceFrequency") != null){
                                                  YFCElement tempLinePriceSummary = tempLinePriceSummaryList.getChildElement("LinePriceFrequency");

                                                  // HashMap iteration order is unspecified, so
                                                  // LinePriceFrequency elements come out in no fixed
                                                  // order.
                                                  Iterator i = oFrequencyMap.entrySet().iterator();
                                                  while(i.hasNext()){
                                                                  Map.Entry<String,Map<String,Double>> oFrequencyEntry = (Map.Entry) i.next();
                                                                  Map<String,Double> oPriceTypeMap = oFrequencyEntry.getValue();
                                                                  String sRecurringType = oFrequencyEntry.getKey();
                                                                  Double dTotal = getRecurringTypeTotal(oPriceTypeMap);

                                                                  // One LinePriceFrequency is written per recurring
                                                                  // type even when the template asks for none of its
                                                                  // attributes.
                                                                  YFCElement eLinePriceSummary = eLinePriceSummaryList.createChild("LinePriceFrequency");
                                                                  if(tempLinePriceSummary != null && tempLinePriceSummary.hasAttribute("RecurringType")){
                                                                                  eLinePriceSummary.setAttribute("RecurringType",sRecurringType);
                                                                  }
                                                                  if(tempLinePriceSummary != null && tempLinePriceSummary.hasAttribute("Total")){
                                                                                  eLinePriceSummary.setAttribute("Total",dTotal);
                                                                  }
                                                                  if(tempLinePriceSummary != null && tempLinePriceSummary.getChildElement("PriceTypeSummaryList") != null){

                                                                                  YFCElement tempPriceTypeSummaryList = tempLinePriceSummary.getChildElement("PriceTypeSummaryList");
                                                                                  YFCElement ePriceTypeSummaryList = eLinePriceSummary.createChild("PriceTypeSummaryList");

                                                                                  if(tempPriceTypeSummaryList != null && tempPriceTypeSummaryList.getChildElement("PriceTypeSummary") != null){
                                                                                                  YFCElement tempPriceTypeSummary = tempPriceTypeSummaryList.getChildElement("PriceTypeSummary");


                                                                                                  Iterator j = oPriceTypeMap.entrySet().iterator();
                                                                                                  while(j.hasNext()){
                                                                                                                  Map.Entry<String,Double> oPriceTypeEntry = (Map.Entry) j.next();
                                                                                                                  YFCElement ePriceTypeSummary = ePriceTypeSummaryList.createChild("PriceTypeSummary");

                                                                                                                  if(tempPriceTypeSummary != null && tempPriceTypeSummary.hasAttribute("PriceTypeName")){
                                                                                                                                  ePriceTypeSummary.setAttribute("PriceTypeName", oPriceTypeEntry.getKey());
                                                                                                                  }
                                                                                                                  if(tempPriceTypeSummary != null && tempPriceTypeSummary.hasAttribute("Total")){
                                                                                                                                  ePriceTypeSummary.setAttribute("Total", oPriceTypeEntry.getValue());
                                                                                                                  }
                                                                                                  }
                                                                                  }
                                                                  }
                                                  }
                                  }
                   }
		   root.appendChild(eAddnlLinePriceSummary);
		 }
		 cat.endTimer("appendLinePriceSummary");
	}

  /**
 * Appends the approval and non-approval violations of the given transaction infos
 * to the output XML, as requested by the template.
 *
 * @param oEnv Yantra Environment Object
 * @param doc Object for owner document
 * @param root Root of this object 
 * @param template Template requested for this object
 * @param oTranInfoList List of transaction infos to be parsed
 * @param mapReferences References to help with filtering violations or approvals as applicable.
 */
@Override
public void appendViolationsFromTranInfo(YFSContext oEnv, YFCDocument doc, YFCElement root,
      YFCElement template, List<YFS_Order_Transaction_Info> oTranInfoList, Map<String, String> mapReferences) {
    
      // Approver and non-approval violation lists are built independently, each only if the
      // template asks for it.
      if (template != null && template.getChildElement("TransactionApproverList") != null) {
        YFCElement TranAppListTemp = template.getChildElement("TransactionApproverList");
        YFCElement mgrOverridesAppsXML = getMgrOverridesApprovalViolationsXML(oEnv, doc, TranAppListTemp, oTranInfoList,mapReferences);
        if(mgrOverridesAppsXML != null)
        	root.appendChild(mgrOverridesAppsXML);
      }
      
      // Non Approval Transactions
      if (template != null && template.getChildElement("NonApprovalTransactionViolationList") != null) {
        YFCElement eTransVioListTemp = template.getChildElement("NonApprovalTransactionViolationList");        
        YFCElement mgrOverridesNonAppViosXML = getMgrOverridesNonApprovalViolationsXML(oEnv, doc, eTransVioListTemp, oTranInfoList, mapReferences);
        
        if(mgrOverridesNonAppViosXML !=null)
          root.appendChild(mgrOverridesNonAppViosXML);
      }
}

	@Override
	public void setBypassPricing(boolean b) {
		bBypassPricing = b;
	}

	@Override
	public boolean bypassPricing() {
		return bBypassPricing;
	}

	@Override
	public void setApplyOnlyItemLevelPricingRules(String s) {
		// A null or any non-"Y" value leaves the flag unchanged, so it is never reset here.
		if (YFCCommon.equals("Y", s)) {
			bApplyOnlyItemLevelPricingRules = true;
		}
	}

	@Override
	public boolean applyOnlyItemLevelPricingRules() {
		return bApplyOnlyItemLevelPricingRules;
	}

	@Override
	public void pushCustomAttributesToOrderLine(YFSContext oEnv) {
		cat.debug("pushCustomAttributesToOrderLine");
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isCustomAttributesLoaded()) {
				oLine.populateCustomAttributesFromHeader(oEnv,
						getLineCustomAttributes(oEnv, false), false);
			}
		}
	}

	@Override
	public List getLineCustomAttributes(YFSContext oEnv, boolean bRefresh)
	{
		// Passing bRefresh rereads the extension rows even when they are already loaded.
		if (colCustomAttributes == null || bRefresh)
			readCustomAttributes(oEnv);
		return colCustomAttributes;
	}

    /**
     * @param sOrderHeaderKey
     * @param sInPersonFilter
     * @return double
     */
    public double getTransferInAmount(String sOrderHeaderKey,
            String sInPersonFilter) {
        // Sums credit plus request amounts of TRANSFER_IN charges, and a void filter matches every
        // charge. For example, credit 10 and request 5 give 15.
        double dAmount = 0;
        int n = getChargeTransactionDetailList().size();
        for (int i = 0; i < n; i++) {
            YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) getChargeTransactionDetailList()
                    .get(i);
            if (YFCCommon.equals("TRANSFER_IN", oCharge.getCharge_Type())
                    && (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon.equals(
                            sOrderHeaderKey, oCharge.getTransfer_From_Oh_Key()))
                    && (YFCCommon.isVoid(sInPersonFilter) || YFCCommon.equals(
                            sInPersonFilter, oCharge.getIn_Person()))
                    ) {
                dAmount += oCharge.getCredit_Amount();
                dAmount += oCharge.getRequest_Amount();
            }
        }
        return dAmount;
    }

	public boolean isExchangeOrderLoaded() {
		return exchangeOrderLoaded;
	}

	public YFS_Order_Header getAlreadyLoadedExchangeOrder() {
		return exchangeOrder != null ? exchangeOrder : null;
	}

	public boolean hasParentOrders(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasParentOrders?: OH key = %s", sKey);

		// Only the Has_Derived_Parent flag is checked, and "Y" is matched without regard to case.
		if(YFCCommon.equals(getHas_Derived_Parent(), "Y", true)){
			return true;
		}
		cat.debug("has no Parent orders");
		return false;
	}

	/**
	 * Reads the flag from the inventory organization of the enterprise. isAvailabilityExternal
	 * instead asks the rule manager by enterprise key.
	 */
	public boolean isSellerAvailabilityExternal(YFSContext oEnv) {
		String sExternalAvailabilityRule = YCPFactory.getInstance()
				.getOrganization(
						oEnv,
						getEnterpriseOrganization()
								.getInventory_Organization_Code())
				.getIs_Supply_Demand_Kept_Externally();

		if (YFCUtils.equals(sExternalAvailabilityRule, "Y")) {

			return true;
		}
		return false;
	}

	@Override
	public boolean isAvailabilityExternal(YFSContext oEnv) {
		String externallAvailabilityRule = YFSRuleManager
				.isAvailabilityMaintainedExternally(oEnv, getEnterprise_Key());
		if (YFCCommon.equals(externallAvailabilityRule, "Y")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a copy, so callers can change the list without touching the tracked lines.
	 */
	public List<YFS_Order_Line> getModifiedOrderLines() {
		List<YFS_Order_Line> colAlteredOrderLines = new ArrayList<YFS_Order_Line>();
		if (colOutputAlteredNewLines == null) {
			colOutputAlteredNewLines = new ArrayList<YFS_Order_Line>();
		}

		for (YFS_Order_Line line : colOutputAlteredNewLines) {
			colAlteredOrderLines.add(line);
		}

		return colAlteredOrderLines;
	}

	public boolean addDeletedLineForOutput(YFS_Order_Line oLine) {
		return colOutputDeletedLines.add(oLine);
	}

	public boolean addNewLineForOutput(YFS_Order_Line oLine) {
		return colOutputAlteredNewLines.add(oLine);
	}

	/**
	 * New and modified lines share one set, so a line added by both calls appears once.
	 */
	public boolean addModifiedLineForOutput(YFS_Order_Line oLine) {
		return colOutputAlteredNewLines.add(oLine);
	}

	/**
	 * Starts fresh collections. Potentially modified lines and the tracking flag are left as they
	 * are.
	 */
	public void resetOutputLines() {
		colOutputAlteredNewLines = new HashSet<YFS_Order_Line>();
		colOutputDeletedLines = new HashSet<YFS_Order_Line>();
	}

	public void trackPotentiallyModifiedLines(boolean b) {
		bTrackingPotentiallyModifiedLines = b;
	}

    
	@Override
	public boolean isTrackingPotentiallyModifiedLines() {
		// Tracking applies only to orders that were large initially.
		return (bTrackingPotentiallyModifiedLines && this.isInitiallyLargeOrder());
	}
	
	@Override
	public Collection<YFS_Order_Line> getPotentiallyModifiedLines() {
		// When not tracking, every order line is treated as potentially modified; both views are
		// read-only.
		if (isTrackingPotentiallyModifiedLines()) {
			return Collections.unmodifiableCollection(colPotentialModifiedLines);
		} else {
			return Collections.unmodifiableCollection(getOrderLineList());
		}
	}
	@Override
	public boolean isOrderProcessingRequiredForLineAdjustment() 
	{
		// An unset value is stored as "N", so the getter below returns "N" after the first call.
		if (isOrderProcessingRequiredForAdjustment==null)
		{
			isOrderProcessingRequiredForAdjustment = "N";
		}
		return "Y".equals(isOrderProcessingRequiredForAdjustment);
	}

	@Override
	public void setIsOrderProcessingRequiredForLineAdjustment(String s)
	{
		isOrderProcessingRequiredForAdjustment = s;
	}
	
	@Override
	public String getIsOrderProcessingRequiredForLineAdjustment()
	{
		return isOrderProcessingRequiredForAdjustment;
	}
	/**
     * Sets the condition XML used to make status modifications of this
     * Entity for Workflow purposes.
     *
     * @param doc
     *            The condition XML
     */
    public void setStatusModificationConditionXML(YFCDocument doc)
    {
        docStatusModCondition = doc;
    }

    /**
     * Provides XML containing information necessary to make a status
     * modification of this Entity for Workflow purposes. Child classes should
     * override this method to add in their own data.
     *
     * @param oEnv
     *            The YCP transactional context
     * @return An information XML of condition XML to be provided as input to the
     *         ycpCanStatusBeModified method during a status modification
     *         operation.
     */
    @Override
    public YFCDocument getStatusModificationConditionXML(YFSContext oEnv)
    {
        if (YFCCommon.isVoid(oEnv))
            oEnv = getContext();
        // Built once and cached. The condition template must share its root element with the
        // entity's standard template, or the order detail XML will not match it.
        if (YFCObject.isVoid(docStatusModCondition)) {
            // Constraint: The condition template we are using to build the
            // condition XML should have
            // the same root element as that of the corresponding entity's
            // standard template.
            String sConditionTemplate = YSCStatusModification
                    .getConditionTemplateNameForEntityTableName(getTableName());
            YFCDocument conditionTemplate = YCPTemplateManager.getInstance()
                    .getResourceTemplate(oEnv, sConditionTemplate, null,
                            new HashMap());
            // cache the template so that we don't have to get it again
            if (oEnv.getApiTemplate(sConditionTemplate) == null) {
                oEnv.setApiTemplate(sConditionTemplate, conditionTemplate.getDocument());
            }
            YFCElement conditionTemplateRoot = conditionTemplate
                    .getDocumentElement();
            docStatusModCondition = YFSOrderDetail_New.getOrderDetailXML(oEnv, this,
                    conditionTemplateRoot);
            // For certain types of orders, certain types of status modifications of their order components
            // are allowed - we check this by specifying the "CurrentUserRole" in the condition XML
            if(conditionTemplateRoot != null && conditionTemplateRoot.hasAttribute("CurrentUserRole")) {
                YFCElement root = docStatusModCondition.getDocumentElement();
                root.setAttribute("CurrentUserRole", YSCStatusModification.getCurrentUserRole(oEnv));
            }
        }
        return docStatusModCondition;
    }

    /**
	 * Sets the cached eligible group Ids by enterprise.
	 *
	 * @param eligibleGrpMap
	 */
    @Override
    public void setEligibleGroupMapByEnterprise(Map eligibleGrpMap) {
        eligibleGroupsByEnterprise = eligibleGrpMap;
    }

    /**
     *
     *  Returns the eligible group Ids for this order, clubbed by
     *  each enterprise.
     **/
	@Override
    public Map getEligibleGroupMapByEnterprise()
    {
        // This depends on the cached condition XML, so a stale condition gives stale groups until
        // the map is reset.
        if (null == eligibleGroupsByEnterprise) {
        	cat.beginTimer("loadEligibleGroupMapByEnterprise");
            YFCDocument condDoc = getStatusModificationConditionXML(getContext());
            eligibleGroupsByEnterprise = YSCStatusModification
                    .getApplicableGroupsForStatusByEnterprise(getContext(),
                            getEnterprise_Key(),
                            getFulfillmentProcessType(getContext()),
                            condDoc.getDocumentElement());
            // A null result is replaced by an empty map so the lookup is not repeated on every
            // call.
            if (null == eligibleGroupsByEnterprise) {
                eligibleGroupsByEnterprise = new HashMap();
            }
        cat.endTimer("loadEligibleGroupMapByEnterprise");
        }
        if (cat.isDebugEnabled())
            cat.debug(" eligibleGroupsByEnterprise == " + eligibleGroupsByEnterprise);
        return eligibleGroupsByEnterprise;
    }

	public boolean isInventoryRespoolConsumptnRequried() {
		return true;
	}

	public boolean isPromisingCalled() {
		return isPromisingCalled;
	}

	@Override
	public void promisingCalled(boolean bPromisingCalled){
			isPromisingCalled = bPromisingCalled;
	}

	@Override
	public void setRemovedAwardList( List<YFS_Promotion_Award> aList)
	{
		removedAwardList = aList;
	}

	@Override
	public List getRemovedAwardList()
	{
		// Setting the list to null resets it, so the next call returns a fresh empty list.
		if( null == removedAwardList)
		{
			removedAwardList = new ArrayList<YFS_Promotion_Award>();
		}
		return removedAwardList;
	}

	public void setAddedAwardList( List<YFS_Promotion_Award> aList )
	{
		addedAwardList = aList;
	}

	@Override
	public List getAddedAwardList()
	{
		if( addedAwardList == null)
		 {
		  addedAwardList = new ArrayList<YFS_Promotion_Award>();
		 }
		return addedAwardList;
	}

	/**
	 * Clears the added and removed awards and removed promotions on the header and then on every
	 * order line. Each cleared list comes back empty on its next read.
	 */
	public void resetAddedNRemovedAwards()
	{
		setAddedAwardList(null);
		setRemovedAwardList(null);
		setRemovedPromotionList(null);
		if( getOrderLineList() != null)
		{
		 Iterator iter = getOrderLineList().iterator();
		 while(iter.hasNext())
		 {
		  YFS_Order_Line oOrderLine = (YFS_Order_Line)iter.next();
		  oOrderLine.resetAddedNRemovedAwards();
		 }
		}
	}

	@Override
	public boolean hasChangeThatAffectOrderLines()
	{
		// Lists that were never loaded hold no in-memory changes, so they are skipped rather than
		// loaded.
		if(isOrderDateListLoaded())
		{
			for(YFS_Order_Date oDate: getOrderDateList())
			{
				if(oDate.hasChanged())
				{
					return true;
				}
			}
		}

		if(isOrderLineRelationshipChanged())
		{
			return true;
		}

		if(isProductServiceAssocListLoaded())
		{
			for(YFS_Order_Prod_Ser_Assoc oAssoc : getProductServiceAssocList())
			{
				if(oAssoc.hasChanged())
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<YFS_Order_Line> getOrderLines(OMPOrderLineMatch matcher)
	{
		List<YFS_Order_Line> oLineList = new ArrayList<YFS_Order_Line>();

		for(YFS_Order_Line oLine : getOrderLineList())
		{
			if( matcher.matches(oLine) )
			{
				oLineList.add(oLine);
			}
		}

		return oLineList;
	}

	public YFS_Order_Line getOrderLine(OMPOrderLineMatch matcher)
	{
		// Returns the first matching line in list order, or null when no line matches.
		for(YFS_Order_Line oLine : getOrderLineList())
		{
			if( matcher.matches(oLine) )
			{
				return oLine;
			}
		}

		return null;
	}

	@Override
	public boolean contains(OMPOrderLineMatch matcher)
	{
		return null != getOrderLine(matcher);
	}

	@Override
	public boolean isRepricingAllowedForReturn()
	{
		// A null value means the rule has not been read yet. Passing null to the setter forces a
		// fresh read on the next call.
		if(YFCCommon.isVoid(bIsRepricingAllowedForReturn))
		{
			YFSContext ctx = (YFSContext)getDBContext();
			// Only the rule value "Y" allows repricing. Any other value, or a missing rule, gives
			// false.
			bIsRepricingAllowedForReturn = YFCCommon.equals(getOrderRule(ctx, "ALLOW_REPRICE_FOR_RETURN"), "Y");
		}
		return bIsRepricingAllowedForReturn;
	}

	@Override
	public void setRepricingAllowedForReturn(Boolean flag)
	{
		bIsRepricingAllowedForReturn = flag;
	}

    
/**
 * Builds a Map with each entry indexed by the Derived From Order Header Key.
 * Each OMPRefundAmountStruct holds the total of the Return Lines derived from that order,
 * plus the header charge breakups derived from it.
 * Blind return lines are grouped under "BLINDRETURNLINE" when the SegregateBlindRefund attribute is set.
 */
@Override
public Map<String,OMPRefundAmountStruct> getRefundAmountForDerivedOrders ()
{
	Map<String,OMPRefundAmountStruct> oMap=new HashMap<String,OMPRefundAmountStruct>();
	
	// Non-return orders get an empty map.
	if (isReturn())
	{
		List listOrderLines=getOrderLineList();
	
		YFS_Order_Line oOrderLine;
		
		// Get the total of all Lines per Derived Order. 
		for (int i=0; i < listOrderLines.size(); i++)
		{
			oOrderLine=(YFS_Order_Line)listOrderLines.get(i);
			
			// Lines without a derived order are dropped unless SegregateBlindRefund is true.
			if (YFCCommon.isVoid(oOrderLine.getDerived_From_Order_Header_Key()))
			{
				// Blind return lines are only grouped when SegregateBlindRefund is set.
				Boolean segregate = (Boolean)getAttribute("SegregateBlindRefund");
				if(segregate != null && segregate)
				{
					String strDerivedFromHdrKey = "BLINDRETURNLINE";

					// The gift flag comes from the first line in each group; later lines only add
					// their line total. For example, lines of 100 and 50 from order A, plus a 10
					// charge breakup from A, give A a total of 160.
					if(!oMap.containsKey(strDerivedFromHdrKey))
						oMap.put(strDerivedFromHdrKey,new OMPRefundAmountStruct (oOrderLine.getLine_Total(),0,YFCCommon.equals("Y", oOrderLine.getGift_Flag())));
					else
						oMap.get(strDerivedFromHdrKey).add(oOrderLine.getLine_Total(), 0);
				}				
			}
			else
			{
				// Pre-load external derived orders from the EDS cache into the transaction cache.
				if (YFCCommon.equals(oOrderLine.getDerived_From_External_Order(), "Y", true)) 
				{
					// The external order is put into the transaction cache under its key, so later
					// lookups of that key in this transaction find it.
					loadExternalOrderIntoTransactionCache(oOrderLine.getDerived_From_Order_Header_Key());
				}

				String strDerivedFromHdrKey = oOrderLine.getDerived_From_Order_Header_Key();

				if (!oMap.containsKey(strDerivedFromHdrKey))
					oMap.put(strDerivedFromHdrKey,new OMPRefundAmountStruct (oOrderLine.getLine_Total(),0,YFCCommon.equals("Y", oOrderLine.getGift_Flag())));
				else
					oMap.get(strDerivedFromHdrKey).add(oOrderLine.getLine_Total(), 0);
			}
		}
		
		// Add the header charge breakups for each Derived Order.
		List<YFS_Header_Charges> hdrChargeList=getHeaderChargeList();
		
		for (YFS_Header_Charges hdrCharge : hdrChargeList)
		{
			List<YFS_Charge_Breakup> breakupList = hdrCharge.getChargeBreakupList();
			for(int j = 0; j < breakupList.size(); j++)
			{
				YFS_Charge_Breakup breakup = breakupList.get(j);
				
                // Charge breakups are grouped by their own derived key. A breakup whose key
                // matches no line starts a new entry with the gift flag false.
                String strDerivedFromHdrKey = breakup.getDerived_From_Order_Header_Key();
				
				if (!oMap.containsKey(strDerivedFromHdrKey))
					oMap.put(strDerivedFromHdrKey,new OMPRefundAmountStruct (breakup.getCharge_Amount(),0,false));
				else
					oMap.get(strDerivedFromHdrKey).add(breakup.getCharge_Amount(), 0);
            }
		}
		
	}
	
	return oMap;
}

/**
 * Returns all orders the return order is linked to
 * 
 */
@Override
public List<YFS_Order_Header> getDerivedOrdersForReturn() {
	List<YFS_Order_Header> orderList=new ArrayList<YFS_Order_Header>();
	if (isReturn()) {
		List listOrderLines=getOrderLineList();
	
		YFS_Order_Line oOrderLine;
		
		// Get all derived orders for Return Lines
		for (int i=0; i < listOrderLines.size(); i++) {
			oOrderLine=(YFS_Order_Line)listOrderLines.get(i);
			if (!YFCCommon.isVoid(oOrderLine.getDerived_From_Order_Header_Key())) {
				// Pre-load external derived orders from the EDS cache into the transaction cache.
				if (YFCCommon.equals(oOrderLine.getDerived_From_External_Order(), "Y", true)) 
				{
					loadExternalOrderIntoTransactionCache(oOrderLine.getDerived_From_Order_Header_Key());
				}
				
				String strDerivedFromHdrKey = oOrderLine.getDerived_From_Order_Header_Key();
				
				// One entry is added per matching line, so an order with several returned lines
				// appears in the list more than once.
				YFS_Order_Header tmpOrder = OMPFactory.getInstance().getOrderHeader((YFSContext) getDBContext() , strDerivedFromHdrKey, null, null, null, "NO_WAIT");
				orderList.add(tmpOrder);
			}	
		}
	}
	return orderList;
}
@Override
public boolean allowCashAndCarryLines() {
	if(!evaluated) {
		setEntryTypeAttributes(getEntry_Type());
	}
	 
	return allowCashAndCarryLines;
}

@Override
public boolean validateAddressOnCrossChannelDraftLines() {
	if(!evaluated) {
		setEntryTypeAttributes(getEntry_Type());
	}
	return this.validateAddressOnCrossChannelDraftLines;
}

@Override
public YFCDocument getInventoryDemandXML()
{
	cat.beginTimer("getInventoryDemandXML");

	generateHeaderInventoryDemand();
	consolidateInventoryDemandByItem();

	YFCDocument docItems = null;

	// Returns null when the order has no demand, and the event template is then never looked up.
	if(getInventoryDemandMap().size() > 0)
	{
		 // Throws YFS10379 if no template is configured for this transaction and event.
		 YFCElement eDemandEventTemplate = getEventTemplate(getContext(), "INVENTORY_CHANGE","EXTERNAL_DEMAND_CHANGE");

		 YFCNodeList<YFCElement> oItemList=eDemandEventTemplate.getElementsByTagName("Item");
		 
		 YFCNodeList<YFCElement> oNodeList=eDemandEventTemplate.getElementsByTagName("TotalDemand");
		 YFCElement templateDemandElem=null;
		 YFCElement templateItemElem=null;
		 if (oItemList!=null) {
			 templateItemElem=(YFCElement)oItemList.item(0);
		 }
		 
		 // A missing Item element, or one without attributes, means every Item attribute is
		 // written. Otherwise only the attributes named in the template are written.
		 boolean includeItemAll=(templateItemElem==null || !templateItemElem.hasAttributes()); 
		 
		 if (oNodeList!=null) {
			 templateDemandElem=((YFCElement)oNodeList.item(0)).getChildElement("Demand");
		 }
		 
		 boolean includeDemandAll=(templateDemandElem==null || !templateDemandElem.hasAttributes()); 
		 
		 //if we evaluated the Demand template as iclude all, set the tag to include all as well.
		 boolean includeTagAll=includeDemandAll;
		 
		//tag element
		 YFCNodeList<YFCElement> oTagList=null;
		 YFCElement templateTagElem=null;
		 if (!includeTagAll) { //if demand was not all inclusive, we query the tag element for attributes
			 oTagList=templateDemandElem.getElementsByTagName("Tag");
			 templateTagElem=(YFCElement)oTagList.item(0);
			 includeTagAll=(templateTagElem==null || !templateTagElem.hasAttributes());  
		 }
		 
	     docItems = YFCDocument.createDocument("Items");
	     YFCElement eItems = docItems.getDocumentElement();


		for (Iterator<String> i = getInventoryDemandMap().keySet().iterator(); i.hasNext();)
		{
		    String sKey = i.next();

		    YFCElement eItem = docItems.createElement("Item");
		    eItems.appendChild(eItem);
		    
			if (includeItemAll || templateItemElem.hasAttribute("OrganizationCode")) {
	      // This is the enterprise's inventory organization, not an organization taken from the
	      // line.
	      eItem.setAttribute("OrganizationCode", getEnterpriseOrganization().getInventory_Organization_Code());
	    }

		    List colTempDemand = getInventoryDemandMap().get(sKey);

		    boolean bFirst = true;
		    OMPOrderInventoryDemandStruct oTempDemand;

		    YFCElement eTotalDmd = null;

		    for (Iterator<OMPOrderInventoryDemandStruct> j = colTempDemand.iterator(); j.hasNext();)
		    {
		    	oTempDemand = j.next();

		        // Every struct under one key shares the item, product class and UOM, so the Item
		        // attributes and the single TotalDemand come from the first struct. eTotalDmd is
		        // therefore set before it is used below.
		        if (bFirst)
		        {
					if (includeItemAll || templateItemElem.hasAttribute("ItemID")) {
						eItem.setAttribute("ItemID", oTempDemand.getItemId());
					}
					if (includeItemAll || templateItemElem.hasAttribute("ProductClass")) {
						eItem.setAttribute("ProductClass", oTempDemand.getProductClass());	
					}
					if (includeItemAll || templateItemElem.hasAttribute("UnitOfMeasure")) {
						eItem.setAttribute("UnitOfMeasure", oTempDemand.getUom());
					}

		            bFirst = false;

		            eTotalDmd = docItems.createElement("TotalDemand");
		            eTotalDmd.setAttribute("PublishedTime", getContext().getDBDate());
		            eItem.appendChild(eTotalDmd);
		        }

		        YFCElement eDemandElem = docItems.createElement("Demand");
		        YFCElement eTagElement = docItems.createElement("Tag");

			populateOrderAttributesOnDemand(eDemandElem, templateDemandElem, includeDemandAll);
			
			oTempDemand.fillDemandElementAttributes(eDemandElem, eTagElement, templateDemandElem, templateTagElem, includeDemandAll, includeTagAll);

		        eTotalDmd.appendChild(eDemandElem);
		        eDemandElem.appendChild(eTagElement);
		    }
		}
	}
	
	if (cat.isDebugEnabled())
	{
		if (docItems == null)
			cat.debug("Inventory demand for order not present");
		else
			cat.debug("Inventory demand for order: " + docItems.toString());
	}

	cat.endTimer("getInventoryDemandXML");

	return docItems;
}

/**
 * @return Returns the doPaymentCaptureValidations.
 */
@Override
public boolean isDoPaymentCaptureValidations() {
	return doPaymentCaptureValidations;
}
/**
 * @param ranPaymentCaptureValidations The doPaymentCaptureValidations to set.
 */
@Override
public void setDoPaymentCaptureValidations(boolean ranPaymentCaptureValidations) {
	this.doPaymentCaptureValidations = ranPaymentCaptureValidations;
}

/**
 * Method is used to collection the reservation records that need to be deleted
 * @param struct
 */
@Override
public void addToDeleteInventoryReservationList(OMPOrderInventoryDemandStruct struct)
{
	// Created lazily. The list is emptied once its entries are merged in
	// generateHeaderInventoryDemand.
	if(colDeleteInventoryReservation == null)
		colDeleteInventoryReservation = new ArrayList();
	
	colDeleteInventoryReservation.add(struct);
}


	/**
	 * With a non-void key, returns that filter's amount, or 0 when none was recorded. With a void
	 * key, returns the sum over all filters, e.g. {A=5.0, B=-2.0} gives 3.0.
	 */
	public double getChangeInSettledAmt(String sFilterKey) {
		if (!YFCObject.isVoid(sFilterKey)) {
			if (changedSettledAmountByFilter.get(sFilterKey) != null) {
				return changedSettledAmountByFilter.get(sFilterKey)
						.doubleValue();
			}
			return 0.00;
		}

		double dTotalChangeInSettledAmt = 0.0;
		for (Iterator<Map.Entry<String, Double>> ite = changedSettledAmountByFilter
				.entrySet().iterator(); ite.hasNext();) {
			Map.Entry<String, Double> entry = ite.next();
			dTotalChangeInSettledAmt += entry.getValue().doubleValue();
		}
		return dTotalChangeInSettledAmt;
	}

	/**
	 * A later call for the same key replaces the amount rather than adding to it. Amounts without
	 * a key are dropped, so the total holds keyed values only.
	 */
	public void setChangeInSettledAmt(double dAmount, String sFilterKey) {
		// Null value check is intended
		if (YFCObject.isVoid(sFilterKey)) {
			return;
		}
		changedSettledAmountByFilter.put(sFilterKey,
				new Double(dAmount));
	}

	public boolean isDontConsiderPendingCharges() {
		YFSContext oEnv = (YFSContext) getDBContext();
		// EXCEED_CHARGE_AMOUNT_FOR_REFUND set to "Y" (any case) wins: pending charges are then
		// considered, whatever RSFN_DONT_CONSIDER_PENDING_CHARGES says.
		String refundExceedCharges = getOrderRule(oEnv,
				"EXCEED_CHARGE_AMOUNT_FOR_REFUND");
		if (YFCCommon.equals("Y", refundExceedCharges, true)) {
			return false;
		}
		String considerPending = getOrderRule(oEnv,
				"RSFN_DONT_CONSIDER_PENDING_CHARGES");
		return (YFCCommon.equals("Y", considerPending, true));
	}

	public String getOrderRule(YFSContext ctx, String sRuleName) {
		// The cache is keyed by rule name alone and is shared with getOrderPricingRule, so a name
		// cached from either group is returned for both. A null result is stored, but get still
		// yields null, so that rule is fetched again on every call.
		String sResult = mapOrderRuleCache.get(sRuleName);

		if (sResult == null) {
			sResult = YFSRuleManager.getSystemRules(ctx, getRuleMap(),
					"ORDER", sRuleName);
			mapOrderRuleCache.put(sRuleName, sResult);
		}

		return sResult;
	}

	public String getOrderPricingRule(YFSContext ctx, String sRuleName) {
		// Uses the same cache as getOrderRule; see the note there on shared keys and null results.
		String sResult = mapOrderRuleCache.get(sRuleName);

		if (sResult == null) {
			sResult = YFSRuleManager.getSystemRules(ctx, getRuleMap(),
					"Pricing", sRuleName);
			mapOrderRuleCache.put(sRuleName, sResult);
		}

		return sResult;
	}

	/**
	 * This interface is used in OMP To enable external coupon validation
	 */
	public void setValidateExternalCoupon(boolean validateExternalCoupon) {
		this.validateExternalCoupon = validateExternalCoupon;
	}

	/**
	 * This interface is used in OMP To enable external coupon validation
	 */
	public boolean validateExternalCoupon() {
		return validateExternalCoupon;
	}

	protected YFCEntityDBHome getEntityDBHome(String sTableCode) {
		// History orders read from the matching "_H" table, e.g. a code X becomes X_H.
		if (isHistory()) {
			sTableCode = sTableCode + "_H";
		}
		return YFCEntityDBHome.lookupDBHome(sTableCode);
	}

	/**
	 * Determines whether the Order is treated as external: its colony differs
	 * from the context's colony. The result is cached.
	 */
	public boolean isExternalOrder() {
		// external is tri-state: 0 not yet computed, 1 external, -1 not external. The result is
		// fixed after the first call.
		if (external == 0) {
			loadExternalOrder();
		}
		return (external > 0);
	}

	public Object getCachedChargeSummary() {
		return cachedChargeSummary;
	}

	public void setCachedChargeSummary(Object cachedChargeSummary) {
		this.cachedChargeSummary = cachedChargeSummary;
	}

	public YDate getCustomer_DOB() {
		return customer_DOB;
	}

	public void setCustomer_DOB(YDate dob) {
		customer_DOB = dob;
	}

	/**
	 * The cast picks the YDate overload for null; without it this call would resolve back to this
	 * same overload and recurse.
	 */
	public void setCustomer_DOB(YFCDate dob) {
		if (dob == null) {
			setCustomer_DOB((YDate) dob);
		} else {
			setCustomer_DOB(YDate.newDate(dob.getTime()));
		}
	}

	public Map<String, String> getProperTransInfoMap() {
		// The key is copied in on first use, so the map keeps that value even if the header key
		// changes later.
		if (null == oProperTransInfoMap) {
			oProperTransInfoMap = new HashMap<String, String>();
			oProperTransInfoMap.put("OrderHeaderKey", getOrder_Header_Key());
		}
		return oProperTransInfoMap;
	}

	public Map<String, YFCElement> getValItemForOrdMaxQtyErrorXML() {
		// Built once and then kept, even when empty, so violations raised after the first call are
		// not reflected.
		if (null == oMaxQtyErrorXML) {
			oMaxQtyErrorXML = buildMaxQtyErrors();
		}
		return oMaxQtyErrorXML;
	}

	public boolean hasValidationOrderXML(String sValidationKey) {
		return (null != oValidationOrderXMLs)
				&& oValidationOrderXMLs.containsKey(sValidationKey);
	}

	public YFCElement getValidationOrderXML(String sValidationKey) {
		return (null == oValidationOrderXMLs) ? null : oValidationOrderXMLs
				.get(sValidationKey);
	}

	public YFCElement setValidationOrderXML(String sValidationKey,
			YFCElement template, YFCDocument outDoc) {
		// A second call with the same key replaces the stored element.
		if (null == oValidationOrderXMLs) {
			oValidationOrderXMLs = new HashMap<String, YFCElement>();
		}
		YFCElement eOrder = getXML(outDoc, template);
		oValidationOrderXMLs.put(sValidationKey, eOrder);
		return eOrder;
	}

	/**
	 * @return boolean value indicating wether the override related validations
	 *         should be performed.
	 */
	public boolean performOverrideValidations() {
		return doOverrideValidations;
	}

	/**
	 * Sets whether the override related validations should be performed.
	 * 
	 * @param doPerform
	 *            boolean value indicating weather the override related
	 *            validations should be performed.
	 */
	public void performOverrideValidations(boolean doPerform) {
		doOverrideValidations = doPerform;
	}

	/**
	 * This API is similar to loadChargeTransactionDetailList except that it
	 * loads the charges with the isolation level set to uncommitted, and
	 * restores the previous isolation level afterwards.
	 */
	public void loadChargeTransactionDetailsListUncommitted() {
		// set uncommitted
		Object isolationState = getContext().getIsolationLevelState();
		try {
			// The earlier state is captured before the change, and the finally block restores it
			// even if the load throws.
			YFS_Order_HeaderDBHome.setIsolationLevelUncommited(getContext());
			loadChargeTransactionDetailList();
		} finally {
			// reset
			getContext().resetIsolationLevelState(isolationState);
		}
	}

	public boolean isInPersonOrder() {
		String sInPersonOrderRule = getIn_Store_Payment_Required();

		if (YFCCommon.equals(sInPersonOrderRule, "Y")) {
			return true;
		}

		// without lines the order is not an in-person order
		if ((getOrderLineList() == null) || (getOrderLineList().size() == 0)) {
			return false;
		}

		boolean bInPerson = true;
		for (YFS_Order_Line oLine : (List<YFS_Order_Line>) getOrderLineList()) {
			if (YFCObject.equals(oLine.getIs_Price_Info_Only(),
					"Y")) {
				continue;
			}
			bInPerson = bInPerson && (oLine.postponePaymentProcessingForLine());
		}
		return bInPerson;
	}

	/**
	 * @return boolean value indicating wether the Order object is marked as
	 *         an external object.
	 */

	public boolean isExternalObject() {
		return bisExternalObject;
	}

	/**
	 * This allows to set an externalObject attribute.
	 */
	public void setExternalObject(boolean isExternal) {
		this.bisExternalObject = isExternal;
	}

	/**
	 * @return boolean value indicating wether the Order object is already
	 *         repriced.
	 */

	public boolean isOrderRepriced() {
		return bisOrderRepriced;
	}

	/**
	 * This allows to set an order repriced attribute.
	 */
	public void setOrderRepriced(boolean isOrderRepriced) {
		this.bisOrderRepriced = isOrderRepriced;
	}

	@SuppressWarnings("unchecked")
	public void setRemovedPromotionList(List<YFS_Promotion> aList) {
		removedPromotionList = aList;
	}

	@SuppressWarnings("unchecked")
	public List getRemovedPromotionList() {
		// Created on demand, so callers never get null.
		if (removedPromotionList == null)
			removedPromotionList = new ArrayList<Object>();
		return removedPromotionList;
	}

	public double getAddnlLinePriceTotal() {
		return dAddnlLinePriceTotal;
	}

	public double getRecurringAddnlLinePriceTotal() {
		return dRecurringAddnlLinePriceTotal;
	}

	public double getInvoicedAddnlLinePriceTotal() {
		return dInvoicedAddnlLinePriceTotal;
	}

	public double getInvoicedRecurringAddnlLinePriceTotal() {
		return dInvoicedRecurringAddnlLinePriceTotal;
	}

	public double getRemainingAddnlLinePriceTotal() {
		return dRemainingAddnlLinePriceTotal;
	}

	public double getRemainingRecurringAddnlLinePriceTotal() {
		return dRemainingRecurringAddnlLinePriceTotal;
	}

	public void setAddnlLinePriceTotal(double dPriceTotal) {
		// Only positive totals are stored; zero or negative values leave the previous total
		// unchanged, so these setters cannot reset a total to 0.
		if (dPriceTotal > 0.0) {
			this.dAddnlLinePriceTotal = dPriceTotal;
		}
	}

	public void setRecurringAddnlLinePriceTotal(double dRecurringTotal) {
		if (dRecurringTotal > 0.0) {
			this.dRecurringAddnlLinePriceTotal = dRecurringTotal;
		}
	}

	public void setInvoicedAddnlLinePriceTotal(double dInvoicedTotal) {
		if (dInvoicedTotal > 0.0) {
			this.dInvoicedAddnlLinePriceTotal = dInvoicedTotal;
		}
	}

	public void setInvoicedRecurringAddnlLinePriceTotal(
			double dInvoicedRecurringTotal) {
		if (dInvoicedRecurringTotal > 0.0) {
			this.dInvoicedRecurringAddnlLinePriceTotal = dInvoicedRecurringTotal;
		}
	}

	public void setRemainingAddnlLinePriceTotal(double dRemainingTotal) {
		if (dRemainingTotal > 0.0) {
			this.dRemainingAddnlLinePriceTotal = dRemainingTotal;
		}
	}

	public void setRemainingRecurringAddnlLinePriceTotal(
			double dRemainingRecurringTotal) {
		if (dRemainingRecurringTotal > 0.0) {
			this.dRemainingRecurringAddnlLinePriceTotal = dRemainingRecurringTotal;
		}
	}

	public void resetDeletedOrderLines() {
		colDeletedOrderLines = null;
	}

	public Boolean triggeredRepricing() {
		// Returns whatever the field holds after the call, which can still be null.
		if (null == triggeredRepricing) {
			YFSManageOrder.isOrderRepricingReqdDueToHeader(getContext(),
					this, true);
		}
		return triggeredRepricing;
	}

	public void setTriggeredRepricing(Boolean triggeredRepricing) {
		this.triggeredRepricing = triggeredRepricing;
	}

	public OMPOrderMgrOverridesDataImpl getOrderMgrOverridesData() {
		// One overrides-data object per order, created on first use.
		if (null == mgrOverridesData) {
			mgrOverridesData = new OMPOrderMgrOverridesDataImpl(this);
		}
		return mgrOverridesData;
	}

	public int getLargeOrderSize() {
		// A missing or non-integer LARGE_ORDER_SIZE rule falls back to 20. Either way the value is
		// cached for this object.
		if (null == iLargeOrderSize) {
			try {
				iLargeOrderSize = new Integer(getOrderRule(getContext(),
						"LARGE_ORDER_SIZE"));
			} catch (NumberFormatException ex) {
				cat.debug("Wrong format for rule %s. Only integers allowed.",
						"LARGE_ORDER_SIZE");
				iLargeOrderSize = 20;
			}
		}
		return iLargeOrderSize;
	}

	public boolean hasBeenLargeOrder() {
		// The order counts as having been large when any internal data row carries a pricing input
		// or output timestamp. The answer is cached for this object.
		if (null == hasBeenLargeOrder) {
			for (OMP_Internal_Order_Data data : getAll_Internal_Order_DataList()) {
				if (data.getPricing_Input_Max_Modify_TS() != null
						|| data.getPricing_Output_Max_Modify_TS() != null) {
					hasBeenLargeOrder = true;
					break;
				}
			}
			if (null == hasBeenLargeOrder) {
				hasBeenLargeOrder = false;
			}
		}
		return hasBeenLargeOrder;
	}

	public boolean isBecomingLargeOrder() {
		if (!this.isOrderLineListLoaded())
			loadOrderLineList();
		// True only while crossing the threshold. With a size of 20, 18 existing lines and 21
		// current lines, this gives true; with 20 existing lines it gives false.
		return isLargeOrder() && numExistingLines < this.getLargeOrderSize();
	}

	public boolean isLargeOrder() {
		// Does not load the line list itself, unlike isBecomingLargeOrder.
		return this.getOrderLineList().size() >= this.getLargeOrderSize();
	}

    @Override
    public boolean hasChanged(YFCElement elem, String sCheckPointID) {
        // A null element always reports no change.
        return elem != null && YSCTemplateBasedHasChangedCommonUtil.hasChanged(this, elem, sCheckPointID);
    }

    @Override
    public void resetCapacityConsumptionDeterminationData() {
        // The reservation cache is cleared as well, so the next load rebuilds both the line-level
        // and the reservation-based pairs.
        dateNodeCombinationsLoaded = false;
        reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = null;
    }
    @Override
    public boolean meetsMoveStatusPreconds() {
        // Worked out once per instance. The payment rule is read only when a payment update is
        // required, because of the short-circuit.
        if(null == meetsMoveStatusPreconds){
            meetsMoveStatusPreconds =
                    this.paymentUpdateRequired(getContext())
                    && YFCCommon.equals(YFSPaymentCommon.getPaymentRule(getContext(), this).getPostpone_Reauthorization(), "Y");
        }
        return meetsMoveStatusPreconds;
    }
	
	@Override
	public Collection<YFS_Order_Line> getModifiedLinesNotPassedToPricing() {
		return modifiedLinesNotPassedToPricing;
	}

    private List colCustomAttributes = null;
    private List colDeleteInventoryReservation = null;
    private boolean bBypassPricing = false;
    private boolean bApplyOnlyItemLevelPricingRules = false;
    private YFCDocument docStatusModCondition = null;
    private Map eligibleGroupsByEnterprise = null;
    private boolean doPaymentCaptureValidations = true;
    private int external = 0;
    private boolean bisExternalObject = false;
    private boolean bisOrderRepriced = false;
    private boolean bTrackingPotentiallyModifiedLines = false;
    private String useOrderAttributeFilter = null;
    private Boolean triggeredRepricing = null;
    private OMPOrderMgrOverridesDataImpl mgrOverridesData = null;
    private Collection<YFS_Order_Line> colOutputDeletedLines = new HashSet<YFS_Order_Line>();
    private Collection<YFS_Order_Line> colOutputAlteredNewLines = new HashSet<YFS_Order_Line>();
    /**
     * Insertion order is kept, so lines are visited in the order they were first marked as
     * potentially modified. Re-adding a line does not move it.
     */
    private Collection<YFS_Order_Line> colPotentialModifiedLines = new LinkedHashSet<YFS_Order_Line>();
    private Map<String, String> mapOrderRuleCache = new HashMap<String, String>();
    private Boolean hasBeenLargeOrder = null;
    private Integer iLargeOrderSize = null;

    /**
     * Keyed by the in-person flag, so it holds at most two entries: one for true and one for
     * false.
     */
    private HashMap<Boolean, Double> dOldTotalForFlippedLines = new HashMap<Boolean, Double>(2);
	private boolean colHeaderStatusLoaded = false;

	/**
	 * Sums the price type totals of one recurring type, e.g. {Setup: 10.0, Fee: 5.5} gives 15.5.
	 * An empty map gives 0.0.
	 */
	private Double getRecurringTypeTotal(Map<String,Double> oPriceTypeMap) {
		 cat.beginTimer("getRecurringTypeTotal");

		Double dTotal = 0.0;
		Iterator i = oPriceTypeMap.entrySet().iterator();
		   while(i.hasNext()){
		                   Map.Entry<String, Double> oEntry = (Map.Entry) i.next();
		                   dTotal = dTotal + oEntry.getValue();
		 }
		 cat.endTimer("getRecurringTypeTotal");
		return dTotal;
	}

	/**
	 * Groups every additional line price of the given lines by recurring type, then by price type
	 * name, summing the line amounts. An empty line list gives an empty map.
	 */
	private Map<String, Map<String,Double>> processLinePriceSummary(List<YFS_Order_Line> colLineList) {
		cat.beginTimer("appendLinePriceSummary");
		Map<String, Map<String,Double>> oFrequencyMap = new HashMap();
		for (YFS_Order_Line oLine : colLineList) {
		List<YFS_Additional_Line_Price> oALPList = oLine.getAdditional_Line_PriceList();
		for (YFS_Additional_Line_Price oALP : oALPList){
			Map<String,Double> oPriceTypeMap = null;
		        String sRecurringType = oALP.getRecurring_Type();
			String sPriceTypeName = oALP.getPrice_Type_Name();
			Double dPrice = 0d;
			if(!YFCCommon.isVoid(oALP.getPrice()) && !YFCCommon.isVoid(Double.valueOf(oLine.getActual_Pricing_Quantity()))){
				// The line amount is the unit price times the actual pricing quantity, e.g. 12.5 *
				// 4 = 50.0. A void price keeps 0.0, and the price type still gets an entry.
				dPrice = oALP.getPrice() * oLine.getActual_Pricing_Quantity();
			}
			
			if(YFCCommon.isVoid(sRecurringType)){
				// A blank recurring type is grouped under "NON-RECURRING", so one-time charges
				// form a single bucket.
				sRecurringType = "NON-RECURRING";
			}
			if (oFrequencyMap.containsKey(sRecurringType)) {
				oPriceTypeMap = oFrequencyMap.get(sRecurringType);
			}else{
				oPriceTypeMap = new HashMap();
			}
			// Repeated price type names within a recurring type add up, e.g. 50.0 from one line
			// and 20.0 from another give 70.0. A null name is a valid HashMap key and is summed
			// like any other.
			if (oPriceTypeMap.containsKey(sPriceTypeName)) {
				Double dSubTotal = oPriceTypeMap.get(sPriceTypeName);
				oPriceTypeMap.put(sPriceTypeName, dSubTotal + dPrice);
			}else{
				oPriceTypeMap.put(sPriceTypeName, dPrice);
			}
		// Putting the map back is needed for a newly created map. For an existing one it stores
		// the same instance again.
		oFrequencyMap.put(sRecurringType, oPriceTypeMap);
		}
	}
	cat.endTimer("appendLinePriceSummary");
	return oFrequencyMap;
	}

/**
 * Builds the TransactionApproverList output from the approvers
 * of the given transaction infos.
 */
private static YFCElement getMgrOverridesApprovalViolationsXML(YFSContext oEnv,
    YFCDocument doc, YFCElement tranAppListTemp, List<YFS_Order_Transaction_Info> oTranInfoList,Map<String,String> mapReferences){	
	
	cat.beginTimer("getMgrOverridesApprovalViolationsXML");
	try
	{
		 YFCElement eTranAppListOut = doc.createElement("TransactionApproverList");
		 YFCElement tranAppTemp = tranAppListTemp.getChildElement("TransactionApprover"); 
		 boolean bApproverTempNull = YFCCommon.isVoid(tranAppTemp);
	
		 int count = 0;
		
    if( cat.isDebugEnabled() )
      cat.debug("Parsing "+oTranInfoList.size() + " Transaction Info records for output."); 
    
	 // The double cast reinterprets the list's element type without a check. A wrong element type
	 // surfaces only inside the loop.
	 for(YFS_Transaction_Info oTranInfo:(List<YFS_Transaction_Info>) (List) oTranInfoList)
	 {
	  // The approver count is logged before the template check, so it is reported even when no
	  // approvers are written.
	  if( cat.isDebugEnabled() )
        cat.debug("Adding potentially " + 
        oTranInfo.getTransaction_ApproverList().size() + 
        " Approver records to output from TransactionInfoID: " + 
        oTranInfo.getTransaction_Info_ID()+"."); 
	  
	  // Without a TransactionApprover template, no approvers are written and TotalNumberOfRecords
	  // stays 0.
	  if( bApproverTempNull)
		  continue;
	  
	  
      for(YFS_Transaction_Approver ta : oTranInfo.getTransaction_ApproverList())
      {
        
        // A null element means the approver does not apply to the given references. It is neither
        // appended nor counted.
        YFCElement elem = ta.getXMLForReference(doc, tranAppTemp, 
            "TransactionApprover", mapReferences );
        
        if(elem!=null)
        {
          count++;
          eTranAppListOut.appendChild(elem);
        }
        else
        {
          if( cat.isDebugEnabled() )
            cat.debug("Approver not added as not applicable for References " +
                mapReferences );
        }
      }		  
		 
	 }
 	
	// TotalNumberOfRecords is set only when the template carries it, and counts only appended
	// approvers.
	if(tranAppListTemp.hasAttribute("TotalNumberOfRecords"))
		 eTranAppListOut.setAttribute("TotalNumberOfRecords", count); 
	 
	 return eTranAppListOut; 
 }
 finally
 {
   cat.endTimer("getMgrOverridesApprovalViolationsXML");
 }
}

/**
 * Builds the non-approval violation list, leaving out violations tied to deleted order lines and
 * those not applicable for the references.
 */
private YFCElement getMgrOverridesNonApprovalViolationsXML(YFSContext oEnv,YFCDocument doc, 
  YFCElement eTransVioListTemp,List<YFS_Order_Transaction_Info> oTranInfoList,Map<String,String> mapReferences ){
  
  cat.beginTimer("getMgrOverridesNonApprovalViolationsXML");
  try {
    
    YFCElement eTransVioListOut = doc.createElement("NonApprovalTransactionViolationList");
    YFCElement eTransVioTemp = eTransVioListTemp.getChildElement("TransactionViolation");
    boolean bViolationTempNull = YFCCommon.isVoid(eTransVioTemp);
    
    int count = 0;
    
	// Stays null when the order has no deleted lines, which makes isViolationFromDeletedLine
	// return false for every violation.
	HashSet<String> oDeletedLines = null;

	if (getDeletedOrderLines().size()> 0) {
		oDeletedLines = new HashSet<String>();
		for (YFS_Order_Line ol: (List<YFS_Order_Line>) getDeletedOrderLines()) {
			oDeletedLines.add(ol.getOrder_Line_Key());
		}
	}


	if(cat.isDebugEnabled())
        cat.debug("Parsing "+oTranInfoList.size() + 
          " Transaction Info records for output.");
    
	for (YFS_Transaction_Info oTranInfo : (List<YFS_Transaction_Info>) (List) oTranInfoList) {
        for (YFS_Transaction_Violation tv :oTranInfo.getTransaction_ViolationList()) {
        	if (isViolationFromDeletedLine(tv, oDeletedLines)) {
				if (cat.isDebugEnabled()) {
					cat.debug("Violation: " + tv.getTransaction_Violation_Key() + " is from a deleted line. Skipping for output.");

				}				
				continue;  // Don't show the violations related to deleted lines.
			}
          
          // When approval statuses are loaded, a violation is non-approval only if it has none.
          // Otherwise it is non-approval unless its approval rule's Is_Override is "X".
          boolean isNonApp = tv.isTransaction_Approval_StatusListLoaded()?
          		tv.getTransaction_Approval_StatusList().size()==0:
          		!	YFCCommon.equals("X", tv.getOrder_Approval_Rule().getIs_Override());
              
              if(isNonApp)
                {
                  YFCElement elem = tv.getXMLForReference(doc, eTransVioTemp, 
                    "TransactionViolation", mapReferences );
                  
                  if(elem!=null)
                  {
                    // The count includes violations that are not appended because the template has
                    // no TransactionViolation child, so TotalNumberOfRecords can be above zero
                    // while the list is empty.
                    count++;
                    
                          if( !bViolationTempNull)
                        {
                          eTransVioListOut.appendChild(elem);
                        }

                  }
                  else
                  {
          if(cat.isDebugEnabled())
                      cat.debug("Violation not added as not applicable for References " +
              mapReferences);
          
                  }
                }
            }
         
          }
        
       
     if(eTransVioListTemp.hasAttribute("TotalNumberOfRecords"))
          eTransVioListOut.setAttribute("TotalNumberOfRecords",count);
        
        return(eTransVioListOut);
        
      } 
      finally
      {
        cat.endTimer("getMgrOverridesNonApprovalViolationsXML");
      }
      
  }

	private void readCustomAttributes(YFSContext oEnv)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());

		if (isHistory())
		{
			colCustomAttributes = YFS_Order_Line_Extension_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else
			colCustomAttributes = YFS_Order_Line_ExtensionDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

	}

	private boolean isPromisingCalled = false;

	private Set<YFS_Order_Line> modifiedLinesNotPassedToPricing = null;
	
	private String isOrderProcessingRequiredForAdjustment = null;

	private List addedAwardList = null;

	private List removedAwardList = null;


	private Boolean bIsRepricingAllowedForReturn = null;

/**
 * Replaces any cached header under the same table code and key with the copy from the EDS cache.
 */
private void loadExternalOrderIntoTransactionCache (String derived_From_Key)
{
	OMPTransactionCache oCache = (OMPTransactionCache)getContext().getTransactionCache("OMP");
	OMPEdgeInstanceCacheManagerImpl externalcache =new OMPEdgeInstanceCacheManagerImpl().getInstance();
	com.pelmevel.shared.dbi.YFS_Order_Header header=externalcache.getExternalSalesOrderFromEDSCache(derived_From_Key);
	oCache.addObjectToCache(YFS_Order_Header.getTableCode(), derived_From_Key, header);
}

/**
 * <br>This field caches the 'AllowCashAndCarryLines' attribute of the Common Code 'ENTRY_TYPE' for the entry type of the order
 * 
 * <br>True - If the 'ENTRY_TYPE' Common Code attribute AllowCashAndCarryLines is "Y"
 * <br>False - Otherwise
 * 
 * @see #setEntryTypeAttributes(String)
 */
private boolean allowCashAndCarryLines = false;

/**
 * One flag guards both cached values, so a single common code lookup fills both. The values are
 * not recomputed if the entry type changes after the first call.
 */
private boolean evaluated = false;

private void populateOrderAttributesOnDemand(YFCElement eDemandElem, YFCElement templateElem, boolean includeAll) {
	if (includeAll || templateElem.hasAttribute("IsInboundOrder")) {
		// True for a PROCURE_TO_SHIP chain type or for an inbound order, and false otherwise.
		if((!YFCCommon.isVoid(getChain_Type()) && YFCCommon.equals(getChain_Type(), "PROCURE_TO_SHIP")) || isInbound()) {
		eDemandElem.setAttribute("IsInboundOrder", true);
		}else {
		eDemandElem.setAttribute("IsInboundOrder", false);
		}
	}
	if (includeAll || templateElem.hasAttribute("EnterpriseCode")) {
		eDemandElem.setAttribute("EnterpriseCode", getEnterprise_Key());
	}
	if (includeAll || templateElem.hasAttribute("OwnerKey")) {
		// OwnerKey and SellerOrganizationCode both carry the seller organization code.
		eDemandElem.setAttribute("OwnerKey", getSeller_Organization_Code());
	}
	if (includeAll || templateElem.hasAttribute("SellerOrganizationCode")) {
		eDemandElem.setAttribute("SellerOrganizationCode", getSeller_Organization_Code());
	}
	if (includeAll || templateElem.hasAttribute("BuyerOrganizationCode")) {
		eDemandElem.setAttribute("BuyerOrganizationCode", getBuyer_Organization_Code());	
	}
	if (includeAll || templateElem.hasAttribute("OrderNo")) {
		eDemandElem.setAttribute("OrderNo", getOrder_No());	
	}
	if (includeAll || templateElem.hasAttribute("DocumentType")) {
		eDemandElem.setAttribute("DocumentType", getDocument_Type());
	}
}
/**
 * Generate inventory demand for the order
 *
 */
private void generateHeaderInventoryDemand()
{
	cat.beginTimer("generateHeaderInventoryDemand");
	if (getOrderLineList() != null)
	{
		INVFactory.getInstance().getINVEventDataManager();
		// Rebuilt on each call so that repeated calls do not add quantities on top of earlier
		// results.
		colInventoryDemandStruct=new HashMap();
		Iterator iter = getOrderLineList().iterator();

		while (iter.hasNext())
		{
			YFCDocument docLineInventoryDemand = null;
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			if (oOrderLine.isBundleParent())
				continue;
			if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
				continue;
			List colValidStatus = oOrderLine.getStatusCollection();
			boolean bInvDemandExists = false;
			if (colValidStatus.size() > 0)
			{
				for (int i = 0; i < colValidStatus.size(); i++)
				{
					YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status) colValidStatus.get(i);
					// These are prefix matches, so any status starting with 1400, 9000 or 9020 is
					// skipped and adds no demand.
					if (oTempOrderStatus.getStatus().startsWith("1400") || 
					        oTempOrderStatus.getStatus().startsWith("9000") || 
					        oTempOrderStatus.getStatus().startsWith("9020"))//Ignore statuses 1400, 9000 and 9020
						continue;
					OMPOrderInventoryDemandStruct oDemandStruct = new OMPOrderInventoryDemandStruct(oTempOrderStatus);
          addOrConsolidateInventoryDemandStruct(oDemandStruct);
          // For statuses starting with 2030 or 2060, a second demand is added against the
          // schedule's procure-from node, besides the demand built from the status itself.
          if (oTempOrderStatus.getStatus().startsWith("2030") || oTempOrderStatus.getStatus().startsWith("2060")) {
              OMPOrderInventoryDemandStruct oDemandStruct2 = new OMPOrderInventoryDemandStruct(oTempOrderStatus, oTempOrderStatus.getSchedule().getProcure_From_Node());
              addOrConsolidateInventoryDemandStruct(oDemandStruct2);
          }
          
					bInvDemandExists = true; 
				} // for each order line curr status
			} // if there is order line curr status
			
			List colZeroStatus = oOrderLine.getZeroQtyStatusCollection();
			// Zero-quantity statuses count only when the ordered quantity is 0 and no regular
			// status produced demand. At most one demand is added, from the first status not
			// starting with 1400.
			if (colZeroStatus.size() > 0 && YFCDoubleUtils.equal(oOrderLine.getOrdered_Qty(), 0.0) && !bInvDemandExists) 
			{	// if there is status for 0 qty line and there isnt, any other status, then demand reservation for zero qty lines						
				for (int j = 0; j < colZeroStatus.size(); j++)
				{
					YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status) colZeroStatus.get(j);
					if (oTempOrderStatus.getStatus().startsWith("1400"))
						continue;
					 OMPOrderInventoryDemandStruct oDemandStruct = new OMPOrderInventoryDemandStruct(oTempOrderStatus);
					 addOrConsolidateInventoryDemandStruct(oDemandStruct);
					 break;
				}
				
			}
			List colLineReservation = oOrderLine.getOrderLineReservationList();
			if(colLineReservation.size() > 0)
			{
				for(int k = 0; k < colLineReservation.size(); k++)
				{
					YFS_Order_Line_Reservation oTempReservation = (YFS_Order_Line_Reservation) colLineReservation.get(k);
					OMPOrderInventoryDemandStruct oDemandStruct = new OMPOrderInventoryDemandStruct(oTempReservation);
					addOrConsolidateInventoryDemandStruct(oDemandStruct);
				}
			}			
			// Pending deletions are merged and removed by the first line that gets past the bundle
			// and PROD filters. They are counted once per order, not once per line. If every line
			// is skipped, they stay queued for a later call.
			if(colDeleteInventoryReservation != null && colDeleteInventoryReservation.size() > 0)
			{
				for(Iterator iter2 = colDeleteInventoryReservation.iterator(); iter2.hasNext();)
				{
					OMPOrderInventoryDemandStruct oStruct = (OMPOrderInventoryDemandStruct)iter2.next();
					addOrConsolidateInventoryDemandStruct(oStruct);
					iter2.remove();
				}
			}
		} // for each order line or release line
	} // there are order lines or release lines
	cat.endTimer("generateHeaderInventoryDemand");
}

private void consolidateInventoryDemandByItem()
{
	cat.beginTimer("consolidateInventoryDemandByItem");

	if (mapInventoryDemand == null)
		mapInventoryDemand = new HashMap();
	else
		mapInventoryDemand.clear();

	if (colInventoryDemandStruct.size() > 0)
	{
		for (Iterator<OMPOrderInventoryDemandStruct> i = colInventoryDemandStruct.values().iterator(); i.hasNext();)
		{
			OMPOrderInventoryDemandStruct oTempStruct = i.next();

			// Groups the per-key structs by item, product class and UOM. Each new struct goes in
			// front of those already grouped, so the list order is the reverse of the iteration
			// order.
			List colDemandStruct = new ArrayList();
			colDemandStruct.add(oTempStruct);

			if (mapInventoryDemand.containsKey(oTempStruct.getItemID_PC_Uom()))
				colDemandStruct.addAll((List) mapInventoryDemand.get(oTempStruct.getItemID_PC_Uom()));
			mapInventoryDemand.put(oTempStruct.getItemID_PC_Uom(), colDemandStruct);
		}
	}

	cat.endTimer("consolidateInventoryDemandByItem");
}

private Map<String,List<OMPOrderInventoryDemandStruct>> getInventoryDemandMap()
{
	return mapInventoryDemand;
}
private Map<String,Double> changedSettledAmountByFilter = new HashMap();

/**
 * Never returns null; a missing template raises YFS10379 with the event ID set.
 */
public static YFCElement getEventTemplate(YFSContext oEnv, String sTranID, String sEventID)
{
	YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranID, sEventID, new HashMap());

	if (templateDoc == null)
	{
		YFCException ex = new YFCException("YFS10379");
		ex.setAttribute("EventId", sEventID);
		throw ex;
	}

	YFCElement eTemplate = (YFCElement)templateDoc.getDocumentElement();
	return eTemplate;
}

	/**
	 * Off unless set to true.
	 */
	boolean validateExternalCoupon = false;

	private void loadExternalOrder() {
		String objColony = null;
		String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(getDBHomeInstance().getTableName());
		for (Colony oColony : ColonyConfig.getInstance().getColonyList(getDBContext())) {
			ColonyPool oPool = oColony.getColonyPool(sTableType);
			if (oPool != null && oPool.getPoolId().equals(this.getResolvedPool()))
				objColony = oColony.getColonyId();
		}
		String contextColony = null;
		if (getDBContext().getPoolResolver() != null) {
			contextColony = getDBContext().getPoolResolver().getColonyId();
		}
		cat.debug(
				"IsExternalOrder: ObjectColonyId=%s vs ContextColonyId=%s",
				objColony, contextColony);
		// An order with no resolved colony is never external, even when the context has a colony.
		if (!YFCCommon.equals(objColony, contextColony)
				&& !YFCCommon.isVoid(objColony)) {
			external = 1;
		} else {
			external = -1;
		}
	}

	Object cachedChargeSummary = null;

	protected YDate customer_DOB = null;

	/*------------------------------------
	 * TransactionViolations		 *
	 *------------------------------------*/

	protected Map<String, String> oProperTransInfoMap = null;

	/*------------------------------------
	 * MaxOrderQty			 *
	 *------------------------------------*/

	protected Map<String, YFCElement> oMaxQtyErrorXML = null;

	private Map<String, YFCElement> buildMaxQtyErrors() {
		Map<String, YFCElement> ret = new HashMap<String, YFCElement>();

		// get validation
		YFSContext oCtx = (YFSContext) getDBContext();
		YSCTransactionCache tc = YSCFactory.getCache(oCtx);
		HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> violationExceptions = tc
				.getViolationExceptions(false);
		// With no violation exceptions, or none for MAX_QUANTITY_LIMIT, the result is an empty
		// map, never null.
		if ((null != violationExceptions) && !violationExceptions.isEmpty()) {
			// look for the right key
			YFS_Validation oValidation = tc.getValidationWithCallingOrg(oCtx,
					"MAX_QUANTITY_LIMIT", "ORDER",
					this.getEnterprise_Code());
			HashSet<YFS_Transaction_Violation> violations = violationExceptions
					.get(oValidation);
			HashMap<String, HashSet<YFS_Transaction_Violation>> matchingViolations = null;
			if (null != violations) {
				// group violations by item ID and unit of measure
				for (YFS_Transaction_Violation tv : violations) {
					int num = 0;
					String sItemID = null;
					String sUOM = null;
					for (YFS_Transaction_Violation_Reference tvr : tv
							.getTransaction_Violation_ReferenceList()) {
						if ("ItemID".equals(tvr.getReference_Name())) {
							sItemID = tvr.getReference_Value();
						} else if ("UnitOfMeasure".equals(tvr.getReference_Name())) {
							sUOM = tvr.getReference_Value();
						}
					}
					String sUID = sItemID + "\u241f" + sUOM;
					if (null == matchingViolations) {
						matchingViolations = new HashMap<String, HashSet<YFS_Transaction_Violation>>();
					}
					HashSet<YFS_Transaction_Violation> vios = matchingViolations
							.get(sUID);
					if (null == vios) {
						vios = new HashSet<YFS_Transaction_Violation>();
						matchingViolations.put(sUID, vios);
					}
					vios.add(tv);
				}
				if (matchingViolations != null)
					for (Map.Entry<String, HashSet<YFS_Transaction_Violation>> entry : matchingViolations
							.entrySet()) {
						// build the manager override output
						YFCElement mgrOvrElement = YSCViolationCompletion
								.addValidationToExceptionOutput(oCtx,
										oValidation, entry.getValue(), null);

						// create exception
						YFCException ex = new YFCException(
								"OMP921_MO14");
						ex.setAttribute("MGR_OVER", mgrOvrElement
								.getString());
						YFCDocument errorDoc = ex.getXML();

						// trim xml
						YFCElement errorElm = errorDoc.getDocumentElement()
								.getChildElement("Error");
						// Only the outer Error element is returned, without its Stack and any
						// nested Error.
						errorElm.removeChild(errorElm
								.getChildElement("Stack"));
						if (null != errorElm.getChildElement("Error")) {
							errorElm.removeChild(errorElm
									.getChildElement("Error"));
						}

						// add To be returned XML
						ret.put(entry.getKey(), errorElm);
					}
			}
		}
		return ret;
	}

	/*------------------------------------
	 * Order Line Qty Validations		 *
	 *------------------------------------*/
	protected Map<String, YFCElement> oValidationOrderXMLs = null;

	/**
	 * This flag determines if the override related validations should be
	 * performed.
	 */
	private boolean doOverrideValidations = true;

	/*-----------------------------------------------------------------
	 * List of removed promotions
	 *-----------------------------------------------------------------*/
	private List removedPromotionList = null;

	private double dAddnlLinePriceTotal = 0.0;
	private double dRecurringAddnlLinePriceTotal = 0.0;
	private double dInvoicedAddnlLinePriceTotal = 0.0;
	private double dInvoicedRecurringAddnlLinePriceTotal = 0.0;
	private double dRemainingAddnlLinePriceTotal = 0.0;
	private double dRemainingRecurringAddnlLinePriceTotal = 0.0;

	int numExistingLines = 0;

    private boolean dateNodeCombinationsLoaded = false;

    private Map<String,String> reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = null;

    private Boolean meetsMoveStatusPreconds = null;



/**
 * True only when the violation's first OrderLineKey reference names a deleted line. A null set or
 * no OrderLineKey reference gives false.
 */
private boolean isViolationFromDeletedLine(YFS_Transaction_Violation tv,
		HashSet<String> oDeletedLines) {
	
	if (null == oDeletedLines) {
		return false;
	}
	
	// iterate through the TranactionViolationReferenceList
	for (YFS_Transaction_Violation_Reference tvr: tv.getTransaction_Violation_ReferenceList()) {
		if (! YFCCommon.equals(tvr.getReference_Name(), "OrderLineKey")) continue;
		
		if (oDeletedLines.contains(tvr.getReference_Value())) {
			return true;
		}
		
		// Only the first OrderLineKey reference is checked. If it is not a deleted line, later
		// OrderLineKey references are ignored.
		break; // The OrderLineKey has been found; so do not continue to iterate any more records.
	} 
	
	return false;
}

/**
 * Consolidates all the order inventory demand info into a map with ItemID, product class and UOM as the key.
 */
private Map<String,List<OMPOrderInventoryDemandStruct>> mapInventoryDemand = null;

private Map<String,OMPOrderInventoryDemandStruct> colInventoryDemandStruct = null;

private void addOrConsolidateInventoryDemandStruct(OMPOrderInventoryDemandStruct oStruct)
{
	if (colInventoryDemandStruct == null)
		colInventoryDemandStruct=new HashMap();

	// Demands with the same key merge into the struct stored first; only the quantity of a later
	// one is kept. For example, quantities 3 and 2 under one key give a single struct with 5.
	if( !colInventoryDemandStruct.containsKey(oStruct.getKey()) )
		colInventoryDemandStruct.put(oStruct.getKey(),oStruct);
	else
		colInventoryDemandStruct.get(oStruct.getKey()).incrementQuantity(oStruct.getQuantity());
}


private Boolean validateAddressOnCrossChannelDraftLines = null;

	private boolean isInitiallyLargeOrder() {
		if (!this.isOrderLineListLoaded())
			this.loadOrderLineList();
		return numExistingLines >= getLargeOrderSize();
	}

}
