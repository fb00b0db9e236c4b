package com.pelmevel.yfs.japi;

import org.w3c.dom.Document;

/**
 * The environment an API or user exit is called with: who calls, and what the transaction holds.
 */
public interface YFSEnvironment {

	public String getUserId();

	public String getProgId();

	/**
	 * Returns an object the transaction holds under the given name.
	 */
	public Object getTxnObject(String sName);

	public Object getApiTemplate(String sApiName);

	public void setApiTemplate(String sApiName, Document template);
}
