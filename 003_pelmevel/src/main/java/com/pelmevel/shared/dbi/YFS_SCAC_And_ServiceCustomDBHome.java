/*
 * Lookup interface for SCAC-and-service records by SCAC plus service type, by logical key or by
 * primary key. It is backed by one implementation created by reflection from a fixed class name.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_SCAC_And_ServiceCustomDBHome {
    /**
     * An implicitly public compile-time constant, so reading it does not initialize the interface.
     */
    static final String implementingClass = "com.pelmevel.ysc.customdb.YFS_SCAC_And_ServiceCustomDBHomeImpl";

    /**
     * Created once, at interface initialization. A named class that does not implement this
     * interface fails the cast.
     */
    public final static YFS_SCAC_And_ServiceCustomDBHome instance = (YFS_SCAC_And_ServiceCustomDBHome) YFCClassUtil
            .newInstance(implementingClass);

    public abstract YFS_SCAC_And_Service getSCACAndService(YFSContext env, String scac, String serviceType);

    public abstract YFS_SCAC_And_Service getSCACAndServiceForLogicalKey(YFSContext ctx, String logicalKey);

    public abstract YFS_SCAC_And_Service getSCACAndServiceForPrimaryKey(YFSContext ctx, String primaryKey);
}
