/*
 * Validates and performs reshipment of order lines that have already shipped. The validateReship
 * path loads the order header and checks each requested line against its shipment line, a reship
 * window taken from a system rule and the quantity still reshippable. It can also ask promising
 * for availability, and it writes results shaped by an API template, handing them to a configured
 * validation user exit if one exists. The reshipOrderLines path copies each requested line, or a
 * bundle parent with its component tree, into a change-order document with new quantities and
 * locked prices. A reship user exit may rewrite that document before it is loaded into the order
 * header and run through manageOrder processing. Both public entry points require an Order root
 * element and an existing API template.
 */
package com.pelmevel.omp.business.order.manage;

import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseBundleLine;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE;
import com.pelmevel.yfs.japi.ue.YFSValidateReshipUE;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * <b>Description:</b><br>
 * Class that is responsible for reshipping order lines for an order.
 */

public class YFSReshipOrder {
	/**
	 * Log category shared by all static methods; its named timers bracket the main steps, and each
	 * begin is paired with an end of the same name.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSReshipOrder.class);

	/**
	 * API name used to look up the validateReship output template, with the order's DocumentType
	 * and EnterpriseCode as lookup keys.
	 */
	public static final String VALIDATE_RESHIP_API_NAME = "validateReship";
	/**
	 * API name used to look up the reshipOrderLines output template, keyed the same way.
	 */
	public static final String RESHIP_ORDER_LINES_API_NAME = "reshipOrderLines";

	/**
	 * Builds a context, parses a validateReship input from a fixed local file, runs validateReship
	 * and prints the output XML; any exception is printed and not rethrown.
	 */
	public static void main(String[] args) throws Exception {
		try {
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFCDocument doc = null;
			YFCDocument outDoc = YFCDocument.createDocument();

			File x = new File("C:/TestData/validateReship.xml");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);

			new YFSReshipOrder();
			outDoc = validateReship(oEnv, doc);

			outDoc.getDocumentElement();
			System.out.println(outDoc.getString());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Document-level entry for validation: rejects a missing root or a root other than Order,
	 * loads the header from the key or number attributes, then requires a validateReship template
	 * before building the output.
	 */
	public static YFCDocument validateReship(YFSContext oEnv, YFCDocument doc) {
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

		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"),
				root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"), root.getAttribute("SelectMethod"),
				root.getAttribute("DocumentType"));

		// Get Template
		YFCDataBuf tmplBuf = new YFCDataBuf();
		tmplBuf.put("DocumentType", oOrder.getDocument_Type());
		tmplBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
		YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, VALIDATE_RESHIP_API_NAME, doc,
				tmplBuf);
		// The API template is required even when a validate user exit later supplies its own
		// template.
		if (tmplDoc == null || tmplDoc.getDocumentElement() == null) {
			throw new YFCException("YFS10379", VALIDATE_RESHIP_API_NAME);
		}

		YFCDocument outDoc = YFCDocument.createDocument();
		// The returned element is owned by outDoc and becomes its root; with a user exit
		// configured, it is the exit's answer imported into outDoc.
		YFCElement eOutRoot = validateReship(oEnv, oOrder, outDoc, root, tmplDoc.getDocumentElement());
		outDoc.appendChild(eOutRoot);

		return outDoc;
	}

	/**
	 * Document-level entry for reshipping: same root and template checks as validateReship, then
	 * applies the reship to the loaded header and renders the updated order through the order
	 * detail output with the reshipOrderLines template.
	 */
	public static YFCDocument reshipOrderLines(YFSContext oEnv, YFCDocument doc) {
		cat.beginTimer("reshipOrderLines");
		try {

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

			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"),
					root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"), root.getAttribute("SelectMethod"),
					root.getAttribute("DocumentType"));

			// Get Template
			YFCDataBuf tmplBuf = new YFCDataBuf();
			tmplBuf.put("DocumentType", oOrder.getDocument_Type());
			tmplBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
			YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, RESHIP_ORDER_LINES_API_NAME,
					doc, tmplBuf);
			if (tmplDoc == null || tmplDoc.getDocumentElement() == null) {
				throw new YFCException("YFS10379", RESHIP_ORDER_LINES_API_NAME);
			}

			// Changes are applied to oOrder in place, so the detail output below shows the new
			// reship lines.
			reshipOrderLines(oEnv, oOrder, root);

			// Get output following the template
			YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, tmplDoc.getDocumentElement());
			return outDoc;
		} finally {
			// Ends the timer on every exit, including the validation exceptions thrown above.
			cat.endTimer("reshipOrderLines");
		}
	}

	/**
	 * Turns each input line into a new order line in a change-order document and processes it
	 * through manageOrder. Input lines are checked for identity and a positive QuantityToReship,
	 * but ShipmentLineKey is not required here. With no OrderLines, or an empty OrderLines
	 * element, nothing is changed and manageOrder is not called.
	 */
	public static void reshipOrderLines(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement eInOrder) {
		cat.beginTimer("Before processManageOrder");
		try {
			YFCElement eInOrderLines = eInOrder.getChildElement("OrderLines");
			if (eInOrderLines == null || !eInOrderLines.hasChildNodes()) {
				return;
			}

			// Setup input document for manageOrder
			YFCDocument template = oOrder.getDocumentTemplate("ReshipOrderLineTemplate");
			YFCDocument changeOrderDoc = YFCDocument.createDocument();
			// The shallow import copies only the Order element's attributes; OrderLines is then
			// created empty so that it holds only reship lines.
			changeOrderDoc.appendChild(changeOrderDoc.importNode(eInOrder, false));
			YFCElement eChangeOrderLines = changeOrderDoc.getDocumentElement().getChildElement("OrderLines", true);

			// Header values are pushed into the line template before any line is rendered with it,
			// so this step must stay ahead of the loop.
			YFSPushFromHeader.pushFromHeaderToLines(oEnv, oOrder, template.getDocumentElement());
			Iterator i = eInOrderLines.getChildren();

			while (i.hasNext()) {
				// validate input, find YFS_Order_Line for the given InOrderLine
				YFCElement eInOrderLine = (YFCElement) i.next();
				validateOrderLineElement(oEnv, oOrder, eInOrderLine, false);
				YFS_Order_Line oLine = getOrderLineFromInput(oEnv, oOrder, eInOrderLine);

                // A bundle parent brings its whole component tree along through addBundleParent;
                // this top-level call passes no parent reship key.
                if (oLine.isBundleParent()){
                    addBundleParent(oEnv, oLine, eChangeOrderLines, eInOrderLine.getDoubleAttribute("QuantityToReship"), template, null);
                }
                else{
                    // For a plain line, the rendered copy gets the reship quantity as its ordered
                    // quantity and points back to the original through ReshipParentLineKey.
                    // Example: QuantityToReship 2 on a line ordered for 5 yields a new line with
                    // OrderedQty 2.
                    YFCElement eLineXML = oLine.getXML(changeOrderDoc, template.getDocumentElement());
					eLineXML.setAttribute("OrderedQty", eInOrderLine.getAttribute("QuantityToReship"));
                    eLineXML.setAttribute("ReshipParentLineKey", oLine.getOrder_Line_Key());
                    // LinePriceInfo is created when the rendered line lacks it; both price flags
                    // are set to Y on every reship line, here and in both bundle helpers.
                    eLineXML.getChildElement("LinePriceInfo", true).setAttribute("IsPriceLocked",  "Y");
                    eLineXML.getChildElement("LinePriceInfo", true).setAttribute("IsLinePriceForInformationOnly",  "Y");
					eChangeOrderLines.appendChild(eLineXML);
                }
			} // loop thru every order line

			// Before Calling manageOrder, we need to let the Reship UE to modify the input doc
			changeOrderDoc = invokeReshipUEIfRequired(oEnv, oOrder, changeOrderDoc);

			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Change order input: " + changeOrderDoc.getString());
			}

			// update the YFS_Order_Header with the changed order, so that changes are reflected
			// in the parent
			oOrder.readXML(changeOrderDoc.getDocumentElement());
			// ValidateItem is N only while processManageOrder runs and is reset to null right
			// after it.
			oOrder.setAttribute("ValidateItem", "N");
		} finally {
			cat.endTimer("Before processManageOrder");
		}
		// Call manageOrder so that the input for manageOrder is validated
		YFSManageOrder.processManageOrder(oEnv, oOrder);
		cat.beginTimer("After processManageOrder");
		oOrder.setAttribute("ValidateItem", null);
		cat.endTimer("After processManageOrder");
	}

	/**
	 * Lets a configured reship user exit replace the change-order document. The exit is looked up
	 * after the order's enterprise and document type are set as parameters, and its checked
	 * exception is wrapped in YFCException. The original document stays in use when the exit's
	 * output is null or has no root, or when no exit of the expected type is configured.
	 */
	private static YFCDocument invokeReshipUEIfRequired(YFSContext oEnv, YFS_Order_Header oOrder,
			YFCDocument changeOrderDoc) {

		oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
		oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
		Object obj = oEnv.getUserExit("yfs.ue.reshipOrderLines.class");
		if (obj instanceof YFSReshipOrderLinesUE) {
			YFSReshipOrderLinesUE oUE = (YFSReshipOrderLinesUE) obj;
			Document out = null;
			try {
				out = oUE.reshipOrderLines(oEnv, changeOrderDoc.getDocument());
			} catch (YFSUserExitException e) {
				throw new YFCException(e);
			}

			if (out != null && out.getDocumentElement() != null) {
				return YFCDocument.getDocumentFor(out);
			}
		}
		return changeOrderDoc;
	}

	/**
	 * Outcome of the reship checks, kept once for the order and once per line. It starts as
	 * allowed with no message; a failing check sets a message and clears the flag. dReshipLeadDays
	 * is filled from the rule only for the order-level instance, so per-line instances keep 0.
	 */
	private static class ValidateReshipResults {
		boolean bReshipAllowed = true;
		String sReshipMessage = null;
		double dReshipLeadDays;
	}

	/**
	 * Builds the order-level validation output. The header is rendered without lines, then each
	 * input line is validated, matched to its shipment and appended, and the merged order-level
	 * result is written last. Input checks throw on the first bad line, while window and quantity
	 * failures are only recorded in the results.
	 */
	public static YFCElement validateReship(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument apiOutDoc,
			YFCElement eInRoot, YFCElement apiTmplRoot) {
		YFCElement eTmplOrder = apiTmplRoot;
		YFCDocument outDoc = apiOutDoc;
		// if a validate reship UE is configured, the output is built with its template and passed to the UE
		YFSValidateReshipUE oUE = getValidateReshipUE(oEnv, oOrder);
		// With a user exit, the output is built in a separate document against the exit's
		// template, and apiOutDoc only receives the exit's answer.
		if (oUE != null) {
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv,
					"yfs.ue.validateReship.class");
			if (templateDoc == null) {
				throw new YFCException("YCP0048", "yfs.ue.validateReship.class");
			}

			eTmplOrder = templateDoc.getDocumentElement();
			outDoc = YFCDocument.createDocument();
		}

		// OrderLines is removed from the header template so getXML renders header data only; lines
		// are rendered one by one below with the removed element's OrderLine child.
		YFCElement eTmplOrderLines = eTmplOrder.getChildElement("OrderLines");
		if (eTmplOrderLines != null) {
			eTmplOrder.removeChild(eTmplOrderLines);
		}
		YFCElement eOutOrder = oOrder.getXML(outDoc, eTmplOrder);
		// Echoes input attributes that the template asks for and the rendered order does not
		// already carry.
		copyAttrs(eInRoot, eOutOrder, eTmplOrder);

		YFCElement eInOrderLines = eInRoot.getChildElement("OrderLines");
		// Loaded once for the whole order; for each line it supplies the summed ordered quantity
		// of the lines derived from it.
		Map mapReturnedQty = getReturnedQtyMap(oEnv, oOrder);
		// Shipment cache shared across lines, so several lines on one shipment read it only once.
		Map mapShipments = new HashMap();
		ValidateReshipResults results;

		results = new ValidateReshipResults();
		results.dReshipLeadDays = getReshipWindowFromRule(oEnv, oOrder);
		if (eInOrderLines != null) {
			// When the template has no OrderLines, lines are still validated and affect the
			// order-level result, but no line output is produced.
			YFCElement eOutOrderLines = (eTmplOrderLines == null) ? null : eOutOrder.createChild("OrderLines");
			YFCElement eTmplOrderLine = (eTmplOrderLines == null) ? null : eTmplOrderLines.getChildElement("OrderLine");

			Iterator itrOLElem = eInOrderLines.getChildren();
			while (itrOLElem.hasNext()) {
				YFCElement eInOrderLine = (YFCElement) itrOLElem.next();
				validateOrderLineElement(oEnv, oOrder, eInOrderLine, true);

				YFS_Order_Line oLine = getOrderLineFromInput(oEnv, oOrder, eInOrderLine);
				YFS_Shipment oShipment = getShipment(oEnv, mapShipments, oLine, eInOrderLine);
				// Stored as an attribute on the line so performOrderLineValidations can read it
				// back; it is null when no derived line exists.
				oLine.setAttribute("ReturnedQty", mapReturnedQty.get(oLine.getOrder_Line_Key()));
				performOrderLineValidations(oEnv, results, oLine, oShipment, eInOrderLine, eOutOrderLines,
						eTmplOrderLine);
			} // loop thru each order line
		}

		appendResults(results, eOutOrder, eTmplOrder);

		if (oUE != null) {
			outDoc.appendChild(eOutOrder);
			// The element returned to the caller becomes the exit's answer imported into
			// apiOutDoc, replacing the one built here.
			eOutOrder = invokeValidateUE(oEnv, oUE, apiOutDoc, outDoc);
		}

		return eOutOrder;
	}

	/**
	 * Sums the ordered quantities of lines derived from this order, keyed by the line each derives
	 * from. It queries only when the header's Has_Derived_Child is Y (case-insensitive); otherwise
	 * it returns an empty map. Example: two derived lines of 1 and 2 from line A give A → 3.0.
	 */
	private static Map getReturnedQtyMap(YFSContext oEnv, YFS_Order_Header oOrder) {
		Map qtyMap = new HashMap();
		if (!"Y".equalsIgnoreCase(oOrder.getHas_Derived_Child())) {
			return qtyMap;
		}
		Set cols = new HashSet();
		cols.add("DerivedFromOrderLineKey");
		cols.add("OrderedQty");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("DERIVED_FROM_ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
		// Fetches only the two needed columns, with no row limit.
		List colDerivedLines = YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE, cols);
		Iterator i = colDerivedLines.iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			Double d = (Double) qtyMap.get(oLine.getDerived_From_Order_Line_Key());
			if (d == null) {
				d = new Double(oLine.getOrdered_Qty());
			} else {
				d = new Double(d.doubleValue() + oLine.getOrdered_Qty());
			}
			qtyMap.put(oLine.getDerived_From_Order_Line_Key(), d);
		}
		return qtyMap;
	}

	/**
	 * Writes only the result attributes the template contains; the message written is null when
	 * every check passed.
	 */
	private static void appendResults(ValidateReshipResults results, YFCElement elem, YFCElement tmpl) {
		if (tmpl.hasAttribute("ReshipAllowed")) {
			elem.setAttribute("ReshipAllowed", results.bReshipAllowed);
		}
		if (tmpl.hasAttribute("ReshipMessage")) {
			elem.setAttribute("ReshipMessage", results.sReshipMessage);
		}
		if (tmpl.hasAttribute("ReshipWindow")) {
			elem.setAttribute("ReshipWindow", results.dReshipLeadDays);
		}
	}

	/**
	 * Returns the configured validateReship user exit, or null when none is configured or the
	 * configured object has another type. Enterprise and document type are set as exit parameters
	 * before the lookup.
	 */
	private static YFSValidateReshipUE getValidateReshipUE(YFSContext oEnv, YFS_Order_Header oOrder) {
		oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
		oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
		Object obj = oEnv.getUserExit("yfs.ue.validateReship.class");
		if (obj instanceof YFSValidateReshipUE) {
			return (YFSValidateReshipUE) obj;
		}
		return null;
	}

	/**
	 * Passes the built document to the exit and imports a deep copy of its answer into outDoc. A
	 * null answer, or one without a root, yields null; the exit's checked exception is wrapped in
	 * YFCException.
	 */
	private static YFCElement invokeValidateUE(YFSContext oEnv, YFSValidateReshipUE oUE, YFCDocument outDoc,
			YFCDocument ueInDoc) {
		Document out = null;
		try {
			out = oUE.validateReship(oEnv, ueInDoc.getDocument());
		} catch (YFSUserExitException e) {
			throw new YFCException(e);
		}

		if (out != null && out.getDocumentElement() != null) {
			YFCDocument ueDoc = YFCDocument.getDocumentFor(out);
			YFCElement eOutUE = outDoc.importNode(ueDoc.getDocumentElement(), true);
			return eOutUE;
		}
		return null;
	}

	/**
	 * Copies each attribute named in the template from in to out, skipping attributes missing from
	 * in and attributes out already has. Example: with template attributes QuantityToReship and
	 * OrderNo, where out already has OrderNo, only QuantityToReship is copied.
	 */
	private static void copyAttrs(YFCElement in, YFCElement out, YFCElement template) {
		Iterator i = template.getAttributes().keySet().iterator();
		while (i.hasNext()) {
			String sAttr = (String) i.next();
			if (in.hasAttribute(sAttr) && !out.hasAttribute(sAttr)) {
				out.setAttribute(sAttr, in.getAttribute(sAttr));
			}
		}
	}

	/**
	 * Checks one line and folds its outcome into the order-level results. The line's shipment must
	 * lie outside the reship window, and the requested quantity must not exceed what is still
	 * reshippable. Both checks can fail together, and the message kept is the higher-priority one.
	 */
	private static void performOrderLineValidations(YFSContext oEnv, ValidateReshipResults results, YFS_Order_Line oLine,
			YFS_Shipment oShipment, YFCElement eInOrderLine, YFCElement eOutOrderLines, YFCElement eTmplOrderLine) {
		cat.beginTimer("performOrderLineValidations");
		cat.debug("Order line: " + oLine.getOrder_Line_Key());
		ValidateReshipResults lineresults = new ValidateReshipResults();

		// check reship window
		if (!validateReshipWindow(oEnv, oShipment.getActual_Shipment_Date(), results.dReshipLeadDays)) {
			lineresults.sReshipMessage = getReshipMessage(lineresults.sReshipMessage, "NOT_BEYOND_RESHIP_WINDOW");
			lineresults.bReshipAllowed = false;
			cat.debug("Order line " + oLine.getOrder_Line_Key() + " fails check " + "NOT_BEYOND_RESHIP_WINDOW");
		}

		double dQtyToReship = eInOrderLine.getDoubleAttribute("QuantityToReship");
		double dQtyRefundedOrReturned = (oLine.getAttribute("ReturnedQty") == null) ? 0
				: ((Double) oLine.getAttribute("ReturnedQty")).doubleValue();
		// Example: 10 shipped, 2 already reshipped and 3 returned leave 5, so a request of 6
		// fails.
		double dQtyAvailable = oLine.getShipped_Quantity() - oLine.getReshippedQuantity() - dQtyRefundedOrReturned;
        // Bundle parents use the component-based figure from getAvailableQtyToReship instead.
        if(oLine.isBundleParent()){
            dQtyAvailable = getAvailableQtyToReship(oEnv, oLine);
        }

		if(cat.isDebugEnabled()) cat.debug("Available qty " + dQtyAvailable + " out of " + oLine.getShipped_Quantity() + ", reshipped: " + oLine.getReshippedQuantity() + ", returned: " + dQtyRefundedOrReturned);
		// A request equal to the available amount passes; only a larger one fails.
		if (YFCDoubleUtils.greaterThan(dQtyToReship, dQtyAvailable)) {
			lineresults.sReshipMessage = getReshipMessage(lineresults.sReshipMessage, "NOT_ENOUGH_RESHIPPABLE_QTY");
			lineresults.bReshipAllowed = false;
			cat.debug("Order line " + oLine.getOrder_Line_Key() + " fails check " + "NOT_ENOUGH_RESHIPPABLE_QTY");
		}

		// append to document
		if (eTmplOrderLine != null) {
			// Line output goes into the document that owns eOutOrderLines; ReshippableQty reports
			// the computed available amount, not the requested one.
			YFCElement eOutOrderLine = oLine.getXML(eOutOrderLines.getOwnerDocument(), eTmplOrderLine);
			copyAttrs(eInOrderLine, eOutOrderLine, eTmplOrderLine);
			if (eTmplOrderLine.hasAttribute("ReshippableQty")) {
				eOutOrderLine.setQtyAttribute("ReshippableQty", dQtyAvailable);
			}

			// call promising to get availability for the reship
			YFCElement eTmplReshipOrderLine = eTmplOrderLine.getChildElement("ReshipOrderLine");
			// Promising is called only when the line template asks for a ReshipOrderLine child.
			if (eTmplReshipOrderLine != null) {
				YFCElement eOutReshipOrderLine = callPromisingForLine(oEnv, eOutOrderLines.getOwnerDocument(), oLine,
						dQtyToReship, eTmplReshipOrderLine);
				eOutOrderLine.appendChild(eOutReshipOrderLine);
			}

			// Per-line results go on the line element; because per-line lead days keep their
			// default, a requested ReshipWindow attribute reads 0 here.
			appendResults(lineresults, eOutOrderLine, eTmplOrderLine);
			eOutOrderLines.appendChild(eOutOrderLine);
		}

		// now performed validations for this order line and appended the results
		// lets merge reship results for this OrderLine into the document
		if (!lineresults.bReshipAllowed) {
			results.sReshipMessage = getReshipMessage(results.sReshipMessage, lineresults.sReshipMessage);
			results.bReshipAllowed = lineresults.bReshipAllowed;
		}
		cat.endTimer("performOrderLineValidations");
	}

	/**
	 * Explode each component of a bundle into the set of promise lines passed to
	 * promise
	 * @throws YFCException
	 */
	private static void explodeComponentsForBundle(YFSPromiseHeaderFI oPromiseHeader, YFSPromiseLineImpl parentLine,
			YFS_Order_Line oLine, double dQtyToReship, List listPromiseLines) {
		cat.beginTimer("explodeComponentsForBundle");

		// Each qualifying component becomes a child promise line of parentLine and is also added
		// to the flat list handed to the promise header; nested bundles recurse with the
		// component's own quantity.
		List listBundleComponents = oLine.getBundleComponentLineList();

		if (parentLine.getSummaryLineChildren() == null) {
			parentLine.setSummaryLineChildren(new ArrayList());
		}

		// Create a promise line object for each component of the bundle
		// and add it as a child line to the parent promise line object.

		Iterator iter = listBundleComponents.iterator();
		while (iter.hasNext()) {
			YFS_Order_Line oCurLine = (YFS_Order_Line) iter.next();

			// only product components with a positive ordered and kit quantity are passed to promising
			if (YFCDoubleUtils.greaterThan(oCurLine.getOrdered_Qty(), 0.0) && (oCurLine.getKit_Qty() != null)
					&& YFCDoubleUtils.greaterThan(oCurLine.getKit_Qty(), 0.0)
					&& YFCCommon.equals(oCurLine.getItem_Group_Code(), "PROD")) {
				// Quantity to promise is the reship quantity scaled by the kit quantity,
				// capped at the ordered quantity of the component.
				double dQtyDueToKit = dQtyToReship * oCurLine.getKit_Qty();
				double dOrderedQty = oCurLine.getOrdered_Qty();
				// Example: reshipping 2 of a parent whose component has kit quantity 3 and ordered
				// quantity 4 promises min(4, 6) = 4.
				double dQtyToReshipForComponent = Math.min(dOrderedQty, dQtyDueToKit);

				// create promise line
				YFSPromiseLineImpl oPromiseLine = new YFSPromiseBundleLine(parentLine);
				addPromiseLineToHeaderForReship(oPromiseHeader.getContext(), oPromiseLine, oCurLine,
						dQtyToReshipForComponent, oPromiseHeader);
				oPromiseLine.setBundleParentLineId(oLine.getOrder_Line_Key()); // Set parentid
				oPromiseLine.setKitQty(oCurLine.getKit_Qty());

				// link this promise line with it's parent
				parentLine.getSummaryLineChildren().add(oPromiseLine);
				listPromiseLines.add(oPromiseLine);

				if (oCurLine.isBundleParent()) {
					// recursively add the components of a nested bundle
					explodeComponentsForBundle(oPromiseHeader, oPromiseLine, oCurLine, dQtyToReshipForComponent,
							listPromiseLines);
				}
			}
		}

		// Now that all of the child promise lines are added, set the bundle parent
		// assignment generator on the parent promise line.
		parentLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
		parentLine.setIsBundleParent(true);
		cat.endTimer("explodeComponentsForBundle");
	}

	/**
	 * Runs a read-only inventory promise for reshipping the line and summarizes it as a
	 * ReshipOrderLine element. Lines with kit code LK skip promising and report zero quantity with
	 * null dates.
	 */
	private static YFCElement callPromisingForLine(YFSContext oEnv, YFCDocument outDoc, YFS_Order_Line oLine,
			double dQtyToReship, YFCElement eTmplReshipOrderLine) {
		cat.beginTimer("callPromisingForLine");
		double dQtyAvailable = 0;
		YDate availableDate = null;
		YTimestamp expectedShipDate = null;
		boolean bValidLine = true;

		if (YFCCommon.equals(oLine.getKit_Code(), "LK")) {
			cat.debug("Skipping promising call for line " + oLine.getOrder_Line_Key() + " because it is a logical kit.");
			bValidLine = false;
		}

		if (bValidLine) {
			ArrayList listLinesToAdd = new ArrayList();
			YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();
			// Header settings come from the line's own order.
			fillPromiseHeaderFields(oEnv, oPromiseHeader, oLine.getOrder());

			// create promise line
			YFSPromiseLineImpl oPromiseLine = new YFSPromiseLineImpl(oPromiseHeader);
			addPromiseLineToHeaderForReship(oEnv, oPromiseLine, oLine, dQtyToReship, oPromiseHeader);
			listLinesToAdd.add(oPromiseLine);

			// For a bundle parent, the component promise lines go into the same header so they are
			// promised together with the parent.
			if (oLine.isBundleParent()) {
				if (cat.isDebugEnabled()) {
					cat.debug("Line " + oLine.getOrder_Line_Key() + " is bundle parent. Exploding components.");
				}
				explodeComponentsForBundle(oPromiseHeader, oPromiseLine, oLine, dQtyToReship, listLinesToAdd);
			}

			oPromiseHeader.addPromiseLine(listLinesToAdd);

			// The graph and constraints are built on the header before the engine runs on it.
			YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, true);
			YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

			// Only the assignments of the top-level promise line are read.
			if (oPromiseHeader.getBestSolution() != null) {
				Collection assignments = (Collection) oPromiseHeader.getBestSolution().getSolutionLineMap()
						.get(oPromiseLine);
				if (assignments != null) {
					Iterator i = assignments.iterator();
					while (i.hasNext()) {
						YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice) i.next();
						// Choices without a node are ignored. Quantities add up, while the dates
						// keep the latest availability and the latest ship date. Example: a choice
						// of 3 available on day 5 and one of 2 available on day 9 give 5 available
						// on day 9.
						if (!YFCCommon.isVoid(oChoice.getNodeKey())) {
							dQtyAvailable += oChoice.getQtyAssigned();
							if (availableDate == null) {
								availableDate = oChoice.getProductAvailibilityDate();
							} else {
								if (availableDate.lte(oChoice.getProductAvailibilityDate())) {
									availableDate = oChoice.getProductAvailibilityDate();
								}
							}

							if (expectedShipDate == null) {
								expectedShipDate = oChoice.getShipDate();
							} else {
								if (expectedShipDate.lt(oChoice.getShipDate())) {
									expectedShipDate = oChoice.getShipDate();
								}
							}
						}
					}
				}
			}
		}

		// With no best solution, or no assignments for the line, the zero and null defaults are
		// written.
		YFCElement eOutReshipLine = outDoc.createElement("ReshipOrderLine");
		if (eTmplReshipOrderLine.hasAttribute("QuantityAvailableForReship")) {
			eOutReshipLine.setAttribute("QuantityAvailableForReship", dQtyAvailable);
		}
		if (eTmplReshipOrderLine.hasAttribute("AvailableDate")) {
			eOutReshipLine.setAttribute("AvailableDate", YTimestamp.newTimestamp(availableDate));
		}
		if (eTmplReshipOrderLine.hasAttribute("ExpectedShipDate")) {
			eOutReshipLine.setAttribute("ExpectedShipDate", expectedShipDate);
		}
		cat.endTimer("callPromisingForLine");
		return eOutReshipLine;
	}

	/**
	 * Set up a single promise line for the given order line and reship quantity
	 * @throws YFCException
	 */
	private static void addPromiseLineToHeaderForReship(YFSContext oEnv, YFSPromiseLineImpl oPromiseLine,
			YFS_Order_Line oLine, double dQtyToReship, YFSPromiseHeaderFI oPromiseHeader) {
		// The header is attached before population, and the line id and item group are set after
		// it, so they always take the order line's values whatever population set.
		oPromiseLine.setPromiseHeader(oPromiseHeader);

    	YFSReserveOrder.populatePromiseLine(oEnv, oLine, null, oPromiseHeader, oPromiseLine, dQtyToReship);

		oPromiseLine.setLineId(oLine.getOrder_Line_Key());

		oPromiseLine.setItemGroupCode(oLine.getItem_Group_Code());

	}

	/**
	 * Configures the promise header for an inventory check. The allocation rule and sourcing
	 * classification are copied only when the order has them. The header runs read-only under the
	 * findInventory calling API with demand type OPEN_ORDER, inventory checking on, unpromised
	 * quantities ignored and procurement allowed.
	 */
	private static void fillPromiseHeaderFields(YFSContext oEnv, YFSPromiseHeaderFI oPromiseHeader, YFS_Order_Header oOrder){

		if(!YFCCommon.isVoid(oOrder.getAllocation_Rule_Id())){
			oPromiseHeader.setRuleId(oOrder.getAllocation_Rule_Id());
		}

		// Filter on sourcing classification only if the order has one.
		if(!YFCCommon.isVoid(oOrder.getSourcing_Classification())){
			oPromiseHeader.setSourcingClassification(oOrder.getSourcing_Classification());
		}
		//set boolean to tell promise engine to check inventory
		oPromiseHeader.setCheckInventory(true);

		// Set demand type for promise header -- shared in all promise lines
		oPromiseHeader.setDemandType("OPEN_ORDER");

		oPromiseHeader.setOrganizationCode(oOrder.getSeller_Organization_Code());
		oPromiseHeader.setIgnoreUnpromised(true);

		oPromiseHeader.setReadOnlyMode(true);

		oPromiseHeader.setCallingApi("findInventory");
		// The context stored here is read back by explodeComponentsForBundle when it builds
		// component lines.
		oPromiseHeader.setContext(oEnv);

		oPromiseHeader.setProcurementAllowed(true);
		oPromiseHeader.setOrderReference(oOrder.getOrder_Header_Key());
	}

	/**
	 * Returns true when the reship window has ended by the database date, and false while the
	 * shipment is still inside it. The window in days is converted to seconds (days × 86400) and
	 * applied to the shipment date. Example: a 1.5-day window gives 129600 seconds, so a shipment
	 * 1 day old fails. A NaN window casts to 0 seconds.
	 */
	private static boolean validateReshipWindow(YFSContext oEnv, YTimestamp oShipmentDate, double dWindow) {
		// get end of reship window
		YTimestamp oReshipWindowEnd = YTimestamp.newTimestamp(oShipmentDate, (long) (dWindow * 60 * 60 * 24));
		// if end of reship window is greater than today, then it is within reship window
		if (oReshipWindowEnd.gt(oEnv.getDBDate())) {
			if(cat.isDebugEnabled()) cat.debug("validateReshipWindow Shipment date " + oShipmentDate + " + " + dWindow + " days = Reship window end date: " + oReshipWindowEnd);
			return false;
		}
		return true;
	}

	/**
	 * Reads MINIMUM_RESHIP_WINDOW for the order's enterprise and document type and parses it as a
	 * number of days; a value that does not parse as a number gives NaN.
	 */
	private static double getReshipWindowFromRule(YFSContext oEnv, YFS_Order_Header oOrder) {
		double dReshipWindow = Double.NaN;
		// construct the system rule lookup buffer
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oDataBuf.append("DocumentType", oOrder.getDocument_Type());

		String sWindow = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", "MINIMUM_RESHIP_WINDOW");

		try {
			dReshipWindow = Double.valueOf(sWindow).doubleValue();
		} catch (NumberFormatException e) {
			dReshipWindow = Double.NaN;
		}
		return dReshipWindow;
	}

	/**
	 * Priority of each reship failure message; the higher number wins when two messages compete.
	 */
	private static Map priorityMap = new HashMap();
	static {
		priorityMap.put("NOT_BEYOND_RESHIP_WINDOW", new Integer(10));
		priorityMap.put("NOT_ENOUGH_RESHIPPABLE_QTY", new Integer(20));
	}

	/**
	 * Returns the reship message with the higher priority value of the two given
	 */
	private static String getReshipMessage(String sOldReshipMessage, String sNewReshipMessage) {
		// A null old message yields the new one, and equal messages yield the old one; otherwise
		// both are looked up in priorityMap, so they must be keys there. Example:
		// NOT_BEYOND_RESHIP_WINDOW (10) against NOT_ENOUGH_RESHIPPABLE_QTY (20) returns the latter
		// in either argument order.
		if (sOldReshipMessage == null) {
			return sNewReshipMessage;
		}
		if (YFCCommon.equals(sOldReshipMessage, sNewReshipMessage)) {
			return sOldReshipMessage;
		}

		Integer iOldPriority = (Integer) priorityMap.get(sOldReshipMessage);
		Integer iNewPriority = (Integer) priorityMap.get(sNewReshipMessage);
		if (iNewPriority.intValue() > iOldPriority.intValue()) {
			return sNewReshipMessage;
		}
		return sOldReshipMessage;
	}

	/**
	 * Builds an exception carrying order and line identifiers. Order attributes are added only
	 * when oOrder is non-null. With bInclVoid true, the three line identifiers are set even when
	 * empty; otherwise only those present in the input are set.
	 */
	private static YFCException getExForOL(String sErrorCode, YFS_Order_Header oOrder, YFCElement eLine, boolean bInclVoid) {
		YFCException ex = new YFCException(sErrorCode);
		if (oOrder != null) {
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
		}
		if (bInclVoid || !YFCCommon.isVoid(eLine.getAttribute("OrderLineKey"))) {
			ex.setAttribute("OrderLineKey", eLine.getAttribute("OrderLineKey"));
		}
		if (bInclVoid || !YFCCommon.isVoid(eLine.getAttribute("PrimeLineNo"))) {
			ex.setAttribute("PrimeLineNo", eLine.getAttribute("PrimeLineNo"));
		}
		if (bInclVoid || !YFCCommon.isVoid(eLine.getAttribute("SubLineNo"))) {
			ex.setAttribute("SubLineNo", eLine.getAttribute("SubLineNo"));
		}
		return ex;
	}

	/**
	 * Resolves the order line by key, or by prime and sub line number from the input; an unmatched
	 * line throws with all line identifiers included.
	 */
	private static YFS_Order_Line getOrderLineFromInput(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement eInOrderLine) {
		YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, eInOrderLine.getAttribute("OrderLineKey"), eInOrderLine
				.getLongAttribute("PrimeLineNo"), eInOrderLine.getLongAttribute("SubLineNo"));
		if (oLine == null) {
			throw getExForOL("YFS10009", oOrder, eInOrderLine, true);
		}
		return oLine;
	}

	/**
	 * Checks run in a fixed order, and the first failure throws: a line identity (OrderLineKey, or
	 * both PrimeLineNo and SubLineNo), a present QuantityToReship, a QuantityToReship above zero,
	 * and, for validateReship only, a ShipmentLineKey.
	 */
	private static void validateOrderLineElement(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement eInOrderLine,
			boolean bIsForValidateReship) {
		// validation #0 must atleast have OrderLineKey or PrimeLineNo/SubLineNo input
		if (YFCCommon.isVoid(eInOrderLine.getAttribute("OrderLineKey"))
				&& (YFCCommon.isVoid(eInOrderLine.getAttribute("PrimeLineNo")) || YFCCommon.isVoid(eInOrderLine
						.getAttribute("SubLineNo")))) {
			YFCException ex = getExForOL("YFS10364", oOrder, eInOrderLine, true);
			throw ex;
		}

		// validation #1 QuantityToReship should be input
		if (YFCCommon.isVoid(eInOrderLine.getAttribute("QuantityToReship"))) {
			YFCException ex = getExForOL("YFS10364", oOrder, eInOrderLine, false);
			ex.setAttribute("ErrorRelatedMoreInfo", "QuantityToReship");
			ex.setAttribute("QuantityToReship", "");
			throw ex;
		}

		// validation #2 QuantityToReship should be greater than 0
		if (YFCDoubleUtils.lessThanEqualTo(eInOrderLine.getDoubleAttribute("QuantityToReship"), 0)) {
			YFCException ex = getExForOL("OMP77_10005", oOrder, eInOrderLine, false);
			ex.setAttribute("QuantityToReship", eInOrderLine.getAttribute("QuantityToReship"));
			throw ex;
		}

		// validation #3 ShipmentLineKey should be input
		if (bIsForValidateReship) {
			if (YFCCommon.isVoid(eInOrderLine.getAttribute("ShipmentLineKey"))) {
				YFCException ex = getExForOL("YFS10364", oOrder, eInOrderLine, false);
				ex.setAttribute("ErrorRelatedMoreInfo", "ShipmentLineKey");
				ex.setAttribute("ShipmentLineKey", "");
				throw ex;
			}
		}
	}

	/**
	 * Loads the input's shipment line, requires it to belong to oLine, and returns its shipment
	 * from the cache or the database. Exceptions raised here omit order attributes because null is
	 * passed for the order.
	 */
	private static YFS_Shipment getShipment(YFSContext oEnv, Map mapShipments, YFS_Order_Line oLine,
			YFCElement eInOrderLine) {
		YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv,
				eInOrderLine.getAttribute("ShipmentLineKey"));
		if (oShipmentLine == null) {
			YFCException ex = getExForOL("YDM00073", null, eInOrderLine, false);
			ex.setAttribute("ShipmentLineKey", eInOrderLine.getAttribute("ShipmentLineKey"));
			throw ex;
		}
		if (!YFCCommon.equals(oShipmentLine.getOrder_Line_Key(), oLine.getOrder_Line_Key())) {
			YFCException ex = getExForOL("YDM00199", null, eInOrderLine, false);
			ex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
			ex.setAttribute("ShipmentLineOrderLineKey", oShipmentLine.getOrder_Line_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			throw ex;
		}
		YFS_Shipment oShipment = (YFS_Shipment) mapShipments.get(oShipmentLine.getShipment_Key());
		// The first lookup of a shipment key stores the result, so later lines on the same
		// shipment reuse it.
		if (oShipment == null) {
			oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, oShipmentLine.getShipment_Key());
			mapShipments.put(oShipment.getShipment_Key(), oShipment);
		}
		return oShipment;
	}

    /**
     * Computes how many bundle units can still be reshipped: the parent's shipped minus reshipped
     * quantity, capped by each component's remaining quantity divided by its kit quantity.
     * Components without a kit quantity are ignored, and nested bundles use their own recursive
     * figure. Example: 5 shipped and 1 reshipped give 4; a component with kit 2, 6 shipped and
     * none reshipped allows 3, so 3 is returned.
     */
    private static double getAvailableQtyToReship(YFSContext oEnv, YFS_Order_Line oLine){
        double dReshippableQty = oLine.getShipped_Quantity() - oLine.getReshippedQuantity();
        Iterator itr = oLine.getBundleComponentLineList().iterator();
        while(itr.hasNext()){
            YFS_Order_Line comp = (YFS_Order_Line)itr.next();
            if(comp.getKit_Qty() == null) continue;
            double dQtyInThisRun = (comp.getShipped_Quantity() - comp.getReshippedQuantity()) / comp.getKit_Qty();
            cat.debug("**************comp" + comp.getItem_Id() + ":" + dQtyInThisRun);
            if(comp.isBundleParent()){
                dQtyInThisRun = getAvailableQtyToReship(oEnv, comp) / comp.getKit_Qty();//The bundle component is a bundle
            }
            if(dReshippableQty > dQtyInThisRun)
                dReshippableQty = dQtyInThisRun;
        }
        cat.debug("**************oLine" + oLine.getItem_Id() + ":" + dReshippableQty);
        return dReshippableQty;
    }

    /**
     * Adds a reship line for each PROD component with a kit quantity, under the parent reship line
     * whose new key is parentReshipLineKey. Each ordered quantity is the reship quantity times the
     * kit quantity, capped at the component's ordered quantity. Example: reship 2 with kit 3 on a
     * component ordered for 4 gives 4. Nested bundles recurse with reship times kit quantity.
     */
    private static void addBundleComponents(YFSContext oEnv, YFS_Order_Line parentLine, YFCElement eChangeOrderLines, double dQtyToReship, YFCDocument template, String parentReshipLineKey){
        Map bundleConfiguredItems = new HashMap();
        List compLineList = getEligibleBundleLines(oEnv, parentLine);
        Iterator itr = compLineList.iterator();
        while(itr.hasNext()){
            YFS_Order_Line oCompLine = (YFS_Order_Line)itr.next();
            YFCElement eLineXML = oCompLine.getXML(eChangeOrderLines.getOwnerDocument(), template.getDocumentElement());
            if(dQtyToReship * oCompLine.getKit_Qty() < oCompLine.getOrdered_Qty())
                eLineXML.setAttribute("OrderedQty", dQtyToReship *oCompLine.getKit_Qty().doubleValue());
            else
                eLineXML.setAttribute("OrderedQty", oCompLine.getOrdered_Qty());
            eLineXML.setAttribute("KitQty", oCompLine.getKit_Qty().doubleValue());
            eLineXML.setAttribute("ReshipParentLineKey", oCompLine.getOrder_Line_Key());
            eLineXML.getChildElement("LinePriceInfo", true).setAttribute("IsPriceLocked",  "Y");
            eLineXML.getChildElement("LinePriceInfo", true).setAttribute("IsLinePriceForInformationOnly",  "Y");
            YFCElement eBundle = eLineXML.createChild("BundleParentLine");
            eBundle.setAttribute("OrderLineKey", parentReshipLineKey);
            eChangeOrderLines.appendChild(eLineXML);
            // The copied original key is replaced with a fresh one, which nested components then
            // reference; the original line stays referenced through ReshipParentLineKey.
            String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Line.getTableCode());
            eLineXML.setAttribute("OrderLineKey", sKey);
            if(oCompLine.isBundleParent())
                addBundleComponents(oEnv, oCompLine, eChangeOrderLines, dQtyToReship * oCompLine.getKit_Qty(), template, sKey);
        }
    }

    /**
     * Adds a reship line for a bundle parent and returns its newly generated key. The ordered
     * quantity is the reship quantity times the kit quantity when the parent has one, and the
     * reship quantity otherwise. A BundleParentLine reference is added only for a bundle component
     * given a parent key; the top-level caller passes null.
     */
    private static String addBundleParent(YFSContext oEnv, YFS_Order_Line parentLine, YFCElement eChangeOrderLines, double dQtyToReship, YFCDocument template, String parentReshipLineKey){
        YFCElement eLineXML = parentLine.getXML(eChangeOrderLines.getOwnerDocument(), template.getDocumentElement());
        if(parentLine.getKit_Qty() != null){
            cat.debug("&&&&&&&&&&&&&&&&&&&&" + dQtyToReship + ":" + dQtyToReship *parentLine.getKit_Qty().doubleValue() + ":" + parentLine.getItem_Id());
            eLineXML.setAttribute("OrderedQty", dQtyToReship *parentLine.getKit_Qty().doubleValue());
            eLineXML.setAttribute("KitQty", parentLine.getKit_Qty().doubleValue());
        }
        else
            eLineXML.setAttribute("OrderedQty", dQtyToReship);
        eLineXML.setAttribute("ReshipParentLineKey", parentLine.getOrder_Line_Key());
        eLineXML.getChildElement("LinePriceInfo", true).setAttribute("IsPriceLocked",  "Y");
        eLineXML.getChildElement("LinePriceInfo", true).setAttribute("IsLinePriceForInformationOnly",  "Y");

        if(parentLine.isBundleComponent() && parentReshipLineKey != null){
            YFCElement eBundle = eLineXML.createChild("BundleParentLine");
            eBundle.setAttribute("OrderLineKey", parentReshipLineKey);
        }
        String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Line.getTableCode());
        eLineXML.setAttribute("OrderLineKey", sKey);
        eChangeOrderLines.appendChild(eLineXML);
        // Without BOMXML, component lines are added as separate reship lines under the new key.
        // With BOMXML, no component lines are added; the configuration is copied with every line
        // item's commerce item key cleared, and a parse failure is rethrown as YFCException.
        String sBomXML = eLineXML.getAttribute("BOMXML");
        if (YFCCommon.isVoid(sBomXML)) {
            addBundleComponents(oEnv, parentLine, eChangeOrderLines, dQtyToReship, template, sKey);
        } else {
            // clear the commerce item keys of the configured item before copying the BOM
            try {
                ILineItemContainer oContainer = YICFactory.getInstance().getConfiguredItem(oEnv).parse(sBomXML);
                Iterator i = oContainer.getAllLineItems().iterator();
                while (i.hasNext()) {
                    ILineItem lineItem = (ILineItem) i.next();
                    lineItem.setCommerceItemKey(null);
                }
                sBomXML = YICFactory.getInstance().getConfiguredItem(oEnv).toXMLElement(oContainer);
            } catch (ConfiguredItemException cie) {
                YFCException e = new YFCException("Error Parsing BOM");
                throw e;
            }
            eLineXML.setAttribute("BOMXML", sBomXML);
        }
        return sKey;
    }

    /**
     * Keeps only components in item group PROD with a non-null kit quantity, in list order;
     * addBundleComponents relies on that kit quantity being present.
     */
    private static List getEligibleBundleLines(YFSContext oEnv, YFS_Order_Line parentLine){
        List compLineList = parentLine.getBundleComponentLineList();
        List newList = new ArrayList();
        Iterator itr = compLineList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line compLine = (YFS_Order_Line) itr.next();
			if (YFCCommon.equals(compLine.getItem_Group_Code(), "PROD")
                    && compLine.getKit_Qty() != null)
				newList.add(compLine);
		}
        return newList;
    }
}
