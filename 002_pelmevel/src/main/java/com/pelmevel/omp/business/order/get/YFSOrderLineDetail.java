/*
 * Builds the XML output for a single order line from an OrderLineDetail request element. The
 * request is checked for its root name. The order line is then found by key, or by order number
 * and line numbers. An API template, chosen by the order's document type and enterprise, decides
 * which parts of the line are written. When that template asks for any pricing or totals element,
 * the line's price data is loaded before the line is rendered through it. The main method runs the
 * same path from an XML file named on the command line and commits the context.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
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

public class YFSOrderLineDetail 
implements YFSDatabaseTypes,  YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns, YCPConsts
{

    private static YFCLogCategory cat = YFCLogCategory
    .instance(YFSOrderLineDetail.class);
    
	/**
	 * Expects the path of a request XML file as the first argument; the context is closed in the
	 * finally block even when the lookup throws, so it is committed only on success.
	 */
	public static void main(String[] args) throws Exception {
		YFCDocument document;
		document = YFCDocument.parse(new FileReader(args[0]));
		YFSInitializer.initialize();
		new YFSOrderLineDetail();
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("admin", "password");
			YFCDocument outDoc = getDocumentLineDetail(ctx, document);
			System.out.println(outDoc.getString());
			ctx.commit();
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}
	  /**
	   * Returns null when the input document has no root element; otherwise returns the document
	   * built by processGetOrderLineDetail.
	   */
	  public static YFCDocument getDocumentLineDetail(YFSContext oEnv, YFCDocument inXMLDoc)
	    throws YFCException
	  {
	    YFCDocument outDoc = null;
	    YFCElement rootNode = inXMLDoc.getDocumentElement();
	    if (rootNode != null)
	    {
	      outDoc = processGetOrderLineDetail(oEnv, rootNode);
	    }
	    return outDoc;
	  }
	  public static YFCDocument processGetOrderLineDetail(YFSContext oEnv, YFCElement rootNode)
	    throws YFCException
	  {
	    String sWhereClause = "";
	    ArrayList bindVariables = new ArrayList();
	    YFCDocument outXMLDoc = YFCDocument.createDocument();
	    outXMLDoc.setLocale(oEnv.getYFCLocale());
	    YFS_Order_Line oOrderLine = null;

	    // Node type 1 is the DOM element node; any other node, or an element not named
	    // OrderLineDetail, fails with YFS10013 naming both the expected and the received root.
	    if ((rootNode.getNodeType() != 1) || (!YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode), "OrderLineDetail")))
	    {
	      YFCException ex = new YFCException("YFS10013");
	      ex.setAttribute("Expected Root YFCNode", "OrderLineDetail");
	      ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
	      throw ex;
	    }

	    String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
	    String sOrderLineKey = rootNode.getAttribute("OrderLineKey");

	    // Pending changes are included by default; a true IgnorePendingChanges value turns this to
	    // false, and an absent attribute leaves it true.
	    boolean withPendingChanges = true;
	    if (rootNode.hasAttribute("IgnorePendingChanges"))
	    {
	      withPendingChanges = !rootNode.getBooleanAttribute("IgnorePendingChanges");
	    }
	    // The optimizer may be null; when present it converts the request's template for this API
	    // and is handed to the header and line lookups.
	    OMPOrderDetailOptimizerImpl oOpt = OMPOrderDetailOptimizerImpl.getOrderDetailOptimizerInstance(oEnv, "getOrderLineDetails", rootNode);
	    if (oOpt != null)
	    {
	      oOpt.processTemplateConversionForOrderLineDetails(rootNode);
	    }

	    // Without any key, the order is looked up by enterprise, order number and document type
	    if ((YFCUtils.isVoid(sOrderHeaderKey)) && (YFCUtils.isVoid(sOrderLineKey)))
	    {
	      YFS_Order_Header oOrder = null;
	      if (oOpt != null)
	      {
	        oOrder = YFSSuperOrderManager.getOrderHeader(
	          oEnv, 
	          rootNode.getAttribute("EnterpriseCode"),
	          rootNode.getAttribute("OrderNo"),
	          null,
	          rootNode.getAttribute("SelectMethod"),
	          rootNode.getAttribute("DocumentType"),
	          withPendingChanges, 
	          oOpt);
	      }
	      else
	      {
	        oOrder = YFSSuperOrderManager.getOrderHeader(
	          oEnv, 
	          rootNode.getAttribute("EnterpriseCode"),
	          rootNode.getAttribute("OrderNo"),
	          null,
	          rootNode.getAttribute("SelectMethod"),
	          rootNode.getAttribute("DocumentType"),
	          withPendingChanges);
	      }
	      // The resolved key replaces the empty one so that the line lookup below searches within
	      // this order.
	      sOrderHeaderKey = oOrder.getOrder_Header_Key();
	    }
	    // The header key here is either the given one or the one just resolved, while the line
	    // key, prime and sub line numbers and select method come straight from the request.
	    oOrderLine = YFSSuperOrderManager.getOrderLine(
	      oEnv, 
	      sOrderHeaderKey, 
	      rootNode.getAttribute("PrimeLineNo"),
	      rootNode.getAttribute("SubLineNo"),
	      rootNode.getAttribute("OrderLineKey"),
	      rootNode.getAttribute("SelectMethod"),
	      true,
	      withPendingChanges,
	      oOpt);
	    String sAPIName = "getOrderLineDetails";
	    if (oOrderLine != null)
	    {
		    getOrderLineDetailXML(oEnv, rootNode, oOrderLine, outXMLDoc, sAPIName);
	    }
	    else
	    {
	      // The error carries the request's own attribute values, so a header key resolved from
	      // the order number is not reported in it.
	      YFCException ex = new YFCException("YFS10001");
	      ex.setAttribute("OrderLineKey", rootNode.getAttribute("OrderLineKey"));
	      ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
	      ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
	      ex.setAttribute("PrimeLineNo", rootNode.getAttribute("PrimeLineNo"));
	      ex.setAttribute("SubLineNo", rootNode.getAttribute("SubLineNo"));
	      throw ex;
	    }
	    return outXMLDoc;
	  }
	  /**
	   * Renders the found line as the root element of outXMLDoc, named OrderLine, using the
	   * template resolved from the line's own order.
	   */
	  public static void getOrderLineDetailXML(YFSContext oEnv, YFCElement rootNode, YFS_Order_Line oOrderLine, YFCDocument outXMLDoc, String apiName)
	  {
	    cat.beginTimer("getOrderLineDetailXML:apiname");
	    YFCElement orderLineNode = null;
	    YFCElement templateRootNode = null;
	    YFCElement oNull = null;
	    templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode, oOrderLine.getOrder(), apiName);
	    // Price data is fetched only when the template names one of these pricing or totals
	    // elements, so templates without them skip that work.
	    if ((templateRootNode.getChildElement("LinePriceInfo") != null) 
	      || (templateRootNode.getChildElement("LineOverallTotals") != null) 
	      || (templateRootNode.getChildElement("LineInvoicedTotals") != null) 
	      || (templateRootNode.getChildElement("LineRemainingTotals") != null) 
	      || (templateRootNode.getChildElement("BundleOverallTotals") != null) 
	      || (templateRootNode.getChildElement("ComputedPrice") != null))
	    {
	      oOrderLine.getLinePriceData(oEnv, false);
	    }
	    orderLineNode = getOrderLineDetailXML(oEnv, oOrderLine, outXMLDoc, templateRootNode, "OrderLine");
	    // A null rendering means the line could not be built from the template, and it is reported
	    // as YFS10013.
	    if (orderLineNode == null)
	    {
	      throw new YFCException("YFS10013", "Order Line node missing");
	    }
	    outXMLDoc.appendChild(orderLineNode);
	   

	    cat.endTimer("getOrderLineDetailXML:apiname");
	  }
	  /**
	   * Repeats the pricing check on the given template, so callers that use this overload
	   * directly still get price data loaded before the line's getXML renders it under sNodeName.
	   */
	  public static YFCElement getOrderLineDetailXML(YFSContext oEnv, YFS_Order_Line oOrderLine, YFCDocument outDoc, YFCElement template, String sNodeName)
	  {
	    cat.beginTimer("getOrderLineDetailXML");
	    if ((template.getChildElement("LinePriceInfo") != null) 
	      || (template.getChildElement("LineOverallTotals") != null) 
	      || (template.getChildElement("LineInvoicedTotals") != null) 
	      || (template.getChildElement("LineRemainingTotals") != null) 
	      || (template.getChildElement("BundleOverallTotals") != null) 
	      || (template.getChildElement("ComputedPrice") != null))
	    {
	      oOrderLine.getLinePriceData(oEnv, false);
	    }
	    YFCElement orderLineNode = oOrderLine.getXML(outDoc, template, sNodeName);
	    cat.endTimer("getOrderLineDetailXML");
	    return orderLineNode;
	  }
	  /**
	   * Looks up the API template with the order's document type and enterprise key as parameters,
	   * so different document types or enterprises can receive different templates; a missing
	   * template fails with YFS10379 naming the API.
	   */
	  private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode, com.pelmevel.shared.dbi.YFS_Order_Header oOrderHeader, String sAPIName)
	  {
	    String docType = oOrderHeader.getDocument_Type();
	    Map bufParams = new HashMap();
	    bufParams.put("DocumentType", docType);
	    bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
	    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(), bufParams);
	    if (sInTemplateXML == null)
	    {
	      throw new YFCException("YFS10379", sAPIName);
	    }
	    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
	    return templateRootNode;
	  }
}
