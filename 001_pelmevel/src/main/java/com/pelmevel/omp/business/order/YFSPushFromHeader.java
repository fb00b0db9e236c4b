package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class is used for pushing various data at header level to the order line level.
 * For example, header level charges and taxes are pushed from the header to the line.
 * This class takes an additional input template document, typically the output template which was provided for the
 * operation. If the template is not provided, it just pushes all the data without checking any flags.
 * If the template is provided, it checks if it has data such as LineCharges, LineTaxes at the line level before pushing
 * any data.
 */
public class YFSPushFromHeader implements YFSAPILiterals, YFSErrors,
        OMPLiterals {
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFSPushFromHeader.class);

    /**
     * Pushes the data at the header level for an order to the order lines
     * For example, header level charges and taxes are pushed to the
     * corresponding order lines
     * @param oEnv
     *            Environment
     * @param oOrderHeader
     *            order in which to push header level data to line level
     * @param template
     *            output template for the operation in which corresponding the
     *            push has to be done, if passed null push is done without
     *            checking any flags
     */
    public void checkTemplateAndPushToLines(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFCElement template) {
        // With no template, everything is pushed with no flag checks.
        if (template == null) {
            // Sort the payment method list by the charge sequence before we push header data to line
            List paymentMethodsList = oOrderHeader.getPaymentMethodList();
            if (paymentMethodsList != null && paymentMethodsList.size() > 0) {
                Collections.sort(paymentMethodsList,new ChargeSequenceSorter());
            }

            // Push all data without checking any template flags

            oOrderHeader.pushStatusRecordToOrderLine(oEnv);
            oOrderHeader.pushProdServAssocToOrderLine(oEnv, true);
            oOrderHeader.pushOrderLineRelationshipToOrderLine(oEnv, true);
            oOrderHeader.pushKitLinesToOrderLine(oEnv);
            oOrderHeader.pushChargesToOrderLine(oEnv);
            oOrderHeader.pushTaxesToOrderLine(oEnv);
            oOrderHeader.pushAdditionalAddressToOrderLine(oEnv);
            oOrderHeader.pushReferencesToOrderLine(oEnv);
            oOrderHeader.pushInstructionsToOrderLine(oEnv);
            oOrderHeader.pushNotesToOrderLine(oEnv);
            oOrderHeader.pushOptionsToOrderLine(oEnv);
            oOrderHeader.pushOrderDatesToOrderLine(oEnv);
            oOrderHeader.pushSchedulesToOrderLine(oEnv);
            oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
            oOrderHeader.pushInvAttRequestedTagToOrderLine(oEnv);
            oOrderHeader
                    .pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(oEnv);
            // Returning here keeps the template-driven pushes below from running a second time.
            oOrderHeader.pushOrderHolds(oEnv);
            return;
        }
        YFCNodeList orderLinesList;

        // Sort the payment method list by the charge sequence if the template asks for payment methods
        YFCElement ePaymentMethods = template.getChildElement("PaymentMethods");
        if (ePaymentMethods != null) {
            List paymentMethodsList = oOrderHeader.getPaymentMethodList();
            if (paymentMethodsList != null && paymentMethodsList.size() > 0) {
                Collections.sort(paymentMethodsList,new ChargeSequenceSorter());
            }
        }
        // Check at the header level if the data needs to be pushed
        checkAndPushPaymentMethodsToPaymentCollectionDetails(oEnv, oOrderHeader, template);

        checkAndPushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(oEnv, oOrderHeader, template);

        // Check at the line level to see if the data needs to be pushed if orderLinesList is not null
        orderLinesList = getOrderLines(template);
        // A template without OrderLines, or with none listed, skips every line-level push,
        // including status records and holds.
        if (orderLinesList != null && orderLinesList.getLength() > 0) {
            pushFromHeaderToLines(oEnv, oOrderHeader, orderLinesList);
        }
    }


    /**
     * Pushes invoice collections if the template contains
     * ChargeTransactionDetails/ChargeTransactionDetail/InvoiceCollectionDetails/InvoiceCollectionDetail.
     * @param oEnv
     * @param oOrderHeader
     * @param template
     */
    private void checkAndPushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(
            YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFCElement template)
    {
        // All four levels must exist in the template, and a missing one at any depth means no
        // push.
        YFCElement reqElement = template.getChildElement("ChargeTransactionDetails");
        if (YFCCommon.isVoid(reqElement))
            return;

        reqElement = reqElement.getChildElement("ChargeTransactionDetail");
        if (YFCCommon.isVoid(reqElement))
            return;

        reqElement = reqElement.getChildElement("InvoiceCollectionDetails");
        if (YFCCommon.isVoid(reqElement))
            return;

        reqElement = reqElement.getChildElement("InvoiceCollectionDetail");
        if (YFCCommon.isVoid(reqElement))
            return;

        oOrderHeader.pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(oEnv);
    }



    /**
     * Pushes payment methods to payment collection details if any
     * ChargeTransactionDetail in the template has a PaymentMethod
     * @param oEnv
     *            Environment
     * @param oOrderHeader
     *            order in which the data is pushed
     * @param template
     *            output template for the operation
     */
    private void checkAndPushPaymentMethodsToPaymentCollectionDetails(
            YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFCElement template)
    {
        YFCElement ePaymentCollections;
        boolean checkForDataToBePushed;
        checkForDataToBePushed = false;
        ePaymentCollections = template.getChildElement("ChargeTransactionDetails");
        if (ePaymentCollections != null) {
            // getElementsByTagName searches all descendants, not only direct children. The first
            // PaymentMethod found is kept and later details are not inspected.
            YFCNodeList paymentCollectionList = ePaymentCollections.getElementsByTagName("ChargeTransactionDetail");
            YFCElement ePaymentCollection;
            YFCElement ePaymentMethod = null;
            if (paymentCollectionList != null) {
                for (int i = 0; i < paymentCollectionList.getLength(); i++) {
                    ePaymentCollection = (YFCElement) paymentCollectionList.item(i);
                    if (ePaymentMethod == null) {
                        ePaymentMethod = ePaymentCollection.getChildElement("PaymentMethod");
                    }
                }
            }
            if (ePaymentMethod != null) {
                checkForDataToBePushed = true;
            }
        }
        if (checkForDataToBePushed) {
            oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
        }
    }

    /**
     * Checks the data at the line level and pushes those within line level
     * Checks for KitLines, LineCharges, LineTaxes, AdditionalAddresses,
     * OrderDates, Notes and Options
     * @param oEnv
     * @param oOrderHeader
     *            order in which header level data is pushed to the lines
     * @param orderLinesList
     *            order lines of the template which are checked for data
     *            needing to be pushed
     */
    private void pushFromHeaderToLines(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFCNodeList orderLinesList)
    {

        // Each element is set once, to the first non-null child found across all template lines. A
        // push runs if any line in the template asks for it, and it runs once for the whole order
        // rather than once per line.
        YFCElement eOrderLine;
        YFCElement eKitLines = null;
        YFCElement eLineCharges = null;
        YFCElement eLineTaxes = null;
        YFCElement eAddlnAddr = null;
        YFCElement eReferences = null;
        YFCElement eInstructions = null;
        YFCElement eSchedules = null;
        YFCElement eOrderDates = null;
        YFCElement eInvAttReqTag = null;
        YFCElement eLinePrice = null;
        YFCElement eNotes = null;
        YFCElement eOrderHolds = null;
        YFCElement eLineOptions = null;

        // These four pushes always run whenever the template has order lines, whatever the lines
        // contain.
        oOrderHeader.pushStatusRecordToOrderLine(oEnv);
        oOrderHeader.pushOrderHolds(oEnv);
        oOrderHeader.pushOrderLineRelationshipToOrderLine(oEnv, true);
        oOrderHeader.pushProdServAssocToOrderLine(oEnv, true);

        for (int i = 0; i < orderLinesList.getLength(); i++) {
            eOrderLine = (YFCElement) orderLinesList.item(i);
            if (eKitLines == null)
                eKitLines = eOrderLine.getChildElement("KitLines");
            if (eLineCharges == null)
                eLineCharges = eOrderLine.getChildElement("LineCharges");
            if (eLineTaxes == null)
                eLineTaxes = eOrderLine.getChildElement("LineTaxes");
            if (eAddlnAddr == null)
                eAddlnAddr = eOrderLine
                        .getChildElement("AdditionalAddresses");
            if (eReferences == null)
                eReferences = eOrderLine.getChildElement("References");
            if (eInstructions == null)
                eInstructions = eOrderLine.getChildElement("Instructions");
            if (eLineOptions == null)
                eLineOptions = eOrderLine.getChildElement("OrderLineOptions");
            if (eSchedules == null)
                eSchedules = eOrderLine.getChildElement("Schedules");
            if (eOrderDates == null)
                eOrderDates = eOrderLine.getChildElement("OrderDates");
            if (eInvAttReqTag == null)
                eInvAttReqTag = eOrderLine
                        .getChildElement("OrderLineInvAttRequest");
            if (eLinePrice == null) {
                eLinePrice = eOrderLine.getChildElement("LinePriceInfo");
            }
            if (eNotes == null) {
                eNotes = eOrderLine.getChildElement("Notes");
            }

        }
        if (eKitLines != null)
            oOrderHeader.pushKitLinesToOrderLine(oEnv);
        if (eLineCharges != null)
            oOrderHeader.pushChargesToOrderLine(oEnv);
        // Taxes are pushed also when only LinePriceInfo is requested.
        if (eLineTaxes != null || eLinePrice != null)
            oOrderHeader.pushTaxesToOrderLine(oEnv);
        if (eAddlnAddr != null)
            oOrderHeader.pushAdditionalAddressToOrderLine(oEnv);
        if (eReferences != null)
            oOrderHeader.pushReferencesToOrderLine(oEnv);
        if (eInstructions != null)
            oOrderHeader.pushInstructionsToOrderLine(oEnv);
        if (eLineOptions != null)
            oOrderHeader.pushOptionsToOrderLine(oEnv);
        if (eOrderDates != null)
            oOrderHeader.pushOrderDatesToOrderLine(oEnv);
        if (eSchedules != null)
            oOrderHeader.pushSchedulesToOrderLine(oEnv);
        if (eInvAttReqTag != null)
            oOrderHeader.pushInvAttRequestedTagToOrderLine(oEnv);
        if (eNotes != null) {
            oOrderHeader.pushNotesToOrderLine(oEnv);
        }
    }

    /**
     * Get order lines from the specified template
     *
     * @param template
     * @return the OrderLine elements, or null if the template has no OrderLines
     */
    private YFCNodeList getOrderLines(YFCElement template)
    {
        YFCElement eOrderLines = null;
        YFCNodeList orderLinesList = null;
        eOrderLines = template.getChildElement("OrderLines");
        if (eOrderLines != null) {
            orderLinesList = eOrderLines.getElementsByTagName("OrderLine");
        }
        return orderLinesList;
    }

    /*
     * Used for sorting payments by their Payment Type's Charge Sequence and then
     * their Charge Sequence to determine preference order for an order.
     */
    static class ChargeSequenceSorter implements Comparator {

        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2)
        {
            // The rule is ascending by payment type charge sequence, then by payment charge
            // sequence. Taking the sign of the difference instead of returning the difference cast
            // to int keeps a large long gap from overflowing the int result.
            long result;
            YFS_Payment oP1 = (YFS_Payment) o1;
            YFS_Payment oP2 = (YFS_Payment) o2;

            YFS_Payment_Type oPT1 = oP1.getPaymentType();
            YFS_Payment_Type oPT2 = oP2.getPaymentType();

            result = oPT1.getCharge_Sequence() - oPT2.getCharge_Sequence();
            if( result > 0 ) {
                return 1;
            }
            else if(result < 0) {
                return -1;
            } else {
                result = oP1.getCharge_Sequence() - oP2.getCharge_Sequence();
                if( result > 0 ) {
                    return 1;
                }
                else if(result < 0) {
                    return -1;
                }
                else {
                    // Equal keys give -1 rather than 0, so compare(a,b) and compare(b,a) are both
                    // -1. This breaks the Comparator contract, and Collections.sort may throw
                    // IllegalArgumentException when ties occur.
                    return -1;
                }
            }

        }


    };

    /**
     * Pushes the data at the header level for an order to the order lines
     * For example, header level charges and taxes are pushed to the
     * corresponding order lines
     * @param oEnv
     *            Environment
     * @param oOrderHeader
     *            order in which to push header level data to line level
     * @param eOrderLine
     *            order line element which is checked for data needing
     *            to be pushed
     */
    public static void pushFromHeaderToLines(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFCElement eOrderLine)
    {
        YFCElement eKitLines = null;
        YFCElement eLineCharges = null;
        YFCElement eLineTaxes = null;
        YFCElement eAddlnAddr = null;
        YFCElement eReferences = null;
        YFCElement eInstructions = null;
        YFCElement eSchedules = null;
        YFCElement eOrderDates = null;
        YFCElement eInvAttReqTag = null;
        YFCElement eLinePrice = null;
        YFCElement eNotes = null;
        YFCElement eOrderHolds = null;
        YFCElement eLineOptions = null;

        oOrderHeader.pushStatusRecordToOrderLine(oEnv);
        oOrderHeader.pushOrderHolds(oEnv);
        oOrderHeader.pushOrderLineRelationshipToOrderLine(oEnv, true);
        oOrderHeader.pushProdServAssocToOrderLine(oEnv, true);

        // The null checks always pass here because every element starts null and there is no loop.
        if (eKitLines == null)
            eKitLines = eOrderLine.getChildElement("KitLines");
        if (eLineCharges == null)
            eLineCharges = eOrderLine.getChildElement("LineCharges");
        if (eLineTaxes == null)
            eLineTaxes = eOrderLine.getChildElement("LineTaxes");
        if (eAddlnAddr == null)
            eAddlnAddr = eOrderLine.getChildElement("AdditionalAddresses");
        if (eReferences == null)
            eReferences = eOrderLine.getChildElement("References");
        if (eInstructions == null)
            eInstructions = eOrderLine.getChildElement("Instructions");
        if (eLineOptions == null)
            eLineOptions = eOrderLine.getChildElement("OrderLineOptions");
        if (eSchedules == null)
            eSchedules = eOrderLine.getChildElement("Schedules");
        if (eOrderDates == null)
            eOrderDates = eOrderLine.getChildElement("OrderDates");
        if (eInvAttReqTag == null)
            eInvAttReqTag = eOrderLine
                    .getChildElement("OrderLineInvAttRequest");
        if (eLinePrice == null) {
            eLinePrice = eOrderLine.getChildElement("LinePriceInfo");
        }
        if (eNotes == null) {
            eNotes = eOrderLine.getChildElement("Notes");
        }
        if (eKitLines != null)
            oOrderHeader.pushKitLinesToOrderLine(oEnv);
        if (eLineCharges != null)
            oOrderHeader.pushChargesToOrderLine(oEnv);
        // Like the template form, LinePriceInfo alone also triggers the tax push.
        if (eLineTaxes != null || eLinePrice != null)
            oOrderHeader.pushTaxesToOrderLine(oEnv);
        if (eAddlnAddr != null)
            oOrderHeader.pushAdditionalAddressToOrderLine(oEnv);
        if (eReferences != null)
            oOrderHeader.pushReferencesToOrderLine(oEnv);
        if (eInstructions != null)
            oOrderHeader.pushInstructionsToOrderLine(oEnv);
        if (eLineOptions != null)
            oOrderHeader.pushOptionsToOrderLine(oEnv);
        if (eOrderDates != null)
            oOrderHeader.pushOrderDatesToOrderLine(oEnv);
        if (eSchedules != null)
            oOrderHeader.pushSchedulesToOrderLine(oEnv);
        if (eInvAttReqTag != null)
            oOrderHeader.pushInvAttRequestedTagToOrderLine(oEnv);
        if (eNotes != null) {
            oOrderHeader.pushNotesToOrderLine(oEnv);
        }
    }
}
