/*
 * Declares one contract: getUploadJobList turns an input XML Document, under a YFSEnvironment,
 * into an output Document.
 */
package com.pelmevel.api.ysc.upload;

public interface getUploadJobList {
    public static final java.lang.String COPYRIGHT = "Copyright IBM Corporation 2011.";
    public org.w3c.dom.Document getUploadJobList(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document inXML)
    throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
