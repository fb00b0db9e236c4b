/*
 * Gathers, counts, masks and probes a buyer's GDPR-relevant business data, matched by person-info
 * keys and, optionally, by a customer ID within a customer master organization. Each public entry
 * point first stores the context and the input root in fields and, when a customer is given,
 * resolves that customer's enterprise codes into orgList. PLTQueryBuilder where clauses are then
 * built over the order, order line, payment, opportunity, shipment and work order tables, live and
 * history. getDataForGDPR writes template-driven lists and totals into the output element, and
 * manageDataForGDPR either collects keys into the caller's map or blanks the matched records.
 * doesBusinessDataExistForGDPR stops at the first open record it finds, and every clause builder
 * reads inputElem and orgList, so those must be set before any clause is built.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.gdpr.YCPGDPRDataManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetPurgedDataCountUE;
import com.pelmevel.yfs.japi.ue.OMPGetPurgedDataUE;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Instance of this class would be used by System to get the personal data
 * associated with a buyer for GDPR.
 * 
 */

public class OMPGDPRDataManager {
	/**
	 * Shared logger whose timers bracket the work of each populate method. Every populate method
	 * and doesBusinessDataExistForGDPR end their timer in a finally block, while fillGDPRDataMap
	 * ends its timer only on a normal return.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPGDPRDataManager.class);
	
	/**
	 * Context cast from the caller's environment at the start of each public entry point and
	 * passed to every query and user exit; each entry point overwrites it.
	 */
	private YFSContext ctx = null;
	
	/**
	 * Codes of the enterprises under the requested customer master organization. It stays null
	 * until populateCustomerOrganizationList first runs and is filled at most once per instance.
	 * The clause builders read it only on the CustomerID-and-OrganizationCode branch, which is the
	 * same condition under which each entry point fills it.
	 */
	private List<String> orgList = null;

	/**
	 * Payment keys gathered by fillGDPRDataMap through addToPaymentKeyList, kept unique and in
	 * discovery order. This list object itself is put into the caller's map, and it keeps growing
	 * across calls on the same instance.
	 */
	private List<String> paymentKeyList = new ArrayList<>();
	
	/**
	 * Order header keys gathered by fillGDPRDataMap, under the same rules as paymentKeyList.
	 */
	private List<String> orderHeaderKeyList = new ArrayList<>();

	/**
	 * Opportunity keys gathered by fillGDPRDataMap, under the same rules as paymentKeyList.
	 */
	private List<String> opportunityKeyList = new ArrayList<>();
	
	/**
	 * Root of the current input document. Its CustomerID and OrganizationCode attributes decide
	 * whether each clause builder adds the customer-based alternative.
	 */
	private YFCElement inputElem = null;
	
	/**
	 * Returns a new instance on every call, so the key lists, orgList and the stored context never
	 * carry over between callers that each obtain their own instance.
	 */
	public static OMPGDPRDataManager getInstance() {		
		return new OMPGDPRDataManager();
	}

	/**
	 * Fills outElem according to the template. With bGetDetail it first renders the order,
	 * opportunity and purged lists; the totals those steps set are then left alone by
	 * populateOrderCount and populateOpportunityCount, which query only for totals the template
	 * asks for and outElem still lacks. Example: a template with OpportunityList/Opportunity and
	 * TotalOpportunities in detail mode gets its total from the list size, so no separate count
	 * query is issued.
	 */
	public YFCElement getDataForGDPR(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc, YFCElement template, List<String> personInfoKeyList, Boolean bGetDetail) {
		
		ctx = getContext(oEnv);
        
        inputElem = inDoc.getDocumentElement();
        
		YFCElement outElem = outDoc.getDocumentElement();

		// Both attributes are required for the customer branch. With either one void, orgList is
		// not filled and every clause matches on person-info keys alone.
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			populateCustomerOrganizationList(inputElem.getAttribute("OrganizationCode"));
		}
		
		if(bGetDetail){
			populateOrders(outElem, template, personInfoKeyList);
			populateOpportunities(outElem, template, personInfoKeyList);
			populateHistoryData(inDoc, outElem, template, personInfoKeyList);
		}
		
		// The count steps run after the detail steps so they can see which totals are already on
		// outElem.
		populateOrderCount(outElem, template, personInfoKeyList);
		populateOpportunityCount(outElem, template, personInfoKeyList);
		populateHistoryDataCount(inDoc, outElem, template, personInfoKeyList);
		
		return outElem;
	}
	
	/**
	 * Reads the person-info keys stored under YFS_PERSON_INFO in gdprDataMap. RESTRICT or
	 * UNRESTRICT adds the matching payment, order and opportunity keys to that same map, and
	 * DELETE blanks the personal attributes of those records. Any other action code changes
	 * nothing, and outElem is returned exactly as received.
	 */
	public YFCElement manageDataForGDPR(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc, Map<String, List<String>> gdprDataMap, String sActionCode) {
		
		List<String> personInfoKeyList = gdprDataMap.get("YFS_PERSON_INFO");
		
		ctx = getContext(oEnv);
		
		inputElem = inDoc.getDocumentElement();
	
		YFCElement outElem = outDoc.getDocumentElement();
		
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			populateCustomerOrganizationList(inputElem.getAttribute("OrganizationCode"));
		}
		
		// equals is called on sActionCode, so it must not be null. The comparison is
		// case-sensitive, so a lowercase code matches no branch.
		if (sActionCode.equals("RESTRICT") || sActionCode.equals("UNRESTRICT")) {
			fillGDPRDataMap(personInfoKeyList, gdprDataMap);	
		}else if (sActionCode.equals("DELETE")) {
			deleteData(personInfoKeyList);
		}
		
		return outElem;
	}
	
	/**
	 * Collects keys without changing any data. It gathers payments from the live and history
	 * tables, closed orders from the live header table plus every matching history order, and
	 * opportunities from the history table only. Each list is put into gdprDataMap only when
	 * non-empty, so a buyer with no payments leaves the YFS_PAYMENT entry untouched rather than
	 * mapped to an empty list.
	 */
	private void fillGDPRDataMap(List<String> personInfoKeyList, Map<String, List<String>> gdprDataMap) {
		YFS_PaymentDBHome yfs_PaymentDBHome;
		
		cat.beginTimer("fillGDPRDataMap");
		
		Set<String> columns = new HashSet<>();
		
		yfs_PaymentDBHome = YFS_PaymentDBHome.getInstance();
		
		List<YFS_Payment> colPayment = (List<YFS_Payment>) yfs_PaymentDBHome.listWithWhere(ctx, getPaymentWhereClause(personInfoKeyList), Integer.MAX_VALUE, columns);
		for(YFS_Payment oPayment : colPayment){
			addToPaymentKeyList(oPayment.getPayment_Key());
		}

		// History payments feed the same key list, and addToPaymentKeyList drops a key already
		// found in the live table, so a key present in both tables appears once.
		List<YFS_Payment> colHPayment = (List<YFS_Payment>) YFS_Payment_HDBHome.getInstance().listWithWhere(ctx, getPaymentHistoryWhereClause(personInfoKeyList), Integer.MAX_VALUE, columns);
		for(YFS_Payment oPayment : colHPayment){
			addToPaymentKeyList(oPayment.getPayment_Key());
		}
		
		if (!paymentKeyList.isEmpty()) {
			gdprDataMap.put("YFS_PAYMENT", paymentKeyList);
		}
		
		YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
		
		// The true flag limits live orders to ORDER_CLOSED = 'Y', so open live orders are not
		// collected.
		List<YFS_Order_Header> colOrderHeader = (List<YFS_Order_Header>) orderHeaderDBHome.listWithWhere(ctx, getOrderWhereClause(personInfoKeyList, orderHeaderDBHome, true), Integer.MAX_VALUE, columns);
		for(YFS_Order_Header oOrderHeader : colOrderHeader){
			addToOrderHeaderKeyList(oOrderHeader.getOrder_Header_Key());
		}
		
		// The variable is reused for the history home. getHistoryOrderWhereClause adds no closed
		// filter, so every matching history order is collected.
		orderHeaderDBHome = YFS_Order_Header_HDBHome.getInstance();
		
		List<YFS_Order_Header> colOrderHeaderH = (List<YFS_Order_Header>) orderHeaderDBHome.listWithWhere(ctx, getHistoryOrderWhereClause(personInfoKeyList, orderHeaderDBHome), Integer.MAX_VALUE, columns);
		for(YFS_Order_Header oOrderHeader : colOrderHeaderH){
			addToOrderHeaderKeyList(oOrderHeader.getOrder_Header_Key());
		}
		
		if (!orderHeaderKeyList.isEmpty()) {
			gdprDataMap.put("YFS_ORDER_HEADER", orderHeaderKeyList);
		}
		
		// Only the history opportunity table is queried here, through a history home held in a
		// YFS_OpportunityDBHome variable.
		YFS_OpportunityDBHome opportunityHDBHome = YFS_Opportunity_HDBHome.getInstance();

		List<YFS_Opportunity> colOpportunityH = (List<YFS_Opportunity>) opportunityHDBHome.listWithWhere(ctx, getOpportunityWhereClause(personInfoKeyList, opportunityHDBHome), Integer.MAX_VALUE, columns);
		for(YFS_Opportunity oOpportunity : colOpportunityH) {
			addToOpportunityKeyList(oOpportunity.getOpportunity_Key());
		}
		
		if (!opportunityKeyList.isEmpty()) {
			gdprDataMap.put("YFS_OPPORTUNITY", opportunityKeyList);
		}
		
		cat.endTimer("fillGDPRDataMap");
	}
	
	/**
	 * Blanks personal attributes with YCPGDPRDataManager.setEntityAttributesToBlank on the same
	 * record sets fillGDPRDataMap collects. It works table by table: live payments, history
	 * payments, live closed orders, history orders, then history opportunities.
	 */
	private void deleteData(List<String> personInfoKeyList) {
		
		YFS_PaymentDBHome paymentDBHome = YFS_PaymentDBHome.getInstance();
		
		List<YFS_Payment> colPayment = (List<YFS_Payment>) paymentDBHome.listWithWhere(ctx, getPaymentWhereClause(personInfoKeyList), Integer.MAX_VALUE);
		for(YFS_Payment oPayment : colPayment){
			YCPGDPRDataManager.setEntityAttributesToBlank(ctx, oPayment, paymentDBHome, "YFS_PAYMENT");
		}
		// executeBatch is called once per table, after its loop, on the same home that was passed
		// to setEntityAttributesToBlank for those records.
		paymentDBHome.executeBatch(ctx);
		
		YFS_PaymentDBHome paymentHDBHome = YFS_Payment_HDBHome.getInstance();
		List<YFS_Payment> colHPayment = (List<YFS_Payment>) paymentHDBHome.listWithWhere(ctx, getPaymentHistoryWhereClause(personInfoKeyList), Integer.MAX_VALUE);
		for (YFS_Payment oPayment : colHPayment) {
			YCPGDPRDataManager.setEntityAttributesToBlank(ctx, oPayment, paymentHDBHome, "YFS_PAYMENT");
		}
		paymentHDBHome.executeBatch(ctx);
		
		YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
		
		List<YFS_Order_Header> colOrderHeader = (List<YFS_Order_Header>) orderHeaderDBHome.listWithWhere(ctx, getOrderWhereClause(personInfoKeyList, orderHeaderDBHome, true), Integer.MAX_VALUE);
		for(YFS_Order_Header oOrderHeader : colOrderHeader) {
			YCPGDPRDataManager.setEntityAttributesToBlank(ctx, oOrderHeader, orderHeaderDBHome, "YFS_ORDER_HEADER");
		}
		orderHeaderDBHome.executeBatch(ctx);
		
		YFS_Order_HeaderDBHome orderHeaderHDBHome = YFS_Order_Header_HDBHome.getInstance();
		
		List<YFS_Order_Header> colOrderHeaderH = (List<YFS_Order_Header>) orderHeaderHDBHome.listWithWhere(ctx, getHistoryOrderWhereClause(personInfoKeyList, orderHeaderHDBHome), Integer.MAX_VALUE);
		for(YFS_Order_Header oOrderHeader : colOrderHeaderH) {
			YCPGDPRDataManager.setEntityAttributesToBlank(ctx, oOrderHeader, orderHeaderHDBHome, "YFS_ORDER_HEADER");
		}
		orderHeaderHDBHome.executeBatch(ctx);
		
		YFS_OpportunityDBHome opportunityHDBHome = YFS_Opportunity_HDBHome.getInstance();

		List<YFS_Opportunity> colOpportunityH = (List<YFS_Opportunity>) opportunityHDBHome.listWithWhere(ctx, getOpportunityWhereClause(personInfoKeyList, opportunityHDBHome), Integer.MAX_VALUE);
		for(YFS_Opportunity oOpportunity : colOpportunityH) {
			YCPGDPRDataManager.setEntityAttributesToBlank(ctx, oOpportunity, opportunityHDBHome, "YFS_OPPORTUNITY");
		}
		opportunityHDBHome.executeBatch(ctx);
	}
	
	/**
	 * Adds the key only when it is non-void and not yet present; contains is a linear scan.
	 * Example: adding P1, P1, an empty string, then P2 leaves [P1, P2].
	 */
	public void addToPaymentKeyList(String sPaymentKey) {
		if(!YFCCommon.isVoid(sPaymentKey) && !this.paymentKeyList.contains(sPaymentKey)) {
			if(cat.isDebugEnabled()) {
				cat.debug("Adding PaymentKey to the collection: "+sPaymentKey);
			}
			this.paymentKeyList.add(sPaymentKey);
		}
	}
	
	/**
	 * Same rules as addToPaymentKeyList, applied to order header keys.
	 */
	public void addToOrderHeaderKeyList(String sOrderHeaderKey) {
		if(!YFCCommon.isVoid(sOrderHeaderKey) && !this.orderHeaderKeyList.contains(sOrderHeaderKey)) {
			if(cat.isDebugEnabled()) {
				cat.debug("Adding OrderHeaderKey to the collection: "+sOrderHeaderKey);
			}
			this.orderHeaderKeyList.add(sOrderHeaderKey);
		}
	}
	
	/**
	 * Same rules as addToPaymentKeyList, applied to opportunity keys.
	 */
	public void addToOpportunityKeyList(String sOpportunityKey) {
		if(!YFCCommon.isVoid(sOpportunityKey) && !this.opportunityKeyList.contains(sOpportunityKey)) {
			if(cat.isDebugEnabled()) {
				cat.debug("Adding OpportunityKey to the collection: "+sOpportunityKey);
			}
			this.opportunityKeyList.add(sOpportunityKey);
		}
	}
		
	/**
	 * Adds purged order and opportunity lists only when the template asks for PurgedOrderList or
	 * PurgedOpportunityList. A configured yfs.ue.getPurgedData.class user exit that implements
	 * OMPGetPurgedDataUE supplies the data entirely. Otherwise the history tables are read
	 * directly.
	 */
	private void populateHistoryData(YFCDocument inDoc, YFCElement outElem,YFCElement templateElem, List<String> personInfoKeyList) {
		cat.beginTimer("populateHistoryData");
		
		try{			
			if(!YFCCommon.isVoid(templateElem.getChildElement("PurgedOrderList")) || !YFCCommon.isVoid(templateElem.getChildElement("PurgedOpportunityList"))) { 
		
				Object obj = ctx.getUserExit("yfs.ue.getPurgedData.class");
				
				// instanceof is already false for null, and an exit of any other type sends
				// control to the direct-query branch.
				if(!YFCCommon.isVoid(obj) && obj instanceof OMPGetPurgedDataUE){
					try{
						YFCElement inElem = inDoc.getDocumentElement();
						
						// The PersonInfoList, with one PersonInfo per key, is appended to the
						// caller's input document itself, so the exit receives the keys together
						// with the original input attributes.
						YFCElement personInfoListElem = inElem.createChild("PersonInfoList");
						
						for (String string : personInfoKeyList) {
							YFCElement personInfoElem = personInfoListElem.createChild("PersonInfo");
							personInfoElem.setAttribute("PersonInfoKey", string);
						}
						
						Document out = ((OMPGetPurgedDataUE) obj).getPurgedData(ctx, inDoc.getDocument());
						
						if(out != null) {
							YFCElement ueOutElem = YFCDocument.getDocumentFor(out).getDocumentElement();
							
							if(!YFCCommon.isVoid(ueOutElem)) {
								YFCElement purgedOrderListElem = ueOutElem.getChildElement("PurgedOrderList");
								
								// A list is copied only when the exit returned it and the template
								// requested it. A null result or a missing element adds nothing,
								// and this branch sets no purged totals.
								if(!YFCCommon.isVoid(purgedOrderListElem) && !YFCCommon.isVoid(templateElem.getChildElement("PurgedOrderList"))) {
									if(cat.isDebugEnabled()) {
										cat.debug("PurgedOrderList returned by the UE: "+purgedOrderListElem);	
									}
									outElem.importNode(purgedOrderListElem);
								}
								
								YFCElement purgedOpportunityListElem = ueOutElem.getChildElement("PurgedOpportunityList");
								
								if(!YFCCommon.isVoid(purgedOpportunityListElem) && !YFCCommon.isVoid(templateElem.getChildElement("PurgedOpportunityList"))) {
									if(cat.isDebugEnabled()) {
										cat.debug("PurgedOpportunityList returned by the UE: "+purgedOpportunityListElem);	
									}
									outElem.importNode(purgedOpportunityListElem);
								}
							}
						}

					}catch(YFSUserExitException e){
						throw new YFCException(e);
					}
				}else {
					// Both the list element and its Order child must be in the template, because
					// that Order element is the template each history header renders through
					// getXML.
					if(!YFCCommon.isVoid(templateElem.getChildElement("PurgedOrderList")) && !YFCCommon.isVoid(templateElem.getChildElement("PurgedOrderList").getChildElement("Order"))) {
						
						YFCElement purgedOrderList = outElem.createChild("PurgedOrderList");
						YFCElement orderTemplateElem = templateElem.getChildElement("PurgedOrderList").getChildElement("Order");
						YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_Header_HDBHome.getInstance();
						
						List<YFS_Order_Header> colHeader = orderHeaderDBHome.listWithWhere(ctx, getHistoryOrderWhereClause(personInfoKeyList, orderHeaderDBHome), Integer.MAX_VALUE);
						for(YFS_Order_Header oHeader : colHeader) {
							YFCElement orderElem = oHeader.getXML(outElem.getOwnerDocument(), orderTemplateElem);
							purgedOrderList.importNode(orderElem);
						}
						
						// The total is taken from the rows just fetched, and the direct branch of
						// populateHistoryDataCount then skips its count query because the
						// attribute already exists.
						if(templateElem.hasAttribute("TotalPurgedOrders")) {
							int iPurgedOrderCount = colHeader.size();
							outElem.setAttribute("TotalPurgedOrders", iPurgedOrderCount);
						}
					}
					
					// Same pattern as the purged orders above, applied to history opportunities
					// with the Opportunity child as the rendering template.
					if(!YFCCommon.isVoid(templateElem.getChildElement("PurgedOpportunityList")) && !YFCCommon.isVoid(templateElem.getChildElement("PurgedOpportunityList").getChildElement("Opportunity"))) {
						
						YFCElement purgedOpportunityList = outElem.createChild("PurgedOpportunityList");
						YFCElement opportunityTemplateElem = templateElem.getChildElement("PurgedOpportunityList").getChildElement("Opportunity");
						YFS_OpportunityDBHome opportunityDBHome = YFS_Opportunity_HDBHome.getInstance();
						
						List<YFS_Opportunity> colOpportunity = opportunityDBHome.listWithWhere(ctx, getOpportunityWhereClause(personInfoKeyList, opportunityDBHome), Integer.MAX_VALUE);
						for(YFS_Opportunity opportunity : colOpportunity) {
							YFCElement oppElem = opportunity.getXML(outElem.getOwnerDocument(), opportunityTemplateElem);
							purgedOpportunityList.importNode(oppElem);
						}
						
						if(templateElem.hasAttribute("TotalPurgedOpportunities")) {
							int iPurgedOpportunityCount = colOpportunity.size();
							outElem.setAttribute("TotalPurgedOpportunities", iPurgedOpportunityCount);
						}
					}
				}
			}
		}finally{
			cat.endTimer("populateHistoryData");
		}
	}
	
	/**
	 * Renders the live opportunities matched by getOpportunityWhereClause under an
	 * OpportunityList, but only when the template has OpportunityList/Opportunity.
	 * TotalOpportunities is then set from the row count, so 4 rows give 4.
	 */
	private void populateOpportunities(YFCElement outElem, YFCElement template, List<String> personInfoKeyList) {
		cat.beginTimer("populateOpportunities");
		
		try{
			YFS_OpportunityDBHome opportunityDBHome = YFS_OpportunityDBHome.getInstance();
			
			if(!YFCCommon.isVoid(template.getChildElement("OpportunityList")) && !YFCCommon.isVoid(template.getChildElement("OpportunityList").getChildElement("Opportunity"))) {
				
				YFCElement opportunityTemplateElem = template.getChildElement("OpportunityList").getChildElement("Opportunity");
				YFCElement OpportunityList = outElem.createChild("OpportunityList");
	
				List<YFS_Opportunity> colOpportunity = opportunityDBHome.listWithWhere(ctx, getOpportunityWhereClause(personInfoKeyList, opportunityDBHome), Integer.MAX_VALUE);
				for(YFS_Opportunity opportunity : colOpportunity) {
					YFCElement oppElem = opportunity.getXML(outElem.getOwnerDocument(), opportunityTemplateElem);
					OpportunityList.importNode(oppElem);
				}
				
				if(template.hasAttribute("TotalOpportunities")) {
					int iOpportunityCount = colOpportunity.size();
					outElem.setAttribute("TotalOpportunities", iOpportunityCount);
				}
			}
		}finally{
			cat.endTimer("populateOpportunities");
		}
	}
	
	/**
	 * Splits live orders by ORDER_CLOSED. InProgressOrderList gets rows with ORDER_CLOSED <> 'Y'
	 * and CompletedOrderList gets rows with 'Y', and each list runs its own query only when the
	 * list element and its Order child are in the template.
	 */
	private void populateOrders(YFCElement outElem, YFCElement templateElem, List<String> personInfoKeyList) {
		cat.beginTimer("populateOrders");
		
		try{
			YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();	
				
			if(!YFCCommon.isVoid(templateElem.getChildElement("InProgressOrderList")) && !YFCCommon.isVoid(templateElem.getChildElement("InProgressOrderList").getChildElement("Order"))) {
				
				YFCElement orderTemplateElem = templateElem.getChildElement("InProgressOrderList").getChildElement("Order");
				YFCElement inProgressOrderList = outElem.createChild("InProgressOrderList");
				
				List<YFS_Order_Header> colHeader = orderHeaderDBHome.listWithWhere(ctx, getOrderWhereClause(personInfoKeyList, orderHeaderDBHome, false), Integer.MAX_VALUE);
				for(YFS_Order_Header oHeader : colHeader) {
					YFCElement orderElem = oHeader.getXML(outElem.getOwnerDocument(), orderTemplateElem);
					inProgressOrderList.importNode(orderElem);
				}
				
				if(templateElem.hasAttribute("TotalInProgressOrders")) {
					int iOpenOrderCount = colHeader.size();
					outElem.setAttribute("TotalInProgressOrders", iOpenOrderCount);
				}
			}
			
			if(!YFCCommon.isVoid(templateElem.getChildElement("CompletedOrderList")) && !YFCCommon.isVoid(templateElem.getChildElement("CompletedOrderList").getChildElement("Order"))) {
				
				YFCElement orderTemplateElem = templateElem.getChildElement("CompletedOrderList").getChildElement("Order");
				YFCElement completedOrderList = outElem.createChild("CompletedOrderList");
				
				List<YFS_Order_Header> colHeader = orderHeaderDBHome.listWithWhere(ctx, getOrderWhereClause(personInfoKeyList, orderHeaderDBHome,  true), Integer.MAX_VALUE);
				for(YFS_Order_Header oHeader : colHeader) {
					YFCElement orderElem = oHeader.getXML(outElem.getOwnerDocument(), orderTemplateElem);
					completedOrderList.importNode(orderElem);
				}
				if(templateElem.hasAttribute("TotalCompletedOrders")) {
					int iOpenOrderCount = colHeader.size();
					outElem.setAttribute("TotalCompletedOrders", iOpenOrderCount);
				}
			}
		}finally{
			cat.endTimer("populateOrders");
		}
	}
	
	/**
	 * Counts live opportunities only when the template asks for TotalOpportunities and
	 * populateOpportunities has not already set it, so the table is not queried twice.
	 */
	private void populateOpportunityCount(YFCElement outElem, YFCElement templateElem, List<String> personInfoKeyList) {
		cat.beginTimer("populateOpportunityCount");
		
		try{
			YFS_OpportunityDBHome opportunityDBHome = YFS_OpportunityDBHome.getInstance();
			
			if(!outElem.hasAttribute("TotalOpportunities") && templateElem.hasAttribute("TotalOpportunities")) {
				int iOpportunityCount = opportunityDBHome.countWithWhere(ctx, getOpportunityWhereClause(personInfoKeyList, opportunityDBHome));
				outElem.setAttribute("TotalOpportunities", iOpportunityCount);
			}
		}finally{
			cat.endTimer("populateOpportunityCount");
		}
	}
	
	/**
	 * Runs only when the template asks for a purged total. With a yfs.ue.getPurgedDataCount.class
	 * exit implementing OMPGetPurgedDataCountUE, the totals come solely from the exit's output and
	 * replace any value already on outElem. Without such an exit, the history tables are counted
	 * for each total that is still missing.
	 */
	private void populateHistoryDataCount(YFCDocument inDoc, YFCElement outElem, YFCElement templateElem, List<String> personInfoKeyList) {
		cat.beginTimer("populateHistoryDataCount");
		
		try {
			if(templateElem.hasAttribute("TotalPurgedOrders") || templateElem.hasAttribute("TotalPurgedOpportunities")) {
				int iPurgedOrderCount = 0;
				int iPurgedOpportunityCount = 0;
				
				Object obj = ctx.getUserExit("yfs.ue.getPurgedDataCount.class");
				
				if(!YFCCommon.isVoid(obj) && obj instanceof OMPGetPurgedDataCountUE){
					try{
						YFCElement inElem = inDoc.getDocumentElement();
						
						// Adds the keys as a PersonInfoList child of the caller's input document
						// before that document is passed to the exit.
						YFCElement personInfoListElem = inElem.createChild("PersonInfoList");
						
						for (String string : personInfoKeyList) {
							YFCElement personInfoElem = personInfoListElem.createChild("PersonInfo");
							personInfoElem.setAttribute("PersonInfoKey", string);
						}
						
						Document out = ((OMPGetPurgedDataCountUE) obj).getPurgedDataCount(ctx, inDoc.getDocument());
						
						if(out != null) {
							YFCElement ueOutElem = YFCDocument.getDocumentFor(out).getDocumentElement();
							
							if(!YFCCommon.isVoid(ueOutElem)) {
								// Each total is copied only when the exit returned it and the
								// template wants it. A total the exit omits stays unset, because
								// the direct branch is not tried.
								if(ueOutElem.hasAttribute("TotalPurgedOrders") && templateElem.hasAttribute("TotalPurgedOrders")) {
									if(cat.isDebugEnabled()) {
										cat.debug("@TotalPurgedOrders returned by the UE: "+ueOutElem.getAttribute("TotalPurgedOrders"));
									}
									iPurgedOrderCount = ueOutElem.getIntAttribute("TotalPurgedOrders");
									outElem.setAttribute("TotalPurgedOrders", iPurgedOrderCount);
								}
								
								if(ueOutElem.hasAttribute("TotalPurgedOpportunities") && templateElem.hasAttribute("TotalPurgedOpportunities")) {
									if(cat.isDebugEnabled()) {
										cat.debug("@TotalPurgedOpportunities returned by the UE: "+ueOutElem.getAttribute("TotalPurgedOpportunities"));
									}
									iPurgedOpportunityCount = ueOutElem.getIntAttribute("TotalPurgedOpportunities");
									outElem.setAttribute("TotalPurgedOpportunities", iPurgedOpportunityCount);
								}
							}
						}

					}catch(YFSUserExitException e){
						throw new YFCException(e);
					}
				}else {
					// The outElem check keeps a total already set by populateHistoryData from the
					// size of its list, so no second query runs for it.
					if(!outElem.hasAttribute("TotalPurgedOrders") && templateElem.hasAttribute("TotalPurgedOrders")) {
						
						YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_Header_HDBHome.getInstance();
						
						iPurgedOrderCount = orderHeaderDBHome.countWithWhere(ctx, getHistoryOrderWhereClause(personInfoKeyList, orderHeaderDBHome));
						outElem.setAttribute("TotalPurgedOrders", iPurgedOrderCount);
					}
					
					if(!outElem.hasAttribute("TotalPurgedOpportunities") && templateElem.hasAttribute("TotalPurgedOpportunities")) {
						
						YFS_OpportunityDBHome opportunityHDBHome = YFS_Opportunity_HDBHome.getInstance();
						
						iPurgedOpportunityCount = opportunityHDBHome.countWithWhere(ctx, getOpportunityWhereClause(personInfoKeyList, opportunityHDBHome));
						outElem.setAttribute("TotalPurgedOpportunities", iPurgedOpportunityCount);
					}
				}
			}
		}finally{
			cat.endTimer("populateHistoryDataCount");
		}
	}
	
	/**
	 * Gets both the completed and the in-progress totals from a single grouped SQL query over
	 * YFS_ORDER_HEADER. The query runs only when at least one requested total is missing from
	 * outElem.
	 */
	private void populateOrderCount(YFCElement outElem, YFCElement templateElem, List<String> personInfoKeyList) {
		cat.beginTimer("populateOrderCount");
		
		try{
			YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
			// The true flag adds GROUP BY ORDER_CLOSED, so each result row carries one flag value
			// with its count.
			PLTQueryBuilder orderCountQuery = getOrderCountQuery(personInfoKeyList, orderHeaderDBHome, true);
			int iCompleteOrderCount = 0;
			int iOpenOrderCount = 0;
			 
			if((!outElem.hasAttribute("TotalCompletedOrders") && templateElem.hasAttribute("TotalCompletedOrders")) || (!outElem.hasAttribute("TotalInProgressOrders") && templateElem.hasAttribute("TotalInProgressOrders"))) {
				try {
					Statement oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, orderHeaderDBHome).createStatement();
					ResultSet oRS = oStmnt.executeQuery("SELECT ORDER_CLOSED, COUNT(ORDER_CLOSED) FROM YFS_ORDER_HEADER " + orderCountQuery.getReadableWhereClause(true));
	
					while (oRS.next())
					{
						// Example: rows (Y, 3) and (N, 5) give TotalCompletedOrders 3 and
						// TotalInProgressOrders 5. A flag with no orders returns no row, so its
						// total stays 0, and a row with any other flag value counts toward neither
						// total.
						if(oRS.getString(1).equals("Y")) {
							iCompleteOrderCount = oRS.getInt(2);
						}else if(oRS.getString(1).equals("N")) {
							iOpenOrderCount = oRS.getInt(2);
						}
					}
					oRS.close();
	
					YFS_Order_HeaderDBHome.closeStatement(oStmnt);
				} catch (Exception e) {
					// Any failure in the SQL step, including connection and statement errors, is
					// rethrown wrapped in a YFCException.
					throw new YFCException(e);
				}
				
				// Each total is checked again on its own, so a value set by populateOrders keeps
				// its list-size value even when the grouped query ran only for the other total.
				if(!outElem.hasAttribute("TotalCompletedOrders") && templateElem.hasAttribute("TotalCompletedOrders")) {
					outElem.setAttribute("TotalCompletedOrders", iCompleteOrderCount);
				}
				if(!outElem.hasAttribute("TotalInProgressOrders") && templateElem.hasAttribute("TotalInProgressOrders")) {
					outElem.setAttribute("TotalInProgressOrders", iOpenOrderCount);
				}
			}
		}finally{
			cat.endTimer("populateOrderCount");
		}
	}

	/**
	 * Answers whether the buyer still has open business data. It checks, in order, open live
	 * orders, any live opportunity, open shipments and open work orders, and returns true at the
	 * first hit, so the later queries never run. Each SQL probe fetches at most one row, so it
	 * tests existence rather than counting.
	 */
	public boolean doesBusinessDataExistForGDPR(YFSEnvironment oEnv, YFCDocument inDoc, YFCDocument outDoc, List<String> personInfoKeyList) {
		// One Statement variable is reused by the three SQL probes, and each probe's finally block
		// closes the statement it created before the next one is assigned.
		Statement oStmnt = null;
		
		cat.beginTimer("doesBusinessDataExistForGDPR");
		
		try {
			int iOpenOrderCount = 0;
			int iOpenShipmentCount = 0;
			int iOpenWorkOrderCount = 0;
			
			ctx = getContext(oEnv);
			
			inputElem = inDoc.getDocumentElement();

			if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
				populateCustomerOrganizationList(inputElem.getAttribute("OrganizationCode"));
			}

			YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
			PLTQueryBuilder orderCountQuery = getOrderCountQuery(personInfoKeyList, orderHeaderDBHome, false);
			// The condition is appended after the closing parenthesis added by getOrderCountQuery,
			// so it filters the whole OR group. Without that outer pair it would bind only to the
			// last OR alternative.
			orderCountQuery.append(" AND ORDER_CLOSED <> 'Y'");
			try {
				oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, orderHeaderDBHome).createStatement();
				// Only the existence of a row matters, so the flag is set to 1 and is never a real
				// count.
				ResultSet oRS = oStmnt.executeQuery("SELECT YFS_ORDER_HEADER.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER YFS_ORDER_HEADER " + orderCountQuery.getReadableWhereClause(true) + " FETCH FIRST 1 ROWS ONLY ");

				if(oRS.next()) {
					iOpenOrderCount = 1;
				}
				oRS.close();
			}catch (Exception ex) {
				throw new YFCException(ex);
			} finally {
				YFS_Order_HeaderDBHome.closeStatement(oStmnt);
			}
			if(iOpenOrderCount > 0) {
				return true;
			}
				
			// Opportunities are counted in the live table with no open or closed filter, so any
			// match returns true.
			YFS_OpportunityDBHome opportunityDBHome = YFS_OpportunityDBHome.getInstance();
			int iOpportunityCount = opportunityDBHome.countWithWhere(ctx, getOpportunityWhereClause(personInfoKeyList, opportunityDBHome));
			if(iOpportunityCount > 0) {
				return true;
			}
			
			YFS_ShipmentDBHome shipmentDBHome = YFS_ShipmentDBHome.getInstance();
			PLTQueryBuilder shipmentCountQuery = getShipmentCountQuery(personInfoKeyList, shipmentDBHome, false);
			// getShipmentCountQuery also wraps its whole clause in parentheses, so this condition
			// applies to every alternative.
			shipmentCountQuery.append(" AND SHIPMENT_CLOSED_FLAG <> 'Y'");
			try {
				oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, shipmentDBHome).createStatement();
				ResultSet sRS = oStmnt.executeQuery("SELECT YFS_SHIPMENT.SHIPMENT_KEY FROM YFS_SHIPMENT YFS_SHIPMENT " + shipmentCountQuery.getReadableWhereClause(true) + " FETCH FIRST 1 ROWS ONLY ");

				if(sRS.next()) {
					iOpenShipmentCount = 1;
				}
				sRS.close();
			}catch (Exception ex) {
				throw new YFCException(ex);
			} finally {
				YFS_ShipmentDBHome.closeStatement(oStmnt);
			}
			if(iOpenShipmentCount > 0) {
				return true;
			}
			
			// Work orders match only on the service location address key. CustomerID plays no part
			// here, and the open-order filter is built into getWorkOrderWhereClause.
			YFS_Work_OrderDBHome workOrderDBHome = YFS_Work_OrderDBHome.getInstance();
			PLTQueryBuilder woQry = getWorkOrderWhereClause(personInfoKeyList, workOrderDBHome);
			
			try {
				oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, workOrderDBHome).createStatement();
				ResultSet sRS = oStmnt.executeQuery("SELECT YFS_WORK_ORDER.WORK_ORDER_KEY FROM YFS_WORK_ORDER YFS_WORK_ORDER " + woQry.getReadableWhereClause(true) + " FETCH FIRST 1 ROWS ONLY ");

				if(sRS.next()) {
					iOpenWorkOrderCount = 1;
				}
				sRS.close();
			}catch (Exception ex) {
				throw new YFCException(ex);
			} finally {
				YFS_Work_OrderDBHome.closeStatement(oStmnt);
			}
			if(iOpenWorkOrderCount > 0) {
				return true;
			}
			
			return false;
		} finally {
			cat.endTimer("doesBusinessDataExistForGDPR");
		}
	}
	
	/**
	 * Builds the clause ORDER_CLOSED = 'Y', or <> 'Y' when bGetClosedOrder is false, AND ( common
	 * header terms OR ORDER_HEADER_KEY IN (order-line subquery) OR ORDER_HEADER_KEY IN (payment
	 * subquery) ). The parenthesis opened after the AND keeps the closed filter on every
	 * alternative, so a completed-order lookup cannot return an open order that was matched
	 * through its payment.
	 */
	private PLTQueryBuilder getOrderWhereClause(List<String> personInfoKeyList, YFS_Order_HeaderDBHome orderHeaderDBHome, boolean bGetClosedOrder) {
		PLTQueryBuilder oHqry = new PLTQueryBuilder(orderHeaderDBHome);
		
		if(bGetClosedOrder) {
			oHqry.appendString("ORDER_CLOSED", "=", "Y").appendAND();
		}else {
			oHqry.appendString("ORDER_CLOSED", "<>", "Y").appendAND();
		}
		oHqry.appendOpenParenthesis();
		// appendCommonClause ends with an OR, and the order-line term on the next line completes
		// it.
		appendCommonClause(personInfoKeyList, oHqry);
		
		oHqry.append("ORDER_HEADER_KEY IN ").appendOpenParenthesis().append(getOrderLineWhereClause(personInfoKeyList).getReadableWhereClause()).appendCloseParenthesis().appendOR();
		// Orders are also reached through payments whose BILL_TO_KEY is one of the person-info
		// keys.
		oHqry.append("ORDER_HEADER_KEY IN ").appendOpenParenthesis().append("SELECT ORDER_HEADER_KEY FROM YFS_PAYMENT ").append(getPaymentWhereClause(personInfoKeyList).getReadableWhereClause()).appendCloseParenthesis();
		oHqry.appendCloseParenthesis();
		
		return oHqry;
	}
	
	/**
	 * Uses the same key matching as getOrderWhereClause but adds no ORDER_CLOSED filter, leaving
	 * callers to split or filter on that column. With addGroupBy true it appends GROUP BY
	 * ORDER_CLOSED for populateOrderCount. With false, doesBusinessDataExistForGDPR can append a
	 * further condition.
	 */
	private PLTQueryBuilder getOrderCountQuery(List<String> personInfoKeyList, YFS_Order_HeaderDBHome orderHeaderDBHome, boolean addGroupBy) {
		PLTQueryBuilder oHqry = new PLTQueryBuilder(orderHeaderDBHome);
		
		oHqry.appendOpenParenthesis();
		appendCommonClause(personInfoKeyList, oHqry);
		
		oHqry.append("ORDER_HEADER_KEY IN ").appendOpenParenthesis().append(getOrderLineWhereClause(personInfoKeyList).getReadableWhereClause()).appendCloseParenthesis().appendOR();
		oHqry.append("ORDER_HEADER_KEY IN ").appendOpenParenthesis().append("SELECT DISTINCT(ORDER_HEADER_KEY) FROM YFS_PAYMENT ").append(getPaymentWhereClause(personInfoKeyList).getReadableWhereClause()).appendCloseParenthesis();
		oHqry.appendCloseParenthesis();
		if(addGroupBy) {
			oHqry.appendGroupBy("ORDER_CLOSED");
		}
		if(cat.isDebugEnabled()){
			cat.debug("Order count clause for business data is "+oHqry.getReadableWhereClause());
		}
		
		return oHqry;
	}
	
	/**
	 * Matches shipments by ship-to or bill-to address key, by the customer within its enterprises,
	 * or by a shipment line whose SHIP_TO_CUSTOMER_ID is one of the keys or equals the CustomerID.
	 * The parentheses balance in both cases. Without a customer, one parenthesis opens here and
	 * one at the subquery, and the final close pair ends both. With a customer, two more open in
	 * appendShipmentCommonClause and are matched by its inner close and by the extra close in the
	 * customer block.
	 */
	private PLTQueryBuilder getShipmentCountQuery(List<String> personInfoKeyList, YFS_ShipmentDBHome shipmentDBHome, boolean addGroupBy) {
		PLTQueryBuilder sQry = new PLTQueryBuilder(shipmentDBHome);
		sQry.appendOpenParenthesis();
		appendShipmentCommonClause(personInfoKeyList, sQry);
		
		sQry.append("SHIPMENT_KEY IN ").appendOpenParenthesis().append(" SELECT YFS_SHIPMENT_LINE.SHIPMENT_KEY FROM YFS_SHIPMENT_LINE WHERE ");
		sQry.appendStringForIN("SHIP_TO_CUSTOMER_ID", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()]));
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			// closes the parenthesis left open by the customer branch of appendShipmentCommonClause
			sQry.appendOR().append("SHIP_TO_CUSTOMER_ID = '"+inputElem.getAttribute("CustomerID").replace("'", "''")+"' ");
			sQry.appendCloseParenthesis();
		}
		sQry.appendCloseParenthesis().appendCloseParenthesis();
		
		if(addGroupBy) {
			sQry.appendGroupBy("SHIPMENT_CLOSED_FLAG");
		}
		if(cat.isDebugEnabled()){
			cat.debug("Shipment count clause for business data is "+sQry.getReadableWhereClause());
		}
		
		return sQry;
	}
	
	/**
	 * Produces (BILL_TO_ID = customer AND ENTERPRISE_CODE IN enterprises) OR
	 * BUYER_CONTACT_ADDRESS_KEY IN keys, or just the key term when no customer is given. It serves
	 * both the live and the history opportunity home, whichever is passed in.
	 */
	private PLTQueryBuilder getOpportunityWhereClause(List<String> personInfoKeyList, YFS_OpportunityDBHome opportunityDBHome) {
		PLTQueryBuilder oQry = new PLTQueryBuilder(opportunityDBHome);
		
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			oQry.appendOpenParenthesis();
			oQry.appendString("BILL_TO_ID", "=", inputElem.getAttribute("CustomerID")).appendAND();
			oQry.appendStringForIN("ENTERPRISE_CODE", (String[]) orgList.toArray(new String[orgList.size()]));
			oQry.appendCloseParenthesis().appendOR();
		}
		oQry.appendStringForIN("BUYER_CONTACT_ADDRESS_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()]));
		
		return oQry;
	}
	
	/**
	 * Produces SERVICE_LOCATION_ADDRESS_KEY IN keys AND OPEN_WORK_ORDER_FLAG <> 'N', so only work
	 * orders still flagged as open can match.
	 */
	private PLTQueryBuilder getWorkOrderWhereClause(List<String> personInfoKeyList, YFS_Work_OrderDBHome workOrderDBHome) {
		PLTQueryBuilder woQry = new PLTQueryBuilder(workOrderDBHome);
		woQry.appendStringForIN("SERVICE_LOCATION_ADDRESS_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()]));
		woQry.append(" AND OPEN_WORK_ORDER_FLAG <> 'N' ");
		
		if(cat.isDebugEnabled()){
			cat.debug("Work order where clause for business data is "+woQry.getReadableWhereClause());
		}
		
		return woQry;
	}
	
	/**
	 * History counterpart of getOrderWhereClause with no ORDER_CLOSED filter. It uses the history
	 * order-line subquery and YFS_PAYMENT_H in place of the live tables.
	 */
	private PLTQueryBuilder getHistoryOrderWhereClause(List<String> personInfoKeyList, YFS_Order_HeaderDBHome orderHeaderDBHome) {
		PLTQueryBuilder oHqry = new PLTQueryBuilder(orderHeaderDBHome);
		oHqry.appendOpenParenthesis();
		
		appendCommonClause(personInfoKeyList, oHqry);
		
		oHqry.append("ORDER_HEADER_KEY IN ").appendOpenParenthesis().append(getOrderLineHistoryWhereClause(personInfoKeyList).getReadableWhereClause()).appendCloseParenthesis().appendOR();
		oHqry.append("ORDER_HEADER_KEY IN ").appendOpenParenthesis().append("SELECT ORDER_HEADER_KEY FROM YFS_PAYMENT_H ").append(getPaymentHistoryWhereClause(personInfoKeyList).getReadableWhereClause()).appendCloseParenthesis();
		oHqry.appendCloseParenthesis();
		
		return oHqry;
	}
	
	/**
	 * Appends the header-level alternatives: the customer as bill-to or ship-to within the
	 * resolved enterprises, then SHIP_TO_KEY, BILL_TO_KEY, SOLD_TO_KEY, MARK_FOR_KEY and
	 * CONTACT_KEY matched against the person-info keys. It always ends with a dangling OR, so each
	 * caller must append at least one more term before closing its parenthesis.
	 */
	private void appendCommonClause(List<String> personInfoKeyList, PLTQueryBuilder oHqry) {
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			// The inner pair groups the two ID tests so that the AND applies to both. The outer
			// pair keeps that AND from binding to the key terms that follow.
			oHqry.appendOpenParenthesis().appendOpenParenthesis();
			oHqry.appendString("BILL_TO_ID", "=", inputElem.getAttribute("CustomerID")).appendOR();
			oHqry.appendString("SHIP_TO_ID", "=", inputElem.getAttribute("CustomerID"));
			oHqry.appendCloseParenthesis().appendAND();
			oHqry.appendStringForIN("ENTERPRISE_KEY", (String[]) orgList.toArray(new String[orgList.size()]));
			oHqry.appendCloseParenthesis().appendOR();
		}
		oHqry.appendStringForIN("SHIP_TO_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
		oHqry.appendStringForIN("BILL_TO_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
		oHqry.appendStringForIN("SOLD_TO_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
		oHqry.appendStringForIN("MARK_FOR_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
		oHqry.appendStringForIN("CONTACT_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
	}
	
	/**
	 * Shipment counterpart of appendCommonClause, matching the customer's bill-to and ship-to
	 * customer IDs and the TO_ADDRESS_KEY and BILL_TO_ADDRESS_KEY columns. Like
	 * appendCommonClause, it ends with a dangling OR.
	 */
	private void appendShipmentCommonClause(List<String> personInfoKeyList, PLTQueryBuilder sQry) {
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			sQry.appendOpenParenthesis().appendOpenParenthesis();
			sQry.appendString("BILL_TO_CUSTOMER_ID", "=", inputElem.getAttribute("CustomerID")).appendOR();
			sQry.appendString("SHIP_TO_CUSTOMER_ID", "=", inputElem.getAttribute("CustomerID"));
			sQry.appendCloseParenthesis().appendAND();
			sQry.appendStringForIN("ENTERPRISE_CODE", (String[]) orgList.toArray(new String[orgList.size()]));
			sQry.appendOR();
		}
		sQry.appendStringForIN("TO_ADDRESS_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
		sQry.appendStringForIN("BILL_TO_ADDRESS_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();

	}
	
	/**
	 * Caches the codes of enterprise organizations (IS_ENTERPRISE = 'Y') whose
	 * CUSTOMER_MASTER_ORG_CODE equals the given code. Once orgList is non-null, the argument is
	 * ignored and the cached list is returned, so one instance resolves only one customer master
	 * organization. No match leaves orgList empty rather than null.
	 */
	private List<String> populateCustomerOrganizationList(String sCustomerOrganizationCode) {
		
		if (orgList != null) {
			return orgList;
		}
		
		orgList = new ArrayList<>();
	
		Set<String> columns = new HashSet<>();
		// Only OrganizationCode is requested, because only the code is read back from each row.
		columns.add("OrganizationCode");
		
		List<YFS_Organization> orgs = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, getCustomerOrganizationWhereClause(sCustomerOrganizationCode), Integer.MAX_VALUE, columns);
		for (YFS_Organization org : orgs) {
			orgList.add(org.getOrganization_Code());
		}
		
		return orgList;
	}
	
	/**
	 * Builds a full subquery, not a bare condition. It selects distinct header keys from order
	 * lines whose SHIP_TO_KEY or MARK_FOR_KEY is a person-info key. With a customer, that set is
	 * UNIONed with lines shipped to the CustomerID, joined to their header to test ENTERPRISE_KEY
	 * against the resolved enterprises, and UNION removes keys found by both halves.
	 */
	private PLTQueryBuilder getOrderLineWhereClause(List<String> personInfoKeyList) {
		PLTQueryBuilder oLineQry = new PLTQueryBuilder(YFS_Order_LineDBHome.getInstance(), false);
		
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			oLineQry.append("SELECT DISTINCT(YFS_ORDER_LINE.ORDER_HEADER_KEY) FROM YFS_ORDER_LINE, YFS_ORDER_HEADER WHERE ");
			// The CustomerID is spliced in as a literal with each single quote doubled, so AB'C
			// becomes 'AB''C' and stays a single SQL string.
			oLineQry.append("YFS_ORDER_LINE.SHIP_TO_ID = '").append(inputElem.getAttribute("CustomerID").replace("'", "''")).append("'").appendAND();
			oLineQry.appendStringForIN("YFS_ORDER_HEADER.ENTERPRISE_KEY", (String[]) orgList.toArray(new String[orgList.size()])).appendAND();
			oLineQry.append("YFS_ORDER_LINE.ORDER_HEADER_KEY = YFS_ORDER_HEADER.ORDER_HEADER_KEY ");
			oLineQry.append("UNION ");
		}
		oLineQry.append("SELECT DISTINCT(YFS_ORDER_LINE.ORDER_HEADER_KEY) FROM YFS_ORDER_LINE").appendWHERE();
				
		oLineQry.appendStringForIN("YFS_ORDER_LINE.SHIP_TO_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
		oLineQry.appendStringForIN("YFS_ORDER_LINE.MARK_FOR_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()]));
		
		return oLineQry;
	}
	
	/**
	 * Payments match on BILL_TO_KEY only. This clause feeds both listWithWhere on the payment home
	 * and the payment subqueries inside the order clauses.
	 */
	private PLTQueryBuilder getPaymentWhereClause(List<String> personInfoKeyList) {
		PLTQueryBuilder oPaymentQry = new PLTQueryBuilder(YFS_PaymentDBHome.getInstance());
		oPaymentQry.appendStringForIN("BILL_TO_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()]));
		
		return oPaymentQry;
	}
	
	private PLTQueryBuilder getPaymentHistoryWhereClause(List<String> personInfoKeyList) {
		PLTQueryBuilder oPaymentQry = new PLTQueryBuilder(YFS_Payment_HDBHome.getInstance());
		oPaymentQry.appendStringForIN("BILL_TO_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()]));
		
		return oPaymentQry;
	}

	/**
	 * Restricts the organization lookup to enterprises whose customer master organization is the
	 * given code.
	 */
	private PLTQueryBuilder getCustomerOrganizationWhereClause(String sCustomerMasterOrgCode) {
		PLTQueryBuilder oOrganizationQry = new PLTQueryBuilder(YFS_OrganizationDBHome.getInstance());
		oOrganizationQry.appendString("CUSTOMER_MASTER_ORG_CODE", "=", sCustomerMasterOrgCode).appendAND();
		oOrganizationQry.appendString("IS_ENTERPRISE", "=", "Y");
		return oOrganizationQry;
	}

	/**
	 * History-table version of getOrderLineWhereClause, which joins YFS_ORDER_LINE_H to
	 * YFS_ORDER_HEADER_H and quotes the CustomerID the same way.
	 */
	private PLTQueryBuilder getOrderLineHistoryWhereClause(List<String> personInfoKeyList) {
		PLTQueryBuilder oLineQry = new PLTQueryBuilder(YFS_Order_Line_HDBHome.getInstance(), false);
		
		if(!YFCCommon.isVoid(inputElem.getAttribute("CustomerID")) && !YFCCommon.isVoid(inputElem.getAttribute("OrganizationCode"))) {
			oLineQry.append("SELECT DISTINCT(YFS_ORDER_LINE_H.ORDER_HEADER_KEY) FROM YFS_ORDER_LINE_H, YFS_ORDER_HEADER_H WHERE ");
			oLineQry.append("YFS_ORDER_LINE_H.SHIP_TO_ID = '").append(inputElem.getAttribute("CustomerID").replace("'", "''")).append("'").appendAND();
			oLineQry.appendStringForIN("YFS_ORDER_HEADER_H.ENTERPRISE_KEY", (String[]) orgList.toArray(new String[orgList.size()])).appendAND();
			oLineQry.append("YFS_ORDER_LINE_H.ORDER_HEADER_KEY = YFS_ORDER_HEADER_H.ORDER_HEADER_KEY ");
			oLineQry.append(" UNION ");
		}
		oLineQry.append("SELECT DISTINCT(YFS_ORDER_LINE_H.ORDER_HEADER_KEY) FROM YFS_ORDER_LINE_H").appendWHERE();
				
		oLineQry.appendStringForIN("YFS_ORDER_LINE_H.SHIP_TO_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()])).appendOR();
		oLineQry.appendStringForIN("YFS_ORDER_LINE_H.MARK_FOR_KEY", (String[]) personInfoKeyList.toArray(new String[personInfoKeyList.size()]));
		
		return oLineQry;
	}
		
	/**
	 * Returns the environment as a YFSContext when it is one and null otherwise. The result is
	 * stored in ctx and used by every later query and user-exit call.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext)
			return (YFSContext) env;
		return null;
	}
}
