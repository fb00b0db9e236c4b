/*
 * Holds one order's key, processing flags and optional XML, and loads its order header lazily:
 * from that XML when present, otherwise by key through the order manager.
 */
package com.pelmevel.omp.business.order.restore;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_HIST_ORDER {
    public String sOrderHeaderKey;
    public boolean bProcessed = false;
    public boolean bRestored = false;
    public YFCElement orderXML = null;
    public boolean checkIfMasterOrder = false;
    public boolean processOrderLinesForReturn = false;
    public YFS_Order_Header oOrder = null;
    /**
     * The first call with a non-void key builds and caches the header; later calls return the
     * cached object even if the key or XML change. With a void key nothing is loaded and null is
     * returned.
     */
    public YFS_Order_Header getOrderHeader(YFSContext ctx) {
        if (this.oOrder == null) {
            // This braceless if governs the whole if/else below.
            if (!YFCCommon.isVoid(this.sOrderHeaderKey))
            if (this.orderXML != null) {
                this.oOrder = YFS_Order_Header.newInstance(ctx);
                this.oOrder.readXML(this.orderXML);
            } else {
                this.oOrder = YFSSuperOrderManager.getOrderHeader(ctx, null, null, this.sOrderHeaderKey,
                                                                  null, null);
            }
        }
        return this.oOrder;
    }


}
