/*
 * Builds the XML detail of one order from an input element that names it. processGetOrderDetail
 * checks that the root is "Order" and looks up the order header, with pending changes unless
 * IgnorePendingChanges says otherwise. It then sets the approver and authorization flags on the
 * header, fetches the API output template, and has getOrderDetailElement render the header into a
 * new document. Rendering loads price data only when the template asks for totals, charges, taxes
 * or price info. It sorts lines by item when the header carries SortingType "ITEM", and adds
 * negotiation status from the first negotiation header row. SortingType is passed between the two
 * methods on the shared header object, then reset to a blank after rendering.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPOrderDetailOptimizer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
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
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

/**
 * Implementing the constant interfaces brings their constants into scope unqualified.
 */
public class YFSOrderDetail_New implements 

YFSDatabaseTypes,
        YFSAPILiterals,
        YFSErrors,
        YFSConsts,
        YFSStatusDefns,
        YCPConsts
{
    /**
     * Timers on this category are named "YFSOrderDetail.*" and are started and ended in matching
     * pairs around each phase.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderDetail_New.class);

    /**
     * Command-line driver: parses the XML file named by the first argument, initializes the
     * runtime, runs getOrderDetail in a new context, prints the result and commits; the finally
     * block closes the context even when the lookup throws.
     */
    public static void main(String[] args) throws Exception{
        
        YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
        
        YFSInitializer.initialize();
        
        new YFSOrderDetail_New();
		YFSContext ctx = null;
		try
		{
			ctx = new YCPContext("admin", "password");
			YFCDocument outDoc = getOrderDetail(ctx, document);
			
			System.out.println("Out *********" + outDoc.getString());
			ctx.commit();
		}
		finally
		{
			if(ctx != null)
			{
				ctx.close();
			}
		}

 	}
   

    /**
     * Returns null when the input document has no document element; otherwise the result of
     * processGetOrderDetail.
     */
    public static YFCDocument getOrderDetail(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException {
        
        YFCDocument outDoc = null;
        YFCElement rootNode = inXMLDoc.getDocumentElement();

        if(rootNode != null){
            outDoc = processGetOrderDetail(oEnv, rootNode);
        }
        return (outDoc);
    }

    public static YFCDocument processGetOrderDetail(YFSContext oEnv, YFCElement rootNode)
            throws YFCException {

        cat.beginTimer("YFSOrderDetail.processGetOrderDetail");
        String orderNo = "";
        String sWhereClause = "";
        YFS_Order_Header oOrderHeader = null;
        YFCDocument outDoc = null;
        YFCElement templateRootNode = null;

        // Root must be an element node named "Order"
        if (rootNode.getNodeType() != 1
                || !YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode), "Order")) {

            // Rejects the input with YFS10013, recording both the expected root name and the name
            // actually received.
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("Expected Root YFCNode", "Order");
            ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
            throw ex;
        }

        // Pending changes are considered unless IgnorePendingChanges is passed as true.
        boolean withPendingChanges = true;
        // The attribute is read only when present: when it reads as true, withPendingChanges
        // becomes false, so the lookup ignores pending changes; when absent, pending changes stay
        // included.
        if (rootNode.hasAttribute("IgnorePendingChanges")) {
            withPendingChanges = !rootNode.getBooleanAttribute("IgnorePendingChanges");
        }
        // The optimizer may be null; when present it first converts the input template for header
        // details and is then handed to the header lookup.
        OMPOrderDetailOptimizer oOptimizer = OMPOrderDetailOptimizerImpl.getOrderDetailOptimizerInstance(oEnv,
                "getOrderDetails", rootNode);
        if (oOptimizer != null) {
            oOptimizer.processTemplateConversionForOrderHeaderDetails(rootNode);
        }
		// The header is searched by enterprise code, OrderNo, OrderHeaderKey and DocumentType; a
		// null result falls through to the YFS10001 error at the end of the method.
		oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, rootNode.getAttribute("EnterpriseCode"),
				rootNode.getAttribute("OrderNo"), rootNode.getAttribute("OrderHeaderKey"), "WAIT",
				rootNode.getAttribute("DocumentType"), withPendingChanges, oOptimizer);

        if (oOrderHeader != null) {
            setApproverUserID(oEnv, oOrderHeader, rootNode);

            // Setting up GetFundsAvailable flag, for all the future auths. Could be null,
            // default value is "Y"
            String sGetFundsAvailable = YFCCommon.equals("N", rootNode.getAttribute("GetFundsAvailable")) ? "N" : "Y";
            // Future authorizations are shown only when YFS_DISPLAY_FUTURE_AUTHS is exactly "Y";
            // any other value or no attribute turns them off.
            oOrderHeader.setDisplayFutureAuths(
                    YFCCommon.equals(rootNode.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y"));
            // Worked cases: GetFundsAvailable absent gives "Y" and true; "N" gives false; any
            // other value such as "X" gives "Y" and true.
            oOrderHeader.setCanInvokeGetFundsAvailableUE(YFCCommon.equals("Y", sGetFundsAvailable));

            // Template input changes to send Template output
            templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode, null, oOrderHeader);

            // OrderLines and OrderLine are looked up to tell whether the template includes line
            // output at all.
            YFCElement eOrderLinesTemplate = (templateRootNode != null)
                    ? templateRootNode.getChildElement("OrderLines")
                    : null;
            YFCElement eOrderLineTemplate = (eOrderLinesTemplate != null)
                    ? eOrderLinesTemplate.getChildElement("OrderLine")
                    : null;
            // Sorting is requested only when there is no template or the template has an OrderLine
            // element, and only the value "ITEM" is stored; other values leave the header
            // unchanged.
            if ((templateRootNode == null || eOrderLineTemplate != null) && rootNode.hasAttribute("SortingType")) {
                if (YFCCommon.equals(rootNode.getAttribute("SortingType"), "ITEM")) {
                    oOrderHeader.setAttribute("SortingType", "ITEM");
                }
            }

            // getOrderDetailElement reads SortingType from the header set just above, so it must
            // run before the reset below.
            outDoc = getOrderDetailXML(oEnv, oOrderHeader, 
                    templateRootNode);
            // Resets the header's SortingType to a blank so that a later rendering of the same
            // header object does not sort again.
            oOrderHeader.setAttribute("SortingType", " ");
            cat.endTimer("YFSOrderDetail.processGetOrderDetail");
            return (outDoc);
        }

        // Reached only when no order header was found for the given identifiers.
        YFCException ex = new YFCException("YFS10001");
        ex.setAttribute("OrderNo", orderNo);
        ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
        ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
        throw ex;
    }

    /**
     * The approver defaults to the context's user and is replaced by a non-void ApproverUserID
     * from the input.
     */
    private static void setApproverUserID(YFSContext oEnv, YFS_Order_Header order, YFCElement rootNode) {
        String approverUserID = oEnv.getUserID();
        if (!YFCObject.isVoid(rootNode.getAttribute("ApproverUserID"))) {
            approverUserID = rootNode.getAttribute("ApproverUserID");
        }
        order.setAttribute("ApproverUserID", approverUserID);
    }

    /**
     * Creates an empty document in the context's locale, so locale-dependent output follows the
     * caller's environment.
     */
    public static YFCDocument getOrderDetailXML(YFSContext oEnv, YFS_Order_Header oOrderHeader,
                                                YFCElement templateRootNode) {
        YFCDocument outDoc = YFCDocument.createDocument();

        outDoc.setLocale(oEnv.getYFCLocale());

        getOrderDetailXML(oEnv, oOrderHeader, templateRootNode, outDoc);
        return (outDoc);
    }

    /**
     * Renders the order under the element name "Order" and appends it to outDoc as its child.
     */
    public static void getOrderDetailXML(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFCElement templateRootNode, YFCDocument outDoc) {
        YFCElement rootNode = getOrderDetailElement(oEnv, oOrderHeader, templateRootNode, outDoc, "Order");
        outDoc.appendChild(rootNode);
    }

    /**
     * Convenience overload that renders under the default element name "Order".
     */
    public static YFCElement getOrderDetailElement(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFCElement templateRootNode, YFCDocument outDoc) {
        return getOrderDetailElement(oEnv, oOrderHeader, templateRootNode, outDoc, "Order");
    }

    /**
     * Rendering runs in a fixed order: optional price loading, optional line sorting, XML
     * generation from the header and template, then optional negotiation status.
     */
    public static YFCElement getOrderDetailElement(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFCElement templateRootNode, YFCDocument outDoc, String sOrderElementName) {
        cat.beginTimer("YFSOrderDetail.getOrderDetailXML");
        YFCElement rootNode = null;
        cat.beginTimer("YFSOrderDetail.getPriceDataForOrderAndLines");
        // Price data for the order and its lines is loaded only when isPriceDataLoadingReqd finds
        // the template needs it, or when there is no template.
        if (isPriceDataLoadingReqd(templateRootNode)) {
            oOrderHeader.getPriceDataForOrderAndLines(oEnv, false, templateRootNode);
        }

        cat.endTimer("YFSOrderDetail.getPriceDataForOrderAndLines");

        cat.beginTimer("YFSOrderDetail.OrdergetXML");
        YFCElement eTempOrderLines = (templateRootNode != null) ? templateRootNode.getChildElement("OrderLines")
                : null;
        YFCElement eTempOrderLine = (eTempOrderLines != null) ? eTempOrderLines.getChildElement("OrderLine") : null;
        // Uses the same line-template test as processGetOrderDetail, so lines are never sorted
        // when the template has no OrderLine element.
        if (templateRootNode == null || eTempOrderLine != null) {
            if (YFCCommon.equals(oOrderHeader.getAttribute("SortingType"), "ITEM")) {
                // The sorted list replaces the header's own line list, so later use of this header
                // sees the item-sorted order.
                List oSortedList = new YFSSortOrderLines().sortOrderLines(oOrderHeader.getOrderLineList(),
                        oOrderHeader);
                oOrderHeader.setOrderLineList(oSortedList);
            }
        }

		rootNode = oOrderHeader.getXML(outDoc, templateRootNode, sOrderElementName);

        cat.endTimer("YFSOrderDetail.OrdergetXML");
        // A null rendering is reported as YFS10013 with the message "Order node missing".
        if (rootNode == null)
            throw new YFCException("YFS10013", "Order node missing");

        // The negotiation lookup queries the database, so it is skipped unless there is no
        // template or the template requests NegotiationStatus or NegotiationStatusDesc.
        if (templateRootNode == null || templateRootNode.hasAttribute("NegotiationStatus")
                || templateRootNode.hasAttribute("NegotiationStatusDesc"))
            getNegotiationStatus(oEnv, rootNode, oOrderHeader, templateRootNode);

        cat.endTimer("YFSOrderDetail.getOrderDetailXML");

        return (rootNode);
    }

    /**
     * Returns true for a null template; otherwise true only when the template contains a
     * header-level totals, charges, taxes or price element, or a line-level one. Example:
     * Order/OrderLines/OrderLine/LineCharges gives true, while Order with only attributes gives
     * false.
     */
    public static boolean isPriceDataLoadingReqd(YFCElement tempRoot) {
        if (tempRoot == null)
            return true;

        if (tempRoot.getChildElement("OverallTotals") != null
                || tempRoot.getChildElement("InvoicedTotals") != null
                || tempRoot.getChildElement("RemainingTotals") != null
                || tempRoot.getChildElement("HeaderCharges") != null
                || tempRoot.getChildElement("HeaderTaxes") != null
                || tempRoot.getChildElement("PriceInfoInEnterpriseCurrency") != null
                || tempRoot.getChildElement("OverallTotalsInEnterpriseCurrency") != null
                || tempRoot.getChildElement("RemainingTotalsInEnterpriseCurrency") != null) {
            return true;
        }

        // With OrderLines present, only the first OrderLine child returned by getChildElement is
        // checked for line-level price elements.
        YFCElement eOrderLines = tempRoot.getChildElement("OrderLines");
        if (eOrderLines != null) {
            YFCElement eOrderLine = eOrderLines.getChildElement("OrderLine");
            if (eOrderLine != null && (eOrderLine.getChildElement("LineOverallTotals") != null
                    || eOrderLine.getChildElement("LineInvoicedTotals") != null
                    || eOrderLine.getChildElement("LineRemainingTotals") != null
                    || eOrderLine.getChildElement("LineCharges") != null
                    || eOrderLine.getChildElement("LineTaxes") != null
                    || eOrderLine.getChildElement("LinePriceInfo") != null
                    || eOrderLine.getChildElement("LineOverallTotalsInEnterpriseCurrency") != null
                    || eOrderLine.getChildElement("LineRemainingTotalsInEnterpriseCurrency") != null)) {
                return true;
            }
        } else if (eOrderLines == null
                && YFCUtils.equals(YFSBusinessCommon.getNodeName(tempRoot), "OrderLine")) {

            if (tempRoot.getChildElement("LineOverallTotals") != null
                    || tempRoot.getChildElement("LineInvoicedTotals") != null
                    || tempRoot.getChildElement("LineRemainingTotals") != null
                    || tempRoot.getChildElement("LineCharges") != null
                    || tempRoot.getChildElement("LineTaxes") != null
                    || tempRoot.getChildElement("LinePriceInfo") != null
                    || tempRoot.getChildElement("LineOverallTotalsInEnterpriseCurrency") != null
                    || tempRoot.getChildElement("LineRemainingTotalsInEnterpriseCurrency") != null) {
                return true;
            }
        }
        return false;

    }

    /**
     * Creates the element in the parent's owning document before appending it, so the new node
     * belongs to the same document as its parent.
     */
    public YFCElement addElement(YFCNode parent, String elementName) {
        YFCElement retVal = parent.getOwnerDocument().createElement(elementName);
        parent.appendChild(retVal);
        return retVal;
    }

    /**
     * Resolves the output template for an API; a void sAPIName defaults to "getOrderDetails". The
     * lookup is given the order's document type and enterprise key, plus the input's owning
     * document when rootNode is not null.
     */
    public static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode, String sAPIName,
                                                         YFS_Order_Header oOrderHeader) {

        String sDocType = oOrderHeader.getDocument_Type();
        String ssAPIName = "";

        if (YFCUtils.isVoid(sAPIName)) {
            ssAPIName = "getOrderDetails";
        } else {
            ssAPIName = sAPIName;
        }

        Map bufParams = new HashMap();
        bufParams.put("DocumentType", sDocType);
        bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());

        YFCDocument sInTemplateXML = null;
        YFCDocument inDoc = null;
        if (rootNode != null) {
            inDoc = rootNode.getOwnerDocument();
        }

        sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, ssAPIName, inDoc,
                bufParams);

        // A missing template is reported as YFS10379 with the API name argument.
        if (sInTemplateXML == null)
            throw new YFCException("YFS10379", sAPIName);

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

        return (templateRootNode);
    }

    /**
     * Looks up negotiation headers for this order by its header key and entity "ORDER", ordered by
     * STATUS, and uses only the first row returned.
     */
    private static void getNegotiationStatus(YFSContext oEnv, YFCElement orderNode, YFS_Order_Header oOrderHeader,
                                             YFCElement templateRootNode) {
        cat.beginTimer("YFSOrderDetail.getNegotiationStatus");
        List colNegHdr = new ArrayList();
        String sNegStatus = "", sNegStatusDesc = "";
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("HEADER_ENTITY_KEY", "=", oOrderHeader.getOrder_Header_Key());
        qry.appendAND().appendString("HEADER_ENTITY", "=", "ORDER");
        qry.appendOrderBy("STATUS");
        colNegHdr = YFS_Negotiation_HdrDBHome.getInstance().listWithWhere(oEnv, qry, 1);
        // When the order has no negotiation header, neither attribute is written.
        if (colNegHdr.size() > 0) {
            YFS_Negotiation_Hdr oNegHdr = (YFS_Negotiation_Hdr) colNegHdr.get(0);
            sNegStatus = oNegHdr.getStatus();
            String sProcessType = oNegHdr.getNegotiationProcessType(oEnv, "ORDER");
            StringHolder sDesc = new StringHolder();
            // The status description is resolved for the negotiation's process type and written
            // into the StringHolder.
            YFSBusinessCommon.getStatusDescFromStatus(oEnv, sNegStatus, sProcessType, sDesc);
            // Each attribute is written only when there is no template or the template declares
            // that attribute, so a template with only NegotiationStatusDesc gets just the
            // description.
            if (templateRootNode == null || templateRootNode.hasAttribute("NegotiationStatus"))
                orderNode.setAttribute("NegotiationStatus", sNegStatus);
            if (templateRootNode == null || templateRootNode.hasAttribute("NegotiationStatusDesc"))
                orderNode.setAttribute("NegotiationStatusDesc", sDesc.value);
        }
        cat.endTimer("YFSOrderDetail.getNegotiationStatus");
    }
}
