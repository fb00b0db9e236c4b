/*
 * Generates work orders for the delivery lines and provided-service (PS) lines of one order. The
 * static generateWorkOrder validates the Order input, loads the order and its API template, runs
 * generateWorkOrders, and renders the result through getOutputAsWorkOrderList, so that output call
 * only makes sense after generation. Generation sorts eligible lines into LineStructs, attaches
 * existing or candidate delivery services (DS), groups lines by ship-to key into SolvableStructs,
 * and solves each group greedily over a line-by-delivery-option flag matrix to produce
 * WorkOrderOptions. The options are then validated against modification rules, optionally replaced
 * by the user exit's output, pushed through manage order when order lines or associations changed,
 * and finally created or modified. The instance fields _colAllWorkOrderOptions,
 * _bNeedToCallManageOrder and the cached work order lists carry state between these steps.
 */
package com.pelmevel.omp.business.order.workorder;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.omp.business.order.schedule.YFSSchedule;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseSavedSrvcChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASWorkOrderManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGenerateWorkOrderUE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One instance serves one order and one generation run: the work order lists, the consolidation
 * lead time and the promising element are cached in fields the first time they are computed and
 * are never refreshed.
 */
public class YFSWorkOrderGenerator {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSWorkOrderGenerator.class);
    public static final String GENERATE_WORK_ORDER_API_NAME = "generateWorkOrder";
    public static final String GENERATE_WORK_ORDER_UE = "GenerateWorkOrder";
    /**
     * Filled in the static initializer with six order-line XML attribute names;
     * getUniqueAttributes reads these, so two lines can share a delivery option only when all six
     * values agree.
     */
    private static Set<String> setOrderLineFieldsThatMustMatch = new HashSet<>();
    /**
     * Compares by item ID and then by UOM across YFS_Item, YFS_Item_Service_Assoc,
     * YFS_Work_Order_Service_Line and DeliveryOption, which lets solve and
     * getUniqueDeliveryOptionsForStruct walk lists of different types side by side.
     */
    private static Comparator _comparatorInst;
    private YFSContext _oEnv;
    private YFS_Order_Header _oOrder;
    /**
     * The input Order element; besides the flags read in the constructor, getPromisingElement
     * copies promising attributes from it.
     */
    private YFCElement _root;
    private boolean _bConsolidateToExistingWorkOrders;
    private boolean _bChangeShipmentToDelivery;
    private boolean _bAssociateNewDeliveryServices;
    private boolean _bConsolidatePSLinesWithSameAddress;

    public YFSWorkOrderGenerator(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement flags) {
        super();
        this._oEnv = oEnv;
        this._oOrder = oOrder;
        this._root = flags;

        // Defaults when an attribute is absent: no consolidation into existing work orders, no
        // switching SHP lines to delivery, new delivery services are associated, and PS lines are
        // not merged by address.
        _bConsolidateToExistingWorkOrders = _root.getBooleanAttribute("ConsolidateToExistingWorkOrder", false);
        _bChangeShipmentToDelivery = _root.getBooleanAttribute("ConsiderChangingShippingToDelivery", false);
        _bAssociateNewDeliveryServices = _root.getBooleanAttribute("AssociateNewDeliveryServices", true);
        _bConsolidatePSLinesWithSameAddress = _root.getBooleanAttribute("ConsolidatePSLinesWithSameAddress", false);
    }

    /**
     * Throws YFS10013 when the document or its root is missing or the root is not Order, and
     * YFS10379 when no API template is configured; both checks run before any order object is
     * changed.
     */
    public static YFCDocument generateWorkOrder(YFSContext oEnv, YFCDocument doc) {
        if (doc == null || doc.getDocumentElement() == null) {
            throw new YFCException("YFS10013");
        }
        YFCElement root = doc.getDocumentElement();
        if (!YFCCommon.equals(root.getTagName(), "Order")) {
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("Expected Root YFCNode ", "Order");
            ex.setAttribute("Actually received YFCNode ", root.getTagName());
            throw ex;
        }
        // The order may be identified either by key or by enterprise, number and document type,
        // whichever the input supplies.
        YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"), root.getAttribute("SelectMethod"), root.getAttribute("DocumentType"));
        YFCDataBuf tmplBuf = new YFCDataBuf();
        tmplBuf.put("DocumentType", oOrder.getDocument_Type());
        tmplBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
        // The template is resolved per document type and enterprise of the loaded order, not of
        // the input, so input without those attributes still gets the right template.
        YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "generateWorkOrder", doc, tmplBuf);
        if (tmplDoc == null || tmplDoc.getDocumentElement() == null) {
            throw new YFCException("YFS10379", "generateWorkOrder");
        }
        YFCDocument outDoc = YFCDocument.createDocument();
        // The same root element serves as both the flag source for the constructor and the input
        // passed to the user exit later.
        YFSWorkOrderGenerator oGenerator = new YFSWorkOrderGenerator(oEnv, oOrder, root);
        oGenerator.generateWorkOrders(root);
        YFCElement eOutRoot = outDoc.createElement("Order");
        outDoc.appendChild(eOutRoot);
        copyInputToOutput(root, eOutRoot, tmplDoc.getDocumentElement());
        YFCElement eTmplWorkOrders = tmplDoc.getDocumentElement().getChildElement("WorkOrders");
        // WorkOrders is only produced when the template asks for it; passing true allows suggested
        // appointments to be computed for each returned work order.
        if (eTmplWorkOrders != null)
            eOutRoot.appendChild(oGenerator.getOutputAsWorkOrderList(outDoc, eTmplWorkOrders, true));
        return outDoc;
    }

    /**
     * Template root attributes act as a whitelist: only those that also exist on the input are
     * copied. For example, a template with OrderNo and EnterpriseCode and an input with OrderNo
     * and DocumentType yields an output carrying only OrderNo.
     */
    private static void copyInputToOutput(YFCElement eIn, YFCElement eOut, YFCElement eTmpl) {
        for (Iterator i = eTmpl.getAttributes().keySet().iterator(); i.hasNext();) {
            String sAttr = (String) i.next();
            if (eIn.hasAttribute(sAttr))
                eOut.setAttribute(sAttr, eIn.getAttribute(sAttr));
        }

    }

    /**
     * Resets the per-run collections and the manage-order flag, so nothing from an earlier run
     * leaks in; when analyzeOrder finds no eligible line the method does nothing else.
     */
    public void generateWorkOrders(YFCElement inputElem) {
        cat.beginTimer("generateWorkOrders");
        _bNeedToCallManageOrder = false;
        _colAllWorkOrderOptions = new ArrayList();
        _colUnModifiedWorkOrderOptions = new ArrayList();
        List colDeliveryLines = new ArrayList();
        List colProvidedServiceLines = new ArrayList();
        analyzeOrder(colDeliveryLines, colProvidedServiceLines);
        if (!colDeliveryLines.isEmpty() || !colProvidedServiceLines.isEmpty()) {
            // Must run before getPossibleDeliveryServices, because lines that receive an attached
            // DS here are skipped there.
            checkAssociatedDeliveryServices(colDeliveryLines);
            getPossibleDeliveryServices(colDeliveryLines);
            Map mapSolvableStructs = populateSolvableStructs(colDeliveryLines, colProvidedServiceLines);
            // Each ship-to group is solved independently and the resulting options are pooled into
            // one list.
            for (Iterator i = mapSolvableStructs.values().iterator(); i.hasNext();) {
                SolvableStruct oStruct = (SolvableStruct) i.next();
                List colWorkOrderOptions = solve(oStruct);
                _colAllWorkOrderOptions.addAll(colWorkOrderOptions);
            }

            // PS lines are placed only after all delivery options exist, so they can join an
            // option already built for their address.
            consolidateProvidedServiceLines(colProvidedServiceLines, mapSolvableStructs);
            validateOptionsAndUpdateObjects(inputElem, colDeliveryLines, colProvidedServiceLines);
        }
        cat.endTimer("generateWorkOrders");
    }

    /**
     * Each PS line's address falls back to the order header's ship-to. Without PS merging every PS
     * line gets its own option; with merging, a match is first sought while also checking
     * delivery-option attributes, then without that check, and only if both fail is a new option
     * created.
     */
    private void consolidateProvidedServiceLines(List colProvidedServiceLines, Map mapSolvableStructs) {
        cat.beginTimer("consolidateProvidedServiceLines");
        Iterator iter = colProvidedServiceLines.iterator();
        do {
            if (!iter.hasNext())
                break;
            LineStruct oServiceLine = (LineStruct) iter.next();
            String sShipToKey = YFCCommon.isVoid(oServiceLine.oLine.getShip_To_Key()) ? oServiceLine.oLine.getOrder().getShip_To_Key() : oServiceLine.oLine.getShip_To_Key();
            if (!_bConsolidatePSLinesWithSameAddress) {
                WorkOrderOption oWOOption = createWorkOrderOption(oServiceLine, mapSolvableStructs, sShipToKey);
                _colAllWorkOrderOptions.add(oWOOption);
            } else {
                boolean isOptionFoundForLine = findOptionForPSLine(mapSolvableStructs, oServiceLine, sShipToKey, true);
                if (!isOptionFoundForLine)
                    isOptionFoundForLine = findOptionForPSLine(mapSolvableStructs, oServiceLine, sShipToKey, false);
                if (!isOptionFoundForLine) {
                    WorkOrderOption oWOOption = createWorkOrderOption(oServiceLine, mapSolvableStructs, sShipToKey);
                    _colAllWorkOrderOptions.add(oWOOption);
                }
            }
        } while (true);
        cat.endTimer("consolidateProvidedServiceLines");
    }

    /**
     * Takes the first option whose attributes, ship-to, ship node and PS validity fit. A
     * consolidated option absorbs the line only when consolidation is on and its work order still
     * qualifies; otherwise a fresh option is created and true is still returned so the caller does
     * not create another. The loop breaks right after appending to the list it iterates, so the
     * iterator is never used after that change.
     */
    private boolean findOptionForPSLine(Map mapSolvableStructs, LineStruct oServiceLine, String sShipToKey, boolean bConsiderDSOptionsForAttrMatching) {
        boolean isOptionFoundForLine = false;
        for (Iterator jIter = _colAllWorkOrderOptions.iterator(); jIter.hasNext();) {
            WorkOrderOption oWOOption = (WorkOrderOption) jIter.next();
            if (!doSynchedAttributesMatch(oWOOption, oServiceLine, bConsiderDSOptionsForAttrMatching) || !doesShipNodeAndShipToMatch(oWOOption, oServiceLine) || !isOptionValid(oWOOption, oServiceLine))
                continue;
            if (oWOOption.isConsolidated) {
                if (_bConsolidateToExistingWorkOrders && isWorkOrderValidForConsolidation(oWOOption.oWorkOrder)) {
                    if (!oWOOption.colProvidedServiceLines.contains(oServiceLine))
                        oWOOption.colProvidedServiceLines.add(oServiceLine);
                    isOptionFoundForLine = true;
                } else {
                    WorkOrderOption newOption = createWorkOrderOption(oServiceLine, mapSolvableStructs, sShipToKey);
                    _colAllWorkOrderOptions.add(newOption);
                    isOptionFoundForLine = true;
                }
            } else {
                oWOOption.colProvidedServiceLines.add(oServiceLine);
                isOptionFoundForLine = true;
            }
            break;
        }

        return isOptionFoundForLine;
    }

    /**
     * The option's SolvableStruct is looked up by ship-to key and created if missing, so a PS line
     * at an address with no delivery lines still gets a group.
     */
    private WorkOrderOption createWorkOrderOption(LineStruct oServiceLine, Map mapSolvableStructs, String sShipToKey) {
        WorkOrderOption oWOOption = new WorkOrderOption();
        oWOOption.colProvidedServiceLines.add(oServiceLine);
        oWOOption.oSolve = getSolvableStruct(mapSolvableStructs, sShipToKey, true);
        return oWOOption;
    }

    /**
     * Checks three cases in order. If the option already holds PS lines, each must share the
     * line's UOM and unique attributes. Otherwise, if it is bound to a work order, each service
     * line must match, except that DS service lines are exempt from the UOM check. Otherwise only
     * the delivery option's attributes are compared, and only when requested; with no PS lines, no
     * work order and the flag off, any line matches.
     */
    private boolean doSynchedAttributesMatch(WorkOrderOption option, LineStruct serviceLine, boolean bConsiderDSOptions) {
        SortedMap mapAttr = getUniqueAttributes(serviceLine.oLine);
        boolean bUniqueAttrMatch = true;
        String sUom = serviceLine.oLine.getUom();
        boolean bUomMatch = true;
        if (option.colProvidedServiceLines != null && option.colProvidedServiceLines.size() > 0) {
            for (Iterator i = option.colProvidedServiceLines.iterator(); i.hasNext();) {
                LineStruct oSvcLine = (LineStruct) i.next();
                if (!YFCObject.equals(oSvcLine.oLine.getUom(), sUom)) {
                    bUomMatch = false;
                    break;
                }
                SortedMap mapPSAttr = getUniqueAttributes(oSvcLine.oLine);
                if (!doUniqueAttributesMatch(mapAttr, mapPSAttr)) {
                    bUniqueAttrMatch = false;
                    break;
                }
            }

            return bUniqueAttrMatch && bUomMatch;
        }
        if (option.oWorkOrder != null) {
            if (option.oWorkOrder.getWorkOrderServiceLineList() != null)
                for (Iterator i = option.oWorkOrder.getWorkOrderServiceLineList().iterator(); i.hasNext();) {
                    YFS_Work_Order_Service_Line oSvcLine = (YFS_Work_Order_Service_Line) i.next();
                    if (!YFCObject.equals(oSvcLine.getOrderLine().getUom(), sUom) && !YFCObject.equals(oSvcLine.getItem_Group_Code(), "DS")) {
                        bUomMatch = false;
                        break;
                    }
                    SortedMap mapServiceLineAttr = getUniqueAttributes(oSvcLine.getOrderLine());
                    if (!doUniqueAttributesMatch(mapAttr, mapServiceLineAttr)) {
                        bUniqueAttrMatch = false;
                        break;
                    }
                }

            return bUniqueAttrMatch && bUomMatch;
        }
        if (bConsiderDSOptions && !option.delivery.uniqueAttributesMatch(mapAttr))
            bUniqueAttrMatch = false;
        return bUniqueAttrMatch && bUomMatch;
    }

    /**
     * For options without a delivery option, uses the ship node of the first PS line; returns null
     * otherwise, since the caller then takes the node from the delivery option.
     */
    private String getShipNodeFromOption(WorkOrderOption option) {
        if (option.delivery == null && option.colProvidedServiceLines != null && option.colProvidedServiceLines.size() > 0) {
            LineStruct serviceLine = (LineStruct) option.colProvidedServiceLines.get(0);
            return serviceLine.oLine.getShipnode_Key();
        } else {
            return null;
        }
    }

    /**
     * Ship-to must equal the option group's location key; a void ship node on either side acts as
     * a wildcard. For example, a line with no node matches an option at node N1, but a line at N1
     * does not match an option at N2.
     */
    private boolean doesShipNodeAndShipToMatch(WorkOrderOption option, LineStruct serviceLine) {
        String sShipToKey = !YFCCommon.isVoid(serviceLine.oLine.getShip_To_Key()) ? serviceLine.oLine.getShip_To_Key() : serviceLine.oLine.getOrder().getShip_To_Key();
        if (YFCObject.equals(option.oSolve.sLocationKey, sShipToKey)) {
            String sOptionShipNode = option.delivery != null ? option.delivery.sShipNode : getShipNodeFromOption(option);
            if (YFCObject.isVoid(serviceLine.oLine.getShipnode_Key()) || YFCObject.isVoid(sOptionShipNode) || YFCObject.equals(serviceLine.oLine.getShipnode_Key(), sOptionShipNode))
                return true;
        }
        return false;
    }

    /**
     * The order matters: work order objects are built and checked first, the user exit may then
     * replace the option list, manage order persists new DS lines and associations before they are
     * referenced, and only then is each work order created or modified.
     */
    private void validateOptionsAndUpdateObjects(YFCElement inputElem, List colDeliveryLines, List colProvidedServiceLines) {
        cat.beginTimer("validateOptionsAndUpdateObjects");

        setWorkOrderObjectAndValidateOption();
        handleUserExitCall(inputElem, colDeliveryLines, colProvidedServiceLines);
        callManageOrderIfRequired();
        for (Iterator i = _colAllWorkOrderOptions.iterator(); i.hasNext(); updateWorkOrderObject((WorkOrderOption) i.next()));
        cat.endTimer("validateOptionsAndUpdateObjects");
    }

    /**
     * This method will loop through all work order options in option list and set the work order objects.
     * It will also determine if WO modification is allowed. Based on this determination, option will be
     * modified or removed from the collection array.
     */
    private void setWorkOrderObjectAndValidateOption() {
        cat.beginTimer("setWorkOrderObjectAndValidateOption");
        int index = 0;
        int numberOfOptions = _colAllWorkOrderOptions.size();
        while (index < numberOfOptions) {
            if (cat.isDebugEnabled())
                cat.debug("index|numberOfOptions::" + index + "|" + numberOfOptions);
            WorkOrderOption option = (WorkOrderOption) _colAllWorkOrderOptions.get(index);

            if (option.bCheckedForModification) {
                continue;
            }
            setWorkOrderObject(option);
            if (isWorkOrderModificationAllowed(option)) {
                option.bCheckedForModification = true;
                index++;
            } else {
                rollbackWorkOrderChanges(option);
                if (option.bCheckedForModification) {
                    _colAllWorkOrderOptions.remove(index);
                    numberOfOptions--;
                }
            }
        }
        cat.endTimer("setWorkOrderObjectAndValidateOption");
    }

    /**
     * The user-exit flag is cleared first so getOutputAsWorkOrderList can tell whether this run's
     * options came from the user exit.
     */
    private void handleUserExitCall(YFCElement inputElem, List colDeliveryLines, List colProvidedServiceLines) {
        _bIsUserExitCalled = false;
        YFCDocument outputFromUE = callUserExit(inputElem, colDeliveryLines, colProvidedServiceLines);
        if (!YFCObject.isVoid(outputFromUE))
            processOutputFromUE(outputFromUE, colDeliveryLines);
    }

    /**
     * Returns null when no user exit is configured. _bIsUserExitImplemented is set before the
     * input XML is built, which later makes output generation load all work orders of the order. A
     * YFSUserExitException is rethrown as a YFCException tagged with the user exit name.
     */
    private YFCDocument callUserExit(YFCElement inElem, List colDeliveryLines, List colProvidedServiceLines) {
        _oEnv.setUEParam("EnterpriseCode", _oOrder.getEnterprise_Code());
        YFSGenerateWorkOrderUE oUE = (YFSGenerateWorkOrderUE) _oEnv.getUserExit("yfs.ue.generateWorkOrder.class");
        if (oUE == null)
            return null;
        try {
            if (cat.isDebugEnabled()) {
                YFCDataBuf tmplBuf = new YFCDataBuf();
                tmplBuf.put("DocumentType", _oOrder.getDocument_Type());
                tmplBuf.put("EnterpriseCode", _oOrder.getEnterprise_Key());
                YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(_oEnv, "getOrderDetails", YFCDocument.createDocument(), tmplBuf);
                cat.debug((new StringBuilder()).append("Before Calling UserExit: ").append(YFSOrderDetail_New.getOrderDetailXML(_oEnv, _oOrder, tmplDoc.getDocumentElement()).getString()).toString());
            }
            _bIsUserExitImplemented = true;
            YFCDocument inDoc = formInXML(inElem, colDeliveryLines, colProvidedServiceLines);
            return YFCDocument.getDocumentFor(oUE.generateWorkOrders(_oEnv.getEnvironment(), inDoc.getDocument()));
        } catch (YFSUserExitException e) {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "GenerateWorkOrder");
            throw ex;
        }
    }

    /**
     * Existing consolidated options are stripped of pending changes and kept only as a lookup
     * list, and the option list is rebuilt from the user exit's XML. Order changes are then
     * reconciled with the new options, and the manage-order flag is overwritten, not OR-ed, with a
     * fresh check of new DS lines, new associations and changed delivery methods.
     */
    private void processOutputFromUE(YFCDocument outputFromUE, List colDeliveryLines) {
        cat.beginTimer("processOutputFromUE");
        _bIsUserExitCalled = true;
        List colExistingWorkOrderOptions = getExistingOptions();
        _colAllWorkOrderOptions = readWorkOrdersFromUEOutput(outputFromUE.getDocumentElement(), colExistingWorkOrderOptions);
        validateOrderChanges(colDeliveryLines);
        _bNeedToCallManageOrder = shouldManageOrderBeCalled(colDeliveryLines);
        cat.endTimer("processOutputFromUE");
    }

    /**
     * Service line attributes are set on every option first; a new service line with no order line
     * fails with OMP80_0050. When manage order is needed, the transaction ID is cleared before the
     * call, and afterwards the flag is reset and product-service associations are pushed down to
     * the order lines.
     */
    private void callManageOrderIfRequired() {
        cat.beginTimer("callManageOrderIfRequired");
        for (Iterator i = _colAllWorkOrderOptions.iterator(); i.hasNext();)
            setAttributesOnServiceLine((WorkOrderOption) i.next());

        if (_bNeedToCallManageOrder) {
            if (cat.isDebugEnabled()) {
                YFCDataBuf tmplBuf = new YFCDataBuf();
                tmplBuf.put("DocumentType", _oOrder.getDocument_Type());
                tmplBuf.put("EnterpriseCode", _oOrder.getEnterprise_Key());
                YCPTemplateManager.getInstance().getAPITemplate(_oEnv, "getOrderDetails", YFCDocument.createDocument(), tmplBuf);
                cat.debug("Before Calling ProcessManageOrder... ");
            }
            _oOrder.setTransactionId("");
            YFSManageOrder.processManageOrder(_oEnv, _oOrder);
            _bNeedToCallManageOrder = false;
            _oOrder.pushProdServAssocToOrderLine(_oEnv, true);
        }
        cat.endTimer("callManageOrderIfRequired");
    }

    /**
     * Modifies the work order of a consolidated option, otherwise creates the
     * work order of the option.
     */
    private void updateWorkOrderObject(WorkOrderOption opt) {
        cat.beginTimer("updateWorkOrderObject");
        if (opt.isConsolidated) {
            YFS_Work_Order oWorkOrder = opt.oWorkOrder;
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Calling modifyWorkOrder");
            VASFactory.getInstance().getWorkOrderManager(_oEnv).modifyWorkOrder(_oEnv, opt.oWorkOrder, null);
            oWorkOrder.setOnlyInquireOnCapacityChange(false);
        } else {
            for (Iterator i = opt.oWorkOrder.getWorkOrderServiceLineList().iterator(); i.hasNext();) {
                YFS_Work_Order_Service_Line oSvcLine = (YFS_Work_Order_Service_Line) i.next();
                oSvcLine.setQuantity_Required(oSvcLine.getOrderLine().getOrdered_Qty());
            }

            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Calling createWorkOrder");
            VASFactory.getInstance().getWorkOrderManager(_oEnv).createWorkOrder(_oEnv, opt.oWorkOrder);
        }
        cat.endTimer("updateWorkOrderObject");
    }

    /**
     * Mutates and returns the same list object: non-consolidated options are removed, and
     * consolidated ones keep their work order with all new, unsaved lines and consolidation
     * associations undone.
     */
    private List getExistingOptions() {
        for (Iterator iter = _colAllWorkOrderOptions.iterator(); iter.hasNext();) {
            WorkOrderOption option = (WorkOrderOption) iter.next();
            if (!option.isConsolidated) {
                iter.remove();
                continue;
            }
            undoChangesToWorkOrder(option);
        }

        return _colAllWorkOrderOptions;
    }

    /**
     * An absent or empty WorkOrders element yields an empty list, which removes every option. Each
     * WorkOrder element is tagged generateWorkOrderCall=Y; elements with CreatedOrModified=N go to
     * the unmodified list, which is reported in the output but is neither created nor modified.
     */
    private List readWorkOrdersFromUEOutput(YFCElement outputFromUE, List colExistingWorkOrderOptions) {
        cat.beginTimer("readWorkOrdersFromUEOutput");
        try {

            YFCElement eWorkOrdersElem = outputFromUE.getChildElement("WorkOrders");
            List colWorkOrderOptions = new ArrayList();

            /*
             * check if work order exist in UE output
             */
            if (YFCElement.isVoid(eWorkOrdersElem) || !eWorkOrdersElem.hasChildNodes()) {
                return colWorkOrderOptions;
            }
            /*
             * Loop through each WO node and check if they are already part of colAllWorkOrder, if not then this
             * will be new WO. Otherwise it is an existing one and hence will need to be modified.
             */
            for (Iterator iter = eWorkOrdersElem.getChildren(); iter.hasNext();) {
                YFCElement eWorkOrderElem = (YFCElement) iter.next();
                eWorkOrderElem.setAttribute("generateWorkOrderCall", "Y");

                WorkOrderOption oOption = getWorkOrderOption(eWorkOrderElem, colExistingWorkOrderOptions);
                if (YFCCommon.equals(eWorkOrderElem.getAttribute("CreatedOrModified"), "N"))
                    _colUnModifiedWorkOrderOptions.add(oOption);
                else
                    colWorkOrderOptions.add(oOption);
            }

            return colWorkOrderOptions;
        } finally {
            cat.endTimer("readWorkOrdersFromUEOutput");
        }
    }

    /**
     * A work order found in the cache reuses the existing option with the same key, or becomes a
     * new consolidated option if none matches. An unknown one becomes a new work order with an
     * Order child carrying this order's header key. Either way the XML is then read into the
     * object and it is put in capacity-inquiry-only mode.
     */
    private WorkOrderOption getWorkOrderOption(YFCElement workOrderElem, List colExistingWorkOrderOptions) {
        WorkOrderOption oOptionToReturn = null;
        VASWorkOrderManager oWOManager = VASFactory.getInstance().getWorkOrderManager(_oEnv);
        YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(_oEnv).getWorkOrder(_oEnv, workOrderElem, false);
        /**
         * if work order node is found in output from UE, check if it is
         * already in option list. If not then create a new option. If it is
         * and it exist in the existing list, get that option
         */
        if (!YFCObject.isVoid(oWorkOrder)) {
            if (cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Found a work order. WorkOrderKey|WorkOrderNo::").append(oWorkOrder.getWork_Order_Key()).append("|").append(oWorkOrder.getWork_Order_No()).toString());

            // Modification massaging is skipped for work orders the user exit marked as unchanged.
            if (!YFCCommon.equals(workOrderElem.getAttribute("CreatedOrModified"), "N"))
                oWOManager.massageModifyWorkOrderXML(_oEnv, workOrderElem, oWorkOrder);

            for (Iterator iter = colExistingWorkOrderOptions.iterator(); iter.hasNext();) {
                WorkOrderOption oOption = (WorkOrderOption) iter.next();
                if (YFCObject.equals(oOption.oWorkOrder.getWork_Order_Key(), oWorkOrder.getWork_Order_Key())) {
                    oOptionToReturn = oOption;
                    break;
                }
            }

        } else {
            /**
             * if it is a new work order create a new instance of work order
             * and append an Order element with the order header key to the
             * work order XML
             */
            cat.debug("Creating a new work order");
            oWorkOrder = YFS_Work_Order.newInstance(_oEnv);
            oWorkOrder.setAttribute("LoadWoFromCache", "Y");

            YFCElement eOrderElem = workOrderElem.createChild("Order");
            eOrderElem.setAttribute("OrderHeaderKey", _oOrder.getOrder_Header_Key());

            oOptionToReturn = new WorkOrderOption();
            oWOManager.massageCreateWorkOrderXML(_oEnv, workOrderElem);
        }

        if (oOptionToReturn == null) {
            oOptionToReturn = new WorkOrderOption();
            oOptionToReturn.isConsolidated = true;
        }
        oWOManager.readWorkOrderFromXML(_oEnv, oWorkOrder, workOrderElem);
        oWorkOrder.setOnlyInquireOnCapacityChange(true);
        oOptionToReturn.oWorkOrder = oWorkOrder;

        return oOptionToReturn;
    }

    /**
     * The user exit input contains the root attributes the user exit template allows, the current
     * work orders without suggested appointments, and the order lines that no option covers.
     */
    private YFCDocument formInXML(YFCElement inElem, List colDeliveryLines, List colProvidedServiceLines) {
        YFCDocument outDoc = YFCDocument.createDocument();
        YFCElement eOutRoot = outDoc.createElement("Order");
        outDoc.appendChild(eOutRoot);

        YFCDocument ueTemplate = getUserExitTemplate(_oEnv);
        copyInputToOutput(inElem, eOutRoot, ueTemplate.getDocumentElement());
        appendWorkOrdersElement(ueTemplate, outDoc, eOutRoot);
        // Fills the colOrderLinesWithoutWorkOrder field, which the next call reads.
        getOrderLinesWithoutWorkOrder(colDeliveryLines, colProvidedServiceLines);
        appendOrderLinesWithoutWorkOrder(ueTemplate.getDocumentElement(), eOutRoot);

        return outDoc;
    }

    private void appendWorkOrdersElement(YFCDocument ueTemplate, YFCDocument outDoc, YFCElement eOutRoot) {
        YFCElement eTmplWorkOrders = ueTemplate.getDocumentElement().getChildElement("WorkOrders");
        if (eTmplWorkOrders != null) {
            eOutRoot.appendChild(getOutputAsWorkOrderList(outDoc, eTmplWorkOrders, false));
        }
    }

    /**
     * A line counts as covered when any option lists its LineStruct as a PS line or as a line to
     * be delivered; LineStruct does not override equals, so this compares references.
     */
    private void getOrderLinesWithoutWorkOrder(List colDeliveryLines, List colProvidedServiceLines) {

        List colAllOrderLines = new ArrayList();
        colAllOrderLines.addAll(colDeliveryLines);
        colAllOrderLines.addAll(colProvidedServiceLines);

        for (Iterator iter = colAllOrderLines.iterator(); iter.hasNext();) {

            LineStruct oStruct = (LineStruct) iter.next();
            boolean bOrderLineHasWorkOrder = false;
            for (Iterator j = _colAllWorkOrderOptions.iterator(); j.hasNext();) {
                WorkOrderOption oOption = (WorkOrderOption) j.next();
                if (oOption.colProvidedServiceLines.contains(oStruct) || (oOption.colLinesToBeDelivered != null && oOption.colLinesToBeDelivered.contains(oStruct))) {
                    bOrderLineHasWorkOrder = true;
                    break;
                }
            }

            if (!bOrderLineHasWorkOrder)
                colOrderLinesWithoutWorkOrder.add(oStruct.oLine);
        }

    }

    /**
     * When the template has OrderLinesWithoutWorkOrder but no OrderLine child, the container is
     * still created and left empty.
     */
    private void appendOrderLinesWithoutWorkOrder(YFCElement ueTemplate, YFCElement outRoot) {
        YFCElement eOrderLinesTemplate = ueTemplate.getChildElement("OrderLinesWithoutWorkOrder");
        if (YFCElement.isVoid(eOrderLinesTemplate))
            return;

        YFCElement eOrderLinesElem = outRoot.createChild("OrderLinesWithoutWorkOrder");
        YFCElement eOrderLineTemplate = eOrderLinesTemplate.getChildElement("OrderLine");
        if (YFCElement.isVoid(eOrderLineTemplate))
            return;
        for (Iterator iter = colOrderLinesWithoutWorkOrder.iterator(); iter.hasNext();) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
            YFCElement eOrderLineElem = oOrderLine.getXML(eOrderLinesElem.getOwnerDocument(), eOrderLineTemplate);
            eOrderLinesElem.appendChild(eOrderLineElem);
        }

    }

    /**
     * Throws YFS10379 when no user exit template is configured, so the user exit is never called
     * with unshaped input.
     */
    private YFCDocument getUserExitTemplate(YFSContext oEnv) {
        YFCDocument ueTemplate = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.generateWorkOrder.class");
        if (ueTemplate == null || ueTemplate.getDocumentElement() == null) {
            throw new YFCException("YFS10379", "yfs.ue.generateWorkOrder.class");
        } else {
            return ueTemplate;
        }
    }

    /**
     * New work orders are always allowed. For a consolidated one, PS lines require the
     * SERVICE_LINE_CHANGE rule and, when the service item group code moves from a non-void old
     * value (for example DS to PS), the group switch check. Delivery lines require
     * PRODUCT_LINE_CHANGE, plus SERVICE_LINE_CHANGE when any line brings an already-attached DS,
     * since that DS is added as a service line. The work order's OverrideModificationRules
     * attribute is passed to each rule check.
     */
    private boolean isWorkOrderModificationAllowed(WorkOrderOption option) {
        if (!option.isConsolidated)
            return true;
        YFS_Work_Order oWorkOrder = option.oWorkOrder;
        boolean isModificationAllowed = true;
        VASWorkOrderManager oWOManager = VASFactory.getInstance().getWorkOrderManager(_oEnv);

        if (option.colProvidedServiceLines.size() > 0) {

            isModificationAllowed = oWOManager.validateModification(_oEnv, "SERVICE_LINE_CHANGE", oWorkOrder, (String) oWorkOrder.getAttribute("OverrideModificationRules"), false);
            if (!isModificationAllowed)
                return false;
            String sOldItemGroupCode = (String) oWorkOrder.getOldValue("", "ServiceItemGroupCode");
            if (!YFCObject.isVoid(sOldItemGroupCode) && !YFCObject.equals(sOldItemGroupCode, oWorkOrder.getService_Item_Group_Code())) {

                isModificationAllowed = oWOManager.isItemGroupCodeSwitchAllowed(_oEnv, oWorkOrder);
                if (!isModificationAllowed)
                    return false;
            }
        }
        if (option.colLinesToBeDelivered != null && option.colLinesToBeDelivered.size() > 0) {

            isModificationAllowed = oWOManager.validateModification(_oEnv, "PRODUCT_LINE_CHANGE", oWorkOrder, (String) oWorkOrder.getAttribute("OverrideModificationRules"), false);
            if (!isModificationAllowed)
                return false;

            for (Iterator oIter = option.colLinesToBeDelivered.iterator(); oIter.hasNext();) {
                LineStruct oProdLine = (LineStruct) oIter.next();
                if (oProdLine.oDeliveryLine != null) {
                    isModificationAllowed = oWOManager.validateModification(_oEnv, "SERVICE_LINE_CHANGE", oWorkOrder, (String) oWorkOrder.getAttribute("OverrideModificationRules"), false);
                    if (!isModificationAllowed)
                        return false;
                }
            }

        }
        return true;
    }

    /**
     * Any one of the three conditions is enough; they are checked from cheapest to most involved,
     * and evaluation stops at the first true.
     */
    private boolean shouldManageOrderBeCalled(List colDeliveryLines) {
        if (doesOrderContainNewDSLines())
            return true;
        if (doesOrderContainNewAssociations())
            return true;

        if (hasDeliveryMethodChanged())
            return true;
        return false;

    }

    private boolean doesOrderContainNewDSLines() {

        for (Iterator iter = _oOrder.getOrderLineList().iterator(); iter.hasNext();) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
            if (oOrderLine.isNewRecord() && YFCObject.equals(oOrderLine.getItem_Group_Code(), "DS")) {
                if (YFCLogUtil.isVerboseEnabled())
                    cat.verbose("Manage order needs to be called since Order has a new DS line.");
                return true;
            }
        }
        return false;
    }

    private boolean doesOrderContainNewAssociations() {

        for (Iterator iter = _oOrder.getProductServiceAssocList().iterator(); iter.hasNext();) {
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iter.next();

            if (oAssoc.isNewRecord()) {
                if (YFCLogUtil.isVerboseEnabled())
                    cat.verbose("Manage order needs to be called since Order has a new association.");
                return true;
            }
        }
        return false;
    }

    private boolean hasDeliveryMethodChanged() {
        for (Iterator iter = _oOrder.getOrderLineList().iterator(); iter.hasNext();) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
            // Only the value Y triggers the call; validateDeliveryMethod resets this attribute to
            // N on lines it switches back to delivery.
            if (!YFCObject.isVoid(oOrderLine.getAttribute("HasDeliveryMethodChanged")) && YFCObject.equals(oOrderLine.getAttribute("HasDeliveryMethodChanged"), "Y")) {
                if (YFCLogUtil.isVerboseEnabled())
                    cat.verbose((new StringBuilder()).append("Manage order needs to be called since delivery method has changed for order line with key:").append(oOrderLine.getOrder_Line_Key()).toString());
                return true;
            }
        }
        return false;
    }

    /**
     * DS lines are pruned first, so association validation only considers DS lines that survive.
     */
    private void validateOrderChanges(List colDeliveryLines) {
        cat.beginTimer("validateOrderChanges");

        validateDSLines();
        validateProductServiceAssoc();
        validateDeliveryMethod(colDeliveryLines);
        cat.endTimer("validateOrderChanges");
    }

    /**
     * A new DS order line that no option's work order references as a service line is removed from
     * the order's line list. For example, a DS line created during solving whose work order the
     * user exit dropped disappears here.
     */
    private void validateDSLines() {

        for (Iterator iter = _oOrder.getOrderLineList().iterator(); iter.hasNext();) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
            if (YFCObject.equals(oOrderLine.getItem_Group_Code(), "DS") && oOrderLine.isNewRecord()) {
                boolean isOrderLineValid = false;
                for (Iterator j = _colAllWorkOrderOptions.iterator(); j.hasNext();) {
                    YFS_Work_Order oWorkOrder = ((WorkOrderOption) j.next()).oWorkOrder;
                    for (Iterator k = oWorkOrder.getWorkOrderServiceLineList().iterator(); k.hasNext();) {
                        YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) k.next();
                        if (YFCObject.equals(oSrvcLine.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
                            isOrderLineValid = true;
                            break;
                        }
                    }

                }

                if (!isOrderLineValid) {
                    if (cat.isDebugEnabled())
                        cat.debug((new StringBuilder()).append("REMOVING order line with OrderLineKey|PrimeLineNo|SubLineNo::").append(oOrderLine.getOrder_Line_Key()).append("|").append(oOrderLine.getPrime_Line_No()).append("|").append(oOrderLine.getSub_Line_No()).toString());
                    iter.remove();
                }
            }
        }

    }

    /**
     * Stale new associations are removed before adding DS lines and associations, so the later
     * check for an existing association only counts valid ones.
     */
    private void validateProductServiceAssoc() {
        cat.beginTimer("validateProductServiceAssoc");

        removeRedundantAssociations();
        addDSLineToOrderIfRequired();
        addAssociationsIfRequired();

        cat.endTimer("validateProductServiceAssoc");
    }

    /**
     * For each new DS service line coming from the user exit, a line already on the order is left
     * alone. Otherwise its order line, created if missing, gets quantity 1, the work order's
     * service address as ship-to, a placeholder prime line number of -1 and item details, and is
     * added to the order. CreatedFromUE marks the service line so getDSLineFromWorkOrder prefers
     * it, and manage order is flagged.
     */
    private void addDSLineToOrderIfRequired() {
        cat.beginTimer("addDSLineToOrderIfRequired");
        for (Iterator j = _colAllWorkOrderOptions.iterator(); j.hasNext();) {
            WorkOrderOption oOption = (WorkOrderOption) j.next();
            YFS_Work_Order oWorkOrder = oOption.oWorkOrder;
            if (cat.isDebugEnabled())
                cat.debug("oWorkOrder.getWorkOrderServiceLineList().size()>>>" + oWorkOrder.getWorkOrderServiceLineList().size());

            for (Iterator x = oWorkOrder.getWorkOrderServiceLineList().iterator(); x.hasNext();) {

                YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) x.next();
                if (YFCObject.equals(oSrvcLine.getItem_Group_Code(), "DS") && oSrvcLine.isNewRecord()) {
                    YFS_Order_Line oDSLine = oSrvcLine.getOrderLine();
                    if (!YFCObject.isVoid(oDSLine)) {
                        // A DS line that is already on the order is not added again.
                        if (isOrderLineAddedToOrder(oDSLine.getOrder_Line_Key())) {
                            continue;
                        }
                    }
                    if (cat.isDebugEnabled())
                        cat.debug((new StringBuilder()).append("Adding a new DS line to the order. ItemID|UOM::").append(oSrvcLine.getItem_ID()).append("|").append(oSrvcLine.getUom()).toString());
                    if (YFCObject.isVoid(oDSLine)) {
                        oDSLine = YFS_Order_Line.newInstance(_oEnv);
                        oSrvcLine.setOrderLine(oDSLine);
                    }
                    oDSLine.setItem_Id(oSrvcLine.getItem_ID());
                    oDSLine.setUom(oSrvcLine.getUom());
                    oDSLine.setItem_Group_Code("DS");
                    oDSLine.setOrdered_Qty(1D);
                    oDSLine.setShip_To_Key(oWorkOrder.getService_Location_Address_Key());
                    oDSLine.setOrder(_oOrder);
                    oDSLine.getOrderLineKeyGenerateIfReq();
                    oSrvcLine.setAttribute("CreatedFromUE", "Y");
                    oDSLine.setPrime_Line_No(-1L);
                    oDSLine.getItemDetails(true);
                    _oOrder.addOrderLine(oDSLine);
                    oOption.oDSLineCreated = oDSLine;
                    _bNeedToCallManageOrder = true;
                }
            }
        }

        cat.endTimer("addDSLineToOrderIfRequired");
    }

    /**
     * Only new associations are examined. One whose action is REMOVE is always dropped; any other
     * survives only when one work order both delivers its product line and holds its service line.
     */
    private void removeRedundantAssociations() {
        for (Iterator iter = _oOrder.getProductServiceAssocList().iterator(); iter.hasNext();) {
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iter.next();
            if (!oAssoc.isNewRecord())
                continue;
            boolean isAssocValid = false;
            if (!YFCObject.equals(oAssoc.getAction(), "REMOVE")) {
                for (Iterator j = _colAllWorkOrderOptions.iterator(); j.hasNext();) {
                    YFS_Work_Order oWorkOrder = ((WorkOrderOption) j.next()).oWorkOrder;
                    for (Iterator x = oWorkOrder.getWorkOrderProdDelList().iterator(); x.hasNext();) {
                        YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) x.next();
                        if (YFCObject.equals(oProdDel.getOrder_Line_Key(), oAssoc.getProduct_Line_Key())) {
                            for (Iterator y = oWorkOrder.getWorkOrderServiceLineList().iterator(); y.hasNext();) {
                                YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) y.next();
                                if (YFCObject.equals(oSrvcLine.getOrder_Line_Key(), oAssoc.getService_Line_Key())) {
                                    isAssocValid = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (!isAssocValid) {
                if (cat.isDebugEnabled())
                    cat.debug((new StringBuilder()).append("REMOVING association with ProductLineKey|ServiceLineKey::").append(oAssoc.getProduct_Line_Key()).append("|").append(oAssoc.getService_Line_Key()).toString());
                iter.remove();
            }
        }
    }

    /**
     * A product delivery line without an order line fails with OMP80_0050. An association is added
     * when none links the product line to a DS service line on the same work order. It is skipped
     * when the work order has no DS line, or when the DS line or the product line belongs to
     * another order, such as an exchange or return order.
     */
    private void addAssociationsIfRequired() {
        for (Iterator j = _colAllWorkOrderOptions.iterator(); j.hasNext();) {
            YFS_Work_Order oWorkOrder = ((WorkOrderOption) j.next()).oWorkOrder;
            for (Iterator x = oWorkOrder.getWorkOrderProdDelList().iterator(); x.hasNext();) {
                YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) x.next();

                if (oProdDel.getOrderLine() == null) {
                    YFCException ex = new YFCException("OMP80_0050");
                    ex.setAttribute("LineNo", String.valueOf(oProdDel.getLine_No()));
                    ex.setAttribute("ItemID", oProdDel.getItem_Id());
                    ex.setAttribute("Uom", oProdDel.getUom());
                    ex.setAttribute("ProductClass", oProdDel.getProduct_Class());
                    throw ex;
                }
                boolean bNeedsAssociation = true;
                for (Iterator y = _oOrder.getProductServiceAssocList().iterator(); y.hasNext();) {
                    YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) y.next();

                    if (!YFCObject.equals(oAssoc.getProduct_Line_Key(), oProdDel.getOrder_Line_Key()))
                        continue;
                    for (Iterator z = oWorkOrder.getWorkOrderServiceLineList().iterator(); z.hasNext();) {
                        YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) z.next();

                        if (YFCObject.equals(oAssoc.getService_Line_Key(), oSrvcLine.getOrder_Line_Key()) && YFCObject.equals(oSrvcLine.getOrderLine().getItem_Group_Code(), "DS")) {

                            bNeedsAssociation = false;
                            break;
                        }
                    }

                }

                if (bNeedsAssociation) {
                    YFS_Order_Line oDSLine = getDSLineFromWorkOrder(oWorkOrder);
                    if (oDSLine == null || !YFCObject.equals(oDSLine.getOrder().getOrder_Header_Key(), _oOrder.getOrder_Header_Key()) || !YFCObject.equals(oProdDel.getOrderLine().getOrder().getOrder_Header_Key(), _oOrder.getOrder_Header_Key())) {
                        continue;
                    }
                    YFS_Order_Prod_Ser_Assoc oNewAssoc = buildAssoc(_oEnv, _oOrder, oProdDel.getOrderLine(), oDSLine);
                    _oOrder.addProductServiceAssoc(oNewAssoc);
                    if (cat.isDebugEnabled())
                        cat.debug("Setting _bNeedToCallManageOrder = true since new association is added to the order.");
                    _bNeedToCallManageOrder = true;
                }
            }
        }

    }

    /**
     * A void key is never considered present.
     */
    private boolean isOrderLineAddedToOrder(String sOrderLineKey) {
        if (!YFCObject.isVoid(sOrderLineKey)) {
            List orderLineList = _oOrder.getOrderLineList();
            for (Iterator i = orderLineList.iterator(); i.hasNext();) {
                YFS_Order_Line oLine = (YFS_Order_Line) i.next();
                if (YFCObject.equals(oLine.getOrder_Line_Key(), sOrderLineKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first DS line found, except that a DS service line marked CreatedFromUE takes
     * precedence as soon as it is reached.
     */
    private YFS_Order_Line getDSLineFromWorkOrder(YFS_Work_Order workOrder) {

        YFS_Order_Line oRetDSLine = null;
        for (Iterator i = workOrder.getWorkOrderServiceLineList().iterator(); i.hasNext();) {
            YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) i.next();
            if (YFCObject.equals(oSrvcLine.getItem_Group_Code(), "DS")) {
                if (oRetDSLine == null)
                    oRetDSLine = oSrvcLine.getOrderLine();
                if (!YFCObject.isVoid(oSrvcLine.getAttribute("CreatedFromUE"))) {
                    return oSrvcLine.getOrderLine();
                }
            }
        }

        return oRetDSLine;
    }

    /**
     * Lines with SHP or PICK that a work order from the user exit still delivers are set back to
     * DEL; their HasDeliveryMethodChanged flag, if present, becomes N so hasDeliveryMethodChanged
     * no longer counts them.
     */
    private void validateDeliveryMethod(List colDeliveryLines) {
        for (Iterator iter = colDeliveryLines.iterator(); iter.hasNext();) {
            LineStruct oStruct = (LineStruct) iter.next();
            String sDeliveryMethod = oStruct.oLine.getDelivery_Method();
            if (YFCObject.equals(sDeliveryMethod, "SHP") || YFCObject.equals(sDeliveryMethod, "PICK")) {

                boolean bRevertToDelivery = false;
                for (Iterator jIter = _colAllWorkOrderOptions.iterator(); jIter.hasNext();) {
                    WorkOrderOption oOption = (WorkOrderOption) jIter.next();
                    for (Iterator k = oOption.oWorkOrder.getWorkOrderProdDelList().iterator(); k.hasNext();) {
                        YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) k.next();
                        if (YFCObject.equals(oProdDel.getOrder_Line_Key(), oStruct.oLine.getOrder_Line_Key())) {
                            bRevertToDelivery = true;
                            break;
                        }

                    }

                }

                if (bRevertToDelivery) {
                    YFS_Order_Line oOrderLine = _oOrder.getOrderLine(_oEnv, oStruct.oLine.getOrder_Line_Key(), oStruct.oLine.getPrime_Line_No(), oStruct.oLine.getSub_Line_No());
                    oOrderLine.setDelivery_Method("DEL");
                    if (!YFCObject.isVoid(oOrderLine.getAttribute("HasDeliveryMethodChanged")))
                        oOrderLine.setAttribute("HasDeliveryMethodChanged", "N");
                }
            }
        }

    }

    /**
     * Pending lines are undone, and a DS line created for the option is dropped together with the
     * associations that point to it. An option without a delivery option falls back to a new work
     * order. Otherwise the next candidate is tried; once all are used up the option becomes a new
     * work order, unless it holds only maybe lines, which are reverted to ship or pickup and the
     * option is marked invalid and checked so the caller removes it. Example: with two candidates,
     * index 0 fails, index 1 is tried, then a new work order.
     */
    private void rollbackWorkOrderChanges(WorkOrderOption opt) {
        cat.beginTimer("rollbackWorkOrderChanges");
        try {
            undoChangesToWorkOrder(opt);
            if (opt.oDSLineCreated != null) {
                for (Iterator iterAssocs = _oOrder.getProductServiceAssocList().iterator(); iterAssocs.hasNext();) {
                    YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iterAssocs.next();
                    if (YFCCommon.equals(oAssoc.getService_Line_Key(), opt.oDSLineCreated.getOrder_Line_Key()))
                        iterAssocs.remove();
                }

                _oOrder.getOrderLineList().remove(opt.oDSLineCreated);
                opt.oDSLineCreated = null;
            }
            if (opt.delivery == null) {
                opt.isConsolidated = false;
                return;
            }
            opt.iConsolidationIndex++;
            cat.debug((new StringBuilder()).append("Consolidation index is currently ").append(opt.iConsolidationIndex).toString());
            if (opt.iConsolidationIndex < opt.delivery.colWorkOrders.size()) {
                opt.oWorkOrder = (YFS_Work_Order) opt.delivery.colWorkOrders.get(opt.iConsolidationIndex);
                opt.bCheckedForModification = false;
            } else {
                opt.isConsolidated = false;

                if (opt.colLinesToBeDelivered == null || opt.colLinesToBeDelivered.isEmpty())
                    return;
                if (!isWorkOrderOptionValid(opt)) {
                    revertDeliveryToShipping(opt.colLinesToBeDelivered);
                    opt.isValid = false;
                    opt.bCheckedForModification = true;
                }
            }
        } finally {
            cat.endTimer("rollbackWorkOrderChanges");
        }
    }

    /**
     * Unmodified user-exit options are added to the option list so findOptForWO can match them.
     * With a user exit, the listed work orders are those of the options; otherwise all work orders
     * of the order. If that list was first loaded here, after creation, it already holds the new
     * work orders, so bWorkOrdersNotLoaded stops them being added twice. Example: three cached
     * work orders plus two new valid options gives TotalNumberOfRecords 5; a freshly loaded list
     * of five gives 5 directly.
     */
    public YFCElement getOutputAsWorkOrderList(YFCDocument outDoc, YFCElement eTmplWorkOrders, boolean bGetSuggestedAppt) {
        cat.beginTimer("getOutputAsWorkOrderList");
        YFCElement root = null;
        boolean bWorkOrdersNotLoaded = false;
        if (eTmplWorkOrders != null) {
            if (_colUnModifiedWorkOrderOptions.size() > 0)
                for (Iterator i = _colUnModifiedWorkOrderOptions.iterator(); i.hasNext();) {
                    WorkOrderOption opt = (WorkOrderOption) i.next();
                    _colAllWorkOrderOptions.add(opt);
                }

            root = outDoc.createElement("WorkOrders");
            if (_bIsUserExitImplemented)
                _colAllWorkOrders = getAllWorkOrders();
            if (_colAllWorkOrders == null || _bIsUserExitCalled)
                bWorkOrdersNotLoaded = true;
            List colWorkOrders = _bIsUserExitCalled ? getWorkOrdersFromUE() : getAllWorkOrders();
            if (colWorkOrders.size() <= 0 && _colAllWorkOrderOptions.size() <= 0) {
                /*
                 * No work order is touched.
                 */
                if (eTmplWorkOrders.hasAttribute("TotalNumberOfRecords"))
                    root.setAttribute("TotalNumberOfRecords", 0L);
            } else {
                if (eTmplWorkOrders.hasAttribute("TotalNumberOfRecords")) {
                    if (bWorkOrdersNotLoaded && colWorkOrders.size() > 0) {
                        root.setAttribute("TotalNumberOfRecords", colWorkOrders.size());
                    } else {
                        int iNewWorkOrders = 0;
                        for (Iterator i = _colAllWorkOrderOptions.iterator(); i.hasNext();) {
                            WorkOrderOption opt = (WorkOrderOption) i.next();
                            if (!opt.isConsolidated && opt.isValid)
                                iNewWorkOrders++;
                        }

                        root.setAttribute("TotalNumberOfRecords", colWorkOrders.size() + iNewWorkOrders);
                    }
                }
                YFCElement template = eTmplWorkOrders.getChildElement("WorkOrder");
                if (template != null) {
                    // SuggestedAppointment is detached so getXML does not render it from the work
                    // order, and it is put back at the end so the caller's template is left as it
                    // was.
                    YFCElement eTmplAppt = template.getChildElement("SuggestedAppointment");
                    if (eTmplAppt != null)
                        template.removeChild(eTmplAppt);
                    /**
                     * Append the XML of each work order using the template without the
                     * suggested appointment element.
                     */
                    for (Iterator i = colWorkOrders.iterator(); i.hasNext();) {
                        YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
                        YFCElement eOutWorkOrder = oWorkOrder.getXML(outDoc, template);
                        if (template.hasAttribute("CreatedOrModified")) {
                            WorkOrderOption opt = findOptForWO(oWorkOrder);
                            // A work order with no matching option, or with an invalid option, is
                            // reported as N.
                            String sCreatedOrModified = "N";
                            if (opt != null && opt.isValid)
                                sCreatedOrModified = opt.isConsolidated ? "Modified" : "Created";
                            eOutWorkOrder.setAttribute("CreatedOrModified", sCreatedOrModified);
                        }
                        if (eTmplAppt != null && doesWorkOrderNeedAppt(oWorkOrder) && bGetSuggestedAppt)
                            eOutWorkOrder.appendChild(getSuggestedAppointmentForWorkOrder(oWorkOrder, outDoc, eTmplAppt));
                        root.appendChild(eOutWorkOrder);
                        if (_bIsUserExitImplemented && _bIsUserExitCalled)
                            resetWOProdAndSrvcLines(oWorkOrder);
                    }

                    // New options are added separately only when the list was not freshly loaded,
                    // or is empty, since a freshly loaded list already contains them.
                    if (!bWorkOrdersNotLoaded || colWorkOrders.size() == 0) {
                        for (Iterator i = _colAllWorkOrderOptions.iterator(); i.hasNext();) {
                            WorkOrderOption opt = (WorkOrderOption) i.next();
                            if (!opt.isConsolidated && opt.isValid) {
                                YFS_Work_Order oWorkOrder = opt.oWorkOrder;
                                YFCElement eOutWorkOrder = oWorkOrder.getXML(outDoc, template);
                                if (template.hasAttribute("CreatedOrModified"))
                                    eOutWorkOrder.setAttribute("CreatedOrModified", "Created");
                                if (eTmplAppt != null && bGetSuggestedAppt)
                                    eOutWorkOrder.appendChild(getSuggestedAppointmentForWorkOrder(oWorkOrder, outDoc, eTmplAppt));
                                root.appendChild(eOutWorkOrder);
                                if (_bIsUserExitImplemented && _bIsUserExitCalled)
                                    resetWOProdAndSrvcLines(oWorkOrder);
                            }
                        }

                    }
                    if (eTmplAppt != null)
                        template.appendChild(eTmplAppt);
                }
            }
        }
        cat.endTimer("getOutputAsWorkOrderList");
        return root;
    }

    /**
     * Returns the work order of every option, in option order, including options added from the
     * unmodified list.
     */
    private List getWorkOrdersFromUE() {
        List colWorkOrdersFromUE = new ArrayList();
        for (Iterator iter = _colAllWorkOrderOptions.iterator(); iter.hasNext();) {
            YFS_Work_Order oWorkOrder = ((WorkOrderOption) iter.next()).oWorkOrder;
            colWorkOrdersFromUE.add(oWorkOrder);
        }
        return colWorkOrdersFromUE;
    }

    /**
     * Canceled or complete work orders never need one. Any product or service line flagged to
     * cause an appointment change does. An OPEN appointment whose promised start is already past
     * the database date does; otherwise an OPEN or COMPLETE appointment means no. A work order
     * with no appointments needs one.
     */
    private boolean doesWorkOrderNeedAppt(YFS_Work_Order oWorkOrder) {
        if (oWorkOrder.isCanceledOrComplete())
            return false;
        for (Iterator i = oWorkOrder.getWorkOrderProdDelList().iterator(); i.hasNext();) {
            YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) i.next();
            if (YFCCommon.equals(oProdDel.getCause_Appt_Change(), "Y"))
                return true;
        }

        for (Iterator i = oWorkOrder.getWorkOrderServiceLineList().iterator(); i.hasNext();) {
            YFS_Work_Order_Service_Line oSvcLine = (YFS_Work_Order_Service_Line) i.next();
            if (YFCCommon.equals(oSvcLine.getCause_Appt_Change(), "Y"))
                return true;
        }

        boolean bHasOpenOrConfirmedAppt = false;
        for (Iterator i = oWorkOrder.getWorkOrderAppointmentList().iterator(); i.hasNext();) {
            YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) i.next();
            if (YFCCommon.equals(oAppt.getAppt_Status(), "OPEN")) {
                if (_oEnv.getDBDate().gt(oAppt.getPromised_Appt_Start_Date()))
                    return true;
                else
                    bHasOpenOrConfirmedAppt = true;
            } else if (YFCCommon.equals(oAppt.getAppt_Status(), "COMPLETE"))
                bHasOpenOrConfirmedAppt = true;
        }

        if (bHasOpenOrConfirmedAppt)
            return false;
        else
            return true;
    }

    /**
     * Matches by reference first and then by equals, so a work order reloaded from the cache still
     * finds its option.
     */
    private WorkOrderOption findOptForWO(YFS_Work_Order oWorkOrder) {
        for (Iterator i = _colAllWorkOrderOptions.iterator(); i.hasNext();) {
            WorkOrderOption opt = (WorkOrderOption) i.next();
            if (opt.oWorkOrder == oWorkOrder || oWorkOrder.equals(opt.oWorkOrder))
                return opt;
        }

        return null;
    }

    /**
     * Delivery lines are built before service lines because they set bHasExistingDSOnOrder, which
     * decides whether a new DS line is created. The group code and pipeline are derived last from
     * the finished line lists.
     */
    private void setWorkOrderObject(WorkOrderOption opt) {
        cat.beginTimer("setWorkOrderObject");
        if (cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("Work order data:\n").append(dumpWorkOrderOptInfo(opt)).toString());
        YFS_Work_Order oWorkOrder = setDefaultsOnWorkOrder(opt);
        boolean bCauseApptChgSystemDefined = YFSRuleManager.isCauseApptChangeSystemDefined(_oEnv, oWorkOrder.getEnterprise_Code(), oWorkOrder.getDocument_Type());
        createDeliveryLinesForWorkOrder(opt, oWorkOrder, bCauseApptChgSystemDefined);
        createServiceLinesForWorkOrder(opt, oWorkOrder, bCauseApptChgSystemDefined);
        setItemGroupCode(oWorkOrder);
        setPipelineKey(oWorkOrder);
        opt.oWorkOrder = oWorkOrder;
        cat.endTimer("setWorkOrderObject");
        return;
    }

    /**
     * A consolidated option reuses its work order; for an exchange or return order the header key
     * is pushed to its lines. A new work order gets header data from this order, document type
     * 7001, status 1100 and the group's location as service address.
     */
    private YFS_Work_Order setDefaultsOnWorkOrder(WorkOrderOption opt) {
        cat.beginTimer("setDefaultsOnWorkOrder");
        YFS_Work_Order oWorkOrder;
        try {
            if (opt.isConsolidated) {
                oWorkOrder = opt.oWorkOrder;
                oWorkOrder.setOnlyInquireOnCapacityChange(true);
                if (isWorkOrderForReturnOrExchange(oWorkOrder))
                    oWorkOrder.populateOrderHeaderKeyForLines();
            } else {
                oWorkOrder = YFS_Work_Order.newInstance(_oEnv);
                oWorkOrder.setAttribute("LoadWoFromCache", "Y");
                oWorkOrder.setOrder_Header_Key(_oOrder.getOrder_Header_Key());
                oWorkOrder.setOrder_No(_oOrder.getOrder_No());
                oWorkOrder.setEnterprise_Code(_oOrder.getEnterprise_Key());
                oWorkOrder.setSeller_Organization_Code(_oOrder.getSeller_Organization_Code());
                oWorkOrder.setOrderHeader(_oOrder);
                oWorkOrder.setService_Location_Address_Key(opt.oSolve.sLocationKey);
                oWorkOrder.setDocument_Type("7001");
                oWorkOrder.setStatus("1100");
            }
        }
        finally {
            cat.endTimer("setDefaultsOnWorkOrder");
        }
        return oWorkOrder;
    }

    /**
     * Each delivery line becomes a product delivery with action Create. When the
     * cause-appointment-change rule is system defined, it is flagged Y for a new work order, or
     * for a consolidated one without appointments. An already-attached DS becomes a service line
     * once per DS order line key: two lines sharing DS D1 produce a single D1 service line.
     */
    private void createDeliveryLinesForWorkOrder(WorkOrderOption opt, YFS_Work_Order oWorkOrder, boolean bCauseApptChgSystemDefined) {
        cat.beginTimer("createDeliveryLinesForWorkOrder");
        Set colDSLinesAdded = new HashSet();

        if (!YFCObject.isVoid(opt.colLinesToBeDelivered))
            for (Iterator i = opt.colLinesToBeDelivered.iterator(); i.hasNext();) {
                LineStruct oStruct = (LineStruct) i.next();
                YFS_Work_Order_Prod_Del oProdDel = YFS_Work_Order_Prod_Del.newInstance(_oEnv);
                oProdDel.setAction("Create");
                oProdDel.setWork_Order(oWorkOrder);
                setWOProdDelAttrFromOL(oProdDel, oStruct.oLine);
                if (!opt.isConsolidated && bCauseApptChgSystemDefined)
                    oProdDel.setCause_Appt_Change("Y");
                else if (bCauseApptChgSystemDefined && oWorkOrder.getWorkOrderAppointmentList().size() == 0)
                    oProdDel.setCause_Appt_Change("Y");
                if (oStruct.oDeliveryLine != null && !colDSLinesAdded.contains(oStruct.oDeliveryLine.getOrder_Line_Key())) {
                    YFS_Work_Order_Service_Line oSvcLine = YFS_Work_Order_Service_Line.newInstance(_oEnv);
                    oSvcLine.setAction("Create");
                    oSvcLine.setWork_Order(oWorkOrder);
                    oSvcLine.setOrder_Line_Key(oStruct.oDeliveryLine.getOrder_Line_Key());
                    if (bCauseApptChgSystemDefined)
                        oSvcLine.setCause_Appt_Change("N");
                    setWOSvcLineAttrFromOL(oSvcLine, oStruct.oDeliveryLine);
                    oWorkOrder.addWorkOrderServiceLine(oSvcLine);
                    colDSLinesAdded.add(oStruct.oDeliveryLine.getOrder_Line_Key());
                    opt.bHasExistingDSOnOrder = true;
                }
                oWorkOrder.addWorkOrderProdDel(oProdDel);
            }

        cat.endTimer("createDeliveryLinesForWorkOrder");
        return;
    }

    /**
     * After adding PS lines, a new DS line is created when the option has delivery lines and
     * either the work order has no service line at all, or it is an exchange or return work order
     * that has service lines but no attached DS. Otherwise, when associating new delivery
     * services, lines are tied to a matching DS already on the work order.
     */
    private void createServiceLinesForWorkOrder(WorkOrderOption opt, YFS_Work_Order oWorkOrder, boolean bCauseApptChgSystemDefined) {
        cat.beginTimer("createServiceLinesForWorkOrder");

        for (Iterator iter = opt.colProvidedServiceLines.iterator(); iter.hasNext();) {
            LineStruct oStruct = (LineStruct) iter.next();
            YFS_Work_Order_Service_Line oSvcLine = YFS_Work_Order_Service_Line.newInstance(_oEnv);
            oSvcLine.setAction("Create");
            oSvcLine.setWork_Order(oWorkOrder);
            oSvcLine.setOrder_Line_Key(oStruct.oLine.getOrder_Line_Key());
            if (bCauseApptChgSystemDefined)
                oSvcLine.setCause_Appt_Change("N");
            setWOSvcLineAttrFromOL(oSvcLine, oStruct.oLine);
            oWorkOrder.addWorkOrderServiceLine(oSvcLine);
        }

        if (opt.colLinesToBeDelivered != null && opt.colLinesToBeDelivered.size() > 0 && (oWorkOrder.getWorkOrderServiceLineList().isEmpty() || (isWorkOrderForReturnOrExchange(oWorkOrder) && !oWorkOrder.getWorkOrderServiceLineList().isEmpty() && !opt.bHasExistingDSOnOrder))) {
            YFS_Order_Line oDSLine = createDSLineForWorkOrderOption(opt);
            YFS_Work_Order_Service_Line oSvcLine = YFS_Work_Order_Service_Line.newInstance(_oEnv);
            oSvcLine.setAction("Create");
            oSvcLine.setWork_Order(oWorkOrder);
            if (bCauseApptChgSystemDefined)
                oSvcLine.setCause_Appt_Change("N");
            setWOSvcLineAttrFromOL(oSvcLine, oDSLine);
            oWorkOrder.addWorkOrderServiceLine(oSvcLine);

            if (cat.isDebugEnabled())
                cat.debug("Setting _bNeedToCallManageOrder=true since new service line is added to the order.");
            _bNeedToCallManageOrder = true;
        } else if (_bAssociateNewDeliveryServices) {
            associateOrderLinesWithExistingDS(opt, oWorkOrder, bCauseApptChgSystemDefined);
        }
        cat.endTimer("createServiceLinesForWorkOrder");

        return;
    }

    /**
     * True when the work order belongs to this order's exchange order or to the return order the
     * exchange was made for.
     */
    private boolean isWorkOrderForReturnOrExchange(YFS_Work_Order oWorkOrder) {
        if ((_oOrder.getExchangeOrder() != null && YFCCommon.equals(oWorkOrder.getOrder_Header_Key(), _oOrder.getExchangeOrder().getOrder_Header_Key())) || (_oOrder.getReturnOrderForExchange() != null && YFCCommon.equals(oWorkOrder.getOrder_Header_Key(), _oOrder.getReturnOrderForExchange().getOrder_Header_Key()))) {
            return true;
        }
        return false;
    }

    /**
     * PS as soon as one PS service line exists; otherwise DS, which also applies to a work order
     * without service lines.
     */
    private void setItemGroupCode(YFS_Work_Order oWorkOrder) {
        boolean bItemGroupCodeSet = false;

        for (Iterator iter = oWorkOrder.getWorkOrderServiceLineList().iterator(); iter.hasNext();) {
            YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) iter.next();
            if (YFCObject.equals(oSrvcLine.getItem_Group_Code(), "PS")) {
                oWorkOrder.setService_Item_Group_Code("PS");
                bItemGroupCodeSet = true;
                break;
            }
        }

        if (!bItemGroupCodeSet)
            oWorkOrder.setService_Item_Group_Code("DS");
    }

    /**
     * An existing pipeline is kept; the manager only determines one when none is set.
     */
    private void setPipelineKey(YFS_Work_Order oWorkOrder) {
        if (!YFCObject.isVoid(oWorkOrder.getPipeline_Key()))
            return;
        VASFactory.getInstance().getWorkOrderManager(_oEnv).determinePipelineForWorkOrder(_oEnv, oWorkOrder);
    }

    /**
     * Relies on opt.delivery for item, UOM and node. The new line has quantity 1 and prime line
     * -1, and gets a ship-to only when the group's address differs from the header's. When
     * associating, each non-maybe line is switched to DEL and linked to it; fulfillment type and
     * level of service are then taken from the last association built, if any.
     */
    private YFS_Order_Line createDSLineForWorkOrderOption(WorkOrderOption opt) {
        YFS_Order_Line oDSLine = YFS_Order_Line.newInstance(_oEnv);
        oDSLine.setItem_Id(opt.delivery.sItemID);
        oDSLine.setUom(opt.delivery.sUOM);
        oDSLine.setItem_Group_Code("DS");
        oDSLine.setOrdered_Qty(1D);
        if (!YFCCommon.equals(opt.oSolve.sLocationKey, _oOrder.getShip_To_Key()))
            oDSLine.setShip_To_Key(opt.oSolve.sLocationKey);
        if (!YFCCommon.isVoid(opt.delivery.sShipNode))
            oDSLine.setShipnode_Key(opt.delivery.sShipNode);
        oDSLine.setOrder(_oOrder);
        oDSLine.getOrderLineKeyGenerateIfReq();
        oDSLine.setPrime_Line_No(-1L);
        _oOrder.addOrderLine(oDSLine);
        opt.oDSLineCreated = oDSLine;
        YFS_Order_Prod_Ser_Assoc oAssoc = null;
        if (_bAssociateNewDeliveryServices)
            for (Iterator i = opt.colLinesToBeDelivered.iterator(); i.hasNext();) {
                LineStruct oStruct = (LineStruct) i.next();
                if (!oStruct.bIsMaybe) {
                    if (!YFCCommon.equals(oStruct.oLine.getDelivery_Method(), "DEL"))
                        oStruct.oLine.setDelivery_Method("DEL");
                    oAssoc = buildAssoc(_oEnv, _oOrder, oStruct.oLine, oDSLine);
                    // The group is keyed by the line's own ship-to when it has one, so here the
                    // location key equals that ship-to and the DS line takes it explicitly.
                    if (!YFCCommon.isVoid(oStruct.oLine.getShip_To_Key()))
                        oDSLine.setShip_To_Key(opt.oSolve.sLocationKey);
                    _oOrder.addProductServiceAssoc(oAssoc);
                }
            }

        synchAttributesOnDSLine(oDSLine, oAssoc);
        oDSLine.setOrder_Header_Key(_oOrder.getOrder_Header_Key());
        return oDSLine;
    }

    /**
     * Skips when no association was built; only non-void fulfillment type and level of service
     * values are copied from the product line.
     */
    private void synchAttributesOnDSLine(YFS_Order_Line oDSLine, YFS_Order_Prod_Ser_Assoc oAssoc) {
        if (YFCObject.isVoid(oAssoc) || YFCObject.isVoid(oAssoc.getProductLine()))
            return;
        String sFulfillmentType = oAssoc.getProductLine().getFulfillment_Type();
        String sLevelOfService = oAssoc.getProductLine().getLevel_Of_Service();
        if (!YFCObject.isVoid(sFulfillmentType)) {
            if (cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Setting fulfillment type on the new DS line as: ").append(sFulfillmentType).toString());
            oDSLine.setFulfillment_Type(sFulfillmentType);
        }
        if (!YFCCommon.isVoid(sLevelOfService)) {
            if (cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Setting Level of Service on the new DS line as: ").append(sLevelOfService).toString());
            oDSLine.setLevel_Of_Service(sLevelOfService);
        }
    }

    /**
     * The association is tied to both lines by key and by object, with action CREATE and a
     * generated key if one is missing.
     */
    private static YFS_Order_Prod_Ser_Assoc buildAssoc(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oProductLine, YFS_Order_Line oServiceLine) {
        YFS_Order_Prod_Ser_Assoc oAssoc = YFS_Order_Prod_Ser_Assoc.newInstance(oEnv);
        oAssoc.setOrder_Header_Key(oOrder.getOrder_Header_Key());
        oAssoc.setOrder(oOrder);

        oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
        oAssoc.setProductLine(oProductLine);

        oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());
        oAssoc.setServiceLine(oServiceLine);

        oAssoc.setAction("CREATE");
        oAssoc.getOrderProdSerAssocKeyGenerateIfReq();
        if (cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("Associating line ").append(oProductLine.getPrime_Line_No()).append(" ").append(oProductLine.getItem_Id()).append(" (").append(oProductLine.getOrder_Line_Key()).append(")").append(" with delivery line ").append(oServiceLine.getPrime_Line_No()).append(" ").append(oServiceLine.getItem_Id()).append(" (").append(oServiceLine.getOrder_Line_Key()).append(").").toString());
        return oAssoc;
    }

    /**
     * Line number is generated after the other fields are set; quantity required starts as the
     * order line's ordered quantity.
     */
    private static void setWOSvcLineAttrFromOL(YFS_Work_Order_Service_Line oSvcLine, YFS_Order_Line oLine) {
        oSvcLine.setOrder_Header_Key(oLine.getOrder_Header_Key());
        oSvcLine.setOrderLine(oLine);
        oSvcLine.setItem_Group_Code(oLine.getItem_Group_Code());
        oSvcLine.setItem_ID(oLine.getItem_Id());
        oSvcLine.setUom(oLine.getUom());
        oSvcLine.setQuantity_Required(oLine.getOrdered_Qty());
        oSvcLine.setGeneratedLineNo();
    }

    /**
     * Quantity required is what remains to deliver: ordered 5 with 2 shipped gives 3.
     */
    private static void setWOProdDelAttrFromOL(YFS_Work_Order_Prod_Del oProdDel, YFS_Order_Line oLine) {
        oProdDel.setOrder_Header_Key(oLine.getOrder_Header_Key());
        oProdDel.setOrder_Line_Key(oLine.getOrder_Line_Key());
        oProdDel.setOrderLine(oLine);

        oProdDel.setItem_ID(oLine.getItem_Id());
        oProdDel.setUom(oLine.getUom());
        oProdDel.setProduct_Class(oLine.getProduct_Class());
        oProdDel.setQuantity_Required(oLine.getOrdered_Qty() - oLine.getShipped_Quantity());
        oProdDel.setGeneratedLineNo();
    }

    /**
     * Only new service lines are touched. A missing order line fails with OMP80_0050. The key is
     * copied from the order line when void, as for DS lines created during solving. New work
     * orders take the ordered quantity. PS order lines are stamped with this work order's key,
     * which analyzeOrder uses to skip them on later runs.
     */
    private void setAttributesOnServiceLine(WorkOrderOption opt) {
        for (Iterator i = opt.oWorkOrder.getWorkOrderServiceLineList().iterator(); i.hasNext();) {
            YFS_Work_Order_Service_Line oSvcLine = (YFS_Work_Order_Service_Line) i.next();
            if (oSvcLine.isNewRecord()) {
                if (oSvcLine.getOrderLine() == null) {
                    YFCException ex = new YFCException("OMP80_0050");
                    ex.setAttribute("LineNo", String.valueOf(oSvcLine.getLine_No()));
                    ex.setAttribute("ItemID", oSvcLine.getItem_Id());
                    ex.setAttribute("Uom", oSvcLine.getUom());
                    ex.setAttribute("ItemGroupCode", oSvcLine.getItem_Group_Code());
                    throw ex;
                }
                if (YFCCommon.isVoid(oSvcLine.getOrder_Line_Key()))
                    oSvcLine.setOrder_Line_Key(oSvcLine.getOrderLine().getOrder_Line_Key());
                if (!opt.isConsolidated)
                    oSvcLine.setQuantity_Required(oSvcLine.getOrderLine().getOrdered_Qty());
                if (YFCObject.equals(oSvcLine.getItem_Group_Code(), "PS"))
                    oSvcLine.getOrderLine().setCurrent_Work_Order_Key(opt.oWorkOrder.getWork_Order_Key());
            }
        }

    }

    /**
     * Returns at once for options without a delivery item, such as PS-only or maybe-only options.
     * It looks for a DS service line on the work order with the option's item and UOM. If none is
     * found, a new DS line is added unless the option already carries an attached DS.
     */
    private void associateOrderLinesWithExistingDS(WorkOrderOption opt, YFS_Work_Order oWorkOrder, boolean bCauseApptChgSystemDefined) {
        YFS_Order_Line oDeliveryLine = null;
        if (opt.delivery == null || YFCCommon.isVoid(opt.delivery.sItemID))
            return;
        for (Iterator i = oWorkOrder.getWorkOrderServiceLineList().iterator(); i.hasNext() && oDeliveryLine == null;) {
            YFS_Work_Order_Service_Line oSvcLine = (YFS_Work_Order_Service_Line) i.next();
            if (YFCCommon.equals(oSvcLine.getItem_Group_Code(), "DS") && _comparatorInst.compare(opt.delivery, oSvcLine) == 0) {
                oDeliveryLine = _oOrder.getOrderLine(_oEnv, oSvcLine.getOrder_Line_Key(), 0L, 0L);
            }
        }

        if (oDeliveryLine == null) {

            if (!opt.bHasExistingDSOnOrder) {
                YFS_Order_Line oDSLine = createDSLineForWorkOrderOption(opt);
                YFS_Work_Order_Service_Line oSvcLine = YFS_Work_Order_Service_Line.newInstance(_oEnv);
                oSvcLine.setAction("Create");
                oSvcLine.setWork_Order(oWorkOrder);
                if (bCauseApptChgSystemDefined)
                    oSvcLine.setCause_Appt_Change("N");
                setWOSvcLineAttrFromOL(oSvcLine, oDSLine);
                oWorkOrder.addWorkOrderServiceLine(oSvcLine);
                _bNeedToCallManageOrder = true;
                cat.debug("Consolidated to work order with new delivery item!");
            } else {
                cat.debug("Consolidated to work order without correct delivery item?");
            }
            return;
        }

        // Associations built here are recorded so undoChangesToWorkOrder can mark them REMOVE if
        // this work order is later rejected.
        opt.colConsolidateAssocs = new ArrayList();

        for (Iterator i = opt.colLinesToBeDelivered.iterator(); i.hasNext();) {
            LineStruct oStruct = (LineStruct) i.next();
            if (!oStruct.bIsMaybe && oStruct.oDeliveryLine == null) {
                List colCurrentAssociations = oStruct.oLine.getDeliveryLineAssociationList();
                boolean bNeedsAssociation = true;
                for (Iterator itrCurAssoc = colCurrentAssociations.iterator(); itrCurAssoc.hasNext() && bNeedsAssociation;) {
                    YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) itrCurAssoc.next();
                    YFS_Order_Line oAssocLine = oAssoc.getServiceLine();
                    // An existing association to this work order's DS is reused instead of
                    // duplicated; one pending REMOVE is cancelled by blanking its action.
                    if (YFCCommon.equals(oAssocLine.getCurrent_Work_Order_Key(), oWorkOrder.getWork_Order_Key()) || YFCCommon.equals(oAssocLine.getOrder_Line_Key(), oDeliveryLine.getOrder_Line_Key())) {
                        if (YFCCommon.equals(oAssoc.getAction(), "REMOVE"))
                            oAssoc.setAction(" ");
                        bNeedsAssociation = false;
                    }
                }

                if (bNeedsAssociation) {
                    YFS_Order_Prod_Ser_Assoc oAssoc = buildAssoc(_oEnv, _oOrder, oStruct.oLine, oDeliveryLine);
                    if (!YFCCommon.equals(oStruct.oLine.getDelivery_Method(), "DEL"))
                        oStruct.oLine.setDelivery_Method("DEL");
                    _oOrder.addProductServiceAssoc(oAssoc);
                    opt.colConsolidateAssocs.add(oAssoc);
                    if (cat.isDebugEnabled())
                        cat.debug("Setting _bNeedToCallManageOrder=true since new association is added to the order.");
                    _bNeedToCallManageOrder = true;
                }
            }
        }

    }

    /**
     * Only unsaved (new) product and service lines are removed, so lines already stored on the
     * work order stay. Associations made while consolidating are already on the order, so they are
     * marked REMOVE and manage order is flagged rather than deleted. The group code is recomputed
     * from what remains.
     */
    private void undoChangesToWorkOrder(WorkOrderOption opt) {
        cat.beginTimer("undoChangesToWorkOrder");
        YFS_Work_Order oWorkOrder = opt.oWorkOrder;
        for (Iterator i = oWorkOrder.getWorkOrderServiceLineList().iterator(); i.hasNext();) {
            YFS_Work_Order_Service_Line oSvcLine = (YFS_Work_Order_Service_Line) i.next();
            if (oSvcLine.isNewRecord())
                i.remove();
        }

        for (Iterator i = oWorkOrder.getWorkOrderProdDelList().iterator(); i.hasNext();) {
            YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) i.next();
            if (oProdDel.isNewRecord())
                i.remove();
        }

        opt.oWorkOrder.setOnlyInquireOnCapacityChange(false);
        if (_bConsolidateToExistingWorkOrders && opt.colConsolidateAssocs != null) {
            if (opt.colConsolidateAssocs.size() > 0) {
                for (Iterator i = opt.colConsolidateAssocs.iterator(); i.hasNext();) {
                    YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                    oAssoc.setAction("REMOVE");
                    if (cat.isDebugEnabled())
                        cat.debug((new StringBuilder()).append("REMOVING association between line ").append(oAssoc.getProduct_Line_Key()).append(" and delivery line ").append(oAssoc.getService_Line_Key()).append(".").toString());
                }

                if (cat.isDebugEnabled())
                    cat.debug("Setting _bNeedToCallManageOrder=true.");
                _bNeedToCallManageOrder = true;
            }
            opt.colConsolidateAssocs = null;
        }
        setItemGroupCode(opt.oWorkOrder);
        cat.endTimer("undoChangesToWorkOrder");
    }

    /**
     * Considers only PROD and PS lines, skipping product bundle parents, lines already on a work
     * order and lines with quantity 0 or less. DEL lines are maybe lines when the item allows
     * delivery only as M. SHP lines join as maybe lines only when switching is enabled, their
     * status permits it and the item allows M. A PS line with DEL can land in both lists.
     */
    private void analyzeOrder(List colDeliveryLines, List colProvidedServiceLines) {
        cat.beginTimer("analyzeOrder");
        Iterator i = _oOrder.getOrderLineList().iterator();
        do {
            if (!i.hasNext())
                break;
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD") && !YFCCommon.equals(oLine.getItem_Group_Code(), "PS")) {
                continue;
            }
            // Java binds && tighter than ||, so the bundle-parent test applies only to PROD lines
            // while the other two conditions apply to every line.
            if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD") && oLine.isBundleParent() || !YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key()) || oLine.getOrdered_Qty() <= 0.0D) {
                continue;
            }
            if (YFCCommon.equals("DEL", oLine.getDelivery_Method())) {
                if (YFCCommon.equals(oLine.getItemDetails(false).getIs_Delivery_Allowed(), "M"))
                    colDeliveryLines.add(new LineStruct(oLine, true));
                else
                    colDeliveryLines.add(new LineStruct(oLine));
            } else if (_bChangeShipmentToDelivery && YFCCommon.equals("SHP", oLine.getDelivery_Method())) {
                YFS_Item oItem = oLine.getItemDetails(false);
                if (isLineStatusValidForDeliveryMethodChange(oLine) && YFCCommon.equals(oItem.getIs_Delivery_Allowed(), "M"))
                    colDeliveryLines.add(new LineStruct(oLine, true));
            }
            if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS") && YFCDoubleUtils.greaterThanEqualTo(oLine.getShipped_Quantity(), 0.0D))
                colProvidedServiceLines.add(new LineStruct(oLine));
        } while (true);
        if (cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("Size of colDeliveryLines|colProvidedServiceLines::").append(colDeliveryLines.size()).append("|").append(colProvidedServiceLines.size()).toString());
        cat.endTimer("analyzeOrder");
    }

    private boolean isLineStatusValidForDeliveryMethodChange(YFS_Order_Line oLine) {
        return YCPStatusModification.isModificationValidForStatusList(_oEnv, "CHANGE_DELIVERY_METHOD", "ORDER_LINE", _oOrder.getEnterprise_Key(), _oOrder.getDocument_Type(), "ORDER_FULFILLMENT", oLine.getStatusCollection(), false);
    }

    /**
     * For each association whose service line is a DS line, the matching product lines in the list
     * are checked. If that DS is already on a work order, the association is marked REMOVE and
     * manage order is flagged, leaving the line free for a new DS. Otherwise the DS is attached to
     * the line, which stops being a maybe line.
     */
    private void checkAssociatedDeliveryServices(List colLines) {
        cat.beginTimer("checkAssociatedDeliveryServices");
        List colProdSerAssocs = _oOrder.getProductServiceAssocList();
        Iterator i = colProdSerAssocs.iterator();
        do {
            if (!i.hasNext())
                break;
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
            YFS_Order_Line oServiceLine = _oOrder.getOrderLine(_oEnv, oAssoc.getService_Line_Key(), 0L, 0L);
            if (oServiceLine != null && YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS")) {
                Iterator j = colLines.iterator();
                while (j.hasNext()) {
                    LineStruct oStruct = (LineStruct) j.next();
                    if (YFCCommon.equals(oStruct.oLine.getOrder_Line_Key(), oAssoc.getProduct_Line_Key()))
                        if (!YFCCommon.isVoid(oServiceLine.getCurrent_Work_Order_Key())) {
                            oAssoc.setAction("REMOVE");
                            if (cat.isDebugEnabled()) {
                                cat.debug((new StringBuilder()).append("REMOVING association between line ").append(oAssoc.getProduct_Line_Key()).append(" and delivery line ").append(oAssoc.getService_Line_Key()).append(".").toString());
                                cat.debug("Setting _bNeedToCallManageOrder = true");
                            }
                            _bNeedToCallManageOrder = true;
                        } else {
                            oStruct.oDeliveryLine = oServiceLine;
                            oStruct.bIsMaybe = false;
                        }
                }
            }
        } while (true);
        cat.endTimer("checkAssociatedDeliveryServices");
    }

    /**
     * Only lines without an attached DS get candidates. Return-service DS items are kept only on
     * return orders and the others only on non-return orders. The list is sorted with the shared
     * comparator for the matching walk in solve.
     */
    private void getPossibleDeliveryServices(List colLines) {
        cat.beginTimer("getPossibleDeliveryServices");
        boolean bIsReturnOrder = _oOrder.getDocument().isReturnDocument();
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            LineStruct oLineStruct = (LineStruct) i.next();
            if (oLineStruct.oDeliveryLine == null) {

                YFS_Item oItem = oLineStruct.oLine.getItemDetails(false);
                List colServices = oItem.getPossibleServiceAssociations(_oEnv, "DS");
                for (Iterator j = colServices.iterator(); j.hasNext();) {
                    YFS_Item_Service_Assoc oAssoc = (YFS_Item_Service_Assoc) j.next();
                    if ("Y".equalsIgnoreCase(oAssoc.getService_Item().getIs_Return_Service())) {
                        if (!bIsReturnOrder)
                            j.remove();
                    } else if (bIsReturnOrder)
                        j.remove();
                }

                oLineStruct.colPossibleDeliveryServices = colServices;
                Collections.sort(oLineStruct.colPossibleDeliveryServices, _comparatorInst);
            }
        }

        cat.endTimer("getPossibleDeliveryServices");
    }

    private void revertDeliveryToShipping(List colLines) {
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            YFS_Order_Line oLine = ((LineStruct) i.next()).oLine;
            if (YFCCommon.equals(oLine.getDelivery_Method(), "DEL")) {
                if (cat.isDebugEnabled())
                    cat.debug((new StringBuilder()).append("Reverting line ").append(oLine.getOrder_Line_Key()).append(" because no work order options are available to deliver it.").toString());
                if (!YFCCommon.equals(oLine.getItemDetails(false).getIs_Shipping_Allowed(), "N")) {
                    oLine.setDelivery_Method("SHP");
                    oLine.setAttribute("HasDeliveryMethodChanged", "Y");

                    cat.debug("Setting _bNeedToCallManageOrder = true after setting delivery method = SHP");
                    _bNeedToCallManageOrder = true;
                } else if (!YFCCommon.equals(oLine.getItemDetails(false).getIs_Pickup_Allowed(), "N")) {
                    oLine.setDelivery_Method("PICK");
                    oLine.setAttribute("HasDeliveryMethodChanged", "Y");

                    cat.debug("Setting _bNeedToCallManageOrder = true after setting delivery method = PICK");
                    _bNeedToCallManageOrder = true;
                } else {
                    cat.debug((new StringBuilder()).append("Line ").append(oLine.getOrder_Line_Key()).append(" should be reverted but cannot be shipped or picked up.").toString());
                }
            }
        }

    }

    /**
     * A delivery line is grouped by its ship-to, falling back to the header's, when it has
     * candidates, an attached DS or is a maybe line. Maybe lines with neither candidates nor a DS
     * go to the maybe list; any other line with neither is left out. With consolidation on,
     * existing work orders join only groups that already exist for their service address.
     */
    private Map populateSolvableStructs(List colDeliveryLines, List colProvidedServiceLines) {
        cat.beginTimer("populateSolvableStructs");
        try {
            Iterator i;
            Map mapSolvableStructs = new HashMap();
            i = colDeliveryLines.iterator();
             do
             {
             if(!i.hasNext())
             break;
             LineStruct oLineStruct = (LineStruct)i.next();
             if(oLineStruct.colPossibleDeliveryServices != null && oLineStruct.colPossibleDeliveryServices.size() > 0 || oLineStruct.oDeliveryLine != null || oLineStruct.bIsMaybe)
             {
             String sShipToKey = oLineStruct.oLine.getShip_To_Key();
             if(YFCCommon.isVoid(sShipToKey))
             sShipToKey = oLineStruct.oLine.getOrder().getShip_To_Key();
             SolvableStruct oSolve = getSolvableStruct(mapSolvableStructs, sShipToKey, true);
             if(oLineStruct.bIsMaybe && oLineStruct.colPossibleDeliveryServices.isEmpty() && oLineStruct.oDeliveryLine == null)
             oSolve.colMaybeDeliveryLines.add(oLineStruct);
             else
             oSolve.colDeliveryLines.add(oLineStruct);
             }
             } while(true);
             for(i = colProvidedServiceLines.iterator(); i.hasNext();)
             {
             LineStruct oLineStruct = (LineStruct)i.next();
             String sShipToKey = oLineStruct.oLine.getShip_To_Key();
             if(YFCCommon.isVoid(sShipToKey))
             sShipToKey = oLineStruct.oLine.getOrder().getShip_To_Key();
             SolvableStruct oSolve = getSolvableStruct(mapSolvableStructs, sShipToKey, true);
             oSolve.colProvidedServiceLines.add(oLineStruct);
             }

            if (_bConsolidateToExistingWorkOrders) {
                Iterator i2 = getWorkOrders().iterator();
                while (i2.hasNext()) {
                    YFS_Work_Order oWorkOrder = (YFS_Work_Order) i2.next();
                    SolvableStruct oSolve = getSolvableStruct(mapSolvableStructs, oWorkOrder.getService_Location_Address_Key(), false);
                    if (oSolve != null) {
                        oSolve.colWorkOrdersForConsolidation.add(oWorkOrder);
                    }

                }
            }
            return mapSolvableStructs;
        }
        finally {
            cat.endTimer("populateSolvableStructs");
        }
    }

    /**
     * Keys groups by ship-to key exactly as given; when create is false a missing group yields
     * null.
     */
    private SolvableStruct getSolvableStruct(Map mapSolvableStructs, String sShipToKey, boolean create) {
        String sKey = sShipToKey;
        SolvableStruct oSolve = (SolvableStruct) mapSolvableStructs.get(sKey);
        if (oSolve == null && create) {
            oSolve = new SolvableStruct();
            oSolve.sLocationKey = sShipToKey;
            mapSolvableStructs.put(sKey, oSolve);
        }
        return oSolve;
    }

    /**
     * Builds a flag matrix of lines by unique delivery options. A line with an attached DS is
     * flagged only for options with the same item, UOM and unique attributes, and the same node
     * unless the line has none. Other lines are matched by walking their sorted candidates and the
     * option array together, advancing dsindex past unequal options and flagging each equal run
     * that also fits the line's node (a void node matches any) and attributes.
     */
    private List solve(SolvableStruct oStruct) {
        cat.beginTimer("solve");
        cat.debug((new StringBuilder()).append("Solving for shipto ").append(oStruct.sLocationKey).toString());
        DeliveryOption deliveryOptions[] = getUniqueDeliveryOptionsForStruct(oStruct);
        // flags[line][option] is set when the delivery option can deliver the line
        boolean flags[][] = new boolean[oStruct.colDeliveryLines.size()][deliveryOptions.length];
        for (int lineid = 0; lineid < oStruct.colDeliveryLines.size(); lineid++) {
            LineStruct oLineStruct = (LineStruct) oStruct.colDeliveryLines.get(lineid);
            SortedMap mapUniqueAttrForLineStruct = getUniqueAttributes(oLineStruct.oLine);
            String sShipNode = oLineStruct.oLine.getShipnode_Key();
            if (oLineStruct.oDeliveryLine != null) {
                for (int dsindex = 0; dsindex < deliveryOptions.length; dsindex++) {

                    DeliveryOption opt = deliveryOptions[dsindex];
                    SortedMap mapDeliveryLineAttr = getUniqueAttributes(oLineStruct.oDeliveryLine);
                    if (YFCCommon.equals(opt.sItemID, oLineStruct.oDeliveryLine.getItem_Id()) && YFCCommon.equals(opt.sUOM, oLineStruct.oDeliveryLine.getUom()) && (YFCCommon.isVoid(sShipNode) || YFCCommon.equals(opt.sShipNode, oLineStruct.oDeliveryLine.getShipnode_Key())) && opt.uniqueAttributesMatch(mapDeliveryLineAttr)) {
                        flags[lineid][dsindex] = true;
                    }
                }

                continue;
            }
            int dsindex = 0;
            for (int itemindex = 0; dsindex < deliveryOptions.length && itemindex < oLineStruct.colPossibleDeliveryServices.size(); itemindex++) {

                YFS_Item_Service_Assoc oSvcItem = (YFS_Item_Service_Assoc) oLineStruct.colPossibleDeliveryServices.get(itemindex);
                int cmp = _comparatorInst.compare(deliveryOptions[dsindex], oSvcItem);
                while (cmp != 0 && dsindex < deliveryOptions.length) {
                    dsindex++;
                    if (dsindex < deliveryOptions.length)
                        cmp = _comparatorInst.compare(deliveryOptions[dsindex], oSvcItem);
                }
                while (cmp == 0 && dsindex < deliveryOptions.length) {
                    if ((YFCCommon.isVoid(sShipNode) || YFCCommon.equals(deliveryOptions[dsindex].sShipNode, sShipNode)) && deliveryOptions[dsindex].uniqueAttributesMatch(mapUniqueAttrForLineStruct)) {
                        flags[lineid][dsindex] = true;
                    }
                    dsindex++;
                    if (dsindex < deliveryOptions.length)
                        cmp = _comparatorInst.compare(deliveryOptions[dsindex], oSvcItem);
                }
            }

        }

        List colWorkOrderOptions = new ArrayList();
        // Greedy cover: each round picks an option, subtracts the lines it covers and clears those
        // lines' rows so later rounds ignore them. Example: D1 covers L1 and L2, D2 covers L2 and
        // L3; D1 wins with 2, then D2 covers only L3.
        for (int linesNeedingSolutions = oStruct.colDeliveryLines.size(); linesNeedingSolutions > 0;) {
            if (YFCLogManager.verboseEnabled)
                dumpData(flags, deliveryOptions, oStruct.colDeliveryLines);
            WorkOrderOption option = getBestWorkOrderOption(deliveryOptions, oStruct.colDeliveryLines, flags);
            option.oSolve = oStruct;
            if (option.delivery.linecount == 0)
                throw new YFCException("no options found");
            if (cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Found a solution for ").append(option.delivery.linecount).append(" lines.  DS used is: ").append(option.delivery.sItemID).append("(").append(option.delivery.sShipNode).append(",").append(option.delivery.mapUniqueAttributes).append(").  Consolidating: ").append(option.isConsolidated).append(".").toString());
            linesNeedingSolutions -= option.delivery.linecount;
            if (linesNeedingSolutions > 0) {
                for (int lineid = 0; lineid < oStruct.colDeliveryLines.size(); lineid++)
                    if (flags[lineid][option.delivery.index]) {
                        for (int ds = 0; ds < deliveryOptions.length; ds++)
                            flags[lineid][ds] = false;

                    }

            }
            // A new option holding only maybe lines is rejected and its lines are reverted to ship
            // or pickup.
            if (isWorkOrderOptionValid(option)) {

                colWorkOrderOptions.add(option);
                // A new option is consolidated only into an existing work order at the same
                // address that already holds a PS line associated with one of the option's product
                // lines.
                if (_bConsolidateToExistingWorkOrders && YFCObject.isVoid(option.oWorkOrder) && !oStruct.colWorkOrdersForConsolidation.isEmpty()) {
                    for (Iterator i = oStruct.colWorkOrdersForConsolidation.iterator(); i.hasNext();) {
                        YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
                        if (!isWorkOrderValidForConsolidation(oWorkOrder)) {
                            continue;
                        }
                        boolean bPSAssociationExists = false;
                        for (Iterator x = option.colLinesToBeDelivered.iterator(); x.hasNext() && !bPSAssociationExists;) {
                            LineStruct oProdLine = (LineStruct) x.next();
                            for (Iterator y = _oOrder.getProductServiceAssocList().iterator(); y.hasNext() && !bPSAssociationExists;) {
                                YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) y.next();
                                if (!YFCObject.equals(oAssoc.getProduct_Line_Key(), oProdLine.oLine.getOrder_Line_Key()))
                                    continue;
                                for (Iterator z = oWorkOrder.getWorkOrderServiceLineList().iterator(); z.hasNext() && !bPSAssociationExists;) {
                                    YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) z.next();
                                    if (YFCObject.equals(oAssoc.getService_Line_Key(), oSrvcLine.getOrder_Line_Key()) && YFCObject.equals(oSrvcLine.getOrderLine().getItem_Group_Code(), "PS")) {
                                        bPSAssociationExists = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (option.oSolve != null && YFCObject.equals(option.oSolve.sLocationKey, oWorkOrder.getService_Location_Address_Key()) && bPSAssociationExists) {
                            option.oWorkOrder = oWorkOrder;
                            option.isConsolidated = true;
                            break;
                        }
                    }

                }
                continue;
            }
            if (cat.isDebugEnabled())
                cat.debug("Removing solution because it contains only lines with DeliveryMethod set to M.");
            revertDeliveryToShipping(option.colLinesToBeDelivered);
        }

        // Maybe lines without candidates join the first option of the group. Failing that, with
        // consolidation on, they go to the group's first existing work order through an option
        // whose delivery has no item, so no DS is associated, while its candidate list lets
        // rollback try the others. Otherwise they are reverted.
        if (oStruct.colMaybeDeliveryLines != null && oStruct.colMaybeDeliveryLines.size() > 0) {
            if (colWorkOrderOptions.size() > 0) {
                ((WorkOrderOption) colWorkOrderOptions.get(0)).colLinesToBeDelivered.addAll(oStruct.colMaybeDeliveryLines);
            } else if (_bConsolidateToExistingWorkOrders && oStruct.colWorkOrdersForConsolidation.size() > 0) {
                WorkOrderOption opt = new WorkOrderOption();
                opt.colLinesToBeDelivered = oStruct.colMaybeDeliveryLines;
                opt.isConsolidated = true;
                opt.delivery = new DeliveryOption(null, null, (String) null);
                opt.delivery.colWorkOrders = oStruct.colWorkOrdersForConsolidation;
                opt.oWorkOrder = (YFS_Work_Order) oStruct.colWorkOrdersForConsolidation.get(0);
                opt.oSolve = oStruct;
                colWorkOrderOptions.add(opt);
            } else {

                revertDeliveryToShipping(oStruct.colMaybeDeliveryLines);
            }
        }
        // When no option at this address accepts the group's PS lines, a consolidated option on
        // the first existing work order is added, taking that work order's node, so
        // consolidateProvidedServiceLines can place the PS lines there.
        if (oStruct.colProvidedServiceLines.size() != 0 && _bConsolidateToExistingWorkOrders && _bConsolidatePSLinesWithSameAddress && !oStruct.colWorkOrdersForConsolidation.isEmpty()) {
            boolean isOptionFound = false;
            Iterator i;
            WorkOrderOption oOption;
            for (i = colWorkOrderOptions.iterator(); i.hasNext();) {
                oOption = (WorkOrderOption) i.next();
                if (oOption.oSolve != null && YFCObject.equals(oOption.oSolve.sLocationKey, oStruct.sLocationKey) && isOptionValid(oOption, oStruct.colProvidedServiceLines)) {
                    isOptionFound = true;
                    break;
                }
            }

            if (!isOptionFound) {
                WorkOrderOption oNewOpt = new WorkOrderOption();
                oNewOpt.oSolve = oStruct;
                YFS_Work_Order oWorkOrder = (YFS_Work_Order) oStruct.colWorkOrdersForConsolidation.get(0);
                if (oWorkOrder != null)
                    oNewOpt.delivery = new DeliveryOption(null, null, oWorkOrder.getNode_Key());
                oNewOpt.oWorkOrder = oWorkOrder;
                oNewOpt.isConsolidated = true;
                colWorkOrderOptions.add(oNewOpt);
            }
        }
        if (cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("Done solving.  Assigned ").append(oStruct.colDeliveryLines.size()).append(" lines to ").append(colWorkOrderOptions.size()).append(" work orders.").toString());
        cat.endTimer("solve");
        return colWorkOrderOptions;
    }

    /**
     * True when at least one PS line matches the option's attributes, ignoring delivery options,
     * and is valid for it.
     */
    private boolean isOptionValid(WorkOrderOption option, List colProvidedServiceLines) {
        for (Iterator i = colProvidedServiceLines.iterator(); i.hasNext();) {
            LineStruct oPSLine = (LineStruct) i.next();
            if (doSynchedAttributesMatch(option, oPSLine, false) && isOptionValid(option, oPSLine))
                return true;
        }

        return false;
    }

    /**
     * An option without delivery lines, or one already holding PS lines, takes any PS line.
     * Otherwise an existing PS association from one of its product lines must point to this PS
     * line or to one with the same item and UOM. Failing that, only standalone services are
     * accepted.
     */
    private boolean isOptionValid(WorkOrderOption option, LineStruct serviceLine) {
        if (YFCObject.isVoid(option.colLinesToBeDelivered))
            return true;
        if (option.colProvidedServiceLines != null && !option.colProvidedServiceLines.isEmpty())
            return true;
        for (Iterator j = _oOrder.getProductServiceAssocList().iterator(); j.hasNext();) {
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) j.next();
            if (!YFCObject.equals(oAssoc.getServiceLine().getItem_Group_Code(), "PS"))
                continue;
            for (Iterator k = option.colLinesToBeDelivered.iterator(); k.hasNext();) {
                LineStruct oProdLine = (LineStruct) k.next();
                if (YFCObject.equals(oAssoc.getProductLine().getOrder_Line_Key(), oProdLine.oLine.getOrder_Line_Key())) {
                    YFS_Order_Line oAssocPSLine = oAssoc.getServiceLine();
                    YFS_Order_Line oOptionPSLine = serviceLine.oLine;
                    if (YFCObject.equals(oAssocPSLine.getOrder_Line_Key(), oOptionPSLine.getOrder_Line_Key()) || (YFCObject.equals(oAssocPSLine.getItem_Id(), oOptionPSLine.getItem_Id()) && YFCObject.equals(oAssocPSLine.getUom(), oOptionPSLine.getUom())))
                        return true;
                }
            }

        }

        if (YFCCommon.equals(serviceLine.oLine.getIs_Standalone_Service(), "Y"))
            return true;
        else
            return false;
    }

    /**
     * Line counts are recomputed every round. With consolidation on, an option that has candidate
     * work orders beats any that has none regardless of count, and among those higher counts win;
     * otherwise the highest count wins and ties keep the lower index. For example, options A (3
     * lines, no work order) and B (1 line, with work order) give B under consolidation and A
     * without it.
     */
    private WorkOrderOption getBestWorkOrderOption(DeliveryOption deliveryOptions[], List colDeliveryLines, boolean flags[][]) {
        WorkOrderOption opt = new WorkOrderOption();
        int bestDS = -1;
        for (int i = 0; i < deliveryOptions.length; i++) {
            deliveryOptions[i].linecount = 0;
            for (int j = 0; j < colDeliveryLines.size(); j++)
                if (flags[j][i])
                    deliveryOptions[i].linecount++;

            if (deliveryOptions[i].linecount > 0)
                if (bestDS >= 0) {
                    if (_bConsolidateToExistingWorkOrders && deliveryOptions[bestDS].colWorkOrders.size() > 0) {
                        if (deliveryOptions[i].colWorkOrders.size() > 0 && deliveryOptions[i].linecount > deliveryOptions[bestDS].linecount)
                            bestDS = i;
                    } else if (_bConsolidateToExistingWorkOrders && deliveryOptions[i].colWorkOrders.size() > 0)
                        bestDS = i;
                    else if (deliveryOptions[i].linecount > deliveryOptions[bestDS].linecount)
                        bestDS = i;
                } else {
                    bestDS = i;
                }
        }

        opt.delivery = deliveryOptions[bestDS];
        opt.colLinesToBeDelivered = new ArrayList();
        for (int l = 0; l < colDeliveryLines.size(); l++)
            if (flags[l][bestDS])
                opt.colLinesToBeDelivered.add(colDeliveryLines.get(l));

        // The first candidate is tried first; rollbackWorkOrderChanges walks the rest through
        // iConsolidationIndex.
        if (_bConsolidateToExistingWorkOrders && opt.delivery.colWorkOrders.size() > 0) {
            opt.isConsolidated = true;
            opt.oWorkOrder = (YFS_Work_Order) opt.delivery.colWorkOrders.get(0);
        }
        return opt;
    }

    /**
     * A consolidated option is always valid; a new one needs at least one line that is not a maybe
     * line.
     */
    private boolean isWorkOrderOptionValid(WorkOrderOption opt) {
        if (opt.isConsolidated)
            return true;
        for (Iterator i = opt.colLinesToBeDelivered.iterator(); i.hasNext();) {
            LineStruct oStruct = (LineStruct) i.next();
            if (!oStruct.bIsMaybe)
                return true;
        }

        return false;
    }

    /**
     * Options are keyed by item, UOM, ship node and the values of the unique attributes, and the
     * first one created for a key is kept; the node comes from the product line. Indexes are set
     * after the array is built, so index is the option's column in the flag matrix. With
     * consolidation, exchange or return work orders become candidates for every option at their
     * node or without a node, while others need a DS service line with the option's item and UOM.
     */
    private DeliveryOption[] getUniqueDeliveryOptionsForStruct(SolvableStruct oStruct) {
        cat.beginTimer("getUniqueDeliveryOptionsForStruct");
        Map options = new TreeMap();
        for (Iterator i = oStruct.colDeliveryLines.iterator(); i.hasNext();) {
            LineStruct oLineStruct = (LineStruct) i.next();
            SortedMap mapAttr = getUniqueAttributes(oLineStruct.oLine);
            String sShipNodeKey = oLineStruct.oLine.getShipnode_Key();
            if (oLineStruct.colPossibleDeliveryServices != null)
                for (Iterator j = oLineStruct.colPossibleDeliveryServices.iterator(); j.hasNext();) {

                    YFS_Item_Service_Assoc oSvcItem = (YFS_Item_Service_Assoc) j.next();
                    DeliveryOption option = new DeliveryOption(oSvcItem.getService_Item_Id(), oSvcItem.getService_UOM(), sShipNodeKey, mapAttr);
                    if (!options.containsKey(option.getKey()))
                        options.put(option.getKey(), option);
                }

            if (oLineStruct.oDeliveryLine != null) {
                YFS_Order_Line oSvcLine = oLineStruct.oDeliveryLine;
                mapAttr = getUniqueAttributes(oSvcLine);
                DeliveryOption option = new DeliveryOption(oSvcLine.getItem_Id(), oSvcLine.getUom(), sShipNodeKey, mapAttr);
                if (!options.containsKey(option.getKey()))
                    options.put(option.getKey(), option);
            }
        }

        DeliveryOption aOpts[] = (DeliveryOption[]) (DeliveryOption[]) options.values().toArray(new DeliveryOption[0]);
        for (int i = 0; i < aOpts.length; i++)
            aOpts[i].index = i;

        if (_bConsolidateToExistingWorkOrders) {
            for (Iterator i = oStruct.colWorkOrdersForConsolidation.iterator(); i.hasNext();) {
                YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
                if (isWorkOrderForReturnOrExchange(oWorkOrder)) {
                    for (int iIndex = 0; iIndex < aOpts.length; iIndex++) {
                        if (YFCCommon.equals(oWorkOrder.getNode_Key(), aOpts[iIndex].sShipNode) || YFCCommon.isVoid(aOpts[iIndex].sShipNode))
                            aOpts[iIndex].colWorkOrders.add(oWorkOrder);
                    }

                    continue;
                }
                List colServices = oWorkOrder.getWorkOrderServiceLineList();
                Iterator j = colServices.iterator();
                do {
                    if (!j.hasNext())
                        break;
                    YFS_Work_Order_Service_Line oSvcLine = (YFS_Work_Order_Service_Line) j.next();
                    if (YFCCommon.equals(oSvcLine.getItem_Group_Code(), "DS")) {
                        int dsindex = 0;
                        do {
                            // Skips options that compare below the service line; the following
                            // loop then takes every option that compares equal.
                            if (dsindex >= aOpts.length || _comparatorInst.compare(aOpts[dsindex], oSvcLine) >= 0)
                                break;
                            dsindex++;
                        } while (true);
                        for (; dsindex < aOpts.length && _comparatorInst.compare(aOpts[dsindex], oSvcLine) == 0; dsindex++)
                            if (YFCCommon.equals(oWorkOrder.getNode_Key(), aOpts[dsindex].sShipNode) || YFCCommon.isVoid(aOpts[dsindex].sShipNode))
                                aOpts[dsindex].colWorkOrders.add(oWorkOrder);

                    }
                } while (true);
            }

        }
        cat.endTimer("getUniqueDeliveryOptionsForStruct");
        return aOpts;
    }

    /**
     * Works for any order line, not only service lines. A value missing on the line is taken from
     * the order header, so unset attributes still compare equal between lines of the same order.
     */
    private SortedMap<String, Object> getUniqueAttributes(YFS_Order_Line oSvcLine) {
        SortedMap<String, Object> map = new TreeMap();
        for (Iterator iter=setOrderLineFieldsThatMustMatch.iterator();iter.hasNext();)
        {
        	String key = (String) iter.next();   
	        Object value = oSvcLine.getAttrForXMLName(key);
	        if (value==null) {
	        	value = oSvcLine.getOrder().getAttrForXMLName(key);
	        }
	        map.put(key,value);
        }
        return map;
    }

    /**
     * Cached work orders of this order that qualify for consolidation; loaded once by
     * getWorkOrders.
     */
    private List _colWorkOrders;
    /**
     * Cached list of every work order of the order, filled alongside _colWorkOrders and reused for
     * output.
     */
    private List _colAllWorkOrders;

    /**
     * Queries work orders of this order or of its exchange order (or the return order behind it),
     * sorted by service item group code descending, with Integer.MAX_VALUE as the record limit.
     * Each one is loaded through the work order cache; all go into the full list and only those
     * that qualify go into the consolidation list.
     */
    private List getWorkOrders() {
        if (_colWorkOrders != null)
            return _colWorkOrders;
        cat.beginTimer("getWorkOrders");
        Set colWorkOrderCols = new HashSet(2);
        colWorkOrderCols.add("WorkOrderKey");
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("ORDER_HEADER_KEY", "=", _oOrder.getOrder_Header_Key());
        if (!YFCCommon.isVoid(_oOrder.getExchangeOrder()))
            qry.appendOR().appendString("ORDER_HEADER_KEY", "=", _oOrder.getExchangeOrder().getOrder_Header_Key());
        else if (!YFCCommon.isVoid(_oOrder.getReturnOrderForExchange()))
            qry.appendOR().appendString("ORDER_HEADER_KEY", "=", _oOrder.getReturnOrderForExchange().getOrder_Header_Key());
        qry.appendOrderBy("ORDER BY SERVICE_ITEM_GROUP_CODE DESC");
        List colAllWorkOrders = YFS_Work_OrderDBHome.getInstance().listWithWhere(_oEnv, qry, 0x7fffffff, colWorkOrderCols);
        _colWorkOrders = new ArrayList();
        _colAllWorkOrders = new ArrayList();
        for (Iterator i = colAllWorkOrders.iterator(); i.hasNext();) {
            YFS_Work_Order odbWorkOrder = (YFS_Work_Order) i.next();
            YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(_oEnv).getWorkOrder(_oEnv, odbWorkOrder.getWork_Order_Key(), false);
            _colAllWorkOrders.add(oWorkOrder);
            if (isWorkOrderValidForConsolidation(oWorkOrder))
                _colWorkOrders.add(oWorkOrder);
        }

        cat.endTimer("getWorkOrders");
        return _colWorkOrders;
    }

    private List getAllWorkOrders() {
        if (_colAllWorkOrders == null)
            getWorkOrders();
        return _colAllWorkOrders;
    }

    /**
     * Canceled or complete work orders never qualify, nor do multi-appointment work orders with a
     * complete appointment; the promised start date must also respect the lead time.
     */
    private boolean isWorkOrderValidForConsolidation(YFS_Work_Order oWorkOrder) {
        if (oWorkOrder.isCanceledOrComplete())
            return false;
        if (YFCCommon.equals(oWorkOrder.getIs_Multi_Appt_Required(), "Y")) {
            List colAppts = oWorkOrder.getWorkOrderAppointmentList();
            for (Iterator itrAppt = colAppts.iterator(); itrAppt.hasNext();) {
                YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itrAppt.next();
                if (YFCCommon.equals(oAppt.getAppt_Status(), "COMPLETE"))
                    return false;
            }

        }
        YTimestamp tApptStart = oWorkOrder.getPromised_Appt_Start_Date();
        if (!withinConsolidationLeadTime(tApptStart))
            return false;
        else
            return true;
    }

    private YTimestamp _tEarliestConsolidationDate;

    /**
     * A work order without a date always qualifies. The earliest date is tomorrow plus the lead
     * time, read in hours, times 3600; a lead time of 2 adds 7200. It is computed once per
     * instance, and dates before it fail.
     */
    private boolean withinConsolidationLeadTime(YTimestamp tDate) {
        if (tDate == null)
            return true;
        if (_tEarliestConsolidationDate == null) {
            YTimestamp tomorrow = YTimestamp.newTimestamp(YDate.newDate(_oEnv.getDBDate().getYDate(), 1));
            _tEarliestConsolidationDate = YTimestamp.newMutableTimestamp(tomorrow, (long) (getConsolidationLeadTime() * 60D * 60D));
        }
        if (cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("Calculated earliest consolidation date is ").append(_tEarliestConsolidationDate).append(", work order date is ").append(tDate).toString());
        return !tDate.before(_tEarliestConsolidationDate);
    }

    private double _dConsolidateLeadTime = Double.NaN;
    private static String promisingFields[];

    /**
     * NaN marks "not read yet"; a lead time that is not a number falls back to 0.
     */
    private double getConsolidationLeadTime() {
        if (Double.isNaN(_dConsolidateLeadTime)) {
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", _oOrder.getEnterprise_Key());
            oDataBuf.append("DocumentType", "7001");
            String sLeadTime = YFSRuleManager.getSystemRules(_oEnv, oDataBuf, "ORDER", "CONSOLIDATE_TO_WO_LEAD_TIME");
            try {
                _dConsolidateLeadTime = Double.valueOf(sLeadTime).doubleValue();
            }
            catch (NumberFormatException e) {
                _dConsolidateLeadTime = 0.0D;
            }
        }
        return _dConsolidateLeadTime;
    }

    /**
     * Schedules the work order and returns the first saved choice for the first service line of
     * the best solution; when there is none, an empty element with the template's name is returned
     * instead.
     */
    private YFCElement getSuggestedAppointmentForWorkOrder(YFS_Work_Order oWorkOrder, YFCDocument outDoc, YFCElement template) {
        cat.beginTimer("getSuggestedAppointmentForWorkOrder");
        try {
            YFSSchHeader oSchHeader = (YFSSchHeader) VASFactory.getInstance().getWorkOrderManager(_oEnv).getScheduleHeaderForWorkOrderAppointmentOptions(_oEnv, oWorkOrder, getPromisingElement());
            YFSSchedule oSch = new YFSSchedule();
            oSch.getPossibleSchedule(_oEnv, oSchHeader);
            YFSPromiseSolution oSolution = oSchHeader.getBestSolution();
            Collection colSrvcLines = oSchHeader.getColPromiseSrvcLine();
            YFSPromiseLine oSvcLine = null;
            if (colSrvcLines != null && colSrvcLines.size() > 0)
                oSvcLine = (YFSPromiseLine) colSrvcLines.iterator().next();
            if (oSvcLine != null) {
                Collection assignments = oSolution.getSavedChoicesForLine(oSvcLine);
                if (assignments != null && assignments.size() > 0) {
                    YFSPromiseSavedSrvcChoice oChoice = (YFSPromiseSavedSrvcChoice) assignments.iterator().next();
                    return oChoice.getXML(outDoc, template, template.getNodeName());
                }
            }
            return outDoc.createElement(template.getNodeName());
        }
        finally {
            cat.endTimer("getSuggestedAppointmentForWorkOrder");
        }
    }

    private YFCElement _promisingElement;

    /**
     * Copies only the listed promising attributes present on the input root; built once per
     * instance.
     */
    private YFCElement getPromisingElement() {
        if (_promisingElement == null) {
            YFCDocument promiseDoc = YFCDocument.createDocument("Promise");
            _promisingElement = promiseDoc.getDocumentElement();
            for (int i = 0; i < promisingFields.length; i++)
                if (_root.hasAttribute(promisingFields[i]))
                    _promisingElement.setAttribute(promisingFields[i], _root.getAttribute(promisingFields[i]));

        }
        return _promisingElement;
    }

    /**
     * Renders the flag matrix for verbose logs: a header row of options, with * for those that
     * have candidate work orders, and one row per line with X where the line is flagged. Any
     * exception is swallowed so logging never fails the run.
     */
    private static void dumpData(boolean flags[][], DeliveryOption opts[], List lines) {
        try {
            int count = lines.size() + 1;
            StringBuffer out[] = new StringBuffer[count];
            out[0] = new StringBuffer("Line ");
            int l = 0;
            for (Iterator i = lines.iterator(); i.hasNext();) {
                LineStruct ldata = (LineStruct) i.next();
                out[l + 1] = new StringBuffer(Long.toString(ldata.oLine.getPrime_Line_No()));
                out[l + 1].append(' ').append(ldata.oLine.getItem_Id()).append('(');
                if (!YFCCommon.isVoid(ldata.oLine.getShipnode_Key()))
                    out[l + 1].append(ldata.oLine.getShipnode_Key());
                if (!YFCCommon.isVoid(ldata.oLine.getFulfillment_Type()))
                    out[l + 1].append(',').append(ldata.oLine.getFulfillment_Type());
                if (!YFCCommon.isVoid(ldata.oLine.getActualLevelOfService()))
                    out[l + 1].append(',').append(ldata.oLine.getActualLevelOfService());
                out[l + 1].append(')');
                l++;
            }

            pad(out);
            for (int i = 0; i < opts.length; i++) {
                out[0].append(opts[i].sItemID).append('(');
                if (!YFCCommon.isVoid(opts[i].sShipNode))
                    out[0].append(opts[i].sShipNode);
                if (!YFCCommon.isVoid(opts[i].mapUniqueAttributes))
                    out[0].append(',').append(opts[i].mapUniqueAttributes);
                if (opts[i].colWorkOrders != null && opts[i].colWorkOrders.size() > 0)
                    out[0].append('*');
                out[0].append(')');
                for (int j = 0; j < lines.size(); j++)
                    if (flags[j][i])
                        out[j + 1].append('X');

                pad(out);
            }

            StringBuffer f = new StringBuffer();
            for (int i = 0; i < count; i++) {
                f.append(out[i]);
                f.append('\n');
            }

            cat.verbose((new StringBuilder()).append("Current data: \n").append(f.toString()).toString());
        }
        catch (Exception e) {
            cat.debug("Exception printing debug chart.");
        }
    }

    /**
     * Pads every row to the longest length plus 3, placing '|' in the second-to-last column. With
     * row lengths 5 and 8 the width is 11; the 5-character row gets spaces up to index 8, '|' at 9
     * and a space at 10.
     */
    private static void pad(StringBuffer out[]) {
        int maxlen = 0;
        for (int i = 0; i < out.length; i++)
            if (out[i].length() > maxlen)
                maxlen = out[i].length();

        maxlen += 3;
        for (int i = 0; i < out.length; i++)
            if (out[i].length() < maxlen) {
                for (int j = out[i].length(); j < maxlen; j++)
                    if (j == maxlen - 2)
                        out[i].append('|');
                    else
                        out[i].append(' ');

            }

    }

    /**
     * Produces a readable summary for debug logs; any exception is turned into a fixed message so
     * logging cannot fail the run.
     */
    private static String dumpWorkOrderOptInfo(WorkOrderOption opt) {
        try {
            StringBuffer sb = new StringBuffer();
            if (opt.isConsolidated)
                sb.append("Consolidating to ").append(opt.oWorkOrder.getWork_Order_Key()).append(" ( ").append(opt.oWorkOrder.getWork_Order_No()).append(" )\n");
            else
                sb.append("Creating a new work order\n");
            if (opt.delivery != null && !YFCCommon.isVoid(opt.delivery.sItemID))
                sb.append("Delivery service:\n\t\t").append(opt.delivery.sItemID).append(" from node ").append(opt.delivery.sShipNode).append("\n");
            else
                sb.append("DeliveryService:\n\t\tAny (consolidating solo maybe line)\n");
            sb.append("Product lines:\n");
            Iterator i = opt.colLinesToBeDelivered.iterator();
            do {
                if (!i.hasNext())
                    break;
                LineStruct line = (LineStruct) i.next();
                sb.append("\t\t").append(line.oLine.getPrime_Line_No()).append(' ').append(line.oLine.getItem_Id());
                if (line.oDeliveryLine != null)
                    sb.append(" (Delivery attached) ");
                sb.append("\n");
            } while (true);
            return sb.toString();
        }
        catch (Exception e) {
            return "Exception getting details of option";
        }
    }

    /**
     * Resets the work order and its product and service lines after they are rendered, when the
     * user exit supplied them.
     */
    private void resetWOProdAndSrvcLines(YFS_Work_Order oWorkOrder) {
        List colWOProdDel = oWorkOrder.getWorkOrderProdDelList();
        Iterator itr;
        if (!YFCObject.isVoid(colWOProdDel)) {
            for (itr = colWOProdDel.iterator(); itr.hasNext();) {
                YFS_Work_Order_Prod_Del oProd = (YFS_Work_Order_Prod_Del) itr.next();
                oProd.reset();
            }

        }
        List colWOSrvcLines = oWorkOrder.getWorkOrderServiceLineList();
        if (!YFCObject.isVoid(colWOSrvcLines)) {
            for (itr = colWOSrvcLines.iterator(); itr.hasNext();) {
                YFS_Work_Order_Service_Line oSrvc = (YFS_Work_Order_Service_Line) itr.next();
                oSrvc.reset();
            }

        }
        oWorkOrder.reset();
    }

   static  {
        // These attribute names feed getUniqueAttributes; a set is used, so its iteration order is
        // not fixed, but the results go into sorted maps.
        setOrderLineFieldsThatMustMatch.add("FulfillmentType");
        setOrderLineFieldsThatMustMatch.add("LevelOfService");
        setOrderLineFieldsThatMustMatch.add("ReqShipDate");
        setOrderLineFieldsThatMustMatch.add("ReqDeliveryDate");
        setOrderLineFieldsThatMustMatch.add("MergeNode");
        setOrderLineFieldsThatMustMatch.add("ReceivingNode");
        // A type the comparator does not know yields null for both item and UOM, so it is compared
        // using null values.
        _comparatorInst = new Comparator() {

            public int compare(Object o1, Object o2) {
                int iCmp = YFCCommon.compareStrings(getItemID(o1), getItemID(o2));
                if (iCmp == 0)
                    iCmp = YFCCommon.compareStrings(getUOM(o1), getUOM(o2));
                return iCmp;
            }

            private String getItemID(Object o) {
                if (o instanceof YFS_Item)
                    return ((YFS_Item) o).getItem_Id();
                if (o instanceof YFS_Item_Service_Assoc)
                    return ((YFS_Item_Service_Assoc) o).getService_Item_Id();
                if (o instanceof YFS_Work_Order_Service_Line)
                    return ((YFS_Work_Order_Service_Line) o).getItem_Id();
                if (o instanceof DeliveryOption)
                    return ((DeliveryOption) o).sItemID;
                else
                    return null;
            }

            private String getUOM(Object o) {
                if (o instanceof YFS_Item)
                    return ((YFS_Item) o).getUom();
                if (o instanceof YFS_Item_Service_Assoc)
                    return ((YFS_Item_Service_Assoc) o).getService_UOM();
                if (o instanceof YFS_Work_Order_Service_Line)
                    return ((YFS_Work_Order_Service_Line) o).getUom();
                if (o instanceof DeliveryOption)
                    return ((DeliveryOption) o).sUOM;
                else
                    return null;
            }

        };
        promisingFields = (new String[]{
            "AllocationRuleID", "CheckCapacity", "CheckInventory", "ConsiderSupplementalCapacity", "DelayWindow", "IgnoreMinNotificationTime", "IgnoreProductLines", "IgnoreServices", "MaximumRecords"
        });
    }

    /**
     * One planned work order: either a new one or a consolidation into an existing one, with the
     * lines it will deliver and the PS lines it will carry.
     */
    private static class WorkOrderOption {

        /**
         * Product lines this option delivers; null for options built only for PS lines.
         */
        List colLinesToBeDelivered;
        List colProvidedServiceLines;
        /**
         * Chosen delivery option; null for PS-only options, and without an item for maybe-line or
         * PS consolidation options.
         */
        DeliveryOption delivery;
        YFS_Work_Order oWorkOrder;
        boolean isConsolidated;
        /**
         * Position in delivery.colWorkOrders of the candidate currently being tried.
         */
        int iConsolidationIndex;
        /**
         * Associations added while consolidating, kept so undoChangesToWorkOrder can mark them
         * REMOVE.
         */
        List colConsolidateAssocs;
        /**
         * Cleared when a new option holding only maybe lines is rejected; invalid options are
         * neither counted nor reported as created.
         */
        boolean isValid;
        SolvableStruct oSolve;
        /**
         * Set once the option passed validation or was marked for removal; rollback clears it to
         * force another check.
         */
        boolean bCheckedForModification;
        /**
         * Set when an attached DS was added as a service line, which stops
         * createServiceLinesForWorkOrder from adding a new DS line.
         */
        boolean bHasExistingDSOnOrder;
        /**
         * DS order line created for this option, tracked so rollback can remove it and its
         * associations from the order.
         */
        YFS_Order_Line oDSLineCreated;

        /**
         * colLinesToBeDelivered and delivery are left null; callers set them when needed.
         */
        public WorkOrderOption() {
            colProvidedServiceLines = new ArrayList();
            oWorkOrder = null;
            isConsolidated = false;
            iConsolidationIndex = 0;
            isValid = true;
            bCheckedForModification = false;
            bHasExistingDSOnOrder = false;
            oDSLineCreated = null;
        }
    }

    /**
     * A non-static inner class so it can read _bConsolidateToExistingWorkOrders; colWorkOrders
     * stays null when consolidation is off, and callers check that flag before touching it.
     */
    private class DeliveryOption {

        public String sItemID;
        public String sUOM;
        public String sShipNode;
        private SortedMap<String, Object> mapUniqueAttributes;
        /**
         * Number of still-unsolved lines this option covers, recomputed each round of
         * getBestWorkOrderOption.
         */
        public int linecount;
        /**
         * Column of this option in the flag matrix.
         */
        int index;
        public List colWorkOrders;

        public DeliveryOption(String sItemID, String sUOM) {
            mapUniqueAttributes = new TreeMap();
            colWorkOrders = null;
            this.sItemID = sItemID;
            this.sUOM = sUOM;
            if (_bConsolidateToExistingWorkOrders)
                colWorkOrders = new ArrayList();
        }

        public DeliveryOption(String sItemID, String sUOM, String sShipNode, SortedMap mapAttr) {
            this(sItemID, sUOM, sShipNode);
            mapUniqueAttributes = mapAttr;
        }

        public DeliveryOption(String sItemID, String sUOM, String sShipNode) {
            this(sItemID, sUOM);
            this.sShipNode = sShipNode;
        }
        /**
         * Attribute values are appended in key order, since the map is sorted, so equal values
         * give equal keys; for example "D1|EACH|N1|" followed by each value and "|". A null value
         * appears as the text null.
         */
        public String getKey() {
            StringBuffer sKey = new StringBuffer();
            sKey.append(sItemID).append("|").append(sUOM).append("|").append(sShipNode).append("|");
            for (Iterator i = mapUniqueAttributes.entrySet().iterator(); i.hasNext(); ) {
            	Map.Entry entry = (Map.Entry) i.next();
            	sKey.append(entry.getValue()).append("|");
            }
            return sKey.toString();
        }
        public boolean uniqueAttributesMatch(SortedMap<String, Object> mapOther) {
            return YFSWorkOrderGenerator.doUniqueAttributesMatch(mapUniqueAttributes, mapOther);
        }
    }
    
    /**
     * Maps must have the same size and, for every key of the first, the second must hold the key
     * with an equal value.
     */
    private static boolean doUniqueAttributesMatch(SortedMap<String, Object> alpha, SortedMap<String, Object> beta) {
    	if (alpha.size()!=beta.size()) return false;
        for (Iterator i = alpha.entrySet().iterator(); i.hasNext(); ) {
        	Map.Entry entry = (Map.Entry) i.next();
        	if (!beta.containsKey(entry.getKey())) return false;
        	if (!YFCCommon.equals(entry.getValue(), beta.get(entry.getKey()) )) return false;
        }
        return true;
    }


    /**
     * Working view of one order line during solving.
     */
    private static class LineStruct {

        public YFS_Order_Line oLine;
        /**
         * DS order line already associated with this line and not yet on a work order; when set,
         * only options for this DS are flagged.
         */
        public YFS_Order_Line oDeliveryLine;
        /**
         * Candidate DS item associations, filtered by return type and sorted; stays null for lines
         * with an attached DS.
         */
        public List colPossibleDeliveryServices;
        /**
         * True for lines whose item allows delivery only as M; such lines never justify a new work
         * order on their own.
         */
        boolean bIsMaybe;

        public LineStruct(YFS_Order_Line oLine) {
            oDeliveryLine = null;
            colPossibleDeliveryServices = null;
            bIsMaybe = false;
            this.oLine = oLine;
        }

        public LineStruct(YFS_Order_Line oLine, boolean bIsMaybe) {
            this(oLine);
            this.bIsMaybe = bIsMaybe;
        }
    }

    /**
     * All lines and existing work orders for one ship-to address; each is solved separately.
     */
    private class SolvableStruct {

        public String sLocationKey;
        public List colDeliveryLines;
        public List colProvidedServiceLines;
        public List colMaybeDeliveryLines;
        /**
         * Stays null when consolidation is off; code reading it checks that flag first.
         */
        public List colWorkOrdersForConsolidation;

        public SolvableStruct() {
            colDeliveryLines = new ArrayList();
            colProvidedServiceLines = new ArrayList();
            colMaybeDeliveryLines = new ArrayList();
            if (_bConsolidateToExistingWorkOrders)
                colWorkOrdersForConsolidation = new ArrayList();
        }
    }

    /**
     * Set by every step that adds or removes order lines or associations;
     * callManageOrderIfRequired consumes and clears it.
     */
    private boolean _bNeedToCallManageOrder;
    /**
     * True only when the user exit returned output that replaced the options.
     */
    private boolean _bIsUserExitCalled;
    /**
     * True once a user exit was called at all, even if its output was empty.
     */
    private boolean _bIsUserExitImplemented;
    /**
     * Order lines no option covers, filled just before the user exit input is built.
     */
    private List colOrderLinesWithoutWorkOrder = new ArrayList();
    /**
     * Options of the current run; rebuilt by generateWorkOrders and replaced wholesale when the
     * user exit returns output.
     */
    private List _colAllWorkOrderOptions;
    /**
     * Work orders the user exit marked unchanged; added to the output list but never created or
     * modified.
     */
    private List _colUnModifiedWorkOrderOptions;

}
