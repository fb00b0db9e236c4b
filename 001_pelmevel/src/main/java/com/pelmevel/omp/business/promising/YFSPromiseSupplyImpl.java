/*
 * Models one unit of supply that a promise is built from: its total quantity, ship node,
 * organization, ship dates, item attributes and an optional inventory tag, plus how much of it is
 * already assigned as hard or soft. The available quantity is always the total minus both
 * assignments, and every assignment path changes only those two counters. Supplies are loaded from
 * an XML element through readXML and setAttributes, and written back through getPromiseSupplyXML,
 * where a template picks which attributes and Tag children appear. addDemand and removeDemandQty
 * link demands to this supply through YFSInventoryMatchStruct records that both sides keep in
 * their own lists. exactMatch decides, in both directions, whether the linked quantity is charged
 * to the hard or the soft counter.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.inv.YFSInventoryMatchStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAuditSupport;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.shared.inv.INVConstants;

public class YFSPromiseSupplyImpl
        implements YFSPromiseSupply, YCPSlvAuditSupport {

  private String shipnode_Key;
  private String organization_Code;
  /**
   * Total supply before assignments; for example 10 with 3 hard and 2 soft assigned leaves 5
   * available.
   */
  private double quantity = 0.0;
  private double hardAssigned = 0.0;
  private double softAssigned = 0.0;

  private String tag_Number = null;
  /**
   * When false, writeXML reports an AvailableQuantity of 0 and isAcrossAllSegments returns true.
   */
  private boolean trackedSupply = true;
  private boolean acrossAllTag = false;
  private YDate firstShipDate = null;
  private YDate lastShipDate = null;

  private String segment = "";
  private String segment_Type = "";

  /**
   * Filled from a Tag child in readXML; exactMatch needs it non-null, and writeXML and
   * canBeCombined use its tag number rather than tag_Number.
   */
  private YFS_Inventory_Tag tag = null;
  private boolean isUnplannedSupply = false;
  /**
   * Sends assignment changes to registered listeners; resetProperty can apply an event's old value
   * back.
   */
  private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
  private String itemID = "";
  private String uom = "";
  private String product_class = "";
  private String orderLineReference = "";
  /**
   * Match records that addDemand appends; the same record objects also go into the demand's own
   * matched-supply list.
   */
  private List colMatchedDemand = new ArrayList();

  private boolean againstReservation = false;

  private String orderLineRes = "";

  private String reservationID = "";
  private boolean procurementPlacedSupply = false;

  private YTimestamp requestedReservationDate = null;

  private String sConsolidationGroupKey = "";

  private String sSavedOrgCode = "";

  @Override
  public void resetAllQty() {
    hardAssigned = 0.0;
    softAssigned = 0.0;
  }

  @Override
  public double getAvailableQty() {
    // Not clamped, so assignments larger than quantity give a negative result; addDemand then
    // allocates nothing.
    return quantity - hardAssigned - softAssigned;
  }

  @Override
  public double getAvailableNoSoftQty() {
    // Counts softly held quantity as still available; 10 total with 3 hard and 2 soft gives 7 here
    // and 5 from getAvailableQty.
    return quantity - hardAssigned;
  }

  @Override
  public void assignSoftQty(double qty) {
    softAssigned += qty;
    // The old value is rebuilt as the new total minus qty; PropertyChangeSupport sends no event
    // when qty is 0, because old and new are then equal.
    propSupport.firePropertyChange("softAssigned",
        Double.valueOf(softAssigned - qty),
        Double.valueOf(softAssigned));
  }

  @Override
  public void assignHardQty(double qty) {
    hardAssigned += qty;
    propSupport.firePropertyChange("hardAssigned",
        Double.valueOf(hardAssigned - qty),
        Double.valueOf(hardAssigned));
  }

  @Override
  public void moveSoftQtyToHardQty(double qty) {
    // Total assignment is unchanged, so getAvailableQty returns the same value after the move; the
    // hard event is fired before the soft one.
    softAssigned -= qty;
    hardAssigned += qty;
    propSupport.firePropertyChange("hardAssigned",
        Double.valueOf(hardAssigned - qty),
        Double.valueOf(hardAssigned));
    propSupport.firePropertyChange("softAssigned",
        Double.valueOf(softAssigned + qty),
        Double.valueOf(softAssigned));
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propSupport.addPropertyChangeListener(listener);
  }

  /**
   * Restores a counter from the old value of a fired event and fires nothing itself; names other
   * than the two counters are ignored, and oldValue must be a Double.
   */
  public void resetProperty(String sPropertyName, Object oldValue) {
    if (YFCCommon.equals(sPropertyName, "hardAssigned")) {
      hardAssigned = ((Double) oldValue).doubleValue();
    } else if (YFCCommon.equals(sPropertyName,
        "softAssigned")) {
      softAssigned = ((Double) oldValue).doubleValue();
    }
  }

  @Override
  public boolean isAcrossAllTag() {
    return acrossAllTag;
  }

  public void setAcrossAllTag(boolean acrossAllTag) {
    this.acrossAllTag = acrossAllTag;
  }

  @Override
  public YDate getFirstShipDate() {
    return firstShipDate;
  }

  public void setFirstShipDate(YDate firstShipDate) {
    this.firstShipDate = firstShipDate;
  }

  public double getHardAssigned() {
    return hardAssigned;
  }

  public void setHardAssigned(double hardAssigned) {
    this.hardAssigned = hardAssigned;
  }

  @Override
  public YDate getLastShipDate() {
    return lastShipDate;
  }

  @Override
  public YDate getShip_By_Date() {
    // Ship-by date and last ship date are the same field, so canBeCombined compares the last ship
    // date through this getter.
    return lastShipDate;
  }

  public void setLastShipDate(YDate lastShipDate) {
    this.lastShipDate = lastShipDate;
  }

  @Override
  public String getTag_Number() {
    return tag_Number;
  }

  @Override
  public String getOrganization_Code() {
    return organization_Code;
  }

  public void setOrganization_Code(String organization_Code) {
    this.organization_Code = organization_Code;
  }

  public double getQuantity() {
    return quantity;
  }

  public void setQuantity(double quantity) {
    this.quantity = quantity;
  }

  @Override
  public String getShipnode_Key() {
    return shipnode_Key;
  }

  public void setShipnode_Key(String shipnode_Key) {
    this.shipnode_Key = shipnode_Key;
  }

  public double getSoftAssigned() {
    return softAssigned;
  }

  public void setSoftAssigned(double softAssigned) {
    this.softAssigned = softAssigned;
  }

  @Override
  public boolean isTrackedSupply() {
    return trackedSupply;
  }

  public void setTrackedSupply(boolean trackedSupply) {
    this.trackedSupply = trackedSupply;
  }

  /**
   * Returns this for chaining; the tag is replaced only when a Tag child exists, so otherwise an
   * earlier tag stays.
   */
  public YFSPromiseSupply readXML(YFCElement element) {

    setAttributes(element);
    YFCElement tagElement = element.getChildElement("Tag");
    if (tagElement != null) {
      tag = YFS_Inventory_Tag.newInstance(null);
      tag.setAttributes(tagElement);
    }
    return this;
  }

  /**
   * Only attributes that are present overwrite a field; a null string value becomes a single
   * space, while RequestedReservationDate and TagNumber are applied only when not void. No hard
   * assigned quantity is read here.
   */
  public void setAttributes(YFCElement element) {

    if (element.hasAttribute("ShipNode")) {
      String value = element.getAttribute("ShipNode");
      value = (value == null) ? " " : value;
      this.setShipnode_Key(value);
    }
    if (element.hasAttribute("OrganizationCode")) {
      String value = element
          .getAttribute("OrganizationCode");
      value = (value == null) ? " " : value;
      this.setOrganization_Code(value);
    }
    if (element.hasAttribute("Quantity")) {
      double value = element.getDoubleAttribute("Quantity");
      this.setQuantity(value);
    }
    if (element.hasAttribute("SoftAssignedQty")) {
      double value = element
          .getDoubleAttribute("SoftAssignedQty");
      setSoftAssigned(value);
    }
    if (element.hasAttribute("Track")) {
      setTrackedSupply(element.getBooleanAttribute("Track"));
    }
    if (element.hasAttribute("IsUnplannedSupply")) {
      setUnplannedSupply(element
          .getBooleanAttribute("IsUnplannedSupply"));
    }
    if (element.hasAttribute("AcrossAllTag")) {
      setAcrossAllTag(element
          .getBooleanAttribute("AcrossAllTag"));
    }
    if (element.hasAttribute("FirstShipDate")) {
      YDate value = element
          .getYDateAttribute("FirstShipDate");
      this.setFirstShipDate(value);
    }
    if (element.hasAttribute("LastShipDate")) {
      YDate value = element
          .getYDateAttribute("LastShipDate");
      this.setLastShipDate(value);
    }
    if (element.hasAttribute("SegmentType")) {
      String value = element.getAttribute("SegmentType");
      value = (value == null) ? " " : value;
      setSegment_Type(value);
    }
    if (element.hasAttribute("Segment")) {
      String value = element.getAttribute("Segment");
      value = (value == null) ? " " : value;
      setSegment(value);
    }
    if (element.hasAttribute("OrderLineReference")) {
      String value = element
          .getAttribute("OrderLineReference");
      value = (value == null) ? " " : value;
      setOrderLineReference(value);
    }

    if (element.hasAttribute(
        "OrderLineReservationKey")) {
      String value = element
          .getAttribute("OrderLineReservationKey");
      value = (value == null) ? " " : value;
      setOrderLineResKey(value);
    }

    if (element.hasAttribute(
        "ConsolidationGroupKey")) {
      String value = element
          .getAttribute("ConsolidationGroupKey");
      value = (value == null) ? " " : value;
      setConsolidationGroupKey(value);
    }

    if (element.hasAttribute("ItemID")) {
      String value = element.getAttribute("ItemID");
      value = (value == null) ? " " : value;
      setItemID(value);
    }
    if (element.hasAttribute("UOM")) {
      String value = element.getAttribute("UOM");
      value = (value == null) ? " " : value;
      setUom(value);
    }
    if (element.hasAttribute("ProductClass")) {
      String value = element.getAttribute("ProductClass");
      value = (value == null) ? " " : value;
      setProduct_Class(value);
    }

    if (element.hasAttribute("ReservationID")) {
      String value = element.getAttribute("ReservationID");
      value = (value == null) ? " " : value;
      setReservationID(value);
    }

    if (element
        .hasAttribute("RequestedReservationDate")) {
      YTimestamp value = element.getYTimestampAttribute(
          "RequestedReservationDate");
      if (!YFCCommon.isVoid(value)) {
        setRequestedReservationDate(value);
      }
    }
    if (element.hasAttribute("TagNumber")) {
      String value = element.getAttribute("TagNumber");
      if (!YFCCommon.isVoid(value)) {
        setTag_Number(value);
      }
    }

  }

  @Override
  public String getSegment() {
    return segment;
  }

  @Override
  public String getSegment_Type() {
    return segment_Type;
  }

  public void setSegment(String value) {
    this.segment = value;

  }

  public void setSegment_Type(String value) {
    this.segment_Type = value;

  }

  @Override
  public YFS_Inventory_Tag getTag() {
    return tag;
  }

  public void setTag(YFS_Inventory_Tag tag) {
    this.tag = tag;
  }

  public YFCElement getPromiseSupplyXML(YFCDocument doc,
                                        YFCElement template) {

    // Uses the default element name Supply.
    return getPromiseSupplyXML(doc, template, "Supply");
  }

  @Override
  public YFCElement getPromiseSupplyXML(YFCDocument doc, YFCElement template,
                                        String elementName) {

    // Attributes come from getMyXML; a Tag child is added when there is no template, or once for
    // each Tag child found in the template, so two template Tag children append two tag elements.
    YFCElement retVal = doc.createElement(elementName);
    this.getMyXML(retVal, template);
    if (template == null) {
      this.getTagXML(retVal, null);
    } else {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement) i.next();
        String tagName = tmpNode.getTagName();
        if ("Tag".equals(tagName)) {
          this.getTagXML(retVal, tmpNode);
        }
      }
    }
    return retVal;
  }

  protected void getMyXML(YFCElement retVal, YFCElement template) {
    // No group name is passed, so the attributes are written on retVal itself.
    this.writeXML(retVal, null, template);
    if (template != null) {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement) i.next();
        tmpNode.getTagName();
      }
    }
  }

  protected void getTagXML(YFCElement retVal, YFCElement template) {
    // Without a tag nothing is appended; the tag element is created in retVal's document so it can
    // be appended there.
    if (this.getTag() == null) {
      return;
    }
    YFCElement child = this.getTag().getXML(retVal.getOwnerDocument(), template,
        "Tag");
    retVal.appendChild(child);
  }

  /**
   * A template with attributes acts as a filter, writing only the attributes it names; a null
   * template or one without attributes writes all of them. A non-null groupName appends a child
   * element of that name and takes the branch that writes no attributes.
   */
  private void writeXML(YFCElement element, String groupName,
                        YFCElement template) {

    boolean includeAll = false;

    Map amap = (template == null) ? null : template.getAttributes();

    if (amap == null || (amap.size() == 0)) {
      includeAll = true;
    }

    if (groupName != null) {
      YFCElement el = element.getOwnerDocument().createElement(groupName);
      element.appendChild(el);
      element = el;
    } else {

      if (includeAll
          || template.hasAttribute("OrganizationCode")) {
        element.setAttribute("OrganizationCode",
            getOrganization_Code());
      }
      if (includeAll || template.hasAttribute("ShipNode")) {
        element.setAttribute("ShipNode",
            getShipnode_Key());
      }

      if (includeAll || template
          .hasAttribute("AvailableQuantity")) {
        // Untracked supply reports an available quantity of 0
        if ( isTrackedSupply() ) {
          // Reported after both hard and soft assignments are subtracted.
          element.setQtyAttribute("AvailableQuantity",
                  getAvailableQty());
        }
        else {
          element.setQtyAttribute("AvailableQuantity", 0.0);
        }
      }
      if (includeAll
          || template.hasAttribute("LastShipDate")) {
        element.setAttribute("LastShipDate",
            getLastShipDate());
      }
      if (includeAll
          || template.hasAttribute("FirstShipDate")) {
        element.setAttribute("FirstShipDate",
            getFirstShipDate());
      }
      if (includeAll || template
          .hasAttribute("OrganizationCode")) {
        element.setAttribute("OrganizationCode",
            getOrganization_Code());
      }
      if (includeAll
          || template.hasAttribute("AcrossAllTag")) {
        element.setAttribute("AcrossAllTag",
            isAcrossAllTag());
      }
      if (includeAll || template.hasAttribute("Track")) {
        element.setAttribute("Track", isTrackedSupply());
      }
      if (includeAll
          || template.hasAttribute(
          "OrderLineReference")) {
        element.setAttribute("OrderLineReference",
            getOrderLineReference());
      }

      if (includeAll
          || template.hasAttribute(
          "OrderLineReservationKey")) {
        element.setAttribute("OrderLineReservationKey",
            getOrderLineResKey());
      }

      if (includeAll
          || template.hasAttribute(
          "ConsolidationGroupKey")) {
        element.setAttribute("ConsolidationGroupKey",
            getConsolidationGroupKey());
      }

      // Writes the raw total, unlike AvailableQuantity.
      if (includeAll || template.hasAttribute("Quantity")) {
        element.setAttribute("Quantity", getQuantity());
      }
      if (includeAll || template.hasAttribute("ItemID")) {
        element.setAttribute("ItemID", getItemID());
      }
      if (includeAll || template.hasAttribute("UOM")) {
        element.setAttribute("UOM", getUom());
      }
      if (includeAll
          || template.hasAttribute("ProductClass")) {
        element.setAttribute("ProductClass",
            getProduct_Class());
      }
      if (includeAll
          || template.hasAttribute("ReservationID")) {
        element.setAttribute("ReservationID",
            getReservationID());
      }
      if (includeAll
          || template.hasAttribute(
          "RequestedReservationDate")) {
        element.setAttribute(
            "RequestedReservationDate",
            getRequestedReservationDate());
      }
      if (includeAll || template.hasAttribute("TagNumber")) {
        // Prefer the tag's number; fall back to the tag number attribute
        if (!YFCCommon.isVoid(tag)) {
          element.setAttribute("TagNumber",
              tag.getTag_Number());
        } else {
          element.setAttribute("TagNumber",
              getTag_Number());
        }

      }
    }
  }

  @Override
  public double getSoftAssignedQty() {
    return softAssigned;
  }

  @Override
  public double getHardAssignedQty() {
    return hardAssigned;
  }

  @Override
  public boolean isUnplannedSupply() {
    return isUnplannedSupply;
  }

  public void setUnplannedSupply(boolean isUnplannedSupply) {
    this.isUnplannedSupply = isUnplannedSupply;
  }

  @Override
  public boolean isOnhandSupply(YDate now) {
    // Supply counts as on hand when the first ship date is on or before now; firstShipDate must be
    // set.
    if (getFirstShipDate().after(now)) {
      return false;
    } else {
      return true;
    }
  }

  public String getItemID() {
    return itemID;
  }

  public void setItemID(String itemID) {
    this.itemID = itemID;
  }

  @Override
  public String getOrderLineReference() {
    return orderLineReference;
  }

  public void setOrderLineReference(String orderLineReferrence) {
    this.orderLineReference = orderLineReferrence;
  }

  public String getProduct_Class() {
    return product_class;
  }

  public void setProduct_Class(String product_class) {
    this.product_class = product_class;
  }

  public String getUom() {
    return uom;
  }

  public void setUom(String uom) {
    this.uom = uom;
  }

  @Override
  public double addDemand(YFSContext oEnv, YFS_Inventory_Demand oDemand) {

    // Allocates the smaller of the demand's remaining quantity and this supply's available
    // quantity; for example available 5 and remaining 8 give 5, and a remaining of -2 is treated
    // as 0.
    double dAvailable = (double) getAvailableQty();
    double dToAllocate = (double) oDemand.getRemainingQty();
    if (dToAllocate < 0.0) {
      dToAllocate = 0.0;
    }

    if (dToAllocate > dAvailable) {
      dToAllocate = dAvailable;
    }
    // A zero result, or a negative one when availability is negative, is returned without creating
    // a match record or changing any counter.
    if (dToAllocate <= 0.0) {
      return dToAllocate;
    }

    YFSInventoryMatchStruct oMatch = new YFSInventoryMatchStruct();
    oMatch.oMatchedSupply = this;
    oMatch.oMatchedDemand = oDemand;
    oMatch.dQuantity = dToAllocate;
    // The record goes into both the demand's list and this supply's list, and the demand's
    // allocated quantity rises by the same amount.
    oDemand.getColMatchedSupply().add(oMatch);
    oDemand.setAllocatedQty(oDemand.getAllocatedQty() + dToAllocate);
    colMatchedDemand.add(oMatch);
    // removeDemandQty repeats this test, so a demand whose node or tag changes after allocation
    // would be released from the other counter.
    if (exactMatch(oDemand)) {
      hardAssigned += dToAllocate;
    } else {
      softAssigned += dToAllocate;
    }

    return dToAllocate;
  }

  public boolean exactMatch(YFS_Inventory_Demand oDemand) {
    // Exact only for the same node and a tag matching the demand's tag
    if (YFCCommon.equals(this.getShipnode_Key(), oDemand.getShipnode_Key())
        && this.tag != null
        && this.tag.matchesFilterCriteria(oDemand.getTag())) {
      return true;
    }
    return false;
  }

  @Override
  public double removeDemandQty(YFSContext oEnv,
                                YFSInventoryMatchStruct oMatchRecord,
                                double dQuantity) {
    // Clamped to what the record holds; for example a record of 4 and a request of 6 removes 4 and
    // empties the record.
    if (dQuantity > oMatchRecord.dQuantity) {
      dQuantity = oMatchRecord.dQuantity;
    }
    oMatchRecord.dQuantity -= dQuantity;
    YFS_Inventory_Demand oDemand = oMatchRecord.oMatchedDemand;
    // An emptied record always leaves the demand's list, but it stays in this supply's list when
    // the demand is a test run.
    if (oMatchRecord.dQuantity <= 0.0) {
      oDemand.getColMatchedSupply().remove(oMatchRecord);
      if (!oDemand.isTestRun()) {
        colMatchedDemand.remove(oMatchRecord);

      }
    }
    if (exactMatch(oDemand)) {
      hardAssigned -= dQuantity;
    } else {
      softAssigned -= dQuantity;
    }
    // Returns the amount actually released, which may be less than requested.
    return dQuantity;
  }

  @Override
  public List getColMatchedDemand() {
    return colMatchedDemand;
  }

  @Override
  public boolean isAcrossAllSegments() {
    // Only untracked supply spans all segments.
    if (!trackedSupply) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isReservation() {
    return againstReservation;
  }

  public void setAgainstReservation(boolean againstReservation) {
    this.againstReservation = againstReservation;
  }

  @Override
  public String toString() {
    // Shows AvailQty but not how it splits between hard and soft assignments.
    StringBuffer sb = new StringBuffer();
    sb.append("PromiseSupply[");
    sb.append(" ItemID:").append(this.getItemID());
    sb.append(" UOM:").append(this.getUom());
    sb.append(" PC:").append(this.getProduct_Class());
    sb.append(" OrgCode:").append(this.getOrganization_Code());
    sb.append(" Node:").append(this.getShipnode_Key());
    sb.append(" Qty:").append(this.getQuantity());
    sb.append(" AvailQty:").append(this.getAvailableQty());
    sb.append(" FirstShipDate:").append(this.getFirstShipDate());
    sb.append(" LastShipDate:").append(this.getLastShipDate());
    sb.append(" TagNumber:").append(this.getTag_Number());
    sb.append(" Segment:").append(this.getSegment());
    sb.append(" SegmentType:").append(this.getSegment_Type());
    sb.append(" OrderLineReference:").append(this.getOrderLineReference());
    sb.append(" AcrossAllTag:").append(this.isAcrossAllTag());
    sb.append("]");
    return sb.toString();
  }

  public String getOrderLineResKey() {
    return orderLineRes;
  }

  public void setOrderLineResKey(String orderLineRes) {
    this.orderLineRes = orderLineRes;
  }

  @Override
  public boolean isProcurementPlacedSupply() {
    return procurementPlacedSupply;
  }

  @Override
  public void setProcurementPlacedSupply(boolean procurementPlacedSupply) {
    this.procurementPlacedSupply = procurementPlacedSupply;
  }

  /**
   * Two supplies can merge only when all of their identifying fields agree; quantities,
   * assignments, segments, tracking and reservation fields are not compared.
   * bIgnoreOrderLineReference skips the order line reference check.
   */
  public boolean canBeCombined(YFSPromiseSupplyImpl oOtherSupply,
                               boolean bIgnoreOrderLineReference) {

    // The same instance never combines with itself.
    if (this == oOtherSupply) {
      return false;
    }

    if (!YFCUtils.equals(getConsolidationGroupKey(),
        oOtherSupply.getConsolidationGroupKey())) {
      return false;
    }

    if (!bIgnoreOrderLineReference) {
      if (!YFCUtils.equals(getOrderLineReference(),
          oOtherSupply.getOrderLineReference())) {
        return false;
      }
    }

    // The ship-by date is the last ship date, so both ship date bounds must agree.
    if (!YFCDateUtils.EQ(getShip_By_Date(), oOtherSupply.getShip_By_Date(),
        false)) {
      return false;
    }

    if (!YFCDateUtils.EQ(getFirstShipDate(), oOtherSupply.getFirstShipDate(),
        false)) {
      return false;
    }

    if (!YFCUtils.equals(getShipnode_Key(), oOtherSupply.getShipnode_Key())) {
      return false;
    }

    if (!YFCUtils.equals(getOrganization_Code(),
        oOtherSupply.getOrganization_Code())) {
      return false;
    }

    if (!YFCUtils.equals(getItemID(), oOtherSupply.getItemID())) {
      return false;
    }

    if (!YFCUtils.equals(getUom(), oOtherSupply.getUom())) {
      return false;
    }

    if (!YFCUtils.equals(getProduct_Class(), oOtherSupply.getProduct_Class())) {
      return false;
    }

    // Either both supplies carry a tag or neither does; when both do, only the tag numbers are
    // compared, not the tag_Number fields.
    if (getTag() == null && oOtherSupply.getTag() != null) {
      return false;
    }
    if (getTag() != null && oOtherSupply.getTag() == null) {
      return false;
    }
    if (getTag() != null && oOtherSupply.getTag() != null) {
      if (!YFCUtils.equals(getTag().getTag_Number(),
          oOtherSupply.getTag().getTag_Number())) {
        return false;
      }
    }

    return true;
  }

  public String getConsolidationGroupKey() {
    return this.sConsolidationGroupKey;
  }

  public void setConsolidationGroupKey(String consolidationGroupKey) {
    this.sConsolidationGroupKey = consolidationGroupKey;
  }

  public String getReservationID() {
    return reservationID;
  }

  public void setReservationID(String reservationID) {
    this.reservationID = reservationID;
  }

  public YTimestamp getRequestedReservationDate() {
    return requestedReservationDate;
  }

  public void setRequestedReservationDate(
      YTimestamp requestedReservationDate) {
    this.requestedReservationDate = requestedReservationDate;
  }

  public void setTag_Number(String tag_Number) {
    this.tag_Number = tag_Number;
  }

  public void setSavedOrganizationCode(String savedOrgCode) {
    sSavedOrgCode = savedOrgCode;

  }

  @Override
  public String getSavedOrganizationCode() {
    return sSavedOrgCode;

  }


	/**
	 * @return the safetyQty
	 */
	public double getSafetyQty()
	{
		return safetyQty;
	}

    private boolean isNotPreReserved = false;

    public void setIsNotPreReserved(boolean bLineStatus) {
		this.isNotPreReserved = bLineStatus;
    }

    public boolean isNotPreReserved() {
		return isNotPreReserved;
    }

	private double safetyQty=0;

    /**
     * An explicitly set end slot wins. Otherwise it tries the capacity reservation date at the
     * node capacity end time, then the requested reservation timestamp, then the first ship date
     * at the end time. The computed value is not stored, so each call recomputes it.
     */
    public YTimestamp getCapacityReservationEndSlot() {
        if(null == tsCapacityReservationEndTime) {
            YTimestamp ts = null;
            if(null != getCapacityReservationDate()) {
                ts = YTimestamp.newTimestamp(getCapacityReservationDate(), INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME);
            }
            if(null == ts) {
                ts = getRequestedReservationDate();
            }
            if(null == ts) {
                ts = YTimestamp.newTimestamp(getFirstShipDate(), INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME);
            }
            return ts;
        }
        else {
            return tsCapacityReservationEndTime;
        }
    }

    private YTimestamp tsCapacityReservationEndTime = null;

    public YDate getCapacityReservationDate() {
        // Without an explicit date, it falls back to the date part of the requested reservation
        // timestamp and then to the first ship date.
        if(null == dateCapacityReservation ) {
            return (getRequestedReservationDate() != null ?
                    getRequestedReservationDate().getYDate() :
                    getFirstShipDate());
        }
        else {
            return dateCapacityReservation;
        }
    }

    private YDate dateCapacityReservation = null;

	private String demandType = "";

	public void setDemandType(String sDemandType) {
		this.demandType = sDemandType;
	}

	public void setCapacityReservationDate(YDate date) {
		dateCapacityReservation = date;
	}

	public void setCapacityReservationEndSlot(YTimestamp tsEndTime) {
		tsCapacityReservationEndTime = tsEndTime;
	}
}
