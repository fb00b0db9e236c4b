/*
 * Declares a user exit whose only method takes the environment and an input DOM document, returns
 * a DOM document, and may throw YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetExternalPricesForItemListUE {
	public Document getExternalPricesForItemList(YFSEnvironment env, Document inputDoc) throws YFSUserExitException;
}
