/*
 * Builds the XML detail document for one order release. getDocumentReleaseDetail checks the input
 * root and stores it in a field. processGetOrderReleaseDetail uses that root to build a query,
 * reads the release from the live table and then from the history table, and loads an API template
 * chosen by document type and enterprise. getReleaseNode renders the release and adds order lines,
 * bundle parent lines and pack-list price blocks only where that template asks for them. The
 * methods share state through _rootNode and bReadFromHistory, so one instance should serve one
 * request at a time.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.FileReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The constants interfaces are implemented only to bring their literals into scope; the class has
 * no other supertype.
 */
public class YFSOrderReleaseDetail implements YFSAPILiterals, YFSConsts,
		YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,
		YFSDatabaseTypes {
	/**
	 * Used for the begin/end timers around each public step and for verbose dumps of the input and
	 * output documents.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderReleaseDetail.class);

	/**
	 * Input root element, set by getDocumentReleaseDetail and read by
	 * processGetOrderReleaseDetail, so the latter must not run before the former has set it.
	 */
	YFCElement _rootNode = null;

	/**
	 * Becomes true when the live release table has no match and the history table is queried
	 * instead; the value is handed to getReleaseNode.
	 */
	boolean bReadFromHistory = false;

	/**
	 * Command-line driver: parses the XML file named by the first argument, runs the API with a
	 * new context, prints the result and commits; the context is closed in finally even when the
	 * call throws.
	 */
	public static void main(String[] args) throws Exception {

		YFCDocument document = YFCDocument.parse(new FileReader(
				args[0]));

		YFSOrderReleaseDetail docDetail = new YFSOrderReleaseDetail();

		YFSContext ctx = null;
		try {

			ctx = new YCPContext("admin", "password");

			YFCDocument outDoc = docDetail.getDocumentReleaseDetail(ctx,
					document);
			System.out.println(outDoc.getString());
			ctx.commit();
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}

	/**
	 * Rejects any input whose root is not an element named OrderReleaseDetail with YFS10013,
	 * carrying the expected and actual names. Every YFCException raised here or below is tagged
	 * with the API name under YFS10000 before it is rethrown, and the timer is always closed.
	 */
	public YFCDocument getDocumentReleaseDetail(YFSContext oEnv,
			YFCDocument inDoc) throws YFCException {

		cat.beginTimer("getDocumentReleaseDetail");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}

		YFCDocument outDoc = null;

		try {
			_rootNode = inDoc.getDocumentElement();

			// node type 1 is an element node
			if ((_rootNode.getNodeType() != 1)
					|| !(YFCUtils.equals(YFSBusinessCommon
							.getNodeName(_rootNode), "OrderReleaseDetail"))) {
				YFCException ex = new YFCException(
						"YFS10013");
				ex.setAttribute("Expected Root YFCNode", "OrderReleaseDetail");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon
						.getNodeName(_rootNode));
				throw ex;
			}

			// Relies on _rootNode having just been assigned above.
			outDoc = processGetOrderReleaseDetail(oEnv);

			if (YFCLogManager.verboseEnabled) {
				cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));
			}

		} catch (YFCException ex) {
			ex.setAttribute("YFS10000",
					"getOrderReleaseDetail");
			throw ex;
		} finally {
			cat.endTimer("getDocumentReleaseDetail");
		}
		return outDoc;
	}

	/**
	 * Returns an empty document with no root if _rootNode is null; otherwise the document holds
	 * one release element built from the template.
	 */
	private YFCDocument processGetOrderReleaseDetail(YFSContext oEnv)
			throws YFCException {
		cat.beginTimer("processGetOrderReleaseDetail");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + _rootNode.getNodeName());
		}

		// This builder is replaced at once by the where clause derived from the input attributes.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		YFS_Order_Release oOrderRelease = null;
		// Output document that wraps the release node
		YFCDocument outDoc = YFCDocument.createDocument();
		// Output locale follows the context, which affects how values are formatted into
		// attributes.
		outDoc.setLocale(oEnv.getYFCLocale());

		if (_rootNode != null) {
			qry = YFSSuperOrderManager.getOrderReleaseWhereClause(oEnv,
					_rootNode);

			oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithWhere(oEnv,
					qry);

			// Same query is retried against the history table, so a release that has moved to
			// history is still found.
			if (oOrderRelease == null) {
				bReadFromHistory = true;
				oOrderRelease = YFS_Order_Release_HDBHome.getInstance()
						.selectWithWhere(oEnv, qry);
			}
			// Missing in both tables: YFS10001 echoes every identifying attribute the caller may
			// have sent, whichever of them were actually present.
			if (oOrderRelease == null) {
				YFCException ex = new YFCException(
						"YFS10001");
				ex.setAttribute("OrderReleaseKey",
						_rootNode.getAttribute("OrderReleaseKey"));
				ex.setAttribute("EnterpriseCode", _rootNode
						.getAttribute("EnterpriseCode"));
				ex.setAttribute("OrderHeaderKey", _rootNode
						.getAttribute("OrderHeaderKey"));
				ex.setAttribute("OrderNo", _rootNode.getAttribute("OrderNo"));
				ex.setAttribute("ReleaseNo", _rootNode
						.getAttribute("ReleaseNo"));
				throw ex;
			}

			String sAPIName = "getOrderReleaseDetails"; 
			String docType = oOrderRelease.getOrderHeader().getDocument_Type();
			
			// These parameters select the template variant, so two enterprises or document types
			// can receive differently shaped output from the same API.
			Map bufParams = new HashMap();
			bufParams.put("DocumentType", docType);
			bufParams.put("EnterpriseCode", oOrderRelease
					.getOrderHeader().getEnterprise_Key());
			
			YFCElement templateOrderReleaseNode = null;
			
			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(
												oEnv, sAPIName, _rootNode.getOwnerDocument(), bufParams);
			// Without a template nothing can be rendered, so YFS10379 names the API whose template
			// is missing.
			if ( sInTemplateXML == null ) {
				throw new YFCException("YFS10379", sAPIName);
			}
			templateOrderReleaseNode = sInTemplateXML.getDocumentElement();	
								
			try {
				YFCElement orderReleaseNode = getReleaseNode(oEnv, oOrderRelease,
						templateOrderReleaseNode, outDoc, bReadFromHistory);
				if (orderReleaseNode != null) {
					outDoc.appendChild(orderReleaseNode);
				}
			} catch (Exception e) {
				throw new YFCException(e);
			}

		}
		cat.endTimer("processGetOrderReleaseDetail");
		return outDoc;
	}

	/**
	 * Returns null for a null template. Release lines are loaded only when the template asks for
	 * line elements or pack-list prices, so a header-only template avoids that work. Each append
	 * below is guarded by a condition that also triggers the load, which keeps the line list
	 * non-null wherever it is iterated.
	 */
	public YFCElement getReleaseNode(YFSContext oEnv,
			YFS_Order_Release oOrderRelease,
			YFCElement templateReleaseNode, YFCDocument releaseDoc,
			boolean bfromHistory) throws YFCException {
		try {
			if(templateReleaseNode == null) {
				return null;
			}
			
			List colOrderReleaseLineStruct = null;

			// Templates may place lines directly under the release (OrderLine,
			// BundleParentOrderLine) or wrap them in OrderLines or BundleParentOrderLines
			// containers; both shapes are looked up and handled separately.
			YFCElement templateOrderLineNode = null;
			YFCElement templateBundleOrderLineNode = null;
			if(templateReleaseNode != null) {
				templateOrderLineNode = templateReleaseNode.getChildElement("OrderLine");
				templateBundleOrderLineNode = templateReleaseNode.getChildElement("BundleParentOrderLine");
			} 
			YFCElement templateOrderLineNodeNew = null;
			YFCElement templateBundleOrderLineNodeNew = null;
			
			if(templateReleaseNode != null) {
				YFCElement templateOrderLinesNode = templateReleaseNode.getChildElement("OrderLines");
				if(templateOrderLinesNode != null) {
					templateOrderLineNodeNew = templateOrderLinesNode.getChildElement("OrderLine");
				}
				YFCElement templateBundleOrderLinesNode = templateReleaseNode.getChildElement("BundleParentOrderLines");
				if(templateBundleOrderLinesNode != null) {
					templateBundleOrderLineNodeNew = templateBundleOrderLinesNode.getChildElement("BundleParentOrderLine");
				}
				
			} 
			YFCElement templatePackListPriceInfoNode = null;
			if(templateReleaseNode != null) {
				 templatePackListPriceInfoNode =  templateReleaseNode.getChildElement("PackListPriceInfo");
			}
			    
			if (templateReleaseNode == null 
				|| templateOrderLineNode != null
				|| templateOrderLineNodeNew != null
				|| templatePackListPriceInfoNode != null 
				|| templateBundleOrderLineNode!=null
				|| templateBundleOrderLineNodeNew != null) {
			    // Quantities are set on the release lines before the list is taken, so each
			    // struct's releaseQty is filled for the price calculation further down.
			    oOrderRelease.loadAllReleaseLinesAndSetQty();
			    colOrderReleaseLineStruct = oOrderRelease.getOrderReleaseLineList(oEnv,false);
			}
		    // The returned collection is discarded; the call simply runs on the release before
		    // getXML renders it.
		    oOrderRelease.getStatusCollection();
			
			YFCElement releaseNode = oOrderRelease.getXML(releaseDoc, templateReleaseNode);
			
			// Added after getXML so the price block becomes a child of the rendered release
			// element.
			if(templatePackListPriceInfoNode != null ) {
			    appendPackListPriceInfo(oEnv, releaseNode, oOrderRelease,templatePackListPriceInfoNode);
			}
			
			// Unwrapped form: line elements are appended straight under the release element.
			if(templateReleaseNode == null 
				|| templateOrderLineNode != null ) {
			    appendOrderLineElement(oEnv, oOrderRelease,
				    colOrderReleaseLineStruct, releaseDoc, releaseNode,
				    templateOrderLineNode, false);

			}
			
			if(templateReleaseNode == null 
				|| templateOrderLineNodeNew != null ) {
	
			    // Wrapped form: an OrderLines container is created even if no non-bundle-parent
			    // line ends up inside it.
			    appendOrderLineElement(oEnv, oOrderRelease,
				    colOrderReleaseLineStruct, releaseDoc, releaseNode
				    .createChild("OrderLines"),
				    templateOrderLineNodeNew, false);
			}

			if(templateReleaseNode == null 
				|| templateBundleOrderLineNode != null ) {
			    // Same pass with bForBundleParent true, so only bundle parent lines are emitted,
			    // named BundleParentOrderLine.
			    appendOrderLineElement(oEnv, oOrderRelease,
				    colOrderReleaseLineStruct, releaseDoc, releaseNode,
				    templateBundleOrderLineNode, true);

			}
			
			if(templateReleaseNode == null 
				|| templateBundleOrderLineNodeNew != null ) {
			    appendOrderLineElement(oEnv, oOrderRelease,
				    colOrderReleaseLineStruct, releaseDoc, releaseNode
				    .createChild("BundleParentOrderLines"),
				    templateBundleOrderLineNodeNew, true);

			}


			return releaseNode;
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	/**
	 * One pass over the release lines. With bForBundleParent false, bundle parents are skipped and
	 * the rest become OrderLine; with true, only bundle parents are kept and named
	 * BundleParentOrderLine. For example, lines A (plain) and B (bundle parent) give OrderLine A
	 * in the first pass and BundleParentOrderLine B in the second.
	 */
	private void appendOrderLineElement(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, List colOrderReleaseLineStruct,
			YFCDocument releaseDoc, YFCElement parentNode,
			YFCElement templateOrderLineNode, boolean bForBundleParent ) {
		String sReleaseKey = oOrderRelease.getOrder_Release_Key();
		String elementName = "OrderLine";
		// The list must be non-null; callers guarantee this through the loading condition in
		// getReleaseNode.
		Iterator i = colOrderReleaseLineStruct.iterator();
		
		while (i.hasNext()) {
			YFSOrderReleaseLineStruct oORLStruct = (YFSOrderReleaseLineStruct) i
					.next();

			YFS_Order_Line oOrderLine = oORLStruct.orderReleaseLine;

			if(bForBundleParent) {
			    elementName = "BundleParentOrderLine";
			    if(!oOrderLine.isBundleParent()) {
				continue;
			    }
			} else {
			    if(oOrderLine.isBundleParent()) {
				continue;
			    }
			}
			
			

			// The release key is set on the line only while it is rendered; after the append it is
			// replaced with a single space.
			oOrderLine.setOrderReleaseKey(sReleaseKey);

			YFCElement orderLineNode = oOrderLine.getXML(releaseDoc,
			templateOrderLineNode,elementName);
			
			// A per-line price block is built only when the line template contains
			// LinePackListPriceInfo.
			YFCElement templateLinePackListPriceInfoNode = null;
			if(templateOrderLineNode != null) {
			   templateLinePackListPriceInfoNode = templateOrderLineNode.getChildElement("LinePackListPriceInfo");
			}
			if(templateLinePackListPriceInfoNode != null) {
				appendLinePackListPrice(oEnv,orderLineNode,oORLStruct,oOrderRelease,templateLinePackListPriceInfoNode);
			}

			parentNode.appendChild(orderLineNode);
			oOrderLine.setOrderReleaseKey(" ");
		} 

	}
	/**
	 * Creates the PackListPriceInfo child under the release element first and then fills its
	 * attributes from the template.
	 */
	private void appendPackListPriceInfo(YFSContext oEnv,
			YFCElement node, YFS_Order_Release oOrderRelease, YFCElement templateNode) throws YFCException {

			YFCElement priceInfo = node.getOwnerDocument().createElement(
					"PackListPriceInfo"); 
			node.appendChild(priceInfo);

			makeAttrListForPriceInfo(oEnv, priceInfo, oOrderRelease,templateNode);

	}

	/**
	 * Copies only the totals the template names as attributes, so an absent template attribute
	 * means that value is omitted, not written as zero.
	 */
	private void makeAttrListForPriceInfo(YFSContext oEnv,
			YFCElement node, YFS_Order_Release oOrderRelease, YFCElement templateNode) throws YFCException {

		
		if(templateNode.hasAttribute("Currency")) {
			node.setAttribute("Currency", oOrderRelease.getOrderHeader().getCurrency());
		}
		
		// Fetched unconditionally, because the charge and tax summary at the end needs it even
		// when no total attribute is requested.
		YFS_Order_Invoice oInvoice = oOrderRelease.getPriceInfo(oEnv,false);
		
		
		if(templateNode.hasAttribute("TotalAmount")) {
			node.setAttribute("TotalAmount", oInvoice
					.getTotal_Amount());
		}
		if(templateNode.hasAttribute("LineSubTotal")) {
			node.setAttribute("LineSubTotal", oInvoice
					.getLine_Subtotal());
		}
		if(templateNode.hasAttribute("TotalTax")) {
			node.setAttribute("TotalTax", oInvoice.getTotal_Tax());
		}
		if(templateNode.hasAttribute("TotalCharges")) {
			// Both TotalCharges and HeaderCharges use the no-discount charge amounts; discounts
			// are reported separately under their own attributes.
			node.setAttribute("TotalCharges", oInvoice
					.getTotalOtherChargesNoDiscount());
		}
		if(templateNode.hasAttribute("TotalDiscountAmount")) {
			node.setAttribute("TotalDiscountAmount", oInvoice
					.getTotalDiscount());
		}
		if(templateNode.hasAttribute("HeaderCharges")) {
			node.setAttribute("HeaderCharges", oInvoice
					.getOtherChargesNoDiscount());
		}
		if(templateNode.hasAttribute("HeaderTax")) {
			node.setAttribute("HeaderTax", oInvoice.getTax());
		}
		if(templateNode.hasAttribute("HeaderDiscount")) {
			node.setAttribute("HeaderDiscount", oInvoice.getDiscount());
		}

		
		// Adds charge and tax summary elements as the template requests, using the same invoice.
		YFSOrderInvoiceDetail.addChargeTaxSummaryElements(oEnv, node, oInvoice,templateNode);

		
	}

	/**
	 * Mirrors appendPackListPriceInfo at line level: create LinePackListPriceInfo, append it to
	 * the line, then fill it.
	 */
	private void appendLinePackListPrice(YFSContext oEnv,
			YFCElement orderLineNode, YFSOrderReleaseLineStruct oORLStruct,
			YFS_Order_Release oOrderRelease, YFCElement templateNode) {
		
		YFCElement priceInfoNode = orderLineNode.getOwnerDocument().createElement(
				"LinePackListPriceInfo");
		orderLineNode.appendChild(priceInfoNode);
		
		makeAttrListForLinePriceInfo(oEnv, priceInfoNode, oORLStruct, oOrderRelease,templateNode);
		
	}

	/**
	 * Line-level prices come from the struct's invoice line, but ExtendedPrice uses the release
	 * quantity: a unit price of 12.5 with releaseQty 3 gives roundOff(37.5) = 37.5, whatever the
	 * full order line quantity is.
	 */
	private void makeAttrListForLinePriceInfo(YFSContext oEnv, YFCElement node,
			YFSOrderReleaseLineStruct oORLStruct,
			YFS_Order_Release oOrderRelease,YFCElement templateNode ) throws YFCException{
		
		// Release-level price info is requested first, before the struct's invoice line is read;
		// its result is not used here.
		oOrderRelease.getPriceInfo(oEnv,false);
		YFS_Order_Invoice_Detail oInvoiceLine = oORLStruct.getPriceInfo();
		
		YFS_Order_Line oOrderLine = oORLStruct.orderReleaseLine;
		// Order Release's quantity is used instead of order line's quantity.
		double Quantity = oORLStruct.releaseQty;
		double dExtendedPrice = YFCDoubleUtils.roundOff(oInvoiceLine
					.getUnit_Price()
					* Quantity);
		if(templateNode.hasAttribute("RetailPrice")) {
			node.setAttribute("RetailPrice", oOrderLine.getRetail_Price());
		}
		if(templateNode.hasAttribute("ListPrice")) {
			node.setAttribute("ListPrice", oOrderLine.getList_Price());
		}
		if(templateNode.hasAttribute("UnitPrice")) {
			node.setAttribute("UnitPrice", oInvoiceLine.getUnit_Price());
		}
		if(templateNode.hasAttribute("ExtendedPrice")) {
			node.setAttribute("ExtendedPrice", dExtendedPrice);	
		}
		
		if(templateNode.hasAttribute("LineTotal")) {
			node.setAttribute("LineTotal", oInvoiceLine.getFinal_Line_Charges());
		}
		if(templateNode.hasAttribute("Tax")) {
			node.setAttribute("Tax", oInvoiceLine.getTax());
		}
		if(templateNode.hasAttribute("Charges")) {
			node.setAttribute("Charges", oInvoiceLine.getOther_Charges());
		}
	// Asking for either LineCharges/LineCharge or LineTaxes/LineTax in the template produces one
	// call that writes both the line charges and the line taxes.
	YFCElement lineCharges = null;
		YFCElement lineCharge = null;
		lineCharges = templateNode.getChildElement("LineCharges");
		if(lineCharges != null) {
			lineCharge = lineCharges.getChildElement("LineCharge");
		}
		
		YFCElement lineTaxes = null;
		YFCElement lineTax = null;
		lineTaxes = templateNode.getChildElement("LineTaxes");
		if(lineTaxes != null) {
			lineTax = lineTaxes.getChildElement("LineTax");
		}
		if(lineTax != null || lineCharge != null) {
			 YFSChargeUtils.MakeLineChargesXML(
			    oEnv, node, oInvoiceLine.getCharges(oEnv,false),
			    oInvoiceLine.getTaxes(oEnv,false),
			    true, false );
		}

	}
	
	/**
	 * Renders only bundle parent lines under the default element name from the two-argument
	 * getXML, adds line price info when the template asks for it, and sets each line's release key
	 * to a single space after appending.
	 */
	private void appendBundleOrderLineElement(YFSContext oEnv, YFS_Order_Release oOrderRelease, List colOrderReleaseLineStruct, YFCDocument releaseDoc, YFCElement parentNode,YFCElement templateOrderLineNode) {
			oOrderRelease.getOrder_Release_Key();
			Iterator i = colOrderReleaseLineStruct.iterator();
			while (i.hasNext()) {
				YFSOrderReleaseLineStruct oORLStruct = (YFSOrderReleaseLineStruct) i.next();
				YFS_Order_Line oOrderLine = oORLStruct.orderReleaseLine;
				if(oOrderLine.isBundleParent()) {
				
						YFCElement orderLineNode = oOrderLine.getXML(releaseDoc,
						templateOrderLineNode);
						YFCElement templateLinePackListPriceInfoNode = null;
						if(templateOrderLineNode != null) {
						   templateLinePackListPriceInfoNode = templateOrderLineNode.getChildElement("LinePackListPriceInfo");
						}
						if(templateLinePackListPriceInfoNode != null) {
							appendLinePackListPrice(oEnv,orderLineNode,oORLStruct,oOrderRelease,templateLinePackListPriceInfoNode);
						}
			
						parentNode.appendChild(orderLineNode);
						oOrderLine.setOrderReleaseKey(" ");
					
				}
			}
		}

	/**
	 * Orders release status records by order line key using YFCUtils.compareStrings; any element
	 * that is not a YFS_Order_Release_Status fails the cast with ClassCastException.
	 */
	static class LineKeySorter implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			YFS_Order_Release_Status oStatus1 = (YFS_Order_Release_Status) o1;
			YFS_Order_Release_Status oStatus2 = (YFS_Order_Release_Status) o2;
			int diff = YFCUtils.compareStrings(oStatus1.getOrder_Line_Key(), oStatus2
					.getOrder_Line_Key());
			return diff;
		}

	}
	

	
	
}
