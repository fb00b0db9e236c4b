/*
 * Resolves a SCAC-and-service record by handing the context, scac and service name to the static
 * lookup in YFS_SCAC_And_ServiceImpl, except when the scac is void.
 */
package com.pelmevel.ycp.business;

import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ycp.YCPScacFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ysc.customdb.YFS_SCAC_And_ServiceImpl;

public class YCPScacFactoryImpl implements YCPScacFactory {

    private static YFCLogCategory cat =
            YFCLogCategory.instance(YCPScacFactoryImpl.class);

    public YCPScacFactoryImpl() {
        super();
    }

    /**
     * @see com.pelmevel.shared.ycp.YCPScacFactory#getScacAndServiceRecord(YFSContext,
     *      String, String)
     */
    public YFS_SCAC_And_Service
            getScacAndServiceRecord(YFSContext oEnv, String scac,
                                    String serviceName) {

        // A void scac returns null before any lookup, so the delegate only ever sees a non-void
        // scac; serviceName is passed on unchecked.
        if(YFCObject.isVoid(scac))
            return null;
        
        return YFS_SCAC_And_ServiceImpl.getScacAndServiceRecord(oEnv, scac,
                serviceName);
    }
}
