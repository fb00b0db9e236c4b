/*
 * Merges a copyOrder input element into the order XML built from the copied-from order. srcHeader
 * is written to, and destnOrderNode supplies the values. mergeXMLs walks a fixed set of child
 * sections and applies one of three strategies to each: mergeElement overlays attributes,
 * mergeList imports list entries, and replaceElement swaps a whole child. Finally,
 * synchAttributesFromOrderHeaderToOrderLines carries a changed header DepartmentCode down to order
 * lines that still hold the copied-from value.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.Map;

/**
 * This class contains the business logic to handle INPUT document of the copyOrder API.
 */
public class YFSCopyOrder
	implements
		YFSAPILiterals,
		YFSConsts,
		YFSErrors,
		YFSTransactionEvents,
		YFSRulesDefn,
		YFSStatusDefns,
		YFSDatabaseTypes
{
	private static YFCLogCategory cat =
			YFCLogCategory.instance(YFSCopyOrder.class);

	/**
	 * A copy order will typically take the following input
	 * <Order OrderHeaderKey="" Reference="SameCopyAs103.."
	 * DocumentType="0001" EnterpriseCode="DEFAULT" SellerOrganizationCode =
	 * "Same">
	 * 
	 * <OrderLines> <OrderLine OrderLineKey="5" Item="Auid"/> </OrderLines>
	 * </Order>
	 * 
	 * The following elements and their child nodes will be merged into
	 * srcHeader: Extn SpecialServices OrderLines Instructions
	 * PersonInfoShipTo PersonInfoBillTo PersonInfoContact PersonInfoMarkFor
	 * PersonInfoSoldTo AdditionalAddresses AnswerSets PriceInfo HeaderCharges
	 * References HeaderTaxes PaymentMethods ProductServiceAssocs
	 * OrderLineRelationships Notes OrderDates OrderHoldTypes Promotions Awards
	 * OrderTags Opportunity CustomAttributes.
	 */
	public static void mergeXMLs(YFCElement srcHeader,
			YFCElement destnOrderNode, YFS_Order_Header oCopyFromOrder)
	{
		// Input root attributes override same-named attributes on srcHeader, and the input's Extn
		// attributes are copied onto srcHeader's Extn.
		mergeElement(srcHeader, destnOrderNode);
		mergeList(srcHeader, destnOrderNode.getChildElement("SpecialServices"),
				"SpecialServices", "SpecialService");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderLines"),
				"OrderLines", "OrderLine");
		mergeList(srcHeader, destnOrderNode.getChildElement("Instructions"),
				"Instructions", "Instruction");
		// Person info blocks are replaced whole, so an attribute present only on the old block is
		// dropped.
		replaceElement(srcHeader, destnOrderNode
				.getChildElement("PersonInfoShipTo"), "PersonInfoShipTo");
		replaceElement(srcHeader, destnOrderNode
				.getChildElement("PersonInfoBillTo"), "PersonInfoBillTo");
		replaceElement(srcHeader, destnOrderNode
				.getChildElement("PersonInfoContact"), "PersonInfoContact");
		replaceElement(srcHeader, destnOrderNode
				.getChildElement("PersonInfoMarkFor"), "PersonInfoMarkFor");
		replaceElement(srcHeader, destnOrderNode
				.getChildElement("PersonInfoSoldTo"), "PersonInfoSoldTo");

		mergeList(srcHeader, destnOrderNode
				.getChildElement("AdditionalAddresses"), "AdditionalAddresses",
				"AdditionalAddress");
		mergeList(
				srcHeader,
				destnOrderNode.getChildElement("AnswerSets"),
				"AnswerSets",
				"AnswerSet");

		// destnPriceInfo comes from srcHeader, the element being written, and inPriceInfo from the
		// input. If the target lacks PriceInfo, the input's is imported whole. Otherwise input
		// attributes are overlaid, and an absent input PriceInfo leaves the target unchanged.
		YFCElement destnPriceInfo = srcHeader.getChildElement("PriceInfo");
		YFCElement inPriceInfo = destnOrderNode.getChildElement("PriceInfo");

		// The PriceInfo node has to be imported only if it is absent in the
		// destn document
		if ((destnPriceInfo == null) && (inPriceInfo != null))
		{
			srcHeader.importNode(inPriceInfo);
		}
		else
		{
			mergeElement(destnPriceInfo, inPriceInfo);
		}

		mergeList(srcHeader, destnOrderNode.getChildElement("HeaderCharges"),
				"HeaderCharges", "HeaderCharge");
		mergeList(srcHeader, destnOrderNode.getChildElement("References"),
				"References", "Reference");
		replaceElement(srcHeader, destnOrderNode.getChildElement("HeaderTaxes"),
				"HeaderTaxes");

		mergeList(srcHeader, destnOrderNode.getChildElement("PaymentMethods"),
				"PaymentMethods", "PaymentMethod");
		mergeList(srcHeader, destnOrderNode
				.getChildElement("ProductServiceAssocs"),
				"ProductServiceAssocs", "ProductServiceAssoc");
		mergeList(srcHeader, destnOrderNode
				.getChildElement("OrderLineRelationships"),
				"OrderLineRelationships", "OrderLineRelationship");
		mergeList(srcHeader, destnOrderNode.getChildElement("Notes"), "Notes",
				"Note");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderDates"),
				"OrderDates", "OrderDate");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderHoldTypes"),
				"OrderHoldTypes", "OrderHoldType");
		mergeList(srcHeader, destnOrderNode.getChildElement("Promotions"),
				"Promotions", "Promotion");
		mergeList(srcHeader, destnOrderNode.getChildElement("Awards"), "Awards",
				"Award");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderTags"),
				"OrderTags", "OrderTag");
		replaceElement(srcHeader, destnOrderNode.getChildElement("Opportunity"),
				"Opportunity");
		replaceElement(srcHeader, destnOrderNode
				.getChildElement("CustomAttributes"), "CustomAttributes");
		// Runs after OrderLines were merged, so both copied lines and imported input lines are
		// scanned.
		synchAttributesFromOrderHeaderToOrderLines(srcHeader,
				oCopyFromOrder, "DepartmentCode");
	}

	/**
	 * Copies source attributes onto dest, then source Extn attributes onto dest's Extn child,
	 * obtained with the create flag. Other child elements of source are ignored. A null source is
	 * a no-op; dest must be non-null whenever source is given.
	 */
	private static void mergeElement(YFCElement dest, YFCElement source)
	{
		if (source == null)
		{
			// if there is no source, then bypass this step
			return;
		}

		// get the attributes for source elements
		Map m = source.getAttributes(true);
		dest.setAttributes(m);

		YFCElement srcExtnElem = source.getChildElement("Extn");
		if (srcExtnElem != null)
		{
			YFCElement destExtnElem = dest.getChildElement("Extn", true);
			Map n = srcExtnElem.getAttributes(true);
			destExtnElem.setAttributes(n);
		}
	}

	/**
	 * A null input leaves the target untouched. Otherwise the first existing same-named child, if
	 * present, is removed before the input is imported.
	 */
	private static void replaceElement(YFCElement destnNode, YFCElement inNode,
			String sName)
	{
		if (inNode != null)
		{
			YFCElement oldNode = destnNode.getChildElement(sName);
			if (oldNode != null)
			{
				destnNode.removeChild(oldNode);
			}
			destnNode.importNode(inNode);
		}
	}

	/**
	 * Imports each sNodeName element found under the input list into the target list, which is
	 * created when absent, and then appends that list to destnNode. No input list or no matching
	 * entries leaves the target unchanged. Entries are added, never matched against existing ones.
	 */
	private static void mergeList(YFCElement destnNode,
			YFCElement inList, String sListname, String sNodeName)
	{
		YFCNodeList inNodeList = null;
		if (inList != null)
		{
			inNodeList = inList.getElementsByTagName(sNodeName);
		}

		// Add new node only if needed
		if ((inNodeList != null) && (inNodeList.getLength() > 0))
		{
			YFCElement destnList = destnNode.getChildElement(sListname);
			if (destnList == null)
			{
				YFCDocument destnDoc = destnNode.getOwnerDocument();
				destnList = destnDoc.createElement(sListname);
			}

			for (int i = 0; i < inNodeList.getLength(); i++)
			{
				YFCElement inNode = (YFCElement) inNodeList.item(i);
				destnList.importNode(inNode);
			}
			destnNode.appendChild(destnList);
		}
	}

	/**
	 * Acts only when the copied-from order and the input root both have non-void values and the
	 * two differ. Example: source DepartmentCode D1, input D2: each OrderLine whose DepartmentCode
	 * equals D1 becomes D2, while a line with D3 or without the attribute is left alone. No
	 * OrderLines child means nothing is changed.
	 */
	private static void synchAttributesFromOrderHeaderToOrderLines(
			YFCElement srcRoot, YFS_Order_Header copyFromOrder, String sAttributeName)
	{
		if ((!YFCCommon.isVoid((Object) copyFromOrder.getAttrForXMLName(sAttributeName))
				&& (srcRoot.hasAttribute(sAttributeName))
				&& !YFCCommon.isVoid(srcRoot.getAttribute(sAttributeName)) && !YFCCommon.equals(
				copyFromOrder.getAttrForXMLName(sAttributeName), srcRoot
						.getAttribute(sAttributeName))))
		{
			String sAttribute = (String) copyFromOrder.getAttrForXMLName(sAttributeName);
			String sAttributeFromInputXML = srcRoot.getAttribute(sAttributeName);

			YFCElement orderLinesElement = srcRoot
					.getChildElement("OrderLines");
			if (orderLinesElement == null)
			{
				return;
			}
			YFCNodeList colOrderLine = orderLinesElement
					.getElementsByTagName("OrderLine");
			YFCElement orderLineElement;
			for (int i = 0; i < colOrderLine.getLength(); i++)
			{
				orderLineElement = (YFCElement) colOrderLine.item(i);
				if (orderLineElement.hasAttribute(sAttributeName)
						&& YFCCommon.equals(orderLineElement
								.getAttribute(sAttributeName), sAttribute))
				{
					orderLineElement.setAttribute(sAttributeName,
							sAttributeFromInputXML);
				}
			}
		}
	}
}
