package com.pelmevel.ycm.business.search;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * This file is responsible for reading synonyms in Java/Lucene friendly
 * format. For every locale, the synonyms need to be specified in a properties
 * file and this file is responsible for loading the appropriate synonym
 * list required for processing.
 */
public class YCMSearchSynonymManager  {

	// Log marker
    private static YFCLogCategory	cat 		= YFCLogCategory.instance(YCMSearchSynonymManager.class);

	// Singleton instance
	private static YCMSearchSynonymManager _instance = new YCMSearchSynonymManager();

	/**
	 * Holds the loaded synonym properties for each locale code for the life of the class. A locale
	 * whose file is not found is never stored, so its file is searched for again on every call.
	 */
	private static HashMap<String, Properties> _localePropertiesMap = new HashMap<String, Properties>();

	/**
	 * Synonym values are split on commas and each token is trimmed. For example, "laptop, notebook
	 * ,PC" gives [laptop, notebook, PC].
	 */
	private static String _delimiter = ",";

	/**
	 * For manual testing
	 */
	public static void main(String args[]) {
		try {
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			List colSynonymList = YCMSearchSynonymManager.getInstance().getSynonymList(oEnv, "Computer", "en_US");
			cat.debug(colSynonymList.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns YCMSearchSynonymManager singleton
	 */
	public static YCMSearchSynonymManager getInstance() {
		return _instance;
	}

	/**
	 * Returns a list of String objects that represent synonyms for
	 * the word specified for the specified locale.  Null is returned
	 * if no synonyms are found.
	 */
	public List<String> getSynonymList(YFSContext oEnv, String sWord, String sLocaleCode) throws Exception {
		cat.beginTimer("getSynonymList");

		try {

			List<String> colSynonymList = null;

			Properties oP = getPropertiesForLocale(oEnv, sLocaleCode);

			if (oP != null) {
				// The lookup key is the trimmed word, so sWord must not be null. Properties
				// lookups are exact, so letter case must match the key in the file.
				String sSynonyms = oP.getProperty(sWord.trim());
				// An empty or missing value gives null, not an empty list, so callers must check
				// for null.
				if (!YFCCommon.isVoid(sSynonyms)) {
					colSynonymList = new ArrayList<String>();

					StringTokenizer st = new StringTokenizer(sSynonyms, _delimiter);

					while (st.hasMoreTokens()) {
						colSynonymList.add(st.nextToken().trim());
					}
				}
			}

			return colSynonymList;

		} catch (Exception e) {
			throw e;
        } finally {
            cat.endTimer("getSynonymList");
        }
	}


	/**
	 * Returns a Properties object corresponding to the synonym file specified
	 * for the locale specified.  The locale file path is picked up from the 
	 * search index configuration.
	 */
	private Properties getPropertiesForLocale(YFSContext oEnv, String sLocaleCode) throws Exception {
		cat.beginTimer("getPropertiesForLocale");

		try {
			// On a cache hit the index configuration is not consulted again.
			Properties oP = (Properties)_localePropertiesMap.get(sLocaleCode);

			if (oP == null) {
				String sFilePath = YCMSearchIndexConfigManager.getInstance(oEnv).getSynonymFile(oEnv, sLocaleCode);

				//
				// We use getResourceAsStream() and not direct file access
				// since the files needs to be picked up relative to the CLASSPATH.
				//
		        InputStream oIS = getClass().getResourceAsStream(sFilePath);

				// A missing resource is only logged, so the caller gets null and sees no synonyms
				// for the locale.
				if (oIS != null) {
					oP = new Properties();
					oP.load(oIS);
					_localePropertiesMap.put(sLocaleCode, oP);
				} else {
					cat.debug("Synonym file for " + sLocaleCode + " not found in path : " + sFilePath);
				}
			}

			return oP;

		} catch (Exception ex) {
			throw ex;
		} finally {
            cat.endTimer("getPropertiesForLocale");
        }
	}
}
