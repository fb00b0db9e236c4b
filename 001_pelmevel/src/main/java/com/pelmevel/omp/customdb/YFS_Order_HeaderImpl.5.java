package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.YFSHeaderPriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface,
YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
	private Map orderLineKeyMap = null;
	private Map orderLineNoMap = null;
	private static int constructMapForLineSize;
	public YFSHeaderPriceSummaryInEntCurrency oHeaderPriceSummaryInEntCurrency = null;
	
	//////////////////////////////////////////////////////////////////////////////////////
	// Simple methods
	//////////////////////////////////////////////////////////////////////////////////////

    private String hasPendingChanges=null;
	/**
	 * @see {@link com.pelmevel.shared.dbi.YFS_Order_Header#getOrderRelease)}
	 */
	@Override
	public YFS_Order_Release getOrderRelease(YFSContext oEnv, String sReleaseKey, long lReleaseNo) {
		YFS_Order_Release oRelease = null;
		List colOrderReleases = getOrderReleaseList();
    	cat.debug("************ colOrderReleases.size(): " + colOrderReleases.size());
    	cat.debug("************ sReleaseKey: " + sReleaseKey);
    	cat.debug("************ lReleaseNo: " + lReleaseNo);
    	for (int i=0; i<colOrderReleases.size(); i++) {
    		cat.debug("************ loop no: " + i);
    		oRelease = (YFS_Order_Release) colOrderReleases.get(i);
        	cat.debug("************ oRelease.getOrder_Release_Key(): " + oRelease.getOrder_Release_Key());
        	cat.debug("************ oRelease.getRelease_No(): " + oRelease.getRelease_No());
    		// A non-void release key takes priority and the release number is ignored; the number
    		// is compared only when the key is void.
    		if (!YFCUtils.isVoid(sReleaseKey)){
    			if (YFCObject.equals(oRelease.getOrder_Release_Key(), sReleaseKey))
    				return oRelease;
    		} else if (oRelease.getRelease_No() == lReleaseNo) {
    			return oRelease;
    		}
    	}
		// Null when no release matches, including on an empty release list.
		return null;
	}


	/**
	 * @see {@link YFS_Order_Header#addOrderLine(YFS_Order_Line oOrderLine}
	 */
	@Override
  	public void addOrderLine(YFS_Order_Line oOrderLine) {
		// add to map
		if (orderLineNoMap != null) {
			// Maps are updated only if already built; an unbuilt map is built from the full list
			// on the next map lookup.
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}
		if (orderLineKeyMap != null) {
			// Keyed by getOrderLineKeyGenerateIfReq, the same call constructOrderLineKeyMap uses,
			// so entries added here match a later rebuild.
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}
		// add to collection
		getOrderLineList().add(oOrderLine);
  	}

	private Map<String, YFS_Order_Line_Option> mapOrderLineOptions = null;
	@Override
  	public YFS_Order_Line_Option getOrderLineOption(YFSContext ctx, String sLineOptionKey){
		YFS_Order_Line_Option oOption =  null;

		// The option map is built on the first call and reused by every later call on this header.
		if (mapOrderLineOptions == null){
			loadOrderLineOptionMap();
		}
		return mapOrderLineOptions.get(sLineOptionKey);
  	}

	private void loadOrderLineOptionMap(){
		YFS_Order_Line_Option option = null;
		mapOrderLineOptions = new HashMap<String, YFS_Order_Line_Option>();
		List colOrderLineOptions = getOrderLineOptionListAcrossOrder();
		for (Iterator i = colOrderLineOptions.iterator(); i.hasNext();){
			option = (YFS_Order_Line_Option) i.next();
			mapOrderLineOptions.put(option.getOrder_Line_Option_Key(), option);
		}
	}

	@Override
	public YFS_Promotion getPromotion(YFSContext ctx, String sPromotionKey, String sPromotionId){
		YFS_Promotion oPromotion = null;
        List listPromotion = getPromotionList();
        // A non-void promotion key selects matching by key; otherwise promotions are matched by
        // id.
        boolean bCompareKey = !YFCCommon.isVoid(sPromotionKey);
        
        for (Iterator i = listPromotion.iterator(); i.hasNext(); )
        {
               oPromotion = (YFS_Promotion) i.next();
               if(bCompareKey)
               {
                     if (YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key()))  
                            return oPromotion;
               }
               else
               {
                     if (YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id()))  
                            return oPromotion;
               }
        }
		return null;
	}


	/**
	 * @see {@link com.pelmevel.shared.dbi.YFS_Order_Header#getOrderLine)}
	 */
	@Override
	public YFS_Order_Line getOrderLine(YFSContext oEnv, String sLineKey, long lPrimeLineNo, long lSubLineNo) {
		YFS_Order_Line oOrderLine = null;

		List colOrderLine = getOrderLineList();

		// if the number of lines reaches the threshold, use a map
		if (colOrderLine.size() >= constructMapForLineSize) {
			return getOrderLineFromMap(sLineKey, lPrimeLineNo, lSubLineNo);
		}

		// iterate through the collection
		for (int i=0; i<colOrderLine.size(); i++) {
			oOrderLine = (YFS_Order_Line) colOrderLine.get(i);
			// As with releases, a non-void line key wins and prime/sub numbers are used only when
			// the key is void.
			if (!YFCUtils.isVoid(sLineKey)){

				if (YFCUtils.equals(oOrderLine.getOrder_Line_Key(), sLineKey)) {
					return oOrderLine;
				}
			} else if (oOrderLine.getPrime_Line_No() == lPrimeLineNo &&
					oOrderLine.getSub_Line_No() == lSubLineNo) {
					return oOrderLine;
			}
		}
		return null;
	}

	private YFS_Order_Line getOrderLineFromMap(String sLineKey, long lPrimeLineNo, long lSubLineNo){

		if (!YFCUtils.isVoid(sLineKey)) {
			//construct key map
			if (orderLineKeyMap == null || orderLineKeyMap.size() != getOrderLineList().size()){
				constructOrderLineKeyMap();
			}
			return (orderLineKeyMap.get(sLineKey) != null)?
						 (YFS_Order_Line)orderLineKeyMap.get(sLineKey): null;
		} else {
			//construct number map
			if (orderLineNoMap == null || orderLineNoMap.size() != getOrderLineList().size()){
				constructOrderLineNoMap();
			}
			// Number lookups use the same "prime:sub" key as addOrderLine and
			// constructOrderLineNoMap, e.g. prime 3, sub 1 gives "3:1".
			return (orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo)!= null)?
					(YFS_Order_Line)orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo): null;
		}
	}

	@Override
	public void resetOrderLineKeyMap() {
		// Only the key map is cleared; the prime/sub number map is kept.
		if(!YFCCommon.isVoid(orderLineKeyMap)) {
			orderLineKeyMap = null;
		}
	}

	private void constructOrderLineNoMap(){
		YFS_Order_Line oOrderLine;
		List col = getOrderLineList();
		orderLineNoMap = new HashMap();
		for (int i=0; i < col.size(); i++){
			oOrderLine = (YFS_Order_Line) col.get(i);
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}

	}

	private void constructOrderLineKeyMap(){
		YFS_Order_Line oOrderLine;
		List col = getOrderLineList();
		orderLineKeyMap = new HashMap();
		for (int i=0; i < col.size(); i++){
			oOrderLine = (YFS_Order_Line) col.get(i);
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}

	}


	public void setInstruction(YFCElement orderNode) {
		int len = 0;
		YFCElement oHeaderInstructions = orderNode.getChildElement("Instructions");
		if (oHeaderInstructions != null) {
			// getElementsByTagName counts every Instruction descendant, not only direct children.
			len = oHeaderInstructions.getElementsByTagName("Instruction").getLength();
			oHeaderInstructions.setAttribute("NumberOfInstructions", len);
		}
	}

	public void setNotes(YFCElement orderNode) {
		int len = 0;
		YFCElement oNotes = orderNode.getChildElement("Notes");
		if (oNotes != null) {
			len = oNotes.getElementsByTagName("Note").getLength();
			oNotes.setAttribute("NumberOfNotes", len);
		}
	}

	public void setNoOfLines(YFCElement orderNode) {
		YFCElement ele = orderNode.getChildElement("OrderLines");

		// The count is rewritten only when the attribute is already on the output, so it appears
		// only if the template produced it.
		if (ele != null && ele.hasAttribute("NumberOfOrderLines")){
			int len = ele.getElementsByTagName("OrderLine").getLength();
			ele.setAttribute("NumberOfOrderLines", len);
		}
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName){
		// a missing or attribute-less template includes all attributes
		boolean bIncludeAllAttribues = false;
		// A null template or one with no attributes means every optional attribute is output.
		if (template == null || template.getAttributes().size()==0){
			bIncludeAllAttribues = true;
		}
		YFSContext oEnv = (YFSContext)getDBContext();

        // The template is pushed to the lines before super.getXML builds the output.
        YFSPushFromHeader oPush = new YFSPushFromHeader();
        oPush.checkTemplateAndPushToLines(oEnv, this, template);

        YFSGetXMLHelper.setBundleTotal(doc.getDocumentElement(), template, this);

		cat.beginTimer("oOrderHeader:super.getXML");
		YFCElement root = super.getXML(doc, template, elementName);

	    cat.endTimer("oOrderHeader:super.getXML");
	    // When the template is null, bIncludeAllAttribues is true, so the template is never
	    // dereferenced here.
	    if(bIncludeAllAttribues || template.hasAttribute("ActualPricingDate"))
	    	root.setAttribute("ActualPricingDate", OMPPricingUtil.getPricingDate((YFSContext)getDBContext(), this, null));
	    return massageStandardGetXML(doc, root, template);
    }

	private void appendHasChainedLines(YFSContext oEnv, YFCElement root, YFCElement template) {
		String sHasChainedLines = "";
		if (getOrderLineList().size() > 0 ) {
			if (getChainedLinesForHeader().size() > 0 )
				sHasChainedLines = "Y";
		}
	    root.setAttribute("HasChainedLines", sHasChainedLines);
	}

	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
        cat.beginTimer("oOrderHeader:massageStandardGetXML");

        //Audit Transaction ID is a transient in the bean
        if(template==null || template.hasAttribute("AuditTransactionId"))
        	root.setAttribute("AuditTransactionId", getAuditTxnId());

        YFSContext oEnv = (YFSContext)getDBContext();

        YFCDate tmpDate = root.getDateAttribute("AuthorizationExpirationDate");
		// A HIGH_DATE authorization expiration date is dropped from the output instead of being
		// shown as a real date.
		if (tmpDate!=null && YFCDateUtils.EQ(tmpDate,YFCDate.HIGH_DATE,true)) {
			root.removeAttribute("AuthorizationExpirationDate");
		}

		tmpDate = root.getDateAttribute("ReqCancelDate");
		if (tmpDate!=null && YFCDateUtils.EQ(tmpDate,YFCDate.HIGH_DATE,true)) {
			root.removeAttribute("ReqCancelDate");
		}

		// Expiration date output applies only to quotes, and only when the template asks for it.
		if(template != null && (template.hasAttribute("ExpirationDate")||template.hasAttribute("IsExpirationDateComputed")) && isQuote()){
			YFSBusinessCommon.setExpirationDate(oEnv, root,template,this);
		}

		cat.beginTimer("AllowedModifications");
		// Allowed modifications are never output for history orders; when present they go in as
		// the first child.
		if (template != null && template.getChildElement("AllowedModifications") != null && !isHistory()) {
			YFCElement aElm = getModificationsElement(doc);
			if (aElm != null) root.insertBefore(aElm, root.getFirstChild());
		}
		cat.endTimer("AllowedModifications");

        if(template==null || template.hasAttribute("HasChainedLines"))
        	appendHasChainedLines(oEnv, root, template);

        if (template==null || template.hasAttribute("DriverDate")){
	    	root.setAttribute("DriverDate", getDriverDateFromDocParams());
		}

        //Virtual output  -- HasServiceLines, HasDeliveryLines, HasProductLines Here
	    if (template==null || template.hasAttribute("HasServiceLines") ||
	    		template.hasAttribute("HasDeliveryLines") ||
	    		template.hasAttribute("HasProductLines")) {

	    	boolean bHasProdLines=false, bHasDelLines=false, bHasServLines=false;
	    	// Item group code PS marks a service line, PROD a product line and DS a delivery line;
	    	// any other code sets no flag.
	    	for (Iterator i=getOrderLineList().iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")) {
					bHasServLines=true;
				}
				else if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
					bHasProdLines=true;
				}
				else if (YFCCommon.equals(oLine.getItem_Group_Code(), "DS")) {
					bHasDelLines=true;
				}
			}

	    	if (template==null || template.hasAttribute("HasServiceLines")) root.setAttribute("HasServiceLines", bHasServLines);
	    	if (template==null || template.hasAttribute("HasDeliveryLines")) root.setAttribute("HasDeliveryLines", bHasDelLines);
	    	if (template==null || template.hasAttribute("HasProductLines")) root.setAttribute("HasProductLines", bHasProdLines);

	    }
	    //end virtual output

		if (template == null || template.hasAttribute("HasPendingChanges"))
			root.setAttribute("HasPendingChanges",isPendingChangeOnOrder() || hasPendingChanges());
		if (template == null || template.hasAttribute("PendingChangesUserID"))
			root.setAttribute("PendingChangesUserID",getPendingChangeUserID());

		if (template == null || template.hasAttribute("ScacAndServiceKey") || template.hasAttribute("ScacAndService")) {
			appendScacAndService(oEnv, root, template);

		}

		setNoOfLines(root);
		setInstruction(root);
		setNotes(root);
 		setNoOfAdditionalAddresses(root, template != null ? template.getChildElement("AdditionalAddresses") : null);
 		// With a null template the totals nodes are always added; otherwise only when the template
 		// has the matching child.
 		if(template != null ){
 			YFCElement overallTotalsNode = template.getChildElement("OverallTotals");
 			if(overallTotalsNode != null){
 				appendOverallTotalsNode(oEnv, root, overallTotalsNode);
 			}
 		}
 		else{
 			appendOverallTotalsNode(oEnv, root, template);
 		}
 		if(template != null ){
 			YFCElement InvoicedTotalsNode = template.getChildElement("InvoicedTotals");
 			if(InvoicedTotalsNode != null){
 				appendInvoicedTotalsNode(oEnv, root);
 			}
 		}
 		else{
 			appendInvoicedTotalsNode(oEnv, root);
 		}
 		if(template != null ){
 			YFCElement RemainingTotalsNode = template.getChildElement("RemainingTotals");
 			if(RemainingTotalsNode != null){
 				appendRemainingTotalsNode(oEnv, root);
 			}
 		}
 		else{
 			appendRemainingTotalsNode(oEnv, root);
 		}

		//Appending PriceSummaryInEnterpriseCurrency
		if(template != null  && oHeaderPriceSummaryInEntCurrency != null){

			appendPriceInEnterpriseCurrency(oEnv, template, root);

		}

		if(template != null) {
			YFCElement templateChargeTransactionDetails = template.getChildElement("ChargeTransactionDetails");
			if(templateChargeTransactionDetails != null) {
				appendChargeTransactionDetails(oEnv, root, templateChargeTransactionDetails);
			}

		} else {
			appendChargeTransactionDetails(oEnv, root, null);
		}

 		//rebuild the HeaderCharges node from the charges and taxes
		YFCElement chargesNode = root.getChildElement("HeaderCharges");
		// Any HeaderCharges node from super.getXML is removed so it is not duplicated when rebuilt
		// below.
		if(chargesNode !=null) {
			root.removeChild(chargesNode);
		}
		boolean bIncludeCharges = true;
		boolean bIncludeTaxes = true;
		if(template != null) {
			YFCElement headerCharges = null;
			YFCElement headerCharge = null;
			headerCharges = template.getChildElement("HeaderCharges");
			if(headerCharges != null) {
				headerCharge =	headerCharges.getChildElement("HeaderCharge");
			}
			else {
				bIncludeCharges = false;
			}

			YFCElement headerTaxes = null;
			YFCElement headerTax = null;
			headerTaxes = template.getChildElement("HeaderTaxes");
			if(headerTaxes != null) {
				headerTax = headerTaxes.getChildElement("HeaderTax");
			}
			else {
				bIncludeTaxes = false;
			}
			if(headerCharges == null && bIncludeTaxes) {
				bIncludeCharges = false;
			}
			if(headerTaxes == null && bIncludeTaxes) {
				bIncludeTaxes = false;
			}
			// If the template names neither a HeaderCharge nor a HeaderTax child, no HeaderCharges
			// node is output, since the old one was already removed.
			if(headerCharge != null || headerTax != null) {
				YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), getTaxes(oEnv, false), true,
						true, bIncludeCharges, bIncludeTaxes, headerCharge, headerTax);
			}
		}
		else {
			// With a null template, charges and taxes are both included.
			YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), getTaxes(oEnv, false), true, true,
					bIncludeCharges, bIncludeTaxes);

		}

		if(template != null ){
			if ( template.hasAttribute("Status") || template.hasAttribute("MaxOrderStatus")
				|| template.hasAttribute("MaxOrderStatusDesc") || template.hasAttribute("MinOrderStatus")
				|| template.hasAttribute("MinOrderStatusDesc")) {
				// getStatusCollection is called before each status append; its return value is not
				// used.
				getStatusCollection();
				appendOrderStatus(oEnv, template, root);
			}
			if (template.hasAttribute("OverallStatus")) {
				root.setAttribute("OverallStatus", getOverall_Status());
			}
		}
		else {
			getStatusCollection();
			appendOrderStatus(oEnv, template, root);
		}
		if(template != null) {
			YFCElement oStatuses = template.getChildElement("OrderStatuses");
			if(oStatuses != null) {
				YFCElement oTemplateOrderLineStatus = oStatuses.getChildElement("OrderStatus");
				if(oTemplateOrderLineStatus != null) {
					getStatusCollection();
					appendOrderStatusNodes(oEnv, root, oTemplateOrderLineStatus);
				}
			}
		}
		else {
			getStatusCollection();
			appendOrderStatusNodes(oEnv, root, null);
		}

		if(template != null) {
			YFCElement oAudits = template.getChildElement("OrderAuditDetails");
			if(oAudits != null) {
				YFCElement oTemplateAudit = oAudits.getChildElement("OrderAuditDetail");
				if(oTemplateAudit != null) {
					getAuditXML(oEnv, root.getOwnerDocument(), "OrderHeader");
				}
			}
		}

		//change in total amount against the old value
 		if(template != null ){
 			YFCElement tPriceInfo = template.getChildElement("PriceInfo");
 			if(tPriceInfo != null && tPriceInfo.hasAttribute("ChangeInTotalAmount")){
 				YFCElement ePriceInfo = root.getChildElement("PriceInfo");
				// Change is the current total minus the old total, e.g. 120.0 now and 100.0 before
				// gives 20.0; with no old value it stays 0.
				double dTotal = getTotal_Amount();
				double dChangeInTotal = 0;
				Double dOldValue = (Double) getOldValue("TotalAmount");
				if(dOldValue!=null)
					dChangeInTotal = dTotal-dOldValue;

				ePriceInfo.setAttribute("ChangeInTotalAmount",dChangeInTotal);
 			}
 		}

 		if(template != null ){//exchange and return order details
 			YFCElement eReturnOrdersTemplate = template.getChildElement("ReturnOrdersForExchange");
 			if(eReturnOrdersTemplate != null ){
 				YFCElement eReturnOrders = root.getOwnerDocument().createElement("ReturnOrdersForExchange");
 				YFCElement	eReturnOrderTemplate = eReturnOrdersTemplate.getChildElement("ReturnOrderForExchange");
 				// The wrapper element is appended whenever the template asks for it, left empty
 				// unless this is an exchange order with a linked return order.
 				if (isExchangeOrder() && !YFCCommon.isVoid(getReturnOrderForExchange()) && eReturnOrderTemplate != null) {
 					appendOrderDetails(getReturnOrderForExchange(), eReturnOrderTemplate, eReturnOrders, "ReturnOrderForExchange");
 				}
 				root.appendChild(eReturnOrders);
 			}

 				YFCElement eExchangeOrdersTemplate = template.getChildElement("ExchangeOrders");
 				if(eExchangeOrdersTemplate != null ){
 					YFCElement eExchangeOrders = root.getOwnerDocument().createElement("ExchangeOrders");
 					YFCElement	eExchangeOrderTemplate = eExchangeOrdersTemplate.getChildElement("ExchangeOrder");
 					// Likewise the ExchangeOrders wrapper is always appended when requested,
 					// filled only for a return with a linked exchange order.
 					if (isReturn() && !YFCCommon.isVoid(getExchangeOrder()) && eExchangeOrderTemplate != null) {
 						appendOrderDetails(getExchangeOrder(), eExchangeOrderTemplate, eExchangeOrders, "ExchangeOrder");
 					}
 					root.appendChild(eExchangeOrders);
				}
		}

 		cat.beginTimer("massagePriceInfoForFormatting");
		massagePriceInfoForFormatting(root);
 		cat.endTimer("massagePriceInfoForFormatting");

		if (template != null && template.hasAttribute("Role") )
			root.setAttribute("Role", getRole());

		if(template != null && template.getChildElement("Customer") != null){
			YFCElement customerTemplate = template.getChildElement("Customer");
				YFS_Customer oCustomer = getCustomer();

				// No Customer element is added when the order has no customer.
				if(oCustomer != null){
					YFCElement customerXML = oCustomer.getXML(root.getOwnerDocument(),customerTemplate);
					root.appendChild(customerXML);
				}

		}
		handleCurrentUserOrderApprovalDetails(root, template);

		transformReferenceForGetXML(root, template);
		cat.endTimer("oOrderHeader:massageStandardGetXML");

		// The old order XML is imported only when one is set on this header.
		if(getOldOrderXML()!=null)
			root.importNode(getOldOrderXML().getDocumentElement());

		getTransactionListXML(root, template);

		return root;
	}

}
