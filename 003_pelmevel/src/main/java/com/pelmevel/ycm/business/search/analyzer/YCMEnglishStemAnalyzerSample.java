package com.pelmevel.ycm.business.search.analyzer;

import org.apache.lucene.analysis.snowball.SnowballAnalyzer;

/**
 * Analyzer which stems the words.
 * A sample of how to write analyzers. Not ready for use.
 *  
 */
public class YCMEnglishStemAnalyzerSample extends SnowballAnalyzer {

	// Constructor
	public YCMEnglishStemAnalyzerSample() {
		// "English" selects the English Snowball stemmer by name, so words are reduced to their
		// stems when indexed and searched.
		super("English");
	}
}
