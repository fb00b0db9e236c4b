package com.pelmevel.omp.business.ue;

import com.pelmevel.interop.client.ClientPropertiesNotFoundException;
import com.pelmevel.interop.client.YIFClientProperties;
import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientCreationException;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.core.OMPEdgeInstanceCacheManagerImpl;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Collects the lines of a return order that point back at an external sales order, then sends one
 * multiApi call to the MOTHERSHIP endpoint that moves those sales order lines to a new status and
 * carries over refunded amounts on their payment methods.
 */
public class YFSEdgeDeploymentManagerForReturn {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSEdgeDeploymentManagerForReturn.class);

	/**
	 * Keyed by the derived-from sales order header key; each list holds the return lines pointing
	 * at that sales order. The map lives on the instance and is never cleared, so calling
	 * changeSalesOrderStatus twice on one object sends the earlier lines again.
	 */
	public Map<String, List<YFS_Order_Line>> sOrdHeadRetLineMap = new HashMap<String, List<YFS_Order_Line>>();

	public Document changeSalesOrderStatus(YFSEnvironment env, Document inDoc) throws YFSException {


		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inpElem = inpDoc.getDocumentElement();

		// The header is looked up by the OrderHeaderKey attribute alone; every other key argument
		// is passed as an empty string.
		YFS_Order_Header returnOrd = YFSSuperOrderManager.getOrderHeader((YFSContext) env, "", "",inpElem.getAttribute("OrderHeaderKey"), "", "");

		// Only return orders are processed; any other order gets a null result and no remote call
		// is made.
		if (returnOrd.isReturn())
		{
			List ordLineList = returnOrd.getOrderLineList();

			for (int i = 0; i < ordLineList.size(); i++) {
				// fetch the order line at the index

				YFS_Order_Line ol = (YFS_Order_Line) ordLineList.get(i);

				// A line needs both a derived-from header key and a derived-from line key; lines
				// missing either one are skipped.
				if (!((YFCCommon.isVoid(ol.getDerived_From_Order_Header_Key()))
						|| (YFCCommon.isVoid(ol.getDerived_From_Order_Line_Key())))) 
				{

					List<YFS_Order_Line> retLinesMap = sOrdHeadRetLineMap.get((String) ol.getDerived_From_Order_Header_Key());

					// Only lines flagged as derived from an external order ("Y", ignoring case)
					// are grouped, so a return of an ordinary sales order adds nothing to the map.
					if (YFCCommon.equals(ol.getDerived_From_External_Order(),
							"Y", true)) {

						/*
						 * List to store the return line pertaining to the same
						 * SO order header
						 */


						if (retLinesMap == null) {

							// If the list not found.
							// instantiate the list
							// and put it in the Map
							retLinesMap = new ArrayList<YFS_Order_Line>();
							sOrdHeadRetLineMap.put((String) ol.getDerived_From_Order_Header_Key(), retLinesMap);
						}

						// Add the return order line to retLinesMap,that
						// was retrieved from the map that contains
						// the list of return lines pertaining to the same SO order header
						retLinesMap.add(ol);

					}

				}

			}

			/*
			 * Multi Api to change the sales order status
			 */
			YFCDocument multiApiInput = YFCDocument.createDocument("MultiApi");

			// set the elements for each API to call for a line
			createInputDocumentChangeOrderStatus(multiApiInput.getDocumentElement());
			// Status changes are added before the changeOrder entries, so within the multiApi
			// input they come first.
			createInputDocumentChangeOrder(multiApiInput.getDocumentElement());

			// The call is sent even if no line qualified; in that case the MultiApi element has no
			// API children.
			Document outDoc = callApi(env, multiApiInput.getDocument(),
					"MOTHERSHIP", "multiApi");

			if (cat.isDebugEnabled()) {
				cat.debug("MultiApi output is :");
				if (!YFCCommon.isVoid(outDoc)) {
					cat.debug(YFCDocument.getDocumentFor(outDoc));
				}
			}

			return outDoc;

		}

		return null;
	}



	/**
	 * Shared by every instance and thread. Once set it is reused for every later call, whatever
	 * endpoint is passed afterwards.
	 */
	private static YIFApi oApi = null;

	/**
	 * Wrapper method to invoke an API on the MotherShip system. All calls use
	 * an environment created for the edge integration user.
	 * 
	 * @param env -
	 *            The current environment of the server
	 * @param inXML -
	 *            The APIs input
	 * @param sEndpoint -
	 *            The name of the endpoint to MotherShip.
	 * @param sApiName -
	 *            The API to call.
	 * @return The output XML
	 * @throws YFSException -
	 *             Exceptions to server.
	 */
	public Document callApi(YFSEnvironment env, Document inXML,
			String sEndpoint, String sApiName) throws YFSException {
		Document tempOutput = null;
		try {
			oApi = getDefaultAPI((YFSContext) env, sEndpoint);
			// The remote environment always runs as the edge integration user, not as the user in
			// the caller's env.
			String envString = "<env userId='EdgeIntegrationUser' progId='EdgeIntegrationUser'/>";
			YFSEnvironment newEnv = oApi.createEnvironment(YFCDocument.parse(
					envString).getDocument());
			tempOutput = oApi.invoke(newEnv, sApiName, inXML);
			return tempOutput;
		} catch (YFSException ex) {
			throw ex;
		} catch (Exception ex) {
			YFSException oEx = new YFSException();
			oEx.setErrorCode("OMP922_002");
			oEx.setErrorDescription(ex.getMessage());
			oEx.setStackTrace(ex.getStackTrace());
			throw oEx;
		}
	}

	/**
	 * Wrapper to provide Client API capability. Returns the cached API if
	 * present, otherwise obtains one for the endpoint using the credentials
	 * from the YIF client properties.
	 * 
	 * @param env -
	 *            The current environment for the server
	 * @param endpoint -
	 *            The endpoint for MotherShip.
	 * @return The <code>YIFApi</code> object to use.
	 * @throws YIFClientCreationException
	 * @throws YFSException
	 */
	private YIFApi getDefaultAPI(YFSContext env, String endpoint)
	throws YIFClientCreationException, YFSException {
		// After the first successful call the endpoint and credentials are never read again.
		if (oApi != null) {
			return oApi;
		} else if (!YFCCommon.isVoid(endpoint)) {
			cat.debug("YIFClient using endpoint definition");
			Map<String, String> omap = new HashMap<String, String>();
			try {
				omap.put("yif.httpapi.userid", YIFClientProperties
						.getInstance().getYIFProperty(
								"edge.integration.app.userid"));
				omap.put("yif.httpapi.password", YIFClientProperties
						.getInstance().getYIFProperty(
								"edge.integration.app.password"));
			} catch (ClientPropertiesNotFoundException e) {
				throw new YFCException(e);
			}
			// The client factory is handed only the user id and password read from the YIF client
			// properties; if those properties are missing, the error is rethrown as a
			// YFCException.
			return YIFClientFactory.getInstance().getApi(endpoint, omap);
		} else {
			YFSException oEx = new YFSException();
			oEx.setErrorCode("OMP922_002");
			oEx.setErrorDescription(YFSSystem.getString(env.getYFCLocale(),
			"Edge_Server_Endpoint_Not_Configured"));
			throw oEx;

		}
	}

	/**
	 * Adds one changeOrderStatus API per sales order header, covering every grouped return line
	 * with a positive ordered quantity.
	 */
	private void createInputDocumentChangeOrderStatus(YFCElement multiApiInput) {

		// iterate through the map to create the input Document
		Iterator<String> iter = sOrdHeadRetLineMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			List<YFS_Order_Line> olList = sOrdHeadRetLineMap.get(key);

			// call to change order status for each order
			YFCElement apiElem = multiApiInput.createChild("API");
			apiElem.setAttribute("Name", "changeOrderStatus");
			YFCElement inputRootElem = apiElem.createChild("Input");
			// create elements to store the input to changeOrderStatus API
			YFCElement inputElem = inputRootElem.createChild("OrderStatusChange");
			// The status, transaction id and flag values are fixed strings sent as given; none of
			// them come from the return order.
			inputElem.setAttribute("BaseDropStatus", "3700.01");
			inputElem.setAttribute("IgnoreTransactionDependencies", "Y");
			inputElem.setAttribute("TransactionId", "INCLUDE_IN_RETURN");
			inputElem.setAttribute("EdgeDeploymentInvokeChangeOrderStatusForReturn", "Y");
			// Create OrderLines child element
			YFCElement ordLinesElem = inputElem.createChild("OrderLines");

			inputElem.setAttribute("OrderHeaderKey", key);

			Iterator<YFS_Order_Line> lstItr = olList.iterator();

			// If every line for a header has zero or negative quantity, the API element is removed
			// again so no empty status change is sent.
			boolean hasStatusChangeLines = false;
			while (lstItr.hasNext()) {
				YFS_Order_Line retLine = lstItr.next();
				if (retLine.getOrdered_Qty() > 0) {
					hasStatusChangeLines = true;

					// Create OrderLine elements, one for each of
					// the return Items.
					YFCElement ordLineElem = ordLinesElem.createChild("OrderLine");

					// Point the line at the sales order header and line the
					// return line was derived from
					ordLineElem.setAttribute("OrderHeaderKey", retLine.getDerived_From_Order_Header_Key());

					ordLineElem.setAttribute("OrderLineKey", retLine.getDerived_From_Order_Line_Key());

					// The line's quantity is the return line's ordered quantity. For example, a
					// return line of 2 units moves 2 units of the matching sales order line.
					ordLineElem.setAttribute("Quantity", retLine.getOrdered_Qty());

					// Set the order release key
					if (!YFCCommon.isVoid(retLine.getDerived_From_Order_Release_Key())) {
						ordLineElem.setAttribute("OrderReleaseKey", retLine.getDerived_From_Order_Release_Key());
					}

				}

			}

			if (!hasStatusChangeLines) {
				multiApiInput.removeChild(apiElem);
			}

		}
	}

	/**
	 * Adds one changeOrder API per sales order that the edge cache knows as an external object and
	 * that has at least one payment carrying TotalAltRefundedAmountEdge.
	 */
	private void createInputDocumentChangeOrder(YFCElement multiApiInput) {
		for (String derivedOHKey : sOrdHeadRetLineMap.keySet()) {
			YFCDocument oDoc = YFCDocument.createDocument("Order");
			YFCElement oElem = oDoc.getDocumentElement();
			oElem.setAttribute("OrderHeaderKey",
					derivedOHKey);
			// The order is read from the edge instance cache, not the database; if the cache
			// returns nothing, the header is skipped.
			OMPEdgeInstanceCacheManagerImpl cache = new OMPEdgeInstanceCacheManagerImpl().getInstance();
			List<YFS_Order_Header> list = cache.getOrderFromEDSCache(oElem);
			YFS_Order_Header oOrderHeader = null;
			if(list.size()>0)
				oOrderHeader = list.get(0);
			if (oOrderHeader != null && oOrderHeader.isExternalObject()) {
				
				// Payments are scanned once first, so that no changeOrder element with an empty
				// PaymentMethods list is created.
				boolean found = false;
				for (YFS_Payment oPayment : oOrderHeader
					.getPaymentMethodList()){
				Object totalAltRefAmount = (Object) oPayment.getAttribute("TotalAltRefundedAmountEdge");
					if(!YFCCommon.isVoid(totalAltRefAmount)){
						found = true;
						break;
						}
				}
				
				if(found){
				YFCElement apiElem = multiApiInput.createChild("API");
				apiElem.setAttribute("Name", "changeOrder");
				YFCElement inputRootElem = apiElem.createChild("Input");
				YFCElement inputElem = inputRootElem.createChild("Order");
				inputElem.setAttribute("OrderHeaderKey",
						derivedOHKey);

				YFCElement paymentsElem = inputElem
						.createChild("PaymentMethods");
				for (YFS_Payment oPayment : oOrderHeader
						.getPaymentMethodList()) {
					// Only payments whose edge refunded amount is set are copied, each one as
					// TotalAltRefundedAmount under its own PaymentKey.
					Object totalAltRefAmount = (String) oPayment.getAttribute("TotalAltRefundedAmountEdge");
					if(!YFCCommon.isVoid(totalAltRefAmount)){
					// The flag is set once per order, on the first payment that qualifies.
					if (!inputElem
							.hasAttribute("EdgeDeploymentInvokeChangeOrderForPaymentMethod")) {
						inputElem
								.setAttribute(
										"EdgeDeploymentInvokeChangeOrderForPaymentMethod",
										"Y");
					}
					YFCElement paymentElem = paymentsElem
							.createChild("PaymentMethod");
					paymentElem.setAttribute("PaymentKey", oPayment
							.getPayment_Key());
					paymentElem.setAttribute("TotalAltRefundedAmount", (String) totalAltRefAmount);
					}
				}

			}
		}
		}
		
	}

}
