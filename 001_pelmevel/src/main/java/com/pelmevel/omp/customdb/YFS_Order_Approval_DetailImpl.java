/*
 * Adds lazy loading to an order approval detail record: its order is fetched by header key, its
 * order line is fetched through that order, and its parent approval is found among the order's
 * approvals. Each getter loads only when its value is not yet loaded and the needed key is set,
 * then returns the superclass value.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class YFS_Order_Approval_DetailImpl extends	YFS_Order_Approval_Detail {

	private YFSContext getContext() {
		return (YFSContext)this.getDBContext();
	}

	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Approval_Detail#getOrder()
	 */
	public YFS_Order_Header getOrder() {
		YFS_Order_Header order = null;
		if (!this.isOrderLoaded()) {
			if(!YFCObject.isVoid(this.getOrder_Header_Key())){
				order = OMPFactory.getInstance().getOrderHeader(
						(YFSContext)this.getDBContext(), this.getOrder_Header_Key(),
						null, null, null, null, true);
				setOrder(order);
			}
		}
		return super.getOrder();
	}
	
	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Approval_Detail#getOrder_Line()
	 */
	public YFS_Order_Line getOrder_Line() {
		YFS_Order_Line orderLine = null;
		if (!isOrder_LineLoaded()) {
			if(!YFCObject.isVoid(this.getOrder_Line_Key())){
				// The line is looked up on the order, so this triggers getOrder's lazy load first.
				orderLine = this.getOrder().getOrderLine(
						getContext(), this.getOrder_Line_Key(),0,0);
				setOrder_Line(orderLine);
			}
		}
		return super.getOrder_Line();
	}
	
	/**
	 * @see com.pelmevel.shared.dbi.YFS_Order_Approval_Detail#getOrder_Approval()
	 */
	public YFS_Order_Approval getOrder_Approval(){
		YFS_Order_Approval orderApproval = null;
		if(!isOrder_ApprovalLoaded()){
			if(!YFCObject.isVoid(this.getOrder_Approval_Key())){
				// Keys already checked in the current approval list are recorded so the second
				// search over the full list can skip them.
				Set<String> ignoreKeys = new HashSet<String>();
				for(Iterator i = this.getOrder().getCurrentOrderApprovalList().iterator(); i.hasNext() ;){
					YFS_Order_Approval orderAppr = (YFS_Order_Approval)i.next();
					if(YFCObject.equals(this.getOrder_Approval_Key(), orderAppr.getOrder_Approval_Key())){
						orderApproval = orderAppr;
						break;
					}else{
						ignoreKeys.add(orderAppr.getOrder_Approval_Key());
					}
				}
				
				if(orderApproval == null){
					// Fallback search over the full approval list, for details whose approval is
					// not in the current list.
					for(Iterator i = this.getOrder().getOrderApprovalList().iterator(); i.hasNext() ;){
						YFS_Order_Approval orderAppr = (YFS_Order_Approval)i.next();
						if(ignoreKeys.contains(orderAppr.getOrder_Approval_Key())){
							continue;
						}
						if(YFCObject.equals(this.getOrder_Approval_Key(), orderAppr.getOrder_Approval_Key())){
							orderApproval = orderAppr;
							break;
						}
					}
				}

				// Only a found approval is stored; on a miss the superclass value is returned
				// unchanged.
				if(orderApproval != null){
					setOrder_Approval(orderApproval);
				}
			}
		}
		
		return super.getOrder_Approval();
	}
	
	


}
