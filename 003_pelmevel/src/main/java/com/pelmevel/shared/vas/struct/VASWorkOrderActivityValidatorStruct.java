/*
 * Gathers the records a work order activity validation may need: work order, activity, activity
 * detail, ship node and allocation considerations. It also holds the full work order document, one
 * activity detail XML element and a map of activities. It has no logic of its own; every getter
 * returns exactly what its setter last stored, and every field reads null until set. A validator
 * must therefore check for null on any field its caller may not fill.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public class VASWorkOrderActivityValidatorStruct {
	
	private YFS_Work_Order workOrder;
	
	private YFS_Work_Order_Activity workOrderActivity;
	
	private YFS_Work_Order_Activity_Dtl activityDetail;
	
	/**
	 * A raw Map with no declared key or value types; what it maps is fixed by the code that fills
	 * it, and the getter returns the stored map itself.
	 */
	private Map activityMap;
	
	private YFCDocument workOrderDocument;
	
	private YFS_Ship_Node node;
	
	/**
	 * An XML form of an activity detail, held beside the activityDetail record rather than derived
	 * from it.
	 */
	private YFCElement activityDtlElem;
	
	private YFS_Work_Order_Alloc_Cons workOrderAllocConsiderations;
	
	public YFS_Work_Order_Alloc_Cons getWorkOrderAllocConsiderations() {
		return workOrderAllocConsiderations;
	}

	public void setWorkOrderAllocConsiderations(
			YFS_Work_Order_Alloc_Cons workOrderAllocConsiderations) {
		this.workOrderAllocConsiderations = workOrderAllocConsiderations;
	}

	public YFCElement getActivityDtlElem() {
		return activityDtlElem;
	}

	public void setActivityDtlElem(YFCElement activityDtlElem) {
		this.activityDtlElem = activityDtlElem;
	}

	public Map getActivityMap() {
		return activityMap;
	}

	public void setActivityMap(Map activityMap) {
		this.activityMap = activityMap;
	}

	public YFS_Work_Order getWorkOrder() {
		return workOrder;
	}

	public void setWorkOrder(YFS_Work_Order workOrder) {
		this.workOrder = workOrder;
	}

	public YFS_Work_Order_Activity getWorkOrderActivity() {
		return workOrderActivity;
	}

	public void setWorkOrderActivity(YFS_Work_Order_Activity workOrderActivity) {
		this.workOrderActivity = workOrderActivity;
	}

	public YFCDocument getWorkOrderDocument() {
		return workOrderDocument;
	}

	public void setWorkOrderDocument(YFCDocument workOrderDocument) {
		this.workOrderDocument = workOrderDocument;
	}

	public YFS_Ship_Node getNode() {
		return node;
	}

	public void setNode(YFS_Ship_Node node) {
		this.node = node;
	}

	public YFS_Work_Order_Activity_Dtl getActivityDetail() {
		return activityDetail;
	}

	public void setActivityDetail(YFS_Work_Order_Activity_Dtl activityDetail) {
		this.activityDetail = activityDetail;
	}

}
