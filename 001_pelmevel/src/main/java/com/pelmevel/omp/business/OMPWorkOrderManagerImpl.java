/*
 * Implements OMPWorkOrderManager by handing work-order requests to the promising, scheduling,
 * work-order and answer-set classes. Three methods first resolve the work order's order line
 * through OMPOrderManagerImpl using only its order line key, then act on that line. The other
 * methods pass the work order or document straight through. The class holds no fields, and each
 * call creates its own helper objects.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.manage.YFSWorkOrder;
import com.pelmevel.omp.business.order.schedule.YFSUnSchedule;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPWorkOrderManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashSet;

public class OMPWorkOrderManagerImpl implements OMPWorkOrderManager {

    public YFCDocument findInventory(YFSContext oCtx, YFCDocument inDoc ) {
        return YFSPromiseFindInventory.findInventory(oCtx, inDoc);
    }
    
    public void unScheduleOrderLine(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem, double dQtyToCancel) {
        // Only the work order's order line key identifies the line here; the header key and line
        // numbers are empty and the select method is "NONE".
        YFS_Order_Line oOrderLine = new OMPOrderManagerImpl().getOrderLine(oEnv, "", "", "", oWorkOrder.getOrder_Line_Key(), "NONE");
        // YFSUnSchedule takes an order and a set of its lines, so the single line is wrapped in a
        // one-element set and its owning order is read from the line.
        HashSet setOrderLines = new HashSet();
        setOrderLines.add(oOrderLine);
        YFSUnSchedule.getInstance().unScheduleOrder(oEnv, inDocElem, oOrderLine.getOrder(), setOrderLines);
    }

    public void unscheduleParentQty(YFSContext oEnv, YFS_Work_Order oWorkOrder, double dQtyToCancel){
    	 YFS_Order_Line oOrderLine = new OMPOrderManagerImpl().getOrderLine(oEnv, "", "", "", oWorkOrder.getOrder_Line_Key(), "NONE");
    	 // The resolved line and the quantity go to a newly created YFSWorkOrder.
    	 new YFSWorkOrder().unscheduleParentQty(oEnv, oOrderLine, dQtyToCancel);
    }

	public void synchWorkOrderAppt(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		new YFSWorkOrder().synchWorkOrderAppt(oEnv, oWorkOrder);		
	}

	public void synchWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		new YFSWorkOrder().synchWorkOrder(oEnv, oWorkOrder);		
	}
	
	public void invalidateAppt(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
        YFS_Order_Line oOrderLine = new OMPOrderManagerImpl().getOrderLine(oEnv, "", "", "", oWorkOrder.getOrder_Line_Key(), "NONE");
		new YFSWorkOrder().invalidateAppt(oEnv, oOrderLine);		
	}

	public void retainAnswerSetsForShipTo(YFSContext oEnv,
			YFS_Order_Header oOrder, String sOldShipTo, String sNewShipTo) {
		// The old and new ship-to keys pass unchanged to OMPAnswerSetUtil.retainAnswerSets. That
		// call does nothing when either key is blank or both are equal.
		OMPAnswerSetUtil.retainAnswerSets(oEnv, oOrder, sOldShipTo, sNewShipTo);
	}
}
