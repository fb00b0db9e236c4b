/*
 * Rewrites a derived-order XML so each OrderLine that names a source line through a DerivedFrom
 * child is replaced by a full line built from that source line, and relays status-change messages
 * from derived orders back to their source orders. includeInDerivedOrder hands the OrderLines to
 * modifyCreateOrderXML, which resolves the source line with getParentLine, builds each replacement
 * with processDerivedFromLine and adds pickable bundle components with addBundleComponents.
 * setupBundleParent runs only after every line has its keys. On the messaging side,
 * filterMessageLines narrows the workflow message lines, and sendDerivedOrderMessages groups them
 * by source order header before invokeParentOrderMessageMediator sends one message per source
 * order.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSIncludeInDerivedOrder implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSIncludeInDerivedOrder.class);

    /**
     * The root's DocumentType is taken as the document type of the order being derived; when the
     * root has no OrderLines element this returns without touching the XML.
     */
    public void includeInDerivedOrder(YFSContext oEnv, YFCElement root) {
        String derivedDocType = root.getAttribute("DocumentType");

        YFCNodeList eOrderLineList = getOrderLineElements(oEnv, root);
        if (eOrderLineList == null) {
            return;
        }

        modifyCreateOrderXML(oEnv, root, eOrderLineList, derivedDocType);
    }

    /**
     * Replaces every OrderLine that has a DerivedFrom child with a rebuilt line appended to the
     * end of OrderLines, adds bundle components where the source line is a bundle parent, and then
     * resolves links to bundle parents across the whole document; lines without DerivedFrom are
     * left as they are.
     */
    public void modifyCreateOrderXML(YFSContext oEnv, YFCElement root,
            YFCNodeList eOrderLineList, String derivedDocType) {
        // Counts replaced lines; any nonzero count forces SuppressDerivedFromOrderUpdate to N at
        // the end.
        int noOfDerivedLines = 0;
        YFCElement eOrderLines = root.getChildElement("OrderLines");

        boolean bBundleParentSetupNeeded = false;
        for (int i = 0; i < eOrderLineList.getLength(); i++) {
            YFCElement eOrderLine = (YFCElement) eOrderLineList.item(i);
            YFCElement eDerivedFrom = eOrderLine.getChildElement("DerivedFrom");

            if (eDerivedFrom != null) {
                // getParentLine throws YFS10001 when the source line or release cannot be found,
                // and it writes the resolved OrderHeaderKey, OrderLineKey and OrderReleaseKey back
                // into eDerivedFrom, which processDerivedFromLine and isLinePassed later read.
                YFS_Order_Line parentLine = getParentLine(oEnv, eDerivedFrom);
                YFCElement eNewOrderLine = processDerivedFromLine(oEnv, eOrderLine,
                        eDerivedFrom, derivedDocType, parentLine, null);

                // Remove "OrderLineTranQuantity" element from "OrderLine" element.
                YFCElement eLineTranQty = eOrderLine
                        .getChildElement("OrderLineTranQuantity");
                // The rebuilt line is already a clone, so dropping the transaction quantity here
                // only affects later clones of this same element; the bundle component lines built
                // from it then carry no OrderLineTranQuantity and skip the UOM conversion.
                if (eLineTranQty != null) {
                    eOrderLine.removeChild(eLineTranQty);
                }

                YFSChargeUtils.massageXMLForLineTaxReferences(eNewOrderLine);
                // The input line is removed and its replacement appended at the end; the clone is
                // made after DerivedFrom has been detached, so when the loop reaches the appended
                // line it is passed over instead of being derived again.
                eOrderLines.removeChild(eOrderLine);
                eOrderLines.appendChild(eNewOrderLine);

                // Stepping back revisits the same index, which now holds the line that followed
                // the removed one.
                i--;
                noOfDerivedLines++;

                // Check if the parent line is a bundle parent : if so, derive the component lines also
                if (parentLine.isBundleParent()) {
                    // Get the "includeInDerivedOrder" transaction
                    YFS_Transaction oTran = YFSWorkFlowManager
                            .getIncludeInDerivedTransaction(oEnv, parentLine.getOrder()
                                    .getDocument_Type(), derivedDocType);

                    // With no include-in-derived transaction configured between the source and
                    // derived document types, the bundle parent is derived without any of its
                    // components.
                    if (oTran != null) {
                        // Get the statuses from which these lines can be pickedup.
                        List colValidStatus = YFSOrderStatusManager.getPickupStatus(oEnv,
                                parentLine.getOrder_Header_Key(), "", "", "", "ORDER", null,
                                oTran.getTranid(), new ArrayList());

                        // colValidStatus holds the release status records of the source order that
                        // this transaction may pick up; component quantities are drawn only from
                        // these.
                        addBundleComponents(oEnv, parentLine, eOrderLineList, oTran, colValidStatus,
                                eNewOrderLine, eOrderLines, eOrderLine, eDerivedFrom, derivedDocType);
                    }
                }

                // The source line is itself a bundle component, but its derived copy has no
                // BundleParentLine yet; the source bundle parent's key is recorded so
                // setupBundleParent can find the parent's derived copy once all lines are
                // processed, even if that copy comes later in the list.
                if (!YFCCommon.isVoid(parentLine.getBundle_Parent_Order_Line_Key())
                        && eNewOrderLine.getChildElement("BundleParentLine") == null) {
                    eNewOrderLine.setAttribute("SetupBundleParent", "Y");
                    eNewOrderLine.setAttribute("BundleParentLineKeyInParentOrder", parentLine
                            .getBundle_Parent_Order_Line_Key());
                    bBundleParentSetupNeeded = true;
                }
            }
        }
        // Runs after the loop because the derived copy of a bundle parent may appear after its
        // components.
        if (bBundleParentSetupNeeded) {
            setupBundleParent(oEnv, root);
        }

        if (noOfDerivedLines > 0) {
            // lines were derived, so the derived-from order update must not be suppressed
            root.setAttribute("SuppressDerivedFromOrderUpdate", "N");
        }
    }

    // Adding the bundle components of a bundle parent in the derived order
    // This is a recursive method
    private void addBundleComponents(YFSContext oEnv, YFS_Order_Line parentLine,
            YFCNodeList eOrderLineList, YFS_Transaction oTran, List colValidStatus,
            YFCElement eNewOrderLine, YFCElement eOrderLines, YFCElement eOrderLine,
            YFCElement eDerivedFrom, String derivedDocType) {

        // Keyed by source release status record, valued by the quantity to derive from it; entries
        // are visited in HashMap order, so component lines are appended in no set order.
        Map compLineQtyMap = new HashMap();
        getPickableBundleLines(oEnv, parentLine, eOrderLineList, oTran, colValidStatus,
                compLineQtyMap, eNewOrderLine.getDoubleAttribute("OrderedQty"));
        Iterator itr = compLineQtyMap.keySet().iterator();
        while (itr.hasNext()) {
            YFS_Order_Release_Status oCompLineStatus = (YFS_Order_Release_Status) itr.next();
            Double dCompQty = (Double) compLineQtyMap.get(oCompLineStatus);

            YFS_Order_Line oCompLine = oCompLineStatus.getOrderLine();
            YFCElement eNewCompLine = processDerivedFromLine(oEnv, eOrderLine, eDerivedFrom,
                    derivedDocType, oCompLine, dCompQty);
            // Every component is cloned from the same input line, so keeping PrimeLineNo would
            // repeat the input's number on each component.
            eNewCompLine.removeAttribute("PrimeLineNo");

            YFCElement eBundle = eNewCompLine.createChild("BundleParentLine");
            // processDerivedFromLine always gives a line an OrderLineKey, so the parent's key is
            // present for this link.
            eBundle.setAttribute("OrderLineKey", eNewOrderLine.getAttribute("OrderLineKey"));

            YFSChargeUtils.massageXMLForLineTaxReferences(eNewCompLine);
            eOrderLines.appendChild(eNewCompLine);
            // Overrides the release key that processDerivedFromLine copied from DerivedFrom,
            // because each component quantity comes from one specific release status record.
            eNewCompLine.setAttribute("DerivedFromOrderReleaseKey", oCompLineStatus
                    .getOrder_Release_Key());

            // The nested call caps quantities using this component line's OrderedQty and reuses
            // the same status list, so lines named explicitly in the input are still skipped at
            // every level.
            if (oCompLine.isBundleParent()) {
                addBundleComponents(oEnv, oCompLine, eOrderLineList, oTran, colValidStatus,
                        eNewCompLine, eOrderLines, eOrderLine, eDerivedFrom, derivedDocType);
            }
        }
    }

    // Used to process DerivedFrom lines
    protected YFCElement processDerivedFromLine(YFSContext oEnv, YFCElement eOrderLine,
            YFCElement eDerivedFrom, String derivedDocType, YFS_Order_Line parentLine,
            Double dCompQty) {

        // Fetches the source line as XML through the derived document type's default template;
        // this throws when the template or the line XML is missing.
        YFCElement eParentLine = getDerivedFromLineXML(oEnv, parentLine, derivedDocType);

        // For bundle components the computed pickable quantity replaces the source line's
        // OrderedQty before merging.
        if (dCompQty != null) {
            eParentLine.setDoubleAttribute("OrderedQty", dCompQty);
        }

        // The guard is needed because bundle components reuse an input line whose DerivedFrom was
        // already detached on the first call.
        if (eOrderLine.getChildElement("DerivedFrom") != null) {
            eOrderLine.removeChild(eDerivedFrom);
        }
        // The input clone is the base, so any attribute or child the caller supplied wins over the
        // values copied from the source line.
        YFCElement eNewLine = (YFCElement) eOrderLine.cloneNode(true);
        YFCElement eLineTranQty = eNewLine
                .getChildElement("OrderLineTranQuantity");
        // Conversion of quantity given in "OrderLineTranQuantity" input to
        // base UOM quantity(inv qty)
        if (eLineTranQty != null) {
            // Converts the OrderLineTranQuantity given in the input to inventory quantities on the
            // new line, using the source line.
            YFSQtyUomConversion oConv = new YFSQtyUomConversion();
            oConv.setOrderReleaseLineInvQtys(oEnv, parentLine, eNewLine);
        }
        recursivelyCopyFromParentLineToOrderLine(eParentLine, eNewLine);
        // A fresh key is generated only when neither the input nor the source XML supplied one.
        if (YFCCommon.isVoid(eNewLine.getAttribute("OrderLineKey"))) {
            String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey(oEnv,
                    YFS_Order_Line.getTableCode());
            eNewLine.setAttribute("OrderLineKey", sKey);
        }

        eNewLine.setAttribute("DerivedFromOrderHeaderKey", parentLine.getOrder_Header_Key());
        eNewLine.setAttribute("DerivedFromOrderLineKey", parentLine.getOrder_Line_Key());
        // This is the key getParentLine resolved or set to empty, so a DerivedFrom without release
        // details yields an empty release key.
        eNewLine.setAttribute("DerivedFromOrderReleaseKey", eDerivedFrom
                .getAttribute("OrderReleaseKey"));

        eNewLine.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);

        // In case of substitution, replace the Item element with the fulfilled item and
        // remove the LinePriceInfo element from the orderline
        if (parentLine.isSubstituteUsed()) {
            // When the source line shipped a substitute, the new line orders the fulfilled item,
            // and any price info is dropped so none is taken from the input or from the source
            // line.
            YFCElement eItem = eNewLine.getChildElement("Item");
            if (!YFCObject.isNull(eItem))
                eNewLine.removeChild(eItem);

            YFCElement eNewItem = eNewLine.createChild("Item");

            eNewItem.setAttribute("ItemID", parentLine.getFulfilledItemID());
            eNewItem.setAttribute("UnitOfMeasure", parentLine.getFulfilledItemUOM());
            eNewItem.setAttribute("ProductClass", parentLine.getFulfilledItemProductClass());

            eNewLine.appendChild(eNewItem);

            YFCElement eLinePrice = eNewLine.getChildElement("LinePriceInfo");
            if (!YFCObject.isNull(eLinePrice))
                eNewLine.removeChild(eLinePrice);
        }

        return eNewLine;
    }

    // This recursive function copies the parentLine fields into the order line fields only if the
    // fields are already not set
    private void recursivelyCopyFromParentLineToOrderLine(YFCElement eParentElem,
            YFCElement eOrderElem) {
        Map mAttrMap = eParentElem.getAttributes(true);
        if (mAttrMap != null) {
            Set colAttrName = mAttrMap.keySet();
            Iterator i = colAttrName.iterator();
            while (i.hasNext()) {
                String sAttrName = (String) i.next();
                String sValue = (String) mAttrMap.get(sAttrName);
                // Void values count as unset, so an empty attribute in the input is filled from
                // the parent.
                if (YFCCommon.isVoid(eOrderElem.getAttribute(sAttrName))) {
                    eOrderElem.setAttribute(sAttrName, sValue);
                }
            }
        }

        // Children are matched by tag name: a child missing in the order element is imported
        // whole, and an existing one is merged recursively under the same no-overwrite rule.
        Iterator i = eParentElem.getChildren();
        while (i.hasNext()) {
            YFCElement eParentChildElem = (YFCElement) i.next();
            YFCElement eOrderChildElem = eOrderElem.getChildElement(eParentChildElem.getTagName());
            if (eOrderChildElem == null) {
                eOrderElem.importNode(eParentChildElem);
            } else {
                recursivelyCopyFromParentLineToOrderLine(eParentChildElem, eOrderChildElem);
            }
        }
    }

    /**
     * Builds the source line's XML in a new document with the context locale, shaped by the
     * derived document type's DerivedOrderDefaultTemplate minus its schedules; a null result
     * raises YFS10201 naming the line key.
     */
    protected YFCElement getDerivedFromLineXML(YFSContext oEnv, YFS_Order_Line parentLine,
            String derivedDocType) {
        YFCDocument derivedOrderDefaultTemplate = getDocTemplate(oEnv, derivedDocType);
        YFCElement modifiedDerivedOrderDefaultTemplate = removeSchedulesFromDefaultTemplate(derivedOrderDefaultTemplate);

        YFCDocument doc = YFCDocument.createDocument();
        doc.setLocale(oEnv.getYFCLocale());
        YFCElement eParentLine = parentLine.getXML(doc, modifiedDerivedOrderDefaultTemplate);
        if (eParentLine == null) {
            YFCException ex = new YFCException("YFS10201");
            ex.setAttribute("Element", "OrderLine");
            ex.setAttribute("OrderLineKey", parentLine.getOrder_Line_Key());
            throw ex;
        }

        return eParentLine;
    }

    /**
     * Works on a deep copy so the template document itself is left unchanged, blanks KitQty, and
     * removes the first Schedules element found.
     */
    private YFCElement removeSchedulesFromDefaultTemplate(YFCDocument derivedOrderDefaultTemplate) {
        YFCElement root = derivedOrderDefaultTemplate.getDocumentElement();
        YFCElement modifiedRoot = (YFCElement) root.cloneNode(true);
        modifiedRoot.setAttribute("KitQty", "");

        YFCNodeList scheduleList = modifiedRoot.getElementsByTagName("Schedules");
        YFCElement eSchedules = (YFCElement) scheduleList.item(0);
        if (eSchedules != null) {
            modifiedRoot.removeChild(eSchedules);
        }

        return modifiedRoot;
    }

    /**
     * Reads the document parameters row whose DOCUMENT_TYPE equals derivedDocType; a missing row
     * or a missing DerivedOrderDefaultTemplate both raise YFS10379.
     */
    private YFCDocument getDocTemplate(YFSContext oEnv, String derivedDocType) {
        YFCDocument template = null;
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("DOCUMENT_TYPE", "=", derivedDocType);
        YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(
                oEnv, qry);
        if (oDocParams != null) {
            template = oDocParams.getTemplate("DerivedOrderDefaultTemplate");
        }
        if (template == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateType", "DerivedOrderDefaultTemplate");
            ex.setAttribute("DocumentType", derivedDocType);
            throw ex;
        }

        return template;
    }

    /**
     * Returns null when the root has no OrderLines element, which makes includeInDerivedOrder stop
     * without changes.
     */
    private YFCNodeList getOrderLineElements(YFSContext oEnv, YFCElement root) {
        YFCElement eOrderLines = root.getChildElement("OrderLines");
        YFCNodeList eOrderLineList = null;
        if (eOrderLines != null) {
            eOrderLineList = eOrderLines.getElementsByTagName("OrderLine");
        }
        return eOrderLineList;
    }

    /**
     * Resolves the source line named by a DerivedFrom element, either by OrderLineKey, by header
     * key with PrimeLineNo and SubLineNo, or, when both keys are void, by EnterpriseCode, OrderNo
     * and DocumentType; it also validates any release given.
     */
    private YFS_Order_Line getParentLine(YFSContext oEnv, YFCElement eDerivedFrom) {
        YFS_Order_Line oDerivedFromLine = null;
        YFS_Order_Release oDerivedFromRelease = null;
        String sOrderHeaderKey = eDerivedFrom.getAttribute("OrderHeaderKey");
        String sOrderPrimeLine = eDerivedFrom.getAttribute("PrimeLineNo");
        String sOrderSubLine = eDerivedFrom.getAttribute("SubLineNo");
        String sOrderLineKey = eDerivedFrom.getAttribute("OrderLineKey");
        String sEnterprise = eDerivedFrom.getAttribute("EnterpriseCode");
        String sOrderNo = eDerivedFrom.getAttribute("OrderNo");
        String sReleaseNo = eDerivedFrom.getAttribute("ReleaseNo");
        String sOrderReleaseKey = eDerivedFrom.getAttribute("OrderReleaseKey");

        if (YFCUtils.isVoid(sOrderLineKey) && YFCUtils.isVoid(sOrderHeaderKey)) {
            YFS_Order_Header oDerivedFromOrder = null;
            try {
                oDerivedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprise, sOrderNo,
                        "", "", eDerivedFrom.getAttribute("DocumentType"));
            } catch (YFCException ex) {
                // Tags the lookup error with the DerivedFrom element before rethrowing so the
                // caller can see which input element failed.
                ex.setAttribute("Element", "DerivedFrom");
                throw ex;
            }

            if (oDerivedFromOrder != null) {
                sOrderHeaderKey = oDerivedFromOrder.getOrder_Header_Key();
            }
        }

        // If the header lookup found nothing, the header key stays void and the line lookup
        // decides; a null result is reported as YFS10001.
        oDerivedFromLine = YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine,
                sOrderSubLine, sOrderLineKey, "");

        if (oDerivedFromLine == null) {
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
        // Written back so later steps use resolved keys even when the input identified the line
        // only by order number and line numbers.
        eDerivedFrom.setAttribute("OrderHeaderKey", oDerivedFromLine.getOrder_Header_Key());
        eDerivedFrom.setAttribute("OrderLineKey", oDerivedFromLine.getOrder_Line_Key());

        // With neither a release key nor a release number the derived line is tied to no release,
        // and the release key is set to empty.
        if (YFCUtils.isVoid(sOrderReleaseKey) && YFCUtils.isVoid(sReleaseNo)) {
            eDerivedFrom.setAttribute("OrderReleaseKey", "");
        } else {
            // A ReleaseNo is only meaningful within an order, so the resolved line's header key is
            // used for the lookup.
            if (YFCUtils.isVoid(sOrderReleaseKey)) {
                sOrderHeaderKey = oDerivedFromLine.getOrder_Header_Key();
            }
            oDerivedFromRelease = YFSSuperOrderManager.getOrderRelease(oEnv, sOrderHeaderKey,
                    sOrderReleaseKey, sReleaseNo, "");
            if (oDerivedFromRelease == null) {
                YFCException ex = new YFCException("YFS10001");
                ex.setAttribute("Element", "DerivedFrom");
                ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                ex.setAttribute("EnterpriseCode", sEnterprise);
                ex.setAttribute("OrderNo", sOrderNo);
                ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
                ex.setAttribute("ReleaseNo", sReleaseNo);
                throw ex;
            }
            // Fills in the key only when the input gave a release number, so downstream code can
            // rely on OrderReleaseKey.
            if (YFCUtils.isVoid(sOrderReleaseKey)) {
                eDerivedFrom.setAttribute("OrderReleaseKey", oDerivedFromRelease
                        .getOrder_Release_Key());
            }
        }
        return oDerivedFromLine;
    }

    /**
     * Skips lines flagged NoPropagationToDerivedfromLine and lines whose derived order line has no
     * source keys, groups the rest by source order header, and hands the groups to the mediator; a
     * message line whose OrderLineKey matches no line raises YFS10001.
     */
    public void sendDerivedOrderMessages(YFSContext oEnv, YFS_Order_Header oOrder,
            List colWorkFlowMessageLine) {

		Map derivedFromOrderMap = new HashMap();

		Iterator i = colWorkFlowMessageLine.iterator();

		while (i.hasNext()) {
			cat.debug("Inside for loop");
			YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();
			Map mapKeys = wMsgLine.getKeyMap();
			if (YFCCommon
					.equals("Y", (String) mapKeys
							.get("NoPropagationToDerivedfromLine")))
				continue;

			YFS_Order_Line oChildLine = getChildOrderLineForMessageMediator(
					oEnv, wMsgLine);
			String sDerivedFromLineKey = oChildLine
					.getDerived_From_Order_Line_Key();
			String sDerivedFromHeaderKey = oChildLine
					.getDerived_From_Order_Header_Key();

			cat.debug("Derived order line key:" + sDerivedFromLineKey
					+ ":Header:" + sDerivedFromHeaderKey);

			if (YFCUtils.isVoid(sDerivedFromLineKey)
					|| YFCUtils.isVoid(sDerivedFromHeaderKey)) {
				continue;
			}
			// Lines whose drop status is void, starts with 9000 or equals the from status are not
			// added to any group.
			buildDerivedFromOrderMap(oEnv, sDerivedFromHeaderKey,
					derivedFromOrderMap, wMsgLine);
		}
		cat.debug("Invoke parent order message mediator");
		invokeParentOrderMessageMediator(oEnv, derivedFromOrderMap, oOrder
				.getDocument_Type());
	}

    /**
     * For each source order header, sends its grouped message lines as one message, but only when
     * the source document type accepts messages from derived children and an include-in-derived
     * transaction exists from the source document type to sDerivedDocType.
     */
    private void invokeParentOrderMessageMediator(YFSContext oEnv, Map derivedFromOrderMap,
            String sDerivedDocType) {
        YFS_Transaction oTran = null;
        YFSMessageMediator msgMediator = YFSMessageMediator
                .getMediator(YFSMessageMediator.YFS_DERIVED_ORDER_TO_ORDER_LISTENER_TYPE);

        Set derivedFromHdrKeySet = derivedFromOrderMap.keySet();

        Iterator i = derivedFromHdrKeySet.iterator();

        while (i.hasNext()) {
            YFSWorkFlowMessageData wfMsgData = null;
            String sDerivedFromHdrKey = (String) i.next();
			cat.debug("Derived from hdr key:" + sDerivedFromHdrKey);
			YFS_Order_Header oDerivedFromOrder = YFSSuperOrderManager
					.getOrderHeader(oEnv, "", "", sDerivedFromHdrKey, "", null);
			if (oDerivedFromOrder != null
					&& oDerivedFromOrder.getDocument()
							.receiveMessageFromDerivedChild()) {
				cat.debug("oDerivedFromOrder.getDocument_Type():"
						+ oDerivedFromOrder.getDocument_Type()
						+ ":sDerivedDocType:" + sDerivedDocType);
				oTran = YFSWorkFlowManager.getIncludeInDerivedTransaction(
						oEnv, oDerivedFromOrder.getDocument_Type(),
						sDerivedDocType);
				if (oTran != null) {
					List wfMsgLineList = (List) derivedFromOrderMap
							.get(sDerivedFromHdrKey);
					wfMsgData = buildDerivedFromWorkFlowMsgData(oEnv,
							wfMsgLineList);
					cat.debug("===== tran key = "
							+ oTran.getTransaction_Key());
					// The message goes to the transaction's key, so the source order is processed
					// by the same transaction that was used to derive the child.
					msgMediator.sendMessageToTransaction(oEnv, oTran
							.getTransaction_Key(),
							wfMsgData);
				}
			}
			cat.debug("Sorry order null");

        }

    }

    private YFSWorkFlowMessageData buildDerivedFromWorkFlowMsgData(YFSContext oEnv,
            List colWorkFlowMessageLine) {
        YFSWorkFlowMessageData wfMsgData = new YFSWorkFlowMessageData();
        wfMsgData.setMessageLineList(colWorkFlowMessageLine);
        return wfMsgData;
    }

    /**
     * Appends wMsgLine to the list for its source header key, creating the list on first use; for
     * example, three lines from two source orders give two keys holding two lines and one line.
     */
    private void buildDerivedFromOrderMap(YFSContext oEnv, String sDerivedFromHeaderKey,
            Map derivedFromOrderMap, YFSWorkFlowMessageLine wMsgLine) {
        List wfMsgLineList = null;
        String sDropStatus = wMsgLine.getDropStatus();

        if (YFCUtils.isVoid(sDropStatus)) {
            return;
        }

        // No message when the status did not change or the drop status starts with 9000
        if (sDropStatus.startsWith("9000")
                || YFCUtils.equals(wMsgLine.getFromStatus(), sDropStatus)) {
            return;
        }

        if (!derivedFromOrderMap.containsKey(sDerivedFromHeaderKey)) {
            wfMsgLineList = new ArrayList();
            wfMsgLineList.add(wMsgLine);
            derivedFromOrderMap.put(sDerivedFromHeaderKey, wfMsgLineList);
        } else {
            wfMsgLineList = (List) derivedFromOrderMap.get(sDerivedFromHeaderKey);
            wfMsgLineList.add(wMsgLine);
            derivedFromOrderMap.put(sDerivedFromHeaderKey, wfMsgLineList);
        }
    }

    /**
     * Loads the derived order line by the OrderLineKey carried in the message line's key map; a
     * missing line raises YFS10001 with that key.
     */
    private YFS_Order_Line getChildOrderLineForMessageMediator(YFSContext oEnv,
            YFSWorkFlowMessageLine oWFMessageLine) {
        Map mapKeys = oWFMessageLine.getKeyMap();
        String sChildLineKey = (String) mapKeys.get("OrderLineKey");
        YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "",
                sChildLineKey, "");

        if (oChildLine == null) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("OrderLineKey", sChildLineKey);
            throw ex;
        }
        return oChildLine;

    }

    /**
     * Loads the API template registered for getOrderLine_InternalUse and returns its root element,
     * or null when none is found.
     */
    private YFCElement getTemplate(YFSContext oEnv) {
        YFCElement templateRootNode = null;
        String serviceName = "getOrderLine_InternalUse";
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
                serviceName, null, null);
        if (sInTemplateXML != null) {
            templateRootNode = sInTemplateXML.getDocumentElement();
        }
        return templateRootNode;

    }

    /**
     * Fills compLineQtyMap for each component of parentLine that the input did not already list as
     * its own derived line, so no component is derived twice.
     */
    private void getPickableBundleLines(YFSContext oEnv, YFS_Order_Line parentLine,
            YFCNodeList eOrderLineList, YFS_Transaction oTran, List colValidStatus,
            Map compLineQtyMap, double parentLineQty) {

        List compLineList = parentLine.getBundleComponentLineList();

        Iterator itr = compLineList.iterator();
        while (itr.hasNext()) {
            YFS_Order_Line compLine = (YFS_Order_Line) itr.next();
            double qty = 0;
            if (!isLinePassed(compLine, eOrderLineList)) {
                setPickableQuantity(parentLine, compLine, colValidStatus, parentLineQty,
                        compLineQtyMap);
            }

        }

    }

    /**
     * An input line refers to compLine either through its DerivedFrom OrderLineKey or, once
     * already rebuilt, through its DerivedFromOrderLineKey attribute; either match counts as
     * passed.
     */
    private boolean isLinePassed(YFS_Order_Line compLine, YFCNodeList eOrderLines) {
        for (int i = 0; i < eOrderLines.getLength(); i++) {
            YFCElement ele = (YFCElement) eOrderLines.item(i);
            YFCElement eDerivedFrom = ele.getChildElement("DerivedFrom");
            if (eDerivedFrom == null) {
                if (YFCCommon.equals(compLine.getOrder_Line_Key(), ele
                        .getAttribute("DerivedFromOrderLineKey"))) {
                    return true;
                }
            } else {
                if (YFCCommon.equals(compLine.getOrder_Line_Key(), eDerivedFrom
                        .getAttribute("OrderLineKey"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only components with a kit quantity and item group PROD are derived.
     */
    private void setPickableQuantity(YFS_Order_Line parentLine, YFS_Order_Line compLine,
            List colValidStatus, double parentLineQty, Map compLineQtyMap) {

        if (compLine.getKit_Qty() == null)
            return;

        if (!YFCCommon.equals(compLine.getItem_Group_Code(), "PROD"))
            return;

        double qty = 0;
        // Caps the component quantity at the parent's derived quantity times the kit quantity,
        // then takes status quantities in list order until the cap is used: parent 2 and kit 3
        // give 6, and statuses of 4 and 5 yield entries of 4 and 2.
        double dMaxQty = parentLineQty * compLine.getKit_Qty();
        Iterator itr = colValidStatus.iterator();

        // Stops scanning once the cap reaches zero, so later status records for the same line get
        // no entry.
        while (itr.hasNext() && dMaxQty > 0) {
            YFS_Order_Release_Status o = (YFS_Order_Release_Status) itr.next();
            if (YFCCommon.equals(o.getOrder_Line_Key(), compLine.getOrder_Line_Key())) {
                if (o.getStatus_Quantity() <= dMaxQty) {
                    compLineQtyMap.put(o, new Double(o.getStatus_Quantity()));
                    dMaxQty = dMaxQty - o.getStatus_Quantity();

                } else {
                    compLineQtyMap.put(o, new Double(dMaxQty));
                    dMaxQty = 0;

                }

            }
        }

    }

    /**
     * Adds a BundleParentLine to each line marked SetupBundleParent=Y when the key of its parent's
     * derived copy can be found; otherwise the line gets no link.
     */
    private void setupBundleParent(YFSContext oEnv, YFCElement root) {
        YFCNodeList nodeList = root.getElementsByTagName("OrderLine");
        for (int i = 0; i < nodeList.getLength(); i++) {
            YFCElement eLine = (YFCElement) nodeList.item(i);
            if (YFCCommon.equals(eLine.getAttribute("SetupBundleParent"), "Y")) {
                String bundleParentLineKey = getBundleParent(oEnv, root, eLine);

                if (!YFCCommon.isVoid(bundleParentLineKey)) {
                    YFCElement eBundle = eLine.createChild("BundleParentLine");
                    eBundle.setAttribute("OrderLineKey", bundleParentLineKey);
                }
            }
        }

    }

    /**
     * Looks first among the document's lines for one derived from the recorded source bundle
     * parent, returning its OrderLineKey.
     */
    private String getBundleParent(YFSContext oEnv, YFCElement root, YFCElement currentLine) {

        String derivedFromLineKey = currentLine.getAttribute("BundleParentLineKeyInParentOrder");

        YFCNodeList nodeList = root.getElementsByTagName("OrderLine");
        for (int i = 0; i < nodeList.getLength(); i++) {
            YFCElement eLine = (YFCElement) nodeList.item(i);
            if (YFCCommon.equals(eLine.getAttribute("DerivedFromOrderLineKey"), derivedFromLineKey)) {
                return eLine.getAttribute("OrderLineKey");
            }
        }

        // For a change order the parent's derived copy may already be saved, so existing lines of
        // the derived order are searched; null means no match anywhere.
        if (YFCCommon.equals(root.getAttribute("changeOrder"), "Y")) {
            YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root
                    .getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"), root
                    .getAttribute("OrderHeaderKey"), "NO_WAIT", root
                    .getAttribute("DocumentType"));
            List lineList = oOrder.getOrderLineList();
            Iterator itr = lineList.iterator();

            while (itr.hasNext()) {
                YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
                if (YFCCommon.equals(oLine.getDerived_From_Order_Line_Key(), derivedFromLineKey)) {
                    return oLine.getOrder_Line_Key();
                }
            }

        }

        return null;
    }



	/**
	 * Adds to filteredMsgLines the message lines that should travel on; the rule depends on the
	 * order's IncludeSameStatusInDerivedOrder attribute.
	 */
	public void filterMessageLines(YFSContext oEnv, YFS_Order_Header oOrder, List colWorkFlowMessageLine, List filteredMsgLines) {
		Boolean bIncludeSameStatusInDerivedOrder = (Boolean)oOrder.getAttribute("IncludeSameStatusInDerivedOrder");
		// A missing attribute is treated as false.
		bIncludeSameStatusInDerivedOrder = bIncludeSameStatusInDerivedOrder==null?false:bIncludeSameStatusInDerivedOrder.booleanValue();
		// In this mode lines flagged NoPropagationToDerivedfromLine, lines without source keys,
		// void drop statuses and drop statuses starting with 9000 are dropped; unlike
		// buildDerivedFromOrderMap, a line whose status did not change is kept.
		if (bIncludeSameStatusInDerivedOrder) {
		    Iterator i = colWorkFlowMessageLine.iterator();
		    while (i.hasNext()) {
			    cat.debug ("Inside for loop");
			    YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();
			    Map mapKeys = wMsgLine.getKeyMap();
			    if (YFCCommon.equals("Y", (String) mapKeys.get("NoPropagationToDerivedfromLine"))){
			        continue;
			    }
			    YFS_Order_Line oChildLine = getChildOrderLineForMessageMediator (oEnv, wMsgLine);
			    String sDerivedFromLineKey = oChildLine.getDerived_From_Order_Line_Key(); 
			    String sDerivedFromHeaderKey = oChildLine.getDerived_From_Order_Header_Key();
			    if (cat.isDebugEnabled()) {
			        cat.debug ("Derived order line key:"+sDerivedFromLineKey +":Header:"+sDerivedFromHeaderKey);
			    }
    			
			    if (!YFCUtils.isVoid(sDerivedFromLineKey)&& !YFCUtils.isVoid(sDerivedFromHeaderKey)) {
    			
				    String sDropStatus = wMsgLine.getDropStatus();
				    if (YFCUtils.isVoid(sDropStatus)) {
					    continue;
			        }
				    // Recorded in the key map so code that handles the line later can tell this
				    // mode was on.
				    wMsgLine.getKeyMap().put("IncludeSameStatusInDerivedOrder", new Boolean(bIncludeSameStatusInDerivedOrder));
                    if (!sDropStatus.startsWith("9000") && (!YFCUtils.equals(wMsgLine.getFromStatus(), sDropStatus) || bIncludeSameStatusInDerivedOrder)) 
                        filteredMsgLines.add(wMsgLine);
                    
			    }
		    }
		}
		else{
		    // Without the attribute every line passes except those marked
		    // DerivedFromExternalOrder=Y; status filtering is left to buildDerivedFromOrderMap.
		    Iterator i = colWorkFlowMessageLine.iterator();
		    while (i.hasNext()) {
			    cat.debug ("Inside for loop");
			    YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();

			    Map mapKeys = wMsgLine.getKeyMap();
			    // skip lines derived from an external order
			    if (YFCCommon.equals(mapKeys.get("DerivedFromExternalOrder"),"Y")){
				    continue;
			    }
			
			    filteredMsgLines.add(wMsgLine);
				
		    }
		}
	}
}
