/*
 * Finds the sales orders that each line of a return order can be associated with and renders them
 * as XML under that line. The public getOrdersForReturn(YFSContext, YFCDocument) resolves the
 * return order, either stored or built in memory from the input. getOrdersForReturn(YFSContext,
 * YFS_Order_Header) then builds a database query from the return's search conditions or from its
 * customer, payment and item data. It reads the candidate orders, matches them line by line, and
 * lets an implemented user exit replace the result. getXML renders the return order with its lines
 * and attaches copies of the matched orders' XML. The two instance maps carry state between these
 * steps: keyMap must be filled before rendering, and getSalesOrderXMLs must fill xmlMap before
 * massageOutputXML reads it.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.order.returns.OMPReturnOrderLineMatcher;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOrdersForReturnUE;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;
import com.pelmevel.ysc.util.YSCQueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;

/**
 * Each instance keeps per-call state in keyMap and xmlMap, and xmlMap is only ever added to, so a
 * reused instance would carry rendered orders from an earlier return into later output;
 * getInstance hands out a fresh one each time.
 */
public class OMPGetOrdersForReturn {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPGetOrdersForReturn.class);

	/**
	 * Maps a sales order header key to its rendered detail element. getSalesOrderXMLs builds each
	 * key once, and massageOutputXML imports a copy under every return line that lists the key, so
	 * an order matched by two lines is rendered only once.
	 */
	private Map<String, YFCElement> xmlMap = new HashMap<String, YFCElement>();
	/**
	 * Maps a return line key to the header keys of its associable sales orders, in match order.
	 * getOrderContainingItems fills it while matching, and getOrdersForReturn rebuilds it from the
	 * user exit result; both rendering steps iterate it.
	 */
	private Map<String, List<String>> keyMap = new HashMap<String, List<String>>();

	/**
	 * Passed to the OMPReturnOrderLineMatcher built for each return line; no code in this class
	 * changes it from true.
	 */
	private boolean bConsiderTransactionDependencies = true;

	/**
	 * The where-clause query only has to yield header keys, so only ORDER_HEADER_KEY is selected;
	 * full orders are then read one by one through YFSSuperOrderManager in getAssociableOrders.
	 */
	private static Set<String> setColumnsToSelectForOrdersThatAreFromDB = new HashSet<String>();
	static {
		setColumnsToSelectForOrdersThatAreFromDB.add("ORDER_HEADER_KEY");
	}

	/**
	 * A new object per call keeps keyMap and xmlMap from being shared between requests.
	 */
	public static OMPGetOrdersForReturn getInstance() {
		return new OMPGetOrdersForReturn();
	}

	/**
	 * Returns YFCDocument xml of order detail for sales orders associated with
	 * return document
	 * 
	 * @param oEnv
	 *            context
	 * @param oReturnOrder
	 *            return order header for which sales orders xml is prepared
	 * @param listOrdersForReturn
	 *            associated sales order headers by return order line key
	 * @param input
	 *            contains input document details
	 * @return YFCDocument returns sales order's xmls
	 */
	private YFCDocument getXML(YFSContext oEnv, YFS_Order_Header oReturnOrder,
			HashMap<String, List<YFS_Order_Header>> listOrdersForReturn, YFCDocument input) {
		// The rendered return order becomes the root of this document, and the associated orders
		// are imported into it further down.
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement inpElem = input.getDocumentElement();
		// Throws YFS10379 when no getOrdersForReturn template is configured, so templateElem is
		// never null below.
		YFCElement templateElem = getOutputTemplate(oEnv, input, inpElem);

		// The lookup searches all descendants, so an AssociableOrders element anywhere in the
		// template counts. Without one, no sales order XML is built and xmlMap stays empty, so
		// line-level AssociableOrders elements later get no Order children.
		if (YFCObject.isVoid(templateElem.getElementsByTagName("AssociableOrders"))
				|| YFCObject.isVoid(templateElem.getElementsByTagName("AssociableOrders").item(0))) {
			if (cat.isVerboseEnabled())
				cat.verbose("AssociableOrders Element is missing in the template");
		} else {
			// The first child element of AssociableOrders serves as the detail template for every
			// sales order, whatever its tag name.
			YFCElement templateOrdersElem = ((YFCElement) templateElem.getElementsByTagName("AssociableOrders").item(0))
					.getFirstChildElement();
			getSalesOrderXMLs(oEnv, listOrdersForReturn, templateOrdersElem);
		}

		/*
		 * KLUDGE: Remove order line list from template elem, call GetOrderDetail
		 * on return order without OrderLines and append it to outDoc, then put
		 * OrderLine XML back.
		 */
		YFCElement templateOrderLineList = templateElem.getChildElement("OrderLines");
		// OrderLines is detached so the detail call renders only the header part of the return
		// order; the lines are built separately in massageOutputXML, where AssociableOrders can be
		// added to each of them.
		if (templateOrderLineList != null) {
			templateElem.removeChild(templateOrderLineList);
		}
		// Renders the return order through the trimmed template into outDoc's owner document.
		YFCElement outElem = YFSOrderDetail_New.getOrderDetailElement(oEnv, oReturnOrder, templateElem, outDoc);
		/*
		 * Adding back OrderLine XML to template elem
		 */
		if (templateOrderLineList != null) {
			// Putting the element back matters because the check just below reads OrderLines from
			// the same template; appendChild puts it after any other children of the template
			// root.
			templateElem.appendChild(templateOrderLineList);
		}
		outDoc.appendChild(outElem);
		// Line output, including associated orders, is produced only when the template asks for
		// OrderLines; otherwise the result holds just the return header.
		if (templateElem.getChildElement("OrderLines") != null)
			/*
			 * Adding Associated orders in lines
			 */
			massageOutputXML(oReturnOrder.getOrderLineList(), outElem.getChildElement("OrderLines", true),
					templateElem.getChildElement("OrderLines"));
		return outDoc;
	}

	/**
	 * Returns Output template for getOrdersForReturn call
	 * 
	 * @param oEnv
	 * @param input
	 * @param inpElem
	 * @return
	 */
	private YFCElement getOutputTemplate(YFSContext oEnv, YFCDocument input, YFCElement inpElem) {
		// DocumentType is passed as a template parameter so the template manager can pick a
		// template for the return's document type.
		Map bufParams = new HashMap();
		bufParams.put("DocumentType", inpElem.getAttribute("DocumentType"));
		YFCDocument dTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getOrdersForReturn", input,
				bufParams);
		// A missing API template is an error, which getXML depends on.
		if (dTemplateXML == null) {
			throw new YFCException("YFS10379", "getOrdersForReturn");
		}
		YFCElement templateElem = dTemplateXML.getDocumentElement();
		return templateElem;
	}

	/**
	 * Appends output template of sales order to output xml of return document
	 * 
	 * @param colOrderLines
	 *            collection of return orders lines
	 * @param outOrderLineList
	 *            XML of return order lines
	 * @param templateOrderLineList
	 *            XML of associate sales orders under return order
	 */
	private void massageOutputXML(Collection<YFS_Order_Line> colOrderLines, YFCElement outOrderLineList,
			YFCElement templateOrderLineList) {
		// Without an OrderLine child in the template, no lines are written at all.
		YFCElement templateOrderLine = templateOrderLineList.getChildElement("OrderLine");
		if (templateOrderLine != null) {
			// Each return line is rendered from the line template and appended before its
			// AssociableOrders child is added, so the child nests inside the rendered line.
			for (YFS_Order_Line oOrderLine : colOrderLines) {
				YFCElement elemOrderLine = oOrderLine.getXML(outOrderLineList.getOwnerDocument(), templateOrderLine,
						"OrderLine");
				outOrderLineList.appendChild(elemOrderLine);
				YFCElement templateAssocOrderList = templateOrderLine.getChildElement("AssociableOrders");
				if (templateAssocOrderList != null) {
					YFCElement elemAssocOrderList = elemOrderLine.createChild("AssociableOrders");
					// A line with no keyMap entry still gets an empty AssociableOrders element,
					// and TotalNumberOfRecords 0 when asked for.
					List<String> listAssocOrders = new ArrayList<String>();
					if (keyMap.containsKey(oOrderLine.getOrder_Line_Key())) {
						listAssocOrders = keyMap.get(oOrderLine.getOrder_Line_Key());
					}
					// The count is the number of keys listed in keyMap for the line, not the
					// number of Order elements appended below, which skips keys that have no
					// rendered element in xmlMap.
					if (templateAssocOrderList.hasAttribute("TotalNumberOfRecords")) {
						elemAssocOrderList.setAttribute("TotalNumberOfRecords", listAssocOrders.size());
					}
					YFCElement templateAssocOrder = templateAssocOrderList.getChildElement("Order");
					if (templateAssocOrder != null) {
						for (String sOrderHeaderKey : listAssocOrders) {
							// One cached element can appear under several lines: importNode makes
							// a deep copy owned by this document for each line.
							YFCElement elemAssocOrder = xmlMap.get(sOrderHeaderKey);
							if (!YFCCommon.isVoid(elemAssocOrder)) {
								YFCElement importedElem = elemAssocOrderList.getOwnerDocument().importNode(elemAssocOrder,
										true);
								elemAssocOrderList.appendChild(importedElem);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Create XML of sales orders
	 * 
	 * @param oEnv
	 *            object context
	 * @param listOrdersForReturn
	 *            list of order for which xml is prepared
	 * @param templateOrdersElem
	 *            template Xml for sales orders
	 */
	private void getSalesOrderXMLs(YFSContext oEnv, HashMap<String, List<YFS_Order_Header>> listOrdersForReturn,
			YFCElement templateOrdersElem) {
		YFCElement elem;
		YFCDocument.createDocument("Order"); 
		// Only return lines present in keyMap are visited, so orders that no line matched are
		// never rendered.
		Iterator<String> ite = keyMap.keySet().iterator();
		while (ite.hasNext()) {
			String sOrderLineKey = ite.next();
			if (!YFCObject.isVoid(sOrderLineKey) && !YFCObject.isVoid(templateOrdersElem)) {
				// Orders are taken from the map passed in, while the line keys come from keyMap;
				// the two hold the same keys after getOrdersForReturn.
				List<YFS_Order_Header> lOrderList = listOrdersForReturn.get(sOrderLineKey);
				if (!YFCObject.isVoid(lOrderList)) {
					Iterator<YFS_Order_Header> iter = lOrderList.iterator();
					while (iter.hasNext()) {
						YFS_Order_Header oOrderHeader = (YFS_Order_Header) iter.next();
						elem = null;
						// The rendered element is cached by header key the first time; later lines
						// listing the same order skip the detail call.
						if (YFCObject.isVoid(xmlMap.get(oOrderHeader.getOrder_Header_Key()))) {
							// Each sales order is rendered into its own document, which
							// massageOutputXML imports from.
							YFCDocument oSODoc = YFCDocument.createDocument();
							YFCElement oSOElem = YFSOrderDetail_New.getOrderDetailElement(oEnv, oOrderHeader,
									templateOrdersElem, oSODoc);
							oSODoc.appendChild(oSOElem);
							elem = oSODoc.getDocumentElement();
							xmlMap.put(oOrderHeader.getOrder_Header_Key(), elem);
						}
					}
				}
			}
		}
	}

	/**
	 * getOrdersForReturn returns all sales orders that can be associated to
	 * return called.
	 * 
	 * @param oEnv
	 *            associated environment object.
	 * @param input
	 *            input document.
	 * @return returns xml for sales orders.
	 */
	public YFCDocument getOrdersForReturn(YFSContext oEnv, YFCDocument input) {
		cat.beginTimer("getOrdersForReturn");
		try {

			YFCElement elemInput = input.getDocumentElement();
			String sEnterprise = elemInput.getAttribute("EnterpriseCode");
			String sOrderHeaderKey = elemInput.getAttribute("OrderHeaderKey");
			String sOrderNo = elemInput.getAttribute("OrderNo");
			String sDocumentType = elemInput.getAttribute("DocumentType");
			// Accepts either an OrderHeaderKey alone or all three of EnterpriseCode, OrderNo and
			// DocumentType. For example, OrderNo and DocumentType with no EnterpriseCode and no
			// key raise OMP921_0101 carrying all four values.
			if (YFCObject.isVoid(sOrderHeaderKey)
					&& (YFCObject.isVoid(sEnterprise) || YFCObject.isVoid(sOrderNo) || YFCObject.isVoid(sDocumentType))) {
				YFCException ex = new YFCException("OMP921_0101");
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("DocumentType", sDocumentType);
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				throw ex;
			}
			YFS_Order_Header oReturnOrder = null;
			// Looks up the return order by key, or by enterprise, order number and document type.
			oReturnOrder = (YFS_Order_Header) OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, sEnterprise,
					sOrderNo, sDocumentType, null);

			// When no stored order is found, an in-memory order is built from the input element
			// itself, so matching can run on a return that has no stored record.
			if (YFCObject.isNull(oReturnOrder)) {
				oReturnOrder = YFSSuperOrderManager.createInMemoryOrder(oEnv, elemInput);
			}

			// Fills keyMap as a side effect, which getXML then relies on.
			HashMap<String, List<YFS_Order_Header>> listOrdersForReturn = getOrdersForReturn(oEnv, oReturnOrder);

			return getXML(oEnv, oReturnOrder, listOrdersForReturn, input);

		} finally {
			// The timer is closed in finally so it ends even when validation or lookup throws.
			cat.endTimer("getOrdersForReturn");
		}
	}

	private HashMap<String, List<YFS_Order_Header>> callGetOrdersForReturnUE(YFSContext ctx,
			YFS_Order_Header oReturnOrder, YFSGetOrdersForReturnUE ordersForReturnUE,
			HashMap<String, List<YFS_Order_Header>> retObj) {

		// This key names the user exit both for template lookup and, in getOrdersForReturn, for
		// getUserExit; a missing or empty template throws YCP0048.
		Object ueClass = "yfs.ue.getOrdersForReturn.class";
		YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(ctx, (String) ueClass);
		if (YFCCommon.isVoid(template) || YFCCommon.isVoid(template.getDocumentElement()))
			throw new YFCException("YCP0048", (String) ueClass);

		// Input to UE
		YFCDocument ueInput = YFCDocument.createDocument();
		// Call Get Order Detail API with Input as return order and Template
		YFCElement ueOrder = (YFCElement) YFSOrderDetail_New.getOrderDetailElement(ctx, oReturnOrder,
				template.getDocumentElement(), ueInput);

		// The UE input is the return order rendered through the UE template.
		ueInput.appendChild(ueOrder);

		// Add AssociableOrders Element to each Order Line
		addAssociableOrdersElement(ueOrder, template.getDocumentElement(), retObj);

		// Get Output from the User Exit
		Document ueOutput = null;
		try {
			// Any user exit failure is rethrown as a YFCException carrying the original
			// exception's text.
			ueOutput = ordersForReturnUE.getOrdersForReturn(ctx, ueInput.getDocument());
		} catch (YFSUserExitException e) {
			throw new YFCException("Exception:" + e);
		}

		// A null result keeps the default matches; a non-null one replaces the whole map. Lines
		// missing from the output, or without AssociableOrders, end up with no entry and so no
		// candidates.
		if (ueOutput != null) {
			retObj = new HashMap();

			List<YFS_Order_Header> orderList = null;

			YFCElement outputElement = YFCDocument.getDocumentFor(ueOutput).getDocumentElement();
			YFCNodeList<YFCElement> ordLines = outputElement.getElementsByTagName("OrderLine");
			Iterator<YFCElement> iter = ordLines.iterator();

			while (iter.hasNext()) {
				YFCElement orderLine = iter.next();
				// Each OrderLine in the output is keyed by its OrderLineKey attribute, so the user
				// exit must return those keys for its choices to reach the right lines.
				String sOrderLineKey = orderLine.getAttribute("OrderLineKey");

				YFCElement assocOrd = orderLine.getChildElement("AssociableOrders");

				if (!YFCCommon.isVoid(assocOrd)) {

					Iterator<YFCElement> orderListItr = assocOrd.getChildren().iterator();
					while (orderListItr.hasNext()) {
						YFCElement orderElement = orderListItr.next();
						String orderHeaderKey = orderElement.getAttribute("OrderHeaderKey");
						// Each returned order is looked up by header key; when none is found it is
						// handled as an external order known only from this XML.
						YFS_Order_Header salesOrder = YFSSuperOrderManager.getOrderHeader(ctx, null, null, orderHeaderKey,
								null, null);
						List<YFS_Order_Release_Status> statuslist = new ArrayList<YFS_Order_Release_Status>();
						YFS_Order_Header orderHeader = com.pelmevel.shared.dbi.YFS_Order_Header.newInstance(ctx);
						// For an external order the header is flagged external and every
						// OrderStatus element under the order is read into a status object for
						// distribution to lines.
						if (YFCCommon.isVoid(salesOrder)) {
							orderHeader.setExternalObject(true);
							YFCNodeList<YFCElement> statusElemList = orderElement.getElementsByTagName("OrderStatus");
							for (YFCElement statusElm : statusElemList) {
								YFS_Order_Release_Status status = YFS_Order_Release_Status.newInstance(ctx);
								status.readXML(statusElm);
								statuslist.add(status);
							}
						} else {
							orderHeader.setExternalObject(salesOrder.isExternalObject());
						}
						// The XML is read onto the new header in both cases; for a stored order it
						// only supplies the external flag copied above.
						orderHeader.readXML(orderElement);

						if (YFCCommon.isVoid(salesOrder)) {
							// External orders get their statuses assigned per line and are added
							// to the OMP transaction cache under the order header table code and
							// their header key.
							setStatutesOnOrderLines(orderHeader, statuslist);
							OMPTransactionCache oCache = (OMPTransactionCache) ctx.getTransactionCache("OMP");
							oCache.addObjectToCache(com.pelmevel.shared.dbi.YFS_Order_Header.getTableCode(),
									orderHeader.getOrder_Header_Key(), orderHeader);
						}

						// The list for a return line is created on first use, so several orders
						// returned for one line accumulate in output order.
						orderList = (List) retObj.get(sOrderLineKey);
						if (YFCCommon.isVoid(orderList)) {
							orderList = new ArrayList();
							retObj.put(sOrderLineKey, orderList);
						}
						// A stored order is added as the object read from the order manager; only
						// an external order is added as the header built from XML.
						if (YFCCommon.isVoid(salesOrder)) {
							orderList.add(orderHeader);
						} else {
							orderList.add(salesOrder);
						}

					}
				}
			}

		}
		return retObj;
	}

	/**
	 * Every line of the order receives the statuses whose line key matches its own; a line with no
	 * matching status gets an empty list.
	 */
	private void setStatutesOnOrderLines(YFS_Order_Header orderHeader, List<YFS_Order_Release_Status> statuslist) {
		List lines = orderHeader.getOrderLineList();
		Iterator iterator;
		if (!YFCCommon.isVoid(lines)) {
			iterator = lines.iterator();
			while (iterator.hasNext()) {
				YFS_Order_Line ol = (YFS_Order_Line) iterator.next();
				ol.setLineStatus(getLineStatusForOrderLine(statuslist, ol.getOrder_Line_Key()));
			}
		}
	}

	private List getLineStatusForOrderLine(List<YFS_Order_Release_Status> statuslist, String order_Line_Key) {
		List ordLineStatus = new ArrayList();
		// A linear scan over all statuses per line, keeping their original order.
		for (YFS_Order_Release_Status ors : statuslist) {
			if (YFCCommon.equals(order_Line_Key, ors.getOrder_Line_Key(), false)) {
				ordLineStatus.add(ors);
			}
		}
		return ordLineStatus;

	}

	private void addAssociableOrdersElement(YFCElement ueOrder, YFCElement template,
			HashMap<String, List<YFS_Order_Header>> retObj) {
		// The first child element of the template's AssociableOrders is the template for each
		// candidate order.
		YFCElement templateOrdersElem = ((YFCElement) template.getElementsByTagName("AssociableOrders").item(0))
				.getFirstChildElement();
		YFCNodeList<YFCElement> oLineList = ueOrder.getElementsByTagName("OrderLine");

		for (YFCElement linElem : oLineList) {
			String sOrderLineKey = linElem.getAttribute("OrderLineKey");
			// Every OrderLine in the UE input gets an AssociableOrders element, left empty when
			// the line has no key or no candidates.
			YFCElement assocOrdersElem = linElem.createChild("AssociableOrders");

			if (!YFCObject.isVoid(sOrderLineKey) && !YFCObject.isVoid(templateOrdersElem)) {
				List<YFS_Order_Header> lOrderList = retObj.get(sOrderLineKey);

				if (!YFCObject.isVoid(lOrderList)) {
					Iterator<YFS_Order_Header> iter = lOrderList.iterator();
					while (iter.hasNext()) {
						YFS_Order_Header oOrderHeader = iter.next();
						YFCDocument oDoc = YFCDocument.createDocument("Order");
						// Candidates are rendered with the header's own getXML, not the order
						// detail call, into a scratch document and then imported.
						YFCElement elem = oOrderHeader.getXML(oDoc, templateOrdersElem);
						YFCElement importedElem = assocOrdersElem.getOwnerDocument().importNode(elem, true);
						assocOrdersElem.appendChild(importedElem);
					}
				}
			}

		}
	}

	/**
	 * Compares by equals on each element in turn; an empty list yields false.
	 */
	private boolean containsOrder(YFS_Order_Header orderHeader, List<YFS_Order_Header> orderList) {
		Iterator<YFS_Order_Header> iter = orderList.iterator();
		while (iter.hasNext()) {
			YFS_Order_Header ord = iter.next();
			if (orderHeader.equals(ord))
				return true;
		}

		return false;
	}

	public HashMap<String, List<YFS_Order_Header>> getOrdersForReturn(YFSContext oEnv, YFS_Order_Header oReturnOrder) {
		HashMap<String, List<YFS_Order_Header>> retObj = new HashMap<String, List<YFS_Order_Header>>();

		List<YFS_Order_Header> orderList = new ArrayList<YFS_Order_Header>();
		// Set Document Type and Enterprise Code as UE Parameters.
		oEnv.setUEParam("DocumentType", oReturnOrder.getDocument_Type());
		oEnv.setUEParam("EnterpriseCode", oReturnOrder.getEnterprise_Key());

		// Get the UE Object
		YFSGetOrdersForReturnUE ordersForReturnUE = (YFSGetOrdersForReturnUE) oEnv
				.getUserExit("yfs.ue.getOrdersForReturn.class");

		// Renders the return order through the CopyCustomerInfoFromReturnOrder template; the
		// attributes, PaymentMethod and OrderLine elements of that XML drive the database query.
		YFCElement tempElement = getCustomerInfoTemplate(oEnv, oReturnOrder);
		YFCDocument doc = YFCDocument.createDocument(YFS_Order_HeaderDBHome.getInstance().getXMLName());
		YFCElement element = oReturnOrder.getXML(doc, tempElement);

		// Find the candidate sales orders and map them to the return lines
		orderList = getAssociableOrders(oEnv, element, oReturnOrder);
		// Assigns candidates to return lines and fills keyMap with the same matches.
		createReturnLineSalesOrderMap(oReturnOrder, retObj, orderList);

		// If UE is implemented, then call UE
		if (!YFCCommon.isVoid(ordersForReturnUE)) {
			cat.info("YFSGetOrdersForReturnUE is implemented");
			// The user exit sees the default matches and may replace them. keyMap is cleared and
			// rebuilt from its result so that rendering follows the user exit rather than the
			// default matching.
			retObj = callGetOrdersForReturnUE(oEnv, oReturnOrder, ordersForReturnUE, retObj);
			keyMap.clear();
			for (Map.Entry<String, List<YFS_Order_Header>> entry : retObj.entrySet()) {
				List<String> lHeaderKeys = new ArrayList<String>();
				for (YFS_Order_Header oHeader : entry.getValue()) {
					lHeaderKeys.add(oHeader.getOrder_Header_Key());
				}
				keyMap.put(entry.getKey(), lHeaderKeys);
			}

		}
		return retObj;

	}

	private void createReturnLineSalesOrderMap(YFS_Order_Header oReturnOrder,
			HashMap<String, List<YFS_Order_Header>> retObj, List<YFS_Order_Header> orderList) {
		// Every return line gets an entry, even with an empty list, so retObj holds one key per
		// return line.
		List retLines = oReturnOrder.getOrderLineList();
		Iterator iterator;
		iterator = retLines.iterator();
		while (iterator.hasNext()) {
			YFS_Order_Line oReturnLine = (YFS_Order_Line) iterator.next();
			// An existing list for the same line key is extended rather than replaced.
			List<YFS_Order_Header> oList = (List) retObj.get(oReturnLine.getOrder_Line_Key());
			if (YFCObject.isVoid(oList)) {
				oList = new ArrayList<YFS_Order_Header>();
			}
			oList.addAll(getOrderContainingItems(orderList, oReturnLine));
			retObj.put(oReturnLine.getOrder_Line_Key(), oList);
		}

	}

	private List<YFS_Order_Header> getOrderContainingItems(List orderList, YFS_Order_Line oReturnLine) {
		List<YFS_Order_Header> retList = new ArrayList<YFS_Order_Header>();
		// One matcher per return line tests each candidate with contains; matches are recorded in
		// the returned list and in keyMap in candidate order.
		final OMPReturnOrderLineMatcher matcher = new OMPReturnOrderLineMatcher(
				oReturnLine, bConsiderTransactionDependencies);

		for (int i = 0; i < orderList.size(); i++) {
			YFS_Order_Header oHeader = (YFS_Order_Header) orderList.get(i);
			if (oHeader.contains(matcher)) {
				retList.add(oHeader);

				// The key list for the line is created on the first match. Because candidates come
				// from a TreeSet, keys are recorded in ascending order: candidates B and A are
				// tested as A then B.
				if (YFCObject.isVoid(keyMap.get(oReturnLine.getOrder_Line_Key()))) {
					keyMap.put(oReturnLine.getOrder_Line_Key(), new ArrayList<String>());
				}
				List<String> lHeaderKeys = keyMap.get(oReturnLine.getOrder_Line_Key());
				lHeaderKeys.add(oHeader.getOrder_Header_Key());
			}
		}
		return retList;
	}

	/**
	 * Collects the keys of orders found by the where clause and of the orders
	 * the return lines are derived from, and reads those orders through the
	 * order manager.
	 * 
	 * @param oEnv
	 * @param element
	 * @param oReturnOrder
	 * @return
	 */
	private List<YFS_Order_Header> getAssociableOrders(YFSContext oEnv, YFCElement element,
			YFS_Order_Header oReturnOrder) {
		cat.beginTimer("getAssociableOrders");

		List<YFS_Order_Header> listCachedOrders = new ArrayList<YFS_Order_Header>();
		// The sorted set removes duplicates, so an order found by the query and also named as a
		// line's derived-from order is read once, and orders are read in ascending key order.
		SortedSet<String> setSortedOrderHeaderKeys = new TreeSet<String>();

		YFS_Order_HeaderDBHome oOHDBHome = (YFS_Order_HeaderDBHome) YFS_Order_HeaderDBHome.getInstance();
		YSCQueryBuilder scQryBldr = getWhereClause(oEnv, element, oReturnOrder, oOHDBHome);
		// getWhereClause returns null when there are no search conditions and no customer or
		// payment data; then only derived-from orders are candidates.
		if (!YFCObject.isNull(scQryBldr)) {
			// No row limit is applied, and only the header key column is selected.
			List<YFS_Order_Header> listDBOrders = (List<YFS_Order_Header>) scQryBldr.listWithWhere(oEnv, oOHDBHome,
					Integer.MAX_VALUE, setColumnsToSelectForOrdersThatAreFromDB);

			for (YFS_Order_Header oDBOrder : listDBOrders) {
				setSortedOrderHeaderKeys.add(oDBOrder.getOrder_Header_Key());
			}
		}

		cat.beginTimer("populateKeysFromDerived");
		for (YFS_Order_Line oReturnLine : oReturnOrder.getOrderLineList()) {
			// A line adds its derived-from order key only when that key is set and the line is not
			// marked as derived from an external order ("Y").
			if (!YFCCommon.isVoid(oReturnLine.getDerived_From_Order_Header_Key())

					&& !YFCCommon.equals(oReturnLine.getDerived_From_External_Order(),
							"Y")) {
				setSortedOrderHeaderKeys.add(oReturnLine.getDerived_From_Order_Header_Key());
			}
		}
		cat.endTimer("populateKeysFromDerived");

		cat.beginTimer("readOrdersFromCache");
		for (String sSalesOrderHeaderKey : setSortedOrderHeaderKeys) {
			// Each key is read through YFSSuperOrderManager to get a full order header for
			// matching.
			listCachedOrders
					.add(YFSSuperOrderManager.getOrderHeader(oEnv, null, null, sSalesOrderHeaderKey, null, null));
		}
		cat.endTimer("readOrdersFromCache");

		cat.endTimer("getAssociableOrders");
		return listCachedOrders;
	}

	@SuppressWarnings("deprecation")
	private YFCDate getOrderSearchWindowDate(YFSContext oEnv, YFS_Order_Header oReturnOrder) {
		// The window is counted back from the return's order date, or from the database date when
		// the return has none.
		YTimestamp tsDateToConsider = oReturnOrder.getOrder_Date();
		if (tsDateToConsider == null)
			tsDateToConsider = oEnv.getDBDate();
		// Defaults to 90 unless the ORD_SRCH_WINDOW_RET order rule is set. The rule is parsed as a
		// double and truncated, so "30.7" gives 30, and the date is moved by -30 through
		// YFCDateUtils.getNewDate.
		int orderSearchWindow = 90;
		String searchWindow = oReturnOrder.getOrderRule(oEnv, "ORD_SRCH_WINDOW_RET");
		if (!YFCCommon.isVoid(searchWindow))
			orderSearchWindow = (int) YFCUtils.doublefromString(searchWindow);
		YFCDate dateBefore = YFCDateUtils.getNewDate(tsDateToConsider.getYDate(), -orderSearchWindow);
		return dateBefore;
	}

	/*
	 * Builds the order query either from the return's order search conditions
	 * or from its document types, order date window, customer and payment
	 * information and order line / order line schedule items. Returns null when
	 * there is no customer or payment information to search by.
	 */
	private YSCQueryBuilder getWhereClause(YFSContext oEnv, YFCElement element, YFS_Order_Header oReturnOrder,
			YFS_Order_HeaderDBHome dbHome) {
		cat.beginTimer("getWhereClause");

		YSCQueryBuilder pltQueryBuilder = new YSCQueryBuilder(oEnv, dbHome, true);

		// With search conditions the query is document types AND the conditions, with no date
		// window and no customer, payment or item filters.
		if (!oReturnOrder.getOrderSearchConditionList().isEmpty()) {
			if (cat.isVerboseEnabled())
				cat.verbose("using order search conditions");

			appendDocumentTypeToWhereClause(oEnv, oReturnOrder, dbHome, pltQueryBuilder);
			appendOrderSearchConditionWhereClause(oEnv, oReturnOrder, dbHome, pltQueryBuilder);
		} else {
			if (cat.isDebugEnabled())
				cat.debug("Document template XML used for query building: " + element);

			// Without customer attributes or payment methods no query is built, so only
			// derived-from orders become candidates.
			if (!hasCustomerAttributes(element) && !hasPaymentMethods(element)) {
				if (cat.isVerboseEnabled())
					cat.verbose("No customer and payment info found. Ignore quering!  ");

				return null;
			} else {
				if (cat.isVerboseEnabled())
					cat.verbose("using order related information");

				// create where clause based on input
				YFCDate dateBefore = getOrderSearchWindowDate(oEnv, oReturnOrder);

				appendDocumentTypeToWhereClause(oEnv, oReturnOrder, dbHome, pltQueryBuilder);
				// Only orders dated on or after the start of the search window qualify.
				pltQueryBuilder.appendAND();
				pltQueryBuilder.appendYTimestamp(dbHome, dbHome.getColumnName("OrderDate"), ">=",
						dateBefore.getYTimestamp());
				// Adds the customer or payment predicate, ANDed in its own parentheses.
				appendOrderWhereClause(oEnv, element, pltQueryBuilder, oReturnOrder, dbHome);

				// Item criteria form one group: an order qualifies if it has a matching order line
				// OR a matching line schedule, both built from the same OrderLine elements.
				if (element.getElementsByTagName("OrderLine").getLength() > 0) {
					pltQueryBuilder.appendAND();
					pltQueryBuilder.appendOpenParenthesis();
					appendOrderLineWhereClause(oEnv, element, pltQueryBuilder, dbHome);
					pltQueryBuilder.appendOR();
					appendOrderLineScheduleWhereClause(oEnv, element, pltQueryBuilder, dbHome);
					pltQueryBuilder.appendCloseParenthesis();
				}

			}
		}
		// The TreeSet in getAssociableOrders sorts the returned keys again, so candidate order
		// does not rest on the database sort.
		pltQueryBuilder.appendOrderBy("ORDER_HEADER_KEY");
		cat.endTimer("getWhereClause");
		return pltQueryBuilder;
	}

	public boolean hasCustomerAttributes(YFCElement element) {
		// True when the element has any attribute in the returned map; the flag passed to
		// getAttributes decides which attributes count.
		Map<String, String> attrMap = element.getAttributes(true);

		return (attrMap.size() > 0);
	}

	public boolean hasPaymentMethods(YFCElement element) {
		// True when at least one PaymentMethod element exists anywhere below the element.
		YFCNodeList<YFCElement> ePaymentNodeList = element.getElementsByTagName("PaymentMethod");

		return !(YFCObject.isVoid(ePaymentNodeList) || ePaymentNodeList.getLength() <= 0);
	}

	/*
	 * Appends document type to where clause. A constructed where clause is
	 * appended using AND operator if a previous predicate was added.
	 */
	private void appendDocumentTypeToWhereClause(YFSContext oEnv, YFS_Order_Header oReturnOrder,
			YFCEntityDBHome dbHome, YSCQueryBuilder pltQueryBuilder) {
		cat.debug("Adding document types to query");
		// Looks up the document types that feed orders of the return's document type.
		Collection<String> colDocumentTypesToConsider = getDocumentTypesToConsider(oEnv,
				oReturnOrder.getDocument_Type());

		// The AND is added only when a predicate is already present, so this method can start a
		// clause or extend one.
		if (pltQueryBuilder.hasQueryAdded())
			pltQueryBuilder.appendAND();

		if (colDocumentTypesToConsider.isEmpty()) {
			pltQueryBuilder.append("1=2"); // no document types: match no orders
		} else {
			pltQueryBuilder.appendStringForIN(dbHome, "DOCUMENT_TYPE",
					colDocumentTypesToConsider.toArray(new String[colDocumentTypesToConsider.size()]));
		}
	}

	
	private Collection<String> getDocumentTypesToConsider(YFSContext ctx, String sDocumentType) {
		// Selects transactions whose base transaction key is INCLUDE_IN_DERIVED_ORDER and whose
		// derived document type is the return's document type, reading at most 1000 rows.
		PLTQueryBuilder query = new PLTQueryBuilder(YFS_TransactionDBHome.getInstance(), true);
		query.appendString(
			"BASE_TRANSACTION_KEY", 
			"=", 
			"INCLUDE_IN_DERIVED_ORDER");
		query.appendAND().appendString(
			"DERIVED_DOCUMENT_TYPE", 
			"=", 
			sDocumentType);

		List<YFS_Transaction> listTransactions = (List<YFS_Transaction>) YFS_TransactionDBHome.getInstance()
				.listWithWhere(ctx, query, 1000);

		Set<String> setDocumentTypes = new HashSet<String>();
		
		// Each transaction's process type supplies one document type; the set removes duplicates,
		// so two transactions on process types of the same document type give a single entry.
		for (YFS_Transaction oTrans : listTransactions) {
			YFS_Process_Type oProcessType = (YFS_Process_Type) YFS_Process_TypeDBHome.getInstance()
					.selectEntityWithPK(ctx, oTrans.getProcess_Type_Key());
			setDocumentTypes.add(oProcessType.getDocument_Type());
		}

		return setDocumentTypes;
	}

	private void appendOrderSearchConditionWhereClause(YFSContext oEnv, YFS_Order_Header oReturnOrder,
			YFS_Order_HeaderDBHome OrderHeaderDBHome, YSCQueryBuilder pltQueryBuilder) {
		cat.beginTimer("appendOrderSearchConditionWhereClause");

		// A copy is made because each pass below removes the conditions it consumes, and the
		// return order's own list must stay intact.
		List<YFS_Order_Search_Condition> listOrderSearchCondList = new ArrayList<YFS_Order_Search_Condition>(
				oReturnOrder.getOrderSearchConditionList());

		YSCQueryBuilder queryOrderSearchConditions = new YSCQueryBuilder(oEnv, OrderHeaderDBHome, false);

		// First process document specific order search conditions
		cat.debug("Processing Order specific OrderSearchConditions.");
		// Three passes run in order: order-number conditions, then custom attribute conditions,
		// then extension column conditions. A condition is consumed by the first pass that accepts
		// it, and any left over after all three is an error.
		Iterator<YFS_Order_Search_Condition> iterCondition = listOrderSearchCondList.iterator();
		while (iterCondition.hasNext()) {
			YFS_Order_Search_Condition oOrdSearchCondition = (YFS_Order_Search_Condition) iterCondition.next();

			YSCQueryBuilder queryOrderSearchCondition = new YSCQueryBuilder(oEnv, OrderHeaderDBHome, false); 

			// Document Specific Order Search Conditions
			if (!YFCObject.isVoid(oOrdSearchCondition.getOrder_No())) {
				
				queryOrderSearchCondition.appendOpenParenthesis();

				queryOrderSearchCondition.appendString(
						OrderHeaderDBHome, 
						OrderHeaderDBHome.getColumnName("OrderNo"), 
						"=", 
						oOrdSearchCondition.getOrder_No());
				queryOrderSearchCondition.appendAND();

				queryOrderSearchCondition.appendString(
						OrderHeaderDBHome, 
						OrderHeaderDBHome.getColumnName("DocumentType"), 
						"=",
						oOrdSearchCondition.getDocument_Type());
				queryOrderSearchCondition.appendAND();

				queryOrderSearchCondition.appendString(
						OrderHeaderDBHome, 
						OrderHeaderDBHome.getColumnName("EnterpriseCode"), 
						"=",
						oOrdSearchCondition.getEnterprise_Code());
				queryOrderSearchCondition.appendCloseParenthesis();

				if (queryOrderSearchConditions.hasQueryAdded())
					queryOrderSearchConditions.appendOR();

				if (cat.isDebugEnabled()) {
					cat.debug("Building order query for search condition: " + oOrdSearchCondition);
					cat.debug(queryOrderSearchCondition.getReadableWhereClause());
				}

				queryOrderSearchConditions.appendQueryBuilder(queryOrderSearchCondition);
				// Removing it keeps the later passes from also treating it as an attribute
				// condition.
				iterCondition.remove();
			}

		}

		// Next process custom attribute specific order search conditions
		cat.debug("Processing CustomAttribute specific OrderSearchConditions.");
		YSCQueryBuilder queryCustomAttributes = new YSCQueryBuilder(oEnv, OrderHeaderDBHome, false);
		
		Iterator<YFS_Order_Search_Condition> iterCustomAttrSearch = listOrderSearchCondList.iterator();
		while (iterCustomAttrSearch.hasNext()) {
			YFS_Order_Search_Condition oOrderSearchCondition = iterCustomAttrSearch.next();

			// The custom attribute pass needs an attribute name, enterprise code and document
			// type; a condition missing any of them is left for the extension pass.
			if (YFCCommon.isVoid(oOrderSearchCondition.getEntity_Attribute_Name())
					|| YFCCommon.isVoid(oOrderSearchCondition.getEnterprise_Code())
					|| YFCCommon.isVoid(oOrderSearchCondition.getDocument_Type())) {
				continue;
			}

			// A one-attribute CustomAttribute element is built and converted through the custom
			// attribute cache to header extension attributes for that enterprise and document
			// type.
			YFCElement elemGeneratedInput = YFCDocument.createDocument("CustomAttribute").getDocumentElement();
			elemGeneratedInput.setAttribute(oOrderSearchCondition.getEntity_Attribute_Name(),
					oOrderSearchCondition.getEntity_Attribute_Value());

			YFCElement elemConverted = YSCCustomAttributeCacheManager.getInstance().readCustomAttributes(oEnv,
					YFS_Order_Header_ExtensionDBHome.getInstance(),
					YFS_Order_Header_Extension.getXMLAttributeNames(),
					oOrderSearchCondition.getEnterprise_Code(), YFS_Order_Header.getTableCode(),
					oOrderSearchCondition.getDocument_Type(), elemGeneratedInput);

			YFS_Order_Header_ExtensionDBHome oOHExtnDBHome = (YFS_Order_Header_ExtensionDBHome) YFS_Order_Header_ExtensionDBHome
					.getInstance();
			
			YSCQueryBuilder querySingleHeaderExtension = new YSCQueryBuilder(oEnv, oOHExtnDBHome, false);
			
			// Each condition's predicate is organization code and document type equality, plus one
			// equality for each converted attribute that maps to an extension column; attributes
			// with no column are dropped.
			querySingleHeaderExtension.appendString(
					oOHExtnDBHome, 
					"ORGANIZATION_CODE",
					"=",
					oOrderSearchCondition.getEnterprise_Code()).appendAND();
			querySingleHeaderExtension.appendString(oOHExtnDBHome, "DOCUMENT_TYPE", "=",
					oOrderSearchCondition.getDocument_Type());

			for (Map.Entry<String, String> entry : elemConverted.getAttributes().entrySet()) {
				String sColName = oOHExtnDBHome.getColumnName(entry.getKey());
				if (!YFCCommon.isVoid(sColName)) {
					querySingleHeaderExtension.appendAND().appendString(
							oOHExtnDBHome, sColName, "=", entry.getValue());
				}
			}

			if (cat.isDebugEnabled()) {
				cat.debug("Building custom attribute query for search condition: " + oOrderSearchCondition);
				cat.debug(querySingleHeaderExtension.getReadableWhereClause());
			}

			// Each condition's builder is wrapped in parentheses and joined to the others with OR,
			// so every custom attribute condition lands in the same EXISTS subquery.
			if (queryCustomAttributes.hasQueryAdded())
				queryCustomAttributes.appendOR();
			queryCustomAttributes.appendOpenParenthesis();
			queryCustomAttributes.appendQueryBuilder(querySingleHeaderExtension);
			queryCustomAttributes.appendCloseParenthesis();
			iterCustomAttrSearch.remove();
		}

		// All custom attribute predicates are ORed inside a single EXISTS on
		// YFS_ORDER_HEADER_EXTENSION correlated by ORDER_HEADER_KEY, and that EXISTS is ORed with
		// the order-number groups.
		if (queryCustomAttributes.hasQueryAdded()) {
			if (queryOrderSearchConditions.hasQueryAdded()) {
				queryOrderSearchConditions.appendOR();
			}

			queryOrderSearchConditions.append(" EXISTS ( SELECT 'Y' FROM ");
			queryOrderSearchConditions.append(" YFS_ORDER_HEADER_EXTENSION  WHERE ");
			queryOrderSearchConditions.appendOpenParenthesis();
			queryOrderSearchConditions.appendQueryBuilder(queryCustomAttributes);
			queryOrderSearchConditions.appendCloseParenthesis();
			queryOrderSearchConditions
					.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_HEADER_EXTENSION.ORDER_HEADER_KEY )");
		}

		// Next process order extension conditions
		cat.debug("Processing Extn specific OrderSearchConditions.");
		// The extension pass maps the attribute name to the header column named "Extn_" plus the
		// name; a condition needs both a name and a value to be considered.
		Iterator<YFS_Order_Search_Condition> iterExtendedAttr = listOrderSearchCondList.iterator();
		while (iterExtendedAttr.hasNext()) {
			YFS_Order_Search_Condition oOrderSearchCondition = iterExtendedAttr.next();

			if (!YFCCommon.isVoid(oOrderSearchCondition.getEntity_Attribute_Name())
					&& !YFCCommon.isVoid(oOrderSearchCondition.getEntity_Attribute_Value())) {

				String sColumnName = OrderHeaderDBHome
						.getColumnName("Extn_" + oOrderSearchCondition.getEntity_Attribute_Name());
				if (!YFCCommon.isVoid(sColumnName)) {
					YSCQueryBuilder pltExtn = new YSCQueryBuilder(oEnv, OrderHeaderDBHome, false);

					pltExtn.appendString(
							OrderHeaderDBHome, 
							sColumnName, 
							"=",
							oOrderSearchCondition.getEntity_Attribute_Value());

					// Each extension equality is ORed with everything gathered so far, so a header
					// matching any single condition qualifies.
					if (queryOrderSearchConditions.hasQueryAdded())
						queryOrderSearchConditions.appendOR();

					queryOrderSearchConditions.appendQueryBuilder(pltExtn);
					if (cat.isDebugEnabled()) {
						cat.debug("Building extended attribute query for search condition: " + oOrderSearchCondition);
						cat.debug(pltExtn.getReadableWhereClause());
					}
				}

				// The condition is removed whether or not a column was found, so such conditions
				// never reach the error below.
				iterExtendedAttr.remove();
			}
		}

		// Leftover conditions, such as one with no order number and no attribute name, raise
		// OMP921_0101. Their fields are numbered from 1, so two leftovers give
		// OrderSearchConditionKey1 and OrderSearchConditionKey2 with matching DocumentType,
		// EnterpriseCode and entity attributes.
		if (!listOrderSearchCondList.isEmpty()) {
			YFCException ex = new YFCException("OMP921_0101");
			YFSOrderLineValidator.setUniqueOrderAttributesOnException(ex, oReturnOrder, null);
			for (int i = 1; i <= listOrderSearchCondList.size(); ++i) {
				YFS_Order_Search_Condition oOrderSearchCondition = (YFS_Order_Search_Condition) listOrderSearchCondList
						.get(i - 1);
				ex.setAttribute("OrderSearchConditionKey" + i,
						oOrderSearchCondition.getOrder_Search_Cond_Key());
				ex.setAttribute("DocumentType" + i, oOrderSearchCondition.getDocument_Type());
				ex.setAttribute("EnterpriseCode" + i, oOrderSearchCondition.getEnterprise_Code());
				ex.setAttribute("EntityAttributeName" + i, oOrderSearchCondition.getEntity_Attribute_Name());
				ex.setAttribute("EntityAttributeValue" + i, oOrderSearchCondition.getEntity_Attribute_Value());
			}
			throw ex;
		} else {
			if (cat.isDebugEnabled()) {

				cat.debug("Final query being added: " + queryOrderSearchConditions.getReadableWhereClause());
			}

			// The combined conditions are ANDed onto the main query only when they produced any
			// text.
			if (!YFCObject.isVoid(queryOrderSearchConditions.getReadableWhereClause())) {
				if (pltQueryBuilder.hasQueryAdded())
					pltQueryBuilder.appendAND();
				pltQueryBuilder.appendQueryBuilder(queryOrderSearchConditions);
			}
		}
		cat.endTimer("appendOrderSearchConditionWhereClause");
	}

	private void appendOrderWhereClause(YFSContext oEnv, YFCElement element, YSCQueryBuilder sWhereClause,
			YFS_Order_Header oReturnOrder, YFS_Order_HeaderDBHome dbHome) {
		YFCNodeList<YFCElement> ePaymentNodeList = element.getElementsByTagName("PaymentMethod");
		PLTQueryBuilder sOrderClause = null;

		// Customer attributes are turned into a header predicate from the element by
		// getIntersectingClausePS; without them the clause starts empty.
		if (hasCustomerAttributes(element)) {
			sOrderClause = dbHome.getIntersectingClausePS(element,
					YFS_Order_HeaderDBHome.getInstance().getTableCode());
		} else {
			sOrderClause = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance(), false);
		}

		// The payment EXISTS is ORed with the customer predicate, so an order qualifies by
		// customer data or by payment method.
		if (hasPaymentMethods(element)) {
			if (sOrderClause.hasQueryAdded())
				sOrderClause.appendOR();
			appendPaymentWhereClause(oEnv, element, sOrderClause, ePaymentNodeList, dbHome);
		}

		// Nothing is appended when neither part added a predicate, which leaves the date and
		// document type filters as the only header conditions.
		if (sOrderClause.hasQueryAdded()) {
			sWhereClause.appendAND().appendOpenParenthesis();
			sWhereClause.appendQueryBuilder(sOrderClause);
			sWhereClause.appendCloseParenthesis();
		}

	}

	private void appendOrderLineWhereClause(YFSContext oEnv, YFCElement element, YSCQueryBuilder sWhereClause,
			YFS_Order_HeaderDBHome dbHome) {
		YSCQueryBuilder sOrderLinesClause = new YSCQueryBuilder(oEnv, dbHome, false); 
		YFCNodeList<YFCElement> eOrderLineList = element.getElementsByTagName("OrderLine");
		// With no OrderLine elements nothing is appended, and the caller adds no line group.
		if (eOrderLineList.getLength() > 0) {
			boolean bLineAdded = false;
			sOrderLinesClause.appendOpenParenthesis();
			for (int i = 0; i < eOrderLineList.getLength(); ++i) {
				YFCElement eOrderLineNode = (YFCElement) eOrderLineList.item(i);
				YFS_Order_LineDBHome oOLDBHome = (YFS_Order_LineDBHome) YFS_Order_LineDBHome.getInstance();
				// Each OrderLine element is converted to an order line predicate by
				// getWhereClausePS.
				PLTQueryBuilder sOrderLineClause = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
				if(eOrderLineNode!=null){
					sOrderLineClause = oOLDBHome.getWhereClausePS(eOrderLineNode);
				}
				if (sOrderLineClause.hasQueryAdded()) {
					// The OR joins this predicate to an earlier one; lines without a predicate
					// add nothing, and if none has one, any line of the order matches.
					if (bLineAdded)
						sOrderLinesClause.appendOR();
					sOrderLinesClause.appendQueryBuilder(sOrderLineClause);
					bLineAdded = true;
				}
			}
			sOrderLinesClause.appendCloseParenthesis();
			// The group becomes an EXISTS on YFS_ORDER_LINE correlated to the outer header by
			// ORDER_HEADER_KEY; the caller ORs it with the schedule EXISTS.
			sWhereClause.appendOpenParenthesis();
			sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_LINE.ORDER_HEADER_KEY FROM ");
			sWhereClause.append(" YFS_ORDER_LINE  WHERE ");
			if (bLineAdded) {
				sWhereClause.appendQueryBuilder(sOrderLinesClause);
				sWhereClause.appendAND();
			}
			sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_LINE.ORDER_HEADER_KEY )");
			sWhereClause.appendCloseParenthesis();
		}
	}

	private void appendOrderLineScheduleWhereClause(YFSContext oEnv, YFCElement element,
			YSCQueryBuilder sWhereClause, YFS_Order_HeaderDBHome OHDBHome) {
		YSCQueryBuilder sOrderLineSchedulesClause = new YSCQueryBuilder(oEnv, OHDBHome, false);
		YFCNodeList<YFCElement> eOrderLineNodeList = element.getElementsByTagName("OrderLine");
		if (eOrderLineNodeList.getLength() > 0) {
			boolean bScheduleAdded = false;
			sOrderLineSchedulesClause.appendOpenParenthesis();
			
			for (int i = 0; i < eOrderLineNodeList.getLength(); i++) {
				YFCElement eOrderLineNode = (YFCElement) eOrderLineNodeList.item(i);
				// The line's Item child supplies ItemID, UnitOfMeasure and ProductClass, copied
				// onto the Override attributes of a Schedule element so they can be matched
				// against schedule columns.
				YFCElement eItemNode = eOrderLineNode.getChildElement("Item");
				YFS_Order_Line_ScheduleDBHome oOLSDBHome = (YFS_Order_Line_ScheduleDBHome) YFS_Order_Line_ScheduleDBHome.getInstance();
				// Lines without an Item child keep this empty builder and add no predicate.
				PLTQueryBuilder sOrderLineScheduleClause = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
				if(eItemNode!=null){
					YFCElement elemSchedule = YFCDocument.createDocument("Schedule").getDocumentElement();
					elemSchedule.setAttribute("OverrideItemID",
							eItemNode.getAttribute("ItemID"));
					elemSchedule.setAttribute("OverrideUnitOfMeasure",
							eItemNode.getAttribute("UnitOfMeasure"));
					elemSchedule.setAttribute("OverrideProductClass",
							eItemNode.getAttribute("ProductClass"));
					sOrderLineScheduleClause = oOLSDBHome.getWhereClausePS(elemSchedule);
				}
				// Predicates of several lines are ORed, so a schedule matching any item qualifies.
				if (sOrderLineScheduleClause.hasQueryAdded()) {
					if (bScheduleAdded)
						sOrderLineSchedulesClause.appendOR();
					sOrderLineSchedulesClause.appendQueryBuilder(sOrderLineScheduleClause);
					bScheduleAdded = true;
				}
			}
			sOrderLineSchedulesClause.appendCloseParenthesis();
			// An EXISTS on YFS_ORDER_LINE_SCHEDULE correlated by ORDER_HEADER_KEY; with no item
			// predicate at all, any schedule row of the order satisfies it.
			sWhereClause.appendOpenParenthesis();
			sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_LINE_SCHEDULE.ORDER_HEADER_KEY FROM ");
			sWhereClause.append(" YFS_ORDER_LINE_SCHEDULE  WHERE ");
			if (bScheduleAdded) {
				sWhereClause.appendQueryBuilder(sOrderLineSchedulesClause);
				sWhereClause.appendAND();
			}
			sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_LINE_SCHEDULE.ORDER_HEADER_KEY )");
			sWhereClause.appendCloseParenthesis();
		}
	}

	private void appendPaymentWhereClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause,
			YFCNodeList<YFCElement> ePaymentNodeList, YFCEntityDBHome dbHome) {

		String nolock;
		// database type 2 takes a NOLOCK table hint
		if (oEnv.getDBType(dbHome) == 2) {
			nolock = "WITH (NOLOCK)";
		} else {
			nolock = "";
		}
		// Each PaymentMethod element is turned into a predicate by YFSOrderUtil, and the
		// predicates are ORed inside parentheses.
		PLTQueryBuilder sPaymentMethodsClause = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		
		if (ePaymentNodeList.getLength() > 0) {
			boolean bPaymentAdded = false;
			sPaymentMethodsClause.appendOpenParenthesis();
			for (int i = 0; i < ePaymentNodeList.getLength(); ++i) {
				YFCElement ePaymentNode = (YFCElement) ePaymentNodeList.item(i);
				PLTQueryBuilder sPaymentClause = new PLTQueryBuilder(false);
				if(ePaymentNode!=null){
					sPaymentClause = YFSOrderUtil.getInstance().getPaymentNodeWhereClause(oEnv, ePaymentNode, false);
				}
				if (sPaymentClause.hasQueryAdded()) {
					if (bPaymentAdded) {
						sPaymentMethodsClause.appendOR();
					}
					sPaymentMethodsClause.appendQueryBuilder(sPaymentClause);
					bPaymentAdded = true;
				}
			}
			sPaymentMethodsClause.appendCloseParenthesis();
			// Unlike the line and schedule EXISTS, this one is not wrapped in parentheses here;
			// appendOrderWhereClause wraps the whole customer-or-payment clause instead.
			sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT.ORDER_HEADER_KEY FROM ");
			sWhereClause.append(" YFS_PAYMENT "+nolock+" WHERE ");
			// With no payment predicate, any payment row of the order satisfies the EXISTS.
			if (bPaymentAdded) {
				sWhereClause.appendQueryBuilder(sPaymentMethodsClause);
				sWhereClause.appendAND();
			}
			sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_PAYMENT.ORDER_HEADER_KEY )");
		}
	}

	public static YFCElement getCustomerInfoTemplate(YFSContext oEnv, YFS_Order_Header oOrder) {
		/**
		 * Get Customer Info Template
		 */
		String sTemplateName = "CopyCustomerInfoFromReturnOrder";
		// The template is looked up by name on the order; a missing template or root element
		// throws YFS10379 with the template name and the order's document type.
		YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
		/**
		 * If no template is found throw exception
		 */
		if (template == null || template.getDocumentElement() == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		} else {
			/**
			 * If root node is not an Order element throw exception
			 */
			YFCElement root = template.getDocumentElement();
			// Node type 1 is the DOM element node type, so the root must be an element named
			// Order; otherwise YFS10013 reports the expected and the received node names.
			if (root.getNodeType() != 1 || !YFCUtils.equals(root.getNodeName(), "Order")) {
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("TemplateType", sTemplateName);
				ex.setAttribute("DocumentType", oOrder.getDocument_Type());
				ex.setAttribute("Expected Root YFCNode", "Order");
				ex.setAttribute("Actually received YFCNode", root.getNodeName());
				throw ex;
			}
			return root;
		}
	}

}
