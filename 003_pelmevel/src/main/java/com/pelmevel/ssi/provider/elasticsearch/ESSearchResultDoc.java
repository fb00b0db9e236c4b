/*
 * Search result carrying only a colony id, set in the constructor and replaceable through
 * setColonyId; getColonyId returns the value set last.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.SearchResultDoc;
import com.pelmevel.yfc.log.YFCLogCategory;

public class ESSearchResultDoc implements SearchResultDoc {

	private static final YFCLogCategory logger = YFCLogCategory.instance(ESSearchResultDoc.class);
	String colonyId;
	
	public void setColonyId(String colonyId) {
		this.colonyId = colonyId;
	}
	
	public ESSearchResultDoc(String colonyId) {
		this.colonyId = colonyId;
	}
	
	@Override
	public String getColonyId() {
		return colonyId;
	}
}
