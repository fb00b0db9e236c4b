/*
 * Single-method contract: manageValidationDomain maps an environment and input Document to a
 * result Document.
 */
package com.pelmevel.api.ysc.validation;

public interface manageValidationDomain {
    public org.w3c.dom.Document manageValidationDomain(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inXML)
    throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
