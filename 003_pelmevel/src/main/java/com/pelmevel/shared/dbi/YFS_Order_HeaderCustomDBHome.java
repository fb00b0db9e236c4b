/*
 * Interface for an availability check on a context and an element, whose shared instance is
 * created reflectively from a fixed class name.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_Order_HeaderCustomDBHome {
    public static final String implementingClass = "com.pelmevel.omp.customdb.YFS_Order_HeaderCustomDBHomeImpl";
    /**
     * Interface fields are implicitly static and final, so this runs once, when the interface is
     * initialized; reading implementingClass alone does not trigger it, since that field is a
     * compile-time constant. The cast requires the named class to implement this interface.
     */
    final static YFS_Order_HeaderCustomDBHome instance = (YFS_Order_HeaderCustomDBHome)YFCClassUtil.newInstance(implementingClass);

    boolean isOrderAvailableOnSystem(YFSContext ycpContext, YFCElement elem);

}
