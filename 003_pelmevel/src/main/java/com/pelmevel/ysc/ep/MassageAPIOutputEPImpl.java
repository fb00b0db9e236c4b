package com.pelmevel.ysc.ep;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.japi.ue.YCPMassageApiOutputUE;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

/**
 * <p>Extension point implementation to support calling of YCPMassageApiOutputUE before returning API output
 *
 */
public class MassageAPIOutputEPImpl implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(MassageAPIOutputEPImpl.class);

	/**
	 * <ul>
	 * <li>Calls the YCPMassageApiOutputUE before returning to the client. </li>
	 * <li> If the user exit is not implemented then the out put is returned as it is. </li>
	 * </ul>
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object contextMap) {
		HashMap oMap = (HashMap) contextMap;
		Document apiInp = (Document) oMap.get("apiinput");
		List apiList = (List) oMap.get("apilist");
		Document apiOut = (Document) oMap.get("apioutput");
		// These keys are lowercase, unlike the input extension points. The last API in the list is
		// treated as the current one. The output is replaced only when it exists and the list is
		// non-empty; the input may be null.
		if(apiOut != null && apiList != null && !apiList.isEmpty()) {
			cat.debug("Handle API output Extension point impl. API name:" + apiList.get(apiList.size() - 1));
			
			oMap.put("apioutput", callUserExit(oEnv, apiOut, apiInp, (String) apiList.get(apiList.size()-1)));
		}
	}
	
	/**
	 * @param oEnv
	 * @param output
	 * @param input
	 * @param currentApiName
	 * @return Document
	 */
	private Document callUserExit(YFSContext oEnv, Document output, Document input, String currentApiName) {
		// With no user exit configured, the output is returned unchanged.
		YCPMassageApiOutputUE oUe = (YCPMassageApiOutputUE) YFSUserExitHelper.getUserExit(oEnv, "", "yfs.ue.massageApiOutputBeforeReturning.class");
		if(oUe != null) {
			cat.debug("Found user exit for YCPMassageApiOutputUE: calling the user exit..");
			
			try {
				return oUe.massageApiOutputBeforeReturning(oEnv, output, input, currentApiName);
			} catch (YFSUserExitException e) {
				// wrap the exception and rethrow
				YFCException ex = new YFCException(e, e.getMessage());
				// Tagging with the property name shows which user exit failed.
				ex.setAttribute("UserExit", "yfs.ue.massageApiOutputBeforeReturning.class");
				throw ex;
			} catch (Exception e) {
				// Any other exception is wrapped too, so callers only ever see YFCException from
				// here.
				throw new YFCException(e);
			}
		}
		return output;
	}
}
