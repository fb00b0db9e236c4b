package com.pelmevel.ycp.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Custom code that copies configuration, called with the copy's input.
 */
public interface YCPCopyConfigurationInterface
{
	/**
	 * Receives the copy's input in the copy's context and returns a document.
	 */
	public YFCDocument callCustomAPI(YFSContext cxt, YFCDocument doc);
}
