package com.pelmevel.interop.japi;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * Lists the values a cross reference maps, as an XrefValueList document.
 */
public interface YIFXrefValueInterface {

	/**
	 * The result is an XrefValueList document built from inDoc for the given environment.
	 */
	public Document listXrefValue(YFSEnvironment env, Document inDoc) throws Exception;
}
