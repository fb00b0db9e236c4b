/*
 * A schedule line for a bundle component. Once setParentBundleScheduleLine has given it a parent,
 * it defers to that parent for delivery, service-line, proxy-sourcing and ratio questions; without
 * a parent it falls back to the inherited behavior. The procurement and forwarding flags are
 * resolved in this order: own line, then parent line, then item details, then true. The merge node
 * is taken from the own line, then the line schedule, then the parent, then the inherited value.
 * Gift wrap is required if either the parent or the own line says "Y".
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.util.YFCCommon;

public class YFSSchBundleLine extends YFSSchProdPromiseLine
{
    /**
     * Null until setParentBundleScheduleLine is called. While it is null, every delegating method
     * uses the superclass result.
     */
    YFSSchProdPromiseLine parentLine;

    public YFSSchBundleLine(YCPSlvProblem problem)
    {
        super(problem);
        parentLine = null;
    }

    public double getToProcessQty()
    {
        return super.getToProcessQty();
    }

    public double getTotalRequiredQty()
    {
        return super.getTotalRequiredQty();
    }

    /**
     * The ratio multiplies the line's kit quantity by the parent's own ratio, so it compounds up
     * the bundle chain. For example, kit quantity 2 under a parent with ratio 3 gives 6. Without a
     * kit quantity or a parent, the inherited ratio is used.
     */
    public double getRatioToParent()
    {
        if(getOrderLine().getKit_Qty() != null && parentLine != null)
            return getOrderLine().getKit_Qty() * parentLine.getRatioToParent();
        else
            return super.getRatioToParent();
    }

    /**
     * Delivery questions go to the parent, so all components of one bundle answer as their parent
     * does.
     */
    public boolean hasSrvcLineAssociatedForDelivery()
    {
        if(parentLine != null)
            return parentLine.hasSrvcLineAssociatedForDelivery();
        else
            return super.hasSrvcLineAssociatedForDelivery();
    }

    public YFSPromiseSrvcLine getSrvcLineUsedForDelivery()
    {
        if(parentLine != null)
            return parentLine.getSrvcLineUsedForDelivery();
        else
            return super.getSrvcLineUsedForDelivery();
    }

    public boolean requiresDelivery()
    {
        if(parentLine != null)
            return parentLine.requiresDelivery();
        else
            return super.requiresDelivery();
    }

    public void setParentBundleScheduleLine(YFSSchProdPromiseLine oParent)
    {
        parentLine = oParent;
    }

    public YFSPromiseLine getProxyPromiseLineForSourcing()
    {
        if(parentLine != null)
            return parentLine.getProxyPromiseLineForSourcing();
        else
            return super.getProxyPromiseLineForSourcing();
    }

    public boolean hasProxyPromiseLineForSourcing()
    {
        if(parentLine != null)
            return parentLine.hasProxyPromiseLineForSourcing();
        else
            return super.hasProxyPromiseLineForSourcing();
    }

    /**
     * A non-void value on the line decides on its own: only "Y", in any case, gives true. The
     * parent line is consulted next, and the item details only when both are void. The item can
     * only disable procurement with "N", and any other value or missing details give true.
     */
    public boolean isProcurementAllowed()
    {
        if(!YFCCommon.isVoid(getOrderLine().getIs_Procurement_Allowed()))
            return "Y".equalsIgnoreCase(getOrderLine().getIs_Procurement_Allowed());
        if(parentLine != null && !YFCCommon.isVoid(parentLine.getOrderLine().getIs_Procurement_Allowed()))
            return "Y".equalsIgnoreCase(parentLine.getOrderLine().getIs_Procurement_Allowed());
        if(getOrderLine().getItemDetails(true) != null)
            return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(true).getIs_Procurement_Allowed());
        else
            return true;
    }

    /**
     * Forwarding is resolved by the same precedence as procurement. For example, a void line
     * value, a parent value of "n" and an item value of "Y" give false.
     */
    public boolean isForwardingAllowed()
    {
        if(!YFCCommon.isVoid(getOrderLine().getIs_Forwarding_Allowed()))
            return "Y".equalsIgnoreCase(getOrderLine().getIs_Forwarding_Allowed());
        if(parentLine != null && !YFCCommon.isVoid(parentLine.getOrderLine().getIs_Forwarding_Allowed()))
            return "Y".equalsIgnoreCase(parentLine.getOrderLine().getIs_Forwarding_Allowed());
        if(getOrderLine().getItemDetails(true) != null)
            return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(true).getIs_Forwarding_Allowed());
        else
            return true;
    }

    /**
     * The parent is reached only when the line has no merge node and there is no line schedule. If
     * a schedule exists, its merge node is returned even when it is void.
     */
    public String getMergeNode()
    {
        if(!YFCCommon.isVoid(getOrderLine().getMerge_Node()))
            return getOrderLine().getMerge_Node();
        if(getOrderLineSchedule() != null)
            return getOrderLineSchedule().getMerge_Node();
        if(parentLine != null)
            return parentLine.getMergeNode();
        else
            return super.getMergeNode();
    }

    /**
     * The parent's "Y" wins first. When neither the parent nor this line says "Y", the result is
     * false.
     */
    public boolean isGiftWrapRequired()
    {
        if(parentLine != null && !YFCCommon.isVoid(parentLine.getOrderLine().getGift_Wrap()) && "Y".equalsIgnoreCase(parentLine.getOrderLine().getGift_Wrap()))
            return true;
        if(!YFCCommon.isVoid(getOrderLine().getGift_Wrap()) && "Y".equalsIgnoreCase(getOrderLine().getGift_Wrap()))
            return true;
        else
            return false;
    }
}
