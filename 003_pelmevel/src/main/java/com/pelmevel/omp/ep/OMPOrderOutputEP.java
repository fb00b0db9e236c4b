/*
 * Post-processes list output that was merged from several source root elements. contribute passes
 * the merge context to four handlers in turn, but each one acts only when the API name matches its
 * own, so at most one changes the output. Each handler walks the source roots to collect paging
 * keys and to note whether any root reported a total. It then writes these onto the merged output
 * root, recounting the total from the merged children with getDirectChildElementCount. For
 * getOrderList with edge deployment enabled, orders returned by several endpoints are first pruned
 * so that only the copy from the preferred endpoint is kept.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.interop.services.api.APIOutputMerger;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OMPOrderOutputEP implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderOutputEP.class);

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object origContext) {
		APIOutputMerger.APIMergeContext context = (APIOutputMerger.APIMergeContext) origContext;
		processGetOrderListOutput(context);
		processGetOrderLineListOutput(context);
		processGetOrderInvoiceListOutput(context);
		processGetOrderReleaseListOutput(context);
	}

	private void processGetOrderListOutput(APIOutputMerger.APIMergeContext context) {
		if ("getOrderList".equals(context.getApiName())) {
			String sLastOrderHeaderKey = null;
			String sFirstOrderHeaderKey = null;
			boolean bHasTotal = false;
			int iTotalOrderListCount = 0;
			if (context.getRootElements() != null) {

				boolean bIsFirst = true;

				// Pruning runs only when the yfs.enableedgedeployment property matches Y.
				// Otherwise the merged orders are left as they are.
				if (YFCCommon.equals(YFSSystem.getProperty("yfs.enableedgedeployment"), "Y", true)) {

					// Determine the preferred endpoint
					String prefEp = null;
					// The preferred endpoint comes from the endpoint attribute of the first
					// yfcAdditionalInfo element in the input document. A comma-separated value
					// keeps only its first entry, trimmed, so "east, west" gives "east".
					if (!YFCCommon.isVoid(context.getInputDoc())) {
						Element elminp = context.getInputDoc().getDocumentElement();
						if (!YFCCommon.isVoid(elminp.getElementsByTagName("yfcAdditionalInfo"))) {
							Element yfcaddInfo = (Element) elminp.getElementsByTagName("yfcAdditionalInfo").item(0);
							if (!YFCCommon.isVoid(yfcaddInfo)) {
								prefEp = yfcaddInfo.getAttribute("endpoint");
							}
							if (!YFCCommon.isVoid(prefEp) && prefEp.contains(",")) {
								prefEp = prefEp.substring(0, prefEp.indexOf(","));
								prefEp = prefEp.trim();
								if (YFCLogManager.verboseEnabled) {
									cat.verbose("Preferred endpoint for getOrderList: " + prefEp);
								}
							}
						}
					}
					// If the input names no endpoint, the
					// yfs.api.edgedeployment.getOrderList.endpoint property is used instead, cut
					// down to its first entry in the same way.
					if (YFCCommon.isVoid(prefEp)) {
						prefEp = YFSSystem.getProperty("yfs.api.edgedeployment.getOrderList.endpoint");
						if (!YFCCommon.isVoid(prefEp) && prefEp.contains(",")) {
							prefEp = prefEp.substring(0, prefEp.indexOf(","));
							prefEp = prefEp.trim();
							if (YFCLogManager.verboseEnabled) {
								cat.verbose("Preferred endpoint for getOrderList: " + prefEp);
							}
						}
					}

					// Map each order to its endpoints, from the multiple inputs
					Map<String, List<String>> ordToEPMap = new HashMap<>();
					// Orders are keyed as OrderNo:DocumentType:EnterpriseCode, for example
					// "O1:0001:ENT". Each key collects the endpoint of every copy found across all
					// source roots, and a copy with no yfcAdditionalInfo adds an empty string.
					Iterator<Element> i = context.getRootElements().iterator();
					while (i.hasNext()) {
						Element root = i.next();
						NodeList childList = root.getChildNodes();
						if (!YFCCommon.isVoid(childList)) {
							for (int j = 0; j < childList.getLength(); j++) {
								Element orderElem = (Element) childList.item(j);
								String epStr = "";
								if (!YFCCommon.isVoid(orderElem.getElementsByTagName("yfcAdditionalInfo"))) {
									Element yfcaddInfo = (Element) orderElem.getElementsByTagName("yfcAdditionalInfo").item(0);
									if (!YFCCommon.isVoid(yfcaddInfo)) {
										epStr = yfcaddInfo.getAttribute("endpoint");
									}
								}
								String key = orderElem.getAttribute("OrderNo") + ":" + orderElem.getAttribute("DocumentType") + ":"
										+ orderElem.getAttribute("EnterpriseCode");
								List<String> epList = ordToEPMap.get(key);
								if (YFCCommon.isVoid(epList)) {
									epList = new ArrayList<>();
								}
								epList.add(epStr);
								ordToEPMap.put(key, epList);
							}
						}
					}

					// Scan through output orders and remove from the output the
					// orders for which there
					// is an XML with the preferred endpoint
					Element elmOut = context.getOutputDoc().getDocumentElement();
					// This pass uses the same key to look each merged output order up in the
					// endpoint map built above.
					NodeList childList = elmOut.getChildNodes();
					if (!YFCCommon.isVoid(childList)) {
						for (int j = 0; j < childList.getLength(); j++) {
							Element orderElem = (Element) childList.item(j);
							String key = orderElem.getAttribute("OrderNo") + ":" + orderElem.getAttribute("DocumentType") + ":"
									+ orderElem.getAttribute("EnterpriseCode");
							String epStr = "";
							if (!YFCCommon.isVoid(orderElem.getElementsByTagName("yfcAdditionalInfo"))) {
								Element yfcaddInfo = (Element) orderElem.getElementsByTagName("yfcAdditionalInfo").item(0);
								if (!YFCCommon.isVoid(yfcaddInfo)) {
									epStr = yfcaddInfo.getAttribute("endpoint");
								}
							}

							if (YFCLogManager.verboseEnabled) {
								cat.verbose("Order::    " + key);
								cat.verbose("Location:: " + epStr);
							}

							List<String> epList = ordToEPMap.get(key);
							// A copy is dropped when its own endpoint is not the preferred one but
							// some copy of the same order came from the preferred endpoint. An
							// order seen only from other endpoints is kept. Example: O1 returned
							// by east and west, with east preferred, loses its west copy.
							if (!YFCCommon.isVoid(epList) && !YFCCommon.equals(epStr, prefEp, true) && epList.contains(prefEp)) {
								elmOut.removeChild(orderElem);
								// The child NodeList is live, so removing a node shifts the later
								// ones down. Stepping j back makes the next pass read the node
								// that moved into this slot.
								j--;
								if (YFCLogManager.verboseEnabled) {
									cat.verbose("Location:: " + epStr + " removed for not being the preferred endpoint.");
								}
							}
						}
					}
				}

				// FirstOrderHeaderKey comes from the first root that carries it.
				// LastOrderHeaderKey is taken only from the final root, so a final root without
				// one leaves the output's last key unset.
				Iterator<Element> i = context.getRootElements().iterator();
				while (i.hasNext()) {
					Element root = i.next();
					if (bIsFirst && root.hasAttribute("FirstOrderHeaderKey")) {
						bIsFirst = false;
						sFirstOrderHeaderKey = root.getAttribute("FirstOrderHeaderKey");
					}
					if (root.hasAttribute("TotalOrderList")) {
						bHasTotal = true;
						iTotalOrderListCount += Integer.parseInt(root.getAttribute("TotalOrderList"));
					}
					if (!i.hasNext() && root.hasAttribute("LastOrderHeaderKey")) {
						sLastOrderHeaderKey = root.getAttribute("LastOrderHeaderKey");
					}
				}

				// We add this code as the respective elements would be present
				// in our output
				Element elmOut = context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					// The value written is the number of Order elements directly under OrderList
					// after any pruning, not a sum of the reported totals. A reported total on any
					// root only decides whether the attribute is written at all.
					elmOut.setAttribute("TotalOrderList", String.valueOf(getDirectChildElementCount("Order", "OrderList", elmOut)));
				}
				if (sLastOrderHeaderKey != null) {
					elmOut.setAttribute("LastOrderHeaderKey", sLastOrderHeaderKey);
				}
				if (sFirstOrderHeaderKey != null) {
					elmOut.setAttribute("FirstOrderHeaderKey", sFirstOrderHeaderKey);
				}
			}
		}
	}

	/**
	 * Follows the same pattern for order lines: TotalLineList is recounted from OrderLine elements
	 * directly under OrderLineList, and LastOrderLineKey is read only from the final root.
	 */
	private void processGetOrderLineListOutput(APIOutputMerger.APIMergeContext context) {
		if ("getOrderLineList".equals(context.getApiName())) {
			String sLastOrderLineKey = null;
			boolean bHasTotal = false;
			int iTotalOrderLineListCount = 0;
			if (context.getRootElements() != null) {
				Iterator<Element> i = context.getRootElements().iterator();
				while (i.hasNext()) {
					Element root = i.next();
					if (root.hasAttribute("TotalLineList")) {
						bHasTotal = true;
						iTotalOrderLineListCount += Integer.parseInt(root.getAttribute("TotalLineList"));
					}
					if (!i.hasNext() && root.hasAttribute("LastOrderLineKey")) {
						sLastOrderLineKey = root.getAttribute("LastOrderLineKey");
					}
				}

				// We add this code as the respective elements would be present
				// in our output
				Element elmOut = context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					elmOut.setAttribute("TotalLineList", String.valueOf(getDirectChildElementCount("OrderLine", "OrderLineList", elmOut)));
				}
				if (sLastOrderLineKey != null) {
					elmOut.setAttribute("LastOrderLineKey", sLastOrderLineKey);
				}
			}
		}
	}

	/**
	 * Follows the same pattern for invoices, counting OrderInvoice elements under OrderInvoiceList
	 * and reading LastOrderInvoiceKey from the final root only.
	 */
	private void processGetOrderInvoiceListOutput(APIOutputMerger.APIMergeContext context) {
		if ("getOrderInvoiceList".equals(context.getApiName())) {
			String sLastOrderInvoiceKey = null;
			boolean bHasTotal = false;
			int iTotalOrderInvoiceListCount = 0;
			if (context.getRootElements() != null) {
				Iterator<Element> i = context.getRootElements().iterator();
				while (i.hasNext()) {
					Element root = i.next();
					if (root.hasAttribute("TotalOrderInvoiceList")) {
						bHasTotal = true;
						iTotalOrderInvoiceListCount += Integer.parseInt(root.getAttribute("TotalOrderInvoiceList"));
					}
					if (!i.hasNext() && root.hasAttribute("LastOrderInvoiceKey")) {
						sLastOrderInvoiceKey = root.getAttribute("LastOrderInvoiceKey");
					}
				}

				// We add this code as the respective elements would be present
				// in our output
				Element elmOut = context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					elmOut.setAttribute("TotalOrderInvoiceList", String.valueOf(getDirectChildElementCount("OrderInvoice", "OrderInvoiceList", elmOut)));
				}
				if (sLastOrderInvoiceKey != null) {
					elmOut.setAttribute("LastOrderInvoiceKey", sLastOrderInvoiceKey);
				}
			}
		}
	}

	/**
	 * Follows the same pattern for releases, counting OrderRelease elements under OrderReleaseList
	 * and reading LastOrderReleaseKey from the final root only.
	 */
	private void processGetOrderReleaseListOutput(APIOutputMerger.APIMergeContext context) {
		if ("getOrderReleaseList".equals(context.getApiName())) {
			String sLastOrderReleaseKey = null;
			boolean bHasTotal = false;
			int iTotalOrderReleaseListCount = 0;
			if (context.getRootElements() != null) {
				Iterator<Element> i = context.getRootElements().iterator();
				while (i.hasNext()) {
					Element root = i.next();
					if (root.hasAttribute("TotalOrderReleaseList")) {
						bHasTotal = true;
						iTotalOrderReleaseListCount += Integer.parseInt(root.getAttribute("TotalOrderReleaseList"));
					}
					if (!i.hasNext() && root.hasAttribute("LastOrderReleaseKey")) {
						sLastOrderReleaseKey = root.getAttribute("LastOrderReleaseKey");
					}
				}

				// We add this code as the respective elements would be present
				// in our output
				Element elmOut = context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					elmOut.setAttribute("TotalOrderReleaseList", String.valueOf(getDirectChildElementCount("OrderRelease", "OrderReleaseList", elmOut)));
				}
				if (sLastOrderReleaseKey != null) {
					elmOut.setAttribute("LastOrderReleaseKey", sLastOrderReleaseKey);
				}
			}
		}
	}

	/**
	 * Counts elements named sChildElementName whose direct parent is named sParentElementName.
	 * getElementsByTagName returns matches at any depth, so the count starts at that total and
	 * drops one for each match nested under another parent. For example, three Order elements with
	 * one of them inside a different parent give 2. Parent names are compared exactly, including
	 * case.
	 */
	private int getDirectChildElementCount(String sChildElementName, String sParentElementName, Element outXML) {
		NodeList lstNode = outXML.getElementsByTagName(sChildElementName);
		int count = lstNode.getLength();

		for (int i = 0; i < lstNode.getLength(); i++) {
			Node e = lstNode.item(i);
			if (!e.getParentNode().getNodeName().equals(sParentElementName)) {
				count--;
			}
		}
		return count;
	}
}
