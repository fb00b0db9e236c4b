/*
 * Lazily loads the work order history rows tied to an order line. loadWorkOrderList runs the query
 * whose condition getWorkOrderListWhereClause builds, points each loaded work order back at this
 * line, and marks the list loaded. A work order matches through a service line row, a product
 * delivery row, or its own order line key.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.dblayer.YFCAttrType;

import java.util.Iterator;
import java.util.List;

public class YFS_Order_Line_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Line_HBase {
	@Override
	protected void loadWorkOrderList() {
	    List col;
	    Iterator i;
	    if (!isNewRecord()) {
	        String whereClause = getWorkOrderListWhereClause();
	        // There is one binding per placeholder in the where clause, in the same order, and all
	        // three carry this line's key.
	        Object arr[] = { new YFCAttrType("OrderLineKey", getOrder_Line_Key(),
	                "String"),
	                new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String"),
	                new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String") };
	        setWorkOrderList(YFS_Work_Order_HDBHome.getInstance()
	                .listEntitiesWithWhereClausePS(getDBContext(), whereClause,
	                        java.lang.Integer.MAX_VALUE, null, arr));
	        col = getWorkOrderList();
	        // Sets the back-reference so that each loaded work order sees this line as its order
	        // line.
	        for (i = col.iterator(); i.hasNext();) {
	            YFS_Work_Order o = (YFS_Work_Order) i.next();
	            o.setOrderLine(this);
	        }
	    }
	    WorkOrderListLoaded = true;
	    // New records skip the query, so this gives them an empty list instead of null.
	    if (getWorkOrderList() == null) {
	        setWorkOrderList((java.util.List) new java.util.ArrayList());
	    }
	}
	
	/**
	 * <p>
	 * Builds the where clause selecting work orders tied to this order line
	 * through a service line, a product delivery or directly.
	 * </p>
	 */
	protected String getWorkOrderListWhereClause() {
	    StringBuffer sbuf = new StringBuffer(500);
	    sbuf.append(" WHERE ");
	    // Each subquery correlates on WORK_ORDER_KEY with the outer YFS_WORK_ORDER_H row.
	    sbuf.append(" EXISTS (SELECT 1 FROM YFS_WORK_ORDER_SERVICE_LINE_H YFS_WORK_ORDER_SERVICE_LINE_H ");
	    sbuf.append("    WHERE YFS_WORK_ORDER_SERVICE_LINE_H.ORDER_LINE_KEY=  ?");
	    sbuf.append("    AND YFS_WORK_ORDER_SERVICE_LINE_H.WORK_ORDER_KEY=YFS_WORK_ORDER_H.WORK_ORDER_KEY) ");
	    sbuf.append(" OR EXISTS (SELECT 1 FROM YFS_WORK_ORDER_PROD_DEL_H YFS_WORK_ORDER_PROD_DEL_H ");
	    sbuf.append("    WHERE YFS_WORK_ORDER_PROD_DEL_H.ORDER_LINE_KEY=  ?");
	    sbuf.append("    AND YFS_WORK_ORDER_PROD_DEL_H.WORK_ORDER_KEY = YFS_WORK_ORDER_H.WORK_ORDER_KEY) ");
	    sbuf.append(" OR YFS_WORK_ORDER_H.ORDER_LINE_KEY=  ?");
	    return sbuf.toString();
	}
}
