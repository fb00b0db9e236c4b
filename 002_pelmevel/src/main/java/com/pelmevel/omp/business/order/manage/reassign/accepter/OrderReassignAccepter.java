/*
 * Picks up reassignment requests that name a single order and turns them into a
 * ReassignOrderRelease message keyed by that order's header key. The static match checks the input
 * for an order header key or for the OrderNo, EnterpriseCode and DocumentType trio, and builds an
 * accepter only then. validate looks the order up and sets the message, and generate attaches a
 * ChangeReleaseProcessor before passing the accepter to the inherited generate.
 */
package com.pelmevel.omp.business.order.manage.reassign.accepter;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeReleaseProcessor;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OrderReassignAccepter extends ReassignAccepter {
    private static YFCLogCategory logger = YFCLogCategory.instance(OrderReassignAccepter.class);

    public OrderReassignAccepter(YFSContext ctx, YFCElement elem) {
        setInput(ctx, elem);
    }

    @Override
    public ReassignAccepter generate() {
        this.setReassignProcessor(new ChangeReleaseProcessor(this.context));

        this.generate(this);
        return this;
    }

    public static ReassignAccepter match(YFSContext ctx, YFCElement elem) {
        boolean matches = false;

        // The header key alone is enough; otherwise all three of order number, enterprise and
        // document type must be present and non-void. For example, OrderNo with EnterpriseCode but
        // no DocumentType does not match.
        if (elem.hasAttribute("OrderHeaderKey") && !isVoid(elem.getAttribute("OrderHeaderKey"))) {
            matches = true;
        } else if (elem.hasAttribute("OrderNo") && !isVoid(elem.getAttribute("OrderNo")) &&
                elem.hasAttribute("EnterpriseCode") && !isVoid(elem.getAttribute("EnterpriseCode")) &&
                elem.hasAttribute("DocumentType") && !isVoid(elem.getAttribute("DocumentType"))) {
            matches = true;
        }

        if (matches) {
            ReassignAccepter accepter = new OrderReassignAccepter(ctx, elem);
            return accepter;
        }

        // Returns null when neither key set is present, so no accepter is built.
        return null;
    }

    @Override
    public ReassignAccepter validate() {
        // All four identifiers are passed together, so either key set accepted by match can find
        // the order.
        YFS_Order_Header order =
                YFSSuperOrderManager.getOrderHeader(context, input.getAttribute("EnterpriseCode"), input.getAttribute("OrderNo"), input.getAttribute("OrderHeaderKey"), "NO_LOCK", input.getAttribute("DocumentType"));
        // When no order is found the message stays unset, and the accepter is still returned.
        if (!isVoid(order)) {
            YFCDocument doc = YFCDocument.createDocument("ReassignOrderRelease");
            // The message carries the stored header key, even when the input named the order only
            // by its number.
            doc.getDocumentElement().setAttribute("OrderHeaderKey", order.getOrder_Header_Key());
            this.setMessage(doc);
        }
        return this;
    }
}
