/*
 * Single-method contract: getOverriddenRuleList maps an environment and input Document to a result
 * Document.
 */
package com.pelmevel.api.ysc.validation;

public interface getOverriddenRuleList {
    public org.w3c.dom.Document getOverriddenRuleList(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inXML)
    throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
