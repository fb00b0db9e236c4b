/*
 * Extends the YFS_Order_Line entity with the behaviour of one order line. It reads input XML into
 * the line, derives requested, earliest and dependent dates, totals price, charges and taxes,
 * tracks release statuses, schedules and reservations, and saves the line. Most child lists are
 * filled lazily by filtering lists the owning order header has already loaded, so getOrder() is
 * the hub nearly every method goes through. readXML is the main entry for changes and must read
 * charges, taxes and schedules before the superclass reads the element. Price totals live in a
 * cached YFSLinePriceSummary that getLinePriceData refreshes, and total changes are pushed into
 * the header's total amount.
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
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import java.util.ArrayList;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.omp.OMPExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashSet;
import java.util.Set;
import com.pelmevel.omp.business.order.YFSScheduleComparator;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.customdbhelper.YFSOrderLineAuditingHelper;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.yfs.common.YFSRuleManager;
import java.util.Collections;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.ysc.wf.util.YSCWorkFlowManager;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;

public class YFS_Order_LineImpl extends YFS_Order_Line implements
    YCPAttributeModificationSupport, YCPAttrModHelper,
    YCPTransitCalculationInterface, YSharedAPILiterals {

  /**
   * Logger shared by all instances. It is registered under the YFS_Order_Line base class, so
   * whatever logging is set up for that category governs the debug, verbose and timer output of
   * this class.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

  static final int YFS_DEFAULT_SCHEDULE_NO = 0;

  /**
   * Attribute names mapped to "Y" are reported as key fields by isKeyField. The map is static and
   * shared by every line. It is filled by the static initializer near the end of the class, and a
   * name that is not present counts as non-key.
   */
  static Map<String, String> keyFieldsMap = new HashMap<String, String>();

  /**
   * Cached item for this line. getItemDetails and getItemDetailsWithTranUom both fill and reuse
   * it, so whichever runs first decides the cached item until a caller passes bRefresh. When no
   * item is found a blank item instance is stored, never null.
   */
  private YFS_Item oItem = null;

  /**
   * Lines of the same order whose chained-from key (colChainedLines) or derived-from key
   * (colDerivedLines) equals this line's key. Null means the list has not been built yet; the
   * populate methods fill it from the header's list.
   */
  private List colChainedLines = null;
  private List colDerivedLines = null;
  /**
   * Additional addresses. colEntityAddr caches the raw entity-address records, and
   * colAddtnlAddr_st caches the type and person-info structs that getAdditionalAddr builds from
   * them. Both are rebuilt only when null or when a refresh is asked for.
   */
  public List colEntityAddr = null;
  public List colAddtnlAddr_st = null;
  /**
   * Working price summary. getLinePriceData creates it, doTotals fills it, and the invoice getters
   * below read it. While it is null those getters return 0, so a caller that needs real figures
   * must call getLinePriceData first.
   */
  private YFSLinePriceSummary oLinePriceSummary = null;
  public YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = null;
  /**
   * Product, service and delivery associations of this line. The order header fills them through
   * the add...LineAssoc methods. Each of those methods also sets
   * bOrderLineProdServAssocListLoaded, which stops the getters from asking the header to push
   * again.
   */
  private List colServiceLineAssociations = null;
  private List colDeliveryLineAssociations = null;
  private List colProductLineAssociations = null;
  private boolean bOrderLineProdServAssocListLoaded = false;
  /**
   * Parent and child line relationships, filled by the header through
   * addParentOrderLineRelationship and addChildOrderLineRelationship.
   * bOrderLineRelationshipsListLoaded turns true on the first add and stops further pushes.
   */
  private List colParentLineRelationships = null;
  private List colChildLineRelationships = null;
  private boolean bOrderLineRelationshipsListLoaded = false;
  /**
   * Change flags for this transaction. bDateAttrChanged is raised when a requested date is
   * replaced by a different non-void value. The price, charge and tax flags are raised through
   * their setters and read by priceAttrChanged, chargesChanged and taxesChanged.
   */
  private boolean bDateAttrChanged = false;
  private boolean bPriceAttrChanged = false;
  private boolean bChargeAttrChanged = false;
  private boolean bTaxAttrChanged = false;
  /**
   * Driver-date setting, read once from the order's document parameters and cached for the life of
   * the object. The value "02" makes the requested delivery date the driver date; any other value,
   * null included, makes the requested ship date the driver.
   */
  private String driverDateString = null;
  /**
   * Each flag is set to true by its matching setter the first time that setter runs, even for a
   * null or unchanged value. isCalculateDeliveryDate and isCalculateAllocateDate return the
   * negation, so explicitly setting one of those dates turns its calculation off for this
   * instance.
   */
  private boolean bShipDateWasSet = false;
  private boolean bAllocateDateWasSet = false;
  private boolean bDeliveryDateWasSet = false;
  /**
   * Per-line caches for classification values and category paths, keyed by purpose. They are
   * passed to the optimization helper, which decides how they are filled.
   */
  private Map mPurposeClassificationValueMap = null;
  private Map mPurposeClassificationPathMap = null;
  /**
   * Hold condition document for this line. This class only stores it through setHoldConditionXML
   * and returns it through getHoldConditionXML.
   */
  private YFCDocument docHoldCondition = null;

  /**
   * Validation exceptions collected through appendExceptionToOrderLine. While the list is
   * non-null, hasValidationSuceeded reports failure. getXML writes the exceptions out under Errors
   * when the template asks for them, then sets the list back to null.
   */
  private List colOrderLineExceptionList = null;

  /**
   * Number of extra loads routed through loadRest on this instance, reported by getDBLoadCount and
   * in the debug log.
   */
  private int iDBQueryCount = 0;

  private boolean isEntitled = false;

  /**
   * Transactions that can pick up this line's current statuses, keyed by transaction key and
   * filled once by getAvailableOrderLineTransactions. The boolean stops the load from repeating,
   * even when it found nothing.
   */
  private Map<String, YFS_Transaction> lstAvailableOLTransactions = null;
  private boolean isAvailableOrderLineTransactionsLoaded = false;

  /**
   * The enterprise key always comes from the order header, not from the line, so the header must
   * be loadable through getOrder().
   */
  @Override
  public String getEnterpriseKey() {
    return getOrder().getEnterprise_Key();
  }

  /**
   * Widens the actual-date window on each saved order date, meaning one that has an OrderDateKey,
   * so that it takes in the given actual ship and delivery dates. MIN_ types move earlier, or take
   * the date when the stored value is the low timestamp. MAX_ types move later, or are rewritten
   * when the dates are equal. An argument equal to the high timestamp stands for no date and is
   * ignored. Every keyed date is updated whether or not it changed; unsaved dates are skipped.
   */
  @Override
  public void syncActualDatesforExistingRecords(YTimestamp actualShipDate,
				YTimestamp actualDeliveryDate) {
	List orderDates = this.getOrderDateList();
	Iterator i = orderDates.iterator();
	while (i.hasNext()) {
	  YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
      if (oOrderDate.getOrder_Date_Key() != null){                        
		// Example: the stored MIN_SHIPMENT actual date is the low timestamp and actualShipDate is
		// 10 March, so it becomes 10 March. A later call with 8 March replaces it because 8 is
		// before 10; a call with 12 March leaves it unchanged.
		if (YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                            "MIN_SHIPMENT") && !YFCCommon.equals(actualShipDate, YTimestamp.getHighTimestamp())
			&& (actualShipDate.lt(oOrderDate.getActual_Date(), false) || YFCCommon.equals(oOrderDate
						.getActual_Date(), YTimestamp.getLowTimestamp())))
		  oOrderDate.setActual_Date(actualShipDate);
		// For MAX types the only test is "not before", so an equal date is written again and a
		// later date replaces the stored value. When the stored value is the low timestamp, any
		// real date passes.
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
                // The update sits inside the key check, so it is issued for every persisted date
                // on every call.
                oOrderDate.update();
	  }
	}
  }


  /**
   * Returns the line's SCAC, falling back to the order's SCAC when the line has none.
   */
  public String getScacCode() {
    String sScac = getScac();
    if (YFCUtils.isVoid(sScac))
      sScac = getOrder().getScac();
    return sScac;
  }

  /**
   * The header's service code is borrowed only when the line has neither its own SCAC nor its own
   * service code. A line that names a carrier but no service therefore never picks up the header's
   * service, which may belong to another carrier.
   */
  @Override
  public String getCarrierServiceCode() {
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
    // The input uses the line's effective carrier values (getScacCode and getCarrierServiceCode
    // fall back to the header) and the earliest dates rather than the requested ones. ShipNode
    // carries the node key.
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

    // Ship-to and ship-from are optional children, each appended only when an address was found.
    // Ship-to is looked up on the line, then the header; ship-from on the node, then the seller
    // organization.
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
   * Lazy loader for the ship node. A void ShipnodeKey clears the cached node. Otherwise the node
   * is read with a prepared-statement where clause bound to the key, which fixDBStringForPS
   * prepares for binding.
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
    // A missing ship node and a ship node without its own address are treated the same way: both
    // fall through to the seller organization's corporate address, and null is returned if that is
    // missing too.
    if (oShipnode != null) {
      oShipFrom = oShipnode.getShipNodePersonInfo();
    }
    if ((oShipnode == null) || (oShipFrom == null)) {
      YFS_Organization sellerOrganization = getOrder().getSellerOrganization();
      if (sellerOrganization != null) {
	oShipFrom = sellerOrganization.getCorporatePersonInfo();
      }
    }
    return oShipFrom;
  }

  /**
   * Transit calculation runs from this line's ship node (the from node) to its receiving node (the
   * to node).
   */
  public String getToNodeKey() {
    return getReceiving_Node();
  }

  public String getFromNodeKey() {
    return getShipnode_Key();
  }

  /**
   * Delivery-date calculation is wanted only while setReq_Delivery_Date has never been called on
   * this instance. Setting the date, even to null, turns calculation off.
   */
  public boolean isCalculateDeliveryDate() {
    return !bDeliveryDateWasSet;
  }

  /**
   * The same rule applies to the allocation date, driven by bAllocateDateWasSet in
   * setAllocate_Date.
   */
  @Override
  public boolean isCalculateAllocateDate(){
    return !bAllocateDateWasSet;
  }

  /**
   * Returns the requested date that drives the other one. Example: with the driver setting "02"
   * the requested delivery date is returned; with any other setting the requested ship date is
   * returned. The setting is read from the header once and cached in driverDateString.
   */
  @Override
  public YFCDate getDriverDate() {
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
   * Mirror of getDriverDate. It returns the requested date that is derived from the driver: the
   * ship date under "02", and the delivery date otherwise.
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
   * Transit time in days from the shared calculator, which receives this line as its
   * transit-calculation input.
   */
  public double getTransitTime() {
    double iLeadTime = YFSTransitTimeAndDateCalculator
	.getTransitTime((YFSContext) getDBContext(), this);
    return iLeadTime;
  }

  /**
   * The earliest ship date is the effective requested ship date (line first, then header), but
   * never earlier than the DB date. Example: requested 1 May with a DB date of 5 May gives 5 May,
   * while requested 9 May gives 9 May. With no requested date, an existing line is reset to the DB
   * date and a new line keeps whatever it had.
   */
  @Override
  public void setEarliestShipDate() {
    if (!YFCCommon.isVoid(getEff_Req_Ship_Date())) {
      if (YFCDateUtils.GTE(getEff_Req_Ship_Date(), ((YFSContext) getDBContext()).getDBDate()
	    .getYTimestamp(), true))
	setEarliest_Ship_Date(getEff_Req_Ship_Date());
      else
	setEarliest_Ship_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
    } else if (!isNewRecord()) {
      setEarliest_Ship_Date(((YFSContext) getDBContext()).getDBDate().getYTimestamp());
    }
  }

  /**
   * Same rule as setEarliestShipDate on the delivery side. The result is the effective requested
   * delivery date clamped so it is not before the DB date, or the DB date for an existing line
   * that has no requested date.
   */
  @Override
  public void setEarliestDeliveryDate() {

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
   * Writes a driver date into the line's driver field: the delivery date under "02", the ship date
   * otherwise. The line's current driver date is kept unless it is null or equals the header's old
   * driver date; in those cases the header's current driver date is taken. A line that merely
   * carried the header's value therefore follows a header change, while a line-specific date
   * stays.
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
   * Returns the previous value of the driver field only when that attribute changed in this
   * transaction. Otherwise it returns null, which setDependentDate reads as "no offset to keep".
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
   * Derives the dependent requested date from the driver date. A new line, or one with no
   * dependent date, uses the transit time as lead time, truncated to whole days and negated when
   * the delivery date drives. An existing line keeps the day offset that diffDays reports between
   * the old driver date and the current dependent date. If the driver did not change, the lead
   * time stays 0 and the dependent date is set equal to the driver date.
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
      // Example: the ship date drives, the driver is 10 June and transit is 3.7 days. The cast
      // gives 3, so delivery becomes 13 June. Under "02", a driver delivery date of 10 June gives
      // -3, so the ship date becomes 7 June.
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
   * Moves the allocation date by as many days as the earliest ship date moved, using the old
   * EarliestShipDate value. Nothing happens when either ship date is null. The shifted date is
   * written only when no old AllocationDate value is recorded, so an allocation date already
   * changed in this transaction is not overridden.
   */
  @Override
  public void setAllocateDate(){    
    YFCDate tOldShipDate = (YFCDate)getOldValue("","EarliestShipDate");
    if (tOldShipDate == null)      return;    
    YFCDate tNewShipDate = getEarliest_Ship_Date();
    if (tNewShipDate == null)      return;
    // Example: the earliest ship date moved from 1 July to 4 July. The diffDays offset between
    // those two dates is applied to the current allocation date through getNewDate.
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
    // A promised appointment start overrides both expected dates. When the start or end is void,
    // it is set explicitly to the null timestamp rather than left unset, so the returned schedule
    // always carries explicit appointment values.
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
    // Unlike the dates-only variant, the full override also copies the nodes and the product
    // availability date. PAD is a transient attribute set elsewhere; the null date is used when it
    // is absent.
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

  /**
   * When the receiving node really changes on a line attached to a context, the ship-to is reset
   * first. The order matters: resetShippingAddress compares the ship-to with the node still stored
   * as the current receiving node, and super.setReceiving_Node then replaces that node.
   */
  @Override
  public void setReceiving_Node(String aValue) {
    cat.debug("****************CONTEXT ***********" + getDBContext());
    if (!YFCUtils.equals(aValue, getReceiving_Node())
	  && (getDBContext() != null)) {
      resetShippingAddress(aValue);
    }
    super.setReceiving_Node(aValue);
  }

  /**
   * Records that the delivery date was set, which turns off its calculation. A date change is
   * flagged only when both the old and the new value are non-void and differ, so setting a first
   * value or clearing one leaves bDateAttrChanged untouched. The comparison passes false to EQ, as
   * the ship-date setter does.
   */
  @Override
  public void setReq_Delivery_Date(YFCDate aValue) {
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
    if ((aValue != null) && (!YFCCommon.isVoid(getReq_Ship_Date())) && (!YFCDateUtils.EQ(
              aValue, getReq_Ship_Date(), false)))
      bDateAttrChanged = true;
    super.setReq_Ship_Date(aValue);
  }

  /**
   * A real change between two non-null allocation dates asks the header to refresh its task queue.
   * This comparison passes true to EQ, unlike the requested-date setters.
   */
  @Override
  public void setAllocate_Date(YFCDate aValue){
    bAllocateDateWasSet = true;    
    if ((aValue != null)&&(getAllocate_Date() != null)&&((!YFCDateUtils.EQ(
              aValue, getAllocate_Date(), true))))
           getOrder().setTaskQUpdateRequired(true);
    super.setAllocate_Date(aValue);
  }

  /**
   * If the line's ship-to is the old receiving node's address, the ship-to follows the node. It
   * becomes this line's copy of the new node's address and the SHIPTO modification type is
   * recorded. When the new node is void or not found, the ship-to and its ShipToKey are cleared
   * instead. A ship-to that differs from the old node's address is left as it is.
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
	this.addModType("SHIPTO");
      }
      else {
	setPersonInfoShipTo(YFS_Person_Info.newInstance(oEnv));
	setPersonInfoShipTo(null);
	setShip_To_Key(null);
      }
    }
  }


    /**
     * True only when an old receiving node exists and its address matches the line's effective
     * ship-to (line first, else header) under YSCMultiSchemaHelper.equals.
     */
    private boolean shipToKeySameAsReceivingNodeKey(YFSContext oEnv, YFS_Ship_Node oExistingNode) {
        if (oExistingNode == null) {
            return false;
        }
        if (YSCMultiSchemaHelper.equals(oExistingNode.getShipNodePersonInfo(), getShipToAddress())) {
            return true;
        }
        return false;
    }

    /**
     * Converts the node's address into a person info prepared for this line's table through
     * getUpdatedPersonInfo. Returns null when the node has no address.
     */
    public YFS_Person_Info getReceivingNodeAddress(YFS_Ship_Node oNode) {

        if (oNode.getShipNodePersonInfo() != null) {
            YFS_Person_Info piForOrder = YSCFactory.getInstance().getUpdatedPersonInfo((YFSContext) this.getDBContext(),
                    oNode.getShipNodePersonInfo(), this.getTableName());
            return piForOrder;
        }
        return null;
    }

    /**
     * The release key is kept as the transient FilterReleaseKey attribute, not as a column.
     */
    public void setOrderReleaseKey(String sReleaseKey) {
        setAttribute("FilterReleaseKey", sReleaseKey);
    }

    /**
     * Links a status record to this line and its header, then appends it to both the line's list
     * and the header's status collection so the two stay in step. The line list is first loaded
     * from the header when it is missing.
     */
    public void addNewStatusRec(YFS_Order_Release_Status oStatus) {
        if (getLineStatus() == null) {
            getStatusCollection();
        }
        if (getLineStatus() != null) {
            getLineStatus().add(oStatus);
            oStatus.setOrderLine(this);
            oStatus.setOrderHeader(this.getOrder());
            this.getOrder().getStatusCollection().add(oStatus);
        }
    }

    /**
     * Drops the line's status list so that the next getStatusCollection call rebuilds it from the
     * header's collection.
     */
    public void resetStatusCollection() {
        this.setLineStatus(null);
    }

    /**
     * Builds the line's status list on first use by filtering the header's status collection for
     * this line's key. Without a header the list stays empty. Later calls return the same list
     * until resetStatusCollection runs.
     */
    public List getStatusCollection() {
        cat.debug("entered getstatuscollection  -------");
        if (getLineStatus() == null) {
            setLineStatus(new ArrayList());
            YFSContext oEnv = (YFSContext) this.getDBContext();
            if (this.getOrder() != null)
                populateStatusRecordFromHeader(oEnv, this.getLineStatus(), this.getOrder().getStatusCollection(),
                        false);
        }

        return getLineStatus();
    }

    /**
     * Status records of this line whose quantity fell to zero, kept apart from the active list.
     * The list is built from the header's zero-quantity collection on first use.
     */
    private List colZeroQtyStatus = null;

    public List getZeroQtyStatusCollection() {
        if (colZeroQtyStatus == null) {
            YFSContext oEnv = (YFSContext) this.getDBContext();
            colZeroQtyStatus = new ArrayList();
            populateStatusRecordFromHeader(oEnv, colZeroQtyStatus, this.getOrder().getZeroQtyStatusCollection(), false);
        }
        cat.debug(">>>>>>>>>>>getStatusCollection.colZeroQtyStatus.size(): " + colZeroQtyStatus.size());
        return colZeroQtyStatus;
    }

    /**
     * Moves a status record whose quantity is 0 or less from the active lists into the
     * zero-quantity lists, on both the line and the header; a record with positive quantity is
     * left alone. Both line lists are loaded first so the move works on populated lists, and
     * contains checks keep the record from being added twice.
     */
    public void moveToZeroStatusQty(YFS_Order_Release_Status o) {
        if (YFCDoubleUtils.greaterThan(o.getStatus_Quantity(), 0.0)) {
            return;
        }
        getStatusCollection(); // load the arrayList
        getZeroQtyStatusCollection();
        if (getLineStatus() != null && getLineStatus().contains(o)) {
            getLineStatus().remove(o);
        }
        if (colZeroQtyStatus == null) {
            colZeroQtyStatus = new ArrayList();
        }
        if (!colZeroQtyStatus.contains(o)) {
            colZeroQtyStatus.add(o);
        }
        YFS_Order_Header oOrder = getOrder();
        List colTemp = oOrder.getStatusCollection();
        if (colTemp != null && colTemp.contains(o)) {
            colTemp.remove(o);
            cat.debug("REMOVE FROM ORDER STATUS:" + o.getOrder_Release_Status_Key());
        } else {
            cat.debug("DID NOT REMOVE FROM ORDER STATUS");
        }
        colTemp = oOrder.getZeroQtyStatusCollection();
        if (colTemp == null) {
            colTemp = new ArrayList();
        }
        if (!colTemp.contains(o)) {
            colTemp.add(o);
            cat.debug("STATUS ADDED INTO ORDER ZERO HAS QTY changed:" + o.hasAttributeChanged("", "StatusQty"));
        }
    }

    /**
     * Reverse of moveToZeroStatusQty. It takes the record out of the line's and the header's
     * zero-quantity lists and adds it back through addNewStatusRec, which also places it in the
     * header's active collection.
     */
    public void moveFromZeroToNonZeroQty(YFS_Order_Release_Status o) {
        getStatusCollection(); // load the arrayList
        getZeroQtyStatusCollection();
        if (colZeroQtyStatus != null && colZeroQtyStatus.contains(o)) {
            colZeroQtyStatus.remove(o);
        }
        addNewStatusRec(o);
        YFS_Order_Header oOrder = getOrder();
        List colTemp = oOrder.getZeroQtyStatusCollection();
        if (colTemp != null && colTemp.contains(o)) {
            colTemp.remove(o);
        }
    }

    /**
     * Linear search of the schedule list by schedule key; returns null when none matches.
     * getScheduleList sorts the list on every call, and this search triggers that sort.
     */
    public YFS_Order_Line_Schedule getSchedule(String sScheduleKey) {
        YFS_Order_Line_Schedule oSchedule = null;
        List colSchedule = this.getScheduleList();
        for (Iterator i = colSchedule.iterator(); i.hasNext();) {
            oSchedule = (YFS_Order_Line_Schedule) i.next();
            if (YFCUtils.equals(oSchedule.getOrder_Line_Schedule_Key(), sScheduleKey)) {
                return oSchedule;
            }
        }
        return null;
    }

    // BEGIN ITEM INFO SUPPORT METHODS

    public double getInvoicedQty() {
        return this.getInvoiced_Qty();
    }

    /**
     * Quantity still to invoice. Example: ordered 10, transaction discrepancy 0 and invoiced 4
     * give 6. The discrepancy quantity is added, so it can raise or lower the result.
     */
    public double getRemainingQty() {
        double d = this.getOrdered_Qty() + this.getTran_Discrepancy_Quantity() - this.getInvoiced_Qty();
        return d;
    }

    // BEGIN INVOICE SUPPORT METHODS

    public double getAverageUnitPrice() {
        // Average unit price over the invoiced and uninvoiced parts. Example: unit price 5, actual
        // pricing quantity 10, invoiced pricing quantity 4 and invoiced extended price 18 give
        // (5*6 + 18)/10 = 4.8. Info-only lines and a zero pricing quantity return the plain unit
        // price, which also avoids dividing by zero.
        double d = getUnit_Price();
        if (!YFCCommon.equals(this.getIs_Price_Info_Only(), "Y") && this.getActual_Pricing_Quantity() != 0.0) {
            d = (this.getUnit_Price() * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity())
                    + getInvoiced_Extended_Price()) / this.getActual_Pricing_Quantity();
        }
        return YFCDoubleUtils.roundOffPrice(d);
    }

    /**
     * Invoiced extended price per invoiced pricing unit; for example, 18 over 4 gives 4.5. Returns
     * 0 when no invoiced quantity exists or while the price summary has not been built.
     */
    public double getAverageInvoicedUnitPrice() {
        double d = 0.0;
        if (oLinePriceSummary != null && this.getInvoiced_Pricing_Quantity() != 0.0) {
            d = this.getInvoiced_Extended_Price() / this.getInvoiced_Pricing_Quantity();
        }
        return YFCDoubleUtils.roundOffPrice(d);
    }

    /**
     * Option price read from the price summary that doTotals builds. It is 0 until
     * getLinePriceData has run.
     */
    public double getOptionPrice() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dLineOptionTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Option price not yet invoiced: the total option price minus the invoiced option price from
     * the summary. It is not clamped, so it may be negative.
     */
    public double getRemainingOptionPrice() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dLineOptionTotal - oLinePriceSummary.dInvoicedLineOptionTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedOptionPrice() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedLineOptionTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Info-only lines price the whole pricing quantity at the current unit price. Other lines
     * combine what was already invoiced with the uninvoiced rest at the current price. Example:
     * unit price 5, quantity 10, and 4 already invoiced for 18 give 5*6 + 18 = 48 instead of 50.
     */
    public double getExtendedPrice() {
        double d = 0.0;
        if (YFCCommon.equals(this.getIs_Price_Info_Only(), "Y")) {
            d = this.getUnit_Price() * this.getActual_Pricing_Quantity();
        } else {
            d = this.getUnit_Price() * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity())
                    + getInvoiced_Extended_Price();
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedExtendedPrice() {
        return getInvoiced_Extended_Price();
    }

    /**
     * Uninvoiced quantity at the current unit price, floored at 0. For example, unit price 5 with
     * 10 priced and 12 invoiced gives -10, which is returned as 0.
     */
    public double getRemainingExtendedPrice() {
        double d = this.getUnit_Price()
                * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity());
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Invoiced other charges from the summary. The remaining and no-discount variants below build
     * on it, so they also depend on getLinePriceData having run.
     */
    public double getInvoicedOtherCharges() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedOtherCharges;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * OtherCharges not yet invoiced, floored at 0.
     */
    public double getRemainingOtherCharges() {
        double d = 0.0;
        d = this.getOther_Charges() - this.getInvoicedOtherCharges();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * OtherCharges with the discount total added back. Example: OtherCharges of 12 and a discount
     * total of 3 give 15.
     */
    public double getOtherChargesNoDiscount()
    {
        double d = 0.0;
        d = this.getOther_Charges() + this.getDiscount();
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedOtherChargesNoDiscount()
    {
        double d = 0.0;
        d = this.getInvoicedOtherCharges() + getInvoicedDiscount();
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Uninvoiced other charges plus the uninvoiced discount, floored at 0. Example: OtherCharges
     * 12 with 5 invoiced, and a discount of 3 with 1 invoiced, give 12 - 5 + 2 = 9.
     */
    public double getRemainingOtherChargesNoDiscount()
    {
        double d = 0.0;
        d = this.getOther_Charges() - this.getInvoicedOtherCharges() + getRemainingDiscount();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getDiscount() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dDiscount;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedDiscount() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedDiscount;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Discount still to invoice. Unlike the other remaining getters, it is not floored at 0.
     */
    public double getRemainingDiscount() {
        double d = 0.0;
        d = this.getDiscount() - this.getInvoicedDiscount();
        return YFCDoubleUtils.roundOff(d);
    }

    public double getManualDiscountPercentage() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dPricingManualChargePercentage;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getProfit() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dProfit;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Returns 0.0 when there is no summary. The summary's margin itself may be null, depending on
     * calculateProfitMargin, and is then returned as null, so callers that unbox the result must
     * allow for that.
     */
    public Double getProfitMargin() {
        Double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dProfitMargin;
            if (d != null) {
                d = new Double(YFCDoubleUtils.roundOff(d.doubleValue()));
            }
        }
        return d;
    }

    public double getInvoicedTax() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedLineTotalTax;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Tax still to invoice, floored at 0. getTax is the line's stored tax, which applyNewTaxes
     * keeps current.
     */
    public double getRemainingTax() {
        double d = 0.0;
        d = this.getTax() - this.getInvoicedTax();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedLineTotal() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedLineTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Line total still to invoice, floored at 0. It uses the stored LineTotal and the invoiced
     * line total from the summary.
     */
    public double getRemainingLineTotal() {
        double d = 0.0;
        d = this.getLine_Total() - this.getInvoicedLineTotal();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Refreshes the price summary from the line's columns and its loaded charges and taxes.
     * oLinePriceSummary must already exist; getLinePriceData creates it and then calls this
     * method. Charge and tax lists are totalled through YFSCharge for the order's document type
     * and enterprise, and the results feed the invoice getters, the profit and the manual-charge
     * percentage.
     */
    public void doTotals(YFSContext oEnv) {
        cat.beginTimer("doTotals");

        oLinePriceSummary.dInvoicedLineTotal = getInvoiced_Line_Total();
        // Same formula as getExtendedPrice for lines that are not info-only, rounded. It is stored
        // even for info-only lines.
        oLinePriceSummary.dExtendedPrice = YFCDoubleUtils.roundOff(this.getUnit_Price()
                * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity())
                + getInvoiced_Extended_Price());

        oLinePriceSummary.dLineOptionTotal = this.getLineOptionTotal();
        oLinePriceSummary.dInvoicedLineOptionTotal = this.getInvoicedLineOptionTotal();

        String sDocumentType = this.getOrder().getDocument_Type();
        String sEnterpriseCode = this.getOrder().getEnterprise_Key();
        String sSellerOrg = this.getOrder().getSeller_Organization_Code();

        YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, this.getTaxes(oEnv, false), sDocumentType,
                sEnterpriseCode);
        oLinePriceSummary.dInvoicedLineTotalTax = oTaxTotals.dInvoicedTax;

        YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv, this.getCharges(oEnv, false), false,
                sDocumentType, sEnterpriseCode, sSellerOrg);
        oLinePriceSummary.dInvoicedOtherCharges = oTotals.dLineInvoicedOtherCharges;
        oLinePriceSummary.dInvoicedDiscount = oTotals.dLineInvoicedDiscount;
        oLinePriceSummary.dDiscount = oTotals.dLineDiscount;
        oLinePriceSummary.dShippingActualCharge = oTotals.dLineShippingSurcharge;
        oLinePriceSummary.dShippingCharges = oTotals.dLineShippingCharges;
        oLinePriceSummary.dShippingDiscount = oTotals.dLineShippingDiscount;
        // Shipping total is the surcharge plus shipping charges minus the shipping discount; for
        // example, 2 + 8 - 3 = 7.
        oLinePriceSummary.dShippingTotal = oLinePriceSummary.dShippingActualCharge + oLinePriceSummary.dShippingCharges
                - oLinePriceSummary.dShippingDiscount;

        // Profit calculation
        double dItemUnitCost = this.getUnit_Cost();
        // Unit cost is held in the cost currency, or in the enterprise currency when none is set.
        // It is converted into the order currency at the DB date before being compared with
        // prices.
        String sFromCurrency = this.getCost_Currency();
        if (YFCCommon.isVoid(sFromCurrency))
            sFromCurrency = this.getOrder().getEnterprise_Currency();
        String sToCurrency = this.getOrder().getCurrency();
        YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
        double dConvertedItemUnitCost = oCurrencyConverter.convertCurrency(oEnv, sFromCurrency, sToCurrency,
                oEnv.getDBDate(), dItemUnitCost, this.getOrder().getEnterprise_Code());

        // Example: extended price 100, charges for profit 10, converted unit cost 6 and pricing
        // quantity 10. The cost is 60, the profit 110 - 60 = 50, and the margin comes from
        // calculateProfitMargin(50, 60).
        double dMoneyMade = oLinePriceSummary.dExtendedPrice + oTotals.dLineChargesForProfit;
        oLinePriceSummary.dLineCost = dConvertedItemUnitCost * this.getActual_Pricing_Quantity();
        oLinePriceSummary.dProfit = dMoneyMade - oLinePriceSummary.dLineCost;
        oLinePriceSummary.dProfitMargin = YFSCharge.calculateProfitMargin(oLinePriceSummary.dProfit,
                oLinePriceSummary.dLineCost);

        // The manual and pricing-rule manual charge totals are negated, and the percentage is
        // taken against the line total with that sum added back. Example: if the two totals add up
        // to -10 and LineTotal is 90, the sum is 10 and the percentage is 10/(90+10)*100 = 10. A
        // zero denominator gives 0.
        oLinePriceSummary.dSumPricingManualCharges = -oTotals.dLineManualCharges
                - oTotals.dLinePricingManualRuleCharges;

        if (YFCDoubleUtils.equals(this.getLine_Total() + oLinePriceSummary.dSumPricingManualCharges, 0.0)) {
            oLinePriceSummary.dPricingManualChargePercentage = 0.0;
        } else {
            oLinePriceSummary.dPricingManualChargePercentage = oLinePriceSummary.dSumPricingManualCharges
                    / (this.getLine_Total() + oLinePriceSummary.dSumPricingManualCharges) * 100.0;
        }
        cat.endTimer("doTotals");
    }

    // -------------------------------------------------------------------------------
    // Output Methods
    // -------------------------------------------------------------------------------
    public void getOrderLineBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderLine) {
        // Appends the line's main identifying and fulfilment fields to a flat data buffer, without
        // references. Chained and derived lines are flagged Y or N from their from-keys.
        // IsBundleParent asks the header to push bundle flags when they are not yet known.
        bufOrderLine.append("OrderLineKey", this.getOrder_Line_Key());
        bufOrderLine.append("PrimeLineNo", String.valueOf(this.getPrime_Line_No()));
        bufOrderLine.append("SubLineNo", String.valueOf(this.getSub_Line_No()));
        bufOrderLine.append("ItemID", this.getItem_Id());
        bufOrderLine.append("ItemDesc", this.getItem_Description());
        bufOrderLine.append("OrderedQty", String.valueOf(this.getOrdered_Qty()));
        bufOrderLine.append("HoldFlag", this.getHold_Flag());
        bufOrderLine.append("HoldReasonCode", this.getHold_Reason_Code());
        bufOrderLine.append("UPCCode", this.getUpc_Code());
        bufOrderLine.append("SupplierItem", this.getSupplier_Item());
        bufOrderLine.append("SupplierItemDesc", this.getSupplier_Item_Description());
        bufOrderLine.append("UnitOfMeasure", this.getUom());
        bufOrderLine.append("ProductClass", this.getProduct_Class());
        bufOrderLine.append("ItemGroupCode", this.getItem_Group_Code());
        bufOrderLine.append("ConditionVariable1", this.getCondition_Variable_1());
        bufOrderLine.append("ConditionVariable2", this.getCondition_Variable_2());
        bufOrderLine.append("LineType", this.getLine_Type());
        bufOrderLine.append("IntentionalBackorder", this.getIntentional_Backorder());
        bufOrderLine.append("DeliveryMethod", this.getDelivery_Method());

        // BillToID and TeamCode are header fields, written only when the header is loaded.
        if (this.getOrder() != null) {
            bufOrderLine.append("BillToID", this.getOrder().getBill_To_Id());
            bufOrderLine.append("TeamCode", getOrder().getTeam_Code());
        }

        // The ship node falls back to the header's node when the line has none. The node object
        // comes from the loaded relation or from the factory. Its interface and node types are
        // written only when it is found.
        String sShipNode = (YFCUtils.isVoid(this.getShipnode_Key()) && this.getOrder() != null)
                ? getOrder().getShip_Node()
                : this.getShipnode_Key();
        if (!YFCUtils.isVoid(sShipNode)) {
            bufOrderLine.append("ShipNodeKey", sShipNode);
            bufOrderLine.append("ShipNode", sShipNode);
            YFS_Ship_Node oShipNode = this.getShipnode();
            if (oShipNode == null)
                oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
            if (oShipNode != null) {
                bufOrderLine.append("ShipNodeInterfaceType", oShipNode.getInterface_Type());
                bufOrderLine.append("NodeType", oShipNode.getNode_Type());
            }
        }
        if (!YFCUtils.isVoid(this.getReceiving_Node()))
            bufOrderLine.append("ReceivingNode", this.getReceiving_Node());
        bufOrderLine.append("ProductLine", this.getProduct_Line());

        if (!YFCUtils.isVoid(this.getShip_To_Id()))
            bufOrderLine.append("ShipToID", this.getShip_To_Id());
        if (!YFCUtils.isVoid(this.getChained_From_Order_Line_Key())) {
            bufOrderLine.append("IsChainedLine", "Y");
        } else {
            bufOrderLine.append("IsChainedLine", "N");
        }
        if (!YFCUtils.isVoid(this.getDerived_From_Order_Line_Key())) {
            bufOrderLine.append("IsDerivedLine", "Y");
        } else {
            bufOrderLine.append("IsDerivedLine", "N");
        }

        bufOrderLine.append("FulfillmentType", this.getFulfillment_Type());
        bufOrderLine.append("LevelOfService", this.getLevel_Of_Service());
        bufOrderLine.append("IsFirmPredefinedNode", this.getIs_Firm_Predefined_Node());
        bufOrderLine.append("ReservationMandatory", this.getReservation_Mandatory());
        bufOrderLine.append("IsBundleParent", (this.isBundleParent() == true ? "Y" : "N"));

    }

    public YFCDataBuf getOrderLineBufNoReferences(YFSContext oEnv) {
        YFCDataBuf bufOrderLine = new YFCDataBuf();
        getOrderLineBufNoReferences(oEnv, bufOrderLine);
        return bufOrderLine;
    }

    /**
     * References are formatted onto the same buffer after the base fields, and only when the line
     * has at least one.
     */
    public void getOrderLineBuf(YFSContext oEnv, YFCDataBuf bufOrderLine) {
        getOrderLineBufNoReferences(oEnv, bufOrderLine);
        if (getOrderLineReferenceList().size() > 0)
            YFSBusinessCommon.formatReferences(oEnv, getOrderLineReferenceList(), bufOrderLine);
    }

    public YFCDataBuf getOrderLineBuf(YFSContext oEnv) {
        YFCDataBuf bufOrderLine = new YFCDataBuf();
        getOrderLineBuf(oEnv, bufOrderLine);
        return bufOrderLine;
    }

    private void readShipTo(YFSContext oEnv, boolean bRefresh) {
        this.getPersonInfoShipTo();
    }

    /**
     * Never returns null: with no ship-to, a blank person info is returned, and
     * getTaxCalculationStruct detects that by its null PersonInfoKey. Both arguments are ignored.
     */
    public YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh) {
        YFS_Person_Info oObj = this.getPersonInfoShipTo();
        if (oObj == null) {
            return YFS_Person_Info.newInstance(oEnv);
        } else
            return this.getPersonInfoShipTo();
    }

    
    /**
     * We have to overload the Mark For getter to implement the 
     * optimization.  Find out if we need to lookup the object, of if we
     * can 'read' it out of the master list.
     * @return the mark for person info, or null if there is no mark for key
     */
    public YFS_Person_Info getPersonInfoMarkFor () {
       YFSContext oEnv = (YFSContext) getDBContext()  ;
		 // getMark_For_Key falls back to the header's key, so a line without its own mark-for
		 // loads the header's person info here. The factory lookup is skipped once
		 // isPersonInfoMarkForLoaded reports true.
		 if (!isPersonInfoMarkForLoaded())  {
			 if( !YFCUtils.isVoid(getMark_For_Key())){
			   YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo (oEnv, getMark_For_Key(), getTableCode());
			   setPersonInfoMarkFor(oObj);
			 }
			 else setPersonInfoMarkFor(null);
		 }
	     return super.getPersonInfoMarkFor();
    }

        
    
    /**
     * We have to overload the Ship To getter to implement the 
     * optimization.  Find out if we need to lookup the object, of if we
     * can 'read' it out of the master list.
     * @return the ship to person info, or null if there is no ship to key
     */
    
    public YFS_Person_Info getPersonInfoShipTo ()  {
  	    YFSContext oEnv = (YFSContext) getDBContext()  ;
	 	// Looks up the ship-to by ShipToKey and this table's code. Unlike the mark-for getter, the
	 	// key is the line's own, with no header fallback; with no key the relation is set to null.
	 	if (!isPersonInfoShipToLoaded())  {
	 		if( !YFCUtils.isVoid(getShip_To_Key())){
		 		YFS_Person_Info oObj =
		 			YSCFactory.getInstance().getPersonInfo 
		 			((YFSContext) getDBContext(), getShip_To_Key(),getTableCode());
		 		setPersonInfoShipTo (oObj); 
	 		}
	 		else setPersonInfoShipTo (null);
	    }
	    return super.getPersonInfoShipTo();
    }
    
    /**
     * Sets up this record with the mark for 
     * @param oEnv
     * @param bRefresh
     */
        
    private void readMarkFor (YFSContext oEnv, boolean bRefresh) {
            getPersonInfoMarkFor();
    }
        
    /**
     * @param oEnv
     * @param bRefresh
     * @return the mark for person info
     */
    public YFS_Person_Info getMarkFor (YFSContext oEnv, boolean bRefresh) {
       return getPersonInfoMarkFor();
    }
    
    /**
     * The read.../get... pairs from here down keep a (context, refresh) signature. Each ignores
     * both arguments and only triggers or returns the lazily loaded relation, so passing true does
     * not force a reload.
     */
    public void readHeader (YFSContext oEnv, boolean bRefresh) {
          getOrder();
    }
        
    public YFS_Order_Header getHeader (YFSContext oEnv, boolean bRefresh) {
       return getOrder();
    }
    
    
    public void readReferences (YFSContext oEnv, boolean bRefresh) {
       getOrderLineReferenceList ();
    }
    
    public List getReferences (YFSContext oEnv, boolean bRefresh) {
       return getOrderLineReferenceList ();
    }

    public void readInvoiceDtls (YFSContext oEnv, boolean bRefresh) {
       getLineInvoiceDetailList ();
    }
    
    public List getInvoiceDtls (YFSContext oEnv, boolean bRefresh) {
       return getLineInvoiceDetailList ();
    }

    /*
     * Reads the kit lines.
     */
      public void readKitLines (YFSContext oEnv, boolean bRefresh) {
       getKitLineList();
    }
    public List getKitLines (YFSContext oEnv, boolean bRefresh) {
       	return getKitLineList();	
    }
    
    public void readInstructions (YFSContext oEnv, boolean bRefresh) {
       getOrderLineInstructionList() ;
    }
    
    public List getInstructions (YFSContext oEnv, boolean bRefresh) {
       return getOrderLineInstructionList() ;
    }

    
    public void readNotes (YFSContext oEnv, boolean bRefresh) {
       getNoteList ();
    }
    
    public List getNotes (YFSContext oEnv, boolean bRefresh) {
       return getNoteList ();
    }

    public void readTaxes (YFSContext oEnv, boolean bRefresh) {
       getOrderLineTaxBreakupList ();
    }
    
    public List getTaxes (YFSContext oEnv, boolean bRefresh) {
       return getOrderLineTaxBreakupList ();
    }

    /**
     * Overload this call so that if the list has not yet
     * been loaded we can first read the corresponding list(s)
     * from our master table.
     */
    
    public List getOrderLineTaxBreakupList()  {
    	
      // Line taxes are taken from the header's list of all line taxes the first time they are
      // needed. Once loaded, the superclass list is returned directly. Without a header, loading
      // is left to the superclass getter.
      if (!isOrderLineTaxBreakupListLoaded() && getOrder() != null) {
      	//read from master
  	    populateTaxesFromHeader
  	                     ( (YFSContext) getDBContext(),
  	                	   getOrder().getHeaderLineTaxBreakupList(),
  	                	   false);
  	                    
        return super.getOrderLineTaxBreakupList();
      } else {
       return super.getOrderLineTaxBreakupList();
      }
    }
     
     
    /**
     * The populate...FromHeader methods hand the header's list to
     * YFSOrderLineDBOptimizationHelper, which selects this line's records. Only the status,
     * chained and derived variants do the filtering here.
     */
    public void populateTaxesFromHeader
                  (YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateTaxesFromHeader
                         (oEnv,  this, colHeaderRecord, bRefresh);
    }
 
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateChargesFromHeader (YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
       YFSOrderLineDBOptimizationHelper.populateChargesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }

    public void populateKitLinesFromHeader (YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
      YFSOrderLineDBOptimizationHelper.populateKitLinesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
   }
    
    /**
     * Copies into colTemp the header status records whose OrderLineKey equals this line's key, and
     * points each one at this line. It runs only on refresh or when colTemp is empty. The scan
     * stops at the first non-matching record whose key sorts after this line's key, which assumes
     * the header list is sorted by order line key; it also stops on any null key.
     */
    private void populateStatusRecordFromHeader (YFSContext oEnv,
                                                 List colTemp,
                                                 List colHeaderRecord, 
                                                 boolean bRefresh) {
  	   
    	List colMatchedRecords = new ArrayList();
    	
    	if ((bRefresh == true) || (colTemp.size() == 0)) {
    	 	
    	   int iSize = colHeaderRecord.size();	
         
    	   for (int i=0 ; i < iSize; i++) {	
    	     YFS_Order_Release_Status oHeaderRecord = 
    	    	             (YFS_Order_Release_Status) colHeaderRecord.get(i);

    	     // Example: header keys A, B, B, C and this line's key B. A is skipped because it
    	     // sorts before B, both B records are added, and C ends the scan.
    	     if (YFCUtils.equals(getOrder_Line_Key(), oHeaderRecord.getOrder_Line_Key())) {
    	       //add to the matched records list
    		   colTemp.add(oHeaderRecord);
    		   oHeaderRecord.setOrderLine(this);
    	     } else {
    	       //check for table data sequencing
                 
    	    	       	 	  
               	 if (getOrder_Line_Key() == null) {
               		 cat.debug("&&&&&&&&&&&&&&&&&getOrder_Line_Key() NULL");
                 	 return;
               	 } 
               	 
               	 if (oHeaderRecord.getOrder_Line_Key() == null) {
               	    cat.debug("&&&&&&&&&&&&&&&&&oHeaderRecord.getOrder_Line_Key() NULL");
               	    return;
               	 } 
               	 
               	 if (getOrder_Line_Key().compareTo(oHeaderRecord.getOrder_Line_Key()) < 0) {
            	 	return;
            	 }
           	 	
           	}
    	  }
        }	
    }

    
    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateReferencesFromHeader
                  (YFSContext oEnv, List colHeaderRecord, boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateReferencesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }

    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateInstructionsFromHeader
                  (YFSContext oEnv, List colHeaderRecord,boolean bRefresh) {
       YFSOrderLineDBOptimizationHelper.populateInstructionsFromHeader
          (oEnv,this, colHeaderRecord, bRefresh);
    }

    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateNotesFromHeader (YFSContext oEnv, List colHeaderRecord,boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateNotesFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }
    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateOptionsFromHeader (YFSContext  oEnv, List colHeaderRecord,
                  boolean bRefresh)
    {
       YFSOrderLineDBOptimizationHelper.populateOptionsFromHeader
          (oEnv, this, colHeaderRecord, bRefresh);
    }
    

    
    
	/**
	 * This method gets the product line assoc lists.
	 */
	public List getProductLineAssociationList() {
		// Asks the header to push all product and service associations to its lines when none has
		// reached this line yet, and always returns a list, which is empty if nothing was pushed.
		// The loaded flag is set only by an add, so a line with no associations asks the header
		// again on each call.
		if (!bOrderLineProdServAssocListLoaded) {
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colProductLineAssociations == null ) {
			colProductLineAssociations = new ArrayList();	
		}
		
		return colProductLineAssociations;
	}

	/**
	 * This method gets the service line assoc lists.
	 */
	public List getServiceLineAssociationList() {
		if (!bOrderLineProdServAssocListLoaded) {
							getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colServiceLineAssociations == null ) {
			colServiceLineAssociations= new ArrayList();	
		}
		
		return colServiceLineAssociations;
	}

	/**
	 * This method gets the delivery line assoc list.
	 */
	public List getDeliveryLineAssociationList() {
		if (!bOrderLineProdServAssocListLoaded) {
			getOrder().pushProdServAssocToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colDeliveryLineAssociations == null ) {
			colDeliveryLineAssociations= new ArrayList();	
		}
		
		return colDeliveryLineAssociations;
	}

	/**
	 * This method adds a product line assoc to the list
	 * @param oProdSerAssoc
	 */
	public void addProductLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) {
		if( colProductLineAssociations == null ) {
			colProductLineAssociations = new ArrayList();	
		}
		colProductLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	/**
	 * This method adds a service line assoc to the list
	 * @param oProdSerAssoc
	 */
	public void addServiceLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) {
		if( colServiceLineAssociations == null ) {
			colServiceLineAssociations= new ArrayList();	
		}
		colServiceLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}

	/**
	 * This method adds a delivery line assoc to the list
	 * @param oProdSerAssoc
	 */
	public void addDeliveryLineAssoc(YFS_Order_Prod_Ser_Assoc oProdSerAssoc) {
		if( colDeliveryLineAssociations == null ) {
			colDeliveryLineAssociations= new ArrayList();	
		}
		colDeliveryLineAssociations.add(oProdSerAssoc);
		bOrderLineProdServAssocListLoaded = true;
	}
	
	/**
	 * Empties the three association lists without clearing the loaded flag. The getters then
	 * return empty lists instead of asking the header to push again.
	 */
	public void resetAssociationsList() {
			colProductLineAssociations= new ArrayList();	
			colDeliveryLineAssociations = new ArrayList();
			colServiceLineAssociations = new ArrayList();
	}
	
	/*
	 * Order Line Relationships optimization.
	 */
    public List getParentOrderLineRelationshipList() {
		// Same push-on-first-use pattern as the association lists, applied to line relationships.
		if (!bOrderLineRelationshipsListLoaded) {
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colParentLineRelationships == null ) {
			colParentLineRelationships = new ArrayList();	
		}
		
		return colParentLineRelationships;
	}

	public List getChildOrderLineRelationshipList() {
		if (!bOrderLineRelationshipsListLoaded) {
			getOrder().pushOrderLineRelationshipToOrderLine((YFSContext) getDBContext(), true);
		}
		if( colChildLineRelationships == null ) {
			colChildLineRelationships = new ArrayList();	
		}
		
		return colChildLineRelationships;
	}

	public void addChildOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) {
		if( colChildLineRelationships == null ) {
			colChildLineRelationships = new ArrayList();	
		}
		colChildLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}

	public void addParentOrderLineRelationship(YFS_Order_Line_Relationship oOrderLineRel) {
		if( colParentLineRelationships == null ) {
			colParentLineRelationships= new ArrayList();	
		}
		colParentLineRelationships.add(oOrderLineRel);
		bOrderLineRelationshipsListLoaded = true;
	}
	
	/**
	 * Empties both relationship lists but keeps bOrderLineRelationshipsListLoaded, so no push
	 * follows.
	 */
	public void resetRelationsList() {
			colParentLineRelationships= new ArrayList();	
			colChildLineRelationships= new ArrayList();	
	}
    /*
     * End order line relationships optimization.
     */
	 	
    
    
	/**
	 * This method populates the date list in this order line
	 * @param oEnv the current context
	 * @param colHeaderRecord the list to be populated, that either
	 *        is or will be the header record list.
	 * @param bRefresh true if we should force a refresh of the data
	 */
	public void populateOrderDatesFromHeader(
		YFSContext oEnv,
		List colHeaderRecord,
		boolean bRefresh) {

		YFSOrderLineDBOptimizationHelper.populateOrderDatesFromHeader
	               (oEnv, this, colHeaderRecord, bRefresh);
		}
 
    /**
     * This method populates the schedule list in this order line
     * @param oEnv the current context
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */

    public void populateScheduleFromHeader(
        YFSContext oEnv,
        List colHeaderRecord,
        boolean bRefresh) {
        YFSOrderLineDBOptimizationHelper.populateScheduleFromHeader
			                 (oEnv, this, colHeaderRecord, bRefresh);
	}
 
	/**
	 * This method populates the requested inventory attribute tag list in this order line.
	 * @param oEnv the current context
	 * @param colHeaderRecord the list of requested inventory attribute tags.
	 * @param bRefresh true if we should force a refresh of the data.
	 */
	public void populateInvAttRequestedTagFromHeader(YFSContext oEnv,
											 List colHeaderRecord,
											 boolean bRefresh) {
		YFSOrderLineDBOptimizationHelper.populateInvAttRequestedTagFromHeader
				(oEnv, this, colHeaderRecord, bRefresh);
	}

	/**
	 * Overload this call so that if the lists have not yet been loaded we
	 * can first read the corresponding list(s) from our master table.
	 * @param colHeaderRecord the list to be populated, that either
	 *        is or will be the header record list.
	 * @param bRefresh true if we should force a refresh of the data
	 */
	public void populateChainedLinesFromHeader (
		List colHeaderRecord,
		boolean bRefresh) {
		// exit the invocation of this method on the collection,
		// since it is already populated.
		if ((bRefresh) || (colChainedLines == null)) {
			// The list is rebuilt only on refresh or when it was never built. A fresh list
			// replaces the old one, so a list returned earlier is not changed by a refresh.
			List col = new ArrayList();

			for (int i = 0; i < colHeaderRecord.size(); i++) {
				YFS_Order_Line oChainedRecord =
					(YFS_Order_Line) colHeaderRecord.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(), oChainedRecord.getChained_From_Order_Line_Key())) {
					col.add(oChainedRecord);
				}
			}
			colChainedLines = col;
		}
	}
    
    /**
     * Overload this call so that if the lists have not yet been loaded we
     * can first read the corresponding list(s) from our master table.
     * @param colHeaderRecord the list to be populated, that either
     *        is or will be the header record list.
     * @param bRefresh true if we should force a refresh of the data
     */
     
    public void populateDerivedLinesFromHeader
                  (List colHeaderRecord, boolean bRefresh)
    {
   	   // exit the invocation of this method on the collection,
   	   // since it is already populated.
        if ((bRefresh) || (colDerivedLines == null)) {
            List col = new ArrayList();
                
            for (int i = 0; i < colHeaderRecord.size(); i++) {
                YFS_Order_Line oDerivedRecord =
                    (YFS_Order_Line) colHeaderRecord.get(i);
                if (YFCUtils.equals(getOrder_Line_Key(), oDerivedRecord.getDerived_From_Order_Line_Key())) {
                    col.add(oDerivedRecord);
                }
            }
            colDerivedLines = col;
        }
    }

    public void setDerivedLineList(List col) {
        colDerivedLines = col;
    }

    
    /**
     * Get derived OE line items.
     * @param bRefresh true if we should force a refresh of the data
     * @return list of OE derived items
     */
    
    public List getDerivedLineList (boolean bRefresh) {
        // May return null when there is no header and the list was never built.
        if (bRefresh || colDerivedLines == null) {
            YFS_Order_Header oOrder = getOrder();
            if (oOrder != null) {
                populateDerivedLinesFromHeader(oOrder.getDerivedOrderLineList(), bRefresh);
            }
        }
        return colDerivedLines;
    }
    
	/**
	 * This method populates the order line extra addresses record
	 * @param oEnv the current context
	 * @param colHeaderRecord the list to be populated, that either
	 *        is or will be the header record list.
	 * @param bRefresh true if we should force a refresh of the data
	 */
	public void populateAdditionalAddressFromHeader(
		YFSContext oEnv,
		List colHeaderRecord,
		boolean bRefresh) {
        YFSOrderLineDBOptimizationHelper.populateAdditionalAddressFromHeader         (oEnv, this, colHeaderRecord, bRefresh);
		
	}
	
	/**
	 * Sets additional invoice details for this orderline.
	 * @param colInput
	 */
	 
	public void addInvoiceDtlList( List colInput) {
		
		// Adds each detail through addInvoiceDtl. A null list is ignored.
		if (colInput == null) return;
		
		for (int i = 0; i < colInput.size(); i++) {
			YFS_Order_Invoice_Detail oInput =
				(YFS_Order_Invoice_Detail) colInput.get(i);
			addInvoiceDtl (oInput);
		}
	}

	/**
	 * Starts an empty invoice-detail list when none is loaded. The detail is added only when it
	 * belongs to this line (same OrderLineKey) and is not already present, so repeated calls do
	 * not duplicate entries.
	 */
	public void addInvoiceDtl( YFS_Order_Invoice_Detail oInput) {
	
	  if(!isLineInvoiceDetailListLoaded()){
          setLineInvoiceDetailList(new ArrayList());
      }
      List colInvoiceDtls = getLineInvoiceDetailList();
		if (YFCUtils.equals(getOrder_Line_Key(), oInput.getOrder_Line_Key())
		&& (!colInvoiceDtls.contains(oInput)))
		colInvoiceDtls.add(oInput);
       
	}
	
	/**
	 * Return the line pricing data structure
	 *
	 * @return YFSLinePriceSummary
	 */
	 
	public YFSLinePriceSummary getLinePriceData( YFSContext oEnv, 
	                                             boolean bRefresh)
	{
		// A new summary is created only when none exists or a refresh is asked for, and the charge
		// and tax lists are attached to it. doTotals runs on every call, so the figures always
		// reflect the current column values.
		if (oLinePriceSummary == null || bRefresh ) {
		  oLinePriceSummary = new YFSLinePriceSummary();
		  oLinePriceSummary.colLineCharges =
			getCharges(oEnv, bRefresh);
		  oLinePriceSummary.colLineTaxes =
			getTaxes (oEnv, bRefresh);
		}
		
		doTotals( oEnv );
		
		return oLinePriceSummary;
	}
	
	
	public void readCharges (YFSContext oEnv,boolean bRefresh) {
	   getLineChargeList();
	}

	/**
	 * Line charges are taken from the header's list of all order-line charges the first time.
	 * Afterwards the loaded superclass list is used.
	 */
	public List getLineChargeList () {
	  if (!isLineChargeListLoaded() && getOrder() != null) {
		populateChargesFromHeader( (YFSContext) getDBContext(), getOrder().getOrderLinesChargeList(), false);
		return super.getLineChargeList();
	  } else {
		return super.getLineChargeList();	
	  }
	}
	
	/*
	 * Reads the order dates from the order when they are not yet loaded.
	 */
	public List getOrderDateList () {
		  // Order dates are taken from the header's order-date list, read without refresh, the
		  // first time they are needed.
		  if (!isOrderDateListLoaded() && getOrder() != null) {
			populateOrderDatesFromHeader( (YFSContext) getDBContext(), getOrder().getOrderDates( (YFSContext) getDBContext(), false), false);
			return super.getOrderDateList();
		  } else {
			return super.getOrderDateList();	
		  }
	}
	
	/**
	 * getCharges and setCharges only wrap the LineChargeList accessors; oEnv and bRefresh are not
	 * used.
	 */
	public List getCharges (YFSContext oEnv, boolean bRefresh) {
		return getLineChargeList();		
	}
	
    public void setCharges (List l) {
    	setLineChargeList(l);	
    }
	
    /**
     * Line options are taken from the header's option list the first time.
     * OrderLineOptionListLoaded is the superclass's flag.
     */
    public List getOrderLineOptionList () {
        if (!OrderLineOptionListLoaded && getOrder() != null) {
          // populate
          YFSContext oEnv = (YFSContext)getDBContext();
          populateOptionsFromHeader (oEnv,  getOrder().getLineOptions(oEnv), false);
          return super.getOrderLineOptionList();
        }
        return super.getOrderLineOptionList();
    }
    
    /**
     * Modify existing Charges.
     * @param oEnv - YFSContext
     * @param colAllCharges - List of modified charge records.
     * @param bRecomputeTax
     * @return new cost
     */
    
    public double setNewCharges (YFSContext oEnv, List colAllCharges, boolean bRecomputeTax) {
       // Merges the modified charges into the line's charge list as record type ORD, without a
       // reset. It then recomputes totals through applyNewCharges and returns the change to apply
       // to other totals.
       YFSCharge.matchAndUpdateLineCharges (oEnv, getOrder_Header_Key(), getOrder_Line_Key(), 
		"ORD", getCharges (oEnv,  false), colAllCharges, this, false);
       return applyNewCharges(oEnv, bRecomputeTax);
    }
    
    /**
     * Apply the modification.
     * @param oEnv - transaction context
     * @param bRecomputeTax - whether or not to recompute the tax info
     * @return the difference to be applied to any totals
     */
    
    public double applyNewCharges
                    (YFSContext oEnv, boolean bRecomputeTax) {
        double dTotalPriceChange = fixLineChargeTotal (oEnv, bRecomputeTax);
        return dTotalPriceChange;
	}
    
	/**
	 * Computes the pricing total for this line, including the line taxes.
	 */
	public double fixLineChargeTotal( YFSContext oEnv, boolean bRecomputeTax) {

		// Recomputes LineTotal after a charge change and returns how much the totals moved. The
		// summary is refreshed and OtherCharges is recomputed from the charge list. The new total
		// is extended price plus options plus other charges plus stored tax. The difference from
		// the old total goes into the header's total amount. Taxes are recalculated on request
		// unless the line or the header is being removed.
		YFS_Order_Header oOrderHeader = getOrder ();
		getLinePriceData (oEnv, false);
		double dOldTotal = getLine_Total();

		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		String sSellerOrg = getOrder().getSeller_Organization_Code();
		YFSLineChargeTotals oTotals = 
			YFSCharge.calcLineOtherChargeTotals(oEnv, getCharges(oEnv, false), true, sDocumentType, sEnterpriseCode,sSellerOrg);
		setOther_Charges( oTotals.dLineOtherCharges );

		// Example: extended price 100, options 5, other charges 3 and tax 2 give 110. With an old
		// LineTotal of 104, the change is 6.
		double dNewTotal =
			oLinePriceSummary.dExtendedPrice
				+ oLinePriceSummary.dLineOptionTotal
				+ oTotals.dLineOtherCharges
				+ getTax();

		if (YFCDoubleUtils.equals(dNewTotal, 0.0))
			oLinePriceSummary.dPricingManualChargePercentage = 0.0;
		else
			oLinePriceSummary.dPricingManualChargePercentage =
				(oLinePriceSummary.dSumPricingManualCharges
					/ (getLine_Total()
						+ oLinePriceSummary.dSumPricingManualCharges))
					* 100;
		double dChangeInTotal = dNewTotal - dOldTotal;
		
		double dTotalTaxChange = 0.0;
		
		setLine_Total( dNewTotal );
				
		// Info-only lines do not count in the header total. On a return order, DS and PS lines
		// move the header total opposite to the line, so a change of +6 subtracts 6; other lines
		// add it.
		if (( oOrderHeader != null )
			&& ( ! YFCCommon.equals( getIs_Price_Info_Only(), "Y" )))
		{
			
			if (oOrderHeader.isReturn())
			{
				// Credit increase if creditable charges has changed.
				if (YFCCommon.equals(getItem_Group_Code(), "DS")
					|| (YFCCommon.equals(getItem_Group_Code(), "PS")))
				{
					oOrderHeader.setTotal_Amount( oOrderHeader.getTotal_Amount() - dChangeInTotal );
				}
				else
					oOrderHeader.setTotal_Amount( oOrderHeader.getTotal_Amount() + dChangeInTotal );
			} else {
				oOrderHeader.setTotal_Amount( oOrderHeader.getTotal_Amount() + dChangeInTotal );
			}
						
		}

		// Tax is recalculated only when asked for and when neither the header nor the line carries
		// the REMOVE modification type. The returned value then also includes the tax change from
		// setNewTaxes.
		if ( bRecomputeTax
                && ( ! oOrderHeader.isModificationDoneForModType( "REMOVE" ) )
                && ( ! isModificationDoneForModType( "REMOVE" )) ) {
		   
		   java.util.List colNewTax = 
			  YFSPrice.recalculateLineTax(oEnv, 
								 getTaxCalculationStruct(oEnv),
								 oOrderHeader);		
		   
		   cat.debug("**********************Size of New TaxList:" +colNewTax.size());
           
           dTotalTaxChange += setNewTaxes (oEnv, colNewTax); 
           
		   //check if TaxExemptFlag on THE Order has changed.
		   if( getOrder().hasAttributeChanged("", "TaxExemptFlag") &&
			   dTotalTaxChange != 0.0 &&
			   colNewTax != null){
				   // After the order's TaxExemptFlag changed and the tax actually moved, every
				   // loaded line tax is revalidated. An unloaded tax list is treated as empty
				   // here, so no load is triggered.
				   List colTax = new ArrayList();
				   if( isOrderLineTaxBreakupListLoaded() )
					colTax = getOrderLineTaxBreakupList();
					
				   for( int i=0; i< colTax.size(); i++ ){
             YFS_Tax_Breakup oTax = ((YFS_Tax_Breakup) colTax.get(i));
					   validateLineTax( oEnv, oTax );
				   }
			   }
          }
		  return dChangeInTotal + dTotalTaxChange;			
		}


    /**
     * Validates one line tax after a change. Only taxes that are new or changed since the
     * checkpoint are examined. Those may add the TAX modification type, raise the tax flag and
     * decide whether the order needs an invoice adjustment, and new taxes also go through the
     * category, name and duplicate checks. Separately, on a line whose ordered quantity is 0 and
     * whose ActualPricingQty changed, the tax amount and percentage are zeroed.
     */
    private void validateLineTax(YFSContext oEnv, YFS_Tax_Breakup oTax) {
        cat.debug("<----------------- validateLineTax -------------------------->");
        cat.debug("oTax.hasAttributeSinceCheckPoint(): " + oTax.hasAttributeSinceCheckPoint(""));
        if (oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
            // The TAX modification type is recorded only on existing lines, and only for a new ORD
            // tax or for an existing tax whose InvoicedTax did not change. A change to InvoicedTax
            // therefore does not record it.
            if (!isNewRecord()
                    && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD"))
                            || (!oTax.isNewRecord() && !oTax
                                    .hasAttributeChanged("", "InvoicedTax")))) {
                addModType("TAX");
            }
            setTaxAttrChanged(true);
            YFSOrderValidator.getInstance().checkZeroTax(oTax);
            // For a new tax, a positive amount or percentage asks the order to consider an invoice
            // adjustment, while a zero one sets both flags back to false. The last new tax
            // examined therefore decides the flags.
            if (oTax.isNewRecord()) {
                if (YFCDoubleUtils.greaterThan(oTax.getTax(), 0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0))
                 {
                    getOrder().setConsiderAdjustInvoice(true);
                    getOrder().setTaxAttrChangedForAdjInv(true);
                } else {
                    getOrder().setConsiderAdjustInvoice(false);
                    getOrder().setTaxAttrChangedForAdjInv(false);
                }
                // The category and name pair is checked only when at least one of them is given
                // and the category is not "Price".
                if ((!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name()))
                        && !YFCUtils.equals(oTax.getCharge_Category(), "Price")) {
                    YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(),
                            oTax.getCharge_Name(), getOrder().getRuleMap(), getOrder(), this);
                }
                
                YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false, getOrder());
                YFSOrderValidator.getInstance().checkTaxName(oTax, getOrder(), this);
                YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getOrderLineTaxBreakupList());
            } else {
                // For a changed existing tax on a fully invoiced line, the adjustment is always
                // considered. Otherwise the tax due on the invoiced charge is recomputed. Example:
                // an invoiced charge for tax of 200 at 5% gives 10; a stored invoiced tax of 12
                // exceeds it, so an adjustment is considered. The order's line-charge adjustment
                // flag also forces it.
                if (oTax.hasChanged()) {
					if(YFCDoubleUtils.equals(getInvoiced_Qty(), getOrdered_Qty())) {
						getOrder().setConsiderAdjustInvoice(true);
						getOrder().setTaxAttrChangedForAdjInv(true);
					} else {
						
						double dInvoicedTax = oTax.getInvoiced_Tax();
						if(cat.isDebugEnabled())
							cat.debug("======== dInvoicedTAx : "+dInvoicedTax);
						
						double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax(oEnv, oTax,
							this) * oTax.getTax_Percentage() / 100);
						
						if(cat.isDebugEnabled())
							cat.debug("======== dNewTax : "+dNewTax);
						
						if(dInvoicedTax > dNewTax || getOrder().getLineChargeConsideredForAdjInv()) {
							getOrder().setConsiderAdjustInvoice(true);
							getOrder().setTaxAttrChangedForAdjInv(true);
						}
					}
				}
            }
        }

        // This check runs for every tax passed in, changed or not.
        if (YFCDoubleUtils.equals(getOrdered_Qty(), 0) && hasAttributeChanged("", "ActualPricingQty")) {
            cat.debug("setting tax to ZERO");
            oTax.setTax(0);
            oTax.setTax_Percentage(0);
            setTaxAttrChanged(true);
        }
        cat.debug("<----------------- end validateLineTax -------------------------->");
    }

    /**
     * Keeps the header total correct when an existing line switches IsLinePriceForInformationOnly.
     * Nothing is done for new lines, a missing header or an unchanged flag. Switching to Y takes
     * the line total out of the header total and switching back puts it in, with the sign reversed
     * for DS and PS lines on return orders. Example: with LineTotal 40 on a normal order, turning
     * the flag on lowers the header total by 40.
     */
    @Override
    public void fixPriceInfoFlagChange(YFS_Order_Header oOrderHeader) {
        // Corrector for changes of the "IsLinePriceForInformationOnly" flag
        // on existing lines

        if (isNewRecord()) {
            return;
        }
        if (oOrderHeader == null) {
            return;
        }
        if (!hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
            return;
        }

        /*
         * The price is removed from the line, i.e. "IsLinePriceForInformationOnly" is updated to Y
         * and the old value is null or N: the line total is taken out of the order total.
         */
        if (YFCCommon.equals(getIs_Price_Info_Only(), "Y")
                && (getOldValue("", "IsLinePriceForInformationOnly") == null || YFCCommon.equals(
                        getOldValue("", "IsLinePriceForInformationOnly"), "N"))) {

            if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS") || YFCCommon.equals(getItem_Group_Code(), "PS"))) {
                // RecalculateTotal would have added dropship/pick total
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
            } else {
                // RecalculateTotal would not have deducted line total
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
            }
        }

        /*
         * The price is added to the line, i.e. "IsLinePriceForInformationOnly" is updated to N
         * (or) nothing and the old value is Y: the line total is put back into the order total.
         */
        if ((YFCCommon.equals(getIs_Price_Info_Only(), "N") || getIs_Price_Info_Only() == null)
                && YFCCommon.equals(getOldValue("", "IsLinePriceForInformationOnly"),
                        "Y")) {

            if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS") || YFCCommon.equals(getItem_Group_Code(), "PS"))) {
                // Dropship/pick lines of a return count negatively
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
            } else {
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
            }
        }

    }

    /**
     * Sums option prices, leaving out options whose action is REMOVE. The invoiced total below
     * counts every option.
     */
    private double getLineOptionTotal() {
        double dTotal = 0;
        List colOrderLineOption = getOrderLineOptionList();
        if (colOrderLineOption != null) {
            for (int i = 0; i < colOrderLineOption.size(); i++) {
                YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i);
                if (!YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
                    dTotal += oLineOption.getOption_Price();
                }
            }
        }
        return dTotal;
    }

    private double getInvoicedLineOptionTotal() {
        double dInvoicedTotal = 0;
        List colOrderLineOption = getOrderLineOptionList();
        if (colOrderLineOption != null) {
            for (int i = 0; i < colOrderLineOption.size(); i++) {
                YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i);
                dInvoicedTotal += oLineOption.getInvoiced_Option_Price();
            }
        }
        return dInvoicedTotal;
    }

    /**
     * Merges the new tax records into the line's tax list as record type ORD, then recomputes the
     * line tax and returns how much it changed.
     */
    public double setNewTaxes(YFSContext oEnv, List colModTax) {
        YFSCharge.matchAndUpdateTax(oEnv, getOrder_Header_Key(), getOrder_Line_Key(), "ORD", getTaxes(oEnv, false), colModTax, getOrder());
        return applyNewTaxes(oEnv);
    }

    /**
     * Recomputes Tax from the tax list and moves LineTotal and the header total by the difference.
     * Example: tax going from 8 to 10 adds 2 to LineTotal and to the header total, or subtracts 2
     * from the header for a DS or PS line on a return order. Info-only lines leave the header
     * total alone.
     */
    @Override
    public double applyNewTaxes(YFSContext oEnv) {
        double dOldTax = getTax();
        YFS_Order_Header oOrderHeader = getOrder();
        getTaxes(oEnv, false);
        String sDocumentType = getOrder().getDocument_Type();
        String sEnterpriseCode = getOrder().getEnterprise_Key();
        double dNewTax = YFSCharge.calcTaxTotal(oEnv, getTaxes(oEnv, false), sDocumentType, sEnterpriseCode);
        setTax(dNewTax);
        double dTotalPriceChange = dNewTax - dOldTax;
        setLine_Total(getLine_Total() + dTotalPriceChange);
        if (oOrderHeader != null && !YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
            // If the order is a return order, and the line being processed is
            // a dropship/pick line,
            // the total for this line should be ignored when calculating the
            // total for the header.
            if (oOrderHeader.isReturn()
                    && (YFCCommon.equals(getItem_Group_Code(), "DS") || YFCCommon.equals(getItem_Group_Code(), "PS"))) {
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - dTotalPriceChange);
            } else {
                oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + dTotalPriceChange);
            }
        }
        return dTotalPriceChange;
    }

    /**
     * Implementation of YCPTransitCalculationInterface: creates a
     * YFSExtnLineTaxCalculationInputStruct object, populates it and
     * returns it to the calling code.
     */
    @Override
    public OMPExtnLineTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv) {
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

        // shipToId starts as the line's own ShipToID and is replaced below by the person id of the
        // ship-to that is actually used.
        extnInStruct.sShipNode = getShipnode_Key();

        extnInStruct.shipToId = getShip_To_Id();
        // All three quantity fields carry the actual pricing quantity; only invoicedQty differs.
        extnInStruct.lineQty = getActual_Pricing_Quantity();
        extnInStruct.currentQty = getActual_Pricing_Quantity();
        extnInStruct.orderedQty = getActual_Pricing_Quantity();
        extnInStruct.invoicedQty = getInvoiced_Pricing_Quantity();

        // Total of the line level options
        extnInStruct.totaloptionprice = getLineOptionTotal();

        extnInStruct.purpose = getPurpose();
        extnInStruct.unitPrice = getUnit_Price();

        // Add charges and taxes to be calculated at user exit
        extnInStruct.colCharge = YFSPrice.getExtnUserExitLineChargeList(oEnv, getCharges(oEnv, false));
        extnInStruct.colTax = YFSPrice.getExtnUserExitTaxList(oEnv, getTaxes(oEnv, false));

        // If there is shipTo at line level then we will use this otherwise we
        // will check for ship to at header level.
        YFS_Person_Info oPerson = getShipTo(oEnv, false);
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

    /**
     * Saves the line and its loaded charges and taxes, then updates the header. With bResetObject,
     * the header is reset before that update.
     */
    public void updateAllObjects(YFSContext oEnv, boolean bResetObject) {
        updateLineObjects(oEnv, bResetObject);
        YFS_Order_Header oOrderHeader = getOrder();
        if (oOrderHeader != null) {
            if (bResetObject) {
                oOrderHeader.reset();
            }
            YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
        }
    }

    /**
     * With bResetObject the line is only reset and its action cleared, with no insert or update.
     * Otherwise a new line is inserted, counted in statistics and flagged on the header, and an
     * existing line is updated. Loaded charges and taxes are then written: new ones get the header
     * and line keys before insert, and changed ones are updated. In reset mode each charge and tax
     * is reset first.
     */
    @Override
    public void updateLineObjects(YFSContext oEnv, boolean bResetObject) {
        if (bResetObject) {
            reset();
            setAction(null);
        } else if (isNewRecord()) {
            YFS_Order_LineDBHome.getInstance().insert(oEnv, this);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            if (oCtx != null) {
                oCtx.addToStatistic("NumOrderLinesCreated", 1);
            }
            getOrder().setIsAnyLineAdded(true);
        } else {
            update();
        }

        List colCharge = null;
        // Only a loaded charge list is saved. The loaded check comes first, so this method never
        // causes the list to be filled.
        if (isLineChargeListLoaded()) {
            colCharge = getLineChargeList();
        }
        if (colCharge != null) {
            for (int i = 0; i < colCharge.size(); i++) {
                YFS_Line_Charges oCharge = (YFS_Line_Charges) colCharge.get(i);
                if (bResetObject) {
                    oCharge.reset();
                }
                if (oCharge.isNewRecord()) {
                    oCharge.setHeader_Key(getOrder().getOrder_Header_Key());
                    oCharge.setLine_Key(getOrder_Line_Key());
                    YFS_Line_ChargesDBHome.getInstance().insert(oEnv, oCharge);
                } else if (oCharge.hasChanged()) {
                    YFS_Line_ChargesDBHome.getInstance().update(oEnv, oCharge);
                }
            }
        }

        List colTax = null;
        if (isOrderLineTaxBreakupListLoaded()) {
            colTax = getOrderLineTaxBreakupList();
        }
        if (colTax != null) {
            for (int i = 0; i < colTax.size(); i++) {
                YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colTax.get(i);
                if (bResetObject) {
                    oTax.reset();
                }

                if (oTax.isNewRecord()) {
                    oTax.setHeader_Key(getOrder().getOrder_Header_Key());
                    oTax.setLine_Key(getOrder_Line_Key());
                    YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTax);
                } else if (oTax.hasChanged()) {
                    YFS_Tax_BreakupDBHome.getInstance().update(oEnv, oTax);
                }
            }
        }
    }

    /**
     * Caches the line's additional-address list, using an empty list when the relation returns
     * null. The cache is rebuilt only on refresh.
     */
    public void readEntityAddr(YFSContext oEnv, boolean bRefresh) {
        if (colEntityAddr == null || bRefresh) {
            colEntityAddr = getOrderLineAdditionalAddressList();
            if (colEntityAddr == null) {
                colEntityAddr = new ArrayList();
            }
        }
    }

    public List getEntityAddr(YFSContext oEnv, boolean bRefresh) {
        readEntityAddr(oEnv, bRefresh);
        return colEntityAddr;
    }

    /**
     * Converts each additional address into a struct holding its type and person info, skipping
     * structs that are already present by equals. The struct list is rebuilt only when null or on
     * refresh, and a refresh also rereads the addresses.
     */
    @Override
    public List getAdditionalAddr(YFSContext oEnv, boolean bRefresh) {
        readEntityAddr(oEnv, bRefresh);
        if (colAddtnlAddr_st == null || bRefresh) {
            colAddtnlAddr_st = new ArrayList();
            for (int count = 0; count < colEntityAddr.size(); count++) {
                YFS_Entity_Address oEntityAddr = (YFS_Entity_Address) colEntityAddr.get(count);
                YFS_AdditionalAddress_struct oAdditionalAddr = new YFS_AdditionalAddress_struct();
                oAdditionalAddr.sAdditionalAddrType = oEntityAddr.getAddress_Type();
                oAdditionalAddr.oAdditionalAddr = oEntityAddr.getPersonInfo();
                if (!colAddtnlAddr_st.contains(oAdditionalAddr)) {
                    colAddtnlAddr_st.add(oAdditionalAddr);
                }
            }
        }
        return colAddtnlAddr_st;
    }

    // Receiving node of the line
    YFS_Ship_Node receiveNode = null;

    public YFS_Ship_Node getReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
        readReceiveShipNode(oEnv, bRefresh);
        return receiveNode;
    }

    /**
     * The receiving node is read only when the line names one. Otherwise receiveNode keeps
     * whatever it held, which is null on a fresh object.
     */
    private void readReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
        if ((bRefresh || receiveNode == null)) {
            if (!YFCUtils.isVoid(getReceiving_Node())) {
                receiveNode = getReceiveShipnode();
            }
        }
    }

    /**
     * An attribute counts as a key only when keyFieldsMap maps it to "Y"; unknown names are not
     * key fields.
     */
    public boolean isKeyField(String sXMLAttrName) {
        String val = (String) keyFieldsMap.get(sXMLAttrName);
        if (YFCUtils.equals(val, "Y")) {
            return true;
        }
        return false;
    }

    /*
     * Sets the ship to id from the line's ship to person info
     */
    @Override
    public void setShip_To_Id() {
        // Copies the person id of the line's ship-to into ShipToID. With no ship-to person info
        // the id is left unchanged.
        YFS_Person_Info obj = getPersonInfoShipTo();
        if (obj != null) {
			String ship_To_Id = obj.getPerson_Id();
			setShip_To_Id(ship_To_Id);
		}
    }
    
    /**
     * Only the first changed property name is examined. An INSERTED record is audited as LineTotal
     * and OrderedQty moving from 0 to their current values; anything else goes to the superclass.
     */
    @Override
    public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf,
            Map newBuf)
	{
		Iterator i = ar.getChangedPropertyNames();
		if(i.hasNext()) {
			// A new line is audited with its line total and ordered quantity
			String propName = (String) i.next();
			if(YFCUtils.equals(propName, "INSERTED")) {
				 newBuf.put("LineTotal", String.valueOf(getLine_Total()));
				 oldBuf.put("LineTotal", "0");
				 newBuf.put("OrderedQty", String.valueOf(getOrdered_Qty()));
				 oldBuf.put("OrderedQty", "0");
			} else {
				super.getAuditDetails(ar, oldBuf, newBuf);
			}
		}
	}

	/**
	 * Copies the old and new values of a changed property into the audit buffers under bufName.
	 * Virtual attributes are skipped, and a null value is left out of its buffer.
	 */
	static final void setAuditValue(String pname, 
							String bufName, 
							YFCAuditor.AuditRecord ar, 
							Map oldBuf, 
							Map newBuf) {
        if(isVirtual(pname)) return;

		if(ar.hasChanged(pname)) {
			Object old = ar.getOldValue(pname);
			Object nval = ar.getNewValue(pname);
			if(old != null) oldBuf.put(bufName, old.toString());
			if(nval != null) newBuf.put(bufName, nval.toString());
		}
	}
    
    /**
     * Final shaping of the line XML is delegated to the get-XML helper.
     */
    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template){
        return YFSOrderLineGetXMLHelper.massageStandardGetXML(this, doc, root, template);
    }
    
    /**
     * Builds the line XML, then defaults ship-to, mark-for and carrier fields from the header.
     * With no template everything is defaulted. With a template, ship-to and mark-for are
     * defaulted only when the template has those child elements, which then serve as
     * sub-templates.
     */
    @Override
    public YFCElement getXMLWithDefaultingFromOrderHeader(YFCDocument doc, YFCElement template,String elementName){
      YFCElement root =  getXML(doc, template, elementName);
      if (template == null){
          defaultShipTo(root, null, template);
      }else{
          YFCElement eShipTo = template.getChildElement("PersonInfoShipTo");
          if (eShipTo != null){
              defaultShipTo(root, eShipTo, template);
          }
      }
      
      if (template == null){
          defaultMarkFor(root, null);
      }else{
          YFCElement eMarkFor = template.getChildElement("PersonInfoMarkFor");
          if (eMarkFor != null){
              defaultMarkFor(root, eMarkFor);
          }
      }
      
      defaultOtherInfo(root, template);
      return root;
    }
    
    /**
     * Each header value is copied only when the line's own value is void and the template is null
     * or asks for that attribute. CarrierAccountNo takes the header's customer carrier account
     * number, and FreightTerms takes the header's FOB.
     */
    private void  defaultOtherInfo(YFCElement root, YFCElement template){
        YFS_Order_Header oOrder = getOrder();
        if ((template == null  || template.hasAttribute("SCAC")) && YFCUtils.isVoid(getScac()) ){
            root.setAttribute("SCAC", oOrder.getScac());
        }
        if ((template == null  || template.hasAttribute("CarrierServiceCode")) && YFCUtils.isVoid(getCarrier_Service_Code())){
            root.setAttribute("CarrierServiceCode", oOrder.getCarrier_Service_Code());
        }
        if ((template == null  || template.hasAttribute("CarrierAccountNo")) && YFCUtils.isVoid(getCarrier_Account_No())){
            root.setAttribute("CarrierAccountNo", oOrder.getCustcarrier_Account_No());
        }
        if ((template == null  || template.hasAttribute("DeliveryCode")) && YFCUtils.isVoid(getDelivery_Code())){
            root.setAttribute("DeliveryCode", oOrder.getDelivery_Code());
        }
        if ((template == null  || template.hasAttribute("FreightTerms")) && YFCUtils.isVoid(getFob())){
            root.setAttribute("FreightTerms", oOrder.getFob());
        }
    }

    /**
     * Default Mark For from header to line if the mark for key is not set at line level 
     */
    private void defaultMarkFor(YFCElement line, YFCElement markForTemplate) {
        // getMark_For_Key falls back to the header's key, so this test is true only when neither
        // the line nor the header has a mark-for key.
        if (YFCUtils.isVoid(getMark_For_Key())) {
            YFS_Order_Header oOrder = getOrder();
            YFS_Person_Info headMarkFor = oOrder.getPersonInfoMarkFor();
            if (headMarkFor != null) {
                YFCElement eOldLineMarkFor = line
                        .getChildElement("PersonInfoMarkFor");
                if (eOldLineMarkFor != null) {
                    line.removeChild(eOldLineMarkFor);
                }
                YFCElement eNewLineMarkFor = headMarkFor.getXML(
                        line.getOwnerDocument(), markForTemplate,
                        "PersonInfoMarkFor");
                line.appendChild(eNewLineMarkFor);
            }
        }
    }



     /**
      * When the line has no ShipToKey, the header's ship-to replaces any PersonInfoShipTo element
      * on the line. ShipToID takes the header's value when the template asks for it or there is no
      * template.
      */
     private void defaultShipTo(YFCElement line,YFCElement shipToTemplate,YFCElement lineTemplate) {
            //If no ship to is there on the line then default the head ship to.
            if ( YFCUtils.isVoid(this.getShip_To_Key()) ) {
                YFS_Order_Header oOrder = this.getOrder();
                //Ship to is not there so there must be a head ship to.
                YFS_Person_Info headShipTo = oOrder.getPersonInfoShipTo();
                if ( headShipTo != null ) {
                    YFCElement eOldLineShipto = line.getChildElement("PersonInfoShipTo");
                    if ( eOldLineShipto != null ) {
                        line.removeChild(eOldLineShipto);
                    }
                    YFCElement eNewLineShipTo = headShipTo.getXML(line.getOwnerDocument(),shipToTemplate,"PersonInfoShipTo");
                    line.appendChild(eNewLineShipTo);
                    if ( lineTemplate == null || lineTemplate.hasAttribute("ShipToID")) {
                        line.setAttribute("ShipToID",oOrder.getShip_To_Id());
                    }
                }
            }
     }

         /**
          * Extends the generated XML with item details, the CanOrderLineBeProcessed flag and the
          * collected validation errors, each only when the template asks for it. The result then
          * passes through massageStandardGetXML.
          */
         public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
                 boolean bIncludeAll = (template == null) ? true : (template.getAttributes().size() == 0);

                 YFCElement root = super.getXML(doc, template, elementName);

                 //****************************************
                 // Appending Item Details if applicable *
                 //****************************************
                 if ( template != null && template.getChildElement("ItemDetails") != null ) {
                     // Item details are appended only for an item found in the catalogue, not for
                     // the blank placeholder. The attribute-group list is a transient value set on
                     // the header elsewhere.
                     YFS_Item oItem = getItemDetails(false);
                     if ( !oItem.isNewRecord() ) {
                            //Retrieve the ItemAttributeGroupTypeList from the order
                         YFCElement eItemAttrGrpTypeLst = (YFCElement)getOrder().getAttribute("ItemAttributeGroupTypeList");
                         YFCElement elemItemDetails = oItem.getXML(doc, template.getChildElement("ItemDetails"), "ItemDetails", eItemAttrGrpTypeLst);
                         root.appendChild(elemItemDetails);
                     }
                 }
                 if ( template != null && template.hasAttribute("CanOrderLineBeProcessed") ) {
                     // The flag defaults to Y; only a transient value of exactly N produces N.
                     if ( YFCCommon.equals(this.getAttribute("CanOrderLineBeProcessed"),"N")) {
                         root.setAttribute("CanOrderLineBeProcessed","N");
                     }else {
                         root.setAttribute("CanOrderLineBeProcessed","Y");
                     }
                 }
                 //Retrieving all the Order Line Exception List from the colOrderLineExceptionList
                 //and appending into the root
                 if(template != null && !YFCCommon.isVoid(template.getChildElement("Errors")))
                 {
                	 // Each exception's Error element is stripped of its Stack and nested Error
                	 // children before import. The exception list is cleared after this call
                	 // whether or not the template asked for Errors, so errors are reported once
                	 // and hasValidationSuceeded returns true afterwards.
                	 long lNumberOfErrors=0;
                	 YFCElement eValidationList = root.createChild("Errors");
                	 if (colOrderLineExceptionList !=null) {
                		lNumberOfErrors = colOrderLineExceptionList.size();
                		YFCDocument errorDoc = null;
    					for (Iterator<YFCException> i= colOrderLineExceptionList.iterator();i.hasNext();)
    			        {
    			            YFCException ex =  i.next();
    			            errorDoc = ex.getXML();
    			            YFCElement errorElm = errorDoc.getDocumentElement().getChildElement("Error");
    			            errorElm.removeChild(errorElm.getChildElement("Stack"));
    			            if(errorElm.getChildElement("Error")!=null )
    			            	errorElm.removeChild(errorElm.getChildElement("Error"));
    			            
    			            eValidationList.importNode(errorElm);
    		        	}
                	}
					if( (template.getChildElement("Errors",true)).hasAttribute("TotalNumberOfRecords")){
	        			eValidationList.setAttribute("TotalNumberOfRecords",lNumberOfErrors);
	    			}
                 }
                 //Reset Order Line Exception List to null
                 if(colOrderLineExceptionList!=null)
                	 colOrderLineExceptionList = null;
                 
                 return massageStandardGetXML(doc, root, template);
         }


     /**
      * Running total of the reserved quantity. addReservedQty never lets it go below 0; for
      * example, adding 5 and then -8 leaves 0, not -3.
      */
     private double dReservedQty = 0.0;

     public void addReservedQty(double dQty) {
         dReservedQty += dQty;

         if( dReservedQty < 0 )
            dReservedQty = 0.0;
     }

     public double getReservedQty() {
          return dReservedQty;
     }

     /**
      * Schedules read from the input XML for this transaction. reset clears them unless the
      * BackOrderedForRelease attribute is Y.
      */
     private List colModifiedScheduleList = new ArrayList();

     private YFCElement eSplitLines;
     
     
     public List getModifiedScheduleList(){
       return colModifiedScheduleList;
     }
     
     /**
      * Reads LineCharges from the input into new charge objects and merges them into the line's
      * charges as record type ORD. Reset="Y" is passed through as a reset of the existing list. A
      * ChargeNameKey replaces the name and category with those of the charge-name record. Two
      * inputs with the same name and category raise YFS10332 with the line's identifiers, before
      * anything is merged.
      */
     private void setModifiedChargeList(YFCElement element){

         cat.debug("<----------------- begin setModifiedChargeList -------------------->");

         YFCElement eLineCharges = element.getChildElement("LineCharges");
         
         cat.debug("eLineCharges: "+eLineCharges);

         if ( eLineCharges != null ) {
             boolean bReset = false;
             if ( YFCObject.equals(eLineCharges.getAttribute("Reset"),"Y") ){
                 bReset = true;
             }
             List colModifiedCharge = new ArrayList();
              
             YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
             if(eChargeList==null)
               return;
             
             cat.debug("eChargeList.getLength(): "+eChargeList.getLength());
             
             Set colUniqueCharges = new HashSet();
             for(int i=0; i<eChargeList.getLength(); i++) {

                 YFCElement eCharge = (YFCElement)eChargeList.item(i);
                 YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance((YFSContext)getDBContext());

                 oCharge.readXML(eCharge);
                 if ( this.getOrder() != null ) {
                     oCharge.setOrderHeader(this.getOrder());
                 }

                 // The source element is kept on the charge as the XMLRead attribute for later
                 // steps.
                 oCharge.setAttribute("XMLRead",eCharge);

                 String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");
                 if ( !YFCUtils.isVoid(sChargeNameKey) ) {
                     YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName( (YFSContext)getDBContext(),sChargeNameKey );
                     oCharge.setCharge_Name(oChargeName.getCharge_Name());
                     oCharge.setCharge_Category(oChargeName.getCharge_Category());
                 }
                 
                 // Example: two LineCharge elements that both resolve to name SHIP and category
                 // FEE build the key SHIP::FEE twice, and the second one throws.
                 String uniqueKey = oCharge.getCharge_Name()+"::"+oCharge.getCharge_Category();
                 
                 if (colUniqueCharges.contains(uniqueKey)) 
                 {
                	 YFCException ex = new YFCException("YFS10332");
                	 ex.setAttribute("OrderLineKey",this.getOrder_Line_Key());
                	 ex.setAttribute("PrimeLineNo",String.valueOf(this.getPrime_Line_No()));
                	 ex.setAttribute("SubLineNo",String.valueOf(this.getSub_Line_No()));
                	 ex.setAttribute("ChargeName",oCharge.getCharge_Name());
                	 ex.setAttribute("ChargeCategory",oCharge.getCharge_Category());
                	 throw ex;
                }
                colUniqueCharges.add(uniqueKey);
                colModifiedCharge.add(oCharge);
             }
             
             cat.debug("<----------------- colModifiedCharge.size(): "+colModifiedCharge.size());

             YFSCharge.matchAndUpdateLineCharges( (YFSContext)this.getDBContext(), this.getOrder_Header_Key(),
                                                  this.getOrder_Line_Key(), "ORD", this.getCharges((YFSContext)getDBContext(),false),
                                                  colModifiedCharge,this,bReset);
         }
         cat.debug("<----------------- end setModifiedChargeList -------------------->");
     }

     /**
      * Same conversion for LineTaxes, merged through matchAndUpdateTax. There is no Reset option
      * and no duplicate check here, and an empty LineTaxes element changes nothing.
      */
     private void setModifiedTaxList(YFCElement element) {

         cat.debug("<----------------- start setModifiedTaxList -------------------->");
         cat.debug(" this.getPrime_Line_No(): " + this.getPrime_Line_No());
         cat.debug(" this.getSub_Line_No(): " + this.getSub_Line_No());

         YFCElement eLineTaxes = element.getChildElement("LineTaxes");

         if ( eLineTaxes != null ) {

             List colModifiedTax = new ArrayList();

             YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
             if(eTaxList == null || eTaxList.getLength() == 0  )
                return;

             for(int i=0; i<eTaxList.getLength(); i++) {

                 YFCElement eTax = (YFCElement)eTaxList.item(i);
                 YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext)getDBContext());

                 oTax.readXML(eTax);
                 if ( this.getOrder() != null ) {
                     oTax.setOrderHeader(this.getOrder());
                 }

                 oTax.setAttribute("XMLRead",eTax);

                 String sChargeNameKey = eTax.getAttribute("ChargeNameKey");
                 if ( !YFCUtils.isVoid(sChargeNameKey) ) {
                     YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName( (YFSContext)getDBContext(),sChargeNameKey );
                     oTax.setCharge_Name(oChargeName.getCharge_Name());
                     oTax.setCharge_Category(oChargeName.getCharge_Category());
                 }

                 colModifiedTax.add(oTax);
             }

             YFSCharge.matchAndUpdateTax( (YFSContext)this.getDBContext(), this.getOrder_Header_Key(),
                                          this.getOrder_Line_Key(), "ORD", this.getTaxes((YFSContext)getDBContext(),false),
                                          colModifiedTax, this.getOrder());
         }
         cat.debug("<----------------- end setModifiedTaxList -------------------->");
     }

     /**
     * This method is used to set all the Modified Schedules for this order line.
     * @param element input xml
     */
     public void setModifiedScheduleList(YFCElement element){

        //Get the OrderLineTranQuantity node, which is contained at the same level as Schedules,
        //so that we do not have to keep getting it every time we create/modify a Schedule.
        //We need the node's attributes, if there is a Schedule.ScheduleTranQuantity node.
        YFCElement eLineTranQty = element.getChildElement("OrderLineTranQuantity");
        String sTranUOM = null; //initialize the TransactionalUOM to null
        if(eLineTranQty!=null){
            //set the TransactionalUOM attribute, if this OrderLineTranQty node is not null/void
            sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
        }

        //Get the Schedules node.
        YFCElement eSchedules = element.getChildElement("Schedules");

        if(eSchedules!=null){

            //Get list of Schedule nodes.
            YFCNodeList eScheduleList = eSchedules.getElementsByTagName("Schedule");

            if(eScheduleList==null)
              return;

            // Each Schedule element becomes a new schedule object. A tag number is looked up for
            // it only when it carries tag-controlled values, and the schedule is then queued in
            // colModifiedScheduleList.
            for(int i=0; i<eScheduleList.getLength(); i++) {

                YFCElement eSchedule = (YFCElement)eScheduleList.item(i);
                YFS_Order_Line_Schedule oSchedule

                    = (YFS_Order_Line_Schedule)YFS_Order_Line_Schedule.newInstance((YFSContext)getDBContext());

                oSchedule.readXML(eSchedule);

                //check if the parent of this element has the isChainedOrder flag
                if (element.hasAttribute("IsChainedOrder")){
                  oSchedule.setIsOfChainedOrder(true);
                }

                //Call the Inventory API "getTagNoFromCriteria()" only if one of the Schedule
                //tag control values has a non-blank value.
                String sTagNo = null;

                boolean bHasTagControlledAttributes = true;

                if (YFCCommon.isVoid(oSchedule.getLot_Number()) && YFCCommon.isVoid(oSchedule.getBatch_No())
                        && YFCCommon.isVoid(oSchedule.getRevision_No()))
                { //All tag control values are blank.
                    cat.debug("All Schedule tag control values are blank");

                    // check that any tag controlled extended fields are populated
                    Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
                    Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();

                    // When lot, batch and revision are all blank, the schedule still counts as
                    // tag-controlled if its Extn element has a non-void attribute. For orders that
                    // are not purchase orders, any such attribute counts. For purchase orders, an
                    // attribute that belongs to the schedule's extended fields but not to the item
                    // tag's (or when the item tag has none) is skipped, and any other attribute
                    // counts.
                    bHasTagControlledAttributes = false;
                    YFCElement eExtnElem = eSchedule.getChildElement("Extn");
                    if (eExtnElem != null){
                        Map extnAttributes = eExtnElem.getAttributes();
                        oSchedule.setListOverrideExtnAttrs(eExtnElem);//setting filterd atrributes
                        Iterator itr = extnAttributes.keySet().iterator();

                        while(itr.hasNext()){
                            String eAttribute = (String) itr.next();
                            String eValue = (String) extnAttributes.get(eAttribute);
                            if (!YFCCommon.isVoid(eValue)){  //need to follow the next path only for non void attributes
                                // [Not PO]==> Schedule tags are mandatory attributes
                                if (!getOrder().isPurchaseOrder()){
                                    cat.debug("The Schedule.Extn attribute '"+eAttribute+"' = "+eValue);
                                    bHasTagControlledAttributes = true;
                                    break;
                                }

                                //[Receipt - PO]
                                // For a Purchase Order, we need to check and get Tag Number
                                // even though all tag control values is blank
                                // unless the tag controlled extended fields are populated.

                                if (colScheduleExtnAttrNames == null){ //tag control is False
                                    bHasTagControlledAttributes = true;
                                    break;
                                }else if (colScheduleExtnAttrNames != null && colScheduleExtnAttrNames.size() > 0 &&
                                          colItemTagExtnAttrNames != null && !colItemTagExtnAttrNames.contains(eAttribute) &&
                                          colScheduleExtnAttrNames.contains(eAttribute)) {
                                    continue;
                                }else if (colItemTagExtnAttrNames == null && colScheduleExtnAttrNames.contains(eAttribute)) {
                                    continue;
                                }

                                cat.debug("The Schedule.Extn attribute '"+eAttribute+"' = "+eValue);
                                bHasTagControlledAttributes = true;
                                break;
                            }
                        }
                    }
                }
                // A tag-controlled schedule requires an item whose tag control flag is Y or S;
                // otherwise OMP11032 is thrown. Items with no ItemID skip both the check and the
                // lookup.
                if(bHasTagControlledAttributes) {
                    //Get the Item corresponding to this line in the transactional UOM.
                    YFS_Item oItem = this.getItemDetailsWithTranUom(false, sTranUOM);
                    if(!YFCCommon.isVoid(oItem.getItem_Id())){

                     // if Tag Control Flag on Item is false, throw an exception
                     if (!(YFCCommon.equals(oItem.getTag_Control_Flag(), "Y") || YFCCommon.equals(oItem.getTag_Control_Flag(), "S")) ){
                         YFCException ex = new YFCException("OMP11032");
                         ex.setAttribute("ItemID",oItem.getItem_Id());
                         ex.setAttribute("UnitOfMeasure",oItem.getUom());
                         ex.setAttribute("OrganizationCode",oItem.getOrganization_Code());
                         throw ex;
                     }

                            try {
                                        sTagNo = INVFactory.getInstance().getInventoryUpdate().
                                                getTagNoFromCriteria( (YFSContext)getDBContext(),oSchedule,oItem );
                            }catch(YFCException ex){
                                    // YFSI10004 from the inventory lookup means no tag number
                                    // matched, and sTagNo stays null. Every other error is
                                    // rethrown.
                                    if (!YFCCommon.equals(ex.getAttribute("ErrorCode"),"YFSI10004")) {
                                        throw ex;
                                    }
                                    cat.debug("No Tag Number Found");
                            }

                    }
                }
                //Set the Tag number on the Schedule to null if not found or if
                //getTagNoFromCriteria() is not called due to blank tag control values.
                oSchedule.setTag_Number(sTagNo);

                //Set the Schedule quantity in Inventory Units as well as the Conversion factor, if needed.
                YFCElement eScheduleTranQty = eSchedule.getChildElement("ScheduleTranQuantity");
                // A ScheduleTranQuantity child converts the transactional quantity into inventory
                // units on the schedule.
                if(eScheduleTranQty!=null) {
                    YFSContext oEnv = (YFSContext)getDBContext();
                    YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
                    oQtyConv.setScheduleInvQtys(oEnv, oSchedule, element, this, eScheduleTranQty);
                }

                colModifiedScheduleList.add(oSchedule);

            }
        }
     }

     // This method is used to set all the Modified Schedules for this order line
     public void setModifiedScheduleList(List scheduleList){
            // Replaces the modified-schedule list wholesale with the caller's list, which this
            // object then shares.
            colModifiedScheduleList = scheduleList;
     }


     /**
      * SplitLines child of the last input, kept for the split step; reset clears it.
      */
     public YFCElement getSplitLineElement(){
       return eSplitLines;
     }

     public void setSplitLineElement(YFCElement eSplitLine){
       eSplitLines = eSplitLine;
     }

     /**
      * Ship-to key captured by readXML before the element was applied, so callers can compare the
      * old and the new ship-to.
      */
     public String getOldShipToKey(){
          return (String) this.getAttribute("OLD_SHIP_TO_KEY");
     }

   private String sInputBomXML = null;
   private ILineItemContainer oLineItemContainer = null;

   /**
    * Stores the BOM XML and parses it into a line item container. For new lines, the item and UOM
    * default from the major line item when no item is set. The ordered quantity defaults from it
    * when the input gave none and the quantity is still 0. Parse failures are wrapped as
    * YCP85_0005 carrying the order and line identifiers. A void BOM clears the container.
    */
   public void setInputBomXML(String bomXML){
       sInputBomXML = bomXML;
       if ( !YFCCommon.isVoid(bomXML) ) {
           try {
                setLineItemContainer(YICFactory.getInstance().getConfiguredItem((YFSContext)this.getDBContext()).parse(  bomXML ));
                if ( this.isNewRecord() ) {
                   ILineItem oLineItem = oLineItemContainer.getMajorLineItem();
                    //If Item ID is not specified, default from the BOM.
                    if ( YFCCommon.isVoid(this.getItem_Id()) ) {
                        this.setItem_Id(oLineItem.getSku());
                        this.setUom(oLineItem.getUOM());
                    }
                     // readXML sets the line element before calling this, so this check reads the
                     // current input element.
                     if( !this.getLineElement().hasAttribute("OrderedQty") && !this.hasAttributeChanged("","OrderedQty") && YFCDoubleUtils.equals(this.getOrdered_Qty(), 0.0) ){
                             this.setOrdered_Qty(oLineItem.getQuantity());
                     }
                }
            }catch(ConfiguredItemException e){
                YFCException ex = new YFCException(e,"YCP85_0005");
                YFSOrderLineValidator.getInstance();
                YFSOrderLineValidator.setUniqueOrderAttributesOnException(ex,this.getOrder(), this);
                throw ex;
            }
       }else {
           oLineItemContainer = null;
       }
   }

   public void setLineItemContainer(ILineItemContainer oContainer) {
       oLineItemContainer = oContainer;
   }
   public String getInputBomXML() {
        return sInputBomXML;
   }

   public ILineItemContainer getLineItemContainer() {
       return oLineItemContainer;
   }


	
	/**
	 * Bundle parent line detached from the input line element
	 */
	private YFCElement eBundleInfo = null;

	/**
	 * Applies an input OrderLine element to this line. Transient values and the old ship-to key
	 * are captured first, and charges, taxes and schedules are read from the element. Elements the
	 * superclass must not read are removed or detached. After super.readXML, the method fills
	 * defaults, validates the action, item group and UOM, generates the line key for new lines and
	 * synchronizes order dates when the rule asks for it.
	 */
	@Override
	public YFS_Order_Line readXML(YFCElement element) {

		setAttribute("PipelineId",
				element.getAttribute("PipelineId"));		
		setAttribute("IsDelete",
				element.getAttribute("IsDelete"));		
		setAttribute("SkipBOMValidations",
				element.getAttribute("SkipBOMValidations"));
		// Captured before super.readXML so that getOldShipToKey can report the ship-to that was on
		// the line before this input.
		setAttribute("OLD_SHIP_TO_KEY",
				getShipToAddress()== null ? null : getShipToAddress().getPerson_Info_Key());		
		
		
		setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));
		
		if(element.hasAttribute("ValidateItem")){
			setAttribute("ValidateItem",element.getAttribute("ValidateItem"));
		}			
		
		setLineElement(element);
		
		//Initialize only if it is a new record and Import_License_Exp_Date attr is not set
		if(this.isNewRecord()){
			// New lines without an ImportLicenseExpDate get a fixed default timestamp instead of
			// an empty column.
			YFCDate import_License_Exp_Date = element.getDateAttribute("ImportLicenseExpDate");
			if(import_License_Exp_Date == null || YFCUtils.isVoid(element.getAttribute("ImportLicenseExpDate"))){
				setImport_License_Exp_Date(YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
			}
		}
			
		eSplitLines = element.getChildElement("SplitLines");
		
		setAttribute("OrderReleaseKey",element
				.getAttribute("OrderReleaseKey"));
		setAttribute("ChainedToLineKey", element
				.getAttribute("ChainedToLineKey"));

		setAttribute("FromStatus", element
				.getAttribute("FromStatus"));
		setAttribute("ToStatus", element
				.getAttribute("ToStatus"));
		
		// Split quantity before the input is applied, kept for later comparison.
		setAttribute("OldSplitQty", String.valueOf(getSplit_Qty()));
		
		//Pick up the ItemId from the item element and not from the existing record
		YFCElement eItemElem = element.getChildElement("Item");
		if(eItemElem != null){
			
			// The item and UOM from the Item element are set before super.readXML, so they win
			// over the stored record. When only AlternateItemID is given, the item id is resolved
			// from the alias and written back to the element for the later steps that read it.
			if(!YFCCommon.isVoid(eItemElem.getAttribute("ItemID")))
				setItem_Id(eItemElem.getAttribute("ItemID"));
			
			if(!YFCCommon.isVoid(eItemElem.getAttribute("UnitOfMeasure")))
				setUom(eItemElem.getAttribute("UnitOfMeasure"));
			
			//If ItemId is not passed but alternate item id pass then get the actual itemId from alternate item id
			if(YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID"))){
				
				//As itemId is not being passed in the input - we need to derive it from the AlternateItemId			
				setItemIdUsingAlternateItemId(eItemElem.getAttribute("AlternateItemID"));
				//Set the ItemId on the Item element - so that it can be used further down to get the item details
				eItemElem.setAttribute("ItemID", getItem_Id());
			}					
			
		}

		setAction(element.getAttribute("Action"));
		
		YFCElement refRoot = element.getChildElement("References");
			
		if (refRoot != null) {
			YFSManageOrderUtils.setReferences(element, "References", getOrderLineReferenceList());
		}
		
		// Charges, taxes and schedules must be read here: before the Schedules child is removed
		// below, and before super.readXML sees the element.
		setModifiedChargeList(element);
		setModifiedTaxList(element);

		setModifiedScheduleList(element);		
		
		//Don't add Schedules to DB thats removed in this API
		YFCElement eScheduleRoot = element.getChildElement("Schedules");
		if(eScheduleRoot != null){			
			element.removeChild(eScheduleRoot);
		}		
		
		// SCAC and carrier service are normalized on the element before the superclass reads it.
		YFSBusinessCommon.setSCACAndService(
				(YFSContext) getDBContext(), element);
		YFSBusinessCommon.resetSCACAndServiceIfRequired(element);
		
		// Drop an empty ReqCancelDate on new lines
		if (this.isNewRecord() && element.hasAttribute("ReqCancelDate")
				&& element.getDateAttribute("ReqCancelDate") == null) {
			// An empty ReqCancelDate is dropped for new lines so the default below applies.
			// ApptStatus is never read from input.
			element.removeAttribute("ReqCancelDate");
		}
		if (element.hasAttribute("ApptStatus")) {
			element.removeAttribute("ApptStatus");
		}

		// A cost override is detected from the input's Item UnitCost before super.readXML. An
		// existing Y flag is kept when no cost is given, and any other value becomes N.
		boolean bIsCostOverridden = false;
		YFCElement itemElem = element.getChildElement("Item");
		if (itemElem != null && itemElem.hasAttribute("UnitCost")) {
			bIsCostOverridden = true;
		}

		// BundleParentLine is kept in eBundleInfo and detached from the element so the superclass
		// does not read it.
		if (element.getChildElement("BundleParentLine") != null) {
			eBundleInfo = element.getChildElement("BundleParentLine");
		}
		if (eBundleInfo != null && element.getChildElement("BundleParentLine") != null) {
			element.removeChild(eBundleInfo);
		}
		
		setCustomerItemAndDescription(element);
		
		YFS_Order_Line oOldEntity = super.readXML(element);
		
		// A void cancel date is replaced by the high timestamp, which getEff_Req_Cancel_Date
		// treats as having no line cancel date.
		if (YFCCommon.isVoid(getReq_Cancel_Date())) {
			setReq_Cancel_Date(YTimestamp.getHighTimestamp());
		}

		if (bIsCostOverridden)
			setIs_Cost_Overridden("Y");
		else if (!YFCUtils.equals(getIs_Cost_Overridden(),"Y"))
			setIs_Cost_Overridden("N");
		
		setTranQtyDuringReadXML(element);
				
		if (!YFCCommon.isVoid(getAction())) {
			YFSOrderLineValidator.getInstance().validateAction(getOrder(), this);
		}
		
		// Set InputBOMXml in transient field
		setInputBomXML(element.getAttribute("BOMXML"));
		
		// Generate OrderLineKey if not generated already.
		if (isNewRecord()) {
			// New lines get a generated key here, and reservations read from the same input then
			// receive it.
			if (YFCUtils.isVoid(getOrder_Line_Key()))
				setOrder_Line_Key(getOrderLineKeyGenerateIfReq());
			// Set OLKs for all OrderLineReservations.
			setOrderLineReservationsWithOrderLineKey(getOrder_Line_Key());
			
			// New lines without an ItemGroupCode take the item's group, or PROD when the item has
			// none. They also take the product line from the item when the input's Item element
			// gives none. An explicit ItemGroupCode other than PROD, PS or DS raises OMP10019 with
			// the line's identifiers.
			if (YFCCommon.isVoid(getItem_Group_Code())) {
				// Set the ItemGroup Code
				YFS_Item oItem = getItemDetails(false);
				if (!YFCCommon.isVoid(element.getChildElement("Item")) && YFCCommon.isVoid(element.getChildElement("Item").getAttribute("ProductLine"))) {
					String productLine = oItem.getProduct_Line();
					setProduct_Line(productLine);
				}
				if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Group_Code())) {
					setItem_Group_Code(oItem.getItem_Group_Code());
				} else {
					setItem_Group_Code("PROD");
				}
			} else if (!YFCUtils.equals(getItem_Group_Code(),"PROD") && !YFCUtils.equals(getItem_Group_Code(),"PS") && !YFCUtils.equals(getItem_Group_Code(),"DS")) {
				// Only PROD, PS and DS are accepted as ItemGroupCode.
				YFCException ex = new YFCException("OMP10019");
				ex.setAttribute("ItemGroupCode", getItem_Group_Code());
				ex.setAttribute("OrderLineKey", getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(getSub_Line_No()));
				throw ex;
			}
		} else if(hasAttributeChanged("", "DepartmentCode")) {
			// For an existing line, a changed DepartmentCode queues the line on the header for
			// synchronization with shipment lines.
			getOrder().addOrderLinesToBeSynchedWithShipmentLines(this);
		}
		
		//validate the inventory attribute request of the line
			if(isOrderLineInvAttRequestLoaded()){
				
				// The inventory attribute request is stamped with the header key when that key is
				// missing. It is validated for new lines or when it changed.
				YFS_Order_Line_Req_Tag oOrderLineTag = getOrderLineInvAttRequest();
				if (oOrderLineTag != null) {
						
					if(YFCCommon.isVoid(oOrderLineTag.getOrder_Header_Key()))
					oOrderLineTag.setOrder_Header_Key(getOrder_Header_Key());
					if ( isNewRecord() || oOrderLineTag.hasChanged()) {
						YFSOrderLineValidator.getInstance().validateOrderLineInvAttRequest((YFSContext) getDBContext(),getOrder(), this);
					}				
				}											
			}
	
		
		//reserve the ordered quantity when the reservation check was already performed
		if (!YFCCommon.isVoid(element.getAttribute("ReservationCheckPerformed"))) {
			// ReservationCheckPerformed with any value counts the whole ordered quantity as
			// reserved.
			addReservedQty(this.getOrdered_Qty());
		}
		
		//set the olsk for the object		
		if (!YFCCommon.isVoid(element.getAttribute("OrderLineScheduleKey"))) {
			setAttribute("OrderLineScheduleKey", element
					.getAttribute("OrderLineScheduleKey"));
		}
		
		// The SYNCHRONIZE_DATES rule is read for the order's enterprise and document type, and an
		// error while reading it counts as N. With Y, new lines derive their dates from order
		// dates, and existing lines synchronize in both directions.
		String sSyncDate="N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		YFSContext oContext = (YFSContext) getDBContext();
		if(getOrder()!=null)
		{
			oDataBuf.append("EnterpriseCode",getOrder().getEnterprise_Key());
			oDataBuf.append("DocumentType",getOrder().getDocument_Type());
			try
			{
				sSyncDate=YFSRuleManager.getSystemRules(oContext,oDataBuf,"ORDER","SYNCHRONIZE_DATES");
			}
			catch(YFCException ex){
			sSyncDate = "N";
			}        
			if(YFCUtils.equals(sSyncDate,"Y"))
			{
				if (this.isNewRecord()) {
					synchRequestedDate();
				} else {
					synchRequestedDateForExistingRecord();
				}
			}
		}

		
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("OrderedQty"))) {
			setAttribute("OrderedQtyPassed","N");
		}
		
        // For an order with pending changes, a line without a prime line number gets its one-time
        // attributes set. The resulting line numbers and key are then written back to the element.
        if (getOrder() != null && getOrder().isPendingChangeOnOrder()) {            
            
			if (getPrime_Line_No() == 0) {
				YFSOrderLineValidator.getInstance().setOneTimeLineAttributes((YFSContext)getDBContext(),getOrder(), this);	
			}
            
            element.setAttribute("PrimeLineNo", getPrime_Line_No());
            element.setAttribute("SubLineNo", getSub_Line_No());
            element.setAttribute("OrderLineKey", getOrder_Line_Key());

        }

		//set the action to create for new records 
		if(isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))){
			// A new line with no Action in the input is marked as create on the element itself.
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}
		
		//clear the ship-to when an empty ShipToKey is passed without ship-to details
		if((element.hasAttribute("ShipToKey") && YFCCommon.isVoid(element.getAttribute("ShipToKey"))
				&& (element.getChildElement("PersonInfoShipTo") == null || element.getChildElement("PersonInfoShipTo").getAttributes(true).size() == 0))){
			// An empty ShipToKey with no ship-to details in the input clears the line's ship-to,
			// and getShipToAddress then falls back to the header's.
			setPersonInfoShipTo(null);
			setShip_To_Key(null);
		}
		
		return oOldEntity;
	}

	/**
	 * Looks the alias up through the item factory for the enterprise and UOM. The first item found
	 * gives the item id; when none is found, the alias itself is used as the item id.
	 */
	private void setItemIdUsingAlternateItemId(String sAlternateItemId){
		
		YFCElement inElem = createDocumentForAPICall(sAlternateItemId);
		
		List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext) getDBContext(),inElem, null);
		if (YFCObject.isVoid(colItemList) || colItemList.size() == 0) {
			// Alt item id not found. So take as actual item id
			setItem_Id(sAlternateItemId);
		} else {
			YFS_Item oItem = (YFS_Item) colItemList.get(0);
			setItem_Id(oItem.getItem_Id());
		}
	}
	
	/*
	 * Create the document for the API call to get the item list.
	 */
	private YFCElement createDocumentForAPICall(String sAlternateItemId){
		
		// The request is an Item element holding one ItemAlias whose AliasValue is the alternate
		// id.
		YFCElement inElem = YFCDocument.createDocument("Item").getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode", getEnterpriseKey());
		inElem.setAttribute("UnitOfMeasure", getUom());
		YFCElement eItemAliasElem = inElem.createChild("ItemAliasList").createChild("ItemAlias");
		eItemAliasElem.setAttribute("AliasValue", sAlternateItemId);
		
		return inElem;
	}
	
	
	/*
	 * If OrderLineReservationList is loaded set the Order line Key
	 */
	private void setOrderLineReservationsWithOrderLineKey(String sOLK){
		
		// Stamps the new line key on reservations already read for this line. An unloaded
		// reservation list is left unloaded.
		if(isOrderLineReservationListLoaded()){
			Iterator iter = getOrderLineReservationList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation) iter.next();
				oRes.setOrder_Line_Key(sOLK);
			}
		}
	}
	
	/**
	 * Repricing input carries only charges and taxes, so only those two readers run.
	 */
	@Override
	public void readRepricingXML(YFCElement element) {

		setModifiedChargeList(element);
		
		setModifiedTaxList(element);
	}
	

	/**
	 * Applies the transactional quantity and UOM passed in OrderLineTranQuantity.
	 */
	private void setTranQtyDuringReadXML(YFCElement orderLineElement) {
		
		// Applies OrderLineTranQuantity from the input. A void TransactionalUOM becomes a single
		// space. The ordering UOM is set on a new line that has none, and on an existing line when
		// the transactional UOM is non-void. Quantities are converted to inventory units. A new
		// line then takes the item's UOM, or the transactional UOM for an unknown item when it has
		// no UOM; an existing line must already match a known item's UOM, or OMP10055 is thrown.
		YFCElement eLineTranQty = orderLineElement
				.getChildElement("OrderLineTranQuantity");
		
		YFSContext oEnv = (YFSContext) getDBContext();
		if (eLineTranQty != null) {
			String sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");

			if(YFCCommon.isVoid(sTranUOM))
				sTranUOM = " ";
			
			String sOrderingUOM = getOrdering_UOM();

			if ((YFCCommon.isVoid(sOrderingUOM) && isNewRecord()) || (!isNewRecord() && !isVoid(sTranUOM))) {
				setOrdering_UOM(sTranUOM);
			}
			
			YFSQtyUomConversion oConv = new YFSQtyUomConversion();
			YFS_Item oItem = oConv.setOrderLineInvQtys(oEnv,this, orderLineElement);
			// If not new record, cannot modify UOM
			if (isNewRecord()) {
				//Items without an item key take the transactional UOM if none is set
				if(YFCCommon.isVoid(oItem.getItem_Key()))
				{
					if(YFCCommon.isVoid(getUom()))
						setUom(sTranUOM);
				}
				else
					setUom(oItem.getUom());
			} else {
				// The line UOM must match the item's UOM
				if(!YFCCommon.equals(oItem.getUom(),getUom()) && !YFCCommon.isVoid(oItem.getItem_Key())) {
					YFCException ex = new YFCException("OMP10055");
					ex.setAttribute("LineItemId",getItem_Id());
					ex.setAttribute("LineUnitOfMeasure",getUom());
					ex.setAttribute("ItemId",oItem.getItem_Id());
					ex.setAttribute("UnitOfMeasure",oItem.getUom());
					ex.setAttribute("EnterpriseCode",getOrder().getEnterprise_Key());
					throw ex;
				}
			}
		}
	}
	
	/**
	 * The request action of this transaction, not a column. reset sets it to a single space, and
	 * updateLineObjects clears it to null.
	 */
	private String action = null;
	String sPipeline ;
	/**
	 * These static maps classify XML attribute names. They are assigned in the static initializer
	 * near the end of the class.
	 */
	static Map preventedFieldsMap;
	static Map systemModificationFieldsMap;
	static Set miscAttrSet;
	static Map virtualFieldsMap;

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String s) {
		action = s;
	}
	/*
	 * Sum of the quantities of all schedules of the line
	 */
	public double getScheduledQty() {

		// Sum of all schedule quantities of the line, taken from the sorted schedule list.
		double dQty = 0.0;

		List colSchedule = getScheduleList();
		Iterator i = colSchedule.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
					.next();
			dQty += oSchedule.getQuantity();
		}
		return dQty;		
	}
	
	public String getPipeline()
	{
		return sPipeline;
	}
	
	public void setPipeline(String str)
	{
		sPipeline = str;
	}
	
	/**
	 * Sets a fresh blank person info for ship-to and for mark-for when the element has the
	 * matching child.
	 */
	void setPersonInfo(YFCElement element) {

		YFS_Person_Info oPI = YFS_Person_Info.newInstance(getDBContext());

		YFCElement shipto = element
				.getChildElement("PersonInfoShipTo");
		if (shipto != null) {
			setPersonInfoShipTo(oPI);
		}
		YFCElement markFor = element
				.getChildElement("PersonInfoMarkFor");
		if (markFor != null) {
			setPersonInfoMarkFor(oPI);
		}

	}
	
	/*
	 * Inserts the audit records for the changes made to this line
	 */
	@Override
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {
		
		// Builds the audit XML for this line. Audit records are inserted only when the helper
		// finds an audit detail worth recording.
		YFCDocument auditDoc = YFCDocument.createDocument();
		YFCElement auditDetails = YFSOrderLineAuditingHelper.getAuditXML(oEnv, this, auditDoc, "OrderLine");
		if(YFSOrderLineAuditingHelper.doesAuditDetailExist(this, auditDetails))
			YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct, auditDetails, getOrder_Header_Key(), getOrder_Line_Key(), "", "ORDER_LINE", YFSOrderLineAuditingHelper.getModificationTypes(oEnv, this));
	}

	/**
	 * Schedules come from the header's schedule list on first use. They are sorted in place with
	 * YFSScheduleComparator on every call, so any list a caller holds is reordered too.
	 */
	@Override
	public List getScheduleList() {
		if (!isScheduleListLoaded() && getOrder()!=null) {
			populateScheduleFromHeader(
					(YFSContext) getDBContext(), 
					getOrder().getSchedules((YFSContext) getDBContext()),
					false);
		}

		List colSchedules= super.getScheduleList();;

		YFSScheduleComparator oComparator = new YFSScheduleComparator();
		Collections.sort(colSchedules, oComparator);

		return colSchedules;
	}

	
	/**
	 * Sum of the status quantities of valid statuses, released ones included, that point at the
	 * given schedule.
	 */
	@Override
	public double getScheduleQuantity(YFS_Order_Line_Schedule oBaseSchedule) {

		double dQty = 0.0;
		if (getLineStatus() == null)
			getStatusCollection();

		List colStatus = new ArrayList();
		// With no statuses, the result stays 0.
		if (getLineStatus() != null && getLineStatus().size() > 0)
			colStatus = getValidStatusCollection(getLineStatus(),true);

		Iterator i = colStatus.iterator();
		while (i.hasNext()) {

			YFS_Order_Release_Status o = (YFS_Order_Release_Status) i.next();
			String scheduleKey = o.getOrder_Line_Schedule_Key();
			if (YFCUtils.equals(scheduleKey,oBaseSchedule.getOrder_Line_Schedule_Key()))
				dQty += o.getStatus_Quantity();

		}

		return dQty;

	}

	@Override
	public List getValidStatusCollection(boolean bIncludeReleased) {
		return getValidStatusCollection(getStatusCollection(),bIncludeReleased);
	}
	
	/**
	 * Keeps statuses that do not start with 1400 or 9000; unless bIncludeReleased is set, statuses
	 * with a release key are dropped as well. Example: an unreleased 1100, a released 3200 and a
	 * 9000 give [1100, 3200] with true and [1100] with false.
	 */
	private static List getValidStatusCollection(List colStatus,boolean bIncludeReleased)
	{
		List colReturnStatus = new ArrayList();
		
		for (int i=0;i<colStatus.size();i++)
		{
			YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status)colStatus.get(i);
			if((bIncludeReleased || YFCUtils.isVoid(oTempOrderStatus.getOrder_Release_Key())) &&
					!oTempOrderStatus.getStatus().startsWith("1400")&&
						!oTempOrderStatus.getStatus().startsWith("9000"))
				colReturnStatus.add(oTempOrderStatus);
		}
		
		return colReturnStatus;
	}

	/**
	 * Sums status quantities except for the exact codes 1400, 9000 and 9020. It reads the status
	 * list without loading it, so it returns 0 until getStatusCollection has run.
	 */
	@Override
	public double getStatusQuantity() {

		double dStatusQuantity = 0.0;
		if (getLineStatus() != null && getLineStatus().size() > 0) {
			YFS_Order_Release_Status oOrdStat = null;
			for (int i = 0; i < getLineStatus().size(); i++) {
				// sum the amounts, skipping statuses 1400, 9000 and 9020
				oOrdStat = (YFS_Order_Release_Status) getLineStatus().get(i);
				if (!YFCUtils.equals(oOrdStat.getStatus(),"1400")
						&& !YFCUtils.equals(oOrdStat.getStatus(),"9000")
						&& !YFCUtils.equals(oOrdStat.getStatus(),"9020"))
					dStatusQuantity += oOrdStat.getStatus_Quantity();
			}
		}

		return dStatusQuantity;

	}
	
	/**
	 * Copies all values into a new line, then clears the header and line keys that copyFrom
	 * brought across. setFlags(true) is applied to the copy.
	 */
	@Override
	public YFS_Order_Line copyObject() {        
        //Create a new object.
        YFS_Order_Line obj = YFS_Order_Line.newInstance(getDBContext());
        //copy the contents of this object to the newly created object
        
        obj.copyFrom(this);
        //copyFrom copies the keys too, so reset them here
        obj.setOrder_Line_Key(null); 
        obj.setOrder_Header_Key(null);
        
        obj.setFlags(true);
        
        //Return the new obj.
        return obj;

    }
	
	/**
	 * Inventory must be resynchronized when any node, segment, earliest date, appointment or
	 * MinShipByDate changed since the checkpoint, when the inventory attribute request changed, or
	 * when RecalculateEarliestDates is Y. By operator precedence, the NodeChangedBySchedule test
	 * qualifies only the ShipNode change, so a node change made by scheduling alone does not
	 * count.
	 */
	@Override
	public boolean isInventorySynchRequired(String checkPointId) {
		if (hasAttributeChanged(checkPointId, "ShipNode") && YFCCommon.isVoid(getAttribute("NodeChangedBySchedule"))
				|| hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "EarliestDeliveryDate")
				|| hasAttributeChanged(checkPointId, "EarliestShipDate")
				|| hasAttributeChanged(checkPointId, "Segment")
				|| hasAttributeChanged(checkPointId, "SegmentType")
				|| hasAttributeChanged(checkPointId, "MergeNode")
				|| hasAttributeChanged(checkPointId, "ProcureFromNode")
				|| hasAttributeChanged(checkPointId, "PromisedApptStartDate")
				|| hasAttributeChanged(checkPointId, "PromisedApptEndDate")
				|| hasAttributeChanged(checkPointId, "MinShipByDate")) {
			return true;
		}

		if (isOrderLineInvAttRequestLoaded() && getOrderLineInvAttRequest() != null && getOrderLineInvAttRequest().hasChanged()) {
			return true;
		}
		String x = (String) getAttribute("RecalculateEarliestDates");
		if (!YFCCommon.isVoid(x) && x.equalsIgnoreCase("Y")) {
			return true;
		}

		return false;
	}
	
	/**
	 * True only when all of the following hold: the line has a current work order key or that key
	 * changed; none of the node or segment attributes changed; and at least one appointment or
	 * earliest date changed.
	 */
	@Override
	public boolean isInventorySynchRequiredDueToOnlyApptChange(String checkPointId) {
		if((YFCCommon.isVoid(getCurrent_Work_Order_Key()) && (!YFCCommon.isVoid(getCurrent_Work_Order_Key()) || !hasAttributeChanged(checkPointId, "CurrentWorkOrderKey")))   
				|| hasAttributeChanged(checkPointId, "ShipNode") 
				|| hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "Segment") 
				|| hasAttributeChanged(checkPointId, "SegmentType") 
				|| hasAttributeChanged(checkPointId, "MergeNode") 
				|| hasAttributeChanged(checkPointId, "ProcureFromNode") 
				|| !(hasAttributeChanged(checkPointId, "PromisedApptStartDate") || hasAttributeChanged(checkPointId, "PromisedApptEndDate") 
				||  hasAttributeChanged(checkPointId, "EarliestDeliveryDate") || hasAttributeChanged(checkPointId, "EarliestShipDate"))) {
			
			return false;
		}
		return true;
	}


    
    
    
    
    
	
	public boolean isInventorySynchRequiredDueToOnlyDateChange(String checkPointId) {
		// true only when the requested ship or delivery date changed and none of the node or segment attributes did
		if ( hasAttributeChanged(checkPointId, "ShipNode") || hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "Segment") || hasAttributeChanged(checkPointId, "SegmentType") || hasAttributeChanged(checkPointId, "MergeNode") 
				|| hasAttributeChanged(checkPointId, "ProcureFromNode") ) {
			return false;
		}
		if (hasAttributeChanged(checkPointId, "ReqShipDate") || hasAttributeChanged(checkPointId, "ReqDeliveryDate") ) {
			return true;
		}
		return false;
	}




	// Like isInventorySynchRequiredDueToOnlyDateChange, but the earliest dates count as well
	public boolean isInventorySynchForEarliestDateChange(String checkPointId){
		
		if ( hasAttributeChanged(checkPointId, "ShipNode") || hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "Segment") || hasAttributeChanged(checkPointId, "SegmentType") || hasAttributeChanged(checkPointId, "MergeNode") 
				|| hasAttributeChanged(checkPointId, "ProcureFromNode") ) {
			return false;
		}
		
		
		if (hasAttributeChanged(checkPointId, "ReqShipDate") || hasAttributeChanged(checkPointId, "ReqDeliveryDate") || hasAttributeChanged(checkPointId, "EarliestDeliveryDate") || hasAttributeChanged(checkPointId, "EarliestShipDate") ) {
				return true;
		}
		return false;
	}


	/**
	 * Compares against the OrderedQty old value for the default checkpoint. A new line gives
	 * false, and a missing old value counts as 0, which also gives false for any non-negative
	 * quantity. Example: old 10 and now 7 gives true.
	 */
	public boolean isQuantityCanceled()
	{
		if( isNewRecord())
		{
			return false;
		}
		
		Double dOldValue = (Double)getOldValue("OrderedQty");
		double dOldQty = 0;
		if(dOldValue != null){
			dOldQty 	= dOldValue.doubleValue();
		}
		if( getOrdered_Qty() < dOldQty ){
			return true;
		 }
		return false;
	}
	
	/**
	 * A new line always counts as added. An existing line counts only when an old value is
	 * recorded for the checkpoint and the current quantity is greater, for example going from 7 to
	 * 10.
	 */
	public boolean isQuantityAdded(String checkPointId)
	{
		if( isNewRecord())
		{
			return true;
		}
		
		Double dOldValue = (Double)getOldValue(checkPointId, "OrderedQty");
		
		double dOldQty = 0;
		
		if(dOldValue != null)
		{
			dOldQty = dOldValue.doubleValue();

			if( YFCDoubleUtils.greaterThan(getOrdered_Qty(),dOldQty) ){
				return true;
			}
		}
		else
		{
			return false;
		}
		
		return false;
	}
	
    /**
     * Generates and stores a unique key from the line DB home when none is set; otherwise returns
     * the existing key.
     */
    public String getOrderLineKeyGenerateIfReq(){
        if(YFCUtils.isVoid(getOrder_Line_Key())){
           String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey((YFSContext)getDBContext(), YFS_Order_Line.getTableCode());
           setOrder_Line_Key(sKey);
           
        }
        return getOrder_Line_Key();
    }

	
	/**
	 * Repricing is needed when the document parameters require pricing for this kind of order
	 * (draft or not), and either the price program changed or the ordered quantity went up or
	 * down.
	 */
	public boolean isPriceCalculationRequired(YFSContext oEnv){
		
		YFS_Document_Params oDocParms = null ;
		
		oDocParms = getOrder().getDocument() ;
		
		boolean isDraft = "Y".equalsIgnoreCase(getOrder().getDraft_Order_Flag());
		boolean reprice = false ;

		if( ( isDraft && oDocParms.draftOrderPricingRequired() ) ||
			( !isDraft && oDocParms.actualOrderPricingRequired() ) )
		{
			if( getOrder().hasAttributeChanged("","PriceProgramName") ||
				isQuantityAdded("") ||
				isQuantityCanceled() )
			{
				reprice = true;
			}
		}

		return reprice;
	}

	/**
	 *  Returns the cached item of this line, loading it again when it is
	 *  missing or a refresh is asked for. An empty item is used when none is found.
	 **/
	public YFS_Item getItemDetails(boolean bRefresh) {
		
		// The item is found by enterprise, item id, product class and UOM. Without a header no
		// lookup happens, and a blank item is cached instead.
		if (this.oItem == null || bRefresh) {
			YFS_Item oItem = null;

			if (getOrder() != null) {
			    // Get from the Database
			    YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			    
			    oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(), getOrder().getEnterprise_Key(), getItem_Id(), getProduct_Class(), getUom());
			}

			if (oItem == null) {
			    // No item found: use an empty instance
				YFSContext oEnv = (YFSContext) getDBContext();
				oItem = YFS_Item.newInstance(oEnv);
			}

			this.setItemDetail(oItem);
		}
		
		return this.oItem;
		
	}
	
	public void setItemDetail(YFS_Item oItem) {
		this.oItem = oItem;
	}
	
	/**
	 * Uses the same cache as getItemDetails but looks up with a transactional UOM. Because both
	 * share oItem, an item cached by one call is returned by the other without a new lookup.
	 */
	public YFS_Item getItemDetailsWithTranUom(boolean bRefresh, String sTransactionalUom) {
		
		if (this.oItem == null || bRefresh) {
			YFS_Item oItem = null;

			if (getOrder() != null) {
			    // Get from the Database
			    YCMItemFactory oItemMgr = YCMFactory.getInstance()
		                                                .getItemFactory();
			    
			    oItem = oItemMgr.getItemDetails((YFSContext)getDBContext(), 
			    		getOrder().getEnterprise_Key(),
			    		getItem_Id(), getProduct_Class(), getUom(), "", sTransactionalUom);
			}

			if (oItem == null) {
			    // No item found: use an empty instance
				YFSContext oEnv = (YFSContext)getDBContext();
				oItem = YFS_Item.newInstance(oEnv);
			}

			this.setItemDetail(oItem);
		}
		
		return this.oItem;
	}
	
	
	
	/**
	 * Collects the lines of the order with a positive ordered quantity that depend on this line. A
	 * line matches by dependent-on line key (both lines saved), by dependent-on prime and sub line
	 * numbers, or by a non-void transactional line id.
	 */
	public List getDependentLineList(){
		List colLines = getOrder().getOrderLineList();
		
		List colDependentLines = new ArrayList();
		
		YFS_Order_Line oLine = null ;
	
		cat.debug("######################## GETTING DEPENDENT LINES FOR LINE:" + getOrder_Line_Key() + ":Prime:" + getPrime_Line_No() );
		
		for( Iterator i = colLines.iterator(); i.hasNext(); )
		{
			oLine = (YFS_Order_Line)i.next();
			
			if( 
				( ( YFCUtils.equals( oLine.getDependent_On_Line_Key() , getOrder_Line_Key() ) && !oLine.isNewRecord() && !isNewRecord() ) ||
				  ( oLine.getDependent_On_Prime_Line_No() == getPrime_Line_No() && oLine.getDependent_On_Sub_Line_No() == getSub_Line_No() ) ||
				  ( !YFCCommon.isVoid(oLine.getDependent_On_Transactional_Line_Id())  &&
					YFCUtils.equals(oLine.getDependent_On_Transactional_Line_Id() ,  getTransactional_Line_Id())  )
				) && YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), 0)
			  ){
				colDependentLines.add(oLine);
			}
		}

		return colDependentLines;
	}
	
	
	/**
	 * A line counts as dependent when it has a dependent-on key (saved lines only), when its
	 * dependent-on prime and sub numbers are both non-zero, or when it has a dependent-on
	 * transactional line id.
	 */
	public boolean isDependent(){
		if( (!YFCUtils.isVoid(getDependent_On_Line_Key()) && !isNewRecord()) ||
			( getDependent_On_Prime_Line_No() != 0 && getDependent_On_Sub_Line_No() != 0 ) ||
			( !YFCUtils.isVoid(getDependent_On_Transactional_Line_Id()) )
		  ){
			return true;
		}
		return false;
	}
	
	/**
	 * Change in ordered quantity against the default checkpoint; sCheckpoint is not used. A new
	 * line with no old value counts from 0, while an existing line with no old value gives 0.
	 * Example: old 10 and now 12 gives 2.
	 */
	public double getChangedQty(String sCheckpoint){
		
		Double d = (Double)getOldValue("OrderedQty");
		
		double dOldQty = 0;
		if( d != null ){
			dOldQty = d.doubleValue();
		}else if( !isNewRecord() ){
			dOldQty = getOrdered_Qty();
		}
		
		return getOrdered_Qty() - dOldQty;
		
	}
		
	/**
	 * If there is only an instance of a YFS_Order_Line for the whole order
	 * irrespective of the number of shipments this method would help
	 * the developer to get list of YFS_Order_Release_Status related to the 
	 * particular order line which is a part of a particular shipment.
	 * @param sOrderReleaseKey OrderReleaseKey of which only the YFS_Order_Release_Status objects will
	 * be returned
	 * @return List of YFS_Order_Release_Status of this order line which belong to the given shipment 
	 * Note :If no sOrderReleaseKey is specified then the entire list of
	 * YFS_Order_Release_Status for this order line would be returned
	 */
	public List getReleaseLineStatusList(String sOrderReleaseKey) {
		if(getLineStatus() == null)
				getStatusCollection();
		if(YFCUtils.isVoid(sOrderReleaseKey))
			return getLineStatus();
		List releaseLineStatusList = new ArrayList();
		if(getLineStatus() != null && getLineStatus().size() > 0)
			for(int i = 0; i < getLineStatus().size(); i++) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)getLineStatus().get(i);
				if(YFCUtils.equals(sOrderReleaseKey, oStatus.getOrder_Release_Key()))
					releaseLineStatusList.add(oStatus);
			}

		return releaseLineStatusList;
	}

	
	/**
	 * Returns a map keyed by the chained_to_order_line_key's from the
	 * YFS_Order_Release_Status objects of this line; the values are left null.
	 */
	public Map getChainedLineMap() {
		YFS_Order_Line oChainedOrderLine = null;
		YFS_Order_Release_Status oSts = null;
		Map chainedToKeyMap = new HashMap();
		for(Iterator i = getLineStatus().iterator(); i.hasNext(); ) {
			oSts = (YFS_Order_Release_Status)i.next();
			if(!YFCUtils.isVoid(oSts.getChained_To_Order_Line_Key()))
				chainedToKeyMap.put(oSts.getChained_To_Order_Line_Key(), null);
		}
		
		Set lineKeySet = chainedToKeyMap.keySet();
		for(Iterator i1 = lineKeySet.iterator(); i1.hasNext();) {
			
			String sLineKey = (String)i1.next();
			YFSSuperOrderManager.getOrderLine((YFSContext) getDBContext(),
					"", "","",sLineKey, null);
			chainedToKeyMap.put(sLineKey,null);
			
		}

		return chainedToKeyMap;
	}


	/**
	 * Modification types recorded for this line in the current transaction; reset clears the set.
	 */
	private Set modTypeSet = null;


    public Map getPreventedFieldsMap()
    {
    	return preventedFieldsMap;
    }
    
    public Collection getCustomModificationFieldSet()
    {
    	return colCustomModificationAttrs;
    }
    
	/**
	 * Returns the live set, creating it on first use, so callers add to the same set that
	 * addModType uses.
	 */
	public Set getModTypeSet() {
		if (modTypeSet == null) {
			modTypeSet = new HashSet();
		}
		return modTypeSet;
	}

	public void setModTypeSet(Set x) {
		modTypeSet = x;
	}

	public void addModType(String sModType) {
		if (modTypeSet == null) {
			modTypeSet = new HashSet();
		}
		cat.debug("&&&&&&&&&&&&&&&&&&&&&&& adding modification type to order line: " + sModType);
		modTypeSet.add(sModType);
	}
	
	/**
	 * Maps an attribute name to its modification type for ORDER_LINE, under the order's document
	 * type and the ORDER_FULFILLMENT process type.
	 */
	public String getModTypeName(String sName) {
		String sModType = YCPStatusModification.getModTypeForAttrName(
                           (YFSContext)getDBContext(), sName, "ORDER_LINE", 
                           getOrder().getDocument_Type(), "ORDER_FULFILLMENT"); 		
		cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:"+sName+">>>>>>>>ModType:"+sModType+":NEW:"+getValue(sName)+":Old:"+getOldValue(sName));
	    return sModType;
	}
	
	/**
	 * False when the set is missing or empty; otherwise a plain contains check.
	 */
	public boolean isModificationDoneForModType(String sModificationType)
	{
		if (modTypeSet != null && modTypeSet.size()>0)
		{
			if (modTypeSet.contains(sModificationType))
			{
				return true;
			}
			return false;
		}
		return false;
	}
    
    public Map getSystemModTypeAttrMap()
    {
    	return systemModificationFieldsMap;
    }
    
    public Collection getModifiableAttrSet()
    {
    	return colModifiableAttrs;
    }

    /**
     * Method getAttrModTypeMap.
     * Loads the map cache if it doesn't exist
     * @return Map
     */
	public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey)
	{
		// oAttrModTypeMap is static, so the first call builds it for every line. Later calls
		// return that map whatever context or process type key they pass.
		if( oAttrModTypeMap == null)
		{
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv, "ORDER_LINE", this, sProcessTypeKey);
		}
		return oAttrModTypeMap;
	}
	public boolean isVirtualAttribute(String sXMLAttrName)
	{
		return isVirtual(sXMLAttrName);
	}
    /**
     * Attributes flagged "Y" in virtualFieldsMap are virtual. setAuditValue also uses this static
     * form to skip them.
     */
    public static boolean isVirtual(String sXMLAttrName)
    {
    	String val = (String)virtualFieldsMap.get(sXMLAttrName);
    	
    	if(YFCUtils.equals(val,"Y"))
    		return true;
    	else
    		return false;
    }

    

	/**
	 * Schedules built for this line; callers fill the returned list directly.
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
	  /**
	   * A unit price different from the current one raises the charge flag. On a PROD line with
	   * invoiced quantity it also asks the order to consider an invoice adjustment. Equality is an
	   * exact double comparison, so any difference at all counts.
	   */
	  public void setUnit_Price(double d){

          if( d != getUnit_Price()) {
              setChargeAttrChanged(true);
              if(
                 YFCCommon.equals(getItem_Group_Code(), "PROD") &&
                 YFCDoubleUtils.greaterThan(getInvoiced_Qty(), 0)
                )
               {getOrder().setConsiderAdjustInvoice(true);

            }
          }
          super.setUnit_Price(d);
      }
    
    // Falls back to the order's mark-for key when the line has none
    public String getMark_For_Key() {
        if (YFCCommon.isVoid(super.getMark_For_Key())) {
            return getOrder().getMark_For_Key();
        }
        else {
            return super.getMark_For_Key();
        }
    }

    /**
     * Method hasObjectChanged.
     * Determines whether any of the attributes of the object or its child
     * objects have changed so that a save needs to be done
     * @return boolean
     */
    public boolean hasObjectChanged() 
    {
        if ( hasChanged() || hasAnyHangoffChanged() )
        {
            return true;
        }
        // Only relations that are already loaded are examined, so this check never triggers a
        // load. The first changed child ends the scan.
        if (isPersonInfoShipToLoaded()) 
        {
            YFS_Person_Info oLineLevelShipTo = getPersonInfoShipTo();
            if (oLineLevelShipTo != null && oLineLevelShipTo.hasChanged()) 
            {
                return true;
            }
        }

        if (isPersonInfoMarkForLoaded()) 
        {
            YFS_Person_Info oLineLevelMarkFor = getPersonInfoMarkFor();
            if (oLineLevelMarkFor != null && oLineLevelMarkFor.hasChanged()) 
            {
                return true;
            }
        }

        if (isOrderLineInstructionListLoaded()) {
            for (Iterator i = getOrderLineInstructionList().iterator(); i.hasNext();) 
            {
                YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next();
                if (cobj.hasChanged()) 
                {
                    return true;
                }
            }
        }
        
        if (isNoteListLoaded()) {
            for (Iterator i = getNoteList().iterator(); i.hasNext();) 
            {
                YFS_Notes cobj = (YFS_Notes) i.next();
                if (cobj.hasChanged()) 
                {
                    return true;
                }
            }
        }
        if (isOrderLineAdditionalAddressListLoaded()) 
        {
            for (Iterator i = getOrderLineAdditionalAddressList().iterator(); i.hasNext();) 
            {
                YFS_Entity_Address cobj = (YFS_Entity_Address) i.next();
                if (cobj.hasChanged()) 
                {
                    return true;
                }
            }
        }
		// Kit lines are saved along with the order line, so their changes count too

		if (isKitLineListLoaded()) 
		{
		    for (Iterator i = getKitLineList().iterator(); i.hasNext();) 
		    {
				YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next();
				if (cobj.hasChanged()) 
				{
				    return true;
				}
			}
		}

		// So does the inventory attribute request of the line
		if (isOrderLineInvAttRequestLoaded()) 
		{
			YFS_Order_Line_Req_Tag oOrderLineInvAttReq = getOrderLineInvAttRequest();
			if (oOrderLineInvAttReq != null && oOrderLineInvAttReq.hasChanged()) 
			{
				return true;
			}
		}
        return false;
    }


    /**
     * Clears per-request state before the superclass reset: modification types, action, split
     * element, transient attributes, quantities to cancel and split, and the release to add to.
     * Modified schedules survive when BackOrderedForRelease is Y.
     */
    public void reset() 
    {
        setModTypeSet(null);
        setAction(" ");
        eSplitLines = null;
        setAttribute("OrderReleaseKey", null);
        setAttribute("ChainedToLineKey", null);        
        setAttribute("FromStatus", null);        
        setAttribute("ToStatus", null);        
        setAttribute("OldSplitQty", null);        
		if(!YFCCommon.equals( (String)getAttribute("BackOrderedForRelease"), "Y") ) {
			colModifiedScheduleList.clear();
		}
        setTotalQtyToCancel(0);
        setQuantityToSplit(0);
        setAdd_To_Order_Release_Key("null");
        setAdd_To_Order_Release_Key(" ");

        super.reset();
    }


    // Loads the order header when it is not loaded yet and the line has a header key
    public YFS_Order_Header getOrder()
    {
        YFS_Order_Header oObj = null;
        if (!isOrderLoaded() && !YFCUtils.isVoid(getOrder_Header_Key()))
        {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = OMPFactory.getInstance().getOrderHeader(oEnv, getOrder_Header_Key(), null, null, null, null);
            setOrder(oObj);
        }
        return super.getOrder();
    }

    /**
     * PROD lines convert through the pricing quantity strategy; every other item group keeps the
     * quantity unchanged.
     */
    public double computePricingQuantityBasedUponPricingUOM(YFSContext oEnv, double dQuantity)
    {
        double convertedPricingQuantity = 0.0;
        if (YFCCommon.equals(getItem_Group_Code(), "PROD"))
        {
            convertedPricingQuantity = computePricingQuantityForProductLine(oEnv, dQuantity);
        }
        else
        {
            convertedPricingQuantity = computePricingQuantityForServiceLine(oEnv, dQuantity);
        }
        return convertedPricingQuantity;
    }

    // Only the "IQTY" pricing quantity strategy is supported for product lines
    public double computePricingQuantityForProductLine(YFSContext oEnv, double dQuantity)
    {
        double pricingQuantity = 0.0;
        if (YFCCommon.equals(getPricing_Quantity_Strategy(), "IQTY"))
        {
            // Example: quantity 4 with a conversion factor of 12 gives 48. Any other strategy
            // raises OMP10034 with the strategy and the item id.
            pricingQuantity = dQuantity * getPricing_Quantity_Conv_Factor();
            return pricingQuantity;
        }
        YFCException ex = new YFCException("OMP10034");
        ex.setAttribute("PricingQuantityStrategy", getPricing_Quantity_Strategy());
        ex.setAttribute("ItemID", getItem_Id());
        throw ex;
    }

    public double computePricingQuantityForServiceLine(YFSContext oEnv, double dQuantity)
    {
        return dQuantity;
    }

    // Sums the service quantity in proportion to the ordered quantity of each associated product line
    public double getPricingQuantityAndUOMBasedOnAssociatedProdLines(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine)
    {
        // Example: an association of 1 service unit per 2 product units, on a product line ordered
        // 10, contributes 1*10/2 = 5.
        List oProdLineAssocList = oServiceLine.getProductLineAssociationList();
        double quantity = 0.0;
        for (Iterator i = oProdLineAssocList.iterator(); i.hasNext();)
        {
            YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
            YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
            quantity = quantity + oProdSerAssoc.getPricing_Service_Quantity() * oProductLine.getOrdered_Qty()
                    / oProdSerAssoc.getPricing_Product_Quantity();
        }
        return quantity;
    }

    private boolean bIsChangeReleaseCalled = false;

    public boolean isChangeReleaseCalled() {
        return bIsChangeReleaseCalled;
    }
    public void setChangeReleaseCalled(boolean b) {
        bIsChangeReleaseCalled = b;
    }

    
    /**
     * Adds the quantity of every option, including options marked REMOVE, unlike
     * getLineOptionTotal.
     */
    public double getTotalOptionQuantity()
    {
    	double dOptionQty = 0.0 ;
    	if( getOrderLineOptionList() != null )
    	{
    		for( Iterator i = getOrderLineOptionList().iterator(); i.hasNext(); )
    		{
    			YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
    			dOptionQty = dOptionQty + oOption.getQuantity();
    		}
    	}
    	
    	return dOptionQty;
    }
    
	public boolean isLogicalKit(){
		
		if( YFCCommon.equals("LK", getKit_Code()) ){
			return true;
		}
		
		return false;
		
			
	}
	
	public boolean isPhysicalKit(){
		if( YFCCommon.equals("PK", getKit_Code()) ){
			return true;
		}
		return false;
	}
	
	
	/**
	 * The effective requested dates use the line's value and fall back to the header's when the
	 * line has none.
	 */
	public YTimestamp getEff_Req_Ship_Date(){
		if( YFCCommon.isVoid(getReq_Ship_Date()) ){
			return getOrder().getReq_Ship_Date();
		}else{
			return getReq_Ship_Date();
		}
	}

	public YTimestamp getEff_Req_Delivery_Date(){
		if( YFCCommon.isVoid(getReq_Delivery_Date()) ){
			return getOrder().getReq_Delivery_Date();
		}else{
			return getReq_Delivery_Date();
		}
	}
	
	/**
	 * A line cancel date equal to the high timestamp counts as unset, because readXML fills in
	 * that value when none is given; the header's cancel date is used instead.
	 */
	public YTimestamp getEff_Req_Cancel_Date(){
		if( !YFCCommon.isVoid(getReq_Cancel_Date()) && !YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true) ){
			return getReq_Cancel_Date();
		}else{
			return getOrder().getReq_Cancel_Date();
		}
	}


	//================== Helper Method ===========================

	/**
	 * Determines if the line's dates need to be calculated.   
	 * 
	 * @return true if the line's dates need to be calculated.
	 */
	public boolean dateCalculationRequired(){
		if ( ( this.isNewRecord()	// a line is being added
						|| ( this.hasAttributeChanged("","ReqDeliveryDate") ) // line's requested delivery date is set
						|| ( YFCCommon.isVoid(this.getReq_Delivery_Date()) && this.getOrder().hasAttributeChanged("","ReqDeliveryDate") )	// line's requested delivery date is not set (inherited) and order's requested delivery date has changed 
						|| ( this.hasAttributeChanged("","ReqShipDate") ) // line's requested ship date is set
						|| ( YFCCommon.isVoid(this.getReq_Ship_Date()) && this.getOrder().hasAttributeChanged("","ReqShipDate") ) // line's requested ship date is not set (inherited) and order's requested shipped date has changed
						|| "Y".equals(this.getAttribute("RecalculateEarliestDates"))
					)
			 ) {
			  	return true;
		}else{
				return false;
		}
	}

	/**
	 * We will use transfer Schedule if the line itself does not specify a carrier service code. 
	 * 
	 * @return true if we are going to use Transfer Schedule. Else false.
	 */
	public boolean isUseTransferSch() {
		// getCarrierServiceCode already borrows the header's service when the line has neither a
		// SCAC nor a service, so a header service also rules out the transfer schedule.
		if (!YFCUtils.isVoid(this.getCarrierServiceCode()))
		{
			return false;
		} else {
			return true;
		}
	}

	// Retrieve the calculated Ship and routing constraint value list for all the 
	// applicable constraints for this line
	protected List colShipAndRoutingConstraintAttrList = null;
	/**
	 * Loaded once through the helper and then cached. The empty list made first is replaced by the
	 * helper's result.
	 */
	public List getShipAndRoutingConstraintAttrList() {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		if (colShipAndRoutingConstraintAttrList == null) {
			colShipAndRoutingConstraintAttrList = new ArrayList();
			colShipAndRoutingConstraintAttrList = YFSOrderLineDBOptimizationHelper.loadShipAndRoutingConstraintAttrList(oEnv, this); 
		}
		return colShipAndRoutingConstraintAttrList;
	}

	public List getClassificationValues(String sPurpose) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		return YFSOrderLineDBOptimizationHelper.getClassificationValues(oEnv, this, sPurpose, mPurposeClassificationValueMap);
	}

	public String getClassificationCategoryPath(String sPurpose) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		return YFSOrderLineDBOptimizationHelper.getClassificationCategoryPath(oEnv, this, sPurpose, mPurposeClassificationPathMap);
	}

	/**
	 * Finds the VAS compliance service item for this line's buyer. Compliance rows are queried by
	 * buyer organization (through makeEqSpaceOrIsNull), by enterprise, and by the line's VAS
	 * classifications plus the blank classification, up to 500 rows. The blank classification is
	 * appended last, so a row for a specific classification is preferred over the generic one.
	 * Returns null without an item id or a match.
	 */
	public YFS_Item getBuyerComplianceItem() {
		String retVal = "";
		YFSContext oEnv = (YFSContext)this.getDBContext();
		YFS_Item oItem = getItemDetails(false);
		if (oItem == null || YFCCommon.isVoid(oItem.getItem_Id())){
			return null;
		}
		List colClassificationValues = this.getClassificationValues("VAS");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("BUYER_ORGANIZATION_CODE" , this.getOrder().getBuyer_Organization_Code(), true));
		qry.appendAND().appendString("ENTERPRISE_CODE", "=", this.getOrder().getEnterprise_Key());
		if( colClassificationValues != null && colClassificationValues.size() > 0 ){
			List colTemp = new ArrayList();
			colTemp.addAll(colClassificationValues);
			colTemp.add(" ");
			qry.appendAND().appendStringForIN("ITEM_CLASSIFICATION", (String[])colTemp.toArray( new String[colTemp.size()]));
		}else{
			qry.appendAND().appendString("ITEM_CLASSIFICATION", "=", " ");
		}
		if( colClassificationValues == null )
			colClassificationValues = new ArrayList();
		colClassificationValues.add(" ");

		cat.debug("colClassificationValues: "+colClassificationValues);
		List colBuyerCompliance = YFS_Inbound_Vas_ComplianceDBHome.getInstance().listWithWhere(oEnv, qry, 500);
		if( colBuyerCompliance != null && colBuyerCompliance.size() >= 1 ){
			return  getComplianceServiceItem(oEnv, colClassificationValues, colBuyerCompliance);
		}
		return null;
	}
	
	/**
	 * Classifications are tried in list order and, for each one, the compliance rows in query
	 * order. The first match gives the service item, looked up with the row's service item id and
	 * UOM.
	 */
	private YFS_Item getComplianceServiceItem(YFSContext oEnv, List colClassificationValues, List colBuyerCompliance){
		Iterator j = colClassificationValues.iterator();
		while(j.hasNext()){
			String sClassification = (String) j.next();
			Iterator k = colBuyerCompliance.iterator();
			while(k.hasNext()){
				YFS_Inbound_Vas_Compliance oCompliance = (YFS_Inbound_Vas_Compliance) k.next();
				if(YFCCommon.equals(oCompliance.getItem_Classification(), sClassification)){
					cat.debug("Matched with: "+sClassification);
					return YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, getOrder().getEnterprise_Key() , oCompliance.getService_Item_ID(), oCompliance.getService_Uom(), "");
				}
			}
		}
		return null;
	}

	private com.pelmevel.yfc.dom.YFCElement eLineElement = null;

    /**
     * Input element most recently read by readXML. setInputBomXML and isOverrideCapacityCheck read
     * it.
     */
    public void setLineElement(YFCElement eElement){
    	eLineElement = eElement;
    }

    public YFCElement getLineElement(){
    	return eLineElement;
    }

	/**
	 * The list of reservation structs of this line
	 */
	private List colReservationStructs = null;

	/**
	 * Set the reservation structs collection
	 * @see #getReservationStructCollection
	 */
	public void setReservationStructCollection(List colStructs) {
		colReservationStructs = colStructs;
	}

	/**
	 * Get the reservation structs collection
	 * @see #setReservationStructCollection
	 */
	public List getReservationStructCollection() {
		return colReservationStructs;
	}
	
	/**
	 * Never suppressed when the line's reservation is mandatory. Otherwise the
	 * SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE rule for the order's enterprise and document
	 * type decides, with Y suppressing.
	 */
	public boolean suppressInventoryCheckForOldReservation(YFSContext oEnv){
		if(YFCCommon.equals(getReservation_Mandatory(),"Y")){
			return false;
		}
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", getOrder().getEnterpriseKey());
		oDataBuf.append("DocumentType", getOrder().getDocument_Type());
		String sSuppressError = (String) YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER", "SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE");
		if(YFCCommon.equals(sSuppressError,"Y")){
			return true;
		}
		return false;
	}

	/**
	 * True when some status with positive quantity compares at or above 1500 as a string and does
	 * not start with 9000.
	 */
	public boolean isScheduled(YFSContext oEnv){
		List colStatus = getStatusCollection();
		Iterator i = colStatus.iterator();
		while(i.hasNext()){
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(),0.0) && YFCCommon.compareStrings(oStatus.getStatus(),"1500") > -1 && !oStatus.getStatus().startsWith("9000")){
				return true;
			}
		}
		return false;
	}

	/**
	 * A firm predefined node counts only when the line actually has a ship node.
	 */
	public boolean isNodeFirm(YFSContext oEnv){
		//if line is firm and order line shipnode is NULL then bypass isNodeFirm()
		if(YFCCommon.equals(this.getIs_Firm_Predefined_Node(),"Y") && YFCCommon.isVoid(this.getShipnode_Key())){
			return false;
		}
		if(YFCCommon.equals(this.getIs_Firm_Predefined_Node(),"Y")){
			return true;
		}
		return false;
	}

	/**
	 * Returns the distinct items of the products this service line is associated with.
	 */
	public List getAssociatedProductItemList(){

		//If the Order Line is referring to a Product Line, no processing is required.
		if(YFCCommon.equals(getItem_Group_Code(),"PROD"))
			return null;
		// Returns the distinct items of the products this service line relates to; PROD lines
		// return null. A standalone service uses its product items. Otherwise the items of
		// associated product lines are used, each reloaded with a refresh. Duplicates are removed
		// through a set.
		Set retVal = new HashSet();
		if(YFCCommon.equals(getIs_Standalone_Service(),"Y")){
			List colProdItems = getProductItemsList();
			if(colProdItems != null && colProdItems.size() > 0){
				for(Iterator i=colProdItems.iterator();i.hasNext();){
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
					YFS_Item oItem = oProdItem.getProductItemObject();
					retVal.add(oItem);
				}
			}
		}else{
			List oAssocList = getProductLineAssociationList();
			if(oAssocList != null && oAssocList.size() > 0){
				for(Iterator i=oAssocList.iterator();i.hasNext();){
					com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc oAssoc = (com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc) i.next();
					YFS_Order_Line oProductLine = (YFS_Order_Line) oAssoc.getProductLine();
					YFS_Item oItem = (YFS_Item) oProductLine.getItemDetails(true);
					retVal.add(oItem);
				}
			}
		}
		return new ArrayList(retVal);
	}

	/**
	 * True when ShipToKey changed on the line or, failing that, on the header.
	 */
	public boolean hasShipToKeyChanged(){
		if(!hasAttributeChanged("","ShipToKey")){
		  return getOrder().hasAttributeChanged("","ShipToKey");
		}else{
			 return true;
		}

	}

	/**
	 * Options count as changed when any option is marked REMOVE, any option's quantity changed, or
	 * any option was deleted.
	 */
	public boolean hasOptionsChanged(){
		if(getOrderLineOptionList() != null){
			for(Iterator i=getOrderLineOptionList().iterator();i.hasNext();){
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option) i.next();
				if(YFCCommon.equals(oOption.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE) || oOption.hasAttributeChanged("","Quantity")){
					return true;
				}
			}
		}
		//if order line option is getting deleted
		if(deletedOrderLineOptionList != null && deletedOrderLineOptionList.size() > 0){
			return true;
		}
		return false;
	}

	/**
	 * True when any associated product line's ordered quantity changed. PROD lines return false.
	 */
	public boolean hasAssociatedProductLineChanged(){
		//If the Order Line is referring to a Product Line, no processing is required.
		if(YFCCommon.equals(getItem_Group_Code(),"PROD"))
			return false;
		List oAssocList = getProductLineAssociationList();
		if(oAssocList != null && oAssocList.size() > 0){
			for(Iterator i=oAssocList.iterator();i.hasNext();){
				com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc oAssoc = (com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc) i.next();
				YFS_Order_Line oProductLine = (YFS_Order_Line) oAssoc.getProductLine();
				if(oProductLine.hasAttributeChanged("","OrderedQty")){
					return true;
				}
			}
		}
		return false;
	}

    /**
     * The input element, when one is kept, decides. Otherwise the transient OverrideCapacityCheck
     * attribute must be exactly Y.
     */
    public boolean isOverrideCapacityCheck(){
		if(eLineElement != null){
			return eLineElement.getBooleanAttribute("OverrideCapacityCheck");
		}else {
				String sOverrideCapacityCheck = (String)this.getAttribute("OverrideCapacityCheck");
				if (!YFCCommon.isVoid(sOverrideCapacityCheck) && YFCCommon.equals(sOverrideCapacityCheck,"Y")) {
					return true;
				} else {
					return false;
				}
		}		
	}


	public void setResPoolConsDtls(YFS_Res_Pool_Consmptn_Dtls obj)
	{
		resPoolConsDtl = obj;
	}

	/**
	 * <h3>getResPoolConsDtls()</h3>
	 *
	 * Load the YFS_Res_Pool_Consmptn_Dtls object associated with this object if any.
	 * Uses the help provided by the INVCache.
	 */
	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsDtls()
	{
		// Re-read from the inventory cache on every call, replacing any value set through
		// setResPoolConsDtls.
		YFSContext oEnv = (YFSContext) this.getDBContext();
		resPoolConsDtl = (YFS_Res_Pool_Consmptn_Dtls)
			((INVFactory.getInstance())
			.getCache(oEnv))
			.getResPoolConsmptnDtlsForOrderLine(oEnv, this.getOrder_Line_Key());
		return resPoolConsDtl;
	}

	private YFS_Res_Pool_Consmptn_Dtls resPoolConsDtl;

	// Work Order related calls

	/**
	 * Returns the current Work Order associated with this Order Line
	 *
	 * @return the associated Work Order
	 */
	public YFS_Work_Order getCurrentWorkOrder() {
		// Null when the line has no current work order; otherwise the work order is read through
		// the VAS cache.
		if (YFCCommon.isVoid(getCurrent_Work_Order_Key()))
			return null;
		YFSContext oEnv = (YFSContext) this.getDBContext();
		YFS_Work_Order oWorkOrderFromCache =
				((VASFactory.getInstance())
				.getCache(oEnv))
				.getWorkOrder(oEnv, this.getCurrent_Work_Order_Key(), true);
        return oWorkOrderFromCache;
	}

	/**
	 * Loads the WorkOrderList. This method causes a hit to the database to obtain current work order list.
	 */
	protected void loadWorkOrderList() {

		// Existing lines load work orders linked directly, through service lines or through
		// product delivery, binding the same line key to the three placeholders of the union
		// clause. Each work order is pointed back at this line. New lines get an empty list, and
		// the list is marked loaded in both cases.
		if(!this.isNewRecord()){
			String whereClause = getWorkOrderListWhereClause();

			Object[] arr = new Object[3];
			arr[0] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			arr[1] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			arr[2] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			setWorkOrderList(
				YFS_Work_OrderDBHome.getInstance().listEntitiesWithWhereClausePS(
					this.getDBContext(),
					whereClause,
					Integer.MAX_VALUE,
					null,
					arr
				)
			);

			//intialize the reference
			List col = getWorkOrderList();
			for (Iterator i = col.iterator(); i.hasNext();) {
				YFS_Work_Order o = (YFS_Work_Order) i.next();
				o.setOrderLine(this);
			}
		}

		WorkOrderListLoaded = true;

		//Ideally people should expect a loaded list to exist.
		if (getWorkOrderList() == null)
			setWorkOrderList(new ArrayList());
	}

	/**
	 * This is the where clause used when loading all WO's from the DB. Subclasses
	 * can override this method and return another where clause.
	 *
	 * @return construct and return the where clause
	 */
	protected String getWorkOrderListWhereClause() {
		// The clause first filters the home's own query by ORDER_LINE_KEY. It then unions two
		// selects that reach work orders through YFS_WORK_ORDER_SERVICE_LINE and
		// YFS_WORK_ORDER_PROD_DEL, and has exactly three placeholders.
		StringBuffer sbuf = new StringBuffer(800);
		sbuf.append(" WHERE YFS_WORK_ORDER.ORDER_LINE_KEY =  ? ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER");
		sbuf.append(" WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_SERVICE_LINE YFS_WORK_ORDER_SERVICE_LINE");
		sbuf.append("    WHERE YFS_WORK_ORDER_SERVICE_LINE.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND YFS_WORK_ORDER_SERVICE_LINE.WORK_ORDER_KEY=YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_PROD_DEL YFS_WORK_ORDER_PROD_DEL");
		sbuf.append("    WHERE YFS_WORK_ORDER_PROD_DEL.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND YFS_WORK_ORDER_PROD_DEL.WORK_ORDER_KEY = YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		return sbuf.toString();
	}

	/**
	 * Work orders of this line whose service item group is neither PS nor DS.
	 */
	public List getWorkOrderListWithoutPSOrDS() {
		List col = getWorkOrderList();
		List ret = new ArrayList();
		int n = col.size();
		YFS_Work_Order o = null;
		for (int i = 0; i < n; i++) {
			o = (YFS_Work_Order) col.get(i);
			if (!o.isServiceItemGroupEitherPSOrDS())
				ret.add(o);
		}
		return ret;
	}
	
	/**
	 * Answer sets attached to the line's effective ship-to person info. Empty when there is no
	 * ship-to or no header.
	 */
	public List getAnswerSetList() {		
		if(getShipToAddress() != null && getOrder() != null) {
			return getOrder().getAnswerSetList(YFS_Person_Info.getTableCode(),getShipToAddress().getPerson_Info_Key());
		}		
		return new ArrayList();
	}
	
	/**
	 * True when an answer set attached to the ship-to person info has changed. False without a
	 * ship-to or a header.
	 */
	public boolean isUpdateRequiredForCapacityCalculationDueToAnswersChange() {
		if(getShipToAddress() == null || getOrder() == null) {
			return false;
		}
		List colAnswerSets = getOrder().getAnswerSetList();
		for(Iterator itr = colAnswerSets.iterator(); itr.hasNext();) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			if (YFCCommon.equals(YFS_Person_Info.getTableCode(), aAnswerSet.getSecondary_Table_Name()) &&
					YFCCommon.equals(getShipToAddress().getPerson_Info_Key(), aAnswerSet.getSecondary_Table_Ref_Key()) &&
					YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet)) {
				return true;
			}
		}
		return false;
	}

	
	public void setRetain_Answer_Sets(String aValue) {
		this.setAttribute("RetainAnswerSets", aValue);
	}

	public String getRetain_Answer_Sets() {
		return (String) (this.getAttribute("RetainAnswerSets"));
	}

	/**
	 * returns true if any of the associated product lines
	 * have a quantity change.
	 * 
	 * @return true if Update is required because of quantity change else false
	 */
	public boolean isUpdateRequiredDueToAssociatedProdQtyChange() {		
		List oProdLineAssociations = getProductLineAssociationList();
		if(oProdLineAssociations != null) {
			for(Iterator i = oProdLineAssociations.iterator();i.hasNext();) {
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				if(oProdSerAssoc != null) {
					YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
					double changedQty = oProductLine.getChangedQty("");
					if(!YFCDoubleUtils.equals(changedQty, 0.0)) {
						return true;
					}	
				}												
			}
		}
		
		return false;
	}
	
	/**
	 * Line status list, null until getStatusCollection builds it. Several methods test it for null
	 * to decide whether to load.
	 */
	private List colLineStatus = null;
	
	public List getLineStatus() {
		return colLineStatus;
	}
	
	public void setLineStatus(List col) {
		colLineStatus = col;
	}
	
	/**
	 * The customer is read by ShipToID within the order's enterprise. Null when there is no
	 * ShipToID or no header.
	 */
	public YFS_Customer getCustomer() {
		YFS_Customer oCustomer = null;
		String sCustomerId = this.getShip_To_Id();

		// the customer is fetched only if ship_to_id is not void
		if (!YFCObject.isVoid(sCustomerId)) {
			if (this.getOrder() != null) {
				oCustomer = (YFS_Customer) (YSCFactory.getInstance()).getCustomer((YFSContext) this.getDBContext(), this.getOrder().getEnterprise_Key(), sCustomerId, null);
			}
		}
		return oCustomer;
	}

	/**
	 * True when some status with positive quantity lies from 3200 up to, but not including, 3700
	 * as a string and does not start with 9000.
	 */
	public boolean isScheduledButNotDelivered(YFSContext oEnv){
		List colStatus = getStatusCollection();
		Iterator i = colStatus.iterator();
		while(i.hasNext()){
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(),0.0) && YFCCommon.compareStrings(oStatus.getStatus(),"3200") > -1 && !oStatus.getStatus().startsWith("9000") && YFCCommon.compareStrings(oStatus.getStatus(),"3700") < 0){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Linear search of the completed transactions by transaction key; null when absent.
	 */
	public YFS_Order_Line_Tran_Comp getOrderLineCompTran(String tranKey) {
		List tranCompleteList = getOrderLineTranCompleteList();
		Iterator itr = tranCompleteList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Line_Tran_Comp obj = (YFS_Order_Line_Tran_Comp) itr.next();
			if(YFCCommon.equals(obj.getTransaction_Key(), tranKey)) {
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

	/**
	 * The bundle parent is fetched through the header by its key the first time. With a void key,
	 * the result is left to the superclass, which may return null.
	 */
	public YFS_Order_Line getBundleParentLine() {
		if (!isBundleParentLineLoaded()) {
			if (!YFCCommon.isVoid(this.getBundle_Parent_Order_Line_Key())) {
				this.setBundleParentLine(
					(YFS_Order_Line) (this.getOrder()).getOrderLine(
						(YFSContext) this.getDBContext(),
						this.getBundle_Parent_Order_Line_Key(),
						0L,
						0L)
						);
			}
		}
		return super.getBundleParentLine();
	}

	/**
	 * Components are the lines of the order whose bundle parent key equals this line's key, and
	 * each gets this line set as its parent. A line that is not a parent gets a new empty list on
	 * each call.
	 */
	public List getBundleComponentLineList() {
		if (!isBundleParent()) {
			return new ArrayList();
		} else {
			if (!isBundleComponentLineListLoaded()) {
				ArrayList bundleComponents = new ArrayList();
				Iterator itrLines = getOrder().getOrderLineList().iterator();
				while (itrLines.hasNext()) {
					YFS_Order_Line oComponentLine = (YFS_Order_Line) itrLines.next();
					if (this.getOrder_Line_Key().equals(oComponentLine.getBundle_Parent_Order_Line_Key())) {
						bundleComponents.add(oComponentLine);
						oComponentLine.setBundleParentLine(this);
					}
				}
				setBundleComponentLineList(bundleComponents);
			}
		}
		return super.getBundleComponentLineList();
	}


	 /**
	  * _isBundleParent is meaningful only once _isBundleParentFlagLoaded is true, which
	  * setIsBundleParent sets.
	  */
	 private boolean _isBundleParentFlagLoaded = false;
	 private boolean _isBundleParent = false;

	/**
	 * The bundle flag is filled by the header pushing flags to all lines through
	 * setIsBundleParent. Until that happens, each call asks the header again.
	 */
	public boolean isBundleParent() {
		if (!_isBundleParentFlagLoaded) {
			this.getOrder().pushBundleParentFlagToLines(false);
		}
		return _isBundleParent;
	}
	public void setIsBundleParent(boolean isBundleParent) {
		_isBundleParentFlagLoaded = true;
		_isBundleParent = isBundleParent;
	}


	@Override
	public boolean isBundleComponent() {
		return (!YFCObject.isVoid(getBundle_Parent_Order_Line_Key()));
	}

	/**
	 * Returns the override item when all schedules with override info agree; otherwise returns the
	 * line's own item.
	 */
	@Deprecated @Override
	public String getFulfilledItemID() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if(olsh !=null)
			return olsh.getOverride_Item_Id();
		
		return getItem_Id();
	}

	/**
	 * Returns the override UOM when a single override schedule applies, an empty string when that
	 * schedule has a null UOM, and the line's UOM otherwise.
	 */
	@Deprecated @Override
	public String getFulfilledItemUOM() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if(olsh !=null) {
			if(!YFCObject.isNull(olsh.getOverride_UOM()))
				return olsh.getOverride_UOM();
			else
				return "";
		}
		return getUom();
	}
	
	/**
      Bundle parent
	*/
    
	private List parentLineList = null;

	
	/*
	 * API to get the full bundle chain starting with the bundle parent line and going up till the chain becomes null 
	 */
	public List getBundleParentToRoot(YFSContext oEnv){
		
		/*
		 * If parentLineList is null then fetch the list of bundle parents
		 */
		if(parentLineList == null){
			/*
			 * If !isBundleComponent() i.e., if this line is not a bundle component / child then 
			 * there is no point we should continue. Instead return an empty list
			 */
			if(!isBundleComponent()){
				parentLineList = new ArrayList();
				return parentLineList;
			}

			parentLineList = new ArrayList();
			loadBundleParentRecursively(oEnv, parentLineList, this);
		}
		return parentLineList;
	}
	
	/*
	 * Get the bundle parent from the current line and add the parent to the list.
	 * If this parent is itself a bundle component, continue recursively with it.
	 */
	private void loadBundleParentRecursively(YFSContext oEnv, List parentLineList, YFS_Order_Line line){
		parentLineList.add(line.getBundleParentLine());
		if(line.getBundleParentLine().isBundleComponent()){
			loadBundleParentRecursively(oEnv, parentLineList, line.getBundleParentLine());
		}
	}

	/**************************************************************************************************
    		Chained From 
    ****************************************************************************************************/
	
	private YFS_Order_Line chainedFromLine = null;
	
	/**
	 * Cached after the first fetch. The fetch uses the NO_WAIT mode of
	 * YFSSuperOrderManager.getOrderLine.
	 */
	public YFS_Order_Line getChainedFromOrderLine() {
		if (YFCCommon.isVoid(getChained_From_Order_Line_Key())) {
			return null; // if no chained_From_Order_line_key so this is null.
		}
		
		/**
		 * Return the cached chained from order line.
		 */
		if (chainedFromLine != null) {
			return chainedFromLine;
		}
		
		/**
		 * If this is no cached chainedFromLine object fetching it from yfs_order_line
		 */
		chainedFromLine = YFSSuperOrderManager.getOrderLine((YFSContext)getDBContext(), null, null, null, getChained_From_Order_Line_Key(), "NO_WAIT");
		return chainedFromLine;
	}
	
	/**************************************************************************************************
    		Order Line Reservation List 
    ****************************************************************************************************/
    
    // Existing lines get their reservations pushed down from the order header; new lines start with an empty list.
    protected void loadOrderLineReservationList() {
        if(!isNewRecord()) {
        	getOrder().pushOrderLineReservationsToLines((YFSContext)getDBContext());
        } else if (OrderLineReservationList == null) {
            setOrderLineReservationList(new ArrayList());
        }
    }


    // Extracts Order Line Reservation information from Order Reserved elements and puts it in to OrderLineReservationList.
    // Final view of reservation information is present in OrderLineReservationList
    protected void readOrderLineReservationsXML(YFCElement element, YFS_Order_LineBase retVal) {
        // Reads OrderLineReservations into the line's reservation list. Reset="Y" zeroes the
        // quantity of existing entries rather than removing them. Each OrderLineReservation child
        // is stamped with the header and line keys, read, linked, given allocated quantity 0 and
        // merged. retVal receives an empty list, and every new reservation is registered with the
        // header.
        YFCElement OrderLineReservationListElement = element.getChildElement("OrderLineReservations");
        if (OrderLineReservationListElement != null) {
            boolean resetFlag = OrderLineReservationListElement.getBooleanAttribute("Reset");

            List newList = getOrderLineReservationList();
            List oldList = new ArrayList();
            if (resetFlag) {
                Iterator i = newList.iterator();
                while (i.hasNext()) {
                    ((YFS_Order_Line_Reservation) i.next()).setQuantity(0.00);
                }
            }
            
            Iterator i = OrderLineReservationListElement.getChildren();
            while (i.hasNext()) {
                YFCElement OrderLineReservationElement = (YFCElement) i.next();
                OrderLineReservationElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
                OrderLineReservationElement.setAttribute("OrderLineKey", getOrder_Line_Key());
                if (OrderLineReservationElement.getTagName().equals("OrderLineReservation")) {
                    YFS_Order_Line_Reservation OrderLineReservation = YFS_Order_Line_Reservation.newInstance(getDBContext());
                    OrderLineReservation.readXML(OrderLineReservationElement);

                    OrderLineReservation.setOrderLine(this);
                    OrderLineReservation.setOrder(getOrder());
                    OrderLineReservation.setAllocated_Quantity(0.00);
                    addOrConsolidateOrderLineReservation(newList, OrderLineReservation);
                }
            }
            retVal.setOrderLineReservationList(oldList);
            setOrderLineReservationList(newList);
            
            Iterator iter = newList.iterator();
            while(iter.hasNext()){
                YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation)iter.next();
                if(olr.isNewRecord()){// new record
                    getOrder().addOrderLineReservation(olr);
                }
            }
        }
    }
    
    /*
     * Adds the reservation to the list. When availability is external for the enterprise the reservation
     * is appended as is; otherwise it is consolidated with a matching entry or inserted in sorted order.
     */    
    public static void addOrConsolidateOrderLineReservation(List l, YFS_Order_Line_Reservation oRsv) {
        // The availability property is read per enterprise as the enterprise code followed by
        // .IsAvailabilityExternal; a missing value means N. Example: binarySearch returning -3
        // means there is no equal entry and the insertion point is 2, so the reservation goes in
        // at index 2. A non-negative index merges it into the equal entry.
        String externallAvailabilityRule = YFSSystem.getProperty(oRsv.getOrder().getEnterprise_Code() + "." +  
					 "IsAvailabilityExternal" );

        if(YFCCommon.isVoid(externallAvailabilityRule))
        	externallAvailabilityRule = "N";
        if("Y".equals(externallAvailabilityRule)) {
	        l.add(oRsv);
	        return;
        }
        // Note: l has to be storing YFS_Order_Line_Reservation instances in sorted order for binarySearch to work!
        int index = Collections.binarySearch(l, oRsv);
        if (index >= 0) {
            YFS_Order_Line_Reservation ExistingOrderLineReservation = (YFS_Order_Line_Reservation) l.get(index);
            ExistingOrderLineReservation.consolidateWith(oRsv);
        } else {
            l.add(-index - 1, oRsv);
        }
    }

    
    /**************************************************************************************************
    		Quantity Required
    ****************************************************************************************************/

    public double getAddedQty() {
        // Quantity added in this transaction: the whole ordered quantity for a new line, or the
        // increase for an existing one (for example, 8 to 11 gives 3). Decreases give 0.
        if (isNewRecord())
            return getOrdered_Qty();

        if (hasAttributeChanged("", "OrderedQty")) {
            Double d = (Double) getOldValue("", "OrderedQty");
            if (d != null && d < getOrdered_Qty()) {
                return getOrdered_Qty()-d;
            }
        }
        return 0.0;
    }


    /*
     * Only product lines that are not bundle parents take part in pulling reservations from the bundle chain.
     */
    private boolean isLineValidForOrderLineReservations() {
    	return ( "PROD".equals(getItem_Group_Code()) && !isBundleParent());
    }
	
    /**
     * Pulls reservations from the bundle parents (up to the root) to cover the quantity this line still needs.
     * @param bSpecificReservationsOnly
     */
	@Override
	public void pullOrderLineReservationsFromBundle(boolean bSpecificReservationsOnly) {
    	// Only PROD lines that are bundle components and not bundle parents pull reservations.
    	// Example: ordered 10 with 4 already covered leaves 6 needed. A matching parent
    	// reservation of 8 is split through splitQty(6), and the part returned is subtracted from
    	// the need and moved to this line and the header. Parents are walked from the nearest
    	// upward until nothing is needed, and reservations with no quantity are skipped.
    	if(!YFCCommon.isVoid(getBundle_Parent_Order_Line_Key()) && isLineValidForOrderLineReservations()){
    		double qty = getQtyAvailableFromReservations(bSpecificReservationsOnly);
    		double dQtyNeeded = getOrdered_Qty() - qty;
    		
    		if (YFCLogManager.verboseEnabled)
    			cat.verbose("pullOrderLineReservationsFromBundle, line " + getOrder_Line_Key() + " qty needed " + dQtyNeeded);
    		
    		if(dQtyNeeded > 0){
    			List parents = getBundleParentToRoot((YFSContext)getDBContext());
    			Iterator itrParents = parents.iterator();
    			while (itrParents.hasNext() && dQtyNeeded > 0){
    				YFS_Order_Line oParent = (YFS_Order_Line) itrParents.next();
    				Iterator itrRsv = oParent.getOrderLineReservationList().iterator();
    				while(itrRsv.hasNext() && dQtyNeeded > 0) {
    					YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)itrRsv.next();
    					if (oRsv.getQuantity() <= 0)
    						continue;
    					
    					boolean bIsMatch;
    					if (bSpecificReservationsOnly)
        					bIsMatch = (oRsv.compareTo(this) == 0);
        				else
        					bIsMatch = (oRsv.compareItem(this) == 0);
    						
    					YFS_Order_Line_Reservation oNewRsv = null;
    					if (bIsMatch && dQtyNeeded > 0) { 
    						oNewRsv = oRsv.splitQty(dQtyNeeded);
    					}
    					if (oNewRsv != null){
    						dQtyNeeded -= oNewRsv.getQuantity();
    						
    						// Need to set Order and OrderLine explicitly here
    						oNewRsv.setOrder_Line_Key(getOrder_Line_Key());
    						oNewRsv.setOrderLine(this);
    						oNewRsv.setOrder(getOrder());
    						getOrder().addOrderLineReservation(oNewRsv);
    						
    						if (cat.isDebugEnabled())
    							cat.debug("Pulled reservation from OLK " + oParent.getOrder_Line_Key() + ": " + oNewRsv);
    						
    						// Consolidate with existing reservations
    						addOrConsolidateOrderLineReservation(getOrderLineReservationList(), oNewRsv);    						
    					}
    				}
    			}
    		}
    	}
    }
    
    /**
     * Quantity already covered. For existing lines this is the status quantities at or beyond 1200
     * (1050 on draft orders) as strings, leaving out codes starting with 1400, 9000 or 9020.
     * Matching reservations are added to that, where specific matching uses compareTo and
     * otherwise compareItem.
     */
    private double getQtyAvailableFromReservations(boolean bSpecificReservationsOnly) {
    	double qty = 0;
    	if (!isNewRecord()) {
			String sStatusTarget = "1200";
			if("Y".equals(getOrder().getDraft_Order_Flag())) {
				sStatusTarget = "1050";
			}

	    	Iterator i = getValidStatusCollection(true).iterator();
	    	while (i.hasNext()) {
	    		YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next(); 
	    		// Count statuses at or beyond the target, except those starting with 1400, 9000 or 9020
	    		String sStatus = oStatus.getStatus();
	    		if (sStatus != null 
	    			&& sStatus.compareTo(sStatusTarget) >= 0 
	    			&& !sStatus.startsWith("1400") 
	    			&& !sStatus.startsWith("9000")
	    			&& !sStatus.startsWith("9020")) {
	    			qty += oStatus.getStatus_Quantity();
	    		}
	    	}
    	}

    	// Now add any reservations that may be accumulated, even on the new lines
    	Iterator i = getOrderLineReservationList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next(); 
			if (bSpecificReservationsOnly) {
				if (oRsv.compareTo(this) == 0)
					qty += oRsv.getQuantity();
			} else {
				if (oRsv.compareItem(this) == 0)
					qty += oRsv.getQuantity();
			}	
		}
		
    	return qty;
    }

    // An alternate item is needed unless the only reservation(s) is/are for an item matching this line
    @Override
    public boolean needsReservationForAlternateItem() {
    	if (!isOrderLineReservationListLoaded())
    		return false; // no outstanding reservations
    	
		Iterator i = getOrderLineReservationList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next();
			// A reservation for a different item that is not fully allocated means an alternate
			// item is still needed.
			if (oRsv.compareItem(this) != 0 && oRsv.getAllocatedQuantity() != oRsv.getQuantity())
				return true;
		}
    	return false;
    }

	// Sums the ordered quantity of all lines on the order that were reshipped from this line
	@Override
	public double getReshippedQuantity()
	{
        YFS_Order_Header orderHeader = getOrder();
        double dReshippedQty = 0.0;
        for (Iterator itrChildLines = orderHeader.getOrderLineList().iterator(); itrChildLines.hasNext();){
            YFS_Order_Line oChild = (YFS_Order_Line)itrChildLines.next();
            if (YFCCommon.equals(oChild.getReship_Parent_Line_Key(), getOrder_Line_Key())){
            	dReshippedQty += oChild.getOrdered_Qty();
            }
        }
        return dReshippedQty;
	}
	
	// Transient overall status attribute, filled in through the order's overall status user exit.
	private String sOverallStatus = null;
    /**
     * The header is asked to run its overall-status user exit before the field is read. The field
     * itself is set only through setOverall_Status.
     */
    @Override
    public String getOverall_Status() {
    	getOrder().callGetOverallStatusUEIfReq(false);
        return sOverallStatus;
    }
    @Override
    public void setOverall_Status(String sOverallStatus){
        this.sOverallStatus = sOverallStatus;
    }

	/**
	 * Chained-from order, loaded once by its key; a void key records null.
	 */
	@Override
	public YFS_Order_Header getChainedFromOrder() {
		if(!isChainedFromOrderLoaded()) {
            if (YFCCommon.isVoid(getChained_From_Order_Header_Key())) {
                setChainedFromOrder(null);
            } else {
               setChainedFromOrder(OMPFactory.getInstance().getOrderHeader((YFSContext) getDBContext(),getChained_From_Order_Header_Key(), null, null, null, null));
            }
        }
		return chainedFromOrder;
	}
    
	/**
	 * Returns the override product class when a single override schedule carries one; otherwise
	 * the line's own product class.
	 */
	@Override
	public String getFulfilledItemProductClass() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if(olsh !=null) {
			if(!YFCCommon.isVoid(olsh.getOverride_Product_Class()))
				return olsh.getOverride_Product_Class();
			else
				return getProduct_Class();
		}
		return getProduct_Class();
	}

    private YFS_Order_Line_Schedule getScheduleWithOverridenItem() {
    	/*
		 * Collects all schedules with override item info; a specific schedule
		 * is returned only if all of them carry the same override info.
    	 */
    	Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems =
    		getSchedulesBasedOnPickableStatus(null, false);
    	
    	return getScheduleWithOverridenItem(schedulesWithOverridenItems);
    }
    
    /**
     * Example: two schedules both overriding to item X, UOM EA and class Good return whichever is
     * met first. If one of them differs in any of the three fields, the result is null. An empty
     * map also returns null.
     */
    private YFS_Order_Line_Schedule getScheduleWithOverridenItem(
    		Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems) {
    	/*
    	 * Return a single OLS object only if all the override info are the same.
    	 */
    	YFS_Order_Line_Schedule overrideOls = null;
    	for (YFS_Order_Line_Schedule ols : schedulesWithOverridenItems.keySet()) {
			if (overrideOls == null) {
    			overrideOls = ols;
    			continue;
			}
			else {
				if (!YFCCommon.equals(overrideOls.getOverride_Item_Id(),
						ols.getOverride_Item_Id()) ||
						
					!YFCCommon.equals(overrideOls.getOverride_UOM(),
						ols.getOverride_UOM()) ||
					
					!YFCCommon.equals(overrideOls.getOverride_Product_Class(),
						ols.getOverride_Product_Class()))
				{
					return null;//Not the same info.
				}
			}
		}
    	
    	return overrideOls;
    }
    
    /**
     * With no allowedStatuses, statuses comparing at or above 1500 as strings are taken. Otherwise
     * a status must match both the drop status and the pipeline of one entry. Only positive
     * quantities count, schedules that are not found are skipped, and quantities are summed per
     * schedule.
     */
    private Map<YFS_Order_Line_Schedule, Double> getSchedulesBasedOnPickableStatus(
    		List<YFSPipelineStatusStruct> allowedStatuses,
			boolean bConsiderAllSchedules) {
        cat.beginTimer("getSchedulesWithOverridenItems");
        try{
        	/*
        	 * Collects the schedules of all matching statuses with a positive quantity,
        	 * summing the status quantities per schedule.
        	 */
        	Map<YFS_Order_Line_Schedule, Double> overrideSchedules =
        		new HashMap<YFS_Order_Line_Schedule, Double>();
        	
    		List colStatus = new ArrayList();
            colStatus = this.getStatusCollection();  
            colStatus = getValidStatusCollection(colStatus, true);              
            for(int i = 0; i < colStatus.size(); i++){
                 YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status)colStatus.get(i);
                 
                 boolean statusMatch = false;
                 if(allowedStatuses != null){
                	 for(YFSPipelineStatusStruct statusStruct : allowedStatuses){
                		 if(YFCCommon.equals(statusStruct.sDropStatus, oOrdStat.getStatus())
                				 && YFCCommon.equals(statusStruct.sPipelineKey, oOrdStat.getPipeline_Key()) ){
                			 statusMatch = true;
                			 break;
                		 }
                	 }
                 }else{
	                    if(oOrdStat.getStatus().compareTo("1500") >= 0){
	                    	statusMatch = true;
	                    }
                 } 
                 
                 if(statusMatch &&  (oOrdStat.getStatus_Quantity() > 0)){
                        YFS_Order_Line_Schedule olschedule = this.getSchedule(oOrdStat.getOrder_Line_Schedule_Key());
                        if (YFCCommon.isVoid(olschedule)) continue;
                        
                        // Unless all schedules are requested, only those with an override item count
                        if(!bConsiderAllSchedules && YFCCommon.isVoid(olschedule.getOverride_Item_Id())) continue;
                        
                        if (overrideSchedules.containsKey(olschedule)) {
                        	overrideSchedules.put(olschedule,
                        		overrideSchedules.get(olschedule) + oOrdStat.getStatus_Quantity());
						} else
								overrideSchedules.put(olschedule, oOrdStat.getStatus_Quantity());
                 }
            }
        	return overrideSchedules;
        }
    	finally {    		
    		cat.endTimer("getSchedulesWithOverridenItems");
    	}
    }
    
    /**
     * A substitute is used when the fulfilled item differs from the line's item.
     */
    @Override
    public boolean isSubstituteUsed() {
   		 if(getFulfilledItemID().equals(getItem_Id()))
				return false;
		 return true;
    	
    }

	/* 
	 * Finds the schedule that best matches the given attributes, skipping those in ignoreList.
	 * The chosen schedule is added to ignoreList.
	 */
	public YFS_Order_Line_Schedule getBestMatchingScheduleForItemAttrs(
		List<YFS_Order_Line_Schedule> ignoreList,
		String shipNode, String receivingNode,
		String procureFromNode, String itemID, String uom, 
		String pc, String orderReleaseKey, Double qty,
		List<YFSPipelineStatusStruct> allowedStatuses)
	{
        // ignoreList is required, and YFS10364 is thrown without it. A single agreeing override
        // schedule that is not yet ignored wins at once. Otherwise each remaining schedule is
        // ranked and the highest is chosen and added to ignoreList, so repeated calls hand out
        // different schedules. A rank of 0 is never chosen.
        cat.beginTimer("getBestMatchingScheduleForItemAttrs");
		try {
			if(ignoreList == null) {
	    		 YFCException ex = new YFCException("YFS10364");
		            ex.setAttribute("Required parameter for method missing [null]", "ignoreList");
		            throw ex;
		   }
			
			Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems =
				getSchedulesBasedOnPickableStatus(allowedStatuses , true);
			cat.verbose("override schedules: " + schedulesWithOverridenItems.size());
			if (schedulesWithOverridenItems.size() == 0)
				return null;
			
			/*
			 * Return a single OLS object only if all the override info are the same.
			 */
			YFS_Order_Line_Schedule bestMatch =
				getScheduleWithOverridenItem(schedulesWithOverridenItems);
			if (bestMatch != null && !ignoreList.contains(bestMatch)) {
					cat.verbose("Found only one match");
					return bestMatch;
			}
			
			bestMatch = null;
			int bestRank = 0;
			for (Map.Entry<YFS_Order_Line_Schedule, Double> potentialMatch :
				schedulesWithOverridenItems.entrySet())
			{
				if (ignoreList.contains(potentialMatch.getKey()))
					continue;

				int potentialMatchRank = rankScheduleForOverride(potentialMatch.getKey(), potentialMatch.getValue(),
						shipNode, receivingNode, procureFromNode, orderReleaseKey,
							itemID, uom, pc, qty);
				if (potentialMatchRank > bestRank) {
					bestRank = potentialMatchRank;
					bestMatch = potentialMatch.getKey();
				}
			}
			if (bestMatch != null)
				ignoreList.add(bestMatch);
			return bestMatch;
		} finally {
			cat.endTimer("getBestMatchingScheduleForItemAttrs");
			}
	}
	
	/**
	 * Ranks use powers of two, so a higher criterion outweighs all lower ones together: item 256,
	 * UOM 128, product class 64, release 32, receiving node 16, ship node 8, procure node 4,
	 * quantity 2. Example: matching the item and ship node gives 264, which beats the 254 of a
	 * schedule matching every other criterion but not the item.
	 */
	private int rankScheduleForOverride(YFS_Order_Line_Schedule ols, double olsQty,
			String shipNode, String receivingNode, String procureFromNode, String orderReleaseKey, String itemID, String uom,
			String pc, Double reqQty) 
	{
		int rank = 0;
		if(ols == null) {
			return rank;
		}
		
		if (reqQty != null && YFCDoubleUtils.equals(olsQty, reqQty))
			rank += 2; // Lesser Qty of 2 as compared to Node qualification

		if (YFCCommon.equals(ols.getProcure_From_Node(), procureFromNode))
			rank += 4;
		
		if (YFCCommon.equals(ols.getShip_Node(), shipNode))
			rank += 8;
		
		if (YFCCommon.equals(ols.getReceiving_Node(), receivingNode))
			rank += 16;

		if (YFCCommon.equals(ols.getOrder_Release_Key(), orderReleaseKey))
			rank += 32;

		if (YFCCommon.equals(ols.getProduct_Class(), pc))
			rank += 64;

		if (YFCCommon.equals(ols.getUom(), uom))
			rank += 128;
		
		if (YFCCommon.equals(ols.getItem_Id(), itemID))
			rank += 256;

		cat.debug("OLS Override Product rank: " + ols.getOrder_Line_Schedule_Key() + ":" + rank);
		return rank;
	}
	
	/**
	 * Date type ids of the given order dates, in list order, with duplicates kept.
	 */
	private List getDateTypeIdList(List orderDates) {
		List oDateTypeList = new ArrayList();

		Iterator i = orderDates.iterator();
		while(i.hasNext()) {
			YFS_Order_Date orderDate = (YFS_Order_Date)i.next();
			oDateTypeList.add(orderDate.getDate_Type_Id());
		}
		return oDateTypeList;
	}

	@Override
	public void synchExpectedDate() {
		// iterate through the order release status and find the list of schedules.
		// then iterate through the order schedule and take the max and min of the shipment and delivery date.
		// for all the min maxes, iterate through the order date list and synch the expected dates.
		List oExpectedShipmentDate = new ArrayList();
		List oExpectedDeliveryDate = new ArrayList();
		
		// Only schedules with a live status contribute dates: positive quantity, and a status not
		// starting with 9000, 9020 or 1400. Their shipment and delivery dates give the minimum and
		// maximum written to the order dates.
		List colOrderReleaseStatus = getStatusCollection();
		List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
		Set orderScheduleKey = new HashSet();
		Iterator i = colOrderReleaseStatusAfterFiltered.iterator();
		while(i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
			orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
		}
		
		List colAllSchedule = getScheduleList();
		List colSchedule = new ArrayList();
		Iterator i1 = colAllSchedule.iterator();
		while(i1.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i1.next();
			if(orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key())) {
				colSchedule.add(oSchedule);
			}
		}
		
		Iterator i2 = colSchedule.iterator();

		while(i2.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i2.next();
			oExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
			oExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
		}

		List orderDates = getOrderDateList();

		YTimestamp maxShipDate = maximumOfDate(oExpectedShipmentDate);
		YTimestamp minShipDate = minimumOfDate(oExpectedShipmentDate);
		
		YTimestamp maxDeliveryDate = maximumOfDate(oExpectedDeliveryDate);
		YTimestamp minDeliveryDate = minimumOfDate(oExpectedDeliveryDate);

		synchDateAtOrderDate(orderDates, maxShipDate,minShipDate,maxDeliveryDate, minDeliveryDate);
		updateExpectedDateIfRequired(orderDates);
		
	}


	// Keeps only statuses with a positive quantity that are not in the 9000, 9020 or 1400 status series.
	private List filterOutOrderReleaseStatus(List colOrderReleaseStatus){
    	List colOrderReleaseStatusNew = new ArrayList();
    	YFS_Order_Release_Status oStatus;
    	for(Iterator i  = colOrderReleaseStatus.iterator(); i.hasNext();){
    		oStatus = (YFS_Order_Release_Status)i.next();

			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0) &&
			   !oStatus.getStatus().startsWith("9000") &&
    		   !oStatus.getStatus().startsWith("9020") && 
    		   !oStatus.getStatus().startsWith("1400")){
				colOrderReleaseStatusNew.add(oStatus);
			}
		}

		return colOrderReleaseStatusNew;
	}

	/**
	 * Only saved order dates whose ExpectedDate changed are updated here.
	 */
	private void updateExpectedDateIfRequired(List orderDates){
		if (orderDates.size() > 0) {
			Iterator i = orderDates.iterator();
			YFS_Order_Date oOrderDate;
			while (i.hasNext()) {
				oOrderDate = (YFS_Order_Date)i.next();
				if((oOrderDate.getOrder_Date_Key() != null) && oOrderDate.hasAttributeChanged("", "ExpectedDate")){
					oOrderDate.update();
				}
			}
		}
	}

	/**
	 * Writes each computed date into the order date of the matching type when the date is not
	 * null, is not the null date and differs from the stored expected date.
	 */
	private void synchDateAtOrderDate(List orderDates, YTimestamp maxShipDate, YTimestamp minShipDate, YTimestamp maxDeliveryDate, YTimestamp minDeliveryDate) {

        Iterator i = orderDates.iterator();
        YFS_Order_Date oOrderDate ;


        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date)i.next();
            if (minShipDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT"))	{
            	if (!YFCCommon.equals(minShipDate, YDate.getNullDate()) && !YFCCommon.equals(minShipDate, oOrderDate.getExpected_Date()) ){
					oOrderDate.setExpected_Date(minShipDate);
				}
			}
            if (maxShipDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
            	if (!YFCCommon.equals(maxShipDate, YDate.getNullDate()) && !YFCCommon.equals(maxShipDate, oOrderDate.getExpected_Date()) ) {
					oOrderDate.setExpected_Date(maxShipDate);
				}
			}
            if (minDeliveryDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
            	if (!YFCCommon.equals(minDeliveryDate, YDate.getNullDate()) && !YFCCommon.equals(minDeliveryDate, oOrderDate.getExpected_Date()) ){
					oOrderDate.setExpected_Date(minDeliveryDate);
				}
			}
            if (maxDeliveryDate != null && YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
            	if (!YFCCommon.equals(maxDeliveryDate, YDate.getNullDate()) && !YFCCommon.equals(maxDeliveryDate, oOrderDate.getExpected_Date()) ){
					oOrderDate.setExpected_Date(maxDeliveryDate);
				}
			}
        }
    }
	/**
	 * Scans the list and keeps the later date; an empty list gives null. Example: 3, 9 and 5 March
	 * give 9 March here, and minimumOfDate gives 3 March.
	 */
	private YTimestamp maximumOfDate(List expectedDate){
		YTimestamp date = null;
		if (expectedDate.size() > 0) {
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while(i.hasNext()){
				date = (YTimestamp)i.next();
				temp = YFCDateUtils.GTE(date,temp,true)?date:temp;
			}
			return temp;
		}
		return null;
	}
	private YTimestamp minimumOfDate(List expectedDate){
		YTimestamp date = null;
		if (expectedDate.size() > 0) {
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while(i.hasNext()){
				date = (YTimestamp)i.next();
				temp = YFCDateUtils.LTE(date,temp,true)?date:temp;
			}
			return temp;
		}
		return null;
	}

	/**
	 * For a new line, fills the requested ship and delivery dates from the MIN_SHIPMENT and
	 * MIN_DELIVERY order dates when the line has none. The cancel date is filled from MAX_DELIVERY
	 * when the line's cancel date is unset or equal to the high timestamp. Low-timestamp order
	 * dates are ignored. Missing order date types are then created from the line's dates or as
	 * low-timestamp placeholders.
	 */
	private void synchRequestedDate(){

		List orderDates = getOrderDateList();
		List oDateTypeList = getDateTypeIdList(orderDates);
		String sDateTypeId = null;
		Iterator i = orderDates.iterator();
		YFS_Order_Date oOrderDate ;
		while (i.hasNext()) {
			oOrderDate = (YFS_Order_Date)i.next();
			sDateTypeId = oOrderDate.getDate_Type_Id();

			if ((getReq_Ship_Date() == null && YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT")) && 
				!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true)){
					// The super setters are used so the overriding setters' was-set flags, which
					// turn off delivery-date calculation, are not raised.
					super.setReq_Ship_Date(oOrderDate.getRequested_Date());
			}
			if (getReq_Delivery_Date() == null && YFCUtils.equals(sDateTypeId, "MIN_DELIVERY") && 
				!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true)){
					super.setReq_Delivery_Date(oOrderDate.getRequested_Date());
			}
			// The cancel-date branch runs only for MAX_DELIVERY, and only when the line's cancel
			// date is null or equal to the high timestamp. A void requested date writes the high
			// timestamp back.
			if ((getReq_Cancel_Date() != null && !YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(), true) ) ||
				!(YFCUtils.equals(sDateTypeId, "MAX_DELIVERY")) ){
				continue;
			}
			if (!YFCCommon.isVoid(oOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true)) {
				super.setReq_Cancel_Date(oOrderDate.getRequested_Date());
			} else {
				super.setReq_Cancel_Date(YTimestamp.getHighTimestamp());
			}

		}
		synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList,orderDates);
		createOrderDatesIfBothAreNotPassed(oDateTypeList,orderDates);
	}
	/**
	 * Creates low-timestamp placeholders for missing types whose line date is null.
	 * synchRequestedOrderDateIfOrderdateIsnotPassed handles the non-null cases, so each missing
	 * type gets at most one record.
	 */
	private void createOrderDatesIfBothAreNotPassed(List oDateTypeList, List orderDates){
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() == null)
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT",YTimestamp.getLowTimestamp());

		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() == null)
			createDateObjectForDateType(orderDates, "MAX_SHIPMENT",YTimestamp.getLowTimestamp());

		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() == null)
			createDateObjectForDateType(orderDates, "MAX_DELIVERY",YTimestamp.getLowTimestamp());

		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() == null)
			createDateObjectForDateType(orderDates, "MIN_DELIVERY",YTimestamp.getLowTimestamp());

	}
	/**
	 * New order date for this line with a blank release key. The requested date is the one given,
	 * or the low timestamp; the actual, expected and committed dates are the low timestamp. The
	 * date is added to the list, not saved here.
	 */
	private void createDateObjectForDateType(List orderDates, String sDateTypeId, YTimestamp oRequestedDate){

		YFS_Order_Date orderDate = com.pelmevel.shared.dbi.YFS_Order_Date.newInstance(getDBContext());
		orderDate.setOrder_Header_Key(getOrder_Header_Key());
		orderDate.setOrder_Line_Key(getOrder_Line_Key());
		orderDate.setOrder_Release_Key(" ");
		orderDate.setDate_Type_Id(sDateTypeId);

		if( oRequestedDate != null)
			orderDate.setRequested_Date(oRequestedDate);
		else
			orderDate.setRequested_Date(YTimestamp.getLowTimestamp());

		orderDate.setActual_Date(YTimestamp.getLowTimestamp());
		orderDate.setExpected_Date(YTimestamp.getLowTimestamp());
		orderDate.setCommitted_Date(YTimestamp.getLowTimestamp());

		orderDates.add(orderDate);

	}

	/**
	 * A cancel date equal to the high timestamp counts as none, and yields a low-timestamp
	 * requested date for MAX_SHIPMENT and MAX_DELIVERY.
	 */
	private void synchRequestedOrderDateIfOrderdateIsnotPassed(List oDateTypeList, List orderDates){
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() != null)
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT",getReq_Ship_Date());

		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() != null) {
		    if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() != null){
			if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() != null)
			createDateObjectForDateType(orderDates, "MIN_DELIVERY",getReq_Delivery_Date());

	}
	/**
	 * Two-way synchronization for an existing line. When the line date changed and the matching
	 * order date did not, the order date takes the line's value (the low timestamp for none). When
	 * only the order date changed, the line takes its value, and a low timestamp clears the line
	 * date. Missing MIN types are created when the line date changed.
	 */
	private void synchRequestedDateForExistingRecord (){

		List orderDates = getOrderDateList();

		YFS_Order_Date oMinShipOrderDate = null;
		YFS_Order_Date oMaxShipOrderDate = null;
		YFS_Order_Date oMinDeliveryOrderDate = null;
		YFS_Order_Date oMaxDeliveryOrderDate = null;

		Iterator i = orderDates.iterator();
		YFS_Order_Date oOrderDate;
		String sDateTypeId;
		while (i.hasNext()) {
			oOrderDate = (YFS_Order_Date)i.next();
			sDateTypeId = oOrderDate.getDate_Type_Id();

			if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))  {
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
				// When both the line date and the order date changed in this call, neither is
				// touched. Otherwise the side that changed wins.
				if (hasAttributeChanged("", "ReqShipDate") && !oMinShipOrderDate.hasAttributeChanged("", "RequestedDate"))
					if (getReq_Ship_Date() != null)
						oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
					else
						oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				if (!hasAttributeChanged("", "ReqShipDate") && oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")){
						if(!YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true) )
							super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
						else
							setReq_Ship_Date(null);
				}
			}else{
				if (hasAttributeChanged("","ReqShipDate")){
					createDateObjectForDateType(orderDates, "MIN_SHIPMENT", getReq_Ship_Date());
				}
			}
			// The MAX types are created only when both are missing, each from the cancel date; a
			// high timestamp becomes the low timestamp.
			if (oMaxShipOrderDate == null && oMaxDeliveryOrderDate == null) {
				if (hasAttributeChanged("","ReqCancelDate") && (oMaxShipOrderDate == null || oMaxDeliveryOrderDate == null)) {
					if (oMaxShipOrderDate == null)						
						if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT",getReq_Cancel_Date());						
					if (oMaxDeliveryOrderDate == null)							
						if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_DELIVERY",getReq_Cancel_Date());														
				}
			}
			else {
				if (oMaxShipOrderDate != null && hasAttributeChanged("","ReqCancelDate") && !oMaxShipOrderDate.hasAttributeChanged("", "RequestedDate")){
					if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
						oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
					else
						oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
				}

				if (oMaxDeliveryOrderDate != null && hasAttributeChanged("","ReqCancelDate") && !oMaxDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
					if(YFCDateUtils.EQ(getReq_Cancel_Date(),YTimestamp.getHighTimestamp(),true))
						oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
					else
						oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
				}

				// Only MAX_DELIVERY feeds back into the cancel date. A low or void requested date
				// restores the high timestamp.
				if (oMaxDeliveryOrderDate != null &&
				!hasAttributeChanged("","ReqCancelDate") && oMaxDeliveryOrderDate.hasAttributeChanged("","RequestedDate")){
					if(!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
						setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
					else
						setReq_Cancel_Date(YTimestamp.getHighTimestamp());
				}
			}

			if (oMinDeliveryOrderDate != null) {
				if (hasAttributeChanged("", "ReqDeliveryDate")&& !oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate")){
					if (getReq_Delivery_Date() != null )
						oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
					else
						oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				}
				if (!hasAttributeChanged("", "ReqDeliveryDate") 
						&& oMinDeliveryOrderDate.hasAttributeChanged("", "RequestedDate"))
					if(!YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true) )
							super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
						else
							setReq_Delivery_Date(null);
				 
			}else {
				if (hasAttributeChanged("", "ReqDeliveryDate")){
					createDateObjectForDateType(orderDates, "MIN_DELIVERY", getReq_Delivery_Date());
					}
			}

	}
	
  /**
   * A parent that is not itself a component is the root. A component climbs parent by parent until
   * it reaches one. A line that is neither returns null.
   */
  @Override
  public YFS_Order_Line getBundleRootParent()  {  	 
	     if (!(isBundleComponent() || isBundleParent())){
	    	 return null;
	     }
	     YFS_Order_Line parent = null;
	     if(isBundleParent() && (!isBundleComponent())){
	    	 return this;
	     } else if(isBundleComponent()){
	    	 parent = getBundleParentLine();
	    	 parent = parent.getBundleRootParent();
	     }
	     return parent;		
	}
 /**
  * These getters return the requested or committed date of the first order date of the matching
  * type, or null when none exists. Start uses MIN and end uses MAX, on the SHIPMENT or DELIVERY
  * type.
  */
 public YTimestamp getReqStartShipDate(){
	 List colOrderDate = getOrderDateList();	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_SHIPMENT"))
			 return oOrderDate.getRequested_Date(); 
	 } 
	 
	 return null;
 }
public YTimestamp getReqEndShipDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_SHIPMENT"))
			 return oOrderDate.getRequested_Date();
	 }
	  
	return null;
}
public YTimestamp getCommStartShipDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_SHIPMENT"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
public YTimestamp getCommEndShipDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_SHIPMENT"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
public YTimestamp getReqStartDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_DELIVERY"))
			 return oOrderDate.getRequested_Date();
	 }
	  
	return null;
}
public YTimestamp getReqEndDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_DELIVERY"))
			 return oOrderDate.getRequested_Date();
	 }
	  
	return null;
}
public YTimestamp getCommStartDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MIN_DELIVERY"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
public YTimestamp getCommEndDeliveryDate(){
	 List colOrderDate = getOrderDateList();
	 
	 Iterator iter = colOrderDate.iterator();
	 YFS_Order_Date oOrderDate;
	 while(iter.hasNext()){
		 oOrderDate = (YFS_Order_Date)iter.next();
		 if(YFCCommon.equals(oOrderDate.getDate_Type_Id(),"MAX_DELIVERY"))
			 return oOrderDate.getCommitted_Date();
	 }
	  
	return null;
}
   
  /**
   * Fills CustomerItem and CustomerItemDesc on the input Item element from the buyer catalog when
   * neither the line nor the input has them. The catalog item is looked up at most once for both
   * values.
   */
  private void setCustomerItemAndDescription(YFCElement root) {	  
      YFCElement eItemElem = root.getChildElement("Item");
	  YFS_Item oItem = null;
	  
	  if (!YFCObject.isVoid(eItemElem)) {
		  
		  if (YFCObject.isVoid(getCustomer_Item()) && YFCObject.isVoid(eItemElem.getAttribute("CustomerItem"))) {
			  oItem= getCustomerItemFromBuyerCatalog(root, eItemElem);
			  if (!YFCObject.isVoid(oItem)) {
				  String sCustomerItem = oItem.getItem_Id();
				  if (!YFCObject.isVoid(sCustomerItem)) {
					  eItemElem.setAttribute("CustomerItem", sCustomerItem);                    	  
				  }
			  }
		  }  
          if (YFCObject.isVoid(getCustomer_Item_Description()) && YFCObject.isVoid(eItemElem.getAttribute("CustomerItemDesc"))) {
              if (YFCObject.isVoid(oItem)) {
                  oItem = getCustomerItemFromBuyerCatalog(root, eItemElem);
              } 
              if (!YFCObject.isVoid(oItem)) {
                  String sCustomerItemDescription = oItem.getDescription();
                  if (!YFCObject.isVoid(sCustomerItemDescription)) {
                      eItemElem.setAttribute("CustomerItemDesc", sCustomerItemDescription);                    	  
                  } 
              }
          }
      }                                                                  

  }


	/**
	 * Reloads the line's item with the transactional UOM, takes its global item id and looks it up
	 * in the buyer organization's catalog organization. Returns null when any step finds nothing.
	 */
	private YFS_Item getCustomerItemFromBuyerCatalog(YFCElement root, YFCElement eItemElem) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		String sTransactionalUOM = "";
		YFS_Item oNewItem = null;

		YFCElement eTranQuantity = root.getChildElement("OrderLineTranQuantity");

		if (eTranQuantity != null) {
			sTransactionalUOM = eTranQuantity.getAttribute("TransactionalUOM");
		}

		// Passing true refreshes the cached item, replacing any item cached earlier for this line.
		YFS_Item oItem = this.getItemDetailsWithTranUom(true, sTransactionalUOM);

		if (!YFCObject.isVoid(oItem)) {
			String sGTIN = oItem.getGlobal_Item_Id();

			if (!YFCObject.isVoid(this.getOrder())) {
				String sBuyerOrganizationCode = this.getOrder().getBuyer_Organization_Code();

				if (!YFCObject.isVoid(sBuyerOrganizationCode)) {
					YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, sBuyerOrganizationCode);

					if (!YFCObject.isVoid(oOrganization)) {
						String sCatalogOrgCode = oOrganization.getCatalog_Organization_Code();

						if (!YFCObject.isVoid(sCatalogOrgCode) && !YFCObject.isVoid(sGTIN)) {
							StringBuffer sWhereClause = new StringBuffer();
							sWhereClause.append(" WHERE ORGANIZATION_CODE = '").append(sCatalogOrgCode).append("' ");
							sWhereClause.append(" AND GLOBAL_ITEM_ID = '").append(sGTIN).append("' ");

							oNewItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sCatalogOrgCode, "", "", "", sGTIN, "");
						}
					}
				}
			}
		}

		return oNewItem;
	}

	/**
	 * A bundle component is in ratio only when its ordered quantity equals the
	 * parent's ordered quantity times the component's kit quantity.
	 */
	@Override
	public boolean isBundleComponentOutOfRatio() {

		// Example: a parent ordered 3 with a kit quantity of 2 expects 6, so a component ordered 6
		// is in ratio and one ordered 5 is not. Lines that are not components, or that have a void
		// kit quantity, return true. Equality is exact.
		if (isBundleComponent() && !YFCCommon.isVoid(getKit_Qty())) {
			YFS_Order_Line oParentLine = getBundleParentLine();

			double qty = oParentLine.getOrdered_Qty() * this.getKit_Qty();
			if (qty == this.getOrdered_Qty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a negative reservation for the line's node or, failing that, the node of the status's
	 * schedule. Returns null when there is no node, no demand type, or when the demand type is
	 * promised or allocated demand. Dates and tag come from the status's schedule.
	 */
	@Override
	public YFS_Order_Line_Reservation createOrderLineReservationBasedOnStatus(YFSContext oEnv, YFS_Order_Release_Status oStatus, double dMaxQtyToReserve) {

		List listStatusInvTypes = getOrder().getStatusInventoryTypes(oEnv, false);

		String sNode = this.getShipnode_Key();

		if (YFCCommon.isVoid(sNode)) {
			sNode = oStatus.getSchedule().getShip_Node();
		}

		if (YFCCommon.isVoid(sNode)) {
			cat.debug("OrderLineReservation for line not created since it is lacking ship/procure node.");
			return null;
		}

		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, "", oStatus.getStatus(), null, null, null, listStatusInvTypes);
		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation.newInstance(oEnv);
		// Example: ordered 10 with a maximum of 4 gives a reservation quantity of -4.
		double dAmountToConsume = Math.min(this.getOrdered_Qty(), dMaxQtyToReserve);
		oRsv.setQuantity(-dAmountToConsume);
		oRsv.setAllocated_Quantity(0);
		oRsv.setDemand_Type(sDemandType);

		if (YFCCommon.isVoid(sDemandType) || YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(), "Y") || YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(), "Y")) {
			return null;
		}

		oRsv.setNode_Key(sNode);
		oRsv.setOrder_Header_Key(this.getOrder_Header_Key());
		oRsv.setOrder(this.getOrder());
		oRsv.setOrder_Line_Key(this.getOrder_Line_Key());
		oRsv.setOrderLine(this);
		oRsv.setItem_Id(this.getItem_Id());
		oRsv.setUom(this.getUom());
		oRsv.setProduct_Class(this.getProduct_Class());
		oRsv.setReq_Reservation_Date(oStatus.getSchedule().getExpected_Shipment_Date());
		oRsv.setProduct_Availability_Date(YFCCommon.isVoid(oStatus.getSchedule().getProduct_Availability_Date()) ? oRsv.getReq_Reservation_Date() : oStatus.getSchedule().getProduct_Availability_Date());

		if (!YFCCommon.isVoid(oStatus.getSchedule().getTag_Number())) {
			oRsv.setTag_Number(oStatus.getSchedule().getTag_Number());
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject((YFSContext) this.getDBContext(), oStatus.getSchedule(), oRsv, oRsv.getItemDetails(false));
		}

		return oRsv;
	}

	/**
	 * ASAP when neither the line nor the header has a requested ship date, or when that date is
	 * before the DB date.
	 */
	@Override
	public boolean isASAP() {
		YTimestamp lineRSD = getReq_Ship_Date();
		if (lineRSD == null && getOrder() != null) {
			lineRSD = getOrder().getReq_Ship_Date();
		}
		if (lineRSD == null) {
			return true;
		} else if (lineRSD != null && lineRSD.before(getDBContext().getDBDate())) {
			return true;
		}
		return false;
	}

	@Override
	public void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
		YFSOrderLineDBOptimizationHelper.populateOrderHoldsFromHeader(oEnv, this, colHeaderRecord, bRefresh);

	}

	/**
	 * Returns whether the order line has a hold, not in status 1300, that is
	 * set up for the given process order hold transaction.
	 * 
	 * @param sTransactionId
	 *            transaction to check the holds against
	 */
	@Override
	public boolean doesOrderLineHaveHoldForProcessOrderHoldTransaction(String sTransactionId) {
		boolean bHasHoldForProcessOrderHold = false;
		Iterator iter = getOrderHoldTypeList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Hold_Type oOrderHold = (YFS_Order_Hold_Type) iter.next();
			if ((!YFCCommon.equals(oOrderHold.getStatus(), "1300")) && (oOrderHold.hasProcessOrderHOldTransaction(sTransactionId))) {
				bHasHoldForProcessOrderHold = true;
				break;
			}
		}
		return bHasHoldForProcessOrderHold;

	}

	/**
	 * Audit requirement is looked up for ORDER_LINE under the order's document type and
	 * ORDER_FULFILLMENT. The property variant first maps the property name to its modification
	 * type.
	 */
	@Override
	public boolean isModTypeAuditRequired(String sModType) {
		return YCPStatusModification.isModTypeAuditRequired((YFSContext) getDBContext(), sModType, "ORDER_LINE", getOrder().getDocument_Type(), "ORDER_FULFILLMENT");
	}

	@Override
	public boolean isPropertyNameAuditRequired(String sPropertyName) {
		return isModTypeAuditRequired(getModTypeName(sPropertyName));
	}

	/**
	 * Sums the status quantities where a stop-delivery change is allowed, treating YFS10136 as not
	 * allowed, and optionally subtracts open stop-delivery requests. Example: 10 allowed and one
	 * request for 4 with 1 done leaves 7. Without a header or statuses the result is 0.
	 */
	@Override
	public double getStopDeliveryAvailableQuantity(boolean bOverride, boolean bConsiderOpenStopDeliveryRequests)

	{

		if (getOrder() == null)
			return 0;

		List listStatus = getStatusCollection();

		if (listStatus == null || listStatus.size() == 0)
			return 0;

		String sEnterpriseCode = getOrder().getEnterprise_Code();
		String sDocumentType = getOrder().getDocument_Type();

		double dAvailable = 0;
		Iterator iterStatus = listStatus.iterator();
		while (iterStatus.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatus.next();
			try {
				if (YCPStatusModification.isModificationValidForStatus((YFSContext) this.getDBContext(),
						"CHANGE_STOP_DELIVERY_REQUEST", "ORDER_LINE", sEnterpriseCode, sDocumentType,
						"ORDER_FULFILLMENT", oStatus.getStatus(), bOverride)) {
					dAvailable += oStatus.getStatus_Quantity();
				}
			} catch (YFCException ex) {
				if (!YFCCommon.equals(ex.getLastErrorCode(), "YFS10136")) {
					throw ex;
				}
			}
		}

		double dStopDeliveryQuantity = 0;

		if (bConsiderOpenStopDeliveryRequests) {
			Iterator iterStopDeliveries = getStopDeliveryRequestDetailList().iterator();
			while (iterStopDeliveries.hasNext()) {
				YFS_Stop_Del_Req_Dtl oStop = (YFS_Stop_Del_Req_Dtl) iterStopDeliveries.next();
				dStopDeliveryQuantity += Math.max(oStop.getRequested_Qty() - oStop.getSuccessful_Qty(), 0d);
			}
		}

		return dAvailable - dStopDeliveryQuantity;
	}

	/**
	 * An order override with ValidateItem N turns validation off. Otherwise the line's transient
	 * ValidateItem decides when given (Y turns it on, anything else off), and the header decides
	 * when it is not.
	 */
	@Override
	public boolean itemValidationRequired() {
		YFS_Order_Override oOvr = getOrderOverride();
		if (oOvr != null && !YFCCommon.isVoid(oOvr) && YFCCommon.equals(oOvr.getValidate_Item(), "N")) {
			return false;
		} else {
			// Order Override does not exist or does not turn off item
			// validation
			if (getAttribute("ValidateItem") == null) {
				return getOrder().itemValidationRequired();
			}

			String validateItem = (String) getAttribute("ValidateItem");
			if (YFCCommon.isVoid(validateItem)) {
				return getOrder().itemValidationRequired();
			} else if (YFCCommon.equals(validateItem, "Y")) {
				return true;
			} else
				return false;
		}
	}

	private double dBundleTotal = 0d;

	/**
	 * Sets the bundle total for a bundle parent.
	 */
	@Override
	public void setBundleTotal(double d) {
		this.dBundleTotal = d;
	}

	/**
	 * Returns the bundle total that was set for this bundle parent.
	 */
	@Override
	public double getBundleTotal() {
		return this.dBundleTotal;
	}

	/**
	 * Existing lines read their audits by header and line key and point each one at this line. New
	 * lines and empty results get an empty list.
	 */
	protected void loadOrderAuditList() {
		List OrderAuditList = null;
		if (!this.isNewRecord()) {
			String whereClause = getOrderAuditListWhereClause();
			Object arr[] = { new YFCAttrType("OrderHeaderKey", YFCEntityDBHome.fixDBString(getOrder_Header_Key()), "String"),
					new YFCAttrType("OrderLineKey", YFCEntityDBHome.fixDBString(getOrder_Line_Key()), "String") };

			OrderAuditList = YFS_Order_AuditDBHome.getInstance().listEntitiesWithWhereClausePS(this.getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
			Iterator i = OrderAuditList.iterator();
			while (i.hasNext()) {
				YFS_Order_Audit o = (YFS_Order_Audit) i.next();
				o.setOrderLine(this);
			}
		}
		if (OrderAuditList == null) {
			OrderAuditList = new ArrayList();
		}
		this.setOrderAuditList(OrderAuditList);
	}

	/**
	 * @return WhereClause for OrderAudit
	 */
	protected String getOrderAuditListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ORDER_AUDIT.ORDER_HEADER_KEY=  ?");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ORDER_AUDIT.ORDER_LINE_KEY=  ?");
		return sbuf.toString();
	}

	/**
	 * A bundle parent without its own mode takes the item's mode, and 01 when that is void too.
	 * Other lines return their stored value.
	 */
	@Override
	public String getBundle_Fulfillment_Mode() {
		String sBundleFulfillmentMode = super.getBundle_Fulfillment_Mode();
		if (isBundleParent() && YFCCommon.isVoid(sBundleFulfillmentMode)) {
			if (this.getItemDetails(false) != null) {
				sBundleFulfillmentMode = this.getItemDetails(false).getBundle_Fulfillment_Mode();
			}
			if (YFCCommon.isVoid(sBundleFulfillmentMode)) {
				sBundleFulfillmentMode = "01";
			}
		}
		return sBundleFulfillmentMode;
	}

	/**
	 * This method returns whether this line is a Deliver Together Bundle or Not
	 * 
	 * @return true if its a Deliver Together Bundle Parent
	 */
	@Override
	public boolean isDeliverTogetherBundle() {
		return (isBundleParent() && YFCCommon.equals(this.getBundle_Fulfillment_Mode(), "02"));
	}

	@Override
	public String getActualLevelOfService() {
		// If the order line has a level of service override this, else use the
		// level of service at the header.
		if (getLevel_Of_Service() == null) {
			return getOrder().getLevel_Of_Service();
		}
		return getLevel_Of_Service();
	}

	/**
	 * Extends hasObjectChanged to the other loaded relations: references, charges, taxes, dates,
	 * sourcing controls, promotions, awards, holds, options, bundle components, schedules,
	 * associations and reservations. Promotions and options also count when marked REMOVE or
	 * DELETE, or when any were deleted. Only loaded lists are examined.
	 */
	@Override
	public boolean hasOrderLineChanged() {
		if (hasObjectChanged()) {
			return true;
		}

		if (isOrderLineReferenceListLoaded()) {
			Iterator i = getOrderLineReferenceList().iterator();
			while (i.hasNext()) {
				YFS_Reference_Table rtObj = (YFS_Reference_Table) i.next();
				if (rtObj.hasChanged()) {
					return true;
				}
			}
		}

		if (isLineChargeListLoaded()) {
			Iterator i = getLineChargeList().iterator();
			while (i.hasNext()) {
				YFS_Line_Charges lcObj = (YFS_Line_Charges) i.next();
				if (lcObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isOrderLineTaxBreakupListLoaded()) {
			Iterator i = getOrderLineTaxBreakupList().iterator();
			while (i.hasNext()) {
				YFS_Tax_Breakup tbkpObj = (YFS_Tax_Breakup) i.next();
				if (tbkpObj.hasChanged()) {
					return true;
				}
			}
		}

		if (isOrderDateListLoaded()) {
			Iterator i = getOrderDateList().iterator();
			while (i.hasNext()) {
				YFS_Order_Date odObj = (YFS_Order_Date) i.next();
				if (odObj.hasChanged()) {
					return true;
				}
			}
		}

		if (isOrderLineSourcingCntrlListLoaded()) {
			Iterator i = getOrderLineSourcingCntrlList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Src_Cntrl srcObj = (YFS_Order_Line_Src_Cntrl) i.next();
				if (srcObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isPromotionListLoaded()) {
			Iterator i = getPromotionList().iterator();
			while (i.hasNext()) {
				YFS_Promotion oPromo = (YFS_Promotion) i.next();
				if (oPromo.hasChanged() || YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
					return true;
				}
			}
			if (this.getDeletedPromotionList().size() > 0) {
				return true;
			}
		}
		if (isAwardListLoaded()) {
			Iterator i = getAwardList().iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award awdObj = (YFS_Promotion_Award) i.next();
				if (awdObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isOrderHoldTypeListLoaded()) {
			Iterator i = getOrderHoldTypeList().iterator();
			while (i.hasNext()) {
				YFS_Order_Hold_Type awdObj = (YFS_Order_Hold_Type) i.next();
				if (awdObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isOrderLineOptionListLoaded()) {
			Iterator i = getOrderLineOptionList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Option awdObj = (YFS_Order_Line_Option) i.next();

				if (awdObj.hasChanged() || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
					return true;
				}
			}
			if (this.getDeletedOrderLineOptionList().size() > 0) {
				return true;
			}
		}

		if (isBundleComponentLineListLoaded()) {
			Iterator i = getBundleComponentLineList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line oComponentLine = (YFS_Order_Line) i.next();
				if (oComponentLine.hasChanged()) {
					return true;
				}
			}
		}

		if (this.isScheduleListLoaded()) {
			Iterator i = getScheduleList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule) i.next();
				if (o.hasChanged()) {
					return true;
				}
			}
		}
		if (bOrderLineProdServAssocListLoaded) {
			Iterator i = getProductLineAssociationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				if (oAssoc.hasChanged()) {
					return true;
				}
			}
		}

		if (bOrderLineProdServAssocListLoaded) {
			Iterator i = getDeliveryLineAssociationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				if (oAssoc.hasChanged()) {
					return true;
				}
			}
		}

		if (bOrderLineProdServAssocListLoaded) {
			Iterator i = getServiceLineAssociationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				if (oAssoc.hasChanged()) {
					return true;
				}
			}
		}
		if (this.isOrderLineReservationListLoaded()) {
			Iterator i = getOrderLineReservationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Reservation o = (YFS_Order_Line_Reservation) i.next();
				if (o.hasChanged()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For an existing record, has the order push its overrides down to its
	 * lines.
	 */
	protected void loadOrderOverride() {
		if (!isNewRecord()) {
			this.getOrder().pushOrderOverrideToLines();
		}
	}

	/**
	 * New lines start with an empty promotion list; existing lines have their promotions pushed
	 * from the header.
	 */
	protected void loadPromotionList() {
		if (!isNewRecord()) {

			YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(this.getOrder());
		} else {
			setPromotionList(new ArrayList());
		}
	}

	@Override
	public OMPPricingOrderLine getPricingOrderLine() {
		return new OMPPricingOrderLineImpl(this);
	}

	@Override
	public boolean isLinePriceForInformationOnly() {
		// Get the order Line level Pricing override flag.
		return YFCCommon.equals(this.getIs_Price_Info_Only(), "Y");

	}

	public boolean isPriceLocked() {
		return YFCCommon.equals(this.getIs_Price_Locked(), "Y");
	}

	/**
	 * Validation succeeded when no exception has been appended since getXML last cleared the list.
	 */
	@Override
	public boolean hasValidationSuceeded() {
		if (this.colOrderLineExceptionList == null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void appendExceptionToOrderLine(YFCException ex) {
		if (this.colOrderLineExceptionList == null) {
			this.colOrderLineExceptionList = new ArrayList();
		}
		this.colOrderLineExceptionList.add(ex);
	}

	private Map mapBundleTotals = null;

	@Override
	public void setBundleOverallTotalsMap(Map bundleTotals) {
		this.mapBundleTotals = bundleTotals;
	}

	@Override
	public Map getBundleOverallTotalsMap() {
		return this.mapBundleTotals;
	}

	@Override
	public YFCDocument getHoldConditionXML() {
		return docHoldCondition;
	}

	@Override
	public void setHoldConditionXML(YFCDocument xml) {
		docHoldCondition = xml;
	}

	/************* Stats ***************/
	@Override
	protected void loadRest() {
		// Counts each extra load for the PERF debug line before the superclass loads the rest.
		iDBQueryCount++;
		if (cat.isDebugEnabled()) {
			cat.debug("PERF: No of extra Select fired from Order Line Table: " + iDBQueryCount);
		}
		super.loadRest();
	}

	public int getDBLoadCount() {
		return iDBQueryCount;
	}

	/**
	 * @param isEntitled the isEntitled to set
	 */
	public void setIsEntitled(boolean isEntitled) {
		this.isEntitled = isEntitled;
	}

	/**
	 * @return the isEntitled
	 */
	public boolean getIsEntitled() {
		return isEntitled;
	}

	/**
	 * The transient SkipBOMValidations attribute decides when given, with N meaning validation is
	 * required. Otherwise the header decides.
	 */
	public boolean isBOMValidationRequired() {
		if (!YFCCommon.isVoid(getAttribute("SkipBOMValidations"))) {
			return YFCCommon.equals("N", getAttribute("SkipBOMValidations"));
			
		}
		else
			return getOrder().isBOMValidationRequired();
	}
	
	/**
	 * Matches by key when a key is given, otherwise by id; returns null when nothing matches.
	 */
	public YFS_Promotion getPromotion(String sPromotionKey, String sPromotionId) {
		boolean bCompareKey = ! YFCCommon.isVoid(sPromotionKey);
		List listPromotion = getPromotionList();
		for (Iterator i = listPromotion.iterator(); i.hasNext();) {

			YFS_Promotion oPromotion = (YFS_Promotion) i.next();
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
	
	/**
	 * A recommended line has the header's recommended line type. When the header has none, no line
	 * is recommended.
	 */
	public boolean isRecommendedLine(){
	    String sLineType = getOrder().getLineTypeForRecommendedLines();
	    if(! YFCCommon.isVoid(sLineType)){
	    	return YFCCommon.equals(sLineType, this.getLine_Type() );
	    }
	    return false;
	}

	/**
	 * Adds the given YFS_Transaction instances, available for pickup for this
	 * order line, to the map of available transactions keyed by transaction key.
	 *
	 * @param transList the available transactions
	 */
	public void setAvailableOrderLineTransactions(List<YFS_Transaction> transList) {
		if (lstAvailableOLTransactions == null) {
			lstAvailableOLTransactions = new HashMap<String, YFS_Transaction>();
		}
		Iterator<YFS_Transaction> i = transList.iterator();
		while (i.hasNext()) {
			YFS_Transaction oTran = (YFS_Transaction) i.next();
			lstAvailableOLTransactions.put(oTran.getTransaction_Key(), oTran);
		}
	}
	
	/**
	 * Loaded once; later calls return the cached map, which is null when the line had no statuses.
	 */
	public Map<String, YFS_Transaction> getAvailableOrderLineTransactions() {
		if (!isAvailableOrderLineTransactionsLoaded) {
			loadAvailOLTrans();
			isAvailableOrderLineTransactionsLoaded = true;
		}
		return lstAvailableOLTransactions;
	}

	/**
	 * For each status, the pickable transactions of the line's pipeline for that status are merged
	 * into the map, so entries from all statuses accumulate under their transaction keys.
	 */
	private void loadAvailOLTrans() {
		if (getLineStatus() == null) {
			getStatusCollection(); // refresh collection.
		}
		if (getLineStatus().size() > 0) {
			YFSContext oCtx = (YFSContext) this.getDBContext();
			Iterator <YFS_Order_Release_Status>i = getLineStatus().iterator();
			
			while (i.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sPickupStatus = oStatus.getStatus();
				String sProcessType = getOrder().getFulfillmentProcessType(oCtx);
				List<YFS_Transaction> lstTran = YSCWorkFlowManager.getPickableTransactions(oCtx, this.getPipeline_Key(), sPickupStatus, sProcessType);
				this.setAvailableOrderLineTransactions(lstTran);
			}
		}
	}
	
	Double dOldManualDiscountPercentage = null;
	
	/**
	 * Sums the amounts of charges whose Is_Manual is anything but N, null included, and stores the
	 * old manual discount percentage that getOldValue serves. Example: manual charges of 10 with
	 * LineTotal 90 give 10/100*100 = 10. The method returns the manual sum, not the percentage.
	 */
	public double calculateOldManualDiscountPercentage() {
		double dManualDiscounts = 0.0;
		for (Iterator i = this.getCharges((YFSContext)this.getDBContext(),false).iterator(); i.hasNext();) {
			YFS_Line_Charges oCharge = (YFS_Line_Charges) i.next();
			if (!YFCCommon.equals(oCharge.getIs_Manual(), "N")) {
				dManualDiscounts = dManualDiscounts + oCharge.getChargeamount();
			}
		}
		double dTotal =this.getLine_Total() + dManualDiscounts;
		if(YFCDoubleUtils.greaterThan(dTotal,0.0)) {
			dOldManualDiscountPercentage = new Double(YFCDoubleUtils.roundOff((dManualDiscounts/dTotal) * 100));
		}
		else {
			dOldManualDiscountPercentage = new Double(0.0);
		}
		return dManualDiscounts;
	}
	
	/**
	 * ManualDiscountPercentage is served from the value stored by
	 * calculateOldManualDiscountPercentage, and is null until that runs. Other names go to the
	 * superclass.
	 */
	public Object getOldValue(String propName) {
		if (YFCCommon.equals(propName, "ManualDiscountPercentage")) {
			return dOldManualDiscountPercentage;
		} else
			return super.getOldValue(propName);
	}
	
	protected void readPromotionsXML(YFCElement element, YFS_Order_LineBase retVal){
		super.readPromotionsXML(element,retVal);
		handlePromotionActions();
	}

	protected void readAwardsXML(YFCElement element, YFS_Order_LineBase retVal){
		super.readAwardsXML(element,retVal);
		handleAwardActions();
	}

	/**
	 * Promotions marked REMOVE are taken out of the list. Saved ones move to the deleted list,
	 * while new ones are simply dropped. All deleted promotions are then marked REMOVE.
	 */
	private void handlePromotionActions(){
		if(isPromotionListLoaded()) {
			for (Iterator i = getPromotionList().iterator(); i.hasNext();) {
				YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				oPromotion.setOrder(getOrder());
				oPromotion.setOrderLine(this);
				if (YFCCommon.equals(oPromotion.getAction(), "REMOVE")) {
					
					if(! oPromotion.isNewRecord()){
						getDeletedPromotionList().add(oPromotion);
					}
					i.remove();
				}
			}
			
			for (Iterator i = getDeletedPromotionList().iterator(); i.hasNext();) {

				YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				oPromotion.setAction("REMOVE");
			}
			
		}
	}
	
	/**
	 * Same handling for awards: REMOVE entries leave the list, saved ones are kept as deleted, and
	 * every deleted award is marked REMOVE.
	 */
	public void handleAwardActions(){
		if(isAwardListLoaded()) {
			for (Iterator i = getAwardList().iterator(); i.hasNext();) {
				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();

				if (YFCCommon.equals(oAward.getAction(), "REMOVE")) {
					if(! oAward.isNewRecord())
						getDeletedAwardList().add(oAward);
					i.remove();
				}
			}
						
			for (Iterator i = getDeletedAwardList().iterator(); i.hasNext();) {

				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
				oAward.setAction("REMOVE");
			}
		}	
	}

	/**
	 * When not yet loaded, fills the list with the order's approval details
	 * that belong to this line.
	 */
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList() {
		// Filtered from the header's approval details by line key the first time; afterwards the
		// stored list is returned.
		if (!isOrderApprovalDetailListLoaded()) {
			List<YFS_Order_Approval_Detail> orderApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
			for (Object o : getOrder().getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) o;
				if (YFCObject.equals(getOrder_Line_Key(), ordApprDtl.getOrder_Line_Key()))
					orderApprDtlList.add(ordApprDtl);
			}
			setOrderApprovalDetailList(orderApprDtlList);
		}
		return super.getOrderApprovalDetailList();
	}
	static {
		// Static initializers run in textual order, so this block must stay before the collection
		// fields below, which copy these maps' key sets.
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
		keyFieldsMap.put("KitCode", "Y");
		keyFieldsMap.put("OtherCharges", "Y");
		keyFieldsMap.put("LineTotal", "Y");
		keyFieldsMap.put("TotalDiscountAmount", "Y");
		keyFieldsMap.put("TotalDiscountAmount", "Y");
		keyFieldsMap.put("ReservationID", "Y");
		keyFieldsMap.put("ReservationPool", "Y");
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
		
		// Values other than Y are qualifiers. In this class only DRAFT_ALLOW is read, to put names
		// back into the modifiable set.
		preventedFieldsMap = new HashMap();
		
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("OrderLineKey", "Y");
		preventedFieldsMap.put("PrimeLineNo", "Y");
		preventedFieldsMap.put("SubLineNo", "Y");
		preventedFieldsMap.put("KitCode", "Y");
		preventedFieldsMap.put("BundleFulfillmentMode", "Y");
		preventedFieldsMap.put("OtherCharges", "Y");
		preventedFieldsMap.put("LineTotal", "Y");
		preventedFieldsMap.put("ItemID", "DRAFT_ALLOW");
		preventedFieldsMap.put("AlternateItemID", "DRAFT_ALLOW");
		preventedFieldsMap.put("ProductClass", "DRAFT_ALLOW");
		preventedFieldsMap.put("UnitOfMeasure", "DRAFT_ALLOW");
		preventedFieldsMap.put("ReservationPool", "Y");
		preventedFieldsMap.put("Tax", "Y");
		preventedFieldsMap.put("OrderedQty", "PROD_ALLOW");
		preventedFieldsMap.put("WaitForSeqLine", "Y");
		preventedFieldsMap.put("CannotMeetAppt", "Y");
		preventedFieldsMap.put("ActualPricingQty", "Y");
		preventedFieldsMap.put("OrderedPricingQty", "Y");
		preventedFieldsMap.put("PricingQuantityStrategy", "Y");
		preventedFieldsMap.put("PricingQtyConversionFactor", "Y");
		preventedFieldsMap.put("PricingUOM", "Y");
		preventedFieldsMap.put("PricingUOM", "Y");
		preventedFieldsMap.put("OriginalOrderedQty", "Y");
		preventedFieldsMap.put("OrigOrderLineKey", "Y");
		preventedFieldsMap.put("ItemGroupCode", "Y");
		preventedFieldsMap.put("Createts", "Y");
		preventedFieldsMap.put("Createuserid", "Y");
		preventedFieldsMap.put("Createprogid", "Y");
		preventedFieldsMap.put("Lockid", "Y");
		preventedFieldsMap.put("Segment", "VAS_DISALLOW");
		preventedFieldsMap.put("SegmentType", "VAS_DISALLOW");
		preventedFieldsMap.put("IntentionalBackorder", "Y");
		preventedFieldsMap.put("ReshipParentLineKey", "Y");
		preventedFieldsMap.put("KitQty", "Y");
		
		
		// Maps attribute names to the system modification type they fall under. Several names
		// share a type; for example, all four requested and earliest date attributes map to
		// REQ_SHIP_DATE.
		systemModificationFieldsMap = new HashMap();
		
		systemModificationFieldsMap.put("SCAC", "CARRIER");
		systemModificationFieldsMap.put("CarrierAccountNo", "CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode", "CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode", "DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms", "FREIGHT_TERMS");
		systemModificationFieldsMap.put("UnitPrice", "PRICE");
		systemModificationFieldsMap.put("ReqShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReceivingNode", "RECEIVING_NODE");
		systemModificationFieldsMap.put("ShipNode", "SHIP_NODE");
		systemModificationFieldsMap.put("ShipToKey", "SHIPTO");
		systemModificationFieldsMap.put("MarkForKey", "MARKFOR");
		systemModificationFieldsMap.put("ItemDesc", "ITEM_DESC");
		systemModificationFieldsMap.put("DeliveryMethod", "CHANGE_DELIVERY_METHOD");
		systemModificationFieldsMap.put("PromisedApptStartDate", "CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("PromisedApptEndDate", "CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("DeliveryMethod", "CHANGE_DELIVERY_METHOD");
		systemModificationFieldsMap.put("Segment", "INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SegmentType", "INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SerialNo", "INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("ProcureFromNode", "PROCURE_FROM_NODE");
		systemModificationFieldsMap.put("GiftFlag", "CHANGE_GIFT_FLAG");
		systemModificationFieldsMap.put("PipelineKey", "CHANGE_PIPELINE");
		systemModificationFieldsMap.put("BundleParentOrderLineKey", "CHANGE_BUNDLE_PARENT");
		systemModificationFieldsMap.put("IsLinePriceForInformationOnly", "PRICE");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("LevelOfService", "LEVEL_OF_SERVICE");
		systemModificationFieldsMap.put("FirstIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("LastIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("GiftWrap", "CHANGE_GIFT_WRAP");
		
		
		// Names excluded from the custom modification set, together with the protected, system and
		// virtual names.
		miscAttrSet = new HashSet();
		
		miscAttrSet.add("ChainedFromOrderHeaderKey");
		miscAttrSet.add("InvoicedQuantity");
		miscAttrSet.add("ChainedFromOrderLineKey");
		miscAttrSet.add("DerivedFromOrderLineKey");
		miscAttrSet.add("DerivedFromOrderHeaderKey");
		miscAttrSet.add("DerivedFromOrderReleaseKey");
		miscAttrSet.add("ParentOfDependentGroup");
		miscAttrSet.add("SourceFromOrganization");
		miscAttrSet.add("OrderedQty");
		miscAttrSet.add("CostCurrency");
		miscAttrSet.add("InvoicedExtendedPrice");
		miscAttrSet.add("InvoicedLineTotal");
		miscAttrSet.add("DiscountPercentage");
		miscAttrSet.add("AllocationLeadTime");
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
		
		
		// Request-only attributes. setAuditValue skips them, and they are removed from the custom
		// modification set.
		virtualFieldsMap = new HashMap();
		virtualFieldsMap.put("Action", "Y");
		virtualFieldsMap.put("Override","Y");
		virtualFieldsMap.put("TotalQtyToCancel","Y");
		virtualFieldsMap.put("DependentOnPrimeLineNo","Y");
		virtualFieldsMap.put("DependentOnSubLineNo","Y");
		virtualFieldsMap.put("QuantityToSplit","Y");
		virtualFieldsMap.put("AddToOrderReleaseKey","Y");
		virtualFieldsMap.put("ReceivedAsComponents","Y");
		virtualFieldsMap.put("RemoveDependency","Y");
		virtualFieldsMap.put("SplitFromPrimeLineNo","Y");
		virtualFieldsMap.put("SplitFromSubLineNo","Y");
		virtualFieldsMap.put("SplitFromLineKey","Y");
		virtualFieldsMap.put("PropagationQty","Y");
		virtualFieldsMap.put("PropagationToParentRequired","Y");
		
		
	}
	
	/**
	 * Derived attribute collections, filled from the maps above and trimmed by the static block
	 * that follows.
	 */
	private static Collection colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
	
	private static Collection colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap.keySet());
	
	private static Collection colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
	
	
	private static Collection colModifiableAttrs = new ArrayList(getXMLAttributeNames());
	
		
	private static Collection colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
	
	private static Collection colMiscAttrs = new ArrayList(miscAttrSet);
	
	private static Map oAttrModTypeMap = null;
	
	static {
		
		// Custom modification attributes are all XML attributes minus the protected, system,
		// virtual and miscellaneous ones. Modifiable attributes are all XML attributes minus the
		// protected ones, plus the DRAFT_ALLOW names added back below.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		
		
		
		colModifiableAttrs.removeAll(colProtectedAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		
		// protected fields that may still be changed on draft orders stay modifiable
		for (Iterator i = preventedFieldsMap.keySet().iterator(); i.hasNext();) {
			String sFieldName = (String) i.next();
			String sAllowedVal = (String) preventedFieldsMap.get(sFieldName);
			if (YFCUtils.equals(sAllowedVal,"DRAFT_ALLOW")) {
				colModifiableAttrs.add(sFieldName);
			}
		}
		
	}

	/**
	 * The line serves as its own best-path line, with its primary key as its id.
	 */
	public YSCBestPathLine getBestPathLine() {
		return this;
	}

	public String getLineId() {
		return getPrimaryKey();
	}


	/**
	 * Rebuilds the price summary, running doTotals, to read the manual override and discount
	 * percentage.
	 */
	public double getManualOverrideAndDiscPercentage() {
		return YFCDoubleUtils.roundOff( getLinePriceData(((YFSContext)getDBContext()),false).dManualOverrideAndDiscPercentage);
	}
	
    public void populateCustomAttributesFromHeader(YFSContext oEnv, java.util.List colHeaderRecord, boolean bRefresh)
    {
		YFSOrderLineDBOptimizationHelper.populateCustomAttributesFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	/**
	 * Same tax merge and TaxExemptFlag revalidation as the tail of fixLineChargeTotal, adding the
	 * tax change to the running total passed in.
	 */
	public double processNewTaxes(YFSContext oEnv, double dTotalTaxChange, List colNewTax) {
		dTotalTaxChange += setNewTaxes(oEnv, colNewTax);
		if (getOrder().hasAttributeChanged("", "TaxExemptFlag")) {
			if (dTotalTaxChange != 0.0 && colNewTax != null) {
				List colTax = new ArrayList();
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

    public boolean isItemDetailsLoaded() {
        return (null != oItem);
    }
	
	public void resetAddedNRemovedAwards() {
		setAddedAwardList(null);
		setRemovedAwardList(null);
		setRemovedPromotionList(null);
	}

	/**
	 * Defaults to N when never set.
	 */
	public void setIsOrderProcessingRequiredForLineAdjustment(String s){
		this.isOrderProcessingRequiredForAdjustment = s ; 
	}
	public String getIsOrderProcessingRequiredForLineAdjustment(){
		if(isOrderProcessingRequiredForAdjustment == null ){
			isOrderProcessingRequiredForAdjustment = "N" ; 
		}
		return this.isOrderProcessingRequiredForAdjustment ; 
	}
	/**
	 * Returnable and priceable quantities start at -1.0. setPriceableQty also sets the returnable
	 * quantity and raises the charge flag.
	 */
	public double getReturnableQuantity() {
		return dReturnableQuantity;
	}

	public void setReturnableQuantity(double d) {
		dReturnableQuantity = d;
	}
	public Double getPriceableQty()
	{
		return dPriceableQuantity;
	}

	public void setPriceableQty(Double dQuantity)
	{
		dPriceableQuantity = dQuantity;
		setReturnableQuantity(dQuantity);
		setChargeAttrChanged(true);
	}

	/**
	 * True when the quantity in the scheduled-to-shipped statuses (1100 up to 3200, leaving out
	 * 1400, 9000 and 9020) is covered by the reservations that have an allocated quantity.
	 */
	public boolean isOrderLineCompletelyReserved()
	{
		// Example: 10 units in statuses from 1100 up to 3200, and allocated reservations of 6 and
		// 4, leave 0, so the line is completely reserved. With only the 6 allocated, 4 remain and
		// it is not.
		double qty = 0.0;
		if (!this.isNewRecord()) {
			for (Iterator i = getValidStatusCollection(true).iterator(); i.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sStatus = oStatus.getStatus();
				if (sStatus != null && (sStatus.compareTo("1100") >= 0 && !sStatus.startsWith("1400") && !sStatus.startsWith("9000") && !sStatus.startsWith("9020") && sStatus.compareTo("3200") < 0)) {
					qty += oStatus.getStatus_Quantity();
				}
			}
		}
		// Reservations with an allocated quantity subtract their whole quantity, not only the
		// allocated part.
		for (Iterator i = getOrderLineReservationList().iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			if (YFCDoubleUtils.greaterThan(oRsv.getAllocated_Quantity(), 0))
				qty -= oRsv.getQuantity();
		}
		return !YFCDoubleUtils.greaterThan(qty, 0);
	}

	/**
	 * Decides from the line's and the order's in-store payment rules, the delivery method and the
	 * info-only flag. The private overload sets out the order of precedence.
	 */
	public boolean postponePaymentProcessingForLine()
	{
		return postponePaymentProcessingForLine(getIn_Store_Payment_Required(),
												getOrder().getIn_Store_Payment_Required(),
												getDelivery_Method(),
												getIs_Price_Info_Only());
	}

	public YFS_Additional_Line_Price getAddnlLinePrice(String sALPKey, String sPriceTypeName) {
		
		YFS_Additional_Line_Price alp, alpRet = null;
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
		// Rebuilds the price summary through getLinePriceData to read the additional line price
		// total.
		return YFCDoubleUtils.roundOff(getLinePriceData((YFSContext)getDBContext(), false).dAddnlLinePriceExtendedPrice);
	}
	public void    setHaveAdditionalLinePricesChanged (boolean bValue) { bHaveALPsChanged = bValue; }

	/**
	 * Uses the internal order data's timestamp, or the DB date when there is no internal order
	 * data.
	 */
	public YTimestamp getPricing_Input_Max_Modify_TS()
	{
		if(null == getInternal_Order_Data())
		{
			return getDBContext().getDBDate();
		}

		return getInternal_Order_Data().getPricing_Input_Max_Modify_TS();
	}

	public void setTriggeredRepricing(Boolean triggeredRepricing) {
		this.triggeredRepricing = triggeredRepricing;
	}

	private double dReturnableQuantity = -1.0;
	private boolean bHaveALPsChanged = false;


    private Double dPriceableQuantity = -1.0;

	public void setRemovedAwardList(List<YFS_Promotion_Award> aList) {
		removedAwardList = aList;
	}

	public void setAddedAwardList(List<YFS_Promotion_Award> aList) {
		addedAwardList = aList;
	}
	
	private String isOrderProcessingRequiredForAdjustment = null ;

	public void setRemovedPromotionList(List<YFS_Promotion> aList) {
		removedPromotionList = aList;
	}

	private Boolean triggeredRepricing = null;

	private List addedAwardList = null;
	private List removedAwardList = null;

	/**
	 * Precedence: info-only lines never postpone, and CARRY lines always do. Next the line rule Y
	 * or N decides, then the order rule Y or N. With neither rule set, PICK lines postpone under
	 * the POSTPONE_PMNT_PROSSESSING_TILL_PICKUP order rule; otherwise
	 * chargeImmediatelyForShipToHomeLinesAtStore decides.
	 */
	private boolean postponePaymentProcessingForLine(String lineRule,
													 String orderRule,
													 String sLineDeliveryMethod,
													 String sIsLinePriceInfoOnly)
	{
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
	
	private List removedPromotionList = null;

	/**
	 * Whether the line gives back the release capacity it holds at the node: it was cancelled to
	 * zero or moved away from the node.
	 */
	public boolean isInvCapacityReductionRequried(YFSContext oEnv, YDate dConsumptionDate, String sShipNode) {
		// New lines never reduce capacity. An existing line does when its ordered quantity changed
		// to 0, or when its ship node changed away from sShipNode, judged by the old ShipnodeKey
		// value.
		if (isNewRecord()) {
			return false;
		}
		if (YFCDoubleUtils.equals(getOrdered_Qty(), 0.0) && hasAttributeChanged("", "OrderedQty")) {
			return true;
		}
		return hasAttributeChanged("", "ShipnodeKey") && YFCCommon.equals((String) getOldValue("ShipnodeKey"), sShipNode);
	}



	/**
	 * Seller organization of the header, or null when the line has no header.
	 */
	public String getSellerOrganizationCode() {
		return getOrder() != null ? getOrder().getSeller_Organization_Code() : null;
	}


   /**
    * Get Awards of the Additional Line Prices of this line
    */
   public List<YFS_Promotion_Award> getAwardsForAddnlLinePrices() {
		List<YFS_Promotion_Award> oLineAwardList = new ArrayList<YFS_Promotion_Award>();
		
	  	// Collects the awards of every additional line price into one new list.
	  	if(getAdditional_Line_PriceList()!=null)
	  	{
	  		List<YFS_Additional_Line_Price> oALPList = getAdditional_Line_PriceList();
	  		for(YFS_Additional_Line_Price oALP : oALPList) {
	  			oLineAwardList.addAll(oALP.getAwardList());
	  		}
		}
	  	
		return oLineAwardList;
}
}
