/*
 * Decides which header-level data an order header pushes down to its order lines and payment and
 * invoice collections, based on which elements a template asks for. With no template every push
 * runs, after the payment methods are sorted. With a template, the ChargeTransactionDetails
 * subtree and the children of each OrderLine element are checked, and only the matching push
 * methods on the header are called. ChargeSequenceSorter orders payment methods by payment-type
 * charge sequence and then by the payment's own charge sequence. A static overload applies the
 * same child checks to a single order line element.
 */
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

public class YFSPushFromHeader implements YFSAPILiterals,YFSErrors,OMPLiterals {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPushFromHeader.class);
	
	
	/**
	 * Passes false for bFromGetXML, so on the template path holds, line relationships and
	 * product/service associations are pushed unconditionally before the per-line checks.
	 */
	public void checkTemplateAndPushToLines(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFCElement template) {
		checkTemplateAndPushToLines(oEnv,oOrderHeader, template , false) ;
	}
	
	/**
	 * A null template means nothing is filtered and every push runs; bFromGetXML only changes the
	 * template path inside pushFromHeaderToLines.
	 */
	public void checkTemplateAndPushToLines(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFCElement template,boolean bFromGetXML) {
		
		if (template==null) {
			// Sort on Charge Sequence
			List paymentMethodsList = oOrderHeader.getPaymentMethodList();
        	if (paymentMethodsList!=null && paymentMethodsList.size()>0) {
        		// Collections.sort reorders the list returned by getPaymentMethodList in place,
        		// and it runs before pushPaymentMethodsToPaymentCollectionDetails further down.
        		Collections.sort(paymentMethodsList,new ChargeSequenceSorter() );
        	}
			// In this branch all pushes run in a fixed order, with status records first, and the
			// relationship and association pushes receive true.
			oOrderHeader.pushStatusRecordToOrderLine(oEnv);
			oOrderHeader.pushProdServAssocToOrderLine(oEnv , true );
			oOrderHeader.pushOrderLineRelationshipToOrderLine(oEnv , true );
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
			oOrderHeader.pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(oEnv);
			oOrderHeader.pushOrderHolds(oEnv);
			return;
		}
		
		// The template path sorts payment methods only when the template has a PaymentMethods
		// child.
		YFCElement ePaymentMethods = template.getChildElement("PaymentMethods");
		// Sort on Charge Sequence
		if (ePaymentMethods!=null) {
			List paymentMethodsList = oOrderHeader.getPaymentMethodList();
			if (paymentMethodsList!=null && paymentMethodsList.size()>0) {
				Collections.sort(paymentMethodsList,new ChargeSequenceSorter() );
			}
		}
		
		// Both collection checks look only at the template's ChargeTransactionDetails subtree and
		// run before any line-level push.
		checkAndPushPaymentMethodsToPaymentCollectionDetails(oEnv,oOrderHeader,template);
		checkAndPushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(oEnv,oOrderHeader,template);
		
		// getOrderLines returns null when the template has no OrderLines child; a null or empty
		// list skips every line push, including the status record push.
		YFCNodeList orderLinesList = getOrderLines(template);
		
		if (orderLinesList!= null && orderLinesList.getLength()>0) {
			pushFromHeaderToLines(oEnv,oOrderHeader,orderLinesList,bFromGetXML);
		}
	}
	
	/**
	 * Walks ChargeTransactionDetails, ChargeTransactionDetail, InvoiceCollectionDetails and
	 * InvoiceCollectionDetail one child at a time and pushes only when every level is present and
	 * not void; a break at any level means no push.
	 */
	private void checkAndPushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFCElement  template) {
		
		YFCElement reqElement = template.getChildElement("ChargeTransactionDetails");
		if (!YFCCommon.isVoid(reqElement)){
			reqElement = reqElement.getChildElement("ChargeTransactionDetail");
			if (!YFCCommon.isVoid(reqElement)) {
				reqElement = reqElement.getChildElement("InvoiceCollectionDetails");
				if (!YFCCommon.isVoid(reqElement)) {
					reqElement = reqElement.getChildElement("InvoiceCollectionDetail");
					if (!YFCCommon.isVoid(reqElement)) {						
						oOrderHeader.pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(oEnv);
					}
				}
			}
		}
		
	}
	
	/**
	 * Looks for a PaymentMethod child under any ChargeTransactionDetail element returned by
	 * getElementsByTagName; the first one found is kept and later items cannot change it, so the
	 * push happens once if at least one detail asks for it.
	 */
	private void checkAndPushPaymentMethodsToPaymentCollectionDetails(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFCElement  template) {
		YFCElement ePaymentCollections = template.getChildElement("ChargeTransactionDetails");
    	
    	if (ePaymentCollections!=null) {
    		YFCNodeList paymentCollectionList=ePaymentCollections.getElementsByTagName("ChargeTransactionDetail");
        	YFCElement ePaymentMethod = null;
        	if (paymentCollectionList!=null) {
        		for (int i=0;i<paymentCollectionList.getLength();i++) {
        			YFCElement ePaymentCollection = (YFCElement)paymentCollectionList.item(i);
        			if (ePaymentMethod==null) {
        				ePaymentMethod = ePaymentCollection.getChildElement("PaymentMethod");
        			}
        		}
        	}
        		        	
        	if (ePaymentMethod!=null) {
        		oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
        	}
    	}
	}
    /**
     * Sorts by the payment type's charge sequence first, then by the payment's own charge
     * sequence; for example type sequences 1 and 2 return -1, so the first payment sorts earlier,
     * while equal type sequences with payment sequences 5 and 2 give 3 and return 1. When both
     * sequences are equal it returns -1.
     */
    static class ChargeSequenceSorter implements Comparator
		        {
		    	public int compare(Object o1, Object o2) 
		        {
		    		YFS_Payment oP1 = (YFS_Payment)o1;
		    		YFS_Payment oP2 = (YFS_Payment)o2;
		    		YFS_Payment_Type oPT1 = oP1.getPaymentType();
		    		YFS_Payment_Type oPT2 = oP2.getPaymentType();
		    		
		    		long result = oPT1.getCharge_Sequence()-oPT2.getCharge_Sequence();
		    		if (result>0) {
		    			return 1;
		    		} else if (result<0) {
		    			return -1;
		    		} else {
		    			result = oP1.getCharge_Sequence() - oP2.getCharge_Sequence();
		    			if (result>0) {
		    				return 1;
		    			} else if (result<0) {
		    				return -1;
		    			} else {
		    				return -1;
		    			}
		    		}
		        }
		    }
	
	
	private void pushFromHeaderToLines(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFCNodeList orderLinesList)
	{
		pushFromHeaderToLines(oEnv, oOrderHeader, orderLinesList, false);
	}
	
	/**
	 * When bFromGetXML is false, holds, relationships and associations are pushed here regardless
	 * of the template; when it is true, holds are not pushed here and relationships and
	 * associations are pushed only if a line asks for them. The status record push runs in both
	 * cases.
	 */
	private void pushFromHeaderToLines(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFCNodeList orderLinesList,boolean bFromGetXML)
	{
		if (!bFromGetXML) {
			// Ensure Order Holds are pushed
			oOrderHeader.pushOrderHolds(oEnv);
			// Ensure Order Line Relationships are populated 
			oOrderHeader.pushOrderLineRelationshipToOrderLine(oEnv,true);
			// Ensure Product and Service Associations are populated
			oOrderHeader.pushProdServAssocToOrderLine(oEnv , true );
		}
		
		oOrderHeader.pushStatusRecordToOrderLine(oEnv);
		
		YFCElement eKitLines = null ;
		YFCElement eLineCharges = null;
		YFCElement eLineTaxes = null;
		YFCElement eAddlnAddr= null;
		YFCElement eReferences = null;
		YFCElement eInstructions = null;
		YFCElement eSchedules = null;
		YFCElement eOrderDates = null;
		YFCElement eInvAttReqTag = null;
		YFCElement eLinePrice = null;
		YFCElement eNotes = null;
		YFCElement eOrderHolds = null;
		YFCElement eChildOrderLineRel = null;
		YFCElement eParentOrderLineRel = null;
		YFCElement eServiceAssoc = null;
		YFCElement eProdAssoc = null;
		YFCElement eDeliveryAssoc = null;
    	YFCElement eLineOptions = null;

    	for (int i=0;i<orderLinesList.getLength();i++) {
    		YFCElement eOrderLine = (YFCElement)orderLinesList.item(i);
    		if (eKitLines==null)
        		eKitLines = eOrderLine.getChildElement("KitLines");
    		if (eLineCharges==null)
        		eLineCharges = eOrderLine.getChildElement("LineCharges");
    		if (eLineTaxes==null)
        		eLineTaxes = eOrderLine.getChildElement("LineTaxes");
    		if (eAddlnAddr==null)
        		eAddlnAddr = eOrderLine.getChildElement("AdditionalAddresses");
    		if (eReferences==null)
        		eReferences = eOrderLine.getChildElement("References");
    		if (eInstructions ==null)
        		eInstructions = eOrderLine.getChildElement("Instructions");
    		if (eLineOptions ==null)
        		eLineOptions = eOrderLine.getChildElement("OrderLineOptions");
    		if (eSchedules==null)
        		eSchedules = eOrderLine.getChildElement("Schedules");
    		if (eOrderDates==null)
        		eOrderDates = eOrderLine.getChildElement("OrderDates");
    		if (eInvAttReqTag==null)
        		eInvAttReqTag = eOrderLine.getChildElement("OrderLineInvAttRequest");
    		if (eLinePrice==null)
				eLinePrice = eOrderLine.getChildElement("LinePriceInfo");
    		if (eNotes==null)
        		eNotes = eOrderLine.getChildElement("Notes");
    		if (eChildOrderLineRel==null)
    			eChildOrderLineRel = eOrderLine.getChildElement("ChildOrderLineRelationships");
    		if (eParentOrderLineRel==null)
    			eParentOrderLineRel = eOrderLine.getChildElement("ParentOrderLineRelationships");
    		if (eServiceAssoc==null)
    			eServiceAssoc = eOrderLine.getChildElement("ServiceAssociations");
    		if (eProdAssoc==null)
    			eProdAssoc = eOrderLine.getChildElement("ProductAssociation");
    		if (eDeliveryAssoc==null)
    			eDeliveryAssoc = eOrderLine.getChildElement("DeliveryAssociations");
    	}

		if (eKitLines!=null)
			oOrderHeader.pushKitLinesToOrderLine(oEnv);
		if (eLineCharges!=null)
			oOrderHeader.pushChargesToOrderLine(oEnv);
		// Taxes are pushed when a line asks for either LineTaxes or LinePriceInfo.
		if ((eLineTaxes!=null) || (eLinePrice!=null) )
			oOrderHeader.pushTaxesToOrderLine(oEnv);
		if (eAddlnAddr!=null)
			oOrderHeader.pushAdditionalAddressToOrderLine(oEnv);
		if (eReferences!=null)
			oOrderHeader.pushReferencesToOrderLine(oEnv);
		if (eInstructions!=null)
			oOrderHeader.pushInstructionsToOrderLine(oEnv);
		if (eLineOptions!=null)
			oOrderHeader.pushOptionsToOrderLine(oEnv);
		if (eOrderDates!=null)
			oOrderHeader.pushOrderDatesToOrderLine(oEnv);
		if (eSchedules!=null)
			oOrderHeader.pushSchedulesToOrderLine(oEnv);
		if (eInvAttReqTag!=null)
			oOrderHeader.pushInvAttRequestedTagToOrderLine(oEnv);
		if (eNotes!=null)
			oOrderHeader.pushNotesToOrderLine(oEnv);
		// Relationship and association children trigger a push only when bFromGetXML is true,
		// because in the other case these pushes have already run at the top of the method.
		if ((eChildOrderLineRel!=null) || (eParentOrderLineRel!=null)) 
		{
			if (bFromGetXML) 
				oOrderHeader.pushOrderLineRelationshipToOrderLine(oEnv,true);
		}	
    	if ((eServiceAssoc!=null) || (eProdAssoc!=null) || (eDeliveryAssoc!=null)) 
    	{
    		if (bFromGetXML) 
    			oOrderHeader.pushProdServAssocToOrderLine(oEnv , true );
    	}
	}
	
	/**
	 * Returns the elements that getElementsByTagName finds under the template's OrderLines child,
	 * or null when that child is absent.
	 */
	private YFCNodeList getOrderLines(YFCElement template) {
    	YFCElement eOrderLines = null;

    	YFCNodeList orderLinesList = null;
    	eOrderLines = template.getChildElement("OrderLines");
    	if (eOrderLines!=null) {
    		orderLinesList=eOrderLines.getElementsByTagName("OrderLine");
    	}
    	return orderLinesList;
	}
	
	/**
	 * Single-line variant: status records, holds, relationships and associations are always pushed
	 * first, then only the sections that this one line element contains are pushed. Relationship
	 * and association children are not checked here. The null tests before each lookup always pass
	 * because the locals were just initialised to null.
	 */
	public static void pushFromHeaderToLines(YFSContext oEnv, YFS_Order_Header oOrderHeader , YFCElement eOrderLine )
	{
		oOrderHeader.pushStatusRecordToOrderLine(oEnv);
		oOrderHeader.pushOrderHolds( oEnv );
		oOrderHeader.pushOrderLineRelationshipToOrderLine(oEnv,true);
		oOrderHeader.pushProdServAssocToOrderLine(oEnv , true );
		YFCElement eKitLines = null ;
		YFCElement eLineCharges = null;
		YFCElement eLineTaxes = null;
		YFCElement eAddlnAddr= null;
		YFCElement eReferences = null;
		YFCElement eInstructions = null;
		YFCElement eSchedules = null;
		YFCElement eOrderDates = null;
		YFCElement eInvAttReqTag = null;
		YFCElement eLinePrice = null;
		YFCElement eNotes = null;
		YFCElement eOrderHolds = null;
    	YFCElement eLineOptions = null;

    	if (eKitLines==null)
    		eKitLines = eOrderLine.getChildElement("KitLines");
    	if (eLineCharges==null)
    		eLineCharges = eOrderLine.getChildElement("LineCharges");
    	if (eLineTaxes==null)
    		eLineTaxes = eOrderLine.getChildElement("LineTaxes");
    	if (eAddlnAddr==null)
    		eAddlnAddr = eOrderLine.getChildElement("AdditionalAddresses");
    	if (eReferences==null)
    		eReferences = eOrderLine.getChildElement("References");
    	if (eInstructions ==null)
    		eInstructions = eOrderLine.getChildElement("Instructions");
    	if (eLineOptions ==null)
    		eLineOptions = eOrderLine.getChildElement("OrderLineOptions");
    	if (eSchedules==null)
    		eSchedules = eOrderLine.getChildElement("Schedules");
    	if (eOrderDates==null)
    		eOrderDates = eOrderLine.getChildElement("OrderDates");
    	if (eInvAttReqTag==null)
    		eInvAttReqTag = eOrderLine.getChildElement("OrderLineInvAttRequest");
    	if (eLinePrice==null)
    		eLinePrice = eOrderLine.getChildElement("LinePriceInfo");
    	if (eNotes==null)
    		eNotes = eOrderLine.getChildElement("Notes");
	
		if (eKitLines!=null)
			oOrderHeader.pushKitLinesToOrderLine(oEnv);
		if (eLineCharges!=null)
			oOrderHeader.pushChargesToOrderLine(oEnv);
		// As in the list variant, either LineTaxes or LinePriceInfo on the line is enough to push
		// taxes.
		if ((eLineTaxes!=null) || (eLinePrice!=null) )
			oOrderHeader.pushTaxesToOrderLine(oEnv);
		if (eAddlnAddr!=null)
			oOrderHeader.pushAdditionalAddressToOrderLine(oEnv);
		if (eReferences!=null)
			oOrderHeader.pushReferencesToOrderLine(oEnv);
		if (eInstructions!=null)
			oOrderHeader.pushInstructionsToOrderLine(oEnv);
		if (eLineOptions!=null)
			oOrderHeader.pushOptionsToOrderLine(oEnv);
		if (eOrderDates!=null)
			oOrderHeader.pushOrderDatesToOrderLine(oEnv);
		if (eSchedules!=null)
			oOrderHeader.pushSchedulesToOrderLine(oEnv);
		if (eInvAttReqTag!=null)
			oOrderHeader.pushInvAttRequestedTagToOrderLine(oEnv);
		if (eNotes!=null)
			oOrderHeader.pushNotesToOrderLine(oEnv);
	}
	
}
