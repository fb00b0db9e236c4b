/*
 * Builds an "AllowedModifications" element listing the modification types permitted for an order
 * or an order line, and computes bundle totals for bundle-parent lines. For modifications, types
 * come from a status-based map and are dropped when an effective hold type blocks them; a
 * bundle-definition change on a bundle parent must also pass a recursive status check over its
 * components, which may turn on override. For totals, a template-driven entry point picks one or
 * both of two calculations. The first stores a plain sum of line totals on each top-level bundle
 * parent. The second stores a map of aggregated amounts, weighted by kit quantity and filtered by
 * pricing strategy.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper methods that build and manipulate XML for order data.
 */
public class YFSGetXMLHelper {

	/**
	 * Used only for timers and debug output while computing overall bundle totals.
	 */
	private static YFCLogCategory LOG = YFCLogCategory
			.instance(YFSGetXMLHelper.class);


	/**
	 * Resolves the process type key from the document type and base process type, then delegates
	 * to the overload that takes the key directly.
	 */
	public static YFCElement getAllowedModificationTypesElement(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCDocument oDoc,
			String sModLevel, String sEnterpriseCode, String sDocumentType,
			String sBaseProcessType, List colStatus) {
		String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv,
				sDocumentType, sBaseProcessType);
		return getAllowedModificationTypesElement(oEnv, oOrder, oLine, oDoc,
				sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus);
	}

	/**
	 * Only modification types for which no blocking hold type is found are emitted. Each one
	 * carries the map's value for that type as its ThroughOverride attribute.
	 */
	public static YFCElement getAllowedModificationTypesElement(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCDocument oDoc,
			String sModLevel, String sEnterpriseCode, String sProcessTypeKey,
			List colStatus) {
		YFCElement oRootElem = oDoc.createElement("AllowedModifications");
		Map oMap = YSCStatusModification
				.getAllowedModificationTypesMapForApplicableGroupsByEnterprise(
						oEnv, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus,
						oOrder.getEligibleGroupMapByEnterprise());
		List holdTypeList = null;
		// At ORDER_LINE level only holds effective for that line apply; any other level checks
		// every hold type effective on the order.
		if (YFCCommon.equals(sModLevel, "ORDER_LINE")) {
			holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oOrder,
					oLine);
		} else {
			holdTypeList = YFSOrderHoldTypeUtils.getAllEffectiveHoldTypeList(oOrder);
		}
		Iterator i = oMap.keySet().iterator();
		while (i.hasNext()) {
			String sModType = (String) i.next();
			// A non-null hold type means a hold blocks this modification, so the type is left out
			// of the output.
			YFS_Hold_Type holdType = YCPHoldTypeModification.isModificationAllowed(
					oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey,
					holdTypeList);

			if (holdType == null) {
				String sOverrideFlag = (String) oMap.get(sModType);
				// The line is dereferenced here, so oLine must be non-null whenever the map yields
				// this type, even at header level.
				if (YFCCommon.equals(sModType, "CHANGE_BUNDLE_DEFINITION")) {
					if (oLine.isBundleParent()) {
						// A mutable map is passed rather than the flag itself so the component
						// check can raise Override to "Y", and the emitted ThroughOverride then
						// reflects that.
						Map overrideMap = new HashMap();
						overrideMap.put("Override", sOverrideFlag);
						appendBundleChangeModType(oEnv, oLine, overrideMap, oRootElem);
					} else {
						YFCElement oModElem = oRootElem.createChild("Modification");
						oModElem.setAttribute("ModificationType", sModType);
						oModElem.setAttribute("ThroughOverride", sOverrideFlag);
					}
				} else {
					YFCElement oModElem = oRootElem.createChild("Modification");
					oModElem.setAttribute("ModificationType", sModType);
					oModElem.setAttribute("ThroughOverride", sOverrideFlag);
				}
			}
		}
		return oRootElem;
	}

	private static boolean appendBundleChangeModType(YFSContext env,
			YFS_Order_Line line, Map overrideFlag, YFCElement oRootElem) {
		// The Override value is read after the check, so an override raised while walking
		// components is what gets written.
		boolean bAllowed = isItAllowed(env, line, overrideFlag);
		String sModType = "CHANGE_BUNDLE_DEFINITION";
		if (bAllowed) {
			YFCElement oModElem = oRootElem.createChild("Modification");
			oModElem.setAttribute("ModificationType", sModType);
			oModElem.setAttribute("ThroughOverride", (String)overrideFlag.get("Override"));
		}
		return bAllowed;
	}

	/**
	 * Walks the bundle components and stops at the first one that fails the status check under
	 * ORDER_FULFILLMENT, returning false. A bundle with no components, or only zero-quantity ones,
	 * returns true. Nested bundle parents are checked recursively with the same map, and each call
	 * starts its override state from that map.
	 */
	private static boolean isItAllowed(YFSContext env,
			YFS_Order_Line line, Map overrideFlag){
		String sOverrideFlag = (String)overrideFlag.get("Override");

		boolean bOverride = false;
		String sModType = "CHANGE_BUNDLE_DEFINITION";

		// Only an exact "Y" enables override; null or any other value means the check runs without
		// it.
		if (YFCCommon.equals(sOverrideFlag, "Y")) {
			bOverride = true;
		}
		boolean bAllowed = true;
		Iterator itr= line.getBundleComponentLineList().iterator();
		while (itr.hasNext()) {
			YFS_Order_Line comp = (YFS_Order_Line) itr.next();
			// skip components with no ordered quantity
			if (((comp.getOrdered_Qty()) <=0.0)) {
				continue;
			}
			bAllowed = YSCStatusModification.isModificationValidForStatusListForApplicableGroupsByEnterprise(
			 env, sModType, "ORDER_LINE", line.getOrder().getEnterprise_Key(),
			 line.getOrder().getDocument_Type(), "ORDER_FULFILLMENT",
			 comp.getStatusCollection(), bOverride, line.getOrder()
			 .getEligibleGroupMapByEnterprise());
			// A component that fails without override is retried with override. For example, if
			// component 1 passes plainly and component 2 passes only with override, the map
			// becomes "Y" and component 3 is checked with override already on.
			if (!bAllowed && !bOverride)
			{
				bAllowed = YSCStatusModification.isModificationValidForStatusListForApplicableGroupsByEnterprise(
				env, sModType, "ORDER_LINE", line.getOrder().getEnterprise_Key(),
	 			line.getOrder().getDocument_Type(), "ORDER_FULFILLMENT",
	 			comp.getStatusCollection(), true, line.getOrder()
	 			.getEligibleGroupMapByEnterprise());
					if(bAllowed){
						overrideFlag.put("Override", "Y");
						bOverride = true;
					}
			}
			if(!bAllowed)
				break;
			// for nested bundle
			if (comp.isBundleParent()){
				bAllowed = isItAllowed(env, comp, overrideFlag);
				if(!bAllowed)
					break;
			}
		}
				
		return bAllowed;
	}

	/**
	 * 
	 * @param root
	 *            Root Element of Output XML
	 * @param template
	 *            Template XML
	 * @param oOrder
	 *            Order Header Data Object
	 */

	public static void setBundleTotal(YFCElement root, 	YFCElement template, YFS_Order_Header oOrder) {
		// Nothing is computed unless the template contains an OrderLines/OrderLine element; the
		// root argument is not consulted.
		if (template == null)
			return;
		YFCElement tLines = template.getChildElement("OrderLines");
		if (tLines == null)
			return;
		
		YFCElement tLine = tLines.getChildElement("OrderLine");
		if (tLine == null)
			return;

		YFCElement tPriceInfo = tLine.getChildElement("LinePriceInfo");
		if (tPriceInfo != null) {
			// A BundleTotal attribute on the template's LinePriceInfo triggers the simple
			// line-total sum.
			if (tPriceInfo.hasAttribute("BundleTotal")) {
				setBundleTotal(oOrder);
				
			}
		}
		YFCElement tOverallBundleTotals = tLine.getChildElement("BundleOverallTotals");
		YFCElement tmplComputedPrice = tLine.getChildElement("ComputedPrice");
		// Either element in the template triggers the overall totals map; both calculations can
		// run for the same call.
		if (tOverallBundleTotals != null || tmplComputedPrice != null) {
			setBundleOverallTotals(oOrder);
		}
	}
	
	public static void setBundleOverallTotals(YFS_Order_Header oOrder) {
		LOG.beginTimer("setBundleOverallTotals");
		// Every line in the order's line list is visited; the per-line method skips lines that are
		// not bundle parents.
		for(Iterator iter=oOrder.getOrderLineList().iterator(); iter.hasNext();)
		{
			YFS_Order_Line oLine =(YFS_Order_Line)iter.next(); 	
			setBundleOverallTotalsForLineIfNecessary(oLine);
		}
		LOG.endTimer("setBundleOverallTotals");
	}


	public static void setBundleOverallTotalsForLineIfNecessary(YFS_Order_Line oLine) {
		// Check for BundleParent is necessary as only parents have optimized
		// totals
		if(oLine.isBundleParent()) {
			LOG.beginTimer("setBundleOverallTotalsForLineIfNecessary");
			String sPricingStrategy = null;
			// Only recommended lines get a pricing strategy from their item. Others keep null,
			// which includes components and respects each line's information-only flag.
			if(oLine.isRecommendedLine()){
				sPricingStrategy = oLine.getItemDetails(false).getBundle_Pricing_Strategy();
			}
			if (LOG.isDebugEnabled()) LOG.debug("Determining BundleTotals for Line (OrderLineKey|PricingStrategy = "+oLine.getPrimaryKey()+"|"+sPricingStrategy);
			// The kit-quantity multiplier starts at 1 at the top of the recursion.
			Map mapTotals = getBundleOverallTotalsForParent(oLine, 1.000000, sPricingStrategy);
			oLine.setBundleOverallTotalsMap(mapTotals);
			LOG.endTimer("setBundleOverallTotalsForLineIfNecessary");
		}
	}

	/**
	 * Sums a component map for each component (recursing into nested parents) plus the parent's
	 * own map. Strategies null, ALL and COMP include components, and a non-null strategy forces
	 * their amounts in; PARENT skips components. Kit quantities multiply down the tree, but only
	 * unit price is weighted: parent 1 × component kit 2 × nested kit 3 weights the nested unit
	 * price by 6. Nested results arrive already rounded.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Double> getBundleOverallTotalsForParent(YFS_Order_Line line, double dParentKitQty, String sPricingStrategy) {
		double dTotalCharges = 0.0;
		double dTotalDiscounts = 0.0;
		double dTotal = 0.0;
		double dUnitPrice = 0.0;
		double dTotalTax = 0.0;
		double dProfit = 0.0;
		double dLineCost = 0.0;
		double dAddnlLinePriceTotal = 0.0;
		
		// component data is included for non recommended lines (no pricing strategy) and for the ALL and COMP strategies
		if ((sPricingStrategy == null) || YFCCommon.equals(sPricingStrategy,"ALL") || YFCCommon.equals(sPricingStrategy,"COMP")) {
			Iterator i = line.getBundleComponentLineList().iterator();
			while(i.hasNext()) {
				YFS_Order_Line comp = (YFS_Order_Line)i.next();
				Map mapCompData = null;
				// A missing kit quantity becomes 0, which zeroes only this component's unit price
				// contribution; its other amounts still count.
				double dKitQty = ((comp.getKit_Qty()) == null) ? 0.0 : comp.getKit_Qty().doubleValue();
				if (comp.isBundleParent()){
					// The nested parent's own item strategy applies only when the outer line has a
					// strategy; otherwise null carries down.
					String sPricStrat = (sPricingStrategy != null) ? comp.getItemDetails(false).getBundle_Pricing_Strategy() : null;
					mapCompData = getBundleOverallTotalsForParent(comp, dParentKitQty * dKitQty, sPricStrat);
				} else {
					mapCompData = calcBundleTotalsForLine(comp, dParentKitQty * dKitQty, (sPricingStrategy != null));
				}			

				dTotalCharges += ((Double)mapCompData.get("Charges")).doubleValue();
				dTotalDiscounts += ((Double)mapCompData.get("Discount")).doubleValue();
				dTotal += ((Double)mapCompData.get("LineTotal")).doubleValue();
				dUnitPrice += ((Double)mapCompData.get("UnitPrice")).doubleValue();
				dTotalTax += ((Double)mapCompData.get("Tax")).doubleValue();
				dProfit += ((Double)mapCompData.get("LineProfit")).doubleValue();
				dLineCost += ((Double)mapCompData.get("LineCost")).doubleValue();
				dAddnlLinePriceTotal += ((Double)mapCompData.get("AdditionalLinePriceTotal")).doubleValue();
			}
		}
		
		// ALL and PARENT force the parent's own amounts in even when its price is information
		// only; null and COMP include them only when it is not.
		boolean bForceBundleParent = (YFCCommon.equals(sPricingStrategy,"ALL") || YFCCommon.equals(sPricingStrategy,"PARENT"));
		Map mapParentData = calcBundleTotalsForLine(line, dParentKitQty, bForceBundleParent);
		
		dTotalCharges += ((Double)mapParentData.get("Charges")).doubleValue();
		dTotalDiscounts += ((Double)mapParentData.get("Discount")).doubleValue();
		dTotal += ((Double)mapParentData.get("LineTotal")).doubleValue();
		dUnitPrice += ((Double)mapParentData.get("UnitPrice")).doubleValue();
		dTotalTax += ((Double)mapParentData.get("Tax")).doubleValue();
		dProfit += ((Double)mapParentData.get("LineProfit")).doubleValue();
		dLineCost += ((Double)mapParentData.get("LineCost")).doubleValue();
		dAddnlLinePriceTotal += ((Double)mapParentData.get("AdditionalLinePriceTotal")).doubleValue();

		Double DProfitMargin = YFSCharge.calculateProfitMargin(dProfit, dLineCost);

		Map<String, Double> mapRet = new HashMap<String, Double>();
		// Values are rounded once per level. The Grand keys repeat Charges, Discount and
		// LineTotal.
		mapRet.put("GrandCharges", new Double(YFCDoubleUtils.roundOff(dTotalCharges)));
		mapRet.put("Charges", new Double(YFCDoubleUtils.roundOff(dTotalCharges)));
		mapRet.put("GrandDiscounts", new Double(YFCDoubleUtils.roundOff(dTotalDiscounts)));
		mapRet.put("Discount", new Double(YFCDoubleUtils.roundOff(dTotalDiscounts)));
		// ExtendedPrice is the summed unit price times the parent's pricing quantity, e.g. 10.5 ×
		// 3 = 31.5.
		mapRet.put("ExtendedPrice", new Double(YFCDoubleUtils.roundOff(dUnitPrice * line.getActual_Pricing_Quantity())));
		mapRet.put("GrandTotal", new Double(YFCDoubleUtils.roundOff(dTotal)));
		mapRet.put("LineTotal", new Double(YFCDoubleUtils.roundOff(dTotal)));
		mapRet.put("LineTotalWithoutTax", new Double(YFCDoubleUtils.roundOff(dTotal - dTotalTax)));			
		mapRet.put("Tax", new Double(YFCDoubleUtils.roundOff(dTotalTax)));
		mapRet.put("UnitPrice", new Double(YFCDoubleUtils.roundOff(dUnitPrice)));
		mapRet.put("LineProfit", new Double(YFCDoubleUtils.roundOff(dProfit)));
		mapRet.put("LineCost", new Double(YFCDoubleUtils.roundOff(dLineCost)));
		mapRet.put("AdditionalLinePriceTotal", new Double(YFCDoubleUtils.roundOff(dAddnlLinePriceTotal)));
		// The margin key is present only when a margin could be computed from the summed profit
		// and cost.
		if(!YFCCommon.isVoid(DProfitMargin)) {
		    mapRet.put("PercentProfitMargin", new Double(YFCDoubleUtils.roundOff(DProfitMargin.doubleValue())));
		}
		return mapRet;
	}
	
	/**
	 * All eight keys are always present, with zeros when the line is excluded, so callers can
	 * unbox every value without null checks.
	 */
	private static Map<String, Double> calcBundleTotalsForLine(YFS_Order_Line comp, double dKitQty, boolean bForceLine) {
		Map<String, Double> mapRet = new HashMap<String, Double>();
		double dGrandCharges = 0.0;
		double dGrandDiscounts = 0.0;
		double dTotal = 0.0;
		double dUnitPrice = 0.0;
		double dTax = 0.0;
		double dProfit = 0.0;
		double dCost = 0.0;
		double dAddnlLinePriceTotal = 0.0;

		YFSLinePriceSummary oLinePriceSummary = null;
		
		// only if the line price is not information only (or the line is forced) then include the data for calculating totals
		if(bForceLine || (!(comp.isLinePriceForInformationOnly()))) {
			// The price summary supplies profit and cost and is fetched only for included lines.
			oLinePriceSummary = comp.getLinePriceData(((YFSContext)comp.getDBContext()), false);
			dTotal += comp.getLine_Total();
			dUnitPrice += (comp.getUnit_Price() * dKitQty);
			dTax+=comp.getTax();
			dGrandDiscounts+=comp.getDiscount();
			dGrandCharges+=comp.getOtherChargesNoDiscount();
			dProfit+=oLinePriceSummary.dProfit;
			dCost+=oLinePriceSummary.dLineCost;
			dAddnlLinePriceTotal+=comp.getAddnlLinePriceTotal();
		}
		mapRet.put("Charges", new Double(dGrandCharges));
		mapRet.put("Discount", new Double(dGrandDiscounts));
		mapRet.put("LineTotal", new Double(dTotal));
		mapRet.put("UnitPrice", new Double(dUnitPrice));
		mapRet.put("Tax", new Double(dTax));
		mapRet.put("LineProfit", new Double(dProfit));
		mapRet.put("LineCost", new Double(dCost));
		mapRet.put("AdditionalLinePriceTotal", new Double(dAddnlLinePriceTotal));
		return mapRet;
	}
	
	public static void setBundleTotal(YFS_Order_Header oOrder) {
		for (Iterator iter=oOrder.getOrderLineList().iterator(); iter.hasNext(); ) {
			YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
			// Only top-level bundle parents are set here; nested parents receive their totals
			// inside the recursion.
			if (oLine.isBundleParent() && !oLine.isBundleComponent()) {
				double dBundleTotal = getBundleTotal(oLine);
				oLine.setBundleTotal(dBundleTotal);
			}
		}
	}

	/**
	 * Returns the bundle total of the given parent line, recursing into
	 * nested bundles.
	 */
	public static double getBundleTotal(YFS_Order_Line oParent) {
		// Example: a price-info-only parent with line total 100, components 20 and 30, and a
		// nested parent of 5 with a component of 7 gives 0 + 20 + 30 + 12 = 62, and 12 is stored
		// on the nested parent.
		double dBundleTotal = 0;
		
		// this next check is to treat the parent line like a normal line if it is price info only
		if (!YFCCommon.equals(oParent.getIs_Price_Info_Only(), "Y")) {
			dBundleTotal+=oParent.getLine_Total();
		}
		
		for (Iterator iter=oParent.getBundleComponentLineList().iterator(); iter.hasNext(); ) {
			YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
			if (oLine.isBundleParent()) {
				double nestedBundleTotal = getBundleTotal(oLine);
				oLine.setBundleTotal(nestedBundleTotal);
				dBundleTotal+=nestedBundleTotal;
			} else {
				// the check below (for line price info only) always applies to the components irespective of parent's pricing strategy
				if (!YFCCommon.equals(oLine.getIs_Price_Info_Only(), "Y")) {
					dBundleTotal += oLine.getLine_Total();
				}
			}
		}
		return dBundleTotal;
	}

	/**
	 * This method iterate over each attribute in the CustomAttributes element and
	 * removes the attribute if it is a house keeping field (Lockid, Createts,
	 * Modifyts, Createuserid, Modifyuserid, Createprogid & Modifyprogid) or a
	 * key field (OrderHeaderKey, OrderLineKey, OrganizationCode, DocumentType
	 * and the extension and option keys).
	 * 
	 * @param root -
	 *            root element of the XML under construction
	 */
	public static void massageXMLForCustomAttributes(YFCElement root) {		
		YFCElement customAttributes = root
				.getChildElement("CustomAttributes");
		// Only a direct CustomAttributes child of root is cleaned; without one, root is left
		// unchanged.
		if (customAttributes != null) {
			for (String attrName : customAttributes.getAttributes(true).keySet()) {
				if (isHouseKeepingOrPrimaryKeyField(attrName)) {
					customAttributes.removeAttribute(attrName);
				}
			}
		}
	}

	private static boolean isHouseKeepingOrPrimaryKeyField(String xmlName) {
		// Matching is exact and case-sensitive, so "lockid" in lower case would be kept.
		return "Lockid".equals(xmlName) || "Createts".equals(xmlName)
				|| "Modifyts".equals(xmlName) || "Createuserid".equals(xmlName)
				|| "Modifyuserid".equals(xmlName) || "Createprogid".equals(xmlName)
				|| "Modifyprogid".equals(xmlName) || "OrderHeaderKey".equals(xmlName)
				|| "OrderLineKey".equals(xmlName) || "OrganizationCode".equals(xmlName)
				|| "OrderLineExtensionKey".equals(xmlName) || "DocumentType".equals(xmlName)
				|| "OrderHeaderExtensionKey".equals(xmlName) || "OrderLineOptionKey".equals(xmlName)
				|| "OrderLineOptionExtnKey".equals(xmlName);
	}

}
