/*
 * Single-method contract: getValidationList maps an environment and input Document to an output
 * Document.
 */
package com.pelmevel.api.ysc.validation;

public interface getValidationList {
    public org.w3c.dom.Document getValidationList(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inXML)
    throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
