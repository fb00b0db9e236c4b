package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSTransactionDataCache;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <br>
 * This is the API Class YFSOrderLineDetail
 */
public class YFSOrderLineDetail
	implements
		// interface for database types - synch,asynch, dep
		// etc
		YFSDatabaseTypes,
		// interface for kernel api names
		YFSAPILiterals,
		// interface for errors
		YFSErrors,
		// interface for constants
		YFSConsts,
		// interface for status definitions.
		YFSStatusDefns,
	// interface for statics
	YCPConsts {

	/**
	 * Logging is keyed to YFSTransactionDataCache, not this class.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSTransactionDataCache.class);

	/**
	 * Command-line entry point: parses the XML file named by the first argument, prints the result
	 * and commits. The context is closed even if the call throws.
	 */
	public static void main(String[] args) throws Exception {
		YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
		YFSInitializer.initialize();
		YFSOrderLineDetail yfsOl = new YFSOrderLineDetail();
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("admin", "password");
			YFCDocument outDoc = yfsOl.getDocumentLineDetail(ctx, document);
			System.out.println(outDoc.getString());
			ctx.commit();
		} finally {
			if (ctx != null)
				ctx.close();
		}
	}
	/**
	 * Method : getDocumentLineDetail
	 * 
	 * Params:   oEnv       reference to YFSContext 
	 * 			 inXmlDoc	XML document containing Order Line Detail information
	 * Returns:  YFCDocument containing Order Line Detail info
	 * 
	 * Desc: Returns the OrderLineDetail element for the OrderLine provided in the input Document
	 */
	public static YFCDocument getDocumentLineDetail(YFSContext oEnv,
			YFCDocument inXMLDoc) throws YFCException {
		// Returns null when the input document has no root element, without raising an error.
		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();
		if (rootNode != null) {
			outDoc = processGetOrderLineDetail(oEnv, rootNode);
		}
		return outDoc;
	}
	/**
	 * Method : processGetOrderLineDetail
	 * 
	 * Params:   oEnv       reference to YFSContext 
	 *           rootNode	The root node of the document containing Order Line Detail information                 
	 * Returns:  YFCDocument containing Order Line Detail info
	 * 
	 * Desc: Constructs an XML Document containing Order Line Detail information
	 * starting from the root node received in the input Document
	 */
	public static YFCDocument processGetOrderLineDetail(YFSContext oEnv,
			YFCElement rootNode) throws YFCException {
		String sWhereClause = "";
		ArrayList oIndividualPrices = new ArrayList();
		YFCDocument outXMLDoc = YFCDocument.createDocument();
		outXMLDoc.setLocale(oEnv.getYFCLocale());
		YFS_Order_Header oOrder = null;
		YFS_Order_Line oOrderLine = null;
		// Check whether this is an OrderLineDetail element (node type 1)
		if (rootNode.getNodeType() == 1
				&& YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode),
						"OrderLineDetail")) {
			// Get the OrderHeaderKey and OrderLineKey from the NodeObject
			// received
			String sOrderHeaderKey = rootNode
					.getAttribute("OrderHeaderKey");
			String sOrderLineKey = rootNode
					.getAttribute("OrderLineKey");

			// Pending changes are included unless the input sets IgnorePendingChanges to true;
			// when the attribute is absent the default stays true.
			boolean withPendingChanges = true;
			if (rootNode.hasAttribute("IgnorePendingChanges")) {
				withPendingChanges = !rootNode
						.getBooleanAttribute("IgnorePendingChanges");
			}

			// The optimizer is null when none applies to this API and input. Every later call that
			// takes oOpt must accept null, which the line lookup relies on directly.
			OMPOrderDetailOptimizerImpl oOpt = 
				OMPOrderDetailOptimizerImpl.getOrderDetailOptimizerInstance(oEnv, "getOrderLineDetails", rootNode);
			if(oOpt != null){
				oOpt.processTemplateConversionForOrderLineDetails(rootNode);
			}
			
			// Get the OrderHeaderKey if it isn't available in the input
			if (YFCUtils.isVoid(sOrderHeaderKey)
					&& YFCUtils.isVoid(sOrderLineKey)) {
				// Look up the order header to obtain the OrderHeaderKey
				if (oOpt != null){
					oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
							rootNode.getAttribute("EnterpriseCode"),
							rootNode.getAttribute("OrderNo"), 
							null, 
							rootNode.getAttribute("SelectMethod"), 
							rootNode.getAttribute("DocumentType"),
							withPendingChanges, oOpt);
				}
				else{
					oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
							rootNode.getAttribute("EnterpriseCode"),
							rootNode.getAttribute("OrderNo"), 
							null, 
							rootNode.getAttribute("SelectMethod"), 
							rootNode.getAttribute("DocumentType"),
							withPendingChanges);
				}

				// getOrderHeader is not null-checked here, so a lookup that yields no header fails
				// at this call rather than with YFS10001.
				sOrderHeaderKey = oOrder.getOrder_Header_Key();
			}
			// Use the OrderHeaderKey to obtain the
			// YFS_Order_Line YantraObject
			oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv,
					sOrderHeaderKey, 
					rootNode.getAttribute("PrimeLineNo"),
					rootNode.getAttribute("SubLineNo"),
					rootNode.getAttribute("OrderLineKey"),
					rootNode.getAttribute("SelectMethod")
					,true,withPendingChanges, oOpt);

			// Add the YFCNode object to the Document using
			// getXML() method to which the OrderLineDetail
			// element will be appended to
			final String sAPIName = "getOrderLineDetails";
			// Call getOrderLineDetailXML
			if (oOrderLine != null) {
				getOrderLineDetailXML(oEnv, rootNode, oOrderLine, outXMLDoc,
						sAPIName);
				return outXMLDoc;
			} else {
				// The error carries the keys as they came in, not the resolved sOrderHeaderKey, so
				// a header found by OrderNo is not reported.
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("OrderLineKey", rootNode.getAttribute("OrderLineKey"));
				ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
				ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
				ex.setAttribute("PrimeLineNo", rootNode.getAttribute("PrimeLineNo"));
				ex.setAttribute("SubLineNo", rootNode.getAttribute("SubLineNo"));
				throw ex;
			}
		}// Chk for OrderLineDetail object
		else {
			// Reached both when the root is not an element (node type other than 1) and when its
			// name is not OrderLineDetail.
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode", "OrderLineDetail");
			ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
			throw ex;
		}
	} // End processGetOrderLineDetail()
	
	/**
	 * Method : getOrderLineDetailXML
	 * 
	 * Params:   oEnv          reference to YFSContext 
	 *           rootNode      The root node of the input document
	 *           oOrderLine    reference to YFS_Order_Line object                              
	 *           outXMLDoc     reference to YFCDocument to which the xml should be appended
	 *           apiName       Name of the API whose template is used
	 * 
	 * Desc. This method appends the OrderLine element constructed from oOrderLine,
	 * filtered by the API template, to outXMLDoc
	 */

	public static void getOrderLineDetailXML(YFSContext oEnv,
			YFCElement rootNode, YFS_Order_Line oOrderLine, 
			YFCDocument outXMLDoc, String apiName) {
		YFCElement orderLineNode = null;
		YFCElement templateRootNode = null;
		YFCElement oNull = null;
		
		// Fetch the pricing data of the line
		oOrderLine.getLinePriceData(oEnv, false);

		// The template is chosen by the order's document type and enterprise key, so lines of
		// different document types can return different shapes.
		templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode, oOrderLine.getOrder(), apiName);
		
		orderLineNode = getOrderLineDetailXML(oEnv, oOrderLine, outXMLDoc, templateRootNode,"OrderLine");
		// A null element from getXML is turned into YFS10013 instead of appending null to the
		// document.
		if(orderLineNode == null)
			throw new YFCException("YFS10013", "Order Line node missing");

		// The line element becomes the document root, so outXMLDoc must be empty on entry; a
		// second call on the same document would add a second root.
		outXMLDoc.appendChild(orderLineNode);
		
		return;
	}
	
	/**
	 * Method : getOrderLineDetailXML
	 * 
	 * Params:   oEnv          reference to YFSContext 
	 *           oOrderLine    reference to YFS_Order_Line object                              
	 *           outDoc        reference to YFCDocument used to create the element
	 *           template	 The root node of the template
	 *           sNodeName	 The name of the element to create
	 * Returns:  YFCElement containing the Order Line info
	 * 
	 * Desc. This method constructs the YFCElement from oOrderLine, filtered by the template
	 */

	public static YFCElement getOrderLineDetailXML(YFSContext oEnv,
			YFS_Order_Line oOrderLine, YFCDocument outDoc, YFCElement template, String sNodeName) {
		// This overload only builds the element and never attaches it to outDoc; the caller
		// appends it. It is public so other APIs can reuse it with their own template and element
		// name.
		YFCElement orderLineNode = null;

		// Fetch the pricing data of the line
		oOrderLine.getLinePriceData(oEnv, false);

		orderLineNode = oOrderLine.getXML(outDoc, template, sNodeName);
		
		return orderLineNode;
	}
	/**
	 * Method : getTemplateDocumentRootNode
	 * 
	 * Params:   oEnv          reference to YFSContext 
	 *           rootNode      reference to the YFCElement node of the document received as input                      
	 *           oOrderHeader  reference to YFS_Order_Header object
	 *           sAPIName      Name of the API whose template is required
	 * Returns: YFCElement object 
	 * 
	 * Desc: This method returns the root node of the template XML( to be used as filter 
	 * to construct the XML output from the API)
	 */

	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv,
			YFCElement rootNode, YFS_Order_Header oOrderHeader, String sAPIName) {

		String docType = oOrderHeader.getDocument_Type();
		// Retrieve the API template
		YFCDocument sInTemplateXML = null;
		// Both entries are passed to the template manager to pick a template variant per document
		// type and enterprise.
		Map bufParams = new HashMap();
		
		bufParams.put("DocumentType",docType);
		bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
		
		sInTemplateXML =
			YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
					rootNode.getOwnerDocument(),bufParams);
		// A missing template is an error rather than producing unfiltered output.
		if (sInTemplateXML == null)
			throw new YFCException("YFS10379", sAPIName);

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		return templateRootNode;
	}
} // end class YFSOrderLineDetail
