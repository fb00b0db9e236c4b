/*
 * Builds a view of the manual pricing rules that could apply to an existing order. The order is
 * loaded from the input keys and its lines are split into a regular set and a recommended set.
 * Each set is sent to the getOrderPrice API with manual-rule suggestion turned on, and the
 * ApplicableManualRuleSummary elements that come back are merged under one Order element rendered
 * from the order header. One configured template for getApplicablePricingRulesForOrder is split in
 * two: its ApplicableManualRuleSummary branch shapes the getOrderPrice output, and the rest drives
 * the order rendering.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMLiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSGetApplicablePricingRulesForOrder implements OMPAPILiterals,
		YPMLiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetApplicablePricingRulesForOrder.class);

	/**
	 * Returns null when no order header matches the keys. A YFCException with ErrorCode YFS10003
	 * becomes an empty Order document, and any other YFCException is tagged with the API name and
	 * rethrown.
	 */
	public Document getApplicablePricingRulesForOrder(YFSContext env, YFCElement rootNode) {
		cat.beginTimer("getApplicablePricingRulesForOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters :" + rootNode.getNodeName());
		}

		try {
			Document outDoc = null;

			YFS_Order_Header orderHeader = null;

			if (rootNode != null) {
				String sEnterprise = rootNode.getAttribute("EnterpriseCode");
				String sOrderNo = rootNode.getAttribute("OrderNo");
				String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
				String sSelectMethod = rootNode.getAttribute("SelectMethod");
				String sDocumentType = rootNode.getAttribute("DocumentType");

				orderHeader = YFSSuperOrderManager.getOrderHeader(env, sEnterprise, sOrderNo, sOrderHeaderKey, sSelectMethod, sDocumentType);

				if (orderHeader != null) {
					// Both pricing inputs are built before any pricing call, and each holds only
					// the lines of its own type, so each type gets its own getOrderPrice call.
					YFCDocument elemOrderRegLines = createGetOrderPriceInput(env, orderHeader, rootNode, "Regular");

					YFCElement oOrderlineElement = elemOrderRegLines
							.getDocumentElement().getChildElement("OrderLines");

					YFCDocument elemOrderRecommendedLines = createGetOrderPriceInput(env, orderHeader, rootNode, "Recommended");

					YFCDocument out = YFCDocument.createDocument();

					// The order template has its ApplicableManualRuleSummary removed, so the
					// summary under ordr is filled by the two merge calls that follow.
					YFCElement ordr = orderHeader.getXML(out,getOrderTemplate(env, orderHeader));

					addApplicableRulesToOrderObject(env, oOrderlineElement,
							orderHeader, elemOrderRegLines, ordr);


					// The regular pass runs first. When it added a summary, the recommended pass
					// imports its rules into that same summary rather than adding a second one.
					oOrderlineElement = elemOrderRecommendedLines
							.getDocumentElement().getChildElement("OrderLines");

					addApplicableRulesToOrderObject(env, oOrderlineElement,
							orderHeader, elemOrderRecommendedLines, ordr);

					
					out.appendChild(ordr);
					outDoc = ordr.getOwnerDocument().getDocument();
				}
			}

			return outDoc;
		} catch (YFCException ex) {

			if(ex.getAttribute("ErrorCode").equals("YFS10003")){
				return YFCDocument.createDocument("Order").getDocument();
			}else{
				ex.setAttribute("YFS10000", "getApplicablePricingRulesForOrder");
				throw ex;
			}

		} finally {
			cat.endTimer("getApplicablePricingRulesForOrder");
		}
	}

	/**
	 * Prices one line set and merges the result into ordr. getOrderPrice is skipped when
	 * OrderLines is missing or has no OrderLine child, so a type with no lines adds nothing.
	 */
	private void addApplicableRulesToOrderObject(YFSContext env, YFCElement oOrderlineElement, YFS_Order_Header orderHeader, YFCDocument elemOrderLines, YFCElement ordr) {
		YFCElement pricingLines=null;
		YFCElement pricingRecommendedLines=null;

		if((oOrderlineElement!=null) && (oOrderlineElement.getChildElement("OrderLine") != null)){
			pricingLines = getOrderPrice(env, orderHeader, elemOrderLines);

		}

		if (!YFCCommon.isVoid(pricingLines)) {
			YFCElement ruleSummary = pricingLines.getChildElement("ApplicableManualRuleSummary");
			if (!YFCCommon.isVoid(ruleSummary)) {
				// When ordr already has a summary, the children of the new one are imported into
				// it, but only if the new one holds an ApplicableManualRule. Otherwise the whole
				// new summary becomes a child of ordr.
				if(!YFCCommon.isVoid(ordr.getChildElement("ApplicableManualRuleSummary"))){
					if(!YFCCommon.isVoid(ruleSummary.getChildElement("ApplicableManualRule"))){
						YFCElement oOrderRuleSummary = ordr.getChildElement("ApplicableManualRuleSummary");
						for(YFCElement element:ruleSummary.getChildren())
						{
							oOrderRuleSummary.importNode(element);
						}
					}	
				}else{
					ordr.importNode(ruleSummary);
				}
			}
		}
	}

	private YFCElement getOrderPrice(YFSContext env,
			YFS_Order_Header orderHeader, YFCDocument elemOrder) {

		Document out=null;

		try {
			YIFApi ypmApi = YIFClientFactory.getInstance().getLocalApi();
			// The output template is set on the context right before the call, so the result holds
			// only the Order root and its rule summary.
			env.setApiTemplate("getOrderPrice", getPricingTemplate(env, orderHeader).getDocument());
			out = ypmApi.invoke(env, "getOrderPrice", elemOrder.getDocument());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception from the call is printed and leaves out null, so the caller gets null and
		// merges nothing for that line set.
		return YFCCommon.isVoid(out)?null:YFCDocument.getDocumentFor(out).getDocumentElement();
	}

	private YFCDocument getPricingTemplate(YFSContext env, YFS_Order_Header orderHeader){

		YFCElement apiTemplate = getTemplate(env, orderHeader).getDocumentElement();
		YFCElement pricingTemplate = YFCDocument.createDocument("Order").getDocumentElement();

		pricingTemplate.importNode(apiTemplate.getChildElement("ApplicableManualRuleSummary"));

		return pricingTemplate.getOwnerDocument();

	}

	private YFCElement getOrderTemplate(YFSContext env, YFS_Order_Header orderHeader){

		YFCElement apiTemplate = getTemplate(env, orderHeader).getDocumentElement();
		// The deep copy lets the summary branch be removed for order rendering without altering
		// the fetched template document.
		YFCElement orderTemplate = (YFCElement) apiTemplate.cloneNode(true);

		orderTemplate.removeChild(orderTemplate.getChildElement("ApplicableManualRuleSummary"));

		return orderTemplate;

	}

	/**
	 * Looks up the template by the order's document type and enterprise key, and throws YFS10379
	 * when none is configured, so both template helpers fail the same way.
	 */
	private YFCDocument getTemplate(YFSContext env, YFS_Order_Header orderHeader){

		String sAPIName="getApplicablePricingRulesForOrder";

		Map<String, String> bufParams = new HashMap<String,String>();
		bufParams.put("DocumentType", orderHeader.getDocument_Type());
		bufParams.put("EnterpriseCode",orderHeader.getEnterprise_Key());

		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(env, sAPIName, YFCDocument.createDocument(), bufParams);

		if (template == null) { 

			throw new YFCException("YFS10379",sAPIName); 

		} 
		return template;

	}


	
	/**Builds the getOrderPrice input for the order, keeping only the lines
	 * of the given type ("Regular" or "Recommended").
	 * @param env
	 * @param ordr
	 * @param input
	 * @param sLineTypeToAdd
	 * @return
	 */
	protected YFCDocument createGetOrderPriceInput(YFSContext env,
			YFS_Order_Header ordr, YFCElement input, String sLineTypeToAdd) {
		YFCElement retElem = YFCDocument.createDocument("Order")
				.getDocumentElement();
		retElem.setAttribute("OrderReference", ordr.getOrder_Header_Key());
		retElem.setAttribute("Currency", ordr.getCurrency());
		retElem.setAttribute("CustomerID", ordr.getCustomer_Id());
		retElem.setAttribute("OrganizationCode", ordr
				.getEnterpriseOrganization().getPricing_Organization_Code());
		retElem.setAttribute("EnterpriseCode", ordr.getEnterprise_Code());
		retElem.setAttribute("PricingDate", input.getAttribute("PricingDate"));

		// Manual-rule suggestions are always requested and shipping is always suppressed.
		// RunCatalogOnlyRules follows the input, defaults to false, and is forced to Y for the
		// recommended pass below.
		retElem.setAttribute("SuggestManualRuleAdjustments", true);
		retElem.setAttribute("RunCatalogOnlyRules", input.getBooleanAttribute(
				"RunCatalogOnlyRules", false));

		retElem.setAttribute("SuppressRuleExecution", false);
		retElem.setAttribute("SuppressShipping", true);

		// Check if any attribute is missing for extn attributes and then add to
		// set of attributes
		if (ordr.useOrderAttrFilter(env)) {
			YFCElement attributeList = retElem
					.getChildElement("OrderAttributeList", true);
			// Each filtered attribute takes its value from the input root when that is non-void,
			// and otherwise from the order header. A non-String header value is turned into text
			// with String.valueOf, and a name whose value ends up void gets no OrderAttribute
			// entry.
			ArrayList<String> attributeNames = YFSManageOrder
					.getAttributeNames(env, ordr);
			Iterator<String> i = attributeNames.iterator();
			while (i.hasNext()) {
				String name = i.next(), value = "";
				if (!YFCUtils.isVoid(input.getAttribute(name)))
					value = input.getAttribute(name);
				else {
					Object valueObj = ordr.getAttrForXMLName(name);
					if (String.class != valueObj.getClass())
						value = String.valueOf(valueObj);
					else
						value = (String) valueObj;
				}

				if (!YFCUtils.isVoid(value)) {
					YFCElement attribute = attributeList
							.createChild("OrderAttribute");
					attribute.setAttribute("Name", name);
					attribute.setAttribute("Value", value);
				}
			}
		}

		if (sLineTypeToAdd.equals("Recommended")) {
			retElem.setAttribute("RunCatalogOnlyRules", "Y");
		}

		YFCElement orLines = retElem.createChild("OrderLines");
		YFCElement elemOrLines = input.getChildElement("OrderLines");

		// If no OrderLine appears under the input's OrderLines, every stored line of the order is
		// priced with its stored values. Otherwise only the listed lines are priced, each matched
		// to a stored line by OrderLineKey, PrimeLineNo and SubLineNo.
		if ((YFCCommon.isVoid(elemOrLines))
				|| (elemOrLines.getElementsByTagName("OrderLine").getLength() <= 0)) {
			Iterator<?> iterOrLines = ordr.getOrderLineList().iterator();
			while (iterOrLines.hasNext()) {
				YFS_Order_Line objOrLine = (YFS_Order_Line) iterOrLines.next();
				setOrderLineAttributes(orLines, objOrLine, null,
						sLineTypeToAdd);
			}
		} else {
			YFCIterable<YFCElement> iterOrLines = elemOrLines
					.getChildren("OrderLine");
			while (iterOrLines.hasNext()) {
				YFCElement ol = (YFCElement) iterOrLines.next();
				YFS_Order_Line objOrLine = ordr.getOrderLine(env,
						ol.getAttribute("OrderLineKey"),
						ol.getLongAttribute("PrimeLineNo"),
						ol.getLongAttribute("SubLineNo"));
				setOrderLineAttributes(orLines, objOrLine, ol,
						sLineTypeToAdd);
			}
		}

		return retElem.getOwnerDocument();
	}

	/**
	 * Writes one OrderLine from the stored line, with non-void input attributes taking precedence.
	 * It writes nothing when the line belongs to the other pass.
	 */
	private void setOrderLineAttributes(YFCElement elemOrLines,
			YFS_Order_Line objOrLine, YFCElement inputOrLines,
			String sLineTypeToAdd) {

		String itemId = "";
		String uom = "";
		double qty = 0;
		String delMethod = "";
		String isRecommendedLine = "";

		if (!YFCCommon.isVoid(objOrLine)) {
			itemId = objOrLine.getItem_Id();
			uom = objOrLine.getUom();
			qty = objOrLine.getOrdered_Qty();
			delMethod = objOrLine.getDelivery_Method();
			String recommendedLineType = objOrLine.getOrder()
					.getLineTypeForRecommendedLines();
			// A line is recommended ("Y") only when the order defines a recommended line type and
			// the line's type equals it. Every other stored line is "N".
			if ((!YFCCommon.isVoid(recommendedLineType))
					&& (YFCCommon.equals(objOrLine.getLine_Type(),
							recommendedLineType))) {
				isRecommendedLine = "Y";
			} else
				isRecommendedLine = "N";
		}

		// Input values win only when non-void. For example, a stored quantity of 5 with input
		// Quantity 3 sends 3, while an empty input Quantity keeps 5.
		if (!YFCCommon.isVoid(inputOrLines)) {
			itemId = YFCCommon.isVoid(inputOrLines.getAttribute("ItemID")) ? itemId
					: inputOrLines.getAttribute("ItemID");
			uom = YFCCommon.isVoid(inputOrLines.getAttribute("UnitOfMeasure")) ? uom
					: inputOrLines.getAttribute("UnitOfMeasure");
			qty = YFCCommon.isVoid(inputOrLines.getAttribute("Quantity")) ? qty
					: inputOrLines.getDoubleAttribute("Quantity");
			delMethod = YFCCommon.isVoid(inputOrLines.getAttribute("DeliveryMethod")) ? delMethod
					: inputOrLines.getAttribute("DeliveryMethod");
		}

		// The Regular pass drops "Y" lines and the Recommended pass drops "N" lines. With no
		// stored line the flag stays empty, so such a line is written in both passes.
		if (((isRecommendedLine.equals("Y")) && (sLineTypeToAdd.equals("Regular")))
				|| ((isRecommendedLine.equals("N")) && (sLineTypeToAdd.equals("Recommended")))) {
			return;
		}

		YFCElement orLine = elemOrLines.createChild("OrderLine");
		orLine.setAttribute("ItemID", itemId);
		orLine.setAttribute("UnitOfMeasure", uom);
		orLine.setAttribute("Quantity", qty);
		orLine.setAttribute("DeliveryMethod", delMethod);

	}
	
	
}
