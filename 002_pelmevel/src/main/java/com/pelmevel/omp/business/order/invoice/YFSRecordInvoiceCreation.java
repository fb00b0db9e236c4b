/*
 * Records an invoice described by an OrderInvoice element. It checks the input, resolves the order
 * and shipment the invoice refers to, validates charge and tax names, recomputes line and header
 * totals, inserts the invoice, its lines and their non-zero charges and taxes, and raises an
 * invoice-creation event. The private recordInvoiceCreation drives the flow. Validation must run
 * first, because it sets the missingOrderInfo and missingShipmentInfo fields that decide which
 * lookups are tried. isPrecreatedInvoice must be set before the rule map and totals are built,
 * because it picks where document type and enterprise come from. For invoice types other than INFO
 * and PRO_FORMA, finishInvoiceCreation then logs a charge transaction, may pass an amount to
 * accounts receivable and adds the invoice total to the order's adjustment total.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFS_HEADER_CHARGES_STRUCT;
import com.pelmevel.omp.business.YFS_LINE_CHARGES_STRUCT;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instance fields carry state from one step of a recording call to the next. The private
 * recordInvoiceCreation sets all four flags again on every call, but the public
 * calculateInvoiceTotals and fix methods read whatever values the last call or setForAdjInvoice
 * left behind.
 */
public class YFSRecordInvoiceCreation
implements OMPAPILiterals, YFSErrors, OMPErrorCodes, OMPConstants
{
	/**
	 * Input attribute name; when it is absent or holds any value other than "N", line charges are
	 * taken from the order line.
	 */
	private static final String USE_ORDER_LINE_CHARGES = "UseOrderLineCharges";
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRecordInvoiceCreation.class);
	/**
	 * When true, line and header totals are not recalculated and credit memo charges are not made
	 * negative.
	 */
	private boolean IsAdjInvoice = false;
    /**
     * True only when neither an order nor a shipment was resolved. It selects how the invoice
     * number, rule map, document type and enterprise are obtained.
     */
    private boolean isPrecreatedInvoice = false;
    /**
     * Set during validation. True when the input has neither OrderHeaderKey nor the full set of
     * OrderNo, EnterpriseCode and DocumentType; the order lookup is then skipped.
     */
    private boolean missingOrderInfo;
    /**
     * Set during validation. True when the input has neither ShipmentKey nor all of ShipmentNo,
     * SellerOrganizationCode, ShipNode and DocumentType; the shipment lookup is then skipped.
     */
    private boolean missingShipmentInfo;
    
    public YFSRecordInvoiceCreation() 
	{
		cat.debug("YFSRecordInvoiceCreation");
	}
    
    /**
     * Recording through the private recordInvoiceCreation overwrites this flag with its own
     * argument, so the value set here only reaches a later call to the two-argument
     * calculateInvoiceTotals.
     */
    public void setForAdjInvoice(boolean bAdjInvoice) {
		IsAdjInvoice = bAdjInvoice;
    }
	
	/**
	 * Document entry point: returns null when the document has no root element and throws when the
	 * root is not OrderInvoice. Otherwise it records a non-adjustment invoice and returns it
	 * shaped by the API output template.
	 */
	public YFCDocument recordInvoiceCreation(YFSContext oEnv, YFCDocument inDoc)
	{		
		YFCElement root = inDoc.getDocumentElement();
		if(root == null)
			return null;		
		/* node type 1 is an element node */
		if (root.getNodeType() == 1 &&
				YFCCommon.equals(root.getNodeName(),"OrderInvoice")) {
			YFCDocument outDoc = processInvoiceCreation(oEnv, root, false);
			return outDoc;
		} else {
			YFCException ex = new YFCException("YFS10013"); /* Unexpected Root Element Name */
			ex.setAttribute("Expected Root", "OrderInvoice");
			ex.setAttribute("Received Root", root.getNodeName());
			throw ex;
		}
	}
	
	/**
	 * Records into a freshly created invoice object as a non-adjustment invoice; nothing is
	 * returned to the caller.
	 */
	public void recordInvoiceCreation(YFSContext oEnv, YFCElement root)
	{		
		recordInvoiceCreation(oEnv, YFS_Order_Invoice.newInstance(oEnv), root, false);
	}
	
	/**
	 * Fills and records the caller's invoice object in place, so the caller can read the generated
	 * keys and totals afterwards.
	 */
	public void recordInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, YFCElement root)
	{		
		recordInvoiceCreation(oEnv, oOrderInvoice, root, false);
	}
	
	private void recordInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, YFCElement root, boolean bAdjInvoice)
	{		
		// Set first so that every later step of this call sees the adjustment mode passed in, not
		// a value left from an earlier call.
		IsAdjInvoice = bAdjInvoice;
		// Throws before anything is read or stored when the input lacks an order or shipment
		// identifier or a valid InvoiceType.
		validateInputRecInvCreate(root, oEnv);		
		oOrderInvoice.readXML(root);
		 		
		// A supplied DateInvoiced becomes the creation timestamp; otherwise the database date is
		// used. The modify timestamp always takes the database date.
		if (!YFCCommon.isVoid(root.getAttribute("DateInvoiced"))) {
			oOrderInvoice.setCreatets( root.getYTimestampAttribute("DateInvoiced"));
		} else {
			oOrderInvoice.setCreatets(YTimestamp.newTimestamp(oOrderInvoice.getDBContext().getDBDate().getTime()));
		}
		oOrderInvoice.setModifyts(YTimestamp.newTimestamp(oOrderInvoice.getDBContext().getDBDate().getTime()));
		
		// A key is generated only when the input supplied none, so the invoice carries a key
		// through the steps that run before insertion.
		if (YFCCommon.isVoid(oOrderInvoice.getOrder_Invoice_Key()))
		{ 
			String sKey = YFS_Order_InvoiceDBHome.getInstance().getKey(oEnv, YFS_Order_InvoiceDBHome.getInstance().getTableName());
			oOrderInvoice.setOrder_Invoice_Key(sKey);
		}
		
		YFS_Order_Header oOrder = oOrderInvoice.getOrderHeader();
		// The order is looked up only when the input named one completely and readXML did not
		// attach one. Error YFS10003 is swallowed only when allowPrecreate permits it, leaving
		// oOrder null; any other error, or a refused precreate, is rethrown.
		if (!missingOrderInfo && oOrder == null) {
			try {
				oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, 
															oOrderInvoice.getEnterprise_Code(), 
															oOrderInvoice.getOrder_No(), 
															oOrderInvoice.getOrder_Header_Key()
															, null, oOrderInvoice.getDocument_Type());
			} catch (YFCException e) {
				if (!YFCCommon.equals(e.getLastErrorCode(), "YFS10003") ||
						!allowPrecreate(oEnv, oOrderInvoice)) {
					throw e;
				}
			}
		}
		
		YFS_Shipment oShipment = oOrderInvoice.getShipment();
		// When the shipment is found, its ship node, seller and number replace the input values.
		// When it is not found and allowPrecreate returns false, YDM00017 is thrown carrying the
		// four identifiers that were searched.
		if (!missingShipmentInfo && oShipment == null) {
			oShipment = YDMFactory.getInstance().getShipment(oEnv, oOrderInvoice.getShipment_Key(), oOrderInvoice.getShipment_No(), oOrderInvoice.getShipnode_Key(), oOrderInvoice.getSeller_Organization_Code());
			if(!YFCCommon.isVoid(oShipment)) {
				oOrderInvoice.setShipment(oShipment);
				oOrderInvoice.setShipNode(oShipment.getShipnode_Key());
				oOrderInvoice.setSeller_Organization_Code(oShipment.getSeller_Organization_Code());
				oOrderInvoice.setShipment_No(oShipment.getShipment_No());
			} else if (!allowPrecreate(oEnv, oOrderInvoice)) {
				YFCException ex = new YFCException("YDM00017");
				ex.setAttribute("ShipmentKey", oOrderInvoice.getShipment_Key());
				ex.setAttribute("ShipmentNo", oOrderInvoice.getShipment_No());
				ex.setAttribute("ShipNode", oOrderInvoice.getShipnode_Key());
				ex.setAttribute("SellerOrganizationCode", oOrderInvoice.getSeller_Organization_Code());
				throw ex;
			}
		} 
		
		// Example: an INFO invoice whose rule allows precreation, where neither the order nor the
		// shipment resolves, gives true here. That value later makes invoice-number generation and
		// rule lookups use the invoice's own fields.
		isPrecreatedInvoice = YFCCommon.isVoid(oOrder) &&
								YFCCommon.isVoid(oShipment);
		
		// Copies the resolved identifiers back onto the invoice, so the stored row matches the
		// records that were actually found.
		if (!YFCCommon.isVoid(oShipment)) {
			oOrderInvoice.setShipnode_Key(oShipment.getShipnode_Key());
			oOrderInvoice.setShipment_No(oShipment.getShipment_No());
			oOrderInvoice.setShipment_Key(oShipment.getShipment_Key());
		}
		if (!YFCCommon.isVoid(oOrder)) {
			oOrderInvoice.setOrderHeader(oOrder);
			oOrderInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			oOrderInvoice.setOrder_No(oOrder.getOrder_No());
			oOrderInvoice.setDocument_Type(oOrder.getDocument_Type());
			oOrderInvoice.setEnterprise_Code(oOrder.getEnterprise_Code());
			oOrderInvoice.setCurrency(oOrder.getCurrency());
		}
		
		// Reached when only a shipment resolved. The order is then taken from the first shipment
		// line, and only when the shipment's Order_Available_On_System is "Y". Otherwise the
		// invoice continues without an order, and rule maps and totals read the shipment.
		if (oOrder == null && !isPrecreatedInvoice)
		{
			YFS_Shipment_Line oLine = null;
			if (oShipment.getShipmentLineList().size() > 0) {
				oLine = (YFS_Shipment_Line) oShipment.getShipmentLineList().get(0);
			}
			if (oLine != null) {
				if(YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y"))
				{
					oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
																oLine.getShipment().getEnterprise_Code(),
																oLine.getOrder_No()
																, oLine.getOrder_Header_Key(), null, oLine.getShipment().getDocument_Type());
					oOrderInvoice.setOrderHeader(oOrder);
					oOrderInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
					oOrderInvoice.setOrder_No(oOrder.getOrder_No());
					oOrderInvoice.setCurrency(oOrder.getCurrency());
				}				
			}		
		}
		
		String useOLCharges = root.getAttribute(USE_ORDER_LINE_CHARGES);	
		// Example: "N" gives false; null, empty or "Y" gives true.
		boolean bUseOrderLineCharges = !YFCCommon.equals("N", useOLCharges);
		
		// Lines get their back-reference to the invoice before validation and totals read them.
		setOrderInvoiceOnLines(oEnv, oOrderInvoice);
		
		// Both checks throw on an invalid category and name pair before any row is inserted.
		validateCharges(oEnv, oOrderInvoice);
		validateTaxes(oEnv, oOrderInvoice);
		
		processInvoice(oEnv, oOrderInvoice, bUseOrderLineCharges);
	}
	
	
	/**
	 * The invoice is recorded before the output template is fetched. If the recordInvoiceCreation
	 * template is missing, YFS10379 is raised after the inserts have already been made in this
	 * context.
	 */
	public YFCDocument processInvoiceCreation(YFSContext oEnv, YFCElement root, boolean bAdjInvoice)
	{		
		YFS_Order_Invoice oOrderInvoice = YFS_Order_Invoice.newInstance(oEnv);
		recordInvoiceCreation(oEnv, oOrderInvoice, root, bAdjInvoice);
		YFCDocument outDoc = YFCDocument.createDocument();		
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement templateOrderInvoiceNode = null;
		Map bufParams = new HashMap();
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv,"recordInvoiceCreation",null,bufParams);
		if(sInTemplateXML == null)
		{
			throw(new YFCException("YFS10379","recordInvoiceCreation"));
		}
		templateOrderInvoiceNode = sInTemplateXML.getDocumentElement();		
		YFCElement oElem = oOrderInvoice.getXML(outDoc, templateOrderInvoiceNode);
		outDoc.appendChild(oElem);
		return outDoc;
	}
		
	/**
	 * Checks every header charge, and the line charges of lines without an additional line price
	 * key, against the rule map. Lines with such a key are skipped, matching the later steps that
	 * neither recalculate nor insert their charges.
	 */
	private void validateCharges(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
		YFCDataBuf ruleMap = createRuleMap(oOrderInvoice);
		
		List <YFS_Header_Charges> colHeaderCharge = oOrderInvoice.getCharges(oEnv, false);
		
		for (YFS_Header_Charges oHeaderCharge : colHeaderCharge) {
			YFSCharge.checkCategoryNamePair(oEnv, oHeaderCharge.getCharge_Category(), 
												oHeaderCharge.getCharge_Name(), 
												ruleMap, null, null);
		}
				
		for(YFS_Order_Invoice_Detail oInvoiceLine : oOrderInvoice.getLineDetailList())
		{
			if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				List <YFS_Line_Charges> colLineCharge = oInvoiceLine.getInvoiceDetailChargesList();
				for (YFS_Line_Charges oLineCharge : colLineCharge) {
					YFSCharge.checkCategoryNamePair(oEnv, oLineCharge.getCharge_Category(), 
														oLineCharge.getCharge_Name(), 
														ruleMap, null, null);
				}
			}
		}
	}

	/**
	 * Same check as validateCharges for header and line taxes. A tax is skipped when both its
	 * category and name are void, or when its category is "Price".
	 */
	private void validateTaxes(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
		
		YFCDataBuf ruleMap = createRuleMap(oOrderInvoice);
		
		List <YFS_Tax_Breakup> colHeaderTax = oOrderInvoice.getTaxes(oEnv, false);
		
		for (YFS_Tax_Breakup oTax : colHeaderTax) {
			if ((YFCCommon.isVoid(oTax.getCharge_Category()) && YFCCommon.isVoid(oTax.getCharge_Name()))
				||
				YFCCommon.equals(oTax.getCharge_Category(), "Price")) {
				continue;
			}
			YFSCharge.checkCategoryNamePair(oEnv, oTax.getCharge_Category(), 
												oTax.getCharge_Name(), 
												ruleMap, null, null);
		}
		
		for(YFS_Order_Invoice_Detail oInvoiceLine : oOrderInvoice.getLineDetailList())
		{
			if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				List <YFS_Tax_Breakup> colLineTax = oInvoiceLine.getTaxes(oEnv, false);
				for (YFS_Tax_Breakup oTax : colLineTax) {
					if ((YFCCommon.isVoid(oTax.getCharge_Category()) && YFCCommon.isVoid(oTax.getCharge_Name()))
							||
							YFCCommon.equals(oTax.getCharge_Category(), "Price")) {
							continue;
					}
					YFSCharge.checkCategoryNamePair(oEnv, oTax.getCharge_Category(), 
														oTax.getCharge_Name(), 
														ruleMap, null, null);
				}
			}
		}
	}
	

	/**
	 * Picks the rule context from the best available source. A precreated invoice uses its own
	 * fields, including OrderNo. An invoice with no order uses the shipment, without OrderNo.
	 * Otherwise it copies the order header's rule map. isPrecreatedInvoice must already be set
	 * when this is called.
	 */
	private YFCDataBuf createRuleMap(YFS_Order_Invoice oOrderInvoice) {
		YFCDataBuf ruleMap = new YFCDataBuf();
        if (isPrecreatedInvoice) {
            ruleMap.append("EnterpriseCode", oOrderInvoice.getEnterprise_Code());
            ruleMap.append("DocumentType", oOrderInvoice.getDocument_Type());
            ruleMap.append("SellerOrganizationCode", oOrderInvoice.getSeller_Organization_Code());
            ruleMap.append("OrderNo", oOrderInvoice.getOrder_No());
        } else if (oOrderInvoice.getOrderHeader() == null) {
        	ruleMap.append("EnterpriseCode", oOrderInvoice.getShipment().getEnterprise_Code());
        	ruleMap.append("DocumentType", oOrderInvoice.getShipment().getDocument_Type());
        	ruleMap.append("SellerOrganizationCode", oOrderInvoice.getShipment().getSeller_Organization_Code());
        } else {
			ruleMap.putAll(oOrderInvoice.getOrderHeader().getRuleMap());
        }
        return ruleMap;
	}



	/**
	 * The steps run in this order: totals, credit memo negation, insert, payment follow-up, event.
	 * Charges are negated only after totals are computed. Because validation admits only four
	 * invoice types, finishInvoiceCreation runs for CREDIT_MEMO and DEBIT_MEMO, and the event is
	 * raised for every type.
	 */
	private void processInvoice(
			YFSContext oEnv, YFS_Order_Invoice oOrderInvoice,
			boolean bUseOrderLineCharges)
	{				
		oOrderInvoice.setIsForInvoiceCreation(true);
		oOrderInvoice.setCharged_Actual_Freight("N");
		// Called before totals so that the lines carry their keys when calculateInvoiceTotals
		// reads their order lines.
		oOrderInvoice.updateLinesWithKeys(oEnv, oOrderInvoice.getOrderHeader(), false);
		
		if (!IsAdjInvoice) {
			calculateInvoiceTotals(oEnv, oOrderInvoice, bUseOrderLineCharges);
			if(YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "CREDIT_MEMO"))
			{
				YFSInvoiceCreation.makeChargesNegative(oEnv, oOrderInvoice);
			}
		}
		
		YFCDocument outDoc = YFCDocument.createDocument();		
		outDoc.setLocale(oEnv.getYFCLocale());
		
		insertNewInvoice(oEnv,oOrderInvoice, isPrecreatedInvoice);
				
		if ( !YFCCommon.equals(oOrderInvoice.getInvoice_Type(),"INFO")
				&& !YFCCommon.equals(oOrderInvoice.getInvoice_Type(),"PRO_FORMA"))
		{		
			finishInvoiceCreation(oEnv, oOrderInvoice);	
		}
		
		YFSInvoiceCreation.raiseInvoiceCreationEvent(oEnv, oOrderInvoice, "", null);	
	}

		
	/**
	 * Assigns an invoice number when none was given. A precreated invoice is numbered from its
	 * document type, enterprise, order number and shipment number; any other invoice is numbered
	 * from its order header and invoice type. The status is then set to "00" and the rows are
	 * inserted.
	 */
	private static void insertNewInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, boolean isPrecreatedInvoice)
	{					
        YFS_HEADER_CHARGES_STRUCT oHeaderChargesSt = new YFS_HEADER_CHARGES_STRUCT();
        if(YFCCommon.isVoid(oOrderInvoice.getInvoice_No()))
		{
        	String sInvoiceNo;
        	if (isPrecreatedInvoice) {
        		sInvoiceNo = YFSInvoiceCreation.getNextInvoiceNo(oEnv,
                        oOrderInvoice.getDocument_Type(), oOrderInvoice.getEnterprise_Code(),
                        oOrderInvoice.getOrder_No(), oOrderInvoice.getShipment_No(), oOrderInvoice);
            } else {
	            sInvoiceNo= YFSInvoiceCreation.getNextInvoiceNo(oEnv, 
	            									oOrderInvoice.getOrderHeader(), 
	            									" ", 
	            									oOrderInvoice.getInvoice_Type(), oOrderInvoice);
	            
            }
			oOrderInvoice.setInvoice_No(sInvoiceNo);
		}		
		oOrderInvoice.setStatus("00"); 
		
		try 
		{
			String sTableName = YFS_Order_InvoiceDBHome.getInstance().getTableName();
			// A new key is drawn right before the insert, replacing any key set earlier. A
			// database error is wrapped as YFS10133 naming the table.
			oOrderInvoice.setOrder_Invoice_Key(YFS_Order_InvoiceDBHome.getInstance().getKey(oOrderInvoice.getDBContext(), sTableName));
			YFS_Order_InvoiceDBHome.getInstance().insert(oEnv, oOrderInvoice);
		}
		catch (YFCException ex) 
		{				
			YFCException yex = new YFCException(ex, "YFS10133"); /*Unable to modify $Table*/
			yex.setAttribute("Table", "YFS_ORDER_INVOICE");
			throw yex;
		}				
		
		// Header charges and taxes are stored under record type "INV", keyed by the invoice key
		// just assigned.
		oHeaderChargesSt.sRecordType = "INV";
		oHeaderChargesSt.sHeaderKey =oOrderInvoice.getOrder_Invoice_Key();
         //filtering out the charges having zero amount
        oHeaderChargesSt.colHeaderCharges = oOrderInvoice.getCharges(oEnv, false);
        oHeaderChargesSt.colHeaderTaxes = oOrderInvoice.getTaxes(oEnv, false);
        // Zero-amount entries are removed from the lists before insertHeaderCharges stores them.
        YFSInvoiceCreationCommon.filterZeroHeaderCharges(oHeaderChargesSt.colHeaderCharges);
        YFSInvoiceCreationCommon.filterZeroTaxes(oOrderInvoice.getHeaderLineTaxes(oEnv, false));
        YFSInvoiceCreationCommon.filterZeroTaxes(oHeaderChargesSt.colHeaderTaxes);
        YFSCharge.insertHeaderCharges(oEnv, oHeaderChargesSt);
        
		for(Iterator i = oOrderInvoice.getLineDetailList().iterator(); i.hasNext();)
		{
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail)i.next();
			// only lines with a positive quantity are inserted
			if (YFCDoubleUtils.greaterThan(oInvoiceLine.getQuantity(), 0.0)) {
				// Quantity shipped mirrors the invoiced quantity; lines with zero or negative
				// quantity are skipped and never stored, and neither are their charges.
				oInvoiceLine.setQuantity_Shipped(oInvoiceLine.getQuantity());
				oInvoiceLine.setOrder_Invoice_Key(oOrderInvoice.getOrder_Invoice_Key());
							
				try 
				{
					YFS_Order_Invoice_DetailDBHome.getInstance().insert(oEnv, oInvoiceLine);
				}
				catch (YFCException ex) 
				{				
					YFCException yex = new YFCException(ex, "YFS10133"); /*Unable to modify $Table*/
					yex.setAttribute("Table", "YFS_ORDER_INVOICE_DETAIL");
					throw yex;
				}
			}
			/* Line charges are inserted only for stored lines without an additional line price. */
			if (YFCDoubleUtils.greaterThan(oInvoiceLine.getQuantity(), 0.0)
					&& null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				// Built only after the detail row is inserted, and its line key is read from the
				// detail at this point.
				YFS_LINE_CHARGES_STRUCT oLineChargesSt =   new YFS_LINE_CHARGES_STRUCT();
				oLineChargesSt.sRecordType = "INV";
				oLineChargesSt.sHeaderKey = oInvoiceLine.getOrder_Invoice_Key();
				oLineChargesSt.sLineKey = oInvoiceLine.getOrder_Invoice_Detail_Key();
				oLineChargesSt.colLineCharges =oInvoiceLine.getCharges(oEnv, false);
				oLineChargesSt.colLineTaxes =oInvoiceLine.getTaxes(oEnv, false);
	            //filtering out the charges having zero amount
	            YFSInvoiceCreationCommon.filterZeroLineCharges(oLineChargesSt.colLineCharges);
	            YFSInvoiceCreationCommon.filterZeroTaxes(oLineChargesSt.colLineTaxes);
				YFSCharge.insertLineCharges(oEnv, oLineChargesSt);
			}
		}	
	}
	
	
	/**
	 * Reloads the order by the invoice's order header key and logs an ADJUSTMENTS charge
	 * transaction for the invoice total. It then decides whether to distribute charges now and
	 * whether to pass the undistributed part to accounts receivable. Finally it adds the invoice
	 * total to the order's adjustment total.
	 */
	private static void finishInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oInvoice)
	{			
		cat.beginTimer("finishInvoiceCreation");
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oInvoice.getOrder_Header_Key(), null, null);		
		
		YFS_Charge_Transaction oChargeTransaction = null;

		oChargeTransaction = YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, 
										"ADJUSTMENTS",
										oInvoice.getTotal_Amount(),
										oInvoice.getOrder_Invoice_Key(),
										"");
		
		boolean bInterfaceAtCreate = false;
		boolean bCollectedthroughAR = false;
		
		// if the order does not require payment updates 
		if(!oOrder.paymentUpdateRequired(oEnv))
		{
			bInterfaceAtCreate = true;
			bCollectedthroughAR = false;
		}
		else
		{
			YFS_Payment_Rule oPaymentRule = YFSRuleManager.getPaymentRule(oEnv, oOrder.getRuleMap(), oOrder.getPayment_Rule_Id());
			if(YFCCommon.equals(oPaymentRule.getInterface_Time(), "AT_CREATE"))
			{
				bInterfaceAtCreate = true;
			}
			// Both "Y" and "y" count as collecting through accounts receivable.
			if(YFCCommon.equals(oPaymentRule.getCollect_External_Through_Ar(), "Y") || 
					YFCCommon.equals(oPaymentRule.getCollect_External_Through_Ar(), "y"))
			{
				bCollectedthroughAR = true;
			}
		}
		
		YFSRequestCollection oRequestCollection = new YFSRequestCollection();		
		YFS_Payment oPayment = null;		
		
		if (bInterfaceAtCreate) {
			oRequestCollection.distributeExistingCharges(oEnv, oOrder);
			if(bCollectedthroughAR && !YFCCommon.isVoid(oChargeTransaction))
			{
				// Example: debit 100 with 60 distributed gives a credit of 40. That amount is
				// written to the transaction and, through a select for update, to the invoice's
				// Amount_Passed_To_Ar. A result of zero leaves both rows unchanged.
				double dCreditAmount = oChargeTransaction.getDebit_Amount() - oChargeTransaction.getDistributed_Amount();
								
				if(!YFCDoubleUtils.equals(dCreditAmount, 0.0))
				{
					oChargeTransaction.setCredit_Amount(dCreditAmount);
					YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTransaction);	
									
					YFS_Order_Invoice tempInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpd(oEnv, oInvoice.getOrder_Invoice_Key());
					tempInvoice.setAmount_Passed_To_Ar(dCreditAmount);
					YFS_Order_InvoiceDBHome.getInstance().update(oEnv, tempInvoice);
				}				
			}					
		}
		
		//update the adjustments made, totals in order header
		double dNewAmount = oOrder.getTotal_Adjustment_Amount() + oInvoice.getTotal_Amount();
		oOrder.setTotal_Adjustment_Amount(dNewAmount);
		// Internal_App is "Y" only for the duration of processManageOrder and is set back to "N"
		// afterwards.
		oOrder.setInternal_App("Y");
		YFSManageOrder.processManageOrder(oEnv, oOrder);
		oOrder.setInternal_App("N");
		cat.endTimer("finishInvoiceCreation");			
	}	
	
	/**
	 * Defaults the pricing quantity of the invoice line from its quantity when it
	 * is not set, converting to the pricing UOM when it differs from the order line UOM.
	 */
	private void setPricingQtys(YFSContext oEnv, YFS_Order_Invoice_Detail oInvoiceLine, YFS_Order_Line oOrderLine) {
		// A non-zero pricing quantity from the input is kept as is. Example: quantity 3 with equal
		// order and pricing UOMs, or with no order line, gives a pricing quantity of 3.
		if (YFCDoubleUtils.equals(oInvoiceLine.getPricing_Quantity(), 0.0)) {
			if (oOrderLine != null && !YFCCommon.equals(oOrderLine.getUom(),oOrderLine.getPricing_UOM()) ) 
			{	
				double pricingQty = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, oInvoiceLine.getQuantity());
				// round off the quantity to 4 decimals
				oInvoiceLine.setPricing_Quantity(YFCDoubleUtils.roundOff(pricingQty, 4));
			} else {				
				oInvoiceLine.setPricing_Quantity(oInvoiceLine.getQuantity());			
			}
		}
	}

	/**
	 * Public entry that always uses order line charges; IsAdjInvoice and isPrecreatedInvoice keep
	 * their current values.
	 */
	public void calculateInvoiceTotals(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice)
	{
		calculateInvoiceTotals(oEnv, oOrderInvoice, true);
	}

	/**
	 * Sums Final_Line_Charges, Extended_Price and Tax over all lines into Total_Amount,
	 * Line_Subtotal and Total_Tax, then adds header charges and taxes. For adjustment invoices the
	 * lines are not recomputed and their stored values are summed. Example: final 110 and 55,
	 * extended 100 and 50, tax 10 and 5 give Total_Amount 165, Line_Subtotal 150 and Total_Tax 15
	 * before header adjustments.
	 */
	private void calculateInvoiceTotals(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, boolean bUseOrderLineCharges) 
	{
		List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
		double dTotalLineCharge =0.0;
		double dTotalLineExtendedCharge = 0.0;
		double dTotalLineTax = 0.0;
		for(Iterator i = colInvoiceLine.iterator(); i.hasNext();)
		{
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail)i.next();
			YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine(oEnv, true);
			setPricingQtys(oEnv, oInvoiceLine, oOrderLine);
			//fix the line charges total for this invoice detail
			if (!IsAdjInvoice) {
				// Header charges are merged into the line's list before
				// fixInvoiceDetailChargeTaxTotal replaces or recomputes it.
				oInvoiceLine.populateChargesFromHeader(oEnv, oInvoiceLine.getInvoiceDetailChargesList(), true);
				fixInvoiceDetailChargeTaxTotal(oEnv, oInvoiceLine, oOrderLine, oOrderInvoice,
						bUseOrderLineCharges);
			}
			dTotalLineCharge += oInvoiceLine.getFinal_Line_Charges();
			dTotalLineExtendedCharge +=  oInvoiceLine.getExtended_Price();
			dTotalLineTax += oInvoiceLine.getTax();
		}
		oOrderInvoice.setTotal_Tax(dTotalLineTax);
		oOrderInvoice.setLine_Subtotal(dTotalLineExtendedCharge);
		oOrderInvoice.setTotal_Amount(dTotalLineCharge);
		fixInvoiceChargeTaxTotal(oEnv, oOrderInvoice);
	}
	
	/**
	 * Takes document type, enterprise and seller from the invoice when it is precreated (with the
	 * enterprise falling back to the seller), from the order header when one exists, and otherwise
	 * from the shipment. Nothing changes when document type or enterprise is void. Total_Amount
	 * moves by the change in other charges, for example old 5 and new 8 add 3.
	 */
	public void fixInvoiceChargeTaxTotal(YFSContext oEnv, YFS_Order_Invoice oInvoice)
	{
		String sDocType = null;
		String sEntKey = null;
		String sSellerOrg = null;
		if (isPrecreatedInvoice) {
			sDocType = oInvoice.getDocument_Type();
			sEntKey = oInvoice.getEnterprise_Code();
			sSellerOrg = oInvoice.getSeller_Organization_Code();
			if (YFCCommon.isVoid(sEntKey)) {
				sEntKey = oInvoice.getSeller_Organization_Code();
			}
		} else if (oInvoice.getOrderHeader() != null) {
			sDocType = oInvoice.getOrderHeader().getDocument_Type();
			// The order header branch passes the enterprise key, while the other two branches pass
			// an enterprise code.
			sEntKey = oInvoice.getOrderHeader().getEnterprise_Key();
			sSellerOrg = oInvoice.getOrderHeader().getSeller_Organization_Code();
		} else {
			sDocType = oInvoice.getShipment().getDocument_Type();
			sEntKey = oInvoice.getShipment().getEnterprise_Code();
			sSellerOrg = oInvoice.getShipment().getSeller_Organization_Code();
		}

		if ( !YFCCommon.isVoid(sDocType) && !YFCCommon.isVoid(sEntKey) ) {
						
			List colCharges = oInvoice.getCharges( oEnv, false );		
			double dOldCharge = oInvoice.getOther_Charges();
						         	  
         YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals( oEnv, colCharges, sDocType, sEntKey, sSellerOrg );
         									    
		 double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;
		 oInvoice.setOther_Charges( dNewOtherCharges );
		 double dTotalPriceChange = dNewOtherCharges - dOldCharge;
		 oInvoice.setTotal_Amount(oInvoice.getTotal_Amount() + dTotalPriceChange);

         setTaxes( oEnv, oInvoice, sDocType, sEntKey );
		         
		}
	}

	/**
	 * Applies the change in header tax to Total_Amount and Total_Tax alike. Example: old tax 2 and
	 * new tax 5 add 3 to both, so Total_Tax ends as the line tax sum plus the header tax.
	 */
	public void setTaxes( YFSContext oEnv, YFS_Order_Invoice oInvoice, String sDocType, String sEntKey )
	{
		double dOldTax = oInvoice.getTax( );
		List colTaxes = oInvoice.getTaxes( oEnv, false );
		double dNewTax = YFSCharge.calcTaxTotal( oEnv, colTaxes, sDocType, sEntKey );
		oInvoice.setTax( dNewTax );
		double dTotalPriceChange = dNewTax - dOldTax;
		oInvoice.setTotal_Amount(oInvoice.getTotal_Amount() + dTotalPriceChange);
		oInvoice.setTotal_Tax(oInvoice.getTotal_Tax() + dTotalPriceChange);
	}

	/**
	 * Lines with an additional line price key are left untouched. For other lines the charge list
	 * is chosen and set on the line even when document type or enterprise is void; totals are
	 * recomputed only when both are present.
	 */
	public void fixInvoiceDetailChargeTaxTotal(YFSContext oEnv, YFS_Order_Invoice_Detail oInvoiceLine, 
			YFS_Order_Line oOrderLine, YFS_Order_Invoice oInvoice, boolean bUseOrderLineCharges)
	{
		/* Need not recalculate the charges for additional line price */
		if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
			String sDocType = null;
			String sEntKey = null;
			String sSellerOrg = null;
			if (isPrecreatedInvoice) {
				sDocType = oInvoice.getDocument_Type();
				sEntKey = oInvoice.getEnterprise_Code();
				if (YFCCommon.isVoid(sEntKey)) {
					sEntKey = oInvoice.getSeller_Organization_Code();
				}
				sSellerOrg = oInvoice.getSeller_Organization_Code();
			} else if (oInvoice.getOrderHeader() != null) {
				sDocType = oInvoice.getOrderHeader().getDocument_Type();
				sEntKey = oInvoice.getOrderHeader().getEnterprise_Key();
				sSellerOrg = oInvoice.getOrderHeader().getSeller_Organization_Code();
			} else {
				sDocType = oInvoice.getShipment().getDocument_Type();
				sEntKey = oInvoice.getShipment().getEnterprise_Code();
				sSellerOrg = oInvoice.getShipment().getSeller_Organization_Code();
			}
			List colCharges;
			// Order line charges win when an order line exists and the flag allows it; otherwise
			// the line keeps its own charges, including those merged from the header.
			if (oOrderLine != null && bUseOrderLineCharges) {
				colCharges = oOrderLine.getCharges(oEnv, true);		
			} else {
				colCharges = oInvoiceLine.getInvoiceDetailChargesList();
			}
			oInvoiceLine.setInvoiceDetailChargesList(colCharges);
			
			if ( !YFCCommon.isVoid(sDocType) && !YFCCommon.isVoid(sEntKey) ) {
				
	         YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv, colCharges, true,sDocType, sEntKey,sSellerOrg);
	         									    
			 double dLineOtherCharges = oTotals.dLineOtherCharges;
			 /* Round off the extended price to the required precision. */
			 double dLineExtendedCharge = YSCDoubleUtils.roundOffPrice(oEnv, sEntKey, sSellerOrg, oInvoiceLine.getUnit_Price() * oInvoiceLine.getPricing_Quantity());
			 /* Count all the taxes towards the total also. */
			 double dNewTotal = dLineExtendedCharge + dLineOtherCharges + oInvoiceLine.getTax();
			 oInvoiceLine.setExtended_Price( dLineExtendedCharge );
			 oInvoiceLine.setOther_Charges( dLineOtherCharges );
			 oInvoiceLine.setFinal_Line_Charges( dNewTotal );
			 
			 setLineTaxes( oEnv, oInvoiceLine, sDocType, sEntKey );			 
			}
		}
	}

	/**
	 * Recomputes the line tax and shifts Final_Line_Charges by the difference, so the line total
	 * ends as extended price plus other charges plus the new tax. Lines with an additional line
	 * price key are left unchanged.
	 */
	public void setLineTaxes( YFSContext oEnv, YFS_Order_Invoice_Detail oInvoiceLine, String sDocType, String sEntKey )
	{
		if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
			double dOldTax = oInvoiceLine.getTax();
			List colTaxes = oInvoiceLine.getTaxes( oEnv, false );
			double dNewTax = YFSCharge.calcTaxTotal( oEnv, colTaxes, sDocType, sEntKey);
			oInvoiceLine.setTax( dNewTax );
			double dTotalPriceChange = dNewTax - dOldTax;
			oInvoiceLine.setFinal_Line_Charges(oInvoiceLine.getFinal_Line_Charges() + dTotalPriceChange);
		}
	}
	
	private void validateInputRecInvCreate(YFCElement root, YFSContext oEnv) {
		validateInvoiceInputRecInvCreate(root, oEnv);
	}

	/**
	 * Throws OMP10062 without order or shipment info, OMP10063 without InvoiceType, and OMP10064
	 * when InvoiceType is not one of CREDIT_MEMO, DEBIT_MEMO, PRO_FORMA or INFO.
	 */
	private void validateInvoiceInputRecInvCreate(YFCElement root,
			YFSContext oEnv) {
		if (!hasShipmentOrOrderInfo(root, oEnv)) {
			YFCException ex = new YFCException("OMP10062");
			throw ex;	
		}
		if (YFCCommon.isVoid(root.getAttribute("InvoiceType"))) {
			YFCException ex = new YFCException("OMP10063");
			throw ex;	
		}
		if (!YFCCommon.equals(root.getAttribute("InvoiceType"), "CREDIT_MEMO")
				&& !YFCCommon.equals(root.getAttribute("InvoiceType"), "DEBIT_MEMO")
				&& !YFCCommon.equals(root.getAttribute("InvoiceType"), "PRO_FORMA")
				&& !YFCCommon.equals(root.getAttribute("InvoiceType"), "INFO")) {
			YFCException ex = new YFCException("OMP10064");
			throw ex;	
		}
	}
	
	/**
	 * Sets both missing flags as a side effect and returns true when at least one identifier set
	 * is complete. Example: OrderNo and EnterpriseCode without DocumentType, and no shipment
	 * attributes, leave both flags true, so the result is false. DocumentType is required by both
	 * alternative sets.
	 */
	private boolean hasShipmentOrOrderInfo(YFCElement root, YFSContext oEnv) {
        this.missingOrderInfo = YFCCommon.isVoid(root.getAttribute("OrderHeaderKey"));
        if (this.missingOrderInfo) {
            String enterprise = root.getAttribute("EnterpriseCode");
            String docType = root.getAttribute("DocumentType");
            String orderNo = root.getAttribute("OrderNo");
            this.missingOrderInfo = (YFCCommon.isVoid(orderNo) || YFCCommon.isVoid(enterprise) || YFCCommon.isVoid(docType));
        }
        this.missingShipmentInfo = YFCCommon.isVoid(root.getAttribute("ShipmentKey"));
        if (this.missingShipmentInfo) {
            String shipmentNo = root.getAttribute("ShipmentNo");
            String sellerOrg = root.getAttribute("SellerOrganizationCode");
            String shipNode = root.getAttribute("ShipNode");
            String docType = root.getAttribute("DocumentType");
            this.missingShipmentInfo = (YFCCommon.isVoid(shipmentNo) || YFCCommon.isVoid(sellerOrg) || YFCCommon.isVoid(shipNode) || YFCCommon.isVoid(docType));
        }
        return ((!this.missingOrderInfo) || (!this.missingShipmentInfo));
	}



	/**
	 * Checks whether an INFO invoice may be recorded without an existing order or
	 * shipment, based on the INVOICE_BEFORE_CREATION rule of the enterprise
	 * (falling back to the seller organization when no enterprise is given).
	 */
	private boolean allowPrecreate(YFSContext oEnv, YFS_Order_Invoice invoice) {
		String enterprise;
		if (YFCCommon.isVoid(invoice.getEnterprise_Code())) {
			enterprise = invoice.getSeller_Organization_Code();
		} else {
			enterprise = invoice.getEnterprise_Code();
		}
		
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode",enterprise);
		oDataBuf.append("EnterpriseCode",enterprise);
		oDataBuf.append("DocumentType",invoice.getDocument_Type());
		
		// Both conditions must hold. Because of short-circuit evaluation the rule is read only for
		// INFO invoices, and a rule value other than "Y" gives false.
		return YFCCommon.equals("INFO", invoice.getInvoice_Type()) &&
			    YFCCommon.equals("Y", YFSRuleManager.getSystemRules(oEnv,oDataBuf,
									"INVOICE_BEFORE_CREATION",
									"INVOICE_BEFORE_CREATION"));
	}

	
	/**
	 * Gives each line a reference to its invoice; a null or empty line list leaves nothing to do.
	 */
	private void setOrderInvoiceOnLines(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice)
	{
		List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
		if (colInvoiceLine != null && colInvoiceLine.size() > 0) {
			Iterator itr = colInvoiceLine.iterator();
			while (itr.hasNext()) {
				YFS_Order_Invoice_Detail obj = (YFS_Order_Invoice_Detail) itr.next();
				obj.setOrderInvoice(oOrderInvoice);
			}
		}
	}
}
