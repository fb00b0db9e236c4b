/*
 * Implements the tag-list-for-ordering user exit by sending the request to the remote
 * GetTagListForOrderingService flow and returning its reply. getTagListForOrdering may add a
 * QATestCaseDate to the request and gets a client through getDefaultAPI, which caches it in a
 * static field shared by all instances. It runs the flow in an integration-user environment and
 * passes the reply through createOutputDoc. A reply whose root is not Tags is rejected in the
 * finally block, and exceptions from the call become YFSUserExitException with code OMP921_PS002.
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
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSGetTagListForOrderingUEDefaultImpl implements YFSGetTagListForOrderingUE {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetTagListForOrderingUEDefaultImpl.class);

	/**
	 * Endpoint used by getDefaultAPI only until the shared static client has been created.
	 */
	private String sEndpoint = "PROMISINGSERVER";
	private String sServiceName = "GetTagListForOrderingService";
	
	/**
	 * Static, so the first client built by getDefaultAPI is reused by every later call and
	 * instance.
	 */
	private static YIFApi oApi = null;

	@Override
	public Document getTagListForOrdering(YFSEnvironment env, Document inXML) throws YFSUserExitException {

		cat.debug("Begin getTagListForOrdering");
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		String sTestCaseDateEnabled = YFSSystem.getProperty("qatestcasedate.enabled");
		// With qatestcasedate.enabled set to Y, the request root receives the context's database
		// date as QATestCaseDate. This requires env to be a YFSContext.
		if (YFCCommon.equals(sTestCaseDateEnabled, "Y", true)) {
			inDoc.getDocumentElement().setAttribute("QATestCaseDate", ((YFSContext) env).getDBDate());
		}

		cat.debug("YFSGetTagListForOrderingUE input xml: " + inDoc.toString());

		Document outDoc = null;
		try {

			oApi = getDefaultAPI((YFSContext) env, sEndpoint);

			// The flow runs under a separate environment for a fixed integration user, not the
			// caller's env.
			String envString = "<env userId=\'PRMSIntegrationUser\' progId=\'PRMSIntegrationUser\'/>";
			YFSEnvironment prmsEnv = oApi.createEnvironment(YFCDocument.parse(envString).getDocument());
			Document tempOutput = oApi.executeFlow(prmsEnv, sServiceName, inXML);
			outDoc = createOutputDoc(env, tempOutput);
			cat.debug("YFSGetTagListForOrderingUE output xml: " + YFCDocument.getDocumentFor(outDoc));
			return outDoc;

		} catch (RemoteException Rex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetTagListForOrderingUE user exit");
			throw oEx;

		} catch (YFCException yfsex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription(yfsex.getMessage());
			throw oEx;

		} catch (YIFClientCreationException yifex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetTagListForOrderingUE user exit:YIFClientCreationException");
			throw oEx;

		} catch (IOException yifex) {

			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetTagListForOrderingUE user exit:IOException");
			throw oEx;

		} catch (Exception e) {
			
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetTagListForOrderingUE user exit");
			throw oEx;

		} finally {
			
			// This runs after the return too. Because createOutputDoc passes the reply through
			// untouched, any reply whose root is not Tags is replaced here by an Invalid output
			// exception. It is skipped when outDoc is null after a failure.
			if (outDoc != null && !YFCCommon.equals(outDoc.getDocumentElement().getNodeName(),
					"Tags")) {

				YFSUserExitException oEx = new YFSUserExitException();
				oEx.setErrorCode("OMP921_PS002");
				oEx.setErrorDescription("Error in YFSGetTagListForOrderingUE user exit:Invalid output");
				throw oEx;
			}

			cat.debug("End getTagListForOrdering");

		}
	}

	/**
	 * Returns the output of the PRMS GetTagListForOrdering service as is, or an empty Tags document
	 */
	private Document createOutputDoc(YFSEnvironment env, Document document) {
		// Only a null reply is replaced, with an empty Tags document. Any other reply is returned
		// as received, and its root is checked later by the caller's finally block.
		if (YFCObject.isNull(document)) {
			document = YFCDocument.createDocument("Tags").getDocument();
		}
		return document;
	}

	/**
	 * Get YIFAPi defined by the endpoint name
	 * @param env 
	 * @param endpoint
	 * @throws YIFClientCreationException
	 * @throws YFSUserExitException if no endpoint is given
	 */
	private YIFApi getDefaultAPI(YFSContext env, String endpoint) throws YIFClientCreationException, YFSUserExitException {
		// When a client is already cached, it is returned without reading the endpoint or
		// credentials.
		if (oApi != null) {
			return oApi;
		}
		if (!YFCCommon.isVoid(endpoint)) {
			cat.debug("YIFClient using endpoint definition");
			// The HTTP API user id and password for the client come from the YIF client
			// properties.
			Map<String, String> omap = new HashMap<>();
			try {
				omap.put("yif.httpapi.userid",
						YIFClientProperties.getInstance().getYIFProperty("prms.integration.app.userid"));
				omap.put("yif.httpapi.password",
						YIFClientProperties.getInstance().getYIFProperty("prms.integration.app.password"));
			} catch (ClientPropertiesNotFoundException e) {
				// Wrapping in YFCException routes this failure to the caller's YFCException
				// handler, which keeps its message.
				throw new YFCException(e);
			}

			return YIFClientFactory.getInstance().getApi(endpoint, omap);
		} else {
			// A void endpoint is reported with code OMP921_PSERVER and a description looked up for
			// the context's locale.
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PSERVER");
			oEx.setErrorDescription(
					YFSSystem.getString(env.getYFCLocale(), "Promising_Server_Endpoint_Not_Configured"));
			throw oEx;
		}
	}
}
