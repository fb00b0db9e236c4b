/*
 * Implements the order line entity on top of the generated base record. Most child collections
 * load lazily: each one is filled by filtering a list already held by the owning order header,
 * instead of running its own query. Price, charge and tax amounts are computed into a cached line
 * price summary, and the same methods push their changes to the header total. Input XML is read in
 * a fixed order: charges, taxes and schedules are prepared, elements the base read must not see
 * are removed, the base read runs, and then fields are defaulted and validated. Change flags,
 * modification types and transient attributes are set during a modification and cleared by
 * reset(). Static blocks at the end build the attribute maps that drive the modification checks.
 */
package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSLinePriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;
import java.util.ArrayList;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashSet;
import java.util.Set;
import com.pelmevel.omp.business.order.YFSScheduleComparator;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.customdbhelper.YFSOrderLineAuditingHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;
import java.util.Collections;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineImpl;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.ysc.wf.util.YSCWorkFlowManager;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.pricing.impl.simple.OMPSimplePricingOrderLineImpl;
import com.pelmevel.omp.core.OMPEdgeInstanceCacheManagerImpl;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableBase;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricingOrderLine;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.omp.business.pricing.OMPEnhancedPricingManagerImpl;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.omp.pricing.OMPPricedOrder;
import com.pelmevel.shared.omp.pricing.OMPPricingLineCacheDataSource;
import com.pelmevel.shared.omp.pricing.OMPWrappedPricedOrderLine;
import com.pelmevel.shared.omp.pricing.PromotionAwardMap;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;

/**
 * The order line entity used by order processing. It adds behaviour for attribute modification,
 * transit calculation and shared literals to the generated record. The per-instance caches
 * declared below are filled on first use, and several of them are cleared again by reset().
 */
public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper,
		YCPTransitCalculationInterface, YSharedAPILiterals {
	/**
	 * One logger is shared by all line instances. The timers started in doTotals and in the item
	 * lookups are ended in the same method.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

	static final int YFS_DEFAULT_SCHEDULE_NO = 0;

	/**
	 * Maps attribute names to "Y" when isKeyField should report them as key fields. The map is
	 * filled by a static block near the end of the class.
	 */
	static Map<String, String> keyFieldsMap = new HashMap<String, String>();
	/**
	 * Item details for the line's own item and UOM, loaded by getItemDetails. setItem_Id and
	 * setUom set it to null, so the next read loads the item that matches the new values.
	 */
	private YFS_Item oItem = null;
	/**
	 * Item details cached per transactional UOM by getItemDetailsWithTranUom. This map is cleared
	 * together with oItem whenever the item id or UOM changes.
	 */
	private Map<String, YFS_Item> mapTransactionalUOMToItem = new HashMap<String, YFS_Item>();
	/**
	 * Lines of the order whose chained-from line key equals this line's key. It stays null until
	 * populateChainedLinesFromHeader builds it.
	 */
	private List colChainedLines = null;
	/**
	 * Lines whose derived-from line key equals this line's key. It is built by
	 * populateDerivedLinesFromHeader or replaced through setDerivedLineList.
	 */
	private List colDerivedLines = null;
	/**
	 * The line's additional address records, cached by readEntityAddr. After the first read the
	 * list is never null.
	 */
	public List colEntityAddr = null;
	/**
	 * Type/address structs built from colEntityAddr by getAdditionalAddr. They are rebuilt only
	 * when the list is null or a refresh is requested.
	 */
	public List colAddtnlAddr_st = null;

	/**
	 * Cached summary of line amounts, built by getLinePriceData and filled by doTotals. A null
	 * value means the summary is stale. resetLinePriceData sets it back to null so that the next
	 * amount getter recomputes it.
	 */
	private YFSLinePriceSummary oLinePriceSummary = null;
	public YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = null;

	/**
	 * The service, delivery and product association lists are filled only through the
	 * add*LineAssoc methods, which the header calls when it pushes its associations to the lines.
	 */
	private List colServiceLineAssociations = null;
	private List colDeliveryLineAssociations = null;
	private List colProductLineAssociations = null;

	/**
	 * Flag, if set indicates information from DB has been queried for
	 * OrderLineProdServAssoc
	 */
	private boolean bOrderLineProdServAssocListLoaded = false;

	/**
	 * The parent and child relationship lists are filled through addParentOrderLineRelationship
	 * and addChildOrderLineRelationship when the header pushes relationships to its lines.
	 */
	private List colParentLineRelationships = null;
	private List colChildLineRelationships = null;

	/**
	 * Flag, if set indicates information from DB has been queried for Order
	 * Line Relationships
	 */
	private boolean bOrderLineRelationshipsListLoaded = false;

	/**
	 * true if elig of price related attr (qty etc) has changed
	 */
	private boolean bPriceAttrChanged = false;

	/**
	 * true if elig of charge related attr has changed
	 */
	private boolean bChargeAttrChanged = false;

	/**
	 * true if elig of tax related attr has changed
	 */
	private boolean bTaxAttrChanged = false;

	/**
	 * The driver-date setting, read once from the order's document parameters and then cached.
	 * With "02" the requested delivery date is the driver date; any other value makes the
	 * requested ship date the driver.
	 */
	private String driverDateString = null;

	private boolean bAllocateDateWasSet = false;
	/**
	 * Set to true by the setReq_Delivery_Date override. isCalculateDeliveryDate returns the
	 * opposite of this flag. The date-synchronization code calls super.setReq_Delivery_Date
	 * directly, so it leaves this flag unchanged.
	 */
	private boolean bDeliveryDateWasSet = false;

	/**
	 * These two maps are passed to the optimization helper on every classification lookup for this
	 * line.
	 */
	private Map mPurposeClassificationValueMap = null;
	private Map mPurposeClassificationPathMap = null;
	
	/**
	 * Hold-condition document built on first use by getHoldTypeConditionXML. setHoldConditionXML
	 * replaces it, and reset() sets it back to null so the next call rebuilds it.
	 */
	private YFCDocument docHoldCondition = null;
	/**
	 * Exceptions recorded by appendExceptionToOrderLine. getXML writes them under Errors when the
	 * template asks for them and then sets this list to null, so each exception is reported only
	 * once and hasValidationSuceeded becomes true again.
	 */
	private List colOrderLineExceptionList = null;
	/**
	 * Counts how many times loadRest ran for this line. Each call means one extra select on the
	 * order line table.
	 */
	private int iDBQueryCount = 0;
	/**
	 * Three-state value: null means entitlement was never set, otherwise it holds the value given
	 * to setIsEntitled.
	 */
	private Boolean isEntitled = null;
	/**
	 * Available transactions keyed by transaction key. The map is loaded once from the pickable
	 * transactions of the line's statuses, and the flag below records that the load happened.
	 */
	private Map<String, YFS_Transaction> lstAvailableOLTransactions = null;
	private boolean isAvailableOrderLineTransactionsLoaded = false;
	/**
	 * Cleared by reset() at the end of each modification.
	 */
	private Map<String, Boolean> colInvCapRequiredFlagMap = new HashMap<String, Boolean>();
	/**
	 * -1 means no returnable quantity was given. reset() and the constructor default both use -1,
	 * and setPriceableQty also writes this value.
	 */
	private double dReturnableQuantity = -1.0;
	/**
	 * Read and written only through getHaveAdditionalLinePricesChanged and
	 * setHaveAdditionalLinePricesChanged.
	 */
	private boolean bHaveALPsChanged = false;
	/**
	 * Result of the repricing check. null means it has not been computed yet, and reset() sets it
	 * back to null for the next modification.
	 */
	private Boolean triggeredRepricing = null;
	/**
	 * While true, initializeForPricingResults clears the line's awards and promotions before new
	 * pricing results are applied. reset() sets it back to true.
	 */
	private boolean requiredPostPricing = true;
	/**
	 * The line XML cached by getInitialBundleComponentLineXML. A checkpoint is created when it is
	 * built, and the XML is rebuilt once attributes change after that checkpoint.
	 */
	private YFCElement elemInitialXMLForBundles = null;
	/**
	 * These buffers are built once by getOrderLineBufNoReferences and getOrderLineBuf. After that
	 * they are returned as they are, so later attribute changes on the line do not show up in
	 * them.
	 */
	private YFCDataBuf oDataBufNoReferences = null;
	private YFCDataBuf oDataBufWithReferences = null;

	@Override
	public String getEnterpriseKey() {
		// The enterprise comes from the header, so this call needs a loaded or loadable order.
		return getOrder().getEnterprise_Key();
	}

	/**
	 * Inspects the OrderDate collection and moves the actual ship and delivery
	 * dates of the existing min/max date records to the given dates.
	 * 
	 * @param actualShipDate		
	 * @param actualDeliveryDate
	 */
	@Override
	public void syncActualDatesforExistingRecords(YTimestamp actualShipDate,
			YTimestamp actualDeliveryDate) {
		// On first use, getOrderDateList fills the line's dates from the header's date list, so
		// this loop sees the same date objects the header holds.
		List orderDates = getOrderDateList();
		YFS_Order_Date oOrderDate;
		for (Iterator i = orderDates.iterator(); i.hasNext();) {
			oOrderDate = (YFS_Order_Date) i.next();
			// Only persisted dates (those with a key) are processed. Every persisted date is
			// passed to update() at the end of the loop, even when none of its values changed.
			if (oOrderDate.getOrder_Date_Key() != null) {
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
						"MIN_SHIPMENT")) {
					// The high timestamp stands for "no actual ship date", so in that case nothing
					// is moved.
					if (!YFCCommon.equals(actualShipDate,
							YTimestamp.getHighTimestamp())) {
						// MIN_SHIPMENT keeps the earliest actual date. The stored value is
						// replaced when the new date is earlier, or when the stored value is still
						// the low-timestamp placeholder. Example: stored 10th and new 8th gives
						// 8th; new 12th leaves 10th.
						if (actualShipDate.lt(oOrderDate.getActual_Date(), false)
								|| (YFCCommon.equals(oOrderDate.getActual_Date(),
										YTimestamp.getLowTimestamp()))) {
							oOrderDate.setActual_Date(actualShipDate);
						}
					}
				}

				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
						"MAX_SHIPMENT")) {
					if (!YFCCommon.equals(actualShipDate,
							YTimestamp.getHighTimestamp())) {
						// MAX_SHIPMENT keeps the latest actual date: the stored value is replaced
						// unless the new date is earlier. Example: stored 10th and new 12th gives
						// 12th.
						if (!actualShipDate.lt(oOrderDate.getActual_Date(), false))
							oOrderDate.setActual_Date(actualShipDate);
					}
				}

				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
						"MIN_DELIVERY")) {
					if (!YFCCommon.equals(actualDeliveryDate,
							YTimestamp.getHighTimestamp())) {
						// MIN_DELIVERY follows the same earliest-date rule as MIN_SHIPMENT, but
						// with the actual delivery date. A low-timestamp placeholder is always
						// replaced.
						if (actualDeliveryDate.lt(oOrderDate.getActual_Date(),
								false)
								|| (YFCCommon.equals(oOrderDate.getActual_Date(),
										YTimestamp.getLowTimestamp()))) {
							oOrderDate.setActual_Date(actualDeliveryDate);
						}
					}
				}

				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
						"MAX_DELIVERY")) {
					if (!YFCCommon.equals(actualDeliveryDate,
							YTimestamp.getHighTimestamp())) {
						// MAX_DELIVERY keeps the latest actual delivery date, using the same rule
						// as MAX_SHIPMENT.
						if (!actualDeliveryDate.lt(oOrderDate.getActual_Date(),
								false))
							oOrderDate.setActual_Date(actualDeliveryDate);
					}
				}
				// The date is written for every persisted record found, whichever date type it
				// has.
				oOrderDate.update();
			}
		}
	}

	@Override
	public String getScacCode() {
		// The line's SCAC wins. An empty line SCAC falls back to the header's SCAC.
		String sScac = getScac();
		if (YFCUtils.isVoid(sScac))
			sScac = getOrder().getScac();
		return sScac;
	}

	@Override
	public String getCarrierServiceCode() {
		// The carrier service falls back to the header only when both the line SCAC and the line
		// service are empty. A line SCAC without a service therefore returns an empty service, and
		// never the header's service paired with the line's carrier.
		String sServiceName = getCarrier_Service_Code();
		if (YFCUtils.isVoid(getScac()) && YFCUtils.isVoid(sServiceName))
			sServiceName = getOrder().getCarrier_Service_Code();
		return sServiceName;
	}



	@Override
	public YFCDocument getDeliveryLeadTimeUserExitInXML() {
		// Builds the input document for the delivery lead time user exit, using the context's
		// locale. The carrier values use the fallbacks above, and the requested dates are the
		// line's earliest dates. ShipTo and ShipFrom elements are added only when an address
		// resolves.
		YFSContext oEnv = (YFSContext) getDBContext();

		YFCDocument inDoc = YFCDocument.createDocument();
		inDoc.setLocale(oEnv.getYFCLocale());
		YFCElement root = inDoc.createElement("GetDeliveryLeadTime");
		inDoc.appendChild(root);
		root.setAttribute("EnterpriseCode", getEnterpriseKey());
		root.setAttribute("SCAC", getScacCode());
		root.setAttribute("CarrierServiceCode", getCarrierServiceCode());
		root.setAttribute("SellerOrganizationCode", getOrder().getSeller_Organization_Code());
		root.setDateAttribute("ReqDeliveryDate", getEarliest_Delivery_Date());
		root.setDateAttribute("ReqShipDate", getEarliest_Ship_Date());
		root.setAttribute("ShipNode", getShipnode_Key());
		YFCElement eShipTo = getShipToNode(oEnv, inDoc);
		if (eShipTo != null)
			root.appendChild(eShipTo);
		YFCElement eShipFrom = getShipFromNode(oEnv, inDoc);
		if (eShipFrom != null)
			root.appendChild(eShipFrom);

		return inDoc;
	}

	/**
	 * Renders the effective ship-to address (the line's first, then the header's) as
	 * PersonInfoShipTo. Returns null when neither exists.
	 */
	private YFCElement getShipToNode(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement eShipTo = null;
		YFS_Person_Info oShipTo = getShipToAddress();
		if (oShipTo != null)
			eShipTo = oShipTo.getXML(inDoc, null, "PersonInfoShipTo");
		return eShipTo;
	}

	@Override
	public YFS_Person_Info getShipToAddress() {
		// Uses the line-level ship-to when present. Otherwise it takes the header's ship-to, and
		// returns null when the header is also missing or has none.
		YFS_Person_Info oShipTo = getPersonInfoShipTo();
		if (oShipTo == null) {
			YFS_Order_Header oOrderHeader = getOrder();
			if (!YFCObject.isVoid(oOrderHeader))
				oShipTo = oOrderHeader.getPersonInfoShipTo();
		}
		return oShipTo;
	}

	/**
	 * Renders the ship-from address, taken from the ship node or else the seller organization.
	 * Returns null when neither has an address.
	 */
	private YFCElement getShipFromNode(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement eShipFrom = null;
		YFS_Person_Info oShipFrom = getShipFromAddress();
		if (oShipFrom != null)
			eShipFrom = oShipFrom.getXML(inDoc, null, "PersonInfoShipFrom");
		return eShipFrom;
	}

	// OVERRIDED
	@Override
	public void setShipnode_Key(String aValue) {
		// The ship node object is reloaded after every key change, so getShipnode always matches
		// the key. An empty key sets the node to null.
		super.setShipnode_Key(aValue);
		loadshipnode();
	}

	/**
	 * Selects the ship node with a prepared statement. The where clause comes from the generated
	 * base class, and the key, passed through fixDBStringForPS, is its single bind value.
	 */
	protected void loadshipnode() {
		if (YFCCommon.isVoid(getShipnode_Key()))
			shipnode = null;
		else {
			String whereClause = getShipnodeWhereClausePS();

			// create template to represent the key where
			// clause for this load statement
			Object[] arr = {

			new YFCAttrType("ShipnodeKey", YFCEntityDBHome
					.fixDBStringForPS(getShipnode_Key()), "String") };

			// Stores whatever the select returns, which can be null when no node has this key.
			setShipnode((YFS_Ship_Node) YFS_Ship_NodeDBHome
					.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
		}
	}

	@Override
	public YFS_Person_Info getShipFromAddress() {
		// Uses the ship node's address when the node and its address exist. Otherwise it uses the
		// seller organization's corporate address.
		YFS_Person_Info oShipFrom = null;
		YFS_Ship_Node oShipnode = getShipnode();
		if (oShipnode != null) {
			// Take the address from the ShipNode.
			oShipFrom = oShipnode.getShipNodePersonInfo();
		}

		// If Ship Node is void or does not have an address, use the seller org
		// address.
		if (oShipnode == null || oShipFrom == null) {
			// If the seller organization is also missing, the result is null. When the node exists
			// but has no address, the seller address replaces the missing one.
			YFS_Organization sellerOrganization = this.getOrder().getSellerOrganization();
			if (sellerOrganization != null) {
				oShipFrom = sellerOrganization.getCorporatePersonInfo();
			}
		}

		return oShipFrom;
	}

	/**
	 * Destination for transit calculation: the receiving node key.
	 */
	public String getToNodeKey() {
		return getReceiving_Node();
	}

	/**
	 * Origin for transit calculation: the ship node key.
	 */
	public String getFromNodeKey() {
		return getShipnode_Key();
	}

	/**
	 * true indicates date calculations required
	 */
	public boolean isCalculateDeliveryDate() {
		return !bDeliveryDateWasSet;
	}

	@Override
	public YFCDate getDriverDate() {
		// Selects the driver date from the cached setting: "02" returns the requested delivery
		// date, anything else the requested ship date. Either one can be null.
		YFCDate tDriverDate = null;
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();
		if (YFCUtils.equals(driverDateString, "02"))
			tDriverDate = getReq_Delivery_Date();
		else
			tDriverDate = getReq_Ship_Date();
		return tDriverDate;
	}

	/**
	 * Return Required date based upon driver date attribute
	 */
	public YFCDate getDependentDate() {
		// Returns the date computed from the driver date: the ship date when delivery drives,
		// otherwise the delivery date.
		YFCDate tDate = null;
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();
		if (YFCUtils.equals(driverDateString, "02"))
			tDate = getReq_Ship_Date();
		else
			tDate = getReq_Delivery_Date();
		return tDate;
	}

	/**
	 * Return lead time in days
	 */
	public double getTransitTime() {
		// Lead time in days from the transit calculator, which takes this line as its source of
		// nodes, carrier and dates.
		double iLeadTime = YFSTransitTimeAndDateCalculator.getTransitTime((YFSContext) getDBContext(), this);
		return iLeadTime;

	}

	@Override
	public void setEarliestShipDate() {
		// The earliest ship date is the effective requested ship date (line, else header), raised
		// to the current DB timestamp when it lies in the past. Example: requested yesterday gives
		// now; requested next week stays next week.
		if (!YFCCommon.isVoid(getEff_Req_Ship_Date())) {
			if (YFCDateUtils.GTE(getEff_Req_Ship_Date(), ((YFSContext) getDBContext()).getDBDate().getYTimestamp(),
					true))
				setEarliest_Ship_Date(getEff_Req_Ship_Date());
			else
				setEarliest_Ship_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
		} else if (!isNewRecord()) {
			// Without any requested ship date, an existing line gets the current DB time, and a
			// new line is left unchanged.
			setEarliest_Ship_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
		}
	}

	@Override
	public void setEarliestDeliveryDate() {
		// Same rule as setEarliestShipDate, applied to the effective requested delivery date and
		// the earliest delivery date.
		if (!YFCCommon.isVoid(getEff_Req_Delivery_Date())) {
			if (YFCDateUtils.GTE(getEff_Req_Delivery_Date(), ((YFSContext) getDBContext()).getDBDate().getYTimestamp(),
					true))
				setEarliest_Delivery_Date(getEff_Req_Delivery_Date());
			else
				setEarliest_Delivery_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
		} else if (!isNewRecord())
			setEarliest_Delivery_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
	}

	/**
	 * Set Driver date in XML based upon date parameters
	 */
	public void setDriverDate() {
		// Copies the driver date onto the line. The line's own driver date is kept unless it is
		// null or equals the header's old driver date. In those cases the header's current driver
		// date is used, so a header change reaches lines that still carried the old header value.
		YFCDate tDriverDate = getDriverDate();
		YFCDate tOrderOldDriverDate = this.getOrder().getOldDriverDate();
		if (tDriverDate == null || (tDriverDate != null && tOrderOldDriverDate != null && (tOrderOldDriverDate.equals(tDriverDate)))) {
			tDriverDate = this.getOrder().getDriverDate();
			cat.debug("********************DRIVER DATE NULL SET TODAT*************");
		}
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();
		// The date is written into the requested delivery date when the setting is "02", otherwise
		// into the requested ship date. The delivery setter also sets bDeliveryDateWasSet.
		if (YFCUtils.equals(driverDateString, "02")) {
			setReq_Delivery_Date(tDriverDate);
		} else {
			setReq_Ship_Date(tDriverDate);
		}
	}

	public YFCDate getOldDriverDate() {
		// Returns the value the driver attribute had before this modification, or null when that
		// attribute has not changed.
		YFCDate tOldDriverDate = null;
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();

		if (YFCUtils.equals(driverDateString, "02")) {
			if (hasAttributeChanged("", "ReqDeliveryDate"))
				tOldDriverDate = (YFCDate) getOldValue("", "ReqDeliveryDate");
		} else {
			if (hasAttributeChanged("", "ReqShipDate"))
				tOldDriverDate = (YFCDate) getOldValue("", "ReqShipDate");
		}
		return tOldDriverDate;
	}

	/**
	 * Set the required date in the XML based upon driver date using trasit time
	 */
	public void setDependentDate() {
		// The dependent date is recomputed from the driver date. For an existing line that already
		// has a dependent date and whose driver changed, the day difference between the old driver
		// and the current dependent date is reused. In every other case the transit time is used.
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();
		cat.debug("&&&&&&&&&&&&&&&&&&&&&&&DRIVER DATE:" + driverDateString + "@@@@@@@@@@@@@@");
		YFCDate tDependentDate = getDependentDate();
		int iLeadTime = 0;
		if (tDependentDate != null && !isNewRecord()) {
			YFCDate tOldDriverDate = getOldDriverDate();
			if (tOldDriverDate != null) {
				cat.debug(">>>>>>>>>>>>>>>>>>>>>>>OLD DRIVER DATE:" + tOldDriverDate);
				// The day difference computed by diffDays between the old driver and the existing
				// dependent date becomes the lead time. The gap the line already had is then
				// applied to the new driver.
				iLeadTime = tOldDriverDate.diffDays(tDependentDate);

			}
		} else {
			// The int cast truncates fractional transit days: 2.7 days becomes 2.
			double dLeadTime = YFSTransitTimeAndDateCalculator.getTransitTime((YFSContext) getDBContext(), this);
			iLeadTime = (int) dLeadTime;
			// When delivery is the driver, the ship date is computed backwards, so the lead time
			// is negated. Example: a transit time of 3 gives an offset of -3 days from the
			// requested delivery date.
			if (YFCUtils.equals(driverDateString, "02"))
				iLeadTime = -iLeadTime;
		}
		if (cat.isDebugEnabled())
			cat.debug("*********************LEAD TIME:" + iLeadTime);
		// The dependent date is always computed from the current driver date, even when iLeadTime
		// stayed 0 because there was no old driver date. In that case the dependent date equals
		// the driver date.
		tDependentDate = YFCDateUtils.getNewDate(getDriverDate(), iLeadTime);
		cat.debug(">>>>>>>>>>>>>>>>>>>>>>>COMPUTED DEPENDE DATE:" + tDependentDate);
		if (YFCUtils.equals(driverDateString, "02")) {
			setReq_Ship_Date(tDependentDate);
		} else {
			setReq_Delivery_Date(tDependentDate);
		}
	}

	@Override
	public YFS_Order_Line_Schedule getLineOverrideToScheduleDatesOnly(){

		// Builds a transient schedule that carries only dates. The earliest ship and delivery
		// dates become the expected dates. When a promised appointment start exists, it replaces
		// both expected dates. Empty appointment bounds are set to the null timestamp rather than
		// left unset.
		YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance((YFSContext) this.getDBContext());
		oToSchedule.setExpected_Delivery_Date(this.getEarliest_Delivery_Date());
		oToSchedule.setExpected_Shipment_Date(this.getEarliest_Ship_Date());
		if (YFCCommon.isVoid(getPromised_Appt_Start_Date())){
			oToSchedule.setPromised_Appt_Start_Date(YTimestamp.getNullTimestamp());
		}else{
			oToSchedule.setPromised_Appt_Start_Date(getPromised_Appt_Start_Date());
			oToSchedule.setExpected_Delivery_Date(getPromised_Appt_Start_Date());
			oToSchedule.setExpected_Shipment_Date(getPromised_Appt_Start_Date());
		}
		if (YFCCommon.isVoid(getPromised_Appt_End_Date())){
			oToSchedule.setPromised_Appt_End_Date(YTimestamp.getNullTimestamp());
		}else{
			oToSchedule.setPromised_Appt_End_Date(getPromised_Appt_End_Date());
		}
		return oToSchedule;
	}
	/**
	 * Builds a schedule record carrying this line's nodes and dates.
	 */
	@Override
	public YFS_Order_Line_Schedule getLineOverrideToSchedule() {
		// Same date rules as the dates-only variant. The schedule also gets the line's ship,
		// receiving, procure-from and merge nodes, and its product availability date from the
		// transient PAD attribute.
		YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance((YFSContext) this.getDBContext());
		oToSchedule.setShip_Node(getShipnode_Key());
		oToSchedule.setReceiving_Node(getReceiving_Node());
		oToSchedule.setProcure_From_Node(getProcure_From_Node());
		oToSchedule.setMerge_Node(getMerge_Node());
		oToSchedule.setExpected_Delivery_Date(this.getEarliest_Delivery_Date());
		oToSchedule.setExpected_Shipment_Date(this.getEarliest_Ship_Date());
		// PAD is a transient attribute on the line, not a column. When it is missing, the schedule
		// gets the null date, so an older value cannot remain.
		if (!YFCCommon.isVoid((Object) getAttribute("PAD")))
			oToSchedule.setProdAvailabilityDate((YDate) getAttribute("PAD"));
		else
			oToSchedule.setProdAvailabilityDate(YDate.getNullDate());
		if (YFCCommon.isVoid(getPromised_Appt_Start_Date())){
			oToSchedule.setPromised_Appt_Start_Date(YTimestamp.getNullTimestamp());
		}else{
			oToSchedule.setPromised_Appt_Start_Date(getPromised_Appt_Start_Date());
			oToSchedule.setExpected_Delivery_Date(getPromised_Appt_Start_Date());
			oToSchedule.setExpected_Shipment_Date(getPromised_Appt_Start_Date());
		}
		if (YFCCommon.isVoid(getPromised_Appt_End_Date())){
			oToSchedule.setPromised_Appt_End_Date(YTimestamp.getNullTimestamp());
		}else{
			oToSchedule.setPromised_Appt_End_Date(getPromised_Appt_End_Date());
		}
		return oToSchedule;
	}
	/**
	 * True if elig of price related attr (qty etc) has changed
	 */
	public void setPriceAttrChanged(boolean b) {
		// reset() does not clear this flag, so callers must set it back themselves.
		this.bPriceAttrChanged = b;
	}

	@Override
	public boolean priceAttrChanged() {
		// Reports the flag set through setPriceAttrChanged.
		return bPriceAttrChanged;
	}
	
	@Override
	public boolean chargesChanged(){
		// Set by setUnit_Price when the price really changes, and by setPriceableQty. reset()
		// clears it.
		return bChargeAttrChanged;
	}

	@Override
	public void setChargeAttrChanged(boolean b){
		bChargeAttrChanged = b;
	}

	@Override
	public void setTaxAttrChanged(boolean b){
		// validateLineTax sets this flag when a tax record changed, so the header's estimated tax
		// can be updated.
		bTaxAttrChanged = b;
	}

	@Override
	public boolean taxesChanged() {
		return bTaxAttrChanged;
	}

	//OVERRIDED
	@Override
	public void setReceiving_Node(String aValue) {
		if(cat.isDebugEnabled())cat.debug("****************CONTEXT ***********"+ getDBContext());
		// Only a real change of receiving node, while a DB context exists, may reset the ship-to.
		// resetShippingAddress runs before the base setter because it compares the ship-to against
		// the receiving node that is still stored.
		if (!YFCUtils.equals(aValue, getReceiving_Node()) && getDBContext()!=null) {
			// Reset Person Info ShipTo element
			resetShippingAddress(aValue);
		}

		super.setReceiving_Node(aValue);
	}
	//OVERRIDED
	@Override
	public void setReq_Delivery_Date(YFCDate aValue){
		// Records that a delivery date was set on purpose, so isCalculateDeliveryDate stops asking
		// for a calculation. The flag is set even when the value is null.
		bDeliveryDateWasSet =true;
		super.setReq_Delivery_Date(aValue);
	}

	private void resetShippingAddress(String sNode) {
		// Ship nodes are read through the transaction cache, which avoids a new query for nodes
		// already seen in this transaction.
		YFSContext oEnv = (YFSContext) getDBContext();
		YCPTransactionCache oCache = (YCPTransactionCache) oEnv.getTransactionCache("YCP");
		YFS_Ship_Node oNewShipNode = null;
		if (!YFCUtils.isVoid(sNode)) {
			oNewShipNode = oCache.getShipNode(oEnv, sNode);
		}
		YFS_Ship_Node oExistingNode = null;
		if (!YFCUtils.isVoid(this.getReceiving_Node())) {
			oExistingNode = oCache.getShipNode(oEnv, getReceiving_Node());
		}
		// The ship-to is replaced only when it currently matches the old receiving node's address.
		// A ship-to chosen independently of the node is left alone.
		if (shipToKeySameAsReceivingNodeKey(oEnv, oExistingNode)) {
			if(cat.isDebugEnabled())cat.debug("#############SET SHIP TO KEY:"+ getShip_To_Key());
			// With a new node, the ship-to becomes the node's address with order overrides
			// applied, and SHIPTO is recorded as a modification type so the change is processed.
			if (oNewShipNode != null) {
				this.setPersonInfoShipTo(getReceivingNodeAddress(oNewShipNode));
				cat.debug("**##########$$$$$$$$$ ADDING MOD TYPE :SHIPTO");
				addModType("SHIPTO");
				
			} else {
				// When the receiving node is cleared, the ship-to object and its key are cleared
				// too.
				this.setPersonInfoShipTo(YFS_Person_Info.newInstance(oEnv));
				this.setPersonInfoShipTo(null);
				this.setShip_To_Key(null);
			}
		}
	}

	private boolean shipToKeySameAsReceivingNodeKey(YFSContext oEnv, YFS_Ship_Node oExistingNode) {
		// Receiving Node might be null, in this case there is no reason to
		// reset Ship To.
		if (oExistingNode == null)
			return false;
		// Check to see whether we should reset the Ship To by comparing
		// against the Address present at the node, using getShipToAddress()
		// instead of the shipto key.
		if (YSCMultiSchemaHelper.equals(oExistingNode.getShipNodePersonInfo(), getShipToAddress()))
			return true;
		return false;
	}

	/**
	 * Returns node address in the context of order. This method does not return
	 * the actual receiving address present at the node in the table, instead it
	 * returns the address by applying overrides specified for the order.
	 * 
	 * @param oNode
	 * @return YFS_Person_Info
	 */
	public YFS_Person_Info getReceivingNodeAddress(YFS_Ship_Node oNode) {
		if (oNode.getShipNodePersonInfo() != null) {
			// Order overrides are applied by the factory, using this line's table name. oNode must
			// not be null; the null check covers only its address.
			YFS_Person_Info piForOrder = YSCFactory.getInstance().getUpdatedPersonInfo((YFSContext) this.getDBContext(),
					oNode.getShipNodePersonInfo(), this.getTableName());
			return piForOrder;
		} else
			return null;
	}

	@Override
	public void setOrderReleaseKey(String sReleaseKey) {
		// The release key is kept only as the transient FilterReleaseKey attribute, never in a
		// column.
		setAttribute("FilterReleaseKey", sReleaseKey);
	}

	@Override
	public void addNewStatusRec(YFS_Order_Release_Status oStatus) {
		// Make sure the line's status list has been loaded before adding to it
		if (getLineStatus() == null) {
			getStatusCollection();
		}
		if (getLineStatus() != null) {
			getLineStatus().add(oStatus);
			oStatus.setOrderLine(this);
			oStatus.setOrderHeader(getOrder());
			getOrder().getStatusCollection().add(oStatus);
		}
	}


	/**
	 * Forces getStatusCollection to rebuild the list from the header on the next call.
	 */
	public void resetStatusCollection() {
		setLineStatus (null);
	}

	/**
	 * Builds the line's status list once by scanning the header's collection. Without an order the
	 * list stays empty but is not null, so later calls do not try again.
	 */
	public List getStatusCollection() {
		cat.debug("entered getstatuscollection  -------");
		if (getLineStatus() == null) {
			setLineStatus(new ArrayList());
			YFSContext oEnv = (YFSContext)getDBContext();
			if (getOrder() != null)
				populateStatusRecordFromHeader(oEnv,getLineStatus(),getOrder().getStatusCollection(),false);
		}
		return getLineStatus();
	}

	private List colZeroQtyStatus = null;

	/**
	 * Same lazy build as getStatusCollection, but over the header's zero-quantity status
	 * collection. The list is kept separately from the active list.
	 */
	public List getZeroQtyStatusCollection() {
		if (colZeroQtyStatus == null) {
			YFSContext oEnv = (YFSContext)getDBContext();
			colZeroQtyStatus = new java.util.ArrayList();
			populateStatusRecordFromHeader(oEnv,colZeroQtyStatus,getOrder().getZeroQtyStatusCollection(),false);
		}
		cat.debug(">>>>>>>>>>>getStatusCollection.colZeroQtyStatus.size(): " + colZeroQtyStatus.size());
		return colZeroQtyStatus;
	}

	/**
	 * Moves a status whose quantity fell to zero or below from the active lists of the line and
	 * the header into their zero-quantity lists. A status with positive quantity is left in place.
	 * Both line lists are loaded first, so the removal works on the current lists.
	 */
	public void moveToZeroStatusQty (YFS_Order_Release_Status o) {
		if (YFCDoubleUtils.greaterThan (o.getStatus_Quantity(),0)) return;
		getStatusCollection();
		getZeroQtyStatusCollection();
		if (getLineStatus() != null && getLineStatus().contains(o) )
			getLineStatus().remove(o);
		if (colZeroQtyStatus == null) colZeroQtyStatus = new ArrayList();
		if (!colZeroQtyStatus.contains(o)) colZeroQtyStatus.add(o);
		YFS_Order_Header oOrder =  getOrder();
		List colTemp = oOrder.getStatusCollection();
		if (colTemp != null && colTemp.contains(o)) {
				colTemp.remove(o);
				cat.debug("REMOVE FROM ORDER STATUS:"+ o.getOrder_Release_Status_Key());
		}
		else {
			cat.debug("DID NOT REMOVE FROM ORDER STATUS");
		}
		colTemp = oOrder.getZeroQtyStatusCollection();
		if (colTemp == null) colTemp = new ArrayList();
		// The status is added only once to the header's zero-quantity list, even when this method
		// runs several times for it.
		if (!colTemp.contains(o)) {
			colTemp.add(o);
			cat.debug("STATUS ADDED INTO ORDER ZERO HAS QTY changed:"+o.hasAttributeChanged("","StatusQty"));
		}
	}
	/**
	 * The reverse of moveToZeroStatusQty. addNewStatusRec puts the status back into both active
	 * lists and links it, after it has been removed from the line's zero-quantity list.
	 */
	public void moveFromZeroToNonZeroQty (YFS_Order_Release_Status o) {
		getStatusCollection();
		getZeroQtyStatusCollection();
		if (colZeroQtyStatus != null && colZeroQtyStatus.contains(o)) {
			colZeroQtyStatus.remove(o);
		}
		addNewStatusRec(o);
		YFS_Order_Header oOrder =  getOrder();
		List colTemp = oOrder.getZeroQtyStatusCollection();
		if (colTemp != null && colTemp.contains(o)) colTemp.remove(o);
	}

	public YFS_Order_Line_Schedule getSchedule (String sScheduleKey)
	{
		YFS_Order_Line_Schedule oSchedule = null;
		List colSchedule = getScheduleList();

		for(Iterator i = colSchedule.iterator(); i.hasNext();) {
			oSchedule = (YFS_Order_Line_Schedule)i.next();
			if (YFCUtils.equals(oSchedule.getOrder_Line_Schedule_Key(),sScheduleKey) ) {
				return oSchedule;
			}
		}
		return null;
	}

	public double getInvoicedQty() {
		return getInvoiced_Qty();
	}

	/**
	 * Ordered qty plus the tran discrepancy quantity (which may be + or -)
	 * minus invoiced qty.
	 */
	public double getRemainingQty() {
		// Example: ordered 10, discrepancy -1 and invoiced 4 give 5 remaining. The result is not
		// clamped and can be negative.
		double d = getOrdered_Qty() + getTran_Discrepancy_Quantity() - getInvoiced_Qty();
		return d;
	}

	/**
	 * @return The average unit price of the order line, which is the
	 *  extended price divided by the total number of units ordered [including
	 *  units invoiced individually].
	 */
	public double getAverageUnitPrice() {
		double d = getUnit_Price ();

		// Informational lines, and lines with zero pricing quantity, return the rounded unit
		// price. Otherwise the uninvoiced quantity is priced at the unit price, the invoiced
		// extended price is added, and the sum is averaged. Example: price 10, quantity 5, 2
		// invoiced for 18 gives (10*3+18)/5 = 9.6.
		if (!YFCCommon.equals(getIs_Price_Info_Only(),"Y") &&
			getActual_Pricing_Quantity() != 0)
			d = (getUnit_Price () * (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity() )+ getInvoiced_Extended_Price() )/getActual_Pricing_Quantity() ;

		return YFCDoubleUtils.roundOffPrice(d);
	}

	/**
	 * Average Unit Price = Invoiced_Extended_Price / Invoiced_Pricing_Quantity
	 */
	public double getAverageInvoicedUnitPrice() {
		// Returns 0 when nothing is invoiced, which also avoids a division by zero.
		if (getInvoiced_Pricing_Quantity () == 0)
			return 0.0;

		double d =  (getInvoiced_Extended_Price() / getInvoiced_Pricing_Quantity() );
		// Rounded with the order's unit-price rounding rule, whereas totals use the total rounding
		// rule.
		return YSCDoubleUtils.roundOffPrice(d, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_UNIT"));
	}

	public double getManualOverrideAndDiscPercentage() {
		// Reads the cached summary, building it when it is stale, and rounds the stored
		// percentage.
		return YFCDoubleUtils.roundOff( getLinePriceData(((YFSContext)getDBContext()),false).dManualOverrideAndDiscPercentage);
	}

	/**
	 * @return the amount of price associated to the lines
	 * that are optional.
	 */
	public double getOptionPrice() {
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dLineOptionTotal);
	}

	/**
	 * Remaining optional price Total = Option price - invoiced
	 * Line Option Total
	 */
	public double getRemainingOptionPrice() {
		// The summary is requested twice, but the second call returns the same cached object.
		// Example: options 20 with 5 invoiced gives 15.
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dLineOptionTotal - getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineOptionTotal);
	}

	/**
	 * Invoiced Line Option Total = sum of option prices on all
	 * invoices related to this order.
	 */
	public double getInvoicedOptionPrice() {
		return	YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineOptionTotal);
	}

	/**
	 *  NOTE:  This does not include charges or taxes.
	 * Extended Price = Unit Price * remaining pricing quantity
	 * + invoiced extended price.
	 */
	public double getExtendedPrice() {
		double d = 0.0;
		// Informational lines price the whole pricing quantity. Other lines price only the
		// uninvoiced part and add the invoiced extended price. Example: 10 each, quantity 5, 2
		// invoiced for 18 gives 10*3+18 = 48, rounded by the total rounding rule.
		if (YFCCommon.equals(getIs_Price_Info_Only(),"Y") )
			d = getUnit_Price()* getActual_Pricing_Quantity() ;
		else
			d = getUnit_Price ()*(getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity() ) + getInvoiced_Extended_Price();

		return YSCDoubleUtils.roundOffPrice(d, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_TOTAL"));
	}

	/**
	 * Invoiced Extended Price = Sum of Extended Price in all
	 * invoices.
	 */
	public double getInvoicedExtendedPrice() {
		return getInvoiced_Extended_Price();
	}

	/**
	 * Remaining Extended =  Extended - Invoiced extended
	 */
	public double getRemainingExtendedPrice() {
		// Clamped at 0 when the invoiced pricing quantity is larger than the current pricing
		// quantity, for example after a quantity reduction.
		double d  = getUnit_Price()* (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity()) ;
		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;

		return YSCDoubleUtils.roundOffPrice(d, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_TOTAL"));
	}

	/**
	 * Invoiced Other Charges = Sum of Other Charges on all Invoices
	 * related to this order.
	 */
	public double getInvoicedOtherCharges() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedOtherCharges);
	}

	/**
	 * Remaining Other Charges = Total Other Charges
	 * - Invoiced Other Charges
	 */
	public double getRemainingOtherCharges() {
		double d = 0;
		// Example: other charges 15 with 6 invoiced gives 9. A negative result is raised to 0.
		d = getOther_Charges() - getInvoicedOtherCharges();

		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Other charges not taking into account discount.
	 */
	public double getOtherChargesNoDiscount() {
		double d = 0;
		// Adds the discount back onto other charges. Example: charges 15 after a discount of 5
		// give 20.
		d = getOther_Charges() + getDiscount();
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Actual other charges (not taking into account discount) including invoices
	 * against this order.
	 */
	public double getInvoicedOtherChargesNoDiscount()
	{
		double d = 0;
		d = getInvoicedOtherCharges () + getInvoicedDiscount();
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Remaning charges not taking into account discounts
	 */
	public double getRemainingOtherChargesNoDiscount() {
		double d = 0;
		// Remaining charges before discount: other charges minus invoiced charges plus the
		// remaining discount, floored at 0.
		d = getOther_Charges() - getInvoicedOtherCharges() + getRemainingDiscount();
		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Discount = Sum of "DISCOUNT" charge types against this line
	 */
	public double getDiscount() {
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dDiscount);
	}

	/**
	 * Invoiced Discount = sum of DISCOUNT charge types in all invoices
	 * related to this order.
	 */
	public double getInvoicedDiscount() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedDiscount);
	}

	/**
	 * Remaining Discount = total discount - invoiced discount
	 */
	public double getRemainingDiscount() {
		double d = 0;
		// Not clamped, unlike the other remaining amounts, so the result is negative when more
		// discount was invoiced than the line now carries.
		d = getDiscount()- getInvoicedDiscount();
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * The manual and pricing rule charges as a percentage of the line total
	 * before those charges.
	 */
	public double getManualDiscountPercentage() {
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dPricingManualChargePercentage);
	}

	public double getProfit() {
		return YFCDoubleUtils.roundOff  (getLinePriceData(((YFSContext)getDBContext()),false).dProfit);
	}

	/**
	 * @return the profit margin of the line.
	 */
	public Double getProfitMargin()
	{
		// The stored margin is a Double. It is unboxed for rounding and boxed again for the return
		// value.
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dProfitMargin.doubleValue());
	}

	/**
	 * Invoiced Line Tax -> Sum of Taxes related to invoices
	 * related to this key
	 */
	public double getInvoicedTax() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineTotalTax);
	}

	/**
	 * Remaining Line Tax = Total tax - invoiced tax
	 */
	public double getRemainingTax() {
		double d = 0.0;
		// The result is floored at 0 when the invoiced tax exceeds the current tax, for example
		// after a cancellation.
		d = getTax() - getInvoicedTax();

		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Invoiced Line Total = sum of invoice line total for
	 * all invoices related to this line.
	 */
	public double getInvoicedLineTotal() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineTotal);
	}

	/**
	 * Remaining Line Total = Total Line Total
	 * - invoiced Line Total
	 */
	public double getRemainingLineTotal() {
		double d = 0.0;
		// Example: line total 120 with 80 invoiced gives 40. A negative result is raised to 0.
		d = getLine_Total() - getInvoicedLineTotal();
		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Fills the cached summary from line columns and from charge and tax totals. It must run after
	 * oLinePriceSummary has been created, as getLinePriceData does; otherwise the first assignment
	 * fails on a null summary.
	 */
	public void doTotals(YFSContext oEnv) {
		cat.beginTimer("doTotals");

		// Line total and additional line price totals
		oLinePriceSummary.dInvoicedLineTotal = getInvoiced_Line_Total() ;
		oLinePriceSummary.dInvoicedAddnlLinePriceLineTotal = getALPInvoicedTotalSum() ;
		oLinePriceSummary.dAddnlLinePriceExtendedPrice = getALPExtendedPriceTotalSum() ;

		// Uses the same formula as the non-informational branch of getExtendedPrice, for every
		// line.
		oLinePriceSummary.dExtendedPrice = YSCDoubleUtils.roundOffPrice(getUnit_Price() * (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity()) + getInvoiced_Extended_Price(),
																		getOrder().getOrderPricingRule(oEnv,"PRICING_ROUNDING_TYPE_TOTAL"));

		oLinePriceSummary.dLineOptionTotal =  getLineOptionTotal();
		oLinePriceSummary.dInvoicedLineOptionTotal =  getInvoicedLineOptionTotal();

		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		String sSellerOrg = getOrder().getSeller_Organization_Code();
		// The tax totals come from the line's tax breakups. Only the invoiced tax is kept here;
		// the current tax stays in the Tax column.
		YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals (oEnv, getTaxes(oEnv,false), sDocumentType, sEnterpriseCode) ;
		oLinePriceSummary.dInvoicedLineTotalTax = oTaxTotals.dInvoicedTax;

		// Charge totals are split into other charges, discounts, shipping parts, manual parts and
		// the amounts that count toward profit.
		YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals (oEnv, getCharges(oEnv,false), false, sDocumentType, sEnterpriseCode, sSellerOrg) ;
		oLinePriceSummary.dInvoicedOtherCharges =  oTotals.dLineInvoicedOtherCharges ;
		oLinePriceSummary.dInvoicedDiscount =  oTotals.dLineInvoicedDiscount;
		oLinePriceSummary.dDiscount =  oTotals.dLineDiscount;
		oLinePriceSummary.dShippingActualCharge =  oTotals.dLineShippingSurcharge;
		oLinePriceSummary.dShippingCharges =  oTotals.dLineShippingCharges;
		oLinePriceSummary.dShippingDiscount =  oTotals.dLineShippingDiscount;
		// Example: surcharge 2 plus shipping charges 8 minus shipping discount 3 gives a shipping
		// total of 7.
		oLinePriceSummary.dShippingTotal =  oLinePriceSummary.dShippingActualCharge + oLinePriceSummary.dShippingCharges  - oLinePriceSummary.dShippingDiscount;


		// For kits without a unit cost, the cost is summed from the kit lines.
		double dItemUnitCost = getUnit_Cost();
		if(dItemUnitCost == 0 &&
		   (YFCCommon.equals(getKit_Code(),"PK") ||
		    YFCCommon.equals(getKit_Code(),"LK")))
		{
			dItemUnitCost = 0.0;

			// Each component adds unit cost times kit quantity. Example: components 4 x 2 and 1 x
			// 3 give a kit cost of 11.
			for (Iterator<YFS_Order_Kit_Line> i = getKitLineList().iterator();i.hasNext();) {
				YFS_Order_Kit_Line oKitLine = i.next();
				dItemUnitCost += oKitLine.getUnit_Cost() * oKitLine.getKit_Qty();
			}
		}


		// An empty cost currency falls back to the enterprise currency. When the cost and order
		// currencies match, the cost is only rounded to 2 decimals; otherwise it is converted.
		String sFromCurrency = getCost_Currency();
		if ( YFCCommon.isVoid(sFromCurrency))
			sFromCurrency = getOrder().getEnterprise_Currency();
		String sToCurrency = getOrder().getCurrency();
		double dConvertedItemUnitCost;
		if (YFCCommon.equals(sFromCurrency,sToCurrency)) {
			dConvertedItemUnitCost = YFCDoubleUtils.roundOff (dItemUnitCost,2);
		}
		else	 {
			// note: this exchange rate will be done as of the current DB date.
			YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
			dConvertedItemUnitCost = oCurrencyConverter.convertCurrency (oEnv,
																		 sFromCurrency,
																		 sToCurrency,
																		 oEnv.getDBDate(),dItemUnitCost,
																		 getOrder().getEnterprise_Code());
		}

		// include the total extended plus the charges counted for profit
		double dMoneyMade = oLinePriceSummary.dExtendedPrice + oTotals.dLineChargesForProfit;
		// Example: extended 100 plus profit charges -10 gives 90 earned. A converted cost of 6 for
		// 10 units gives 60, so the profit is 30.
		oLinePriceSummary.dLineCost = dConvertedItemUnitCost * getActual_Pricing_Quantity();
		oLinePriceSummary.dProfit =  dMoneyMade -  oLinePriceSummary.dLineCost;
		oLinePriceSummary.dProfitMargin = YFSCharge.calculateProfitMargin( oLinePriceSummary.dProfit, oLinePriceSummary.dLineCost) ;

		// Manual and pricing-rule manual charges are negated, so a discount of -10 is stored as
		// 10.
		oLinePriceSummary.dSumPricingManualCharges = -oTotals.dLineManualCharges - oTotals.dLinePricingManualRuleCharges;

		// The manual share is measured against the line total before those charges. Example: line
		// total 90 and manual discount 10 give 10/(90+10)*100 = 10. A zero base gives 0 instead of
		// dividing by zero.
		if (YFCDoubleUtils.equals(getLine_Total() + oLinePriceSummary.dSumPricingManualCharges , 0.0)) {
			oLinePriceSummary.dPricingManualChargePercentage = 0.0;
		}
		else {
			oLinePriceSummary.dPricingManualChargePercentage = ((oLinePriceSummary.dSumPricingManualCharges) / (getLine_Total() + oLinePriceSummary.dSumPricingManualCharges ))*100;
		}

		// The share of list value lost to overrides and discounts. Example: list 10 x 10 = 100 and
		// extended 80 with no charges give 100 - 100*80/100 = 20. A zero list base gives 0.
		if (getList_Price () * getPricing_Quantity () + oTotals.dLineChargesForMaxManualDiscount == 0.0)
			oLinePriceSummary.dManualOverrideAndDiscPercentage = 0.0;
		else
			oLinePriceSummary.dManualOverrideAndDiscPercentage = 100 - 100 * (getExtendedPrice()+oTotals.dLineChargesForProfit )/(getList_Price () * getPricing_Quantity () + oTotals.dLineChargesForMaxManualDiscount) ;
		cat.endTimer("doTotals");
	}




	public double getALPExtendedPriceTotalSum() {
		// Sums every additional line price that is not informational. Each one adds its price
		// times the uninvoiced pricing quantity, plus its own invoiced extended price; a null
		// price counts as 0. Example: price 2, 5 uninvoiced, 3 invoiced gives 13. A zero sum skips
		// rounding.
		double sum = 0.0;

		for(YFS_Additional_Line_Price alp : getAdditional_Line_PriceList()) {
			if(!"Y".equals(alp
						   .getIs_Price_Type_For_Information_Only())) {
				sum += ((null == alp.getPrice()) ? 0.00: alp.getPrice()
						.doubleValue())
				* (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity())
						+ alp.getInvoicedAddnlLinePriceExtPrice();
			}
		}
		if (sum != 0.0)
			return YSCDoubleUtils.roundOffPrice(sum, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_TOTAL"));
		else
			return 0.0;
	}

	private double getALPInvoicedTotalSum() {
		// Only the invoiced parts of the non-informational additional line prices are summed,
		// without rounding.
		double sum = 0.0;
		for(YFS_Additional_Line_Price alp : getAdditional_Line_PriceList()) {

			if(!"Y".equals(alp
						   .getIs_Price_Type_For_Information_Only())) {
				sum += alp.getInvoicedAddnlLinePriceExtPrice();
			}
		}
		return sum;
	}

	public void loadOrderLineBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderLine)
	{
		// Load line attributes without references
		cat.beginTimer("loadOrderLineBufNoReferences");

		// Writes the key line attributes as name/value pairs into the buffer. Values are appended
		// in this order, and references are not included.
		bufOrderLine.append("OrderLineKey", getOrder_Line_Key());
		bufOrderLine.append("PrimeLineNo", String.valueOf(getPrime_Line_No()));
		bufOrderLine.append("SubLineNo", String.valueOf(getSub_Line_No()));

		bufOrderLine.append("ItemID", getItem_Id());
		bufOrderLine.append("ItemDesc", getItem_Description());
		bufOrderLine.append("OrderedQty",String.valueOf(getOrdered_Qty()));
		bufOrderLine.append("HoldFlag", getHold_Flag());
		bufOrderLine.append("HoldReasonCode", getHold_Reason_Code());
		bufOrderLine.append("UPCCode", getUpc_Code());
		bufOrderLine.append("SupplierItem", getSupplier_Item());
		bufOrderLine.append("SupplierItemDesc", getSupplier_Item_Description());
		bufOrderLine.append("UnitOfMeasure", getUom());
		bufOrderLine.append("ProductClass", getProduct_Class());
		bufOrderLine.append("ItemGroupCode", getItem_Group_Code());
		bufOrderLine.append("ConditionVariable1", getCondition_Variable_1());
		bufOrderLine.append("ConditionVariable2", getCondition_Variable_2());
		bufOrderLine.append("LineType", getLine_Type());
		bufOrderLine.append("IntentionalBackorder", getIntentional_Backorder());
		bufOrderLine.append("DeliveryMethod", getDelivery_Method());
		if (getOrder() != null) {
			bufOrderLine.append("BillToID", getOrder().getBill_To_Id());
			bufOrderLine.append("TeamCode",getOrder().getTeam_Code());
		}
		// When the line has no ship node, the header's is used. When both are empty, none of the
		// node attributes is written.
		String sShipNode = (YFCUtils.isVoid(getShipnode_Key()) && getOrder() != null )? getOrder().getShip_Node() : getShipnode_Key();
		if(!YFCUtils.isVoid(sShipNode)) {
			bufOrderLine.append("ShipNodeKey", sShipNode);
			bufOrderLine.append("ShipNode", sShipNode);
			YFS_Ship_Node oShipNode = getShipnode();
			// The node type and interface type come from the loaded node object. When it is not
			// loaded, the factory is asked for the node.
			if(oShipNode==null) {
				oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
			}
			if(oShipNode !=null) {
				bufOrderLine.append("ShipNodeInterfaceType", oShipNode.getInterface_Type());
				bufOrderLine.append("NodeType", oShipNode.getNode_Type());
			}
		}
		if(!YFCUtils.isVoid(getReceiving_Node())) {
			bufOrderLine.append("ReceivingNode", getReceiving_Node());
		}

		bufOrderLine.append("ProductLine", getProduct_Line());
		if(!YFCUtils.isVoid(getShip_To_Id()))
			bufOrderLine.append("ShipToID", getShip_To_Id());

		// Chained and derived lines are flagged Y or N from the presence of their source line
		// keys.
		if (!YFCUtils.isVoid(getChained_From_Order_Line_Key()))
			bufOrderLine.append("IsChainedLine","Y");
		else
			bufOrderLine.append("IsChainedLine","N");
		if (!YFCUtils.isVoid(getDerived_From_Order_Line_Key()))
			bufOrderLine.append("IsDerivedLine","Y");
		else
			bufOrderLine.append("IsDerivedLine","N");
		bufOrderLine.append("FulfillmentType", getFulfillment_Type());
		bufOrderLine.append("LevelOfService", getLevel_Of_Service());
		bufOrderLine.append("IsFirmPredefinedNode",getIs_Firm_Predefined_Node());
		bufOrderLine.append("ReservationMandatory",getReservation_Mandatory());
		// isBundleParent may ask the header to push bundle flags to all its lines.
		bufOrderLine.append("IsBundleParent",isBundleParent()?"Y":"N");
		cat.endTimer("loadOrderLineBufNoReferences");
	}

	public YFCDataBuf getOrderLineBufNoReferences(YFSContext oEnv) {
		// Built on the first call and reused afterwards.
		if (oDataBufNoReferences == null) {
			oDataBufNoReferences = new YFCDataBuf();
			loadOrderLineBufNoReferences(oEnv,oDataBufNoReferences);
		}
		return oDataBufNoReferences;
	}

	public void loadOrderLineBuf(YFSContext oEnv,YFCDataBuf bufOrderLine)
	{
		cat.beginTimer("loadOrderLineBuf") ;
		// Adds the formatted references after the base attributes. getOrderLineReferenceList loads
		// them from the header when needed.
		loadOrderLineBufNoReferences(oEnv, bufOrderLine);
		if(getOrderLineReferenceList().size() > 0) 
		{
			YFSBusinessCommon.formatReferences(oEnv, this.getOrderLineReferenceList(), bufOrderLine);
		}
		cat.endTimer("loadOrderLineBuf") ;
	}
    public YFCDataBuf getOrderLineBuf(YFSContext oEnv)
	{
		// Built on the first call and reused afterwards, like the buffer without references.
		if (oDataBufWithReferences == null)
		{
			oDataBufWithReferences = new YFCDataBuf();
			loadOrderLineBuf(oEnv, oDataBufWithReferences);	
		}
		return oDataBufWithReferences;		
	}
	public YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh)
	{
		// Never returns null: a line without a ship-to gets a new empty person info.
		// getTaxCalculationStruct recognizes that object by its null key.
		YFS_Person_Info oObj = this.getPersonInfoShipTo();
		if (oObj == null)
			return YFS_Person_Info.newInstance(oEnv);
		else
			return getPersonInfoShipTo();
	}
    public YFS_Person_Info getPersonInfoMarkFor()
    {
		// Mark-for is loaded once by key through the factory, using this line's table code.
		// getMark_For_Key is overridden to fall back to the header's key, so a line without its
		// own mark-for loads the header's mark-for person here.
		YFSContext oEnv = (YFSContext)getDBContext();
		if(!isPersonInfoMarkForLoaded())
		{
			if(!YFCUtils.isVoid(getMark_For_Key()))
			{
				YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo(oEnv, getMark_For_Key(), getTableCode());
				setPersonInfoMarkFor(oObj);
			}
			else
			{
		    	setPersonInfoMarkFor(null);
			}
		}
		return super.getPersonInfoMarkFor();
    }

    public YFS_Person_Info getPersonInfoShipTo()
    {
		// Ship-to is loaded once by key through the factory, using the table code. Without a key,
		// null is stored.
		YFSContext oEnv = (YFSContext)getDBContext();
		if(!isPersonInfoShipToLoaded())
		{
			if(!YFCUtils.isVoid(getShip_To_Key()))
			{
				YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo((YFSContext)getDBContext(), getShip_To_Key(), getTableCode()) ;
				setPersonInfoShipTo(oObj);
			}
			else
			{
		    	setPersonInfoShipTo(null);
			}
		}
		return super.getPersonInfoShipTo();
    }
	private void readMarkFor(YFSContext oEnv, boolean bRefresh)
	{
		this.getPersonInfoMarkFor();
	}

	public YFS_Person_Info getMarkFor(YFSContext oEnv, boolean bRefresh)
	{
		return this.getPersonInfoMarkFor();
	}
	/**
	 * The read/get pairs below only call the lazy list getters, which load from the header when
	 * needed.
	 */
	public void readHeader(YFSContext oEnv, boolean bRefresh)
	{
		getOrder();					
	}
	public YFS_Order_Header getHeader(YFSContext oEnv, boolean bRefresh)
	{
		return getOrder();
	}
	public void readReferences(YFSContext oEnv, boolean bRefresh)
	{
		getOrderLineReferenceList();		
	}
	public java.util.List getReferences(YFSContext oEnv, boolean bRefresh)
	{
		return getOrderLineReferenceList();
	}
	public void readInvoiceDtls(YFSContext oEnv, boolean bRefresh)
	{
		getLineInvoiceDetailList();
	}
	public java.util.List getInvoiceDtls(YFSContext oEnv, boolean bRefresh)
	{
		return getLineInvoiceDetailList();
	}
	public void readKitLines(YFSContext oEnv, boolean bRefresh)
	{
		getKitLineList();	
	}

	public java.util.List getKitLines(YFSContext oEnv, boolean bRefresh)
	{
		return getKitLineList();
	}
	public void readInstructions(YFSContext oEnv, boolean bRefresh)
	{
		getOrderLineInstructionList();
	}
	public java.util.List getInstructions(YFSContext oEnv, boolean bRefresh)
	{
		return getOrderLineInstructionList();
	}
	public void readNotes(YFSContext oEnv, boolean bRefresh)
	{
		getNoteList();
	}

	public java.util.List getNotes(YFSContext oEnv, boolean bRefresh)
	{
		return getNoteList();
	}
	public void readTaxes(YFSContext oEnv, boolean bRefresh)
	{
		getOrderLineTaxBreakupList();		
	}

	public java.util.List getTaxes(YFSContext oEnv, boolean bRefresh)
	{
		return getOrderLineTaxBreakupList();
	}
	public java.util.List getOrderLineTaxBreakupList() 
	{
		// On first access, the header's line tax list is distributed to this line by the
		// optimization helper instead of running a separate query. After that, the base list is
		// returned.
		if((!isOrderLineTaxBreakupListLoaded()) && getOrder() != null) 
		{
			populateTaxesFromHeader((YFSContext) getDBContext(), getOrder().getHeaderLineTaxBreakupList(), false);
			return super.getOrderLineTaxBreakupList();
		}
		else
		{
			return super.getOrderLineTaxBreakupList();
		}
	}
	public void populateTaxesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		// The populate* methods hand filtering of the header lists to the optimization helper,
		// which attaches the matching records to this line.
		YFSOrderLineDBOptimizationHelper.populateTaxesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	public void populateChargesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateChargesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	public void populateKitLinesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateKitLinesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	private void populateStatusRecordFromHeader(YFSContext oEnv, java.util.List colTemp, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		java.util.List colTempLines = new java.util.ArrayList();
		// Runs only when refreshing or while the target list is still empty, so a filled list does
		// not get duplicates.
		if ((bRefresh) || (colTemp.size() == 0))
		{
			int iSize = colHeaderRecord.size();
			for (int i = 0; i < iSize; i++)
			{
				YFS_Order_Release_Status oHeaderRecord = (YFS_Order_Release_Status)colHeaderRecord.get(i);
				// Statuses belonging to this line are copied and linked back to it. The scan stops
				// at a null key on either side, or at the first header status whose line key sorts
				// above this line's. Every match is found only when the header list is sorted by
				// line key.
				if (YFCUtils.equals(getOrder_Line_Key(),oHeaderRecord.getOrder_Line_Key())) 
				{
					colTemp.add(oHeaderRecord);
					oHeaderRecord.setOrderLine(this);
				}
				else if ((this.getOrder_Line_Key() == null)) 
				{
					cat.debug("&&&&&&&&&&&&&&&&&getOrder_Line_Key() NULL");
					return;
				}
				else if (oHeaderRecord.getOrder_Line_Key() == null) 
				{
					cat.debug("&&&&&&&&&&&&&&&&&oHeaderRecord.getOrder_Line_Key() NULL");
					return;
				}
				else if ((getOrder_Line_Key().compareTo(oHeaderRecord.getOrder_Line_Key()) < 0))
				{
					return;
				}
			}
		}
	}
	
	public void populateReferencesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateReferencesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	public void populateInstructionsFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateInstructionsFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateNotesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateNotesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateOptionsFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateOptionsFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public java.util.List getProductLineAssociationList() 
	{
		// Until an association is pushed or added, the header pushes its associations to all its
		// lines. After that, an empty list stands for no associations.
		if (!bOrderLineProdServAssocListLoaded) 
		{
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colProductLineAssociations == null)
			colProductLineAssociations = new java.util.ArrayList();
		return colProductLineAssociations;
	}

	public java.util.List getServiceLineAssociationList() 
	{
		// Same lazy loading as the product associations, which share one loaded flag.
		if (!bOrderLineProdServAssocListLoaded) 
		{
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colServiceLineAssociations == null)
			colServiceLineAssociations = new java.util.ArrayList();
		return colServiceLineAssociations;
	}

	public java.util.List getDeliveryLineAssociationList() 
	{
		// Same lazy loading as the product associations, which share one loaded flag.
		if (!bOrderLineProdServAssocListLoaded) 
		{
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colDeliveryLineAssociations == null)
			colDeliveryLineAssociations = new java.util.ArrayList();
		return colDeliveryLineAssociations;
	}

	public void addProductLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) 
	{
		if (colProductLineAssociations == null)
			colProductLineAssociations = new java.util.ArrayList();
		colProductLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	public void addServiceLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) 
	{
		if (colServiceLineAssociations == null)
			colServiceLineAssociations = new java.util.ArrayList();
		colServiceLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	public void addDeliveryLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) 
	{
		if (colDeliveryLineAssociations == null)
			colDeliveryLineAssociations = new java.util.ArrayList();
		colDeliveryLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	public void resetAssociationsList() 
	{
		colProductLineAssociations = new java.util.ArrayList();
		colDeliveryLineAssociations = new java.util.ArrayList();
		colServiceLineAssociations = new java.util.ArrayList();		
	}

	public java.util.List getParentOrderLineRelationshipList() 
	{
		// Until a relationship is added, the header pushes its relationships to all its lines.
		// After that, an empty list stands for none.
		if (!bOrderLineRelationshipsListLoaded) 
		{
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colParentLineRelationships == null)
			colParentLineRelationships = new java.util.ArrayList();
		return colParentLineRelationships;
	}
		
	public java.util.List getChildOrderLineRelationshipList() 
	{
		// Shares the loaded flag with the parent relationships.
		if (!bOrderLineRelationshipsListLoaded) 
		{
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if (colChildLineRelationships == null)
			colChildLineRelationships = new java.util.ArrayList();
		return colChildLineRelationships;
	}


	public void addChildOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) 
	{
		if (colChildLineRelationships == null)
			colChildLineRelationships = new java.util.ArrayList();
		colChildLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}
	
	public void addParentOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) 
	{
		if (colParentLineRelationships == null)
			colParentLineRelationships = new java.util.ArrayList();
		colParentLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}


	public void resetRelationsList() 
	{
		colParentLineRelationships = new java.util.ArrayList();
		colChildLineRelationships = new java.util.ArrayList();
	}

	public void populateOrderDatesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateOrderDatesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateScheduleFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateScheduleFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
	public void populateInvAttRequestedTagFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateInvAttRequestedTagFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
	
    public void populateCustomAttributesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh)
    {
		YFSOrderLineDBOptimizationHelper.populateCustomAttributesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}
    
    public void populateChainedLinesFromHeader(java.util.List colHeaderRecord, boolean bRefresh) 
	{
		// Keeps the lines whose chained-from key equals this line's key. The list is built once
		// unless a refresh is requested, and each build replaces the cached list.
		if ((bRefresh) || (colChainedLines == null))
		{
			java.util.List col = new java.util.ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); i++)
			{
				YFS_Order_Line oChainedRecord = (YFS_Order_Line)colHeaderRecord.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(),oChainedRecord.getChained_From_Order_Line_Key())) 
				{
					col.add(oChainedRecord);
				}
			}
			colChainedLines = col;
		}
	}
    
    public java.util.List getChainedLines() 
	{
		// Returns a new empty list, which is not cached, when the list was never populated.
		if (colChainedLines != null)
			return colChainedLines;
		else
			return new java.util.ArrayList();
	}
    
    public void populateDerivedLinesFromHeader(java.util.List colHeaderRecord, boolean bRefresh) 
	{
		// Keeps the lines whose derived-from key equals this line's key, using the same build
		// rules as the chained lines.
		if ((bRefresh) || (colDerivedLines == null))
		{
			java.util.List col = new java.util.ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); i++)
			{
				YFS_Order_Line oDerivedRecord = (YFS_Order_Line)colHeaderRecord.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(),oDerivedRecord.getDerived_From_Order_Line_Key())) 
				{
					col.add(oDerivedRecord);
				}
			}
			colDerivedLines = col;
		}
	}
    
	public void setDerivedLineList(java.util.List col) {
		colDerivedLines = col;
	}
	
	public java.util.List getDerivedLineList(boolean bRefresh) 
	{
		// Can return null when the order is missing and the list was never set.
		if ((bRefresh) || (colDerivedLines == null))
		{
			YFS_Order_Header oOrder = this.getOrder();
			if (oOrder != null)
				this.populateDerivedLinesFromHeader(oOrder.getDerivedOrderLineList(), bRefresh);
		}
		return colDerivedLines;
	}
	
	public void populateAdditionalAddressFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh) 
	{
		YFSOrderLineDBOptimizationHelper.populateAdditionalAddressFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	public void addInvoiceDtlList(java.util.List colInput) 
	{
		// A null input list does nothing.
		if (colInput == null)
			return;
		for (int i = 0; i < colInput.size(); i++)
		{
			YFS_Order_Invoice_Detail oInput = (YFS_Order_Invoice_Detail)colInput.get(i);
			this.addInvoiceDtl(oInput);
		}
	}

	public void addInvoiceDtl(YFS_Order_Invoice_Detail oInput) 
	{
		// Starts a new list when none is loaded, so no query runs. Details that belong to other
		// lines are ignored, and duplicates, found with equals, are skipped.
		if (!this.isLineInvoiceDetailListLoaded())
			this.setLineInvoiceDetailList(new java.util.ArrayList());
		java.util.List colInvoiceDtls = this.getLineInvoiceDetailList();
		if (YFCUtils.equals(getOrder_Line_Key(),oInput.getOrder_Line_Key()))
		{
			if (colInvoiceDtls.contains(oInput) == false)
			{
				colInvoiceDtls.add(oInput);
			}
		}
	}
	public void resetLinePriceData()
	{
		// Marks the cached amounts as stale. The next amount getter runs doTotals again.
		oLinePriceSummary = null;
	}
	public YFSLinePriceSummary getLinePriceData(YFSContext oEnv, boolean bRefresh)
	{
		// Builds the summary on the first call or on refresh: charges and taxes are attached, then
		// doTotals fills the amounts. Most amount getters read this cached object, so code that
		// changes charges must reset or refresh it.
		if ((oLinePriceSummary == null) || bRefresh)
		{
			oLinePriceSummary = new YFSLinePriceSummary();
			oLinePriceSummary.colLineCharges = getCharges(oEnv, bRefresh);
			oLinePriceSummary.colLineTaxes   = getTaxes(oEnv, bRefresh);
			this.doTotals(oEnv);
		}

		return oLinePriceSummary;
	}
	
	public void readCharges(YFSContext oEnv, boolean bRefresh)
	{
		getLineChargeList();
	}
	
	public java.util.List getLineChargeList() 
	{
		// The first access distributes the header's line charge list to this line. Later calls
		// return the base list.
		if((!isLineChargeListLoaded()) && getOrder() != null)
		{
			populateChargesFromHeader((YFSContext) getDBContext(), getOrder().getOrderLinesChargeList(), false);
			return super.getLineChargeList();
		}
		else
		{
			return super.getLineChargeList();
		}
		
	}
	
	public java.util.List getOrderDateList() 
	{
		// The first access distributes the header's order dates to this line.
		if((!isOrderDateListLoaded()) && getOrder() != null)
		{
			populateOrderDatesFromHeader((YFSContext) getDBContext(), getOrder().getOrderDates((YFSContext) getDBContext(), false), false);
			return super.getOrderDateList();
		}
		else
		{
			return super.getOrderDateList();
		}
	}
	
	public java.util.List getCharges(YFSContext oEnv, boolean bRefresh)
	{
		return this.getLineChargeList();
	}

	public void setCharges(java.util.List l)
	{
		this.setLineChargeList(l);
	}

	public java.util.List getOrderLineOptionList() 
	{
		// Uses the loaded flag field of the base class directly and fills the options from the
		// header's line options.
		if((!OrderLineOptionListLoaded) && getOrder() != null)
		{
			YFSContext oEnv = (YFSContext) getDBContext();
			populateOptionsFromHeader(oEnv, getOrder().getLineOptions(oEnv), false);
			return super.getOrderLineOptionList();
		}
		else
		{
			return super.getOrderLineOptionList();
		}
	}
	public double setNewCharges(YFSContext oEnv, java.util.List colModCharge, boolean bRecomputeTax)
	{
		// Merges the modified charges into the line's charges as order-level records (type ORD).
		// Then it recomputes the totals and returns the change in line total, plus the tax change
		// when tax is recomputed.
		YFSCharge.matchAndUpdateLineCharges(oEnv,
				getOrder_Header_Key(), getOrder_Line_Key(),
				"ORD", getCharges(oEnv, false), colModCharge, this, false);

		return applyNewCharges(oEnv, bRecomputeTax);
	}
	public double applyNewCharges(YFSContext oEnv, boolean bRecomputeTax)
	{
		// Returns the total change computed by fixLineChargeTotal.
		double dTotalPriceChange = fixLineChargeTotal(oEnv, bRecomputeTax);

		return dTotalPriceChange;
	}


	@Override
	public double fixLineChargeTotal(YFSContext oEnv, boolean bRecomputeTax) {

		YFS_Order_Header oOrderHeader = getOrder();
		// The refresh makes the summary match the current charges before the old total is
		// captured.
		getLinePriceData(oEnv, true);

		// The old total is rounded to 2 decimals, so the returned change is measured against the
		// stored value.
		double dOldTotal = YFCDoubleUtils.roundOff(getLine_Total(), 2);

		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		String sSellerOrg = getOrder().getSeller_Organization_Code();
		YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv, getCharges(
				oEnv, false), true, sDocumentType, sEnterpriseCode, sSellerOrg);
		setOther_Charges(oTotals.dLineOtherCharges);

		// Example: extended 100, additional prices 5, options 0, other charges -10 and tax 8 give
		// a new total of 103.
		double dNewTotal = oLinePriceSummary.dExtendedPrice + oLinePriceSummary.dAddnlLinePriceExtendedPrice + oLinePriceSummary.dLineOptionTotal
				+ oTotals.dLineOtherCharges + getTax();

		if (YFCDoubleUtils.equals(dNewTotal, 0.0)) {
			oLinePriceSummary.dPricingManualChargePercentage = 0.0;
		} else {
			// This still divides by the old line total, because setLine_Total runs only after this
			// calculation.
			oLinePriceSummary.dPricingManualChargePercentage = oLinePriceSummary.dSumPricingManualCharges
					/ (getLine_Total() + oLinePriceSummary.dSumPricingManualCharges) * 100;
		}

		double dChangeInTotal = dNewTotal - dOldTotal;
		double dTotalTaxChange = 0.0;
		setLine_Total(dNewTotal);

		// Informational lines are left out of the header total. On return orders, DS and PS lines
		// move the header total in the opposite direction.
		if (oOrderHeader != null && !YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
			if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
					|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - dChangeInTotal);
			} else {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + dChangeInTotal);
			}
		}
		// The settlement adjustment runs even for informational lines. Its own rules decide the
		// amount.
		adjustImmediateSettlementValueOnOrder(oOrderHeader, dOldTotal, dChangeInTotal);

		// Taxes are not recomputed when a removal is part of this modification.
		if (bRecomputeTax
				&& !((oOrderHeader.isModificationDoneForModType("REMOVE") || isModificationDoneForModType("REMOVE")))) {
			// recompute taxes and the total
			List colNewTax = YFSPrice.recalculateLineTax(oEnv, getTaxCalculationStruct(oEnv),
					oOrderHeader);
			cat.debug("**********************Size of New TaxList:" + colNewTax.size());
			// The tax change adds to the value returned to the caller.
			dTotalTaxChange = processNewTaxes(oEnv, dTotalTaxChange, colNewTax);

		}
		return (dChangeInTotal + dTotalTaxChange);
	}

	public double processNewTaxes(YFSContext oEnv, double dTotalTaxChange, List colNewTax) {
		// Applies the new tax records and returns the accumulated tax change. When the header's
		// tax-exempt flag changed and the tax moved, every loaded tax breakup is validated again.
		dTotalTaxChange += setNewTaxes(oEnv, colNewTax);
		if (getOrder().hasAttributeChanged("", "TaxExemptFlag")) {
			if (dTotalTaxChange != 0.0 && colNewTax != null) {
				List colTax = new ArrayList();
				// Only an already loaded tax list is validated; an unloaded list is not fetched
				// here.
				if (isOrderLineTaxBreakupListLoaded()) {
					colTax = (List) getOrderLineTaxBreakupList();
				}
				for (int i = 0; i < colTax.size(); i++) {
					YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colTax.get(i);
					validateLineTax(oEnv, oTax);
				}
			}
		}
		return dTotalTaxChange;
	}

	@Override
	public void setOrdered_Qty(double aValue) {
		// For CARRY and immediately settled lines, settled quantity follows ordered quantity, so
		// it is adjusted again whenever the value really changes.
		super.setOrdered_Qty(aValue);
		if (hasAttributeChanged("", "OrderedQty")) {
			adjustSettledQuantity();
		}
	}

	/**
	 * Sets the delivery method in the order line. If there is a change in the
	 * delivery method, the settled quantity needs to adjusted accordingly.
	 * 
	 */
	@Override
	public void setDelivery_Method(String aValue) {
		// A changed delivery method can start or end immediate settlement, so the settled quantity
		// is adjusted again.
		super.setDelivery_Method(aValue);
		if (hasAttributeChanged("", "DeliveryMethod")) {
			adjustSettledQuantity();
		}
	}

	/**
	 * If there is a change made to 'Is Line Price For Information Only', then
	 * adjust the settled quantities accordingly.
	 * 
	 */
	@Override
	public void setIs_Price_Info_Only(String aValue) {
		// The change check uses the XML attribute name IsLinePriceForInformationOnly.
		// Informational lines are forced to a settled quantity of zero.
		super.setIs_Price_Info_Only(aValue);
		if (hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			adjustSettledQuantity();
		}
	}

	@Override
	public void setSettled_Qty(double aValue) {
		// A direct change to the settled quantity goes through the same rules, so an explicit
		// value can be overwritten. adjustSettledQuantity calls super.setSettled_Qty, which avoids
		// calling this method again.
		super.setSettled_Qty(aValue);
		if (hasAttributeChanged("", "SettledQuantity")) {
			adjustSettledQuantity();
		}
	}

	/**
	 * Function to adjust settled quantity on current line based on application
	 * config details
	 * 
	 */
	private void adjustSettledQuantity() {
		YFS_Order_Header oOrderHdr = getOrder();

		// Scenario:
		// 1. If the line is informational, then settled qty should be zero.
		if (YFCObject.equals(getIs_Price_Info_Only(), "Y")) {
			cat.debug("Set Settled Qty zero for this line.");
			super.setSettled_Qty(0);
			return;
		}

		// Scenario:
		// 2. Delivery method is CARRY or the configuration setting requires
		// immediate settlement: settled qty = ordered qty - invoiced qty.
		// Otherwise, if the line was CARRY (or immediately settled) before
		// and the delivery method changed, settled qty becomes zero.
		if (!YFCObject.equals(getDelivery_Method(), "CARRY")
				&& !YFSPaymentCommon.chargeImmediatelyForShipToHomeLinesAtStore((YFSContext) getDBContext(),
						oOrderHdr, getDelivery_Method())) {

			// The old delivery method from change tracking. It is null when the method never
			// changed; then hasAttributeChanged is false as well, and nothing is reset.
			String oldDeliveryMethod = (String) getOldValue("", "DeliveryMethod");
			if ((YFCObject.equals(oldDeliveryMethod, "CARRY")
					|| YFSPaymentCommon.chargeImmediatelyForShipToHomeLinesAtStore((YFSContext) getDBContext(),
							oOrderHdr, oldDeliveryMethod)) && hasAttributeChanged("", "DeliveryMethod")) {
				super.setSettled_Qty(0);
			}
		} else {
			// A) Delivery Method is carry, then settled quantity = Ordered
			// Quantity - Invoiced Quantity
			// B) if configuration setting requires immediate settlement,
			// settle(charge) immediately
			super.setSettled_Qty(getOrdered_Qty() - getInvoiced_Qty());
		}
	}

	/**
	 * Adjusts the Immediate Settlement Value on the Order Header when the
	 * line's postpone flag flipped, or when payment processing is postponed
	 * for the line.
	 * 
	 * @param oOrderHeader
	 */
	private void adjustImmediateSettlementValueOnOrder(YFS_Order_Header oOrderHeader,
			double dOldTotal, double dChangeInTotal) {
		// There are three cases. Postponement newly turned on adds the whole new total (old plus
		// change) and records the old total as flipped. Newly turned off subtracts the old total.
		// Otherwise, a postponed line adds only the change. A null header value counts as 0.
		if (oOrderHeader != null) {
			Double dAmount = oOrderHeader.getImmediate_Settlement_Value();
			if (dAmount == null) {
				dAmount = 0.0;
			}

			if (isPostponeFlagFlipped(true)) {

				// Example: old total 50 and change +10 on a line that just became postponed raise
				// the value by 60.
				oOrderHeader.setImmediate_Settlement_Value(dAmount + dOldTotal + dChangeInTotal);
				oOrderHeader.setOldTotalForFlippedLines(false, oOrderHeader
						.getOldTotalForFlippedLines(false)
						+ dOldTotal);

			} else if (isPostponeFlagFlipped(false)) {

				oOrderHeader.setImmediate_Settlement_Value(dAmount - dOldTotal);
				oOrderHeader.setOldTotalForFlippedLines(true, oOrderHeader
						.getOldTotalForFlippedLines(true)
						+ dOldTotal);

			} else if (postponePaymentProcessingForLine()) {

				// To postpone payment for a particular line
				oOrderHeader.setImmediate_Settlement_Value(dAmount + dChangeInTotal);
			}
		}
	}

	private void validateLineTax(YFSContext oEnv, YFS_Tax_Breakup oTax) {
		cat.debug("<----------------- validateLineTax -------------------------->");
		cat.debug("oTax.hasAttributeSinceCheckPoint(): " + oTax.hasAttributeSinceCheckPoint(""));
		// Only new taxes, or taxes changed since the last checkpoint, are validated. Afterwards a
		// zero ordered quantity with a changed pricing quantity forces the tax to zero.
		if (oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
			if (!isNewRecord()) {
				// TAX is recorded on an existing line for a new order-level tax, or for a change
				// to an existing tax that did not change its invoiced amount.
				if ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD"))
						|| (!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))) {
					addModType("TAX");
				}
			}
			// To update the order header's estimated tax attribute
			setTaxAttrChanged(true);
			YFSOrderValidator.getInstance().checkZeroTax(oTax);
			if (oTax.isNewRecord()) {
				// A new tax with a positive amount or percentage asks the header to consider
				// adjusting invoices. A zero tax clears that request.
				if (YFCDoubleUtils.greaterThan(oTax.getTax(), 0)
						|| YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0)) {
					getOrder().setConsiderAdjustInvoice(true);
					getOrder().setTaxAttrChangedForAdjInv(true);
				} else {
					getOrder().setConsiderAdjustInvoice(false);
					getOrder().setTaxAttrChangedForAdjInv(false);
				}
				// The category/name pair is checked when either value is set, unless the category
				// is Price.
				if((!YFCCommon.isVoid(oTax.getCharge_Category()) || 
                		!YFCCommon.isVoid(oTax.getCharge_Name()))  && !YFCUtils.equals(oTax.getCharge_Category(),"Price"))
                	YFSOrderValidator.getInstance().checkCategoryNamePair(
                			oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(),
                			getOrder().getRuleMap(), getOrder(), this );
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false,
						getOrder());
				YFSOrderValidator.getInstance().checkTaxName(oTax, getOrder(), this);
				YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getOrderLineTaxBreakupList());
			} else if (oTax.hasChanged()) {
				// A fully invoiced line always considers adjustment. Otherwise it does so when the
				// invoiced tax exceeds the tax recomputed on the invoiced charge, or when the
				// header already flagged line charges. Example: invoiced tax 5 against an invoiced
				// charge of 40 at 10% (4) considers adjustment.
				if (YFCDoubleUtils.equals(getInvoiced_Qty(), getOrdered_Qty())) {
					getOrder().setConsiderAdjustInvoice(true);
					getOrder().setTaxAttrChangedForAdjInv(true);
				}
				else{
					double dInvoicedTax = oTax.getInvoiced_Tax();
					if (cat.isDebugEnabled()) {
						cat.debug("======== dInvoicedTAx : "  
								+ dInvoicedTax);
					}
	
					double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax(
							oEnv, oTax, this) * oTax.getTax_Percentage() / 100.0);
					if (cat.isDebugEnabled()) {
						cat.debug("======== dNewTax : "  
								+ dNewTax);
					}
					if( (dInvoicedTax > dNewTax) || (getOrder().getLineChargeConsideredForAdjInv())){
						getOrder().setConsiderAdjustInvoice(true);
						getOrder().setTaxAttrChangedForAdjInv(true);
					}
				}
			}

		} // end - oTax.hasAttributeSinceCheckPoint(""))|| oTax.isNewRecord()

		// there is no need to calculate tax if ordered qty is 0
		if (YFCDoubleUtils.equals(getOrdered_Qty(), 0)
				&& hasAttributeChanged("", "ActualPricingQty")) {

			cat.debug("setting tax to ZERO");
			// Both the amount and the percentage are zeroed, and the tax-changed flag is set so
			// the header's estimated tax is updated.
			oTax.setTax(0.0);
			oTax.setTax_Percentage(0.0);
			setTaxAttrChanged(true);
		}

		cat.debug("<----------------- end validateLineTax -------------------------->");
	}

	/**
	 * fix Price info flag.
	 * 
	 * If the line is added in this modification, or the flag
	 * IsLinePriceForInformationOnly did not change, nothing is done.
	 * 
	 * else if the flag changed from not Y to Y =>
	 * Hdr.total_amt = Hdr.total_amt - LineTotal
	 * 
	 * Else if the flag changed from Y to not Y =>
	 * Hdr.total_amt = Hdr.total_amt + LineTotal
	 * 
	 * (signs reversed for DS/PS lines on return orders)
	 */
	@Override
	public void fixPriceInfoFlagChange(YFS_Order_Header oOrderHeader) {

		if (isNewRecord()) {
			// if it is added in this modification, nothing needs to be done,
			// even if the flag is Y
			return;
		}

		if (oOrderHeader == null) {
			return;
		}

		if (!hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			// no change in flag value, no need to process
			return;
		}

		if (YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
			// Modifes the flag from not Y to Y

			if (getOldValue("", "IsLinePriceForInformationOnly") == null
					|| YFCCommon.equals(getOldValue("", "IsLinePriceForInformationOnly"), "N")) {

				if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
						|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
				} else {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
				}
			}

			// Flag changes from Y to N or flag is updated to null -
			// LineTotal is added to Hdr.total_Amount
		} else if ((YFCCommon.equals(getIs_Price_Info_Only(), "N") || getIs_Price_Info_Only() == null)) {
			if (YFCCommon.equals(getOldValue("", "IsLinePriceForInformationOnly"), "Y")) {

				if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
						|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
				} else {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
				}

			}
		}
	}

	private double getLineOptionTotal() {
		// Sums the option prices, skipping options whose action is REMOVE. Example: options 5 and
		// 7 with the 7 being removed give 5.
		double dTotal = 0;
		List colOrderLineOption = getOrderLineOptionList();
		if (colOrderLineOption != null) {
			for (int i1 = 0; i1 < colOrderLineOption.size(); i1++) {
				YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i1);

				if (!YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					dTotal += oLineOption.getOption_Price();
				}

			}// end loop:options on line
		}
		return dTotal;
	}

	private double getInvoicedLineOptionTotal() {
		// Unlike getLineOptionTotal, this includes the invoiced amounts of options marked for
		// removal.
		double dInvoicedTotal = 0;
		List colOrderLineOption = getOrderLineOptionList();
		if (colOrderLineOption != null) {
			for (int i1 = 0; i1 < colOrderLineOption.size(); i1++) {
				YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i1);
				dInvoicedTotal += oLineOption.getInvoiced_Option_Price();
			}// end loop:options on line
		}
		return dInvoicedTotal;
	}

	@Override
	public double setNewTaxes(YFSContext oEnv, List colModTax) {
		// Merges the modified taxes into the line's taxes as order-level records, then applies
		// them. Returns the tax change.
		YFSCharge.matchAndUpdateTax(oEnv,getOrder_Header_Key(),
				this,"ORD",getTaxes(oEnv,false),colModTax,getOrder());
		return applyNewTaxes(oEnv);
	}

	/**
	 * Updates the Taxes and then the total.
	 *
	 * @return the total price change
	 */
	@Override
	public double applyNewTaxes(YFSContext oEnv) {
		// The old tax is captured before the summary is reset and the new total is read from the
		// breakups.
		double dOldTax = getTax();
		YFS_Order_Header oOrderHeader = getOrder();

		// The stale summary is dropped, so later amount reads include the new taxes.
		resetLinePriceData();
		List colcharges = getTaxes(oEnv, false);
		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		double dNewTax = YFSCharge.calcTaxTotal(oEnv,colcharges,sDocumentType,sEnterpriseCode);
		setTax(dNewTax);

		// Example: old tax 8 and new tax 10 give +2, which is added to the line total. The header
		// total then changes under the same informational and return-order rules as for charges.
		double dTotalPriceChange = dNewTax - dOldTax; // only change is tax, 
		setLine_Total(getLine_Total() + dTotalPriceChange);

		if (oOrderHeader != null && !YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
			if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
					|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - dTotalPriceChange);
			} else {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + dTotalPriceChange);
			}
		}

		// Runs the same settlement adjustment as for charges, here with the tax amounts.
		adjustImmediateSettlementValueOnOrder(oOrderHeader, dOldTax, dTotalPriceChange);
		return dTotalPriceChange;
	}

	@Override
	public OMPExtnLineTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv) {
		// Builds the input for the tax user exit. It holds header tax settings, line identifiers,
		// pricing quantities, current charges and taxes, and the ship-to address.
		cat.beginTimer("getTaxCalculationStruct");
		YFSExtnLineTaxCalculationInputStruct extnInStruct = new YFSExtnLineTaxCalculationInputStruct();
		YFS_Order_Header oOrderHeader = getOrder();
		extnInStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
		extnInStruct.enterpriseCode = oOrderHeader.getEnterprise_Key();
		extnInStruct.documentType = oOrderHeader.getDocument_Type();
		extnInStruct.taxpayerId = oOrderHeader.getTaxpayer_Id();
		extnInStruct.taxJurisdiction = oOrderHeader.getTax_Jurisdiction();
		extnInStruct.taxExemptionCertificate = oOrderHeader.getTax_Exemption_Certificate();
		extnInStruct.taxExemptFlag = oOrderHeader.getTax_Exempt_Flag();
		extnInStruct.hasPendingChanges = oOrderHeader.isPendingChangeOnOrder();

		extnInStruct.orderLineKey = getOrder_Line_Key();
		extnInStruct.itemId = getItem_Id();
		String sShipToId = getShip_To_Id();
		if (YFCUtils.isVoid(sShipToId)) {
			sShipToId = oOrderHeader.getShip_To_Id();
		}

		extnInStruct.sShipNode = getShipnode_Key();
		extnInStruct.shipToId = getShip_To_Id();
		// Line, current and ordered quantity are all set to the actual pricing quantity; the
		// invoiced quantity is the invoiced pricing quantity.
		extnInStruct.lineQty = getActual_Pricing_Quantity();
		extnInStruct.currentQty = getActual_Pricing_Quantity();
		extnInStruct.orderedQty = getActual_Pricing_Quantity();
		extnInStruct.invoicedQty = getInvoiced_Pricing_Quantity();

		extnInStruct.totaloptionprice = getLineOptionTotal();
		extnInStruct.purpose = getPurpose();

		extnInStruct.unitPrice = getUnit_Price();

		extnInStruct.colCharge = YFSPrice.getExtnUserExitLineChargeList(oEnv, getCharges(oEnv,false));
		extnInStruct.colTax = YFSPrice.getExtnUserExitTaxList(oEnv, getTaxes(oEnv, false));

		YFS_Person_Info oPerson = getShipTo(oEnv, false);
		// An empty ship-to (no person info key) falls back to the header's ship-to. When an
		// address is found, its person id replaces shipToId.
		if (oPerson.getPerson_Info_Key() == null) {
			oPerson = oOrderHeader.getShipTo(oEnv, false);
		}
		if (oPerson != null) {
			extnInStruct.shipToId = oPerson.getPerson_Id();
			extnInStruct.shipToCity = oPerson.getCity();
			extnInStruct.shipToState = oPerson.getState();
			extnInStruct.shipToZipCode = oPerson.getZip_Code();
			extnInStruct.shipToCountry = oPerson.getCountry();

		}
		cat.endTimer("getTaxCalculationStruct");

		return extnInStruct;
	}

	public void readEntityAddr(YFSContext oEnv, boolean bRefresh) {

		// populate only once
		if (colEntityAddr == null || bRefresh) {
			// Filled once unless a refresh is requested. A null list from the base getter becomes
			// an empty list, so callers can iterate it without a check.
			colEntityAddr = (List) getOrderLineAdditionalAddressList();

			// to avoid null pointer exception
			if (colEntityAddr == null) {
				colEntityAddr = new ArrayList();
			}
		}

	}

	public List getEntityAddr(YFSContext oEnv, boolean bRefresh) {
		readEntityAddr(oEnv, bRefresh);
		return colEntityAddr;
	}

	@Override
	public List getAdditionalAddr(YFSContext oEnv, boolean bRefresh) {
		readEntityAddr(oEnv, bRefresh);
		// Converts each entity address into a type/address struct. The struct list is built once
		// unless a refresh is requested.
		int count = 0;

		if (colAddtnlAddr_st == null || bRefresh) {
			colAddtnlAddr_st = new ArrayList();

			while (count < colEntityAddr.size()) {
				YFS_Entity_Address oEntityAddr = (YFS_Entity_Address) colEntityAddr.get(count);
				YFS_AdditionalAddress_struct oAdditionalAddr = new YFS_AdditionalAddress_struct();
				oAdditionalAddr.sAdditionalAddrType = oEntityAddr.getAddress_Type();
				oAdditionalAddr.oAdditionalAddr = (YFS_Person_Info) oEntityAddr.getPersonInfo();
				if (!colAddtnlAddr_st.contains(oAdditionalAddr)) {
					colAddtnlAddr_st.add(oAdditionalAddr);
				}
				count++;
			}
		}
		return colAddtnlAddr_st;
	}

	/**
	 * The receiving node object, cached by readReceiveShipNode.
	 */
	YFS_Ship_Node receiveNode = null;

	public YFS_Ship_Node getReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
		readReceiveShipNode(oEnv, bRefresh);
		return this.receiveNode;
	}

	private void readReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
		// Loaded only when the receiving node key is set. While the cache stays null, the lookup
		// is tried again on every call.
		if (bRefresh || this.receiveNode == null) {
			if (!YFCUtils.isVoid(getReceiving_Node())) {
				this.receiveNode = getReceiveShipnode();
			}
		}
	}

	public boolean isKeyField(String sXMLAttrName) {
		// Anything not mapped to Y in keyFieldsMap, including unknown names, is not a key field.
		String val = keyFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y")) {
			return true;
		}
		return false;
	}

	@Override
	public void setShip_To_Id() {
		// Copies the person id of the ship-to into ShipToID. Without a ship-to, the id is left
		// unchanged.
		YFS_Person_Info obj = getPersonInfoShipTo();
		if (obj != null) {
			String ship_To_Id = obj.getPerson_Id();
			setShip_To_Id(ship_To_Id);
		}
	}

	@Override
	public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
		Iterator i = ar.getChangedPropertyNames();
		// only the first changed property decides the output
		if (i.hasNext()) {
			String propName = (String)i.next();

			// An insert is audited as line total and ordered quantity going from 0 to their
			// current values. Every other change is left to the base class.
			if (YFCUtils.equals(propName, "INSERTED")) {
				newBuf.put("LineTotal", String.valueOf(getLine_Total()));
				oldBuf.put("LineTotal", "0");
				newBuf.put("OrderedQty", String.valueOf(getOrdered_Qty()));
				oldBuf.put("OrderedQty", "0");
			} else {
				super.getAuditDetails(ar, oldBuf, newBuf);
			}

		}
	}

	
    static final void setAuditValue(String pname, String bufName, YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
		// Virtual attributes are never audited. Null old or new values are left out of the
		// buffers, so an attribute set from null shows only a new value.
		if (YFS_Order_LineImpl.isVirtual(pname))
			return;
		if (ar.hasChanged(pname)) {
			Object old = ar.getOldValue(pname);
			Object nval = ar.getNewValue(pname);
			if (old != null) {
				oldBuf.put(bufName, old.toString());
			}
			if (nval != null) {
				newBuf.put(bufName, nval.toString());
			}
		}
	}

	/**
	 * Calls YFSOrderLineGetXMLHelper.massageStandardGetXML
	 */
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
		return YFSOrderLineGetXMLHelper.massageStandardGetXML(this, doc, root, template);
	}

	public String getOverallDerivedOrderStatus() {
		// Returns an empty string when the line has no header; otherwise the status depends on the
		// header's fulfillment process type.
		YFS_Order_Header oOrderHeader = this.getOrder();
		if(oOrderHeader != null){
			YFSContext oEnv = (YFSContext) this.getDBContext();
			return YFSOrderLineGetXMLHelper.getOverallDerivedOrderStatus(
					oEnv,
					this,
					oOrderHeader.getFulfillmentProcessType(oEnv));
		} else {return "";}


	}
	
	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Line#getXMLWithDefaultingFromOrderHeader(com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCElement, String)
	 */
	@Override
	public YFCElement getXMLWithDefaultingFromOrderHeader( YFCDocument doc,
			YFCElement template, String elementName ){
		// Renders the line, then fills in header values wherever the line has none. Ship-to and
		// mark-for blocks are added when the template asks for them, or always without a template,
		// followed by the carrier and delivery attributes.
		YFCElement root = getXML(doc, template, elementName);
		//defaulting Orders SHIP_TO and MARK_TO key to header if line is null.
		if(template == null){
			defaultShipTo(root,null,template);
		}else{
			YFCElement eShipTo = template.getChildElement("PersonInfoShipTo"); 
			if (eShipTo != null) {
				defaultShipTo(root,eShipTo,template);
			}
		}

		if(template == null){
			defaultMarkFor(root,null);
		}else{
			YFCElement eMarkFor = template.getChildElement("PersonInfoMarkFor"); 
			if (eMarkFor != null) {
				defaultMarkFor(root,eMarkFor);
			}
		}
		defaultOtherInfo(root,template);
		return root;

	}

	private void defaultOtherInfo(YFCElement root,YFCElement template){
    	YFS_Order_Header oOrder = getOrder();
		// Each header value is copied only when the template asks for the attribute (or there is
		// no template) and the line's own value is empty.
		if(template == null || template.hasAttribute("SCAC")){
			if(YFCUtils.isVoid(getScac()))
				root.setAttribute("SCAC",oOrder.getScac());
		}

		if(template == null || template.hasAttribute("CarrierServiceCode")){
			if(YFCUtils.isVoid(getCarrier_Service_Code()) )
				root.setAttribute("CarrierServiceCode",oOrder.getCarrier_Service_Code());
		}
		if(template == null || template.hasAttribute("CarrierAccountNo")){
			if(YFCUtils.isVoid(getCarrier_Account_No()) )
				root.setAttribute("CarrierAccountNo",oOrder.getCustcarrier_Account_No());
		}
		if(template == null || template.hasAttribute("DeliveryCode")){
			if(YFCUtils.isVoid(getDelivery_Code()))
				root.setAttribute("DeliveryCode",oOrder.getDelivery_Code());
		}
		if(template == null || template.hasAttribute("FreightTerms")){
			if(YFCUtils.isVoid(getFob()))
				root.setAttribute("FreightTerms",oOrder.getFob());
		}
    }

	private void defaultMarkFor(YFCElement line,YFCElement markForTemplate ){

		// Replaces any line mark-for element with the header's mark-for when the line's mark-for
		// key resolves to empty.
		if(YFCUtils.isVoid(getMark_For_Key())){
			YFS_Order_Header oOrder = getOrder();
			YFS_Person_Info headMarkFor = oOrder.getPersonInfoMarkFor();
			if(headMarkFor != null){
				YFCElement eOldLineMarkFor = line.getChildElement("PersonInfoMarkFor");
				if(eOldLineMarkFor!=null){
					line.removeChild(eOldLineMarkFor);
				}
				YFCElement eNewLineMarkFor = headMarkFor.getXML(line.getOwnerDocument(),markForTemplate,"PersonInfoMarkFor");
				line.appendChild(eNewLineMarkFor);
			}
		}

	}


	private void defaultShipTo(YFCElement line,YFCElement shipToTemplate,YFCElement lineTemplate ){

		// Replaces the line's ship-to element with the header's when the line has no ship-to key.
		// It also copies the header ShipToID when the template allows it.
		if(YFCUtils.isVoid(getShip_To_Key())){
			YFS_Order_Header oOrder = getOrder();
			YFS_Person_Info headShipTo = oOrder.getPersonInfoShipTo();
			if(headShipTo != null){
				YFCElement eOldLineShipto = line.getChildElement("PersonInfoShipTo");
				if(eOldLineShipto!=null){
					line.removeChild(eOldLineShipto);
				}
				YFCElement eNewLineShipTo = headShipTo.getXML(line.getOwnerDocument(),shipToTemplate,"PersonInfoShipTo");
				line.appendChild(eNewLineShipTo);
				if(lineTemplate== null || lineTemplate.hasAttribute("ShipToID")){
					line.setAttribute("ShipToID",oOrder.getShip_To_Id());
				}
			}
		}

	}
	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Line#getXML(YFCDocument, YFCElement, String)
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		boolean bIncludeAll = (template == null) || (!template.hasAttributes());

		YFCElement root = super.getXML(doc, template, elementName);
		// ItemDetails are appended only when the template asks for them and the item resolved, or
		// is a user-exit item. An unresolved placeholder item adds nothing.
		if (template != null && template.getChildElement("ItemDetails")!=null ) {
			YFS_Item oItem = getItemDetails(false);
			if ( oItem.isNewRecord() && !oItem.isUEItem())
				;
			else {
				// The item attribute group types stored on the order are passed on, so the item
				// XML can include them.
				YFCElement eItemAttrGrpTypeLst = (YFCElement) this.getOrder().getAttribute("ItemAttributeGroupTypeList");
				YFCElement elemItemDetails = oItem.getXML(doc, template.getChildElement("ItemDetails"), "ItemDetails", eItemAttrGrpTypeLst);
				root.appendChild(elemItemDetails);
			}
		}

		// CanOrderLineBeProcessed is Y unless the transient attribute says N.
		if (template != null && template.hasAttribute("CanOrderLineBeProcessed")) {
			if (YFCCommon.equals(getAttribute("CanOrderLineBeProcessed"), "N")) {
				root.setAttribute("CanOrderLineBeProcessed", "N");
			} else {
				root.setAttribute("CanOrderLineBeProcessed", "Y");
			}
		}

		if (template != null && !YFCCommon.isVoid(template.getChildElement("Errors"))) {
			// Each recorded exception contributes its Error element without the Stack child and
			// without a nested Error. The count in TotalNumberOfRecords covers only the recorded
			// exceptions.
			long lNumberOfErrors = 0;
			YFCElement eValidationList = root.createChild("Errors");
			if (colOrderLineExceptionList != null){
				lNumberOfErrors = colOrderLineExceptionList.size();
				YFCException ex = null;
				YFCDocument errorDoc = null;
				YFCElement errorElm = null;
				for (Iterator<YFCException> i = colOrderLineExceptionList.iterator(); i.hasNext();) {
					ex = i.next();
					errorDoc = ex.getXML();
					errorElm = errorDoc.getDocumentElement().getChildElement(
							"Error");
					errorElm.removeChild(errorElm.getChildElement("Stack"));
					if(errorElm.getChildElement("Error") != null){
						errorElm.removeChild(errorElm.getChildElement("Error"));
					}
					eValidationList.importNode(errorElm);
				}
			}
			// The header keeps max-quantity errors keyed by item id and UOM joined with a fixed
			// character. A matching error is added to the list.
			YFCElement eMaxQtyErr = (YFCElement) this.getOrder().getValItemForOrdMaxQtyErrorXML().get(this.getItem_Id()+ "\u241f" +this.getUom());
			if (eMaxQtyErr!=null){
				eValidationList.importNode(eMaxQtyErr);
			}
			if (template.getChildElement("Errors",true).hasAttribute("TotalNumberOfRecords")) {
				eValidationList.setAttribute("TotalNumberOfRecords",lNumberOfErrors);
			}
		}

		// clear exceptions from colOrderLineExceptionList.
		if (colOrderLineExceptionList != null) {
			colOrderLineExceptionList = null;
		}


		// The final result goes through the helper's adjustments to the standard XML.
		return massageStandardGetXML(doc, root, template);
		
	}

	private double dReservedQty = 0;

	@Override
	public void addReservedQty(double dQty) {
		// Adds up the reserved quantity and never goes below zero: 3 followed by -5 gives 0.
		dReservedQty = dReservedQty + dQty;
		if (dReservedQty < 0) {
			dReservedQty = 0;
		}
	}

	@Override
	public double getReservedQty() {
		return dReservedQty;
	}

	/**
	 * Schedules read from the input by setModifiedScheduleList. reset() clears the list unless
	 * BackOrderedForRelease is Y.
	 */
	private List colModifiedScheduleList = new ArrayList();

	/**
	 * The SplitLines child kept by readXML. reset() sets it to null.
	 */
	private YFCElement eSplitLines;

	@Override
	public List getModifiedScheduleList() {
		return colModifiedScheduleList;
	}

	private void setModifiedChargeList(YFCElement element) {
		// Reads LineCharges from the input and resolves charge name keys into name and category. A
		// repeated name/category pair is rejected, and the rest is merged into the line's charges.
		// Reset=Y is passed on as the reset flag.
		cat.debug("<----------------- begin setModifiedChargeList -------------------->");
		YFCElement eLineCharges = (YFCElement) element.getChildElement("LineCharges");
		if (cat.isDebugEnabled()) {
			cat.debug("eLineCharges: " + eLineCharges);
		}
		if (eLineCharges != null) {

			boolean	bReset = false;
			if(YFCObject.equals(eLineCharges.getAttribute("Reset"), "Y")) {
				bReset = true; 
			}

			List colModifiedCharge = new ArrayList();
			YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
			if (eChargeList == null) {
				return;
			}
			if (cat.isDebugEnabled()) {
				cat.debug("eChargeList.getLength(): " + eChargeList.getLength());
			}
			String uniqueKey = null;
			Set colUniqueCharges = new HashSet();
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance((YFSContext) this.getDBContext());
				oCharge.readXML(eCharge);
				if( this.getOrder() != null ) {
					oCharge.setOrderHeader(this.getOrder());			
				}
				// The source element is kept on the charge as XMLRead.
				oCharge.setAttribute("XMLRead", eCharge);
				String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey)) {
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName(
							(YFSContext) this.getDBContext(), sChargeNameKey);
					oCharge.setCharge_Name(oChargeName.getCharge_Name());
					oCharge.setCharge_Category(oChargeName.getCharge_Category());
				}

				//Reject duplicate charge records for a given line
				uniqueKey = oCharge.getCharge_Name() + "::" + oCharge.getCharge_Category();
				if(colUniqueCharges.contains(uniqueKey)) {
					YFCException ex = new YFCException("YFS10332");
					ex.setAttribute("OrderLineKey", this.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(this.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(this.getSub_Line_No()));
					ex.setAttribute("ChargeName", oCharge.getCharge_Name());
					ex.setAttribute("ChargeCategory", oCharge.getCharge_Category());
					throw ex;
				} else {
					colUniqueCharges.add(uniqueKey);
				}	
				colModifiedCharge.add(oCharge);
			}
			cat.debug("<----------------- colModifiedCharge.size(): "
					+ colModifiedCharge.size());
			YFSCharge.matchAndUpdateLineCharges((YFSContext) this.getDBContext(),
					this.getOrder_Header_Key(), this.getOrder_Line_Key(), "ORD",
					this.getCharges((YFSContext) this.getDBContext(), false),
					colModifiedCharge, this, bReset);
		}
		cat.debug("<----------------- end setModifiedChargeList -------------------->");
	}

	private void setModifiedTaxList(YFCElement element) {
		// Reads LineTaxes the same way as charges, without a duplicate check, and merges them into
		// the line's taxes as order-level records.
		cat.debug("<----------------- start setModifiedTaxList -------------------->");
		if (cat.isDebugEnabled()) {
			cat.debug(" this.getPrime_Line_No(): " + this.getPrime_Line_No());
			cat.debug(" this.getSub_Line_No(): " + this.getSub_Line_No());
		}
		YFCElement eLineTaxes = (YFCElement) element.getChildElement("LineTaxes");
		if (eLineTaxes != null) {
			List colModifiedTax = new ArrayList();
			YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
			if (eTaxList == null) {
				return;
			}
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext) this.getDBContext());
				oTax.readXML(eTax);
				if( this.getOrder() != null ) {
					oTax.setOrderHeader(this.getOrder());			
				}
				oTax.setAttribute("XMLRead", eTax);
				String sChargeNameKey = eTax.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey)) {
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName(
							(YFSContext) this.getDBContext(), sChargeNameKey);
					oTax.setCharge_Name(oChargeName.getCharge_Name());
					oTax.setCharge_Category(oChargeName.getCharge_Category());
				}
				colModifiedTax.add(oTax);
			}
			YFSCharge.matchAndUpdateTax((YFSContext) this.getDBContext(),
					this.getOrder_Header_Key(), this, "ORD", getTaxes((YFSContext) this.getDBContext(),false), colModifiedTax, getOrder());
		}
		cat.debug("<----------------- end setModifiedTaxList -------------------->");
	}

	@Override
	public void setModifiedScheduleList(YFCElement element) {
		// Builds schedule objects from the input Schedules. When a tag-controlled attribute is
		// given, a tag number is looked up, and transactional quantities are converted. Each
		// schedule is appended to the modified list, which is not replaced here.
		YFCElement eLineTranQty = (YFCElement) element.getChildElement("OrderLineTranQuantity");
		String sTranUOM = null;
		if (eLineTranQty != null) {
			sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
		}

		YFCElement eSchedules = (YFCElement) element.getChildElement("Schedules");
		if (eSchedules != null) {
			YFCNodeList eScheduleList = eSchedules.getElementsByTagName("Schedule");
			if (eScheduleList == null)
				return;
			for (int i = 0; i < eScheduleList.getLength(); i++) {
				YFCElement eSchedule = (YFCElement) eScheduleList.item(i);
				YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_Schedule.newInstance((YFSContext) this.getDBContext());
				oSchedule.readXML(eSchedule);

				// If the schedules are for a chained order, set the flag.

				if (element.hasAttribute("IsChainedOrder")) {
					oSchedule.setIsOfChainedOrder(true);
				}

				String sTagNo = null;
				boolean bHasTagControlledAttributes = true;
				// With lot, batch and revision all empty, tag control is off unless a non-empty
				// Extn attribute qualifies.
				if (YFCCommon.isVoid(oSchedule.getLot_Number())
						&& YFCCommon.isVoid(oSchedule.getBatch_No()) && YFCCommon.isVoid(oSchedule
								.getRevision_No())) {
					cat.debug("All Schedule tag control values are blank");

					Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
					Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
					bHasTagControlledAttributes = false;
					YFCElement eExtnElem = (YFCElement) eSchedule
							.getChildElement("Extn");
					if (eExtnElem != null) {
						Map extnAttributes = eExtnElem.getAttributes();

						// The Extn element is kept on the schedule as override extended
						// attributes, whatever the tag check decides.
						oSchedule.setListOverrideExtnAttrs(eExtnElem);

						for (Iterator itr = extnAttributes.keySet().iterator(); itr.hasNext();) {
							String eAttribute = (String) itr.next();
							String eValue = (String) extnAttributes.get(eAttribute);
							if (!YFCCommon.isVoid(eValue)) {
								// For orders that are not purchase orders, any non-empty Extn
								// value counts as tag controlled.
								if (!this.getOrder().isPurchaseOrder()) {
									cat.debug("The Schedule.Extn attribute '" + eAttribute
											+ "' = " + eValue);
									bHasTagControlledAttributes = true;
									break; //Found a tag controlled attribute
								} else {
									// On purchase orders, an Extn attribute that is a schedule
									// extension but not an item-tag extension is skipped. Anything
									// else counts as tag controlled.
									if (colScheduleExtnAttrNames == null) {
										bHasTagControlledAttributes = true;
										break; //Found a tag controlled attribute                                                                    
									}
									else if ((colScheduleExtnAttrNames != null &&
											colScheduleExtnAttrNames.size() > 0) &&
											((colItemTagExtnAttrNames != null &&
													!colItemTagExtnAttrNames.contains(eAttribute) &&
													colScheduleExtnAttrNames.contains(eAttribute)) ||
													(colItemTagExtnAttrNames == null &&
													colScheduleExtnAttrNames.contains(eAttribute)))) {
										continue;
									} else {
										cat.debug("The Schedule.Extn attribute '" + eAttribute
												+ "' = " + eValue);
										bHasTagControlledAttributes = true;
										break;
									}  // end of else
								}  // end of else
							} // end of if
						} // end of for
					} // end of if
				}

				if (bHasTagControlledAttributes) {
					YFS_Item oItem = getItemDetailsWithTranUom(false, sTranUOM);
					// Tag attributes on an item whose tag control flag is neither Y nor S are
					// rejected with OMP11032.
					if (!YFCCommon.isVoid(oItem.getItem_Id())) {
						if (!YFCCommon.equals(oItem.getTag_Control_Flag(),
								"Y")
								&& !YFCCommon.equals(oItem.getTag_Control_Flag(),
										"S")) {
							YFCException ex = new YFCException("OMP11032");
							ex.setAttribute("ItemID", oItem.getItem_Id());
							ex.setAttribute("UnitOfMeasure", oItem.getUom());
							ex.setAttribute("OrganizationCode", oItem.getOrganization_Code());
							throw (ex);
						}
						try {
							sTagNo = INVFactory.getInstance().getInventoryUpdate(
									(YFSContext) this.getDBContext(),
									oItem.getOrganization_Code()).getTagNoFromCriteria(
											(YFSContext) this.getDBContext(), (YFCEntity) oSchedule, oItem);
						} catch (YFCException ex) {
							// YFSI10004 is logged as "no tag number found" and leaves the tag
							// number null. Any other error is thrown on.
							if (YFCCommon.equals(ex.getAttribute("ErrorCode"),
									"YFSI10004")) {
								cat.debug("No Tag Number Found");
							} else {
								throw ex;
							}
						}
					} 
				}

				// Every schedule gets a tag number set, null when none was found.
				oSchedule.setTag_Number(sTagNo);
				YFCElement eScheduleTranQty = (YFCElement) eSchedule.getChildElement("ScheduleTranQuantity");
				// When ScheduleTranQuantity is present, the schedule quantities are converted to
				// inventory quantities using the line element.
				if (eScheduleTranQty != null) {
					YFSContext oEnv = (YFSContext) this.getDBContext();
					YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
					oQtyConv.setScheduleInvQtys(oEnv, oSchedule, element, this,
							eScheduleTranQty);
				}
				colModifiedScheduleList.add(oSchedule);
			}
		}
	}

	@Override
	public void setModifiedScheduleList(List scheduleList) {
		// Replaces the list instead of appending to it.
		colModifiedScheduleList = scheduleList;
	}


	@Override
	public YFCElement getSplitLineElement(){
		return eSplitLines;
	}

	@Override
	public void setSplitLineElement(YFCElement l){
		eSplitLines = l;
	}

	@Override
	public String getOldShipToKey() {
		// Set by readXML from the ship-to before the input is applied.
		return (String) getAttribute("OLD_SHIP_TO_KEY");
	}

	private String sInputBomXML = null;

	private ILineItemContainer oLineItemContainer = null;

	/**
	 * Sets the value of the "inputBomXml" and parses it into the line item container.
	 * For a new line, item, UOM and ordered quantity are defaulted from the major line item.
	 * @param bomXML the BOM as an XML string
	 */
	@Override
	public void setInputBomXML(String bomXML) {
		sInputBomXML = bomXML;
		if (!YFCCommon.isVoid(bomXML)) {
			try {
				setLineItemContainer((YICFactory.getInstance().getConfiguredItem((YFSContext) this.getDBContext())).parse(bomXML));
				if (this.isNewRecord()) {
					ILineItem oLineItem = oLineItemContainer.getMajorLineItem();
					if (YFCCommon.isVoid(this.getItem_Id())) {
						this.setItem_Id(oLineItem.getSku());
						this.setUom(oLineItem.getUOM());
					}
					// The major line item's quantity is used only when the input had no
					// OrderedQty, the quantity was not changed, and it is still zero.
					if (!this.getLineElement().hasAttribute("OrderedQty") && !this.hasAttributeChanged("", "OrderedQty") && YFCDoubleUtils.equals(this.getOrdered_Qty(), 0d)) {
						this.setOrdered_Qty(oLineItem.getQuantity());
					}
				}
			} catch (ConfiguredItemException e) {
				// Configurator errors become YCP85_0005, with the order's identifying attributes
				// attached.
				YFCException ex = new YFCException(e, "YCP85_0005");
				YFSOrderLineValidator.getInstance();
				YFSOrderLineValidator.setUniqueOrderAttributesOnException(ex, getOrder(), this);
				throw (ex);
			}

		} else {
			this.oLineItemContainer = null;
		}
	}

	@Override
	public void setLineItemContainer(ILineItemContainer oContainer) {
		this.oLineItemContainer = oContainer;
	}

	/**Returns the value of attribute InputBomXML
	 * @return      java.lang.String
	 */
	@Override
	public String getInputBomXML() {
		return sInputBomXML;
	}

	/**Returns the value of the LineItemContainer
	 * @return com.comergent.api.appservices.configuredItem.ILineItemContainer
	 */
	@Override
	public ILineItemContainer getLineItemContainer() {
		return oLineItemContainer;
	}

  
  /**
   * BundleParentLine element taken from the input by readXML. reset() clears it through
   * setBundleInfo(null).
   */
  private YFCElement eBundleInfo = null;
  
  /**
   * Reads the input XML for one line. The order of steps matters: transient attributes are stored,
   * charges, taxes and schedules are prepared, elements the base read must not see are removed,
   * the base read runs, and then derived fields are defaulted and validated.
   */
  public YFS_Order_Line readXML(YFCElement element) {
    setSuppressDerivedFromLineUpdate(element.getBooleanAttribute("SuppressDerivedFromLineUpdate", false));
    
    // Make a note of the pipelineid
    setAttribute("PipelineId", element.getAttribute("PipelineId"));

    // Make a note of the IsDelete.
    setAttribute("IsDelete", element.getAttribute("IsDelete"));

    setAttribute("SkipBOMValidations", element.getAttribute("SkipBOMValidations"));

    // The old ship-to key must be taken before the input changes the ship-to. getOldShipToKey
    // reads it later.
    setAttribute("OLD_SHIP_TO_KEY",
                ((getShipToAddress() == null)?null:getShipToAddress().getPerson_Info_Key()));

    setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));
    // ValidateItem is stored only when the attribute is present, so itemValidationRequired can
    // fall back to the order.
    if (element.hasAttribute("ValidateItem")) {
      setAttribute("ValidateItem", element.getAttribute("ValidateItem"));
    }

    // Keep the input element on the line.
    setLineElement(element);
    
    if (element.hasAttribute("DisableBundleLookup")) {
      setAttribute("DisableBundleLookup", element.getAttribute("DisableBundleLookup"));
    }

    if(isNewRecord()) {
      //import_license_exp_date should be set to 2500/01/01 00:00:00 if not sent
      YFCDate expDate = element.getDateAttribute("ImportLicenseExpDate");
      // A date that is missing or does not parse both get the far-future default.
      if(expDate == null || YFCUtils.isVoid(element.getAttribute("ImportLicenseExpDate"))) {
        setImport_License_Exp_Date(YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
      }
       }

    // SplitLines is kept for getSplitLineElement until reset() clears it.
    eSplitLines = element.getChildElement("SplitLines");
    // Store release and status attributes
    setAttribute("OrderReleaseKey", element.getAttribute("OrderReleaseKey"));
    setAttribute("ChainedToLineKey", element.getAttribute("ChainedToLineKey"));
    setAttribute("FromStatus", element.getAttribute("FromStatus"));
    setAttribute("ToStatus", element.getAttribute("ToStatus"));

    // Store old split quantity
    setAttribute("OldSplitQty", String.valueOf(getSplit_Qty()));

    // Take item ID and UOM from the Item child
    YFCElement eItemElem = element.getChildElement("Item");
    if (eItemElem != null) {
      // The Item child can override the item id and UOM before the base read.
      if (!YFCCommon.isVoid(eItemElem.getAttribute("ItemID"))) {
        setItem_Id(eItemElem.getAttribute("ItemID"));
      }
      if (!YFCCommon.isVoid(eItemElem.getAttribute("UnitOfMeasure"))) {
        setUom(eItemElem.getAttribute("UnitOfMeasure"));
      }
      // Resolve the item from AlternateItemID when ItemID is not passed
      if (YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID"))){
        setItemIdUsingAlternateItemId(eItemElem.getAttribute("AlternateItemID"));
        // The resolved id is written back into the input Item element, so the base read sees it.
        eItemElem.setAttribute("ItemID", getItem_Id());
      }
    }

    // Set the action if any
    setAction(element.getAttribute("Action"));
    // Set references on the order line
    YFCElement elemInputReferenceList =	element.getChildElement("References");
    
    // References are applied to the line's reference list here, before the base read.
    if(elemInputReferenceList != null){
      YFSManageOrderUtils.setReferences( element, "References",
            getOrderLineReferenceList());
    }

    // Charges, taxes and schedules are read before the base read. The Schedules element is removed
    // afterwards, so the base read does not read it again.
    setModifiedChargeList(element);
    setModifiedTaxList(element);
    setModifiedScheduleList(element);
    YFCElement eScheduleRoot = element.getChildElement("Schedules");
    // Schedules have been read; drop them from the element before the base read.
    if (eScheduleRoot != null) {
      element.removeChild(eScheduleRoot);
    }
    
    // set the SCAC first
    YFSBusinessCommon.setSCACAndService((YFSContext) getDBContext(), element);
    // The SCAC and service are set first, so the reset step sees the final carrier values.
    YFSBusinessCommon.resetSCACAndServiceIfRequired(element);
    // For a new line an empty requested cancel date is dropped so that the default applies.
    if (isNewRecord() && element.hasAttribute("ReqCancelDate") && element.getDateAttribute("ReqCancelDate") == null) {
      element.removeAttribute("ReqCancelDate");
    }
    // ApptStatus is dropped from the input and never reaches the line.
    if(element.hasAttribute("ApptStatus"))
    {
      element.removeAttribute("ApptStatus");
    }
    // Cost counts as overridden when the input Item carries UnitCost. This is checked before the
    // base read uses the element.
    boolean bIsCostOverridden = false;
    YFCElement itemElem = element.getChildElement("Item");
    if (itemElem != null && itemElem.hasAttribute("UnitCost"))
      bIsCostOverridden = true;
    
    // BundleParentLine is kept in eBundleInfo and removed from the element before the base read. A
    // value kept from an earlier read stays when the input has none.
    if(element.getChildElement("BundleParentLine") != null)
    {
      eBundleInfo = (YFCElement) element.getChildElement("BundleParentLine");
    }
    if(eBundleInfo != null) {
      if(element.getChildElement("BundleParentLine") != null)
    {
      element.removeChild(eBundleInfo);
    }
    }
    
    // The base read applies the remaining attributes and children and returns the entity it treats
    // as the old one, which is passed on to the custom attribute read.
    YFS_Order_Line oOldEntity = super.readXML(element);

    // Store customer item and description.
    setCustomerItemAndDescription(element);
    
    // The original References element is removed and appended again, so it ends up last among the
    // element's children.
    if (elemInputReferenceList != null) {
      element.removeChild(element.getChildElement("References"));
      element.appendChild(elemInputReferenceList);
    }
    
    // Default the requested cancel date to the high date
    if (YFCCommon.isVoid(getReq_Cancel_Date()))
      setReq_Cancel_Date(YTimestamp.getHighTimestamp());
    
    // Cost is overridden when the input item carries a unit cost

    if (bIsCostOverridden)
      setIs_Cost_Overridden("Y");
    else if(!YFCUtils.equals(getIs_Cost_Overridden(),"Y"))
      setIs_Cost_Overridden("N");

    // Transactional quantities and UOMs are converted after the base read, because the conversion
    // uses the item and quantities the read set.
    setTranQtyDuringReadXML(element);

    // The action is validated against the order only when one was given.
    if(!YFCCommon.isVoid(getAction())){
      YFSOrderLineValidator.getInstance().validateAction(getOrder(), this);
    }

    // Keep the input BOM XML.
    setInputBomXML(element.getAttribute("BOMXML"));
    
    // A new line gets a generated key, and the key is set on any loaded reservations. The item
    // group code is derived from the item, with PROD when none, or else validated to be PROD, PS
    // or DS.
    if (isNewRecord()) {
      if (YFCUtils.isVoid(getOrder_Line_Key())) {
        setOrder_Line_Key(getOrderLineKeyGenerateIfReq());
      }
      setOrderLineReservationsWithOrderLineKey(getOrder_Line_Key());
      
      if ((YFCCommon.isVoid(getItem_Group_Code()))) // not passed, derive it from the item
      {
        YFS_Item oItem = getItemDetails(false);
        // The product line is copied from the item only when the input Item did not name one.
        if( oItem != null && !YFCCommon.isVoid(element.getChildElement("Item"))&& YFCCommon.isVoid(element.getChildElement("Item").getAttribute("ProductLine")))
        {
          String productLine = oItem.getProduct_Line();
          setProduct_Line(productLine);
        }
        if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Group_Code()))
          setItem_Group_Code(oItem.getItem_Group_Code());
        else
          //No item group code found, hence assuming "PROD" group code.
          setItem_Group_Code("PROD");
      }
      else // Already set.. Just validate to make sure that valid values are passed in.
      {
        if (!YFCUtils.equals(getItem_Group_Code(),"PROD") && !YFCUtils.equals(getItem_Group_Code(),"PS")
                        && !YFCUtils.equals(getItem_Group_Code(),"DS")) {
          YFCException ex = new YFCException("OMP10019");
          ex.setAttribute("ItemGroupCode", getItem_Group_Code());
          ex.setAttribute("OrderLineKey", getOrder_Line_Key());
          ex.setAttribute("PrimeLineNo", String.valueOf(getPrime_Line_No()));
          ex.setAttribute("SubLineNo", String.valueOf(getSub_Line_No()));
          throw ex;
        }
      }

    }//if new record
    else if (hasAttributeChanged("", "DepartmentCode")) { 
      // Existing lines with a changed department code are queued for synchronization with shipment
      // lines.
      getOrder().addOrderLinesToBeSynchedWithShipmentLines(this);
    }
    
    // An inventory attribute request that is new or changed is validated, after filling in the
    // order header key when it is missing.
    if (isOrderLineInvAttRequestLoaded()) {
      YFS_Order_Line_Req_Tag oOrderLineTag = getOrderLineInvAttRequest();
      if (oOrderLineTag != null) 
      {
        if(YFCCommon.isVoid(oOrderLineTag.getOrder_Header_Key()))
          oOrderLineTag.setOrder_Header_Key(getOrder_Header_Key());
        if(isNewRecord()||oOrderLineTag.hasChanged())
          YFSOrderLineValidator.getInstance().validateOrderLineInvAttRequest((YFSContext)getDBContext(), getOrder(), this);
      }
    }
    
    // ReservationCheckPerformed marks the whole ordered quantity as reserved.
    if (!YFCCommon.isVoid(element.getAttribute("ReservationCheckPerformed"))){
      addReservedQty(getOrdered_Qty());
    }

    if (!YFCCommon.isVoid(element.getAttribute("OrderLineScheduleKey")))
      setAttribute("OrderLineScheduleKey", element.getAttribute("OrderLineScheduleKey"));
    
    // N unless the SYNCHRONIZE_DATES order rule says Y. A failure while reading the rule also
    // counts as N.
    String sSyncDate = "N";
      // For new lines, note when the ordered qty was not passed
      if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("OrderedQty")) ){
          setAttribute("OrderedQtyPassed","N");
      }
     if (getOrder()!=null) {

          if (isNewRecord()) {
              getOrder().setIsAnyLineAdded(true);
          }
          // Synchronize dates when the order rule asks for it

          try {
              sSyncDate = getOrder().getOrderRule((YFSContext)getDBContext(), "SYNCHRONIZE_DATES");
          } catch (YFCException ex) {
              sSyncDate = "N";
          }
          if (YFCUtils.equals(sSyncDate, "Y")) {
              if (isNewRecord()) {
                  synchRequestedDate();
              } else {
                  synchRequestedDateForExistingRecord();
              }            

          }
          
          // With pending changes, a line without a prime line number gets one-time attributes, and
          // the line numbers and key are written back into the input element.
          if (getOrder().isPendingChangeOnOrder()) {
              if (getPrime_Line_No() == 0) {
                  YFSOrderLineValidator.getInstance().setOneTimeLineAttributes((YFSContext)getDBContext(), getOrder(), this);
              }
               element.setAttribute("PrimeLineNo", getPrime_Line_No());
                element.setAttribute("SubLineNo", getSub_Line_No());
                element.setAttribute("OrderLineKey", getOrder_Line_Key());
          }
          element.setAttribute("OrderLineKey", getOrder_Line_Key());
          // The line is registered with the header as potentially modified, whether or not
          // anything changed.
          getOrder().addPotentiallyModifiedLine(this);
      }
      // A new line without an action defaults to the create action in the input element.
      if (isNewRecord()) { //set the action to the default create action only if not sent already
    	    if(YFCCommon.isVoid(element.getAttribute("Action")))
    	    	{
    	    		element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
    	    	}
        }

      

        // An explicitly empty ShipToKey clears the ship-to only when no PersonInfoShipTo with
        // attributes comes with it.
        if(element.hasAttribute("ShipToKey") && YFCCommon.isVoid(element.getAttribute("ShipToKey"))) {
            YFCElement personInfoShipTo = element.getChildElement("PersonInfoShipTo");
            if ( personInfoShipTo == null || (personInfoShipTo.getAttributes(true).size()) == 0) {
                setPersonInfoShipTo(null);
                setShip_To_Key(null);
            }
        }
        
      setCustomAttributesXML(element);
      
      // Read the custom attributes and insert or update them

      super.readCustomAttributesXML(element, oOldEntity);
      // Returnable and priceable quantities are taken only when present in the input.
      // setPriceableQty also overwrites the returnable quantity.
      if(element.hasAttribute("ReturnableQuantity"))
        setReturnableQuantity(element.getDoubleAttribute("ReturnableQuantity", 0.0));
	  if(element.hasAttribute("PriceableQuantity"))
        setPriceableQty(element.getDoubleAttribute("PriceableQuantity", 0.0));  

    return oOldEntity;
  }
  
  private void setCustomAttributesXML(YFCElement element) {
     // Resolve the custom attribute values from the input
     YFCElement CustomAttributesElement = element.getChildElement("CustomAttributes");
     if (CustomAttributesElement != null) {
       YFCElement inElem = (YFCElement) YSCCustomAttributeCacheManager.getInstance().readCustomAttributes((YFSContext) getDBContext(), YFS_Order_Line_ExtensionDBHome.getInstance(), YFS_Order_Line_Extension.getXMLAttributeNames(), getOrder().getEnterprise_Code(), YFS_Order_Line.getTableCode(), getOrder().getDocument_Type(), CustomAttributesElement);
       CustomAttributesElement.setAttributes(inElem.getAttributes());
     }
  }

  protected void getCustomAttributesXML(YFCElement retVal, YFCElement template) {
    // After the base output, appends the formatted custom attributes. Their attributes are copied
    // and their child elements are moved into the CustomAttributes element.
    cat.debug("getCustomAttributesXML OrderLine");
    YFCElement Child;
    YFCElement customAttrElem;
    super.getCustomAttributesXML(retVal, template);
    if (getCustomAttributes() == null)
            return;

    Child = YSCCustomAttributeCacheManager.getInstance().writeCustomAttributesXML((YFSContext)getDBContext(),retVal.getOwnerDocument(),
                    YFS_Order_Line_ExtensionDBHome.getInstance(),
                    YFS_Order_Line_Extension.getXMLAttributeNames(),
                    "CustomAttributes", template, getOrder().getEnterprise_Code(),
                    YFS_Order_Line.getTableCode(), getOrder().getDocument_Type(), (YFCEntity) getCustomAttributes());

    retVal.getChildElement("CustomAttributes",true).setAttributes(Child.getAttributes());
    customAttrElem = retVal.getChildElement("CustomAttributes");
    for (YFCElement customAttrChildElem : Child.getChildren()) {
            customAttrElem.appendChild(customAttrChildElem);
    }

  }
  
  public YFS_Order_Line_Extension getCustomAttributes(){
          // On first access, the header's line custom attributes are distributed to this line.
          if (!isCustomAttributesLoaded() && (getOrder() != null)) {
              //Header list to line list mapping
              populateCustomAttributesFromHeader((YFSContext)getDBContext(), this.getOrder().getLineCustomAttributes((YFSContext)getDBContext(), false), false);
              return super.getCustomAttributes();
          }          
          return super.getCustomAttributes();
  }

  private void setItemIdUsingAlternateItemId(String sAlternateItemId){
    // Looks the alias up with an item list call. The id of the first match wins; with no match,
    // the alias itself becomes the item id.
    cat.beginTimer("setItemIdUsingAlternateItemId");
    YFCElement inElem = createDocumentForAPICall(sAlternateItemId);
    List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext)getDBContext(), inElem, null);
    if (YFCObject.isVoid(colItemList) || colItemList.size() == 0){
      setItem_Id(sAlternateItemId);
    }
    else{
      YFS_Item oItem = (YFS_Item)colItemList.get(0);
      setItem_Id(oItem.getItem_Id());
    }
    cat.endTimer("setItemIdUsingAlternateItemId");
  }
  
  private void setOrderLineReservationsWithOrderLineKey(String sOLK){
    // Only loaded reservations get the key; unloaded ones are not fetched.
    if (isOrderLineReservationListLoaded()){
      Iterator iter = getOrderLineReservationList().iterator();
      while (iter.hasNext()){
        YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation) iter.next();
        oRes.setOrder_Line_Key(sOLK);
      }
    }
  }
  
  private YFCElement createDocumentForAPICall(String sAlternateItemId){
    // Item lookup by alias for the line's enterprise and UOM
    YFCElement inElem =  YFCDocument.createDocument("Item").getDocumentElement();
    inElem.setAttribute("CallingOrganizationCode",getEnterpriseKey());
    inElem.setAttribute("UnitOfMeasure", getUom());
    YFCElement eItemAliasElem = (YFCElement) inElem.createChild("ItemAliasList").createChild("ItemAlias");
    eItemAliasElem.setAttribute("AliasValue", sAlternateItemId);
    return inElem;
  }

  public void readRepricingXML(YFCElement element) {
    // Mark the orderline as potentially modified
    getOrder().addPotentiallyModifiedLine(this);
    setModifiedChargeList(element);
    setModifiedTaxList(element);

  }
  
  private void setTranQtyDuringReadXML( YFCElement orderLineElement ){
    
    // Converts OrderLineTranQuantity into inventory quantities. An empty transactional UOM becomes
    // a single space.
    YFCElement eLineTranQty = (YFCElement) orderLineElement.getChildElement("OrderLineTranQuantity");
    
    YFSContext oEnv = (YFSContext)getDBContext();
    if (eLineTranQty != null) {
      //first retrieve the transactional uom
      String sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
      if( YFCCommon.isVoid(sTranUOM))
        sTranUOM = " ";
      String sOrderingUOM = getOrdering_UOM();
      // The ordering UOM is set for a new line that has none, or for an existing line whenever the
      // transactional UOM is not void.
      if((YFCCommon.isVoid(sOrderingUOM) && isNewRecord())||(!isNewRecord() && !isVoid(sTranUOM)))
        setOrdering_UOM(sTranUOM);
       YFSQtyUomConversion oConv = new YFSQtyUomConversion();
      YFS_Item oItem = oConv
                    .setOrderLineInvQtys(oEnv, this, orderLineElement);
      // A new line takes the resolved item's UOM, or the transactional UOM when no item matched
      // and the line has no UOM. An existing line whose resolved item has a different UOM is
      // rejected with OMP10055.
      if (isNewRecord()) { 
        if (YFCCommon.isVoid(oItem.getItem_Key())) {
          if (YFCCommon.isVoid(getUom())) 
            setUom(sTranUOM);
        }
        else
          setUom(oItem.getUom());
      } else {        
        if(!YFCCommon.equals(oItem.getUom(), getUom())&& (!YFCCommon.isVoid(oItem.getItem_Key()))) {
          YFCException ex = new YFCException("OMP10055");
          ex.setAttribute("LineItemId", getItem_Id());
          ex.setAttribute("LineUnitOfMeasure", getUom());
          ex.setAttribute("ItemId", oItem.getItem_Id());
          ex.setAttribute("UnitOfMeasure", oItem.getUom());
          ex.setAttribute("EnterpriseCode", getOrder().getEnterprise_Key());
          throw ex;              
        }
       
      }
    }
  }

  private String action = null;
  String sPipeline;
  /**
   * Filled in a static block below. Values are Y, DRAFT_ALLOW, PROD_ALLOW or VAS_DISALLOW, and the
   * last static block adds the DRAFT_ALLOW names back to the modifiable set.
   */
  static Map preventedFieldsMap;
  static Map systemModificationFieldsMap;
  static Set miscAttrSet;
  static Map virtualFieldsMap;


  public String getAction() { return action; }

  public void setAction(String s){ action = s; }

  public double getScheduledQty(){ 
    // Sums the quantity of every schedule, whatever its status.
    double dQty = 0;
    List colSchedule = getScheduleList();
    Iterator i = colSchedule.iterator();
    while(i.hasNext())
    {
      YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) (i.next());
      dQty += oSchedule.getQuantity(); 
    }
    return dQty;
  }

  
  
  /**
   * @return the pipeline
   */
  public String getPipeline() {
    return sPipeline;
  }
  
  /**
   * @param pipeline the pipeline to set
   */
  public void setPipeline(String str) {
    this.sPipeline = str;
  }
  
  void setPersonInfo(YFCElement element){
    // The same new empty person info object is attached to whichever of ship-to and mark-for the
    // element contains.
    YFS_Person_Info oPI = YFS_Person_Info.newInstance(getDBContext());
    YFCElement shipto = element.getChildElement("PersonInfoShipTo");
    if (shipto != null)
      setPersonInfoShipTo(oPI);
    
    YFCElement markFor = element.getChildElement("PersonInfoMarkFor");
    if (markFor != null)
      setPersonInfoMarkFor(oPI);
  }
  
  public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {

    // Audit records of type ORDER_LINE are inserted only when the helper finds audit details in
    // the built XML.
    YFCDocument auditDoc = YFCDocument.createDocument();
    YFCElement auditDetails = YFSOrderLineAuditingHelper.getAuditXML(oEnv,
        this, auditDoc, "OrderLine");
    if (YFSOrderLineAuditingHelper.doesAuditDetailExist(this, auditDetails)) {
      YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct, auditDetails,
          getOrder_Header_Key(), getOrder_Line_Key(), "",
          "ORDER_LINE", YFSOrderLineAuditingHelper
              .getModificationTypes(oEnv, this));
    }
  }
  
  public List getScheduleList () {
    // The schedules are sorted in place with YFSScheduleComparator on every call, so the base list
    // order changes as well.
    if (!isScheduleListLoaded () && (getOrder () != null)) {
      populateScheduleFromHeader((YFSContext) getDBContext (), getOrder ().getSchedules ((YFSContext) getDBContext()),
                                 false);
    }
    List colSchedules =  super.getScheduleList();
    YFSScheduleComparator oComparator= new YFSScheduleComparator();
    Collections.sort(colSchedules, oComparator);
    
    return colSchedules;
  }

  

  
  
  /**
   * Gets the quantity of the given schedule: the sum of the status quantities of the line's
   * valid statuses (released ones included) that point to that schedule.
   * 
   * @param oBaseSchedule
   * @return
   */
  public double getScheduleQuantity (YFS_Order_Line_Schedule oBaseSchedule) {
    double dQty = 0;
    
    // Ascertain a valid list of status
    if (this.getLineStatus()== null)
            this.getStatusCollection();
    List colStatus = new ArrayList ();
    if ((getLineStatus() != null) && getLineStatus().size() > 0) {
      // The valid list drops statuses with the 1400 and 9000 prefixes and includes released ones.
      colStatus = getValidStatusCollection(getLineStatus(), true);
    }
    
    // for each status in the valid list, if it has the input schedule, then count the quantity as
    //  corresponding to the input schedule.
    Iterator i = colStatus.iterator();
    while(i.hasNext()) {
      YFS_Order_Release_Status o = (YFS_Order_Release_Status) (i.next());
      String scheduleKey = o.getOrder_Line_Schedule_Key();
      if (YFCUtils.equals(scheduleKey, oBaseSchedule.getOrder_Line_Schedule_Key())){
        dQty += o.getStatus_Quantity ();
      }        
    }
    
    return dQty;
  }
  

  
  
  public List getValidStatusCollection (boolean bIncludeReleased) {
    return getValidStatusCollection (getStatusCollection (), bIncludeReleased);
  }
  
  private static List getValidStatusCollection (List colStatus, boolean bIncludeReleased)
  {
    List colReturnStatus = new ArrayList ();
    for (int i = 0; i < colStatus.size (); i++) {
      YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status) colStatus.get (i);
      if ((bIncludeReleased || YFCUtils.isVoid(oTempOrderStatus.getOrder_Release_Key())) &&
                                !oTempOrderStatus.getStatus ().startsWith ("1400") &&
                                !oTempOrderStatus.getStatus ().startsWith ("9000")) {
        colReturnStatus.add (oTempOrderStatus);
      }
    }
    return colReturnStatus;
  }


    /**
     * -1 means no priceable quantity was given, so getActual_Pricing_Quantity derives the
     * quantity. reset() sets -1 again.
     */
    private Double dPriceableQuantity = -1.0;

    boolean postPricingAffectedPricingInput = false;

    public double getStatusQuantity() {
        // Leaves out only the statuses exactly equal to 1400, 9000 or 9020, not by prefix. The
        // list is read without loading it, so an unloaded list gives 0.
        double dStatusQuantity = 0.0;
        if ((getLineStatus() != null) && (getLineStatus().size() > 0)) {
            YFS_Order_Release_Status oOrdStat = null;
            for (int i = 0; i < getLineStatus().size(); i++) {
                oOrdStat = (YFS_Order_Release_Status) getLineStatus().get(i);
                if (!YFCUtils.equals(oOrdStat.getStatus(), "1400") &&
                    !YFCUtils.equals(oOrdStat.getStatus(), "9000") &&
                    !YFCUtils.equals(oOrdStat.getStatus(), "9020"))
                    dStatusQuantity = dStatusQuantity + oOrdStat.getStatus_Quantity();
            }
        }
        return dStatusQuantity;
    }

    public YFS_Order_Line copyObject() {
        // Copies every attribute into a new line with both keys cleared, so it can be saved as a
        // separate record.
        YFS_Order_Line obj = YFS_Order_Line.newInstance(getDBContext());
        obj.copyFrom(this);
        obj.setOrder_Line_Key(null);
        obj.setOrder_Header_Key(null);
        obj.setFlags(true);
        return obj;
    }

    public boolean isInventorySynchRequired(String checkPointId) {
        // True when a node, date, segment or appointment attribute changed since the checkpoint. A
        // ship node change counts only when the schedule did not set NodeChangedBySchedule.
        if ((hasAttributeChanged(checkPointId, "ShipNode")) && ( YFCCommon.isVoid(getAttribute("NodeChangedBySchedule"))) ||
            (hasAttributeChanged(checkPointId,"ReceivingNode")) ||
            (hasAttributeChanged(checkPointId,"EarliestDeliveryDate")) ||
            (hasAttributeChanged(checkPointId,"EarliestShipDate")) ||
            (hasAttributeChanged(checkPointId,"Segment")) ||
            (hasAttributeChanged(checkPointId,"SegmentType")) ||
            (hasAttributeChanged(checkPointId, "MergeNode")) ||
            (hasAttributeChanged(checkPointId, "ProcureFromNode")) ||
            (hasAttributeChanged(checkPointId, "PromisedApptStartDate")) ||
            (hasAttributeChanged(checkPointId, "PromisedApptEndDate"))||
            (hasAttributeChanged(checkPointId, "MinShipByDate")) 
           )
            return true;
        // A changed inventory attribute request, or RecalculateEarliestDates=Y, also requires
        // synchronization.
        if ((isOrderLineInvAttRequestLoaded()) && (getOrderLineInvAttRequest() != null) && (getOrderLineInvAttRequest().hasChanged()))
            return true;

        //Support recalculation of earliest ship/delivery dates
        if (YFCCommon.equals((String)getAttribute("RecalculateEarliestDates"),"Y")) {
            return true;
        }
        return false;
    }
	
	/**
     * 
     * @param checkPointId
     * @return true if only appointment or earliest dates changed and no node or segment attribute changed.
     */
    public boolean isInventorySynchRequiredDueToOnlyApptChange(String checkPointId)
    {
       // Returns false when there is no current work order and its key did not change, or when any
       // node or segment attribute changed. Otherwise it returns true when an appointment or
       // earliest date changed.
       if( (YFCCommon.isVoid(getCurrent_Work_Order_Key()) && YFCCommon.isVoid(this.getCurrent_Work_Order_Key()) && !hasAttributeChanged(checkPointId, "CurrentWorkOrderKey"))
    		   || hasAttributeChanged(checkPointId, "ShipNode")||
           (hasAttributeChanged(checkPointId,"ReceivingNode")) ||
           (hasAttributeChanged ( checkPointId, "Segment")) ||
           (hasAttributeChanged(checkPointId,"SegmentType")) ||
           (hasAttributeChanged(checkPointId, "MergeNode")) ||
           (hasAttributeChanged(checkPointId, "ProcureFromNode"))
          )

        {
            return false;
        }

        if(hasAttributeChanged(checkPointId, "PromisedApptStartDate") || 
           hasAttributeChanged(checkPointId, "PromisedApptEndDate") ||
           hasAttributeChanged(checkPointId,"EarliestDeliveryDate") ||
           hasAttributeChanged(checkPointId,"EarliestShipDate")) {
           return true;
        }
        return false;
    }
    
    /**
     * 
     * @param checkPointId
     * @return true if only requested dates changed and no node or segment attribute changed.
     */
     public boolean isInventorySynchRequiredDueToOnlyDateChange(String checkPointId)
    {  
    	    // True only when a requested date changed and no node or segment attribute did.
    	    if(
     (hasAttributeChanged(checkPointId, "ShipNode")) ||
     (hasAttributeChanged(checkPointId, "ReceivingNode")) ||
     (hasAttributeChanged(checkPointId, "Segment")) ||
     (hasAttributeChanged(checkPointId, "SegmentType")) ||
     (hasAttributeChanged(checkPointId, "MergeNode")) ||
     (hasAttributeChanged(checkPointId, "ProcureFromNode")) )
          return false;
    	 
    	 if(hasAttributeChanged(checkPointId,"ReqShipDate") ||
                hasAttributeChanged(checkPointId,"ReqDeliveryDate") )   
        {   
    		 return true;
        }
        return false;
    }
    public boolean isInventorySynchForEarliestDateChange(String checkPointId) {
        // Like the date-only check, but earliest dates also count.
        if ((hasAttributeChanged(checkPointId, "ShipNode")) || (hasAttributeChanged(checkPointId, "ReceivingNode")) || (hasAttributeChanged(checkPointId, "Segment")) ||
            (hasAttributeChanged(checkPointId, "SegmentType")) || (hasAttributeChanged(checkPointId, "MergeNode")) || (hasAttributeChanged(checkPointId, "ProcureFromNode")))
            return false;
        if ((hasAttributeChanged(checkPointId, "ReqShipDate")) || (hasAttributeChanged(checkPointId, "ReqDeliveryDate")) || (hasAttributeChanged(checkPointId, "EarliestDeliveryDate")) || (hasAttributeChanged(checkPointId, "EarliestShipDate")))
            return true;
        return false;
    }

    public boolean isQuantityCanceled() {
        // Compares against the old ordered quantity, or 0 when it is unknown. Example: 10 to 7 is
        // a cancellation.
        if (isNewRecord()) return false;
        Double dOldValue = (Double) getOldValue("OrderedQty");
        double dOldQty = 0.0;
        if (dOldValue != null)
            dOldQty = dOldValue.doubleValue();

        if ((double) getOrdered_Qty() < dOldQty) {
            return true;
        }
        return false;

    }

    public boolean isQuantityAdded(String checkPointId) {
        // New records always count as added. An existing line without an old value never does.
        // Example: 5 to 8 counts as added.
        if (isNewRecord()) return true;
        Double dOldValue = (Double) getOldValue(checkPointId, "OrderedQty");
        double dOldQty = 0.0;
        if (dOldValue != null)
            dOldQty = dOldValue.doubleValue();
		else
            return false;

        if (YFCDoubleUtils.greaterThan(getOrdered_Qty(), dOldQty)) {
            return true;
        }
        return false;

    }

    public String getOrderLineKeyGenerateIfReq() {
        // The key is generated once and stored, so later calls return the same key.
        if (YFCUtils.isVoid(getOrder_Line_Key())) {
            String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey((YFSContext) getDBContext(), getTableCode());
            setOrder_Line_Key(sKey); //to avoid having to generate key again next time
        }
        return getOrder_Line_Key();
    }

    public boolean isPriceCalculationRequired(YFSContext oEnv) {
        // Repricing needs the document's pricing setting for draft or confirmed orders, plus a
        // price program change or a quantity increase or decrease.
        YFS_Document_Params oDocParms = null;
        oDocParms = getOrder().getDocument();
        boolean isDraft = "Y".equalsIgnoreCase(getOrder().getDraft_Order_Flag());		
		boolean reprice = false;
	    if (((isDraft && oDocParms.draftOrderPricingRequired())|| (!isDraft && oDocParms.actualOrderPricingRequired())) && (getOrder().hasAttributeChanged("", "PriceProgramName") || isQuantityAdded("") || isQuantityCanceled())) reprice = true;
	    return reprice;
    }

    public boolean isItemDetailsLoaded() {
        return (null != oItem);
    }

    public YFS_Item getItemDetails(boolean bRefresh) {
        // Looks up item details by enterprise, item, product class, UOM and ordering UOM. When
        // nothing is found, a new empty item is cached, so callers never get null. The local
        // variable hides the field; the result reaches the field through setItemDetail.
        if ((null == oItem) || (bRefresh == true)) {
            YFS_Item oItem = null;
            cat.beginTimer("loadItemDetails");
            if (getOrder() != null) {
                YCMItemFactory oItemMgr =(YCMItemFactory) YCMFactory.getInstance().getItemFactory();
                oItem = (YFS_Item) oItemMgr.getItemDetails((YFSContext)getDBContext(), getOrder().getEnterprise_Key(), getItem_Id(), getProduct_Class(),getUom(), null, getOrdering_UOM());
            }
            if(oItem == null){
                YFSContext oEnv= (YFSContext)getDBContext();
                oItem = YFS_Item.newInstance(oEnv);
            }
            setItemDetail(oItem);
            cat.endTimer("loadItemDetails");
        }

        return oItem;
    }

    public void setItemDetail(YFS_Item oItem) {
        this.oItem = oItem;
    }

    public void setItem_Id(String arg0) {
        // A new item id makes both cached item lookups stale.
        super.setItem_Id(arg0);
        oItem = null;
        mapTransactionalUOMToItem.clear();
    }

    public void setUom(String arg0) {
        // A new UOM makes both cached item lookups stale.
        super.setUom(arg0);
        oItem = null;
        mapTransactionalUOMToItem.clear();
    }

    public YFS_Item getItemDetailsWithTranUom(boolean bRefresh, String sTransactionalUom) {
        //If sTransactionalUom Is Void, UoM is Same As Transaction UoM.
        if (YFCCommon.isVoid(sTransactionalUom) || YFCCommon.equals(this.getUom(), sTransactionalUom))
            return getItemDetails(bRefresh);
		YFS_Item tmpItem = mapTransactionalUOMToItem.get(sTransactionalUom);
		if (tmpItem == null || bRefresh) {
			cat.beginTimer("loadItemDetailsWithTranUom");
			tmpItem = null;
			if (getOrder() != null) {
				YCMItemFactory oItemMgr =(YCMItemFactory) YCMFactory.getInstance().getItemFactory();
				tmpItem = (YFS_Item) oItemMgr.getItemDetails((YFSContext)getDBContext(), getOrder().getEnterprise_Key(), getItem_Id(), getProduct_Class(),getUom(), "",sTransactionalUom);
			}
			if (tmpItem == null) {
				YFSContext oEnv = (YFSContext)getDBContext();
				tmpItem = YFS_Item.newInstance(oEnv);
			}

			mapTransactionalUOMToItem.put(sTransactionalUom, tmpItem);
			cat.endTimer("loadItemDetailsWithTranUom");
		}

		return tmpItem;
    }

    public List getDependentLineList() {
        // Collects lines of the same order that depend on this one: through the persisted key when
        // both lines exist, through prime/sub line numbers, or through the transactional line id.
        // Only lines with positive ordered quantity are kept.
        List colLines = getOrder().getOrderLineList();
        List colDependentLines = new ArrayList();
        cat.debug("######################## GETTING DEPENDENT LINES FOR LINE:%s;Prime:%s", getOrder_Line_Key(), getPrime_Line_No());
        YFS_Order_Line oLine = null;
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            oLine = (YFS_Order_Line) i.next();
            if (((YFCUtils.equals(oLine.getDependent_On_Line_Key(), getOrder_Line_Key()) && !oLine.isNewRecord() && !isNewRecord())
                    || ((oLine.getDependent_On_Prime_Line_No() == getPrime_Line_No()) && (oLine.getDependent_On_Sub_Line_No() == this.getSub_Line_No()))
                    ||(!YFCCommon.isVoid(oLine.getDependent_On_Transactional_Line_Id()) && YFCUtils.equals(oLine.getDependent_On_Transactional_Line_Id(), this.getTransactional_Line_Id()))
                    ) && (YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), 0.0))) {
                colDependentLines.add(oLine);
            }
        }
        return colDependentLines;
    }

    public boolean isDependent() {
        // Dependent through a persisted key, non-zero prime and sub line numbers, or a
        // transactional line id.
        if ((!YFCUtils.isVoid(getDependent_On_Line_Key()) && !isNewRecord())
                || ((getDependent_On_Prime_Line_No() != 0) && (getDependent_On_Sub_Line_No() != 0))
                || (!YFCUtils.isVoid(this.getDependent_On_Transactional_Line_Id()))
                )
            return true;
        return false;
    }

    public double getChangedQty(String sCheckpoint) {
        // The change from the old ordered quantity. An existing line without an old value counts
        // as unchanged (0); a new line counts its full quantity.
        Double dOldQuantity = (Double) getOldValue("OrderedQty");
        double dOldQty = 0.0;
        if (dOldQuantity != null)
            dOldQty = dOldQuantity.doubleValue();
        else if (!isNewRecord())
            dOldQty = (Double) getOrdered_Qty();
        return ((double) getOrdered_Qty()) - dOldQty;
    }

    public List getReleaseLineStatusList(String sOrderReleaseKey) {

        // The status list is loaded first, then filtered by release key. An empty release key
        // returns the whole list.
        if (getLineStatus() == null)
            getStatusCollection();

        if ( YFCUtils.isVoid(sOrderReleaseKey))
            return getLineStatus();

        List releaseLineStatusList = new ArrayList();

        if ((getLineStatus() != null)&&(getLineStatus().size() > 0)) {
            for (int i = 0; i < getLineStatus().size(); i++) {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) getLineStatus().get(i);

                if (YFCUtils.equals(sOrderReleaseKey, oStatus.getOrder_Release_Key())) {
                    releaseLineStatusList.add(oStatus);
                }
            }
        }

        return releaseLineStatusList;

    }

    public Map getChainedLineMap() {
        // Collects the chained-to line keys from the line's statuses and looks each line up. The
        // map's values stay null.
        YFS_Order_Line oChainedOrderLine = null;
        YFS_Order_Release_Status oSts = null;
        Map chainedToKeyMap = new HashMap();
        for (Iterator i = getLineStatus().iterator(); i.hasNext();) {
            oSts = (YFS_Order_Release_Status) i.next();
            if (!YFCUtils.isVoid(oSts.getChained_To_Order_Line_Key())) {
                chainedToKeyMap.put(oSts.getChained_To_Order_Line_Key(), null);
            }
        }
        Set lineKeySet = chainedToKeyMap.keySet();
        for (Iterator i = lineKeySet.iterator(); i.hasNext();) {
            String sLineKey = (String) i.next();
            YFSSuperOrderManager.getOrderLine((YFSContext)getDBContext(),"","","",sLineKey, null);
            chainedToKeyMap.put(sLineKey, null);
        }
        return chainedToKeyMap;
    }

    /**
     * Modification types recorded during this modification. reset() sets it to null.
     */
    private Set modTypeSet = null;
    private static Collection colProtectedAttrs;
    private static Collection colSystemModificationAttrs;
    private static Collection colCustomModificationAttrs;
    private static Collection colModifiableAttrs;
    private static Collection colVirtualAttrs;
    private static Collection colMiscAttrs;
    /**
     * Static, so the first map computed is reused for all lines and all process types.
     */
    private static Map oAttrModTypeMap;

    public Map getPreventedFieldsMap() {
        return preventedFieldsMap;

    }

	public Collection getCustomModificationFieldSet() {
        return colCustomModificationAttrs;
    }

    public Set getModTypeSet() {
        if(modTypeSet ==null ) modTypeSet = new HashSet();
        return modTypeSet;
    }

    public void setModTypeSet(Set x) {
        // A non-empty set also registers the line with the header as potentially modified.
        modTypeSet = x;
        if(x!=null && x.size()>0) this.getOrder().addPotentiallyModifiedLine(this);
    }

    public void addModType(String sModType) {
        // Blank types are ignored. Each recorded type registers the line as potentially modified.
        if(modTypeSet ==null ) modTypeSet = new HashSet();

        cat.debug("adding modification type to order line: %s", sModType);
        if (!YFCCommon.isVoid(sModType)){
            modTypeSet.add(sModType);
            getOrder().addPotentiallyModifiedLine(this);
        }
    }

    public String getModTypeName(String sName) {
        // The modification type for an attribute comes from the status modification rules for
        // ORDER_LINE under the order's document type.
        String sModType = YCPStatusModification.getModTypeForAttrName((YFSContext)getDBContext(),sName, "ORDER_LINE", getOrder().getDocument_Type(),"ORDER_FULFILLMENT");
        cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:"+sName+">>>>>>>>ModType:"+sModType+":NEW:"+getValue(sName)+":Old:"+getOldValue(sName));
        return sModType;
   }
   public boolean isModificationDoneForModType(String sModificationType){
        // False while no type was recorded.
        if(modTypeSet !=null && modTypeSet.size()>0){
            if(modTypeSet.contains(sModificationType))
                return true;
            else
                return false;
        }
        else
            return false;
    }
    public Map getSystemModTypeAttrMap() {
         //Returns the collection of System Attributes Data Model
         return systemModificationFieldsMap;

    }

    public Collection getModifiableAttrSet() {
        return this.colModifiableAttrs;
    }

    public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {
        // Computed on the first call and then kept for the lifetime of the class.
        if(oAttrModTypeMap==null)
            oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv,"ORDER_LINE",this, sProcessTypeKey);
        return oAttrModTypeMap;
    }

    public boolean isVirtualAttribute(String sXMLAttrName){
        return isVirtual(sXMLAttrName);
    }

    static public boolean isVirtual(String sXMLAttrName) {
         // Only names mapped to Y in virtualFieldsMap are virtual.
         String val = (String) virtualFieldsMap.get(sXMLAttrName);
         if (YFCUtils.equals(val, "Y"))
            return true;
         return false;
    }


    /**
     * Built schedules collected by callers; this class never clears the list.
     */
    private List colBuiltScheduleList = new ArrayList();

    public List getBuiltScheduleList() {
        return colBuiltScheduleList;
    }

    private YFCElement eOverrideSplitElement = null;

    public YFCElement getOverrideSplitElement() {
        return eOverrideSplitElement;
    }

    public void setOverrideSplitElement(YFCElement e) {
        eOverrideSplitElement = e;

    }
	public void setUnit_Price(double d) {
		// A real price change marks charges as changed. On a PROD line that has invoiced quantity,
		// it also asks the header to consider adjusting invoices.
		if(d != getUnit_Price()) {
				setChargeAttrChanged(true);
				if (YFCCommon.equals(this.getItem_Group_Code(),"PROD") && YFCDoubleUtils.greaterThan(getInvoiced_Qty(), 0.0)) {
					getOrder().setConsiderAdjustInvoice(true);
				}
			}
		super.setUnit_Price(d);
	}

	public String getMark_For_Key() {

		// Falls back to the header's mark-for key when the line has none.
		if(YFCCommon.isVoid(super.getMark_For_Key())) return getOrder().getMark_For_Key();

		return super.getMark_For_Key();
	}

    public boolean hasObjectChanged()
    {

        YFS_Person_Info oLineLevelShipTo = null;
        YFS_Person_Info oLineLevelMarkFor = null;

        // True when the line or any loaded hang-off changed. Only loaded addresses, instructions,
        // notes, kit lines and the inventory request are inspected, so nothing is fetched.
        if(hasChanged() || hasAnyHangoffChanged()) return true;
        else {
            if(this.isPersonInfoShipToLoaded()) {
                oLineLevelShipTo =  getPersonInfoShipTo();
                if(oLineLevelShipTo!= null && oLineLevelShipTo.hasChanged())
                    return true;
            }
            if(isPersonInfoMarkForLoaded())
            {
                oLineLevelMarkFor= getPersonInfoMarkFor();
                if(oLineLevelMarkFor!= null && oLineLevelMarkFor.hasChanged())
                    return true;
            }
            if(isOrderLineInstructionListLoaded())
            {
                for (Iterator i = getOrderLineInstructionList().iterator(); i.hasNext();) {
                    YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isNoteListLoaded())
            {
                for (Iterator i = getNoteList().iterator(); i.hasNext();) {
                    YFS_Notes cobj = (YFS_Notes) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isOrderLineAdditionalAddressListLoaded())
            {
                for (Iterator i = getOrderLineAdditionalAddressList().iterator(); i.hasNext();) {
                    YFS_Entity_Address cobj = (YFS_Entity_Address) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isKitLineListLoaded())
            {
                for (Iterator i = getKitLineList().iterator(); i.hasNext();) {
                    YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isOrderLineInvAttRequestLoaded())
            {
                YFS_Order_Line_Req_Tag oOrderLineInvAttReq  = getOrderLineInvAttRequest();
                if(oOrderLineInvAttReq!=null && oOrderLineInvAttReq.hasChanged())
                    return true;
            }
            return false;
        }
    }

    public void reset() {
        // Clears the state of one modification after it is processed. Modified schedules survive
        // when BackOrderedForRelease is Y, and super.reset runs last.
        setModTypeSet(null);
        setAction(" ");
        eSplitLines = null;
        setLineElement(null);
        setBundleInfo(null);
        colInvCapRequiredFlagMap.clear();
        this.setAttribute("OrderReleaseKey", null);
        this.setAttribute("ChainedToLineKey", null);
        this.setAttribute("FromStatus", null);
        this.setAttribute("ToStatus", null);
        this.setAttribute("OldSplitQty", null);
        this.setAttribute("ValidateAndDefaultLineKitsCompleted", null);
        this.setHoldConditionXML(null);
        if (!YFCCommon.equals ((String)getAttribute("BackOrderedForRelease"), "Y"))
            colModifiedScheduleList.clear();
        setTotalQtyToCancel(0.0);
        setQuantityToSplit(0.0);
        setAdd_To_Order_Release_Key("null");
        setAdd_To_Order_Release_Key(" ");
        dReturnableQuantity = -1;
        this.dPriceableQuantity = -1.0;
        triggeredRepricing = null;
        requiredPostPricing =true;
        postPricingAffectedPricingInput = false;
        this.setBundleComponentLineListLoaded(false);	
        setChargeAttrChanged(false);
        super.reset();
    }


	/**
	 * This method returns the object of the order to which this orderline
	 * belongs.If in case the order is not loaded then it loads the object of
	 * the order using the Order_Header_key
	 * 
	 * @return
	 */
	@Override
	public YFS_Order_Header getOrder() {
		YFS_Order_Header oObj = null;
		// Do this logic only if
		// 1) The Order is not loaded and
		// 2) Value of Order_Header_Key is available
		if (!isOrderLoaded() && !YFCUtils.isVoid(getOrder_Header_Key())) {
			// The header is loaded by key with no extra template arguments and stored, so later
			// calls do not load it again.
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = OMPFactory.getInstance()
					.getOrderHeader(oEnv, getOrder_Header_Key(),
							null, null, null, null);
			setOrder(oObj);
		}// Happens when it is not loaded
		return super.getOrder();
	}

	/**
	 * Compute pricing quantity based upon UOM
	 */
	@Override
	public double computePricingQuantityBasedUponPricingUOM(YFSContext oEnv,
			double dQuantity) {
		double convertedPricingQuantity = 0.0;
		// PROD lines convert the quantity through the pricing strategy; all other lines pass it
		// through unchanged.
		if (YFCCommon.equals(getItem_Group_Code(), "PROD")) {
			convertedPricingQuantity = computePricingQuantityForProductLine(
					oEnv, dQuantity);
		} else {
			convertedPricingQuantity = computePricingQuantityForServiceLine(
					oEnv, dQuantity);
		}

		return convertedPricingQuantity;
	}

	/**
	 * This method would return the converted quantity for a product line. Only
	 * the IQTY strategy is supported; for any other strategy an exception is
	 * thrown.
	 * 
	 * @param oEnv
	 * @param dQuantity
	 * @return
	 */
	public double computePricingQuantityForProductLine(YFSContext oEnv,
			double dQuantity) {
		double pricingQuantity = 0.0;
		// Only IQTY is supported: quantity 4 with factor 12 gives 48. Any other strategy throws
		// OMP10034.
		if (YFCCommon.equals(getPricing_Quantity_Strategy(),"IQTY")) {
			pricingQuantity = dQuantity * getPricing_Quantity_Conv_Factor();
			return pricingQuantity;
		}else{
			YFCException ex = new YFCException("OMP10034");
			ex.setAttribute("PricingQuantityStrategy", getPricing_Quantity_Strategy());
			ex.setAttribute("ItemID",  getItem_Id());
			throw ex;
		}
	}

	/**
	 * This method would return the converted quantity for a service line. The
	 * quantity is returned unchanged.
	 * 
	 * @param oEnv
	 * @param dQuantity
	 * @return
	 */
	public double computePricingQuantityForServiceLine(YFSContext oEnv,
			double dQuantity) {
		return dQuantity;
	}

	/**
	 * This method would return the pricing quantity for a service line based
	 * upon the associated product lines.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oServiceLine
	 * @return
	 */
	public double getPricingQuantityAndUOMBasedOnAssociatedProdLines(
			YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oServiceLine) {
		// Adds, for each product association, service quantity per product quantity times the
		// product line's ordered quantity. Example: 1 service per 2 products with 6 ordered gives
		// 3.
		List oProdLineAssocList = oServiceLine.getProductLineAssociationList();
		double quantity = 0.0;
		Iterator i = oProdLineAssocList.iterator();
		while (i.hasNext()) {
			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
			YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();

			quantity = quantity + oProdSerAssoc.getPricing_Service_Quantity()
				* oProductLine.getOrdered_Qty()
				/ oProdSerAssoc.getPricing_Product_Quantity();
		}
		return quantity;
	}

	private boolean bIsChangeReleaseCalled = false;


	@Override
	public boolean isChangeReleaseCalled() {
		return bIsChangeReleaseCalled;
	}

	@Override
	public void setChangeReleaseCalled(boolean b) {
		bIsChangeReleaseCalled = b;
	}

	/**
	 * This method would return the total quantity ordered by the customer in
	 * form of options
	 */
	public double getTotalOptionQuantity() {

		double dOptionQty = 0.0;
		// Sums the quantity of every option, including options marked for removal.
		if (getOrderLineOptionList() != null) {
			Iterator i = getOrderLineOptionList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
				dOptionQty = dOptionQty + oOption.getQuantity();
			}
		} // End check for option list
		return dOptionQty;

	}

	/**
	 * This method would let us know if this record actually represents a logical kit or not
	 * 
	 * @return
	 */
	@Override
	public boolean isLogicalKit(){
		if (YFCCommon.equals("LK", getKit_Code())){
			return true;
		}
		return false;
	}

	/**
	 * This method would let us know if this component represents a physical kit or not
	 * 
	 * @return
	 */
	public boolean isPhysicalKit(){
		if (YFCCommon.equals("PK", getKit_Code())){
			return true;
		}
		return false;
	}
	
	/**************************************************************************
	 * Get Date at the Order Line Level and Order Header level
	 **************************************************************************/

	/**
	 * This method would return the requested Ship Date that should be considered
	 * for inventory allocation. 
	 * 
	 * 1) In case the user has specified ReqShipDate at the ORDER LINE
	 * level that would be considered.
	 * 
	 * 2) In case ReqShipDate is not specified at the line, the ReqShipDate
	 * of the order header is used.
	 */
	@Override
	public YTimestamp getEff_Req_Ship_Date(){
		if (YFCCommon.isVoid(getReq_Ship_Date())){
			return getOrder().getReq_Ship_Date();	
		}
		return getReq_Ship_Date();
	}
	
	/**
	 * This method would return the requested delivery Date.
	 * 
	 * 1) In case the user has already specified ReqDeliverydate at the ORDER LINE
	 * level that would be considered.
	 * 
	 * 2) In case ReqDeliveryDate is not specified at the line, the
	 * ReqDeliveryDate of the order header is used.
	 */
	@Override
	public YTimestamp getEff_Req_Delivery_Date(){
		if (YFCCommon.isVoid(getReq_Delivery_Date())){
			return getOrder().getReq_Delivery_Date();	
		}
		return getReq_Delivery_Date();
	}
	
	/**
	 * This method would return the requested cancellation Date.
	 * 
	 * 1) In case the user has specified ReqCancelDate at the ORDER LINE
	 * level (other than the high timestamp) that would be considered.
	 * 
	 * 2) Otherwise the ReqCancelDate of the order header is used.
	 */
	@Override
	public YTimestamp getEff_Req_Cancel_Date(){
		if (YFCCommon.isVoid(getReq_Cancel_Date())
			|| YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true)){
			return getOrder().getReq_Cancel_Date();	
		}
		return getReq_Cancel_Date();
	}
	
	/**
	 * This method would determine if it is required for us to calculate the dates for this 
	 * record or not.
	 * 
	 * @return
	 */
	public boolean dateCalculationRequired() {
		// New lines always need date calculation. Existing lines need it when the delivery date
		// changed (directly, or on the header while the line has none), when the ship date changed
		// the same way, or when RecalculateEarliestDates is Y.
		if (isNewRecord()){
			;
		} else if (!hasAttributeChanged("", "ReqDeliveryDate")
				&& (!YFCCommon.isVoid(getReq_Delivery_Date()) || !getOrder()
						.hasAttributeChanged("", "ReqDeliveryDate"))) {
			if (hasAttributeChanged("", "ReqShipDate") || (YFCCommon.isVoid(getReq_Ship_Date()) && getOrder().hasAttributeChanged("", "ReqShipDate"))){
				;
			} else if ("Y"
					.equals(getAttribute("RecalculateEarliestDates"))) {
				;
			} else {
				return false;
			}
		}
		return true;
	}

	/***************************************************************************
	 * Shipping related logic
	 **************************************************************************/
	/**
	 * This method would determine if we have to use the transfer shipment
	 * schedule or not
	 * 
	 * @return
	 */
	@Override
	public boolean isUseTransferSch() {
		// With a carrier service, whether from the line or the header fallback, the transfer
		// schedule is not used.
		if (!YFCUtils.isVoid(getCarrierServiceCode()))// If the carrier service
			// code is filled we do
			// not care if the
			// destination is an node
			// or a customer
			return false;
		return true;
	}

	protected List colShipAndRoutingConstraintAttrList = null;

	@Override
	public List getShipAndRoutingConstraintAttrList() {
		YFSContext oEnv = (YFSContext) getDBContext();
		// Loaded once per line by the helper and then reused.
		if (colShipAndRoutingConstraintAttrList == null) {
			colShipAndRoutingConstraintAttrList = new ArrayList();
			colShipAndRoutingConstraintAttrList = YFSOrderLineDBOptimizationHelper
					.loadShipAndRoutingConstraintAttrList(oEnv, this);
		}
		return colShipAndRoutingConstraintAttrList;
	}

	@Override
	public List getClassificationValues(String sPurpose) {  
		YFSContext oEnv = (YFSContext) getDBContext();
		return YFSOrderLineDBOptimizationHelper
				.getClassificationValues(oEnv, this, sPurpose,
						mPurposeClassificationValueMap);
	}

	@Override
	public String getClassificationCategoryPath(String sPurpose) {
		YFSContext oEnv = (YFSContext) getDBContext();
		return YFSOrderLineDBOptimizationHelper
				.getClassificationCategoryPath(oEnv, this, sPurpose,
						mPurposeClassificationPathMap);
	}

	/**
	 * This method would return the service item that has to be added
	 * automatically to the order based upon the buyers compliance and the
	 * classification codes associated with the item (if any). If the item is
	 * not found or no compliance record matches then we return a null back.
	 */

	@Override
	public YFS_Item getBuyerComplianceItem() {
		String retVal = "";
		YFSContext oEnv = (YFSContext) getDBContext();

		// Get the detailed item object for this object
		YFS_Item oItem = getItemDetails(false);

		// If item is a standard item then only try and do a check for compliance
		if (oItem != null
				&& !YFCCommon.isVoid(oItem.getItem_Id())) {
			
			//Try and prefetch the classification codes
			List colClassificationValues = getClassificationValues("VAS");

			// The query matches the buyer (or a blank or null buyer), the enterprise, and either a
			// VAS classification value or a blank classification, limited to 500 rows.
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull(
					"BUYER_ORGANIZATION_CODE",
					getOrder().getBuyer_Organization_Code(), true));
			qry.appendAND().appendString("ENTERPRISE_CODE", "=",getOrder().getEnterprise_Key());
			if (colClassificationValues != null && colClassificationValues.size() > 0) {
				List colTemp = new ArrayList();
				colTemp.addAll(colClassificationValues);
				colTemp.add(" ");
				qry.appendAND().appendStringForIN(
						"ITEM_CLASSIFICATION",
						(String[]) colTemp.toArray(new String[colTemp.size()]));
			} else {
				qry.appendAND().appendString("ITEM_CLASSIFICATION", "=", " ");
			}
			
			if (colClassificationValues == null) {
				colClassificationValues = new ArrayList();
			}
			// A blank value is added last, so classification matches are tried before the blank
			// fallback record.
			colClassificationValues.add(" ");
			
			if (cat.isDebugEnabled()) {
				cat.debug("colClassificationValues: " + colClassificationValues);
			}

			List colBuyerCompliance = YFS_Inbound_Vas_ComplianceDBHome
					.getInstance().listWithWhere(oEnv, qry, 500);
			
			//1) There is no buyer complance 
			//2) The buyer compliance does not contain any service item for this item
			if (colBuyerCompliance == null	|| colBuyerCompliance.size() < 1) {
				return null;	
			} 
			return getComplianceServiceItem(oEnv, colClassificationValues,	colBuyerCompliance);
		}
		return null;
		
	}

	
	/**
	 * This method returns the service item of the first buyer compliance
	 * record whose classification matches one of the classification values,
	 * fetched via YCM.
	 * 
	 * @param oEnv
	 * @param colClassificationValues
	 * @param colBuyerCompliance
	 * @return
	 */
	private YFS_Item getComplianceServiceItem(YFSContext oEnv,
			List colClassificationValues, List colBuyerCompliance) {
		
		//Try and match the classification using the first the classification codes that we have
		Iterator j = colClassificationValues.iterator();
		// The first matching classification in list order wins, so a specific classification beats
		// the blank one added last.
		while (j.hasNext()) {
			String sClassification = (String) j.next();
			Iterator k = colBuyerCompliance.iterator();
			while (k.hasNext()) {
				YFS_Inbound_Vas_Compliance oCompliance = (YFS_Inbound_Vas_Compliance) k
						.next();
				if (YFCCommon.equals(oCompliance.getItem_Classification(),sClassification)) {
					if (cat.isDebugEnabled()) {
						cat.debug("Matched with: " + sClassification);
					}
					return YCMFactory
					.getInstance()
					.getItemFactory()
					.getItemDetails(oEnv,
							getOrder().getEnterprise_Key(),
							oCompliance.getService_Item_ID(),
							oCompliance.getService_Uom(), "");
				}//End check only if a record is found
			} //End check : Loop thru buyer compliance records
		} //End check: Loop thru classification collections

		return null;
	}
	
	
	/**************************************************************************
	 * Get/Set the element input for this line.
	 **************************************************************************/
	private YFCElement eLineElement = null;

	@Override
	public void setLineElement(YFCElement eElement) {
		eLineElement = eElement;
	}

	@Override
	public YFCElement getLineElement() {
		return eLineElement;
	}

	/**************************************************************************
	 * Reservation struct collection
	 **************************************************************************/
	private List colReservationStructs = null;
	private YFS_Res_Pool_Consmptn_Dtls resPoolConsDtl;

	@Override
	public void setReservationStructCollection(List colStructs) {
		colReservationStructs = colStructs;
	}

	@Override
	public List getReservationStructCollection() {
		return colReservationStructs;
	}

	/**
	 * This method would determine if we have to suppress the inventory check
	 * for an order line or not. If the reservation is mandatory the check is
	 * never suppressed; otherwise the order rule decides.
	 * 
	 * @return
	 */
	@Override
	public boolean suppressInventoryCheckForOldReservation(YFSContext oEnv) {
		if (YFCCommon.equals(getReservation_Mandatory(), "Y")) {
			return false;
		}
		return YFCCommon.equals(getOrder().getOrderRule(oEnv,
				"SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE"), "Y");
	}

	/**
	 * This method would determine is an order line is scheduled or not
	 * 
	 * @return true if the line has a status with a quantity greater than zero
	 *         that is at or beyond 1500 and does not start with 9000
	 * 
	 */
	@Override
	public boolean isScheduled(YFSContext oEnv) {
		// Checks each status in turn; the first one with positive quantity, status at or above
		// 1500 and no 9000 prefix decides.
		List colStatus = getStatusCollection();
		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
			if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)
					&& YFCCommon.compareStrings(oStatus.getStatus(),
							"1500") > -1 && !oStatus.getStatus().startsWith("9000")) {
				return true;
			}// End check : Status and qty check
		}// Loop thru status
		return false;
	}

	/**
	 * This method would let us know if an order line is firm or not
	 * 
	 * @param oEnv
	 *            environment variable indicating the user/order/session
	 * @return
	 */
	@Override
	public boolean isNodeFirm(YFSContext oEnv) {
		// If is firm predefined node is Y and if there is not even a ship
		// node given then return false
		if (YFCCommon.equals(getIs_Firm_Predefined_Node(), "Y")
				&& YFCCommon.isVoid(getShipnode_Key())) {
			// Firm only when the flag is Y and a ship node is present.
			return false;
		}
		if (YFCCommon.equals(getIs_Firm_Predefined_Node(), "Y")) {
			return true;
		}
		return false;

	}

	/**
	 * The method would return the items of the products associated with this
	 * service line
	 */
	@Override
	public List getAssociatedProductItemList() {
		// Returns null for product lines. Standalone services use the product items listed on the
		// service line; other services use the items of their associated product lines. A set
		// removes duplicate items.
		if (YFCCommon.equals(getItem_Group_Code(), "PROD")) {
			return null;
		}
		Set retVal = new HashSet();
		if (YFCCommon.equals(getIs_Standalone_Service(), "Y")) {
			List colProdItems = getProductItemsList();
			if (colProdItems != null && colProdItems.size() > 0) {
				Iterator i = colProdItems.iterator();
				while (i.hasNext()) {
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
					YFS_Item oItem = oProdItem.getProductItemObject();
					retVal.add(oItem);
				}
			}

		} else {
			List oAssocList = getProductLineAssociationList();
			if (oAssocList != null && oAssocList.size() > 0) {
				Iterator i = oAssocList.iterator();
				while (i.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
					YFS_Order_Line oProductLine = oAssoc.getProductLine();
					YFS_Item oItem = oProductLine.getItemDetails(false);
					retVal.add(oItem);
				}
			}
		}
		return new ArrayList(retVal);
	}

	/**
	 * This method would let us know if TO BE SHIP to key has changed or not
	 * 
	 * @return
	 */
	@Override
	public boolean hasShipToKeyChanged() {
		// Also true when the header's ship-to key changed.
		if (!hasAttributeChanged("", "ShipToKey")) {
			return getOrder().hasAttributeChanged("", "ShipToKey");
		}
		return true;
	}

	/**
	 * The method would indicate if the options for this order line have
	 * changed or not
	 * 
	 * @return
	 */
	@Override
	public boolean hasOptionsChanged() {
		// Options count as changed when one is being removed, one had its quantity changed, or the
		// deleted option list is not empty.
		if (getOrderLineOptionList() != null) {
			Iterator i = getOrderLineOptionList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
				if (YFCCommon.equals(oOption.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| oOption.hasAttributeChanged("", "Quantity")) {
					return true;
				}
			}
		} // End check for option list

		if (deletedOrderLineOptionList != null
				&& deletedOrderLineOptionList.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * This method would let know if we have to have the service items set up
	 * again based upon a different product line association
	 * 
	 * @return
	 */
	@Override
	public boolean hasAssociatedProductLineChanged() {
		// Always false for product lines. Service lines report a change in any associated product
		// line's ordered quantity.
		if (YFCCommon.equals(getItem_Group_Code(), "PROD")) {
			return false;
		}

		// Here we want to check if the ordered quantity of any associated
		// product line has changed
		List oAssocList = getProductLineAssociationList();
		if (oAssocList != null && oAssocList.size() > 0) {
			Iterator i = oAssocList.iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				YFS_Order_Line oProductLine = oAssoc.getProductLine();
				if (oProductLine.hasAttributeChanged("", "OrderedQty")) {
					return true;
				}
			}
		}// End check : There are product line associations
		return false;
	}

	/**
	 * Tells whether the capacity check is overridden, taken from the line
	 * element if set, else from the line attribute.
	 */
	public boolean isOverrideCapacityCheck() {
		// The input element wins when present. Otherwise the transient attribute must be Y.
		if (eLineElement != null) {
			return eLineElement
					.getBooleanAttribute("OverrideCapacityCheck");
		} else {
			String sOverrideCapacityCheck = (String) getAttribute("OverrideCapacityCheck");
			if (!YFCCommon.isVoid(sOverrideCapacityCheck)
					&& YFCCommon.equals(sOverrideCapacityCheck, "Y")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param obj
	 *            The resPoolConsDtl to set.
	 */
	@Override
	public void setResPoolConsDtls(YFS_Res_Pool_Consmptn_Dtls obj) {
		resPoolConsDtl = obj;
	}

	/**
	 * @return Returns the resPoolConsDtl.
	 */
	@Override
	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsDtls() {
		// Always reloads from the inventory cache, replacing whatever setResPoolConsDtls stored.
		YFSContext oEnv = (YFSContext) getDBContext();
        resPoolConsDtl = INVFactory.getInstance().getCache(oEnv).getResPoolConsmptnDtlsForOrderLine(oEnv, getOrder_Line_Key());
		return resPoolConsDtl;
	}

	/**************************************************************************
	 * JOBMANAGEMENT ATTRIBUTES AND LOGIC
	 **************************************************************************/

	/**
	 * This method would return the current work order for this line. This would
	 * return a null in case the line is not associated with a job or work order
	 */

	@Override
	public YFS_Work_Order getCurrentWorkOrder() {
		// Returns null without a current work order key. Otherwise the work order comes from the
		// VAS cache.
		if (YFCCommon.isVoid(getCurrent_Work_Order_Key())) {
			return null;
		}
		// First search in the cache..If we have it we dont like to refetch it
		YFSContext oEnv = (YFSContext) getDBContext();
		YFS_Work_Order oWorkOrderFromCache = VASFactory.getInstance().getCache(oEnv)
				.getWorkOrder(oEnv, getCurrent_Work_Order_Key(), true);
		return oWorkOrderFromCache;
	}
	
	/**
	 * Loads the work orders of this order line using the where clause from
	 * getWorkOrderListWhereClause()
	 */
	protected void loadWorkOrderList() {
		// The where clause has three placeholders, all bound to this line's key. Every loaded work
		// order is linked back to this line, and new lines get an empty list without a query.
		if(!isNewRecord()){
			String whereClause = getWorkOrderListWhereClause();
			Object[] arr = new Object[3];
			arr[0] = new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String");
			arr[1] = new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String");
			arr[2] = new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String");
			setWorkOrderList(YFS_Work_OrderDBHome.getInstance().listEntitiesWithWhereClausePS(
					getDBContext(), whereClause, Integer.MAX_VALUE, null,
					arr));

			List col = getWorkOrderList();
			Iterator i = col.iterator();
			while(i.hasNext()){
				YFS_Work_Order o =  (YFS_Work_Order) i.next();
				o.setOrderLine(this);
			}
		}
		WorkOrderListLoaded = true;
		
		if (getWorkOrderList() == null) {
			setWorkOrderList(new ArrayList());
		}
		
	}
	
	/**
	 * This method would return the where clause that we will use to fetch the
	 * work order list for an order line. Work orders linked through work order
	 * service lines and work order product deliveries are included as well.
	 * 
	 * @return
	 */
	protected String getWorkOrderListWhereClause(){
		// The clause follows a select on the work order table and adds, through UNION, the work
		// orders reached through service lines and through product deliveries.
		StringBuffer sbuf = new StringBuffer(800);
		sbuf.append(" WHERE ");
		sbuf.append("YFS_WORK_ORDER.ORDER_LINE_KEY =  ? ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER");
		sbuf.append(" WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_SERVICE_LINE YFS_WORK_ORDER_SERVICE_LINE");
		sbuf.append("    WHERE ");
		sbuf.append("YFS_WORK_ORDER_SERVICE_LINE.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND ");
		sbuf.append("YFS_WORK_ORDER_SERVICE_LINE.WORK_ORDER_KEY=YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_PROD_DEL YFS_WORK_ORDER_PROD_DEL");
		sbuf.append("    WHERE ");
		sbuf.append("YFS_WORK_ORDER_PROD_DEL.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND ");
		sbuf.append("YFS_WORK_ORDER_PROD_DEL.WORK_ORDER_KEY = YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		return sbuf.toString();
	}

	/**
	 * This method is used by VAS processing to return a list of
	 * work orders that are not Physical service items or dummy items 
	 * 
	 * @return
	 */
	@Override
	public List getWorkOrderListWithoutPSOrDS(){
		// Keeps work orders whose service item group is neither PS nor DS.
		List col = getWorkOrderList();
		List ret = new ArrayList();
		int n = col.size();
		for (int i = 0 ; i<n ; i=i+1){
			YFS_Work_Order o = (YFS_Work_Order)col.get(i);
			if (!o.isServiceItemGroupEitherPSOrDS()){
				ret.add(o);
			}
		}	
		return ret;
	}

	/**************************************************************************
	 * ANSWER SET StRUCT LOGIC
	 **************************************************************************/
	@Override
	public List getAnswerSetList() {
		// If the address and the order object are set in this order line
		// then return the answer set list tied to the order header for
		// this address
		if (getShipToAddress() != null && getOrder() != null) {
			// Answer sets are kept on the header and filtered by the person-info table and the
			// ship-to key.
			return getOrder().getAnswerSetList(
					YFS_Person_Info.getTableCode(),
					getShipToAddress().getPerson_Info_Key());

		}
		return new ArrayList();
	}

	@Override
	public boolean isUpdateRequiredForCapacityCalculationDueToAnswersChange() {
		if (getShipToAddress() != null && getOrder() != null) {
			// True when any answer set attached to this line's ship-to address changed.
			List colAnswerSets = getOrder().getAnswerSetList();
			Iterator itr = colAnswerSets.iterator();
			while (itr.hasNext()) {
				final YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr
						.next();

				if (YFCCommon.equals(YFS_Person_Info
								.getTableCode(), aAnswerSet
								.getSecondary_Table_Name())
						&& YFCCommon.equals(getShipToAddress()
								.getPerson_Info_Key(), aAnswerSet
								.getSecondary_Table_Ref_Key())) {
					if (YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet))
						return true;
				}
			}// End check for all answer sets for this shipto address

			return false;
		}// End check for ship to address
		return false;
	}

	public void setRetain_Answer_Sets(String aValue) {
		// Stored as a transient attribute, not in a column.
		setAttribute("RetainAnswerSets", aValue);
	}
;

	@Override
	public String getRetain_Answer_Sets() {
		return (String) getAttribute("RetainAnswerSets");
	}

	/**
	 * This method would return true if the quantity of any associated product
	 * line has changed. This is used for service scheduling.
	 * 
	 */
	@Override
	public boolean isUpdateRequiredDueToAssociatedProdQtyChange() {
		// True when any associated product line's ordered quantity changed in this modification.
		List oProdLineAssociations = getProductLineAssociationList();
		if (oProdLineAssociations != null) {
			Iterator i = oProdLineAssociations.iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				if (oProdSerAssoc != null) {
					YFS_Order_Line oProductLine = oProdSerAssoc
							.getProductLine();
					double changedQty = oProductLine
							.getChangedQty("");
					if (!YFCDoubleUtils.equals(changedQty, 0.0)) {
						return true;
					}
				}
			}
		} // End check
		return false;
	}

	/**
	 * Null until getStatusCollection builds it. resetStatusCollection sets it back to null.
	 */
	private List colLineStatus = null;

	@Override
	public List getLineStatus() {
		return colLineStatus;
	}


	public void setLineStatus(List col) {

		colLineStatus = col;
	}

	/**
	 * Returns the ship-to customer of this line, or <code>null</code> if the line
	 * has no ship-to id or no order. Test for <code>null</code> before accessing it.
	 */
	public YFS_Customer getCustomer() {

		// The ship-to id serves as the customer id, looked up within the order's enterprise.
		YFS_Customer oCustomer = null;
		String sCustomerId = getShip_To_Id();
		if (!YFCObject.isVoid(sCustomerId) && getOrder() != null) {
			oCustomer =
				YSCFactory.getInstance().getCustomer((YFSContext) getDBContext(), getOrder().getEnterprise_Key(), sCustomerId, null);
		}
		return oCustomer;
	}

	public boolean isScheduledButNotDelivered(YFSContext oEnv) {

		// True when a status with positive quantity is at or above 3200 and below 3700, leaving
		// out the 9000 prefix.
		List colStatus = getStatusCollection();

		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)) {
				if ((YFCCommon.compareStrings(oStatus.getStatus(), "3200") > -1)
					&& (!(oStatus.getStatus().startsWith("9000")))
					&& (YFCCommon.compareStrings(oStatus.getStatus(), "3700") < 0)) {
					return true;
				}
			}
		}
		return false;
	}

	public YFS_Order_Line_Tran_Comp getOrderLineCompTran(String tranKey) {

		// Finds the completed-transaction record for a transaction key, or null.
		List tranCompleteList = getOrderLineTranCompleteList();

		for (Iterator itr = tranCompleteList.iterator(); itr.hasNext();) {
			YFS_Order_Line_Tran_Comp obj = (YFS_Order_Line_Tran_Comp) itr.next();
			if (YFCCommon.equals(obj.getTransaction_Key(), tranKey)) {
				return obj;
			}
		}
		return null;
	}

	public YFCElement getBundleInfo() {
		return eBundleInfo;
	}

	public void setBundleInfo(YFCElement e) {
		eBundleInfo = e;
	}

	public YFS_Order_Line getBundleParentLine() {

		// Loaded from the header's lines by key on first use; with no parent key the base value is
		// returned.
		if ((!isBundleParentLineLoaded()) && (!YFCCommon.isVoid(getBundle_Parent_Order_Line_Key()))) {
			setBundleParentLine(
				(YFS_Order_Line) (getOrder().getOrderLine((YFSContext) getDBContext(), getBundle_Parent_Order_Line_Key(), 0L, 0L)));
		}

		return super.getBundleParentLine();
	}

	/**
	 * Gets the list of component lines for this bundle line
	 */
	public List getBundleComponentLineList() {

		// Non-parents get a new empty list. Parents scan the order's lines for those naming them
		// as bundle parent and link each one back.
		if (!isBundleParent()) {
			return new ArrayList();
		}

		if (!isBundleComponentLineListLoaded()) {
			ArrayList bundleComponents = new ArrayList();
			for (Iterator itrLines = getOrder().getOrderLineList().iterator(); itrLines.hasNext();) {
				YFS_Order_Line oComponentLine = (YFS_Order_Line) itrLines.next();
				if (getOrder_Line_Key().equals(oComponentLine.getBundle_Parent_Order_Line_Key())) {
					bundleComponents.add(oComponentLine);
					oComponentLine.setBundleParentLine(this);
				}
			}
			setBundleComponentLineList(bundleComponents);
		}

		return super.getBundleComponentLineList();
	}

	private boolean _isBundleParentFlagLoaded = false;
	private boolean _isBundleParent = false;

	public boolean isBundleParent() {
		// The header pushes bundle flags to all its lines. setIsBundleParent marks the flag as
		// loaded.
		if (!_isBundleParentFlagLoaded) {
			getOrder().pushBundleParentFlagToLines(false);
		}

		return _isBundleParent;
	}

	public void setIsBundleParent(boolean isBundleParent) {
		_isBundleParentFlagLoaded = true;
		_isBundleParent = isBundleParent;
	}

	public boolean isBundleComponent() {
		// A component is any line with a bundle parent key.
		return (!YFCObject.isVoid(getBundle_Parent_Order_Line_Key()));
	}

	/**
	 * Returns the substituted item ID for the order line. If the line does
	 * not have a single substituted item, this returns the item id on the line.
	 */
	@Deprecated
	public String getFulfilledItemID() {
		// The override item is used only when all pickable schedules agree on it.
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if (olsh != null) {
			return olsh.getOverride_Item_Id();
		}
		return getItem_Id();
	}

	@Deprecated
	public String getFulfilledItemUOM() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if (olsh != null) {
			if (!YFCObject.isNull(olsh.getOverride_UOM()))
				return olsh.getOverride_UOM();
			else
				return "";

		}
		return getUom();
	}

	private List parentLineList = null;

	public List getBundleParentToRoot(YFSContext oEnv) {
		// Walks from the immediate parent up to the root and caches the chain. Lines that are not
		// components get an empty list.
		if (parentLineList == null) {
			if (!isBundleComponent()) {
				parentLineList = new ArrayList();
				return parentLineList;
			}
			parentLineList = new ArrayList();
			loadBundleParentRecursively(oEnv, parentLineList, this);
		}
		return parentLineList;
	}
	private void loadBundleParentRecursively(YFSContext oEnv, List parentLineList, YFS_Order_Line line) {
		// Each level adds its parent and recurses while that parent is itself a component.
		parentLineList.add(line.getBundleParentLine());
		if (line.getBundleParentLine().isBundleComponent()) {
			loadBundleParentRecursively(oEnv, parentLineList, line.getBundleParentLine());
		}
	}

	private YFS_Order_Line chainedFromLine = null;

	public YFS_Order_Line getChainedFromOrderLine() {

		// Cached after the first lookup, which uses NO_WAIT. Returns null when the line is not
		// chained.
		if (YFCCommon.isVoid(getChained_From_Order_Line_Key())) {
			return null;
		}

		if (chainedFromLine != null) {
			return chainedFromLine;
		}

		chainedFromLine =
			YFSSuperOrderManager.getOrderLine(
				(YFSContext) getDBContext(),
				null,
				null,
				null,
				getChained_From_Order_Line_Key(),
				"NO_WAIT"
		);
		return chainedFromLine;
	}

	protected void loadOrderLineReservationList() {
		// Existing lines get their reservations pushed from the header. New lines get an empty
		// list.
		if (!isNewRecord()) {
			// load from parent if we're linked to a persistent order header
			getOrder().pushOrderLineReservationsToLines((YFSContext) getDBContext());
		} else if (OrderLineReservationList == null) {
			// create empty collection if this is a new record
			setOrderLineReservationList(new ArrayList());
		}
	}

	protected void readOrderLineReservationsXML(YFCElement element, YFS_Order_LineBase retVal) {
		// read OrderLineReservationList element
		YFCElement OrderLineReservationListElement = element.getChildElement("OrderLineReservations");
		if (null != OrderLineReservationListElement) {
			// implement Reset attribute
			boolean resetFlag = OrderLineReservationListElement.getBooleanAttribute("Reset");
			List newList = getOrderLineReservationList();
			List oldList = new ArrayList();
			if (resetFlag) {
				// zero the quantity of all existing reservations
				for (Iterator i = newList.iterator(); i.hasNext();) {
					((YFS_Order_Line_Reservation) i.next()).setQuantity(0.0);
				}
			}
			// Now add any new reservations from the input and consolidate quantities 
			for (Iterator i = (OrderLineReservationListElement.getChildren()); i.hasNext(); ) {
				YFCElement OrderLineReservationElement =
					(YFCElement) i.next();
				// set attributes unknown to the input but known to us 
				OrderLineReservationElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
				OrderLineReservationElement.setAttribute("OrderLineKey", getOrder_Line_Key());
				// create a list element
				if (OrderLineReservationElement.getTagName().equals("OrderLineReservation")) {
					YFS_Order_Line_Reservation OrderLineReservation =
						(YFS_Order_Line_Reservation) YFS_Order_Line_Reservation.newInstance(getDBContext());
					OrderLineReservation.readXML(OrderLineReservationElement);
					// add foreign key object links
					OrderLineReservation.setOrderLine(this);
					OrderLineReservation.setOrder(getOrder());
					// reset allocated quantity
					OrderLineReservation.setAllocated_Quantity(0.0);
					// add to new list and consolidate
					addOrConsolidateOrderLineReservation(newList, OrderLineReservation);
				}
			}
			retVal.setOrderLineReservationList(oldList);
			// save updated list back to memory
			setOrderLineReservationList(newList);

			// register new reservations with the order
			for (Iterator iter = newList.iterator(); iter.hasNext();) {
				YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation) iter.next();
				if (olr.isNewRecord()) {
					getOrder().addOrderLineReservation(olr);
				}
			}
		}
	}

	/**
	 * Centralized logic for consolidation of order line reservations when an object is added to the contained collection. If availability
	 * is maintained externally, we just append to the collection without attempting any in memory consolidation. Otherwise, we do a search
	 * on the current collection and merge if possible. If there is no matching record, we add it to the collection, while maintaining the order.
	 * @param l new List
	 * @param oRsv new OrderLineReservation
	 */
	public static void addOrConsolidateOrderLineReservation(List l, YFS_Order_Line_Reservation oRsv) {

		String externallAvailabilityRule =
			YFSRuleManager.isAvailabilityMaintainedExternally(
				(YFSContext) oRsv.getDBContext(),
				oRsv.getOrder().getEnterprise_Code());
		// External availability comes from the rule or from the enterprise-level system property.
		boolean bAvailaExternal = 
			(YFCCommon.equals(
							YFSRuleManager.isAvailabilityMaintainedExternally(
									(YFSContext)oRsv.getDBContext(), 
									oRsv.getOrder().getEnterprise_Code()), "Y")
					||	YFCCommon.equals(
							YFSSystem.getProperty(oRsv.getOrder().getEnterprise_Code() + "."+"IsAvailabilityExternal"), 
							"Y"));
		if(!bAvailaExternal){
			externallAvailabilityRule = "N";
		}
			
		if (bAvailaExternal) {
			l.add(oRsv);
		} else {
			// binarySearch uses the reservation's natural ordering and needs the list already
			// sorted by it. A hit merges the quantities; a miss inserts at -index-1 to keep the
			// order. Example: index -3 inserts at position 2.
			int index = Collections.binarySearch(l, oRsv);
			if (index >= 0) {
				YFS_Order_Line_Reservation ExistingOrderLineReservation = (YFS_Order_Line_Reservation) l.get(index);
				ExistingOrderLineReservation.consolidateWith(oRsv);
			} else {
				l.add(-index - 1, oRsv);
			}
		}
	}

	/**
 	 * Returns the quantity that was added in this modification.
 	 */
	public double getAddedQty() {
		// Only an increase counts: 5 to 8 gives 3, and a decrease gives 0. New lines count their
		// whole quantity.
		if (isNewRecord()) {
			return getOrdered_Qty();
		} else if (hasAttributeChanged("", "OrderedQty")) {

			Double d = (Double) getOldValue("", "OrderedQty");
			if (d != null && d < getOrdered_Qty()) {
				return (getOrdered_Qty() - d);
			}
		}

		return 0.0;
	}

	private boolean isLineValidForOrderLineReservations() {
		// Only product lines that are not bundle parents can hold reservations pulled from a
		// bundle.
		return "PROD".equals(getItem_Group_Code()) && (!isBundleParent());
	}

	public void pullOrderLineReservationsFromBundle(boolean bSpecificOnly) {
		// For a bundle component, splits the missing quantity off matching reservations of its
		// ancestors, nearest first, and attaches the pieces to this line. The missing quantity is
		// ordered minus what statuses and own reservations already cover.
		if ((!YFCCommon.isVoid(getBundle_Parent_Order_Line_Key())) && isLineValidForOrderLineReservations()) {
			double qty = getQtyAvailableFromReservations(bSpecificOnly);
			double dQtyNeeded = getOrdered_Qty() - qty;
			if (cat.isVerboseEnabled()) {
				cat.verbose(
					"pullOrderLineReservationsFromBundle, line " + getOrder_Line_Key() + " qty needed " + dQtyNeeded);
			}

			if (dQtyNeeded > 0) {
				List parents = getBundleParentToRoot((YFSContext) this.getDBContext());
				for (Iterator itrParents = parents.iterator(); itrParents.hasNext() && dQtyNeeded > 0;) {
					// get a parent with a reservation list
					YFS_Order_Line oParent = (YFS_Order_Line) itrParents.next();
					for (Iterator itrRsv = oParent.getOrderLineReservationList().iterator();
						itrRsv.hasNext() && dQtyNeeded > 0;
						) {
						YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) itrRsv.next();
						if (oRsv.getQuantity() <= 0)
							continue;

						// determine if the reservation matches
						boolean bIsMatch;
						if (bSpecificOnly) {
							bIsMatch = oRsv.compareTo(this) == 0;
						} else {
							// compare ignore specific
							bIsMatch = oRsv.compareItem(this) == 0;
						}
						// split as many as needed by this instance
						YFS_Order_Line_Reservation oNewRsv = null;
						if (bIsMatch && dQtyNeeded > 0) {
							// splitQty takes at most the quantity still needed. The quantity of
							// the returned piece is what was actually taken.
							oNewRsv = oRsv.splitQty(dQtyNeeded);
						}
						if (oNewRsv != null) {
							dQtyNeeded = dQtyNeeded - oNewRsv.getQuantity();
							// Attach the new reservation to this line
							oNewRsv.setOrder_Line_Key(getOrder_Line_Key());
							oNewRsv.setOrderLine(this);
							oNewRsv.setOrder(this.getOrder());

							// Make sure the new reservation is on the
							// OrderLineReservationList of
							// the parent order.
							getOrder().addOrderLineReservation(oNewRsv);

							if (cat.isDebugEnabled()) {
								cat.debug(
									"Pulled reservation from OLK " + oParent.getOrder_Line_Key() + ": " + oNewRsv);
							}

							// Consolidate this reservation with existing
							// reservations (splitting can have created dups)
							YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(getOrderLineReservationList(), oNewRsv);
						}
					}
				}
			}
		}
	}

	private double getQtyAvailableFromReservations(boolean bSpecificOnly) {
		// add up all statuses >= 1200 (1050 for draft orders) from OrderReleaseStatus
		double qty = 0.0;
		// Example: 3 units in status 1500 plus a matching reservation of 2 give 5. Draft orders
		// count from status 1050 instead of 1200.
		if (!isNewRecord()) {
			String sStatusTarget = "1200";
			if ("Y".equals(getOrder().getDraft_Order_Flag()))
				sStatusTarget = "1050";

			for (Iterator i = getValidStatusCollection(true).iterator(); i.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sStatus = oStatus.getStatus();
				if (sStatus != null
					&& sStatus.compareTo(sStatusTarget) >= 0
					&& !sStatus.startsWith("1400")
					&& !sStatus.startsWith("9000")
					&& !sStatus.startsWith("9020"))
					qty += oStatus.getStatus_Quantity();
			}
		}

		// add up all Order Line Reservations for this line
		for (Iterator i = getOrderLineReservationList().iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			if (bSpecificOnly) {
				if (oRsv.compareTo(this) == 0)
					qty += oRsv.getQuantity();
			} else {
				// ignore lot numbers, etc.
				if (oRsv.compareItem(this) == 0) {
					qty += oRsv.getQuantity();
				}
			}
		}

		return qty;
	}

	public boolean needsReservationForAlternateItem() {

		// Unloaded reservations are never checked, so the answer is false.
		if (!isOrderLineReservationListLoaded()) {
			return false;
		}

		// Check any existing reservations
		for (Iterator i = getOrderLineReservationList().iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			// ignore lot numbers, etc.
			if (oRsv.compareItem(this) != 0) {
				// A reservation for another item that is not fully allocated means an alternate
				// item still needs a reservation.
				if (oRsv.getAllocatedQuantity() != oRsv.getQuantity())
					return true;
			}
		}

		return false;
	}

	public double getReshippedQuantity() {
		// Adds the ordered quantity of lines whose reship parent is this line.
		double dReshippedQty = 0.0;
		for (Iterator i = getOrder().getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oChild = (YFS_Order_Line) i.next();
			if (YFCCommon.equals(oChild.getReship_Parent_Line_Key(), getOrder_Line_Key())) {
				dReshippedQty = dReshippedQty + oChild.getOrdered_Qty();
			}
		}
		return dReshippedQty;
	}

	private String sOverallStatus = null;

	public String getOverall_Status() {

		// The header's user exit fills sOverallStatus through setOverall_Status when needed.
		getOrder().callGetOverallStatusUEIfReq(false);
		return sOverallStatus;

	}

	public void setOverall_Status(String sOverallStatus) {
		this.sOverallStatus = sOverallStatus;
	}

	public YFS_Order_Header getChainedFromOrder() {

		// Loaded once; an empty chained-from header key stores null.
		if (!isChainedFromOrderLoaded()) {
			if (YFCCommon.isVoid(getChained_From_Order_Header_Key())) {
				setChainedFromOrder(null);
			} else {
				setChainedFromOrder(
					OMPFactory.getInstance().getOrderHeader(
						(YFSContext) getDBContext(),
						getChained_From_Order_Header_Key(),
						null,
						null,
						null,
						null));
			}
		}

		return chainedFromOrder;
	}

	public String getFulfilledItemProductClass() {
		// Uses the override product class when all pickable schedules agree on an override item;
		// otherwise the line's product class.
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if (olsh != null) {
			if (!YFCCommon.isVoid(olsh.getOverride_Product_Class()))
				return olsh.getOverride_Product_Class();
			else
				return getProduct_Class();
		}
		return getProduct_Class();
	}

	private YFS_Order_Line_Schedule getScheduleWithOverridenItem() {
		Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems = getSchedulesBasedOnPickableStatus(null, false);
		return getScheduleWithOverridenItem(schedulesWithOverridenItems);
	}

	private YFS_Order_Line_Schedule getScheduleWithOverridenItem(Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems) {
		// Returns a schedule only when every schedule in the map shares the same override item,
		// UOM and product class. Any disagreement, or an empty map, gives null. When several
		// agree, which one is returned depends on HashMap order.
		YFS_Order_Line_Schedule overrideOls = null;
		for (YFS_Order_Line_Schedule ols : schedulesWithOverridenItems.keySet()) {

			if (overrideOls == null) {
				overrideOls = ols;
			} else {
				if (!YFCCommon.equals(overrideOls.getOverride_Item_Id(), ols.getOverride_Item_Id())
					|| !YFCCommon.equals(overrideOls.getOverride_UOM(), ols.getOverride_UOM())
					|| !YFCCommon.equals(overrideOls.getOverride_Product_Class(), ols.getOverride_Product_Class())) {
					return null;
				}
			}
		}
		return overrideOls;
	}

	private Map<YFS_Order_Line_Schedule, Double> getSchedulesBasedOnPickableStatus(
		List<YFSPipelineStatusStruct> allowedStatuses,
		boolean bConsiderAllSchedules) {
			// Sums positive status quantities per schedule for statuses in the allowed list,
			// matched on drop status and pipeline, or at or above 1500 when no list is given.
			// Unless bConsiderAllSchedules is set, only schedules with an override item count.
			cat.beginTimer("getSchedulesWithOverridenItems");
			try {
				Map<YFS_Order_Line_Schedule, Double> overrideSchedules = new HashMap<YFS_Order_Line_Schedule, Double>();

				List colStatus = new ArrayList();
				colStatus = getStatusCollection();
				getValidStatusCollection(colStatus, true);
				// sum the quantities per schedule for statuses in the allowed list,
				// or >= 1500 when no list is given.
				boolean statusMatch = false;
				for (int i = 0; i < colStatus.size(); i++) {
					YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colStatus.get(i);
					// to check if the present drop status of order line is in the
			// pickable status list or not.
					statusMatch = false;
					if (allowedStatuses != null && allowedStatuses.size() != 0) {
						for (YFSPipelineStatusStruct statusStruct : allowedStatuses) {
							if ( YFCCommon.equals(statusStruct.sDropStatus, oOrdStat.getStatus()) && YFCCommon.equals(statusStruct.sPipelineKey, oOrdStat.getPipeline_Key())) {
								statusMatch = true;
								break;
							}
						}
					} else {
						statusMatch = (oOrdStat.getStatus().compareTo("1500") >= 0);
					}
					if (statusMatch && oOrdStat.getStatus_Quantity() > 0) {
						YFS_Order_Line_Schedule olschedule =
							getSchedule(oOrdStat.getOrder_Line_Schedule_Key());
						if (!YFCCommon.isVoid(olschedule)
							&& (bConsiderAllSchedules || !YFCCommon.isVoid(olschedule.getOverride_Item_Id()))) {
							if (overrideSchedules.containsKey(olschedule)) {
								overrideSchedules.put(
									olschedule,
									overrideSchedules.get(olschedule).doubleValue() + oOrdStat.getStatus_Quantity());
							} else {
								overrideSchedules.put(olschedule, oOrdStat.getStatus_Quantity());
							}
						}
					}
				}
				return overrideSchedules;
			} finally {
				cat.endTimer("getSchedulesWithOverridenItems");
			}
	}

	public boolean isSubstituteUsed() {
		if (getFulfilledItemID().equals(getItem_Id())) {
			return false;
		} else {
			return true;
		}
	}

	public YFS_Order_Line_Schedule getBestMatchingScheduleForItemAttrs(
		List<YFS_Order_Line_Schedule> ignoreList,
		String shipNode,
		String receivingNode,
		String procureFromNode,
		String itemID,
		String uom,
		String pc,
		String orderReleaseKey,
		Double qty,
		List<YFSPipelineStatusStruct> allowedStatuses) {
			cat.beginTimer("getBestMatchingScheduleForItemAttrs");
			try {
				// ignoreList is required because it records schedules already handed out.
				if (ignoreList == null) {
					YFCException ex = new YFCException("YFS10364");
					ex.setAttribute("Required parameter for method missing [null]", "ignoreList");
					throw ex;
				}
				Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems = getSchedulesBasedOnPickableStatus(allowedStatuses, true);
				cat.verbose("override schedules: " + schedulesWithOverridenItems.size());
				if (schedulesWithOverridenItems.size() == 0) {
					return null;
				} else {
					// A single shared override that is not ignored is returned at once. Otherwise
					// the highest-ranked non-ignored schedule wins and is added to ignoreList, so
					// repeated calls hand out different schedules. A rank of 0 never wins.
					YFS_Order_Line_Schedule bestMatch = getScheduleWithOverridenItem(schedulesWithOverridenItems);
					if (bestMatch != null && !ignoreList.contains(bestMatch)) {
						cat.verbose("Found only one match");
						return bestMatch;
					} else {
						bestMatch = null;
						int bestRank = 0;
						for (Map.Entry<YFS_Order_Line_Schedule, Double> potentialMatch : schedulesWithOverridenItems.entrySet()) {
							if (ignoreList.contains(potentialMatch.getKey())) {
								continue;
							}
							int potentialMatchRank =
								rankScheduleForOverride(
									potentialMatch.getKey(),
									potentialMatch.getValue().doubleValue(),
									shipNode,
									receivingNode,
									procureFromNode,
									orderReleaseKey,
									itemID,
									uom,
									pc,
									qty);
							if (potentialMatchRank > bestRank) {
								bestRank = potentialMatchRank;
								bestMatch = potentialMatch.getKey();
							}
						}
						if (bestMatch != null) {
							ignoreList.add(bestMatch);
						}
						return bestMatch;
					}
				}
			} finally {
				cat.endTimer("getBestMatchingScheduleForItemAttrs");
			}
	}


    private int rankScheduleForOverride(YFS_Order_Line_Schedule ols,
        double olsQty, java.lang.String shipNode,
        java.lang.String receivingNode, java.lang.String procureFromNode,
        String orderReleaseKey, String itemID, String uom, String pc,
        Double reqQty) {
        // Each matching attribute adds its own power of two, so a higher match beats all lower
        // ones combined: item 256, UOM 128, class 64, release 32, receiving 16, ship 8, procure 4,
        // quantity 2. Example: item and ship node give 264.
        int rank = 0;

        if (ols == null) {
            return rank;
        }

        // score ols based on order quantity vs released quantity
        if ((reqQty != null) && YFCDoubleUtils.equals(olsQty, reqQty.doubleValue())) {
            rank += 1 << 1;
        }

        // score ols based on requested node / ship node / release address
        // values

        if (YFCCommon.equals(ols.getProcure_From_Node(), procureFromNode)) {
            rank += 1 << 2;
        }

        if (YFCCommon.equals(ols.getShip_Node(), shipNode)) {
            rank += 1 << 3;
        }

        if (YFCCommon.equals(ols.getReceiving_Node(), receivingNode)) {
            rank += 1 << 4;
        }

        if (YFCCommon.equals(ols.getOrder_Release_Key(), orderReleaseKey)) {
            rank += 32;
        }

        // score ols based on UOM/PC/ItemID values

        if (YFCCommon.equals(ols.getProduct_Class(), pc)) {
            rank += 1 << 6;
        }

        if (YFCCommon.equals(ols.getUom(), uom)) {
            rank += 1 << 7;
        }

        if (YFCCommon.equals(ols.getItem_Id(), itemID)) {
            rank += 1 << 8;
        }

        cat.debug("OLS Override Product rank: " +
            ols.getOrder_Line_Schedule_Key() + ":" + rank);

        return rank;
    }

    private List getDateTypeIdList(List orderDates) {
        // Collects the date type ids of the given order dates, for membership checks.
        List oDateTypeList = new ArrayList();
        YFS_Order_Date orderDate;

        Iterator i = orderDates.iterator();

        while (i.hasNext()) {
            orderDate = (YFS_Order_Date) i.next();
            oDateTypeList.add(orderDate.getDate_Type_Id());
        }

        return oDateTypeList;
    }

    @Override
    public void synchExpectedDate() {
        YFS_Order_Line_Schedule oSchedule;
        YFS_Order_Release_Status oStatus;
        List oExpectedShipmentDate = new ArrayList();
        List oExpectedDeliveryDate = new ArrayList();
        List colOrderReleaseStatus = this.getStatusCollection();
        List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
        List colSchedule;
        List orderDates;
        YTimestamp maxShipDate, minShipDate, maxDeliveryDate, minDeliveryDate;
        Set orderScheduleKey = new HashSet();
        //Add op schedule key to set
        for (Iterator i = colOrderReleaseStatusAfterFiltered.iterator();
            i.hasNext();) {
            oStatus = (YFS_Order_Release_Status) i.next();
            orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
        }

        List colAllSchedule = getScheduleList();
        colSchedule = new ArrayList();

        // Iterate over all schedules. Only add schedules that have corresponding
        // order release status items
        for (Iterator i = colAllSchedule.iterator(); i.hasNext();) {
            oSchedule = (YFS_Order_Line_Schedule) i.next();

            if (orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key())) {
                colSchedule.add(oSchedule);
            }
        }

        for (Iterator i = colSchedule.iterator(); i.hasNext();) {
            oSchedule = (YFS_Order_Line_Schedule) i.next();

            oExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
            oExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
        }

        orderDates = getOrderDateList();
        maxShipDate = maximumOfDate(oExpectedShipmentDate);
        minShipDate = minimumOfDate(oExpectedShipmentDate);
        maxDeliveryDate = maximumOfDate(oExpectedDeliveryDate);
        minDeliveryDate = minimumOfDate(oExpectedDeliveryDate);
        synchDateAtOrderDate(orderDates, maxShipDate, minShipDate,
            maxDeliveryDate, minDeliveryDate);
        updateExpectedDateIfRequired(orderDates);
    }

    private List filterOutOrderReleaseStatus(List colOrderReleaseStatus) {
        // Keeps statuses with positive quantity and without the 9000, 9020 or 1400 prefixes.
        YFS_Order_Release_Status oStatus;
        List colOrderReleaseStatusNew = new ArrayList();

        for (Iterator i = colOrderReleaseStatus.iterator(); i.hasNext();) {
            oStatus = (YFS_Order_Release_Status) i.next();

            if (
                (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(),
                        0.0)) &&
                    !((oStatus.getStatus().startsWith("9000")) ||
                        (oStatus.getStatus().startsWith("9020")) ||
                        (oStatus.getStatus().startsWith("1400")))) {
                colOrderReleaseStatusNew.add(oStatus);
            }
        }

        return colOrderReleaseStatusNew;
    }

    private void updateExpectedDateIfRequired(List orderDates) {
        // Only persisted order dates whose expected date changed are updated; new ones are left
        // for the normal save.
        YFS_Order_Date oOrderDate;
        Iterator i;

        if (orderDates.size() > 0) {
            i = orderDates.iterator();

            while (i.hasNext()) {
                oOrderDate = (YFS_Order_Date) i.next();

                if (oOrderDate.getOrder_Date_Key() != null) {
                    if (oOrderDate.hasAttributeChanged("", "ExpectedDate")) {
                        oOrderDate.update();
                    }
                }
            }
        }
    }

    private void synchDateAtOrderDate(List orderDates, YTimestamp maxShipDate,
        YTimestamp minShipDate, YTimestamp maxDeliveryDate,
        YTimestamp minDeliveryDate) {
        YFS_Order_Date oOrderDate;
        Iterator i = orderDates.iterator();

        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();

            if ((minShipDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MIN_SHIPMENT") &&
                    !YFCCommon.equals(minShipDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(minShipDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(minShipDate);
            }

            if ((maxShipDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MAX_SHIPMENT") &&
                    !YFCCommon.equals(maxShipDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(maxShipDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(maxShipDate);
            }

            if ((minDeliveryDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MIN_DELIVERY") &&
                    !YFCCommon.equals(minDeliveryDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(minDeliveryDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(minDeliveryDate);
            }

            if ((maxDeliveryDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MAX_DELIVERY") &&
                    !YFCCommon.equals(maxDeliveryDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(maxDeliveryDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(maxDeliveryDate);
            }
        }
    }

    private YTimestamp maximumOfDate(List expectedDate) {
        // Returns null for an empty list. On ties the later element wins, because GTE picks the
        // newer date. Example: 3rd, 9th, 5th gives 9th.
        YTimestamp date = null;
        YTimestamp temp;

        if (expectedDate.size() > 0) {
            temp = (YTimestamp) expectedDate.get(0);

            Iterator i = expectedDate.iterator();

            while (i.hasNext()) {
                date = (YTimestamp) i.next();
                temp = YFCDateUtils.GTE(date, temp, true)
                    ? date : temp;
            }

            return temp;
        }

        return null;
    }

    private YTimestamp minimumOfDate(List expectedDate) {
        // Mirror of maximumOfDate using LTE. Example: 3rd, 9th, 5th gives 3rd.
        YTimestamp date = null;

        YTimestamp temp;

        if (expectedDate.size() > 0) {
            temp = (YTimestamp) expectedDate.get(0);

            Iterator i = expectedDate.iterator();

            while (i.hasNext()) {
            	date = (YTimestamp) i.next();
            	temp = YFCDateUtils.LTE(date, temp, true)
                    ? date : temp;
            }

            return temp;
        }

        return null;
    }

    private void synchRequestedDate() {
        // For a new line, fills empty requested ship, delivery and cancel dates from the
        // MIN_SHIPMENT, MIN_DELIVERY and MAX_DELIVERY order dates. It then creates order dates for
        // missing types. The super setters leave the delivery-date flag unset.
        List orderDates = getOrderDateList();
        YFS_Order_Date oOrderDate;
        List oDateTypeList = getDateTypeIdList(orderDates);
        String sDateTypeId = null;

        Iterator i = orderDates.iterator();

        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();
            sDateTypeId = oOrderDate.getDate_Type_Id();

            if ((getReq_Ship_Date() == null) &&
                    YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT") &&
                    !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),
                        YTimestamp.getLowTimestamp(), true)) {
                super.setReq_Ship_Date(oOrderDate.getRequested_Date());
            }

            if ((getReq_Delivery_Date() == null) &&
                    YFCUtils.equals(sDateTypeId, "MIN_DELIVERY") &&
                    !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),
                        YTimestamp.getLowTimestamp(), true)) {
                super.setReq_Delivery_Date(oOrderDate.getRequested_Date());
            }

            // A cancel date equal to the high timestamp counts as empty. A void or low-timestamp
            // order date maps to the high timestamp.
            if (((getReq_Cancel_Date() == null) ||
                    YFCDateUtils.EQ(getReq_Cancel_Date(),
                        YTimestamp.getHighTimestamp(), true)) &&
                    YFCUtils.equals(sDateTypeId, "MAX_DELIVERY")) {
                if (
                    !YFCCommon.isVoid(oOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    super.setReq_Cancel_Date(oOrderDate.getRequested_Date());
                } else {
                    super.setReq_Cancel_Date(YTimestamp.getHighTimestamp());
                }
            }
        }

        // Missing types get an order date from the line's date when it is set. The second call
        // adds low-timestamp dates for the types whose line date is also empty, so each missing
        // type gets exactly one record.
        synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList,
            orderDates);
        createOrderDatesIfBothAreNotPassed(oDateTypeList, orderDates);
    }

    private void createOrderDatesIfBothAreNotPassed(List oDateTypeList,
        List orderDates) {
        if (!oDateTypeList.contains("MIN_SHIPMENT") &&
                (getReq_Ship_Date() == null)) {
            createDateObjectForDateType(orderDates, "MIN_SHIPMENT",
                YTimestamp.getLowTimestamp());
        }

        if (!oDateTypeList.contains("MAX_SHIPMENT") &&
                (getReq_Cancel_Date() == null)) {
            createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                YTimestamp.getLowTimestamp());
        }

        if (!oDateTypeList.contains("MAX_DELIVERY") &&
                (getReq_Cancel_Date() == null)) {
            createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                YTimestamp.getLowTimestamp());
        }

        if (!oDateTypeList.contains("MIN_DELIVERY") &&
                (getReq_Delivery_Date() == null)) {
            createDateObjectForDateType(orderDates, "MIN_DELIVERY",
                YTimestamp.getLowTimestamp());
        }
    }

    private void createDateObjectForDateType(List orderDates,
        String sDateTypeId, YTimestamp oRequestedDate) {
        YFS_Order_Date orderDate;
        orderDate = YFS_Order_Date.newInstance(getDBContext());
        orderDate.setOrder_Header_Key(getOrder_Header_Key());
        orderDate.setOrder_Line_Key(getOrder_Line_Key());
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

    private void synchRequestedOrderDateIfOrderdateIsnotPassed(
        List oDateTypeList, List orderDates) {
        if (!oDateTypeList.contains("MIN_SHIPMENT") &&
                (getReq_Ship_Date() != null)) {
            createDateObjectForDateType(orderDates, "MIN_SHIPMENT",
                getReq_Ship_Date());
        }

        if (!oDateTypeList.contains("MAX_SHIPMENT") &&
                (getReq_Cancel_Date() != null)) {
            if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                        YTimestamp.getHighTimestamp(), true)) {
                createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                    YTimestamp.getLowTimestamp());
            } else {
                createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                    getReq_Cancel_Date());
            }
        }

        if (!oDateTypeList.contains("MAX_DELIVERY") &&
                (getReq_Cancel_Date() != null)) {
            if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                        YTimestamp.getHighTimestamp(), true)) {
                createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                    YTimestamp.getLowTimestamp());
            } else {
                createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                    getReq_Cancel_Date());
            }
        }

        if (!oDateTypeList.contains("MIN_DELIVERY") &&
                (getReq_Delivery_Date() != null)) {
            createDateObjectForDateType(orderDates, "MIN_DELIVERY",
                getReq_Delivery_Date());
        }
    }

    private void synchRequestedDateForExistingRecord() {
        // Two-way synchronization for existing lines: whichever side changed, the line's requested
        // date or the order date's requested date, is copied to the other. When both changed,
        // neither is copied. Order dates are created when missing and the line date changed.
        List orderDates = getOrderDateList();
        Iterator i = null;
        YFS_Order_Date oOrderDate = null;
        YFS_Order_Date oMinShipOrderDate = null;
        YFS_Order_Date oMaxShipOrderDate = null;
        YFS_Order_Date oMinDeliveryOrderDate = null;
        YFS_Order_Date oMaxDeliveryOrderDate = null;
        String sDateTypeId = null;
        i = orderDates.iterator();

        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();
            sDateTypeId = oOrderDate.getDate_Type_Id();

            if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT")) {
                oMinShipOrderDate = oOrderDate;
            }

            if (YFCUtils.equals(sDateTypeId, "MAX_SHIPMENT")) {
                oMaxShipOrderDate = oOrderDate;
            }

            if (YFCUtils.equals(sDateTypeId, "MAX_DELIVERY")) {
                oMaxDeliveryOrderDate = oOrderDate;
            }

            if (YFCUtils.equals(sDateTypeId, "MIN_DELIVERY")) {
                oMinDeliveryOrderDate = oOrderDate;
            }
        }

        if (oMinShipOrderDate != null) {
            if (hasAttributeChanged("", "ReqShipDate") &&
                    !oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")) {
                if (getReq_Ship_Date() != null) {
                    oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
                } else {
                    oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                }
            }

            if (!hasAttributeChanged("", "ReqShipDate") &&
                    oMinShipOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (
                    !YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
                } else {
                    setReq_Ship_Date(null);
                }
            }
        } else if (hasAttributeChanged("", "ReqShipDate")) {
            createDateObjectForDateType(orderDates, "MIN_SHIPMENT",
                getReq_Ship_Date());
        }

        // MAX_SHIPMENT and MAX_DELIVERY both follow the cancel date, but only MAX_DELIVERY feeds
        // its own change back into the line. A high-timestamp cancel date becomes the low
        // timestamp on the order date.
        if (!((oMaxShipOrderDate == null) && (oMaxDeliveryOrderDate == null))) {
            if ((oMaxShipOrderDate != null) &&
                    hasAttributeChanged("", "ReqCancelDate") &&
                    !oMaxShipOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                            YTimestamp.getHighTimestamp(), true)) {
                    oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                } else {
                    oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
                }
            }

            if ((oMaxDeliveryOrderDate != null) &&
                    hasAttributeChanged("", "ReqCancelDate") &&
                    !oMaxDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                            YTimestamp.getHighTimestamp(), true)) {
                    oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                } else {
                    oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
                }
            }

            if ((oMaxDeliveryOrderDate != null) &&
                    !hasAttributeChanged("", "ReqCancelDate") &&
                    oMaxDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
                } else {
                    setReq_Cancel_Date(YTimestamp.getHighTimestamp());
                }
            }
        } else if (hasAttributeChanged("", "ReqCancelDate")) {
            // Only the missing order date or dates are created from the cancel date.
            if ((oMaxShipOrderDate == null) || (oMaxDeliveryOrderDate == null)) {
                if (oMaxShipOrderDate == null) {
                    if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                                YTimestamp.getHighTimestamp(), true)) {
                        createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                            YTimestamp.getLowTimestamp());
                    } else {
                        createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                            getReq_Cancel_Date());
                    }
                }

                if (oMaxDeliveryOrderDate == null) {
                    if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                                YTimestamp.getHighTimestamp(), true)) {
                        createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                            YTimestamp.getLowTimestamp());
                    } else {
                        createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                            getReq_Cancel_Date());
                    }
                }
            }
        }

        if (oMinDeliveryOrderDate != null) {
            if (hasAttributeChanged("", "ReqDeliveryDate") &&
                    !oMinDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (getReq_Delivery_Date() != null) {
                    oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
                } else {
                    oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                }
            }

            if (!hasAttributeChanged("", "ReqDeliveryDate") &&
                    oMinDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (
                    !YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
                } else {
                    setReq_Delivery_Date(null);
                }
            }
        } else if (hasAttributeChanged("", "ReqDeliveryDate")) {
            createDateObjectForDateType(orderDates, "MIN_DELIVERY",
                getReq_Delivery_Date());
        }
    }

    @Override
    public YFS_Order_Line getBundleRootParent() {
        // Returns the topmost bundle parent by recursing upward; a parent that is not a component
        // returns itself, and unrelated lines return null.
        if (isBundleComponent() || this.isBundleParent()) {
            YFS_Order_Line parent = null;

            if (this.isBundleParent() && !this.isBundleComponent()) {
                return this;
            } else if (this.isBundleComponent()) {
                parent = this.getBundleParentLine();
                parent = parent.getBundleRootParent();
            }

            return parent;
        } else {
            return null;
        }
    }

	public YTimestamp getReqStartShipDate() {
        // Returns the requested date of the first MIN_SHIPMENT order date, or null. The getters
        // below do the same for other date types and for committed dates.
        YFS_Order_Date oOrderDate;
        List colOrderDate = getOrderDateList();
        Iterator iter = colOrderDate.iterator();

        while (iter.hasNext()) {
            oOrderDate = (YFS_Order_Date) iter.next();

            if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                return oOrderDate.getRequested_Date();
            }
        }

        return null;
    }

	public YTimestamp getReqEndShipDate() {
        YFS_Order_Date oOrderDate;
        List colOrderDate = getOrderDateList();
        Iterator iter = colOrderDate.iterator();

        while (iter.hasNext()) {
            oOrderDate = (YFS_Order_Date) iter.next();

            if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
                return oOrderDate.getRequested_Date();
            }
        }

        return null;
    }

    public YTimestamp getCommStartShipDate() {
        YFS_Order_Date oOrderDate;
        List colOrderDate = getOrderDateList();
        Iterator iter = colOrderDate.iterator();

        while (iter.hasNext()) {
            oOrderDate = (YFS_Order_Date) iter.next();

            if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                return oOrderDate.getCommitted_Date();
            }
        }

        return null;
    }


	public YTimestamp getCommEndShipDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT"))
				return oOrderDate.getCommitted_Date();
		}
		return null;
	}


	public YTimestamp getReqStartDeliveryDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY"))
				return oOrderDate.getRequested_Date();
		}
		return null;
	}


	public YTimestamp getReqEndDeliveryDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY"))
				return oOrderDate.getRequested_Date();
		}
		return null;
	}


	public YTimestamp getCommStartDeliveryDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY"))
				return oOrderDate.getCommitted_Date();
		}
		return null;
	}


	public YTimestamp getCommEndDeliveryDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY"))
				return oOrderDate.getCommitted_Date();
		}
		return null;
	}

	private void setCustomerItemAndDescription(YFCElement elemOrderLine) {
		YFCElement eItemElem = elemOrderLine.getChildElement("Item");
		if (eItemElem != null) {
			YFS_Item oItem = null;
			// Fills the customer item and description only when the input did not change them and
			// they are empty. The catalog lookup runs at most once for both.
			if (!hasAttributeChanged(null, "CustomerItem") && YFCCommon.isVoid(getCustomer_Item())) {
				oItem = getCustomerItemFromBuyerCatalog(elemOrderLine, eItemElem);
				String sCustomerItem = oItem.getItem_Id();
				if (!YFCCommon.isVoid(sCustomerItem)) {
					setCustomer_Item(sCustomerItem);
				}
			}
			if (!hasAttributeChanged(null, "CustomerItemDesc") && YFCCommon.isVoid(getCustomer_Item_Description())) {
				if (oItem == null) {
					oItem = getCustomerItemFromBuyerCatalog(elemOrderLine, eItemElem);
				}
				String sCustomerItemDescription = oItem.getDescription();
				if (!YFCCommon.isVoid(sCustomerItemDescription)) {
					setCustomer_Item_Description(sCustomerItemDescription);
				}
			}
		}
	}

	private YFS_Item getCustomerItemFromBuyerCatalog(YFCElement elemOrderLine, YFCElement eItemElem) {

		YFSContext oEnv = (YFSContext) getDBContext();
		// Starts from the line's own item for the input's transactional UOM. When that item has a
		// global item id and the buyer has a catalog organization, the matching catalog item is
		// used if found.
		String sTransactionalUOM = "";
		YFS_Item oNewItem = null;
		YFCElement eTranQuantity = elemOrderLine.getChildElement("OrderLineTranQuantity");
		if (eTranQuantity != null) {
			sTransactionalUOM = eTranQuantity.getAttribute("TransactionalUOM");
		}

		// Start from the line's own item; if it has a global item id, prefer the
		// matching item from the buyer's catalog
		YFS_Item oItem = this.getItemDetailsWithTranUom(false, sTransactionalUOM);
		oNewItem = oItem;
		String sGTIN = oItem.getGlobal_Item_Id();
		if (!YFCCommon.isVoid(sGTIN)) {
			if (this.getOrder() != null) {
				YFS_Organization oOrganization = this.getOrder().getBuyerOrganization();
				if (oOrganization != null) {
					String sCatalogOrgCode = oOrganization.getCatalog_Organization_Code();
					if (!YFCObject.isVoid(sCatalogOrgCode)) {
						oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sCatalogOrgCode, "", "",
								"", sGTIN, "");
						if (null != oItem) {
							oNewItem = oItem;
						}
					}
				}
			}
		}
		return oNewItem;
	}

	@Override
	public boolean isBundleComponentOutOfRatio() {
		double qty;

		// In ratio only when the component's ordered quantity equals the parent's ordered quantity
		// times the kit quantity, e.g. 3 x 2 = 6. Everything else, including lines that are not
		// components, reports out of ratio.
		if (isBundleComponent() && !YFCCommon.isVoid(getKit_Qty())) {
			YFS_Order_Line oParentLine = getBundleParentLine();
			qty = (oParentLine.getOrdered_Qty() * (getKit_Qty()));
			if (qty == getOrdered_Qty()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public YFS_Order_Line_Reservation createOrderLineReservationBasedOnStatus(YFSContext oEnv,
			YFS_Order_Release_Status oStatus, double dMaxQtyToReserve, boolean bAllowEmptyNode) {

		List listStatusInvTypes = getOrder().getStatusInventoryTypes(oEnv, false);

		// The schedule's ship node is used when the line has none. Without a node, null is
		// returned unless empty nodes are allowed.
		String sNode = getShipnode_Key();
		if (YFCCommon.isVoid(sNode)) {
			sNode = oStatus.getSchedule().getShip_Node();
		}

		if ((!bAllowEmptyNode) && (YFCCommon.isVoid(sNode))) {
			cat.debug("OrderLineReservation for line not created since it is lacking ship/procure node.");
			return null;
		}

		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation.newInstance(oEnv);
		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, "", oStatus.getStatus(), null, null, null,
				listStatusInvTypes);

		oRsv.setDemand_Type(sDemandType);

		// Only a demand type that is neither promised nor allocated gets a reservation.
		if ((YFCCommon.isVoid(sDemandType))
				|| (YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(), "Y"))
				|| (YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(), "Y"))) {
			return null;
		}

		// The quantity is negative: the smaller of ordered and maximum quantity. Example: ordered
		// 5 and maximum 3 give -3.
		double dAmountToConsume = Math.min(getOrdered_Qty(), dMaxQtyToReserve);
		oRsv.setQuantity(-dAmountToConsume);
		oRsv.setAllocated_Quantity(0.0);
		oRsv.setNode_Key(sNode);
		oRsv.setOrder_Header_Key(this.getOrder_Header_Key());
		oRsv.setOrder(this.getOrder());
		oRsv.setOrder_Line_Key(this.getOrder_Line_Key());
		oRsv.setOrderLine(this);
		oRsv.setItem_Id(this.getItem_Id());
		oRsv.setUom(this.getUom());
		oRsv.setProduct_Class(this.getProduct_Class());

		// expected shipment date from the schedule.
		oRsv.setReq_Reservation_Date(oStatus.getSchedule().getExpected_Shipment_Date());
		// The requested reservation date is the schedule's expected ship date. The availability
		// date falls back to it when the schedule has none.
		oRsv.setProduct_Availability_Date(YFCCommon.isVoid(oStatus.getSchedule().getProduct_Availability_Date())
				? oRsv.getReq_Reservation_Date()
				: oStatus.getSchedule().getProduct_Availability_Date());

		// With a tag number, the tag attributes are copied from the schedule onto the reservation.
		if (!YFCCommon.isVoid(oStatus.getSchedule().getTag_Number())) {
			oRsv.setTag_Number(oStatus.getSchedule().getTag_Number());
			INVFactory.getInstance()
					.getInventoryUpdate((YFSContext) this.getDBContext(),
							oRsv.getOrder().getEnterprise_Code())
					.setTagAttributesOnObject((YFSContext) this.getDBContext(), (YFCEntity) oStatus.getSchedule(),
							(YFCEntity) oRsv, oRsv.getItemDetails(false));
		}
		return oRsv;
	}

	@Override
	public boolean isASAP() {

		// As soon as possible when neither line nor header has a requested ship date, or when that
		// date is already before the DB date.
		YTimestamp lineRSD = this.getReq_Ship_Date();
		if (lineRSD == null && getOrder() != null)
			lineRSD = getOrder().getReq_Ship_Date();

		if (lineRSD == null)
			return true;

		if (lineRSD != null && lineRSD.before(this.getDBContext().getDBDate()))
			return true;

		return false;
	}

	@Override
	public void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
		YFSOrderLineDBOptimizationHelper.populateOrderHoldsFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	@Override
	public boolean doesOrderLineHaveHoldForProcessOrderHoldTransaction(String sTransactionId) {
		boolean bHasHoldForProcessOrderHold = false;
		// True when a hold that is not in status 1300 has the given transaction as its
		// process-hold transaction.
		Iterator iter = this.getOrderHoldTypeList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Hold_Type oOrderHold = (YFS_Order_Hold_Type) iter.next();
			if (!YFCCommon.equals(oOrderHold.getStatus(), "1300")) {
				if (oOrderHold.hasProcessOrderHOldTransaction(sTransactionId)) {
					bHasHoldForProcessOrderHold = true;
					break;
				}
			}
		}
		return bHasHoldForProcessOrderHold;
	}

	@Override
	public boolean isModTypeAuditRequired(String sModType) {
		// Audit rules are looked up for ORDER_LINE under the order's document type.
		return YCPStatusModification.isModTypeAuditRequired((YFSContext) this.getDBContext(), sModType, "ORDER_LINE",
				this.getOrder().getDocument_Type(), "ORDER_FULFILLMENT");
	}

	@Override
	public boolean isPropertyNameAuditRequired(String sPropertyName) {
		return isModTypeAuditRequired(getModTypeName(sPropertyName));
	}

	@Override
	public double getStopDeliveryAvailableQuantity(boolean bOverride, boolean bConsiderOpenStopDeliveryRequests) {

		// Sums the quantities in statuses where the stop-delivery change is allowed, skipping
		// statuses that raise YFS10136. Open stop requests (requested minus successful, not below
		// 0) are then subtracted. Example: 10 eligible and a request of 4 with 1 successful give
		// 7.
		if (this.getOrder() == null) {
			return 0.0;
		}
		List listStatus = getStatusCollection();
		if ((listStatus == null) || listStatus.size() == 0) {
			return 0.0;
		}
		String sEnterpriseCode = this.getOrder().getEnterprise_Code();
		String sDocumentType = this.getOrder().getDocument_Type();
		double dAvailable = 0.0;

		// Only invoke eligible Group API once
		Map eligibleGroupByEnterprise = this.getOrder().getEligibleGroupMapByEnterprise();
		Iterator iterStatus = listStatus.iterator();
		while (iterStatus.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatus.next();
			try {
				if (YSCStatusModification.isModificationValidForStatusForApplicableGroupsByEnterprise(
						(YFSContext) this.getDBContext(), "CHANGE_STOP_DELIVERY_REQUEST", "ORDER_LINE", sEnterpriseCode,
						sDocumentType, "ORDER_FULFILLMENT", oStatus.getStatus(), bOverride,
						eligibleGroupByEnterprise)) {
					dAvailable += oStatus.getStatus_Quantity();
				}
			} catch (YFCException ex) {
				if (!YFCCommon.equals(ex.getLastErrorCode(), "YFS10136"))
					throw ex;
			}
		}
		double dStopDeliveryQuantity = 0.0;
		if (bConsiderOpenStopDeliveryRequests) {
			Iterator iterStopDeliveries = this.getStopDeliveryRequestDetailList().iterator();
			while (iterStopDeliveries.hasNext()) {
				YFS_Stop_Del_Req_Dtl oStop = (YFS_Stop_Del_Req_Dtl) iterStopDeliveries.next();
				dStopDeliveryQuantity += Math.max(oStop.getRequested_Qty() - oStop.getSuccessful_Qty(), 0.0);
			}
		}
		return (dAvailable - dStopDeliveryQuantity);
	}

	@Override
	public boolean itemValidationRequired() {
		// An override with ValidateItem=N wins. Then the transient line attribute decides, and
		// without it the order decides.
		YFS_Order_Override oOvr = getOrderOverride();
		if (oOvr != null && YFCCommon.equals(oOvr.getValidate_Item(), "N"))
			return false;

		String validateItem = (String) this.getAttribute("ValidateItem");
		if (YFCCommon.isVoid(validateItem))
			return this.getOrder().itemValidationRequired();
		return YFCCommon.equals(validateItem, "Y");
	}

	private double dBundleTotal = 0.0d;

	@Override
	public void setBundleTotal(double d) {
		dBundleTotal = d;
	}

	@Override
	public double getBundleTotal() {
		return dBundleTotal;
	}

	protected void loadOrderAuditList() {
		/*
		 * OrderAuditList is childs list of OrderLine. As OrderLine is already a new
		 * record childs automatically will be new records. No need to query DB.
		 */
		List OrderAuditList = null;
		// Existing lines query by header and line key and link each audit back. New lines get an
		// empty list.
		if (!isNewRecord()) {
			String whereClause = getOrderAuditListWhereClause();

			Object[] arr = { new YFCAttrType("OrderHeaderKey",
					YFCEntityDBHome.fixDBString(this.getOrder_Header_Key()), "String"),
					new YFCAttrType("OrderLineKey", YFCEntityDBHome.fixDBString(this.getOrder_Line_Key()), "String") };
			OrderAuditList = YFS_Order_AuditDBHome.getInstance().listEntitiesWithWhereClausePS(this.getDBContext(),
					whereClause, Integer.MAX_VALUE, null, arr);

			Iterator i = OrderAuditList.iterator();
			while (i.hasNext()) {
				YFS_Order_Audit o = (YFS_Order_Audit) i.next();
				o.setOrderLine(this);
			}
		}
		if (OrderAuditList == null) {
			OrderAuditList = new ArrayList<YFS_Order_Audit>();
		}
		setOrderAuditList(OrderAuditList);
	}

	protected String getOrderAuditListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ORDER_AUDIT.ORDER_HEADER_KEY=  ?");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ORDER_AUDIT.ORDER_LINE_KEY=  ?");
		return sbuf.toString();
	}

	@Override
	public String getBundle_Fulfillment_Mode() {
		// Bundle parents without a mode take the item's mode, and then "01".
		String sBundleFulfillmentMode = super.getBundle_Fulfillment_Mode();

		if (isBundleParent() && YFCCommon.isVoid(sBundleFulfillmentMode)) {
			if (getItemDetails(false) != null) {
				sBundleFulfillmentMode = getItemDetails(false).getBundle_Fulfillment_Mode();
			}
			if (YFCCommon.isVoid(sBundleFulfillmentMode)) {
				sBundleFulfillmentMode = "01";
			}
		}
		return sBundleFulfillmentMode;
	}

	@Override
	public boolean isDeliverTogetherBundle() {
		return isBundleParent()
				&& YFCCommon.equals(getBundle_Fulfillment_Mode(), "02");
	}

	@Override
	public String getActualLevelOfService() {
		// A null line level of service falls back to the header's.
		if (this.getLevel_Of_Service() == null) {
			return this.getOrder().getLevel_Of_Service();
		}
		return this.getLevel_Of_Service();
	}


public boolean hasOrderLineChanged(){

        // Check if object itself has changed
        if(hasObjectChanged()){
              return true;
        }
        
        // Check if subobjects anywhere through objectgraph has changed
      
        if(isOrderLineReferenceListLoaded()){
        	Iterator i = getOrderLineReferenceList().iterator();
        	while(i.hasNext()){

                    YFS_Reference_Table rtObj =   (YFS_Reference_Table)i.next();
                    if(rtObj.hasChanged()){
                          return true;
                    }
              }
        }
        if(isLineChargeListLoaded()){
              Iterator i = getLineChargeList().iterator();
              while(i.hasNext()){

                    YFS_Line_Charges lcObj =   (YFS_Line_Charges)i.next();
                    if(lcObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isOrderLineTaxBreakupListLoaded()){
              Iterator i = getOrderLineTaxBreakupList().iterator();
              while(i.hasNext()){

                    YFS_Tax_Breakup tbkpObj =   (YFS_Tax_Breakup)i.next();
                    if(tbkpObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isOrderDateListLoaded()){
              Iterator i = getOrderDateList().iterator();
              while(i.hasNext()){

                    YFS_Order_Date odObj =   (YFS_Order_Date)i.next();
                    if(odObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isOrderLineSourcingCntrlListLoaded()){
              Iterator i = getOrderLineSourcingCntrlList().iterator();
              while(i.hasNext()){

                    YFS_Order_Line_Src_Cntrl srcObj =   (YFS_Order_Line_Src_Cntrl)i.next();
                    if(srcObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isPromotionListLoaded()){
              Iterator i = getPromotionList().iterator();
              while(i.hasNext()){

                    YFS_Promotion oPromo =   (YFS_Promotion)i.next();
                    if(oPromo.hasChanged()
						|| YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)){
                          return true;
                    }
              }
              // Cancellation of other promotions
              if(this.getDeletedPromotionList().size()>0)
					return true;
        }

        if(isAwardListLoaded()){
              Iterator i = getAwardList().iterator();
              while(i.hasNext()){

                    YFS_Promotion_Award awdObj =   (YFS_Promotion_Award)i.next();
                    if(awdObj.hasChanged()){
                          return true;
                    }
              }
        }
        
        if(isOrderHoldTypeListLoaded()){
        	
            Iterator i = getOrderHoldTypeList().iterator();
            while(i.hasNext()){
              YFS_Order_Hold_Type awdObj =   (YFS_Order_Hold_Type)i.next();
              if(awdObj.hasChanged()){
                    return true;
              }
            }
	      }
      	
        if(isOrderLineOptionListLoaded()){
        	
	        Iterator i = getOrderLineOptionList().iterator();
	        while(i.hasNext()){
	          YFS_Order_Line_Option awdObj =   (YFS_Order_Line_Option)i.next();
	          if(awdObj.hasChanged()
	          || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
	          || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)){
	                return true;
	          }
	        }
	        
	        // Cancellation of OrderLineOption
	        if(getDeletedOrderLineOptionList().size()>0)
				return true;
      	}
        
        // Check the bundle component lines
        if(isBundleComponentLineListLoaded()) {
        	Iterator i = getBundleComponentLineList().iterator();
        	while(i.hasNext()) {
        		YFS_Order_Line oComponentLine = (YFS_Order_Line)i.next();
        		if(oComponentLine.hasChanged()) {
        			return true;
        		}
        	}
        }
        
        // Check the schedules
        if(isScheduleListLoaded()) {
        	Iterator i = getScheduleList().iterator();
        	while(i.hasNext()) {
        		YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule)i.next();
        		if(o.hasChanged()) {
        			return true;
        		}
        	}
        }
        
        if (this.bOrderLineProdServAssocListLoaded) {
        	Iterator i = getProductLineAssociationList().iterator();
        	while(i.hasNext()){
        		YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
        		if(oAssoc.hasChanged()){
              	return true;
        		}
        	}
      	}

        if (this.bOrderLineProdServAssocListLoaded) {
        	Iterator i = getDeliveryLineAssociationList().iterator();
        	while(i.hasNext()){
	   				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
	   				if(oAssoc.hasChanged()){
	   				return true;
	   				}
       			}
        }

        if (this.bOrderLineProdServAssocListLoaded) {
        	Iterator i = getServiceLineAssociationList().iterator();
        	while(i.hasNext()){
	   				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
	   				if(oAssoc.hasChanged()){
	   				return true;
	   				}
       			}
        }        
        
	  if (this.isOrderLineReservationListLoaded()) {
		Iterator i = getOrderLineReservationList().iterator();
		while(i.hasNext()){
			YFS_Order_Line_Reservation o = (YFS_Order_Line_Reservation) i.next();
			if(o.hasChanged()){
				return true;
			}
		}
	    }        
	  
	  if(this.isCustomAttributesLoaded()){
			if(getCustomAttributes() != null && getCustomAttributes().hasChanged())
				return true;
	  }

	 // Need to check for ALPs created, cancelled, Awards created/cancelled etc.
        
	if(isAdditional_Line_PriceListLoaded()){
            Iterator i = getAdditional_Line_PriceList().iterator();
            while(i.hasNext()){

                YFS_Additional_Line_Price alpObj =   (YFS_Additional_Line_Price)i.next();
                
                // Check if it has been created
                if(alpObj.isNewRecord())
                {
                    return true;
                }
                if(alpObj.hasChanged()
                       || YFCCommon.equals(alpObj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                       || YFCCommon.equals(alpObj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
                )
                {
                    return true;
                }
                else
                {
                    // Check if any awards of the ALP have been modified
                    if(alpObj.isAwardListLoaded())
                    {
                         Iterator j = alpObj.getAwardList().iterator();
                         while(j.hasNext()){

                             YFS_Promotion_Award awdObj =   (YFS_Promotion_Award)j.next();
                             if(awdObj.isNewRecord())
                             {
                                return true;
                             }
                             if(awdObj.hasChanged()
                                    || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                                    || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
                             )
                             {
                                return true;
                             }
                         }
                         
                         // Check if Award has been cancelled for ALP
                         if(alpObj.getDeletedAwardList().size()>0)
                            return true;
                    } 
                    
                    if(alpObj.isPromotionListLoaded())
                    {
                        Iterator j = alpObj.getPromotionList().iterator();
                        while(j.hasNext()){

                            YFS_Promotion promoObj =   (YFS_Promotion)j.next();
                            if(promoObj.isNewRecord())
                            {
                               return true;
                            }
                            if(promoObj.hasChanged()
                                    || YFCCommon.equals(promoObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                                    || YFCCommon.equals(promoObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
                            )
                            {
                               return true;
                            }
                        }
                        
                        // Check if Promotion has been cancelled for ALP
                        if(alpObj.getDeletedPromotionList().size()>0)
                           return true;
                    } 
                        
                } // else not changed
            }

            // Check if ALP has been cancelled
            if(this.getDeletedAdditional_Line_PriceList().size()>0)
            	return true;            
            
        }

	  
        return false;

  }

protected void loadOrderOverride()
{
   // Existing lines get their overrides pushed from the header; new lines get nothing here.
   if(!isNewRecord()){
      // Push the order overrides to the lines
     getOrder().pushOrderOverrideToLines();
   }

}

protected void loadAwardList()
{
    // Load Awards only for the Lines that are in the order

    cat.beginTimer("loadAwardList");

	// Takes this line's awards from the header's indexed award list. Awards tied to an additional
	// line price are left out.
	if(!isNewRecord())
	{
		// NOTE: always get the award list from order rather than doing a separate DB query
		SCIndexedEntityList<YFS_Promotion_Award> listAllAward = (SCIndexedEntityList)getOrder().getAllAwardList();

		List<YFS_Promotion_Award> colMyAward = new ArrayList<YFS_Promotion_Award>();
		List<YFS_Promotion_Award> listIndexedAwards = listAllAward.getList("OrderLineKey", getOrder_Line_Key());

		if(listIndexedAwards!=null)
		{
			for(YFS_Promotion_Award oAward : listIndexedAwards)
			{
				if(YFCCommon.isVoid(oAward.getAdditional_Line_Price_Key())){
					oAward.setOrderLine(this);
					colMyAward.add(oAward);
				}

			}
		}

		setAwardList(colMyAward);

	}else{
		setAwardList(new ArrayList<YFS_Promotion_Award>());
	}
	
	cat.endTimer("loadAwardList");

}
protected void loadOrderLineInvAttRequest() {
	// New lines use the base loader; existing lines get the request pushed from the header.
	if (isNewRecord()) {
		super.loadOrderLineInvAttRequest();
	} else {
	    getOrder().pushInvAttRequestedTagToOrderLine((YFSContext)getDBContext());
	}
	
}
protected void loadAdditional_Line_PriceList() {

	// Takes this line's additional line prices from the header's indexed list and links each one
	// back.
	if(!isNewRecord()) {
		// NOTE: always get the ALP list from order rather than doing a separate DB query
		SCIndexedEntityList<YFS_Additional_Line_Price> listOrderALP = (SCIndexedEntityList)getOrder().getAdditional_Line_PriceList();
		List<YFS_Additional_Line_Price> colMyALP = new ArrayList<YFS_Additional_Line_Price>();
		List<YFS_Additional_Line_Price> listIndexedALPs = listOrderALP.getList("OrderLineKey", getOrder_Line_Key());
		if(listIndexedALPs!=null)
			colMyALP.addAll(listIndexedALPs);
		for(YFS_Additional_Line_Price oALP : colMyALP)
		{
			oALP.setOrder_Line(this);
		}

		setAdditional_Line_PriceList(colMyALP);

	}else{
		setAdditional_Line_PriceList(new ArrayList<YFS_Additional_Line_Price>());
	}
}

   /**
    * Get Awards of the Additional Line Prices of this line
    */
   public List<YFS_Promotion_Award> getAwardsForAddnlLinePrices() {
		// Collects the awards of all additional line prices into one new list.
		List<YFS_Promotion_Award> oLineAwardList = new ArrayList<YFS_Promotion_Award>();
		
	  	if(getAdditional_Line_PriceList()!=null)
	  	{
	  		List<YFS_Additional_Line_Price> oALPList = getAdditional_Line_PriceList();
	  		for(YFS_Additional_Line_Price oALP : oALPList) {
	  			oLineAwardList.addAll(oALP.getAwardList());
	  		}
		}
	  	
		return oLineAwardList;
}
   protected void loadPromotionList()
   {
      // Existing lines get promotions pushed from the header by the helper; new lines start empty.
      if(!isNewRecord()){
          YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(getOrder());
   }else{
    setPromotionList(new ArrayList<YFS_Promotion>());
    	}
   }

  /**
  * Loads the OrderLinePriceMatch object of this line from the order's indexed list rather than
  * executing a separate SQL.
  */
protected void loadOrder_Line_Price_Match() {
	 // Only the first price match for this line is used, and it is linked back to the line and
	 // header.
	 if (!YFCCommon.isVoid(this.getOrder())) {
	        SCIndexedEntityList indexedList = (SCIndexedEntityList)(this.getOrder().getOrder_Line_Price_MatchList());
	        List<YFS_Order_Line_Price_Match> olpms = (List<YFS_Order_Line_Price_Match>)indexedList.getList("OrderLineKey", this.getOrder_Line_Key());
	        if(!olpms.isEmpty()){
		        YFS_Order_Line_Price_Match olpm = olpms.get(0);
		        this.setOrder_Line_Price_Match(olpm);
		        olpm.setPriceMatchOrderLine(this);
		        olpm.setPriceMatchOrderHeader(this.getOrder());
	        }
	    } else {
	        super.loadOrder_Line_Price_Match();
	    }

	}


public OMPPricingOrderLine getPricingOrderLine() {
  return new OMPPricingOrderLineImpl(this);
}


public boolean isLinePriceForInformationOnly()
{
  return YFCCommon.equals(this.getIs_Price_Info_Only(), "Y");
}



public boolean isPriceLocked()
{
  return YFCCommon.equals(this.getIs_Price_Locked(), "Y");
}


public boolean hasValidationSuceeded()
{
  // True while no exception has been recorded since the last getXML.
  if(colOrderLineExceptionList == null)
  {
    return true;
  }

  return false;
}

/**
 * Records a problem with this order line.
 */
public void appendExceptionToOrderLine(YFCException ex)
{
  if(colOrderLineExceptionList == null)
  {
    colOrderLineExceptionList = new ArrayList();
  }

  colOrderLineExceptionList.add(ex);
}

private Map mapBundleTotals = null;
public void setBundleOverallTotalsMap(Map bundleTotals)
{
  mapBundleTotals = bundleTotals;
}

public Map getBundleOverallTotalsMap()
{
  return mapBundleTotals;
}

/**
 * @deprecated
 */
public YFCDocument getHoldConditionXML()
{
  return docHoldCondition;
}

public void setHoldConditionXML(YFCDocument xml)
{
  docHoldCondition = xml;
}

protected void loadRest()
{
  // Counts each extra select before delegating to the base class.
  iDBQueryCount++;
  if(cat.isDebugEnabled()) {
    cat.debug("PERF: No of extra Select fired from Order Line Table: " + iDBQueryCount);
  }
  super.loadRest();
}


public int getDBLoadCount()
{
  return iDBQueryCount;
}


public void setIsEntitled(Boolean isEntitled)
{
  this.isEntitled = isEntitled;
}


public Boolean getIsEntitled()
{
  return isEntitled;
}

public boolean isBOMValidationRequired() {
	// A line-level SkipBOMValidations decides when set: validation is required only when it is N.
	// Otherwise the order decides.
	if (!YFCCommon.isVoid((Object) this.getAttribute("SkipBOMValidations"))) {
		return YFCCommon.equals("N", this.getAttribute("SkipBOMValidations"));
	} else {
		return this.getOrder().isBOMValidationRequired();
	}
}

public YFS_Promotion getPromotion(String sPromotionKey, String sPromotionId){
	// If Promotion_Key is not void then compare with Promotion_Key (Priority to Promotion_Key compare)
	// Else compare with Promotion_Id
	boolean bCompareKey = !YFCCommon.isVoid(sPromotionKey);
	List listPromotion = this.getPromotionList();
	if (!YFCObject.isVoid(listPromotion)) {
		for(Iterator i=listPromotion.iterator();i.hasNext();) {
			YFS_Promotion oPromotion = (YFS_Promotion)i.next();
			if (bCompareKey) {
				if (YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key()))
					return oPromotion;	
			} else {
				if (YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id()))
					return oPromotion;	
			}
		}
	}
	return null;
}

public boolean isRecommendedLine(){
	// Recommended when the order defines a recommended line type and this line's type equals it.
	String sLineType = this.getOrder().getLineTypeForRecommendedLines();
	if (!YFCCommon.isVoid(sLineType)){
		return YFCCommon.equals(sLineType,this.getLine_Type());		
	} else {
		return false;
	}
}

public void setAvailableOrderLineTransactions(List<YFS_Transaction> transList) {
	// Adds to a map keyed by transaction key; a later entry with the same key replaces the earlier
	// one.
	if(lstAvailableOLTransactions == null) {
		lstAvailableOLTransactions = new HashMap<String, YFS_Transaction>();
	}
	YFS_Transaction oTran;
	for(Iterator<YFS_Transaction> i=transList.iterator();i.hasNext();) {
		oTran = i.next();
		lstAvailableOLTransactions.put(oTran.getTransaction_Key(),oTran);	
	}
}

public Map<String, YFS_Transaction> getAvailableOrderLineTransactions() {
	
	// Loaded once, even when no transactions are found.
	if(isAvailableOrderLineTransactionsLoaded == false) {
		loadAvailOLTrans();
		isAvailableOrderLineTransactionsLoaded = true;
	}
	return lstAvailableOLTransactions;
}

private void loadAvailOLTrans() {
	// The union of pickable transactions for every status of the line in the line's pipeline.
	if(this.getLineStatus() == null)  {
		this.getStatusCollection();
	}
	if(this.getLineStatus().size()>0) {
		YFS_Order_Release_Status oStatus;
		String sPickupStatus, sProcessType;
		YFSContext oCtx = (YFSContext) this.getDBContext();
		List<YFS_Transaction> lstTran;
		for(Iterator<YFS_Order_Release_Status> i=this.getLineStatus().iterator();i.hasNext();) {
			oStatus = (YFS_Order_Release_Status)i.next();
			sPickupStatus = oStatus.getStatus();
			sProcessType = this.getOrder().getFulfillmentProcessType(oCtx);
			lstTran = YSCWorkFlowManager.getPickableTransactions(oCtx,this.getPipeline_Key(), sPickupStatus, sProcessType);
			this.setAvailableOrderLineTransactions(lstTran);
		}
	}
}

Double dOldManualDiscountPercentage = null;

public double calculateOldManualDiscountPercentage() {
	 // Sums the charges whose manual flag is anything but N and stores their share of (line total
	 // + that sum) as a percentage, read through getOldValue("ManualDiscountPercentage"). Returns
	 // the sum. Example: charges 10 and line total 90 give 10%.
	 double dManualDiscounts = 0;
    Iterator i = this.getCharges((YFSContext)this.getDBContext(), false).iterator();
    while(i.hasNext()) {
        YFS_Line_Charges oCharge = (YFS_Line_Charges)i.next();
        
        // Skip charges that are not manual
        if(!YFCCommon.equals(oCharge.getIs_Manual(), "N"))
        	dManualDiscounts += oCharge.getChargeamount();
    }
    double dTotal = this.getLine_Total() + dManualDiscounts;
    if(YFCDoubleUtils.greaterThan(dTotal, 0)) {
        dOldManualDiscountPercentage = new Double(YFCDoubleUtils.roundOff((dManualDiscounts/dTotal)*100));
    }
    else {
        dOldManualDiscountPercentage = new Double(0);
    }
	return dManualDiscounts;
}

public Object getOldValue(String propName) {
	// ManualDiscountPercentage is answered from the stored value instead of change tracking.
	if(YFCCommon.equals(propName, "ManualDiscountPercentage")) {
		return dOldManualDiscountPercentage;
	}	
	return super.getOldValue(propName);
}

protected void readPromotionsXML(YFCElement element, YFS_Order_LineBase retVal)
{
	// After the base read, the promotion actions are applied.
	super.readPromotionsXML(element,retVal);
	handlePromotionActions();
}

protected void readAwardsXML(YFCElement element, YFS_Order_LineBase retVal)
{
	// After the base read, the award actions are applied.
	super.readAwardsXML(element,retVal);
	handleAwardActions();
}

private void handlePromotionActions()
{
	
	// Links each promotion. Promotions marked REMOVE leave the live list, persisted ones move to
	// the deleted list, and every deleted promotion gets the REMOVE action.
	if(isPromotionListLoaded()) {
	        Iterator i = getPromotionList().iterator();
	        while(i.hasNext()){
	        	YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				oPromotion.setOrder(getOrder());
				oPromotion.setOrderLine(this);
	        	if(YFCCommon.equals(oPromotion.getAction(),"REMOVE")) {
	        		// Do not attempt delete new record
	        		if(!oPromotion.isNewRecord())
	        			getDeletedPromotionList().add(oPromotion);
	        		i.remove();
				}
			}
	        
	        
	        // Set action to remove
	        Iterator i1 = getDeletedPromotionList().iterator();
	        while(i1.hasNext()){
	        	YFS_Promotion oPromotion = (YFS_Promotion) i1.next();
	        	oPromotion.setAction("REMOVE");
	        }
	        
		}
	 
}

public void handleAwardActions()
{
	// Same handling as promotions, applied to awards.
	if(isAwardListLoaded()) {
	        Iterator i = getAwardList().iterator();
	        while(i.hasNext()){
	        	YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
	        	
	        	if(YFCCommon.equals(oAward.getAction(),"REMOVE")) {
	        		// Do not attempt delete new record
	        		if(!oAward.isNewRecord())
	        			getDeletedAwardList().add(oAward);
	        		i.remove();
				}
			}
	        
	        
	        // Set action to remove
	        Iterator i1 = getDeletedAwardList().iterator();
	        while(i1.hasNext()){
	        	YFS_Promotion_Award oAward = (YFS_Promotion_Award) i1.next();
	        	oAward.setAction("REMOVE");
	        }
	        
		}
}

	
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList() {
		// Filters the header's approval details to this line on first use.
		if (!isOrderApprovalDetailListLoaded())
		{
			List<YFS_Order_Approval_Detail> orderApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
			
			for(Object o : getOrder().getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) o;
				if(YFCObject.equals(getOrder_Line_Key(), ordApprDtl.getOrder_Line_Key())) {
					orderApprDtlList.add(ordApprDtl);
				}
			}
			
			setOrderApprovalDetailList(orderApprDtlList);
		}
		
		return super.getOrderApprovalDetailList();
	}
	
	
	public YSCBestPathLine getBestPathLine() {
		return this;
	}

		
	public String getLineId() {
		return getPrimaryKey();
	}
	
	public boolean isNodeCapacityUpdateRequired(String sShipNodeKey) {
		// False when a sourcing control suppresses node capacity for this node or for all nodes
		// (blank node key).
		if(YFCCommon.isVoid(sShipNodeKey) ) {
			return false;
		}
		
		Collection<YFS_Order_Line_Src_Cntrl> colSrcCntrls = this.getOrderLineSourcingCntrlList();
		if(colSrcCntrls!=null && colSrcCntrls.size()>0) {
			Iterator<YFS_Order_Line_Src_Cntrl> itr = colSrcCntrls.iterator();
			while(itr.hasNext()){
				YFS_Order_Line_Src_Cntrl oCntrl = itr.next();
				if(YFCCommon.equals("Y", oCntrl.getSuppress_Node_Capacity())){
					if(YFCCommon.equals(sShipNodeKey, oCntrl.getNode_Key()) || YFCCommon.isVoid(oCntrl.getNode_Key())) {
						return false;
					}
				}
			}
		}
		return true;
	}


	public String getSellerOrganizationCode() {
		return getOrder() != null ? getOrder().getSeller_Organization_Code() : null;
	}

	private List addedAwardList = null;
	private List removedAwardList = null;

	public void setRemovedAwardList(List<YFS_Promotion_Award> aList) {
		removedAwardList = aList;
	}

	public List getRemovedAwardList() {
		// Created empty on first access, so callers can add to it without a check.
		if (removedAwardList == null) {
			removedAwardList = new ArrayList();
		}
		return removedAwardList;
	}

	public void setAddedAwardList(List<YFS_Promotion_Award> aList) {
		addedAwardList = aList;
	}

	public List getAddedAwardList() {
		if (addedAwardList == null) {
			addedAwardList = new ArrayList();
		}
		return addedAwardList;
	}
	
	public void resetAddedNRemovedAwards() {
		setAddedAwardList(null);
		setRemovedAwardList(null);
		setRemovedPromotionList(null);
	}
	
	private String isOrderProcessingRequiredForAdjustment = null ;

	public void setIsOrderProcessingRequiredForLineAdjustment(String s){
		this.isOrderProcessingRequiredForAdjustment = s ; 
	}
	public String getIsOrderProcessingRequiredForLineAdjustment(){
		// Defaults to N when never set.
		if(isOrderProcessingRequiredForAdjustment == null ){
			isOrderProcessingRequiredForAdjustment = "N" ; 
		}
		return this.isOrderProcessingRequiredForAdjustment ; 
	}
	public double getReturnableQuantity() {
		return dReturnableQuantity;
	}

	public void setReturnableQuantity(double d) {
		dReturnableQuantity = d;
	}
	
	public void setPriceableQty(Double dQuantity) 
	{
		// Also overwrites the returnable quantity and marks charges as changed, so pricing runs
		// again.
		dPriceableQuantity = dQuantity;
		setReturnableQuantity(dQuantity);
		setChargeAttrChanged(true);
	}
	public Double getPriceableQty()
	{
		return dPriceableQuantity;
	}
	@Override
	/**
	 * If Pricing quantity is set, we get the quantity. Otherwise the quantity is calculated
	 * based on line status.
	 */
	public double getActual_Pricing_Quantity() {
		// A priceable quantity of 0 or more takes priority; -1 means derive. When the order allows
		// repricing for returns and statuses exist, the quantity is the sum of statuses below
		// 3700.01 plus this modification's added quantity. Example: 4 below, 2 above, 1 added
		// gives 5.
		Double dQuantity = getPriceableQty();
		if (dQuantity < 0) {
			dQuantity = super.getActual_Pricing_Quantity();

			if (getOrder().isRepricingAllowedForReturn()
					&& getStatusCollection().size() > 0) {
				dQuantity = 0.0;
				YFS_Order_Release_Status oOrdStat = null;
				// Only quantity in statuses below 3700.01 is counted
				for (int i = 0; i < getStatusCollection().size(); i++) {
					oOrdStat = (YFS_Order_Release_Status) getStatusCollection().get(i);
					if (YFCCommon.compareStrings(oOrdStat.getStatus(), "3700.01") < 0) {
						dQuantity += oOrdStat.getStatus_Quantity();
					}
				}

				dQuantity += getAddedQty();
			}
		}
		return dQuantity;

	}
	
	public String toString() {
		// Includes the header's text when it is loaded, otherwise only its key.
		StringBuffer sb = new StringBuffer();
		sb.append("OrderLine[");
		sb.append("OrderLineKey").append('=').append(getOrder_Line_Key()).append(';')
				.append("PrimeLineNo").append('=').append(getPrime_Line_No()).append(';')
				.append("SubLineNo").append('=').append(getSub_Line_No()).append(';');
		if (isOrderLoaded()) {
			sb.append(getOrder().toString());
		} else {
			sb.append("OrderHeaderKey").append('=').append(getOrder_Header_Key());
		}
		sb.append(']');
		return sb.toString();
	}

	public boolean postponePaymentProcessingForLine()
	{
		// The postpone decision from the current line and order values.
		return postponePaymentProcessingForLine(getIn_Store_Payment_Required(),
												getOrder().getIn_Store_Payment_Required(),
												getDelivery_Method(),
												getIs_Price_Info_Only());
	}

	private boolean postponePaymentProcessingForLine(String lineRule,
													 String orderRule,
													 String sLineDeliveryMethod,
													 String sIsLinePriceInfoOnly)
	{
		// Order of precedence: informational lines never, CARRY always, then the line flag Y/N,
		// then the order flag Y/N. With neither flag set, PICK lines follow an order rule and
		// other lines the ship-to-home-at-store rule.
		if (YFCObject.equals(sIsLinePriceInfoOnly, "Y")) {
			return false;
		}
		else if (YFCObject.equals(sLineDeliveryMethod, "CARRY")) {
			return true;
		}
		else if (YFCCommon.equals(lineRule, "Y")) {
			return true;
		}
		else if (YFCCommon.equals(lineRule, "N")) {
			return false;
		}
		else if (YFCCommon.equals(orderRule, "Y")) {
			return true;
		}
		else if (YFCCommon.equals(orderRule, "N")) {
			return false;
		}
		else {
			YFSContext oEnv = (YFSContext)getDBContext();
			// In-store payment requirement is set neither on the line nor on the order
			if (equals(sLineDeliveryMethod, "PICK") &&
				YFCCommon.equals("Y", getOrder().getOrderRule(oEnv, "POSTPONE_PMNT_PROSSESSING_TILL_PICKUP"))) {
				return true;
			}
			// Order rule to charge immediately for ship-to-home lines at store
			else if(YFSPaymentCommon.chargeImmediatelyForShipToHomeLinesAtStore(oEnv, getOrder(), sLineDeliveryMethod)) {
				return true;
			}
			else{
				return false;
			}
		}
	}

	public boolean isPostponeFlagFlipped(boolean postponeSet)
	{
		// Rebuilds the postpone decision from the old values, using current values for anything
		// unchanged, and compares it with the current decision. Returns true for off to on when
		// postponeSet, and for on to off otherwise.
		String oldValue = (String) getOldValue("", "InStorePaymentRequired");
		if (oldValue == null && !hasAttributeChanged("", "InStorePaymentRequired")) {
			oldValue = getIn_Store_Payment_Required();  // line old = line new
		}

		String oldValueHdr = (String) getOrder().getOldValue("", "InStorePaymentRequired");
		if (oldValueHdr == null && !getOrder().hasAttributeChanged("", "InStorePaymentRequired")) {
			oldValueHdr = getOrder().getIn_Store_Payment_Required();
		}

		String oldValueLineDeliveryMethod = (String)getOldValue("", "DeliveryMethod");
		if(oldValueLineDeliveryMethod == null && !hasAttributeChanged("", "DeliveryMethod")) {
			oldValueLineDeliveryMethod = getDelivery_Method();
		}

		String oldValueIsLinePriceInfoOnly = (String)getOldValue("", "IsLinePriceForInformationOnly");
		if(oldValueIsLinePriceInfoOnly == null && !hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			oldValueIsLinePriceInfoOnly = getIs_Price_Info_Only();
		}

		boolean oldRule = postponePaymentProcessingForLine(oldValue, oldValueHdr, oldValueLineDeliveryMethod, oldValueIsLinePriceInfoOnly);
		boolean newRule = postponePaymentProcessingForLine();

		if (postponeSet && newRule && ! oldRule) {
			return true;
		}
		else if (!postponeSet && !newRule && oldRule) {
			return true;
		}

		return false;
	}

	private boolean isDeliveryMethodFlipped(final String deliveryMethod, boolean methodSet)
	{
		// True when the delivery method changed into the given method (methodSet) or out of it.
		if(!hasAttributeChanged("", "DeliveryMethod"))
			return false;
		String oldValueDeliveryMethod = (String)getOldValue("", "DeliveryMethod");
		String newValueDeliveryMethod = getDelivery_Method();

		if(equals(oldValueDeliveryMethod,newValueDeliveryMethod))
			return false;

		boolean isOldRule = equals(oldValueDeliveryMethod, deliveryMethod);
		boolean isNewRule = equals(newValueDeliveryMethod, deliveryMethod);

		if (methodSet && isNewRule && ! isOldRule) {
			return true;
		}
		else if (!methodSet && !isNewRule && isOldRule) {
			return true;
		}

		return false;
	}


	public boolean isOrderLineCompletelyReserved()
	{
		// Quantity in statuses from 1100 up to 3200, leaving out the 1400, 9000 and 9020 prefixes,
		// minus the quantities of reservations that have allocated quantity. Fully reserved when
		// nothing positive remains. Example: 5 open units and an allocated reservation of 5 give
		// true.
		double qty = 0.0;
		if (!this.isNewRecord()) {

			String sStatusTarget = "1100";

			// Sum the quantity in statuses from 1100 up to (not including) 3200,
			// leaving out 1400, 9000 and 9020
			for (Iterator i = getValidStatusCollection(true).iterator(); i.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sStatus = oStatus.getStatus();
				if (sStatus != null && (sStatus.compareTo(sStatusTarget) >= 0 && !sStatus.startsWith("1400") && !sStatus.startsWith("9000") && !sStatus.startsWith("9020") && sStatus.compareTo("3200") < 0)) {
					qty += oStatus.getStatus_Quantity();
				}

			}

		}
		for (Iterator i = getOrderLineReservationList().iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			if (YFCDoubleUtils.greaterThan(oRsv.getAllocated_Quantity(), 0))
				qty -= oRsv.getQuantity();
		}

		return !YFCDoubleUtils.greaterThan(qty, 0);
	}

	/*
	 * On a return order, a line without a derived-from order header key and
	 * derived-from order line key is a blind line.
	 */
	public String getIs_Blind_Line() {
		// On return orders, the value is also stored on the record as a side effect.
		if(getOrder().isReturn()) {
			if (YFCCommon.isVoid(getDerived_From_Order_Header_Key()) &&
					YFCCommon.isVoid(getDerived_From_Order_Line_Key())){
				setIs_Blind_Line("Y");
				return "Y";
			}else {
				return "N";
			}
		} else {
			return super.getIs_Blind_Line();
		}
	}
	
	protected void loadderivedFromOrder() {
		cat.beginTimer("loadderivedFromOrder");
		// External derived orders are read from the edge cache by header key. An external flag of
		// N, in any case, uses the normal order lookup.
		if (YFCCommon.isVoid(getDerived_From_Order_Header_Key())) {
			setDerivedFromOrder(null);
		} else if (!YFCCommon.isVoid(getDerived_From_External_Order()) && !YFCCommon.equals((getDerived_From_External_Order()), "N", true)){
			YFCDocument oDoc = YFCDocument.createDocument("Order");
			YFCElement oElem = oDoc.getDocumentElement();
			oElem.setAttribute("OrderHeaderKey",getDerived_From_Order_Header_Key());
			OMPEdgeInstanceCacheManagerImpl cache = new OMPEdgeInstanceCacheManagerImpl().getInstance();
			List<YFS_Order_Header> list = cache.getOrderFromEDSCache(oElem);
			if(!YFCCommon.isVoid(list) && list.size()>0) {
				setDerivedFromOrder(list.get(0));
			}else {
				setDerivedFromOrder(null);
			}
		} else {
			setDerivedFromOrder(YFSSuperOrderManager.getOrderHeader((YFSContext) getDBContext(), null, null, getDerived_From_Order_Header_Key(), null, null));
		}
		cat.endTimer("loadderivedFromOrder");
	}
	
	/**
	 * Pending removed order line options, kept for auditing.
	 */
	protected List pendingRemovedOptionsForAuditing = null;

	/**
	 * Created on first access.
	 */
	public void addPendingRemovedOptionForAuditing(YFS_Order_Line_Option anObj) {
		getPendingRemovedOptionsForAuditing().add(anObj);
	}

	public void removePendingRemovedOptionsForAuditing(YFS_Order_Line_Option anObj) {
		if (pendingRemovedOptionsForAuditing != null) {
			if(pendingRemovedOptionsForAuditing.contains(anObj)) {
				pendingRemovedOptionsForAuditing.remove(anObj);
			}
		} 
	}

	public List getPendingRemovedOptionsForAuditing() {
		if (pendingRemovedOptionsForAuditing == null) {
			pendingRemovedOptionsForAuditing = new ArrayList();
		}
		return pendingRemovedOptionsForAuditing;
	}
	
	private List<YFS_Association> colSpecialServicePRODAssociation = null;
	public List getSpecialServicePRODAssociationList()
	{
		// Valid service associations for the line's item and UOM, loaded once.
		if ((colSpecialServicePRODAssociation == null) )
		{
			colSpecialServicePRODAssociation = new ArrayList();
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			colSpecialServicePRODAssociation = oItemMgr.getValidItemAssociations((YFSContext) this.getDBContext(), "" , getOrder().getEnterprise_Key(), getItem_Id(), getUom(), "Service.Y", null);
		}
		return colSpecialServicePRODAssociation;
	}
	
	
	private boolean suppressDFLUpdate = false;
	//flag to suppress Derived from line from order line update in OMP
	public void setSuppressDerivedFromLineUpdate(boolean suppressDFLUpd)
	{
		suppressDFLUpdate = suppressDFLUpd;
	}
	
	//flag to suppress Derived from line from order line update in OMP
	public boolean getSuppressDerivedFromLineUpdate()
	{
		return suppressDFLUpdate;
	}
	
	private List removedPromotionList = null;

	public void setRemovedPromotionList(List<YFS_Promotion> aList) {
		removedPromotionList = aList;
	}

	public List getRemovedPromotionList() {
		if (removedPromotionList == null) {
			removedPromotionList = new ArrayList();
		}
		return removedPromotionList;
	}
	
	public YFS_Additional_Line_Price getAddnlLinePrice(String sALPKey, String sPriceTypeName) {
		
		YFS_Additional_Line_Price alp, alpRet = null;
		// With a null key, the search matches on price type name.
		boolean useKey = (sALPKey != null);
		for (Object o : getAdditional_Line_PriceList()) {
			alp = (YFS_Additional_Line_Price) o;
			// Additional line price keys are unique, so if we search by key, we shouldn't match on name even if name specified.
			if (YFCCommon.equals((useKey ? sALPKey : sPriceTypeName), (useKey ? alp.getAdditional_Line_Price_Key() : alp.getPrice_Type_Name()))) {
				alpRet = alp;
				break;
			}
		}
		return alpRet;
	}

	/*
	 * This function will calculate and return the total Additional Line Price
	 * for this Order Line.
	 */
	public double getAddnlLinePriceTotal() {
		// Reads the additional line price total from the cached summary.
		return YFCDoubleUtils.roundOff(getLinePriceData((YFSContext)getDBContext(), false).dAddnlLinePriceExtendedPrice);
	}
// END: getAddnlLinePriceTotal()

	/*
	 * This function will calculate and return the total Additional Line Price
	 * that needs to be invoiced for this Order Line.
	 */
	public double getInvoicedAddnlLinePriceTotal() {
		return YFCDoubleUtils.roundOff(getLinePriceData((YFSContext)getDBContext(), false).dInvoicedAddnlLinePriceLineTotal);
	}

	/*
	 * This function will calculate and return the total Additional Line Price
	 * that needs to be invoiced for this Order Line based on <b>what has already invoiced</b>.
	 */
	public double getRemainingAddnlLinePriceTotal() {
		double d = 0.0;
		// Floored at 0 when more was invoiced than the current total.
		d = getAddnlLinePriceTotal() - getInvoicedAddnlLinePriceTotal();
		if (YFCDoubleUtils.lessThan (d, 0))
			d = 0;
		
		return YFCDoubleUtils.roundOff(d);
	}
	public boolean getHaveAdditionalLinePricesChanged () { return bHaveALPsChanged; }
	public void    setHaveAdditionalLinePricesChanged (boolean bValue) { bHaveALPsChanged = bValue; }
	/*
	 * Sets the attributes and then generates the order line key if required.
	 */
	public void setAttributes(YFCElement element){
		// After setting the attributes, a key is generated when the line has none.
		super.setAttributes(element);
		getOrderLineKeyGenerateIfReq ();  
	}
	protected void getReferencesXML(YFCElement retVal,YFCElement template) 
	{
		// Name and Value are included when there is no Reference template, when it names them, or
		// when it has no attributes at all.
		YFCElement listChild =  retVal.getOwnerDocument().createElement("References");
		retVal.appendChild(listChild);
		YFCElement Reference = template==null ? null :template.getChildElement("Reference", true);
		Collection col =getOrderLineReferenceList();
		if (col!=null) 
		{
			if (template == null || template.hasAttribute("TotalNumberOfRecords") ) {
				listChild.setAttribute("TotalNumberOfRecords", col.size());
			}

			boolean includeName =	Reference== null ||  Reference.hasAttribute("Name") || !Reference.hasAttributes()  ;
			boolean includeValue =	Reference== null ||  Reference.hasAttribute("Value") || !Reference.hasAttributes() ;

			if (includeName|| includeValue) 
			{
				for (Iterator i=col.iterator(); i.hasNext();) 
				{
					YFS_Reference_TableBase anObj = (YFS_Reference_TableBase) i.next();
					YFS_Reference_Table.appendReferencesToXML(anObj, listChild, includeName, includeValue);
				}
			}
		}
	}
	public OMPSimplePricingOrderLine createPricingLineForCache() {
		return new OMPSimplePricingOrderLineImpl(this);
	}
	public String getHoldLevel()
	{
		return "ORDER_LINE";
	}
	public YFCDocument getHoldTypeConditionXML() 
	{
		// Built once from the ORDER_LINE_HOLD_CONDITION template for the enterprise and document
		// type. reset() sets it back to null.
		if(docHoldCondition == null )
		{	
			YFCDataBuf oBuf= new YFCDataBuf();		
			oBuf.append( "EnterpriseCode" , getOrder().getEnterprise_Key());
			oBuf.append( "DocumentType" , getOrder().getDocument_Type());
			YFCDocument docTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(((YFSContext)getDBContext()), "ORDER_LINE_HOLD_CONDITION",null , oBuf);			
			docHoldCondition = YFCDocument.createDocument();

			YFCElement orderLineNode = YFSOrderLineDetail.getOrderLineDetailXML((YFSContext)getDBContext(), this, docHoldCondition, docTemplateXML.getDocumentElement(), "OrderLine");
			docHoldCondition.appendChild(orderLineNode);
		}
		return docHoldCondition;
	}

	public YTimestamp getPricing_Input_Max_Modify_TS()
	{
		// Without internal order data, the current DB date is returned.
		if(null == getInternal_Order_Data())
		{
			return getDBContext().getDBDate();
		}

		return getInternal_Order_Data().getPricing_Input_Max_Modify_TS();
	}

	public YTimestamp getPricing_Output_Max_Modify_TS()
	{
		if(null == getInternal_Order_Data())
		{
			return getDBContext().getDBDate();
		}

		return getInternal_Order_Data().getPricing_Output_Max_Modify_TS();
	}

	@Override
	public Boolean triggeredRepricing() {
		// Computed once per modification and cached until reset() or setTriggeredRepricing.
		if (null == triggeredRepricing) {
			triggeredRepricing = YFSManageOrder.isOrderRepricingReqdDueToLine((YFSContext)getDBContext(), getOrder(), this);
		}
		return triggeredRepricing;
	}

	public void setTriggeredRepricing(Boolean triggeredRepricing) {
		this.triggeredRepricing = triggeredRepricing;
	}

	public boolean requiredPostPricing() {
		return requiredPostPricing;
	}

	public void setRequiredPostPricing(boolean requiredPostPricing) {
		this.requiredPostPricing = requiredPostPricing;
	}

	@Override
	protected void loadInternal_Order_Data() {
		// Existing lines take the first internal data record from the header's indexed list and
		// link it back.
		if(!isNewRecord() && !YFCCommon.isVoid(getOrder())) {
			SCIndexedEntityList<OMP_Internal_Order_Data> indexedList = (SCIndexedEntityList<OMP_Internal_Order_Data>)getOrder().getAll_Internal_Order_DataList();
			List<OMP_Internal_Order_Data> iods = indexedList.getList("OrderLineKey", getOrder_Line_Key());
			if (!iods.isEmpty()) {
				OMP_Internal_Order_Data iod = iods.get(0);
				setInternal_Order_Data(iod);
				iod.setOrder_Line(this);
				iod.setOrder_Header(getOrder());
			}
		} else {
			super.loadInternal_Order_Data();
		}
	}


	@Override
	public boolean postPricingAffectedPricingInput() {
		return postPricingAffectedPricingInput;
	}

	@Override
	public void setPostPricingAffectedPricingInput(boolean postPricingAffectedPricingInput) {
		this.postPricingAffectedPricingInput = postPricingAffectedPricingInput;
	}
    
    static{
		/**
		 * DB Fields
		 */
		keyFieldsMap.put("OrderHeaderKey", "Y");
		keyFieldsMap.put("OrderLineKey", "Y");
    	keyFieldsMap.put("PrimeLineNo", "Y");
    	keyFieldsMap.put("SubLineNo", "Y");
		keyFieldsMap.put("ItemID", "Y");
		keyFieldsMap.put("AlternateItemID", "Y");
		keyFieldsMap.put("UnitOfMeasure", "Y");
		keyFieldsMap.put("ProductClass", "Y");
    	keyFieldsMap.put("UnitPrice", "Y");
		keyFieldsMap.put("CostCurrency", "Y");
    	keyFieldsMap.put("OrderedQty", "Y");
    	keyFieldsMap.put("ShipNode", "Y");
    	keyFieldsMap.put("Ship_To_Key", "Y");
    	keyFieldsMap.put("Mark_For_Key", "Y");
    	keyFieldsMap.put("ReqDeliveryDate", "Y");
		keyFieldsMap.put("ReqCancelDate", "Y");
		keyFieldsMap.put("ReqShipDate", "Y");
    	keyFieldsMap.put("SCAC", "Y");
    	keyFieldsMap.put("CarrierServiceCode", "Y");
    	keyFieldsMap.put("CustCarrierAccountNo", "Y");
    	keyFieldsMap.put("CarrierAccountNo", "Y");
		keyFieldsMap.put("CustCarrierAccountNo", "Y");
		keyFieldsMap.put("KitCode","Y");
		keyFieldsMap.put("OtherCharges","Y");
		keyFieldsMap.put("LineTotal","Y");
		keyFieldsMap.put("TotalDiscountAmount","Y");
		keyFieldsMap.put("TotalDiscountAmount","Y");
		keyFieldsMap.put("ReservationID","Y");
		keyFieldsMap.put("ReservationPool","Y");	
		keyFieldsMap.put("Tax", "Y");
    	keyFieldsMap.put("DeliveryCode", "Y");
		keyFieldsMap.put("Original_Ordered_Qty", "Y");
		keyFieldsMap.put("ListPrice", "Y");
		keyFieldsMap.put("RetailPrice", "Y");
		keyFieldsMap.put("UnitCost", "Y");
		keyFieldsMap.put("FreightTerms", "Y");
		keyFieldsMap.put("Other_Charges_Per_Unit", "Y");
		keyFieldsMap.put("Other_Charges_Per_Line", "Y");
		keyFieldsMap.put("Total_Other_Charges", "Y");
		keyFieldsMap.put("ReceivingNode", "Y");
		keyFieldsMap.put("OrigOrderLineKey", "Y");
		keyFieldsMap.put("LineSeqNo", "Y");
		keyFieldsMap.put("SplitQty", "Y");
	}
	
	/**
	 * Returns the initial line XML used for the bundle parent in bundle explosion.
	 * The XML is cached and rebuilt only when line attributes changed since the last build.
	 * @return a copy of the cached line XML
	 */
	@Override
	public YFCElement getInitialBundleComponentLineXML(){

		// Rebuilt when not cached, or when any attribute changed since the checkpoint created
		// after the last build.
		if (elemInitialXMLForBundles==null || getChangedAttributes("getInitialBundleComponentLineXML").size()>0)
		{
			YFCElement template = null;
			template = YFSOrderLineValidator.getBundleLineTemplate((YFSContext)getDBContext(),getOrder());
			if (cat.isDebugEnabled()&&cat.isVerboseEnabled())
			{
				cat.verbose("Template that will be used to extract XML from old line line: "+template);
			}

			/*
			 * Care has to be taken to remove this cloned attribute as the new line
			 * will automatically have this set
			 */
			template.removeAttribute("PrimeLineNo");
			template.removeAttribute("SubLineNo");  	

			// The XML is built in the line element's document, so readXML must have stored a line
			// element first.
			YFCDocument outDoc = getLineElement().getOwnerDocument();
			outDoc.setLocale(((YFSContext)getDBContext()).getYFCLocale());
			YFCElement newXML = getXML(outDoc,template);

			if (newXML.getChildElement("Instructions")!=null
					&&!YFCCommon.isVoid(getInputBomXML()))
			{
				// Instructions are dropped when BOM XML is present.
				newXML.removeChild(newXML.getChildElement("Instructions"));	
			}
			
			elemInitialXMLForBundles = newXML;
			createCheckPoint("getInitialBundleComponentLineXML");
		}
		
		// A deep copy is returned, so callers cannot change the cached element.
		return (YFCElement)elemInitialXMLForBundles.cloneNode(true);
		
	}
	
	
	@Override
	public void price(YFSContext oEnv, OMPPricedOrder pricedOrder, Map<String,List<YFS_Line_Charges>> mapLinesToCharges,
			OMPWrappedPricedOrderLine pricedLine){
		
		OMPEnhancedPricingManagerImpl.priceOrderLine(((YFSContext)getDBContext()),pricedOrder,
				mapLinesToCharges, pricedLine, this);
		
	}
    
	
	
	@Override
	public void handleCharges(OMPWrappedPricedOrderLine oPricedLine,
				Map<String,List<YFS_Line_Charges>> mapLinesToCharges){
		
		// Charges for this line are keyed by its primary key; no entry means an empty list. They
		// are merged, then matched into the line's charges as order-level records with the reset
		// flag set.
		List listCharges = mapLinesToCharges.get(getPrimaryKey());
		if (listCharges==null) listCharges = new ArrayList();
				
		OMPEnhancedPricingManagerImpl.mergeCharges(listCharges);
		YFSCharge.matchAndUpdateLineCharges(((YFSContext)getDBContext()),getOrder_Header_Key(),this.getOrder_Line_Key(),
				"ORD",getCharges(((YFSContext)getDBContext()),false), listCharges, this,true);
	
    }
    	
    
    /**
     * Builds tax breakups from the priced line taxes and applies them to the line.
     */
    @Override
    public void handleTaxes(OMPWrappedPricedOrderLine oPricedLine){
    	Collection<? extends OMPCommonPricedTax> pricedLineTaxesList = oPricedLine.getPricedLineTaxesList();
    	
    	// Builds tax breakups from the priced taxes, links them, and applies them through
    	// processNewTaxes.
    	if (!YFCObject.isVoid(pricedLineTaxesList)&&pricedLineTaxesList.size()>0){
    		
			YFCElement taxElement = null;
			YFS_Tax_Breakup oTax = null;
			List<YFS_Tax_Breakup> temp = new ArrayList<YFS_Tax_Breakup>();
			      				
			for (OMPCommonPricedTax pricedTax : pricedLineTaxesList){
				taxElement = pricedTax.getTaxElement();
				oTax = (YFS_Tax_Breakup)YFS_Tax_Breakup
				        .newInstance(getDBContext());
				oTax.readXML(taxElement);
				oTax.setOrderHeader(getOrder());
				oTax.setOrderLine(this);
				oTax.setAttribute("XMLRead",taxElement);
				temp.add(oTax);
			}
			processNewTaxes((YFSContext)getDBContext(),0.0,temp);
    	}
    	
    }
    
    /**
     * Copies the extensions of the priced line onto this line.
     */
    @Override
    public void handleExtensions(OMPWrappedPricedOrderLine oPricedLine){
    	// The priced extensions are set as extended attributes and read as custom XML.
    	if (!YFCObject.isVoid(oPricedLine.getExtensions())){
    		if(cat.isDebugEnabled()){
				cat.debug("updating extendsions for "+oPricedLine);
			}
    		setExtendedAttributes(oPricedLine.getExtensions());
    		
    		customReadXML(oPricedLine.getExtensions());   		
    	}
    		
    }
    
    
	/**
     * Marks the line's awards for removal and resets its promotions, including those
     * of the additional line prices, before new pricing results are applied.
     */
    @Override
    public void initializeForPricingResults(){
    	
    	// Line awards are all marked for removal. On additional line prices, only awards not
    	// marked manual are.
    	if (requiredPostPricing()){
	    	PromotionAwardMap oMap = getOrder().getPromotionAwardMap();
			
			Iterator i = getAwardList().iterator();
			while (i.hasNext()){
				YFS_Promotion_Award award = (YFS_Promotion_Award)i.next();
				award.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				award.setAttribute("AwardCreatedInternally", null);
				oMap.associate(award);
			}
			
			i = getPromotionList().iterator();
			while (i.hasNext()){
				YFS_Promotion promotion = (YFS_Promotion)i.next();
				promotion.setPromotion_Applied("N");
				promotion.setDenial_Reason(" ");				
				oMap.linkAwards(promotion);
				if (!promotion.getIs_External_Coupon()){
					for (YFS_Promotion_Reference ref : promotion.getPromotionReferenceList()){
						ref.setReference_Applied("N");
					}
				}
			}
			
			if (!YFCCommon.isVoid(getAdditional_Line_PriceList())){
				
				List<YFS_Additional_Line_Price> oALPList = getAdditional_Line_PriceList(); 
				for(YFS_Additional_Line_Price oALP :oALPList){
					List<YFS_Promotion_Award> oAwardList = oALP.getAwardList();
					List<YFS_Promotion> oPromoList = oALP.getPromotionList();
					for(YFS_Promotion_Award oAward : oAwardList){
						if(!YFCCommon.equals(oAward.getIs_Manual(),"Y")){
							oAward.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
							oAward.setAttribute("AwardCreatedInternally", null);
							oMap.associate(oAward);
						}
					}
					for(YFS_Promotion oPromo : oPromoList){
						oPromo.setPromotion_Applied("N");
						oPromo.setDenial_Reason(" ");				
						oMap.linkAwards(oPromo);
						if (!oPromo.getIs_External_Coupon()){
							for (YFS_Promotion_Reference ref : oPromo.getPromotionReferenceList()){
								ref.setReference_Applied("N");
							}
						}
					}
				}
			}
    	}
	}
    
    @Override
    public List getOrderLineReferenceList(){
    	// On first access, the header's line references are distributed to this line.
    	if(!isOrderLineReferenceListLoaded() && getOrder()!=null){
    		populateReferencesFromHeader((YFSContext)getDBContext(),getOrder().getLineReferences(((YFSContext)getDBContext())), false);
    		return super.getOrderLineReferenceList();
    	}else{ 
    		return super.getOrderLineReferenceList();
    	}
    }
    
	
	@Override
	public YFS_Order_Line getOrderLine(){
		return this;
	}
	
	@Override
	public Collection<? extends OMPPricingLineCacheDataSource> getPricingLineCacheSourceHangoffs(){
		return getOrderLineOptionList();
	}
	
	@Override
	public void refreshPricingLineFromCache(OMPSimplePricingOrderLine cachedLine){
		cachedLine.refreshFromHeader(this);
	}
	
	//Prevented Attrs
	static{
		
		// DRAFT_ALLOW entries are added back to the modifiable set by the last static block. The
		// other values are read by callers of getPreventedFieldsMap.
		preventedFieldsMap = new HashMap();
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("OrderLineKey","Y");
		preventedFieldsMap.put("PrimeLineNo", "Y");
		preventedFieldsMap.put("SubLineNo", "Y");
    	preventedFieldsMap.put("KitCode", "Y");
    	preventedFieldsMap.put("BundleFulfillmentMode", "Y");    	
    	preventedFieldsMap.put("OtherCharges", "Y");
    	preventedFieldsMap.put("LineTotal", "Y");
    	preventedFieldsMap.put("ItemID","DRAFT_ALLOW");
    	preventedFieldsMap.put("AlternateItemID","DRAFT_ALLOW");
    	preventedFieldsMap.put("ProductClass","DRAFT_ALLOW");
    	preventedFieldsMap.put("UnitOfMeasure","DRAFT_ALLOW");
		preventedFieldsMap.put("ReservationPool","Y");
		preventedFieldsMap.put("Tax", "Y");
		preventedFieldsMap.put("OrderedQty","PROD_ALLOW");
    	preventedFieldsMap.put("WaitForSeqLine","Y");
    	preventedFieldsMap.put("CannotMeetAppt","Y");
    	preventedFieldsMap.put("ActualPricingQty","Y");
    	preventedFieldsMap.put("OrderedPricingQty","Y");
    	preventedFieldsMap.put("PricingQuantityStrategy","Y");
    	preventedFieldsMap.put("PricingQtyConversionFactor","Y");
    	preventedFieldsMap.put("PricingUOM","Y");
    	preventedFieldsMap.put("PricingUOM","Y");
    	preventedFieldsMap.put("OriginalOrderedQty","Y");
    	preventedFieldsMap.put("OrigOrderLineKey","Y");
    	preventedFieldsMap.put("ItemGroupCode","Y");
    	preventedFieldsMap.put("Createts","Y");
    	preventedFieldsMap.put("Createuserid","Y");
    	preventedFieldsMap.put("Createprogid","Y");
    	preventedFieldsMap.put("Lockid","Y");
    	preventedFieldsMap.put("Segment","VAS_DISALLOW");
    	preventedFieldsMap.put("SegmentType","VAS_DISALLOW");
    	preventedFieldsMap.put("IntentionalBackorder","DRAFT_ALLOW");
    	
    	preventedFieldsMap.put("ReshipParentLineKey","Y");
    	preventedFieldsMap.put("KitQty","Y");
    	
	}

	//System Modification Attrs
	static{
    	
    	// Maps attribute names to modification types. Duplicate puts keep the same value.
    	systemModificationFieldsMap = new HashMap();
    	systemModificationFieldsMap.put("SCAC","CARRIER");
    	systemModificationFieldsMap.put("CarrierAccountNo","CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode","CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode","DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms","FREIGHT_TERMS");
		systemModificationFieldsMap.put("UnitPrice","PRICE");
		systemModificationFieldsMap.put("ReqShipDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReceivingNode", "RECEIVING_NODE");
		systemModificationFieldsMap.put("ShipNode", "SHIP_NODE");
		systemModificationFieldsMap.put("ShipToKey", "SHIPTO");
		systemModificationFieldsMap.put("MarkForKey", "MARKFOR");
		systemModificationFieldsMap.put("ItemDesc","ITEM_DESC");
		systemModificationFieldsMap.put("DeliveryMethod","CHANGE_DELIVERY_METHOD");
		systemModificationFieldsMap.put("PromisedApptStartDate","CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("PromisedApptEndDate","CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("DeliveryMethod","CHANGE_DELIVERY_METHOD");		
		
		systemModificationFieldsMap.put("Segment","INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SegmentType","INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SerialNo","INVENTORY_ATTRIBUTES");		
		systemModificationFieldsMap.put("ProcureFromNode", "PROCURE_FROM_NODE");
		systemModificationFieldsMap.put("GiftFlag", "CHANGE_GIFT_FLAG");
		systemModificationFieldsMap.put("PipelineKey","CHANGE_PIPELINE");
		systemModificationFieldsMap.put("BundleParentOrderLineKey","CHANGE_BUNDLE_PARENT");
		
		systemModificationFieldsMap.put("IsLinePriceForInformationOnly","PRICE");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("LevelOfService", "LEVEL_OF_SERVICE");
		systemModificationFieldsMap.put("FirstIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("LastIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("GiftWrap","CHANGE_GIFT_WRAP");
			
		systemModificationFieldsMap.put("IsEligibleForShippingDiscount", "PRICE");
			
	}
    
    
    static{
    	/*Following attributes will be used to identify misc operations
    	 */
    	miscAttrSet = new HashSet();
    	// Attributes that count as miscellaneous operations and are removed from the
    	// custom-modifiable set.
    	miscAttrSet.add("ChainedFromOrderHeaderKey");
    	miscAttrSet.add("InvoicedQuantity");
    	miscAttrSet.add("ChainedFromOrderLineKey");
    	miscAttrSet.add("DerivedFromOrderLineKey");
    	miscAttrSet.add("DerivedFromOrderHeaderKey");
		miscAttrSet.add("DerivedFromOrderReleaseKey");

		/*
		 * Misc Attributes
		 */
		miscAttrSet.add("ParentOfDependentGroup");	
		miscAttrSet.add("SourceFromOrganization");
		miscAttrSet.add("OrderedQty");
		miscAttrSet.add("CostCurrency");
	
		miscAttrSet.add("InvoicedExtendedPrice");
		miscAttrSet.add("InvoicedLineTotal");
		miscAttrSet.add("DiscountPercentage");
		miscAttrSet.add("DependencyRatio");
		miscAttrSet.add("PipelineKey");
		miscAttrSet.add("MaintainRatio");
		miscAttrSet.add("OverReceiptQuantity");
		miscAttrSet.add("SplitQty");
		miscAttrSet.add("LineSeqNo");
		miscAttrSet.add("InvoiceComplete");
		miscAttrSet.add("OrderClass");
		miscAttrSet.add("PricingDate");
		miscAttrSet.add("SettledAmount");
		miscAttrSet.add("ShipToID");
		miscAttrSet.add("SupplierCode");	
		miscAttrSet.add("TaxableFlag");	
		miscAttrSet.add("DiscountType");
		miscAttrSet.add("PersonalizeFlag");
		miscAttrSet.add("DiscountReference");
		miscAttrSet.add("IsCostOverridden");
		miscAttrSet.add("ShippedQuantity");
    }

    
    static{
    	// Attributes that exist only in the input. isVirtual reports them and setAuditValue skips
    	// them.
    	virtualFieldsMap = new HashMap();
    	virtualFieldsMap.put("Action", "Y");
		virtualFieldsMap.put("Override", "Y");
		virtualFieldsMap.put("TotalQtyToCancel", "Y");
		virtualFieldsMap.put("DependentOnPrimeLineNo", "Y");
		virtualFieldsMap.put("DependentOnSubLineNo", "Y");
		virtualFieldsMap.put("QuantityToSplit", "Y");
		virtualFieldsMap.put("AddToOrderReleaseKey", "Y");
		virtualFieldsMap.put("ReceivedAsComponents", "Y");
		virtualFieldsMap.put("RemoveDependency", "Y");
		virtualFieldsMap.put("SplitFromPrimeLineNo", "Y");
		virtualFieldsMap.put("SplitFromSubLineNo", "Y");
		virtualFieldsMap.put("SplitFromLineKey", "Y");
		virtualFieldsMap.put("PropagationQty", "Y");
		virtualFieldsMap.put("PropagationToParentRequired", "Y");
    }
	static{
		// Custom-modifiable attributes are the XML attributes minus the prevented, system, virtual
		// and misc ones. Modifiable attributes are the XML attributes minus the prevented ones,
		// plus the DRAFT_ALLOW ones. Static blocks run in the order they appear, so this one must
		// stay after the blocks that fill the maps.
		colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
		colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap.keySet());
		colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
		colModifiableAttrs = new ArrayList(getXMLAttributeNames());
		colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
		colMiscAttrs = new ArrayList(miscAttrSet); 
		oAttrModTypeMap = null;
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);		
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		Iterator i = preventedFieldsMap.keySet().iterator();
		while (i.hasNext()){
			String sFieldName = (String)i.next();
			String sAllowedVal = (String)preventedFieldsMap.get(sFieldName);
			if (YFCUtils.equals(sAllowedVal,"DRAFT_ALLOW")){
				colModifiableAttrs.add(sFieldName);
			}
		}		
	}
	
	
    @Override
    public int hashCode() {
        // Hashing a new line without a key assigns it one before computing the hash.
        if (YFCUtils.isVoid(getOrder_Line_Key()) && this.isNewRecord()) {
            setOrder_Line_Key(this.getOrderLineKeyGenerateIfReq());
        }
        return super.hashCode();
    }
}
