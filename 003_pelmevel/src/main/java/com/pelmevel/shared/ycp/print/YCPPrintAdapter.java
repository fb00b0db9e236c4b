package com.pelmevel.shared.ycp.print;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

/**
 * This is the print adapter interface which needs to be implemented for printing.
 *
 */

public interface YCPPrintAdapter {

/**
  * Prints the given document.
  * @param env the environment
  * @param doc the document to print
  */
	public void print(YFSEnvironment env, YFCDocument doc) throws YFSException;

}
