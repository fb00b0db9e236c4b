package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSProcessOrderCollection {

	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("sas", "sdsd");

		YFCDocument doc = YFCDocument.createDocument();
		YFCElement elem = doc.createElement("Order");
		// The order key here is a fixed sample value for a local run of this entry point.
		elem.setAttribute("OrderHeaderKey", "20060215175147106256");
		doc.appendChild(elem);

		YFSProcessOrderCollection impl = new YFSProcessOrderCollection();
		YFCDocument oDoc = impl.processOrderCollection(oEnv, doc);
		System.out.println(oDoc.getDocumentElement().toString());
		// The run is rolled back, so trying it out leaves no changes in the database.
		oEnv.rollback();
	}

	public YFCDocument processOrderCollection(YFSContext oEnv, YFCDocument inDoc) {

		// Get order
		YFCElement rootNode = inDoc.getDocumentElement();
		String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");

        String sEnterprisecode = rootNode
                .getAttribute("EnterpriseCode");
        String sOrderNo = rootNode.getAttribute("OrderNo");
        String sDocType = rootNode.getAttribute("DocumentType");
		
		// The order can be found either by its header key or by enterprise code, order number and
		// document type.
		YFS_Order_Header baseOrder = YFSSuperOrderManager.getOrderHeader(
				oEnv, sEnterprisecode, sOrderNo, sOrderHeaderKey, "", sDocType);
		
		//Similar to requestCollection, processOrderCollection also needs to know about the RETS
		List orders = getSubordersOf(oEnv, baseOrder);
		// The base order is added last, so request collection runs on every derived order before
		// the base order.
		orders.add(baseOrder);
		
		//Call requestCollection on all the child orders and then on the base order
		Iterator orderIter = orders.iterator();
		while (orderIter.hasNext()) {
			YFS_Order_Header nextOrder = (YFS_Order_Header) orderIter.next();
			YFSRequestCollection rc = new YFSRequestCollection();
			rc.requestCollection(oEnv, nextOrder);
		}
		
		//Now Fetch all CT with status CHECKED and charge type CHARGE, TRANSFER_IN and TRANSFER_OUT
		//These will be used to create the final xml.
		List chargeDetails = getChargeTransactionDetails(oEnv, orders);
		
		return createOutputDocument(chargeDetails, baseOrder, oEnv);

	}
	
    protected List getSubordersOf(YFSContext oEnv, YFS_Order_Header baseOrder) {

        //If base order has no exchange and no return order then there will be no subOrders. 
        if (!YFCCommon.equals(baseOrder.getHas_Derived_Child(), "Y") && YFCCommon.isVoid(baseOrder.getExchangeOrder()))
            return new ArrayList(0);
        List ordersToCheck = getReturnOrders(oEnv, baseOrder);
        YFS_Order_Header exchOrder = baseOrder.getExchangeOrder();
        if (!YFCCommon.isVoid(exchOrder))
            ordersToCheck.add(exchOrder);

        // The result starts with the direct suborders, and each one's own suborders are added by
        // recursion, giving the whole tree.
        List subOrders = new ArrayList(ordersToCheck); 
        Iterator orderIterator = ordersToCheck.iterator();
        while (orderIterator.hasNext()) {
            YFS_Order_Header subOrder = (YFS_Order_HeaderImpl) orderIterator.next();
            subOrders.addAll(getSubordersOf(oEnv, subOrder));
        }

        return subOrders;
    }
    
    // This method returns the return orders of the passed order.
	// Return orders having a line that is not derived from the passed order
	// and return orders returned by a gift recipient are left out.
	protected List getReturnOrders(YFSContext oEnv, YFS_Order_Header baseOrder) {
                List returnOrders = baseOrder.getReturnOrders(oEnv);
                
                Iterator returnIterator = returnOrders.iterator();
                while (returnIterator.hasNext()) {
                    YFS_Order_Header nextReturn = (YFS_Order_Header) returnIterator.next();
                    boolean removed = false;
                    List orderLines = nextReturn.getLines(oEnv, true);
                    Iterator lineIterator = orderLines.iterator();
                    while (lineIterator.hasNext()) {
                        YFS_Order_Line nextLine = (YFS_Order_Line) lineIterator.next();
                        //If a line is not derived from the given order, remove the order from the list of returned orders
                        if (!YFCCommon.equals(nextLine.getDerived_From_Order_Header_Key(), baseOrder.getKey())) {
                            returnIterator.remove();
                            removed = true;
                            break;
                        }
                    }
                    // Gift recipient returns are dropped only when the line check above has not
                    // already removed the order.
                    if (!removed && YFCCommon.equals("Y", nextReturn.getReturn_By_Gift_Recipient())) {
                        // Don't return this order
                        returnIterator.remove();
                    }
                }        
        return returnOrders;
	}// end of method.
	
	// This method has two arguments: 1) YFSContext obj 2) list of all child
	// orders
	// Note: the ctList has CHARGE, TRANSFER_IN, TRANSFER_OUT (status="CHECKED")
	// And it will sort all the charge transactions based on their creation Date.
	protected List getChargeTransactionDetails(YFSContext oEnv, List orders) {

		PLTQueryBuilder oPLT = new PLTQueryBuilder(
				YFS_Charge_TransactionDBHome.getInstance());
		oPLT.appendWHERE().appendString("YFS_CHARGE_TRANSACTION.STATUS", "=",
				"CHECKED");
		oPLT.appendAND().append("YFS_CHARGE_TRANSACTION.CHARGE_TYPE in ")
				.appendOpenParenthesis().append("'").append("CHARGE");
        		// The charge types are written into the SQL as literals, so only CHARGE,
        		// TRANSFER_IN and TRANSFER_OUT records in CHECKED status are returned.
        		oPLT.append("', '").append("TRANSFER_IN");
        		oPLT.append("', '").append("TRANSFER_OUT").append("'");
		oPLT.appendCloseParenthesis();

		oPLT.appendAND().append(
				"YFS_CHARGE_TRANSACTION.ORDER_HEADER_KEY in ")
				.appendOpenParenthesis();

		// The order list is never empty here because the base order is always added to it, so the
		// IN clause always has at least one key.
		Iterator orderIter = orders.iterator();
		while (orderIter.hasNext()) {
			YFS_Order_Header nextOrder = (YFS_Order_Header) orderIter.next();
			oPLT.append("'").append(nextOrder.getOrder_Header_Key()).append("'");
            if (orderIter.hasNext()) 
                oPLT.append(", ");            
		}
		oPLT.appendCloseParenthesis();

		oPLT.appendOrderBy("CREATETS");// ct should be ordered by createts

		// Integer.MAX_VALUE means no row limit is applied to the query.
		List chargeDetails = YFS_Charge_TransactionDBHome.getInstance()
				.listEntitiesWithWhereClausePS(oEnv, oPLT, Integer.MAX_VALUE, null);
        return chargeDetails;
    }
        
	protected YFCDocument createOutputDocument(List chargeDetails, YFS_Order_Header baseOrder, YFSContext oEnv) {
        
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());

        //This template will have most of the information we require to generate the output doc
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "processOrderCollection", null, null);
        if(templateDoc == null)
            throw new YFCException("YFS10379", "requestCollection");
        YFCElement template = templateDoc.getDocumentElement();
        
        YFCElement orderNode = baseOrder.getXML(outDoc, template);
        
        if (orderNode == null )
            throw new YFCException("YFS10013", "Order node missing");
        
        // This only takes time. So we do the YFSChargeSummary calculation only if
        // the client has set the attribute
        addOpenBookAmount(orderNode, template, baseOrder, oEnv);
        
        outDoc.appendChild(orderNode);
        
        appendChargeXML(chargeDetails, outDoc, template, oEnv);
            
        return outDoc;
    }
    
    protected void addOpenBookAmount(YFCElement orderNode, YFCElement template, YFS_Order_Header baseOrder, YFSContext oEnv) {
        // The charge summary is costly, so it is computed only when the template asks for
        // OpenBookAmount.
        if ( ! template.hasAttribute("OpenBookAmount")){
            return;
        }
        double openBookAmount = 0;
        YFSChargeSummary chargeSummary = new YFSChargeSummary(oEnv, baseOrder, true);
        openBookAmount += chargeSummary.getDebitAmount();
        openBookAmount += chargeSummary.getBookAmount();
        openBookAmount -= chargeSummary.getCreditAmount();
        // The open book amount is debit plus book minus credit; for example, 100 + 20 - 30 gives
        // 90, rounded to a price.
        openBookAmount = YFCDoubleUtils.roundOffPrice(openBookAmount);
        orderNode.setAttribute("OpenBookAmount", openBookAmount);
    }

    protected void appendChargeXML(List chargeDetails, YFCDocument outDoc, YFCElement template, YFSContext oEnv) {
        //Now try to sort the Charge List to Split Customer Facing and NonCustomerFacing Charge Transactions
        List customerFacingDetails = new ArrayList();
        List transferDetails = new ArrayList();
        sortChargeDetails(chargeDetails, customerFacingDetails, transferDetails, oEnv);
        
        //OK Now traverse the Tag template to place them as in the template
        for (Iterator i = template.getChildren(); i.hasNext(); ) {
            YFCElement tmpNode = (YFCElement) i.next();
            String tagName = tmpNode.getTagName();
            if (YFCCommon.equals("ChargeDetails", tagName)) {
                //Appending details of all charges which are customer facing charges
                YFCElement detailXML = outDoc.createElement("ChargeDetails");
                addChargeTransactionDetails(outDoc, customerFacingDetails, detailXML, tmpNode);
            }    
            else if (YFCCommon.equals("TransferDetails", tagName)) {
                //Appending details of all transfers which are not customer facing
                YFCElement detailXML = outDoc.createElement("TransferDetails");
                addChargeTransactionDetails(outDoc, transferDetails, detailXML, tmpNode);
            }
        }
    }

    /*
     * This method has 4 arguments. 
     * 1) ChargeDetails:- List obj which contains All the chargeTransactions with status "CHECKED"
     * 2) customerFacingDetails: - empty list obj which we have to fill up with the customer facing charge transactions
     * 3) transferDetails:- empty list obj which we have to fill up with the remaining charge transactions
     * 4) YFSContext obj.
     */
    protected void sortChargeDetails(List chargeDetails, List customerFacingDetails, List transferDetails, YFSContext oEnv) {
        //Split the charge transactions into customer facing ones and transfers.
        Iterator filterIter = chargeDetails.iterator();
        // The split keeps the CREATETS order of the query in both lists.
        while (filterIter.hasNext()) {
            YFS_Charge_Transaction nextItem = (YFS_Charge_Transaction) filterIter.next();
            if (isCustomerFacing(nextItem, oEnv))
                customerFacingDetails.add(nextItem);
            else
                transferDetails.add(nextItem);
        }
    }

    /*
     * This method takes 2 arg: 1) chargeTransactionObj:- the charge transaction to check. 
     * 							2) YFSContext obj.
     * This method does the following:- It filters out the chargeTransaction for Customer Facing. The following is considered to be Customer facing. 
     * 										1) All chargeTran with chargeType="CHARGE".
     * 										2) All other chargeTran except "TRANSFER_IN" that are transferred to an order with order_purpose = "REFUND" 
     */
    protected boolean isCustomerFacing(YFS_Charge_Transaction item, YFSContext oEnv) {
        //Customer Facing Charges are the ones that are not a TRANSFER_IN and
        //For Transfer_Outs the order to which it is transfered is a refund order.
        if (YFCCommon.equals("CHARGE", item.getCharge_Type()))
            return true;
        else if (YFCCommon.equals("TRANSFER_IN", item.getCharge_Type()))
            return false;
        //Only case left is when it is a TRANSFER_OUT
        String toOHK = item.getTransfer_To_Oh_Key();
        // A TRANSFER_OUT record counts as customer facing only when the order it moves money to
        // has the purpose REFUND; this needs an extra order lookup per record.
        YFS_Order_Header transferOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, toOHK, "", null);
        if (YFCCommon.equals("REFUND", transferOrder.getOrder_Purpose()))
            return true;
        return false;
    }
    
    //This method has four args: 1) yfcDoc obj 2) detailstoShow:- which contains the list passed. 3) detailXML:- the element the details are appended to. 4) templateNode:- contains the template Element
    // This method's sole purpose is to add the charge Transaction Details in the outDoc. 
    protected void addChargeTransactionDetails(YFCDocument outDoc, List detailsToShow, YFCElement detailXML, YFCElement templateNode) {
        YFCElement templNode = templateNode.getChildElement("ChargeTransactionDetail");
        
        Iterator detailIter = detailsToShow.iterator();
        while (detailIter.hasNext()) {
            YFS_Charge_Transaction charge = (YFS_Charge_Transaction) detailIter.next();
            YFCElement chargeXML = charge.getXML(outDoc, templNode);
            detailXML.appendChild(chargeXML);
        }
        
        YFCElement outElement = outDoc.getDocumentElement();
        // Each details element is appended to the document root even when it holds no charge
        // transactions.
        outElement.appendChild(detailXML);
    }
   
}
