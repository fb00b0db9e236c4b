/*
 * Declares one hook that receives an environment and a DOM document, answers with a DOM document,
 * and may fail with YFSUserExitException.
 */
package com.pelmevel.ycm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YCMGetAdditionalCatalogIndexInformationUE {
	public Document getAdditionalCatalogIndexInformation(YFSEnvironment env, Document inXML)
			throws YFSUserExitException;
}
