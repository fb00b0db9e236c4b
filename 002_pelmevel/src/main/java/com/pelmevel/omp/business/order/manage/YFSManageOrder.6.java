package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages orders, including helpers that check whether chained order lines
 * need propagation, build the propagation template, and push line changes
 * from a parent order to its chained orders.
 */
public class YFSManageOrder extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, YFCProcessTypes {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManageOrder.class);

	/**
	 * Changed line attributes named here never by themselves trigger chained order propagation.
	 */
	static List colLineAttrToIgnoreForChainedOrderPropagation = new ArrayList();

	/**
	 * True as soon as any loaded line has a changed attribute outside the ignore list; an unloaded
	 * or null line list gives false.
	 */
	private static boolean isLineChainedOrderPropagationRequired(
			YFS_Order_Header oOrder) {
		if (oOrder.isOrderLineListLoaded()
				&& oOrder.getOrderLineList() != null) // line list is loaded
														// and is not null
		{
			Iterator i = oOrder.getOrderLineList().iterator();

			while (i.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();

				Set colChangedAttr = oLine
						.getChangedAttributes("");
				Iterator oIter = colChangedAttr.iterator();
				while (oIter.hasNext()) {
					String sAttrName = (String) oIter.next();

					if (!colLineAttrToIgnoreForChainedOrderPropagation
							.contains(sAttrName)) // Not one of the ignore set
					{
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * Picks the template by the chained order's chain type, read from the live table and then the
	 * history table; throws YFS10003 when neither has the order, YFS10379 when the template is
	 * missing, and YFS10013 when its root is not an OrderLine element.
	 */
	private static YFCElement getChainedPropagationTemplate(YFSContext oEnv,
			YFS_Order_Header oOrder, String sChainedOrderKey) {
		YFCDocument template = null;
		Set columnSet = new HashSet();
		columnSet.add("ChainType");

		YFS_Order_Header oChainedOrder = YFS_Order_HeaderDBHome
				.getInstance().selectWithPK(oEnv, sChainedOrderKey, columnSet);
		if (oChainedOrder == null) {
			oChainedOrder = YFS_Order_Header_HDBHome.getInstance()
					.selectWithPK(oEnv, sChainedOrderKey, columnSet);
		}

		if (oChainedOrder == null) {
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", sChainedOrderKey);
			throw ex;
		}

		String templateName = null;
		if (YFCCommon.equals(oChainedOrder.getChain_Type(), "PROCURE_TO_SHIP")) {

			template = oOrder
					.getDocumentTemplate("ProcurementOrderDefaultTemplate");
			templateName = "ProcurementOrderDefaultTemplate";

		} else if (YFCCommon.equals(oChainedOrder.getChain_Type(),
				"DROP_SHIP")) {

			template = oOrder.getDocumentTemplate("ChainedOrderDefaultTemplate");
			templateName = "ChainedOrderDefaultTemplate";
		} else {
			template = oOrder.getDocumentTemplate("ChainedOrderOtherTemplate");
			templateName = "ChainedOrderOtherTemplate";
		}

		if (template == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", templateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}

		YFCElement root = template.getDocumentElement();

		// the root must be an element node named OrderLine
		if ((root.getNodeType() != 1)
				|| (!YFCUtils.equals(YFSBusinessCommon.getNodeName(root),
						"OrderLine"))) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("TemplateType", templateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());

			ex.setAttribute("Expected Root YFCNode", "OrderLine");
			ex.setAttribute("Actually received YFCNode",
					YFSBusinessCommon.getNodeName(root));

			throw ex;
		}

		// Same element as root, so the removals below change the template document itself.
		YFCElement eOrderLine = template.getDocumentElement();

		// Procure to ship orders keep their own nodes, dates and addresses, so those parts are
		// dropped from the template.
		if (YFCCommon.equals(oChainedOrder.getChain_Type(), "PROCURE_TO_SHIP")) {
			eOrderLine.removeAttribute("ReceivingNode");
			eOrderLine.removeAttribute("ShipNode");
			eOrderLine.removeAttribute("ReqShipDate");
			eOrderLine.removeAttribute("ReqDeliveryDate");

			YFCElement ePersonInfoShipTo = eOrderLine
					.getChildElement("PersonInfoShipTo");
			if (ePersonInfoShipTo != null) {
				eOrderLine.removeChild(ePersonInfoShipTo);
			}

			YFCElement ePersonInfoMarkFor = eOrderLine
					.getChildElement("PersonInfoMarkFor");
			if (ePersonInfoMarkFor != null) {
				eOrderLine.removeChild(ePersonInfoMarkFor);
			}

			YFCElement eAdditionalAddress = eOrderLine
					.getChildElement("AdditionalAddresses");
			if (eAdditionalAddress != null) {
				eOrderLine.removeChild(eAdditionalAddress);
			}
		}

		if (eOrderLine != null) {
			YFCElement eInstructions = eOrderLine.getChildElement("Instructions");
			if (eInstructions != null) {
				eOrderLine.removeChild(eInstructions);
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("ChainedOrderTemplate :" + root);
		}

		// Returns null when nothing is left to copy, so callers can skip propagation.
		if (!checkIfTemplateHasAnyAttribute(root)) {
			return null;
		} else {
			return eOrderLine;
		}
	}

	/**
	 * Depth first search; true if this element or any descendant has at least one attribute, false
	 * for null.
	 */
	private static boolean checkIfTemplateHasAnyAttribute(YFCElement template) {
		if (template != null) {
			Map oMap = template.getAttributes();

			if ((oMap != null) && (oMap.size() != 0)) {
				return true;
			}

			Iterator i = template.getChildren();

			while (i.hasNext()) {
				YFCElement oChild = (YFCElement) i.next();
				if (checkIfTemplateHasAnyAttribute(oChild)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Reads each chained line from its parent line, then touches the chained header and queues its
	 * key only if some line actually changed.
	 */
	private static void propagateChangestoChainedOrder(
			YFSContext oEnv,
			String chainedOrderHeaderKey,
			Collection chainedLineKeys,
			Map parentLineXMLMap,
			YFCElement chainedPropagationTemplate,
			YFS_Order_Header parentOrder,
			Collection ensureUpdateForHeaders)
	{
		String sSelectMethod = (String) parentOrder
				.getAttribute("SelectMethod");

		YFS_Order_Header oChainedOrder = YFSSuperOrderManager.getOrderHeader(
				oEnv, "", "", chainedOrderHeaderKey, sSelectMethod, null);

		boolean bHasToBePropagated = false;

		if (oChainedOrder != null) {
			Iterator i = chainedLineKeys.iterator();

			while (i.hasNext()) {
				String chainedLineKey = (String) i.next();
				YFS_Order_Line chainedLine = oChainedOrder.getOrderLine(oEnv,
						chainedLineKey, 0, 0);
				// The parent line is found through the chained line's own back reference rather
				// than the release status that produced the key.
				YFS_Order_Line parentLine = parentOrder.getOrderLine(oEnv,
						chainedLine.getChained_From_Order_Line_Key(), 0, 0);

				executeLineReadXML(oEnv, chainedLine, parentLine,
						chainedPropagationTemplate, parentLineXMLMap);
				if (chainedLine.hasObjectChanged()) {
					bHasToBePropagated = true;
				}
			}
			if (!bHasToBePropagated) {
				cat
						.debug(
								"**********@@@@@@@@@@@@@@@@@*NO NEED TO propagateChangestoChainedOrder:%s",
								oChainedOrder.getOrder_Header_Key());
				return;
			}
			// Header attributes are copied only after at least one line changed.
			oChainedOrder.copyGeneralPropagatingAttributes(parentOrder);

			cat
					.debug(
							"**********@@@@@@@@@@@@@@@@@*propagateChangestoChainedOrder:%s",
							oChainedOrder.getOrder_Header_Key());

			ensureUpdateForHeaders.add(oChainedOrder.getOrder_Header_Key());

		}
	}

	private static void executeLineReadXML(YFSContext oEnv,
			YFS_Order_Line chainedLine, YFS_Order_Line parentLine,
			YFCElement chainedPropagationTemplate, Map parentLineXMLMap) {

		// Cache key is parent line key plus chained line key, for example "P1:C7"; one parent line
		// feeding two chained lines builds its XML twice, and a repeated pair reuses the first
		// result.
		String hashKey = new StringBuilder(
				String.valueOf(parentLine.getOrder_Line_Key())).append(":")
				.append(chainedLine.getOrder_Line_Key()).toString();

		YFCElement parentLineXML = null;

		if (parentLineXMLMap.containsKey(hashKey)) {
			parentLineXML = (YFCElement) parentLineXMLMap.get(hashKey);
		} else {
			YFCDocument inXMLDoc = YFCDocument.createDocument();
			inXMLDoc.setLocale(oEnv.getYFCLocale());

			// Each pair trims a deep copy, so dropping an unchanged date here never alters the
			// shared template.
			YFCElement clonedChainedPropagationTemplate = (YFCElement) chainedPropagationTemplate
					.cloneNode(true);

			if (!clonedChainedPropagationTemplate
					.hasAttribute("ReqShipDate")) {
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqShipDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqShipDate");
				} else // not in the template but changed on the parent line
				{
					// add it to the template
					clonedChainedPropagationTemplate.setAttribute(
							"ReqShipDate", "");
				}
			} else // it is already in the template
			{
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqShipDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqShipDate");
				}
			}

			if (!clonedChainedPropagationTemplate
					.hasAttribute("ReqDeliveryDate")) {
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqDeliveryDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqDeliveryDate");
				} else // not in the template but changed on the parent line
				{
					// add it to the template
					clonedChainedPropagationTemplate.setAttribute(
							"ReqDeliveryDate", "");
				}
			} else // it is already in the template
			{
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqDeliveryDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqDeliveryDate");
				}
			}

			// The shared template is widened with both date attributes after the clone was taken,
			// so later lines for other chained pairs see them present and fall into the branch
			// that only removes them when unchanged on the parent.
			if (!chainedPropagationTemplate
					.hasAttribute("ReqShipDate")) {
				chainedPropagationTemplate.setAttribute(
						"ReqShipDate", "");

			}

			if (!chainedPropagationTemplate
					.hasAttribute("ReqDeliveryDate")) {
				chainedPropagationTemplate.setAttribute(
						"ReqDeliveryDate", "");
			}

			parentLineXML = parentLine.getXMLWithDefaultingFromOrderHeader(
					inXMLDoc, clonedChainedPropagationTemplate,
					"OrderLine");
			parentLineXMLMap.put(hashKey, parentLineXML);
		}

		if (cat.isDebugEnabled()) {
			cat
					.debug("size from parent line:"
							+ parentLine
									.getOrderLineAdditionalAddressList().size()
							+ ":" + "OrderLineKey:" + hashKey);
		}

		String sValue = parentLine.getOrder()
				.getOrderRule(oEnv, "COSTING_METHOD");

		// With costing method "02" the parent's unit cost is kept off the chained line's item.
		if (YFCCommon.equals("02", sValue)) {
			YFCElement itemElem =  parentLineXML
					.getChildElement("Item");

			if (itemElem != null) {
				itemElem.removeAttribute("UnitCost");

			}
		}
		// readXML can overwrite the action, so it is saved here and restored at the end.
		String sAction = chainedLine.getAction();

		// A new chained line starts with empty kit and additional address lists so readXML fills
		// them only from the parent XML.
		if (chainedLine.isNewRecord()) {
			chainedLine.getKitLineList().clear();
			chainedLine.getOrderLineAdditionalAddressList().clear();
		}

		YFCElement parentItemElem = parentLineXML
				.getChildElement("Item");

		// For an existing chained line whose parent used a substitute, the Item element is
		// detached so readXML leaves the chained item alone, then reattached because the same
		// element sits in the cache for reuse.
		if (!chainedLine.isNewRecord() && parentLine.isSubstituteUsed()) {
			parentLineXML.removeChild(parentItemElem);

			chainedLine.readXML(parentLineXML);

			parentLineXML.appendChild(parentItemElem);
		} else {
			chainedLine.readXML(parentLineXML);
		}

		// Same costing method: an overridden parent cost becomes the locked unit price of the
		// chained line, except for lines with kit code "LK".
		if (YFCCommon.equals("02", sValue)
				&& YFCCommon.equals(parentLine.getIs_Cost_Overridden(), "Y")
				&& !YFCCommon.equals(parentLine.getKit_Code(), "LK")) {
			chainedLine.setUnit_Price(parentLine.getUnit_Cost());
			chainedLine.setIs_Price_Locked("Y");
		}

		// Only procurement chain types get their requested dates recomputed from the parent's
		// earliest ship date when the parent's requested dates changed; this replaces whatever
		// readXML copied.
		if ((parentLine.hasAttributeChanged(
				"",
				"ReqShipDate") || parentLine.hasAttributeChanged(
				"",
				"ReqDeliveryDate"))
				&& (YFCCommon.equals(chainedLine.getOrder()
						.getChain_Type(),
						"PROCUREMENT_TRANSFER_ORDER")
						|| YFCCommon.equals(chainedLine
								.getOrder().getChain_Type(),
								"PROCUREMENT_PURCHASE_ORDER") || YFCCommon
						.equals(chainedLine.getOrder()
								.getChain_Type(),
								"PROCURE_TO_SHIP"))) {
			// we need to compute the receipt date and End-Of-Shift time based
			// on it.
			YCPAddressData oAddressData = YSCFactory.getCache(oEnv)
					.getAddressData(
							(YCPTransitCalculationInterface) chainedLine);

			// End of shift time is used unless a receiving node exists and does not set it to "Y".
			boolean bEndOfShift = true;

			YFS_Ship_Node oRecvNode = chainedLine.getReceiveShipnode();

			if (oRecvNode != null) {
				if (!"Y".equals(oRecvNode.getUse_End_Of_Shift_Time())) {
					bEndOfShift = false;
				}
			}

			YTimestamp tShipDate = YFSTransitTimeAndDateCalculator
					.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
							oAddressData, parentLine
									.getEarliest_Ship_Date(),
							bEndOfShift);

			YTimestamp tDeliveryDate = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData,
							null, null, tShipDate);

			chainedLine.setReq_Ship_Date(tShipDate);

			chainedLine.setReq_Delivery_Date(tDeliveryDate);
		}

		// An appointment change recomputes the dates from the appointment start, but only for a
		// positive ordered quantity and a start that is set and not the low date, with an end that
		// is not the high date; when both blocks apply this one runs last and wins.
		if ((parentLine.hasAttributeChanged(
				"",
				"PromisedApptStartDate") || parentLine.hasAttributeChanged(
				"",
				"PromisedApptEndDate"))
				&& YFCDoubleUtils.greaterThan(parentLine.getOrdered_Qty(), 0.0)
				&& parentLine.getPromised_Appt_Start_Date() != null
				&& !YFCCommon.equals(parentLine.getPromised_Appt_Start_Date(),
						YTimestamp.LOW_DATE)
				&& !YFCCommon.equals(parentLine.getPromised_Appt_End_Date(),
						YTimestamp.HIGH_DATE)) {
			YCPAddressData oAddressData = YSCFactory.getCache(oEnv)
					.getAddressData(
							(YCPTransitCalculationInterface) chainedLine);

			boolean bEndOfShift = true;

			YFS_Ship_Node oRecvNode = chainedLine.getReceiveShipnode();

			if (oRecvNode != null) {
				if (!"Y".equals(oRecvNode.getUse_End_Of_Shift_Time())) {
					bEndOfShift = false;
				}
			}

			YTimestamp tShipDate = YFSTransitTimeAndDateCalculator
					.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
							oAddressData, parentLine
									.getPromised_Appt_Start_Date(),
							bEndOfShift);

			YTimestamp tDeliveryDate = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData,
							null, null, tShipDate);

			chainedLine.setReq_Ship_Date(tShipDate);

			chainedLine.setReq_Delivery_Date(tDeliveryDate);
		}

		// restore the action that was on the chained line before readXML
		chainedLine.setAction(sAction);
	}

	/**
	 * Groups chained line keys by chained order header key, taken from every release status of
	 * every parent line that names a chained line; statuses with a void chained line key are
	 * ignored.
	 */
	private static Map getChainedOrderMap(YFSContext oEnv, YFS_Order_Header oOrder) {
		Map chainedOrderMap = new HashMap();

		List parentLines = oOrder.getOrderLineList();
		Iterator i = parentLines.iterator();

		while (i.hasNext()) {
			YFS_Order_Line parentLine = (YFS_Order_Line) i.next();
			List colStatus = parentLine.getStatusCollection();
			Iterator j = colStatus.iterator();

			while (j.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) j
						.next();

				if (!YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())) {
					addToOrderMap(chainedOrderMap, oStatus
							.getChained_To_Order_Header_Key(), oStatus
							.getChained_To_Order_Line_Key());
				}
			}
		}

		return chainedOrderMap;
	}

	/**
	 * Creates the set on first use of a header key; the set drops repeated line keys.
	 */
	private static void addToOrderMap(Map orderMap, String orderHeaderKey, String orderLineKey) {
		if (!orderMap.containsKey(orderHeaderKey)) {
			orderMap.put(orderHeaderKey, new HashSet());
		}

		Collection lineKeys = (Collection) orderMap.get(orderHeaderKey);
		lineKeys.add(orderLineKey);
	}

}
