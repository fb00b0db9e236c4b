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

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper,
		YCPTransitCalculationInterface, YSharedAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

	static final int YFS_DEFAULT_SCHEDULE_NO = 0;

	static Map<String, String> keyFieldsMap = new HashMap<String, String>();
	private YFS_Item oItem = null;
	private Map<String, YFS_Item> mapTransactionalUOMToItem = new HashMap<String, YFS_Item>();
	private List colChainedLines = null;
	private List colDerivedLines = null;
	public List colEntityAddr = null;
	public List colAddtnlAddr_st = null;

	private YFSLinePriceSummary oLinePriceSummary = null;
	public YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = null;

	private List colServiceLineAssociations = null;
	private List colDeliveryLineAssociations = null;
	private List colProductLineAssociations = null;

	/**
	 * Flag, if set indicates information from DB has been queried for
	 * OrderLineProdServAssoc
	 */
	private boolean bOrderLineProdServAssocListLoaded = false;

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

	private String driverDateString = null;

	private boolean bAllocateDateWasSet = false;
	private boolean bDeliveryDateWasSet = false;

	private Map mPurposeClassificationValueMap = null;
	private Map mPurposeClassificationPathMap = null;
	
	private YFCDocument docHoldCondition = null;
	private List colOrderLineExceptionList = null;
	private int iDBQueryCount = 0;
	private Boolean isEntitled = null;
	private Map<String, YFS_Transaction> lstAvailableOLTransactions = null;
	private boolean isAvailableOrderLineTransactionsLoaded = false;
	private Map<String, Boolean> colInvCapRequiredFlagMap = new HashMap<String, Boolean>();
	private double dReturnableQuantity = -1.0;
	private boolean bHaveALPsChanged = false;
	private Boolean triggeredRepricing = null;
	private boolean requiredPostPricing = true;
	private YFCElement elemInitialXMLForBundles = null;
	private YFCDataBuf oDataBufNoReferences = null;
	private YFCDataBuf oDataBufWithReferences = null;

	@Override
	public String getEnterpriseKey() {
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
		List orderDates = getOrderDateList();
		YFS_Order_Date oOrderDate;
		for (Iterator i = orderDates.iterator(); i.hasNext();) {
			oOrderDate = (YFS_Order_Date) i.next();
			// Only persisted date records (non-null key) are adjusted and updated. Records not yet
			// saved are left alone.
			if (oOrderDate.getOrder_Date_Key() != null) {
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
						"MIN_SHIPMENT")) {
					// A high timestamp means no actual date is known, so the MIN/MAX records keep
					// their values.
					if (!YFCCommon.equals(actualShipDate,
							YTimestamp.getHighTimestamp())) {
						// MIN records only move earlier. A record still at the low timestamp
						// counts as unset and takes the first real date.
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
						// MAX records move to a date that is not earlier than the stored one.
						// actualShipDate is dereferenced here, so it must not be null once a MIN
						// or MAX shipment record is reached.
						if (!actualShipDate.lt(oOrderDate.getActual_Date(), false))
							oOrderDate.setActual_Date(actualShipDate);
					}
				}

				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
						"MIN_DELIVERY")) {
					if (!YFCCommon.equals(actualDeliveryDate,
							YTimestamp.getHighTimestamp())) {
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
						if (!actualDeliveryDate.lt(oOrderDate.getActual_Date(),
								false))
							oOrderDate.setActual_Date(actualDeliveryDate);
					}
				}
				// Every keyed record is updated, including types other than MIN/MAX and records
				// whose date did not change.
				oOrderDate.update();
			}
		}
	}

	@Override
	public String getScacCode() {
		String sScac = getScac();
		if (YFCUtils.isVoid(sScac))
			sScac = getOrder().getScac();
		return sScac;
	}

	@Override
	public String getCarrierServiceCode() {
		String sServiceName = getCarrier_Service_Code();
		// The header service code is used only when the line has neither SCAC nor service. A line
		// with its own SCAC never gets the header's service paired with it.
		if (YFCUtils.isVoid(getScac()) && YFCUtils.isVoid(sServiceName))
			sServiceName = getOrder().getCarrier_Service_Code();
		return sServiceName;
	}



	@Override
	public YFCDocument getDeliveryLeadTimeUserExitInXML() {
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
		// The ShipTo and ShipFrom elements are omitted when no address resolves.
		if (eShipTo != null)
			root.appendChild(eShipTo);
		YFCElement eShipFrom = getShipFromNode(oEnv, inDoc);
		if (eShipFrom != null)
			root.appendChild(eShipFrom);

		return inDoc;
	}

	private YFCElement getShipToNode(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement eShipTo = null;
		YFS_Person_Info oShipTo = getShipToAddress();
		if (oShipTo != null)
			eShipTo = oShipTo.getXML(inDoc, null, "PersonInfoShipTo");
		return eShipTo;
	}

	@Override
	public YFS_Person_Info getShipToAddress() {
		// The line-level ship-to is preferred, with the order header as fallback. The result can
		// be null.
		YFS_Person_Info oShipTo = getPersonInfoShipTo();
		if (oShipTo == null) {
			YFS_Order_Header oOrderHeader = getOrder();
			if (!YFCObject.isVoid(oOrderHeader))
				oShipTo = oOrderHeader.getPersonInfoShipTo();
		}
		return oShipTo;
	}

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
		// The node is reloaded after the key is stored, because loadshipnode reads
		// getShipnode_Key(). This keeps getShipnode() consistent with the key.
		super.setShipnode_Key(aValue);
		loadshipnode();
	}

	protected void loadshipnode() {
		// A void key clears the cached node rather than querying.
		if (YFCCommon.isVoid(getShipnode_Key()))
			shipnode = null;
		else {
			String whereClause = getShipnodeWhereClausePS();

			// create template to represent the key where
			// clause for this load statement
			Object[] arr = {

			new YFCAttrType("ShipnodeKey", YFCEntityDBHome
					.fixDBStringForPS(getShipnode_Key()), "String") };

			setShipnode((YFS_Ship_Node) YFS_Ship_NodeDBHome
					.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
		}
	}

	@Override
	public YFS_Person_Info getShipFromAddress() {
		YFS_Person_Info oShipFrom = null;
		// The ship-from address is the node's address. Without one, it is the seller
		// organization's corporate address, and it may still be null.
		YFS_Ship_Node oShipnode = getShipnode();
		if (oShipnode != null) {
			// Take the address from the ShipNode.
			oShipFrom = oShipnode.getShipNodePersonInfo();
		}

		// If Ship Node is void or does not have an address, use the seller org
		// address.
		if (oShipnode == null || oShipFrom == null) {
			YFS_Organization sellerOrganization = this.getOrder().getSellerOrganization();
			if (sellerOrganization != null) {
				oShipFrom = sellerOrganization.getCorporatePersonInfo();
			}
		}

		return oShipFrom;
	}

	public String getToNodeKey() {
		return getReceiving_Node();
	}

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
		YFCDate tDriverDate = null;
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();
		// Code "02" makes the requested delivery date the driver. Any other value, including null,
		// makes the requested ship date the driver. getDependentDate always returns the opposite
		// date.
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
		double iLeadTime = YFSTransitTimeAndDateCalculator.getTransitTime((YFSContext) getDBContext(), this);
		return iLeadTime;

	}

	@Override
	public void setEarliestShipDate() {
		// An effective requested ship date in the past is raised to the current DB time. A new
		// line with no requested date keeps its earliest ship date unchanged.
		if (!YFCCommon.isVoid(getEff_Req_Ship_Date())) {
			if (YFCDateUtils.GTE(getEff_Req_Ship_Date(), ((YFSContext) getDBContext()).getDBDate().getYTimestamp(),
					true))
				setEarliest_Ship_Date(getEff_Req_Ship_Date());
			else
				setEarliest_Ship_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
		} else if (!isNewRecord()) {
			setEarliest_Ship_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
		}
	}

	@Override
	public void setEarliestDeliveryDate() {
		// Same rule as setEarliestShipDate, applied to delivery dates.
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
		YFCDate tDriverDate = getDriverDate();
		YFCDate tOrderOldDriverDate = this.getOrder().getOldDriverDate();
		// The line takes the header's driver date when it has none of its own, or when it still
		// holds the header's previous driver date. In the second case the line follows a header
		// change.
		if (tDriverDate == null || (tDriverDate != null && tOrderOldDriverDate != null && (tOrderOldDriverDate.equals(tDriverDate)))) {
			tDriverDate = this.getOrder().getDriverDate();
			cat.debug("********************DRIVER DATE NULL SET TODAT*************");
		}
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();
		if (YFCUtils.equals(driverDateString, "02")) {
			setReq_Delivery_Date(tDriverDate);
		} else {
			setReq_Ship_Date(tDriverDate);
		}
	}

	public YFCDate getOldDriverDate() {
		YFCDate tOldDriverDate = null;
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();

		if (YFCUtils.equals(driverDateString, "02")) {
			if (hasAttributeChanged("", "ReqDeliveryDate"))
				tOldDriverDate = (YFCDate) getOldValue("", "ReqDeliveryDate");
		} else {
			// The old driver date is returned only when the attribute changed in this transaction.
			// Otherwise the result is null.
			if (hasAttributeChanged("", "ReqShipDate"))
				tOldDriverDate = (YFCDate) getOldValue("", "ReqShipDate");
		}
		return tOldDriverDate;
	}

	/**
	 * Set the required date in the XML based upon driver date using trasit time
	 */
	public void setDependentDate() {
		if (driverDateString == null)
			driverDateString = getOrder().getDriverDateFromDocParams();
		cat.debug("&&&&&&&&&&&&&&&&&&&&&&&DRIVER DATE:" + driverDateString + "@@@@@@@@@@@@@@");
		YFCDate tDependentDate = getDependentDate();
		int iLeadTime = 0;
		if (tDependentDate != null && !isNewRecord()) {
			YFCDate tOldDriverDate = getOldDriverDate();
			if (tOldDriverDate != null) {
				cat.debug(">>>>>>>>>>>>>>>>>>>>>>>OLD DRIVER DATE:" + tOldDriverDate);
				// An existing line keeps the day difference between the previous driver date and
				// its current dependent date as the offset, instead of recalculating transit time.
				iLeadTime = tOldDriverDate.diffDays(tDependentDate);

			}
		} else {
			// This path runs for new lines and for lines without a dependent date. Transit time is
			// cut to whole days, so 2.7 becomes 2. When the delivery date drives, the offset is
			// negated, so a 3.5-day transit puts the ship date 3 days before the delivery date.
			double dLeadTime = YFSTransitTimeAndDateCalculator.getTransitTime((YFSContext) getDBContext(), this);
			iLeadTime = (int) dLeadTime;
			if (YFCUtils.equals(driverDateString, "02"))
				iLeadTime = -iLeadTime;
		}
		if (cat.isDebugEnabled())
			cat.debug("*********************LEAD TIME:" + iLeadTime);
		// The dependent date is always rewritten from the current driver date plus the offset
		// computed above. When the driver date has not changed on an existing line, the offset
		// stays 0.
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

		YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance((YFSContext) this.getDBContext());
		oToSchedule.setExpected_Delivery_Date(this.getEarliest_Delivery_Date());
		oToSchedule.setExpected_Shipment_Date(this.getEarliest_Ship_Date());
		// A promised appointment start overrides both expected dates. Void appointment dates are
		// written as the null timestamp rather than left unset.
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
		YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance((YFSContext) this.getDBContext());
		oToSchedule.setShip_Node(getShipnode_Key());
		oToSchedule.setReceiving_Node(getReceiving_Node());
		oToSchedule.setProcure_From_Node(getProcure_From_Node());
		oToSchedule.setMerge_Node(getMerge_Node());
		oToSchedule.setExpected_Delivery_Date(this.getEarliest_Delivery_Date());
		oToSchedule.setExpected_Shipment_Date(this.getEarliest_Ship_Date());
		// The "PAD" attribute becomes the product availability date. When it is absent, the null
		// date is written.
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
		this.bPriceAttrChanged = b;
	}

	@Override
	public boolean priceAttrChanged() {
		return bPriceAttrChanged;
	}
	
	@Override
	public boolean chargesChanged(){
		return bChargeAttrChanged;
	}

	@Override
	public void setChargeAttrChanged(boolean b){
		bChargeAttrChanged = b;
	}

	@Override
	public void setTaxAttrChanged(boolean b){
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
		// This must run before super.setReceiving_Node, because resetShippingAddress reads the old
		// receiving node through getReceiving_Node(). It is skipped when the node is unchanged or
		// there is no DB context to reach the transaction cache.
		if (!YFCUtils.equals(aValue, getReceiving_Node()) && getDBContext()!=null) {
			// Reset Person Info ShipTo element
			resetShippingAddress(aValue);
		}

		super.setReceiving_Node(aValue);
	}
	//OVERRIDED
	@Override
	public void setReq_Delivery_Date(YFCDate aValue){
		// Once set, isCalculateDeliveryDate returns false. No code in this class clears the flag,
		// and setDependentDate sets it too when the ship date drives.
		bDeliveryDateWasSet =true;
		super.setReq_Delivery_Date(aValue);
	}

	private void resetShippingAddress(String sNode) {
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
		// Ship-to is only replaced when it currently matches the old receiving node's address, so
		// an address the user entered separately survives a node change.
		if (shipToKeySameAsReceivingNodeKey(oEnv, oExistingNode)) {
			if(cat.isDebugEnabled())cat.debug("#############SET SHIP TO KEY:"+ getShip_To_Key());
			if (oNewShipNode != null) {
				// getReceivingNodeAddress can return null when the new node has no address, which
				// clears ship-to even though SHIPTO is still recorded.
				this.setPersonInfoShipTo(getReceivingNodeAddress(oNewShipNode));
				cat.debug("**##########$$$$$$$$$ ADDING MOD TYPE :SHIPTO");
				addModType("SHIPTO");
				
			} else {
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
		// oNode must not be null. The address returned carries the order's overrides rather than
		// the stored node address.
		if (oNode.getShipNodePersonInfo() != null) {
			YFS_Person_Info piForOrder = YSCFactory.getInstance().getUpdatedPersonInfo((YFSContext) this.getDBContext(),
					oNode.getShipNodePersonInfo(), this.getTableName());
			return piForOrder;
		} else
			return null;
	}

	@Override
	public void setOrderReleaseKey(String sReleaseKey) {
		// The release key is held only as the "FilterReleaseKey" attribute.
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
			// The record is also added to the header's status collection, so line and header stay
			// in step.
			getOrder().getStatusCollection().add(oStatus);
		}
	}
}
