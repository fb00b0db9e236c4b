/*
 * Represents a bundle component line in scheduling that defers to its parent bundle line once
 * setParentBundleScheduleLine has been called. Questions about the delivery service line, the
 * proxy sourcing line and whether delivery is required go to the parent. The ratio to parent is
 * the line's own kit quantity times the parent's ratio. Procurement and forwarding look first at
 * the line's own flag, then the parent's, then the item details. While parentLine is null, every
 * method falls back to the superclass or the line's own values.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.util.YFCCommon;

public class YFSSchBundleLine extends YFSSchProdPromiseLine
{
	/**
	 * Stays null until setParentBundleScheduleLine is called; each parent-dependent method checks
	 * it before use.
	 */
	YFSSchProdPromiseLine parentLine=null;
	public YFSSchBundleLine(YCPSlvProblem problem)
	{
		super(problem);
	}

	public double getToProcessQty()
	{
		return super.getToProcessQty();
	}

	public double getTotalRequiredQty() {
		return super.getTotalRequiredQty();
	}
	
	public double getRatioToParent()
	{
		// Both the kit quantity and the parent must be present; for example kit qty 2 with a
		// parent ratio of 3 gives 6. When the parent is itself a bundle line, the product chains
		// further up.
		if(getOrderLine().getKit_Qty()!=null && parentLine!=null)
		{
			return getOrderLine().getKit_Qty()*parentLine.getRatioToParent();			
		}
		return super.getRatioToParent();
	}
	
	public boolean hasSrvcLineAssociatedForDelivery()
	{
		if (parentLine != null)
		{
			return parentLine.hasSrvcLineAssociatedForDelivery();		
		}
		return super.hasSrvcLineAssociatedForDelivery();
	}
	
	public YFSPromiseSrvcLine getSrvcLineUsedForDelivery(){
		if (parentLine != null)
		{
			return parentLine.getSrvcLineUsedForDelivery();		
		}
		return super.getSrvcLineUsedForDelivery();
	}
	
	public boolean requiresDelivery()
	{
		if(parentLine!=null)
		{
		    return parentLine.requiresDelivery();
		}
		return super.requiresDelivery();
	}

	public void setParentBundleScheduleLine(YFSSchProdPromiseLine oParent)
	{
		parentLine=oParent;		
	}
	
	public YFSPromiseLine getProxyPromiseLineForSourcing()
	{
		if (parentLine != null)
		{
			return parentLine.getProxyPromiseLineForSourcing();
		}
		return super.getProxyPromiseLineForSourcing();
	}
	
	public boolean hasProxyPromiseLineForSourcing(){
		if (parentLine != null)
		{
			return parentLine.hasProxyPromiseLineForSourcing();
		}
		return super.hasProxyPromiseLineForSourcing();
	}
	
	public String getBundleParentLineId()
	{
		// Returns an empty string instead of null when there is no parent.
		if(parentLine!=null)
			return parentLine.getLineId();
		else
			return "";
	}
	
	public boolean isProcurementAllowed()
	{
		// Precedence runs line flag, then parent flag, then item details. A set flag counts only
		// if it is Y, in any case. At item level, anything but N counts as allowed. With nothing
		// set at all the result is true; for example a void line flag with parent N gives false.
		if(!YFCCommon.isVoid(getOrderLine().getIs_Procurement_Allowed()))
		{
			return "Y".equalsIgnoreCase(getOrderLine().getIs_Procurement_Allowed());			
		}
		else if((parentLine!=null) && (!YFCCommon.isVoid(parentLine.getOrderLine().getIs_Procurement_Allowed())))
		{
			return "Y".equalsIgnoreCase(parentLine.getOrderLine().getIs_Procurement_Allowed());			
		}
		else if (getOrderLine().getItemDetails(false)!=null)
		{
			return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(false).getIs_Procurement_Allowed());
		}
		return true;
	}

	public boolean isForwardingAllowed()
	{
		// Same precedence as procurement: line flag, parent flag, then item details where anything
		// but N allows, and true when nothing is found.
		if(!YFCCommon.isVoid(getOrderLine().getIs_Forwarding_Allowed()))
		{
			return "Y".equalsIgnoreCase(getOrderLine().getIs_Forwarding_Allowed());			
		}
		else if((parentLine!=null) && (!YFCCommon.isVoid(parentLine.getOrderLine().getIs_Forwarding_Allowed())))
		{
			return "Y".equalsIgnoreCase(parentLine.getOrderLine().getIs_Forwarding_Allowed());			
		}
		else if (getOrderLine().getItemDetails(false)!=null)
		{
			return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(false).getIs_Forwarding_Allowed());
		}
		return true;
	}
	
	public String getMergeNode()
	{
		// Once a line schedule exists, its merge node is returned even when void, so the parent
		// and the superclass are only reached when the line has no merge node and no schedule.
		if(!YFCCommon.isVoid(getOrderLine().getMerge_Node()))
		{
			return getOrderLine().getMerge_Node();
		}
		else if(getOrderLineSchedule()!=null)
		{
			return getOrderLineSchedule().getMerge_Node();
		}
		else if(parentLine!=null)
		{
			return parentLine.getMergeNode();
		}		
		return super.getMergeNode();		
	}
	
	/*
	 * Gift wrap might be specified at parent/component level.
	 *  If either is "Y" return true.
	 */
	public boolean isGiftWrapRequired()
    {
		// Y on either the parent or the component, in any case, is enough; void or any other value
		// on both gives false.
		if(parentLine!=null && !YFCCommon.isVoid(parentLine.getOrderLine().getGift_Wrap()) &&
				"Y".equalsIgnoreCase(parentLine.getOrderLine().getGift_Wrap()))
		{
			return true;
		}
		else if(!YFCCommon.isVoid(getOrderLine().getGift_Wrap()) &&
				"Y".equalsIgnoreCase(getOrderLine().getGift_Wrap()))
		{
			return true;
		}		
		else
		{
			return false;
		}    	
    }
}
