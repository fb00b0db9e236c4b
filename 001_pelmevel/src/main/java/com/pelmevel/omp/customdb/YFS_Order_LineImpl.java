package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSLinePriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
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
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_LineImpl extends YFS_Order_Line implements
    YCPAttributeModificationSupport, YCPAttrModHelper,
    YCPTransitCalculationInterface, YSharedAPILiterals {

  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

  static final int YFS_DEFAULT_SCHEDULE_NO = 0;

  static Map<String, String> keyFieldsMap = new HashMap<String, String>();

  private YFS_Item oItem = null;

  private List colChainedLines = null;
  private List colDerivedLines = null;
  public List colEntityAddr = null;
  public List colAddtnlAddr_st = null;
  private YFSLinePriceSummary oLinePriceSummary = null;
  public YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = null;
  private List colServiceLineAssociations = null;
  private List colDeliveryLineAssociations = null;
  private List colProductLineAssociations = null;
  private boolean bOrderLineProdServAssocListLoaded = false;
  private List colParentLineRelationships = null;
  private List colChildLineRelationships = null;
  private boolean bOrderLineRelationshipsListLoaded = false;
  private boolean bDateAttrChanged = false;
  private boolean bPriceAttrChanged = false;
  private boolean bChargeAttrChanged = false;
  private boolean bTaxAttrChanged = false;
  private String driverDateString = null;
  private boolean bShipDateWasSet = false;
  private boolean bAllocateDateWasSet = false;
  private boolean bDeliveryDateWasSet = false;
  private Map mPurposeClassificationValueMap = null;
  private Map mPurposeClassificationPathMap = null;
  private YFCDocument docHoldCondition = null;

  private List colOrderLineExceptionList = null;

  private int iDBQueryCount = 0;

  private boolean isEntitled = false;

  private Map<String, YFS_Transaction> lstAvailableOLTransactions = null;
  private boolean isAvailableOrderLineTransactionsLoaded = false;

  @Override
  public String getEnterpriseKey() {
    return getOrder().getEnterprise_Key();
  }

  @Override
  public void syncActualDatesforExistingRecords(YTimestamp actualShipDate,
				YTimestamp actualDeliveryDate) {
	// Widens each saved order date's MIN/MAX actual window with the given actual dates. A high
	// timestamp means the date was not supplied, so it is ignored. Records without an
	// Order_Date_Key are skipped, and every keyed record is updated even when nothing changed.
	List orderDates = this.getOrderDateList();
	Iterator i = orderDates.iterator();
	while (i.hasNext()) {
	  YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
      if (oOrderDate.getOrder_Date_Key() != null){                        
		// MIN keeps the earliest date. It is replaced when the new date is earlier or the stored
		// one is still the low timestamp. Example: stored 10th, actual 8th gives 8th; actual 12th
		// leaves 10th.
		if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                            "MIN_SHIPMENT") && !YFCCommon.equals(actualShipDate, YTimestamp.getHighTimestamp())
			&& (actualShipDate.lt(oOrderDate.getActual_Date(), false) || YFCCommon.equals(oOrderDate
						.getActual_Date(), YTimestamp.getLowTimestamp())))
		  oOrderDate.setActual_Date(actualShipDate);
		// MAX keeps the latest date. It is replaced unless the new date is earlier, so an equal
		// date rewrites the same value.
		if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                            "MAX_SHIPMENT") && !YFCCommon.equals(actualShipDate, YTimestamp.getHighTimestamp())
			&& !actualShipDate.lt(oOrderDate.getActual_Date(), false))
		  oOrderDate.setActual_Date(actualShipDate);
		if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                            "MIN_DELIVERY") && !YFCCommon.equals(actualDeliveryDate, YTimestamp.getHighTimestamp())
			&& (actualDeliveryDate.lt(oOrderDate.getActual_Date(), false) || YFCCommon.equals(oOrderDate
						.getActual_Date(), YTimestamp.getLowTimestamp())))
		  oOrderDate.setActual_Date(actualDeliveryDate);
		if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                            "MAX_DELIVERY") && !YFCCommon.equals(actualDeliveryDate, YTimestamp.getHighTimestamp())
			&& !actualDeliveryDate.lt(oOrderDate.getActual_Date(), false))
		  oOrderDate.setActual_Date(actualDeliveryDate);
                oOrderDate.update();
	  }
	}
  }


  public String getScacCode() {
    // The line's SCAC wins, and the header's SCAC is used when it is void.
    String sScac = getScac();
    if (YFCUtils.isVoid(sScac))
      sScac = getOrder().getScac();
    return sScac;
  }

  @Override
  public String getCarrierServiceCode() {
    // The header service code is used only when the line has neither a SCAC nor a service code. A
    // line with its own SCAC never takes the header's service code.
    String sServiceName = getCarrier_Service_Code();
    if (YFCUtils.isVoid(getScac()) && YFCUtils.isVoid(sServiceName))
      sServiceName = getOrder().getCarrier_Service_Code();
    return sServiceName;
  }

  /**
   * Builds the input XML for the delivery lead time user exit.
   * 
   * @return YFCDocument
   */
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
    root.setAttribute("SellerOrganizationCode", getOrder()
	.getSeller_Organization_Code());
    root.setDateAttribute("ReqDeliveryDate", getEarliest_Delivery_Date());
    root.setDateAttribute("ReqShipDate", getEarliest_Ship_Date());
    root.setAttribute("ShipNode", getShipnode_Key());

    // Ship-to and ship-from elements are appended only when an address is found.
    YFCElement eShipTo = getShipToNode(oEnv, inDoc);
    if (eShipTo != null)
      root.appendChild(eShipTo);

    YFCElement eShipFrom = getShipFromNode(oEnv, inDoc);
    if (eShipFrom != null)
      root.appendChild(eShipFrom);

    return inDoc;
  }

  /**
   * Gets the Ship To Address as an element
   * 
   * @param oEnv
   * @param inDoc
   * @return the PersonInfoShipTo element, or null if there is no ship to address
   */
  private YFCElement getShipToNode(YFSContext oEnv, YFCDocument inDoc) {
    YFCElement eShipTo = null;
    YFS_Person_Info oShipTo = getShipToAddress();
    if (oShipTo != null) {
      eShipTo = oShipTo.getXML(inDoc, null, "PersonInfoShipTo");
    }
    return eShipTo;
  }

  /**
   * Gets the ShipToAddress, if the ship to address of the order line is null, then it navigates to the header and gets
   * the ship to address
   * 
   * @return the ship to address
   */
  @Override
  public YFS_Person_Info getShipToAddress() {
    YFS_Person_Info oShipTo = getPersonInfoShipTo();
    if (oShipTo == null) {
      YFS_Order_Header oOrderHeader = getOrder();
      if (!YFCObject.isVoid(oOrderHeader)) {
	oShipTo = oOrderHeader.getPersonInfoShipTo();
      }
    }
    return oShipTo;
  }

  /**
   * This api retrieves the Ship From address as an element
   * 
   * @param oEnv
   * @param inDoc
   * @return the PersonInfoShipFrom element, or null if there is no ship from address
   */
  private YFCElement getShipFromNode(YFSContext oEnv, YFCDocument inDoc) {
    YFCElement eShipFrom = null;
    YFS_Person_Info oShipFrom = getShipFromAddress();
    if (oShipFrom != null) {
      eShipFrom = oShipFrom.getXML(inDoc, null, "PersonInfoShipFrom");
    }
    return eShipFrom;
  }

  /**
   * A void key clears the node without a query. Otherwise the key is bound as a prepared-statement
   * parameter.
   */
  protected void loadshipnode() {
    if (YFCCommon.isVoid(getShipnode_Key()))
      shipnode = null;
    else {
      String whereClause = getShipnodeWhereClausePS();
      Object[] arr = new Object[] { new YFCAttrType("ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String") };
      setShipnode((YFS_Ship_Node)(Object)YFS_Ship_NodeDBHome.getInstance()
		  .selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
    }
  }

  /**
   * Gets the ship from address. If there is no Ship Node or the Ship Node has no address, then it navigates to the
   * Seller Organization to pick up its corporate address. If the seller organization is not found either, it returns
   * null
   * 
   * @return the ship from address
   */
  @Override
  public YFS_Person_Info getShipFromAddress() {
    YFS_Person_Info oShipFrom = null;
    YFS_Ship_Node oShipnode = getShipnode();
    if (oShipnode != null) {
      oShipFrom = oShipnode.getShipNodePersonInfo();
    }
    // Falls back to the seller's corporate address when there is no ship node or the node has no
    // address.
    if ((oShipnode == null) || (oShipFrom == null)) {
      YFS_Organization sellerOrganization = getOrder().getSellerOrganization();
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
   * True until setReq_Delivery_Date is called on this instance, whatever value was passed.
   */
  public boolean isCalculateDeliveryDate() {
    return !bDeliveryDateWasSet;
  }

  @Override
  public boolean isCalculateAllocateDate(){
    return !bAllocateDateWasSet;
  }

  @Override
  public YFCDate getDriverDate() {
    // driverDateString is read once from the header document parameters and then cached. "02"
    // makes the requested delivery date the driver; any other value makes the requested ship date
    // the driver.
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
   * Always the opposite date of getDriverDate.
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

  public double getTransitTime() {
    double iLeadTime = YFSTransitTimeAndDateCalculator
	.getTransitTime((YFSContext) getDBContext(), this);
    return iLeadTime;
  }

  @Override
  public void setEarliestShipDate() {
    if (!YFCCommon.isVoid(getEff_Req_Ship_Date())) {
      // The earliest ship date is never earlier than the DB's current time, so a past requested
      // date is raised to now. New records with no requested date are left untouched; existing
      // ones get now.
      if (YFCDateUtils.GTE(getEff_Req_Ship_Date(), ((YFSContext) getDBContext()).getDBDate()
	    .getYTimestamp(), true))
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
      if (YFCDateUtils.GTE(getEff_Req_Delivery_Date(), ((YFSContext) getDBContext()).getDBDate()
	    .getYTimestamp(), true))
	setEarliest_Delivery_Date(getEff_Req_Delivery_Date());
      else
	setEarliest_Delivery_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
    } else if (!isNewRecord()) {
      setEarliest_Delivery_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
    }
  }

  /**
   * Uses the header driver date when the line has none, or when the line still holds the header's
   * old driver date. This lets a header change reach lines that carried the old header value,
   * while lines with their own date keep it. Writing through the setter always marks that date as
   * set.
   */
  public void setDriverDate() {
    YFCDate tDriverDate = getDriverDate();
    YFCDate tOrderOldDriverDate = getOrder().getOldDriverDate();
    if ((tDriverDate == null) || ((tDriverDate != null) && (tOrderOldDriverDate != null) && tOrderOldDriverDate.equals(tDriverDate))) {
      tDriverDate = getOrder().getDriverDate();
      cat.debug("********************DRIVER DATE NULL SET TODAT*************");
    }
    if (driverDateString == null)
      driverDateString = getOrder().getDriverDateFromDocParams();
    if (YFCUtils.equals(driverDateString, "02"))
      setReq_Delivery_Date(tDriverDate);
    else
      setReq_Ship_Date(tDriverDate);
  }

  /**
   * Null unless the driver attribute changed in this transaction.
   */
  public YFCDate getOldDriverDate() {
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
   * When the dependent date is missing or the line is new, the lead time is the transit time cut
   * to whole days. It is negated when the delivery date drives, so the ship date lands before it.
   * Example: transit 2.7, delivery on the 10th gives ship on the 8th.
   */
  public void setDependentDate() {
    if (driverDateString == null)
      driverDateString = getOrder().getDriverDateFromDocParams();
    cat.debug("&&&&&&&&&&&&&&&&&&&&&&&DRIVER DATE:" + driverDateString + "@@@@@@@@@@@@@@");
    YFCDate tDependentDate = getDependentDate();
    int iLeadTime = 0;
    if ((tDependentDate == null) || isNewRecord()) {
      // No earlier offset to keep: use the transit time as lead time
      double dLeadTime = YFSTransitTimeAndDateCalculator
	  .getTransitTime((YFSContext) getDBContext(), this);
      // The int cast truncates toward zero, so 2.9 days becomes 2.
      iLeadTime = (int) dLeadTime;
      if (YFCUtils.equals(driverDateString, "02")) {
	iLeadTime = -iLeadTime;
      }
    } else {
      // Keep the offset between the old driver date and the dependent date
      YFCDate tOldDriverDate = getOldDriverDate();
      if (tOldDriverDate != null) {
	cat.debug(">>>>>>>>>>>>>>>>>>>>>>>OLD DRIVER DATE:" + tOldDriverDate);
	iLeadTime = tOldDriverDate.diffDays(tDependentDate);
      }
    }
    cat.debug("*********************LEAD TIME:" + iLeadTime);
    tDependentDate = YFCDateUtils.getNewDate(getDriverDate(), iLeadTime);
    cat.debug(">>>>>>>>>>>>>>>>>>>>>>>COMPUTED DEPENDE DATE:" + tDependentDate);
    if (YFCUtils.equals(driverDateString, "02")) {
      setReq_Ship_Date(tDependentDate);
    } else {
      setReq_Delivery_Date(tDependentDate);
    }
  }

  /**
   * Shifts the allocation date by as many days as the earliest ship date moved. Example: ship 4th
   * to 6th moves allocation 2nd to 4th. Nothing happens without both an old and a new ship date,
   * or when the allocation date was itself changed in this transaction.
   */
  @Override
  public void setAllocateDate(){    
    YFCDate tOldShipDate = (YFCDate)getOldValue("","EarliestShipDate");
    if (tOldShipDate == null)      return;    
    YFCDate tNewShipDate = getEarliest_Ship_Date();
    if (tNewShipDate == null)      return;
    int iDiffDays = tOldShipDate.diffDays(tNewShipDate);    
    YFCDate tNewAllocateDate = getAllocate_Date().getNewDate(iDiffDays);    
    if (getOldValue("","AllocationDate") == null){
        setAllocate_Date(tNewAllocateDate);
      }
  }

  /**
   * This API is used to get a YFS_Order_Line_Schedule object which can be used to override to the existing record.
   */
  @Override
  public YFS_Order_Line_Schedule getLineOverrideToScheduleDatesOnly() {
    YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule
	.newInstance((YFSContext) getDBContext());
    oToSchedule.setExpected_Delivery_Date(getEarliest_Delivery_Date());
    oToSchedule.setExpected_Shipment_Date(getEarliest_Ship_Date());
    // A set appointment start date overrides both expected dates. Void appointment dates are
    // written as explicit null timestamps.
    if (YFCCommon.isVoid(getPromised_Appt_Start_Date()))
      oToSchedule.setPromised_Appt_Start_Date(YTimestamp.getNullTimestamp());
    else {
      oToSchedule.setPromised_Appt_Start_Date(getPromised_Appt_Start_Date());
      oToSchedule.setExpected_Delivery_Date(getPromised_Appt_Start_Date());
      oToSchedule.setExpected_Shipment_Date(getPromised_Appt_Start_Date());
    }
    if (YFCCommon.isVoid(getPromised_Appt_End_Date()))
      oToSchedule.setPromised_Appt_End_Date(YTimestamp.getNullTimestamp());
    else
      oToSchedule.setPromised_Appt_End_Date(getPromised_Appt_End_Date());
    return oToSchedule;
  }

  /**
   * This API is used to get a YFS_Order_Line_Schedule object which can be used to override to the existing record.
   */
  @Override
  public YFS_Order_Line_Schedule getLineOverrideToSchedule() {
    YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule
	.newInstance((YFSContext) getDBContext());
    oToSchedule.setShip_Node(getShipnode_Key());
    oToSchedule.setReceiving_Node(getReceiving_Node());
    oToSchedule.setProcure_From_Node(getProcure_From_Node());
    oToSchedule.setMerge_Node(getMerge_Node());
    oToSchedule.setExpected_Delivery_Date(getEarliest_Delivery_Date());
    oToSchedule.setExpected_Shipment_Date(getEarliest_Ship_Date());
    // PAD is optional, and a null date is written when it is absent.
    if(!YFCCommon.isVoid((Object) getAttribute("PAD")))
	oToSchedule.setProdAvailabilityDate((YDate) getAttribute("PAD"));
    else
	oToSchedule.setProdAvailabilityDate(YDate.getNullDate());
	
    if (YFCCommon.isVoid(getPromised_Appt_Start_Date()))
      oToSchedule.setPromised_Appt_Start_Date(YTimestamp.getNullTimestamp());
    else {
      oToSchedule.setPromised_Appt_Start_Date(getPromised_Appt_Start_Date());
      oToSchedule.setExpected_Delivery_Date(getPromised_Appt_Start_Date());
      oToSchedule.setExpected_Shipment_Date(getPromised_Appt_Start_Date());
    }
    if (YFCCommon.isVoid(getPromised_Appt_End_Date()))
      oToSchedule.setPromised_Appt_End_Date(YTimestamp.getNullTimestamp());
    else
      oToSchedule.setPromised_Appt_End_Date(getPromised_Appt_End_Date());
    return oToSchedule;
  }

  public void setPriceAttrChanged(boolean b) {
    bPriceAttrChanged = b;
  }

  @Override
  public boolean priceAttrChanged() {
    return bPriceAttrChanged;
  }

  @Override
  public boolean chargesChanged() {
    return bChargeAttrChanged;
  }

  @Override
  public void setChargeAttrChanged(boolean b) {
    bChargeAttrChanged = b;
  }

  @Override
  public void setTaxAttrChanged(boolean b) {
    bTaxAttrChanged = b;
  }

  @Override
  public boolean taxesChanged() {
    return bTaxAttrChanged;
  }

  @Override
  public void setReceiving_Node(String aValue) {
    cat.debug("****************CONTEXT ***********" + getDBContext());
    // Must run before the super setter, because resetShippingAddress reads the current receiving
    // node as the old one. It only runs when the value really changes and a DB context exists.
    if (!YFCUtils.equals(aValue, getReceiving_Node())
	  && (getDBContext() != null)) {
      resetShippingAddress(aValue);
    }
    super.setReceiving_Node(aValue);
  }

  @Override
  public void setReq_Delivery_Date(YFCDate aValue) {
    // The was-set flag is raised on every call, even for null or unchanged values.
    // bDateAttrChanged is raised only when both the old and new values exist and differ, so a
    // first assignment does not count as a change.
    bDeliveryDateWasSet = true;
    if ((aValue != null) && (!YFCCommon.isVoid(getReq_Delivery_Date())) && !YFCDateUtils.EQ(
	  aValue, getReq_Delivery_Date(), false)) {
      bDateAttrChanged = true;
    }
    super.setReq_Delivery_Date(aValue);
  }

  @Override
  public void setReq_Ship_Date(YFCDate aValue) {
    bShipDateWasSet = true;
    if ((aValue != null) && (!YFCCommon.isVoid(getReq_Ship_Date().toString())) && (!YFCDateUtils.EQ(
              aValue, getReq_Ship_Date(), false)))
      bDateAttrChanged = true;
    super.setReq_Ship_Date(aValue);
  }

  @Override
  public void setAllocate_Date(YFCDate aValue){
    bAllocateDateWasSet = true;    
    // The task queue update is requested only when an existing allocation date is replaced by a
    // different one.
    if ((aValue != null)&&(getAllocate_Date() != null)&&((!YFCDateUtils.EQ(
              aValue, getAllocate_Date(), true))))
           getOrder().setTaskQUpdateRequired(true);
    super.setAllocate_Date(aValue);
  }

  /**
   * The ship-to is replaced only when it currently matches the old receiving node. It takes the
   * new node's address, or is cleared when the new node is void or not found.
   */
  private void resetShippingAddress(String sNode) {
    YFSContext oEnv = (YFSContext) getDBContext();

    // Ship nodes are taken from the transaction cache rather than the DB
    YCPTransactionCache oCache = (YCPTransactionCache) oEnv.getTransactionCache("YCP");

    YFS_Ship_Node oNewShipNode = null;
    if (!YFCUtils.isVoid(sNode))
      oNewShipNode = oCache.getShipNode(oEnv, sNode);

    YFS_Ship_Node oExistingNode = null;
    if (!YFCUtils.isVoid(getReceiving_Node()))
      oExistingNode = oCache.getShipNode(oEnv, getReceiving_Node());
    if (shipToKeySameAsReceivingNodeKey(oEnv, oExistingNode)) {
      cat.debug("#############SET SHIP TO KEY:" + getShip_To_Key());
      if (oNewShipNode != null) {
	setPersonInfoShipTo(getReceivingNodeAddress(oNewShipNode));
	cat.debug("**##########$$$$$$$$$ ADDING MOD TYPE :SHIPTO");
	// The SHIPTO mod type is recorded only when a new address was set.
	this.addModType("SHIPTO");
      }
      else {
	setPersonInfoShipTo(YFS_Person_Info.newInstance(oEnv));
	setPersonInfoShipTo(null);
	setShip_To_Key(null);
      }
    }
  }
}
