package com.pelmevel.omp.business.promising.sourcing;

import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps sourcing templates per sourcing rule detail key while the sourcing
 * rule details are cached, and drops them whenever that cache changes.
 */
public class YFSPromiseSrcTemplateManager implements CacheChangeListener {

	/*************************************************************************
	 * Variable declaration
	 *************************************************************************/
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseSrcTemplateManager.class);
	/**
	 * Created eagerly at class load, so the cache check and listener registration in the
	 * constructor run exactly once for the whole process.
	 */
	private static YFSPromiseSrcTemplateManager _instance = new YFSPromiseSrcTemplateManager();
	/**
	 * Keyed by sourcing rule detail key; synchronized because lookups and inserts can run
	 * alongside clears from cache change events.
	 */
	private Map colSourcingTemplate = Collections.synchronizedMap(new HashMap());
	/**
	 * Read once at construction; if caching is off then, templates are never stored and a new one
	 * is built on every call.
	 */
	private boolean isCached = false;

	protected YFSPromiseSrcTemplateManager() {
		isCached = YFS_Sourcing_Rule_DetailDBHome.getInstance()
				.isBeingCached();

		// Only a cached detail table raises change events, so registration is skipped otherwise.
		if (YFS_Sourcing_Rule_DetailDBHome.getInstance().isBeingCached()) {
			YFS_Sourcing_Rule_DetailDBHome.getInstance()
					.registerCacheChangeListener(this);
			cat.debug("YFSPromiseSrcTemplateManager has been registered with CacheListener.");
		}// Is Cached ?
	}// Constructor ends

	public static YFSPromiseSrcTemplateManager getInstance() {
		return _instance;
	}

	/*************************************************************************
	 * Clears all stored templates when the sourcing rule detail cache changes.
	 ************************************************************************/

	public void cacheChanged(CacheChangeEvent oEvent) {
		// Any change to the cached rule details may alter a template, so every stored template is
		// dropped rather than just the affected key.
		colSourcingTemplate.clear();
	}// method ends

	/*************************************************************************
	 * Returns the template for the given detail, reusing a stored one when
	 * the sourcing rule details are cached.
	 ************************************************************************/
	public YFSPromiseSrcTemplate getSourcingTemplate(
			YFS_Sourcing_Rule_Detail oDtl) {
		YFSPromiseSrcTemplate oSrcTemplate = null;

		// Without caching, a stored template could outlive the detail it was built from, so the
		// map is consulted only while cached.
		if (isCached) {
			oSrcTemplate = (YFSPromiseSrcTemplate) colSourcingTemplate.get(oDtl
					.getSourcing_Rule_Detail_Key());
		}
		if (oSrcTemplate != null) {

			if (cat.isDebugEnabled()) {
				cat
						.debug("Found SourcingTemplate in the map.  With Src Detail Key: "
								+ oDtl.getSourcing_Rule_Detail_Key());
				cat
						.debug("Template: "
								+ oSrcTemplate);
			}// Debug Mode ?

			return oSrcTemplate;
		}// if contains

		if (cat.isDebugEnabled())
			cat
					.debug("Did not Find SourcingTemplate in the map.  With Src Detail Key: "
							+ oDtl.getSourcing_Rule_Detail_Key());

		// Reached on a miss or when not cached; a concurrent caller may build the same template,
		// and the later put simply replaces the earlier one.
		oSrcTemplate = new YFSPromiseSrcTemplate(oDtl);
		if (isCached) {
			colSourcingTemplate
					.put(oDtl.getSourcing_Rule_Detail_Key(), oSrcTemplate);

			if (cat.isDebugEnabled())
				cat
						.debug("SrcTemplate has been added to the map with key:"
								+ oDtl.getSourcing_Rule_Detail_Key());
		}// if cached

		return oSrcTemplate;
	}// method ends
}// Class ends
