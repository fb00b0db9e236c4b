package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Publishes the promise audits whose capture is complete: each is taken out of the cache
 * collection and its audit document written to the sourcing audit log.
 */
public class YFSSourcingAuditPublisher implements Runnable {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSSourcingAuditPublisher.class);

	public void run() {
		YFSSourcingAuditCacheCollection collection = YFSSourcingAuditCacheCollection.getInstance();
		YFSSourcingAuditPromise promiseAudit = collection.extractFirstPromiseAudit();
		// Loops until extractFirstPromiseAudit returns null, logging each audit at info level
		// once, in extraction order.
		while (promiseAudit != null) {
			cat.info(promiseAudit.getAudit().toString());
			promiseAudit = collection.extractFirstPromiseAudit();
		}
	}
}
