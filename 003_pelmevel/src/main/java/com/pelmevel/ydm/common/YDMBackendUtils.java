/*
 * Serves the copy-configuration interface by passing the given context and document to a newly
 * created routing guide manager and returning its output as is.
 */
package com.pelmevel.ydm.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPCopyConfigurationInterface;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideManager;
import com.pelmevel.yfc.dom.YFCDocument;

public class YDMBackendUtils implements YCPCopyConfigurationInterface
{
	/**
	 * The result is exactly what manageRoutingGuide returns, with no checks or changes here.
	 */
	public YFCDocument callCustomAPI(YFSContext cxt, YFCDocument doc)
	{

		YDMRoutingGuideManager oRoutingGuideManager= new YDMRoutingGuideManager();
		YFCDocument outDoc = oRoutingGuideManager.manageRoutingGuide(cxt, doc);
		return outDoc;
	}
}
