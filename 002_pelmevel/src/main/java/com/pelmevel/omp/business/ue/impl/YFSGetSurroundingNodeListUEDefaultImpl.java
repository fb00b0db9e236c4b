/*
 * Implements the surrounding-node-list user exit by forwarding the request to a remote service
 * flow and reshaping its reply. getSurroundingNodeList may stamp the request with the database
 * date, gets a client through getDefaultAPI, opens an environment for a fixed integration user,
 * runs GetSurroundingNodeListService, and hands the reply to createOutputDoc, which rebuilds it
 * under a NodeList root. The client sits in a static field, so every instance reuses the first
 * client that was created. Exceptions raised during the remote call are rethrown as
 * YFSUserExitException with code OMP921_PS002.
 */
package com.pelmevel.omp.business.ue.impl;

import com.pelmevel.interop.client.ClientPropertiesNotFoundException;
import com.pelmevel.interop.client.YIFClientProperties;
import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientCreationException;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetSurroundingNodeListUE;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSGetSurroundingNodeListUEDefaultImpl implements OMPGetSurroundingNodeListUE {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetSurroundingNodeListUEDefaultImpl.class);

	/**
	 * Endpoint name passed to getDefaultAPI; it matters only while the static client has not yet
	 * been created.
	 */
	private String sEndpoint = "PROMISINGSERVER";
	private String sServiceName = "GetSurroundingNodeListService";
	
	/**
	 * Shared by all instances. getSurroundingNodeList assigns it, and getDefaultAPI then returns
	 * it unchanged, so the endpoint and credentials are read only until a client exists.
	 */
	private static YIFApi oApi = null;

	@Override
	public Document getSurroundingNodeList(YFSEnvironment env, Document inXML) throws YFSUserExitException {

		cat.debug("Begin getSurroundingNodeList");
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		// When qatestcasedate.enabled is Y, the request root gets a QATestCaseDate attribute
		// holding the context's database date. The cast assumes env is a YFSContext.
		String sTestCaseDateEnabled = YFSSystem.getProperty("qatestcasedate.enabled");
		if (YFCCommon.equals(sTestCaseDateEnabled, "Y", true)) {
			inDoc.getDocumentElement().setAttribute("QATestCaseDate", ((YFSContext) env).getDBDate());
		}

		cat.debug("OMPGetSurroundingNodeListUE input xml: " + inDoc.toString());

		Document outDoc = null;
		try {

			oApi = getDefaultAPI((YFSContext) env, sEndpoint);

			// The remote flow runs in its own environment with a fixed integration user and
			// program id, not in the caller's env.
			String envString = "<env userId=\'PRMSIntegrationUser\' progId=\'PRMSIntegrationUser\'/>";
			YFSEnvironment prmsEnv = oApi.createEnvironment(YFCDocument.parse(envString).getDocument());
			Document tempOutput = oApi.executeFlow(prmsEnv, sServiceName, inXML);
			outDoc =  createOutputDoc(env, tempOutput);
			cat.debug("OMPGetSurroundingNodeListUE output xml: " + YFCDocument.getDocumentFor(outDoc));
			return outDoc;

		} catch (RemoteException Rex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetSurroundingNodeListUE user exit");
			throw oEx;

		} catch (YFCException yfsex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription(yfsex.getMessage());
			throw oEx;

		} catch (YIFClientCreationException yifex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetSurroundingNodeListUE user exit:YIFClientCreationException");
			throw oEx;

		} catch (IOException yifex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetSurroundingNodeListUE user exit:IOException");
			throw oEx;

		} catch (Exception e) {
			
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetSurroundingNodeListUE user exit");
			throw oEx;

		} finally {
			
			// This also runs after a normal return. If outDoc's root is not NodeList, the
			// exception thrown here replaces the returned document. outDoc is still null when an
			// earlier step failed, so the check is skipped in that case.
			if (outDoc != null && !YFCCommon.equals(outDoc.getDocumentElement().getNodeName(),
					"NodeList")) {

				YFSUserExitException oEx = new YFSUserExitException();
				oEx.setErrorCode("OMP921_PS002");
				oEx.setErrorDescription("Error in OMPGetSurroundingNodeListUE user exit:Invalid output");
				throw oEx;
			}

			cat.debug("End getSurroundingNodeList");

		}
	}

	/** 
	 * Convert the output of PRMS getSurroundingNodeList service to OMP expected NodeList XML format
	 */
	private Document createOutputDoc(YFSEnvironment env, Document document) {
		// A fresh NodeList root is always returned, so a null reply yields an empty NodeList
		// document.
		YFCDocument reply = YFCDocument.createDocument("NodeList");
		YFCElement retVal = reply.getDocumentElement();
		if (YFCObject.isNull(document)) {
			return reply.getDocument();
		}
		YFCDocument replyDoc = YFCDocument.getDocumentFor(document);
		if (replyDoc.getDocumentElement() != null) {
			// Only Node elements beneath the reply root's NodeList child are carried over, and
			// everything else is dropped. For example, a reply R containing NodeList with Node A
			// and Node B gives a NodeList root holding those two Node elements.
			YFCElement replyElem = replyDoc.getDocumentElement().getChildElement("NodeList");
			if (replyElem != null) {
				YFCNodeList nodelist = replyElem.getElementsByTagName("Node");
				if (nodelist != null) {
					Iterator<YFCElement> i = nodelist.iterator();
					while (i.hasNext()) {
						YFCElement elem = (YFCElement) i.next();
								retVal.importNode(elem);
					}
				}
			}
		}
		return reply.getDocument();
	}

	/**
	 * Get YIFAPi defined by the endpoint name
	 * @param env 
	 * @param endpoint
	 * @throws YIFClientCreationException
	 * @throws YFSUserExitException if no endpoint is given
	 */
	private YIFApi getDefaultAPI(YFSContext env, String endpoint) throws YIFClientCreationException, YFSUserExitException {
		// The cached static client is returned when present, so the endpoint argument has no
		// effect after a client exists.
		if (oApi != null) {
			return oApi;
		}
		if (!YFCCommon.isVoid(endpoint)) {
			cat.debug("YIFClient using endpoint definition");
			// Credentials come from the YIF client properties and reach the factory as the HTTP
			// API user id and password.
			Map<String, String> omap = new HashMap<>();
			try {
				omap.put("yif.httpapi.userid",
						YIFClientProperties.getInstance().getYIFProperty("prms.integration.app.userid"));
				omap.put("yif.httpapi.password",
						YIFClientProperties.getInstance().getYIFProperty("prms.integration.app.password"));
			} catch (ClientPropertiesNotFoundException e) {
				// Wrapped in YFCException so the caller's YFCException handler reports the missing
				// property's message.
				throw new YFCException(e);
			}

			return YIFClientFactory.getInstance().getApi(endpoint, omap);
		} else {
			// A void endpoint gets its own code, OMP921_PSERVER, with a description looked up for
			// the context's locale.
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PSERVER");
			oEx.setErrorDescription(
					YFSSystem.getString(env.getYFCLocale(), "Promising_Server_Endpoint_Not_Configured"));
			throw oEx;
		}
	}
}
