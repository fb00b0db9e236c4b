package com.pelmevel.shared.ycm;

import com.pelmevel.shared.ycp.YFSContext;

/* 
 * Description   Interface between caller of activity capacity calculation and implementer
 * of actual capacity calculator logic
 * 
 */
public interface YCMCapacityCalculator {

    /**
     * Determine the capacity required for the given input structure.
     * @param yfsContext
     *            YFSContext object.
     * @param capacityInputStruct
     *            Input Structure.
     */
    public void getRequiredCapacity(YFSContext yfsContext, YCMCapacityCalcInputStruct capacityInputStruct);
    
}
