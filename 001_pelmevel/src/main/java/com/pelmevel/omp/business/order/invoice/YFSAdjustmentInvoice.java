/*
 * Builds and records an adjustment invoice for an order whose prices, charges or taxes changed
 * after invoicing, or whose invoicing has just completed. buildInvoice creates the header from the
 * order. Unless invoice-complete mode is requested, buildInvoiceLines adds one line per invoiced
 * order line with a price, charge or tax change; setQuantities and populateLineCharges fill in the
 * quantities and charge deltas. populateHeaderCharges then adds header-charge deltas, pricing runs
 * over the result, and only an invoice with some nonzero total is passed to the adjustment
 * recorder. Amounts on the invoice are differences between current and already invoiced values,
 * not full prices.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSAdjustmentInvoice implements YFSErrors, OMPLiterals,
        OMPConstants, OMPErrorCodes
{
    private static YFCLogCategory cat = YFCLogCategory.instance( YFSAdjustmentInvoice.class );

    public static void createAdjustmentInvoice( YFSContext oEnv,
            YFS_Order_Header oOrder, boolean bAdjInvCreationOnInvComplete )
            throws YFCException
    {
        // The built invoice is discarded here; callers learn nothing about whether one was
        // recorded.
        buildInvoice( oEnv, oOrder, bAdjInvCreationOnInvComplete );
    }

    private static YFS_Order_Invoice buildInvoice( YFSContext oEnv,
            YFS_Order_Header oOrder, boolean bAdjInvCreationOnInvComplete )
    {
        // The order's header fields and the price-change reason are copied first; the reason is
        // replaced below when the invoice is created because invoicing completed.
        YFS_Order_Invoice oInvoice = YFS_Order_Invoice.newInstance( oEnv );

        oInvoice.setAttribute( "AdjustmentInvoice", "Y" );
        oInvoice.setOrder_Header_Key( oOrder.getOrder_Header_Key( ) );
        oInvoice.setOrder_No( oOrder.getOrder_No( ) );
        oInvoice.setDocument_Type( oOrder.getDocument_Type( ) );
        oInvoice.setEnterprise_Code( oOrder.getEnterprise_Code( ) );
        oInvoice.setCurrency( oOrder.getCurrency( ) );
        oInvoice.setOrderHeader( oOrder );
        oInvoice.setInvoice_Creation_Reason( "PRICE_CHANGE.Y" );
        oInvoice.setIsForInvoiceCreation( true );

        // An order already flagged invoice-complete makes this the last invoice.
        if ( YFCCommon.equals( oOrder.getInvoice_Complete( ), "Y" ) )
        {
            oInvoice.setIsLastInvoice( true );
        }

        // In invoice-complete mode no lines are built, so only header charges can contribute
        // amounts.
        if ( bAdjInvCreationOnInvComplete )
        {

            oInvoice.setInvoice_Creation_Reason( "ON_INVOICE_COMPLETE.Y" );
        }
        else
        {

            Map invoiceLineMap = buildInvoiceLines( oEnv, oOrder, oInvoice );
            oInvoice.setCharged_Actual_Freight( "N" );

            if ( invoiceLineMap != null )
            {
                // Each line is attached both ways, added to the invoice's line list and pointed
                // back at the invoice.
                Set keySet = invoiceLineMap.keySet( );
                for ( Iterator i = keySet.iterator( ); i.hasNext( ); )
                {
                    String sKey = ( String ) i.next( );
                    YFS_Order_Invoice_Detail oInvoiceLine = ( YFS_Order_Invoice_Detail ) invoiceLineMap.get( sKey );
                    oInvoice.getLineDetailList( ).add( oInvoiceLine );
                    oInvoiceLine.setOrderInvoice( oInvoice );
                }

            }
        }
        //populate Header Charges
        populateHeaderCharges( oEnv, oOrder.getHeaderChargeList( ), oOrder,
                oInvoice, bAdjInvCreationOnInvComplete );
        //calculate pricing after populating charges
        YFSAdjustmentInvoicePricing.calculatePricingForInvoice( oEnv, oInvoice );

        // nothing to adjust, so no invoice is recorded
        if ( YFCDoubleUtils.equals( oInvoice.getTotal_Amount( ), 0.0 )
                && YFCDoubleUtils.equals( oInvoice.getTotal_Tax( ), 0.0 )
                && YFCDoubleUtils.equals( oInvoice.getTotalDiscount( ), 0.0 )
                && YFCDoubleUtils.equals( oInvoice.getTotalOtherCharges( ), 0.0 ) )
        {
            return null;
        }

        YFSRecordInvoiceCreationForAdjustment oRecordInvoice = new YFSRecordInvoiceCreationForAdjustment( );
        oRecordInvoice.processInvoice( oEnv,oInvoice );

        return oInvoice;
    }

    private static Map buildInvoiceLines(YFSContext oEnv,
            YFS_Order_Header oOrder, YFS_Order_Invoice oInvoice )
    {
        // When the order's lines were never loaded, null is returned and the caller adds no lines
        // rather than failing.
        Map invoiceLineMap = null;
        if ( !oOrder.isOrderLineListLoaded( ) )
        {
            return invoiceLineMap;
        }
        invoiceLineMap = new HashMap( );
        YFS_Order_Line oOrderLine;
        for ( Iterator itr = oOrder.getOrderLineList( ).iterator( ); itr.hasNext( ); )
        {
            oOrderLine = ( YFS_Order_Line ) itr.next( );
            // The tax check runs before the quantity filter, but its result is only used for lines
            // that pass it.
            boolean bconsiderLineTaxForAdjInv = considerLineTaxForAdjInv( oOrderLine );
            // Lines with nothing invoiced yet are skipped, since there is no prior invoice to
            // adjust.
            if ( oOrderLine.getInvoiced_Qty( ) <= 0.00 )
                continue;
            if ( oOrderLine.chargesChanged( ) || bconsiderLineTaxForAdjInv )
            {
                YFS_Order_Invoice_Detail oInvoiceLine = YFS_Order_Invoice_Detail.newInstance( oEnv );
                YFSInvoiceCreation.fillInvoiceLine( oEnv, oInvoiceLine,oOrderLine);
                oInvoiceLine.setOrderInvoice(oInvoice);
                setQuantities( oEnv, oOrderLine, oInvoiceLine );

                // A line is marked LastInvoice Y when its invoiced pricing quantity has reached
                // the actual pricing quantity, e.g. 5 of 5, and N at 3 of 5.
                if ( YFCDoubleUtils.equals( oOrderLine.getInvoiced_Pricing_Quantity( ),
                        oOrderLine.getActual_Pricing_Quantity( ) ) )
                {
                    oInvoiceLine.setAttribute( "LastInvoice", "Y" );
                }
                else
                {
                    oInvoiceLine.setAttribute( "LastInvoice", "N" );
                }

                boolean bPriceChanged = false;

                // The invoice line carries only the price difference: an old unit price of 10 and
                // a new one of 12 give an invoice unit price of 2 and an original unit price of
                // 10.
                if ( oOrderLine.hasAttributeChanged( "", "UnitPrice" ) )
                {

                    Double oldValue = ( Double ) oOrderLine.getOldValue( "",
                            "UnitPrice" );
                    if ( oldValue != null )
                    {
                        double d = oldValue.doubleValue( );
                        oInvoiceLine.setUnit_Price( oOrderLine.getUnit_Price( )
                                - d );
                        oInvoiceLine.setOriginal_Unit_Price( d );
                        bPriceChanged = true;
                    }
                }
                else
                {
                    oInvoiceLine.setOriginal_Unit_Price( oOrderLine.getUnit_Price( ) );
                }

                // A fresh detail key is generated for every candidate line and also serves as its
                // map key, so entries never collide.
                String sInvDetailKey = YFS_Order_Invoice_DetailDBHome.getInstance( ).getUniqueKey( oEnv,
                        YFS_Order_Invoice_Detail.getTableCode( ) );
                oInvoiceLine.setOrder_Invoice_Detail_Key( sInvDetailKey );

                boolean bChargesChanged = populateLineCharges( oEnv,
                        oOrderLine.getLineChargeList( ), oOrderLine,
                        oInvoice, oInvoiceLine );
                // A line flagged by chargesChanged but with no actual price, charge or tax delta
                // is dropped here, even though its key was already generated.
                if ( !bPriceChanged && !bChargesChanged && !bconsiderLineTaxForAdjInv )
                {
                    continue;
                }
                invoiceLineMap.put( sInvDetailKey, oInvoiceLine );
            }
        }

        return invoiceLineMap;
    }
    
    private static boolean considerLineTaxForAdjInv( YFS_Order_Line oOrderLine )
    {
        // The first qualifying tax record ends the scan with true.
        List col = oOrderLine.getOrderLineTaxBreakupList( );
        for ( int i = 0; i < col.size( ); i++ )
        {
            YFS_Tax_Breakup oTax = ( YFS_Tax_Breakup ) col.get( i );
            if ( oTax.isNewRecord( ) )
            {
                // new tax records count only when they carry a tax amount or percentage
                if (YFCDoubleUtils.greaterThan(oTax.getTax(), 0.0)
                        ||YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0.0))
                    return true;
            }
            else if ( oTax.hasChanged( ) )
                return true;
        }
        return false;
    }

    private static boolean populateLineCharges( YFSContext oEnv, List colHeaderRecord,
            YFS_Order_Line copyLine, YFS_Order_Invoice oInvoice,
            YFS_Order_Invoice_Detail oInvoiceLine )
    {
        List colCharge = new ArrayList( );
        boolean bChargesChanged = false;

        // The list holds every line charge passed in, so each one is matched to this order line by
        // line key.
        for ( int i = 0; i < colHeaderRecord.size( ); i++ )
        {
            YFS_Line_Charges oHeaderRecord = ( YFS_Line_Charges ) colHeaderRecord.get( i );
            if ( YFCUtils.equals( copyLine.getOrder_Line_Key( ),
                    oHeaderRecord.getLine_Key( ) ) )
            {

                // Only new charges or charges with attributes changed since the last checkpoint
                // are copied as INV records under the invoice line.
                if ( oHeaderRecord.isNewRecord( ) 
                        || oHeaderRecord.hasAttributeSinceCheckPoint( "" ) )
                {
                    YFS_Line_Charges copyCharge = YFS_Line_Charges.newInstance( oEnv );
                    copyCharge.setReference( oHeaderRecord.getReference( ) );
                    copyCharge.setRecord_Type( "INV" );
                    copyCharge.setParentObject( oInvoiceLine );
                    copyCharge.setCharge_Category( oHeaderRecord.getCharge_Category( ) );
                    copyCharge.setCharge_Name( oHeaderRecord.getCharge_Name( ) );

                    colCharge.add( copyCharge );
                    // When ChargePerLine changed but the pricing check rejects it, the per-line
                    // amount keeps the value the new record starts with.
                    boolean bConsiderPerLine = true;
                    if ( oHeaderRecord.hasAttributeChanged( "",
                            "ChargePerLine" ) )
                    {
                        bConsiderPerLine = YFSPrice.shouldLineChargeBeConsidered(
                                oEnv, oHeaderRecord, copyLine );
                        if ( bConsiderPerLine )
                        {
                            Double oldValue = ( Double ) oHeaderRecord.getOldValue( "",
                                    "ChargePerLine" );
                            if ( oldValue != null )
                            {
                                double d = oldValue.doubleValue( );
                                // The per-line delta is the current per-line charge minus what was
                                // already invoiced per line, e.g. 8 against 5 invoiced gives 3; it
                                // applies only when an old value was recorded.
                                copyCharge.setChargeperline( oHeaderRecord.getChargeperline( )
                                        - oHeaderRecord.getInvoiced_Charge_Per_Line( ));
                                bChargesChanged = true;
                            }
                        }
                    }
                    else
                    {
                        copyCharge.setChargeperline( 0.0 );
                    }
                    copyCharge.setOriginal_Chargeperline( oHeaderRecord.getInvoiced_Charge_Per_Line( ) );
                    if ( oHeaderRecord.hasAttributeChanged( "",
                            "ChargePerUnit" ) )
                    {
                        Double oldValue = ( Double ) oHeaderRecord.getOldValue( "",
                                "ChargePerUnit" );
                        if ( oldValue != null )
                        {
                            double d = oldValue.doubleValue( );
                            // The per-unit delta is the new value minus the old, e.g. 2.50 after
                            // 2.00 gives 0.50 per unit.
                            copyCharge.setChargeperunit( oHeaderRecord.getChargeperunit( )
                                    - d );
                            bChargesChanged = true;
                        }
                    }
                    else
                    {
                        copyCharge.setChargeperunit( 0.0 );
                    }

                    // The original per-unit charge is the invoiced extended charge spread over the
                    // invoiced pricing quantity, e.g. 20 over 4 units gives 5.
                    copyCharge.setOriginal_Chargeperunit( oHeaderRecord.getInvoicedExtendedCharge() / copyLine.getInvoiced_Pricing_Quantity());
  
                    // The delta amount is the rounded per-unit delta times the invoiced pricing
                    // quantity plus the per-line delta: 0.50 over 4 units plus 3 gives 5.
                    copyCharge.setChargeamount( YFCDoubleUtils.roundOff( copyLine.getInvoiced_Pricing_Quantity( )*copyCharge.getChargeperunit() ) 
                            + copyCharge.getChargeperline() );
                }
            }
        }
        // The copied charges are set on the invoice line even when none of them changed a value.
        oInvoiceLine.setInvoiceDetailCharges( colCharge );
        return bChargesChanged;

    }

    private static void populateHeaderCharges( YFSContext oEnv, 
            List colHeaderRecord, YFS_Order_Header copyOrder, 
            YFS_Order_Invoice oInvoice, boolean bInvOnlyHeaderCharges )
    {
        List colCharge = new ArrayList( );

        for ( int i = 0; i < colHeaderRecord.size( ); i++ )
        {

            YFS_Header_Charges oHeaderRecord = ( YFS_Header_Charges ) colHeaderRecord.get( i );
            // A header charge is considered when the order is invoice-complete, in
            // invoice-complete mode, or when the pricing check accepts it for the order.
            if ( YFCCommon.equals(copyOrder.getInvoice_Complete(),"Y")
                    || ( bInvOnlyHeaderCharges 
                        || YFSPrice.shouldHeaderChargeBeConsidered(oEnv, oHeaderRecord,copyOrder)))
            {

                if ( oHeaderRecord.isNewRecord( )
                        || oHeaderRecord.hasAttributeSinceCheckPoint( "" ) 
                        || bInvOnlyHeaderCharges )
                {
                    YFS_Header_Charges copyCharge = YFS_Header_Charges.newInstance( oEnv );
                    // The copy is a full clone of the order charge, re-parented to the invoice as
                    // an INV record with its charge and invoiced charge reset to zero before the
                    // delta is set.
                    copyCharge = oHeaderRecord.copyObject( );
                    copyCharge.setRecord_Type( "INV" );
                    copyCharge.setParentObject( oInvoice );
                    copyCharge.setCharge(0);
                    copyCharge.setInvoiced_Charge(0);
                    // For a changed ChargeAmount the delta is current charge minus already
                    // invoiced charge, e.g. 15 against 10 invoiced gives 5, with 10 as the
                    // original.
                    if ( oHeaderRecord.hasAttributeChanged( "",
                            "ChargeAmount" ) )
                    {
                        Double oldValue = ( Double ) oHeaderRecord.getOldValue( "",
                                "ChargeAmount" );
                        if ( oldValue != null )
                        {
                            double d = oHeaderRecord.getInvoiced_Charge( );
                            copyCharge.setCharge( oHeaderRecord.getCharge( ) - d );
                            copyCharge.setOriginal_Charge(d);
                            colCharge.add( copyCharge );
                            oInvoice.addInvoiceCharge( copyCharge);
                        }
                    }
                    else if (bInvOnlyHeaderCharges) //get the difference of invoiced charges on the invoice complete 
                        //against shipment charges to create the adjustment invoice
                    {
                       // In invoice-complete mode an unchanged charge is added only when its
                       // uninvoiced remainder is positive; a charge of 20 fully invoiced at 20
                       // adds nothing.
                       double d = oHeaderRecord.getInvoiced_Charge( );
                       if(YFCDoubleUtils.greaterThan((oHeaderRecord.getCharge( ) - d),0.0)){
                           copyCharge.setCharge( oHeaderRecord.getCharge( ) - oHeaderRecord.getInvoiced_Charge( ) );
                           copyCharge.setOriginal_Charge(d);
                           colCharge.add( copyCharge );
                           oInvoice.addInvoiceCharge( copyCharge);
                       }
                    }                    
                }

            }

        }

    }

    private static void setQuantities( YFSContext oEnv, YFS_Order_Line oOrderLine,
            YFS_Order_Invoice_Detail oInvoiceLine )
    {
        YFS_Order_Line tempLine;
        YFS_Order_Line derivedLine;

        // Derived lines come from the line's own order and are reloaded by key before their order
        // type and source line are checked.
        List derivedLineList = oOrderLine.getOrder( ).getDerivedOrderLineList( );

        double returnedInvoicedQty = 0.0;
        double returnedInvoicedPricingQty = 0.0;

        // subtract what was already invoiced on return lines derived from this line
        for ( Iterator itr = derivedLineList.iterator( ); itr.hasNext( ); )
        {
            tempLine = ( YFS_Order_Line ) itr.next( );
            derivedLine = YFSSuperOrderManager.getOrderLine( oEnv, null, null,
                    null, tempLine.getOrder_Line_Key( ), "NO_WAIT" );
            // Only lines on return orders that were derived from this line reduce its quantities.
            if ( !derivedLine.getOrder( ).isReturn( ) )
            {
                continue;
            }

            if ( YFCCommon.equals( derivedLine.getDerived_From_Order_Line_Key( ),
                    oOrderLine.getOrder_Line_Key( ) ) )
            {
                returnedInvoicedQty += derivedLine.getInvoiced_Qty( );
                returnedInvoicedPricingQty += derivedLine.getInvoiced_Pricing_Quantity( );
            }
        }
        // Returned invoiced amounts are subtracted, e.g. 10 invoiced less 3 invoiced on returns
        // gives a quantity of 7.
        oInvoiceLine.setQuantity_Shipped(oOrderLine.getInvoiced_Qty( ) - returnedInvoicedQty);
        oInvoiceLine.setQuantity( oOrderLine.getInvoiced_Qty( ) - returnedInvoicedQty );
        oInvoiceLine.setPricing_Quantity( oOrderLine.getInvoiced_Pricing_Quantity( )
                - returnedInvoicedPricingQty );
    }

}
