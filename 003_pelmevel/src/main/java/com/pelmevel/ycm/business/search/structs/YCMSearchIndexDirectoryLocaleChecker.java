/*
 * Treats each immediate subdirectory of a given directory as an available locale, matched by its
 * directory name. The listing is taken once in the constructor, so directories created later are
 * not seen.
 */
package com.pelmevel.ycm.business.search.structs;

import com.sterlingcommerce.woodstock.install.utils.DirectoryFilter;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeChecker;

import java.io.File;
import java.io.FileFilter;

public class YCMSearchIndexDirectoryLocaleChecker implements YSCLocaleCodeChecker {

	private File arrLangDirs[] = null;
	
	public YCMSearchIndexDirectoryLocaleChecker(String sDirectory) {
		
		File fileActiveIndex = new File(sDirectory);
		
		// FileFilter (DirectoryFilter) which only allows directory files
		FileFilter fileFilter = new DirectoryFilter();
		arrLangDirs = fileActiveIndex.listFiles(fileFilter);  // Gets only sub-directories

	}
	
	public boolean doesLocaleExist(String locale) {
		return getFileForLocale(locale) != null;
	}

	public File getFileForLocale(String locale) {
		// File.listFiles gives null when the path is not a readable directory, and that case means
		// no locale exists.
		if (arrLangDirs == null)
			return null;

		// Linear scan: the first subdirectory whose name equals the locale code is returned.
		for (int i=0; i<arrLangDirs.length; ++i) {
			if (YFCCommon.equals(locale, arrLangDirs[i].getName()))
				return arrLangDirs[i];
		}
		return null;
	}
}
