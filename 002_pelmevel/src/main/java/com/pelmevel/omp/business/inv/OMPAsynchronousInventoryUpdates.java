/*
 * Carries inventory status changes from an order to a configured flow and applies them when that
 * flow calls back. pushInventoryMessage groups the caller's inventory structs by order header,
 * writes each struct as JSON into one UpdateInventory document per order, sends each document to
 * the flow, and then puts holds on those orders. updateInventoryPostOrderModifications receives
 * such a document, reloads the order, turns the JSON back into structs, reattaches their order
 * header, order line and kit lines, runs the inventory update, resolves holds and saves the order.
 * Both directions share one lazily built Gson with YTimestamp and YDate adapters, so the JSON
 * written on push reads back the same way.
 */
package com.pelmevel.omp.business.inv;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.util.YSCApiUtils;
import com.pelmevel.ysc.util.gson.YSCYDateJsonSupport;
import com.pelmevel.ysc.util.gson.YSCYTimestampJsonSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * 
 * This class provides the API's required to provide asynchronous inventory update
 * 
 * 
 */
public class OMPAsynchronousInventoryUpdates implements YIFCustomApi {

	private static YFCLogCategory logger = YFCLogCategory.instance(OMPAsynchronousInventoryUpdates.class);

	/**
	 * Built once by getGson and then shared by the JSON writing in pushInventoryMessage and the
	 * JSON reading in loadInventoryStructsFromDocument.
	 */
	private static Gson _GSON = null;

	@Override
	public void setProperties(Properties prop) {
		/*
		 * Not required as this design does not require on Class level properties
		 */
	}


	/**
	 * Expects the UpdateInventory document that pushInventoryMessage builds, with the order key in
	 * the root's OrderHeaderKey attribute. External orders go to the shard extension point, and
	 * all others are handled in this class.
	 */
	public void updateInventoryPostOrderModifications(YFSEnvironment env, Document inDoc) throws Exception {

		logger.beginTimer("updateInventoryPostOrderModifications");

		YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
		if (logger.isVerboseEnabled()) {
			logger.verbose("Input Document: " + inputDoc);
		}

		// A missing document or root returns at once, so no inventory changes and no hold
		// resolution take place.
		if (inputDoc == null || inputDoc.getDocumentElement() == null) {
			return;
		}

		YFSContext ctx = (YFSContext) env;
		YFCElement input = inputDoc.getDocumentElement();

		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(ctx, null, null, input.getAttribute("OrderHeaderKey"), "WAIT", null);
		if (oOrder.isExternalOrder()) {
			OMPFactory.getInstance().getOrderShardExtensionPoint().updateInventoryPostOrderModification(ctx, input, oOrder);
		} else {
			internal_updateInventoryPostOrderModification(ctx, input, oOrder);
		}
		logger.endTimer("updateInventoryPostOrderModifications");
	}

	/**
	 * The inventory update runs only when at least one struct was read, but hold resolution and
	 * the order save run in every case. A message with no struct list therefore still resolves
	 * holds and saves the order.
	 */
	public static void internal_updateInventoryPostOrderModification(YFSContext ctx, YFCElement input, YFS_Order_Header oOrder) {
		List<YFSInventoryStatusStruct> invStructsList = loadInventoryStructsFromDocument(ctx, input, oOrder);
		if (invStructsList.size() > 0) {
			// External availability order elements go to the inventory manager exactly as they
			// appeared in the message.
			List<YFCElement> externalAvlOrderElemList = loadExternalAvailabilityOrderList(input);
			YFSInventoryManager oInvMgr = new YFSInventoryManager();
			oInvMgr.updateInventory(ctx, null, invStructsList, externalAvlOrderElemList, YFSInventoryManager.UpdateInventoryMode.ONLY_INVENTORY);
		}

		/* Resolve the holds on the order and persist the order */
		logger.beginTimer("resolveHolds");
		// Holds are resolved under UPDATE_ORDER_INV_ASYNC, the same base transaction that
		// pushInventoryMessage used when it added them. updateObjects then saves the order with
		// its hold changes.
		YFSOrderHoldTypeUtils.resolveHoldType(ctx, oOrder, "UPDATE_ORDER_INV_ASYNC");
		YFSManageOrderUpdate.updateObjects(ctx, oOrder, false);
		logger.endTimer("resolveHolds");
	}

	/**
	 * Returns the children of ExternalAvailabilityOrderList in document order, or an empty list
	 * when that element is absent, so callers never receive null.
	 */
	private static List<YFCElement> loadExternalAvailabilityOrderList(YFCElement input) {

		logger.beginTimer("loadExternalAvailabilityOrderList");
		List<YFCElement> retList = new ArrayList<YFCElement>();

		YFCElement externalAvlOrderElemList = input.getChildElement("ExternalAvailabilityOrderList");
		if (null != externalAvlOrderElemList) {
			for (YFCElement orderElem : externalAvlOrderElemList.getChildren()) {
				retList.add(orderElem);
			}
		}

		logger.endTimer("loadExternalAvailabilityOrderList");
		return retList;
	}

	/**
	 * Each child of YFSInventoryStatusStructList holds one struct as JSON in its
	 * YFSInventoryStatusStructJson attribute, which is the format pushInventoryMessage writes.
	 * With no list element the result is an empty list.
	 */
	private static List<YFSInventoryStatusStruct> loadInventoryStructsFromDocument(YFSContext ctx, YFCElement input, YFS_Order_Header oOrder) {

		logger.beginTimer("loadInventoryStructsFromDocument");
		List<YFSInventoryStatusStruct> retList = new ArrayList<YFSInventoryStatusStruct>();

		YFCElement structListElem = input.getChildElement("YFSInventoryStatusStructList");
		if (structListElem == null) {
			return retList;
		}

		Gson gson = getGson();
		for (YFCElement structElem : structListElem.getChildren()) {
			String invJson = structElem.getAttribute("YFSInventoryStatusStructJson");
			YFSInventoryStatusStruct inv = gson.fromJson(invJson, YFSInventoryStatusStruct.class);
			retList.add(inv);
		}

		// The order and line references were cleared before the JSON was written, so each struct
		// needs them reloaded before updateInventory can use it.
		for (YFSInventoryStatusStruct struct : retList) {
			loadObjectsOnInventoryStruct(ctx, struct, oOrder);
		}

		logger.endTimer("loadInventoryStructsFromDocument");
		return retList;
	}

	private static void loadObjectsOnInventoryStruct(YFSContext ctx, YFSInventoryStatusStruct inv, YFS_Order_Header oOrder) {

		logger.beginTimer("loadObjectsOnInventoryStruct");
		inv.oOrderHeader = oOrder;

		// The line is looked up on the given order by the key carried in the struct's JSON.
		YFS_Order_Line oOrderLine = oOrder.getOrderLine(ctx, inv.getOrderLineKey(), 0L, 0L);
		inv.oOrderLine = oOrderLine;

		/*
		 * For a kit line, reload the kit lines from the order line and set them on the inventory struct
		 */
		if ("LK".equals(oOrderLine.getKit_Code())) {
			List<YFSInventoryStatusStruct.YFSInventoryKitLine> kitLines = new ArrayList<YFSInventoryStatusStruct.YFSInventoryKitLine>();
			for (YFS_Order_Kit_Line kitLine : (List<YFS_Order_Kit_Line>) oOrderLine.getKitLines(ctx, false)) {
				// Each kit line is created as an inner instance bound to this struct, so the list
				// is rebuilt for each struct.
				YFSInventoryStatusStruct.YFSInventoryKitLine oKit = inv.new YFSInventoryKitLine(kitLine);
				kitLines.add(oKit);
			}
			inv.setKitLines(kitLines);
		}

		// The key is reset from the loaded order line, so the struct carries the line's own stored
		// value.
		inv.setOrderLineKey(oOrderLine.getOrder_Line_Key());
		logger.endTimer("loadObjectsOnInventoryStruct");
	}

	/**
	 * 
	 * @return a static initialised Gson object
	 */
	private static Gson getGson() {
		// Created on the first call and reused by every later call.
		if (null == _GSON) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(YTimestamp.class, new YSCYTimestampJsonSupport());
			gsonBuilder.registerTypeAdapter(YDate.class, new YSCYDateJsonSupport());
			_GSON = gsonBuilder.create();
		}

		return _GSON;
	}

	/**
	 * The API pushes the inventory updates of each order to the flow configured in the order rule
	 */
	public void pushInventoryMessage(YFSContext oEnv, List<YFSInventoryStatusStruct> colInventoryStatus, List<YFCElement> externalOrderElemList) {

		// Null or empty input returns before the timer starts, and nothing is sent.
		if (colInventoryStatus == null || colInventoryStatus.size() == 0) {
			return;
		}

		logger.beginTimer("pushInventoryMessage");

		/*
		 * Find the first order that has the large order inventory update service configured.
		 */
		String flowName = null;
		// Scans the structs in order until one order has the LARGE_ORDER_INVENTORY_UPDATE_SERVICE
		// rule set. For example, with three structs where only the second order has the rule, the
		// scan stops at i = 1. That one flow name is then used for every order. If no order has
		// the rule, the flow name stays void and nothing is sent.
		int i = 0;
		do {
			flowName = colInventoryStatus.get(i).oOrderHeader.getOrderRule(oEnv, "LARGE_ORDER_INVENTORY_UPDATE_SERVICE");
		} while (YFCCommon.isVoid(flowName) && (++i) < colInventoryStatus.size());

		// push only if a Flow is registered.
		if (!YFCCommon.isVoid(flowName)) {
			// Keyed by the order header object, so all structs of one order end up in one
			// document. Grouping follows the keys' equals and hashCode.
			Map<YFS_Order_Header, YFCDocument> setUniqueOrders = new HashMap<YFS_Order_Header, YFCDocument>();
			Gson gson = getGson();

			/* Generate the input xml */
			logger.beginTimer("generateInputXML");

			for (YFSInventoryStatusStruct inv : colInventoryStatus) {
				YFCDocument inputDoc = setUniqueOrders.get(inv.oOrderHeader);
				if (null == inputDoc) {
					inputDoc = YFCDocument.createDocument("UpdateInventory");
					inputDoc.getDocumentElement().setAttribute("OrderHeaderKey", inv.oOrderHeader.getOrder_Header_Key());
					setUniqueOrders.put(inv.oOrderHeader, inputDoc);
				}
				// Passing true creates the list element for the first struct of an order and
				// reuses it for later structs of that order.
				YFCElement invStructListElem = inputDoc.getDocumentElement().getChildElement("YFSInventoryStatusStructList", true);
				// This clears the order and order line on the caller's own structs, so after this
				// method returns they no longer hold those references.
				removeUnwantedObjectReferences(inv);
				String invJson = gson.toJson(inv, YFSInventoryStatusStruct.class);
				invStructListElem.createChild("YFSInventoryStatusStruct").setAttribute("YFSInventoryStatusStructJson", invJson);
			}
			logger.endTimer("generateInputXML");

			// Every order's document receives the complete external order list, and then each
			// document is sent to the same flow.
			for (YFCDocument inputDoc : setUniqueOrders.values()) {
				YFCElement externalAvlOrderListElem = inputDoc.getDocumentElement().createChild("ExternalAvailabilityOrderList");
				for (YFCElement orderElem : externalOrderElemList) {
					externalAvlOrderListElem.importNode(orderElem);
				}

				if (logger.isVerboseEnabled()) {
					logger.verbose("Flow (" + flowName + ") input: " + inputDoc);
				}

				YSCApiUtils.invokeAPI(oEnv, flowName, inputDoc, true);
			}


			/*
			 * Now create the hold types for all of the orders
			 */
			logger.beginTimer("applyHolds");

			// Holds are added only after every document has been sent, once for each distinct
			// order. They are resolved when the callback runs
			// internal_updateInventoryPostOrderModification.
			for (YFS_Order_Header oOrder : setUniqueOrders.keySet()) {
				Collection<YFS_Hold_Type> colHoldType = YFSOrderHoldTypeUtils.getHoldTypeListResolvedByTransaction(oEnv, oOrder, 
						oOrder.getDocument().getFulfillmentTransactionId("UPDATE_ORDER_INV_ASYNC"), null);
				YFSOrderHoldTypeUtils.addOrderHoldTypes(oEnv, oOrder, colHoldType);
			}
			logger.endTimer("applyHolds");
		}

		logger.endTimer("pushInventoryMessage");
	}

	/**
	 * this method removes the unwanted references from the inventory object which can be used to save space while saving as JSON.
	 * 
	 * To reload these objects again the api loadObjectsOnInventoryStruct(...) can be invoked
	 * 
	 * @param inv
	 */
	private void removeUnwantedObjectReferences(YFSInventoryStatusStruct inv) {
		inv.setOrder(null);
		inv.setOrderLine(null);
	}


}
