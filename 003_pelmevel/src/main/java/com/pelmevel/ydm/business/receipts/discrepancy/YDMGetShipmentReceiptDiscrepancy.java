/*
 * Computes receiving discrepancies for one shipment and returns them as a ReceiptDiscrepancies XML
 * document. The entry method validates the input element, loads the shipment, rejects return
 * documents, and collects the distinct order line keys from the shipment's lines. For each key it
 * queries this shipment's lines and all receipt lines of the order line, keeps only receipts tied
 * to this shipment, and compares summed quantities to build OVER, SHORT and DAMAGE records. The
 * records are then rendered through the API output template. All methods are static and share no
 * state beyond the context passed in.
 */
package com.pelmevel.ydm.business.receipts.discrepancy;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMConstants;
import com.pelmevel.shared.ydm.YDMErrorCodes;
import com.pelmevel.shared.ydm.YDMLiterals;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method is static, so the class is used without creating an instance.
 */
public class YDMGetShipmentReceiptDiscrepancy implements YDMErrorCodes, OMPErrorCodes, YDMLiterals, YDMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMGetShipmentReceiptDiscrepancy.class);

	
	/**
	 * This is the utility function to perform the Receipt Discrepancies recalculation for the dumped Input XML file
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		
		// Reads a saved input document from disk, runs the calculation in its own context, prints
		// the result and commits; the finally block closes the context even when the calculation
		// throws.
		File x = new File("D:/orion/OMPlatform/XMLs/getShipmentReceiptDiscrepancy.xml");
		FileReader xml = new FileReader(x);
		YFCDocument document = YFCDocument.parse(xml);
		new YDMGetShipmentReceiptDiscrepancy();
		YFSContext ctx = null;
		try
    	{
		    ctx = new YCPContext("yantra", "yantra");
		    YFCDocument outDoc = getShipmentReceiptDiscrepancy(ctx, document);
		    System.out.println(outDoc.getString());
		    
		    // The commit comes only after the output is printed, so an exception before it skips
		    // the commit and the context is just closed.
		    ctx.commit();
    	}
    	finally
    	{
    		if (ctx != null)
    			ctx.close();
    	}
	}
	
	/**
	 * This is the starting point. NULL rootNode check has been made.
	 * **/
	public static YFCDocument getShipmentReceiptDiscrepancy(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException {

		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();
		// A document without a root element yields a null result rather than an error, so callers
		// must handle null.
		if(rootNode != null) {
			outDoc = processGetShipmentReceiptDiscrepancy(oEnv, rootNode);
		}
		return outDoc;
	}

	private static YFS_Document_Params getDocument(YFSContext oEnv, YFS_Shipment oShipment) {
		// Matches the shipment's document type against the document params key column; the
		// returned parameters decide whether the shipment is a return.
		String sDocType = oShipment.getDocument_Type();
		PLTQueryBuilder builder = getDocParamsWhereClause(sDocType);
		YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oEnv, builder);
		return oDocParams;
	}

	static PLTQueryBuilder getDocParamsWhereClause(String sDocType){
		PLTQueryBuilder builder = new PLTQueryBuilder();
	    builder.appendString("YFS_DOCUMENT_PARAMS.DOCUMENT_PARAMS_KEY", "=",sDocType);
	    
	    return builder;
	}
	
	public static YFCDocument processGetShipmentReceiptDiscrepancy(YFSContext oEnv, YFCElement rootNode) throws YFCException {

		YFCDocument outXMLDoc = YFCDocument.createDocument("ReceiptDiscrepancies");
		YFCElement outputNode = outXMLDoc.getDocumentElement();
		
		// Validation runs before any database access, so an input with none of the four
		// identifying attributes fails at once with YDM00065.
		validateInput(rootNode);
		
		YFS_Shipment oShipment = getShipment(oEnv, rootNode);
	
		// Return documents are refused with OMP10081, which echoes the four identifying input
		// attributes so the caller can see which shipment was rejected.
		if(getDocument(oEnv, oShipment).isReturnDocument()) {
			YFCException ex = new YFCException("OMP10081");
			ex.setAttribute("ShipmentKey", rootNode.getAttribute("ShipmentKey"));
			ex.setAttribute("ShipmentNo", rootNode.getAttribute("ShipmentNo"));
			ex.setAttribute("ShipNode", rootNode.getAttribute("ShipNode"));
			ex.setAttribute("SellerOrganizationCode", rootNode.getAttribute("SellerOrganizationCode"));
			throw ex;
		}
		
		List lstRecDiscr = new ArrayList();//GetList Of < YFS_Receiving_Discrepancy >
		lstRecDiscr = createReceiptDiscrepancies(oEnv, oShipment);
		generateOutputXML(oEnv, outputNode, lstRecDiscr, rootNode);

		return outXMLDoc;
	}
	
	private static void generateOutputXML(YFSContext oEnv, YFCElement outputNode, List lstRecDiscr, YFCElement rootNode) {
		// GetTemplate
		YFCElement templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode);
		// With no template root, every discrepancy is rendered with a null template. With a
		// template that lacks a ReceiptDiscrepancy child, nothing is appended and the output root
		// stays empty.
		if(templateRootNode == null || templateRootNode.getChildElement("ReceiptDiscrepancy") != null) {
			for(Iterator i = lstRecDiscr.iterator(); i.hasNext();) { 
				YFS_Receiving_Discrepancy oDiscr = (YFS_Receiving_Discrepancy)i.next();
				YFCElement discrNode =null;
				if(templateRootNode == null){
					discrNode= oDiscr.getXML(outputNode.getOwnerDocument(),templateRootNode,"ReceiptDiscrepancy");
				} else { 
					discrNode = oDiscr.getXML(outputNode.getOwnerDocument(), templateRootNode.getChildElement("ReceiptDiscrepancy"), "ReceiptDiscrepancy");
				}
				outputNode.appendChild(discrNode);
			}
		}
	}
	
	/**
	 * This method created the list of receipt discrepancies.
	 * **/
	private static List createReceiptDiscrepancies(YFSContext oEnv, YFS_Shipment oShipment) {
		List lstRecDiscr = new ArrayList();//GetList Of < YFS_Receiving_Discrepancy >

		Map colShipLines = new HashMap(); //[Key=String order_line_key; value=List< YFS_Shipment_Line > ]
		Map colRecptLines = new HashMap();//[Key=String order_line_key; value=List< YFS_Receipt_Line > ]
		
		// Order line keys drive both maps and the later loop, so the output follows the order in
		// which order lines first appear on the shipment's lines.
		List lstOrderLines = getUniqueOrderLines(oEnv, oShipment);
		
		for(Iterator i = lstOrderLines.iterator(); i.hasNext();) {
			String sOrderLineKey = (String) i.next();
			// Shipment lines are limited to this shipment, but receipt lines are fetched for the
			// order line across all receipts; generateRecDiscrs narrows them to this shipment
			// later.
			List lstShipLines = getShipmentLinesForOL(oEnv, sOrderLineKey, oShipment.getShipment_Key());
			List lstRecptLines = getReceiptLinesForOL(oEnv, sOrderLineKey);
			colShipLines.put(sOrderLineKey, lstShipLines);
			colRecptLines.put(sOrderLineKey, lstRecptLines);
		}

		lstRecDiscr = generateRecDiscrs(oEnv, colShipLines, colRecptLines, lstOrderLines,oShipment.getShipment_Key());
		return lstRecDiscr;
	}

	/**
	 * This method builds the receiving discrepancies for the order lines.
	 * **/
	private static List generateRecDiscrs(YFSContext oEnv, Map colShipLines, Map colRecptLines, List lstOrderLines, String ShipmentKey) {
		List lstRecDiscr = new ArrayList();//GetList Of < YFS_Receiving_Discrepancy >
		
		for(Iterator i = lstOrderLines.iterator(); i.hasNext();) {
			String sOrderLineKey = (String) i.next();
			
			// Example: shipment lines of 6 and 4 give dShipQty 10. If this shipment's receipt
			// lines total 7, the result is a SHORT of 3; a total of 12 would give an OVER of 2.
			double dShipQty = getShipTotalQty((List)colShipLines.get(sOrderLineKey));
			List lstShipRecpts = getRecptLinesForShipment((List)colRecptLines.get(sOrderLineKey),ShipmentKey);
			double dRecptQty = getRecptTotalQty(lstShipRecpts);
			
			// Like the received total, the damage total is limited to this shipment's receipts;
			// only those receipt lines with a damaged disposition count.
			double dDamageQty = getDamageTotalQty(oEnv,lstShipRecpts);
			
			// Equal totals produce no OVER or SHORT record, but a DAMAGE record can still follow
			// for the same order line.
			if(!YFCDoubleUtils.equals(dRecptQty,dShipQty)){
				YFS_Receiving_Discrepancy oRecDiscr = YFS_Receiving_Discrepancy.newInstance(oEnv); 
				
				List l = (List)colShipLines.get(sOrderLineKey);
				// The keys are copied from the first shipment line. Every line in that list shares
				// the order line key and the shipment key, because the query that produced it
				// filters on both.
				String sShipmentKey = ((YFS_Shipment_Line)l.get(0)).getShipment_Key();
				String sOrderHeaderKey = ((YFS_Shipment_Line)l.get(0)).getOrder_Header_Key();
				String sLineKey = ((YFS_Shipment_Line)l.get(0)).getOrder_Line_Key();
				
				oRecDiscr.setOrder_Header_Key(sOrderHeaderKey);
				oRecDiscr.setOrder_Line_Key(sLineKey);
				oRecDiscr.setShipment_Key(sShipmentKey);
				
				// Discr_Quantity is always stored as the positive difference, and the direction is
				// carried by the type.
				if(YFCDoubleUtils.greaterThan(dRecptQty,dShipQty)) {
					oRecDiscr.setDiscr_Type("OVER");
					oRecDiscr.setDiscr_Quantity(dRecptQty - dShipQty);
				} else {
					oRecDiscr.setDiscr_Type("SHORT");
					oRecDiscr.setDiscr_Quantity(dShipQty - dRecptQty);
				}
				lstRecDiscr.add(oRecDiscr);
			}
			
			// The DAMAGE check is independent of the OVER/SHORT check, so one order line can yield
			// two records. For example, 12 received against 10 shipped, with 4 damaged, gives OVER
			// 2 and DAMAGE 4.
			if(YFCDoubleUtils.greaterThan(dDamageQty, 0.0)) {
				YFS_Receiving_Discrepancy oRecDiscr = YFS_Receiving_Discrepancy.newInstance(oEnv); 

				List l = (List)colShipLines.get(sOrderLineKey);
				String sShipmentKey = ((YFS_Shipment_Line)l.get(0)).getShipment_Key();
				String sOrderHeaderKey = ((YFS_Shipment_Line)l.get(0)).getOrder_Header_Key();
				String sLineKey = ((YFS_Shipment_Line)l.get(0)).getOrder_Line_Key();

				oRecDiscr.setOrder_Header_Key(sOrderHeaderKey);
				oRecDiscr.setOrder_Line_Key(sLineKey);
				oRecDiscr.setShipment_Key(sShipmentKey);
				
				oRecDiscr.setDiscr_Type("DAMAGE");
				oRecDiscr.setDiscr_Quantity(dDamageQty);

				lstRecDiscr.add(oRecDiscr);
			}
		}
		return lstRecDiscr;
	}

	/**
	 * This method returns the total ship quantity for a list of shipment lines.
	 * **/
	private static double getShipTotalQty(List lstShips) {
		double dTotQty = 0.0;
		
		for(Iterator i = lstShips.iterator(); i.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) i.next();
			// Sums each line's actual shipped quantity; an empty list sums to 0.0.
			dTotQty += oLine.getShipmentLineActualQuantity();
		}
		
		return dTotQty;
	}

	/**
	 * This method returns the total receipt quantity for a list of receipt lines.
	 * **/
	private static double getRecptTotalQty(List lstRecpts) {
		double dTotQty = 0.0;

		for(Iterator i = lstRecpts.iterator(); i.hasNext();) {
			YFS_Receipt_Line oLine = (YFS_Receipt_Line) i.next();
			// An order line with no receipts for this shipment totals 0.0, which produces a SHORT
			// for the full shipped quantity.
			dTotQty += oLine.getQuantity();
		}
		return dTotQty;
	}

	/**
	 * This method returns the receipt lines whose receipt belongs to the given shipment.
	 * **/
	private static List getRecptLinesForShipment(List lstRecpts, String sShipmentKey) {
		List lstFiltered = new ArrayList();
		for(Iterator i = lstRecpts.iterator(); i.hasNext();) {
			YFS_Receipt_Line oLine = (YFS_Receipt_Line) i.next();
			// Each line's parent receipt is read so its shipment key can be compared against the
			// one given.
			if(YFCCommon.equals(sShipmentKey,oLine.getReceipt().getShipment_Key()))
				lstFiltered.add(oLine);
		}
		return lstFiltered;
	}

	/**
	 * This method returns the total damage quantity for a list of receipt lines.
	 * **/
	private static double getDamageTotalQty(YFSContext oEnv, List lstRecpts) {
		double dTotQty = 0.0;
		
		for (Iterator i = lstRecpts.iterator(); i.hasNext();) {
			YFS_Receipt_Line oLine = (YFS_Receipt_Line) i.next();
			
			// A line without a disposition code is never counted as damaged, and it skips the
			// cache and rule lookups entirely.
			if(!YFCCommon.isVoid((oLine.getDisposition_Code()))) {
				OMPTransactionCache oOMPCache = OMPFactory.getCache(oEnv);
				YFS_Order_Header oHeader = oOMPCache.getOrderHeader(oEnv, oLine.getOrder_Header_Key(), "", "", "", "NO_WAIT");
				
				// get ds rule parameter mapping
				YFCDataBuf oRuleMap = new YFCDataBuf();
				oRuleMap.append("EnterpriseCode", oLine.getEnterprise_Key());
				oRuleMap.append("DocumentType", oHeader.getDocument_Type());
				oRuleMap.append("SellerOrganizationCode", oHeader.getSeller_Organization_Code());
				
				YFS_Return_Disposition oDisp = null;
				oDisp = YFSRuleManager.getDispositionSetup(oEnv, oLine.getOrderHeader().getRuleMap(), oLine.getDisposition_Code());

				// The disposition setup is resolved from the order header's rule map and the
				// line's disposition code. Only a setup flagged Is_Damaged "Y" adds the line's
				// quantity to the total.
				if(YFCCommon.equals(oDisp.getIs_Damaged(),"Y"))
					dTotQty += oLine.getQuantity();
			}
		}
		return dTotQty;
	}


	private static YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderLineKey) {
		YFS_Order_Line oLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey);
		return oLine;
	}


	/**
	 * This returns list of shipment lines for an order line.
	 * **/
	private static List getShipmentLinesForOL(YFSContext oEnv, String sOrderLineKey, String sShipmentKey) {
		List lstShipmentLines = new ArrayList();	
		PLTQueryBuilder builder = getShipLinesForOLWhereClause(sOrderLineKey,sShipmentKey);
		// Integer.MAX_VALUE as the row limit means every matching shipment line is returned.
		lstShipmentLines =  YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		
		return lstShipmentLines;
	}
	
	static PLTQueryBuilder getShipLinesForOLWhereClause(String sOrderLineKey, String sShipmentKey){
		// Starts from the receipt-line clause, which is a single ORDER_LINE_KEY equality, and
		// appends a SHIPMENT_KEY equality joined by AND.
		PLTQueryBuilder builder = getReceiptLinesForOLWhereClause(sOrderLineKey);
		builder.appendAND().appendString("SHIPMENT_KEY", "=",sShipmentKey);
		return builder;
	}
	
	/**
	 * This returns list of receipt lines for an order line.
	 * **/
	private static List getReceiptLinesForOL(YFSContext oEnv, String sOrderLineKey) {
		List lstReceiptLines = new ArrayList();
		PLTQueryBuilder builder = getReceiptLinesForOLWhereClause(sOrderLineKey);
		// No shipment filter is applied here, so receipt lines of the order line that were
		// received under other shipments are loaded too.
		lstReceiptLines = YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		return lstReceiptLines;
	}
	
	
	
	static PLTQueryBuilder getReceiptLinesForOLWhereClause(String sOrderLineKey){
		PLTQueryBuilder builder = new PLTQueryBuilder();
	   	builder.appendString("ORDER_LINE_KEY", "=",sOrderLineKey);
	    return builder;
	}
	
	/**
	 * This method collects the order lines for a shipment. No duplicate order lines.
	 * **/
	private static List getUniqueOrderLines(YFSContext oEnv, YFS_Shipment oShipment) {
		List lstOrderLines = new ArrayList();
		List lstShipmentLines = oShipment.getShipmentLineList();
		for(Iterator i = lstShipmentLines.iterator(); i.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) i.next();
			String sOrdLineKey = oLine.getOrder_Line_Key();
			// Void keys are skipped and the contains check keeps only the first occurrence. A
			// shipment with three lines on two order lines therefore yields two keys, in
			// first-seen order.
			if(!YFCCommon.isVoid(sOrdLineKey) && !lstOrderLines.contains(sOrdLineKey))
				lstOrderLines.add(sOrdLineKey);
		}
		return lstOrderLines;
	}
	private static void validateInput(YFCElement rootNode) {
		
		// Fails only when all four attributes are void; any one present passes, and whether it
		// actually identifies a shipment is left to getShipment.
		if(YFCCommon.isVoid(rootNode.getAttribute("ShipmentKey")) &&
				YFCCommon.isVoid(rootNode.getAttribute("ShipmentNo")) &&
						YFCCommon.isVoid(rootNode.getAttribute("ShipNode")) &&
								YFCCommon.isVoid(rootNode.getAttribute("SellerOrganizationCode"))) {
			YFCException ex = new YFCException("YDM00065");
			ex.setAttribute("ShipmentKey", rootNode.getAttribute("ShipmentKey"));
			ex.setAttribute("ShipmentNo", rootNode.getAttribute("ShipmentNo"));
			ex.setAttribute("ShipNode", rootNode.getAttribute("ShipNode"));
			ex.setAttribute("SellerOrganizationCode", rootNode.getAttribute("SellerOrganizationCode"));
			throw ex;
		}
	}

	private static YFS_Shipment getShipment(YFSContext oEnv, YFCElement elem) {
		// selectWithKey is given the whole input element. A miss raises YDM00017, which carries
		// the same four attributes.
		YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv, elem);
		
		if(oShipment == null){
			YFCException ex = new YFCException("YDM00017");
			ex.setAttribute("ShipmentKey", elem.getAttribute("ShipmentKey"));
			ex.setAttribute("ShipmentNo", elem.getAttribute("ShipmentNo"));
			ex.setAttribute("ShipNode", elem.getAttribute("ShipNode"));
			ex.setAttribute("SellerOrganizationCode", elem.getAttribute("SellerOrganizationCode"));
			throw ex;
		}
		return oShipment;
	}

	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode) {
		/* prepare out-template */
		String sAPIName = "getShipmentReceiptDiscrepancy";
		// The output template is looked up by API name for this input document. A missing template
		// raises YFS10379 rather than producing an untemplated result, so a null root later can
		// only come from a template document that has no root element.
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
				rootNode.getOwnerDocument(), null);
		if (sInTemplateXML == null) {
			throw new YFCException("YFS10379", sAPIName);
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		return templateRootNode;
	}
}
