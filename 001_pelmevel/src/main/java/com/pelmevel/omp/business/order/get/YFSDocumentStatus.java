/*
 * Builds an order status XML reply from an input whose root element is named OrderStatus. It finds
 * one order header, by header key or by enterprise and order number, looking in the live table
 * first and then in the history table. It renders that header through a template picked by the
 * order's document type. It then enriches the rendered order with instruction counts, price
 * totals, per-line statuses with kit schedules, references, shipment and container summaries, and
 * negotiation status. The fields _rootNode, _oOrderHeader and bReadFromHistory are set by the
 * early steps and read by the later ones, so the steps depend on this call order.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Details_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

/**
 * Implements several constant interfaces so their constants can be used unqualified. Each instance
 * keeps per-call state in its fields, so one instance serving concurrent calls would mix those
 * calls' orders.
 */
public class YFSDocumentStatus implements YFSDatabaseTypes, YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns, YCPConsts {
	private static YFCLogCategory cat = YFCLogCategory
	        .instance(YFSDocumentStatus.class);
	
	/**
	 * Root element of the current input. getDocumentStatus sets it; processGetDocumentStatus
	 * validates it, and getTemplateDocumentRootNode passes its owner document to the template
	 * manager.
	 */
	YFCElement _rootNode = null;
	/**
	 * True when the header was found only in the history table, which routes reference and
	 * shipment lookups to history sources. subAppendShipmentDetails may reset it to false, and the
	 * flag stays false for the rest of this instance's use.
	 */
	boolean bReadFromHistory = false;
	/**
	 * Maps a document type code to a template API name. The map is static and filled once by the
	 * static block, so all instances share it; types missing from it fall back to a name built in
	 * getTemplateDocumentRootNode.
	 */
	static Map APINameMap = new HashMap();

	static {		
		//order
		APINameMap.put("0001", "getOrderStatus");
		APINameMap.put("0002", "getPlannedOrderStatus");
		
	}

	/**
	 * Command-line driver: parses the XML file named by the first argument, runs the status lookup
	 * in a new context, and commits.
	 */
	public static void main(String[] args) throws Exception {
		YFCDocument document = YFCDocument
				.parse(new FileReader(args[0]));
		YFSDocumentStatus orderModify = new YFSDocumentStatus();
		YFSContext ctx = null;
		try {

			ctx = new YCPContext("devuser", "devuser");
			orderModify.getDocumentStatus(ctx, document);
			// Reached only when getDocumentStatus returns normally; an exception skips the commit,
			// but the finally block still closes the context.
			ctx.commit();

		} finally {
			if (ctx != null)
				ctx.close();
		}
	}

	public YFSDocumentStatus() {
		cat.debug("YFSDocumentStatus");
	}

	/**
	 * Stores the input root for the later steps and returns null when the document has no root
	 * element. A YFCException is rethrown unchanged.
	 */
	public YFCDocument getDocumentStatus(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException {

		YFCDocument outDoc = null;
		try {
			_rootNode = inXMLDoc.getDocumentElement();
			if (_rootNode != null) {
				outDoc = processGetDocumentStatus(oEnv);
			}
			return outDoc;
		} catch (YFCException ex) {
			throw ex;
		}
	}

	/**
	 * Validates the root, looks up the header and builds the reply. Throws YFS10013 when the root
	 * is not an element named OrderStatus, and YFS10001 when neither the live nor the history
	 * table holds a match.
	 */
	public YFCDocument processGetDocumentStatus(YFSContext oEnv) throws YFCException {

		String orderNo = "";
		String sWhereClause = "";

		List oOrderHdrList = new ArrayList();
		YFCDocument outXMLDoc = YFCDocument.createDocument();
		// node type 1 is an element node
		if (_rootNode.getNodeType() != 1
		        || !YFCUtils.equals(YFSBusinessCommon.getNodeName(_rootNode), "OrderStatus")) {
			// The error carries both the expected and the received root names, so the caller can
			// see the mismatch.
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode", "OrderStatus");
			ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(_rootNode));
			throw ex;
		} else {
			orderNo = _rootNode.getAttribute("OrderNo");
			// The lookup is by OrderHeaderKey when given, otherwise by enterprise and order
			// number; see getWhereClause.
			PLTQueryBuilder sWhere = getWhereClause(oEnv, _rootNode);
			// At most one row is fetched, so only the first match is used even if several rows
			// fit.
			oOrderHdrList = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, sWhere, 1);
			// The history table is consulted only when the live table returned nothing. The flag
			// records which source the header came from.
			if (oOrderHdrList.size() > 0)
				bReadFromHistory = false;
			else {
				bReadFromHistory = true;
				oOrderHdrList = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, sWhere, 1);
			}
			if (oOrderHdrList.size() > 0) {
				getDocumentStatusXML(oEnv, oOrderHdrList, outXMLDoc);
				return outXMLDoc;
			} else {
				// The error repeats the three identifying attributes from the input so the caller
				// can see what was searched for.
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("OrderNo", orderNo);
				ex.setAttribute("EnterpriseCode", _rootNode.getAttribute("EnterpriseCode"));
				ex.setAttribute("OrderHeaderKey", _rootNode.getAttribute("OrderHeaderKey"));
				throw ex;
			}
		}
	}

	/**
	 * Renders the header and runs every enrichment step in a fixed order. _oOrderHeader must be
	 * set before getTemplateDocumentRootNode, because that method reads the document type from it.
	 */
	private void getDocumentStatusXML(YFSContext oEnv, List aList, YFCDocument outXMLDoc) {

		YFCElement orderNode = null;
		YFCElement oPriceInfoNode = null;
		YFCElement templateRootNode = null;
		YFCElement oNull = null;
		YFCElement oShipment = null;
		YFCElement oTemplatePriceInfo = null;
		// Sets the header field that the template lookup, line matching, references, negotiation
		// status and status descriptions all read.
		_oOrderHeader = (YFS_Order_Header) (YFS_Order_Header) aList.get(0);
		templateRootNode = getTemplateDocumentRootNode(oEnv);
		// The header renders itself into outXMLDoc following the template; a null result is
		// reported as YFS10013.
		orderNode = _oOrderHeader.getXML(outXMLDoc, templateRootNode);
		if (orderNode == null) {
			throw new YFCException("YFS10013", "Order node missing");
		} else {
			setInstruction(orderNode);
			// May be null when the rendered order has no PriceInfo element; appendHeaderPriceInfo
			// then adds nothing.
			oPriceInfoNode = orderNode.getChildElement("PriceInfo");
			setLineInstruction(orderNode);
			oTemplatePriceInfo = templateRootNode.getChildElement("PriceInfo");
			// Prices are computed only when the template asks for PriceInfo.
			// getPriceDataForOrderAndLines must run before appendHeaderPriceInfo reads the totals.
			if (oTemplatePriceInfo != null) {
				_oOrderHeader.getPriceDataForOrderAndLines(oEnv, false, templateRootNode);
				appendHeaderPriceInfo(oEnv, _oOrderHeader, oPriceInfoNode);
			}
			applyLineTemplate(oEnv, templateRootNode, orderNode);
			appendHeaderReferences(oEnv, templateRootNode, orderNode);
			subAppendShipmentDetails(oEnv, _oOrderHeader, orderNode, templateRootNode);
			// The order element is attached to the reply here. getNegotiationStatus afterwards
			// sets attributes on this same element.
			outXMLDoc.appendChild(orderNode);
			getNegotiationStatus(oEnv, orderNode);
			return;
		}
	}

	/**
	 * Collects the distinct shipment keys from the order's container detail rows, loads each
	 * shipment, and renders it under a new Shipments element using the template's
	 * Shipments/Shipment element. For example, three container rows with shipment keys A, A and B
	 * give NumShipments 2 and two Shipment elements. Shipments come out in HashSet iteration
	 * order, not row order.
	 */
	private void subAppendShipmentDetails(YFSContext oEnv, YFS_Order_Header oHeaderObj, YFCElement oOrderNode,
	        YFCElement templateRootNode) {
		String sOrderHeaderKey = oHeaderObj.getOrder_Header_Key();
		PLTQueryBuilder qry = new PLTQueryBuilder();
		YFCElement oNull = null;
		HashSet tmpMap = new HashSet();
		List tmpList = new ArrayList();
		YFS_Shipment oShipmentObj = null;
		YFCElement oShipment = null;
		YFCElement oContainers = null;
		YFCNodeList oContainerList = null;
		YFCElement oContainerDetails = null;
		YFCElement oTemplateShipments = null;
		YFCElement oTemplateShipment = null;
		oTemplateShipments = templateRootNode.getChildElement("Shipments");
		if (oTemplateShipments != null)
			oTemplateShipment = oTemplateShipments.getChildElement("Shipment");
		// A header without a key adds no Shipments element.
		if (sOrderHeaderKey != null) {
			qry.appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			// The history container table is read only when the header came from history.
			// 0x7fffffff is Integer.MAX_VALUE, so the row limit does not restrict the result.
			if (bReadFromHistory)
				tmpList = YFS_Container_Details_HDBHome.getInstance().listWithWhere(oEnv, qry, 0x7fffffff);
			int i;
			// When the history table gave nothing, or was not read, the live table is used and the
			// flag is cleared. This makes the shipment loads below use the live shipment table as
			// well.
			if (tmpList == null || tmpList.size() <= 0) {
				bReadFromHistory = false;
				tmpList = YFS_Container_DetailsDBHome.getInstance().listWithWhere(oEnv, qry, 0x7fffffff);
			}
			// The Shipments element is created only when at least one container row exists.
			if (tmpList.size() > 0) {
				YFCElement oShipments = oOrderNode.getOwnerDocument().createElement("Shipments");
				oOrderNode.appendChild(oShipments);
				for (i = 0; i < tmpList.size(); i++) {
					YFS_Container_Details oTmpContainerDtl = (YFS_Container_Details) tmpList.get(i);
					String sShipmentKey = oTmpContainerDtl.getShipment_Key();
					tmpMap.add(sShipmentKey);
				}

				// The set holds distinct shipment keys, so this is the number of shipments, not
				// the number of container rows.
				if (tmpMap != null)
					oShipments.setAttribute("NumShipments", tmpMap.size());
				for (Iterator it = tmpMap.iterator(); it.hasNext();) {
					String sShipmentKey = (String) it.next();
					// The shipment is loaded from the same source, history or live, that supplied
					// the container rows.
					if (bReadFromHistory)
						oShipmentObj = YFS_Shipment_HDBHome.getInstance().selectWithPK(oEnv, sShipmentKey);
					else
						oShipmentObj = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, sShipmentKey);
					oShipment = oShipmentObj.getXML(oOrderNode.getOwnerDocument(), oTemplateShipment);
					// Shipments that render to null are left out, while NumShipments still counts
					// them.
					if (oShipment != null) {
						oShipments.appendChild(oShipment);
						// Within each rendered shipment, NumContainers is set to the number of
						// Container elements found under Containers.
						oContainers = oShipment.getChildElement("Containers");
						if (oContainers != null) {
							oContainers.setAttribute("NumContainers", oContainers.getElementsByTagName("Container")
							        .getLength());
							oContainerList = oContainers.getElementsByTagName("Container");
							// Each Container that has a ContainerDetails child gets
							// NumContainerDetails, the count of its ContainerDetail elements.
							for (int q = 0; q < oContainerList.getLength(); q++) {
								YFCElement oTmpElem = (YFCElement) oContainerList.item(q);
								oContainerDetails = oTmpElem.getChildElement("ContainerDetails");
								if (oContainerDetails != null)
									oContainerDetails.setAttribute("NumContainerDetails", oContainerDetails
									        .getElementsByTagName("ContainerDetail").getLength());
							}

						}
					}
				}

			}
		}
	}

	/**
	 * Appends three sibling elements, OverallTotals, InvoicedTotals and RemainingTotals. Each
	 * carries the same nine attributes, formatted with the context locale. Header charges and
	 * taxes are appended after them. The header's price data must already be loaded, as
	 * getDocumentStatusXML does first; a null parent adds nothing.
	 */
	public void appendHeaderPriceInfo(YFSContext oEnv, YFS_Order_Header orderHeader, YFCElement parentElement)
	        throws YFCException {

		if (parentElement != null) {
			YFCElement priceElement = addElement(parentElement, "OverallTotals");
			priceElement.setAttribute("HdrDiscount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getDiscount()));
			priceElement.setAttribute("HdrTax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getTax()));
			priceElement.setAttribute("HdrCharges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getOtherChargesNoDiscount()));
			priceElement.setAttribute("HdrTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getHeaderOnlyTotal()));
			priceElement.setAttribute("GrandTax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getGrandTax()));
			priceElement.setAttribute("GrandTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getTotal_Amount()));
			priceElement.setAttribute("GrandCharges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getGrandOtherChargesNoDiscount()));
			priceElement.setAttribute("GrandDiscount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getGrandDiscount()));
			priceElement.setAttribute("LineSubTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getGrandLineSubTotal()));
			// Same attribute set, filled from the header's invoiced amounts.
			priceElement = addElement(parentElement, "InvoicedTotals");
			priceElement.setAttribute("HdrDiscount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedDiscount()));
			priceElement.setAttribute("HdrTax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedTax()));
			priceElement.setAttribute("HdrCharges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedOtherChargesNoDiscount()));
			priceElement.setAttribute("HdrTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedHeaderOnlyTotal()));
			priceElement.setAttribute("GrandTax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedGrandTax()));
			priceElement.setAttribute("GrandTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedGrandAmount()));
			priceElement.setAttribute("GrandCharges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedGrandOtherChargesNoDiscount()));
			priceElement.setAttribute("GrandDiscount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedGrandDiscount()));
			priceElement.setAttribute("LineSubTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getInvoicedGrandLineSubTotal()));
			// Same attribute set, filled from the header's remaining amounts.
			priceElement = addElement(parentElement, "RemainingTotals");
			priceElement.setAttribute("HdrDiscount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingDiscount()));
			priceElement.setAttribute("HdrTax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingTax()));
			priceElement.setAttribute("HdrCharges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingOtherChargesNoDiscount()));
			priceElement.setAttribute("HdrTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingHeaderOnlyTotal()));
			priceElement.setAttribute("GrandTax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingGrandTax()));
			priceElement.setAttribute("GrandTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingGrandAmount()));
			priceElement.setAttribute("GrandCharges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingGrandOtherChargesNoDiscount()));
			priceElement.setAttribute("GrandDiscount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingGrandDiscount()));
			priceElement.setAttribute("LineSubTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), orderHeader
			        .getRemainingGrandLineSubTotal()));
			// Adds the header-level charge and tax breakdown under the same PriceInfo parent.
			YFSChargeUtils.MakeHeaderChargesXML(oEnv, parentElement, orderHeader.getCharges(oEnv, false), orderHeader
			        .getTaxes(oEnv, false), true, true);
		}
	}

	/**
	 * Adds line totals only when the rendered line and the template line both have a LinePriceInfo
	 * element. It builds three groups of six attributes each, then the line's charges and taxes.
	 */
	private void appendLinePriceInfo(YFSContext oEnv, YFS_Order_Line oOrderLine, YFCElement oTemplateOrderLine,
	        YFCElement lineNode) throws YFCException {

		YFCElement linePriceNode = lineNode.getChildElement("LinePriceInfo");
		YFCElement oTemplateLinePriceInfo = oTemplateOrderLine.getChildElement("LinePriceInfo");
		if (linePriceNode == null || oTemplateLinePriceInfo == null)
			return;
		if (linePriceNode != null) {
			YFCElement detailElement2 = addElement(linePriceNode, "OverallTotals");
			detailElement2.setAttribute("UnitPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getAverageUnitPrice()));
			detailElement2.setAttribute("ExtendedPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),
			        oOrderLine.getExtendedPrice()));
			detailElement2.setAttribute("Discount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getDiscount()));
			detailElement2.setAttribute("Charges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getOtherChargesNoDiscount()));
			detailElement2
			        .setAttribute("Tax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine.getTax()));
			detailElement2.setAttribute("LineTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getLine_Total()));
			detailElement2 = addElement(linePriceNode, "InvoicedTotals");
			detailElement2.setAttribute("UnitPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getAverageInvoicedUnitPrice()));
			detailElement2.setAttribute("ExtendedPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),
			        oOrderLine.getInvoicedExtendedPrice()));
			detailElement2.setAttribute("Discount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getInvoicedDiscount()));
			detailElement2.setAttribute("Charges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getInvoicedOtherChargesNoDiscount()));
			detailElement2.setAttribute("Tax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getInvoicedTax()));
			detailElement2.setAttribute("LineTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getInvoicedLineTotal()));
			detailElement2 = addElement(linePriceNode, "RemainingTotals");
			// In RemainingTotals, UnitPrice comes from getUnit_Price, while the overall and
			// invoiced groups use average unit prices.
			detailElement2
			        .setAttribute("UnitPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine.getUnit_Price()));
			detailElement2.setAttribute("ExtendedPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getRemainingExtendedPrice()));
			detailElement2.setAttribute("Discount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getRemainingDiscount()));
			detailElement2.setAttribute("Charges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getRemainingOtherChargesNoDiscount()));
			detailElement2.setAttribute("Tax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getRemainingTax()));
			detailElement2.setAttribute("LineTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(), oOrderLine
			        .getRemainingLineTotal()));
			YFSChargeUtils.MakeLineChargesXML(oEnv, linePriceNode, oOrderLine.getCharges(oEnv, false), oOrderLine
			        .getTaxes(oEnv, false), true, true);
		}
		return;
	}

	/**
	 * Creates the element in the parent's owner document and appends it, returning it so callers
	 * can set attributes on it.
	 */
	public YFCElement addElement(YFCNode parent, String elementName) {
		YFCElement retVal = parent.getOwnerDocument().createElement(elementName);
		parent.appendChild(retVal);
		return retVal;
	}

	/**
	 * Adds a KitLines element under one rendered status. It uses the first KitLine element in the
	 * status template and the first KitSchedule element inside that. It returns without output
	 * when there is no KitLine template, when the status has no schedule key, or when the line has
	 * no kit lines.
	 */
	void getKitLinesSchedules(YFSContext oEnv, YFS_Order_Release_Status oOrdLineStat,
	        YFCElement oTemplateOrderLineStatus, YFCElement statusNode) {
		YFCElement eTemplateKit = null;
		YFCElement eTemplateKitSch = null;
		if (oTemplateOrderLineStatus != null) {
			YFCNodeList oList = oTemplateOrderLineStatus.getElementsByTagName("KitLine");
			if (oList != null) {
				int jj = 0;
				// With jj fixed at 0, this picks the first KitLine template element if any exists.
				if (jj < oList.getLength())
					eTemplateKit = (YFCElement) oList.item(jj);
			}
		}
		if (eTemplateKit == null)
			return;
		YFCNodeList oSchList = eTemplateKit.getElementsByTagName("KitSchedule");
		if (oSchList != null) {
			int jj = 0;
			if (jj < oSchList.getLength())
				eTemplateKitSch = (YFCElement) oSchList.item(jj);
		}
		// A status with a void schedule key has no kit schedules to show.
		if (YFCUtils.isVoid(oOrdLineStat.getOrder_Line_Schedule_Key()))
			return;
		YFS_Order_Line_Schedule oSchedule = oOrdLineStat.getSchedule();
		YFS_Order_Line oLine = oSchedule.getOrderLine();
		List kitLines = oLine.getKitLineList();
		if (kitLines == null || kitLines.size() == 0)
			return;
		// KitLines is attached before any kit is checked, so it stays empty when no kit line has
		// schedules for this status.
		YFCElement eKits = statusNode.getOwnerDocument().createElement("KitLines");
		statusNode.appendChild(eKits);
		for (int i = 0; i < kitLines.size(); i++) {
			YFS_Order_Kit_Line oKit = (YFS_Order_Kit_Line) kitLines.get(i);
			// Only kit schedules belonging to this status's line schedule are fetched; a kit with
			// none is skipped entirely.
			List kitSchedules = oKit.getSchedules(oEnv, oOrdLineStat.getOrder_Line_Schedule_Key());
			if (kitSchedules == null || kitSchedules.size() == 0)
				continue;
			YFCElement kitNode = oKit.getXML(eKits.getOwnerDocument(), eTemplateKit);
			eKits.appendChild(kitNode);
			for (int j = 0; j < kitSchedules.size(); j++) {
				YFS_Order_Kit_Line_Schedule oKitSch = (YFS_Order_Kit_Line_Schedule) kitSchedules.get(j);
				YFCElement kitSchNode = oKitSch
				        .getXML(eKits.getOwnerDocument(), eTemplateKitSch, "KitSchedule");
				kitNode.appendChild(kitSchNode);
			}

		}

	}

	/**
	 * Matches each generated OrderLine element to its line object by OrderLineKey and appends that
	 * line's price info, statuses and references. Lines with no matching object are left unchanged. The nested search is
	 * lines times elements.
	 */
	void applyLineTemplate(YFSContext oEnv, YFCElement templateRootNode, YFCElement orderNode) {
		YFCElement oTemplateOrderLineStatus = null;
		YFCElement oTemplateOrderLines = templateRootNode.getChildElement("OrderLines");
		if (oTemplateOrderLines == null)
			return;
		YFCElement oTemplateOrderLine = oTemplateOrderLines.getChildElement("OrderLine");
		if (oTemplateOrderLine != null) {
			// The first OrderStatus element under the template line becomes the status template.
			// When there is none it stays null, and appendStatus adds nothing.
			YFCNodeList oList = oTemplateOrderLine.getElementsByTagName("OrderStatus");
			if (oList != null) {
				int jj = 0;
				if (jj < oList.getLength())
					oTemplateOrderLineStatus = (YFCElement) oList.item(jj);
			}
		}
		List colLines = _oOrderHeader.getOrderLineList();
		YFCElement oOrderLines = orderNode.getChildElement("OrderLines");
		// The OrderLine elements come from the header rendering done earlier in
		// getDocumentStatusXML.
		YFCNodeList oList = oOrderLines.getElementsByTagName("OrderLine");
		int ListLength = oList.getLength();
		int noOfLines = colLines.size();
		if (oList != null)
			for (int i = 0; i < ListLength; i++) {
				YFCElement lineNode = (YFCElement) oList.item(i);

				String sOrderLineKey = lineNode.getAttribute("OrderLineKey");
				for (int j = 0; j < noOfLines; j++) {
					YFS_Order_Line oOrderLineObj = (YFS_Order_Line) colLines.get(j);
					// Matching is by exact OrderLineKey string equality.
					if (sOrderLineKey.equals(oOrderLineObj.getOrder_Line_Key())) {
						appendLinePriceInfo(oEnv, oOrderLineObj, oTemplateOrderLine, lineNode);
						appendStatus(oEnv, oOrderLineObj, oTemplateOrderLineStatus, lineNode);
						appendLineReferences(oEnv, oOrderLineObj, oTemplateOrderLine, lineNode);
						// Stops at the first matching line object, so each element is enriched at
						// most once.
						break;
					}
				}

			}

	}

	/**
	 * Adds line references only when the template line has a References element. The table name
	 * YFS_ORDER_LINE and the history flag choose where they are read from.
	 */
	void appendLineReferences(YFSContext oEnv, YFS_Order_Line oOrderLineObj, YFCElement oTemplateOrderLine,
	        YFCElement lineNode) {
		YFCElement oTemplateLineReferences = oTemplateOrderLine.getChildElement("References");
		if (oTemplateLineReferences != null) {
			List colOrderLineReferences = null;
			if (bReadFromHistory)
				colOrderLineReferences = YFSBusinessCommon.getHistoryReferences(oEnv, oOrderLineObj
				        .getOrder_Line_Key(), "YFS_ORDER_LINE");
			else
				colOrderLineReferences = YFSBusinessCommon
				        .getReferences(oEnv, oOrderLineObj.getOrder_Line_Key(), "YFS_ORDER_LINE");
			YFSBusinessCommon.createReferenceNodes(oEnv, lineNode, colOrderLineReferences);
		}
	}

	/**
	 * Builds an OrderStatuses element from the line's status collection. Nothing is added when
	 * there is no status template, when the collection is null, or when the line already has an
	 * OrderStatuses element, which prevents a second copy. Each status gets its kit schedules and
	 * description before it is attached.
	 */
	void appendStatus(YFSContext oEnv, YFS_Order_Line oOrderLineObj, YFCElement oTemplateOrderLineStatus,
	        YFCElement lineNode) {
		List colOrderLineStatus = null;
		if (oTemplateOrderLineStatus != null) {
			colOrderLineStatus = oOrderLineObj.getStatusCollection();
			if (colOrderLineStatus == null)
				return;
			YFCElement eStatsElement = lineNode.getChildElement("OrderStatuses");
			if (eStatsElement != null)
				return;
			YFCElement eStatuses = lineNode.getOwnerDocument().createElement("OrderStatuses");
			for (int x = 0; x < colOrderLineStatus.size(); x++) {
				YFS_Order_Release_Status oOrdLineStat = null;
				YFCElement tmpNode = null;
				oOrdLineStat = (YFS_Order_Release_Status) colOrderLineStatus.get(x);
				tmpNode = oOrdLineStat.getXML(lineNode.getOwnerDocument(), oTemplateOrderLineStatus);
				getKitLinesSchedules(oEnv, oOrdLineStat, oTemplateOrderLineStatus, tmpNode);
				appendStatusDesc(oEnv, oOrdLineStat, oTemplateOrderLineStatus, tmpNode);
				eStatuses.appendChild(tmpNode);
			}

			// Attached after the loop; an empty collection yields an empty OrderStatuses element.
			lineNode.appendChild(eStatuses);
		}
	}

	/**
	 * Header-level counterpart of appendLineReferences, keyed by the order header key under table
	 * name YFS_ORDER_HEADER.
	 */
	void appendHeaderReferences(YFSContext oEnv, YFCElement templateRootNode, YFCElement orderNode) {
		YFCElement oTemplateHeaderReferences = templateRootNode.getChildElement("References");
		if (oTemplateHeaderReferences != null) {
			List colOrderReferences = null;
			if (bReadFromHistory)
				colOrderReferences = YFSBusinessCommon.getHistoryReferences(oEnv, _oOrderHeader.getOrder_Header_Key(),
				        "YFS_ORDER_HEADER");
			else
				colOrderReferences = YFSBusinessCommon.getReferences(oEnv, _oOrderHeader.getOrder_Header_Key(),
				        "YFS_ORDER_HEADER");
			YFSBusinessCommon.createReferenceNodes(oEnv, orderNode, colOrderReferences);
		}
	}

	/**
	 * A non-void OrderHeaderKey alone decides the query. Otherwise OrderNo is required (YFS10106),
	 * and a void EnterpriseCode is replaced with a single space. For example, OrderNo A1 with no
	 * EnterpriseCode gives ENTERPRISE_KEY = ' ' AND ORDER_NO = 'A1'.
	 */
	PLTQueryBuilder getWhereClause(YFSContext oEnv, YFCElement rootNode) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (!YFCUtils.isVoid(rootNode.getAttribute("OrderHeaderKey"))) {
			qry.appendString("ORDER_HEADER_KEY", "=", rootNode.getAttribute("OrderHeaderKey"));
			return qry;
		}
		String orderNo = rootNode.getAttribute("OrderNo");
		if (YFCUtils.isVoid(orderNo)) {
			YFCException ex = new YFCException("YFS10106");
			ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "OrderNo_can_not_be_void"));
			throw ex;
		}
		if (YFCUtils.isVoid(rootNode.getAttribute("EnterpriseCode")))
			qry.appendString("ENTERPRISE_KEY", "=", " ");
		else
			qry.appendString("ENTERPRISE_KEY", "=", rootNode.getAttribute("EnterpriseCode"));
		qry.appendAND().appendString("ORDER_NO", "=", orderNo);
		return qry;
	}

	/**
	 * Picks the template by document type. For example, 0001 maps to getOrderStatus, while an
	 * unmapped type such as 0005 becomes getDocumentStatus_0005. The input document is passed
	 * along to the template manager, and a missing template raises YFS10379 with the API name.
	 */
	YFCElement getTemplateDocumentRootNode(YFSContext oEnv) {
		String sDocumentType = _oOrderHeader.getDocument_Type();
		String sAPIName = (String)APINameMap.get(sDocumentType);
		if(YFCUtils.isVoid(sAPIName))
			sAPIName = "getDocumentStatus_" + sDocumentType;
		
		//call the template manager
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getTemplateDocument(
		        oEnv, sAPIName, _rootNode.getOwnerDocument());
		if (sInTemplateXML == null)
			throw new YFCException("YFS10379",sAPIName);
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		return templateRootNode;
	}

	/**
	 * Header found by processGetDocumentStatus and set in getDocumentStatusXML; the later steps
	 * read it.
	 */
	YFS_Order_Header _oOrderHeader = null;

	/**
	 * Sets NumberOfInstructions on the header's Instructions element to the number of Instruction
	 * elements under it.
	 */
	void setInstruction(YFCElement orderNode) {
		YFCElement oHeaderInstructions = orderNode.getChildElement("Instructions");
		if (oHeaderInstructions != null) {
			int len = oHeaderInstructions.getElementsByTagName("Instruction").getLength();
			oHeaderInstructions.setAttribute("NumberOfInstructions", len);
		}
	}

	/**
	 * Sets NumberOfOrderLines on OrderLines. It also sets NumberOfInstructions on each line's
	 * Instructions element, using the same counting as setInstruction.
	 */
	void setLineInstruction(YFCElement orderNode) {
		YFCElement oOrderLines = orderNode.getChildElement("OrderLines");
		if (oOrderLines != null) {
			YFCNodeList oTmpList = oOrderLines.getElementsByTagName("OrderLine");
			if (oTmpList != null) {
				oOrderLines.setAttribute("NumberOfOrderLines", oTmpList.getLength());
				for (int i = 0; i < oTmpList.getLength(); i++) {
					YFCElement oOrderLine = (YFCElement) oTmpList.item(i);
					YFCElement oLineInstructions = oOrderLine.getChildElement("Instructions");
					if (oLineInstructions != null) {
						int len = oLineInstructions.getElementsByTagName("Instruction").getLength();
						oLineInstructions.setAttribute("NumberOfInstructions", len);
					}
				}

			}
		}
	}

	/**
	 * Reads the order's negotiation headers from the live table only, whatever the history flag
	 * says. Rows are sorted by STATUS and only the first is kept. With no row, neither negotiation
	 * attribute is set.
	 */
	void getNegotiationStatus(YFSContext oEnv, YFCElement orderNode) {
		List colNegHdr = new ArrayList();
		String sNegStatus = "";
		String sNegStatusDesc = "";
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("HEADER_ENTITY_KEY", "=", _oOrderHeader.getOrder_Header_Key());
		qry.appendAND().appendString("HEADER_ENTITY", "=", "ORDER");
		qry.appendOrderBy("STATUS");
		colNegHdr = YFS_Negotiation_HdrDBHome.getInstance().listWithWhere(oEnv, qry, 1);
		if (colNegHdr.size() > 0) {
			YFS_Negotiation_Hdr oNegHdr = (YFS_Negotiation_Hdr) colNegHdr.get(0);
			sNegStatus = oNegHdr.getStatus();
			String sProcessType = oNegHdr.getNegotiationProcessType(oEnv, "ORDER");
			StringHolder sDesc = new StringHolder();
			// The description is returned through the StringHolder as an out parameter and is
			// resolved for the negotiation's own process type.
			YFSBusinessCommon.getStatusDescFromStatus(oEnv, sNegStatus, sProcessType, sDesc);
			orderNode.setAttribute("NegotiationStatus", sNegStatus);
			orderNode.setAttribute("NegotiationStatusDesc", sDesc.value);
		}
	}

	/**
	 * Runs only when the status template asks for StatusDescription. The description comes from
	 * the status defined for the order's fulfillment process type. ShipNode and ReceivingNode are
	 * added only if the template has them, taken from the order release, or set to an empty string
	 * when the status has no release key.
	 */
	void appendStatusDesc(YFSContext oEnv, YFS_Order_Release_Status oStatus, YFCElement oTemplateOrderLineStatus,
	        YFCElement statusNode) {
		if (oTemplateOrderLineStatus.hasAttribute("StatusDescription")) {
			String sProcessType = _oOrderHeader.getFulfillmentProcessType(oEnv);
			new StringHolder();
			YCPFactory factory = YCPFactory.getInstance();
			YFS_Status objStatus = factory.getStatus(oEnv, sProcessType, oStatus.getStatus());
			statusNode.setAttribute("StatusDescription", objStatus.getDescription());
			boolean bHasShipNode = oTemplateOrderLineStatus.hasAttribute("ShipNode");
			boolean bHasReceivingNode = oTemplateOrderLineStatus.hasAttribute("ReceivingNode");
			String sOrderReleaseKey = oStatus.getOrder_Release_Key();
			YFS_Order_Release tmpObj = null;
			// The release is loaded only for a non-void release key; otherwise both node
			// attributes fall back to empty strings.
			if (!YFCUtils.isVoid(sOrderReleaseKey))
				tmpObj = oStatus.getOrderRelease();
			if (bHasShipNode)
				if (tmpObj != null)
					statusNode.setAttribute("ShipNode", tmpObj.getShipnode_Key());
				else
					statusNode.setAttribute("ShipNode", "");
			if (bHasReceivingNode)
				if (tmpObj != null)
					statusNode.setAttribute("ReceivingNode", tmpObj.getReceiving_Node());
				else
					statusNode.setAttribute("ReceivingNode", "");
		}
	}
}
