/*
 * Holds one row of the order line table as a mutable entity whose columns load lazily and whose
 * edits are tracked. Each column getter calls loadField, which calls loadRest for an existing row
 * whose bit is not yet set in loadedFlags. Each setter loads first, compares, stores, sets the
 * column's bit in both flags and loadedFlags, and fires a property change named after the XML
 * attribute. Related rows and child lists are fetched through their DB homes on first access and
 * cached behind a loaded flag, which their setters also raise. getXML and readXML convert the
 * entity to and from XML, guided by a template and by the home's attribute list. Extension points
 * run around those conversions and around the persistence calls, which go through home().
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_ORDER_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_LINE");
	}

	/**
	 * Instance form of the static getTableCode, so code that holds only an entity reference can
	 * still get the table code.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_LINE_XMLNAME = "OrderLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Line.BEFORE_DELETE";
	/**
	 * These are keys for YFCExtensionPointRegistry. getXML and readXML invoke the GET_XML and
	 * READ_XML pairs only when isImplemented reports a registration. update, insert, delete and
	 * their recursive forms call invokeExtensions without that check.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	/**
	 * Each constant is an XML attribute name. getAttributeType and attributeGroupMap are keyed by
	 * them, and each setter fires its property change under the same text, written there as a
	 * literal.
	 */
	public static final String ORDERED_QTY = "OrderedQty";
	public static final String KIT_CODE = "KitCode";
	public static final String PRIME_LINE_NO = "PrimeLineNo";
	public static final String SUB_LINE_NO = "SubLineNo";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String UOM = "UnitOfMeasure";
	/**
	 * The field behind this constant is named uom, but its XML and event name is UnitOfMeasure.
	 * getItemXML also writes it under that name on the Item element.
	 */
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String CHAINED_FROM_ORDER_HEADER_KEY = "ChainedFromOrderHeaderKey";
	public static final String CHAINED_FROM_ORDER_LINE_KEY = "ChainedFromOrderLineKey";
	public static final String BOM_CONFIG_KEY = "BomConfigKey";
	public static final String ITEM_GROUP_CODE = "ItemGroupCode";
	public static final String FOB = "FOB";
	public static final String REQ_SHIP_DATE = "ReqShipDate";
	public static final String EARLIEST_SHIP_DATE = "EarliestShipDate";
	public static final String REQ_DELIVERY_DATE = "ReqDeliveryDate";
	public static final String EARLIEST_DELIVERY_DATE = "EarliestDeliveryDate";
	/**
	 * The constant is named SHIPNODE_KEY but holds ShipNode. That value is the name
	 * setShipnode_Key fires and the attribute readXML and writeXML use for the shipnode_Key field.
	 */
	public static final String SHIPNODE_KEY = "ShipNode";
	public static final String RESERVATION_ID = "ReservationID";
	public static final String PROMISED_APPT_START_DATE = "PromisedApptStartDate";
	public static final String PROMISED_APPT_END_DATE = "PromisedApptEndDate";
	public static final String CURRENT_WORK_ORDER_KEY = "CurrentWorkOrderKey";
	public static final String UNIT_PRICE = "UnitPrice";
	public static final String ACTUAL_PRICING_QUANTITY = "ActualPricingQty";
	public static final String INVOICED_PRICING_QUANTITY = "InvoicedPricingQuantity";
	public static final String INVOICED_EXTENDED_PRICE = "InvoicedExtendedPrice";
	public static final String TAX = "Tax";
	/**
	 * ALLOCATE_DATE maps to AllocationDate, the only attribute that getAttributeType reports as
	 * YDate rather than YTimestamp.
	 */
	public static final String ALLOCATE_DATE = "AllocationDate";
	public static final String SEGMENT = "Segment";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String DISTRIBUTION_RULE_ID = "DistributionRuleId";
	public static final String MIN_SHIP_BY_DATE = "MinShipByDate";
	public static final String ORIGINAL_ORDERED_QTY = "OriginalOrderedQty";
	public static final String INTENTIONAL_BACKORDER = "IntentionalBackorder";
	public static final String ORDERING_UOM = "OrderingUOM";
	public static final String ITEM_DESCRIPTION = "ItemDesc";
	public static final String ITEM_SHORT_DESCRIPTION = "ItemShortDesc";
	public static final String LINE_SEQ_NO = "LineSeqNo";
	public static final String KIT_QTY = "KitQty";
	public static final String IS_PRICE_LOCKED = "IsPriceLocked";
	public static final String IS_PRICE_INFO_ONLY = "IsLinePriceForInformationOnly";
	public static final String INVOICE_BASED_ON_ACTUALS = "InvoiceBasedOnActuals";
	public static final String PRICING_QUANTITY_CONV_FACTOR = "PricingQuantityConvFactor";
	public static final String PRICING_UOM = "PricingUOM";
	public static final String RECEIVED_QUANTITY = "ReceivedQty";
	public static final String TRAN_DISCREPANCY_QUANTITY = "TranDiscrepancyQty";
	public static final String SHIPPED_QUANTITY = "ShippedQuantity";
	public static final String OVER_RECEIPT_QUANTITY = "OverReceiptQuantity";
	public static final String ADD_TO_ORDER_RELEASE_KEY = "AddToOrderReleaseKey";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String LINE_TOTAL = "LineTotal";
	public static final String MERGE_NODE = "MergeNode";
	public static final String RECEIVING_NODE = "ReceivingNode";
	public static final String SHIP_TO_KEY = "ShipToKey";
	public static final String DELIVERY_METHOD = "DeliveryMethod";
	public static final String PRICING_QUANTITY = "PricingQuantity";
	public static final String DERIVED_FROM_ORDER_LINE_KEY = "DerivedFromOrderLineKey";
	public static final String RETAIL_PRICE = "RetailPrice";
	public static final String LIST_PRICE = "ListPrice";
	public static final String REQ_CANCEL_DATE = "ReqCancelDate";
	public static final String DEPENDENCY_SHIPPING_RULE = "DependencyShippingRule";
	public static final String BUNDLE_FULFILLMENT_MODE = "BundleFulfillmentMode";
	public static final String IS_STANDALONE_SERVICE = "IsStandaloneService";
	public static final String IS_CAPACITY_OVERRIDDEN = "IsCapacityOverridden";
	public static final String BASIC_CAPACITY_REQUIRED = "BasicCapacityRequired";
	public static final String ITEM_WEIGHT = "ItemWeight";
	public static final String ITEM_WEIGHT_UOM = "ItemWeightUOM";
	public static final String DEPENDENT_ON_LINE_KEY = "DependentOnLineKey";
	public static final String BUNDLE_PARENT_ORDER_LINE_KEY = "BundleParentOrderLineKey";
	public static final String HOLD_FLAG = "HoldFlag";
	public static final String INVOICED_QTY = "InvoicedQuantity";
	public static final String DERIVED_FROM_ORDER_HEADER_KEY = "DerivedFromOrderHeaderKey";
	public static final String ORIG_ORDER_LINE_KEY = "OrigOrderLineKey";
	public static final String SPLIT_QTY = "SplitQty";
	public static final String OTHER_CHARGES = "OtherCharges";
	public static final String DISCOUNT_PERCENTAGE = "DiscountPercentage";
	public static final String DISCOUNT_TYPE = "DiscountType";
	public static final String DISCOUNT_REFERENCE = "DiscountReference";
	public static final String SCAC = "SCAC";
	public static final String PERSONALIZE_CODE = "PersonalizeCode";
	public static final String RETURN_REASON = "ReturnReason";
	public static final String REPRICING_QUANTITY = "RepricingQty";
	public static final String INVOICE_COMPLETE = "InvoiceComplete";
	public static final String INVOICED_LINE_TOTAL = "InvoicedLineTotal";
	public static final String FIRST_ITER_SEQ_NO = "FirstIterationSeqNo";
	public static final String LAST_ITER_SEQ_NO = "LastIterationSeqNo";
	public static final String LINE_TYPE = "LineType";
	public static final String PROCURE_FROM_NODE = "ProcureFromNode";
	public static final String MARK_FOR_KEY = "MarkForKey";
	public static final String DEPENDENT_ON_PRIME_LINE_NO = "DependentOnPrimeLineNo";
	public static final String DEPENDENT_ON_SUB_LINE_NO = "DependentOnSubLineNo";
	public static final String DEPENDENT_ON_TRANSACTIONAL_LINE_ID = "DependentOnTransactionalLineId";
	public static final String ORDER_CLASS = "OrderClass";
	public static final String PICKABLE_FLAG = "PickableFlag";
	public static final String SHIP_TO_ID = "ShipToID";
	public static final String HARMONIZED_CODE = "HarmonizedCode";
	public static final String MANUFACTURER_ITEM = "ManufacturerItem";
	public static final String MANUFACTURER_ITEM_DESC = "ManufacturerItemDesc";
	public static final String MANUFACTURER_NAME = "ManufacturerName";
	public static final String PRODUCT_LINE = "ProductLine";
	public static final String NMFC_CODE = "NMFCCode";
	public static final String NMFC_CLASS = "NMFCClass";
	public static final String ECCN_NO = "ECCNNo";
	public static final String SCHEDULE_B_CODE = "ScheduleBCode";
	public static final String TAX_PRODUCT_CODE = "TaxProductCode";
	public static final String TAXABLE_FLAG = "TaxableFlag";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String CARRIER_ACCOUNT_NO = "CarrierAccountNo";
	public static final String DELIVERY_CODE = "DeliveryCode";
	public static final String PACKLIST_TYPE = "PacklistType";
	public static final String GIFT_FLAG = "GiftFlag";
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String COST_CURRENCY = "CostCurrency";
	public static final String SETTLED_QTY = "SettledQuantity";
	public static final String SETTLED_AMOUNT = "SettledAmount";
	public static final String PRICING_QUANTITY_STRATEGY = "PricingQuantityStrategy";
	public static final String RESERVATION_MANDATORY = "ReservationMandatory";
	public static final String FULFILLMENT_TYPE = "FulfillmentType";
	public static final String GIFT_WRAP = "GiftWrap";
	public static final String PARENT_OF_DEPENDENT_GROUP = "ParentOfDependentGroup";
	public static final String APPT_STATUS = "ApptStatus";
	public static final String TIMEZONE = "TimeZone";
	public static final String IS_FIRM_PREDEFINED_NODE = "IsFirmPredefinedNode";
	public static final String IS_COST_OVERRIDDEN = "IsCostOverridden";
	public static final String UNIT_COST = "UnitCost";
	public static final String DERIVED_FROM_ORDER_RELEASE_KEY = "DerivedFromOrderReleaseKey";
	public static final String FIXED_CAPACITY_QTY_PER_LINE = "FixedCapacityQtyPerLine";
	public static final String FILL_QUANTITY = "FillQuantity";
	public static final String IS_PROCUREMENT_ALLOWED = "IsProcurementAllowed";
	public static final String IS_FORWARDING_ALLOWED = "IsForwardingAllowed";
	public static final String CAPACITY_UOM = "CapacityUOM";
	public static final String DEPARTMENT_CODE = "DepartmentCode";
	public static final String DEPENDENCY_RATIO = "DependencyRatio";
	public static final String SOURCE_FROM_ORGANIZATION = "SourceFromOrganization";
	public static final String SCHED_FAILURE_REASON_CODE = "SchedFailureReasonCode";
	public static final String EARLIEST_SCHEDULE_DATE = "EarliestScheduleDate";
	public static final String IMPORT_LICENSE_NO = "ImportLicenseNo";
	public static final String IMPORT_LICENSE_EXP_DATE = "ImportLicenseExpDate";
	public static final String SHIP_TOGETHER_NO = "ShipTogetherNo";
	public static final String CUSTOMER_PO_NO = "CustomerPONo";
	public static final String CUSTOMER_PO_LINE_NO = "CustomerPoLineNo";
	public static final String CUSTOMER_ITEM = "CustomerItem";
	public static final String PURPOSE = "Purpose";
	public static final String CUSTOMER_ITEM_DESCRIPTION = "CustomerItemDescription";
	public static final String SUPPLIER_ITEM = "SupplierItem";
	public static final String SUPPLIER_ITEM_DESCRIPTION = "SupplierItemDescription";
	public static final String UPC_CODE = "UPCCode";
	public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";
	public static final String ISBN = "ISBN";
	public static final String NMFC_DESCRIPTION = "NMFCDescription";
	public static final String PRICING_DATE = "PricingDate";
	public static final String SERIAL_NO = "SerialNo";
	public static final String RECEIVED_AS_COMPONENTS = "ReceivedAsComponents";
	public static final String CANNOT_COMPLETE_BEFORE_DATE = "CannotCompleteBeforeDate";
	public static final String CANNOT_COMPLETE_AFTER_DATE = "CannotCompleteAfterDate";
	public static final String OVERALL_STATUS = "OverallStatus";
	public static final String GROUP_SEQUENCE_NUM = "GroupSequenceNumber";
	public static final String DERIVED_FROM_EXTERNAL_ORDER = "DerivedFromExternalOrder";
	public static final String TAX_EXEMPTION_CERTIFICATE = "TaxExemptionCertificate";
	public static final String IS_BLIND_LINE = "IsBlindLine";
	public static final String IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT = "IsEligibleForShippingDiscount";
	public static final String OPTION_CAPACITY_REQUIRED = "OptionCapacityRequired";
	public static final String BUYER_MARK_FOR_NODE_ID = "BuyerMarkForNodeId";
	public static final String SHIPMENT_CONSOLIDATION_GROUP_ID = "ShipmentConsolidationGroupId";
	public static final String HOLD_REASON_CODE = "HoldReasonCode";
	public static final String MAINTAIN_RATIO = "MaintainRatio";
	public static final String TRANSACTIONAL_LINE_ID = "TransactionalLineId";
	public static final String CAN_ADD_SERVICE_LINES = "CanAddServiceLines";
	public static final String FIXED_PRICING_QTY_PER_LINE = "FixedPricingQtyPerLine";
	public static final String WAIT_FOR_SEQ_LINE = "WaitForSeqLine";
	public static final String BUYER_RECEIVING_NODE_ID = "BuyerReceivingNodeId";
	public static final String ALLOCATION_LEAD_TIME = "AllocationLeadTime";
	public static final String CONDITION_VARIABLE_1 = "ConditionVariable1";
	public static final String CONDITION_VARIABLE_2 = "ConditionVariable2";
	public static final String RESHIP_PARENT_LINE_KEY = "ReshipParentLineKey";
	public static final String PROPAGATION_TO_PARENT_REQUIRED = "PropagationToParentRequired";
	public static final String SPLIT_FROM_LINE_KEY = "SplitFromLineKey";
	public static final String SPLIT_FROM_PRIME_LINE_NO = "SplitFromPrimeLineNo";
	public static final String SPLIT_FROM_SUB_LINE_NO = "SplitFromSubLineNo";
	public static final String REMOVE_DEPENDENCY = "RemoveDependency";
	public static final String ITEM_NOT_EXIST = "ItemNotExist";
	public static final String IN_STORE_PAYMENT_REQUIRED = "InStorePaymentRequired";
	public static final String ACTION = "Action";
	public static final String EFF_REQ_SHIP_DATE = "EffReqShipDate";
	public static final String EFF_REQ_DELIVERY_DATE = "EffReqDeliveryDate";
	public static final String EFF_REQ_CANCEL_DATE = "EffReqCancelDate";
	public static final String RETAIN_ANSWER_SETS = "RetainAnswerSets";
	public static final String ORDER_LINE_REQ_TAG_KEY = "OrderLineReqTagKey";
	public static final String ORDER_OVERRIDE_KEY = "OrderOverrideKey";
	public static final String ORDER_LINE_EXTENSION_KEY = "OrderLineExtensionKey";
	public static final String INTERNAL_ORDER_DATA_KEY = "InternalOrderDataKey";
	public static final String ORDER_LINE_PRICE_MATCH_KEY = "OrderLinePriceMatchKey";
	public static final String PERSON_INFO_KEY = "PersonInfoKey";
	public static final String ORDER_LINE_SCHEDULE_KEY = "OrderLineScheduleKey";
	public static final String BUYER_COMPLIANCE_ITEM_KEY = "BuyerComplianceItemKey";
	public static final String RES_POOL_CONSMPTN_DTLS_KEY = "ResPoolConsmptnDtlsKey";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping names. setAttributes skips every attribute for which isHouseKeepingField is
	 * true, and copyFrom copies none of the seven fields behind these names.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ORDER_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Line" );
	}

	/**
	 * home() casts this result to YFS_Order_LineDBHome. An override must therefore return that
	 * class or a subclass of it, or every persistence call and XML attribute loop throws
	 * ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_LineDBHome home( )
	{
		return( (YFS_Order_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 204 follow field order: 0 is OrderLineKey, 1 is OrderedQty, 2 is KitCode, 3 is PrimeLineNo, 4 is SubLineNo, 5 is ItemID, 6 is ProductClass, 7 is UnitOfMeasure, 8 is OrderHeaderKey, 9 is ChainedFromOrderHeaderKey, 10 is ChainedFromOrderLineKey, 11 is BomConfigKey, 12 is ItemGroupCode, 13 is FOB, 14 is ReqShipDate, 15 is EarliestShipDate, 16 is ReqDeliveryDate, 17 is EarliestDeliveryDate, 18 is ShipNode, 19 is ReservationID, 20 is PromisedApptStartDate, 21 is PromisedApptEndDate, 22 is CurrentWorkOrderKey, 23 is UnitPrice, 24 is ActualPricingQty, 25 is InvoicedPricingQuantity, 26 is InvoicedExtendedPrice, 27 is Tax, 28 is AllocationDate, 29 is Segment, 30 is SegmentType, 31 is DistributionRuleId, 32 is MinShipByDate, 33 is OriginalOrderedQty, 34 is IntentionalBackorder, 35 is OrderingUOM, 36 is ItemDesc, 37 is ItemShortDesc, 38 is LineSeqNo, 39 is KitQty, 40 is IsPriceLocked, 41 is IsLinePriceForInformationOnly, 42 is InvoiceBasedOnActuals, 43 is PricingQuantityConvFactor, 44 is PricingUOM, 45 is ReceivedQty, 46 is TranDiscrepancyQty, 47 is ShippedQuantity, 48 is OverReceiptQuantity, 49 is AddToOrderReleaseKey, 50 is PipelineKey, 51 is LineTotal, 52 is MergeNode, 53 is ReceivingNode, 54 is ShipToKey, 55 is DeliveryMethod, 56 is PricingQuantity, 57 is DerivedFromOrderLineKey, 58 is RetailPrice, 59 is ListPrice, 60 is ReqCancelDate, 61 is DependencyShippingRule, 62 is BundleFulfillmentMode, 63 is IsStandaloneService, 64 is IsCapacityOverridden, 65 is BasicCapacityRequired, 66 is ItemWeight, 67 is ItemWeightUOM, 68 is DependentOnLineKey, 69 is BundleParentOrderLineKey, 70 is HoldFlag, 71 is InvoicedQuantity, 72 is DerivedFromOrderHeaderKey, 73 is OrigOrderLineKey, 74 is SplitQty, 75 is OtherCharges, 76 is DiscountPercentage, 77 is DiscountType, 78 is DiscountReference, 79 is SCAC, 80 is PersonalizeCode, 81 is ReturnReason, 82 is RepricingQty, 83 is InvoiceComplete, 84 is InvoicedLineTotal, 85 is FirstIterationSeqNo, 86 is LastIterationSeqNo, 87 is LineType, 88 is ProcureFromNode, 89 is MarkForKey, 90 is DependentOnPrimeLineNo, 91 is DependentOnSubLineNo, 92 is DependentOnTransactionalLineId, 93 is OrderClass, 94 is PickableFlag, 95 is ShipToID, 96 is HarmonizedCode, 97 is ManufacturerItem, 98 is ManufacturerItemDesc, 99 is ManufacturerName, 100 is ProductLine, 101 is NMFCCode, 102 is NMFCClass, 103 is ECCNNo, 104 is ScheduleBCode, 105 is TaxProductCode, 106 is TaxableFlag, 107 is CarrierServiceCode, 108 is CarrierAccountNo, 109 is DeliveryCode, 110 is PacklistType, 111 is GiftFlag, 112 is LevelOfService, 113 is CostCurrency, 114 is SettledQuantity, 115 is SettledAmount, 116 is PricingQuantityStrategy, 117 is ReservationMandatory, 118 is FulfillmentType, 119 is GiftWrap, 120 is ParentOfDependentGroup, 121 is ApptStatus, 122 is TimeZone, 123 is IsFirmPredefinedNode, 124 is IsCostOverridden, 125 is UnitCost, 126 is DerivedFromOrderReleaseKey, 127 is FixedCapacityQtyPerLine, 128 is FillQuantity, 129 is IsProcurementAllowed, 130 is IsForwardingAllowed, 131 is CapacityUOM, 132 is DepartmentCode, 133 is DependencyRatio, 134 is SourceFromOrganization, 135 is SchedFailureReasonCode, 136 is EarliestScheduleDate, 137 is ImportLicenseNo, 138 is ImportLicenseExpDate, 139 is ShipTogetherNo, 140 is CustomerPONo, 141 is CustomerPoLineNo, 142 is CustomerItem, 143 is Purpose, 144 is CustomerItemDescription, 145 is SupplierItem, 146 is SupplierItemDescription, 147 is UPCCode, 148 is CountryOfOrigin, 149 is ISBN, 150 is NMFCDescription, 151 is PricingDate, 152 is SerialNo, 153 is ReceivedAsComponents, 154 is CannotCompleteBeforeDate, 155 is CannotCompleteAfterDate, 156 is OverallStatus, 157 is GroupSequenceNumber, 158 is DerivedFromExternalOrder, 159 is TaxExemptionCertificate, 160 is IsBlindLine, 161 is IsEligibleForShippingDiscount, 162 is OptionCapacityRequired, 163 is BuyerMarkForNodeId, 164 is ShipmentConsolidationGroupId, 165 is HoldReasonCode, 166 is MaintainRatio, 167 is TransactionalLineId, 168 is CanAddServiceLines, 169 is FixedPricingQtyPerLine, 170 is WaitForSeqLine, 171 is BuyerReceivingNodeId, 172 is AllocationLeadTime, 173 is ConditionVariable1, 174 is ConditionVariable2, 175 is ReshipParentLineKey, 176 is PropagationToParentRequired, 177 is SplitFromLineKey, 178 is SplitFromPrimeLineNo, 179 is SplitFromSubLineNo, 180 is RemoveDependency, 181 is ItemNotExist, 182 is InStorePaymentRequired, 183 is Action, 184 is EffReqShipDate, 185 is EffReqDeliveryDate, 186 is EffReqCancelDate, 187 is RetainAnswerSets, 188 is OrderLineReqTagKey, 189 is OrderOverrideKey, 190 is OrderLineExtensionKey, 191 is InternalOrderDataKey, 192 is OrderLinePriceMatchKey, 193 is PersonInfoKey, 194 is OrderLineScheduleKey, 195 is BuyerComplianceItemKey, 196 is ResPoolConsmptnDtlsKey, 197 is WorkOrderKey, then 198 to 204 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(205);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy. A caller that sets or clears bits changes which
		// getters will call loadRest on their next use.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(205);
	/**
	 * Sets or clears all 205 change bits at once and leaves loadedFlags alone. Clearing marks
	 * every column as unchanged without forcing a reload. setFlags(true) makes hasChanged return
	 * true even when no value differs from the stored one.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<205;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Only the change bits are scanned. In this class those bits are set only by fieldChanged and
	 * setFlags, so a row that has just been read reports false until a setter stores a different
	 * value.
	 */
	public boolean hasChanged(){
		for(int i=0;i<205;i++){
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
		// New records never load, because their fields start at the declared defaults. For an
		// existing row, one unloaded column is enough to call loadRest, and loadRest takes no
		// column argument, so the read is not limited to column i. The first getter of a lazy
		// column pays for that read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the column both changed and loaded, so later getters of that column return the
	 * assigned value without calling loadRest. The event is fired after the field is already
	 * updated, so a listener that calls the getter sees the new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Line object
	 */
	public static YFS_Order_Line newInstance()
	{
		// Passes a null context. Lazy loaders and persistence calls made before setDBContext
		// therefore pass null as their context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Line object
	 */
	public static YFS_Order_Line newInstance(YFCDBContext ctx)
	{
		YFS_Order_Line retVal = null;
		try
		{
			// The implementation class is looked up by name at run time. A failed lookup, a failed
			// construction, or an object that is not a YFS_Order_Line (the cast is inside the try)
			// all surface as YFCException.
			retVal = (YFS_Order_Line)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new means loadField and the child list loaders never query for it.
		// The context bound here is the one used by later loads and saves.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Line newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory set, the entity comes from the history home's newEntityInstance and its
		// YFCEntity result is cast. Otherwise this is the plain factory.
		if( bHistory )
			return( (YFS_Order_Line) YFS_Order_Line_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    /**
     * Primary key. Every keyed child list loader binds it as the query parameter, and equals and
     * hashCode are based on it.
     */
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 0 );
		return( order_Line_Key );
	}
	/**
	 * Unlike the other column setters, this one does not call loadField, so assigning a key never
	 * triggers loadRest. The comparison is against whatever the field already holds, which is null
	 * on a new record.
	 */
	public void setOrder_Line_Key( String aValue){
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 0, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
	/**
	 * Reads the field without loadField, so it never causes a database read. On an existing row
	 * whose key column has not been read, it returns the field's current value, not the stored
	 * one.
	 */
	public String getPrimaryKey(){
		return( order_Line_Key );
	}
    /**
     * Primitive double defaulting to 0, so a new line reports 0 until it is set. Because the
     * setter calls loadField first, it compares against the stored quantity. For example, setting
     * 0 on an unloaded existing row holding 5 is detected as a change instead of matching the
     * default.
     */
    protected double ordered_Qty = 0;
	public double getOrdered_Qty(){
		loadField( 1 );
		return( ordered_Qty );
	}
	public void setOrdered_Qty( double aValue){
		loadField( 1 );
		if( !equals( ordered_Qty , aValue ) ) {
			double oldValue = ordered_Qty;
			ordered_Qty = aValue;
			fieldChanged( 1, "OrderedQty", oldValue, ordered_Qty );
		}
	}
    /**
     * String column that stays null until it is read or set. Reading it on an existing row may
     * trigger loadRest.
     */
    protected String kit_Code = null;
	public String getKit_Code(){
		loadField( 2 );
		return( kit_Code );
	}
	public void setKit_Code( String aValue){
		loadField( 2 );
		if( !equals( kit_Code , aValue ) ) {
			String oldValue = kit_Code;
			kit_Code = aValue;
			fieldChanged( 2, "KitCode", oldValue, kit_Code );
		}
	}
    /**
     * Long defaulting to 0. equals(YFCElement) compares it with the element's PrimeLineNo when the
     * element carries no OrderLineKey.
     */
    protected long prime_Line_No = 0;
	public long getPrime_Line_No(){
		loadField( 3 );
		return( prime_Line_No );
	}
	public void setPrime_Line_No( long aValue){
		loadField( 3 );
		if( !equals( prime_Line_No , aValue ) ) {
			long oldValue = prime_Line_No;
			prime_Line_No = aValue;
			fieldChanged( 3, "PrimeLineNo", oldValue, prime_Line_No );
		}
	}
    /**
     * equals(YFCElement) compares this with SubLineNo, reading 1 when the element omits that
     * attribute. An element without SubLineNo therefore matches only a line whose sub-line is 1,
     * never the field's own default of 0.
     */
    protected long sub_Line_No = 0;
	public long getSub_Line_No(){
		loadField( 4 );
		return( sub_Line_No );
	}
	public void setSub_Line_No( long aValue){
		loadField( 4 );
		if( !equals( sub_Line_No , aValue ) ) {
			long oldValue = sub_Line_No;
			sub_Line_No = aValue;
			fieldChanged( 4, "SubLineNo", oldValue, sub_Line_No );
		}
	}
    /**
     * Written as ItemID on the line itself and again inside the Item child element that getItemXML
     * builds.
     */
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 5 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 5 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 5, "ItemID", oldValue, item_Id );
		}
	}
    /**
     * getItemXML also writes this as ProductClass inside the Item element, but only when it is not
     * null.
     */
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 6 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 6 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 6, "ProductClass", oldValue, product_Class );
		}
	}
    /**
     * The Java name differs from the XML name: events and XML use UnitOfMeasure. setAttributes
     * reaches this field through the home's attribute list, not through this name.
     */
    protected String uom = null;
	public String getUom(){
		loadField( 7 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 7 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 7, "UnitOfMeasure", oldValue, uom );
		}
	}
    /**
     * Drives getOrder and is part of the equals(YFCElement) match. Changing it does not clear
     * orderLoaded, so a header cached earlier is kept until setOrder is called.
     */
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 8 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 8, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    /**
     * Key for getChainedFromOrder. loadchainedFromOrder returns null without a query when this is
     * void.
     */
    protected String chained_From_Order_Header_Key = null;
	public String getChained_From_Order_Header_Key(){
		loadField( 9 );
		return( chained_From_Order_Header_Key );
	}
	public void setChained_From_Order_Header_Key( String aValue){
		loadField( 9 );
		if( !equals( chained_From_Order_Header_Key , aValue ) ) {
			String oldValue = chained_From_Order_Header_Key;
			chained_From_Order_Header_Key = aValue;
			fieldChanged( 9, "ChainedFromOrderHeaderKey", oldValue, chained_From_Order_Header_Key );
		}
	}
    /**
     * A String key that no relationship getter in this class reads; it is only stored, copied and
     * mapped to XML.
     */
    protected String chained_From_Order_Line_Key = null;
	public String getChained_From_Order_Line_Key(){
		loadField( 10 );
		return( chained_From_Order_Line_Key );
	}
	public void setChained_From_Order_Line_Key( String aValue){
		loadField( 10 );
		if( !equals( chained_From_Order_Line_Key , aValue ) ) {
			String oldValue = chained_From_Order_Line_Key;
			chained_From_Order_Line_Key = aValue;
			fieldChanged( 10, "ChainedFromOrderLineKey", oldValue, chained_From_Order_Line_Key );
		}
	}
    /**
     * Plain String column, fired as BomConfigKey. Like the other columns, it is copied by copyFrom
     * and emitted by writeXML when the template allows.
     */
    protected String bom_Config_Key = null;
	public String getBom_Config_Key(){
		loadField( 11 );
		return( bom_Config_Key );
	}
	public void setBom_Config_Key( String aValue){
		loadField( 11 );
		if( !equals( bom_Config_Key , aValue ) ) {
			String oldValue = bom_Config_Key;
			bom_Config_Key = aValue;
			fieldChanged( 11, "BomConfigKey", oldValue, bom_Config_Key );
		}
	}
    /**
     * getAttributeType reports String.class for this. Its change events are named ItemGroupCode.
     */
    protected String item_Group_Code = null;
	public String getItem_Group_Code(){
		loadField( 12 );
		return( item_Group_Code );
	}
	public void setItem_Group_Code( String aValue){
		loadField( 12 );
		if( !equals( item_Group_Code , aValue ) ) {
			String oldValue = item_Group_Code;
			item_Group_Code = aValue;
			fieldChanged( 12, "ItemGroupCode", oldValue, item_Group_Code );
		}
	}
    /**
     * Stored as fob but named FOB in XML and in the change event.
     */
    protected String fob = null;
	public String getFob(){
		loadField( 13 );
		return( fob );
	}
	public void setFob( String aValue){
		loadField( 13 );
		if( !equals( fob , aValue ) ) {
			String oldValue = fob;
			fob = aValue;
			fieldChanged( 13, "FOB", oldValue, fob );
		}
	}
    /**
     * YFCDate column. cloneFields gives the clone its own copy, so mutating the object returned
     * here does not affect a clone taken earlier.
     */
    protected YTimestamp req_Ship_Date = null;
	public YTimestamp getReq_Ship_Date(){
		loadField( 14 );
		return( req_Ship_Date );
	}
	public void setReq_Ship_Date( YTimestamp aValue){
		loadField( 14 );
		if( !equals( req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = req_Ship_Date;
			req_Ship_Date = aValue;
			fieldChanged( 14, "ReqShipDate", oldValue, req_Ship_Date );
		}
	}
	/**
	 * Accepts any YFCDate. Null and YTimestamp values pass through unchanged; other dates are
	 * rebuilt as a YTimestamp from their getTime() value. The YTimestamp setter then does the
	 * loading, comparison and change tracking.
	 */
	public void setReq_Ship_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Ship_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * Unlike ReqShipDate, this column has no YFCDate overload, so callers must pass a YTimestamp.
     */
    protected YTimestamp earliest_Ship_Date = null;
	public YTimestamp getEarliest_Ship_Date(){
		loadField( 15 );
		return( earliest_Ship_Date );
	}
	public void setEarliest_Ship_Date( YTimestamp aValue){
		loadField( 15 );
		if( !equals( earliest_Ship_Date , aValue ) ) {
			YTimestamp oldValue = earliest_Ship_Date;
			earliest_Ship_Date = aValue;
			fieldChanged( 15, "EarliestShipDate", oldValue, earliest_Ship_Date );
		}
	}
    /**
     * Timestamp column that cloneFields copies deeply. Both setter overloads end in the YTimestamp
     * setter below.
     */
    protected YTimestamp req_Delivery_Date = null;
	public YTimestamp getReq_Delivery_Date(){
		loadField( 16 );
		return( req_Delivery_Date );
	}
	public void setReq_Delivery_Date( YTimestamp aValue){
		loadField( 16 );
		if( !equals( req_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = req_Delivery_Date;
			req_Delivery_Date = aValue;
			fieldChanged( 16, "ReqDeliveryDate", oldValue, req_Delivery_Date );
		}
	}
	/**
	 * Same conversion as setReq_Ship_Date(YFCDate): a date that is not a timestamp keeps only its
	 * getTime() instant, which YTimestamp.newTimestamp wraps.
	 */
	public void setReq_Delivery_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Delivery_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * Takes only YTimestamp values. Events carry the name EarliestDeliveryDate.
     */
    protected YTimestamp earliest_Delivery_Date = null;
	public YTimestamp getEarliest_Delivery_Date(){
		loadField( 17 );
		return( earliest_Delivery_Date );
	}
	public void setEarliest_Delivery_Date( YTimestamp aValue){
		loadField( 17 );
		if( !equals( earliest_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = earliest_Delivery_Date;
			earliest_Delivery_Date = aValue;
			fieldChanged( 17, "EarliestDeliveryDate", oldValue, earliest_Delivery_Date );
		}
	}
    /**
     * The XML and event name is ShipNode. loadshipnode binds this value as the node key. A later
     * change leaves a cached getShipnode result in place, because shipnodeLoaded is not reset
     * here.
     */
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 18 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 18 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 18, "ShipNode", oldValue, shipnode_Key );
		}
	}
    /**
     * Events and XML use ReservationID, with an upper-case D. Plain String column.
     */
    protected String reservation_Id = null;
	public String getReservation_Id(){
		loadField( 19 );
		return( reservation_Id );
	}
	public void setReservation_Id( String aValue){
		loadField( 19 );
		if( !equals( reservation_Id , aValue ) ) {
			String oldValue = reservation_Id;
			reservation_Id = aValue;
			fieldChanged( 19, "ReservationID", oldValue, reservation_Id );
		}
	}
    /**
     * Timestamp column that cloneFields copies for each entity. It has no YFCDate overload.
     */
    protected YTimestamp promised_Appt_Start_Date = null;
	public YTimestamp getPromised_Appt_Start_Date(){
		loadField( 20 );
		return( promised_Appt_Start_Date );
	}
	public void setPromised_Appt_Start_Date( YTimestamp aValue){
		loadField( 20 );
		if( !equals( promised_Appt_Start_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_Start_Date;
			promised_Appt_Start_Date = aValue;
			fieldChanged( 20, "PromisedApptStartDate", oldValue, promised_Appt_Start_Date );
		}
	}
    /**
     * Paired with PromisedApptStartDate. Both take only YTimestamp values, and nothing here checks
     * that the end is after the start.
     */
    protected YTimestamp promised_Appt_End_Date = null;
	public YTimestamp getPromised_Appt_End_Date(){
		loadField( 21 );
		return( promised_Appt_End_Date );
	}
	public void setPromised_Appt_End_Date( YTimestamp aValue){
		loadField( 21 );
		if( !equals( promised_Appt_End_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_End_Date;
			promised_Appt_End_Date = aValue;
			fieldChanged( 21, "PromisedApptEndDate", oldValue, promised_Appt_End_Date );
		}
	}
    /**
     * Key for getCurrentWorkOrder, which selects YFS_WORK_ORDER by WORK_ORDER_KEY. It is separate
     * from work_Order_Key, which no loader here reads.
     */
    protected String current_Work_Order_Key = null;
	public String getCurrent_Work_Order_Key(){
		loadField( 22 );
		return( current_Work_Order_Key );
	}
	public void setCurrent_Work_Order_Key( String aValue){
		loadField( 22 );
		if( !equals( current_Work_Order_Key , aValue ) ) {
			String oldValue = current_Work_Order_Key;
			current_Work_Order_Key = aValue;
			fieldChanged( 22, "CurrentWorkOrderKey", oldValue, current_Work_Order_Key );
		}
	}
    /**
     * Boxed Double that starts at 0.0, so a new line returns 0.0 rather than null. A null can
     * still be stored through setUnit_Price(Double).
     */
    protected Double unit_Price = 0.0;
	public Double getUnit_Price(){
		loadField( 23 );
		return( unit_Price );
	}
	public void setUnit_Price( Double aValue){
		loadField( 23 );
		if( !equals( unit_Price , aValue ) ) {
			Double oldValue = unit_Price;
			unit_Price = aValue;
			fieldChanged( 23, "UnitPrice", oldValue, unit_Price );
		}
	}
	/**
	 * Primitive overload. It boxes the value with Double.valueOf and defers to the Double setter,
	 * so both forms share loadField, the comparison and the change event.
	 */
	public void setUnit_Price( double aValue){
		setUnit_Price( Double.valueOf(aValue) );
	}
    /**
     * The field name differs from the XML and event name, ActualPricingQty.
     */
    protected double actual_Pricing_Quantity = 0;
	public double getActual_Pricing_Quantity(){
		loadField( 24 );
		return( actual_Pricing_Quantity );
	}
	public void setActual_Pricing_Quantity( double aValue){
		loadField( 24 );
		if( !equals( actual_Pricing_Quantity , aValue ) ) {
			double oldValue = actual_Pricing_Quantity;
			actual_Pricing_Quantity = aValue;
			fieldChanged( 24, "ActualPricingQty", oldValue, actual_Pricing_Quantity );
		}
	}
    /**
     * Primitive double, 0 on a new line. getAttributeType maps it to Double.class.
     */
    protected double invoiced_Pricing_Quantity = 0;
	public double getInvoiced_Pricing_Quantity(){
		loadField( 25 );
		return( invoiced_Pricing_Quantity );
	}
	public void setInvoiced_Pricing_Quantity( double aValue){
		loadField( 25 );
		if( !equals( invoiced_Pricing_Quantity , aValue ) ) {
			double oldValue = invoiced_Pricing_Quantity;
			invoiced_Pricing_Quantity = aValue;
			fieldChanged( 25, "InvoicedPricingQuantity", oldValue, invoiced_Pricing_Quantity );
		}
	}
    /**
     * Primitive double column, named InvoicedExtendedPrice in events and XML.
     */
    protected double invoiced_Extended_Price = 0;
	public double getInvoiced_Extended_Price(){
		loadField( 26 );
		return( invoiced_Extended_Price );
	}
	public void setInvoiced_Extended_Price( double aValue){
		loadField( 26 );
		if( !equals( invoiced_Extended_Price , aValue ) ) {
			double oldValue = invoiced_Extended_Price;
			invoiced_Extended_Price = aValue;
			fieldChanged( 26, "InvoicedExtendedPrice", oldValue, invoiced_Extended_Price );
		}
	}
    /**
     * Defaults to 0. The setter skips the event when the value it would store compares equal to
     * the loaded one.
     */
    protected double tax = 0;
	public double getTax(){
		loadField( 27 );
		return( tax );
	}
	public void setTax( double aValue){
		loadField( 27 );
		if( !equals( tax , aValue ) ) {
			double oldValue = tax;
			tax = aValue;
			fieldChanged( 27, "Tax", oldValue, tax );
		}
	}
    /**
     * The only YDate column in the class. XML and events call it AllocationDate, and
     * getAttributeType reports YDate.class for it.
     */
    protected YDate allocate_Date = null;
	public YDate getAllocate_Date(){
		loadField( 28 );
		return( allocate_Date );
	}
	public void setAllocate_Date( YDate aValue){
		loadField( 28 );
		if( !equals( allocate_Date , aValue ) ) {
			YDate oldValue = allocate_Date;
			allocate_Date = aValue;
			fieldChanged( 28, "AllocationDate", oldValue, allocate_Date );
		}
	}
	/**
	 * Converts to YDate the same way the timestamp overloads convert: null or YDate passes
	 * through, and any other YFCDate becomes YDate.newDate(getTime()).
	 */
	public void setAllocate_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setAllocate_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    /**
     * String column, null until it is read or set. Events name it Segment.
     */
    protected String segment = null;
	public String getSegment(){
		loadField( 29 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 29 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 29, "Segment", oldValue, segment );
		}
	}
    /**
     * Named SegmentType in events and XML, and kept independent of segment.
     */
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 30 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 30 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 30, "SegmentType", oldValue, segment_Type );
		}
	}
    /**
     * The XML name DistributionRuleId keeps a lower-case d in Id.
     */
    protected String distribution_Rule_Id = null;
	public String getDistribution_Rule_Id(){
		loadField( 31 );
		return( distribution_Rule_Id );
	}
	public void setDistribution_Rule_Id( String aValue){
		loadField( 31 );
		if( !equals( distribution_Rule_Id , aValue ) ) {
			String oldValue = distribution_Rule_Id;
			distribution_Rule_Id = aValue;
			fieldChanged( 31, "DistributionRuleId", oldValue, distribution_Rule_Id );
		}
	}
    /**
     * Timestamp column with no YFCDate overload. cloneFields copies it.
     */
    protected YTimestamp min_Ship_By_Date = null;
	public YTimestamp getMin_Ship_By_Date(){
		loadField( 32 );
		return( min_Ship_By_Date );
	}
	public void setMin_Ship_By_Date( YTimestamp aValue){
		loadField( 32 );
		if( !equals( min_Ship_By_Date , aValue ) ) {
			YTimestamp oldValue = min_Ship_By_Date;
			min_Ship_By_Date = aValue;
			fieldChanged( 32, "MinShipByDate", oldValue, min_Ship_By_Date );
		}
	}
    /**
     * Separate from ordered_Qty. setOrdered_Qty never touches this field, so keeping the two in
     * step is up to callers.
     */
    protected double original_Ordered_Qty = 0;
	public double getOriginal_Ordered_Qty(){
		loadField( 33 );
		return( original_Ordered_Qty );
	}
	public void setOriginal_Ordered_Qty( double aValue){
		loadField( 33 );
		if( !equals( original_Ordered_Qty , aValue ) ) {
			double oldValue = original_Ordered_Qty;
			original_Ordered_Qty = aValue;
			fieldChanged( 33, "OriginalOrderedQty", oldValue, original_Ordered_Qty );
		}
	}
    /**
     * String flag kept as text. Nothing here converts it to a boolean.
     */
    protected String intentional_Backorder = null;
	public String getIntentional_Backorder(){
		loadField( 34 );
		return( intentional_Backorder );
	}
	public void setIntentional_Backorder( String aValue){
		loadField( 34 );
		if( !equals( intentional_Backorder , aValue ) ) {
			String oldValue = intentional_Backorder;
			intentional_Backorder = aValue;
			fieldChanged( 34, "IntentionalBackorder", oldValue, intentional_Backorder );
		}
	}
    /**
     * XML name OrderingUOM. It is independent of uom (UnitOfMeasure) and pricing_UOM.
     */
    protected String ordering_UOM = null;
	public String getOrdering_UOM(){
		loadField( 35 );
		return( ordering_UOM );
	}
	public void setOrdering_UOM( String aValue){
		loadField( 35 );
		if( !equals( ordering_UOM , aValue ) ) {
			String oldValue = ordering_UOM;
			ordering_UOM = aValue;
			fieldChanged( 35, "OrderingUOM", oldValue, ordering_UOM );
		}
	}
    /**
     * Short XML name ItemDesc. getItemXML writes it on the Item element under the same name.
     */
    protected String item_Description = null;
	public String getItem_Description(){
		loadField( 36 );
		return( item_Description );
	}
	public void setItem_Description( String aValue){
		loadField( 36 );
		if( !equals( item_Description , aValue ) ) {
			String oldValue = item_Description;
			item_Description = aValue;
			fieldChanged( 36, "ItemDesc", oldValue, item_Description );
		}
	}
    /**
     * XML name ItemShortDesc, which getItemXML also writes.
     */
    protected String item_Short_Description = null;
	public String getItem_Short_Description(){
		loadField( 37 );
		return( item_Short_Description );
	}
	public void setItem_Short_Description( String aValue){
		loadField( 37 );
		if( !equals( item_Short_Description , aValue ) ) {
			String oldValue = item_Short_Description;
			item_Short_Description = aValue;
			fieldChanged( 37, "ItemShortDesc", oldValue, item_Short_Description );
		}
	}
    /**
     * A String column: getAttributeType reports String.class for LineSeqNo, so nothing here treats
     * it as a number.
     */
    protected String line_Seq_No = null;
	public String getLine_Seq_No(){
		loadField( 38 );
		return( line_Seq_No );
	}
	public void setLine_Seq_No( String aValue){
		loadField( 38 );
		if( !equals( line_Seq_No , aValue ) ) {
			String oldValue = line_Seq_No;
			line_Seq_No = aValue;
			fieldChanged( 38, "LineSeqNo", oldValue, line_Seq_No );
		}
	}
    /**
     * Boxed Double that starts null, so getKit_Qty can return null. Callers that unbox it must
     * check for null first.
     */
    protected Double kit_Qty = null;
	public Double getKit_Qty(){
		loadField( 39 );
		return( kit_Qty );
	}
	public void setKit_Qty( Double aValue){
		loadField( 39 );
		if( !equals( kit_Qty , aValue ) ) {
			Double oldValue = kit_Qty;
			kit_Qty = aValue;
			fieldChanged( 39, "KitQty", oldValue, kit_Qty );
		}
	}
	/**
	 * Boxes the value and defers to the Double setter.
	 */
	public void setKit_Qty( double aValue){
		setKit_Qty( Double.valueOf(aValue) );
	}
    /**
     * Flag kept as a String. Reading it on an existing row may trigger loadRest.
     */
    protected String is_Price_Locked = null;
	public String getIs_Price_Locked(){
		loadField( 40 );
		return( is_Price_Locked );
	}
	public void setIs_Price_Locked( String aValue){
		loadField( 40 );
		if( !equals( is_Price_Locked , aValue ) ) {
			String oldValue = is_Price_Locked;
			is_Price_Locked = aValue;
			fieldChanged( 40, "IsPriceLocked", oldValue, is_Price_Locked );
		}
	}
    /**
     * The event and XML name is the long IsLinePriceForInformationOnly, not anything close to the
     * field name.
     */
    protected String is_Price_Info_Only = null;
	public String getIs_Price_Info_Only(){
		loadField( 41 );
		return( is_Price_Info_Only );
	}
	public void setIs_Price_Info_Only( String aValue){
		loadField( 41 );
		if( !equals( is_Price_Info_Only , aValue ) ) {
			String oldValue = is_Price_Info_Only;
			is_Price_Info_Only = aValue;
			fieldChanged( 41, "IsLinePriceForInformationOnly", oldValue, is_Price_Info_Only );
		}
	}
    /**
     * String flag named InvoiceBasedOnActuals, copied by copyFrom like the other columns.
     */
    protected String invoice_Based_On_Actuals = null;
	public String getInvoice_Based_On_Actuals(){
		loadField( 42 );
		return( invoice_Based_On_Actuals );
	}
	public void setInvoice_Based_On_Actuals( String aValue){
		loadField( 42 );
		if( !equals( invoice_Based_On_Actuals , aValue ) ) {
			String oldValue = invoice_Based_On_Actuals;
			invoice_Based_On_Actuals = aValue;
			fieldChanged( 42, "InvoiceBasedOnActuals", oldValue, invoice_Based_On_Actuals );
		}
	}
    /**
     * Defaults to 0 on a new line. Nothing in this class derives it from the UOM fields.
     */
    protected double pricing_Quantity_Conv_Factor = 0;
	public double getPricing_Quantity_Conv_Factor(){
		loadField( 43 );
		return( pricing_Quantity_Conv_Factor );
	}
	public void setPricing_Quantity_Conv_Factor( double aValue){
		loadField( 43 );
		if( !equals( pricing_Quantity_Conv_Factor , aValue ) ) {
			double oldValue = pricing_Quantity_Conv_Factor;
			pricing_Quantity_Conv_Factor = aValue;
			fieldChanged( 43, "PricingQuantityConvFactor", oldValue, pricing_Quantity_Conv_Factor );
		}
	}
    /**
     * XML name PricingUOM. It is independent of uom and ordering_UOM.
     */
    protected String pricing_UOM = null;
	public String getPricing_UOM(){
		loadField( 44 );
		return( pricing_UOM );
	}
	public void setPricing_UOM( String aValue){
		loadField( 44 );
		if( !equals( pricing_UOM , aValue ) ) {
			String oldValue = pricing_UOM;
			pricing_UOM = aValue;
			fieldChanged( 44, "PricingUOM", oldValue, pricing_UOM );
		}
	}
    /**
     * XML and event name ReceivedQty, shorter than the field name.
     */
    protected double received_Quantity = 0;
	public double getReceived_Quantity(){
		loadField( 45 );
		return( received_Quantity );
	}
	public void setReceived_Quantity( double aValue){
		loadField( 45 );
		if( !equals( received_Quantity , aValue ) ) {
			double oldValue = received_Quantity;
			received_Quantity = aValue;
			fieldChanged( 45, "ReceivedQty", oldValue, received_Quantity );
		}
	}
    /**
     * XML and event name TranDiscrepancyQty.
     */
    protected double tran_Discrepancy_Quantity = 0;
	public double getTran_Discrepancy_Quantity(){
		loadField( 46 );
		return( tran_Discrepancy_Quantity );
	}
	public void setTran_Discrepancy_Quantity( double aValue){
		loadField( 46 );
		if( !equals( tran_Discrepancy_Quantity , aValue ) ) {
			double oldValue = tran_Discrepancy_Quantity;
			tran_Discrepancy_Quantity = aValue;
			fieldChanged( 46, "TranDiscrepancyQty", oldValue, tran_Discrepancy_Quantity );
		}
	}
    /**
     * Named ShippedQuantity in full, unlike ReceivedQty.
     */
    protected double shipped_Quantity = 0;
	public double getShipped_Quantity(){
		loadField( 47 );
		return( shipped_Quantity );
	}
	public void setShipped_Quantity( double aValue){
		loadField( 47 );
		if( !equals( shipped_Quantity , aValue ) ) {
			double oldValue = shipped_Quantity;
			shipped_Quantity = aValue;
			fieldChanged( 47, "ShippedQuantity", oldValue, shipped_Quantity );
		}
	}
    /**
     * Primitive double, 0 until it is read or set. Its events are named OverReceiptQuantity.
     */
    protected double over_Receipt_Quantity = 0;
	public double getOver_Receipt_Quantity(){
		loadField( 48 );
		return( over_Receipt_Quantity );
	}
	public void setOver_Receipt_Quantity( double aValue){
		loadField( 48 );
		if( !equals( over_Receipt_Quantity , aValue ) ) {
			double oldValue = over_Receipt_Quantity;
			over_Receipt_Quantity = aValue;
			fieldChanged( 48, "OverReceiptQuantity", oldValue, over_Receipt_Quantity );
		}
	}
    /**
     * String key with no relationship getter in this class.
     */
    protected String add_To_Order_Release_Key = null;
	public String getAdd_To_Order_Release_Key(){
		loadField( 49 );
		return( add_To_Order_Release_Key );
	}
	public void setAdd_To_Order_Release_Key( String aValue){
		loadField( 49 );
		if( !equals( add_To_Order_Release_Key , aValue ) ) {
			String oldValue = add_To_Order_Release_Key;
			add_To_Order_Release_Key = aValue;
			fieldChanged( 49, "AddToOrderReleaseKey", oldValue, add_To_Order_Release_Key );
		}
	}
    /**
     * String key, stored and copied only. Nothing here loads the row it names.
     */
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 50 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 50 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 50, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    /**
     * Stored value. Nothing in this class computes it from price and quantity.
     */
    protected double line_Total = 0;
	public double getLine_Total(){
		loadField( 51 );
		return( line_Total );
	}
	public void setLine_Total( double aValue){
		loadField( 51 );
		if( !equals( line_Total , aValue ) ) {
			double oldValue = line_Total;
			line_Total = aValue;
			fieldChanged( 51, "LineTotal", oldValue, line_Total );
		}
	}
    /**
     * Node identifier kept as text. No getter here resolves it to a ship node.
     */
    protected String merge_Node = null;
	public String getMerge_Node(){
		loadField( 52 );
		return( merge_Node );
	}
	public void setMerge_Node( String aValue){
		loadField( 52 );
		if( !equals( merge_Node , aValue ) ) {
			String oldValue = merge_Node;
			merge_Node = aValue;
			fieldChanged( 52, "MergeNode", oldValue, merge_Node );
		}
	}
    /**
     * Key for getReceiveShipnode. loadreceiveShipnode binds it as ShipnodeKey against
     * YFS_SHIP_NODE.SHIPNODE_KEY.
     */
    protected String receiving_Node = null;
	public String getReceiving_Node(){
		loadField( 53 );
		return( receiving_Node );
	}
	public void setReceiving_Node( String aValue){
		loadField( 53 );
		if( !equals( receiving_Node , aValue ) ) {
			String oldValue = receiving_Node;
			receiving_Node = aValue;
			fieldChanged( 53, "ReceivingNode", oldValue, receiving_Node );
		}
	}
    /**
     * Key for getPersonInfoShipTo, matched against YFS_PERSON_INFO.PERSON_INFO_KEY. Changing it
     * leaves an already cached person in place.
     */
    protected String ship_To_Key = null;
	public String getShip_To_Key(){
		loadField( 54 );
		return( ship_To_Key );
	}
	public void setShip_To_Key( String aValue){
		loadField( 54 );
		if( !equals( ship_To_Key , aValue ) ) {
			String oldValue = ship_To_Key;
			ship_To_Key = aValue;
			fieldChanged( 54, "ShipToKey", oldValue, ship_To_Key );
		}
	}
    /**
     * String column named DeliveryMethod in events and XML.
     */
    protected String delivery_Method = null;
	public String getDelivery_Method(){
		loadField( 55 );
		return( delivery_Method );
	}
	public void setDelivery_Method( String aValue){
		loadField( 55 );
		if( !equals( delivery_Method , aValue ) ) {
			String oldValue = delivery_Method;
			delivery_Method = aValue;
			fieldChanged( 55, "DeliveryMethod", oldValue, delivery_Method );
		}
	}
    /**
     * Primitive double, separate from actual_Pricing_Quantity and from the boxed
     * repricing_Quantity.
     */
    protected double pricing_Quantity = 0;
	public double getPricing_Quantity(){
		loadField( 56 );
		return( pricing_Quantity );
	}
	public void setPricing_Quantity( double aValue){
		loadField( 56 );
		if( !equals( pricing_Quantity , aValue ) ) {
			double oldValue = pricing_Quantity;
			pricing_Quantity = aValue;
			fieldChanged( 56, "PricingQuantity", oldValue, pricing_Quantity );
		}
	}
    /**
     * No relationship getter reads this key. getDerivedFromOrder uses
     * derived_From_Order_Header_Key instead.
     */
    protected String derived_From_Order_Line_Key = null;
	public String getDerived_From_Order_Line_Key(){
		loadField( 57 );
		return( derived_From_Order_Line_Key );
	}
	public void setDerived_From_Order_Line_Key( String aValue){
		loadField( 57 );
		if( !equals( derived_From_Order_Line_Key , aValue ) ) {
			String oldValue = derived_From_Order_Line_Key;
			derived_From_Order_Line_Key = aValue;
			fieldChanged( 57, "DerivedFromOrderLineKey", oldValue, derived_From_Order_Line_Key );
		}
	}
    /**
     * Boxed Double that starts null, unlike list_Price and unit_Price, which start at zero.
     */
    protected Double retail_Price = null;
	public Double getRetail_Price(){
		loadField( 58 );
		return( retail_Price );
	}
	public void setRetail_Price( Double aValue){
		loadField( 58 );
		if( !equals( retail_Price , aValue ) ) {
			Double oldValue = retail_Price;
			retail_Price = aValue;
			fieldChanged( 58, "RetailPrice", oldValue, retail_Price );
		}
	}
	/**
	 * Boxes the value and defers to the Double setter.
	 */
	public void setRetail_Price( double aValue){
		setRetail_Price( Double.valueOf(aValue) );
	}
    /**
     * Boxed Double that starts at 0d, so it is non-null on a new line unless null is set
     * explicitly.
     */
    protected Double list_Price = 0d;
	public Double getList_Price(){
		loadField( 59 );
		return( list_Price );
	}
	public void setList_Price( Double aValue){
		loadField( 59 );
		if( !equals( list_Price , aValue ) ) {
			Double oldValue = list_Price;
			list_Price = aValue;
			fieldChanged( 59, "ListPrice", oldValue, list_Price );
		}
	}
	/**
	 * Primitive overload that goes through the Double setter.
	 */
	public void setList_Price( double aValue){
		setList_Price( Double.valueOf(aValue) );
	}
    /**
     * Has a YFCDate overload, like ReqShipDate and ReqDeliveryDate.
     */
    protected YTimestamp req_Cancel_Date = null;
	public YTimestamp getReq_Cancel_Date(){
		loadField( 60 );
		return( req_Cancel_Date );
	}
	public void setReq_Cancel_Date( YTimestamp aValue){
		loadField( 60 );
		if( !equals( req_Cancel_Date , aValue ) ) {
			YTimestamp oldValue = req_Cancel_Date;
			req_Cancel_Date = aValue;
			fieldChanged( 60, "ReqCancelDate", oldValue, req_Cancel_Date );
		}
	}
	/**
	 * Same YFCDate to YTimestamp conversion as the other date overloads.
	 */
	public void setReq_Cancel_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Cancel_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * String column. Events carry DependencyShippingRule.
     */
    protected String dependency_Shipping_Rule = null;
	public String getDependency_Shipping_Rule(){
		loadField( 61 );
		return( dependency_Shipping_Rule );
	}
	public void setDependency_Shipping_Rule( String aValue){
		loadField( 61 );
		if( !equals( dependency_Shipping_Rule , aValue ) ) {
			String oldValue = dependency_Shipping_Rule;
			dependency_Shipping_Rule = aValue;
			fieldChanged( 61, "DependencyShippingRule", oldValue, dependency_Shipping_Rule );
		}
	}
    /**
     * String column named BundleFulfillmentMode.
     */
    protected String bundle_Fulfillment_Mode = null;
	public String getBundle_Fulfillment_Mode(){
		loadField( 62 );
		return( bundle_Fulfillment_Mode );
	}
	public void setBundle_Fulfillment_Mode( String aValue){
		loadField( 62 );
		if( !equals( bundle_Fulfillment_Mode , aValue ) ) {
			String oldValue = bundle_Fulfillment_Mode;
			bundle_Fulfillment_Mode = aValue;
			fieldChanged( 62, "BundleFulfillmentMode", oldValue, bundle_Fulfillment_Mode );
		}
	}
    /**
     * Flag kept as a String, null on a new line.
     */
    protected String is_Standalone_Service = null;
	public String getIs_Standalone_Service(){
		loadField( 63 );
		return( is_Standalone_Service );
	}
	public void setIs_Standalone_Service( String aValue){
		loadField( 63 );
		if( !equals( is_Standalone_Service , aValue ) ) {
			String oldValue = is_Standalone_Service;
			is_Standalone_Service = aValue;
			fieldChanged( 63, "IsStandaloneService", oldValue, is_Standalone_Service );
		}
	}
    /**
     * Flag kept as a String and named IsCapacityOverridden.
     */
    protected String is_Capacity_Overridden = null;
	public String getIs_Capacity_Overridden(){
		loadField( 64 );
		return( is_Capacity_Overridden );
	}
	public void setIs_Capacity_Overridden( String aValue){
		loadField( 64 );
		if( !equals( is_Capacity_Overridden , aValue ) ) {
			String oldValue = is_Capacity_Overridden;
			is_Capacity_Overridden = aValue;
			fieldChanged( 64, "IsCapacityOverridden", oldValue, is_Capacity_Overridden );
		}
	}
    /**
     * Primitive long, default 0. getAttributeType maps it to Long.class.
     */
    protected long basic_Capacity_Required = 0;
	public long getBasic_Capacity_Required(){
		loadField( 65 );
		return( basic_Capacity_Required );
	}
	public void setBasic_Capacity_Required( long aValue){
		loadField( 65 );
		if( !equals( basic_Capacity_Required , aValue ) ) {
			long oldValue = basic_Capacity_Required;
			basic_Capacity_Required = aValue;
			fieldChanged( 65, "BasicCapacityRequired", oldValue, basic_Capacity_Required );
		}
	}
    /**
     * Primitive double, default 0. The unit is held separately in item_Weight_Uom.
     */
    protected double item_Weight = 0;
	public double getItem_Weight(){
		loadField( 66 );
		return( item_Weight );
	}
	public void setItem_Weight( double aValue){
		loadField( 66 );
		if( !equals( item_Weight , aValue ) ) {
			double oldValue = item_Weight;
			item_Weight = aValue;
			fieldChanged( 66, "ItemWeight", oldValue, item_Weight );
		}
	}
    /**
     * The XML name ItemWeightUOM uses an upper-case UOM, unlike the field name.
     */
    protected String item_Weight_Uom = null;
	public String getItem_Weight_Uom(){
		loadField( 67 );
		return( item_Weight_Uom );
	}
	public void setItem_Weight_Uom( String aValue){
		loadField( 67 );
		if( !equals( item_Weight_Uom , aValue ) ) {
			String oldValue = item_Weight_Uom;
			item_Weight_Uom = aValue;
			fieldChanged( 67, "ItemWeightUOM", oldValue, item_Weight_Uom );
		}
	}
    /**
     * String key that no relationship getter in this class reads.
     */
    protected String dependent_On_Line_Key = null;
	public String getDependent_On_Line_Key(){
		loadField( 68 );
		return( dependent_On_Line_Key );
	}
	public void setDependent_On_Line_Key( String aValue){
		loadField( 68 );
		if( !equals( dependent_On_Line_Key , aValue ) ) {
			String oldValue = dependent_On_Line_Key;
			dependent_On_Line_Key = aValue;
			fieldChanged( 68, "DependentOnLineKey", oldValue, dependent_On_Line_Key );
		}
	}
    /**
     * Drives both getBundleParentLine and getBundleRootParent. Rows found by
     * loadBundleComponentLineList are those holding this line's key in this column.
     */
    protected String bundle_Parent_Order_Line_Key = null;
	public String getBundle_Parent_Order_Line_Key(){
		loadField( 69 );
		return( bundle_Parent_Order_Line_Key );
	}
	public void setBundle_Parent_Order_Line_Key( String aValue){
		loadField( 69 );
		if( !equals( bundle_Parent_Order_Line_Key , aValue ) ) {
			String oldValue = bundle_Parent_Order_Line_Key;
			bundle_Parent_Order_Line_Key = aValue;
			fieldChanged( 69, "BundleParentOrderLineKey", oldValue, bundle_Parent_Order_Line_Key );
		}
	}
    /**
     * String flag named HoldFlag. It is separate from hold_Reason_Code.
     */
    protected String hold_Flag = null;
	public String getHold_Flag(){
		loadField( 70 );
		return( hold_Flag );
	}
	public void setHold_Flag( String aValue){
		loadField( 70 );
		if( !equals( hold_Flag , aValue ) ) {
			String oldValue = hold_Flag;
			hold_Flag = aValue;
			fieldChanged( 70, "HoldFlag", oldValue, hold_Flag );
		}
	}
    /**
     * The XML name InvoicedQuantity is spelled out, unlike the field name.
     */
    protected double invoiced_Qty = 0;
	public double getInvoiced_Qty(){
		loadField( 71 );
		return( invoiced_Qty );
	}
	public void setInvoiced_Qty( double aValue){
		loadField( 71 );
		if( !equals( invoiced_Qty , aValue ) ) {
			double oldValue = invoiced_Qty;
			invoiced_Qty = aValue;
			fieldChanged( 71, "InvoicedQuantity", oldValue, invoiced_Qty );
		}
	}
    /**
     * Key for getDerivedFromOrder. Changing it does not reset derivedFromOrderLoaded.
     */
    protected String derived_From_Order_Header_Key = null;
	public String getDerived_From_Order_Header_Key(){
		loadField( 72 );
		return( derived_From_Order_Header_Key );
	}
	public void setDerived_From_Order_Header_Key( String aValue){
		loadField( 72 );
		if( !equals( derived_From_Order_Header_Key , aValue ) ) {
			String oldValue = derived_From_Order_Header_Key;
			derived_From_Order_Header_Key = aValue;
			fieldChanged( 72, "DerivedFromOrderHeaderKey", oldValue, derived_From_Order_Header_Key );
		}
	}
    /**
     * String key, stored and copied only.
     */
    protected String orig_Order_Line_Key = null;
	public String getOrig_Order_Line_Key(){
		loadField( 73 );
		return( orig_Order_Line_Key );
	}
	public void setOrig_Order_Line_Key( String aValue){
		loadField( 73 );
		if( !equals( orig_Order_Line_Key , aValue ) ) {
			String oldValue = orig_Order_Line_Key;
			orig_Order_Line_Key = aValue;
			fieldChanged( 73, "OrigOrderLineKey", oldValue, orig_Order_Line_Key );
		}
	}
    /**
     * Stored column. It is separate from the virtual quantityToSplit, which is neither persisted
     * nor tracked.
     */
    protected double split_Qty = 0;
	public double getSplit_Qty(){
		loadField( 74 );
		return( split_Qty );
	}
	public void setSplit_Qty( double aValue){
		loadField( 74 );
		if( !equals( split_Qty , aValue ) ) {
			double oldValue = split_Qty;
			split_Qty = aValue;
			fieldChanged( 74, "SplitQty", oldValue, split_Qty );
		}
	}
    /**
     * Primitive double named OtherCharges.
     */
    protected double other_Charges = 0;
	public double getOther_Charges(){
		loadField( 75 );
		return( other_Charges );
	}
	public void setOther_Charges( double aValue){
		loadField( 75 );
		if( !equals( other_Charges , aValue ) ) {
			double oldValue = other_Charges;
			other_Charges = aValue;
			fieldChanged( 75, "OtherCharges", oldValue, other_Charges );
		}
	}
    /**
     * Boxed Double that starts null, so it can read as null even on a loaded row.
     */
    protected Double discount_Percentage = null;
	public Double getDiscount_Percentage(){
		loadField( 76 );
		return( discount_Percentage );
	}
	public void setDiscount_Percentage( Double aValue){
		loadField( 76 );
		if( !equals( discount_Percentage , aValue ) ) {
			Double oldValue = discount_Percentage;
			discount_Percentage = aValue;
			fieldChanged( 76, "DiscountPercentage", oldValue, discount_Percentage );
		}
	}
	/**
	 * Boxes the value and defers to the Double setter.
	 */
	public void setDiscount_Percentage( double aValue){
		setDiscount_Percentage( Double.valueOf(aValue) );
	}
    /**
     * String column named DiscountType.
     */
    protected String discount_Type = null;
	public String getDiscount_Type(){
		loadField( 77 );
		return( discount_Type );
	}
	public void setDiscount_Type( String aValue){
		loadField( 77 );
		if( !equals( discount_Type , aValue ) ) {
			String oldValue = discount_Type;
			discount_Type = aValue;
			fieldChanged( 77, "DiscountType", oldValue, discount_Type );
		}
	}
    /**
     * String column named DiscountReference.
     */
    protected String discount_Reference = null;
	public String getDiscount_Reference(){
		loadField( 78 );
		return( discount_Reference );
	}
	public void setDiscount_Reference( String aValue){
		loadField( 78 );
		if( !equals( discount_Reference , aValue ) ) {
			String oldValue = discount_Reference;
			discount_Reference = aValue;
			fieldChanged( 78, "DiscountReference", oldValue, discount_Reference );
		}
	}
    /**
     * The field is scac; the XML and event name is SCAC.
     */
    protected String scac = null;
	public String getScac(){
		loadField( 79 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 79 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 79, "SCAC", oldValue, scac );
		}
	}
    /**
     * String column named PersonalizeCode.
     */
    protected String personalize_Code = null;
	public String getPersonalize_Code(){
		loadField( 80 );
		return( personalize_Code );
	}
	public void setPersonalize_Code( String aValue){
		loadField( 80 );
		if( !equals( personalize_Code , aValue ) ) {
			String oldValue = personalize_Code;
			personalize_Code = aValue;
			fieldChanged( 80, "PersonalizeCode", oldValue, personalize_Code );
		}
	}
    /**
     * String column named ReturnReason.
     */
    protected String return_Reason = null;
	public String getReturn_Reason(){
		loadField( 81 );
		return( return_Reason );
	}
	public void setReturn_Reason( String aValue){
		loadField( 81 );
		if( !equals( return_Reason , aValue ) ) {
			String oldValue = return_Reason;
			return_Reason = aValue;
			fieldChanged( 81, "ReturnReason", oldValue, return_Reason );
		}
	}
    /**
     * Boxed Double that starts at 0d. Its XML name is RepricingQty.
     */
    protected Double repricing_Quantity = 0d;
	public Double getRepricing_Quantity(){
		loadField( 82 );
		return( repricing_Quantity );
	}
	public void setRepricing_Quantity( Double aValue){
		loadField( 82 );
		if( !equals( repricing_Quantity , aValue ) ) {
			Double oldValue = repricing_Quantity;
			repricing_Quantity = aValue;
			fieldChanged( 82, "RepricingQty", oldValue, repricing_Quantity );
		}
	}
	/**
	 * Boxes the value and defers to the Double setter.
	 */
	public void setRepricing_Quantity( double aValue){
		setRepricing_Quantity( Double.valueOf(aValue) );
	}
    /**
     * String flag named InvoiceComplete.
     */
    protected String invoice_Complete = null;
	public String getInvoice_Complete(){
		loadField( 83 );
		return( invoice_Complete );
	}
	public void setInvoice_Complete( String aValue){
		loadField( 83 );
		if( !equals( invoice_Complete , aValue ) ) {
			String oldValue = invoice_Complete;
			invoice_Complete = aValue;
			fieldChanged( 83, "InvoiceComplete", oldValue, invoice_Complete );
		}
	}
    /**
     * Primitive double. Nothing here keeps it consistent with invoiced_Extended_Price.
     */
    protected double invoiced_Line_Total = 0;
	public double getInvoiced_Line_Total(){
		loadField( 84 );
		return( invoiced_Line_Total );
	}
	public void setInvoiced_Line_Total( double aValue){
		loadField( 84 );
		if( !equals( invoiced_Line_Total , aValue ) ) {
			double oldValue = invoiced_Line_Total;
			invoiced_Line_Total = aValue;
			fieldChanged( 84, "InvoicedLineTotal", oldValue, invoiced_Line_Total );
		}
	}
    /**
     * Boxed Long that starts null. Its XML name is FirstIterationSeqNo.
     */
    protected Long first_Iter_Seq_No = null;
	public Long getFirst_Iter_Seq_No(){
		loadField( 85 );
		return( first_Iter_Seq_No );
	}
	public void setFirst_Iter_Seq_No( Long aValue){
		loadField( 85 );
		if( !equals( first_Iter_Seq_No , aValue ) ) {
			Long oldValue = first_Iter_Seq_No;
			first_Iter_Seq_No = aValue;
			fieldChanged( 85, "FirstIterationSeqNo", oldValue, first_Iter_Seq_No );
		}
	}
	/**
	 * The long overload boxes the value with Long.valueOf and defers to the Long setter.
	 */
	public void setFirst_Iter_Seq_No( long aValue){
		setFirst_Iter_Seq_No( Long.valueOf(aValue) );
	}
    /**
     * Boxed Long that starts null. Its XML name is LastIterationSeqNo.
     */
    protected Long last_Iter_Seq_No = null;
	public Long getLast_Iter_Seq_No(){
		loadField( 86 );
		return( last_Iter_Seq_No );
	}
	public void setLast_Iter_Seq_No( Long aValue){
		loadField( 86 );
		if( !equals( last_Iter_Seq_No , aValue ) ) {
			Long oldValue = last_Iter_Seq_No;
			last_Iter_Seq_No = aValue;
			fieldChanged( 86, "LastIterationSeqNo", oldValue, last_Iter_Seq_No );
		}
	}
	/**
	 * Boxes the value and defers to the Long setter.
	 */
	public void setLast_Iter_Seq_No( long aValue){
		setLast_Iter_Seq_No( Long.valueOf(aValue) );
	}
    /**
     * String column named LineType.
     */
    protected String line_Type = null;
	public String getLine_Type(){
		loadField( 87 );
		return( line_Type );
	}
	public void setLine_Type( String aValue){
		loadField( 87 );
		if( !equals( line_Type , aValue ) ) {
			String oldValue = line_Type;
			line_Type = aValue;
			fieldChanged( 87, "LineType", oldValue, line_Type );
		}
	}
    /**
     * Node identifier kept as text, named ProcureFromNode.
     */
    protected String procure_From_Node = null;
	public String getProcure_From_Node(){
		loadField( 88 );
		return( procure_From_Node );
	}
	public void setProcure_From_Node( String aValue){
		loadField( 88 );
		if( !equals( procure_From_Node , aValue ) ) {
			String oldValue = procure_From_Node;
			procure_From_Node = aValue;
			fieldChanged( 88, "ProcureFromNode", oldValue, procure_From_Node );
		}
	}
    /**
     * Key for getPersonInfoMarkFor, matched against YFS_PERSON_INFO.PERSON_INFO_KEY.
     */
    protected String mark_For_Key = null;
	public String getMark_For_Key(){
		loadField( 89 );
		return( mark_For_Key );
	}
	public void setMark_For_Key( String aValue){
		loadField( 89 );
		if( !equals( mark_For_Key , aValue ) ) {
			String oldValue = mark_For_Key;
			mark_For_Key = aValue;
			fieldChanged( 89, "MarkForKey", oldValue, mark_For_Key );
		}
	}
    /**
     * Primitive long, default 0.
     */
    protected long dependent_On_Prime_Line_No = 0;
	public long getDependent_On_Prime_Line_No(){
		loadField( 90 );
		return( dependent_On_Prime_Line_No );
	}
	public void setDependent_On_Prime_Line_No( long aValue){
		loadField( 90 );
		if( !equals( dependent_On_Prime_Line_No , aValue ) ) {
			long oldValue = dependent_On_Prime_Line_No;
			dependent_On_Prime_Line_No = aValue;
			fieldChanged( 90, "DependentOnPrimeLineNo", oldValue, dependent_On_Prime_Line_No );
		}
	}
    /**
     * Defaults to 0 here, whereas equals(YFCElement) assumes 1 for a missing SubLineNo.
     */
    protected long dependent_On_Sub_Line_No = 0;
	public long getDependent_On_Sub_Line_No(){
		loadField( 91 );
		return( dependent_On_Sub_Line_No );
	}
	public void setDependent_On_Sub_Line_No( long aValue){
		loadField( 91 );
		if( !equals( dependent_On_Sub_Line_No , aValue ) ) {
			long oldValue = dependent_On_Sub_Line_No;
			dependent_On_Sub_Line_No = aValue;
			fieldChanged( 91, "DependentOnSubLineNo", oldValue, dependent_On_Sub_Line_No );
		}
	}
    /**
     * String identifier named DependentOnTransactionalLineId.
     */
    protected String dependent_On_Transactional_Line_Id = null;
	public String getDependent_On_Transactional_Line_Id(){
		loadField( 92 );
		return( dependent_On_Transactional_Line_Id );
	}
	public void setDependent_On_Transactional_Line_Id( String aValue){
		loadField( 92 );
		if( !equals( dependent_On_Transactional_Line_Id , aValue ) ) {
			String oldValue = dependent_On_Transactional_Line_Id;
			dependent_On_Transactional_Line_Id = aValue;
			fieldChanged( 92, "DependentOnTransactionalLineId", oldValue, dependent_On_Transactional_Line_Id );
		}
	}
    /**
     * String column named OrderClass.
     */
    protected String order_Class = null;
	public String getOrder_Class(){
		loadField( 93 );
		return( order_Class );
	}
	public void setOrder_Class( String aValue){
		loadField( 93 );
		if( !equals( order_Class , aValue ) ) {
			String oldValue = order_Class;
			order_Class = aValue;
			fieldChanged( 93, "OrderClass", oldValue, order_Class );
		}
	}
    /**
     * String flag named PickableFlag.
     */
    protected String pickable_Flag = null;
	public String getPickable_Flag(){
		loadField( 94 );
		return( pickable_Flag );
	}
	public void setPickable_Flag( String aValue){
		loadField( 94 );
		if( !equals( pickable_Flag , aValue ) ) {
			String oldValue = pickable_Flag;
			pickable_Flag = aValue;
			fieldChanged( 94, "PickableFlag", oldValue, pickable_Flag );
		}
	}
    /**
     * XML name ShipToID. It is a text identifier, separate from ship_To_Key, which drives
     * getPersonInfoShipTo.
     */
    protected String ship_To_Id = null;
	public String getShip_To_Id(){
		loadField( 95 );
		return( ship_To_Id );
	}
	public void setShip_To_Id( String aValue){
		loadField( 95 );
		if( !equals( ship_To_Id , aValue ) ) {
			String oldValue = ship_To_Id;
			ship_To_Id = aValue;
			fieldChanged( 95, "ShipToID", oldValue, ship_To_Id );
		}
	}
    /**
     * String column named HarmonizedCode.
     */
    protected String harmonized_Code = null;
	public String getHarmonized_Code(){
		loadField( 96 );
		return( harmonized_Code );
	}
	public void setHarmonized_Code( String aValue){
		loadField( 96 );
		if( !equals( harmonized_Code , aValue ) ) {
			String oldValue = harmonized_Code;
			harmonized_Code = aValue;
			fieldChanged( 96, "HarmonizedCode", oldValue, harmonized_Code );
		}
	}
    /**
     * String column named ManufacturerItem.
     */
    protected String manufacturer_Item = null;
	public String getManufacturer_Item(){
		loadField( 97 );
		return( manufacturer_Item );
	}
	public void setManufacturer_Item( String aValue){
		loadField( 97 );
		if( !equals( manufacturer_Item , aValue ) ) {
			String oldValue = manufacturer_Item;
			manufacturer_Item = aValue;
			fieldChanged( 97, "ManufacturerItem", oldValue, manufacturer_Item );
		}
	}
    /**
     * String column named ManufacturerItemDesc.
     */
    protected String manufacturer_Item_Desc = null;
	public String getManufacturer_Item_Desc(){
		loadField( 98 );
		return( manufacturer_Item_Desc );
	}
	public void setManufacturer_Item_Desc( String aValue){
		loadField( 98 );
		if( !equals( manufacturer_Item_Desc , aValue ) ) {
			String oldValue = manufacturer_Item_Desc;
			manufacturer_Item_Desc = aValue;
			fieldChanged( 98, "ManufacturerItemDesc", oldValue, manufacturer_Item_Desc );
		}
	}
    /**
     * String column named ManufacturerName.
     */
    protected String manufacturer_Name = null;
	public String getManufacturer_Name(){
		loadField( 99 );
		return( manufacturer_Name );
	}
	public void setManufacturer_Name( String aValue){
		loadField( 99 );
		if( !equals( manufacturer_Name , aValue ) ) {
			String oldValue = manufacturer_Name;
			manufacturer_Name = aValue;
			fieldChanged( 99, "ManufacturerName", oldValue, manufacturer_Name );
		}
	}
    /**
     * String column named ProductLine.
     */
    protected String product_Line = null;
	public String getProduct_Line(){
		loadField( 100 );
		return( product_Line );
	}
	public void setProduct_Line( String aValue){
		loadField( 100 );
		if( !equals( product_Line , aValue ) ) {
			String oldValue = product_Line;
			product_Line = aValue;
			fieldChanged( 100, "ProductLine", oldValue, product_Line );
		}
	}
    /**
     * XML name NMFCCode, in capitals.
     */
    protected String nmfc_Code = null;
	public String getNmfc_Code(){
		loadField( 101 );
		return( nmfc_Code );
	}
	public void setNmfc_Code( String aValue){
		loadField( 101 );
		if( !equals( nmfc_Code , aValue ) ) {
			String oldValue = nmfc_Code;
			nmfc_Code = aValue;
			fieldChanged( 101, "NMFCCode", oldValue, nmfc_Code );
		}
	}
    /**
     * XML name NMFCClass.
     */
    protected String nmfc_Class = null;
	public String getNmfc_Class(){
		loadField( 102 );
		return( nmfc_Class );
	}
	public void setNmfc_Class( String aValue){
		loadField( 102 );
		if( !equals( nmfc_Class , aValue ) ) {
			String oldValue = nmfc_Class;
			nmfc_Class = aValue;
			fieldChanged( 102, "NMFCClass", oldValue, nmfc_Class );
		}
	}
    /**
     * XML name ECCNNo.
     */
    protected String eccn_No = null;
	public String getEccn_No(){
		loadField( 103 );
		return( eccn_No );
	}
	public void setEccn_No( String aValue){
		loadField( 103 );
		if( !equals( eccn_No , aValue ) ) {
			String oldValue = eccn_No;
			eccn_No = aValue;
			fieldChanged( 103, "ECCNNo", oldValue, eccn_No );
		}
	}
    /**
     * XML name ScheduleBCode.
     */
    protected String schedule_B_Code = null;
	public String getSchedule_B_Code(){
		loadField( 104 );
		return( schedule_B_Code );
	}
	public void setSchedule_B_Code( String aValue){
		loadField( 104 );
		if( !equals( schedule_B_Code , aValue ) ) {
			String oldValue = schedule_B_Code;
			schedule_B_Code = aValue;
			fieldChanged( 104, "ScheduleBCode", oldValue, schedule_B_Code );
		}
	}
    /**
     * String column named TaxProductCode.
     */
    protected String tax_Product_Code = null;
	public String getTax_Product_Code(){
		loadField( 105 );
		return( tax_Product_Code );
	}
	public void setTax_Product_Code( String aValue){
		loadField( 105 );
		if( !equals( tax_Product_Code , aValue ) ) {
			String oldValue = tax_Product_Code;
			tax_Product_Code = aValue;
			fieldChanged( 105, "TaxProductCode", oldValue, tax_Product_Code );
		}
	}
    /**
     * String flag named TaxableFlag.
     */
    protected String taxable_Flag = null;
	public String getTaxable_Flag(){
		loadField( 106 );
		return( taxable_Flag );
	}
	public void setTaxable_Flag( String aValue){
		loadField( 106 );
		if( !equals( taxable_Flag , aValue ) ) {
			String oldValue = taxable_Flag;
			taxable_Flag = aValue;
			fieldChanged( 106, "TaxableFlag", oldValue, taxable_Flag );
		}
	}
    /**
     * String column named CarrierServiceCode.
     */
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 107 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 107 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 107, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    /**
     * String column named CarrierAccountNo.
     */
    protected String carrier_Account_No = null;
	public String getCarrier_Account_No(){
		loadField( 108 );
		return( carrier_Account_No );
	}
	public void setCarrier_Account_No( String aValue){
		loadField( 108 );
		if( !equals( carrier_Account_No , aValue ) ) {
			String oldValue = carrier_Account_No;
			carrier_Account_No = aValue;
			fieldChanged( 108, "CarrierAccountNo", oldValue, carrier_Account_No );
		}
	}
    /**
     * String column named DeliveryCode.
     */
    protected String delivery_Code = null;
	public String getDelivery_Code(){
		loadField( 109 );
		return( delivery_Code );
	}
	public void setDelivery_Code( String aValue){
		loadField( 109 );
		if( !equals( delivery_Code , aValue ) ) {
			String oldValue = delivery_Code;
			delivery_Code = aValue;
			fieldChanged( 109, "DeliveryCode", oldValue, delivery_Code );
		}
	}
    /**
     * String column named PacklistType.
     */
    protected String packlist_Type = null;
	public String getPacklist_Type(){
		loadField( 110 );
		return( packlist_Type );
	}
	public void setPacklist_Type( String aValue){
		loadField( 110 );
		if( !equals( packlist_Type , aValue ) ) {
			String oldValue = packlist_Type;
			packlist_Type = aValue;
			fieldChanged( 110, "PacklistType", oldValue, packlist_Type );
		}
	}
    /**
     * String flag named GiftFlag. It is separate from gift_Wrap.
     */
    protected String gift_Flag = null;
	public String getGift_Flag(){
		loadField( 111 );
		return( gift_Flag );
	}
	public void setGift_Flag( String aValue){
		loadField( 111 );
		if( !equals( gift_Flag , aValue ) ) {
			String oldValue = gift_Flag;
			gift_Flag = aValue;
			fieldChanged( 111, "GiftFlag", oldValue, gift_Flag );
		}
	}
    /**
     * String column named LevelOfService.
     */
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 112 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		loadField( 112 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 112, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    /**
     * String column named CostCurrency.
     */
    protected String cost_Currency = null;
	public String getCost_Currency(){
		loadField( 113 );
		return( cost_Currency );
	}
	public void setCost_Currency( String aValue){
		loadField( 113 );
		if( !equals( cost_Currency , aValue ) ) {
			String oldValue = cost_Currency;
			cost_Currency = aValue;
			fieldChanged( 113, "CostCurrency", oldValue, cost_Currency );
		}
	}
    /**
     * XML name SettledQuantity, spelled out.
     */
    protected double settled_Qty = 0;
	public double getSettled_Qty(){
		loadField( 114 );
		return( settled_Qty );
	}
	public void setSettled_Qty( double aValue){
		loadField( 114 );
		if( !equals( settled_Qty , aValue ) ) {
			double oldValue = settled_Qty;
			settled_Qty = aValue;
			fieldChanged( 114, "SettledQuantity", oldValue, settled_Qty );
		}
	}
    /**
     * Primitive double named SettledAmount.
     */
    protected double settled_Amount = 0;
	public double getSettled_Amount(){
		loadField( 115 );
		return( settled_Amount );
	}
	public void setSettled_Amount( double aValue){
		loadField( 115 );
		if( !equals( settled_Amount , aValue ) ) {
			double oldValue = settled_Amount;
			settled_Amount = aValue;
			fieldChanged( 115, "SettledAmount", oldValue, settled_Amount );
		}
	}
    /**
     * String column named PricingQuantityStrategy.
     */
    protected String pricing_Quantity_Strategy = null;
	public String getPricing_Quantity_Strategy(){
		loadField( 116 );
		return( pricing_Quantity_Strategy );
	}
	public void setPricing_Quantity_Strategy( String aValue){
		loadField( 116 );
		if( !equals( pricing_Quantity_Strategy , aValue ) ) {
			String oldValue = pricing_Quantity_Strategy;
			pricing_Quantity_Strategy = aValue;
			fieldChanged( 116, "PricingQuantityStrategy", oldValue, pricing_Quantity_Strategy );
		}
	}
    /**
     * String flag named ReservationMandatory.
     */
    protected String reservation_Mandatory = null;
	public String getReservation_Mandatory(){
		loadField( 117 );
		return( reservation_Mandatory );
	}
	public void setReservation_Mandatory( String aValue){
		loadField( 117 );
		if( !equals( reservation_Mandatory , aValue ) ) {
			String oldValue = reservation_Mandatory;
			reservation_Mandatory = aValue;
			fieldChanged( 117, "ReservationMandatory", oldValue, reservation_Mandatory );
		}
	}
    /**
     * String column named FulfillmentType.
     */
    protected String fulfillment_Type = null;
	public String getFulfillment_Type(){
		loadField( 118 );
		return( fulfillment_Type );
	}
	public void setFulfillment_Type( String aValue){
		loadField( 118 );
		if( !equals( fulfillment_Type , aValue ) ) {
			String oldValue = fulfillment_Type;
			fulfillment_Type = aValue;
			fieldChanged( 118, "FulfillmentType", oldValue, fulfillment_Type );
		}
	}
    /**
     * String flag named GiftWrap.
     */
    protected String gift_Wrap = null;
	public String getGift_Wrap(){
		loadField( 119 );
		return( gift_Wrap );
	}
	public void setGift_Wrap( String aValue){
		loadField( 119 );
		if( !equals( gift_Wrap , aValue ) ) {
			String oldValue = gift_Wrap;
			gift_Wrap = aValue;
			fieldChanged( 119, "GiftWrap", oldValue, gift_Wrap );
		}
	}
    /**
     * String column named ParentOfDependentGroup.
     */
    protected String parent_Of_Dependent_Group = null;
	public String getParent_Of_Dependent_Group(){
		loadField( 120 );
		return( parent_Of_Dependent_Group );
	}
	public void setParent_Of_Dependent_Group( String aValue){
		loadField( 120 );
		if( !equals( parent_Of_Dependent_Group , aValue ) ) {
			String oldValue = parent_Of_Dependent_Group;
			parent_Of_Dependent_Group = aValue;
			fieldChanged( 120, "ParentOfDependentGroup", oldValue, parent_Of_Dependent_Group );
		}
	}
    /**
     * String column named ApptStatus.
     */
    protected String appt_Status = null;
	public String getAppt_Status(){
		loadField( 121 );
		return( appt_Status );
	}
	public void setAppt_Status( String aValue){
		loadField( 121 );
		if( !equals( appt_Status , aValue ) ) {
			String oldValue = appt_Status;
			appt_Status = aValue;
			fieldChanged( 121, "ApptStatus", oldValue, appt_Status );
		}
	}
    /**
     * XML name TimeZone, with an upper-case Z.
     */
    protected String timezone = null;
	public String getTimezone(){
		loadField( 122 );
		return( timezone );
	}
	public void setTimezone( String aValue){
		loadField( 122 );
		if( !equals( timezone , aValue ) ) {
			String oldValue = timezone;
			timezone = aValue;
			fieldChanged( 122, "TimeZone", oldValue, timezone );
		}
	}
    /**
     * String flag named IsFirmPredefinedNode.
     */
    protected String is_Firm_Predefined_Node = null;
	public String getIs_Firm_Predefined_Node(){
		loadField( 123 );
		return( is_Firm_Predefined_Node );
	}
	public void setIs_Firm_Predefined_Node( String aValue){
		loadField( 123 );
		if( !equals( is_Firm_Predefined_Node , aValue ) ) {
			String oldValue = is_Firm_Predefined_Node;
			is_Firm_Predefined_Node = aValue;
			fieldChanged( 123, "IsFirmPredefinedNode", oldValue, is_Firm_Predefined_Node );
		}
	}
    /**
     * String flag named IsCostOverridden.
     */
    protected String is_Cost_Overridden = null;
	public String getIs_Cost_Overridden(){
		loadField( 124 );
		return( is_Cost_Overridden );
	}
	public void setIs_Cost_Overridden( String aValue){
		loadField( 124 );
		if( !equals( is_Cost_Overridden , aValue ) ) {
			String oldValue = is_Cost_Overridden;
			is_Cost_Overridden = aValue;
			fieldChanged( 124, "IsCostOverridden", oldValue, is_Cost_Overridden );
		}
	}
    /**
     * Primitive double. getItemXML writes it as UnitCost on the Item element even when it is 0,
     * because it is not null-checked like the String entries.
     */
    protected double unit_Cost = 0;
	public double getUnit_Cost(){
		loadField( 125 );
		return( unit_Cost );
	}
	public void setUnit_Cost( double aValue){
		loadField( 125 );
		if( !equals( unit_Cost , aValue ) ) {
			double oldValue = unit_Cost;
			unit_Cost = aValue;
			fieldChanged( 125, "UnitCost", oldValue, unit_Cost );
		}
	}
    /**
     * String key, stored and copied only.
     */
    protected String derived_From_Order_Release_Key = null;
	public String getDerived_From_Order_Release_Key(){
		loadField( 126 );
		return( derived_From_Order_Release_Key );
	}
	public void setDerived_From_Order_Release_Key( String aValue){
		loadField( 126 );
		if( !equals( derived_From_Order_Release_Key , aValue ) ) {
			String oldValue = derived_From_Order_Release_Key;
			derived_From_Order_Release_Key = aValue;
			fieldChanged( 126, "DerivedFromOrderReleaseKey", oldValue, derived_From_Order_Release_Key );
		}
	}
    /**
     * A long column, whereas fixed_Pricing_Qty_Per_Line is a double.
     */
    protected long fixed_Capacity_Qty_Per_Line = 0;
	public long getFixed_Capacity_Qty_Per_Line(){
		loadField( 127 );
		return( fixed_Capacity_Qty_Per_Line );
	}
	public void setFixed_Capacity_Qty_Per_Line( long aValue){
		loadField( 127 );
		if( !equals( fixed_Capacity_Qty_Per_Line , aValue ) ) {
			long oldValue = fixed_Capacity_Qty_Per_Line;
			fixed_Capacity_Qty_Per_Line = aValue;
			fieldChanged( 127, "FixedCapacityQtyPerLine", oldValue, fixed_Capacity_Qty_Per_Line );
		}
	}
    /**
     * Primitive double named FillQuantity.
     */
    protected double fill_Quantity = 0;
	public double getFill_Quantity(){
		loadField( 128 );
		return( fill_Quantity );
	}
	public void setFill_Quantity( double aValue){
		loadField( 128 );
		if( !equals( fill_Quantity , aValue ) ) {
			double oldValue = fill_Quantity;
			fill_Quantity = aValue;
			fieldChanged( 128, "FillQuantity", oldValue, fill_Quantity );
		}
	}
    /**
     * String flag named IsProcurementAllowed.
     */
    protected String is_Procurement_Allowed = null;
	public String getIs_Procurement_Allowed(){
		loadField( 129 );
		return( is_Procurement_Allowed );
	}
	public void setIs_Procurement_Allowed( String aValue){
		loadField( 129 );
		if( !equals( is_Procurement_Allowed , aValue ) ) {
			String oldValue = is_Procurement_Allowed;
			is_Procurement_Allowed = aValue;
			fieldChanged( 129, "IsProcurementAllowed", oldValue, is_Procurement_Allowed );
		}
	}
    /**
     * String flag named IsForwardingAllowed.
     */
    protected String is_Forwarding_Allowed = null;
	public String getIs_Forwarding_Allowed(){
		loadField( 130 );
		return( is_Forwarding_Allowed );
	}
	public void setIs_Forwarding_Allowed( String aValue){
		loadField( 130 );
		if( !equals( is_Forwarding_Allowed , aValue ) ) {
			String oldValue = is_Forwarding_Allowed;
			is_Forwarding_Allowed = aValue;
			fieldChanged( 130, "IsForwardingAllowed", oldValue, is_Forwarding_Allowed );
		}
	}
    /**
     * XML name CapacityUOM.
     */
    protected String capacity_UOM = null;
	public String getCapacity_UOM(){
		loadField( 131 );
		return( capacity_UOM );
	}
	public void setCapacity_UOM( String aValue){
		loadField( 131 );
		if( !equals( capacity_UOM , aValue ) ) {
			String oldValue = capacity_UOM;
			capacity_UOM = aValue;
			fieldChanged( 131, "CapacityUOM", oldValue, capacity_UOM );
		}
	}
    /**
     * String column named DepartmentCode.
     */
    protected String department_Code = null;
	public String getDepartment_Code(){
		loadField( 132 );
		return( department_Code );
	}
	public void setDepartment_Code( String aValue){
		loadField( 132 );
		if( !equals( department_Code , aValue ) ) {
			String oldValue = department_Code;
			department_Code = aValue;
			fieldChanged( 132, "DepartmentCode", oldValue, department_Code );
		}
	}
    /**
     * Primitive double named DependencyRatio.
     */
    protected double dependency_Ratio = 0;
	public double getDependency_Ratio(){
		loadField( 133 );
		return( dependency_Ratio );
	}
	public void setDependency_Ratio( double aValue){
		loadField( 133 );
		if( !equals( dependency_Ratio , aValue ) ) {
			double oldValue = dependency_Ratio;
			dependency_Ratio = aValue;
			fieldChanged( 133, "DependencyRatio", oldValue, dependency_Ratio );
		}
	}
    /**
     * String column named SourceFromOrganization.
     */
    protected String source_From_Organization = null;
	public String getSource_From_Organization(){
		loadField( 134 );
		return( source_From_Organization );
	}
	public void setSource_From_Organization( String aValue){
		loadField( 134 );
		if( !equals( source_From_Organization , aValue ) ) {
			String oldValue = source_From_Organization;
			source_From_Organization = aValue;
			fieldChanged( 134, "SourceFromOrganization", oldValue, source_From_Organization );
		}
	}
    /**
     * String column named SchedFailureReasonCode.
     */
    protected String sched_Failure_Reason_Code = null;
	public String getSched_Failure_Reason_Code(){
		loadField( 135 );
		return( sched_Failure_Reason_Code );
	}
	public void setSched_Failure_Reason_Code( String aValue){
		loadField( 135 );
		if( !equals( sched_Failure_Reason_Code , aValue ) ) {
			String oldValue = sched_Failure_Reason_Code;
			sched_Failure_Reason_Code = aValue;
			fieldChanged( 135, "SchedFailureReasonCode", oldValue, sched_Failure_Reason_Code );
		}
	}
    /**
     * Timestamp column with no YFCDate overload. cloneFields copies it.
     */
    protected YTimestamp earliest_Schedule_Date = null;
	public YTimestamp getEarliest_Schedule_Date(){
		loadField( 136 );
		return( earliest_Schedule_Date );
	}
	public void setEarliest_Schedule_Date( YTimestamp aValue){
		loadField( 136 );
		if( !equals( earliest_Schedule_Date , aValue ) ) {
			YTimestamp oldValue = earliest_Schedule_Date;
			earliest_Schedule_Date = aValue;
			fieldChanged( 136, "EarliestScheduleDate", oldValue, earliest_Schedule_Date );
		}
	}
    /**
     * String column named ImportLicenseNo.
     */
    protected String import_License_No = null;
	public String getImport_License_No(){
		loadField( 137 );
		return( import_License_No );
	}
	public void setImport_License_No( String aValue){
		loadField( 137 );
		if( !equals( import_License_No , aValue ) ) {
			String oldValue = import_License_No;
			import_License_No = aValue;
			fieldChanged( 137, "ImportLicenseNo", oldValue, import_License_No );
		}
	}
    /**
     * Timestamp column. Unlike most of the later dates, it has a YFCDate overload.
     */
    protected YTimestamp import_License_Exp_Date = null;
	public YTimestamp getImport_License_Exp_Date(){
		loadField( 138 );
		return( import_License_Exp_Date );
	}
	public void setImport_License_Exp_Date( YTimestamp aValue){
		loadField( 138 );
		if( !equals( import_License_Exp_Date , aValue ) ) {
			YTimestamp oldValue = import_License_Exp_Date;
			import_License_Exp_Date = aValue;
			fieldChanged( 138, "ImportLicenseExpDate", oldValue, import_License_Exp_Date );
		}
	}
	/**
	 * Converts a non-timestamp YFCDate through its getTime() value, as the other overloads do.
	 */
	public void setImport_License_Exp_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setImport_License_Exp_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * String column named ShipTogetherNo.
     */
    protected String ship_Together_No = null;
	public String getShip_Together_No(){
		loadField( 139 );
		return( ship_Together_No );
	}
	public void setShip_Together_No( String aValue){
		loadField( 139 );
		if( !equals( ship_Together_No , aValue ) ) {
			String oldValue = ship_Together_No;
			ship_Together_No = aValue;
			fieldChanged( 139, "ShipTogetherNo", oldValue, ship_Together_No );
		}
	}
    /**
     * XML name CustomerPONo, with an upper-case PO.
     */
    protected String customer_Po_No = null;
	public String getCustomer_Po_No(){
		loadField( 140 );
		return( customer_Po_No );
	}
	public void setCustomer_Po_No( String aValue){
		loadField( 140 );
		if( !equals( customer_Po_No , aValue ) ) {
			String oldValue = customer_Po_No;
			customer_Po_No = aValue;
			fieldChanged( 140, "CustomerPONo", oldValue, customer_Po_No );
		}
	}
    /**
     * XML name CustomerPoLineNo, with a lower-case o, unlike CustomerPONo.
     */
    protected String customer_Po_Line_No = null;
	public String getCustomer_Po_Line_No(){
		loadField( 141 );
		return( customer_Po_Line_No );
	}
	public void setCustomer_Po_Line_No( String aValue){
		loadField( 141 );
		if( !equals( customer_Po_Line_No , aValue ) ) {
			String oldValue = customer_Po_Line_No;
			customer_Po_Line_No = aValue;
			fieldChanged( 141, "CustomerPoLineNo", oldValue, customer_Po_Line_No );
		}
	}
    /**
     * getItemXML writes this as CustomerItem on the Item element.
     */
    protected String customer_Item = null;
	public String getCustomer_Item(){
		loadField( 142 );
		return( customer_Item );
	}
	public void setCustomer_Item( String aValue){
		loadField( 142 );
		if( !equals( customer_Item , aValue ) ) {
			String oldValue = customer_Item;
			customer_Item = aValue;
			fieldChanged( 142, "CustomerItem", oldValue, customer_Item );
		}
	}
    /**
     * String column named Purpose.
     */
    protected String purpose = null;
	public String getPurpose(){
		loadField( 143 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		loadField( 143 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 143, "Purpose", oldValue, purpose );
		}
	}
    /**
     * The event name is CustomerItemDescription, but getItemXML writes it on the Item element as
     * CustomerItemDesc.
     */
    protected String customer_Item_Description = null;
	public String getCustomer_Item_Description(){
		loadField( 144 );
		return( customer_Item_Description );
	}
	public void setCustomer_Item_Description( String aValue){
		loadField( 144 );
		if( !equals( customer_Item_Description , aValue ) ) {
			String oldValue = customer_Item_Description;
			customer_Item_Description = aValue;
			fieldChanged( 144, "CustomerItemDescription", oldValue, customer_Item_Description );
		}
	}
    /**
     * String column named SupplierItem.
     */
    protected String supplier_Item = null;
	public String getSupplier_Item(){
		loadField( 145 );
		return( supplier_Item );
	}
	public void setSupplier_Item( String aValue){
		loadField( 145 );
		if( !equals( supplier_Item , aValue ) ) {
			String oldValue = supplier_Item;
			supplier_Item = aValue;
			fieldChanged( 145, "SupplierItem", oldValue, supplier_Item );
		}
	}
    /**
     * String column named SupplierItemDescription.
     */
    protected String supplier_Item_Description = null;
	public String getSupplier_Item_Description(){
		loadField( 146 );
		return( supplier_Item_Description );
	}
	public void setSupplier_Item_Description( String aValue){
		loadField( 146 );
		if( !equals( supplier_Item_Description , aValue ) ) {
			String oldValue = supplier_Item_Description;
			supplier_Item_Description = aValue;
			fieldChanged( 146, "SupplierItemDescription", oldValue, supplier_Item_Description );
		}
	}
    /**
     * XML name UPCCode.
     */
    protected String upc_Code = null;
	public String getUpc_Code(){
		loadField( 147 );
		return( upc_Code );
	}
	public void setUpc_Code( String aValue){
		loadField( 147 );
		if( !equals( upc_Code , aValue ) ) {
			String oldValue = upc_Code;
			upc_Code = aValue;
			fieldChanged( 147, "UPCCode", oldValue, upc_Code );
		}
	}
    /**
     * String column named CountryOfOrigin.
     */
    protected String country_Of_Origin = null;
	public String getCountry_Of_Origin(){
		loadField( 148 );
		return( country_Of_Origin );
	}
	public void setCountry_Of_Origin( String aValue){
		loadField( 148 );
		if( !equals( country_Of_Origin , aValue ) ) {
			String oldValue = country_Of_Origin;
			country_Of_Origin = aValue;
			fieldChanged( 148, "CountryOfOrigin", oldValue, country_Of_Origin );
		}
	}
    /**
     * The field is isbn; the XML name is ISBN.
     */
    protected String isbn = null;
	public String getIsbn(){
		loadField( 149 );
		return( isbn );
	}
	public void setIsbn( String aValue){
		loadField( 149 );
		if( !equals( isbn , aValue ) ) {
			String oldValue = isbn;
			isbn = aValue;
			fieldChanged( 149, "ISBN", oldValue, isbn );
		}
	}
    /**
     * XML name NMFCDescription.
     */
    protected String nmfc_Description = null;
	public String getNmfc_Description(){
		loadField( 150 );
		return( nmfc_Description );
	}
	public void setNmfc_Description( String aValue){
		loadField( 150 );
		if( !equals( nmfc_Description , aValue ) ) {
			String oldValue = nmfc_Description;
			nmfc_Description = aValue;
			fieldChanged( 150, "NMFCDescription", oldValue, nmfc_Description );
		}
	}
    /**
     * Timestamp column with a YFCDate overload.
     */
    protected YTimestamp pricing_Date = null;
	public YTimestamp getPricing_Date(){
		loadField( 151 );
		return( pricing_Date );
	}
	public void setPricing_Date( YTimestamp aValue){
		loadField( 151 );
		if( !equals( pricing_Date , aValue ) ) {
			YTimestamp oldValue = pricing_Date;
			pricing_Date = aValue;
			fieldChanged( 151, "PricingDate", oldValue, pricing_Date );
		}
	}
	/**
	 * Same YFCDate to YTimestamp conversion as the other overloads.
	 */
	public void setPricing_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setPricing_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * String column named SerialNo.
     */
    protected String serial_No = null;
	public String getSerial_No(){
		loadField( 152 );
		return( serial_No );
	}
	public void setSerial_No( String aValue){
		loadField( 152 );
		if( !equals( serial_No , aValue ) ) {
			String oldValue = serial_No;
			serial_No = aValue;
			fieldChanged( 152, "SerialNo", oldValue, serial_No );
		}
	}
    /**
     * String flag named ReceivedAsComponents.
     */
    protected String received_As_Components = null;
	public String getReceived_As_Components(){
		loadField( 153 );
		return( received_As_Components );
	}
	public void setReceived_As_Components( String aValue){
		loadField( 153 );
		if( !equals( received_As_Components , aValue ) ) {
			String oldValue = received_As_Components;
			received_As_Components = aValue;
			fieldChanged( 153, "ReceivedAsComponents", oldValue, received_As_Components );
		}
	}
    /**
     * Timestamp column with no YFCDate overload.
     */
    protected YTimestamp cannot_Complete_Before_Date = null;
	public YTimestamp getCannot_Complete_Before_Date(){
		loadField( 154 );
		return( cannot_Complete_Before_Date );
	}
	public void setCannot_Complete_Before_Date( YTimestamp aValue){
		loadField( 154 );
		if( !equals( cannot_Complete_Before_Date , aValue ) ) {
			YTimestamp oldValue = cannot_Complete_Before_Date;
			cannot_Complete_Before_Date = aValue;
			fieldChanged( 154, "CannotCompleteBeforeDate", oldValue, cannot_Complete_Before_Date );
		}
	}
    /**
     * Timestamp column paired with CannotCompleteBeforeDate. Nothing here checks their order.
     */
    protected YTimestamp cannot_Complete_After_Date = null;
	public YTimestamp getCannot_Complete_After_Date(){
		loadField( 155 );
		return( cannot_Complete_After_Date );
	}
	public void setCannot_Complete_After_Date( YTimestamp aValue){
		loadField( 155 );
		if( !equals( cannot_Complete_After_Date , aValue ) ) {
			YTimestamp oldValue = cannot_Complete_After_Date;
			cannot_Complete_After_Date = aValue;
			fieldChanged( 155, "CannotCompleteAfterDate", oldValue, cannot_Complete_After_Date );
		}
	}
    /**
     * String column named OverallStatus.
     */
    protected String overall_Status = null;
	public String getOverall_Status(){
		loadField( 156 );
		return( overall_Status );
	}
	public void setOverall_Status( String aValue){
		loadField( 156 );
		if( !equals( overall_Status , aValue ) ) {
			String oldValue = overall_Status;
			overall_Status = aValue;
			fieldChanged( 156, "OverallStatus", oldValue, overall_Status );
		}
	}
    /**
     * Held as a double and reported as Double.class. Its XML name is GroupSequenceNumber.
     */
    protected double group_Sequence_Num = 0;
	public double getGroup_Sequence_Num(){
		loadField( 157 );
		return( group_Sequence_Num );
	}
	public void setGroup_Sequence_Num( double aValue){
		loadField( 157 );
		if( !equals( group_Sequence_Num , aValue ) ) {
			double oldValue = group_Sequence_Num;
			group_Sequence_Num = aValue;
			fieldChanged( 157, "GroupSequenceNumber", oldValue, group_Sequence_Num );
		}
	}
    /**
     * String flag named DerivedFromExternalOrder.
     */
    protected String derived_From_External_Order = null;
	public String getDerived_From_External_Order(){
		loadField( 158 );
		return( derived_From_External_Order );
	}
	public void setDerived_From_External_Order( String aValue){
		loadField( 158 );
		if( !equals( derived_From_External_Order , aValue ) ) {
			String oldValue = derived_From_External_Order;
			derived_From_External_Order = aValue;
			fieldChanged( 158, "DerivedFromExternalOrder", oldValue, derived_From_External_Order );
		}
	}
    /**
     * String column named TaxExemptionCertificate.
     */
    protected String tax_Exemption_Certificate = null;
	public String getTax_Exemption_Certificate(){
		loadField( 159 );
		return( tax_Exemption_Certificate );
	}
	public void setTax_Exemption_Certificate( String aValue){
		loadField( 159 );
		if( !equals( tax_Exemption_Certificate , aValue ) ) {
			String oldValue = tax_Exemption_Certificate;
			tax_Exemption_Certificate = aValue;
			fieldChanged( 159, "TaxExemptionCertificate", oldValue, tax_Exemption_Certificate );
		}
	}
    /**
     * String flag named IsBlindLine.
     */
    protected String is_Blind_Line = null;
	public String getIs_Blind_Line(){
		loadField( 160 );
		return( is_Blind_Line );
	}
	public void setIs_Blind_Line( String aValue){
		loadField( 160 );
		if( !equals( is_Blind_Line , aValue ) ) {
			String oldValue = is_Blind_Line;
			is_Blind_Line = aValue;
			fieldChanged( 160, "IsBlindLine", oldValue, is_Blind_Line );
		}
	}
    /**
     * String flag named IsEligibleForShippingDiscount.
     */
    protected String is_Eligible_For_Shipping_Discount = null;
	public String getIs_Eligible_For_Shipping_Discount(){
		loadField( 161 );
		return( is_Eligible_For_Shipping_Discount );
	}
	public void setIs_Eligible_For_Shipping_Discount( String aValue){
		loadField( 161 );
		if( !equals( is_Eligible_For_Shipping_Discount , aValue ) ) {
			String oldValue = is_Eligible_For_Shipping_Discount;
			is_Eligible_For_Shipping_Discount = aValue;
			fieldChanged( 161, "IsEligibleForShippingDiscount", oldValue, is_Eligible_For_Shipping_Discount );
		}
	}
    /**
     * Primitive long, like basic_Capacity_Required.
     */
    protected long option_Capacity_Required = 0;
	public long getOption_Capacity_Required(){
		loadField( 162 );
		return( option_Capacity_Required );
	}
	public void setOption_Capacity_Required( long aValue){
		loadField( 162 );
		if( !equals( option_Capacity_Required , aValue ) ) {
			long oldValue = option_Capacity_Required;
			option_Capacity_Required = aValue;
			fieldChanged( 162, "OptionCapacityRequired", oldValue, option_Capacity_Required );
		}
	}
    /**
     * String identifier named BuyerMarkForNodeId.
     */
    protected String buyer_Mark_For_Node_Id = null;
	public String getBuyer_Mark_For_Node_Id(){
		loadField( 163 );
		return( buyer_Mark_For_Node_Id );
	}
	public void setBuyer_Mark_For_Node_Id( String aValue){
		loadField( 163 );
		if( !equals( buyer_Mark_For_Node_Id , aValue ) ) {
			String oldValue = buyer_Mark_For_Node_Id;
			buyer_Mark_For_Node_Id = aValue;
			fieldChanged( 163, "BuyerMarkForNodeId", oldValue, buyer_Mark_For_Node_Id );
		}
	}
    /**
     * String identifier named ShipmentConsolidationGroupId.
     */
    protected String shipment_Consolidation_Group_Id = null;
	public String getShipment_Consolidation_Group_Id(){
		loadField( 164 );
		return( shipment_Consolidation_Group_Id );
	}
	public void setShipment_Consolidation_Group_Id( String aValue){
		loadField( 164 );
		if( !equals( shipment_Consolidation_Group_Id , aValue ) ) {
			String oldValue = shipment_Consolidation_Group_Id;
			shipment_Consolidation_Group_Id = aValue;
			fieldChanged( 164, "ShipmentConsolidationGroupId", oldValue, shipment_Consolidation_Group_Id );
		}
	}
    /**
     * String column named HoldReasonCode.
     */
    protected String hold_Reason_Code = null;
	public String getHold_Reason_Code(){
		loadField( 165 );
		return( hold_Reason_Code );
	}
	public void setHold_Reason_Code( String aValue){
		loadField( 165 );
		if( !equals( hold_Reason_Code , aValue ) ) {
			String oldValue = hold_Reason_Code;
			hold_Reason_Code = aValue;
			fieldChanged( 165, "HoldReasonCode", oldValue, hold_Reason_Code );
		}
	}
    /**
     * String flag named MaintainRatio.
     */
    protected String maintain_Ratio = null;
	public String getMaintain_Ratio(){
		loadField( 166 );
		return( maintain_Ratio );
	}
	public void setMaintain_Ratio( String aValue){
		loadField( 166 );
		if( !equals( maintain_Ratio , aValue ) ) {
			String oldValue = maintain_Ratio;
			maintain_Ratio = aValue;
			fieldChanged( 166, "MaintainRatio", oldValue, maintain_Ratio );
		}
	}
    /**
     * String identifier named TransactionalLineId.
     */
    protected String transactional_Line_Id = null;
	public String getTransactional_Line_Id(){
		loadField( 167 );
		return( transactional_Line_Id );
	}
	public void setTransactional_Line_Id( String aValue){
		loadField( 167 );
		if( !equals( transactional_Line_Id , aValue ) ) {
			String oldValue = transactional_Line_Id;
			transactional_Line_Id = aValue;
			fieldChanged( 167, "TransactionalLineId", oldValue, transactional_Line_Id );
		}
	}
    /**
     * String flag named CanAddServiceLines.
     */
    protected String can_Add_Service_Lines = null;
	public String getCan_Add_Service_Lines(){
		loadField( 168 );
		return( can_Add_Service_Lines );
	}
	public void setCan_Add_Service_Lines( String aValue){
		loadField( 168 );
		if( !equals( can_Add_Service_Lines , aValue ) ) {
			String oldValue = can_Add_Service_Lines;
			can_Add_Service_Lines = aValue;
			fieldChanged( 168, "CanAddServiceLines", oldValue, can_Add_Service_Lines );
		}
	}
    /**
     * Primitive double, whereas its capacity counterpart is a long.
     */
    protected double fixed_Pricing_Qty_Per_Line = 0;
	public double getFixed_Pricing_Qty_Per_Line(){
		loadField( 169 );
		return( fixed_Pricing_Qty_Per_Line );
	}
	public void setFixed_Pricing_Qty_Per_Line( double aValue){
		loadField( 169 );
		if( !equals( fixed_Pricing_Qty_Per_Line , aValue ) ) {
			double oldValue = fixed_Pricing_Qty_Per_Line;
			fixed_Pricing_Qty_Per_Line = aValue;
			fieldChanged( 169, "FixedPricingQtyPerLine", oldValue, fixed_Pricing_Qty_Per_Line );
		}
	}
    /**
     * String flag named WaitForSeqLine.
     */
    protected String wait_For_Seq_Line = null;
	public String getWait_For_Seq_Line(){
		loadField( 170 );
		return( wait_For_Seq_Line );
	}
	public void setWait_For_Seq_Line( String aValue){
		loadField( 170 );
		if( !equals( wait_For_Seq_Line , aValue ) ) {
			String oldValue = wait_For_Seq_Line;
			wait_For_Seq_Line = aValue;
			fieldChanged( 170, "WaitForSeqLine", oldValue, wait_For_Seq_Line );
		}
	}
    /**
     * String identifier named BuyerReceivingNodeId.
     */
    protected String buyer_Receiving_Node_Id = null;
	public String getBuyer_Receiving_Node_Id(){
		loadField( 171 );
		return( buyer_Receiving_Node_Id );
	}
	public void setBuyer_Receiving_Node_Id( String aValue){
		loadField( 171 );
		if( !equals( buyer_Receiving_Node_Id , aValue ) ) {
			String oldValue = buyer_Receiving_Node_Id;
			buyer_Receiving_Node_Id = aValue;
			fieldChanged( 171, "BuyerReceivingNodeId", oldValue, buyer_Receiving_Node_Id );
		}
	}
    /**
     * Primitive long named AllocationLeadTime.
     */
    protected long allocation_Lead_Time = 0;
	public long getAllocation_Lead_Time(){
		loadField( 172 );
		return( allocation_Lead_Time );
	}
	public void setAllocation_Lead_Time( long aValue){
		loadField( 172 );
		if( !equals( allocation_Lead_Time , aValue ) ) {
			long oldValue = allocation_Lead_Time;
			allocation_Lead_Time = aValue;
			fieldChanged( 172, "AllocationLeadTime", oldValue, allocation_Lead_Time );
		}
	}
    /**
     * Free String column named ConditionVariable1.
     */
    protected String condition_Variable_1 = null;
	public String getCondition_Variable_1(){
		loadField( 173 );
		return( condition_Variable_1 );
	}
	public void setCondition_Variable_1( String aValue){
		loadField( 173 );
		if( !equals( condition_Variable_1 , aValue ) ) {
			String oldValue = condition_Variable_1;
			condition_Variable_1 = aValue;
			fieldChanged( 173, "ConditionVariable1", oldValue, condition_Variable_1 );
		}
	}
    /**
     * Free String column named ConditionVariable2.
     */
    protected String condition_Variable_2 = null;
	public String getCondition_Variable_2(){
		loadField( 174 );
		return( condition_Variable_2 );
	}
	public void setCondition_Variable_2( String aValue){
		loadField( 174 );
		if( !equals( condition_Variable_2 , aValue ) ) {
			String oldValue = condition_Variable_2;
			condition_Variable_2 = aValue;
			fieldChanged( 174, "ConditionVariable2", oldValue, condition_Variable_2 );
		}
	}
    /**
     * String key, stored and copied only.
     */
    protected String reship_Parent_Line_Key = null;
	public String getReship_Parent_Line_Key(){
		loadField( 175 );
		return( reship_Parent_Line_Key );
	}
	public void setReship_Parent_Line_Key( String aValue){
		loadField( 175 );
		if( !equals( reship_Parent_Line_Key , aValue ) ) {
			String oldValue = reship_Parent_Line_Key;
			reship_Parent_Line_Key = aValue;
			fieldChanged( 175, "ReshipParentLineKey", oldValue, reship_Parent_Line_Key );
		}
	}
    /**
     * String flag named PropagationToParentRequired.
     */
    protected String propagation_To_Parent_Required = null;
	public String getPropagation_To_Parent_Required(){
		loadField( 176 );
		return( propagation_To_Parent_Required );
	}
	public void setPropagation_To_Parent_Required( String aValue){
		loadField( 176 );
		if( !equals( propagation_To_Parent_Required , aValue ) ) {
			String oldValue = propagation_To_Parent_Required;
			propagation_To_Parent_Required = aValue;
			fieldChanged( 176, "PropagationToParentRequired", oldValue, propagation_To_Parent_Required );
		}
	}
    /**
     * String key, stored and copied only.
     */
    protected String split_From_Line_Key = null;
	public String getSplit_From_Line_Key(){
		loadField( 177 );
		return( split_From_Line_Key );
	}
	public void setSplit_From_Line_Key( String aValue){
		loadField( 177 );
		if( !equals( split_From_Line_Key , aValue ) ) {
			String oldValue = split_From_Line_Key;
			split_From_Line_Key = aValue;
			fieldChanged( 177, "SplitFromLineKey", oldValue, split_From_Line_Key );
		}
	}
    /**
     * Primitive long, default 0.
     */
    protected long split_From_Prime_Line_No = 0;
	public long getSplit_From_Prime_Line_No(){
		loadField( 178 );
		return( split_From_Prime_Line_No );
	}
	public void setSplit_From_Prime_Line_No( long aValue){
		loadField( 178 );
		if( !equals( split_From_Prime_Line_No , aValue ) ) {
			long oldValue = split_From_Prime_Line_No;
			split_From_Prime_Line_No = aValue;
			fieldChanged( 178, "SplitFromPrimeLineNo", oldValue, split_From_Prime_Line_No );
		}
	}
    /**
     * Primitive long, default 0.
     */
    protected long split_From_Sub_Line_No = 0;
	public long getSplit_From_Sub_Line_No(){
		loadField( 179 );
		return( split_From_Sub_Line_No );
	}
	public void setSplit_From_Sub_Line_No( long aValue){
		loadField( 179 );
		if( !equals( split_From_Sub_Line_No , aValue ) ) {
			long oldValue = split_From_Sub_Line_No;
			split_From_Sub_Line_No = aValue;
			fieldChanged( 179, "SplitFromSubLineNo", oldValue, split_From_Sub_Line_No );
		}
	}
    /**
     * String flag named RemoveDependency.
     */
    protected String remove_Dependency = null;
	public String getRemove_Dependency(){
		loadField( 180 );
		return( remove_Dependency );
	}
	public void setRemove_Dependency( String aValue){
		loadField( 180 );
		if( !equals( remove_Dependency , aValue ) ) {
			String oldValue = remove_Dependency;
			remove_Dependency = aValue;
			fieldChanged( 180, "RemoveDependency", oldValue, remove_Dependency );
		}
	}
    /**
     * String flag named ItemNotExist.
     */
    protected String item_Not_Exist = null;
	public String getItem_Not_Exist(){
		loadField( 181 );
		return( item_Not_Exist );
	}
	public void setItem_Not_Exist( String aValue){
		loadField( 181 );
		if( !equals( item_Not_Exist , aValue ) ) {
			String oldValue = item_Not_Exist;
			item_Not_Exist = aValue;
			fieldChanged( 181, "ItemNotExist", oldValue, item_Not_Exist );
		}
	}
    /**
     * String flag named InStorePaymentRequired.
     */
    protected String in_Store_Payment_Required = null;
	public String getIn_Store_Payment_Required(){
		loadField( 182 );
		return( in_Store_Payment_Required );
	}
	public void setIn_Store_Payment_Required( String aValue){
		loadField( 182 );
		if( !equals( in_Store_Payment_Required , aValue ) ) {
			String oldValue = in_Store_Payment_Required;
			in_Store_Payment_Required = aValue;
			fieldChanged( 182, "InStorePaymentRequired", oldValue, in_Store_Payment_Required );
		}
	}
    /**
     * String column named Action. It is stored like any other column, and nothing in this class
     * acts on its value.
     */
    protected String action = null;
	public String getAction(){
		loadField( 183 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 183 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 183, "Action", oldValue, action );
		}
	}
    /**
     * Timestamp column with no YFCDate overload.
     */
    protected YTimestamp eff_Req_Ship_Date = null;
	public YTimestamp getEff_Req_Ship_Date(){
		loadField( 184 );
		return( eff_Req_Ship_Date );
	}
	public void setEff_Req_Ship_Date( YTimestamp aValue){
		loadField( 184 );
		if( !equals( eff_Req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = eff_Req_Ship_Date;
			eff_Req_Ship_Date = aValue;
			fieldChanged( 184, "EffReqShipDate", oldValue, eff_Req_Ship_Date );
		}
	}
    /**
     * Timestamp column with no YFCDate overload.
     */
    protected YTimestamp eff_Req_Delivery_Date = null;
	public YTimestamp getEff_Req_Delivery_Date(){
		loadField( 185 );
		return( eff_Req_Delivery_Date );
	}
	public void setEff_Req_Delivery_Date( YTimestamp aValue){
		loadField( 185 );
		if( !equals( eff_Req_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = eff_Req_Delivery_Date;
			eff_Req_Delivery_Date = aValue;
			fieldChanged( 185, "EffReqDeliveryDate", oldValue, eff_Req_Delivery_Date );
		}
	}
    /**
     * Timestamp column with no YFCDate overload.
     */
    protected YTimestamp eff_Req_Cancel_Date = null;
	public YTimestamp getEff_Req_Cancel_Date(){
		loadField( 186 );
		return( eff_Req_Cancel_Date );
	}
	public void setEff_Req_Cancel_Date( YTimestamp aValue){
		loadField( 186 );
		if( !equals( eff_Req_Cancel_Date , aValue ) ) {
			YTimestamp oldValue = eff_Req_Cancel_Date;
			eff_Req_Cancel_Date = aValue;
			fieldChanged( 186, "EffReqCancelDate", oldValue, eff_Req_Cancel_Date );
		}
	}
    /**
     * String flag named RetainAnswerSets.
     */
    protected String retain_Answer_Sets = null;
	public String getRetain_Answer_Sets(){
		loadField( 187 );
		return( retain_Answer_Sets );
	}
	public void setRetain_Answer_Sets( String aValue){
		loadField( 187 );
		if( !equals( retain_Answer_Sets , aValue ) ) {
			String oldValue = retain_Answer_Sets;
			retain_Answer_Sets = aValue;
			fieldChanged( 187, "RetainAnswerSets", oldValue, retain_Answer_Sets );
		}
	}
    /**
     * Key for getOrderLineInvAttRequest, matched against
     * YFS_ORDER_LINE_REQ_TAG.ORDER_LINE_REQ_TAG_KEY.
     */
    protected String order_Line_Req_Tag_Key = null;
	public String getOrder_Line_Req_Tag_Key(){
		loadField( 188 );
		return( order_Line_Req_Tag_Key );
	}
	public void setOrder_Line_Req_Tag_Key( String aValue){
		loadField( 188 );
		if( !equals( order_Line_Req_Tag_Key , aValue ) ) {
			String oldValue = order_Line_Req_Tag_Key;
			order_Line_Req_Tag_Key = aValue;
			fieldChanged( 188, "OrderLineReqTagKey", oldValue, order_Line_Req_Tag_Key );
		}
	}
    /**
     * Key for getOrderOverride.
     */
    protected String order_Override_Key = null;
	public String getOrder_Override_Key(){
		loadField( 189 );
		return( order_Override_Key );
	}
	public void setOrder_Override_Key( String aValue){
		loadField( 189 );
		if( !equals( order_Override_Key , aValue ) ) {
			String oldValue = order_Override_Key;
			order_Override_Key = aValue;
			fieldChanged( 189, "OrderOverrideKey", oldValue, order_Override_Key );
		}
	}
    /**
     * Key for getCustomAttributes. readCustomAttributesXML attaches a newly created extension
     * without setting this key.
     */
    protected String order_Line_Extension_Key = null;
	public String getOrder_Line_Extension_Key(){
		loadField( 190 );
		return( order_Line_Extension_Key );
	}
	public void setOrder_Line_Extension_Key( String aValue){
		loadField( 190 );
		if( !equals( order_Line_Extension_Key , aValue ) ) {
			String oldValue = order_Line_Extension_Key;
			order_Line_Extension_Key = aValue;
			fieldChanged( 190, "OrderLineExtensionKey", oldValue, order_Line_Extension_Key );
		}
	}
    /**
     * Key for getInternal_Order_Data.
     */
    protected String internal_Order_Data_Key = null;
	public String getInternal_Order_Data_Key(){
		loadField( 191 );
		return( internal_Order_Data_Key );
	}
	public void setInternal_Order_Data_Key( String aValue){
		loadField( 191 );
		if( !equals( internal_Order_Data_Key , aValue ) ) {
			String oldValue = internal_Order_Data_Key;
			internal_Order_Data_Key = aValue;
			fieldChanged( 191, "InternalOrderDataKey", oldValue, internal_Order_Data_Key );
		}
	}
    /**
     * Key for getOrder_Line_Price_Match.
     */
    protected String order_Line_Price_Match_Key = null;
	public String getOrder_Line_Price_Match_Key(){
		loadField( 192 );
		return( order_Line_Price_Match_Key );
	}
	public void setOrder_Line_Price_Match_Key( String aValue){
		loadField( 192 );
		if( !equals( order_Line_Price_Match_Key , aValue ) ) {
			String oldValue = order_Line_Price_Match_Key;
			order_Line_Price_Match_Key = aValue;
			fieldChanged( 192, "OrderLinePriceMatchKey", oldValue, order_Line_Price_Match_Key );
		}
	}
    /**
     * Key for both getShipToAddress and getShipFromAddress, which run the same select on it.
     */
    protected String person_Info_Key = null;
	public String getPerson_Info_Key(){
		loadField( 193 );
		return( person_Info_Key );
	}
	public void setPerson_Info_Key( String aValue){
		loadField( 193 );
		if( !equals( person_Info_Key , aValue ) ) {
			String oldValue = person_Info_Key;
			person_Info_Key = aValue;
			fieldChanged( 193, "PersonInfoKey", oldValue, person_Info_Key );
		}
	}
    /**
     * Key for both getLineOverrideToSchedule and getLineOverrideToScheduleDatesOnly, each of which
     * caches its own result.
     */
    protected String order_Line_Schedule_Key = null;
	public String getOrder_Line_Schedule_Key(){
		loadField( 194 );
		return( order_Line_Schedule_Key );
	}
	public void setOrder_Line_Schedule_Key( String aValue){
		loadField( 194 );
		if( !equals( order_Line_Schedule_Key , aValue ) ) {
			String oldValue = order_Line_Schedule_Key;
			order_Line_Schedule_Key = aValue;
			fieldChanged( 194, "OrderLineScheduleKey", oldValue, order_Line_Schedule_Key );
		}
	}
    /**
     * Key for getBuyerComplianceItem, matched against YFS_ITEM.ITEM_KEY.
     */
    protected String buyer_Compliance_Item_Key = null;
	public String getBuyer_Compliance_Item_Key(){
		loadField( 195 );
		return( buyer_Compliance_Item_Key );
	}
	public void setBuyer_Compliance_Item_Key( String aValue){
		loadField( 195 );
		if( !equals( buyer_Compliance_Item_Key , aValue ) ) {
			String oldValue = buyer_Compliance_Item_Key;
			buyer_Compliance_Item_Key = aValue;
			fieldChanged( 195, "BuyerComplianceItemKey", oldValue, buyer_Compliance_Item_Key );
		}
	}
    /**
     * Key for getResPoolConsDtls.
     */
    protected String res_Pool_Consmptn_Dtls_Key = null;
	public String getRes_Pool_Consmptn_Dtls_Key(){
		loadField( 196 );
		return( res_Pool_Consmptn_Dtls_Key );
	}
	public void setRes_Pool_Consmptn_Dtls_Key( String aValue){
		loadField( 196 );
		if( !equals( res_Pool_Consmptn_Dtls_Key , aValue ) ) {
			String oldValue = res_Pool_Consmptn_Dtls_Key;
			res_Pool_Consmptn_Dtls_Key = aValue;
			fieldChanged( 196, "ResPoolConsmptnDtlsKey", oldValue, res_Pool_Consmptn_Dtls_Key );
		}
	}
    /**
     * The last column copyFrom copies. No relationship getter here reads it.
     */
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 197 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 197 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 197, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    /**
     * Housekeeping long, default 0. setAttributes never reads it from XML, and copyFrom does not
     * copy it.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 198 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 198 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 198, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current field value to newValue without storing newValue or
     * setting any bit. Listeners are told of a value the field does not hold yet.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Housekeeping timestamp. cloneFields copies it deeply.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 199 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 199 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 199, "Createts", oldValue, createts );
		}
	}
    /**
     * Housekeeping timestamp. cloneFields copies it deeply.
     */
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 200 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 200 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 200, "Modifyts", oldValue, modifyts );
		}
	}
    /**
     * Housekeeping String, never read from XML by setAttributes.
     */
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 201 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 201 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 201, "Createuserid", oldValue, createuserid );
		}
	}
    /**
     * Housekeeping String, never read from XML by setAttributes.
     */
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 202 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 202 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 202, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    /**
     * Housekeeping String, not copied by copyFrom.
     */
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 203 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 203 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 203, "Createprogid", oldValue, createprogid );
		}
	}
    /**
     * Housekeeping String, not copied by copyFrom.
     */
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 204 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 204 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 204, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Appends nothing when the line has no extension row. Otherwise the extension serialises
	 * itself into the same document as a CustomAttributes element shaped by the given template.
	 * The second getCustomAttributes call returns the cached value.
	 */
	protected void getCustomAttributesXML(YFCElement retVal,YFCElement template)
	{
		if(getCustomAttributes() == null)
			return;
		retVal.appendChild( getCustomAttributes().getXML( retVal.getOwnerDocument(), template, "CustomAttributes"));
	}

	/**
	 * The two-argument form reads the children with readXML, so their extension points run.
	 */
	protected void readAwardsXML(YFCElement element,YFS_Order_LineBase retVal)
	{
		readAwardsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readAwardsXML(YFCElement element,YFS_Order_LineBase retVal,boolean recursiveBasic)
	{
		// Merges the Awards child into the award list. Stored awards named by key are updated in
		// place, other elements become new awards, and stored awards the XML leaves out are either
		// kept or removed, depending on Reset. A missing Awards element leaves everything
		// untouched.
		YFCElement child = element.getChildElement("Awards");
		if(child == null)
			return;
		// With Reset, every stored award the XML leaves out is removed from the list and recorded
		// as deleted. Without it, awards are dropped only when their DB action is Delete.
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		// newList is the live award list, loaded first if needed, so matched awards change in
		// place and new ones are appended to it.
		List newList = getAwardList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"PromotionAward".equals(itemElement.getTagName()))
				continue;
			// Writes this line's key onto the input element so the award read from it refers to
			// this line. The caller's document is modified.
			itemElement.setAttribute("OrderLineKey", getOrder_Line_Key());
			YFS_Promotion_Award item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Promotion_Award temp = (YFS_Promotion_Award) j.next();
				// Only awards already stored are matched. A new award in the list never matches,
				// so repeating an element that has no stored key creates another new award.
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("PromotionAwardKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// readXML returns the award's values from before the read, and those go into
				// oldList for retVal. The key is remembered so the second pass knows the award was
				// mentioned.
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				// Unmatched elements become new awards that share this line's context and point
				// back at this line.
				item = YFS_Promotion_Award.newInstance(getDBContext());
				item.setOrderLine((YFS_Order_Line)this);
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
			// Every award in the final list is validated, whether new, updated or untouched.
			temp.validateYFCEntity("Award");
			// Example: the list holds stored awards A and B, and the XML has A plus one element
			// without a key. With Reset set, B leaves the list, goes into deletedItems and is also
			// added to oldList, so the list ends as A and the new award.
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// Without Reset, any award whose DB action reads Delete leaves the list and is
			// collected, whether or not it was mentioned. deletedItems is created only when needed
			// and stays null when nothing is deleted.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces any earlier deleted list wholesale. Until setAwardList runs on retVal, the
		// pre-read clone shares this entity's list object through the shallow clone; afterwards it
		// holds its own list of before-read values.
		deletedAwardList = deletedItems;
		retVal.setAwardList( oldList);
		setAwardList( newList);
	}

	/**
	 * The two-argument form uses readXML on the extension, so its extension points run.
	 */
	protected void readCustomAttributesXML(YFCElement element,YFS_Order_LineBase retVal)
	{
		readCustomAttributesXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readCustomAttributesXML(YFCElement element,YFS_Order_LineBase retVal,boolean recursiveBasic)
	{
		// Missing CustomAttributes leaves the extension untouched.
		YFCElement child = element.getChildElement("CustomAttributes");
		if(child == null)
			return;
		// Creates and attaches an extension when none exists. retVal is not updated, so when an
		// existing extension is read into, the pre-read clone refers to the same extension object
		// and sees the new values.
		YFS_Order_Line_Extension obj = getCustomAttributes();
		if(obj == null)
		{
			obj = YFS_Order_Line_Extension.newInstance(getDBContext());
			setCustomAttributes(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

	/**
	 * The two-argument form reads the promotions with readXML.
	 */
	protected void readPromotionsXML(YFCElement element,YFS_Order_LineBase retVal)
	{
		readPromotionsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readPromotionsXML(YFCElement element,YFS_Order_LineBase retVal,boolean recursiveBasic)
	{
		// Same merge as readAwardsXML, applied to Promotion elements under Promotions and matched
		// on PromotionKey.
		YFCElement child = element.getChildElement("Promotions");
		if(child == null)
			return;
		// Reset removes every stored promotion the XML leaves out. Without it, only promotions
		// whose DB action is Delete are removed.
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
			// The input element is given this line's key before it is read.
			itemElement.setAttribute("OrderLineKey", getOrder_Line_Key());
			YFS_Promotion item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Promotion temp = (YFS_Promotion) j.next();
				// Only stored promotions can be matched, so each element without a key creates a
				// new promotion.
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("PromotionKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// The before-read values go to oldList, and the key marks the promotion as
				// mentioned.
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				// The new promotion gets this line's context and back-reference before it is read.
				item = YFS_Promotion.newInstance(getDBContext());
				item.setOrderLine((YFS_Order_Line)this);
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
			// Every promotion left in the list is validated.
			temp.validateYFCEntity("Promotion");
			// A stored promotion the XML did not mention is always added to oldList, and with
			// Reset it is also moved to deletedItems.
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// Without Reset, promotions marked Delete are moved out of the list into deletedItems,
			// which is created only when needed.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// retVal receives the before-read list, and this entity keeps the edited one.
		deletedPromotionList = deletedItems;
		retVal.setPromotionList( oldList);
		setPromotionList( newList);
	}

    /**
     * Lazy-relationship pattern used for each single related row below: a loaded flag, a cached
     * value, a getter that loads on first use and a setter that stores the value and raises the
     * flag. A null from the loader or the setter still counts as loaded, so a missing row is not
     * queried again.
     */
    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    public boolean isOrderLoaded()
    {
        return ( orderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// A void key returns null without a query. Otherwise the header is selected by
		// ORDER_HEADER_KEY, with the key bound as a prepared-statement parameter rather than
		// joined into the SQL text.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Child-list pattern used for each list below: a loaded flag, a list filled on first get, and
     * a setter that replaces the list and raises the flag.
     */
    protected boolean KitLineListLoaded = false;
    public boolean isKitLineListLoaded()
    {
        return ( KitLineListLoaded);
    }

    protected List<YFS_Order_Kit_Line> KitLineList = null;
	public List<YFS_Order_Kit_Line> getKitLineList()
	{
		if(!KitLineListLoaded) {
		    loadKitLineList();
		}
		return( KitLineList );
	}

	public void setKitLineList(List aList)
	{
		KitLineList = aList;
		KitLineListLoaded = true;
	}
	protected void loadKitLineList()
	{
		// A new record has no stored children, so it skips the query and starts with an empty
		// list. Stored rows are fetched by ORDER_LINE_KEY, and each is handed this line through
		// setOrderLine.
		if( !isNewRecord() )
		{
			String whereClause = getKitLineListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			KitLineList = YFS_Order_Kit_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = KitLineList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Kit_Line o = (YFS_Order_Kit_Line) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		// Covers both the new-record case and a null result from the home, so the getter never
		// returns null.
		if( KitLineList == null )
		{
			KitLineList = new ArrayList();
		}
		KitLineListLoaded = true;
	}

	/**
	 * Protected, so a subclass can change the filter. Its single parameter is bound to this line's
	 * key by the loader.
	 */
	protected String getKitLineListWhereClause()
	{
		return(" WHERE YFS_ORDER_KIT_LINE.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderLineReservationListLoaded = false;
    public boolean isOrderLineReservationListLoaded()
    {
        return ( OrderLineReservationListLoaded);
    }

    protected List<YFS_Order_Line_Reservation> OrderLineReservationList = null;
	public List<YFS_Order_Line_Reservation> getOrderLineReservationList()
	{
		if(!OrderLineReservationListLoaded) {
		    loadOrderLineReservationList();
		}
		return( OrderLineReservationList );
	}

	public void setOrderLineReservationList(List aList)
	{
		OrderLineReservationList = aList;
		OrderLineReservationListLoaded = true;
	}
	protected void loadOrderLineReservationList()
	{
		// Same pattern as the kit lines: no query for a new record, otherwise reservations by
		// ORDER_LINE_KEY, each given this line.
		if( !isNewRecord() )
		{
			String whereClause = getOrderLineReservationListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderLineReservationList = YFS_Order_Line_ReservationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineReservationList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Reservation o = (YFS_Order_Line_Reservation) i.next();
				o.setOrderLine((YFS_Order_Line)this);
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
		return(" WHERE YFS_ORDER_LINE_RESERVATION.ORDER_LINE_KEY=  ? ");
	}

    protected boolean ScheduleListLoaded = false;
    public boolean isScheduleListLoaded()
    {
        return ( ScheduleListLoaded);
    }

    protected List<YFS_Order_Line_Schedule> ScheduleList = null;
    /**
     * Adds through the getter, so stored schedules are loaded first and the new one follows them.
     * Only the in-memory list changes.
     */
    public void addSchedule(YFS_Order_Line_Schedule anObj)
    {
       getScheduleList().add(anObj);
    }

	public List<YFS_Order_Line_Schedule> getScheduleList()
	{
		if(!ScheduleListLoaded) {
		    loadScheduleList();
		}
		return( ScheduleList );
	}

	public void setScheduleList(List aList)
	{
		ScheduleList = aList;
		ScheduleListLoaded = true;
	}
	protected void loadScheduleList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getScheduleListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			// Schedules are fetched by ORDER_LINE_KEY and each is handed this line.
			ScheduleList = YFS_Order_Line_ScheduleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ScheduleList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( ScheduleList == null )
		{
			ScheduleList = new ArrayList();
		}
		ScheduleListLoaded = true;
	}

	protected String getScheduleListWhereClause()
	{
		return(" WHERE YFS_ORDER_LINE_SCHEDULE.ORDER_LINE_KEY=  ? ");
	}

    protected boolean BundleComponentLineListLoaded = false;
    public boolean isBundleComponentLineListLoaded()
    {
        return ( BundleComponentLineListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setBundleComponentLineListLoaded( boolean aBool )
    {
        BundleComponentLineListLoaded = aBool;
    }
    protected List<YFS_Order_Line> BundleComponentLineList = null;
	public List<YFS_Order_Line> getBundleComponentLineList()
	{
		if(!BundleComponentLineListLoaded) {
		    loadBundleComponentLineList();
		}
		return( BundleComponentLineList );
	}

	public void setBundleComponentLineList(List aList)
	{
		BundleComponentLineList = aList;
		BundleComponentLineListLoaded = true;
	}
	protected void loadBundleComponentLineList()
	{
		// Component lines are rows of this same table whose BUNDLE_PARENT_ORDER_LINE_KEY equals
		// this line's key. Each component gets this line through setBundleParentLine, so its
		// getBundleParentLine returns this object without a query.
		if( !isNewRecord() )
		{
			String whereClause = getBundleComponentLineListWhereClause();
			Object[] arr = { new YFCAttrType( "BundleParentOrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			BundleComponentLineList = YFS_Order_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = BundleComponentLineList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line o = (YFS_Order_Line) i.next();
				o.setBundleParentLine((YFS_Order_Line)this);
			}
		}
		if( BundleComponentLineList == null )
		{
			BundleComponentLineList = new ArrayList();
		}
		BundleComponentLineListLoaded = true;
	}

	protected String getBundleComponentLineListWhereClause()
	{
		return(" WHERE YFS_ORDER_LINE.BUNDLE_PARENT_ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderLineInstructionListLoaded = false;
    public boolean isOrderLineInstructionListLoaded()
    {
        return ( OrderLineInstructionListLoaded);
    }

    protected List<YFS_Instruction_Detail> OrderLineInstructionList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderLineInstructionList = null;

	/**
	 * Deleted instructions are tracked separately from the list. This setter replaces that record
	 * wholesale.
	 */
	public void setDeletedOrderLineInstructionList( List aList ) {
		deletedOrderLineInstructionList = aList;
	}

    public List getDeletedOrderLineInstructionList()
    {
		// Created lazily, so the getter never returns null.
		if(deletedOrderLineInstructionList == null) {
		    deletedOrderLineInstructionList = new ArrayList();
		}
		return(deletedOrderLineInstructionList);
    }

    /**
     * Adds through the getter, so stored instructions load before the new one is appended.
     */
    public void addOrderLineInstruction(YFS_Instruction_Detail anObj)
    {
       getOrderLineInstructionList().add(anObj);
    }

	public List<YFS_Instruction_Detail> getOrderLineInstructionList()
	{
		if(!OrderLineInstructionListLoaded) {
		    loadOrderLineInstructionList();
		}
		return( OrderLineInstructionList );
	}

	public void setOrderLineInstructionList(List aList)
	{
		OrderLineInstructionList = aList;
		OrderLineInstructionListLoaded = true;
	}
	protected void loadOrderLineInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderLineInstructionListWhereClause();
			// Instruction rows serve more than one table, so the query matches both REFERENCE_KEY
			// and TABLE_NAME, and the second parameter is the literal table code. Unlike the keyed
			// lists, these rows get no back-reference.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_LINE", "String" ) };
			OrderLineInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderLineInstructionList == null )
		{
			OrderLineInstructionList = new ArrayList();
		}
		OrderLineInstructionListLoaded = true;
	}

	protected String getOrderLineInstructionListWhereClause()
	{
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

    boolean bundleParentLineLoaded = false;
    protected YFS_Order_Line bundleParentLine;

    public boolean isBundleParentLineLoaded()
    {
        return ( bundleParentLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getBundleParentLine()
    {
        if( !bundleParentLineLoaded) {
			loadbundleParentLine();
		}
        return( bundleParentLine);
    }

    public void setBundleParentLine( YFS_Order_Line aValue)
    {
        bundleParentLine = aValue;
        bundleParentLineLoaded = true;
    }

    protected void loadbundleParentLine()
    {
		// A void parent key means this line is not a bundle component, and the cache is set to
		// null without a query.
		if( YFCCommon.isVoid( getBundle_Parent_Order_Line_Key())) {
			setBundleParentLine( null );
		}
        else {
			// The parent is a row of this same table, selected by its ORDER_LINE_KEY.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getBundle_Parent_Order_Line_Key()), "String" ) };
			setBundleParentLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean personInfoShipToLoaded = false;
    protected YFS_Person_Info personInfoShipTo;

    public boolean isPersonInfoShipToLoaded()
    {
        return ( personInfoShipToLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoShipTo()
    {
        if( !personInfoShipToLoaded) {
			loadpersonInfoShipTo();
		}
        return( personInfoShipTo);
    }

    public void setPersonInfoShipTo( YFS_Person_Info aValue)
    {
        personInfoShipTo = aValue;
        personInfoShipToLoaded = true;
    }

    protected void loadpersonInfoShipTo()
    {
		// A void ShipToKey gives null without a query; otherwise the person row is selected by
		// PERSON_INFO_KEY.
		if( YFCCommon.isVoid( getShip_To_Key())) {
			setPersonInfoShipTo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getShip_To_Key()), "String" ) };
			setPersonInfoShipTo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean OrderLineOptionListLoaded = false;
    public boolean isOrderLineOptionListLoaded()
    {
        return ( OrderLineOptionListLoaded);
    }

    protected List<YFS_Order_Line_Option> OrderLineOptionList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderLineOptionList = null;

	public void setDeletedOrderLineOptionList( List aList ) {
		deletedOrderLineOptionList = aList;
	}

    /**
     * Created lazily on first request, like the other deleted-item lists.
     */
    public List getDeletedOrderLineOptionList()
    {
		if(deletedOrderLineOptionList == null) {
		    deletedOrderLineOptionList = new ArrayList();
		}
		return(deletedOrderLineOptionList);
    }

	public List<YFS_Order_Line_Option> getOrderLineOptionList()
	{
		if(!OrderLineOptionListLoaded) {
		    loadOrderLineOptionList();
		}
		return( OrderLineOptionList );
	}

	public void setOrderLineOptionList(List aList)
	{
		OrderLineOptionList = aList;
		OrderLineOptionListLoaded = true;
	}
	protected void loadOrderLineOptionList()
	{
		if( !isNewRecord() )
		{
			// Options are fetched by ORDER_LINE_KEY and each is given this line.
			String whereClause = getOrderLineOptionListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderLineOptionList = YFS_Order_Line_OptionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineOptionList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Option o = (YFS_Order_Line_Option) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( OrderLineOptionList == null )
		{
			OrderLineOptionList = new ArrayList();
		}
		OrderLineOptionListLoaded = true;
	}

	protected String getOrderLineOptionListWhereClause()
	{
		return(" WHERE YFS_ORDER_LINE_OPTION.ORDER_LINE_KEY=  ? ");
	}

    /**
     * Unlike most lists here, this one has no isLoaded accessor. Its flag is protected, so only
     * subclasses can read it directly.
     */
    protected boolean WorkOrderListLoaded = false;
    protected List<YFS_Work_Order> WorkOrderList = null;
	public List<YFS_Work_Order> getWorkOrderList()
	{
		if(!WorkOrderListLoaded) {
		    loadWorkOrderList();
		}
		return( WorkOrderList );
	}

	public void setWorkOrderList(List aList)
	{
		WorkOrderList = aList;
		WorkOrderListLoaded = true;
	}
	protected void loadWorkOrderList()
	{
		if( !isNewRecord() )
		{
			// Work orders are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getWorkOrderListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			WorkOrderList = YFS_Work_OrderDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order o = (YFS_Work_Order) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( WorkOrderList == null )
		{
			WorkOrderList = new ArrayList();
		}
		WorkOrderListLoaded = true;
	}

	protected String getWorkOrderListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER.ORDER_LINE_KEY=  ? ");
	}

    protected boolean ProductItemsListLoaded = false;
    public boolean isProductItemsListLoaded()
    {
        return ( ProductItemsListLoaded);
    }

    protected List<YFS_Order_Ser_Prod_Item> ProductItemsList = null;
	public List<YFS_Order_Ser_Prod_Item> getProductItemsList()
	{
		if(!ProductItemsListLoaded) {
		    loadProductItemsList();
		}
		return( ProductItemsList );
	}

	public void setProductItemsList(List aList)
	{
		ProductItemsList = aList;
		ProductItemsListLoaded = true;
	}
	protected void loadProductItemsList()
	{
		if( !isNewRecord() )
		{
			// Product items are fetched by ORDER_LINE_KEY and each is given this line.
			String whereClause = getProductItemsListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			ProductItemsList = YFS_Order_Ser_Prod_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ProductItemsList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Ser_Prod_Item o = (YFS_Order_Ser_Prod_Item) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( ProductItemsList == null )
		{
			ProductItemsList = new ArrayList();
		}
		ProductItemsListLoaded = true;
	}

	protected String getProductItemsListWhereClause()
	{
		return(" WHERE YFS_ORDER_SER_PROD_ITEM.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderHoldTypeListLoaded = false;
    public boolean isOrderHoldTypeListLoaded()
    {
        return ( OrderHoldTypeListLoaded);
    }

    protected List<YFS_Order_Hold_Type> OrderHoldTypeList = null;
    /**
     * Adds through the getter, so stored hold types load first.
     */
    public void addOrderHoldType(YFS_Order_Hold_Type anObj)
    {
       getOrderHoldTypeList().add(anObj);
    }

	public List<YFS_Order_Hold_Type> getOrderHoldTypeList()
	{
		if(!OrderHoldTypeListLoaded) {
		    loadOrderHoldTypeList();
		}
		return( OrderHoldTypeList );
	}

	public void setOrderHoldTypeList(List aList)
	{
		OrderHoldTypeList = aList;
		OrderHoldTypeListLoaded = true;
	}
	protected void loadOrderHoldTypeList()
	{
		if( !isNewRecord() )
		{
			// Hold types are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getOrderHoldTypeListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderHoldTypeList = YFS_Order_Hold_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderHoldTypeList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Hold_Type o = (YFS_Order_Hold_Type) i.next();
				o.setOrderLine((YFS_Order_Line)this);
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
		return(" WHERE YFS_ORDER_HOLD_TYPE.ORDER_LINE_KEY=  ? ");
	}

    protected boolean LineChargeListLoaded = false;
    public boolean isLineChargeListLoaded()
    {
        return ( LineChargeListLoaded);
    }

    protected List<YFS_Line_Charges> LineChargeList = null;
    // To keep track of the objects that were deleted
	protected List deletedLineChargeList = null;

	public void setDeletedLineChargeList( List aList ) {
		deletedLineChargeList = aList;
	}

    /**
     * Created lazily, so the getter never returns null.
     */
    public List getDeletedLineChargeList()
    {
		if(deletedLineChargeList == null) {
		    deletedLineChargeList = new ArrayList();
		}
		return(deletedLineChargeList);
    }

	/**
	 * Returns a raw List, unlike the typed getters around it.
	 */
	public List getLineChargeList()
	{
		if(!LineChargeListLoaded) {
		    loadLineChargeList();
		}
		return( LineChargeList );
	}

	public void setLineChargeList(List aList)
	{
		LineChargeList = aList;
		LineChargeListLoaded = true;
	}
	protected void loadLineChargeList()
	{
		if( !isNewRecord() )
		{
			// Charges are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getLineChargeListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			LineChargeList = YFS_Line_ChargesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = LineChargeList.iterator();
			while( i.hasNext())
			{
				YFS_Line_Charges o = (YFS_Line_Charges) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( LineChargeList == null )
		{
			LineChargeList = new ArrayList();
		}
		LineChargeListLoaded = true;
	}

	protected String getLineChargeListWhereClause()
	{
		return(" WHERE YFS_LINE_CHARGES.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderLineTaxBreakupListLoaded = false;
    public boolean isOrderLineTaxBreakupListLoaded()
    {
        return ( OrderLineTaxBreakupListLoaded);
    }

    protected List<YFS_Tax_Breakup> OrderLineTaxBreakupList = null;
    // To keep track of the objects that were deleted
	protected List deletedOrderLineTaxBreakupList = null;

	public void setDeletedOrderLineTaxBreakupList( List aList ) {
		deletedOrderLineTaxBreakupList = aList;
	}

    /**
     * Created lazily on first request.
     */
    public List getDeletedOrderLineTaxBreakupList()
    {
		if(deletedOrderLineTaxBreakupList == null) {
		    deletedOrderLineTaxBreakupList = new ArrayList();
		}
		return(deletedOrderLineTaxBreakupList);
    }

	public List<YFS_Tax_Breakup> getOrderLineTaxBreakupList()
	{
		if(!OrderLineTaxBreakupListLoaded) {
		    loadOrderLineTaxBreakupList();
		}
		return( OrderLineTaxBreakupList );
	}

	public void setOrderLineTaxBreakupList(List aList)
	{
		OrderLineTaxBreakupList = aList;
		OrderLineTaxBreakupListLoaded = true;
	}
	protected void loadOrderLineTaxBreakupList()
	{
		if( !isNewRecord() )
		{
			// Tax breakups are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getOrderLineTaxBreakupListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderLineTaxBreakupList = YFS_Tax_BreakupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineTaxBreakupList.iterator();
			while( i.hasNext())
			{
				YFS_Tax_Breakup o = (YFS_Tax_Breakup) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( OrderLineTaxBreakupList == null )
		{
			OrderLineTaxBreakupList = new ArrayList();
		}
		OrderLineTaxBreakupListLoaded = true;
	}

	protected String getOrderLineTaxBreakupListWhereClause()
	{
		return(" WHERE YFS_TAX_BREAKUP.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderLineSourcingCntrlListLoaded = false;
    public boolean isOrderLineSourcingCntrlListLoaded()
    {
        return ( OrderLineSourcingCntrlListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setOrderLineSourcingCntrlListLoaded( boolean aBool )
    {
        OrderLineSourcingCntrlListLoaded = aBool;
    }
    protected List<YFS_Order_Line_Src_Cntrl> OrderLineSourcingCntrlList = null;
    /**
     * Adds through the getter, so stored sourcing controls load first.
     */
    public void addOrderLineSourcingCntrl(YFS_Order_Line_Src_Cntrl anObj)
    {
       getOrderLineSourcingCntrlList().add(anObj);
    }

	public List<YFS_Order_Line_Src_Cntrl> getOrderLineSourcingCntrlList()
	{
		if(!OrderLineSourcingCntrlListLoaded) {
		    loadOrderLineSourcingCntrlList();
		}
		return( OrderLineSourcingCntrlList );
	}

	public void setOrderLineSourcingCntrlList(List aList)
	{
		OrderLineSourcingCntrlList = aList;
		OrderLineSourcingCntrlListLoaded = true;
	}
	protected void loadOrderLineSourcingCntrlList()
	{
		if( !isNewRecord() )
		{
			// Sourcing controls are fetched by ORDER_LINE_KEY and each is given this line.
			String whereClause = getOrderLineSourcingCntrlListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderLineSourcingCntrlList = YFS_Order_Line_Src_CntrlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineSourcingCntrlList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Src_Cntrl o = (YFS_Order_Line_Src_Cntrl) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( OrderLineSourcingCntrlList == null )
		{
			OrderLineSourcingCntrlList = new ArrayList();
		}
		OrderLineSourcingCntrlListLoaded = true;
	}

	protected String getOrderLineSourcingCntrlListWhereClause()
	{
		return(" WHERE YFS_ORDER_LINE_SRC_CNTRL.ORDER_LINE_KEY=  ? ");
	}

    /**
     * No isLoaded accessor exists for audits.
     */
    protected boolean OrderAuditListLoaded = false;
    protected List<YFS_Order_Audit> OrderAuditList = null;
	public List<YFS_Order_Audit> getOrderAuditList()
	{
		if(!OrderAuditListLoaded) {
		    loadOrderAuditList();
		}
		return( OrderAuditList );
	}

	public void setOrderAuditList(List aList)
	{
		OrderAuditList = aList;
		OrderAuditListLoaded = true;
	}
	protected void loadOrderAuditList()
	{
		if( !isNewRecord() )
		{
			// Audits are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getOrderAuditListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderAuditList = YFS_Order_AuditDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderAuditList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Audit o = (YFS_Order_Audit) i.next();
				o.setOrderLine((YFS_Order_Line)this);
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
		return(" WHERE YFS_ORDER_AUDIT.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderAuditLevelListLoaded = false;
    protected List<YFS_Order_Audit_Level> OrderAuditLevelList = null;
	public List<YFS_Order_Audit_Level> getOrderAuditLevelList()
	{
		if(!OrderAuditLevelListLoaded) {
		    loadOrderAuditLevelList();
		}
		return( OrderAuditLevelList );
	}

	public void setOrderAuditLevelList(List aList)
	{
		OrderAuditLevelList = aList;
		OrderAuditLevelListLoaded = true;
	}
	protected void loadOrderAuditLevelList()
	{
		if( !isNewRecord() )
		{
			// Audit levels are fetched by ORDER_LINE_KEY and each is given this line.
			String whereClause = getOrderAuditLevelListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderAuditLevelList = YFS_Order_Audit_LevelDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderAuditLevelList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Audit_Level o = (YFS_Order_Audit_Level) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( OrderAuditLevelList == null )
		{
			OrderAuditLevelList = new ArrayList();
		}
		OrderAuditLevelListLoaded = true;
	}

	protected String getOrderAuditLevelListWhereClause()
	{
		return(" WHERE YFS_ORDER_AUDIT_LEVEL.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderApprovalDetailListLoaded = false;
    public boolean isOrderApprovalDetailListLoaded()
    {
        return ( OrderApprovalDetailListLoaded);
    }

    protected List<YFS_Order_Approval_Detail> OrderApprovalDetailList = null;
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList()
	{
		if(!OrderApprovalDetailListLoaded) {
		    loadOrderApprovalDetailList();
		}
		return( OrderApprovalDetailList );
	}

	public void setOrderApprovalDetailList(List aList)
	{
		OrderApprovalDetailList = aList;
		OrderApprovalDetailListLoaded = true;
	}
	protected void loadOrderApprovalDetailList()
	{
		if( !isNewRecord() )
		{
			// Approval details are fetched by ORDER_LINE_KEY, and each is given this line through
			// setOrder_Line rather than setOrderLine.
			String whereClause = getOrderApprovalDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderApprovalDetailList = YFS_Order_Approval_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderApprovalDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Approval_Detail o = (YFS_Order_Approval_Detail) i.next();
				o.setOrder_Line((YFS_Order_Line)this);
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
		return(" WHERE YFS_ORDER_APPROVAL_DTL.ORDER_LINE_KEY=  ? ");
	}

    boolean personInfoMarkForLoaded = false;
    protected YFS_Person_Info personInfoMarkFor;

    public boolean isPersonInfoMarkForLoaded()
    {
        return ( personInfoMarkForLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoMarkFor()
    {
        if( !personInfoMarkForLoaded) {
			loadpersonInfoMarkFor();
		}
        return( personInfoMarkFor);
    }

    public void setPersonInfoMarkFor( YFS_Person_Info aValue)
    {
        personInfoMarkFor = aValue;
        personInfoMarkForLoaded = true;
    }

    protected void loadpersonInfoMarkFor()
    {
		// A void MarkForKey gives null without a query.
		if( YFCCommon.isVoid( getMark_For_Key())) {
			setPersonInfoMarkFor( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getMark_For_Key()), "String" ) };
			setPersonInfoMarkFor((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean NoteListLoaded = false;
    public boolean isNoteListLoaded()
    {
        return ( NoteListLoaded);
    }

    protected List<YFS_Notes> NoteList = null;
    // To keep track of the objects that were deleted
	protected List deletedNoteList = null;

	public void setDeletedNoteList( List aList ) {
		deletedNoteList = aList;
	}

    /**
     * Created lazily, so callers can add to it without a null check.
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
		if(!NoteListLoaded) {
		    loadNoteList();
		}
		return( NoteList );
	}

	public void setNoteList(List aList)
	{
		NoteList = aList;
		NoteListLoaded = true;
	}
	protected void loadNoteList()
	{
		if( !isNewRecord() )
		{
			// Notes are shared across tables, so they are matched on TABLE_KEY and TABLE_NAME
			// together. No back-reference is set on them.
			String whereClause = getNoteListWhereClause();
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_LINE", "String" ) };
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
		return(" WHERE YFS_NOTES.TABLE_KEY=  ? AND YFS_NOTES.TABLE_NAME=  ? ");
	}

    protected boolean OrderLineAdditionalAddressListLoaded = false;
    public boolean isOrderLineAdditionalAddressListLoaded()
    {
        return ( OrderLineAdditionalAddressListLoaded);
    }

    protected List<YFS_Entity_Address> OrderLineAdditionalAddressList = null;
	public List<YFS_Entity_Address> getOrderLineAdditionalAddressList()
	{
		if(!OrderLineAdditionalAddressListLoaded) {
		    loadOrderLineAdditionalAddressList();
		}
		return( OrderLineAdditionalAddressList );
	}

	public void setOrderLineAdditionalAddressList(List aList)
	{
		OrderLineAdditionalAddressList = aList;
		OrderLineAdditionalAddressListLoaded = true;
	}
	protected void loadOrderLineAdditionalAddressList()
	{
		if( !isNewRecord() )
		{
			// Addresses are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getOrderLineAdditionalAddressListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderLineAdditionalAddressList = YFS_Entity_AddressDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineAdditionalAddressList.iterator();
			while( i.hasNext())
			{
				YFS_Entity_Address o = (YFS_Entity_Address) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( OrderLineAdditionalAddressList == null )
		{
			OrderLineAdditionalAddressList = new ArrayList();
		}
		OrderLineAdditionalAddressListLoaded = true;
	}

	protected String getOrderLineAdditionalAddressListWhereClause()
	{
		return(" WHERE YFS_ENTITY_ADDRESS.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderLineReferenceListLoaded = false;
    public boolean isOrderLineReferenceListLoaded()
    {
        return ( OrderLineReferenceListLoaded);
    }

    protected List<YFS_Reference_Table> OrderLineReferenceList = null;
	public List<YFS_Reference_Table> getOrderLineReferenceList()
	{
		if(!OrderLineReferenceListLoaded) {
		    loadOrderLineReferenceList();
		}
		return( OrderLineReferenceList );
	}

	public void setOrderLineReferenceList(List aList)
	{
		OrderLineReferenceList = aList;
		OrderLineReferenceListLoaded = true;
	}
	protected void loadOrderLineReferenceList()
	{
		if( !isNewRecord() )
		{
			// Reference rows are matched on REFERENCE_KEY and the literal table code, and get no
			// back-reference.
			String whereClause = getOrderLineReferenceListWhereClause();
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_LINE", "String" ) };
			OrderLineReferenceList = YFS_Reference_TableDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderLineReferenceList == null )
		{
			OrderLineReferenceList = new ArrayList();
		}
		OrderLineReferenceListLoaded = true;
	}

	protected String getOrderLineReferenceListWhereClause()
	{
		return(" WHERE YFS_REFERENCE_TABLE.REFERENCE_KEY=  ? AND YFS_REFERENCE_TABLE.TABLE_NAME=  ? ");
	}

    protected boolean OrderDateListLoaded = false;
    public boolean isOrderDateListLoaded()
    {
        return ( OrderDateListLoaded);
    }

    protected List<YFS_Order_Date> OrderDateList = null;
	public List<YFS_Order_Date> getOrderDateList()
	{
		if(!OrderDateListLoaded) {
		    loadOrderDateList();
		}
		return( OrderDateList );
	}

	public void setOrderDateList(List aList)
	{
		OrderDateList = aList;
		OrderDateListLoaded = true;
	}
	protected void loadOrderDateList()
	{
		if( !isNewRecord() )
		{
			// Dates are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getOrderDateListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderDateList = YFS_Order_DateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderDateList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Date o = (YFS_Order_Date) i.next();
				o.setOrderLine((YFS_Order_Line)this);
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
		return(" WHERE YFS_ORDER_DATE.ORDER_LINE_KEY=  ? ");
	}

    boolean orderLineInvAttRequestLoaded = false;
    protected YFS_Order_Line_Req_Tag orderLineInvAttRequest;

    public boolean isOrderLineInvAttRequestLoaded()
    {
        return ( orderLineInvAttRequestLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line_Req_Tag
     */
    public  YFS_Order_Line_Req_Tag getOrderLineInvAttRequest()
    {
        if( !orderLineInvAttRequestLoaded) {
			loadorderLineInvAttRequest();
		}
        return( orderLineInvAttRequest);
    }

    public void setOrderLineInvAttRequest( YFS_Order_Line_Req_Tag aValue)
    {
        orderLineInvAttRequest = aValue;
        orderLineInvAttRequestLoaded = true;
    }

    protected void loadorderLineInvAttRequest()
    {
		// A void request-tag key gives null without a query.
		if( YFCCommon.isVoid( getOrder_Line_Req_Tag_Key())) {
			setOrderLineInvAttRequest( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE_REQ_TAG.ORDER_LINE_REQ_TAG_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineReqTagKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Req_Tag_Key()), "String" ) };
			setOrderLineInvAttRequest((YFS_Order_Line_Req_Tag)YFS_Order_Line_Req_TagDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean PromotionListLoaded = false;
    public boolean isPromotionListLoaded()
    {
        return ( PromotionListLoaded);
    }

    protected List<YFS_Promotion> PromotionList = null;
    // To keep track of the objects that were deleted
	protected List deletedPromotionList = null;

	public void setDeletedPromotionList( List aList ) {
		deletedPromotionList = aList;
	}

    /**
     * Created lazily. readPromotionsXML replaces the underlying list, so a list obtained here
     * earlier can become stale after a read.
     */
    public List getDeletedPromotionList()
    {
		if(deletedPromotionList == null) {
		    deletedPromotionList = new ArrayList();
		}
		return(deletedPromotionList);
    }

	public List<YFS_Promotion> getPromotionList()
	{
		if(!PromotionListLoaded) {
		    loadPromotionList();
		}
		return( PromotionList );
	}

	public void setPromotionList(List aList)
	{
		PromotionList = aList;
		PromotionListLoaded = true;
	}
	protected void loadPromotionList()
	{
		if( !isNewRecord() )
		{
			// Promotions are fetched by ORDER_LINE_KEY and each is given this line.
			String whereClause = getPromotionListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			PromotionList = YFS_PromotionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PromotionList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion o = (YFS_Promotion) i.next();
				o.setOrderLine((YFS_Order_Line)this);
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
		return(" WHERE YFS_PROMOTION.ORDER_LINE_KEY=  ? ");
	}

    protected boolean AwardListLoaded = false;
    public boolean isAwardListLoaded()
    {
        return ( AwardListLoaded);
    }

    protected List<YFS_Promotion_Award> AwardList = null;
    // To keep track of the objects that were deleted
	protected List deletedAwardList = null;

	public void setDeletedAwardList( List aList ) {
		deletedAwardList = aList;
	}

    /**
     * Created lazily. readAwardsXML replaces the underlying list, possibly with null, and this
     * getter turns a null into a new empty list.
     */
    public List getDeletedAwardList()
    {
		if(deletedAwardList == null) {
		    deletedAwardList = new ArrayList();
		}
		return(deletedAwardList);
    }

    /**
     * Adds through the getter, so stored awards load before the new one is appended.
     */
    public void addAward(YFS_Promotion_Award anObj)
    {
       getAwardList().add(anObj);
    }

	public List<YFS_Promotion_Award> getAwardList()
	{
		if(!AwardListLoaded) {
		    loadAwardList();
		}
		return( AwardList );
	}

	public void setAwardList(List aList)
	{
		AwardList = aList;
		AwardListLoaded = true;
	}
	protected void loadAwardList()
	{
		if( !isNewRecord() )
		{
			// Awards are fetched by ORDER_LINE_KEY and each is given this line.
			String whereClause = getAwardListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			AwardList = YFS_Promotion_AwardDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AwardList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award o = (YFS_Promotion_Award) i.next();
				o.setOrderLine((YFS_Order_Line)this);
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
		return(" WHERE YFS_PROMOTION_AWARD.ORDER_LINE_KEY=  ? ");
	}

    protected boolean OrderLineTranCompleteListLoaded = false;
    protected List<YFS_Order_Line_Tran_Comp> OrderLineTranCompleteList = null;
	public List<YFS_Order_Line_Tran_Comp> getOrderLineTranCompleteList()
	{
		if(!OrderLineTranCompleteListLoaded) {
		    loadOrderLineTranCompleteList();
		}
		return( OrderLineTranCompleteList );
	}

	public void setOrderLineTranCompleteList(List aList)
	{
		OrderLineTranCompleteList = aList;
		OrderLineTranCompleteListLoaded = true;
	}
	protected void loadOrderLineTranCompleteList()
	{
		if( !isNewRecord() )
		{
			// Completion rows are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getOrderLineTranCompleteListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			OrderLineTranCompleteList = YFS_Order_Line_Tran_CompDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderLineTranCompleteList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Line_Tran_Comp o = (YFS_Order_Line_Tran_Comp) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( OrderLineTranCompleteList == null )
		{
			OrderLineTranCompleteList = new ArrayList();
		}
		OrderLineTranCompleteListLoaded = true;
	}

	protected String getOrderLineTranCompleteListWhereClause()
	{
		return(" WHERE YFS_ORDER_LINE_TRAN_COMP.ORDER_LINE_KEY=  ? ");
	}

    boolean orderOverrideLoaded = false;
    protected YFS_Order_Override orderOverride;

    public boolean isOrderOverrideLoaded()
    {
        return ( orderOverrideLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Override
     */
    public  YFS_Order_Override getOrderOverride()
    {
        if( !orderOverrideLoaded) {
			loadorderOverride();
		}
        return( orderOverride);
    }

    public void setOrderOverride( YFS_Order_Override aValue)
    {
        orderOverride = aValue;
        orderOverrideLoaded = true;
    }

    protected void loadorderOverride()
    {
		// A void override key gives null without a query.
		if( YFCCommon.isVoid( getOrder_Override_Key())) {
			setOrderOverride( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_OVERRIDE.ORDER_OVERRIDE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderOverrideKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Override_Key()), "String" ) };
			setOrderOverride((YFS_Order_Override)YFS_Order_OverrideDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean derivedFromOrderLoaded = false;
    protected YFS_Order_Header derivedFromOrder;

    public boolean isDerivedFromOrderLoaded()
    {
        return ( derivedFromOrderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getDerivedFromOrder()
    {
        if( !derivedFromOrderLoaded) {
			loadderivedFromOrder();
		}
        return( derivedFromOrder);
    }

    public void setDerivedFromOrder( YFS_Order_Header aValue)
    {
        derivedFromOrder = aValue;
        derivedFromOrderLoaded = true;
    }

    protected void loadderivedFromOrder()
    {
		// A void derived-from header key gives null without a query.
		if( YFCCommon.isVoid( getDerived_From_Order_Header_Key())) {
			setDerivedFromOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getDerived_From_Order_Header_Key()), "String" ) };
			setDerivedFromOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * No isLoaded accessor exists for the ship node.
     */
    boolean shipnodeLoaded = false;
    protected YFS_Ship_Node shipnode;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getShipnode()
    {
        if( !shipnodeLoaded) {
			loadshipnode();
		}
        return( shipnode);
    }

    public void setShipnode( YFS_Ship_Node aValue)
    {
        shipnode = aValue;
        shipnodeLoaded = true;
    }

    protected void loadshipnode()
    {
		// A void ShipNode gives null. Otherwise the node row is selected by SHIPNODE_KEY, and the
		// line's value is bound under the attribute name ShipnodeKey.
		if( YFCCommon.isVoid( getShipnode_Key())) {
			setShipnode( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			setShipnode((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns the same clause loadshipnode builds inline. loadshipnode does not call this method,
	 * so changing one does not change the other.
	 */
	protected String getShipnodeWhereClausePS() {
		return " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
	}

	// virtual attributes: set on the line by the code, not stored
	protected double totalQtyToCancel = 0;
	/**
	 * Virtual attribute: the getter and setter bypass loadField, flags and events. The value is
	 * not in the attribute map or the bit sets, and a plain clone copies it.
	 */
	public double getTotalQtyToCancel(){
		return( totalQtyToCancel );
	}
	public void setTotalQtyToCancel( double aValue){
		totalQtyToCancel = aValue;
	}
	protected double quantityToSplit = 0;
	/**
	 * Virtual like totalQtyToCancel, and separate from the stored split_Qty column.
	 */
	public double getQuantityToSplit(){
		return( quantityToSplit );
	}
	public void setQuantityToSplit( double aValue){
		quantityToSplit = aValue;
	}

    boolean receiveShipnodeLoaded = false;
    protected YFS_Ship_Node receiveShipnode;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getReceiveShipnode()
    {
        if( !receiveShipnodeLoaded) {
			loadreceiveShipnode();
		}
        return( receiveShipnode);
    }

    public void setReceiveShipnode( YFS_Ship_Node aValue)
    {
        receiveShipnode = aValue;
        receiveShipnodeLoaded = true;
    }

    protected void loadreceiveShipnode()
    {
		// Uses ReceivingNode, not ShipNode, as the node key. It has its own cache, independent of
		// getShipnode.
		if( YFCCommon.isVoid( getReceiving_Node())) {
			setReceiveShipnode( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getReceiving_Node()), "String" ) };
			setReceiveShipnode((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean StopDeliveryRequestDetailListLoaded = false;
    protected List<YFS_Stop_Del_Req_Dtl> StopDeliveryRequestDetailList = null;
    /**
     * Adds through the getter, so stored stop-delivery rows load first.
     */
    public void addStopDeliveryRequestDetail(YFS_Stop_Del_Req_Dtl anObj)
    {
       getStopDeliveryRequestDetailList().add(anObj);
    }

	public List<YFS_Stop_Del_Req_Dtl> getStopDeliveryRequestDetailList()
	{
		if(!StopDeliveryRequestDetailListLoaded) {
		    loadStopDeliveryRequestDetailList();
		}
		return( StopDeliveryRequestDetailList );
	}

	public void setStopDeliveryRequestDetailList(List aList)
	{
		StopDeliveryRequestDetailList = aList;
		StopDeliveryRequestDetailListLoaded = true;
	}
	protected void loadStopDeliveryRequestDetailList()
	{
		if( !isNewRecord() )
		{
			// Stop-delivery rows are fetched by ORDER_LINE_KEY and get no back-reference.
			String whereClause = getStopDeliveryRequestDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			StopDeliveryRequestDetailList = YFS_Stop_Del_Req_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( StopDeliveryRequestDetailList == null )
		{
			StopDeliveryRequestDetailList = new ArrayList();
		}
		StopDeliveryRequestDetailListLoaded = true;
	}

	protected String getStopDeliveryRequestDetailListWhereClause()
	{
		return(" WHERE YFS_STOP_DEL_REQ_DTL.ORDER_LINE_KEY=  ? ");
	}

    protected boolean LineInvoiceDetailListLoaded = false;
    public boolean isLineInvoiceDetailListLoaded()
    {
        return ( LineInvoiceDetailListLoaded);
    }

    protected List<YFS_Order_Invoice_Detail> LineInvoiceDetailList = null;
	public List<YFS_Order_Invoice_Detail> getLineInvoiceDetailList()
	{
		if(!LineInvoiceDetailListLoaded) {
		    loadLineInvoiceDetailList();
		}
		return( LineInvoiceDetailList );
	}

	public void setLineInvoiceDetailList(List aList)
	{
		LineInvoiceDetailList = aList;
		LineInvoiceDetailListLoaded = true;
	}
	protected void loadLineInvoiceDetailList()
	{
		if( !isNewRecord() )
		{
			// Invoice details are fetched by ORDER_LINE_KEY and each is handed this line.
			String whereClause = getLineInvoiceDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			LineInvoiceDetailList = YFS_Order_Invoice_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = LineInvoiceDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Invoice_Detail o = (YFS_Order_Invoice_Detail) i.next();
				o.setOrderLine((YFS_Order_Line)this);
			}
		}
		if( LineInvoiceDetailList == null )
		{
			LineInvoiceDetailList = new ArrayList();
		}
		LineInvoiceDetailListLoaded = true;
	}

	protected String getLineInvoiceDetailListWhereClause()
	{
		return(" WHERE YFS_ORDER_INVOICE_DETAIL.ORDER_LINE_KEY=  ? ");
	}

    protected boolean Additional_Line_PriceListLoaded = false;
    public boolean isAdditional_Line_PriceListLoaded()
    {
        return ( Additional_Line_PriceListLoaded);
    }

    protected List<YFS_Additional_Line_Price> Additional_Line_PriceList = null;
    // To keep track of the objects that were deleted
	protected List deletedAdditional_Line_PriceList = null;

	public void setDeletedAdditional_Line_PriceList( List aList ) {
		deletedAdditional_Line_PriceList = aList;
	}

    /**
     * Created lazily on first request.
     */
    public List getDeletedAdditional_Line_PriceList()
    {
		if(deletedAdditional_Line_PriceList == null) {
		    deletedAdditional_Line_PriceList = new ArrayList();
		}
		return(deletedAdditional_Line_PriceList);
    }

	public List<YFS_Additional_Line_Price> getAdditional_Line_PriceList()
	{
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
			// Additional prices are fetched by ORDER_LINE_KEY, and each is given this line through
			// setOrder_Line.
			String whereClause = getAdditional_Line_PriceListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			Additional_Line_PriceList = YFS_Additional_Line_PriceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Additional_Line_PriceList.iterator();
			while( i.hasNext())
			{
				YFS_Additional_Line_Price o = (YFS_Additional_Line_Price) i.next();
				o.setOrder_Line((YFS_Order_Line)this);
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
		return(" WHERE YFS_ADDITIONAL_LINE_PRICE.ORDER_LINE_KEY=  ? ");
	}

    boolean customAttributesLoaded = false;
    protected YFS_Order_Line_Extension customAttributes;

    public boolean isCustomAttributesLoaded()
    {
        return ( customAttributesLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line_Extension
     */
    public  YFS_Order_Line_Extension getCustomAttributes()
    {
        if( !customAttributesLoaded) {
			loadcustomAttributes();
		}
        return( customAttributes);
    }

    public void setCustomAttributes( YFS_Order_Line_Extension aValue)
    {
        customAttributes = aValue;
        customAttributesLoaded = true;
    }

    protected void loadcustomAttributes()
    {
		// A void extension key gives null without a query. readCustomAttributesXML can still
		// attach an extension through setCustomAttributes.
		if( YFCCommon.isVoid( getOrder_Line_Extension_Key())) {
			setCustomAttributes( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE_EXTENSION.ORDER_LINE_EXTENSION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineExtensionKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Extension_Key()), "String" ) };
			setCustomAttributes((YFS_Order_Line_Extension)YFS_Order_Line_ExtensionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean internal_Order_DataLoaded = false;
    protected OMP_Internal_Order_Data internal_Order_Data;

    public boolean isInternal_Order_DataLoaded()
    {
        return ( internal_Order_DataLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return OMP_Internal_Order_Data
     */
    public  OMP_Internal_Order_Data getInternal_Order_Data()
    {
        if( !internal_Order_DataLoaded) {
			loadinternal_Order_Data();
		}
        return( internal_Order_Data);
    }

    public void setInternal_Order_Data( OMP_Internal_Order_Data aValue)
    {
        internal_Order_Data = aValue;
        internal_Order_DataLoaded = true;
    }

    protected void loadinternal_Order_Data()
    {
		// A void internal-data key gives null without a query.
		if( YFCCommon.isVoid( getInternal_Order_Data_Key())) {
			setInternal_Order_Data( null );
		}
        else {
			String whereClause = " WHERE (OMP_INTERNAL_ORDER_DATA.INTERNAL_ORDER_DATA_KEY = ? )";
			Object[] arr = { new YFCAttrType( "InternalOrderDataKey", YFCEntityDBHome.fixDBStringForPS(getInternal_Order_Data_Key()), "String" ) };
			setInternal_Order_Data((OMP_Internal_Order_Data)OMP_Internal_Order_DataDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean chainedFromOrderLoaded = false;
    protected YFS_Order_Header chainedFromOrder;

    public boolean isChainedFromOrderLoaded()
    {
        return ( chainedFromOrderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getChainedFromOrder()
    {
        if( !chainedFromOrderLoaded) {
			loadchainedFromOrder();
		}
        return( chainedFromOrder);
    }

    public void setChainedFromOrder( YFS_Order_Header aValue)
    {
        chainedFromOrder = aValue;
        chainedFromOrderLoaded = true;
    }

    protected void loadchainedFromOrder()
    {
		// A void chained-from header key gives null without a query.
		if( YFCCommon.isVoid( getChained_From_Order_Header_Key())) {
			setChainedFromOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getChained_From_Order_Header_Key()), "String" ) };
			setChainedFromOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean order_Line_Price_MatchLoaded = false;
    protected YFS_Order_Line_Price_Match order_Line_Price_Match;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line_Price_Match
     */
    public  YFS_Order_Line_Price_Match getOrder_Line_Price_Match()
    {
        if( !order_Line_Price_MatchLoaded) {
			loadorder_Line_Price_Match();
		}
        return( order_Line_Price_Match);
    }

    public void setOrder_Line_Price_Match( YFS_Order_Line_Price_Match aValue)
    {
        order_Line_Price_Match = aValue;
        order_Line_Price_MatchLoaded = true;
    }

    protected void loadorder_Line_Price_Match()
    {
		// A void price-match key gives null without a query.
		if( YFCCommon.isVoid( getOrder_Line_Price_Match_Key())) {
			setOrder_Line_Price_Match( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE_PRICE_MATCH.ORDER_LINE_PRICE_MATCH_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLinePriceMatchKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Price_Match_Key()), "String" ) };
			setOrder_Line_Price_Match((YFS_Order_Line_Price_Match)YFS_Order_Line_Price_MatchDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipToAddressLoaded = false;
    protected YFS_Person_Info shipToAddress;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getShipToAddress()
    {
        if( !shipToAddressLoaded) {
			loadshipToAddress();
		}
        return( shipToAddress);
    }

    public void setShipToAddress( YFS_Person_Info aValue)
    {
        shipToAddress = aValue;
        shipToAddressLoaded = true;
    }

    protected void loadshipToAddress()
    {
		// Selects the person row named by PersonInfoKey.
		if( YFCCommon.isVoid( getPerson_Info_Key())) {
			setShipToAddress( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getPerson_Info_Key()), "String" ) };
			setShipToAddress((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipFromAddressLoaded = false;
    protected YFS_Person_Info shipFromAddress;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getShipFromAddress()
    {
        if( !shipFromAddressLoaded) {
			loadshipFromAddress();
		}
        return( shipFromAddress);
    }

    public void setShipFromAddress( YFS_Person_Info aValue)
    {
        shipFromAddress = aValue;
        shipFromAddressLoaded = true;
    }

    protected void loadshipFromAddress()
    {
		// Runs the same select on PersonInfoKey as loadshipToAddress but caches its result
		// separately, so the two getters can hold different objects for the same row.
		if( YFCCommon.isVoid( getPerson_Info_Key())) {
			setShipFromAddress( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getPerson_Info_Key()), "String" ) };
			setShipFromAddress((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean lineOverrideToScheduleDatesOnlyLoaded = false;
    protected YFS_Order_Line_Schedule lineOverrideToScheduleDatesOnly;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line_Schedule
     */
    public  YFS_Order_Line_Schedule getLineOverrideToScheduleDatesOnly()
    {
        if( !lineOverrideToScheduleDatesOnlyLoaded) {
			loadlineOverrideToScheduleDatesOnly();
		}
        return( lineOverrideToScheduleDatesOnly);
    }

    public void setLineOverrideToScheduleDatesOnly( YFS_Order_Line_Schedule aValue)
    {
        lineOverrideToScheduleDatesOnly = aValue;
        lineOverrideToScheduleDatesOnlyLoaded = true;
    }

    protected void loadlineOverrideToScheduleDatesOnly()
    {
		// Both schedule relationships select by OrderLineScheduleKey. This one keeps its own
		// cache.
		if( YFCCommon.isVoid( getOrder_Line_Schedule_Key())) {
			setLineOverrideToScheduleDatesOnly( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE_SCHEDULE.ORDER_LINE_SCHEDULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineScheduleKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Schedule_Key()), "String" ) };
			setLineOverrideToScheduleDatesOnly((YFS_Order_Line_Schedule)YFS_Order_Line_ScheduleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean lineOverrideToScheduleLoaded = false;
    protected YFS_Order_Line_Schedule lineOverrideToSchedule;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line_Schedule
     */
    public  YFS_Order_Line_Schedule getLineOverrideToSchedule()
    {
        if( !lineOverrideToScheduleLoaded) {
			loadlineOverrideToSchedule();
		}
        return( lineOverrideToSchedule);
    }

    public void setLineOverrideToSchedule( YFS_Order_Line_Schedule aValue)
    {
        lineOverrideToSchedule = aValue;
        lineOverrideToScheduleLoaded = true;
    }

    protected void loadlineOverrideToSchedule()
    {
		// Same select as the dates-only relationship, with a separate cache.
		if( YFCCommon.isVoid( getOrder_Line_Schedule_Key())) {
			setLineOverrideToSchedule( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE_SCHEDULE.ORDER_LINE_SCHEDULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineScheduleKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Schedule_Key()), "String" ) };
			setLineOverrideToSchedule((YFS_Order_Line_Schedule)YFS_Order_Line_ScheduleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean bundleRootParentLoaded = false;
    protected YFS_Order_Line bundleRootParent;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getBundleRootParent()
    {
        if( !bundleRootParentLoaded) {
			loadbundleRootParent();
		}
        return( bundleRootParent);
    }

    public void setBundleRootParent( YFS_Order_Line aValue)
    {
        bundleRootParent = aValue;
        bundleRootParentLoaded = true;
    }

    protected void loadbundleRootParent()
    {
		// Selects the row named by BundleParentOrderLineKey, the same row getBundleParentLine
		// loads, but through a separate cache.
		if( YFCCommon.isVoid( getBundle_Parent_Order_Line_Key())) {
			setBundleRootParent( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getBundle_Parent_Order_Line_Key()), "String" ) };
			setBundleRootParent((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean buyerComplianceItemLoaded = false;
    protected YFS_Item buyerComplianceItem;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Item
     */
    public  YFS_Item getBuyerComplianceItem()
    {
        if( !buyerComplianceItemLoaded) {
			loadbuyerComplianceItem();
		}
        return( buyerComplianceItem);
    }

    public void setBuyerComplianceItem( YFS_Item aValue)
    {
        buyerComplianceItem = aValue;
        buyerComplianceItemLoaded = true;
    }

    protected void loadbuyerComplianceItem()
    {
		if( YFCCommon.isVoid( getBuyer_Compliance_Item_Key())) {
			setBuyerComplianceItem( null );
		}
        else {
			String whereClause = " WHERE (YFS_ITEM.ITEM_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ItemKey", YFCEntityDBHome.fixDBStringForPS(getBuyer_Compliance_Item_Key()), "String" ) };
			setBuyerComplianceItem((YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean resPoolConsDtlsLoaded = false;
    protected YFS_Res_Pool_Consmptn_Dtls resPoolConsDtls;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Res_Pool_Consmptn_Dtls
     */
    public  YFS_Res_Pool_Consmptn_Dtls getResPoolConsDtls()
    {
        if( !resPoolConsDtlsLoaded) {
			loadresPoolConsDtls();
		}
        return( resPoolConsDtls);
    }

    public void setResPoolConsDtls( YFS_Res_Pool_Consmptn_Dtls aValue)
    {
        resPoolConsDtls = aValue;
        resPoolConsDtlsLoaded = true;
    }

    protected void loadresPoolConsDtls()
    {
		if( YFCCommon.isVoid( getRes_Pool_Consmptn_Dtls_Key())) {
			setResPoolConsDtls( null );
		}
        else {
			String whereClause = " WHERE (YFS_RES_POOL_CONSMPTN_DTLS.RES_POOL_CONSMPTN_DTLS_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ResPoolConsmptnDtlsKey", YFCEntityDBHome.fixDBStringForPS(getRes_Pool_Consmptn_Dtls_Key()), "String" ) };
			setResPoolConsDtls((YFS_Res_Pool_Consmptn_Dtls)YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean currentWorkOrderLoaded = false;
    protected YFS_Work_Order currentWorkOrder;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order
     */
    public  YFS_Work_Order getCurrentWorkOrder()
    {
        if( !currentWorkOrderLoaded) {
			loadcurrentWorkOrder();
		}
        return( currentWorkOrder);
    }

    public void setCurrentWorkOrder( YFS_Work_Order aValue)
    {
        currentWorkOrder = aValue;
        currentWorkOrderLoaded = true;
    }

    protected void loadcurrentWorkOrder()
    {
		if( YFCCommon.isVoid( getCurrent_Work_Order_Key())) {
			setCurrentWorkOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER.WORK_ORDER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getCurrent_Work_Order_Key()), "String" ) };
			setCurrentWorkOrder((YFS_Work_Order)YFS_Work_OrderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// Selects the order line whose key equals this line's own key, through its own cache. The
		// object returned is whatever the home gives back.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returning null means no parent entity is offered for the named relationship's data-security
	 * check.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The line locks itself rather than its order header.
	 */
	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only known columns are read and unknown attributes
		// in the element are ignored. Timestamps go through YTimestamp.newTimestamp, YDate columns
		// through YDate.newDate, and a null value for a String column is stored as a single space.
		// Every other value passes as text to setAttrForXMLName.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
				if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies every column except OrderLineKey and the housekeeping fields through the setters.
	 * Each differing value is flagged and fires an event, and loadField runs on both sides, so
	 * other's getters may read from the database. Relationships, child lists and virtual
	 * attributes are not copied.
	 */
	public void copyFrom(YFS_Order_LineBase other)
	{
		setOrdered_Qty(other.getOrdered_Qty());
		setKit_Code(other.getKit_Code());
		setPrime_Line_No(other.getPrime_Line_No());
		setSub_Line_No(other.getSub_Line_No());
		setItem_Id(other.getItem_Id());
		setProduct_Class(other.getProduct_Class());
		setUom(other.getUom());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setChained_From_Order_Header_Key(other.getChained_From_Order_Header_Key());
		setChained_From_Order_Line_Key(other.getChained_From_Order_Line_Key());
		setBom_Config_Key(other.getBom_Config_Key());
		setItem_Group_Code(other.getItem_Group_Code());
		setFob(other.getFob());
		setReq_Ship_Date(other.getReq_Ship_Date());
		setEarliest_Ship_Date(other.getEarliest_Ship_Date());
		setReq_Delivery_Date(other.getReq_Delivery_Date());
		setEarliest_Delivery_Date(other.getEarliest_Delivery_Date());
		setShipnode_Key(other.getShipnode_Key());
		setReservation_Id(other.getReservation_Id());
		setPromised_Appt_Start_Date(other.getPromised_Appt_Start_Date());
		setPromised_Appt_End_Date(other.getPromised_Appt_End_Date());
		setCurrent_Work_Order_Key(other.getCurrent_Work_Order_Key());
		setUnit_Price(other.getUnit_Price());
		setActual_Pricing_Quantity(other.getActual_Pricing_Quantity());
		setInvoiced_Pricing_Quantity(other.getInvoiced_Pricing_Quantity());
		setInvoiced_Extended_Price(other.getInvoiced_Extended_Price());
		setTax(other.getTax());
		setAllocate_Date(other.getAllocate_Date());
		setSegment(other.getSegment());
		setSegment_Type(other.getSegment_Type());
		setDistribution_Rule_Id(other.getDistribution_Rule_Id());
		setMin_Ship_By_Date(other.getMin_Ship_By_Date());
		setOriginal_Ordered_Qty(other.getOriginal_Ordered_Qty());
		setIntentional_Backorder(other.getIntentional_Backorder());
		setOrdering_UOM(other.getOrdering_UOM());
		setItem_Description(other.getItem_Description());
		setItem_Short_Description(other.getItem_Short_Description());
		setLine_Seq_No(other.getLine_Seq_No());
		// getKit_Qty returns a Double, so the boxed setter is chosen and a null quantity is copied
		// as null.
		setKit_Qty(other.getKit_Qty());
		setIs_Price_Locked(other.getIs_Price_Locked());
		setIs_Price_Info_Only(other.getIs_Price_Info_Only());
		setInvoice_Based_On_Actuals(other.getInvoice_Based_On_Actuals());
		setPricing_Quantity_Conv_Factor(other.getPricing_Quantity_Conv_Factor());
		setPricing_UOM(other.getPricing_UOM());
		setReceived_Quantity(other.getReceived_Quantity());
		setTran_Discrepancy_Quantity(other.getTran_Discrepancy_Quantity());
		setShipped_Quantity(other.getShipped_Quantity());
		setOver_Receipt_Quantity(other.getOver_Receipt_Quantity());
		setAdd_To_Order_Release_Key(other.getAdd_To_Order_Release_Key());
		setPipeline_Key(other.getPipeline_Key());
		setLine_Total(other.getLine_Total());
		setMerge_Node(other.getMerge_Node());
		setReceiving_Node(other.getReceiving_Node());
		setShip_To_Key(other.getShip_To_Key());
		setDelivery_Method(other.getDelivery_Method());
		setPricing_Quantity(other.getPricing_Quantity());
		setDerived_From_Order_Line_Key(other.getDerived_From_Order_Line_Key());
		setRetail_Price(other.getRetail_Price());
		setList_Price(other.getList_Price());
		setReq_Cancel_Date(other.getReq_Cancel_Date());
		setDependency_Shipping_Rule(other.getDependency_Shipping_Rule());
		setBundle_Fulfillment_Mode(other.getBundle_Fulfillment_Mode());
		setIs_Standalone_Service(other.getIs_Standalone_Service());
		setIs_Capacity_Overridden(other.getIs_Capacity_Overridden());
		setBasic_Capacity_Required(other.getBasic_Capacity_Required());
		setItem_Weight(other.getItem_Weight());
		setItem_Weight_Uom(other.getItem_Weight_Uom());
		setDependent_On_Line_Key(other.getDependent_On_Line_Key());
		setBundle_Parent_Order_Line_Key(other.getBundle_Parent_Order_Line_Key());
		setHold_Flag(other.getHold_Flag());
		setInvoiced_Qty(other.getInvoiced_Qty());
		setDerived_From_Order_Header_Key(other.getDerived_From_Order_Header_Key());
		setOrig_Order_Line_Key(other.getOrig_Order_Line_Key());
		setSplit_Qty(other.getSplit_Qty());
		setOther_Charges(other.getOther_Charges());
		setDiscount_Percentage(other.getDiscount_Percentage());
		setDiscount_Type(other.getDiscount_Type());
		setDiscount_Reference(other.getDiscount_Reference());
		setScac(other.getScac());
		setPersonalize_Code(other.getPersonalize_Code());
		setReturn_Reason(other.getReturn_Reason());
		setRepricing_Quantity(other.getRepricing_Quantity());
		setInvoice_Complete(other.getInvoice_Complete());
		setInvoiced_Line_Total(other.getInvoiced_Line_Total());
		setFirst_Iter_Seq_No(other.getFirst_Iter_Seq_No());
		setLast_Iter_Seq_No(other.getLast_Iter_Seq_No());
		setLine_Type(other.getLine_Type());
		setProcure_From_Node(other.getProcure_From_Node());
		setMark_For_Key(other.getMark_For_Key());
		setDependent_On_Prime_Line_No(other.getDependent_On_Prime_Line_No());
		setDependent_On_Sub_Line_No(other.getDependent_On_Sub_Line_No());
		setDependent_On_Transactional_Line_Id(other.getDependent_On_Transactional_Line_Id());
		setOrder_Class(other.getOrder_Class());
		setPickable_Flag(other.getPickable_Flag());
		setShip_To_Id(other.getShip_To_Id());
		setHarmonized_Code(other.getHarmonized_Code());
		setManufacturer_Item(other.getManufacturer_Item());
		setManufacturer_Item_Desc(other.getManufacturer_Item_Desc());
		setManufacturer_Name(other.getManufacturer_Name());
		setProduct_Line(other.getProduct_Line());
		setNmfc_Code(other.getNmfc_Code());
		setNmfc_Class(other.getNmfc_Class());
		setEccn_No(other.getEccn_No());
		setSchedule_B_Code(other.getSchedule_B_Code());
		setTax_Product_Code(other.getTax_Product_Code());
		setTaxable_Flag(other.getTaxable_Flag());
		setCarrier_Service_Code(other.getCarrier_Service_Code());
		setCarrier_Account_No(other.getCarrier_Account_No());
		setDelivery_Code(other.getDelivery_Code());
		setPacklist_Type(other.getPacklist_Type());
		setGift_Flag(other.getGift_Flag());
		setLevel_Of_Service(other.getLevel_Of_Service());
		setCost_Currency(other.getCost_Currency());
		setSettled_Qty(other.getSettled_Qty());
		setSettled_Amount(other.getSettled_Amount());
		setPricing_Quantity_Strategy(other.getPricing_Quantity_Strategy());
		setReservation_Mandatory(other.getReservation_Mandatory());
		setFulfillment_Type(other.getFulfillment_Type());
		setGift_Wrap(other.getGift_Wrap());
		setParent_Of_Dependent_Group(other.getParent_Of_Dependent_Group());
		setAppt_Status(other.getAppt_Status());
		setTimezone(other.getTimezone());
		setIs_Firm_Predefined_Node(other.getIs_Firm_Predefined_Node());
		setIs_Cost_Overridden(other.getIs_Cost_Overridden());
		setUnit_Cost(other.getUnit_Cost());
		setDerived_From_Order_Release_Key(other.getDerived_From_Order_Release_Key());
		setFixed_Capacity_Qty_Per_Line(other.getFixed_Capacity_Qty_Per_Line());
		setFill_Quantity(other.getFill_Quantity());
		setIs_Procurement_Allowed(other.getIs_Procurement_Allowed());
		setIs_Forwarding_Allowed(other.getIs_Forwarding_Allowed());
		setCapacity_UOM(other.getCapacity_UOM());
		setDepartment_Code(other.getDepartment_Code());
		setDependency_Ratio(other.getDependency_Ratio());
		setSource_From_Organization(other.getSource_From_Organization());
		setSched_Failure_Reason_Code(other.getSched_Failure_Reason_Code());
		setEarliest_Schedule_Date(other.getEarliest_Schedule_Date());
		setImport_License_No(other.getImport_License_No());
		setImport_License_Exp_Date(other.getImport_License_Exp_Date());
		setShip_Together_No(other.getShip_Together_No());
		setCustomer_Po_No(other.getCustomer_Po_No());
		setCustomer_Po_Line_No(other.getCustomer_Po_Line_No());
		setCustomer_Item(other.getCustomer_Item());
		setPurpose(other.getPurpose());
		setCustomer_Item_Description(other.getCustomer_Item_Description());
		setSupplier_Item(other.getSupplier_Item());
		setSupplier_Item_Description(other.getSupplier_Item_Description());
		setUpc_Code(other.getUpc_Code());
		setCountry_Of_Origin(other.getCountry_Of_Origin());
		setIsbn(other.getIsbn());
		setNmfc_Description(other.getNmfc_Description());
		setPricing_Date(other.getPricing_Date());
		setSerial_No(other.getSerial_No());
		setReceived_As_Components(other.getReceived_As_Components());
		setCannot_Complete_Before_Date(other.getCannot_Complete_Before_Date());
		setCannot_Complete_After_Date(other.getCannot_Complete_After_Date());
		setOverall_Status(other.getOverall_Status());
		setGroup_Sequence_Num(other.getGroup_Sequence_Num());
		setDerived_From_External_Order(other.getDerived_From_External_Order());
		setTax_Exemption_Certificate(other.getTax_Exemption_Certificate());
		setIs_Blind_Line(other.getIs_Blind_Line());
		setIs_Eligible_For_Shipping_Discount(other.getIs_Eligible_For_Shipping_Discount());
		setOption_Capacity_Required(other.getOption_Capacity_Required());
		setBuyer_Mark_For_Node_Id(other.getBuyer_Mark_For_Node_Id());
		setShipment_Consolidation_Group_Id(other.getShipment_Consolidation_Group_Id());
		setHold_Reason_Code(other.getHold_Reason_Code());
		setMaintain_Ratio(other.getMaintain_Ratio());
		setTransactional_Line_Id(other.getTransactional_Line_Id());
		setCan_Add_Service_Lines(other.getCan_Add_Service_Lines());
		setFixed_Pricing_Qty_Per_Line(other.getFixed_Pricing_Qty_Per_Line());
		setWait_For_Seq_Line(other.getWait_For_Seq_Line());
		setBuyer_Receiving_Node_Id(other.getBuyer_Receiving_Node_Id());
		setAllocation_Lead_Time(other.getAllocation_Lead_Time());
		setCondition_Variable_1(other.getCondition_Variable_1());
		setCondition_Variable_2(other.getCondition_Variable_2());
		setReship_Parent_Line_Key(other.getReship_Parent_Line_Key());
		setPropagation_To_Parent_Required(other.getPropagation_To_Parent_Required());
		setSplit_From_Line_Key(other.getSplit_From_Line_Key());
		setSplit_From_Prime_Line_No(other.getSplit_From_Prime_Line_No());
		setSplit_From_Sub_Line_No(other.getSplit_From_Sub_Line_No());
		setRemove_Dependency(other.getRemove_Dependency());
		setItem_Not_Exist(other.getItem_Not_Exist());
		setIn_Store_Payment_Required(other.getIn_Store_Payment_Required());
		setAction(other.getAction());
		setEff_Req_Ship_Date(other.getEff_Req_Ship_Date());
		setEff_Req_Delivery_Date(other.getEff_Req_Delivery_Date());
		setEff_Req_Cancel_Date(other.getEff_Req_Cancel_Date());
		setRetain_Answer_Sets(other.getRetain_Answer_Sets());
		setOrder_Line_Req_Tag_Key(other.getOrder_Line_Req_Tag_Key());
		setOrder_Override_Key(other.getOrder_Override_Key());
		setOrder_Line_Extension_Key(other.getOrder_Line_Extension_Key());
		setInternal_Order_Data_Key(other.getInternal_Order_Data_Key());
		setOrder_Line_Price_Match_Key(other.getOrder_Line_Price_Match_Key());
		setPerson_Info_Key(other.getPerson_Info_Key());
		setOrder_Line_Schedule_Key(other.getOrder_Line_Schedule_Key());
		setBuyer_Compliance_Item_Key(other.getBuyer_Compliance_Item_Key());
		setRes_Pool_Consmptn_Dtls_Key(other.getRes_Pool_Consmptn_Dtls_Key());
		setWork_Order_Key(other.getWork_Order_Key());
	}

	/**
	 * Two lines are equal by key only when both keys are non-null. Otherwise only identity counts;
	 * for example, two new lines without keys are equal only to themselves.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_LineBase))
			{
				return(false);
			}
			YFS_Order_LineBase other = (YFS_Order_LineBase) o;
			if(!(this.getOrder_Line_Key() != null && other.getOrder_Line_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Line_Key(), other.getOrder_Line_Key() ) );
	}

	/**
	 * Whether the element (an input OrderLine) names this line: by its OrderLineKey, else by
	 * OrderHeaderKey, PrimeLineNo and SubLineNo (1 when absent).
	 */
	public boolean equals( YFCElement element )
	{
		// An element with an OrderLineKey is compared by key alone. Otherwise it must carry
		// PrimeLineNo and match the header key. For example, an element with OrderHeaderKey H and
		// PrimeLineNo 2 but no SubLineNo matches the line H, 2, 1.
		if( !isVoid( element.getAttribute( "OrderLineKey" ) ) )
			return( equals( getOrder_Line_Key(), element.getAttribute( "OrderLineKey" ) ) );
		return( element.hasAttribute( "PrimeLineNo" ) && equals( getOrder_Header_Key(), element.getAttribute( "OrderHeaderKey" ) )
				&& getPrime_Line_No() == element.getLongAttribute( "PrimeLineNo" ) && getSub_Line_No() == element.getLongAttribute( "SubLineNo", 1 ) );
	}

	/**
	 * The hash follows the key, so it changes when a key is first assigned. This agrees with
	 * equals, which also falls back to identity when the key is null.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Line_Key() != null)
		{
		 return( this.getOrder_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses OrderLine as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before-extension runs only when one is registered, and its data object is reused for
		// the after-extension.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is created in doc but not attached. The caller decides where it goes.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		getAttributeGroupsXML( retVal, template, "LinePriceInfo");
		// CustomAttributes is written only when the template asks for it, using that child as the
		// template for the extension.
		if(template != null && template.getChildElement("CustomAttributes") != null)
			getCustomAttributesXML( retVal, template.getChildElement("CustomAttributes"));
		// A null template writes only the columns. Each child tag of the template selects one
		// relationship or list to include, and tags that match no branch are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Single relationships are written only when the getter returns a row, so a
				// missing row leaves no element. The getter in the condition may itself query the
				// database.
				if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("KitLineList", tagName)) {
					// List tags always produce a container element, even when empty. Its first
					// child element, if any, is the template and element name for every item; with
					// no child, each item writes itself with a null template.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getKitLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Kit_Line anObj = (YFS_Order_Kit_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineReservationList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineReservationList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Reservation anObj = (YFS_Order_Line_Reservation) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ScheduleList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getScheduleList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Schedule anObj = (YFS_Order_Line_Schedule) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("BundleComponentLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getBundleComponentLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line anObj = (YFS_Order_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineInstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("BundleParentLine".equals(tagName ) && getBundleParentLine() != null) {
					retVal.appendChild( getBundleParentLine().getXML( doc, tmpNode, tagName));
				}
				else if ("PersonInfoShipTo".equals(tagName ) && getPersonInfoShipTo() != null) {
					retVal.appendChild( getPersonInfoShipTo().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderLineOptionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineOptionList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Option anObj = (YFS_Order_Line_Option) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order anObj = (YFS_Work_Order) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ProductItemsList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getProductItemsList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Ser_Prod_Item anObj = (YFS_Order_Ser_Prod_Item) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderHoldTypeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderHoldTypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Hold_Type anObj = (YFS_Order_Hold_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LineChargeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLineChargeList().iterator();
					while( j.hasNext() )
					{
						YFS_Line_Charges anObj = (YFS_Line_Charges) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineTaxBreakupList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineTaxBreakupList().iterator();
					while( j.hasNext() )
					{
						YFS_Tax_Breakup anObj = (YFS_Tax_Breakup) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineSourcingCntrlList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineSourcingCntrlList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Src_Cntrl anObj = (YFS_Order_Line_Src_Cntrl) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderAuditList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderAuditList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Audit anObj = (YFS_Order_Audit) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderAuditLevelList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderAuditLevelList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Audit_Level anObj = (YFS_Order_Audit_Level) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderApprovalDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderApprovalDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Approval_Detail anObj = (YFS_Order_Approval_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("PersonInfoMarkFor".equals(tagName ) && getPersonInfoMarkFor() != null) {
					retVal.appendChild( getPersonInfoMarkFor().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("NoteList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNoteList().iterator();
					while( j.hasNext() )
					{
						YFS_Notes anObj = (YFS_Notes) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineAdditionalAddressList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineAdditionalAddressList().iterator();
					while( j.hasNext() )
					{
						YFS_Entity_Address anObj = (YFS_Entity_Address) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineReferenceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineReferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Reference_Table anObj = (YFS_Reference_Table) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderDateList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderDateList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Date anObj = (YFS_Order_Date) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OrderLineInvAttRequest".equals(tagName ) && getOrderLineInvAttRequest() != null) {
					retVal.appendChild( getOrderLineInvAttRequest().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PromotionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPromotionList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion anObj = (YFS_Promotion) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AwardList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAwardList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Award anObj = (YFS_Promotion_Award) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineTranCompleteList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineTranCompleteList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line_Tran_Comp anObj = (YFS_Order_Line_Tran_Comp) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OrderOverride".equals(tagName ) && getOrderOverride() != null) {
					retVal.appendChild( getOrderOverride().getXML( doc, tmpNode, tagName));
				}
				else if ("DerivedFromOrder".equals(tagName ) && getDerivedFromOrder() != null) {
					retVal.appendChild( getDerivedFromOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipnode".equals(tagName ) && getShipnode() != null) {
					retVal.appendChild( getShipnode().getXML( doc, tmpNode, tagName));
				}
				else if ("ReceiveShipnode".equals(tagName ) && getReceiveShipnode() != null) {
					retVal.appendChild( getReceiveShipnode().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("StopDeliveryRequestDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getStopDeliveryRequestDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Stop_Del_Req_Dtl anObj = (YFS_Stop_Del_Req_Dtl) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LineInvoiceDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLineInvoiceDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Invoice_Detail anObj = (YFS_Order_Invoice_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AdditionalLinePriceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAdditional_Line_PriceList().iterator();
					while( j.hasNext() )
					{
						YFS_Additional_Line_Price anObj = (YFS_Additional_Line_Price) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Internal_Order_Data".equals(tagName ) && getInternal_Order_Data() != null) {
					retVal.appendChild( getInternal_Order_Data().getXML( doc, tmpNode, tagName));
				}
				else if ("ChainedFromOrder".equals(tagName ) && getChainedFromOrder() != null) {
					retVal.appendChild( getChainedFromOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("Order_Line_Price_Match".equals(tagName ) && getOrder_Line_Price_Match() != null) {
					retVal.appendChild( getOrder_Line_Price_Match().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipToAddress".equals(tagName ) && getShipToAddress() != null) {
					retVal.appendChild( getShipToAddress().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipFromAddress".equals(tagName ) && getShipFromAddress() != null) {
					retVal.appendChild( getShipFromAddress().getXML( doc, tmpNode, tagName));
				}
				else if ("LineOverrideToScheduleDatesOnly".equals(tagName ) && getLineOverrideToScheduleDatesOnly() != null) {
					retVal.appendChild( getLineOverrideToScheduleDatesOnly().getXML( doc, tmpNode, tagName));
				}
				else if ("LineOverrideToSchedule".equals(tagName ) && getLineOverrideToSchedule() != null) {
					retVal.appendChild( getLineOverrideToSchedule().getXML( doc, tmpNode, tagName));
				}
				else if ("BundleRootParent".equals(tagName ) && getBundleRootParent() != null) {
					retVal.appendChild( getBundleRootParent().getXML( doc, tmpNode, tagName));
				}
				else if ("BuyerComplianceItem".equals(tagName ) && getBuyerComplianceItem() != null) {
					retVal.appendChild( getBuyerComplianceItem().getXML( doc, tmpNode, tagName));
				}
				else if ("ResPoolConsDtls".equals(tagName ) && getResPoolConsDtls() != null) {
					retVal.appendChild( getResPoolConsDtls().getXML( doc, tmpNode, tagName));
				}
				else if ("CurrentWorkOrder".equals(tagName ) && getCurrentWorkOrder() != null) {
					retVal.appendChild( getCurrentWorkOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("Item".equals(tagName )) {
					retVal.appendChild( getItemXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after-extension receives the built element in epdata.retVal and can replace it. The
		// possibly replaced element is what gets returned.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

	/**
	 * The line's item columns under the names the Item element of the order line XML uses
	 * (the same names readXML takes from it).
	 */
	private YFCElement getItemXML( YFCDocument doc, YFCElement template, String elementName)
	{
		// Builds Item from line columns. An attribute is written when the template has no
		// attributes or names it, and, for the String entries, only when the value is not null.
		YFCElement item = doc.createElement( elementName);
		String[][] names = { {"ItemID", getItem_Id()}, {"UnitOfMeasure", getUom()}, {"ProductClass", getProduct_Class()},
			{"ItemDesc", getItem_Description()}, {"ItemShortDesc", getItem_Short_Description()},
			{"CustomerItem", getCustomer_Item()}, {"CustomerItemDesc", getCustomer_Item_Description()} };
		// template is never null here, because getXML passes the template child that matched Item.
		boolean includeAll = template.getAttributes() == null || template.getAttributes().isEmpty();
		for (String[] n : names) {
			if ((includeAll || template.hasAttribute(n[0])) && n[1] != null)
				item.setAttribute(n[0], n[1]);
		}
		// UnitCost is written whenever it is included, even at 0.
		if (includeAll || template.hasAttribute("UnitCost"))
			item.setAttribute("UnitCost", getUnit_Cost());
		return item;
	}

    /**
     * Writes every column with no template, no relationships and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final and identical to basicGetXML, so subclasses that override basicGetXML still have an
     * unchanged path.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Only the columns. Relationships and lists are added by getXML.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_LineBase obj )
	{
		// With no template attributes, every column in the home's list is written; otherwise only
		// those the template names.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Timestamps and dates use the typed setAttribute overloads, Double values the numeric
			// one, and anything else its String.valueOf text. A null value writes nothing.
			Object value = obj.getAttrForXMLName( attr.getName() );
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
	 * Returns a clone taken before the element is applied, so the caller gets the old values while
	 * this entity carries the new ones.
	 */
	public final YFS_Order_LineBase basicReadXML(YFCElement element)   {
		// Cloning first is what makes the return value a before-image. Moving this after
		// setAttributes would return the new values.
		YFS_Order_LineBase retVal = (YFS_Order_LineBase)clone();
		setAttributes(element  );
		readAttributeGroupsXML(element, "LinePriceInfo");
		// The award and promotion readers receive the clone so they can store before-read lists on
		// it.
		readAwardsXML(element,retVal );
		readCustomAttributesXML(element,retVal );
		readPromotionsXML(element,retVal );
		// Only these relationships and lists are read from input. Others that getXML can write,
		// such as audits or invoice details, are ignored on input.
		readRelationshipsXML(element, "PersonInfoShipTo", "PersonInfoMarkFor");
		readRelationshipListsXML(element, retVal, "OrderHoldTypeList", "NoteList", "OrderDateList", "OrderLineOptionList", "KitLineList", "OrderLineReservationList");
		return(retVal);
	}

    public YFS_Order_Line readXML(YFCElement element)
    {
		// The before-extension sees the element before any values change. The after-extension also
		// receives the before-image that basicReadXML returned.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Order_Line oldVal = (YFS_Order_Line) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Maps an XML attribute name to the Java type of its value. Primitive and boxed doubles both
     * report Double.class, and longs report Long.class.
     */
    public static Class getAttributeType( String attrName )
    {
        // The checks run in field order, so the last name, Modifyprogid, is reached only after 204
        // failed string comparisons.
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDERED_QTY.equals( attrName) ){
			return( Double.class );
		}
        if ( KIT_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( PRIME_LINE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( SUB_LINE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PRODUCT_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( UOM.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHAINED_FROM_ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHAINED_FROM_ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( BOM_CONFIG_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_GROUP_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( FOB.equals( attrName) ){
			return( String.class );
		}
        // Timestamp columns report YTimestamp.class. AllocationDate alone reports YDate.class.
        if ( REQ_SHIP_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( EARLIEST_SHIP_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( REQ_DELIVERY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( EARLIEST_DELIVERY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SHIPNODE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RESERVATION_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PROMISED_APPT_START_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( PROMISED_APPT_END_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CURRENT_WORK_ORDER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( UNIT_PRICE.equals( attrName) ){
			return( Double.class );
		}
        if ( ACTUAL_PRICING_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( INVOICED_PRICING_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( INVOICED_EXTENDED_PRICE.equals( attrName) ){
			return( Double.class );
		}
        if ( TAX.equals( attrName) ){
			return( Double.class );
		}
        if ( ALLOCATE_DATE.equals( attrName) ){
			return( YDate.class );
		}
        if ( SEGMENT.equals( attrName) ){
			return( String.class );
		}
        if ( SEGMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( DISTRIBUTION_RULE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( MIN_SHIP_BY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( ORIGINAL_ORDERED_QTY.equals( attrName) ){
			return( Double.class );
		}
        if ( INTENTIONAL_BACKORDER.equals( attrName) ){
			return( String.class );
		}
        if ( ORDERING_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_SHORT_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( LINE_SEQ_NO.equals( attrName) ){
			return( String.class );
		}
        // KitQty reports Double.class, the same as primitive double columns, so this method cannot
        // tell which columns may hold null.
        if ( KIT_QTY.equals( attrName) ){
			return( Double.class );
		}
        if ( IS_PRICE_LOCKED.equals( attrName) ){
			return( String.class );
		}
        if ( IS_PRICE_INFO_ONLY.equals( attrName) ){
			return( String.class );
		}
        if ( INVOICE_BASED_ON_ACTUALS.equals( attrName) ){
			return( String.class );
		}
        if ( PRICING_QUANTITY_CONV_FACTOR.equals( attrName) ){
			return( Double.class );
		}
        if ( PRICING_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( RECEIVED_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( TRAN_DISCREPANCY_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( SHIPPED_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( OVER_RECEIPT_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( ADD_TO_ORDER_RELEASE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( PIPELINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LINE_TOTAL.equals( attrName) ){
			return( Double.class );
		}
        if ( MERGE_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( RECEIVING_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_TO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( DELIVERY_METHOD.equals( attrName) ){
			return( String.class );
		}
        if ( PRICING_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( DERIVED_FROM_ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RETAIL_PRICE.equals( attrName) ){
			return( Double.class );
		}
        if ( LIST_PRICE.equals( attrName) ){
			return( Double.class );
		}
        if ( REQ_CANCEL_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( DEPENDENCY_SHIPPING_RULE.equals( attrName) ){
			return( String.class );
		}
        if ( BUNDLE_FULFILLMENT_MODE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_STANDALONE_SERVICE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_CAPACITY_OVERRIDDEN.equals( attrName) ){
			return( String.class );
		}
        if ( BASIC_CAPACITY_REQUIRED.equals( attrName) ){
			return( Long.class );
		}
        if ( ITEM_WEIGHT.equals( attrName) ){
			return( Double.class );
		}
        if ( ITEM_WEIGHT_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( DEPENDENT_ON_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( BUNDLE_PARENT_ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( HOLD_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( INVOICED_QTY.equals( attrName) ){
			return( Double.class );
		}
        if ( DERIVED_FROM_ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORIG_ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SPLIT_QTY.equals( attrName) ){
			return( Double.class );
		}
        if ( OTHER_CHARGES.equals( attrName) ){
			return( Double.class );
		}
        if ( DISCOUNT_PERCENTAGE.equals( attrName) ){
			return( Double.class );
		}
        if ( DISCOUNT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( DISCOUNT_REFERENCE.equals( attrName) ){
			return( String.class );
		}
        if ( SCAC.equals( attrName) ){
			return( String.class );
		}
        if ( PERSONALIZE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( RETURN_REASON.equals( attrName) ){
			return( String.class );
		}
        if ( REPRICING_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( INVOICE_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( INVOICED_LINE_TOTAL.equals( attrName) ){
			return( Double.class );
		}
        if ( FIRST_ITER_SEQ_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( LAST_ITER_SEQ_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( LINE_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( PROCURE_FROM_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( MARK_FOR_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( DEPENDENT_ON_PRIME_LINE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( DEPENDENT_ON_SUB_LINE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( DEPENDENT_ON_TRANSACTIONAL_LINE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( PICKABLE_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_TO_ID.equals( attrName) ){
			return( String.class );
		}
        if ( HARMONIZED_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( MANUFACTURER_ITEM.equals( attrName) ){
			return( String.class );
		}
        if ( MANUFACTURER_ITEM_DESC.equals( attrName) ){
			return( String.class );
		}
        if ( MANUFACTURER_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( PRODUCT_LINE.equals( attrName) ){
			return( String.class );
		}
        if ( NMFC_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( NMFC_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( ECCN_NO.equals( attrName) ){
			return( String.class );
		}
        if ( SCHEDULE_B_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_PRODUCT_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( TAXABLE_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( CARRIER_SERVICE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( CARRIER_ACCOUNT_NO.equals( attrName) ){
			return( String.class );
		}
        if ( DELIVERY_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( PACKLIST_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( GIFT_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( LEVEL_OF_SERVICE.equals( attrName) ){
			return( String.class );
		}
        if ( COST_CURRENCY.equals( attrName) ){
			return( String.class );
		}
        if ( SETTLED_QTY.equals( attrName) ){
			return( Double.class );
		}
        if ( SETTLED_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( PRICING_QUANTITY_STRATEGY.equals( attrName) ){
			return( String.class );
		}
        if ( RESERVATION_MANDATORY.equals( attrName) ){
			return( String.class );
		}
        if ( FULFILLMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( GIFT_WRAP.equals( attrName) ){
			return( String.class );
		}
        if ( PARENT_OF_DEPENDENT_GROUP.equals( attrName) ){
			return( String.class );
		}
        if ( APPT_STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( TIMEZONE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_FIRM_PREDEFINED_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_COST_OVERRIDDEN.equals( attrName) ){
			return( String.class );
		}
        if ( UNIT_COST.equals( attrName) ){
			return( Double.class );
		}
        if ( DERIVED_FROM_ORDER_RELEASE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( FIXED_CAPACITY_QTY_PER_LINE.equals( attrName) ){
			return( Long.class );
		}
        if ( FILL_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( IS_PROCUREMENT_ALLOWED.equals( attrName) ){
			return( String.class );
		}
        if ( IS_FORWARDING_ALLOWED.equals( attrName) ){
			return( String.class );
		}
        if ( CAPACITY_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( DEPARTMENT_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( DEPENDENCY_RATIO.equals( attrName) ){
			return( Double.class );
		}
        if ( SOURCE_FROM_ORGANIZATION.equals( attrName) ){
			return( String.class );
		}
        if ( SCHED_FAILURE_REASON_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( EARLIEST_SCHEDULE_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( IMPORT_LICENSE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( IMPORT_LICENSE_EXP_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SHIP_TOGETHER_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_PO_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_PO_LINE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_ITEM.equals( attrName) ){
			return( String.class );
		}
        if ( PURPOSE.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_ITEM_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( SUPPLIER_ITEM.equals( attrName) ){
			return( String.class );
		}
        if ( SUPPLIER_ITEM_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( UPC_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( COUNTRY_OF_ORIGIN.equals( attrName) ){
			return( String.class );
		}
        if ( ISBN.equals( attrName) ){
			return( String.class );
		}
        if ( NMFC_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( PRICING_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SERIAL_NO.equals( attrName) ){
			return( String.class );
		}
        if ( RECEIVED_AS_COMPONENTS.equals( attrName) ){
			return( String.class );
		}
        if ( CANNOT_COMPLETE_BEFORE_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CANNOT_COMPLETE_AFTER_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( OVERALL_STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( GROUP_SEQUENCE_NUM.equals( attrName) ){
			return( Double.class );
		}
        if ( DERIVED_FROM_EXTERNAL_ORDER.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_EXEMPTION_CERTIFICATE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_BLIND_LINE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT.equals( attrName) ){
			return( String.class );
		}
        if ( OPTION_CAPACITY_REQUIRED.equals( attrName) ){
			return( Long.class );
		}
        if ( BUYER_MARK_FOR_NODE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_CONSOLIDATION_GROUP_ID.equals( attrName) ){
			return( String.class );
		}
        if ( HOLD_REASON_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( MAINTAIN_RATIO.equals( attrName) ){
			return( String.class );
		}
        if ( TRANSACTIONAL_LINE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( CAN_ADD_SERVICE_LINES.equals( attrName) ){
			return( String.class );
		}
        if ( FIXED_PRICING_QTY_PER_LINE.equals( attrName) ){
			return( Double.class );
		}
        if ( WAIT_FOR_SEQ_LINE.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_RECEIVING_NODE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( ALLOCATION_LEAD_TIME.equals( attrName) ){
			return( Long.class );
		}
        if ( CONDITION_VARIABLE_1.equals( attrName) ){
			return( String.class );
		}
        if ( CONDITION_VARIABLE_2.equals( attrName) ){
			return( String.class );
		}
        if ( RESHIP_PARENT_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( PROPAGATION_TO_PARENT_REQUIRED.equals( attrName) ){
			return( String.class );
		}
        if ( SPLIT_FROM_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SPLIT_FROM_PRIME_LINE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( SPLIT_FROM_SUB_LINE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( REMOVE_DEPENDENCY.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_NOT_EXIST.equals( attrName) ){
			return( String.class );
		}
        if ( IN_STORE_PAYMENT_REQUIRED.equals( attrName) ){
			return( String.class );
		}
        if ( ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( EFF_REQ_SHIP_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( EFF_REQ_DELIVERY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( EFF_REQ_CANCEL_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( RETAIN_ANSWER_SETS.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_REQ_TAG_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_OVERRIDE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_EXTENSION_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( INTERNAL_ORDER_DATA_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_PRICE_MATCH_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( PERSON_INFO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_SCHEDULE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_COMPLIANCE_ITEM_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RES_POOL_CONSMPTN_DTLS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( WORK_ORDER_KEY.equals( attrName) ){
			return( String.class );
		}
        // The housekeeping names are covered too, although setAttributes never reads them from
        // XML.
        if ( LOCKID.equals( attrName) ){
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
        // Any name not listed, including the virtual attributes and a misspelt name, returns null
        // rather than throwing.
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the key set of the static map, which is a live view. A caller that removes from
        // it removes the name for every entity.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or OrderLine gives the full set. Any other group name gives null, not an
       // empty set.
       if( xmlGroupName == null || ORDER_LINE_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Null means no extended attribute names, matching the empty setExtendedAttributes.
     */
    public static Set getXMLExtendedAttributeNames()
    {
        return(null );
    }

	/**
	 * The attributes a query of the group reads; the groups of this table read every column.
	 */
	public Set<String> getColumnSetForQueryGroup(String sQueryGroup)
	{
		// The group name is not consulted. Every group gets a fresh set of all attribute names in
		// the home's order, so callers may modify it.
		Set<String> columns = new LinkedHashSet<String>();
		for(YFCEntityDBHome.Attribute attr : home().getAttributes())
			columns.add(attr.getName());
		return columns;
	}

    /**
     * A LinkedHashMap keeps the insertion order below, so getXMLAttributeNames lists names in
     * field order.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        // Every attribute maps to the single group OrderLine. Only the key set and that one value
        // are ever used.
        attributeGroupMap.put( ORDER_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDERED_QTY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( KIT_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRIME_LINE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SUB_LINE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRODUCT_CLASS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( UOM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CHAINED_FROM_ORDER_HEADER_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CHAINED_FROM_ORDER_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( BOM_CONFIG_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_GROUP_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( FOB, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( REQ_SHIP_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( EARLIEST_SHIP_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( REQ_DELIVERY_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( EARLIEST_DELIVERY_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SHIPNODE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RESERVATION_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PROMISED_APPT_START_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PROMISED_APPT_END_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CURRENT_WORK_ORDER_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( UNIT_PRICE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ACTUAL_PRICING_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INVOICED_PRICING_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INVOICED_EXTENDED_PRICE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( TAX, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ALLOCATE_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SEGMENT, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SEGMENT_TYPE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DISTRIBUTION_RULE_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MIN_SHIP_BY_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORIGINAL_ORDERED_QTY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INTENTIONAL_BACKORDER, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDERING_UOM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_DESCRIPTION, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_SHORT_DESCRIPTION, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( LINE_SEQ_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( KIT_QTY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_PRICE_LOCKED, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_PRICE_INFO_ONLY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INVOICE_BASED_ON_ACTUALS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRICING_QUANTITY_CONV_FACTOR, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRICING_UOM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RECEIVED_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( TRAN_DISCREPANCY_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SHIPPED_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( OVER_RECEIPT_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ADD_TO_ORDER_RELEASE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PIPELINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( LINE_TOTAL, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MERGE_NODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RECEIVING_NODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SHIP_TO_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DELIVERY_METHOD, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRICING_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DERIVED_FROM_ORDER_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RETAIL_PRICE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( LIST_PRICE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( REQ_CANCEL_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DEPENDENCY_SHIPPING_RULE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( BUNDLE_FULFILLMENT_MODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_STANDALONE_SERVICE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_CAPACITY_OVERRIDDEN, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( BASIC_CAPACITY_REQUIRED, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_WEIGHT, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_WEIGHT_UOM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DEPENDENT_ON_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( BUNDLE_PARENT_ORDER_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( HOLD_FLAG, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INVOICED_QTY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DERIVED_FROM_ORDER_HEADER_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORIG_ORDER_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SPLIT_QTY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( OTHER_CHARGES, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DISCOUNT_PERCENTAGE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DISCOUNT_TYPE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DISCOUNT_REFERENCE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SCAC, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PERSONALIZE_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RETURN_REASON, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( REPRICING_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INVOICE_COMPLETE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INVOICED_LINE_TOTAL, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( FIRST_ITER_SEQ_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( LAST_ITER_SEQ_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( LINE_TYPE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PROCURE_FROM_NODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MARK_FOR_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DEPENDENT_ON_PRIME_LINE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DEPENDENT_ON_SUB_LINE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DEPENDENT_ON_TRANSACTIONAL_LINE_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_CLASS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PICKABLE_FLAG, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SHIP_TO_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( HARMONIZED_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MANUFACTURER_ITEM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MANUFACTURER_ITEM_DESC, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MANUFACTURER_NAME, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRODUCT_LINE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( NMFC_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( NMFC_CLASS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ECCN_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SCHEDULE_B_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( TAX_PRODUCT_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( TAXABLE_FLAG, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CARRIER_SERVICE_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CARRIER_ACCOUNT_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DELIVERY_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PACKLIST_TYPE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( GIFT_FLAG, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( LEVEL_OF_SERVICE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( COST_CURRENCY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SETTLED_QTY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SETTLED_AMOUNT, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRICING_QUANTITY_STRATEGY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RESERVATION_MANDATORY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( FULFILLMENT_TYPE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( GIFT_WRAP, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PARENT_OF_DEPENDENT_GROUP, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( APPT_STATUS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( TIMEZONE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_FIRM_PREDEFINED_NODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_COST_OVERRIDDEN, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( UNIT_COST, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DERIVED_FROM_ORDER_RELEASE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( FIXED_CAPACITY_QTY_PER_LINE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( FILL_QUANTITY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_PROCUREMENT_ALLOWED, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_FORWARDING_ALLOWED, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CAPACITY_UOM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DEPARTMENT_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DEPENDENCY_RATIO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SOURCE_FROM_ORGANIZATION, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SCHED_FAILURE_REASON_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( EARLIEST_SCHEDULE_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IMPORT_LICENSE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IMPORT_LICENSE_EXP_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SHIP_TOGETHER_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CUSTOMER_PO_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CUSTOMER_PO_LINE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CUSTOMER_ITEM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PURPOSE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CUSTOMER_ITEM_DESCRIPTION, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SUPPLIER_ITEM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SUPPLIER_ITEM_DESCRIPTION, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( UPC_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( COUNTRY_OF_ORIGIN, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ISBN, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( NMFC_DESCRIPTION, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PRICING_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SERIAL_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RECEIVED_AS_COMPONENTS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CANNOT_COMPLETE_BEFORE_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CANNOT_COMPLETE_AFTER_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( OVERALL_STATUS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( GROUP_SEQUENCE_NUM, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( DERIVED_FROM_EXTERNAL_ORDER, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( TAX_EXEMPTION_CERTIFICATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_BLIND_LINE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( OPTION_CAPACITY_REQUIRED, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( BUYER_MARK_FOR_NODE_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SHIPMENT_CONSOLIDATION_GROUP_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( HOLD_REASON_CODE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MAINTAIN_RATIO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( TRANSACTIONAL_LINE_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CAN_ADD_SERVICE_LINES, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( FIXED_PRICING_QTY_PER_LINE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( WAIT_FOR_SEQ_LINE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( BUYER_RECEIVING_NODE_ID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ALLOCATION_LEAD_TIME, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CONDITION_VARIABLE_1, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CONDITION_VARIABLE_2, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RESHIP_PARENT_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PROPAGATION_TO_PARENT_REQUIRED, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SPLIT_FROM_LINE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SPLIT_FROM_PRIME_LINE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( SPLIT_FROM_SUB_LINE_NO, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( REMOVE_DEPENDENCY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_NOT_EXIST, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( IN_STORE_PAYMENT_REQUIRED, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ACTION, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( EFF_REQ_SHIP_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( EFF_REQ_DELIVERY_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( EFF_REQ_CANCEL_DATE, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RETAIN_ANSWER_SETS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_REQ_TAG_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_OVERRIDE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_EXTENSION_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( INTERNAL_ORDER_DATA_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_PRICE_MATCH_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( PERSON_INFO_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_SCHEDULE_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( BUYER_COMPLIANCE_ITEM_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( RES_POOL_CONSMPTN_DTLS_KEY, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_KEY, ORDER_LINE_XMLNAME );
        // The housekeeping attributes belong to the same group, so they appear in
        // getXMLAttributeNames as well.
        attributeGroupMap.put( LOCKID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_LINE_XMLNAME );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

  /**
   * Final and empty, so subclasses cannot hook custom reading here.
   */
  public final void customReadXML( YFCElement element)
  {
  }

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        // Returning false tells the caller there is nothing to add to retVal.
        return(false);
    }

	/**
	 * Always false, so change detection never looks beyond this row's own flags.
	 */
	public boolean hasAnyHangoffChanged()
	{
		return( false);
	}

	/**
	 * Shallow copy from super.clone, then cloneFields separates the mutable parts. A
	 * CloneNotSupportedException makes this return null instead of throwing.
	 */
	public Object clone()
	{
		YFS_Order_LineBase obj = null;
		try
		{
			obj = (YFS_Order_LineBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_LineBase obj)
	{
		// Without these copies, the clone and the original would share the change and loaded bits,
		// so a setter on one would mark the other.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Dates are copied because the objects are mutable. Strings and boxed numbers stay shared,
		// and so do relationship objects and child lists.
		obj.req_Ship_Date = (req_Ship_Date == null) ? null : (YTimestamp) req_Ship_Date.clone();
		obj.earliest_Ship_Date = (earliest_Ship_Date == null) ? null : (YTimestamp) earliest_Ship_Date.clone();
		obj.req_Delivery_Date = (req_Delivery_Date == null) ? null : (YTimestamp) req_Delivery_Date.clone();
		obj.earliest_Delivery_Date = (earliest_Delivery_Date == null) ? null : (YTimestamp) earliest_Delivery_Date.clone();
		obj.promised_Appt_Start_Date = (promised_Appt_Start_Date == null) ? null : (YTimestamp) promised_Appt_Start_Date.clone();
		obj.promised_Appt_End_Date = (promised_Appt_End_Date == null) ? null : (YTimestamp) promised_Appt_End_Date.clone();
		obj.allocate_Date = (allocate_Date == null) ? null : (YDate) allocate_Date.clone();
		obj.min_Ship_By_Date = (min_Ship_By_Date == null) ? null : (YTimestamp) min_Ship_By_Date.clone();
		obj.req_Cancel_Date = (req_Cancel_Date == null) ? null : (YTimestamp) req_Cancel_Date.clone();
		obj.earliest_Schedule_Date = (earliest_Schedule_Date == null) ? null : (YTimestamp) earliest_Schedule_Date.clone();
		obj.import_License_Exp_Date = (import_License_Exp_Date == null) ? null : (YTimestamp) import_License_Exp_Date.clone();
		obj.pricing_Date = (pricing_Date == null) ? null : (YTimestamp) pricing_Date.clone();
		obj.cannot_Complete_Before_Date = (cannot_Complete_Before_Date == null) ? null : (YTimestamp) cannot_Complete_Before_Date.clone();
		obj.cannot_Complete_After_Date = (cannot_Complete_After_Date == null) ? null : (YTimestamp) cannot_Complete_After_Date.clone();
		obj.eff_Req_Ship_Date = (eff_Req_Ship_Date == null) ? null : (YTimestamp) eff_Req_Ship_Date.clone();
		obj.eff_Req_Delivery_Date = (eff_Req_Delivery_Date == null) ? null : (YTimestamp) eff_Req_Delivery_Date.clone();
		obj.eff_Req_Cancel_Date = (eff_Req_Cancel_Date == null) ? null : (YTimestamp) eff_Req_Cancel_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before- and after-extensions run around the home's update. If the update throws, the
        // after-extension does not run.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        home().update( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        // The home is asked to update the object tree, with the recursive extension pair around
        // it.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        // The insert extensions wrap the home's insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the beforeInsert data-security extensions instead of the insert extension points,
	      // then calls the home's insertNoKeyGen.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // validateDelete runs after the before-extension and before anything is deleted, so a
        // subclass that throws here stops the delete, and the after-extension is not reached.
        validateDelete( );
        home().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        // Deletes only this record, with the delete extensions around it.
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

	/**
	 * An empty array, never null, so callers can iterate without a check.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// False here. History subclasses are distinguished through their home, as
		// YFS_Order_Line_HDBHome is for this table.
		return(  false);
	}

	protected void loadRest( )
	{
		// The only path by which loadField reaches the database. It hands this entity to home().
		home( ).loadRest( this );
	}

}
