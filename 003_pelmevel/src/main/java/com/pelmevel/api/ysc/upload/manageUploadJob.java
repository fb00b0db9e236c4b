/*
 * Declares one operation, manageUploadJob, mapping an input XML Document under a YFSEnvironment to
 * a result Document, or throwing YFSException or RemoteException.
 */
package com.pelmevel.api.ysc.upload;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

public interface manageUploadJob {
    /**
     * Interface fields are implicitly static and final, so every implementer inherits this string.
     */
    public static final String COPYRIGHT = "Copyright IBM Corporation 2011.";
    public Document manageUploadJob(YFSEnvironment env, Document inXML)
    throws YFSException, RemoteException;
}
