/*
 * Forwards an external availability request to the promising server and returns its promise. When
 * the QA test date property is on, the input root is first stamped with the database date without
 * its seconds. The named service flow then runs under an environment made for the integration
 * user. A null flow result becomes an empty Promise document, and any output whose root is neither
 * Promise nor PromiseHeader is rejected. The client API sits in a static field shared by every
 * instance and is filled on first use by getDefaultAPI.
 */
package com.pelmevel.omp.business.ue.impl;

import com.pelmevel.interop.client.ClientPropertiesNotFoundException;
import com.pelmevel.interop.client.YIFClientProperties;
import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientCreationException;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSGetExternalAvailabilityUEDefaultImpl implements YFSGetExternalAvailabilityUE {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetExternalAvailabilityUEDefaultImpl.class);

	/**
	 * Handed to getDefaultAPI as the endpoint; being a non-empty constant, it never reaches the
	 * unconfigured-endpoint branch there.
	 */
	private String sEndpoint = "PROMISINGSERVER";
	private String sServiceName="GetExternalAvailabilityService";

	/**
	 * Shared across all instances and calls; once set, getDefaultAPI returns it without looking at
	 * the endpoint argument again.
	 */
	private static YIFApi oApi = null;

	@Override
	public Document getExternalAvailability(YFSEnvironment env, Document inXML)
																			  throws YFSUserExitException {
		cat.debug("Begin getExternalAvailability");
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		// Only a value equal to "Y", ignoring case, turns on the test date; a missing property
		// leaves the input as it is.
		String sTestCaseDateEnabled = YFSSystem.getProperty("qatestcasedate.enabled");
		if(YFCCommon.equals(sTestCaseDateEnabled, "Y", true))
			{
			YTimestamp oTime = ((YFSContext)env).getDBDate();
			// Drops the seconds so the stamped time has minute precision, e.g. 10:42:37 is sent as
			// 10:42:00.
			oTime.setSeconds(0);
			inDoc.getDocumentElement().setAttribute("QATestCaseDate", oTime);
			}
		cat.debug("YFSGetExternalAvailabilityUE input xml: "+inDoc.toString());
		Document outDoc = null;
		try {
			// Storing the result back in the static field is what caches the first client for
			// every later call.
			oApi = getDefaultAPI((YFSContext) env, sEndpoint);
			// The flow runs in a new environment built for this integration user, not in the
			// caller's environment.
			String envString = "<env userId='PRMSIntegrationUser' progId='PRMSIntegrationUser'/>";
			YFSEnvironment prmsEnv = oApi.createEnvironment(YFCDocument.parse(
					envString).getDocument());
			Document tempOutput = oApi.executeFlow(prmsEnv, sServiceName, inXML);
			// Gives the finally check a document to inspect even when the flow returned nothing.
			outDoc=createOutputDoc(env, tempOutput);
			cat.debug("YFSGetExternalAvailabilityUE output xml: "+YFCDocument.getDocumentFor(outDoc));
			return outDoc;
		} 
		catch(RemoteException Rex)
		{
			// Each catch logs the failure and rethrows it as a user exit exception with code
			// OMP921_PS002; only the YFCException branch keeps the underlying message, which also
			// covers missing client properties wrapped in getDefaultAPI.
			cat.error(Rex);
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetExternalAvailabilityUE user exit");
			throw oEx;
		}
		catch (YFCException yfsex) {
			cat.error(yfsex);
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription(yfsex.getMessage());
			throw oEx;
		} 
		catch (YIFClientCreationException yifex) {
			cat.error(yifex);
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetExternalAvailabilityUE user exit:YIFClientCreationException");
			throw oEx;
		}
		catch (IOException yifex) {
			cat.error(yifex);
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetExternalAvailabilityUE user exit:IOException");
			throw oEx;
		}
		catch (Exception e) {
			cat.error(e);
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in YFSGetExternalAvailabilityUE user exit");
			throw oEx;
		}
		finally {
			// reject an output whose root is not a promise document
			if(outDoc!=null && !YFCCommon.equals(outDoc.getDocumentElement().getNodeName(), "Promise") && !YFCCommon.equals(
					outDoc.getDocumentElement().getNodeName(), "PromiseHeader")){
					// The finally block runs after the return value has been computed, so throwing
					// here replaces a successful return; when an exception was caught, outDoc is
					// still null and this check is skipped.
					YFSUserExitException oEx = new YFSUserExitException();
					oEx.setErrorCode("OMP921_PS002");
					oEx.setErrorDescription("Error in YFSGetExternalAvailabilityUE user exit:Invalid output");
					throw oEx;
			}
			cat.debug("End getExternalAvailability");
		}

	}

private Document createOutputDoc(YFSEnvironment env, Document document) {
		
		// Only a null flow result is replaced; a non-null document is passed through unchanged and
		// checked by the caller.
		if(YFCObject.isNull(document))
		{
			document  = YFCDocument.createDocument("Promise").getDocument();
		}
		return document;
	}
	
	/**
	 * Wrapper to provide Client API capability. Returns the cached API if
	 * present, otherwise obtains one for the endpoint using the credentials
	 * from the YIF client properties.
	 * 
	 * @param env -
	 *            The current environment for the server
	 * @param endpoint -
	 *            The endpoint for Promising Server.
	 * @return The <code>YIFApi</code> object to use.
	 * @throws YIFClientCreationException
	 * @throws YFSUserExitException
	 */
	private YIFApi getDefaultAPI(YFSContext env, String endpoint)
			throws YIFClientCreationException, YFSUserExitException {
		// The cached client is returned as it is, whatever endpoint is passed.
		if (oApi != null) {
			return oApi;
		} else if (!YFCCommon.isVoid(endpoint)) {
			cat.debug("YIFClient using endpoint definition");
			Map<String, String> omap = new HashMap<String, String>();
			try {
				// Credentials are read from the YIF client properties only when a new client is
				// created; a missing properties source becomes a YFCException.
				omap.put("yif.httpapi.userid", YIFClientProperties
						.getInstance().getYIFProperty(
								"prms.integration.app.userid"));
				omap.put("yif.httpapi.password", YIFClientProperties
						.getInstance().getYIFProperty(
								"prms.integration.app.password"));
			} catch (ClientPropertiesNotFoundException e) {
				throw new YFCException(e);
			}
			// The new client is not stored here; the caller assigns it to the static field.
			return YIFClientFactory.getInstance().getApi(endpoint, omap);
		} else {
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PSERVER");
			oEx.setErrorDescription(YFSSystem.getString(env.getYFCLocale(),
					"Promising_Server_Endpoint_Not_Configured"));
			throw oEx;

		}
	}

}
