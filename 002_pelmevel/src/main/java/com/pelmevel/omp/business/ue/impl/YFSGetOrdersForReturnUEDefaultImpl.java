/*
 * Implements the get-orders-for-return user exit. It takes away the associable sales orders that
 * each input order line already carries, then resolves orders for the lines either from an
 * external order cache or from a remote service flow. getOrdersForReturn runs the steps in order:
 * it stashes per-line orders into ordLineSOMap and checks the external cache, which also fills
 * orderLineToSOList. On a miss it calls the flow, loads the returned orders into ordsToCache and
 * the OMP transaction cache, pushes them to the external cache, and merges. Both merge paths add
 * back a line's stashed orders, dropping any with the same OrderNo, DocumentType and
 * EnterpriseCode as an order already supplied.
 */
package com.pelmevel.omp.business.ue.impl;

import com.pelmevel.interop.client.ClientPropertiesNotFoundException;
import com.pelmevel.interop.client.YIFClientProperties;
import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientCreationException;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.omp.core.OMPEdgeInstanceCacheManagerImpl;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOrdersForReturnUE;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSGetOrdersForReturnUEDefaultImpl implements
	YFSGetOrdersForReturnUE {

    private static YFCLogCategory cat = YFCLogCategory
	    .instance(com.pelmevel.omp.business.ue.impl.YFSGetOrdersForReturnUEDefaultImpl.class);

    /**
     * Endpoint name and service flow name that getOrdersForReturn passes to callApi; the endpoint
     * also selects which endpoint-specific credential properties getDefaultAPI reads.
     */
    private String sEndpoint = "MOTHERSHIP";
    private String sServiceName = "GetOrdersForReturnService";
    /**
     * Maps an order line key to the order elements that line carried under AssociableOrders in the
     * request; filled by getAssociableSalesOrdersPerLine and pruned by the merge methods as
     * duplicates are found.
     */
    private Map<String, List<YFCElement>> ordLineSOMap = new HashMap<String, List<YFCElement>>();
    /**
     * Headers built from the flow's output by addSalesOrderToCache, later handed to the external
     * cache by addToExternalCache.
     */
    private List<YFS_Order_Header> ordsToCache = new ArrayList<YFS_Order_Header>();
    /**
     * Maps an order line key to the cached orders holding an item that matches that line; filled
     * by itemInList during the cache check and read by mergeOutputsForCachedOrders.
     */
    private Map<String, List<YFS_Order_Header>> orderLineToSOList = new HashMap<String, List<YFS_Order_Header>>();
    /**
     * Static, so once callApi stores a handle, getDefaultAPI returns it to every instance for all
     * later calls, whatever endpoint is then requested.
     */
    private static YIFApi oApi = null;

    @Override
    public Document getOrdersForReturn(YFSEnvironment env, Document inXML)
	    throws YFSUserExitException {

	cat.debug("getOrdersForReturn");

	// When the hook returns false, the request goes back unchanged and nothing else runs.
	if (!callMothership(inXML)) {
	    return inXML;
	}

	YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);

	// Only when this system property matches Y does the request get a QATestCaseDate attribute,
	// which holds the database time with its seconds set to zero, so 10:42:37 becomes 10:42:00.
	String sTestCaseDateEnabled = YFSSystem.getProperty("qatestcasedate.enabled");
        if (YFCCommon.equals(sTestCaseDateEnabled, "Y", true)) {
            YTimestamp oTime = ((YFSContext) env).getDBDate();
            oTime.setSeconds(0);
            inDoc.getDocumentElement().setAttribute("QATestCaseDate", oTime);
        }
        
	cat.debug("YFSGetOrdersForReturnUE input xml: " + inDoc.toString());

	// segregate the associable sales orders per line into a map
	getAssociableSalesOrdersPerLine(inDoc);

	// Check the order check in cache
	YFCDocument qryDoc = copyDocument(inDoc);
	// Must follow the stashing step, because the check reads order lines whose AssociableOrders
	// are already gone. On success it leaves orderLineToSOList filled for
	// mergeOutputsForCachedOrders.
	boolean found = checkCacheForOrders((YFSContext) env, qryDoc);
	Document outDoc = null;
	Document tempOutput = null;
	// A miss means the cache returned nothing or some request item is in no cached order; then the
	// whole request goes to the remote flow.
	if (!found) {
	    // call the API
	    tempOutput = callApi(env, inXML, outDoc, sEndpoint, sServiceName);
	    // addSalesOrderToCache must run before addToExternalCache, because it is the step that
	    // fills ordsToCache with the headers the external cache stores.
	    YFCDocument oDoc = YFCDocument.getDocumentFor(tempOutput);

	    // add the returned sales orders to the transactional cache
	    addSalesOrderToCache((YFSContext) env, oDoc);

	    // update the external cache of orders
	    addToExternalCache(inDoc);

	    // On this path the stashed orders are merged into the flow's output, not into the request.
	    tempOutput = mergeOutputs(oDoc, inDoc);

	} else {

	    // On this path the output is the request itself, rebuilt from stashed and cached orders.
	    tempOutput = mergeOutputsForCachedOrders(inDoc);

	}
	// If the flow returned null, the original request is returned instead.
	outDoc = createOutputDoc(env, tempOutput, inXML);
	cat
		.debug("YFSGetOrdersForReturnUE output xml: "
			+ YFCDocument.getDocumentFor(outDoc));
	return outDoc;

    }

    /**
     * Returns true here, so every request takes the full path; a subclass may return false to skip
     * all processing.
     */
    protected boolean callMothership(Document inXML) {
	return true;
    }

    /**
     * Deep-imports the root element into a new document, so the copy has its own nodes.
     */
    private YFCDocument copyDocument(YFCDocument inDoc) {
	YFCDocument outDoc = YFCDocument.createDocument();
	YFCElement outElem = outDoc.importNode(inDoc.getDocumentElement(), true);
	outDoc.appendChild(outElem);
	return outDoc;
    }

    /**
     * Rebuilds each request line's AssociableOrders from the stashed orders and the cached orders
     * found for it. Example: line L1 stashed orders A and B, and the cache holds A for it. A is
     * dropped from the stash, B is appended, then A is appended from its cached header, giving B,
     * A.
     */
    private Document mergeOutputsForCachedOrders(YFCDocument inDoc) {
	// this called only when all the orders required for a request
	// are already in the external cache
	YFCElement ordLine;
	YFCElement outElem = (YFCElement) inDoc.getDocumentElement();
	YFCNodeList<YFCElement> ordLineList = outElem
		.getElementsByTagName("OrderLine");
	Iterator<YFCElement> iter = ordLineList.iterator();
	while (iter.hasNext()) {
	    ordLine = (YFCElement) iter.next();
	    String ordLineKey = ordLine.getAttribute("OrderLineKey");
	    // Creates the element when absent, which is the case here because the stashing step
	    // removed any existing one.
	    YFCElement assocOrd = ordLine.getChildElement("AssociableOrders",
		    true);

	    // orderLineToSOList is filled by itemInList during the cache check; a line whose item
	    // matched no cached order has no entry here and is treated as having no cached orders.
	    List<YFS_Order_Header> soList = orderLineToSOList.get(ordLineKey);
	    if (soList == null) {
		soList = new ArrayList<YFS_Order_Header>();
	    }
	    // Removing matches first keeps an order that is both in the request and in the cache from
	    // appearing twice.
	    for (YFS_Order_Header ord : soList) {
		List<YFCElement> orderLines = (List<YFCElement>) ordLineSOMap
			.get(ordLineKey);
		if (!YFCCommon.isVoid(orderLines)) {
		    for (Iterator<YFCElement> i = orderLines.iterator(); i.hasNext();) {
			YFCElement orderElem = (YFCElement) i.next();
			if (YFCCommon.equals(ord.getOrder_No(), orderElem
				.getAttribute("OrderNo"))
				&& YFCCommon.equals(ord.getDocument_Type(),
					orderElem.getAttribute("DocumentType"))
				&& YFCCommon.equals(ord.getEnterprise_Code(),
					orderElem.getAttribute("EnterpriseCode")))
			    i.remove();

		    }
		}
	    }
	    // Ends up holding the last stashed order appended, which is later passed to getXML.
	    YFCElement importedElem = null;
	    List<YFCElement> orderLines = (List<YFCElement>) ordLineSOMap
		    .get(ordLineKey);
	    if (!YFCCommon.isVoid(orderLines)) {
		for (Iterator<YFCElement> i = orderLines.iterator(); i.hasNext();) {
		    YFCElement orderElem = (YFCElement) i.next();
		    importedElem = assocOrd.getOwnerDocument().importNode(
			    orderElem, true);
		    assocOrd.appendChild(importedElem);
		}
	    }
	    for (YFS_Order_Header ord : soList) {
		YFCDocument newDoc = YFCDocument.createDocument();
		// With no stashed order for the line, an empty Order element is passed to getXML instead.
		if (YFCCommon.isVoid(importedElem)) {
		    YFCDocument doc = YFCDocument.createDocument("Order");
		    importedElem = doc.getDocumentElement();
		}
		YFCElement ordElem = ord.getXML(newDoc, importedElem);
		YFCElement impElem = assocOrd.getOwnerDocument().importNode(
			ordElem, true);
		assocOrd.appendChild(impElem);
	    }
	}
	return inDoc.getDocument();
    }

    /**
     * Returns true only when the cache returned orders and every request item was found in them.
     * Only then are those orders put into the OMP transaction cache, keyed by table code and order
     * header key.
     */
    private boolean checkCacheForOrders(YFSContext env, YFCDocument inDoc) {
	YFCElement oElem = inDoc.getDocumentElement();
	// get orders from external cache
	// compare if order contains all items required in current document
	List<YFS_Order_Header> list = getOrdersFromExternalCache(oElem);

	if (!YFCCommon.isVoid(list) && ordersContainsAllItems(oElem, list)) {
	    OMPTransactionCache oCache = (OMPTransactionCache) env
		    .getTransactionCache("OMP");
	    Iterator<YFS_Order_Header> iter = list.iterator();
	    while (iter.hasNext()) {
		YFS_Order_Header orderHeader = iter.next();
		oCache.addObjectToCache(YFS_Order_Header.getTableCode(),
			orderHeader.getOrder_Header_Key(), orderHeader);
	    }
	    return true;
	}

	return false;

    }

    /**
     * Builds an ItemID:UnitOfMeasure:ProductClass key per line, with missing parts as empty text;
     * ItemID ABC, UOM EACH and no product class give ABC:EACH:. Lines without an Item child are
     * skipped, so a request with no such lines yields true. The scan stops at the first line whose
     * key no cached order line has.
     */
    private boolean ordersContainsAllItems(YFCElement oElem,
	    List<YFS_Order_Header> list) {

	YFCElement ordLineElem;
	String itemId;
	String uom;
	String pc;
	String key;

	boolean found = true;
	YFCNodeList<YFCElement> orderLinesElem = oElem
		.getElementsByTagName("OrderLine");
	Iterator<YFCElement> iter = orderLinesElem.iterator();
	while (iter.hasNext()) {
	    ordLineElem = (YFCElement) iter.next();
	    YFCElement itemElem = ordLineElem.getChildElement("Item");
	    if (!YFCCommon.isVoid(itemElem)) {
		itemId = YFCCommon.isVoid(itemElem.getAttribute("ItemID")) ? ""
			: itemElem.getAttribute("ItemID");
		uom = YFCCommon.isVoid(itemElem.getAttribute("UnitOfMeasure")) ? ""
			: itemElem.getAttribute("UnitOfMeasure");
		pc = YFCCommon.isVoid(itemElem.getAttribute("ProductClass")) ? ""
			: itemElem.getAttribute("ProductClass");
		key = itemId + ":" + uom + ":" + pc;
		found = itemInList(list, key, ordLineElem);
		if (!found)
		    break;
	    }

	}
	return found;

    }

    /**
     * Scans every line of every order instead of stopping at the first match, so all orders
     * holding the item are recorded for this request line. An order is recorded only once per
     * line, even when several of its lines match.
     */
    private boolean itemInList(List<YFS_Order_Header> list, String key,
	    YFCElement ordLineElem) {
	String itemId;
	String uom;
	String pc;
	String newKey;
	boolean found = false;
	for (YFS_Order_Header oOrder : list) {
	    int i = 0;
	    List lOrderLines = oOrder.getOrderLineList();

	    YFS_Order_Line ol;
	    for (int j = lOrderLines.size(); i < j; i++) {
		ol = (YFS_Order_Line) lOrderLines.get(i);
		itemId = YFCCommon.isVoid(ol.getItem_Id()) ? "" : ol
			.getItem_Id();
		uom = YFCCommon.isVoid(ol.getUom()) ? "" : ol.getUom();
		pc = YFCCommon.isVoid(ol.getProduct_Class()) ? "" : ol
			.getProduct_Class();
		newKey = itemId + ":" + uom + ":" + pc;
		if (YFCCommon.equals(key, newKey, true)) {
		    found = true;
		    String ordLineKey = ordLineElem.getAttribute("OrderLineKey");
		    List<YFS_Order_Header> soList = orderLineToSOList
			    .get(ordLineKey);
		    if (YFCCommon.isVoid(soList)) {
			soList = new ArrayList<YFS_Order_Header>();
			orderLineToSOList.put(ordLineKey, soList);
		    }
		    if (!soList.contains(oOrder))
			soList.add(oOrder);
		}
	    }

	}
	return found;
    }

    /**
     * Asks the shared cache manager for orders matching the request root; checkCacheForOrders
     * treats a void result as a miss.
     */
    private List<YFS_Order_Header> getOrdersFromExternalCache(YFCElement oElem) {

	OMPEdgeInstanceCacheManagerImpl cache = new OMPEdgeInstanceCacheManagerImpl()
		.getInstance();
	List<YFS_Order_Header> list = cache.getOrderFromEDSCache(oElem);
	return list;
    }

    /**
     * Sends a copy of the request root, with its AssociableOrders already stripped, together with
     * the headers collected in ordsToCache.
     */
    private void addToExternalCache(YFCDocument inDoc) {
	YFCDocument qryDoc = copyDocument(inDoc);
	YFCElement oElem = qryDoc.getDocumentElement();
	OMPEdgeInstanceCacheManagerImpl cache = new OMPEdgeInstanceCacheManagerImpl()
		.getInstance();
	cache.addOrderToEDSCache(oElem, ordsToCache);

    }

    /**
     * Same merge as the cached path, but driven by the flow's output. For each output line,
     * stashed orders whose OrderNo, DocumentType and EnterpriseCode match an order the flow
     * returned are dropped, and the rest are appended. Example: stash A and B, flow returns A and
     * C, and the line ends with A, C, B.
     */
    private Document mergeOutputs(YFCDocument oDoc, YFCDocument inDoc) {

	YFCElement outElem = (YFCElement) oDoc.getDocumentElement();
	YFCNodeList<YFCElement> ordLineList = outElem
		.getElementsByTagName("OrderLine");
	Iterator<YFCElement> iter = ordLineList.iterator();
	while (iter.hasNext()) {
	    YFCElement ordLine = (YFCElement) iter.next();
	    String ordLineKey = ordLine.getAttribute("OrderLineKey");
	    YFCElement assocOrd = ordLine.getChildElement("AssociableOrders",
		    true);

	    Iterator<YFCElement> orderListItr = assocOrd.getChildren()
		    .iterator();
	    while (orderListItr.hasNext()) {

		YFCElement orderElement = (YFCElement) orderListItr.next();
		orderElement.getAttribute("OrderHeaderKey");
		String ordNo = orderElement.getAttribute("OrderNo");
		String docType = orderElement.getAttribute("DocumentType");
		String entCode = orderElement.getAttribute("EnterpriseCode");

		List<YFCElement> orderLines = (List<YFCElement>) ordLineSOMap
			.get(ordLineKey);
		if (!YFCCommon.isVoid(orderLines)) {
		    for (Iterator<YFCElement> i = orderLines.iterator(); i.hasNext();) {
			YFCElement orderElem = (YFCElement) i.next();
			if (YFCCommon.equals(ordNo, orderElem
				.getAttribute("OrderNo"))
				&& YFCCommon.equals(docType, orderElem
					.getAttribute("DocumentType"))
				&& YFCCommon.equals(entCode, orderElem
					.getAttribute("EnterpriseCode"))
				)
			    i.remove();

		    }
		}
	    }
	    YFCElement importedElem = null;
	    List<YFCElement> orderLines = (List<YFCElement>) ordLineSOMap
		    .get(ordLineKey);
	    if (!YFCCommon.isVoid(orderLines)) {
		for (Iterator<YFCElement> i = orderLines.iterator(); i.hasNext();) {
		    YFCElement orderElem = (YFCElement) i.next();
		    importedElem = assocOrd.getOwnerDocument().importNode(
			    orderElem, true);
		    assocOrd.appendChild(importedElem);
		}
	    }

	}

	return oDoc.getDocument();
    }

    /**
     * Moves each line's AssociableOrders children into ordLineSOMap under the line's OrderLineKey,
     * then removes the AssociableOrders element, so copies made later for the cache carry no
     * per-line orders. Lines without the element add nothing to the map.
     */
    private void getAssociableSalesOrdersPerLine(YFCDocument inDoc) {
	YFCElement inElem = (YFCElement) inDoc.getDocumentElement();
	YFCNodeList<YFCElement> ordLineList = inElem
		.getElementsByTagName("OrderLine");
	Iterator<YFCElement> iter = ordLineList.iterator();
	while (iter.hasNext()) {
	    YFCElement ordLine = (YFCElement) iter.next();
	    String ordLineKey = ordLine.getAttribute("OrderLineKey");
	    YFCElement assocOrd = ordLine.getChildElement("AssociableOrders");
	    if (!YFCCommon.isVoid(assocOrd)) {
		Iterator<YFCElement> orderListItr = assocOrd.getChildren()
			.iterator();
		while (orderListItr.hasNext()) {
		    YFCElement orderElement = (YFCElement) orderListItr.next();
		    List<YFCElement> assocSOlist = ordLineSOMap
			    .get(ordLineKey);
		    if (YFCCommon.isVoid(assocSOlist)) {
			assocSOlist = new ArrayList<YFCElement>();
			ordLineSOMap.put(ordLineKey, assocSOlist);
		    }
		    assocSOlist.add(orderElement);
		}
		ordLine.removeChild(assocOrd);
	    }

	}

    }

    /**
     * Every failure is printed and thrown as a user exit exception.
     */
    public Document callApi(YFSEnvironment env, Document inXML,
	    Document outDoc, String sEndpoint, String sServiceName)
	    throws YFSUserExitException {

	Document tempOutput = null;
	try {
	    oApi = getDefaultAPI((YFSContext) env, sEndpoint);
	    // The flow runs under a new environment created from this fixed user and program id, not
	    // under the caller's environment.
	    String envString = "<env userId='EdgeIntegrationUser' progId='EdgeIntegrationUser'/>";
	    YFSEnvironment newEnv = oApi.createEnvironment(YFCDocument
		    .parse(envString).getDocument());
	    // The flow receives the original request document.
	    tempOutput = oApi.executeFlow(newEnv, sServiceName, inXML);
	} catch (RemoteException Rex) {
	    YFSUserExitException oEx = new YFSUserExitException();
	    oEx.setErrorCode("OMP922_002");
	    oEx
		    .setErrorDescription("Error in YFSGetOrdersForReturnUE user exit");
	    oEx.printStackTrace();
	    throw oEx;
	} catch (YFCException yfsex) {
	    YFSUserExitException oEx = new YFSUserExitException();
	    oEx.setErrorCode("OMP922_002");
	    oEx.setErrorDescription(yfsex.getMessage());
	    oEx.printStackTrace();
	    throw oEx;
	} catch (YIFClientCreationException yifex) {
	    YFSUserExitException oEx = new YFSUserExitException();
	    oEx.setErrorCode("OMP922_002");
	    oEx
		    .setErrorDescription("Error in YFSGetOrdersForReturnUE user exit:YIFClientCreationException");
	    oEx.printStackTrace();
	    throw oEx;
	} catch (IOException yifex) {
	    YFSUserExitException oEx = new YFSUserExitException();
	    oEx.setErrorCode("OMP922_002");
	    oEx
		    .setErrorDescription("Error in YFSGetOrdersForReturnUE user exit:IOException");
	    oEx.printStackTrace();
	    throw oEx;
	} catch (Exception e) {
	    YFSUserExitException oEx = new YFSUserExitException();
	    oEx.setErrorCode("OMP922_002");
	    oEx
		    .setErrorDescription("Error in YFSGetOrdersForReturnUE user exit");
	    oEx.printStackTrace();
	    throw oEx;
	} finally {
	    if (outDoc != null
		    && !YFCCommon.equals(outDoc.getDocumentElement()
			    .getNodeName(), "Order")
		    && !YFCCommon.equals(outDoc.getDocumentElement()
			    .getNodeName(), "PromiseHeader")) {
		YFSUserExitException oEx = new YFSUserExitException();
		oEx.setErrorCode("OMP922_002");
		oEx
			.setErrorDescription("Error in YFSGetOrdersForReturnUE user exit:Invalid output");
		oEx.printStackTrace();
	    }
	    cat.debug("getOrdersForReturn");
	}

	return tempOutput;

    }

    /**
     * Handles every order under any AssociableOrders in the flow's output that has OrderNo,
     * DocumentType and EnterpriseCode all set; orders missing any of the three are skipped. For
     * each one it builds release statuses from its OrderStatus descendants and reads a header
     * flagged as external. It then attaches the statuses to the header's lines and records the
     * header in ordsToCache and in the OMP transaction cache.
     */
    private void addSalesOrderToCache(YFSContext env, YFCDocument oDoc) {

	OMPTransactionCache oCache = (OMPTransactionCache) env
		.getTransactionCache("OMP");

	YFCElement outElem = (YFCElement) oDoc.getDocumentElement();
	YFCNodeList<YFCElement> assocOrders = outElem
		.getElementsByTagName("AssociableOrders");
	Iterator<YFCElement> iter = assocOrders.iterator();
	while (iter.hasNext()) {
	    YFCElement assocOrd = iter.next();
	    Iterator<YFCElement> orderListItr = assocOrd.getChildren()
		    .iterator();
	    while (orderListItr.hasNext()) {

		YFCElement orderElement = (YFCElement) orderListItr.next();
		String ordNo = orderElement.getAttribute("OrderNo");
		String docType = orderElement.getAttribute("DocumentType");
		String entCode = orderElement.getAttribute("EnterpriseCode");

		if (!(YFCObject.isVoid(ordNo) || YFCObject.isVoid(docType) || YFCObject
			.isVoid(entCode))) {

		    List<YFS_Order_Release_Status> statuslist = new ArrayList<YFS_Order_Release_Status>();
		    YFCNodeList<YFCElement> statusElemList = orderElement
			    .getElementsByTagName("OrderStatus");

		    for (YFCElement statusElm : statusElemList) {
			YFS_Order_Release_Status status = YFS_Order_Release_Status
				.newInstance(env);
			status.readXML(statusElm);
			statuslist.add(status);
		    }

		    YFS_Order_Header orderHeader = YFS_Order_Header
			    .newInstance(env);
		    orderHeader.setExternalObject(true);
		    orderHeader.readXML(orderElement);
		    setStatutesOnOrderLines(orderHeader, statuslist);
		    ordsToCache.add(orderHeader);
		    oCache.addObjectToCache(YFS_Order_Header.getTableCode(),
			    orderHeader.getOrder_Header_Key(), orderHeader);

		}
	    }
	}
    }

    /**
     * The loop's update clause runs after the body assigns ol, so each line receives the statuses
     * whose order line key equals its own; a line with none gets an empty list.
     */
    private void setStatutesOnOrderLines(YFS_Order_Header orderHeader,
	    List<YFS_Order_Release_Status> statuslist) {
	YFS_Order_Line ol;
	List lines = orderHeader.getOrderLineList();
	if (!(YFCCommon.isVoid(lines))) {
	    for (Iterator iterator = lines.iterator(); iterator.hasNext(); ol
		    .setLineStatus(getLineStatusForOrderLine(statuslist, ol
			    .getOrder_Line_Key())))
		ol = (YFS_Order_Line) iterator.next();

	}

    }

    private List getLineStatusForOrderLine(
	    List<YFS_Order_Release_Status> statuslist, String order_Line_Key) {
	List<YFS_Order_Release_Status> ordLineStatus = new ArrayList<YFS_Order_Release_Status>();
	for (YFS_Order_Release_Status ors : statuslist) {
	    if ((YFCCommon.equals(order_Line_Key, ors.getOrder_Line_Key(),
		    false))) {
		ordLineStatus.add(ors);
	    }
	}
	return ordLineStatus;
    }

    /**
     * Returns the flow output when present, and the request otherwise.
     */
    private Document createOutputDoc(YFSEnvironment env, Document document,
	    Document inXML) {
	if (YFCObject.isNull(document)) {
	    document = inXML;
	}
	return document;
    }

    /**
     * Reuses the static handle when it is set. Otherwise it needs a non-empty endpoint. It starts
     * from the edge integration user and password in the client properties, and uses the
     * endpoint-specific values instead when both configurator properties for that endpoint are
     * non-empty. Missing client properties become a YFCException, and an empty endpoint raises the
     * not-configured error in the caller's locale.
     */
    private YIFApi getDefaultAPI(YFSContext env, String endpoint)
	    throws YIFClientCreationException, YFSUserExitException {

	if (oApi != null) {
	    return oApi;
	}
	// this logic to handle CallAPI
	if (!YFCCommon.isVoid(endpoint)) {
	    cat.debug("YIFClient using endpoint definition");

	    Map<String, String> omap = new HashMap<String, String>();
	    try {
		String edgeUser = YIFClientProperties.getInstance()
			.getProperty("edge.integration.app.userid");
		String edgePass = YIFClientProperties.getInstance()
			.getProperty("edge.integration.app.password");
		omap.put("yif.httpapi.userid", edgeUser);
		omap.put("yif.httpapi.password", edgePass);
		String endpointUserId = YFCConfigurator.getInstance()
			.getProperty(
				"endpoint." + endpoint + ".yif.httpapi.userid");
		String endpointPassword = YFCConfigurator.getInstance()
			.getProperty(
				"endpoint." + endpoint + ".yif.httpapi.password");

		if (!(endpointUserId.isEmpty() || endpointPassword.isEmpty())) {
		    edgeUser = endpointUserId;
		    edgePass = endpointPassword;

		    omap.put("endpoint." + endpoint + ".yif.httpapi.userid",
			    edgeUser);
		    omap.put("endpoint." + endpoint + ".yif.httpapi.password",
			    edgePass);
		}
	    } catch (ClientPropertiesNotFoundException e) {
		throw new YFCException(e);
	    }

	    return YIFClientFactory.getInstance().getApi(endpoint, omap);
	}

	YFSUserExitException oEx = new YFSUserExitException();
	oEx.setErrorCode("OMP922_002");
	oEx.setErrorDescription(YFSSystem.getString(env.getYFCLocale(),
		"Edge_Server_Endpoint_Not_Configured"));
	throw oEx;
    }
}
