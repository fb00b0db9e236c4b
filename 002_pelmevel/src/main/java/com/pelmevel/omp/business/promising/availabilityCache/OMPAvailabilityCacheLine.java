/*
 * Holds one line of an availability cache request: readXML fills the item key fields, delivery
 * method and an optional line-level ship-to address, and the owning header supplies the fallback
 * address, distances, node lists and filtering settings. addAllAlerts sorts incoming inventory
 * alerts into network-level and ship-node-level collections, and getXML writes them back in the
 * shape a template asks for. The delivery method set by readXML decides which alerts addAllAlerts
 * keeps, so readXML should run first. The inventory item, item identifier and distance-filtered
 * node set are each computed on first use and then cached on the line.
 */
package com.pelmevel.omp.business.promising.availabilityCache;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheLineProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class OMPAvailabilityCacheLine implements OMPAvailabilityCacheLineProxy
{
  private static YFCLogCategory cat = YFCLogCategory.instance(OMPAvailabilityCacheLine.class);
  public static final String LINE_ID = "LineID";
  public static final String ITEM_ID = "ItemID";
  public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
  public static final String PRODUCT_CLASS = "ProductClass";
  public static final String DELIVERY_METHOD = "DeliveryMethod";
  public static final String AVAILABILITY_CACHE_LINE_XMLNAME = "Line";
  public static final String NETWORK_AVAILABILITY_LIST_XMLNAME = "NetworkAvailabilities";
  public static final String NETWORK_AVAILABILITY_XMLNAME = "NetworkAvailability";
  public static final String SHIP_NODE_AVAILABILITY_LIST_XMLNAME = "ShipNodeAvailabilities";
  public static final String SHIP_NODE_AVAILABILITY_XMLNAME = "ShipNodeAvailability";
  private static final String SHIP_TO_ADDRESS_XMLNAME = "ShipToAddress";
  public static final String DELIVERY_METHOD_XMLNAME = "DeliveryMethod";
  private YFSContext ctx = null;
  private OMPAvailabilityCacheHeader oHeader = null;
  private String sLineId = null;
  private String sItemId = null;
  private String sUom = null;
  private String sProductClass = null;
  private String sItemIdentifier = null;
  /**
   * Defaults to "SHP" until readXML runs, and readXML also falls back to "SHP" when the attribute
   * is absent.
   */
  private String sDeliveryMethod = "SHP";
  private YFS_Person_Info oShipToAddress = null;
  /**
   * Kept apart from oInventoryItem so that a lookup returning null still counts as done and is not
   * repeated.
   */
  private boolean bInventoryItemLoaded = false;
  private YFS_Inventory_Item oInventoryItem = null;
  /**
   * Only addAllAlerts appends to these, and the getters hand out these same collections rather
   * than copies.
   */
  private Collection<YFS_Inventory_Alerts> colNetworkAlerts = new ArrayList();
  private Collection<YFS_Inventory_Alerts> colShipNodeAlerts = new ArrayList();

  private OMPAvailabilityCacheLine()
  {
  }

  public OMPAvailabilityCacheLine(YFSContext oEnv, OMPAvailabilityCacheHeader header)
  {
    this.ctx = oEnv;
    this.oHeader = header;
  }

  protected OMPAvailabilityCacheHeader getHeader()
  {
    return this.oHeader;
  }

  public void readXML(YFSContext ctx, YFCElement elemInput)
  {
    this.sLineId = elemInput.getAttribute("LineID");
    // Item, unit of measure and product class default to a single space, not null, when missing
    // from the input.
    this.sItemId = elemInput.getAttribute("ItemID", " ");
    this.sUom = elemInput.getAttribute("UnitOfMeasure", " ");
    this.sProductClass = elemInput.getAttribute("ProductClass", " ");
    this.sDeliveryMethod = elemInput.getAttribute("DeliveryMethod", "SHP");

    Iterator iter = elemInput.getChildren();
    while (iter.hasNext()) {
      YFCElement elemChild = (YFCElement)iter.next();
      // ShipToAddress is the only child tag acted on; any other child element is ignored.
      switch (elemChild.getTagName())
      {
      case "ShipToAddress":
        readShipToAddress(ctx, elemChild);
      }
    }
  }

  private void readShipToAddress(YFSContext ctx, YFCElement elem)
  {
    this.oShipToAddress = YFS_Person_Info.newInstance(ctx);
    this.oShipToAddress.readXML(elem);

    // A line address identical to the header's is dropped so the header address is used
    if (getHeader().getShipToAddress().equals(this.oShipToAddress))
      this.oShipToAddress = null;
  }

  public String getLine_Id()
  {
    return this.sLineId;
  }

  /**
   * Falls back to the header address when the line has none, including when readShipToAddress
   * dropped it for matching the header's.
   */
  public YFS_Person_Info getShipToAddress()
  {
    if (this.oShipToAddress != null) {
      return this.oShipToAddress;
    }
    return getHeader().getShipToAddress();
  }

  /**
   * Attributes come from getMyXML; then the two availability lists are added only for template
   * children with those tag names, in the order the template lists them.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String sXMLName)
  {
    YFCElement elemMyXML = doc.createElement(sXMLName);
    getMyXML(elemMyXML, template);
    Iterator iter = template.getChildren();
    while (iter.hasNext()) {
      YFCElement elemChildTemplate = (YFCElement)iter.next();
      switch (elemChildTemplate.getTagName())
      {
      case "NetworkAvailabilities":
        appendNetworkAvailabilityXML(elemMyXML, elemChildTemplate);
        break;
      case "ShipNodeAvailabilities":
        appendShipNodeAvailabilityXML(elemMyXML, elemChildTemplate);
      }
    }
    return elemMyXML;
  }

  protected void appendNetworkAvailabilityXML(YFCElement elemParent, YFCElement elemTemplate)
  {
    appendAlerts(elemParent, elemTemplate, getNetworkAlerts(), "NetworkAvailabilities", "NetworkAvailability");
  }

  protected void appendShipNodeAvailabilityXML(YFCElement elemParent, YFCElement elemTemplate)
  {
    appendAlerts(elemParent, elemTemplate, getShipNodeAlerts(), "ShipNodeAvailabilities", "ShipNodeAvailability");
  }

  private void appendAlerts(YFCElement elemParent, YFCElement elemTemplate, Collection<YFS_Inventory_Alerts> colAlerts, String sListXMLName, String sChildXMLName)
  {
    // A null collection is treated as empty, so the list element is still written and its count
    // would be 0.
    if (colAlerts == null) {
      colAlerts = Collections.emptyList();
    }
    YFCElement elemList = elemParent.createChild(sListXMLName);
    // The record count is written whenever the template asks for it, even when no per-alert
    // template follows.
    if (elemTemplate.hasAttribute("TotalNumberOfRecords")) {
      elemList.setAttribute("TotalNumberOfRecords", colAlerts.size());
    }
    YFCElement templateAlert = elemTemplate.getChildElement(sChildXMLName);
    // Without a child template, the list element is written with no children at all.
    if (templateAlert != null) {
      for (YFS_Inventory_Alerts alert : colAlerts)
      {
        YFCElement elemAlert = alert.getXML(elemParent.getOwnerDocument(), templateAlert, sChildXMLName);
        if (templateAlert.hasAttribute("Distance")) {
          // Distance is measured from the line's effective ship-to address and rounded to four
          // places, e.g. 12.345678 becomes 12.3457.
          elemAlert.setAttribute("Distance", YFCDoubleUtils.roundOff(getDistanceInMiles(alert), 4));
        }
        if (templateAlert.hasAttribute("DeliveryMethod")) {
          elemAlert.setAttribute("DeliveryMethod", alert.getDelivery_Method());
        }
        elemList.appendChild(elemAlert);
      }
    }
  }

  public Collection<YFS_Inventory_Alerts> getShipNodeAlerts()
  {
    return this.colShipNodeAlerts;
  }

  public Collection<YFS_Inventory_Alerts> getNetworkAlerts()
  {
    return this.colNetworkAlerts;
  }

  /**
   * Only attribute names present on the template are output; the values given in the template are
   * ignored.
   */
  protected void getMyXML(YFCElement elemMyXML, YFCElement elemTemplate)
  {
    for (String sAttr : elemTemplate.getAttributes().keySet())
      switch (sAttr)
      {
      case "ItemID":
        elemMyXML.setAttribute("ItemID", getItem_Id());
        break;
      case "UnitOfMeasure":
        elemMyXML.setAttribute("UnitOfMeasure", getUnit_Of_Measure());
        break;
      case "ProductClass":
        elemMyXML.setAttribute("ProductClass", getProduct_Class());
        break;
      case "DeliveryMethod":
        elemMyXML.setAttribute("DeliveryMethod", getDelivery_Method());
        break;
      case "LineID":
        elemMyXML.setAttribute("LineID", getLine_Id());
      }
  }

  public String getItem_Id()
  {
    return this.sItemId;
  }

  public String getUnit_Of_Measure()
  {
    return this.sUom;
  }

  public String getProduct_Class()
  {
    return this.sProductClass;
  }

  public String getDelivery_Method()
  {
    return this.sDeliveryMethod;
  }

  public YFSContext getContext()
  {
    return this.ctx;
  }

  protected void loadInventoryItem()
  {
    // The flag is set before the lookup, so the lookup runs at most once; if it throws, later
    // calls return null without retrying.
    this.bInventoryItemLoaded = true;
    this.oInventoryItem = INVFactory.getCache(getContext()).getInventoryItem(getContext(), getItem_Id(), 
      getUnit_Of_Measure(), getProduct_Class(), getHeader().getInventoryOrganizationCode());
  }

  public YFS_Inventory_Item getInventoryItem()
  {
    if (!this.bInventoryItemLoaded) {
      loadInventoryItem();
    }
    return this.oInventoryItem;
  }

  public String getInventoryItemKey()
  {
    // Calls getInventoryItem twice, but only the first call can trigger the lookup.
    return getInventoryItem() == null ? null : getInventoryItem().getInventory_Item_Key();
  }

  public void addAllAlerts(Collection<YFS_Inventory_Alerts> colAlerts)
  {
    if (colAlerts != null) {
      for (YFS_Inventory_Alerts oAlert : colAlerts) {
        // Skip alerts of another delivery method (alerts without one count as shipping)
        // and, if requested, alerts with nothing available
        if ((!YFCCommon.equals(oAlert.getDelivery_Method(), this.sDeliveryMethod)) && 
          ((!YFCCommon.equals(this.sDeliveryMethod, "SHP")) || (!YFCCommon.isVoid(oAlert.getDelivery_Method()))) || 
          (
          (getHeader().considerOnlyAvailableAlerts()) && 
          (!YFCDoubleUtils.greaterThan(oAlert.getAvailableQuantity(), 0.0D)))) {
          continue;
        }
        // Routing example: no ship node with the calling organization's code goes to network
        // alerts; any ship node goes to ship-node alerts; no ship node with another organization's
        // code is dropped. Nothing is deduplicated, so calling this again with the same alerts
        // adds them again.
        if ((YFCCommon.isVoid(oAlert.getShip_Node())) && 
          (YFCCommon.equals(oAlert.getOrganization_Code(), this.oHeader.getCallingOrganization().getOrganization_Code())))
        {
          this.colNetworkAlerts.add(oAlert);
        }
        else if (!YFCCommon.isVoid(oAlert.getShip_Node()))
        {
          this.colShipNodeAlerts.add(oAlert);
        }
      }
    }
    // The logged sizes are cumulative over every addAllAlerts call, not just this one.
    if (cat.isDebugEnabled())
    {
      cat.debug("For line %s (ItemID=%s,UOM=%s,PC=%s)", getLine_Id(), getItem_Id(), 
        getUnit_Of_Measure(), getProduct_Class());
      cat.debug("Network level alerts (%s): %s", Integer.valueOf(this.colNetworkAlerts.size()), this.colNetworkAlerts);
      cat.debug("Ship node level alerts (%s): %s", Integer.valueOf(this.colShipNodeAlerts.size()), this.colShipNodeAlerts);
    }
  }

  public double getDistanceInMiles(YFS_Inventory_Alerts oNodeAlert)
  {
    // Delegates to the header, passing the line address if present, else the header address.
    return getHeader().getDistance(oNodeAlert, getShipToAddress());
  }

  public Collection<String> getTopNodes()
  {
    return getHeader().getTopNodes(getShipToAddress());
  }

  public String toString()
  {
    // Shows only the sizes of the two alert collections, not their contents.
    StringBuilder sb = new StringBuilder("Line");
    sb.append('[').append("LineID").append('=').append(getLine_Id()).append(',')
      .append("ItemID").append('=').append(getItem_Id()).append(',')
      .append("UnitOfMeasure").append('=').append(getUnit_Of_Measure()).append(',')
      .append("ProductClass").append('=').append(getProduct_Class()).append(',')
      .append("NetworkAvailabilities").append(".size=").append(getNetworkAlerts().size()).append(',')
      .append("ShipNodeAvailabilities").append(".size=").append(getShipNodeAlerts().size()).append(']');
    return sb.toString();
  }

  public String getItemIdentifier()
  {
    // Computed once from the header's organization and the line's item fields; a null result is
    // recomputed on each call.
    if (this.sItemIdentifier == null)
    {
      this.sItemIdentifier = INVFactory.getInstance().getInventoryAlertItemIdentifier(getHeader().getInventoryOrganizationCode(), this.sItemId, this.sProductClass, this.sUom);
    }

    return this.sItemIdentifier;
  }

  /**
   * Filled only on the distance-limited path of getShipNodes and never refreshed, so a later ctx
   * argument or header change has no effect once it is set.
   */
  private Collection<String> colNodes = null;
  public Collection<String> getShipNodes(YFSContext ctx)
  {
    // With no line-specific address, the header decides the nodes, as its address is the one in
    // use.
    if (this.oShipToAddress == null) {
      return this.oHeader.getShipNodes(ctx);
    }
    // With no distance limit, either every node is used or, when a closest-node count is set, the
    // header's top nodes for this address.
    if (this.oHeader.getDistanceToConsider() == null) {
      if (this.oHeader.getNumberOfClosestNodesToConsider() == null) {
        return this.oHeader.getAllNodes(ctx);
      }
      return this.oHeader.getTopNodes(getShipToAddress());
    }

    if (this.colNodes == null) {
      // Copied into a new HashSet so removals below leave the header's collection untouched;
      // duplicate node ids collapse to one.
      this.colNodes = new HashSet();
      this.colNodes.addAll(this.oHeader.getAllNodes(ctx));

      Iterator<String> itr = this.colNodes.iterator();

      while (itr.hasNext()) {
        // Removes nodes farther than the limit as YFCDoubleUtils.greaterThan judges it; with a
        // 50-mile limit a node at 50.0 stays and one at 50.1 is removed.
        if (YFCDoubleUtils.greaterThan(getDistanceInMiles((String) itr.next()), this.oHeader.getDistanceToConsiderInMiles())) {
          itr.remove();
        }
      }
      // When a closest-node count is also set, the result is the intersection of the in-range
      // nodes and the header's top nodes for this address.
      if (this.oHeader.getNumberOfClosestNodesToConsider() != null) {
        Collection topNodes = this.oHeader.getTopNodes(getShipToAddress());
        Iterator iter = this.colNodes.iterator();
        while (iter.hasNext()) {
          if (!topNodes.contains(iter.next())) {
            iter.remove();
          }
        }
      }
    }

    return this.colNodes;
  }

  /**
   * Same as the alert overload but measured for a node id, again from the line's effective ship-to
   * address.
   */
  public double getDistanceInMiles(String shipnode)
  {
    return getHeader().getDistance(shipnode, getShipToAddress());
  }
}
