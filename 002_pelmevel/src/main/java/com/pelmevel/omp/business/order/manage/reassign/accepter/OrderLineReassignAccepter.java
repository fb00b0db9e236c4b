/*
 * Accepts a reassignment request that names a single order line, turns it into that line's key and
 * routes it to a change-release processor. The static match method checks the input element for
 * one of three complete sets of identifying attributes and builds an accepter only when one is
 * present. validate looks the line up without a lock and sets a ReassignOrderRelease message
 * carrying the found OrderLineKey. generate installs a ChangeReleaseProcessor on the shared
 * context and then hands this accepter to the inherited generate.
 */
package com.pelmevel.omp.business.order.manage.reassign.accepter;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeReleaseProcessor;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OrderLineReassignAccepter extends ReassignAccepter {
    private static YFCLogCategory logger = YFCLogCategory.instance(OrderLineReassignAccepter.class);

    public OrderLineReassignAccepter(YFSContext ctx, YFCElement elem) {
        setInput(ctx, elem);
    }

    @Override
    public ReassignAccepter generate() {
        // The processor is set before the inherited generate(this) call so that it is in place
        // when this accepter is passed on.
        this.setReassignProcessor(new ChangeReleaseProcessor(this.context));

        this.generate(this);
        return this;
    }

    /**
     * Returns null unless one whole key set is present; for example, OrderHeaderKey and
     * PrimeLineNo without SubLineNo give null.
     */
    public static ReassignAccepter match(YFSContext ctx, YFCElement elem) {
        boolean matches = false;

        if (!isVoid(elem.getAttribute("OrderLineKey"))) {
            matches = true;
        } else if (!isVoid(elem.getAttribute("OrderHeaderKey")) && !isVoid(elem.getAttribute("PrimeLineNo")) &&
                !isVoid(elem.getAttribute("SubLineNo"))) {
            matches = true;
        } else if (!isVoid(elem.getAttribute("EnterpriseCode")) && !isVoid(elem.getAttribute("DocumentType")) &&
                !isVoid(elem.getAttribute("OrderNo")) && !isVoid(elem.getAttribute("PrimeLineNo")) &&
                !isVoid(elem.getAttribute("SubLineNo"))) {
            matches = true;
        }

        if (matches) {
            ReassignAccepter accepter = new OrderLineReassignAccepter(ctx, elem);
            return accepter;
        }

        return null;
    }

    @Override
    public ReassignAccepter validate() {
        String orderHeaderKey = input.getAttribute("OrderHeaderKey");
        // The header is looked up by EnterpriseCode, OrderNo and DocumentType only when neither
        // key is supplied; with just an OrderLineKey, a void header key is passed on.
        if (isVoid(orderHeaderKey) && isVoid(input.getAttribute("OrderLineKey"))) {
            orderHeaderKey = YFSSuperOrderManager.getOrderHeader(context, input.getAttribute("EnterpriseCode"), input.getAttribute("OrderNo"), null, "NO_LOCK", input.getAttribute("DocumentType")).getOrder_Header_Key();
        }
        YFS_Order_Line orderLine =
                YFSSuperOrderManager.getOrderLine(context, orderHeaderKey, input.getAttribute
                        ("PrimeLineNo"), input
                        .getAttribute("SubLineNo"), input.getAttribute("OrderLineKey"), "NO_LOCK");

        // If no line is found, setMessage is not called at all.
        if (!isVoid(orderLine)) {
            YFCDocument doc = YFCDocument.createDocument("ReassignOrderRelease");
            doc.getDocumentElement().setAttribute("OrderLineKey", orderLine.getOrder_Line_Key());
            this.setMessage(doc);
        }

        return this;
    }
}
