/*
 * Holds data that order approval evaluation reads more than once for a single order, so each piece
 * is built only once. Two items are built on the first getter call from the context and order
 * given to the constructor: the order and line XML map, and the set of users above the user who
 * entered the order. Later calls return the same objects. The approval-plan execution map starts
 * empty and is filled by callers.
 */
package com.pelmevel.omp.business.order.approval;

import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is a helper class for caching initialization data for order
 * approval APIs. Data is loaded lazily on first access and reused afterwards.
 */
public class OMPOrderApprovalAPIData {

	private YFSContext ctx;
	private YFS_Order_Header order;
	
	private Map<String, YFS_Order_Approval> approvalPlanExecuted;
	private Map<String, YFCElement> orderXMLMap;
	private Set<String> parentUserHierarchy;
	
	public OMPOrderApprovalAPIData(YFSContext ctx, YFS_Order_Header order) {
		this.ctx = ctx;
		this.order = order;
		
		approvalPlanExecuted = new HashMap<String, YFS_Order_Approval>();
	}

	/**
	 * @return the approvalPlanExecuted
	 */
	public Map<String, YFS_Order_Approval> getApprovalPlanExecutionMap() {
		if(approvalPlanExecuted == null) {
			approvalPlanExecuted = new HashMap<String, YFS_Order_Approval>();
		}

		return approvalPlanExecuted;
	}

	public Map<String, YFCElement> getOrderXMLMap() {
		if(orderXMLMap == null) {
			orderXMLMap = OMPApprovalUtils.getOrderXMLMap(ctx, order);
		}
		return orderXMLMap;
	}

	public Set<String> getParentUserHierarchy() {
		// When the order has no entering user, nothing is stored and null is returned, so every
		// such call checks again and returns null.
		if(parentUserHierarchy == null && !YFCObject.isVoid(order.getEntered_By())) {
			YFS_User orderUser = YCPFactory.getInstance().getUser(ctx, order.getEntered_By(), null);
			parentUserHierarchy = OMPApprovalUtils.getParentUserHierarchy(ctx, orderUser);
		}
		
		return parentUserHierarchy;
	}

}
