package com.pelmevel.ssi.provider;

import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Provider hook that turns a search request document into an engine query.
 */
public interface Querier {

  // Retrieve the document xml for searches
  // Throws a querier exception, if the document xml cannot be generated from the input
  Doc getSearchDoc(String indexType, YFCDocument inDoc) throws QuerierException;
  
  
  
}
