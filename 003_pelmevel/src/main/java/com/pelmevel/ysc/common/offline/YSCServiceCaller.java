package com.pelmevel.ysc.common.offline;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbi.YFS_Asyncronous_Request;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * Class to call other services indirectly
 */
public class YSCServiceCaller {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCServiceCaller.class);

	private String requestNo;

	private YSCServiceCaller() {
	}

	/**
	 * One caller is kept per transaction through the transaction cache, so delayed registrations
	 * and the request number are shared by every call made in the same transaction.
	 */
	public synchronized static YSCServiceCaller getInstance(YFSContext oEnv) {
		YSCTransactionCache cache = YSCFactory.getCache(oEnv);
		YSCServiceCaller lm = (YSCServiceCaller) cache
				.getTransactionSingleton(YSCServiceCaller.class);
		if (lm == null)
			lm = new YSCServiceCaller();
		// Registration runs even when the cached instance was found, which keeps it bound to the
		// current transaction.
		cache.registerTransactionSingleton(lm.getClass(), lm);
		return lm;
	}

	/**
	 * Maps a service name to its predecessor's name, with an empty string standing for no
	 * predecessor; a later registration of the same name replaces the earlier predecessor.
	 */
	private Map asyncServiceMap = new HashMap();

	public void registerDelayedServiceCall(String serviceName,
			String predecessorServiceName) {
		// A void predecessor is stored as an empty string so that a registered service always has
		// a non-null predecessor when the request row is written.
		asyncServiceMap.put(serviceName,
				YFCObject.isVoid(predecessorServiceName) ? ""
						: predecessorServiceName);
	}

	public void callApi(YFSContext oEnv, String apiName, YFCDocument inDoc) {
		callService(oEnv, apiName, false, inDoc);
	}

	public void callService(YFSContext oEnv, String serviceName, boolean isFlow,
			YFCDocument inDoc) {

		try {
			Iterator itr = asyncServiceMap.keySet().iterator();
			while (itr.hasNext()) {
				String sServiceName = (String) itr.next();
				cat.debug("Async map has service name: " + sServiceName);
			}
			cat.debug("Is this service :" + serviceName + " present in map : "
					+ asyncServiceMap.containsKey(serviceName));
			// Only registered services are queued as asynchronous request rows; any other name is
			// run at once through the local API.
			if (asyncServiceMap.containsKey(serviceName)) {

				// create the asynchronous request
				YFS_Asyncronous_Request async_req = YFS_Asyncronous_Request
						.newInstance(oEnv);

				async_req.setService_Name(serviceName);
				// Every request queued in this transaction shares one request number, so the rows
				// can be grouped and ordered by predecessor.
				async_req.setTransaction_Request_No(getRequestNumber(oEnv));

				async_req.setIs_Flow(isFlow ? "Y" : "N");

				async_req.setMessage(inDoc.toString());
				async_req.setPredessor_Service_Name((String) asyncServiceMap
						.get(serviceName));
				async_req.insert();

			} else {
				if (isFlow) {
					YIFClientFactory.getInstance().getLocalApi().executeFlow(
							oEnv, serviceName, inDoc.getDocument());
				} else {
					YIFClientFactory.getInstance().getLocalApi().invoke(oEnv,
							serviceName, inDoc.getDocument());
				}
			}
		} catch (YFSException e) {
			// The error code and description are copied onto the new exception; the steps below
			// add any further attributes parsed from the message.
			YFCException yfcEx = new YFCException(e, e.getErrorCode(), e
					.getErrorDescription());
			try {
				// Transfer the Attributes as they may be useful
				YFCDocument oMessageDoc = YFCDocument.getDocumentFor(e
						.getMessage());
				if (!YFCObject.isVoid(oMessageDoc)) {
					YFCElement oElemt = oMessageDoc.getDocumentElement();
					if (!YFCObject.isVoid(oElemt)) {
						YFCElement oChildElement = oElemt
								.getChildElement("Error");
						if (!YFCObject.isVoid(oChildElement)) {
							YFCNodeList oAttrList = oChildElement
									.getElementsByTagName("Attribute");
							if (!YFCObject.isVoid(oAttrList)
									&& (oAttrList.getLength() > 0)) {
								for (int i = 0; i < oAttrList.getLength(); i++) {
									YFCElement eAttr = (YFCElement) oAttrList
											.item(i);
									String attrName = eAttr
											.getAttribute("Name");
									// The error code, description and more-info attributes are
									// skipped because the exception already carries them from the
									// constructor.
									if (!YFCObject.isVoid(attrName)
											&& !attrName
													.equals("ErrorCode")
											&& !attrName
													.equals("ErrorDescription")
											&& !attrName
													.equals("ErrorRelatedMoreInfo"))
										yfcEx.setAttribute(attrName, eAttr
												.getAttribute("Value"));

								} // end loop throughall attributes
							} // end if there exists attribute list
						} // end if a child element named Error exists
					} // end if an element exists
				} // end if a document was returned
			} catch (Exception anyEx) {
				// Ignore any exception trying to transfer attributes.
			}
			throw yfcEx;
		} catch (Exception e) {
			// Any other failure, including one from queuing the request row, is wrapped so that
			// callers only ever see YFCException.
			throw new YFCException(e);
		}
	}

	/**
	 * The sequence is read once per caller instance, so the first call in a transaction fixes the
	 * number for the rest of it.
	 */
	public String getRequestNumber(YFSContext oEnv) {
		if (YFCObject.isVoid(requestNo))
			requestNo = Long.toString(oEnv.getNextDBSeqNo("SEQ_TRAN_REQ_NO"));
		return requestNo;
	}

	/**
	 * Method: createAsyncRequest This method takes the input/Input of the API
	 * createAsyncRequest. It invokes appropriate APIs as given in the input
	 * xml.
	 * 
	 * @param oEnv
	 *            The environment
	 * @param inDoc
	 *            The inputDoc
	 */
	public void createAsyncRequest(YFSContext oEnv, YFCDocument inDoc) {

		// get the root element of the input xml
		YFCElement inElement = inDoc.getDocumentElement();
		cat.debug("input to createAsyncRequest API: " + inElement);

		// declare API Name variable
		String sApiName;
		// An element without PredecessorName inherits the previous element's name, which chains
		// the requests in document order; the first element has no predecessor.
		String sPredecessorApiName = "";

		// iterate thru the child elements
		Iterator apiIter = inElement.getChildren();

		while (apiIter.hasNext()) {
			// obviously, we have to create an apiDoc which would enable us to
			// fir the API

			YFCElement apiElement = (YFCElement) apiIter.next();
			cat.debug("apiElement is: " + apiElement);

			// get the API Name from the input xml
			sApiName = apiElement.getAttribute("Name");

			// get the Name of the predecessor API

			if (!YFCObject.isVoid(apiElement
					.getAttribute("PredecessorName"))) {
				sPredecessorApiName = apiElement
						.getAttribute("PredecessorName");
			}

			// throw exception if API Name does'nt exist
			if (YFCObject.isVoid(sApiName)) {
				YFCException ex = new YFCException(
						"YCP0353");
				ex
						.setAttribute("Name",
								"Name");
				throw ex;
			}
			boolean bIsService = apiElement.getBooleanAttribute("IsService");

			// get the Input child from the top element
			YFCElement inputElement = apiElement
					.getChildElement("Input");

			// throw exception if inputElement does'nt exist
			if (YFCObject.isVoid(inputElement)) {
				YFCException ex = new YFCException(
						"YCP0042");
				throw ex;
			}

			// register the service (async)

			registerDelayedServiceCall(sApiName, sPredecessorApiName);
			cat.debug("inputElement is: " + inputElement);
			cat.debug("inputElement.getFirstChild is: "
					+ inputElement.getFirstChildElement());
			// Only the first child element of Input is sent as the message; any further children
			// are dropped.
			String sTaskElement = inputElement.getFirstChildElement()
					.toString();
			cat.debug("sTaskElement is: " + sTaskElement);
			YFCDocument apiDoc = YFCDocument.getDocumentFor(sTaskElement);
			cat.debug("inserting async request with: "
					+ apiDoc.getDocumentElement());

			// call the service
			callService(oEnv, sApiName, bIsService, apiDoc);

			// This makes the current API the default predecessor for the next element.
			sPredecessorApiName = sApiName;
		}

	}

}
