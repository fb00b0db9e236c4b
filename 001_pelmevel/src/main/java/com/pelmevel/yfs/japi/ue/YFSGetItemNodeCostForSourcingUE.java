/*
 * One-method user exit contract: given the environment and an input DOM document, it returns a DOM
 * document, and failures come back as YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetItemNodeCostForSourcingUE {
	public Document getItemNodeCostForSourcing(YFSEnvironment env, Document doc) throws YFSUserExitException;
}
