/*
 * Declares a boolean check over an XML order document, unlike most hooks here, which return a
 * Document.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSCheckOrderBeforeProcessingUE
{
	public boolean  checkOrderBeforeProcessing (YFSEnvironment env, Document inXML) throws YFSUserExitException;
}
