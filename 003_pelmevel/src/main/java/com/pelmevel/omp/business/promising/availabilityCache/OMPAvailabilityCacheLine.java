/*
 * Holds one requested line of an availability cache: its item keys and an optional ship-to address
 * read from XML, plus the inventory alerts for that item split into network-level and
 * ship-node-level lists. The expected order is readXML to fill the line, addAllAlerts to sort the
 * incoming alerts, then getXML to write the line out in the shape a template asks for. The line
 * relies on its header for the default ship-to address, the inventory and calling organizations,
 * and the distance and top-node lookups. The inventory item and the item identifier are looked up
 * on first use and then kept.
 */
package com.pelmevel.omp.business.promising.availabilityCache;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class OMPAvailabilityCacheLine {
	
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPAvailabilityCacheLine.class);
	
	public static final String LINE_ID = "LineID";
	public static final String ITEM_ID = "ItemID";
	public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
	public static final String PRODUCT_CLASS = "ProductClass";
	
	public static final String AVAILABILITY_CACHE_LINE_XMLNAME = "Line";
	public static final String NETWORK_AVAILABILITY_LIST_XMLNAME = "NetworkAvailabilities";
	public static final String NETWORK_AVAILABILITY_XMLNAME = "NetworkAvailability";
	public static final String SHIP_NODE_AVAILABILITY_LIST_XMLNAME = "ShipNodeAvailabilities";
	public static final String SHIP_NODE_AVAILABILITY_XMLNAME = "ShipNodeAvailability";
	private static final String SHIP_TO_ADDRESS_XMLNAME = "ShipToAddress";

	/**
	 * Set only by the public constructor; readXML takes its own context argument and uses that one
	 * to build the ship-to address.
	 */
	private YFSContext ctx = null;
	private OMPAvailabilityCacheHeader oHeader = null;
	
	private String sLineId = null;
	private String sItemId = null;
	private String sUom = null;
	private String sProductClass = null;
	/**
	 * Null until getItemIdentifier first computes it.
	 */
	private String sItemIdentifier = null;
	
	/**
	 * Stays null when the line had no ShipToAddress element or when its address equalled the
	 * header's, so getShipToAddress falls back to the header.
	 */
	private YFS_Person_Info oShipToAddress = null;
	
	/**
	 * Kept apart from the item so that a lookup that returned null is not repeated on each call.
	 */
	private boolean bInventoryItemLoaded = false;
	private YFS_Inventory_Item oInventoryItem = null;
	
	private Collection<YFS_Inventory_Alerts> colNetworkAlerts = null;
	private Collection<YFS_Inventory_Alerts> colShipNodeAlerts = null;
	
	/**
	 * The public constructor chains here, so both alert lists exist before addAllAlerts or
	 * toString use them.
	 */
	private OMPAvailabilityCacheLine(){
		colNetworkAlerts = new ArrayList<YFS_Inventory_Alerts>();
		colShipNodeAlerts = new ArrayList<YFS_Inventory_Alerts>();
	}

	public OMPAvailabilityCacheLine(YFSContext oEnv, OMPAvailabilityCacheHeader header){
		this();
		ctx = oEnv;
		oHeader = header;
	}
	
	protected OMPAvailabilityCacheHeader getHeader() {
		return oHeader;
	}

	public void readXML(YFSContext ctx, YFCElement elemInput) {
		sLineId = elemInput.getAttribute(LINE_ID);
		// A missing ItemID, UnitOfMeasure or ProductClass becomes a single space, while a missing
		// LineID has no default.
		sItemId = elemInput.getAttribute(ITEM_ID, " ");
		sUom = elemInput.getAttribute(UNIT_OF_MEASURE, " ");
		sProductClass = elemInput.getAttribute(PRODUCT_CLASS, " ");
		
		// Only ShipToAddress children are read; any other child element is ignored.
		Iterator<YFCElement> iter = elemInput.getChildren();
		while(iter.hasNext()) {
			YFCElement elemChild = iter.next();
			switch(elemChild.getTagName()) {
			case SHIP_TO_ADDRESS_XMLNAME:
				readShipToAddress(ctx, elemChild);
				break;
			}
		}
	}

	private void readShipToAddress(YFSContext ctx, YFCElement elem) {
		oShipToAddress = YFS_Person_Info.newInstance(ctx);
		oShipToAddress.readXML(elem);
		// The header must already have a ship-to address, since equals is called on it.
		if(getHeader().getShipToAddress().equals(oShipToAddress)) {
			// Ignore the line ShipToAddress if it matches the header ShipToAddress
			oShipToAddress = null;
		}
	}
	
	public String getLine_Id() {
		return sLineId;
	}

	public YFS_Person_Info getShipToAddress() {
		if(oShipToAddress != null) {
			return oShipToAddress;
		}
		return getHeader().getShipToAddress();
	}

	/**
	 * The element's attributes are copied as the template asks, and a list is appended only for
	 * each NetworkAvailabilities or ShipNodeAvailabilities child the template has; other template
	 * children are ignored.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sXMLName) {
		YFCElement elemMyXML = doc.createElement(sXMLName);
		getMyXML(elemMyXML, template);
		Iterator<YFCElement> iter = template.getChildren();
		while(iter.hasNext()) {
			YFCElement elemChildTemplate = iter.next();
			switch(elemChildTemplate.getTagName()) {
			case NETWORK_AVAILABILITY_LIST_XMLNAME:
				appendNetworkAvailabilityXML(elemMyXML, elemChildTemplate);
				break;
			case SHIP_NODE_AVAILABILITY_LIST_XMLNAME:
				appendShipNodeAvailabilityXML(elemMyXML, elemChildTemplate);
				break;
			}
		}
		return elemMyXML;
	}
	
	protected void appendNetworkAvailabilityXML(YFCElement elemParent,
			YFCElement elemTemplate) {		
		appendAlerts(elemParent, elemTemplate, getNetworkAlerts(), NETWORK_AVAILABILITY_LIST_XMLNAME, NETWORK_AVAILABILITY_XMLNAME);
	}
	
	protected void appendShipNodeAvailabilityXML(YFCElement elemParent,
			YFCElement elemTemplate) {		
		appendAlerts(elemParent, elemTemplate, getShipNodeAlerts(), SHIP_NODE_AVAILABILITY_LIST_XMLNAME, SHIP_NODE_AVAILABILITY_XMLNAME);
	}
	
	private void appendAlerts(YFCElement elemParent, YFCElement elemTemplate,
			Collection<YFS_Inventory_Alerts> colAlerts, String sListXMLName, String sChildXMLName) {
		// A null collection still yields an empty list element, with a count of zero if requested.
		if(colAlerts == null) {
			colAlerts = Collections.emptyList();
		}
		YFCElement elemList = elemParent.createChild(sListXMLName);
		// The count covers every alert in the collection, even when the template has no child
		// element and so no alert is written.
		if(elemTemplate.hasAttribute("TotalNumberOfRecords")) {
			elemList.setAttribute("TotalNumberOfRecords", colAlerts.size());
		}
		YFCElement templateAlert = elemTemplate.getChildElement(sChildXMLName);
		if(templateAlert != null) {
			for(YFS_Inventory_Alerts alert : colAlerts) {
				YFCElement elemAlert = alert.getXML(elemParent.getOwnerDocument(), templateAlert, sChildXMLName);
				// The distance is measured from the node to this line's effective ship-to address
				// and passed through roundOff with 4 places.
				if(templateAlert.hasAttribute("Distance")) {
					elemAlert.setAttribute("Distance", YFCDoubleUtils.roundOff(getDistanceInMiles(alert), 4));
				}
				elemList.appendChild(elemAlert);
			}
		}
	}
	
	/**
	 * Returns the line's own list, so changes a caller makes to it change this line.
	 */
	public Collection<YFS_Inventory_Alerts> getShipNodeAlerts() {
		return colShipNodeAlerts;
	}
	
	public Collection<YFS_Inventory_Alerts> getNetworkAlerts() {
		return colNetworkAlerts;
	}
	
	
	/**
	 * Only template attributes matching one of the four known names are written; any other
	 * template attribute is skipped.
	 */
	protected void getMyXML(YFCElement elemMyXML, YFCElement elemTemplate) {
		for(String sAttr : elemTemplate.getAttributes().keySet()) {
			switch(sAttr) {
			case LINE_ID:
				elemMyXML.setAttribute(LINE_ID, getLine_Id());
				break;
			case ITEM_ID:
				elemMyXML.setAttribute(ITEM_ID, getItem_Id());
				break;
			case UNIT_OF_MEASURE:
				elemMyXML.setAttribute(UNIT_OF_MEASURE, getUnit_Of_Measure());
				break;
			case PRODUCT_CLASS:
				elemMyXML.setAttribute(PRODUCT_CLASS, getProduct_Class());
				break;
			}
		}
	}

	public String getItem_Id() {
		
		return sItemId;
	}

	public String getUnit_Of_Measure() {
		
		return sUom;
	}

	public String getProduct_Class() {
		
		return sProductClass;
	}

	public YFSContext getContext() {
		
		return ctx;
	}

	protected void loadInventoryItem() {
		// The flag is set before the lookup, so if the lookup throws, later calls to
		// getInventoryItem return null instead of retrying.
		bInventoryItemLoaded = true;
		oInventoryItem = INVFactory.getCache(getContext()).getInventoryItem(getContext(),
				getItem_Id(), getUnit_Of_Measure(), getProduct_Class(),
				getHeader().getInventoryOrganizationCode());
	}
	
	public YFS_Inventory_Item getInventoryItem() {
		if(!bInventoryItemLoaded) {
			loadInventoryItem();
		}
		return oInventoryItem;
	}
	
	public String getInventoryItemKey() {
		// The second call to getInventoryItem reuses the item loaded by the first.
		return getInventoryItem()==null?null:getInventoryItem().getInventory_Item_Key();
	}
	
	/**
	 * When the header considers only available alerts, an alert with zero available quantity is
	 * skipped. An alert without a ship node goes to the network list only if its organization is
	 * the calling organization; otherwise it is dropped. Any alert with a ship node goes to the
	 * node list. Nothing stops the same alert from being added twice.
	 */
	public void addAllAlerts(Collection<YFS_Inventory_Alerts> colAlerts) {
		for(YFS_Inventory_Alerts oAlert : colAlerts) {
			if(getHeader().considerOnlyAvailableAlerts() && !YFCDoubleUtils.greaterThan(oAlert.getAvailableQuantity(), 0)) {
				continue;
			}
			if(YFCCommon.isVoid(oAlert.getShip_Node()) && YFCCommon.equals(oAlert.getOrganization_Code(), oHeader.getCallingOrganization().getOrganization_Code())) {
				colNetworkAlerts.add(oAlert);
			} else if(!YFCCommon.isVoid(oAlert.getShip_Node())) {
				colShipNodeAlerts.add(oAlert);
			}
		}
		// The guard keeps both lists from being turned into strings when debug logging is off.
		if(cat.isDebugEnabled()) {
			cat.debug("For line %s (ItemID=%s,UOM=%s,PC=%s)", getLine_Id(), getItem_Id(), getUnit_Of_Measure(), getProduct_Class());
			cat.debug("Network level alerts (%s): %s", colNetworkAlerts.size(), colNetworkAlerts);
			cat.debug("Ship node level alerts (%s): %s", colShipNodeAlerts.size(), colShipNodeAlerts);
		}
	}
	
	public double getDistanceInMiles(YFS_Inventory_Alerts oNodeAlert) {
	  // Uses the line's own address if it has one, else the header's.
	  return getHeader().getDistance(oNodeAlert, getShipToAddress());
	}

	/**
	 * Get the top nodes for this line's ship-to address
	 * @return Collection of nodes
	 */
	public Collection<String> getTopNodes() {
		// A line with no address of its own asks the header with the header's address.
		return getHeader().getTopNodes(getShipToAddress());
	}
	
	public String toString() {
		// Gives text such as Line[LineID=1,ItemID=A,UnitOfMeasure=EACH,ProductClass=
		// ,NetworkAvailabilities.size=2,ShipNodeAvailabilities.size=0].
		StringBuilder sb = new StringBuilder(AVAILABILITY_CACHE_LINE_XMLNAME);
		sb.append('[')
			.append(LINE_ID).append('=').append(getLine_Id()).append(',')
			.append(ITEM_ID).append('=').append(getItem_Id()).append(',')
			.append(UNIT_OF_MEASURE).append('=').append(getUnit_Of_Measure()).append(',')
			.append(PRODUCT_CLASS).append('=').append(getProduct_Class()).append(',')
			.append(NETWORK_AVAILABILITY_LIST_XMLNAME).append(".size=").append(getNetworkAlerts().size()).append(',')
			.append(SHIP_NODE_AVAILABILITY_LIST_XMLNAME).append(".size=").append(getShipNodeAlerts().size())
			.append(']');
		return sb.toString();
	}

	public String getItemIdentifier() {

		// A null result is not remembered, so it is requested again on the next call.
		if(sItemIdentifier == null) {
			// The arguments here come in the order item, product class, unit of measure, which
			// differs from the order getInventoryItem passes them.
			sItemIdentifier = INVFactory.getInstance().getInventoryAlertItemIdentifier(getHeader().getInventoryOrganizationCode(), sItemId, sProductClass, sUom);
		}
		return sItemIdentifier;
	}

}
