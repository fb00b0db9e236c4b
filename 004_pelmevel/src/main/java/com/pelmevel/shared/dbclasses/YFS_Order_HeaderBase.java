/*
 * Holds one YFS_ORDER_HEADER row as an entity: one protected field per column, plus two 139-bit
 * sets that record which columns are loaded and which were changed by a setter. Each child list
 * and related single record is read lazily: the first getter call queries its own table by this
 * order's key and caches the result behind a loaded flag. On a stored row, getters and setters
 * call loadRest before touching a column that is not yet loaded. XML flows both ways: getXML
 * writes the columns and the children a template names, while readXML merges an element into this
 * row and its children and returns a clone of the earlier state. Writes go through the home,
 * wrapped in extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.PLT_File_Attachment;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Hdr;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transactional_Relationship;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_HEADER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Order_HeaderBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so a subclass cannot override it. The same literal YFS_ORDER_HEADER is also
		// bound as the TableName parameter in the answer-set, instruction, note, reference,
		// attachment and relationship queries below.
		return("YFS_ORDER_HEADER");
	}

	public String getTableName(){
        // getTableCode is static, so this call always resolves to this class's version; a subclass
        // that maps another table must override getTableName itself.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_HEADER_XMLNAME = "Order";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Header.BEFORE_DELETE";
	/**
	 * These names are passed to YFCExtensionPointRegistry in pairs around delete, deleteRecursive,
	 * getXML, insert, readXML, update and updateRecursive. The strings are the registry keys, so
	 * renaming one detaches any extension registered under the old name.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Header.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Header.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Header.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Header.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Header.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Header.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Header.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Header.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Header.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Header.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Header.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Header.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Header.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	/**
	 * The XML attribute names of the columns. They are also the keys of attributeGroupMap and the
	 * names matched in getAttributeType, and the setters pass the same strings as property-change
	 * names, so a change here must be made in all four places.
	 */
	public static final String HOLD_FLAG = "HoldFlag";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String ORDER_NO = "OrderNo";
	public static final String INTERNAL_APP = "InternalApp";
	public static final String PAYMENT_RULE_ID = "PaymentRuleId";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String PURGE_HISTORY_DATE = "PurgeHistoryDate";
	public static final String ADJUSTMENT_INVOICE_PENDING = "AdjustmentInvoicePending";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String SOURCE_TYPE = "SourceType";
	public static final String LINKED_SOURCE_KEY = "LinkedSourceKey";
	public static final String SALE_VOIDED = "SaleVoided";
	public static final String PAYMENT_STATUS = "PaymentStatus";
	public static final String CURRENCY = "Currency";
	public static final String CUSTCARRIER_ACCOUNT_NO = "CustCarrierAccountNo";
	public static final String CUSTOMER_CUSTOMER_PO_NO = "CustomerCustomerPoNo";
	public static final String CUSTOMER_EMAILID = "CustomerEMailID";
	public static final String DELIVERY_CODE = "DeliveryCode";
	public static final String FOB = "FOB";
	public static final String REQ_DELIVERY_DATE = "ReqDeliveryDate";
	public static final String REQ_SHIP_DATE = "ReqShipDate";
	public static final String TERMS_CODE = "TermsCode";
	public static final String TOTAL_ADJUSTMENT_AMOUNT = "TotalAdjustmentAmount";
	public static final String TOTAL_AMOUNT = "TotalAmount";
	public static final String IS_EXPIRATION_DATE_OVERRIDDEN = "IsExpirationDateOverridden";
	public static final String EXPIRATION_DATE = "ExpirationDate";
	public static final String ALLOCATION_RULE_ID = "AllocationRuleID";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String ENTERPRISE_CURRENCY = "EnterpriseCurrency";
	public static final String REPORTING_CONVERSION_DATE = "ReportingConversionDate";
	public static final String TAX = "Tax";
	public static final String CHAIN_TYPE = "ChainType";
	public static final String BILL_TO_ID = "BillToID";
	public static final String TEAM_CODE = "TeamCode";
	public static final String CUSTOMER_CONTACT_ID = "CustomerContactID";
	public static final String APPLY_PENDING_CHANGES = "ApplyPendingChanges";
	public static final String RESET_PENDING_CHANGE = "ResetPendingChange";
	public static final String NEXT_ALERT_TS = "NextAlertTs";
	public static final String DRAFT_ORDER_FLAG = "DraftOrderFlag";
	public static final String ORDER_DATE = "OrderDate";
	public static final String ORIGINAL_TOTAL_AMOUNT = "OriginalTotalAmount";
	public static final String ORIGINAL_TAX = "OriginalTax";
	public static final String OVERRIDE = "Override";
	public static final String APPROVAL_CYCLE = "ApprovalCycle";
	public static final String ENTERED_BY = "EnteredBy";
	public static final String SHIP_NODE = "ShipNode";
	public static final String VENDOR_ID = "VendorID";
	public static final String SHIP_TO_ID = "ShipToID";
	public static final String PRICE_PROGRAM_KEY = "PriceProgramKey";
	public static final String BUYER_USER_ID = "BuyerUserId";
	public static final String INVOICE_COMPLETE = "InvoiceComplete";
	public static final String OTHER_CHARGES = "OtherCharges";
	public static final String ENTRY_TYPE = "EntryType";
	public static final String SCAC = "SCAC";
	public static final String CHARGE_ACTUAL_FREIGHT = "ChargeActualFreight";
	public static final String PERSONALIZE_CODE = "PersonalizeCode";
	public static final String AUTHORIZATION_EXPIRATION_DATE = "AuthorizationExpirationDate";
	public static final String NEXT_ITER_SEQ_NO = "NextIterSeqNo";
	public static final String NEXT_ITER_DATE = "NextIterDate";
	public static final String HRS_BEFORE_NEXT_ITER = "HrsBeforeNextIter";
	public static final String OPPORTUNITY_KEY = "OpportunityKey";
	public static final String ORDER_COMPLETE = "OrderComplete";
	public static final String SHIP_TO_KEY = "ShipToKey";
	public static final String BILL_TO_KEY = "BillToKey";
	public static final String MARK_FOR_KEY = "MarkForKey";
	public static final String CONTACT_KEY = "ContactKey";
	public static final String DEFAULT_TEMPLATE = "DefaultTemplate";
	public static final String RECREATE_AUTHORIZATIONS = "RecreateAuthorizations";
	public static final String RETURN_BY_GIFT_RECIPIENT = "ReturnByGiftRecipient";
	public static final String ORDER_PURPOSE = "OrderPurpose";
	public static final String NOTIFY_AFTER_SHIPMENT_FLAG = "NotifyAfterShipmentFlag";
	public static final String REPORTING_CONVERSION_RATE = "ReportingConversionRate";
	public static final String RECEIVING_NODE = "ReceivingNode";
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String PRICEPROGRAMNAME = "PriceProgramName";
	public static final String NOTIFICATION_TYPE = "NotificationType";
	public static final String HOLD_REASON_CODE = "HoldReasonCode";
	/**
	 * The constant name and the XML name differ; the field is return_Oh_Key_For_Exchange, bit 79,
	 * which is not the key that loads getReturnOrderForExchange.
	 */
	public static final String RETURN_OH_KEY_FOR_EXCHANGE = "ReturnOrderHeaderKeyForExchange";
	public static final String EXCHANGE_TYPE = "ExchangeType";
	public static final String SOLD_TO_KEY = "SoldToKey";
	public static final String TAX_EXEMPT_FLAG = "TaxExemptFlag";
	public static final String TAX_EXEMPTION_CERTIFICATE = "TaxExemptionCertificate";
	public static final String TAXPAYER_ID = "TaxpayerID";
	public static final String TAX_JURISDICTION = "TaxJurisdiction";
	public static final String AUTO_CANCEL_DATE = "AutoCancelDate";
	public static final String SOURCING_CLASSIFICATION = "SourcingClassification";
	public static final String RESERVEINVENTORYFLAG = "ReserveInventoryFlag";
	public static final String HAS_DERIVED_CHILD = "HasDerivedChild";
	public static final String IS_SHIP_COMPLETE = "IsShipComplete";
	public static final String IS_SHIP_SINGLE_NODE = "IsShipSingleNode";
	public static final String IS_LINE_SHIP_SINGLE_NODE = "IsLineShipSingleNode";
	public static final String IS_LINE_SHIP_COMPLETE = "IsLineShipComplete";
	public static final String CANCEL_ORDER_ON_EXCP_FLAG = "CancelOrderOnExcpFlag";
	public static final String OPTIMIZATION_TYPE = "OptimizationType";
	public static final String REQ_CANCEL_DATE = "ReqCancelDate";
	public static final String CUSTOMER_PO_NO = "CustomerPONo";
	public static final String PENDING_TRANSFER_IN = "PendingTransferIn";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	/**
	 * The constant, field and accessors all use the spelling CHANGSE, while the XML name is
	 * IgnorePendingChanges; search for both spellings when changing it.
	 */
	public static final String IGNORE_PENDING_CHANGSE = "IgnorePendingChanges";
	public static final String PURPOSE = "Purpose";
	public static final String RECORD_PENDING_CHANGE = "RecordPendingChange";
	public static final String HAS_DERIVED_PARENT = "HasDerivedParent";
	public static final String ROLLOUT_VERSION = "RolloutVersion";
	public static final String ORDER_NAME = "OrderName";
	public static final String DO_NOT_CONSOLIDATE = "DoNotConsolidate";
	public static final String ORDER_TYPE = "OrderType";
	public static final String CUSTOMER_REWARDS_NO = "CustomerRewardsNo";
	public static final String IMMEDIATE_SETTLEMENT_VALUE = "ImmediateSettlementValue";
	public static final String CART_ID = "CartId";
	public static final String DIVISION = "Division";
	public static final String NOTIFICATION_REFERENCE = "NotificationReference";
	public static final String BUYER_RECEIVING_NODE_ID = "BuyerReceivingNodeId";
	public static final String BUYER_MARK_FOR_NODE_ID = "BuyerMarkForNodeId";
	public static final String PRIORITY_CODE = "PriorityCode";
	public static final String DEPARTMENT_CODE = "DepartmentCode";
	public static final String CUSTOMER_AGE = "CustomerAge";
	public static final String DEFAULTCUSTOMERINFORMATION = "DefaultCustomerInformation";
	public static final String CUSTOMATTRIBUTESXML = "CustomAttributesXML";
	public static final String ENTRYTYPEATTRIBUTES = "EntryTypeAttributes";
	public static final String IN_STORE_PAYMENT_REQUIRED = "InStorePaymentRequired";
	public static final String DOCUMENT_PARAMS_KEY = "DocumentParamsKey";
	public static final String SELLER_ORGANIZATION_KEY = "SellerOrganizationKey";
	public static final String BUYER_ORGANIZATION_KEY = "BuyerOrganizationKey";
	public static final String CONDITION_X_M_L_HOLD_TYPE_KEY = "ConditionXMLHoldTypeKey";
	public static final String ORDER_HEADER_EXTENSION_KEY = "OrderHeaderExtensionKey";
	public static final String INTERNAL_ORDER_DATA_KEY = "InternalOrderDataKey";
	public static final String MAP_PROMOTION_AWARD_KEY = "MapPromotionAwardKey";
	public static final String PAYMENT_RULE_KEY = "PaymentRuleKey";
	public static final String RETURN_ORDER_FOR_EXCHANGE_ORDER_HEADER_KEY = "ReturnOrderForExchangeOrderHeaderKey";
	public static final String ORDERRESTRICTION = "OrderRestriction";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The seven housekeeping names take bits 132 to 138. setAttributes skips the names that
	 * isHouseKeepingField accepts, so XML cannot overwrite them through that path.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// Default element name for getXML(doc, template), basicGetXML and basicDBGetXML, and the
		// group name that every attributeGroupMap entry maps to.
		return( ORDER_HEADER_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Reports the interface name rather than the concrete YFS_Order_HeaderImpl that
		// newInstance builds.
		return( "YFS_Order_Header" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() and therefore every write, loadRest, setAttributes, writeXML and
		// getColumnSetForQueryGroup go through this call, so overriding it redirects all table
		// access of the entity.
		return( YFS_Order_HeaderDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_HeaderDBHome home( )
	{
		// The cast requires the home to be a YFS_Order_HeaderDBHome or a subclass of it; any other
		// home fails with ClassCastException on first use.
		return( (YFS_Order_HeaderDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 138 follow field order: 0 is OrderHeaderKey, 1 is HoldFlag, 2 is EnterpriseKey, 3 is OrderNo, 4 is InternalApp, 5 is PaymentRuleId, 6 is SellerOrganizationCode, 7 is DocumentType, 8 is PurgeHistoryDate, 9 is AdjustmentInvoicePending, 10 is BuyerOrganizationCode, 11 is SourceType, 12 is LinkedSourceKey, 13 is SaleVoided, 14 is PaymentStatus, 15 is Currency, 16 is CustCarrierAccountNo, 17 is CustomerCustomerPoNo, 18 is CustomerEMailID, 19 is DeliveryCode, 20 is FOB, 21 is ReqDeliveryDate, 22 is ReqShipDate, 23 is TermsCode, 24 is TotalAdjustmentAmount, 25 is TotalAmount, 26 is IsExpirationDateOverridden, 27 is ExpirationDate, 28 is AllocationRuleID, 29 is EnterpriseCode, 30 is EnterpriseCurrency, 31 is ReportingConversionDate, 32 is Tax, 33 is ChainType, 34 is BillToID, 35 is TeamCode, 36 is CustomerContactID, 37 is ApplyPendingChanges, 38 is ResetPendingChange, 39 is NextAlertTs, 40 is DraftOrderFlag, 41 is OrderDate, 42 is OriginalTotalAmount, 43 is OriginalTax, 44 is Override, 45 is ApprovalCycle, 46 is EnteredBy, 47 is ShipNode, 48 is VendorID, 49 is ShipToID, 50 is PriceProgramKey, 51 is BuyerUserId, 52 is InvoiceComplete, 53 is OtherCharges, 54 is EntryType, 55 is SCAC, 56 is ChargeActualFreight, 57 is PersonalizeCode, 58 is AuthorizationExpirationDate, 59 is NextIterSeqNo, 60 is NextIterDate, 61 is HrsBeforeNextIter, 62 is OpportunityKey, 63 is OrderComplete, 64 is ShipToKey, 65 is BillToKey, 66 is MarkForKey, 67 is ContactKey, 68 is DefaultTemplate, 69 is RecreateAuthorizations, 70 is ReturnByGiftRecipient, 71 is OrderPurpose, 72 is NotifyAfterShipmentFlag, 73 is ReportingConversionRate, 74 is ReceivingNode, 75 is LevelOfService, 76 is PriceProgramName, 77 is NotificationType, 78 is HoldReasonCode, 79 is ReturnOrderHeaderKeyForExchange, 80 is ExchangeType, 81 is SoldToKey, 82 is TaxExemptFlag, 83 is TaxExemptionCertificate, 84 is TaxpayerID, 85 is TaxJurisdiction, 86 is AutoCancelDate, 87 is SourcingClassification, 88 is ReserveInventoryFlag, 89 is HasDerivedChild, 90 is IsShipComplete, 91 is IsShipSingleNode, 92 is IsLineShipSingleNode, 93 is IsLineShipComplete, 94 is CancelOrderOnExcpFlag, 95 is OptimizationType, 96 is ReqCancelDate, 97 is CustomerPONo, 98 is PendingTransferIn, 99 is CarrierServiceCode, 100 is IgnorePendingChanges, 101 is Purpose, 102 is RecordPendingChange, 103 is HasDerivedParent, 104 is RolloutVersion, 105 is OrderName, 106 is DoNotConsolidate, 107 is OrderType, 108 is CustomerRewardsNo, 109 is ImmediateSettlementValue, 110 is CartId, 111 is Division, 112 is NotificationReference, 113 is BuyerReceivingNodeId, 114 is BuyerMarkForNodeId, 115 is PriorityCode, 116 is DepartmentCode, 117 is CustomerAge, 118 is DefaultCustomerInformation, 119 is CustomAttributesXML, 120 is EntryTypeAttributes, 121 is InStorePaymentRequired, 122 is DocumentParamsKey, 123 is SellerOrganizationKey, 124 is BuyerOrganizationKey, 125 is ConditionXMLHoldTypeKey, 126 is OrderHeaderExtensionKey, 127 is InternalOrderDataKey, 128 is MapPromotionAwardKey, 129 is PaymentRuleKey, 130 is ReturnOrderForExchangeOrderHeaderKey, 131 is OrderRestriction, then 132 to 138 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(139);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy: a caller that clears bits makes the matching getters
		// call loadRest again, and one that sets bits stops them from doing so.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(139);
	/**
	 * Marks all 139 columns as changed (true) or unchanged (false) at once, and leaves loadedFlags
	 * alone, so clearing after a save does not force a reload.
	 */
	public void setFlags(boolean value) {
		// The count 139 covers 132 columns plus 7 housekeeping fields and is written out by hand
		// here, in hasChanged and in both BitSet sizes, so adding a column means raising all four.
		for(int i=0;i<139;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Looks only at the column change bits, so an order whose only edits are in child lists or
	 * related records still reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<139;i++){
			// Stops at the first changed bit; for example, a row where only setTax was called
			// returns true once i reaches 32.
			if(flags.get(i)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the columns not loaded yet when an existing record asks for field i.
	 */
	private void loadField(int i){
		// New records never load, so their getters return the in-memory default. Example: a stored
		// row read with only OrderNo loaded has bit 3 set; getTax checks bit 32, finds it clear
		// and calls loadRest before returning tax.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Shared tail of every setter, called only when the value really changed.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The change bit is what hasChanged reads and what the home can use to tell modified
		// columns apart.
		flags.set( i );
		// Also setting the loaded bit stops this column's getter from calling loadRest afterwards.
		// Listeners receive the XML name, such as OrderNo, not the Java field name.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Header object
	 */
	public static YFS_Order_Header newInstance()
	{
		// Passes a null context, so the entity has none until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Header object
	 */
	public static YFS_Order_Header newInstance(YFCDBContext ctx)
	{
		YFS_Order_Header retVal = null;
		try
		{
			// The concrete class is looked up by name at run time, so it must be on the classpath
			// with an accessible no-argument constructor; a missing class, a failed cast or a
			// failed construction all end in the YFCException below.
			retVal = (YFS_Order_Header)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_HeaderImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new so that loadField never calls loadRest, and the child-list loaders skip their
		// queries and start with empty lists.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Header newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history home builds the history-table entity class; the cast needs that class to
		// implement YFS_Order_Header.
		if( bHistory )
			return( (YFS_Order_Header) YFS_Order_Header_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    /**
     * Bit 0 and the primary key. Every child-list query binds it as its only or first parameter;
     * lists already loaded keep the rows read under the value current at that time, even if the
     * key changes later.
     */
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		// Loads the rest of a stored row if bit 0 is clear, unlike getPrimaryKey below, which
		// never loads.
		loadField( 0 );
		return( order_Header_Key );
	}
	/**
	 * Unlike most setters, this one does not call loadField first, so on a stored row whose bit 0
	 * is clear the old value given to listeners is whatever the field holds.
	 */
	public void setOrder_Header_Key( String aValue){
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 0, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on a stored row it may return null where
	 * getOrder_Header_Key would load the value; equals and hashCode use the loading getter.
	 */
	public String getPrimaryKey(){
		return( order_Header_Key );
	}
    /**
     * Bit 1. Holds a String, null until set or read from the stored row.
     */
    protected String hold_Flag = null;
	public String getHold_Flag(){
		// On a stored row with bit 1 clear, loads the rest of the row first, so the value returned
		// is the stored one rather than the null default.
		loadField( 1 );
		return( hold_Flag );
	}
	public void setHold_Flag( String aValue){
		// Loading before comparing makes the old value the stored one. Otherwise, setting null on
		// a row whose stored HoldFlag is non-null would compare null with null and record no
		// change.
		loadField( 1 );
		// Setting an equal value is a no-op: no change bit is set and no event fires.
		if( !equals( hold_Flag , aValue ) ) {
			String oldValue = hold_Flag;
			hold_Flag = aValue;
			// The bit index and XML name here must match the bit table above loadedFlags and the
			// HOLD_FLAG constant.
			fieldChanged( 1, "HoldFlag", oldValue, hold_Flag );
		}
	}
    /**
     * Bit 2. Both getEnterpriseOrganization and getEnterprise load by this key; each caches what
     * it found, so changing the key afterwards does not refresh either record.
     */
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 2 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 2 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 2, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    /**
     * Bit 3. A plain String column with the usual load-then-compare setter.
     */
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 3 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 3 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 3, "OrderNo", oldValue, order_No );
		}
	}
    /**
     * Bit 4. Neither the getter nor the setter calls loadField, so on a stored row the field holds
     * only what loadRest or a setter put there; the setter still marks bit 4 as loaded and
     * changed.
     */
    protected String internal_App = null;
	public String getInternal_App(){
		// Returns the field as it stands, which on a stored row that was never fully loaded may be
		// null even when the column has a value.
		return( internal_App );
	}
	public void setInternal_App( String aValue){
		if( !equals( internal_App , aValue ) ) {
			String oldValue = internal_App;
			internal_App = aValue;
			fieldChanged( 4, "InternalApp", oldValue, internal_App );
		}
	}
    /**
     * Bit 5. getPaymentRule loads the payment rule by payment_Rule_Key (bit 129), not by this Id.
     */
    protected String payment_Rule_Id = null;
	public String getPayment_Rule_Id(){
		loadField( 5 );
		return( payment_Rule_Id );
	}
	public void setPayment_Rule_Id( String aValue){
		loadField( 5 );
		if( !equals( payment_Rule_Id , aValue ) ) {
			String oldValue = payment_Rule_Id;
			payment_Rule_Id = aValue;
			fieldChanged( 5, "PaymentRuleId", oldValue, payment_Rule_Id );
		}
	}
    /**
     * Bit 6. getSellerOrganization loads the seller by seller_Organization_Key (bit 123), not by
     * this code.
     */
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 6 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 6 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 6, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    /**
     * Bit 7. loaddocument passes this type to YCPFactory the first time getDocument runs; later
     * changes do not reload that cached document.
     */
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 7 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 7 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 7, "DocumentType", oldValue, document_Type );
		}
	}
    /**
     * Bit 8. Stored as a YTimestamp; clone copies it, so a snapshot does not share the object.
     */
    protected YTimestamp purge_History_Date = null;
	public YTimestamp getPurge_History_Date(){
		loadField( 8 );
		return( purge_History_Date );
	}
	public void setPurge_History_Date( YTimestamp aValue){
		loadField( 8 );
		if( !equals( purge_History_Date , aValue ) ) {
			YTimestamp oldValue = purge_History_Date;
			purge_History_Date = aValue;
			fieldChanged( 8, "PurgeHistoryDate", oldValue, purge_History_Date );
		}
	}
	/**
	 * Accepts any YFCDate: null and YTimestamp values pass through, and any other date is rebuilt
	 * from its getTime() milliseconds as a new YTimestamp, so the field never holds a plain
	 * YFCDate.
	 */
	public void setPurge_History_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setPurge_History_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * Bit 9. A String column, null until set or loaded.
     */
    protected String adjustment_Invoice_Pending = null;
	public String getAdjustment_Invoice_Pending(){
		loadField( 9 );
		return( adjustment_Invoice_Pending );
	}
	public void setAdjustment_Invoice_Pending( String aValue){
		loadField( 9 );
		if( !equals( adjustment_Invoice_Pending , aValue ) ) {
			String oldValue = adjustment_Invoice_Pending;
			adjustment_Invoice_Pending = aValue;
			fieldChanged( 9, "AdjustmentInvoicePending", oldValue, adjustment_Invoice_Pending );
		}
	}
    /**
     * Bit 10. The buyer record itself is loaded by buyer_Organization_Key (bit 124), not by this
     * code.
     */
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 10 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 10 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 10, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    /**
     * Bit 11. A String column handled like the others: load, compare, then mark and fire.
     */
    protected String source_Type = null;
	public String getSource_Type(){
		loadField( 11 );
		return( source_Type );
	}
	public void setSource_Type( String aValue){
		loadField( 11 );
		if( !equals( source_Type , aValue ) ) {
			String oldValue = source_Type;
			source_Type = aValue;
			fieldChanged( 11, "SourceType", oldValue, source_Type );
		}
	}
    /**
     * Bit 12. A String column, null on new records until set.
     */
    protected String linked_Source_Key = null;
	public String getLinked_Source_Key(){
		loadField( 12 );
		return( linked_Source_Key );
	}
	public void setLinked_Source_Key( String aValue){
		loadField( 12 );
		if( !equals( linked_Source_Key , aValue ) ) {
			String oldValue = linked_Source_Key;
			linked_Source_Key = aValue;
			fieldChanged( 12, "LinkedSourceKey", oldValue, linked_Source_Key );
		}
	}
    /**
     * Bit 13. A String column; the setter loads the stored value before comparing.
     */
    protected String sale_Voided = null;
	public String getSale_Voided(){
		loadField( 13 );
		return( sale_Voided );
	}
	public void setSale_Voided( String aValue){
		loadField( 13 );
		if( !equals( sale_Voided , aValue ) ) {
			String oldValue = sale_Voided;
			sale_Voided = aValue;
			fieldChanged( 13, "SaleVoided", oldValue, sale_Voided );
		}
	}
    /**
     * Bit 14. A String column with the standard lazy getter and change-tracking setter.
     */
    protected String payment_Status = null;
	public String getPayment_Status(){
		loadField( 14 );
		return( payment_Status );
	}
	public void setPayment_Status( String aValue){
		loadField( 14 );
		if( !equals( payment_Status , aValue ) ) {
			String oldValue = payment_Status;
			payment_Status = aValue;
			fieldChanged( 14, "PaymentStatus", oldValue, payment_Status );
		}
	}
    /**
     * Bit 15. A String column, not linked to enterprise_Currency (bit 30) by any code here.
     */
    protected String currency = null;
	public String getCurrency(){
		loadField( 15 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 15 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 15, "Currency", oldValue, currency );
		}
	}
    /**
     * Bit 16. The Java name uses custcarrier where the XML name is CustCarrierAccountNo.
     */
    protected String custcarrier_Account_No = null;
	public String getCustcarrier_Account_No(){
		loadField( 16 );
		return( custcarrier_Account_No );
	}
	public void setCustcarrier_Account_No( String aValue){
		loadField( 16 );
		if( !equals( custcarrier_Account_No , aValue ) ) {
			String oldValue = custcarrier_Account_No;
			custcarrier_Account_No = aValue;
			fieldChanged( 16, "CustCarrierAccountNo", oldValue, custcarrier_Account_No );
		}
	}
    /**
     * Bit 17. Separate from customer_Po_No (bit 97, CustomerPONo); each has its own field and bit.
     */
    protected String customer_Customer_Po_No = null;
	public String getCustomer_Customer_Po_No(){
		loadField( 17 );
		return( customer_Customer_Po_No );
	}
	public void setCustomer_Customer_Po_No( String aValue){
		loadField( 17 );
		if( !equals( customer_Customer_Po_No , aValue ) ) {
			String oldValue = customer_Customer_Po_No;
			customer_Customer_Po_No = aValue;
			fieldChanged( 17, "CustomerCustomerPoNo", oldValue, customer_Customer_Po_No );
		}
	}
    /**
     * Bit 18. Published as CustomerEMailID, with different casing from the field name.
     */
    protected String customer_Emailid = null;
	public String getCustomer_Emailid(){
		loadField( 18 );
		return( customer_Emailid );
	}
	public void setCustomer_Emailid( String aValue){
		loadField( 18 );
		if( !equals( customer_Emailid , aValue ) ) {
			String oldValue = customer_Emailid;
			customer_Emailid = aValue;
			fieldChanged( 18, "CustomerEMailID", oldValue, customer_Emailid );
		}
	}
    /**
     * Bit 19. A String column, null until set or loaded.
     */
    protected String delivery_Code = null;
	public String getDelivery_Code(){
		loadField( 19 );
		return( delivery_Code );
	}
	public void setDelivery_Code( String aValue){
		loadField( 19 );
		if( !equals( delivery_Code , aValue ) ) {
			String oldValue = delivery_Code;
			delivery_Code = aValue;
			fieldChanged( 19, "DeliveryCode", oldValue, delivery_Code );
		}
	}
    /**
     * Bit 20. Published under the upper-case XML name FOB.
     */
    protected String fob = null;
	public String getFob(){
		loadField( 20 );
		return( fob );
	}
	public void setFob( String aValue){
		loadField( 20 );
		if( !equals( fob , aValue ) ) {
			String oldValue = fob;
			fob = aValue;
			fieldChanged( 20, "FOB", oldValue, fob );
		}
	}
    /**
     * Bit 21. A YTimestamp column with a YFCDate overload below; clone copies the timestamp.
     */
    protected YTimestamp req_Delivery_Date = null;
	public YTimestamp getReq_Delivery_Date(){
		loadField( 21 );
		return( req_Delivery_Date );
	}
	public void setReq_Delivery_Date( YTimestamp aValue){
		loadField( 21 );
		if( !equals( req_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = req_Delivery_Date;
			req_Delivery_Date = aValue;
			fieldChanged( 21, "ReqDeliveryDate", oldValue, req_Delivery_Date );
		}
	}
	/**
	 * Same YFCDate-to-YTimestamp conversion as setPurge_History_Date(YFCDate); a null argument
	 * clears the date.
	 */
	public void setReq_Delivery_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Delivery_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * Bit 22. A YTimestamp column that clone copies.
     */
    protected YTimestamp req_Ship_Date = null;
	public YTimestamp getReq_Ship_Date(){
		loadField( 22 );
		return( req_Ship_Date );
	}
	public void setReq_Ship_Date( YTimestamp aValue){
		loadField( 22 );
		if( !equals( req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = req_Ship_Date;
			req_Ship_Date = aValue;
			fieldChanged( 22, "ReqShipDate", oldValue, req_Ship_Date );
		}
	}
	/**
	 * Converts a plain YFCDate through its getTime() value before delegating, so the change event
	 * always carries YTimestamp values.
	 */
	public void setReq_Ship_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Ship_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * Bit 23. A String column, null until set or loaded.
     */
    protected String terms_Code = null;
	public String getTerms_Code(){
		loadField( 23 );
		return( terms_Code );
	}
	public void setTerms_Code( String aValue){
		loadField( 23 );
		if( !equals( terms_Code , aValue ) ) {
			String oldValue = terms_Code;
			terms_Code = aValue;
			fieldChanged( 23, "TermsCode", oldValue, terms_Code );
		}
	}
    /**
     * Bit 24. A primitive double starting at 0, so an unloaded value and a stored 0 look the same;
     * only the loaded bit tells them apart.
     */
    protected double total_Adjustment_Amount = 0;
	public double getTotal_Adjustment_Amount(){
		// Without this load, a stored row would report 0 for an amount that was never read.
		loadField( 24 );
		return( total_Adjustment_Amount );
	}
	/**
	 * Compared with the double overload of the equals helper, so setting the same amount twice
	 * records a single change.
	 */
	public void setTotal_Adjustment_Amount( double aValue){
		loadField( 24 );
		if( !equals( total_Adjustment_Amount , aValue ) ) {
			double oldValue = total_Adjustment_Amount;
			total_Adjustment_Amount = aValue;
			fieldChanged( 24, "TotalAdjustmentAmount", oldValue, total_Adjustment_Amount );
		}
	}
    /**
     * Bit 25. A primitive double that defaults to 0, reported as Double.class by getAttributeType.
     */
    protected double total_Amount = 0;
	public double getTotal_Amount(){
		loadField( 25 );
		return( total_Amount );
	}
	public void setTotal_Amount( double aValue){
		loadField( 25 );
		if( !equals( total_Amount , aValue ) ) {
			double oldValue = total_Amount;
			total_Amount = aValue;
			fieldChanged( 25, "TotalAmount", oldValue, total_Amount );
		}
	}
    /**
     * Bit 26. A String column that sits beside expiration_Date (bit 27) but is set separately.
     */
    protected String is_Expiration_Date_Overridden = null;
	public String getIs_Expiration_Date_Overridden(){
		loadField( 26 );
		return( is_Expiration_Date_Overridden );
	}
	public void setIs_Expiration_Date_Overridden( String aValue){
		loadField( 26 );
		if( !equals( is_Expiration_Date_Overridden , aValue ) ) {
			String oldValue = is_Expiration_Date_Overridden;
			is_Expiration_Date_Overridden = aValue;
			fieldChanged( 26, "IsExpirationDateOverridden", oldValue, is_Expiration_Date_Overridden );
		}
	}
    /**
     * Bit 27. A YTimestamp with no YFCDate setter overload, so callers holding a plain YFCDate
     * must convert it themselves.
     */
    protected YTimestamp expiration_Date = null;
	public YTimestamp getExpiration_Date(){
		loadField( 27 );
		return( expiration_Date );
	}
	public void setExpiration_Date( YTimestamp aValue){
		loadField( 27 );
		if( !equals( expiration_Date , aValue ) ) {
			YTimestamp oldValue = expiration_Date;
			expiration_Date = aValue;
			fieldChanged( 27, "ExpirationDate", oldValue, expiration_Date );
		}
	}
    /**
     * Bit 28. Published as AllocationRuleID.
     */
    protected String allocation_Rule_Id = null;
	public String getAllocation_Rule_Id(){
		loadField( 28 );
		return( allocation_Rule_Id );
	}
	public void setAllocation_Rule_Id( String aValue){
		loadField( 28 );
		if( !equals( allocation_Rule_Id , aValue ) ) {
			String oldValue = allocation_Rule_Id;
			allocation_Rule_Id = aValue;
			fieldChanged( 28, "AllocationRuleID", oldValue, allocation_Rule_Id );
		}
	}
    /**
     * Bit 29. A String code; the enterprise records are loaded by enterprise_Key (bit 2), not by
     * this code.
     */
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 29 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 29 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 29, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    /**
     * Bit 30. A String column, null until set or loaded.
     */
    protected String enterprise_Currency = null;
	public String getEnterprise_Currency(){
		loadField( 30 );
		return( enterprise_Currency );
	}
	public void setEnterprise_Currency( String aValue){
		loadField( 30 );
		if( !equals( enterprise_Currency , aValue ) ) {
			String oldValue = enterprise_Currency;
			enterprise_Currency = aValue;
			fieldChanged( 30, "EnterpriseCurrency", oldValue, enterprise_Currency );
		}
	}
    /**
     * Bit 31. A YTimestamp with only the YTimestamp setter.
     */
    protected YTimestamp reporting_Conversion_Date = null;
	public YTimestamp getReporting_Conversion_Date(){
		loadField( 31 );
		return( reporting_Conversion_Date );
	}
	public void setReporting_Conversion_Date( YTimestamp aValue){
		loadField( 31 );
		if( !equals( reporting_Conversion_Date , aValue ) ) {
			YTimestamp oldValue = reporting_Conversion_Date;
			reporting_Conversion_Date = aValue;
			fieldChanged( 31, "ReportingConversionDate", oldValue, reporting_Conversion_Date );
		}
	}
    /**
     * Bit 32. A primitive double defaulting to 0; bit 32 is what marks it as read.
     */
    protected double tax = 0;
	public double getTax(){
		loadField( 32 );
		return( tax );
	}
	public void setTax( double aValue){
		loadField( 32 );
		if( !equals( tax , aValue ) ) {
			double oldValue = tax;
			tax = aValue;
			fieldChanged( 32, "Tax", oldValue, tax );
		}
	}
    /**
     * Bit 33. A String column, null until set or loaded.
     */
    protected String chain_Type = null;
	public String getChain_Type(){
		loadField( 33 );
		return( chain_Type );
	}
	public void setChain_Type( String aValue){
		loadField( 33 );
		if( !equals( chain_Type , aValue ) ) {
			String oldValue = chain_Type;
			chain_Type = aValue;
			fieldChanged( 33, "ChainType", oldValue, chain_Type );
		}
	}
    /**
     * Bit 34. The Id form; the bill-to person record is loaded by bill_To_Key (bit 65).
     */
    protected String bill_To_Id = null;
	public String getBill_To_Id(){
		loadField( 34 );
		return( bill_To_Id );
	}
	public void setBill_To_Id( String aValue){
		loadField( 34 );
		if( !equals( bill_To_Id , aValue ) ) {
			String oldValue = bill_To_Id;
			bill_To_Id = aValue;
			fieldChanged( 34, "BillToID", oldValue, bill_To_Id );
		}
	}
    /**
     * Bit 35. A String column, null until set or loaded.
     */
    protected String team_Code = null;
	public String getTeam_Code(){
		loadField( 35 );
		return( team_Code );
	}
	public void setTeam_Code( String aValue){
		loadField( 35 );
		if( !equals( team_Code , aValue ) ) {
			String oldValue = team_Code;
			team_Code = aValue;
			fieldChanged( 35, "TeamCode", oldValue, team_Code );
		}
	}
    /**
     * Bit 36. Published as CustomerContactID; the contact person record is loaded by contact_Key
     * (bit 67).
     */
    protected String customer_Contact_ID = null;
	public String getCustomer_Contact_ID(){
		loadField( 36 );
		return( customer_Contact_ID );
	}
	public void setCustomer_Contact_ID( String aValue){
		loadField( 36 );
		if( !equals( customer_Contact_ID , aValue ) ) {
			String oldValue = customer_Contact_ID;
			customer_Contact_ID = aValue;
			fieldChanged( 36, "CustomerContactID", oldValue, customer_Contact_ID );
		}
	}
    /**
     * Bit 37. A String column whose setter fires ApplyPendingChanges events.
     */
    protected String apply_Pending_Changes = null;
	public String getApply_Pending_Changes(){
		loadField( 37 );
		return( apply_Pending_Changes );
	}
	public void setApply_Pending_Changes( String aValue){
		loadField( 37 );
		if( !equals( apply_Pending_Changes , aValue ) ) {
			String oldValue = apply_Pending_Changes;
			apply_Pending_Changes = aValue;
			fieldChanged( 37, "ApplyPendingChanges", oldValue, apply_Pending_Changes );
		}
	}
    /**
     * Bit 38. A String column, null until set or loaded.
     */
    protected String reset_Pending_Change = null;
	public String getReset_Pending_Change(){
		loadField( 38 );
		return( reset_Pending_Change );
	}
	public void setReset_Pending_Change( String aValue){
		loadField( 38 );
		if( !equals( reset_Pending_Change , aValue ) ) {
			String oldValue = reset_Pending_Change;
			reset_Pending_Change = aValue;
			fieldChanged( 38, "ResetPendingChange", oldValue, reset_Pending_Change );
		}
	}
    /**
     * Bit 39. A YTimestamp with no YFCDate overload.
     */
    protected YTimestamp next_Alert_Ts = null;
	public YTimestamp getNext_Alert_Ts(){
		loadField( 39 );
		return( next_Alert_Ts );
	}
	public void setNext_Alert_Ts( YTimestamp aValue){
		loadField( 39 );
		if( !equals( next_Alert_Ts , aValue ) ) {
			YTimestamp oldValue = next_Alert_Ts;
			next_Alert_Ts = aValue;
			fieldChanged( 39, "NextAlertTs", oldValue, next_Alert_Ts );
		}
	}
    /**
     * Bit 40. A String column, null until set or loaded.
     */
    protected String draft_Order_Flag = null;
	public String getDraft_Order_Flag(){
		loadField( 40 );
		return( draft_Order_Flag );
	}
	public void setDraft_Order_Flag( String aValue){
		loadField( 40 );
		if( !equals( draft_Order_Flag , aValue ) ) {
			String oldValue = draft_Order_Flag;
			draft_Order_Flag = aValue;
			fieldChanged( 40, "DraftOrderFlag", oldValue, draft_Order_Flag );
		}
	}
    /**
     * Bit 41. A YTimestamp with no YFCDate overload; clone copies it for snapshots.
     */
    protected YTimestamp order_Date = null;
	public YTimestamp getOrder_Date(){
		loadField( 41 );
		return( order_Date );
	}
	public void setOrder_Date( YTimestamp aValue){
		loadField( 41 );
		if( !equals( order_Date , aValue ) ) {
			YTimestamp oldValue = order_Date;
			order_Date = aValue;
			fieldChanged( 41, "OrderDate", oldValue, order_Date );
		}
	}
    /**
     * Bit 42. A primitive double defaulting to 0.
     */
    protected double original_Total_Amount = 0;
	public double getOriginal_Total_Amount(){
		loadField( 42 );
		return( original_Total_Amount );
	}
	public void setOriginal_Total_Amount( double aValue){
		loadField( 42 );
		if( !equals( original_Total_Amount , aValue ) ) {
			double oldValue = original_Total_Amount;
			original_Total_Amount = aValue;
			fieldChanged( 42, "OriginalTotalAmount", oldValue, original_Total_Amount );
		}
	}
    /**
     * Bit 43. A primitive double defaulting to 0.
     */
    protected double original_Tax = 0;
	public double getOriginal_Tax(){
		loadField( 43 );
		return( original_Tax );
	}
	public void setOriginal_Tax( double aValue){
		loadField( 43 );
		if( !equals( original_Tax , aValue ) ) {
			double oldValue = original_Tax;
			original_Tax = aValue;
			fieldChanged( 43, "OriginalTax", oldValue, original_Tax );
		}
	}
    /**
     * Bit 44. The field name override is a plain identifier and has no link to method overriding.
     */
    protected String override = null;
	public String getOverride(){
		loadField( 44 );
		return( override );
	}
	public void setOverride( String aValue){
		loadField( 44 );
		if( !equals( override , aValue ) ) {
			String oldValue = override;
			override = aValue;
			fieldChanged( 44, "Override", oldValue, override );
		}
	}
    /**
     * Bit 45. A String column, null until set or loaded.
     */
    protected String approval_Cycle = null;
	public String getApproval_Cycle(){
		loadField( 45 );
		return( approval_Cycle );
	}
	public void setApproval_Cycle( String aValue){
		loadField( 45 );
		if( !equals( approval_Cycle , aValue ) ) {
			String oldValue = approval_Cycle;
			approval_Cycle = aValue;
			fieldChanged( 45, "ApprovalCycle", oldValue, approval_Cycle );
		}
	}
    /**
     * Bit 46. A String column, null until set or loaded.
     */
    protected String entered_By = null;
	public String getEntered_By(){
		loadField( 46 );
		return( entered_By );
	}
	public void setEntered_By( String aValue){
		loadField( 46 );
		if( !equals( entered_By , aValue ) ) {
			String oldValue = entered_By;
			entered_By = aValue;
			fieldChanged( 46, "EnteredBy", oldValue, entered_By );
		}
	}
    /**
     * Bit 47. A String column, null until set or loaded.
     */
    protected String ship_Node = null;
	public String getShip_Node(){
		loadField( 47 );
		return( ship_Node );
	}
	public void setShip_Node( String aValue){
		loadField( 47 );
		if( !equals( ship_Node , aValue ) ) {
			String oldValue = ship_Node;
			ship_Node = aValue;
			fieldChanged( 47, "ShipNode", oldValue, ship_Node );
		}
	}
    /**
     * Bit 48. Published as VendorID.
     */
    protected String vendor_ID = null;
	public String getVendor_ID(){
		loadField( 48 );
		return( vendor_ID );
	}
	public void setVendor_ID( String aValue){
		loadField( 48 );
		if( !equals( vendor_ID , aValue ) ) {
			String oldValue = vendor_ID;
			vendor_ID = aValue;
			fieldChanged( 48, "VendorID", oldValue, vendor_ID );
		}
	}
    /**
     * Bit 49. The Id form; the ship-to person record is loaded by ship_To_Key (bit 64).
     */
    protected String ship_To_Id = null;
	public String getShip_To_Id(){
		loadField( 49 );
		return( ship_To_Id );
	}
	public void setShip_To_Id( String aValue){
		loadField( 49 );
		if( !equals( ship_To_Id , aValue ) ) {
			String oldValue = ship_To_Id;
			ship_To_Id = aValue;
			fieldChanged( 49, "ShipToID", oldValue, ship_To_Id );
		}
	}
    /**
     * Bit 50. A String column, null until set or loaded.
     */
    protected String price_Program_Key = null;
	public String getPrice_Program_Key(){
		loadField( 50 );
		return( price_Program_Key );
	}
	public void setPrice_Program_Key( String aValue){
		loadField( 50 );
		if( !equals( price_Program_Key , aValue ) ) {
			String oldValue = price_Program_Key;
			price_Program_Key = aValue;
			fieldChanged( 50, "PriceProgramKey", oldValue, price_Program_Key );
		}
	}
    /**
     * Bit 51. A String column, null until set or loaded.
     */
    protected String buyer_User_Id = null;
	public String getBuyer_User_Id(){
		loadField( 51 );
		return( buyer_User_Id );
	}
	public void setBuyer_User_Id( String aValue){
		loadField( 51 );
		if( !equals( buyer_User_Id , aValue ) ) {
			String oldValue = buyer_User_Id;
			buyer_User_Id = aValue;
			fieldChanged( 51, "BuyerUserId", oldValue, buyer_User_Id );
		}
	}
    /**
     * Bit 52. A String column, null until set or loaded.
     */
    protected String invoice_Complete = null;
	public String getInvoice_Complete(){
		loadField( 52 );
		return( invoice_Complete );
	}
	public void setInvoice_Complete( String aValue){
		loadField( 52 );
		if( !equals( invoice_Complete , aValue ) ) {
			String oldValue = invoice_Complete;
			invoice_Complete = aValue;
			fieldChanged( 52, "InvoiceComplete", oldValue, invoice_Complete );
		}
	}
    /**
     * Bit 53. A primitive double defaulting to 0.
     */
    protected double other_Charges = 0;
	public double getOther_Charges(){
		loadField( 53 );
		return( other_Charges );
	}
	public void setOther_Charges( double aValue){
		loadField( 53 );
		if( !equals( other_Charges , aValue ) ) {
			double oldValue = other_Charges;
			other_Charges = aValue;
			fieldChanged( 53, "OtherCharges", oldValue, other_Charges );
		}
	}
    /**
     * Bit 54. A String column, null until set or loaded.
     */
    protected String entry_Type = null;
	public String getEntry_Type(){
		loadField( 54 );
		return( entry_Type );
	}
	public void setEntry_Type( String aValue){
		loadField( 54 );
		if( !equals( entry_Type , aValue ) ) {
			String oldValue = entry_Type;
			entry_Type = aValue;
			fieldChanged( 54, "EntryType", oldValue, entry_Type );
		}
	}
    /**
     * Bit 55. Published as SCAC.
     */
    protected String scac = null;
	public String getScac(){
		loadField( 55 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 55 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 55, "SCAC", oldValue, scac );
		}
	}
    /**
     * Bit 56. A String column, null until set or loaded.
     */
    protected String charge_Actual_Freight = null;
	public String getCharge_Actual_Freight(){
		loadField( 56 );
		return( charge_Actual_Freight );
	}
	public void setCharge_Actual_Freight( String aValue){
		loadField( 56 );
		if( !equals( charge_Actual_Freight , aValue ) ) {
			String oldValue = charge_Actual_Freight;
			charge_Actual_Freight = aValue;
			fieldChanged( 56, "ChargeActualFreight", oldValue, charge_Actual_Freight );
		}
	}
    /**
     * Bit 57. A String column, null until set or loaded.
     */
    protected String personalize_Code = null;
	public String getPersonalize_Code(){
		loadField( 57 );
		return( personalize_Code );
	}
	public void setPersonalize_Code( String aValue){
		loadField( 57 );
		if( !equals( personalize_Code , aValue ) ) {
			String oldValue = personalize_Code;
			personalize_Code = aValue;
			fieldChanged( 57, "PersonalizeCode", oldValue, personalize_Code );
		}
	}
    /**
     * Bit 58. A YTimestamp with no YFCDate overload.
     */
    protected YTimestamp authorization_Expiration_Date = null;
	public YTimestamp getAuthorization_Expiration_Date(){
		loadField( 58 );
		return( authorization_Expiration_Date );
	}
	public void setAuthorization_Expiration_Date( YTimestamp aValue){
		loadField( 58 );
		if( !equals( authorization_Expiration_Date , aValue ) ) {
			YTimestamp oldValue = authorization_Expiration_Date;
			authorization_Expiration_Date = aValue;
			fieldChanged( 58, "AuthorizationExpirationDate", oldValue, authorization_Expiration_Date );
		}
	}
    /**
     * Bit 59. A boxed Long, so null and 0 are different values here, unlike the primitive columns.
     */
    protected Long next_Iter_Seq_No = null;
	public Long getNext_Iter_Seq_No(){
		loadField( 59 );
		return( next_Iter_Seq_No );
	}
	public void setNext_Iter_Seq_No( Long aValue){
		loadField( 59 );
		if( !equals( next_Iter_Seq_No , aValue ) ) {
			Long oldValue = next_Iter_Seq_No;
			next_Iter_Seq_No = aValue;
			fieldChanged( 59, "NextIterSeqNo", oldValue, next_Iter_Seq_No );
		}
	}
	/**
	 * Boxes the primitive and delegates, so it can set 0 but never null; for example, passing 7
	 * stores Long 7 and, if that differs, marks bit 59.
	 */
	public void setNext_Iter_Seq_No( long aValue){
		setNext_Iter_Seq_No( Long.valueOf(aValue) );
	}
    /**
     * Bit 60. A YTimestamp with no YFCDate overload.
     */
    protected YTimestamp next_Iter_Date = null;
	public YTimestamp getNext_Iter_Date(){
		loadField( 60 );
		return( next_Iter_Date );
	}
	public void setNext_Iter_Date( YTimestamp aValue){
		loadField( 60 );
		if( !equals( next_Iter_Date , aValue ) ) {
			YTimestamp oldValue = next_Iter_Date;
			next_Iter_Date = aValue;
			fieldChanged( 60, "NextIterDate", oldValue, next_Iter_Date );
		}
	}
    /**
     * Bit 61. A nullable Long with a primitive overload below.
     */
    protected Long hrs_Before_Next_Iter = null;
	public Long getHrs_Before_Next_Iter(){
		loadField( 61 );
		return( hrs_Before_Next_Iter );
	}
	public void setHrs_Before_Next_Iter( Long aValue){
		loadField( 61 );
		if( !equals( hrs_Before_Next_Iter , aValue ) ) {
			Long oldValue = hrs_Before_Next_Iter;
			hrs_Before_Next_Iter = aValue;
			fieldChanged( 61, "HrsBeforeNextIter", oldValue, hrs_Before_Next_Iter );
		}
	}
	/**
	 * Boxes the long and goes through the Long setter, so change tracking is the same for both
	 * forms.
	 */
	public void setHrs_Before_Next_Iter( long aValue){
		setHrs_Before_Next_Iter( Long.valueOf(aValue) );
	}
    /**
     * Bit 62. getOpportunity loads the opportunity by this key once and caches the result,
     * including a null for a void key.
     */
    protected String opportunity_Key = null;
	public String getOpportunity_Key(){
		loadField( 62 );
		return( opportunity_Key );
	}
	public void setOpportunity_Key( String aValue){
		loadField( 62 );
		if( !equals( opportunity_Key , aValue ) ) {
			String oldValue = opportunity_Key;
			opportunity_Key = aValue;
			fieldChanged( 62, "OpportunityKey", oldValue, opportunity_Key );
		}
	}
    /**
     * Bit 63. A String column, null until set or loaded.
     */
    protected String order_Complete = null;
	public String getOrder_Complete(){
		loadField( 63 );
		return( order_Complete );
	}
	public void setOrder_Complete( String aValue){
		loadField( 63 );
		if( !equals( order_Complete , aValue ) ) {
			String oldValue = order_Complete;
			order_Complete = aValue;
			fieldChanged( 63, "OrderComplete", oldValue, order_Complete );
		}
	}
    /**
     * Bit 64. Key of the ship-to person record loaded by getPersonInfoShipTo; that record is
     * cached, so a later key change does not reload it.
     */
    protected String ship_To_Key = null;
	public String getShip_To_Key(){
		loadField( 64 );
		return( ship_To_Key );
	}
	public void setShip_To_Key( String aValue){
		loadField( 64 );
		if( !equals( ship_To_Key , aValue ) ) {
			String oldValue = ship_To_Key;
			ship_To_Key = aValue;
			fieldChanged( 64, "ShipToKey", oldValue, ship_To_Key );
		}
	}
    /**
     * Bit 65. Key of the bill-to person record loaded by getPersonInfoBillTo.
     */
    protected String bill_To_Key = null;
	public String getBill_To_Key(){
		loadField( 65 );
		return( bill_To_Key );
	}
	public void setBill_To_Key( String aValue){
		loadField( 65 );
		if( !equals( bill_To_Key , aValue ) ) {
			String oldValue = bill_To_Key;
			bill_To_Key = aValue;
			fieldChanged( 65, "BillToKey", oldValue, bill_To_Key );
		}
	}
    /**
     * Bit 66. Key of the mark-for person record loaded by getPersonInfoMarkFor.
     */
    protected String mark_For_Key = null;
	public String getMark_For_Key(){
		loadField( 66 );
		return( mark_For_Key );
	}
	public void setMark_For_Key( String aValue){
		loadField( 66 );
		if( !equals( mark_For_Key , aValue ) ) {
			String oldValue = mark_For_Key;
			mark_For_Key = aValue;
			fieldChanged( 66, "MarkForKey", oldValue, mark_For_Key );
		}
	}
    /**
     * Bit 67. Key of the contact person record loaded by getPersonInfoContact.
     */
    protected String contact_Key = null;
	public String getContact_Key(){
		loadField( 67 );
		return( contact_Key );
	}
	public void setContact_Key( String aValue){
		loadField( 67 );
		if( !equals( contact_Key , aValue ) ) {
			String oldValue = contact_Key;
			contact_Key = aValue;
			fieldChanged( 67, "ContactKey", oldValue, contact_Key );
		}
	}
    /**
     * Bit 68. A String column, null until set or loaded.
     */
    protected String default_Template = null;
	public String getDefault_Template(){
		loadField( 68 );
		return( default_Template );
	}
	public void setDefault_Template( String aValue){
		loadField( 68 );
		if( !equals( default_Template , aValue ) ) {
			String oldValue = default_Template;
			default_Template = aValue;
			fieldChanged( 68, "DefaultTemplate", oldValue, default_Template );
		}
	}
    /**
     * Bit 69. A String column, null until set or loaded.
     */
    protected String recreate_Authorizations = null;
	public String getRecreate_Authorizations(){
		loadField( 69 );
		return( recreate_Authorizations );
	}
	public void setRecreate_Authorizations( String aValue){
		loadField( 69 );
		if( !equals( recreate_Authorizations , aValue ) ) {
			String oldValue = recreate_Authorizations;
			recreate_Authorizations = aValue;
			fieldChanged( 69, "RecreateAuthorizations", oldValue, recreate_Authorizations );
		}
	}
    /**
     * Bit 70. A String column, null until set or loaded.
     */
    protected String return_By_Gift_Recipient = null;
	public String getReturn_By_Gift_Recipient(){
		loadField( 70 );
		return( return_By_Gift_Recipient );
	}
	public void setReturn_By_Gift_Recipient( String aValue){
		loadField( 70 );
		if( !equals( return_By_Gift_Recipient , aValue ) ) {
			String oldValue = return_By_Gift_Recipient;
			return_By_Gift_Recipient = aValue;
			fieldChanged( 70, "ReturnByGiftRecipient", oldValue, return_By_Gift_Recipient );
		}
	}
    /**
     * Bit 71. Separate from purpose (bit 101); each has its own field, bit and XML name.
     */
    protected String order_Purpose = null;
	public String getOrder_Purpose(){
		loadField( 71 );
		return( order_Purpose );
	}
	public void setOrder_Purpose( String aValue){
		loadField( 71 );
		if( !equals( order_Purpose , aValue ) ) {
			String oldValue = order_Purpose;
			order_Purpose = aValue;
			fieldChanged( 71, "OrderPurpose", oldValue, order_Purpose );
		}
	}
    /**
     * Bit 72. A String column, null until set or loaded.
     */
    protected String notify_After_Shipment_Flag = null;
	public String getNotify_After_Shipment_Flag(){
		loadField( 72 );
		return( notify_After_Shipment_Flag );
	}
	public void setNotify_After_Shipment_Flag( String aValue){
		loadField( 72 );
		if( !equals( notify_After_Shipment_Flag , aValue ) ) {
			String oldValue = notify_After_Shipment_Flag;
			notify_After_Shipment_Flag = aValue;
			fieldChanged( 72, "NotifyAfterShipmentFlag", oldValue, notify_After_Shipment_Flag );
		}
	}
    /**
     * Bit 73. A primitive double defaulting to 0.
     */
    protected double reporting_Conversion_Rate = 0;
	public double getReporting_Conversion_Rate(){
		loadField( 73 );
		return( reporting_Conversion_Rate );
	}
	public void setReporting_Conversion_Rate( double aValue){
		loadField( 73 );
		if( !equals( reporting_Conversion_Rate , aValue ) ) {
			double oldValue = reporting_Conversion_Rate;
			reporting_Conversion_Rate = aValue;
			fieldChanged( 73, "ReportingConversionRate", oldValue, reporting_Conversion_Rate );
		}
	}
    /**
     * Bit 74. A String column, separate from buyer_Receiving_Node_Id (bit 113).
     */
    protected String receiving_Node = null;
	public String getReceiving_Node(){
		loadField( 74 );
		return( receiving_Node );
	}
	public void setReceiving_Node( String aValue){
		loadField( 74 );
		if( !equals( receiving_Node , aValue ) ) {
			String oldValue = receiving_Node;
			receiving_Node = aValue;
			fieldChanged( 74, "ReceivingNode", oldValue, receiving_Node );
		}
	}
    /**
     * Bit 75. A String column, null until set or loaded.
     */
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 75 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		loadField( 75 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 75, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    /**
     * Bit 76. The field name is camel case, unlike most fields here; its constant is
     * PRICEPROGRAMNAME.
     */
    protected String priceProgramName = null;
	public String getPriceProgramName(){
		loadField( 76 );
		return( priceProgramName );
	}
	public void setPriceProgramName( String aValue){
		loadField( 76 );
		if( !equals( priceProgramName , aValue ) ) {
			String oldValue = priceProgramName;
			priceProgramName = aValue;
			fieldChanged( 76, "PriceProgramName", oldValue, priceProgramName );
		}
	}
    /**
     * Bit 77. A String column, null until set or loaded.
     */
    protected String notification_Type = null;
	public String getNotification_Type(){
		loadField( 77 );
		return( notification_Type );
	}
	public void setNotification_Type( String aValue){
		loadField( 77 );
		if( !equals( notification_Type , aValue ) ) {
			String oldValue = notification_Type;
			notification_Type = aValue;
			fieldChanged( 77, "NotificationType", oldValue, notification_Type );
		}
	}
    /**
     * Bit 78. A String column, null until set or loaded.
     */
    protected String hold_Reason_Code = null;
	public String getHold_Reason_Code(){
		loadField( 78 );
		return( hold_Reason_Code );
	}
	public void setHold_Reason_Code( String aValue){
		loadField( 78 );
		if( !equals( hold_Reason_Code , aValue ) ) {
			String oldValue = hold_Reason_Code;
			hold_Reason_Code = aValue;
			fieldChanged( 78, "HoldReasonCode", oldValue, hold_Reason_Code );
		}
	}
    /**
     * Bit 79, published as ReturnOrderHeaderKeyForExchange. getReturnOrderForExchange loads by bit
     * 130 instead, so setting this field alone does not change what that getter returns.
     */
    protected String return_Oh_Key_For_Exchange = null;
	public String getReturn_Oh_Key_For_Exchange(){
		loadField( 79 );
		return( return_Oh_Key_For_Exchange );
	}
	public void setReturn_Oh_Key_For_Exchange( String aValue){
		loadField( 79 );
		if( !equals( return_Oh_Key_For_Exchange , aValue ) ) {
			String oldValue = return_Oh_Key_For_Exchange;
			return_Oh_Key_For_Exchange = aValue;
			fieldChanged( 79, "ReturnOrderHeaderKeyForExchange", oldValue, return_Oh_Key_For_Exchange );
		}
	}
    /**
     * Bit 80. A String column, null until set or loaded.
     */
    protected String exchange_Type = null;
	public String getExchange_Type(){
		loadField( 80 );
		return( exchange_Type );
	}
	public void setExchange_Type( String aValue){
		loadField( 80 );
		if( !equals( exchange_Type , aValue ) ) {
			String oldValue = exchange_Type;
			exchange_Type = aValue;
			fieldChanged( 80, "ExchangeType", oldValue, exchange_Type );
		}
	}
    /**
     * Bit 81. Key of the sold-to person record loaded by getPersonInfoSoldTo.
     */
    protected String sold_To_Key = null;
	public String getSold_To_Key(){
		loadField( 81 );
		return( sold_To_Key );
	}
	public void setSold_To_Key( String aValue){
		loadField( 81 );
		if( !equals( sold_To_Key , aValue ) ) {
			String oldValue = sold_To_Key;
			sold_To_Key = aValue;
			fieldChanged( 81, "SoldToKey", oldValue, sold_To_Key );
		}
	}
    /**
     * Bit 82. A String column, null until set or loaded.
     */
    protected String tax_Exempt_Flag = null;
	public String getTax_Exempt_Flag(){
		loadField( 82 );
		return( tax_Exempt_Flag );
	}
	public void setTax_Exempt_Flag( String aValue){
		loadField( 82 );
		if( !equals( tax_Exempt_Flag , aValue ) ) {
			String oldValue = tax_Exempt_Flag;
			tax_Exempt_Flag = aValue;
			fieldChanged( 82, "TaxExemptFlag", oldValue, tax_Exempt_Flag );
		}
	}
    /**
     * Bit 83. A String column, null until set or loaded.
     */
    protected String tax_Exemption_Certificate = null;
	public String getTax_Exemption_Certificate(){
		loadField( 83 );
		return( tax_Exemption_Certificate );
	}
	public void setTax_Exemption_Certificate( String aValue){
		loadField( 83 );
		if( !equals( tax_Exemption_Certificate , aValue ) ) {
			String oldValue = tax_Exemption_Certificate;
			tax_Exemption_Certificate = aValue;
			fieldChanged( 83, "TaxExemptionCertificate", oldValue, tax_Exemption_Certificate );
		}
	}
    /**
     * Bit 84. Published as TaxpayerID.
     */
    protected String taxpayer_Id = null;
	public String getTaxpayer_Id(){
		loadField( 84 );
		return( taxpayer_Id );
	}
	public void setTaxpayer_Id( String aValue){
		loadField( 84 );
		if( !equals( taxpayer_Id , aValue ) ) {
			String oldValue = taxpayer_Id;
			taxpayer_Id = aValue;
			fieldChanged( 84, "TaxpayerID", oldValue, taxpayer_Id );
		}
	}
    /**
     * Bit 85. A String column, null until set or loaded.
     */
    protected String tax_Jurisdiction = null;
	public String getTax_Jurisdiction(){
		loadField( 85 );
		return( tax_Jurisdiction );
	}
	public void setTax_Jurisdiction( String aValue){
		loadField( 85 );
		if( !equals( tax_Jurisdiction , aValue ) ) {
			String oldValue = tax_Jurisdiction;
			tax_Jurisdiction = aValue;
			fieldChanged( 85, "TaxJurisdiction", oldValue, tax_Jurisdiction );
		}
	}
    /**
     * Bit 86. A YTimestamp with no YFCDate overload.
     */
    protected YTimestamp auto_Cancel_Date = null;
	public YTimestamp getAuto_Cancel_Date(){
		loadField( 86 );
		return( auto_Cancel_Date );
	}
	public void setAuto_Cancel_Date( YTimestamp aValue){
		loadField( 86 );
		if( !equals( auto_Cancel_Date , aValue ) ) {
			YTimestamp oldValue = auto_Cancel_Date;
			auto_Cancel_Date = aValue;
			fieldChanged( 86, "AutoCancelDate", oldValue, auto_Cancel_Date );
		}
	}
    /**
     * Bit 87. A String column, null until set or loaded.
     */
    protected String sourcing_Classification = null;
	public String getSourcing_Classification(){
		loadField( 87 );
		return( sourcing_Classification );
	}
	public void setSourcing_Classification( String aValue){
		loadField( 87 );
		if( !equals( sourcing_Classification , aValue ) ) {
			String oldValue = sourcing_Classification;
			sourcing_Classification = aValue;
			fieldChanged( 87, "SourcingClassification", oldValue, sourcing_Classification );
		}
	}
    /**
     * Bit 88. A camel-case field whose constant is RESERVEINVENTORYFLAG.
     */
    protected String reserveInventoryFlag = null;
	public String getReserveInventoryFlag(){
		loadField( 88 );
		return( reserveInventoryFlag );
	}
	public void setReserveInventoryFlag( String aValue){
		loadField( 88 );
		if( !equals( reserveInventoryFlag , aValue ) ) {
			String oldValue = reserveInventoryFlag;
			reserveInventoryFlag = aValue;
			fieldChanged( 88, "ReserveInventoryFlag", oldValue, reserveInventoryFlag );
		}
	}
    /**
     * Bit 89. A String column, paired by name with has_Derived_Parent (bit 103) but set
     * independently.
     */
    protected String has_Derived_Child = null;
	public String getHas_Derived_Child(){
		loadField( 89 );
		return( has_Derived_Child );
	}
	public void setHas_Derived_Child( String aValue){
		loadField( 89 );
		if( !equals( has_Derived_Child , aValue ) ) {
			String oldValue = has_Derived_Child;
			has_Derived_Child = aValue;
			fieldChanged( 89, "HasDerivedChild", oldValue, has_Derived_Child );
		}
	}
    /**
     * Bit 90. A String column, null until set or loaded.
     */
    protected String is_Ship_Complete = null;
	public String getIs_Ship_Complete(){
		loadField( 90 );
		return( is_Ship_Complete );
	}
	public void setIs_Ship_Complete( String aValue){
		loadField( 90 );
		if( !equals( is_Ship_Complete , aValue ) ) {
			String oldValue = is_Ship_Complete;
			is_Ship_Complete = aValue;
			fieldChanged( 90, "IsShipComplete", oldValue, is_Ship_Complete );
		}
	}
    /**
     * Bit 91. A String column, null until set or loaded.
     */
    protected String is_Ship_Single_Node = null;
	public String getIs_Ship_Single_Node(){
		loadField( 91 );
		return( is_Ship_Single_Node );
	}
	public void setIs_Ship_Single_Node( String aValue){
		loadField( 91 );
		if( !equals( is_Ship_Single_Node , aValue ) ) {
			String oldValue = is_Ship_Single_Node;
			is_Ship_Single_Node = aValue;
			fieldChanged( 91, "IsShipSingleNode", oldValue, is_Ship_Single_Node );
		}
	}
    /**
     * Bit 92. A String column, null until set or loaded.
     */
    protected String is_Line_Ship_Single_Node = null;
	public String getIs_Line_Ship_Single_Node(){
		loadField( 92 );
		return( is_Line_Ship_Single_Node );
	}
	public void setIs_Line_Ship_Single_Node( String aValue){
		loadField( 92 );
		if( !equals( is_Line_Ship_Single_Node , aValue ) ) {
			String oldValue = is_Line_Ship_Single_Node;
			is_Line_Ship_Single_Node = aValue;
			fieldChanged( 92, "IsLineShipSingleNode", oldValue, is_Line_Ship_Single_Node );
		}
	}
    /**
     * Bit 93. A String column, null until set or loaded.
     */
    protected String is_Line_Ship_Complete = null;
	public String getIs_Line_Ship_Complete(){
		loadField( 93 );
		return( is_Line_Ship_Complete );
	}
	public void setIs_Line_Ship_Complete( String aValue){
		loadField( 93 );
		if( !equals( is_Line_Ship_Complete , aValue ) ) {
			String oldValue = is_Line_Ship_Complete;
			is_Line_Ship_Complete = aValue;
			fieldChanged( 93, "IsLineShipComplete", oldValue, is_Line_Ship_Complete );
		}
	}
    /**
     * Bit 94. A String column, null until set or loaded.
     */
    protected String cancel_Order_On_Excp_Flag = null;
	public String getCancel_Order_On_Excp_Flag(){
		loadField( 94 );
		return( cancel_Order_On_Excp_Flag );
	}
	public void setCancel_Order_On_Excp_Flag( String aValue){
		loadField( 94 );
		if( !equals( cancel_Order_On_Excp_Flag , aValue ) ) {
			String oldValue = cancel_Order_On_Excp_Flag;
			cancel_Order_On_Excp_Flag = aValue;
			fieldChanged( 94, "CancelOrderOnExcpFlag", oldValue, cancel_Order_On_Excp_Flag );
		}
	}
    /**
     * Bit 95. A String column, null until set or loaded.
     */
    protected String optimization_Type = null;
	public String getOptimization_Type(){
		loadField( 95 );
		return( optimization_Type );
	}
	public void setOptimization_Type( String aValue){
		loadField( 95 );
		if( !equals( optimization_Type , aValue ) ) {
			String oldValue = optimization_Type;
			optimization_Type = aValue;
			fieldChanged( 95, "OptimizationType", oldValue, optimization_Type );
		}
	}
    /**
     * Bit 96. A YTimestamp with a YFCDate overload below.
     */
    protected YTimestamp req_Cancel_Date = null;
	public YTimestamp getReq_Cancel_Date(){
		loadField( 96 );
		return( req_Cancel_Date );
	}
	public void setReq_Cancel_Date( YTimestamp aValue){
		loadField( 96 );
		if( !equals( req_Cancel_Date , aValue ) ) {
			YTimestamp oldValue = req_Cancel_Date;
			req_Cancel_Date = aValue;
			fieldChanged( 96, "ReqCancelDate", oldValue, req_Cancel_Date );
		}
	}
	/**
	 * Rebuilds a non-YTimestamp date from its milliseconds before delegating, as the other date
	 * overloads do.
	 */
	public void setReq_Cancel_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Cancel_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * Bit 97, published as CustomerPONo; distinct from customer_Customer_Po_No (bit 17).
     */
    protected String customer_Po_No = null;
	public String getCustomer_Po_No(){
		loadField( 97 );
		return( customer_Po_No );
	}
	public void setCustomer_Po_No( String aValue){
		loadField( 97 );
		if( !equals( customer_Po_No , aValue ) ) {
			String oldValue = customer_Po_No;
			customer_Po_No = aValue;
			fieldChanged( 97, "CustomerPONo", oldValue, customer_Po_No );
		}
	}
    /**
     * Bit 98. A primitive double defaulting to 0.
     */
    protected double pending_Transfer_In = 0;
	public double getPending_Transfer_In(){
		loadField( 98 );
		return( pending_Transfer_In );
	}
	public void setPending_Transfer_In( double aValue){
		loadField( 98 );
		if( !equals( pending_Transfer_In , aValue ) ) {
			double oldValue = pending_Transfer_In;
			pending_Transfer_In = aValue;
			fieldChanged( 98, "PendingTransferIn", oldValue, pending_Transfer_In );
		}
	}
    /**
     * Bit 99. A String column, null until set or loaded.
     */
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 99 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 99 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 99, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    /**
     * Bit 100. Use the CHANGSE spelling of the accessors as it stands; only the XML name reads
     * IgnorePendingChanges.
     */
    protected String ignore_Pending_Changse = null;
	public String getIgnore_Pending_Changse(){
		loadField( 100 );
		return( ignore_Pending_Changse );
	}
	public void setIgnore_Pending_Changse( String aValue){
		loadField( 100 );
		if( !equals( ignore_Pending_Changse , aValue ) ) {
			String oldValue = ignore_Pending_Changse;
			ignore_Pending_Changse = aValue;
			fieldChanged( 100, "IgnorePendingChanges", oldValue, ignore_Pending_Changse );
		}
	}
    /**
     * Bit 101. A String column, separate from order_Purpose (bit 71).
     */
    protected String purpose = null;
	public String getPurpose(){
		loadField( 101 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		loadField( 101 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 101, "Purpose", oldValue, purpose );
		}
	}
    /**
     * Bit 102. A String column, null until set or loaded.
     */
    protected String record_Pending_Change = null;
	public String getRecord_Pending_Change(){
		loadField( 102 );
		return( record_Pending_Change );
	}
	public void setRecord_Pending_Change( String aValue){
		loadField( 102 );
		if( !equals( record_Pending_Change , aValue ) ) {
			String oldValue = record_Pending_Change;
			record_Pending_Change = aValue;
			fieldChanged( 102, "RecordPendingChange", oldValue, record_Pending_Change );
		}
	}
    /**
     * Bit 103. A String column, null until set or loaded.
     */
    protected String has_Derived_Parent = null;
	public String getHas_Derived_Parent(){
		loadField( 103 );
		return( has_Derived_Parent );
	}
	public void setHas_Derived_Parent( String aValue){
		loadField( 103 );
		if( !equals( has_Derived_Parent , aValue ) ) {
			String oldValue = has_Derived_Parent;
			has_Derived_Parent = aValue;
			fieldChanged( 103, "HasDerivedParent", oldValue, has_Derived_Parent );
		}
	}
    /**
     * Bit 104. A primitive long defaulting to 0 and reported as Long.class by getAttributeType.
     */
    protected long rollout_Version = 0;
	public long getRollout_Version(){
		loadField( 104 );
		return( rollout_Version );
	}
	public void setRollout_Version( long aValue){
		loadField( 104 );
		if( !equals( rollout_Version , aValue ) ) {
			long oldValue = rollout_Version;
			rollout_Version = aValue;
			fieldChanged( 104, "RolloutVersion", oldValue, rollout_Version );
		}
	}
    /**
     * Bit 105. A String column, null until set or loaded.
     */
    protected String order_Name = null;
	public String getOrder_Name(){
		loadField( 105 );
		return( order_Name );
	}
	public void setOrder_Name( String aValue){
		loadField( 105 );
		if( !equals( order_Name , aValue ) ) {
			String oldValue = order_Name;
			order_Name = aValue;
			fieldChanged( 105, "OrderName", oldValue, order_Name );
		}
	}
    /**
     * Bit 106. A String column, null until set or loaded.
     */
    protected String do_Not_Consolidate = null;
	public String getDo_Not_Consolidate(){
		loadField( 106 );
		return( do_Not_Consolidate );
	}
	public void setDo_Not_Consolidate( String aValue){
		loadField( 106 );
		if( !equals( do_Not_Consolidate , aValue ) ) {
			String oldValue = do_Not_Consolidate;
			do_Not_Consolidate = aValue;
			fieldChanged( 106, "DoNotConsolidate", oldValue, do_Not_Consolidate );
		}
	}
    /**
     * Bit 107. A String column, null until set or loaded.
     */
    protected String order_Type = null;
	public String getOrder_Type(){
		loadField( 107 );
		return( order_Type );
	}
	public void setOrder_Type( String aValue){
		loadField( 107 );
		if( !equals( order_Type , aValue ) ) {
			String oldValue = order_Type;
			order_Type = aValue;
			fieldChanged( 107, "OrderType", oldValue, order_Type );
		}
	}
    /**
     * Bit 108. A String column, null until set or loaded.
     */
    protected String customer_Rewards_No = null;
	public String getCustomer_Rewards_No(){
		loadField( 108 );
		return( customer_Rewards_No );
	}
	public void setCustomer_Rewards_No( String aValue){
		loadField( 108 );
		if( !equals( customer_Rewards_No , aValue ) ) {
			String oldValue = customer_Rewards_No;
			customer_Rewards_No = aValue;
			fieldChanged( 108, "CustomerRewardsNo", oldValue, customer_Rewards_No );
		}
	}
    /**
     * Bit 109. A boxed Double that starts at 0.0 rather than null, unlike customer_Age; the Double
     * setter can still store null.
     */
    protected Double immediate_Settlement_Value = 0d;
	public Double getImmediate_Settlement_Value(){
		loadField( 109 );
		return( immediate_Settlement_Value );
	}
	public void setImmediate_Settlement_Value( Double aValue){
		loadField( 109 );
		if( !equals( immediate_Settlement_Value , aValue ) ) {
			Double oldValue = immediate_Settlement_Value;
			immediate_Settlement_Value = aValue;
			fieldChanged( 109, "ImmediateSettlementValue", oldValue, immediate_Settlement_Value );
		}
	}
	/**
	 * Boxes the primitive, so this form can never clear the value to null.
	 */
	public void setImmediate_Settlement_Value( double aValue){
		setImmediate_Settlement_Value( Double.valueOf(aValue) );
	}
    /**
     * Bit 110. A String column, null until set or loaded.
     */
    protected String cart_Id = null;
	public String getCart_Id(){
		loadField( 110 );
		return( cart_Id );
	}
	public void setCart_Id( String aValue){
		loadField( 110 );
		if( !equals( cart_Id , aValue ) ) {
			String oldValue = cart_Id;
			cart_Id = aValue;
			fieldChanged( 110, "CartId", oldValue, cart_Id );
		}
	}
    /**
     * Bit 111. A String column, null until set or loaded.
     */
    protected String division = null;
	public String getDivision(){
		loadField( 111 );
		return( division );
	}
	public void setDivision( String aValue){
		loadField( 111 );
		if( !equals( division , aValue ) ) {
			String oldValue = division;
			division = aValue;
			fieldChanged( 111, "Division", oldValue, division );
		}
	}
    /**
     * Bit 112. A String column, null until set or loaded.
     */
    protected String notification_Reference = null;
	public String getNotification_Reference(){
		loadField( 112 );
		return( notification_Reference );
	}
	public void setNotification_Reference( String aValue){
		loadField( 112 );
		if( !equals( notification_Reference , aValue ) ) {
			String oldValue = notification_Reference;
			notification_Reference = aValue;
			fieldChanged( 112, "NotificationReference", oldValue, notification_Reference );
		}
	}
    /**
     * Bit 113. A String column, null until set or loaded.
     */
    protected String buyer_Receiving_Node_Id = null;
	public String getBuyer_Receiving_Node_Id(){
		loadField( 113 );
		return( buyer_Receiving_Node_Id );
	}
	public void setBuyer_Receiving_Node_Id( String aValue){
		loadField( 113 );
		if( !equals( buyer_Receiving_Node_Id , aValue ) ) {
			String oldValue = buyer_Receiving_Node_Id;
			buyer_Receiving_Node_Id = aValue;
			fieldChanged( 113, "BuyerReceivingNodeId", oldValue, buyer_Receiving_Node_Id );
		}
	}
    /**
     * Bit 114. A String column, null until set or loaded.
     */
    protected String buyer_Mark_For_Node_Id = null;
	public String getBuyer_Mark_For_Node_Id(){
		loadField( 114 );
		return( buyer_Mark_For_Node_Id );
	}
	public void setBuyer_Mark_For_Node_Id( String aValue){
		loadField( 114 );
		if( !equals( buyer_Mark_For_Node_Id , aValue ) ) {
			String oldValue = buyer_Mark_For_Node_Id;
			buyer_Mark_For_Node_Id = aValue;
			fieldChanged( 114, "BuyerMarkForNodeId", oldValue, buyer_Mark_For_Node_Id );
		}
	}
    /**
     * Bit 115. A String column, null until set or loaded.
     */
    protected String priority_Code = null;
	public String getPriority_Code(){
		loadField( 115 );
		return( priority_Code );
	}
	public void setPriority_Code( String aValue){
		loadField( 115 );
		if( !equals( priority_Code , aValue ) ) {
			String oldValue = priority_Code;
			priority_Code = aValue;
			fieldChanged( 115, "PriorityCode", oldValue, priority_Code );
		}
	}
    /**
     * Bit 116. A String column, null until set or loaded.
     */
    protected String department_Code = null;
	public String getDepartment_Code(){
		loadField( 116 );
		return( department_Code );
	}
	public void setDepartment_Code( String aValue){
		loadField( 116 );
		if( !equals( department_Code , aValue ) ) {
			String oldValue = department_Code;
			department_Code = aValue;
			fieldChanged( 116, "DepartmentCode", oldValue, department_Code );
		}
	}
    /**
     * Bit 117. A boxed Double that starts at null.
     */
    protected Double customer_Age = null;
	public Double getCustomer_Age(){
		loadField( 117 );
		return( customer_Age );
	}
	public void setCustomer_Age( Double aValue){
		loadField( 117 );
		if( !equals( customer_Age , aValue ) ) {
			Double oldValue = customer_Age;
			customer_Age = aValue;
			fieldChanged( 117, "CustomerAge", oldValue, customer_Age );
		}
	}
	/**
	 * Boxes and delegates; for example, 42.0 becomes Double 42.0 and bit 117 is set only if the
	 * stored value differs.
	 */
	public void setCustomer_Age( double aValue){
		setCustomer_Age( Double.valueOf(aValue) );
	}
    /**
     * Bit 118. A camel-case field whose constant is DEFAULTCUSTOMERINFORMATION.
     */
    protected String defaultCustomerInformation = null;
	public String getDefaultCustomerInformation(){
		loadField( 118 );
		return( defaultCustomerInformation );
	}
	public void setDefaultCustomerInformation( String aValue){
		loadField( 118 );
		if( !equals( defaultCustomerInformation , aValue ) ) {
			String oldValue = defaultCustomerInformation;
			defaultCustomerInformation = aValue;
			fieldChanged( 118, "DefaultCustomerInformation", oldValue, defaultCustomerInformation );
		}
	}
    /**
     * Bit 119. A String column; it is separate from the CustomAttributes child element, which
     * readCustomAttributesXML reads into the extension record.
     */
    protected String customAttributesXML = null;
	public String getCustomAttributesXML(){
		loadField( 119 );
		return( customAttributesXML );
	}
	public void setCustomAttributesXML( String aValue){
		loadField( 119 );
		if( !equals( customAttributesXML , aValue ) ) {
			String oldValue = customAttributesXML;
			customAttributesXML = aValue;
			fieldChanged( 119, "CustomAttributesXML", oldValue, customAttributesXML );
		}
	}
    /**
     * Bit 120. A String column, null until set or loaded.
     */
    protected String entryTypeAttributes = null;
	public String getEntryTypeAttributes(){
		loadField( 120 );
		return( entryTypeAttributes );
	}
	public void setEntryTypeAttributes( String aValue){
		loadField( 120 );
		if( !equals( entryTypeAttributes , aValue ) ) {
			String oldValue = entryTypeAttributes;
			entryTypeAttributes = aValue;
			fieldChanged( 120, "EntryTypeAttributes", oldValue, entryTypeAttributes );
		}
	}
    /**
     * Bit 121. A String column, null until set or loaded.
     */
    protected String in_Store_Payment_Required = null;
	public String getIn_Store_Payment_Required(){
		loadField( 121 );
		return( in_Store_Payment_Required );
	}
	public void setIn_Store_Payment_Required( String aValue){
		loadField( 121 );
		if( !equals( in_Store_Payment_Required , aValue ) ) {
			String oldValue = in_Store_Payment_Required;
			in_Store_Payment_Required = aValue;
			fieldChanged( 121, "InStorePaymentRequired", oldValue, in_Store_Payment_Required );
		}
	}
    /**
     * Bit 122. A String column; loaddocument looks up the document by document_Type, not by this
     * key.
     */
    protected String document_Params_Key = null;
	public String getDocument_Params_Key(){
		loadField( 122 );
		return( document_Params_Key );
	}
	public void setDocument_Params_Key( String aValue){
		loadField( 122 );
		if( !equals( document_Params_Key , aValue ) ) {
			String oldValue = document_Params_Key;
			document_Params_Key = aValue;
			fieldChanged( 122, "DocumentParamsKey", oldValue, document_Params_Key );
		}
	}
    /**
     * Bit 123. Key of the seller organization loaded by getSellerOrganization.
     */
    protected String seller_Organization_Key = null;
	public String getSeller_Organization_Key(){
		loadField( 123 );
		return( seller_Organization_Key );
	}
	public void setSeller_Organization_Key( String aValue){
		loadField( 123 );
		if( !equals( seller_Organization_Key , aValue ) ) {
			String oldValue = seller_Organization_Key;
			seller_Organization_Key = aValue;
			fieldChanged( 123, "SellerOrganizationKey", oldValue, seller_Organization_Key );
		}
	}
    /**
     * Bit 124. Key of the buyer organization loaded by getBuyerOrganization.
     */
    protected String buyer_Organization_Key = null;
	public String getBuyer_Organization_Key(){
		loadField( 124 );
		return( buyer_Organization_Key );
	}
	public void setBuyer_Organization_Key( String aValue){
		loadField( 124 );
		if( !equals( buyer_Organization_Key , aValue ) ) {
			String oldValue = buyer_Organization_Key;
			buyer_Organization_Key = aValue;
			fieldChanged( 124, "BuyerOrganizationKey", oldValue, buyer_Organization_Key );
		}
	}
    /**
     * Bit 125. Key of the hold type loaded by getHoldTypeConditionXML.
     */
    protected String condition_X_M_L_Hold_Type_Key = null;
	public String getCondition_X_M_L_Hold_Type_Key(){
		loadField( 125 );
		return( condition_X_M_L_Hold_Type_Key );
	}
	public void setCondition_X_M_L_Hold_Type_Key( String aValue){
		loadField( 125 );
		if( !equals( condition_X_M_L_Hold_Type_Key , aValue ) ) {
			String oldValue = condition_X_M_L_Hold_Type_Key;
			condition_X_M_L_Hold_Type_Key = aValue;
			fieldChanged( 125, "ConditionXMLHoldTypeKey", oldValue, condition_X_M_L_Hold_Type_Key );
		}
	}
    /**
     * Bit 126. Key of the extension record loaded by getCustomAttributes.
     */
    protected String order_Header_Extension_Key = null;
	public String getOrder_Header_Extension_Key(){
		loadField( 126 );
		return( order_Header_Extension_Key );
	}
	public void setOrder_Header_Extension_Key( String aValue){
		loadField( 126 );
		if( !equals( order_Header_Extension_Key , aValue ) ) {
			String oldValue = order_Header_Extension_Key;
			order_Header_Extension_Key = aValue;
			fieldChanged( 126, "OrderHeaderExtensionKey", oldValue, order_Header_Extension_Key );
		}
	}
    /**
     * Bit 127. Key of the single record loaded by getInternal_Order_Data;
     * getAll_Internal_Order_DataList queries by order key instead.
     */
    protected String internal_Order_Data_Key = null;
	public String getInternal_Order_Data_Key(){
		loadField( 127 );
		return( internal_Order_Data_Key );
	}
	public void setInternal_Order_Data_Key( String aValue){
		loadField( 127 );
		if( !equals( internal_Order_Data_Key , aValue ) ) {
			String oldValue = internal_Order_Data_Key;
			internal_Order_Data_Key = aValue;
			fieldChanged( 127, "InternalOrderDataKey", oldValue, internal_Order_Data_Key );
		}
	}
    /**
     * Bit 128. Key of the award loaded by getPromotionAwardMap.
     */
    protected String map_Promotion_Award_Key = null;
	public String getMap_Promotion_Award_Key(){
		loadField( 128 );
		return( map_Promotion_Award_Key );
	}
	public void setMap_Promotion_Award_Key( String aValue){
		loadField( 128 );
		if( !equals( map_Promotion_Award_Key , aValue ) ) {
			String oldValue = map_Promotion_Award_Key;
			map_Promotion_Award_Key = aValue;
			fieldChanged( 128, "MapPromotionAwardKey", oldValue, map_Promotion_Award_Key );
		}
	}
    /**
     * Bit 129. Key of the rule loaded by getPaymentRule.
     */
    protected String payment_Rule_Key = null;
	public String getPayment_Rule_Key(){
		loadField( 129 );
		return( payment_Rule_Key );
	}
	public void setPayment_Rule_Key( String aValue){
		loadField( 129 );
		if( !equals( payment_Rule_Key , aValue ) ) {
			String oldValue = payment_Rule_Key;
			payment_Rule_Key = aValue;
			fieldChanged( 129, "PaymentRuleKey", oldValue, payment_Rule_Key );
		}
	}
    /**
     * Bit 130. Key of the order loaded by getReturnOrderForExchange from YFS_ORDER_HEADER itself.
     */
    protected String return_Order_For_Exchange_Order_Header_Key = null;
	public String getReturn_Order_For_Exchange_Order_Header_Key(){
		loadField( 130 );
		return( return_Order_For_Exchange_Order_Header_Key );
	}
	public void setReturn_Order_For_Exchange_Order_Header_Key( String aValue){
		loadField( 130 );
		if( !equals( return_Order_For_Exchange_Order_Header_Key , aValue ) ) {
			String oldValue = return_Order_For_Exchange_Order_Header_Key;
			return_Order_For_Exchange_Order_Header_Key = aValue;
			fieldChanged( 130, "ReturnOrderForExchangeOrderHeaderKey", oldValue, return_Order_For_Exchange_Order_Header_Key );
		}
	}
    /**
     * Bit 131, the last column before the housekeeping fields.
     */
    protected String orderRestriction = null;
	public String getOrderRestriction(){
		loadField( 131 );
		return( orderRestriction );
	}
	public void setOrderRestriction( String aValue){
		loadField( 131 );
		if( !equals( orderRestriction , aValue ) ) {
			String oldValue = orderRestriction;
			orderRestriction = aValue;
			fieldChanged( 131, "OrderRestriction", oldValue, orderRestriction );
		}
	}
    /**
     * Bit 132, the first housekeeping field; a primitive long defaulting to 0.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 132 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 132 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 132, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without storing it or touching
     * either bit set, so listeners see the new value while getLockid still returns the old one.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Bit 133. A housekeeping YTimestamp that clone copies.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 133 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 133 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 133, "Createts", oldValue, createts );
		}
	}
    /**
     * Bit 134. A housekeeping YTimestamp that clone copies.
     */
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 134 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 134 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 134, "Modifyts", oldValue, modifyts );
		}
	}
    /**
     * Bit 135. A housekeeping String.
     */
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 135 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 135 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 135, "Createuserid", oldValue, createuserid );
		}
	}
    /**
     * Bit 136. A housekeeping String.
     */
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 136 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 136 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 136, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    /**
     * Bit 137. A housekeeping String.
     */
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 137 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 137 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 137, "Createprogid", oldValue, createprogid );
		}
	}
    /**
     * Bit 138, the last bit, which is why the sets are sized 139.
     */
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 138 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 138 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 138, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Called by getXML only when the template has a ChargeTransactionDetails child, which is
	 * passed in here as template.
	 */
	protected void getChargeTransactionDetailsXML(YFCElement retVal,YFCElement template)
	{
		// The wrapper is created in retVal's own document and appended even when the list is
		// empty.
		YFCElement listChild = retVal.getOwnerDocument().createElement( "ChargeTransactionDetails");
		retVal.appendChild( listChild );
		// Each child uses the template's first child element as both its template and its tag
		// name; without one it uses its default getXML layout.
		YFCElement childTemplate = template == null ? null : template.getFirstChildElement();
		// The first use on a stored row queries YFS_CHARGE_TRANSACTION through the lazy getter.
		for(Iterator i = getChargeTransactionDetailList().iterator(); i.hasNext(); )
		{
			YFS_Charge_Transaction anObj = (YFS_Charge_Transaction) i.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( retVal.getOwnerDocument(), null) : anObj.getXML( retVal.getOwnerDocument(), childTemplate, childTemplate.getTagName()));
		}
	}

	/**
	 * Same shape as getChargeTransactionDetailsXML, over the charge transaction request list.
	 */
	protected void getChargeTransactionRequestListXML(YFCElement retVal,YFCElement template)
	{
		YFCElement listChild = retVal.getOwnerDocument().createElement( "ChargeTransactionRequestList");
		retVal.appendChild( listChild );
		YFCElement childTemplate = template == null ? null : template.getFirstChildElement();
		// The first use on a stored row queries YFS_CHARGE_TRANSACTION_REQUEST.
		for(Iterator i = getChargeTransactionRequestList().iterator(); i.hasNext(); )
		{
			YFS_Charge_Transaction_Request anObj = (YFS_Charge_Transaction_Request) i.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( retVal.getOwnerDocument(), null) : anObj.getXML( retVal.getOwnerDocument(), childTemplate, childTemplate.getTagName()));
		}
	}

	/**
	 * Writes the PaymentMethods element the template asks for; the implementation class adds the
	 * totals.
	 */
	protected void getPaymentMethodsXML(YFCElement retVal,YFCElement template)
	{
		// The wrapper is always added; it stays empty for a new order that has no payments yet.
		YFCElement listChild = retVal.getOwnerDocument().createElement( "PaymentMethods");
		retVal.appendChild( listChild );
		YFCElement childTemplate = template == null ? null : template.getFirstChildElement();
		// The first use on a stored row queries YFS_PAYMENT and links each payment back to this
		// order.
		for(Iterator i = getPaymentMethodList().iterator(); i.hasNext(); )
		{
			YFS_Payment anObj = (YFS_Payment) i.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( retVal.getOwnerDocument(), null) : anObj.getXML( retVal.getOwnerDocument(), childTemplate, childTemplate.getTagName()));
		}
	}

	/**
	 * Writes the OrderLines element the template asks for; the implementation class writes it.
	 */
	protected abstract void getOrderLinesXML(YFCElement retVal,YFCElement template);

	/**
	 * Called only when the template has a CustomAttributes child.
	 */
	protected void getCustomAttributesXML(YFCElement retVal,YFCElement template)
	{
		// On a stored row this may first query the extension table; with no extension record, no
		// element is written at all.
		if(getCustomAttributes() == null)
			return;
		// The second getCustomAttributes call returns the cached record, so the table is not
		// queried twice.
		retVal.appendChild( getCustomAttributes().getXML( retVal.getOwnerDocument(), template, "CustomAttributes"));
	}

	/**
	 * Default form that runs the children's extension points through readXML.
	 */
	protected void readAnswerSetsXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readAnswerSetsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readAnswerSetsXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// No AnswerSets child means the list is left exactly as it was, and no deletions are
		// recorded.
		YFCElement child = element.getChildElement("AnswerSets");
		if(child == null)
			return;
		// With Reset true, any stored answer set not named in the element is deleted; without it,
		// only items whose DB action is Delete are removed.
		boolean resetFlag = child.getBooleanAttribute("Reset");
		// Stays null when Reset is false until the first Delete item is found below.
		List deletedItems = resetFlag ? new ArrayList() : null;
		// The live list, loaded on first use and edited in place, so additions show up at once in
		// getAnswerSetList.
		List newList = getAnswerSetList();
		// Collects the matched and untouched stored items; it is handed to retVal, the snapshot,
		// at the end.
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			// Children with any other tag are ignored silently.
			if(!"AnswerSetTran".equals(itemElement.getTagName()))
				continue;
			// Stamps this order's key and table on the incoming element, which changes the
			// caller's element, so every answer set read from it refers to this order.
			itemElement.setAttribute("SecondaryTableRefKey", getOrder_Header_Key());
			itemElement.setAttribute("SecondaryTableName", "YFS_ORDER_HEADER");
			YFS_Answer_Set_Tran item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Answer_Set_Tran temp = (YFS_Answer_Set_Tran) j.next();
				// Only stored items can match by key, so two keyless elements both create new
				// items instead of merging.
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("AnswerSetTranKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// Reading into an existing item stores that read's return value in oldList; a
				// second element with the same key is read into the same item again and adds
				// another entry.
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				// A new item shares this order's context; it is appended to the live list and is
				// not tracked in oldKeySet.
				item = YFS_Answer_Set_Tran.newInstance(getDBContext());
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		// Example: the list holds stored A and B, and the element with Reset true names A plus one
		// keyless entry. A is read, new C is appended, and then B, stored but not named, is
		// removed and deleted. The result is list [A, C], deletions [B], and oldList [A's read
		// result, B].
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Answer_Set_Tran temp = (YFS_Answer_Set_Tran) i.next();
			// Every item, old or new, is validated under the AnswerSet relationship name before
			// deletions are decided.
			temp.validateYFCEntity("AnswerSet");
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					// Removing through the iterator is needed because the loop walks the same live
					// list it shrinks.
					i.remove();
					deletedItems.add(temp);
				}
				// Untouched stored items go into oldList whether or not Reset removed them, so the
				// snapshot lists them too.
				oldList.add(temp);
			}
			// Skipped under Reset, where deletions are already decided by presence in the element.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// This replaces any earlier deletion list rather than adding to it, and may leave it null;
		// getDeletedAnswerSetList turns null into an empty list.
		deletedAnswerSetList = deletedItems;
		// The snapshot returned by basicReadXML gets the old side, while this entity keeps the
		// merged list.
		retVal.setAnswerSetList( oldList);
		setAnswerSetList( newList);
	}

	/**
	 * Default form that reads awards with readXML.
	 */
	protected void readAwardsXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readAwardsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readAwardsXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// Same merge as readAnswerSetsXML, over PromotionAward children of Awards matched by
		// PromotionAwardKey.
		YFCElement child = element.getChildElement("Awards");
		if(child == null)
			return;
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		List newList = getAwardList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"PromotionAward".equals(itemElement.getTagName()))
				continue;
			// Stamps this order's key on the caller's element so each award read from it carries
			// the key.
			itemElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFS_Promotion_Award item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Promotion_Award temp = (YFS_Promotion_Award) j.next();
				// Matching is by primary key only, and only against stored awards.
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("PromotionAwardKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				item = YFS_Promotion_Award.newInstance(getDBContext());
				// A new award is linked to this order before the element is read into it.
				item.setOrderHeader((YFS_Order_Header)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Promotion_Award temp = (YFS_Promotion_Award) i.next();
			temp.validateYFCEntity("Award");
			// A stored award absent from the element is deleted only under Reset; in either case
			// it is recorded in oldList.
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// Without Reset, an award marked with DB action Delete leaves the live list and joins
			// the deletions.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Overwrites deletedAwardList; a second read with no deletions leaves it null.
		deletedAwardList = deletedItems;
		retVal.setAwardList( oldList);
		setAwardList( newList);
	}

	/**
	 * Default form using the extension record's readXML.
	 */
	protected void readCustomAttributesXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readCustomAttributesXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readCustomAttributesXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// Without a CustomAttributes child, no extension record is created.
		YFCElement child = element.getChildElement("CustomAttributes");
		if(child == null)
			return;
		// On a stored row this may query by order_Header_Extension_Key first.
		YFS_Order_Header_Extension obj = getCustomAttributes();
		if(obj == null)
		{
			// Created on demand so that a CustomAttributes element always has a record to read
			// into.
			obj = YFS_Order_Header_Extension.newInstance(getDBContext());
			setCustomAttributes(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

	/**
	 * Default form for the OrderAudits child.
	 */
	protected void readOrderAuditsXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readOrderAuditsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readOrderAuditsXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// Same merge pattern over OrderAudit children, matched by OrderAuditKey.
		YFCElement child = element.getChildElement("OrderAudits");
		if(child == null)
			return;
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		List newList = getOrderAuditList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"OrderAudit".equals(itemElement.getTagName()))
				continue;
			// Stamps this order's key on each OrderAudit element before it is read.
			itemElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFS_Order_Audit item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Order_Audit temp = (YFS_Order_Audit) j.next();
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("OrderAuditKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				item = YFS_Order_Audit.newInstance(getDBContext());
				// New audits are linked through setOrderHeader before reading.
				item.setOrderHeader((YFS_Order_Header)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Order_Audit temp = (YFS_Order_Audit) i.next();
			// Validated under the OrderAudit relationship name.
			temp.validateYFCEntity("OrderAudit");
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces deletedOrderAuditList with this read's deletions, which may be null.
		deletedOrderAuditList = deletedItems;
		retVal.setOrderAuditList( oldList);
		setOrderAuditList( newList);
	}

	/**
	 * Default form for OrderLineRelationships.
	 */
	protected void readOrderLineRelationshipsXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readOrderLineRelationshipsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readOrderLineRelationshipsXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// Merges OrderLineRelationship children, matched by OrderLineRelationshipKey.
		YFCElement child = element.getChildElement("OrderLineRelationships");
		if(child == null)
			return;
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		List newList = getOrderLineRelationshipList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"OrderLineRelationship".equals(itemElement.getTagName()))
				continue;
			// Stamps this order's key on each relationship element.
			itemElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFS_Order_Line_Relationship item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Order_Line_Relationship temp = (YFS_Order_Line_Relationship) j.next();
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("OrderLineRelationshipKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				item = YFS_Order_Line_Relationship.newInstance(getDBContext());
				// New relationships are linked through setOrder rather than setOrderHeader.
				item.setOrder((YFS_Order_Header)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Order_Line_Relationship temp = (YFS_Order_Line_Relationship) i.next();
			temp.validateYFCEntity("OrderLineRelationship");
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces the relationship deletion list with this read's result.
		deletedOrderLineRelationshipList = deletedItems;
		retVal.setOrderLineRelationshipList( oldList);
		setOrderLineRelationshipList( newList);
	}

	/**
	 * Default form that reads order lines with readXML.
	 */
	protected void readOrderLinesXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readOrderLinesXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readOrderLinesXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// Merges OrderLine children into the line list, matching by key or by line numbers.
		YFCElement child = element.getChildElement("OrderLines");
		if(child == null)
			return;
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		List newList = getOrderLineList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"OrderLine".equals(itemElement.getTagName()))
				continue;
			// Stamps this order's key on each line element, which changes the caller's element.
			itemElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFS_Order_Line item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Order_Line temp = (YFS_Order_Line) j.next();
				// A line is found by its key or, without one, by its prime and sub line numbers.
				if( !temp.isNewRecord() && (YFCCommon.equals(itemElement.getAttribute("OrderLineKey"), temp.getPrimaryKey())
						|| YFCCommon.isVoid(itemElement.getAttribute("OrderLineKey"))
						&& YFCCommon.equals(itemElement.getAttribute("PrimeLineNo"), String.valueOf(temp.getPrime_Line_No()))
						&& YFCCommon.equals(itemElement.getAttribute("SubLineNo"), String.valueOf(temp.getSub_Line_No()))))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				// An unmatched element becomes a new line linked to this order through setOrder.
				item = YFS_Order_Line.newInstance(getDBContext());
				item.setOrder((YFS_Order_Header)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Order_Line temp = (YFS_Order_Line) i.next();
			temp.validateYFCEntity("OrderLine");
			// A stored line that no element named is deleted under Reset, even if it was matched
			// earlier by line numbers in another call.
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces deletedOrderLineList with this read's deletions.
		deletedOrderLineList = deletedItems;
		retVal.setOrderLineList( oldList);
		setOrderLineList( newList);
	}

	/**
	 * Default form for ProductServiceAssocs.
	 */
	protected void readProductServiceAssocsXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readProductServiceAssocsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readProductServiceAssocsXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// Merges OrderProdSerAssoc children, matched by OrderProdSerAssocKey.
		YFCElement child = element.getChildElement("ProductServiceAssocs");
		if(child == null)
			return;
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		List newList = getProductServiceAssocList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"OrderProdSerAssoc".equals(itemElement.getTagName()))
				continue;
			// Stamps this order's key on each element.
			itemElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFS_Order_Prod_Ser_Assoc item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Order_Prod_Ser_Assoc temp = (YFS_Order_Prod_Ser_Assoc) j.next();
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("OrderProdSerAssocKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				item = YFS_Order_Prod_Ser_Assoc.newInstance(getDBContext());
				// New associations are linked to this order through setOrder.
				item.setOrder((YFS_Order_Header)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Order_Prod_Ser_Assoc temp = (YFS_Order_Prod_Ser_Assoc) i.next();
			temp.validateYFCEntity("ProductServiceAssoc");
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces the association deletion list.
		deletedProductServiceAssocList = deletedItems;
		retVal.setProductServiceAssocList( oldList);
		setProductServiceAssocList( newList);
	}

	/**
	 * Default form for Promotions.
	 */
	protected void readPromotionsXML(YFCElement element,YFS_Order_HeaderBase retVal)
	{
		readPromotionsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readPromotionsXML(YFCElement element,YFS_Order_HeaderBase retVal,boolean recursiveBasic)
	{
		// Merges Promotion children into PromotionList, matched by PromotionKey; AllPromotionList
		// is a separate cache and is not updated here.
		YFCElement child = element.getChildElement("Promotions");
		if(child == null)
			return;
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		List newList = getPromotionList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"Promotion".equals(itemElement.getTagName()))
				continue;
			// Stamps this order's key on each Promotion element.
			itemElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFS_Promotion item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Promotion temp = (YFS_Promotion) j.next();
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("PromotionKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				item = YFS_Promotion.newInstance(getDBContext());
				// New promotions are linked through setOrder.
				item.setOrder((YFS_Order_Header)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Promotion temp = (YFS_Promotion) i.next();
			temp.validateYFCEntity("Promotion");
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces deletedPromotionList with this read's result.
		deletedPromotionList = deletedItems;
		retVal.setPromotionList( oldList);
		setPromotionList( newList);
	}

    /**
     * Set by setDocument even when the looked-up document is null, so a missing document is not
     * looked up again.
     */
    boolean documentLoaded = false;
    protected YFS_Document_Params document;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Document_Params
     */
    public  YFS_Document_Params getDocument()
    {
        // The first call looks the document up by document_Type; later changes to that type are
        // not seen.
        if( !documentLoaded) {
			loaddocument();
		}
        return( document);
    }

    /**
     * Marks the document as loaded, so passing null stops any later lookup.
     */
    public void setDocument( YFS_Document_Params aValue)
    {
        document = aValue;
        documentLoaded = true;
    }

    /**
     * The document parameters of the order's document type.
     */
    protected void loaddocument()
    {
		// The cast requires the entity's context to be a YFSContext; any other context type fails
		// here.
		setDocument( com.pelmevel.shared.ycp.YCPFactory.getInstance().getDocument( (com.pelmevel.shared.ycp.YFSContext) getDBContext(), getDocument_Type()));
    }

    /**
     * Loaded flag for discrepancies; there is no setter for the list, so it can only be filled by
     * the query.
     */
    protected boolean ReceivingDescripancyListLoaded = false;
    /**
     * Typed list, null until the first get.
     */
    protected List<YFS_Receiving_Discrepancy> ReceivingDescripancyList = null;
	public List<YFS_Receiving_Discrepancy> getReceivingDescripancyList()
	{
		// Queries once; every later call returns the same list object.
		if(!ReceivingDescripancyListLoaded) {
		    loadReceivingDescripancyList();
		}
		return( ReceivingDescripancyList );
	}

	protected void loadReceivingDescripancyList()
	{
		// A new order skips the query, so it always starts with an empty list.
		if( !isNewRecord() )
		{
			// Written inline rather than returned by an overridable method, so subclasses cannot
			// narrow this query.
			String whereClause = " WHERE YFS_RECEIVING_DISCREPANCY.ORDER_HEADER_KEY=  ? ";
			// The key goes in as a bound parameter after fixDBStringForPS, not spliced into the
			// SQL text.
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Integer.MAX_VALUE removes any row limit, so every discrepancy of the order is read.
			ReceivingDescripancyList = YFS_Receiving_DiscrepancyDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ReceivingDescripancyList.iterator();
			while( i.hasNext())
			{
				YFS_Receiving_Discrepancy o = (YFS_Receiving_Discrepancy) i.next();
				// Each row is linked back to this order object.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		// Guards against a null result from the home as well as the new-record case.
		if( ReceivingDescripancyList == null )
		{
			ReceivingDescripancyList = new ArrayList();
		}
		// Set even when nothing was read, so the query runs at most once per loaded state.
		ReceivingDescripancyListLoaded = true;
	}

    /**
     * Set by the loader or by setOrderLineList; readOrderLinesXML relies on it through
     * getOrderLineList.
     */
    protected boolean OrderLineListLoaded = false;
    public boolean isOrderLineListLoaded()
    {
        // Lets callers check for lines without triggering the query.
        return ( OrderLineListLoaded);
    }

    /**
     * The live line list that readOrderLinesXML edits in place.
     */
    protected List<YFS_Order_Line> OrderLineList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderLineList = null;

	/**
	 * Replaces whatever readOrderLinesXML recorded; null is allowed and becomes an empty list on
	 * the next get.
	 */
	public void setDeletedOrderLineList( List aList ) {
		deletedOrderLineList = aList;
	}

    /**
     * Never returns null, but the list it creates is stored, so later additions through it persist
     * in the field.
     */
    public List getDeletedOrderLineList()
    {
		if(deletedOrderLineList == null) {
		    deletedOrderLineList = new ArrayList();
		}
		return(deletedOrderLineList);
    }

    /**
     * Goes through the getter, so adding to a stored order first loads its existing lines.
     */
    public void addOrderLine(YFS_Order_Line anObj)
    {
       getOrderLineList().add(anObj);
    }

	public List<YFS_Order_Line> getOrderLineList()
	{
		// Queries YFS_ORDER_LINE once per loaded state.
		if(!OrderLineListLoaded) {
		    loadOrderLineList();
		}
		return( OrderLineList );
	}

	/**
	 * Marks the list as loaded, so a stored order's lines are never read from the database after
	 * this.
	 */
	public void setOrderLineList(List aList)
	{
		OrderLineList = aList;
		OrderLineListLoaded = true;
	}
	protected void loadOrderLineList()
	{
		// A new order never queries lines; a list set earlier is kept.
		if( !isNewRecord() )
		{
			// Comes from an overridable method, so a subclass can change the filter while keeping
			// the single key parameter.
			String whereClause = getOrderLineListWhereClause();
			// The parameter order must match the ? placeholders in the where clause.
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// No row limit; every line of the order is read.
			OrderLineList = YFS_Order_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line o = (YFS_Order_Line) i.next();
				// Links each line to this header so the line does not load its own copy.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( OrderLineList == null )
		{
			OrderLineList = new ArrayList();
		}
		// Set last, after the list is non-null.
		OrderLineListLoaded = true;
	}

	protected String getOrderLineListWhereClause()
	{
		// A single placeholder bound to this order's key.
		return(" WHERE YFS_ORDER_LINE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for stop-delivery requests.
     */
    protected boolean StopDeliveryRequestListLoaded = false;
    protected List<YFS_Stop_Del_Req_Hdr> StopDeliveryRequestList = null;

	public List<YFS_Stop_Del_Req_Hdr> getStopDeliveryRequestList()
	{
		if(!StopDeliveryRequestListLoaded) {
		    // Queries YFS_STOP_DEL_REQ_HDR on first use.
		    loadStopDeliveryRequestList();
		}
		return( StopDeliveryRequestList );
	}

	/**
	 * Marks the list as loaded, so no query follows.
	 */
	public void setStopDeliveryRequestList(List aList)
	{
		StopDeliveryRequestList = aList;
		StopDeliveryRequestListLoaded = true;
	}
	protected void loadStopDeliveryRequestList()
	{
		if( !isNewRecord() )
		{
			// Inline where clause, not overridable.
			String whereClause = " WHERE YFS_STOP_DEL_REQ_HDR.ORDER_HEADER_KEY=  ? ";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Rows are not linked back to the order here, unlike most lists.
			StopDeliveryRequestList = YFS_Stop_Del_Req_HdrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( StopDeliveryRequestList == null )
		{
			StopDeliveryRequestList = new ArrayList();
		}
		StopDeliveryRequestListLoaded = true;
	}

    /**
     * Loaded flag for reservations; there is no isLoaded accessor for it.
     */
    protected boolean OrderLineReservationListLoaded = false;
    protected List<YFS_Order_Line_Reservation> OrderLineReservationList = null;
    /**
     * Loads the stored reservations first on an existing order.
     */
    public void addOrderLineReservation(YFS_Order_Line_Reservation anObj)
    {
       getOrderLineReservationList().add(anObj);
    }

	/**
	 * Queries YFS_ORDER_LINE_RESERVATION on first use.
	 */
	public List<YFS_Order_Line_Reservation> getOrderLineReservationList()
	{
		if(!OrderLineReservationListLoaded) {
		    loadOrderLineReservationList();
		}
		return( OrderLineReservationList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderLineReservationList(List aList)
	{
		OrderLineReservationList = aList;
		OrderLineReservationListLoaded = true;
	}
	protected void loadOrderLineReservationList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderLineReservationListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads all reservations of the order with no row limit.
			OrderLineReservationList = YFS_Order_Line_ReservationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineReservationList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Reservation o = (YFS_Order_Line_Reservation) i.next();
				// Each reservation is linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( OrderLineReservationList == null )
		{
			OrderLineReservationList = new ArrayList();
		}
		OrderLineReservationListLoaded = true;
	}

	protected String getOrderLineReservationListWhereClause()
	{
		// Filters on the reservation's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_LINE_RESERVATION.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for answer sets; readAnswerSetsXML loads through it.
     */
    protected boolean AnswerSetListLoaded = false;
    public boolean isAnswerSetListLoaded()
    {
        return ( AnswerSetListLoaded);
    }

    /**
     * The live list that readAnswerSetsXML edits in place.
     */
    protected List<YFS_Answer_Set_Tran> AnswerSetList = null;
    // To keep track of the objects that were deleted
	protected List deletedAnswerSetList = null;

	/**
	 * Overwritten by each readAnswerSetsXML call that finds an AnswerSets child.
	 */
	public void setDeletedAnswerSetList( List aList ) {
		deletedAnswerSetList = aList;
	}

    /**
     * Creates and keeps an empty list when none is recorded.
     */
    public List getDeletedAnswerSetList()
    {
		if(deletedAnswerSetList == null) {
		    deletedAnswerSetList = new ArrayList();
		}
		return(deletedAnswerSetList);
    }

	public List<YFS_Answer_Set_Tran> getAnswerSetList()
	{
		// Queries YFS_ANSWER_SET_TRAN on first use.
		if(!AnswerSetListLoaded) {
		    loadAnswerSetList();
		}
		return( AnswerSetList );
	}

	/**
	 * Marks the list as loaded; readAnswerSetsXML calls this with the merged list.
	 */
	public void setAnswerSetList(List aList)
	{
		AnswerSetList = aList;
		AnswerSetListLoaded = true;
	}
	protected void loadAnswerSetList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAnswerSetListWhereClause();
			// Two parameters in placeholder order: this order's key, then the fixed table name
			// YFS_ORDER_HEADER, so answer sets of other tables with the same key are excluded.
			Object[] arr = { new YFCAttrType( "SecondaryTableRefKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ), new YFCAttrType( "SecondaryTableName", "YFS_ORDER_HEADER", "String" ) };
			// Rows are not linked back; readAnswerSetsXML instead stamps the table key and name on
			// incoming elements.
			AnswerSetList = YFS_Answer_Set_TranDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( AnswerSetList == null )
		{
			AnswerSetList = new ArrayList();
		}
		AnswerSetListLoaded = true;
	}

	protected String getAnswerSetListWhereClause()
	{
		// Two placeholders, matching the two-element parameter array.
		return(" WHERE YFS_ANSWER_SET_TRAN.SECONDARY_TABLE_REF_KEY=  ? AND YFS_ANSWER_SET_TRAN.SECONDARY_TABLE_NAME=  ? ");
	}

    /**
     * Loaded flag for pending changes.
     */
    protected boolean OrderPendingChangeListLoaded = false;
    protected List<YFS_Order_Pending_Change> OrderPendingChangeList = null;
    /**
     * Loads stored pending changes first on an existing order.
     */
    public void addOrderPendingChange(YFS_Order_Pending_Change anObj)
    {
       getOrderPendingChangeList().add(anObj);
    }

	public List<YFS_Order_Pending_Change> getOrderPendingChangeList()
	{
		// Queries YFS_ORDER_PENDING_CHANGE on first use.
		if(!OrderPendingChangeListLoaded) {
		    loadOrderPendingChangeList();
		}
		return( OrderPendingChangeList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderPendingChangeList(List aList)
	{
		OrderPendingChangeList = aList;
		OrderPendingChangeListLoaded = true;
	}
	protected void loadOrderPendingChangeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderPendingChangeListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Pending-change rows are not linked back to the order.
			OrderPendingChangeList = YFS_Order_Pending_ChangeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderPendingChangeList == null )
		{
			OrderPendingChangeList = new ArrayList();
		}
		OrderPendingChangeListLoaded = true;
	}

	protected String getOrderPendingChangeListWhereClause()
	{
		// Filters on the pending change's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_PENDING_CHANGE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for hold types.
     */
    protected boolean OrderHoldTypeListLoaded = false;
    public boolean isOrderHoldTypeListLoaded()
    {
        // Checks for holds without querying.
        return ( OrderHoldTypeListLoaded);
    }

    protected List<YFS_Order_Hold_Type> OrderHoldTypeList = null;
    public void addOrderHoldType(YFS_Order_Hold_Type anObj)
    {
       // Loads stored holds first on an existing order.
       getOrderHoldTypeList().add(anObj);
    }

	public List<YFS_Order_Hold_Type> getOrderHoldTypeList()
	{
		// Queries YFS_ORDER_HOLD_TYPE on first use.
		if(!OrderHoldTypeListLoaded) {
		    loadOrderHoldTypeList();
		}
		return( OrderHoldTypeList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderHoldTypeList(List aList)
	{
		OrderHoldTypeList = aList;
		OrderHoldTypeListLoaded = true;
	}
	protected void loadOrderHoldTypeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderHoldTypeListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads all hold types of the order.
			OrderHoldTypeList = YFS_Order_Hold_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderHoldTypeList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Hold_Type o = (YFS_Order_Hold_Type) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( OrderHoldTypeList == null )
		{
			OrderHoldTypeList = new ArrayList();
		}
		OrderHoldTypeListLoaded = true;
	}

	protected String getOrderHoldTypeListWhereClause()
	{
		// Filters on the hold type's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for payments; it can also be reset through setPaymentMethodListLoaded.
     */
    protected boolean PaymentMethodListLoaded = false;
    public boolean isPaymentMethodListLoaded()
    {
        return ( PaymentMethodListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setPaymentMethodListLoaded( boolean aBool )
    {
        // Setting false makes the next get query again and replace the list on a stored order,
        // dropping unsaved additions; on a new order the query is skipped and the current list is
        // kept.
        PaymentMethodListLoaded = aBool;
    }
    /**
     * The payment list that getPaymentMethodsXML and the PaymentMethodList template tag write.
     */
    protected List<YFS_Payment> PaymentMethodList = null;
    // To keep track of the objects that were deleted
	protected List deletedPaymentMethodList = null;

	/**
	 * Holds payments to delete; no readXML path here fills it.
	 */
	public void setDeletedPaymentMethodList( List aList ) {
		deletedPaymentMethodList = aList;
	}

    /**
     * Creates and keeps an empty list on first request.
     */
    public List getDeletedPaymentMethodList()
    {
		if(deletedPaymentMethodList == null) {
		    deletedPaymentMethodList = new ArrayList();
		}
		return(deletedPaymentMethodList);
    }

    public void addPaymentMethod(YFS_Payment anObj)
    {
       // Loads stored payments first.
       getPaymentMethodList().add(anObj);
    }

	public List<YFS_Payment> getPaymentMethodList()
	{
		// Queries YFS_PAYMENT on first use.
		if(!PaymentMethodListLoaded) {
		    loadPaymentMethodList();
		}
		return( PaymentMethodList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setPaymentMethodList(List aList)
	{
		PaymentMethodList = aList;
		PaymentMethodListLoaded = true;
	}
	protected void loadPaymentMethodList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPaymentMethodListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every payment of the order.
			PaymentMethodList = YFS_PaymentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PaymentMethodList.iterator();
			while( i.hasNext())
			{
				YFS_Payment o = (YFS_Payment) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( PaymentMethodList == null )
		{
			PaymentMethodList = new ArrayList();
		}
		PaymentMethodListLoaded = true;
	}

	protected String getPaymentMethodListWhereClause()
	{
		// Filters on the payment's ORDER_HEADER_KEY.
		return(" WHERE YFS_PAYMENT.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for approval details.
     */
    protected boolean OrderApprovalDetailListLoaded = false;
    public boolean isOrderApprovalDetailListLoaded()
    {
        return ( OrderApprovalDetailListLoaded);
    }

    /**
     * Approval detail rows, loaded once.
     */
    protected List<YFS_Order_Approval_Detail> OrderApprovalDetailList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderApprovalDetailList = null;

	/**
	 * Holds details to delete.
	 */
	public void setDeletedOrderApprovalDetailList( List aList ) {
		deletedOrderApprovalDetailList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedOrderApprovalDetailList()
    {
		if(deletedOrderApprovalDetailList == null) {
		    deletedOrderApprovalDetailList = new ArrayList();
		}
		return(deletedOrderApprovalDetailList);
    }

    public void addOrderApprovalDetail(YFS_Order_Approval_Detail anObj)
    {
       // Loads stored details first.
       getOrderApprovalDetailList().add(anObj);
    }

	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList()
	{
		// Queries the approval detail table on first use.
		if(!OrderApprovalDetailListLoaded) {
		    loadOrderApprovalDetailList();
		}
		return( OrderApprovalDetailList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderApprovalDetailList(List aList)
	{
		OrderApprovalDetailList = aList;
		OrderApprovalDetailListLoaded = true;
	}
	protected void loadOrderApprovalDetailList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderApprovalDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads all approval details of the order.
			OrderApprovalDetailList = YFS_Order_Approval_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderApprovalDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Approval_Detail o = (YFS_Order_Approval_Detail) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( OrderApprovalDetailList == null )
		{
			OrderApprovalDetailList = new ArrayList();
		}
		OrderApprovalDetailListLoaded = true;
	}

	protected String getOrderApprovalDetailListWhereClause()
	{
		// The table name is YFS_ORDER_APPROVAL_DTL, shorter than the entity name.
		return(" WHERE YFS_ORDER_APPROVAL_DTL.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for order dates.
     */
    protected boolean OrderDateListLoaded = false;
    public boolean isOrderDateListLoaded()
    {
        return ( OrderDateListLoaded);
    }

    /**
     * Order-date rows; this list always uses the live-table home, even on a history order entity.
     */
    protected List<YFS_Order_Date> OrderDateList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderDateList = null;

	/**
	 * Holds dates to delete.
	 */
	public void setDeletedOrderDateList( List aList ) {
		deletedOrderDateList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedOrderDateList()
    {
		if(deletedOrderDateList == null) {
		    deletedOrderDateList = new ArrayList();
		}
		return(deletedOrderDateList);
    }

    public void addOrderDate(YFS_Order_Date anObj)
    {
       // Loads stored dates first.
       getOrderDateList().add(anObj);
    }

	public List<YFS_Order_Date> getOrderDateList()
	{
		// Queries YFS_ORDER_DATE on first use.
		if(!OrderDateListLoaded) {
		    loadOrderDateList();
		}
		return( OrderDateList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderDateList(List aList)
	{
		OrderDateList = aList;
		OrderDateListLoaded = true;
	}
	protected void loadOrderDateList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderDateListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Uses YFS_Order_DateDBHome, the live table, not the YFS_ORDER_DATE_H history home.
			OrderDateList = YFS_Order_DateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderDateList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Date o = (YFS_Order_Date) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( OrderDateList == null )
		{
			OrderDateList = new ArrayList();
		}
		OrderDateListLoaded = true;
	}

	protected String getOrderDateListWhereClause()
	{
		// Filters on the order date's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_DATE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for current approvals, kept apart from OrderApprovalList although both read the
     * same table.
     */
    protected boolean CurrentOrderApprovalListLoaded = false;
    public boolean isCurrentOrderApprovalListLoaded()
    {
        return ( CurrentOrderApprovalListLoaded);
    }

    /**
     * Approval rows, cached separately from OrderApprovalList.
     */
    protected List<YFS_Order_Approval> CurrentOrderApprovalList = null;
    // To keep track of the objects that were deleted
	protected List deletedCurrentOrderApprovalList = null;

	/**
	 * Holds approvals to delete.
	 */
	public void setDeletedCurrentOrderApprovalList( List aList ) {
		deletedCurrentOrderApprovalList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedCurrentOrderApprovalList()
    {
		if(deletedCurrentOrderApprovalList == null) {
		    deletedCurrentOrderApprovalList = new ArrayList();
		}
		return(deletedCurrentOrderApprovalList);
    }

    public void addCurrentOrderApproval(YFS_Order_Approval anObj)
    {
       // Loads stored approvals first.
       getCurrentOrderApprovalList().add(anObj);
    }

	public List<YFS_Order_Approval> getCurrentOrderApprovalList()
	{
		// Queries YFS_ORDER_APPROVAL on first use.
		if(!CurrentOrderApprovalListLoaded) {
		    loadCurrentOrderApprovalList();
		}
		return( CurrentOrderApprovalList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setCurrentOrderApprovalList(List aList)
	{
		CurrentOrderApprovalList = aList;
		CurrentOrderApprovalListLoaded = true;
	}
	protected void loadCurrentOrderApprovalList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCurrentOrderApprovalListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Same query as loadOrderApprovalList, run separately for this cache.
			CurrentOrderApprovalList = YFS_Order_ApprovalDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = CurrentOrderApprovalList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Approval o = (YFS_Order_Approval) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( CurrentOrderApprovalList == null )
		{
			CurrentOrderApprovalList = new ArrayList();
		}
		CurrentOrderApprovalListLoaded = true;
	}

	protected String getCurrentOrderApprovalListWhereClause()
	{
		// Identical in text to getOrderApprovalListWhereClause; a subclass can override either one
		// independently.
		return(" WHERE YFS_ORDER_APPROVAL.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for product-service associations.
     */
    protected boolean ProductServiceAssocListLoaded = false;
    public boolean isProductServiceAssocListLoaded()
    {
        return ( ProductServiceAssocListLoaded);
    }

    /**
     * The live association list that readProductServiceAssocsXML edits.
     */
    protected List<YFS_Order_Prod_Ser_Assoc> ProductServiceAssocList = null;
    // To keep track of the objects that were deleted
	protected List deletedProductServiceAssocList = null;

	/**
	 * Overwritten by readProductServiceAssocsXML.
	 */
	public void setDeletedProductServiceAssocList( List aList ) {
		deletedProductServiceAssocList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedProductServiceAssocList()
    {
		if(deletedProductServiceAssocList == null) {
		    deletedProductServiceAssocList = new ArrayList();
		}
		return(deletedProductServiceAssocList);
    }

    public void addProductServiceAssoc(YFS_Order_Prod_Ser_Assoc anObj)
    {
       // Loads stored associations first.
       getProductServiceAssocList().add(anObj);
    }

	public List<YFS_Order_Prod_Ser_Assoc> getProductServiceAssocList()
	{
		// Queries YFS_ORDER_PROD_SER_ASSOC on first use.
		if(!ProductServiceAssocListLoaded) {
		    loadProductServiceAssocList();
		}
		return( ProductServiceAssocList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setProductServiceAssocList(List aList)
	{
		ProductServiceAssocList = aList;
		ProductServiceAssocListLoaded = true;
	}
	protected void loadProductServiceAssocList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getProductServiceAssocListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every association of the order.
			ProductServiceAssocList = YFS_Order_Prod_Ser_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ProductServiceAssocList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Prod_Ser_Assoc o = (YFS_Order_Prod_Ser_Assoc) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( ProductServiceAssocList == null )
		{
			ProductServiceAssocList = new ArrayList();
		}
		ProductServiceAssocListLoaded = true;
	}

	protected String getProductServiceAssocListWhereClause()
	{
		// Filters on the association's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_PROD_SER_ASSOC.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for order-line relationships.
     */
    protected boolean OrderLineRelationshipListLoaded = false;
    public boolean isOrderLineRelationshipListLoaded()
    {
        return ( OrderLineRelationshipListLoaded);
    }

    /**
     * The live list that readOrderLineRelationshipsXML edits.
     */
    protected List<YFS_Order_Line_Relationship> OrderLineRelationshipList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderLineRelationshipList = null;

	/**
	 * Overwritten by readOrderLineRelationshipsXML.
	 */
	public void setDeletedOrderLineRelationshipList( List aList ) {
		deletedOrderLineRelationshipList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedOrderLineRelationshipList()
    {
		if(deletedOrderLineRelationshipList == null) {
		    deletedOrderLineRelationshipList = new ArrayList();
		}
		return(deletedOrderLineRelationshipList);
    }

    public void addOrderLineRelationship(YFS_Order_Line_Relationship anObj)
    {
       // Loads stored relationships first.
       getOrderLineRelationshipList().add(anObj);
    }

	public List<YFS_Order_Line_Relationship> getOrderLineRelationshipList()
	{
		// Queries YFS_ORDER_LINE_RELATIONSHIP on first use.
		if(!OrderLineRelationshipListLoaded) {
		    loadOrderLineRelationshipList();
		}
		return( OrderLineRelationshipList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderLineRelationshipList(List aList)
	{
		OrderLineRelationshipList = aList;
		OrderLineRelationshipListLoaded = true;
	}
	protected void loadOrderLineRelationshipList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderLineRelationshipListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every relationship of the order.
			OrderLineRelationshipList = YFS_Order_Line_RelationshipDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineRelationshipList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Relationship o = (YFS_Order_Line_Relationship) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( OrderLineRelationshipList == null )
		{
			OrderLineRelationshipList = new ArrayList();
		}
		OrderLineRelationshipListLoaded = true;
	}

	protected String getOrderLineRelationshipListWhereClause()
	{
		// Filters on the relationship's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_LINE_RELATIONSHIP.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the ship-to record has been looked up, even if none was found.
     */
    boolean personInfoShipToLoaded = false;
    protected YFS_Person_Info personInfoShipTo;

    public boolean isPersonInfoShipToLoaded()
    {
        // Checks for a loaded record without querying.
        return ( personInfoShipToLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoShipTo()
    {
        // The first call looks the record up by ship_To_Key; the result, including null, is
        // cached.
        if( !personInfoShipToLoaded) {
			loadpersonInfoShipTo();
		}
        return( personInfoShipTo);
    }

    public void setPersonInfoShipTo( YFS_Person_Info aValue)
    {
        // Marks the record as loaded; readPersonInfoShipToXML uses this.
        personInfoShipTo = aValue;
        personInfoShipToLoaded = true;
    }

    protected void loadpersonInfoShipTo()
    {
		// A void key gives null without a query, and that null is cached as loaded.
		if( YFCCommon.isVoid( getShip_To_Key())) {
			setPersonInfoShipTo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getShip_To_Key()), "String" ) };
			// Selects one YFS_PERSON_INFO row by its key.
			setPersonInfoShipTo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for order tags.
     */
    protected boolean OrderTagListLoaded = false;
    public boolean isOrderTagListLoaded()
    {
        return ( OrderTagListLoaded);
    }

    protected List<YFS_Order_Tag> OrderTagList = null;
    public void addOrderTag(YFS_Order_Tag anObj)
    {
       // Loads stored tags first.
       getOrderTagList().add(anObj);
    }

	public List<YFS_Order_Tag> getOrderTagList()
	{
		// Queries YFS_ORDER_TAG on first use.
		if(!OrderTagListLoaded) {
		    loadOrderTagList();
		}
		return( OrderTagList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderTagList(List aList)
	{
		OrderTagList = aList;
		OrderTagListLoaded = true;
	}
	protected void loadOrderTagList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderTagListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every tag of the order.
			OrderTagList = YFS_Order_TagDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderTagList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Tag o = (YFS_Order_Tag) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( OrderTagList == null )
		{
			OrderTagList = new ArrayList();
		}
		OrderTagListLoaded = true;
	}

	protected String getOrderTagListWhereClause()
	{
		// Filters on the tag's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_TAG.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for invoices; it can be reset through setOrderInvoiceListLoaded.
     */
    protected boolean OrderInvoiceListLoaded = false;
    public boolean isOrderInvoiceListLoaded()
    {
        return ( OrderInvoiceListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setOrderInvoiceListLoaded( boolean aBool )
    {
        // Setting false makes the next get query again on a stored order, replacing the cached
        // list.
        OrderInvoiceListLoaded = aBool;
    }
    protected List<YFS_Order_Invoice> OrderInvoiceList = null;
	public List<YFS_Order_Invoice> getOrderInvoiceList()
	{
		// Queries YFS_ORDER_INVOICE on first use.
		if(!OrderInvoiceListLoaded) {
		    loadOrderInvoiceList();
		}
		return( OrderInvoiceList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderInvoiceList(List aList)
	{
		OrderInvoiceList = aList;
		OrderInvoiceListLoaded = true;
	}
	protected void loadOrderInvoiceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderInvoiceListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every invoice of the order.
			OrderInvoiceList = YFS_Order_InvoiceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderInvoiceList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Invoice o = (YFS_Order_Invoice) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( OrderInvoiceList == null )
		{
			OrderInvoiceList = new ArrayList();
		}
		OrderInvoiceListLoaded = true;
	}

	protected String getOrderInvoiceListWhereClause()
	{
		// Filters on the invoice's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_INVOICE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for header charges.
     */
    protected boolean HeaderChargeListLoaded = false;
    public boolean isHeaderChargeListLoaded()
    {
        return ( HeaderChargeListLoaded);
    }

    /**
     * Header-charge rows; the getter below returns a raw List.
     */
    protected List<YFS_Header_Charges> HeaderChargeList = null;
    // To keep track of the objects that were deleted
	protected List deletedHeaderChargeList = null;

	/**
	 * Holds charges to delete.
	 */
	public void setDeletedHeaderChargeList( List aList ) {
		deletedHeaderChargeList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedHeaderChargeList()
    {
		if(deletedHeaderChargeList == null) {
		    deletedHeaderChargeList = new ArrayList();
		}
		return(deletedHeaderChargeList);
    }

	public List getHeaderChargeList()
	{
		// Queries YFS_HEADER_CHARGES on first use.
		if(!HeaderChargeListLoaded) {
		    loadHeaderChargeList();
		}
		return( HeaderChargeList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setHeaderChargeList(List aList)
	{
		HeaderChargeList = aList;
		HeaderChargeListLoaded = true;
	}
	protected void loadHeaderChargeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getHeaderChargeListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every header charge of the order.
			HeaderChargeList = YFS_Header_ChargesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = HeaderChargeList.iterator();
			while( i.hasNext())
			{
				YFS_Header_Charges o = (YFS_Header_Charges) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( HeaderChargeList == null )
		{
			HeaderChargeList = new ArrayList();
		}
		HeaderChargeListLoaded = true;
	}

	protected String getHeaderChargeListWhereClause()
	{
		// Filters on the charge's ORDER_HEADER_KEY.
		return(" WHERE YFS_HEADER_CHARGES.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for lines derived from this order.
     */
    protected boolean DerivedOrderLineListLoaded = false;
    protected List<YFS_Order_Line> DerivedOrderLineList = null;
	public List<YFS_Order_Line> getDerivedOrderLineList()
	{
		// Queries the lines of other orders that point at this one.
		if(!DerivedOrderLineListLoaded) {
		    loadDerivedOrderLineList();
		}
		return( DerivedOrderLineList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setDerivedOrderLineList(List aList)
	{
		DerivedOrderLineList = aList;
		DerivedOrderLineListLoaded = true;
	}
	protected void loadDerivedOrderLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getDerivedOrderLineListWhereClause();
			// Binds this order's key to the derived-from column rather than to ORDER_HEADER_KEY.
			Object[] arr = { new YFCAttrType( "DerivedFromOrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// These lines are not linked back, since they belong to other orders.
			DerivedOrderLineList = YFS_Order_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( DerivedOrderLineList == null )
		{
			DerivedOrderLineList = new ArrayList();
		}
		DerivedOrderLineListLoaded = true;
	}

	protected String getDerivedOrderLineListWhereClause()
	{
		// Filters on DERIVED_FROM_ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_LINE.DERIVED_FROM_ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for line charges across the order.
     */
    protected boolean OrderLinesChargeListLoaded = false;
    public boolean isOrderLinesChargeListLoaded()
    {
        return ( OrderLinesChargeListLoaded);
    }

    protected List<YFS_Line_Charges> OrderLinesChargeList = null;
	public List<YFS_Line_Charges> getOrderLinesChargeList()
	{
		if(!OrderLinesChargeListLoaded) {
		    // Queries YFS_LINE_CHARGES on first use.
		    loadOrderLinesChargeList();
		}
		return( OrderLinesChargeList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderLinesChargeList(List aList)
	{
		OrderLinesChargeList = aList;
		OrderLinesChargeListLoaded = true;
	}
	protected void loadOrderLinesChargeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderLinesChargeListWhereClause();
			// The parameter is named OrderHeaderKey but binds to the HEADER_KEY column in the
			// where clause.
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Line charges are not linked back to the order.
			OrderLinesChargeList = YFS_Line_ChargesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderLinesChargeList == null )
		{
			OrderLinesChargeList = new ArrayList();
		}
		OrderLinesChargeListLoaded = true;
	}

	protected String getOrderLinesChargeListWhereClause()
	{
		// Filters on HEADER_KEY, the only header-level column used here.
		return(" WHERE YFS_LINE_CHARGES.HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for tax breakups, kept apart from HeaderTaxBreakupList although the query is the
     * same.
     */
    protected boolean HeaderLineTaxBreakupListLoaded = false;
    public boolean isHeaderLineTaxBreakupListLoaded()
    {
        return ( HeaderLineTaxBreakupListLoaded);
    }

    protected List<YFS_Tax_Breakup> HeaderLineTaxBreakupList = null;
	public List<YFS_Tax_Breakup> getHeaderLineTaxBreakupList()
	{
		if(!HeaderLineTaxBreakupListLoaded) {
		    // Queries YFS_TAX_BREAKUP on first use.
		    loadHeaderLineTaxBreakupList();
		}
		return( HeaderLineTaxBreakupList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setHeaderLineTaxBreakupList(List aList)
	{
		HeaderLineTaxBreakupList = aList;
		HeaderLineTaxBreakupListLoaded = true;
	}
	protected void loadHeaderLineTaxBreakupList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getHeaderLineTaxBreakupListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Same query as loadHeaderTaxBreakupList, cached separately.
			HeaderLineTaxBreakupList = YFS_Tax_BreakupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = HeaderLineTaxBreakupList.iterator();
			while( i.hasNext())
			{
				YFS_Tax_Breakup o = (YFS_Tax_Breakup) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( HeaderLineTaxBreakupList == null )
		{
			HeaderLineTaxBreakupList = new ArrayList();
		}
		HeaderLineTaxBreakupListLoaded = true;
	}

	protected String getHeaderLineTaxBreakupListWhereClause()
	{
		// Identical in text to getHeaderTaxBreakupListWhereClause.
		return(" WHERE YFS_TAX_BREAKUP.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for charge transactions, resettable through
     * setChargeTransactionDetailListLoaded.
     */
    protected boolean ChargeTransactionDetailListLoaded = false;
    public boolean isChargeTransactionDetailListLoaded()
    {
        return ( ChargeTransactionDetailListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setChargeTransactionDetailListLoaded( boolean aBool )
    {
        // Setting false makes a stored order re-query on the next get and drop the cached list.
        ChargeTransactionDetailListLoaded = aBool;
    }
    /**
     * Charge transactions, written by getChargeTransactionDetailsXML and by the
     * ChargeTransactionDetailList tag.
     */
    protected List<YFS_Charge_Transaction> ChargeTransactionDetailList = null;
    // To keep track of the objects that were deleted
	protected List deletedChargeTransactionDetailList = null;

	/**
	 * Holds transactions to delete.
	 */
	public void setDeletedChargeTransactionDetailList( List aList ) {
		deletedChargeTransactionDetailList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedChargeTransactionDetailList()
    {
		if(deletedChargeTransactionDetailList == null) {
		    deletedChargeTransactionDetailList = new ArrayList();
		}
		return(deletedChargeTransactionDetailList);
    }

    public void addChargeTransactionDetail(YFS_Charge_Transaction anObj)
    {
       // Loads stored transactions first.
       getChargeTransactionDetailList().add(anObj);
    }

	public List<YFS_Charge_Transaction> getChargeTransactionDetailList()
	{
		// Queries YFS_CHARGE_TRANSACTION on first use.
		if(!ChargeTransactionDetailListLoaded) {
		    loadChargeTransactionDetailList();
		}
		return( ChargeTransactionDetailList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setChargeTransactionDetailList(List aList)
	{
		ChargeTransactionDetailList = aList;
		ChargeTransactionDetailListLoaded = true;
	}
	protected void loadChargeTransactionDetailList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChargeTransactionDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every charge transaction of the order.
			ChargeTransactionDetailList = YFS_Charge_TransactionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChargeTransactionDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Charge_Transaction o = (YFS_Charge_Transaction) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( ChargeTransactionDetailList == null )
		{
			ChargeTransactionDetailList = new ArrayList();
		}
		ChargeTransactionDetailListLoaded = true;
	}

	protected String getChargeTransactionDetailListWhereClause()
	{
		// Filters on the transaction's ORDER_HEADER_KEY.
		return(" WHERE YFS_CHARGE_TRANSACTION.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the opportunity has been looked up, even if none was found.
     */
    boolean opportunityLoaded = false;
    protected YFS_Opportunity opportunity;

    public boolean isOpportunityLoaded()
    {
        // Checks without querying.
        return ( opportunityLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Opportunity
     */
    public  YFS_Opportunity getOpportunity()
    {
        // The first call looks the opportunity up by opportunity_Key and caches the result.
        if( !opportunityLoaded) {
			loadopportunity();
		}
        return( opportunity);
    }

    public void setOpportunity( YFS_Opportunity aValue)
    {
        // Marks the opportunity as loaded, so no lookup follows.
        opportunity = aValue;
        opportunityLoaded = true;
    }

    protected void loadopportunity()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getOpportunity_Key())) {
			setOpportunity( null );
		}
        else {
			String whereClause = " WHERE (YFS_OPPORTUNITY.OPPORTUNITY_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OpportunityKey", YFCEntityDBHome.fixDBStringForPS(getOpportunity_Key()), "String" ) };
			// Selects one YFS_OPPORTUNITY row by key.
			setOpportunity((YFS_Opportunity)YFS_OpportunityDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for releases.
     */
    protected boolean OrderReleaseListLoaded = false;
    public boolean isOrderReleaseListLoaded()
    {
        return ( OrderReleaseListLoaded);
    }

    protected List<YFS_Order_Release> OrderReleaseList = null;
	public List<YFS_Order_Release> getOrderReleaseList()
	{
		if(!OrderReleaseListLoaded) {
		    // Queries YFS_ORDER_RELEASE on first use.
		    loadOrderReleaseList();
		}
		return( OrderReleaseList );
	}

	public void setOrderReleaseList(List aList)
	{
		OrderReleaseList = aList;
		OrderReleaseListLoaded = true;
	}
	protected void loadOrderReleaseList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderReleaseListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every release of the order.
			OrderReleaseList = YFS_Order_ReleaseDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderReleaseList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Release o = (YFS_Order_Release) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( OrderReleaseList == null )
		{
			OrderReleaseList = new ArrayList();
		}
		OrderReleaseListLoaded = true;
	}

	protected String getOrderReleaseListWhereClause()
	{
		// Filters on the release's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_RELEASE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the seller has been looked up.
     */
    boolean sellerOrganizationLoaded = false;
    protected YFS_Organization sellerOrganization;

    public boolean isSellerOrganizationLoaded()
    {
        // Checks without querying.
        return ( sellerOrganizationLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getSellerOrganization()
    {
        // Looked up by seller_Organization_Key, not by the seller code.
        if( !sellerOrganizationLoaded) {
			loadsellerOrganization();
		}
        return( sellerOrganization);
    }

    public void setSellerOrganization( YFS_Organization aValue)
    {
        // Marks the seller as loaded.
        sellerOrganization = aValue;
        sellerOrganizationLoaded = true;
    }

    protected void loadsellerOrganization()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getSeller_Organization_Key())) {
			setSellerOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getSeller_Organization_Key()), "String" ) };
			// Selects one YFS_ORGANIZATION row by key.
			setSellerOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for audits.
     */
    protected boolean OrderAuditListLoaded = false;
    public boolean isOrderAuditListLoaded()
    {
        return ( OrderAuditListLoaded);
    }

    /**
     * The live audit list that readOrderAuditsXML edits.
     */
    protected List<YFS_Order_Audit> OrderAuditList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderAuditList = null;

	/**
	 * Overwritten by readOrderAuditsXML.
	 */
	public void setDeletedOrderAuditList( List aList ) {
		deletedOrderAuditList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedOrderAuditList()
    {
		if(deletedOrderAuditList == null) {
		    deletedOrderAuditList = new ArrayList();
		}
		return(deletedOrderAuditList);
    }

	public List<YFS_Order_Audit> getOrderAuditList()
	{
		// Queries YFS_ORDER_AUDIT on first use.
		if(!OrderAuditListLoaded) {
		    loadOrderAuditList();
		}
		return( OrderAuditList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setOrderAuditList(List aList)
	{
		OrderAuditList = aList;
		OrderAuditListLoaded = true;
	}
	protected void loadOrderAuditList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderAuditListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every audit of the order.
			OrderAuditList = YFS_Order_AuditDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderAuditList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Audit o = (YFS_Order_Audit) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( OrderAuditList == null )
		{
			OrderAuditList = new ArrayList();
		}
		OrderAuditListLoaded = true;
	}

	protected String getOrderAuditListWhereClause()
	{
		// Filters on the audit's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_AUDIT.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the bill-to record has been looked up.
     */
    boolean personInfoBillToLoaded = false;
    protected YFS_Person_Info personInfoBillTo;

    public boolean isPersonInfoBillToLoaded()
    {
        // Checks without querying.
        return ( personInfoBillToLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoBillTo()
    {
        // Looked up by bill_To_Key and cached, including null.
        if( !personInfoBillToLoaded) {
			loadpersonInfoBillTo();
		}
        return( personInfoBillTo);
    }

    public void setPersonInfoBillTo( YFS_Person_Info aValue)
    {
        // Marks the record as loaded.
        personInfoBillTo = aValue;
        personInfoBillToLoaded = true;
    }

    protected void loadpersonInfoBillTo()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getBill_To_Key())) {
			setPersonInfoBillTo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getBill_To_Key()), "String" ) };
			// Selects one YFS_PERSON_INFO row by key.
			setPersonInfoBillTo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Merges a PersonInfoBillTo child into the bill-to record and gives retVal the earlier state
     * of that record.
     */
    protected void readPersonInfoBillToXML(YFCElement element, YFS_Order_HeaderBase retVal) {
        YFCElement PersonInfoBillToElement = element.getChildElement("PersonInfoBillTo");
        // Without the child element, both the record and retVal are left as they were.
        if (PersonInfoBillToElement != null) {
            // May query by bill_To_Key first on a stored order.
            YFS_Person_Info personInfo = getPersonInfoBillTo();
            YFS_Person_Info newPersonInfo = null;
            if (personInfo == null) {
                // With no existing record, a new one is created and read; retVal's bill-to is not
                // touched in that case.
                newPersonInfo = YFS_Person_Info.newInstance(getDBContext());
                newPersonInfo.readXML(PersonInfoBillToElement);
            } else {
                // The existing record is read in place; temp, the result of its readXML, is given
                // to the snapshot.
                YFS_Person_Info temp = personInfo.readXML(PersonInfoBillToElement);
                newPersonInfo = personInfo;
                // The package field is set directly so that the snapshot does not run its own
                // lookup later.
                retVal.personInfoBillToLoaded = true;
                retVal.personInfoBillTo = temp;
            }
            // Marks this order's record as loaded; in the else branch it is the same object as
            // before.
            setPersonInfoBillTo(newPersonInfo);
        }
    }

    /**
     * Same merge as readPersonInfoBillToXML, for the PersonInfoShipTo child and ship_To_Key.
     */
    protected void readPersonInfoShipToXML(YFCElement element, YFS_Order_HeaderBase retVal) {
        YFCElement PersonInfoShipToElement = element.getChildElement("PersonInfoShipTo");
        if (PersonInfoShipToElement != null) {
            // May query by ship_To_Key first.
            YFS_Person_Info personInfo = getPersonInfoShipTo();
            YFS_Person_Info newPersonInfo = null;
            if (personInfo == null) {
                // New record path; the snapshot keeps whatever ship-to state it was cloned with.
                newPersonInfo = YFS_Person_Info.newInstance(getDBContext());
                newPersonInfo.readXML(PersonInfoShipToElement);
            } else {
                // The existing record is read in place, and its readXML result goes to the
                // snapshot.
                YFS_Person_Info temp = personInfo.readXML(PersonInfoShipToElement);
                newPersonInfo = personInfo;
                retVal.personInfoShipToLoaded = true;
                retVal.personInfoShipTo = temp;
            }
            // Caches the record as loaded on this order.
            setPersonInfoShipTo(newPersonInfo);
        }
    }

    /**
     * Set once the mark-for record has been looked up.
     */
    boolean personInfoMarkForLoaded = false;
    protected YFS_Person_Info personInfoMarkFor;

    public boolean isPersonInfoMarkForLoaded()
    {
        // Checks without querying.
        return ( personInfoMarkForLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoMarkFor()
    {
        // Looked up by mark_For_Key and cached.
        if( !personInfoMarkForLoaded) {
			loadpersonInfoMarkFor();
		}
        return( personInfoMarkFor);
    }

    public void setPersonInfoMarkFor( YFS_Person_Info aValue)
    {
        // Marks the record as loaded.
        personInfoMarkFor = aValue;
        personInfoMarkForLoaded = true;
    }

    protected void loadpersonInfoMarkFor()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getMark_For_Key())) {
			setPersonInfoMarkFor( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getMark_For_Key()), "String" ) };
			// Selects one YFS_PERSON_INFO row by key.
			setPersonInfoMarkFor((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Set once the contact record has been looked up.
     */
    boolean personInfoContactLoaded = false;
    protected YFS_Person_Info personInfoContact;

    public boolean isPersonInfoContactLoaded()
    {
        // Checks without querying.
        return ( personInfoContactLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoContact()
    {
        // Looked up by contact_Key and cached.
        if( !personInfoContactLoaded) {
			loadpersonInfoContact();
		}
        return( personInfoContact);
    }

    public void setPersonInfoContact( YFS_Person_Info aValue)
    {
        // Marks the record as loaded.
        personInfoContact = aValue;
        personInfoContactLoaded = true;
    }

    protected void loadpersonInfoContact()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getContact_Key())) {
			setPersonInfoContact( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getContact_Key()), "String" ) };
			// Selects one YFS_PERSON_INFO row by key.
			setPersonInfoContact((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for PromotionList; AllPromotionList has its own flag.
     */
    protected boolean PromotionListLoaded = false;
    public boolean isPromotionListLoaded()
    {
        return ( PromotionListLoaded);
    }

    /**
     * The live promotion list that readPromotionsXML edits.
     */
    protected List<YFS_Promotion> PromotionList = null;
    // To keep track of the objects that were deleted
	protected List deletedPromotionList = null;

	/**
	 * Overwritten by readPromotionsXML.
	 */
	public void setDeletedPromotionList( List aList ) {
		deletedPromotionList = aList;
	}

    /**
     * The only deletion getter with a typed return; it still never returns null.
     */
    public List<YFS_Promotion> getDeletedPromotionList()
    {
		if(deletedPromotionList == null) {
		    deletedPromotionList = new ArrayList();
		}
		return(deletedPromotionList);
    }

    public void addPromotion(YFS_Promotion anObj)
    {
       // Loads stored promotions first.
       getPromotionList().add(anObj);
    }

	public List<YFS_Promotion> getPromotionList()
	{
		// Queries YFS_PROMOTION on first use.
		if(!PromotionListLoaded) {
		    loadPromotionList();
		}
		return( PromotionList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setPromotionList(List aList)
	{
		PromotionList = aList;
		PromotionListLoaded = true;
	}
	protected void loadPromotionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPromotionListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Same query as loadAllPromotionList, cached separately.
			PromotionList = YFS_PromotionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PromotionList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion o = (YFS_Promotion) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( PromotionList == null )
		{
			PromotionList = new ArrayList();
		}
		PromotionListLoaded = true;
	}

	protected String getPromotionListWhereClause()
	{
		// Filters on the promotion's ORDER_HEADER_KEY.
		return(" WHERE YFS_PROMOTION.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for instructions.
     */
    protected boolean OrderInstructionListLoaded = false;
    public boolean isOrderInstructionListLoaded()
    {
        return ( OrderInstructionListLoaded);
    }

    protected List<YFS_Instruction_Detail> OrderInstructionList = null;
	public List<YFS_Instruction_Detail> getOrderInstructionList()
	{
		if(!OrderInstructionListLoaded) {
		    // Queries YFS_INSTRUCTION_DETAIL on first use.
		    loadOrderInstructionList();
		}
		return( OrderInstructionList );
	}

	public void setOrderInstructionList(List aList)
	{
		OrderInstructionList = aList;
		OrderInstructionListLoaded = true;
	}
	protected void loadOrderInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderInstructionListWhereClause();
			// Binds this order's key to REFERENCE_KEY and the fixed table name to TABLE_NAME, in
			// placeholder order.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_HEADER", "String" ) };
			// Instructions are not linked back to the order.
			OrderInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderInstructionList == null )
		{
			OrderInstructionList = new ArrayList();
		}
		OrderInstructionListLoaded = true;
	}

	protected String getOrderInstructionListWhereClause()
	{
		// Two placeholders, so the array above must keep its two elements in this order.
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

    /**
     * Loaded flag for notes.
     */
    protected boolean NoteListLoaded = false;
    public boolean isNoteListLoaded()
    {
        return ( NoteListLoaded);
    }

    /**
     * Note rows keyed by table key and table name.
     */
    protected List<YFS_Notes> NoteList = null;
    // To keep track of the objects that were deleted
	protected List deletedNoteList = null;

	/**
	 * Holds notes to delete.
	 */
	public void setDeletedNoteList( List aList ) {
		deletedNoteList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedNoteList()
    {
		if(deletedNoteList == null) {
		    deletedNoteList = new ArrayList();
		}
		return(deletedNoteList);
    }

	public List<YFS_Notes> getNoteList()
	{
		// Queries YFS_NOTES on first use.
		if(!NoteListLoaded) {
		    loadNoteList();
		}
		return( NoteList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setNoteList(List aList)
	{
		NoteList = aList;
		NoteListLoaded = true;
	}
	protected void loadNoteList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getNoteListWhereClause();
			// Binds this order's key as TABLE_KEY and YFS_ORDER_HEADER as TABLE_NAME, so notes of
			// other tables are excluded.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_HEADER", "String" ) };
			// Notes are not linked back.
			NoteList = YFS_NotesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( NoteList == null )
		{
			NoteList = new ArrayList();
		}
		NoteListLoaded = true;
	}

	protected String getNoteListWhereClause()
	{
		// Two placeholders matching the two parameters.
		return(" WHERE YFS_NOTES.TABLE_KEY=  ? AND YFS_NOTES.TABLE_NAME=  ? ");
	}

    /**
     * Loaded flag for additional addresses.
     */
    protected boolean OrderAdditionalAddressListLoaded = false;
    public boolean isOrderAdditionalAddressListLoaded()
    {
        return ( OrderAdditionalAddressListLoaded);
    }

    protected List<YFS_Entity_Address> OrderAdditionalAddressList = null;
	public List<YFS_Entity_Address> getOrderAdditionalAddressList()
	{
		if(!OrderAdditionalAddressListLoaded) {
		    // Queries YFS_ENTITY_ADDRESS on first use.
		    loadOrderAdditionalAddressList();
		}
		return( OrderAdditionalAddressList );
	}

	public void setOrderAdditionalAddressList(List aList)
	{
		OrderAdditionalAddressList = aList;
		OrderAdditionalAddressListLoaded = true;
	}
	protected void loadOrderAdditionalAddressList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderAdditionalAddressListWhereClause();
			// Only ENTITY_KEY is bound; unlike notes, no table name is part of the filter.
			Object[] arr = { new YFCAttrType( "EntityKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Addresses are not linked back.
			OrderAdditionalAddressList = YFS_Entity_AddressDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderAdditionalAddressList == null )
		{
			OrderAdditionalAddressList = new ArrayList();
		}
		OrderAdditionalAddressListLoaded = true;
	}

	protected String getOrderAdditionalAddressListWhereClause()
	{
		// A single placeholder, the entity key.
		return(" WHERE YFS_ENTITY_ADDRESS.ENTITY_KEY=  ? ");
	}

    /**
     * Loaded flag for references.
     */
    protected boolean OrderReferenceListLoaded = false;
    public boolean isOrderReferenceListLoaded()
    {
        return ( OrderReferenceListLoaded);
    }

    protected List<YFS_Reference_Table> OrderReferenceList = null;
	public List<YFS_Reference_Table> getOrderReferenceList()
	{
		if(!OrderReferenceListLoaded) {
		    // Queries YFS_REFERENCE_TABLE on first use.
		    loadOrderReferenceList();
		}
		return( OrderReferenceList );
	}

	public void setOrderReferenceList(List aList)
	{
		OrderReferenceList = aList;
		OrderReferenceListLoaded = true;
	}
	protected void loadOrderReferenceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderReferenceListWhereClause();
			// Binds the key and the fixed table name in placeholder order.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_HEADER", "String" ) };
			// References are not linked back.
			OrderReferenceList = YFS_Reference_TableDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderReferenceList == null )
		{
			OrderReferenceList = new ArrayList();
		}
		OrderReferenceListLoaded = true;
	}

	protected String getOrderReferenceListWhereClause()
	{
		// Two placeholders matching the array.
		return(" WHERE YFS_REFERENCE_TABLE.TABLE_KEY=  ? AND YFS_REFERENCE_TABLE.TABLE_NAME=  ? ");
	}

    /**
     * Loaded flag for AwardList; AllAwardList has its own flag.
     */
    protected boolean AwardListLoaded = false;
    public boolean isAwardListLoaded()
    {
        return ( AwardListLoaded);
    }

    /**
     * The live award list that readAwardsXML edits.
     */
    protected List<YFS_Promotion_Award> AwardList = null;
    // To keep track of the objects that were deleted
	protected List deletedAwardList = null;

	/**
	 * Overwritten by readAwardsXML.
	 */
	public void setDeletedAwardList( List aList ) {
		deletedAwardList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedAwardList()
    {
		if(deletedAwardList == null) {
		    deletedAwardList = new ArrayList();
		}
		return(deletedAwardList);
    }

    public void addAward(YFS_Promotion_Award anObj)
    {
       // Loads stored awards first.
       getAwardList().add(anObj);
    }

	public List<YFS_Promotion_Award> getAwardList()
	{
		// Queries YFS_PROMOTION_AWARD on first use.
		if(!AwardListLoaded) {
		    loadAwardList();
		}
		return( AwardList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setAwardList(List aList)
	{
		AwardList = aList;
		AwardListLoaded = true;
	}
	protected void loadAwardList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAwardListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Same query as loadAllAwardList, cached separately.
			AwardList = YFS_Promotion_AwardDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AwardList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award o = (YFS_Promotion_Award) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( AwardList == null )
		{
			AwardList = new ArrayList();
		}
		AwardListLoaded = true;
	}

	protected String getAwardListWhereClause()
	{
		// Filters on the award's ORDER_HEADER_KEY.
		return(" WHERE YFS_PROMOTION_AWARD.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for special service references.
     */
    protected boolean Special_Service_RefListLoaded = false;
    public boolean isSpecial_Service_RefListLoaded()
    {
        return ( Special_Service_RefListLoaded);
    }

    protected List<YFS_Special_Service_Ref> Special_Service_RefList = null;
    public void addSpecial_Service_Ref(YFS_Special_Service_Ref anObj)
    {
       // Loads stored references first.
       getSpecial_Service_RefList().add(anObj);
    }

	public List<YFS_Special_Service_Ref> getSpecial_Service_RefList()
	{
		// Queries YFS_SPECIAL_SERVICE_REF on first use.
		if(!Special_Service_RefListLoaded) {
		    loadSpecial_Service_RefList();
		}
		return( Special_Service_RefList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setSpecial_Service_RefList(List aList)
	{
		Special_Service_RefList = aList;
		Special_Service_RefListLoaded = true;
	}
	protected void loadSpecial_Service_RefList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getSpecial_Service_RefListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every special service reference of the order.
			Special_Service_RefList = YFS_Special_Service_RefDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Special_Service_RefList.iterator();
			while( i.hasNext())
			{
				YFS_Special_Service_Ref o = (YFS_Special_Service_Ref) i.next();
				// Linked back through setOrder_Header, the underscore form this entity uses.
				o.setOrder_Header((YFS_Order_Header)this);
			}
		}
		if( Special_Service_RefList == null )
		{
			Special_Service_RefList = new ArrayList();
		}
		Special_Service_RefListLoaded = true;
	}

	protected String getSpecial_Service_RefListWhereClause()
	{
		// Filters on the reference's ORDER_HEADER_KEY.
		return(" WHERE YFS_SPECIAL_SERVICE_REF.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for overrides.
     */
    protected boolean OrderOverrideListLoaded = false;
    public boolean isOrderOverrideListLoaded()
    {
        return ( OrderOverrideListLoaded);
    }

    protected List<YFS_Order_Override> OrderOverrideList = null;
	public List<YFS_Order_Override> getOrderOverrideList()
	{
		if(!OrderOverrideListLoaded) {
		    // Queries YFS_ORDER_OVERRIDE on first use.
		    loadOrderOverrideList();
		}
		return( OrderOverrideList );
	}

	public void setOrderOverrideList(List aList)
	{
		OrderOverrideList = aList;
		OrderOverrideListLoaded = true;
	}
	protected void loadOrderOverrideList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderOverrideListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every override of the order.
			OrderOverrideList = YFS_Order_OverrideDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderOverrideList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Override o = (YFS_Order_Override) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( OrderOverrideList == null )
		{
			OrderOverrideList = new ArrayList();
		}
		OrderOverrideListLoaded = true;
	}

	protected String getOrderOverrideListWhereClause()
	{
		// Filters on the override's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_OVERRIDE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for OrderApprovalList, separate from CurrentOrderApprovalList.
     */
    protected boolean OrderApprovalListLoaded = false;
    protected List<YFS_Order_Approval> OrderApprovalList = null;
	public List<YFS_Order_Approval> getOrderApprovalList()
	{
		if(!OrderApprovalListLoaded) {
		    // Queries YFS_ORDER_APPROVAL on first use, even if CurrentOrderApprovalList already
		    // holds the same rows.
		    loadOrderApprovalList();
		}
		return( OrderApprovalList );
	}

	public void setOrderApprovalList(List aList)
	{
		OrderApprovalList = aList;
		OrderApprovalListLoaded = true;
	}
	protected void loadOrderApprovalList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderApprovalListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every approval of the order.
			OrderApprovalList = YFS_Order_ApprovalDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderApprovalList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Approval o = (YFS_Order_Approval) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( OrderApprovalList == null )
		{
			OrderApprovalList = new ArrayList();
		}
		OrderApprovalListLoaded = true;
	}

	protected String getOrderApprovalListWhereClause()
	{
		// Filters on the approval's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_APPROVAL.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for charge distributions.
     */
    protected boolean ChargeTranDistributionListLoaded = false;
    protected List<YFS_Charge_Tran_Dist> ChargeTranDistributionList = null;
    public void addChargeTranDistribution(YFS_Charge_Tran_Dist anObj)
    {
       // Loads stored distributions first.
       getChargeTranDistributionList().add(anObj);
    }

	public List<YFS_Charge_Tran_Dist> getChargeTranDistributionList()
	{
		// Queries YFS_CHARGE_TRAN_DIST on first use.
		if(!ChargeTranDistributionListLoaded) {
		    loadChargeTranDistributionList();
		}
		return( ChargeTranDistributionList );
	}

	public void setChargeTranDistributionList(List aList)
	{
		ChargeTranDistributionList = aList;
		ChargeTranDistributionListLoaded = true;
	}
	protected void loadChargeTranDistributionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChargeTranDistributionListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Distributions are not linked back to the order.
			ChargeTranDistributionList = YFS_Charge_Tran_DistDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ChargeTranDistributionList == null )
		{
			ChargeTranDistributionList = new ArrayList();
		}
		ChargeTranDistributionListLoaded = true;
	}

	protected String getChargeTranDistributionListWhereClause()
	{
		// Filters on the distribution's ORDER_HEADER_KEY.
		return(" WHERE YFS_CHARGE_TRAN_DIST.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for HeaderTaxBreakupList, the tax list that keeps a deletion list.
     */
    protected boolean HeaderTaxBreakupListLoaded = false;
    public boolean isHeaderTaxBreakupListLoaded()
    {
        return ( HeaderTaxBreakupListLoaded);
    }

    /**
     * Tax breakups, cached separately from HeaderLineTaxBreakupList.
     */
    protected List<YFS_Tax_Breakup> HeaderTaxBreakupList = null;
    // To keep track of the objects that were deleted
	protected List deletedHeaderTaxBreakupList = null;

	/**
	 * Holds breakups to delete.
	 */
	public void setDeletedHeaderTaxBreakupList( List aList ) {
		deletedHeaderTaxBreakupList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedHeaderTaxBreakupList()
    {
		if(deletedHeaderTaxBreakupList == null) {
		    deletedHeaderTaxBreakupList = new ArrayList();
		}
		return(deletedHeaderTaxBreakupList);
    }

	public List<YFS_Tax_Breakup> getHeaderTaxBreakupList()
	{
		// Queries YFS_TAX_BREAKUP on first use.
		if(!HeaderTaxBreakupListLoaded) {
		    loadHeaderTaxBreakupList();
		}
		return( HeaderTaxBreakupList );
	}

	public void setHeaderTaxBreakupList(List aList)
	{
		HeaderTaxBreakupList = aList;
		HeaderTaxBreakupListLoaded = true;
	}
	protected void loadHeaderTaxBreakupList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getHeaderTaxBreakupListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Same query as the header-line variant.
			HeaderTaxBreakupList = YFS_Tax_BreakupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = HeaderTaxBreakupList.iterator();
			while( i.hasNext())
			{
				YFS_Tax_Breakup o = (YFS_Tax_Breakup) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( HeaderTaxBreakupList == null )
		{
			HeaderTaxBreakupList = new ArrayList();
		}
		HeaderTaxBreakupListLoaded = true;
	}

	protected String getHeaderTaxBreakupListWhereClause()
	{
		// Filters on the breakup's ORDER_HEADER_KEY.
		return(" WHERE YFS_TAX_BREAKUP.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the buyer has been looked up.
     */
    boolean buyerOrganizationLoaded = false;
    protected YFS_Organization buyerOrganization;

    public boolean isBuyerOrganizationLoaded()
    {
        // Checks without querying.
        return ( buyerOrganizationLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getBuyerOrganization()
    {
        // Looked up by buyer_Organization_Key and cached.
        if( !buyerOrganizationLoaded) {
			loadbuyerOrganization();
		}
        return( buyerOrganization);
    }

    public void setBuyerOrganization( YFS_Organization aValue)
    {
        // Marks the buyer as loaded.
        buyerOrganization = aValue;
        buyerOrganizationLoaded = true;
    }

    protected void loadbuyerOrganization()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getBuyer_Organization_Key())) {
			setBuyerOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getBuyer_Organization_Key()), "String" ) };
			// Selects one YFS_ORGANIZATION row by key.
			setBuyerOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Set once the sold-to record has been looked up.
     */
    boolean personInfoSoldToLoaded = false;
    protected YFS_Person_Info personInfoSoldTo;

    public boolean isPersonInfoSoldToLoaded()
    {
        // Checks without querying.
        return ( personInfoSoldToLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoSoldTo()
    {
        // Looked up by sold_To_Key and cached.
        if( !personInfoSoldToLoaded) {
			loadpersonInfoSoldTo();
		}
        return( personInfoSoldTo);
    }

    public void setPersonInfoSoldTo( YFS_Person_Info aValue)
    {
        // Marks the record as loaded.
        personInfoSoldTo = aValue;
        personInfoSoldToLoaded = true;
    }

    protected void loadpersonInfoSoldTo()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getSold_To_Key())) {
			setPersonInfoSoldTo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getSold_To_Key()), "String" ) };
			// Selects one YFS_PERSON_INFO row by key.
			setPersonInfoSoldTo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Set once the enterprise organization has been looked up.
     */
    boolean enterpriseOrganizationLoaded = false;
    protected YFS_Organization enterpriseOrganization;

    public boolean isEnterpriseOrganizationLoaded()
    {
        // Checks without querying.
        return ( enterpriseOrganizationLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getEnterpriseOrganization()
    {
        // Looked up in YFS_ORGANIZATION by enterprise_Key; getEnterprise reads YFS_ENTERPRISE with
        // the same key.
        if( !enterpriseOrganizationLoaded) {
			loadenterpriseOrganization();
		}
        return( enterpriseOrganization);
    }

    public void setEnterpriseOrganization( YFS_Organization aValue)
    {
        // Marks the organization as loaded.
        enterpriseOrganization = aValue;
        enterpriseOrganizationLoaded = true;
    }

    protected void loadenterpriseOrganization()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getEnterprise_Key())) {
			setEnterpriseOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getEnterprise_Key()), "String" ) };
			// Selects the organization whose ORGANIZATION_KEY equals the enterprise key.
			setEnterpriseOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for charge transaction requests; there is no isLoaded accessor for it.
     */
    protected boolean ChargeTransactionRequestListLoaded = false;
    /**
     * This method is used when new items are inserted to this collection
     */
    public void setChargeTransactionRequestListLoaded( boolean aBool )
    {
        // Setting false makes a stored order re-query on the next get.
        ChargeTransactionRequestListLoaded = aBool;
    }
    /**
     * Requests written by getChargeTransactionRequestListXML.
     */
    protected List<YFS_Charge_Transaction_Request> ChargeTransactionRequestList = null;
	public List<YFS_Charge_Transaction_Request> getChargeTransactionRequestList()
	{
		// Queries YFS_CHARGE_TRANSACTION_REQUEST on first use.
		if(!ChargeTransactionRequestListLoaded) {
		    loadChargeTransactionRequestList();
		}
		return( ChargeTransactionRequestList );
	}

	/**
	 * Marks the list as loaded.
	 */
	public void setChargeTransactionRequestList(List aList)
	{
		ChargeTransactionRequestList = aList;
		ChargeTransactionRequestListLoaded = true;
	}
	protected void loadChargeTransactionRequestList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChargeTransactionRequestListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every request of the order.
			ChargeTransactionRequestList = YFS_Charge_Transaction_RequestDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChargeTransactionRequestList.iterator();
			while( i.hasNext())
			{
				YFS_Charge_Transaction_Request o = (YFS_Charge_Transaction_Request) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( ChargeTransactionRequestList == null )
		{
			ChargeTransactionRequestList = new ArrayList();
		}
		ChargeTransactionRequestListLoaded = true;
	}

	protected String getChargeTransactionRequestListWhereClause()
	{
		// Filters on the request's ORDER_HEADER_KEY.
		return(" WHERE YFS_CHARGE_TRANSACTION_REQUEST.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for AllPromotionList.
     */
    protected boolean AllPromotionListLoaded = false;
    protected List<YFS_Promotion> AllPromotionList = null;
	public List<YFS_Promotion> getAllPromotionList()
	{
		// Runs its own query rather than sharing PromotionList.
		if(!AllPromotionListLoaded) {
		    loadAllPromotionList();
		}
		return( AllPromotionList );
	}

	public void setAllPromotionList(List aList)
	{
		AllPromotionList = aList;
		AllPromotionListLoaded = true;
	}
	protected void loadAllPromotionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAllPromotionListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Same table and filter as loadPromotionList.
			AllPromotionList = YFS_PromotionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AllPromotionList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion o = (YFS_Promotion) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( AllPromotionList == null )
		{
			AllPromotionList = new ArrayList();
		}
		AllPromotionListLoaded = true;
	}

	protected String getAllPromotionListWhereClause()
	{
		// Identical in text to getPromotionListWhereClause.
		return(" WHERE YFS_PROMOTION.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for search conditions.
     */
    protected boolean OrderSearchConditionListLoaded = false;
    public boolean isOrderSearchConditionListLoaded()
    {
        return ( OrderSearchConditionListLoaded);
    }

    /**
     * Search condition rows.
     */
    protected List<YFS_Order_Search_Condition> OrderSearchConditionList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderSearchConditionList = null;

	/**
	 * Holds conditions to delete.
	 */
	public void setDeletedOrderSearchConditionList( List aList ) {
		deletedOrderSearchConditionList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedOrderSearchConditionList()
    {
		if(deletedOrderSearchConditionList == null) {
		    deletedOrderSearchConditionList = new ArrayList();
		}
		return(deletedOrderSearchConditionList);
    }

	public List<YFS_Order_Search_Condition> getOrderSearchConditionList()
	{
		// Queries YFS_ORDER_SEARCH_CONDITION on first use.
		if(!OrderSearchConditionListLoaded) {
		    loadOrderSearchConditionList();
		}
		return( OrderSearchConditionList );
	}

	public void setOrderSearchConditionList(List aList)
	{
		OrderSearchConditionList = aList;
		OrderSearchConditionListLoaded = true;
	}
	protected void loadOrderSearchConditionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderSearchConditionListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Conditions are not linked back to the order.
			OrderSearchConditionList = YFS_Order_Search_ConditionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderSearchConditionList == null )
		{
			OrderSearchConditionList = new ArrayList();
		}
		OrderSearchConditionListLoaded = true;
	}

	protected String getOrderSearchConditionListWhereClause()
	{
		// Filters on the condition's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_SEARCH_CONDITION.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for AllAwardList.
     */
    protected boolean AllAwardListLoaded = false;
    protected List<YFS_Promotion_Award> AllAwardList = null;
    public void addAllAward(YFS_Promotion_Award anObj)
    {
       // Loads stored awards into this separate cache first.
       getAllAwardList().add(anObj);
    }

	public List<YFS_Promotion_Award> getAllAwardList()
	{
		// Runs its own query rather than sharing AwardList.
		if(!AllAwardListLoaded) {
		    loadAllAwardList();
		}
		return( AllAwardList );
	}

	public void setAllAwardList(List aList)
	{
		AllAwardList = aList;
		AllAwardListLoaded = true;
	}
	protected void loadAllAwardList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAllAwardListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Same query as loadAwardList.
			AllAwardList = YFS_Promotion_AwardDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AllAwardList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award o = (YFS_Promotion_Award) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( AllAwardList == null )
		{
			AllAwardList = new ArrayList();
		}
		AllAwardListLoaded = true;
	}

	protected String getAllAwardListWhereClause()
	{
		// Identical in text to getAwardListWhereClause.
		return(" WHERE YFS_PROMOTION_AWARD.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for this separate line cache.
     */
    protected boolean ModifiedLinePotentiallyAbsentFromPricingResultsListLoaded = false;
    protected List<YFS_Order_Line> ModifiedLinePotentiallyAbsentFromPricingResultsList = null;
    public void addModifiedLinePotentiallyAbsentFromPricingResults(YFS_Order_Line anObj)
    {
       // On a stored order, loads all the order's lines into this list before adding.
       getModifiedLinePotentiallyAbsentFromPricingResultsList().add(anObj);
    }

	public List<YFS_Order_Line> getModifiedLinePotentiallyAbsentFromPricingResultsList()
	{
		// Queries YFS_ORDER_LINE independently of OrderLineList.
		if(!ModifiedLinePotentiallyAbsentFromPricingResultsListLoaded) {
		    loadModifiedLinePotentiallyAbsentFromPricingResultsList();
		}
		return( ModifiedLinePotentiallyAbsentFromPricingResultsList );
	}

	public void setModifiedLinePotentiallyAbsentFromPricingResultsList(List aList)
	{
		ModifiedLinePotentiallyAbsentFromPricingResultsList = aList;
		ModifiedLinePotentiallyAbsentFromPricingResultsListLoaded = true;
	}
	protected void loadModifiedLinePotentiallyAbsentFromPricingResultsList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getModifiedLinePotentiallyAbsentFromPricingResultsListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every line of the order, not a subset; only the overridable where clause could
			// narrow it.
			ModifiedLinePotentiallyAbsentFromPricingResultsList = YFS_Order_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ModifiedLinePotentiallyAbsentFromPricingResultsList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line o = (YFS_Order_Line) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( ModifiedLinePotentiallyAbsentFromPricingResultsList == null )
		{
			ModifiedLinePotentiallyAbsentFromPricingResultsList = new ArrayList();
		}
		ModifiedLinePotentiallyAbsentFromPricingResultsListLoaded = true;
	}

	protected String getModifiedLinePotentiallyAbsentFromPricingResultsListWhereClause()
	{
		// Same filter as getOrderLineListWhereClause.
		return(" WHERE YFS_ORDER_LINE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for award reference mappings.
     */
    protected boolean AllPromotionAwardReferenceMappingListLoaded = false;
    protected List<YFS_Promotion_Award_Reference_Mapping> AllPromotionAwardReferenceMappingList = null;
	public List<YFS_Promotion_Award_Reference_Mapping> getAllPromotionAwardReferenceMappingList()
	{
		// Queries YFS_PROMOTION_AWARD_REFERENCE_MAPPING on first use.
		if(!AllPromotionAwardReferenceMappingListLoaded) {
		    loadAllPromotionAwardReferenceMappingList();
		}
		return( AllPromotionAwardReferenceMappingList );
	}

	public void setAllPromotionAwardReferenceMappingList(List aList)
	{
		AllPromotionAwardReferenceMappingList = aList;
		AllPromotionAwardReferenceMappingListLoaded = true;
	}
	protected void loadAllPromotionAwardReferenceMappingList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAllPromotionAwardReferenceMappingListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every mapping of the order.
			AllPromotionAwardReferenceMappingList = YFS_Promotion_Award_Reference_MappingDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AllPromotionAwardReferenceMappingList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award_Reference_Mapping o = (YFS_Promotion_Award_Reference_Mapping) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( AllPromotionAwardReferenceMappingList == null )
		{
			AllPromotionAwardReferenceMappingList = new ArrayList();
		}
		AllPromotionAwardReferenceMappingListLoaded = true;
	}

	protected String getAllPromotionAwardReferenceMappingListWhereClause()
	{
		// Filters on the mapping's ORDER_HEADER_KEY.
		return(" WHERE YFS_PROMOTION_AWARD_REFERENCE_MAPPING.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the enterprise has been looked up.
     */
    boolean enterpriseLoaded = false;
    protected YFS_Enterprise enterprise;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Enterprise
     */
    public  YFS_Enterprise getEnterprise()
    {
        // Looked up in YFS_ENTERPRISE by enterprise_Key and cached.
        if( !enterpriseLoaded) {
			loadenterprise();
		}
        return( enterprise);
    }

    public void setEnterprise( YFS_Enterprise aValue)
    {
        // Marks the enterprise as loaded.
        enterprise = aValue;
        enterpriseLoaded = true;
    }

    protected void loadenterprise()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getEnterprise_Key())) {
			setEnterprise( null );
		}
        else {
			String whereClause = " WHERE (YFS_ENTERPRISE.ENTERPRISE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "EnterpriseKey", YFCEntityDBHome.fixDBStringForPS(getEnterprise_Key()), "String" ) };
			// Selects one YFS_ENTERPRISE row by key.
			setEnterprise((YFS_Enterprise)YFS_EnterpriseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for the potentially modified line cache.
     */
    protected boolean PotentiallyModifiedLineListLoaded = false;
    protected List<YFS_Order_Line> PotentiallyModifiedLineList = null;
    /**
     * A line already in the list is not added again; the result tells whether it was added.
     */
    public boolean addPotentiallyModifiedLine(YFS_Order_Line anObj)
    {
       // contains relies on the lines' equals, so a line is not added twice; on a stored order the
       // first call loads every line of the order into this list first.
       if (getPotentiallyModifiedLineList().contains(anObj))
           return false;
       // Returns the result of List.add, which is true for the list types used here.
       return getPotentiallyModifiedLineList().add(anObj);
    }

	public List<YFS_Order_Line> getPotentiallyModifiedLineList()
	{
		// Queries YFS_ORDER_LINE independently of OrderLineList.
		if(!PotentiallyModifiedLineListLoaded) {
		    loadPotentiallyModifiedLineList();
		}
		return( PotentiallyModifiedLineList );
	}

	public void setPotentiallyModifiedLineList(List aList)
	{
		PotentiallyModifiedLineList = aList;
		PotentiallyModifiedLineListLoaded = true;
	}
	protected void loadPotentiallyModifiedLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPotentiallyModifiedLineListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every line of the order.
			PotentiallyModifiedLineList = YFS_Order_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PotentiallyModifiedLineList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line o = (YFS_Order_Line) i.next();
				// Linked back through setOrder.
				o.setOrder((YFS_Order_Header)this);
			}
		}
		if( PotentiallyModifiedLineList == null )
		{
			PotentiallyModifiedLineList = new ArrayList();
		}
		PotentiallyModifiedLineListLoaded = true;
	}

	protected String getPotentiallyModifiedLineListWhereClause()
	{
		// Same filter as getOrderLineListWhereClause.
		return(" WHERE YFS_ORDER_LINE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the hold type has been looked up.
     */
    boolean holdTypeConditionXMLLoaded = false;
    protected YFS_Hold_Type holdTypeConditionXML;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Hold_Type
     */
    public  YFS_Hold_Type getHoldTypeConditionXML()
    {
        // Looked up by condition_X_M_L_Hold_Type_Key and cached.
        if( !holdTypeConditionXMLLoaded) {
			loadholdTypeConditionXML();
		}
        return( holdTypeConditionXML);
    }

    public void setHoldTypeConditionXML( YFS_Hold_Type aValue)
    {
        // Marks the hold type as loaded.
        holdTypeConditionXML = aValue;
        holdTypeConditionXMLLoaded = true;
    }

    protected void loadholdTypeConditionXML()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getCondition_X_M_L_Hold_Type_Key())) {
			setHoldTypeConditionXML( null );
		}
        else {
			String whereClause = " WHERE (YFS_HOLD_TYPE.HOLD_TYPE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "HoldTypeKey", YFCEntityDBHome.fixDBStringForPS(getCondition_X_M_L_Hold_Type_Key()), "String" ) };
			// Selects one YFS_HOLD_TYPE row by key.
			setHoldTypeConditionXML((YFS_Hold_Type)YFS_Hold_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Set once the extension record has been looked up or created.
     */
    boolean customAttributesLoaded = false;
    protected YFS_Order_Header_Extension customAttributes;

    public boolean isCustomAttributesLoaded()
    {
        // Checks without querying.
        return ( customAttributesLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header_Extension
     */
    public  YFS_Order_Header_Extension getCustomAttributes()
    {
        // Looked up by order_Header_Extension_Key and cached.
        if( !customAttributesLoaded) {
			loadcustomAttributes();
		}
        return( customAttributes);
    }

    public void setCustomAttributes( YFS_Order_Header_Extension aValue)
    {
        // Marks the record as loaded; readCustomAttributesXML calls this with a new record.
        customAttributes = aValue;
        customAttributesLoaded = true;
    }

    protected void loadcustomAttributes()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getOrder_Header_Extension_Key())) {
			setCustomAttributes( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER_EXTENSION.ORDER_HEADER_EXTENSION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderExtensionKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Extension_Key()), "String" ) };
			// Selects one YFS_ORDER_HEADER_EXTENSION row by key.
			setCustomAttributes((YFS_Order_Header_Extension)YFS_Order_Header_ExtensionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for attachments.
     */
    protected boolean FileAttachmentListLoaded = false;
    public boolean isFileAttachmentListLoaded()
    {
        return ( FileAttachmentListLoaded);
    }

    /**
     * Attachment rows keyed by table key and name.
     */
    protected List<PLT_File_Attachment> FileAttachmentList = null;
    // To keep track of the objects that were deleted
	protected List deletedFileAttachmentList = null;

	/**
	 * Holds attachments to delete.
	 */
	public void setDeletedFileAttachmentList( List aList ) {
		deletedFileAttachmentList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedFileAttachmentList()
    {
		if(deletedFileAttachmentList == null) {
		    deletedFileAttachmentList = new ArrayList();
		}
		return(deletedFileAttachmentList);
    }

	public List<PLT_File_Attachment> getFileAttachmentList()
	{
		// Queries PLT_FILE_ATTACHMENT on first use.
		if(!FileAttachmentListLoaded) {
		    loadFileAttachmentList();
		}
		return( FileAttachmentList );
	}

	public void setFileAttachmentList(List aList)
	{
		FileAttachmentList = aList;
		FileAttachmentListLoaded = true;
	}
	protected void loadFileAttachmentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getFileAttachmentListWhereClause();
			// Binds this order's key and the fixed table name in placeholder order.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_HEADER", "String" ) };
			// Attachments are not linked back.
			FileAttachmentList = PLT_File_AttachmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( FileAttachmentList == null )
		{
			FileAttachmentList = new ArrayList();
		}
		FileAttachmentListLoaded = true;
	}

	protected String getFileAttachmentListWhereClause()
	{
		// Two placeholders matching the array.
		return(" WHERE PLT_FILE_ATTACHMENT.TABLE_KEY=  ? AND PLT_FILE_ATTACHMENT.TABLE_NAME=  ? ");
	}

    /**
     * Set once the internal data has been looked up.
     */
    boolean internal_Order_DataLoaded = false;
    protected OMP_Internal_Order_Data internal_Order_Data;

    public boolean isInternal_Order_DataLoaded()
    {
        // Checks without querying.
        return ( internal_Order_DataLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return OMP_Internal_Order_Data
     */
    public  OMP_Internal_Order_Data getInternal_Order_Data()
    {
        // Looked up by internal_Order_Data_Key and cached.
        if( !internal_Order_DataLoaded) {
			loadinternal_Order_Data();
		}
        return( internal_Order_Data);
    }

    public void setInternal_Order_Data( OMP_Internal_Order_Data aValue)
    {
        // Marks the record as loaded.
        internal_Order_Data = aValue;
        internal_Order_DataLoaded = true;
    }

    protected void loadinternal_Order_Data()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getInternal_Order_Data_Key())) {
			setInternal_Order_Data( null );
		}
        else {
			String whereClause = " WHERE (OMP_INTERNAL_ORDER_DATA.INTERNAL_ORDER_DATA_KEY = ? )";
			Object[] arr = { new YFCAttrType( "InternalOrderDataKey", YFCEntityDBHome.fixDBStringForPS(getInternal_Order_Data_Key()), "String" ) };
			// Selects one OMP_INTERNAL_ORDER_DATA row by its own key.
			setInternal_Order_Data((OMP_Internal_Order_Data)OMP_Internal_Order_DataDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for transactional relationships.
     */
    protected boolean OrderRelationshipListLoaded = false;
    public boolean isOrderRelationshipListLoaded()
    {
        return ( OrderRelationshipListLoaded);
    }

    /**
     * Relationship rows keyed by table key and name.
     */
    protected List<YFS_Transactional_Relationship> OrderRelationshipList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderRelationshipList = null;

	/**
	 * Holds relationships to delete.
	 */
	public void setDeletedOrderRelationshipList( List aList ) {
		deletedOrderRelationshipList = aList;
	}

    /**
     * Never returns null.
     */
    public List getDeletedOrderRelationshipList()
    {
		if(deletedOrderRelationshipList == null) {
		    deletedOrderRelationshipList = new ArrayList();
		}
		return(deletedOrderRelationshipList);
    }

	public List<YFS_Transactional_Relationship> getOrderRelationshipList()
	{
		// Queries YFS_TRANSACTIONAL_RELATIONSHIP on first use.
		if(!OrderRelationshipListLoaded) {
		    loadOrderRelationshipList();
		}
		return( OrderRelationshipList );
	}

	public void setOrderRelationshipList(List aList)
	{
		OrderRelationshipList = aList;
		OrderRelationshipListLoaded = true;
	}
	protected void loadOrderRelationshipList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderRelationshipListWhereClause();
			// Binds the key and the fixed table name in placeholder order.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_HEADER", "String" ) };
			// Relationships are not linked back.
			OrderRelationshipList = YFS_Transactional_RelationshipDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderRelationshipList == null )
		{
			OrderRelationshipList = new ArrayList();
		}
		OrderRelationshipListLoaded = true;
	}

	protected String getOrderRelationshipListWhereClause()
	{
		// Two placeholders matching the array.
		return(" WHERE YFS_TRANSACTIONAL_RELATIONSHIP.TABLE_KEY=  ? AND YFS_TRANSACTIONAL_RELATIONSHIP.TABLE_NAME=  ? ");
	}

    /**
     * Loaded flag for statuses.
     */
    protected boolean OrderStatusListLoaded = false;
    protected List<YFS_Status> OrderStatusList = null;
	public List<YFS_Status> getOrderStatusList()
	{
		// Queries YFS_STATUS on first use.
		if(!OrderStatusListLoaded) {
		    loadOrderStatusList();
		}
		return( OrderStatusList );
	}

	public void setOrderStatusList(List aList)
	{
		OrderStatusList = aList;
		OrderStatusListLoaded = true;
	}
	protected void loadOrderStatusList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderStatusListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Statuses are not linked back to the order.
			OrderStatusList = YFS_StatusDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderStatusList == null )
		{
			OrderStatusList = new ArrayList();
		}
		OrderStatusListLoaded = true;
	}

	protected String getOrderStatusListWhereClause()
	{
		// Filters on the status's ORDER_HEADER_KEY.
		return(" WHERE YFS_STATUS.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the mapped award has been looked up.
     */
    boolean promotionAwardMapLoaded = false;
    protected YFS_Promotion_Award promotionAwardMap;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Promotion_Award
     */
    public  YFS_Promotion_Award getPromotionAwardMap()
    {
        // Looked up by map_Promotion_Award_Key and cached.
        if( !promotionAwardMapLoaded) {
			loadpromotionAwardMap();
		}
        return( promotionAwardMap);
    }

    public void setPromotionAwardMap( YFS_Promotion_Award aValue)
    {
        // Marks the award as loaded.
        promotionAwardMap = aValue;
        promotionAwardMapLoaded = true;
    }

    protected void loadpromotionAwardMap()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getMap_Promotion_Award_Key())) {
			setPromotionAwardMap( null );
		}
        else {
			String whereClause = " WHERE (YFS_PROMOTION_AWARD.PROMOTION_AWARD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PromotionAwardKey", YFCEntityDBHome.fixDBStringForPS(getMap_Promotion_Award_Key()), "String" ) };
			// Selects one YFS_PROMOTION_AWARD row by its own key, not by order key.
			setPromotionAwardMap((YFS_Promotion_Award)YFS_Promotion_AwardDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for promotion references.
     */
    protected boolean AllPromotionReferenceListLoaded = false;
    protected List<YFS_Promotion_Reference> AllPromotionReferenceList = null;
	public List<YFS_Promotion_Reference> getAllPromotionReferenceList()
	{
		// Queries YFS_PROMOTION_REFERENCE on first use.
		if(!AllPromotionReferenceListLoaded) {
		    loadAllPromotionReferenceList();
		}
		return( AllPromotionReferenceList );
	}

	public void setAllPromotionReferenceList(List aList)
	{
		AllPromotionReferenceList = aList;
		AllPromotionReferenceListLoaded = true;
	}
	protected void loadAllPromotionReferenceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAllPromotionReferenceListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every reference of the order.
			AllPromotionReferenceList = YFS_Promotion_ReferenceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AllPromotionReferenceList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Reference o = (YFS_Promotion_Reference) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( AllPromotionReferenceList == null )
		{
			AllPromotionReferenceList = new ArrayList();
		}
		AllPromotionReferenceListLoaded = true;
	}

	protected String getAllPromotionReferenceListWhereClause()
	{
		// Filters on the reference's ORDER_HEADER_KEY.
		return(" WHERE YFS_PROMOTION_REFERENCE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for lines chained from this order.
     */
    protected boolean ChainedOrderLineListLoaded = false;
    protected List<YFS_Order_Line> ChainedOrderLineList = null;
	public List<YFS_Order_Line> getChainedOrderLineList()
	{
		// Queries the lines of other orders chained from this one.
		if(!ChainedOrderLineListLoaded) {
		    loadChainedOrderLineList();
		}
		return( ChainedOrderLineList );
	}

	public void setChainedOrderLineList(List aList)
	{
		ChainedOrderLineList = aList;
		ChainedOrderLineListLoaded = true;
	}
	protected void loadChainedOrderLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChainedOrderLineListWhereClause();
			// Binds this order's key to the chained-from column.
			Object[] arr = { new YFCAttrType( "ChainedFromOrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Not linked back, since these lines belong to other orders.
			ChainedOrderLineList = YFS_Order_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ChainedOrderLineList == null )
		{
			ChainedOrderLineList = new ArrayList();
		}
		ChainedOrderLineListLoaded = true;
	}

	protected String getChainedOrderLineListWhereClause()
	{
		// Filters on CHAINED_FROM_ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_LINE.CHAINED_FROM_ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for kit lines.
     */
    protected boolean OrderKitLineListLoaded = false;
    public boolean isOrderKitLineListLoaded()
    {
        return ( OrderKitLineListLoaded);
    }

    protected List<YFS_Order_Kit_Line> OrderKitLineList = null;
	public List<YFS_Order_Kit_Line> getOrderKitLineList()
	{
		if(!OrderKitLineListLoaded) {
		    // Queries YFS_ORDER_KIT_LINE on first use.
		    loadOrderKitLineList();
		}
		return( OrderKitLineList );
	}

	public void setOrderKitLineList(List aList)
	{
		OrderKitLineList = aList;
		OrderKitLineListLoaded = true;
	}
	protected void loadOrderKitLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderKitLineListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every kit line of the order.
			OrderKitLineList = YFS_Order_Kit_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderKitLineList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Kit_Line o = (YFS_Order_Kit_Line) i.next();
				// Linked back through setOrderHeader.
				o.setOrderHeader((YFS_Order_Header)this);
			}
		}
		if( OrderKitLineList == null )
		{
			OrderKitLineList = new ArrayList();
		}
		OrderKitLineListLoaded = true;
	}

	protected String getOrderKitLineListWhereClause()
	{
		// Filters on the kit line's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_KIT_LINE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Set once the payment rule has been looked up; it can be reset through setPaymentRuleLoaded.
     */
    boolean paymentRuleLoaded = false;
    protected YFS_Payment_Rule paymentRule;

    public void setPaymentRuleLoaded( boolean aBool )
    {
        // Setting false makes the next getPaymentRule look the rule up again by the current
        // payment_Rule_Key.
        paymentRuleLoaded = aBool;
    }
    public boolean isPaymentRuleLoaded()
    {
        // Checks without querying.
        return ( paymentRuleLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Payment_Rule
     */
    public  YFS_Payment_Rule getPaymentRule()
    {
        // Looked up by payment_Rule_Key, not payment_Rule_Id.
        if( !paymentRuleLoaded) {
			loadpaymentRule();
		}
        return( paymentRule);
    }

    public void setPaymentRule( YFS_Payment_Rule aValue)
    {
        // Marks the rule as loaded.
        paymentRule = aValue;
        paymentRuleLoaded = true;
    }

    protected void loadpaymentRule()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getPayment_Rule_Key())) {
			setPaymentRule( null );
		}
        else {
			String whereClause = " WHERE (YFS_PAYMENT_RULE.PAYMENT_RULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PaymentRuleKey", YFCEntityDBHome.fixDBStringForPS(getPayment_Rule_Key()), "String" ) };
			// Selects one YFS_PAYMENT_RULE row by key.
			setPaymentRule((YFS_Payment_Rule)YFS_Payment_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Set once the exchange's return order has been looked up.
     */
    boolean returnOrderForExchangeLoaded = false;
    protected YFS_Order_Header returnOrderForExchange;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getReturnOrderForExchange()
    {
        // Looked up by return_Order_For_Exchange_Order_Header_Key (bit 130) and cached.
        if( !returnOrderForExchangeLoaded) {
			loadreturnOrderForExchange();
		}
        return( returnOrderForExchange);
    }

    public void setReturnOrderForExchange( YFS_Order_Header aValue)
    {
        // Marks the order as loaded.
        returnOrderForExchange = aValue;
        returnOrderForExchangeLoaded = true;
    }

    protected void loadreturnOrderForExchange()
    {
		// A void key caches null without a query.
		if( YFCCommon.isVoid( getReturn_Order_For_Exchange_Order_Header_Key())) {
			setReturnOrderForExchange( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getReturn_Order_For_Exchange_Order_Header_Key()), "String" ) };
			// Loads a second order header through the live-table home.
			setReturnOrderForExchange((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Loaded flag for additional line prices.
     */
    protected boolean Additional_Line_PriceListLoaded = false;
    protected List<YFS_Additional_Line_Price> Additional_Line_PriceList = null;
	public List<YFS_Additional_Line_Price> getAdditional_Line_PriceList()
	{
		// Queries YFS_ADDITIONAL_LINE_PRICE on first use.
		if(!Additional_Line_PriceListLoaded) {
		    loadAdditional_Line_PriceList();
		}
		return( Additional_Line_PriceList );
	}

	public void setAdditional_Line_PriceList(List aList)
	{
		Additional_Line_PriceList = aList;
		Additional_Line_PriceListLoaded = true;
	}
	protected void loadAdditional_Line_PriceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAdditional_Line_PriceListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every additional price of the order.
			Additional_Line_PriceList = YFS_Additional_Line_PriceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Additional_Line_PriceList.iterator();
			while( i.hasNext())
			{
				YFS_Additional_Line_Price o = (YFS_Additional_Line_Price) i.next();
				// Linked back through setOrder_Header.
				o.setOrder_Header((YFS_Order_Header)this);
			}
		}
		if( Additional_Line_PriceList == null )
		{
			Additional_Line_PriceList = new ArrayList();
		}
		Additional_Line_PriceListLoaded = true;
	}

	protected String getAdditional_Line_PriceListWhereClause()
	{
		// Filters on the price's ORDER_HEADER_KEY.
		return(" WHERE YFS_ADDITIONAL_LINE_PRICE.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for price matches.
     */
    protected boolean Order_Line_Price_MatchListLoaded = false;
    protected List<YFS_Order_Line_Price_Match> Order_Line_Price_MatchList = null;
	public List<YFS_Order_Line_Price_Match> getOrder_Line_Price_MatchList()
	{
		// Queries YFS_ORDER_LINE_PRICE_MATCH on first use.
		if(!Order_Line_Price_MatchListLoaded) {
		    loadOrder_Line_Price_MatchList();
		}
		return( Order_Line_Price_MatchList );
	}

	public void setOrder_Line_Price_MatchList(List aList)
	{
		Order_Line_Price_MatchList = aList;
		Order_Line_Price_MatchListLoaded = true;
	}
	protected void loadOrder_Line_Price_MatchList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrder_Line_Price_MatchListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every price match of the order.
			Order_Line_Price_MatchList = YFS_Order_Line_Price_MatchDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Order_Line_Price_MatchList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Price_Match o = (YFS_Order_Line_Price_Match) i.next();
				// Linked back through setPriceMatchOrderHeader.
				o.setPriceMatchOrderHeader((YFS_Order_Header)this);
			}
		}
		if( Order_Line_Price_MatchList == null )
		{
			Order_Line_Price_MatchList = new ArrayList();
		}
		Order_Line_Price_MatchListLoaded = true;
	}

	protected String getOrder_Line_Price_MatchListWhereClause()
	{
		// Filters on the match's ORDER_HEADER_KEY.
		return(" WHERE YFS_ORDER_LINE_PRICE_MATCH.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for all internal data rows of the order.
     */
    protected boolean All_Internal_Order_DataListLoaded = false;
    protected List<OMP_Internal_Order_Data> All_Internal_Order_DataList = null;
	public List<OMP_Internal_Order_Data> getAll_Internal_Order_DataList()
	{
		// Queries by order key, unlike getInternal_Order_Data, which selects by its own key.
		if(!All_Internal_Order_DataListLoaded) {
		    loadAll_Internal_Order_DataList();
		}
		return( All_Internal_Order_DataList );
	}

	public void setAll_Internal_Order_DataList(List aList)
	{
		All_Internal_Order_DataList = aList;
		All_Internal_Order_DataListLoaded = true;
	}
	protected void loadAll_Internal_Order_DataList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAll_Internal_Order_DataListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Reads every internal data row of the order.
			All_Internal_Order_DataList = OMP_Internal_Order_DataDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = All_Internal_Order_DataList.iterator();
			while( i.hasNext())
			{
				OMP_Internal_Order_Data o = (OMP_Internal_Order_Data) i.next();
				// Linked back through setOrder_Header.
				o.setOrder_Header((YFS_Order_Header)this);
			}
		}
		if( All_Internal_Order_DataList == null )
		{
			All_Internal_Order_DataList = new ArrayList();
		}
		All_Internal_Order_DataListLoaded = true;
	}

	protected String getAll_Internal_Order_DataListWhereClause()
	{
		// Filters on ORDER_HEADER_KEY of OMP_INTERNAL_ORDER_DATA.
		return(" WHERE OMP_INTERNAL_ORDER_DATA.ORDER_HEADER_KEY=  ? ");
	}

    /**
     * Loaded flag for transaction info.
     */
    protected boolean TransactionInfoListLoaded = false;
    protected List<YFS_Order_Transaction_Info> TransactionInfoList = null;
	public List<YFS_Order_Transaction_Info> getTransactionInfoList()
	{
		// Queries the transaction info table on first use.
		if(!TransactionInfoListLoaded) {
		    loadTransactionInfoList();
		}
		return( TransactionInfoList );
	}

	public void setTransactionInfoList(List aList)
	{
		TransactionInfoList = aList;
		TransactionInfoListLoaded = true;
	}
	protected void loadTransactionInfoList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getTransactionInfoListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Rows are not linked back to the order.
			TransactionInfoList = YFS_Order_Transaction_InfoDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( TransactionInfoList == null )
		{
			TransactionInfoList = new ArrayList();
		}
		TransactionInfoListLoaded = true;
	}

	protected String getTransactionInfoListWhereClause()
	{
		// The table name is YFS_TRANSACTION_INFO, unlike the entity name
		// YFS_Order_Transaction_Info.
		return(" WHERE YFS_TRANSACTION_INFO.ORDER_HEADER_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is named for data security, whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The order locks itself rather than deferring to a parent.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so the columns it can set are those the home declares.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Absent attributes leave their fields untouched, so a partial element changes only
			// what it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				// Example: OrderNo="A1" is passed as text; a column whose data type is YTimestamp
				// or YDate is first parsed by YTimestamp.newTimestamp, and every other type is
				// passed through as text.
				String value = element.getAttribute(attr.getName());
				// YDate columns are also held as YTimestamp values.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies every column except OrderHeaderKey and the seven housekeeping fields through the
	 * setters, so only differing values set change bits and fire events. Reading other's getters
	 * may load other, and each setter here may load this row. Child lists and related records are
	 * not copied.
	 */
	public void copyFrom(YFS_Order_HeaderBase other)
	{
		// Bits 1 to 131 are copied in field order; bit 0, the key, is left as it is.
		setHold_Flag(other.getHold_Flag());
		setEnterprise_Key(other.getEnterprise_Key());
		setOrder_No(other.getOrder_No());
		// getInternal_App does not load, so on a partly loaded source this copies whatever its
		// field holds.
		setInternal_App(other.getInternal_App());
		setPayment_Rule_Id(other.getPayment_Rule_Id());
		setSeller_Organization_Code(other.getSeller_Organization_Code());
		setDocument_Type(other.getDocument_Type());
		// Resolves to the YTimestamp setter, since the getter's static type is YTimestamp.
		setPurge_History_Date(other.getPurge_History_Date());
		setAdjustment_Invoice_Pending(other.getAdjustment_Invoice_Pending());
		setBuyer_Organization_Code(other.getBuyer_Organization_Code());
		setSource_Type(other.getSource_Type());
		setLinked_Source_Key(other.getLinked_Source_Key());
		setSale_Voided(other.getSale_Voided());
		setPayment_Status(other.getPayment_Status());
		setCurrency(other.getCurrency());
		setCustcarrier_Account_No(other.getCustcarrier_Account_No());
		setCustomer_Customer_Po_No(other.getCustomer_Customer_Po_No());
		setCustomer_Emailid(other.getCustomer_Emailid());
		setDelivery_Code(other.getDelivery_Code());
		setFob(other.getFob());
		setReq_Delivery_Date(other.getReq_Delivery_Date());
		setReq_Ship_Date(other.getReq_Ship_Date());
		setTerms_Code(other.getTerms_Code());
		setTotal_Adjustment_Amount(other.getTotal_Adjustment_Amount());
		setTotal_Amount(other.getTotal_Amount());
		setIs_Expiration_Date_Overridden(other.getIs_Expiration_Date_Overridden());
		setExpiration_Date(other.getExpiration_Date());
		setAllocation_Rule_Id(other.getAllocation_Rule_Id());
		setEnterprise_Code(other.getEnterprise_Code());
		setEnterprise_Currency(other.getEnterprise_Currency());
		setReporting_Conversion_Date(other.getReporting_Conversion_Date());
		setTax(other.getTax());
		setChain_Type(other.getChain_Type());
		setBill_To_Id(other.getBill_To_Id());
		setTeam_Code(other.getTeam_Code());
		setCustomer_Contact_ID(other.getCustomer_Contact_ID());
		setApply_Pending_Changes(other.getApply_Pending_Changes());
		setReset_Pending_Change(other.getReset_Pending_Change());
		setNext_Alert_Ts(other.getNext_Alert_Ts());
		setDraft_Order_Flag(other.getDraft_Order_Flag());
		setOrder_Date(other.getOrder_Date());
		setOriginal_Total_Amount(other.getOriginal_Total_Amount());
		setOriginal_Tax(other.getOriginal_Tax());
		setOverride(other.getOverride());
		setApproval_Cycle(other.getApproval_Cycle());
		setEntered_By(other.getEntered_By());
		setShip_Node(other.getShip_Node());
		setVendor_ID(other.getVendor_ID());
		setShip_To_Id(other.getShip_To_Id());
		setPrice_Program_Key(other.getPrice_Program_Key());
		setBuyer_User_Id(other.getBuyer_User_Id());
		setInvoice_Complete(other.getInvoice_Complete());
		setOther_Charges(other.getOther_Charges());
		setEntry_Type(other.getEntry_Type());
		setScac(other.getScac());
		setCharge_Actual_Freight(other.getCharge_Actual_Freight());
		setPersonalize_Code(other.getPersonalize_Code());
		setAuthorization_Expiration_Date(other.getAuthorization_Expiration_Date());
		// Picks the Long overload, so a null source value stays null instead of failing on
		// unboxing.
		setNext_Iter_Seq_No(other.getNext_Iter_Seq_No());
		setNext_Iter_Date(other.getNext_Iter_Date());
		// Same Long overload choice as above, preserving null.
		setHrs_Before_Next_Iter(other.getHrs_Before_Next_Iter());
		setOpportunity_Key(other.getOpportunity_Key());
		setOrder_Complete(other.getOrder_Complete());
		setShip_To_Key(other.getShip_To_Key());
		setBill_To_Key(other.getBill_To_Key());
		setMark_For_Key(other.getMark_For_Key());
		setContact_Key(other.getContact_Key());
		setDefault_Template(other.getDefault_Template());
		setRecreate_Authorizations(other.getRecreate_Authorizations());
		setReturn_By_Gift_Recipient(other.getReturn_By_Gift_Recipient());
		setOrder_Purpose(other.getOrder_Purpose());
		setNotify_After_Shipment_Flag(other.getNotify_After_Shipment_Flag());
		setReporting_Conversion_Rate(other.getReporting_Conversion_Rate());
		setReceiving_Node(other.getReceiving_Node());
		setLevel_Of_Service(other.getLevel_Of_Service());
		setPriceProgramName(other.getPriceProgramName());
		setNotification_Type(other.getNotification_Type());
		setHold_Reason_Code(other.getHold_Reason_Code());
		setReturn_Oh_Key_For_Exchange(other.getReturn_Oh_Key_For_Exchange());
		setExchange_Type(other.getExchange_Type());
		setSold_To_Key(other.getSold_To_Key());
		setTax_Exempt_Flag(other.getTax_Exempt_Flag());
		setTax_Exemption_Certificate(other.getTax_Exemption_Certificate());
		setTaxpayer_Id(other.getTaxpayer_Id());
		setTax_Jurisdiction(other.getTax_Jurisdiction());
		setAuto_Cancel_Date(other.getAuto_Cancel_Date());
		setSourcing_Classification(other.getSourcing_Classification());
		setReserveInventoryFlag(other.getReserveInventoryFlag());
		setHas_Derived_Child(other.getHas_Derived_Child());
		setIs_Ship_Complete(other.getIs_Ship_Complete());
		setIs_Ship_Single_Node(other.getIs_Ship_Single_Node());
		setIs_Line_Ship_Single_Node(other.getIs_Line_Ship_Single_Node());
		setIs_Line_Ship_Complete(other.getIs_Line_Ship_Complete());
		setCancel_Order_On_Excp_Flag(other.getCancel_Order_On_Excp_Flag());
		setOptimization_Type(other.getOptimization_Type());
		setReq_Cancel_Date(other.getReq_Cancel_Date());
		setCustomer_Po_No(other.getCustomer_Po_No());
		setPending_Transfer_In(other.getPending_Transfer_In());
		setCarrier_Service_Code(other.getCarrier_Service_Code());
		setIgnore_Pending_Changse(other.getIgnore_Pending_Changse());
		setPurpose(other.getPurpose());
		setRecord_Pending_Change(other.getRecord_Pending_Change());
		setHas_Derived_Parent(other.getHas_Derived_Parent());
		// A primitive long copy; no null is possible.
		setRollout_Version(other.getRollout_Version());
		setOrder_Name(other.getOrder_Name());
		setDo_Not_Consolidate(other.getDo_Not_Consolidate());
		setOrder_Type(other.getOrder_Type());
		setCustomer_Rewards_No(other.getCustomer_Rewards_No());
		// Picks the Double overload, so a null source value copies as null.
		setImmediate_Settlement_Value(other.getImmediate_Settlement_Value());
		setCart_Id(other.getCart_Id());
		setDivision(other.getDivision());
		setNotification_Reference(other.getNotification_Reference());
		setBuyer_Receiving_Node_Id(other.getBuyer_Receiving_Node_Id());
		setBuyer_Mark_For_Node_Id(other.getBuyer_Mark_For_Node_Id());
		setPriority_Code(other.getPriority_Code());
		setDepartment_Code(other.getDepartment_Code());
		// Picks the Double overload as well, keeping a null age null.
		setCustomer_Age(other.getCustomer_Age());
		setDefaultCustomerInformation(other.getDefaultCustomerInformation());
		setCustomAttributesXML(other.getCustomAttributesXML());
		setEntryTypeAttributes(other.getEntryTypeAttributes());
		setIn_Store_Payment_Required(other.getIn_Store_Payment_Required());
		setDocument_Params_Key(other.getDocument_Params_Key());
		setSeller_Organization_Key(other.getSeller_Organization_Key());
		setBuyer_Organization_Key(other.getBuyer_Organization_Key());
		setCondition_X_M_L_Hold_Type_Key(other.getCondition_X_M_L_Hold_Type_Key());
		setOrder_Header_Extension_Key(other.getOrder_Header_Extension_Key());
		setInternal_Order_Data_Key(other.getInternal_Order_Data_Key());
		setMap_Promotion_Award_Key(other.getMap_Promotion_Award_Key());
		setPayment_Rule_Key(other.getPayment_Rule_Key());
		setReturn_Order_For_Exchange_Order_Header_Key(other.getReturn_Order_For_Exchange_Order_Header_Key());
		// Bit 131 is the last column copied; lockid and the audit fields stay those of this row.
		setOrderRestriction(other.getOrderRestriction());
	}

	/**
	 * Two orders are equal when both have a key and the keys match; if either key is null, only
	 * the same object is equal.
	 */
	public boolean equals( Object o )
	{
			// Any subclass instance can compare equal, so a history entity and a live entity with
			// the same key are equal.
			if(o == null || !(o instanceof YFS_Order_HeaderBase))
			{
				return(false);
			}
			YFS_Order_HeaderBase other = (YFS_Order_HeaderBase) o;
			// Uses the loading getter, so comparing stored rows may call loadRest on either one.
			if(!(this.getOrder_Header_Key() != null && other.getOrder_Header_Key() != null))
			{
				// Example: two unsaved orders, both with null keys, are equal only if they are the
				// same object.
				return( this == o );
			}
			// The two-argument equals helper inherited from the entity base compares the keys.
			return( equals( this.getOrder_Header_Key(), other.getOrder_Header_Key() ) );
	}

	/**
	 * Consistent with equals: the key's hash when it is set, and the identity hash otherwise.
	 */
	public int hashCode( )
	{
		// Set the key before putting the entity into hashed collections; assigning it later
		// changes the hash, and the entity can no longer be found.
		if(this.getOrder_Header_Key() != null)
		{
		 return( this.getOrder_Header_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses Order as the element name.
		return(getXML( doc,template,ORDER_HEADER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Created only when an extension point is registered, and reused for the AFTER call so
		// both see the same object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Created in doc, so every appended child must come from doc as well.
		YFCElement retVal = doc.createElement( elementName);
		// Writes the columns first, limited to those the template lists.
		getMyXML( retVal, template);
		// Adds the PriceInfo attribute group through an inherited helper.
		getAttributeGroupsXML( retVal, template, "PriceInfo");
		// These five children are written by dedicated methods before the generic loop; OrderLines
		// goes to the implementation class.
		if(template != null && template.getChildElement("ChargeTransactionDetails") != null)
			getChargeTransactionDetailsXML( retVal, template.getChildElement("ChargeTransactionDetails"));
		if(template != null && template.getChildElement("ChargeTransactionRequestList") != null)
			getChargeTransactionRequestListXML( retVal, template.getChildElement("ChargeTransactionRequestList"));
		if(template != null && template.getChildElement("CustomAttributes") != null)
			getCustomAttributesXML( retVal, template.getChildElement("CustomAttributes"));
		if(template != null && template.getChildElement("OrderLines") != null)
			getOrderLinesXML( retVal, template.getChildElement("OrderLines"));
		if(template != null && template.getChildElement("PaymentMethods") != null)
			getPaymentMethodsXML( retVal, template.getChildElement("PaymentMethods"));
		// Walks the template's children in order, so the output keeps the template's order of
		// child tags; each recognised tag triggers a lazy load.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Written only when the document lookup found something; otherwise nothing is
				// added.
				if ("Document".equals(tagName ) && getDocument() != null) {
					retVal.appendChild( getDocument().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLineList".equals(tagName )) {
					// The wrapper takes the template's tag name exactly.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// On a stored order the first OrderLineList tag queries YFS_ORDER_LINE, and
					// the result is cached for later tags and calls.
					Iterator j = getOrderLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line anObj = (YFS_Order_Line) j.next();
						// A template child both shapes each line and names its element; without
						// one, the line's default layout is used.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineReservationList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the reservations of the order.
					Iterator j = getOrderLineReservationList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Reservation anObj = (YFS_Order_Line_Reservation) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AnswerSetList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the answer sets for this order's key and table.
					Iterator j = getAnswerSetList().iterator();
					while( j.hasNext() )
					{
						YFS_Answer_Set_Tran anObj = (YFS_Answer_Set_Tran) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderPendingChangeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the pending changes.
					Iterator j = getOrderPendingChangeList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Pending_Change anObj = (YFS_Order_Pending_Change) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderHoldTypeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the hold types.
					Iterator j = getOrderHoldTypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Hold_Type anObj = (YFS_Order_Hold_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("PaymentMethodList".equals(tagName )) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Matched by exact tag name rather than through isListTag, and separate from
					// the PaymentMethods element written earlier.
					Iterator j = getPaymentMethodList().iterator();
					while( j.hasNext() )
					{
						YFS_Payment anObj = (YFS_Payment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderApprovalDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the approval details.
					Iterator j = getOrderApprovalDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Approval_Detail anObj = (YFS_Order_Approval_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderDateList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Order dates come from the live order-date table.
					Iterator j = getOrderDateList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Date anObj = (YFS_Order_Date) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("CurrentOrderApprovalList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads the CurrentOrderApprovalList cache, not OrderApprovalList.
					Iterator j = getCurrentOrderApprovalList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Approval anObj = (YFS_Order_Approval) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ProductServiceAssocList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the product-service associations.
					Iterator j = getProductServiceAssocList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Prod_Ser_Assoc anObj = (YFS_Order_Prod_Ser_Assoc) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineRelationshipList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the line relationships.
					Iterator j = getOrderLineRelationshipList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Relationship anObj = (YFS_Order_Line_Relationship) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("PersonInfoShipTo".equals(tagName ) && getPersonInfoShipTo() != null) {
					// May query by ship_To_Key on first use; a null record adds nothing.
					retVal.appendChild( getPersonInfoShipTo().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderTagList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the tags.
					Iterator j = getOrderTagList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Tag anObj = (YFS_Order_Tag) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderInvoiceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the invoices.
					Iterator j = getOrderInvoiceList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Invoice anObj = (YFS_Order_Invoice) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("HeaderChargeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the header charges.
					Iterator j = getHeaderChargeList().iterator();
					while( j.hasNext() )
					{
						YFS_Header_Charges anObj = (YFS_Header_Charges) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("DerivedOrderLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Lists lines of other orders derived from this one.
					Iterator j = getDerivedOrderLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line anObj = (YFS_Order_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLinesChargeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Line charges keyed by HEADER_KEY.
					Iterator j = getOrderLinesChargeList().iterator();
					while( j.hasNext() )
					{
						YFS_Line_Charges anObj = (YFS_Line_Charges) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("HeaderLineTaxBreakupList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads the HeaderLineTaxBreakupList cache.
					Iterator j = getHeaderLineTaxBreakupList().iterator();
					while( j.hasNext() )
					{
						YFS_Tax_Breakup anObj = (YFS_Tax_Breakup) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ChargeTransactionDetailList".equals(tagName )) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Exact tag match; separate from the ChargeTransactionDetails element written
					// earlier.
					Iterator j = getChargeTransactionDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Charge_Transaction anObj = (YFS_Charge_Transaction) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Opportunity".equals(tagName ) && getOpportunity() != null) {
					// Written only when an opportunity was found for opportunity_Key.
					retVal.appendChild( getOpportunity().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderReleaseList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the releases.
					Iterator j = getOrderReleaseList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Release anObj = (YFS_Order_Release) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("SellerOrganization".equals(tagName ) && getSellerOrganization() != null) {
					// The seller loaded by seller_Organization_Key.
					retVal.appendChild( getSellerOrganization().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderAuditList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the audits.
					Iterator j = getOrderAuditList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Audit anObj = (YFS_Order_Audit) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("PersonInfoBillTo".equals(tagName ) && getPersonInfoBillTo() != null) {
					// The bill-to record loaded by bill_To_Key.
					retVal.appendChild( getPersonInfoBillTo().getXML( doc, tmpNode, tagName));
				}
				else if ("PersonInfoMarkFor".equals(tagName ) && getPersonInfoMarkFor() != null) {
					// The mark-for record loaded by mark_For_Key.
					retVal.appendChild( getPersonInfoMarkFor().getXML( doc, tmpNode, tagName));
				}
				else if ("PersonInfoContact".equals(tagName ) && getPersonInfoContact() != null) {
					// The contact record loaded by contact_Key.
					retVal.appendChild( getPersonInfoContact().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PromotionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads PromotionList, which readPromotionsXML may already have merged.
					Iterator j = getPromotionList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion anObj = (YFS_Promotion) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderInstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Instructions keyed by table key and name.
					Iterator j = getOrderInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("NoteList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Notes keyed by table key and name.
					Iterator j = getNoteList().iterator();
					while( j.hasNext() )
					{
						YFS_Notes anObj = (YFS_Notes) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderAdditionalAddressList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Addresses keyed by entity key only.
					Iterator j = getOrderAdditionalAddressList().iterator();
					while( j.hasNext() )
					{
						YFS_Entity_Address anObj = (YFS_Entity_Address) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderReferenceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// References keyed by table key and name.
					Iterator j = getOrderReferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Reference_Table anObj = (YFS_Reference_Table) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AwardList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads AwardList, which readAwardsXML may already have merged.
					Iterator j = getAwardList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Award anObj = (YFS_Promotion_Award) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("SpecialServiceRefList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The tag is SpecialServiceRefList while the getter keeps its underscore name.
					Iterator j = getSpecial_Service_RefList().iterator();
					while( j.hasNext() )
					{
						YFS_Special_Service_Ref anObj = (YFS_Special_Service_Ref) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderOverrideList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the overrides.
					Iterator j = getOrderOverrideList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Override anObj = (YFS_Order_Override) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderApprovalList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads OrderApprovalList, a cache separate from CurrentOrderApprovalList.
					Iterator j = getOrderApprovalList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Approval anObj = (YFS_Order_Approval) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ChargeTranDistributionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the charge distributions.
					Iterator j = getChargeTranDistributionList().iterator();
					while( j.hasNext() )
					{
						YFS_Charge_Tran_Dist anObj = (YFS_Charge_Tran_Dist) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("HeaderTaxBreakupList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads the HeaderTaxBreakupList cache.
					Iterator j = getHeaderTaxBreakupList().iterator();
					while( j.hasNext() )
					{
						YFS_Tax_Breakup anObj = (YFS_Tax_Breakup) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("BuyerOrganization".equals(tagName ) && getBuyerOrganization() != null) {
					// The buyer loaded by buyer_Organization_Key.
					retVal.appendChild( getBuyerOrganization().getXML( doc, tmpNode, tagName));
				}
				else if ("PersonInfoSoldTo".equals(tagName ) && getPersonInfoSoldTo() != null) {
					// The sold-to record loaded by sold_To_Key.
					retVal.appendChild( getPersonInfoSoldTo().getXML( doc, tmpNode, tagName));
				}
				else if ("EnterpriseOrganization".equals(tagName ) && getEnterpriseOrganization() != null) {
					// The enterprise as an organization row.
					retVal.appendChild( getEnterpriseOrganization().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ChargeTransactionRequestList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the charge transaction requests.
					Iterator j = getChargeTransactionRequestList().iterator();
					while( j.hasNext() )
					{
						YFS_Charge_Transaction_Request anObj = (YFS_Charge_Transaction_Request) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AllPromotionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads the separately cached AllPromotionList.
					Iterator j = getAllPromotionList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion anObj = (YFS_Promotion) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderSearchConditionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the search conditions.
					Iterator j = getOrderSearchConditionList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Search_Condition anObj = (YFS_Order_Search_Condition) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AllAwardList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reads the separately cached AllAwardList.
					Iterator j = getAllAwardList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Award anObj = (YFS_Promotion_Award) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ModifiedLinePotentiallyAbsentFromPricingResultsList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// On a stored order that never added to it, this holds every line of the
					// order.
					Iterator j = getModifiedLinePotentiallyAbsentFromPricingResultsList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line anObj = (YFS_Order_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AllPromotionAwardReferenceMappingList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the award reference mappings.
					Iterator j = getAllPromotionAwardReferenceMappingList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Award_Reference_Mapping anObj = (YFS_Promotion_Award_Reference_Mapping) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Enterprise".equals(tagName ) && getEnterprise() != null) {
					// The enterprise as a YFS_ENTERPRISE row.
					retVal.appendChild( getEnterprise().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PotentiallyModifiedLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// On a stored order that never added to it, this holds every line of the
					// order.
					Iterator j = getPotentiallyModifiedLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line anObj = (YFS_Order_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("HoldTypeConditionXML".equals(tagName ) && getHoldTypeConditionXML() != null) {
					// The hold type loaded by condition_X_M_L_Hold_Type_Key.
					retVal.appendChild( getHoldTypeConditionXML().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("FileAttachmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Attachments keyed by table key and name.
					Iterator j = getFileAttachmentList().iterator();
					while( j.hasNext() )
					{
						PLT_File_Attachment anObj = (PLT_File_Attachment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Internal_Order_Data".equals(tagName ) && getInternal_Order_Data() != null) {
					// The single record loaded by internal_Order_Data_Key.
					retVal.appendChild( getInternal_Order_Data().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderRelationshipList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Relationships keyed by table key and name.
					Iterator j = getOrderRelationshipList().iterator();
					while( j.hasNext() )
					{
						YFS_Transactional_Relationship anObj = (YFS_Transactional_Relationship) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OrderStatusList".equals(tagName )) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Exact tag match on OrderStatusList.
					Iterator j = getOrderStatusList().iterator();
					while( j.hasNext() )
					{
						YFS_Status anObj = (YFS_Status) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("PromotionAwardMap".equals(tagName ) && getPromotionAwardMap() != null) {
					// The award loaded by map_Promotion_Award_Key.
					retVal.appendChild( getPromotionAwardMap().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("AllPromotionReferenceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the promotion references.
					Iterator j = getAllPromotionReferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Reference anObj = (YFS_Promotion_Reference) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ChainedOrderLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Lines of other orders chained from this one.
					Iterator j = getChainedOrderLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line anObj = (YFS_Order_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderKitLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the kit lines.
					Iterator j = getOrderKitLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Kit_Line anObj = (YFS_Order_Kit_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("PaymentRule".equals(tagName ) && getPaymentRule() != null) {
					// The rule loaded by payment_Rule_Key.
					retVal.appendChild( getPaymentRule().getXML( doc, tmpNode, tagName));
				}
				else if ("ReturnOrderForExchange".equals(tagName ) && getReturnOrderForExchange() != null) {
					// Writes the other order with its own getXML, so its own extension points run
					// too.
					retVal.appendChild( getReturnOrderForExchange().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("AdditionalLinePriceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The tag is AdditionalLinePriceList while the getter keeps underscores.
					Iterator j = getAdditional_Line_PriceList().iterator();
					while( j.hasNext() )
					{
						YFS_Additional_Line_Price anObj = (YFS_Additional_Line_Price) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLinePriceMatchList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The tag is OrderLinePriceMatchList while the getter keeps underscores.
					Iterator j = getOrder_Line_Price_MatchList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Price_Match anObj = (YFS_Order_Line_Price_Match) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AllInternalOrderDataList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// All internal data rows queried by order key.
					Iterator j = getAll_Internal_Order_DataList().iterator();
					while( j.hasNext() )
					{
						OMP_Internal_Order_Data anObj = (OMP_Internal_Order_Data) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("TransactionInfoList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first use queries the transaction info rows.
					Iterator j = getTransactionInfoList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Transaction_Info anObj = (YFS_Order_Transaction_Info) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Created here if the BEFORE point was not registered, so the AFTER extension still
			// gets a content object.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The extension may replace the element, and whatever it leaves in retVal is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column the home declares, with no extension points and no children.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_HEADER_XMLNAME);
        // A null template selects every attribute in writeXML.
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final, so subclasses cannot change this column-only form; it currently writes the same as
     * basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_HEADER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Passes this as the source object.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_HeaderBase obj )
	{
		// Example: a template of Order with attributes OrderNo and TotalAmount writes just those
		// two; a null template or one with no attributes writes every column the home declares.
		boolean includeAll = false;
		// Only the template's own attributes count, not its children.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Skipped columns are left out entirely rather than written empty.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Read through the inherited name-based accessor, which may call the loading getters.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Date and time values keep their typed setAttribute overloads, so their text form
			// comes from those overloads.
			if(value instanceof com.pelmevel.yfc.date.YTime)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.date.YTime) value );
			else if(value instanceof com.pelmevel.yfc.util.YFCDate)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.util.YFCDate) value );
			else if(value instanceof Double)
				element.setAttribute( attr.getName(), ((Double) value).doubleValue() );
			else if(value != null)
				element.setAttribute( attr.getName(), String.valueOf(value) );
		}
	}

	/**
	 * Final. It clones before changing anything, so the returned object holds the state from
	 * before the element was applied, and the child readers store their old lists on it.
	 */
	public final YFS_Order_HeaderBase basicReadXML(YFCElement element)   {
		// Must come first: a clone taken after setAttributes would already show the new values.
		YFS_Order_HeaderBase retVal = (YFS_Order_HeaderBase)clone();
		// Columns are applied before children, so the children's readers see the updated key if
		// the element carries OrderHeaderKey.
		setAttributes(element  );
		readAttributeGroupsXML(element, "PriceInfo");
		// Each child reader merges into this entity and gives its old side to retVal.
		readAnswerSetsXML(element,retVal );
		readAwardsXML(element,retVal );
		readCustomAttributesXML(element,retVal );
		readOrderAuditsXML(element,retVal );
		readPersonInfoBillToXML(element,retVal );
		readPersonInfoShipToXML(element,retVal );
		// Inherited helper for the three person records that have no dedicated reader.
		readRelationshipsXML(element, "PersonInfoMarkFor", "PersonInfoContact", "PersonInfoSoldTo");
		readOrderLineRelationshipsXML(element,retVal );
		readOrderLinesXML(element,retVal );
		readProductServiceAssocsXML(element,retVal );
		readPromotionsXML(element,retVal );
		// Inherited helper for five lists that have no dedicated merge method.
		readRelationshipListsXML(element, retVal, "OrderHoldTypeList", "PaymentMethodList", "NoteList", "OrderDateList", "OrderTagList");
		// The pre-merge snapshot, not this entity.
		return(retVal);
	}

	/**
	 * With recursiveBasic the records of the relationships are read with basicReadXML too.
	 */
	public final YFS_Order_HeaderBase basicReadXML(YFCElement element, boolean recursiveBasic)   {
		// Same order of steps as the one-argument form, with recursiveBasic passed to the child
		// readers.
		YFS_Order_HeaderBase retVal = (YFS_Order_HeaderBase)clone();
		setAttributes(element  );
		readAttributeGroupsXML(element, "PriceInfo");
		// With recursiveBasic true, the child items skip their own extension points.
		readAnswerSetsXML(element,retVal,recursiveBasic );
		readAwardsXML(element,retVal,recursiveBasic );
		readCustomAttributesXML(element,retVal,recursiveBasic );
		readOrderAuditsXML(element,retVal,recursiveBasic );
		// Person records are always read with readXML, whatever recursiveBasic says.
		readPersonInfoBillToXML(element,retVal );
		readPersonInfoShipToXML(element,retVal );
		readRelationshipsXML(element, "PersonInfoMarkFor", "PersonInfoContact", "PersonInfoSoldTo");
		readOrderLineRelationshipsXML(element,retVal,recursiveBasic );
		readOrderLinesXML(element,retVal,recursiveBasic );
		readProductServiceAssocsXML(element,retVal,recursiveBasic );
		readPromotionsXML(element,retVal,recursiveBasic );
		// Also takes no recursiveBasic argument, so these lists are read the same way in both
		// forms.
		readRelationshipListsXML(element, retVal, "OrderHoldTypeList", "PaymentMethodList", "NoteList", "OrderDateList", "OrderTagList");
		return(retVal);
	}

    /**
     * Runs the BEFORE_READ_XML extensions, the merge and then AFTER_READ_XML, and returns the
     * pre-merge snapshot.
     */
    public YFS_Order_Header readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The BEFORE payload has no old value yet, so null is passed.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The cast needs this entity's class to implement YFS_Order_Header.
        YFS_Order_Header oldVal = (YFS_Order_Header) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The AFTER payload carries the snapshot, so extensions can compare the old state with
            // this entity.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Maps an XML name to its Java type, using wrapper classes for primitive fields; an unknown
     * name gives null. The chain tests names in field order, so a name near the end takes up to
     * 139 string comparisons.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			// Keys are Strings.
			return( String.class );
		}
        if ( HOLD_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERPRISE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_NO.equals( attrName) ){
			return( String.class );
		}
        if ( INTERNAL_APP.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_RULE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( SELLER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( DOCUMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( PURGE_HISTORY_DATE.equals( attrName) ){
			// Date columns report YTimestamp.class, the type the setters store.
			return( YTimestamp.class );
		}
        if ( ADJUSTMENT_INVOICE_PENDING.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( SOURCE_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( LINKED_SOURCE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SALE_VOIDED.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( CURRENCY.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTCARRIER_ACCOUNT_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_CUSTOMER_PO_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_EMAILID.equals( attrName) ){
			return( String.class );
		}
        if ( DELIVERY_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( FOB.equals( attrName) ){
			return( String.class );
		}
        if ( REQ_DELIVERY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( REQ_SHIP_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( TERMS_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( TOTAL_ADJUSTMENT_AMOUNT.equals( attrName) ){
			// The field is a primitive double, but the wrapper class is reported.
			return( Double.class );
		}
        if ( TOTAL_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( IS_EXPIRATION_DATE_OVERRIDDEN.equals( attrName) ){
			return( String.class );
		}
        if ( EXPIRATION_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( ALLOCATION_RULE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERPRISE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERPRISE_CURRENCY.equals( attrName) ){
			return( String.class );
		}
        if ( REPORTING_CONVERSION_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( TAX.equals( attrName) ){
			return( Double.class );
		}
        if ( CHAIN_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( BILL_TO_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TEAM_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_CONTACT_ID.equals( attrName) ){
			return( String.class );
		}
        if ( APPLY_PENDING_CHANGES.equals( attrName) ){
			return( String.class );
		}
        if ( RESET_PENDING_CHANGE.equals( attrName) ){
			return( String.class );
		}
        if ( NEXT_ALERT_TS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( DRAFT_ORDER_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( ORIGINAL_TOTAL_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( ORIGINAL_TAX.equals( attrName) ){
			return( Double.class );
		}
        if ( OVERRIDE.equals( attrName) ){
			return( String.class );
		}
        if ( APPROVAL_CYCLE.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERED_BY.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( VENDOR_ID.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_TO_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PRICE_PROGRAM_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_USER_ID.equals( attrName) ){
			return( String.class );
		}
        if ( INVOICE_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( OTHER_CHARGES.equals( attrName) ){
			return( Double.class );
		}
        if ( ENTRY_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( SCAC.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGE_ACTUAL_FREIGHT.equals( attrName) ){
			return( String.class );
		}
        if ( PERSONALIZE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( AUTHORIZATION_EXPIRATION_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( NEXT_ITER_SEQ_NO.equals( attrName) ){
			// A nullable Long field.
			return( Long.class );
		}
        if ( NEXT_ITER_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( HRS_BEFORE_NEXT_ITER.equals( attrName) ){
			// A nullable Long field with a primitive overload.
			return( Long.class );
		}
        if ( OPPORTUNITY_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_TO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( BILL_TO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( MARK_FOR_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CONTACT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( DEFAULT_TEMPLATE.equals( attrName) ){
			return( String.class );
		}
        if ( RECREATE_AUTHORIZATIONS.equals( attrName) ){
			return( String.class );
		}
        if ( RETURN_BY_GIFT_RECIPIENT.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_PURPOSE.equals( attrName) ){
			return( String.class );
		}
        if ( NOTIFY_AFTER_SHIPMENT_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( REPORTING_CONVERSION_RATE.equals( attrName) ){
			// A primitive double reported as Double.
			return( Double.class );
		}
        if ( RECEIVING_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( LEVEL_OF_SERVICE.equals( attrName) ){
			return( String.class );
		}
        if ( PRICEPROGRAMNAME.equals( attrName) ){
			return( String.class );
		}
        if ( NOTIFICATION_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( HOLD_REASON_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( RETURN_OH_KEY_FOR_EXCHANGE.equals( attrName) ){
			return( String.class );
		}
        if ( EXCHANGE_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( SOLD_TO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_EXEMPT_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_EXEMPTION_CERTIFICATE.equals( attrName) ){
			return( String.class );
		}
        if ( TAXPAYER_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_JURISDICTION.equals( attrName) ){
			return( String.class );
		}
        if ( AUTO_CANCEL_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SOURCING_CLASSIFICATION.equals( attrName) ){
			return( String.class );
		}
        if ( RESERVEINVENTORYFLAG.equals( attrName) ){
			return( String.class );
		}
        if ( HAS_DERIVED_CHILD.equals( attrName) ){
			return( String.class );
		}
        if ( IS_SHIP_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_SHIP_SINGLE_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_LINE_SHIP_SINGLE_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_LINE_SHIP_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( CANCEL_ORDER_ON_EXCP_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( OPTIMIZATION_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( REQ_CANCEL_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CUSTOMER_PO_NO.equals( attrName) ){
			return( String.class );
		}
        if ( PENDING_TRANSFER_IN.equals( attrName) ){
			// A primitive double reported as Double.
			return( Double.class );
		}
        if ( CARRIER_SERVICE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( IGNORE_PENDING_CHANGSE.equals( attrName) ){
			return( String.class );
		}
        if ( PURPOSE.equals( attrName) ){
			return( String.class );
		}
        if ( RECORD_PENDING_CHANGE.equals( attrName) ){
			return( String.class );
		}
        if ( HAS_DERIVED_PARENT.equals( attrName) ){
			return( String.class );
		}
        if ( ROLLOUT_VERSION.equals( attrName) ){
			// A primitive long reported as Long.
			return( Long.class );
		}
        if ( ORDER_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( DO_NOT_CONSOLIDATE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_REWARDS_NO.equals( attrName) ){
			return( String.class );
		}
        if ( IMMEDIATE_SETTLEMENT_VALUE.equals( attrName) ){
			// The field is declared as Double and so is the result.
			return( Double.class );
		}
        if ( CART_ID.equals( attrName) ){
			return( String.class );
		}
        if ( DIVISION.equals( attrName) ){
			return( String.class );
		}
        if ( NOTIFICATION_REFERENCE.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_RECEIVING_NODE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_MARK_FOR_NODE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PRIORITY_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( DEPARTMENT_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_AGE.equals( attrName) ){
			// A nullable Double.
			return( Double.class );
		}
        if ( DEFAULTCUSTOMERINFORMATION.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMATTRIBUTESXML.equals( attrName) ){
			return( String.class );
		}
        if ( ENTRYTYPEATTRIBUTES.equals( attrName) ){
			return( String.class );
		}
        if ( IN_STORE_PAYMENT_REQUIRED.equals( attrName) ){
			return( String.class );
		}
        if ( DOCUMENT_PARAMS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SELLER_ORGANIZATION_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_ORGANIZATION_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CONDITION_X_M_L_HOLD_TYPE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_EXTENSION_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( INTERNAL_ORDER_DATA_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( MAP_PROMOTION_AWARD_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_RULE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RETURN_ORDER_FOR_EXCHANGE_ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDERRESTRICTION.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			// A primitive long reported as Long.
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        // Unknown names, including attribute group names such as PriceInfo, fall through to null.
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the live key view of the static map, in insertion (field) order; removing from
        // it removes the map entry for every caller.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Only the table's own element name, or null, counts as a group; any other name gets null
       // rather than an empty set.
       if( xmlGroupName == null || ORDER_HEADER_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // No extended attributes exist, so callers get null rather than an empty set.
        return(null );
    }

	/**
	 * The attributes a query of the group reads; the groups of this table read every column.
	 */
	public Set<String> getColumnSetForQueryGroup(String sQueryGroup)
	{
		// A new set on every call, so callers may change it freely; it keeps the home's attribute
		// order.
		Set<String> columns = new LinkedHashSet<String>();
		// The argument is not consulted; every query group gets every column.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes())
			columns.add(attr.getName());
		return columns;
	}

    /**
     * Static and shared by all instances; LinkedHashMap keeps field order for
     * getXMLAttributeNames.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        // Each of the 139 names maps to Order, the only group this table has.
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( HOLD_FLAG, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDER_NO, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( INTERNAL_APP, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PAYMENT_RULE_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PURGE_HISTORY_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ADJUSTMENT_INVOICE_PENDING, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( BUYER_ORGANIZATION_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SOURCE_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( LINKED_SOURCE_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SALE_VOIDED, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PAYMENT_STATUS, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CURRENCY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTCARRIER_ACCOUNT_NO, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_CUSTOMER_PO_NO, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_EMAILID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DELIVERY_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( FOB, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( REQ_DELIVERY_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( REQ_SHIP_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TERMS_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TOTAL_ADJUSTMENT_AMOUNT, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TOTAL_AMOUNT, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IS_EXPIRATION_DATE_OVERRIDDEN, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( EXPIRATION_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ALLOCATION_RULE_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CURRENCY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( REPORTING_CONVERSION_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TAX, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CHAIN_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( BILL_TO_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TEAM_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_CONTACT_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( APPLY_PENDING_CHANGES, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RESET_PENDING_CHANGE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( NEXT_ALERT_TS, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DRAFT_ORDER_FLAG, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDER_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORIGINAL_TOTAL_AMOUNT, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORIGINAL_TAX, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( OVERRIDE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( APPROVAL_CYCLE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ENTERED_BY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SHIP_NODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( VENDOR_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SHIP_TO_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PRICE_PROGRAM_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( BUYER_USER_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( INVOICE_COMPLETE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( OTHER_CHARGES, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ENTRY_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SCAC, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CHARGE_ACTUAL_FREIGHT, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PERSONALIZE_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( AUTHORIZATION_EXPIRATION_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( NEXT_ITER_SEQ_NO, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( NEXT_ITER_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( HRS_BEFORE_NEXT_ITER, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( OPPORTUNITY_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDER_COMPLETE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SHIP_TO_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( BILL_TO_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( MARK_FOR_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CONTACT_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DEFAULT_TEMPLATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RECREATE_AUTHORIZATIONS, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RETURN_BY_GIFT_RECIPIENT, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDER_PURPOSE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( NOTIFY_AFTER_SHIPMENT_FLAG, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( REPORTING_CONVERSION_RATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RECEIVING_NODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( LEVEL_OF_SERVICE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PRICEPROGRAMNAME, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( NOTIFICATION_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( HOLD_REASON_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RETURN_OH_KEY_FOR_EXCHANGE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( EXCHANGE_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SOLD_TO_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TAX_EXEMPT_FLAG, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TAX_EXEMPTION_CERTIFICATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TAXPAYER_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( TAX_JURISDICTION, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( AUTO_CANCEL_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SOURCING_CLASSIFICATION, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RESERVEINVENTORYFLAG, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( HAS_DERIVED_CHILD, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IS_SHIP_COMPLETE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IS_SHIP_SINGLE_NODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IS_LINE_SHIP_SINGLE_NODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IS_LINE_SHIP_COMPLETE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CANCEL_ORDER_ON_EXCP_FLAG, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( OPTIMIZATION_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( REQ_CANCEL_DATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_PO_NO, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PENDING_TRANSFER_IN, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CARRIER_SERVICE_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IGNORE_PENDING_CHANGSE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PURPOSE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RECORD_PENDING_CHANGE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( HAS_DERIVED_PARENT, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ROLLOUT_VERSION, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDER_NAME, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DO_NOT_CONSOLIDATE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDER_TYPE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_REWARDS_NO, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IMMEDIATE_SETTLEMENT_VALUE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CART_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DIVISION, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( NOTIFICATION_REFERENCE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( BUYER_RECEIVING_NODE_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( BUYER_MARK_FOR_NODE_ID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PRIORITY_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DEPARTMENT_CODE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_AGE, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DEFAULTCUSTOMERINFORMATION, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CUSTOMATTRIBUTESXML, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ENTRYTYPEATTRIBUTES, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( IN_STORE_PAYMENT_REQUIRED, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( DOCUMENT_PARAMS_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( BUYER_ORGANIZATION_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CONDITION_X_M_L_HOLD_TYPE_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_EXTENSION_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( INTERNAL_ORDER_DATA_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( MAP_PROMOTION_AWARD_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( PAYMENT_RULE_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( RETURN_ORDER_FOR_EXCHANGE_ORDER_HEADER_KEY, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( ORDERRESTRICTION, ORDER_HEADER_XMLNAME );
        // The housekeeping names are included, so getXMLAttributeNames lists them even though
        // setAttributes skips them.
        attributeGroupMap.put( LOCKID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_HEADER_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_HEADER_XMLNAME );
    }

    public static Map getAttributeGroupMap()
    {
        // Returns the live static map; changes made through it affect all instances and
        // getXMLAttributeNames.
        return( attributeGroupMap );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

  /**
   * Final and empty; neither basicReadXML form calls it.
   */
  public final void customReadXML( YFCElement element)
  {
  }

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        // Always false, leaving retVal unchanged.
        return(false);
    }

	public boolean hasAnyHangoffChanged()
	{
		// Always false; child lists and related records are not examined.
		return( false);
	}

	/**
	 * Shallow copy from super.clone, then cloneFields copies the bit sets and dates, so the
	 * snapshot's flags and timestamps are independent while lists and related records stay shared.
	 */
	public Object clone()
	{
		YFS_Order_HeaderBase obj = null;
		try
		{
			// Needs Cloneable, which this class declares.
			obj = (YFS_Order_HeaderBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the catch runs; callers such as basicReadXML would then receive null.
		return( null );
	}

	/**
	 * Private and final so no subclass can skip copying the bit sets.
	 */
	private final void cloneFields(YFS_Order_HeaderBase obj)
	{
		// Without this copy, a setter on the live entity would also mark the snapshot as changed.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// YTimestamp is mutable, so each date is cloned, and null stays null.
		obj.purge_History_Date = (purge_History_Date == null) ? null : (YTimestamp) purge_History_Date.clone();
		obj.req_Delivery_Date = (req_Delivery_Date == null) ? null : (YTimestamp) req_Delivery_Date.clone();
		obj.req_Ship_Date = (req_Ship_Date == null) ? null : (YTimestamp) req_Ship_Date.clone();
		obj.expiration_Date = (expiration_Date == null) ? null : (YTimestamp) expiration_Date.clone();
		obj.reporting_Conversion_Date = (reporting_Conversion_Date == null) ? null : (YTimestamp) reporting_Conversion_Date.clone();
		obj.next_Alert_Ts = (next_Alert_Ts == null) ? null : (YTimestamp) next_Alert_Ts.clone();
		obj.order_Date = (order_Date == null) ? null : (YTimestamp) order_Date.clone();
		obj.authorization_Expiration_Date = (authorization_Expiration_Date == null) ? null : (YTimestamp) authorization_Expiration_Date.clone();
		obj.next_Iter_Date = (next_Iter_Date == null) ? null : (YTimestamp) next_Iter_Date.clone();
		obj.auto_Cancel_Date = (auto_Cancel_Date == null) ? null : (YTimestamp) auto_Cancel_Date.clone();
		obj.req_Cancel_Date = (req_Cancel_Date == null) ? null : (YTimestamp) req_Cancel_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		// Strings, boxed numbers and primitives are immutable or copied by value, so only these
		// dates need cloning.
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run before the home writes, so a failure there stops the update.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home decides which columns to write; the change bits are the entity's record of what
        // differs.
        home().update( getDBContext(), this);
		// Runs only after the home returned normally.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        // Extension points wrap the whole recursive update, not each child.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        // The home walks the object tree.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // Before-insert extensions see the entity before the home assigns anything.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        // Inserts through the home, which may generate the key.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data-security hook runs here; the INSERT extension points are not invoked on
	      // this path.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        // Inserts with the key already set on the entity.
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // Extensions run before validation, so they can prepare what validateDelete checks.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // Called only on the recursive path; delete() below does not validate.
        validateDelete( );
        // Deletes the object tree through the home.
        home().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        // Plain delete wraps only the home call, with no validateDelete.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        // Deletes this record through the home.
        home().delete( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE, this);
    }

    /**
     *  validateDelete : Validate if the delete operation can be performed on the current record
     */
    public void validateDelete()
        throws com.pelmevel.yfc.dblayer.YFCDBException
    {
    }

	public String[] getAuditReferences()
	{
		// An empty array, never null.
		return( new String[0]);
	}

	/**
	 * Empty; there is nothing to restore at this level.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// The live-table entity answers false; YFS_Order_Date_HDBHome is one of the homes that
		// answers true.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField; the home reads the columns that are not yet loaded into this
		// entity.
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract void appendLinePriceSummary(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement root, com.pelmevel.yfc.dom.YFCElement template, java.util.List<com.pelmevel.shared.dbi.YFS_Order_Line> colLineList);
	/**
	 * These abstract members must be implemented by every concrete subclass, including the class
	 * that newInstance loads by name.
	 */
	public abstract void appendOrderLineToMinMaxStructMap(com.pelmevel.shared.dbi.YFS_Order_Line oLine, com.pelmevel.shared.dbi.YFS_Item oItem);
	public abstract void appendOrderLineToMinMaxStructMap(com.pelmevel.shared.dbi.YFS_Order_Line oLine, boolean checkItem, boolean addedByOldFunc);
	public abstract double getChangeInSettledAmt();
	public abstract java.util.List<com.pelmevel.shared.dbi.YFS_Order_Header> getDerivedOrdersForReturn();
	public abstract int getLargeOrderSize();
	public abstract java.util.Collection<com.pelmevel.shared.dbi.YFS_Order_Line> getModifiedLinesNotPassedToPricing();
	public abstract java.util.List<com.pelmevel.shared.dbi.YFS_Order_Line> getModifiedOrderLines();
	public abstract com.pelmevel.yfc.dom.YFCDocument getOldOrderXML();
	public abstract double getOldTotalForFlippedLines();
	/**
	 * Overload with a flag; setOldTotalForFlippedLines below takes the same flag together with the
	 * value.
	 */
	public abstract double getOldTotalForFlippedLines(boolean inPersonFlag);
	public abstract com.pelmevel.shared.dbi.YFS_Order_Line_Option getOrderLineOption(java.lang.String sLineOptionKey);
	public abstract com.pelmevel.shared.omp.struct.OMPOrderMgrOverridesData getOrderMgrOverridesData();
	public abstract java.lang.String getOrderPricingRule(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String sRuleName);
	public abstract java.util.Collection<com.pelmevel.shared.dbi.YFS_Order_Line> getPotentiallyModifiedLines();
	public abstract java.lang.Double getProfitMargin();
	public abstract com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct getTaxCalculationStruct(com.pelmevel.shared.ycp.YFSContext oEnv);
	public abstract boolean hasBeenLargeOrder();
	public abstract boolean hasChanged(com.pelmevel.yfc.dom.YFCElement elem, java.lang.String sCheckPointID);
	public abstract boolean hasParentOrders(com.pelmevel.shared.ycp.YFSContext oEnv);
	public abstract boolean isBecomingLargeOrder();
	public abstract boolean isDontConsiderPendingCharges();
	public abstract boolean isLargeOrder();
	public abstract boolean isModTypeAuditRequired(java.lang.String sModType);
	public abstract boolean isPropertyNameAuditRequired(java.lang.String sPropertyName);
	public abstract boolean isSellerAvailabilityExternal(com.pelmevel.shared.ycp.YFSContext oEnv);
	/**
	 * Pairs with trackPotentiallyModifiedLines below as the query and switch the implementation
	 * provides.
	 */
	public abstract boolean isTrackingPotentiallyModifiedLines();
	public abstract void loadOrderHeaderBuf(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.yfc.util.YFCDataBuf bufOrderHeader);
	public abstract void loadOrderHeaderBufNoReferences(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.yfc.util.YFCDataBuf bufOrderHeader);
	public abstract boolean meetsMoveStatusPreconds();
	public abstract void resetCapacityConsumptionDeterminationData();
	public abstract void resetHeaderPriceData();
	public abstract void setBypassPricing(boolean b);
	public abstract void setChangeInSettledAmt(double d);
	public abstract void setOldTotalForFlippedLines(boolean inPersonFlag, double val);
	public abstract void setQuantityOnBundleComponents();
	public abstract void setTriggeredRepricing(java.lang.Boolean triggeredRepricing);
	public abstract void setValidateExternalCoupon(boolean validateExternalCoupon);
	/**
	 * The setter side of isTrackingPotentiallyModifiedLines.
	 */
	public abstract void trackPotentiallyModifiedLines(boolean b);
	public abstract java.lang.Boolean triggeredRepricing();
	public abstract boolean useOrderAttrFilter(com.pelmevel.shared.ycp.YFSContext ctx);

}
