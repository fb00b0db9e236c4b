/*
 * Stand-in for the install framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls.
 */
package com.sterlingcommerce.woodstock.install.utils;

import java.io.File;

public class CommonUtils {

	private CommonUtils() {
	}

	/** The directory name with a separator at its end. */
	public static String AddDirSeparator(String dir) {
		if (dir == null)
			return null;
		if (dir.endsWith(File.separator) || dir.endsWith("/"))
			return dir;
		return dir + File.separator;
	}
}
