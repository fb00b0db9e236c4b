package com.pelmevel.ssi.utils;

import com.pelmevel.yfc.dom.YFCDocument;

import java.io.File;
import java.io.FileFilter;

/**
 * File helpers of the index test drivers.
 */
public class FileUtils {

	/**
	 * One shared instance, since the class holds no state.
	 */
	private static final FileUtils instance = new FileUtils();

	private FileUtils() {
	}

	public static FileUtils getInstance() {
		return instance;
	}

	/**
	 * Accepts the files whose name starts with the prefix and ends with ".xml".
	 */
	public FileFilter getStartsWithXMLFilter(final String prefix) {
		return new FileFilter() {
			public boolean accept(File file) {
				// Directories are rejected, and the match is case-sensitive, so "a.XML" is not
				// taken.
				return file.isFile() && file.getName().startsWith(prefix) && file.getName().endsWith(".xml");
			}
		};
	}

	public YFCDocument readInputXML(File file) {
		return YFCDocument.getDocumentFor(file);
	}
}
