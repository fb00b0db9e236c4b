/*
 * Accepts a reassignment request that lists order releases under an OrderReleases child, resolves
 * each one to its release key and routes them to a change-release processor. The static match
 * method inspects one OrderRelease element and builds an accepter only when it carries a complete
 * set of identifying attributes. validate walks every OrderRelease child, looks each release up
 * without a lock, and collects the found keys, plus any requested ReassignToNode, into a single
 * ReassignOrderRelease message. generate installs a ChangeReleaseProcessor and then delegates to
 * the inherited generate with this accepter.
 */
package com.pelmevel.omp.business.order.manage.reassign.accepter;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeReleaseProcessor;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OrderReleasesReassignAccepter extends ReassignAccepter {
    private static YFCLogCategory logger = YFCLogCategory.instance(OrderReleasesReassignAccepter.class);

    public OrderReleasesReassignAccepter(YFSContext ctx, YFCElement elem) {
        setInput(ctx, elem);
    }

    @Override
    public ReassignAccepter generate() {
        this.setReassignProcessor(new ChangeReleaseProcessor(this.context));

        generate(this);
        return this;
    }

    public static ReassignAccepter match(YFSContext ctx, YFCElement elem) {
        boolean matches = false;

        // Only the element returned by getChildElement is checked here, while validate loops over
        // all OrderRelease children, so other entries are not tested by match.
        YFCElement orderReleasesElem = elem.getChildElement("OrderReleases");

        if (!isVoid(orderReleasesElem)) {
            YFCElement orderReleaseElem = orderReleasesElem.getChildElement("OrderRelease");

            if (!isVoid(orderReleaseElem)) {
                if (!isVoid(orderReleaseElem.getAttribute("OrderReleaseKey"))) {
                    matches = true;
                } else if (!isVoid(orderReleaseElem.getAttribute("OrderHeaderKey")) && !isVoid(orderReleaseElem.getAttribute("ReleaseNo"))) {
                    matches = true;
                } else if (!isVoid(orderReleaseElem.getAttribute("EnterpriseCode")) && !isVoid(orderReleaseElem.getAttribute("DocumentType")) && !isVoid(orderReleaseElem.getAttribute("OrderNo")) && !isVoid(orderReleaseElem.getAttribute("ReleaseNo"))) {
                    matches = true;
                }
            }
        }

        if (matches) {
            ReassignAccepter accepter = new OrderReleasesReassignAccepter(ctx, elem);
            return accepter;
        }

        return null;
    }

    @Override
    public ReassignAccepter validate() {
        YFCDocument doc = YFCDocument.createDocument("ReassignOrderRelease");
        YFCElement elem = doc.getDocumentElement();
        YFCElement orderReleasesElem = elem.createChild("OrderReleases");

        // This relies on the OrderReleases child that match required to be present.
        for (YFCElement oneElem : input.getChildElement("OrderReleases")
                .getChildren("OrderRelease")) {
            String orderHeaderKey = oneElem.getAttribute("OrderHeaderKey");
            // The header is resolved from EnterpriseCode, OrderNo and DocumentType only when
            // neither the header key nor the release key is given.
            if (isVoid(orderHeaderKey) && isVoid(oneElem.getAttribute("OrderReleaseKey"))) {
                orderHeaderKey = YFSSuperOrderManager.getOrderHeader(context, oneElem.getAttribute("EnterpriseCode"), oneElem.getAttribute("OrderNo"), null, "NO_LOCK", oneElem.getAttribute("DocumentType")).getOrder_Header_Key();
            }
            YFS_Order_Release orderRelease =
                    YFSSuperOrderManager.getOrderRelease(context, orderHeaderKey, oneElem.getAttribute("OrderReleaseKey"), oneElem.getAttribute("ReleaseNo"), "NO_LOCK");

            // A release that cannot be found is skipped, so three input entries with one
            // unresolved produce two output entries.
            if (!isVoid(orderRelease)) {
                YFCElement orderReleaseElem = orderReleasesElem.createChild("OrderRelease");
                orderReleaseElem.setAttribute("OrderReleaseKey", orderRelease.getOrder_Release_Key());

                // ReassignToNode is copied for each release only when that input entry sets it.
                if (!isVoid(oneElem.getAttribute("ReassignToNode"))) {
                    orderReleaseElem.setAttribute("ReassignToNode", oneElem.getAttribute("ReassignToNode"));
                }
            }
        }

        // Unlike the order line accepter, this always sets a message, even when no release was
        // found and OrderReleases is empty.
        this.setMessage(doc);

        return this;
    }
}
