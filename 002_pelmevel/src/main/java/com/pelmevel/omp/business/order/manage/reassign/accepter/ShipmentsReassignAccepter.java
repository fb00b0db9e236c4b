/*
 * Handles reassignment requests that list shipments, resolving each one to its stored shipment key
 * and building one ReassignOrderRelease message with a Shipment child for each input shipment.
 * match decides from the Shipments element whether this accepter applies. validate looks up every
 * listed shipment through the YDM cache and throws on the first one it cannot find. generate
 * attaches a ChangeShipmentProcessor, not the release processor used by the order and ship node
 * accepters, then passes the accepter to the inherited generate.
 */
package com.pelmevel.omp.business.order.manage.reassign.accepter;

import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeShipmentProcessor;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class ShipmentsReassignAccepter extends ReassignAccepter {
    private static YFCLogCategory logger = YFCLogCategory.instance(ShipmentsReassignAccepter.class);

    public ShipmentsReassignAccepter(YFSContext ctx, YFCElement elem) {
        setInput(ctx, elem);
    }

    @Override
    public ReassignAccepter generate() {
        this.setReassignProcessor(new ChangeShipmentProcessor(this.context));

        this.generate(this);
        return this;
    }

    public static ReassignAccepter match(YFSContext ctx, YFCElement elem) {
        boolean matches = false;

        // Only the first Shipment under Shipments is examined here, while validate later walks all
        // of them.
        YFCElement shipmentsElem = elem.getChildElement("Shipments");

        if (!isVoid(shipmentsElem)) {
            YFCElement shipmentElem = shipmentsElem.getChildElement("Shipment");

            if (!isVoid(shipmentElem)) {
                // A ShipmentKey alone is enough; otherwise ShipmentNo, ShipNode and
                // SellerOrganizationCode must all be non-void.
                if (!isVoid(shipmentElem.getAttribute("ShipmentKey"))) {
                    matches = true;
                } else if (!isVoid(shipmentElem.getAttribute("ShipmentNo")) && !isVoid(shipmentElem.getAttribute("ShipNode")) && !isVoid(shipmentElem.getAttribute("SellerOrganizationCode"))) {
                    matches = true;
                }
            }
        }

        if (matches) {
            ReassignAccepter accepter = new ShipmentsReassignAccepter(ctx, elem);
            return accepter;
        }

        return null;
    }

    @Override
    public ReassignAccepter validate() {
        YFCDocument doc = YFCDocument.createDocument("ReassignOrderRelease");
        YFCElement elem = doc.getDocumentElement();
        YFCElement shipmentsElem = elem.createChild("Shipments");

        // Output Shipment children follow the input order, one for each input Shipment.
        for (YFCElement oneElem : input.getChildElement("Shipments")
                .getChildren("Shipment")) {
            YFS_Shipment shipment = null;

            // The lookup by key is used when a ShipmentKey is given, and the three-part unique key
            // is used otherwise.
            if (!isVoid(oneElem.getAttribute("ShipmentKey"))) {
                shipment =
                        YDMFactory.getCache(context).getShipment(context, oneElem.getAttribute("ShipmentKey"));
            } else {
                shipment =
                        YDMFactory.getCache(context)
                                .getShipmentWithUniqueKeys(context, oneElem.getAttribute("ShipmentNo"), oneElem.getAttribute("ShipNode"), oneElem.getAttribute("SellerOrganizationCode"));
            }

            // The exception carries all four identifiers as given, so the caller can see which
            // entry failed. When any shipment fails, no message is set at all.
            if (isVoid(shipment)) {
                YFCException oEx = new YFCException("YDM00289");

                oEx.setAttribute("ShipmentKey", oneElem.getAttribute("ShipmentKey"));
                oEx.setAttribute("ShipmentNo", oneElem.getAttribute("ShipmentNo"));
                oEx.setAttribute("ShipNode", oneElem.getAttribute("ShipNode"));
                oEx.setAttribute("SellerOrganizationCode", oneElem.getAttribute("SellerOrganizationCode"));

                throw oEx;
            }

            YFCElement shipmentElem = shipmentsElem.createChild("Shipment");
            // The stored key is written even when the input identified the shipment by ShipmentNo,
            // ShipNode and SellerOrganizationCode.
            shipmentElem.setAttribute("ShipmentKey", shipment.getShipment_Key());

            // ReassignToNode is copied for a shipment only when it is given; otherwise that
            // element holds just the key.
            if (!isVoid(oneElem.getAttribute("ReassignToNode"))) {
                shipmentElem.setAttribute("ReassignToNode", oneElem.getAttribute("ReassignToNode"));
            }
        }

        // The message is set only after every listed shipment has resolved.
        this.setMessage(doc);

        return this;
    }
}
