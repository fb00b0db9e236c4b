/*
 * Implements the invoice manager interface by handing pricing, invoice numbering, output building,
 * invoice creation, line filling, delivery lines and recording to the invoice helper classes,
 * keeping no state of its own. The two handlePrecreatedInvoices overloads build a WHERE clause
 * that finds invoices already stored for a shipment or for an order. Both then call
 * retrieveAndUpdateInvoices, which reads the INVOICE_BEFORE_CREATION rule. Only when that rule is
 * "Y" does it load every matching invoice, stamp it with the order key, shipment key and currency,
 * propagate it and update it.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPInvoiceManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @see OMPInvoiceManager
 */
public class OMPInvoiceManagerImpl implements OMPInvoiceManager {

	public void calculatePricingForInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
		YFSInvoicePricing.calculatePricingForInvoice(oEnv, oOrderInvoice);
		return;
	}

	public String getNextInvoiceNo(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Shipment oShipment, YFS_Order_Invoice oOrderInvoice) {
		// Only the shipment number is taken from the shipment, and it is read directly, so
		// oShipment must not be null.
		return YFSInvoiceCreation.getNextInvoiceNo(oEnv, oOrder, oShipment.getShipment_No(),
				oOrderInvoice.getInvoice_Type(), oOrderInvoice);
	}

	public YFCDocument createOutput(YFSContext oEnv, List createdInvoiceList, String sAPIName) {
		return YFSInvoiceCreation.createOutput(oEnv, createdInvoiceList, sAPIName);
	}

    public void priceAndCreateInvoices(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Shipment oShipment, List colInvoice, String sTransactionId,
            List createdInvoiceList) {
    	YFSInvoiceCreation.priceAndCreateInvoices(oEnv, oOrder, oShipment, colInvoice, sTransactionId, createdInvoiceList);
        return;
    }

    public void fillInvoiceLine(YFSContext oEnv, YFS_Order_Invoice_Detail oInvoiceLine, YFS_Order_Line oOrderLine) {
    	YFSInvoiceCreation.fillInvoiceLine(oEnv, oInvoiceLine, oOrderLine);
    	return;
    }

    public void addDeliveryInvoiceLines(YFSContext oEnv, Map invoiceLineMap) {
    	YFSInvoiceCreationCommon.addDeliveryInvoiceLines(oEnv, invoiceLineMap);
    	return;
    }

    public void recordInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oInvoice, YFCElement root) {
    	// A new recorder is built on each call, so nothing carries over from one recorded invoice
    	// to the next.
    	YFSRecordInvoiceCreation invCreation = new YFSRecordInvoiceCreation();
    	invCreation.recordInvoiceCreation(oEnv, oInvoice, root);
    	return;
    }

    /**
     * @see com.pelmevel.omp.business.order.invoice.OMPInvoiceManagerImpl#handlePrecreatedInvoices(YFSContext, YFS_Order_Header)
     */
    public void handlePrecreatedInvoices(YFSContext oEnv, YFS_Shipment oShipment) {

    	// A non-null buffer tells retrieveAndUpdateInvoices to resolve the rule through system
    	// rules keyed by enterprise and document type, since a shipment may have no order to ask.
    	YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
        oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
        oDataBuf.append("DocumentType", oShipment.getDocument_Type());

        StringBuilder whereClause = new StringBuilder();
        // Invoices are matched by shipment number, ship node and seller, and each value is passed
        // through sqlValue so a quote inside it cannot end the literal.
        whereClause.append(" WHERE SHIPMENT_NO = '").append(sqlValue(oShipment.getShipment_No())).append("' and SHIPNODE_KEY = '" )
        .append(sqlValue(oShipment.getShipnode_Key())).append("' and SELLER_ORGANIZATION_CODE = '").append(sqlValue(oShipment.getSeller_Organization_Code())).append("' ");

        YFS_Order_Header oOrder = null;
        // The order stays null when the shipment has no order header key;
        // retrieveAndUpdateInvoices then leaves the order key on each invoice as it is.
        if(!YFCCommon.isVoid(oShipment.getOrder_Header_Key())) {
        oOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oShipment.getOrder_Header_Key(),null,null,null, "NONE");
        }
        String shipmentKey = oShipment.getShipment_Key();
        String currency = oShipment.getCurrency();
        retrieveAndUpdateInvoices(oEnv, oDataBuf, whereClause, oOrder, shipmentKey, currency);
    }



      /**
     * @see com.pelmevel.omp.business.order.invoice.OMPInvoiceManagerImpl#handlePrecreatedInvoices(YFSContext, YFS_Shipment)
     */
    @Override
    public void handlePrecreatedInvoices(YFSContext oEnv, YFS_Order_Header oOrder) {

        StringBuilder whereClause = new StringBuilder();
        // Invoices are matched by order number, document type and enterprise code, each escaped by
        // sqlValue.
        whereClause.append(" WHERE ORDER_NO = '").append(sqlValue(oOrder.getOrder_No())).append("' and DOCUMENT_TYPE = '" )
                            .append(sqlValue(oOrder.getDocument_Type())).append("' and ENTERPRISE_CODE = '").append(sqlValue(oOrder.getEnterprise_Code())).append("' ");

        String currency = oOrder.getCurrency();
        // A null buffer makes the rule come from the order, and the null shipment key is written
        // onto every matched invoice.
        retrieveAndUpdateInvoices(oEnv, null, whereClause, oOrder, null, currency);
    }

    // escapes single quotes for use inside a quoted SQL literal
    private static String sqlValue(String value) {
        // For example, O'1 becomes O''1, and null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private void  retrieveAndUpdateInvoices(YFSContext oEnv, YFCDataBuf oDataBuf, StringBuilder whereClause, YFS_Order_Header oOrder, String shipmentKey, String currency) {
    	
        String oRuleSetValue = null;
        // On this path oOrder must not be null, because the rule is read from it.
        if (oDataBuf == null) {
      	 oRuleSetValue = oOrder.getOrderRule(oEnv, "INVOICE_BEFORE_CREATION");
        } else { 
        oRuleSetValue = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "INVOICE_BEFORE_CREATION", "INVOICE_BEFORE_CREATION");
        }
        if (YFCCommon.equals("Y", oRuleSetValue)) {
        // Integer.MAX_VALUE as the limit loads every matching row.
        List precreatedInvoices = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, whereClause.toString(), Integer.MAX_VALUE);
        Iterator invoiceIter = precreatedInvoices.iterator();
        while (invoiceIter.hasNext()) {
            YFS_Order_Invoice precreated = (YFS_Order_Invoice) invoiceIter.next();
            // Guards the shipment path, where the order can be null.
            if (!YFCCommon.isVoid(oOrder)) {
            precreated.setOrder_Header_Key(oOrder.getOrder_Header_Key());
            }
            // The shipment key and currency are overwritten on every invoice, even when the key is
            // null.
            precreated.setShipment_Key(shipmentKey);
            precreated.setCurrency(currency);
            try {
                precreated.propogatePrecreated(oEnv,oOrder);
            } catch (YFCException ex) {
                throw ex;
            }
            // The update runs after propagation, so the stored row includes both the stamped keys
            // and whatever propagation sets.
            precreated.update();
            }
        }
    }
 }
