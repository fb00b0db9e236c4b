/*
 * Hands callers whatever YFSSourcingAuditCacheManagerImpl.getInstance returns, typed only as the
 * YFSSourcingAuditCacheManager interface.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

public class YFSSourcingAuditCacheManagerFactory {
	public static YFSSourcingAuditCacheManager getCacheManager() {
		return YFSSourcingAuditCacheManagerImpl.getInstance();
	}
}
