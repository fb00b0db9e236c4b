/*
 * Post-processes the merged output of list APIs after results from several roots are combined into
 * one output document. contribute hands the merge context to four handlers, each acting only when
 * the API name matches its own list API, so at most one does work per call. Each handler reads
 * paging keys from the source roots, copies them onto the output root, and recounts the total from
 * the merged output. getOrderList also drops duplicate orders when edge deployment is enabled,
 * keeping the copy from the preferred endpoint.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.interop.services.api.APIOutputMerger;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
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

/**
 * Extension to handle the merged output document for the following
 * services.
 * 
 * getOrderList
 * getOrderLineList
 * getOrderInvoiceList
 * getOrderReleaseList
 * 
 */
public class OMPOrderOutputEP implements YCPExtension{

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderOutputEP.class);
	
	@SuppressWarnings("unchecked")
	public void contribute(YFSContext oEnv, String extensionPoint, Object origContext) {
		
		// The context must be an APIOutputMerger.APIMergeContext; any other object fails this
		// cast.
		APIOutputMerger.APIMergeContext context =  ((APIOutputMerger.APIMergeContext) (origContext));
		
		processGetOrderListOutput(context);
		processGetOrderLineListOutput(context);
		processGetOrderInvoiceListOutput(context);
		processGetOrderReleaseListOutput(context);

	}

	
	
	@SuppressWarnings("unchecked")
	private void processGetOrderListOutput(APIOutputMerger.APIMergeContext context) {
		if ("getOrderList".equals(context.getApiName())) {
			String sLastOrderHeaderKey = null; 
			String sFirstOrderHeaderKey = null; 
			boolean bHasTotal = false; 
			int iTotalOrderListCount = 0;
			if (context.getRootElements() != null) {
				boolean bIsFirst = true;
				//Remove duplicate orders and keep the ones from the preferred endpoint
				if( YFCCommon.equals(YFSSystem.getProperty("yfs.enableedgedeployment"),"Y", true ) ){
					String prefEp = null;
					// The preferred endpoint comes from the endpoint attribute of the first
					// yfcAdditionalInfo element in the input document; for a comma-separated value
					// only the first entry, trimmed, is kept, e.g. ' E1 , E2' becomes 'E1'.
					if(!YFCCommon.isVoid(context.getInputDoc())){
						Element elminp  = context.getInputDoc().getDocumentElement();
						if(!YFCCommon.isVoid(elminp.getElementsByTagName("yfcAdditionalInfo"))){
							Element yfcaddInfo = (Element) elminp.getElementsByTagName("yfcAdditionalInfo").item(0);
							if(!YFCCommon.isVoid(yfcaddInfo)){
								prefEp = yfcaddInfo.getAttribute("endpoint");
							}
							//check if this value is a comman separated list of values or not
							if(!YFCCommon.isVoid(prefEp) && prefEp.contains(",")){
								prefEp = prefEp.substring(0, prefEp.indexOf(","));
								prefEp = prefEp.trim();
								if(cat.isVerboseEnabled()){
								if(cat.isVerboseEnabled())
									cat.verbose("Preferred endpoint for getOrderList: "+prefEp);
								}
								
							}
						}						
					}

					// Without an endpoint in the input, the getOrderList endpoint system property
					// supplies it, reduced to its first entry the same way.
					if(YFCCommon.isVoid(prefEp)){
						prefEp = YFSSystem.getProperty("yfs.api.edgedeployment.getOrderList.endpoint");
						if(!YFCCommon.isVoid(prefEp) && prefEp.contains(",")){
							prefEp = prefEp.substring(0, prefEp.indexOf(","));
							prefEp = prefEp.trim();
							if(cat.isVerboseEnabled()){
							if(cat.isVerboseEnabled())
								cat.verbose("Preferred endpoint for getOrderList: "+prefEp);
							}
							
						}
					}


					// Maps each order key to the endpoints of every copy of that order found
					// across all source roots, so an order returned by two endpoints gets a
					// two-entry list.
					Map<String, List<String>> ordToEPMap = new HashMap<String, List<String>>();
					for (Iterator<Element> i = (Iterator<Element>)context.getRootElements().iterator();i.hasNext();) {
						Element root = i.next();
						NodeList childList = root.getChildNodes();
						if(!YFCCommon.isVoid(childList)){
							for(int j=0; j<childList.getLength(); j++){
								// Every direct child of a root must be an Element, since each is
								// cast without a node type check.
								Element orderElem = (Element)childList.item(j);
								String epStr = "";
								// getElementsByTagName searches all descendants, so the endpoint
								// is taken from the first yfcAdditionalInfo anywhere under the
								// order; with none, the endpoint stays empty.
								if(!YFCCommon.isVoid(orderElem.getElementsByTagName("yfcAdditionalInfo"))){
									Element yfcaddInfo = (Element) orderElem.getElementsByTagName("yfcAdditionalInfo").item(0);
									if(!YFCCommon.isVoid(yfcaddInfo)){
										epStr = yfcaddInfo.getAttribute("endpoint");
									}
									
								}

								//Form an order key. Key is: OrderNo + : + DocumentType + : + EnterpriseCode
								String key = orderElem.getAttribute("OrderNo") + ":"
										+ orderElem.getAttribute("DocumentType")
										+ ":" + orderElem.getAttribute("EnterpriseCode");
								List<String> epList = ordToEPMap.get(key);
								if(YFCCommon.isVoid(epList))
									epList = new ArrayList<String>();

								epList.add(epStr);
								ordToEPMap.put(key, epList);
							}
						}

					}


					// The second pass walks the merged output and compares each order copy with
					// the endpoints recorded for its key.
					Element elmOut =  context.getOutputDoc().getDocumentElement();
					NodeList childList = elmOut.getChildNodes();
					if(!YFCCommon.isVoid(childList)){
						for(int j=0; j<childList.getLength(); j++){
							Element orderElem = (Element)childList.item(j);
							String key = orderElem.getAttribute("OrderNo") + ":"
									+ orderElem.getAttribute("DocumentType")
									+ ":" + orderElem.getAttribute("EnterpriseCode");
							String epStr = "";
							if(!YFCCommon.isVoid(orderElem.getElementsByTagName("yfcAdditionalInfo"))){
								Element yfcaddInfo = (Element) orderElem.getElementsByTagName("yfcAdditionalInfo").item(0);
								if(!YFCCommon.isVoid(yfcaddInfo)){
									epStr = yfcaddInfo.getAttribute("endpoint");
								}
								
							}
							if(cat.isVerboseEnabled())
							{
							if(cat.isVerboseEnabled())
								cat.verbose("Order::    "+key);
							if(cat.isVerboseEnabled())
								cat.verbose("Location:: "+epStr);
							}
							List<String> epList = ordToEPMap.get(key);
							// A copy is dropped only when its own endpoint is not the preferred
							// one and some copy of the same order did come from the preferred
							// endpoint. Example: order 1:0001:ENT returned from E1 and E2 with E1
							// preferred loses its E2 copy, while an order seen only from E2 is
							// kept.
							if(!YFCCommon.isVoid(epList) && !YFCCommon.equals(epStr, prefEp, true) ){
								if(epList.contains(prefEp)){
									elmOut.removeChild(orderElem);
									// getChildNodes returns a live list, so removing a child
									// shifts the next one into index j; stepping back keeps that
									// child from being skipped.
									j--;
									if(cat.isVerboseEnabled()){
									if(cat.isVerboseEnabled())
											cat.verbose("Location:: "+epStr+" removed for not being the preferred endpoint.");
									}
									
								}
							}
						}
					}

				}

				// FirstOrderHeaderKey is taken from the first root that has it, guarded by
				// bIsFirst. LastOrderHeaderKey is taken only from the last root, so a last root
				// without that attribute leaves the output without one.
				for (Iterator<Element> i = (Iterator<Element>)context.getRootElements().iterator();i.hasNext();) {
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
				Element elmOut =  context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					// The total is written only if some root carried TotalOrderList. Its value is
					// the count of Order elements directly under OrderList in the merged output,
					// so removed duplicates are not counted.
					elmOut.setAttribute("TotalOrderList",String.valueOf(getDirectChildElementCount("Order","OrderList",elmOut)));
				}
				if (sLastOrderHeaderKey != null) {
					elmOut.setAttribute("LastOrderHeaderKey",sLastOrderHeaderKey);
				}
				if (sFirstOrderHeaderKey != null) {
					elmOut.setAttribute("FirstOrderHeaderKey",sFirstOrderHeaderKey);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void processGetOrderLineListOutput(APIOutputMerger.APIMergeContext context) {
		// Same merge as for getOrderList without deduplication: TotalLineList is recounted from
		// OrderLine elements under OrderLineList, and LastOrderLineKey comes from the last root
		// only.
		if ("getOrderLineList".equals(context.getApiName())) {
			String sLastOrderLineKey = null; 
			boolean bHasTotal = false; 
			int iTotalOrderLineListCount = 0;
			if (context.getRootElements() != null) {
				for (Iterator<Element> i = (Iterator<Element>)context.getRootElements().iterator();i.hasNext();) {
					Element root = i.next();
					if (root.hasAttribute("TotalLineList")) {
						bHasTotal = true; 
						iTotalOrderLineListCount += Integer.parseInt(root.getAttribute("TotalLineList"));
					}
					if (!i.hasNext() && root.hasAttribute("LastOrderLineKey")) {
						sLastOrderLineKey = root.getAttribute("LastOrderLineKey");
					}
				}
				Element elmOut =  context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					elmOut.setAttribute("TotalLineList",String.valueOf(getDirectChildElementCount("OrderLine","OrderLineList",elmOut)));
				}
				if (sLastOrderLineKey != null) {
					elmOut.setAttribute("LastOrderLineKey",sLastOrderLineKey);
				}
			}

		}

	}
	
	@SuppressWarnings("unchecked")
	private void processGetOrderInvoiceListOutput(APIOutputMerger.APIMergeContext context) {
		// Invoice lists follow the same rule, recounting OrderInvoice elements under
		// OrderInvoiceList.
		if ("getOrderInvoiceList".equals(context.getApiName())) {
			String sLastOrderInvoiceKey = null; 
			boolean bHasTotal = false; 
			int iTotalOrderInvoiceListCount = 0;
			if (context.getRootElements() != null) {
				for (Iterator<Element> i = (Iterator<Element>)context.getRootElements().iterator();i.hasNext();) {
					Element root = i.next();
					if (root.hasAttribute("TotalOrderInvoiceList")) {
						bHasTotal = true; 
						iTotalOrderInvoiceListCount += Integer.parseInt(root.getAttribute("TotalOrderInvoiceList"));
					}
					if (!i.hasNext() && root.hasAttribute("LastOrderInvoiceKey")) {
						sLastOrderInvoiceKey = root.getAttribute("LastOrderInvoiceKey");
					}
				}
				Element elmOut =  context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					elmOut.setAttribute("TotalOrderInvoiceList",String.valueOf(getDirectChildElementCount("OrderInvoice","OrderInvoiceList",elmOut)));
				}
				if (sLastOrderInvoiceKey != null) {
					elmOut.setAttribute("LastOrderInvoiceKey",sLastOrderInvoiceKey);
				}
			}

		}

	}


	@SuppressWarnings("unchecked")
	private void processGetOrderReleaseListOutput(APIOutputMerger.APIMergeContext context) {
		// Release lists follow the same rule, recounting OrderRelease elements under
		// OrderReleaseList.
		if ("getOrderReleaseList".equals(context.getApiName())) {
			String sLastOrderReleaseKey = null; 
			boolean bHasTotal = false; 
			int iTotalOrderReleaseListCount = 0;
			if (context.getRootElements() != null) {
				for (Iterator<Element> i = (Iterator<Element>)context.getRootElements().iterator();i.hasNext();) {
					Element root = i.next();
					if (root.hasAttribute("TotalOrderReleaseList")) {
						bHasTotal = true; 
						iTotalOrderReleaseListCount += Integer.parseInt(root.getAttribute("TotalOrderReleaseList"));
					}
					if (!i.hasNext() && root.hasAttribute("LastOrderReleaseKey")) {
						sLastOrderReleaseKey = root.getAttribute("LastOrderReleaseKey");
					}
				}
				Element elmOut =  context.getOutputDoc().getDocumentElement();
				if (bHasTotal) {
					elmOut.setAttribute("TotalOrderReleaseList",String.valueOf(getDirectChildElementCount("OrderRelease","OrderReleaseList",elmOut)));
				}
				if (sLastOrderReleaseKey != null) {
					elmOut.setAttribute("LastOrderReleaseKey",sLastOrderReleaseKey);
				}
			}

		}

	}

	/**
	 * Counts descendants named sChildElementName whose direct parent is named sParentElementName,
	 * by starting from all matches and subtracting those with another parent. Example: three Order
	 * elements, two under OrderList and one nested elsewhere, give 3 - 1 = 2.
	 */
	private int getDirectChildElementCount(String sChildElementName,String sParentElementName,Element outXML){

		//Get all elements with the child name
		NodeList lstNode=outXML.getElementsByTagName(sChildElementName);
		int count=lstNode.getLength();
		for(int i = 0; i < lstNode.getLength(); i++) {
			Node e = lstNode.item(i);
			//If direct parent of child is not the given parent, reduce count by 1
			if(!e.getParentNode().getNodeName().equals(sParentElementName))
				count--;
		}           
		return count;
	}
}
