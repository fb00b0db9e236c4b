/*
 * A single hook maps the environment and an inXML Document to a returned Document, and
 * YFSUserExitException reports failure.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMGetNextProNoUE {

	public Document getNextProNo(YFSEnvironment env, Document inXML)
			throws YFSUserExitException;
}
