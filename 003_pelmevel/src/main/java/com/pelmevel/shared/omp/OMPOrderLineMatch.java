package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Line;

/** Order line matcher */
public interface OMPOrderLineMatch {
    /**
     *
     * @param line
     * @return true if this variant matches the line
     */
    public boolean matches(YFS_Order_Line line);


}
