/*
 * Stand-in for the multi-schema (colony) indexing of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Narrows by a search index the colonies a query runs on.
 */
package com.ibm.sterling.afc.colony.indexer;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Collection;

public interface PLTIndexingService {

	/** The colonies to run on; null when the index cannot decide. */
	Collection<String> getColoniesForExecution(YFSEnvironment env, String indexName, YFCDocument indexDoc);
}
