/*
 * Declares one lookup returning the YFS_SCAC_And_Service record for a scac and service.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;

public interface YCPScacFactory
{
    public  YFS_SCAC_And_Service getScacAndServiceRecord(YFSContext ctx, String scac, String service);
}
