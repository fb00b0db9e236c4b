/*
 * Handles reassignment requests that name a source ship node and produces a ReassignOrderRelease
 * message for that node. match accepts any input with a non-void ReassignFromNode. validate
 * resolves the node through YCPFactory and sets the message only if the node is found, and
 * generate attaches a ChangeReleaseProcessor before passing the accepter to the inherited
 * generate.
 */
package com.pelmevel.omp.business.order.manage.reassign.accepter;

import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeReleaseProcessor;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class ShipNodeReassignAccepter extends ReassignAccepter {
    private static YFCLogCategory logger = YFCLogCategory.instance(ShipNodeReassignAccepter.class);

    public ShipNodeReassignAccepter(YFSContext ctx, YFCElement elem) {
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

        // Only this attribute's value is checked; no other attribute is required.
        if (!isVoid(elem.getAttribute("ReassignFromNode"))) {
            matches = true;
        }

        if (matches) {
            ReassignAccepter accepter = new ShipNodeReassignAccepter(ctx, elem);
            return accepter;
        }

        return null;
    }

    @Override
    public ReassignAccepter validate() {
        YFS_Ship_Node node =
                YCPFactory.getInstance().getShipNode(context, input.getAttribute("ReassignFromNode"));

        // An unknown node leaves the message unset, and the accepter is returned either way.
        if (!YFCObject.isVoid(node)) {
            YFCDocument doc = YFCDocument.createDocument("ReassignOrderRelease");
            // The node id is taken from the fetched record, not copied from the input.
            doc.getDocumentElement().setAttribute("ReassignFromNode", node.getShip_Node());
            this.setMessage(doc);
        }

        return this;
    }
}
