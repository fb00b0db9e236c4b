package com.pelmevel.shared.ycs;

import com.pelmevel.shared.ycp.YFSContext;

/*******************************************************************
 * This interface lists the methods that open and close a manifest.
 *******************************************************************/

public interface YCSManifestCommonInterface {
	/**
	 * Details go in and come back as String, and callers must handle the broad checked Exception.
	 */
	String openManifest(YFSContext env, String oManifestDetails)
		throws Exception, YCSException;
	
	String closeManifest(YFSContext oEnv, String oManifestDetails) 
		throws Exception, YCSException;
	
}
