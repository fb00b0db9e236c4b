/*
 * Decides whether an order's transaction is complete. It loads the order header from the input
 * keys, writes the order detail into a new document shaped by the API template, then appends a
 * CompletionImpediments element. That element lists active holds, unsettled payment totals and
 * impediments reported by extension code. The InPerson value from the input's filter feeds all
 * three checks; unless it is Y, no holds are checked. OrderTransactionComplete is Y only when none
 * of the three sources reported anything, and the template decides which attributes appear.
 */
package com.pelmevel.omp.business.order.ordertransactioncomplete;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OMPOrderTransactionComplete {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderTransactionComplete.class);
	
	public OMPOrderTransactionComplete() {
	}
	
	/**
	 * Each timer started here and in the check methods is ended in a finally block, so timing
	 * closes even when an exception escapes.
	 */
	public YFCDocument checkOrderTransactionComplete(YFSContext ctx, YFCDocument inDoc) {
		try {
			cat.beginTimer("checkOrderTransactionComplete");
			// A missing input document or root element fails with error YCP0073 before any lookup
			// is made.
			if (inDoc==null || inDoc.getDocumentElement() == null) {
				throw new YFCException("YCP0073");
			}
			String sInPerson = null;
			YFCElement inputElem = inDoc.getDocumentElement();
			// sInPerson stays null when either RemainingFinancialTotals or its Filter child is
			// absent. A null value disables the hold check and makes the payment check use a null
			// filter key.
			YFCElement remFinTotals = 
				inputElem.getChildElement("RemainingFinancialTotals");
			if (remFinTotals != null) {
				YFCElement filterElem = 
					remFinTotals.getChildElement("Filter");
				sInPerson = 
					filterElem == null ? null : filterElem.getAttribute("InPerson");
			}
			String sEnterpriseCode = inputElem.getAttribute("EnterpriseCode");
			String sOrderNo = inputElem.getAttribute("OrderNo");
			String sOrderHdrKey = inputElem.getAttribute("OrderHeaderKey");
			String sDocumentType = inputElem.getAttribute("DocumentType");
			YFS_Order_Header oOrderHdr = YFSSuperOrderManager.getOrderHeader(
					ctx, sEnterpriseCode, sOrderNo, sOrderHdrKey, "", sDocumentType);
			YFCDocument outDoc = YFCDocument.createDocument();
			
			// The template is resolved with the order's own parameter map, so the output shape can
			// depend on the order.
			YFCDocument rootTemplate = 
				YCPTemplateManager.getInstance().getAPITemplate(ctx, "checkOrderTransactionComplete", 
						null, oOrderHdr.getMapParams());
			YFCElement rootTemplateElem =  rootTemplate.getDocumentElement();
			
			// Order detail must be written first: checkForImpediments fetches outDoc's document
			// element and appends the impediment list under it.
			buildOutputDocument(ctx, oOrderHdr, outDoc, rootTemplateElem);
			checkForImpediments(ctx, oOrderHdr, outDoc, rootTemplateElem, sInPerson);
			return outDoc;
		}
		finally {
			cat.endTimer("checkOrderTransactionComplete");
		}
	}
	
	private YFCDocument buildOutputDocument(YFSContext ctx, YFS_Order_Header oOrderHdr,
												YFCDocument outDoc, YFCElement rootTemplateElem) {

		outDoc.setLocale(ctx.getYFCLocale());
		YFSOrderDetail_New.getOrderDetailXML(ctx, oOrderHdr, rootTemplateElem, outDoc);
		return outDoc;
	}
	
	private void checkForImpediments(YFSContext ctx, YFS_Order_Header oOrderHdr, YFCDocument outDoc, 
			YFCElement rootTemplateElem, String sInPerson) {
		try {
			cat.beginTimer("checkForImpediments");
			YFCElement outElem = outDoc.getDocumentElement();
			// All three checks run regardless of each other's results, so the output lists every
			// impediment found, not only the first.
			List<YFS_Order_Hold_Type> preventiveHoldTypeList = checkForHoldTypes(ctx, oOrderHdr, sInPerson);
			List<String> incompleteTotals = checkForPaymentProcessing(ctx, oOrderHdr, sInPerson);
			Map<String,String> additionalImpediments = checkForAdditionalCompletionImpediments(ctx, oOrderHdr, sInPerson);
			setImpediments (outElem, rootTemplateElem, preventiveHoldTypeList,  
					incompleteTotals, additionalImpediments);
		}
		finally {
			cat.endTimer("checkForImpediments");
		}
	}
	
	private void setImpediments (YFCElement outElem, YFCElement rootTemplateElem, 
			List<YFS_Order_Hold_Type> preventiveHoldTypeList, List<String> incompleteTotals,
			Map<String,String> additionalImpediments) {
		YFCElement impedimentListTemplate = null;
		YFCElement impedimentTemplate = null;
		// With no template at all, both template elements stay null and every attribute is
		// written. A template without CompletionImpediments suppresses the whole impediment
		// section.
		if (rootTemplateElem!=null) {
			impedimentListTemplate = 
				rootTemplateElem.getChildElement("CompletionImpediments");
			if (impedimentListTemplate == null) return;
			impedimentTemplate = 
				impedimentListTemplate.getChildElement("CompletionImpediment");
		}
		YFCElement completionImpediments = outElem.createChild("CompletionImpediments");
		boolean bActiveHoldsExist 					= false;
		boolean bPaymentProcessingIncomplete 		= false;
		boolean bAdditionalCompletionImpediments 	= false;
		// Entries are written in a fixed order: holds, then payment totals, then extension entries
		// in the map's iteration order.
		Iterator<YFS_Order_Hold_Type> ite = preventiveHoldTypeList.iterator();
		while (ite.hasNext()) {
			YFS_Order_Hold_Type oHoldType = ite.next();
			createImpedimentOutElement (completionImpediments, rootTemplateElem, impedimentTemplate,
					"HOLD", oHoldType.getHold_Type());
			bActiveHoldsExist = true;
		}
		Iterator<String> ite1 = incompleteTotals.iterator();
		while (ite1.hasNext()) {
			String sPendingTotal = ite1.next();
			createImpedimentOutElement (completionImpediments, rootTemplateElem, impedimentTemplate,
					"PAYMENT", sPendingTotal);
			bPaymentProcessingIncomplete = true;
		}
		// Extension-supplied keys become the ImpedimentType as they are, so they are not limited
		// to HOLD or PAYMENT.
		Iterator<Map.Entry<String, String>> ite2 = additionalImpediments.entrySet().iterator();
		while (ite2.hasNext()) {
			Map.Entry<String, String> entry = ite2.next();
			createImpedimentOutElement (completionImpediments, rootTemplateElem, impedimentTemplate,
					entry.getKey(), entry.getValue());
			bAdditionalCompletionImpediments = true;
		}
		
		// The check short-circuits on a null root, so impedimentListTemplate is never dereferenced
		// when it is null. For example, an empty CompletionImpediments template writes all four
		// flags, while one carrying only OrderTransactionComplete writes just that flag.
		boolean includeAllAttributes = rootTemplateElem == null
				|| impedimentListTemplate.getAttributes() == null
				|| impedimentListTemplate.getAttributes().size() == 0;
		
		if (includeAllAttributes  
				|| impedimentListTemplate.hasAttribute("ActiveHoldsExist"))
		{
			completionImpediments.setAttribute("ActiveHoldsExist", bActiveHoldsExist ? "Y" : "N");
		}
		
		
		if (includeAllAttributes  
				|| impedimentListTemplate.hasAttribute("PaymentProcessingIncomplete"))
		{
			completionImpediments.setAttribute("PaymentProcessingIncomplete", bPaymentProcessingIncomplete ? "Y" : "N");
		}
		
		if (includeAllAttributes  
				|| impedimentListTemplate.hasAttribute("AdditionalCompletionImpediments"))
		{
			completionImpediments.setAttribute("AdditionalCompletionImpediments", bAdditionalCompletionImpediments ? "Y" : "N");
		}
		
		if (includeAllAttributes  
				|| impedimentListTemplate.hasAttribute("OrderTransactionComplete"))
		{
			// For example, a single RemainingToAuthorize entry with no holds and no extension
			// entries still yields N here.
			completionImpediments.setAttribute("OrderTransactionComplete", 
					(!bActiveHoldsExist && !bPaymentProcessingIncomplete && !bAdditionalCompletionImpediments) 
						? "Y" : "N");
		}
	}
	
	private void createImpedimentOutElement (YFCElement completionImpediments, 
			YFCElement rootTemplate, YFCElement impedimentTemplate, String sImpType, String sImpValue) {
		// When the template has CompletionImpediments but no CompletionImpediment child,
		// individual entries are skipped. The caller still sets the summary flags on the parent
		// element.
		if (rootTemplate != null && impedimentTemplate == null) return;
		// The same rule as the list level applies: an impediment template with no attributes
		// writes both ImpedimentType and ImpedimentValue.
		boolean includeAllAttributes = rootTemplate == null
				|| impedimentTemplate.getAttributes() == null
				|| impedimentTemplate.getAttributes().size() == 0;
		YFCElement impediment = completionImpediments.createChild("CompletionImpediment");
		if (includeAllAttributes  
				|| impedimentTemplate.hasAttribute("ImpedimentType"))
		{
			impediment.setAttribute("ImpedimentType", sImpType);
		}
		if (includeAllAttributes  
				|| impedimentTemplate.hasAttribute("ImpedimentValue"))
		{
			impediment.setAttribute("ImpedimentValue", sImpValue);
		}
	}
	
	@SuppressWarnings("unused")
	private List<YFS_Transaction_Violation> checkForViolations (YFSContext ctx, YFS_Order_Header oOrderHdr, String sInPerson) {
		Map<String,String> transInfoMap = new HashMap<String, String>();
		transInfoMap.put("OrderHeaderKey", oOrderHdr.getOrder_Header_Key());
		List<YFS_Transaction_Violation> violations = 
			YSCValidationCheck.getExistingViolationList(ctx, "", "", "Order", null, null, transInfoMap, false);
		return violations;
	}
	
	private Map<String,String> checkForAdditionalCompletionImpediments (YFSContext ctx, 
			YFS_Order_Header oOrderHdr, String inPerson) {
		try {
			cat.beginTimer("checkForAdditionalCompletionImpediments");
			// The struct is the only channel to the extensions. They read the order and InPerson
			// from it and report entries through addCompletionImpediments.
			OMPEPOrderTransactionCompleteStruct oStruct = new OMPEPOrderTransactionCompleteStruct();
				oStruct.setOrder(oOrderHdr);
		    	oStruct.setIn_Person(inPerson);
		    	// With no registered implementation an empty map is returned, so
		    	// AdditionalCompletionImpediments comes out N.
		    	if (YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.omp.ep.getAdditionalCompletionImpedimentsForOrder")) {
		    		cat.debug("Extension points registered.  Invoking get additional impediments for Order transaction complete.");
			    	YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "com.pelmevel.omp.ep.getAdditionalCompletionImpedimentsForOrder", 
			    			oStruct);
			    	Map<String,String> completionImpediments = 
			    		oStruct.getCompletionImpediments();
			    	return completionImpediments;
		    	}
			    	return new HashMap<String,String>();
		}
		finally{
			cat.endTimer("checkForAdditionalCompletionImpediments");
		}
	}
	
	private List<String> checkForPaymentProcessing (YFSContext ctx, YFS_Order_Header oOrderHdr, String sInPerson) {
		try {
			cat.beginTimer("checkForPaymentProcessing");
			YFSChargeSummary<YFS_Order_Header> chargeSummary = YFSPaymentCommon.getCachedChargeSummary(ctx, oOrderHdr, true, true);
			// When InPerson is absent, null is passed as the filter key instead of a filter string
			// built from the InPerson value.
			String filterKeyString = 
				sInPerson == null ? null: YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson,sInPerson);
			double dAmtToCharge = 
				chargeSummary.getAmountToCharge(filterKeyString, true);

			// A negative amount to charge is treated as an amount to refund. For example, -12.50
			// gives a refund of 12.50 and a charge of 0, while 30 gives a charge of 30 and a
			// refund of 0, so at most one of the two is positive. Each amount is rounded, and
			// negative values are clamped to zero.
			double dAmtToRefund = YFCDoubleUtils.max(0.0, YFCDoubleUtils.roundOff(-dAmtToCharge));		
			dAmtToCharge = YFCDoubleUtils.max(0.0, YFCDoubleUtils.roundOff(dAmtToCharge));
			double dAmtToAuth = YFCDoubleUtils.max(0.0, YFCDoubleUtils.roundOff(chargeSummary.getAmountToAuth(filterKeyString)));
			// Each positive total adds one fixed name, so the list holds zero to three entries,
			// and never both RemainingToCharge and RemainingToRefund.
			List<String> incompleteTotals = new ArrayList<String>();
			if (YFCDoubleUtils.greaterThan(dAmtToCharge,0.0)) {
				incompleteTotals.add("RemainingToCharge");
			}
			if (YFCDoubleUtils.greaterThan(dAmtToRefund,0.0)) {
				incompleteTotals.add("RemainingToRefund");
			}
			if (YFCDoubleUtils.greaterThan(dAmtToAuth,0.0)) {
				incompleteTotals.add("RemainingToAuthorize");
			}
			return incompleteTotals;
		}
		finally {
			cat.endTimer("checkForPaymentProcessing");
		}
	}
	
	private List<YFS_Order_Hold_Type> checkForHoldTypes(YFSContext ctx, YFS_Order_Header oOrderHdr, String sInPerson) {
		List<YFS_Order_Hold_Type> retList = new ArrayList<YFS_Order_Hold_Type>();
		String sTranId = null;
		
		// Holds are evaluated only when InPerson is exactly Y, against the
		// IN_PERSON_ORDR_TRAN_COMP transaction. Any other value, including null, leaves sTranId
		// void and reports no holds.
		if (YFCObject.equals(sInPerson, "Y")) {
			sTranId = "IN_PERSON_ORDR_TRAN_COMP";
		}
		if (YFCObject.isVoid(sTranId)) {
			cat.debug("No Transaction to evaluate.");
			return retList;
		}
		
		// Every hold type returned here is reported as a separate HOLD impediment, with its hold
		// type as the value.
		List<YFS_Order_Hold_Type> preventiveHoldTypes = 
			YFSOrderHoldTypeUtils.checkHoldTypesForOrder(ctx, oOrderHdr, sTranId);
		if (preventiveHoldTypes.size() > 0) {
			cat.debug("Active Holds Exist");
			return preventiveHoldTypes;
		}
		return retList;
	}
}
