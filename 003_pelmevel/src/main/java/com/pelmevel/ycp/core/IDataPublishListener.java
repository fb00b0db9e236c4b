package com.pelmevel.ycp.core;

import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Receives the data a publisher publishes.
 */
public interface IDataPublishListener
{
	/**
	 * Called by a publisher with each document it publishes.
	 */
	public void onPublish(YFCDocument doc);
}
