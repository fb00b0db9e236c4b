/*
 * Declares one hook that reads a raw XML byte stream alongside a DOM document and hands back a
 * character Reader, or throws YFSUserExitException.
 */
package com.pelmevel.ycm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.InputStream;
import java.io.Reader;

import org.w3c.dom.Document;

public interface YCMParseAssetUE {
	public Reader parseAsset(YFSEnvironment env, InputStream xml, Document importData) throws YFSUserExitException;
}
