/*
 * Periodically checks whether the search index cache needs loading and, only when it does, opens a
 * context for the current thread's user, loads every search index cache through it, and closes the
 * context afterwards.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCThreadLocalRegistry;

import java.util.TimerTask;

public class YCMSearchIndexCacheTimerTask extends TimerTask {
  
  private static YFCLogCategory LOG = YFCLogCategory.instance(YCMSearchIndexCacheTimerTask.class);

  @Override
  public void run() {
    LOG.debug("Periodic run of the Search Index Cacher Loader");
    
    // Checked before any context is created, so runs that need no loading open no connection.
    if (!YCMSearchIndexCacheManager.getInstance().isCacheLoadingRequired()) {
      return;
    }
    
    YFSContext oCtx = this.createContext();
    try {
      // createContext returns null when building the context throws.
      if (oCtx == null) {
        return;
      }

      LOG.warn("Loading Search Index Cache");

      YCMSearchIndexCacheManager.getInstance().loadAllSearchIndexCache(oCtx);

      LOG.warn("Search Index Cache Loading Complete");
    } catch (Exception ex) {
      // Exceptions are swallowed here because one escaping run() would end the Timer's thread and
      // stop all later runs.
      LOG.debug(ex);
    } finally {
      // Closed in finally so the context is released even when loading fails.
      if (oCtx != null)
        oCtx.close();
    }
  }


  private YFSContext createContext() {
    YFSContext ctx = null;
    LOG.debug("Making a connection");
    try {
      ctx =
          new YCPContext(YFCThreadLocalRegistry.getInstance().getUserId(), "SC");
      ctx.setDataSecurityExtensionDisabled(true);
      ctx.setProgID("YCMSearchIndexTimer");
    } catch (Exception ex) {
      LOG.warn("YCMSearchIndexCacheManager could not establish a connection.");
      LOG.debug(ex);
    }
    return ctx;

  }


}
