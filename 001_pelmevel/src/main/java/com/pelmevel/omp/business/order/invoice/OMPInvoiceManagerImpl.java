/*
 * Implements the invoice manager mostly by passing each call to static helpers for pricing,
 * creating invoices and invoice lines, and building output, plus a new recorder object per
 * invoice-creation record. Its own logic handles invoices created before their shipment or order.
 * The shipment and order variants of handlePrecreatedInvoices each build the data used for the
 * rule lookup and a WHERE clause with escaped values, then share retrieveAndUpdateInvoices. That
 * method acts only when the INVOICE_BEFORE_CREATION rule is "Y". It then stamps the order key,
 * shipment key and currency onto each matching invoice, propagates it and saves it.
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

import org.omg.CORBA.StringHolder;

public class OMPInvoiceManagerImpl implements OMPInvoiceManager
{

    public void calculatePricingForInvoice( YFSContext oEnv,
            YFS_Order_Invoice oOrderInvoice )
    {
        YFSInvoicePricing.calculatePricingForInvoice( oEnv, oOrderInvoice );

    }

    /* (non-Javadoc)
     * @see com.pelmevel.shared.omp.OMPInvoiceManager#getNextInvoiceNo(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Shipment, com.pelmevel.shared.dbi.YFS_Order_Invoice)
     */
    public String getNextInvoiceNo( YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Shipment oShipment, YFS_Order_Invoice oOrderInvoice )
    {

        // Both the shipment and the invoice are dereferenced here, so neither may be null; the
        // helper receives the shipment number and invoice type taken from them rather than the
        // objects.
        return YFSInvoiceCreation.getNextInvoiceNo( oEnv, oOrder,
                oShipment.getShipment_No( ), oOrderInvoice.getInvoice_Type( ),
                oOrderInvoice );
    }

    public YFCDocument createOutput( YFSContext oEnv, List createdInvoiceList,
            String sAPIName )
    {
        return YFSInvoiceCreation.createOutput( oEnv, createdInvoiceList,
                sAPIName );
    }

    public void priceAndCreateInvoices( YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Shipment oShipment, List colInvoice, String transactionId,
            List invoiceList )
    {
        YFSInvoiceCreation.priceAndCreateInvoices( oEnv, oOrder, oShipment, colInvoice, transactionId, invoiceList );

    }

    public void fillInvoiceLine( YFSContext oEnv,
            YFS_Order_Invoice_Detail oInvoiceLine, YFS_Order_Line oOrderLine )
    {
        YFSInvoiceCreation.fillInvoiceLine( oEnv, oInvoiceLine, oOrderLine );

    }

    public void addDeliveryInvoiceLines( YFSContext oEnv, Map invoiceLineMap )
    {
        YFSInvoiceCreationCommon.addDeliveryInvoiceLines( oEnv, invoiceLineMap );

    }

    public void recordInvoiceCreation( YFSContext oEnv, YFS_Order_Invoice oInvoice,
            YFCElement root )
    {
        // A fresh recorder is created on every call, so no recording state carries over between
        // invoices.
        YFSRecordInvoiceCreation oRecordInvoice = new YFSRecordInvoiceCreation( );
        oRecordInvoice.recordInvoiceCreation( oEnv, oInvoice, root );

    }

    /**
     * Retrieves the precreated invoices of the shipment and, when the
     * INVOICE_BEFORE_CREATION rule is enabled, links them to the order
     * and shipment, propagates them and updates them.
     * @param oEnv
     * @param oShipment
     * @throws YFCException
     */
    public void handlePrecreatedInvoices( YFSContext oEnv,
            YFS_Shipment oShipment )
    {

        // These values scope the system-rule lookup to the shipment's enterprise and document
        // type; they take no part in the invoice query.
        YFCDataBuf oDataBuf = new YFCDataBuf( );

        oDataBuf.append( "EnterpriseCode", oShipment.getEnterprise_Code( ) );
        oDataBuf.append( "EnterpriseCode", oShipment.getEnterprise_Code( ) );
        oDataBuf.append( "DocumentType", oShipment.getDocument_Type( ) );

        // Precreated invoices are matched by shipment number, ship node and seller organization,
        // so invoices from another node or seller with the same shipment number are left alone.
        StringBuffer whereClause = new StringBuffer( );
        whereClause.append( " WHERE SHIPMENT_NO = '" );
        whereClause.append( escapeSqlLiteral( oShipment.getShipment_No( ) ) );
        whereClause.append( "' and SHIPNODE_KEY = '" );
        whereClause.append( escapeSqlLiteral( oShipment.getShipnode_Key( ) ) );
        whereClause.append( "' and SELLER_ORGANIZATION_CODE = '" );
        whereClause.append( escapeSqlLiteral( oShipment.getSeller_Organization_Code( ) ) );
        whereClause.append( "' " );

        YFS_Order_Header oOrder = null;

        // The order is loaded only when the shipment carries an order header key; otherwise it
        // stays null and the matched invoices keep whatever order key they already have.
        if ( !YFCCommon.isVoid( oShipment.getOrder_Header_Key( ) ) )
        {
            oOrder = OMPFactory.getInstance( ).getOrderHeader( oEnv,
                    oShipment.getOrder_Header_Key( ), null, null, null, "NONE" );
        }

        String shipmentKey = oShipment.getShipment_Key( );
        String currency = oShipment.getCurrency( );

        retrieveAndUpdateInvoices( oEnv, oDataBuf, whereClause, oOrder,
                shipmentKey, currency );

    }

    @Override
    public void handlePrecreatedInvoices( YFSContext oEnv,
            YFS_Order_Header oOrder )
    {
        // Here the rule lookup and the query both come from the order, matching invoices by order
        // number, document type and enterprise.
        YFCDataBuf oDataBuf = new YFCDataBuf( );

        oDataBuf.append( "EnterpriseCode", oOrder.getEnterprise_Code( ) );
        oDataBuf.append( "DocumentType", oOrder.getDocument_Type( ) );

        StringBuffer whereClause = new StringBuffer( );
        whereClause.append( " WHERE ORDER_NO = '" );
        whereClause.append( escapeSqlLiteral( oOrder.getOrder_No( ) ) );
        whereClause.append( "' and DOCUMENT_TYPE = '" );
        whereClause.append( escapeSqlLiteral( oOrder.getDocument_Type( ) ) );
        whereClause.append( "' and ENTERPRISE_CODE = '" );
        whereClause.append( escapeSqlLiteral( oOrder.getEnterprise_Code( ) ) );
        whereClause.append( "' " );

        // No shipment is involved in this path, yet retrieveAndUpdateInvoices still writes the
        // passed shipment key onto every invoice, so null is what each matched invoice receives.
        String shipmentKey = null;
        String currency = oOrder.getCurrency( );

        retrieveAndUpdateInvoices( oEnv, oDataBuf, whereClause, oOrder,
                shipmentKey, currency );
    }

    // doubles single quotes so a value cannot break out of its SQL literal
    private static String escapeSqlLiteral( String value )
    {
        // Each single quote is doubled, so a shipment number of O'Neil is written into the clause
        // as O''Neil; null passes through unchanged.
        return value == null ? null : value.replace( "'", "''" );
    }

    private void retrieveAndUpdateInvoices( final YFSContext oEnv,
            final YFCDataBuf oDataBuf, final StringBuffer whereClause,
            YFS_Order_Header oOrder, String shipmentKey, String currency )
    {
        StringHolder oRuleSetValue = new StringHolder( );

        // The rule value comes back through the holder, not as a return value.
        YFSRuleManager.getSystemRules( oEnv, oDataBuf,
                "INVOICE_BEFORE_CREATION", "INVOICE_BEFORE_CREATION",
                oRuleSetValue );

        // Only an exact "Y" enables processing; any other value, including an unset one, leaves
        // every invoice untouched.
        if ( YFCCommon.equals( "Y", oRuleSetValue.value ) )
        {

            // Integer.MAX_VALUE as the limit means every invoice matching the clause is returned.
            List precreatedInvoices = YFS_Order_InvoiceDBHome.getInstance( )
                    .listWithWhere( oEnv, whereClause.toString( ),
                            Integer.MAX_VALUE );

            YFS_Order_Invoice precreated = null;
            for ( Iterator invoiceIter = precreatedInvoices.iterator( ); invoiceIter.hasNext( ); )
            {
                precreated = ( YFS_Order_Invoice ) invoiceIter.next( );

                if ( !YFCCommon.isVoid( oOrder ) )
                {
                    precreated.setOrder_Header_Key( oOrder.getOrder_Header_Key( ) );
                }

                // Shipment key and currency are overwritten on every invoice, even when the passed
                // values are null.
                precreated.setShipment_Key( shipmentKey );
                precreated.setCurrency( currency );
                try
                {
                    // Propagation runs before update so that anything it changes on the invoice is
                    // saved by the same update.
                    precreated.propogatePrecreated( oEnv, oOrder );
                }
                catch ( YFCException ex )
                {
                    throw ex;
                }
                precreated.update( );
            }
        }
    }

}
