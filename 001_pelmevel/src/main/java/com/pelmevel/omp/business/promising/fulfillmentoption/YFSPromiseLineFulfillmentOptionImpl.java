/*
 * Adapts a promise line for fulfillment-option evaluation. When the input element carries an
 * OrderLine child, setAttribute resolves that line from the header's evaluation order and copies
 * its quantity, carrier, segment, procurement and sourcing-control data onto this line; with no
 * resolved line, a catalog item whose kit code is "LK" is expanded into component lines instead.
 * Callers then attach per-option results with addOptionToLine and read them back with getOption,
 * and getXML writes the line, its order-line identifiers and its options, optionally filtered by a
 * template. getNewPromiseLine builds a plain, bundle or kit-parent promise line from this one,
 * copying its state and repointing component lines at the new parent.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.order.manage.YFSReserveOrder;
import com.pelmevel.omp.business.order.schedule.YFSPromiseAssignmentGeneratorKitParent;
import com.pelmevel.omp.business.promising.YFSPromiseBundleLine;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseKitCompLine;
import com.pelmevel.omp.business.promising.YFSPromiseKitParentLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseShipTogetherConstraint;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseLineFulfillmentOptionImpl extends YFSPromiseLineImpl {

    /**
     * OrderLine child of the element last given to setAttribute; null when that element has none.
     */
    private YFCElement eOrderLineElem = null;
    /**
     * One result per call to addOptionToLine, kept in insertion order; getOption scans it and
     * getOptionsXML writes it in this order.
     */
    private List colRequiredOptionList = new ArrayList();
    /**
     * Order line resolved from the evaluation order; stays null when there is no OrderLine child
     * or no usable identifiers, which limits getXML to the superclass attributes and enables
     * catalog kit expansion.
     */
    private YFS_Order_Line oOrderLine = null;
    private List colValidStatusList = null;
    /**
     * When set, getNewPromiseLine builds a bundle line and getTotalRequiredQty can derive this
     * line's quantity from the parent.
     */
    private YFSPromiseProdLine oParentBundleLine = null;
    /**
     * Bundle components gathered by addToBundleComponentList; populateNewPromiseLine moves them
     * under the new line it builds.
     */
    private List colBundleComponentList = null;

    public YFSPromiseLineFulfillmentOptionImpl(YCPSlvProblem problem) {
        super(problem);
    }
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeaderFulfillmentOption.class);

    @Override
    public void setAttribute(YFCElement element) {
        // extract the order line being used, then aggregate the data from the
        // lines
        readOrderLine(element);

        // set attributes of superclass
        super.setAttribute(element);

        // Falls back to the order line's procure-from node only when procurement is allowed, no
        // node is set yet, and an order line was resolved.
        if (isProcurementAllowed() && YFCCommon.isVoid(getProcureFromNode())
                && !YFCCommon.isVoid(oOrderLine)) {
            setProcureFromNode(oOrderLine.getProcure_From_Node());
        }

        // Runs after the attribute parse; it acts only when no order line was resolved.
        createKitCompLineUsingCatalogDefinitionIfNeeded(getPromiseHeader()
                .getContext(), element);
    }

    /**
     * Expands a kit item (kit code "LK") into component promise lines, only when no order line was
     * resolved. Each kit item becomes one component line, this line is marked as a summary line
     * holding them, and the components are registered with the header. An LK item whose kit list
     * is null or empty creates nothing and leaves this line unchanged.
     */
    private void createKitCompLineUsingCatalogDefinitionIfNeeded(
            YFSContext oEnv, YFCElement element) {
        YFS_Item oItem = getItemObject();
        if ((oOrderLine == null) && (oItem != null)) {
            if (oItem == null
                    || YFCCommon.equals(oItem.getKit_Code(), "LK")) {
                if (oItem.getKit_ItemList() != null && oItem.getKit_ItemList().size() > 0) {
                    List colCompLines = new ArrayList();
                    for (Iterator i = oItem.getKit_ItemList().iterator(); i.hasNext();) {
                        YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
                        YFSPromiseLineImpl oCompLine = createPromiseLineForComponent(oKitItem);
                        colCompLines.add(oCompLine);
                    }
                    setSummaryLine(true);
                    setSummaryLineChildren(colCompLines);
                    getPromiseHeader().addPromiseLine(colCompLines);
                }
            }
        }
    }

    /**
     * Builds a component line by deep-cloning this line's source element, so every attribute not
     * overridden here is inherited from the parent. Example: parent LineId "1" and kit item key
     * "K7" give the component LineId "1::K7".
     */
    private YFSPromiseLineImpl createPromiseLineForComponent(
            YFS_Kit_Item oKitItem) {
        YFSPromiseLineImpl promiseLine = new YFSPromiseKitCompLine(
                getPromiseHeader());
        YFCElement eNewLine = (YFCElement) this.getElementLine().cloneNode(
                true);
        eNewLine.setAttribute("ItemID", oKitItem.getItemID());
        eNewLine.setAttribute("UOM", oKitItem.getUom());
        eNewLine.setAttribute("KitQty", oKitItem.getKit_Quantity());
        eNewLine.setAttribute("LineId", this.getLineId() + "::"
                + oKitItem.getKit_Item_Key());
        // The clone is parsed first; the kit quantity and the PROD item group are then set
        // directly on the parsed line.
        promiseLine.readXML(eNewLine);
        ((YFSPromiseKitCompLine) promiseLine).setKit_Qty(oKitItem
                .getKit_Quantity());
        promiseLine.setItemGroupCode("PROD");
        return promiseLine;
    }

    // parses the evalOrder document to isolate the order line being reserved
    // against, then aggregates the data based on the line
    private void readOrderLine(YFCElement element) {
        // Without an OrderLine child nothing is resolved and oOrderLine stays null.
        eOrderLineElem = element.getChildElement("OrderLine");
        if (eOrderLineElem == null) {
            return;
        }
        String sLineKey;
        long lPrimeLineNo;
        long lSubLineNo;

        // get the OrderLine information
        sLineKey = (eOrderLineElem.hasAttribute("OrderLineKey")) ? eOrderLineElem
                .getAttribute("OrderLineKey")
                : null;
        lPrimeLineNo = (eOrderLineElem.hasAttribute("PrimeLineNo")) ? eOrderLineElem
                .getLongAttribute("PrimeLineNo")
                : 0;
        lSubLineNo = (eOrderLineElem.hasAttribute("SubLineNo")) ? eOrderLineElem
                .getLongAttribute("SubLineNo")
                : 0;

        // A lookup needs a non-empty key or both line numbers non-zero. Example: PrimeLineNo 3
        // with no SubLineNo (0) and no key skips the lookup, so the line is treated as a catalog
        // line.
        if (!YFCCommon.isVoid(sLineKey) || (lPrimeLineNo != 0 && lSubLineNo != 0)) {

            // get the order document using the evaluation context
            YFS_Order_Header oEvalOrder = ((YFSPromiseHeaderFulfillmentOption) getPromiseHeader())
                    .getEvalOrder();

            // An order line reference is unusable without an evaluation order, so this fails with
            // YFS10364 naming EvaluateOrder.
            if (oEvalOrder == null) {
                YFCException ex = new YFCException("YFS10364");
                ex.setAttribute("Element", "EvaluateOrder");
                throw ex;
            }

            // get the order line for the order
            oOrderLine = oEvalOrder.getOrderLine(getPromiseHeader().getContext(),
                    sLineKey, lPrimeLineNo, lSubLineNo);

            // Only existing lines with item group PROD are accepted; anything else fails with
            // YFS10009 carrying the identifiers that were used.
            if (oOrderLine == null || (oOrderLine != null && !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))) {
                YFCException ex = new YFCException("YFS10009");
                ex.setAttribute("OrderLineKey", sLineKey);
                ex.setAttribute("PrimeLineNo", String.valueOf(lPrimeLineNo));
                ex.setAttribute("SubLineNo", String.valueOf(lSubLineNo));
                throw ex;
            }

            fillAttrFromOrderLine(oOrderLine);
        }
    }

    // fill any attributes required from the existing order line
    private void fillAttrFromOrderLine(YFS_Order_Line oOrderLine) {
        // Populates the line from the order line first, so the pre-reserved info step receives a
        // line that already holds the order line's data.
        populateAttrFromOrderLine(oOrderLine);
        YFSPromiseFulfillmentOptionCommon.fillPreReservedInfoForLine(this);
    }

    // fill any attributes required from the existing order line
    private void populateAttrFromOrderLine(YFS_Order_Line oOrderLine) {
        // Required quantity comes from the shared helper using the context, this line and the
        // evaluation order, and is handed to populatePromiseLine below.
        double dRequiredQty = YFSPromiseFulfillmentOptionCommon
                .getRequiredQtyAndSetValidStatus(
                        getPromiseHeader().getContext(),
                        this,
                        ((YFSPromiseHeaderFulfillmentOption) getPromiseHeader())
                                .getEvalOrder());
        // The flag is set on the order line before populatePromiseLine reads that order line.
        oOrderLine.setAttribute("UseKitCompLine","Y");
        YFSReserveOrder.populatePromiseLine(getPromiseHeader().getContext(),
                oOrderLine, null, (YFSPromiseHeaderFI) getPromiseHeader(), this,
                dRequiredQty);

        // set the scac if available
        setScac(oOrderLine.getScac());
        // set the segment if available
        setSegment(oOrderLine.getSegment());

        // set the segment type if available
        setSegmentType(oOrderLine.getSegment_Type());

        // Any value other than an exact "N", including null or empty, counts as allowed;
        // forwarding follows the same rule.
        setProcurementAllowed(!YFCCommon.equals("N",
                oOrderLine.getIs_Procurement_Allowed()));
        setForwardingAllowed(!YFCCommon.equals("N",
                oOrderLine.getIs_Forwarding_Allowed()));
        // The order line key is kept as a reference and later copied onto lines built by
        // getNewPromiseLine.
        setOrderLineReference(oOrderLine.getOrder_Line_Key());
        // Runs last; it reads the sourcing controls through getOrderLine, which needs oOrderLine
        // already assigned.
        pushExcludedProcureAndShipNodeSets();
    }

    /**
     * Rebuilds four node-key sets from the order line's sourcing controls and replaces the
     * superclass sets: suppressed procurement, suppressed sourcing, INFINV and NOINV inventory
     * checks. One control can land in several sets, and controls without a node key are skipped.
     * With no controls all four sets are replaced by empty sets, not null.
     */
    private void pushExcludedProcureAndShipNodeSets() {
        Set excludedProcureNodeCollection = new HashSet();
        Set excludedShipNodeSet = new HashSet();
        Set zeroInvNodeSet = new HashSet();
        Set infInvNodeSet = new HashSet();

        List colSrcCntrls = this.getOrderLine().getOrderLineSourcingCntrlList();
        if (colSrcCntrls != null && colSrcCntrls.size()>0) {
            for(Iterator itr = colSrcCntrls.iterator();itr.hasNext();){
                YFS_Order_Line_Src_Cntrl oCntrl = (YFS_Order_Line_Src_Cntrl)itr.next();

                // Suppression flags match "Y" in either case; the inventory check codes below must
                // match exactly.
                if ("Y".equalsIgnoreCase(oCntrl.getSuppress_Procurement())
                        && !YFCCommon.isVoid(oCntrl.getNode_Key())
                        && !excludedProcureNodeCollection.contains(oCntrl.getNode_Key())) {
                    excludedProcureNodeCollection.add(oCntrl.getNode_Key());
                }
                if ("Y".equalsIgnoreCase(oCntrl.getSuppress_Sourcing())
                        && !YFCCommon.isVoid(oCntrl.getNode_Key())
                        && !excludedShipNodeSet.contains(oCntrl.getNode_Key())) {
                    excludedShipNodeSet.add(oCntrl.getNode_Key());
                }
                if (YFCCommon.equals("INFINV", oCntrl.getInv_Check_Code())
                        && !YFCCommon.isVoid(oCntrl.getNode_Key())
                        && !infInvNodeSet.contains(oCntrl.getNode_Key())) {
                    infInvNodeSet.add(oCntrl.getNode_Key());
                }
                if (YFCCommon.equals("NOINV", oCntrl.getInv_Check_Code())
                        && !YFCCommon.isVoid(oCntrl.getNode_Key())
                        && !zeroInvNodeSet.contains(oCntrl.getNode_Key())) {
                    zeroInvNodeSet.add(oCntrl.getNode_Key());
                }
            }
        }
        // The superclass sets are always replaced, even when every set is empty.
        super.setExcludedProcureNodeCollection(excludedProcureNodeCollection);
        super.setExcludedShipNodeCollection(excludedShipNodeSet);
        super.setZeroInvNodeSet(zeroInvNodeSet);
        super.setInfInvNodeSet(infInvNodeSet);
    }

    // stores the passed FulfillmentOption with this line
    public void addOptionToLine(YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
        // create a result option
        YFSPromiseFulfillmentOptionResult oOption = new YFSPromiseFulfillmentOptionResult();
        oOption.setOptionNo(oEvalOption.getOptionNo());
        oOption.setRemainingQty(getLineOpenQty());
        colRequiredOptionList.add(oOption);
    }

    // returns the required option the line is tied to
    public YFSPromiseFulfillmentOptionResult getOption(int iOptionNo) {
        // Linear scan by option number; returns null when no result was added for it.
        for (int i = 0; i < colRequiredOptionList.size(); i++) {
            YFSPromiseFulfillmentOptionResult oOption = (YFSPromiseFulfillmentOptionResult) colRequiredOptionList.get(i);
            if (iOptionNo == oOption.getOptionNo()) {
                return oOption;
            }
        }
        return null;
    }

    // returns a YFCElement with the lines attributes
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        // Uses "PromiseLine" as the element name.
        return getXML(doc, template, "PromiseLine");
    }

    // returns a YFCElement with the lines attributes
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template,
            String elementName) {
        YFCElement retVal = doc.createElement(elementName);

        // With an order line both the superclass and this class write attributes; without one only
        // the superclass attributes are written.
        if (oOrderLine != null) {
            super.getMyXML(retVal, template);
            getMyXML(retVal, template);

        } else {
            super.getMyXML(retVal, template);
        }
        // With no template the OrderLine and Options children are always written; with a template
        // only the children it names are written, in template order.
        if (template == null) {
            getOrderLineXML(retVal, null);
            getOptionsXML(retVal, null);
        } else {
            for (Iterator i = template.getChildren(); i.hasNext();) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
                if ("OrderLine".equals(tagName)) {
                    getOrderLineXML(retVal, tmpNode);
                } else if ("Options".equals(tagName)) {
                    getOptionsXML(retVal, tmpNode);
                }
            }
        }

        return retVal;
    }

    @Override
    protected void getMyXML(YFCElement retVal, YFCElement template) {
        writeXML(retVal, null, template);
    }

    /**
     * A template with no attributes means every attribute is written; otherwise only those the
     * template names. MinShipByDate is omitted when empty even if requested, and TagNumber is an
     * empty string when there is no tag request. Extra attributes are added by writeAdditionalXML
     * at the end.
     */
    private void writeXML(YFCElement element, String groupName,
            YFCElement template) {
        boolean includeAll = false;

        Map amap = (template == null) ? null : template.getAttributes();
        if ((amap == null) || (amap.size() == 0)) {
            includeAll = true;
        }

        if (includeAll || template.hasAttribute("LineId")) {
            element.setAttribute("LineId", getLineId());
        }

        if (includeAll || template.hasAttribute("ItemID")) {
            element.setAttribute("ItemID", getItem_Id());
        }

        if (includeAll || template.hasAttribute("ProductClass")) {
            element.setAttribute("ProductClass", getProduct_Class());
        }

        if (includeAll || template.hasAttribute("UnitOfMeasure")) {
            element.setAttribute("UnitOfMeasure", getUom());
        }

        if (includeAll || template.hasAttribute("RequiredQty")) {
            element.setAttribute("RequiredQty", getTotalRequiredQty());
        }
        
        if (includeAll || template.hasAttribute("KitQty")) {
            element.setAttribute("KitQty", getKitQty());
        }

        if (includeAll || template.hasAttribute("ReqStartDate")) {
            element.setAttribute("ReqStartDate", getDeliveryStartTS());
        }

        if (includeAll || template.hasAttribute("ReqEndDate")) {
            element.setAttribute("ReqEndDate", getDeliveryEndTS());
        }

        if (includeAll || template.hasAttribute("MinShipByDate")) {
            if (!YFCCommon.isVoid(getMinShipByDate())) {
                element.setAttribute("MinShipByDate", getMinShipByDate());
            }
        }

        if (includeAll || template.hasAttribute("DistributionRuleId")) {
            element.setAttribute("DistributionRuleId", getDistributionRuleId());
        }

        if (includeAll || template.hasAttribute("CarrierServiceCode")) {
            element.setAttribute("CarrierServiceCode", getCarrier_Service_Code());
        }
        if (includeAll || template.hasAttribute("ReceivingNode")) {
            element.setAttribute("ReceivingNode", getReceiving_Node());
        }

        if (includeAll || template.hasAttribute("ShipNode")) {
            // ShipNode is written from the line's ship node value.
            element.setAttribute("ShipNode", getShipnode_Key());
        }
        if (includeAll || template.hasAttribute("SCAC")) {
            element.setAttribute("SCAC", getScac());
        }

        if (includeAll || template.hasAttribute("Segment")) {
            element.setAttribute("Segment", getSegment());
        }

        if (includeAll || template.hasAttribute("SegmentType")) {
            element.setAttribute("SegmentType", getSegmentType());
        }

        if (includeAll || template.hasAttribute("TagNumber")) {
            element.setAttribute("TagNumber", (getTagAttributeRequest() != null) ? getTagAttributeRequest().getTag_Number() : "");
        }

        writeAdditionalXML(element, groupName, template);
    }

    private void getOrderLineXML(YFCElement retVal, YFCElement template) {
        // The OrderLine child is always appended, even without a resolved order line; then the key
        // is written empty and the line numbers are left out.
        YFCElement eOrderLineOut = retVal.getOwnerDocument().createElement(
                "OrderLine");

        boolean includeAll = false;

        Map amap = (template == null) ? null : template.getAttributes();
        if ((amap == null) || (amap.size() == 0)) {
            includeAll = true;
        }

        if (includeAll || template.hasAttribute("OrderLineKey")) {
            eOrderLineOut.setAttribute("OrderLineKey",
                    (oOrderLine != null) ? oOrderLine.getOrder_Line_Key() : "");
        }

        if (includeAll || template.hasAttribute("PrimeLineNo")) {
            if (oOrderLine != null && !YFCCommon.isVoid(oOrderLine.getPrime_Line_No())) {
                eOrderLineOut.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            }
        }

        if (includeAll || template.hasAttribute("SubLineNo")) {
            if (oOrderLine != null && !YFCCommon.isVoid(oOrderLine.getSub_Line_No())) {
                eOrderLineOut.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            }
        }

        retVal.appendChild(eOrderLineOut);
    }

    private void getOptionsXML(YFCElement retVal, YFCElement template) {
        // The Options element is attached before it is filled. TotalNumberOfRecords is the number
        // of option results, and each result is written using the template's Option child.
        YFCElement listChild = retVal.getOwnerDocument().createElement(
                "Options");
        retVal.appendChild(listChild);

        YFCElement childTemplate = (template == null) ? null
                : template.getChildElement("Option", true);
        if ((template == null)
                || (template.hasAttribute("TotalNumberOfRecords"))) {
            listChild.setAttribute("TotalNumberOfRecords",
                    colRequiredOptionList.size());
        }
        for (Iterator i = colRequiredOptionList.iterator(); i.hasNext();) {
            YFSPromiseFulfillmentOptionResult oOption = (YFSPromiseFulfillmentOptionResult) i.next();
            YFCElement child = oOption.getXML(listChild.getOwnerDocument(),
                    childTemplate, "Option");
            listChild.appendChild(child);
        }
    }

    // service that returns the aggregated order line originally passed
    public YFS_Order_Line getOrderLine() {
        return oOrderLine;
    }

    /**
     * Chooses the new line type. A summary line whose item has kit code "LK" becomes a kit parent
     * with the kit assignment generator and an in-ratio ship-together constraint over its
     * component schedules and itself. A line with a parent bundle becomes a bundle line. Any other
     * line becomes a plain line. The substitution flag and LineId are copied in every case.
     */
    public YFSPromiseLineImpl getNewPromiseLine() {
        YFSPromiseLineImpl oNewLine = null;
        if (isSummaryLine() && (getItemObject() != null)
                && YFCCommon.equals(getItemObject().getKit_Code(), "LK")) { //summary line meaning kit line
            oNewLine = new YFSPromiseKitParentLine(this.getPromiseHeader());
            oNewLine.setPromiseHeader(getPromiseHeader());
            oNewLine.setItemGroupCode("PROD");
            oNewLine
                    .setAssignmentGenerator(YFSPromiseAssignmentGeneratorKitParent
                            .getInstance());
            populateNewPromiseLine(oNewLine);
            // Read after populateNewPromiseLine, which attaches the component lines to the new kit
            // parent.
            Collection colChildLines = ((YFSPromiseKitParentLine) oNewLine).getComponentSchedules();
            YFSPromiseShipTogetherConstraint oConstraint = new YFSPromiseShipTogetherConstraint();
            oConstraint.setInRatio(true);
            oConstraint.addVariable(colChildLines);
            oConstraint.addVariable(oNewLine);
            // The constraint is registered with the header and also stored on the parent's
            // extension.
            getPromiseHeader().addConstraint(oConstraint);
            oNewLine.getPromiseLineExtension().setSummaryLineConstraint(oConstraint);
        } else if (getParentBundleLine() != null) {
            oNewLine = new YFSPromiseBundleLine(getParentBundleLine());
            oNewLine.setPromiseHeader(this.getPromiseHeader());
            oNewLine.setBundleParentLineId(getBundleParentLineId());
            populateNewPromiseLine(oNewLine);
        } else {
            oNewLine = new YFSPromiseLineImpl(this.getPromiseHeader());
            oNewLine.setPromiseHeader(getPromiseHeader());
            populateNewPromiseLine(oNewLine);
        }
        oNewLine.setSubstitutionAllowed(isSubstitutionAllowed());
        oNewLine.setLineId(getLineId());
        return oNewLine;
    }

    /**
     * Copies this line's state onto the new line. For an "LK" item with summary children, each
     * child must be a YFSPromiseKitCompLine and the new line a YFSPromiseKitParentLine, because
     * both are cast when the children are pointed at their new parent and registered with the
     * header.
     */
    private void populateNewPromiseLine(YFSPromiseLineImpl oNewLine) {
        oNewLine.setFulfillmentType(getFulfillmentType());
        oNewLine.setLevel_Of_Service(getLevel_Of_Service());
        oNewLine.setDeliveryMethod(getDeliveryMethod());
        oNewLine.setItem_Id(getItem_Id());
        oNewLine.setUom(getUom());
        oNewLine.setProduct_Class(getProduct_Class());
        oNewLine.setItemGroupCode(getItemGroupCode());
        oNewLine.setLineOpenQty(getLineOpenQty());
        oNewLine.setPreReservedQty(getPrereservedQty());
        oNewLine.setReservationDate(getReservationDate());
        oNewLine.setReservedNode(getReservedNode());
        oNewLine.setTagAttributeRequest(getTagAttributeRequest());
        oNewLine.setShipnode_Key(getShipnode_Key());
        oNewLine.setShipNodeKeySet(getShipnodeKeySet());
        oNewLine.setExcludedProcureNodeCollection((Set)getExcludedProcureNodeCollection());
        oNewLine.setExcludedShipNodeCollection(getExcludedShipNodeCollection());
        oNewLine.setScac(getScac());
        oNewLine.setSegment(getSegment());
        oNewLine.setReceiving_Node(getReceiving_Node());
        oNewLine.setProcureFromNode(getProcureFromNode());
        oNewLine.setExcludedShipNodeCollection(getExcludedShipNodeCollection());
        oNewLine.setZeroInvNodeSet(getZeroInvNodeSet());
        oNewLine.setInfInvNodeSet(getInfInvNodeSet());
        oNewLine.setLineRequiresGiftWrap(this.getLineRequiresGiftWrap());

        // The distribution rule is copied only when non-empty, so otherwise the new line keeps its
        // own value.
        if (!YFCCommon.isVoid(getDistributionRuleId())) {
            oNewLine.setDistributionRuleId(getDistributionRuleId());
        }
        oNewLine.setShipToPersonInfo(getShipToPersonInfo());
        oNewLine.setDeliveryStartTS(getDeliveryStartTS());
        oNewLine.setDeliveryEndTS(getDeliveryEndTS());
        oNewLine.setShipStartTS(getShipStartTS());
        oNewLine.setShipEndTS(getShipEndTS());
        oNewLine.setMinShipByDate(getMinShipByDate());
        oNewLine.setSummaryLine(isSummaryLine());
        oNewLine.setOrderLineReference(getOrderLineReference());

        if (getSummaryLineChildren() != null) {
            YFS_Item oItem = getItemObject();
            if ((oItem != null) && YFCCommon.equals(oItem.getKit_Code(), "LK")) {
                for (Iterator i = getSummaryLineChildren().iterator(); i.hasNext();) {
                    YFSPromiseKitCompLine oCompLine = (YFSPromiseKitCompLine) i.next();
                    oCompLine.setParentKitLine((YFSPromiseKitParentLine) oNewLine);
                }
                oNewLine.setSummaryLineChildren(this.getSummaryLineChildren());
                getPromiseHeader().addPromiseLine(getSummaryLineChildren());
            }
        }
        oNewLine.setPromiseReservations(this.getPromiseReservations());
        oNewLine.setElementLine(getElementLine());
        oNewLine.setMaxCardinality(this.getMaxCardinality());
        oNewLine.setIsBundleParent(isBundleParent());
        oNewLine.setKitQty(getKitQty());
        oNewLine.setCarrier_Service_Code(getCarrier_Service_Code());
        oNewLine.setDepartmentCode(getDepartmentCode());
        oNewLine.setFreightTerms(getFreightTerms());
        oNewLine.setSegmentType(getSegmentType());

        // When this line has an assignment generator it replaces any generator set earlier on the
        // new line.
        if (getAssignmentGenerator() != null) {
            oNewLine.setAssignmentGenerator(getAssignmentGenerator());
        }
        // Bundle components are appended to the new line's children, creating the list if needed,
        // and each one, which must be a YFSPromiseBundleLine, is pointed at the new line as its
        // parent.
        if (colBundleComponentList != null) {
            if (oNewLine.getSummaryLineChildren() == null) {
                oNewLine.setSummaryLineChildren(new ArrayList());
            }
            for (Iterator i = colBundleComponentList.iterator(); i.hasNext();) {
                YFSPromiseLineImpl oCompLine = (YFSPromiseLineImpl) i.next();
                oNewLine.getSummaryLineChildren().add(oCompLine);
                ((YFSPromiseBundleLine) oCompLine).setParentBundleLine(oNewLine);
            }
        }
    }

    /**
     * @return the colValidStatusList
     */
    public List getColValidStatusList() {
        return colValidStatusList;
    }

    /**
     * @param colValidStatusList the colValidStatusList to set
     */
    public void setColValidStatusList(List colValidStatusList) {
        this.colValidStatusList = colValidStatusList;
    }

    /**
     * @return the oParentBundleLine
     */
    public YFSPromiseProdLine getParentBundleLine() {
        return oParentBundleLine;
    }

    /**
     * @param parentBundleLine the oParentBundleLine to set
     */
    public void setParentBundleLine(YFSPromiseProdLine parentBundleLine) {
        this.oParentBundleLine = parentBundleLine;
    }

    /**
     * @return the colBundleComponentList
     */
    public List getBundleComponentList() {
        return colBundleComponentList;
    }

    /**
     * @param colBundleComponentList the colBundleComponentList to set
     */
    public void setBundleComponentList(List colBundleComponentList) {
        this.colBundleComponentList = colBundleComponentList;
    }

    /**
     * @param oCompLine the component line to add to the bundle component list
     */
    public void addToBundleComponentList(YFSPromiseLineImpl oCompLine) {
        // The list is created on first add, so the getter returns null until then.
        if (colBundleComponentList == null) {
            colBundleComponentList = new ArrayList();
        }
        colBundleComponentList.add(oCompLine);
    }

    @Override
    public double getTotalRequiredQty() {
        // A positive own quantity wins. Otherwise, with a parent bundle, the quantity is the
        // parent's total times the kit quantity. Example: own 0, parent 4, kit quantity 2 gives 8.
        // Without a parent the own value (zero or less) is returned.
        if (super.getTotalRequiredQty() > 0) {
            return super.getTotalRequiredQty();
        } else if (oParentBundleLine != null) {
            return oParentBundleLine.getTotalRequiredQty()*getKitQty();
        } else {
            return super.getTotalRequiredQty();
        }
    }

    @Override
    public boolean isSubstitutionAllowed() {
        // Needs an item with a non-empty item ID; the flag then matches "Y" in either case, and
        // any other value, including null, gives false.
        if ((getItemObject() != null) && !YFCCommon.isVoid(getItemObject().getItem_Id())) {
            if ("Y".equalsIgnoreCase(getItemObject().getIs_Sub_On_Order_Allowed())) {
                return true;
            } else {
                return false;
            }
        } else {

            return false;
        }
    }
}
