/*
 * A component line of a static bundle that falls back on its parent bundle line. Quantities are
 * scaled from the parent by the kit quantity, and delivery, sourcing and service data come
 * straight from the parent. Procurement, forwarding, merge node and gift wrap use the line's own
 * explicit value or the parent's, in an order that differs per setting.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collection;

public class YFSPromiseBundleLine extends YFSPromiseLineImpl {

    private YFSPromiseProdLine parentBundleLine = null;

    /**
     * Marks the line as needing a place on the selection stack and keeps the parent line whose
     * values it falls back on.
     */
    public YFSPromiseBundleLine(YFSPromiseProdLine parentLine) {
        super(parentLine.getPromiseHeader());
        setRequiresAdditionToSelectionStack(true);
        parentBundleLine = parentLine;
    }

    public void setParentBundleLine(YFSPromiseProdLine parentLine) {
        parentBundleLine = parentLine;
    }

    /**
     * A positive own value wins; otherwise the parent's value is scaled, for example a parent
     * to-process quantity 4 with kit quantity 3 gives 12.
     */
    public double getToProcessQty() {
        if (super.getToProcessQty() > 0) {
            return super.getToProcessQty();
        } else {
            return parentBundleLine.getToProcessQty() * getKitQty();
        }
    }

    public double getTotalRequiredQty() {
        if (super.getTotalRequiredQty() > 0) {
            return super.getTotalRequiredQty();
        } else {
            return parentBundleLine.getTotalRequiredQty() * getKitQty();
        }

    }

    /**
     * Always scaled, with no own override, so the ratio compounds through nested bundles, for
     * example 2 × 3 = 6.
     */
    public double getRatioToParent() {
        return parentBundleLine.getRatioToParent() * getKitQty();
    }

    public boolean hasSrvcLineAssociatedForDelivery() {

        return parentBundleLine.hasSrvcLineAssociatedForDelivery();
    }

    public YFSPromiseSrvcLine getSrvcLineUsedForDelivery() {

        return parentBundleLine.getSrvcLineUsedForDelivery();
    }

    public boolean requiresDelivery() {

        return parentBundleLine.requiresDelivery();
    }

    public YFSPromiseLine getProxyPromiseLineForSourcing() {

        return parentBundleLine.getProxyPromiseLineForSourcing();
    }

    public boolean hasProxyPromiseLineForSourcing() {

        return parentBundleLine.hasProxyPromiseLineForSourcing();
    }

    public Collection getServiceAssocList() {
        return ((YFSPromiseLineImpl) parentBundleLine).getServiceAssocList();
    }

    /**
     * Precedence is the line's own explicit setting, then the parent's explicit setting, then the
     * line's own default.
     */
    public boolean isProcurementAllowed() {
        if (super.isProcurementAllowedSet())
            return super.isProcurementAllowed();

        if (((YFSPromiseLineImpl) parentBundleLine).isProcurementAllowedSet())
            return ((YFSPromiseLineImpl) parentBundleLine).isProcurementAllowed();

        return super.isProcurementAllowed();
    }

    public boolean isForwardingAllowed() {
        if (super.isForwardingAllowedSet())
            return super.isForwardingAllowed();

        if (((YFSPromiseLineImpl) parentBundleLine).isForwardingAllowedSet())
            return ((YFSPromiseLineImpl) parentBundleLine).isForwardingAllowed();

        return super.isForwardingAllowed();
    }

    /**
     * Uses the line's own merge node when it is not void; otherwise the parent's.
     */
    public String getMergeNode() {

        if (!YFCCommon.isVoid(super.getMergeNode()))
            return super.getMergeNode();
        return parentBundleLine.getMergeNode();
    }

    public boolean isStaticBundleComponent() {

        return true;
    }

    /**
     * The order is reversed here: an explicit parent setting overrides the component's own; false
     * is returned when neither is set.
     */
    public boolean isGiftWrapRequired() {
        if(((YFSPromiseLineImpl)parentBundleLine).isGiftWrapRequiredSet())
            return ((YFSPromiseLineImpl)parentBundleLine).isGiftWrapRequired();

        if (super.isGiftWrapRequiredSet())
            return super.isGiftWrapRequired();

        return false;
    }
}
