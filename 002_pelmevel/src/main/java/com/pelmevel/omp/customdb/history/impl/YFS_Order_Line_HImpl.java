/*
 * Customizes the order-line history entity. It loads the line's work orders through a three-branch
 * UNION query and makes one field load lazily. It also resolves the derived-from order header and
 * narrows the award and promotion queries. loadWorkOrderList binds this line's key to every
 * placeholder that getWorkOrderListWhereClause emits, so the array size must match that
 * placeholder count.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.customdb.history.base.YFS_Order_Line_HBase;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_Line_HImpl extends YFS_Order_Line_HBase {

	// To fetch associated WorkOrders
	protected void loadWorkOrderList() {
		// New records skip the query, and their list is set to an empty list below.
		if (!this.isNewRecord()) {

			String whereClause = this.getWorkOrderListWhereClause();

			// There is one entry per ? in the where clause, and each holds this line's key.
			Object arr[] = new Object[3];
			arr[0] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			arr[1] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			arr[2] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			this.setWorkOrderList(YFS_Work_Order_HDBHome.getInstance().listEntitiesWithWhereClausePS(this.getDBContext(),
					whereClause, Integer.MAX_VALUE, null, arr));

			List col = this.getWorkOrderList();
			Iterator i = col.iterator();
			while (i.hasNext()) {
				YFS_Work_Order o = (YFS_Work_Order) i.next();
				// Links each loaded work order back to this line.
				o.setOrderLine(this);
			}
		}
		// This flag is set whether or not a query ran, and a null list is then replaced with an
		// empty one.
		WorkOrderListLoaded = true;
		if (this.getWorkOrderList() == null) {
			ArrayList list = new ArrayList();
			this.setWorkOrderList(list);
		}
	}

	protected String getWorkOrderListWhereClause() {
		StringBuffer sbuf = new StringBuffer(800);
		// The leading WHERE completes the caller's base SELECT. The two UNION branches add work
		// orders tied to this line through service lines or product deliveries.
		sbuf.append(" WHERE YFS_WORK_ORDER_H.ORDER_LINE_KEY =  ? ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER_H");
		sbuf.append(" WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_SERVICE_LINE_H YFS_WORK_ORDER_SERVICE_LINE_H");
		sbuf.append("    WHERE YFS_WORK_ORDER_SERVICE_LINE_H.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND YFS_WORK_ORDER_SERVICE_LINE_H.WORK_ORDER_KEY=YFS_WORK_ORDER_H.WORK_ORDER_KEY) ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER_H WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_PROD_DEL_H YFS_WORK_ORDER_PROD_DEL_H");
		sbuf.append("    WHERE YFS_WORK_ORDER_PROD_DEL_H.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND YFS_WORK_ORDER_PROD_DEL_H.WORK_ORDER_KEY = YFS_WORK_ORDER_H.WORK_ORDER_KEY) ");
		return sbuf.toString();
	}

	@Override
	public String getBundle_Fulfillment_Mode() {
		// Bit 191 of the loaded flags covers this field. On a stored record with that bit unset,
		// loadRest fills the field before it is returned.
		if (!isNewRecord() && !getLoadedFlags().get(191)) {
			loadRest();
		}
		return this.bundle_Fulfillment_Mode;
	}
	
	protected void loadderivedFromOrder() {
		// A void derived-from key clears the reference instead of running a lookup.
		if(YFCCommon.isVoid(this.getDerived_From_Order_Header_Key())) 
		{
			this.setDerivedFromOrder(null);
		}
		else {
			this.setDerivedFromOrder(YFSSuperOrderManager.getOrderHeader(
					(YFSContext) this.getDBContext(), null, null,
					this.getDerived_From_Order_Header_Key(), null, null));		}
	}

       	protected String getAwardListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
          // Uses the same three-placeholder layout as the header version, except that the line key
          // is bound before the header key.
          sbuf.append("YFS_PROMOTION_AWARD_H.ORDER_LINE_KEY=  ? ");
		sbuf.append("  AND  ");
          sbuf.append("YFS_PROMOTION_AWARD_H.ORDER_HEADER_KEY=  ? ");
		sbuf.append("  AND  ");
          sbuf.append(" ( YFS_PROMOTION_AWARD_H.ADDNL_LINE_PRICE_KEY=  ? OR YFS_PROMOTION_AWARD_H.ADDNL_LINE_PRICE_KEY IS NULL ) ");

		return sbuf.toString();
	}
	/**
	 * Unlike the header version, this clause requires an exact line key match.
	 */
	protected String getPromotionListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
          sbuf.append("YFS_PROMOTION_H.ORDER_HEADER_KEY=  ? ");
		sbuf.append("  AND  ");
          sbuf.append("YFS_PROMOTION_H.ORDER_LINE_KEY=  ? ");
		sbuf.append("  AND  ");
          sbuf.append(" ( YFS_PROMOTION_H.ADDNL_LINE_PRICE_KEY=  ?  OR YFS_PROMOTION_H.ADDNL_LINE_PRICE_KEY IS NULL ) ");

		return sbuf.toString();
	}
}
