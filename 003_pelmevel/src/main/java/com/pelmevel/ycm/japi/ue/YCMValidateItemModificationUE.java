/*
 * Declares one hook with no return value, so an implementation reports rejection of the given XML
 * document only by throwing YFSUserExitException.
 */
package com.pelmevel.ycm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YCMValidateItemModificationUE {
	public void validateItemModification(YFSEnvironment env, Document inXML) throws YFSUserExitException;
}
