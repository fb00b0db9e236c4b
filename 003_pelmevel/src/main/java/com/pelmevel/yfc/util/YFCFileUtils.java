package com.pelmevel.yfc.util;

import java.io.File;

/**
 * File system checks.
 */
public class YFCFileUtils {

	/**
	 * True when the path names an existing directory that can be written to.
	 */
	public static boolean isValidDirectory(String sPath) {
		if (YFCCommon.isVoid(sPath))
			return false;
		File dir = new File(sPath);
		// False for a missing path, a plain file, or a directory this process cannot write to.
		return dir.isDirectory() && dir.canWrite();
	}
}
