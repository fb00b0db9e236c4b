/*
 * Declares one hook that takes the environment and an XML document and returns a document.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSConfirmAssignmentsUE{

	public Document confirmAssignments(YFSEnvironment env, Document inxml) throws YFSUserExitException;

}
