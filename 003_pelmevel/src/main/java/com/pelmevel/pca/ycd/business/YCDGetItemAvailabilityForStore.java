/*
 * Answers an item-availability request for one store by building and calling either an
 * availability-cache query or a fulfillment-options query, then reshaping the reply into a Promise
 * whose lines carry one Availability element per delivery method. The entry method first stores
 * the ship node, organization and environment in fields, validates the request, fills in a missing
 * ship-node address from the store's person info, and loads a node-to-description map that later
 * output uses for ShipNodeDescription. Real-time requests tied to an order take the
 * fulfillment-options path with explicit SHP/PICK/CARRY flags. Other requests use the cache when
 * the item has an inventory monitor rule, and fulfillment options otherwise. The instance fields
 * hold per-request state, and the option counter is only ever incremented.
 */
package com.pelmevel.pca.ycd.business;

import com.pelmevel.pca.bridge.YCDFoundationBridge;
import com.pelmevel.pca.ycd.utils.YCDXMLUtils;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class YCDGetItemAvailabilityForStore{



	/**
	 * Ship node from the request. It is the node used for CARRY options and for matching carry
	 * availability, and an empty value turns carry off in addEvaluateOptions.
	 */
	String currentStore = "";
	String orgCode = "";
	/**
	 * Next OptionNo to stamp on an EvaluateOption. Only the shipping and pickup builders advance
	 * it, and it is not reset between calls on the same instance.
	 */
	int optionNos = 0;
	YFSContext oEnv = null;
	/**
	 * Maps ShipNode to Description, filled by populateStoreNames. A repeated node keeps its last
	 * description, and lookups for an unlisted node return null.
	 */
	HashMap<String, String> storeNameList = new HashMap<String, String>();


	/**
	 * Fields are assigned before anything else because every helper reads orgCode, currentStore or
	 * oEnv from them. The result is the owner document of whichever element the chosen branch
	 * builds.
	 */
	public YFCDocument getItemAvailabilityForStore(YFSEnvironment env, YFCDocument inXML) {

		YFCElement inXmlElem = inXML.getDocumentElement();
		this.currentStore = inXmlElem.getAttribute("ShipNode");
		this.orgCode = inXmlElem.getAttribute("OrganizationCode");
		// The environment must actually be a YFSContext, or this cast throws ClassCastException.
		this.oEnv = (YFSContext) env;
		YFCElement outDoc = null;
		YFCDocument outXML = null;
		// Validation runs before any API call, so a bad request fails with a YFCException and no
		// lookups are made.
		validateInput(inXmlElem);
		YFCElement shipNodeAddress = inXmlElem.getChildElement("ShipNodeAddress");
		// When the caller sends no ShipNodeAddress, the store's ShipNodePersonInfo attributes are
		// copied into a new child. The cache query and the pickup option both read that child as
		// their address. With no current store, getShipNodeAddress returns null and no child is
		// added.
		if (YFCCommon.isVoid(shipNodeAddress)) {
			shipNodeAddress = getShipNodeAddress();
			if (!YFCCommon.isVoid(shipNodeAddress)) {
				inXmlElem.createChild("ShipNodeAddress").setAttributes(shipNodeAddress.getAttributes());
			}
		}
		// The full ship-node list is fetched once per request so that every later
		// ShipNodeDescription comes from storeNameList rather than from a separate lookup.
		YFCDocument apiTplForShipNodeList = getAPITemplate("getShipNodeList_getItemAvailabilityForStore", orgCode);
		YFCElement shipNodeList = YCDFoundationBridge.getInstance().getShipNodeList(oEnv, apiTplForShipNodeList);
		populateStoreNames(shipNodeList);
		YFCDocument apiTemplate = getAPITemplate("getItemAvailabilityForStore", orgCode);
		// The true flag makes the Overrides child exist from here on, so later code can read and
		// set attributes on it without a null check.
		YFCElement overridesElem = inXmlElem.getChildElement("Overrides", true);
		if (inXmlElem.getBooleanAttribute("ComputeRealTimeAvailability")) {
			// Each flag defaults to "N" when absent. Carry needs a store to carry from, so a CARRY
			// request with no ShipNode is rejected with YCD00105.
			String computePickupAvl = inXmlElem.getAttribute("ComputePickupAvl", "N");
			String computeShpAvl = inXmlElem.getAttribute("ComputeShpAvl", "N");
			String computeCarryAvl = inXmlElem.getAttribute("ComputeCarryAvl", "N");
			if (!YFCCommon.isVoid(computeCarryAvl) && computeCarryAvl.equalsIgnoreCase("Y")
					&& YFCCommon.isVoid(currentStore)) {
				YFCException e = new YFCException("YCD00105");
				e.setAttribute("API", "getItemAvailabilityForStore");
				e.setAttribute("ShipNode", currentStore);
				throw e;
			}
			// The flags move from the root into Overrides, where addEvaluateOptions looks for
			// them. They are then stripped from the root so they do not travel further with the
			// request.
			overridesElem.setAttribute("IsPickupAllowed", computePickupAvl);
			overridesElem.setAttribute("IsShippingAllowed", computeShpAvl);
			overridesElem.setAttribute("IsCarryAllowed", computeCarryAvl);
			inXmlElem.removeAttribute("ComputePickupAvl");
			inXmlElem.removeAttribute("ComputeShpAvl");
			inXmlElem.removeAttribute("ComputeCarryAvl");
			// EvaluateOrder carries the OrderHeaderKey so the fulfillment call is tied to the
			// existing order. validateInput has already ensured that key is present.
			YFCElement getFulfillmentOptionsInput = YFCDocument.createDocument("Promise").getDocumentElement();
			getFulfillmentOptionsInput.createChild("EvaluateOrder").setAttribute("OrderHeaderKey", inXmlElem.getAttribute("OrderHeaderKey"));
			// Removes any Overrides child from the new Promise, so the flags reach the call only
			// as EvaluateOptions.
			getFulfillmentOptionsInput.removeChild(getFulfillmentOptionsInput.getChildElement("Overrides", true));
			formInputForGetFulfillmentOptionsForLines(getFulfillmentOptionsInput,inXmlElem,overridesElem);
			outXML = callGetFulfillmentOptionsForLines(getFulfillmentOptionsInput.getOwnerDocument(),inXmlElem.getAttribute("OrganizationCode"));
			outDoc = processFulfillmentOptionsOutput(outXML.getDocumentElement(),inXML, apiTemplate);
			return outDoc.getOwnerDocument();
		} else {
			// Only the first PromiseLine supplies the quantity and the item, even though
			// validation walks every line.
			YFCElement promiseLines = inXmlElem.getChildElement("PromiseLines");
			double qty = getRequiredQty(promiseLines);
			YFS_Item item = getItemObject(promiseLines);
			// An item with an inventory monitor rule is answered from the availability cache. Any
			// other item goes through fulfillment options, using its own flags as defaults.
			if (!YFCCommon.isVoid(item.getInventory_Monitor_Rule())) {
				outXML = callGetAvailabilityCache(inXmlElem);
				outDoc = processAvlCacheData(outXML, qty, item, overridesElem);
			} else {
				outXML = callAndProcessGetFulfillmentOptionsForLines(inXML, item);
				outDoc = processFulfillmentOptionsOutput(outXML.getDocumentElement(),inXML, apiTemplate);
			}
		}
		return outDoc.getOwnerDocument();
	}


	/**
	 * Method to form input doc for getFulfillmentOptionsForLines api
	 * @param getFulfillmentOptionsInput
	 * @param inXmlElem
	 * @param overridesElem
	 * @return
	 */
	private YFCElement formInputForGetFulfillmentOptionsForLines(
			YFCElement getFulfillmentOptionsInput, YFCElement inXmlElem,
			YFCElement overridesElem) {
		// Only the first PromiseLine and its OrderLine are inspected. This edits the caller's
		// input elements in place.
		YFCElement promiseLinesElem = inXmlElem.getChildElement("PromiseLines",true);
		YFCElement promiseLineElem = promiseLinesElem.getChildElement("PromiseLine",true);
		YFCElement orderLineElement = promiseLineElem.getChildElement("OrderLine",true);
		String delMethod = orderLineElement.getAttribute("DeliveryMethod");
		// For a CARRY line the OrderLine is dropped entirely, which leaves only the line's own
		// attributes. For any other method, just DeliveryMethod is removed so the evaluate options
		// decide the method.
		if(YFCCommon.equals(delMethod, "CARRY", true))
			promiseLineElem.removeChild(orderLineElement);
		else
			orderLineElement.removeAttribute("DeliveryMethod");
		// Copies PromiseLines under the Promise root, after the OrderLine edit above, so the copy
		// reflects that edit.
		getFulfillmentOptionsInput.importNode(promiseLinesElem);
		getFulfillmentOptionsInput.setAttribute("OrganizationCode", this.orgCode);
		YFCElement shipNodeAddr = inXmlElem.getChildElement("ShipNodeAddress", true);
		YFCElement shippingAddress = getFulfillmentOptionsInput.getChildElement("ShipToAddress", true);
		// The store address becomes the ShipToAddress, but only when one was supplied or derived
		// at entry.
		if(!YFCCommon.isVoid(shipNodeAddr))
			shippingAddress.setAttributes(shipNodeAddr.getAttributes());
		// The item argument is null here. The real-time branch always sets IsShippingAllowed and
		// IsPickupAllowed on the overrides, so the option builder takes its flags from there.
		addEvaluateOptions(null, overridesElem, shipNodeAddr, getFulfillmentOptionsInput);
		getFulfillmentOptionsInput.removeChild(getFulfillmentOptionsInput.getChildElement("ShipNodeAddress", true));
		return getFulfillmentOptionsInput;
	}

	/**
	 * Returns null when no store is set. Otherwise it returns the ShipNodePersonInfo of the first
	 * node in the filtered list, which the create flag makes non-null.
	 */
	private YFCElement getShipNodeAddress() {
		YFCDocument apiTplForShipNodeList = getAPITemplate("getShipNodeList_getStoreAddress", orgCode);
		if (YFCCommon.isVoid(currentStore)) {
			return null;
		}
		YFCElement shipNodeList = YCDFoundationBridge.getInstance().getShipNodeList(oEnv, apiTplForShipNodeList,currentStore);
		YFCElement shipNode = shipNodeList.getFirstChildElement();
		return shipNode.getChildElement("ShipNodePersonInfo", true);
	}

	/**
	 * Reads RequiredQty from the first child of PromiseLines. validateInput requires that
	 * attribute on non-real-time lines.
	 */
	private double getRequiredQty(YFCElement promiseLines) {
		YFCElement promiseElem = promiseLines.getFirstChildElement();
		return promiseElem.getDoubleAttribute("RequiredQty");
	}

	/**
	 * Looks up the item by the organization and the first line's ItemID, ProductClass and
	 * UnitOfMeasure.
	 */
	private YFS_Item getItemObject(YFCElement promiseLines) {
		YFCElement promiseLine = promiseLines.getFirstChildElement();
		YFS_Item item = YCDFoundationBridge.getInstance().getItem(oEnv, orgCode,
				promiseLine.getAttribute("ItemID"), promiseLine.getAttribute("ProductClass"),promiseLine
				.getAttribute("UnitOfMeasure"));
		return item;
	}

	/**
	 * Every template is resolved by API name and organization code through the bridge.
	 */
	private YFCDocument getAPITemplate(String apiName, String orgCode) {
		return YCDFoundationBridge.getInstance().getAPITemplate(oEnv, apiName, orgCode, null);
	}

	/**
	 * Records every ship node in the list with its description. Later output reads these entries
	 * to fill ShipNodeDescription.
	 */
	private void populateStoreNames(YFCElement shipNodeList) {
		YFCIterable<YFCElement> it = shipNodeList.getChildren();
		YFCElement shipnodeElem = null;
		while (it.hasNext()) {
			shipnodeElem = (YFCElement) it.next();
			this.storeNameList.put(shipnodeElem.getAttribute("ShipNode"), shipnodeElem
					.getAttribute("Description"));
		}
	}

	private String getStoreName(String shipNode) {
		String shipNodeDesc = null;
		shipNodeDesc = this.storeNameList.get(shipNode);
		return shipNodeDesc;
	}

	/**
	 * An empty OrganizationCode fails with YCD00105. PromiseLines must be present, because its
	 * children are iterated without a null check.
	 */
	private void validateInput(YFCElement inXmlElem) {
		String orgCode = inXmlElem.getAttribute("OrganizationCode");
		if (YFCCommon.isVoid(orgCode)) {
			YFCException e = new YFCException("YCD00105");
			e.setAttribute("API", "getItemAvailabilityForStore");
			e.setAttribute("OrganizationCode", orgCode);
			throw e;
		}
		YFCElement promiseLines = inXmlElem.getChildElement("PromiseLines");
		YFCIterable<YFCElement> it = promiseLines.getChildren("PromiseLine");
		YFCElement promiseLine = null;
		while (it.hasNext()) {
			promiseLine = (YFCElement) it.next();
			// In real-time mode each line needs an order header key (YCD00108) and an OrderLineKey
			// (YCD00109). Such lines then skip the ItemID and quantity checks, which apply only to
			// non-real-time lines.
			if (inXmlElem.hasAttribute("ComputeRealTimeAvailability")
					&& inXmlElem.getBooleanAttribute("ComputeRealTimeAvailability")) {
				String orderHeaderKey = inXmlElem.getAttribute("OrderHeaderKey");
				if (YFCCommon.isVoid(orderHeaderKey)) {
					YFCException e = new YFCException("YCD00108");
					e.setAttribute("API", "getItemAvailabilityForStore");
					e.setAttribute("OrderHeaderKey", "");
					throw e;
				}
				YFCElement orderLineElem = promiseLine.getChildElement("OrderLine", true);
				String orderLineKey = orderLineElem.getAttribute("OrderLineKey");
				if (YFCCommon.isVoid(orderLineKey)) {
					YFCException e = new YFCException("YCD00109");
					e.setAttribute("API", "getItemAvailabilityForStore");
					e.setAttribute("OrderLineKey", "");
					throw e;
				}
				continue;
			}
			// An empty ItemID fails with YCD00106 and an empty RequiredQty with YCD00018. The
			// first failing line stops validation.
			String itemId = promiseLine.getAttribute("ItemID");
			if (YFCCommon.isVoid(itemId)) {
				YFCException e = new YFCException("YCD00106");
				e.setAttribute("API", "getItemAvailabilityForStore");
				e.setAttribute("ItemID", itemId);
				throw e;
			}
			String qty = promiseLine.getAttribute("RequiredQty");
			if (YFCCommon.isVoid(qty)) {
				YFCException e = new YFCException("YCD00018");
				e.setAttribute("API", "getItemAvailabilityForStore");
				e.setAttribute("RequiredQty", qty);
				throw e;
			}
		}
	}

	/**
	 * An override attribute wins over the item's own flag. In this branch, Overrides holds only
	 * what the caller sent, so most requests fall back to the item.
	 */
	private YFCElement processAvlCacheData(YFCDocument outXML, double requestedQty, YFS_Item item,
			YFCElement overridesElem) {
		String isPickUpAllowed = "";
		String isShippingAllowed = "";
		if (overridesElem.hasAttribute("IsPickupAllowed"))
			isPickUpAllowed = overridesElem.getAttribute("IsPickupAllowed");
		else
			isPickUpAllowed = item.getIs_Pickup_Allowed();
		if (overridesElem.hasAttribute("IsShippingAllowed"))
			isShippingAllowed = overridesElem.getAttribute("IsShippingAllowed");
		else
			isShippingAllowed = item.getIs_Shipping_Allowed();
		YFCElement availabilityElem = outXML.getDocumentElement();
		YFCElement promiseElem = YFCDocument.createDocument("Promise").getDocumentElement();
		YFCElement promiseLines = promiseElem.createChild("PromiseLines");
		YFCElement linesElem = availabilityElem.getChildElement("Lines");
		// Each cache Line becomes one PromiseLine, keyed by item, product class and unit of
		// measure.
		YFCIterable<YFCElement> lineIt = linesElem.getChildren();
		while (lineIt.hasNext()) {
			YFCElement lineElem = (YFCElement) lineIt.next();
			YFCElement promiseLine = promiseLines.createChild("PromiseLine");
			promiseLine.setAttribute("ItemID", lineElem.getAttribute("ItemID"));
			promiseLine.setAttribute("ProductClass", lineElem.getAttribute("ProductClass"));
			promiseLine.setAttribute("UnitOfMeasure", lineElem.getAttribute("UnitOfMeasure"));
			YFCElement availabilitiesElem = promiseLine.createChild("Availabilities");
			YFCElement networkAvailabilities = lineElem.getChildElement("NetworkAvailabilities");
			YFCElement shipNodeAvailabilities = lineElem.getChildElement("ShipNodeAvailabilities");
			// Network entries are sorted by AvailableDate as text, ascending, so the earliest date
			// comes first. Node entries are sorted numerically by Distance, ascending, so the
			// nearest node comes first. Both processors depend on this order.
			sortLines(networkAvailabilities, "AvailableDate", true, false);
			sortLines(shipNodeAvailabilities, "Distance", true, true);
			if (YFCCommon.equals(isShippingAllowed, "Y", true)) {
				YFCElement avlElemForShp = YFCDocument.createDocument("Availability").getDocumentElement();
				avlElemForShp.setAttribute("DeliveryMethod", "SHP");
				processNetworkAvailabilities(avlElemForShp, networkAvailabilities, requestedQty);
				availabilitiesElem.importNode(avlElemForShp);
			}
			// Carry has no flag of its own in this branch: the PICK and CARRY pair is added only
			// when pickup is allowed and at least one node availability exists.
			if (YFCCommon.equals(isPickUpAllowed, "Y", true)) {
				YFCElement avlElemForPick = YFCDocument.createDocument("Availability").getDocumentElement();
				YFCElement avlElemForCarry = YFCDocument.createDocument("Availability").getDocumentElement();
				if (!YFCCommon.isVoid(shipNodeAvailabilities.getFirstChildElement())) {
					processShipNodeAvailabilities(avlElemForPick,avlElemForCarry, shipNodeAvailabilities,requestedQty);
					availabilitiesElem.importNode(avlElemForPick);
					availabilitiesElem.importNode(avlElemForCarry);
				}
			}
		}
		return promiseElem;
	}



	/**
	 * Walks nodes nearest-first and takes, for each method, the first node that can cover the
	 * whole quantity and reports a REALTIME_ONHAND or REALTIME_FUTURE_MAX alert.
	 */
	private void processShipNodeAvailabilities(YFCElement avlElemForPick,
			YFCElement avlElemForCarry, YFCElement shipNodeAvailabilities, double requestedQty) {
		YFCIterable<YFCElement> shipNodeAvlIt = shipNodeAvailabilities.getChildren();
		boolean foundShpNode = false;
		boolean foundCurrentStoreInfo = false;
		while (shipNodeAvlIt.hasNext()) {
			YFCElement shipNodeAvl = (YFCElement) shipNodeAvlIt.next();
			double qtyAtShipNode = shipNodeAvl.getDoubleAttribute("AvailableQuantity");
			String shipNode = shipNodeAvl.getAttribute("Node");
			String alertType = shipNodeAvl.getAttribute("AlertType");
			// The current date is taken on each pass and compared with the node's AvailableDate to
			// clamp past dates and to test carry eligibility.
			YFCDate currentDate = new YFCDate(true);
			YFCDate prodAvlDate = shipNodeAvl.getDateAttribute("AvailableDate");
			if (qtyAtShipNode >= requestedQty) {
				// Carry additionally needs the node to be the current store and stock available no
				// later than now. For example, needing 2 with store B at distance 3 holding 5 from
				// tomorrow gives PICK from B dated tomorrow, but carry is not found.
				if (!foundCurrentStoreInfo&&(YFCCommon.equals(alertType, "REALTIME_ONHAND")
						|| YFCCommon.equals(alertType, "REALTIME_FUTURE_MAX")) && !prodAvlDate.after(currentDate)) {
					if (YFCCommon.equals(shipNode, currentStore)) {
						if (prodAvlDate.before(currentDate)) {
							avlElemForCarry.setDateAttribute("ProductAvailDate", currentDate);
						} else {
							avlElemForCarry.setDateAttribute("ProductAvailDate", prodAvlDate);
						}
						avlElemForCarry.setAttribute("AvailableQuantity", shipNodeAvl
								.getAttribute("AvailableQuantity"));
						avlElemForCarry.setAttribute("Distance", shipNodeAvl
								.getAttribute("Distance"));
						avlElemForCarry.setAttribute("ShipNode", shipNode);
						avlElemForCarry.setAttribute("DeliveryMethod", "CARRY");
						avlElemForCarry.setAttribute("ShipNodeDescription", getStoreName(shipNode));
						avlElemForCarry.setAttribute("HasAnyUnavailableQty", "N");
						foundCurrentStoreInfo = true;
					}
				}
				// Pick takes the first qualifying node with no date limit. A past AvailableDate is
				// reported as today.
				if (!foundShpNode
						&& (YFCCommon.equals(alertType, "REALTIME_ONHAND") || YFCCommon.equals(
								alertType, "REALTIME_FUTURE_MAX"))) {
					if (prodAvlDate.before(currentDate)) {
						avlElemForPick.setDateAttribute("ProductAvailDate", currentDate);
					} else {
						avlElemForPick.setDateAttribute("ProductAvailDate", prodAvlDate);
					}
					avlElemForPick.setAttribute("AvailableQuantity", shipNodeAvl
							.getAttribute("AvailableQuantity"));
					avlElemForPick
							.setAttribute("Distance", shipNodeAvl.getAttribute("Distance"));
					avlElemForPick.setAttribute("ShipNode", shipNode);
					avlElemForPick.setAttribute("DeliveryMethod", "PICK");
					avlElemForPick.setAttribute("ShipNodeDescription", getStoreName(shipNode));
					avlElemForPick.setAttribute("HasAnyUnavailableQty", "N");
					foundShpNode = true;
				}
			}
		}
		// An element still unfilled after the loop gets only HasAnyUnavailableQty=Y. The unfilled
		// carry element also gets no DeliveryMethod.
		if (!foundShpNode) {
			avlElemForPick.setAttribute("HasAnyUnavailableQty", "Y");
		}
		if (!foundCurrentStoreInfo) {
			avlElemForCarry.setAttribute("HasAnyUnavailableQty", "Y");
		}
		return;
	}

	/**
	 * Adds quantities in date order until the running total covers the request. The date of the
	 * entry that crosses the line is the ship date.
	 */
	private void processNetworkAvailabilities(YFCElement avlElemForShp, YFCElement networkAvailabilities,
			double requestedQty) {
		YFCDate prodAvlDate = null;
		YFCElement availabilityElem = null;
		YFCIterable<YFCElement> netAvlIt = networkAvailabilities.getChildren();
		double totalAvlQty = 0.0;
		while (netAvlIt.hasNext()) {
			YFCElement networkAvl = (YFCElement) netAvlIt.next();
			totalAvlQty += networkAvl.getDoubleAttribute("AvailableQuantity");
			// For example, needing 5 from entries (d1, 3) and (d2, 4) gives totals 3 and then 7,
			// so d2 is chosen.
			if (totalAvlQty >= requestedQty) {
				prodAvlDate = networkAvl.getDateAttribute("AvailableDate");
				availabilityElem = networkAvl;
				break;
			}
		}
		// If all dates together fall short, the shipping element is marked unavailable and gets no
		// date.
		if (totalAvlQty < requestedQty) {
			avlElemForShp.setAttribute("HasAnyUnavailableQty", "Y");
		} else {
			if (YFCCommon.isVoid(availabilityElem)) {
				availabilityElem = networkAvailabilities.getFirstChildElement();
			}
			YFCDate currentDate = new YFCDate(true);
			if (YFCCommon.isVoid(prodAvlDate)) {
				prodAvlDate = availabilityElem.getDateAttribute("AvailableDate");
			}
			// A date already in the past is reported as today.
			if (prodAvlDate.before(currentDate)) {
				avlElemForShp.setDateAttribute("ProductAvailDate", currentDate);
			} else {
				avlElemForShp.setDateAttribute("ProductAvailDate", prodAvlDate);
			}
			avlElemForShp.setAttribute("HasAnyUnavailableQty", "N");
		}
	}

	private YFCDocument callGetAvailabilityCache(YFCElement inXmlElem) {
		String inventoryOrg = null;
		// The cache is queried as the requesting organization's inventory organization. If the
		// organization lookup finds nothing, CallingOrganizationCode is set from a null value.
		String orgCode = inXmlElem.getAttribute("OrganizationCode");

		YFCElement avlElem = YFCDocument.createDocument("Availability").getDocumentElement();
		YFS_Organization orgObj = YCDFoundationBridge.getInstance().getOrganization(oEnv, orgCode);

		if (!YFCCommon.isVoid(orgObj)) {
			inventoryOrg = orgObj.getInventory_Organization_Code();
		}
		avlElem.setAttribute("CallingOrganizationCode", inventoryOrg);
		// The query is limited to cached availability within the distance and distance unit from
		// the store-distance system rules for this organization.
		avlElem.setAttribute("OnlyConsiderAvailableCache", "Y");
		String maxDistnToConsider = getMaxDistnToConsiderForStrSrch();
		String uomForDistnToConsider = getUomForDistnToConsider();
		avlElem.setAttribute("DistanceToConsider", maxDistnToConsider);
		avlElem.setAttribute("DistanceUOMToConsider", uomForDistnToConsider);
		

		YFCElement lineElem = avlElem.getChildElement("Lines", true).createChild("Line");

		
		// The create flag means a request with no address produces an empty ShipToAddress rather
		// than a null dereference.
		YFCElement shipNodeAddress = inXmlElem.getChildElement("ShipNodeAddress", true);

		avlElem.createChild("ShipToAddress").setAttributes(shipNodeAddress.getAttributes());

		YFCElement promiseLines = inXmlElem.getChildElement("PromiseLines");
		YFCElement promiseLine = promiseLines.getFirstChildElement();

		// Only the first promise line is queried, which matches the single item resolved at entry.
		if (!YFCCommon.isVoid(promiseLine)) {
			lineElem.setAttribute("ItemID", promiseLine.getAttribute("ItemID"));
			lineElem.setAttribute("UnitOfMeasure", promiseLine.getAttribute("UnitOfMeasure"));
			lineElem.setAttribute("ProductClass", promiseLine.getAttribute("ProductClass"));
		}


		YFCDocument apiTemplate = getAPITemplate("getAvailabilityCache_getItemAvailabilityForStore", orgCode);
		YFCDocument getAvlCache = YCDFoundationBridge.getInstance().getAvailabilityCache(oEnv, avlElem.getOwnerDocument(),
				apiTemplate.getDocument());
		return getAvlCache;
	}




	/**
	 * Both distance settings are system rules looked up for the current orgCode.
	 */
	private String getUomForDistnToConsider() {
		return YCDFoundationBridge.getSystemRule(oEnv, orgCode, null, "WSC_STORE_DISTANCE_UOM_TO_CONSIDER");
	}

	private String getMaxDistnToConsiderForStrSrch() {
		return YCDFoundationBridge.getSystemRule(oEnv, orgCode, null, "WSC_STORE_DISTANCE_TO_CONSIDER");
	}

	/**
	 * Copies the attributes of every input line, but none of their children, into a fresh Promise
	 * for the fulfillment call.
	 */
	private YFCDocument callAndProcessGetFulfillmentOptionsForLines(YFCDocument inXML, YFS_Item item) {
		YFCDocument fulfillmentOptionsOutput = null;
		YFCElement inElem = inXML.getDocumentElement();
		YFCElement shippingAddress = inElem.getChildElement("ShipNodeAddress", true);
		YFCElement promiseElem = YFCDocument.createDocument("Promise").getDocumentElement();
		promiseElem.setAttribute("OrganizationCode", this.orgCode);
		YFCElement ePromiseLines = promiseElem.createChild("PromiseLines");
		YFCElement promiseLinesInObj = inElem.getChildElement("PromiseLines", true);
		YFCIterable<YFCElement> it = promiseLinesInObj.getChildren();
		while (it.hasNext()) {
			YFCElement promiseElemObj = (YFCElement) it.next();
			YFCElement ePromiseLine = ePromiseLines.createChild("PromiseLine");
			ePromiseLine.setAttributes(promiseElemObj.getAttributes());
		}

		// Overrides was created at entry, so it exists here even if the caller sent none.
		YFCElement overrideElem = inElem.getChildElement("Overrides");
		addEvaluateOptions(item, overrideElem, shippingAddress, promiseElem);
		fulfillmentOptionsOutput = callGetFulfillmentOptionsForLines(promiseElem.getOwnerDocument(),this.orgCode);
		return fulfillmentOptionsOutput;
	}


	/**
	 * A flag comes from the override when present and non-empty, otherwise from the item. This is
	 * why the real-time path, which passes no item, must set both flags.
	 */
	private void addEvaluateOptions(YFS_Item item, YFCElement overrideElem, YFCElement shippingAddress,
			YFCElement promiseElem) {
		YFCElement evaluateOptionsElem = promiseElem.createChild("EvaluateOptions");
		String shippingAllowed = "";
		String pickupAllowed = "";
		boolean carryAllowed = true;
		if (!YFCCommon.isVoid(overrideElem)) {
			if (overrideElem.hasAttribute("IsShippingAllowed")) {
				shippingAllowed = overrideElem.getAttribute("IsShippingAllowed");
			}
			if (overrideElem.hasAttribute("IsPickupAllowed")) {
				pickupAllowed = overrideElem.getAttribute("IsPickupAllowed");
			}
			if (overrideElem.hasAttribute("IsCarryAllowed")) {
				// Carry stays on unless the override explicitly sets IsCarryAllowed false, and it
				// is emitted only when a current store is known.
				if (!overrideElem.getBooleanAttribute("IsCarryAllowed"))
					carryAllowed = !carryAllowed;
			}
		}
		if(YFCCommon.isVoid(shippingAllowed))
			shippingAllowed = item.getIs_Shipping_Allowed();
		if(YFCCommon.isVoid(pickupAllowed))
			pickupAllowed = item.getIs_Pickup_Allowed();
		
		// Options are emitted in the order SHP, PICK, then carry. Starting from a counter of 0,
		// shipping gets 0, pickup gets 1, and carry gets 2 without advancing the counter.
		if (YFCCommon.equalsIgnoreCase(shippingAllowed, "Y")) {
			addShippingOption(optionNos, evaluateOptionsElem);
		}

		if (YFCCommon.equalsIgnoreCase(pickupAllowed, "Y")) {
			addPickupOptions(optionNos, shippingAddress, evaluateOptionsElem);
		}
		if (carryAllowed && !YFCCommon.isVoid(this.currentStore)) {
			addCarryOptions(optionNos, evaluateOptionsElem);
		}
		// FulfillmentType comes from the WSC_STORE_STORE_SEARCH system rule for the organization.
		promiseElem.setAttribute("FulfillmentType", YCDFoundationBridge.getSystemRule(oEnv, this.orgCode, null,
				"WSC_STORE_STORE_SEARCH"));
	}

	/**
	 * Carry is expressed as a PICK restricted to the current store's Node.
	 * createMapForEvaluateOptions recognises that shape as CARRY when reading the reply.
	 */
	private void addCarryOptions(int optionNos, YFCElement evaluateOptionsElem) {
		YFCElement evaluateOption = evaluateOptionsElem.createChild("EvaluateOption");
		evaluateOption.setAttribute("DeliveryMethod", "PICK");
		evaluateOption.setAttribute("OptionNo", optionNos);
		evaluateOption.setAttribute("Node", currentStore);
		return;
	}

	/**
	 * ShipToAddress is always created, but it is filled only when a store address is known.
	 */
	private void addPickupOptions(int optionNos, YFCElement shippingAddress, YFCElement evaluateOptionsElem) {
		YFCElement evaluateOption = evaluateOptionsElem.createChild("EvaluateOption");
		evaluateOption.setAttribute("DeliveryMethod", "PICK");
		evaluateOption.setAttribute("OptionNo", optionNos);
		YFCElement shipToAddr = evaluateOption.createChild("ShipToAddress");
		if (!YFCCommon.isVoid(shippingAddress)) {
			shipToAddr.setAttributes(shippingAddress.getAttributes());
		}
		this.optionNos = optionNos + 1;
	}

	/**
	 * Advances the shared counter so the next option gets a distinct number.
	 */
	private void addShippingOption(int optionNos, YFCElement evaluateOptionsElem) {
		YFCElement evaluateOption = evaluateOptionsElem.createChild("EvaluateOption");
		evaluateOption.setAttribute("DeliveryMethod", "SHP");
		evaluateOption.setAttribute("OptionNo", optionNos);
		this.optionNos = optionNos + 1;
	}

	/**
	 * Both fulfillment paths call through here, with the reply shaped by this organization's
	 * template.
	 */
	private YFCDocument callGetFulfillmentOptionsForLines(YFCDocument inXML,String orgCode) {
		YFCDocument fulfillmentTemplate = getAPITemplate("getFulfillmentOptionsForLines_getItemAvailabilityForStore", orgCode);
		YFCDocument getFulfillmentOptions = YCDFoundationBridge.getInstance().getFulfillmentOptionsForLines(oEnv, inXML,
				fulfillmentTemplate.getDocument());
		return getFulfillmentOptions;
	}

	/**
	 * The rebuilt result is passed with the template root to YCDXMLUtils.removeExtraEntities
	 * before it is returned.
	 */
	private YFCElement processFulfillmentOptionsOutput(YFCElement fulfillmentOptionsOutput,YFCDocument inXML, YFCDocument apiTemplate) {
		YFCElement outputDataForProcessing = null;
		YFCElement apiTempElem = apiTemplate.getDocumentElement();
		outputDataForProcessing = processEvaluateOptions(fulfillmentOptionsOutput);
		YCDXMLUtils.removeExtraEntities(outputDataForProcessing, apiTempElem);
		return outputDataForProcessing;
	}



	/**
	 * The order is required: the option map must exist before sorting, and sorting happens on the
	 * original before deDupeData clones it, so the clone inherits the sorted assignments.
	 */
	private YFCElement processEvaluateOptions(YFCElement promiseElem) {
		YFCElement promiseLines = promiseElem.getChildElement("PromiseLines");
		HashMap<String, String> evaluateOptionMap = createMapForEvaluateOptions(promiseElem.getChildElement("EvaluateOptions"));
		sortEvaluateOptions(evaluateOptionMap, promiseLines);
		return deDupeData(promiseElem, evaluateOptionMap);
	}

	/**
	 *  This method parses a copy of the getFulfillmentOptions output xml and turns the options of each
	 *  promise line into one availability element per option, keyed by delivery method.
	 * @param promiseLinesElem
	 * @param evaluateOptionMap
	 * @return
	 */
	private YFCElement deDupeData(YFCElement promiseLinesElem,HashMap<String, String> evaluateOptionMap) {
		boolean isCarryOptionPopulated = false;
		boolean isPickupOptionPopulated = false;
		boolean isShipOptionPopulated = false;
		YFCDocument origOutput = promiseLinesElem.getOwnerDocument();
		// Works on a deep clone of the whole reply. EvaluateOptions is dropped from the copy
		// because its content now lives in the map.
		YFCElement outputForProcessing = YFCDocument.getDocumentFor((Document) origOutput.getDocument().cloneNode(true)).getDocumentElement();
		outputForProcessing.removeChild(outputForProcessing.getChildElement("EvaluateOptions"));
		YFCElement promiseLines = outputForProcessing.getChildElement("PromiseLines");
		YFCIterable<YFCElement> promiseLinesItr = promiseLines.getChildren();
		while (promiseLinesItr.hasNext()) {
			YFCElement promiseLine = (YFCElement) promiseLinesItr.next();
			// The flags are reset per line, so the HasAnyUnavailableQty on Availabilities reflects
			// only that line's options.
			isCarryOptionPopulated = false;
			isPickupOptionPopulated = false;
			isShipOptionPopulated = false;
			YFCElement optionsElem = promiseLine.getChildElement("Options");
			YFCElement availabilitiesElem = promiseLine.getChildElement("Availabilities", true);
			YFCIterable<YFCElement> it = optionsElem.getChildren();
			while (it.hasNext()) {
				YFCElement optionElem = (YFCElement) it.next();
				YFCElement avlElem = availabilitiesElem.createChild("Availability");
				// The option's number is translated back to the delivery method that was requested
				// under it.
				String delMethod = evaluateOptionMap.get(optionElem.getAttribute("OptionNo"));
				// An option the call marked short gets only the flag and method, and it leaves all
				// three populated flags false.
				if (optionElem.getBooleanAttribute("HasAnyUnavailableQty")) {
					avlElem.setAttribute("HasAnyUnavailableQty", "Y");
					avlElem.setAttribute("DeliveryMethod", delMethod);
				} else {
					double reqQty = promiseLine.getDoubleAttribute("RequiredQty");
					YFCElement assignmentsElem = optionElem.getChildElement("Assignments");
					// PICK served from several distinct nodes takes the first node in distance
					// order that covers the full quantity. PICK served from one node takes its
					// latest-dated assignment.
					if (delMethod.equals("PICK")) {
						ArrayList<String> nodesList = populateNodesList(assignmentsElem);
						if(nodesList.size()>1)
							isPickupOptionPopulated = populatePickupOptions(assignmentsElem, avlElem, reqQty);
						else{
							isPickupOptionPopulated = populatePickupOptionsForSingleNode(assignmentsElem, avlElem, reqQty);
						}
					}
					if (delMethod.equals("SHP"))
						isShipOptionPopulated = populateShipOptions(assignmentsElem, avlElem, reqQty);
					if (delMethod.equals("CARRY"))
						isCarryOptionPopulated = populateInfoForCarryLines(assignmentsElem, avlElem, reqQty);
				}
			}
			/*
			 * This flag is set when none of Ship, Carry and Pickup could be populated.
			 */
			if (!isCarryOptionPopulated && !isShipOptionPopulated && !isPickupOptionPopulated)
				availabilitiesElem.setAttribute("HasAnyUnavailableQty", "Y");
			promiseLine.removeChild(optionsElem);
		}
		return outputForProcessing;
	}

	/**
	 * This method populates the assignment with the latest product available date.
	 */
	private boolean populatePickupOptionsForSingleNode(
			YFCElement assignmentsElem, YFCElement avlElem, double reqQty) {
		// Sorts by ProductAvailDate as text, descending, so the first assignment holds the latest
		// date. It reports success without comparing any quantity with reqQty.
		sortLines(assignmentsElem, "ProductAvailDate",false, false);
		YFCElement assignmentElem = assignmentsElem.getFirstChildElement();
		avlElem.setAttribute("Distance",
				assignmentElem.getAttribute("Distance"));
		avlElem.setAttribute("ProductAvailDate",
				assignmentElem.getAttribute("ProductAvailDate"));
		avlElem.setAttribute("Quantity",
				assignmentElem.getAttribute("Quantity"));
		avlElem.setAttribute("ShipNode",
				assignmentElem.getAttribute("ShipNode"));
		avlElem.setAttribute("ShipNodeDescription",
				getStoreName(assignmentElem.getAttribute("ShipNode")));
		avlElem.setAttribute("HasAnyUnavailableQty","N");
		avlElem.setAttribute("DeliveryMethod", "PICK");
		return true;
	}


	/**
	 * Collects the distinct ShipNode values in first-seen order. The caller uses only the count to
	 * choose between the single-node and multi-node paths.
	 */
	private ArrayList<String> populateNodesList(YFCElement assignmentsElem) {
		ArrayList<String> nodeList = new ArrayList<String>();
		YFCIterable<YFCElement> it = assignmentsElem.getChildren();
		YFCElement assignmentElem = null;
		while (it.hasNext()) {
			assignmentElem = (YFCElement) it.next();
			String node = assignmentElem.getAttribute("ShipNode");
			if(!nodeList.contains(node)){
				nodeList.add(node);
			}
		}
		return nodeList;
	}

	/**
	 * This method populates output doc for 'CARRY' lines from the current store.
	 * @param assignmentsElem
	 * @param avlElem
	 * @param reqQty
	 * @return
	 */
	private boolean populateInfoForCarryLines(YFCElement assignmentsElem,YFCElement avlElem, double reqQty) {
		// Only assignments at the current store are checked. If none exist, the method returns
		// true with only DeliveryMethod set.
		avlElem.setAttribute("DeliveryMethod", "CARRY");
		YFCElement assignmentElem;
		YFCIterable<YFCElement> it = assignmentsElem.getChildren();
		while (it.hasNext()) {
			assignmentElem = (YFCElement) it.next();
			String shipNode = assignmentElem.getAttribute("ShipNode");
			if (YFCCommon.equals(shipNode, currentStore)) {
				YFCDate currentDate = new YFCDate(true);
				YFCDate prodAvlDate = assignmentElem.getDateAttribute("ProductAvailDate");
				double qtyAtNode = assignmentElem.getDoubleAttribute("Quantity");
				// Carry needs the store's quantity to cover the request and its date to match the
				// current date under YFCDateUtils.EQ. The first failing store assignment ends the
				// method with Y.
				if (qtyAtNode < reqQty
						|| !YFCDateUtils.EQ(currentDate,prodAvlDate,false)) {
					avlElem.setAttribute("HasAnyUnavailableQty",	"Y");
					return false;
				}
				avlElem.setAttribute("Distance",		assignmentElem.getAttribute("Distance"));
				avlElem.setAttribute("ProductAvailDate",assignmentElem.getAttribute("ProductAvailDate"));
				avlElem.setAttribute("Quantity",assignmentElem.getAttribute("Quantity"));
				avlElem.setAttribute("ShipNode", shipNode);
				avlElem.setAttribute("ShipNodeDescription",getStoreName(shipNode));
				avlElem.setAttribute("HasAnyUnavailableQty","N");
			}
		}
		return true;
	}

	/**
	 * This method populates output doc for 'SHP' lines.
	 * @param assignmentsElem
	 * @param avlElem
	 * @param reqQty
	 * @return
	 */
	private boolean populateShipOptions(YFCElement assignmentsElem,	YFCElement avlElem, double reqQty) {
		// Sums assignment quantities in their sorted order until the request is covered. For
		// example, needing 4 from quantities 1, 2 and 3 gives totals 1, 3 and 6, stopping at the
		// third assignment.
		avlElem.setAttribute("DeliveryMethod", "SHP");
		YFCElement firstAssgnElem = null;
		YFCIterable<YFCElement> it = assignmentsElem.getChildren();
		YFCElement assignmentElem = null;
		double totalQty = 0.0;
		while (it.hasNext()) {
			assignmentElem = (YFCElement) it.next();
			totalQty += assignmentElem.getDoubleAttribute("Quantity");
			if (totalQty >= reqQty) {
				firstAssgnElem = assignmentElem;
				break;
			}
		}
		// When the total never reaches reqQty, the option is marked unavailable and gets no dates.
		if (totalQty < reqQty){
			avlElem.setAttribute("HasAnyUnavailableQty","Y");
			return false;
		}
		if (!YFCCommon.isVoid(firstAssgnElem)) {
			firstAssgnElem = assignmentsElem.getFirstChildElement();
		}
		avlElem.setAttribute("ProductAvailDate",firstAssgnElem.getAttribute("ProductAvailDate"));
		avlElem.setAttribute("EarliestShipDate",firstAssgnElem.getAttribute("EarliestShipDate"));
		avlElem.setAttribute("HasAnyUnavailableQty","N");
		return true;
	}
	/**
	 * This method populates output doc for 'PICK' lines from an assignment that can supply the required quantity.
	 * @param assignmentsElem
	 * @param avlElem
	 * @param reqQty
	 * @return
	 */
	private boolean populatePickupOptions(YFCElement assignmentsElem,
			YFCElement avlElem, double reqQty) {
		// Quantities are not summed: the first assignment in distance order that alone covers
		// reqQty wins. For example, needing 3 with 2 at 2 km and 4 at 5 km selects the 5 km node.
		YFCElement assignmentElem;
		YFCIterable<YFCElement> it = assignmentsElem.getChildren();
		boolean success = false;
	    while (it.hasNext()) {
	    	assignmentElem = (YFCElement) it.next();
			double qtyAtNode = assignmentElem.getDoubleAttribute("Quantity");
			if (qtyAtNode < reqQty)
				continue;
			avlElem.setAttribute("Distance",	assignmentElem.getAttribute("Distance"));
			avlElem.setAttribute("ProductAvailDate",	assignmentElem.getAttribute("ProductAvailDate"));
			avlElem.setAttribute("Quantity",				assignmentElem.getAttribute("Quantity"));
			avlElem.setAttribute("ShipNode",				assignmentElem.getAttribute("ShipNode"));
			avlElem.setAttribute("ShipNodeDescription",	getStoreName(assignmentElem.getAttribute("ShipNode")));
			avlElem.setAttribute("HasAnyUnavailableQty",	"N");
			success = true;
			break;
		}
		if (!success)
			avlElem.setAttribute("HasAnyUnavailableQty", "Y");
		// DeliveryMethod is set on both outcomes, so even a failed pickup is labelled PICK.
		avlElem.setAttribute("DeliveryMethod", "PICK");
		return success;
	}

	/**
	 * Sorts each option's assignments in place. SHP sorts by ProductAvailDate as text, descending,
	 * and PICK by Distance numerically, ascending. CARRY assignments keep the order they arrived
	 * in.
	 */
	private void sortEvaluateOptions(HashMap<String, String> evaluateOptionMap, YFCElement promiseLines) {
		YFCElement promiseElem;
		YFCElement optionElem;
		YFCIterable<YFCElement> it = promiseLines.getChildren();
		while (it.hasNext()) {
			promiseElem = (YFCElement) it.next();
			YFCElement optionsElem = promiseElem.getChildElement("Options");
			YFCIterable<YFCElement> optionItr = optionsElem.getChildren();
			while (optionItr.hasNext()) {
				optionElem = (YFCElement) optionItr.next();
				String optionNo = optionElem.getAttribute("OptionNo");
				YFCElement assignmentsElem = optionElem.getChildElement("Assignments");
				String fulfillmentOption = evaluateOptionMap.get(optionNo);
				if (fulfillmentOption.equals("SHP"))
					sortLines(assignmentsElem,"ProductAvailDate", false, false);
				if (fulfillmentOption.equals("PICK"))
					sortLines(assignmentsElem,"Distance", true, true);
			}
		}
	}

	/**
	 * Sorts the element's children on a single attribute, either as text or as numbers.
	 */
	private void sortLines(YFCElement listElem, String key, boolean ascending, boolean numericSort) {
		listElem.sortChildren(new String[] { key },ascending, numericSort);
	}


	/**
	 * Builds the map from OptionNo to delivery method, and the first entry for a given number is
	 * the one kept.
	 */
	private HashMap<String, String> createMapForEvaluateOptions(YFCElement evaluateOptions) {
		YFCIterable<YFCElement> it = evaluateOptions.getChildren();
		HashMap<String, String> evaluateOptionMap = new HashMap<String, String>();
		while (it.hasNext()) {
			YFCElement optionElem = (YFCElement) it.next();
			// For example, options 0 SHP, 1 PICK and 2 PICK with Node S1 map to 0→SHP, 1→PICK and
			// 2→CARRY.
			if (!evaluateOptionMap.containsKey(optionElem.getAttribute("OptionNo"))) {
				// A PICK option bound to a specific node is the carry option
				if (YFCCommon.isVoid(optionElem.getAttribute("Node"))
						|| (YFCCommon.equals(optionElem.getAttribute("DeliveryMethod"),
								"PICK") == false))
					evaluateOptionMap.put(optionElem.getAttribute("OptionNo"), optionElem
							.getAttribute("DeliveryMethod"));
				else
					evaluateOptionMap.put(optionElem.getAttribute("OptionNo"), "CARRY");
			}
		}
		return evaluateOptionMap;
	}

}
