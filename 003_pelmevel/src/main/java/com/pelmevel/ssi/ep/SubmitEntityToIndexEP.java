/*
 * Offers two extension hooks that pass a database entity to IndexingHelper, one to submit it for
 * indexing and one to delete it from the index. Each casts the context to YFCEntity and silently
 * skips a void entity or one without a primary key.
 */
package com.pelmevel.ssi.ep;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.core.indexer.IndexingHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class SubmitEntityToIndexEP {

	private static final YFCLogCategory logger = YFCLogCategory
			.instance(SubmitEntityToIndexEP.class);

	/**
	 * AddToIndex and DeleteFromIndex are inner, not static, classes, so creating either one needs
	 * an enclosing SubmitEntityToIndexEP instance.
	 */
	public class AddToIndex implements YCPExtension {

		public void contribute(YFSContext env, String extensionPoint,
				Object context) {

			YFCEntity entity = (YFCEntity) context;
			if (YFCCommon.isVoid(entity) || YFCCommon.isVoid(entity.getPrimaryKey())) {
				return;
			}

			logger.verbose("Submitting " + entity.getPrimaryKey()
					+ " to index");
			IndexingHelper.submitForIndexing(env, entity);
		}
	}

	public class DeleteFromIndex implements YCPExtension {

		public void contribute(YFSContext env, String extensionPoint,
				Object context) {

			YFCEntity entity = (YFCEntity) context;

			if (YFCCommon.isVoid(entity) || YFCCommon.isVoid(entity.getPrimaryKey())) {
				return;
			}
			
			logger.verbose("Submitting to delete " + entity.getPrimaryKey() + " from index");
			IndexingHelper.submitForDeleting(env, entity);
		}
	}
}
