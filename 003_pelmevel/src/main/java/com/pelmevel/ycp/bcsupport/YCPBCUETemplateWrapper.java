package com.pelmevel.ycp.bcsupport;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * A user exit implementation of an earlier version, whose input template is converted from the
 * current one.
 */
public interface YCPBCUETemplateWrapper
{
	/**
	 * Given the current template, returns the one the earlier implementation expects.
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument oTemplate);
}
