/*
 * Declares one lookup returning a YFS_Region for a reference level, id and zip range.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbi.YFS_Region;

public interface YCPRegion
{
    public  YFS_Region getRegionDetails(YFSContext ctx, String refLevel, String refId,
                                        String fromZipCode, String toZipCode);
}
