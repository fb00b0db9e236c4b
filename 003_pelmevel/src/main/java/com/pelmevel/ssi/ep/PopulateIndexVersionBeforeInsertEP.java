/*
 * Before an entity is inserted, stamps it with the current index version for its table's XML name.
 * It does so only when shard indexing is on and the entity's DB home is used for indexing;
 * otherwise the entity is left unchanged.
 */
package com.pelmevel.ssi.ep;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;

public class PopulateIndexVersionBeforeInsertEP implements YCPExtension {

	private static final YFCLogCategory logger = YFCLogCategory
			.instance(PopulateIndexVersionBeforeInsertEP.class);
    
    public void contribute(YFSContext env, String extensionPoint, Object context) {
    	// The context object must be a YFCEntity; anything else fails the cast with
    	// ClassCastException.
    	YFCEntity entity = (YFCEntity) context;
    	populateIndexVersion(env, extensionPoint, entity);
    }

	private void populateIndexVersion(YFSContext env, String extensionPoint, YFCEntity entity) {
		if (!Utils.useIndexForShard()) {
			return;
		}
		YFCEntityDBHome dbHome = entity.getDBHomeInstance();
		if (!dbHome.isUsedForIndexing()) {
			return;
		}
		
		logger.verbose("Inside populateIndexVersion");
		long lVersion = Utils.getCurrentIndexVersion(env, dbHome.getXMLName());
		entity.setIndex_Version(lVersion);
	}

}
