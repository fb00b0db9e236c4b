package com.pelmevel.omp.business;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors,
    YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn {

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryManager.class);

  /* Internal structure to hold event data. */
  private static class EventDataObject {
    public Map mapItemPublishDemandData = null;
    public YFCElement eDemandEventTemplate = null;

    public Map mapItemPublishSupplyData = null;
    public YFCElement eSupplyEventTemplate = null;

    public EventDataObject( ) {
    }

    public EventDataObject(Map mapDemandData, YFCElement elemDemandTemplate, Map mapSupplyData,
        YFCElement elemSupplyTemplate) {
      this();
      this.mapItemPublishDemandData = mapDemandData;
      this.eDemandEventTemplate = elemDemandTemplate;
      this.mapItemPublishSupplyData = mapSupplyData;
      this.eSupplyEventTemplate = elemSupplyTemplate;
    }
  }

  public static enum UpdateInventoryMode {
    NO_INVENTORY, ONLY_INVENTORY, BOTH
  }

  /**
   * Applies the seller-side demand and supply updates for the given inventory status changes
   * and raises the related events.
   */
  public static void updateForSeller(YFSContext oEnv, List colInventoryStatus,
      List<YFCElement> externalAvlOrderElemList, UpdateInventoryMode invMode) {
    cat.beginTimer("updateForSeller");
    String sEnterpriseCode = "";
    Set<YFS_Order_Header> colOrderHeader = new HashSet<YFS_Order_Header>();
    Set colOrderHdrKeyForConfirmShip = new HashSet();

    // Initialize the event data object.
    EventDataObject oEventData = initializeEventDataObject(oEnv, invMode);

    for (YFSInventoryStatusStruct oInventoryStatus : (List<YFSInventoryStatusStruct>) colInventoryStatus) {
      YFSAvailabilityManager oAvlMgr = INVFactory.getInstance().getAvailabilityManager(oEnv,
          oInventoryStatus.oOrderHeader.getEnterpriseOrganization().getInventory_Organization_Code());
      boolean bExternalAvailability =
          oAvlMgr.isAvailabilityExternallyMaintained(oEnv, oInventoryStatus.oOrderHeader
              .getEnterpriseOrganization().getInventory_Organization_Code());
      if (bExternalAvailability) {
        // A set, so a header object shared by several statuses has its reservations handled only
        // once after the loop.
        colOrderHeader.add(oInventoryStatus.oOrderHeader);
      }
      // These three steps run in every mode, including NO_INVENTORY, before the mode check.
      populateFromAndToInventoryItem(oInventoryStatus);
      setNodeCapacityFlags(oInventoryStatus, invMode);
      handleQuantityReductionDueToReservations(oEnv, oAvlMgr, oInventoryStatus, invMode);
      // Only the first status's enterprise code is kept, and it is used for all demand XML and
      // events raised after the loop.
      if (YFCCommon.isVoid(sEnterpriseCode)) {
        sEnterpriseCode = oInventoryStatus.oOrderHeader.getEnterprise_Code();
      }

      // In NO_INVENTORY mode no demand or supply is touched, but reservations, persistence and
      // events below still run.
      if (!invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
        if (!sellerInventoryUpdateRequried(oEnv, oInventoryStatus.oOrderHeader
            .getSeller_Organization_Code(), oInventoryStatus.oOrderHeader.getDocument_Type())) {
          cat.debug("Inventory update not required");
          continue;
        }

        boolean bRequiresSellerDemandUpdates = requiresSellerDemandUpdates(oEnv, oInventoryStatus);
        // A status is skipped only when neither demand nor supply updates apply. A header added
        // above for external availability stays collected.
        if ((!bRequiresSellerDemandUpdates) && (!requiresSellerSupplyUpdates(oEnv, oInventoryStatus))) {
          continue;
        }

        YFS_INVENTORY_MAIN_STRUCT oFromInv = getSellerFromInvStruct(oEnv, oInventoryStatus);

        // Externally maintained availability forces the demand update even when the seller demand
        // rule does not ask for it.
        if (((bRequiresSellerDemandUpdates) || (oFromInv.bExternalAvailability))) {
          cat.debug("Seller demand updates are required");
          // Headers of external-availability orders coming from ConfirmShipment are collected so
          // the event step can treat them separately.
          if (oFromInv.bExternalAvailability && YFCCommon.equals(oFromInv.sFromSource, "ConfirmShipment")) {
            colOrderHdrKeyForConfirmShip.add(oInventoryStatus.getOrderHeaderKey());
          }
          // The demand update must finish here before getSellerToInvStruct is called, because that
          // call may mutate and return this same struct.
          updateDemandForSeller(oEnv, oFromInv, oInventoryStatus, oEventData.mapItemPublishDemandData,
              oEventData.eDemandEventTemplate, invMode);
        }

        YFS_INVENTORY_MAIN_STRUCT oToInv = getSellerToInvStruct(oEnv, oInventoryStatus, oFromInv);

        if (bRequiresSellerDemandUpdates) {
          updateProcurementSupply(oEnv, oToInv, oInventoryStatus, oEventData.mapItemPublishSupplyData,
              oEventData.eSupplyEventTemplate);
        }
        if (requiresSellerSupplyUpdates(oEnv, oInventoryStatus)) {
          cat.debug("Seller supply updates are required");
          updateSupplyForSeller(oEnv, oToInv, oInventoryStatus, oEventData.mapItemPublishSupplyData,
              oEventData.eSupplyEventTemplate);
        }

      }
    }

    // Runs after every status is processed, so reservations see all demand changes of this call.
    handleOrderLineReservationsForExternalAvailabilityOrders(oEnv, colOrderHeader, invMode);

    // The cached reservation pool consumption details are persisted here unless the property is
    // set to true.
    if (!YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments", false)) {
      INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
    }

    loadInventoryDemandXMLList(oEnv, colOrderHeader, sEnterpriseCode, externalAvlOrderElemList,
        oEventData.mapItemPublishDemandData, invMode);
    raiseExternalEventsForSellerInventoryUpdates(oEnv, oEventData, sEnterpriseCode, externalAvlOrderElemList,
        colOrderHdrKeyForConfirmShip, invMode);

    cat.endTimer("updateForSeller");
  }

  /**
   * @param oEnv
   * @param colOrderHeader
   */
  private static void handleOrderLineReservationsForExternalAvailabilityOrders(YFSContext oEnv,
      Set<YFS_Order_Header> colOrderHeader, UpdateInventoryMode invMode) {

    try {
      cat.beginTimer("handleOrderLineReservationsForExternalAvailabilityOrders");
      // ONLY_INVENTORY builds inventory alone, so no order line reservation work is done.
      if (invMode.equals(UpdateInventoryMode.ONLY_INVENTORY)) {
        // No order line related operations if build only inventory
        return;
      }
      if (colOrderHeader.size() > 0) {
        Iterator itr = colOrderHeader.iterator();
        while (itr.hasNext()) {
          YFS_Order_Header oOrder = (YFS_Order_Header) itr.next();
          oOrder.handleOrderLineReservations(oEnv);
        }
      }
    } finally {
      cat.endTimer("handleOrderLineReservationsForExternalAvailabilityOrders");
    }
  }

  /**
   * This method decides whether the demand change event for external availability order should be
   * suppressed or needs to be invoked
   *
   * @param oEnv
   * @param sExternalScheduleMode
   * @param sExternalReleaseMode
   * @param oOrder
   * @return
   */
  private static boolean isSuppressExternalDemandChangeEvent(YFSContext oEnv, String sExternalScheduleMode,
      String sExternalReleaseMode, YFS_Order_Header oOrder) {
    boolean bSuppressEvent = false;
    if (YFCCommon.equals(sExternalScheduleMode, "Y")) {
      String sRuleValue = oOrder.getOrderRule(oEnv, "DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");
      if (YFCCommon.equals(sRuleValue, "Y")) {
        String sSuppressEvent =
            YFSSystem.getProperty(oOrder.getEnterprise_Code() + ".externalAvailability"
                + ".suppressScheduleDemandUpdate");
        if (YFCCommon.equals("Y", sSuppressEvent)) {
          bSuppressEvent = true;
        }
      }

    } else if (YFCCommon.equals(sExternalReleaseMode, "Y")) {
      String sRuleValue = oOrder.getOrderRule(oEnv, "DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE");
      if (YFCCommon.equals(sRuleValue, "Y")) {
        String sSuppressEvent =
            YFSSystem.getProperty(oOrder.getEnterprise_Code() + ".externalAvailability"
                + ".suppressReleaseDemandUpdate");
        if (YFCCommon.equals("Y", sSuppressEvent)) {
          bSuppressEvent = true;
        }
      }
    }
    return bSuppressEvent;

  }



  /**
   * @param enterpriseCode
   * @param documentType
   * @param sellerOrgCode
   * @return
   */
  private static YFCDataBuf getRuleMap(String enterpriseCode, String documentType, String sellerOrgCode) {
    // Build the keys used to look up the rules
    Map<String, String> ruleHashMap = new HashMap<String, String>(5);
    ruleHashMap.put("EnterpriseCode", enterpriseCode);
    ruleHashMap.put("DocumentType", documentType);
    ruleHashMap.put("SellerOrganizationCode", sellerOrgCode);
    YFCDataBuf ruleMap = new YFCDataBuf();
    ruleMap.append(ruleHashMap);

    return ruleMap;
  }

  /**
   * This method returns the template for an event
   */
  public static YFCElement getEventTemplate(YFSContext oEnv, String sTranID, String sEventID) {
    YFCDocument templateDoc =
        YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranID, sEventID, new HashMap<>());

    // A missing template is an error, reported with the transaction and event ids.
    if (templateDoc == null) {
      YFCException ex = new YFCException("YFS10379");
      ex.setAttribute("TransactionId", sTranID);
      ex.setAttribute("EventId", sEventID);
      throw ex;
    }
    YFCElement eTemplate = templateDoc.getDocumentElement();
    return eTemplate;
  }

  /**
   * This method will ensure that the from and to product class always have a value.
   *
   * @param oInventoryStatus
   */
  private static void populateFromAndToInventoryItem(YFSInventoryStatusStruct oInventoryStatus) {

    // Void product classes fall back to the order line's value, so the from/to comparison in
    // getSellerToInvStruct and the struct lookups always get one.
    if (YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
      oInventoryStatus.sMoveFromProductClass = oInventoryStatus.oOrderLine.getProduct_Class();
    }
    if (YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
      oInventoryStatus.sMoveToProductClass = oInventoryStatus.oOrderLine.getProduct_Class();
    }
  }

  /**
   * This API will generate the from inventory parameters w.r.t a change in order lines.
   *
   * @param oInventoryStatus
   * @return
   */
  private static YFS_INVENTORY_MAIN_STRUCT getSellerFromInvStruct(YFSContext oEnv,
      YFSInventoryStatusStruct oInventoryStatus) {

    YFSAvailabilityManager oAvl =
        INVFactory.getInstance().getAvailabilityManager(oEnv, oInventoryStatus.oOrderHeader.getSeller_Organization_Code());

    YCPFactory oYCPFactory = YCPFactory.getInstance();
    YFS_Organization oOrderEnterpriseOrg =
        oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code());
    YFS_Organization oOrderSellerOrg =
        oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getSeller_Organization_Code());

    String sSegment = null;
    String sSegmentType = null;
    // The "from" struct describes where demand sat before this change, so it takes the old segment
    // and segment type when the line changed them.
    if (oInventoryStatus.hasOrderLineSegmentChanged()) {
      sSegment = oInventoryStatus.getOrderLineSegmentOldValue();
    } else {
      sSegment = oInventoryStatus.oOrderLine.getSegment();
    }
    if (oInventoryStatus.isOrderLineSegmentTypeChanged()) {
      sSegmentType = oInventoryStatus.getOrderLineSegmentTypeOldValue();
    } else {
      sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
    }

    YFS_INVENTORY_MAIN_STRUCT oInv =
        oAvl.getInvMainStruct(oEnv, oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveFromUOM,
            oInventoryStatus.sMoveFromProductClass, sSegment, sSegmentType,
            oInventoryStatus.sFromShipNode, oInventoryStatus.tFromShipDate, oOrderEnterpriseOrg.getOrganization_Code(),
            oOrderEnterpriseOrg, oOrderSellerOrg.getOrganization_Code(), oOrderSellerOrg);

    // Demand details are never inserted for external availability. Otherwise this depends on the
    // CREATE_DEMAND_DETAILS rule.
    if (isDemandDetailsUpdateRequired(oEnv, oInv)) {
      oInv.bInsertDemandDetails = true;
    }
    // Copy the order attributes from the inventory status struct
    oInv.setOrderAttributesFromInventoryStatusStruct(oInventoryStatus);

    // When from source is available in inventory status struct, set it to oInv also
    oInv.sFromSource = oInventoryStatus.sFromSource;
    setMinShipByDateOnINVStruct(oEnv, oInv, oInventoryStatus, oInventoryStatus.oOrderLine.getItemDetails(false), true,
        null);

    YFCDataBuf oDataBuf = new YFCDataBuf();
    oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);

    String sUseIBA =
        YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_IBA");

    // The IBA rule is only applied to inventory that is not externally maintained.
    if (YFCCommon.equals(sUseIBA, "Y") && !oInv.bExternalAvailability) {
      oInv.bUseIBARule = true;
    }
    // Add the delivery method of the order line
    if(!YFCCommon.isVoid(oInventoryStatus.getOrderLineKey())){
      oInv.colDeliveryMethod.add(oInventoryStatus.oOrderLine.getDelivery_Method());
    }

    return oInv;
  }

  private static void setMinShipByDateOnINVStruct(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv,
      YFSInventoryStatusStruct oInventoryStatus, YFS_Item oItem, boolean bFromInv, YFS_INVENTORY_MAIN_STRUCT oParentInv) {

    // set the MinShipByDate on the inventory struct only if it is related to
    // time sensitive item.
    if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())
        && YFCCommon.equals(oItem.getTime_Sensitive(), "Y")) {

      if (bFromInv) {
        // The "from" side uses the pre-change date. If that old date was null, the struct's date
        // is left unchanged rather than cleared.
        if (oInventoryStatus.isOrderLineMinShipByDateChanged()) {
          YTimestamp tsOldMinShipByDate = oInventoryStatus.getOrderLineMinShipByDateOldValue();
          if (tsOldMinShipByDate != null) {
            oInv.tMinShipByDate = tsOldMinShipByDate.getYDate();
          }
        } else {
          if (oInventoryStatus.oOrderLine.getMin_Ship_By_Date() != null) {
            oInv.tMinShipByDate = oInventoryStatus.oOrderLine.getMin_Ship_By_Date().getYDate();
          }
        }
      } else {
        if (oParentInv != null) {
          if (oInventoryStatus.oOrderLine.getMin_Ship_By_Date() != null) {
            oInv.tMinShipByDate = oInventoryStatus.oOrderLine.getMin_Ship_By_Date().getYDate();
          }
        }
        // On the "to" side a changed date that is now void clears the struct's date to null, so
        // the new demand has no minimum ship-by date.
        if (oInventoryStatus.isOrderLineMinShipByDateChanged()) {
          if (YFCObject.isVoid(oInventoryStatus.oOrderLine.getMin_Ship_By_Date())) {
            oInv.tMinShipByDate = null;
          } else {
            oInv.tMinShipByDate = oInventoryStatus.oOrderLine.getMin_Ship_By_Date().getYDate();
          }
        }
      }
    }
  }



  /**
   * @param oInv
   * @return
   */
  private static boolean isDemandDetailsUpdateRequired(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv) {

    // If external availability, don't track, anyway
    if (oInv.bExternalAvailability) {
      return false;
    }

    // check if demand details is required
    String sValue = null;
    YFCDataBuf inBuf = new YFCDataBuf();
    inBuf.append("EnterpriseCode", oInv.oOrganization.getInventory_Organization_Code());
    // A failed rule lookup counts as "N". Any case of "Y" enables demand details.
    try {
      sValue = YFSRuleManager.getSystemRules(oEnv, inBuf, "INVENTORY", "CREATE_DEMAND_DETAILS");
    } catch (YFCException yfcexception) {
      sValue = "N";
    }
    return "Y".equalsIgnoreCase(sValue);
  }

  private static YFS_INVENTORY_MAIN_STRUCT getSellerToInvStruct(YFSContext oEnv,
      YFSInventoryStatusStruct oInventoryStatus, YFS_INVENTORY_MAIN_STRUCT oFromInv) {

    YFS_INVENTORY_MAIN_STRUCT oInv = null;
    // When item, unit of measure and product class all match, the "to" struct is the very object
    // built for the "from" side, and its ship node, ship date and segments are overwritten in
    // place. updateForSeller therefore finishes the seller demand update on the "from" struct
    // before building this one.
    if (YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
        YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
        YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {

      oInv = oFromInv;
      oInv.sShipNode = oInventoryStatus.sToShipNode;
      // On this path tToShipDate is dereferenced directly, so it must be set whenever item, UOM
      // and product class are unchanged.
      oInv.tRequiredShipDate = oInventoryStatus.tToShipDate.getYTimestamp();
      if (oInventoryStatus.hasOrderLineSegmentChanged()) {
        oInv.sSegment = oInventoryStatus.oOrderLine.getSegment();
      }
      if (oInventoryStatus.isOrderLineSegmentTypeChanged()) {
        oInv.sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
      }
    } else {
      YCPFactory oYCPFactory = YCPFactory.getInstance();
      YFS_Organization oOrderEnterpriseOrg =
          oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code());
      YFS_Organization oOrderSellerOrg =
          oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getSeller_Organization_Code());

      YFSAvailabilityManager oAvl =
        INVFactory.getInstance().getAvailabilityManager(oEnv, oOrderSellerOrg.getOrganization_Code());

      oInv =
          oAvl.getInvMainStruct(oEnv, oInventoryStatus.sMoveToItemId, oInventoryStatus.sMoveToUOM,
              oInventoryStatus.sMoveToProductClass, oInventoryStatus.oOrderLine.getSegment(),
              oInventoryStatus.oOrderLine.getSegment_Type(), oInventoryStatus.sToShipNode,
              oInventoryStatus.tToShipDate, oOrderEnterpriseOrg.getOrganization_Code(), oOrderEnterpriseOrg,
              oOrderSellerOrg.getOrganization_Code(), oOrderSellerOrg);
      
      YFCDataBuf oDataBuf = new YFCDataBuf();
      oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);

      String sUseIBA =
          YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_IBA");

      if (!oInv.bExternalAvailability && YFCCommon.equals(sUseIBA, "Y")) {
        oInv.bUseIBARule = true;
      }
    }
    // Evaluated again here because the "to" struct may be a newly fetched one. When it is the
    // shared "from" object, the result is the same.
    if (isDemandDetailsUpdateRequired(oEnv, oInv)) {
      oInv.bInsertDemandDetails = true;
    }

    // Copy the order attributes from the inventory status struct
    oInv.setOrderAttributesFromInventoryStatusStruct(oInventoryStatus);

    // When from source is available in inventory status struct, set it to oInv also
    oInv.sFromSource = oInventoryStatus.sFromSource;

    setMinShipByDateOnINVStruct(oEnv, oInv, oInventoryStatus, oInventoryStatus.oOrderLine.getItemDetails(false), false,
        null);

    return oInv;

  }

  /**
   * @param oInventoryStatus
   * @return
   */
  private static boolean reservationCheckNeeded(YFSInventoryStatusStruct oInventoryStatus) {

    boolean bReservationCheckNeeded = false;

    if (YFCCommon.compareStrings(oInventoryStatus.getOrderLineIBAReservationUpdate(), "Y") != 0) {
      bReservationCheckNeeded = !oInventoryStatus.oOrderLine.getOrderLineReservationList().isEmpty();
    }
    return bReservationCheckNeeded;
  }
}
