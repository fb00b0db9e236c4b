/*
 * Query manager for the catalog search index. Its analyzer and query parser classes come from the
 * catalog search index configuration for the given context and locale.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.search.YCPSearchIndexQueryManager;

public class YCMCatalogIndexQueryManager extends YCPSearchIndexQueryManager {

    private YCMCatalogIndexQueryManager() {
    }

    public YCMCatalogIndexQueryManager(YFSContext ctx, String sLocaleCode) {
        super(YCMSearchIndexConfigManager.getInstance(ctx).getAnalyzerClass(ctx, sLocaleCode), YCMSearchIndexConfigManager.getInstance(ctx).getQueryParserClass(ctx, sLocaleCode));
    }
}
