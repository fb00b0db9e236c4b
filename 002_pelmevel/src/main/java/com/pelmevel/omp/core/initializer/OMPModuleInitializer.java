/*
 * Initializes the sourcing-audit cache manager from YFSSourcingAuditCacheManagerFactory when the
 * module starts; nothing else is set up here.
 */
package com.pelmevel.omp.core.initializer;

import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class OMPModuleInitializer implements YFCModuleInitializer {

    @Override
    public void initialize() {
        //Initialize the custom cache manager
        YFSSourcingAuditCacheManagerFactory.getCacheManager().initialize();
    }

}
