package com.pelmevel.pca.ycd.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations build the carrier tracking links of the tracking numbers asked
 * for.
 */
public interface YCDGetTrackingNumberURLUE {
	/**
	 * Receives the calling environment and the input document, and may throw YFSUserExitException.
	 */
	public Document getTrackingNumberURL(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
