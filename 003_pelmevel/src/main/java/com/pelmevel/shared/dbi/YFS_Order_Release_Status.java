/*
 * Declares the contract for an order release status record built on YFS_Order_Release_StatusBase
 * and usable as a YSCRPRequestLine. Most members are abstract, covering move, changed and to-chain
 * quantities, read and get access to the schedule, release, line and header, audit XML, and a
 * pending chained-line list. The two getXMLAttributes methods are the only code with bodies, and
 * each forwards to getXMLAttributeNames on this object.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages YFS_ORDER_RELEASE_STATUS items.
 */
public abstract class YFS_Order_Release_Status extends YFS_Order_Release_StatusBase implements YSCRPRequestLine {
	
	public abstract double getMoveQty();
	
	public abstract void setMoveQty(double dbMoveQty);

	public abstract double getChangedQty();
    
	public abstract void setChangedQty(double dbChangedQty);

	public abstract String getAllowValue();
	
	public abstract void setAllowValue(String sVal);

	public abstract void readSchedule(YFSContext ctx,
			boolean lock);
	
	public abstract YFS_Order_Line_Schedule getSchedule(
			YFSContext ctx, boolean create);
	
	public abstract String getFulfillmentProcessType(YFSContext ctx);
	
	public abstract void readOrderHeader(YFSContext ctx,boolean bLock);
	
	public abstract YFS_Order_Release getOrderRelease(YFSContext ctx,
			boolean create);
	
	public abstract void readOrderRelease(YFSContext ctx, boolean bLock);

	/**
	 * populateOrderRelease and populateOrderLine each take a YFSContext and a raw List, so the
	 * compiler does not check the list's element type.
	 */
	public abstract void populateOrderRelease(YFSContext ctx, List nList);

	public abstract YFS_Order_Line getOrderLine(YFSContext ctx,
	            boolean create);
	
	    public abstract void readOrderLine(YFSContext ctx, boolean bLock);
		
	    public abstract void populateOrderLine(YFSContext ctx, List nList);
	    
	    public abstract YFCElement getAuditXML(YFCDocument pDoc,
		        String sAuditType);

	    	  
	      public abstract YFCDate getExpected_Shipment_Date(YFSContext pCtx);

	      /**
	       * This method forwards directly, so the returned set is exactly what
	       * getXMLAttributeNames yields, with no copying or filtering here.
	       */
	      public Set getXMLAttributes() {
	    		return this.getXMLAttributeNames();
	    	}

	    	/**
	    	 * This method forwards in the same way with a group name; a null groupName is passed
	    	 * through unchanged for getXMLAttributeNames to handle.
	    	 */
	    	public Set getXMLAttributes(String groupName) {
	    		return this.getXMLAttributeNames(groupName);
	    	}

	    	public abstract YFSPipelineStatusStruct getYFSPipelineStatusStruct();

			/**
			 * Pending chained lines are the keys of the order lines still to be chained; clear
			 * them once they are processed.
			 */
			public abstract List<String> getPendingChainedLineList();

			public abstract void clearPendingChainedLineList();

			public abstract void addPendingChainedLine(
					String orderLineKey);

			public abstract void setToChainQty(double toChainQty);

			public abstract double getToChainQty();

			public abstract boolean isPromiseDemandType();

}
