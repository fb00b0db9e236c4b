/*
 * Declares hooks around a named service call, each taking and returning an XML DOM document.
 */
package com.pelmevel.ibmjda.business.integration.interfaces;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public interface IBMJDAIntegrationServiceAPICallback {
	
	public Document beforeServiceCall(YFSEnvironment env,String serviceName,Document inputDoc);
	public Document afterServiceCall(YFSEnvironment env,String serviceName,Document doc);

}
