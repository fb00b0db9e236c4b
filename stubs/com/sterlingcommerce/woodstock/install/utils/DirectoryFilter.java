/*
 * Stand-in for the install framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. Accepts directories only.
 */
package com.sterlingcommerce.woodstock.install.utils;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter implements FileFilter {

	public DirectoryFilter() {
	}

	public boolean accept(File file) {
		return file.isDirectory();
	}
}
