/*
 * Extends the validation domain base with one static lookup, which finds a domain by document
 * type, domain and calling organization through the transaction cache.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Validation_DomainBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;

/**
 * This identifies an objects which participates in a Data Capture or custom
 * Validation.
 */
public abstract class YFS_Validation_Domain extends
		YFS_Validation_DomainBase {
	
	public static YFS_Validation_Domain getValidationDomainWithCallingOrg(YFSContext oCtx,
      String sDocumentType, String sDomain, String sCallingOrgCode) {
		YSCTransactionCache oCache = YSCFactory.getCache(oCtx);
		// All four arguments are passed to the cache unchanged, so it alone decides what happens
		// on a miss or on null input.
		return oCache.getValidationDomainWithCallingOrg(oCtx, sDocumentType, sDomain,
				sCallingOrgCode);
	}

}
