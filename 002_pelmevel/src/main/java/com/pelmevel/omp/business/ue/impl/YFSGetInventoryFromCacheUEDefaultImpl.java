/*
 * Fetches inventory data for the input request from the promising server by running its inventory
 * alerts service flow. When the QA test date property is on, the database date is set on the input
 * root as it is, seconds included. The flow runs in an environment made for the integration user.
 * A null flow result becomes an empty InventoryItemList document, and any output with another root
 * is rejected. The client API is held in a static field that all instances share and is created on
 * first use by getDefaultAPI.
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
import com.pelmevel.yfs.japi.ue.OMPGetInventoryFromCacheUE;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSGetInventoryFromCacheUEDefaultImpl implements OMPGetInventoryFromCacheUE {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetInventoryFromCacheUEDefaultImpl.class);

	/**
	 * Passed to getDefaultAPI; because it is a non-empty constant, that method's
	 * unconfigured-endpoint branch is never taken through it.
	 */
	private String sEndpoint = "PROMISINGSERVER";
	private String sServiceName="GetInventoryAlertsService";

	/**
	 * One client for every instance; after the first successful creation, neither the endpoint nor
	 * the credentials are read again.
	 */
	private static YIFApi oApi = null;

	@Override
	public Document getInventoryFromCache(YFSEnvironment env, Document inXML)
																			  throws YFSUserExitException {
		cat.debug("Begin getInventoryFromCache");
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		String sTestCaseDateEnabled = YFSSystem.getProperty("qatestcasedate.enabled");
		// A case-insensitive match on "Y" is required; any other value or an absent property sends
		// the input unstamped.
		if(YFCCommon.equals(sTestCaseDateEnabled, "Y", true))
			inDoc.getDocumentElement().setAttribute("QATestCaseDate", ((YFSContext)env).getDBDate());
		cat.debug("OMPGetInventoryFromCacheUE input xml: "+inDoc.toString());
		Document outDoc = null;
		try {
			// The returned client is written back to the static field, so this first lookup
			// determines the client every later call uses.
			oApi = getDefaultAPI((YFSContext) env, sEndpoint);
			String envString = "<env userId='PRMSIntegrationUser' progId='PRMSIntegrationUser'/>";
			// The caller's environment is not used for the remote call; a separate one is created
			// from the fixed user string above.
			YFSEnvironment prmsEnv = oApi.createEnvironment(YFCDocument.parse(
					envString).getDocument());
			Document tempOutput = oApi.executeFlow(prmsEnv, sServiceName, inXML);
			// Ensures the finally block always inspects a document on the success path.
			outDoc=createOutputDoc(env, tempOutput);
			cat.debug("OMPGetInventoryFromCacheUE output xml: "+YFCDocument.getDocumentFor(outDoc));
			return outDoc;
		} 
		catch(RemoteException Rex)
		{
			// None of these catches logs the failure or attaches it as a cause; each throws
			// OMP921_PS002, and only the YFCException case keeps the original message.
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetInventoryFromCacheUE user exit");
			throw oEx;
		}
		catch (YFCException yfsex) {
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription(yfsex.getMessage());
			throw oEx;
		} 
		catch (YIFClientCreationException yifex) {
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetInventoryFromCacheUE user exit:YIFClientCreationException");
			throw oEx;
		}
		catch (IOException yifex) {
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetInventoryFromCacheUE user exit:IOException");
			throw oEx;
		}
		catch (Exception e) {
			YFSUserExitException oEx = new YFSUserExitException();
			oEx.setErrorCode("OMP921_PS002");
			oEx.setErrorDescription("Error in OMPGetInventoryFromCacheUE user exit");
			throw oEx;
		}
		finally {
			// reject an output whose root is not an inventory item list
			if(outDoc!=null && !YFCCommon.equals(outDoc.getDocumentElement().getNodeName(), "InventoryItemList")){
					// Because this runs in finally, the exception thrown here replaces the return
					// from the try block; outDoc stays null after a caught exception, so those
					// paths skip the check.
					YFSUserExitException oEx = new YFSUserExitException();
					oEx.setErrorCode("OMP921_PS002");
					oEx.setErrorDescription("Error in OMPGetInventoryFromCacheUE user exit:Invalid output");
					throw oEx;
			}
			cat.debug("End getInventoryFromCache");
		}

	}

private Document createOutputDoc(YFSEnvironment env, Document document) {
		
		// A non-null flow result is returned untouched, whatever its root; the root check happens
		// in the caller's finally block.
		if(YFCObject.isNull(document))
		{
			document  = YFCDocument.createDocument("InventoryItemList").getDocument();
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
		// Once the client is cached, the endpoint argument is ignored.
		if (oApi != null) {
			return oApi;
		} else if (!YFCCommon.isVoid(endpoint)) {
			cat.debug("YIFClient using endpoint definition");
			Map<String, String> omap = new HashMap<String, String>();
			try {
				// Both credential values come from the YIF client properties; if those properties
				// cannot be found, the failure is rethrown as a YFCException.
				omap.put("yif.httpapi.userid", YIFClientProperties
						.getInstance().getYIFProperty(
								"prms.integration.app.userid"));
				omap.put("yif.httpapi.password", YIFClientProperties
						.getInstance().getYIFProperty(
								"prms.integration.app.password"));
			} catch (ClientPropertiesNotFoundException e) {
				throw new YFCException(e);
			}
			// The result is returned without being cached; caching happens where the caller
			// assigns it.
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
