/*
 * Builds an invoice-detail XML document from a stored order invoice and updates the master invoice
 * number on invoices. getInvoiceDetail finds the invoice by key or number and hands it to
 * createInvoiceDetailXML. That method adds, in order, the header attributes and totals, the
 * ship-to, ship-from, bill-to and additional addresses, one LineDetail per invoice line, and one
 * CollectionDetail per collection record. Each collection record resolves its charge transaction
 * and payment through getPaymentDataBufFromChargeTxn. Missing invoice, order header or charge
 * transaction records raise YFCException "YFS10001", and timed methods close their timers in
 * finally blocks, so timing ends even when an exception escapes.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.payment.YFSPaymentEncryption;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 * Stateless apart from the shared static logger, so one instance can serve any number of calls;
 * the implemented interfaces only supply literal constants.
 */
public class YFSInvoiceManager implements YFSAPILiterals,YFSErrors , YFSConsts , YFSStatusDefns {
    
    /**
     * One logger shared by all instances; it carries the debug, verbose and begin/end timer calls
     * made throughout the class.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSInvoiceManager.class);
	
	public YFSInvoiceManager() {
		cat.debug("YFSInvoiceManager");
	}
	
	public void CreateInvoiceForShipment(YFSContext oEnv, YFS_Shipment oShipment){
		
	}
	
	public void processPaymentToConsumer( YFSContext oEnv, YFS_Payment oPayment, boolean bOverridePayMethod, List colConsumerCredits ) {
		
		
	}
		
	/*
	 * Appends the payment references of the charge transaction's payment to bufPaymentRefs and
	 * returns that payment, or a new blank one when the charge transaction has none.
	 */
	public YFS_Payment getPaymentDataBufFromChargeTxn(YFSContext oEnv, YFS_Charge_Transaction oChargeTxn, YFCDataBuf bufPaymentRefs){
		// The timer closes in the finally block below, so it ends on both the return and the
		// wrapped decryption exception.
		cat.beginTimer("getPaymentDataBufFromChargeTxn");
		YFS_Payment oPayment = oChargeTxn.getPayment();
		// A charge transaction without a payment still yields a usable object, so callers such as
		// getDataBufForCollectionDetail can read the payment type without a null check.
		if (oPayment == null) {
			oPayment = YFS_Payment.newInstance(oEnv);
		}
		try {
			if ( YFCUtils.equals("CREDIT_CARD" ,oPayment.getPayment_Type())) {
				bufPaymentRefs.append("CreditCardType" , oPayment.getCredit_Card_Type());
				bufPaymentRefs.append("CreditCardName" , oPayment.getCredit_Card_Name());
				String tempField = oPayment.getCredit_Card_No();
				try{
					// The stored card number is decrypted before it is appended, so CreditCardNo
					// carries the decrypted value rather than the stored one.
					tempField =YFSPaymentEncryption.getDecryptedPaymentData(oEnv,tempField,null);
				}catch(YFCException ex){
					// A decryption failure is rethrown as "YFS10540" with the original as cause,
					// and the order header key is attached so the failing order can be identified.
					YFCException yex = new YFCException(ex,"YFS10540");
					yex.setAttribute("ORDER_HEADER_KEY",oChargeTxn.getOrder_Header_Key());
					throw yex;
				}
				bufPaymentRefs.append("CreditCardNo", tempField);
				
				bufPaymentRefs.append("CreditCardExpDate" ,  oPayment.getCredit_Card_Exp_Date());	
				bufPaymentRefs.append("Payment_Method_Reference_1" , oPayment.getPayment_Reference1());
				bufPaymentRefs.append("Payment_Method_Reference_2" , oPayment.getPayment_Reference2());
				
			}else if (YFCUtils.equals ( "CUSTOMER_ACCOUNT" ,oPayment.getPayment_Type())) {
				// Customer-account payments carry the account and PO numbers plus three
				// references, while card payments above carry only two references.
				bufPaymentRefs.append("CustomerAccountNo" , oPayment.getCustomer_Account_No());
				bufPaymentRefs.append("CustomerPONo" ,  oPayment.getCustomer_Po_No());	
				bufPaymentRefs.append("Payment_Method_Reference_1" , oPayment.getPayment_Reference1());
				bufPaymentRefs.append("Payment_Method_Reference_2" , oPayment.getPayment_Reference2());
				bufPaymentRefs.append("Payment_Method_Reference_3" , oPayment.getPayment_Reference3());
			} else{ //Assuming All the payment methods other than CC and Cust acct have 3 references values
				bufPaymentRefs.append("Payment_Method_Reference_1" , oPayment.getPayment_Reference1());
				bufPaymentRefs.append("Payment_Method_Reference_2" , oPayment.getPayment_Reference2());
				bufPaymentRefs.append("Payment_Method_Reference_3" , oPayment.getPayment_Reference3());
			}
			return oPayment;
		}finally{
			cat.endTimer("getPaymentDataBufFromChargeTxn");
		}
	}
	
	/*
	 * This method returns the details of an invoice. Only one of the parameters is
	 * mandatory. If both are present Invoice Key is considered.
	 * @param A string containing Invoice Key. Optional
	 * @param A string containing Invoice no. Optional
	 */
	public void getInvoiceDetail(YFSContext oEnv, String sInvoiceKey, String sInvoiceNo, StringHolder sOutXML)
	{
		// Timing starts before validation, so the finally block also closes it when the
		// missing-parameter exception is thrown.
		cat.beginTimer("getInvoiceDetail");
		if (YFCLogManager.verboseEnabled){
			cat.verbose("Parameters : " + sInvoiceKey + ":" + sInvoiceNo + ":" + sOutXML);
		}
		try{
			YFS_Order_Invoice oOrderInvoice = YFS_Order_Invoice.newInstance(oEnv);
			// The caller's incoming sOutXML.value is parsed as the starting document, and the same
			// holder receives the finished XML at the end of the method.
			YFCDocument sOutDoc = YFCDocument.getDocumentFor(sOutXML.value);
			sOutDoc.setLocale(oEnv.getYFCLocale());

			//Input validation
			if ( (YFCUtils.isVoid(sInvoiceKey)) && (YFCUtils.isVoid(sInvoiceNo)) ){
				YFCException ex = new YFCException("YFS10275");
				ex.setAttribute("TableName","YFS_ORDER_INVOICE");
				throw ex;
			}
			
			// The key is checked first, so when both are given the invoice number is ignored. For
			// example, key "K1" with number "N9" reads only by primary key "K1".
			if ( !YFCUtils.isVoid(sInvoiceKey) ){
				// This replaces the blank instance created above; a key with no matching row fails
				// with "YFS10001" rather than producing empty output.
				oOrderInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPK(oEnv,sInvoiceKey);
				if (oOrderInvoice == null) {
        			throw new YFCException("YFS10001");
        		} 
			}else if ( !YFCUtils.isVoid(sInvoiceNo) ){
				oOrderInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithInvoice_No(oEnv,sInvoiceNo);
				if (oOrderInvoice == null) {
        			throw new YFCException("YFS10001");
        		} 				
            }
						
			
			//Creating Output XML
			createInvoiceDetailXML(oEnv,oOrderInvoice,sOutDoc);
			// The holder is overwritten only after the whole document has been built, so a failure
			// partway leaves the caller's original value in place.
			sOutXML.value = sOutDoc.getString();
		}finally{
			cat.endTimer("getInvoiceDetail");
		}
	}
	
	
	/**
	  * Creates the Invoice Detail XML Document Element. 
	  * 
	  * @param oEnv
	  * @param oInvoice
	  * @param XMLDoc
	  */
	 public void createInvoiceDetailXML(YFSContext oEnv, YFS_Order_Invoice oInvoice, YFCDocument XMLDoc){
		cat.beginTimer("createInvoiceDetailXML");
		try{
			// The root is appended directly to the given document, so the caller passes a document
			// that can still take a root element.
			YFCElement root = XMLDoc.createElement("InvoiceDetail");
			XMLDoc.appendChild(root);		
			YFCElement invoiceHeader = root.createChild("InvoiceHeader");
			
			// Runs before any header or line values are read, so the totals and line prices
			// written below come after this read.
			oInvoice.readPriceRelatedDataForAllLines(oEnv, false);
	 
			// The header is built before the addresses, lines and collections. A missing order
			// header therefore fails here with "YFS10001" before pushOrderLinesToInvoiceLines
			// reads it without a check.
			addInvoiceHeaderXMLElement(oEnv,invoiceHeader,oInvoice);
			addAddressesToXMLElement(oEnv,invoiceHeader,oInvoice);
			
			YFCElement lineDetails = invoiceHeader.createChild("LineDetails");
			// TotalLines counts every invoice line. addInvoiceDetailXMLElement can return early
			// without adding lines, so TotalLines can then exceed the number of LineDetail
			// children.
			lineDetails.setAttribute("TotalLines",oInvoice.getLines(oEnv, false).size());
			addInvoiceDetailXMLElement(oEnv,lineDetails,oInvoice);
			addCollectionDetailXMLElement(oEnv,invoiceHeader,oInvoice);
		}finally{
			cat.endTimer("createInvoiceDetailXML");
		}
	}
	 
	
	/*
	 * Appends InvoiceHeader info to the XML 
	 * @param invoiceHeader The invoiceheader node
	 * @param oInvoice The oInvoice Struct
	 */
	public void addInvoiceHeaderXMLElement(YFSContext oEnv, YFCElement invoiceHeader, YFS_Order_Invoice oInvoice){
		
		YFS_Order_Header oOrderHeader = oInvoice.getOrderHeader(oEnv,false);
		// The order header supplies order number, organizations, payment and references, so a
		// missing one stops the whole build.
		if (oOrderHeader == null) {
			throw new YFCException("YFS10001");
		}
		
		invoiceHeader.setAttribute("AmountCollected",oInvoice.getAmount_Collected());	
		invoiceHeader.setAttribute("ActualFreightCharge",oInvoice.getActual_Freight_Charge());	
		invoiceHeader.setAttribute("ChargedActualFreight",oInvoice.getCharged_Actual_Freight());	
		invoiceHeader.setAttribute("InvoiceType",oInvoice.getInvoice_Type());	
		invoiceHeader.setAttribute("CollectedExternally",oInvoice.getCollected_Externally());
		invoiceHeader.setAttribute("CollectedThroughAR",oInvoice.getAmount_Passed_To_Ar());
		invoiceHeader.setAttribute("InvoiceNo",oInvoice.getInvoice_No());
		invoiceHeader.setAttribute("MasterInvoiceNo",oInvoice.getMaster_Invoice_No());	
		invoiceHeader.setAttribute("OrderNo", oOrderHeader.getOrder_No());	
		// The attribute is named EnterpriseCode but takes the header's enterprise key.
		invoiceHeader.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());	
		invoiceHeader.setAttribute("SellerOrganizationCode", oOrderHeader.getSeller_Organization_Code());	
		invoiceHeader.setAttribute("BuyerOrganizationCode", oOrderHeader.getBuyer_Organization_Code());	
		
		// Payment attributes sit between the organization and entry attributes and are chosen by
		// addPaymentAttributes from the order's payment methods.
		this.addPaymentAttributes(oEnv,invoiceHeader,oOrderHeader);
		
		invoiceHeader.setAttribute("EntryType", oOrderHeader.getEntry_Type());	
		invoiceHeader.setAttribute("EnteredBy", oOrderHeader.getEntered_By());	
		invoiceHeader.setAttribute("DeliveryCode", oOrderHeader.getDelivery_Code());	
		invoiceHeader.setAttribute("TermsCode", oOrderHeader.getTerms_Code());	
		invoiceHeader.setAttribute("Currency", oOrderHeader.getCurrency());	
		invoiceHeader.setAttribute("DateInvoiced", oInvoice.getCreatets());
		
		// Shipment attributes are written only when the invoice has a shipment; otherwise
		// ShipDate, SCAC, ManifestNo and ReceivingNode are absent.
		YFS_Shipment oShipment = oInvoice.getShipment(oEnv,false);
		if (oShipment != null) {
			invoiceHeader.setAttribute("ShipDate", oShipment.getShip_Date());
			invoiceHeader.setAttribute("SCAC", oShipment.getScac());
			invoiceHeader.setAttribute("ManifestNo", oShipment.getManifest_No());
			invoiceHeader.setAttribute("ReceivingNode", oShipment.getReceiving_Node());	
		
		}
		
		invoiceHeader.setAttribute("TotalAmount", oInvoice.getTotal_Amount());	
		invoiceHeader.setAttribute("LineSubTotal", oInvoice.getLine_Subtotal());	
		invoiceHeader.setAttribute("TotalTax", oInvoice.getTotal_Tax());	
		invoiceHeader.setAttribute("TotalCharges", oInvoice.getTotalOtherChargesNoDiscount());	
		invoiceHeader.setAttribute("TotalDiscount", oInvoice.getTotalDiscount());
		// TotalHeaderCharges is header other charges plus header tax. For example, 10.0 in charges
		// and 2.5 in tax give 12.5.
		double d = oInvoice.getOther_Charges()+oInvoice.getTax();
		invoiceHeader.setAttribute("TotalHeaderCharges", d);
		invoiceHeader.setAttribute("HeaderCharges", oInvoice.getOtherChargesNoDiscount());	
		invoiceHeader.setAttribute("HeaderTax", oInvoice.getTax());	
		invoiceHeader.setAttribute("HeaderDiscount", oInvoice.getDiscount());	
					
		YFCElement eSummary = invoiceHeader.createChild("TotalSummary");
		YFCElement eChargeSummary = eSummary.createChild("ChargeSummary"); 
		
		// The charge summary merges header and line charges into one list, which is rendered under
		// TotalSummary/ChargeSummary.
		List colChargeSummary = YFSChargeUtils.getChargeSummary(oEnv,oInvoice.getCharges(oEnv,false),oInvoice.getLineCharges(oEnv,false));
		YFSChargeUtils.addHeaderChargesNode(oEnv,colChargeSummary,eChargeSummary,false);
		
    	// The tax summary is attached to TotalSummary itself, alongside ChargeSummary rather than
    	// inside it.
    	List colTaxSummary = YFSChargeUtils.getTaxSummary(oEnv,oInvoice.getHeaderLineTaxes(oEnv,false));
        YFSChargeUtils.addTaxSummaryNode(oEnv,colTaxSummary,eSummary,false);
        
     	    	
    	YFSChargeUtils.MakeHeaderChargesXML(oEnv,invoiceHeader,  oInvoice.getCharges(oEnv,false),  oInvoice.getTaxes(oEnv,false), true, false);
				    
		List colOrderReferences = null; 
        // References are looked up against the order header, not the invoice, so they are the
        // order's references.
        colOrderReferences = YFSBusinessCommon.getReferences(oEnv,oOrderHeader.getOrder_Header_Key(),"YFS_ORDER_HEADER");
        YFSBusinessCommon.createReferenceNodes(oEnv,invoiceHeader,colOrderReferences);	
        
        // Runs after all charge nodes exist, so every HeaderCharge and ChargeSummaryDetail under
        // this header loses its ChargeNameKey attribute.
        fixChargeNode(invoiceHeader.getElementsByTagName("HeaderCharge"));
		fixChargeNode(invoiceHeader.getElementsByTagName("ChargeSummaryDetail"));
	}

	/*
	 * Appends all the InvoiceDetail elements to the document
	 * @param invoiceDetails The node to which all lineDetail elements are to be appended
	 * @param oInvoice THe oInvoice struct
	 */
	public void addInvoiceDetailXMLElement(YFSContext oEnv, YFCElement invoiceDetails, YFS_Order_Invoice oInvoice){
		
		if (YFCUtils.equals("DEBIT_MEMO", oInvoice.getInvoice_Type()) && YFCUtils.equals("CREDIT_MEMO", oInvoice.getInvoice_Type()))
			return; 
		
		// Invoice lines are linked to their order lines before the loop, so getOrderLine below can
		// find them.
		pushOrderLinesToInvoiceLines(oEnv,oInvoice);
		
		List colLines = oInvoice.getLines(oEnv, false);
			
		for(int i = 0; i < colLines.size();i++){
			YFCElement lineDetail = invoiceDetails.createChild("LineDetail");
			YFS_Order_Invoice_Detail oLine = (YFS_Order_Invoice_Detail)(colLines.get(i));
			
			YFS_Order_Line oOrderLine = oLine.getOrderLine(oEnv,false);
			// Item, price and discount attributes need the linked order line; without one, a
			// LineDetail still gets the key, quantity, price and charge attributes below.
			if (oOrderLine != null) {
				lineDetail.setAttribute("ItemID",oOrderLine.getItem_Id());	
				lineDetail.setAttribute("UOM", oOrderLine.getUom());	
				lineDetail.setAttribute("ProductClass", oOrderLine.getProduct_Class());	
				lineDetail.setAttribute("RetailPrice", oOrderLine.getRetail_Price());	
				lineDetail.setAttribute("ListPrice", oOrderLine.getList_Price());	
				lineDetail.setAttribute("DiscountPercent", oOrderLine.getDiscount_Percentage());	
				lineDetail.setAttribute("DiscountType", oOrderLine.getDiscount_Type());	
				lineDetail.setAttribute("DiscountReference", oOrderLine.getDiscount_Reference());	
			}
			lineDetail.setAttribute("OrderLineKey",oLine.getOrder_Line_Key());	
			
			// The shipped quantity is written through the quantity-specific setter, unlike the
			// plain numeric attributes around it.
			lineDetail.setQtyAttribute("ShippedQty",oLine.getQuantity_Shipped());	
			lineDetail.setAttribute("UnitPrice",oLine.getUnit_Price());	
			
			lineDetail.setAttribute("ExtendedPrice",oLine.getExtended_Price());	
			
			lineDetail.setAttribute("LineTotal",oLine.getFinal_Line_Charges());	
			lineDetail.setAttribute("Tax",oLine.getTax());	
	    	lineDetail.setAttribute("Charges",oLine.getOther_Charges());

			YFSChargeUtils.MakeLineChargesXML(oEnv,lineDetail,  oLine.getCharges(oEnv,false),  oLine.getTaxes(oEnv,false), true , false);
					
			List colLineReferences = null; 
			// References are looked up by the order line key, so each line shows its order line's
			// references.
			colLineReferences = YFSBusinessCommon.getReferences(oEnv,oLine.getOrder_Line_Key(),"YFS_ORDER_LINE");
			YFSBusinessCommon.createReferenceNodes(oEnv,lineDetail,colLineReferences);
			
			// Applied per line after its charges are built, removing ChargeNameKey from that
			// line's LineCharge elements.
			fixChargeNode(lineDetail.getElementsByTagName("LineCharge"));
			
			
		}
	}

	/*
	 * appends the ship to, ship from, bill to and additional addresses to the invoice header
	 * @param invoiceHeader The node into which addresses are to be appended
	 * @param oInvoice The oInvoice struct
	 */
	public void addAddressesToXMLElement(YFSContext oEnv, YFCElement invoiceHeader, YFS_Order_Invoice oInvoice){
		
		
		
		// ShipTo and ShipFrom are produced only for invoices with a shipment; BillTo below is
		// written either way.
		if (oInvoice.getShipment(oEnv,false) != null) {
			YFCElement shipTo = invoiceHeader.createChild("ShipTo");
			YFS_Person_Info oPI = oInvoice.getShipment(oEnv,false).getShipTo(oEnv, false);
			YFS_Shipment oShipment = oInvoice.getShipment(oEnv,false);
			if (oPI != null) {
				// A missing ship-to person leaves an empty ShipTo element rather than omitting it.
				shipTo.setAttributes(oPI.getPersonInfoMap());
			}
			
			YFCElement shipFrom = invoiceHeader.createChild("ShipFrom");
			// ShipNodeKey and ShipNode both receive the shipment's ship node key.
			shipFrom.setAttribute("ShipNodeKey",oShipment.getShipnode_Key());
			shipFrom.setAttribute("ShipNode", oShipment.getShipnode_Key());
			
			YFS_Ship_Node oShipNode = oShipment.getShipNode(oEnv,false);
			if (oShipNode!=null){
				shipFrom.setAttribute("ShipNodeType", oShipNode.getShipnode_Type());
				
				YFS_Person_Info piForInvoiceHeader = null;
    			// The ship node's address passes through YSCFactory with the invoice's table name,
    			// and the returned person info (when not null) fills ShipFrom.
    			piForInvoiceHeader = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv,
                                                                   oShipNode.getShipNodePersonInfo(),
                                                                   oInvoice.getTableName());
				if (piForInvoiceHeader != null) {
					shipFrom.setAttributes(piForInvoiceHeader.getPersonInfoMap());
				}
			}
		}
	
		
		// The order header is fetched again here because this method can be called on its own,
		// outside createInvoiceDetailXML.
		YFS_Order_Header oOrderHeader = oInvoice.getOrderHeader(oEnv,false);
		if (oOrderHeader == null) {
			throw new YFCException("YFS10001");
		}
		
		// BillTo is always created, so an order without a bill-to person yields an empty BillTo
		// element.
		YFCElement billTo = invoiceHeader.createChild("BillTo");
		YFS_Person_Info oPI = oOrderHeader.getBillTo(oEnv, false);
		if (oPI != null) {
			billTo.setAttributes(oPI.getPersonInfoMap());			
		}
		
		List colAddtnlAddr_struct = oOrderHeader.getAdditionalAddr(oEnv,false);
        // A null list adds nothing, but an empty list still adds an empty AdditionalAddresses
        // element.
        if(colAddtnlAddr_struct != null){
        	YFCElement addtnlAddr = invoiceHeader.createChild("AdditionalAddresses");
        	for(int iCnt=0; iCnt < colAddtnlAddr_struct.size(); iCnt++){
        		YFS_AdditionalAddress_struct additionalAddr_st = (YFS_AdditionalAddress_struct)colAddtnlAddr_struct.get(iCnt);
        		appendEntityAddress(oEnv, additionalAddr_st.sAdditionalAddrType,additionalAddr_st.oAdditionalAddr,addtnlAddr);
        	}
        }

	}
	
	/**
	 * Each additional address becomes an AdditionalAddress element tagged with its type and
	 * holding a PersonInfo child.
	 */
	private void appendEntityAddress(YFSContext oEnv, String sAddressType, YFS_Person_Info oPI, YFCElement parentNode){
    	YFCElement node = parentNode.createChild("AdditionalAddress");
    	
    	node.setAttribute("AddressType",sAddressType);
	    YFCElement eAdditionalPI = node.createChild("PersonInfo");	    
    	eAdditionalPI.setAttributes(oPI.getPersonInfoMap());
	    // HttpUrl is removed after copying, so it never appears in the additional address output
	    // even if the person info carries it.
	    eAdditionalPI.removeAttribute("HttpUrl");
    }
	
	/*
	 * Adds all the invoice collection details to the xml
	 */
	public void addCollectionDetailXMLElement(YFSContext oEnv,YFCElement invoiceHeader,YFS_Order_Invoice oInvoice){
		
		// Every collection record becomes one CollectionDetail, and TotalLines is written before
		// the loop from the same list size.
		List colInvoiceCollection=oInvoice.getCollectionDetails(oEnv, false);
		YFCElement collectionDetails =invoiceHeader.createChild("CollectionDetails");
		
		collectionDetails.setAttribute("TotalLines",colInvoiceCollection.size());
		for(int i=0; i < colInvoiceCollection.size();i++){
			YFCElement colllineDetail = collectionDetails.createChild("CollectionDetail");
			YFS_Invoice_Collection oInvoiceCollection=(YFS_Invoice_Collection)colInvoiceCollection.get(i);
			// Each record's attributes come from a fresh data buffer, so values from one
			// collection never carry into the next.
			colllineDetail.setAttributes( getDataBufForCollectionDetail(oEnv,oInvoiceCollection));
		}
	}
	
	/*
	 * Returns the required DataBuf Representation for the input struct
	 */
	public YFCDataBuf getDataBufForCollectionDetail(YFSContext oEnv,YFS_Invoice_Collection tempInvoiceCollection){
		YFCDataBuf tempDataBuf = new YFCDataBuf();
		// The collection record stores only a charge transaction key, so the transaction is read
		// by primary key; a missing row fails with "YFS10001".
		YFS_Charge_Transaction oChargeTxn = YFS_Charge_TransactionDBHome.getInstance().selectWithPK(oEnv, tempInvoiceCollection.getCharge_Transaction_Key());
		if (oChargeTxn == null) {
			throw new YFCException("YFS10001");
		}
		 
		// The payment's type-specific references go into the same buffer first, followed by the
		// transaction and collection values.
		YFS_Payment oPayment = getPaymentDataBufFromChargeTxn(oEnv,oChargeTxn,tempDataBuf);
		tempDataBuf.append("AuthorizationID",oChargeTxn.getAuthorization_Id());
		tempDataBuf.append("AmountCollected",tempInvoiceCollection.getAmount_Collected());
		// A charge transaction with no payment gets a blank payment from
		// getPaymentDataBufFromChargeTxn, so PaymentType is read from that instance instead of
		// failing.
		tempDataBuf.append("PaymentType",oPayment.getPayment_Type());
		tempDataBuf.append("TransactionDate",oChargeTxn.getModifyts());
		tempDataBuf.append("AuthorizationExpirationDate",oChargeTxn.getAuthorization_Expiration_Date());
		return tempDataBuf;
	}

	
	/*
	 * updates the orderline fields of the invoice lines, by querying from the order object
	 */
	public void pushOrderLinesToInvoiceLines(YFSContext oEnv, YFS_Order_Invoice oInvoice){
		List colInvoiceLines = oInvoice.getLines(oEnv, false);
		// The order's lines are loaded once and the full list is handed to every invoice line,
		// which picks its own match from it.
		List colOrderLines = oInvoice.getOrderHeader(oEnv,false).getLines(oEnv, false);
		
		for(int i=0; i < colInvoiceLines.size(); i++){
			YFS_Order_Invoice_Detail oInvoiceDtl = (YFS_Order_Invoice_Detail) colInvoiceLines.get(i);
			oInvoiceDtl.populateOrderLineFromList(oEnv, colOrderLines, false);
		}
	}
	
	/**
	 * This method updates the master invoice no in the invoices fetched by the InvoiceNo  
	 */
	public void updateMasterInvoiceNo( YFSContext oEnv, YFCDataBuf sInBuf){
		cat.beginTimer("updateMasterInvoiceNo");
		try{
			
			String sInvoiceNo = sInBuf.getValue("InvoiceNo");
			// A missing invoice number fails with "YFS10272" and an empty InvoiceNo attribute,
			// before any database work.
			if (YFCUtils.isVoid(sInvoiceNo)){
				YFCException ex = new YFCException("YFS10272");
				ex.setAttribute("InvoiceNo","");
				throw ex;
			}
		
			List colInvoice;
			try{
				 // Integer.MAX_VALUE removes any practical row limit, so every invoice sharing
				 // this number is returned; a lookup error is rewrapped as "YFS10272".
				 colInvoice = YFS_Order_InvoiceDBHome.getInstance().listWithInvoiceno(oEnv,sInvoiceNo ,Integer.MAX_VALUE);
			}catch (YFCException ex){
				YFCException yex = new YFCException(ex,"YFS10272");
				throw yex;
			}
			// No match is reported as "YFS10272" with the requested number. Several invoices can
			// share one invoice number, and all of them are updated below.
			if(colInvoice.size() == 0){
				YFCException ex = new YFCException("YFS10272");
				ex.setAttribute("InvoiceNo",sInvoiceNo);
				throw ex;
			}
						
			// The same master number, as read from the input buffer, is written to every matched
			// invoice.
			String masterInvoiceNo = sInBuf.getValue("MasterInvoiceNo");
			for(int i = 0; i < colInvoice.size();i++){
				YFS_Order_Invoice tempOrderInvoice = (YFS_Order_Invoice)colInvoice.get(i);
				try{
					tempOrderInvoice.setMaster_Invoice_No(masterInvoiceNo);
					// Updates run one invoice at a time; if one fails, invoices earlier in the
					// list have already been sent to update before "YFS10135" is thrown with the
					// failing invoice key.
					YFS_Order_InvoiceDBHome.getInstance().update(oEnv,tempOrderInvoice);
				}catch (YFCException ex){
					YFCException yex = new YFCException(ex,"YFS10135");
					yex.setAttribute("TableName","YFS_ORDER_INVOICE");
					yex.setAttribute("InvoiceKey",tempOrderInvoice.getOrder_Invoice_Key());
					throw yex;
				}
			}
		}finally{
			cat.endTimer("updateMasterInvoiceNo");
		}
	}
	
	
    /*
     * Adds the payment attributes to Invoice header 
     */
    private void addPaymentAttributes(YFSContext oEnv, 
                                      YFCElement invoiceHeader,
                                      YFS_Order_Header oOrderHeader){
                                    	       	
	 	// The loop stops at the first payment whose unlimited-charges flag is "Y". If none has it,
	 	// oPayment is left holding the last payment in the list.
	 	List col = oOrderHeader.getPaymentMethodList();
       	YFS_Payment oPayment = null;
       	Iterator i = col.iterator();
       	
       	while (i.hasNext()){
       		oPayment = (YFS_Payment) i.next();
       		if (YFCUtils.equals(oPayment.getUnlimited_Charges(),"Y")){
       			break;
       		}
       	}
       	
       	// Only an empty payment list leaves oPayment null, in which case no payment attributes are
       	// written.
       	if (oPayment == null) {
       		return;
       	}
       	invoiceHeader.setAttribute("PaymentType", oPayment.getPayment_Type());
    	invoiceHeader.setAttribute("CustomerAccountNo", oPayment.getCustomer_Account_No());
    	invoiceHeader.setAttribute("CustomerPONo", oPayment.getCustomer_Po_No());
    	invoiceHeader.setAttribute("CreditCardType", oPayment.getCredit_Card_Type());
    	invoiceHeader.setAttribute("CreditCardName", oPayment.getCredit_Card_Name());
    	// The card number is copied from the payment as stored, with no decryption step here,
    	// unlike getPaymentDataBufFromChargeTxn.
    	invoiceHeader.setAttribute("CreditCardNo", oPayment.getCredit_Card_No());
    	invoiceHeader.setAttribute("DisplayCreditCardNo", oPayment.getDisplay_Credit_Card_No());
    	invoiceHeader.setAttribute("CreditCardExpDate", oPayment.getCredit_Card_Exp_Date());
    	invoiceHeader.setAttribute("PaymentReference1", oPayment.getPayment_Reference1());
    	invoiceHeader.setAttribute("PaymentReference2", oPayment.getPayment_Reference2());
    	invoiceHeader.setAttribute("PaymentReference3", oPayment.getPayment_Reference3());
    	invoiceHeader.setAttribute("CheckNo", oPayment.getCheque_No());
    	invoiceHeader.setAttribute("CheckReference", oPayment.getCheque_Reference());
    }
    
    /**
     * Removes ChargeNameKey from every element in the given list; a null or empty list returns
     * without doing anything.
     */
    private void fixChargeNode(YFCNodeList eList){
        if ( eList == null || eList.getLength()<=0 ){
       		return;
        }

        for ( int i=0;i<eList.getLength();i++ ){
        	YFCElement ele = (YFCElement) eList.item(i);
        	// The attribute is removed only where present, so elements without it are left
        	// untouched.
        	if (ele.hasAttribute("ChargeNameKey")){
            	ele.removeAttribute("ChargeNameKey");
        	}
        }
    }


}
