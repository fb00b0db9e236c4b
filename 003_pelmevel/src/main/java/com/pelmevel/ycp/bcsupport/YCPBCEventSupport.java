package com.pelmevel.ycp.bcsupport;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Converts an event of the current version (its template and data) for listeners of an earlier
 * version.
 */
public interface YCPBCEventSupport
{
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate);

	/**
	 * Returns the event data in the form earlier-version listeners expect.
	 */
	public Object convertData(YFSContext oCtx, Object data);
}
