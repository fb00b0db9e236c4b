/*
 * Before an entity is updated, sets its index version to the current version for its table's XML
 * name. This happens only when shard indexing is on, its DB home is used for indexing, and the
 * entity reports its index as dirty.
 */
package com.pelmevel.ssi.ep;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;

public class UpdateIndexVersionBeforeUpdateEP implements YCPExtension {

	private static final YFCLogCategory logger = YFCLogCategory
			.instance(UpdateIndexVersionBeforeUpdateEP.class);
    
    public void contribute(YFSContext env, String extensionPoint, Object context) {
    	YFCEntity entity = (YFCEntity) context;
    	updateIndexVersion(env, extensionPoint, entity);
    }

	private void updateIndexVersion(YFSContext env, String extensionPoint, YFCEntity entity) {
		if (!Utils.useIndexForShard()) {
			return;
		}
		YFCEntityDBHome dbHome = entity.getDBHomeInstance();
		// Unlike the insert hook, an entity whose isIndexDirty check is false keeps its existing
		// Index_Version.
		if (!dbHome.isUsedForIndexing() || !entity.isIndexDirty(dbHome.getXMLName())) {
			return;
		}
		
		logger.verbose("Inside updateIndexVersion");
		long lVersion = Utils.getCurrentIndexVersion(env, dbHome.getXMLName());
		entity.setIndex_Version(lVersion);
	}

}
