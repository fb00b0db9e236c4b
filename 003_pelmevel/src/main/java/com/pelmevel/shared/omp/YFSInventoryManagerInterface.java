package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface YFSInventoryManagerInterface
{
	/**
	 * Updates inventory for the order header from its order line schedules. colOrdLineSchedule is
	 * a raw List, so element types are not checked at compile time.
	 */
	public void updateInventory(YFSContext oEnv, YFS_Order_Header oOrderHdr, List colOrdLineSchedule);
    
    /**
     * Returns the DemandType to use for the given seller and item
     * @param oEnv
     * @param sOrganizationCode
     * @param sSellerOrganizationCode
     * @param sItemID
     * @param sUnitOfMeasure
     * @param sProductClass
     * @param colOrdLineSchedule
     */
    public String getDemandTypeForSeller(YFSContext oEnv, String sOrganizationCode,
                                        String sSellerOrganizationCode,
                                        String sItemID,
                                        String sUnitOfMeasure,
                                        String sProductClass,
                                        List colOrdLineSchedule);
}
