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
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import com.pelmevel.omp.business.YFSEnterpriseCurrencyPriceCalculator;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import java.util.Collections;
import java.util.TreeSet;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.ysc.business.overrides.YSCViolationCompletion;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCI18NUtils;
import org.omg.CORBA.StringHolder;
import com.pelmevel.omp.business.order.charges.OMPChargeOverallTotals;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Status_MilestoneDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Status_Milestone;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;
import java.sql.Timestamp;
import com.pelmevel.omp.customdbhelper.YFSOrderLineAuditingHelper;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.omp.customdbhelper.YFSOrderDateOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Template;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderDBOptimizationHelper;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentBase;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.ysc.util.YSCQueryBuilder;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.promising.fulfillmentoption.YFSPromiseFulfillmentOptionEvalOption;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE;
import org.w3c.dom.Document;
import com.pelmevel.omp.business.YFSPromisingServerManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.omp.business.order.status.YFSStatusStruct;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionBase;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.omp.business.order.OMPOrderInputXMLMergerEntityBased;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import java.util.Comparator;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Price_MatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Price_Match_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_MappingDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_Mapping_HDBHome;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.omp.OMPOrderLineMatch;
import com.pelmevel.omp.core.OMPEdgeInstanceCacheManagerImpl;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.omp.struct.OMPOrderInventoryDemandStruct;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbclasses.OMP_Internal_Order_DataDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableBase;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.pricing.PromotionAwardMapImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.inv.struct.INVDateNodeEligibilityStruct;
import com.pelmevel.shared.ysc.YSCTemplateBasedHasChanged;
import com.pelmevel.ysc.business.YSCTemplateBasedHasChangedCommonUtil;
import com.pelmevel.omp.business.order.comparator.OMPTransactionalRelationshipOrderHierarchySorter;
import com.pelmevel.shared.dbclasses.YFS_Transactional_RelationshipDBHome;
import com.pelmevel.shared.dbi.YFS_Transactional_Relationship;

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



	public double getInvoicedGrandDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandInvoicedDiscount;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandDiscount() {
		double d = getGrandDiscount() - getInvoicedGrandDiscount();
		// A negative remainder means more has been invoiced than is on the order. It is clamped to
		// zero only once Invoice_Complete is "Y"; before that the negative value is returned. For
		// example, grand discount 10.00 with 12.00 invoiced gives -2.00, or 0.00 when invoicing is
		// complete. The other getRemaining methods that use the same test follow this rule.
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getGrandTax() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandTax;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandTax() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandInvoicedTax;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandTax() {
		double d = getGrandTax() - getInvoicedGrandTax();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}


	public double getInvoicedTax() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dInvoicedHeaderTax;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingTax() {
		double d = getTax() - getInvoicedTax();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedOtherCharges() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dInvoicedOtherCharges;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingOtherCharges() {
		double d = getOther_Charges() - getInvoicedOtherCharges();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * This adds the discount back onto other charges and does not round the result. For example,
	 * other charges 10.00 and discount 5.00 give 15.00.
	 */
	public double getOtherChargesNoDiscount() {
		return getOther_Charges() + getDiscount();
	}

	public double getInvoicedOtherChargesNoDiscount() {
		double d = getInvoicedOtherCharges() + getInvoicedDiscount();
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Unlike the other remaining amounts, this one is never clamped at zero, so it can be negative
	 * even after invoicing completes.
	 */
	public double getRemainingOtherChargesNoDiscount() {
		double d = getOtherChargesNoDiscount() - getInvoicedOtherChargesNoDiscount();
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getGrandOtherCharges() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandOtherCharges;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandOtherCharges() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandInvoicedOtherCharges;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandOtherCharges() {
		double d = getGrandOtherCharges() - getInvoicedGrandOtherCharges();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * This returns 0 without loading the summary while it is null.
	 */
	public double getGrandOtherChargesNoDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = getGrandOtherCharges() + getGrandDiscount();
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandOtherChargesNoDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = getInvoicedGrandOtherCharges() + getInvoicedGrandDiscount();
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandOtherChargesNoDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = getGrandOtherChargesNoDiscount() - getInvoicedGrandOtherChargesNoDiscount();
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getGrandLineSubTotal() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dLineSubtotal;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandLineSubTotal() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dInvoicedLineSubtotal;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandLineSubTotal() {
		double d = getGrandLineSubTotal() - getInvoicedGrandLineSubTotal();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandAmount() {
		double d = 0.0;
		// This is the only price getter that loads the summary on demand. The other getters return
		// 0 while oHeaderPriceSummary is null.
		getHeaderPriceSummaryFromCache((YFSContext) getDBContext());
		d = oHeaderPriceSummary.dGrandInvoicedTotal;
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * This loads the price data only while the field is null, so later calls reuse the first
	 * result. It returns whatever the field holds after the load.
	 */
	private YFSHeaderPriceSummary getHeaderPriceSummaryFromCache(YFSContext oCtx) {
		if (oHeaderPriceSummary == null) {
			getPriceDataForOrderAndLines(oCtx, false, null);
		}
		return oHeaderPriceSummary;
	}

	public double getRemainingGrandAmount() {
		double d = getTotal_Amount() - getInvoicedGrandAmount();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoContact() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        // The person record is fetched only while it is not marked loaded; otherwise the stored
        // value is returned. The other person getters work the same way.
        if (isPersonInfoContactLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getContact_Key(),this.getTableCode());
            setPersonInfoContact(oObj);
        }
        return super.getPersonInfoContact();
    }

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoMarkFor() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        if (isPersonInfoMarkForLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getMark_For_Key(),this.getTableCode());
            setPersonInfoMarkFor(oObj);
        }
        return super.getPersonInfoMarkFor();
    }

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoShipTo() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        if (isPersonInfoShipToLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getShip_To_Key(),this.getTableCode());
            setPersonInfoShipTo(oObj);
        }
        return super.getPersonInfoShipTo();
    }

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoBillTo() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        if (isPersonInfoBillToLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getBill_To_Key(),this.getTableCode());
            setPersonInfoBillTo(oObj);
        }
        return super.getPersonInfoBillTo();
    }

	/**
	 * The buffer is built once and kept. Header changes made afterwards do not appear in it.
	 */
	public YFCDataBuf getOrderHeaderBufNoReferences(YFSContext oEnv) {
		if (oDataBufNoReferences == null) {
			oDataBufNoReferences = new YFCDataBuf();
			loadOrderHeaderBufNoReferences(oEnv, oDataBufNoReferences);
		}
		return oDataBufNoReferences;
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
	 * This is cached separately from the buffer without references.
	 */
	public YFCDataBuf getOrderHeaderBuf(YFSContext oEnv) {
		if (oDataBufWithReferences == null) {
			oDataBufWithReferences = new YFCDataBuf();
			loadOrderHeaderBuf(oEnv, oDataBufWithReferences);
		}
		return oDataBufWithReferences;
	}

	/**
	 * oEnv and bRefresh are ignored, and the cached lookup through getDBContext is used. The same
	 * holds for the other overloads below.
	 */
	public com.pelmevel.shared.dbi.YFS_Person_Info getBillTo(YFSContext oEnv, boolean bRefresh) {
		 return getPersonInfoBillTo();
	}

	public com.pelmevel.shared.dbi.YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh) {
		 return getPersonInfoShipTo();
	}

    public com.pelmevel.shared.dbi.YFS_Organization getSellerOrganization() {
        // With no seller code this returns null without touching the loaded state.
        if (YFCUtils.isVoid(getSeller_Organization_Code())) {
            return null;
        }
        YFS_Organization oObj = null;
        if (isSellerOrganizationLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = YCPFactory.getInstance().getOrganization(oEnv, getSeller_Organization_Code());
            setSellerOrganization(oObj);
        }
        return super.getSellerOrganization();
    }

    public com.pelmevel.shared.dbi.YFS_Organization getBuyerOrganization() {
        if (YFCUtils.isVoid(getBuyer_Organization_Code())) {
            return null;
        }
        YFS_Organization oObj = null;
        YFSContext oEnv = (YFSContext) getDBContext();
        if (isBuyerOrganizationLoaded() == false) {
            oObj = YCPFactory.getInstance().getOrganization(oEnv, getBuyer_Organization_Code());
            setBuyerOrganization(oObj);
        }
        return super.getBuyerOrganization();
    }

    public com.pelmevel.shared.dbi.YFS_Organization getEnterpriseOrganization() {
        if (YFCUtils.isVoid(getEnterprise_Key())) {
            return null;
        }
        YFSContext oEnv = (YFSContext) getDBContext();

        YFS_Organization oObj = null;
        if (isEnterpriseOrganizationLoaded() == false) {
            oObj = YCPFactory.getInstance().getOrganization(oEnv, getEnterprise_Key());
            setEnterpriseOrganization(oObj);
        }
        return super.getEnterpriseOrganization();
    }

	public com.pelmevel.shared.dbi.YFS_Organization getSellerOrganization(YFSContext oEnv, boolean bRefresh) {
		return getSellerOrganization();
	}

	private void readBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
		getBuyerOrganization();
	}

	public com.pelmevel.shared.dbi.YFS_Organization getBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
		return getBuyerOrganization();
	}

	private void readEnterprise(YFSContext oEnv, boolean bRefresh) {
		getEnterprise();
	}

	public com.pelmevel.shared.dbi.YFS_Enterprise getEnterprise(YFSContext oEnv, boolean bRefresh) {
		return getEnterprise();
	}

	private void readEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
		getEnterpriseOrganization();
	}

	public com.pelmevel.shared.dbi.YFS_Organization getEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
		return getEnterpriseOrganization();
	}

	private void readReferences(YFSContext oEnv, boolean bRefresh){
		getOrderReferenceList();
	}

	public java.util.List getReferences(YFSContext oEnv, boolean bRefresh){
		return getOrderReferenceList();
	}

	public java.util.List getReleases(YFSContext oEnv, boolean bRefresh){
		return getOrderReleaseList();
	}
	private void readStatusCollection(YFSContext oEnv, boolean bRefresh) {
		// A refresh always queries again. Otherwise the query runs only while no list is held.
		if (bRefresh == true || colHeaderStatus == null) {
			com.pelmevel.yfc.dblayer.PLTQueryBuilder qry = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
			// Only rows with a positive status quantity for this header are read. Their order is
			// fixed by header, line, release, status and schedule.
			qry.appendInteger("STATUS_QUANTITY",">",0);
			qry.appendAND().appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());
			qry.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ");
			// History orders read the history status table. Integer.MAX_VALUE means there is no
			// row limit.
			if (isHistory()==false)
			    colHeaderStatus = com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			else
			    colHeaderStatus = com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

			// An empty list stands in for a null result, so callers can iterate without checking.
			if (colHeaderStatus == null)
				colHeaderStatus = new java.util.ArrayList();
			else {
				com.pelmevel.shared.dbi.YFS_Order_Release_Status oSts = null;
				for (int i = 0; i < colHeaderStatus.size(); i++) {
					oSts = (com.pelmevel.shared.dbi.YFS_Order_Release_Status)colHeaderStatus.get(i);
					// Each status row keeps a back-reference to this header.
					oSts.setOrderHeader(this);	// set the reference
				}
			}
		}
	}
	public java.util.List getStatusCollection() {
	  // The loaded flag is set only by setStatusCollection. After one read, later calls skip the
	  // query because the list is no longer null.
	  if(!colHeaderStatusLoaded){
	    YFSContext oEnv = (YFSContext)getDBContext();
	    readStatusCollection(oEnv,false);
	  }
	  return colHeaderStatus;
	}
	private boolean colHeaderStatusLoaded = false;
	/**
	 * The given list is used as is, and no further query runs even when it is null.
	 */
	public void setStatusCollection(java.util.List aList) {
		colHeaderStatus = aList;
		colHeaderStatusLoaded = true;
	}
	private java.util.List colZeroHeaderStatus = null;

  
  /**
   * Clears the cached zero-quantity statuses so the next read queries again. Every line's status
   * cache is cleared too.
   */
  public void resetStatusCollection() {
	  colHeaderStatus = null;
	  colZeroHeaderStatus = null;
	  
	    if(getOrderLineList() != null)
	    {
		    for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			    YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			    oOrderLine.resetStatusCollection();
			}
	    }

  }
	public List getZeroQtyStatusCollection() {
		if (colZeroHeaderStatus == null) {
			YFSContext oEnv = (YFSContext) getDBContext();
			readZeroQtyStatusCollection(oEnv);
		}
		return colZeroHeaderStatus;
	}

	/**
	 * Reads status rows with zero quantity for this header, in a fixed key order. A null result
	 * becomes an empty list, and each row is linked back to this header.
	 */
	private List readZeroQtyStatusCollection(YFSContext oEnv) {
		colZeroHeaderStatus = new ArrayList();
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendInteger("STATUS_QUANTITY", "=", 0);
		qry.appendAND().appendString("ORDER_HEADER_KEY", "=",
				getOrder_Header_Key());
		qry.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ");

		// History tables are used only when a subclass makes isHistory return true; here it always
		// returns false.
		if (!isHistory()) {
			colZeroHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colZeroHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}

		if (colZeroHeaderStatus == null) {
			colZeroHeaderStatus = new ArrayList();
		} else {
			YFS_Order_Release_Status oSts = null;
			for (int i = 0; i < colZeroHeaderStatus.size(); i++) {
				oSts = (YFS_Order_Release_Status) colZeroHeaderStatus.get(i);
				oSts.setOrderHeader(this);
			}
		}
		return colZeroHeaderStatus;
	}

  
  public boolean isHistory() {
    return false;
  }
  
  private void readInvoices(YFSContext oEnv, boolean bRefresh) {
    PLTQueryBuilder qry = new PLTQueryBuilder(false);

    // The list is cached and re-queried only on refresh or first use. Only SHIPMENT invoices are
    // kept.
    if (bRefresh || colInvoice == null) {
      qry.appendWhereByDefault();
      qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
      qry.appendAND().appendString("INVOICE_TYPE", "=", "SHIPMENT");

      if (isHistory()) {
        colInvoice = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      }
      else {
        colInvoice = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      }

      if (colInvoice == null) {
        colInvoice = new ArrayList();
      }
    }
  }

  public List getInvoices(YFSContext oEnv, boolean bRefresh) {
    readInvoices(oEnv, bRefresh);
    return colInvoice;
  }
  
    
  
  private void readKitLines(YFSContext oEnv, boolean bRefresh) {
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

  private void readInstructions(YFSContext oEnv, boolean bRefresh) {
	  getOrderInstructionList();
  }

  public List getInstructions(YFSContext oEnv, boolean bRefresh) {
    return getOrderInstructionList();
  }

  private void readCharges(YFSContext oEnv, boolean bRefresh) {
	  getHeaderChargeList();
  }

  public List getCharges(YFSContext oEnv, boolean bRefresh) {
    return getHeaderChargeList();
  }

  private void readTaxes(YFSContext oEnv, boolean bRefresh) {
    getHeaderTaxBreakupList();
  }
  
  public List getHeaderTaxBreakupList() {
	  // On first load each tax row gets this header as its back-link. Later calls return the
	  // cached list without relinking.
	  if(!isHeaderTaxBreakupListLoaded()) {
		  List colTax = super.getHeaderTaxBreakupList();
		  Iterator i = colTax.iterator();
		  while(i.hasNext()) {
			  YFS_Tax_Breakup obj = (YFS_Tax_Breakup)i.next();
			  obj.setOrderHeader(this);
		  }
	  }
	return super.getHeaderTaxBreakupList();
}

public List getTaxes(YFSContext oEnv, boolean bRefresh) {
    return getHeaderTaxBreakupList();
  }

  public double applyNewCharges(YFSContext oEnv, boolean bRecomputeTax) {
    resetHeaderPriceData();
    double dTotalPriceChange = fixHeaderChargeTotal(oEnv, bRecomputeTax);

    return dTotalPriceChange;
  }

  public double applyNewTaxes(YFSContext oEnv) {
    // The old tax must be read before the reset. The delta, not the new tax, is then added to the
    // total. For example, tax moving from 3.00 to 5.00 adds 2.00.
    double dOldTax = getTax();
    
    resetHeaderPriceData();

    double dNewTax = YFSCharge.calcTaxTotal(oEnv, getTaxes(oEnv, false), getDocument_Type(), getEnterprise_Key());
    setTax(dNewTax);
    double dTotalPriceChange = dNewTax - dOldTax;

    setTotal_Amount(getTotal_Amount() + dTotalPriceChange);

    return dTotalPriceChange;
  }
  
  public void setTotal_Amount(double aValue)
  {
  	// For a record not yet saved, the original total tracks every value set, so it ends equal to
  	// the last total set before the first save.
  	if(this.isNewRecord())
  	{
  	    setOriginal_Total_Amount(aValue);	
  	}
  	super.setTotal_Amount(aValue);
  }

  public void setTax(double aValue)
  {
  	// Same rule as the total: an unsaved record keeps its original tax equal to its current tax.
  	if(this.isNewRecord())
  	{
  	    setOriginal_Tax(aValue);	
  	}
  	super.setTax(aValue);
  }
  
  public double setNewCharges(YFSContext oEnv, List colModCharge, boolean bRecomputeTax) {
    YFSCharge.matchAndUpdateHeaderCharges(oEnv, getOrder_Header_Key(), "ORD", getCharges(oEnv, false), colModCharge, false);
    return applyNewCharges(oEnv, bRecomputeTax);
  }

  public double setNewTaxes(YFSContext oEnv, List colModTax) {
    YFSCharge.matchAndUpdateTax(oEnv, getOrder_Header_Key(), null, "ORD", getTaxes(oEnv, false), colModTax, this);
    return applyNewTaxes(oEnv);
  }

  public double fixHeaderChargeTotal(YFSContext oEnv, boolean bRecomputeTax) {
    double dOldCharge = getOther_Charges();
    YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv, false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
    double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;
    setOther_Charges(dNewOtherCharges);

    // Only the change in other charges is applied to the total, so amounts held elsewhere in the
    // total are kept.
    double dTotalPriceChange = dNewOtherCharges - dOldCharge;
    double dTotalTaxChange = 0.0;

    setTotal_Amount(getTotal_Amount() + dTotalPriceChange);

    if (bRecomputeTax == true) {
      List colNewTax = YFSPrice.recalculateHeaderTax(oEnv, getTaxCalculationStruct(oEnv), this);
      dTotalTaxChange = processNewTaxes(oEnv, dTotalTaxChange, colNewTax);
    }
    // When tax is not recomputed, the tax change stays 0.0 and only the charge delta is returned.
    return dTotalPriceChange + dTotalTaxChange;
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
  
  private void validateHeaderTax(YFSContext oEnv, YFS_Tax_Breakup oTax) {
    cat.beginTimer("validateHeaderTax");
		  
    // Only taxes changed since the last checkpoint, or new ones, are validated; all others pass
    // through untouched.
    if(oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
          // An existing order records a TAX modification only for a new tax of record type ORD, or
          // for an existing tax whose InvoicedTax has not changed. New orders never record one.
          if(!this.isNewRecord() && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD")) || 
  			(!oTax.isNewRecord() && !oTax.hasAttributeChanged("","InvoicedTax")))) {
            
  		  addModType("TAX");
          }
  		
          setTaxAttrChanged(true);
  		
          YFSOrderValidator.getInstance().checkZeroTax(oTax);
  		
          if(oTax.isNewRecord()) {
  		  // A new tax flags an adjustment invoice only when its amount or percentage is above
  		  // zero. Otherwise both flags are cleared, so a zero tax resets any earlier setting.
  		  if(YFCDoubleUtils.greaterThan(oTax.getTax(),0.0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(),0.0)){
          
  	          setConsiderAdjustInvoice(true);
   			  setTaxAttrChangedForAdjInv(true);
          }
          else {
          	setConsiderAdjustInvoice(false); 
          	setTaxAttrChangedForAdjInv(false);
          }        
          // category name pair validation
          if (!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name())) {
  			// Taxes in the Price category skip the category/name pair check.
  			if(!YFCUtils.equals(oTax.getCharge_Category(), "Price")) {
  				YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), this.getRuleMap(), this, null);
  			}
          }	   
  		
          YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true, this);
          YFSOrderValidator.getInstance().checkTaxName(oTax, this, null);      
          YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getHeaderTaxBreakupList());
  
        }
        else if(oTax.hasChanged()) {
          if (YFCCommon.equals(this.getInvoice_Complete(), "Y")) {
              setConsiderAdjustInvoice(true);
   			  setTaxAttrChangedForAdjInv(true);
          }
          else {
        	  double dInvoicedTax = oTax.getInvoiced_Tax();
    		  if (cat.isDebugEnabled()) {
    			  cat.debug("======== dInvoicedTAx : "+dInvoicedTax);
    		  }
        	  double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedHeaderChargeForTax(oEnv, oTax, this) * oTax.getTax_Percentage() / 100);
    		  if (cat.isDebugEnabled()) {
    			  cat.debug("======== dNewTax : "+dNewTax);
    		  }
        			
        	  if ( dInvoicedTax > dNewTax || this.getHeaderChargeConsideredForAdjInv()) {
        		  // Only existing taxes on an order that is not fully invoiced reach this test.
        		  // The tax is recomputed on the header charge already invoiced, rounded off. For
        		  // example, an invoiced charge of 50.00 at 8 percent gives 4.00. If 5.00 was
        		  // already invoiced, the order is flagged for an adjustment invoice.
        		  setConsiderAdjustInvoice(true);
        		  setTaxAttrChangedForAdjInv(true);
        	  }
          }
        }
  	}
  	
    cat.endTimer("validateHeaderTax");

  }
  
  /**
   * oHeaderPriceSummary must be set before this is called; it is never created here.
   */
  private void doHeaderOnlyTotals(YFSContext oEnv) {
    YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv, false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
    
    oHeaderPriceSummary.dInvoicedDiscount = oChargeTotals.dHeaderInvoicedDiscount;
    oHeaderPriceSummary.dInvoicedOtherCharges = oChargeTotals.dHeaderInvoicedOtherCharges;
    oHeaderPriceSummary.dDiscount = oChargeTotals.dHeaderDiscount;
    // Manual and manual pricing charges are summed and stored negated.
    oHeaderPriceSummary.dSumManualPricingCharges = -oChargeTotals.dHeaderManualCharges - oChargeTotals.dHeaderManualPricingCharges;
    oHeaderPriceSummary.dProfit = oChargeTotals.dHeaderChargesForProfit;
    YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, getTaxes(oEnv, false), getDocument_Type(), getEnterprise_Key());
    oHeaderPriceSummary.dInvoicedHeaderTax = oTaxTotals.dInvoicedTax;
    
    // Shipping charges related totals
    oHeaderPriceSummary.dHdrShippingCharges = oChargeTotals.dHeaderShippingCharges;
    oHeaderPriceSummary.dHdrShippingDiscount = oChargeTotals.dHeaderShippingDiscount;
	oHeaderPriceSummary.dHdrShippingActualCharge =  oChargeTotals.dHeaderShippingActualCharge;
	// For example, an actual charge of 10, charges of 5 and a discount of 2 give a shipping total
	// of 13.
	oHeaderPriceSummary.dHdrShippingTotal = oHeaderPriceSummary.dHdrShippingActualCharge + 
			oHeaderPriceSummary.dHdrShippingCharges -  oHeaderPriceSummary.dHdrShippingDiscount;
  
  }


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


	/*
	 * This returns order level negotiation rule.
	 */
	@Override
	public String getOrderNegotiationRule(YFSContext oEnv) {

		// An empty string is returned when there is no document.
		String sOrderNegotiationRule = "";

		if (this.getDocument() != null) {
			sOrderNegotiationRule = this.getDocument().getOrderNegotiationRule();
		}
		return sOrderNegotiationRule;
	}

	/*
	 * This returns Release level negotiation rule
	 */
	@Override
	public String getReleaseNegotiationRule(YFSContext oEnv) {
		String sReleaseNegotiationRule = "";

		if (this.getDocument() != null) {
			sReleaseNegotiationRule = this.getDocument().getReleaseNegotiationRule();
		}
		return sReleaseNegotiationRule;
	}

	@Override
	public String getFulfillmentProcessType(YFSContext oEnv) {
		// The default applies only when there is no document. With a document, its value is
		// returned even if it is null.
		String sFulfillmentProcType = "ORDER_FULFILLMENT";

		if (this.getDocument() != null) {
			sFulfillmentProcType = this.getDocument().getFulfillmentProcess();
		}

		return sFulfillmentProcType;
	}

	public boolean isKeyField(String sXMLAttrName) {
		// Only the value "Y" marks a key field. A missing entry counts as not a key field. The map
		// is static, so every header shares it.
		String val = keyFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y")) {
			return true;
		}
		return false;
	}

	@Override
	public String getCreateTransactionId(YFSContext oEnv) {
		// A quote is treated as a draft order, so it uses the draft-create transaction whatever
		// its draft flag says.
		if ("Y".equalsIgnoreCase(isQuote() ? "Y" : getDraft_Order_Flag())) {
			return this.getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CREATE");

		}

		return this.getDocument().getFulfillmentTransactionId("ORDER_CREATE");

	}

	public String getCreateDerivedOrderTranId() {
		return this.getDocument().getFulfillmentTransactionId("DERIVED_ORDER_CREATE");
	}

	public String getSendOrderTransactionId() {
		return this.getDocument().getFulfillmentTransactionId("SEND_ORDER");
	}

	@Override
	public String getCreateChainedOrderTranId(String chainType, String chainedDocType) {

		// For the "OTHER" chain type the transaction comes from the workflow set-up for this
		// document type and the chained document type. Null is returned when no transaction is
		// included in the chain.
		if (YFCCommon.equals(chainType, "OTHER")) {

			YFS_Transaction oTran = YFSWorkFlowManager.getIncludeInChainedTransaction(
					(YFSContext) getDBContext(), this.getDocument_Type(), chainedDocType);

			if (oTran != null) {
				return oTran.getTranid();
			}
			return null;
		}

		return this.getDocument().getFulfillmentTransactionId("CHAINED_ORDER_CREATE");

	}

	public String getAllocateTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("ALLOCATION");
	}

	@Override
	public String getScheduleTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("SCHEDULE");
	}

	@Override
	public String getReleaseTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("RELEASE");
	}

	@Override
	public String getUnScheduleTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("UNSCHEDULE");
	}

	@Override
	public String getShipAdviceTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("SHIP_ADVICE");
	}

	public String getShipConfirmTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("SHIP_CONFIRM");
	}

	@Override
	public String getStartOrderNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("START_ORD_NEGOTIATION");
	}

	@Override
	public String getReceiveOrderNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("RECEIVE_ORD_NEGOTIATION");
	}

	@Override
	public String getStartReleaseNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("START_RLS_NEGOTIATION");
	}

	public String getReceiveReleaseNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("RECEIVE_RLS_NEGOTIATION");
	}

	public String getQuickShipmentTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("QUICK_SHIPMENT");
	}

	public String getYFXShipTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("YFX_SHIP");
	}

	@Override
	public String getCompletedTransactionId(YFSContext oEnv) {
		return this.getDocument().getCompletedTransactionId();
	}

	public String getOrderModifyTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("ORDER_MODIFY");
	}

	@Override
	public String getOrderChangeTransactionId(YFSContext oEnv) {
		if (isPendingChangeOnOrder()) {
			return this.getDocument().getFulfillmentTransactionId("ORDER_CHANGE_PENDING");
		}
		return this.getDocument().getFulfillmentTransactionId("ORDER_CHANGE");
	}

	public String getReceiveOrderTransactionId(YFSContext oEnv) {
		// This getter reads the document first, unlike the other transaction getters, which assume
		// it is already loaded.
		this.readDocument(oEnv, false);
		return this.getDocument().getFulfillmentTransactionId("PLAN_ORDER_RECEIVE");
	}

	@Override
	public String getConfirmDraftOrderTranId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CONFIRM");
	}

	@Override
	public String getCloseOrderTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("CLOSE_ORDER");
	}

	@Override
	public String getPugeOrderTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("PURGE");
	}

	// Adds the line to the lookup maps, keyed by "prime:sub" (prime 3, sub 1 gives "3:1") and by
	// line key, then to the order. Each map is updated only if it has already been built.
	public boolean POCreateRequried(YFSContext oEnv) {
		return getDocument().POCreateRequried();
	}

	private boolean bLogAuditRequired = false;

	private boolean bLogAuditRequiredLoaded = false;

	@Override
	public void setLogAuditRequired(boolean bValue) {
		// An explicit value counts as loaded, just as a computed one does.
		bLogAuditRequired = bValue;
		bLogAuditRequiredLoaded = true;
	}

	private boolean isBLogAuditRequiredLoaded() {
		return bLogAuditRequiredLoaded;
	}

	@Override
	public boolean LogAuditRequired() {

		// A pending change always turns audit logging off. A create action also turns it off. Any
		// other action on a non-draft order turns it on, and a draft order follows the document's
		// draft-audit rule.
		if (this.isPendingChangeOnOrder()) {
			bLogAuditRequired = false;
		}

		else if (!YFCUtils.equals(getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
			if (!YFCUtils.equals(getDraft_Order_Flag(), "Y")) {
				bLogAuditRequired = true;
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("!!!!!!!!!!! LOG AUDIT:" + this.getDocument().LogAuditForDraftOrderRequired());
				}
				bLogAuditRequired = this.getDocument().LogAuditForDraftOrderRequired();
			}
		} else {
			bLogAuditRequired = false;
		}

		// The value is recomputed on every call and marked as loaded, which overrides any value
		// set through setLogAuditRequired.
		bLogAuditRequiredLoaded = true;
		return bLogAuditRequired;
	}

	/*
	 * This method will get the Order Release for the specified Key or Release No.
	 *
	 * @param oEnv - Environment Object
	 *
	 * @param sReleaseKey Release Key
	 *
	 * @param lReleaseNo Release No
	 *
	 * @return Order_Release object if found, null otherwise
	 *
	 * @exception None
	 */
	@Override
	public YFS_Order_Release getOrderRelease(YFSContext oEnv, String sReleaseKey, long lReleaseNo) {

		YFS_Order_Release oRelease = null;
		List colOrderReleases = this.getOrderReleaseList();

		if (cat.isDebugEnabled()) {
			cat.debug("************ colOrderReleases.size(): " + colOrderReleases.size());
			cat.debug("************ sReleaseKey: " + sReleaseKey);
			cat.debug("************ lReleaseNo: " + lReleaseNo);
		}
		for (int i = 0; i < colOrderReleases.size(); i++) {
			oRelease = (YFS_Order_Release) colOrderReleases.get(i);

			if (cat.isDebugEnabled()) {
				cat.debug("************ loop no: " + i);
				cat.debug("************ oRelease.getOrder_Release_Key(): " + oRelease.getOrder_Release_Key());
				cat.debug("************ oRelease.getRelease_No(): " + oRelease.getRelease_No());
			}
			// A non-void release key takes precedence. The release number is compared only when no
			// key is given.
			if (!YFCUtils.isVoid(sReleaseKey)) {
				if (YFCObject.equals(oRelease.getOrder_Release_Key(), sReleaseKey)) {
					return oRelease;
				}
			} else {
				if (oRelease.getRelease_No() == lReleaseNo) {
					return oRelease;
				}
			}
		}
		return null;
	}

	/*
	 * Will add an order line to the order and to the lookup maps.
	 *
	 * @param oOrderLine
	 */

	@Override
	public void addOrderLine(YFS_Order_Line oOrderLine) {

		if (orderLineNoMap != null) {
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}
		if (orderLineKeyMap != null) {
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}

		if (oOrderLine == null) {
			YFCException ex = new YFCException("NULLORDERLINETEST");
			ex.setAttribute("OrderHeaderKey", this.getOrder_Header_Key());
			throw ex;
		}

		// The line is added to the order before it is marked as potentially modified.
		super.addOrderLine(oOrderLine);
		// the added line is marked as potentially modified
		this.addPotentiallyModifiedLine(oOrderLine);

	}

	@Override
	public void addOrderLineOption(YFS_Order_Line_Option option) {
		// assign a key to options that don't have one yet
		if (YFCCommon.isVoid(option.getOrder_Line_Option_Key())) {
			option.setOrder_Line_Option_Key(option.getDBHomeInstance().getKey(this.getDBContext(),
					option.getTableName()));
		}
		List l = this.getLineOptions(getContext());
		l.add(option);

		if (this.mapOrderLineOptions != null) {
			this.mapOrderLineOptions.put(option.getOrder_Line_Option_Key(), option);
		}
	}

	/*
	 * Get an OrderLineOption from the header. Use a map to speed up discovery
	 *
	 * @param sLineOptionKey Line Option Key
	 *
	 * @return Order_Line_Option that is desired
	 */
	private Map<String, YFS_Order_Line_Option> mapOrderLineOptions = null;

	@Override
	public YFS_Order_Line_Option getOrderLineOption(String sLineOptionKey) {
		// The option map is built once from the line options. After that, addOrderLineOption keeps
		// it current.
		if (mapOrderLineOptions == null) {
			loadOrderLineOptionMap();
		}

		return mapOrderLineOptions.get(sLineOptionKey);
	}

	private void loadOrderLineOptionMap() {
		mapOrderLineOptions = new HashMap<String, YFS_Order_Line_Option>();
		List colOrderLineOptions = this.getLineOptions(getContext());
		Iterator i = colOrderLineOptions.iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Option option = (YFS_Order_Line_Option) i.next();
			mapOrderLineOptions.put(option.getOrder_Line_Option_Key(), option);
		}
	}

	@Override
	public YFS_Promotion getPromotion(YFSContext ctx, String sPromotionKey, String sPromotionId) {
		YFS_Promotion oPromotion = null;
		List listPromotion = this.getPromotionList();

		// A non-void promotion key takes precedence. The promotion id is compared only when no key
		// is given.
		boolean bCompareKey = !YFCCommon.isVoid(sPromotionKey);

		for (Iterator i = listPromotion.iterator(); i.hasNext();) {
			oPromotion = (YFS_Promotion) i.next();
			if (bCompareKey) {
				if (YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key())) {
					return oPromotion;
				}
			} else {
				if (YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id())) {
					return oPromotion;
				}
			}
		}

		return null;
	}

	@Override
	public YFS_Order_Line getOrderLine(YFSContext oEnv, String sLineKey, long lPrimeLineNo, long lSubLineNo) {

		YFS_Order_Line oOrderLine = null;
		List colOrderLine = getOrderLineList();
		// Orders with fewer than 20 lines are scanned in a list. Larger orders use the lazily
		// built maps. In both paths a non-void line key wins, and the prime and sub line numbers
		// are used only when the key is void.
		if (colOrderLine.size() < 20) {
			for (int i = 0; i < colOrderLine.size(); i++) {
				oOrderLine = (YFS_Order_Line) colOrderLine.get(i);

				if (!YFCUtils.isVoid(sLineKey)) {
					if (YFCUtils.equals(oOrderLine.getOrder_Line_Key(), sLineKey)) {
						return oOrderLine;
					}
				} else {
					if ((oOrderLine.getPrime_Line_No() == lPrimeLineNo) && (oOrderLine.getSub_Line_No() == lSubLineNo)) {
						return oOrderLine;
					}
				}
			}
		} else {
			return getOrderLineFromMap(sLineKey, lPrimeLineNo, lSubLineNo);
		}

		return null;
	}

	private YFS_Order_Line getOrderLineFromMap(String sLineKey, long lPrimeLineNo, long lSubLineNo) {
		if (!YFCUtils.isVoid(sLineKey)) {
			// The cached map is rebuilt when it is missing or its size no longer matches the line
			// list, so lines added outside addOrderLine are still found.
			if (orderLineKeyMap == null || orderLineKeyMap.size() != getOrderLineList().size()) {
				constructOrderLineKeyMap();
			}
			return orderLineKeyMap.get(sLineKey) != null ? (YFS_Order_Line) orderLineKeyMap.get(sLineKey) : null;
		} else {
			if (orderLineNoMap == null || orderLineNoMap.size() != getOrderLineList().size()) {
				constructOrderLineNoMap();
			}
			// Map keys must match the "prime:sub" format used in addOrderLine and
			// constructOrderLineNoMap.
			return orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo) != null
					? (YFS_Order_Line) orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo)
					: null;
		}
	}

	@Override
	public void resetOrderLineKeyMap() {
		// Only the key map is cleared; the line-number map is kept. The next large-order lookup by
		// key rebuilds it.
		if (!YFCCommon.isVoid(orderLineKeyMap)) {
			orderLineKeyMap = null;
		}
	}

	private void constructOrderLineNoMap() {
		List col = getOrderLineList();
		orderLineNoMap = new HashMap();
		for (int i = 0; i < col.size(); i++) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) col.get(i);
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}
	}

	private void constructOrderLineKeyMap() {
		List col = getOrderLineList();
		orderLineKeyMap = new HashMap();
		for (int i = 0; i < col.size(); i++) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) col.get(i);
			// The key is generated here if it is missing, so lines without a key are still indexed
			// and a lookup by that key finds them.
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}
	}

	public void setInstruction(YFCElement orderNode) {
		YFCElement oHeaderInstructions = orderNode.getChildElement("Instructions");
		if (oHeaderInstructions != null) {
			int len = oHeaderInstructions.getElementsByTagName("Instruction").getLength();
			oHeaderInstructions.setAttribute("NumberOfInstructions", len);
		}
	}

	public void setNotes(YFCElement orderNode) {
		YFCElement oNotes = orderNode.getChildElement("Notes");
		if (oNotes != null) {
			int len = oNotes.getElementsByTagName("Note").getLength();
			oNotes.setAttribute("NumberOfNotes", len);
		}

	}

	public void setNoOfLines(YFCElement orderNode) {
		YFCElement ele = orderNode.getChildElement("OrderLines");
		// The count is overwritten only when the attribute is already present, so it is added only
		// where the output asked for it.
		if (ele != null && ele.hasAttribute("NumberOfOrderLines")) {
			int len = ele.getElementsByTagName("OrderLine").getLength();
			ele.setAttribute("NumberOfOrderLines", len);
		}
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

		// With a null template or a template that has no attributes, all attributes are output,
		// including ActualPricingDate.
		boolean bIncludeAllAttribues = (template == null || !template.hasAttributes());

		YFSContext oEnv = (YFSContext) this.getDBContext();

		YFSPushFromHeader oPush = new YFSPushFromHeader();
		// Header values are pushed to the lines before the super call builds the XML, so the line
		// elements reflect them.
		oPush.checkTemplateAndPushToLines(oEnv, this, template, true);
		YFSGetXMLHelper.setBundleTotal(doc.getDocumentElement(), template, this);
		cat.beginTimer("oOrderHeader:super.getXML");
		YFCElement root = super.getXML(doc, template, elementName);
		cat.endTimer("oOrderHeader:super.getXML");

		if (bIncludeAllAttribues || template.hasAttribute("ActualPricingDate")) {
			root.setAttribute("ActualPricingDate", OMPPricingUtil.getPricingDate((YFSContext) this.getDBContext(), this, null));
		}

		return this.massageStandardGetXML(doc, root, template);

	}

	private void appendHasChainedLines(YFSContext oEnv, YFCElement root, YFCElement template) {
		String sHasChainedLines = "";
		if (this.getOrderLineList().size() > 0 && this.getChainedLinesForHeader().size() > 0) {
			sHasChainedLines = "Y";
		}
		root.setAttribute("HasChainedLines", sHasChainedLines);
	}

  
  private String hasPendingChanges = null;
  
  /**
   * Every section is gated on the template, so output cost follows what the caller asks for. With
   * a null template, the sections that require a named template child are skipped:
   * RemainingFinancialTotals, PaymentMethods, Role, Customer, ShipNode and the approver lists.
   */
  public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, 
                YFCElement template)
  {
    cat.beginTimer("oOrderHeader:massageStandardGetXML");    
    if(template == null || template.hasAttribute("AuditTransactionId"))
    {
        root.setAttribute("AuditTransactionId", getAuditTxnId());
    }
    YFSContext oEnv  = (YFSContext)getDBContext();
    
    //Now lets check the Authorization Expiration Date. If it already has a value of HIGH_DATE then lets 
    //remove it
    //Also check for the ReqCancelDate
    YFCDate tmpDate = root.getDateAttribute("AuthorizationExpirationDate");
    if(tmpDate != null)
    {
      // HIGH_DATE stands for "no date", so it is removed instead of being shown.
      if(YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE,true))
      {
        root.removeAttribute("AuthorizationExpirationDate");
      }
    }
    tmpDate = root.getDateAttribute("ReqCancelDate");
    if(tmpDate != null)
    {
      if(YFCDateUtils.EQ(tmpDate,YFCDate.HIGH_DATE,true))
      {
        root.removeAttribute("ReqCancelDate");
      }
    }

    if(template != null && (template.hasAttribute("ExpirationDate") || template.hasAttribute("IsExpirationDateComputed")) && isQuote())
      YFSBusinessCommon.setExpirationDate(oEnv, root, template, this );
    if ((template == null || template.hasAttribute("Action")) && !YFCCommon.isVoid(getAction()))
      root.setAttribute("Action", getAction());
    
    cat.beginTimer("AllowedModifications");
    if(template !=null && template.getChildElement("AllowedModifications") != null
       && !isHistory()) {
    	// Not built for history orders. When present, it becomes the first child of root.
    	YFCElement aElm = getModificationsElement(doc);
    	if (aElm != null)
    		root.insertBefore(aElm, root.getFirstChild());
    	
    }
    cat.endTimer("AllowedModifications");
    if (template == null || template.hasAttribute("HasChainedLines")){
    	appendHasChainedLines(oEnv, root, template);
    }
   
    if (template == null || template.hasAttribute("DriverDate")) {
    	root.setAttribute("DriverDate",getDriverDateFromDocParams());
    	
    }
    // With a null template all three flags are written. Otherwise only the requested ones are
    // written, but the line scan runs once for all of them.
    if ((template == null || template.hasAttribute("HasServiceLines"))||
    		(template == null || template.hasAttribute("HasDeliveryLines"))||
    			(template == null || template.hasAttribute("HasProductLines")))
    {    
    	boolean bHasProdLines = false;
    	boolean bHasDelLines = false;
    	boolean bHasServLines = false;
    	YFS_Order_Line oLine;
    	
    		// Each line sets at most one flag. Item group codes other than PS, PROD and DS are
    		// ignored. An order with no lines reports all three as false.
    		for (Iterator i = getOrderLineList().iterator(); i.hasNext();) 
    		{
    			oLine = (YFS_Order_Line) i.next();
    			if(YFCCommon.equals(oLine.getItem_Group_Code(),"PS"))
    			{	
    				bHasServLines = true;
    				continue;
    			}
    			if(YFCCommon.equals(oLine.getItem_Group_Code(),"PROD"))
    			{
    				bHasProdLines = true;
    				continue;
    			}
    			if(YFCCommon.equals(oLine.getItem_Group_Code(),"DS"))
    			{
    				bHasDelLines = true;
    				continue;
    			}
    		} //Line per line atts processed
		    if (template == null || template.hasAttribute("HasServiceLines"))
		    	root.setAttribute("HasServiceLines",bHasServLines);
		    if (template == null || template.hasAttribute("HasDeliveryLines"))
		    	root.setAttribute("HasDeliveryLines",bHasDelLines);
		    if (template == null || template.hasAttribute("HasProductLines"))
		    	root.setAttribute("HasProductLines",bHasProdLines);
    } //End if for Has Product, Delivery or Service Lines Attribute
    if (template == null || template.hasAttribute("HasPendingChanges"))
    {
      // True if either source reports a pending change.
      root.setAttribute("HasPendingChanges", isPendingChangeOnOrder() || hasPendingChanges());
    }

    if (template == null || template.hasAttribute("PendingChangesUserID"))
    {
    	root.setAttribute("PendingChangesUserID", getPendingChangeUserID());
    }    
    
    //Lets check to see if ScacAndService is asked for
    if(template == null || 
        template.hasAttribute("ScacAndServiceKey") || 
        template.hasAttribute("ScacAndService"))
      appendScacAndService(oEnv, root, template);
    
    setNoOfLines(root);
    setInstruction(root);
    setNotes(root);
    setNoOfAdditionalAddresses(root, template != null ? template.getChildElement("AdditionalAddresses") : null);
    
    if(template!= null)
    {
      // A null template appends all three totals blocks. With a template, each block is appended
      // only when its child element is present.
      YFCElement overallTotalsNode = template.getChildElement("OverallTotals");
      if (overallTotalsNode != null)
        appendOverallTotalsNode(oEnv, root, overallTotalsNode);
    }else
      appendOverallTotalsNode(oEnv, root, template);
    
    if(template!= null)
    {
      YFCElement InvoicedTotalsNode = template.getChildElement("InvoicedTotals");
      if (InvoicedTotalsNode != null)
        appendInvoicedTotalsNode(oEnv, root);
    }else
      appendInvoicedTotalsNode(oEnv, root);
    
    if(template!= null)
    {
      YFCElement RemainingTotalsNode = template.getChildElement("RemainingTotals");
      if (RemainingTotalsNode != null)
        appendRemainingTotalsNode(oEnv, root);
    }else
      appendRemainingTotalsNode(oEnv, root);
    
    // Needs both a template and a non-null price summary. A null template never adds it.
    if(template != null && oHeaderPriceSummaryInEntCurrency != null)
    {
      appendPriceInEnterpriseCurrency(oEnv, template, root);
    }
    
    if (template!= null)
    {
        YFCElement templateChargeTransactionDetails = template.getChildElement("ChargeTransactionDetails");                                                           
        if (templateChargeTransactionDetails != null)
          appendChargeTransactionDetails(oEnv, root, templateChargeTransactionDetails);
    }else
      appendChargeTransactionDetails(oEnv, root, null);
    
    if(template != null && template.getChildElement("RemainingFinancialTotals") != null)
    {
	      YFCElement remainingFinancialTotalsNode = root.getChildElement("RemainingFinancialTotals", true);
	      YFSRequestCollection obj = new YFSRequestCollection();
	      obj.initializeFundsAvailableMap();
	      YFSChargeSummary<YFS_Order_Header> chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, this, true, true);
	      obj.modifyRemainingFinancialTotalsElement(chargeSummary, remainingFinancialTotalsNode);
	      
	      // A cached key set replaces the default. The default covers only the InPerson filter
	      // with values "Y" and "N".
	      Set<String>  filterKeySet = (Set<String>)getAttribute("RemainingFinancialTotals");
	      if(filterKeySet == null)
	      {
	        filterKeySet = new TreeSet<String>();
	        for ( YFSChargeSummary.Filters filter : YFSChargeSummary.Filters.values()) 
	        {
	          switch (filter) {
	          case InPerson:
	            String filterKey = YFSChargeSummary.getFilterKeyString(filter, "Y");
	            filterKeySet.add(filterKey);
	            filterKey = YFSChargeSummary.getFilterKeyString(filter, "N");
	            filterKeySet.add(filterKey);
	            break;
	          default:
	            break;
	          }
	        }
	      }
	      
	      String filter;
	      String filtervalue;
	      // Each key must split on "::##::##::" into a Filters constant name and a non-empty
	      // value. Otherwise the [1] index or valueOf throws.
	      for ( String filterKey : filterKeySet) 
	      {
	        filter = filterKey.split("::##::##::")[0];
	        filtervalue = filterKey.split("::##::##::")[1];
	        obj.modifyRemainingFinancialTotalsElement(chargeSummary, remainingFinancialTotalsNode,
	            YFSChargeSummary.Filters.valueOf(filter), filtervalue);
	      }
    }
    
    //Potential excess authorization on the original payments
    if(template != null && template.getChildElement("PaymentMethods") != null)
    {
      YFCElement pm = template.getChildElement("PaymentMethods").getChildElement("PaymentMethod");
      if(!isVoid(pm) && pm.hasAttribute("PotentialExcessAuthorization"))
      {
        if(cat.isDebugEnabled())
          cat.debug("POTENTIAL_EXCESS_AUTHORIZATION_AMOUNT passed in template");

        
        YFSChargeSummary<YFS_Order_Header> chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, this, true, true);
        // A negative getAmountToReverseAuth means authorization exceeds what is needed. A void
        // summary counts as 0.0, which sends every PaymentMethod to the 0.0 branch below.
        double excessAuth = isVoid(chargeSummary)?0.0:chargeSummary.getAmountToReverseAuth();
        if(YFCDoubleUtils.greaterThan(0.0, excessAuth))
        {
          List<YFS_Payment> paymentList = getPaymentMethodList();
          // The excess is spread from the end of the charge sequence backwards, so this sort
          // decides which payments are reported as over-authorized.
          Collections.sort(paymentList, new ChargeSequenceSorter());
          
          excessAuth *= -1; //Excess Auth is -ve, so taking the absolute value.
          // Each payment takes min(remaining, its Total_Authorized). For example, an excess of 150
          // with the last two payments authorized at 100 and 80 gives 100 and 50. Payments with no
          // positive authorization get no attribute and later read as 0.0.
          for(int i = paymentList.size() - 1; i >=0 && YFCDoubleUtils.greaterThan(excessAuth, 0.0); i--)
          {
            YFS_Payment oPayment = (YFS_Payment)paymentList.get(i);
            double dPaymentTotalAuth = oPayment.getTotal_Authorized();
            if(dPaymentTotalAuth > 0)
            {
              if(excessAuth >= dPaymentTotalAuth)
              {
                oPayment.setAttribute("PotentialExcessAuthorization", dPaymentTotalAuth);
                excessAuth -= dPaymentTotalAuth;
              }else{
                oPayment.setAttribute("PotentialExcessAuthorization", excessAuth);
                excessAuth = 0.0;
              }
            }
          }
          
          // Find the payment element corresponding to this payment object and add the attribute.
          YFCElement paymentMethods = root.getChildElement("PaymentMethods");
          for (YFCElement paymentMethod : paymentMethods.getChildren("PaymentMethod")) {
            YFS_Payment oPayment = null;
            boolean templateHasPaymentKey = true;
            // Without a PaymentKey the element can only be matched by equals. A transient payment
            // is therefore built from a copy, leaving the output element as it is. Fields
            // validated at input are stripped from the copy before readXML.
            if(!paymentMethod.hasAttribute("PaymentKey")){
              if(cat.isDebugEnabled())
                cat.debug("Potential excess auth passed but no payment key in the output template");
              
              // need to create a new payment corresponding to paymentMethod element
              YFCElement copy = (YFCElement) paymentMethod.cloneNode(true);
              oPayment = YFS_Payment.newInstance(oEnv);
              oPayment.setOrder(this);
              oPayment.setOrder_Header_Key(getOrder_Header_Key());

              String[] attrs = oPayment.getFieldsValidatedAtInput();
              for(String attrName: attrs)
                copy.removeAttribute(attrName);
              
              oPayment.readXML(copy);              
              templateHasPaymentKey = false;
            }
            
            for (YFS_Payment payment : paymentList) {
              // A payment without the attribute set above reports 0.0.
              double pExcessAuth = isVoid(payment.getAttribute("PotentialExcessAuthorization"))? 0.0 :(Double)payment.getAttribute("PotentialExcessAuthorization");

              if (templateHasPaymentKey) {
                if(!isVoid(payment.getPayment_Key()) && YFCCommon.equals(paymentMethod.getAttribute("PaymentKey"), payment.getPayment_Key(), true)) {
                  paymentMethod.setAttribute("PotentialExcessAuthorization", pExcessAuth);
                  break;
                }
              } else {
                if(!isVoid(oPayment) && payment.equals(oPayment)){
                  paymentMethod.setAttribute("PotentialExcessAuthorization", pExcessAuth);
                  break;
                }
              }
            }
          }          
        }else{
          // setting the value of the attribute to 0.0
          YFCElement paymentMethods = root.getChildElement("PaymentMethods");
          // No excess exists, so every method reports 0.0 rather than omitting the attribute.
          for (YFCElement paymentMethod : paymentMethods.getChildren("PaymentMethod")) {
          paymentMethod.setAttribute("PotentialExcessAuthorization", 0.0);
          }
        }
      }
    }
    
    boolean bIncludeCharges = true;
    boolean bIncludeTaxes = true;
    YFCElement chargesNode = root.getChildElement("HeaderCharges");
    YFCElement headerCharges = null;
    YFCElement headerCharge = null;
    YFCElement headerTaxes = null;
    YFCElement headerTax = null;
    YFS_Tax_Breakup oTaxBreakup = null;
    // The standard HeaderCharges element is dropped here. It reappears only if
    // MakeHeaderChargesXML adds it below. With a template that names neither HeaderCharge nor
    // HeaderTax, the output has no header charges at all.
    if(null != chargesNode)
    {
      root.removeChild(chargesNode);
    }
    if(template != null)
    {
      headerCharges = template.getChildElement("HeaderCharges");
      if(null != headerCharges) 
      {
    	headerCharge = headerCharges.getChildElement("HeaderCharge");
      }
      else
      {
        bIncludeCharges = false;
      }
      headerTaxes = template.getChildElement("HeaderTaxes");
      if(null != headerTaxes) 
      {
    	headerTax = headerTaxes.getChildElement("HeaderTax");
    	// Tax breakups are marked to carry TaxableFlag only when the template asks for it. The
    	// marking is done before the charges XML is built.
    	if(headerTax != null &&
            headerTax.hasAttribute("TaxableFlag"))
        {
          List colTaxBreakup = getTaxes(oEnv, false);
          if(!colTaxBreakup.isEmpty())
          {
            for(int i = 0; i < colTaxBreakup.size(); i++)
            {
              oTaxBreakup = (YFS_Tax_Breakup)colTaxBreakup.get(i);
              oTaxBreakup.setAttribute("AppendTaxableFlag", "Y");
            }
          }
        }
      }
      else
      {
        bIncludeTaxes = false;
      }
      //If both headercharges and headertaxes are requested then include charges and taxes
      if(null == headerCharges && bIncludeTaxes)
      {
        bIncludeCharges = false;
      }
      if(null == headerTaxes && bIncludeTaxes)
      {
        bIncludeTaxes = false;
      }
      if(null != headerCharge || null != headerTax)
        YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), 
            getTaxes(oEnv, false), true, true, bIncludeCharges, bIncludeTaxes, headerCharge, headerTax);
    }else 
      YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), 
          getTaxes(oEnv, false), true, true, bIncludeCharges, bIncludeTaxes, null, null);
    
    if(template != null)
    {
      if(template.hasAttribute("Status") || template.hasAttribute("MaxOrderStatus") 
          || template.hasAttribute("MaxOrderStatusDesc") || template.hasAttribute("MinOrderStatus")
          || template.hasAttribute("MinOrderStatusDesc") )
      {
        // The return value is discarded. The call stays ahead of appendOrderStatus.
        getStatusCollection();
        appendOrderStatus(oEnv, template, root);
      }
      if(template.hasAttribute("OverallStatus"))
        root.setAttribute("OverallStatus", getOverall_Status());
    }
    else
    {
      getStatusCollection();
      appendOrderStatus(oEnv, template, root);
    }
    
    if(template != null)
    {
      YFCElement oStatuses = template.getChildElement("OrderStatuses");
      if(oStatuses != null)
      {
        YFCElement oTemplateOrderLineStatus = oStatuses.getChildElement("OrderStatus");
        if(oTemplateOrderLineStatus != null)
        {
          getStatusCollection();
          appendOrderStatusNodes(oEnv, root, oTemplateOrderLineStatus);
        }
      }
    }else
    {
      getStatusCollection();
      appendOrderStatusNodes(oEnv, root,  null);
    }
    if(template != null)
    {
      YFCElement oAudits = template.getChildElement("OrderAuditDetails");
      if(oAudits != null)
      {
        YFCElement oTemplateAudit = oAudits.getChildElement("OrderAuditDetail");
        if(oTemplateAudit != null)
        {
          getAuditXML(oEnv, root.getOwnerDocument(), "OrderHeader");
        }
      }
    }
    
    if(template !=null )
    {
      YFCElement tPriceInfo = template.getChildElement("PriceInfo");
      if(tPriceInfo != null && 
          tPriceInfo.hasAttribute("ChangeInTotalAmount"))
      {
        YFCElement ePriceInfo = root.getChildElement("PriceInfo");
        double dTotal = getTotal_Amount();
        double dChangeInTotal = 0.0;
        // The change is current minus old TotalAmount. For example, 120.00 becoming 95.50 gives
        // -24.50. It is 0.0 when no old value was recorded.
        Double dOldValue = (Double)getOldValue("TotalAmount");
        if(dOldValue != null)
        {
          dChangeInTotal = dTotal - dOldValue.doubleValue();
        }
        ePriceInfo.setAttribute("ChangeInTotalAmount", dChangeInTotal);
      }
    }
    
    if(template !=null ){
    	
    	YFCElement eReturnOrdersTemplate = template.getChildElement("ReturnOrdersForExchange");
        if(eReturnOrdersTemplate != null )
        {  	
        	// The wrapper is appended whenever the template asks for it, even when there is no
        	// return order to put inside.
        	YFCElement eReturnOrders = root.getOwnerDocument().createElement("ReturnOrdersForExchange"); 
        	YFCElement eReturnOrderTemplate = eReturnOrdersTemplate.getChildElement("ReturnOrderForExchange");
        	if (isExchangeOrder() && !YFCCommon.isVoid(getReturnOrderForExchange()) && eReturnOrderTemplate != null)
        		appendOrderDetails(getReturnOrderForExchange(),eReturnOrderTemplate,eReturnOrders,"ReturnOrderForExchange"); 		        				
        			
        	root.appendChild(eReturnOrders);
        }
        
        YFCElement eExchangeOrdersTemplate = template.getChildElement("ExchangeOrders");
        if(eExchangeOrdersTemplate != null )
        {  	
        	// As above, an empty ExchangeOrders element is still appended for non-return orders.
        	YFCElement eExchangeOrders = root.getOwnerDocument().createElement("ExchangeOrders"); 
        	YFCElement eExchangeOrderTemplate = eExchangeOrdersTemplate.getChildElement("ExchangeOrder");
        	if (isReturn() && eExchangeOrderTemplate != null && !YFCCommon.isVoid(getExchangeOrder()))
        		appendOrderDetails(getExchangeOrder(),eExchangeOrderTemplate,eExchangeOrders,"ExchangeOrder");        					
        	root.appendChild(eExchangeOrders);
        }
    }
   
    cat.beginTimer("massagePriceInfoForFormatting");
    massagePriceInfoForFormatting(root);
    cat.endTimer("massagePriceInfoForFormatting");
    
    if(template != null && template.hasAttribute("Role"))
    {
      root.setAttribute("Role", getRole());
    }
    
    if(template != null && template.getChildElement("Customer") != null)
    {
      YFCElement customerTemplate = template.getChildElement("Customer");
      YFS_Customer oCustomer = getCustomer();
      if(oCustomer != null)
      {
        YFCElement customerXML = oCustomer.getXML(root.getOwnerDocument(), customerTemplate);
        root.appendChild(customerXML);
      }
    }
    handleCurrentUserOrderApprovalDetails(oEnv, root, template);

    //Get shipnode XML
    
    if(template != null ){
    	YFCElement shipNodeTemplate = template.getChildElement("ShipNode");
    	String shipNodeKey = getShip_Node();
    	// The ship node is added only when the order has a ship node, along with an environment
    	// and a document.
    	if (shipNodeTemplate != null && shipNodeKey !=null && oEnv != null && doc != null){
    		YFCElement shipNodeXML = getShipNodeXML(oEnv, doc, shipNodeTemplate, shipNodeKey);
    		if(shipNodeXML != null)
    			root.appendChild(shipNodeXML);
    	}    	
    }
	appendReturnPaymentProcessingFlags(root, template);
    List<YFS_Order_Transaction_Info> oTranInfoList = null;
    
    //Approver and violation lists are built from the transaction info
    if(template != null && (template.getChildElement("TransactionApproverList")!= null ||
    						template.getChildElement("NonApprovalTransactionViolationList")!= null))
    {
    	// Cached transaction info is merged into the list before violations are read, so approvers
    	// and violations include cached entries.
    	oTranInfoList = getTransactionInfoList();
    	addCachedTranInfoToList(oTranInfoList);
    	appendViolationsFromTranInfo(oEnv, doc, root, template, oTranInfoList,null);
    }
    if(null == template || template.hasAttribute("CustomerDOB"))
    {
	// CustomerDOB is omitted, not written empty, when the order has none.
	if (null != getCustomer_DOB())
	{
		root.setAttribute("CustomerDOB", getCustomer_DOB());
    	}
    }
    if(template != null && template.getChildElement("AdditionalLinePriceSummary") != null){
    	appendLinePriceSummary(oEnv,doc,root,template,getOrderLineList());
    }
	getModifiedOrderLinesXML(root, template);
	// The timer stops here, so the old order import and the steps after it are not timed.
	cat.endTimer("oOrderHeader:massageStandardGetXML");
	// The previous order XML is imported into the output document when one is held.
	if(getOldOrderXML() != null){
		root.importNode(getOldOrderXML().getDocumentElement());
	}
    getTransactionListXML(root, template);
    appendAddedNDeletedAwards(root, template);
    appendChildOrderHierarchy(root, template);
    return root;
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

/**
 * Synchronizes the given list with the violation cache
 * for violations of this order.
 */
private void addCachedTranInfoToList(List<YFS_Order_Transaction_Info> oTranInfoList)
{
  cat.beginTimer("addCachedTranInfoToList");
  try
  {
   
    // The list is changed in place.
    List<YFS_Transaction_Violation> oViolationList = 
        YSCViolationManager.getCachedViolations(getContext(), false);
    
    if(oViolationList!=null)
    {
      if(cat.isDebugEnabled())
        cat.debug("Checking " + oViolationList.size() + "Violations from the cache for output.");
      
      for(YFS_Transaction_Violation tv : oViolationList)
      {
        YSCViolationCompletion.printObjectInstanceInfo(tv);
        if(tv.getTransaction_Info() == null)
          continue;
        
        if(YFCCommon.equals(
            tv.getTransaction_Info().getAttrForXMLName("OrderHeaderKey"),this.getOrder_Header_Key()))
        {
          
          if(cat.isDebugEnabled())
            cat.debug("Violation's OrderHeaderKey ," + this.getOrder_Header_Key() +
                ", matches. Syncing or adding TranscationInfo record to List.");
          
          // A matching cached violation's transaction info is added only when syncList does not
          // report it as already present in the list.
          if(!YSCViolationManager.syncList(oTranInfoList, tv.getTransaction_Info()))
            oTranInfoList.add((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info());
        }
      }
    }
    
    HashMap<String, YFS_Transaction_Violation> oRefreshedViolations = 
        YSCViolationManager.getRefreshedViolations(getContext(), false);
    if(oRefreshedViolations!=null)
    {
      Iterator<Map.Entry<String, YFS_Transaction_Violation>> iter =
          oRefreshedViolations.entrySet().iterator();
      
      while(iter.hasNext())
      {
        Map.Entry<String, YFS_Transaction_Violation> entry = iter.next();
        
        if(entry.getValue().getTransaction_Info() == null)
          continue;
        
        if(YFCCommon.equals(
            entry.getValue().getTransaction_Info().getAttrForXMLName("OrderHeaderKey"),this.getOrder_Header_Key()))
        {
          if(cat.isDebugEnabled())
            cat.debug("Refreshed Violation's OrderHeaderKey ," + this.getOrder_Header_Key() +
                ", matches. Syncing TranscationInfo record to List.");
          
          // Refreshed violations only sync entries already in the list. They are never added.
          YSCViolationManager.syncList(oTranInfoList, entry.getValue().getTransaction_Info());
        }
      }
    }
    
    HashMap<String, YFS_Transaction_Violation> oDeletedViolations = 
        YSCViolationManager.getDeletedViolations(getContext(), false);
    if(oDeletedViolations!=null)
    {
      Iterator<Map.Entry<String, YFS_Transaction_Violation>> iter =
          oDeletedViolations.entrySet().iterator();
      
      while(iter.hasNext())
      {
        Map.Entry<String, YFS_Transaction_Violation> entry = iter.next();
        
        if(entry.getValue().getTransaction_Info() == null)
          continue;
        
        if(YFCCommon.equals(
            entry.getValue().getTransaction_Info().getAttrForXMLName("OrderHeaderKey"),this.getOrder_Header_Key()))
        {
          if(cat.isDebugEnabled())
            cat.debug("Deleted Violation's OrderHeaderKey ," + this.getOrder_Header_Key() +
                ", matches. Syncing TranscationInfo record to List.");
          
          // Deleted violations likewise only sync existing entries. Nothing is added or removed
          // here.
          YSCViolationManager.syncList(oTranInfoList, entry.getValue().getTransaction_Info());
        }          
      }
    }
  }
  finally
  {
    cat.endTimer("addCachedTranInfoToList");
  }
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
 * Reads the transaction infos stored for this order by its primary key.
 */
private List<YFS_Order_Transaction_Info> getTransactionInfoList() {
     cat.beginTimer("getTransactionInfoList");
     try {
       PLTQueryBuilder query = new PLTQueryBuilder(
           YFS_Order_Transaction_InfoDBHome.getInstance());
    
       query.appendString(
           YFS_Order_Transaction_InfoDBHome.getInstance().getColumnName("OrderHeaderKey"), 
           "=", this.getPrimaryKey());
    
       // The filter is built against the order transaction info home but run through the
       // transaction info home. At most 500 rows are returned, and more are not fetched.
       query.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());
    
       List<YFS_Order_Transaction_Info>  ret = YFS_Transaction_InfoDBHome.getInstance()
       .listWithWhere(getDBContext(), query, 500);
    
       return(ret);
         
     } finally  {
       cat.endTimer("getTransactionInfoList");
     }
  }

  /**
	 * Appends the added and removed promotion awards to root,
	 * as requested by the template.
	 */
  	private void appendAddedNDeletedAwards(YFCElement root, YFCElement template) {
		cat.beginTimer("YFS_Order_Header.appendAddedNDeletedAwards");
		if (cat.isDebugEnabled()) {
			cat.debug("orderheader.getchangexml : ");
			cat.debug(this.getChangeXML());
		}

		// A null template writes both sections in full, with TotalNumberOfRecords. With a
		// template, only the sections it names are written.
		if (template == null || template.getChildElement("AddedAwards") !=null) {
			// When template is non-null, the enclosing check guarantees the AddedAwards child
			// exists. The Award child may still be null.
			YFCElement addedAwardTemplate = template == null ? null : template.getChildElement("AddedAwards").getChildElement("Award");
			YFCElement addedAwards = root.createChild("AddedAwards");
			root.appendChild(addedAwards);

			// With no added award list, an empty AddedAwards element is left without
			// TotalNumberOfRecords.
			if (this.getAddedAwardList() != null) {
				List<YFS_Promotion_Award> awardList = this.getAddedAwardList();
				if (template == null  || template.getChildElement("AddedAwards").hasAttribute("TotalNumberOfRecords")) {
					addedAwards.setAttribute("TotalNumberOfRecords", awardList.size());
				}

				for (YFS_Promotion_Award oAward : awardList) {		
					YFCElement eAward = oAward.getXML(root.getOwnerDocument(), addedAwardTemplate, "Award");
					addedAwards.appendChild(eAward);
				}
			}
		}

		if (template == null || template.getChildElement("RemovedAwards") !=null) {
			// When template is non-null, the enclosing check guarantees the RemovedAwards child
			// exists. The Award child may still be null.
			YFCElement removedAwardTemplate = template == null ? null : template.getChildElement("RemovedAwards").getChildElement("Award");
			YFCElement removedAwards = root.createChild("RemovedAwards");
			root.appendChild(removedAwards);

			// With no removed award list, an empty RemovedAwards element is left without
			// TotalNumberOfRecords.
			if (this.getRemovedAwardList() != null) {
				List<YFS_Promotion_Award> awardList = this.getRemovedAwardList();
				if (template == null ||  template.getChildElement("RemovedAwards").hasAttribute("TotalNumberOfRecords")) {
					removedAwards.setAttribute("TotalNumberOfRecords", awardList.size());
				}

				for (YFS_Promotion_Award oAward : awardList) {		

					YFCElement eAward = oAward.getXML(root.getOwnerDocument(), removedAwardTemplate, "Award");
					removedAwards.appendChild(eAward);
				}
			}
		}

		cat.endTimer("YFS_Order_Header.appendAddedNDeletedAwards");
	}


	/*
	 * Builds XML for the Order approval details for the current user for this Order,
	 * and for the details of the predecessor approvals.
	 */
	private void handleCurrentUserOrderApprovalDetails(
		YFSContext oEnv,
		YFCElement root,
		YFCElement template) {
	  cat.beginTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");

		YFCElement currUserOrdApprDtlsTemplate =
			template.getChildElement("CurrentUserOrderApprovalDetails");

		if (currUserOrdApprDtlsTemplate != null) {
			Map<String, YFS_Order_Approval> currentOrderApprovals =
				new HashMap<String, YFS_Order_Approval>();

			// This section must run before the predecessor section, because
			// getCurrentUserOrderApprovalDetails fills currentOrderApprovals and the predecessor
			// lookup reads only that map. If the current template or its OrderApprovalDetail child
			// is missing, the map stays empty and PredecessorOrderApprovalDetails comes out with
			// no detail rows.
			YFCElement currUserOrdApprDtlsElem =
				root.getChildElement("CurrentUserOrderApprovalDetails", true);

			YFCElement currOrdApprDtlTemplate =
				currUserOrdApprDtlsTemplate.getChildElement("CurrentOrderApprovalDetails");

			if (currOrdApprDtlTemplate != null) {
				YFCElement currOrdApprDtlsElem =
					currUserOrdApprDtlsElem.getChildElement("CurrentOrderApprovalDetails", true);

				YFCElement ordApprDtlTemplate = currOrdApprDtlTemplate.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();

				// Without a detail template the list stays empty, so TotalNumberOfRecords below
				// reports 0 rather than being left out.
				if (ordApprDtlTemplate != null) {
					ordApprDtlList =
						getCurrentUserOrderApprovalDetails(oEnv, currentOrderApprovals);

					for (YFS_Order_Approval_Detail ordApprDtl: ordApprDtlList) {
						YFCElement ordApprDtlXML =
							ordApprDtl.getXML(root.getOwnerDocument(), ordApprDtlTemplate);

						currOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}

				// TotalNumberOfRecords counts the rows appended above, and is written only when
				// the template names it.
				if (currOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords")) {
					currOrdApprDtlsElem.setAttribute("TotalNumberOfRecords", ordApprDtlList.size());
				}
			}

			YFCElement predOrdApprDtlTemplate =
				currUserOrdApprDtlsTemplate.getChildElement("PredecessorOrderApprovalDetails");

			if (predOrdApprDtlTemplate != null) {
				YFCElement predOrdApprDtlsElem =
					currUserOrdApprDtlsElem.getChildElement("PredecessorOrderApprovalDetails", true);

				YFCElement ordApprDtlTemplate = predOrdApprDtlTemplate.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();

				if (ordApprDtlTemplate != null) {
					ordApprDtlList =
						getPredecessorUserOrderApprovalDetails(currentOrderApprovals);

					for (YFS_Order_Approval_Detail ordApprDtl: ordApprDtlList) {
						YFCElement ordApprDtlXML =
							ordApprDtl.getXML(root.getOwnerDocument(), ordApprDtlTemplate);

						predOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}

				if (predOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords")) {
					predOrdApprDtlsElem.setAttribute("TotalNumberOfRecords", ordApprDtlList.size());
				}
			}
		}

	  cat.endTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");
	}

	/**
	 * A predecessor shared by several current approvals contributes its details once, because its
	 * key is tracked in the set. An empty map gives an empty list.
	 */
	private List<YFS_Order_Approval_Detail> getPredecessorUserOrderApprovalDetails(
		Map<String, YFS_Order_Approval> currentOrderApprovals) {
					
		List<YFS_Order_Approval_Detail> orderApprovalDetailList =
			new ArrayList<YFS_Order_Approval_Detail>();

		Set<String> predecessors = new HashSet<String>();

		for (String sOrderApprovalKey : currentOrderApprovals.keySet()) {
			YFS_Order_Approval currentOrderApproval = currentOrderApprovals.get(sOrderApprovalKey);

			for (YFS_Order_Approval predOrdAppr : currentOrderApproval.getPredecessorOrderApprovals()) {
				if (! predecessors.contains(predOrdAppr.getOrder_Approval_Key())) {
					predecessors.add(predOrdAppr.getOrder_Approval_Key());

					List<YFS_Order_Approval_Detail> ordApprDetails =
						predOrdAppr.getOrderApprovalDetailList();

					orderApprovalDetailList.addAll(ordApprDetails);
				}
			}
		}

		return orderApprovalDetailList;
	}

	/**
	 * Returns the details the approver user may act on, and as a side effect records each matching
	 * approval in ordApprMap by key. The caller relies on that map afterwards. When ApproverUserID
	 * is void, the list is empty and the map is left untouched.
	 */
	private List<YFS_Order_Approval_Detail> getCurrentUserOrderApprovalDetails(
		YFSContext oEnv,
		Map<String, YFS_Order_Approval> ordApprMap) {

		String sApproverUserID = (String)getAttribute("ApproverUserID");

		List<YFS_Order_Approval_Detail> orderApprovalDetailList =
			new ArrayList<YFS_Order_Approval_Detail>();

		if (! YFCObject.isVoid(sApproverUserID)) {
			for (Object o: getCurrentOrderApprovalList()) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) o;

				// Skipping keys already in the map means an approval's details are added once,
				// even if the caller passes a map that already holds it.
				if (! ordApprMap.containsKey(orderApproval.getOrder_Approval_Key())
				&&  orderApproval.canUserApprove(sApproverUserID)) {
					ordApprMap.put(orderApproval.getOrder_Approval_Key(), orderApproval);
					
					List<YFS_Order_Approval_Detail> ordApprDtls =
						orderApproval.getOrderApprovalDetailList();

					orderApprovalDetailList.addAll(ordApprDtls);
				}
			}

			for (Object o: getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail)o;
				YFS_Order_Approval orderApproval = ordApprDtl.getOrder_Approval();

				// Order Approval Detail records that do not have a corresponding
				//    Order Approval should also be fetched
				if (orderApproval == null &&
						(YFCObject.equals(sApproverUserID, getEntered_By())  ||
						 YFCObject.equals(sApproverUserID, OMPApprovalUtils.getDelegate(oEnv, getEntered_By(), this)))) {
					orderApprovalDetailList.add(ordApprDtl);
				}
			}
		}

		return orderApprovalDetailList;
	}

	private void appendOldXML(
		YFCElement root,
		YFCElement template
	) {
		// Only the attributes named on the template's Old element are written. The old value is
		// preferred, and the current value is used when no old value is held, so unchanged
		// attributes still appear. The Old element is created even when it ends up with no
		// attributes.
		if ( template != null && template.getChildElement("Old") != null ) {
			YFCElement eOld = root.createChild("Old");
			Map templAttr = template.getChildElement("Old").getAttributes();
			Map colAttributes = new HashMap();
			String sAttributeName; Iterator itr = templAttr.keySet().iterator();
			while ( itr.hasNext() ) {
				sAttributeName = (String)itr.next();
				if ( this.getOldValue(sAttributeName) != null) {
					colAttributes.put(sAttributeName, this.getOldValue(sAttributeName) );
				}
				else {
					colAttributes.put(sAttributeName, this.getValue(sAttributeName) );
				}
			}

			if ( colAttributes.size() > 0 ) {
				eOld.setAttributes(colAttributes);
			}
		}
	}
	
	private void appendOrderDetails(YFS_Order_Header oOrder, YFCElement template, YFCElement appendNode, String sNodeName){
	  YFCElement orderElement = oOrder.getXML(appendNode.getOwnerDocument(), template, sNodeName);
	  appendNode.appendChild(orderElement);
	}

    /**
     * oHeaderPriceSummaryInEntCurrency must be populated before this runs whenever the template
     * asks for any of these three elements, since every writer below reads it directly.
     */
    private void appendPriceInEnterpriseCurrency( YFSContext oEnv, YFCElement template, YFCElement root )
    {
        if(template.getChildElement("PriceInfoInEnterpriseCurrency") != null)
            appendPriceInfoInEntCurrency(oEnv, root);

        if(template.getChildElement("OverallTotalsInEnterpriseCurrency") != null)
            appendOverallTotalsInEntCurrency(oEnv, root);

        if(template.getChildElement("RemainingTotalsInEnterpriseCurrency") != null)
            appendRemainingTotalsInEntCurrency(oEnv, root);
    }

    private void appendPriceInfoInEntCurrency( YFSContext oEnv, YFCElement root )
    {
        YFCElement priceElement = root.getOwnerDocument().createElement("PriceInfoInEnterpriseCurrency");
        priceElement.setAttribute("Currency", getCurrency());
        priceElement.setAttribute("EnterpriseCurrency", getEnterprise_Currency());
        priceElement.setAttribute("ReportingConversionDate", oHeaderPriceSummaryInEntCurrency.ReportingConversionDate);
        // The conversion rate is formatted as it stands. The amounts below are first passed
        // through roundOff and then formatted for the caller's locale.
        priceElement.setAttribute("ReportingConversionRate", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),oHeaderPriceSummaryInEntCurrency.dReportingConversionRate));
		priceElement.setAttribute("TotalAmount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dTotalAmount)));
        root.appendChild(priceElement);

    }

    private void appendOverallTotalsInEntCurrency( YFSContext oEnv, YFCElement root )
    {
        YFCElement priceElement = root.getOwnerDocument().createElement("OverallTotalsInEnterpriseCurrency");
		priceElement.setAttribute("HdrDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrDiscount)));
        priceElement.setAttribute("HdrCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrCharges)));
        priceElement.setAttribute("HdrTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrTax)));
        priceElement.setAttribute("HdrTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrTotal)));
        priceElement.setAttribute("GrandDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandDiscount)));
        priceElement.setAttribute("GrandCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandCharges)));
        priceElement.setAttribute("GrandTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandTax)));
        priceElement.setAttribute("GrandTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandTotal)));
        priceElement.setAttribute("LineSubTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallLineSubTotal)));
        root.appendChild(priceElement);

    }

    private void appendRemainingTotalsInEntCurrency( YFSContext oEnv, YFCElement root )
    {
        YFCElement priceElement = root.getOwnerDocument().createElement("RemainingTotalsInEnterpriseCurrency");
		priceElement.setAttribute("HdrDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrDiscount)));
        priceElement.setAttribute("HdrCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrCharges)));
        priceElement.setAttribute("HdrTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrTax)));
        priceElement.setAttribute("HdrTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrTotal)));
        priceElement.setAttribute("GrandDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandDiscount)));
        priceElement.setAttribute("GrandCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandCharges)));
        priceElement.setAttribute("GrandTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandTax)));
        priceElement.setAttribute("GrandTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandTotal)));
        priceElement.setAttribute("LineSubTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingLineSubTotal)));
        root.appendChild(priceElement);
    }


	
	/**
	 * The count uses getElementsByTagName, so AdditionalAddress elements at any depth under
	 * AdditionalAddresses are included. The attribute is only written when eTemplate names it.
	 */
	private void setNoOfAdditionalAddresses(YFCElement orderNode, YFCElement eTemplate) {
		YFCElement oAdditionalAddresses = orderNode.getChildElement("AdditionalAddresses");

		if ( oAdditionalAddresses != null ) {
			if ( eTemplate.hasAttribute("NumberOfAdditionalAddresses") ) {
				int len = oAdditionalAddresses.getElementsByTagName("AdditionalAddress").getLength();
				oAdditionalAddresses.setAttribute("NumberOfAdditionalAddresses", len);
			}
		}
	}
	
	// Moves the children of each ReferenceList up into its References element, then removes the lists
	private void transformReferenceForGetXML(YFCElement root, YFCElement template){
		YFCNodeList refRoot = root.getElementsByTagName("References");
		for(int i = 0; i<refRoot.getLength(); i++) {
			YFCElement ele = (YFCElement) refRoot.item(i);
			// getElementsByTagName matches ReferenceList at any depth under this References
			// element, not only direct children.
			YFCNodeList eTemp = ele.getElementsByTagName("ReferenceList");
			for(int k = 0; k<eTemp.getLength(); k++){
				YFCElement obj =(YFCElement) eTemp.item(k);
				if(null!=obj){
				YFCNodeList refChild = obj.getChildNodes();
				for(int  j= 0; j<refChild.getLength(); j++){
					YFCElement eRef = (YFCElement) refChild.item(j);
					// cloneNode(false) copies each child element with its attributes but without
					// its own children. The copies are appended to the enclosing References
					// element before the ReferenceList nodes are removed.
					ele.appendChild(eRef.cloneNode(false));
				}
			}
				
			}
			removeList(ele, eTemp);
			
		}
	}
	
	private void appendScacAndService(YFSContext oEnv, YFCElement root, YFCElement template) {
		String sScac = getScac();
		String sServiceName = getCarrier_Service_Code();
		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(oEnv, sScac, sServiceName);
		if(null != obj) {
			// A null template means every ScacAndService attribute is written.
			if ((null == template) || template.hasAttribute("ScacAndServiceKey")) {
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
		    }
			if ((null == template) || template.hasAttribute("ScacAndService")) {
				root.setAttribute("ScacAndService", obj.getScac_And_Service());
		    }
			if ((null == template) || template.hasAttribute("ScacAndServiceDesc")) {
				root.setAttribute("ScacAndServiceDesc", obj.getScac_And_Service_Desc());
		    }
		}
		else {
			// When no SCAC-and-service record matches, the same attributes are still written as
			// empty strings, so the output shape does not depend on the lookup.
			if ((null == template) || template.hasAttribute("ScacAndServiceKey")) {
				root.setAttribute("ScacAndServiceKey", "");
		    }
			if ((null == template) || template.hasAttribute("ScacAndService")) {
				root.setAttribute("ScacAndService", "");
		    }
			if ((null == template) || template.hasAttribute("ScacAndServiceDesc")) {
				root.setAttribute("ScacAndServiceDesc", "");
		    }
		}
	}

	/**
	 * External orders are left alone. For other orders, an existing ChargeTransactionDetails
	 * element is modified in place; none is created when it is absent.
	 */
	private void appendChargeTransactionDetails(YFSContext oEnv, YFCElement root, YFCElement templateChargeTransactions){
		if(isExternalOrder())
            return;
        YFCElement chargeTransactionsNode = root.getChildElement("ChargeTransactionDetails");
        if(chargeTransactionsNode!=null){
			YFSRequestCollection obj = new YFSRequestCollection();
            obj.modifyChargeTransactionDetailsElement(oEnv, this, chargeTransactionsNode, templateChargeTransactions);
        }
	}

	/**
	 * OrderStatuses is always appended, and it is empty when colHeaderStatus is null. The process
	 * type is resolved once, outside the loop, and is used for every status description.
	 */
	private void appendOrderStatusNodes(YFSContext oEnv, YFCElement root, YFCElement oTemplateOrderLineStatus) {
		cat.beginTimer("appendOrderStatusNodes");
		YFCElement eStatuses = root.getOwnerDocument().createElement("OrderStatuses");
		if ( colHeaderStatus != null ) {
			String sProcessType = this.getFulfillmentProcessType( oEnv );
			for (int x=0; x<colHeaderStatus.size(); x++) {
				YFS_Order_Release_Status oOrdLineStat = null;
				YFCElement tmpNode = null;

				oOrdLineStat = (YFS_Order_Release_Status)colHeaderStatus.get(x);
				tmpNode = oOrdLineStat.getXML(root.getOwnerDocument(), oTemplateOrderLineStatus);
				// StatusDescription is added when there is no template or when the template names
				// it.
				if((oTemplateOrderLineStatus == null) || (oTemplateOrderLineStatus.hasAttribute("StatusDescription"))) {				
					StringHolder sStatus = new StringHolder();
					sStatus.value = oOrdLineStat.getStatus();
					StringHolder sStatusDesc = new StringHolder();
					YFSBusinessCommon.getStatusDescFromStatus(oEnv, sStatus.value, sProcessType, sStatusDesc);
					tmpNode.setAttribute("StatusDescription", sStatusDesc.value);
				}
				
				eStatuses.appendChild(tmpNode);
			}
		}

		root.appendChild(eStatuses);
		cat.endTimer("appendOrderStatusNodes");
	}

	/**
	 * Returns an empty string when there is no status collection or no header status. Otherwise it
	 * returns the description of the maximum status, or its partial form when getMinMaxStatus sets
	 * a prefix.
	 */
	public String getOverallDerivedOrderStatus() {
		if ( getStatusCollection() != null && colHeaderStatus.size() > 0 ) {
			StringHolder sStatusPreFix = new StringHolder();
			StringHolder sMinStatus = new StringHolder();
			StringHolder sMaxStatus = new StringHolder();
			
			//Get Min-Max Statuses
			this.getMinMaxStatus(sMinStatus, sMaxStatus, sStatusPreFix);
			String sProcessType = getFulfillmentProcessType( getContext() );
			StringHolder sMaxStatusDesc = new StringHolder();
			YFSBusinessCommon.getStatusDescFromStatus(getContext(), sMaxStatus.value, sProcessType, sMaxStatusDesc);
			StringHolder sMinStatusDesc = new StringHolder(); 
			YFSBusinessCommon.getStatusDescFromStatus(getContext(), sMinStatus.value, sProcessType, sMinStatusDesc);			
			String sStatus = sMaxStatusDesc.value;
			
			//If a status prefix is set, the partial form of the max status is returned
			if ( !YFCCommon.isVoid(sStatusPreFix.value) ) {
				sStatus = YFSBusinessCommon.getPartialStatus(getContext(), sMaxStatusDesc);
			}
			return sStatus;
		}
		else {
			return "";
		}
	}


    /**
     * Writes status attributes, filtered by template, where null means all; without status rows
     * and without the draft flag nothing is written.
     */
    private void appendOrderStatus(YFSContext oEnv, YFCElement template,
            YFCElement root) {
        cat.beginTimer("appendOrderStatus");

        // Resolved once and used for both the min and max descriptions.
        String sProcessType = getFulfillmentProcessType(oEnv);
        if (colHeaderStatus != null && colHeaderStatus.size() > 0) {
            StringHolder sStatusPreFix = new StringHolder();
            StringHolder sMinStatus = new StringHolder();
            StringHolder sMaxStatus = new StringHolder();

            getMinMaxStatus(sMinStatus, sMaxStatus, sStatusPreFix);
            StringHolder sMaxStatusDesc = new StringHolder();
            YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMaxStatus.value,
                    sProcessType, sMaxStatusDesc);
            StringHolder sMinStatusDesc = new StringHolder();
            YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMinStatus.value,
                    sProcessType, sMinStatusDesc);

            if (template == null || template.hasAttribute("Status")) {
                String sStatus = sMaxStatusDesc.value;
                // With the prefix set, Status carries the partial form of the max description, and
                // MultipleStatusesExist below follows the same test.
                if (!YFCCommon.isVoid(sStatusPreFix.value)) {
                    sStatus = YFSBusinessCommon.getPartialStatus(oEnv,
                            sMaxStatusDesc);
                }
                root.setAttribute("Status", sStatus);
            }
            if (template == null || template.hasAttribute("MultipleStatusesExist")) {
                if (!YFCCommon.isVoid(sStatusPreFix.value)) {
                    root.setAttribute("MultipleStatusesExist", "Y");
                } else {
                    root.setAttribute("MultipleStatusesExist", "N");
                }
            }
            if (template == null || template.hasAttribute("MaxOrderStatus"))
                root.setAttribute("MaxOrderStatus", sMaxStatus.value);
            if (template == null || template.hasAttribute("MaxOrderStatusDesc"))
                root.setAttribute("MaxOrderStatusDesc", sMaxStatusDesc.value);
            if (template == null || template.hasAttribute("MinOrderStatus"))
                root.setAttribute("MinOrderStatus", sMinStatus.value);
            if (template == null || template.hasAttribute("MinOrderStatusDesc"))
                root.setAttribute("MinOrderStatusDesc", sMinStatusDesc.value);
        }

        else if (YFCUtils.equals(getDraft_Order_Flag(), "Y")) {
            // A draft order without status rows is reported as status 1000 for both min and max,
            // with one description.
            StringHolder sStatusDesc = new StringHolder();
            YFSBusinessCommon.getStatusDescFromStatus(oEnv, "1000",
                    sProcessType, sStatusDesc);
            if (template == null || template.hasAttribute("Status")) {
                root.setAttribute("Status", sStatusDesc.value);
            }
            if (template == null || template.hasAttribute("MaxOrderStatus")) {
                root.setAttribute("MaxOrderStatus", "1000");
            }
            if (template == null
                    || template.hasAttribute("MaxOrderStatusDesc")) {
                root.setAttribute("MaxOrderStatusDesc", sStatusDesc.value);
            }
            if (template == null || template.hasAttribute("MinOrderStatus")) {
                root.setAttribute("MinOrderStatus", "1000");
            }
            if (template == null
                    || template.hasAttribute("MinOrderStatusDesc")) {
                root.setAttribute("MinOrderStatusDesc", sStatusDesc.value);
            }
        }
        cat.endTimer("appendOrderStatus");

    }

    /**
     * Folds every row of colHeaderStatus into one min status, one max status and a "Partially "
     * prefix; rows with status 1400 or 9100 are ignored, and rows starting with 9000 count only as
     * cancelled.
     */
    private void getMinMaxStatus(StringHolder sMinStatus,
            StringHolder sMaxStatus, StringHolder sStatusPreFix) {
        cat.beginTimer("getMinMaxStatus");

        // "0" and "99999999999" are sentinels that any counted status replaces; they are cleared
        // or copied at the end, so callers never see them.
        sStatusPreFix.value = " ";
        sMaxStatus.value = "0";
        sMinStatus.value = "99999999999";

        StringHolder sCancelledStatus = new StringHolder();
        // The baseline "9000" is reported when every cancelled status compares no higher than it.
        sCancelledStatus.value = "9000";

        if (colHeaderStatus != null) {
            List aOrderSts = colHeaderStatus;
            if (aOrderSts.size() > 0) {
                String sInitialStatus = "";
                boolean bCancelledOrder = false;
                boolean bOtherThanCancelledOrder = false;
                YFS_Order_Release_Status oOrdStat = null;
                for (int i = 0; i < aOrderSts.size(); i++) {
                    oOrdStat = (YFS_Order_Release_Status) aOrderSts.get(i);
                    // Status 1400 is skipped entirely, so it neither sets the flags nor affects
                    // min, max or the prefix.
                    if (!YFCUtils.equals(oOrdStat.getStatus(), "1400")) {
                        // Checking for cancelled Order.
                        if (oOrdStat.getStatus().startsWith("9000")) {
                            // Cancelled rows never set the prefix or touch min or max; only the
                            // highest of them is kept, starting from "9000", and it is used only
                            // when nothing else was counted.
                            bCancelledOrder = true;
                            if (YFCUtils.compareStrings(oOrdStat.getStatus(),
                                    sCancelledStatus.value) > 0) {
                                sCancelledStatus.value = oOrdStat.getStatus();
                            }
                        } else {
                            // 9100 is excluded the same way, so it cannot make an order look
                            // partial or set the initial status.
                            if (!YFCUtils.equals(oOrdStat.getStatus(), "9100")) {

                                // The prefix compares every counted status with the first one
                                // seen. For example 3200, 3200 leaves it unset, while 3200, 3350
                                // sets "Partially ".
                                if (!bOtherThanCancelledOrder) {
                                    sInitialStatus = oOrdStat.getStatus();
                                }
                                bOtherThanCancelledOrder = true;
                                if (!YFCUtils.equals(oOrdStat.getStatus(),
                                        sInitialStatus)) {
                                    sStatusPreFix.value = "Partially ";
                                }

                                // 3700.01 and 3700.02 outrank 3700.7777 for the maximum whichever
                                // order they arrive in: a higher 3700.7777 cannot displace them,
                                // and a lower 3700.01 or 3700.02 does displace 3700.7777.
                                if (YFCUtils.compareStrings(
                                        oOrdStat.getStatus(), sMaxStatus.value) > 0) {
                                    if (oOrdStat.getStatus().startsWith(
                                            "3700.7777")
                                            && (sMaxStatus.value
                                                    .startsWith("3700.01") || sMaxStatus.value
                                                    .startsWith("3700.02"))) {
                                        ;// 3700.01 & 3700.02 are kept
                                         // over 3700.7777
                                    } else {
                                        sMaxStatus.value = oOrdStat.getStatus();
                                    }
                                } else {
                                    if ((oOrdStat.getStatus()
                                            .startsWith("3700.01") || oOrdStat
                                            .getStatus().startsWith("3700.02"))
                                            && sMaxStatus.value
                                                    .startsWith("3700.7777")) {
                                        sMaxStatus.value = oOrdStat.getStatus();
                                    }
                                }
                                // For the minimum the rule is reversed: 3700.7777 outranks 3700.01
                                // and 3700.02, so a current 3700.7777 minimum survives them and
                                // replaces them when it arrives later.
                                if (YFCUtils.compareStrings(
                                        oOrdStat.getStatus(), sMinStatus.value) < 0) {
                                    if ((oOrdStat.getStatus().startsWith(
                                            "3700.01") || oOrdStat.getStatus()
                                            .startsWith("3700.02"))
                                            && sMinStatus.value
                                                    .startsWith("3700.7777")) {
                                        ;// 3700.7777 is kept over
                                         // 3700.01 & 3700.02
                                    } else {
                                        sMinStatus.value = oOrdStat.getStatus();
                                    }
                                } else {
                                    if (oOrdStat.getStatus().startsWith(
                                            "3700.7777")
                                            && (sMinStatus.value
                                                    .startsWith("3700.01") || sMinStatus.value
                                                    .startsWith("3700.02"))) {
                                        sMinStatus.value = oOrdStat.getStatus();
                                    }
                                }
                            }
                        }
                    }
                }

                // For example 3700 plus 9000 gives max 3700 with no prefix, while 9000 alone gives
                // max 9000 and, through the next step, min 9000.
                if (bCancelledOrder && !bOtherThanCancelledOrder) {
                    sMaxStatus.value = sCancelledStatus.value;
                }
                // When only cancelled, 1400 or 9100 rows exist, min is still the sentinel and
                // takes the max. If nothing was counted at all, that copies "0", which the steps
                // below turn into an empty string.
                if (YFCUtils.equals(sMinStatus.value, "99999999999"))
                    sMinStatus.value = sMaxStatus.value;
            }
        }
        // "0" means no status was counted; it becomes empty rather than a status code.
        if (YFCUtils.equals(sMaxStatus.value, "0"))
            sMaxStatus.value = "";
        if (YFCUtils.equals(sMinStatus.value, "0"))
            sMinStatus.value = "";
        cat.endTimer("getMinMaxStatus");
    }

    /**
     * Syncs the actual dates of the persisted order dates.
     * 
     * @param actualShipDate
     * @param actualDeliveryDate
     */
    @Override
    public void syncActualDatesforExistingRecords(YTimestamp actualShipDate,
            YTimestamp actualDeliveryDate) {
        List orderDates = this.getOrderDateList();
        Iterator i = orderDates.iterator();
        YFS_Order_Date oOrderDate = null;
        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();
            /*
             * If the date is still transient, please do not update
             */
            if (oOrderDate.getOrder_Date_Key() == null) {
                continue;
            }

            // MIN_SHIPMENT keeps the earliest actual date; a low timestamp marks it unset, so any
            // supplied date fills it.
            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                // The high timestamp means no actual ship date was supplied, so this date type is
                // left alone.
                if (!YFCCommon.equals(actualShipDate,
                        YTimestamp.getHighTimestamp())) {
                    if ((actualShipDate.lt(oOrderDate.getActual_Date(), false))
                            || ((YFCCommon.equals(oOrderDate.getActual_Date(),
                                    YTimestamp.getLowTimestamp())))) {
                        oOrderDate.setActual_Date(actualShipDate);
                    }
                }
            }

            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
                if (!YFCCommon.equals(actualShipDate,
                        YTimestamp.getHighTimestamp())) {
                    // MAX_SHIPMENT keeps the latest date; an equal date is written again.
                    if (!actualShipDate.lt(oOrderDate.getActual_Date(), false)) {
                        oOrderDate.setActual_Date(actualShipDate);
                    }
                }
            }

            // Same earliest-date rule as MIN_SHIPMENT, driven by the delivery date.
            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
                if (!YFCCommon.equals(actualDeliveryDate,
                        YTimestamp.getHighTimestamp())) {
                    if ((actualDeliveryDate.lt(oOrderDate.getActual_Date(),
                            false))
                            || ((YFCCommon.equals(oOrderDate.getActual_Date(),
                                    YTimestamp.getLowTimestamp())))) {
                        oOrderDate.setActual_Date(actualDeliveryDate);
                    }
                }
            }

            // Same latest-date rule as MAX_SHIPMENT, driven by the delivery date.
            if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
                if (!YFCCommon.equals(actualDeliveryDate,
                        YTimestamp.getHighTimestamp())) {
                    if (!actualDeliveryDate.lt(oOrderDate.getActual_Date(),
                            false)) {
                        oOrderDate.setActual_Date(actualDeliveryDate);
                    }
                }
            }
            // Every persisted row is updated, changed or not; date types not matched above keep
            // their values.
            oOrderDate.update();
        }

    }

    private void appendOverallTotalsNode(YFSContext oEnv, YFCElement root,
            YFCElement tmpOverallTotals) {
        // With no template, or a template element without attributes, every optional attribute is
        // written; otherwise only the ones named in it.
        boolean bIncludeAll = tmpOverallTotals == null
                || !tmpOverallTotals.hasAttributes();
        YFCElement priceElement;
        // The summary may be null, in which case every shipping figure below is written as 0.0.
        YFSHeaderPriceSummary oHeaderPrice = getHeaderPriceSummaryFromCache(oEnv);
        priceElement = root.getOwnerDocument().createElement("OverallTotals");
        // These nine attributes are written on every call, whatever the template asks for.
        priceElement.setAttribute("HdrDiscount", getDiscount());
        priceElement.setAttribute("HdrTax", getTax());
        priceElement.setAttribute("HdrCharges", getOtherChargesNoDiscount());
        priceElement.setAttribute("HdrTotal", getHeaderOnlyTotal());
        priceElement.setAttribute("GrandTax", getGrandTax());
        priceElement.setAttribute("GrandTotal", getTotal_Amount());
        priceElement.setAttribute("GrandCharges",
                getGrandOtherChargesNoDiscount());
        priceElement.setAttribute("GrandDiscount", getGrandDiscount());
        priceElement.setAttribute("LineSubTotal", getGrandLineSubTotal());
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("ManualDiscountPercentage")) {
            priceElement.setAttribute("ManualDiscountPercentage",
                    getManual_Discount_Percentage());
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("PercentProfitMargin")) {
            // A null margin leaves the attribute out rather than writing an empty value.
            if(getProfitMargin() != null)
            {
                priceElement.setAttribute("PercentProfitMargin",
                        getProfitMargin());
            }
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("HdrShippingCharges")) {
            priceElement
                    .setAttribute(
                            "HdrShippingCharges",
                            oHeaderPrice != null ? oHeaderPrice.dHdrShippingCharges
                                    : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("HdrShippingDiscount")) {
            priceElement.setAttribute("HdrShippingDiscount",
                    oHeaderPrice != null ? oHeaderPrice.dHdrShippingDiscount
                            : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("HdrShippingBaseCharge")) {
            priceElement.setAttribute("HdrShippingBaseCharge",
                    oHeaderPrice != null ? oHeaderPrice.dHdrShippingActualCharge
                            : 0.0D);
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("HdrShippingTotal")) {
            priceElement
                    .setAttribute(
                            "HdrShippingTotal",
                            oHeaderPrice != null ? oHeaderPrice.dHdrShippingTotal
                                    : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("GrandShippingCharges")) {
            priceElement
                    .setAttribute(
                            "GrandShippingCharges",
                            oHeaderPrice != null ? oHeaderPrice.dGrandShippingCharges
                                    : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("GrandShippingDiscount")) {
            priceElement.setAttribute("GrandShippingDiscount",
                    oHeaderPrice != null ? oHeaderPrice.dGrandShippingDiscount
                            : 0.0D);
        }
        if (bIncludeAll
                || tmpOverallTotals
                        .hasAttribute("GrandShippingBaseCharge")) {
            priceElement.setAttribute("GrandShippingBaseCharge",
                    oHeaderPrice != null ? oHeaderPrice.dGrandShippingActualCharge
                            : 0.0D);
        }
        if (bIncludeAll || tmpOverallTotals.hasAttribute("GrandShippingTotal")) {
            priceElement
                    .setAttribute(
                            "GrandShippingTotal",
                            oHeaderPrice != null ? oHeaderPrice.dGrandShippingTotal
                                    : 0.0D);
        }
        YFCElement tmpOverallChargeTotals = tmpOverallTotals != null ? tmpOverallTotals
                .getChildElement("OverallChargeTotals") : null;
        // Charge totals are computed only when the template contains an OverallChargeTotals child,
        // so a null template never produces them even though bIncludeAll is true.
        if (tmpOverallChargeTotals != null) {
            OMPChargeOverallTotals totals = YFSCharge.calcOverallChargeTotals(
                    oEnv, this, false);
            YFCElement elemOverallChargeTotals = totals.getXML(root
                    .getOwnerDocument(), tmpOverallChargeTotals,
                    "OverallChargeTotal");
            priceElement.appendChild(elemOverallChargeTotals);
        }
        if (bIncludeAll
                || tmpOverallTotals.hasAttribute("AdditionalLinePriceTotal")) {
            priceElement
                    .setAttribute(
                            "AdditionalLinePriceTotal",
                            oHeaderPrice != null ? oHeaderPrice.dAddnlLinePriceTotal
                                    : 0.0D);
        }

        root.appendChild(priceElement);
    }

    private void appendOverallChargeTotalsElement(YFSContext ctx,
            YFCElement elemList, YFCElement tmpList) {
    }

    /**
     * Writes every invoiced figure with no template filtering.
     */
    private void appendInvoicedTotalsNode(YFSContext oEnv, YFCElement root) {
        YFCElement priceElement;
        priceElement = root.getOwnerDocument()
                .createElement("InvoicedTotals");
        // loads the header price summary into the cache
        getHeaderPriceSummaryFromCache(oEnv);

        priceElement.setAttribute("HdrDiscount", getInvoicedDiscount());
        priceElement.setAttribute("HdrTax", getInvoicedTax());
        priceElement.setAttribute("HdrCharges",
                getInvoicedOtherChargesNoDiscount());
        priceElement.setAttribute("HdrTotal", getInvoicedHeaderOnlyTotal());
        priceElement.setAttribute("GrandTax", getInvoicedGrandTax());
        priceElement.setAttribute("GrandTotal", getInvoicedGrandAmount());
        priceElement.setAttribute("GrandCharges",
                getInvoicedGrandOtherChargesNoDiscount());
        priceElement.setAttribute("GrandDiscount",
                getInvoicedGrandDiscount());
        priceElement.setAttribute("LineSubTotal",
                getInvoicedGrandLineSubTotal());

        root.appendChild(priceElement);
    }

    /**
     * Writes every remaining figure with no template filtering.
     */
    private void appendRemainingTotalsNode(YFSContext oEnv, YFCElement root) {
        YFCElement priceElement;

        priceElement = root.getOwnerDocument().createElement(
                "RemainingTotals");
        // loads the header price summary into the cache
        getHeaderPriceSummaryFromCache(oEnv);

        priceElement.setAttribute("HdrDiscount", getRemainingDiscount());
        priceElement.setAttribute("HdrTax", getRemainingTax());
        priceElement.setAttribute("HdrCharges",
                getRemainingOtherChargesNoDiscount());
        priceElement.setAttribute("HdrTotal", getRemainingHeaderOnlyTotal());
        priceElement.setAttribute("GrandTax", getRemainingGrandTax());
        priceElement.setAttribute("GrandTotal", getRemainingGrandAmount());
        priceElement.setAttribute("GrandCharges",
                getRemainingGrandOtherChargesNoDiscount());
        priceElement.setAttribute("GrandDiscount",
                getRemainingGrandDiscount());
        priceElement.setAttribute("LineSubTotal",
                getRemainingGrandLineSubTotal());

        root.appendChild(priceElement);
    }

    /**
     * Returns the allowed modification types for the order's current status rows.
     */
    public YFCElement getModificationsElement(YFCDocument aDoc) {
        YFSContext oEnv = (YFSContext) getDBContext();
        YFCElement modElm;
        modElm = null;
        List ordStsList = getStatusCollection();
        if (ordStsList.size() > 0) {
            modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv,
                    this, null, aDoc, "ORDER", getEnterprise_Key(),
                    getDocument_Type(), "ORDER_FULFILLMENT", ordStsList);
        } else {
            // Without status rows, a single unsaved row with status 1000 stands in, so the order
            // is treated as status 1000, the same value appendOrderStatus gives a draft order.
            List col = new ArrayList();
            YFS_Order_Release_Status o = YFS_Order_Release_Status
                    .newInstance(oEnv);
            cat.debug("Setting status to:%s", "1000");
            o.setStatus("1000");
            col.add(o);
            modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv,
                    this, null, aDoc, "ORDER", getEnterprise_Key(),
                    getDocument_Type(), "ORDER_FULFILLMENT", col);
        }
        return modElm;

    }

    private void removeList(YFCElement ele, YFCNodeList nodeList) {
        int k = nodeList.getLength();
        // The loop ends only if removing a child also shrinks nodeList, so nodeList must reflect
        // ele's live children; items are taken from the end.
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

    @Override
    public YFS_Customer_Contact getBuyerContact() {
        // Loaded lazily, at most once, unless loadBuyerContact is called directly.
        if (isBuyerContactLoaded == false) {
            loadBuyerContact();
        }
        return oBuyerContact;
    }

    /**
     * Setting, even to null, marks the contact loaded, so getBuyerContact will not run a lookup
     * afterwards.
     */
    public void setBuyerContact(YFS_Customer_Contact oContact) {
        oBuyerContact = oContact;
        isBuyerContactLoaded = true;
    }

    protected void loadBuyerContact() {
        YFS_Customer oCustomer = getCustomer();
        if (oCustomer != null) {
            YFS_Customer_Contact oContact = null;
            YFS_Customer_Contact oUserIdContact = null;
            if (!YFCCommon.isVoid(getCustomer_Contact_ID())
                    && !YFCCommon.isVoid(getBuyer_User_Id())) {
                // Get details for both
                oContact = oCustomer
                        .getCustomerContactForId(getCustomer_Contact_ID());
                oUserIdContact = oCustomer
                        .getCustomerContactForUser(getBuyer_User_Id());
                // With both a contact ID and a buyer user ID, a contact is set only when both
                // resolve and point to the same contact key; any mismatch or failed lookup gives
                // null. The first three clauses ensure both are non-void before the keys are
                // compared.
                if ((YFCCommon.isVoid(oContact) && YFCCommon
                        .isVoid(oUserIdContact))
                        || (YFCCommon.isVoid(oContact) && !YFCCommon
                                .isVoid(oUserIdContact))
                        || (!YFCCommon.isVoid(oContact) && YFCCommon
                                .isVoid(oUserIdContact))
                        || !YFCCommon.equals(oUserIdContact
                                .getCustomer_Contact_Key(), oContact
                                .getCustomer_Contact_Key())) {
                    setBuyerContact(null);
                } else {
                    setBuyerContact(oContact);
                }
            }// only customer contact id is there
            else if (!YFCCommon.isVoid(getCustomer_Contact_ID())) {
                oContact = oCustomer
                        .getCustomerContactForId(getCustomer_Contact_ID());
                setBuyerContact(oContact);
            } else if (!YFCCommon.isVoid(getBuyer_User_Id())) {
                oContact = oCustomer
                        .getCustomerContactForUser(getBuyer_User_Id());
                setBuyerContact(oContact);
            }
        }// no customer
        else {
            setBuyerContact(null);
        }
        // Marked loaded even when a customer exists but neither ID is given, in which case the
        // contact is left as it was and no lookup repeats.
        isBuyerContactLoaded = true;
    }

    // Transient Attributes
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


    boolean bPaymentStatusSet = false;

    @Override
    public void setReasonCode(String reasonCode) {

        sReasonCode = reasonCode;

    }

    @Override
    public String getReasonText() {

        return sReasonText;

    }

    @Override
    public void setReasonText(String reasonText) {

        sReasonText = reasonText;

    }

    private void setModifiedChargeList(YFCElement element) {

        cat.debug("<----------------- begin setModifiedChargeList ------------------>");

        YFCElement eHeaderCharges = element.getChildElement("HeaderCharges");

        List colModifiedCharge = new ArrayList();

        if (eHeaderCharges != null) {

            boolean bReset = false;

            // Only "Y" turns on reset; a missing or any other value passes false.
            if (YFCObject.equals(eHeaderCharges.getAttribute("Reset"), "Y")) {

                bReset = true;

            }

            cat.debug("<----------------- eHeaderCharges != null ------------------>");

            YFCNodeList eChargeList = eHeaderCharges.getElementsByTagName("HeaderCharge");

            // Returning here skips matchAndUpdateHeaderCharges entirely.
            if (eChargeList == null)

                return;

            if (cat.isDebugEnabled()) {

                cat.debug("<----------------- eChargeList.size(): " + eChargeList.getLength());
            }

            // Duplicates are checked only among the charges in this input, not against charges
            // already on the order.
            Set colUniqueCharges = new HashSet();

            for (int i = 0; i < eChargeList.getLength(); i++) {

                YFCElement eCharge = (YFCElement) eChargeList.item(i);

                YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance((YFSContext) this.getDBContext());

                oCharge.readXML(eCharge);

                // The source element stays on the charge entity for the matching step.
                oCharge.setAttribute("XMLRead", eCharge);

                String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");

                if (!YFCUtils.isVoid(sChargeNameKey)) {

                    YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext) this.getDBContext(), sChargeNameKey);

                    oCharge.setCharge_Name(oChargeName.getCharge_Name());

                    oCharge.setCharge_Category(oChargeName.getCharge_Category());
                }

                // Charges are unique per name and category pair within one request. A second
                // charge with name A and category B builds the same key "A::B" and fails with
                // YFS10332. The pair is taken after any ChargeNameKey lookup, so a key-based
                // charge can collide with an explicitly named one.
                String uniqueKey = oCharge.getCharge_Name() + "::" + oCharge.getCharge_Category();

                if (colUniqueCharges.contains(uniqueKey)) {

                    YFCException ex = new YFCException("YFS10332");

                    ex.setAttribute("OrderHeaderKey", this.getOrder_Header_Key());

                    ex.setAttribute("OrderNo", this.getOrder_No());

                    ex.setAttribute("EnterpriseCode", this.getEnterprise_Key());

                    ex.setAttribute("DocumentType", this.getDocument_Type());

                    ex.setAttribute("ChargeName", oCharge.getCharge_Name());

                    ex.setAttribute("ChargeCategory", oCharge.getCharge_Category());

                    throw ex;
                }

                colUniqueCharges.add(uniqueKey);

                colModifiedCharge.add(oCharge);

            }

            cat.debug("<----------------- colModifiedCharge.size(): %s", colModifiedCharge.size());

            // Existing header charges are passed in alongside the new list, with "ORD" as the
            // charge context.
            YFSCharge.matchAndUpdateHeaderCharges((YFSContext) this.getDBContext(), this.getOrder_Header_Key(), "ORD", this.getCharges((YFSContext) this.getDBContext(), false), colModifiedCharge, bReset);

        }

    }

    private void setModifiedTaxList(YFCElement element) {

        cat.debug("<----------------- begin setModifiedTaxList ------------------>");

        YFCElement eHeaderTaxes = element.getChildElement("HeaderTaxes");

        // The flag is reset to FALSE on every read. It becomes TRUE only when at least one
        // HeaderTax is present, so an empty HeaderTaxes element still calls matchAndUpdateTax with
        // an empty list while the flag stays FALSE.
        setAttribute("isHeaderTaxesElemPassed", Boolean.FALSE);

        if (eHeaderTaxes != null) {

            List colModifiedTax = new ArrayList();

            YFCNodeList eTaxList = eHeaderTaxes.getElementsByTagName("HeaderTax");

            if (eTaxList == null)

                return;

            if (eTaxList.getLength() > 0) {
                setAttribute("isHeaderTaxesElemPassed", Boolean.TRUE);
            }

            for (int i = 0; i < eTaxList.getLength(); i++) {

                YFCElement eTax = (YFCElement) eTaxList.item(i);

                YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext) this.getDBContext());

                oTax.readXML(eTax);

                oTax.setAttribute("XMLRead", eTax);

                String sChargeNameKey = eTax.getAttribute("ChargeNameKey");

                if (!YFCUtils.isVoid(sChargeNameKey)) {

                    YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext) this.getDBContext(), sChargeNameKey);

                    oTax.setCharge_Name(oChargeName.getCharge_Name());

                    oTax.setCharge_Category(oChargeName.getCharge_Category());
                }

                colModifiedTax.add(oTax);
            }

            YFSCharge.matchAndUpdateTax((YFSContext) this.getDBContext(), this.getOrder_Header_Key(), null, "ORD", this.getTaxes((YFSContext) this.getDBContext(), false), colModifiedTax, this);

        }

        cat.debug("<----------------- end setModifiedTaxList ------------------>");

    }

    @Override
    protected void readAnswerSetsXML(YFCElement element, YFS_Order_HeaderBase retVal) {

        YFCElement AnswerSetListElement = element.getChildElement("AnswerSets");

        if (AnswerSetListElement != null) {

            Iterator i = AnswerSetListElement.getChildren();

            while (i.hasNext()) {

                YFCElement AnswerSetElement = (YFCElement) i.next();

                // Every AnswerSet child must carry a PersonInfoKey attribute, even an empty one,
                // or the whole read fails before the base class runs. Children with other tags are
                // not checked.
                if (AnswerSetElement.getTagName().equals("AnswerSet")) {

                    if (!AnswerSetElement.hasAttribute("PersonInfoKey")) {

                        YFCException ex = new YFCException("OMP73_10000");

                        throw ex;

                    }

                }

            }

        }

        super.readAnswerSetsXML(element, retVal);

    }

    @Override
    public YFS_Order_Header readXML(YFCElement element) {

        setAttribute("ForShortage", element.getAttribute("ForShortage"));
        // Defaults to "N" when the input omits it.
        setAttribute("IsOrderCreatedFromAnotherOrder", element.getAttribute("IsOrderCreatedFromAnotherOrder", "N"));

        setAttribute("ReplaceBundleCalled", element.getAttribute("ReplaceBundleCalled"));

        setAttribute("CallDelete", element.getAttribute("CallDelete"));

        // Only "Y" or "N" overwrite the stored flag; any other value leaves the previous one in
        // place.
        if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "Y")) {

            setAttribute("SuppressDerivedFromOrderUpdate", "Y");

        } else if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "N")) {

            setAttribute("SuppressDerivedFromOrderUpdate", "N");

        }

        if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "Y")) {

            setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "Y");

        } else if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "N")) {

            setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "N");

        }

        setDisplayFutureAuths(YFCCommon.equals(element.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y"));

        setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));

        setAction(element.getAttribute("Action"));

        //Invoke push-from-header here only if some template information is passed in input doc.
        if (element != null) {

            YFSContext oEnv = (YFSContext) this.getDBContext();

            YFSPushFromHeader oPush = new YFSPushFromHeader();

            oPush.checkTemplateAndPushToLines(oEnv, this, element);

        }

        // Set the reference list.
        YFCElement elemInputReferenceList = element.getChildElement("References");

        if (elemInputReferenceList != null) {

            YFSManageOrderUtils.setReferences(element, // tagname is same in both input ME and this API.
                    "References", getOrderReferenceList());

        }

        setModifiedChargeList(element);

        setModifiedTaxList(element);

        //Set SCAC and Service in order
        YFSContext oEnv = ((YFSContext) this.getDBContext());

        YFSBusinessCommon.setSCACAndService(oEnv, element);

        //Reset SCAC and Service on the order when required
        YFSBusinessCommon.resetSCACAndServiceIfRequired(element);

        // This flag is only ever set to true here and is never cleared by a later read.
        if (!YFCUtils.isVoid(element.getAttribute("PaymentStatus"))) {

            bPaymentStatusSet = true;

        }

        YFS_Opportunity oOpportunity = YFSManageOrderUtils.getOpportunity(oEnv, element, "Opportunity");

        if (oOpportunity != null) {

            this.setOpportunity_Key(oOpportunity.getOpportunity_Key());

            this.setOpportunity(oOpportunity);

        }

        readReturnPaymentProcessingFlags(element);

        // Bundle replacement applies only to orders that already exist.
        if (!isNewRecord()) {

            processForBundleReplace(element);

        }

        //Order audits are detached while the base class reads the element and are read separately afterwards
        YFCElement orderAuditsElem = element.getChildElement("OrderAudits");

        // The audits must stay out of the element during the base read. They are re-appended
        // afterwards and read once by readOrderAuditsXML.
        if (orderAuditsElem != null) {

            element.removeChild(orderAuditsElem);

        }

        YFS_Order_Header o = super.readXML(element);

        // The References child captured before the base read replaces whatever References child
        // the element now holds, and it moves to the end of the children.
        if (elemInputReferenceList != null) {

            element.removeChild(element.getChildElement("References"));

            element.appendChild(elemInputReferenceList);

        }

        if (orderAuditsElem != null) {

            element.appendChild(orderAuditsElem);

        }

        super.readOrderAuditsXML(element, o);

        readQuoteAndOpportunityXML(oEnv, element, oOpportunity);

        readRemainingFinancialTotalsXML(element);

        //when pending changes are applied set record pending change flag to 'N'.
        if ("Y".equalsIgnoreCase(getApply_Pending_Changes())) {
            setRecord_Pending_Change("N");
        }

        // Line keys must be on the association and relationship elements before the base class
        // reads them. The results are then pushed to the order lines.
        setLineKeysOnAssociationElements(oEnv, element);

        super.readProductServiceAssocsXML(element, o);

        pushProdServAssocToOrderLine(oEnv, true);

        setLineKeysOnRelationElements(oEnv, element);

        super.readOrderLineRelationshipsXML(element, o);

        pushOrderLineRelationshipToOrderLine(oEnv, true);

        //Set bundle parent line OrderLineKey for all bundle components and then check circular dependency
        setLineKeysForBundleParents(oEnv);

        checkBundleCircularDependency(oEnv);

        pushBundleParentFlagToLines(true);

        setQuantityOnBundleComponents();

        pushOrderOverrideToLines();

        //setting Modification Reference on the Order
        setReference1(element.getAttribute("ModificationReference1"));

        setReference2(element.getAttribute("ModificationReference2"));

        setReference3(element.getAttribute("ModificationReference3"));

        setReference4(element.getAttribute("ModificationReference4"));

        setAuditTxnId(element.getAttribute("AuditTransactionId"));

        setReasonCode(element.getAttribute("ModificationReasonCode"));

        setReasonText(element.getAttribute("ModificationReasonText"));

        //Default the requested cancel date to a far future date
        if (this.getReq_Cancel_Date() == null) {

            this.setReq_Cancel_Date(new YFCDate("25000101000000"));

        }

        setSplitLine45Mode(element.getBooleanAttribute("SplitLine45Mode"));

        //Synchronize Dates with Requested Date when the order rule is enabled
        String sSyncDate = "N";

        // A failure to read the rule is treated the same as the rule being off.
        try {

            sSyncDate = getOrderRule(oEnv, "SYNCHRONIZE_DATES");

        } catch (YFCException ex) {

            sSyncDate = "N";

        }

        if (YFCUtils.equals(sSyncDate, "Y")) {

            // New orders and existing orders are synchronized differently.
            if (isNewRecord()) {

                synchRequestedDate();

            } else {

                synchRequestedDateForExistingRecord();
            }

        }

        synchDepartmentCode();

        // Only "Y", in any case, sets the flag; an absent, empty or other value stores "N" on
        // every read.
        if (element.hasAttribute("MaskPaymentInfoWhenLoggingAudits") && !YFCCommon.isVoid(element.getAttribute("MaskPaymentInfoWhenLoggingAudits")) && "Y".equalsIgnoreCase(element.getAttribute("MaskPaymentInfoWhenLoggingAudits"))) {

            setAttribute("MaskPaymentInfoWhenLoggingAudits", "Y");

        } else {

            setAttribute("MaskPaymentInfoWhenLoggingAudits", "N");
        }

        setDefaultCustomerInformation(element.getAttribute("DefaultCustomerInformation"));

        setBypassPricing(element.getAttribute("BypassPricing"));

        // Only "Y" is copied; the flag is never set to "N" here.
        if (YFCObject.equals(element.getAttribute("SuppressRepricingUE"), "Y")) {

            setAttribute("SuppressRepricingUE", "Y");

        }

        setApplyOnlyItemLevelPricingRules(element.getAttribute("ApplyOnlyItemLevelPricingRules"));

        setAttribute("SkipBOMValidations", element.getAttribute("SkipBOMValidations"));

        setCustomAttributesXML(element);

        super.readCustomAttributesXML(element, o);

        //Set all the default values for each entrytype.
        if (!YFCCommon.isVoid(element.getAttribute("EntryType"))) {

            setEntryTypeAttributes(element.getAttribute("EntryType"));

        } else {

            setEntryTypeAttributes(o.getEntry_Type());
        }

        if (YFCObject.equals(element.getAttribute("ValidateExternalCoupons"), "Y")) {

            setValidateExternalCoupon(true);

        }

        // This runs after the base read because it loads and edits the header order dates from the
        // database.
        readOrderDatesXMLForMileStoneStatus(element, this);

        //Set the customer date of birth and derive the customer age from it
        if (element.hasAttribute("CustomerDOB")) {

            YDate dob = element.getYDateAttribute("CustomerDOB");

            this.setCustomer_DOB(dob);

            this.setCustomer_Age(YFSOrderLineValidator.calculateAge(oEnv, this));

        }

        return o;

    }

    //Prefetch the items of the order lines before the lines are read
    @Override
    protected void readOrderLinesXML(YFCElement element, YFS_Order_HeaderBase retVal, boolean recursiveBasic) {

        YFCElement OrderLineListElement = element.getChildElement("OrderLines");

        if (null != OrderLineListElement) {

            // Items for all line elements are fetched before the base class reads the lines one by
            // one.
            YFSManageOrderUtils.prefetchItemsForLineElements(this, OrderLineListElement.getChildren());

        }

        super.readOrderLinesXML(element, retVal, recursiveBasic);

    }

    //Removes the header order dates whose date types belong to the milestones of the ResetMileStoneStatus status
    protected void readOrderDatesXMLForMileStoneStatus(YFCElement element, YFS_Order_HeaderBase retVal) {

        YFCElement OrderDateListElement = element.getChildElement("OrderDates");

        if (OrderDateListElement != null) {

            String resetMilestoneStatus = OrderDateListElement.getAttribute("ResetMileStoneStatus");

            boolean bResetMilestoneStatus = !YFCCommon.isVoid(resetMilestoneStatus);

            if (bResetMilestoneStatus) {

                String sProcessTypeKey = YCPStatusModification.getProcessType((YFSContext) this.getDBContext(), this.getDocument_Type()
                        , "ORDER_FULFILLMENT");

                // Fetch the status milestone data based on Process-Type and Status
                List sortedStatusMilestoneList = getStatusMilestoneList((YFSContext) this.getDBContext(), resetMilestoneStatus, sProcessTypeKey);

                // getOrderDateForHeader returns the cached list itself, so the j.remove below
                // edits that cache. Later callers see the dates without the removed ones.
                if (sortedStatusMilestoneList.size() > 0 && getOrderDateForHeader().size() > 0) {

                    for (Iterator i = sortedStatusMilestoneList.iterator(); i.hasNext();) {

                        YFS_Status_Milestone obj = (YFS_Status_Milestone) i.next();

                        for (Iterator j = getOrderDateForHeader().iterator(); j.hasNext();) {

                            YFS_Order_Date temp = (YFS_Order_Date) j.next();

                            // A matched date is removed at once, so a later milestone with the
                            // same date type cannot add it to the deleted list twice.
                            if (obj.getDate_Type_Id().equals(temp.getDate_Type_Id())) {

                                // Add the deleted milestone dates in the container OrderDate list
                                getDeletedOrderDateList().add(temp);

                                //Remove the deleted milestone dates from header date list.
                                j.remove();

                            }

                        }

                    }

                }

            }

        }

    }

    // Fetch the status milestone data based on Process-Type and Status, sorted by milestone level
    private List getStatusMilestoneList(YFSContext oEnv, String sToStatus, String sProcessTypeKey) {

        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(YFS_Status_MilestoneDBHome.getInstance());

        sWhereClause.appendString("YFS_STATUS_MILESTONE.PROCESS_TYPE_KEY", "=", sProcessTypeKey);

        sWhereClause.appendAND().appendOpenParenthesis().appendOpenParenthesis();

        sWhereClause.appendString("YFS_STATUS_MILESTONE.STATUS", "=", sToStatus).appendCloseParenthesis();

        sWhereClause.appendCloseParenthesis();

        // Lowest milestone level first; within a level, statuses run in descending order.
        sWhereClause.appendOrderBy(" ORDER BY YFS_STATUS_MILESTONE.MILESTONE_LEVEL ASC, YFS_STATUS_MILESTONE.STATUS DESC ");

        if (cat.isDebugEnabled()) {

            cat.debug(" getStatusMilestoneList : sWhereClause = " + sWhereClause.getReadableWhereClause());

        }

        // Integer.MAX_VALUE places no practical limit on the rows returned.
        List statusMilestoneList = YFS_Status_MilestoneDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);

        return statusMilestoneList;

    }

    /**
     * The dates are loaded once per header instance. Later calls return the same list, including
     * any edits made to it.
     */
    protected List getOrderDateForHeader() {

        if (!HeaderOrderDateListLoaded)
            loadOrderDateForHeader();

        return HeaderOrderDateList;

    }

    protected void loadOrderDateForHeader() {

        String whereClause = getOrderDateListWhereClauseForHeader();

        // The header key is bound to the single placeholder in the where clause.
        Object arr[] = { new YFCAttrType("OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(this.getOrder_Header_Key()), "String") };

        HeaderOrderDateList = YFS_Order_DateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(this.getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);

        for (Iterator i = HeaderOrderDateList.iterator(); i.hasNext();) {

            YFS_Order_Date o = (YFS_Order_Date) i.next();

            // Each date keeps a back reference to this header.
            o.setOrderHeader(this);

        }

        if (HeaderOrderDateList == null)
            HeaderOrderDateList = new ArrayList();

        HeaderOrderDateListLoaded = true;

    }

    protected String getOrderDateListWhereClauseForHeader() {

        StringBuilder sbuf = new StringBuilder();

        sbuf.append(" WHERE ");

        sbuf.append("YFS_ORDER_DATE.ORDER_HEADER_KEY=  ? ");

        return sbuf.toString();

    }

    //To fetch the details of the Filter element passed in API XML and form a key set
    // for the remaining amounts on the Header.
    private void readRemainingFinancialTotalsXML(YFCElement element) {

        if (element != null && element.getChildElement("RemainingFinancialTotals") != null) {

            YFCElement remElem = element.getChildElement("RemainingFinancialTotals");

            // A TreeSet removes duplicate keys and keeps them sorted. Two filters that yield the
            // same key count once.
            Set<String> remainingAmtFilterKeySet = new TreeSet<String>();

            for (YFCElement filterElem : remElem.getChildren("Filter")) {

                // Each attribute name must match a YFSChargeSummary.Filters constant exactly;
                // valueOf throws IllegalArgumentException for any other name. Attributes with
                // empty values are skipped first.
                for (String filter : filterElem.getAttributes().keySet()) {

                    String filterValue = filterElem.getAttribute(filter);

                    if (isVoid(filterValue))
                        continue;

                    String key = YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.valueOf(filter), filterValue);

                    if (!isVoid(key)) {

                        remainingAmtFilterKeySet.add(key);

                    }

                }

            }

            // The attribute is set only when at least one key was built; otherwise any earlier
            // value stays.
            if (YFCDoubleUtils.greaterThan(remainingAmtFilterKeySet.size(), 0.0)) {

                setAttribute("RemainingFinancialTotals", remainingAmtFilterKeySet);

            }

        }

    }

    private void readReturnPaymentProcessingFlags(YFCElement element) {

        boolean hasReturnByGiftRecipient = element.hasAttribute("ReturnByGiftRecipient");

        // ReturnByGiftRecipient takes precedence. ProcessPaymentOnReturnOrder is used only when
        // ReturnByGiftRecipient is absent, and then ignored even if present.
        boolean hasProcessPaymentOnReturnOrder = (!hasReturnByGiftRecipient) && element.hasAttribute("ProcessPaymentOnReturnOrder");

        // Both attributes are removed from the element here, before the base read at the end of
        // readXML, so the base class never sees them. Their values are applied only through the
        // rules below.
        String valueReturnByGiftRecipient = element.removeAttribute("ReturnByGiftRecipient");

        String valueProcessPaymentOnReturnOrder = element.removeAttribute("ProcessPaymentOnReturnOrder");

        // The value "Y" is stored as "S"; any other value is passed on unchanged. For example,
        // ProcessPaymentOnReturnOrder="Y" with no ReturnByGiftRecipient sets "S". When neither
        // attribute is present, the stored value is left untouched.
        if (YFCCommon.equals(valueProcessPaymentOnReturnOrder, "Y")) {

            valueProcessPaymentOnReturnOrder = "S";

        }

        if (hasReturnByGiftRecipient) {

            setReturn_By_Gift_Recipient(valueReturnByGiftRecipient);

        } else if (hasProcessPaymentOnReturnOrder) {

            setReturn_By_Gift_Recipient(valueProcessPaymentOnReturnOrder);

        }

    }


	/**
	 * Append the return payment processing flags requested by the template
	 *
	 */
	private void appendReturnPaymentProcessingFlags(YFCElement EleOrder, YFCElement EleTemplate) {
		boolean hasReturnByGiftRecipient = EleTemplate.hasAttribute("ReturnByGiftRecipient");
		boolean hasProcessPaymentOnReturnOrder = EleTemplate.hasAttribute("ProcessPaymentOnReturnOrder");
		String valueProcessPaymentOnReturnOrder = "N";

		// A gift recipient value of "S" switches payment processing on and reports
		// ReturnByGiftRecipient as "N". Any other value leaves processing at "N".
		if (YFCCommon.equals(getReturn_By_Gift_Recipient(), "S")) {
			if (hasReturnByGiftRecipient) {
				EleOrder.setAttribute("ReturnByGiftRecipient", "N");
			}
			valueProcessPaymentOnReturnOrder = "Y";
		}
		// Attributes are written only when the template asks for them.
		if (hasProcessPaymentOnReturnOrder) {
			EleOrder.setAttribute("ProcessPaymentOnReturnOrder", valueProcessPaymentOnReturnOrder);
		}
	}
//appendReturnPaymentProcessingFlags

	/**
	 * Method to populate Quote and Opportunity information
	 *
	 */
	private void readQuoteAndOpportunityXML(YFSContext oEnv, YFCElement EleOrder, YFS_Opportunity oOpportunity) {
		if (isQuote()) {
			setDraft_Order_Flag("Y");

			// Expiration processing runs only when the transaction object is present and false. An
			// absent object skips it entirely.
			if (!YFCCommon.isVoid((Object) oEnv.getTxnObject("IgnoreExpirationDateProcessing"))
					&& !(Boolean) oEnv.getTxnObject("IgnoreExpirationDateProcessing")) {
				// A date passed without an override flag is treated as an override.
				if (YFCCommon.isVoid(getIs_Expiration_Date_Overridden()) && !YFCCommon.isVoid(getExpiration_Date())) {
					setIs_Expiration_Date_Overridden("Y");
				}
				if (YFSBusinessCommon.needsExpirationDateComputing(oEnv, getIs_Expiration_Date_Overridden(),
						getEnterprise_Code(), getDocument_Type(), this)) {
					setExpiration_Date(null);
				}
				// An overridden quote that still has no date falls back to the current database
				// date.
				if (YFCUtils.equals(getIs_Expiration_Date_Overridden(), "Y") && YFCObject.isVoid(getExpiration_Date())) {
					setExpiration_Date(oEnv.getDBDate());
				}
			}

			// The opportunity is looked up from the input element, replacing the value passed in.
			oOpportunity = YFSManageOrderUtils.getOpportunityWithKey(oEnv, EleOrder);
			if (oOpportunity != null) {
				setOpportunity_Key(oOpportunity.getOpportunity_Key());
				setOpportunity(oOpportunity);
				syncOrderContactFromOpportunity(oOpportunity);
			}

			// No opportunity was passed, so a new one is created
			if (getOpportunity() == null) {
				// A new opportunity is dated with the database date.
				oOpportunity = YFS_Opportunity.newInstance(oEnv);
				oOpportunity.setOpportunity_Date(getDBContext().getDBDate());
				setOpportunity(oOpportunity);
			}
		}
	}
//readQuoteAndOpportunityXML

	/**
	 * Read the custom attributes from the input xml
	 *
	 */
	private void setCustomAttributesXML(YFCElement EleOrder) {
		YFCElement EleCustomAttributes = EleOrder.getChildElement("CustomAttributes");
		if (EleCustomAttributes != null) {
			YFCElement EleIn = YSCCustomAttributeCacheManager.getInstance()
					.readCustomAttributes((YFSContext) getDBContext(), YFS_Order_Header_ExtensionDBHome.getInstance(),
					YFS_Order_Header_Extension.getXMLAttributeNames(), getEnterprise_Code(),
					YFS_Order_Header.getTableCode(), getDocument_Type(), EleCustomAttributes);
			// The input element's attributes are replaced with those returned by the cache
			// manager.
			EleCustomAttributes.setAttributes(EleIn.getAttributes());
		}
	}
//setCustomAttributesXML

	/**
	 * Write the custom attributes to the output xml
	 *
	 */
	@Override
	protected void getCustomAttributesXML(YFCElement EleRetVal, YFCElement EleTemplate) {
		super.getCustomAttributesXML(EleRetVal, EleTemplate);

		// Without custom attributes, the output keeps only what the superclass wrote.
		if (getCustomAttributes() == null)
			return;

		YFCElement EleChild = YSCCustomAttributeCacheManager.getInstance()
				.writeCustomAttributesXML((YFSContext) getDBContext(), EleRetVal.getOwnerDocument(),
				YFS_Order_Header_ExtensionDBHome.getInstance(), YFS_Order_Header_Extension.getXMLAttributeNames(),
				"CustomAttributes", EleTemplate, getEnterprise_Code(), YFS_Order_Header.getTableCode(), getDocument_Type(),
				(YFCEntity) getCustomAttributes());
		// The CustomAttributes child is created when missing, so the lookup below never returns
		// null.
		EleRetVal.getChildElement("CustomAttributes", true).setAttributes(EleChild.getAttributes());

		YFCElement EleCustomAttr = EleRetVal.getChildElement("CustomAttributes");
		for (YFCElement EleCustomAttrChild : EleChild.getChildren()) {
			EleCustomAttr.appendChild(EleCustomAttrChild);
		}
	}
//getCustomAttributesXML

	private void setDefaultCustomerInformation(String s) {
		// Only "Y" turns the flag on, and nothing here turns it back off. "N" leaves the previous
		// value.
		if (!YFCCommon.isVoid(s) && YFCCommon.equals("Y", s)) {
			bDefaultCustomerInformation = true;
		}
	}

	@Override
	public boolean defaultCustomerInformation() {
		return bDefaultCustomerInformation;
	}

	private void setBypassPricing(String s) {
		// Only "Y" turns the flag on. Use the boolean setter to clear it.
		if (!YFCCommon.isVoid(s) && YFCCommon.equals("Y", s)) {
			bBypassPricing = true;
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

	/**
	 * Set line keys on relationship elements
	 *
	 */
	private void setLineKeysOnRelationElements(YFSContext oEnv, YFCElement EleOrder) {
		YFS_Order_Line oParentLine = null;
		YFS_Order_Line oChildLine = null;

		YFCElement EleOrderLineRelationships = EleOrder.getChildElement("OrderLineRelationships");
		if (EleOrderLineRelationships != null){
			java.util.Iterator i = EleOrderLineRelationships.getChildren();
			while(i.hasNext()){
				YFCElement EleOrderLineRelationship = (YFCElement)i.next();
				YFCElement EleParentLine = EleOrderLineRelationship.getChildElement("ParentLine");
				YFCElement EleChildLine = EleOrderLineRelationship.getChildElement("ChildLine");
				oParentLine = getLineFromRelationAttributes(oEnv, EleParentLine, this);
				oChildLine = getLineFromRelationAttributes(oEnv, EleChildLine, this);
				// getLineFromRelationAttributes throws instead of returning null, so both keys set
				// here are never null.
				EleOrderLineRelationship.setAttribute("ParentOrderLineKey", oParentLine.getOrder_Line_Key());
				EleOrderLineRelationship.setAttribute("ChildOrderLineKey", oChildLine.getOrder_Line_Key());
			}
		} //if
	}
//setLineKeysOnRelationElements

	/**
	 * Method that sets the order and order lines list modified based on the re-pricing xml
	 *
	 */
	@Override
	public void readRepricingXML(final YFCElement eleRepricingXML){
		/* Set tags in the modified ChargeList */
		setModifiedChargeList(eleRepricingXML);

		/* Set tags in the modified TaxesList */
		setModifiedTaxList(eleRepricingXML);
	}
//readRepricingXML

	/**
	 * Set line keys on association elements
	 *
	 */
	private void setLineKeysOnAssociationElements(YFSContext oEnv, YFCElement EleOrder) {
		YFS_Order_Line oProductLine = null;
		YFS_Order_Line oServiceLine = null;

		if (EleOrder.getChildElement("ProductServiceAssocs") != null){
			YFCElement EleProductServiceAssocs = EleOrder.getChildElement("ProductServiceAssocs");
			java.util.Iterator i = EleProductServiceAssocs.getChildren();
			while(i.hasNext()){
				YFCElement EleProductServiceAssoc = (YFCElement)i.next();
				YFCElement EleProductLine = EleProductServiceAssoc.getChildElement("ProductLine");
				YFCElement EleServiceLine = EleProductServiceAssoc.getChildElement("ServiceLine");
				oProductLine = getLineFromAssocAttributes(oEnv, EleProductLine, this);
				oServiceLine = getLineFromAssocAttributes(oEnv, EleServiceLine, this);
				// getLineFromAssocAttributes throws instead of returning null, so both keys set
				// here are never null.
				EleProductServiceAssoc.setAttribute("ProductLineKey", oProductLine.getOrder_Line_Key());
				EleProductServiceAssoc.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			}
		} //if
	}
//setLineKeysOnAssociationElements

	/**
	 * Set line keys for bundle parents
	 */
	@Override
	public void setLineKeysForBundleParents(YFSContext oEnv){

		// Only an already loaded line list is processed. Lines are never loaded here.
		if (!isOrderLineListLoaded())
			return;

		YFS_Order_Line oLine = null;
		YFCElement eBundle = null;
		YFS_Order_Line oNewBundleParent = null;
		String sLineKey = null;
		long iPrimeLineNo = 0;
		long iSubLineNo = 0;
		String sTransactionalLineId = null;

		java.util.Iterator itrLines = getOrderLineList().iterator();
		while (itrLines.hasNext()) {
			oLine = (YFS_Order_Line) itrLines.next();
			eBundle = oLine.getBundleInfo();
			if (eBundle != null) {
				// Bundle info is cleared first, so each instruction is applied once. It is put
				// back on the line element only for output.
				oLine.setBundleInfo(null);

				//If the action is REMOVE then all we need to do is clear
				//the bundle parent key
				if ("REMOVE".equals(eBundle.getAttribute("Action"))) {
					// Setting a different value first means the blank value below is always a
					// change, even when the key was already blank.
					oLine.setBundle_Parent_Order_Line_Key("x");
					oLine.setBundle_Parent_Order_Line_Key(" ");

					if (oLine.getLineElement() != null) {
						oLine.getLineElement().appendChild(eBundle);
					}

					continue;
				}

				sLineKey = eBundle.getAttribute("OrderLineKey");
				iPrimeLineNo = eBundle.getLongAttribute("PrimeLineNo");
				iSubLineNo = eBundle.getLongAttribute("SubLineNo");
				sTransactionalLineId = eBundle.getAttribute("TransactionalLineId");

				oNewBundleParent = null;

				// A void key with either line number not positive falls back to the transactional
				// line id. If that id is also void, no parent is found and the exception below is
				// thrown.
				if ((isVoid(sLineKey))
						&& ((iPrimeLineNo <= 0) || (iSubLineNo <= 0))) {
					if (!isVoid(sTransactionalLineId)) {
						YFS_Order_Line oTmpLine = null;
						java.util.Iterator itrTIDLines = getOrderLineList().iterator();

						// The search stops at the first line with a matching transactional id.
						while (itrTIDLines.hasNext() && oNewBundleParent == null) {
							oTmpLine = (YFS_Order_Line) itrTIDLines.next();

							if (sTransactionalLineId.equals(oTmpLine
									.getTransactional_Line_Id())) {
								oNewBundleParent = oTmpLine;
							}
						}

					}

				} else {
					oNewBundleParent = getOrderLine(oEnv, sLineKey, iPrimeLineNo,
							iSubLineNo);
				}

				if (oNewBundleParent == null) {
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderLineKey", sLineKey);
					ex.setAttribute("PrimeLineNo", String.valueOf(iPrimeLineNo));
					ex.setAttribute("SubLineNo", String.valueOf(iSubLineNo));
					ex.setAttribute("TransactionalLineId", sTransactionalLineId);
					throw ex;
				}

				// When the line already points at this parent, nothing is set and the element
				// keeps the attributes it came with.
				if (! equals(oLine.getBundle_Parent_Order_Line_Key(), oNewBundleParent.getOrder_Line_Key())) {
					oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent
						.getOrder_Line_Key());
					eBundle.setAttribute("OrderLineKey", oNewBundleParent
						.getOrder_Line_Key());
				}

				if (oLine.getLineElement() != null) {
					oLine.getLineElement().appendChild(eBundle);
				}

				// The parent's component list is marked not loaded, because its set of components
				// may have just changed.
				oNewBundleParent.setBundleComponentLineListLoaded(false);
			}
		}
		// This runs once, after every line's bundle parent has been resolved.
		pushBundleParentFlagToLines(true);
	}

	/**
	 * Set the quantity on bundle components
	 */
	public void setQuantityOnBundleComponents(){

		if (!isOrderLineListLoaded())
			return;

		java.util.Iterator iter = getOrderLineList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			// Only top-level parents start the walk. Nested parents are reached through recursion,
			// so each component is visited once per call.
			if (oLine.isBundleParent() && !oLine.isBundleComponent()) {
				setQuantityOnBundleComponentsInIteration(oLine);
			}
		}

	}
//setQuantityOnBundleComponents

	/**
	 * Set the quantity on bundle components
	 */
	private void setQuantityOnBundleComponentsInIteration(YFS_Order_Line oParent) {
		if (oParent != null) {
			java.util.Iterator iter = oParent.getBundleComponentLineList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				
				//New components without a passed ordered qty get parent ordered qty * kit qty
				if (oLine.isNewRecord() && YFCCommon.equals(oLine.getAttribute("OrderedQtyPassed"), "N")
						&& oLine.getKit_Qty() != null && oLine.getBundleParentLine() != null) {
					//a new drop-ship parent is skipped, together with its nested components
					if (oLine.getBundleParentLine().isNewRecord()
							&& YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP"))
						continue;
					// A new component with no passed quantity gets kit quantity times the parent's
					// ordered quantity, e.g. kit qty 2 under a parent ordering 3 gives 6.
					oLine.setOrdered_Qty((oLine.getKit_Qty() * oLine.getBundleParentLine().getOrdered_Qty()));
				}
				// Recursion runs after this line's own quantity is set, so nested components
				// multiply against the updated value.
				if (oLine.isBundleParent()) {
					setQuantityOnBundleComponentsInIteration(oLine);
				}
			}
		}
	}

	/**
	 * Method to get the line associated with Association element
	 *
	 */
	@Override
	public YFS_Order_Line getLineFromAssocAttributes(YFSContext oEnv, YFCElement EleLine, YFS_Order_Header oOrder) {

		YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;

		// A missing association element fails with the same error code as an unresolved line.
		if (EleLine == null) {
			YFCException ex = new YFCException("OMP10026");
			throw ex;
		}

		String sLineKey = EleLine.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		// Lookup precedence is key, then PrimeLineNo with SubLineNo, then TransactionalLineId. If
		// all three are void, the call fails.
		if (YFCUtils.isVoid(sLineKey)) {
			if (YFCUtils.isVoid(EleLine.getAttribute("PrimeLineNo"))) {

				String sTranLineId = EleLine.getAttribute("TransactionalLineId");
				if (YFCUtils.isVoid(sTranLineId)) {
					YFCException ex = new YFCException("OMP10026");
					ex.setAttribute("AssociationLine", EleLine.getString());
					throw ex;
				}
				oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);

			} else {
				oOrderLine = getOrderLineFromPrimeLineNo(EleLine, oOrderLineList);
			}
		} else {
			// The line numbers are always 0 here, so the lookup relies on the key alone.
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}// if

		if (oOrderLine == null) {
			YFCException ex = new YFCException("OMP10026");
			ex.setAttribute("OrderLineKey", EleLine.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", EleLine.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", EleLine.getAttribute("SubLineNo"));
			ex.setAttribute("TransactionalLineId", EleLine.getAttribute("TransactionalLineId"));
			throw ex;
		}
		return oOrderLine;
	}
//getLineFromAssocAttributes

	/**
	 * Method to get the line associated with Relation element
	 *
	 */
	@Override
	public YFS_Order_Line getLineFromRelationAttributes(YFSContext oEnv, YFCElement EleLine, YFS_Order_Header oOrder) {

		YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;

		// A missing relation element fails with the same error code as an unresolved line.
		if (EleLine == null) {
			YFCException ex = new YFCException("OMP79_0027");
			throw ex;
		}

		String sLineKey = EleLine.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		if (YFCUtils.isVoid(sLineKey)) {
			if (YFCUtils.isVoid(EleLine.getAttribute("PrimeLineNo"))) {

				String sTranLineId = EleLine.getAttribute("TransactionalLineId");
				if (YFCUtils.isVoid(sTranLineId)) {
					YFCException ex = new YFCException("OMP79_0027");
					ex.setAttribute("RelatedLine", EleLine.getString());
					throw ex;
				}
				oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);

			} else {
				oOrderLine = getOrderLineFromPrimeLineNo(EleLine, oOrderLineList);
			}
		} else {
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}// if

		if (oOrderLine == null) {
			YFCException ex = new YFCException("OMP79_0027");
			ex.setAttribute("OrderLineKey", EleLine.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", EleLine.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", EleLine.getAttribute("SubLineNo"));
			ex.setAttribute("TransactionalLineId", EleLine.getAttribute("TransactionalLineId"));
			throw ex;
		}
		return oOrderLine;
	}
//getLineFromRelationAttributes

	@Override
	public YFS_Order_Line getOrderLineFromTransactionId(String sTranLineId, List oOrderLineList) {

		if (!YFCCommon.isVoid(sTranLineId)) {
			java.util.Iterator i = oOrderLineList.iterator();
			YFS_Order_Line oTempLine = null;

			while (i.hasNext()) {
				oTempLine = (YFS_Order_Line) i.next();
				// The first line in list order with this id is returned. A void id always yields
				// null.
				if (YFCUtils.equals(oTempLine.getTransactional_Line_Id(),sTranLineId)) {
					return oTempLine;
				}
			}
		}
		return null;
	}

	private YFS_Order_Line getOrderLineFromPrimeLineNo(YFCElement EleLine, List oOrderLineList) {

		java.util.Iterator j = oOrderLineList.iterator();
		YFS_Order_Line oTempLine = null;
		while (j.hasNext()) {
			oTempLine = (YFS_Order_Line) j.next();
			// Both PrimeLineNo and SubLineNo must match, and the first such line in list order is
			// returned.
			if (YFCCommon.equals(oTempLine.getPrime_Line_No(),
					(EleLine.getLongAttribute("PrimeLineNo")))
					&& YFCCommon.equals(oTempLine.getSub_Line_No(),
							(EleLine.getLongAttribute("SubLineNo")))) {
				return oTempLine;
			}
		}
		return null;
	}

	/**
	 * The function checks if the charge transaction is applied for authorization
	 * and its authorization expiration date is not expired
	 *
	 */
	private boolean isValidAuthAmount(YFS_Charge_Transaction oChargeTransaction){

		// The result is true only for AUTHORIZATION or CHARGE types whose payment allows more
		// charges and whose expiration is strictly after now.
		if ((YFCUtils.equals("AUTHORIZATION", oChargeTransaction.getCharge_Type())) ||
				(YFCUtils.equals("CHARGE", oChargeTransaction.getCharge_Type()))){

				YFS_Payment oPayment = oChargeTransaction.getPayment();

				// The flag is compared case-insensitively, so only "N" or "n" counts.
				if ("N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())) {

					// The JVM clock is used here, not the database date.
					Timestamp currentTime = new Timestamp(System.currentTimeMillis());
					Timestamp expirationDate = oChargeTransaction.getAuthorization_Expiration_Date();

					if ((currentTime).before(expirationDate)) {
						return true;
					}
				}// if
			}// if
		return false;
	}
//isValidAuthAmount

	/**
	 * Log audits for the order header, its lines, deleted lines and releases.
	 *
	 * @param oEnv YFSContext
	 * @param oOrderAuditStruct
	 */
	@Override
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct)

	{
		YFCDocument auditHeaderDoc = YFCDocument.createDocument();
		YFCElement auditHeaderDetails = getAuditXML(oEnv, auditHeaderDoc, "OrderHeader");

		// A header audit is written only when there is detail to record.
		if (doesAuditDetailExist(auditHeaderDetails)) {
			// An absent attribute compares false, so payment info is masked only on an explicit Y.
			boolean bMaskAuditFlag = "Y".equalsIgnoreCase((String)getAttribute("MaskPaymentInfoWhenLoggingAudits"));

			YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct, auditHeaderDetails,
					getOrder_Header_Key(), "", "",
					"ORDER", getModificationTypes(oEnv), bMaskAuditFlag);
		}

		// Audits for lines and deleted lines are written only when the line list is loaded.
		// Releases are audited independently below.
		if (isOrderLineListLoaded()) {
			Collection colOrderLine = getOrderLineList();
			Iterator i = colOrderLine.iterator();

			while (i.hasNext()) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				oOrderLine.logAudit(oEnv, oOrderAuditStruct);
			}

			List colDeletedOrderLine =getDeletedOrderLines();
			if(colDeletedOrderLine!=null && colDeletedOrderLine.size()>0)
			{
			    i=colDeletedOrderLine.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
					oOrderLine.logAudit(oEnv, oOrderAuditStruct);
				}
			}
		}// if
		if (isOrderReleaseListLoaded()) {
			Collection colOrderRelease = getOrderReleaseList();
			Iterator i = colOrderRelease.iterator();

			while (i.hasNext()) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
				oOrderRelease.logAudit(oEnv, oOrderAuditStruct);
			}
		}
	}

    
    // =========================================================================
    // getAuditXML
    // =========================================================================
	/**
	 * Generates and returns the change audit XML of the order header, and
     * also the change audit XML on child entities.
	 * 
	 * @param  oEnv  reference to the YFSContext instance
	 * @param  auditDoc  reference to the entity-level YFCDocument
	 * @param  sAuditType  the change type being audited 
  	 * @return the <code>YFCElement</code> auditDetails after the entity 
	 *         level as well as the child-level change audits have been 
	 * 		   properly appended to the <code>YFCElement</code> representing the 
	 * 		   audit details.
	 */

    public YFCElement getAuditXML(YFSContext oEnv, YFCDocument auditDoc,
            String sAuditType) {
        // Each section below runs only when its child data is loaded (and, for lists, non-empty)
        // and its modification type needs auditing. Sections append in this fixed order.
        cat.beginTimer("getAuditXML");
        YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");
        getMyAuditXML(auditDetails, sAuditType);
        if (isPersonInfoShipToLoaded()) {
            if (isModTypeAuditRequired("SHIPTO")) {
                getPersonInfoShipToAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoBillToLoaded()) {
            if (isModTypeAuditRequired("BILLTO")) {
                getPersonInfoBillToAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoSoldToLoaded()) {
            if (isModTypeAuditRequired("SOLDTO")) {
                getPersonInfoSoldToAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoMarkForLoaded()) {
            if (isModTypeAuditRequired("MARKFOR")) {
                getPersonInfoMarkForAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoContactLoaded()) {
            if (isModTypeAuditRequired("CONTACT_INFO")) {
                getPersonInfoContactAuditXML(oEnv, auditDetails);
            }
        }
        if (isOrderAdditionalAddressListLoaded()
                && !getOrderAdditionalAddressList().isEmpty()) {
            if (isModTypeAuditRequired("ADDITIONADDR")) {
                YFSOrderLineAuditingHelper.getAdditionalAddressesAuditXML(
                        (YFSContext) getDBContext(),
                        getOrderAdditionalAddressList(), auditDetails);
            }
        }
        if (isHeaderChargeListLoaded() && !getHeaderChargeList().isEmpty()) {
            if (isModTypeAuditRequired("PRICE")) {
                YFSOrderAudit.appendHangOffAudit(getHeaderChargeList(),
                        "HeaderCharge", auditDetails);
            }
        }
        if (isHeaderTaxBreakupListLoaded() && !getHeaderTaxBreakupList().isEmpty()) {
            if (isModTypeAuditRequired("TAX")) {
                YFSOrderAudit.appendHangOffAudit(getHeaderTaxBreakupList(),
                        "HeaderTax", auditDetails);
            }
        }
        if (isOrderReferenceListLoaded() && !getOrderReferenceList().isEmpty()) {
            if (isModTypeAuditRequired("REFERENCES")) {
                YFSOrderAudit.appendHangOffAudit(getOrderReferenceList(),
                        "References", auditDetails);
            }
        }
        if (isPaymentMethodListLoaded() && !getPaymentMethodList().isEmpty()) {
            if (isModTypeAuditRequired("PAYMENT_METHOD")) {
                YFSOrderAudit.appendHangOffAudit(getPaymentMethodList(),
                        "PaymentMethods", auditDetails);
            }
        }
        if (isNoteListLoaded() && getNoteList().size() > 0) {
            if (isModTypeAuditRequired("ADD_NOTE")) {
                YFSOrderLineAuditingHelper.getNotesAuditXML(getNoteList(),
                        auditDetails, false);
            }
        }
        // Unlike the other sections, deleted notes are not gated on a loaded flag, so
        // getDeletedNoteList must return a list here.
        if ( (getDeletedNoteList().size() > 0)) {
            if (isModTypeAuditRequired("REMOVE_NOTE")) {
                YFSOrderLineAuditingHelper.getNotesAuditXML(
                        getDeletedNoteList(), auditDetails, true);
            }
        }
        if (isOrderInstructionListLoaded()
                && !getOrderInstructionList().isEmpty()) {
            // Either instruction modification type is enough to audit the whole instruction list.
            if (isModTypeAuditRequired("ADD_INSTRUCTION")
                    || isModTypeAuditRequired("CHANGE_INSTRUCTION")) {
                YFSOrderLineAuditingHelper.getInstructionsAuditXML(
                        getOrderInstructionList(), auditDetails);
            }
        }
        if (isOrderHoldTypeListLoaded()
                && !getOrderHoldTypeList().isEmpty()) {
            // Hold types are audited when either hold-type or release auditing is required.
            if (isModTypeAuditRequired("HOLD_TYPE")
                    || isModTypeAuditRequired("RELEASE")) {
                YFSOrderLineAuditingHelper.getOrderHoldTypeAuditXML(
                        getOrderHoldTypeList(), auditDetails);
            }
        }
        if (isPromotionListLoaded() && !getPromotionList().isEmpty()) {
            if (isModTypeAuditRequired("CHANGE_PROMOTION")) {
                YFSOrderAudit
                        .appendHangOffAudit(getPromotionList(), "Promotion",
                                auditDetails);
            }
        }
        // Deleted promotions take precedence: when both the deleted and the removed lists are
        // non-empty, only the deleted ones are audited. Both branches also need the promotion list
        // to be loaded, even though they read other lists.
        if (isPromotionListLoaded() && !getDeletedPromotionList().isEmpty()
                && isModTypeAuditRequired("REMOVE_PROMOTION")) {
            YFSOrderAudit.appendHangOffAudit(getDeletedPromotionList(),
                    "Promotion", auditDetails);
        }else if (isPromotionListLoaded() && !getRemovedPromotionList().isEmpty()
                && isModTypeAuditRequired("REMOVE_PROMOTION")) {
            YFSOrderAudit.appendHangOffAudit(getRemovedPromotionList(),
                    "Promotion", auditDetails);
        }
        if (isAwardListLoaded() && !getAwardList().isEmpty()) {
            if (isModTypeAuditRequired("OTHERS")) {
                YFSOrderAudit.appendHangOffAudit(getAwardList(), "Award",
                        auditDetails);
            }
        }
        // Deleted awards share the OTHERS modification type with current awards, and they need the
        // award list to be loaded.
        if (isAwardListLoaded() && getDeletedAwardList().size() > 0) {
            if (isModTypeAuditRequired("OTHERS")) {
                YFSOrderAudit.appendHangOffAudit(getDeletedAwardList(),
                        "Award", auditDetails);
            }
        }
        if (isOrderDateListLoaded() && !getOrderDateList().isEmpty()) {
            if (isModTypeAuditRequired("CHANGE_ORDER_DATE")) {
                YFSOrderAudit.appendHangOffAudit(getOrderDateList(),
                        "OrderDates", auditDetails);
            }
        }
        if (isOrderSearchConditionListLoaded()
                && !getOrderSearchConditionList().isEmpty()) {
            if (isModTypeAuditRequired("CHANGE_OSC")) {
                YFSOrderAudit.appendHangOffAudit(
                        getOrderSearchConditionList(),
                        "OrderSearchConditions", auditDetails);
            }
        }
        // Manager-override violations are written without any modification-type check. Their
        // details land after the hang-off sections and before the custom-attribute detail.
        logAuditForManagerOverrides(oEnv, auditDetails);
        if (isCustomAttributesLoaded() && (getCustomAttributes() != null)) {
            if (isModTypeAuditRequired("CHANGE_CUSTOM_ATTRIBUTES")) {
                getCustomAttributesAuditXML(auditDetails);
            }
        }

        cat.endTimer("getAuditXML");
        return auditDetails;
    }

    /**
     * @param oCtx The context object tied to the current session
     * @param auditDetails The auditDetails Xml
     */
    private void logAuditForManagerOverrides(YFSContext oCtx, YFCElement auditDetails) {
    
      YSCTransactionCache tc = YSCFactory.getCache(oCtx);
    
      //Create audit line for new violations added to the cache
      List<YFS_Transaction_Violation> violations =  tc.getTransactionViolations(oCtx, false);
    
      if (violations != null) {
        for (YFS_Transaction_Violation tv : violations) {
          if (tv != null) {
            // New violations are audited only if they have changed attributes. The "Audited" flag
            // keeps a violation from being appended twice when this runs more than once on the
            // same cached violations.
            if (!tv.getChangedAttributesForAudit("").isEmpty() && (!YFCCommon.equals(tv.getAttribute("Audited"), "Y"))) {
              tv.getAuditXML(auditDetails, "OrderAuditDetail");
              tv.setAttribute("Audited", "Y");
            }
          }
        }
      }
      //Create audit line for violations deleted from the cache
      HashMap<String, YFS_Transaction_Violation> deletedViolations=  tc.getDeletedViolations(false);
      if (deletedViolations != null && deletedViolations.size() > 0) {
        for (YFS_Transaction_Violation tv : deletedViolations.values()) {
          if (tv != null) {
            // Deleted violations are audited whether or not they carry changed attributes, with
            // the same "Audited" flag against repeats.
            if (!YFCCommon.equals(tv.getAttribute("Audited"),"Y")) {
              tv.getAuditXML(auditDetails, "OrderAuditDetail");
              tv.setAttribute("Audited", "Y");
            }
          }
    
        }
    
      }
    }
    
    private void getMyAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
        if (getChangedAttributes().length > 0) {			
			String[] changedAttrs = getChangedAttributes();
			// When none of the changed attributes qualifies, the hang-off tables are still
			// audited, with no Action or AuditType set. The detail element is appended only if
			// that adds something.
			if(!isThereAnyChangedAttributeForAuditTypePassed(changedAttrs,sAuditType)){
				bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
				if (bAudited) {
					retVal.appendChild(orderAuditDetail);
				}
				return;
			}
			YFSContext oEnv = (YFSContext) getDBContext();
			orderAuditDetail.setAttribute("Action",(String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType",sAuditType);
			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];		
				// These skip rules must match isThereAnyChangedAttributeForAuditTypePassed. If
				// they drift apart, the early return above will disagree with what this loop would
				// audit.
				if(YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(propName)) continue;
				if (isVirtual(propName)) continue;
				// A null old value counts as a change even when the new value is also null.
				if ((getOldValue(propName) == null) || (!YFCCommon.equals(getOldValue(propName),getValue(propName)))) {
					if (isPropertyNameAuditRequired(propName)) {
						//Get Modification Type Name if any
						String modTypeName = getModTypeName(propName);
						Object oldVal = getOldValue(propName);
						Object newVal = getValue(propName);
						// A price program change also gets an extra attribute with the program names

						if (YFCUtils.equals(propName, "PriceProgramKey")) {
							String sOldKey = YFCUtils.getStringValue(oldVal);
							String sNewKey = YFCUtils.getStringValue(newVal);
							YFS_Price_Program oOldPriceProg= YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sOldKey);
							YFS_Price_Program oNewPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sNewKey);
							YFCElement attribute = attributes.createChild(
									"Attribute");
							attribute.setAttribute("DataType", String.class.toString());
							attribute.setAttribute("Name", "PriceProgramName");
							if (oOldPriceProg != null)
								attribute.setAttribute("OldValue", oOldPriceProg.getPrice_Program_Name());
							else
								attribute.setAttribute("OldValue", "");
							if (oNewPriceProg != null)
								attribute.setAttribute("NewValue", oNewPriceProg
										.getPrice_Program_Name());
							else
								attribute.setAttribute("NewValue", "");
							if (!YFCCommon.isVoid(modTypeName)){
								attribute.setAttribute("ModificationType", modTypeName);
							}
						}
						
						YFCElement attribute = attributes.createChild(
								"Attribute");
						attribute.setAttribute("DataType", getAttributeType(propName)
								.toString());
						attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
						attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
						if (!YFCCommon.isVoid(modTypeName)){
							attribute.setAttribute("ModificationType", modTypeName);
						}
						// Extension columns are reported without their prefix, for example
						// "Extn_Color" becomes Name "Color" with Extended="Y". The 5 is the length
						// of "Extn_". Name must be set after this strip.
						if (propName.startsWith("Extn_")){
							attribute.setAttribute("Extended", "Y");
							propName = propName.substring(5);
						}	
						attribute.setAttribute("Name", propName);			
						bAudited = true;
					}
				}
			}
		}		
		// The hang-off call sits on the left of || so it always runs, even when attributes were
		// already audited. Swapping the operands would skip the hang-off audit whenever bAudited
		// is already true.
		bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
		if(bAudited)
			retVal.appendChild(orderAuditDetail);
	}

    private void getPersonInfoShipToAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        // Both the old and the new key are passed so the person-info audit can see the address
        // record change. A null result means there is nothing to append.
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
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoBillTo", (String) getOldValue("BillToKey"),
                (String) getValue("BillToKey"), getPersonInfoBillTo());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    private void getPersonInfoSoldToAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoSoldTo", (String) getOldValue("SoldToKey"),
                (String) getValue("SoldToKey"), getPersonInfoSoldTo());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    private void getPersonInfoMarkForAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoMarkFor", (String) getOldValue("MarkForKey"),
                (String) getValue("MarkForKey"), getPersonInfoMarkFor());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    private void getPersonInfoContactAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoContact", (String) getOldValue("ContactKey"),
                (String) getValue("ContactKey"),
                getPersonInfoContact());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    protected void getCustomAttributesAuditXML(YFCElement auditDetails) {
        // A null result means there is no custom-attribute change to append.
        YFCElement orderAuditDetail = getCustomAttributes().getAuditXML(
                auditDetails.getOwnerDocument(), "OrderAuditDetail",
                "CHANGE_CUSTOM_ATTRIBUTES", false);
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }
   
   private boolean doesAuditDetailExist(YFCElement auditDetails){
		// getElementsByTagName matches descendants at any depth, not only direct children.
		YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");		
		if(orderAuditList.getLength()>0){
		  return true;
		}
		return false;
	}
		
	
	private boolean isThereAnyChangedAttributeForAuditTypePassed(String[] changedAttrs,String sAuditType){
		for (int i = 0; i < changedAttrs.length; i++) {
			String propName = changedAttrs[i];		
			if(YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(propName)) continue;
			if (isVirtual(propName)) continue;
			if ((getOldValue(propName) == null) || (!YFCCommon.equals(getOldValue(propName),getValue(propName)))) {
				if (isPropertyNameAuditRequired(propName)) {
					return true;
				}
			}
		}	
		return false;
	}

    
    
    /**
     * Null until setTransactionId is called. No other method here reads or writes it.
     */
    private String  sTransactionId = null;
    static Map virtualFieldsMap;

    static Map preventedFieldsMap;

    static Map systemModificationFieldsMap;

    static Set miscAttributesMap;
    

    public String getTransactionId() {
		return sTransactionId;
		
	}

	public void setTransactionId(String s) {
		
		sTransactionId = s;			
	}
	
	
	
  
        
	private String getModificationTypes(YFSContext oEnv) {
      
      // Joins the modification types that need auditing, in set iteration order, for example
      // "PRICE || TAX". Returns "" when none qualify.
      StringBuilder sModificationTypes = new StringBuilder();     
      String sSeparator =  " || "; //Sufficient enough to separate out the types.
      
      boolean bFirst = true;
      for (Iterator oIter = getModTypeSet().iterator(); oIter.hasNext();) {
        String sModType = (String) oIter.next();
        if (!isModTypeAuditRequired(sModType))
          continue;        
        if (bFirst){
        		sModificationTypes.append(sModType);
            bFirst = false;
        }
        else
        	sModificationTypes.append(sSeparator+sModType);
      }         	     
      return sModificationTypes.toString();
    }

    /* Hands the header's chained lines down to the loaded order lines. */
	private List getChainedLinesForHeader(){    	
		List headerChainedLines = getChainedOrderLineList();
		// Lines are pushed only when the order lines are loaded and there is something to push.
		// The header list is returned either way and must not be null.
		if(isOrderLineListLoaded() && headerChainedLines.size() > 0){
			pushChainedLinesToOrderLines(headerChainedLines);
		}
		return headerChainedLines;
	}
	
	/*
	 *  @param headerChainedLines
	 * */
	private void pushChainedLinesToOrderLines(List headerChainedLines){
		
		List colOrderLine = getOrderLineList();
		
		//Populate the chained lines on each order line.
		Iterator i = colOrderLine.iterator();
		// Every loaded order line receives the full header list. Each line works out its own
		// share.
		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();			
			oLine.populateChainedLinesFromHeader(headerChainedLines,false);
		}	
	}
	
	/* Hands the header's derived lines down to the loaded order lines. */
	private List getDerivedLinesForHeader(){    	
		List headerDerivedLines = getDerivedOrderLineList();
		// Same rule as for chained lines: a push happens only when lines are loaded and the list
		// is non-empty.
		if(isOrderLineListLoaded() && headerDerivedLines.size() > 0){
			pushDerivedLinesToOrderLines(headerDerivedLines);
		}
		return headerDerivedLines;
	}
	
	/*
	 * 
	 * @param headerDerivedLines
	 */
	public void pushDerivedLinesToOrderLines(List headerDerivedLines){
		
		List colOrderLine = getOrderLineList();
		
		//Populate the derived lines on each order line.
		Iterator i = colOrderLine.iterator();
		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();			
			oLine.populateDerivedLinesFromHeader(headerDerivedLines,false);
		}	
	}

    
    	
	public void pushChargesToOrderLine(YFSContext oEnv){
		List colOrderLine = getOrderLineList();		
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Lines whose charge list is already loaded are left alone so their loaded charges are
			// not replaced. The full header-level list goes to every other line.
			if(!oLine.isLineChargeListLoaded()){
				oLine.populateChargesFromHeader(oEnv,getOrderLinesChargeList(),false);	
			}
		}		
	}
	
	public void pushTaxesToOrderLine(YFSContext oEnv){
		List colOrderLine = getOrderLineList();		
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Lines with a loaded tax breakup list are skipped. The others receive the whole
			// header-level tax list.
			if(!oLine.isOrderLineTaxBreakupListLoaded()){
				oLine.populateTaxesFromHeader(oEnv,getHeaderLineTaxBreakupList(),false);	
			}
		}		
	}
	
	public void pushInvoiceDtlToOrderLine(YFSContext oEnv){
		
		List colTmpInvoice = getInvoices(oEnv,false);
		
		
		YFS_Order_Invoice oInvoice = null;		
		// With no invoices, every line gets an explicit empty detail list. With invoices, existing
		// line lists are not reset here.
		if(colTmpInvoice.size() > 0){
			for(int i=0; i<colTmpInvoice.size(); i++){
				oInvoice = (YFS_Order_Invoice)colTmpInvoice.get(i);
				processInvoiceLines(oEnv,oInvoice);
			}
		}else{			
			List colOrderLine = getOrderLineList();		
			for(int i=0; i<colOrderLine.size(); i++){
				YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
				oLine.setLineInvoiceDetailList(new ArrayList());
			}
				
		}		
	}
	
	private void processInvoiceLines (YFSContext oEnv, YFS_Order_Invoice oInvoice){
		// The invoice lines are fetched once per invoice and handed to every order line. With
		// several invoices, each line receives one batch per invoice.
		List colTmpInvoiceLines = oInvoice.getLines(oEnv,false);
		List colOrderLine = getOrderLineList();
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			oLine.addInvoiceDtlList(colTmpInvoiceLines);
		}
		
	}
	
	public void pushKitLinesToOrderLine(YFSContext oEnv){
		List colOrderLine = getOrderLineList();		
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Only lines without a loaded kit line list are populated from the header list.
			if(!oLine.isKitLineListLoaded()){
				oLine.populateKitLinesFromHeader(oEnv,getOrderKitLineList(),false);	
			}
		}		
	}
	
	public void pushPaymentMethodsToPaymentCollectionDetails(YFSContext oEnv){
		List colPaymentCollection = getChargeTransactionDetailList();						
		// A null transaction list is tolerated. Collections whose payment is already loaded keep
		// it.
		if(colPaymentCollection != null){
			for(int i=0; i<colPaymentCollection.size(); i++){
				YFS_Charge_Transaction oPaymentCollection = (YFS_Charge_Transaction)colPaymentCollection.get(i);
				if(!oPaymentCollection.isPaymentLoaded()){
					oPaymentCollection.populatePaymentMethodFromHeader(oEnv,getPaymentMethodList(),false);
				}
			}
		}
	}


	
	
	/*****
	 * The payment method, charge transaction and charge transaction details are
	 * all loaded separately the charge transaction table has a reference to the
	 * payment method... the payment method table has no reference the charge
	 * transaction
	 */
	@Override
	public void pushChargeTransactionDetailsToPaymentMethod(YFSContext oEnv) {
		// Each payment receives the whole header-level charge transaction list; a null payment
		// list leaves nothing to do.
		List colPaymentMethod = getPaymentMethodList();

		if (colPaymentMethod != null) {
			for (int i = 0; i < colPaymentMethod.size(); i++) {
				YFS_Payment oPayment = (YFS_Payment) colPaymentMethod.get(i);
				if (!oPayment.isChargeTransactionDetailListLoaded()) {
					oPayment.populateChargeTransactionDetailsFromHeader(oEnv,
							getChargeTransactionDetailList(), false);
				}
			}
		}
	}

	/***
	 * Charge transaction and charge transaction requests and their mapings
	 * (these objects represents the mapping relationship in the database)
	 */
	@Override
	public void pushChargeTransactionRequestsToChargeTransactionDetails(
			YFSContext ctx) {
		List<YFS_Charge_Transaction> chargeTransactions = getChargeTransactionDetailList();
		if (chargeTransactions != null) {
			List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();
			// Collect all the request mappings, for all the requests in a
			// single list
			List<YFS_Charge_Transaction_Request_Map> allMapsList = new ArrayList<YFS_Charge_Transaction_Request_Map>(
					chargeTransactionRequests.size() * 2);// allow for some
			// over/under
			for (YFS_Charge_Transaction_Request request : chargeTransactionRequests) {
				// Mappings from every request are pooled so each charge transaction can pick out
				// its own from one list.
				allMapsList.addAll(request
						.getChargeTransactionRequestMappingList());
			}
			for (YFS_Charge_Transaction charge_Tran : chargeTransactions) {
				if (!charge_Tran
						.isChargeTransactionRequestMappingListLoaded()) {
					charge_Tran.populateRequestMapsFromOrderHeader(ctx,
							allMapsList, false);
				}
			}
		}
	}

	@Override
	public void pushChargeTransactionDetailsToChargeTransactionRequests(
			YFSContext ctx) {
		List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();
		if (chargeTransactionRequests != null) {
			for (YFS_Charge_Transaction_Request charge_Tran_Request : chargeTransactionRequests) {
				// Requests already holding their mapped charge transactions are not repopulated.
				if (charge_Tran_Request.isMappedChargeTransactionsListLoaded() == false) {
					charge_Tran_Request
							.populateChargeTransactionDetailsFromOrderHeader(
									ctx, getChargeTransactionDetailList(), false);
				}
			}
		}
	}

	@Override
	public void pushOrderLineReservationsToLines(YFSContext oEnv) {
		List colReservations = getOrderLineReservationList();
		Map rsvLineMap = new HashMap();
		// Groups reservations by order line key, one list per line, so each line is matched with a
		// single map lookup.
		for (Iterator i = colReservations.iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oReservation = (YFS_Order_Line_Reservation) i
			.next();
			List l = (List) rsvLineMap
					.get(oReservation.getOrder_Line_Key());
			if (l == null) {
				l = new ArrayList();
				rsvLineMap.put(oReservation.getOrder_Line_Key(), l);
			}
			// A reservation with no allocated quantity takes its requested quantity; this changes
			// the reservation object itself before it is attached to a line.
			if (oReservation.getAllocated_Quantity() == null) {
				oReservation.setAllocated_Quantity(oReservation.getQuantity());
			}
			l.add(oReservation);
		}
		for (Iterator i = getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			// Lines that already hold reservations keep them, and the grouped entries for those
			// lines are not attached.
			if (oLine.isOrderLineReservationListLoaded())
				continue;
			List l = (List) rsvLineMap.get(oLine.getOrder_Line_Key());
			if (l == null) {
				// A line with no reservations still gets an empty list rather than keeping none.
				oLine.setOrderLineReservationList(new ArrayList());
			} else {
				// Sorts in place by the reservations' natural order; elements that are not
				// mutually Comparable would throw ClassCastException here.
				Collections.sort(l);
				oLine.setOrderLineReservationList(l);
				for (Iterator j = l.iterator(); j.hasNext();) {
					YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) j
					.next();
					// Back-references point at this header and the owning line so each reservation
					// can reach both.
					oRsv.setOrder(this);
					oRsv.setOrderLine(oLine);
				}
			}
		}
	}

	/**
	 * Loads the StopDeliveryRequest list of the order
	 * 
	 * @param oCtx
	 */
	public void pushStopDeliveryRequestDetailsToLines(YFSContext oCtx) {
		// Called only for its loading side effect; the returned list is discarded.
		getStopDeliveryRequestList();
	}

	@Override
	public void pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(
			YFSContext oEnv) {
		// Invoice collections linked to the order's charge transactions
		List colInvoiceCollections = getInvoiceCollectionForOrderFromDBQuery(oEnv);

		// Invoice collections are queried once and the same list is handed to both the charge
		// transactions and the order invoices.
		setInvoiceCollectionsForChargeTransactions(oEnv,
				getChargeTransactionDetailList(), colInvoiceCollections);
		setInvoiceCollectionsForOrderInvoices(oEnv,
				getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(oEnv),
				colInvoiceCollections);
	}


	private void setInvoiceCollectionsForChargeTransactions(YFSContext oEnv,
			List colChargeTransactions, List colInvoiceCollections) {
		// With either list void there is nothing to match, and the charge transactions are left
		// not loaded.
		if (YFCCommon.isVoid(colChargeTransactions)
				|| YFCCommon.isVoid(colInvoiceCollections)) {
			return;
		}
		int n = colChargeTransactions.size();
		for (int i = 0; i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colChargeTransactions
			.get(i);
			oCharge.populateInvoiceCollectionListFromHeader(oEnv,
					colInvoiceCollections, false);
		}
	}

	private void setInvoiceCollectionsForOrderInvoices(YFSContext oEnv,
			List colOrderInvoices, List colInvoiceCollections) {
		if (YFCCommon.isVoid(colOrderInvoices)
				|| YFCCommon.isVoid(colInvoiceCollections))
			return;
		int n = colOrderInvoices.size();
		for (int i = 0; i < n; i++) {
			YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice) colOrderInvoices
			.get(i);
			oOrderInvoice.populateInvoiceCollectionListFromHeader(oEnv,
					colInvoiceCollections, false);
		}
	}

	/**
	 * Return the order invoices of the order that have a charge transaction key
	 * 
	 * @param oEnv
	 * @return the matching order invoices
	 */
	public List getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(
			YFSContext oEnv) {
		cat.beginTimer("getOrderInvoicesForOrder");
		List ret = null;
		String sOrderInvoiceTable = YFS_Order_Invoice.getTableCode();
		YFCEntityDBHome oOrderInvDBHome = null;
		if (isHistory()) {
			sOrderInvoiceTable += "_H";
			oOrderInvDBHome = YFS_Order_Invoice_HDBHome.getInstance();
		} else {
			oOrderInvDBHome = YFS_Order_InvoiceDBHome.getInstance();
		}

		// create query statement
		PLTQueryBuilder qry = new PLTQueryBuilder(true);
		qry.setCurrentDBHome(oOrderInvDBHome);
		qry.appendString(oOrderInvDBHome.getColumnName("OrderHeaderKey"), "=",
				getOrder_Header_Key());
		qry.appendAND();
		// Invoices whose charge transaction key is a single blank are excluded, so only invoices
		// tied to a charge transaction are returned.
		qry.appendString(oOrderInvDBHome
				.getColumnName("ChargeTransactionKey"), "<>", " ");
		if (isHistory()) {
			ret = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv,
					qry, 1000);
		} else {
			ret = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv,
					qry, 1000);
		}
		cat.debug("getOrderInvoicesForOrder found %s records", ret.size());
		cat.endTimer("getOrderInvoicesForOrder");
		return ret;
	}

	public List getInvoiceCollectionForOrderFromDBQuery(YFSContext oEnv) {
		cat.beginTimer("getInvoiceCollectionForOrder");
		List ret = null;
		String sInvoiceTable = YFS_Invoice_Collection.getTableCode();
		String sChargeTable = YFS_Charge_Transaction.getTableCode();
		YFCEntityDBHome oChargeTranDBHome = null;
		// History orders read every table from its "_H" counterpart; the suffixed names and the DB
		// homes must switch together.
		if (isHistory()) {
			sInvoiceTable += "_H";
			sChargeTable += "_H";
			oChargeTranDBHome = YFS_Charge_Transaction_HDBHome.getInstance();
		} else {
			oChargeTranDBHome = YFS_Charge_TransactionDBHome.getInstance();
		}

		// create query statement

		PLTQueryBuilder chargeTableQry = new PLTQueryBuilder(false);
		chargeTableQry.setCurrentDBHome(oChargeTranDBHome);
		chargeTableQry.appendString(oChargeTranDBHome
				.getColumnName("OrderHeaderKey"), "=", getOrder_Header_Key());
		chargeTableQry.appendAND();
		// Only charge transactions of type CHARGE, ADJUSTMENTS or SHIPMENT contribute invoice
		// collections; other charge types are left out of the join.
		chargeTableQry.append((oChargeTranDBHome.getColumnName("ChargeType"))
				+ " IN " + "(" + "'CHARGE'" + "," + "'ADJUSTMENTS'" + ","
				+ "'SHIPMENT'" + ")");
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// The fragment starts with a comma, so it extends the FROM list of the invoice collection
		// query with the charge transaction table, aliased by its own name so the join below can
		// qualify its columns.
		qry.append(", " + sChargeTable + " " + sChargeTable);
		qry.append(" WHERE ").appendQueryBuilder(chargeTableQry);
		// The join names both tables directly, so each name must carry the same "_H" suffix as the
		// DB homes chosen above; mixing live and history names would join the wrong tables.
		qry.append(" AND " + sInvoiceTable + ".CHARGE_TRANSACTION_KEY = "
				+ sChargeTable + ".CHARGE_TRANSACTION_KEY ");

		if (isHistory()) {
			ret = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(
					oEnv, qry, 1000);
		} else {
			ret = YFS_Invoice_CollectionDBHome.getInstance().listWithWhere(
					oEnv, qry, 1000);
		}
		cat.debug("getInvoiceCollectionForOrder found %s records", ret.size());
		cat.endTimer("getInvoiceCollectionForOrder");
		return ret;
	}

	/**
	 * Loads the status collection of each order line.
	 */
	@Override
	public void pushStatusRecordToOrderLine(YFSContext oEnv) {
		cat.beginTimer("pushStatusRecordToOrderLine");
		cat.beginTimer("getOrderLineList");
		List colOrderLine = getOrderLineList();
		cat.endTimer("getOrderLineList");
		cat.beginTimer("YFS_Order_Header.Loop");
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			// The result is discarded; the call is made so each line loads its status collection.
			oLine.getStatusCollection();
		}
		cat.endTimer("YFS_Order_Header.Loop");
		cat.endTimer("pushStatusRecordToOrderLine");
	}

	/**
	 * Loads the status collection of each order release.
	 */
	public void pushStatusRecordToOrderRelease(YFSContext oEnv) {
		List colOrderRelease = getOrderReleaseList();
		for (int i = 0; i < colOrderRelease.size(); i++) {
			YFS_Order_Release oRelease = (YFS_Order_Release) colOrderRelease
			.get(i);
			// The result is discarded; the call is made so each release loads its status
			// collection.
			oRelease.getStatusCollection();
		}
	}

	/**
	 * This method routes the header's line references to each order line that
	 * has not loaded its references yet.
	 */
	@Override
	public void pushReferencesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineReferenceListLoaded()) {
				// Each line that still needs references receives the same cached header-level
				// list.
				oLine.populateReferencesFromHeader(oEnv,
						getLineReferences(oEnv), false);
			}
		}
	}

	@Override
	public void pushInstructionsToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineInstructionListLoaded()) {
				oLine.populateInstructionsFromHeader(oEnv,
						getLineInstructions(oEnv), false);
			}
		}
	}

	@Override
	public void pushNotesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isNoteListLoaded()) {
				oLine.populateNotesFromHeader(oEnv, getLineNotes(oEnv), false);
			}
		}
	}

	/**
	 * The list of order lines need to be resynchronized with the list of PSA
	 * objects.
	 * 
	 * On refresh, the order_Line objects caching the collection of associated
	 * items are reset.
	 * 
	 * Then the list of PSAs is traversed and their keys used to find their
	 * corresponding line
	 **/
	@Override
	public void pushProdServAssocToOrderLine(YFSContext oEnv, boolean bRefresh) {
		// 1- reset the collections in lines, so they will reload
		if (bRefresh) {
			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
				oLine.resetAssociationsList();
			}
		}
		// 2- Traverse the list of associations
		List colProductServiceAssoc = getProductServiceAssocList();
		for (int i = 0; i < colProductServiceAssoc.size(); i++) {
			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) colProductServiceAssoc
			.get(i);
			// Ignore psa which must be removed
			if (!YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE")) {
				YFS_Order_Line oServLine = getOrderLine(oEnv, oProdSerAssoc
						.getService_Line_Key(), 0, 0);
				YFS_Order_Line oProdLine = getOrderLine(oEnv, oProdSerAssoc
						.getProduct_Line_Key(), 0, 0);
				// An association whose service or product line is not found on this order is
				// dropped for both sides.
				if (oServLine != null && oProdLine != null) {
					// Group code PS links as a service association and DS as a delivery
					// association; any other code reaches only the service line's list below.
					if (YFCCommon.equals(oServLine.getItem_Group_Code(),
							"PS")) {
						oProdLine.addServiceLineAssoc(oProdSerAssoc);
					} else if (YFCCommon.equals(oServLine
							.getItem_Group_Code(), "DS")) {
						oProdLine.addDeliveryLineAssoc(oProdSerAssoc);
					}
					oServLine.addProductLineAssoc(oProdSerAssoc);
				}
			}
		}
	}

	/**
	 * This is the mirror co PSA above, so see details.
	 */
	@Override
	public void pushOrderLineRelationshipToOrderLine(YFSContext oEnv,
			boolean bRefresh) {
		// 1- reset the collections in lines, so they will reload
		if (bRefresh) {
			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
				oLine.resetRelationsList();
			}
		}
		// 2- Traverse the list of associations
		List colOrderLineRelationship = getOrderLineRelationshipList();
		for (int i = 0; i < colOrderLineRelationship.size(); i++) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) colOrderLineRelationship
			.get(i);
			// Ignore line relationships which must be removed
			if (!YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete")) {
				YFS_Order_Line oParentLine = getOrderLine(oEnv, oOrderLineRel
						.getParent_Order_Line_Key(), 0, 0);
				YFS_Order_Line oChildLine = getOrderLine(oEnv, oOrderLineRel
						.getChild_Order_Line_Key(), 0, 0);
				if (oParentLine != null && oChildLine != null) {
					oParentLine.addChildOrderLineRelationship(oOrderLineRel);
					oChildLine.addParentOrderLineRelationship(oOrderLineRel);
				}
			}
		}
	}

	@Override
	public void pushOptionsToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineOptionListLoaded()) {
				oLine.populateOptionsFromHeader(oEnv, getLineOptions(oEnv),
						false);
			}
		}
	}

	/**
	 * Existing orders load their promotions through the DB optimization
	 * helper; new orders start with an empty list.
	 */
	protected void loadPromotionList() {
		// New orders have no stored promotions, so no load is attempted for them and they start
		// empty.
		if (!isNewRecord()) {
			YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(this);
		} else {
			setPromotionList(new ArrayList());
		}
	}

	/**
	 * Need to override to push order dates down to lines
	 */
	@Override
	public void pushOrderDatesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderDateListLoaded()) {
				oLine.populateOrderDatesFromHeader(oEnv, getOrderDates(oEnv,
						false), false);
			}
		}
	}

	/**
	 * Need to override to push schedules down to lines
	 */
	@Override
	public void pushSchedulesToOrderLine(YFSContext oEnv) {
		cat.beginTimer("pushSchedulesToOrderLine");
		//load schedules for lines
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isScheduleListLoaded()) {
				oLine.populateScheduleFromHeader(oEnv, getSchedules(oEnv),
						false);
			}
		}

		// Kit schedules are pushed on every call, after the line loop, even when all lines already
		// had their schedules.
		pushKitLineSchedulesToOrderLineSchedule(oEnv);
		cat.endTimer("pushSchedulesToOrderLine");
	}

	/**
	 * Need to override to push kit Line Schedule down to OrderLineSchedule
	 * 
	 * @param oEnv
	 */
	public void pushKitLineSchedulesToOrderLineSchedule(YFSContext oEnv) {
		cat.beginTimer("pushKitLineSchedulesToOrderLineSchedule");
		List colTmpSch = getSchedules(oEnv);
		YFS_Order_Line_Schedule oSch = null;
		for (int i = 0; i < colTmpSch.size(); i++) {
			oSch = (YFS_Order_Line_Schedule) colTmpSch.get(i);
			// Schedules that already hold kit details are left unchanged.
			if ((!oSch.isKitDetailListLoaded())) {
				oSch.populateKitLineScheduleFromHeader(oEnv,
						getKitLineSchedules(oEnv), false);
			}
		}
		cat.endTimer("pushKitLineSchedulesToOrderLineSchedule");
	}

	/**
	 * Need to override to push LineAdditionalAddress down to OrderLine
	 */
	@Override
	public void pushAdditionalAddressToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineAdditionalAddressListLoaded()) {
				oLine.populateAdditionalAddressFromHeader(oEnv,
						getLineAdditionalAddress(oEnv), false);
			}
		}
	}

	@Override
	public void pushInvAttRequestedTagToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineInvAttRequestLoaded()) {
				oLine.populateInvAttRequestedTagFromHeader(oEnv,
						getInvAttRequestedTags(oEnv), false);
			}
		}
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

	/**
	 * Returns the line references, loading them from the reference table on
	 * first use.
	 */
	@Override
	public List getLineReferences(YFSContext oEnv) {
		// Loads only while the cached list is null; once set, every later call returns the same
		// list without reloading.
		if (colLineReferences == null) {
			loadOrderLineReferenceTable(oEnv);
		}
		return colLineReferences;
	}


	private void loadOrderLineReferenceTable(YFSContext oEnv){

		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("TableKey");

		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_Reference_TableDBHome oReferenceDBHome = YFS_Reference_TableDBHome.getInstance();

		// The line home and the reference home must switch to history together, so the subquery
		// and the outer query read the same table set.
		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oReferenceDBHome = YFS_Reference_Table_HDBHome.getInstance();
		}

		// The subquery limits references to lines of this order, and all of them are read in one
		// query. Results are indexed by TableKey so each line's references can be looked up by its
		// line key.
		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		PLTQueryBuilder qryActual = new PLTQueryBuilder(oReferenceDBHome,true);
		qryActual.appendString("TABLE_NAME","=","YFS_ORDER_LINE").appendAND().append("TABLE_KEY IN ")
		.appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();

		colLineReferences = oReferenceDBHome.indexedListWithWhere(oEnv, qryActual, Integer.MAX_VALUE, null, columnsToIndex);

	}

	@Override
	public List getOrderDates(YFSContext oEnv, boolean bRefresh ) {
		// A refresh always rereads the dates. The two branches differ only in how the shared
		// YFSOrderDateOptimizationHelper is invalidated. With no related orders its transaction
		// singleton is dropped; otherwise it is kept and marked not loaded.
		if (colOrderDates == null || bRefresh ){
			if (!hasChildOrdersForOrderDates(oEnv) && !hasParentOrders(oEnv)
					)
			{
				OMPTransactionCache cache = OMPFactory.getCache(oEnv);
				cache.removeTransactionSingleton(YFSOrderDateOptimizationHelper.class);
				readOrderDates(oEnv);
			}
			else
			{
				YFSOrderDateOptimizationHelper dateHelper = YFSOrderDateOptimizationHelper.getInstance(oEnv);
				if(dateHelper != null){
					dateHelper.setLoaded(false);
				}
				readOrderDates(oEnv);
			}
		}
		return colOrderDates;
	}


	private void readOrderDates(YFSContext oEnv) {
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colOrderDates = getEntityDBHome(YFS_Order_Date.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}

	@Override
	public void addToOrderDatesList(YFS_Order_Date oDate) {
		// Loads the stored dates first if needed, so the new date joins the loaded list. A later
		// lazy load cannot then replace the list and lose it.
		getOrderDates((YFSContext) getDBContext(), false).add(oDate);
	}

	@Override
	public List getDeletedOrderLines()
	{
		// Created on first use, so callers never get null and may add to the returned list.
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		return colDeletedOrderLines;
	}

	@Override
	public void addToDeletedOrderLines(YFS_Order_Line oLine)
	{
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		colDeletedOrderLines.add(oLine);
	}

	@Override
	public List getRemovedOrderLines()
	{
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		return colRemovedOrderLines;
	}

	@Override
	public void addToRemovedOrderLines(YFS_Order_Line oLine)
	{
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		colRemovedOrderLines.add(oLine);
	}

	/**
	 * set removed order lines null.
	 */
	@Override
	public void resetRemovedOrderLinesList()
	{
		// Only the removed-lines list is cleared; the deleted-lines list keeps its entries.
		colRemovedOrderLines = null;
	}

	private List getLineNotes(YFSContext oEnv)
	{
		if (colLineNotes == null)
			loadOrderLineNotes(oEnv);
		return colLineNotes;
	}

	private void loadOrderLineNotes(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("TableKey");

		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_NotesDBHome oNotesDBHome = YFS_NotesDBHome.getInstance();

		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oNotesDBHome = YFS_Notes_HDBHome.getInstance();
		}

		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		// Same pattern as the line references: notes of every line of this order in one query,
		// indexed by TableKey.
		PLTQueryBuilder qryActual = new PLTQueryBuilder(oNotesDBHome,true);
		qryActual.appendString("TABLE_NAME","=","YFS_ORDER_LINE").appendAND().
			append(" TABLE_KEY IN ").appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();
		colLineNotes = oNotesDBHome.indexedListWithWhere(oEnv, qryActual,
				Integer.MAX_VALUE, null, columnsToIndex);
	}

	private List getLineInstructions(YFSContext oEnv) {
		if (colLineInstructions == null)
			loadOrderLineInstructions(oEnv);
		return colLineInstructions;
	}

	private void loadOrderLineInstructions(YFSContext oEnv) {
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("ReferenceKey");

		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_Instruction_DetailDBHome oInstructionsDBHome = YFS_Instruction_DetailDBHome.getInstance();

		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oInstructionsDBHome = YFS_Instruction_Detail_HDBHome.getInstance();
		}

		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		// Instructions point to their line through REFERENCE_KEY, so the index here is on
		// ReferenceKey rather than TableKey.
		PLTQueryBuilder qryActual = new PLTQueryBuilder(oInstructionsDBHome,true);
		qryActual.appendString("TABLE_NAME","=","YFS_ORDER_LINE").appendAND().
			append(" REFERENCE_KEY IN ").appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();
		colLineInstructions = oInstructionsDBHome.indexedListWithWhere(oEnv, qryActual,
				Integer.MAX_VALUE, null, columnsToIndex);

	}

	@Override
	public List getLineOptions(YFSContext oEnv)
	{
		if (colLineOptions == null)
			readLineOptions(oEnv);

		return colLineOptions;
	}

	private void readLineOptions(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");

		// Get the line options of ALL the lines in the order
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colLineOptions = getEntityDBHome(YFS_Order_Line_Option.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}

	public List getOrderLineRelationshipList(YFSContext oEnv)
	{
		if (colOrderLineRelationshipList == null)
      readOrderLineRelationship(oEnv);

		return colOrderLineRelationshipList;
	}

	private void readOrderLineRelationship(YFSContext oEnv)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colOrderLineRelationshipList = getEntityDBHome(YFS_Order_Line_Relationship.getTableCode()).listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	public List getLineProdServAssocList(YFSContext oEnv)
	{
		if (colLineProdServAssoc == null)
			readLineProdServAssoc(oEnv);
		return colLineProdServAssoc;
	}

	private void readLineProdServAssoc(YFSContext oEnv)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
	    // Associations are read from the history table when this header is a history record.
	    if (isHistory())
	    {
	    	colLineProdServAssoc = YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	    } else
	      colLineProdServAssoc = YFS_Order_Prod_Ser_AssocDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

	}

	@Override
	public List getSchedules(YFSContext oEnv)
	{
		if (colSchedules == null)
			readSchedules(oEnv);
		return colSchedules;
	}

	private void readSchedules(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");

		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Ordering by line key keeps each line's schedules next to each other in the list.
		String orderBy = " ORDER BY ORDER_LINE_KEY ";
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		qry.appendOrderBy(orderBy);
		colSchedules = getEntityDBHome(YFS_Order_Line_Schedule.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}
	private List getKitLineSchedules(YFSContext oEnv)
	{
		if (colKitLineSchedules == null)
			loadOrderKitLineScheduleList(oEnv);
		return colKitLineSchedules;
	}

	private void loadOrderKitLineScheduleList(YFSContext oEnv)
	{
		YFS_Order_LineDBHome oLineDBHome = YFS_Order_LineDBHome.getInstance();
		YFS_Order_Kit_Line_ScheduleDBHome oKitLineScheduleDBHome = YFS_Order_Kit_Line_ScheduleDBHome.getInstance();

		if(isHistory()){
			oLineDBHome = YFS_Order_Line_HDBHome.getInstance();
			oKitLineScheduleDBHome = YFS_Order_Kit_Line_Schedule_HDBHome.getInstance();
		}

		PLTQueryBuilder qryInner = new PLTQueryBuilder(oLineDBHome,false);
		qryInner.append("SELECT ORDER_LINE_KEY FROM ").append(oLineDBHome.getTableName()).append(" WHERE ").
			appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());

		// Kit line schedules are filtered through the line subquery and returned as a plain list
		// with no index.
		PLTQueryBuilder qry = new PLTQueryBuilder(oKitLineScheduleDBHome, true);
		qry.append("ORDER_LINE_KEY IN ").appendOpenParenthesis().appendQueryBuilder(qryInner).appendCloseParenthesis();
		colKitLineSchedules = oKitLineScheduleDBHome.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	private List getLineAdditionalAddress(YFSContext oEnv)
	{
		if (colLineAdditionalAddress == null)
			readLineAdditionalAddress(oEnv);
		return colLineAdditionalAddress;
	}

	private void readLineAdditionalAddress(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("EntityKey");

		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Line addresses are matched on the parent header key directly, so no line subquery is
		// needed.
		qry.appendString("ENTITY_TYPE", "=", "YFS_ORDER_LINE");
		qry.appendAND().appendString("ENTITY_PARENT_KEY", "=", getOrder_Header_Key());
		colLineAdditionalAddress = getEntityDBHome(YFS_Entity_Address.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);

	}

	@Override
	public List getLineCustomAttributes(YFSContext oEnv, boolean bRefresh)
	{
		// Passing bRefresh rereads the extension rows even when they are already loaded.
		if (colCustomAttributes == null || bRefresh)
			readCustomAttributes(oEnv);
		return colCustomAttributes;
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
	private List getInvAttRequestedTags(YFSContext oEnv)
	{
		if (colReqTags == null)
			readInvAttRequestedTags(oEnv);
		return colReqTags;
	}

	private void readInvAttRequestedTags(YFSContext oEnv)
	{
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		colReqTags = getEntityDBHome(YFS_Order_Line_Req_Tag.getTableCode()).indexedListWithWhere(oEnv, qry, Integer.MAX_VALUE, null, columnsToIndex);
	}

	/**
    * Get the 'Override' flag as a Java boolean type.
	 */
	@Override
	public boolean getBooleanOverrideFlag()
	{
		// Accepts "Y" or "true" in any case; null or any other value gives false.
		String value = getOverride();
		return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}

	@Override
	public boolean isVirtualAttribute(String sXMLAttrName)
	{
		return isVirtual(sXMLAttrName);
	}

    public static boolean isVirtual(String sXMLAttrName)
    {
        // Only a map value of "Y" marks an attribute as virtual. virtualFieldsMap must be
        // populated before the first call; a null map throws NullPointerException.
        String val = (String) virtualFieldsMap.get(sXMLAttrName);
        if ( YFCUtils.equals(val,"Y") ) return true;
        return false;
    }

	@Override
	public YFS_Order_Header copyObject()
	{
		YFS_Order_Header obj = YFS_Order_Header.newInstance((YFSContext)this.getDBContext());
		// Copies every field, then clears the key, order number and dates so the copy is saved as
		// a new order rather than clashing with this one.
		obj.copyFrom( this );
		obj.setOrder_Header_Key(null);
		obj.setOrder_No(null);
		obj.setOrder_Date(null);
		obj.setReq_Delivery_Date(null);
		obj.setReq_Ship_Date(null);
		obj.setFlags(true);
		return obj;
	}

    @Override
    public YFCDocument getDocumentTemplate(String sTemplateName)
    {
		YFCDocument templateDoc = null;
    	YFS_Document_Params doc = getDocument();
    	List templateList = doc.getDocumentTemplateList();
    	// Returns the first template whose type matches. If there is no match, or the template XML
    	// has no root element, the result is null.
    	if(templateList.size() > 0)
    	{
    		for (int i = 0; i < templateList.size(); i++)
    		{
    			YFS_Document_Template obj =(YFS_Document_Template) templateList.get(i);
    			if(YFCUtils.equals(sTemplateName,obj.getTemplate_Type()) ){
    				templateDoc = YFCDocument.getDocumentFor( obj.getTemplate_XML());
    	    		if(templateDoc.getDocumentElement() == null)
    	    		{
    	    			templateDoc = null;
    	    		}
    				return templateDoc;
    			}
			}
    		return templateDoc;
    	}
    	return templateDoc;
	}

    /**
     * Returns 0 when the order has no lines, so numbering then starts at the configured starting
     * value.
     */
    private long getMaxPrimeLineNo()
    {
    	long iMaxPrimeLineNo = 0l;
    	List colLine = this.getOrderLineList();
    	Iterator i = colLine.iterator();
    	while (i.hasNext())
    	{
    		YFS_Order_Line o = (YFS_Order_Line) i.next();
    		long iPrimeLineNo = o.getPrime_Line_No();
    		if (iPrimeLineNo > iMaxPrimeLineNo)
    			iMaxPrimeLineNo = iPrimeLineNo;
    	}
    	return iMaxPrimeLineNo;
    }

    /**
     * Returns a fresh prime line number on each call and advances the cached counter, even if the
     * caller never adds the line. A counter of 0 means it is not yet seeded, so the first call
     * starts from the highest prime line number already on the order. For example, with lines 1 to
     * 3 and a starting value of 1, calls return 4, 5, 6. With no lines and a starting value of 10,
     * the first call returns 10.
     */
    @Override
    public long getNextPrimeLineNo()
    {
    	// The rule is read on every call. A value that is null or not numeric makes
    	// Integer.parseInt throw NumberFormatException before the counter changes.
    	String sStartLineNo = getOrderRule((YFSContext)getDBContext(),"LINE_NO_STARTING_VALUE");
    	int iStartLineNo = Integer.parseInt(sStartLineNo);

    	if (iNextPrimeLineNo == 0l)
    		iNextPrimeLineNo = this.getMaxPrimeLineNo();

    	//increment last line no
    	iNextPrimeLineNo += 1;

    	// The configured starting value is a floor applied after the increment. It only has an
    	// effect while the counter is still below it.
    	if (iNextPrimeLineNo < iStartLineNo)
    		iNextPrimeLineNo = iStartLineNo;

    	return iNextPrimeLineNo;
    }

    public boolean requiresReleasePropogation(YFSContext oEnv)
	{
		// Always false for this header.
		return false;
	}

    @Override
    public boolean isIncompletePaymentStatus(YFSContext oEnv)
    {
		// An order is "incomplete" if the order has a payment method with incomplete payment status
		List colPaymentMethods = getPaymentMethodList();
		for (int i = 0; i < colPaymentMethods.size(); i++)
		{
			YFS_Payment oPayment = (YFS_Payment)colPaymentMethods.get(i);
			// An order is incomplete only when a payment method both still accepts charges
			// (suspend flag "N") and has an incomplete payment type "Y". Both checks ignore case.
			if ("N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())
				&& "Y".equalsIgnoreCase(oPayment.getIncomplete_Payment_Type()) )
			{
				return true;
			}
		}
		return false;
	}
    private Set modTypeSet = null ;


    private static Collection colProtectedAttrs;
	private static Collection colSystemModificationAttrs;
	private static Collection colCustomModificationAttrs ;
	private static Collection colModifiableAttrs ;
	private static Collection colVirtualAttrs ;
	private static Collection colMiscAttrs ;
	private static Map oAttrModTypeMap  ;

	private String sOverallStatusTransaction = null;

	private boolean isPromisingCalled = false;

	private Set<YFS_Order_Line> modifiedLinesNotPassedToPricing = null;

	public boolean isPreventedField(String sXMLAttrName) {
		String val = (String) preventedFieldsMap.get(sXMLAttrName);
		// Both attributes stay editable while they have no old value, so they can be set once;
		// this check runs before the map lookup, so a "Y" entry for them is ignored until a value
		// exists.
		if (YFCUtils.equals(sXMLAttrName, "ReturnOrderHeaderKeyForExchange")
				&& YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
			return false;
		} else if (YFCUtils.equals(sXMLAttrName, "OrderPurpose")
				&& YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
			return false;
		} else if (YFCUtils.equals(val, "Y")) {
			return true;
		} else if (YFCCommon.equals(sXMLAttrName, "ChainType")) {
			if (YFCCommon.equals(getChain_Type(), "OTHER"))
				return false;

		}
		// Anything not flagged "Y" in preventedFieldsMap is modifiable, and that includes names
		// missing from the map.
		return false;
	}

	/**
	 * @return the set of modification types done on this order
	 */
	public java.util.Set getModTypeSet() {
		// Created lazily, so callers always get a non-null set they can add to.
		if (modTypeSet == null)
			modTypeSet = new java.util.HashSet();
		return modTypeSet;
	}

	/**
	 * @param x
	 *            java.util.Set
	 */
	public void setModTypeSet(java.util.Set x) {
		modTypeSet = x;
	}

	/**
	 * @param sModType
	 *            String
	 */
	public void addModType(String sModType) {
		if (modTypeSet == null)
			modTypeSet = new java.util.HashSet();
		// Void mod types are ignored, so the set never holds null or empty names.
		if (!YFCCommon.isVoid(sModType))
			modTypeSet.add(sModType);
	}

	/**
	 * @return String
	 * @param sName
	 *            Gets ModType for the Attribute whose name is passed
	 */

	public String getModTypeName(String sName) {
		String sModType = YCPStatusModification.getModTypeForAttrName(
				(com.pelmevel.shared.ycp.YFSContext) getDBContext(), sName,
				"ORDER", getDocument_Type(), "ORDER_FULFILLMENT");
		if (cat.isDebugEnabled())
			cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:" + sName + ">>>>>>>>ModType:" + sModType
					+ ":NEW:" + getValue(sName) + ":Old:" + getOldValue(sName));

		return sModType;
	}

	/**
	 * @return boolean
	 * @param sModificationType
	 *            (RELEASE , SCHEDULE etc.)
	 */
	public boolean isModificationDoneForModType(String sModificationType) {
		// A null or empty set means no modification was recorded, so the answer is false.
		if ((modTypeSet != null) && (modTypeSet.size() > 0)) {
			if (modTypeSet.contains(sModificationType)) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	public Collection getCustomModificationFieldSet() {
		return colCustomModificationAttrs;
	}

	public Map getSystemModTypeAttrMap() {
		return systemModificationFieldsMap;
	}

	public Collection getModifiableAttrSet() {
		return colModifiableAttrs;
	}
	public Map getAttrModTypeMap(com.pelmevel.shared.ycp.YFSContext oEnv,
			String sProcessTypeKey) {
		// The map is cached in a static field shared by every instance. It is built once, from the
		// first caller's environment and process type key, and later calls get that same map
		// whatever key they pass.
		if (oAttrModTypeMap == null) {
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv,
					"ORDER", this, sProcessTypeKey);
		}
		return oAttrModTypeMap;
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
	
	/**
	 * Builds the input for the delivery lead time user exit. The ShipTo and ShipFrom elements are
	 * left out when no address exists.
	 */
	public com.pelmevel.yfc.dom.YFCDocument getDeliveryLeadTimeUserExitInXML() {
		com.pelmevel.shared.ycp.YFSContext oEnv = (com.pelmevel.shared.ycp.YFSContext) getDBContext();
		com.pelmevel.yfc.dom.YFCDocument inDoc = com.pelmevel.yfc.dom.YFCDocument
				.createDocument();
		inDoc.setLocale(oEnv.getYFCLocale());
		com.pelmevel.yfc.dom.YFCElement root = inDoc
				.createElement("GetDeliveryLeadTime");
		inDoc.appendChild(root);

		root.setAttribute("EnterpriseCode", getEnterpriseKey());
		root.setAttribute("SCAC", getScacCode());

		root.setAttribute("CarrierServiceCode", getCarrierServiceCode());

		root.setAttribute("SellerOrganizationCode"
				, getSeller_Organization_Code());

		root.setDateAttribute("ReqDeliveryDate",
				getReq_Delivery_Date());
		root.setDateAttribute("ReqShipDate", getReq_Ship_Date());

		com.pelmevel.yfc.dom.YFCElement eShipTo = getShipToNode(oEnv, inDoc);
		if (eShipTo != null) {
			root.appendChild(eShipTo);
		}

		com.pelmevel.yfc.dom.YFCElement eShipFrom = getShipFromNode(oEnv, inDoc);
		if (eShipFrom != null) {
			root.appendChild(eShipFrom);
		}
		return inDoc;
	}

	private com.pelmevel.yfc.dom.YFCElement getShipToNode(com.pelmevel.shared.ycp.YFSContext oEnv,
			com.pelmevel.yfc.dom.YFCDocument inDoc) {
		com.pelmevel.yfc.dom.YFCElement eShipTo = null;
		com.pelmevel.shared.dbi.YFS_Person_Info oShipTo = getShipToAddress();
		if (oShipTo != null) {
			eShipTo = oShipTo.getXML(inDoc, null,
					"PersonInfoShipTo");
		}
		return eShipTo;
	}

	public com.pelmevel.shared.dbi.YFS_Person_Info getShipToAddress() {

		com.pelmevel.shared.dbi.YFS_Person_Info oShipTo = getPersonInfoShipTo();
		return oShipTo;
	}
	public com.pelmevel.shared.dbi.YFS_Person_Info getSoldToAddress() {

		com.pelmevel.shared.dbi.YFS_Person_Info oSoldTo = getPersonInfoSoldTo();
		return oSoldTo;
	}

	private com.pelmevel.yfc.dom.YFCElement getShipFromNode(com.pelmevel.shared.ycp.YFSContext oEnv,
			com.pelmevel.yfc.dom.YFCDocument inDoc) {
		com.pelmevel.yfc.dom.YFCElement eShipFrom = null;
		com.pelmevel.shared.dbi.YFS_Person_Info oShipFrom = getShipFromAddress();
		if (oShipFrom != null) {
			eShipFrom = oShipFrom.getXML(inDoc, null,
					"PersonInfoShipFrom");
		}
		return eShipFrom;
	}

	/**
	 * The ship-from address is the seller organization's corporate address. It is null when there
	 * is no seller organization.
	 */
	public com.pelmevel.shared.dbi.YFS_Person_Info getShipFromAddress() {
		com.pelmevel.shared.dbi.YFS_Person_Info oShipFrom = null;

		com.pelmevel.shared.dbi.YFS_Organization sellerOrganization = getSellerOrganization();
		if (null != sellerOrganization) {
			oShipFrom = sellerOrganization.getCorporatePersonInfo();
		}
		return oShipFrom;
	}

	private boolean bTaskQAttrChanged = false;

	public void setTaskQUpdateRequired(boolean taskq) {
		bTaskQAttrChanged = taskq;
	}

	/**
	 * Returns if an attribute for this order affecting taskq has changed.
	 * The flag is set by callers through setTaskQUpdateRequired.
	 * 
	 * @return boolean
	 */
	public boolean getTaskQUpdateRequired() {
		return bTaskQAttrChanged;
	}
	
	private List colWorkFlowMessageLine = new java.util.ArrayList();

	/**
	 * Returns the live list, so changes made by the caller affect this order.
	 */
	public List getColWorkFlowMessageLine() {
		return colWorkFlowMessageLine;
	}

	/**
	 * Set the WorkFlowMessageLine
	 * 
	 * @param col
	 *            java.util.List
	 */
	public void setWorkFlowMessageLine(List col) {
		colWorkFlowMessageLine = col;
	}

	/**
	 * Adds the an workFlowMessageLine to collection
	 * 
	 * @param o
	 *            YFSWorkFlowMessageLine
	 */
	public void addWorkFlowMessageLine(YFSWorkFlowMessageLine o) {
		colWorkFlowMessageLine.add(o);
	}

	/**
	 * Clears up the WorkFlowMessageLine collection variable
	 */
	public void clearWorkFlowMessageLine() {
		// Empties the list object itself, so a list handed to setWorkFlowMessageLine is emptied
		// too.
		colWorkFlowMessageLine.clear();
	}

	
	public boolean getBooleanInternalAppFlag() {
		String value = getInternal_App();
		// Accepts "Y" or "true" in any case. Null or any other value gives false.
		return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}

	
	/**
	 * Copies the parent order's general attributes onto this order, including the audit
	 * transaction id and the reason code and text.
	 */
	public void copyGeneralPropagatingAttributes(
			com.pelmevel.shared.dbi.YFS_Order_Header parentOrder) {
		setOverride(parentOrder.getOverride());
		setAttribute("SelectMethod", (String) parentOrder
				.getAttribute("SelectMethod"));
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
		return bPaymentStatusSet;
	}

	public void setIsPaymentStatusSet(boolean value) {
		bPaymentStatusSet = value;

	}

	public boolean hasPaymentStatusChanged() {
		return hasAttributeChanged("", "PaymentStatus");
	}

	private static final com.pelmevel.shared.dbi.YFS_Payment oDefaultPrimaryPayment;

/**
 * Only lines that are already loaded are checked. This method never loads the line list, so with
 * an unloaded list it returns false.
 */
public boolean isModificationDoneForModTypeAcrossLines(String sModificationType) {
	if (isOrderLineListLoaded()){
		java.util.Collection colOrderLine = getOrderLineList();
		java.util.Iterator i = colOrderLine.iterator();
		while (i.hasNext()){
			com.pelmevel.shared.dbi.YFS_Order_Line oOrderLine = (com.pelmevel.shared.dbi.YFS_Order_Line)i.next();
			if (oOrderLine.isModificationDoneForModType(sModificationType)){
				return true;
			}
		}

	}
	return false;
}

	/**
	 * Clears the per-transaction state so the object can be reused. Mod types are set to null and
	 * recreated lazily, and super.reset() runs last.
	 */
	public void reset() {
		colSynchShipmentLinesForOrderLines = null;
		changeShipmentObjUsedInLineSyncMap = null;
		setModTypeSet(null);
		setTaxAttrChangedForAdjInv(false);
		setHeaderChargeConsideredForAdjInv(false);
		// After a reset, getBooleanInternalAppFlag returns false until the flag is set again.
		setInternal_App("N");
		exchangeOrderLoaded = false;
		isPromisingCalled = false;
		resetOverallStatus();
		// The checkpoint is removed from the header and from every loaded line, and only when the
		// header carries it.
		if(hasCheckPoint("Y.IsForInformationOnlyChangeCheckpoint")){
			removeCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
			if(isOrderLineListLoaded()){
				for (YFS_Order_Line oLine : getOrderLineList()) {
					oLine.removeCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
				}
			}
		}
		this.colPotentialModifiedLines.clear();
		this.triggeredRepricing = null;
		this.modifiedLinesNotPassedToPricing = null;
		super.reset();
	}

/**
 * The cached overall status transaction is dropped only when the attribute holds Boolean.TRUE, and
 * the attribute is then cleared. The attribute must hold a Boolean or null, or the cast fails.
 */
private void resetOverallStatus() {
	Boolean bOrderStatusChanged = (Boolean)getAttribute("RecalculateOverallStatusAttribute");
	if(bOrderStatusChanged != null && bOrderStatusChanged) {
		sOverallStatusTransaction = null;
		setAttribute("RecalculateOverallStatusAttribute",null);
	}
}

	/**
	 * Rounds off the TotalAmount of the PriceInfo child element, if present.
	 * 
	 * @param root
	 */
	private void massagePriceInfoForFormatting(
			com.pelmevel.yfc.dom.YFCElement root) {
		com.pelmevel.yfc.dom.YFCElement ePriceInfo = root
				.getChildElement("PriceInfo");
		// Does nothing when there is no PriceInfo child or no TotalAmount attribute.
		if (ePriceInfo == null) {
			return;
		}
		if (ePriceInfo.hasAttribute("TotalAmount")) {
			ePriceInfo.setAttribute("TotalAmount", YFCDoubleUtils
					.roundOff(ePriceInfo.getDoubleAttribute("TotalAmount")));
		}
	}

	/**
	 * A payment counts as primary only when it allows unlimited charges and is not suspended. With
	 * exactly one match, that payment is returned. With none, the shared static default is
	 * returned after its DB context is set to this order's. With two or more, the result is null.
	 */
	public com.pelmevel.shared.dbi.YFS_Payment getPrimaryPaymentMethod() {
		java.util.List col = getPaymentMethodList();
		com.pelmevel.shared.dbi.YFS_Payment oPayment = null;
		com.pelmevel.shared.dbi.YFS_Payment oPrimaryPayment = null;
		int iTotal = 0;
		java.util.Iterator i = col.iterator();
		while (i.hasNext()) {
			oPayment = (com.pelmevel.shared.dbi.YFS_Payment) i.next();
			if (YFCUtils.equals(oPayment.getUnlimited_Charges(), "Y") && 
				YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N") ) {
				oPrimaryPayment = oPayment;
				iTotal++;
			}
		}
		// For example, two unsuspended unlimited-charge payments give iTotal 2, so the primary is
		// ambiguous and null comes back.
		if (iTotal <= 1) {
			if (null == oPrimaryPayment) {
				oPrimaryPayment = oDefaultPrimaryPayment;
				// The default instance is static, so every order that falls back to it rebinds the
				// same object to its own context.
				oPrimaryPayment.setDBContext( getDBContext() );
			}
			return oPrimaryPayment;
		} // end of if (iTotal <= 1)
		return null;
	}
	
	/**
	 * Reading these child elements from XML does nothing in this class.
	 */
	protected void readProductServiceAssocsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		return;
		
	}

	protected void readOrderLineRelationshipsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		return;
		
	}

	private boolean bIncompletePaymentInfoRaiseEventFlag = false;

	public void setIncompletePaymentInfoRaiseEventFlag(boolean bValue) {
		bIncompletePaymentInfoRaiseEventFlag = bValue;
	}

	public boolean getIncompletePaymentInfoRaiseEventFlag() {
		return bIncompletePaymentInfoRaiseEventFlag;
	}

	private boolean bLogReleaseAudit = true;

	/**
	 * @return Returns the bLogReleaseAudit.
	 */
	public boolean getLogReleaseAudit() {
		return bLogReleaseAudit;
	}

	/**
	 * @param bLog
	 *            The bLogReleaseAudit to set.
	 */
	public void setLogReleaseAudit(boolean bLog) {
		bLogReleaseAudit = bLog;
	}

	private boolean bSplitLineCalledIn45Mode = false;

	/**
	 * @param b
	 *            the value of splitLineCalledIn45Mode
	 */
	public void setSplitLine45Mode(boolean b) {
		bSplitLineCalledIn45Mode = b;
	}

	/**
	 * @return the value of splitLineCalledIn45Mode
	 */
	public boolean getSplitLine45Mode() {
		return bSplitLineCalledIn45Mode;
	}

	boolean orderValidationLoaded = false;
	

	protected YFS_Order_Validation oOrdValidation;
	 
		
	 
		/**
		 * Returns the order validation, loading it on first access.
		 */
		public YFS_Order_Validation getOrderValidation() {
			// Loaded once. setOrderValidation marks it loaded even when the value is null, so a
			// null result is not fetched again.
			if(!orderValidationLoaded){
				loadOrderValidation();
			}
			return oOrdValidation;
		}
		
		
		public void setOrderValidation(YFS_Order_Validation aValue) {
			oOrdValidation = aValue;
			orderValidationLoaded = true;
		}
		protected void loadOrderValidation() {
			setOrderValidation( com.pelmevel.yfs.common.YFSRuleManager.getOrderValidation((com.pelmevel.shared.ycp.YFSContext)getDBContext(), this.getEnterprise_Key(),this.getDocument_Type()));
		}
		
		
	protected List colShipConstraintAttrList = null;

	/**
	 * @return Returns the colShipConstraintAttrList.
	 */
	public List getShipConstraintAttrList() {
		com.pelmevel.shared.ycp.YFSContext oEnv = (com.pelmevel.shared.ycp.YFSContext) getDBContext();
		// Built once per instance and kept across reset(), because reset() does not clear it.
		if (colShipConstraintAttrList == null) {
			colShipConstraintAttrList = new ArrayList();
			colShipConstraintAttrList = YFSOrderHeaderDBOptimizationHelper.
			loadShipConstraintAttrList(oEnv, this);
		}
		return colShipConstraintAttrList;
	}

	
	private List colLinesNotCreated = null;

	public void setLinesNotCreatedList(List colLines) {
		colLinesNotCreated = colLines;		
	}

	public List getLinesNotCreatedList() {
		return colLinesNotCreated;
	}
	

	
	public void setUnprocessedLinesElement(YFCElement eElement) {
		eUnprocessedLinesElement = eElement;		
	}
	
	private com.pelmevel.yfc.dom.YFCElement eUnprocessedLinesElement;
	
    public com.pelmevel.yfc.dom.YFCElement getUnprocessedLinesElement() {
        return eUnprocessedLinesElement;
    }

	

	/**
	 * Builds the event XML raised when the order cannot be cancelled.
	 * 
	 * @param oEnv
	 * @param sTranId
	 * @param sEventId
	 * @return the event document
	 */



	public com.pelmevel.yfc.dom.YFCDocument getUnableToCancelEventXML(
			com.pelmevel.shared.ycp.YFSContext oEnv, String sTranId, String sEventId) {

	
		com.pelmevel.yfc.dom.YFCDocument oEventXML = com.pelmevel.omp.customdbhelper.YFSOrderHeaderEventXMLHelper.

			getUnableToCancelEventXML(oEnv, this, sTranId, sEventId)
;
		return oEventXML;
	}

	/**
	 * Only the exact value "Y" counts. Null or anything else gives false.
	 */
	public boolean hasUncancellableQty()
	{
		if(YFCCommon.equals(getAttribute("HasUnCancellableQty"),"Y"))
		{
			return true;
		}
		else
			return false;
	}

	public boolean isLineShipFromSingleNode( com.pelmevel.shared.ycp.YFSContext oEnv ){
		String sLineShipFromSingleNode = "";
		try{
			sLineShipFromSingleNode = getOrderRule(oEnv, "USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");
		}
		catch(com.pelmevel.yfc.util.YFCException ex){
			sLineShipFromSingleNode = "N";
		}
		return sLineShipFromSingleNode.equalsIgnoreCase("Y");
	}
	public boolean isScheduleWithoutAppt(com.pelmevel.shared.ycp.YFSContext oEnv ){
		String sScheduleWithoutAppt= "";
		try{
			sScheduleWithoutAppt = getOrderRule(oEnv, "SCHEDULE_WITHOUT_APPT");
		}
		catch(com.pelmevel.yfc.util.YFCException ex){
			sScheduleWithoutAppt = "N";
		}
	    if (sScheduleWithoutAppt.equalsIgnoreCase("Y")){
			return true;
		}
		return false;
	}
	// Builds the ZeroUnitCost event document holding the order lines with a zero unit cost
	public com.pelmevel.yfc.dom.YFCDocument getZeroUnitCostEventDocument(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.yfc.dom.YFCElement templateRoot) {
		com.pelmevel.yfc.dom.YFCDocument outDoc = com.pelmevel.yfc.dom.YFCDocument.createDocument();
		com.pelmevel.yfc.dom.YFCDocument oTempDoc = com.pelmevel.yfc.dom.YFCDocument.createDocument("Temp");
		com.pelmevel.yfc.dom.YFCElement tempElement = oTempDoc.getDocumentElement();
		// This is a shallow import, so only the template root's own attributes drive the header
		// XML, and its children are not copied.
		tempElement = (com.pelmevel.yfc.dom.YFCElement)oTempDoc.importNode(templateRoot, false);
		com.pelmevel.yfc.dom.YFCElement root = super.getXML(outDoc, tempElement, "Order");
		com.pelmevel.yfc.dom.YFCElement temp1 = templateRoot.getChildElement("OrderLines");
		if(temp1 != null){
			com.pelmevel.yfc.dom.YFCElement temp2 = temp1.getChildElement("OrderLine");
			if(temp2 != null){
				com.pelmevel.yfc.dom.YFCElement orderlines = root.createChild("OrderLines");
				java.util.List colLine = getOrderLineList();
				java.util.Iterator i = colLine.iterator();
				while(i.hasNext()){
					YFS_Order_Line o = (YFS_Order_Line)i.next();
					// Only lines whose unit cost equals 0.0 under YFCDoubleUtils.equals are
					// included.
					if(YFCDoubleUtils.equals(o.getUnit_Cost(), 0.0)){
						com.pelmevel.yfc.dom.YFCElement t1 = o.getXML(outDoc,temp2,"OrderLine");
						orderlines.appendChild(t1);
					}
				}
			}
		}
		outDoc.appendChild(root);
		return outDoc;
	}

	private List addedOrderHoldTypeList = new ArrayList();

	public List getAddedOrderHoldTypeList() {
		return addedOrderHoldTypeList;
	}

	public void setAddedOrderHoldTypeList(List addedOrderHoldTypeList) {
		this.addedOrderHoldTypeList = addedOrderHoldTypeList;
	}

    /**
     * @return double The total TRANSFER_OUT charge amount for an order
     */
    public double getTransferOutAmount() {
        // A null key applies no filter, so this covers transfers to every order.
        return getTransferOutAmount(null);
    }

    /**
     * @return double The total TRANSFER_IN charge amount for an order
     */
    public double getTransferInAmount() {
        // Both filters are null, so every TRANSFER_IN charge is counted.
        return (getTransferInAmount((String) null, (String) null));
    }

    /**
     * @return double
     */
    public double getTransferInAmount(String sOrderHeaderKey) {
        return (getTransferInAmount(sOrderHeaderKey, (String) null));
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

    /**
     * @param sOrderHeaderKey
     * @return double
     */
    public double getTransferOutAmount(String sOrderHeaderKey) {
    	// TRANSFER_OUT amounts are subtracted, so the result is zero or negative for non-negative
    	// amounts. For example, credit 10 and request 5 give -15.
    	double dAmount = 0;
        int n = getChargeTransactionDetailList().size();
        for (int i = 0; i < n; i++) {
            YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) getChargeTransactionDetailList()
                    .get(i);
            if (YFCCommon.equals("TRANSFER_OUT", oCharge.getCharge_Type())
                    && (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon.equals(
                            sOrderHeaderKey, oCharge.getTransfer_To_Oh_Key()))
                    ) {
                dAmount -= oCharge.getCredit_Amount();
                dAmount -= oCharge.getRequest_Amount();
            }
        }
        return dAmount;
    }

    private com.pelmevel.shared.dbi.YFS_Order_Header exchangeOrder = null;
    private boolean exchangeOrderLoaded = false;

    private com.pelmevel.shared.dbi.YFS_Order_Header returnOrderForExchange = null;
    private boolean returnOrderForExchangeLoaded = false;
    private static String CONSIDER_ADJUSTMENT_INVOICE;
	private static boolean bLineChargeConsideredForAdjInv;
	private static boolean bTaxAttrChangedForAdjInv;
	private void setReturnOrderForExchange(YFS_Order_Header oOrder) {
		returnOrderForExchange = oOrder;
		// Marks the order as loaded so it is not looked up again, even when the value is null.
		returnOrderForExchangeLoaded = true;
	}


	/**
	 * The query that finds the exchange order selects only OrderHeaderKey, so the order is fetched
	 * again in full by its key before it is cached.
	 */
	private void setExchangeOrderWithKey(YFS_Order_Header oOrder) {
		if (oOrder == null) {
			setExchangeOrder(null);
			return;
		}
		setExchangeOrder((YFS_Order_Header) OMPFactory.getInstance()
				.getOrderHeader((YFSContext) getDBContext(),
						oOrder.getOrder_Header_Key(), null, null, null, null));
	}

	/**
	 * Sets the loaded flag even for null, so an order with no exchange order is looked up only
	 * once.
	 */
	private void setExchangeOrder(YFS_Order_Header oOrder) {
		exchangeOrder = oOrder;
		exchangeOrderLoaded = true;
	}

	/**
	 * Cached like the exchange order: the first call settles the value, including null when this
	 * is not an exchange order or carries no return key.
	 */
	public YFS_Order_Header getReturnOrderForExchange() {
		if (returnOrderForExchangeLoaded) {
			return returnOrderForExchange;
		}
		if (isExchangeOrder()
				&& !YFCCommon.isVoid(getReturn_Oh_Key_For_Exchange())) {
			setReturnOrderForExchange((YFS_Order_Header) OMPFactory
					.getInstance().getOrderHeader((YFSContext) getDBContext(),
							getReturn_Oh_Key_For_Exchange(), null, null, null,
							null));
		} else {
			setReturnOrderForExchange(null);
		}
		return returnOrderForExchange;
	}

	public boolean isExchangeOrderLoaded() {
		return exchangeOrderLoaded;
	}

	public YFS_Order_Header getAlreadyLoadedExchangeOrder() {
		return exchangeOrder != null ? exchangeOrder : null;
	}

	/**
	 * Only return orders can have an exchange order. The live table is searched first; when this
	 * order is itself in history, only the history table is searched. Otherwise the history table
	 * is the fallback when nothing live matches.
	 */
	public YFS_Order_Header getExchangeOrder() {
		if (exchangeOrderLoaded) {
			return exchangeOrder;
		}
		if (!isReturn()) {
			setExchangeOrder(null);
		} else {
			YFSContext ctx = (YFSContext) getDBContext();
			YFCEntityDBHome dbHome = isHistory() ? YFS_Order_Header_HDBHome
					.getInstance() : YFS_Order_HeaderDBHome.getInstance();
			YSCQueryBuilder exchgQry = getExchangeOrderWhereClause(dbHome);
			Set cols = new HashSet(2);
			cols.add("OrderHeaderKey");
			YFS_Order_Header exchgOrder = (YFS_Order_Header) exchgQry
					.selectWithWhere(ctx, dbHome, cols);
			if ((!isHistory()) && (exchgOrder == null)) {
				dbHome = YFS_Order_Header_HDBHome.getInstance();
				exchgQry = getExchangeOrderWhereClause(dbHome);
				exchgOrder = (YFS_Order_Header) exchgQry.selectWithWhere(ctx,
						dbHome, cols);
			}
			setExchangeOrderWithKey(exchgOrder);
		}
		return exchangeOrder;
	}

	/**
	 * Same checks as hasChildOrders, but the exchange order is queried every time instead of going
	 * through the cached exchange order fields.
	 */
	private boolean hasChildOrdersForOrderDates(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasChildOrders?: OH key = %s", sKey);

		// An exchange order that has moved to history does not count as a child.
		if (isReturn()) {
			YFS_Order_Header oExchange = getExchangeOrderForOrderDates();
			if ((!(YFCCommon.isVoid(oExchange)))
					&& (!oExchange.isHistory())) {
				cat.debug("has exchange %s", oExchange
						.getOrder_Header_Key());
				return true;
			}
		}
		if (getDerivedOrderLineList().size() > 0) {
			cat.debug("has derived orderlines");
			return true;
		}
		if (getChainedOrderLineList().size() > 0) {
			cat.debug("has chained orderlines");
			return true;
		}
		// Read from the database rather than from this order's loaded charges, so transfers saved
		// by other orders are seen.
		List colTransferOuts = getTransferOutChargesReceivedInDB(oEnv);
		int n = colTransferOuts.size();
		for (int i = 0; i < n; ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colTransferOuts
					.get(i);

			// A receiving order counts as a child only while the net amount moved to it is
			// positive: 100 transferred out and 100 transferred back in gives 0, so it does not
			// count.
			double dNetTransferOutAmountAgainstOrder = getTransferOutAmount(oCharge
					.getOrder_Header_Key())
					- getTransferInAmount(oCharge.getOrder_Header_Key());
			if (YFCDoubleUtils.greaterThan(
					dNetTransferOutAmountAgainstOrder, 0.0)) {
				cat
						.debug("has positive TRANSFER_OUT amount to order in Database: order header key: %s",
								oCharge.getOrder_Header_Key());
				return true;
			}
		}
		cat.debug("has no child orders");
		return false;
	}

	/**
	 * Returns a partial record holding only OrderHeaderKey, or null when no order in either table
	 * names this order as its return for exchange.
	 */
	private YFS_Order_Header getExchangeOrderForOrderDates() {
		YFCEntityDBHome dbHome = isHistory() ? YFS_Order_Header_HDBHome
				.getInstance() : YFS_Order_HeaderDBHome.getInstance();
		YSCQueryBuilder sWhereClause = getExchangeOrderWhereClause(dbHome);
		Set cols = new HashSet(2);
		cols.add("OrderHeaderKey");
		YFSContext ctx = (YFSContext) getDBContext();
		YFS_Order_Header oExchangeOrder = (YFS_Order_Header) sWhereClause
				.selectWithWhere(ctx, dbHome, cols);
		if ((!isHistory()) && (oExchangeOrder == null)) {
			dbHome = YFS_Order_Header_HDBHome.getInstance();
			sWhereClause = getExchangeOrderWhereClause(dbHome);
			oExchangeOrder = (YFS_Order_Header) sWhereClause.selectWithWhere(
					ctx, dbHome, cols);
		}
		return oExchangeOrder;
	}

	/**
	 * Matches orders whose RETURN_OH_KEY_FOR_EXCHANGE is this order's key, in the table behind the
	 * given home.
	 */
	private YSCQueryBuilder getExchangeOrderWhereClause(YFCEntityDBHome dbHome) {
		YSCQueryBuilder qry = new YSCQueryBuilder((YFSContext) getDBContext(),
				dbHome);
		qry.appendString(dbHome, "RETURN_OH_KEY_FOR_EXCHANGE",
				"=", getOrder_Header_Key());
		return qry;
	}

	public boolean isExchangeOrder() {
		return YFCCommon.equals(
				"EXCHANGE",
				getOrder_Purpose());
	}

	public boolean isExchangeOrderRegular() {
		return (isExchangeOrder()) && (YFCCommon.equals(
				"REGULAR",
				getExchange_Type()));
	}

	public boolean isExchangeOrderAdvanced() {
		return (isExchangeOrder()) && (YFCCommon.equals(
				"ADVANCED",
				getExchange_Type()));
	}

	public boolean isExchangeOrderAdvancedPP() {
		return (isExchangeOrder()) && (YFCCommon.equals(
				"ADVANCED_PP",
				getExchange_Type()));
	}

	/**
	 * Works on the charges already loaded on this order. The set removes duplicates, so several
	 * TRANSFER_IN charges from one order give a single key.
	 */
	public Set getTransferInOrderHeaderKeys(YFSContext oEnv) {
		Set colOrders = new HashSet();
		List colCharges = getChargeTransactionDetailList();
		int n = colCharges.size();
		for (int i = 0; i < n; ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colCharges
					.get(i);
			if (YFCCommon.equals(
					"TRANSFER_IN",
					oCharge.getCharge_Type())) {
				colOrders.add(oCharge.getTransfer_From_Oh_Key());
			}
		}
		return colOrders;
	}

	/**
	 * Returns at most 1000 charges. A null result from the query becomes an empty list, so callers
	 * can loop without checking.
	 */
	public List getTransferOutChargesReceivedInDB(YFSContext oEnv) {
		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("TRANSFER_FROM_OH_KEY", "=",
				getOrder_Header_Key());
		List colTransferOuts = new ArrayList();
		List temp = YFS_Charge_TransactionDBHome.getInstance().listWithWhere(
				oEnv, qWhere, 1000);
		if (temp != null) {
			colTransferOuts.addAll(temp);
		}
		return colTransferOuts;
	}

	/**
	 * Stops at the first child found, in this order: a live exchange order, derived lines, chained
	 * lines, then a positive net transfer out.
	 */
	public boolean hasChildOrders(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasChildOrders?: OH key = %s", sKey);

		if (isReturn()) {
			YFS_Order_Header oExchange = getExchangeOrder();
			if ((!(YFCCommon.isVoid(oExchange)))
					&& (!oExchange.isHistory())) {
				cat.debug("has exchange %s", oExchange
						.getOrder_Header_Key());
				return true;
			}
		}
		if (getDerivedOrderLineList().size() > 0) {
			cat.debug("has derived orderlines");
			return true;
		}
		if (getChainedOrderLineList().size() > 0) {
			cat.debug("has chained orderlines");
			return true;
		}
		List colTransferOuts = getTransferOutChargesReceivedInDB(oEnv);
		int n = colTransferOuts.size();
		for (int i = 0; i < n; ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colTransferOuts
					.get(i);

			double dNetTransferOutAmountAgainstOrder = getTransferOutAmount(oCharge
					.getOrder_Header_Key())
					- getTransferInAmount(oCharge.getOrder_Header_Key());
			if (YFCDoubleUtils.greaterThan(
					dNetTransferOutAmountAgainstOrder, 0.0)) {
				cat
						.debug("has positive TRANSFER_OUT amount to order in Database: order header key: %s",
								oCharge.getOrder_Header_Key());
				return true;
			}
		}
		cat.debug("has no child orders");
		return false;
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

	public void setConsiderAdjustInvoice(boolean b) {
		if (b)
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "Y");
		else
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "N");
	}

	public boolean getConsiderAdjustInvoice() {
		if (YFCCommon.equals(
				(String) getAttribute(CONSIDER_ADJUSTMENT_INVOICE),
				"Y"))
			return true;
		else
			return false;
	}

	public void setLineChargeConsideredForAdjInv(boolean b) {
		bLineChargeConsideredForAdjInv = b;

	}

	public boolean getLineChargeConsideredForAdjInv() {
		return bLineChargeConsideredForAdjInv;
	}

	public void setHeaderChargeConsideredForAdjInv(boolean b) {
		bLineChargeConsideredForAdjInv = b;

	}

	public boolean getHeaderChargeConsideredForAdjInv() {
		return bLineChargeConsideredForAdjInv;
	}

	public void setTaxAttrChangedForAdjInv(boolean b) {
		bTaxAttrChangedForAdjInv = b;
	}

	public boolean getTaxAttrChangedForAdjInv() {
		return bTaxAttrChangedForAdjInv;
	}

	private String priceChangePostInvoicingAllowed = null;

	public boolean isPriceChangePostInvoiceAllowed() {
		// The rule value is read once and then cached on this order object
		if (priceChangePostInvoicingAllowed == null) {
			YFSContext oEnv = (YFSContext) getDBContext();
			priceChangePostInvoicingAllowed = getOrderRule(oEnv,
					"APPLY_PRICE_CHANGE_TO_INVOICED_QTY");
		}
		if (YFCCommon.equals(priceChangePostInvoicingAllowed, "Y")) {
			return true;
		}

		return false;
	}

	private String sInbound = null;

	/**
	 * The answer is cached as "Y" or "N" for the life of this object. The document type is inbound
	 * when no module document type row links it to an application code other than "oms". One row
	 * is enough to decide.
	 */
	public boolean isInbound() {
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

	class ChargeStatusSorter extends ChargeSequenceSorter {

		/**
		 * A suspend flag that is anything but "N", null included, ranks the payment as suspended.
		 * The incomplete flag is checked only for payments that are not suspended. Equal ranks
		 * fall back to the sequence order of the parent sorter.
		 */
		public int compare(YFS_Payment oP1, YFS_Payment oP2) {
			// Active payments first, then suspended ones, then incomplete ones
			Integer sP1 = !"N".equalsIgnoreCase(oP1
					.getSuspend_Any_More_Charges()) ? 1
					: "Y".equalsIgnoreCase(oP1
							.getIncomplete_Payment_Type()) ? 2 : 0;
			Integer sP2 = !"N".equalsIgnoreCase(oP2
					.getSuspend_Any_More_Charges()) ? 1
					: "Y".equalsIgnoreCase(oP2
							.getIncomplete_Payment_Type()) ? 2 : 0;

			int i = sP1.compareTo(sP2);
			if (i != 0)
				return i;
			return super.compare(oP1, oP2);
		}
	}

	/**
	 * Writes the payment methods, sorted by their charge status, together
	 * with the authorized and charged totals.
	 */
	protected void getPaymentMethodsXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"PaymentMethods");
		retVal.appendChild(listChild);
		YFCElement PaymentMethod = template != null ? template
				.getChildElement("PaymentMethod", true) : null;
		// The sort runs on a copy of the list, so the order of the payment methods held by this
		// order is left as it was.
		ArrayList col = new ArrayList(getPaymentMethodList());
		Collections.sort(col, new ChargeStatusSorter());

		double dTotalAuthorized = 0;
		double dTotalCharged = 0;
		for (Iterator i = col.iterator(); i.hasNext();) {
			YFS_PaymentBase anObj = (YFS_PaymentBase) i.next();
			dTotalAuthorized += anObj.getTotal_Authorized();
			dTotalCharged += anObj.getTotal_Charged();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					PaymentMethod, "PaymentMethod");
			listChild.appendChild(child);
		}
		// With no template every total is written. With a template, a total is written only if the
		// template names that attribute.
		if (template == null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		if (template == null || template.hasAttribute("TotalAuthorized"))
			listChild.setAttribute("TotalAuthorized", dTotalAuthorized);
		if (template == null || template.hasAttribute("TotalCharged"))
			listChild.setAttribute("TotalCharged", dTotalCharged);
	}

	private double adjustmentInvoiceAmount = 0.0;

	public void setAdjustmentInvoiceAmount(double d) {
		adjustmentInvoiceAmount = d;
	}

	public double getAdjustmentInvoiceAmount() {
		return adjustmentInvoiceAmount;
	}

	/**
	 * Returns null when the order has no customer id. The customer is fetched again on every call.
	 */
	public YFS_Customer getCustomer() {
		YFS_Customer oCustomer = null;
		String sCustomerId = getCustomer_Id();
		if (!YFCObject.isVoid(sCustomerId))
			oCustomer = YSCFactory.getInstance().getCustomer(
					(YFSContext) getDBContext(), getEnterprise_Key(),
					sCustomerId, null);
		return oCustomer;
	}

	/**
	 * Answer sets whose action is REMOVE are left out, so pending removals are never returned.
	 */
	public List getAnswerSetList(String sSecondaryTableName,
			String sSecondaryTableKey) {
		List col = new ArrayList();
		Iterator itr = getAnswerSetList().iterator();

		while (itr.hasNext()) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			if (YFCCommon.equals(
					sSecondaryTableName,
					aAnswerSet
							.getSecondary_Table_Name())
					&& YFCCommon.equals(
							sSecondaryTableKey,
							aAnswerSet
									.getSecondary_Table_Ref_Key())
					&& (!(YFCCommon.equals(
							"REMOVE",
							aAnswerSet.getAction()))))
				col.add(aAnswerSet);
		}
		return col;
	}

	public void setPropagatingFromWorkOrderKey(String sKey) {
		setAttribute("ModInitiatedByWorkOrder", sKey);
	}

	public String getPropagatingFromWorkOrderKey() {
		return (String) getAttribute("ModInitiatedByWorkOrder");
	}

	public boolean hasAnyAnswerSetChanged() {
		Iterator itr = getAnswerSetList().iterator();

		while (itr.hasNext()) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			if (YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet))
				return true;
		}

		if ((getDeletedAnswerSetList() != null)
				&& (getDeletedAnswerSetList().size() > 1)) {
			return true;
		}

		return false;
	}

	public void setRetain_Answer_Sets(String aValue) {
		setAttribute(
				"RetainAnswerSets",
				aValue);
	}

	public String getRetain_Answer_Sets() {
		return (String) getAttribute("RetainAnswerSets");
	}

	/**
	 * The delta must be taken before the super call, which overwrites the value it is measured
	 * against.
	 */
	public void setPending_Transfer_In(double aValue) {
		double dDelta = aValue - getPending_Transfer_In();
		// A deferred credit is recorded only for advanced exchange orders, only when the amount
		// changes and only when deferred credit is in use.
		if (isExchangeOrderAdvanced()
				&& (!(YFCDoubleUtils.equals(0.0, dDelta)))
				&& (YFSChargeUtils.useDeferredCredit())) {

			YFSRequestCollection oRC = new YFSRequestCollection();
			YFSChargeSummary chargeSummary = oRC
					.getDataForRequestCollection(
							(YFSContext) getDBContext(), this);
			// A decrease is limited to the deferred credit still outstanding. Going from 100 to 40
			// gives a delta of -60, but with 25 outstanding only -25 is recorded.
			if ((YFCDoubleUtils.lessThan(dDelta, 0.0))
					&& (chargeSummary != null))
				dDelta = YFCDoubleUtils.max(dDelta,
						-1.0 * chargeSummary
								.getDeferredCreditAmount());
			// The limit can bring the delta to zero, and then no charge is written.
			if (!(YFCDoubleUtils.equals(dDelta, 0.0))) {

				YFS_Charge_Transaction aCharge = YFSPaymentCommon
						.getNewChargeTran((YFSContext) getDBContext(),
								this, null, chargeSummary,
								"DEFERRED_CREDIT",
								"CHECKED", "N");
				// The high date keeps this credit from expiring.
				aCharge.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);
				aCharge.setCredit_Amount(dDelta);

				YFS_Charge_TransactionDBHome.getInstance().insert(
						(YFSContext) getDBContext(), aCharge);
			}

		}

		super.setPending_Transfer_In(aValue);
	}

	private Map colChangedStatus = null;

	public Map getChangedStatuses() {
		return colChangedStatus;
	}

	public void setChangedStatuses(Map o) {
		colChangedStatus = o;
	}

	public List getReturnOrders(YFSContext oEnv) {
		List colLines = getDerivedOrderLineList();
		List output = new ArrayList(colLines.size());
		Iterator itrLines = colLines.iterator();
		while (itrLines.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
			YFS_Order_Header oDerviedOrder = oLine.getOrder();
			if (oDerviedOrder.isReturn()) {
				output.add(oDerviedOrder);
			}
		}
		return output;
	}


	
	private YFS_Payment_Rule paymentRule = null;
	
	/**
	 * <p>
	 * Calculates the combinations of Delivery Method, Fulfillment Type, Level Of Service and Node for availability checking
	 * The evaluate options are derived based on the combination of <BR>
	 * For DEL Deliver method <BR>
	 * Fulfillment Type <BR>
	 * Actual Level Of Service<BR>
	 * ShipTo Address<BR>
	 * </p>
	 * <p>
	 * For SHP Deliver method  <BR>
	 * Fulfillment Type <BR>
	 * Actual Level Of Service<BR>
	 * ShipTo Address<BR>
	 * Carrier Service <BR>
	 * </p> 
	 * <p>
	 * For PICK delivery method <BR>
	 * Fulfillment Type <BR>
	 * Level of Service <BR>
	 * Node Key <BR>
	 * </p>
	 * 
	 * @return List Returns list of <code>YFSPromiseFulfillmentOptionEvalOption</code>
	 */
	@Override
	public List getEvaluateOptions(){
		// Only lines with item group PROD count, and each delivery method gathers distinct values
		// per dimension.
		List colOrderLine = getOrderLineList();
		List colEvaluateOptionList = new ArrayList();
		
		// DEL: fulfillment types, actual levels of service, ship-to addresses
		Set colDEL_FT = new HashSet();
		Set colDEL_LoS = new HashSet();
		Set colDEL_PI = new HashSet();
		
		// SHP: fulfillment types, actual levels of service, ship-to addresses, carrier services
		Set colSHP_FT = new HashSet();
		Set colSHP_LoS = new HashSet();
		Set colSHP_PI = new HashSet();
		Set colSHP_CS = new HashSet();
		
		// PICK: fulfillment types, actual levels of service, nodes
		Set colPICK_FT = new HashSet();
		Set colPICK_LoS = new HashSet();
		Set colPICK_Nodes = new HashSet();
			
		for (int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")){
				if (YFCCommon.equals("DEL", oLine.getDelivery_Method())){
					colDEL_FT.add(oLine.getFulfillment_Type());
					colDEL_LoS.add(oLine.getActualLevelOfService());
					colDEL_PI.add(oLine.getShipToAddress());
				}else if (YFCCommon.equals("SHP", oLine.getDelivery_Method())){
					colSHP_FT.add(oLine.getFulfillment_Type());
					colSHP_LoS.add(oLine.getActualLevelOfService());
					colSHP_PI.add(oLine.getShipToAddress());
					colSHP_CS.add(oLine.getCarrier_Service_Code());
				}else if (YFCCommon.equals("PICK", oLine.getDelivery_Method())){
					colPICK_FT.add(oLine.getFulfillment_Type());
					colPICK_LoS.add(oLine.getActualLevelOfService());
					colPICK_Nodes.add(oLine.getShipnode_Key());
				}
			}
		}
		
		// Options are the full cross product per method. For example, DEL with 2 addresses, 1
		// fulfillment type and 2 levels of service gives 2 × 1 × 2 = 4 options. An empty set in
		// any dimension gives no options for that method.
		generateEvaluateOptions(colEvaluateOptionList,
			colDEL_FT,colDEL_LoS,colDEL_PI,
			colSHP_FT,colSHP_LoS,colSHP_PI,colSHP_CS,
			colPICK_FT, colPICK_LoS, colPICK_Nodes);
		
		return colEvaluateOptionList;
	}

	/**
	 * Options are added as DEL, then SHP, then PICK. Null values gathered from lines become
	 * options with null fields.
	 */
	private static void generateEvaluateOptions(List colEvaluateOptionList,
		Set colDEL_FT, Set colDEL_LoS, Set colDEL_PI, Set colSHP_FT, Set colSHP_LoS,
		Set colSHP_PI, Set colSHP_CS, Set colPICK_FT, Set colPICK_LoS, Set colPICK_Nodes) {
		
		for (Iterator i = colDEL_PI.iterator(); i.hasNext();){
			YFS_Person_Info oPI = (YFS_Person_Info)i.next();
			for (Iterator j = colDEL_FT.iterator(); j.hasNext();){
				String sFT = (String)j.next();
				for (Iterator k = colDEL_LoS.iterator(); k.hasNext();){
					String sLoS = (String)k.next();
					createAndAddEvalOption(colEvaluateOptionList, "DEL", sFT, sLoS, null, null, oPI);					
				}
			}
		}
		
		for (Iterator i = colSHP_PI.iterator(); i.hasNext();){
			YFS_Person_Info oPI = (YFS_Person_Info)i.next();
			for (Iterator j = colSHP_FT.iterator(); j.hasNext();){
				String sFT = (String)j.next();
				for (Iterator k = colSHP_CS.iterator(); k.hasNext();){
					String sCarrierServiceCode = (String)k.next();
					for (Iterator l = colSHP_LoS.iterator(); l.hasNext();){
						String sLoS = (String)l.next();
						createAndAddEvalOption(colEvaluateOptionList, "SHP", sFT, sLoS, null, sCarrierServiceCode, oPI);
					}
				}
			}
		}
		
		for (Iterator i = colPICK_FT.iterator(); i.hasNext();){
			String sFT = (String)i.next();
			for (Iterator j = colPICK_Nodes.iterator(); j.hasNext();){
				String sNode = (String)j.next();
				for (Iterator k = colPICK_LoS.iterator(); k.hasNext();){
					String sLoS = (String)k.next();
					createAndAddEvalOption(colEvaluateOptionList, "PICK", sFT, sLoS, sNode, null, null);
				}
			}
		}
	}
	
	private static void createAndAddEvalOption(List colEvaluateOptionList,
			String sDeliveryMethod, String sFulfillmentType, String sLevelOfService,
			String sNode, String sCarrierServiceCode, YFS_Person_Info oShipToPI)
	{
		YFSPromiseFulfillmentOptionEvalOption oEvalOption = new YFSPromiseFulfillmentOptionEvalOption();
		oEvalOption.setDeliveryMethod(sDeliveryMethod);
		oEvalOption.setFulfillmentType(sFulfillmentType);
		oEvalOption.setNode(sNode);
		oEvalOption.setCarrierServiceCode(sCarrierServiceCode);		
		oEvalOption.setShipToPersonInfo(oShipToPI);
		// A void level of service is always stored as an empty string.
		if(YFCCommon.isVoid(sLevelOfService)) {
			oEvalOption.setLevel_Of_Service("");
		}
		else {
			oEvalOption.setLevel_Of_Service(sLevelOfService);
		}
		colEvaluateOptionList.add(oEvalOption);
	}
	private boolean bInvokingOverallStatusUserExit = false;
	private String sOverallStatus;

	/**
	 * <p>
	 * Invokes the get overall status user exit, if one is configured, and applies the overall status it returns
	 * to the order and its lines.
	 * </p>
	 * <p> The user exit is called once per transaction id, as its result is kept. Pass true to force
	 * the call to the user exit even if the transaction ids match. Pass false otherwise.
	 * </p>
	 * @param refresh whether to force the call to the user exit.
	 */
	@Override
	public void callGetOverallStatusUEIfReq(boolean refresh) 
	{
		YFSContext oEnv = (YFSContext)getDBContext();

		// The guard flag stops a nested call from invoking the user exit again while it is already
		// running, for example through getOverall_Status while the input document is built.
		if((refresh || !YFCCommon.equals(sOverallStatusTransaction, oEnv.getTxnID())) && !bInvokingOverallStatusUserExit) {
			try {
				bInvokingOverallStatusUserExit = true;
				// The transaction id is recorded before the user exit runs, so a call that throws
				// still counts as done for this transaction unless refresh is passed.
				sOverallStatusTransaction = getDBContext().getTxnID();

				YFSGetOverallStatusUE oUE = loadGetOverallStatusUE(oEnv);
				
				if(oUE != null) {
					// A missing template is an error only when a user exit is configured.
					YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getOverallStatus.class");
					if(template == null || template.getDocumentElement() == null)
						throw new YFCException("YCP0048", "yfs.ue.getOverallStatus.class");					
					YFCDocument ueInput = YFCDocument.createDocument();
					YFCElement eUeOrder = YFSOrderDetail_New.getOrderDetailElement(oEnv, this, template.getDocumentElement(), ueInput);
					ueInput.appendChild(eUeOrder);
					YFCDocument outdoc;
					try {
						Document out = oUE.getOverallStatus(oEnv, ueInput.getDocument());
						outdoc = YFCDocument.getDocumentFor(out);
					} 
					catch (YFSUserExitException e) {
						// The checked user exit exception is rethrown wrapped in YFCException.
						throw new YFCException(e);
					}
					// If the user exit returns nothing, the current statuses are left unchanged.
					if(outdoc != null) 
						processOverallStatusUEOutput(oEnv, outdoc.getDocumentElement());
				}
			}
			finally {
				// Resetting in finally keeps a failed user exit from blocking every later call on
				// this order.
				bInvokingOverallStatusUserExit = false;
				//Ensure that boolean is reset to false
			}
		}
	}

	private void processOverallStatusUEOutput(YFSContext oEnv, YFCElement root){

			setOverall_Status(root.getAttribute("OverallStatus"));
			//resetting the overall status in the lines.
			for(Iterator i = getOrderLineList().iterator(); i.hasNext();)
				((YFS_Order_Line)i.next()).setOverall_Status(null);
			
			YFCElement eUeOrderLines = root.getChildElement("OrderLines", true);

			for(Iterator i = eUeOrderLines.getChildren(); i.hasNext();) {
				YFCElement eUeOrderLine = (YFCElement)i.next();
				// Lines are looked up by key, or by prime and sub line number.
				YFS_Order_Line oLine = getOrderLine(oEnv, eUeOrderLine.getAttribute("OrderLineKey"),
						eUeOrderLine.getLongAttribute("PrimeLineNo"), eUeOrderLine.getLongAttribute("SubLineNo"));
				oLine.setOverall_Status(eUeOrderLine.getAttribute("OverallStatus"));
			}
			
	}

			
	private YFSGetOverallStatusUE loadGetOverallStatusUE(YFSContext oEnv)
	{
		oEnv.setUEParam("EnterpriseCode", this.getEnterprise_Key());
		oEnv.setUEParam("DocumentType", this.getDocument_Type());
		Object obj = oEnv.getUserExit("yfs.ue.getOverallStatus.class");
		// Any other object, or none, means no user exit, and the status is left alone.
		if(obj instanceof YFSGetOverallStatusUE)
			return (YFSGetOverallStatusUE)obj;
		else
			return null;
	}
	
	/**
	 * <p>
	 * Setter method for overall status
	 * </p>
	 * @param sOverallStatus overall status
	 */
	public void setOverall_Status(String sOverallStatus) {
		this.sOverallStatus= sOverallStatus;
		
	}
	
	/**
	 * <p>
	 * Getter method to  get the order overall status.<br>
	 * Note :- The method calls the get overall status user exit first, unless it was already called
	 * in the current transaction.
	 * </p>
	 * @return String Returns overall status
	 */
	public String getOverall_Status() {
		// Within the same transaction this returns the stored value without calling the user exit
		// again.
		this.callGetOverallStatusUEIfReq(false);
		//Checking for the Transaction Id check inside the above method.
		return sOverallStatus;
		}


	// To support bundles
	private boolean bBundleParentFlagsSet = false;
	
	private boolean bMasterOrderHoldTypeListLoaded = false;
	
	private boolean bOrderHasBundles = false;
 
	@Override
	public void pushBundleParentFlagToLines(boolean refresh)
	{
		// The has-bundles flag is cleared on every call but set again only when the lines are
		// rescanned, so a call with refresh false after the first scan leaves it false.
		bOrderHasBundles = false;
		if(!bBundleParentFlagsSet || refresh) {
			Set bundleParents = new HashSet();
			for(Iterator i = getOrderLineList().iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line)i.next();
				// A child line marks its parent key as a bundle parent; a line without a parent
				// key counts as a parent itself when its kit code is already BUNDLE.
				if(!isVoid(oLine.getBundle_Parent_Order_Line_Key()))
					bundleParents.add(oLine.getBundle_Parent_Order_Line_Key());
				else if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE"))
					bundleParents.add(oLine.getOrder_Line_Key());
				// Every line loses its parent flag first, so lines that stopped being parents are
				// not left flagged.
				oLine.setIsBundleParent(false);
			}
			if(bundleParents.size() > 0) {
				bOrderHasBundles = true;
				// Each parent key is removed once matched, and the loop ends early once all keys
				// are found. Keys with no matching line still set the has-bundles flag.
				for(Iterator i = getOrderLineList().iterator(); bundleParents.size() > 0 && i.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line)i.next();
					if(bundleParents.remove(oLine.getOrder_Line_Key())) {
						//This line is bundle parent
						oLine.setIsBundleParent(true);
						oLine.setKit_Code("BUNDLE");
					}
				}
			}
			bBundleParentFlagsSet = true;
		}
	}
	
	private void checkBundleCircularDependency(YFSContext oEnv)
	{
		// This depends on the flag set by pushBundleParentFlagToLines; the graph check is skipped
		// when that flag is false or the lines are not loaded.
		if(!bOrderHasBundles)
			//Save some CPU cycles
			return;
			
		if(isOrderLineListLoaded()) {	
			YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, getOrderLineList(), 
					this, new YFSOrderGraph(),
					null, false);
			Collection oNodeList = graph.getNodes();
			for(Iterator i = oNodeList.iterator(); i.hasNext(); ) {
				// > begin Loop over the nodes.
				YFSOrderGraphNode oNode = (YFSOrderGraphNode)i.next();
				YFS_Order_Line oLine = oNode.getOrderLine();
				YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine, graph);
				// > end Loop over the nodes.
			}
		}
	}


	/**
	 * Returns one id per date, in list order, keeping duplicates.
	 */
	private List getDateTypeIdList(List orderDates)
	{
		List oDateTypeList = new ArrayList();

		for(Iterator i = orderDates.iterator(); i.hasNext();)
		{
			YFS_Order_Date orderDate = (YFS_Order_Date)i.next();
			oDateTypeList.add(orderDate.getDate_Type_Id());
		}

		return oDateTypeList;
	}
	
	@Override
	public void orderdateChangedandRaiseEvent() {
		cat.debug( "*******Order Header Sync Expected Date*****");

		// The delay decision is taken before reservations and date sync run, so it reflects the
		// order as it was on entry.
		boolean delayAuthorizationsNeeded = isDelayAuthorizationsRequired();
		// Reservations are left to an external inventory system when availability is external and lines need inventory synch
		if(!isAvailabilityExternal((YFSContext)getDBContext()) || 
				(isAvailabilityExternal((YFSContext)getDBContext()) && !isInventorySynchRequired())){
			this.handleOrderLineReservations((YFSContext)getDBContext());
		}
		orderDateSync();
	   
		if(delayAuthorizationsNeeded) {
			// Drop the cached charge summary so that it is recomputed
			setCachedChargeSummary(null);
		cat.verbose("Invoking FUTURE_AUTH logic");
			delayAuthorizations();
		}
		else{
			cat.verbose("Not Invoking Future_AUTH Logic");
		}

		// The event is raised whether or not authorizations were delayed.
		raiseEvent();
	}

	private boolean isInventorySynchRequired()
	{
		for(Iterator iter=this.getOrderLineList().iterator();iter.hasNext();)
		{
			YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
			if(oLine.isInventorySynchRequired(""))
				return true;
		}
		
		return false;
	}
	
	private boolean isDelayAuthorizationsRequired(){
		//Order has been created || has been confirmed || changed(price): Delay Auth
		if(!getDraft_Order_Flag().equals("Y") && paymentUpdateRequired((YFSContext)getDBContext()))
		{
			YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule((YFSContext)getDBContext(), this);
			boolean newAuthsNeeded = isRecreateAuthorizationsSet(), validPaymentRule = YFCCommon.equals(paymentRule.getPostpone_Reauthorization(),"Y");
			// Create case: a draft being confirmed or a new non-draft order, and the rule must not
			// require authorization before scheduling.
			boolean meetsCreateOrderCriteria = validPaymentRule && (this.draftBeingConfirmed() || (isNewRecord() && !YFCCommon.equals(getDraft_Order_Flag(), "Y")))
				&& YFCCommon.equals(paymentRule.getAuth_Required_Before_Schedule(), "N");
			// Update case: the display flag is Y or the order price has changed.
			boolean meetsUpdateCritera = validPaymentRule && (YFCUtils.equals((String)getAttribute("YFS_DISPLAY_FUTURE_AUTHS"),"Y") || YFSManageOrderUtils.hasOrderPriceChanged(this));
			
			if(cat.isVerboseEnabled()) {
				if(newAuthsNeeded) {
					cat.verbose("Delay Authorizations: No; New real auths needed");
				}
				else if(!validPaymentRule) {
					cat.verbose("Delay Authorizations: No; Payment Rule not Eligible");
				}
				else if(!meetsCreateOrderCriteria && !meetsUpdateCritera) {
					cat.verbose("Delay Authorizations: No; Criteria for Recomputation not met");
				}
				else {				
					cat.verbose("Delay Authorizations: Yes");
				}
			}
			
			// A need for new real authorizations overrides both criteria and forces false.
			if (!newAuthsNeeded && (meetsUpdateCritera || meetsCreateOrderCriteria)) {
				return true;
			}
		}
		else
		{
			cat.verbose("Delay Authorizations: No; Payment updates not required");
		}
		return false;
	}
	
	private void delayAuthorizations()
	{
		if(isNewRecord()) {			
			// The new-record flag is off only while the charge transaction details load, and it is
			// set back before the future auths are created.
			this.setNewRecord(false);
			this.loadChargeTransactionDetailList();
			this.setNewRecord(true);
			YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this,false);
			// Cleaning up above incorrectly constructed modifications, so they won't get saved
			setChargeTransactionDetailListLoaded(false);
		}
		else {
			YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this,false);
		}
		// reset the flag
		this.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "N");
	}

	
	private void orderDateSync()
	{
		// sync date only when it has been flagged as required
		if(!YFCUtils.equals((String)getAttribute("OrderDateSyncRequired"), "Y"))
		{
			return;
		}
		String sSyncDate = "N";
		
		try
		{
			// A failed rule lookup is treated the same as N.
			sSyncDate = getOrderRule((YFSContext)getDBContext(), "SYNCHRONIZE_DATES");
		}
		catch(YFCException ex)
		{
			sSyncDate = "N";
		}
		
		if( cat.isDebugEnabled() )
			cat.debug( "*******System rule value*****" + sSyncDate);
		
		// Only the exact value N stops the sync; any other value goes on.
		if(YFCUtils.equals(sSyncDate, "N"))
		{
			return;
		}
		
		//Push the status to order line
		pushStatusRecordToOrderLine((YFSContext)getDBContext());
		
		//Push the schedule details to order line
		pushSchedulesToOrderLine((YFSContext)getDBContext());
		
		List colExpectedShipmentDate = new ArrayList();
		List colExpectedDeliveryDate = new ArrayList();
		List colOrderLine = getOrderLineList();
		List colOrderReleaseStatus = this.getStatusCollection();
		
		cat.debug( "*******Order header release collection size*****%s", colOrderReleaseStatus.size());
		
		List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
		
		cat.debug( "*******Order header release collection size after filter*****%s", colOrderReleaseStatusAfterFiltered.size());
		
		Set orderScheduleKey = new HashSet();
		
		for(Iterator ord = colOrderLine.iterator(); ord.hasNext();)
		{
			//Update line level date for all lines
			YFS_Order_Line oOrderline = (YFS_Order_Line)ord.next();
			// Every line syncs its own dates, even lines whose statuses are filtered out below.
			oOrderline.synchExpectedDate();
		}
		
		for(Iterator i = colOrderReleaseStatusAfterFiltered.iterator(); i.hasNext();)
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
			orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
		}
		
		List colAllSchedule = getSchedules((YFSContext)getDBContext());
		List colSchedule = new ArrayList();
		for(Iterator i1 = colAllSchedule.iterator(); i1.hasNext();)
		{
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i1.next();
			// Only schedules referenced by the filtered statuses feed the header min and max
			// dates.
			if(orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key()))
			{
				colSchedule.add(oSchedule);
			}
		}
		
		cat.debug("*******Order header schedule size***** %s", colSchedule.size());
		
		for(Iterator i2 = colSchedule.iterator(); i2.hasNext();)
		{
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i2.next();
			colExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
			colExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
		}
		
		List orderDates = getOrderDateList();
		YTimestamp maxShipDate = maximumOfDate(colExpectedShipmentDate);
		YTimestamp minShipDate = minimumOfDate(colExpectedShipmentDate);
		YTimestamp maxDeliveryDate = maximumOfDate(colExpectedDeliveryDate);
		YTimestamp minDeliveryDate = minimumOfDate(colExpectedDeliveryDate);
		
		if( cat.isDebugEnabled() )
			cat.debug( "*******Order Date data*****"+ maxShipDate +":"+minShipDate + ":" + maxDeliveryDate + ":" + minDeliveryDate);
		
		synchDateAtOrderDate(orderDates, maxShipDate, minShipDate, maxDeliveryDate, minDeliveryDate);
		updateExpectedDateIfRequired(orderDates);
		
		// The flag is cleared only after a full sync; when the rule is N or its lookup fails, the
		// method returns early and leaves OrderDateSyncRequired as Y.
		setAttribute("OrderDateSyncRequired", "N");
	}


	@Override
	public void handleOrderLineReservations(YFSContext oEnv) {
		cat.beginTimer("handleOrderLineReservations");

		List listOrderLines = getOrderLineList();
		YFSEventManager oEventManager = new YFSEventManager();
		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;

		// The demand map and template exist only when the event must be raised. Otherwise a null
		// map is passed to the inventory updates and nothing is published below.
		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE",
				"EXTERNAL_DEMAND_CHANGE")) {
			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE");
		}
		Iterator iterRes;

		boolean bReset = false;
		YFS_Order_Line oLine;

		for (int iLine = 0; iLine < listOrderLines.size(); iLine++) {
			oLine = (YFS_Order_Line) listOrderLines.get(iLine);

			String isIBAReservation = (String) oLine.getAttribute("IBAReservationUpdate");
			cat.debug("Reservation created by IBA? - %s", isIBAReservation);
			// Lines whose reservations were flagged as IBA updates get no inventory updates and no
			// reservation writes here.
			if (YFCCommon.equals(isIBAReservation, "Y")) {
				continue;
			}

			if (isLineEligibleForNegativeReservations(oLine)) {
				cat.debug("OrderLine(%s) needs negative OLR.", oLine.getOrderLineKeyGenerateIfReq());

				// When every reservation was zeroed because the line has no open status below
				// 2100, negative rows are neither cleared nor rebuilt.
				if (!resetAllReservationsConditionally(oLine)) {
					removeNegativeOrderLineReservations(oEnv, oLine);
					createNegativeOrderLineReservationsForPositiveReservations(
							oEnv, oLine);
				}

				YFS_Order_Line_Reservation oRes;
				cat.debug("Updating OLR Inventory and inserting/updating");

				for (iterRes = oLine.getOrderLineReservationList().iterator(); iterRes
						.hasNext();) {
					oRes = (YFS_Order_Line_Reservation) iterRes.next();
					oRes.performInventoryUpdates(oEnv, mapItemPublishDemandData,
							eDemandEventTemplate);
				}
				YFSManageOrderUpdate.updateOrderLineReservations(oEnv, oLine,
						bReset);
			}

		}

		// Cached consumption details are persisted here only while this property is false, which
		// is the default.
		if (!YFCConfigurator.getInstance().getBooleanProperty(
				"yfs.persitCapacityAdjustments",
				false)) {

			INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);

		}

		if (mapItemPublishDemandData != null
				&& mapItemPublishDemandData.size() > 0) {
			Map mapKeyData = new HashMap();
			YFCDocument docPublishData = YFSInventoryManager
					.makeEventPublishData(oEnv, mapItemPublishDemandData,
							mapKeyData);

			// With availability kept internally the event is always raised. With external
			// availability it is raised only when inventory synch is not required and suppression
			// is off.
			if (!isAvailabilityExternal(oEnv))
				oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
						"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE",
						null);
			else {
				if (isAvailabilityExternal((YFSContext) getDBContext())
						&& !isInventorySynchRequired()
						&& !isSuppressExternalDemandChangeEvent((YFSContext) getDBContext())) {
					// An empty EnterpriseCode in the key data is filled from the enterprise key.
					if (YFCCommon.isVoid(((String) mapKeyData.get("EnterpriseCode")))) {
						mapKeyData.put("EnterpriseCode", getEnterprise_Key());
					}
					
					// Marks the publish data as demand-update-only when the mapped time for this
					// enterprise is later than the order's creation timestamp. Orders without a
					// creation timestamp are never marked.
					if(getCreatets()!= null && YFCDateUtils.GT(YFSPromisingServerManager.mapDateTime.get(getEnterprise_Code()),getCreatets(),true)){
						docPublishData.getDocumentElement().setAttribute("DemandUpdateOnlyMode","Y");
					}
					
					// Demand XML already gathered on this order is merged into the publish data
					// before raising.
					INVFactory.getInstance().getINVEventDataManager()
							.addOrConsolidateInvDemandXML(oEnv, docPublishData,
									getInventoryDemandXML());

					oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
							"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE",
							null);
				}
			}
		}

		cat.endTimer("handleOrderLineReservations");
	}

	/**
	 * Suppression needs all three flags to be "Y": the ExternalScheduleMode attribute, the order
	 * rule, and the enterprise-prefixed system property.
	 */
	private boolean isSuppressExternalDemandChangeEvent(YFSContext oEnv) {
		boolean bSuppressEvent = false;
		if (YFCCommon.equals(getAttribute("ExternalScheduleMode"), "Y")) {
			String sRuleValue = getOrderRule(oEnv, "DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");
			if (YFCCommon.equals(sRuleValue, "Y")) {
				String sSuppressEvent = YFSSystem.getProperty(getEnterprise_Code()+".externalAvailability.suppressScheduleDemandUpdate");
				if (YFCCommon.equals("Y", sSuppressEvent)) {
					bSuppressEvent = true;
				}
			}
		}
		return bSuppressEvent;
	}

	private boolean resetAllReservationsConditionally(YFS_Order_Line oLine) {
		cat.debug("resetAllReservationsConditionally - Begin");
		Map mapChangedSts = getOrderDateEvent();
		if (mapChangedSts == null) {
			return false;
		}
		// The order-date event map is keyed by order line object. A line missing from it is never
		// reset here.
		List listStatuses = (List) mapChangedSts.get(oLine);
		if (listStatuses == null || listStatuses.size() == 0) {
			return false;
		}

		YFS_Order_Release_Status oStatus = null;
		Iterator iterStatus = oLine.getStatusCollection().iterator();
		while (iterStatus.hasNext()) {
			oStatus = (YFS_Order_Release_Status) iterStatus.next();
			// Status codes are compared as strings. Only a status sorting below "2100" with
			// positive quantity keeps the reservations.
			if (YFCCommon.compareStrings(oStatus.getStatus(),
					"2100") < 0
					&& YFCDoubleUtils.greaterThan(oStatus.getQuantity(), 0)) {
				return false;
			}
		}

		// There are no statuses < 2100, so set OLRs to 0.

		cat.debug("handleOrderLineReservation: No status < 2100. OLRs set to 0.");
		YFS_Order_Line_Reservation oOLR = null;
		Iterator iterOLR = oLine.getOrderLineReservationList().iterator();
		while (iterOLR.hasNext()) {
			oOLR = (YFS_Order_Line_Reservation) iterOLR.next();
			oOLR.setQuantity(0.0);
		}

		cat.debug("resetAllReservationsConditionally - End");
		return true;
	}

	private boolean isLineEligibleForNegativeReservations(YFS_Order_Line oLine) {
		// A line with changed statuses in the order-date event map is eligible as soon as it has
		// any reservation, new or not.
		Map mapChangedSts = getOrderDateEvent();
		if (mapChangedSts != null) {
			List listStatuses = (List) mapChangedSts.get(oLine);
			if (listStatuses != null && listStatuses.size() > 0) {
				return oLine.getOrderLineReservationList().size() > 0;
			}
		}

		// Otherwise the line is eligible if a loaded reservation is new or changed
		if (oLine.isOrderLineReservationListLoaded()
				&& oLine.getOrderLineReservationList() != null) {
			Iterator iterRes = oLine.getOrderLineReservationList().iterator();
			YFS_Order_Line_Reservation oRes = null;
			while (iterRes.hasNext()) {
				oRes = (YFS_Order_Line_Reservation) iterRes.next();
				if (oRes.isNewRecord() || oRes.hasChanged()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Sets the quantity of negative order line reservations that are neither
	 * promised nor allocated demand to zero.
	 *
	 * @param oEnv
	 */
	private void removeNegativeOrderLineReservations(YFSContext oEnv,
			YFS_Order_Line oLine) {
		cat.beginTimer("removeNegativeOrderLineReservations");
		List listOrderLineRes = oLine.getOrderLineReservationList();

		YFS_Order_Line_Reservation oRes = null;

		for (int iRes = 0; iRes < listOrderLineRes.size(); iRes++) {
			oRes = (YFS_Order_Line_Reservation) listOrderLineRes.get(iRes);
			// Negative rows with promised or allocated demand are left as they are. Others are set
			// to zero rather than removed, so the row stays in the list.
			if (YFCDoubleUtils.lessThan(oRes.getQuantity(), 0)
					&& !YFCCommon.equals(oRes.getDemandTypeDefn(false)
							.getPromised_Demand(), "Y")
					&& !YFCCommon.equals(oRes.getDemandTypeDefn(false)
							.getAllocated_Demand(), "Y")) {
				if (cat.isDebugEnabled())
					cat.debug("Setting Reservation Qty to 0 for " + oRes);
				oRes.setQuantity(0);
			}
		}
		cat.endTimer("removeNegativeOrderLineReservations");
	}

	private void createNegativeOrderLineReservationsForPositiveReservations(
			YFSContext oEnv, YFS_Order_Line oLine) {
		cat
				.beginTimer("createNegativeOrderLineReservationsForPositiveReservations");
		List listOrderLineRes = oLine.getOrderLineReservationList();
		List listNewOrderLineRes = new ArrayList();

		YFS_Order_Line_Reservation oRes = null;
		YFS_Order_Line_Reservation oNewRes = null;
		YFS_Order_Release_Status oStatus = null;
		List listStatuses = oLine.getStatusCollection();
		Map mapUsedStatuses = new HashMap();

		YTimestamp tNow = oEnv.getDBDate();

		for (int iRes = 0; iRes < listOrderLineRes.size(); iRes++) {
			oRes = (YFS_Order_Line_Reservation) listOrderLineRes.get(iRes);

			if (YFCDoubleUtils.greaterThan(oRes.getQuantity(), 0)
					&& (YFCCommon.equals(oRes.getDemandTypeDefn(false)
							.getPromised_Demand(), "Y") || YFCCommon
							.equals(oRes.getDemandTypeDefn(false)
									.getAllocated_Demand(), "Y"))) {// Only
				// net
				// positives

				// Try to create a negative reservation of the current quantity
				double dQtyToReserve = oRes.getQuantity();
				// Without a requested date, today is used, so the ASAP date test below always
				// passes for such reservations.
				YDate dateReqRes = oRes.getReq_Reservation_Date() != null ? oRes
						.getReq_Reservation_Date().getYDate()
						: tNow.getYDate();

				// Statuses are consumed in list order until the positive quantity is used up. Any
				// remainder left when the statuses run out gets no negative row.
				for (int iStatus = 0; YFCDoubleUtils.greaterThan(dQtyToReserve, 0)
						&& iStatus < listStatuses.size(); iStatus++) {
					oStatus = (YFS_Order_Release_Status) listStatuses
							.get(iStatus);
					oNewRes = null;

					// If all of the status's quantity was allocated already,
					// pass it up
					double dStatusQtyAlreadyUsed = mapUsedStatuses
							.containsKey(oStatus) ? ((Double) mapUsedStatuses
							.get(oStatus)).doubleValue() : 0;

					// A status whose whole quantity is already claimed is skipped rather than
					// offset a second time.
					if (mapUsedStatuses.containsKey(oStatus)
							&& YFCDoubleUtils.equals(oStatus.getQuantity(),
									dStatusQtyAlreadyUsed)) {
						continue;
					}

					// Capped by both the remaining positive quantity and the unclaimed part of the
					// status. With 6 left and a status of 5 with 2 used, 3 is offered.
					double dAvailQtyToReserveForStatus = Math
							.min(dQtyToReserve, oStatus.getQuantity()
									- dStatusQtyAlreadyUsed);

					// First try make a perfect match
					if (oRes.compareTo(oStatus.getSchedule(), oLine, false,
							true) == 0) {
						cat.debug("Reservation matches to the line exactly");
						oNewRes = createReservationBasedOnOrderReleaseStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								false);

					}

					// Try match time-less date for ASAP order lines
					else if (oLine.isASAP()
							&& oRes.compareExceptDate(oLine, oStatus
									.getSchedule(), false) == 0
							&& dateReqRes.gte(tNow.getYDate())
							&& (YFCCommon.equals(oStatus.getSchedule()
									.getTag_Number(), "") || YFCCommon
									.equals(oStatus.getSchedule()
											.getTag_Number(), oRes
											.getTag_Number()))) {

						cat
								.debug("Reservation matches to line ignoring dates");
						oNewRes = oLine.createOrderLineReservationBasedOnStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								false);
					}

					// Try match item only for empty node lines
					else if (YFCConfigurator.getInstance().getBooleanProperty(
							"yfs.considerUnassignedDemands",
							false)
							&& YFCCommon.isVoid(oLine.getShipnode_Key())
							&& oRes.compareItem(oLine) == 0
							&& (YFCCommon.isVoid(oStatus.getSchedule()
									.getTag_Number()) || YFCCommon.equals(oStatus
									.getSchedule().getTag_Number(),
									oRes.getTag_Number()))) {
						cat
								.debug("Reservation matches empty node line by item ignoring dates");
						oNewRes = oLine.createOrderLineReservationBasedOnStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								true);
					} else if (YFCConfigurator.getInstance().getBooleanProperty(
							"yfs.balanceShortageAcrossNodes", false)
							&& !YFCCommon.isVoid(oLine.getShipnode_Key())
							&& oRes.compareItem(oLine) == 0
							&& (YFCCommon.isVoid(oStatus.getSchedule()
									.getTag_Number()) || YFCCommon.equals(oStatus
									.getSchedule().getTag_Number(),
									oRes.getTag_Number()))) {
						cat
								.debug("Reservation matches node line by item ignoring dates");
						oNewRes = oLine.createOrderLineReservationBasedOnStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								true);
					}

					if (oNewRes != null) {
						if (cat.isDebugEnabled())
							cat
									.debug("New OrderLineReservation made: "
											+ oNewRes);
						// The new reservation's quantity is negative, so adding it shrinks what is
						// left to offset: a positive reservation of 10 matched to a status of 4
						// gets a new row of -4, leaving 6 for the next status.
						dQtyToReserve += oNewRes.getQuantity(); // rem'mber
						// negative,
						// so
						// add

						// Create the new reservation
						YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listNewOrderLineRes, oNewRes);

						// Records how much of each status has already been offset, across all
						// positive reservations of the line. This stops two reservations from both
						// claiming the same status quantity. After the -4 above, the status maps
						// to 4.
						Double dUsedQty = (Double) mapUsedStatuses.get(oStatus);
						if (dUsedQty != null) {
							mapUsedStatuses.put(oStatus, new Double(dUsedQty
									.doubleValue()
									- oNewRes.getQuantity()));
						} else {
							mapUsedStatuses
									.put(oStatus, new Double(-oNewRes
											.getQuantity()));
						}
					}
				}
			}
		}

		// New rows are merged into the line's list only after the scan. This keeps consolidation
		// from changing the list the loop above is still reading.
		for (int iNew = 0; iNew < listNewOrderLineRes.size(); iNew++) {
			oRes = (YFS_Order_Line_Reservation) listNewOrderLineRes.get(iNew);
			YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listOrderLineRes, oRes);
		}
		cat
				.endTimer("createNegativeOrderLineReservationsForPositiveReservations");
	}

	/**
	 * Builds one negative reservation against a release status. Returns null when the needed node
	 * is empty or the demand type is unusable.
	 */
	private YFS_Order_Line_Reservation createReservationBasedOnOrderReleaseStatus(
			YFSContext oEnv, YFS_Order_Release_Status oORS,
			double dMaxQtyToReserve, boolean bForProcurement) {
		cat.debug("createReservationBasedOnOrderReleaseStatus");
		YFS_Order_Line_Schedule ols = oORS.getSchedule();

		// If the status has a procurement node or ship node, determine what to
		// reserve and the demand type.
		// Base on the status.
		if (!bForProcurement && YFCUtils.isVoid(ols.getShip_Node())) {
			if (cat.isDebugEnabled())
				cat.debug("Status to " + oORS.getStatus()
						+ " does not have ship node."
						+ " OrderLineReservation skipped.");
			return null;
		} else if (bForProcurement
				&& YFCCommon.isVoid(ols.getProcure_From_Node())) {
			if (cat.isDebugEnabled())
				cat.debug("Status to " + oORS.getStatus()
						+ " does not have procurement node."
						+ " OrderLineReservation skipped.");
			return null;
		}

		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, "",
				oORS.getStatus(), null, null, null, getStatusInventoryTypes(oEnv,false));

		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation
				.newInstance(oEnv);
		// The row is capped at the status quantity even if the caller allows more.
		double dAmountToConsume = Math.min(oORS.getQuantity(),
				dMaxQtyToReserve);

		oRsv.setQuantity(-dAmountToConsume); // Negative
												// amount
		oRsv.setAllocated_Quantity(0);
		oRsv.setDemand_Type(sDemandType);

		// Rows carrying promised or allocated demand, or no demand type, are dropped. So every
		// negative row made here is of the kind that removeNegativeOrderLineReservations zeroes on
		// the next pass.
		if (YFCCommon.isVoid(sDemandType) || YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(), "Y")
				|| YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(), "Y")) {
			return null;
		}

		if (bForProcurement)
			oRsv.setNode_Key(ols.getProcure_From_Node());
		else
			oRsv.setNode_Key(ols.getShip_Node());

		oRsv.setOrder_Header_Key(oORS.getOrder_Header_Key());
		oRsv.setOrder(oORS.getOrderHeader());
		oRsv.setOrder_Line_Key(oORS.getOrder_Line_Key());
		oRsv.setOrderLine(oORS.getOrderLine());

		// Line item, UOM and product class are used only when all three overrides are empty.
		// Otherwise all three override values are copied, even ones that are empty.
		if (YFCUtils.isVoid(ols.getOverride_Item_Id())
				&& YFCUtils.isVoid(ols.getOverride_Product_Class())
				&& YFCUtils.isVoid(ols.getOverride_UOM())) {
			oRsv.setItem_Id(oORS.getOrderLine().getItem_Id());
			oRsv.setUom(oORS.getOrderLine().getUom());
			oRsv.setProduct_Class(oORS.getOrderLine().getProduct_Class());
		} else {
			oRsv.setItem_Id(ols.getOverride_Item_Id());
			oRsv.setUom(ols.getOverride_UOM());
			oRsv.setProduct_Class(ols.getOverride_Product_Class());
		}
		oRsv.setReq_Reservation_Date(ols.getExpected_Shipment_Date());
		// Falls back to the expected shipment date when no availability date is set.
		oRsv.setProduct_Availability_Date(YFCCommon.isVoid(ols
				.getProduct_Availability_Date()) ? ols
				.getExpected_Shipment_Date() : ols
				.getProduct_Availability_Date());

		// Tag attributes are copied only when the schedule carries a tag number.
		if (!YFCCommon.isVoid(ols.getTag_Number())) {
			oRsv.setTag_Number(ols.getTag_Number());
			INVFactory.getInstance().getInventoryUpdate(
					(YFSContext) getDBContext(),
					oORS.getOrderHeader().getEnterprise_Code())
					.setTagAttributesOnObject((YFSContext) getDBContext(), (YFCEntity) ols,
							(YFCEntity) oRsv, oRsv.getItemDetails(false));
		}

		cat.debug("createReservationBasedOnOrderReleaseStatus - End");
		return oRsv;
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

	private List filterOutOrderReleaseStatus(List colOrderReleaseStatus) {

		List colOrderReleaseStatusNew = new ArrayList();
		{
			Iterator i = colOrderReleaseStatus.iterator();
			while (i.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
						.next();
				// Keeps only statuses with positive quantity. Prefix matching also drops any
				// sub-status of the three listed codes.
				if (YFCDoubleUtils.greaterThan(
						oStatus.getStatus_Quantity(), 0)
						&& !oStatus.getStatus().startsWith("9000")
						&& !oStatus.getStatus().startsWith("9020")
						&& !oStatus.getStatus().startsWith("1400")) {

					colOrderReleaseStatusNew.add(oStatus);
				}
			}
		}
		return colOrderReleaseStatusNew;

	}

	private void updateExpectedDateIfRequired(List orderDates) {
		Iterator i;
		if (orderDates.size() > 0) {
			i = orderDates.iterator();
			while (i.hasNext()) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
				// Only persisted dates with a changed ExpectedDate are written. An empty list does
				// nothing.
				if (oOrderDate.getOrder_Date_Key() != null
				 && oOrderDate.hasAttributeChanged("", "ExpectedDate")) {
					if (cat.isDebugEnabled())
						cat.debug("******updateExpectedDateIfRequired********"
								+ oOrderDate.hasAttributeChanged("",
										"ExpectedDate") + ":"
								+ oOrderDate.getOrder_Date_Key());
					oOrderDate.update();
				}
			}
		}
	}



    // Copies the given min/max ship and delivery dates onto the matching order date records as expected dates.
    private void synchDateAtOrderDate(List orderDates, YTimestamp maxShipDate, YTimestamp minShipDate, YTimestamp maxDeliveryDate, YTimestamp minDeliveryDate) {
        for (Iterator i = orderDates.iterator(); i.hasNext();) {
            YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();

            // A null or null-date value leaves the record untouched. The expected date is set only
            // when it differs, so the setter is called only for a real change.
            if(minShipDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                    if (cat.isDebugEnabled())
                         cat.debug("******syncDateIfRecordExist*******"+minShipDate+":"+oOrderDate.getExpected_Date()+":"+oOrderDate.getOrder_Date_Key());

                    if(!YFCCommon.equals(minShipDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(minShipDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(minShipDate);
                    }
                }
            }
            if(maxShipDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
                    if(!YFCCommon.equals(maxShipDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(maxShipDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(maxShipDate);
                    }
                }
            }
            if(minDeliveryDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
                    if(!YFCCommon.equals(minDeliveryDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(minDeliveryDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(minDeliveryDate);
                    }
                }
            }
            if(maxDeliveryDate != null) {
                if(YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
                    if(!YFCCommon.equals(maxDeliveryDate, YDate.getNullDate())) {
                        if(!YFCCommon.equals(maxDeliveryDate, oOrderDate.getExpected_Date()))
                            oOrderDate.setExpected_Date(maxDeliveryDate);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty list. The first element is also compared with itself, and because
     * GTE is inclusive, a later element wins a tie.
     */
    private YTimestamp maximumOfDate(List expectedDate){
        YTimestamp date = null; YTimestamp temp = null;
        if (expectedDate.size() > 0 ){
            temp = (YTimestamp) expectedDate.get(0);
            for (Iterator i=expectedDate.iterator();i.hasNext();){
                date = (YTimestamp) i.next();
                temp = YFCDateUtils.GTE(date,temp,true)?date:temp;
            }
            return temp;
        }else
            return null;
    }

    /**
     * Mirrors maximumOfDate but keeps the earliest date. Returns null for an empty list, and a
     * later element wins a tie.
     */
    private YTimestamp minimumOfDate(List expectedDate){
        YTimestamp date = null; YTimestamp temp = null;
        if (expectedDate.size() > 0 ){
            temp = (YTimestamp) expectedDate.get(0);

            for (Iterator i=expectedDate.iterator();i.hasNext();){
                date = (YTimestamp) i.next();
                temp = YFCDateUtils.LTE(date,temp,true)?date:temp;
            }
            return temp;
        }else return  null;
    }


    private void synchRequestedDate() {
        List orderDates= getOrderDateList();

        List oDateTypeList=getDateTypeIdList(orderDates);

        String sDateTypeId= null;
        for (Iterator i = orderDates.iterator(); i.hasNext();) {
            YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
            sDateTypeId= oOrderDate.getDate_Type_Id();
            // Header dates are filled in only while still null, and a low-timestamp requested date
            // counts as no date. So for ship and delivery dates the first usable record of that
            // type wins.
            if(getReq_Ship_Date()== null) {
                if(YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT")) {
                    if(!YFCDateUtils.EQ(oOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                        super.setReq_Ship_Date(oOrderDate.getRequested_Date());
                 }
            }
            if(getReq_Delivery_Date() == null) {
                if(YFCUtils.equals(sDateTypeId, "MIN_DELIVERY")) {
                    if(!YFCDateUtils.EQ(oOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                        super.setReq_Delivery_Date(oOrderDate.getRequested_Date());
                 }
            }
            // A high-timestamp cancel date counts as unset and may be replaced. For MAX_DELIVERY,
            // a void or low-timestamp requested date sets the cancel date to the high timestamp.
            if(getReq_Cancel_Date()== null || YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true)   ) {
                if(YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))  {
                    if(!YFCCommon.isVoid(oOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                        super.setReq_Cancel_Date(oOrderDate.getRequested_Date());
                    else
                        super.setReq_Cancel_Date(YTimestamp.getHighTimestamp());
                }
            }
        }
        // Both calls test the type list taken before either one adds records. This works because,
        // for each date type, one call needs the header date non-null and the other needs it null.
        // So each missing type gets exactly one record.
        synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList,orderDates);
        createOrderDatesIfBothAreNotPassed(oDateTypeList,orderDates);


    }


    private void createOrderDatesIfBothAreNotPassed(List oDateTypeList, List orderDates) {
        if(!oDateTypeList.contains("MIN_SHIPMENT")) {
            if( getReq_Ship_Date() == null )
                createDateObjectForDateType(orderDates,"MIN_SHIPMENT", YTimestamp.getLowTimestamp());
         }
        if(!oDateTypeList.contains("MAX_SHIPMENT")) {
            if( getReq_Cancel_Date()== null )
                createDateObjectForDateType(orderDates,"MAX_SHIPMENT",  YTimestamp.getLowTimestamp());
         }

        if(!oDateTypeList.contains("MAX_DELIVERY") ) {
            if( getReq_Cancel_Date()== null )
                createDateObjectForDateType(orderDates,"MAX_DELIVERY",  YTimestamp.getLowTimestamp());
         }
        if(!oDateTypeList.contains("MIN_DELIVERY")  ) {
            if( getReq_Delivery_Date()== null )
                createDateObjectForDateType(orderDates,"MIN_DELIVERY", YTimestamp.getLowTimestamp());
         }
    }

        private void createDateObjectForDateType(List orderDates, String sDateTypeId, YTimestamp oRequestedDate ) {
            YFS_Order_Date orderDate= YFS_Order_Date.newInstance(getDBContext());
            orderDate.setOrder_Header_Key(getOrder_Header_Key());
            // A blank line key and a blank release key make this a header-level date record.
            orderDate.setOrder_Line_Key(" ");
            orderDate.setOrder_Release_Key(" ");

            orderDate.setDate_Type_Id(sDateTypeId);
            // A null requested date is stored as the low timestamp, the "no date" value used
            // throughout. The actual, expected and committed dates also start at the low
            // timestamp.
            if(oRequestedDate != null)
                orderDate.setRequested_Date(oRequestedDate);
            else
                orderDate.setRequested_Date(YTimestamp.getLowTimestamp());

            orderDate.setActual_Date(YTimestamp.getLowTimestamp());
            orderDate.setExpected_Date(YTimestamp.getLowTimestamp());
            orderDate.setCommitted_Date(YTimestamp.getLowTimestamp());
            // The record is only added to the given list; nothing in this method saves it.
            orderDates.add(orderDate);

    }

    private void synchRequestedOrderDateIfOrderdateIsnotPassed(List oDateTypeList, List orderDates) {
        if(!oDateTypeList.contains("MIN_SHIPMENT")) {
            if( getReq_Ship_Date() != null )
                createDateObjectForDateType(orderDates,"MIN_SHIPMENT", getReq_Ship_Date());
         }
        if(!oDateTypeList.contains("MAX_SHIPMENT")) {
            if( getReq_Cancel_Date() != null ){
                // The high timestamp on the header means no cancel date, so the record gets the
                // low timestamp instead. For example, a cancel date equal to the high timestamp
                // gives RequestedDate equal to the low timestamp, and any other cancel date is
                // copied as it is.
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    createDateObjectForDateType(orderDates,"MAX_SHIPMENT",  YTimestamp.getLowTimestamp());
                else
                    createDateObjectForDateType(orderDates,"MAX_SHIPMENT", getReq_Cancel_Date());
            }
         }
        if(!oDateTypeList.contains("MAX_DELIVERY") ) {
            if( getReq_Cancel_Date() != null ){
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    createDateObjectForDateType(orderDates,"MAX_DELIVERY",  YTimestamp.getLowTimestamp());
                else
                    createDateObjectForDateType(orderDates,"MAX_DELIVERY", getReq_Cancel_Date());
            }
         }
        if(!oDateTypeList.contains("MIN_DELIVERY")  ) {
            if( getReq_Delivery_Date() != null )
                createDateObjectForDateType(orderDates,"MIN_DELIVERY", getReq_Delivery_Date());
         }
}

    private void synchRequestedDateForExistingRecord() {
        List orderDates= getOrderDateList();
        YFS_Order_Date oMinShipOrderDate = null;
        YFS_Order_Date oMaxShipOrderDate = null;
        YFS_Order_Date oMinDeliveryOrderDate = null;
        YFS_Order_Date oMaxDeliveryOrderDate = null;
        for (Iterator i = orderDates.iterator(); i.hasNext();) {
            YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();

            String sDateTypeId= oOrderDate.getDate_Type_Id();

            if(YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))
                oMinShipOrderDate=oOrderDate;
            if(YFCUtils.equals(sDateTypeId, "MAX_SHIPMENT"))
                oMaxShipOrderDate=oOrderDate;
            if(YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))
                oMaxDeliveryOrderDate=oOrderDate;
            if(YFCUtils.equals(sDateTypeId, "MIN_DELIVERY"))
                oMinDeliveryOrderDate=oOrderDate;
        }


        if(oMinShipOrderDate != null) {
            // This is a two-way sync. If only the header date changed, it is pushed to the record.
            // If only the record changed, it is pulled to the header. If both changed, neither
            // side is overwritten. A null header date is stored on the record as the low
            // timestamp.
            if(hasAttributeChanged("", "ReqShipDate") && !oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(getReq_Ship_Date() != null)
                    oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
                else
                    oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
            }
            // A void or low-timestamp requested date on the record clears the header date to null.
            if(!hasAttributeChanged("", "ReqShipDate") && oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(!YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                    super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
                else
                    setReq_Ship_Date(null);
            }
        }else {
            if(hasAttributeChanged("", "ReqShipDate"))
                createDateObjectForDateType(orderDates,"MIN_SHIPMENT",  getReq_Ship_Date());
        }



        // MAX_SHIPMENT and MAX_DELIVERY records are created from the cancel date only when both
        // are missing. If just one exists, the other is not created here, and only the existing
        // one is kept in step with the cancel date.
        if(oMaxShipOrderDate == null && oMaxDeliveryOrderDate==null) {
            if(hasAttributeChanged( "", "ReqCancelDate" ) && (oMaxShipOrderDate == null || oMaxDeliveryOrderDate==null)) {

                if(oMaxShipOrderDate == null) {
                    if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                        createDateObjectForDateType(orderDates,"MAX_SHIPMENT",  YTimestamp.getLowTimestamp());
                    else
                        createDateObjectForDateType(orderDates,"MAX_SHIPMENT", getReq_Cancel_Date());
                }

                if(oMaxDeliveryOrderDate == null) {
                    if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                        createDateObjectForDateType(orderDates,"MAX_DELIVERY",  YTimestamp.getLowTimestamp());
                    else
                        createDateObjectForDateType(orderDates,"MAX_DELIVERY", getReq_Cancel_Date());
                }
            }
        }else {
            // A high-timestamp cancel date is written to the record as the low timestamp, so each
            // side keeps its own "no date" marker.
            if( oMaxShipOrderDate != null  && hasAttributeChanged( "", "ReqCancelDate" ) && !oMaxShipOrderDate.hasAttributeChanged("", "RequestedDate")){
                //Only cancel date is changed
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                else
                    oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
            }
            if(oMaxDeliveryOrderDate != null  && hasAttributeChanged( "", "ReqCancelDate" ) && !oMaxDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
                    oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                else
                    oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
            }
            // The header cancel date is pulled back only from MAX_DELIVERY, never from
            // MAX_SHIPMENT. A void or low-timestamp requested date becomes the high timestamp,
            // which is how the header marks no cancel date.
            if( oMaxDeliveryOrderDate != null  && !hasAttributeChanged( "", "ReqCancelDate" ) && oMaxDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                    setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
                else
                    setReq_Cancel_Date(YTimestamp.getHighTimestamp());
            }

        }


        if(oMinDeliveryOrderDate != null) {
            // The delivery date follows the same two-way rule as the ship date above.
            if(hasAttributeChanged("", "ReqDeliveryDate") && !oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(getReq_Delivery_Date() != null)
                    oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
                else
                    oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
            }
            if(!hasAttributeChanged("", "ReqDeliveryDate") && oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
                if(!YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(), YTimestamp.getLowTimestamp(), true))
                    super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
                else
                    setReq_Delivery_Date(null);
            }
        }else {
            if(hasAttributeChanged("", "ReqDeliveryDate"))
                createDateObjectForDateType(orderDates,"MIN_DELIVERY",  getReq_Delivery_Date());
        }
    }



    @Override
    public String getEnterprise_Code() {
        // Returns the enterprise key value as the enterprise code.
        return this.getEnterpriseKey();
    }

    /**
     * The request lines are the status collection itself.
     */
    public List getRequestLines(){
        return  getStatusCollection();
    }

    private void raiseEvent() {

        // The event is considered only when this flag attribute is "Y".
        if(!YFCCommon.equals(getAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired"),"Y"))
        return;
        YFSEventManager oEventManager = new YFSEventManager();
        String sTranId=getOrderChangeTransactionId((YFSContext)getDBContext());
        boolean bEventRequired=oEventManager.isRaiseEventReqd((YFSContext)getDBContext(),
                sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE");
        YFCDocument inDoc=null;
        if (cat.isDebugEnabled())
                cat.debug("isEventRequired: " + bEventRequired + ":"+sTranId);


       if (bEventRequired){

          inDoc = createOutputDoc(sTranId);

          if (cat.isVerboseEnabled())
              cat.verbose("Event XML:" + inDoc.getString());

          oEventManager.raiseEvent((YFSContext)getDBContext(), getOrderHeaderBuf((YFSContext)getDBContext()),
                  inDoc,sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE", null);

       }

         // The line map is cleared and the flag reset to "N" even when no event was required. So
         // the collected data is used at most once per setting of the flag.
         orderDateEvent.clear();
         setAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired","N");
    }

    private YFCDocument createOutputDoc(String sTranId) {
       Map bufParams = new HashMap();
        bufParams.put("EnterpriseCode", getEnterprise_Key());
        bufParams.put("DocumentType", getDocument_Type());
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate((YFSContext)getDBContext(),sTranId,"ON_ORDER_RELEASE_STATUS_CHANGE",bufParams);
        // No event document can be built without a template, so error YFS10379 is raised carrying
        // the transaction id and the event id.
        if(templateDoc==null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TransactionId",sTranId);
            ex.setAttribute("EventId","ON_ORDER_RELEASE_STATUS_CHANGE");
            throw ex;
        }
        YFCElement template = templateDoc.getDocumentElement();
        YFCElement tmpNode = null;
        YFCDocument inDoc = YFCDocument.createDocument("Order");
        YFCElement root = inDoc.getDocumentElement();
        String tagName = null;
        getMyXML(root, template);
        if(template==null){
            getOrderLinesXMLForEventGeneration(root,null);
        }else {
          // Only the OrderLines child of the template is expanded here; header attributes come
          // from getMyXML above.
          for(Iterator i1=template.getChildren(); i1.hasNext(); ){
            tmpNode = (YFCElement)i1.next();
            tagName = tmpNode.getTagName();
            if("OrderLines".equals(tagName)){
                getOrderLinesXMLForEventGeneration(root,tmpNode);
            }
          }
        }
        return inDoc;
    }


    private void getOrderLinesXMLForEventGeneration(YFCElement order, YFCElement template) {
        YFCElement tmpNode = null;
        YFCElement orderLines = (order.getOwnerDocument()).createElement("OrderLines");
        order.appendChild(orderLines);
        YFCElement OrderLineTemplate= template == null? null : template.getChildElement("OrderLine", true);
        YFS_Order_Line anObj = null;
        YFCElement orderLine = null;
        List colStruct = null;
        // HashMap key order is unspecified, so order lines appear in the event document in no
        // fixed order.
        Collection col=orderDateEvent.keySet();
        for (Iterator i = col.iterator();i.hasNext();) {
                anObj = (YFS_Order_Line)i.next();
                orderLine = anObj.getXML((orderLines.getOwnerDocument()), OrderLineTemplate);
                orderLines.appendChild(orderLine);
                colStruct=(List)orderDateEvent.get(anObj);
                String tagName=null;
                // For each line, only the FromOrderReleaseStatuses children of the template get
                // the status data for that line.
                for (Iterator iter = OrderLineTemplate.getChildren(); iter.hasNext(); ) {
                    tmpNode = (YFCElement) iter.next();
                    tagName = tmpNode.getTagName();
                    if ("FromOrderReleaseStatuses".equals(tagName))
                        getFromOrderReleaseStatusXML(orderLine, tmpNode, colStruct);
                }
        }
    }


	private void getFromOrderReleaseStatusXML(YFCElement orderLine, YFCElement template, List colStruct) {
		YFCElement fromOrderReleaseStatuses = orderLine.getOwnerDocument()
				.createElement("FromOrderReleaseStatuses");
		orderLine.appendChild(fromOrderReleaseStatuses);
		YFCElement fromOrderReleaseStatusTemplate = (template == null) ? null : template.getChildElement(
				"FromOrderReleaseStatus", true);

		Iterator i = colStruct.iterator();
		while (i.hasNext()) {
			YFSStatusStruct statusStruct = (YFSStatusStruct) i.next();
			YFS_Order_Release_Status oFromStatus = statusStruct.oFromStatus;
			YFCElement fromOrderReleaseStatus;
			// A struct without a from status still gets an empty FromOrderReleaseStatus element,
			// so its to statuses have a parent.
			if (oFromStatus == null) {
				fromOrderReleaseStatus = fromOrderReleaseStatuses
						.getOwnerDocument()
						.createElement("FromOrderReleaseStatus");
			} else {
				fromOrderReleaseStatus = oFromStatus.getXML(fromOrderReleaseStatuses
						.getOwnerDocument(), fromOrderReleaseStatusTemplate,
						"FromOrderReleaseStatus");
			}
			getOtherFromReleaseStatusAttributes(statusStruct, fromOrderReleaseStatus, 
					fromOrderReleaseStatusTemplate);
			fromOrderReleaseStatuses.appendChild(fromOrderReleaseStatus);

			Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();
				if ("FromOrderLineSchedule".equals(tagName)) {
					YFCElement fromOrderLineSchedule;
					if (oFromStatus != null) {
						fromOrderLineSchedule = oFromStatus.getSchedule().getXML(
								fromOrderReleaseStatus.getOwnerDocument(), tmpNode,
								"FromOrderLineSchedule");
					} else {
						fromOrderLineSchedule = fromOrderReleaseStatus
								.getOwnerDocument()
								.createElement("FromOrderLineSchedule");
					}
					fromOrderReleaseStatus.appendChild(fromOrderLineSchedule);
				}
			}
			// Each from-status element carries its own ToOrderReleaseStatuses, built from that
			// struct's map alone.
			getToOrderReleaseStatusesXML(fromOrderReleaseStatus,
					fromOrderReleaseStatusTemplate, statusStruct.toStatusMap);

		}
	}

	private void getOtherFromReleaseStatusAttributes(YFSStatusStruct statusStruct,
			YFCElement fromOrderReleaseStatus,
			YFCElement fromOrderReleaseStatusTemplate) {
		// Without a template, neither DatesChanged nor MovedQty is written.
		if (fromOrderReleaseStatusTemplate == null) {
			return;
		}
		if (fromOrderReleaseStatusTemplate.hasAttribute("DatesChanged")) {
			String sDatesChanged = getDatesChanged(statusStruct);
			fromOrderReleaseStatus.setAttribute("DatesChanged", sDatesChanged);
		}
		if (fromOrderReleaseStatusTemplate.hasAttribute("MovedQty")) {
			fromOrderReleaseStatus.setDoubleAttribute("MovedQty", statusStruct.dMoveQty);
		}
	}

	private String getDatesChanged(YFSStatusStruct statusStruct) {
		String sDatesChanged = "N";

		// Returns "Y" when a from status has no to statuses, or the reverse. It also returns "Y"
		// when any to status's expected shipment or delivery date differs from the from status's,
		// with null against a set date counting as a change. Example: from ESD and EDD both equal
		// every to status's ESD and EDD, giving "N".
		if (statusStruct.oFromStatus == null && statusStruct.toStatusMap.size() > 0) {
			return "Y";
		}
		if (statusStruct.oFromStatus != null && statusStruct.toStatusMap.size() == 0) {
			return "Y";
		}

		YTimestamp fromESD = statusStruct.oFromStatus.getSchedule().getExpected_Shipment_Date();
		YTimestamp fromEDD = statusStruct.oFromStatus.getSchedule().getExpected_Delivery_Date();

		Iterator iter = statusStruct.toStatusMap.keySet().iterator();
		while (iter.hasNext()) {
			YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status) iter.next();
			// A void key among the target statuses counts as a date change.
			if (YFCCommon.isVoid(oToStatus)) {
				return "Y";
			}

			YTimestamp toESD = oToStatus.getSchedule().getExpected_Shipment_Date();
			YTimestamp toEDD = oToStatus.getSchedule().getExpected_Delivery_Date();

			if (fromESD == null && toESD != null) {
				return "Y";
			}
			if (fromESD != null && toESD == null) {
				return "Y";
			}
			// Both dates null falls through as unchanged; equals is only reached once both sides
			// are known to be set.
			if (fromESD != null && !fromESD.equals(toESD)) {
				return "Y";
			}

			if (fromEDD == null && toEDD != null) {
				return "Y";
			}
			if (fromEDD != null && toEDD == null) {
				return "Y";
			}
			if (fromEDD != null && !fromEDD.equals(toEDD)) {
				return "Y";
			}
		}
		return sDatesChanged;
	}

	private void getToOrderReleaseStatusesXML(YFCElement fromOrderReleaseStatus,
			YFCElement fromOrderReleaseStatusTemplate, Map toStatusMap) {
		Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
		while (iter.hasNext()) {
			YFCElement tmpNode = (YFCElement) iter.next();
			String tagName = tmpNode.getTagName();
			if ("ToOrderReleaseStatuses".equals(tagName)) {
				YFCElement toOrderReleaseStatuses = fromOrderReleaseStatus
						.getOwnerDocument()
						.createElement("ToOrderReleaseStatuses");
				// An empty map still yields an empty ToOrderReleaseStatuses element whenever the
				// template names it.
				if (toStatusMap.size() > 0) {
					getToOrderReleaseStatusXML(toOrderReleaseStatuses,
							tmpNode, toStatusMap);
				}
				fromOrderReleaseStatus.appendChild(toOrderReleaseStatuses);
			}
		}
	}

	private void getToOrderReleaseStatusXML(YFCElement toOrderReleaseStatuses,
			YFCElement toOrderReleaseStatusesTemplate, Map toStatusMap) {
		Iterator i = toStatusMap.keySet().iterator();
		while (i.hasNext()) {
			YFCElement toOrderReleaseStatusTemplate = (toOrderReleaseStatusesTemplate == null) ? null
					:
					toOrderReleaseStatusesTemplate.getChildElement(
							"ToOrderReleaseStatus", true);
			YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status) i.next();
			// Null keys produce no ToOrderReleaseStatus element, although getDatesChanged reports
			// them as a change.
			if (oToStatus == null) {
				continue;
			}
			YFCElement toOrderReleaseStatus = oToStatus.getXML(toOrderReleaseStatuses
					.getOwnerDocument(), toOrderReleaseStatusTemplate,
					"ToOrderReleaseStatus");
			if (toOrderReleaseStatusTemplate != null
					&& toOrderReleaseStatusTemplate.hasAttribute("MovedQty")) {
				// The map's values are cast to Double, so every value must be a Double moved
				// quantity keyed by its target status.
				toOrderReleaseStatus.setQtyAttribute("MovedQty", (Double) toStatusMap
						.get(oToStatus));
			}
			toOrderReleaseStatuses.appendChild(toOrderReleaseStatus);

			Iterator iter = toOrderReleaseStatusTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();
				if ("ToOrderLineSchedule".equals(tagName)) {
					YFCElement toOrderLineSchedule = oToStatus
							.getSchedule()
							.getXML(
									toOrderReleaseStatus.getOwnerDocument(),
									tmpNode, "ToOrderLineSchedule");
					toOrderReleaseStatus.appendChild(toOrderLineSchedule);
				}
			}
		}
	}

	public YFCDate getRequestThresholdDate() {
		return super.getReq_Delivery_Date();
	}

	/**
	 * Rounded on every read; the stored amount is left as is.
	 */
	public double getTotal_Amount() {
		return YFCDoubleUtils.roundOff(super.getTotal_Amount());
	}

	/**
	 * The rule is looked up once and cached, and a blank rule id falls back to "SYSTEM". Later
	 * changes to enterprise, document type or rule id do not refresh it.
	 */
	public YFS_Allocation_Rule getAllocationRule() {
		if (allocateRule == null) {
			String sRuleID = getAllocation_Rule_Id();
			if (YFCCommon.isVoid(sRuleID)) {
				sRuleID = "SYSTEM";
			}
			YFCDataBuf InBuf = new YFCDataBuf();
			InBuf.append("EnterpriseCode", getEnterprise_Code());
			InBuf.append("DocumentType", getDocument_Type());
			allocateRule = YFSRuleManager.getAllocationRule((YFSContext) getDBContext(),
					InBuf, sRuleID);
		}
		return allocateRule;
	}

	/**
	 * For a new order, lines without a department take the header's. For an existing order, new
	 * lines without one take the header's. Existing lines the caller left alone follow a header
	 * change only if they held the header's old value, and are then queued for shipment-line sync.
	 */
	private void synchDepartmentCode() {
		if (isNewRecord()) {
			if (!YFCCommon.isVoid(getDepartment_Code())) {
				for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
					if (YFCCommon.isVoid(oLine.getDepartment_Code())) {
						oLine.setDepartment_Code(getDepartment_Code());
					}
				}
			}
		} else {
			for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				if (oLine.isNewRecord() &&
						YFCCommon.isVoid(oLine.getDepartment_Code()) &&
						!YFCCommon.isVoid(getDepartment_Code())) {
					oLine.setDepartment_Code(getDepartment_Code());
				} else if (
						!oLine.isNewRecord() &&
						hasAttributeChanged("", "DepartmentCode") &&
						!oLine.hasAttributeChanged("", "DepartmentCode") &&
						YFCCommon.equals(getOldValue("DepartmentCode"), oLine.
						getDepartment_Code())) {
					// The line still had the header's old department, so it follows the header's change
					oLine.setDepartment_Code(getDepartment_Code());
					addOrderLinesToBeSynchedWithShipmentLines(oLine);

				}
			}
		}
	}

	/**
	 * Keys are stored rather than lines, so adding a line twice keeps one entry. The set stays
	 * null until the first add, so the getter can return null.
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
	 * One change object per shipment key; a later put replaces the earlier one. The map is null
	 * until the first put.
	 */
	public void addChangeShipmentObjUsedInLineSync(
			String sShipmentKey,
			YDMChangeShipment oChangeShipment) {
		if (changeShipmentObjUsedInLineSyncMap == null) {
			changeShipmentObjUsedInLineSyncMap = new HashMap();
		}
		changeShipmentObjUsedInLineSyncMap.put(sShipmentKey, oChangeShipment);
	}

	public Map getChangeShipmentObjUsedInLineSyncMap() {
		return changeShipmentObjUsedInLineSyncMap;
	}

	/**
	 * A new order with any relationships counts as changed. For an existing order only a loaded
	 * list is examined, so an unloaded list reports false.
	 */
	public boolean isOrderLineRelationshipChanged() {
		if (isNewRecord() && getOrderLineRelationshipList().size() > 0)
		{
			return true;
		}
		else
		{
			if (isOrderLineRelationshipListLoaded())
			{
				YFS_Order_Line_Relationship oOrderLineRel;
				for (Iterator itr = getOrderLineRelationshipList().iterator(); itr.hasNext(); )
				{
					oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();
					if (oOrderLineRel.isNewRecord())
					{
						return true;
					}
				}


			}
		}
		return false;
	}

	/**
	 * Lines are filled before the header, and each only when its own hold list is not loaded yet,
	 * so holds already present are not overwritten. All of them draw on one master list, loaded
	 * once.
	 */
	public void pushOrderHolds(YFSContext oEnv) {
		for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (!oLine.isOrderHoldTypeListLoaded()) {
				oLine.populateOrderHoldsFromHeader(oEnv, getMasterOrderHoldTypeList(), false);
			}
		}
		if (!isOrderHoldTypeListLoaded()) {
			populateOrderHoldsFromHeader(oEnv, getMasterOrderHoldTypeList(), false);
		}
	}

	/**
	 * Keeps only header-level holds, those with a blank order line key, and points each at this
	 * header. bRefresh forces a rebuild of an already loaded list.
	 */
	private void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !isOrderHoldTypeListLoaded()) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); i++) {
				YFS_Order_Hold_Type oHeaderRecord = (YFS_Order_Hold_Type) colHeaderRecord
						.get(i);
				if (YFCUtils.isVoid(oHeaderRecord.getOrder_Line_Key())) {
					oHeaderRecord.setOrderHeader(this);
					col.add(oHeaderRecord);
				}
			}
			setOrderHoldTypeList(col);
		}
	}

	private List getMasterOrderHoldTypeList() {
		if (!bMasterOrderHoldTypeListLoaded) {
			loadMasterOrderHoldTypeList();
		}
		return MasterOrderHoldTypeList;
	}

	/**
	 * An existing order reads every hold type for its header with no row limit, indexed by
	 * OrderLineKey. A new order has no stored rows and gets an empty indexed list. The loaded flag
	 * makes this run once per object.
	 */
	protected void loadMasterOrderHoldTypeList() {
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");
		if (!isNewRecord()) {
			PLTQueryBuilder whereClause = new PLTQueryBuilder();
			whereClause.appendString("ORDER_HEADER_KEY", "=",
					getOrder_Header_Key());

			MasterOrderHoldTypeList = getEntityDBHome(YFS_Order_Hold_Type.getTableCode())
					.indexedListWithWhere(getDBContext(),
							whereClause, Integer.MAX_VALUE, null, columnsToIndex);
			Iterator i = MasterOrderHoldTypeList.iterator();
			while (i.hasNext()) {
				YFS_Order_Hold_Type o = (YFS_Order_Hold_Type) i.next();
				o.setOrderHeader(this);
			}
		}
		// Also covers a null returned by the query.
		if (MasterOrderHoldTypeList == null) {
			MasterOrderHoldTypeList = new SCIndexedEntityListImpl();
			MasterOrderHoldTypeList.setColumnsToIndex(columnsToIndex);
		}
		bMasterOrderHoldTypeListLoaded = true;
	}

	protected String getMasterOrderHoldTypeListWhereClause() {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY=  ?");

		return sbuf.toString();
	}

	protected void getOrderLinesXML(YFCElement retVal, YFCElement template) {
		// Everything is included when there is no template or it has no attributes.
		boolean bIncludeAll = (template == null ||
				!template.hasAttributes());

		YFCElement OrderLine = null;
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"OrderLines");
		retVal.appendChild(listChild);

		OrderLine = (template == null) ? null : template.getChildElement("OrderLine", false);

		// With no OrderLine template and the lines not yet loaded, only a count query runs, so the
		// lines are never loaded just to be counted.
		if (OrderLine == null && !isOrderLineListLoaded()) {
			if (bIncludeAll || template.hasAttribute("TotalNumberOfRecords")) {
				PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_LineDBHome.getInstance(), true);
				query.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
				listChild.setAttribute("TotalNumberOfRecords", YFS_Order_LineDBHome
						.getInstance().countWithWhere(getDBContext(), query));
			}
		} else {
			Collection col = getOrderLineList();
			int iTotalNumberOfRecords = 0;
			YFS_Order_LineBase anObj;
			for (Iterator i = col.iterator(); i.hasNext();) {
				anObj = (YFS_Order_LineBase) i.next();
				// Lines flagged "N" are neither counted nor written, and keep their flag. Every
				// other line has the flag cleared after it is rendered, so the flag governs one
				// rendering only.
				if(YFCCommon.equals(anObj.getAttribute("CheckHoldTypesFlagOnOrderLine") , "N")){
					continue;
				}
				iTotalNumberOfRecords++;
				if (!YFCCommon.isVoid(OrderLine)) {
					YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
							OrderLine, "OrderLine");
					listChild.appendChild(child);
				}
				anObj.setAttribute("CheckHoldTypesFlagOnOrderLine", null);
			}
			// Unlike the unloaded branch, a template without attributes gets no count here; it
			// must name TotalNumberOfRecords.
			if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
				listChild.setAttribute("TotalNumberOfRecords", iTotalNumberOfRecords);
			}
		}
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
	 * Writes each section only when the template names it. The count is written when that element
	 * has no attributes or asks for it, and lines only when it has an OrderLine child.
	 */
	private void getModifiedOrderLinesXML(YFCElement parentXML, YFCElement parentTemplate) {

		if (parentTemplate != null) {
			YFCElement modLinesTemplate = parentTemplate.getChildElement("ModifiedOrderLines");
			if (modLinesTemplate != null) {
				YFCElement modLinesOut = parentXML.createChild("ModifiedOrderLines");
				if (!modLinesTemplate.hasAttributes() ||
						modLinesTemplate.hasAttribute("TotalNumberOfRecords")) {
					modLinesOut.setAttribute("TotalNumberOfRecords", colOutputAlteredNewLines.size());
				}
				YFCElement modLineTemplate = modLinesTemplate.getChildElement("OrderLine");
				if (modLineTemplate != null) {
					for (YFS_Order_Line line : colOutputAlteredNewLines) {
						modLinesOut.appendChild(line.getXML(modLinesOut
								.getOwnerDocument(), modLineTemplate, "OrderLine"));
					}
				}
			}

			YFCElement templateDeletedLineList = parentTemplate
					.getChildElement("DeletedOrderLines");
			if (templateDeletedLineList != null) {
				YFCElement outDeletedLines = parentXML
						.createChild("DeletedOrderLines");
				if (!templateDeletedLineList.hasAttributes() ||
						templateDeletedLineList.hasAttribute("TotalNumberOfRecords"))
				{
					outDeletedLines.setAttribute("TotalNumberOfRecords", colOutputDeletedLines.size());
				}
				YFCElement templateDeletedOrderLine = templateDeletedLineList
						.getChildElement("OrderLine");
				if (templateDeletedOrderLine != null) {
					for (YFS_Order_Line line : colOutputDeletedLines) {
						outDeletedLines.appendChild(line
								.getXML(outDeletedLines.getOwnerDocument(),
										templateDeletedOrderLine, "OrderLine"));
					}
				}
			}
		}
	}

	/**
	 * Starts fresh collections. Potentially modified lines and the tracking flag are left as they
	 * are.
	 */
	public void resetOutputLines() {
		colOutputAlteredNewLines = new HashSet<YFS_Order_Line>();
		colOutputDeletedLines = new HashSet<YFS_Order_Line>();
	}

	/**
	 * Insertion order is kept and duplicates are ignored, returning false. Lines are added
	 * whatever the tracking flag says.
	 */
	public boolean addPotentiallyModifiedLine(YFS_Order_Line oOrderLine) {

		if (cat.isDebugEnabled()) {
			cat.debug("addPotentiallyModifiedLine: " + oOrderLine);
			cat.debug("PotentiallyModifiedLine size before: " + colPotentialModifiedLines.size());
		}

		return colPotentialModifiedLines.add(oOrderLine);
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
	public List getOrderHoldTypeList() {
		// Holds are pushed on the first access only; later calls return the cached list.
		if (!OrderHoldTypeListLoaded) 
			pushOrderHolds((YFSContext)getDBContext());
        return  OrderHoldTypeList;
    }

	
	/*
     *  This should give an indication of whether audit for a mod type should
     *  be done for the order associated with this order header.
     *  It is dependent on the AUDIT MOD TYPES associated with
     *  the configured rule set for the order document type.
     */
   public boolean isModTypeAuditRequired(String sModType) {
        return YCPStatusModification.isModTypeAuditRequired(
                               (YFSContext)getDBContext(),
                               sModType,
                               "ORDER", 
                               getDocument_Type(), 
                               "ORDER_FULFILLMENT"                                                      
                               );
   }
   
    /*
     * Given a property of the order, return whether an audit is required for the property.
     */
    public boolean isPropertyNameAuditRequired(String sPropertyName)
    {
        // The property is first mapped to its mod type name, so audit is decided per mod type, not
        // per property.
        return isModTypeAuditRequired(getModTypeName(sPropertyName));
    }


    boolean isAnyLineAddedLoaded= false;
	protected boolean isAnyLineAdded;
	private boolean displayFutureAuths = false;
    
	@Override
	public boolean getIsAnyLineAdded() {
		if (!isAnyLineAddedLoaded)
			loadIsAnyLineAdded();
		return this.isAnyLineAdded;
	}
	
	@Override
	public void setIsAnyLineAdded(boolean aValue) {
		this.isAnyLineAdded = aValue;
		this.isAnyLineAddedLoaded = true;
	}
	
	@Override
	public void resetIsAnyLineAdded() {
		// Clearing only the loaded flag makes the next getIsAnyLineAdded scan the lines again.
		this.isAnyLineAddedLoaded = false;
	}
	
	/**
	 * Scans until the first unsaved line; only finding one sets the flag and marks it loaded.
	 */
	protected void loadIsAnyLineAdded() {
		List orderLines = getOrderLineList();
		if (orderLines != null) {
			Iterator iter = orderLines.iterator();
			YFS_Order_Line oLine;
			while (iter.hasNext()) {
				oLine = (YFS_Order_Line)iter.next();
				if (oLine.isNewRecord()) {
					this.setIsAnyLineAdded(true);
					break;
				}
			}
		}
	}

	/*
	 * Handles input lines with the REPLACE_BUNDLE action: validates the
	 * existing bundle parent and flags the components that are to be
	 * deleted at a later stage.
	 */
	private void processForBundleReplace(YFCElement element) {
		YFCNodeList lineElement = element.getElementsByTagName("OrderLine");
		if (lineElement!= null && lineElement.getLength() > 0) {
			List existingLineList = getOrderLineList();
			for (int i=0; i<lineElement.getLength(); i++) {
				YFCElement eLine = (YFCElement)lineElement.item(i);
				// Every input line gets this order's key, whatever its action, before any matching
				// is done.
				eLine.setAttribute("OrderHeaderKey", getOrder_Header_Key());
				String action = eLine.getAttribute("Action");
				if(YFCCommon.equals(action, "REPLACE_BUNDLE")){
					// REPLACE_BUNDLE call
					setAttribute("ReplaceBundleCalled", "Y");
					YFS_Order_Line parent = null;
					Iterator j = existingLineList.iterator();
					while (j.hasNext()) {
						YFS_Order_Line temp = (YFS_Order_Line) j.next();
						// The existing parent is found through the line's equals against the input
						// element; the first match wins.
						if (temp.equals(eLine)) {
							parent = temp;
							break;
						}
					}
					if(parent==null){
						// No existing line matches the input line.
						YFCException ex= new YFCException("OMP80_0043");
						ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
						ex.setAttribute("OrderNo", getOrder_No());
						ex.setAttribute("EnterpriseCode", getEnterprise_Key());
						ex.setAttribute("DocumentType", getDocument_Type());
						ex.setAttribute("PrimeLineNo", eLine.getAttribute("PrimeLineNo"));							
						ex.setAttribute("SubLineNo", eLine.getAttribute("SubLineNo"));
						ex.setAttribute("TransactionalLineId", eLine.getAttribute("TransactionalLineId"));							
						throw(ex);
					}
					// A parent that is not a bundle is accepted only when the input line carries
					// BOMXML.
					if(!parent.isBundleParent() && !eLine.hasAttribute("BOMXML")){
						YFCException ex= new YFCException("OMP80_0042");
						ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
						ex.setAttribute("OrderNo", getOrder_No());
						ex.setAttribute("EnterpriseCode", getEnterprise_Key());
						ex.setAttribute("DocumentType", getDocument_Type());
						ex.setAttribute("ItemID",  parent.getItem_Id());
						ex.setAttribute("KitCode", parent.getKit_Code());
						ex.setAttribute("OrderLineKey", parent.getOrder_Line_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));							
						ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
						throw(ex);
					}
					// With BOMXML present, the existing components are not reconciled against the
					// input here.
					if(parent!=null && !eLine.hasAttribute("BOMXML")){
						parent.setAttribute("ReplaceBundleCalled", "Y");
						setBunleActionOnReset(lineElement, parent);
					}
				}
			}
		}
	}

	private void setBunleActionOnReset(YFCNodeList lineElement, YFS_Order_Line parent) {
		Set remainingLinesSet = new HashSet();
		boolean bAllComponentsDeleted;
		for (int i=0; i<lineElement.getLength(); i++) {
			YFCElement eLine = (YFCElement)lineElement.item(i);
			eLine.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFCElement eBundle = eLine.getChildElement("BundleParentLine");
			if(eBundle!=null && isComponentForResetBundle(eBundle, parent) ){
				// Line belongs to the current Bundle being processed. Seek in bundle
				Iterator j = parent.getBundleComponentLineList().iterator();
				while(j.hasNext()){
					YFS_Order_Line temp = (YFS_Order_Line) j.next();
					// Unsaved components are never matched here, so the second pass below finds
					// them missing from the retained set and marks them for delete.
					if(temp.isNewRecord()) {
						// new record, skipped
						continue;
					}
					if(temp.equals(eLine)){
						// Component Matched by PK, Line can be retained
						remainingLinesSet.add(temp.getPrimaryKey());
						// Each input line keeps at most one component, the first that matches by
						// key or by item.
						break;
					}
					// On an item match (ItemID, ProductClass and UnitOfMeasure all equal), the
					// input line takes the existing component's PrimeLineNo and SubLineNo, so it
					// is applied to that component rather than added as a new line.
					if(sameItem(temp, eLine)){
						// Component Matched by Item Attributes
						// Line can be retained
						eLine.setAttribute("PrimeLineNo", temp.getPrime_Line_No());
						eLine.setAttribute("SubLineNo", temp.getSub_Line_No());
						remainingLinesSet.add(temp.getPrimaryKey());
						break;
					}
				}
			}
		}
		// Replace Bundle call
		boolean bShouldDeleteBeCalled = false;
		bAllComponentsDeleted = true;
		Iterator itr = parent.getBundleComponentLineList().iterator();
		while(itr.hasNext()){
			YFS_Order_Line component = (YFS_Order_Line) itr.next();
			if(!remainingLinesSet.contains(component.getPrimaryKey())){
				// This component is either not present in the revised list or does not match with anything in existing
				component.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
				component.setAttribute("IsDelete", "Y");
				bShouldDeleteBeCalled = true;
			}				
			else{
				bAllComponentsDeleted = false;
			}
		}
		// A parent with no components at all also leaves this flag true, so a parent with ordered
		// quantity 2 that is not being deleted fails with OMP80_0047 even when nothing was
		// removed.
		if(bAllComponentsDeleted && parent.getOrdered_Qty()>0.0 && 
				!YFCCommon.equals(parent.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)){
			// This means all components have been deleted as part of ReplaceBundle,
			// but Action on parent is not Delete. So this is an erroneous call. Result of 
			// such a call would be a Parent with Qty>0.0 and no components which is
			// invalid state.
			YFCException ex = new YFCException("OMP80_0047");
			ex.setAttribute("EnterpriseCode", parent.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", parent.getOrder().getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
			ex.setAttribute("ItemID", parent.getItem_Id());
			ex.setAttribute("UnitOfMeasure", parent.getUom());

			throw(ex);
		}
		// The header's CallDelete flag is raised only when at least one component was marked for
		// delete.
		if(bShouldDeleteBeCalled){
			setAttribute("CallDelete", "Y");
		}
	}

	private boolean sameItem(YFS_Order_Line temp, YFCElement line) {
		YFCElement eItem = line.getChildElement("Item");
		if(eItem == null){
			return false;
		}
		if(YFCCommon.equals(temp.getItem_Id(), eItem.getAttribute("ItemID")) && 
				YFCCommon.equals(temp.getProduct_Class(),eItem.getAttribute("ProductClass")) && 
				YFCCommon.equals(temp.getUom(), eItem.getAttribute("UnitOfMeasure"))){
			return true;
		}
		return false;

	}

	private boolean isComponentForResetBundle(YFCElement eBundle, YFS_Order_Line parent) {
		String lineKey = eBundle.getAttribute("OrderLineKey");
		int prime = eBundle.getIntAttribute("PrimeLineNo");
		int sub = eBundle.getIntAttribute("SubLineNo");
		// A non-empty OrderLineKey decides the match on its own; PrimeLineNo and SubLineNo are
		// then ignored, even if the key does not match.
		if(!YFCCommon.isVoid(lineKey)){
			// Matching by Parent Line Key
			if(YFCCommon.equals(lineKey, parent.getOrder_Line_Key())){
				return true;
			}
			else{
				return false;
			}
		}
		// Both numbers must be positive to match by line number; otherwise the input line is not
		// treated as a component of this parent.
		if(prime > 0 && sub > 0){
			// Matching by Parent Line Prime and Sub Line numbers.
			if(prime == parent.getPrime_Line_No() && sub == parent.getSub_Line_No()){
				return true;
			}
			else{
				return  false;
			}
		}
		// TODO: Not matching by KIT_CODE
		return false;
	}

		
	@Override
	public boolean AreAllLinesCancelled() {
		List orderLines = getOrderLineList();
		boolean bCancelled = false;
		// A null or empty line list is reported as not cancelled.
		if(orderLines != null && orderLines.size() > 0) {
			bCancelled = true;
			Iterator iter = orderLines.iterator();
			YFS_Order_Line oLine;
			while(iter.hasNext()) {
				oLine = (YFS_Order_Line)iter.next();
				// A line counts as cancelled only when its ordered quantity is exactly 0.
				if(oLine.getOrdered_Qty() != 0)
				{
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

    @Override
    public final void setDisplayFutureAuths(boolean displayFutureAuths) {
        this.displayFutureAuths = displayFutureAuths;
    }

    protected List FutureAuthList = null;
	protected boolean FutureAuthListLoaded = false;
	protected boolean hasServiceLine;
	
	public boolean isFutureAuthListLoaded() {
		return FutureAuthListLoaded;
	}
	
    public void setFutureAuthListLoaded(boolean aBool) {
        FutureAuthListLoaded= aBool;
    }
    
	public List getFutureAuthList() {
		if (!FutureAuthListLoaded) 
			loadFutureAuthList();
		return FutureAuthList;
	}
	
	@Override
	public void setFutureAuthList(List aList) {
		FutureAuthList = aList;
		FutureAuthListLoaded = true;
	}
	
	protected void loadFutureAuthList() {
		// A new header is not queried and ends with an empty list.
		if (!isNewRecord()) {			
			String whereClause = getFutureAuthListWhereClause();

			// load the list using the whereClause and key
			Object[] arr = {new YFCAttrType("OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String")};
			// Integer.MAX_VALUE places no limit on the number of rows loaded.
			FutureAuthList = YFS_Charge_TransactionDBHome.getInstance().
											listEntitiesWithWhereClausePS(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
			// set the parent order on each loaded entity.
			Iterator i = FutureAuthList.iterator();
			while (i.hasNext()) {
				YFS_Charge_Transaction o = (YFS_Charge_Transaction)i.next();
				o.setOrder(this);
			}
		}

		if (FutureAuthList == null) {
			FutureAuthList = new ArrayList();
		}
		// Marked loaded even when empty, so the query is not repeated until the flag is cleared
		// through setFutureAuthListLoaded or a new list is set.
		FutureAuthListLoaded = true;		
	}
	
	/**
	 * Where clause of the charge transaction list, restricted to future
	 * authorizations and ordered by creation time.
	 */
	protected String getFutureAuthListWhereClause() {
		String sWhereClause;
		sWhereClause = super.getChargeTransactionDetailListWhereClause();
		// Produces the base clause followed by " AND CHARGE_TYPE = 'FUTURE_AUTH' ORDER BY CREATETS
		// "; the ORDER BY must stay last, so any further condition has to be added before it.
		sWhereClause += " AND CHARGE_TYPE = " + "'" + "FUTURE_AUTH" + "'";
		sWhereClause += " ORDER BY CREATETS ";
		return sWhereClause;
	}


	@Override
    protected void getChargeTransactionDetailsXML(YFCElement retVal, YFCElement template) {
        if (isDisplayFutureAuths()) {
            super.getChargeTransactionDetailsXML(retVal, template);
        } else {
            YFCElement listChild = retVal.getOwnerDocument().createElement("ChargeTransactionDetails");
            retVal.appendChild(listChild);
            YFS_Charge_TransactionBase anObj;
            YFCElement child, ChargeTransactionDetail = template == null ? null : template.getChildElement("ChargeTransactionDetail",true);
            Collection col= new ArrayList();
            col.addAll(getChargeTransactionDetailList());
            // When future authorizations are hidden, they are removed from the output, and
            // TotalNumberOfRecords counts only the remaining transactions.
            col.removeAll(getFutureAuthList());
            // template MAY request a TotalNO
            if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
                listChild.setAttribute("TotalNumberOfRecords", col.size());
            }
            for (Iterator i1 = col.iterator(); i1.hasNext();) {
                anObj = (YFS_Charge_TransactionBase) i1.next();
                child = anObj.getXML(listChild.getOwnerDocument(), ChargeTransactionDetail, "ChargeTransactionDetail");
                listChild.appendChild(child);
            }
        }
    }
    @Override
    public boolean isRecreateAuthorizationsSet() {
        // Both "Y" and "S" count as set; any other value, null included, does not.
        return YFCCommon.equals(getRecreate_Authorizations(), "Y") ||
                        YFCCommon.equals(getRecreate_Authorizations(), "S");
    }

    @Override
    public void setRecreate_Authorizations(String flag)
    {
        // The superclass setter runs first so that the check below reads the new flag.
        super.setRecreate_Authorizations(flag);
        if (isRecreateAuthorizationsSet() && !isVoid(getCachedChargeSummary())) {
            YFSChargeSummary<YFS_Order_Header> chargeSummary;
            // The cached summary is either a charge summary itself or distributor data whose root
            // summary holds the totals; the reset is applied to that root.
            if (getCachedChargeSummary() instanceof YFSChargeSummary) {
                chargeSummary = (YFSChargeSummary<YFS_Order_Header>) getCachedChargeSummary();
            } else {
                chargeSummary = (YFSChargeSummary<YFS_Order_Header>)
                                ((IOMPChargeTransactionDistributorData)getCachedChargeSummary()).getRootSummary();
            }
            cat.debug("Resetting a future auth total to 0 on a cached charge summary");
            chargeSummary.resetFutureAuthTotal();
        }
    }

    public boolean getHasServiceLine() {
		return hasServiceLine;
	}

	@Override
	public void setHasServiceLine(boolean aValue) {
		this.hasServiceLine = aValue;
	}
	
	@Override
	public boolean hasAnyInventoryUpdateAttributeChanged() {
		return hasChanged();
	}
	
	@Override
	public boolean canPurgeOrderBasedOnPaymentProcessing(YFSContext oCtx) {
		// When no payment update is required, the order may be purged whatever its payment status.
		if(!paymentUpdateRequired(oCtx))
			return true;
		return YFSPaymentCommon.getPaymentRule(oCtx, this).canPurgeOrder(getPayment_Status());
	}
	
	@Override
	public void appendOrderLineToMinMaxStructMap(YFS_Order_Line oLine,
			boolean checkItem,
			boolean addedByOldFunc) {

		// Key is item, UOM and item group joined by colons, e.g. "ITEM1:EACH:GRP1"; lines sharing
		// all three share one struct, and a null part becomes the text "null".
		String uid =  oLine.getItem_Id() + ":" + oLine.getUom() + ":" +
														oLine.getItem_Group_Code();
		
		if (YFCCommon.isVoid(mOrderQtyMinMaxStructMap))
			mOrderQtyMinMaxStructMap = new HashMap<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct>();
		
		if (mOrderQtyMinMaxStructMap.containsKey(uid)) {
			mOrderQtyMinMaxStructMap.get(uid).appendOrderLine(oLine, checkItem, addedByOldFunc);
		}
		else {
			mOrderQtyMinMaxStructMap.put(uid,
			YFSOrderUtil.getInstance().new YFSOrderQtyMinMaxStruct(oLine, checkItem, addedByOldFunc));
		}
	}
	
	@Override
	public YFSOrderUtil.YFSOrderQtyMinMaxStruct getOrderQtyMinMaxStructForOrderLine(YFS_Order_Line oLine) {
		String uid =  oLine.getItem_Id() + ":" + oLine.getUom() + ":" +
		oLine.getItem_Group_Code();
		
		// Call only after at least one line has been appended since the last reset; until then the
		// map is null and this call fails.
		return mOrderQtyMinMaxStructMap.get(uid);
	}

	@Override
	public Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> getOrderQtyMinMaxStructMap() {
		return mOrderQtyMinMaxStructMap;
	}

	public YPMPricingOrder getPricingOrder() {
		return new OMPPricingHeaderImpl(this);
	}

	@Override
	public String getCustomer_Id() {
		String sCustomerId = getBill_To_Id();
		// Bill-to is preferred; ship-to is used only when bill-to is void, and the result may
		// still be void.
		if(YFCObject.isVoid(sCustomerId)) {
			sCustomerId = getShip_To_Id();
		}
		return sCustomerId;
	}

	@Override
	public void resetOrderQtyMinMaxStructMap() {
		mOrderQtyMinMaxStructMap = null;
	}

	@Override
	public void pushOrderOverrideToLines() {
		List<YFS_Order_Override> colOrdOverrideList = this.getOrderOverrideList();
		Map<String, YFS_Order_Override> mOrderOverrideMap = new HashMap<String, YFS_Order_Override>();
		List<YFS_Order_Override> colTempOverrideList = new ArrayList<YFS_Order_Override>();
		
		for(Iterator <YFS_Order_Override> i = colOrdOverrideList.iterator(); i.hasNext() ; ) {
			YFS_Order_Override oOrderOverride = (YFS_Order_Override)i.next();
			// keep only the first override per order line key
			if(!mOrderOverrideMap.containsKey(oOrderOverride.getOrder_Line_Key())){
				mOrderOverrideMap.put(oOrderOverride.getOrder_Line_Key(), oOrderOverride);
			}
		}
		
		// The header's override list is rebuilt from the current lines only, so an override whose
		// line is not in getOrderLineList is dropped from it.
		for(Iterator <YFS_Order_Line> i = this.getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			//To ensure that the object holds the latest value.
			//If the retrieved lines do not have orderOverrideFields populated we do this.
			if (oLine.isOrderOverrideLoaded()) {
				//The line's override is already loaded. No need to re-populate it.
				//However we will have to modify the orderOverrideList.
				YFS_Order_Override oOO = oLine.getOrderOverride();
				if (!YFCCommon.isVoid(oOO)) {
					oOO.setOrder_Header_Key(getOrder_Header_Key());
					oOO.setOrder_Line_Key(oLine.getOrder_Line_Key());
					colTempOverrideList.add(oLine.getOrderOverride());
				}
			}
			else {
				YFS_Order_Override oOrderOverride = (YFS_Order_Override)mOrderOverrideMap.get(oLine.getOrder_Line_Key());
				// A line with no override in the header's list gets null.
				oLine.setOrderOverride(oOrderOverride);
				if (oOrderOverride != null) {
					colTempOverrideList.add(oOrderOverride);
					oOrderOverride.setOrder_Header_Key(this.getOrder_Header_Key());
					oOrderOverride.setOrder_Line_Key(oLine.getOrder_Line_Key());
					oOrderOverride.setOrder(this);
					oOrderOverride.setOrderLine(oLine);
				}
			}
		}
		
		this.setOrderOverrideList(colTempOverrideList);
		
	}
	
	@Override
	public boolean isDraftOrderPaymentProcessible(YFSContext oEnv) {
		// The draft flag is compared ignoring case; any value other than "Y" is treated as not a
		// draft.
		if(!("Y".equalsIgnoreCase(getDraft_Order_Flag()))||isDraftPaymentProcessingEnabled(oEnv)){
			//Not a Draft Order, or Draft Order with Flag "Enable Draft Order Pmnt Processing" set
			return true;
			
		}
		// Draft Order with "Enable Draft Order Pmnt Processing" not set .........So Payment Processing is not allowed. 
		return false;
	}
	
	@Override
	public boolean isDraftPaymentProcessingEnabled(YFSContext oEnv) {
		String sEnableDraftPaymentProcessing;
		try {
			sEnableDraftPaymentProcessing= YFSRuleManager.getSystemRules(
					oEnv, new YFCDataBuf(), "ORDER",	"ENABLE_DRAFT_ORDER_PMNT_PROCESSING");
		}  catch (YFCException ex) {
			return false;
		} 
		// Only an exact "Y" enables it.
		if (YFCCommon.equals(sEnableDraftPaymentProcessing,"Y")){
			return true;
		}		
		return false;
	}

	@Override
	public void setChangeXML(YFCDocument root) {
		// A null document clears the stored change XML.
		if(root == null)
			this.inputXML = null; 
		else
			this.inputXML = YFCDocument.getDocumentFor(root.getDocument());
	}

	@Override
	public YFCDocument getChangeXML() {
			return this.inputXML;
	}

	private boolean isAggrXMLComputed = false;

	@Override
	public YFCDocument getAggregateXML()
	{
		// The cache is keyed on the flag, not on a null check, so a null merge result is also
		// cached. Call setIsAggrXMLComputed(false) to force a new merge.
		if (isAggrXMLComputed)
			return aggregateXML;
		aggregateXML = OMPOrderInputXMLMergerEntityBased.mergeXMLs(this.getOldChangeXML(), this.getChangeXML());
		isAggrXMLComputed = true;

		// Apply cancellations resulting from the aggregated pending changes.
		if (!YFCCommon.isVoid(getOldChangeXML()) && !YFCCommon.isVoid(getChangeXML())) {
			OMPPendingOrderUtils.updateOrderIfCancel(this, aggregateXML);
		}

		return aggregateXML;
	}

	@Override
	public void setIsAggrXMLComputed(boolean b) { isAggrXMLComputed = b; }

	@Override
	public boolean isAggrXMLComputed() { return this.isAggrXMLComputed; }

	@Override
	public void setAggregateXML(YFCDocument extDoc) { this.aggregateXML=extDoc; }

	@Override
	public boolean hasPendingChanges()
	{
		// hasPendingChanges is filled as a side effect of getOldChangeXML.
		if (hasPendingChanges==null)
			getOldChangeXML();
		return "Y".equals(hasPendingChanges);
	}

	@Override
	public void setHasPendingChanges(String s)
	{
		hasPendingChanges = s;
	}
	
	private String isOrderProcessingRequiredForAdjustment = null;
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

	private YFCDocument oldChangeXML=null;
	/**
	 * Pending changes are read only from the latest entry of the sorted pending change list.
	 * hasPendingChanges is set to "N" first, so it reads "N" whenever there is no list entry or
	 * the entry has expired. In those cases oldChangeXML stays null and is evaluated again on the
	 * next call.
	 */
	private YFCDocument getOldChangeXML() {
		if (oldChangeXML!=null)
			return oldChangeXML;
		hasPendingChanges = "N";
		if (this.getOrderPendingChangeList().size()==0)
			return null;
		YFS_Order_Pending_Change latestPendChange = (YFS_Order_Pending_Change) getOrderPendingChangeList().get(getOrderPendingChangeList().size()-1);
		// get current time - order change modify TS in hours
		double diffHR = (getDBContext().getDBDate().getTime() - latestPendChange.getModifyts().getTime())/1000.0/3600;
		// ignore the pending change if it is older than the defined expiration time
		double expirationHR = OMPPendingOrderUtils.getPendChangeExpirationHours(this);
		
		// A change exactly at the expiration age is still used, because only a strictly greater
		// age discards it. For example, with a 24-hour limit, a 30-hour-old change is ignored and
		// a 24-hour-old one is kept.
		if (!YFCDoubleUtils.greaterThan(diffHR,expirationHR))
	    {
	    	oldChangeXML = YFCDocument.getDocumentFor(latestPendChange.getAggregate_Change_XML());
	    	hasPendingChanges = "Y";
	    	sPendingChangeUserID = latestPendChange.getModifyuserid();
	    }
		return oldChangeXML;
	}

	private String sPendingChangeUserID = null;
	@Override
	public String getPendingChangeUserID()
	{
		if (!YFCCommon.isVoid(sPendingChangeUserID))
			return sPendingChangeUserID;
		// hasPendingChanges() loads the latest pending change, which also sets
		// sPendingChangeUserID when the change has not expired.
		if (hasPendingChanges())
			return sPendingChangeUserID;
		return null;
	}

	@Override
	public void setPendingChangeUserID(String s)
		{ sPendingChangeUserID = s; }
	
	@Override
	public boolean isPendingChangeOnOrder()
	{
		if ("Y".equalsIgnoreCase(getInternal_App()))
			return false;
		if ("Y".equalsIgnoreCase(getIgnore_Pending_Changse()))
			return false;
		if ("Y".equalsIgnoreCase(getReset_Pending_Change()))
			return false;
		if ("Y".equalsIgnoreCase(getRecord_Pending_Change()))
			return true;
		if ("Y".equalsIgnoreCase(getApply_Pending_Changes()))
			return false;
		if (hasPendingChanges())
			return true;
		return false;
	}
	
	@Override
	public String getIgnore_Pending_Changse() 
	{
		if (hasAttributeChanged("","IgnorePendingChanges"))
			return super.getIgnore_Pending_Changse();
		return "Y";
	}
	
	@Override
	public boolean isCapacityReservationRequried()
	{
		// No capacity is reserved while pending changes are on the order.
		if (this.isPendingChangeOnOrder())
			return false;
		// an order with service lines needs capacity unless capacity allocation is skipped
		if (getHasServiceLine() && !YFCCommon.equals(getAttribute("SkipCapacityAllocation"),"Y"))
			return true;
		return false;
	}

	/**
	 * Retrieves the XML representation of the order prior to the current save
	 * operation.
	 **/
	public YFCDocument getOldOrderXML() {
		return cleanOrder;
	}

	@Override
	public void setOldOrderXML(YFCDocument doc) {
		cleanOrder = doc;
	}

	@Override
	public YFCDocument getHoldTypeConditionXML() {
		if (docHoldCondition == null) {
			docHoldCondition = YFSOrderHoldTypeUtils
					.generateHoldTypeConditionXML(getContext(), this);
		}
		return docHoldCondition;
	}

	/** Method to get the hold level **/
	public String getHoldLevel() {
		return "ORDER";
	}

	@Deprecated
	public YFCDocument getHoldConditionXML()
	{
		return docHoldCondition;
	}

	@Override
	public void setHoldConditionXML(YFCDocument xml)
	{
		docHoldCondition = xml;
	}


	@Override
	protected void loadRest() {
		// Counts extra header selects for the PERF debug log and getDBLoadCount.
		iDBQueryCount++;
		if (cat.isDebugEnabled())
			cat.debug("PERF: No of extra Select fired from Order Header Table: "
					+ iDBQueryCount);
		super.loadRest();
	}

	public int getDBLoadCount() {
		return iDBQueryCount;
	}


	@Override
	public boolean isDraftOrder()
	{
		if (YFCCommon.equals(getDraft_Order_Flag(),"Y"))
			return true;
		return false;
	}

	@Override
	public boolean autoResolveOrderApprovalHolds()
	{
		String sAutoResolveHold =getOrderRule((YFSContext)getDBContext(), "AUTO_RESOLVE_APPROVAL_HOLD");
		return YFCCommon.equals(sAutoResolveHold, "Y");
	}

    @Override
	public boolean isBOMValidationRequired() {
        // Callers can pass this flag to skip bom validations.
        if(!YFCCommon.isVoid(getAttribute("SkipBOMValidations"))){
            return YFCCommon.equals("N", getAttribute("SkipBOMValidations"));
        }

        return true;
    }
    /**
	 *
	 *  Fetches the user who entered the order
	 *  and returns the primary user group
	 *  of that user.
	 **/
    private String sRole=null;
    @Override
    public String getRole()
	{
		if (sRole==null)
		{
			String userId = getEntered_By();
			if (! YFCObject.isVoid(userId))
			{
				YFS_User oUser = YSCFactory.getInstance().getUser(getContext(), userId, false);
				if (oUser != null)
					sRole = OMPApprovalUtils.getPrimaryUserGroup((YFSContext)getDBContext(), oUser);
			}
		}
		return sRole;
	}

    private String sEnteredByUserTeam=null;
    @Override
	public String getEnteredByUsersTeam() {
		if (sEnteredByUserTeam==null)
		{
			String userId = getEntered_By();
			if (! YFCObject.isVoid(userId))
			{
				YFS_User oUser = YCPFactory.getInstance().getUser((YFSContext)getDBContext(), userId, null);
				if (oUser != null)
					sEnteredByUserTeam = oUser.getData_Security_Group_Id();
			}
		}
		// An empty string is cached so a missing user is not looked up again. getRole caches only
		// a found role and repeats the lookup otherwise.
		if (sEnteredByUserTeam==null)
			sEnteredByUserTeam= "";
		return sEnteredByUserTeam;
	}

	private YFSContext getContext()
	{
		return (YFSContext)getDBContext();
	}

	boolean _IsLineTypeForRecommendedLinesLoaded = false;
	String _LineTypeForRecommendedLines =null;
	@Override
	public String getLineTypeForRecommendedLines()
	{
		// A separate flag is needed because the rule value may itself be null.
		if (!_IsLineTypeForRecommendedLinesLoaded) {
			YFSContext oEnv = (YFSContext)getDBContext();
			_LineTypeForRecommendedLines = getOrderRule(oEnv,
					"ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS");
			_IsLineTypeForRecommendedLinesLoaded = true;
		}
		return _LineTypeForRecommendedLines;
	}

	@Override
	public YTimestamp getExpirationDate(
			YFSContext oEnv) {
		// A computed date replaces the stored one only when needsExpirationDateComputing says so,
		// which takes the override flag into account.
		if (YFSBusinessCommon.needsExpirationDateComputing(oEnv,
				getIs_Expiration_Date_Overridden(), getEnterprise_Code(),
				getDocument_Type(), this))
			return YFSBusinessCommon.computeExpirationDate(oEnv, getEnterprise_Code(), getDocument_Type());
		return getExpiration_Date();
	}

	private void getTransactionListXML(YFCElement outElm, YFCElement template)
	{
		YFCElement tranlstElm = template.getChildElement("AllowedTransactions");
		YFCElement elmTransaction = null;
		// AllowedTransactions is written only when the template asks for a Transaction child and
		// at least one line offers a transaction.
		if(!YFCCommon.isVoid(tranlstElm) && !YFCCommon.isVoid(tranlstElm.getChildElement("Transaction")))
		{
			elmTransaction = tranlstElm.getChildElement("Transaction");
			if(!getAvailableTransactionList().isEmpty())
			{
				YFCElement outElmTranList = outElm.createChild("AllowedTransactions");
				for(Iterator<YFS_Transaction> i=getAvailableTransactionList().iterator();i.hasNext();){
					YFS_Transaction tran = i.next();
					YFCElement elmTran = tran.getXML(
							outElmTranList.getOwnerDocument(),elmTransaction);
					outElmTranList.appendChild(elmTran);
				}
			}
		}
	}


	private Collection<YFS_Transaction> getAvailableTransactionList()
	{
		// Transactions are keyed by map key, so a transaction offered by several lines appears
		// once, and the last line read wins. Output order is not defined.
		Map<String,YFS_Transaction> transactionList = new HashMap<String,YFS_Transaction>();
		if(!getOrderLineList().isEmpty()){
			for (Iterator<YFS_Order_Line> i=getOrderLineList().iterator();i.hasNext();)
			{
				YFS_Order_Line oOrderLine = i.next();
				Map<String,YFS_Transaction> mapAvailOLTrans =oOrderLine.getAvailableOrderLineTransactions();
		  		if(!YFCCommon.isVoid(mapAvailOLTrans))
	            {
		  			transactionList.putAll(mapAvailOLTrans);
		  		}
			}
		}
		Collection<YFS_Transaction> col = transactionList.values();
		return col;
	}

	@Override
	public void quoteSyncRaiseEvent()
	{
		cat.beginTimer("orderdateSyncandRaiseEvent");
		orderDateSync();
		raiseEvent();
		cat.endTimer("orderdateSyncandRaiseEvent");
	}

	Double dOldManualDiscountPercentage = null;
	@Override
	public void calculateOldManualDiscountPercentage()
	{
		double dSumManualDiscountsOnLine = 0.0;
		double dHdrManualDiscounts = 0.0;
		
		// A line is skipped only when its previous IsLinePriceForInformationOnly value was "Y". A
		// null previous value always counts.
		for(Iterator i=getOrderLineList().iterator();i.hasNext();){
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			String sPrevInfoOnly = (String)oLine.getOldValue("IsLinePriceForInformationOnly");
			if( (sPrevInfoOnly == null && oLine.isLinePriceForInformationOnly() == false)
				|| !YFCCommon.equals(sPrevInfoOnly,"Y")){
				 dSumManualDiscountsOnLine +=
					 oLine.calculateOldManualDiscountPercentage();
			}
		}
		
		for(Iterator i=getCharges(getContext(), false).iterator(); i.hasNext();){
			YFS_Header_Charges oCharge = (YFS_Header_Charges) i.next();
			// Any charge not explicitly flagged "N" is counted as manual, including one with no
			// flag.
			if (! YFCCommon.equals(oCharge.getIs_Manual(),    "N"))
				dHdrManualDiscounts += oCharge.getCharge();
		}
		
		// Manual discounts are added back to the total, so the percentage is measured against the
		// pre-discount amount. For example, total 90 with 5 header and 5 line discounts gives 10 /
		// 100 * 100 = 10.
		double dTotal = getTotal_Amount() + dHdrManualDiscounts + dSumManualDiscountsOnLine;
		
		if (cat.isDebugEnabled())
		{
			cat.debug("HdrManualDiscounts="+ dHdrManualDiscounts);
			cat.debug("ManualDiscountsOnLine="+ dSumManualDiscountsOnLine);
			cat.debug("dTotal="+ dTotal);
		}
		// A zero or negative base yields 0 instead of dividing by it.
		if (YFCDoubleUtils.greaterThan(dTotal,0.0) )
			dOldManualDiscountPercentage = new Double( YFCDoubleUtils.roundOff(
					((dHdrManualDiscounts + dSumManualDiscountsOnLine)/dTotal)*100) );
		else
			dOldManualDiscountPercentage = new Double(0.0);
	}
	
	@Override
	public Object getOldValue(String propName)
	{
		// Returns null until calculateOldManualDiscountPercentage has run.
		if (YFCCommon.equals(propName,"ManualDiscountPercentage"))
			return dOldManualDiscountPercentage;
		return super.getOldValue(propName);
	}
	
	@Override
	protected void readPromotionsXML(YFCElement element, YFS_Order_HeaderBase retVal)
	{
		super.readPromotionsXML(element, retVal);
		handlePromotionActions();
	}
	
	@Override
	protected void readAwardsXML(YFCElement element, YFS_Order_HeaderBase retVal)
	{
		super.readAwardsXML(element, retVal);
		handleAwardActions();
	}
	
	// Allows callers to cause a promotion to be forgotten
	private void handlePromotionActions()
	{
		// Promotions marked REMOVE are taken out of the live list. Only already persisted ones go
		// to the deleted list; new ones are just dropped. Iterator.remove keeps the loop valid
		// while removing.
		if (isPromotionListLoaded())
		{
			for(Iterator i=getPromotionList().iterator();i.hasNext();){
				YFS_Promotion oPromotion= (YFS_Promotion) i.next();
				if (YFCCommon.equals(oPromotion.getAction(),"REMOVE"))
				{
					if (!oPromotion.isNewRecord())
						getDeletedPromotionList().add(oPromotion);
					i.remove();
				}
			}
			// Every deleted promotion, including ones queued earlier, is re-marked REMOVE, and its
			// references are queued for deletion with it.
			for(Iterator i=getDeletedPromotionList().iterator();i.hasNext();){
				YFS_Promotion oPromotion= (YFS_Promotion) i.next();
				oPromotion.setAction("REMOVE");
				oPromotion.getDeletedPromotionReferenceList().addAll(oPromotion.getPromotionReferenceList());
			}
		}
	}
	
	// Allows callers to cause a award to be forgotten
	@Override
	public void handleAwardActions()
	{
		// Same rule as for promotions: unsaved awards are dropped and saved ones move to the
		// deleted list.
		if (isAwardListLoaded())
		{
			for(Iterator i=getAwardList().iterator();i.hasNext();){
				YFS_Promotion_Award oAward= (YFS_Promotion_Award) i.next();
				if (YFCCommon.equals(oAward.getAction(),"REMOVE"))
				{
					if (!oAward.isNewRecord())
						getDeletedAwardList().add(oAward);
					i.remove();
				}
			}
			for(Iterator i=getDeletedAwardList().iterator();i.hasNext();){
				YFS_Promotion_Award oAward= (YFS_Promotion_Award) i.next();
				oAward.setAction("REMOVE");
			}
		}
	}
	
	private List<YFS_Order_Approval_Detail> latestOrderApprovalDetailList;
	@Override
	public void addLatestOrderApprovalDetail(YFS_Order_Approval_Detail orderApprDtl)
	{
		getLatestOrderApprovalDetailList().add(orderApprDtl);
	}
	@Override
	public List<YFS_Order_Approval_Detail> getLatestOrderApprovalDetailList()
	{
		if (latestOrderApprovalDetailList==null)
			latestOrderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		return latestOrderApprovalDetailList;
	}
	@Override
	public void setLatestOrderApprovalDetailList(List<YFS_Order_Approval_Detail> l)
	{
		this.latestOrderApprovalDetailList = l;
	}
	
	
	
	
	@Override
	public List getColWorkOrder(YFSContext oEnv)
	{
		List colWorkOrder = new ArrayList();
		for (Iterator iter=getOrderLineList().iterator();iter.hasNext();)
		{
			YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
			// Each work order appears once, in the order of first appearance among the lines.
			if ((! YFCCommon.isVoid(oLine.getCurrentWorkOrder()))
					&& (! colWorkOrder.contains(oLine.getCurrentWorkOrder())))
				colWorkOrder.add(oLine.getCurrentWorkOrder());
		}
		return colWorkOrder;
	}
	
	@Override
	protected void loadOrderPendingChangeList() {
		super.loadOrderPendingChangeList();
		Comparator oCompare = new OMPPendingOrderUtils.OMPPendingOrderSeqNoSorter();
        Collections.sort(OrderPendingChangeList, oCompare);
	}
	

	private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc, YFCElement shipNodeTemplate, String shipNodeKey)
	{
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, shipNodeKey);
		if (oShipNode != null)
			return (oShipNode.getXML(doc, shipNodeTemplate));
		else
			return null;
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


	@Override
	public List getOrderTagList()
	{
		// Tags are read once per header. Integer.MAX_VALUE means no row limit, and each tag is
		// pointed back at this header.
		if(!super.isOrderTagListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("TagId");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
	        SCIndexedEntityList<YFS_Order_Tag> orderTagList = getEntityDBHome(YFS_Order_Tag.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Order_Tag yfs_Order_Tag : orderTagList)
	        {
	            yfs_Order_Tag.setOrder(this);
	        }
	        super.setOrderTagList(orderTagList);
		}
		return super.getOrderTagList();
	}

	protected void loadAllAwardList()
	{
		cat.beginTimer("loadAllAwardList");
		if ( !isNewRecord() )
		{
			PLTQueryBuilder where = new PLTQueryBuilder();
			where.appendString( "ORDER_HEADER_KEY", "=", getOrder_Header_Key() );
			SCIndexedEntityList<YFS_Promotion_Award> listAwards = getEntityDBHome( YFS_Promotion_Award.getTableCode() ).indexedListWithWhere(
					getDBContext(), where, Integer.MAX_VALUE, null, setPromAwardColumnsToIndex );
			for ( YFS_Promotion_Award oAward : listAwards )
			{
				oAward.setOrderHeader( this );
				for ( String sAttr : setPromAwardColumnsToIndex )
				{
					Object value = oAward.getAttrForXMLName( sAttr );
					if ( null == value )
					{
						// A null attribute is indexed under a null key, apart from the blank-key
						// entries below.
						listAwards.add( sAttr, null, (YFCEntity) oAward );
					}
					else if ( YFCCommon.isVoid( value ) )
					{
						// Blank values are also indexed under a single space, the key
						// loadAwardList reads for header-level awards; null values keep their own
						// null key, so they are not found by that lookup.
						listAwards.add( sAttr, " ", (YFCEntity) oAward );
					}
				}
			}
			setAllAwardList( listAwards );
		}
		else
		{
			// A new order has no stored awards. It gets an empty list with the same index columns,
			// so awards added later are indexed the same way as loaded ones.
			SCIndexedEntityListImpl<YFS_Promotion_Award> indexedList = new SCIndexedEntityListImpl<YFS_Promotion_Award>();
			indexedList.setColumnsToIndex( setPromAwardColumnsToIndex );
			setAllAwardList( indexedList);
		}
		cat.endTimer("loadAllAwardList");
	}

	protected void loadAllPromotionAwardReferenceMappingList()
	{
		cat.beginTimer("loadAllPromAwardRefMapList");
		// The finally block ends the timer even when the query throws.
		try
		{
			if ( !isNewRecord() )
			{
				PLTQueryBuilder where = new PLTQueryBuilder();
				where.appendString( "ORDER_HEADER_KEY", "=",
										getOrder_Header_Key() );

				// History orders read mappings from the history table; live orders read them from
				// the live table.
				YFS_Promotion_Award_Reference_MappingDBHome dbHome = this.isHistory() ?
																YFS_Promotion_Award_Reference_Mapping_HDBHome.getInstance() :
																YFS_Promotion_Award_Reference_MappingDBHome.getInstance();

				SCIndexedEntityList<YFS_Promotion_Award_Reference_Mapping> parms = dbHome.indexedListWithWhere(getDBContext(), where,
							Integer.MAX_VALUE, null, setPromAwardRefMapColumnsToIndex);

				for (YFS_Promotion_Award_Reference_Mapping parm : parms)
				{
					parm.setOrderHeader(this);
					for ( String sAttr : setPromAwardRefMapColumnsToIndex )
					{
						 // Mappings with a blank attribute are also indexed under a single space,
						 // so a lookup by blank key finds them.
						 if(YFCCommon.isVoid( (String) parm.getAttrForXMLName( sAttr ) ) )
						 {
							 parms.add( sAttr, " ", (YFCEntity) parm);
						 }
					}
				}
				setAllPromotionAwardReferenceMappingList( parms );
			}
			else
			{
				SCIndexedEntityListImpl<YFS_Promotion_Award_Reference_Mapping> indexedList = new SCIndexedEntityListImpl<YFS_Promotion_Award_Reference_Mapping>();
				indexedList.setColumnsToIndex( setPromAwardRefMapColumnsToIndex );
				setAllPromotionAwardReferenceMappingList( indexedList);
			}
		}
		finally
		{
			cat.endTimer("loadAllPromAwardRefMapList");
		}
	}

	public void loadAdditional_Line_PriceList()
	{
		cat.beginTimer("loadAdditional_Line_PriceList");
		if ( !isNewRecord() )
		{
			PLTQueryBuilder where = new PLTQueryBuilder();
			where.appendString( "ORDER_HEADER_KEY", "=", getOrder_Header_Key() );
			SCIndexedEntityList<YFS_Additional_Line_Price> listALPs = getEntityDBHome( YFS_Additional_Line_Price.getTableCode() ).indexedListWithWhere(
					getDBContext(), where, Integer.MAX_VALUE, null, setALPColumnsToIndex );
			for ( YFS_Additional_Line_Price oALP : listALPs )
			{
				oALP.setOrder_Header(this);
				for ( String sAttr : setALPColumnsToIndex )
				{
					// Prices with a blank attribute are also indexed under a single space, so a
					// lookup by blank key finds them.
					if ( YFCCommon.isVoid( (String) oALP.getAttrForXMLName( sAttr ) ) )
					{
						listALPs.add( sAttr, " ", (YFCEntity) oALP );
					}
				}
			}
			setAdditional_Line_PriceList(listALPs);
		}
		else
		{
			SCIndexedEntityListImpl<YFS_Additional_Line_Price> indexedList = new SCIndexedEntityListImpl<YFS_Additional_Line_Price>();
			indexedList.setColumnsToIndex( setALPColumnsToIndex );
			setAdditional_Line_PriceList(indexedList);
		}
		cat.endTimer("loadAdditional_Line_PriceList");
	}

	protected void loadAwardList()
	{
		if ( !isNewRecord() )
		{
			// This relies on the full award list having been indexed by OrderLineKey when it was
			// loaded or created.
			SCIndexedEntityList<YFS_Promotion_Award> listAllAward = (SCIndexedEntityList<YFS_Promotion_Award>)getAllAwardList();
			List<YFS_Promotion_Award> colMyAward = new ArrayList<YFS_Promotion_Award>();
			// header level awards are indexed with a blank order line key
			List<YFS_Promotion_Award> listIndexedAwards = listAllAward.getList( "OrderLineKey", " " );
			if ( listIndexedAwards != null )
			{
				// The matches are copied into a new list, so adding to or removing from the award
				// list leaves the indexed list untouched.
				colMyAward.addAll( listIndexedAwards );
			}
			setAwardList( colMyAward );
		}
		else
		{
			setAwardList(new ArrayList<YFS_Promotion_Award>());
		}
	}

	protected void loadOrder_Line_Price_MatchList()
	{
		if ( !isNewRecord() )
		{
			// History orders read price matches from the history table; live orders read them from
			// the live table.
			YFS_Order_Line_Price_MatchDBHome dbHome = this.isHistory() ?
													YFS_Order_Line_Price_Match_HDBHome.getInstance() :
													YFS_Order_Line_Price_MatchDBHome.getInstance();

			PLTQueryBuilder query = new PLTQueryBuilder(dbHome);

			query.appendString(YFS_Order_Line_Price_MatchDBHome.getInstance().getColumnName( "OrderHeaderKey" )
							, "=", getOrder_Header_Key());

			SCIndexedEntityList<YFS_Order_Line_Price_Match> olpms = dbHome.indexedListWithWhere( getDBContext(), query, Integer.MAX_VALUE, null, setOrderLineColumnsToIndex );
			// The list is registered on the header before the loop, so it is already in place
			// while each match is being linked.
			setOrder_Line_Price_MatchList( olpms );

			for ( YFS_Order_Line_Price_Match olpm : olpms )
			{
				olpm.setPriceMatchOrderHeader( this );

				// Each price match is linked to its order line here only when the order has 20 or
				// more lines. With fewer lines no line link is set in this method.
				if ( this.getOrderLineList().size() >= 20 )
				{
					YFS_Order_Line line = getOrderLine( getContext(), olpm.getOrder_Line_Key(), 0L, 0L );
					if( !YFCCommon.isVoid( line ) )
					{
						line.setOrder_Line_Price_Match( olpm );
						olpm.setPriceMatchOrderLine( line );
					}
				}
			}
		}
		else
		{
			SCIndexedEntityListImpl<YFS_Order_Line_Price_Match> indexedList = new SCIndexedEntityListImpl<YFS_Order_Line_Price_Match>();
			indexedList.setColumnsToIndex( setOrderLineColumnsToIndex );
			setOrder_Line_Price_MatchList( indexedList );
		}
	}

	protected void loadAllPromotionReferenceList()
	{
		cat.beginTimer("AllPromotionReference");
		if ( !isNewRecord() )
		{
			PLTQueryBuilder where = new PLTQueryBuilder();
			where.appendString( "ORDER_HEADER_KEY", "=", getOrder_Header_Key() );
			SCIndexedEntityList<YFS_Promotion_Reference> listReferences =
										getEntityDBHome( YFS_Promotion_Reference.getTableCode() ).indexedListWithWhere( getDBContext(), where, Integer.MAX_VALUE, null,
											setPromotionreferenceColumnsToIndex );
			List<YFS_Promotion_Reference> colReferences = new ArrayList<YFS_Promotion_Reference>();
			for(YFS_Promotion_Reference oReference : listReferences)
			{
				oReference.setOrderHeader(this);
				for ( String sAttr : setPromotionreferenceColumnsToIndex )
				{
					// References with a blank attribute are also indexed under a single space, so
					// a lookup by blank key finds them.
					if( YFCCommon.isVoid( (String) oReference.getAttrForXMLName( sAttr ) ) )
					{
						listReferences.add( sAttr, " ", (YFCEntity) oReference );
					}
				}
			}
			setAllPromotionReferenceList(listReferences);
		}
		else
		{
			SCIndexedEntityListImpl<YFS_Promotion_Reference> indexedList = new SCIndexedEntityListImpl<YFS_Promotion_Reference>();
			indexedList.setColumnsToIndex( setPromotionreferenceColumnsToIndex );
			setAllPromotionReferenceList(indexedList);
		}
		cat.endTimer("AllPromotionReference");
	}

	@Override
	public List getHeaderLineTaxBreakupList()
	{
		// The tax breakup table is filtered by RECORD_TYPE "ORD", so only rows of that type under
		// this header are read. The result is cached after the first call.
		if(!super.isHeaderLineTaxBreakupListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("LineKey");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("HEADER_KEY", "=", getOrder_Header_Key());
	        where.appendAND();
	        where.appendString("RECORD_TYPE", "=", "ORD");
	        SCIndexedEntityList<YFS_Tax_Breakup> headerLineTaxBreakupList = getEntityDBHome(YFS_Tax_Breakup.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Tax_Breakup yfs_Tax_Breakup : headerLineTaxBreakupList)
	        {
	            yfs_Tax_Breakup.setOrderHeader(this);
	        }
	        super.setHeaderLineTaxBreakupList(headerLineTaxBreakupList);
		}
		return super.getHeaderLineTaxBreakupList();
	}

	@Override
	public List getOrderLinesChargeList()
	{
		// Only charge rows with RECORD_TYPE "ORD" under this header are read. The result is cached
		// after the first call.
		if(!super.isOrderLinesChargeListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("LineKey");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("HEADER_KEY", "=", getOrder_Header_Key());
	        where.appendAND();
	        where.appendString("RECORD_TYPE", "=", "ORD");
	        SCIndexedEntityList<YFS_Line_Charges> orderLinesChargeList = getEntityDBHome(YFS_Line_Charges.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Line_Charges yfs_Line_Charges : orderLinesChargeList)
	        {
	            yfs_Line_Charges.setOrderHeader(this);
	        }
	        super.setOrderLinesChargeList(orderLinesChargeList);
		}
		return super.getOrderLinesChargeList();
	}

	@Override
	public List getOrderKitLineList()
	{
		// Kit lines are read once per header and indexed by OrderLineKey.
		if(!super.isOrderKitLineListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("OrderLineKey");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
	        SCIndexedEntityList<YFS_Order_Kit_Line> orderKitLineList = getEntityDBHome(YFS_Order_Kit_Line.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Order_Kit_Line yfs_Order_Kit_Line : orderKitLineList)
	        {
	            yfs_Order_Kit_Line.setOrderHeader(this);
	        }
	        super.setOrderKitLineList(orderKitLineList);
		}
		return super.getOrderKitLineList();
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

	private List addedAwardList = null;

	private List removedAwardList = null;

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

	/**
	 * Copies the bill-to id and customer contact id from the opportunity when the order
	 * refers to an opportunity and has neither of them set.
	 */
	private void syncOrderContactFromOpportunity(YFS_Opportunity oOpportunity) {
		// When an opportunity key is set, the opportunity passed in must not be null, because it
		// is dereferenced.
		if(!YFCObject.isVoid(getOpportunity_Key())){
			// Nothing is copied if either id is already set. Otherwise each id is copied only when
			// the opportunity has a value for it.
			if(YFCObject.isVoid(getCustomer_Contact_ID()) && YFCObject.isVoid(getBill_To_Id())){
				if(!YFCCommon.isVoid(oOpportunity.getBill_To_ID())){
					setBill_To_Id(oOpportunity.getBill_To_ID());
				}
				if(!YFCCommon.isVoid(oOpportunity.getCustomer_Contact_ID())){
					setCustomer_Contact_ID(oOpportunity.getCustomer_Contact_ID());
				}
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


	private Boolean bIsRepricingAllowedForReturn = null;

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

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Order").append('[');

		sb.append("OrderHeaderKey").append('=').append(getOrder_Header_Key()).append(';');
		sb.append("DocumentType").append('=').append(getDocument_Type()).append(';');
		// The EnterpriseCode label prints the enterprise key.
		sb.append("EnterpriseCode").append('=').append(getEnterprise_Key()).append(';');
		sb.append("OrderNo").append('=').append(getOrder_No());

		sb.append(']');

		return sb.toString();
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

private Boolean validateAddressOnCrossChannelDraftLines = null;

/**
 * One flag guards both cached values, so a single common code lookup fills both. The values are
 * not recomputed if the entry type changes after the first call.
 */
private boolean evaluated = false;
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

private void setEntryTypeAttributes(String entryType) {
	//check Entry type
	YFS_Common_Code oCommonCode = YFSRuleManager.getCommonCode((YFSContext) getDBContext(), "ENTRY_TYPE", entryType, getDocument_Type(), getEnterprise_Key());

	if (!YFCCommon.isVoid(oCommonCode))
    {
        List<YFS_Common_Code_Attribute> commonCodeAttributeList = oCommonCode.getCommon_Code_AttributeList();

        Iterator<YFS_Common_Code_Attribute> j = commonCodeAttributeList.iterator();

        while (j.hasNext())
        {
            YFS_Common_Code_Attribute oCommonCodeAttribute = j.next();
 
            if (YFCCommon.equals("AllowCashAndCarryLines", oCommonCodeAttribute.getName()) && YFCCommon.equals("Y", oCommonCodeAttribute.getValue()))
            {
                allowCashAndCarryLines = true;       
            }

            if (YFCCommon.equals("ValidateAddressOnCrossChannelDraftLines", oCommonCodeAttribute.getName()) && YFCCommon.equals("Y", oCommonCodeAttribute.getValue()))
            {
            	validateAddressOnCrossChannelDraftLines = true;       
            }

            if (YFCCommon.equals("ValidateAddressOnCrossChannelDraftLines", oCommonCodeAttribute.getName()) && YFCCommon.equals("N", oCommonCodeAttribute.getValue()))
            {
            	validateAddressOnCrossChannelDraftLines = false;       
            }
            
            // AllowOrdersWithoutAddress counts only if no ValidateAddressOnCrossChannelDraftLines
            // attribute was met earlier in the list. The outcome depends on attribute order: a
            // later ValidateAddressOnCrossChannelDraftLines value still overrides it.
            if (validateAddressOnCrossChannelDraftLines == null && YFCCommon.equals("AllowOrdersWithoutAddress", oCommonCodeAttribute.getName()) && YFCCommon.equals("Y", oCommonCodeAttribute.getValue()))
            {
            	validateAddressOnCrossChannelDraftLines = true;       
            }
        }
    }
	
	// Defaults to false when the entry type has no common code or no attribute decided the value,
	// so the getter never returns null from here on.
	if(this.validateAddressOnCrossChannelDraftLines == null) {
		this.validateAddressOnCrossChannelDraftLines = false;
	}
	
	evaluated = true;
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

/**
 * Consolidates all the order inventory demand info into a map with ItemID, product class and UOM as the key.
 */
private Map<String,List<OMPOrderInventoryDemandStruct>> mapInventoryDemand = null;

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
private Map<String,Double> changedSettledAmountByFilter = new HashMap();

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
	 * Off unless set to true.
	 */
	boolean validateExternalCoupon = false;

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

	protected void loadDerivedOrderLineList() {
		cat.beginTimer("loadDerivedOrderLineList");
		setDerivedOrderLineList(OMPFactory.getInstance()
				.getOrderShardExtensionPoint()
				.getDerivedFromOrderLineList(getContext(), isHistory(),
						getOrder_Header_Key()));
		cat.endTimer("loadDerivedOrderLineList");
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

	private void loadExternalOrder() {
		String objColony = null;
		if (this.getResolvedPool() != null
				&& this.getResolvedPool().getColony() != null) {
			objColony = this.getResolvedPool().getColony().getColonyId();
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

	public Object getCachedChargeSummary() {
		return cachedChargeSummary;
	}

	public void setCachedChargeSummary(Object cachedChargeSummary) {
		this.cachedChargeSummary = cachedChargeSummary;
	}

	protected YDate customer_DOB = null;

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

	/*------------------------------------
	 * TransactionViolations		 *
	 *------------------------------------*/

	protected Map<String, String> oProperTransInfoMap = null;

	public Map<String, String> getProperTransInfoMap() {
		// The key is copied in on first use, so the map keeps that value even if the header key
		// changes later.
		if (null == oProperTransInfoMap) {
			oProperTransInfoMap = new HashMap<String, String>();
			oProperTransInfoMap.put("OrderHeaderKey", getOrder_Header_Key());
		}
		return oProperTransInfoMap;
	}

	/*------------------------------------
	 * MaxOrderQty			 *
	 *------------------------------------*/

	protected Map<String, YFCElement> oMaxQtyErrorXML = null;

	public Map<String, YFCElement> getValItemForOrdMaxQtyErrorXML() {
		// Built once and then kept, even when empty, so violations raised after the first call are
		// not reflected.
		if (null == oMaxQtyErrorXML) {
			oMaxQtyErrorXML = buildMaxQtyErrors();
		}
		return oMaxQtyErrorXML;
	}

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
	 * This flag determines if the override related validations should be
	 * performed.
	 */
	private boolean doOverrideValidations = true;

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

	public Double getCustomer_Age() {
		Double ret = super.getCustomer_Age();
		// A missing age is reported as 0 rather than null.
		return ((null == ret) ? new Double(0) : ret);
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

	/*-----------------------------------------------------------------
	 * List of removed promotions
	 *-----------------------------------------------------------------*/
	private List removedPromotionList = null;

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

	private double dAddnlLinePriceTotal = 0.0;
	private double dRecurringAddnlLinePriceTotal = 0.0;
	private double dInvoicedAddnlLinePriceTotal = 0.0;
	private double dInvoicedRecurringAddnlLinePriceTotal = 0.0;
	private double dRemainingAddnlLinePriceTotal = 0.0;
	private double dRemainingRecurringAddnlLinePriceTotal = 0.0;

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

	/**
	 * Appends a References element. TotalNumberOfRecords is set when there is
	 * no template or the template asks for it; Name and Value are included as
	 * the template's Reference element asks for them.
	 */
	protected void getReferencesXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"References");
		retVal.appendChild(listChild);
		YFCElement Reference = (template == null) ? null : template
				.getChildElement("Reference", true);
		Collection col = getOrderReferenceList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		// A template Reference with no attributes, or no Reference at all, includes both Name and
		// Value. For example, <Reference Value=""/> gives values only.
		boolean includeName = (Reference == null)
				|| (Reference.hasAttribute("Name"))
				|| (!Reference.hasAttributes());
		boolean includeValue = (Reference == null)
				|| (Reference.hasAttribute("Value"))
				|| (!Reference.hasAttributes());
		// When neither is asked for, the References element is still appended, with its count but
		// no children.
		if (includeName || includeValue) {
			for (Iterator i = col.iterator(); i.hasNext();) {
				YFS_Reference_TableBase anObj = (YFS_Reference_TableBase) i
						.next();
				YFS_Reference_Table.appendReferencesToXML(anObj, listChild,
						includeName, includeValue);
			}
		}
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

	/**
	 * Table must be indexed for addition
	 */
	public void loadAll_Internal_Order_DataList() {
		if (!isNewRecord()) {
			OMP_Internal_Order_DataDBHome dbHome = OMP_Internal_Order_DataDBHome
					.getInstance();
			PLTQueryBuilder query = new PLTQueryBuilder(dbHome);
			query.appendString(dbHome
					.getColumnName("OrderHeaderKey"),
					"=", this.getOrder_Header_Key());
			SCIndexedEntityList<OMP_Internal_Order_Data> iods = dbHome
					.indexedListWithWhere(getDBContext(), query,
							Integer.MAX_VALUE, null,
							setOrderLineColumnsToIndex);
			setAll_Internal_Order_DataList(iods);
			for (OMP_Internal_Order_Data iod : iods) {
				iod.setOrder_Header(this);
				// A row with no line key is the header-level data. It is also indexed under
				// OrderLineKey with that empty key.
				if (null == iod.getOrder_Line_Key()
						|| YFCCommon.isVoid(iod.getOrder_Line_Key())) {
					this.setInternal_Order_Data(iod);
					iods.add("OrderLineKey",
							iod.getOrder_Line_Key(), iod);
				} else {
					// Line-level rows are attached to their lines only when the order has at least
					// 20 lines, a fixed count separate from LARGE_ORDER_SIZE. Below that they stay
					// only in the list.
					if (this.getOrderLineList().size() >= 20) {
						YFS_Order_Line line = this.getOrderLine(getContext(),
								iod.getOrder_Line_Key(), 0l, 0l);
						if (!YFCCommon.isVoid(line)) {
							line.setInternal_Order_Data(iod);
							iod.setOrder_Line(line);
						}
					}
				}
			}
		} else {
			// A new record has nothing stored yet, so it gets an empty list indexed on the same
			// columns, and the header-level data is cleared.
			SCIndexedEntityListImpl<OMP_Internal_Order_Data> indexedList = new SCIndexedEntityListImpl<OMP_Internal_Order_Data>();
			indexedList.setColumnsToIndex(setOrderLineColumnsToIndex);
			this.setAll_Internal_Order_DataList(indexedList);
			this.setInternal_Order_Data(null);
		}
	}

	public void loadInternal_Order_Data() {
		loadAll_Internal_Order_DataList();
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

	private boolean isInitiallyLargeOrder() {
		if (!this.isOrderLineListLoaded())
			this.loadOrderLineList();
		return numExistingLines >= getLargeOrderSize();
	}

	int numExistingLines = 0;
	static private Set<String> setUniqueXMLGroupNames;


    @Override
    protected void loadOrderLineList() {
        super.loadOrderLineList();
        // Records how many lines the order had when its line list was loaded.
        numExistingLines = getOrderLineList().size();
    }

    @Override
    public boolean hasChanged(YFCElement elem, String sCheckPointID) {
        // A null element always reports no change.
        return elem != null && YSCTemplateBasedHasChangedCommonUtil.hasChanged(this, elem, sCheckPointID);
    }

    public Collection<String> getUniqueXMLGroupNames() {
        // This cache is static, so the first instance to call this fills it for every order
        // header. Only String values of the attribute group map are kept.
        if (setUniqueXMLGroupNames == null) {
            Set temp = new HashSet<>(getAttributeGroupMap().values());
            Iterator iter = temp.iterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                if (o instanceof String) continue;
                iter.remove();
            }
            setUniqueXMLGroupNames = temp;
        }
        return setUniqueXMLGroupNames;
    }

    public Collection<String> getRelatedTemplateBasedHasChangedXMLNames() {
        return Collections.EMPTY_SET;
    }

    public Collection<YSCTemplateBasedHasChanged> getRelatedTemplateBasedHasChangedForXMLName(String sXMLName) {
        return Collections.EMPTY_SET;
    }

    PromotionAwardMapImpl promotionAwardMap = null;

    @Override
    public PromotionAwardMapImpl getPromotionAwardMap() {
        if (null == promotionAwardMap) {
            promotionAwardMap = new PromotionAwardMapImpl();
        }
        return promotionAwardMap;
    }

    public boolean isDelayedSyncRequired() {
        // The order rule is read only for large orders.
        return isLargeOrder() && YFCCommon.equals("Y", getOrderRule(getContext(), "DELAY_LARGE_ORDER_INDEX"));
    }
    private boolean paymentRuleLoaded = false;

    @Override
    public void setPaymentRule(YFS_Payment_Rule rule) {
        this.paymentRule = rule;
    }

    @Override
    public YFS_Payment_Rule getPaymentRule() {
        // The loaded flag is set even when the rule comes back null, so a missing rule is not
        // fetched again.
        if (!paymentRuleLoaded) {

            setPaymentRule(YFSPaymentCommon.loadPaymentRule(getContext(), this));
            setPaymentRuleLoaded(true);
        }

        return this.paymentRule;
    }

    @Override
    public void setPaymentRuleLoaded(boolean ruleLoaded) {
        this.paymentRuleLoaded = ruleLoaded;
    }

    @Override
    public boolean isPaymentRuleLoaded() {
        return paymentRuleLoaded;
    }

    @Override
    public void setPayment_Rule_Id(String aValue) {
        super.setPayment_Rule_Id(aValue);
        // A new rule id makes the cached rule stale, so the next getPaymentRule reloads it.
        paymentRuleLoaded = false;
    }

    private boolean dateNodeCombinationsLoaded = false;
    private Map<String,INVDateNodeEligibilityStruct> lineDateNodeEligilibityStructMap = null;


    public Map<String,INVDateNodeEligibilityStruct> getDateNodeCombinationsEligibleForResourcePoolConsumption() {


        // Returns the cached result until resetCapacityConsumptionDeterminationData clears the
        // flag.
        if (dateNodeCombinationsLoaded) return lineDateNodeEligilibityStructMap;

        cat.beginTimer("loadDateNodeCombinationsEligibleForResourcePoolConsumption");

        lineDateNodeEligilibityStructMap = new HashMap<>();
        for (YFS_Order_Line line : getOrderLineList()) {

            INVDateNodeEligibilityStruct struct = new INVDateNodeEligibilityStruct();
            struct.orderLineKey = line.getOrder_Line_Key();
            struct.deliveryMethod = line.getDelivery_Method();
            struct.dateNodeKeysEligibleForResourcePoolConsumption =
                    getLineLevelDateNodeCombinationsEligibleForResourcePoolConsumption(line);
            // The reservation map is built once from every line of the order, so each line's map
            // also gets the order-wide reservation pairs, not only its own.
            struct.dateNodeKeysEligibleForResourcePoolConsumption.putAll(getReservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption());
            struct.releaseLogicalKey = YFSScheduleUpdate.getReleaseLogicalKey(getContext(), line);
            lineDateNodeEligilibityStructMap.put(line.getOrder_Line_Key(), struct);
        }

        cat.endTimer("loadDateNodeCombinationsEligibleForResourcePoolConsumption");

        dateNodeCombinationsLoaded = true;
        return lineDateNodeEligilibityStructMap;
    }

    @Override
    public void resetCapacityConsumptionDeterminationData() {
        // The reservation cache is cleared as well, so the next load rebuilds both the line-level
        // and the reservation-based pairs.
        dateNodeCombinationsLoaded = false;
        reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = null;
    }

    private Map<String, String> getLineLevelDateNodeCombinationsEligibleForResourcePoolConsumption(
                                            YFS_Order_Line line) {
        List colStatus = line.getStatusCollection();
        String[]eligibleStatuses={
                "1200",
                "1500",
                "3200",
                "3350"
        };

        Map<String,Map<String,Double>> quantityForDateNodeComboForEachStatus = new HashMap<>();

        for (Iterator i=colStatus.iterator();i.hasNext();) {

            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
            String status = getMatchingStatus(oStatus.getStatus(), eligibleStatuses);
            // Skips statuses outside the eligible list and statuses not tied to a schedule.
            if (YFCObject.isVoid(status) || YFCObject.isVoid(oStatus.getOrder_Line_Schedule_Key())) continue;



            YFS_Order_Line_Schedule oSchedule = getOrderLineSchedule(oStatus.getOrder_Line_Schedule_Key());
            // A schedule with no expected ship date or no ship node cannot form a date/node key,
            // so it is skipped.
            if (oSchedule == null || oSchedule.getExpected_Shipment_Date() == null ||
                    YFCObject.isVoid(oSchedule.getShip_Node())) continue;


            YDate date = oSchedule.getExpected_Shipment_Date().getYDate();
            date.removeTimeComponent();


            // The key is the day's date string followed by the node, with no separator. Because
            // the time is stripped first, all schedules on the same day and node share one key.
            String key = date.toString() + oSchedule.getShip_Node();
            double dQty = oStatus.getStatus_Quantity();

            if ( !quantityForDateNodeComboForEachStatus.containsKey(status) )   quantityForDateNodeComboForEachStatus.put(status, new HashMap<>());
            Map<String,Double> dateNodeQuantityMap = quantityForDateNodeComboForEachStatus.get(status);
            if (!dateNodeQuantityMap.containsKey(key)) dateNodeQuantityMap.put(key, 0.0);
            dateNodeQuantityMap.put(key, dateNodeQuantityMap.get(key)+dQty);
        }

        Map<String,String> retMap = new HashMap<>();
        for (String status : quantityForDateNodeComboForEachStatus.keySet()) {
            Map<String,Double> dateNodeQuantityMap = quantityForDateNodeComboForEachStatus.get(status);
            for (String dateNodeKey : dateNodeQuantityMap.keySet()) {
                // A date/node pair qualifies only if its quantity, summed within one status, is
                // above zero. For example, +5 and -5 under the same status net to 0 and are left
                // out.
                if (dateNodeQuantityMap.get(dateNodeKey)  > 0) {
                    retMap.put(dateNodeKey,"");
                }
            }
        }

        return retMap;

    }



    private Map<String, YFS_Order_Line_Schedule> scheduleKeyMap = new HashMap<>();
    private YFS_Order_Line_Schedule getOrderLineSchedule(String orderLineScheduleKey) {
        // Uses containsKey rather than a null check, so a key with no schedule row is cached as
        // null and not looked up again for the life of this object.
        if (!scheduleKeyMap.containsKey(orderLineScheduleKey)) {
            scheduleKeyMap.put(orderLineScheduleKey,
                    YFS_Order_Line_ScheduleDBHome.getInstance().selectWithPK(getContext(), orderLineScheduleKey));
        }
        return scheduleKeyMap.get(orderLineScheduleKey);
    }

    private Map<String,String> reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = null;

    private Map<String,String> getReservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption() {

        if (reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption !=null) {
            return reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption;
        }

        reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = new HashMap<>();

        for (YFS_Order_Line orderLine : getOrderLineList()) {

            for (YFS_Order_Line_Reservation res : orderLine.getOrderLineReservationList()) {
                // Only reservations with positive quantity that are promised demand and have both
                // a requested date and a node produce a pair.
                if (!YFCDoubleUtils.greaterThan(res.getQuantity(), 0.0) || !res.isPromisedDemand() ||
                        res.getReq_Reservation_Date()==null || YFCObject.isVoid(res.getNode_Key())) continue;

                YDate date = res.getReq_Reservation_Date().getYDate();
                date.removeTimeComponent();

                reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption.put(date.toString() + res.getNode_Key(),"");
            }

        }
        return reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption;
    }


    /**
     * Prefix match, so a sub-status such as "1500.100" counts as "1500". The first entry that
     * matches wins, so the order of the eligible list matters.
     */
    private String getMatchingStatus(String status, String[] eligibleStatuses) {
        for (String s : eligibleStatuses) {
            if (status.startsWith(s))
                return s;
        }
        return null;
    }

    private Boolean meetsMoveStatusPreconds = null;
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

    protected void getOrderStatusesXML(YFCElement retVal, YFCElement template) {
    }

	static {
		keyFieldsMap.put("OrderHeaderKey","Y");
		keyFieldsMap.put("EnterpriseCode","Y");
		keyFieldsMap.put("OrderNo","Y");
		keyFieldsMap.put("OrderDate","Y");
		keyFieldsMap.put("DraftOrderFlag","Y");
		keyFieldsMap.put("AllocationRuleID","Y");
		keyFieldsMap.put("ShipToKey","Y");
		keyFieldsMap.put("BillToKey","Y");
		keyFieldsMap.put("MarkForKey","Y");
		keyFieldsMap.put("ContactKey","Y");
		keyFieldsMap.put("ReqDeliveryDate","Y");
		keyFieldsMap.put("ReqCancelDate","Y");
		keyFieldsMap.put("ReqShipDate","Y");
		keyFieldsMap.put("SCAC","Y");
		keyFieldsMap.put("CarrierServiceCode","Y");
		keyFieldsMap.put("CustCarrierAccountNo","Y");
		keyFieldsMap.put("HoldFlag","Y");
		keyFieldsMap.put("CustCustPONo","Y");
		keyFieldsMap.put("OrderName","Y");
		keyFieldsMap.put("PaymentType","Y");
		keyFieldsMap.put("CreditCardType","Y");
		keyFieldsMap.put("CreditCardName","Y");
		keyFieldsMap.put("CreditCardNo","Y");
		keyFieldsMap.put("CreditCardExpDate","Y");
		keyFieldsMap.put("PaymentReference1","Y");
		keyFieldsMap.put("PaymentReference2","Y");
		keyFieldsMap.put("PaymentReference3","Y");
		keyFieldsMap.put("PaymentReference3","Y");
		keyFieldsMap.put("CheckNo","Y");
		keyFieldsMap.put("CheckReference","Y");
		keyFieldsMap.put("DeliveryCode","Y");
		keyFieldsMap.put("ShippingCharges","Y");
		keyFieldsMap.put("HandlingCharges","Y");
		keyFieldsMap.put("DiscountAmount","Y");
		keyFieldsMap.put("DiscountPercent","Y");
		keyFieldsMap.put("PersonalizationCharges","Y");
		keyFieldsMap.put("HeaderTax","Y");
		keyFieldsMap.put("TotalAmount","Y");
		keyFieldsMap.put("Original_Total_Amount","Y");
		keyFieldsMap.put("Original_Tax","Y");
		keyFieldsMap.put("TaxPercentage","Y");
		keyFieldsMap.put("Currency","Y");
		keyFieldsMap.put("Currency","Y");
		keyFieldsMap.put("EnterpriseCurrency","Y");
		keyFieldsMap.put("CustomerAccountNo","Y");
		keyFieldsMap.put("PaymentStatus","Y");
		keyFieldsMap.put("CustomerAccountNo","Y");
		keyFieldsMap.put("AuthorizationExpirationDate","Y");
		keyFieldsMap.put("FreightTerms","Y");
		keyFieldsMap.put("Total_Adjustment_Amount","Y");
		keyFieldsMap.put("Requested_Charged_Amount","Y");
		keyFieldsMap.put("FinancialOrganizationType","Y");
		keyFieldsMap.put("FinancialOrganizationCode","Y");
		keyFieldsMap.put("BillToID","Y");
		keyFieldsMap.put("ShipToID","Y");
		keyFieldsMap.put("Other_Charges","Y");
		keyFieldsMap.put("Buyer_Organization_Code","Y");
		keyFieldsMap.put("Seller_Organization_Code","Y");
		keyFieldsMap.put("DocumentType","Y");
		keyFieldsMap.put("TeamCode","Y");
	}
	static {
		setOrderLineColumnsToIndex.add("OrderLineKey");
		setALPColumnsToIndex.add("OrderLineKey");
		setALPColumnsToIndex.add("AdditionalLinePriceKey");
	}
	static {
		setPromotionreferenceColumnsToIndex.add("PromotionKey");
	}
	static {
		setPromAwardRefMapColumnsToIndex.add("PromotionAwardKey");
		setPromAwardRefMapColumnsToIndex.add("PromotionReferenceKey");
	}
	static {
		setPromAwardColumnsToIndex.add("OrderLineKey");
		setPromAwardColumnsToIndex.add("AdditionalLinePriceKey");
		setPromAwardColumnsToIndex.add("PromotionKey");
	}
	static {
		virtualFieldsMap.put("Action","Y");
		virtualFieldsMap.put("ReserveInventoryFlag","Y");
		virtualFieldsMap.put("PriceProgramName","Y");
		virtualFieldsMap.put("PriceOrder","Y");
		virtualFieldsMap.put("Override","Y");
		virtualFieldsMap.put("InternalApp","Y");
		virtualFieldsMap.put("PropagateCancellations","Y");
		virtualFieldsMap.put("ResetPendingChanges","Y");
		virtualFieldsMap.put("ApplyPendingChanges","Y");
		virtualFieldsMap.put("RecordPendingChanges","Y");
		virtualFieldsMap.put("IgnorePendingChanges","Y");
	}
	static {
		preventedFieldsMap.put("OrderHeaderKey","Y");
		preventedFieldsMap.put("EnterpriseCode","Y");
		preventedFieldsMap.put("OrderNo","Y");
		preventedFieldsMap.put("DraftOrderFlag","Y");
		preventedFieldsMap.put("TotalAmount","Y");
		preventedFieldsMap.put("OriginalTotalAmount","Y");
		preventedFieldsMap.put("OriginalTax","Y");
		preventedFieldsMap.put("EnterpriseCurrency","Y");
		preventedFieldsMap.put("DocumentType","Y");
		preventedFieldsMap.put("OtherCharges","Y");
		preventedFieldsMap.put("CreatedAtNode","Y");
		preventedFieldsMap.put("ChainType","S");
		preventedFieldsMap.put("OrderPurpose","Y");
		preventedFieldsMap.put("ReturnOrderHeaderKeyForExchange","Y");
		preventedFieldsMap.put("PendingTransferIn", "Y");
	}
	static {
		systemModificationFieldsMap.put("SCAC","CARRIER");
		systemModificationFieldsMap.put("CarrierAccountNo","CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode","CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode","DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms","FREIGHT_TERMS");
		systemModificationFieldsMap.put("OrderName","ORDER_NAME");
		systemModificationFieldsMap.put("PaymentStatus","PAYMENT_STATUS");
		systemModificationFieldsMap.put("PriceProgramKey","PRICE_PROGRAM");
		systemModificationFieldsMap.put("ReqShipDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("AllocationRuleID","RULE_ID");
		systemModificationFieldsMap.put("BillToKey","BILLTO");
		systemModificationFieldsMap.put("ShipToKey","SHIPTO");
		systemModificationFieldsMap.put("MarkForKey","MARKFOR");
		systemModificationFieldsMap.put("ContactKey","CONTACT_INFO");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("ShipNode","SHIP_NODE");
		systemModificationFieldsMap.put("ReceivingNode","RECEIVING_NODE");
		systemModificationFieldsMap.put("ExchangeType","EXCHANGE_TYPE");
		systemModificationFieldsMap.put("SellerOrganizationCode","CHANGE_SELLER_ORG");
		systemModificationFieldsMap.put("BuyerOrganizationCode","CHANGE_BUYER_ORG");
		systemModificationFieldsMap.put("Currency","CHANGE_CURRENCY");
		systemModificationFieldsMap.put("LevelOfService","LEVEL_OF_SERVICE");
		
		//Iteration date and sequence changes
		systemModificationFieldsMap.put("NextIterationDate","CHANGE_ITERATION");
		systemModificationFieldsMap.put("NextIterationSeqNo","CHANGE_ITERATION");
		systemModificationFieldsMap.put("HoursBeforeNextIteration","CHANGE_ITERATION");
		systemModificationFieldsMap.put("DraftOrderFlag","OTHERS");
		
		//Expiration date changes
		systemModificationFieldsMap.put("ExpirationDate","EXPIRATION_DATE");
		systemModificationFieldsMap.put("IsExpirationDateOverridden","IS_EXP_DATE_OVERRIDDEN");
	}
	static {
		miscAttributesMap.add("HasDerivedParent");
		miscAttributesMap.add("HasDerivedChild");
		miscAttributesMap.add("TotalAdjustmentAmount");
		miscAttributesMap.add("DefaultTemplate");
		miscAttributesMap.add("AuthorizationExpirationDate");
		miscAttributesMap.add("NextAlertTs");
		miscAttributesMap.add("OrderComplete");
		miscAttributesMap.add("InvoiceComplete");
		miscAttributesMap.add("BillToID") ;
		miscAttributesMap.add("ShipToID") ;
		miscAttributesMap.add("HeaderTax") ;
	}

	/**
	 * The set is created on first use, so getModifiedLinesNotPassedToPricing returns null until a
	 * line has been added. Adding the same line again returns false and leaves the set unchanged.
	 */
	@Override
	public boolean addModifiedLinePotentiallyAbsentFromPricingResults(YFS_Order_Line orderLine) {
		
		if(null == modifiedLinesNotPassedToPricing){
			modifiedLinesNotPassedToPricing = new HashSet<YFS_Order_Line>();
		}
		
		return modifiedLinesNotPassedToPricing.add(orderLine);
	}
	
	@Override
	public Collection<YFS_Order_Line> getModifiedLinesNotPassedToPricing() {
		return modifiedLinesNotPassedToPricing;
	}
	
	
	static {
		// This block must stay after the static blocks that fill preventedFieldsMap,
		// systemModificationFieldsMap, virtualFieldsMap and miscAttributesMap, because static
		// initializers run in source order and these copies would otherwise be taken from empty
		// maps.
		colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
		colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap.keySet());
		colCustomModificationAttrs = new ArrayList(YFS_Order_Header.getXMLAttributeNames());
		colModifiableAttrs = new ArrayList(YFS_Order_Header.getXMLAttributeNames());
		colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
		colMiscAttrs = new ArrayList(miscAttributesMap);
		oAttrModTypeMap = null;

		// Custom-modifiable attributes are the XML attribute names minus every protected,
		// system-modified, virtual and misc attribute, so an attribute listed in any of those maps
		// can never be changed from custom code.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		
		// Modifiable attributes start as all XML attribute names minus the protected ones; the
		// loop below adds some protected names back.
		colModifiableAttrs.removeAll(colProtectedAttrs);
		
		// A protected field whose value is "DRAFT_ALLOW" or "S" is added back as modifiable. With
		// the entries above, only ChainType ("S") qualifies, so it stays protected yet modifiable,
		// while the "Y" entries stay excluded.
		Iterator i = preventedFieldsMap.keySet().iterator();
		while (i.hasNext()) {
			String sFieldName = (String)i.next();
			String sAllowedVal = (String)preventedFieldsMap.get(sFieldName);
			if (YFCUtils.equals(sAllowedVal, "DRAFT_ALLOW") || YFCUtils.equals(sAllowedVal, "S")) {
				colModifiableAttrs.add(sFieldName);
			}
		}
	}
	
	/**
	 * @param retVal
	 * @param template
	 * 
	 * Flags the charge transaction request list to be copied before the superclass iterates it.
	 */
	@Override
	protected void getChargeTransactionRequestListXML(YFCElement retVal, YFCElement template){
		
		// The flag must be set before the superclass call so that the list it iterates comes back
		// as a copy from getChargeTransactionRequestList.
		setAttribute("UseCTRListCopyForIteration", "Y");
		super.getChargeTransactionRequestListXML(retVal, template);
	}
	
	/**
	 * Returns a copy of the charge transaction request list when a copy for iteration
	 * was requested, so that the list can be iterated safely; otherwise returns the list itself.
	 */
	@Override
	public List getChargeTransactionRequestList(){
		List list = super.getChargeTransactionRequestList();
		// The flag is cleared on the first read, so only the first call after
		// getChargeTransactionRequestListXML gets a new ArrayList. Every later call returns the
		// list from the superclass itself until the flag is set again.
		if("Y".equals(getAttribute("UseCTRListCopyForIteration"))){
			// unset below attribute so that copy of the super list is not created.
			setAttribute("UseCTRListCopyForIteration", null);
			list = new ArrayList(list);
		}
		return list;
	}
	

	/**
	 * 
	 * @param output
	 * @param template
	 *
	 * Appends the hierarchy of all the child orders with respect to this
	 * order.
	 */
	private void appendChildOrderHierarchy(YFCElement output, YFCElement template){
		
		cat.beginTimer("appendChildOrderHierarchy");
	
		// A null template means full output. With a template, the hierarchy is built only when it
		// asks for OrderHierarchy, so eOrderHierarchyTemplate below is non-null whenever template
		// is.
		if(template == null || template.getChildElement("OrderHierarchy") != null) {
			
			YFCElement eOrderHierarchyTemplate = (template == null) ? null 
					: template.getChildElement("OrderHierarchy");
			
			// May be null when the template has OrderHierarchy without an Order child. It is
			// passed as-is to getXML for each order.
			YFCElement childOrderTemplate = (template == null) ? null
					: eOrderHierarchyTemplate.getChildElement("Order");
			
			YFCElement childOrderHierarchyOutput = output.createChild("OrderHierarchy");
			boolean hasOrderHierarchy = false;
			String rootNodeKey = getRootNodeKey();
			
			if(YFCCommon.isVoid(rootNodeKey)) {
				cat.debug("This Order is not a part of Order Hierarchy with RelationshipType as 'PARENT'");
			}else{
				// Fetches every PARENT relationship between order headers that shares this order's
				// root node, so the whole tree is read, not just this order's direct children.
				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(YFS_Transactional_RelationshipDBHome.getInstance(), true);
				pltQryBuilder.appendString("ROOT_NODE_KEY", "=", rootNodeKey);
				pltQryBuilder.appendAND().appendString("RELATIONSHIP_TYPE", "=", "PARENT");
				pltQryBuilder.appendAND().appendString("TABLE_NAME", "=", "YFS_ORDER_HEADER");
				pltQryBuilder.appendAND().appendString("RELATED_TABLE_NAME", "=", "YFS_ORDER_HEADER");


				HashSet<String> setColumnsToIndex = new HashSet<String>();
				setColumnsToIndex.add("TableKey");

				SCIndexedEntityList<YFS_Transactional_Relationship> listRelationships =
							YFS_Transactional_RelationshipDBHome.getInstance().indexedListWithWhere(getDBContext(), pltQryBuilder, Integer.MAX_VALUE, null, setColumnsToIndex);

				// A set, so an order key that appears in several relationships is queried only
				// once.
				Set<String> orderHeaderKeys = new HashSet<String>();

				for(YFS_Transactional_Relationship relObj : listRelationships) {
					orderHeaderKeys.add(relObj.getTable_Key());
				}

				PLTQueryBuilder pltQryBldr = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance(), true);
				pltQryBldr.appendStringForIN("ORDER_HEADER_KEY", 
											orderHeaderKeys.toArray(new String[(int) listRelationships.size()]));

				List<YFS_Order_Header> colOrder = YFS_Order_HeaderDBHome.getInstance().listWithWhere(getDBContext(), pltQryBldr, Integer.MAX_VALUE);
				Map<String, YFS_Order_Header> orderMap = new HashMap<String, YFS_Order_Header>();
				for(YFS_Order_Header oOrder : colOrder) {
					cat.debug("Trying to add this OrderHeaderKey in Hierarchy: " +oOrder.getOrder_Header_Key());
					orderMap.put(oOrder.getOrder_Header_Key(), oOrder);
				}
				hasOrderHierarchy
					 = prepareChildOrderHierarchy(childOrderHierarchyOutput, childOrderTemplate, 
								listRelationships, orderMap);
			}//end else of if-rootNodeKey = void
			
			// HasOrderHierarchy is written for a null template, or when the template names it. It
			// stays false when the order has no PARENT relationship.
			if(template == null || (eOrderHierarchyTemplate != null 
							&& eOrderHierarchyTemplate.hasAttribute("HasOrderHierarchy"))) {
				childOrderHierarchyOutput.setAttribute("HasOrderHierarchy", hasOrderHierarchy);
			}
		}
		cat.endTimer("appendChildOrderHierarchy");
	}
//end of appendChildOrderHierarchy
	
	/**
	 * @return
	 * 
	 * Returns the root node key from the RootNodeKey of the Order_Relationship Table.
	 * As of now we are taking into consideration only 'PARENT' RelationshipType.
	 */
	private String getRootNodeKey() {
		// Only the first PARENT relationship in the list decides the root. The result is null when
		// the list is null or empty, or when no relationship is of type PARENT.
		String rootNodeKey = null;
		List<YFS_Transactional_Relationship> listRelationships = getOrderRelationshipList();
		if(listRelationships != null && listRelationships.size() > 0) {
			for (YFS_Transactional_Relationship oRel : listRelationships) {
				if(YFCCommon.equals(oRel.getRelationship_Type(), "PARENT")){
					rootNodeKey = oRel.getRoot_Node_Key();
					break;
				}
			}
		}
		return rootNodeKey;
	}


	/**
	 * @param childOrderHierarchyOutput
	 * @param childOrderTemplate
	 * @param listRelationships
	 * @param orderMap
	 * @return 
	 * 
	 * This method prepares the order hierarchy.
	 */
	private boolean prepareChildOrderHierarchy(YFCElement childOrderHierarchyOutput, YFCElement childOrderTemplate, SCIndexedEntityList<YFS_Transactional_Relationship> listRelationships, Map orderMap) {

		cat.beginTimer("prepareChildOrderHierarchy");

		// The loop below only finds a parent if that parent was placed in the map earlier, so it
		// relies on this sort putting each relationship after the one it points to. A node sorted
		// ahead of its parent is reported as having a missing parent.
		Collections.sort(listRelationships, new OMPTransactionalRelationshipOrderHierarchySorter());
		
		YFCElement currentElem = null, root = null;
		Map<String, YFCElement> map = new HashMap<String, YFCElement>();
		boolean addToMap = true;
		for(YFS_Transactional_Relationship node : listRelationships) {

			YFCElement child = getChildOrderXML(node.getTable_Key(), orderMap, 
					childOrderHierarchyOutput, childOrderTemplate);

			// A relationship with no related table key is the root order of the hierarchy.
			if(YFCCommon.isVoid(node.getRelated_Table_Key())) {
				root = child;
				currentElem = root;
			}else{
				// A child reached before any root means the root relationship is gone. Building
				// stops here, so nothing after this point appears in the output.
				if(root == null) {
					//Root does not exist means the root order itself is gone. No need
					//to build hierarchy beyond this point.
					childOrderHierarchyOutput.setAttribute("IncompleteHierarchy", "Y");
					cat.debug("Not building ChildOrderList hierarchy because the root relationship node is missing.");
					break;
				}
				if(map.containsKey(node.getRelated_Table_Key())) {
					YFCElement parentElem = map.get(node.getRelated_Table_Key());

					currentElem = (YFCElement)parentElem.getChildElement("ChildOrderList", true)
									.appendChild(child);
					addToMap = true;
				}else{
					cat.debug("Not adding OrderHeaderKey='" + node.getTable_Key() + "' to the OrderHierarchy "
							 	+ "because at least one of its parent relationship nodes is missing.");
					childOrderHierarchyOutput.setAttribute("IncompleteHierarchy", "Y");
					// The node is left out of the map, so its own descendants also find no parent
					// and are dropped, each again marking the hierarchy incomplete.
					addToMap = false;
				}
				
			}

			if(addToMap) {
				map.put(node.getTable_Key(), currentElem);
			}
		}
		if(root != null) {
			childOrderHierarchyOutput.appendChild(root);
		}

		cat.endTimer("prepareChildOrderHierarchy");
		// True only if a root relationship was found and appended, whether or not the hierarchy
		// was complete.
		return root != null;
	}
//end of prepareChildOrderHierarchy
	
	
	/**
	 * @param orderHeaderKey
	 * @param orderMap
	 * @param childOrderHierarchyOutput
	 * @param childOrderTemplate
	 * @return
	 * 
	 * This method is used to generate the XML of the child.
	 */
	private YFCElement getChildOrderXML(String orderHeaderKey, Map<String, YFS_Order_Header> orderMap, 
			YFCElement childOrderHierarchyOutput, YFCElement childOrderTemplate) {

		// The key comes from a relationship fetched with the same root, and orderMap holds the
		// headers read for those keys.
		YFS_Order_Header oChildOrder = orderMap.get(orderHeaderKey);
		return oChildOrder.getXML(childOrderHierarchyOutput.getOwnerDocument(), childOrderTemplate);
	}

	/**
	 * Gets the HashMap of Pricing Attributes
	 * @return
	 */
	public HashMap getPricingAttributeMap() {
		// Returns the instance's own map, so changes made by the caller are seen by this order.
		return pricingAttributeMap;
	}

	public void addPricingAttribute(String name, String value) {
		// A second value for the same name replaces the first.
		this.pricingAttributeMap.put(name, value);
	}

	public String getPricingAttributeValue(String name) {
		return pricingAttributeMap.get(name);
	}
}
