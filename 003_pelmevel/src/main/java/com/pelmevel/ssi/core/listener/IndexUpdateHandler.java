/*
 * Holds the TBIStruct list it was built with and, after the database transaction commits, hands
 * the whole list to the IndexManager singleton for indexing. It does this only when the commit
 * succeeded and Utils.useIndexForShard() is true.
 */
package com.pelmevel.ssi.core.listener;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ssi.core.TBIStruct;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCPostCommitListener;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class IndexUpdateHandler implements YFCPostCommitListener {
	
	private static final YFCLogCategory logger = YFCLogCategory
			.instance(IndexUpdateHandler.class);
	
	List<TBIStruct> tbiList = null;
	
	public IndexUpdateHandler(List<TBIStruct> tbiList) {
		logger.debug("creating: " + IndexUpdateHandler.class.getSimpleName());
		this.tbiList = tbiList;
	}

	@Override
	public void afterCommit(YFCDBContext ctx, boolean success) {
		logger.debug("after commit called");
		// A failed commit leaves the list unindexed.
		if (Utils.useIndexForShard() && success) {
			logger.debug("indexing all: "+tbiList);
			// The cast throws ClassCastException if the commit context is not a YFSContext.
			IndexManager.getInstance().indexAll((YFSContext)ctx,tbiList);
		}
	}

}
