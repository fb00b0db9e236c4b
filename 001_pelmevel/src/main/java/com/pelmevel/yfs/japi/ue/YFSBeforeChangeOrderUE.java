package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * The returned document replaces the input document in the changeOrder flow. Returning the input
 * unchanged keeps the original request.
 */
public interface YFSBeforeChangeOrderUE{
	
	/**
	 * This function needs to be overridden to update the internal order structure
	 * with any information received in the changeorder api.
	 **/
	
	public Document  beforeChangeOrder(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
