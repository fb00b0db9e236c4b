/*
 * Represents one order line schedule as a product line for the promising solver during scheduling
 * and release. Most answers come from the schedule record, the order line or the promise header's
 * mode (release, rescheduling, inquire). Where they are checked, a per-line to-schedule attribute
 * object and header overrides take precedence. The ship node goes through a chain: the
 * release-mode schedule node, then the per-line override, the order-level ShipNode override, the
 * firm-node rules, and last a status scan for single-node shipping. Item ID and UOM switch from
 * the preferred or ordered item to the schedule's item once the graph node reports scheduled
 * quantity, and the item record, tag request and substitute list are cached on first use. Many
 * getters dereference the schedule without a null check, so it must be set through
 * setOrderLineSchedule or setValidStatusCollection with a key before they are called.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Product promise line backed by an order line schedule, used during scheduling and release.
 */
public class YFSSchProdPromiseLine extends YFSSchPromiseLine implements YFSPromiseProdLine {
  /**
   * Service line that performs delivery for this product line; a non-null value makes
   * hasSrvcLineAssociatedForDelivery and requiresDelivery return true.
   */
  private YFSPromiseSrvcLine associatedDeliveryServiceLine;

  /**
   * getLineId, getName, writeXML and the tag and ship node lookups all dereference this directly,
   * so it has to be assigned before any of them run.
   */
  private YFS_Order_Line_Schedule orderLineSchedule = null;
  private YDate reservationDate = null;
  /**
   * Built once by getTagAttributeRequest and returned as is afterwards, even if the schedule or
   * to-schedule attributes change later.
   */
  private YFS_Inventory_Tag oInvTag = null;
  /**
   * Stays null when the order line is chained from another line, because
   * getAllSubstituteItemAssociations only fills it for unchained lines.
   */
  private List _colItemSubs = null;
  /**
   * Starts empty and is replaced wholesale by setPromiseReservations, which stores the caller's
   * list reference rather than adding to this one.
   */
  private List colReservations = new ArrayList();

  public YFSSchProdPromiseLine(YCPSlvProblem problem) {
    super(problem);
  }

  /**
   * With a non-blank key, the schedule is looked up on the order line and replaces any schedule
   * already held. With a blank key, the schedule set earlier is used as it stands.
   */
  public void setValidStatusCollection(final List colIn, String strFromStatus, String scheduleKey) {
    if (!YFCUtils.isVoid(scheduleKey)) {
      if (orderLineSchedule == null) {
      }
      orderLineSchedule = getOrderLine().getSchedule(scheduleKey);
    }

    // The key check runs only when a key was passed; for example, passing "S1" and getting back a
    // schedule keyed "S2" throws, while a matching "S1" continues.
    String thisScheduleKey = orderLineSchedule.getOrder_Line_Schedule_Key();
    if (!YFCUtils.isVoid(scheduleKey) && (!YFCUtils.equals(thisScheduleKey, scheduleKey))) {
      throw new YFCException("Wrong schedule key passed");
    }

    // Pass the schedule's own key to populateValidStatusCollection
    super.populateValidStatusCollection(colIn, strFromStatus, thisScheduleKey);
  }

  /**
   * A tag on the to-schedule attributes wins over the schedule's own tag; a null tag there falls
   * through to the schedule.
   */
  private String getTagNumber() {
    if (getToScheduleAttrObject() != null && getToScheduleAttrObject().getTag_Number() != null) {
      return getToScheduleAttrObject().getTag_Number();
    }
    return orderLineSchedule.getTag_Number();

  }

  @Override
  public String getLineId() {
    // The solver identifies this line by the schedule key rather than the order line key, and
    // getName returns the same value.
    return orderLineSchedule.getOrder_Line_Schedule_Key();
  }

  @Override
  public String getName() {
    return orderLineSchedule.getOrder_Line_Schedule_Key();
  }

  @Override
  public String getReceiving_Node() {
    // The merge node replaces the line's receiving node only when it is non-blank and the header
    // allows forwarding; otherwise the order line's receiving node is used.
    if (!YFCCommon.isVoid(getMergeNode()) && (getPromiseHeader().isForwardingAllowed())) {
      return getMergeNode();
    }
    return getOrderLine().getReceiving_Node();
  }

  @Override
  public String getShipnode_Key() {
    // In release mode, simply return the ship node of the schedule
    if (((YFSSchHeader) getPromiseHeader()).isReleaseMode()) {
      return orderLineSchedule.getShip_Node();
    }

    // Set when the order line's node counts as fixed by one of the three rules below; it decides
    // whether the schedule's node can be returned directly.
    boolean bIsFirmNode = false;
    // Scheduled plus released quantity from the graph node
    double dScheduledQty = 0.0;

    // The per-line to-schedule override is checked before the order-level override, so a line
    // value beats the header's ShipNode attribute.
    if (getToScheduleAttrObject() != null && getToScheduleAttrObject().getShip_Node() != null) {
      return getToScheduleAttrObject().getShip_Node();
    }

    // check if any order level override exists
    String s = ((YFSSchHeader) getPromiseHeader()).getOverrideAttr() != null ? ((YFSSchHeader) getPromiseHeader())
        .getOverrideAttr().getAttribute("ShipNode")
        : null;
    if (!YFCUtils.isVoid(s)) {
      return s;
    }

    // check the schedule and see if a value has been set
    if (getGraphNode() != null) {
      // Scheduled and released quantities are summed; for example, 2 scheduled plus 1 released
      // gives 3, which counts as already scheduled for the single-node rule below.
      dScheduledQty = ((YFSOrderGraphNode) getGraphNode()).getTotalScheduledQty()
          + ((YFSOrderGraphNode) getGraphNode()).getTotalReleasedQty();
    }
    // check the Predefined Node. It is firm irrespective of whether it is a
    // Drop Shipment
    // or not
    if (getOrderLine().getIs_Firm_Predefined_Node().equalsIgnoreCase("Y")
        && !YFCCommon.isVoid(getOrderLine().getShipnode_Key())) {
      bIsFirmNode = true;
    }
    // We still dont have a Node Assigned, it could be a DropShip Line
    else if (!YFCCommon.isVoid(getOrderLine().getProcure_From_Node())) {
      bIsFirmNode = true;
    }
    // Already scheduled and the order ships the line from a single node
    else if (YFCDoubleUtils.greaterThan(dScheduledQty, 0.0)
        && getOrderLine().getOrder().isLineShipFromSingleNode(
            (YFSContext) getOrderLine().getDBContext())) {
      bIsFirmNode = true;
    }

    // Drops to false only when a firm node was detected but the schedule carries no ship node,
    // letting the status scan below run as a fallback.
    boolean isNodeFound = true;
    if (bIsFirmNode) {
      if (!YFCCommon.isVoid(orderLineSchedule.getShip_Node())) {

        // When rescheduling, use the Ship Node on the Order Line

        if (((YFSSchHeader) getPromiseHeader()).isRescheduling()) {
          return getOrderLine().getShipnode_Key();
        }
        return orderLineSchedule.getShip_Node();
      }
      isNodeFound = false;
    }

    // We have a multiple Nodes, but Specific Status wise, all are Shipping
    // from one node
    if (!bIsFirmNode || (bIsFirmNode && !isNodeFound)) {
      // The scan runs only when the header requires the whole order or each line to ship from one
      // node; otherwise the method falls through to the empty result.
      if (getPromiseHeader().isShipSingleNode() || getPromiseHeader().isLineShipSingleNode()) {
        // if all lines are shipped from single node, we need to find this
        // node
        List colAllStatus = getOrderLine().getStatusCollection();
        YFS_Order_Release_Status oOrdStat;
        double dTotal = 0.0;
        // Loop variable
        int i = 0;

        // Statuses are visited in collection order and the first in range decides. Codes compare
        // as strings, so "2100" matches in both modes, while "1600" matches only when not
        // rescheduling, whose lower bound is "2100".
        for (i = 0; i < colAllStatus.size(); i++) {
          oOrdStat = (YFS_Order_Release_Status) colAllStatus.get(i);

          // Take the ship node of the first status within the considered
          // status range

          if (!((YFSSchHeader) getPromiseHeader()).isRescheduling()) {
            if (oOrdStat.getStatus().compareTo("1500") >= 0
                && oOrdStat.getStatus().compareTo("3700") <= 0) {
              return oOrdStat.getSchedule().getShip_Node();
            }
          } else {
            if (oOrdStat.getStatus().compareTo("2100") >= 0
                && oOrdStat.getStatus().compareTo("3700") <= 0) {
              return oOrdStat.getSchedule().getShip_Node();
            }
          }
        }
      }

    }

    // An empty string, not null, signals that no rule produced a node.
    return "";

  }

  public YFS_Order_Line_Schedule getOrderLineSchedule() {
    return orderLineSchedule;
  }

  public void setOrderLineSchedule(YFS_Order_Line_Schedule orderLineSchedule) {
    this.orderLineSchedule = orderLineSchedule;
  }

  @Override
  public String getSource_From_Organization() {
    // No source organization is ever reported for this line type.
    return "";
  }

  @Override
  protected void writeXML(YFCElement element, String groupName, YFCElement template) {

    super.writeXML(element, groupName, template);
    boolean includeAll = false;
    // A null or attribute-less template makes includeAll true and writes all eight schedule
    // fields. A template listing only ScheduleNo adds just that attribute beyond what the
    // superclass wrote.
    Map amap = (template == null) ? null : template.getAttributes();

    if (amap == null || amap.size() == 0) {
      includeAll = true;
    }

    if (includeAll || template.hasAttribute("ScheduleLineKey")) {
      element.setAttribute("ScheduleLineKey", orderLineSchedule.getOrder_Line_Schedule_Key());
    }
    if (includeAll || template.hasAttribute("ScheduleNo")) {
      element.setAttribute("ScheduleNo", orderLineSchedule.getSchedule_No());
    }
    if (includeAll || template.hasAttribute("TagNumber")) {
      element.setAttribute("TagNumber", orderLineSchedule.getTag_Number());
    }
    if (includeAll || template.hasAttribute("ShipStartSearchDate")) {
      element.setAttribute("ShipStartSearchDate", getShipStartTS());
    }
    if (includeAll || template.hasAttribute("ShipEndSearchDate")) {
      element.setAttribute("ShipEndSearchDate", getShipEndTS());
    }
    if (includeAll || template.hasAttribute("DistributionRuleId")) {
      element.setAttribute("DistributionRuleId", getDistributionRuleId());
    }
    if (includeAll || template.hasAttribute("CarrierServiceCode")) {
      element.setAttribute("CarrierServiceCode", getCarrier_Service_Code());
    }
    if (includeAll || template.hasAttribute("DeliveryMethod")) {
      element.setAttribute("DeliveryMethod", getDeliveryMethod());
    }

  }

  @Override
  public boolean isTagControlled() {
    // Returns false only when both the tag number from either source and the order line's
    // inventory attribute request are absent.
    if (YFCUtils.isVoid(getTagNumber()) && getOrderLine().getOrderLineInvAttRequest() == null) {
      return false;
    }
    return true;
  }

  @Override
  public YFS_Inventory_Tag getTagAttributeRequest() {
    if (oInvTag != null) {
      return oInvTag;
    }

    // Attributes are copied by priority: to-schedule attributes with a tag, then a tagged
    // schedule, then the order line's attribute request. If none applies, a blank tag instance is
    // still cached and returned.
    oInvTag = YFS_Inventory_Tag.newInstance();
    if (getToScheduleAttrObject() != null && !YFCUtils.isVoid(getToScheduleAttrObject().getTag_Number())) {
      YFSPromiseUtil.moveAttributeFromOneDBToAnother(getToScheduleAttrObject(), oInvTag);
    } else if (!YFCUtils.isVoid(orderLineSchedule.getTag_Number())) {
      YFSPromiseUtil.moveAttributeFromOneDBToAnother(orderLineSchedule, oInvTag);
    } else if (getOrderLine().getOrderLineInvAttRequest() != null) {
      YFSPromiseUtil.moveAttributeFromOneDBToAnother(getOrderLine().getOrderLineInvAttRequest(), oInvTag);
    }
    return oInvTag;
  }

  @Override
  public boolean hasSrvcLineAssociatedForDelivery() {
    // True exactly when a delivery service line has been attached through
    // setSrvcLineUsedForDelivery.
    if (this.getSrvcLineUsedForDelivery() != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public YFSPromiseSrvcLine getSrvcLineUsedForDelivery() {
    return associatedDeliveryServiceLine;
  }

  @Override
  public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine o) {
    associatedDeliveryServiceLine = o;

  }

  /**
   * The service location is the same person info as the ship-to address, including the merge-node
   * case.
   */
  public YFS_Person_Info getServiceLocation() {
    return this.getShipToPersonInfo();
  }

  @Override
  public YFS_Person_Info getShipToPersonInfo() {

    // With forwarding and a merge node, the address is that node's person info. Otherwise it is
    // the line ship-to, then the order ship-to, and finally a new empty instance rather than null.
    if (!YFCCommon.isVoid(getMergeNode()) && (getPromiseHeader().isForwardingAllowed())) {
      return  YCPFactory.getInstance().getShipNode(getPromiseHeader().getContext(),getMergeNode()).getShipNodePersonInfo();
    }

    YFS_Person_Info oPI = getOrderLine().getPersonInfoShipTo();
    if (oPI == null) {
      oPI = getOrderLine().getOrder().getPersonInfoShipTo();
    }
    if (oPI == null) {
      oPI = YFS_Person_Info.newInstance(null);
    }
    return oPI;
  }

  @Override
  public String getDeliveryMethod() {
    return getOrderLine().getDelivery_Method();
  }

  @Override
  public String getProcureFromNode() {
    // Release mode is detected here by comparing the mode string to "Release" and always yields an
    // empty procure node.
    if (YFCCommon.equals(((YFSSchHeader) getPromiseHeader()).getMode(), "Release")) {
      return "";
    }

    // Outside rescheduling, with both a graph node and a schedule, the schedule's procure node is
    // used. In inquire mode with nothing left unscheduled it is blank instead. Without a graph
    // node or schedule, or when rescheduling, the order line's value applies.
    if (getGraphNode() != null && getOrderLineSchedule() != null
        && !((YFSSchHeader) getPromiseHeader()).isRescheduling()) {
      double dUnScheduledQty = ((YFSOrderGraphNode) getGraphNode()).getTotalUnscheduledQty();
      if (((YFSSchHeader) getPromiseHeader()).isInquireMode()
          && YFCDoubleUtils.equals(dUnScheduledQty, 0.0)) {
        return "";
      }
      return getOrderLineSchedule().getProcure_From_Node();
    }
    return getOrderLine().getProcure_From_Node();
  }

  public List getSubstituteItemAssociations() {
    YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();

    oItemMgr.getItemAssociations(getPromiseHeader().getContext(), "", getItem_Id(),
        getUom(), getProduct_Class(), "Substitutions", null);
    List colList = new ArrayList();

    return colList;
  }

  @Override
  public boolean canCreateThroughassembly() {
    // Only the "MTO" segment type permits creation through assembly; any other value, including
    // blank, returns false.
    if (!YFCCommon.equals(getSegmentType(), "MTO")) {
      return false;
    }

    return true;
  }

  @Override
  public boolean requiresDelivery() {
    // Delivery is required either through an attached service line or when the order line's
    // delivery method is "DEL".
    return hasSrvcLineAssociatedForDelivery()
        || YFCCommon.equals(getOrderLine().getDelivery_Method(), "DEL");
  }

  @Override
  public YDate getReservationDate() {
    return reservationDate;
  }

  public void setReservationDate(YDate reservationDate) {
    this.reservationDate = reservationDate;
  }

  @Override
  public double getItemUnitWeight() {
    return getOrderLine().getItemDetails(true).getUnit_Weight();
  }

  @Override
  public String getItemUnitWeightUom() {
    return getOrderLine().getItem_Weight_Uom();
  }

  @Override
  public double getItemUnitVolume() {
    return getOrderLine().getItemDetails(true).getUnit_Volume();
  }

  @Override
  public String getItemUnitVolumeUom() {
    return getOrderLine().getItemDetails(true).getUnit_Volume_Uom();
  }

  @Override
  public boolean isProcurementAllowed() {
    // A non-blank line flag decides on its own: "Y" gives true and any other value false.
    // Otherwise the item's flag gives true unless it is "N", and with no item details the default
    // is true. For example, a blank line flag with item "N" gives false.
    if (!YFCCommon.isVoid(getOrderLine().getIs_Procurement_Allowed()))
      return "Y".equalsIgnoreCase(getOrderLine().getIs_Procurement_Allowed()) ? true
          : false;

    if (getOrderLine().getItemDetails(true) != null)
      return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(true)
          .getIs_Procurement_Allowed()) ? true : false;

    return true;
  }

  @Override
  public boolean isForwardingAllowed() {
    // Same precedence as procurement: the line flag, then the item flag defaulting to allowed,
    // then true.
    if (!YFCCommon.isVoid(getOrderLine().getIs_Forwarding_Allowed()))
      return "Y".equalsIgnoreCase(getOrderLine().getIs_Forwarding_Allowed()) ? true
          : false;

    if (getOrderLine().getItemDetails(true) != null)
      return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(true)
          .getIs_Forwarding_Allowed()) ? true : false;

    return true;
  }

  @Override
  public String getMergeNode() {
    // The order line's merge node wins; otherwise the schedule's, and null only when no schedule
    // is set.
    if (!YFCCommon.isVoid(getOrderLine().getMerge_Node()))
      return getOrderLine().getMerge_Node();
    if (orderLineSchedule != null)
      return orderLineSchedule.getMerge_Node();

    return null;
  }

  @Override
  public String getFreightTerms() {
    // Freight terms come from the line's FOB when present, else from the order header's FOB.
    if (!YFCCommon.isVoid(getOrderLine().getFob()))
      return getOrderLine().getFob();
    return ((YFSSchHeader) getPromiseHeader()).getOrderHeader().getFob();
  }

  @Override
  public String getDepartmentCode() {
    return getOrderLine().getDepartment_Code();
  }

  @Override
  public String getItemClassificationForRouting() {
    // getItemObject may trigger an item lookup here. Only the first ROUTING_GUIDE_CLASS value on
    // the order line is used, and an empty string comes back when the item or the values are
    // missing.
    if (getItemObject() != null) {
      List colItemClassList = getOrderLine().getClassificationValues(
          "ROUTING_GUIDE_CLASS");
      if (colItemClassList != null && colItemClassList.size() > 0) {
        return (String) colItemClassList.get(0);
      }
    }
    return "";
  }

  @Override
  public YTimestamp getMinShipByDate() {
    return getOrderLine().getMin_Ship_By_Date();
  }

  @Override
  public List getAllSubstituteItemAssociations() {
    // The list is filled once from the line extension and reused; chained lines skip the fill and
    // get null.
    if (_colItemSubs == null
        && YFCCommon.isVoid(getOrderLine().getChained_From_Order_Line_Key())) {
      _colItemSubs = new ArrayList();
      _colItemSubs.addAll(getPromiseLineExtension().getAllSubstituteItemAssociations());
    }
    return _colItemSubs;
  }

  @Override
  public String getItem_Id() {
    // Once the graph node shows scheduled quantity above zero, the schedule's item wins, or the
    // fulfilled item if no schedule is set. Otherwise a preferred item wins over the ordered one:
    // scheduled 0 with preferred "X" gives "X".
    if (getGraphNode() != null
        && YFCDoubleUtils.greaterThan(((YFSSchGraphNode) getGraphNode()).getTotalScheduledQty(),
            0.0)) {
      if (this.getOrderLineSchedule() != null)
        return getOrderLineSchedule().getItem_Id();

      return getOrderLine().getFulfilledItemID();
    }
    if (!YFCCommon.isVoid(this.getPromiseLineExtension().getPrefItemID()))
      return this.getPromiseLineExtension().getPrefItemID();
    return getOrderLine().getItem_Id();

  }

  @Override
  public String getUom() {
    // Mirrors getItem_Id so ID and UOM stay paired. The preferred UOM is chosen when the preferred
    // item ID, not the UOM, is non-blank.
    if (getGraphNode() != null
        && YFCDoubleUtils.greaterThan(((YFSSchGraphNode) getGraphNode()).getTotalScheduledQty(),
            0.0)) {
      if (this.getOrderLineSchedule() != null)
        return getOrderLineSchedule().getUom();

      return getOrderLine().getFulfilledItemUOM();
    }
    if (!YFCCommon.isVoid(this.getPromiseLineExtension().getPrefItemID()))
      return this.getPromiseLineExtension().getPrefItemUOM();

    return getOrderLine().getUom();
  }
  
  @Override
  public boolean isSubstitutionAllowed() {
    // Substitution is refused once anything is scheduled. Before that, it follows the resolved
    // item's Is_Sub_On_Order_Allowed flag, and false without an item.
    if (getGraphNode() != null
        && YFCDoubleUtils.greaterThan(((YFSSchGraphNode) getGraphNode()).getTotalScheduledQty(),
            0.0)) {
      return false;
    }
    if (getItemObject()!= null && !YFCCommon.isVoid(getItemObject().getItem_Id())) {
      return "Y".equalsIgnoreCase(this.getItemObject().getIs_Sub_On_Order_Allowed())?true:false;
    } else {
      return false;
    }
  }

  /**
   * Holds only a successful lookup; a null result or blank item ID leaves it null, so the lookup
   * repeats on the next call.
   */
  private YFS_Item oItemObject = null;

  @Override
  public YFS_Item getItemObject() {
    // The lookup key comes from getItem_Id and getUom, which change once quantity is scheduled; a
    // cached item is not refreshed after that.
    if (oItemObject == null) {
      YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();

      // Call the Item Manager to get the item information
      YFS_Item oItem = oItemMgr.getItemDetails(this.getPromiseHeader()
          .getContext(), getPromiseHeader().getEnterpriseCode(),
          getItem_Id(), getProduct_Class(), getUom());

      if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
        oItemObject = oItem;
      }
    }
    return oItemObject;
  }

  @Override
  public void setPromiseReservations(List colReservations) {
    this.colReservations = colReservations;

  }

  @Override
  public List getPromiseReservations() {
    return colReservations;
  }

  @Override
  public String getOrderLineReference() {
    return this.getOrderLine().getOrder_Line_Key();
  }

  @Override
  public String getLineRequiresGiftWrap() {
    return getOrderLine().getGift_Wrap();
  }

  @Override
  public boolean isGiftWrapRequired() {
    if (YFCCommon.equals("Y", getOrderLine().getGift_Wrap())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void getDetailsXML(YFCElement promiseShipmentLineElem, YFCElement template) {

    // A null template writes every attribute. Unlike writeXML, a non-null template with no
    // attributes writes none, since each field needs hasAttribute to be true.
    if (template == null || template.hasAttribute("ItemID")) {
      promiseShipmentLineElem.setAttribute("ItemID", getItem_Id());
    }
    if (template == null || template.hasAttribute("ItemGroupCode")) {
      promiseShipmentLineElem.setAttribute("ItemGroupCode", getItemGroupCode());
    }
    if (template == null || template.hasAttribute("IsBundleParent")) {
      promiseShipmentLineElem.setAttribute("IsBundleParent", isBundleParent());
    }
    if (template == null || template.hasAttribute("ProductClass")) {
      promiseShipmentLineElem.setAttribute("ProductClass", getProduct_Class());
    }
    if (template == null || template.hasAttribute("UnitOfMeasure")) {
      promiseShipmentLineElem.setAttribute("UnitOfMeasure", getUom());
    }
    if (template == null || template.hasAttribute("FulfillmentType")) {
      promiseShipmentLineElem.setAttribute("FulfillmentType", getFulfillmentType());
    }
    // The dimension and cost attributes are written only when the item record resolves;
    // getItemObject returns the cached record after its first success.
    if (getItemObject() != null) {
      if (template == null || template.hasAttribute("ItemUnitCost")) {
        promiseShipmentLineElem.setAttribute("ItemUnitCost", getItemObject().getUnit_Cost());
      }
      if (template == null || template.hasAttribute("ItemUnitVolume")) {
        promiseShipmentLineElem.setAttribute("ItemUnitVolume", getItemObject().getUnit_Volume());
      }
      if (template == null || template.hasAttribute("ItemUnitVolumeUOM")) {
        promiseShipmentLineElem.setAttribute("ItemUnitVolumeUOM", getItemObject()
            .getUnit_Volume_Uom());
      }
      if (template == null || template.hasAttribute("ItemUnitWeight")) {
        promiseShipmentLineElem.setAttribute("ItemUnitWeight", getItemObject().getUnit_Weight());
      }
      if (template == null || template.hasAttribute("ItemUnitWeightUOM")) {
        promiseShipmentLineElem.setAttribute("ItemUnitWeightUOM", getItemObject()
            .getUnit_Weight_Uom());
      }
      if (template == null || template.hasAttribute("ItemUnitHeight")) {
        promiseShipmentLineElem.setAttribute("ItemUnitHeight", getItemObject().getUnit_Height());
      }
      if (template == null || template.hasAttribute("ItemUnitHeightUOM")) {
        promiseShipmentLineElem.setAttribute("ItemUnitHeightUOM", getItemObject()
            .getUnit_Height_Uom());
      }
      if (template == null || template.hasAttribute("ItemUnitLength")) {
        promiseShipmentLineElem.setAttribute("ItemUnitLength", getItemObject().getUnit_Length());
      }
      if (template == null || template.hasAttribute("ItemUnitLengthUOM")) {
        promiseShipmentLineElem.setAttribute("ItemUnitLengthUOM", getItemObject()
            .getUnit_Length_Uom());
      }
      if (template == null || template.hasAttribute("ItemUnitWidth")) {
        promiseShipmentLineElem.setAttribute("ItemUnitWidth", getItemObject().getUnit_Width());
      }
      if (template == null || template.hasAttribute("ItemUnitWidthUOM")) {
        promiseShipmentLineElem.setAttribute("ItemUnitWidthUOM", getItemObject().getUnit_Width_Uom());
      }
    }
  }

  @Override
  public List getCustomFailureReason() {
    // This line reports no custom failure reasons, and setCustomFailureReason discards what it is
    // given.
    return null;
  }

  @Override
  public void setCustomFailureReason(String reason) {
  }

  public YFCElement getBestPathLineXML(YFCDocument doc, YFCElement template, String elementName) {
    // The best-path XML for this line is the order line's own XML built with the given document,
    // template and element name.
    return getOrderLine().getXML(doc, template, elementName);
  }

	
	@Override
	public void addPromiseLineOptions(List generatedPromiseLineOptions) {
		colSPLServiceLineOption = generatedPromiseLineOptions;
		super.addPromiseLineOptions(generatedPromiseLineOptions);
		
	}


	private List colSPLServiceLineOption = new ArrayList();

	/**
	 * Defaults to an empty string until setAuditId assigns a value.
	 */
	private String sAuditId = ""; 
	public String getAuditId() {
		return sAuditId;
	}

	public void setAuditId(String sAuditId) {
		this.sAuditId = sAuditId;
	}
}
