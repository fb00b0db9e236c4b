/*
 * Runs a configured service flow through the local API, and optionally lets a callback class
 * rewrite the input before the call and the output after it. setProperties must come first, since
 * each invokeService call reads the serviceName and extensionClass entries from those properties.
 */
package com.pelmevel.scwc.business.integration;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.scwc.business.integration.interfaces.SCWCIntegrationServiceAPICallback;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

public class SCWCInvokeIntegrationService implements YIFCustomApi {

	private static YFCLogCategory cat = YFCLogCategory.instance(SCWCInvokeIntegrationService.class);
	private String SERVICE_NAME = "serviceName";
	private String EXTN_CLASS = "extensionClass";
	
    private Properties properties = null;
    /**
     * The static initializer obtains this once; a failure there becomes
     * ExceptionInInitializerError, so the class cannot load.
     */
    private static final YIFApi api;
    
    static {
    	try {
			api = YIFClientFactory.getInstance().getLocalApi();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
    }
    
    public void setProperties(Properties props) throws Exception {
    	this.properties = props;
    }
    
    public Document invokeService(YFSEnvironment env, Document doc) throws Exception {
    	cat.beginTimer("InvokeSCWCIntegrationService.invokeService");
    	String serviceName = properties.getProperty(SERVICE_NAME);
    	String extnClass = properties.getProperty(EXTN_CLASS);
    	SCWCIntegrationServiceAPICallback cb = null;
    	cat.verbose("Start InvokeService...." + serviceName);
    	
    	// A blank extension class, or one still holding an unresolved ${...} placeholder, means no
    	// callback; otherwise the named class is loaded and a new instance is made on every call.
    	if(extnClass != null && extnClass.trim().length() > 0 && !extnClass.startsWith("${"))
    		cb = (SCWCIntegrationServiceAPICallback) Class.forName(extnClass).newInstance();
    	
    	if(cb != null) {
	    	cat.beginTimer("ExtensionClass.beforeServiceCall");
	    	doc = cb.beforeServiceCall(env, serviceName, doc);
	    	cat.endTimer("ExtensionClass.beforeServiceCall");
    	}
    	
    	// When a callback is present, the document passed here is the one that beforeServiceCall
    	// returned.
    	Document outDoc = api.executeFlow(env, serviceName, doc);
    	
    	if(cb != null) {
	    	cat.beginTimer("ExtensionClass.afterServiceCall");
	    	outDoc = cb.afterServiceCall(env, serviceName, outDoc);
	    	cat.endTimer("ExtensionClass.afterServiceCall");
    	}
    	cat.endTimer("InvokeSCWCIntegrationService.invokeService");
    	return outDoc;
    }
}
