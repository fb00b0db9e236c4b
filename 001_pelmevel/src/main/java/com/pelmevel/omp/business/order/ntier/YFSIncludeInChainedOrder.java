/*
 * Rewrites a create-order XML so that each OrderLine carrying a ChainedFrom element becomes a new
 * line built from the existing order line it points to, and sends workflow messages to the orders
 * those lines came from. includeInChainedOrder hands the OrderLine elements to
 * modifyCreateOrderXML, which replaces each chained line with the result of
 * processChainedFromLine. That method finds and checks the parent line, merges the parent line's
 * XML into a copy of the input line, checks the item, caps copied schedule quantities and stamps
 * the chained-from keys. Separately, sendChainedOrderMessages groups workflow message lines by the
 * chained-from order header key and sends each group to the transaction found for that parent
 * order's document type.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Variant of chained-order creation that marks its work with the linked order type and chain type
 * "OTHER".
 */
public class YFSIncludeInChainedOrder extends YFSCreateChainedOrder
        implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,
        YFSDatabaseTypes, OMPConstants {
    /**
     * Shared logger used for the timer, the verbose dump of the input and the debug trace of
     * message dispatch.
     */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFSIncludeInChainedOrder.class);

    /**
     * Builds a context for a fixed user id, parses an XML file from a fixed path, creates an
     * instance and commits the context.
     */
    public static void main(String[] args) throws Exception {
        YFSContext oEnv = null;
        oEnv = new YCPContext("demo_user", "demo_user");
        YFCDocument doc = null;
        File x = new File("C:/orion/omplatform/xmls/createChainedOrder.xml");
        FileReader xml = new FileReader(x);
        doc = YFCDocument.parse(xml);

        doc.getDocumentElement();
        new YFSIncludeInChainedOrder();
        oEnv.commit();
    }

    /**
     * Entry point: sets the linked order type to "OTHER" on this instance, logs the input when
     * verbose logging is on, then rewrites root in place; nothing is returned.
     */
    public void includeInChainedOrder(YFSContext oEnv, YFCElement root) {
        cat.beginTimer("includeInChainedOrder");
        this.setLinkedOrderType("OTHER");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :" + YFCLogUtil.toString(root));
        }
        YFCDocument outDoc = null;

        cat.endTimer("includeInChainedOrder");
        // When root has no OrderLines child the list is null and root is left unchanged.
        YFCNodeList eOrderLineList = this.getOrderLineElements(oEnv, root);
        if (eOrderLineList == null) {
            return;
        }
        this.modifyCreateOrderXML(oEnv, root, eOrderLineList);
    }

    /**
     * Returns null, not an empty list, when root has no OrderLines child, so callers must test for
     * null.
     */
    private YFCNodeList getOrderLineElements(YFSContext oEnv, YFCElement root) {
        YFCElement eOrderLines = root.getChildElement("OrderLines");
        YFCNodeList eOrderLineList = null;
        if (eOrderLines != null)
            eOrderLineList = eOrderLines.getElementsByTagName("OrderLine");

        return eOrderLineList;
    }

    /**
     * Each OrderLine with a ChainedFrom child is replaced by a merged copy appended to the end of
     * OrderLines, so chained lines end up after the lines that were not chained.
     */
    public void modifyCreateOrderXML(YFSContext oEnv, YFCElement root,
            YFCNodeList eOrderLineList) {
        List chainedFromOrderMessageLineList = new ArrayList();
        int noOfChainedLines = 0;
        YFCElement eOrderLines = root.getChildElement("OrderLines");
        // The list is read again on every pass, so its length reflects lines appended or removed
        // during the loop.
        for (int i = 0; i < eOrderLineList.getLength(); i++) {
            YFCElement eOrderLine = (YFCElement) eOrderLineList.item(i);
            YFCElement eChainedFrom = eOrderLine.getChildElement("ChainedFrom");
            if (eChainedFrom != null) {
                // Remove OrderLine element and add copy of parent order line
                YFCElement eNewOrderLine = processChainedFromLine(oEnv,
                        eOrderLine, eChainedFrom,
                        chainedFromOrderMessageLineList, root);
                // The copy is appended before the original is removed, so OrderLines is never left
                // without the line's data if an exception is thrown in between.
                eOrderLines.appendChild(eNewOrderLine);
                eOrderLines.removeChild(eOrderLine);
                noOfChainedLines++;
                // The index is stepped back so the element that follows the removed one is not
                // skipped when the list reflects the removal. Appended copies no longer carry
                // ChainedFrom, so they are passed over, and the loop ends.
                i--;
            }
        }
        // These flags are set only when at least one line was replaced; an input without
        // ChainedFrom lines keeps its root attributes as they were.
        if (noOfChainedLines > 0) {
            root
                    .setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "N");
            root.setAttribute("ChainType", "OTHER");
        }
    }

    /**
     * The order of steps matters. The parent line is found and validated before any XML is
     * touched, and ChainedFrom is removed before cloning so the copy does not carry it. Item
     * checks run after the merge so they see the attributes filled in from the parent.
     */
    private YFCElement processChainedFromLine(YFSContext oEnv,
            YFCElement eOrderLine, YFCElement echainedFrom,
            List chainedFromOrderMessageLineList, YFCElement root) {
        YFS_Order_Line parentLine = this.getParentLine(oEnv, echainedFrom);
        this.validateParentLine(oEnv, parentLine, root);
        // Decided from the caller's line before merging, because after the merge the parent's
        // schedules would also be present.
        boolean bScheduleBeCopied = this.shouldScheduleBeCopied(eOrderLine);
        YFCElement eParentLine = this.getChainedFromLineXML(oEnv, parentLine,
                bScheduleBeCopied);
        eOrderLine.removeChild(echainedFrom);
        YFCElement eNewLine = (YFCElement) eOrderLine.cloneNode(true);
        // Values already on the input line win; the parent only fills attributes that are void and
        // children that are missing.
        this.recursivelyCopyFromParentLineToOrderLine(eParentLine, eNewLine);
        this.validateItemChanges(oEnv, eNewLine, parentLine, root);
        // Capping runs only when the caller supplied no schedules, so only schedules that came
        // from the parent line are adjusted.
        if (bScheduleBeCopied) {
            this.setScheduleQty(eNewLine);
        }
        // Set after the merge so these keys and the create action override anything copied from
        // the parent line.
        eNewLine.setAttribute("ChainedFromOrderHeaderKey", parentLine
                .getOrder_Header_Key());
        eNewLine.setAttribute("ChainedFromOrderLineKey", parentLine
                .getOrder_Line_Key());
        eNewLine.setAttribute("Action",
                YFSManageOrderUtils.YFS_ACTION_CREATE);
        return eNewLine;
    }

    /**
     * Merge rule: each parent attribute is written only where the order element's value is void.
     * Each parent child is matched by tag name to the child getChildElement returns; a missing
     * child is imported whole, and an existing one is merged recursively. Example: parent
     * OrderLine OrderedQty 5 with Item ItemID A and UnitOfMeasure EACH, input OrderLine OrderedQty
     * 2 with Item ItemID B gives OrderedQty 2 and an Item with ItemID B and UnitOfMeasure EACH.
     */
    private void recursivelyCopyFromParentLineToOrderLine(
            YFCElement eParentElem, YFCElement eOrderElem) {
        Map mAttrMap = eParentElem.getAttributes(true);
        if (mAttrMap != null) {
            Set colAttrName = mAttrMap.keySet();
            for (Iterator i = colAttrName.iterator(); i.hasNext();) {
                String sAttrName = (String) i.next();
                String sValue = (String) mAttrMap.get(sAttrName);
                if (YFCCommon.isVoid(eOrderElem.getAttribute(sAttrName)))
                    eOrderElem.setAttribute(sAttrName, sValue);
            }
        }

        // Several parent children with the same tag all merge into the single child that
        // getChildElement returns for that tag.
        for (Iterator i = eParentElem.getChildren(); i.hasNext();) {
            YFCElement eParentChildElem = (YFCElement) i.next();
            YFCElement eOrderChildElem = eOrderElem.getChildElement(
                    eParentChildElem.getTagName());
            if (eOrderChildElem == null) {
                eOrderElem.importNode(eParentChildElem);
            } else {
                this.recursivelyCopyFromParentLineToOrderLine(
                        eParentChildElem, eOrderChildElem);
            }

        }
    }

    /**
     * Renders the parent line as XML shaped by the "ChainedOrderOtherTemplate" defaulting
     * template, which is built with the schedule flag and the parent's order.
     */
    private YFCElement getChainedFromLineXML(YFSContext oEnv,
            YFS_Order_Line parentLine, boolean bScheduleBeCopied) {

        YFCDocument defaultingTemplate = this
                .getChainedOrderDefaultingTemplate(oEnv,
                        "ChainedOrderOtherTemplate",
                        bScheduleBeCopied, parentLine.getOrder());
        YFCDocument doc = YFCDocument.createDocument();
        doc.setLocale(oEnv.getYFCLocale());
        YFCElement eParentLine = parentLine.getXML(doc, defaultingTemplate
                .getDocumentElement());

        // A null rendering raises YFS10201, carrying the parent line key so the failing line can
        // be identified.
        if (eParentLine == null) {
            YFCException ex = new YFCException("YFS10201");
            ex.setAttribute("Element", "OrderLine");
            ex.setAttribute("OrderLineKey", parentLine
                    .getOrder_Line_Key());
            throw ex;
        }
        return eParentLine;
    }

    /**
     * Works on a deep clone, so the template document passed in keeps its Schedules element; only
     * the first Schedules element found is removed.
     */
    private YFCElement removeSchedulesFromDefaultTemplate(
            YFCDocument derivedOrderDefaultTemplate) {
        YFCElement root = derivedOrderDefaultTemplate.getDocumentElement();
        YFCElement modifiedRoot = (YFCElement) root.cloneNode(true);
        YFCNodeList scheduleList = modifiedRoot
                .getElementsByTagName("Schedules");
        YFCElement eSchedules = (YFCElement) scheduleList.item(0);
        if (eSchedules != null) {
            modifiedRoot.removeChild(eSchedules);
        }
        return modifiedRoot;
    }

    /**
     * Resolves the ChainedFrom reference to an order line, raising YFS10001 when the line, or a
     * requested release, cannot be found. It may write OrderReleaseKey back onto the ChainedFrom
     * element.
     */
    private YFS_Order_Line getParentLine(YFSContext oEnv,
            YFCElement echainedFrom) {
        YFS_Order_Line ochainedFromLine = null;
        YFS_Order_Release ochainedFromRelease = null;
        String sOrderHeaderKey = echainedFrom
                .getAttribute("OrderHeaderKey");
        String sOrderPrimeLine = echainedFrom.getAttribute("PrimeLineNo");
        String sOrderSubLine = echainedFrom.getAttribute("SubLineNo");
        String sOrderLineKey = echainedFrom.getAttribute("OrderLineKey");
        String sEnterprise = echainedFrom.getAttribute("EnterpriseCode");
        String sOrderNo = echainedFrom.getAttribute("OrderNo");

        String sReleaseNo = echainedFrom.getAttribute("ReleaseNo");
        String sOrderReleaseKey = echainedFrom
                .getAttribute("OrderReleaseKey");

        String sDocumentType = echainedFrom
                .getAttribute("DocumentType");
        YFS_Order_Header ochainedFromOrder = YFSSuperOrderManager
                .getOrderHeader(oEnv, sEnterprise, sOrderNo, sOrderHeaderKey,
                        null, sDocumentType);
        // when no order is found, the order header key given in the ChainedFrom element is used as is
        if (ochainedFromOrder != null) {
            sOrderHeaderKey = ochainedFromOrder.getOrder_Header_Key();
        }
        // The line is looked up with the resolved header key plus either PrimeLineNo and SubLineNo
        // or OrderLineKey, whichever the ChainedFrom element supplies.
        ochainedFromLine = YFSSuperOrderManager.getOrderLine(oEnv,
                sOrderHeaderKey, sOrderPrimeLine, sOrderSubLine, sOrderLineKey,
                "");
        if (ochainedFromLine == null) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("Element", "DerivedFrom");
            ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
            ex.setAttribute("EnterpriseCode", sEnterprise);
            ex.setAttribute("OrderNo", sOrderNo);
            ex.setAttribute("OrderLineKey", sOrderLineKey);
            ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
            ex.setAttribute("SubLineNo", sOrderSubLine);
            throw ex;
        }
        // With neither a release key nor a release number, OrderReleaseKey is set to an empty
        // value and no release lookup is done.
        if (YFCUtils.isVoid(sOrderReleaseKey) && YFCUtils.isVoid(sReleaseNo)) {
            echainedFrom.setAttribute("OrderReleaseKey", "");

        } else {
            // Given only ReleaseNo, the release is looked up within the order of the line just
            // found, since a release number alone does not name an order.
            if (YFCUtils.isVoid(sOrderReleaseKey)) {
                sOrderHeaderKey = ochainedFromLine.getOrder_Header_Key();
            }
            ochainedFromRelease = YFSSuperOrderManager.getOrderRelease(oEnv,
                    sOrderHeaderKey, sOrderReleaseKey, sReleaseNo, "");
            if (ochainedFromRelease == null) {
                YFCException ex = new YFCException("YFS10001");
                ex.setAttribute("Element", "DerivedFrom");
                ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                ex.setAttribute("EnterpriseCode", sEnterprise);
                ex.setAttribute("OrderNo", sOrderNo);
                ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
                ex.setAttribute("ReleaseNo", sReleaseNo);
                throw ex;
            }
            // A release found by number has its key written back onto the ChainedFrom element.
            if (YFCUtils.isVoid(sOrderReleaseKey)) {
                echainedFrom.setAttribute("OrderReleaseKey",
                        ochainedFromRelease.getOrder_Release_Key());
            }
        }
        return ochainedFromLine;

    }

    // caps the copied schedule quantities at the ordered quantity of the line
    private void setScheduleQty(YFCElement eNewLine) {
        // qty is a running remainder that starts at the line's OrderedQty and shrinks by each
        // schedule's quantity. With non-negative ChangeInQuantity values it never drops below
        // zero.
        double qty = eNewLine.getDoubleAttribute("OrderedQty");
        // Collects Schedule elements at any depth under the line, in document order, so capping
        // follows the order in which they appear in the XML.
        YFCNodeList nList = eNewLine.getElementsByTagName("Schedule");

        // Running remainder example: OrderedQty 10 with schedules of 4, 8 and 3 leaves 6 after the
        // first, caps the second to 6 and drops the remainder to 0, then caps the third to 0
        // since 3 exceeds 0.
        for (int length = 0; length < nList.getLength(); length++) {
            YFCElement ele = (YFCElement) nList.item(length);
            double scheduleQty = ele
                    .getDoubleAttribute("ChangeInQuantity");
            if (YFCDoubleUtils.greaterThan(scheduleQty, qty)) {
                ele.setAttribute("ChangeInQuantity", qty);
                // The capped quantity is what is subtracted below, so the remainder reaches zero
                // and every later positive schedule is set to zero.
                scheduleQty = qty;
            }
            // The schedule quantity as set on the element is subtracted from the remainder.
            qty = qty - scheduleQty;
        }

    }

    /**
     * Returns true only when the caller's line has no Schedule element anywhere beneath it, so
     * schedules the caller supplies take priority over the parent's.
     */
    private boolean shouldScheduleBeCopied(YFCElement eOrderLine) {
        YFCNodeList nList = eOrderLine.getElementsByTagName("Schedule");

        if (nList != null && nList.getLength() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Two rules are checked in turn, and the first one broken raises its own error code.
     */
    private void validateParentLine(YFSContext oEnv,
            YFS_Order_Line parentLine, YFCElement root) {
        // the parent line must not already be tied to a work order
        if (!YFCCommon.isVoid(parentLine.getCurrent_Work_Order_Key())) {
            YFCException ex = new YFCException("OMP11075");
            ex.setAttribute("OrderHeaderKey", parentLine
                    .getOrder_Header_Key());
            ex.setAttribute("OrderLineKey", parentLine.getOrder_Line_Key());
            ex.setAttribute("CurrentWorkOrderKey", parentLine
                    .getCurrent_Work_Order_Key());
            throw ex;
        }

        // A line may not chain from the order being created. That order is matched either by
        // header key, or by document type, order number and enterprise together, so an input
        // carrying only OrderNo and EnterpriseCode without DocumentType is not caught by the
        // second test.
        if (YFCCommon.equals(parentLine.getOrder().getOrder_Header_Key(), root
                .getAttribute("OrderHeaderKey"))
                || (YFCCommon.equals(parentLine.getOrder().getDocument_Type(),
                        root.getAttribute("DocumentType"))
                        && YFCCommon.equals(parentLine.getOrder().getOrder_No(),
                                root.getAttribute("OrderNo")) && YFCCommon
                        .equals(parentLine.getOrder().getEnterprise_Key(), root
                                .getAttribute("EnterpriseCode")))) {
            YFCException ex = new YFCException(
                    "OMP11082");
            ex.setAttribute("OrderHeaderKey", parentLine
                    .getOrder_Header_Key());
            ex.setAttribute("OrderLineKey", parentLine.getOrder_Line_Key());
            ex.setAttribute("CurrentWorkOrderKey", parentLine
                    .getCurrent_Work_Order_Key());
            throw ex;
        }

    }

    /**
     * Makes the merged line's Item agree with the parent line unless the item is changed
     * deliberately. A changed ItemID, ProductClass or UnitOfMeasure is rejected with OMP11078 only
     * when the parent order needs buyer or seller inventory updates.
     */
    private void validateItemChanges(YFSContext oEnv, YFCElement eNewLine,
            YFS_Order_Line parentLine, YFCElement root) {
        YFCElement eItem = eNewLine.getChildElement("Item");
        if (eItem == null) {
            eItem = eNewLine.createChild("Item");
            eItem.setAttribute("ItemID", parentLine.getItem_Id());
            eItem.setAttribute("ProductClass", parentLine.getProduct_Class());
            eItem.setAttribute("UnitOfMeasure", parentLine.getUom());
        } else {
            String newItemId = eItem.getAttribute("ItemID");
            String newProductClass = eItem.getAttribute("ProductClass");
            String newUOM = eItem.getAttribute("UnitOfMeasure");
            // A void ItemID replaces all three values with the parent's, even a ProductClass or
            // UnitOfMeasure the caller supplied, and skips the change check.
            if (YFCCommon.isVoid(newItemId)) {
                eItem.setAttribute("ItemID", parentLine.getItem_Id());
                eItem
                        .setAttribute("ProductClass", parentLine
                                .getProduct_Class());
                eItem.setAttribute("UnitOfMeasure", parentLine.getUom());
                return;
            }
            // Example: parent item A, class GOOD, unit EACH; a merged Item A, GOOD, CASE differs
            // on unit, so it fails if either inventory update is required and is accepted
            // otherwise.
            if (!(YFCCommon.equals(
                    eItem.getAttribute("ItemID"), parentLine.getItem_Id()) &&
                    YFCCommon.equals(eItem.getAttribute("ProductClass"),
                            parentLine.getProduct_Class()) && YFCCommon.equals(
                    eItem.getAttribute("UnitOfMeasure"), parentLine.getUom()))
                &&
                    (parentLine.getOrder().buyerInventoryUpdateRequried(oEnv) || parentLine
                            .getOrder().sellerInventoryUpdateRequried(oEnv))) {

                YFCException ex = new YFCException(
                        "OMP11078");
                ex.setAttribute("OrderHeaderKey", parentLine
                        .getOrder_Header_Key());
                ex.setAttribute("ItemID", parentLine.getItem_Id());
                ex.setAttribute("ProductClass", parentLine
                        .getProduct_Class());
                ex.setAttribute("UnitOfMeasure", parentLine.getUom());
                ex.setAttribute("ChainItemId", eItem
                        .getAttribute("ItemID"));
                ex.setAttribute("ChainProductClass", eItem
                        .getAttribute("ProductClass"));
                throw ex;

            }

        }
    }

    /**
     * Each message line is resolved to its order line; a missing line raises YFS10001 and stops
     * the whole dispatch. Lines without both chained-from keys are skipped, and the rest are
     * grouped per chained-from header before sending.
     */
    public void sendChainedOrderMessages(YFSContext oEnv,
            YFS_Order_Header oOrder, List colWorkFlowMessageLine) {
        Map chainedFromOrderMap = new HashMap();

        for (Iterator i = colWorkFlowMessageLine.iterator(); i.hasNext();) {
            cat.debug("Inside for loop");

            YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();
            YFS_Order_Line oChildLine = this
                    .getChildOrderLineForMessageMediator(oEnv, wMsgLine);

            String schainedFromLineKey = oChildLine
                    .getChained_From_Order_Line_Key();
            String schainedFromHeaderKey = oChildLine
                    .getChained_From_Order_Header_Key();
            cat.debug("Derived order line key:" + schainedFromLineKey
                    + ":Header:" + schainedFromHeaderKey);
            // Both keys must be present, and only the header key is used for grouping.
            if (YFCUtils.isVoid(schainedFromLineKey)
                    || YFCUtils.isVoid(schainedFromHeaderKey))
                continue;
            buildChainedFromOrderMap(oEnv, schainedFromHeaderKey,
                    chainedFromOrderMap, wMsgLine);

        }
        cat.debug("Invoke parent order message mediator");
        this.invokeParentOrderMessageMediator(oEnv, chainedFromOrderMap, oOrder
                .getDocument_Type());
    }

    /**
     * Sends one message per chained-from order. The transaction is chosen by the parent order's
     * document type together with the derived order's document type. A group is dropped without
     * error when its header cannot be loaded or no such transaction exists.
     */
    private void invokeParentOrderMessageMediator(YFSContext oEnv,
            Map chainedFromOrderMap, String sDerivedDocType) {
        YFSMessageMediator msgMediator = YFSMessageMediator
                .getMediator(YFSMessageMediator.YFS_CHAINED_ORDER_TO_ORDER_LISTENER_TYPE);
        Set chainedFromHdrKeySet = chainedFromOrderMap.keySet();
        // Groups are visited in HashMap order, so the order in which parent orders are messaged is
        // not fixed.
        for (Iterator i = chainedFromHdrKeySet.iterator(); i.hasNext();) {
            String schainedFromHdrKey = (String) i.next();
            cat.debug("Derived from hdr key:" + schainedFromHdrKey);
            YFS_Order_Header ochainedFromOrder = YFSSuperOrderManager
                    .getOrderHeader(oEnv, "", "", schainedFromHdrKey, "", null);
            if (ochainedFromOrder != null) {
                cat.debug("ochainedFromOrder.getDocument_Type():"
                        + ochainedFromOrder.getDocument_Type()
                        + ":sDerivedDocType:" + sDerivedDocType);

                YFS_Transaction oTran = YFSWorkFlowManager
                        .getIncludeInChainedTransaction(oEnv, ochainedFromOrder
                                .getDocument_Type(), sDerivedDocType);
                if (oTran != null) {
                    List wfMsgLineList = (List) chainedFromOrderMap
                            .get(schainedFromHdrKey);
                    YFSWorkFlowMessageData wfMsgData = this
                            .buildchainedFromWorkFlowMsgData(oEnv,
                                    wfMsgLineList);

                    cat.debug("===== tran key = "
                            + oTran.getTransaction_Key());
                    msgMediator.sendMessageToTransaction(oEnv, oTran
                            .getTransaction_Key(), wfMsgData);
                }
            }
            cat.debug("Sorry order null");
        }
    }

    /**
     * Wraps the grouped message lines for one parent order in the message data the mediator sends.
     */
    private YFSWorkFlowMessageData buildchainedFromWorkFlowMsgData(
            YFSContext oEnv, List colWorkFlowMessageLine) {
        YFSWorkFlowMessageData wfMsgData = new YFSWorkFlowMessageData();
        wfMsgData.setMessageLineList(colWorkFlowMessageLine);

        return wfMsgData;

    }

    /**
     * Adds a message line to the list for its chained-from header key, creating the list on first
     * use. Lines with a void drop status, or one starting with "9000", are not added. Example:
     * "3200" is added, "9000.100" is skipped.
     */
    private void buildChainedFromOrderMap(YFSContext oEnv,
            String schainedFromHeaderKey, Map chainedFromOrderMap,
            YFSWorkFlowMessageLine wMsgLine) {

        String sDropStatus = wMsgLine.getDropStatus();
        if (YFCUtils.isVoid(sDropStatus)) {
            return;
        }
        if (!sDropStatus.startsWith("9000")) {
            if (!chainedFromOrderMap.containsKey(schainedFromHeaderKey)) {
                List wfMsgLineList = new ArrayList();
                wfMsgLineList.add(wMsgLine);
                chainedFromOrderMap
                        .put(schainedFromHeaderKey, wfMsgLineList);
            } else {
                List wfMsgLineList = (List) chainedFromOrderMap
                        .get(schainedFromHeaderKey);
                wfMsgLineList.add(wMsgLine);
                chainedFromOrderMap
                        .put(schainedFromHeaderKey, wfMsgLineList);
            }
        }
    }

    /**
     * The child line is looked up by OrderLineKey from the message's key map alone; when none is
     * found, YFS10001 carries just that key.
     */
    private YFS_Order_Line getChildOrderLineForMessageMediator(
            YFSContext oEnv, YFSWorkFlowMessageLine oWFMessageLine) {

        Map mapKeys = oWFMessageLine.getKeyMap();
        String sChildLineKey = (String) mapKeys.get("OrderLineKey");
        YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv,
                "", "", "", sChildLineKey, "");
        if (oChildLine == null) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("OrderLineKey", sChildLineKey);
            throw ex;
        }
        return oChildLine;
    }
}
