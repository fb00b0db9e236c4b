package com.pelmevel.omp.business.order.returns;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderCancellations;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.order.manage.YFSOrderValidationIterator;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInDerivedOrder;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyInput;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyManager;
import com.pelmevel.omp.business.order.returns.policies.OMPReturnPolicyRestockingFee;
import com.pelmevel.omp.business.payment.OMPReturnPaymentManager;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPReturnOrderAssociationUE;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;

public class OMPProcessReturnOrder extends YFSIncludeInDerivedOrder implements OMPAPILiterals, YFSRulesDefn {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPProcessReturnOrder.class);

    /**
     * This will hold all the sales orders updated by the return order lines. So
     * when return order processing is done then these orders must be processed.
     * This is a map from order header key to order header object.
     */
    private HashMap<String, YFS_Order_Header> colOrdersUpdated = new HashMap<String, YFS_Order_Header>();

    /**
     * Return lines which could not be completely associated with a sales order
     * line.
     */
    private List<YFS_Order_Line> blindLines = new ArrayList<YFS_Order_Line>();
    /**
     * This boolean specifies whether the whole processing is an inquiry.
     */
    private boolean isEnquiry = false;

    /**
     * Specifies whether to execute the return policies or not.
     */
    private boolean bExecuteReturnPolicy = true;

    /**
     * Specifies whether to consider transaction dependencies or not.
     */
    private boolean bConsiderTransactionDependencies = true;

    /**
     * Manager for cancelling lines of orders. This is created lazily.
     */
    private YFSManageOrderCancellations mgrOrderCancel = null;

    /**
     * Specifies whether to determine the orders for return or not. If not, the
     * derived from references already present on the return lines are used.
     */
    private boolean bDetermineOrders = true;

    /**
     * Passed on to the return payment computation to segregate blind refunds.
     */
    private boolean bSegregateBlindRefund = false;

    /**
     * Maps sales order line keys to the return lines associated with them.
     */
    private HashMap<String, YFS_Order_Line> returnLineForOrderLineMap = new HashMap<String, YFS_Order_Line>();

    /**
     * The main entry point of the return order.
     * <p/>
     * Input XML:
     *
     * <pre>
     * &lt;Order EnterpriseCode=&quot;&quot; OrderNo=&quot;&quot; OrderHeaderKey=&quot;&quot; IsInquiry=&quot;Y&quot; /&gt;
     * &lt;Order&gt;
     *  &lt;OrderLines&gt;
     *  &lt;OrderLine OrderLineKey=&quot;&quot;&gt;
     *   &lt;AssociableOrderLines&gt;
     *   	&lt;OrderLine OrderLineKey=&quot;&quot;/&gt;
     *   &lt;/AssociableOrderLines&gt;
     *  &lt;/OrderLine&gt;
     *  &lt;OrderLine/&gt;
     *  &lt;/OrderLines&gt;
     * &lt;/Order&gt;
     * </pre>
     *
     * Whose task is to:
     * <ol>
     * <li>Validate the input order
     * <li>Determine the orders for return
     * <li>Associate return lines to sales lines, splitting return lines where needed
     * <li>Invoke the pre pricing return policies
     * <li>Price and consolidate the charges
     * <li>Apply the restocking fee
     * <li>Update the return order and compute the return payments
     * <li>Invoke the post pricing return policies
     * <li>Build the output
     * </ol>
     *
     * @return the return order details as per the API template.
     */
    public YFCDocument processReturnOrder(YFSContext ctx, YFCDocument doc) {
        cat.debug("Processing of return order started");

        HashMap<String, List<YFS_Order_Header>> ordersForReturn = null;
        YFCDocument outDoc;
        try {
            // 1. Validate the input order
            if (doc == null || doc.getDocumentElement() == null) {
                throw new YFCException("YFS10013"); // input is null
            }

            YFCElement elemInput = doc.getDocumentElement();
            isEnquiry = elemInput.getBooleanAttribute("IsInquiry", false);
            bExecuteReturnPolicy = elemInput.getBooleanAttribute("ExecuteReturnPolicy", true);
            bDetermineOrders = elemInput.getBooleanAttribute("DetermineOrdersForReturn", true);
            bSegregateBlindRefund = elemInput.getBooleanAttribute("SegregateBlindRefund", false);

            String sEnterprise = elemInput.getAttribute("EnterpriseCode");
            String sOrderHeaderKey = elemInput.getAttribute("OrderHeaderKey");
            String sOrderNo = elemInput.getAttribute("OrderNo");
            String sDocumentType = elemInput.getAttribute("DocumentType");

            if (cat.isDebugEnabled()) {
                cat.debug("Inquiry: " + isEnquiry);
                cat.debug("ExecuteReturnPolicy: " + bExecuteReturnPolicy);
                cat.debug("DetermineOrdersForReturn: " + bDetermineOrders);
                cat.debug("OrderHeaderKey: " + sOrderHeaderKey);
                cat.debug("Enterprise: " + sEnterprise);
                cat.debug("DocumentType: " + sDocumentType);
                cat.debug("OrderNo: " + sOrderNo);
            }
            validateInput(sEnterprise, sOrderHeaderKey, sOrderNo, sDocumentType);

            YFS_Order_Header oReturnOrder = YFSSuperOrderManager.getOrderHeader(ctx, sEnterprise, sOrderNo,
                    sOrderHeaderKey, null, sDocumentType);
            OMPReturnOrderUtils.getInstance().validateReturnOrder(oReturnOrder);
            // A return order without lines skips association, pricing and policies and returns its
            // current details.
            if (oReturnOrder.getOrderLineList().size() == 0) {
                // short return
                return getOutputXML(ctx, doc, oReturnOrder);
            }

            initializeReturnOrder(ctx, oReturnOrder);

            // 2. Determine the orders for return
            if (bDetermineOrders) {
                // The map is keyed by return order line key. Each entry lists the candidate sales
                // orders for that line.
                ordersForReturn = OMPFactory.getInstance().getOrderManager().getOrdersForReturn(ctx, oReturnOrder);
            } else {
                ordersForReturn = new HashMap<String, List<YFS_Order_Header>>();
                List retLines = oReturnOrder.getOrderLineList();
                Iterator iterator = retLines.iterator();
                while (iterator.hasNext()) {
                    YFS_Order_Line oReturnLine = (YFS_Order_Line) iterator.next();
                    // Empty candidate lists mean no new associations are made. Only lines that
                    // already carry derived-from references are processed later.
                    ordersForReturn.put(oReturnLine.getOrder_Line_Key(), new ArrayList<YFS_Order_Header>());
                }
            }

            // 3. Associate return order lines to orders
            Map<String, List<YFS_Order_Line>> associatedOrderLines = processAssociations(ctx, ordersForReturn,
                    oReturnOrder);
            matchReturnToSalesLines(ctx, associatedOrderLines, oReturnOrder);
            // 4. Pre pricing return policies
            OMPReturnPolicyInput inputReturnPolicy = null;
            // The same policy input object is reused by the post pricing policies. Both stay
            // guarded by the same flag, so the input is never null when the post pricing policies
            // use it.
            if (bExecuteReturnPolicy) {
                inputReturnPolicy = new OMPReturnPolicyInput(ctx, oReturnOrder, null, isEnquiry);
                OMPReturnPolicyManager.getInstance().runPrePricingReturnPolicies(ctx, inputReturnPolicy);
            }
            // 5. Pricing and consolidation
            processPricing(ctx, oReturnOrder);
            // 6. Restocking fee
            new OMPReturnPolicyRestockingFee(ctx, oReturnOrder, isEnquiry).executePolicy();
            // 7. Update the return order
            updateChanges(ctx, oReturnOrder);

            // 8. Post pricing return policies
            if (bExecuteReturnPolicy) {
                OMPReturnPolicyManager.getInstance().runPostPricingReturnPolicies(ctx, inputReturnPolicy);
            }
            // 9. Output
            outDoc = getOutputXML(ctx, doc, oReturnOrder);
        } catch (YFSException ex) {
            /*
             * Reset the returnable quantity on the lines of the sales orders
             * which are external objects.
             */
            if (ordersForReturn != null) {
                Iterator<List<YFS_Order_Header>> iter = ordersForReturn.values().iterator();
                while (iter.hasNext()) {
                    List<YFS_Order_Header> soList = iter.next();
                    Iterator<YFS_Order_Header> it = soList.iterator();
                    while (it.hasNext()) {
                        YFS_Order_Header so = it.next();
                        if (so.isExternalObject()) {
                            Iterator i = so.getOrderLineList().iterator();
                            while (i.hasNext()) {
                                YFS_Order_Line ol = (YFS_Order_Line) i.next();
                                ol.setReturnableQuantity(-1.0);
                            }
                        }
                    }
                }
            }
            cat.debug("Rethrowing exception");
            throw ex;
        } finally {
            cat.debug("Setting OrdersForReturn");
            // Runs on success and on failure alike. On early failures, or on the short-return
            // path, the value stored is null.
            ctx.setTxnObject("OrdersForReturn", ordersForReturn);
        }
        return outDoc;
    }

    /**
     * Returns the output XML.
     *
     * @param ctx
     * @param doc
     * @param oReturnOrder
     * @return
     */
    private YFCDocument getOutputXML(YFSContext ctx, YFCDocument doc, YFS_Order_Header oReturnOrder) {
        YFCDataBuf tmplBuf = new YFCDataBuf();
        tmplBuf.put("DocumentType", oReturnOrder.getDocument_Type());
        tmplBuf.put("EnterpriseCode", oReturnOrder.getEnterprise_Key());
        YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx, "processReturnOrder", doc, tmplBuf);
        if (tmplDoc != null && tmplDoc.getDocumentElement() != null) {
            YFCDocument outDoc = YFCDocument.createDocument();
            YFCElement outXml = YFSOrderDetail_New.getOrderDetailElement(ctx, oReturnOrder,
                    tmplDoc.getDocumentElement(), outDoc);
            outDoc.appendChild(outXml);
            return outDoc;
        } else {
            throw new YFCException("YFS10379", "processReturnOrder");
        }
    }

    /**
     * Marks the return order for repricing.
     *
     * @param ctx
     * @param oReturnOrder
     */
    private void initializeReturnOrder(YFSContext ctx, YFS_Order_Header oReturnOrder) {
        oReturnOrder.setAttribute("DoRepricing", "Y");
    }

    /**
     * Collects the associable order lines for each return line and lets the
     * user exit rearrange them.
     *
     * @param ctx
     * @param hmAssociableOrdersForReturn
     * @param oReturnOrder
     * @return
     */
    private Map<String, List<YFS_Order_Line>> processAssociations(YFSContext ctx,
            HashMap<String, List<YFS_Order_Header>> hmAssociableOrdersForReturn, YFS_Order_Header oReturnOrder) {
        Map<String, List<YFS_Order_Line>> hmAssociatedOrderLines = new HashMap<String, List<YFS_Order_Line>>();

        for (YFS_Order_Line returnLine : oReturnOrder.getOrderLineList()) {

            String strOrderLineKey = returnLine.getOrder_Line_Key();

            // prepare a list of the return lines and the associable lines
            hmAssociatedOrderLines.put(strOrderLineKey,
                    getAssociableOrderLines(returnLine, hmAssociableOrdersForReturn.get(strOrderLineKey)));
        }

        callReturnOrderAssociationUE(ctx, oReturnOrder, hmAssociatedOrderLines);

        return hmAssociatedOrderLines;
    }

    /**
     * This is responsible for calling the UE - omp.ue.manageReturnOrderAssociation.class.
     *
     * @param ctx
     * @param oReturnOrder
     * @param hmRetLineKeyToAssocLineList
     */
    private void callReturnOrderAssociationUE(YFSContext ctx, YFS_Order_Header oReturnOrder, Map<String, List<
            YFS_Order_Line>> hmRetLineKeyToAssocLineList) {

        ctx.setUEParam("DocumentType", oReturnOrder.getDocument_Type());
        ctx.setUEParam("EnterpriseCode", oReturnOrder.getEnterprise_Key());

        OMPReturnOrderAssociationUE returnOrderAssociationUE = (OMPReturnOrderAssociationUE) ctx.getUserExit(
                "omp.ue.manageReturnOrderAssociation.class");

        if (YFCCommon.isVoid(returnOrderAssociationUE)) {
            return;
        } else {

            // Get the Template and set the template document with the elements
            // filtered from the above list
            YFCDocument ueInput = getAssociationUEInput(ctx, oReturnOrder, hmRetLineKeyToAssocLineList);
            // The map is cleared before the user exit runs, so it ends up holding only the lines
            // that the user exit returns. A void user exit output leaves it empty. The user exit
            // output therefore replaces the computed associations rather than merging with them.
            hmRetLineKeyToAssocLineList.clear();

            Document ueOutput = null;
            try {
                ueOutput = returnOrderAssociationUE.manageReturnOrderAssociation(ctx, ueInput.getDocument());

                // Get the re organized list of the associable lines from the
                // user exit call.
                if (!YFCCommon.isVoid(ueOutput)) {
                    YFCElement ueOutputElement = YFCDocument.getDocumentFor(ueOutput).getDocumentElement();
                    YFCElement linesElement = ueOutputElement.getChildElement("OrderLines");

                    if (!YFCCommon.isVoid(linesElement)) {
                        Iterator<YFCElement> lineIterator = linesElement.getChildren("OrderLine");
                        while (lineIterator.hasNext()) {
                            YFCElement elemReturnLine = lineIterator.next();
                            String strReturnLineKey = elemReturnLine.getAttribute("OrderLineKey");

                            YFCElement assocOrderLineElement = elemReturnLine.getChildElement("AssociableOrderLines");

                            // create a new list - to have all the associable
                            // element objects
                            if (!YFCCommon.isVoid(assocOrderLineElement) && assocOrderLineElement.hasChildNodes()) {
                                Iterator<YFCElement> assocLineIterator = assocOrderLineElement.getChildren("OrderLine");
                                List<YFS_Order_Line> associableList = new ArrayList<YFS_Order_Line>();

                                while (assocLineIterator.hasNext()) {
                                    YFCElement assocLine = assocLineIterator.next();
                                    // Associable lines without an OrderLineKey are skipped. Lines
                                    // whose sales line cannot be loaded are dropped silently.
                                    if ((assocLine.getAttribute("OrderLineKey") != null)
                                            && !assocLine.getAttribute("OrderLineKey").isEmpty()) {
                                        YFS_Order_Line salesOrderLine = YFSSuperOrderManager.getOrderHeader(ctx, "",
                                                "", assocLine.getAttribute("OrderHeaderKey"), null, "").getOrderLine(
                                                ctx, assocLine.getAttribute("OrderLineKey"), 0L, 0L);
                                        if (!YFCCommon.isVoid(salesOrderLine)) {
                                            associableList.add(salesOrderLine);
                                        }
                                    }

                                }

                                // Enter the list into the ref map
                                hmRetLineKeyToAssocLineList.put(strReturnLineKey, associableList);
                            } // checking assocOrderLineElement != void and
                            // has_nodes

                        } // end of while iterator - lineElements
                    } // end of checking for not null
                } // not null
            } catch (YFSUserExitException e) {
                // Errors from the user exit are rewrapped with the user exit name, so callers can
                // tell where the failure came from.
                YFCException ex = new YFCException(e, e.getMessage());
                ex.setAttribute("UserExit", "omp.ue.manageReturnOrderAssociation.class");
                throw ex;
            }// end of user exception

            catch (YFCException e) {
                YFCException ex = new YFCException(e);
                YFCErrorDetails oError = new YFCErrorDetails("YFS10310", "omp.ue.manageReturnOrderAssociation.class");
                throw ex.addError(oError);

            }

        } // end of else - the UE being present

    } // end of the method

    /**
     * Builds the user exit input from the user exit template, adding the
     * associable order lines under each return line.
     *
     * @param ctx
     * @param oReturnOrder
     * @param assocOrderLineMap
     * @return
     */
    private YFCDocument getAssociationUEInput(YFSContext ctx, YFS_Order_Header oReturnOrder, Map<String, List<
            YFS_Order_Line>> assocOrderLineMap) {
        YFCDocument returnOrderTemplate = YCPTemplateManager.getInstance().getUserExitTemplate(ctx,
                "omp.ue.manageReturnOrderAssociation.class");

        if (YFCCommon.isVoid(returnOrderTemplate) || YFCCommon.isVoid(returnOrderTemplate.getDocumentElement())) {
            throw new YFCException("YCP0048", // no template for the UE
                    "omp.ue.manageReturnOrderAssociation.class");
        } else {

            YFCDocument ueInput = YFCDocument.createDocument();
            YFCElement ueOrder = YFSOrderDetail_New.getOrderDetailElement(ctx, oReturnOrder,
                    returnOrderTemplate.getDocumentElement(), ueInput);

            // Select the orderline templates
            YFCElement ordLineTemplate = returnOrderTemplate.getDocumentElement();
            if (!YFCCommon.isVoid(ordLineTemplate)) {
                YFCElement ordLinesEle = ordLineTemplate.getChildElement("OrderLines");
                if (!YFCCommon.isVoid(ordLinesEle)) {
                    YFCElement ordLineEle = ordLinesEle.getChildElement("OrderLine");
                    if (!YFCCommon.isVoid(ordLineEle)) {
                        YFCElement assocOrdLinesEle = ordLineEle.getChildElement("AssociableOrderLines");
                        if (!YFCCommon.isVoid(assocOrdLinesEle)) {
                            YFCElement assocOrdLineEle = assocOrdLinesEle.getChildElement("OrderLine");

                            // Find all children of the orders element
                            YFCElement orderLines = ueOrder.getChildElement("OrderLines");
                            Iterator<YFCElement> orderLineIterator = orderLines.getChildren();
                            while (orderLineIterator.hasNext()) {
                                YFCElement orderLineElement = orderLineIterator.next();
                                YFCElement assocOrdersElement = orderLineElement.createChild("AssociableOrderLines");

                                // Every line in the user exit input must carry OrderLineKey,
                                // because the associable lines are looked up by that key. This
                                // means the template must request it.
                                if (orderLineElement.getAttribute("OrderLineKey").isEmpty()) {
                                    throw new YFCException("OrderLineKey is a required attribute!!!");
                                }
                                List<YFS_Order_Line> assocOrderLineList = assocOrderLineMap.get(orderLineElement
                                        .getAttribute("OrderLineKey"));

                                // add all the assoclines for that orderline to
                                // the input of UE
                                if ((assocOrderLineList != null) && !assocOrderLineList.isEmpty()) {
                                    for (YFS_Order_Line associableOrderLine : assocOrderLineList) {
                                        YFCElement elementAssocOrderLine = associableOrderLine.getXML(ueInput,
                                                assocOrdLineEle);

                                        // The line XML is imported into the owning document before
                                        // it is appended under the line.
                                        assocOrdersElement.appendChild(assocOrdersElement.getOwnerDocument()
                                                .importNode(elementAssocOrderLine, true));
                                    }
                                }

                            }
                        }
                    }
                }
            }

            ueInput.appendChild(ueOrder);
            return ueInput;
        }
    }

    /**
     * Updates the passed orders and the return order.
     *
     * @param ctx
     * @param oReturnOrder
     * @param listOrders
     */
    private void resetChanges(YFSContext ctx, YFS_Order_Header oReturnOrder, Collection<YFS_Order_Header> listOrders) {
        for (YFS_Order_Header oOrder : listOrders) {
            YFSManageOrderUpdate.updateObjects(ctx, oOrder, true);
        }
        YFSManageOrderUpdate.updateObjects(ctx, oReturnOrder, true);
    }

    /**
     * Validates the input order i.e. ProcessReturnOrder
     *
     * @param sEnterprise
     * @param sOrderHeaderKey
     * @param sOrderNo
     * @param sDocumentType
     *
     */
    protected void validateInput(String sEnterprise, String sOrderHeaderKey, String sOrderNo, String sDocumentType) {
        // validation code to check for return order
        if (YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sEnterprise) && YFCCommon.isVoid(sOrderNo)
                && YFCCommon.isVoid(sDocumentType)) {
            YFCException ex = new YFCException("OMP921_0101");
            ex.setAttribute("EnterpriseCode", sEnterprise);
            ex.setAttribute("OrderNo", sOrderNo);
            ex.setAttribute("DocumentType", sDocumentType);
            ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
            throw ex;
        }
    }

    /**
     * Finishes the repricing of a return order and, outside of inquiry mode,
     * computes the return payments for a return order or manages a repriceable
     * sales order.
     *
     * @param ctx
     * @param oOrder
     */
    private void updateChanges(YFSContext ctx, YFS_Order_Header oOrder) {
        // Internal_App is set to "Y" only for the duration of this update and is always reset to
        // "N" at the end.
        oOrder.setInternal_App("Y");
        if (oOrder.isReturn()) {
            // Repricing is disabled while the return order's repricing actions finish, then reset
            // to null.
            oOrder.setRepricingAllowedForReturn(false);
            YFSOrderValidationIterator.getInstance().finishOrderRepricingActions(ctx, oOrder, true, false, isEnquiry);
            oOrder.setRepricingAllowedForReturn(null);
        }
        if (!isEnquiry) {
            oOrder.setAttribute("IncludeSameStatusInDerivedOrder", Boolean.TRUE);
            if (oOrder.isReturn()) {
                // Derived-from order updates are suppressed only while the return payments are
                // computed.
                oOrder.setAttribute("SuppressDerivedFromOrderUpdate", "Y");
                oOrder.setAttribute("SegregateBlindRefund", bSegregateBlindRefund);
                new OMPReturnPaymentManager().computeReturnPayments(ctx, oOrder);
                oOrder.setAttribute("SuppressDerivedFromOrderUpdate", null);
            } else if (oOrder.isRepricingAllowedForReturn()) {
                YFSManageOrder.processManageOrder(ctx, oOrder);
            }
            oOrder.setAttribute("IncludeSameStatusInDerivedOrder", null);
        }
        oOrder.setInternal_App("N");
    }

    /**
     * Consolidates the charges of each sales order in colOrdersUpdated, in
     * order of the order header key, and updates the sales orders if the
     * return order allows repricing. Then the lowest price is determined for
     * the blind lines and the return order price UE is invoked.
     *
     * @param ctx
     * @param oReturnOrder
     */
    private YFS_Order_Header processPricing(YFSContext ctx, YFS_Order_Header oReturnOrder) {
        // Sorting the header keys makes the sales orders process in a fixed order, independent of
        // the hash map's iteration order.
        SortedSet<String> hdrKeys = new TreeSet<String>();
        hdrKeys.addAll(colOrdersUpdated.keySet());
        for (String hdrKey : hdrKeys) {
            YFS_Order_Header oSalesOrder = colOrdersUpdated.get(hdrKey);
            getConsolidationLogic(ctx, oReturnOrder).consolidateCharges(ctx, oSalesOrder);
            // Sales orders are updated only when the return order allows repricing. Otherwise only
            // their charges are consolidated.
            if (oReturnOrder.isRepricingAllowedForReturn()) {
                updateChanges(ctx, oSalesOrder);
            }
        }

        // Blind lines have no sales line to take a price from, so they get the lowest price
        // instead.
        OMPFactory.getInstance().getPricingManager(ctx, "N").determineLowestPriceForOrderLineList(ctx, blindLines,
                null);

        getConsolidationLogic(ctx, oReturnOrder).invokeReturnOrderPriceUE(ctx);
        return oReturnOrder;
    }

    /**
     * Associates the return lines of the return order with the associable
     * sales order lines.
     *
     * The algorithm:
     * <ol>
     * <li>For return lines derived from an external order, reduce the
     * returnable quantity of the matching sales line.
     * <li>For return lines without a derived from order, exhaust the
     * associable sales lines which can be associated, splitting the return line
     * for the remaining quantity. Lines which are not completely associated are
     * added to the blind lines.
     * <li>For return lines with a derived from order, when the orders are not
     * determined, copy the values from the referenced sales line.
     * </ol>
     *
     * @param ctx
     * @param associableOrdersMap
     * @param oReturnOrder
     * @return the blind lines
     */
    protected List<YFS_Order_Line> matchReturnToSalesLines(YFSContext ctx, Map<String, List<YFS_Order_Line>> associableOrdersMap,
            YFS_Order_Header oReturnOrder) {

        cat.beginTimer("matchReturnToSalesLines");

        // The snapshot is taken because addNewReturnLine adds lines to the return order while this
        // method is running.
        List<YFS_Order_Line> returnLineList = new ArrayList<YFS_Order_Line>(oReturnOrder.getOrderLineList());
        Collections.sort(returnLineList, new OrderLineSorter());

        Iterator<YFS_Order_Line> i = returnLineList.listIterator();

        while (i.hasNext()) {
            YFS_Order_Line oReturnLine = i.next();

            // This first pass runs before any association. It lowers the returnable quantity on
            // external sales lines already referenced by return lines, so the association pass
            // below cannot hand the same quantity to blind return lines.
            if (!YFCCommon.isVoid(oReturnLine.getDerivedFromOrder())
                    && oReturnLine.getDerivedFromOrder().isExternalObject()) {
                List<YFS_Order_Line> associableLines = associableOrdersMap.get(oReturnLine.getOrder_Line_Key());

                if (!YFCCommon.isVoid(associableLines)) {

                    Iterator<YFS_Order_Line> iterator = associableLines.listIterator();
                    while (iterator.hasNext()) {
                        YFS_Order_Line oOrderLine = iterator.next();
                        if (oOrderLine.getOrder_Line_Key().equals(oReturnLine.getDerived_From_Order_Line_Key())) {
                            double dReturnableQty = OMPReturnOrderUtils.getInstance().getReturnableQuantity(ctx,
                                    oOrderLine, bConsiderTransactionDependencies,
                                    oReturnLine.getOrder().getDocument_Type());

                            // The returnable quantity never drops below zero here, because at most
                            // the returnable quantity is exhausted. For example, 4 returnable with
                            // 6 ordered leaves 0.
                            double dExhaustedQty = YFCDoubleUtils.min(dReturnableQty, oReturnLine.getOrdered_Qty());
                            oOrderLine.setReturnableQuantity(dReturnableQty - dExhaustedQty);
                            // Only the sales line whose key matches the derived-from line key is
                            // reduced, and only once per return line.
                            break;
                        }
                    }

                }

            }

        }

        // The second pass walks the same sorted snapshot. Split lines created during this pass are
        // not in the snapshot, so they are never visited again as separate entries.
        i = returnLineList.listIterator();

        while (i.hasNext()) {
            YFS_Order_Line oReturnLine = i.next();

            if (YFCCommon.isVoid(oReturnLine.getDerived_From_Order_Header_Key())) {
                List<YFS_Order_Line> associableLines = associableOrdersMap.get(oReturnLine.getOrder_Line_Key());

                double remainingQty = oReturnLine.getOrdered_Qty();
                boolean completedAssociation = false;
                // without associable lines the return line stays blind
                if (!YFCCommon.isVoid(associableLines)) {

                    Iterator<YFS_Order_Line> iterator = associableLines.listIterator();
                    while (iterator.hasNext()) {
                        YFS_Order_Line oOrderLine = iterator.next();

                        // Sales lines with nothing left to return are removed from the shared
                        // associable list. Later return lines that reach the same list then skip
                        // them without recomputing.
                        if (YFCDoubleUtils.equal(OMPReturnOrderUtils.getInstance().getReturnableQuantity(ctx,
                                oOrderLine, bConsiderTransactionDependencies,
                                oReturnLine.getOrder().getDocument_Type()), 0.0d)) {
                            // remove the line which cannot be used above return
                            // line
                            iterator.remove();
                            continue;
                        }

                        // Check if the current record can be associated with
                        // this record
                        if (canAssociate(ctx, oReturnOrder, oReturnLine, oOrderLine)) {
                            // Each pass takes min(returnable, ordered) from the current sales
                            // line. For example, a return of 5 against a sales line with 3
                            // returnable exhausts 3 and leaves a remainder of 2.
                            remainingQty -= exhaustOrderLine(ctx, oReturnLine, oOrderLine);

                            oReturnOrder.setHas_Derived_Parent("Y");
                        } else {
                            // not same product, try with other lines
                            continue;
                        }

                        if (YFCDoubleUtils.equal(remainingQty, 0.00d)) {
                            // completely associated;
                            completedAssociation = true;
                            break;
                        } else { // partial association done with the current
                            // record.
                            // create a new return line
                            oReturnLine = addNewReturnLine(ctx, oReturnLine, oReturnOrder, remainingQty);
                        }

                    } // end while(iterator.hasNext())
                }
                // This also covers return lines with no associable lines at all, since
                // completedAssociation stays false when the loop never runs.
                if (!completedAssociation) { // partially/not associated.
                    blindLines.add(oReturnLine);
                }
            } else // if (return line has a derived from order)
                if (!bDetermineOrders) {
                returnLineForOrderLineMap.put(oReturnLine.getDerived_From_Order_Line_Key(), oReturnLine);
                YFS_Order_Header oSalesOrder = oReturnLine.getDerivedFromOrder();
                // The first sales order object registered for a header key is kept, so every later
                // line of that order updates the same instance.
                if (!colOrdersUpdated.containsKey(oReturnLine.getDerived_From_Order_Header_Key())) {
                    colOrdersUpdated.put(oReturnLine.getDerived_From_Order_Header_Key(), oSalesOrder);
                }

                YFS_Order_Line oOrderLine = oSalesOrder.getOrderLine(ctx,
                        oReturnLine.getDerived_From_Order_Line_Key(), 0L, 0L);

                setValuesFromOrderLine(ctx, oReturnLine, oOrderLine, oReturnLine.getOrdered_Qty());
                OMPReturnOrderUtils.getInstance().clearChargesWithChargeBreakup(oReturnLine.getLineChargeList());
            }
        }

        /*
         * The header charges with charge breakup are cleared as well.
         */
        if (!bDetermineOrders) {
            OMPReturnOrderUtils.getInstance().clearChargesWithChargeBreakup(oReturnOrder.getHeaderChargeList());
        }
        cat.endTimer("matchReturnToSalesLines");
        return (blindLines);
    }

    /**
     * Checks whether the return line can be associated with the order line:
     * either by item, UOM, product class and the customer info attributes, or,
     * when a substitute was used, by the fulfilled item.
     *
     * @param ctx
     * @param oReturnOrder
     * @param oReturnLine
     * @param oOrderLine
     * @return
     */
    private boolean canAssociate(YFSContext ctx, YFS_Order_Header oReturnOrder, YFS_Order_Line oReturnLine,
            YFS_Order_Line oOrderLine) {
        // When a substitute was used, matching is done against the fulfilled item, UOM and product
        // class. In that case the customer info attributes are not compared.
        return ((!oOrderLine.isSubstituteUsed()) && ((YFCCommon.equals(oReturnLine.getItem_Id(), oOrderLine.getItem_Id())) && (YFCCommon
                .equals(oReturnLine.getUom(), oOrderLine.getUom())) && (matchOrderLineAttr(ctx, oReturnOrder,
                oReturnLine, oOrderLine)))
                && (YFCCommon.equals(oReturnLine.getProduct_Class(), oOrderLine.getProduct_Class())))

                || // Second criteria for entitlement.

                ((oOrderLine.isSubstituteUsed())
                        && (YFCCommon.equals(oReturnLine.getItem_Id(), oOrderLine.getFulfilledItemID()))
                        && (YFCCommon.equals(oReturnLine.getUom(), oOrderLine.getFulfilledItemUOM())) && (YFCCommon
                        .equals(oReturnLine.getProduct_Class(), oOrderLine.getFulfilledItemProductClass())));
    }

    /**
     * Matches the order line attributes listed in the OrderLine element of the
     * return order's customer info template.
     *
     * @param oEnv
     * @param oReturnOrder
     * @param oReturnLine
     * @param oOrderLine
     * @return
     */
    private boolean matchOrderLineAttr(YFSContext oEnv, YFS_Order_Header oReturnOrder, YFS_Order_Line oReturnLine,
            YFS_Order_Line oOrderLine) {
        boolean matched = false;
        // Without an OrderLine element in the customer info template, nothing matches, so the
        // return line cannot be associated through the non-substitute path.
        YFCElement tempElement = OMPReturnOrderLineMatcher.getCustomerInfoTemplate(oReturnOrder);
        YFCElement orderLinesElement = tempElement.getChildElement("OrderLines");
        if (!YFCCommon.isVoid(orderLinesElement)) {
            YFCElement orderLineElement = orderLinesElement.getChildElement("OrderLine");
            if (!YFCCommon.isVoid(orderLineElement)) {
                matched = OMPReturnOrderLineMatcher.doLinesMatch(oOrderLine, oReturnLine, orderLineElement);
            }
        }
        return matched;
    }

    /**
     * @param oReturnLine
     * @param oOrderLine
     * @param attrs
     * @return
     */
    private boolean matchOrderLineTemplateExtendedAttribs(YFS_Order_Line oReturnLine, YFS_Order_Line oOrderLine,
            Map<String, String> attrs) {
        boolean bothAreMatching = true;
        Object returnLineTmp = null;
        Object orderLineTmp = null;

        for (Map.Entry<String, String> entry : attrs.entrySet()) {
            returnLineTmp = oReturnLine.getAttrForXMLName("Extn_" + entry.getKey());
            orderLineTmp = oOrderLine.getAttrForXMLName("Extn_" + entry.getKey());

            if (!YFCCommon.equals(returnLineTmp, orderLineTmp)) {
                bothAreMatching = false;
                break;
            }
        }

        return (bothAreMatching);
    }

    /**
     * @param oReturnLine
     * @param oOrderLine
     * @param attrs
     * @return
     */
    private boolean matchOrderLineTemplateAttribs(YFS_Order_Line oReturnLine, YFS_Order_Line oOrderLine,
            Map<String, String> attrs) {
        boolean bothAreMatching = true;
        Object returnLineTmp = null;
        Object orderLineTmp = null;

        for (Map.Entry<String, String> entry : attrs.entrySet()) {
            returnLineTmp = oReturnLine.getAttrForXMLName(entry.getKey());
            orderLineTmp = oOrderLine.getAttrForXMLName(entry.getKey());

            if (!YFCCommon.equals(returnLineTmp, orderLineTmp)) {
                bothAreMatching = false;
                break;
            }
        }
        return (bothAreMatching);
    }

    /**
     * Creates a new return line with the given quantity, based on the passed
     * return line, without derived from references.
     *
     * @param ctx
     *            indicates the client's context initiating this request
     * @param oReturnLine
     *            return line reference which must be split
     * @param oReturnOrder
     *            where the newly created orderLine would be added
     * @param dQuantity
     *            is the quantity that should be assigned to the new line
     * @return the new line
     */
    private YFS_Order_Line addNewReturnLine(YFSContext ctx, YFS_Order_Line oReturnLine, YFS_Order_Header oReturnOrder,
            double dQuantity) {
        cat.beginTimer("addNewReturnLine");
        YFS_Order_Line newLine;

        if (cat.isDebugEnabled()) cat.debug("Splitting return line for " + dQuantity + " quantity " + oReturnLine);

        // The split line gets line numbers of 0, which leaves numbering to later processing. Its
        // derived-from references are cleared so it can be associated on its own.
        newLine = new YFSManageOrderCancellations().getBaseNewLine(ctx, oReturnOrder, oReturnLine, null, null);
        newLine.setPrime_Line_No(0L);
        newLine.setSub_Line_No(0L);

        YFSOrderLineValidator.getInstance().setOneTimeLineAttributes(ctx, oReturnOrder, newLine);
        YFSOrderLineValidator.getInstance().setPricingAttribs(ctx, oReturnOrder, newLine);
        setQuantityFields(ctx, dQuantity, newLine);

        newLine.setDerived_From_Order_Header_Key(null);
        newLine.setDerived_From_Order_Line_Key(null);
        newLine.setDerived_From_Order_Release_Key(null);
        newLine.setOrder_Header_Key(oReturnOrder.getOrder_Header_Key());
        newLine.setOrder(oReturnOrder);

        // copy price lock feature and price if the line price is locked
        if (YFCCommon.equals(oReturnLine.getIs_Price_Locked(), "Y")) {
            newLine.setUnit_Price(oReturnLine.getUnit_Price());
            newLine.setIs_Price_Locked("Y");
        }

        if (cat.isDebugEnabled()) cat.debug("New line created: " + newLine);
        cat.endTimer("addNewReturnLine");
        return (newLine);
    }

    /**
     * Sets the quantity and pricing related quantity fields. Called when a
     * quantity is set in the return order lines.
     *
     * @param ctx
     * @param qty
     * @param newLine
     */
    private void setQuantityFields(YFSContext ctx, double qty, YFS_Order_Line newLine) {
        newLine.setOrdered_Qty(qty);
        newLine.setPriceableQty(qty);
        YFSOrderLineValidator.getInstance().setOriginalOrderedQty(ctx, newLine.getOrder(), newLine);
        YFSOrderLineValidator.getInstance().setPricingQuantity(ctx, newLine.getOrder(), newLine);
    }

    /**
     * Finds the order lines of the given orders which match the return line,
     * sorted by OrderLineSorter.
     *
     * @param oReturnLine
     *            is the return line for which a search against listOrders is
     *            made
     * @param associableOrderList
     *            is the list of orders against which return line is searched
     * @return the sorted list of matching order lines.
     */
    private List<YFS_Order_Line> getAssociableOrderLines(YFS_Order_Line oReturnLine,
            List<YFS_Order_Header> associableOrderList) {
        OMPReturnOrderLineMatcher matcher = new OMPReturnOrderLineMatcher(oReturnLine,
                bConsiderTransactionDependencies);
        List<YFS_Order_Line> sortedLineList = new ArrayList<YFS_Order_Line>();

        // 1. Loop through the entire list of cancellable order
        if (!YFCCommon.isVoid(associableOrderList)) {
            for (YFS_Order_Header order : associableOrderList) {
                sortedLineList.addAll(order.getOrderLines(matcher));
            }
        }

        Collections.sort(sortedLineList, new OrderLineSorter());
        return sortedLineList;
    }

    /**
     * Associates the return line with the order line for as much quantity as
     * is returnable and reduces the order line's remaining quantity.
     *
     * @param ctx
     * @param oReturnLine
     * @param oOrderLine
     * @return the exhausted quantity
     */
    private double exhaustOrderLine(YFSContext ctx, YFS_Order_Line oReturnLine, YFS_Order_Line oOrderLine) {

        double retQty = oReturnLine.getOrdered_Qty();

        Double dReturnableQty = OMPReturnOrderUtils.getInstance().getReturnableQuantity(ctx, oOrderLine,
                bConsiderTransactionDependencies, oReturnLine.getOrder().getDocument_Type());

        // The order line's returnable quantity is read before it is reduced. The remaining
        // quantity is stored in the priceable quantity when repricing is allowed, and in the
        // returnable quantity otherwise.
        double exhaustedQty = YFCDoubleUtils.min(dReturnableQty, retQty);
        setValuesFromOrderLine(ctx, oReturnLine, oOrderLine, exhaustedQty);

        if (oOrderLine.getOrder().isRepricingAllowedForReturn()) {
            oOrderLine.setPriceableQty(dReturnableQty - exhaustedQty);
        } else {
            oOrderLine.setReturnableQuantity(dReturnableQty - exhaustedQty);
        }
        // A later return line associated with the same sales line overwrites this entry, so only
        // the last one is kept.
        returnLineForOrderLineMap.put(oOrderLine.getOrder_Line_Key(), oReturnLine);
        if (!colOrdersUpdated.containsKey(oOrderLine.getOrder_Header_Key())) {
            colOrdersUpdated.put(oOrderLine.getOrder_Header_Key(), oOrderLine.getOrder());
        }
        if (cat.isDebugEnabled())
            cat.debug("Exhausted " + exhaustedQty + " quantity from " + oReturnLine + " from sales order line "
                    + oOrderLine);
        return exhaustedQty;
    }

    /**
     * Sets the sales order line details along with the quantities and the
     * derived from references on the return line.
     *
     * @param ctx
     *            environment object for context purposes
     * @param oReturnLine
     *            return line for which we need to do a match and set the
     *            setDerivedFrom details
     * @param oSalesLine
     *            sales line from which we retrieve form info
     * @param exhaustedQty
     */
    protected void setValuesFromOrderLine(YFSContext ctx, YFS_Order_Line oReturnLine, YFS_Order_Line oSalesLine,
            double exhaustedQty) {
        YFCElement elemReturnLine = YFCDocument.createDocument("OrderLine").getDocumentElement();
        elemReturnLine.setAttribute("OrderLineKey", oReturnLine.getOrder_Line_Key());

        // The locked price is passed into the derived-line processing so that copying from the
        // sales line does not overwrite it.
        if (YFCCommon.equals(oReturnLine.getIs_Price_Locked(), "Y")) {
            YFCElement elemLinePriceInfo = elemReturnLine.createChild("LinePriceInfo");
            elemLinePriceInfo.setAttribute("IsPriceLocked", oReturnLine.getIs_Price_Locked());
            elemLinePriceInfo.setAttribute("UnitPrice", oReturnLine.getUnit_Price());
        }

        if (!YFCCommon.isVoid(oReturnLine.getLine_Type())) elemReturnLine.setAttribute("LineType",
                oReturnLine.getLine_Type());

        YFCElement newLine = processDerivedFromLine(ctx, elemReturnLine, null, oReturnLine.getOrder().getDocument_Type(),
                oSalesLine, exhaustedQty);

        /*
         * If a substitute was used, take the line price of the sales line.
         */
        if (oSalesLine.isSubstituteUsed()) {
            YFCElement elemOrderLine = getDerivedFromLineXML(ctx, oSalesLine, oSalesLine.getOrder().getDocument_Type());
            YFCElement elemLinePrice = elemOrderLine.getChildElement("LinePriceInfo");
            if (!YFCCommon.isVoid(elemLinePrice)) newLine.importNode(elemLinePrice);
        }

        newLine.setAttribute("Action", oReturnLine.getAction());

        YFCElement kitlines = newLine.getChildElement("KitLines");

        // Kit lines are removed so that reading the XML does not add kit lines to the return line.
        if (!YFCCommon.isVoid(kitlines)) {
            newLine.removeChild(kitlines);
        }

        oReturnLine.readXML(newLine);
        /*
         * Associate reference to the derived from order which will be
         * referenced in charge breakup calculation.
         */
        oReturnLine.setDerivedFromOrder(oSalesLine.getOrder());

        // Quantities are set after readXML, so the exhausted quantity wins over any quantity
        // copied from the sales line.
        setQuantityFields(ctx, exhaustedQty, oReturnLine);
        setGiftFlag(oReturnLine, oSalesLine);
    }

    /**
     * Set the return line gift flag from the matching order search condition of
     * the return order.
     *
     * @param oReturnLine
     * @param oSalesLine
     */
    private void setGiftFlag(YFS_Order_Line oReturnLine, YFS_Order_Line oSalesLine) {

        Collection<YFS_Order_Search_Condition> colSearchConditions = oReturnLine.getOrder()
                .getOrderSearchConditionList();
        for (YFS_Order_Search_Condition oSearchCondition : colSearchConditions) {
            // The first search condition matching the sales order's number, enterprise and
            // document type decides the gift flag. Without a match, the flag is left as is.
            if (!YFCCommon.isVoid(oSearchCondition.getOrder_No())
                    && (YFCCommon.equals(oSearchCondition.getOrder_No(), oSalesLine.getOrder().getOrder_No()))
                    && (YFCCommon.equals(oSearchCondition.getEnterprise_Code(), oSalesLine.getOrder()
                    .getEnterprise_Code()))
                    && (YFCCommon.equals(oSearchCondition.getDocument_Type(), oSalesLine.getOrder().getDocument_Type()))) {
                oReturnLine.setGift_Flag(oSearchCondition.getIs_Gift());
                break;
            }
        }
    }

    /**
     * Removes the empty and zero valued attributes from the element and all
     * its children.
     *
     * @param elem
     */
    private void recursivelyRemoveEmptyAttrs(YFCElement elem) {

        Map<String, String> mAttrMap = elem.getAttributes(false);
        if (null != mAttrMap)
        {
            Set<String> colAttrName = mAttrMap.keySet();
            Iterator<String> i = colAttrName.iterator();
            while (i.hasNext()) {
                String sAttrName = i.next();
                // Keeps attributes that are non-void and either non-numeric or non-zero. Void
                // values and numeric zeros, such as "0.00", are removed.
                if (!YFCCommon.isVoid(elem.getAttribute(sAttrName))
                        && (YFCCommon.isVoid(getDoubleAttribute(elem, sAttrName)) || !YFCDoubleUtils.equal(
                        getDoubleAttribute(elem, sAttrName), 0.0d))) {
                    continue;
                }
                // remove the value
                elem.removeAttribute(sAttrName);
            }
        }
        Iterator<YFCElement> i = elem.getChildren();
        while (i.hasNext()) {
            YFCElement eChildElem = i.next();
            recursivelyRemoveEmptyAttrs(eChildElem);
        }

    }

    /**
     * Extracts the attribute value as a double. If this field is a number then
     * this value is returned, else null is returned.
     *
     * @param elem
     *            element in which the attribute needs to be read
     * @param sAttrName
     *            attribute name
     * @return
     */
    private Double getDoubleAttribute(YFCElement elem, String sAttrName) {
        double value = 0;
        try {
            // A void or null attribute also ends up here and yields null.
            value = Double.parseDouble(elem.getAttribute(sAttrName));
        } catch (NumberFormatException e) {
            return null;
        }
        return value;
    }

    /**
     * Returns the repricing consolidation logic if the return order allows
     * repricing, else the charge copy consolidation logic.
     *
     * @param ctx
     * @param oReturnOrder
     * @return
     */
    private OMPConsolidationLogic getConsolidationLogic(YFSContext ctx, YFS_Order_Header oReturnOrder) {
        if (oReturnOrder.isRepricingAllowedForReturn()) {
            return new OMPRepricingConsolidationLogic(returnLineForOrderLineMap, oReturnOrder, isEnquiry,
                    bConsiderTransactionDependencies);
        } else {
            return new OMPChargeCopyConsolidationLogic(returnLineForOrderLineMap, oReturnOrder, isEnquiry,
                    bConsiderTransactionDependencies);
        }
    }

    /**
     * Returns the order cancellation manager, creating it on first use.
     *
     * @return
     */
    private YFSManageOrderCancellations getManageOrderCancellations() {
        if (mgrOrderCancel == null) {
            mgrOrderCancel = new YFSManageOrderCancellations();
        }
        return mgrOrderCancel;
    }

    /**
     * Orders the lines by their line total to returnable quantity ratio,
     * highest first, and lines with the same ratio by their create timestamp,
     * earliest first.
     */
    private class OrderLineSorter implements Comparator<YFS_Order_Line> {

        /**
         * gets the line total to returnable quantity ratio.
         *
         * @param line
         * @return
         */
        private Double getLineTotalToQty(YFS_Order_Line line) {
            // Lines with an information-only price, a zero line total or a zero returnable
            // quantity all rank at ratio 0, so they sort last. The zero-quantity check also keeps
            // the division below from dividing by zero.
            if (!line.isLinePriceForInformationOnly()
                    && !YFCDoubleUtils.equal(line.getLine_Total(), 0d)
                    && !YFCDoubleUtils.equal(line.getReturnableQuantity(), 0d)) {
                Double ratio = line.getLine_Total() / line.getReturnableQuantity();
                return ratio;
            } else {
                return 0d;
            }

        }

        @Override
        public int compare(YFS_Order_Line line1, YFS_Order_Line line2) {
            // Arguments are swapped so the higher line total per returnable unit sorts first. For
            // example, a line total of 100 over 4 returnable units gives 25 and sorts before 60
            // over 3, which gives 20. Equal ratios fall back to the earliest create timestamp.
            int i = Double.compare(getLineTotalToQty(line2), getLineTotalToQty(line1)); // descending
            // order
            if (i != 0) {
                return i;
            } else {
                return line1.getCreatets().compareTo(line2.getCreatets());
            }
        }
    }
}
