/*
 * Declares hooks around a named integration service call; each receives the environment, the
 * service name and a Document, and returns a Document.
 */
package com.pelmevel.scwc.business.integration.interfaces;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public interface SCWCIntegrationServiceAPICallback {
    
  public Document beforeServiceCall(YFSEnvironment env, String integrationServiceName, Document inputXML);
  
  public Document afterServiceCall(YFSEnvironment env, String integrationServiceName, Document outputXML);


}
