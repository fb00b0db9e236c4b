/*
 * Hands out sourcing templates built from sourcing rule details and keeps them in a map keyed by
 * the detail key. The map is used only when the detail table is itself cached; in that case the
 * manager registers for cache change events and empties the map on every change.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager of Sourcing Templates
 * 
 */
public class YFSPromiseSrcTemplateManager implements CacheChangeListener {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseSrcTemplateManager.class);
	/**
	 * Created once when the class loads, so getInstance never returns null.
	 */
	private static YFSPromiseSrcTemplateManager _instance = new YFSPromiseSrcTemplateManager();

	private Map colSourcingTemplate = null;

	/**
	 * Read once in the constructor, so a later change to the table's caching does not affect
	 * lookups.
	 */
	private boolean isCached = false;

	protected YFSPromiseSrcTemplateManager() {
		super();

		colSourcingTemplate = Collections.synchronizedMap(new HashMap());

		isCached = YFS_Sourcing_Rule_DetailDBHome.getInstance().isBeingCached();
		if (YFS_Sourcing_Rule_DetailDBHome.getInstance().isBeingCached()) {
			YFS_Sourcing_Rule_DetailDBHome.getInstance().registerCacheChangeListener(this);
			cat.debug("YFSPromiseSrcTemplateManager has been registered with CacheListener.");
		}
	}

	public static YFSPromiseSrcTemplateManager getInstance() {
		return _instance;
	}

	public void cacheChanged(CacheChangeEvent event) {
		// Drops every template, not just the changed one; each is rebuilt on its next request.
		colSourcingTemplate.clear();
	}

	public YFSPromiseSrcTemplate getSourcingTemplate(YFS_Sourcing_Rule_Detail oDtl) {
		YFSPromiseSrcTemplate oCachedTemplate = isCached ? (YFSPromiseSrcTemplate) colSourcingTemplate.get(oDtl.getSourcing_Rule_Detail_Key()) : null;
		if (oCachedTemplate != null) {
			cat.debug("Found SourcingTemplate in the map.  With Src Detail Key: " + oDtl.getSourcing_Rule_Detail_Key());
			cat.debug("Template: " + oCachedTemplate);
			return oCachedTemplate;
		}
		cat.debug("Did not Find SourcingTemplate in the map.  With Src Detail Key: " + oDtl.getSourcing_Rule_Detail_Key());
		YFSPromiseSrcTemplate oSrcTemplate = new YFSPromiseSrcTemplate(oDtl);
		// Without table caching a new template is built on every call and nothing is stored.
		if (isCached) {
			colSourcingTemplate.put(oDtl.getSourcing_Rule_Detail_Key(), oSrcTemplate);
		}
		cat.debug("SrcTemplate has been added to the map with key:" + oDtl.getSourcing_Rule_Detail_Key());
		return oSrcTemplate;
	}

}
