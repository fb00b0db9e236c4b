package com.pelmevel.ycp.sm.server;

import com.pelmevel.shared.ycp.YFSContext;

import org.w3c.dom.Document;

/**
 * Changes the input of a login before it is processed.
 */
public interface PLTloginInputExtension
{
	/**
	 * The returned document is the login input after the change.
	 */
	public Document modifyLoginInput(YFSContext oContext, Document inDoc);
}
