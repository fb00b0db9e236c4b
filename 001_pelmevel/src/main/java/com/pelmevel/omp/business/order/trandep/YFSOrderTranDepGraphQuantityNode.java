/*
 * Represents one order release status record and links it, by quantity edges, to every workflow
 * node of the status's order line that picks up that status. Its quantity is read straight from
 * the status record.
 */
package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class YFSOrderTranDepGraphQuantityNode extends
		YFSOrderTranDepGraphNode {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTranDepGraphQuantityNode.class);
    YFS_Order_Release_Status _oStatus;
	
    public void build() {
        // Building twice would add duplicate quantity edges, so an already built node returns at
        // once.
        if (isBuilt()) return;
        if (cat.isDebugEnabled()) cat.debug("Building TDQTY node "+ this.getName());
        // create a quantity edge to each workflow node that picks up this status
        List colChildren = getOTDGraph().getNodesByPickupStatus( _oStatus.getOrderLine(), _oStatus.getStatus());
        for (Iterator i = colChildren.iterator(); i.hasNext();) {
            YFSOrderTranDepGraphWorkflowNode oChild = (YFSOrderTranDepGraphWorkflowNode)i.next();
            this.getOTDGraph().createQtyEdge(this, oChild);
        }
        // Marked built only after all edges exist, which also removes it from the graph's unbuilt
        // set.
        super.build();
    }
    
    public YFSOrderTranDepGraphQuantityNode(YFS_Order_Release_Status oStatus) {
    	_oStatus = oStatus;
    }
    
    public double getQuantity() {
    	return _oStatus.getStatus_Quantity();
    }
}
