package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discr_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Discr_Reason;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to create Adjustment Invoices for an order
 * from its receiving discrepancies.
 */
public class YFSCreateDiscrBasedAdjustmentInvoice implements YFSErrors, OMPLiterals, OMPConstants, OMPErrorCodes
{
	    private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateDiscrBasedAdjustmentInvoice.class);

	    
	    /**
	     * Parses an input file, runs the API in a standalone context, commits and always closes
	     * the context.
	     */
	    public static void main(String args[]) throws Exception{
				File x = new File("D:/orion/OMPlatform/XMLs/createDiscrBasedAdjustmentInvoice.xml");
				FileReader xml = new FileReader(x); 
				YFCDocument document;
				document = YFCDocument.parse(xml);
				YFSCreateDiscrBasedAdjustmentInvoice obj = new YFSCreateDiscrBasedAdjustmentInvoice();
				YFSContext ctx = null;
				try{

				ctx = (YFSContext)new YCPContext("createDiscrBasedAdjustmentInvoice","createDiscrBasedAdjustmentInvoice");
				YFCDocument outDoc = obj.createDiscrBasedAdjustmentInvoice(ctx,document);
				cat.debug(outDoc.getString());
				
				
				ctx.commit();
				} finally
				{
					if(ctx != null)
						ctx.close();
				}
	    }
	
	/**
	 * This is the entry method for creating discrepancy based adjustment
	 * invoices. The Order XML should come in here.
	 * @param oEnv
	 * @param inXMLDoc - The Incoming order XML.
	 * @return
	 * @throws YFCException
	 */
	public static YFCDocument createDiscrBasedAdjustmentInvoice(
			YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException {

		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();

		// We should always be getting an Order Element or we will throw an
		// exception.
		if (YFCCommon.equals(rootNode.getNodeName(), "Order")) {
			// just call the processCreateDiscrBasedAdjustmentInvoice method
			// .. pass it the rootNode
			outDoc = processCreateDiscrBasedAdjustmentInvoice(oEnv, rootNode);
			return outDoc;
		}
		// Any root element other than Order is rejected, with both the expected and the received
		// name reported.
		YFCException ex = new YFCException("YFS10013");
		ex.setAttribute("Expected Root", "Order");
		ex.setAttribute("Received Root", rootNode.getNodeName());
		throw ex;
	}

	/**
	 * This method controlls the processing of the discrepancy based
	 * adjustment invoice creation. It builds 2 invoices. A debit invoice and
	 * a credit invoice.
	 * We will create invoice objects in memory via in memory DBI objects. Their
	 * XML is collected in the returned document and each invoice is then passed
	 * to YFSRecordInvoiceCreation.processInvoiceCreation.
	 *
	 * @param oEnv
	 * @param rootNode
	 * @return
	 * @throws YFCException
	 */
	@SuppressWarnings({"unchecked"})
	public static YFCDocument processCreateDiscrBasedAdjustmentInvoice(
			YFSContext oEnv, YFCElement rootNode) throws YFCException {
		YFCDocument outXMLDoc = YFCDocument.createDocument("OrderInvoiceList");
		YFCElement outputNode = outXMLDoc.getDocumentElement();

		// The order can be identified either by its header key or by enterprise code, order number
		// and document type, all taken from the root attributes.
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
				rootNode.getAttribute("EnterpriseCode"), rootNode
						.getAttribute("OrderNo"), rootNode
						.getAttribute("OrderHeaderKey"), null, rootNode.getAttribute("DocumentType"));

		if (oOrder != null) {
			// Nothing is done unless the order has an adjustment invoice pending. In that case the
			// returned document is an empty OrderInvoiceList.
			if (YFCCommon.equals(oOrder
					.getAdjustment_Invoice_Pending(), "Y")) {

				//Prepare the maps for tracking the discrepancies being
				//considered in all the following piece of work
				Set mDebitDiscrMap = new HashSet();
				Set mCreditDiscrMap = new HashSet();

				prepareDiscrMap(oEnv, oOrder, mDebitDiscrMap, mCreditDiscrMap);

				//Use the data in the maps to build invoice objects in memory
				//one for debit, one for credit.
				YFS_Order_Invoice oDebitInvoice = buildInvoice(oEnv, oOrder, mDebitDiscrMap, "DEBIT_MEMO" );
				YFS_Order_Invoice oCreditInvoice = buildInvoice(oEnv, oOrder, mCreditDiscrMap, "CREDIT_MEMO" );


					// An invoice with no lines is neither added to the output nor created. If no
					// discrepancies qualify, the returned list is empty, but the order flag is
					// still reset.
					if(oDebitInvoice.getLineDetailList().size()>0){
						oDebitInvoice.setIsForInvoiceCreation(true);
						oDebitInvoice.setCharged_Actual_Freight("N");
						
						YFSRecordInvoiceCreation oRecordInvoice = new YFSRecordInvoiceCreation();
						oRecordInvoice.setForAdjInvoice(true);
						oRecordInvoice.calculateInvoiceTotals(oEnv, oDebitInvoice);
						// The XML is shaped by the OrderInvoice element of the API output
						// template. processInvoiceCreation later reads these same elements back to
						// create the invoices.
						outputNode.appendChild(oDebitInvoice.getXML(outputNode.getOwnerDocument(), 
						getTemplateDocumentRootNode(oEnv, outputNode)));
					}
					if(oCreditInvoice.getLineDetailList().size()>0){
						oCreditInvoice.setIsForInvoiceCreation(true);
						oCreditInvoice.setCharged_Actual_Freight("N");
						YFSRecordInvoiceCreation oRecordInvoice = new YFSRecordInvoiceCreation();
						oRecordInvoice.setForAdjInvoice(true);
						oRecordInvoice.calculateInvoiceTotals(oEnv, oCreditInvoice);
						// Only credit memos have their charges negated, after totals are
						// calculated and before the XML is taken.
						if(YFCCommon.equals(oCreditInvoice.getInvoice_Type(), "CREDIT_MEMO"))
							YFSInvoiceCreation.makeChargesNegative(oEnv,oCreditInvoice);
						outputNode.appendChild(oCreditInvoice.getXML(outputNode.getOwnerDocument(), 
							getTemplateDocumentRootNode(oEnv, outputNode)));
					}

				//Put the data into the outputNode and call processInvoiceCreation
				processInvoiceCreation(oEnv,outputNode);


				//Save the discrepancies we treated.
				processInvoiceUpdates(oEnv, oOrder, mDebitDiscrMap,
						mCreditDiscrMap);
			}
		} else { //Throw exception because no order was found
			// No matching order is an error, and the supplied identifiers are reported with it.
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
			ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));
			throw ex;
		}
		return outXMLDoc;
	}

	/**
	 * Method to update the records for the discrepancies being considered
	 * We need to make sure that these discrepancies are sorted to be 'treated'
	 * for adjustments. Once treated, we dont want to try to treat them again.
	 * @param oEnv - The environment variable.
	 * @param oOrder - The order object
	 * @param mDebitDiscrMap - The map containing the discrepancies for customer debit invoice.
	 * @param mCreditDiscrMap - The map containing the discrepancies for customer credit invoice.
	 */
	private static void processInvoiceUpdates(YFSContext oEnv,
			YFS_Order_Header oOrder, Set mDebitDiscrMap,
			Set mCreditDiscrMap) {
		//Go through the sets of all the discrepancies that we're going
		//to treat with invoices
		for (Iterator i = mDebitDiscrMap.iterator(); i.hasNext();) {
			YFS_Receiving_Discrepancy_Dtl oDtl =
	                (YFS_Receiving_Discrepancy_Dtl) i.next();
	        	YFS_Receiving_Discrepancy_DtlDBHome.getInstance().update(oEnv, oDtl);
		}
		for (Iterator i = mCreditDiscrMap.iterator(); i.hasNext();) {
			YFS_Receiving_Discrepancy_Dtl oDtl =
	    	   (YFS_Receiving_Discrepancy_Dtl) i.next();
	        	YFS_Receiving_Discrepancy_DtlDBHome.getInstance().update(oEnv, oDtl);
		}
		//Order object managed seperately, but still needs to be updated
		oOrder.setAdjustment_Invoice_Pending("N");
		oOrder.update();
	}

	/**
	 * Method to process the invoice creation
	 * @param oEnv - The environment variable
	 * @param rootNode - The input XML with the invoices to be created
	 */
	private static void processInvoiceCreation(YFSContext oEnv,
			YFCElement rootNode) {
		for (Iterator i =rootNode.getChildren();i.hasNext();) {
			YFCElement invoiceNode = (YFCElement)i.next();
			String sTagName = invoiceNode.getTagName();
		if (YFCCommon.equals(sTagName, "OrderInvoice")) {
				 YFSRecordInvoiceCreation oRecordInvoice = new YFSRecordInvoiceCreation();
				 oRecordInvoice.processInvoiceCreation(oEnv,invoiceNode, true); //true indicates this is an adjustment invoice
			}
		}
	}

	/**
	 * Method to build the actual invoices that need to be created.
	 * One invoice line is built per order line / invoice line reference
	 * combination, plus one line per additional line price of the order line.
	 * @param oEnv - The environment context
	 * @param oOrder - The order object
	 * @param mDiscrMap - The disrepancy map with the list of discrepancies being treated with this funciton call
	 * @param sInvoiceType - The invoice type that we will assign to the invoice objects
	 * @return - The YFS_Order_Invoice data object built from the information
	 * from the discrepancy map.
	 */
	private static YFS_Order_Invoice buildInvoice(YFSContext oEnv,
			YFS_Order_Header oOrder, Set mDiscrMap,
			String sInvoiceType) {

		// Sized by the number of details, which is an upper bound on the number of distinct lines.
		Map<String, YFS_Order_Invoice_Detail> invoiceLineMap =
			new HashMap<String, YFS_Order_Invoice_Detail>(mDiscrMap.size());

		//Go through the set of discrepancies and create
		//YFS_Order_Invoice_Detail objects
		//for the population of the invoice object
		for (Iterator i = mDiscrMap.iterator(); i.hasNext();) {
			YFS_Receiving_Discrepancy_Dtl oDtl =
                (YFS_Receiving_Discrepancy_Dtl) i.next();

			String sOrderLineKey = (String)oDtl.getAttribute("OrderLineKey");
			String sInvoiceLineRef = (String)oDtl.getAttribute("InvoiceLineReference");

			// The key joins the two strings with no separator, and Java string concatenation turns
			// a null reference into "null". Details for the same order line and the same invoice
			// line reference therefore collapse into one invoice line, with their quantities
			// summed.
			String sKey = sOrderLineKey + sInvoiceLineRef;

			if (!invoiceLineMap.containsKey(sKey)) {
				//If we have not seen this order line/invoice line combination
				//before we need to create a new line to account for it

				YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv,sOrderLineKey, 0, 0);

				// A fresh key is taken only for the first detail of each combination.
				YFS_Order_Invoice_Detail oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
				YFSInvoiceCreation.fillInvoiceLine(oEnv, oInvoiceLine, oOrderLine);
				oInvoiceLine.setQuantity_Shipped(oDtl.getReason_Quantity());
				oInvoiceLine.setQuantity(oDtl.getReason_Quantity());

				//Now we need to compute the pricing quantity for the invoice line
				double dInvPricingQty = computeInvoicePricingQty(oEnv,oOrderLine,oDtl.getReason_Quantity());
				oInvoiceLine.setPricing_Quantity(dInvPricingQty);
				oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());

				String sInvDetailKey= YFS_Order_Invoice_DetailDBHome.getInstance().getKey(oEnv, YFS_Order_Invoice_Detail.getTableCode());
				oInvoiceLine.setOrder_Invoice_Detail_Key(sInvDetailKey);

				//Commit to the keys we've assigned the first line created
				//for this order line / invoice line combo
				invoiceLineMap.put(sKey, oInvoiceLine);
				// Recording the invoice detail key on the discrepancy detail marks it as treated.
				// prepareDiscrMap skips any detail whose key is already set, so once
				// processInvoiceUpdates saves it, the detail is never invoiced again.
				oDtl.setOrder_Invoice_Detail_Key(oInvoiceLine.getOrder_Invoice_Detail_Key());

				//Also populate charge and tax information from the order
				oOrderLine.populateChargesFromHeader(oEnv, oOrder.getOrderLinesChargeList(), true);
				oOrderLine.populateTaxesFromHeader(oEnv, oOrder.getHeaderLineTaxBreakupList(), true);
			} else {
				//if we've already seen the order line /invoice line combination
				//then we know that a line has been created already, so we only
				//want to update the information. Therefore we must fetch
				//the existing invoice line and just add to it
				YFS_Order_Invoice_Detail oInvoiceLine = invoiceLineMap.get(sKey);

				YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv,oInvoiceLine.getOrder_Line_Key(), 0, 0);

				//In the case of an existing invoice line, we want to add quantity
				//to the existing quantity
				oInvoiceLine.setQuantity_Shipped(oDtl.getReason_Quantity() + oInvoiceLine.getQuantity_Shipped());
				oInvoiceLine.setQuantity(oDtl.getReason_Quantity() + oInvoiceLine.getQuantity());
				//Now we need to compute the pricing quantity for the invoice line
				//and again add our new pricing quantity to the total
				double dInvPricingQty = computeInvoicePricingQty(oEnv,oOrderLine,oDtl.getReason_Quantity());
				oInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity() + dInvPricingQty);

				String sInvDetailKey = oInvoiceLine.getOrder_Invoice_Detail_Key();
				// Every detail merged into an existing line points at that line's key, so all
				// details behind one invoice line share a single invoice detail key.
				oDtl.setOrder_Invoice_Detail_Key(sInvDetailKey);

				//Also populate charge and tax information from the order
				//for this new segment of quantity
				oOrderLine.populateChargesFromHeader(oEnv, oOrder.getOrderLinesChargeList(), true);
				oOrderLine.populateTaxesFromHeader(oEnv, oOrder.getHeaderLineTaxBreakupList(), true);
			}
		}

		//At this point, we have a map full of lines with associated invoice/order
		//line combos all ready to be put into the invoice.
		YFS_Order_Invoice oInvoice = YFS_Order_Invoice.newInstance(oEnv);

		oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oInvoice.setOrder_No(oOrder.getOrder_No());
		oInvoice.setCurrency(oOrder.getCurrency());
		oInvoice.setOrderHeader(oOrder);

		oInvoice.setInvoice_Type(sInvoiceType);
		oInvoice.setCharged_Actual_Freight("N");

		for (YFS_Order_Invoice_Detail oInvoiceLine : invoiceLineMap.values()) {
			oInvoice.addLineDetail(oInvoiceLine);
			oInvoiceLine.setOrderInvoice(oInvoice);

			//Read all additional line price attached to this order line, create invoice details for each of them
			//and add them to the invoice details collection
			List<YFS_Additional_Line_Price> additionalLinePrices = oInvoiceLine.getOrderLine().getAdditional_Line_PriceList();
			// This loop runs only after every discrepancy has been merged. That way each
			// additional line price line copies the final summed quantities rather than a partial
			// count.
			for (YFS_Additional_Line_Price alp: additionalLinePrices)
			{
				YFS_Order_Invoice_Detail alpInvoice = YFS_Order_Invoice_Detail.newInstance(oEnv);
				// The unit price is set before fillInvoiceLine. Any value that call writes for the
				// same field takes precedence.
				alpInvoice.setUnit_Price(alp.getPrice());
				YFSInvoiceCreation.fillInvoiceLine(oEnv, alpInvoice, oInvoiceLine.getOrderLine());
				//copy the quantity details of the invoice object for the additional line
				alpInvoice.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped());
				alpInvoice.setQuantity(oInvoiceLine.getQuantity());
				alpInvoice.setPricing_Quantity(oInvoiceLine.getPricing_Quantity());
				alpInvoice.setOrderInvoice(oInvoice);
				oInvoice.addLineDetail(alpInvoice);
				
				alpInvoice.setAdditional_Line_Price_Key(alp.getAdditional_Line_Price_Key());
				alpInvoice.setAdditional_Line_Price(alp);
				alp.addOrder_Invoice_Detail(alpInvoice);
			}
		}

		// Order and line pricing are loaded and invoice details are pushed to the order lines
		// before the invoice itself is priced, since invoice pricing works from that order state.
		oOrder.getPriceDataForOrderAndLines(oEnv, false, null);
		oOrder.pushInvoiceDtlToOrderLine(oEnv);
		
		// Marked as an adjustment before pricing so that calculatePricingForInvoice sees the flag.
		oInvoice.setIsForAdjustment(true);
		//Set up the pricing for the invoice.
		YFSInvoicePricing.calculatePricingForInvoice(oEnv, oInvoice);	
		return oInvoice;
	}

	/**
	 * Method to prep the discrepancy lists to determine which 
	 * discrepancies on the order need to be treated and which ones have
	 * been previously treated.
	 * @param oEnv - The environment variable
	 * @param oOrder - The order object
	 * @param mDebitDiscrMap - the map to place the debit discrepancies in.
	 * @param mCreditDiscrMap - the map to place the credit discrepancies in.
	 */
	private static void prepareDiscrMap(YFSContext oEnv, YFS_Order_Header oOrder,
			Set mDebitDiscrMap, Set mCreditDiscrMap) {
		
		PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
		// Integer.MAX_VALUE places no limit on the number of discrepancy rows read for the order.
		List lstDiscrList = YFS_Receiving_DiscrepancyDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);

		for (int i = 0; i < lstDiscrList.size(); i++) {
			YFS_Receiving_Discrepancy oDiscr = (YFS_Receiving_Discrepancy)lstDiscrList.get(i);
				// Only discrepancies whose reason entry is complete are considered. Their details
				// are checked one by one.
				if (YFCCommon.equals(oDiscr.getReason_Entry_Complete(), "Y")) {
					List lstDiscrDtlList = oDiscr.getReceivingDiscrepancyDtlList();
					for (int j = 0; j < lstDiscrDtlList.size(); j++) {
						YFS_Receiving_Discrepancy_Dtl oDiscrDtl = (YFS_Receiving_Discrepancy_Dtl)lstDiscrDtlList.get(j);
						// Only details without an invoice detail key are picked up. Details
						// handled by an earlier run are excluded here.
						if(YFCCommon.isVoid(oDiscrDtl.getOrder_Invoice_Detail_Key())){
						
							//If the discrepancy is 'closed' then throw it and its accompanies discr detail onto a map
							//based on debit or credit.
							YFS_Receiving_Discr_Reason oReason = getDiscrReason(oEnv,
									oOrder.getDocument_Type(),
									oOrder.getEnterprise_Key(),
									oDiscr.getDiscr_Type(),
									oDiscrDtl.getDiscr_Reason_Code()
									);
							// Reasons that do not require an invoice adjustment are left
							// untouched. They are never given a key and are never updated by this
							// class.
							if(YFCCommon.equals(oReason.getRequires_Invoice_Adjustment(), "Y"))
								setInDiscrMap(oDiscrDtl, oDiscr, oReason, mDebitDiscrMap, mCreditDiscrMap);
						}
					}
				}
			
		}
	}

	/**
	 * Set the discrepancy information into the discrepancy map
	 * @param oDiscrDtl - The discrepancy detail information
	 * @param oDiscr - The discrepancy information
	 * @param oReason - The reason information (The information from the reason code table
	 * @param mDebitDiscrMap - The debit discrepancy map
	 * @param mCreditDiscrMap - the credit discrepancy map
	 */
	private static void setInDiscrMap(
			YFS_Receiving_Discrepancy_Dtl oDiscrDtl,
			YFS_Receiving_Discrepancy oDiscr, YFS_Receiving_Discr_Reason oReason,
			Set mDebitDiscrMap, Set mCreditDiscrMap)
	{

		// These attributes exist only in memory. They carry the order line key, invoice line
		// reference and adjustment type from the reason into buildInvoice, which reads them back
		// by name.
		oDiscrDtl.setAttribute("OrderLineKey",oDiscr.getOrder_Line_Key());
		oDiscrDtl.setAttribute("InvoiceLineReference",oReason.getInvoice_Line_Reference());
		oDiscrDtl.setAttribute("InvoiceAdjustmentType",oReason.getInvoice_Adjustment_Type());

		// Adjustment types other than "DEB" and "CRE" fall through, so such details end up on
		// neither invoice and are not saved.
		if (YFCCommon.equals(oDiscrDtl.getAttribute("InvoiceAdjustmentType"), "DEB") ) {
			mDebitDiscrMap.add(oDiscrDtl);
		}
		else if (YFCCommon.equals(oDiscrDtl.getAttribute("InvoiceAdjustmentType"), "CRE") ) {
			mCreditDiscrMap.add(oDiscrDtl);
		}
	}

	/**
	 * To put together the pricing quantity information from the order to the
	 * corresponding quantity on the invoice
	 * @param oEnv - The environment variable
	 * @param oOrderLine - The order line object
	 * @param dInvQty - The invoice quantity
	 * @return - The ratio of the quantity of invoice to quantity of order
	 * translated to pricing UOM
	 */
	private static double computeInvoicePricingQty(YFSContext oEnv,
			YFS_Order_Line oOrderLine, double dInvQty)  {

		double dInvPricingQty = dInvQty;

		// When the line's UOM equals its pricing UOM, the pricing quantity is simply the
		// discrepancy quantity.
		if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())) {

			//UOM Conversion is applicable
			if ( YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y")) {
				//if the order line is invoiced based on actuals,
				//we work out the ratio against the actual pricing quantity
				double dActualPricingQty = oOrderLine.getActual_Pricing_Quantity();
				double dTotalInvQty = oOrderLine.getOrdered_Qty();

				dTotalInvQty += oOrderLine.getTran_Discrepancy_Quantity();

				// Worked example: with 2 units discrepant, an actual pricing quantity of 30 and an
				// ordered quantity of 10 plus a transaction discrepancy quantity of 0, the pricing
				// quantity is 2 * 30 / 10 = 6. The divisor includes the discrepancy quantity so
				// the ratio is taken against everything actually received.
				dInvPricingQty = dInvQty * dActualPricingQty / dTotalInvQty;
			}
			else {
				//if not based on actuals then we look to the
				//pricing uom conversion factor to find out our ratio
				double dConvFactor = oOrderLine.getPricing_Quantity_Conv_Factor();

				// Worked example: 3 units with a conversion factor of 12 give a pricing quantity
				// of 36.
				dInvPricingQty = dInvQty * dConvFactor;
			}
		}

		// Rounds to four decimal places, so 6.666666 becomes 6.6667. On merged lines each segment
		// is rounded before being added to the running total.
		dInvPricingQty = YFCDoubleUtils.roundOff(dInvPricingQty,
				4);

		return dInvPricingQty;
	}

	/**
	 * Method that will lookup the discrepancy reason given the doc type, org code,
	 * discr type, and discr reason code,
	 * @param oEnv - The environment context
	 * @param sDocType - The Document type
	 * @param sEntCode - The organization code
	 * @param sDiscrType - The discrepancy type
	 * @param sDiscrReasonCode - The discrepancy reason code
	 * @return - A discrepancy reason table entry in data object form.
	 */
	private static YFS_Receiving_Discr_Reason getDiscrReason(
			YFSContext oEnv, String sDocType, String sEntCode,
			String sDiscrType, String sDiscrReasonCode)  {
		
		YFS_Receiving_Discr_Reason oReason = null;

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("DOCUMENT_TYPE", "=", sDocType);
		qry.appendAND().appendString("ORGANIZATION_CODE", "=", sEntCode);
		qry.appendAND().appendString("DISCR_TYPE", "=", sDiscrType);
		qry.appendAND().appendString("DISCR_REASON_CODE", "=",sDiscrReasonCode);
		
		oReason=YFS_Receiving_Discr_ReasonDBHome.getInstance().selectWithWhere(oEnv,qry);
		
		// A missing reason-code setup throws and aborts the whole call, before any invoice is
		// created or any flag is updated.
		if (oReason == null) {
			YFCException ex = new YFCException("OMP10071");
			ex.setAttribute("DocumentType", sDocType);
			ex.setAttribute("OrganizationCode", sEntCode);
			ex.setAttribute("DiscrType", sDiscrType);
			ex.setAttribute("DiscrReasonCode", sDiscrReasonCode);
			throw ex;
		}

		return oReason;
	}
	
	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv,YFCElement rootNode){
		String sAPIName = "createDiscrBasedAdjustmentInvoice";
		YFCDocument sInTemplateXML = (YFCDocument) YCPTemplateManager.getInstance().getAPITemplate(oEnv,sAPIName, rootNode.getOwnerDocument(), null);
		// A missing API template is an error. A template that lacks an OrderInvoice child yields
		// null here.
		if (sInTemplateXML == null) {
			throw new YFCException("YFS10379", sAPIName);
		}
		YFCElement templateRootNode=sInTemplateXML.getDocumentElement();
		YFCElement templateNode=null;
		if(templateRootNode!=null){
			templateNode=templateRootNode.getChildElement("OrderInvoice");
		}
			
		return templateNode;
	}
	
	
}
